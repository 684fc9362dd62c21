package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Replacement for afinal's FinalBitmap: shows a picture from a URL or a file path in an ImageView,
 * through the served Glide library, with the configured loading and failure pictures.
 */
public class FinalBitmap {
    private final Context context;
    private int loadingImage;
    private int loadfailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    /** fade: whether the picture fades in. */
    public void display(ImageView imageView, String uri, boolean fade) {
        into(request(uri, fade), imageView);
    }

    /** Shows the picture scaled to width x height. */
    public void display(ImageView imageView, String uri, int width, int height, boolean fade) {
        into(request(uri, fade).override(width, height), imageView);
    }

    private DrawableRequestBuilder<String> request(String uri, boolean fade) {
        DrawableRequestBuilder<String> b = Glide.with(context).load(uri);
        if (loadingImage != 0) {
            b = b.placeholder(loadingImage);
        }
        if (loadfailImage != 0) {
            b = b.error(loadfailImage);
        }
        return fade ? b.crossFade() : b.dontAnimate();
    }

    private static void into(DrawableRequestBuilder<String> b, ImageView imageView) {
        b.into(imageView);
    }
}
