/*
 * Backs a selectable list of filter conditions whose items may be CarModel, CarModel1 or any other
 * object, which is shown through toString. CarModel rows also show their checked state through
 * text colour, background and a flag icon. Other plain values are treated as distances and get the
 * 米 suffix when they are short. setList swaps the data and refreshes at once, while the
 * constructor's list is shown as given.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CarModel1;

import java.util.ArrayList;

public class GrabConditionsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<?> list;

    public GrabConditionsAdapter(Activity activity, ArrayList<?> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public ArrayList<?> getList() {
        return list;
    }

    public void setList(ArrayList<?> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * No holder is kept, so both child views are looked up on every call; a recycled view is
     * reused only to save inflation.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.conditions_item, null);
        }
        TextView tvSpinnerItemName = (TextView) view.findViewById(R.id.tv_spinner_item_name);
        ImageView iv_con_flag = (ImageView) view.findViewById(R.id.iv_con_flag);

        // The checked and unchecked branches each set text colour, background and flag visibility,
        // so a recycled CarModel row shows only its own state.
        if (list.get(position) instanceof CarModel) {
            tvSpinnerItemName.setText(((CarModel) list.get(position)).getName());
            if (((CarModel) list.get(position)).isChecked()) {
                tvSpinnerItemName.setTextColor(activity.getResources().getColor(R.color.color_36a1df));
                tvSpinnerItemName.setBackground(activity.getResources().getDrawable(R.drawable.bg_condition_selected));
                iv_con_flag.setVisibility(View.VISIBLE);
            } else {
                tvSpinnerItemName.setTextColor(activity.getResources().getColor(R.color.color_999999));
                tvSpinnerItemName.setBackground(activity.getResources().getDrawable(R.drawable.bg_condition_unselected));
                iv_con_flag.setVisibility(View.GONE);
            }
        } else if (list.get(position) instanceof CarModel1) {

            tvSpinnerItemName.setText(((CarModel1) list.get(position)).getName());
        } else {
            // Strings longer than four characters, and the value 不限, are shown as they are;
            // shorter ones get 米 appended. So 500 shows as 500米, while 10000, which is five
            // characters long, stays 10000.
            if (list.get(position).toString().length() > 4) {
                tvSpinnerItemName.setText(list.get(position).toString());
            } else {
                String temp = list.get(position).toString();
                if ("不限".equals(temp)) {
                    tvSpinnerItemName.setText(list.get(position).toString());
                } else {
                    tvSpinnerItemName.setText(list.get(position).toString() + "米");

                }
            }
        }
        return view;
    }
}
