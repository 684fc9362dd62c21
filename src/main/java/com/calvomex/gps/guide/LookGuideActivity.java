/*
 * Shows one of three full-screen image walkthroughs in a ViewPager, chosen by the "index" extra,
 * and reports back to the caller once the last page has been reached. list puts the image
 * resources into pics. init creates one ImageView per image and passes both lists to
 * LookGuidePagerAdapter. The page listener tracks the current page in next, and tapping an item
 * either moves to the following page or, on the last page, closes the screen.
 */
package com.calvomex.gps.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.BaseActivity;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;

public class LookGuideActivity extends BaseActivity {
    /**
     * Equals NoviceGuideActivity.RESULT_CODE, the only result code that activity acts on.
     */
    private static final int RESULT_CODE = 2;
    private Unbinder bind;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private ArrayList<ImageView> views = new ArrayList();
    /**
     * Position of the currently selected page. It starts at 0 because the pager opens on its first
     * page.
     */
    private int next = 0;
    /**
     * Selects the picture set in list and is echoed back in the result, so the caller knows which
     * guide was read.
     */
    private int index;
    private LookGuidePagerAdapter mAdapter;
    private ArrayList<Integer> pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lookguide);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.toolbar), false, getSupportActionBar());
        bind = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bind != null) {
            bind.unbind();
        }

        if (pics != null) {
            pics.clear();
            pics = null;
        }

        if (views != null) {
            views.clear();
            views = null;
        }

        // The listener is removed so the pager no longer holds a callback into this destroyed
        // activity.
        if (viewpager != null) {
            viewpager.removeOnPageChangeListener(onPageChangeListener);
        }

        System.gc();
    }

    private void init() {
        index = getIntent().getIntExtra("index", 0);
        toolbar.setNavigationOnClickListener(view -> finish());

        // The loop only uses the number of entries: it makes one empty ImageView per image, and
        // pics goes to the adapter alongside them.
        for (int pic : list(index)) {
            ImageView imageView = new ImageView(this);
            views.add(imageView);
        }

        mAdapter = new LookGuidePagerAdapter(this, views, pics);
        mAdapter.setOnItemClick(this::next_finish);
        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(onPageChangeListener);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            next = position;
            // Reaching the last page is what counts as read. With index 2 there are 7 pages, so
            // selecting position 6 sets the result. Leaving earlier sets no result here, so the
            // caller gets the activity's default result.
            if (next == views.size() - 1) {
                setForResult();               //如果看到了最后一页则返回标识，已阅读
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void next_finish() {
        // In set 0 with its 4 pages, a tap while next is 2 moves to position 3, and a tap there,
        // where next equals 3, finishes.
        if (next == views.size() - 1) {
            finish();
        } else {
            viewpager.setCurrentItem(next + 1);
        }
    }

    private void setForResult() {
        Intent i = new Intent();
        i.putExtra("index", index);
        i.putExtra("isread", true);
        // Only sets the result; the activity stays open until the user leaves or taps the last
        // page.
        setResult(RESULT_CODE, i);
    }

    private ArrayList<Integer> list(int index) {
        // The same list is reused and cleared on each call, so pics reflects only the most
        // recently requested set.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        pics.clear();
        // Sets 0, 1 and 2 hold 4, 13 and 7 images. Any other index leaves pics empty, and the
        // pager then has no pages.
        switch (index) {
            case 0:
                pics.add(R.mipmap.yw_image_zp1);
                pics.add(R.mipmap.yw_image_zp2);
                pics.add(R.mipmap.yw_image_zp3);
                pics.add(R.mipmap.yw_image_zp4);
                break;
            case 1:
                pics.add(R.mipmap.yw_image_dk0);
                pics.add(R.mipmap.yw_image_dk1);
                pics.add(R.mipmap.yw_image_dk2);
                pics.add(R.mipmap.yw_image_dk3);
                pics.add(R.mipmap.yw_image_dk4);
                pics.add(R.mipmap.yw_image_dk5);
                pics.add(R.mipmap.yw_image_dk6);
                pics.add(R.mipmap.yw_image_dk7);
                pics.add(R.mipmap.yw_image_dk8);
                pics.add(R.mipmap.yw_image_dk9);
                pics.add(R.mipmap.yw_image_dk10);
                pics.add(R.mipmap.yw_image_dk11);
                pics.add(R.mipmap.yw_image_dk12);
                break;
            case 2:
                pics.add(R.mipmap.yw_image_yk1);
                pics.add(R.mipmap.yw_image_yk2);
                pics.add(R.mipmap.yw_image_yk3);
                pics.add(R.mipmap.yw_image_yk4);
                pics.add(R.mipmap.yw_image_yk5);
                pics.add(R.mipmap.yw_image_yk6);
                pics.add(R.mipmap.yw_image_yk7);
                break;
        }
        return pics;
    }
}
