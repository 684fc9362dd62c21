/*
 * A two-page screen that holds an oil station list and an oil card list in a ViewPager, switched
 * by swiping or by tapping two tab labels. setCurrentPage keeps the tab colors, tab icons and
 * title text matched to the selected page. Taps also move the pager, while swipes reach
 * setCurrentPage through onPageSelected. initData passes the "appKey" intent extra to both
 * fragments and shows page 0.
 */
package com.calvomex.gps.mvp.myoil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvomex.gps.R;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.mvp.myoil.oilfra.OilCardListFragment;
import com.calvomex.gps.mvp.myoil.oilfra.OilListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOilActivity extends BaseActivity {
    private static String TAG = MyOilActivity.class.getSimpleName();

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

    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Page order is fixed: index 0 is the station list and index 1 is the card list, matching the
     * indexes used in onClick and setCurrentPage.
     */
    private List<BaseFragment> fragmentList;
    private ViewPagerAdapter viewPagerAdapter;

    private OilListFragment oilListFragment;
    private OilCardListFragment oilCardListFragment;
    private String appKey;


    @Override
    public int getContentViewId() {
        return R.layout.activity_my_oil;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // The fragments are created here because initData later sets arguments on these same
        // instances.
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
                // The pager has already moved, so only the tabs and title are updated; passing
                // false avoids calling setCurrentItem again.
                setCurrentPage(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp_content.setAdapter(viewPagerAdapter);
        vp_content.setOnPageChangeListener(pageChangeListener);

        // Looks lay_back up again by id and replaces the bound reference before attaching its
        // click handler.
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(view -> onClick(view));
        lay_back.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void setListeners() {
        tv_oil_list.setOnClickListener(view -> onClick(view));
        tv_oil_card_list.setOnClickListener(view -> onClick(view));
    }

    /**
     * Back finishes the screen; each tab label selects its page and also moves the pager.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_oil_list:
                setCurrentPage(0, true);
                break;
            case R.id.tv_oil_card_list:
                setCurrentPage(1, true);
                break;
            default:
        }
    }

    /**
     * Index 0 turns the station tab blue and the card tab grey, and index 1 does the reverse. Any
     * index other than 0 shows the card list title; for example, index 1 gives a blue card tab,
     * the selected card icon and the oil_card_list title.
     */
    private void setCurrentPage(int index, boolean isTouch) {
        tv_oil_list.setTextColor(getResources().getColor(index == 0 ? R.color.color_36a1df : R.color.color_999999));
        tv_oil_list.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(index == 0 ? R.mipmap.oil_station_selected : R.mipmap.oil_station_unselected), null, null);
        tv_oil_card_list.setTextColor(getResources().getColor(index == 1 ? R.color.color_36a1df : R.color.color_999999));
        tv_oil_card_list.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(index == 1 ? R.mipmap.oil_card_selected : R.mipmap.oil_card_unselected), null, null);
        if (isTouch) {
            vp_content.setCurrentItem(index);
        }
        tv_tag.setText(getResources().getText(index == 0 ? R.string.oil_station_list : R.string.oil_card_list));
    }

    @Override
    public void initData() {
        if (getIntent() != null) {
            // With no "appKey" extra, appKey stays null and null is placed in the bundle.
            appKey = getIntent().getStringExtra("appKey");
        }
        Bundle bundle=new Bundle();
        bundle.putString("appKey",appKey);
        // Both fragments receive the same Bundle instance.
        oilListFragment.setArguments(bundle);
        oilCardListFragment.setArguments(bundle);
        setCurrentPage(0, true);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void getData() {
        // No data is loaded by this screen itself; the loading indicator is just dismissed.
        hideLoading();
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragmentList;

        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list reports zero pages instead of throwing.
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }
}
