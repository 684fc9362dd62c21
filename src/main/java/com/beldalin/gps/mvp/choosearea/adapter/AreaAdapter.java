/*
 * Turns a list of AreaBean into rows for a list widget, showing each name and marking the row at
 * currentIndex as chosen. Callers set the data with setAreas and the chosen position with
 * setCurrentIndex; neither setter redraws, so rows change only when the adapter is next notified.
 * getView reuses rows through a ViewHolder kept in each row's tag.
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

import com.beldalin.gps.bean.AreaBean;
import com.calvomex.gps.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so every row is drawn unselected until setCurrentIndex is called.
     */
    private int currentIndex = -1;
    private List<AreaBean> areas;

    public AreaAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAreas(List<AreaBean> areas) {
        // The list is stored by reference, so later changes to it appear on the next redraw.
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions are plain list indexes; an index outside the list throws from List.get.
        return areas != null ? areas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered, and its child views are looked
        // up once and cached in the tag so the else branch needs no findViewById.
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
            AreaBean areaCityBean = areas.get(position);
            // A null entry leaves the row's text unchanged.
            if (areaCityBean != null) {
                holder.area.setText(areaCityBean.getName());
            }
        }
        // Both branches set the color and the check mark because a recycled row may still show the
        // other state; with currentIndex 2, row 2 gets blue_bg text and a visible mark, and every
        // other row gets color_666666 and an invisible one.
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
     * Caches a row's child views found at inflation so recycled rows need no new lookups.
     */
    class ViewHolder {
        TextView area;
        ImageView iv_item_checked;
        ImageView iv_item_checked_left;
        LinearLayout ll_item;
    }

}
