/*
 * Shows the driver's profile screen and lets the driver edit data or start face liveness
 * verification. The screen covers name, phone, credibility rating, document expiry dates, vehicle
 * entries, a photo banner, a large-vehicle navigation card and the audit and identity status. Each
 * onResume runs initData, which sends two independent requests. The personal-data reply goes
 * through dealDataRet, which fills the views, passes aSta and IdentityStatus to g.a under fixed
 * keys and then calls updataAuditStatus. The large-vehicle reply fills the navigation card.
 * updataAuditStatus and btnComfirm both pass those same keys to g.b, so the status label, the
 * button text and the action a tap starts follow the same values; a broadcast, a posted EventBus
 * string and a successful liveness result each trigger a refresh.
 */
package com.beldalin.gps.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import b.aa;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.beldalin.gps.active.ApproveActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bdface.FaceHelper;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bean.BigCarInfoBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.MyCarBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.drivercommunity.ViewPagerActivity;
import com.beldalin.gps.etms.dialog.HintDialog;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.mvp.recordcarinfo.RecordCarInfoActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.CarDictUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CycleViewPager;
import com.f.a.g;
import com.h.a.b_2;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener and as the EasyPermissions callback target;
 * onRequestPermissionsResult forwards results so onPermissionsGranted and onPermissionsDenied are
 * reached.
 */
public class E6ActivityPersonDetail extends AppCompatActivity implements View.OnClickListener , EasyPermissions.PermissionCallbacks {

    /**
     * Kept between calls of updataAuditStatus; when no branch there picks an icon, the icon from
     * the previous call is applied again.
     */
    Drawable drawable = null;

    @BindView(R.id.tv_person_detail_username)
    TextView mTvUsername;
    @BindView(R.id.tv_person_detail_phone)
    TextView mTvPhone;
    @BindView(R.id.rb_person_detail_credibility)
    RatingBar mRbCredibility;
    @BindView(R.id.tv_person_detail_credibility)
    TextView mTvCredibility;

    @BindView(R.id.btn_comfirm)
    Button mBtnModifiedData;
    @BindView(R.id.viewpager_pic)
    CycleViewPager viewPager_pic;

    private List<Bitmap> bitmapList = new ArrayList<>();
    private Unbinder unbinder;

    private UserSession userSession;
    //UserSession加上电话号码
    private UserSession userSessionTelphone;

    /**
     * Personal-data endpoint posted by initData with CommonParams.getParams(); its reply is parsed
     * by dealDataRet.
     */
    private String urlPrex = AppConfig.getBaseUrl()+"/AppV48/GetPersonaldataAppV48";
    private Dialog dialog;
    private ArrayList<MyCarBean> myCarArr = new ArrayList<>();

    private AppBroadcastReceiver receiver;
    /**
     * Request code for the liveness screen; onActivityResult acts only on this code.
     */
    private static final int PERSONAL_FACE_LICENSE = 1003;
    /**
     * Request code for ApproveActivity; onActivityResult has no branch for it, so the reload in
     * onResume is what refreshes the screen after it returns.
     */
    private static final int PERSONAL_APPROVE_REQUEST = 1004;
    /**
     * Matched in onPermissionsGranted and onPermissionsDenied so other permission requests are
     * ignored there.
     */
    private static final int REQUEST_PERMISSIONS = 1005;

