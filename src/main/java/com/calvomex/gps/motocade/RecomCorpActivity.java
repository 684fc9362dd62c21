/*
 * Shows recommended enterprises in a TeamRecruitmentFragment added without arguments, with a
 * province filter on top. The title bar's right button opens ProvinceSelectActivity, passing the
 * current selection string as "proSel" and this class as "retClass". onActivityResult then
 * rebuilds selectedProvinces and the tag strip in filterContainer, and passes the province list to
 * the fragment through setFilter. recomFragment holds either the fragment restored after
 * recreation or the one added in initView, so setFilter reaches whichever instance is on screen.
 */
package com.calvomex.gps.motocade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.bean.Province;
import com.calvomex.gps.dictionaries.ProvinceSelectActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.KeyboardUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

import java.util.List;

/**
 * 车队中推荐企业
 */
public class RecomCorpActivity extends AppCompatActivity {
	private TextView titleText;
	private Button rightButton;
	private TeamRecruitmentFragment recomFragment;
	/**
	 * Request code for the province picker; onActivityResult compares against the literal 0, which
	 * equals this value.
	 */
	private final int requestCode = 0;
	private List<Province> provinces;
	private HorizontalScrollView filterScroll;
	
	private LinearLayout filterContainer;
	
	/**
	 * Province names joined with 、 in picker order. It starts empty, is rebuilt from nothing on
	 * each OK result, and is sent back to the picker as the previous selection.
	 */
	private String selectedProvinces = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.activity_motocade, null);
		setContentView(view);
		// 沉浸式状态栏
		HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle),true, getSupportActionBar());
		ActivityManager.getScreenManager().pushActivity(this);
		initView();
	}
	
	private void initView(){
		filterScroll = (HorizontalScrollView) findViewById(R.id.hs_activity_motocade_filter_info);
		filterContainer = (LinearLayout) findViewById(R.id.lay_activity_motocade_filter_info);
		// The strip is visible from the start, unlike in AttenCorpActivity, but holds no tags
		// until the first picker result.
		filterScroll.setVisibility(View.VISIBLE);

		// 返回按钮
		findViewById(R.id.linear_back).setOnClickListener(v -> onBackClick(v));
		// 页面标题
		titleText = (TextView) findViewById(R.id.tv_center);
		titleText.setText("企业推荐");
		// 标题栏右侧按钮
		rightButton = (Button) findViewById(R.id.btn_titlebar_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("筛选");
		rightButton.setOnClickListener(v -> onFilterClick(v));
		
		// A recreated activity keeps its restored fragment rather than adding a second one.
		recomFragment = (TeamRecruitmentFragment) getSupportFragmentManager().findFragmentById(R.id.container_activity_motocade);
		if (recomFragment != null) {
			return;
		}
		// 开启Fragment事务
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		recomFragment = new TeamRecruitmentFragment();
		transaction.add(R.id.container_activity_motocade, recomFragment);
		transaction.show(recomFragment);
		// 这个别忘记，要不界面显示不出来
		transaction.commit();
	}
	
	private void onBackClick(View v){
		RecomCorpActivity.this.finish();
	}
	
	private void onFilterClick(View v) {
		KeyboardUtils.hideKeyboard(rightButton);
        Intent intent = new Intent(RecomCorpActivity.this,
        		ProvinceSelectActivity.class);
        intent.putExtra("retClass", getClass());
        intent.putExtra("proSel", selectedProvinces);// 之前已选中的省份
        startActivityForResult(intent, requestCode);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 0 is handled; a cancelled picker leaves the previous
        // selection, tags and fragment filter as they were.
        if (resultCode == RESULT_OK && requestCode == 0) {// 接收省份
            selectedProvinces = "";
            filterScroll.setVisibility(View.VISIBLE);
            filterContainer.removeAllViews();
            
			provinces = data.getParcelableArrayListExtra("privinces");
			
			if (!provinces.isEmpty()) {
				for (int i = 0; i < provinces.size(); i++) {
					String indexStr = "";
					// The separator goes after every name except the last. Example: provinces A,
					// B, C give the tags "A、", "B、", "C" and selectedProvinces "A、B、C".
					if (i != provinces.size()-1 ) {
						indexStr = "、";
					}
					selectedProvinces += provinces.get(i).getProvinceName()+indexStr;
					filterContainer.addView(createFilterTag(provinces.get(i).getProvinceName()+indexStr));
				}
			}else {
				// An empty selection shows one placeholder tag from R.string.filter and leaves
				// selectedProvinces empty; the empty list is still passed to setFilter.
				filterContainer.addView(createFilterTag(getResources().getString(R.string.filter)));
			}
			
			// 传值
			if (recomFragment != null) {
				// Runs after the tags are rebuilt, whether the list is empty or not.
				recomFragment.setFilter(provinces);
			}
        }
    }
	
	/**
	 * 创建一个条件标签
	 */
	private TextView createFilterTag(String filterTag) {
		// Each tag is a plain TextView, centred, sized 17 in the default sp unit of
		// setTextSize(float), with a fixed light colour; it has no layout params of its own, so
		// the container's defaults apply.
		TextView textView = new TextView(this);
		textView.setText(filterTag);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(17.0f);
		textView.setTextColor(Color.parseColor("#cfdde9"));
		return textView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AttenCorpActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AttenCorpActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getScreenManager().popActivity(this);
	}
}
