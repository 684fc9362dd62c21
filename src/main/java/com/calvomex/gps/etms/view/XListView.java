/*
 * A ListView with a pull-to-refresh header and a load-more trigger at the bottom. The header is
 * inflated and measured by hand, then hidden by a negative top padding equal to its height.
 * onTouchEvent follows a drag that begins while item 0 is the first visible item (kept current by
 * onScroll) and moves refreshState between 3 hidden, 1 pulling, 0 release-to-refresh and 2
 * refreshing, with the header padding tracking one third of the drag. updateHeaderState turns each
 * state into arrow, progress and text changes. Releasing in state 0 calls the listener's
 * onRefresh, and the owner must then call stopRefresh or onRefreshComplete to hide the header;
 * stopping a scroll with the last row visible calls dividePage.
 */
package com.calvomex.gps.etms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvomex.gps.R;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    private LinearLayout headerView;

    private ProgressBar progressBar;
    private ImageView arrowImage;
    private TextView tipsText;

    /**
     * The up rotation turns the arrow from 0 to -180 degrees over 250 ms when the threshold is
     * crossed, and the down rotation turns it back over 200 ms; fillAfter keeps the arrow at its
     * final angle.
     */
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;

    /**
     * Whether pull-to-refresh touch handling is enabled.
     */
    private boolean pullEnabled;

    /**
     * Whether a pull gesture from the top of the list is being tracked.
     */
    private boolean touching;

    /**
     * 刷新的时候显示的状态 0 松开刷新 1 下拉刷新 2 正在刷新 3 隐藏头部
     */
    private int refreshState;

    /**
     * Y of the touch at which tracking began; every drag distance is the current Y minus this
     * value.
     */
    private int startY;

    /**
     * Natural header height, measured before attachment; the hidden padding is its negative, and a
     * drag of three times it reaches state 0.
     */
    private int headerHeight;

    /**
     * Set only by onScroll; a pull is tracked only while this is 0, meaning the header row is at
     * the top.
     */
    private int firstVisibleItem;

    private XListViewListener listener;
    /**
     * remember the current state whether it is over pulled down'd thrshold value?
     */
    private boolean pullOverThreshold;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        headerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.xlistview_headers, null);
        arrowImage = (ImageView) headerView
                .findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) headerView
                .findViewById(R.id.head_progressBar);
        tipsText = (TextView) headerView
                .findViewById(R.id.head_tipsTextView);

        // The header is not attached yet, so it must be measured here before getMeasuredHeight
        // returns anything useful.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        int headerWidth = headerView.getMeasuredWidth();

        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        // Added as a non-selectable header with no data object, so it occupies position 0 ahead of
        // the adapter's rows.
        addHeaderView(headerView, null, false);

        rotateUpAnimation = new RotateAnimation(0f, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);

        rotateDownAnimation = new RotateAnimation(-180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);

        setOnScrollListener(this);
        // Starts hidden, matching the negative padding set above.
        refreshState = 3;
        pullEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (pullEnabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first DOWN at the top captures startY; MOVE can also start tracking
                    // if the list reaches the top in mid-gesture.
                    if (firstVisibleItem == 0 && !touching) {
                        touching = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing during a refresh changes nothing; releasing short of the threshold
                    // (state 1) collapses the header, and releasing past it (state 0) starts the
                    // refresh.
                    if (refreshState != 2 && refreshState != 4) {
                        if (refreshState == 1) {
                            refreshState = 3;
                            updateHeaderState();
                        }

                        if (refreshState == 0) {
                            refreshState = 2;
                            updateHeaderState();
                            invokeRefresh();
                        }
                    }
                    // Reset on every release so the next gesture captures a fresh startY.
                    touching = false;
                    pullOverThreshold = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) event.getY();
                    // Taking the current Y as the start makes the header open from zero instead of
                    // jumping by the distance already scrolled.
                    if (!touching && firstVisibleItem == 0) {
                        touching = true;
                        startY = tempY;
                    }

                    if (refreshState == 2 || !touching
                            || refreshState == 4) {
                        break;
                    }


                    // Worked example with headerHeight 60: a drag of 180 px or more gives 180/3 =
                    // 60 and reaches state 0, while a drag of 90 stays in state 1 with top padding
                    // -60 + 30 = -30.
                    if (refreshState == 0) {
                        // Keeps the list pinned to its top while the header is being pulled.
                        setSelection(0);
                        if ((((tempY - startY) / 3) < headerHeight)
                                && (tempY - startY) > 0) {
                            refreshState = 1;
                            updateHeaderState();
                        } else if (tempY - startY <= 0) {
                            refreshState = 3;
                            updateHeaderState();
                        }

                    }
                    if (refreshState == 1) {
                        setSelection(0);
                        if ((((tempY - startY) / 3) >= headerHeight)) {
                            refreshState = 0;
                            // Records that state 0 was reached, so falling back to state 1 plays
                            // the down rotation instead of leaving the arrow flipped.
                            pullOverThreshold = true;
                            updateHeaderState();
                        } else if (tempY - startY <= 0) {
                            refreshState = 3;
                            updateHeaderState();
                        }

                    }
                    // From hidden, any downward movement enters state 1; moving back to or above
                    // startY returns to 3 in the checks above.
                    if (refreshState == 3) {
                        if (tempY - startY > 0) {
                            refreshState = 1;
                            updateHeaderState();
                        }
                    }
                    // Padding follows one third of the drag, which makes the header open more
                    // slowly than the finger moves.
                    if (refreshState == 1) {
                        headerView.setPadding(0, -1 * headerHeight
                                + (tempY - startY) / 3, 0, 0);
                    }
                    // Past the threshold the padding keeps growing above zero, adding space above
                    // the header.
                    if (refreshState == 0) {
                        headerView
                                .setPadding(0, (tempY - startY) / 3 - headerHeight
                                        , 0, 0);
                    }

                    break;
            }
        }

        // Always passed on to ListView so ordinary scrolling and clicks keep working alongside the
        // header logic.
        return super.onTouchEvent(event);
    }


    private void updateHeaderState() {
        switch (refreshState) {

            case 0:// 松开刷新
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUpAnimation);
                tipsText.setText("松手开始刷新");
                break;
            case 1:// 下拉刷新
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 是由松开刷新状态转变来的
                if (pullOverThreshold) {
                    pullOverThreshold = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    tipsText.setText("下拉页面刷新");
                } else {
                    tipsText.setText("下拉页面刷新");
                }
                break;
            case 2:
                // Fixed padding of 25 px top and bottom while refreshing, independent of the drag
                // distance.
                headerView.setPadding(0, 25, 0, 25); // 设置活动控件的大小
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText("正在刷新,请稍候...");
                break;
            case 3:
                // The text set here is not seen, because the padding pushes the header off-screen;
                // states 0 and 1 make the arrow visible again.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);// 设置回原来的大小，使之因然
                // 隐藏
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.mipmap.arrow_down);
                tipsText.setText("正在刷新,请稍候...");
                break;
        }
    }


    /**
     * Height uses the layout's exact value only when it is positive; otherwise UNSPECIFIED lets
     * the header report its full natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Setting a listener also re-enables pull handling.
     */
    public void setXListViewListener(XListViewListener l) {
        listener = l;
        pullEnabled = true;
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header, so with an empty adapter the count is 1, the last visible
        // position is 0, and dividePage still fires once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            invokeLoadMore();
        }
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void stopRefresh() {
        // Without this call after onRefresh, the header stays in state 2 and every later drag is
        // ignored.
        refreshState = 3;
        updateHeaderState();
    }

    private void invokeRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void invokeLoadMore() {
        if (listener != null) {
            listener.dividePage();
        }
    }

    /**
     * dividePage has an empty default, so an implementer that only needs refresh has to provide
     * onRefresh alone.
     */
    public interface XListViewListener {
        void onRefresh();

        default void dividePage() {
        }
    }
}
