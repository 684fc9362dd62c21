/*
 * Shows a list of Fragments in a ViewPager that wraps around endlessly, with a row of dot
 * indicators and optional timed auto-advance. register builds the page list and pads it with a
 * copy of the last fragment at the front and a copy of the first at the end. It then attaches a
 * FragmentStatePagerAdapter built from the FragmentManager given to setFragmentManager, so that
 * call must come first. onPageSelected maps a padded page to its real twin and moves the dot, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops. start and stop post
 * or cancel a self-rescheduling Handler task that advances one page per interval.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvomex.gps.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 切换Fragment的轮播图
 */
public class CycleFragmentPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager inner_vp_content;
    private LinearLayout inner_linear_indicator;

    private Context mContext;
    private ViewPagerAdapter mAdapter;
    private FragmentManager fm;
    /**
     * Pages as handed to the adapter; while cycling it holds data.size() + 2 entries, with the
     * padding copies at both ends.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * One dot per real fragment, so while cycling a dot index is the page index minus one.
     */
    private List<ImageView> mIndicators = new ArrayList<>();

    private Runnable mTask;
    private Handler mHandler;
    /**
     * Auto-advance delay in milliseconds, as passed to Handler.postDelayed; the default is five
     * seconds.
     */
    private int mTimeInterval = 5000;

    /**
     * 当前显示在最中间的Fragment索引
     */
    private int mCurrentPosition = 0;
    /**
     * 滑动状态标志
     */
    private boolean mIsScrolling = false;
    /**
     * Whether the padded wrap-around layout is used; register clears it for a single fragment or
     * when a padding copy cannot be created.
     */
    private boolean mIsCycle = true;
    /**
     * Whether auto-advance is running; set by start, cleared by stop, and read when scrolling
     * settles to decide whether to repost the task.
     */
    private boolean mIsWheel = false;

    public CycleFragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
        initData();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.cycle_viewpager, this);
        inner_vp_content = (ViewPager) findViewById(R.id.inner_vp_content);
        inner_linear_indicator = (LinearLayout) findViewById(R.id.inner_linear_indicator);
    }

    private void initData() {
        mTask = new MyTask(this);
        mHandler = new Handler();
    }

    /**
     * Rebuilds pages and dots from data; null or empty input leaves everything unchanged. cls
     * needs a public no-argument constructor, because each padding page is a new instance of it
     * given the original's arguments.
     */
    public void register(List<Fragment> data, Class cls) {
        if (data == null || data.size() == 0) {
            return;
        }
        // A single fragment has nothing to wrap to, so cycling and auto-advance are turned off,
        // and nothing in register turns them back on.
        if (data.size() == 1) {
            mIsCycle = false;
            mIsWheel = false;
        }
        inner_linear_indicator.removeAllViews();
        mFragments.clear();
        mIndicators.clear();

        //1.如果要实现无限循环,就要区别对待,很好理解,就是把最后一个的fragment放在索引为0处,把第一个fragment放到整体的最后一位
        //整体结构:[data.last, data.......,data.first]
        if (mIsCycle) {
            Fragment f = data.get(data.size() - 1);
            Bundle args = f.getArguments();
            try {
                Fragment copyFragment = (Fragment) cls.newInstance();
                copyFragment.setArguments(args);
                mFragments.add(copyFragment);
            } catch (Exception e) {
                e.printStackTrace();
                // Without a leading copy the list is plain data, so cycling is dropped and the
                // trailing-copy block below is skipped.
                mIsCycle = false;
                mIsWheel = false;
            }
        }

        mFragments.addAll(data);

        if (mIsCycle) {
            Fragment f = data.get(0);
            Bundle args = f.getArguments();
            try {
                Fragment copyFragment = (Fragment) cls.newInstance();
                copyFragment.setArguments(args);
                mFragments.add(copyFragment);
            } catch (Exception e) {
                e.printStackTrace();
                mIsCycle = false;
                mIsWheel = false;
                // Index 0 is the leading copy added above; removing it leaves exactly data,
                // matching the non-cycling layout.
                mFragments.remove(0);
            }
        }

        //==========圆点
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 实例化ImageView及装载ImageView的LinearLayout.LayoutParams
        ImageView imageView = null;
        // Dots follow data, not mFragments, so padding copies get no dot; the first dot starts
        // selected because the pager opens on the first real page.
        for (int i = 0; i < data.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(lp);
            imageView.setPadding(imageView.getPaddingLeft(), imageView.getPaddingTop(), 5, imageView.getPaddingBottom());
            if (i == 0) {
                // 默认选中第一张图片
                imageView.setImageResource(R.mipmap.ad_dot_now);
            } else {
                imageView.setImageResource(R.mipmap.ad_dot2);
            }
            mIndicators.add(imageView);
            inner_linear_indicator.addView(imageView);
        }

        if (mIndicators.size() <= 1) {
            inner_linear_indicator.setVisibility(View.GONE);
        }
        // fm is whatever setFragmentManager stored and must already be set here.
        mAdapter = new ViewPagerAdapter(fm);
        inner_vp_content.setAdapter(mAdapter);
        inner_vp_content.setOnPageChangeListener(this);
        if (mIsCycle) {
            // In the padded list, index 1 holds data.get(0); opening there leaves page 0 reachable
            // by a backward swipe.
            inner_vp_content.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example with data [a,b,c]: mFragments is [c,a,b,c,a]. Selecting page 0 gives
        // mCurrentPosition 3 (the real c), and page 4 gives 1 (the real a), so the dots show 2 and
        // 0.
        mCurrentPosition = position;
        if (mIsCycle) {
            if (position == 0) {
                //==从第一个切换到第0个
                mCurrentPosition = mFragments.size() - 2;
            } else if (position == mFragments.size() - 1) {
                //==从第size-1个切换到第size个
                mCurrentPosition = 1;
            }
        }

        setIndicator(mCurrentPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (!mIsCycle) {
            return;
        }

        // A user or animated scroll cancels the pending auto-advance so it cannot fire mid-swipe.
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            mIsScrolling = true;
            mHandler.removeCallbacks(mTask);
            return;
        }

        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }

        mIsScrolling = false;
        // When idle, a padded end page is swapped for its real twin without animation; on a real
        // page this index equals the current one.
        inner_vp_content.setCurrentItem(mCurrentPosition, false);
        if (mIsWheel) {
            mHandler.postDelayed(mTask, mTimeInterval);
        }
    }

    /**
     * 页脚原点位置移动
     */
    private void setIndicator(int position) {
        // Real pages start at index 1, so shift to the dot index; padded ends were already mapped
        // to real indices in onPageSelected.
        if (mIsCycle) {
            position = position - 1;
        }

        for (int i = 0; i < mIndicators.size(); i++) {
            ImageView img = mIndicators.get(i);
            if (position == i) {
                img.setImageResource(R.mipmap.ad_dot_now);
            } else {
                img.setImageResource(R.mipmap.ad_dot2);
            }
        }
    }

    /**
     * 页脚显示在右边,在数据加载完之后调用
     */
    public void setIndicatorRight() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        inner_linear_indicator.setLayoutParams(lp);
    }


    /**
     * Auto-advance step; it holds the view only weakly and stops rescheduling once that view has
     * been collected.
     */
    private static class MyTask implements Runnable {
        private WeakReference<CycleFragmentPager> mRef;

        public MyTask(CycleFragmentPager me) {
            mRef = new WeakReference<CycleFragmentPager>(me);
        }

        public void run() {
            CycleFragmentPager me = mRef.get();
            if (me == null) {
                return;
            }

            // Moves one page right with animation; from the last real page this lands on the
            // trailing copy, which onPageSelected and the idle jump map back to index 1.
            if (!me.mIsScrolling && me.mFragments.size() > 1) {
                me.inner_vp_content.setCurrentItem(me.mCurrentPosition + 1, true);
            }


            me.mHandler.removeCallbacks(me.mTask);
            me.mHandler.postDelayed(me.mTask, me.mTimeInterval);
        }
    }

    public void start() {
        // Auto-advance runs only in cycling mode, which relies on the trailing copy to wrap.
        if (mIsCycle) {
                mIsWheel = true;
                mHandler.postDelayed(mTask, mTimeInterval);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTask);
        mIsWheel = false;
    }

    /**
     * Read at each post, so a new value applies from the next scheduled advance.
     */
    public void setTimeInterval(int timeInterval) {
        mTimeInterval = timeInterval;
    }

    public void setFragmentManager(FragmentManager fm) {
        this.fm = fm;
    }

    /******************************* 内部类 *******************************/
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
