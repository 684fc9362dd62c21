/*
 * Shows a full-screen guide overlay whose background image is chosen by a 'type' extra, and
 * records which types each phone number has been shown. applyBackground sets the image for the
 * current type, then adds that type to a list kept in KeyValueStore under 'GuideMapKey', keyed by
 * the stored phone. Tapping the overlay calls closeActivity, which moves types 1, 4 and 6 on to a
 * second page through applyBackground and finishes for any other type. onDestroy recycles any
 * bitmap held as the image's drawable.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldalin.gps.util.ActivityStack;
import com.storage.cache.KeyValueStore;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhezhaoActivity extends Activity {

	private ImageView zhezhaoImg;

	/**
	 * Replaced in onCreate by the extra, which is null when the caller does not supply one.
	 */
	private String type = "";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A bitmap is recycled only if the drawable is a BitmapDrawable and the bitmap has not
		// been recycled yet; the image is then cleared so it no longer points at that bitmap.
		if (zhezhaoImg != null) {
			Drawable drawable = zhezhaoImg.getDrawable();
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			zhezhaoImg.setImageBitmap(null);
		}
		System.gc();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View baseView = LayoutInflater.from(this).inflate(R.layout.activity_zhezhao, null);
		setContentView(baseView);
		zhezhaoImg = (ImageView) findViewById(R.id.img_zhezhao);
		ActivityStack.getInstance().addActivity(this);
		// Read before applyBackground, which both picks the image and records this type.
		type = getIntent().getStringExtra("type");
		applyBackground();
	}

	private void applyBackground() {
		// Type 7 and any value not listed leave the background unchanged, but the type is still
		// recorded below.
		if ("1".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.qiangdan_zhezhao_bg_new);
		} else if ("2".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.baojia_zhezhao_bg_new);
		} else if ("3".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.hongbao_zhezhao_bg_new1);
		} else if ("4".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.jiedan_zhezhao_bg_new1);
		} else if ("5".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.hongbao_zhezhao_bg_new1);
		} else if ("6".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.yunshuzhong_zhezhao_bg_new1);
		} else if ("8".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.weijiekuan_zhezhao_bg_new);
		} else if ("9".equals(type)) {
			zhezhaoImg.setBackgroundResource(R.mipmap.bg_guide_jiedan);
		}
		// Reads the whole map, updates one phone's list and writes the full map back; a type
		// already in the list is not added again.
		Map<String, List<String>> guideMap = KeyValueStore.getOrDefault("GuideMapKey", new HashMap<>());
		String phone = KeyValueStore.get("phone_key");
		List<String> typeList = guideMap.get(phone);
		if (typeList == null) {
			typeList = new ArrayList<>();
		}
		if (!typeList.contains(type)) {
			typeList.add(type);
		}
		guideMap.put(phone, typeList);
		KeyValueStore.put("GuideMapKey", guideMap);
	}

	// type
	// 1->2,4->3,6->5

	public void closeActivity(View view) {
		// Each follow-up page also goes through applyBackground, so it is recorded as shown too;
		// on the second page the next tap falls to finish.
		if ("1".equals(type)) {
			type = "2";
			applyBackground();
		} else if ("4".equals(type)) {
			type = "3";
			applyBackground();
		} else if ("6".equals(type)) {
			type = "5";
			applyBackground();
		} else {
			finish();
		}
	}

	/**
	 * Launch helper that stores the type under the same 'type' key that onCreate reads.
	 */
	public static void start(Context context, String type) {
		Intent intent = new Intent(context, ZhezhaoActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

}
