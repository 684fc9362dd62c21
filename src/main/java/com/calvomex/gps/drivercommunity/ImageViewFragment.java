/*
 * Shows one full-screen, zoomable picture taken from the "picUrl" argument. A value starting with
 * the path separator is decoded as a local file. Any other value is looked up by file name in a
 * "DynamicPic" cache folder and downloaded there first if it is absent. A single tap closes the
 * hosting activity with a close animation. The decoded bitmap is kept in a field so onDestroy can
 * recycle it.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.android.imagezoom.graphics.ImageViewTouch;
import com.android.imagezoom.graphics.ImageViewTouchBase;
import com.calvomex.gps.R;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.StringUtils;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ImageViewFragment extends Fragment {

	private ImageViewTouch dragImgView;

	private Bitmap bitmap;

	private File localDir;
	private Activity activity;
	private ProgressBar progressBar;

	/**
	 * Only read and written through getSelect and setSelect; nothing else in this class depends on
	 * it.
	 */
	private boolean isSelect = true;

	private String picCachPath;

	private String picUrl = "";

	private String picName = "";

	/**
	 * Nothing in this class changes this matrix, so it stays the identity and loadDynamicImg
	 * passes null instead of it.
	 */
	private Matrix imageMatrix = new Matrix();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		activity = getActivity();

		View view = inflater.inflate(R.layout.pageritem, null);

		dragImgView = (ImageViewTouch) view.findViewById(R.id.dynamicImgView);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);

		picCachPath = FileUtils.getCachePath(getActivity()) + File.separator + "DynamicPic";
		localDir = new File(picCachPath);

		// Creating the folder up front gives the download a directory to write its file into.
		if (!localDir.exists()) {
			localDir.mkdirs();
		}

		// The fragment must be created with an arguments bundle, or this call throws.
		picUrl = getArguments().getString("picUrl");
		if (!StringUtils.isNull(picUrl)) {
			// For example, "/sdcard/a.jpg" is decoded as it stands, while an http address is
			// mapped to the cached file named by FileUtils.getFileName.
			if (File.separatorChar == picUrl.charAt(0)) {
				loadDynamicImg(picUrl);
			} else {
				picName = FileUtils.getFileName(picUrl);
				File picfile = new File(picCachPath, picName);
				if (!picfile.exists()) {
					downLoadPic();
				} else {
					loadDynamicImg(picfile.getAbsolutePath());
				}
			}
		}

		dragImgView.setSingleTapListener( new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			
			@Override
			public void onSingleTapConfirmed() {
				activity.finish();
				activity.overridePendingTransition(R.anim.empty_anim, R.anim.anim_for_close_big_pic);
			}
		});

		return view;
	}

	private void downLoadPic() {

		progressBar.setVisibility(View.VISIBLE);
		FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
		// The download target is the same cache file checked in onCreateView, so the next open of
		// this URL skips the network.
		fh.download(picUrl, picCachPath + File.separator + picName, new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (activity != null) {
					progressBar.setVisibility(View.GONE);
					// On failure the spinner is hidden and a default placeholder picture is shown
					// instead.
					dragImgView.setImageResource(R.mipmap.check_big_pic_default);
				}
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);

				if (activity != null) {
					progressBar.setVisibility(View.GONE);
					loadDynamicImg(t.getAbsolutePath());
				}
			}
		});

	}

	private void loadDynamicImg(String filePath) {
		// Decoding is bounded by the screen's pixel width and height; a null result leaves the
		// view as it was.
		bitmap = ImageUtil.getPathBitMap(filePath, HdcUtil.getWidthPixels(activity), HdcUtil.getHeightPixels(activity));
		if (bitmap != null) {
			dragImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
			dragImgView.setImageBitmap(bitmap, imageMatrix.isIdentity() ? null : imageMatrix, -1, -1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The isRecycled check prevents a second recycle.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	public boolean getSelect() {
		return isSelect;
	}

	public void setSelect(boolean flag) {
		isSelect = flag;
	}



}
