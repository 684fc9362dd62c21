package com.calvomex.gps.dictionaries;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;

import java.util.List;

/**
 * 城市网格适配器（常用城市、省下的市）
 */
class HotCityAdapter extends BaseAdapter {
	private Activity activity;
	private List<CityBean> list;

	public HotCityAdapter(Activity context, List<CityBean> list) {
		this.activity = context;
		this.list = list;
	}

	public List<CityBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.hdc_griditem, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tv_griditem);
		textView.setText(list.get(position).getName());
		convertView.findViewById(R.id.img_check).setVisibility(View.GONE);
		return convertView;
	}
}
