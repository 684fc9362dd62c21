/*
 * Runs the unloading-complete check-in screen: the user fills in a receipt name and phone,
 * attaches photos in two groups, and submits them with the current location. Photos come from the
 * system camera, a watermark camera or the gallery. onActivityResult queues a placeholder slot
 * through refreshHandler and passes the file to HttpUtilHelper. Its callbacks swap the placeholder
 * for the local path and keep the server's upload result. The shared field photoType decides which
 * group the popup, the handler, the uploads and errorCallback act on. Submission waits for one
 * location fix, posts order data, receipt fields and every stored upload result, then returns the
 * server's "tp" and "randomid" to the caller.
 */
package com.calvomex.gps.mainnew;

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
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calvomex.gps.application.ReqParams;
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
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.FinalHttpUtil;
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

import alnorel.MyCaremaActivity;

/**
 * 完成打卡
 */
public class FinishDakaNewActivity extends AppCompatActivity implements View.OnClickListener, HttpUtilHelper.HttpUtilHelperCallback {

    /**
     * Injected by ButterKnife.bind in onCreate and null until then, so initViews and initGrids
     * must run after binding.
     */
    @BindView(R.id.btn_cancle)
    Button btn_cancle;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.tv_dakaname)
    TextView tv_dakaname;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_tel)
    EditText et_tel;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.layout_name)
    LinearLayout layout_name;
    @BindView(R.id.layout_tel)
    LinearLayout layout_tel;

    /**
     * Filled from the launching intent's "orderID" extra in initViews; the config query and the
     * final submission both send it as "oid".
     */
    private String orderId;
    /**
     * Both adapters get the activity's own path lists, not copies, so adding to or replacing
     * entries in photoPaths1 and then calling notifyDataSetChanged redraws the first grid.
     */
    private PhotoGridAdapter firstAdapter;
    private GridView firstPhotoGrid,secondPhotoGrid;
    private PhotoGridAdapter secondAdapter;
    /**
     * A single uploader serves both groups; each upload is tagged with photoType as a string, and
     * successCallback sorts the results by that tag.
     */
    private HttpUtilHelper photoUploader;
    // 当前操作的图片组：1 或 2
    private int photoType = 1;
    /**
     * Raw result strings from successful group-1 uploads; at submission each is parsed as JSON and
     * its "photoID" and "imgurl" are read, so only photos listed here reach the server.
     */
    private ArrayList<String> uploadedPhotos1 = new ArrayList<>();
    private ArrayList<String> uploadedPhotos2 = new ArrayList<>();
    /**
     * One entry per group-1 grid cell: an empty string marks an upload still running, and it is
     * replaced by the local file path once the upload succeeds.
     */
    private ArrayList<String> photoPaths1 = new ArrayList<>();
    private ArrayList<String> photoPaths2 = new ArrayList<>();
    /**
     * Set by openCamera before the camera starts, because the system camera returns no path;
     * onActivityResult request 0 reads it back.
     */
    private String cameraPhotoPath="";
    /**
     * Loaded once in initGrids; the gallery button merges all folders into one list of images.
     */
    private List<ImageBucket> imageFolders;
    private AlbumHelper imagePicker;
    private Context context;
    /**
     * From the "nst" extra, defaulting to 0 when it is absent; it is sent as "type".
     */
    private int shipType;
    /**
     * From the "nlc" extra; it is sent as "lcid".
     */
    private String lineCode;
    /**
     * Shown when submission starts and closed in both the success and failure callbacks of the
     * submit request.
     */
    private Dialog loadingDialog;
    @BindView(R.id.image_nogrid)
    ImageView image_nogrid;
    @BindView(R.id.image_nogrid2)
    ImageView image_nogrid2;

    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_finish_daka, null);
        setContentView(rootView);
        //StatusBar
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Binding must come before initViews, which sets text and listeners on the injected views.
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.lay_back).setOnClickListener(this::onBackClick);
        context = this;
        ActivityManager.getScreenManager().pushActivity(this);
        
        // initViews reads the intent extras, so it has to run before loadFinishConfig, which sends
        // orderId, lineCode and shipType.
        initViews();
        initGrids();
        //获取完成打卡配置
        loadFinishConfig();
    }

    /**
     * Closes the screen directly, without the cleanup done by the cancel button and the back key.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 获取完成打卡配置信息
     */
    private void loadFinishConfig() {
        // Posts the order, line and ship type to the check-in config endpoint; the response is
        // only logged, and a status other than "1" is passed to onFailure with the server's "m"
        // message.
        AjaxParams ap = ReqParams.getParams();
        ap.put("oid", orderId);
        ap.put("lcid", lineCode);
        ap.put("type", shipType + "");
        new FinalHttp().post(FinalHttpUtil.QueryCardSignConfig, ap, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            public void handleSuccess(String s) {
                super.onSuccess(s);
                Log.e("TANGJIAN", "getFinishDaKaConfig s:" + s);
                JSONObject json = JSONObject.parseObject(s);
                // A status of "1" in field "s" means success; any other value, including a missing
                // one, goes to onFailure.
                if ("1".equals(json.getString("s"))) {
                    json.getString("da");
                } else {
                    onFailure(new Exception("status is not equals 1"), json.getString("m"));
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("TANGJIAN", "getFinishDaKaConfig t:" + t);
                Log.e("TANGJIAN", "getFinishDaKaConfig strMsg:" + strMsg);
            }
        });
    }

    /**
     * Sets the fixed labels, routes both buttons and both empty-state images to onClick(View),
     * reads the intent extras, and builds the loading dialog used later by submission.
     */
    private void initViews() {
        tv_tag.setText(getResources().getString(R.string.use_name));
        tv_dakaname.setText("卸货完成");
        btn_cancle.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        image_nogrid.setOnClickListener(this);
        image_nogrid2.setOnClickListener(this);

        orderId = getIntent().getStringExtra("orderID");
        shipType = getIntent().getIntExtra("nst", 0);
        lineCode = getIntent().getStringExtra("nlc");

        layout_name.setVisibility(View.VISIBLE);
        layout_tel.setVisibility(View.VISIBLE);
        // 正在提交数据
        loadingDialog = LoadingDialogUtil.createLoadingDialog(context, "正在提交数据，请稍后...", true);
    }

    /**
     * Prepares the image-folder list for the gallery option and wires each grid to its own path
     * list. A tap on a grid sets photoType before any popup opens.
     */
    private void initGrids() {
        imagePicker = AlbumHelper.getHelper();
        imagePicker.init(getApplicationContext());

        // 获得文件夹
        imageFolders = imagePicker.getImagesBucketList(false);
        firstPhotoGrid = (GridView) findViewById(R.id.noScrollgridview);
        firstPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        secondPhotoGrid = (GridView) findViewById(R.id.noScrollgridview2);
        secondPhotoGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

        firstAdapter = new PhotoGridAdapter(this, photoPaths1);
        secondAdapter = new PhotoGridAdapter(this, photoPaths2);
        // The activity is both the context and the callback target, so upload results arrive in
        // successCallback and errorCallback.
        photoUploader = new HttpUtilHelper(this, this);

        firstPhotoGrid.setAdapter(firstAdapter);
        firstPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoType = 1;
                // Only a tap on the add cell at the end, whose position equals the number of
                // photo slots, opens the source popup.
                if (position == photoPaths1.size()) {
                    PhotoSourcePopup p = new PhotoSourcePopup(context, firstPhotoGrid);
                }
            }
        });
        secondPhotoGrid.setAdapter(secondAdapter);
        secondPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                photoType = 2;
                // Same rule for the second group: position must equal the number of photo
                // slots in photoPaths2.
                if (position == photoPaths2.size()) {
                    PhotoSourcePopup p = new PhotoSourcePopup(context, secondPhotoGrid);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the cancel and confirm buttons and from the two empty-group images.
        switch (v.getId()) {
            case R.id.btn_cancle:
                onClick();
                break;
            case R.id.btn_sure:
                // The dialog stays up until the submit request answers; if no location fix
                // arrives, nothing closes it.
                loadingDialog.show();
                final BDLocByOneService2 locationHelper = new BDLocByOneService2(context.getApplicationContext());
                // The request is built only inside the location callback, so submission waits for
                // a fix before anything is sent.
                locationHelper.start();
                locationHelper.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation bdLocation) {
                        // Stops location updates before building the request, so one fix supplies
                        // lat, lon and addr.
                        locationHelper.stop();
                        String curlat = "" + bdLocation.getLatitude();
                        String curlon = "" + bdLocation.getLongitude();
                        String curAddr = bdLocation.getAddress();

                        AjaxParams ap = new AjaxParams();
                        //模式
                        ap.put("m", HdcUtil.IMEI);
                        //用户票据
                        UserSharedPreferences userSession = new UserSharedPreferences();
                        ap.put("p", userSession.getPhoneNum());
                        //客户端版本号
                        ap.put("vc", String.valueOf(HdcUtil.getVersionCode()));

                        // 执行完成打卡
                        ap.put("oid", orderId);
                        ap.put("type", shipType + "");
                        ap.put("lcid", lineCode);
                        ap.put("addr", curAddr);
                        ap.put("lon", curlon);
                        ap.put("lat", curlat);
                        ap.put("activity", "transport");
                        ap.put("bgsf", "");
                        ap.put("lgsf", "");
                        ap.put("rgsf", "");
                        ap.put("receiptname", et_name.getText().toString().trim());
                        ap.put("receiptphone", et_tel.getText().toString().trim());

                        // Each uploaded photo becomes {pid, purl, ptype}. With two group-1 uploads
                        // and one group-2 upload, the array holds three objects: the first two
                        // have ptype "202" and the third "308".
                        JSONArray tOrderasJson = new JSONArray();

                        JSONObject photoObj;

                        for (int i = 0; i < uploadedPhotos1.size(); i++) {
                            photoObj = JSONObject.parseObject(uploadedPhotos1.get(i));

                            JSONObject objs = new JSONObject();
                            objs.put("pid", photoObj.getString("photoID"));
                            objs.put("purl", photoObj.getString("imgurl"));
                            objs.put("ptype", "202");
                            tOrderasJson.add(objs);
                        }
                        for (int i = 0; i < uploadedPhotos2.size(); i++) {
                            photoObj = JSONObject.parseObject(uploadedPhotos2.get(i));

                            JSONObject objs = new JSONObject();
                            objs.put("pid", photoObj.getString("photoID"));
                            objs.put("purl", photoObj.getString("imgurl"));
                            objs.put("ptype", "308");
                            tOrderasJson.add(objs);
                        }

                        // The photo array is sent as a single JSON string parameter, not as
                        // separate fields.
                        ap.put("pic", tOrderasJson.toString());
                        ap.put("pkname", "com.calvomex.gps");

                        LogUtil.log("完成打卡参数-->", ap.toString());
                        new FinalHttp().post(FinalHttpUtil.dakaUrl, ap, new AjaxCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                handleSuccess((String) o);
                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                ToastUtils.show(R.string.server_error);
                                LoadingDialogUtil.close(loadingDialog);
                            }

                            public void handleSuccess(String s) {
                                // The dialog is closed before parsing, so a malformed response
                                // still dismisses it.
                                LoadingDialogUtil.close(loadingDialog);
                                LogUtil.log("完成打卡-->", s);
                                try {
                                    JSONObject json = JSONObject.parseObject(s);
                                    if ("1".equals(json.getString("s"))) {
                                        // On success the temporary photo folder and the shared
                                        // selection list are cleared before the screen returns its
                                        // result.
                                        FileUtils.deleteDir();
                                        Bimp.drr.clear();

                                        JSONObject da = json.getJSONObject("da");
                                        int tp = da.getIntValue("tp");
                                        String randomid = da.getString("randomid");

                                        Intent i = new Intent();
                                        i.putExtra("tp", tp);
                                        i.putExtra("randomid", randomid);

                                        // The caller receives "tp" and "randomid"
                                        // from the response's "da" object.
                                        setResult(RESULT_OK, i);
                                        ToastUtils.show("打卡成功");
                                        finish();
                                    } else {
                                        // On a status other than "1" the screen stays open with
                                        // the server's message shown, so the user can submit
                                        // again.
                                        ToastUtils.show(json.getString("m"));
                                    }
                                } catch (Exception e) {
                                    // Any parse failure, such as a missing "da" object, ends here
                                    // with a data-error toast and no result set.
                                    ToastUtils.show(R.string.data_error);
                                }
                            }
                        });
                    }
                });
                break;
            // The empty-group image opens the popup for group 1 and clears any earlier picks in
            // Bimp.drr.
            case R.id.image_nogrid:
                photoType = 1;
                Bimp.drr.clear();
                // The PopupWindow shows itself in its constructor, so creating it is enough; the
                // reference is not used afterwards.
                PhotoSourcePopup firstPopup = new PhotoSourcePopup(context, firstPhotoGrid);
                break;
            case R.id.image_nogrid2:
                // Same as group 1, but photoType 2 makes the popup hide the system camera option.
                photoType = 2;
                Bimp.drr.clear();
                PhotoSourcePopup secondPopup = new PhotoSourcePopup(context, secondPhotoGrid);
                break;
        }
    }



    /**
     * 上传成功回调
     * @param typeNumber 类型编号
     * @param localPath 图片本地路径
     * @param uploadResult  上传后的路径等信息
     */
    @Override
    public void successCallback(String typeNumber, String localPath, String uploadResult) {
        // Called after an upload finishes. The tag decides the group, and a tag other than "1" or
        // "2" only clears Bimp.drr.
        if ("1".equals(typeNumber)) {
            uploadedPhotos1.add(uploadResult);
            //替换本地地址
            for (int i = 0; i < photoPaths1.size(); i++) {
                // Fills the first placeholder: with ["a.jpg", ""] and localPath "b.jpg" the list
                // becomes ["a.jpg", "b.jpg"]. If no placeholder is left, the list stays as it is,
                // but the upload result is still kept for submission.
                if ("".equals(photoPaths1.get(i))) {
                    photoPaths1.set(i, localPath);
                    break;
                }

            }
            firstAdapter.notifyDataSetChanged();
            firstPhotoGrid.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        } else if ("2".equals(typeNumber)) {
            uploadedPhotos2.add(uploadResult);
            //替换本地地址
            for (int i = 0; i < photoPaths2.size(); i++) {
                if ("".equals(photoPaths2.get(i))) {
                    photoPaths2.set(i, localPath);
                    break;
                }
            }
            secondAdapter.notifyDataSetChanged();
            secondPhotoGrid.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);
        }
        // Cleared after every upload, so the next camera result is again at index 0 of
        // Bimp.drr.
        Bimp.drr.clear();
    }

    @Override
    public void errorCallback(String current) {
        // Uses the current photoType, not the failed upload's tag, to decide which group loses a
        // placeholder.
        ArrayList<String> paths = photoType == 2 ? photoPaths2 : photoPaths1;
        // List.remove(Object) drops only the first empty entry and returns false when none is
        // left, in which case no refresh is needed.
        if (paths.remove("")) {
            (photoType == 2 ? secondAdapter : firstAdapter).notifyDataSetChanged();
        }
        Bimp.drr.clear();
        ToastUtils.show(R.string.server_error);
    }

    /**
     * The two-argument callback from the helper interface does nothing here; photo results arrive
     * through the three-argument form.
     */
    @Override
    public void successCallback(String filePath, String result) {
    }

    @Override
    protected void onResume() {
        // Shows each grid only when that group has at least one finished upload, and otherwise
        // shows the empty-group image.
        super.onResume();
        //根据已上传图片切换网格与占位图
        if (uploadedPhotos1.size() == 0) {
            firstPhotoGrid.setVisibility(View.GONE);
            image_nogrid.setVisibility(View.VISIBLE);
        } else if (uploadedPhotos1.size() > 0) {
            firstPhotoGrid.setVisibility(View.VISIBLE);
            image_nogrid.setVisibility(View.GONE);
        }
        if (uploadedPhotos2.size() == 0) {
            secondPhotoGrid.setVisibility(View.GONE);
            image_nogrid2.setVisibility(View.VISIBLE);
        } else if (uploadedPhotos2.size() > 0) {
            secondPhotoGrid.setVisibility(View.VISIBLE);
            image_nogrid2.setVisibility(View.GONE);
        }
    }

    /**
     * Bound by ButterKnife and also reached through onClick(View), so the cancel button always
     * ends here: it removes temporary photos, clears picks and goes back.
     */
    @OnClick({R.id.btn_cancle})
    public void onClick() {
        FileUtils.deleteDir();
        Bimp.drr.clear();
        onBackPressed();
    }

    /**
     * 启动相机
     */
    public void openCamera() {
        // Builds a unique .jpg path under the camera directory's "photoforhdc" folder, creating
        // the folder when missing, and asks the system camera to write its image there.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imagePaths = InfoHelper.getFileName();
        String imageName = imagePaths + ".jpg";
        File storageDir = new File(InfoHelper.getCamerPath()
                + "photoforhdc");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        cameraPhotoPath = InfoHelper.getCamerPath()
                + "photoforhdc" + File.separator + imageName;
        Uri uri;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = ProviderUtil.getFileProviderName(context);
            uri = FileProvider.getUriForFile(context, authority, new File(cameraPhotoPath));
        } else {
            uri = Uri.fromFile(new File(cameraPhotoPath));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 启动系统相机
        startActivityForResult(intent, 0);
    }

    /**
     * 图片网格适配器
     */
    class PhotoGridAdapter extends BaseAdapter {
        /**
         * Shows one cell per entry in the given list plus a trailing add cell. Empty-string
         * entries appear as loading cells.
         */
        private ArrayList<String> photoList = new ArrayList<>();
        private Context context;
        FinalBitmap bitmapLoader;

        public PhotoGridAdapter(Context context, ArrayList<String> photoList) {
            this.photoList = photoList;
            this.context = context;
            bitmapLoader = FinalBitmap.create(context);
        }

        @Override
        public int getCount() {
            // One extra cell: three photo slots give a count of 4, and position 3 is the add
            // button.
            return photoList.size() + 1;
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
        public View getView(int position, View v, ViewGroup parent) {
            ViewHolder holder;
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.myimage_grid_item, null);
                holder.addIcon = (ImageView) v.findViewById(R.id.img_add);
                holder.photoView = (ImageView) v.findViewById(R.id.img_photo);
                holder.loadingView = (ImageView) v.findViewById(R.id.img_load);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            if (position != parent.getChildCount()) {
                return v;
            }

            // The position equal to the list size is the trailing add cell; the grid click
            // listeners use the same test to open the popup.
            if (position == photoList.size()) {//最后一个按钮
                holder.addIcon.setVisibility(View.VISIBLE);
                holder.loadingView.setVisibility(View.GONE);
            } else {
                // An empty entry means the upload is still running, so the loading icon is shown
                // instead of an image.
                if ("".equals(photoList.get(position))) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                } else {
                    holder.loadingView.setVisibility(View.GONE);
                    // Glide loads the local file path that successCallback placed in the slot.
                    Glide.with(context).load(photoList.get(position)).into(holder.photoView);
                }
                holder.addIcon.setVisibility(View.GONE);
            }
            return v;
        }

        /**
         * Caches the three image views of a recycled cell, so getView skips findViewById on reuse.
         */
        class ViewHolder {
            private ImageView addIcon;
            private ImageView photoView;
            private ImageView loadingView;
        }
    }

    /**
     * 照片来源窗口
     */
    public class PhotoSourcePopup extends PopupWindow {

        /**
         * Builds, animates and shows the source chooser at the bottom of the given view as soon as
         * it is created. Each option dismisses the popup after starting its action.
         */
        public PhotoSourcePopup(final Context context, View parent) {
            View view = View.inflate(context, R.layout.item_popupwindows2, null);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
            view.startAnimation(anim);
            LinearLayout PopupAnim = (LinearLayout) view.findViewById(R.id.ll_popup);
            PopupAnim.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable is set so the full-screen popup responds to outside touches
            // and can be dismissed.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            LinearLayout layout_alnorel = (LinearLayout) view.findViewById(R.id.lay_water);
            LinearLayout layout_camera = (LinearLayout) view.findViewById(R.id.lay_camare);
            LinearLayout layout_PhotoGrid = (LinearLayout) view.findViewById(R.id.lay_photogrid);
            // Group 2 offers only the watermark camera and the gallery; group 1 also offers the
            // system camera.
            if(photoType==2) {
                layout_PhotoGrid.setVisibility(View.VISIBLE);
                layout_alnorel.setVisibility(View.VISIBLE);
                layout_camera.setVisibility(View.GONE);
            } else {
                layout_PhotoGrid.setVisibility(View.VISIBLE);
                layout_alnorel.setVisibility(View.VISIBLE);
                layout_camera.setVisibility(View.VISIBLE);
            }

            Button bt_alnorel = (Button) view.findViewById(R.id.item_popupwindows_alnorel);
            Button bt_pick = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt_photo = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt_cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);

            // 水印相机
            bt_alnorel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The watermark camera needs the current address, so it opens only after a
                    // location fix arrives.
                    final BDLocByOneService2 locationHelper = new BDLocByOneService2(FinishDakaNewActivity.this.context.getApplicationContext());
                    locationHelper.start();
                    locationHelper.setListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation bdLocation) {
                            locationHelper.stop();
                            String curAddr = bdLocation.getAddress();
                            Intent intent = new Intent(context, MyCaremaActivity.class);
                            intent.putExtra("water_camera_curaddress", curAddr);
                            intent.putExtra("water_camera_content", "");
                            // Request code 5; the watermark camera returns its image path in the
                            // "water_camera_path" extra.
                            startActivityForResult(intent, 5);
                            dismiss();
                        }
                    });
                }
            });

            // 相机
            bt_pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCamera();
                    dismiss();
                }
            });
            // 相册
            bt_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取所有图片信息
                    List<ImageItem> itemList = new ArrayList<>();
                    // Merges every folder's images into one list for the picker screen.
                    for (int i = 0; i < imageFolders.size(); i++) {
                        itemList.addAll(imageFolders.get(i).imageList);
                    }
                    Intent intent = new Intent(FinishDakaNewActivity.this.context, ImageGridActivity.class);
                    PubParamsApplication app = (PubParamsApplication) getApplicationContext();
                    // The picker gets the image list through this static field rather than through
                    // the intent.
                    PubParamsApplication.imageList = itemList;
                    intent.putExtra("theType", 1);
                    // Request code 6. The picked paths come back through Bimp.drr, not
                    // through the result intent.
                    startActivityForResult(intent, 6);
                    dismiss();
                }
            });
            // 取消
            bt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same cleanup as the cancel button before the default
        // handling closes the screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            FileUtils.deleteDir();
            Bimp.drr.clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Request codes: 0 is the system camera, 5 the watermark camera and 6 the gallery picker.
        // Each path adds a placeholder through refreshHandler and then uploads under the current
        // photoType.
        switch (requestCode) {
            case 0:  //系统相机
                LogUtil.log("activityResult-->", requestCode + "===" + resultCode);
                if (resultCode == RESULT_OK) {
                    if (resultCode == RESULT_OK) {
                        // The camera result has no path, so the one saved by openCamera is used.
                        Bimp.drr.add(cameraPhotoPath);
                        Message m = new Message();
                        m.what = 99;
                        refreshHandler.sendMessage(m);
                        // Uploads the photo just taken.
                        photoUploader.uploadImg(FinalHttpUtil.urlUploadPic, cameraPhotoPath, photoType + "");
                    }
                }
                break;
            case 5:  //水印相机
                // Only a result carrying "water_camera_path" is handled; a cancelled watermark
                // capture without data does nothing.
                if (data != null && data.hasExtra("water_camera_path")) {
                    String imgPath = data.getStringExtra("water_camera_path");
                    LogUtil.log("水印相机图片地址-->>", imgPath);
                    if (resultCode == RESULT_OK) {
                        Bimp.drr.add(imgPath);
                        Message m = new Message();
                        m.what = 99;
                        refreshHandler.sendMessage(m);
                        photoUploader.uploadImg(FinalHttpUtil.urlUploadPic, imgPath, photoType + "");
                    }
                }
                break;
            case 6:  //相册
                if (resultCode == RESULT_OK) {
                    // Bimp.drr holds the paths chosen in the picker; each one gets its own
                    // placeholder and its own upload.
                    for (int i = 0; i < Bimp.drr.size(); i++) {
                        final String photoPath = Bimp.drr.get(i);
                        Message m = new Message();
                        m.what = 99;
                        refreshHandler.sendMessage(m);
                        // Each upload runs on a new thread and reads photoType when it runs, not
                        // when the loop ran.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                photoUploader.uploadImg(FinalHttpUtil.urlUploadPic, photoPath, photoType + "");
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * Message 99 appends an empty placeholder to the current group and shows that grid, so the
     * user sees a loading cell while the upload runs.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                // photoType is compared as a string; any value other than 1 or 2 adds no
                // placeholder.
                if ("1".equals(photoType + "")) {
                    photoPaths1.add("");
                    firstAdapter.notifyDataSetChanged();
                    firstPhotoGrid.setVisibility(View.VISIBLE);
                    image_nogrid.setVisibility(View.GONE);
                } else if ("2".equals(photoType + "")) {
                    photoPaths2.add("");
                    secondAdapter.notifyDataSetChanged();
                    secondPhotoGrid.setVisibility(View.VISIBLE);
                    image_nogrid2.setVisibility(View.GONE);
                }
            }
        }
    };
}
