/*
 * Runs the driver community screen. It shows one content fragment chosen by a tab type string and
 * swaps it when a top title item is tapped, reading the new type from that item's tag. A broadcast
 * receiver, registered during view setup and removed in onDestroy, turns notices into a clickable
 * banner. EventBus string events toggle a no-network banner, which hides that notice while the
 * device is offline. An avatar-request notice leads through camera or album, cropping, a file
 * upload and a second metadata request, after which the saved logon bean's head URL is replaced.
 */
package com.beldalin.gps.newdriverbang;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.PhotoChooseDialog;
import com.beldalin.gps.drivercommunity.DriverHelpService;
import com.beldalin.gps.drivercommunity.DynamicDescActivity;
import com.beldalin.gps.drivercommunity.InterActionActivity;
import com.beldalin.gps.drivercommunity.PublishDynamicActivity;
import com.beldalin.gps.drivercommunity.friends.FriendsActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.AlnoRelLauncher;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;

public class NewDriverBangAcitivity extends AppCompatActivity implements View.OnClickListener{

	private Activity activity;

	TextView tvNoNet, tvDynamic;
	private RelativeLayout layPublish, layCircleFriends;
	private BroadcastReceiver driverReceiver;
	/**
	 * userHelper is built from the activity alone and supplies session data and the app type.
	 * userHelperBean is built from that session data and owns the logon bean that is read and
	 * saved after an avatar upload.
	 */
	private UserSession userHelperBean, userHelper;
	private FragmentManager fragmentManager;
	TextView tvNews, tvVideo, tvCarCare, tvFriends,tvRecommend,tvTag;
	TopTitleHorizontalScrollView topTitleLayout;

	/**
	 * Tab type handed to NewDriverFragmentFactory for the first fragment. switchTab overwrites it
	 * with the tapped item's tag.
	 */
	private String currentTabType = "4";
	/**
	 * Set by openCamera before the camera starts and read back for request 2, so the crop screen
	 * gets the same file the camera wrote.
	 */
	private String photoPath;
	/**
	 * Endpoint for the second avatar request in submitAvatar. It is built once, when the activity
	 * object is constructed.
	 */
	private String uploadUrl = AppConfig.getBaseUrl() + "/UploadImageInfo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newbang);
		StatusBarUtil.helper.setStatusBar(this, findViewById(R.id.the_lay), true, getSupportActionBar());
		findViewById(R.id.lay_back).setOnClickListener(v -> closeActivity(v));
		ActivityStack.getInstance().addActivity(this);
		// Needed so onEventMainThread receives network events. The matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);

		activity = this;
		userHelper = new UserSession(activity);
		userHelperBean = new UserSession(activity, userHelper.getSessionData());
		// Must be assigned before initViews, which commits the first fragment transaction through
		// it.
		fragmentManager = getFragmentManager();

