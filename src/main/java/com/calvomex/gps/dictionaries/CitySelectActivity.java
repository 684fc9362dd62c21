/*
 * Activity that shows the cities of the province given in the "pId" extra and returns the picked
 * one to its caller through setResult. When the "allPC" extra equals "allPC", a whole-province
 * entry is placed first. A tap builds a result intent holding the parent id, city id and name,
 * records ordinary picks as common cities through AreaProvinceCityUtil, and finishes. The activity
 * is registered with ActivityManager from onCreate to onDestroy and reports pause and resume to
 * the Umeng analytics agent.
 */
package com.calvomex.gps.dictionaries;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.util.ActivityManager;

import java.util.List;

/**
 * function: 城市选择页面(市)
 * 
 */
public class CitySelectActivity extends Activity {
	@BindView(R.id.city_proPanel)
	GridView gd_city;
	private Activity activity;
	private HotCityAdapter adapter;
	private Unbinder unbinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hdc_cityselect);
		ActivityManager.getScreenManager().pushActivity(CitySelectActivity.this);
		// Binding after setContentView lets ButterKnife find city_proPanel; the Unbinder is
		// released in onDestroy.
		unbinder = ButterKnife.bind(CitySelectActivity.this);
		activity = this;
		init();

	}

	/**
	 * function:初始化页面
	 */
	private void init() {

		// Any exception while loading or binding is printed and not rethrown, so the activity
		// stays open with an empty grid.
		try {
			String pId = getIntent().getStringExtra("pId");
			List<CityBean> cityList = AreaProvinceCityUtil.getCitysByProvinceId(pId);
			// 需要时在首位加入全省选项
			String allPC = getIntent().getStringExtra("allPC");
			if ("allPC".equals(allPC)) {
				// The whole-province entry uses the province id as its own id and is inserted at
				// index 0, which shifts every city down by one position.
				CityBean cb = new CityBean();
				cb.setId(getIntent().getStringExtra("pId"));
				cb.setName("全省");
				cityList.add(0, cb);
			}

			adapter = new HotCityAdapter(activity, cityList);
			gd_city.setAdapter(adapter);
			gd_city.setOnItemClickListener((parent, view, position, id) -> {
				CityBean cityBean = adapter.getList().get(position);
				Intent intent = new Intent();
				// This intent only carries the result passed to setResult; the named class is not
				// started here.
				intent.setClass(activity, ProvinceSelectActivity.class);
				intent.putExtra("pId", cityBean.getfId());
				intent.putExtra("cId", cityBean.getId());

				// Position 0 is the whole-province entry only when allPC is set; in that case the
				// pName extra is reported and nothing is stored as a common city.
				if ("allPC".equals(getIntent().getStringExtra("allPC")) && position == 0) {
					intent.putExtra("cName", getIntent().getStringExtra("pName"));
				} else {
					intent.putExtra("cName", cityBean.getName());
					// 常用地点
					AreaProvinceCityUtil.setCommonCityDatas(cityBean);
				}
				setResult(Activity.RESULT_OK, intent); // 设定结果，这个设定发到上一个Activity
				finish();
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (KeyEvent.KEYCODE_BACK == event.getAction()) {
			finish();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * function:返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on back and still lets the superclass handle the key.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unbinder stays null if onCreate failed before binding.
		if (null != unbinder) {
			unbinder.unbind();
		}
		ActivityManager.getScreenManager().popActivity(this);
	}
}
