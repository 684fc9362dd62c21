/*
 * Shows a photo choice dialog offering watermark camera, camera, album and cancel, and routes each
 * tap to a listener the caller supplies. The first three options can be hidden, and each is gated
 * behind the camera and external-storage permissions through EasyPermissions. show() inflates the
 * layout, builds and displays a cancellable dialog, applies the three visibility flags and wires
 * the clicks, and every click first dismisses the dialog. When both permissions are already held
 * the listener runs at once; otherwise a request goes out under a per-option code, and
 * onPermissionsGranted later maps that code back to its option. That second path only runs if the
 * host activity forwards its permission results to onRequestPermissionsResult.
 */
package com.calvomex.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import android.support.annotation.NonNull;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoDialogBuilder implements EasyPermissions.PermissionCallbacks{
	/**
	 * The request codes record which option started a permission request, so the grant callback
	 * can resume that option; they have to stay distinct from each other and from any other codes
	 * the host activity uses.
	 */
	private static final int PERMISSION_REQUEST = 1000;
	private static final int WATER_REQUEST = 1001;
	private static final int ALBUM_REQUEST = 1002;
	private Dialog proDia;
	private Activity activity;
	private OnPhotoAlbumClickListner onPhotoAlbum = null;
	private OnPhotoCameraClickListner onPhotoCamera = null;
	private OnBtnCancleClickListner onBtncancle = null;
	private OnWaterPhotoCameraClickListner onwPhotoCamera = null;
	/**
	 * These flags are read only inside show(), so the setters take effect only when called before
	 * show(); all three default to visible.
	 */
	private boolean ifShowWater = true;
	private boolean ifShowCamera = true ;
	private boolean ifShowXiangce = true ;


	public interface OnPhotoAlbumClickListner {
		void onPhotoAlbum();
	}
	public interface OnPhotoCameraClickListner {
		void onPhotoCamera();
	}
	public interface OnBtnCancleClickListner {
		void onBtnCancle();
	}
	public interface OnWaterPhotoCameraClickListner {
		void onWaterPhotoCamera();
	}

	public PhotoDialogBuilder(Activity activity) {
		this.activity = activity;
	}


	public void setIfShowWater(boolean ifs) {
		ifShowWater = ifs;
	}
	public void setIfShowCamera(boolean ifs) {
		ifShowCamera = ifs;
	}
	public void setIfShowXiangce(boolean ifs) {
		ifShowXiangce = ifs;
	}

	public void show() {
		View v = activity.getLayoutInflater().inflate(R.layout.takephotodialog,  null);
		proDia = new Dialog(activity, R.style.dialog);// 加载主题
		proDia.setCancelable(true);
		proDia.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		proDia.setCanceledOnTouchOutside(true);

		proDia.show();

		FrameLayout framedialog = (FrameLayout)v.findViewById(R.id.framedialog);
		// The frame's size comes from HdcUtil.getDialogParams, replacing what the layout file
		// declared, and it is applied after show() on the attached view.
		framedialog.setLayoutParams(HdcUtil.getDialogParams(activity));
		LinearLayout photoCamera = (LinearLayout)v.findViewById(R.id.photoCamera);
		LinearLayout photoAlbum = (LinearLayout)v.findViewById(R.id.photoAlbum);
		LinearLayout btnCancle = (LinearLayout)v.findViewById(R.id.btn_cancle);
		LinearLayout alnoRel = (LinearLayout)v.findViewById(R.id.alnoRel);

		if(ifShowWater) {
			alnoRel.setVisibility(View.VISIBLE);
		} else {
			alnoRel.setVisibility(View.GONE);
		}
		if(ifShowCamera) {
			photoCamera.setVisibility(View.VISIBLE);
		} else {
			photoCamera.setVisibility(View.GONE);
		}
		if(ifShowXiangce) {
			photoAlbum.setVisibility(View.VISIBLE);
		} else {
			photoAlbum.setVisibility(View.GONE);
		}
		photoCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing first means neither the permission prompt nor the listener's next
				// screen is covered by this dialog; with no camera listener set, the tap only
				// closes the dialog.
				hidden();
				if (onPhotoCamera != null) {
					checkPermission();
				}
			}
		});

		photoAlbum.setOnClickListener(view -> {
			hidden();
			if (onPhotoAlbum != null) {
				checkAlbumPermission();
			}
		});

		btnCancle.setOnClickListener(view -> {
			hidden();
			if (onBtncancle != null) {
				onBtncancle.onBtnCancle();
			}
		});

		alnoRel.setOnClickListener(view -> {
			hidden();
			if (onwPhotoCamera != null) {
				checkWaterPermission();
			}
		});
	}

	/**
	 * Asks for the same permission pair as the camera option, but under WATER_REQUEST, so a later
	 * grant resumes alnoRel().
	 */
	private void checkWaterPermission(){
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			alnoRel();
		} else {
			EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", WATER_REQUEST, perms);
		}
	}

	private void alnoRel(){
		onwPhotoCamera.onWaterPhotoCamera();
	}

	private void camera(){
		onPhotoCamera.onPhotoCamera();
	}
	private void checkPermission() {
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			camera();
		} else {
			// Album uses its own request code, so a grant after an album tap calls the album
			// listener, not camera().
			EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", PERMISSION_REQUEST, perms);
		}
	}

	/**
	 * The album option also requires CAMERA alongside storage, so album access waits until both
	 * are held.
	 */
	private void checkAlbumPermission() {
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			onPhotoAlbum.onPhotoAlbum();
		} else {
			EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", ALBUM_REQUEST, perms);
		}
	}
	/**
	 * Builds a dialog with the photoDialog style around the given view without showing it, and
	 * leaves cancellability to the caller.
	 */
	private Dialog createDialogByView(Context context,View v,boolean isCancle){
		Dialog loadingDialog = new Dialog(context, R.style.photoDialog);// 加载主题
		loadingDialog.setCancelable(isCancle);
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;
	}

	/**
	 * Does nothing before show() has created a dialog; after that it dismisses only the most
	 * recent one, since each show() replaces proDia.
	 */
	public void hidden(){
		if(proDia!=null)
			proDia.dismiss();
	}




	public void setOnPhotoAlbum(OnPhotoAlbumClickListner onPhotoAlbum) {
		this.onPhotoAlbum = onPhotoAlbum;
	}
	public void setOnPhotoCamera(OnPhotoCameraClickListner onPhotoCamera) {
		this.onPhotoCamera = onPhotoCamera;
	}
	public void setOnBtncancle(OnBtnCancleClickListner onBtncancle) {
		this.onBtncancle = onBtncancle;
	}
	public void setOnWaterPhotoCamera(OnWaterPhotoCameraClickListner onwPhotoCamera) {
		this.onwPhotoCamera = onwPhotoCamera;
	}

	/**
	 * EasyPermissions can report a grant when only part of the list was allowed, so both
	 * permissions are checked again, and if either is missing nothing happens. For example, a
	 * WATER_REQUEST result with both granted calls alnoRel(), which calls the watermark listener
	 * that was non-null when the tap was handled.
	 */
	@Override
	public void onPermissionsGranted(int i, List<String> list) {
		if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		switch (i){
			case PERMISSION_REQUEST:
				camera();
				break;
			case WATER_REQUEST:
				alnoRel();
				break;
			case ALBUM_REQUEST:
				onPhotoAlbum.onPhotoAlbum();
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int i, List<String> list) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
