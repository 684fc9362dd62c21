/*
 * Crop screen for a head photo: it loads the image at the path in the "photoPath" extra into a
 * CropImageView and returns the saved crop's path to the caller. Cancel finishes with
 * RESULT_CANCELED; select finishes with RESULT_OK and the path under "head_path". The activity
 * registers itself with ActivityManager on create and removes itself on destroy.
 */
package com.calvomex.gps.person.headphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.ActivityManager;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

/**
 * 上传头像剪切页面
 * */
public class ImageCropActivity extends AppCompatActivity implements View.OnClickListener {

	private CropImageView img_crop;
	private TextView tv_cancel;
	private TextView tv_select;

	private String photoPath;
	private boolean isShowCompress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutInflater.from(this).inflate(R.layout.activity_image_crop, null));
		HideUIUtil.hideUIUtil.hideUi(ImageCropActivity.this, findViewById(R.id.img_crop), true, getSupportActionBar());

		/**
		 * 添加到Activity栈的方法
		 * */
		ActivityManager.getScreenManager().pushActivity(this);




		initView();
		initData();
	}

	/**
	 * 页面resume调用方法
	 * */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageCropActivity");

		MobclickAgent.onResume(this);
	}

	/**
	 * 页面onpause方法
	 * */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageCropActivity");

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		/**
		 * 在栈中移除该销毁的activity
		 * */
		ActivityManager.getScreenManager().popActivity(this);
	}

	private void initView() {
		img_crop = (CropImageView) findViewById(R.id.img_crop);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_select = (TextView) findViewById(R.id.tv_select);

		tv_cancel.setOnClickListener(this);
		tv_select.setOnClickListener(this);
	}

	private void initData() {

		photoPath = getIntent().getStringExtra("photoPath");
		// A missing or empty path shows a toast and finishes the activity.
		if (TextUtils.isEmpty(photoPath)) {
			ToastUtils.show("图片路径有误，请重新选择");
			finish();
		}
		// isShowCompress defaults to true, so the image is loaded by BitmapUtil.getBitmap with 430
		// and 300 unless the caller passes false, which decodes the file at full size.
		isShowCompress = getIntent().getBooleanExtra("isShowCompress", true);
		Bitmap bitmap;
		if(isShowCompress) { //需要压缩
			bitmap = BitmapUtil.getBitmap(photoPath, 430, 300);
		}else{
			bitmap = android.graphics.BitmapFactory.decodeFile(photoPath);
		}

		img_crop.setBitmap(bitmap);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			setResult(RESULT_CANCELED,null);
			finish();
			break;
		case R.id.tv_select:
			Intent intent = new Intent();
			// getCropImage writes the file before the result is set, and its return value, empty
			// after a failed save, is passed back as it is.
			intent.putExtra("head_path", img_crop.getCropImage());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	//获取屏幕的宽度
	public int getWidthPixels(){
		// getWidthPixels and getHeightPixels read the default display's metrics into a new
		// DisplayMetrics on each call.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.widthPixels;
	}
	//获取屏幕的高度
	public int getHeightPixels(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		return dm.heightPixels;
	}

}
