/*
 * Shows an upload guide whose example image and hint texts depend on an integer document code,
 * then offers camera, album and cancel options. Each option dismisses the dialog and calls a
 * listener the caller supplies. Only the camera option is checked for permissions: with CAMERA and
 * external storage already held it calls the camera listener at once. Otherwise it requests them
 * under PERMISSION_REQUEST, and onPermissionsGranted resumes the camera listener once both are
 * held. Listeners are stored through setters and read when a button is tapped, and the host
 * activity has to forward permission results to onRequestPermissionsResult.
 */
package com.calvomex.gps.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoSelectDialog implements EasyPermissions.PermissionCallbacks{
	/**
	 * A single request code is enough because the camera is the only option that asks for
	 * permissions.
	 */
	private static final int PERMISSION_REQUEST = 100;
	private Dialog proDia;
	private Activity activity;
	private OnPhotoAlbumClickListner onPhotoAlbum = null;
	private OnPhotoCameraClickListner onPhotoCamera = null;
	private OnBtnCancleClickListner onBtncancle = null;

	public interface OnPhotoAlbumClickListner {
		void onPhotoAlbum();
	}
	public interface OnPhotoCameraClickListner {
		void onPhotoCamera();
	}
	public interface OnBtnCancleClickListner {
		void onBtnCancle();
	}
	public PhotoSelectDialog(Activity activity) {
		this.activity = activity;
	}

	/**
	 * isReg picks which document the user is asked to photograph; codes are matched exactly, and
	 * any other value falls through to the generic default.
	 */
	public void show(int isReg) {

		View v = activity.getLayoutInflater().inflate(R.layout.photoselectdialog,  null);
		TextView tv_hint1 = (TextView) v.findViewById(R.id.tv_hint1);
		TextView tv_hint2 = (TextView) v.findViewById(R.id.tv_hint2);
		TextView tv_capture_way  = (TextView) v.findViewById(R.id.tv_capture_way);
		ImageView img = (ImageView) v.findViewById(R.id.img_example);
		// The example image spans the screen width minus a 20dp margin at a 3:2 ratio, and integer
		// math truncates, so a width of 1000 px gives a height of 666 px while 1020 px gives 680.
		int width = HdcUtil.getWidthPixels(activity) - HdcUtil.dip2px(activity, 20);
		int height = width * 2 / 3;
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
		img.setLayoutParams(param);
		// Each known code sets a matching example image, two hint lines and a title, except that
		// case 10002 leaves the second hint blank.
		switch (isReg) {
			case 1:
				img.setImageResource(R.mipmap.chepaihao);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如车牌有遮挡、非45度角白天全车实景照，则不予认证。");
				tv_capture_way.setText("请上传车辆照片");
				break;
			case 11:
				img.setImageResource(R.mipmap.xinshizheng);;
				tv_hint1.setText("请务必按照示例图上传，四角对齐");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("请上传行驶证");
				break;
			case 41:
				img.setImageResource(R.mipmap.iv_idenyify);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传身份证");
				break;
			case 51:
				img.setImageResource(R.mipmap.jiashizheng);;
				tv_hint1.setText("请务必按照示例图上传，四角对齐");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("请上传驾驶证");
				break;
			case 61:
				img.setImageResource(R.mipmap.yyzz);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传营业执照");
				break;
			case 71:
				img.setImageResource(R.mipmap.iv_transport_lisences);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传车辆运输许可证");
				break;
			case 72:
				img.setImageResource(R.mipmap.congyezigezheng);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传从业资格证");
				break;
			case 73:
				img.setImageResource(R.mipmap.daoluxukezheng);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传道路运输许可证");
				break;
			case 137:
				img.setImageResource(R.mipmap.khxkz);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("如模糊、反光、太暗、有遮挡，则不予认证。");
				tv_capture_way.setText("上传开户许可证");
				break;
			case 10002:
				img.setImageResource(R.mipmap.swdjz);;
				tv_hint1.setText("请务必按照示例图上传");
				tv_hint2.setText("");
				tv_capture_way.setText("上传税务登记证");
				break;
			// Unknown codes set no image, so the ImageView shows whatever the layout provides
			// while still being sized by the params above.
			default:
				tv_hint1.setText("");
				tv_hint2.setText("");
				tv_capture_way.setText("上传照片");
				break;
		}
		// A fresh Dialog is created on every call and proDia keeps only the latest one, so
		// hidden() dismisses just that one.
		proDia = new Dialog(activity, R.style.photoSelectDialog);// 加载主题
		proDia.setCancelable(true);
		proDia.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		proDia.setCanceledOnTouchOutside(true);

		proDia.show();

		LinearLayout photoCamera = (LinearLayout)v.findViewById(R.id.photoCamera);
		LinearLayout photoAlbum = (LinearLayout)v.findViewById(R.id.photoAlbum);
		LinearLayout btnCancle = (LinearLayout)v.findViewById(R.id.btn_cancle);
		// A camera tap dismisses the dialog first, then either calls the camera listener or starts
		// the permission request.
		photoCamera.setOnClickListener(view -> {
			hidden();
			checkPermission();
		});

		// Album and cancel taps call their listeners directly with no permission check and no null
		// check, so those listeners have to be set before the user taps.
		photoAlbum.setOnClickListener(view -> {
			hidden();
			onPhotoAlbum.onPhotoAlbum();
		});

		btnCancle.setOnClickListener(view -> {
			hidden();
			onBtncancle.onBtnCancle();
		});
	}

	public void hidden(){
		if(proDia!=null)
			proDia.dismiss();
	}
	public OnPhotoAlbumClickListner getOnPhotoAlbum() {
		return onPhotoAlbum;
	}
	public void setOnPhotoAlbum(OnPhotoAlbumClickListner onPhotoAlbum) {
		this.onPhotoAlbum = onPhotoAlbum;
	}
	public OnPhotoCameraClickListner getOnPhotoCamera() {
		return onPhotoCamera;
	}
	public void setOnPhotoCamera(OnPhotoCameraClickListner onPhotoCamera) {
		this.onPhotoCamera = onPhotoCamera;
	}
	public OnBtnCancleClickListner getOnBtncancle() {
		return onBtncancle;
	}
	public void setOnBtncancle(OnBtnCancleClickListner onBtncancle) {
		this.onBtncancle = onBtncancle;
	}

	private void checkPermission() {
		String[] perms = {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(activity, perms)) {
			onPhotoCamera.onPhotoCamera();
		} else {
			EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", PERMISSION_REQUEST, perms);
		}
	}

	/**
	 * Both permissions are checked again because EasyPermissions may report a partial grant; only
	 * a full grant under PERMISSION_REQUEST resumes the camera, and other codes are ignored.
	 */
	@Override
	public void onPermissionsGranted(int i, List<String> list) {
		if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		switch (i){
			case PERMISSION_REQUEST:
				onPhotoCamera.onPhotoCamera();
				break;
			default:
				break;
		}
	}

	/**
	 * A denial calls no listener and leaves the user on the host screen.
	 */
	@Override
	public void onPermissionsDenied(int i, List<String> list) {

	}

	/**
	 * The activity's permission result is forwarded here, and EasyPermissions then calls the grant
	 * or denial method above.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
