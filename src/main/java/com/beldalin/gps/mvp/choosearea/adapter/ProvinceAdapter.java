/*
 * Shows plain name strings as rows and marks the row at currentIndex with blue text, a visible
 * check and a white background, while the other rows get grey text, a hidden check and the grey_bg
 * background. setAreas and setCurrentIndex only store values, so a redraw depends on the adapter
 * being notified. Rows are recycled, with child views cached in a ViewHolder held in each row's
 * tag.
 */
package com.beldalin.gps.mvp.choosearea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 selects no row, so the whole list starts with the grey background.
     */
    private int currentIndex = -1;
    private List<String> areas;

    public ProvinceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAreas(List<String> areas) {
        // Stored by reference, not copied.
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string at the given index; out-of-range positions throw from List.get.
        return areas != null ? areas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only new rows are inflated and searched for child views; recycled rows reuse the
            // holder from their tag.
            convertView = inflater.inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder();
            holder.area = (TextView) convertView.findViewById(R.id.tempValue);
            holder.iv_item_checked = (ImageView) convertView.findViewById(R.id.iv_item_checked);
            holder.iv_item_checked_left = (ImageView) convertView.findViewById(R.id.iv_item_checked_left);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (areas != null) {
            // The string is shown as is, so a null entry sets empty text.
            holder.area.setText(areas.get(position));
        }
        // The background is set in both branches as well, because a recycled row could keep the
        // white background of a row that was selected; with currentIndex 1 only row 1 is white and
        // every other row is grey_bg.
        if (currentIndex == position) {
            holder.area.setTextColor(context.getResources().getColor(R.color.blue_bg));
            holder.iv_item_checked.setVisibility(View.VISIBLE);
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.iv_item_checked.setVisibility(View.INVISIBLE);
            holder.area.setTextColor(context.getResources().getColor(R.color.color_666666));
            holder.ll_item.setBackgroundColor(context.getResources().getColor(R.color.grey_bg));
        }

        return convertView;
    }

    /**
     * Caches one row's child views for reuse.
     */
    class ViewHolder {
        TextView area;
        ImageView iv_item_checked;
        ImageView iv_item_checked_left;
        LinearLayout ll_item;
    }

}
