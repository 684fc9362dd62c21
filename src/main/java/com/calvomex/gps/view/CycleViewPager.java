/*
 * Shows images in a ViewPager that wraps around endlessly, with dot indicators, optional rounded
 * corners, click callbacks and timed auto-advance. Each register overload builds one view per
 * image and pads the list with a copy of the last image at the front and a copy of the first at
 * the end. setViewPager then attaches an adapter that hands those prebuilt views to the pager.
 * onPageSelected maps a padded page to its real twin and updates the dots, and
 * onPageScrollStateChanged jumps there without animation once scrolling stops. setCycle,
 * setDefaultItemPic and setOnItemClickListener are read inside register, so they must be called
 * before it.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.calvomex.gps.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图
 */
public class CycleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private ViewPager inner_vp_content;
    private LinearLayout inner_linear_indicator;

    private Context mContext;
    private ViewPagerAdapter mAdapter;
    /**
     * Prebuilt page views in pager order; while cycling it holds the image count plus two, with
     * padding copies at both ends.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * One dot per real image; while cycling a dot index is the page index minus one.
     */
    private List<ImageView> mIndicators = new ArrayList<>();

    private Runnable mTask;
    private Handler mHandler;
    /**
     * Auto-advance delay in milliseconds for Handler.postDelayed; the default is five seconds.
     */
    private int mTimeInterval = 5000;

    /**
     * 当前显示在最中间的Item索引
     */
    private int mCurrentPosition = 0;
    /**
     * 滑动状态标志
     */
    private boolean mIsScrolling = false;
    private boolean mIsWheel = false;
    /**
     * Whether padding copies are built and the pager wraps; register clears it for a single image,
     * and setCycle sets it.
     */
    private boolean mIsCycle = true;

    // 圆角半径(默认为零,即不是圆角)
    private int radius = 0;
    /**
     * Comes from the isRound XML attribute; pages built as RoundImageView receive radius.
     */
    private boolean isRound = false;
    // 默认加载图片/加载失败图片
    private int mDefaultPic = 0;

    private OnItemClickListener mListener;

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CycleViewPager);
        isRound = ta.getBoolean(R.styleable.CycleViewPager_isRound, false);
        // The radius attribute is read only when isRound is set, and its default of 0 dp converts
        // to 0 px.
        if (isRound) {
            // 默认圆角半径为0
            radius = ta.getDimensionPixelSize(R.styleable.CycleViewPager_radius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        }
        // A TypedArray must be recycled once its values are read.
        ta.recycle();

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
     * Builds pages from drawable resource ids scaled with FIT_XY; null or empty input leaves the
     * pager unchanged. These pages get no click listener.
     */
    public void register(int[] imageIds) {
        if (imageIds == null || imageIds.length == 0) {
            return;
        }
        // A single image has nothing to wrap to, so cycling and auto-advance are turned off, and
        // register never turns them back on.
        if (imageIds.length == 1) {
            mIsWheel = false;
            mIsCycle = false;
        }

        inner_linear_indicator.removeAllViews();
        mViews.clear();
        mIndicators.clear();
        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //1.如果要实现无限循环,就要区别对待,很好理解,就是把最后一张图片放在索引为0处,把第一张图片放到整体的最后一位
        //整体结构:[data.last, data.......,data.first]
        if (mIsCycle) {
            //====最后一张图片
            if (isRound) {
                RoundImageView img = new RoundImageView(mContext, null);
                img.setRadius(radius);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // The leading copy shows the last image, giving a backward swipe from the first
                // page somewhere to land.
                img.setImageResource(imageIds[imageIds.length - 1]);
                mViews.add(img);
            } else {
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(imageIds[imageIds.length - 1]);
                mViews.add(img);
            }
        }

        //====所有的图片
        for (int i = 0; i < imageIds.length; i++) {
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(rp1);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(imageIds[i]);
            mViews.add(img);
        }

        if (mIsCycle) {
            //====第一张图片
            ImageView img = new ImageView(mContext);
            img.setLayoutParams(rp1);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            // The trailing copy shows the first image, the landing spot for a forward swipe from
            // the last page.
            img.setImageResource(imageIds[0]);
            mViews.add(img);
        }

        // 实例化ImageView及装载ImageView的LinearLayout.LayoutParams
        ImageView imageView = null;
        // Dots follow the real images only, and the first starts selected because the pager opens
        // on the first real image.
        for (int i = 0; i < imageIds.length; i++) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(lp2);
            // Only the right padding changes, to 5 px, which spaces the dots apart.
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

        // A single dot carries no information, so the row is hidden.
        if (mIndicators.size() <= 1) {
            inner_linear_indicator.setVisibility(View.GONE);
        }

        setViewPager();
    }

    /**
     * Builds pages from beans scaled with CENTER_CROP. A TYPE_RES_ID bean carries a resource id in
     * picAddr; every other type is loaded by Glide with a placeholder. Null or empty input is
     * ignored.
     */
    public void register(List<ViewPagerItemBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (data.size() == 1) {
            mIsWheel = false;
            mIsCycle = false;
        }
        inner_linear_indicator.removeAllViews();
        mViews.clear();
        mIndicators.clear();
        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final BitmapUtils bitmapUtils = new BitmapUtils(mContext);
        bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
        // A non-zero mDefaultPic becomes the BitmapUtils loading and failed image; zero leaves
        // those unset.
        if (mDefaultPic != 0) {
            bitmapUtils.configDefaultLoadingImage(mDefaultPic).configDefaultLoadFailedImage(mDefaultPic);
        }

        //类型为1时按资源ID加载,否则交给Glide加载
        //1.如果要实现无限循环,就要区别对待,很好理解,就是把最后一张图片放在索引为0处,把第一张图片放到整体的最后一位
        //整体结构:[data.last, data.......,data.first]
        if (mIsCycle) {
            //====最后一张图片
            final ViewPagerItemBean bean = data.get(data.size() - 1);
            if (isRound) {
                RoundImageView img = new RoundImageView(mContext, null);
                img.setRadius(radius);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // picAddr must parse as a decimal int here, or Integer.parseInt throws
                // NumberFormatException.
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                mViews.add(img);
            } else {
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                mViews.add(img);
            }
        }

        //====所有的图片
        for (int i = 0; i < data.size(); i++) {
            if (isRound) {
                RoundImageView img = new RoundImageView(mContext, null);
                img.setRadius(radius);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final ViewPagerItemBean bean = data.get(i);
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                // mListener is read at this moment, so a listener must be set before register;
                // only real pages get one, not the padding copies.
                if (mListener != null) {
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each listener captures its own bean, so a click reports the item on
                            // that page.
                            mListener.click(bean);
                        }
                    });
                }
                mViews.add(img);
            } else {
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final ViewPagerItemBean bean = data.get(i);
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                if (mListener != null) {
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.click(bean);
                        }
                    });
                }
                mViews.add(img);
            }
        }

        if (mIsCycle) {
            //第一张图片
            if (isRound) {
                RoundImageView img = new RoundImageView(mContext, null);
                img.setRadius(radius);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The trailing copy repeats data.get(0) so the wrap from the last page shows the
                // first image.
                final ViewPagerItemBean bean = data.get(0);
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                mViews.add(img);
            } else {
                ImageView img = new ImageView(mContext);
                img.setLayoutParams(rp1);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final ViewPagerItemBean bean = data.get(0);
                if (bean.type == ViewPagerItemBean.TYPE_RES_ID) {
                    img.setImageResource(Integer.parseInt(bean.picAddr));
                } else {
                    Glide.with(mContext).load(bean.picAddr).placeholder(R.mipmap.sijibang_default).into(img);
                }
                mViews.add(img);
            }
        }

        // 实例化ImageView及装载ImageView的LinearLayout.LayoutParams
        ImageView imageView = null;
        for (int i = 0; i < data.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(lp2);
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

        setViewPager();
    }

    private void setViewPager() {
        // A fresh adapter on each register makes the pager read the rebuilt mViews.
        mAdapter = new ViewPagerAdapter();
        inner_vp_content.setAdapter(mAdapter);
        inner_vp_content.setOnPageChangeListener(this);
        if (mIsCycle) {
            // Index 1 is the first real image in the padded list, so the pager opens there and
            // page 0 stays reachable backwards.
            inner_vp_content.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example with four images [a,b,c,d]: mViews is [d,a,b,c,d,a], size 6. Page 0 maps to 4
        // (the real d) and page 5 maps to 1 (the real a), so the dots show 3 and 0.
        mCurrentPosition = position;
        if (mIsCycle) {
            if (position == 0) {
                //==从第一个切换到第0个
                mCurrentPosition = mViews.size() - 2;
            } else if (position == mViews.size() - 1) {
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

        // A drag or settle cancels the pending auto-advance so it cannot fire during a swipe.
        if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
            mIsScrolling = true;
            mHandler.removeCallbacks(mTask);
            return;
        }

        if (state != ViewPager.SCROLL_STATE_IDLE) {
            return;
        }

        mIsScrolling = false;
        // When idle, a padded end page is replaced by its real twin without animation; on a real
        // page the index is unchanged.
        inner_vp_content.setCurrentItem(mCurrentPosition, false);
        if (mIsWheel) {
            mHandler.postDelayed(mTask, mTimeInterval);
        }
    }

    /**
     * 页脚原点位置移动
     */
    private void setIndicator(int position) {
        // Real pages start at index 1 while cycling, so subtract one to get the dot index.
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
        // Replaces the indicator's layout params with new ones that carry only the right-align
        // rule.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        inner_linear_indicator.setLayoutParams(lp);
    }

    /**
     * Auto-advance step; it holds the view only weakly, so once the view is collected, run returns
     * without rescheduling.
     */
    private static class MyTask implements Runnable {
        private WeakReference<CycleViewPager> mRef;

        public MyTask(CycleViewPager me) {
            mRef = new WeakReference<CycleViewPager>(me);
        }

        public void run() {
            CycleViewPager me = mRef.get();
            if (me == null) {
                return;
            }

            if (!me.mIsScrolling && me.mViews.size() > 1) {
                // Moves one page right with animation; from the last real page it reaches the
                // trailing copy, which is then mapped back to index 1.
                me.inner_vp_content.setCurrentItem(me.mCurrentPosition + 1, true);
            }


            // Removing any queued copy before reposting leaves one pending advance from this path.
            me.mHandler.removeCallbacks(me.mTask);
            me.mHandler.postDelayed(me.mTask, me.mTimeInterval);
        }
    }

    public void start() {
        // Auto-advance needs the trailing copy to wrap, so it starts only in cycling mode.
        if (mIsCycle) {
            mIsWheel = true;
            mHandler.postDelayed(mTask, mTimeInterval);
        }
    }

    public void stop() {
        // Clearing mIsWheel also stops the idle branch of onPageScrollStateChanged from reposting
        // the task.
        mHandler.removeCallbacks(mTask);
        mIsWheel = false;
    }

    public void setTimeInterval(int timeInterval) {
        mTimeInterval = timeInterval;
    }

    /**
     * Stored for register(List), which applies a non-zero value to its BitmapUtils.
     */
    public void setDefaultItemPic(int resId) {
        mDefaultPic = resId;
    }

    /**
     * Read by register, so it must be called first. With false, no padding copies are built, and
     * the pager neither wraps nor auto-advances.
     */
    public void setCycle(boolean canCycle) {
        mIsCycle = canCycle;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /******************************* 内部类 *******************************/
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View v, Object object) {
            // Pages are the views themselves, so identity is the match test.
            return v == object;
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播图数据
     */
    public static class ViewPagerItemBean {

        /**
         * In register, only TYPE_RES_ID changes how the picture loads; every other type goes to
         * Glide.
         */
        public static final int TYPE_RES_ID = 1;
        public static final int TYPE_LOCAL_PATH = 2;
        public static final int TYPE_URL = 3;

        /**
         * Constructors that take no type leave this at TYPE_URL.
         */
        public int type = TYPE_URL;
        public String title;
        /**
         * 任意类型的图片地址
         */
        public String picAddr;
        /**
         * 任意类型的文字内容
         */
        public String content;
        /**
         * 其他信息
         */
        public String extaInfo;

        public ViewPagerItemBean(String picAddr, String content) {
            this.picAddr = picAddr;
            this.content = content;
        }

        public ViewPagerItemBean(int type, String picAddr, String content) {
            this.type = type;
            this.picAddr = picAddr;
            this.content = content;
        }

        public ViewPagerItemBean(int type, String addr) {
            this.type = type;
            this.picAddr = addr;
        }

        public ViewPagerItemBean(int type, String picAddr, String title, String content, String extaInfo) {
            this.type = type;
            this.picAddr = picAddr;
            this.title = title;
            this.content = content;
            this.extaInfo = extaInfo;
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the bean of the clicked real page; padding copies never call it.
         */
        void click(ViewPagerItemBean bean);
    }

}
