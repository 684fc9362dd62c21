/*
 * Draws a camera viewfinder overlay: a mask colour outside a rectangle shaped like an ID card,
 * plus blue corner brackets. All geometry is computed once in the constructor from the display
 * size, so the view assumes it spans the full display width and that its context is an Activity.
 * onDraw paints the mask first and the brackets after it. The getters expose the same pixel bounds
 * to other code.
 */
package com.calvomex.gps.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.calvomex.gps.R;

public class CameraTopRectView extends View {

    private static final float TOP_BAR_HEIGHT = 30f;
    private static final float BOTTOM_BTN_HEIGHT = 30f;
    private static final float LEFT_PADDING = 20f;
    private static final float RIGHT_PADDING = 20f;

    private static final float LINE_WIDTH = 10f;
    private int viewWidth,viewHeight;//展示高宽
    private int panelWidth,panelHeght;//绘制高宽
    private int rectWidth,rectHeght;//拍摄取景框
    private int rectTop, rectBottom;
    private int rectLeft, rectRight;
    private Paint paint;

    private int lineLen;
    private Paint linePaint;

    public CameraTopRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This cast throws ClassCastException if the view is inflated with a context that is not
        // an Activity.
        Activity activity = (Activity)context;
        panelWidth = DensityUtils.getDisplayWidth(activity);
        panelHeght = DensityUtils.getDisplayHeight(activity);

        // Subtracts the 60 dp of top and bottom bars from the display height.
        viewHeight = panelHeght-DensityUtils.dip2px(activity,TOP_BAR_HEIGHT+BOTTOM_BTN_HEIGHT);
        viewWidth = panelWidth;

        rectWidth = viewWidth - DensityUtils.dip2px(activity,(LEFT_PADDING+RIGHT_PADDING));
        // The width-to-height ratio is 85.6 to 54. Example: a 1080 px display at density 3 has 120
        // px of padding, so rectWidth is 960 and rectHeght is 51840 / 85.6 = 605.6, truncated to
        // 605.
        rectHeght = (int)(rectWidth*54/85.6);

        //身份证长宽比54/85.6
        rectTop = (viewHeight-rectHeght)/4;
        // rectTop above places the frame a quarter of the spare height from the top, not in the
        // centre. rectLeft centres the frame horizontally, which equals the left padding.
        rectLeft = (viewWidth-rectWidth)/2;

        rectBottom = rectTop + rectHeght;
        rectRight = rectLeft + rectWidth;

        // Each bracket arm is one eighth of the display width, e.g. 135 px on a 1080 px display.
        lineLen = panelWidth/8;

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.BLUE);
        linePaint.setStyle(Paint.Style.STROKE);
        // A 10 px stroke in pixels, not dp, centred on each line, so half of it extends outside
        // the frame.
        linePaint.setStrokeWidth(LINE_WIDTH);
        linePaint.setAlpha(255);

    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // The mask is drawn first so the brackets appear on top of it.
        drawCover(canvas);
        drawLines(canvas);
    }

    /**
     * Each corner gets one horizontal and one vertical segment of lineLen, starting from that
     * corner.
     */
    private void drawLines(Canvas canvas) {

        //上方两角
        canvas.drawLine(rectLeft,rectTop,rectLeft+lineLen,rectTop,linePaint);
        canvas.drawLine(rectRight-lineLen,rectTop,rectRight,rectTop,linePaint);
        canvas.drawLine(rectLeft,rectTop,rectLeft,rectTop+lineLen,linePaint);
        canvas.drawLine(rectRight,rectTop,rectRight,rectTop+lineLen,linePaint);
        //下方两角
        canvas.drawLine(rectLeft,rectBottom,rectLeft+lineLen,rectBottom,linePaint);
        canvas.drawLine(rectRight-lineLen,rectBottom,rectRight,rectBottom,linePaint);
        canvas.drawLine(rectLeft,rectBottom-lineLen,rectLeft,rectBottom,linePaint);
        canvas.drawLine(rectRight,rectBottom-lineLen,rectRight,rectBottom,linePaint);

    }

    /**
     * 遮住四个方向
     * @param canvas 绘制用的画布
     */
    private void drawCover(Canvas canvas) {
        // Uses the canvas size instead of viewWidth and viewHeight, so the mask fills whatever
        // area the view actually has.
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int maskColor = this.getResources().getColor(R.color.viewfinder_mask);
        // The four strips leave clear only the rectangle from rectLeft to rectRight and from
        // rectTop to rectBottom; the +1 offsets start the right and bottom strips one pixel past
        // those edges.
        paint.setColor(maskColor);

        // 画扫描框外部上方阴影表面

        canvas.drawRect(0, 0, width, rectTop, paint);
        // 画扫描框左边阴影表面
        canvas.drawRect(0, rectTop, rectLeft, rectBottom+1, paint);
        // 画扫描框右边阴影表面
        canvas.drawRect(rectRight+1, rectTop, width, rectBottom+1, paint);
        // 画扫描框下面阴影表面
        canvas.drawRect(0, rectBottom+1, width, height, paint);



    }

    /**
     * These getters return the constructor's values in pixels, relative to this view's top-left
     * corner.
     */
    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getRectRight() {
        return rectRight;
    }

    public int getRectBottom() {
        return rectBottom;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }
}
