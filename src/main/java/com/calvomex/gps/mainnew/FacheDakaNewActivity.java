/*
 * Runs a departure check-in screen that gathers scanned codes, two sets of uploaded photos and a
 * location fix, then posts them together as one check-in request. Four scan buttons and three
 * photo routes (watermark camera, system camera, album picker) all come back through
 * onActivityResult, told apart by request code. A photo result queues a blank placeholder in the
 * current grid's path list through the handler and starts an upload; the upload callbacks then
 * fill or remove that placeholder and keep the server JSON. The pageType field, set before each
 * photo action, decides which grid, list and upload type a result goes to. Submitting waits for a
 * location fix, builds the request from the text fields and the stored upload JSON, and on success
 * hands tp and randomid back to the caller and finishes.
 */
package com.calvomex.gps.mainnew;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.active.ScanBaseActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.etms.chooseimageview.AlbumHelper;
import com.calvomex.gps.etms.chooseimageview.ImageBucket;
import com.calvomex.gps.etms.chooseimageview.ImageGridActivity;
import com.calvomex.gps.etms.chooseimageview.ImageItem;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.fachedakautil.HttpUtilHelper;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MyGridView;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;
import alnorel.MyCaremaActivity;

/**
 * Takes the upload helper's result callbacks and the EasyPermissions callbacks itself, and routes
 * every clickable view on the screen through the single onClick below.
 */
