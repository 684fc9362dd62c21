/*
 * Places child views left to right and starts a new row when the next child would pass the content
 * width, using horizontal and vertical gaps from the TagLayout styleable attributes. onMeasure and
 * onLayout run the same wrapping test: the first adds up the height and the second positions each
 * child. A change to one must be made in the other too. addTag appends a wrap_content TextView as
 * a new child.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvomex.gps.R;

/**
* @description 流式布局控件
*/

public  class TagLayout extends ViewGroup {

    private static final String TAG = "TagLayout";
    private int mHorizontalSpace;
    private int mVerticalSpace;

    public TagLayout(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        //使用自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagLayout);
        //获取各个属性的值
        mHorizontalSpace = ta.getDimensionPixelSize(R.styleable.TagLayout_horizontalSpace, 0);
        // Both gaps default to 0 px when the attribute is missing or attrs is null.
        mVerticalSpace = ta.getDimensionPixelSize(R.styleable.TagLayout_verticalSpace, 0);

        ta.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int viewCount = getChildCount();
        int height = 0;     //记录最终的高度
        int currH = 0;      //当前累加的高度
        int currRow = 0;    //当前的行号
        int currCol = 0;    //当前的列号
        int left = getPaddingLeft();    //当前子View的左上角横坐标
        int top = getPaddingRight();    //当前子View的左上角竖坐标
        int layoutWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();  //布局的总宽度
        int i = 0;
        while (i < viewCount) {
            final View child = getChildAt(i);
            // GONE children take no space; if the last child is GONE, the open row is closed here,
            // because the end-of-loop check below is skipped.
            if (child.getVisibility() == View.GONE) {
                i++;
                if (i >= viewCount && currCol > 0) {
                    currRow++;
                    height += currH;
                }
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // The horizontal gap goes before every child except the first in a row.
            if (currCol > 0) {
                left += mHorizontalSpace;
            }
            int right = left + childWidth;
            // A child that overflows when it is not first in its row is not consumed (i stays the
            // same), so the next pass retries it at the start of a new row. A first-column child
            // wider than the row is consumed and gets a row to itself.
            if (left >= layoutWidth || right > layoutWidth) {  //换行了
                //如果当前就在首列，那么必须放在这，不多讨论
                if (currCol == 0) {
                    i++;
                    currH = childHeight;
                }
                currRow++;          //处于第几行
                currCol = 0;        //当前列数归零，为下一行初始位置
                left = getPaddingLeft();     //下一个子View的左边距
                if (i < viewCount) {
                    top = top + currH + mVerticalSpace;  //下一个行的上边距
                }
                // Closes the row by adding the height of its tallest child.
                height += currH;
                currH = 0;
                continue;
            } else {    //在同一行
                currCol++;          //处于第几列
                left += childWidth;
                i++;
                if (childHeight > currH) {
                    currH = childHeight;
                }
            }
            // Closes the last row when the final child fitted on it.
            if (i >= viewCount) {
                currRow++;
                height += currH;
            }
        }
        //第一行不需要加,n代表的是行的差就两行的间距之和
        if(currRow > 1){
            // Example with no padding, content width 300, gap 10, vertical gap 8 and three 120x40
            // children: the first two end at 250, and the third would end at 380, so it wraps. Two
            // rows give 40 + 40 + 8 = 88.
            int n = currRow - 1;
            height += n * mVerticalSpace;
        }
        // An empty layout, or one with only GONE children, measures 0 tall with no padding added.
        if (height > 0) {
            height += getPaddingTop() + getPaddingBottom();
        }
        // The width is always the spec's size; only the height comes from the rows.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    /**
     * 对每一个子View进行布局
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineHeight = 0;              //记录每一行的高度
        int leftLeft = getPaddingLeft();
        int leftTop = getPaddingTop();
        // Same bound as layoutWidth in onMeasure, so rows break at the same children.
        int leftRight = r - l - getPaddingLeft() - getPaddingRight();
        int leftBottom = b - t - getPaddingTop() - getPaddingBottom();
        final int viewCount = getChildCount();
        int currRow = 0;
        int currCol = 0;
        int i = 0;
        while (i < viewCount) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                i++;
                continue;
            }
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            if (currCol > 0) {
                leftLeft += mHorizontalSpace;
            }
            int leftRightTemp = leftLeft + childWidth;
            // Same overflow rule as onMeasure: a first-column child is placed anyway and fills its
            // row. Otherwise the child is retried on the next row, after the top moves down by the
            // row height plus the vertical gap.
            if (leftLeft >= leftRight || leftRightTemp > leftRight) {
                if (currCol == 0) {
                    child.layout(leftLeft, leftTop, leftRightTemp, leftTop + childHeight);
                    i++;
                    lineHeight = childHeight;
                }
                currRow++;
                currCol = 0;
                leftLeft = getPaddingLeft();
                leftTop = leftTop + lineHeight + mVerticalSpace;
                lineHeight = 0;
            } else {
                child.layout(leftLeft, leftTop, leftRightTemp, leftTop + childHeight);
                currCol++;
                leftLeft += childWidth;
                i++;
                if (childHeight > lineHeight) {
                    lineHeight = childHeight;
                }
            }
        }
    }

    /**
     * 添加标签
     *
     * @param tag               标签文字
     * @param textColor         标签的字体颜色
     * @param background        标签的背景样式
     * @param paddingLeftAndRight    标签的边距
     * @param paddingBottomAndTop    标签的边距
     */
    public void addTag(String tag, int textColor, Drawable background, int paddingLeftAndRight, int paddingBottomAndTop
    ) {
        // Each tag is a new TextView with the same padding on left and right and on top and
        // bottom; wrap_content lets onMeasure size it to its text.
        TextView textView = new TextView(getContext());
        textView.setText(tag);
        textView.setTextColor(textColor);
        textView.setBackgroundDrawable(background);
        textView.setPadding(paddingLeftAndRight, paddingBottomAndTop, paddingLeftAndRight,
                paddingBottomAndTop);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 删除全部标签
     */
    public void removeAll() {
        this.removeAllViews();
    }

}
