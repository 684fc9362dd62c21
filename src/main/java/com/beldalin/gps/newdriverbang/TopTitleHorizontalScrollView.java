/*
 * A horizontal strip of tab titles with an animated underline indicator. The titles are the
 * TextView children of an inflated layout, collected in order into titleViews; a tap on one
 * reports its position to the registered OnItemClickListener. The caller then passes the chosen
 * index to setPagerChangeListenerToTextView. That method computes the old and new indicator
 * offsets by summing title widths, animates the indicator between them, resizes it to the chosen
 * title and recolours every title. The last chosen index is kept in a static field, so all
 * instances of this view share it.
 */
package com.beldalin.gps.newdriverbang;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.util.AppInfoUtil;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The view is both the scroll container and the click listener for every title it collects.
 */
public class TopTitleHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {

    private LinearLayout titleLayout;
    private LayoutInflater inflater;
    private List<TextView> titleViews = new ArrayList<>();
    /**
     * Static, so one value is shared by every instance and survives after a view is gone; it
     * starts at 0, which matches the first title.
     */
    private static int selectedIndex;
    private View rootView;
    private OnItemClickListener itemClickListener;
    private ImageView indicator;

    //点击事件接口
    public interface OnItemClickListener {
        public void onClick(int index);
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            // The index comes from the title's position in titleViews, not in the layout, so
            // children that are not TextViews don't shift it. A listener must be set before any
            // title can be tapped.
            itemClickListener.onClick(titleViews.indexOf(view));
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TopTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());

        /**
         *获取标题区域
         */
        rootView = inflater.inflate(R.layout.top_title_horizontalscrollview_layout, null);
        // Only direct TextView children of this layout become titles; their order here fixes the
        // indices used everywhere else.
        titleLayout = (LinearLayout) rootView.findViewById(R.id.top_title_horizontalscrollview_titletxt_layout);
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            if (titleLayout.getChildAt(i) instanceof TextView) {
                titleViews.add((TextView) titleLayout.getChildAt(i));
                ((TextView) (titleLayout.getChildAt(i))).setOnClickListener(this);
            }
        }
        /**
         * 获取indicator
         */
        indicator = (ImageView) rootView.findViewById(R.id.iv_nav_indicator);
        //测量第一个标题
        int spec1 = (int) (MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int spec2 = (int) (MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // At least one TextView child is needed here, or get(0) throws before the view finishes
        // building.
        titleViews.get(0).measure(spec1, spec2);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = (int) wm.getDefaultDisplay().getWidth();
        // Until a title is chosen, the indicator is a fifth of the display width and 5 px high;
        // setPagerChangeListenerToTextView later resizes it to the chosen title.
        params.width = screenWidth / 5;
        params.height = 5;

        indicator.setLayoutParams(params);

        // The whole inflated tree becomes the single child that HorizontalScrollView allows.
        addView(rootView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Both branches compute the same two sums and differ only in the log tag. Start is the total
     * width of the titles before selectedIndex, end is the total before index. For example, with
     * widths 100, 120 and 80 px, going from 0 to 2 gives start 0 and end 220, and the indicator
     * becomes 80 px wide. getWidth is 0 before layout, so calls made earlier animate from 0 to 0.
     */
    public void setPagerChangeListenerToTextView(int index) {//点击哪个滑动到哪个
        int scrollStartX = 0;
        int scrollEndX = 0;
        for (int i = 0; i < titleViews.size(); i++) {
            if (i == index) {//如果一样
                if (selectedIndex < i) {//上次选择的比本次点击的部分小，显示的文字在下一页
                    for (int j = 0; j < selectedIndex; j++) {//求原来文字下面indicator的初始x位置
                        // dip2px of 0 dp adds no gap, so each offset is only the sum of the title
                        // widths.
                        scrollStartX += titleViews.get(j).getWidth() + AppInfoUtil.dip2px(getContext(), 0);
                    }
                    for (int j = 0; j < i; j++) {//加上原来文字的宽度+间隔
                        scrollEndX += titleViews.get(j).getWidth() + AppInfoUtil.dip2px(getContext(), 0);
                    }
                    Log.i("wangwu", "scrollStartX=" + String.valueOf(scrollStartX) + "----scrollEndX" + String.valueOf(scrollEndX));
                    moveIndicator(scrollStartX, scrollEndX);

                } else {//上次选择的比本次点击的部分大，显示的文字在前页
                    //上次选择的比本次点击的部分大
                    for (int j = 0; j < selectedIndex; j++) {
                        scrollStartX += titleViews.get(j).getWidth() + AppInfoUtil.dip2px(getContext(), 0);
                    }
                    for (int j = 0; j < i; j++) {//加上原来文字的宽度+间隔
                        scrollEndX += titleViews.get(j).getWidth() + AppInfoUtil.dip2px(getContext(), 0);
                    }
                    Log.i("wangwufanxiang", "scrollStartX=" + String.valueOf(scrollStartX) + "----scrollEndX" + String.valueOf(scrollEndX));

                    moveIndicator(scrollStartX, scrollEndX);
                }
                //indicator的长度=文字的长度
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                // The indicator takes the chosen title's width plus a zero gap and keeps the fixed
                // 5 px height.
                params.width = titleViews.get(i).getWidth() + AppInfoUtil.dip2px(getContext(), 0);
                params.height = 5;
                indicator.setLayoutParams(params);

                titleViews.get(i).setTextColor(getContext().getResources().getColor(R.color.blue_bg));
                // Stored only after the offsets are computed, so the next call animates from this
                // title's position.
                selectedIndex = index;
            } else {
                titleViews.get(i).setTextColor(Color.BLACK);
            }
        }
    }

    public View getTitleView(int index) {
        return titleViews.get(index);
    }

    /**
     * The translation is only drawn and never moves the layout position. Because fillAfter keeps
     * the end frame, each new animation has to start from an offset recomputed by the caller, not
     * from where the indicator appears. The overshoot interpolator runs for 300 ms and briefly
     * goes past the end before settling.
     */
    public void moveIndicator(float scrollStartX, float scrollEndX) {
        TranslateAnimation animation = new TranslateAnimation(scrollStartX, scrollEndX, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());//越过后回弹
        animation.setDuration(300);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        indicator.startAnimation(animation);
    }

}
