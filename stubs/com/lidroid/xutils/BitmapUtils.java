package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Replacement for xutils' BitmapUtils: shows a picture from a URL or a file path in an ImageView,
 * through the served Glide library (which also turns pictures by their EXIF orientation), with the
 * configured loading and failure pictures and caches.
 */
public class BitmapUtils {
    private final Context context;
    private int loadingImage;
    private int loadFailedImage;
    private boolean diskCache = true;
    private boolean memoryCache = true;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCache = enabled;
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCache = enabled;
        return this;
    }

    public void display(ImageView container, String uri) {
        DrawableRequestBuilder<String> b = Glide.with(context).load(uri)
                .diskCacheStrategy(diskCache ? DiskCacheStrategy.RESULT : DiskCacheStrategy.NONE)
                .skipMemoryCache(!memoryCache);
        if (loadingImage != 0) {
            b = b.placeholder(loadingImage);
        }
        if (loadFailedImage != 0) {
            b = b.error(loadFailedImage);
        }
        b.into(container);
    }
}
