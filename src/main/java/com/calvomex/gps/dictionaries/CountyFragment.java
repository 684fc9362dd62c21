/*
 * Grid fragment that lists the counties of one city, given by the "cId" argument and loaded from
 * AreaProvinceCityUtil, reusing the fragment_city layout and its gd_cities grid. When the
 * "allName" argument is non-empty, cells show each bean's name1 and taps report show1; otherwise
 * cells show name and taps report show. A tap passes only the county id and that show text to the
 * CountyClickListener. A first cell reading "不限" (no limit) is drawn as a highlighted blue button.
 */
package com.calvomex.gps.dictionaries;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 县区选择 Fragment
 * 
 */
public class CountyFragment extends Fragment {
	private View fgView;
	private List<CityBean> countiesList = new ArrayList<CityBean>();
	private CountyAdapter countyAdapter;
	private MyGridView gd_cities;
	private CountyClickListener countyClickListener;
	private String allName;// 不为空时显示完整名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fgView = inflater.inflate(R.layout.fragment_city, container, false);
		// getArguments must be non-null; a missing allName key gives null, which means short names
		// and the plain show text.
		allName = getArguments().getString("allName");
		initView();
		return fgView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		String cityId = getArguments().getString("cId");
		countiesList = AreaProvinceCityUtil.getCountiesByCityId(cityId);
		countyAdapter = new CountyAdapter(getActivity(), countiesList);
		gd_cities = (MyGridView) fgView.findViewById(R.id.gd_cities);
		gd_cities.setAdapter(countyAdapter);
		gd_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Looks up the bean by grid position in the adapter's list, which is the same list
				// loaded in initView.
				CityBean cityBean = countyAdapter.getList().get(position);
				String content = cityBean.getName();
				String show = cityBean.getShow();

				if (!TextUtils.isEmpty(allName)) {
					content = cityBean.getName1();
					show = cityBean.getShow1();
				}

				// setCountyClickListener must be called before any tap, because the listener is
				// invoked here directly.
				countyClickListener.onCountyClick(cityBean.getId(), show);
			}
		});

	}

	public void setCountyClickListener(CountyClickListener countyClickListener) {
		this.countyClickListener = countyClickListener;
	}

	class CountyAdapter extends BaseAdapter {
		Activity activity;
		private List<CityBean> list;

		public CountyAdapter(Activity context, List<CityBean> cityList) {
			activity = context;
			list = cityList;
		}

		public List<CityBean> getList() {
			return list;
		}

		public void setList(List<CityBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View contentView, ViewGroup arg2) {
			if (contentView == null) {
				contentView = activity.getLayoutInflater().inflate(R.layout.hdc_griditem, null);
			}
			TextView textView = (TextView) contentView.findViewById(R.id.tv_griditem);
			String content = list.get(arg0).getName();
			if (!TextUtils.isEmpty(allName)) {
				content = list.get(arg0).getName1();
			}

			textView.setText(content);

			// Compares the text already set on the view, so it matches only when the first entry's
			// displayed name is exactly "不限".
			if ("不限".equals(textView.getText()) && arg0 == 0) {
				textView.setBackgroundResource(R.drawable.btn_blue);
				textView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				// The reset is needed because cells are recycled; without it, a reused cell would
				// keep the blue style from the first position.
				textView.setBackgroundResource(R.drawable.grid_selector);
				textView.setTextColor(getResources().getColor(R.color.black_text));
			}

			return contentView;
		}

	}

	public interface CountyClickListener {
		void onCountyClick(String textId, String content);
	}
}
