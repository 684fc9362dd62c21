package com.cl.picture_selector.loader;

import android.widget.ImageView;

/** Replacement for the picture selector's ImageLoader: how the picker shows a picture file in a cell. */
public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}
