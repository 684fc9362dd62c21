/*
 * Runs a three-step region picker, province to city to county, inside fl_content and returns the
 * chosen region's id and name as an activity result. The field level (1–3) marks the current step.
 * Tab clicks in onClick and the fragment callbacks change level and call switchFragment, which
 * builds a new fragment from the ids gathered so far and recolours the tabs. Picking a province
 * moves on to cities. Picking a city finishes at once when CityDictionary has no counties for it,
 * and otherwise moves on to counties. Picking a county finishes. onCreate loads the raw counties
 * resource into the static countiesData before the first fragment is shown.
 */
package com.beldalin.gps.dictionaries;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 类描述：选择县区
 */
public class CountySelectActivity extends AppCompatActivity
		implements View.OnClickListener, CityFragment.OnCitySelectListener,
		CountyFragment.OnCountySelectListener, ProvinceFragment.OnProvinceSelectListener {

	@BindView(R.id.tv_back)
	TextView tv_back;
	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.tv_province)
	TextView tv_province;
	@BindView(R.id.tv_city)
	TextView tv_city;
	@BindView(R.id.tv_county)
	TextView tv_county;
	@BindView(R.id.fl_content)
	FrameLayout fl_content;
	private Unbinder unbinder;
	/**
	 * Starts at 0, so the first tv_province click from initViews passes the "same step" guard in
	 * onClick.
	 */
	private int level;
	/**
	 * Passed unchanged to every fragment in its arguments.
	 */
	private String allName ;//所有地址名称
	private String provinceId ;
	private String provinceName ;
	private String cityId ;
	private String cityName ;
	private String countyId ;
	private String countyName ;
	private FragmentManager fragmentManager;

	private ProvinceFragment provinceFragment;
	private CityFragment cityFragment;
	private CountyFragment countyFragment;
	/**
	 * Static, so it is replaced each time this activity is created and can be read without an
	 * instance.
	 */
	public static String countiesData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.hdc_countyselect, null));
		StatusBarUtil.Companion.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
		unbinder = ButterKnife.bind(this);
		allName = getIntent().getStringExtra("allName");
		ActivityStack.getInstance().addActivity(this);
		// Read before initViews, so it is already filled when the first fragment is created.
		countiesData = readStream(getResources().openRawResource(R.raw.counties));
		initViews();
	}

	private void initViews() {
		String title = getIntent().getStringExtra("title");
		if(!TextUtils.isEmpty(title)){
			tv_title.setText(title);
		}else {
			tv_title.setText("选择省市区");
		}
		tv_back.setOnClickListener(this);
		tv_province.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		tv_county.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
		// Goes through onClick with level 0, which sets level to 1 and shows the province
		// fragment.
		tv_province.performClick();
	}

	/**
	 * 功能描述：切换碎片
	 */
	private void switchFragment() {
		// Each call creates a new fragment, and the field for that step is overwritten.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		// A level outside 1–3 adds no fragment, but the tab colours are still updated below.
		switch (level) {
		case 1: //省
			provinceFragment = new ProvinceFragment();
			provinceFragment.setOnProvinceSelectListener(this);
			bundle.putString("allName", allName);
			provinceFragment.setArguments(bundle);
			transaction.b(R.id.fl_content, provinceFragment);
			break;
		case 2: //市
			cityFragment = new CityFragment();
			bundle.putString("pId", provinceId);
			bundle.putString("allName", allName);
			cityFragment.setArguments(bundle);
			cityFragment.setOnCitySelectListener(this);
			transaction.b(R.id.fl_content, cityFragment);
			break;
		case 3: //县
			countyFragment = new CountyFragment();
			bundle.putString("cId", cityId);
			bundle.putString("allName", allName);
			countyFragment.setArguments(bundle);
			countyFragment.setOnCountySelectListener(this);
			transaction.b(R.id.fl_content, countyFragment);
			break;
		default:
			break;
		}

		transaction.d();
		// The active tab turns blue (#368ee0) and the others grey (#666666); at level 2, for
		// example, only tv_city is blue.
		if (level == 1) {
			tv_province.setTextColor(Color.parseColor("#368ee0"));
		} else {
			tv_province.setTextColor(Color.parseColor("#666666"));
		}
		if (level == 2) {
			tv_city.setTextColor(Color.parseColor("#368ee0"));
		} else {
			tv_city.setTextColor(Color.parseColor("#666666"));
		}
		if (level == 3) {
			tv_county.setTextColor(Color.parseColor("#368ee0"));
		} else {
			tv_county.setTextColor(Color.parseColor("#666666"));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * 功能描述：点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back: //点击返回
			finish();
			break;
		case R.id.tv_province: //点击省
			// Clicking the tab of the current step does nothing.
			if (level == 1) {
				return;
			}
			level = 1;
			switchFragment();
			break;
		case R.id.tv_city: //点击市
			if (level == 2) {
				return;
			}
			// The city step needs a province, and the county step needs a province and a city.
			// Because choosing a province clears cityId, the county tab is refused again until a
			// city is picked.
			if (TextUtils.isEmpty(provinceId)) {
				ToastUtil.show("请先选择省");
				return;
			}
			level = 2;
			switchFragment();
			break;
		case R.id.tv_county: //点击县
			if (level == 3) {
				return;
			}
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
				ToastUtil.show("请先选择省市");
				return;
			}
			level = 3;
			switchFragment();
			break;
		default:
			break;
		}
	}

	/**
	 * 功能描述：选省回调
	 */
	@Override
	public void onProvinceSelected(String id, String name) {
		// Picking a province moves straight on to the city step and clears the earlier city id.
		provinceId = id;
		cityId = null;
		provinceName = name;
		tv_province.setText(provinceName);
		level = 2;
		switchFragment();
	}

	/**
	 * 功能描述：选市回调
	 */
	@Override
	public void onCitySelected(String id, String name, String pcId, String pcName) {
		cityId = id;
		cityName = name;
		tv_city.setText(cityName);
		// A city with no counties is the final answer. The result name comes from pcName, which
		// the fragment passes, not from the city name.
		if(CityDictionary.getCounties(cityId).size()<1){
			Intent intent = new Intent();
			// "cId" here carries the chosen city's id.
			intent.putExtra("cId", cityId);
			intent.putExtra("cName", pcName);
			setResult(RESULT_OK, intent);
			finish();
		}else {
			level = 3;
			switchFragment();
		}

	}

	/**
	 * 功能描述：选县区回调
	 */
	@Override
	public void onCountySelected(String id, String name) {
		tv_county.setText(countyName);

		Intent intent = new Intent();
		// Uses the same "cId" and "cName" keys as the city-only result, so the caller reads one
		// pair however deep the selection went.
		intent.putExtra("cId", id);
		intent.putExtra("cName", name);
		setResult(RESULT_OK, intent);
		finish();

	}

	/**
	 * readStream(流转化为字符串)
	 */
	String readStream(InputStream is) {
		// The stream is decoded with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = null;
		try {
			// readLine drops line breaks, so lines are joined directly ("a\nb" becomes "ab"). An
			// IOException leaves the text read so far.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
