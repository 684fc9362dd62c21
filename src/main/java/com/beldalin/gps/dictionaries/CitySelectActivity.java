/*
 * Shows a grid of the cities in the province whose id arrives in the "pId" extra, and returns the
 * tapped city to the caller as an activity result. loadCities builds the list from CityDictionary,
 * can put a whole-province entry first, and routes grid taps to onCityItemClick, which fills the
 * result Intent and finishes. A touch outside the window or the back key closes the screen without
 * setting a result. The activity is added to ActivityStack in onCreate and removed in onDestroy,
 * where the view bindings are also released.
 */
package com.beldalin.gps.dictionaries;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.util.ActivityStack;
import com.calvomex.gps.R;

import java.util.List;

/**
 * 类描述：选择城市界面
 */
public class CitySelectActivity extends Activity {


	/**
	 * Set by ButterKnife.bind in onCreate and released in onDestroy; gd_city is null until then.
	 */
	private Unbinder unbinder;
	@BindView(R.id.city_proPanel)
	GridView gd_city;
	private Activity activity;
	private CityAdapter2 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收窗口外部的触摸事件，点击外部时关闭页面
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// requestWindowFeature must run before setContentView, or Android throws at runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //不显示程序的标题栏
		setContentView(R.layout.hdc_cityselect);
		com.h.a.b_2.c(this);
		ActivityStack.getInstance().addActivity(this);
		// Binding must follow setContentView so that R.id.city_proPanel exists, and it must
		// precede loadCities, which uses gd_city.
		unbinder = ButterKnife.bind(this);
		activity = this;
		loadCities();
	}


	/**
	 * 功能描述：加在城市列表
	 */
	private void loadCities() {
		try {
			List<CityBean> cities = CityDictionary.getCities(getIntent().getStringExtra("pId"));
			// Only when the "allPC" extra equals "allPC": a made-up entry with the province id and
			// the name "全省" goes in at index 0, ahead of the real cities.
			if ("allPC".equals(getIntent().getStringExtra("allPC"))){
				CityBean allPC = new CityBean();
				allPC.setId(getIntent().getStringExtra("pId"));
				allPC.setName("全省");
				cities.add(0, allPC);
			}
			adapter = new CityAdapter2(activity, cities);
			gd_city.setAdapter(adapter);
			gd_city.setOnItemClickListener((parent, view, position, id) ->{
				onCityItemClick(parent, view, position, id);;
			});
		} catch (Exception e) {
				// On any failure the grid keeps no adapter and shows nothing; the user can still
				// close the window.
				e.printStackTrace();
		}
	}
	/**
	 * 列表点击
	 */
	private void onCityItemClick(AdapterView l, View v, int position, long id) {
		// The position indexes the adapter's list, so with "allPC" set, position 0 is the made-up
		// province entry.
		CityBean cityBean = (CityBean) adapter.getList().get(position);
		Intent intent = new Intent();
		intent.setClass(activity, ProvinceSelectActivity.class);
		intent.putExtra("pId", cityBean.getfId());
		intent.putExtra("cId", cityBean.getId());
		// The whole-province entry takes its name from the "pName" extra and is not saved as the
		// selected city; real cities are saved.
		if ("allPC".equals(getIntent().getStringExtra("allPC"))&& position == 0){
			intent.putExtra("cName", getIntent().getStringExtra("pName"));
		}else {
			intent.putExtra("cName", cityBean.getName());
			CityDictionary.saveSelectedCity(cityBean);
		}
		setResult(RESULT_OK, intent);
		finish();
		return;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives only because FLAG_WATCH_OUTSIDE_TOUCH was set in onCreate.
		if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听到返回按钮点击事件
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The method does not return early, so the key event still reaches super.onKeyDown.
			finish();// 关闭页面
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.h.a.b_2.b("CitiSelectActivity");
        com.h.a.b_2.a(this);
	}

	protected void onResume() {
        super.onResume();
        com.h.a.b_2.a("CitiSelectActivity");
        com.h.a.b_2.b(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

}
