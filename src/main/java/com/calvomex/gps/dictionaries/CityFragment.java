/*
 * Grid fragment that lists the cities of one province for a selection flow. onCreateView reads the
 * "allName" and "pId" arguments, loads the cities from AreaProvinceCityUtil and binds them to a
 * CityAdapter. A tap looks up the tapped CityBean in the adapter's list and reports its id,
 * display name, parent id and show text to the CityClickListener. When allName is non-empty, both
 * the grid and the reported name use the bean's name1 instead of its name.
 */
package com.calvomex.gps.dictionaries;

import android.app.Activity;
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
 * function: 城市选择 Fragment(市)
 * 
 */
public class CityFragment extends Fragment {
	private View fgView;
	private List<CityBean> citiesList = new ArrayList<CityBean>();
	private CityAdapter cityAdapter;
	private MyGridView gd_cities;
	private CityClickListener cityClickListener;
	private String allName;// 不为空时显示完整名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fgView = inflater.inflate(R.layout.fragment_city, container, false);
		// getArguments must be non-null, so the fragment has to be created with an arguments
		// bundle; a missing allName key gives null, which means short names.
		allName = getArguments().getString("allName");
		initView();
		return fgView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		String provinceId = getArguments().getString("pId");
		// Replaces the initial empty list; the adapter holds this same list object.
		citiesList = AreaProvinceCityUtil.getCitysByProvinceId(provinceId);
		cityAdapter = new CityAdapter(getActivity(), citiesList);
		gd_cities = (MyGridView) fgView.findViewById(R.id.gd_cities);
		gd_cities.setAdapter(cityAdapter);
		gd_cities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				CityBean cityBean = cityAdapter.getList().get(position);
				String content = cityBean.getName();
				String show = cityBean.getShow();
				if (!TextUtils.isEmpty(allName)) {
					content = cityBean.getName1();
				}

				// setCityClickListener must be called before any tap, because the listener is
				// invoked here directly.
				cityClickListener.onCityClick(cityBean.getId(), content , cityBean.getfId(), show);
			}
		});

	}

	public void setCityClickListener(CityClickListener cityClickListener) {
		this.cityClickListener = cityClickListener;
	}

	class CityAdapter extends BaseAdapter {
		Activity activity;
		private List<CityBean> list;

		public CityAdapter(Activity context, List<CityBean> cityList) {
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
			// Uses the position as the id, so ids stay stable only while the list is unchanged.
			return arg0;
		}

		@Override
		public View getView(int arg0, View contentView, ViewGroup arg2) {
			// Reuses the recycled cell when one is passed in; the text is set again on every call,
			// so a reused cell never keeps an old name.
			if (contentView == null) {
				contentView = activity.getLayoutInflater().inflate(R.layout.hdc_griditem, null);
			}
			TextView tv_travelmode = (TextView) contentView.findViewById(R.id.tv_griditem);
			String content = list.get(arg0).getName();
			if (!TextUtils.isEmpty(allName)) {
				content = list.get(arg0).getName1();
			}

			tv_travelmode.setText(content);
			return contentView;
		}

	}

	public interface CityClickListener {
		void onCityClick(String cId, String cityName, String cityFid, String nameUi);
	}
}
