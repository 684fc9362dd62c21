/*
 * Shows a horizontally scrolling row of title TextViews with an indicator image underneath that
 * slides to the selected title. The constructor inflates a layout, collects its TextView children
 * in display order and registers itself as their click listener. A click reports the title's index
 * to an OnItemClickListener, which must be set before any title is tapped because onClick calls it
 * without a check. setPagerChangeListenerToTextView recolours the titles and animates the
 * indicator from the last selected index to the new one. addTextViewTitle appends a title and
 * scrolls to the end.
 */
package com.calvomex.gps.newdriverbang;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;

import java.util.ArrayList;
import java.util.List;

public class TopTitleHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener{
    /**
     * The order matches the order on screen, and indexes into this list are the positions passed
     * to callbacks and to setPagerChangeListenerToTextView.
     */
    private List<TextView> titleScroll = new ArrayList<>();
    private ImageView iv_nav_indicator;
    //底部回滚条移动记录点
    private static int mLastPosition = 0;

    public interface OnItemClickListener{
        void onClick(int num);
    }

    private OnItemClickListener mOnClickListener;

    @Override
    public void onClick(View v) {
        if (v instanceof TextView){
            // indexOf also covers titles added later by addTextViewTitle, because they are
            // appended to the same list.
            mOnClickListener.onClick(titleScroll.indexOf(v));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mOnClickListener = listener;
    }

    public TopTitleHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private LayoutInflater inflater;
    private View view;
    private LinearLayout titleAllTxt;


    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // Inflated with no parent and then added as the only child at the end of initView, since a
        // HorizontalScrollView holds a single direct child.
        view = inflater.inflate(R.layout.top_title_horizontalscrollview_layout, null);
        titleAllTxt = (LinearLayout) view.findViewById(R.id.top_title_horizontalscrollview_titletxt_layout);

        // Only TextView children become titles; any other child of the row is skipped and gets no
        // listener.
        for (int i = 0; i < titleAllTxt.getChildCount(); i++) {
            if (titleAllTxt.getChildAt(i) instanceof TextView) {
                titleScroll.add((TextView) titleAllTxt.getChildAt(i));
                ((TextView) titleAllTxt.getChildAt(i)).setOnClickListener(this);
            }
        }

        iv_nav_indicator = (ImageView) view.findViewById(R.id.iv_nav_indicator);

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // The layout must contain at least one TextView, otherwise get(0) throws.
        titleScroll.get(0).measure(w, h);

        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iv_nav_indicator.getLayoutParams();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The initial indicator width is a fifth of the display width, e.g. 1080 px gives 216 px;
        // its height is fixed at 5 px.
        int width = wm.getDefaultDisplay().getWidth();
        imageParams.width = width / 5;
        imageParams.height = 5;
        iv_nav_indicator.setLayoutParams(imageParams);


        addView(view);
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
     * 设置滑动条和标题颜色的变化
     */
    public void setPagerChangeListenerToTextView(int position) {
        int scrollStartX = 0;
        int scrollEndX = 0;

        // The selected title turns blue_bg and every other title turns black. A position outside
        // the list leaves all titles black and mLastPosition unchanged.
        for (int i = 0; i < titleScroll.size(); i++) {
            if (i == position) {
                // Both branches compute the same offsets; the start is the sum of widths and
                // margins before the last position (plus its own left margin) and the end the same
                // for the new one, e.g. titles 100 and 120 wide, going from 0 to 2, gives 0 to 220.
                if (mLastPosition < i) {
                    for (int j = 0; j < mLastPosition; j++) {
                        scrollStartX = scrollStartX + titleScroll.get(j).getWidth() + HdcUtil.dip2px(getContext(), 0) + leftMargin(j) + rightMargin(j);
                    }
                    for (int j = 0; j < i; ++j) {
                        scrollEndX = scrollEndX + titleScroll.get(j).getWidth() + HdcUtil.dip2px(getContext(), 0) + leftMargin(j) + rightMargin(j);
                    }
                    scrollStartX = scrollStartX + leftMargin(mLastPosition);
                    scrollEndX = scrollEndX + leftMargin(i);

                    Log.i("navtitle","scrollStartX="+String.valueOf(scrollStartX)+ "----scrollEndX"+String.valueOf(scrollEndX));
                    // slideview takes these as x deltas relative to the indicator's laid-out
                    // position, not as absolute coordinates.
                    slideview(scrollStartX,scrollEndX);

                }else{
                    for (int j = 0; j < mLastPosition; j++) {
                        scrollStartX = scrollStartX + titleScroll.get(j).getWidth() + HdcUtil.dip2px(getContext(), 0) + leftMargin(j) + rightMargin(j);
                    }
                    for (int j = 0; j < i; ++j) {
                        scrollEndX = scrollEndX + titleScroll.get(j).getWidth() + HdcUtil.dip2px(getContext(), 0) + leftMargin(j) + rightMargin(j);
                    }
                    scrollStartX = scrollStartX + leftMargin(mLastPosition);
                    scrollEndX = scrollEndX + leftMargin(i);

                    Log.i("navtitlefanxiang","scrollStartX="+String.valueOf(scrollStartX)+ "----scrollEndX"+String.valueOf(scrollEndX));
                    slideview(scrollStartX,scrollEndX);
                }


                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) iv_nav_indicator.getLayoutParams();
                // Widths are 0 until layout has run, so calling this before the first layout gives
                // zero offsets and a zero-width indicator.
                imageParams.width = titleScroll.get(i).getWidth() + HdcUtil.dip2px(getContext(), 0);
                imageParams.height = 5;
                iv_nav_indicator.setLayoutParams(imageParams);


                titleScroll.get(i).setTextColor(getContext().getResources().getColor(R.color.blue_bg));
                // Stored so the next call animates from here.
                mLastPosition = position;
            } else {
                titleScroll.get(i).setTextColor(Color.BLACK);
            }

        }
    }

