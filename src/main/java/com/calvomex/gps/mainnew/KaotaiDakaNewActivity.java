/*
 * Runs a two-part photo check-in screen for one order. The first grid takes pick-up or shipping
 * slip photos from a popup that offers the watermark camera, the system camera or the gallery; the
 * second grid takes photos only from the watermark camera. Each picked photo first gets an empty
 * placeholder through messageHandler (message 99), then is uploaded by HttpUtilHelper with
 * currentGridType as its mark, and successCallback swaps the placeholder for the local path and
 * stores the server reply. Confirming waits for one location fix, then posts the order fields and
 * every stored reply to FinalHttpUtil.dakaUrl. On success it hands tp and randomid back to the
 * caller with RESULT_OK.
 */
package com.calvomex.gps.mainnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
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
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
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
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;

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
 * 靠台打卡
 * 第一个地方选择提货单/出货单图片，第二个地方用水印相机拍摄图片
 */

public class KaotaiDakaNewActivity extends AppCompatActivity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback, EasyPermissions.PermissionCallbacks {

    private static final String savePictureUrl = AppUrl.getBaseUrl() + "/AppV3Page/SaveOrderPicture";
    private GridView gridPhotos;
    private GridView gridPhotos2;
    @BindView(R.id.image_nogrid)
    ImageView image_nogrid;
    @BindView(R.id.image_nogrid2)
    ImageView image_nogrid2;
    /**
     * Each adapter wraps the matching localPaths list by reference, so every change to that list
     * must be followed by notifyDataSetChanged on the same adapter.
     */
    private PhotoGridAdapter adapterPhotos,adapterPhotos2;
    /**
     * Created with this activity as its callback target, so upload outcomes come back through
     * successCallback and errorCallback carrying the mark passed to uploadImg.
     */
    private HttpUtilHelper uploader;
    private Context context;
    private AlbumHelper imageManager;
    private Dialog loadingDialog;
    /**
     * Filled from the launching intent in initViews ("orderID", "nst", "nlc") and sent unchanged
     * on submit as oid, type and lcid; orderType falls back to 0 when "nst" is absent.
     */
    private String orderId;
    private int orderType;
    private String lineCode;
    /**
     * Loaded once in initGrids; the gallery button flattens every group into one list each time it
     * is tapped.
     */
    private List<ImageBucket> albumGroups;
    //记录当前操作的图片gridview   1 表示第一个，2 表示第二个
    private int currentGridType = 1;
    @BindView(R.id.tv_dakaname)
    TextView tv_dakaname;
    @BindView(R.id.tv_first_photo)
    TextView tv_first_photo;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    private Unbinder unbinder;
    //保存上传成功的图片部分信息 返回的服务器地址  第一个地方
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> photoUrls2 = new ArrayList<>();
    //保存图片的本地地址
    private ArrayList<String> localPaths = new ArrayList<>();
    private ArrayList<String> localPaths2 = new ArrayList<>();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before initViews because initViews writes to the bound
        // TextViews and Buttons, and context has to be set before initViews builds the loading
        // dialog.
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_finish_daka, null);
        setContentView(root);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        //注解
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.lay_back).setOnClickListener(view-> onBackClick(view));
        context = this;
        ActivityManager.getScreenManager().pushActivity(this);
        
        initViews();
        initGrids();
    }
    private void onBackClick(View view){
        finish();
    }
    private void initViews() {
        tv_tag.setText(getResources().getString(R.string.use_name));
        tv_dakaname.setText("靠台打卡");
        tv_first_photo.setText("请上传提货单/出货单");
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        image_nogrid.setOnClickListener(this);
        image_nogrid2.setOnClickListener(this);
        orderId = getIntent().getStringExtra("orderID");
        orderType = getIntent().getIntExtra("nst", 0);
        lineCode = getIntent().getStringExtra("nlc");
        // Shown when the confirm button is tapped and closed in either the failure callback or
        // parseResponse, so it covers the location wait as well as the HTTP post.
        loadingDialog = LoadingDialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);

    }
    private void initGrids() {
        imageManager = AlbumHelper.getHelper();
        imageManager.init(getApplicationContext());
        albumGroups = imageManager.getImagesBucketList(false);
        gridPhotos = (GridView) findViewById(R.id.noScrollgridview);
        // A transparent selector removes the default highlight drawn behind a tapped cell.
        gridPhotos.setSelector(new ColorDrawable(0));
        gridPhotos2 = (GridView) findViewById(R.id.noScrollgridview2);
        gridPhotos2.setSelector(new ColorDrawable(0));
        adapterPhotos = new PhotoGridAdapter(this, localPaths);
        adapterPhotos2=new PhotoGridAdapter(this,localPaths2);
        uploader = new HttpUtilHelper(this, this);
        gridPhotos.setAdapter(adapterPhotos);
        gridPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before anything else so that the upload started later, and the placeholder
                // added by messageHandler, go to the first grid.
                currentGridType = 1;
                // Opens the chooser only when the tapped index equals the number of photo slots
                // in localPaths, which is the index of the trailing add cell.
                if (position == localPaths.size()) {
                    new KaotaiDakaNewActivity.PhotoPopupWindow(context, gridPhotos);
                }
            }
        });

        gridPhotos2.setAdapter(adapterPhotos2);
        gridPhotos2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentGridType = 2;
                // Same rule as the first grid, using localPaths2. This grid goes straight to the
                // watermark camera instead of showing the chooser popup.
                if (position == localPaths2.size()) {
                    // The watermark camera is started only inside the location callback, so a tap
                    // does nothing visible until the first fix arrives; stopping the helper first
                    // keeps it to a single fix.
                    BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                    locationHelper.start();
                    locationHelper.setListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation bdLocation) {
                            locationHelper.stop();
                            String mAddrStr = bdLocation.getAddress();
                            Intent intent = new Intent(context, MyCaremaActivity.class);
                            intent.putExtra("water_camera_curaddress", mAddrStr);
                            intent.putExtra("water_camera_content", "");
                            // Request code 5 is read in onActivityResult, which takes the saved
                            // path from the "water_camera_path" extra.
                            startActivityForResult(intent, 5);
                        }
                    });
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancle:
              finish();
                break;
            case R.id.btn_sure:
                //提交上传图片返回的内容到服务器
                loadingDialog.show();
                // The submit waits for one location fix before building any parameters; latitude
                // and longitude become strings by concatenation, so 31.2 is sent as "31.2".
                BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                locationHelper.start();
                locationHelper.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation bdLocation) {
                        locationHelper.stop();
                        String curLat = bdLocation.getLatitude() + "";
                        String curLon = bdLocation.getLongitude() + "";
                        String currentAddress = bdLocation.getAddress();

                        UserSharedPreferences session = new UserSharedPreferences();
                        AjaxParams params = new AjaxParams();
                        // The device identifier, the stored phone number and the app version code
                        // go with every submit, next to the order fields.
                        params.put("m", HdcUtil.IMEI);
                        params.put("p", session.getPhoneNum());
                        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                        params.put("oid", orderId);
                        params.put("type", "" + orderType);
                        params.put("lcid", lineCode);
                        params.put("addr", currentAddress);
                        params.put("lon", curLon);
                        params.put("lat", curLat);
                        params.put("activity", "transport"); //标识当前模块
                        // These three fields are always sent, and always empty, by this screen.
                        params.put("bgsf", "");
                        params.put("lgsf", "");
                        params.put("rgsf", "");
                        params.put("pkname", "com.calvomex.gps");
                        // Builds the pic array from both upload lists. For example, an entry
                        // {"photoID":"a","imgurl":"u"} in photoUrls becomes
                        // {"pid":"a","purl":"u","ptype":"201"}; entries from photoUrls2 get ptype
                        // 308 instead.
                        JSONArray earray=new JSONArray();
                        for(int i=0;i<photoUrls.size();i++){
                        //打卡图片
                        JSONObject jsonObject11 = JSONObject.parseObject(photoUrls.get(i));
                        JSONObject jsonObject12 = new JSONObject();
                        jsonObject12.put("pid", jsonObject11.getString("photoID"));
                        jsonObject12.put("purl", jsonObject11.getString("imgurl"));
                        jsonObject12.put("ptype", "201"); //图片类型
                            earray.add(jsonObject12);
                        }
                        for(int i=0;i<photoUrls2.size();i++){
                            JSONObject jsonObject11 = JSONObject.parseObject(photoUrls2.get(i));
                            JSONObject jsonObject12 = new JSONObject();
                            jsonObject12.put("pid", jsonObject11.getString("photoID"));
                            jsonObject12.put("purl", jsonObject11.getString("imgurl"));
                            jsonObject12.put("ptype", "308"); //图片类型
                            earray.add(jsonObject12);
                        }
                        // The array is sent as JSON text inside a single form field, not as
                        // separate parameters.
                        params.put("pic",earray.toString());
                        LogUtil.d("完成打卡参数-->", params.toString());
                        new FinalHttp().post(FinalHttpUtil.dakaUrl, params, new AjaxCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                String result = (String) o;
                                parseResponse(result);
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtils.show(R.string.server_error);
                                LoadingDialogUtil.close(loadingDialog);
                            }
                            // Closes the dialog before parsing, so both the success and the
                            // refusal branch leave it closed. Success means the "s" field equals
                            // "1"; any other value shows the "m" text, and any exception while
                            // parsing, such as a non-JSON body or a missing "da" object, shows the
                            // data error toast and keeps the screen open.
                            public void parseResponse(String result) {
                                LoadingDialogUtil.close(loadingDialog);
                                LogUtil.d("完成打卡-->", result);
                                try {
                                    JSONObject resultObj = JSONObject.parseObject(result);
                                    boolean success = "1".equals(resultObj.getString("s"));
                                    if (success) {
                                        // Runs FileUtils.deleteDir() and clears Bimp.drr before
                                        // returning; tp comes from fastjson getIntValue, which
                                        // gives 0 when the key is absent.
                                        FileUtils.deleteDir();
                                        Bimp.drr.clear();
                                        JSONObject pObj = resultObj.getJSONObject("da");
                                        int tp = pObj.getIntValue("tp");
                                        String randomID = pObj.getString("randomid");
                                        Intent intent = new Intent();
                                        intent.putExtra("tp",tp);
                                        intent.putExtra("randomid",randomID);
                                        setResult(RESULT_OK,intent);
                                        ToastUtils.show("打卡成功");
                                        finish();
                                    } else {
                                        ToastUtils.show(resultObj.getString("m"));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.show(R.string.data_error);
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.image_nogrid:
                // This image stands in for the first grid while it is empty. Bimp.drr is cleared
                // so that a gallery pick does not also upload paths left from an earlier pick.
                currentGridType = 1;
                Bimp.drr.clear();
                new KaotaiDakaNewActivity.PhotoPopupWindow(context, gridPhotos);
                break;
            case R.id.image_nogrid2:
                // Same as the first placeholder, but for the second grid, which goes straight to
                // the watermark camera after one location fix.
                currentGridType = 2;
                Bimp.drr.clear();
                BDLocByOneService2 locationHelper2 = new BDLocByOneService2(context.getApplicationContext());
                locationHelper2.start();
                locationHelper2.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation bdLocation) {
                        locationHelper2.stop();
                        String mAddrStr = bdLocation.getAddress();
                        Intent intent = new Intent(context, MyCaremaActivity.class);
                        intent.putExtra("water_camera_curaddress", mAddrStr);
                        intent.putExtra("water_camera_content", "");
                        startActivityForResult(intent, 5);
                    }
                });
                break;
        }
    }
    @Override
    public void successCallback(String mark, String localPath, String result) {
        if ("1".equals(mark)) {
            photoUrls.add(result);
            for (int i = 0; i < localPaths.size(); i++) {
                if ("".equals(localPaths.get(i))) {
                    localPaths.set(i, localPath);
                    break;
                }
            }
            adapterPhotos.notifyDataSetChanged();
            gridPhotos.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        } else if ("2".equals(mark)) {
            photoUrls2.add(result);
            for (int i = 0; i < localPaths2.size(); i++) {
                if ("".equals(localPaths2.get(i))) {
                    localPaths2.set(i, localPath);
                    break;
                }
            }
            adapterPhotos2.notifyDataSetChanged();
            gridPhotos2.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);
        }
        // Bimp.drr is cleared after every success whatever the mark; gallery uploads are not
        // affected because each upload thread has already captured its own path.
        Bimp.drr.clear();
    }

    @Override
    public void errorCallback(String mark) {
        ArrayList<String> paths = currentGridType == 2 ? localPaths2 : localPaths;
        if (paths.remove("")) {
            (currentGridType == 2 ? adapterPhotos2 : adapterPhotos).notifyDataSetChanged();
        }
        Bimp.drr.clear();
        ToastUtils.show(R.string.server_error);
    }

    @Override
    public void successCallback(String filePath, String result) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(photoUrls.size()==0){
            gridPhotos.setVisibility(View.GONE);
            image_nogrid.setVisibility(View.VISIBLE);
        }else if(photoUrls.size()>0){
            gridPhotos.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);

        }
        if(photoUrls2.size()==0){
            gridPhotos2.setVisibility(View.GONE);
            image_nogrid2.setVisibility(View.VISIBLE);
        }else if(photoUrls2.size()>0){
            gridPhotos2.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);

        }
    }

    /**
     * Shows one cell per path plus a trailing add cell. An empty path shows a spinner; any other
     * path is loaded with Glide.
     */
    class PhotoGridAdapter extends BaseAdapter {

        private ArrayList<String> photoPaths;
        FinalBitmap bitmapLoader;
        private Context context;

        public PhotoGridAdapter(Context context, ArrayList<String> photoPaths) {
            this.photoPaths = photoPaths;
            this.context = context;
            bitmapLoader = FinalBitmap.create(context);
        }

        @Override
        public int getCount() {
            // The extra cell is the add button: with 2 paths the count is 3, and position 2 is the
            // add cell that the grid click listeners test for.
            return photoPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            // The click listeners use only the position, so no item object is needed.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates the cell layout once and caches its three ImageViews in a ViewHolder kept
            // as the view tag, so recycled views skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.myimage_grid_item, null);
                holder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
                holder.imgPhoto = (ImageView) convertView.findViewById(R.id.img_photo);
                holder.imgLoad = (ImageView) convertView.findViewById(R.id.img_load);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A view is bound only when its position equals the parent's current child count,
            // meaning the cell about to be appended; every other call returns the view as it was
            // last drawn.
            if (position != parent.getChildCount()) { // 只处理新加入父容器的位置
                return convertView;
            }
            // The spinner animation starts on every bound cell and stays hidden unless the cell is
            // a placeholder.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
            holder.imgLoad.startAnimation(animation);
            if (position == photoPaths.size()) {
                holder.imgAdd.setVisibility(View.VISIBLE);
                holder.imgLoad.setVisibility(View.GONE);
            } else {
                // An empty path marks an upload in flight, so only the spinner shows and no image
                // is loaded.
                if ("".equals(photoPaths.get(position))) {
                    holder.imgLoad.setVisibility(View.VISIBLE);
                } else {
                    holder.imgLoad.setVisibility(View.GONE);
                    Glide.with(context).load(photoPaths.get(position)).into(holder.imgPhoto);
                }
                holder.imgAdd.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView imgAdd;
            private ImageView imgPhoto;
            private ImageView imgLoad;
        }
    }
    /**
     * The constructor shows the popup at once, full screen and anchored to the bottom of the given
     * view, so creating it is enough to display it. It holds four buttons: watermark camera,
     * system camera, gallery and cancel.
     */
    public class PhotoPopupWindow extends PopupWindow {
        public PhotoPopupWindow(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindows2, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with setOutsideTouchable lets a touch outside the
            // content dismiss the window.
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
            alnorel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup stays open until the location fix arrives, because dismiss is
                    // called only after the watermark camera is started with request code 5.
                    BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                    locationHelper.start();
                    locationHelper.setListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation bdLocation) {
                            locationHelper.stop();
                            String mAddrStr = bdLocation.getAddress();
                            Intent intent = new Intent(mContext, MyCaremaActivity.class);
                            intent.putExtra("water_camera_curaddress", mAddrStr);
                            intent.putExtra("water_camera_content", "");
                            startActivityForResult(intent, 5);
                            dismiss();
                        }
                    });
                }
            });
            bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With all three permissions the camera opens directly; otherwise request 1001
                    // is raised, and onPermissionsGranted opens the camera later. The popup is
                    // dismissed in both cases.
                    if (EasyPermissions.hasPermissions(KaotaiDakaNewActivity.this, permissions)) {
                        openCamera();
                    } else {
                        EasyPermissions.requestPermissions(KaotaiDakaNewActivity.this, "我们的app需要以下相关权限", 1001, permissions);
                    }
                    dismiss();
                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Merges the images of every album group into one list, which reaches
                    // ImageGridActivity through a field on the application object instead of
                    // through the intent.
                    List<ImageItem> imgs = new ArrayList<>();
                    for (int i = 0; i < albumGroups.size(); i++) {
                        imgs.addAll(albumGroups.get(i).imageList);
                    }
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    PubParamsApplication instance = (PubParamsApplication) getApplicationContext();
                    instance.imageList = imgs;
                    intent.putExtra("theType", 1);
                    // Request code 6 returns its choice in Bimp.drr, not in
                    // the result intent.
                    startActivityForResult(intent, 6);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * The storage and camera permissions checked before the system camera opens, and checked again
     * when a request is denied.
     */
    private String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA};
    /**
     * Set by openCamera just before the camera starts and read back when request code 0 returns,
     * because the camera writes to this path and returns no path of its own.
     */
    private String cameraImagePath = "";

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request 1001 is the only one this class raises, so any grant goes straight to the
        // camera.
        openCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionDenied(KaotaiDakaNewActivity.this, permissions)) {
            ToastUtils.show("一些必要的权限被拒绝，请手动开启");
        }
    }

    /**
     * Builds a .jpg path under the "photoforhdc" folder, creating the folder if needed. Up to API
     * 23 the camera gets a file Uri; above that a FileProvider content Uri with a read grant is
     * used, since passing file Uris to other apps fails from API 24. The final putExtra sets the
     * output Uri for both branches.
     */
    public void openCamera() {
        Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filename = InfoHelper.getFileName() + ".jpg";
        File imageFileDir = new File(InfoHelper.getCamerPath() + "photoforhdc");
        if (!imageFileDir.exists()) {
            imageFileDir.mkdirs();
        }
        cameraImagePath = InfoHelper.getCamerPath() + "photoforhdc" + File.separator + filename;
        Uri imageUri = Uri.fromFile(new File(cameraImagePath));
        if (Build.VERSION.SDK_INT <= 23) {
            cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            cameraintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), new File(cameraImagePath));
        }
        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraintent, 0);
    }

    /**
     * Created with no looper argument while the activity is built, so it runs on the main thread.
     * Message 99 appends an empty placeholder to the list of the current grid and shows that grid,
     * giving successCallback a slot to fill.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 99:
                    // currentGridType is compared as text, so the value 1 becomes "1" and matches
                    // the first branch.
                    if ("1".equals(currentGridType + "")) {
                        localPaths.add("");
                        adapterPhotos.notifyDataSetChanged();
                        gridPhotos.setVisibility(View.VISIBLE);
                        image_nogrid.setVisibility(View.GONE);
                    } else if ("2".equals(currentGridType + "")) {
                        localPaths2.add("");
                        adapterPhotos2.notifyDataSetChanged();
                        gridPhotos2.setVisibility(View.VISIBLE);
                        image_nogrid2.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs FileUtils.deleteDir() and clears Bimp.drr, then lets the normal back
        // handling close the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            FileUtils.deleteDir();
            Bimp.drr.clear();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 5:
                // The result intent and its path extra are checked before resultCode; a missing
                // intent or extra skips the photo without any message.
                if (data != null) {
                    if (data.hasExtra("water_camera_path")) {
                        String photopath = data.getStringExtra("water_camera_path");
                        LogUtil.d("水印相机图片地址-->>", photopath);
                        if (resultCode == RESULT_OK) {
                            Bimp.drr.add(photopath);
                            Message msg = new Message();
                            msg.what = 99;
                            messageHandler.sendMessage(msg);
                            // Uploads the photo just taken. The mark passed here decides which
                            // grid and list receive the result.
                            uploader.uploadImg(FinalHttpUtil.urlUploadPic, photopath, currentGridType + "");
                        }
                    }
                }
                break;
            case 0:
                LogUtil.d("activityResult-->", requestCode + "===" + resultCode);
                if (resultCode == RESULT_OK) {
                    // Added to Bimp.drr the same way as a watermark photo, so the list is cleared
                    // again by successCallback or errorCallback.
                    Bimp.drr.add(cameraImagePath);
                    Message msg0 = new Message();
                    msg0.what = 99;
                    messageHandler.sendMessage(msg0);
                    uploader.uploadImg(FinalHttpUtil.urlUploadPic, cameraImagePath, currentGridType + "");
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        // 读取本地图片
                        final String photoPath = Bimp.drr.get(i);
                        // One placeholder and one upload thread per selected path, so picking 3
                        // images posts 3 messages and starts 3 threads; each thread reads
                        // currentGridType only when it runs.
                        Message msg2 = new Message();
                        msg2.what = 99;
                        messageHandler.sendMessage(msg2);
                        Thread thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploader.uploadImg(FinalHttpUtil.urlUploadPic, photoPath, currentGridType + "");
                            }
                        });
                        thread.start();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Runs the same cleanup as the back key, FileUtils.deleteDir() and clearing Bimp.drr, then
     * goes through the normal back handling.
     */
    public void back(View v) {
        FileUtils.deleteDir();
        Bimp.drr.clear();
        onBackPressed();
    }
}
