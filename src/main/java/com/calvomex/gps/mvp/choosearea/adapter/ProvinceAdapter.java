/*
 * Feeds the province ListView from a list of province name strings, inflating item_address rows
 * with a ViewHolder kept in the row tag. The row at currentIndex gets blue text, a visible check
 * icon and a white background; the others get grey text, a hidden icon and the grey_bg background,
 * so the selected province stands out from the column. Setters only store values, and the activity
 * calls notifyDataSetChanged after changing them.
 */
package com.calvomex.gps.mvp.choosearea.adapter;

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

/**
 *省级数据 adapter
 */

public class ProvinceAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<String> areas;
    /**
     * -1 leaves every row unselected until the activity sets a position.
     */
    private int currentIndex=-1;

    public ProvinceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAreas(List<String> areas) {
        this.areas = areas;
    }


    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string when no list has been set.
        return areas != null ? areas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates a new row only when none is recycled; otherwise the holder is read from the
        // row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, parent, false);
            holder = new ViewHolder();
            holder.area =  (TextView) convertView.findViewById(R.id.tempValue);
            holder.iv_item_checked = (ImageView) convertView.findViewById(R.id.iv_item_checked);
            holder.iv_item_checked_left = (ImageView) convertView.findViewById(R.id.iv_item_checked_left);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if(null != areas) {
            String areaName = areas.get(position);
            holder.area.setText(areaName);
        }
        // Text color, icon and background are all reset in both branches, since a recycled row may
        // carry another position's state.
        if(currentIndex == position) {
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

    class ViewHolder {
        TextView area;
        ImageView iv_item_checked;
        ImageView iv_item_checked_left;
        LinearLayout ll_item;
    }
}
