/*
 * Plays an animated image decoded with android.graphics.Movie and redraws itself continuously. The
 * attribute constructor loads the raw resource named by a gif_src attribute, or picks one of two
 * built-in animations when none is given. onMeasure fits the movie to the available width and
 * records the scale that onDraw applies.
 */
package com.beldalin.gps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.calvomex.gps.R;

public class MyGifView extends View {
    private Movie movie;
    private long startTime;

    private Context context;

    public MyGifView(Context context) {
        super(context);
        this.context = context;
    }

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // gif_src is read without a namespace; 0 means the attribute is absent.
        int movieId = 0;
        movieId = attrs.getAttributeResourceValue(null, "gif_src", 0);
        int[] ids = new int[]{R.raw.looking_amin1, R.raw.looking_amin2};
        // Math.random is below 1, so this is 0 or 1 and always a valid index into ids.
        int ranN = (int) (Math.random() * 2);

        if (movieId == 0) {
            movieId = ids[ranN];
        }
        movie = Movie.decodeStream(getResources().openRawResource(movieId));
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    /**
     * Set by onMeasure and applied in onDraw; it stays 1 when the movie fits.
     */
    private float scale = 1f;

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();// 开机以来的毫秒数
        // The first drawn frame fixes the start; later frames use elapsed time modulo the movie's
        // duration, so playback loops.
        if (startTime == 0) {
            startTime = now;
        }

        if (movie != null) {
            canvas.scale(scale, scale);
            int duration = movie.duration();
            int relTime = (int) ((now - startTime) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            // Requests another draw at once, keeping the animation moving for as long as the view
            // is drawn.
            invalidate();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieW = movie.width();
            int movieH = movie.height();
            int maxW = MeasureSpec.getSize(widthMeasureSpec);
            int maxH = MeasureSpec.getSize(heightMeasureSpec);
            float scaleW = (float) movieW / (float) maxW;
            float scaleH = (float) movieH / (float) maxH;
            Math.max(scaleW, scaleH);
            // shrink to the available width when the movie is wider
            if (scaleW > 1f) {
                // Example: a 400 px wide movie in 300 px gives scaleW 1.333 and scale 0.75, so it
                // measures 300 px wide and three quarters of its height.
                scale = 1f / scaleW;
                int realW = (int) (movieW * scale);
                int realH = (int) (movieH * scale);
                setMeasuredDimension(realW, realH);
            } else {
                setMeasuredDimension(movieW, movieH);
            }
        } else {
            // Without a movie, as after the one-argument constructor, the view takes its suggested
            // minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }
}
