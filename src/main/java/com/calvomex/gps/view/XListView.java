/*
 * A pull-to-refresh ListView. It adds a hidden header, built from an arrow, a spinner, a tips
 * label and a last-update label, and moves it through four states as the user drags down from the
 * top of the list. Releasing past the threshold fires the listener's onRefresh, and finishRefresh
 * hides the header again. Per-key refresh timestamps are stored in SharedPreferences and shown as
 * relative text. Its own scroll callbacks record the first visible position, which gates when a
 * drag may start, and pass scroll events on to the listener.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * app的主要显示列表view，在本项目中的一些添加的特性主要有：
 * 下拉刷新，记录刷新时间，监听xlist_item的滚动事件
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Natural height of the header. A top padding of minus this value pushes the header fully
     * above the list.
     */
    private int headerHeight;

    // 当前下拉刷新的状态（0松开刷新，1下拉刷新，2正在刷新，3初始状态）
    private int state;

    // 下拉箭头向上旋转的动画
    private RotateAnimation rotateUpAnimation;

    // 下拉箭头向下旋转的动画
    private RotateAnimation rotateDownAnimation;

    // 列表的头部
    private LinearLayout headerLayout;

    // 刷新箭头
    private ImageView arrowImage;

    // 转圈的进度条
    private ProgressBar progressBar;

    // 字样（“下拉刷新”、“正在刷新...“等）
    private TextView tipsText;

    // 上次刷新的时间
    private TextView lastTimeText;

    // 是否设置了监听器（启用下拉刷新）
    private boolean pullEnabled;

    // 刷新和滚动事件的监听器
    private XListViewListener listener;

    // 第一个可见项的位置
    private int firstVisibleItem;

    // 上次更新的时间
    private long lastRefreshTime;

    // 上次更新的文本
    private String lastUpdateText;

    // 开始下拉时手指的y坐标
    private int startY;
    /**
     * Preferences file "ListViewTime", holding one millisecond timestamp per cache key.
     */
    private SharedPreferences prefs;

    // 是否已记录开始下拉的y坐标
    private boolean isPulling;

    // 是否越过临界值
    private boolean reachedThreshold;

    // 是否设置了cacheKey
    private boolean hasCacheKey = false;

    // 保存刷新时间所用的缓存key
    private String cacheKey;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors run this. The header must be measured before its padding is set, because
     * the hide offset and the pull threshold both come from its measured height.
     */
    private void initView(Context context) {
        prefs = context.getSharedPreferences("ListViewTime", Context.MODE_PRIVATE);
        //加载列表的头部布局
        headerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_headers, null);
        arrowImage = (ImageView) headerLayout.findViewById(R.id.head_arrowImageView);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        progressBar = (ProgressBar) headerLayout.findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerLayout.findViewById(R.id.head_tipsTextView);
        lastTimeText = (TextView) headerLayout.findViewById(R.id.head_lastTime);

        // The header is inflated without a parent, so it is not laid out yet and has to be
        // measured by hand to get a height.
        measureView(headerLayout);
        //头部的高度
        headerHeight = headerLayout.getMeasuredHeight();
        headerLayout.getMeasuredWidth();
        //设置padding,把头部隐藏在顶部之上
        headerLayout.setPadding(0, headerHeight * -1, 0, 0);
        headerLayout.invalidate();
        // The header is added as a non-selectable header row, so it sits at adapter position 0.
        addHeaderView(headerLayout, null, false);
        // 箭头向上旋转
        rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        // Fill-after keeps the arrow at its final angle once the animation ends. Without it the
        // arrow would snap back.
        rotateUpAnimation.setFillAfter(true);
        // 箭头向下旋转
        rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        // The view listens to its own scrolling, so onScroll keeps firstVisibleItem current for
        // onTouchEvent.
        setOnScrollListener(this);
        //初始状态为3
        state = 3;
        // Pulling stays disabled until setXListViewListener is called.
        pullEnabled = false;
    }

    /**
     * 设置缓存key，并读取该key对应的上次刷新时间
     */
    public void register(String key) {
        setCacheKey(key);
    }

    /**
     * A missing key reads as -1, the "never refreshed" sentinel that updateHeaderView and
     * formatLastRefreshTime check for.
     */
    public void setCacheKey(String key) {

        this.cacheKey = key;
        this.hasCacheKey = true;
        this.lastRefreshTime = prefs.getLong(cacheKey, -1);
        lastUpdateText = formatLastRefreshTime();
    }

    /**
     * 手指在该view上时的所有的行为（包括：下拉刷新，放开刷新，正在刷新中）
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //有监听器的情况下采取措施
        if (pullEnabled) {
            // All branches fall through to super.onTouchEvent, so normal list scrolling still
            // works during a pull.
            switch (ev.getAction()) {
                //0表示按下
                case MotionEvent.ACTION_DOWN:
                    // A pull can only start while the list is at its top, meaning the header row
                    // is the first visible item.
                    if (firstVisibleItem == 0 && !isPulling) {
                        isPulling = true;
                        startY = (int) ev.getY();
                    }
                    break;
                //1表示手指抬起。手指离开屏幕
                case MotionEvent.ACTION_UP:
                    //不在正在刷新的状态时才处理
                    if (state != 2 && state != 4) {
                        // Releasing before the threshold (state 1) cancels the pull. Releasing
                        // past it (state 0) starts the refresh.
                        if (state == 1) {
                            state = 3;
                            updateHeaderView();
                        }
                        if (state == 0) {
                            state = 2;
                            updateHeaderView();
                            invokeRefresh();
                        }
                    }
                    // These are always cleared on release, so the next gesture records a fresh
                    // start position.
                    isPulling = false;
                    reachedThreshold = false;
                    break;
                //手指在屏幕上移动，改变了触摸点位置
                case MotionEvent.ACTION_MOVE:
                    // The start position is also recorded here, for gestures that began mid-list
                    // and scrolled up to the top.
                    int tempY = (int) ev.getY();
                    //列表在顶部且尚未记录起始位置时，记录起始位置
                    if (!isPulling && firstVisibleItem == 0) {
                        isPulling = true;
                        startY = tempY;
                    }

                    // The if blocks below run one after another, so a single move event can change
                    // state more than once. For example, a state-3 drag going positive becomes
                    // state 1 and also gets its padding set in the same event.
                    if (state != 2 && isPulling && state != 4) {
                        if (state == 0) {
                            // Pins the list at its top while the header is being pulled.
                            setSelection(0);
                            //回拉到临界值以下，变回下拉刷新
                            if (((tempY - startY) / 3 < headerHeight && (tempY - startY) > 0)) {
                                state = 1;
                                updateHeaderView();
                            }
                            //推回到起始位置以上，恢复初始状态
                            else if (tempY - startY <= 0) {
                                state = 3;
                                updateHeaderView();
                            }
                        }
                        //下拉达到临界值时变为松开刷新
                        if (state == 1) {
                            setSelection(0);
                            // The drag is damped by 3. With headerHeight 60, a 180 px drag gives
                            // 60 >= 60, so the state becomes "release to refresh".
                            if ((tempY - startY) / 3 >= headerHeight) {
                                state = 0;
                                reachedThreshold = true;
                                updateHeaderView();
                            }
                            //推回到起始位置以上，恢复初始状态
                            else if (tempY - startY <= 0) {
                                state = 3;
                                updateHeaderView();
                            }
                        }
                        //是初始状态
                        if (state == 3) {
                            if (tempY - startY > 0) {
                                state = 1;
                                updateHeaderView();
                            }
                        }
                        if (state == 1) {

                            // The header slides in at one third of the finger's travel. With
                            // height 60 and a 90 px drag, the padding is -60 + 30 = -30.
                            headerLayout.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);

                        }
                        if (state == 0) {
                            // Past the threshold the padding turns positive, so the header
                            // stretches beyond its own height.
                            headerLayout.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Syncs the header widgets to the current state. Callers must change state first.
     */
    private void updateHeaderView() {
        switch (state) {
            //处于可以刷新的状态
            case 0:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUpAnimation);
                tipsText.setText("松开刷新");
                break;
            //下拉刷新
            case 1:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // The last-update line appears only when a cache key is set and a time is stored.
                if (hasCacheKey && lastRefreshTime != -1) {
                    lastTimeText.setText("最后更新：" + formatLastRefreshTime());
                    lastTimeText.setVisibility(View.VISIBLE);
                }
                // reachedThreshold is set only when state 0 is entered, so this branch runs when
                // the drag falls back below the threshold and flips the arrow down again.
                if (reachedThreshold) {
                    reachedThreshold = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    tipsText.setText("下拉刷新");
                } else {
                    tipsText.setText("下拉刷新");
                }
                break;
            //刷新中
            case 2:
                // Zero padding shows the whole header while refreshing.
                headerLayout.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在刷新...");
                break;
            //初始状态
            case 3:
                // Hides the header again and resets the arrow for the next pull.
                headerLayout.setPadding(0, headerHeight * -1, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.mipmap.xlistview_arrow);
                tipsText.setText("正在刷新...");
                lastTimeText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Measures the header without a parent. The width comes from a zero parent spec and the height
     * is UNSPECIFIED unless the params give a positive fixed height, so the measured height is the
     * content's natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        // A view inflated with a null parent has no layout params, so this default (match width,
        // wrap height) is used.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //测量子view本身
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * 设置监听器，并启用下拉刷新
     */
    public void setXListViewListener(XListViewListener infinteListener) {
        // Setting a listener is what enables pulling. There is no path here that turns it off
        // again.
        this.listener = infinteListener;
        pullEnabled = true;
    }

    /**
     * 滚动时记录第一个可见项，并通知监听器
     */
    @Override
    public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
        // arg1 is the first visible position, and it counts the header row as position 0.
        this.firstVisibleItem = arg1;
        if (listener != null) {
            listener.onXlistScroll(arg1, arg2, arg3);
        }
    }

    /**
     * 滚动状态改变时监听（当当前的滚动状态改变时调用）
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null) {
            listener.onScrollStateChanged(scrollState);
        }
    }

    /**
     * 刷新完成，恢复初始状态并记录刷新时间
     */
    public void onRefreshComplete() {
        finishRefresh();
    }

    /**
     * Must be called after onRefresh has finished its work. Otherwise the header stays in the
     * refreshing state, and both touch handling and startRefresh ignore further pulls.
     */
    public void finishRefresh() {
        state = 3;
        updateHeaderView();
        lastRefreshTime = System.currentTimeMillis();
        if (this.hasCacheKey) {
            // commit writes synchronously, so the timestamp is saved before this method returns.
            prefs.edit().putLong(cacheKey, lastRefreshTime).commit();
        }
    }

    /**
     * Turns lastRefreshTime into relative text, returning "" when there is no stored time.
     */
    private String formatLastRefreshTime() {

        if (lastRefreshTime == -1)
            return "";

        // The elapsed time is in whole minutes. 30 min gives "30分钟前", and 90 min gives "1小时前".
        // From 120 min onward the day comparison below is used instead.
        long currentTime = System.currentTimeMillis();
        long timePassed = (currentTime - lastRefreshTime) / 1000 / 60;
        if (timePassed < 1) {
            return "刚刚";
        } else if (timePassed < 60) {
            return timePassed + "分钟前";
        } else if (timePassed < 60 * 2) {
            return "1小时前";
        }

        //今天是第几天（按东八区计算）
        long today = (currentTime / 1000 / 60 / 60 + 8) / 24;
        //最后更新是第几天
        long lastRefresh = (lastRefreshTime / 1000 / 60 / 60 + 8) / 24;
        //最后更新是否在今天
        if (today - lastRefresh == 0) {
            // Day numbers are counted from the epoch with an 8-hour offset added before dividing
            // by 24. For example, 16:00 UTC on one day falls into the next day's number, so
            // "today" and "yesterday" follow UTC+8 calendar days rather than the device's time
            // zone.
            return "今天" + new SimpleDateFormat("HH:mm").format(new Date(lastRefreshTime));
        } else if (today - lastRefresh == 1) {
            return "昨天" + new SimpleDateFormat("HH:mm").format(new Date(lastRefreshTime));
        } else {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lastRefreshTime));
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void invokeRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // The parameter narrows the adapter type to BaseAdapter. Other adapter types still go
        // through the inherited ListAdapter overload.
        super.setAdapter(adapter);
    }

    /**
     * 用来监控xlist列表的事件
     */
    public interface XListViewListener {
        /**
         * Called once per refresh start, either from a release past the threshold or from
         * startRefresh.
         */
        void onRefresh();

        /**
         * The values come straight from onScroll, with the header included in the counts.
         */
        void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        void onScrollStateChanged(int scrollState);
    }

    /**
     * 开始刷新
     */
    public void setRefreshing() {
        startRefresh();
    }

    public void startRefresh() {
        // Refreshes only when pulling is enabled and the header is idle, so repeated calls during
        // a refresh are ignored. The last-update line here shows lastUpdateText, which is computed
        // in setCacheKey.
        if (pullEnabled && state == 3) {
            if (!StringUtils.isNull(lastUpdateText)) {
                lastTimeText.setText("最后更新：" + lastUpdateText);
                lastTimeText.setVisibility(View.VISIBLE);
            } else {
                lastTimeText.setVisibility(View.GONE);
            }
            state = 2;
            updateHeaderView();
            invokeRefresh();
        }
    }
}