public class FacheDakaNewActivity extends AppCompatActivity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.img_back_code)
    ImageView img_back_code;
    @BindView(R.id.img_left_code)
    ImageView img_left_code;
    @BindView(R.id.img_right_code)
    ImageView img_right_code;
    @BindView(R.id.img_chebiaohao)
    ImageView img_chebiaohao;
    @BindView(R.id.tv_backcode)
    EditText tv_backcode;
    @BindView(R.id.tv_leftcode)
    EditText tv_leftcode;
    @BindView(R.id.tv_rightcode)
    EditText tv_rightcode;
    @BindView(R.id.tv_chebiaohao)
    EditText tv_chebiaohao;
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.image_nogrid)
    ImageView image_nogrid;
    @BindView(R.id.image_nogrid2)
    ImageView image_nogrid2;
    /**
     * Second photo grid and its adapter; the first grid's pair is declared further down. Both
     * grids use PhotoGridAdapter and differ only in the list they wrap.
     */
    private MyGridView photoGrid2;
    private PhotoGridAdapter photoAdapter2;
    /**
     * Image folders read once in initData; the album option flattens this list into the one handed
     * to the picker.
     */
    private List<ImageBucket> imageFolders;
    private AlbumHelper imageChooser;
    private static final String SAVE_PICTURE_URL = AppUrl.getBaseUrl() + "/AppV3Page/SaveOrderPicture";
    private Unbinder unbinder;
    private Context context;
    private Dialog loadingDialog;
    /**
     * Read from the launching intent in initData and sent unchanged on submit as oid, type and
     * lcid.
     */
    private String orderId;
    private int nst;
    private String nlc;
    private HttpUtilHelper imageUploader;
    /**
     * Selects the grid the next photo result belongs to: 1 for the first grid, 2 for the second.
     * It is read when a result arrives, when an upload starts and when an upload fails, so it must
     * be set before the camera or picker opens.
     */
    private int pageType = 1;
    private MyGridView photoGrid;
    private PhotoGridAdapter photoAdapter;
    /**
     * One server JSON string per uploaded photo; submitOrder reads photoID and imgurl from each.
     * The list sizes also decide in onResume whether each grid or its empty-state image is shown.
     */
    private ArrayList<String> uploadedJson1 = new ArrayList<>(); //上传成功的json串
    private ArrayList<String> uploadedJson2 = new ArrayList<>();
    /**
     * Paths shown by each grid. An empty string marks a photo still uploading; successCallback
     * replaces it with the real path and errorCallback removes it. The adapters wrap these same
     * list objects.
     */
    private ArrayList<String> photoPaths1 = new ArrayList<>();//本地的图片路径
    private ArrayList<String> photoPaths2 = new ArrayList<>();
    /**
     * Written by openSystemCamera before launching the camera, because the camera result (request
     * 6) takes the path from here instead of from the returned intent.
     */
    private String cameraPicPath = ""; //照片的绝对路径
    /**
     * Address from the popup's watermark option; openAlnoRel passes it to the camera.
     */
    private static String currentAddress = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate so the bound view fields no longer
        // refer to this activity's views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_fachedakanew,null));
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must follow setContentView, because ButterKnife looks the views up in the content
        // already set; every @BindView field is null before this.
        unbinder = ButterKnife.bind(this);
        context = this;
        ActivityManager.getScreenManager().pushActivity(this);
        
        findViewById(R.id.lay_back).setOnClickListener(view -> onBackClicked(view));
        initViews();
        // Creates the grids and adapters that onResume touches, so it has to run here in onCreate,
        // which always precedes onResume.
        initData();
    }

    private void onBackClicked(View view){
        this.finish();
    }

    /**
     * Registers this activity as click listener for the scan, action and empty-state views, and
     * builds the loading dialog once; submit shows it and the request handlers close it.
     */
    private void initViews() {
        tv_tag.setText(getResources().getString(R.string.use_name));
        img_back_code.setOnClickListener(this);
        img_left_code.setOnClickListener(this);
        img_right_code.setOnClickListener(this);
        img_chebiaohao.setOnClickListener(this);
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        image_nogrid.setOnClickListener(this);
        image_nogrid2.setOnClickListener(this);
        loadingDialog = LoadingDialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);
    }

    /**
     * Reads the intent extras, loads the image folders and wires both grids to their adapters and
     * the upload helper.
     */
    private void initData() {
        orderId = getIntent().getStringExtra("orderID");
        nst = getIntent().getIntExtra("nst", 0);
        nlc = getIntent().getStringExtra("nlc");
        imageChooser = AlbumHelper.getHelper();
        imageChooser.init(getApplicationContext());
        imageFolders = imageChooser.getImagesBucketList(false);
        photoGrid = (MyGridView) findViewById(R.id.noScrollgridview); //发车仪外围
        photoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));  //设置拖动的时候为透明色
        photoGrid2 = (MyGridView) findViewById(R.id.noScrollgridview2);//发车车辆
        photoGrid2.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Each adapter keeps the activity's own list object, so placeholders added by the handler
        // and paths set in successCallback appear after notifyDataSetChanged without copying.
        photoAdapter = new PhotoGridAdapter(this, photoPaths1);
        photoAdapter2 = new PhotoGridAdapter(this, photoPaths2);
        // The helper reports each upload back through successCallback or errorCallback on this
        // activity.
        imageUploader = new HttpUtilHelper(this, this);

        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pageType = 1; // 外围
                // The adapter adds one extra cell after the photos. Tapping the cell at index
                // photoPaths1.size() counts as tapping "add"; taps on existing photos do
                // nothing.
                if (position == photoPaths1.size()) {
                    // The add cell first waits for a location fix so the watermark camera can
                    // stamp an address; the camera opens from the listener, not here.
                    BDLocByOneService2 helper = new BDLocByOneService2(context.getApplicationContext());
                    helper.start();
                    helper.setListener(location -> startCameraWithAddress(helper, location));
                }
            }
            // Stops the locator on its first fix so one tap opens the camera only once, then
            // starts the watermark camera with request code 5, the fix's address and empty
            // content.
            private void startCameraWithAddress(BDLocByOneService2 helper,AMapLocation location) {
                helper.stop();
                String address = location.getAddress();
                Intent intent = new Intent(context, MyCaremaActivity.class);
                intent.putExtra("water_camera_curaddress", address);
                intent.putExtra("water_camera_content", "");
                startActivityForResult(intent, 5);
            }
        });

        photoGrid2.setAdapter(photoAdapter2);
        // The second grid's add cell opens the photo-source popup rather than the watermark camera
        // directly; the popup is anchored on this grid.
        photoGrid2.setOnItemClickListener((parent, view, position, id) -> {
            pageType = 2;
            if (position == photoPaths2.size()) {
                new FacheDakaNewActivity.PhotoPickerPopup(context, photoGrid2);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Request codes 0 to 3 tie each scan button to the field onActivityResult appends to: 0
        // right, 1 left, 2 back, 3 chebiaohao.
        switch (v.getId()) {
            case R.id.img_right_code:
                startActivityForResult(new Intent(context, ScanBaseActivity.class), 0);
                break;
            case R.id.img_left_code:
                startActivityForResult(new Intent(context, ScanBaseActivity.class), 1);
                break;
            case R.id.img_back_code:
                startActivityForResult(new Intent(context, ScanBaseActivity.class), 2);
                break;
            case R.id.img_chebiaohao:
                startActivityForResult(new Intent(context, ScanBaseActivity.class), 3);
                break;
            case R.id.btn_cancle:
                finish();
                break;
            case R.id.btn_sure: {
                // Without a network a NET_STATE_CHANGED event is posted on EventBus and a toast
                // shown; no dialog, location request or submit happens.
                if (!NetworkUtil.isNetworkOk()) {
                    EventBus.getDefault().post("NET_STATE_CHANGED");
                    ToastUtils.show(R.string.net_error);
                    return;
                }
                // The dialog stays visible until the request's success or failure handler closes
                // it; submitOrder itself only runs once a location fix arrives.
                loadingDialog.show();
                BDLocByOneService2 helper = new BDLocByOneService2(context.getApplicationContext());
                helper.start();
                helper.setListener(location -> submitOrder(helper, location));
                break;
            }
            case R.id.image_nogrid: {
                pageType = 1;
                // Clearing the shared Bimp.drr list drops paths left over from earlier selections
                // before a new photo is added to it.
                Bimp.drr.clear();
                // Same route as the first grid's add cell: get a location fix, then open the
                // watermark camera.
                BDLocByOneService2 helper = new BDLocByOneService2(context.getApplicationContext());
                helper.start();
                helper.setListener(location -> startAlnoRel(helper, location));
                break;
            }
            case R.id.image_nogrid2:
                pageType = 2;
                Bimp.drr.clear();
                //打开照相选择图片
                new PhotoPickerPopup(context, photoGrid);

                break;
            default:
                break;
        }
    }

    /**
     * Stops the locator on its first fix, then opens the watermark camera with request code 5 and
     * the fix's address.
     */
    private void startAlnoRel(BDLocByOneService2 helper,AMapLocation location) {
        helper.stop();
        String address = location.getAddress();
        Intent intent = new Intent(context, MyCaremaActivity.class);
        intent.putExtra("water_camera_curaddress", address);
        intent.putExtra("water_camera_content", "");
        startActivityForResult(intent, 5);
    }

    /**
     * Builds the check-in request from the fix, the intent extras, the four scan fields and the
     * stored upload JSON, and posts it to FinalHttpUtil.dakaUrl.
     */
    private void submitOrder(BDLocByOneService2 helper,AMapLocation location) {
        helper.stop();
        // Coordinates go out as decimal strings made by concatenation, so a latitude of 22.5 is
        // sent as "22.5".
        String latitude = location.getLatitude() + "";
        String longngtude = location.getLongitude() + "";
        String address = location.getAddress();
        // Starts from the base parameters ReqParams supplies and adds the check-in fields on top.
        AjaxParams params = ReqParams.getParams();
        params.put("oid", orderId);
        params.put("type", nst + "");
        params.put("lcid", nlc);
        params.put("addr", address);
        params.put("lon", longngtude);
        params.put("lat", latitude);
        params.put("activity", "transport");
        // Scan fields are sent as the user sees them, including the comma-joined lists built in
        // onActivityResult; an empty field goes as an empty string.
        params.put("bgsf", tv_backcode.getText().toString());
        params.put("lgsf", tv_leftcode.getText().toString());
        params.put("rgsf", tv_rightcode.getText().toString());
        params.put("cbno", tv_chebiaohao.getText().toString());
        // Example: a first-grid upload JSON {"photoID":"7","imgurl":"a.jpg"} becomes
        // {"pid":"7","purl":"a.jpg","ptype":"308"}; second-grid entries get ptype 200. First-grid
        // entries are placed in the array before second-grid ones.
        JSONArray array = new JSONArray();
        for (int i = 0; i < uploadedJson1.size(); i++) {
            JSONObject jsonObject = JSONObject.parseObject(uploadedJson1.get(i));
            JSONObject json = new JSONObject();
            json.put("pid", jsonObject.getString("photoID"));
            json.put("purl", jsonObject.getString("imgurl"));
            json.put("ptype", "308");
            array.add(json);
        }
        for (int i = 0; i < uploadedJson2.size(); i++) {
            JSONObject jsonObject = JSONObject.parseObject(uploadedJson2.get(i));
            JSONObject json = new JSONObject();
            json.put("pid", jsonObject.getString("photoID"));
            json.put("purl", jsonObject.getString("imgurl"));
            json.put("ptype", "200");
            array.add(json);
        }
        params.put("pic", array.toString());
        LogUtil.print("发车打卡参数-->", params.toString());
        new FinalHttp().post(FinalHttpUtil.dakaUrl, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The success body is cast to String and parsed as a JSON object in
                // handleResponse.
                handleResponse((String) t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Closing the dialog on failure leaves the form filled so the user can press
                // submit again.
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(loadingDialog);
            }

            public void handleResponse(String response) {
                // The dialog is closed before parsing so it also goes away when the body cannot be
                // parsed.
                LoadingDialogUtil.close(loadingDialog);
                LogUtil.print("发车打卡-->", response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // Only an s value of "1" counts as success; any other value shows the server's
                    // m message and keeps the screen open for another attempt.
                    if ("1".equals(jsonObject.getString("s"))) {
                        // On success the local photo directory and the shared Bimp.drr list are
                        // cleared before the result is set and the screen finishes.
                        FileUtils.deleteDir();
                        Bimp.drr.clear();
                        JSONObject da = jsonObject.getJSONObject("da");
                        int tp = da.getIntValue("tp");
                        String randomid = da.getString("randomid");
                        Intent intent = new Intent();
                        intent.putExtra("tp", tp);
                        intent.putExtra("randomid", randomid);
                        // The caller receives tp and randomid from the response.
                        setResult(RESULT_OK, intent);
                        ToastUtils.show("打卡成功");
                        FacheDakaNewActivity.this.finish();
                    } else {
                        ToastUtils.show(jsonObject.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }

        });
    }

    @Override
    public void successCallback(String type, String path, String json) {
        if ("1".equals(type)) {
            uploadedJson1.add(json);
            for (int i = 0; i < photoPaths1.size(); i++) {
                if ("".equals(photoPaths1.get(i))) {
                    photoPaths1.set(i, path);
                    break;
                }
            }
            photoAdapter.notifyDataSetChanged();
            photoGrid.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        } else if ("2".equals(type)) {
            uploadedJson2.add(json);
            for (int i = 0; i < photoPaths2.size(); i++) {
                if ("".equals(photoPaths2.get(i))) {
                    photoPaths2.set(i, path);
                    break;
                }
            }
            photoAdapter2.notifyDataSetChanged();
            photoGrid2.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);
        }

        // Cleared after every successful upload, so Bimp.drr holds nothing once uploads finish.
        Bimp.drr.clear();
    }

    @Override
    public void errorCallback(String errMsg) {
        ArrayList<String> paths = pageType == 2 ? photoPaths2 : photoPaths1;
        if (paths.remove("")) {
            (pageType == 2 ? photoAdapter2 : photoAdapter).notifyDataSetChanged();
        }
        Bimp.drr.clear();
        ToastUtils.show(R.string.server_error);
    }

    @Override
    public void successCallback(String filePath, String result) {
    }

    @Override
    protected void onResume() {
        // Each grid is shown only when at least one upload for it has succeeded; otherwise its
        // empty-state image is shown. Placeholders alone do not count here, although the handler
        // shows a grid as soon as one is added.
        super.onResume();
        if (uploadedJson1.size() == 0) {
            photoGrid.setVisibility(View.GONE);
            image_nogrid.setVisibility(View.VISIBLE);
        } else if (uploadedJson1.size() > 0) {
            photoGrid.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        }
        if (uploadedJson2.size() == 0) {
            photoGrid2.setVisibility(View.GONE);
            image_nogrid2.setVisibility(View.VISIBLE);
        } else if (uploadedJson2.size() > 0) {
            photoGrid2.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        switch (requestCode) {
            // These codes must match the ones passed to requestPermissions in
            // checkCameraPermission (100) and checkAlnoRelPermission (101).
            case 100:
                openSystemCamera();
                break;
            case 101:
                openAlnoRel();
                break;
            default:break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {

    }

    /**
     * The watermark camera asks for WRITE_SETTINGS and CAMERA; if both are held it opens at once,
     * otherwise it opens later from onPermissionsGranted with code 101.
     */
    private void checkAlnoRelPermission(){
        String[] parms = {Manifest.permission.WRITE_SETTINGS,Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions((Context) this,parms)){
            openAlnoRel();
        }else {
            EasyPermissions.requestPermissions(this,"我们的app需要以下相关权限",101,parms);
        }
    }
    /**
     * Takes the address from the static currentAddress, because on the permission route this runs
     * from a later callback with no location fix at hand.
     */
    private void openAlnoRel() {
        Intent intent = new Intent(context, MyCaremaActivity.class);
        intent.putExtra("water_camera_curaddress", currentAddress);
        intent.putExtra("water_camera_content", "");
        startActivityForResult(intent, 5);
    }

    /**
     * The system camera needs CAMERA only; if it is missing, the camera opens from
     * onPermissionsGranted with code 100.
     */
    private void checkCameraPermission(){
        String[] parms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(context,parms)){
            openSystemCamera();
        }else {
            EasyPermissions.requestPermissions(this,"我们的app需要以下相关权限",100,parms);
        }
    }

    /**
     * 调用系统相机拍照
     *
     */
    public void openSystemCamera() {
        // "output" is the image-capture intent's extra for where the photo should be written, so
        // the picture lands at cameraPicPath and request 6 uploads it from there.
        Intent paramIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        String str = InfoHelper.getFileName() + ".jpg";
        File fc = new File(InfoHelper.getCamerPath() + "photoforhdc");
        if (!fc.exists()) {
            fc.mkdirs();
        }
        Uri uri = null;
        // Example: with a camera path "/x/" and file name "n" the photo path is
        // "/x/photoforhdc/n.jpg"; the two parts are joined without an added separator.
        cameraPicPath = InfoHelper.getCamerPath() + "photoforhdc" + File.separator + str;
        // Up to SDK 23 a plain file Uri is passed. Newer versions reject file Uris shared with
        // other apps, so a FileProvider content Uri is used with a read grant.
        if (Build.VERSION.SDK_INT <= 23) {
            uri = Uri.fromFile(new File(cameraPicPath));
        } else {
            paramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), new File(cameraPicPath));
        }
        paramIntent.putExtra("output", uri);
        startActivityForResult(paramIntent, 6);

    }

    //照相、拍照选择图片
    public class PhotoPickerPopup extends PopupWindow {
        public PhotoPickerPopup(Context context, View parent) {
            View view = View.inflate(context, R.layout.item_popupwindows2, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A non-null background together with outside touch lets a tap outside the content
            // dismiss the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button alnorel = (Button) view.findViewById(R.id.item_popupwindows_alnorel);
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            //水印相机
            alnorel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Gets a location fix first, stops the locator on that fix, stores the address
                    // in the static field, then runs the permission check that opens the watermark
                    // camera.
                    BDLocByOneService2 helpers = new BDLocByOneService2(FacheDakaNewActivity.this.context.getApplicationContext());
                    helpers.start();
                    helpers.setListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation bdLocation) {
                            helpers.stop();
                            // Stored in a static field so openAlnoRel can still read it if the
                            // permission request returns through a callback later.
                            currentAddress = bdLocation.getAddress();
                            checkAlnoRelPermission();
                            dismiss();
                        }
                    });
                }
            });
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks CAMERA and either opens the system camera at once or waits for the
                    // grant callback.
                    checkCameraPermission();
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flattens every folder's images into one list and passes it to the picker
                    // through the static PubParamsApplication.imageList field rather than the
                    // intent; the selection comes back as request code 7.
                    List<ImageItem> imageItemList = new ArrayList<ImageItem>();
                    for (int i = 0; i < imageFolders.size(); i++) {
                        imageItemList.addAll(imageFolders.get(i).imageList);
                    }
                    Intent in = new Intent(FacheDakaNewActivity.this.context, ImageGridActivity.class);
                    PubParamsApplication p = (PubParamsApplication) getApplicationContext();
                    PubParamsApplication.imageList = imageItemList;
                    in.putExtra("theType", 1);
                    startActivityForResult(in, 7);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FileUtils.deleteDir();
                Bimp.drr.clear();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message 99 adds an empty placeholder to the grid that pageType currently selects and shows
     * that grid, so a loading cell appears until successCallback fills it in. Created without a
     * looper, the handler runs on the thread that created the activity, so grid changes happen
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                // pageType is compared as a string; a value other than 1 or 2 adds no placeholder.
                if ("1".equals(pageType + "")) {
                    photoPaths1.add("");
                    photoAdapter.notifyDataSetChanged();
                    photoGrid.setVisibility(View.VISIBLE);
                    image_nogrid.setVisibility(View.GONE);
                } else if ("2".equals(pageType + "")) {
                    photoPaths2.add("");
                    photoAdapter2.notifyDataSetChanged();
                    photoGrid2.setVisibility(View.VISIBLE);
                    image_nogrid2.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled scan, camera or picker leaves
        // every list and field unchanged.
        if (resultCode == RESULT_OK) {
            String code = "";
            switch (requestCode) {
                case 0:
                    // Scan codes are appended: a field holding "A1" that receives "B2" becomes
                    // "A1,B2", while an empty field just takes the code.
                    code = data.getStringExtra("code");
                    String right = tv_rightcode.getText().toString();
                    if ("".equals(right) || right == null) {
                        tv_rightcode.setText(code);
                    } else {
                        tv_rightcode.setText(right + "," + code);
                    }
                    break;
                case 1:
                    code = data.getStringExtra("code");
                    String left = tv_leftcode.getText().toString();
                    if ("".equals(left) || left == null) {
                        tv_leftcode.setText(code);
                    } else {
                        tv_leftcode.setText(left + "," + code);
                    }
                    break;
                case 2:
                    code = data.getStringExtra("code");
                    String back = tv_backcode.getText().toString();
                    if ("".equals(back) || back == null) {
                        tv_backcode.setText(code);
                    } else {
                        tv_backcode.setText(back + "," + code);
                    }
                    break;
                case 3:
                    code = data.getStringExtra("code");
                    String chebiaohao = tv_chebiaohao.getText().toString();
                    if ("".equals(chebiaohao) || chebiaohao == null) {
                        tv_chebiaohao.setText(code);
                    } else {
                        tv_chebiaohao.setText(chebiaohao + "," + code);
                    }
                    break;
                case 5: //水印相机返回
                    // The watermark camera returns the saved file in water_camera_path; without
                    // that extra nothing is added or uploaded.
                    if (data != null && data.hasExtra("water_camera_path")) {
                        String path = data.getStringExtra("water_camera_path");
                        LogUtil.print("水印相机图片地址-->>",path);
                        if (resultCode == RESULT_OK) {
                            // The path goes into Bimp.drr and message 99 is queued before the
                            // upload starts; the upload's type is pageType as it is at this
                            // moment.
                            Bimp.drr.add(path);
                            Message msg = new Message();
                            msg.what = 99;
                            handler.sendMessage(msg);
                            // Uploads the photo just taken.
                            imageUploader.uploadImg(FinalHttpUtil.urlUploadPic, path, pageType + "");
                        }
                    }
                    break;
                case 6: //调用系统拍照
                    LogUtil.print("activityResult-->",requestCode+"==="+resultCode);
                    if (resultCode == RESULT_OK) {
                        // Uses the path stored before the camera launched, since this result is
                        // read without looking at the returned intent.
                        Bimp.drr.add(cameraPicPath);
                        Message msg = new Message();
                        msg.what = 99;
                        handler.sendMessage(msg);
                        imageUploader.uploadImg(FinalHttpUtil.urlUploadPic, cameraPicPath, pageType + "");
                    }
                    break;
                case 7:
                    // Only the picker (request code 7) uploads every entry of
                    // Bimp.drr. The camera paths upload only the first entry.
                    if (resultCode == RESULT_OK) {
                        // Each path in Bimp.drr gets its own placeholder message and its own
                        // upload thread; three selected images give three placeholders and three
                        // uploads. Each thread reads pageType only when it runs.
                        for (int i = 0; i < Bimp.drr.size(); i++) {
                            String path = Bimp.drr.get(i);
                            Message msg = new Message();
                            msg.what = 99;
                            handler.sendMessage(msg);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    imageUploader.uploadImg(FinalHttpUtil.urlUploadPic, path, pageType + "");
                                }
                            }).start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does the same cleanup as the back key, then runs normal back handling; it takes a View so it
     * can serve as a click handler.
     */
    public void back(View v) {
        FileUtils.deleteDir();
        Bimp.drr.clear();
        onBackPressed();
    }
    
    /**
     * Shows the wrapped paths plus one trailing add cell; it keeps the caller's list object, so a
     * refresh shows changes the activity makes to that list.
     */
    class PhotoGridAdapter extends BaseAdapter {
        private ArrayList<String> paths = new ArrayList<String>();
        private Context context;
        FinalBitmap bitmap;

        public PhotoGridAdapter(Context context, ArrayList<String> paths) {
            super();
            this.paths = paths;
            this.context = context;
            bitmap = FinalBitmap.create(context);
        }

        @Override
        public int getCount() {
            // One cell more than there are paths, for the add cell: two photos give three cells,
            // and index 2 is the add cell.
            return paths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell inflates its layout and stores its holder in the tag; a recycled cell
            // takes the holder back from the tag, avoiding repeated view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.myimage_grid_item, null);
                holder.ivAdd = (ImageView) convertView.findViewById(R.id.img_add);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
                holder.ivLoad = (ImageView) convertView.findViewById(R.id.img_load);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Cells are filled only when position equals the parent's current child count; any
            // other call returns the view as it stands.
            if (position != parent.getChildCount()) return convertView;
            // The last position shows the add icon; an empty path shows the loading icon; any
            // other path is loaded into the photo view with Glide.
            if (position == paths.size()) {
                holder.ivAdd.setVisibility(View.VISIBLE);
                holder.ivLoad.setVisibility(View.GONE);
            } else {
                if ("".equals(paths.get(position))) {
                    holder.ivLoad.setVisibility(View.VISIBLE);
                } else {
                    holder.ivLoad.setVisibility(View.GONE);
                    Glide.with(context).load(paths.get(position)).into(holder.ivPhoto);
                }
                holder.ivAdd.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Holds the three image views of one grid cell: add icon, photo and loading icon.
         */
        class ViewHolder {
            private ImageView ivAdd;
            private ImageView ivPhoto;
            private ImageView ivLoad;
        }
    }
    
}
