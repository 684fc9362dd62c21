/*
 * Shows two pages, an oil station list and an oil card list, in a ViewPager with two tab labels
 * above it. initAllViews creates both fragments and the adapter, and initData must run after it
 * because it gives both fragments the same argument Bundle holding the intent's appKey and then
 * shows page 0. Tapping a tab moves the pager through setCurrentPage. A swipe reaches
 * setCurrentPage from the page listener with the pager already moved, so only the tab styles and
 * title change.
 */
package com.beldalin.gps.mvp.myoil;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.q;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.beldalin.gps.mvp.myoil.oilfra.OilCardListFragment;
import com.beldalin.gps.mvp.myoil.oilfra.OilListFragment;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 油站、加油卡
 */
public class MyOilActivity extends BaseActivity {

    private static String TAG = "MyOilActivity";

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tv_oil_list)
    TextView tv_oil_list;
    @BindView(R.id.tv_oil_card_list)
    TextView tv_oil_card_list;

    private OilListFragment oilListFragment;
    private OilCardListFragment oilCardListFragment;
    /**
     * Insertion order fixes page positions: 0 is the station list and 1 the card list, matching
     * the indices onClick and setCurrentPage use.
     */
    private List<BaseFragment> fragmentList;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private String appKey;

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        fragmentList = new ArrayList<>();
        oilListFragment = new OilListFragment();
        oilCardListFragment = new OilCardListFragment();

        fragmentList.add(oilListFragment);
        fragmentList.add(oilCardListFragment);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // false because after a swipe the pager already shows this page.
                setCurrentPage(position, false);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_content.setAdapter(viewPagerAdapter);
        vp_content.setOnPageChangeListener(pageChangeListener);

        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        // Tapping the back area reaches onClick and closes the activity.
        lay_back.setOnClickListener(view -> {onClick(view);});
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
    }


    @Override
    public void setListeners() {
        tv_oil_list.setOnClickListener(view -> {onClick(view);});
        tv_oil_card_list.setOnClickListener(view -> {onClick(view);});
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_oil_list:
                setCurrentPage(0, true);
                break;
            case R.id.tv_oil_card_list:
                setCurrentPage(1, true);
                break;
        }
    }

    /** 设置当前显示的页面 */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setCurrentPage(int position, boolean setBool) {
        // Position 0 colours the station tab with color_36a1df and its selected icon and greys the
        // card tab, position 1 the reverse; the title follows the same position.
        tv_oil_list.setTextColor(getResources().getColor(position == 0 ? R.color.color_36a1df : R.color.color_999999));
        // getDrawable(int) on the activity needs API 21, which the TargetApi annotation marks.
        tv_oil_list.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(position == 0 ? R.mipmap.oil_station_selected : R.mipmap.oil_station_unselected), null, null);
        tv_oil_card_list.setTextColor(getResources().getColor(position == 1 ? R.color.color_36a1df : R.color.color_999999));
        tv_oil_card_list.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(position == 1 ? R.mipmap.oil_card_selected : R.mipmap.oil_card_unselected), null, null);
        // The pager is moved only for taps and initData; swipes pass false.
        if (setBool) vp_content.setCurrentItem(position);
        tv_tag.setText(getResources().getText(position == 0 ? R.string.oil_station_list : R.string.oil_card_list));
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void initData() {
        // Without an intent, or without the extra, appKey stays null and the fragments receive a
        // null value.
        if(getIntent()!=null)
            appKey = getIntent().getStringExtra("appKey");
        Bundle bundle = new Bundle();
        bundle.putString("appKey", appKey);
        // Both fragments receive the same Bundle instance.
        oilListFragment.setArguments(bundle);
        oilCardListFragment.setArguments(bundle);

        // true so the pager itself is set to page 0 along with the tab styles.
        setCurrentPage(0, true);
    }

    @Override
    protected void getData() {
        // No request is made here; the loading indicator is just hidden.
        hideLoading();
    }



    @Override
    public int getContentViewId() {
        return R.layout.activity_my_oil;
    }



    /**
     * Serves fragments from the list by position; the list is the same object the activity built.
     */
    private class ViewPagerAdapter extends q {
        private List<BaseFragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

}
