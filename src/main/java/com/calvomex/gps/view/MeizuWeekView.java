/*
 * Draws a week row for a calendar built on the haibin CalendarView WeekView. A selected day gets a
 * filled circle and its number. A day with a scheme gets an icon chosen by its scheme color, and
 * any other day gets a light-gray disc behind its number. onPreviewHook prepares the radius and
 * paints that the draw callbacks use.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.calvomex.gps.R;
import com.calvomex.gps.util.LogUtil;

public class MeizuWeekView extends WeekView {
    private Paint mDefaultBgPaint = new Paint();
    /**
     * 圆点半径
     */
    private int mRadius;
    private Bitmap bitmap;
    private Paint mBitPaint = new Paint();

    public MeizuWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer math divides before doubling: for a 52 by 60 cell, 52 / 5 = 10, then 10 * 2 =
        // 20.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mDefaultBgPaint.setColor(0xFFF2F2F2);
        mDefaultBgPaint.setAntiAlias(true);
        mDefaultBgPaint.setStyle(Paint.Style.FILL);
        mBitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBitPaint.setFilterBitmap(true);
        mBitPaint.setDither(true);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        LogUtil.printd("tag-----", calendar.getSchemeColor() + "----" + calendar.getScheme());
        // A scheme color of 0 picks the coin icon, and any other color picks the gift icon; the
        // bitmap is decoded again on every scheme draw.
        if (calendar.getSchemeColor() == 0) {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_sign_coin);
        } else {
            bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon_gift);
        }
        // Subtracts half the bitmap size so the icon is centered on the cell.
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, cy - bitmap.getHeight() / 2f, mBitPaint);


    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (!hasScheme) {
            // Reached only for unselected days without a scheme; an unselected scheme day draws no
            // number, only its icon.
            mDefaultBgPaint.setColor(0xFFF2F2F2);
            canvas.drawCircle(cx, mItemHeight / 2, mRadius, mDefaultBgPaint);
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

}
