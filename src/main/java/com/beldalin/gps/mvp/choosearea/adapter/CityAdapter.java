/*
 * Feeds a list widget with one row per AreaCityBean, showing its name and highlighting the single
 * row whose position equals currentIndex. Data and selection come in through setAreas and
 * setCurrentIndex, which only store values; rows change when the adapter is next notified. Rows
 * are recycled, with their child views cached in a ViewHolder stored as the row's tag.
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

import com.beldalin.gps.bean.AreaCityBean;
import com.calvomex.gps.R;

import java.util.List;

public class CityAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at -1, which no position matches, so nothing is highlighted until a selection is set.
     */
    private int currentIndex = -1;
    private List<AreaCityBean> areas;

    public CityAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAreas(List<AreaCityBean> areas) {
        // Kept by reference; edits to the caller's list show on the next redraw.
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes the list directly, so an out-of-range position throws from
        // List.get.
        return areas != null ? areas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four findViewById lookups happen only for a new row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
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
            AreaCityBean areaCityBean = areas.get(position);
            // A null bean skips setText, so the row keeps its earlier text.
            if (areaCityBean != null) {
                holder.area.setText(areaCityBean.getName());
            }
        }
        // Each row is reset either way because the view may be recycled; with currentIndex 0 only
        // row 0 gets blue_bg text and a visible mark, and all others go to color_666666 with the
        // mark hidden.
        if (currentIndex == position) {
            holder.area.setTextColor(context.getResources().getColor(R.color.blue_bg));
            holder.iv_item_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_checked.setVisibility(View.INVISIBLE);
            holder.area.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        return convertView;
    }

    /**
     * Holds the child views of one row so getView can reuse them.
     */
    class ViewHolder {
        TextView area;
        ImageView iv_item_checked;
        ImageView iv_item_checked_left;
        LinearLayout ll_item;
    }

}
