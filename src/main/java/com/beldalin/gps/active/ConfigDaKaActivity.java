package com.beldalin.gps.active;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.beldalin.gps.adapter.DakaImageAdapter;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.DaKaBean;
import com.beldalin.gps.bean.DakaEditBean;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.etms.chooseimageview.ChooseImageManager;
import com.beldalin.gps.etms.chooseimageview.SelectedImages;
import com.beldalin.gps.etms.common.PhotoPathUtil;
import com.beldalin.gps.etms.dialog.ConfirmDialog;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mvp.main.UpdateResultUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.BatteryHelper;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.PictureSelectorCallback;
import com.beldalin.gps.util.ServiceUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.kvstore.core.KeyValueStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

import alnorel.MyCaremaActivity;

/**卸货,到达,发车,靠台打卡页面
 */
public class ConfigDaKaActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    private static final String TAG = ConfigDaKaActivity.class.getSimpleName();

    private LinearLayout containerLayout;
    private RelativeLayout noTypeLayout;
    private TextView tagView;
    private TextView noTypeTitleView;
    private TextView noTypeContentView;
    private Dialog loadingDialog;//正在提交数据Loading Progress Dialog
    private Dialog uploadDialog;//正在上传图片Loading Progress Dialog
    /**
     * Punch type from the "nst" extra, or 0 when the extra is missing. It is sent as "type" in
     * both the config request and the submit request. In onCommit, 2 starts shipping-note
     * tracking, 6 stops it, and any other value skips tracking.
     */
    private int punchType;
    /**
     * orderId comes from the "orderID" extra and locationId from "nlc". They are sent as "oid" and
     * "lcid" in the config and submit requests, and orderId also as "ordId" in reportPunchResult.
     */
    private String orderId, locationId;
    /**
     * The "0" default is replaced in initViews by whatever the "reported" extra holds. onCommit
     * only reports shipping-note tracking when the value equals "1".
     */
    private String reported="0";//是否上报运单轨迹 1：上报，0：正常打卡

    /**
     * Starts as a private list, but showPhotoPicker replaces it with the thumbnail list of
     * whichever grid was tapped. Result handlers therefore add and replace bitmaps in that grid's
     * own list.
     */
    private List<Bitmap> photoBitmaps = new ArrayList<>();
    /**
     * Filled from the "shippingNoteInfos" JSON extra in initViews; stays null when the extra is
     * absent. onCommit treats null and empty the same way.
     */
    private ShippingNoteInfo[] shippingNoteInfos;//运单上报信息
    private String shippingNoteInfosJson = "";//运单上报信息json串

    /**
     * Built from the context alone and supplies getUserKey and getSdkInitState. The tracking
     * branch in onCommit only runs when getSdkInitState returns "suc".
     */
    private UserSession sdkManager;// SDK参数设置类
    /**
     * Built with the user key from sdkManager. submitPunch parses its getReportSetting value with
     * Integer.valueOf for the state report.
     */
    private UserSession paramsManager;//参数设置管理类

    private String sourceActive;
    private String photoFileName;
    private String photoDir;
    /**
     * Adapter of the grid tapped last, set in showPhotoPicker. Both the multi-pick and the
     * single-upload paths refresh it, and onAlbumClick compares its count with maxPicCount.
     */
    private DakaImageAdapter gridAdapter;
    /**
     * Set by takePhoto just before the camera launches and read in the 1000 branch of
     * onActivityResult. Being static, it is shared by every instance of this activity.
     */
    private static String currentPhotoPath; //拍照保存图片的全路径
    /**
     * Grid position of the tapped cell. Single-mode uploads use it to replace the thumbnail and
     * the uploaded bean at that position.
     */
    private int currentPicIndex = 0;//当前图片索引
    /**
     * Picture type of the tapped item. uploadPhotoToServer sends it as the "photoType" parameter
     * and stores it in the bean, which submitPunch sends as "ptype".
     */
    private int photoType = -1;//照片类型
    private int mustFlag = -1;//图片是否必传项
    /**
     * picNum of the tapped item. It bounds how many images pickMultiplePhotos lets the user choose
     * and decides between multi and single album picks.
     */
    private int maxPicCount = 0;//图片最多张数
    /**
     * Remark and title of the tapped photo item. They are copied into each uploaded bean, and
     * onCommit matches required photo items by that title.
     */
    private String currentRemark = "";
    private String currentTitleName = "";
    /**
     * State of the last scan field touched. Its watcher and startPlateScan set these fields, and
     * the 1003 branch of onActivityResult reads them to place the scanned code and build its
     * beans.
     */
    private String inputText = "";
    private EditText currentEditText;
    private String currentTitle = "";
    private String remarkText = "";
    private int currentPicType = 302;
    private int currentIsMust = -1;
    /**
     * CopyOnWriteArrayList allows the remove calls made inside for-each loops over these lists
     * without a ConcurrentModificationException, because each loop walks a snapshot.
     */
    private CopyOnWriteArrayList<UploadPhotoBean> uploadPhotos = new CopyOnWriteArrayList<>();//保存已经上传到服务器的图片信息(photoId和url)
    /**
     * The watchers remove any earlier entry with the same title before appending, so each text or
     * scan title keeps at most one entry, holding its latest value.
     */
    private CopyOnWriteArrayList<DakaEditBean> textInputs = new CopyOnWriteArrayList<>();//保存输入框控件输入的信息
    private CopyOnWriteArrayList<DakaEditBean> plateInputs = new CopyOnWriteArrayList<>();//保存扫描车牌号等扫描信息
    /**
     * Config items from the last successful config response. buildItemViews draws them and
     * onCommit checks the required ones.
     */
    private List<DaKaBean.Da> daItems = new ArrayList<>();
    /**
     * True after a camera, single gallery, watermark or crop result, and false after a
     * multi-select result. In single mode an upload replaces the bean and thumbnail at
     * currentPicIndex; otherwise uploads append and thumbnails are added before uploading.
     */
    private boolean isSingleMode = false;//是否单张上传模式

    private ConfirmDialog confirmDialog;//权限授权说明弹框
    /**
     * Checked by checkCameraPermissions before the photo source popup opens; all three must be
     * granted.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Supplies the battery-optimisation flag for the device-state report on API 23 and above.
     */
    private BatteryHelper systemStateHelper;
    private UpdateResultBean updateResultBean;
    private UpdateResultUtil updateResultUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_kao_tai_da_ka);
        StatusBarUtil.StatusBarHelper.initTitleBar(this, findViewById(R.id.ly_tittle),true,getSupportActionBar());
        initViews();
        // Camera shots are written under this directory by takePhoto, and it is also handed to the
        // compression chain in CompressWithLuban.
        photoDir = PhotoPathUtil.getRootDir()+"photoforhdc";

        sdkManager = new UserSession(this);
        // The second session is keyed by the user key read from the first session.
        paramsManager = new UserSession(this,sdkManager.getUserKey());
        systemStateHelper = new BatteryHelper(this);

        requestDaKaConfig();
    }

    /**
     * Reads the intent extras, parses the shipping-note list, binds the views and sets the heading
     * from the punch type.
     */
    private void initViews(){
        loadingDialog = DialogUtil.createLoadingDialog(this,"正在提交数据，请稍后...", true);
        uploadDialog = DialogUtil.createLoadingDialog(this,"正在上传图片，请稍后...", true);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderID");
        punchType = intent.getIntExtra("nst", 0);//打卡类型 1，靠台 2，发车 3，到达 6，卸货
        locationId = intent.getStringExtra("nlc");
        reported = intent.getStringExtra("reported");
        sourceActive = intent.getStringExtra("sourceactive");
        if(intent.hasExtra("shippingNoteInfos")){
            shippingNoteInfos = null;
            // Each array element becomes one ShippingNoteInfo holding four string fields. If
            // parseArray yields null, length is 0 and an empty array results, which onCommit
            // handles like having no notes.
            shippingNoteInfosJson = intent.getStringExtra("shippingNoteInfos");
            JSONArray array = JSONObject.parseArray(shippingNoteInfosJson);
            int length = array==null?0:array.size();
            shippingNoteInfos = new ShippingNoteInfo[length];
            for(int i=0;i<length;i++){
                JSONObject object = array.getJSONObject(i);
                ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
                shippingNoteInfo.setShippingNoteNumber(object.getString("shippingNoteNumber"));
                shippingNoteInfo.setSerialNumber(object.getString("serialNumber"));
                shippingNoteInfo.setStartCountrySubdivisionCode(object.getString("startCountrySubdivisionCode"));
                shippingNoteInfo.setEndCountrySubdivisionCode(object.getString("endCountrySubdivisionCode"));
                shippingNoteInfos[i] = shippingNoteInfo;
            }
        }
        containerLayout = (LinearLayout) findViewById(R.id.ll_daka_container);
        noTypeLayout = (RelativeLayout) findViewById(R.id.rl_no_type);
        tagView = (TextView) findViewById(R.id.tv_tag);
        noTypeTitleView = (TextView) findViewById(R.id.tv_no_type_tittle);
        noTypeContentView = (TextView) findViewById(R.id.tv_no_type_content);
        // Types other than 1, 2, 3 and 6 keep the generic "打卡" label; this includes 0 when the
        // "nst" extra is absent.
        String tagDesc = "打卡";
        switch (punchType){
            case 2:
                tagDesc = "发车打卡";break;
            case 3:
                tagDesc = "到达打卡";break;
            case 6:
                tagDesc = "卸货完成打卡";break;
            case 1:
                tagDesc = "靠台打卡";break;
        }
        tagView.setText(tagDesc);

        findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
            // Returns RESULT_OK with empty "tp" and "randomid", the same result that onCancel and
            // onBackPressed send when nothing was submitted.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("tp", "");
                intent.putExtra("randomid", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //获取靠台打卡配置信息
    private void requestDaKaConfig(){
        // When offline it posts the "NET_STATE_CHANGED" string on the EventBus, shows a toast and
        // stops; the form stays empty and there is no retry here.
        if(!NetworkUtil.isConnected()){
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        // CommonParams.create supplies the shared base parameters, and the order, location and
        // type are added on top.
        AjaxParams params = CommonParams.create();
        params.put("oid", orderId);
        params.put("lcid", locationId);
        params.put("type", ""+punchType);
        Log.e("ZHANGSAN","getFinishDaKaConfig orderID:"+orderId);
        Log.e("ZHANGSAN","getFinishDaKaConfig nlc:"+locationId);
        Log.e("ZHANGSAN","getFinishDaKaConfig nst:"+punchType);
        FinalHttp fh = new FinalHttp();
        fh.post(ApiUrls.DAKA_CONFIG, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // The network callbacks hop to the UI thread only to cancel the loading dialog.
                ConfigDaKaActivity.this.runOnUiThread(() -> {
                    if(loadingDialog!=null){
                        loadingDialog.cancel();
                    }
                });
                String json = (String)o;
                Log.e("ZHANGSAN","getFinishDaKaConfig s:"+json);
                // The response carries "s" as a status string; "1" means success and anything else
                // comes with a message in "m".
                JSONObject object = JSONObject.parseObject(json);
                String status = object.getString("s");
                if("1".equals(status)){
                    DaKaBean daKaBean = JsonUtil.parseObject(json,DaKaBean.class);
                    Log.e("ZHANGSAN","getFinishDaKaConfig bean:"+daKaBean);
                    if(daKaBean!=null){
                        // The item list is replaced wholesale, and buildItemViews redraws the form
                        // from scratch.
                        daItems = daKaBean.getDa();
                        buildItemViews();
                    }
                }else{
                    // A non-"1" status is passed to onFailure with the "m" text. onFailure only
                    // cancels the dialog and logs, so the user sees no message.
                    onFailure(new Exception("status is"+status),object.getString("m"));
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ConfigDaKaActivity.this.runOnUiThread(() -> {
                    if(loadingDialog!=null){
                        loadingDialog.cancel();
                    }
                });
                Log.e("ZHANGSAN","getFinishDaKaConfig t:"+t);
                Log.e("ZHANGSAN","getFinishDaKaConfig strMsg:"+strMsg);
            }
        });
    }

    /**
     * Clears the container and adds one row per config item by controlType: 1 adds a photo grid, 2
     * a text field and 3 a scan field. Any other value except 4 adds nothing.
     */
    private void buildItemViews(){
        containerLayout.removeAllViews();
        int itemCount = daItems.size();
        for(int i=0;i<itemCount;i++){
            DaKaBean.Da item = daItems.get(i);
            if(item==null){
                continue;
            }
            String titleName = item.getTitleName();
            String remark = item.getRemark();
            // A null cameraType becomes "-1". PhotoSourcePopup checks it for the digits "1", "2"
            // and "3", and since "-1" contains "1" only the album row shows.
            String cameraType = item.getCameraType()!=null?item.getCameraType():"-1";
            int picType = item.getPicType();//照片类型
            int isMust = item.getIsMust();
            int controlType = item.getControlType();//控件类型 1-拍照控件 2-录入框 3-扫描控件 4：提示控件
            if(controlType==4){
                noTypeLayout.setVisibility(View.VISIBLE);
                containerLayout.setVisibility(View.INVISIBLE);
                noTypeTitleView.setText(titleName);
                noTypeContentView.setText(remark);
                return;
            }
            if(controlType==1){//拍照控件
                View view = getLayoutInflater().inflate(R.layout.daka_listview_item, null);
                TextView tv_name = (TextView) view.findViewById(R.id.daka_img_name);
                GridView gd_photo = (GridView) view.findViewById(R.id.daka_grideview);
                // Required items get a red asterisk after a black title, rendered through
                // Html.fromHtml.
                if(isMust==1){
                    String text = "<font color='#000000'>"+titleName+"</font>"+"<font color='#ff0000'>*</font>";
                    tv_name.setText(Html.fromHtml(text));
                }else{
                    tv_name.setText(titleName);
                }
                int picNum = item.getPicNum();//图片数量
                Log.e("ZHANGSAN","picNum:"+picNum);
                Log.e("ZHANGSAN","cameraType:"+cameraType);
                // Each photo item gets its own thumbnail list and adapter sized by picNum. The
                // lambda captures that item's values so a tap hands them to showPhotoPicker.
                List<Bitmap> thumbnails = new ArrayList<>();
                DakaImageAdapter imgGridAdapter = new DakaImageAdapter(this,thumbnails, picNum);
                gd_photo.setAdapter(imgGridAdapter);
                gd_photo.setOnItemClickListener((parent, view1, position, id) -> showPhotoPicker(
                        imgGridAdapter,thumbnails, picType,isMust, remark, titleName, picNum, gd_photo, cameraType, parent, view1, position, id));
                containerLayout.addView(view);
            }else if(controlType==2){//录入框控件
                View view = getLayoutInflater().inflate(R.layout.daka_listview_item_edit, null);
                TextView tv_name = (TextView) view.findViewById(R.id.daka_tv_name);
                if(isMust==1){
                    String text1 = "<font color='#000000'>"+titleName+"</font>"+"<font color='#ff0000'>*</font>";
                    tv_name.setText(Html.fromHtml(text1));
                }else{
                    tv_name.setText(titleName);
                }
                TextView descTextView = (TextView) view.findViewById(R.id.tv_description);
                descTextView.setVisibility(TextUtils.isEmpty(item.getExplain())?View.GONE:View.VISIBLE);
                descTextView.setText(item.getExplain());
                EditText editText = (EditText) view.findViewById(R.id.daka_et_name);
                // Titles containing "电话" only accept digits; submitPunch runs its phone-number
                // check on the same titles.
                if(titleName.contains("电话")){//标题含电话时只允许输入数字
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        DakaEditBean bean = new DakaEditBean();
                        bean.setControlType(2);
                        bean.setTitleName(titleName);
                        bean.setIsMust(isMust);
                        bean.setRemark(remark);
                        bean.setInputStr(s.toString());

                        for(DakaEditBean dakaEditBean:textInputs){
                            if(dakaEditBean!=null){
                                String dataTittleName = dakaEditBean.getTitleName();
                                if(!TextUtils.isEmpty(dataTittleName)){
                                    if(dataTittleName.equals(titleName)){
                                        textInputs.remove(dakaEditBean);
                                    }
                                }
                            }
                        }
                        textInputs.add(bean);//加入控件输入信息列表
                    }
                });
                containerLayout.addView(view);
            }else if(controlType==3){//扫描控件
                View view = getLayoutInflater().inflate(R.layout.daka_listview_item_scan, null);
                TextView tv_name = (TextView) view.findViewById(R.id.daka_tv_name);
                if(isMust==1){//选项为必填
                    String text2 = "<font color='#000000'>"+titleName+"</font>"+"<font color='#ff0000'>*</font>";
                    tv_name.setText(Html.fromHtml(text2));
                }else{
                    tv_name.setText(titleName);
                }

                TextView descTextView = (TextView) view.findViewById(R.id.tv_description);
                descTextView.setVisibility(TextUtils.isEmpty(item.getExplain())?View.GONE:View.VISIBLE);
                descTextView.setText(item.getExplain());

                EditText tv_chebiaohao = (EditText) view.findViewById(R.id.tv_chebiaohao);
                tv_chebiaohao.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) { }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputText = s.toString();
                        currentEditText = tv_chebiaohao;
                        currentTitle = titleName;
                        currentIsMust = isMust;
                        remarkText = remark;
                        currentPicType = picType;
                        DakaEditBean bean = new DakaEditBean();
                        bean.setTitleName(currentTitle);
                        bean.setRemark(remarkText);
                        bean.setInputStr(inputText);
                        bean.setIsMust(currentIsMust);
                        bean.setControlType(3);

                        // Same one-entry-per-title rule as the text fields, applied to
                        // plateInputs.
                        for(DakaEditBean dakaEditBean:plateInputs){
                            if(dakaEditBean!=null){
                                String dataTittleName = dakaEditBean.getTitleName();
                                if(!TextUtils.isEmpty(dataTittleName)){
                                    if(dataTittleName.equals(currentTitle)){
                                        plateInputs.remove(dakaEditBean);
                                    }
                                }
                            }
                        }
                        plateInputs.add(bean);//加入控件输入信息列表
                    }
                });
                ImageView img_chebiaohao = (ImageView) view.findViewById(R.id.img_chebiaohao);
                // The scan icon stores this field's context and opens the scanner.
                img_chebiaohao.setOnClickListener(view1 -> startPlateScan(tv_chebiaohao,titleName,isMust,remark,picType,view1));
                containerLayout.addView(view);
            }
        }
        // Only reached when no prompt item was found.
        containerLayout.setVisibility(View.VISIBLE);
        noTypeLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the tapped grid's adapter, list, position, type, flag, remark, title and limit in
     * fields that the result and upload handlers read. The popup only opens when the permissions
     * are already held; otherwise they are requested and the user has to tap again. The parameter
     * named photoType receives the item's picType, and picType receives its cameraType string.
     */
    private void showPhotoPicker(DakaImageAdapter gridAdapter,List photoBitmaps,int photoType,
                                 int mustFlag, String remark,String titleName,int maxPicCount, GridView gd_photo, String picType, AdapterView parent, View view, int position, long id){
        this.gridAdapter = gridAdapter;
        this.photoBitmaps = photoBitmaps;
        currentPicIndex = position;
        this.photoType = photoType;
        this.mustFlag = mustFlag;
        this.currentRemark = remark;
        this.currentTitleName = titleName;
        this.maxPicCount = maxPicCount;
        if(checkCameraPermissions()){
            new PhotoSourcePopup(ConfigDaKaActivity.this, gd_photo,picType);
        }
    }

    /**
     * Records the current text, field and item metadata before the scanner opens, so the 1003
     * result can be written into the right field.
     */
    private void startPlateScan(EditText tv_chebiaohao,String titleName, int isMust, String remark, int picType,View view){
        inputText = tv_chebiaohao.getText().toString();
        currentEditText = tv_chebiaohao;
        currentTitle = titleName;
        currentIsMust = isMust;
        remarkText = remark;
        currentPicType = picType;
        Intent scanIntent = new Intent(ConfigDaKaActivity.this, ScanBaseActivity.class);
        scanIntent.putExtra("picType", picType);
        startActivityForResult(scanIntent, 1003);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ZHANGSAN","onActivityResult requestCode:"+requestCode);
        Log.e("ZHANGSAN","onActivityResult resultCode:"+resultCode);
        switch (requestCode){
            case 1000://照相获取图片
                if(resultCode==RESULT_OK){
                    isSingleMode = true;
                    if(!StringUtil.isEmpty(currentPhotoPath)){
                        File mPhotoFile = new File(currentPhotoPath);
                        Log.e("ZHANGSAN","TAKE_MANAGER_PHOTO lenght:"+AppInfoUtil.getFileSize(mPhotoFile));
                        // 1048576 bytes is 1 MiB. A 2,500,000-byte photo is compressed before
                        // uploading, while an 800,000-byte one is uploaded as it is.
                        if(AppInfoUtil.getFileSize(mPhotoFile)> 1048576L){
                            compressAndUpload(mPhotoFile);
                        }else{
                            uploadImage(currentPhotoPath);
                        }
                    }else{
                        ToastUtil.show("图片路径出现异常，请重新上传");
                    }
                }
                break;
            case 1002://相册获取图片
                if(resultCode==RESULT_OK){
                    try {
                        assert data != null;
                        // Resolves the picked content URI to a file path through the MediaStore
                        // DATA column.
                        Uri uri = data.getData();
                        Log.e("ZHANGSAN","uri:"+uri);
                        String[] proj = {MediaStore.Images.Media.DATA};
                        assert uri != null;
                        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                        assert cursor != null;
                        cursor.moveToFirst();
                        String pathImg = cursor.getString(cursor.getColumnIndex(proj[0]));
                        cursor.close();
                        isSingleMode = true;
                        File mPhotoFile = new File(pathImg);
                        Log.e("ZHANGSAN","GET_GRID_PHOTO lenght:"+AppInfoUtil.getFileSize(mPhotoFile));
                        if(AppInfoUtil.getFileSize(mPhotoFile)>1048576L){
                            compressAndUpload(mPhotoFile);
                        }else{
                            uploadImage(pathImg);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case 1005://相册多选获取图片
                // Multi-select returns a list of paths under "selectItems". isSingleMode is
                // cleared so each upload appends a new bean instead of replacing one.
                if(resultCode==RESULT_OK && data!=null){
                    List<String> imagePaths = data.getStringArrayListExtra("selectItems");
                    if(imagePaths!=null && imagePaths.size()>0){
                        isSingleMode = false;
                        Log.e("ZHANGSAN","GET_MULTIPLE_GRID_PHOTO imagePaths size:"+imagePaths.size());
                        for(String path:imagePaths){
                            File mPhotoFile = new File(path);
                            Log.e("ZHANGSAN","TAKE_MANAGER_PHOTO lenght:"+AppInfoUtil.getFileSize(mPhotoFile));
                            // In this mode the thumbnail is added before its upload starts;
                            // showScaledImage adds nothing later when isSingleMode is false.
                            Bitmap thumbnail = BitmapUtil2.decodeThumbnail(path,152,152);
                            photoBitmaps.add(thumbnail);
                            if(AppInfoUtil.getFileSize(mPhotoFile)>1048576L){
                                compressAndUpload(mPhotoFile);
                            }else{
                                uploadImage(path);
                            }
                        }
                        Log.e("ZHANGSAN","GET_MULTIPLE_GRID_PHOTO currentAdapter:"+gridAdapter);
                        if(gridAdapter!=null){
                            // The adapter is refreshed once, after every selected path has been
                            // queued.
                            gridAdapter.setBitmaps(true, photoBitmaps);
                            gridAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 1001://获取水印图片返回图片路径
                if (resultCode == RESULT_OK) {
                    // The watermark camera returns its file path in "water_camera_path"; a result
                    // without it is ignored.
                    if (data != null && data.hasExtra("water_camera_path")) {
                        String path = data.getStringExtra("water_camera_path");
                        Log.e("ZHANGSAN", "水印相机图片地址-->>" + path);
                        isSingleMode = true;//单张模式
                        File mPhotoFile = new File(path);
                        Log.e("ZHANGSAN","GET_WATER_PHOTO lenght:"+AppInfoUtil.getFileSize(mPhotoFile));
                        if(AppInfoUtil.getFileSize(mPhotoFile)> 1048576L){
                            compressAndUpload(mPhotoFile);
                        }else{
                            uploadImage(path);
                        }
                    }
                }
                break;
            case 1003://扫描获取返回的相关信息
                // This branch runs whatever the resultCode is, as long as data is present. The
                // scan returns its code together with an already uploaded photo's id, url and
                // type.
                if (data != null) {
                    String code = data.getStringExtra("code");
                    String photoId = data.getStringExtra("photoId");
                    String imgUrl = data.getStringExtra("imgUrl");
                    int photoType = data.getIntExtra("photoType", 302);
                    UploadPhotoBean bean = new UploadPhotoBean();
                    bean.setUrl(imgUrl);
                    bean.setId(photoId);
                    bean.setPhotoType(photoType);
                    bean.setRemark(remarkText);
                    bean.setIsMust(currentIsMust);
                    // Drops any earlier photo with the same remark or photo id, so each scan field
                    // keeps one scan photo. These beans carry no title, so they do not count
                    // toward required photo items in onCommit.
                    for(UploadPhotoBean photoBean:uploadPhotos){
                        if(photoBean!=null){
                            if((remarkText!=null&&remarkText.equals(photoBean.getRemark()))||
                                    (photoId!=null&&photoId.equals(photoBean.getId()))){
                                uploadPhotos.remove(photoBean);
                            }
                        }
                    }
                    uploadPhotos.add(bean);//加入已经上传的photoBean列表中

                    if (currentEditText.getText() != null) {
                        String curCode = currentEditText.getText().toString();
                        // An empty field or a repeat of the same code is overwritten; otherwise
                        // the new code is appended. For example, "A123" followed by a scan of
                        // "B456" becomes "A123,B456".
                        if (TextUtils.isEmpty(curCode) || curCode.equals(code)) {
                            // setText fires the scan field's TextWatcher at once, which adds a
                            // bean without photo data. The bean built below then replaces it with
                            // one that also carries photoId and scanPicUrl.
                            currentEditText.setText(code);
                        } else {
                            currentEditText.setText(curCode + "," + code);
                        }
                        inputText = currentEditText.getText().toString();
                        DakaEditBean bean1 = new DakaEditBean();
                        bean1.setTitleName(currentTitle);
                        bean1.setRemark(remarkText);
                        bean1.setInputStr(inputText);
                        bean1.setIsMust(currentIsMust);
                        bean1.setPhotoId(photoId);
                        bean1.setScanPicUrl(imgUrl);
                        bean1.setControlType(3);
                        for(DakaEditBean dakaEditBean:plateInputs){
                            if(dakaEditBean!=null){
                                String dataTittleName = dakaEditBean.getTitleName();
                                if(!TextUtils.isEmpty(dataTittleName)){
                                    if(dataTittleName.equals(currentTitle)){
                                        plateInputs.remove(dakaEditBean);
                                    }
                                }
                            }
                        }
                        plateInputs.add(bean1);
                    }
                }
                break;
            case 1004://收到裁剪返回的图片路径
                // The crop screen returns the new image path in "head_path".
                if (resultCode == RESULT_OK&&data!=null) {
                    String path1 = data.getStringExtra("head_path");
                    Log.e("ZHANGSAN","path:"+path1);
                    isSingleMode = true;//单张模式
                    File mPhotoFile = new File(path1);
                    Log.e("ZHANGSAN","CROP_PHOTO_REQUSET lenght:"+AppInfoUtil.getFileSize(mPhotoFile));
                    if(AppInfoUtil.getFileSize(mPhotoFile)> 1048576L){
                        compressAndUpload(mPhotoFile);
                    }else{
                        uploadImage(path1);
                    }
                }
                break;
        }
    }

    /**
     * Shows the upload dialog before compression starts, so the dialog covers both compression and
     * upload.
     */
    private void compressAndUpload(File mPhotoFile){
        if (uploadDialog!=null&&!uploadDialog.isShowing()){
            uploadDialog.show();
        }
        CompressWithLuban(mPhotoFile);
    }

    /**
     * Passes the file, 1024 and photoDir to the compression chain. Its File callback uploads the
     * returned file's absolute path, skipping a null file, and its Throwable callback only logs.
     */
    private void CompressWithLuban(File file){
        d.a.a.e_2.a(this)
                .a(file)
                .a(1024)
                .a(photoDir)
                .a(new d.a.a.f() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(File file) {
                        Log.e("ZHANGSAN","ConfigDaKaActivity CompressWithLuban onSuccess file:"+file);
                        Log.e("ZHANGSAN","ConfigDaKaActivity CompressWithLuban onSuccess file getAbsolutePath:"+(file!=null?file.getAbsolutePath():"null"));
                        Log.e("ZHANGSAN","ConfigDaKaActivity CompressWithLuban onSuccess file getName:"+(file!=null?file.getName():"null"));
                        Log.e("ZHANGSAN","ConfigDaKaActivity CompressWithLuban onSuccess file length:"+(file!=null?file.length():"0"));
                        if(file!=null){
                            uploadImage(file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void a(Throwable throwable) {
                        Log.e("ZHANGSAN","ConfigDaKaActivity CompressWithLuban onError Throwable:"+throwable);
                    }
                }).a();
    }

    //运单图片上传
    private void uploadImage(final String path){
        if(path==null){
            ToastUtil.show("图片有误,请重新选择一张图!");
            return;
        }
        if(!NetworkUtil.isConnected()){
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }
        if (uploadDialog!=null&&!uploadDialog.isShowing()){
            uploadDialog.show();
        }
        new Thread(() -> uploadPhotoToServer(path)).start();
    }

    //上传图片到服务器
    private void uploadPhotoToServer(final String path) {

        Log.e("ZHANGSAN","path:"+path);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        params.addBodyParameter("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.addBodyParameter("photoType", String.valueOf(photoType));
        params.addBodyParameter("pkname", "com.calvomex.gps");
        InputStream inputStream = BitmapUtil.compressToStream(path, 720.0f, 1280.0f);
        File tmpFile = new File(CacheDirUtil.getCacheDir(this), "tmp_" + System.currentTimeMillis());
        try {
            if (!tmpFile.exists())
                tmpFile.createNewFile();
            FileOutputStream fileout = new FileOutputStream(tmpFile);
            byte buffer[] = new byte[1024*4];
            int length = 0;
            while ((length = inputStream.read(buffer)) != -1) {
                fileout.write(buffer, 0, length);
            }
            inputStream.close();
            fileout.close();
        } catch (Exception e) {
            if (tmpFile.exists())
                tmpFile.delete();
            return;
        }
        params.addBodyParameter("file", tmpFile);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                ApiUrls.UPLOAD_PHOTO, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (responseInfo != null) {
                            if (responseInfo.statusCode == 200) {
                                Log.e("ZHANGSAN","responseInfo.result:"+responseInfo.result);
                                JSONObject object = JSONObject.parseObject(responseInfo.result);
                                String imgUrl = object.getString("imgurl");
                                String photoId = object.getString("photoID");
                                // Cuts the query part off the returned URL, so "a.jpg?t=1" is
                                // stored as "a.jpg".
                                if(imgUrl!=null&&imgUrl.contains("?")){//去掉图片链接后面的参数
                                    int lastIndex = imgUrl.indexOf("?");
                                    imgUrl = imgUrl.substring(0,lastIndex);
                                }
                                UploadPhotoBean bean = new UploadPhotoBean();
                                bean.setPhotoPath(path);
                                bean.setTittleName(currentTitleName);
                                bean.setPhotoType(photoType);
                                bean.setIndex(currentPicIndex);
                                bean.setUrl(imgUrl);
                                bean.setId(photoId);
                                bean.setRemark(currentRemark);
                                bean.setIsMust(mustFlag);
                                // In single mode, a bean with the same index and title is removed,
                                // so retaking a photo replaces the old one. In multi mode every
                                // upload is appended.
                                for(UploadPhotoBean photoBean:uploadPhotos){
                                    if(photoBean!=null){
                                        if(isSingleMode){
                                            if(currentPicIndex==photoBean.getIndex()&&currentTitleName.equals(photoBean.getTittleName())){
                                                uploadPhotos.remove(photoBean);
                                            }
                                        }
                                    }
                                }
                                uploadPhotos.add(bean);//加入已经上传的photoBean列表中
                                Log.e("ZHANGSAN","imgUrl:"+imgUrl);
                                Log.e("ZHANGSAN","PhotoId:"+photoId);
                                Log.e("ZHANGSAN","currentPicIndex:"+currentPicIndex);
                                Log.e("ZHANGSAN","isSingle:"+isSingleMode);
                                ConfigDaKaActivity.this.runOnUiThread(() -> showScaledImage(path));
                            } else {
                                // A non-200 status or a null response goes through the same
                                // failure path, with a fixed message.
                                onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                            }
                        } else {
                            onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                        }
                    }
                    //设置缩略图
                    private void showScaledImage(String path){
                        if(isSingleMode){//单张照片模式
                            if(photoBitmaps.size()>currentPicIndex){
                                photoBitmaps.remove(currentPicIndex);
                            }
                            Bitmap bitmap = BitmapUtil2.decodeThumbnail(path,152,152);
                            photoBitmaps.add(currentPicIndex,bitmap);
                            if(gridAdapter!=null){
                                gridAdapter.setBitmaps(false,photoBitmaps);
                                gridAdapter.notifyDataSetChanged();
                            }
                        }
                        if(uploadDialog!=null){
                            uploadDialog.cancel();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.e("ZHANGSAN", "ConfigKaoTaiDaKaActivity onFailure HttpException e:" + e + "  s:" + s);
                        ConfigDaKaActivity.this.runOnUiThread(() -> showUploadError(s));
                    }

                    private void showUploadError(String s){
                        if(uploadDialog!=null){
                            uploadDialog.cancel();
                        }
                        ToastUtil.show(s);
                    }
                });
    }

    /**
     * Has the public (View) signature that a layout onClick attribute requires. It returns the
     * same empty result as the back button.
     */
    public void onCancel(View view){
        Intent intent = new Intent();
        intent.putExtra("tp", "");
        intent.putExtra("randomid", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 提交数据
     */
    public void onCommit(View view) {
        if(!NetworkUtil.isConnected()){
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.show(R.string.net_error);
            return;
        }
        // A required item with a title passes when its list holds an entry with the same title and
        // a usable value: a non-empty url for photos, or non-blank trimmed text for text and scan
        // fields.
        for(DaKaBean.Da da:daItems){
            if(da==null){
                continue;
            }
            int isMust = da.getIsMust();//该项目是否必选
            String titleName = da.getTitleName();
            if(isMust==1 && !TextUtils.isEmpty(titleName)){
                int controlType = da.getControlType();
                // A required prompt item ends the whole check loop, so items listed after it are
                // not checked.
                if(controlType==4){//根据提示类型不需要做必传项判断逻辑
                    break;
                }
                if(controlType==1){//必选项的判断：配置必传的项目，然后检验上传的每一张图的tittleName和photoBeanTittleName是否相等
                    if(uploadPhotos==null||uploadPhotos.size()==0){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean isHasThis = false;
                    for(UploadPhotoBean photoBean:uploadPhotos){
                        String photoBeanTittleName = "";
                        String photoUrl = "";
                        if(photoBean!=null){
                            photoBeanTittleName = photoBean.getTittleName();
                            photoUrl = photoBean.getUrl();
                        }
                        Log.e("ZHANGSAN","titleName:"+titleName);
                        Log.e("ZHANGSAN","photoBeanTittleName:"+photoBeanTittleName);
                        if(titleName.equals(photoBeanTittleName) && !TextUtils.isEmpty(photoUrl)){
                            isHasThis = true;
                            break;
                        }
                    }
                    if(!isHasThis){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(controlType==2){
                    if(textInputs==null||textInputs.size()==0){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean isHasThis = false;
                    for(DakaEditBean bean:textInputs){
                        if(bean!=null){
                            String dataTittleName = bean.getTitleName();
                            if(titleName.equals(dataTittleName)){
                                // Trimming means input made only of spaces counts as empty.
                                String inputStr = TextUtils.isEmpty(bean.getInputStr())?"":bean.getInputStr().trim();
                                if(!TextUtils.isEmpty(inputStr)){
                                    isHasThis = true;
                                    break;
                                }
                            }
                        }
                    }
                    if(!isHasThis){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else if(controlType==3){
                    if(plateInputs==null||plateInputs.size()==0){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    boolean isHasThis = false;
                    for(DakaEditBean bean:plateInputs){
                        if(bean!=null){
                            String dataTittleName = bean.getTitleName();
                            if(titleName.equals(dataTittleName)){
                                String inputStr = TextUtils.isEmpty(bean.getInputStr())?"":bean.getInputStr().trim();
                                if(!TextUtils.isEmpty(inputStr)){
                                    isHasThis = true;
                                    break;
                                }
                            }
                        }
                    }
                    if(!isHasThis){
                        Toast.makeText(this,titleName+"不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }

        // Tracking runs only when reported is "1" and the SDK state is "suc". Type 2 starts it,
        // type 6 stops it, and other types submit directly. In both listeners the punch is
        // submitted whether tracking succeeded or failed, and the outcome is reported through
        // reportPunchResult.
        if(reported.equals("1") && sdkManager.getSdkInitState().equals("suc")){
            if(shippingNoteInfos!=null&&shippingNoteInfos.length>0){
                Log.d(TAG, "--------------> "+shippingNoteInfosJson);
                Log.d(TAG, "--------------> "+shippingNoteInfos.length);
                switch (punchType){
                    case 2://发车
                        startShippingNoteTracking(shippingNoteInfos, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess");
                                //接口上报结果
                                reportPunchResult(0,1,"success");
                                startLocationSubmit();
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                ConfigDaKaActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(errCode+"  "+errMsg);
                                    }
                                });
                                startLocationSubmit();
                                // A failure also shows the SDK's code and message and sends them
                                // to the error log.
                                reportPunchResult(0,0,errCode+"  "+errMsg);
                                sendErrorLog(errCode,errMsg);
                            }
                        });
                        break;
                    case 6://卸货
                        stopShippingNoteTracking(shippingNoteInfos, new OnResultListener() {
                            @Override
                            public void onSuccess() {
                                Log.d(TAG, "onSuccess");
                                //接口上报结果
                                reportPunchResult(1,1,"success");
                                startLocationSubmit();
                            }

                            @Override
                            public void onFailure(String errCode, String errMsg) {
                                ConfigDaKaActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show(errCode+"  "+errMsg);
                                    }
                                });
                                startLocationSubmit();
                                reportPunchResult(1,0,errCode+"  "+errMsg);
                                sendErrorLog(errCode,errMsg);
                            }
                        });
                        break;
                    default: startLocationSubmit();break;
                }
            }else{
                startLocationSubmit();
            }
        }else{
            // With reporting off or the SDK not ready, the punch is submitted directly. An SDK
            // state other than "suc" is also reported as a failure with type 0, even when reported
            // is "0".
            startLocationSubmit();
            if(!sdkManager.getSdkInitState().equals("suc")){//sdk未初始化成功
                reportPunchResult(0,0,"sdk初始化失败");
            }
        }
    }

    /**
     * 上报运单轨迹接口执行结果
     * @param setType 传送类型 0:发车 1：卸货
     * @param setSta 传送状态 1：成功 0：失败
     * @param setResult 传送结果
     */
    private void reportPunchResult(int setType,int setSta,String setResult){
        AjaxParams params = new AjaxParams();
        String token = (String)KeyValueStore.get("token_key");
        Log.e(TAG,"token present:"+!TextUtils.isEmpty(token));
        params.put("tk", token);
        params.put("vc", AppInfoUtil.getVersionCode()+"");
        params.put("tp", setType==0?"1501":"1502");
        params.put("sta", setSta==1?"1":"3");
        params.put("rslt", setResult);
        params.put("ordId", orderId);
        params.put("pkname","com.calvomex.gps");
        new FinalHttp().get(ApiUrls.SET_PARAMS_RESULT,params,new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                onResult((String) o);
            }

            public void onResult(String o){
                super.onSuccess(o);
                Log.d("LISI"," -->   "+o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e(TAG," --> t： "+t);
                Log.e(TAG," --> strMsg： "+strMsg);
            }
        });
    }

    /**
     * 发送错误日志数据
     * @param errCode 错误码
     * @param errMsg 错误描述
     */
    private void sendErrorLog(String errCode,String errMsg){
        AjaxParams params = new AjaxParams();
        params.put("msg",errCode+" : "+errMsg);
        params.put("p",(String)KeyValueStore.get("phone_key"));
        String token = (String)KeyValueStore.get("token_key");
        Log.e(TAG,"token present:"+!TextUtils.isEmpty(token));
        params.put("tk", token);
        params.put("vc", ""+AppInfoUtil.getVersionCode());
        params.put("pkname", "com.calvomex.gps");
        FinalHttp fh = new FinalHttp();
        fh.get(ApiUrls.ERROR_LOG, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                onResult((String) o);
            }

            public void onResult(String o){
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e(TAG,"t： "+t);
                Log.e(TAG,"strMsg： "+strMsg);
            }
        });
    }

    /**
     * Shows the loading dialog and starts a new LocationHelper. Its listener hands each location
     * to submitPunch, which stops the helper first.
     */
    private void startLocationSubmit(){
        if(loadingDialog!=null){
            loadingDialog.show();
        }
        final LocationHelper locationHelper = new LocationHelper(this);
        locationHelper.start();
        locationHelper.setListener(location -> submitPunch(locationHelper,location));
    }

    //打卡数据提交
    private void submitPunch(LocationHelper locationHelper,BDLocation location){
        locationHelper.stop();
        String lat = location.getLatitude() + "";
        String lon = location.getLongitude() + "";
        String addr = location.getAddrStr();
        AjaxParams params = CommonParams.create();
        params.put("oid", orderId);
        params.put("type", ""+punchType);
        params.put("lcid", locationId);
        params.put("addr", addr);
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("activity", "transport");
        params.put("sourceactive", sourceActive);
        if(plateInputs!=null&&plateInputs.size()>0){
            for(DakaEditBean bean:plateInputs){
                if(bean!=null){
                    String remark = bean.getRemark();
                    String inputStr = bean.getInputStr();
                    Log.e("ZHANGSAN","remark:"+remark);
                    Log.e("ZHANGSAN","inputStr:"+inputStr);
                    if(!TextUtils.isEmpty(remark)){
                        params.put(remark, inputStr);
                    }
                }
            }
        }
        // Uploaded photos are sent as one JSON array string under "pic", with one object holding
        // pid, purl and ptype per bean.
        if(uploadPhotos!=null&&uploadPhotos.size()>0){
            JSONArray array = new JSONArray();
            for(UploadPhotoBean bean:uploadPhotos){
                if(bean!=null){
                    int photoType = bean.getPhotoType();
                    String photoUrl = bean.getUrl();
                    String photoId = bean.getId();
                    JSONObject object = new JSONObject();
                    object.put("pid", photoId);
                    object.put("purl", photoUrl);
                    object.put("ptype", photoType);
                    array.add(object);
                }
            }
            params.put("pic", array.toString());
            Log.e("ZHANGSAN","pic-->"+array.toString());
        }
        if(textInputs!=null&&textInputs.size()>0){
            for(DakaEditBean bean:textInputs){
                if(bean!=null){
                    // A "电话" field passes when it is empty, when it is a mobile number after
                    // removing hyphens, or when isPhoneNumber accepts it. Any other value cancels
                    // the dialog, shows a toast and aborts before any request is sent.
                    if(bean.getTitleName().contains("电话")){
                        if(!(StringUtil.isEmpty(bean.getInputStr())||StringUtil.isMobileNumber((bean.getInputStr()).replace("-","")))
                        &&!StringUtil.isPhoneNumber(bean.getInputStr())){
                            if(loadingDialog!=null){
                                loadingDialog.cancel();
                            }
                            ToastUtil.show("请输入正确的联系方式");
                            return;
                        }
                    }
                    String remark = bean.getRemark();
                    String inputStr = bean.getInputStr();
                    if(!TextUtils.isEmpty(remark)){
                        params.put(remark, inputStr);
                    }
                }
            }
        }
        // Takes a snapshot of the location service, the music service and the GPS state, and sends
        // it through UpdateResultUtil before the punch request goes out.
        boolean isLocationServiceRun = ServiceUtil.isServiceRunning(PubParamsApplication.getAppContext(),"MyLocationService");//定位服务是否运行中
        boolean isMusicRun = ServiceUtil.isServiceRunning(PubParamsApplication.getAppContext(),"ZwyPlayerMusicService");//音乐服务是否运行中
        int isOpenGpsValue = DeviceUtil.getGpsState();

        // The battery-optimisation query exists only on API 23 and above; older devices send -1 in
        // its place.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int batOptValue = systemStateHelper.isIgnoringBatteryOptimizations()?1:0;
            updateResultBean = new UpdateResultBean(0,
                    isLocationServiceRun?1:0,-1, batOptValue,Integer.valueOf(paramsManager.getReportSetting()),isOpenGpsValue,"打卡上报 ："+"音乐是否播放 :  "+isMusicRun);
        }else{
            updateResultBean = new UpdateResultBean(0,
                    isLocationServiceRun?1:0, -1,-1,Integer.valueOf(paramsManager.getReportSetting()),isOpenGpsValue,"打卡上报 ："+"音乐是否播放 :  "+isMusicRun);
        }
        if(updateResultUtil==null){
            // Created lazily and then reused for later submits from this activity.
            updateResultUtil = new UpdateResultUtil(this);
        }
        updateResultUtil.updateResult(updateResultBean,null);

        Log.e("ZHANGSAN","打卡参数-->"+params.toString());
        FinalHttp fh = new FinalHttp();
        fh.post(ApiUrls.DAKA_SUBMIT, params, new AjaxCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleSubmitResponse((String)o);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ConfigDaKaActivity.this.runOnUiThread(() -> showServerError());
            }

            //显示服务器异常提示
            private void showServerError(){
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
                ToastUtil.show(R.string.server_error);
            }

            // On status "1", it clears the shared image-selection state, returns tp, randomid and
            // voicemsg with RESULT_OK and finishes. Any other status shows "m", and a parse error
            // shows the data_error toast.
            public void handleSubmitResponse(String json){
                ConfigDaKaActivity.this.runOnUiThread(() -> dismissLoading());
                Log.e("ZHANGSAN","打卡onSuccess-->"+json);
                try {
                    JSONObject object = JSONObject.parseObject(json);
                    String status = object.getString("s");
                    if ("1".equals(status)) {
                        ChooseImageManager.reset();
                        SelectedImages.selectedList.clear();
                        JSONObject obj = object.getJSONObject("da");
                        int tp = obj.getIntValue("tp");
                        String randomid = obj.getString("randomid");
                        String voice = obj.getString("voicemsg");
                        Intent intent = new Intent();
                        intent.putExtra("tp", ""+tp);
                        intent.putExtra("randomid", randomid);
                        intent.putExtra("voicemsg", voice);//语音提示内容
                        setResult(RESULT_OK, intent);
                        ToastUtil.show("打卡成功");
                        finish();
                    } else {
                        ToastUtil.show(object.getString("m"));
                    }
                }catch (Exception e){
                    ToastUtil.show(R.string.data_error);
                }
            }

            private void dismissLoading(){
                if(loadingDialog!=null){
                    loadingDialog.cancel();
                }
            }
        });
    }

    /**
     * 开始记录运单轨迹
     */
    private void startShippingNoteTracking(ShippingNoteInfo[] infos,
                                           OnResultListener listener){
        LocationOpenApi.start(ConfigDaKaActivity.this,
                infos, listener);
    }

    /**
     * 取消记录运单轨迹
     */
    private void stopShippingNoteTracking(ShippingNoteInfo[] infos,
                                          OnResultListener listener){
        LocationOpenApi.stop(ConfigDaKaActivity.this,
                infos, listener);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; setResult is called before it
        // so the caller gets empty tp and randomid.
        Intent intent = new Intent();
        intent.putExtra("tp", "");
        intent.putExtra("randomid", "");
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //进行资源的回收
        if(loadingDialog!=null){
            loadingDialog = null;
        }
        if(uploadDialog!=null){
            uploadDialog = null;
        }
    }

    //从相册选择照片
    private void pickPhotoFromGallery() {
        Intent photo_intent = new Intent(Intent.ACTION_PICK, null);
        photo_intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(photo_intent, 1002);
    }

    //多选相册
    private void pickMultiplePhotos(){
        if(photoBitmaps.size()>0){
            photoBitmaps.remove(photoBitmaps.size()-1);
        }
        int maxChooseCount = maxPicCount - photoBitmaps.size();
        com.cl.picture_selector.a_2.a()
                .a("图片选择")
                .a(true)
                .b(true)
                .c(false)
                // 最多选择
                .a(maxChooseCount)
                .d(true)
                .a(new PictureSelectorCallback())
                // 请求码，startActivityForResult使用
                .a(this, 1005);
    }

    //从相机拍照
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoFileName = PhotoPathUtil.newFileName() + ".jpg";
        currentPhotoPath = photoDir+File.separator+photoFileName;
        File path = new File(photoDir);
        if (!path.exists()) {
            path.mkdirs();
        }
        Uri imageUri;
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
            imageUri= Uri.fromFile(new File(currentPhotoPath));
        }else{
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this,
                    FileProviderUtil.getAuthority(this),new File(currentPhotoPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1000);
    }

    /**
     * Full-screen popup anchored at the bottom that offers up to three image sources. Its buttons
     * call back into the activity's pick and capture methods and then dismiss the popup.
     */
    public class PhotoSourcePopup extends PopupWindow {

        PhotoSourcePopup(Context context, View parent, @NonNull String type) {

            View view = View.inflate(context, R.layout.item_popupwindows2, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            //水印，照相，相册
            LinearLayout laytool = (LinearLayout) view
                    .findViewById(R.id.lay_water);
            LinearLayout layCamear = (LinearLayout) view
                    .findViewById(R.id.lay_camare);
            LinearLayout layPhoto = (LinearLayout) view
                    .findViewById(R.id.lay_photogrid);
            // All three rows start hidden and each is shown when type contains its digit: "1"
            // album, "2" camera, "3" watermark. For example, "23" shows the camera and watermark
            // rows.
            layPhoto.setVisibility(View.GONE);
            laytool.setVisibility(View.GONE);
            layCamear.setVisibility(View.GONE);
            Log.e("ZHANGSAN","type:"+type);
            if (type.contains("1")) {
                layPhoto.setVisibility(View.VISIBLE);
            }
            if (type.contains("2")) {
                layCamear.setVisibility(View.VISIBLE);
            }
            if (type.contains("3")) {
                laytool.setVisibility(View.VISIBLE);
            }
            Button toolBtn = (Button) view
                    .findViewById(R.id.item_popupwindows_alnorel);
            Button cameraBtn = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button photoBtn = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button cancelBtn = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);


            toolBtn.setOnClickListener(v -> openAlnoRel(context,v));

            cameraBtn.setOnClickListener(v -> onCameraClick(v));

            photoBtn.setOnClickListener(v -> onAlbumClick(v));

            cancelBtn.setOnClickListener(v -> onCancelClick(v));
        }

        //拍水印照片
        private void openAlnoRel(Context context,View v){
            final LocationHelper locationHelper = new LocationHelper(ConfigDaKaActivity.this);
            locationHelper.start();
            locationHelper.setListener(location -> launchAlnoRel(locationHelper,context,location));
        }

        private void launchAlnoRel(LocationHelper locationHelper, Context context,BDLocation bdLocation){
            locationHelper.stop();
            String addrStr = bdLocation.getAddrStr();
            Intent intent = new Intent(context, MyCaremaActivity.class);
            intent.putExtra("water_camera_curaddress",addrStr);
            intent.putExtra("water_camera_content","");
            startActivityForResult(intent, 1001);
            dismiss();
        }

        private void onCameraClick(View v){
            takePhoto();
            dismiss();
        }

        /**
         * Opens the multi-select when the grid holds fewer cells than maxPicCount, and the single
         * gallery pick otherwise or when no grid was tapped.
         */
        private void onAlbumClick(View v){
            if(gridAdapter!=null){
                if(gridAdapter.getCount()<maxPicCount){
                    pickMultiplePhotos();
                }else{
                    pickPhotoFromGallery();
                }
            }else{
                pickPhotoFromGallery();
            }
            dismiss();
        }

        private void onCancelClick(View v){
            dismiss();
        }
    }

    // ----------------------------------------------------------------------------------------------
    // Permission for AndroidOs 6.0
    // ----------------------------------------------------------------------------------------------
    private boolean checkCameraPermissions() {
        if (!EasyPermissions.hasPermissions(this.getApplicationContext(), cameraPermissions)) {
            //用户未授予指定的权限时，通过该api请求权限
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", 1005, cameraPermissions);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);//将结果交给EasyPermissions处理
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ToastUtil.show("可以正常使用拍照功能");
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        //相机相关权限被拒绝
        if (EasyPermissions.somePermissionPermanentlyDenied(ConfigDaKaActivity.this, Arrays.asList(cameraPermissions))) {
            if(confirmDialog==null){
                confirmDialog = new ConfirmDialog(ConfigDaKaActivity.this,"提示",
                        "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
            }
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.showDialog();
            confirmDialog.setOnSubmitClickListener(new ConfirmDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {//确定
                    AppSettingsOpener opener = new AppSettingsOpener(ConfigDaKaActivity.this);
                    opener.open();
                }
            });
            confirmDialog.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
                @Override
                public void onCancleClick() {
                    ToastUtil.show("未授权使用相机，则无法使用相机功能");
                }
            });
        }else{
            ToastUtil.show("未授权使用相机，则无法使用相机功能");
        }
    }


}
