/*
 * Supplies bitmaps to a grid of photo cells, where an add-photo icon, decoded once from resources,
 * is appended as the last cell while more pictures may still be added. The constructor and
 * setBitmaps both add that icon straight into the list they are given. getPosition points at the
 * last cell, which is where the icon sits when it is present.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvomex.gps.R;

import java.util.List;

public class DaKaGridViewAdapter extends BaseAdapter {
    private List<Bitmap> bitmaps;
    private Activity mActivity;
    private LayoutInflater inflater;
    private Bitmap bitmap;
    /**
     * Cell limit: once setBitmaps has this many cells, it stops appending the add icon.
     */
    private int picNum;

    public DaKaGridViewAdapter(Activity activity, List<Bitmap> bitmaps, int picNum) {
        super();
        mActivity = activity;
        this.bitmaps = bitmaps;
        this.picNum = picNum;
        // Kept so that setBitmaps can check whether this same icon is already in the list.
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon_addphoto_new);
        // An empty list gets the icon as its only cell. Unlike setBitmaps, this step ignores
        // picNum.
        if (getCount() == 0) {
            this.bitmaps.add(bitmap);
        }

        inflater = LayoutInflater.from(activity);
    }

    public void setBitmaps(boolean isShowAdd, List<Bitmap> bitmaps) {

        this.bitmaps = bitmaps;
        //这个地方来判断是否已经添加过这个图标
        Log.e("TANGJIAN", "getCount():" + getCount());
        Log.e("TANGJIAN", "picNum:" + picNum);
        // Appends the icon only below the limit and only once. With picNum 3, two photos become
        // three cells ending in the icon, while three photos stay three cells with no icon.
        if (getCount() < picNum && !this.bitmaps.contains(bitmap)) {
            this.bitmaps.add(bitmap);
        }

    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public int getPosition() {
        return getCount() - 1;
    }

    @Override
    public int getCount() {
        return bitmaps != null ? bitmaps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list falls back to decoding the icon again, but getCount reports 0 in that case,
        // so the grid does not normally reach this branch.
        return bitmaps != null ? bitmaps.get(position) :
                BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.icon_addphoto_new);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GViewHoler gViewHoler;
        // Inflates a cell only when no recycled view is given, and keeps its ImageView in the tag
        // so that reused cells skip findViewById.
        if (convertView == null) {
            gViewHoler = new GViewHoler();
            convertView = inflater.inflate(R.layout.daka_gridview_item, null);
            gViewHoler.img = (ImageView) convertView.findViewById(R.id.img_item);
            convertView.setTag(gViewHoler);

        } else {
            gViewHoler = (GViewHoler) convertView.getTag();
        }

        Bitmap bitmap = (Bitmap) getItem(position);
        gViewHoler.img.setImageBitmap(bitmap);
        return convertView;
    }

    private class GViewHoler {
        private ImageView img;

    }

}
