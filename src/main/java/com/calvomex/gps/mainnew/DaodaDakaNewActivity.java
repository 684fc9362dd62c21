/*
 * Collects photos for an order and submits them with the device's current location to the server.
 * Tapping the empty-state image or the trailing grid cell waits for one location fix and then
 * opens MyCaremaActivity with the address. onActivityResult sends message 99 to the handler to add
 * an empty placeholder to photoSlots, then starts an upload through uploader. The upload callbacks
 * either put the local path into the first placeholder and store the server response in
 * selectedPhotoUrls, or drop a placeholder. The confirm button takes a new location fix and posts
 * the order parameters with the uploaded photo list. On status "1" it returns tp and randomid to
 * the caller and finishes.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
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
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.etms.chooseimageview.AlbumHelper;
import com.calvomex.gps.etms.chooseimageview.ImageBucket;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mainnew.fachedakautil.HttpUtilHelper;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import alnorel.MyCaremaActivity;

public class DaodaDakaNewActivity extends AppCompatActivity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {

    /**
     * Holds one cell for each entry in photoSlots, plus a trailing add cell, because the adapter
     * count is the list size plus one.
     */
    private GridView photoGrid;
    private ImageGridAdapter gridAdapter;
    private HttpUtilHelper uploader;

    private static final String savePictureUrl = AppUrl.getBaseUrl() + "/AppV3Page/SaveOrderPicture";
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.image_nogrid)
    ImageView image_nogrid;
    private Context context;
    // 上传到服务器成功返回的图片地址数组
    private ArrayList<String> selectedPhotoUrls = new ArrayList<String>();
    /**
     * Local file paths shown in the grid. An empty string marks an upload still in progress:
     * successCallback fills it and errorCallback removes it. For example, two pending uploads give
     * ["", ""], and the first success turns that into [path1, ""].
     */
    private ArrayList<String> photoSlots = new ArrayList<String>();
    private String orderId;
    private String lcId;
    /**
     * Read from the "nst" extra, defaulting to 0 when the extra is absent, and posted as "type".
     */
    private int type;
    /**
     * Created once in initViews. It is shown when confirm is pressed and closed on both HTTP
     * success and failure.
     */
    private Dialog loadingDialog;
    private List<ImageBucket> chooserImages;
    private AlbumHelper imageChooser;
    private Unbinder unbinder;

    // 拍照路径
    private String cameraPhotoPath = "";

    /**
     * Releases the field bindings made in onCreate. The null check covers the case where bind
     * never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除绑定
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_daoda_daka, null));
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must run before initViews, which dereferences tv_tag and the buttons that this call
        // assigns.
        unbinder = ButterKnife.bind(this);
        this.findViewById(R.id.lay_back).setOnClickListener((view) -> {
                this.onBackClick(view);
        });
        // Must be assigned before initViews, which passes it to createLoadingDialog, and before
        // any location helper is built from it.
        context = this;
        ActivityManager.getScreenManager().pushActivity(this);
        initViews();
        initGallery();
    }

    private void onBackClick(View view) {
        finish();
    }


    private void initViews() {
        tv_tag.setText(getResources().getString(R.string.use_name));
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        image_nogrid.setOnClickListener(this);

        // If the string extras are missing they come back as null; lcId is then posted as "lcid".
        orderId = getIntent().getStringExtra("orderID");
        type = getIntent().getIntExtra("nst", 0);
        lcId = getIntent().getStringExtra("nlc");

        loadingDialog = LoadingDialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);
    }

    /**
     * The adapter gets the same list instance as photoSlots, so edits to photoSlots show up after
     * notifyDataSetChanged. The activity itself is passed to HttpUtilHelper as its callback.
     */
    private void initGallery() {
        imageChooser = AlbumHelper.getHelper();
        imageChooser.init(getApplicationContext());
        chooserImages = imageChooser.getImagesBucketList(false);
        photoGrid = (GridView) this.findViewById(R.id.noScrollgridview);
        // A fully transparent selector, so pressing a cell shows no highlight.
        photoGrid.setSelector(new ColorDrawable(0));
        gridAdapter = new ImageGridAdapter(this, photoSlots);
        uploader = new HttpUtilHelper(this, this);
        photoGrid.setAdapter(gridAdapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only the trailing "add" cell (index equal to the photo slot count) starts the
                // camera; tapping an existing photo does nothing.
                if (position == photoSlots.size()) {
                    // The camera opens only after a location fix arrives, so the address can go
                    // into the intent. Stopping the helper inside the listener limits this to a
                    // single fix per tap.
                    final BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                    locationHelper.start();
                    locationHelper.setListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation arg0) {
                            locationHelper.stop();
                            String curAddress = arg0.getAddress();
                            Intent intent = new Intent(context, MyCaremaActivity.class);
                            intent.putExtra("water_camera_curaddress", curAddress);
                            intent.putExtra("water_camera_content", "");
                            // The result is handled by the request-code-5 branch of
                            // onActivityResult.
                            startActivityForResult(intent, 5);
                        }
                    });
                }
            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_sure:
                // The dialog is shown before the location fix, so the user waits through both the
                // fix and the HTTP post.
                loadingDialog.show();
                final BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                locationHelper.start();
                locationHelper.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation arg0) {
                        locationHelper.stop();
                        // Coordinates are sent as decimal strings, for example 19.43 becomes
                        // "19.43".
                        String lat = arg0.getLatitude() + "";
                        String lon = arg0.getLongitude() + "";
                        String curAddress = arg0.getAddress();

                        UserSharedPreferences usession = new UserSharedPreferences();
                        final AjaxParams params = new AjaxParams();
                        params.put("m", HdcUtil.IMEI);
                        params.put("p", usession.getPhoneNum());
                        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                        params.put("type", type + "");
                        params.put("lcid", lcId);
                        params.put("addr", curAddress);
                        params.put("lon", lon);
                        params.put("lat", lat);
                        params.put("activity", "transport");
                        params.put("bgsf", "");
                        params.put("lgsf", "");
                        params.put("rgsf", "");
                        params.put("pkname", "com.calvomex.gps");
                        // Maps each stored response to one photo entry. For example,
                        // {"photoID":"12","imgurl":"a.jpg"} becomes
                        // {"pid":"12","purl":"a.jpg","ptype":"308"}. With no uploads the array is
                        // empty and "pic" is sent as "[]".
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < selectedPhotoUrls.size(); i++) {
                            JSONObject json = JSONObject.parseObject(selectedPhotoUrls.get(i));
                            JSONObject photo = new JSONObject();
                            photo.put("pid", json.getString("photoID"));
                            photo.put("purl", json.getString("imgurl"));
                            photo.put("ptype", "308");
                            array.add(photo);
                        }
                        params.put("pic", array.toString());
                        LogUtil.log("到达打卡参数-->", params.toString());
                        FinalHttp fh = new FinalHttp();
                        // The success body is cast to String and handled below. A transport
                        // failure shows server_error and closes the dialog.
                        fh.post(FinalHttpUtil.dakaUrl, params, new AjaxCallBack() {
                            public void onSuccess(Object t) {
                                handleResponse((String) t);
                            }

                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtils.show(R.string.server_error);
                                LoadingDialogUtil.close(loadingDialog);
                            }

                            public void handleResponse(final String response) {
                                // The dialog is closed before parsing, so it closes whether or not
                                // the response parses.
                                LoadingDialogUtil.close(loadingDialog);
                                LogUtil.log("到达打卡-->", response);
                                try {
                                    com.alibaba.fastjson.JSONObject responseJson = JSONObject
                                            .parseObject(response);
                                    String strStatus = responseJson.getString("s");
                                    // Only status "1" counts as success; any other value shows the
                                    // server's "m" text and keeps the activity open.
                                    if ("1".equals(strStatus)) {
                                        // The stored photo files and queued paths are cleared only
                                        // after a successful submit.
                                        FileUtils.deleteDir();
                                        Bimp.drr.clear();
                                        JSONObject d = responseJson.getJSONObject("da");
                                        int tp = d.getIntValue("tp");
                                        String randomid = d.getString("randomid");
                                        Intent i = new Intent();
                                        i.putExtra("tp", tp);
                                        i.putExtra("randomid", randomid);
                                        // The caller receives tp and randomid taken from the "da"
                                        // object.
                                        setResult(Activity.RESULT_OK, i);
                                        ToastUtils.show("打卡成功");
                                        finish();

                                    } else {
                                        ToastUtils.show(responseJson.getString("m"));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.show(R.string.data_error);
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.btn_cancle:
                // Cancel clears the stored files and the queued path list before leaving, the same
                // cleanup as the back key.
                FileUtils.deleteDir();
                Bimp.drr.clear();
                onBackPressed();
                break;
            case R.id.image_nogrid:
                // Clears queued paths, then follows the same location-then-camera flow as the
                // grid's add cell.
                Bimp.drr.clear();
                final BDLocByOneService2 locationHelper1 = new BDLocByOneService2(context.getApplicationContext());
                locationHelper1.start();
                locationHelper1.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation arg0) {
                        locationHelper1.stop();
                        String curAddress = arg0.getAddress();
                        Intent intent = new Intent(context, MyCaremaActivity.class);
                        intent.putExtra("water_camera_curaddress", curAddress);
                        intent.putExtra("water_camera_content", "");
                        startActivityForResult(intent, 5);
                    }
                });
                break;
            case R.id.lay_back:
                FileUtils.deleteDir();
                Bimp.drr.clear();
                this.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Ignores tag. The response URL is appended even when no placeholder is found, so
     * selectedPhotoUrls is kept in completion order rather than capture order.
     */
    @Override
    public void successCallback(final String tag, final String localPath,
                                final String imageUrl) {
        selectedPhotoUrls.add(imageUrl);
        // Fills only the first empty slot. For example, [p1, "", ""] becomes [p1, p2, ""].
        for (int i = 0; i < photoSlots.size(); i++) {
            if ("".equals(photoSlots.get(i))) {
                photoSlots.set(i, localPath);
                break;
            }
        }
        gridAdapter.notifyDataSetChanged();
        // Shows the grid and hides the empty-state image once a photo has uploaded.
        photoGrid.setVisibility(View.VISIBLE);
        image_nogrid.setVisibility(View.GONE);
        Bimp.drr.clear();
    }

    @Override
    public void errorCallback(final String localPath) {
        ToastUtils.show(R.string.server_error);
        // List.remove(Object) removes only the first empty slot, so one failure drops exactly one
        // placeholder.
        photoSlots.remove("");
        gridAdapter.notifyDataSetChanged();
        Bimp.drr.clear();
    }

    /**
     * The two-argument callback variant has no effect here.
     */
    @Override
    public void successCallback(String filePath, String result) {
    }

    /**
     * GridView Adapter Class
     */
    class ImageGridAdapter extends BaseAdapter {

        private Context context;

        FinalBitmap bitmapLoader;
        private ArrayList<String> items = new ArrayList<String>();

        /**
         * Keeps the caller's list rather than a copy, so the activity's changes to photoSlots
         * become visible here.
         */
        public ImageGridAdapter(Context context, ArrayList<String> photos) {
            this.items = photos;
            this.context = context;

            bitmapLoader = FinalBitmap.create(context);
        }

        public int getCount() {
            // The extra cell is the add button. For example, two photos give three cells, and
            // index 2 is the add cell.
            return items.size() + 1;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell and caches its three image views in a ViewHolder; recycled views
            // reuse the holder.
            if (null == view) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.myimage_grid_item, null);
                holder.addIcon = (ImageView) view.findViewById(R.id.img_add);
                holder.photoView = (ImageView) view.findViewById(R.id.img_photo);
                holder.loadingView = (ImageView) view.findViewById(R.id.img_load);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Content is set only when position equals the grid's current child count. Otherwise
            // the view is returned with whatever it showed before.
            if (position == parent.getChildCount()) {
                Animation loading_anim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                holder.loadingView.startAnimation(loading_anim);
                // The last position is the add cell, so it shows the plus icon and hides the
                // spinner.
                if (position == items.size()) {
                    holder.addIcon.setVisibility(View.VISIBLE);
                    holder.loadingView.setVisibility(View.GONE);
                } else {

                    // An empty slot shows the loading spinner; any other value is treated as a
                    // file path and loaded with Glide.
                    if ("".equals(items.get(position))) {
                        System.out.println("loading显示");
                        holder.loadingView.setVisibility(View.VISIBLE);
                    } else {
                        System.out.println("loading关闭");
                        holder.loadingView.setVisibility(View.GONE);
                        Glide.with(context).load(items.get(position))
                                .into(holder.photoView);
                    }
                    holder.addIcon.setVisibility(View.GONE);
                }
            }
            return view;
        }

        class ViewHolder {
            private ImageView addIcon;
            private ImageView photoView;
            private ImageView loadingView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks uploaded photos rather than slots, so placeholders alone do not make the grid
        // visible here.
        if (selectedPhotoUrls.size() == 0) {
            photoGrid.setVisibility(View.GONE);
            image_nogrid.setVisibility(View.VISIBLE);
        } else if (selectedPhotoUrls.size() > 0) {
            photoGrid.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key runs the same cleanup as cancel before the default handling, which then
        // goes on to call onBackPressed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            FileUtils.deleteDir();
            Bimp.drr.clear();


        }
        return super.onKeyDown(keyCode, event);
    }

    //添加到九宫格的handler添加数据，必须在主线程中去改变
    Handler handler = new Handler() {
        // Message 99 appends one placeholder and shows the grid. onActivityResult sends it just
        // before starting each upload.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 99) {
                // Each placeholder is matched by one later upload result; a failed upload
                // removes one placeholder.
                photoSlots.add("");
                gridAdapter.notifyDataSetChanged();
                photoGrid.setVisibility(View.VISIBLE);
                image_nogrid.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the plain camera, 5 is MyCaremaActivity, and 6 handles several queued
        // paths.
        switch (requestCode) {
            case 0://拍照
                LogUtil.log("activityResult-->", requestCode + "===" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    Bimp.drr.add(cameraPhotoPath);
                    Message msg = new Message();
                    msg.what = 99;
                    handler.sendMessage(msg);
                    // Uploads the first queued path with tag "1".
                    uploader.uploadImg(FinalHttpUtil.urlUploadPic, Bimp.drr.get(0), "1");
                }
                break;

            case 5://水印相机
                // If the camera returns without data or without the path extra, nothing is queued
                // or uploaded.
                if (data != null && data.hasExtra("water_camera_path")) {
                    String path = data.getStringExtra("water_camera_path");
                    LogUtil.log("水印相机图片地址-->>", path);
                    if (resultCode == Activity.RESULT_OK) {
                        Bimp.drr.add(path);
                        Message msg = new Message();
                        msg.what = 99;
                        handler.sendMessage(msg);
                        uploader.uploadImg(FinalHttpUtil.urlUploadPic, path, "1");
                    }
                }
                break;

            // One placeholder and one upload thread for each queued path. For example, three paths
            // give three empty slots and three threads.
            case 6:
                if (resultCode == RESULT_OK) {
                    for (int k = 0; k < Bimp.drr.size(); k++) {
                        // Copied into a final local so the Runnable captures this iteration's
                        // path.
                        final String path = Bimp.drr.get(k);
                        Message msg = new Message();
                        msg.what = 99;
                        handler.sendMessage(msg);
                        new Thread(new Runnable() {
                            public void run() {
                                uploader.uploadImg(FinalHttpUtil.urlUploadPic, path, "1");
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