    /**
     * Returns the title at index i, which must be within the list.
     */
    public View getViewByPosition(int i) {
        View titleView = titleScroll.get(i);
        return titleView;
    }

    private int leftMargin(int index) {
        // Only leftMargin guards against an index past the end; rightMargin is only called with j
        // below the list size.
        if (index >= titleScroll.size()) {
            return 0;
        }
        ViewGroup.LayoutParams params = titleScroll.get(index).getLayoutParams();
        // Margins exist only on MarginLayoutParams; other params count as 0.
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).leftMargin : 0;
    }

    private int rightMargin(int index) {
        ViewGroup.LayoutParams params = titleScroll.get(index).getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) params).rightMargin : 0;
    }

    /**
     * 实现底部滚图移动的动画
     */
    public void slideview(float from, float to) {
        // 实例化一个移动动画对象-从某个位置移动到某个位置
        TranslateAnimation animation = new TranslateAnimation(from, to, 0, 0);//fromXDelta,这是容器相对自身x轴的坐标 toXDelta ,fromYDelta ,toYDelta
        // The overshoot makes the indicator pass its target slightly and then settle back.
        OvershootInterpolator lin = new OvershootInterpolator();
        animation.setInterpolator(lin);
        // 设置移动所用的时间(执行动画用的时间)
        animation.setDuration(300);
        // Fill-after keeps the indicator drawn at the end offset while its layout position stays
        // put. That is why the next animation starts from an explicitly computed from value.
        animation.setFillEnabled(true);//使其可以填充效果从而不回到原地
        // 设置停留在移动后的位置
        animation.setFillAfter(true);
        //开始移动
        iv_nav_indicator.startAnimation(animation);
    }
    /**
     * 向title中添加标签
     */
    public void addTextViewTitle(String title, Context context) {
        TextView textView = new TextView(context);
        textView.setText(title);
        //设置字体黑色
        textView.setTextColor(Color.BLACK);
        textView.setClickable(true);
        // setTextSize(int) uses sp units. The 10 px side margins are what leftMargin and
        // rightMargin add into the indicator offsets for these titles.
        textView.setTextSize(20);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10, 0, 10, 0);
        textView.setLayoutParams(layoutParams);
        textView.setOnClickListener(this);
        titleAllTxt.addView(textView);
        titleScroll.add(textView);
        // Posting defers the scroll until after the new child has been added, and it must be
        // called on a thread with a Looper. Sleep blocks that thread for 10 ms. Example: a row 900
        // wide in a 600-wide view scrolls to 300, and a narrower row is clamped to 0.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try{
                    Thread.sleep(10);
                    //滚动到最右侧，显示新添加的标签
                    int scrollX = titleAllTxt.getMeasuredWidth() - getWidth();
                    if (scrollX < 0) {
                        scrollX = 0;
                    }
                    scrollTo(scrollX, 0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

}