		initViews();
	}

	private void closeActivity(View view) {
		finish();
	}

	private void initViews() {
		tvTag = (TextView) findViewById(R.id.tv_tag);
		topTitleLayout = (TopTitleHorizontalScrollView) findViewById(R.id.top_title_layout);
		tvRecommend = (TextView) findViewById(R.id.tv_tuijian);
		tvNews = (TextView) findViewById(R.id.tv_news);
		tvVideo = (TextView) findViewById(R.id.tv_vedio);
		tvCarCare = (TextView) findViewById(R.id.tv_yangche);
		tvFriends = (TextView) findViewById(R.id.tv_frends);
		tvNoNet = (TextView) findViewById(R.id.tv_no_net);
		tvDynamic = (TextView) findViewById(R.id.tv_dynamic);
		layPublish = (RelativeLayout) findViewById(R.id.relative_fatie);
		layCircleFriends = (RelativeLayout) findViewById(R.id.relative_shuren);
		tvTag.setText("司机邦");
		layPublish.setOnClickListener(this);
		layCircleFriends.setOnClickListener(this);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Shows the fragment for the default type "4" before any tab is tapped.
		transaction.replace(R.id.content, NewDriverFragmentFactory.create(currentTabType));
		transaction.commit();

		topTitleLayout.setOnItemClickListener(position -> switchTab(position));

		// the no-network banner swallows touches so the content below it is not clickable
		tvNoNet.setOnTouchListener((v, event) -> blockTouch(v, event));
		// Besides registering the receiver, this also starts DriverHelpService every time the
		// views are set up.
		registerDriverReceiver();
	}

	/**
	 * Highlights the tapped title and reads its tag as the new type, so each item must be a
	 * TextView tagged with a String or the casts throw. Then it replaces the content with a fresh
	 * fragment; for example, tapping an item tagged "2" commits
	 * NewDriverFragmentFactory.create("2").
	 */
	private void switchTab(int position) {
		topTitleLayout.setPagerChangeListenerToTextView(position);
		currentTabType = (String) ((TextView) topTitleLayout.getItemView(position)).getTag();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, NewDriverFragmentFactory.create(currentTabType));
		transaction.commit();
	}

	private void registerDriverReceiver() {
		driverReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A notice carries count, type, target id and tp extras, and all of them are
				// forwarded to the banner. tp is passed along but not read there.
				if ("com.beldalin.gps.DRIVER_HELP_NEWINTER".equals(intent.getAction())) {
					String newCount = intent.getStringExtra("newCount");
					String type = intent.getStringExtra("type");
					String tId = intent.getStringExtra("tId");
					String tp = intent.getStringExtra("tp");
					showNoticeBanner(type, newCount, tId, tp);
				} else if ("com.beldalin.gps.DRIVER_INTERACTION".equals(intent.getAction())) {
					// An interaction broadcast dismisses the banner with GONE, so a later network
					// change will not bring it back.
					tvDynamic.setVisibility(View.GONE);
				}
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.beldalin.gps.DRIVER_INTERACTION");
		filter.addAction("com.beldalin.gps.DRIVER_HELP_NEWINTER");
		filter.addAction("SINGLE_SELECT_OK");
		activity.registerReceiver(driverReceiver, filter);

		activity.startService(new Intent(activity, DriverHelpService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (driverReceiver != null) {
			activity.unregisterReceiver(driverReceiver);
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers String events here on the main thread, and only "NET_STATE_CHANGED" acts.
	 * INVISIBLE marks a notice held back while offline: going offline turns a VISIBLE notice
	 * INVISIBLE, and coming online restores only an INVISIBLE one, so a GONE banner stays hidden.
	 */
	public void onEventMainThread(String state) {
		if ("NET_STATE_CHANGED".equals(state)) {
			if (!NetworkUtil.isNetworkAvailable()) {
				tvNoNet.setVisibility(View.VISIBLE);
				if (tvDynamic.getVisibility() == View.VISIBLE) {
					tvDynamic.setVisibility(View.INVISIBLE);
				}
			} else {
				tvNoNet.setVisibility(View.GONE);
				if (tvDynamic.getVisibility() == View.INVISIBLE) {
					tvDynamic.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void showNoticeBanner(String type, String newCount, String tId, String tp) {
		// Raised so the notice draws above the fragment content.
		tvDynamic.bringToFront();
		// An empty count or "0" hides the banner.
		if (!StringUtil.isEmpty(newCount) && !"0".equals(newCount)) {
			// While offline the notice stays INVISIBLE rather than GONE, so onEventMainThread can
			// show it once the network returns.
			if (tvNoNet.getVisibility() == View.VISIBLE) {
				tvDynamic.setVisibility(View.INVISIBLE);
			} else {
				tvDynamic.setVisibility(View.VISIBLE);
			}
			if ("1".equals(type)) {
				tvDynamic.setText("多多把你的帖子加精了，点击查看分享给好友");
			} else if ("2".equals(type)) {
				tvDynamic.setText("多多把你的帖子置顶了，点击查看分享给好友");
			} else if ("3".equals(type)) {
				// For example, type "3" with newCount "5" reports five new interactions.
				tvDynamic.setText("您有" + newCount + "条新互动，点击查看");
			} else if ("4".equals(type)) {
				tvDynamic.setText("多多MM想看您的头像，点击上传头像");
			}
			// Replaces any earlier listener and captures this notice's type and tId. A type
			// outside 1–4 still shows the banner with its previous text.
			tvDynamic.setOnClickListener(view -> onNoticeClick(type, tId, view));
		} else {
			tvDynamic.setVisibility(View.GONE);
		}
	}

	/**
	 * Type "3" opens the interaction list. Types "1" and "2" open the post detail with the post
	 * id, a fixed type "0" and the notice type as showType. Type "4" offers an avatar photo, and
	 * any other type does nothing.
	 */
	private void onNoticeClick(String type, String tId, View v) {
		if ("3".equals(type)) {
			Intent intent = new Intent();
			intent.setClass(activity, InterActionActivity.class);
			startActivity(intent);
		} else if ("1".equals(type) || "2".equals(type)) {
			Intent intent = new Intent();
			intent.setClass(activity, DynamicDescActivity.class);
			intent.putExtra("tId", tId);
			intent.putExtra("type", "0");
			intent.putExtra("showType", type);
			startActivity(intent);
		} else if ("4".equals(type)) {
			showAvatarDialog();
		}
	}

	private void showAvatarDialog() {
		PhotoChooseDialog photoDialog = new PhotoChooseDialog(activity);
		photoDialog.setOnCameraListener(() -> onCameraChosen());
		photoDialog.setOnAlbumListener(() -> openAlbum());
		photoDialog.setOnGalleryListener(() -> onHelpChosen());
		photoDialog.show();
	}

	private void onCameraChosen() {
		openCamera();
	}

	private void openAlbum() {
		try {
			PhotoSingleSelectActivity.startWithFlag(activity, "DriverHelpActivity");
			activity.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
		} catch (Exception e) {
			ToastUtil.show("找不到系统相册");
		}
	}

	private void onHelpChosen() {
		AlnoRelLauncher.launch(activity);
	}

	/**
	 * The file name comes from the current millisecond time, so each shot gets a new path in the
	 * image cache dir. The camera writes to a FileProvider content Uri, and any exception, such as
	 * having no camera app, ends in a toast.
	 */
	private void openCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String photo = "Img_" + System.currentTimeMillis() + ".jpg";
			photoPath = CacheDirUtil.getImageDir(activity) + File.separator + photo;
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,FileProvider.getUriForFile(activity, FileProviderUtil.getAuthority

					(activity), new File(photoPath)));
			// Request code 2 is the first step of the avatar chain in onActivityResult.
			startActivityForResult(intent, 2);
		} catch (Exception e) {
			ToastUtil.show("找不到系统相机");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The captured photo goes to ImageCropActivity as request 3. The crop result then feeds
		// uploadAvatar.
		if (requestCode == 2 && RESULT_OK == resultCode) { // 拍照
			ToastUtil.show("拍照成功");
			startActivityForResult(new Intent(activity, ImageCropActivity.class).putExtra("photoPath",
					photoPath), 3);
		} else if (requestCode == 3) {// 回传图片
			// A cancelled crop or missing data ends the chain silently.
			if (RESULT_OK != resultCode || data == null) {
				return;
			}
			String filePath = data.getStringExtra("head_path");
			if (!StringUtil.isEmpty(filePath)) {
				uploadAvatar(filePath);
			} else {
				ToastUtil.show("头像上传失败，请重试！");
			}
		} else if (requestCode == 999 && RESULT_OK == resultCode) { // 水印拍照
			String filePath = data.getStringExtra("water_camera_path");
			if (!StringUtil.isEmpty(filePath)) {
				uploadAvatar(filePath);
			} else {
				ToastUtil.show("上传失败，请重试！");
			}
		} else if (requestCode == 1 && RESULT_OK == resultCode) { // 更新动态
			ToastUtil.show("您的生活已成功分享卡友");
		}

		// QQ 分享回调
		if (requestCode == 10104 || requestCode == 10103) {
			// Checked apart from the chain above, so QQ share results reach the Tencent SDK
			// whatever the earlier branches did.
			Tencent.handleResultData(data, ShareUtil.shareListener);
		}
	}

	/**
	 * First stage of the avatar upload: a multipart POST of the file with fixed ids. The network
	 * check comes after the params are built, and on success the raw response and local path go to
	 * submitAvatar.
	 */
	private void uploadAvatar(final String filePath) {
		RequestParams uploadFileParams = new RequestParams();
		uploadFileParams.addBodyParameter("userID", "0");
		uploadFileParams.addBodyParameter("userType", "0");
		uploadFileParams.addBodyParameter("photoType", "111");
		uploadFileParams.addBodyParameter("file", new File(filePath));
		uploadFileParams.addBodyParameter("apptp", userHelper.getAppType() + "");

		final HttpUtils httpUploadUtils = new HttpUtils();
		if (!NetworkUtil.isNetworkAvailable()) { // 检查网络
			ToastUtil.showRes(R.string.net_error);
		} else {
			httpUploadUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_IMAGE_URL, uploadFileParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							submitAvatar(responseInfo.result, filePath);
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							ToastUtil.show("上传头像失败，请重试！");
						}
					});
		}
	}

	/**
	 * Second stage: it reads photoID and imgurl from the first response and adds them as pId and
	 * pUrl before checking status, and any status other than "1" stops here. If parsing throws,
	 * the exception is only printed and the request below is still sent.
	 */
	private void submitAvatar(String result, final String avatarPath) {
		RequestParams uploadDataParams = CommonParams.build(activity);
		uploadDataParams.addBodyParameter("pTp", "111");
		uploadDataParams.addBodyParameter("sTp", "2");
		uploadDataParams.addBodyParameter("tp", "0");
		try {
			JSONObject obj = JSONObject.parseObject(result);
			uploadDataParams.addBodyParameter("pId", obj.getString("photoID"));
			uploadDataParams.addBodyParameter("pUrl", obj.getString("imgurl"));
			if (!"1".equals(obj.getString("status"))) {
				ToastUtil.show("上传头像失败，请重试！");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!NetworkUtil.isNetworkAvailable()) { // 检查网络
			ToastUtil.showRes(R.string.net_error);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, uploadUrl,
					uploadDataParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> result) {
							try {
								JSONObject obj = JSONObject.parseObject(result.result);
								// Success broadcasts CHANGER_HEADER and stores the local file
								// path, not the server URL, as the head URL in the saved logon
								// bean.
								if ("1".equals(obj.getString("s"))) {
									activity.sendBroadcast(new Intent("com.beldalin.gps.CHANGER_HEADER"));
									ToastUtil.show("上传头像成功！");
									LogonBean bean = userHelperBean
											.getLogonBean();
									bean.setHeadUrl(avatarPath);
									userHelperBean.saveLogonBean(bean);
								} else {
									ToastUtil.show("上传头像失败，请重试！");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException exception, String msg) {
							ToastUtil.show("上传头像失败，请重试！");
						}
					});
		}
	}

	/**
	 * Passes this class as retClass. Request code 1 makes onActivityResult show the shared-success
	 * toast.
	 */
	private void openPublish(int type) {// 打开添加分享
		Intent intent = new Intent();
		intent.setClass(activity, PublishDynamicActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("retClass", getClass());
		startActivityForResult(intent, 1);
	}

	public void back(View v) {
		onBackPressed();
	}

	/**
	 * Handles the two layouts registered in initViews. Publishing always uses type 0.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.relative_fatie: {// 发表分享
				openPublish(0);
			}
			break;
			case R.id.relative_shuren: {// 打开好友列表
				Intent intent = new Intent(activity, FriendsActivity.class);
				activity.startActivity(intent);
			}
			break;
		}
	}

	private static boolean blockTouch(View v, MotionEvent event) {
		return true;
	}

}