    /**
     * All three must be granted before checkCameraPermission lets btnComfirm open the liveness
     * screen; onPermissionsDenied checks the same array for a permanent denial.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @BindView(R.id.tv_person_detail_car_length)
    TextView tv_person_detail_car_length;

    @BindView(R.id.tv_person_detail_car_weight)
    TextView tv_person_detail_car_weight;

    @BindView(R.id.tv_person_detail_car_type)
    TextView tv_person_detail_car_type;

    @BindView(R.id.tv_person_detail_plate)
    TextView tv_person_detail_plate;

    @BindView(R.id.btn_titlebar_right)
    Button btn_titlebar_right;

    @BindView(R.id.ll_driver_over_time)
    LinearLayout ll_driver_over_time;

    @BindView(R.id.ll_cyzg_over_time)
    LinearLayout ll_cyzg_over_time;

    @BindView(R.id.ll_qzx_over_time)
    LinearLayout ll_qzx_over_time;

    @BindView(R.id.ll_xsz_over_time)
    LinearLayout ll_xsz_over_time;

    @BindView(R.id.ll_dlysxkz_over_time)
    LinearLayout ll_dlysxkz_over_time;

    @BindView(R.id.ll_car_info)
    LinearLayout ll_car_info;

    @BindView(R.id.ll_car_navi_info)
    LinearLayout ll_car_navi_info;

    @BindView(R.id.no_car_info)
    RelativeLayout no_car_info;

    @BindView(R.id.btn_edit_navigation)
    Button btn_edit_navigation;

    @BindView(R.id.tv_add_car_info)
    TextView tv_add_car_info;

    @BindView(R.id.tv_driver_over_time_msg)
    TextView tv_driver_over_time_msg;

    @BindView(R.id.tv_cyzg_over_time_msg)
    TextView tv_cyzg_over_time_msg;

    @BindView(R.id.tv_qzx_over_time_msg)
    TextView tv_qzx_over_time_msg;

    @BindView(R.id.tv_xsz_over_time_msg)
    TextView tv_xsz_over_time_msg;

    @BindView(R.id.tv_dlysxkz_over_time_msg)
    TextView tv_dlysxkz_over_time_msg;

    @BindView(R.id.tv_jyyl)
    TextView tv_jyyl;

    @BindView(R.id.tv_person_audsate)
    TextView tv_person_audsate;

    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;

    @BindView(R.id.tv_car_length)
    TextView tv_car_length;

    @BindView(R.id.tv_car_height)
    TextView tv_car_height;

    @BindView(R.id.tv_car_width)
    TextView tv_car_width;

    @BindView(R.id.tv_car_class)
    TextView tv_car_class;

    @BindView(R.id.tv_car_axle)
    TextView tv_car_axle;

    @BindView(R.id.tv_car_total_weight)
    TextView tv_car_total_weight;

    @BindView(R.id.tv_car_approved_weight)
    TextView tv_car_approved_weight;

    @BindView(R.id.tv_oil_consumption)
    TextView tv_oil_consumption;

    @BindView(R.id.tv_emission_standard)
    TextView tv_emission_standard;

    @BindView(R.id.tv_license_plate_color)
    TextView tv_license_plate_color;

    @BindView(R.id.tv_battery_class)
    TextView tv_battery_class;

    @BindView(R.id.sv_content)
    ScrollView scrollView;

    /**
     * Set from da.dNa and da.ph by dealDataRet and passed as extras by btnEdit; null before the
     * first reply with s equal to "1".
     */
    private String nickName;
    private String phoneNumber;
    /**
     * Assigned only when the large-vehicle reply has s == 1; both vehicle buttons pass it to
     * RecordCarInfoActivity, so they pass null before that.
     */
    private BigCarInfoBean bigCarInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_person_detail);
        StatusBarUtil.INSTANCE.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Views must be bound before init, which sets listeners and text on them.
        unbinder = ButterKnife.bind(this);

        // Set up here and released in onDestroy; btnComfirm initialises it again before handling
        // each tap.
        FaceHelper.init(PubParamsApplication.getAppContext());
        ActivityStack.getInstance().addActivity(this);
        b_2.c(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.release();
        if(unbinder!=null){
            unbinder.unbind();
        }
        DialogUtil.dismiss(dialog);
        // Pairs with the EventBus register and registerReceiver calls in init; receiver is created
        // only in init.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        BitmapUtil.recycle(bitmapList);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Delivered by EventBus on the main thread for posted String events; only this exact tip
     * reloads the data, other strings are ignored.
     */
    public void onEventMainThread(String tip){
        if("com.beldalin.gps.PERSON_DETAIL".equals(tip)){
            initData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b("E6ActivityPersonDetail");
        b_2.a(this);
        // Banner autoplay is paused while the screen is hidden and restarted in onResume.
        viewPager_pic.stopAutoPlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a("E6ActivityPersonDetail");
        b_2.b(this);
        // Creates a session if none exists; the phone shown here comes from the session and is
        // replaced by da.ph once dealDataRet succeeds.
        if(userSession==null){
            userSession = new UserSession(this);
        }
        mTvPhone.setText(userSession.getPhoneNumber());
        viewPager_pic.startAutoPlay();
        // Reloads on every resume, including returns from ApproveActivity, RecordCarInfoActivity
        // and the liveness screen.
        initData();
    }

    public void init() {
        mBtnModifiedData.setOnClickListener(this);
        mBtnModifiedData.setText("认证");
        // The confirm button stays disabled until dealDataRet receives s == "1"; updataAuditStatus
        // below may already replace this label.
        mBtnModifiedData.setEnabled(false);
        userSession = new UserSession(this);
        String telString  =userSession.getPhoneNumber();
        // Session keyed by the phone number; its LogonBean is updated by dealDataRet and supplies
        // dtp to btnEdit and btnComfirm.
        userSessionTelphone = new UserSession(this, telString);

        int width = AppInfoUtil.getScreenWidth(this);
        // Banner height is half the screen width, e.g. a 1080 px wide screen gives a 1080x540
        // pager.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width, (int)(width*0.5));
        viewPager_pic.setLayoutParams(parms);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.beldalin.gps.audsChanged");
        // An audsChanged broadcast only re-runs updataAuditStatus on the current key values; it
        // does not reload from the server.
        receiver = new AppBroadcastReceiver();
        receiver.setListener(new AppBroadcastReceiver.AppReceiverListener() {
            @Override
            public void onReceiver(Context context, Intent intent) {
               if("com.beldalin.gps.audsChanged".equals(intent.getAction())){
                   updataAuditStatus();
               }
            }
        });
        registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);
        findViewById(R.id.linear_back).setOnClickListener(v -> E6ActivityPersonDetail.this.finish());
        ((TextView) findViewById(R.id.tv_center)).setText("我的资料");

        // Shows a status before any network reply arrives; when g.b returns its -1 defaults, the
        // failure state is shown.
        updataAuditStatus();

        // One non-cancelable loading dialog is shared by every initData call and dismissed in its
        // callbacks and in onDestroy.
        dialog = DialogUtil.createLoadingDialog(E6ActivityPersonDetail.this, getResources().getString(R.string.str_loading), false);

        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText(getString(R.string.edit));
        // The title button, the five expiry rows and the two vehicle controls all route to
        // onClick, which dispatches on view id.
        btn_titlebar_right.setOnClickListener(this::onClick);
        ll_driver_over_time.setOnClickListener(this::onClick);
        ll_dlysxkz_over_time.setOnClickListener(this::onClick);
        ll_cyzg_over_time.setOnClickListener(this::onClick);
        ll_qzx_over_time.setOnClickListener(this::onClick);
        ll_xsz_over_time.setOnClickListener(this::onClick);
        btn_edit_navigation.setOnClickListener(this::onClick);
        tv_add_car_info.setOnClickListener(this::onClick);
    }

    /**
     * Rebuilt on every initData call for the large-vehicle request.
     */
    private Map<String, Object> params;
    public void initData() {

        // Shown once for two requests; the personal-data callbacks and the large-vehicle error
        // path dismiss it.
        dialog.show();
        FinalHttp fh = new FinalHttp();
        // Asynchronous, so the large-vehicle request below is sent without waiting for this reply.
        fh.post(urlPrex, CommonParams.getParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.log("cardata--->>>", t);
                Log.e("TANGJIAN", "onSuccess t:" + t);
                // Views are filled in dealDataRet before the dialog is dismissed.
                dealDataRet(t);
                DialogUtil.dismiss(dialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismiss(dialog);
                // On network failure the content is hidden and the load-failed layout shown; a
                // later successful dealDataRet reverses this.
                scrollView.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }

        });

        params = new HashMap<>();
        String token = (String) g.a("token_key");
        // Only whether the token is empty is logged, never its value.
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        params.put("tk", token);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("pkname", "com.calvomex.gps");

        HttpUtil2.request(ApiUrls.GET_BIG_CAR_INFO, params, new HttpUtil2.ResponseCallback<BigCarInfoBean>() {
            @Override
            public void onResponse(BigCarInfoBean bean) {
                // A reply with s == 1 replaces bigCarInfoBean, so the vehicle buttons always pass
                // the latest successful reply.
                if (bean.getS()==1){
                    bigCarInfoBean = bean;
                    // When vs is 0, the empty card with its add link replaces the details and the
                    // edit button.
                    if (bean.getVs()==0){
                       no_car_info.setVisibility(View.VISIBLE);
                       ll_car_navi_info.setVisibility(View.GONE);
                       btn_edit_navigation.setVisibility(View.GONE);
                    } else {
                        no_car_info.setVisibility(View.GONE);
                        ll_car_navi_info.setVisibility(View.VISIBLE);
                        btn_edit_navigation.setVisibility(View.VISIBLE);
                        // Each value gets a unit suffix (metres, axles, tonnes, litres); vehicle
                        // class and battery type are looked up in CarDictUtil by their numeric
                        // code as a string.
                        tv_car_length.setText(bigCarInfoBean.getDa().getOvlgh()+"m");
                        tv_car_height.setText(bigCarInfoBean.getDa().getOlhgt()+"m");
                        tv_car_width.setText(bigCarInfoBean.getDa().getOvlwth()+"m");
                        tv_car_axle.setText(bigCarInfoBean.getDa().getSfnbr()+"轴");
                        tv_car_class.setText(CarDictUtil.getVehicleSize(bigCarInfoBean.getDa().getVatp()+"").getVehicleSizeName());
                        tv_car_total_weight.setText(bigCarInfoBean.getDa().getTlwgt()+"吨");
                        tv_car_approved_weight.setText(bigCarInfoBean.getDa().getApld()+"吨");
                        tv_oil_consumption.setText(bigCarInfoBean.getDa().getOvolgh()+"L");
                        tv_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                        tv_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                        tv_battery_class.setText(CarDictUtil.getBatteryType(bigCarInfoBean.getDa().getPtpe()+"").getBatteryTypeName());
                    }

                } else {
                    // Any other status only toasts the server message and leaves the card as it
                    // was.
                    ToastUtil.show(bean.getM());
                }
            }

            @Override
            public void onError(aa call,Exception e) {
                DialogUtil.dismiss(dialog);
                ToastUtil.show("请重新获取数据");
            }
        });
    }


    /**
     * Parses the personal-data JSON: s == "1" fills the screen, s == "2" hands the auth value to
     * AuthDialogManager, anything else toasts m. An exception anywhere is logged and the remaining
     * updates are skipped.
     */
    public void dealDataRet(String ret) {
        try {
            JSONObject jb = JSON.parseObject(ret);
            if ("1".equals(jb.getString("s"))) {
                // The confirm button only becomes usable after one successful load.
                mBtnModifiedData.setEnabled(true);
                JSONObject jo = jb.getJSONObject("da");
                LogonBean logonBean = userSessionTelphone.getLogonBean();


                // A reply without vInfo makes size() throw, which lands in the catch below.
                JSONArray jsonArray = jb.getJSONArray("vInfo");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String vLn = jsonObject.getString("vLn");
                    String vLd = jsonObject.getString("vLd");
                    String vTId = jsonObject.getString("vTId");
                    String vNo = jsonObject.getString("vNo");
                    String vTp = jsonObject.getString("vTp");
                    String vAudit = jsonObject.getString("vAudit");
                    String vDefault = jsonObject.getString("vDefault");

                    // Optional keys fall back to defaults: empty vls, 0 for isdd, iscs and
                    // vstruct, and "0" for width and height.
                    String vls = "";
                    if(jsonObject.containsKey("vls")) {
                        vls = jsonObject.getString("vls");
                    }
                    int isdd = 0;
                    if(jsonObject.containsKey("isdd")) {
                        isdd = jsonObject.getIntValue("isdd");
                    }
                    int iscs = 0;
                    if(jsonObject.containsKey("iscs")) {
                        iscs = jsonObject.getIntValue("iscs");
                    }
                    int vstruct = 0;
                    if(jsonObject.containsKey("vstruct")) {
                        vstruct =jsonObject.getIntValue("vstruct");
                    }
                    String vwidth = "0";
                    if(jsonObject.containsKey("vwidth")) {
                        vwidth =jsonObject.getString("vwidth");
                    }
                    String vheight = "0";
                    if(jsonObject.containsKey("vheight")) {
                        vheight =jsonObject.getString("vheight");
                    }

                    MyCarBean car = new MyCarBean();
                    car.setvLn(vLn);
                    car.setvLd(vLd);
                    car.setvTId(vTId);
                    car.setvNo(vNo);
                    car.setvTp(vTp);
                    car.setvAudit(vAudit);
                    car.setvDefault(vDefault);
                    car.setVls(vls);
                    car.setIsdd(isdd);
                    car.setIscs(iscs);
                    car.setCarGouzao(vstruct + "");
                    car.setCarWidth(vwidth);
                    car.setCarHeight(vheight);
                    // Every entry is collected into myCarArr, while the single set of car views
                    // below is overwritten per entry, so the last entry's values stay on screen.
                    myCarArr.add(car);
                    // Length is divided by 1000: "12000" gives 12.0, whose string "12.0" loses its
                    // ".0" to show "12米"; "12500" shows "12.5米". An empty or zero value hides the
                    // view, and a non-numeric one throws into the catch.
                    if (!StringUtil.isEmpty(vLn) && Float.valueOf(vLn) != 0) {
                        String l = Float.valueOf(vLn) / 1000f+"";
                        if (l.endsWith(".0")) {
                            l = l.replace(".0", "");
                        }
                        tv_person_detail_car_length.setText(l + "米");
                        tv_person_detail_car_length.setVisibility(View.VISIBLE);
                    }else{
                        tv_person_detail_car_length.setVisibility(View.GONE);
                    }
                    // Weight follows the same rule, e.g. "35000" becomes 35.0 and shows "35吨".
                    if (!StringUtil.isEmpty(vLd) && Float.valueOf(vLd) != 0) {
                        String w = Float.valueOf(vLd) / 1000 +"";
                        if (w.endsWith(".0")) {
                            w = w.replace(".0", "");
                        }
                        tv_person_detail_car_weight.setText(w + "吨");
                        tv_person_detail_car_weight.setVisibility(View.VISIBLE);
                    }else{
                        tv_person_detail_car_weight.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(jsonObject.getString("vTp"))) {
                        tv_person_detail_car_type.setVisibility(View.GONE);
                    }else{
                        tv_person_detail_car_type.setVisibility(View.VISIBLE);
                        tv_person_detail_car_type.setText(jsonObject.getString("vTp"));
                    }
                    tv_person_detail_plate.setText(jsonObject.getString("vNo"));
                }

                nickName = jo.getString("dNa");
                mTvUsername.setText(jo.getString("dNa"));
                phoneNumber = jo.getString("ph");
                mTvPhone.setText(jo.getString("ph"));

                // A missing date shows "未输入"; onClick compares each row's text to this exact
                // string to choose between the picture viewer and a toast.
                tv_driver_over_time_msg.setText(TextUtils.isEmpty(jo.getString("licetime"))?"未输入":jo.getString("licetime"));
                tv_cyzg_over_time_msg.setText(TextUtils.isEmpty(jo.getString("ficationet"))?"未输入":jo.getString("ficationet"));
                tv_qzx_over_time_msg.setText(TextUtils.isEmpty(jo.getString("insurancet"))?"未输入":jo.getString("insurancet"));
                tv_xsz_over_time_msg.setText(TextUtils.isEmpty(jo.getString("vehicletoed"))?"未输入":jo.getString("vehicletoed"));
                tv_dlysxkz_over_time_msg.setText(TextUtils.isEmpty(jo.getString("permitet"))?"未输入":jo.getString("permitet"));


                // A score of "4.0" becomes "4", giving a rating of 4 and the text "4分"; an empty
                // score leaves the previous rating on screen.
                String mAsc = jo.getString("mASc");
                if (!StringUtil.isEmpty(mAsc)) {
                    if (mAsc.endsWith(".0")) {
                        mAsc = mAsc.replace(".0", "");
                    }
                    mRbCredibility.setRating(Float.valueOf(mAsc));
                    mTvCredibility.setText(mAsc + "分");
                }
                String tvJyyl = jo.getString("grd");
                if(!TextUtils.isEmpty(tvJyyl)){
                    tv_jyyl.setText(tvJyyl);
                }else{
                    tv_jyyl.setText("暂无交易运力");
                }

                // If aSta is absent, unboxing the null Integer throws and the catch skips
                // everything after this point.
                int modify = jo.getInteger("aSta");
                //审核状态保存到本地
                g.a("aStaKey", Integer.valueOf(modify));

                // IdentityStatus is optional; -1 is passed when the key is missing, which matches
                // no identity branch in updataAuditStatus.
                int identityStatus = -1;
                if(jo.containsKey("IdentityStatus")){
                    identityStatus = jo.getInteger("IdentityStatus");
                 }
                g.a("IdentityStatusKey", Integer.valueOf(identityStatus));

                // An empty string is passed when IdentityStatusStr is absent, so the key is
                // written on this path either way.
                g.a("IdentityStatusStrKey",jo.containsKey("IdentityStatusStr") ? jo.getString("IdentityStatusStr") : "");
                Log.e("TANGJIAN","getString driver IdentityStatus:"+identityStatus+" auditStatus: "+modify);
                // With pArr empty or missing, processing stops here: the grade fields, the banner,
                // the content visibility, saving the LogonBean and the status refresh below are
                // all skipped.
                if(StringUtil.isEmpty(jb.getString("pArr"))){
                    return ;
                }
                // Grade data goes into the LogonBean and is written back by saveLogonBean further
                // down.
                logonBean.setGid(jo.getString("grdid"));
                logonBean.setGrade(jo.getString("grdna"));
                logonBean.setGradeValue(jo.getString("totexpce"));
                logonBean.setNextGrade(jo.getString("nggrdna"));
                logonBean.setUpgradeValue(jo.getString("ngexpce"));

                JSONArray jsonArray1 = jb.getJSONArray("pArr");
                // Pictures are shown only for audit status 0 or 1; other statuses leave the banner
                // as it was.
                if(1== modify  || modify==0) {
                    viewPager_pic.setDefaultItemPic(R.mipmap.home_default_ad);
                    List<CycleViewPager.BannerItem> itemList = new ArrayList<>();
                    // imgs is cleared first so repeated loads do not stack URLs; it is the list
                    // browserBigPic opens.
                    if(imgs != null){
                        imgs.clear();
                    }
                    for (int i = 0; i < jsonArray1.size(); i++) {
                        JSONObject jo1 = jsonArray1.getJSONObject(i);
                        String pUrl = jo1.getString("pUrl");
                        if (!StringUtil.isEmpty(pUrl)) {
                            imgs.add(pUrl);
                            // The banner index is the position i in pArr; the click listener
                            // parses it back and passes it to browserBigPic as the start page.
                            CycleViewPager.BannerItem bannerItem = new CycleViewPager.BannerItem(pUrl, String.valueOf(i));
                            itemList.add(bannerItem);
                        }
                    }
                    if (itemList.size() > 0) {
                        viewPager_pic.setOnItemClickListener(new CycleViewPager.ItemClickListener() {
                            @Override
                            public void click(CycleViewPager.BannerItem item) {
                                browserBigPic(Integer.parseInt(item.index));
                            }
                        });
                        viewPager_pic.setData(itemList);
                        viewPager_pic.setVisibility(View.VISIBLE);
                    }
                }
                // Undoes the load-failed layout that onFailure may have shown.
                scrollView.setVisibility(View.VISIBLE);
                linear_loading_failed.setVisibility(View.GONE);
                userSessionTelphone.saveLogonBean(logonBean);

                //刷新界面上显示的审核状态信息和按钮状态
                updataAuditStatus();
            }else if("2".equals(jb.getString("s"))) {
                // Both non-success branches hide the banner.
                viewPager_pic.setVisibility(View.GONE);
                AuthDialogManager.getInstance().show(this, jb.getString("auth"));
            } else {
                viewPager_pic.setVisibility(View.GONE);
                ToastUtil.show(jb.getString("m"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TANGJIAN", "Exception e:" + e);
        }
    }


    /**
     * Picture URLs taken from pArr by dealDataRet and handed to ViewPagerActivity.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Does nothing until at least one URL was loaded; position is the start page, e.g. the expiry
     * rows always pass 0.
     */
    private void browserBigPic(int position) {
        if(imgs.size() > 0){
            ViewPagerActivity.start(this, position, imgs,false);
        }
    }

    /**
     * 刷新审核状态信息和按钮状态
     */

    public void updataAuditStatus() {
        // Both values come from the keys that dealDataRet and onActivityResult pass to g.a; -1 is
        // given to g.b as the default.
        int auditStatus = g.b("aStaKey", Integer.valueOf(-1)).intValue();
        int identityStatus = g.b("IdentityStatusKey", Integer.valueOf(-1)).intValue();
        // -2, -1 and 2 all show the failure state; -1 also covers the case where no load has
        // completed yet.
        if(-2 == auditStatus || -1 == auditStatus || 2 == auditStatus){
            tv_person_audsate.setText("身份认证失败");
            mBtnModifiedData.setText("重新审核");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        }else if(0 == auditStatus){
            tv_person_audsate.setText("资料审核中");
            drawable = getResources().getDrawable(R.mipmap.icon_time);
            tv_person_audsate.setBackgroundResource(R.drawable.blue_bg_shape);
            // Under review, the button text depends on identity status; identity values other than
            // 0 to 3 keep the current button text.
            if(0 == identityStatus || 3==identityStatus ){
                mBtnModifiedData.setText("身份认证");
            }else if(1 == identityStatus || 2 == identityStatus){
                mBtnModifiedData.setText("修改资料");
            }
        }else if(1 == auditStatus){
            // For audit status 1 the identity status decides everything, e.g. identity 2 gives
            // "审核通过", a green background and "修改资料"; identity -1 matches no branch and changes
            // nothing.
            if(0 == identityStatus ){
                tv_person_audsate.setText("身份未认证");
                mBtnModifiedData.setText("身份认证");
                drawable = getResources().getDrawable(R.drawable.ic_icon_exclamation_mark);
                tv_person_audsate.setBackgroundResource(R.drawable.yellow_bg_shape);
            }else if(1 == identityStatus || 2 == identityStatus){
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
                drawable = getResources().getDrawable(R.drawable.ic_icon_right);
                tv_person_audsate.setBackgroundResource(R.drawable.green_bg_shape);
            }else if(3==identityStatus ){
                tv_person_audsate.setText("身份认证失败");
                mBtnModifiedData.setText("重新认证");
                drawable = getResources().getDrawable(R.mipmap.error);
                tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
            }
        }else if(3 == auditStatus){
            tv_person_audsate.setText("账号被冻结");
            mBtnModifiedData.setText("修改资料");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        }
        // setCompoundDrawables needs explicit bounds, so the drawable's intrinsic size is used.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_person_audsate.setCompoundDrawables(drawable, null, null,null);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_comfirm:
                btnComfirm();
                break;

            case R.id.btn_titlebar_right:
                btnEdit();
                break;
            case R.id.ll_driver_over_time:
                // Each expiry row opens the picture viewer at the first picture only when a date
                // was entered, relying on the "未输入" placeholder written by dealDataRet.
                if (!tv_driver_over_time_msg.getText().toString().trim().equals("未输入")){
                        browserBigPic(0);
                } else {
                    showToast();
                }
                break;

            case R.id.ll_cyzg_over_time:
                if (!tv_cyzg_over_time_msg.getText().toString().trim().equals("未输入")){
                    browserBigPic(0);
                } else {
                    showToast();
                }
                break;

            case R.id.ll_qzx_over_time:
                if (!tv_qzx_over_time_msg.getText().toString().trim().equals("未输入")){
                    browserBigPic(0);
                } else {
                    showToast();
                }
                break;

            case R.id.ll_xsz_over_time:
                if (!tv_xsz_over_time_msg.getText().toString().trim().equals("未输入")){
                    browserBigPic(0);
                } else {
                    showToast();
                }
                break;

            case R.id.ll_dlysxkz_over_time:
                if (!tv_dlysxkz_over_time_msg.getText().toString().trim().equals("未输入")){
                    browserBigPic(0);
                } else {
                    showToast();
                }
                break;
            // Both vehicle controls open the same editor with the latest large-vehicle bean.
            case R.id.btn_edit_navigation:
                Intent intent2 = new Intent(this, RecordCarInfoActivity.class);
                intent2.putExtra("bean",bigCarInfoBean);
                startActivity(intent2);
                break;

            case R.id.tv_add_car_info:
                Intent intent = new Intent(this, RecordCarInfoActivity.class);
                intent.putExtra("bean",bigCarInfoBean);
                startActivity(intent);
                break;

        }
    }

    /**
     * Shared by all five expiry rows when no date was entered.
     */
    private void showToast() {
        ToastUtil.show("未输入,请先去编辑资料输入对应的到期时间");
    }

    /**
     * 编辑个人资料
     */
    private void btnEdit() {
        // dtp from the LogonBean sets the ApproveActivity type; edit=1 plus the loaded name and
        // phone open it in edit mode.
        LogonBean logonBean = userSessionTelphone.getLogonBean();
        int dtp = logonBean.getDtp();
        startActivityForResult(new Intent(this, ApproveActivity.class).
                putExtra("type", dtp).putExtra("edit",1).putExtra("nickName",nickName).
                putExtra("phoneNumber",phoneNumber), PERSONAL_APPROVE_REQUEST);
    }

    private void btnComfirm() {
        FaceHelper.init(PubParamsApplication.getAppContext());
        LogonBean logonBean = userSessionTelphone.getLogonBean();
        int dtp = logonBean.getDtp();
        // Reads the same keys as updataAuditStatus, so the action matches the label on screen.
        int auditStatus = g.b("aStaKey", Integer.valueOf(-1)).intValue();
        int identityStatus = g.b("IdentityStatusKey", Integer.valueOf(-1)).intValue();

        Log.e("TANGJIAN","onClick driver IdentityStatus:"+identityStatus+" auditStatus: "+auditStatus);
        // A failed or unknown audit status goes straight to ApproveActivity to resubmit.
        if(-2 == auditStatus || -1 == auditStatus || 2==auditStatus){
            startActivityForResult(new Intent(this, ApproveActivity.class).
                    putExtra("type", dtp), PERSONAL_APPROVE_REQUEST);
        }else if(0 == auditStatus){
            // Identity 0 or 3 starts face liveness only when the permissions are already granted;
            // otherwise the request is made and the user has to tap again after granting.
            if(0 == identityStatus){
               if(checkCameraPermission()){
                   FaceHelper.prepare();
                   startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
               }
            }else if(1 == identityStatus){//身份认证中
                // Identity 1 and 2 only show a hint containing the formatted customer-service
                // phone.
                showHint("资料审核中，如需修改资料请拨打客服电话"+AppInfoUtil.formatPhoneNumber(userSession.getCustomerServicePhone())+"进行修改");
            }else if(2 == identityStatus){//身份认证成功
                showHint("您已通过认证，如需重新认证请联系客服"+AppInfoUtil.formatPhoneNumber(userSession.getCustomerServicePhone())+"修改认证状态.");
            }else if(3==identityStatus ){
                if(checkCameraPermission()){
                    FaceHelper.prepare();
                    startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                }
            }
        }else if(1 == auditStatus){
            // Same identity rules as audit status 0, with different wording for identity 1.
            if(0 == identityStatus){
                if(checkCameraPermission()){
                    FaceHelper.prepare();
                    startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
               }
            }else if(1 == identityStatus){//身份认证中
                showHint("身份认证中，如需重新认证请拨打客服电话"+AppInfoUtil.formatPhoneNumber(userSession.getCustomerServicePhone())+"进行修改");
            }else if(2 == identityStatus){//身份认证成功
                showHint("您已通过认证，如需重新认证请联系客服"+AppInfoUtil.formatPhoneNumber(userSession.getCustomerServicePhone())+"修改认证状态.");
            }else if(3==identityStatus ){
                if(checkCameraPermission()){
                    FaceHelper.prepare();
                    startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                }
            }
        }else if(3 == auditStatus){
            // A frozen account only gets a hint; no screen is opened.
            showHint("账号被冻结，请拨打客服电话"+AppInfoUtil.formatPhoneNumber(userSession.getCustomerServicePhone())+"询问详情");
        }
    }

    /**
     * 显示带“联系客服”按钮的提示弹框
     *
     * @param hinit 提示内容
     */
    private void showHint(String hinit) {
        // Two-button dialog whose submit button tries to place a call.
        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示",hinit ,
                "联系客服", "取消");
        confirmDialog.setCancelable(true);
        confirmDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                String carrier = getResources().getString(R.string.str_hotline);
                // 拨号：激活系统的拨号组件
                AppInfoUtil.requestCallPermission("", "", E6ActivityPersonDetail.this, "", "", null);
                if (!EasyPermissions.hasPermissions((Context) E6ActivityPersonDetail.this, "android.permission.CALL_PHONE")) {
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL); // 设置动作
                // The dialled number is the str_hotline resource, not the customer-service number
                // formatted into the message.
                Uri data = Uri.parse("tel:" + carrier); // 设置data
                intent.setData(data);
                startActivity(intent);
            }
        });
        confirmDialog.build();
        confirmDialog.show();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // Only a successful liveness result with validate == 1 changes state: 2 is passed under
         // IdentityStatusKey with no server call, and the label refreshes. The initData run by the
         // following onResume may replace it with the server value.
         if (requestCode == PERSONAL_FACE_LICENSE && resultCode == RESULT_OK) {
            Log.e("TANGJIAN","活体认证检测成功");
            if(data!=null && 1 == data.getIntExtra("validate",-1)){
                g.a("IdentityStatusKey", Integer.valueOf(2));
                //刷新界面,检测通过后设置身份认证状态为2(认证成功)
                updataAuditStatus();
            }
        }

    }

    private boolean checkCameraPermission(){
        // Returns false and asks for the permissions when any of the three is missing; the caller
        // does not retry, so the outcome arrives through the EasyPermissions callbacks.
        if (!EasyPermissions.hasPermissions((Context) this, permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }else{
            return  true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted and
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only confirms the grant; the liveness screen is not opened until the button is tapped
        // again.
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtil.show("可以正常使用拍照功能");
        }
    }

    /**
     * Created on the first permanent denial and reused on later ones.
     */
    private HintDialog dialog2;
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            //判断是否点了不再提醒
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                // A permanent denial can only be lifted in system settings, so a non-cancelable
                // dialog offers to open them; its listeners are set again after show on every
                // denial.
                if(dialog2==null){
                    dialog2 = new HintDialog(E6ActivityPersonDetail.this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setCancelable(false);
                dialog2.show();
                dialog2.setOnSubmitListener(new HintDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitClick() {
                        // Opens the system settings screen through AppSettingsOpener so the
                        // permissions can be granted there.
                        new AppSettingsOpener(E6ActivityPersonDetail.this).open();
                    }
                });
                dialog2.setOnCancelListener(new HintDialog.CancelListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtil.show("未授权使用相机，则无法使用相机功能");
                    }
                });
            } else {
                // A denial without "don't ask again" only shows a toast; the next tap on the
                // confirm button asks again.
                ToastUtil.show("未授权使用相机，则无法使用相机功能");
            }
        }
    }
}
