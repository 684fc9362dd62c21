package com.calvomex.gps.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cl.picture_selector.loader.ImageLoader;

import java.io.File;

/**
 * The picture picker shows its pictures through Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext()).load(new File(imagePath)).centerCrop().into(imageView);
    }
}
