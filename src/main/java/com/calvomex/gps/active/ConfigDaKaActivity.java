/*
 * Builds and submits a configurable check-in form for one order step, given the order id, step
 * number (nst) and record id (nlc) from the launching intent. The row configuration is fetched
 * from the server and rendered as photo grids, text fields, scan fields or a single notice panel.
 * Photos come from the camera, a watermark camera, the system album or a multi-picker; files over
 * 1 MB are compressed before upload. Uploaded photos, typed text and scans are kept in three lists
 * keyed by row title. The current* fields remember which row started a pick, so that result and
 * upload callbacks update that row. onCommit checks required rows, may start or stop track
 * reporting depending on nst, then uploadDaka sends everything with a location fix and returns tp,
 * randomid, voicemsg and interval to the caller.
 */
package com.calvomex.gps.active;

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

import com.amap.api.services.core.ServiceSettings;
import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonObject;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.DaKaGridViewAdapter;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.DaKaBean;
import com.calvomex.gps.bean.DakaEditBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.bean.UploadPicBean;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.DeviceUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.ServiceUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import alnorel.MyCaremaActivity;

/**
 * 自定义打卡页面
 */
public class ConfigDaKaActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final String TAG = ConfigDaKaActivity.class.getSimpleName();
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values to
     * decide how a returned photo, picked image or scan result is handled.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int GET_WATER_PHOTO = 1001;
    private static final int GET_GRID_PHOTO = 1002;
    private static final int REQUEST_SCAN_CODE = 1003;
    private static final int CROP_PHOTO_REQUSET = 1004;
    private static final int GET_MULTIPLE_GRID_PHOTO = 1005;
    /**
     * dialog covers config loading and check-in submission, and upDialog covers photo compression
     * and upload; onDestroy drops both references.
     */
    Dialog dialog;
    Dialog upDialog;
    private UserSharedPreferences uspf;
    private LinearLayout ll_daka_container;
    private RelativeLayout rl_no_type;
    private TextView tv_tag;
    private TextView tv_no_type_tittle;
    private TextView tv_no_type_content;
    private String sourceactive;
    /**
     * Adapter of the photo grid the user last tapped; the picker results and the upload callback
     * refresh this grid.
     */
    DaKaGridViewAdapter currentAdapter;
    /**
     * Points at the tapped grid's own bitmap list, so adding to it changes that grid's data.
     */
    List<Bitmap> currentBitmaps = new ArrayList<>();
    int currentPicIndex = 0;
    /**
     * The current* photo fields stay at their initial values until a grid cell is tapped, then
     * hold that row's photo type, required flag (1 means required), remark, title and slot limit.
     */
    int currentPicType = -1;
    int currentPicIsMust = -1;
    private int currentPicNum = 0;
    String currentPicRemark = "";
    String currentPicTittle = "";
    /**
     * The current* scan fields hold the scan row last edited or scanned; a REQUEST_SCAN_CODE
     * result is applied to this row and its EditText.
     */
    private String currentScanStr = "";
    private String currentScanTittle = "";
    private String currentScanRemark = "";
    /**
     * Starts at 302, the same default that onActivityResult uses when the scan result carries no
     * photoType.
     */
    private int currentScanPicType = 302;
    private int currentScanIsMust = -1;
    /**
     * 上传图片的集合
     */
    CopyOnWriteArrayList<UploadPhotoBean> uploadPhotoBeans = new CopyOnWriteArrayList<>();
    /**
     * Text-row values; each row title appears at most once because the text watcher removes the
     * old entry before adding the new one.
     */
    private CopyOnWriteArrayList<DakaEditBean> edits = new CopyOnWriteArrayList<>();
    /**
     * Scan-row values, kept one per title in the same way as edits, and optionally carrying the
     * scan photo id and URL.
     */
    private CopyOnWriteArrayList<DakaEditBean> scans = new CopyOnWriteArrayList<>();
    private DeviceUtils deviceUtils;
    private String orderID;
    private int nst;
    private String nlc;
    /**
     * Read from the intent; onCommit only starts or stops track reporting when this equals "1".
     */
    private String reported = "0";
    private UserSharedPreferences uspf_telphone;
    private UpdateResultUtil updateResultUtil;
    private String driverName;
    private String vehicleNo;
    private List<ShippingNoteInfo> shippingNoteInfosArrs;
    /**
     * Array copy of the application's shipping notes, handed to LocationOpenApi; stays null when
     * no notes exist, so reporting is skipped.
     */
    private ShippingNoteInfo[] shippingNoteInfosArr;
    private UpdateResultBean updateResultBean;
    private String imgName;
    /**
     * Directory used both for camera output files and as Luban's target directory for compressed
     * images.
     */
    private String path;
    /**
     * Static so the full path of the camera output file, set in photo(), is still available when
     * the TAKE_PICTURE result arrives.
     */
    private static String imgPATH;
    /**
     * Row configuration from the server; initData renders it and onCommit checks required rows
     * against it.
     */
    private List<DaKaBean.Da> daKaBeanList = new ArrayList<>();
    /**
     * true when one photo replaces one grid slot (camera, album, crop, watermark); false for
     * multi-picker results, whose thumbnails are added up front.
     */
    boolean isSingle = false;
    private EditText currentScanView;
    /**
     * Sent back to the caller as "interval": stays "-5" unless reporting runs, becomes the SDK's
     * interval after a start, "-1" after a stop, and "-2" for any other nst that has shipping
     * notes.
     */
    String interval = "-5";
    /**
     * Created lazily when camera or storage permission is permanently denied; each exit path hides
     * it if it is visible.
     */
    CommonAlertDialog dialog1;

    private static final int REQUEST_PERMISSIONS = 1005;
    /**
     * All three must be granted before the photo source popup opens.
     */
    private String[] permissions = new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_kao_tai_da_ka);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Records privacy display and consent with the AMap services SDK before any of its
        // services are used on this page.
        ServiceSettings.updatePrivacyShow(this,true,true);
        ServiceSettings.updatePrivacyAgree(this,true);
        // initView must run before getFinishDaKaConfig because it reads orderID, nst and nlc from
        // the intent, and those are the request parameters.
        initView();
        // The camera output directory sits under the path InfoHelper returns for camera files.
        path = InfoHelper.getCamerPath() + "photoforhdc";
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        deviceUtils = new DeviceUtils(this);
        // The form stays empty until this request returns; with no network it only shows a toast
        // and posts NET_STATE_CHANGED.
        getFinishDaKaConfig();
    }

    /**
     * Loads the row configuration for this order and step; on status "1" it replaces daKaBeanList
     * and rebuilds the form through initData. Any other status, or an unparsable body, is routed
     * to onFailure, which only closes the dialog and logs, so the form stays empty.
     */
    private void getFinishDaKaConfig() {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        if (dialog != null) {
            dialog.show();
        }
        // ReqParams supplies the common request parameters; oid, lcid and type identify the order,
        // the record and the step.
        AjaxParams params = ReqParams.getParams();
        params.put("oid", orderID);
        params.put("lcid", nlc);
        params.put("type", "" + nst);
        Log.e("TANGJIAN", "getFinishDaKaConfig orderID:" + orderID);
        Log.e("TANGJIAN", "getFinishDaKaConfig nlc:" + nlc);
        Log.e("TANGJIAN", "getFinishDaKaConfig nst:" + nst);
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.QueryCardSignConfig, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Dialog calls are posted through runOnUiThread so they run on the main thread
                // whichever thread delivers the callback.
                runOnUiThread(() -> {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                });
                Log.e("TANGJIAN", "getFinishDaKaConfig s:" + s);
                DaKaBean bean = GsonUtil.parseJsonWithClass(s, DaKaBean.class);
                // An unparsable body leaves the bean null and goes to the failure path below.
                if (bean != null && "1".equals(bean.getS())) {
                    Log.e("TANGJIAN", "getFinishDaKaConfig bean:" + bean);
                    if (bean != null) {
                        daKaBeanList = bean.getDa();
                        initData();
                    }
                } else {
                    // Calls this callback's own onFailure, so a bad status is handled like a
                    // transport error: the dialog closes and nothing else is shown.
                    onFailure(new Exception("status is" + (bean != null ? bean.getS() : null)), bean != null ? bean.getM() : null);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                runOnUiThread(() -> {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                });
                Log.e("TANGJIAN", "getFinishDaKaConfig t:" + t);
                Log.e("TANGJIAN", "getFinishDaKaConfig strMsg:" + strMsg);
            }
        });
    }

    /**
     * Reads the launch extras, builds the two loading dialogs, caches the shipping notes and sets
     * the title from nst; it must run before any request that uses orderID, nst or nlc.
     */
    private void initView() {
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在提交数据，请稍后...", true);
        upDialog = LoadingDialogUtil.createLoadingDialog(this, "正在上传图片，请稍后...", true);
        orderID = getIntent().getStringExtra("orderID");

        nst = getIntent().getIntExtra("nst", 0);
        nlc = getIntent().getStringExtra("nlc");
        reported = getIntent().getStringExtra("reported");
        sourceactive = getIntent().getStringExtra("sourceactive");
        driverName = getIntent().getStringExtra("driverName");
        vehicleNo = getIntent().getStringExtra("vehicleNo");
        // Reset to null first so that, with no shipping notes, onCommit sees null and skips track
        // reporting.
        shippingNoteInfosArr = null;
        List<ShippingNoteInfo> shippingNoteInfos = PubParamsApplication.getShippingInfo();
        if (shippingNoteInfos != null && shippingNoteInfos.size() > 0) {
            shippingNoteInfosArr = new ShippingNoteInfo[shippingNoteInfos.size()];
            for (int i = 0; i < shippingNoteInfos.size(); i++) {
                shippingNoteInfosArr[i] = shippingNoteInfos.get(i);
            }
        }
        ll_daka_container = (LinearLayout) findViewById(R.id.ll_daka_container);
        rl_no_type = (RelativeLayout) findViewById(R.id.rl_no_type);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_no_type_tittle = (TextView) findViewById(R.id.tv_no_type_tittle);
        tv_no_type_content = (TextView) findViewById(R.id.tv_no_type_content);
        String str = "打卡";
        // Picks the header text from nst: 6, 1, 2 and 3 get their own titles, and any other value
        // keeps the generic "打卡".
        switch (nst) {
            case 6:
                str = "卸货完成打卡";
                break;
            case 1:
                str = "靠台打卡";
                break;
            case 2:
                str = "发车打卡";
                break;
            case 3:
                str = "到达打卡";
                break;
        }
        tv_tag.setText(str);
        // Back arrow ends the page with RESULT_OK and empty tp and randomid, the same result
        // onCancel and onBackPressed give.
        findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog1 != null && dialog1.isVisible()) {
                    dialog1.hidden();
                }
                Intent in = new Intent();
                in.putExtra("tp", "");
                in.putExtra("randomid", "");
                ConfigDaKaActivity.this.setResult(RESULT_OK, in);
                ConfigDaKaActivity.this.finish();
            }
        });
    }

    /**
     * Builds one view per configured row, in server order, inside ll_daka_container. Each row's
     * listeners capture its own title, remark, type and required flag; taps copy these into the
     * shared current* fields used later by the result handlers. A controlType 4 row replaces the
     * whole form with a notice panel.
     */
    private void initData() {
        // Clears earlier rows so a second successful config load does not add duplicate rows.
        ll_daka_container.removeAllViews();
        for (int i = 0, len = daKaBeanList.size(); i < len; i++) {
            DaKaBean.Da bean = daKaBeanList.get(i);
            if (bean != null) {
                String titleName = bean.getTitleName();
                String remark = bean.getRemark();
                // A missing cameraType becomes "-1"; since PopupWindows checks for the characters
                // 1, 2 and 3, "-1" still shows the album option.
                String cameraType = bean.getCameraType() != null ? bean.getCameraType() : "-1";
                final int picType = bean.getPicType();
                final int isMust = bean.getIsMust();
                int controlType = bean.getControlType();
                // A notice row shows the notice panel, hides the container and returns at once, so
                // later rows are not built and the final visibility lines below are skipped.
                if (controlType == 4) {
                    rl_no_type.setVisibility(View.VISIBLE);
                    ll_daka_container.setVisibility(View.INVISIBLE);
                    tv_no_type_tittle.setText(titleName);
                    tv_no_type_content.setText(remark);
                    return;
                } else if (controlType == 1) {
                    // Photo row: a grid whose adapter gets its own empty bitmap list and the row's
                    // picNum slot limit.
                    View itemView1 = getLayoutInflater().inflate(R.layout.daka_listview_item, null);
                    TextView daka_item_name = (TextView) itemView1.findViewById(R.id.daka_img_name);
                    GridView daka_grideview = (GridView) itemView1.findViewById(R.id.daka_grideview);
                    // Required rows (isMust 1) show the title in black followed by a red asterisk,
                    // rendered through Html.fromHtml.
                    if (isMust == 1) {
                        String str = "<font color='#000000'>" + titleName + "</font><font color='#ff0000'>*</font>";
                        daka_item_name.setText(Html.fromHtml(str));
                    } else {
                        daka_item_name.setText(titleName);
                    }
                    int picNum = bean.getPicNum();
                    Log.e("TANGJIAN", "picNum:" + picNum);
                    Log.e("TANGJIAN", "cameraType:" + cameraType);
                    List<Bitmap> bitmaps = new ArrayList<>();
                    final DaKaGridViewAdapter daKaGridViewAdapter = new DaKaGridViewAdapter(ConfigDaKaActivity.this, bitmaps, picNum);
                    daka_grideview.setAdapter(daKaGridViewAdapter);
                    final DaKaGridViewAdapter gridAdapter = daKaGridViewAdapter;
                    final List<Bitmap> gridBitmaps = bitmaps;
                    final int gridPicNum = picNum;
                    final GridView gridViewRef = daka_grideview;
                    final String gridCameraType = cameraType;
                    // A cell tap records the grid, its bitmaps, the tapped position and the row
                    // data in the current* fields, so later results go to this exact cell.
                    AdapterView.OnItemClickListener listener = (parent, view, position, id) -> {
                        currentAdapter = gridAdapter;
                        currentBitmaps = gridBitmaps;
                        currentPicIndex = position;
                        currentPicType = picType;
                        currentPicIsMust = isMust;
                        currentPicRemark = remark;
                        currentPicTittle = titleName;
                        currentPicNum = gridPicNum;
                        // When a permission is missing, a request is started and the popup is not
                        // shown; the user has to tap the cell again after granting.
                        if (requestPermissions()) {
                            new PopupWindows(ConfigDaKaActivity.this, gridViewRef, gridCameraType);
                        }
                    };
                    daka_grideview.setOnItemClickListener(listener);
                    ll_daka_container.addView(itemView1);
                } else if (controlType == 2) {
                    // Text row: input is stored in edits under the row title, with the remark
                    // later used as the request parameter name.
                    View itemView2 = getLayoutInflater().inflate(R.layout.daka_listview_item_edit, null);
                    TextView daka_tv_name = (TextView) itemView2.findViewById(R.id.daka_tv_name);
                    if (isMust == 1) {
                        String str = "<font color='#000000'>" + titleName + "</font><font color='#ff0000'>*</font>";
                        daka_tv_name.setText(Html.fromHtml(str));
                    } else {
                        daka_tv_name.setText(titleName);
                    }
                    TextView tv_description = (TextView) itemView2.findViewById(R.id.tv_description);
                    tv_description.setVisibility(TextUtils.isEmpty(bean.getExplain()) ? View.GONE : View.VISIBLE);
                    tv_description.setText(bean.getExplain());
                    EditText daka_et_name = (EditText) itemView2.findViewById(R.id.daka_et_name);
                    // Titles containing "电话" get a numeric keyboard; uploadDaka also runs a
                    // phone-format check on these titles.
                    if (titleName.contains("电话")) {
                        daka_et_name.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }
                    String remarkCaptured = remark;
                    // Only afterTextChanged does work; the other two callbacks exist because
                    // TextWatcher requires them.
                    daka_et_name.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            DakaEditBean editBean = new DakaEditBean();
                            editBean.setControlType(2);
                            editBean.setTitleName(titleName);
                            editBean.setIsMust(isMust);
                            editBean.setRemark(remarkCaptured);
                            editBean.setInputStr(s.toString());
                            // Removing inside the for-each is allowed because a
                            // CopyOnWriteArrayList iterator walks a snapshot; this keeps one entry
                            // per title, so two rows with the same title would share one entry.
                            for (DakaEditBean dakaEditBean : edits) {
                                if (dakaEditBean != null) {
                                    String beanTitleName = dakaEditBean.getTitleName();
                                    if (!TextUtils.isEmpty(beanTitleName) && beanTitleName.equals(titleName)) {
                                        edits.remove(dakaEditBean);
                                    }
                                }
                            }
                            edits.add(editBean);
                        }
                    });
                    ll_daka_container.addView(itemView2);
                } else if (controlType == 3) {
                    // Scan row: an EditText that can be typed into or filled from
                    // ScanBaseActivity, with results stored in scans under the row title.
                    View itemView3 = getLayoutInflater().inflate(R.layout.daka_listview_item_scan, null);
                    TextView daka_tv_name = (TextView) itemView3.findViewById(R.id.daka_tv_name);
                    if (isMust == 1) {
                        String str = "<font color='#000000'>" + titleName + "</font><font color='#ff0000'>*</font>";
                        daka_tv_name.setText(Html.fromHtml(str));
                    } else {
                        daka_tv_name.setText(titleName);
                    }
                    TextView tv_description = (TextView) itemView3.findViewById(R.id.tv_description);
                    tv_description.setVisibility(TextUtils.isEmpty(bean.getExplain()) ? View.GONE : View.VISIBLE);
                    tv_description.setText(bean.getExplain());
                    EditText tv_chebiaohao = (EditText) itemView3.findViewById(R.id.tv_chebiaohao);
                    EditText chebiaohaoView = tv_chebiaohao;
                    String remarkCaptured = remark;


                    // Typing also makes this row the current scan target, so a scan result
                    // arriving later updates the row typed into last.
                    tv_chebiaohao.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            currentScanStr = s.toString();
                            currentScanView = tv_chebiaohao;
                            currentScanTittle = titleName;
                            currentScanIsMust = isMust;
                            currentScanRemark = remarkCaptured;
                            currentScanPicType = picType;

                            DakaEditBean editBean = new DakaEditBean();
                            editBean.setTitleName(currentScanTittle);
                            editBean.setRemark(currentScanRemark);
                            editBean.setInputStr(currentScanStr);
                            editBean.setIsMust(currentScanIsMust);
                            editBean.setControlType(3);
                            // Same one-entry-per-title replacement as for text rows, but in scans;
                            // this watcher's entry carries no photo id or scan URL.
                            for (DakaEditBean dakaEditBean : scans) {
                                if (dakaEditBean != null) {
                                    String beanTitleName = dakaEditBean.getTitleName();
                                    if (!TextUtils.isEmpty(beanTitleName) && beanTitleName.equals(currentScanTittle)) {
                                        scans.remove(dakaEditBean);
                                    }
                                }
                            }
                            scans.add(editBean);
                        }
                    });

                    ImageView img_chebiaohao = (ImageView) itemView3.findViewById(R.id.img_chebiaohao);
                    // The scan icon is shown only when HdcUtilss reports the BdAIScan feature on;
                    // otherwise the field is typed only.
                    if (HdcUtilss.INSTANCE.getBdAIScanEnable()) {
                        img_chebiaohao.setVisibility(View.VISIBLE);
                    } else {
                        img_chebiaohao.setVisibility(View.GONE);
                    }
                    // Stores this row as the scan target before starting the scanner, because the
                    // REQUEST_SCAN_CODE result carries no row identity.
                    img_chebiaohao.setOnClickListener(v -> {
                        currentScanStr = chebiaohaoView.getText().toString();
                        currentScanView = chebiaohaoView;
                        currentScanTittle = titleName;
                        currentScanIsMust = isMust;
                        currentScanRemark = remarkCaptured;
                        currentScanPicType = picType;
                        startActivityForResult(new Intent(ConfigDaKaActivity.this, ScanBaseActivity.class).putExtra("picType", picType), REQUEST_SCAN_CODE);
                    });
                    ll_daka_container.addView(itemView3);
                }
            }
        }
        // Reached only when no notice row was met; shows the form and hides the notice panel.
        ll_daka_container.setVisibility(View.VISIBLE);
        rl_no_type.setVisibility(View.INVISIBLE);
    }

    /**
     * Routes each returned result by request code. Single-photo sources set isSingle and upload
     * one file; the multi-picker adds thumbnails and uploads each path; a scan result updates the
     * photo list, the scan field and scans. Files over 1024 * 1024 = 1,048,576 bytes go through
     * compressWithLuban first, so a 2 MB photo is compressed and a 500 KB one is uploaded
     * directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TANGJIAN", "onActivityResult requestCode:" + requestCode);
        Log.e("TANGJIAN", "onActivityResult resultCode:" + resultCode);
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    isSingle = true;
                    // Uses the static imgPATH set by photo(); when it is empty, a toast asks the
                    // user to upload again.
                    if (!StringUtils.isNull(imgPATH)) {
                        File file = new File(imgPATH);
                        Log.e("TANGJIAN", "TAKE_MANAGER_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                        if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                            compressWithLuban(file);
                        } else {
                            uploadPic(imgPATH);
                        }
                    } else {
                        ToastUtils.show("图片路径出现异常，请重新上传");
                    }
                }
                break;
            case GET_WATER_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The watermark camera returns its file path in the "water_camera_path"
                        // extra; a result without it is ignored.
                        if (data.hasExtra("water_camera_path")) {
                            String imgPath = data.getStringExtra("water_camera_path");//水印相机路径
                            Log.e("TANGJIAN", "水印相机图片地址-->>" + imgPath);
                            isSingle = true;
                            File file = new File(imgPath);
                            Log.e("TANGJIAN", "GET_WATER_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                            if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                                compressWithLuban(file);
                            } else {
                                uploadPic(imgPath);
                            }
                        }
                    }
                }
                break;
            case GET_GRID_PHOTO:
                // 图库选择图片
                if (resultCode == RESULT_OK) {
                    try {
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column; any failure on the way (no data, no cursor, no row) is
                        // caught and only printed.
                        Uri uri = data.getData();
                        Log.e("TANGJIAN", "uri:" + uri);
                        String filePathColumn[] = {MediaStore.Images.Media.DATA};
                        // 查询我们需要的数据
                        Cursor cursor = getContentResolver().query(uri,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String path = cursor.getString(columnIndex);
                        cursor.close();
                        isSingle = true;
                        File file = new File(path);
                        Log.e("TANGJIAN", "GET_GRID_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                        if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                            compressWithLuban(file);
                        } else {
                            uploadPic(path);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case GET_MULTIPLE_GRID_PHOTO:
                // 图库选择图片
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        List<String> imagePaths = data.getStringArrayListExtra("selectItems");
                        if (imagePaths != null && imagePaths.size() > 0) {
                            // Multi-pick mode: uploads in this mode do not replace earlier entries
                            // and do not touch the grid bitmaps, since thumbnails are added here.
                            isSingle = false;
                            Log.e("TANGJIAN", "GET_MULTIPLE_GRID_PHOTO imagePaths size:" + imagePaths.size());
                            for (String path : imagePaths) {
                                File file = new File(path);
                                Log.e("TANGJIAN", "TAKE_MANAGER_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                                // Adds a 152 x 152 thumbnail per picked path to the tapped grid
                                // before its upload finishes.
                                currentBitmaps.add(BitmapUtil.getBitmap(path, 152, 152));
                                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                                    compressWithLuban(file);
                                } else {
                                    uploadPic(path);
                                }
                            }
                            Log.e("TANGJIAN", "GET_MULTIPLE_GRID_PHOTO currentAdapter:" + currentAdapter);
                            // Refreshes the tapped grid once after every path has been handed to
                            // compression or upload.
                            if (currentAdapter != null) {
                                currentAdapter.setBitmaps(true, currentBitmaps);
                                currentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            case REQUEST_SCAN_CODE:
                //扫码结果
                if (data != null) {
                    // Handled whenever data is present, whatever the result code; the code, photo
                    // id, image URL and photo type come from the scanner's extras.
                    String chebiaohao = data.getStringExtra("code");
                    String photoId = data.getStringExtra("photoId");
                    String imgUrl = data.getStringExtra("imgUrl");
                    int photoType = data.getIntExtra("photoType", 302);

                    UploadPhotoBean bean = new UploadPhotoBean();
                    bean.setUrl(imgUrl);
                    bean.setId(photoId);
                    bean.setPhotoType(photoType);
                    bean.setRemark(currentScanRemark);
                    bean.setIsMust(currentScanIsMust);
                    // Drops any photo entry with the scan row's remark or the same photo id, so
                    // rescanning a row keeps one scan photo for it.
                    for (UploadPhotoBean photoBean : uploadPhotoBeans) {
                        if (photoBean != null) {
                            if ((currentScanRemark != null && currentScanRemark.equals(photoBean.getRemark())) || (photoId != null && photoId.equals(photoBean.getId()))) {
                                uploadPhotoBeans.remove(photoBean);
                            }
                        }
                    }
                    uploadPhotoBeans.add(bean);
                    // Appends the new code to existing text with a comma unless the field is empty
                    // or already equals that code; for example "A1" plus code "B2" gives "A1,B2",
                    // and "B2" plus "B2" stays "B2".
                    if (currentScanView.getText() != null) {
                        String string = currentScanView.getText().toString();
                        if (!TextUtils.isEmpty(string) && !string.equals(chebiaohao)) {
                            currentScanView.setText(string + "," + chebiaohao);
                        } else {
                            currentScanView.setText(chebiaohao);
                        }
                        currentScanStr = currentScanView.getText().toString();

                        // setText above already fired the row's text watcher, which stored an
                        // entry without photo data; this entry is built afterwards and replaces it
                        // so the photo id and scan URL are kept.
                        DakaEditBean editBean = new DakaEditBean();
                        editBean.setTitleName(currentScanTittle);
                        editBean.setRemark(currentScanRemark);
                        editBean.setInputStr(currentScanStr);
                        editBean.setIsMust(currentScanIsMust);
                        editBean.setPhotoId(photoId);
                        editBean.setScanPicUrl(imgUrl);
                        editBean.setControlType(3);
                        for (DakaEditBean dakaEditBean : scans) {
                            if (dakaEditBean != null) {
                                String beanTitleName = dakaEditBean.getTitleName();
                                if (!TextUtils.isEmpty(beanTitleName) && beanTitleName.equals(currentScanTittle)) {
                                    scans.remove(dakaEditBean);
                                }
                            }
                        }
                        scans.add(editBean);
                    }

                }
                break;
            case CROP_PHOTO_REQUSET:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The cropped image path comes in the "head_path" extra and is uploaded as
                        // a single replacement for the current slot.
                        String path = data.getStringExtra("head_path");
                        Log.e("TANGJIAN", "path:" + path);
                        isSingle = true;
                        File file = new File(path);
                        Log.e("TANGJIAN", "CROP_PHOTO_REQUSET lenght:" + HdcUtil.getFileLenght(file));
                        if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                            compressWithLuban(file);
                        } else {
                            uploadPic(path);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 鲁班压缩
     *
     * @param file
     */
    private void compressWithLuban(File file) {
        // Shows the upload dialog here because compression runs before uploadPic, which opens the
        // same dialog only if it is not already showing.
        if (upDialog != null && !upDialog.isShowing()) {
            upDialog.show();
        }
        // ignoreBy(1024) sets Luban's skip threshold to 1024 KB, and the compressed file is
        // written into path; on success the new file is uploaded.
        Luban.with(this)
                .load(file)
                .ignoreBy(1024)
                .setTargetDir(path)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.e("TANGJIAN", "ConfigDaKaActivity CompressWithLuban onSuccess file:" + file);
                        Log.e("TANGJIAN", "ConfigDaKaActivity CompressWithLuban onSuccess file getAbsolutePath:" + (file != null ? file.getAbsolutePath() : "null"));
                        Log.e("TANGJIAN", "ConfigDaKaActivity CompressWithLuban onSuccess file getName:" + (file != null ? file.getName() : "null"));
                        Log.e("TANGJIAN", "ConfigDaKaActivity CompressWithLuban onSuccess file length:" + (file != null ? file.length() : "0"));
                        if (file != null) {
                            uploadPic(file.getAbsolutePath());
                        }
                        // 压缩成功后调用，返回压缩后的图片文件
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error is only logged; no upload is attempted for that
                        // file.
                        Log.e("TANGJIAN", "ConfigDaKaActivity CompressWithLuban onError Throwable:" + e);
                        // 当压缩过程出现问题时调用
                    }
                }).launch();//启动压缩
    }

    /*上传图片*/
    private void uploadPic(final String path) {

        // Uploads one image file on a background thread and, on status 1, records its server id
        // and URL in uploadPhotoBeans with the current* row data. In single mode it replaces the
        // entry and thumbnail for the tapped slot. The current* fields are read when the response
        // arrives, not when the upload starts.
        if (path == null) {
            ToastUtils.show("图片有误,请重新选择一张图!");
            return;
        }

        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }

        if (upDialog != null && !upDialog.isShowing()) {
            upDialog.show();
        }

        // File reading and copying happen off the main thread; the UI changes below are posted
        // back with runOnUiThread.
        new Thread(() -> {
            Log.e("TANGJIAN", "path:" + path);
            RequestParams photoParams = new RequestParams();
            photoParams.addBodyParameter("userID", "0");
            photoParams.addBodyParameter("userType", "0");
            photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
            // photoType comes from the tapped row, so the server files the image under that row's
            // type.
            photoParams.addBodyParameter("photoType", String.valueOf(currentPicType));
            photoParams.addBodyParameter("pkname", "com.calvomex.gps");

            // ImageUtil re-encodes the image with the 720 x 1280 bounds, and the resulting stream
            // is what gets uploaded, not the original file.
            InputStream in = ImageUtil.getCmpImg2Stream(path, 720.0F, 1280.0F);

            // The temporary copy in the app cache is named by the current time in milliseconds,
            // such as tmp_1700000000000.
            File file = new File(SDCardCache.getCachePath(ConfigDaKaActivity.this), "tmp_" + System.currentTimeMillis());
            int len;
            try {
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                // A copy failure deletes the partial temp file and stops before any request is
                // sent.
                if (file.exists()) {
                    file.delete();
                }
                // A copy failure closes the upload dialog and shows a message.
                runOnUiThread(() -> {
                    if (upDialog != null) {
                        upDialog.cancel();
                    }
                    ToastUtils.show("图片上传异常，请稍后重试!");
                });
                return;
            }
            photoParams.addBodyParameter("file", file);

            HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
            http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, photoParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if (responseInfo != null) {
                        UploadPicBean picBean = GsonUtil.parseJsonWithClass(responseInfo.result, UploadPicBean.class);
                        // An unparsable body leaves picBean null and is routed to onFailure.
                        if (picBean != null && picBean.getStatus() == 1) {
                            Log.e("TANGJIAN", "responseInfo.result:" + responseInfo.result);
                            String imgUrl = picBean.getImgurl();
                            String photoId = picBean.getPhotoID();
                            // Strips a query string, so "a/b.jpg?x=1" is stored as "a/b.jpg".
                            if (imgUrl != null && imgUrl.contains("?")) {
                                imgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
                            }

                            // The entry carries the tapped row's title and index; onCommit matches
                            // required photo rows by this title and a non-empty URL.
                            UploadPhotoBean bean = new UploadPhotoBean();
                            bean.setPhotoPath(path);
                            bean.setTittleName(currentPicTittle);
                            bean.setPhotoType(currentPicType);
                            bean.setIndex(currentPicIndex);
                            bean.setUrl(imgUrl);
                            bean.setId(photoId);
                            bean.setRemark(currentPicRemark);
                            bean.setIsMust(currentPicIsMust);
                            // In single mode an earlier entry with the same slot index and row
                            // title is removed, so retaking a photo replaces it; multi mode only
                            // appends.
                            for (UploadPhotoBean photoBean : uploadPhotoBeans) {
                                if (photoBean != null) {
                                    if (isSingle && currentPicIndex == photoBean.getIndex() && currentPicTittle.equals(photoBean.getTittleName())) {
                                        uploadPhotoBeans.remove(photoBean);
                                    }
                                }
                            }
                            uploadPhotoBeans.add(bean);
                            Log.e("TANGJIAN", "imgUrl:" + imgUrl);
                            Log.e("TANGJIAN", "PhotoId:" + photoId);
                            Log.e("TANGJIAN", "currentPicIndex:" + currentPicIndex);
                            Log.e("TANGJIAN", "isSingle:" + isSingle);
                            runOnUiThread(() -> {
                                if (isSingle) {
                                    // Replaces the thumbnail at the tapped index; if the list is
                                    // not longer than the index, the new bitmap is inserted at
                                    // that index. For example, with 3 thumbnails and index 1,
                                    // element 1 is swapped out.
                                    if (currentBitmaps.size() > currentPicIndex) {
                                        currentBitmaps.remove(currentPicIndex);
                                    }
                                    currentBitmaps.add(currentPicIndex, BitmapUtil.getBitmap(path, 152, 152));
                                    if (currentAdapter != null) {
                                        currentAdapter.setBitmaps(false, currentBitmaps);
                                        currentAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (upDialog != null) {
                                    upDialog.cancel();
                                }
                            });
                        } else {
                            // A missing or non-1 status goes through onFailure, which closes the
                            // dialog and shows the retry message passed here.
                            onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                        }
                    } else {
                        onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("TANGJIAN", "ConfigKaoTaiDaKaActivity onFailure HttpException e:"+ e+"  s:"+s);
                    runOnUiThread(() -> {
                        if (upDialog != null) {
                            upDialog.cancel();
                        }
                        ToastUtils.show(s);
                    });
                }
            });
        }).start();
    }

    /**
     * Cancel button handler: returns RESULT_OK with empty tp and randomid, as the back arrow does,
     * so the caller sees that no check-in was recorded.
     */
    public void onCancel(View view) {
        Intent in = new Intent();
        in.putExtra("tp", "");
        in.putExtra("randomid", "");
        setResult(RESULT_OK, in);
        if (dialog1 != null && dialog1.isVisible()) {
            dialog1.hidden();
        }
        finish();
    }

    /**
     * Submit handler: checks the network, then each required row in daKaBeanList, stopping at the
     * first empty one with a "不能为空" toast. It then either runs start or stop track reporting,
     * whose callbacks call uploadDaka, or calls uploadDaka directly.
     */
    public void onCommit(View view) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        //先校验所有必填项是否为空
        for (DaKaBean.Da da : daKaBeanList) {
            if (da == null) {
                continue;
            }
            // Only rows with isMust 1 and a non-empty title are checked; others are skipped.
            int isMust = da.getIsMust();
            String titleName = da.getTitleName();
            if (isMust == 1 && !TextUtils.isEmpty(titleName)) {//进行必填项校验
                int controlType = da.getControlType();
                // A required notice row ends the loop with break, so rows configured after it are
                // not checked.
                if (controlType == 4) {
                    //只有文字不需要校验
                    break;
                } else if (controlType == 1) {
                    // A photo row passes when some uploaded entry has this row's title and a
                    // non-empty URL; scan photos carry no title and so never count here.
                    boolean isPicMust = false;
                    if (uploadPhotoBeans != null && uploadPhotoBeans.size() != 0) {
                        for (UploadPhotoBean photoBean : uploadPhotoBeans) {
                            String photoBeanTittleName = photoBean != null ? photoBean.getTittleName() : "";
                            String photoBeanUrl = photoBean != null ? photoBean.getUrl() : "";
                            Log.e("TANGJIAN", "titleName:" + titleName);
                            Log.e("TANGJIAN", "photoBeanTittleName:" + photoBeanTittleName);
                            if (titleName.equals(photoBeanTittleName) && !TextUtils.isEmpty(photoBeanUrl)) {
                                isPicMust = true;
                                break;
                            }
                        }
                        if (!isPicMust) {
                            Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (controlType == 2) {
                    // Text and scan rows pass when the stored input for this title is non-empty
                    // after trimming, so an input of only spaces fails.
                    boolean isEditMust = false;
                    if (edits != null && edits.size() != 0) {
                        for (DakaEditBean editBean : edits) {
                            if (editBean != null) {
                                if (titleName.equals(editBean.getTitleName())) {
                                    String str = TextUtils.isEmpty(editBean.getInputStr()) ? "" : editBean.getInputStr().trim();
                                    if (!TextUtils.isEmpty(str)) {
                                        isEditMust = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isEditMust) {
                            Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (controlType == 3) {
                    boolean isScanMust = false;
                    if (scans != null && scans.size() != 0) {
                        for (DakaEditBean scanBean : scans) {
                            if (scanBean != null) {
                                if (titleName.equals(scanBean.getTitleName())) {
                                    String str = TextUtils.isEmpty(scanBean.getInputStr()) ? "" : scanBean.getInputStr().trim();
                                    if (!TextUtils.isEmpty(str)) {
                                        isScanMust = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!isScanMust) {
                            Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(ConfigDaKaActivity.this, titleName + "不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
        //开启上报
        if (reported.equals("1") && uspf.getSDKState().equals("suc")) {
            // Reporting runs only when reported is "1", the stored SDK state is "suc" and shipping
            // notes exist; otherwise the check-in is sent with no reporting step.
            if (shippingNoteInfosArr != null && shippingNoteInfosArr.length > 0) {
                Log.d(TAG, "--------------> " + shippingNoteInfosArr.length);
                // nst 2 starts track reporting and nst 6 stops it; any other step sets interval to
                // "-2" and submits.
                switch (nst) {
                    case 2:
                        //开启上报
                        startUploadLoc(shippingNoteInfosArr, new OnResultListener() {
                            @Override
                            public void onSuccess(List<ShippingNoteInfo> list) {
                                // Takes the interval of the first note the SDK returns, which
                                // uploadDaka then sends back to the caller.
                                interval = String.valueOf(list.get(0).getInterval());
                                Log.d(TAG, "onSuccess --- " + list.toString());
                                upLoadResult(0, 1, "success");
                                // uploadDaka runs on both success and failure of the SDK call, so
                                // the check-in is submitted whatever happens with tracking; only
                                // the reported result and the error alert differ.
                                uploadDaka();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(code + "  " + message);
                                    }
                                });
                                Log.d(TAG, "onFailure --- " + code + "---" + message);
                                uploadDaka();
                                upLoadResult(0, 0, code + "  " + message);
                                uploadErrorMsg(code, message);
                            }
                        });
                        break;
                    case 6:
                        //停止上报
                        stopUploadLoc(shippingNoteInfosArr, new OnResultListener() {
                            @Override
                            public void onSuccess(List<ShippingNoteInfo> list) {
                                // A successful stop sets interval to "-1", and the stop is
                                // reported with point 1 so it is sent as type 1502.
                                interval = String.valueOf(-1);
                                Log.d(TAG, "onSuccess --- " + list.toString());
                                upLoadResult(1, 1, "success");
                                uploadDaka();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(code + "  " + message);
                                    }
                                });
                                Log.d(TAG, "onFailure --- " + code + "---" + message);
                                uploadDaka();
                                upLoadResult(1, 0, code + "  " + message);
                                uploadErrorMsg(code, message);
                            }
                        });
                        break;
                    default:
                        interval = "-2";
                        uploadDaka();
                        break;
                }
            } else {
                // Shipping notes are missing, so the check-in is submitted with interval left at
                // its "-5" default.
                uploadDaka();
            }
        } else {
            uploadDaka();
            // When the SDK is not in the "suc" state, a failed start is reported with the text
            // "sdk初始化失败" after the submit has started.
            if (!uspf.getSDKState().equals("suc")) {
                upLoadResult(0, 0, "sdk初始化失败");
            }
        }
    }

    //上报轨迹开启/停止结果
    private void upLoadResult(int point, int result, String results) {
        // Reports a tracking start or stop result to ministryDataSubmit as a GET request with the
        // stored token; the response is only logged.
        AjaxParams params = new AjaxParams();
        String token = Hawk.get("token_key");
        params.put("tk", token);
        params.put("vc", "" + HdcUtil.getVersionCode());
        // point 0 maps to tp "1501" and any other value to "1502"; result 1 maps to sta "1" and
        // anything else to "3".
        params.put("tp", point == 0 ? "1501" : "1502");
        params.put("sta", result == 1 ? "1" : "3");
        params.put("rslt", results);
        params.put("ordId", orderID);
        params.put("pkname", "com.calvomex.gps");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.get(FinalHttpUtil.ministryDataSubmit, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.d("yln", " -->   " + t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e(TAG, " --> t： " + t);
                Log.e(TAG, " --> strMsg： " + strMsg);
            }
        });
    }

    /**
     * 错误信息告警
     *
     * @param code
     * @param message
     */
    private void uploadErrorMsg(String code, String message) {
        // Sends an SDK error code and message to LogInforMsg as "code : message"; failures are
        // only logged.
        AjaxParams params = new AjaxParams();
        params.put("msg", code + " : " + message);
        // Phone and token fall back to the fixed default string when Hawk has no stored value.
        String phone = Hawk.get("phone_key", "00000000000");
        params.put("p", phone);

        String token = Hawk.get("token_key", "00000000000");

        params.put("tk", token);
        params.put("vc", "" + HdcUtil.getVersionCode());
        params.put("pkname", "com.calvomex.gps");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.get(FinalHttpUtil.LogInforMsg, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e(TAG, "t： " + t);
                Log.e(TAG, "strMsg： " + strMsg);
            }
        });
    }

    /**
     * 上传打卡数据
     */
    private void uploadDaka() {
        // Submits the check-in. A one-shot location fix is taken first, and everything else runs
        // in its listener: coordinates, address, scan and text values and the photo list are added
        // to the request. The device service state is also reported through UpdateResultUtil. On
        // status 1 the result extras are set and the page finishes.
        if (dialog != null) {
            dialog.show();
        }
        //先获取当前位置
        BDLocByOneService2 location2 = new BDLocByOneService2(ConfigDaKaActivity.this);
        location2.start();
        // The listener stops locating on the first fix it receives, so each submit uses one
        // location.
        location2.setListener(loc -> {
            location2.stop();
            double theLat = loc.getLatitude();
            double theLon = loc.getLongitude();

            // Coordinates are converted by MapUtils and the getWgLon and getWgLat values of the
            // result are sent, along with the address from the fix.
            GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);
            String theAddress = loc.getAddress();

            AjaxParams ajaxParams = ReqParams.getParams();
            ajaxParams.put("oid", orderID);
            ajaxParams.put("type", "" + nst);
            ajaxParams.put("lcid", nlc);
            ajaxParams.put("addr", theAddress);// 经纬度地址信息
            ajaxParams.put("lon", "" + gps.getWgLon());
            ajaxParams.put("lat", "" + gps.getWgLat());
            ajaxParams.put("activity", "transport");
            ajaxParams.put("sourceactive", sourceactive);//请求来源页面传递
            // Each scan row adds one parameter named by its remark with the field text as value;
            // entries with an empty remark are left out.
            if (scans != null && scans.size() > 0) {
                for (DakaEditBean editBean : scans) {
                    if (editBean != null) {
                        String remark = editBean.getRemark();
                        String inputStr = editBean.getInputStr();
                        Log.e("TANGJIAN", "remark:" + remark);
                        Log.e("TANGJIAN", "inputStr:" + inputStr);
                        if (!TextUtils.isEmpty(remark)) {
                            ajaxParams.put(remark, inputStr);
                        }
                    }
                }
            }
            // Every uploaded photo, from grids and scans, goes into one JSON array of {pid, purl,
            // ptype} objects under "pic".
            if (uploadPhotoBeans != null && uploadPhotoBeans.size() > 0) {
                List<Map<String, Object>> jarr = new ArrayList<>();
                for (UploadPhotoBean bean : uploadPhotoBeans) {
                    if (bean != null) {
                        int photoType = bean.getPhotoType();
                        String url = bean.getUrl();
                        String id = bean.getId();//PhotoID
                        Map<String, Object> map = new HashMap<>();
                        map.put("pid", id);
                        map.put("purl", url);
                        map.put("ptype", photoType);
                        jarr.add(map);
                    }
                }
                String picss = GsonUtil.parseToJson(jarr);
                ajaxParams.put("pic", picss);
                Log.e("TANGJIAN", "pic -->" + picss);
            }
            if (edits != null && edits.size() > 0) {
                for (DakaEditBean editBean : edits) {
                    if (editBean != null) {
                        // A phone-titled row with text that fails both the mobile check (dashes
                        // removed) and the landline check cancels the dialog and aborts the
                        // submit, dropping the parameters built so far.
                        if (editBean.getTitleName().contains("电话") && !StringUtils.isNull(editBean.getInputStr()) && !StringUtils.isMobileNO(editBean.getInputStr().replace("-", "")) && !StringUtils.isLandLineNO(editBean.getInputStr())) {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            ToastUtils.show("请输入正确的联系方式");
                            return;
                        }
                        // Text rows also use the remark as the parameter name, so a text row and a
                        // scan row with the same remark share one parameter.
                        String remark = editBean.getRemark();
                        String inputStr = editBean.getInputStr();
                        if (!TextUtils.isEmpty(remark)) {
                            ajaxParams.put(remark, inputStr);
                        }
                    }
                }
            }
            /*单次打卡上报*/
            boolean isRun = ServiceUtils.isServiceRunning(PubParamsApplication.getContext(), "MyLocationService");
            boolean isMusicRun = ServiceUtils.isServiceRunning(PubParamsApplication.getContext(), "ZwyPlayerMusicService");

            // From API 23 the battery-optimization exemption is reported as 1 or 0; on older
            // versions that field is -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isIgnore = deviceUtils.isIgnoringBatteryOptimizations();
                updateResultBean = new UpdateResultBean(
                        0,
                        isRun ? 1 : 0,
                        -1,
                        isIgnore ? 1 : 0,//忽略电池优化状态  (1代表开启，0代表关闭)
                        Integer.valueOf(uspf_telphone.getGoStartState()),
                        DateUtil.getCurrentTime()/*当前时间戳*/,
                        "打卡上报 ：音乐是否播放 :  " + isMusicRun//备注
                );
            } else {
                updateResultBean = new UpdateResultBean(
                        0,
                        isRun ? 1 : 0,
                        -1,
                        -1,
                        Integer.valueOf(uspf_telphone.getGoStartState()),
                        DateUtil.getCurrentTime()/*当前时间戳*/,
                        "打卡上报 ：音乐是否播放 :  " + isMusicRun//备注
                );
            }
            // Created once and reused by later submits on this page.
            if (updateResultUtil == null) {
                updateResultUtil = new UpdateResultUtil(ConfigDaKaActivity.this);
            }
            updateResultUtil.updateResult(updateResultBean, null);
            Log.e("TANGJIAN", "打卡参数-->" + ajaxParams.toString());
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // The dialog is closed on both outcomes; a transport failure shows the server error
            // toast and leaves the page open.
            fh.post(FinalHttpUtil.dakaUrl, ajaxParams, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, String strMsg) {
                    runOnUiThread(() -> {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        ToastUtils.show(R.string.server_error);
                    });
                }

                @Override
                public void onSuccess(String t) {
                    runOnUiThread(() -> {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    });
                    Log.e("TANGJIAN", "打卡onSuccess-->" + t);
                    try {
                        JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                        // obj.get("s") + "" uses the element's JSON text, so this matches a
                        // numeric 1 in the body; a quoted string would read with its quotes.
                        if ("1".equals(obj.get("s") + "")) {
                            // On success the local photo directory and Bimp.drr are cleared before
                            // the result is returned.
                            FileUtils.deleteDir();
                            Bimp.drr.clear();
                            JsonObject da = obj.getAsJsonObject("da");
                            int tp = da.get("tp").getAsInt();
                            String randomid = da.get("randomid").getAsString();
                            Intent in = new Intent();
                            in.putExtra("tp", "" + tp);
                            in.putExtra("randomid", randomid);
                            // The caller receives tp, randomid, voicemsg from the response and the
                            // interval set by the reporting step.
                            in.putExtra("voicemsg", da.get("voicemsg").getAsString());
                            in.putExtra("interval", interval);
                            setResult(RESULT_OK, in);
                            ToastUtils.show("打卡成功");
                            if (dialog1 != null && dialog1.isVisible()) {
                                dialog1.hidden();
                            }
                            finish();
                        } else {
                            ToastUtils.show("" + obj.get("m"));
                        }
                    } catch (Exception e) {
                        // Any parse problem, such as a null body or a missing da, tp, randomid or
                        // voicemsg field, ends here with a data error toast.
                        ToastUtils.show(R.string.data_error);
                    }
                }
            });
        });
    }

    /**
     * Starts track reporting through LocationOpenApi for the given notes, with vehicle number,
     * driver name and an empty remark; the result comes to the listener.
     */
    private void startUploadLoc(ShippingNoteInfo[] shippingNoteInfos, OnResultListener onResultListener) {
        /* 开启轨迹上报 */
        LocationOpenApi.start(this, vehicleNo, driverName, "", shippingNoteInfos, onResultListener);
    }

    /**
     * Stops track reporting for the same notes with the same arguments as startUploadLoc.
     */
    private void stopUploadLoc(ShippingNoteInfo[] shippingNoteInfos, OnResultListener onResultListener) {
        /* 关闭轨迹上报 */
        LocationOpenApi.stop(this, vehicleNo, driverName, "", shippingNoteInfos, onResultListener);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, which finishes the activity, so the caller
        // gets empty tp and randomid.
        Intent in = new Intent();
        in.putExtra("tp", "");
        in.putExtra("randomid", "");
        setResult(RESULT_OK, in);
        super.onBackPressed();
        if (dialog1 != null && dialog1.isVisible()) {
            dialog1.hidden();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Only drops the dialog references; it neither dismisses them nor cancels requests still
        // in flight.
        super.onDestroy();
        if (dialog != null) {
            dialog = null;
        }
        if (upDialog != null) {
            upDialog = null;
        }
    }

    /**
     * Full-screen bottom popup offering the photo sources allowed by a row's cameraType. A '1' in
     * type shows the album, '2' the system camera and '3' the watermark camera, so "23" shows
     * camera and watermark only. Each choice launches its activity with the matching request code,
     * and the result returns to onActivityResult.
     */
    public class PopupWindows extends PopupWindow {
        PopupWindows(Context mContext, View parent, String type) {
            View view = View.inflate(mContext, R.layout.item_popupwindows2, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable with outside-touch enabled lets a tap outside the content
            // close the popup.
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();
            LinearLayout lay_water = (LinearLayout) view.findViewById(R.id.lay_water);
            LinearLayout lay_camare = (LinearLayout) view.findViewById(R.id.lay_camare);
            LinearLayout lay_photogrid = (LinearLayout) view.findViewById(R.id.lay_photogrid);
            // All three sources start hidden and are shown only by the checks below.
            lay_photogrid.setVisibility(View.GONE);
            lay_water.setVisibility(View.GONE);
            lay_camare.setVisibility(View.GONE);
            Log.e("TANGJIAN", "type:" + type);
            if (type.contains("1")) {
                lay_photogrid.setVisibility(View.VISIBLE);
            }
            if (type.contains("2")) {
                lay_camare.setVisibility(View.VISIBLE);
            }
            if (type.contains("3")) {
                lay_water.setVisibility(View.VISIBLE);
            }

            Button bt0 = (Button) view.findViewById(R.id.item_popupwindows_alnorel);
            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            bt0.setOnClickListener(v -> {
                // Watermark camera: takes a location fix first, because the camera needs an
                // address and coordinates to stamp on the photo.
                BDLocByOneService2 location = new BDLocByOneService2(ConfigDaKaActivity.this);
                location.start();
                location.setListener(loc -> {
                    location.stop();
                    String theAddress = loc.getAddress();
                    // With no address in the fix, MapUtils resolves one from the coordinates; on
                    // failure the text includes the raw latitude and longitude instead.
                    if (StringUtils.isNull(theAddress)) {
                        MapUtils.getAddr(loc.getLatitude(), loc.getLongitude(), new MyPopupWindow.CallBack() {
                            @Override
                            public void callBack(String... args) {
                                LogUtil.printd("yln---", "-------2----1--" + args[0]);
                                Intent intent = new Intent(mContext, MyCaremaActivity.class);
                                intent.putExtra("water_camera_curaddress", args[0]);
                                intent.putExtra("water_camera_content", "");
                                // water_camera_latlon is sent in "longitude,latitude" order.
                                intent.putExtra("water_camera_latlon", loc.getLongitude() + "," + loc.getLatitude());
                                startActivityForResult(intent, GET_WATER_PHOTO);
                            }

                            @Override
                            public void failCallBack(String... args) {
                                LogUtil.printd("yln---", "-------2----2--" + args[0]);
                                Intent intent = new Intent(mContext, MyCaremaActivity.class);
                                intent.putExtra("water_camera_curaddress", "获取地址失败,经纬度：" + loc.getLatitude() + " -- " + loc.getLongitude());
                                intent.putExtra("water_camera_content", "");
                                intent.putExtra("water_camera_latlon", loc.getLongitude() + "," + loc.getLatitude());
                                startActivityForResult(intent, GET_WATER_PHOTO);

                            }
                        });
                    } else {
                        LogUtil.printd("yln---", "-------2---3---" + theAddress);
                        Intent intent = new Intent(mContext, MyCaremaActivity.class);
                        intent.putExtra("water_camera_curaddress", theAddress);
                        intent.putExtra("water_camera_content", "");
                        intent.putExtra("water_camera_latlon", loc.getLongitude() + "," + loc.getLatitude());
                        startActivityForResult(intent, GET_WATER_PHOTO);
                    }
                    // Runs inside the location listener, so the popup stays open until the fix
                    // arrives.
                    this.dismiss();
                });
            });
            bt1.setOnClickListener(v -> {
                photo();
                this.dismiss();
            });
            bt2.setOnClickListener(v -> {
                // Uses the multi-picker while the grid adapter has fewer items than the row's
                // picNum, otherwise the single system album; for example picNum 3 with count 2
                // opens the multi-picker.
                if (currentAdapter != null && currentAdapter.getCount() < currentPicNum) {
                    openMultipleAlbum();
                } else {
                    openSysAlbum();
                }
                this.dismiss();
            });
            bt3.setOnClickListener(v -> dismiss());
        }
    }

    /**
     * Opens the system image picker; the chosen Uri comes back as GET_GRID_PHOTO.
     */
    private void openSysAlbum() {
        // 系统图库
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, GET_GRID_PHOTO);

    }

    private void openMultipleAlbum() {
        // Removes the last bitmap from the tapped grid's list before the slot count is computed.
        if (currentBitmaps.size() > 0) {
            currentBitmaps.remove(currentBitmaps.size() - 1);
        }
        // Free slots: with picNum 5 and 3 bitmaps, one is removed above leaving 2, so up to 3
        // images may be picked.
        int maxNum = currentPicNum - currentBitmaps.size();
        ImagePicker.getInstance().setTitle("图片选择").showCamera(true).showImage(true).showVideo(false).setMaxCount(maxNum).setSingleType(true).setImageLoader(new GlideImageLoader()).start(this, GET_MULTIPLE_GRID_PHOTO);
    }

    private void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a new output file name each time and stores the full path in the static imgPATH
        // for the TAKE_PICTURE result.
        imgName = InfoHelper.getFileName() + ".jpg";
        imgPATH = path + File.separator + imgName;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        //7.0出现了非法访问异常
        Uri originalUri;
        // Up to API 23 a file Uri is passed; later versions get a FileProvider content Uri plus a
        // read grant for the camera app.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            originalUri = Uri.fromFile(new File(imgPATH));
        } else {
            //从Android 7.0开始直接使用FileProvider进行ContentUri对象的获取
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            originalUri = FileProvider.getUriForFile(ConfigDaKaActivity.this, ProviderUtil.getFileProviderName(ConfigDaKaActivity.this), new File(imgPATH));
        }

        // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the full-size
        // photo to imgPATH.
        intent.putExtra("output", originalUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Returns true only when all three permissions are held; otherwise starts a request and
     * returns false so the caller does not open the popup.
     */
    private boolean requestPermissions() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(ConfigDaKaActivity.this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for REQUEST_PERMISSIONS are forwarded to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied.
        if (REQUEST_PERMISSIONS == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.show("可以正常使用拍照功能");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Checks the full permissions field rather than perms; when any of them is permanently
        // denied, a dialog points the user to system settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(ConfigDaKaActivity.this, Arrays.asList(permissions))) {
            // The dialog is built once and reused on later denials, and it cannot be dismissed by
            // touching outside it.
            if (dialog1 == null) {
                dialog1 = new CommonAlertDialog(ConfigDaKaActivity.this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
            }
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(() -> {
                ToSettingPermessionUtil util = new ToSettingPermessionUtil(ConfigDaKaActivity.this);
                util.toPermession();
            });
            dialog1.setOnCancleClickListener(() -> ToastUtils.show("未授权使用相机，则无法使用相机功能"));
        } else {
            ToastUtils.show("未授权使用相机，则无法使用相机功能");
        }
    }
}
