/*
 * Full-screen pager over a list of picture URLs passed in the launching intent, with one
 * ImageViewFragment per URL, opened at a given start position. start packs the URLs, the position
 * and the isModify flag, and plays the opening animation; onCreate reads them back and shows the
 * select toggle only when isModify is true. Tapping the toggle flips the current fragment's
 * selection and records it in the static selectStates array. onDestroy broadcasts the indices
 * marked 1 under the "delete_pic" action before the activity is popped from the ActivityManager
 * stack.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.adapter.CardFragmentAdapter;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ViewPagerActivity extends AppCompatActivity{
	private ViewPager viewPager;
	private TextView indicator;
	private ImageView selectImage;
	private Activity activity;
	//顶图点击选中与取消标志
	public static int[] selectStates;
	//当前图片位置
	private int currentPosition;
	private int startPosition = 0;
	//图片url集合
	private ArrayList<String> picUrls;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The opening animation is applied to the calling activity right after startActivity, so it
	 * plays for this transition.
	 */
	public static void start(Activity activity,int position,ArrayList<String> picUrls,boolean isModify){
		Intent intent = new Intent(activity, ViewPagerActivity.class);
				intent.putExtra("picUrls", picUrls);
				intent.putExtra("position", position);
				intent.putExtra("isModify",isModify);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.anim_for_open_big_pic, R.anim.empty_anim);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = LayoutInflater.from(ViewPagerActivity.this);
		View rootView = inflater.inflate(R.layout.viewpager,null);
		setContentView(rootView);
		HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());

		activity = this;
		ActivityManager.getScreenManager().pushActivity(activity);
		viewPager = (ViewPager)findViewById(R.id.vp_content);
		indicator = (TextView)findViewById(R.id.tv_indicator);
		selectImage = (ImageView)findViewById(R.id.img_select);
		// Defaults to the first page when no position was passed.
		startPosition = getIntent().getIntExtra("position", 0);
		if(getIntent().getBooleanExtra("isModify",false)){
			selectImage.setVisibility(View.VISIBLE);
		}else{
			selectImage.setVisibility(View.GONE);
		}
		loadPictures();
	}

	@SuppressWarnings("deprecation")
	public void loadPictures(){
		picUrls = getIntent().getStringArrayListExtra("picUrls");
		// A null or empty list returns before any fragment or adapter is set, leaving the pager
		// empty.
		if(picUrls==null)
			return;
		if(picUrls.size()==0)
			return;
		for(int i=0;i<picUrls.size();i++){
			ImageViewFragment pageFragment = new ImageViewFragment();
			Bundle bundle = new Bundle();
			bundle.putString("picUrl", picUrls.get(i));
			pageFragment.setArguments(bundle);
			fragments.add(pageFragment);
		}

		// Public and static, so it outlives this instance; it has one entry per page, all 0 at
		// first. Entry 1 is written when a selected page is toggled off and 0 when it is toggled
		// on, and onDestroy broadcasts the indices that hold 1.
		selectStates = new int[fragments.size()];
		// The indicator is 1-based: start position 2 with five URLs reads 3/5.
		indicator.setText((startPosition+1) + "/" + fragments.size());
		CardFragmentAdapter picturePagerAdapter = new CardFragmentAdapter(getSupportFragmentManager());
		picturePagerAdapter.setFragments(fragments);
		viewPager.setAdapter(picturePagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the index that the select toggle's click handler acts on.
				currentPosition = position;
				indicator.setText((position+1) + "/" + fragments.size());
				ImageViewFragment pageFragment = (ImageViewFragment)fragments.get(position);
				// The toggle icon follows the new page's own selected state.
				if(pageFragment.getSelect()){
					selectImage.setImageResource(R.mipmap.view_pic_select);
				}else{
					selectImage.setImageResource(R.mipmap.view_pic_unselect);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		selectImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				try {
					ImageViewFragment pageFragment = (ImageViewFragment)fragments.get(currentPosition);
					// Example: on page 1 with its fragment selected, a tap shows the unselect
					// icon, writes selectStates[1] = 1 and deselects the fragment; a second tap
					// writes 0 and selects it again.
					if(pageFragment.getSelect()){
						selectImage.setImageResource(R.mipmap.view_pic_unselect);
						selectStates[currentPosition] = 1;
						pageFragment.setSelect(false);
					}else{
						selectImage.setImageResource(R.mipmap.view_pic_select);
						selectStates[currentPosition] = 0;
						pageFragment.setSelect(true);
					}
				} catch (Exception e) {
				}

			}
		});
		// Called after the listener is attached, so moving to a nonzero start page updates
		// currentPosition through onPageSelected; at position 0, currentPosition keeps its initial
		// 0.
		viewPager.setCurrentItem(startPosition);

	}

	@Override
	protected void onDestroy() {
		// Collects the page indices whose state is 1 and sends them in the "data" extra of a
		// "delete_pic" broadcast; nothing is sent when the array is null or empty.
		if(selectStates !=null &&selectStates.length>0){
			ArrayList<Integer> selectStateList = new ArrayList<Integer>();
			for(int i=0;i<selectStates.length;i++){
				if(selectStates[i] ==1){
					selectStateList.add(i);
				}
			}
			//发广播传递数据
			Intent intent = new Intent("delete_pic").putExtra("data", selectStateList);
			sendBroadcast(intent);
		}
		super.onDestroy();
		// Pairs with pushActivity in onCreate.
		ActivityManager.getScreenManager().popActivity(activity);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking: the page end and pause here balance the page start and resume in
		// onResume.
		MobclickAgent.onPageEnd("ViewPagerActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ViewPagerActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the closing animation that mirrors the opening one used in start.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			activity.finish();
			activity.overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
		}
		return super.onKeyDown(keyCode, event);
	}
}
