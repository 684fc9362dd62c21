/*
 * Shows deposit plan options in a list view, flattened from every entry of a server response, and
 * tracks which one is selected. setDaList rebuilds the flat list and resets the selection. While
 * nothing is selected, getView picks the first default-flagged option it draws and reports it,
 * with the first response entry, through the fragment callback. selectPos is shared by getView and
 * setSelectPos, so callers who change it must redraw the list to see it.
 */
package com.calvomex.gps.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.fraginterface.InterfaceUtils;
import com.calvomex.gps.bean.QryDepositVipConfig;

import java.util.ArrayList;
import java.util.List;

public class YaJInAdapter extends BaseAdapter {
	private List<QryDepositVipConfig.DepositConfig>configList = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * First element of the last non-empty list given to setDaList; it goes to the callback
	 * together with the chosen config.
	 */
	private QryDepositVipConfig.Da firstDa;
	private InterfaceUtils.FragInterface fragInterface;
	/**
	 * Index into configList of the highlighted option, or -1 while none is chosen; -1 lets getView
	 * pick a default on its own.
	 */
	private int selectPos = -1;
	public YaJInAdapter(Context context, InterfaceUtils.FragInterface fragInterface) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.fragInterface = fragInterface;
	}
	
	public QryDepositVipConfig.Da getDa1() {
		return firstDa;
	}
	
	/**
	 * Replaces the options with the deposit configs of each non-null entry, in list order. For two
	 * entries with 2 and 3 configs, the positions are 0-1 and then 2-4. It does not notify the
	 * list view, so callers must call notifyDataSetChanged afterwards.
	 */
	public void setDaList(List<QryDepositVipConfig.Da>daList){
		if(configList!=null)configList.clear();
		selectPos = -1;
		if(daList!=null&&daList.size()>0){
			firstDa = daList.get(0);
			for(QryDepositVipConfig.Da da:daList){
				if(da!=null){
					List<QryDepositVipConfig.DepositConfig> depositConfig = da.getDepositConfig();
					configList.addAll(depositConfig);
				}
			}
		}
	}
	
	public InterfaceUtils.FragInterface getFragInterface() {
		return fragInterface;
	}
	
	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}
	
	@Override
	public int getCount() {
		return configList!=null?configList.size():0;
	}
	
	@Override
	public Object getItem(int position) {
		return configList!=null?configList.get(position):"";
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pt_yajin, null);
			
			viewHolder.tv_pt_name = (TextView) convertView.findViewById(R.id.tv_pt_name);
			viewHolder.tv_pt_rm = (TextView) convertView.findViewById(R.id.tv_pt_rm);
			viewHolder.tv_pt_price = (TextView) convertView.findViewById(R.id.tv_pt_price);
			viewHolder.ll_sjyj_2 = (LinearLayout) convertView.findViewById(R.id.ll_sjyj_2);
			viewHolder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
			viewHolder.iv_payed = (ImageView) convertView.findViewById(R.id.iv_payed);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(configList!=null){
			QryDepositVipConfig.DepositConfig config = configList.get(position);
			if(config!=null){
				int isOwn = config.getIsOwn();
				int defalutSelected = config.getDefalutSelected();
				// A default-flagged row claims the selection when nothing is selected yet or it is
				// already the selected row. Setting selectPos here stops later default rows from
				// matching, but the callback fires again each time this row is redrawn.
				if(defalutSelected==1&&(selectPos==position||selectPos==-1)){
					viewHolder.ll_sjyj_2.setBackgroundColor(Color.BLUE);
					viewHolder.iv_default.setVisibility(View.VISIBLE);
					if(fragInterface!=null)fragInterface.OnResult(firstDa,config);
					selectPos = position;
				}
				if(defalutSelected==1){
					viewHolder.iv_default.setVisibility(View.VISIBLE);
				}else{
					viewHolder.iv_default.setVisibility(View.INVISIBLE);
				}
				// isOwn 1 shows the paid mark and 0 hides it.
				if(isOwn==1){
					viewHolder.iv_payed.setVisibility(View.VISIBLE);
				}else if(isOwn==0){
					viewHolder.iv_payed.setVisibility(View.INVISIBLE);
				}
				viewHolder.tv_pt_name.setText(config.getName());
				viewHolder.tv_pt_rm.setText(config.getRemark());
				viewHolder.tv_pt_price.setText("¥"+config.getPrice());
			}
		}
		
		
		// This runs after the block above, so the resource background replaces the colour set
		// there. The selected row gets the active image and every other row the inactive one,
		// which also resets recycled views.
		if(selectPos==position){
			viewHolder.ll_sjyj_2.setBackgroundResource(R.mipmap.deposit_activited);
		}else{
			viewHolder.ll_sjyj_2.setBackgroundResource(R.mipmap.deposit_no_activited);
		}
		
		
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_pt_name;
		TextView tv_pt_rm;
		TextView tv_pt_price;
		LinearLayout ll_sjyj_2;
		ImageView iv_default;
		ImageView iv_payed;
	}
}
