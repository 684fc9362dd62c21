package com.calvomex.gps.motocade;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.TeamInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the fleet lists: company name, its lines and its order count; a tap opens the company's detail.
 */
public class MotocadeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TeamInfoBean.DaBean> mData;

	public MotocadeAdapter(Context context, List<TeamInfoBean.DaBean> data, int type) {
		mContext = context;
		mData = data == null ? new ArrayList<TeamInfoBean.DaBean>() : data;
	}

	public void setData(List<TeamInfoBean.DaBean> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void addData(List<TeamInfoBean.DaBean> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mData.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.motocade_item, parent, false);
		}
		final TeamInfoBean.DaBean bean = mData.get(position);
		((TextView) convertView.findViewById(R.id.tv_motocade_name)).setText(bean.getCmpName());
		((TextView) convertView.findViewById(R.id.tv_motocade_lines)).setText(bean.getCmLines());
		((TextView) convertView.findViewById(R.id.tv_motocade_count)).setText(bean.getONum());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(mContext, TeamDetailActivity.class)
						.putExtra("corpId", bean.getCmpId())
						.putExtra("intenType", "RecrTeam"));
			}
		});
		return convertView;
	}
}
