package com.calvomex.gps.etms.chooseimageview;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.BitmapUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片的网格：a tap selects or clears a picture, up to one (only == 1) or five.
 */
public class ImageGridAdapter extends BaseAdapter {

    public interface TextCallback {
        void onListen(int count);
    }

    private final Activity act;
    private final List<ImageItem> dataList;
    private final Handler mHandler;
    private final int only;
    private final Map<String, String> map = new LinkedHashMap<String, String>();
    private TextCallback textcallback;
    private int selectTotal = 0;

    public ImageGridAdapter(Activity act, List<ImageItem> list, Handler mHandler, int only) {
        this.act = act;
        this.dataList = list;
        this.mHandler = mHandler;
        this.only = only;
    }

    public void setTextCallback(TextCallback listener) {
        textcallback = listener;
    }

    /** the selected pictures, path by path */
    public Map<String, String> getMap() {
        return map;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = act.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
        }
        final ImageItem item = dataList.get(position);
        ImageView iv = (ImageView) convertView.findViewById(R.id.image);
        final ImageView selected = (ImageView) convertView.findViewById(R.id.isselected);
        iv.setImageBitmap(BitmapUtil.getBitmap(item.imagePath, 200, 200));
        selected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int max = only == 1 ? 1 : 5;
                if (!item.isSelected && selectTotal >= max) {
                    if (only == 1) {
                        if (textcallback != null) textcallback.onListen(selectTotal + 1);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                    return;
                }
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    selectTotal++;
                    map.put(item.imagePath, item.imagePath);
                } else {
                    selectTotal--;
                    map.remove(item.imagePath);
                }
                selected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
                if (textcallback != null) textcallback.onListen(selectTotal);
            }
        });
        return convertView;
    }
}
