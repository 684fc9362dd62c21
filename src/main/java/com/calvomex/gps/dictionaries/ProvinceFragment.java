package com.calvomex.gps.dictionaries;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 城市选择 Fragment(省)
 */
public class ProvinceFragment extends Fragment {
	private List<CityBean> provinceList = new ArrayList<CityBean>();
	private ProvinceClickListener provinceClickListener;
	private String allName;// 不为空时显示完整名称

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fgView = inflater.inflate(R.layout.fragment_city, container, false);
		allName = getArguments().getString("allName");
		provinceList = AreaProvinceCityUtil.getCitysByProvinceId("0");
		List<String> names = new ArrayList<>();
		for (CityBean bean : provinceList) {
			names.add(TextUtils.isEmpty(allName) ? bean.getName() : bean.getName1());
		}
		MyGridView gd_cities = (MyGridView) fgView.findViewById(R.id.gd_cities);
		gd_cities.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.hdc_griditem, R.id.tv_griditem, names));
		gd_cities.setOnItemClickListener((adapterView, view, position, l) ->
				provinceClickListener.onProvinceClick(provinceList.get(position).getId(), names.get(position)));
		return fgView;
	}

	public void setProvinceClickListener(ProvinceClickListener provinceClickListener) {
		this.provinceClickListener = provinceClickListener;
	}

	public interface ProvinceClickListener {
		void onProvinceClick(String id, String name);
	}
}
