/*
 * Plays an animated GIF through android.graphics.Movie. onDraw picks the frame from the time
 * elapsed since the first draw and keeps invalidating to animate. onMeasure shrinks the drawing to
 * fit the available width. The XML constructor loads the resource named by a gif_src attribute or,
 * when that is absent, one of two raw animations chosen at random.
 */
package com.calvomex.gps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.calvomex.gps.R;

import java.io.InputStream;

public class MyGifView extends View {
    private Context mContext;
    private Movie movie;
    private long movieStart;
    private float mScale=1f;
    public MyGifView(Context context) {
        super(context);
        mContext = context;
    }



    public MyGifView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        mContext = context;
        // Read with a null namespace, so gif_src is a plain unprefixed attribute; 0 means it is
        // absent.
        int resourceId = attributeSet.getAttributeResourceValue(null,"gif_src",0);
        int[] aminId=new int[]{R.raw.looking_amin1,R.raw.looking_amin2};
        // Math.random() is always below 1, so the index is 0 or 1.
        int index= (int) (Math.random() * 2);
        if(resourceId==0){
            resourceId = aminId[index];
        }
        InputStream inputStream = getResources().openRawResource(resourceId);
        movie = Movie.decodeStream(inputStream);
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = curTime;
        }

        if (movie != null) {
            canvas.scale(mScale,mScale);
            int duraction = movie.duration();
            // 求出重复电影的相对时间点
            int relTime = duraction == 0 ? 0 : (int) ((curTime - movieStart) % duraction);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            // Requests another draw right away, which keeps the animation running as long as the
            // view is drawn.
            invalidate();

        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

            float scaleWidth = ((float) movieWidth) / measureWidth;
            float scaleHeight = ((float) movieHeight) / measureHeight;
            float scale = Math.max(scaleWidth, scaleHeight);
            // 宽度超出时按宽度比例缩小
           if(scaleWidth>1){
               mScale=1/scaleWidth;
               int tempW = (int) (movieWidth * mScale);
               int tempH = (int) (movieHeight * mScale);
               setMeasuredDimension(tempW,tempH);

           }else{
               setMeasuredDimension(movieWidth, movieHeight);
           }
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight()); //系统方法
        }
    }
}
