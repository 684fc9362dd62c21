/*
 * Shows a full-screen camera view overlaid with a date, a time, an address and coordinates, and
 * the lookup of views and the container binding happen once in onCreate. The lifecycle callbacks
 * pass start and stop on to the SquareCameraContainer, which receives this activity through
 * bindActivity. When postTakePhoto is invoked, it reuses the launching intent to open
 * ViewPhotoActivity with a photo path and the stamp values. A RESULT_OK reply is handed back to
 * the caller, and then the camera and manager are released and the screen finishes.
 */
package alnorel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.view.ViewPhotoActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import alnorel.widget.SquareCameraContainer;

/**
 *
 * 最核心的两个类CameraContainer,CameraManager
 * CameraContainer ：主要是UI方面，如上面的时间 可以由用户切换的摄像头，闪光灯，都是在这理处理的，可以将这个类想象为Activity的视图
 * CameraManager:负责实现相机的具体操作,实现了几个接口，再应用到具体的Activity的时候，就可以根据需要调用对应的接口了方法
 * 使用方式：
 *  1.在要使用相机的Activity的onCreate方法中，获取一个CameraManager实例
 *  2.在xml中使用<alnorel.widget.SquareCameraContainer
                    android:id="@+id/cameraContainer"
                    android:layout_width="match_parent"
                    android:layout_height="match_parent"/>就可以了
 *
 */

public final class MyCaremaActivity extends AppCompatActivity {


  public static final String TAG = "CameraActivity";
  private SquareCameraContainer mCameraContainer;
  private CameraManager mCameraManager;
  /**
   * rest() restores this to its starting value of 2.
   */
  private int mFinishCount = 2;
  private ImageButton ib_takephoto;
  private String address;
  SimpleDateFormat formatter;   //格式化时间
  SimpleDateFormat format;   //格式化时间
  private String curDate = "";
  private String curTime = "";
  /**
   * Captured once in initView, so curDate, curTime and the millis extra all describe when the
   * screen opened, not when the shutter fired.
   */
  private long currentTimeMillis = 0;
  /**
   * The launching intent is reused as the intent for the photo screen, so its original extras
   * travel along with the ones added in postTakePhoto.
   */
  private Intent waterIntent;
  private Handler handler = new Handler();
  /**
   * Must match the check in onActivityResult for the result to be forwarded.
   */
  private final int REQUEST_CODE = 1001;
  TextView tv_time_top, tv_time_bottom, tv_address, tv_latlon;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(this).inflate(R.layout.activity_mycamera, null);
    setContentView(view);
    HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true,
        getSupportActionBar());
    HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

    // The same shared instance is unbound in onDestroy and again in onActivityResult.
    mCameraManager = CameraManager.getInstance(this); // 单例模式 获取该CameraManager
    initView();
    // initView must run first because initData uses mCameraContainer, which initView looks up.
    initData();
    initListener();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  void initView() {
    ib_takephoto = (ImageButton) findViewById(R.id.ib_takephoto);
    address = getIntent().getStringExtra("water_camera_curaddress");
    // "yyyy/MM/dd" gives slash-separated year, month and day, and "HH:mm:ss" gives 24-hour time,
    // so 14:05:09 stays 14:05:09 rather than 2 PM.
    formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
    format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    currentTimeMillis = System.currentTimeMillis(); // 获取系统当前时间
    curDate = formatter.format(currentTimeMillis);
    curTime = format.format(currentTimeMillis);
    mCameraContainer = (SquareCameraContainer) findViewById(R.id.cameraContainer);
    tv_time_top = (TextView) findViewById(R.id.tv_time_top);
    tv_time_bottom = (TextView) findViewById(R.id.tv_time_bottom);
    tv_address = (TextView) findViewById(R.id.tv_address);
    tv_latlon = (TextView) findViewById(R.id.tv_latlon);
    tv_time_top.setText(curDate);
    tv_time_bottom.setText(curTime);
    // If the extra is absent, string concatenation shows the literal text null after the label.
    tv_address.setText("详细地址：" + address);
    tv_latlon.setText("经纬度：" + getIntent().getStringExtra("water_camera_latlon"));
  }

  void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      waterIntent = intent;
    }
    mCameraContainer.bindActivity(this);
  }

  void initListener() {

  }

  @Override
  protected void onStart() {
    super.onStart();
    if (mCameraContainer != null) { // 这个container 是存了一个集合 里面存有 当前实现IActivityLifiCycle 的实现类
      mCameraContainer.onStart();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mCameraContainer != null) { // 这个container 是存了一个集合 里面存有 当前实现IActivityLifiCycle 的实现类
      mCameraContainer.onStop();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // onActivityResult also makes these two release calls before finish(), so they can run a
    // second time here.
    mCameraManager.unbinding();
    mCameraContainer.releaseCamera();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // super finishes the activity first, and the camera is released afterwards.
    mCameraContainer.releaseCamera();
  }

  public void rest() {
    mFinishCount = 2;
  }


  public void onExitClicked(final View v) {

  }

  public void onTakePhotoClicked(View v) {
    // Stays disabled until postTakePhoto enables it again, which blocks a second capture while one
    // is in progress.
    ib_takephoto.setEnabled(false);
    mCameraContainer.takePicture();
  }

  public void postTakePhoto() {
    String camerName = InfoHelper.getFileName();
    String imageFileName = camerName + ".jpg";
    // The file name comes from the camera directory, then the folder photoforhdc, then the
    // separator, then the generated name plus ".jpg".
    String path = InfoHelper.getCamerPath() + "photoforhdc" + File.separator + imageFileName;
    waterIntent.setClass(this, ViewPhotoActivity.class);
    waterIntent.putExtra("water_camera_path", path); // 照片路径
    waterIntent.putExtra("water_camera_curdate", curDate);  // 上面的时间 字段
    waterIntent.putExtra("water_camera_curtime", curTime); // 下面的时间字段
    waterIntent.putExtra("water_camera_curaddress", address); // 照片 地址
    waterIntent.putExtra("water_camera_curmillis", currentTimeMillis); // 拍照时的时间戳
    // Read from the label, so unlike the address it keeps the "经纬度：" prefix.
    waterIntent.putExtra("water_camera_latlon", tv_latlon.getText().toString());
    ib_takephoto.setEnabled(true);
    startActivityForResult(waterIntent, REQUEST_CODE);
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only an OK result closes the camera screen, and any other result leaves it open for another
    // shot.
    if (RESULT_OK == resultCode) {
      if (requestCode == REQUEST_CODE) {
        // The reply is forwarded to the caller only when it belongs to the photo screen's request.
        setResult(RESULT_OK, data);
      }
      mCameraContainer.releaseCamera(); // 退出的时候 关闭 相机的资源
      mCameraManager.unbinding();  // 释放 调用bindActivity 的 queen
      // This runs after the container release and the unbinding, just before finish().
      mCameraManager.releaseActivityCamera();
      finish();
    }

  }
}
