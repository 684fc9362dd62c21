/*
 * Feeds the district ListView from a list of AreaBean, inflating item_address rows and caching
 * their views in a ViewHolder stored as the row tag. The row at currentIndex is drawn with blue
 * text and a visible check icon; all other rows get grey text and a hidden icon. The setters only
 * store values, so the caller must call notifyDataSetChanged for the list to redraw.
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
import com.calvomex.gps.bean.AreaBean;

import java.util.List;

/**
 *
 * 区县数据 adapter
 *
 */
public class AreaAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AreaBean> areas;
    /**
     * -1 matches no position, so no row is highlighted until a district is chosen.
     */
    private int currentIndex=-1;

    public AreaAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setAreas(List<AreaBean> areas) {
        this.areas = areas;
    }


    @Override
    public int getCount() {
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string instead of a bean when no list has been set.
        return areas != null ? areas.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a new row; otherwise the recycled row's holder is read back
        // from its tag.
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

        AreaBean areaBean=null;
        if(null != areas) {
            areaBean = areas.get(position);
            if(null != areaBean){
                holder.area.setText(areaBean.getName());
            }
        }
        // Both branches set color and icon visibility because a recycled row may still show the
        // previous row's highlight.
        if(currentIndex == position) {
            holder.area.setTextColor(context.getResources().getColor(R.color.blue_bg));
            holder.iv_item_checked.setVisibility(View.VISIBLE);
        } else {
            holder.iv_item_checked.setVisibility(View.INVISIBLE);
            holder.area.setTextColor(context.getResources().getColor(R.color.color_666666));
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
