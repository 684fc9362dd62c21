package com.calvomex.gps.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 指南图片的翻页适配器：第 i 页是 views 的第 i 个 ImageView，显示 pics 的第 i 张图，点击交给 OnItemClick
 */
public class LookGuidePagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ImageView> views;
    private ArrayList<Integer> pics;
    private OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClick();
    }

    public LookGuidePagerAdapter(Context context, ArrayList<ImageView> views, ArrayList<Integer> pics) {
        this.context = context;
        this.views = views;
        this.pics = pics;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(pics.get(position));
        imageView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.onItemClick();
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
