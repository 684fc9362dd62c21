/*
 * Shows the signed-in user's profile screen with personal details, main routes and trailer car
 * data, plus a status badge and an action button for data review and identity checks. onResume
 * calls getData, which asks the presenter for the INFO and CAR_INFO responses; onSuccess and
 * onFailure route each response by its type tag. dealDataRet caches the audit status and identity
 * status in Hawk under "aStaKey" and "IdentityStatusKey". updataAuditStatus, initShowBtn and
 * onClick all read those cached values, so the button's text, visibility and action stay in step.
 * The button leads to the approval screen, the face liveness screen or a customer-service hint
 * dialog, and onActivityResult refreshes the screen from what those screens return.
 */
package com.calvomex.gps.person;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bdface.BDFaceUtil;
import com.calvomex.gps.bdface.FaceLivenessExpActivity;
import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CheDuiPersonInfoBean;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.drivercommunity.ViewPagerActivity;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.recordcarinfo.RecordCarInfoActivity;
import com.calvomex.gps.person.wallet.personinfo.PersonInfoPresenter;
import com.calvomex.gps.util.CarInfoUtils;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ScreenUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CycleViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener and as the EasyPermissions callback target, so camera and phone
 * permission results come back to onPermissionsGranted and onPermissionsDenied.
 */
public class E6ActivityCheduiDetail extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * INFO and CAR_INFO are the type tags passed to the presenter and echoed back to onSuccess and
     * onFailure. They must stay distinct, or one response would be cast to the other's bean class.
     */
    private static final int INFO = 0;
    private static final int CAR_INFO = 1;
    /**
     * Request code for ApproveActivity. A RESULT_OK under this code makes onActivityResult reload
     * both responses.
     */
    private static final int PERSONAL_APPROVE_REQUEST = 1004;
    /**
     * Auto-scroll is started in onResume and stopped in onPause. initAllViews sizes the pager to
     * half the screen width.
     */
    @BindView(R.id.viewpager_pic)
    CycleViewPager viewPager_pic;
    /**
     * Bitmaps in this list are released through ImageUtil.clearBitmap in onDestroy.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Image URLs handed to ViewPagerActivity by browserBigPic.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private ArrayList<Map<String, CityBean>> cityList = new ArrayList<>();
    /**
     * Registered in initAllViews and unregistered in onDestroy. The two calls must stay paired.
     */
    private MyBroadcast receiver;
    private Map<String, Object> params;
    private Unbinder unbinder;

    @BindView(R.id.tv_person_detail_username)
    TextView mTvUsername;
    @BindView(R.id.btn_comfirm)
    Button mBtnModifiedData;
    @BindView(R.id.tv_person_detail_phone)
    TextView tv_person_detail_phone;
    @BindView(R.id.tv_person_detail_car_weight)
    TextView tv_person_detail_car_weight;

    @BindView(R.id.tv_main_car_length)
    TextView tv_main_car_length;
    @BindView(R.id.tv_main_cartype)
    TextView tv_main_cartype;
    @BindView(R.id.tv_main_line)
    TextView tv_main_line;


    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;

    @BindView(R.id.tv_corp_address)
    TextView tv_corp_address;

    @BindView(R.id.tv_person_audsate)
    TextView tv_person_audsate;
    /**
     * Last icon chosen by updataAuditStatus. It persists across calls, so a status that matches no
     * branch reapplies the previous icon.
     */
    private Drawable drawable1;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate;
    /**
     * Set by the CAR_INFO response and sent as the "bean" extra to RecordCarInfoActivity. It is
     * still null if the user taps before that response arrives.
     */
    private BigCarInfoBean bigCarInfoBean;
    @BindView(R.id.btn_edit_navigation)
    Button btn_edit_navigation;
    /**
     * Created in initPresenter and detached in onDestroy. getData needs it to exist already.
     */
    private PersonInfoPresenter personInfoPresenter;
    /**
     * Latest INFO response. btnEdit reads the name and phone from it.
     */
    private CheDuiPersonInfoBean cheDuiPersonInfoBean;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.getInstance().release();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        ImageUtil.clearBitmap(bitmapList);
        personInfoPresenter.detachView();
    }

    /**
     * EventBus calls this on the main thread for every posted String. Only the profile-detail
     * action triggers a reload; all other strings are ignored.
     */
    public void onEventMainThread(String action) {
        if ("com.calvomex.gps.CHEDUI_DETAIL".equals(action)) {
            getData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel's auto-scroll while the screen is hidden. onResume restarts it.
        viewPager_pic.stop();
    }

    /**
     * Preferences scoped to the stored phone number. Their login bean supplies getDtp, which is
     * passed as the "type" extra to ApproveActivity.
     */
    private UserSharedPreferences uspf_telphone;

    @Override
    public void onResume() {
        super.onResume();
        // Recreates uspf if it was lost, so later preference reads have an instance.
        if (uspf == null) uspf = new UserSharedPreferences(this);
        viewPager_pic.start();
        // Fetches on every resume, so returning from the edit, approval or car screens shows fresh
        // data.
        getData();
    }

    public void init() {

    }

    /**
     * Camera and storage permissions needed before the face liveness screen opens.
     * checkCameraPermission checks the same array, and so does the permanent-denial test in
     * onPermissionsDenied.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_PERMISSIONS = 1005;
    private static final int REQUEST_CALL_PERMISSIONS = 1006;
    private UserSharedPreferences uspf;

    @Override
    public int getContentViewId() {
        return R.layout.e6_activity_chedui_detail;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Initializes the face SDK when the screen is built. onClick initializes it again just
        // before starting a liveness check.
        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
        mBtnModifiedData.setOnClickListener(this);
        // The button starts disabled with placeholder text. dealDataRet enables it only after an
        // INFO response with data, and updataAuditStatus replaces the text.
        mBtnModifiedData.setText("认证");
        mBtnModifiedData.setEnabled(false);
        uspf = new UserSharedPreferences(this);
        // Built from the phone number held in uspf, so uspf has to be created on the previous line
        // first.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());

        //动态设置ViewPager的宽高
        int width = HdcUtil.getWidthPixels(this);
        // Keeps a 2:1 aspect ratio. For example, a 1080 px wide screen gives a 1080 × 540
        // carousel.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width, (int) (width * 0.5));
        viewPager_pic.setLayoutParams(parm);
        //注册广播
        IntentFilter mIntentFilter = new IntentFilter();
        // When this broadcast arrives, the receiver redraws the badge and button from the cached
        // Hawk values without a network call.
        mIntentFilter.addAction("com.calvomex.gps.audsChanged");
        receiver = new MyBroadcast();
        receiver.setBroadReceiver((Context context, Intent intent) -> {
            String action = intent.getAction();
            if ("com.calvomex.gps.audsChanged".equals(action)) {
                updataAuditStatus();
            }
        });
        registerReceiver(receiver, mIntentFilter);

        // Needed for onEventMainThread to receive posted actions. It is balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        tv_operate.setTextColor(getResources().getColor(R.color.black));
        ((TextView) findViewById(R.id.tv_tag)).setText("我的资料");
        // Draws the badge from values cached by an earlier visit before the network answers. With
        // nothing cached, both values default to -1, which shows the data-error state.
        updataAuditStatus();

        tv_operate.setVisibility(View.VISIBLE);
        // This "edit" label is shown in the title bar. Its click goes to btnEdit.
        tv_operate.setText(getString(R.string.edit));

    }

    @Override
    public void setListeners() {
        // The main button's listener is set in initAllViews, so only these three views are wired
        // here.
        tv_operate.setOnClickListener(this::onClick);
        btn_edit_navigation.setOnClickListener(this::onClick);
        tv_add_car_info.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void getData() {

        // The loading indicator comes first. The two requests are independent, so their responses
        // reach onSuccess in whatever order they arrive, and no handler depends on the other one
        // having run.
        showLoading();
        //获取RequesrParams
        personInfoPresenter.initParams();
        // 获取个人信息
        personInfoPresenter.getData(INFO);
        //获取大挂车信息
        personInfoPresenter.getCarInfo(CAR_INFO);


    }

    @Override
    protected void initPresenter() {
        personInfoPresenter = new PersonInfoPresenter();
        personInfoPresenter.attachView(this);
    }

    @Override
    public void onSuccess(Object o, int type) {
        super.onSuccess(o, type);

        switch (type) {
            case INFO:
                cheDuiPersonInfoBean = (CheDuiPersonInfoBean) o;
                dealDataRet(cheDuiPersonInfoBean);
                break;
            case CAR_INFO:
                bigCarInfoBean = (BigCarInfoBean) o;
                // When getVs() is 0, the empty placeholder is shown and the edit button hidden.
                // Otherwise each field gets its unit suffix, for example getOvlgh() of 12.5
                // becomes "12.5m" and getSfnbr() of 6 becomes "6轴".
                if (bigCarInfoBean.getVs() == 0) {
                    no_car_info.setVisibility(View.VISIBLE);
                    ll_car_navi_info.setVisibility(View.GONE);
                    btn_edit_navigation.setVisibility(View.GONE);
                } else {
                    btn_edit_navigation.setVisibility(View.VISIBLE);
                    no_car_info.setVisibility(View.GONE);
                    ll_car_navi_info.setVisibility(View.VISIBLE);
                    tv_car_length.setText(bigCarInfoBean.getDa().getOvlgh() + "m");
                    tv_car_height.setText(bigCarInfoBean.getDa().getOlhgt() + "m");
                    tv_car_width.setText(bigCarInfoBean.getDa().getOvlwth() + "m");
                    tv_car_axle.setText(bigCarInfoBean.getDa().getSfnbr() + "轴");
                    // The numeric code is turned into a String by appending "" because the
                    // CarInfoUtils lookup takes a String key.
                    tv_car_class.setText(CarInfoUtils.getCarTypeName(bigCarInfoBean.getDa().getVatp() + "").getVehicleSizeName());
                    tv_car_total_weight.setText(bigCarInfoBean.getDa().getTlwgt() + "吨");
                    tv_car_approved_weight.setText(bigCarInfoBean.getDa().getApld() + "吨");
                    tv_oil_consumption.setText(bigCarInfoBean.getDa().getOvolgh() + "L");
                    tv_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                    tv_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                    tv_battery_class.setText(CarInfoUtils.getBatteryTypeName(bigCarInfoBean.getDa().getPtpe() + "").getBatteryTypeName());
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        switch (type) {
            case INFO:
                sv_content.setVisibility(View.GONE);
                break;
            case CAR_INFO:
                ToastUtils.show("请重新获取数据");
                break;

        }

    }

    @Override
    public void onOutTime(int type, String auth) {
        super.onOutTime(type, auth);
        // Shows the shared invalid-session dialog with the argument "4".
        InvaliDailog.getInvaliDailog().show(this, "4");
    }

    @BindView(R.id.sv_content)
    ScrollView sv_content;
    private List<CheDuiPersonInfoBean.DaBean.LinesBean> lines;
    private CheDuiPersonInfoBean.DaBean.LinesBean linesBean;

    @SuppressLint("SetTextI18n")
    public void dealDataRet(CheDuiPersonInfoBean cheDuiBean) {
        if (cheDuiBean == null || cheDuiBean.getDa() == null) {
            showToast(cheDuiBean.getM());
            return;
        }
        mBtnModifiedData.setEnabled(true);
        mTvUsername.setText(cheDuiBean.getDa().getDNa());
        tv_person_detail_phone.setText(cheDuiBean.getDa().getPh() + "");
        // getASta() must hold a numeric string here, because Integer.valueOf throws on anything
        // else.
        int auditStatus = Integer.valueOf(cheDuiBean.getDa().getASta()); //获取审核状态

        // Stored so that updataAuditStatus, initShowBtn and onClick, which take no arguments, can
        // read the latest audit status.
        Hawk.put("aStaKey", auditStatus);
        // An empty identity status or the literal text "null" becomes -1. Otherwise the text is
        // parsed, so "3" becomes 3.
        int IdentityStatus = (TextUtils.isEmpty(cheDuiBean.getDa().getIdentityStatus()) || cheDuiBean.getDa().getIdentityStatus().equals("null")) ? -1 : Integer.valueOf(cheDuiBean.getDa().getIdentityStatus());
        Hawk.put("IdentityStatusKey", IdentityStatus);
        String IdentityStatusStr = "";
        if (!TextUtils.isEmpty(cheDuiBean.getDa().getIdentityStatusStr())) {
            IdentityStatusStr = cheDuiBean.getDa().getIdentityStatusStr();
        }
        Hawk.put("IdentityStatusStrKey", IdentityStatusStr);
        Log.e("PersonDetail", "getString manager IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
        // Must run after the Hawk writes above, since it reads the freshly stored values.
        initShowBtn();
        tv_corp_name.setText(cheDuiBean.getDa().getCorpNa());
        tv_corp_address.setText(cheDuiBean.getDa().getCorpAddr());
        tv_main_car_length.setText(cheDuiBean.getDa().getVLnName());
        tv_main_cartype.setText(cheDuiBean.getDa().getVTpName());
        tv_main_car_length.setVisibility(StringUtils.isNull(cheDuiBean.getDa().getVLnName()) ? View.GONE : View.VISIBLE);
        tv_main_cartype.setVisibility(StringUtils.isNull(cheDuiBean.getDa().getVTpName()) ? View.GONE : View.VISIBLE);
        // Measures the car-length text with no size limit to get its natural width, then adds 46dp
        // of padding. For example, on a 1080 px screen at density 3, a 420 px text plus 138 px
        // gives 558, which is at least 540, so the row stacks vertically.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv_main_car_length.measure(spec, spec);
        int width = tv_main_car_length.getMeasuredWidth();
        int measuredWidthTicketNum = width + HdcUtil.dp2px(this, 46);
        if (measuredWidthTicketNum >= ScreenUtil.getScreenWidth(this) * 1 / 2) {
            ll_car_info.setOrientation(LinearLayout.VERTICAL);
        } else {
            ll_car_info.setOrientation(LinearLayout.HORIZONTAL);
        }
        StringBuilder linesStr = new StringBuilder();
        if (lines != null) {
            lines.clear();
        }
        // The route list is assumed to be non-null, because size() is called on it directly below.
        lines = cheDuiBean.getDa().getLines();
        if (lines.size() > 0) {
            // Each route adds its start city and its end city, skipping names already in the text.
            // Routes A→B and B→C give "A  |  B  |  C". The check is a substring match, so a name
            // that appears inside one already added is also skipped. If the last end city is
            // skipped, the text keeps the separator from an earlier append.
            for (int i = 0; i < lines.size(); i++) {
                linesBean = lines.get(i);
                if (!TextUtils.isEmpty(linesBean.getFCty())) {
                    if (!linesStr.toString().contains(linesBean.getFCty())) {
                        linesStr.append(linesBean.getFCty());
                        linesStr.append("  |  ");
                    }
                }
                if (!TextUtils.isEmpty(linesBean.getTCty())) {
                    if (!linesStr.toString().contains(linesBean.getTCty())) {
                        linesStr.append(linesBean.getTCty());
                        if (i < lines.size() - 1) {
                            linesStr.append("  |  ");
                        }
                    }
                }
            }
        }
        tv_main_line.setText(linesStr.toString());
        sv_content.setVisibility(View.VISIBLE);
        // Runs after the Hawk writes, so the badge reflects this response rather than the values
        // cached earlier.
        updataAuditStatus();

    }

    private void browserBigPic(int pos) {
        // Opens the full-screen viewer at index pos over the imgs list. The false flag is passed
        // through unchanged.
        ViewPagerActivity.start(this, pos, imgs, false);

    }

    @BindView(R.id.tv_add_car_info)
    TextView tv_add_car_info;
    @BindView(R.id.tv_car_length)
    TextView tv_car_length;
    @BindView(R.id.tv_car_height)
    TextView tv_car_height;
    @BindView(R.id.tv_car_width)
    TextView tv_car_width;
    @BindView(R.id.tv_car_axle)
    TextView tv_car_axle;
    @BindView(R.id.tv_car_class)
    TextView tv_car_class;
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
    @BindView(R.id.no_car_info)
    RelativeLayout no_car_info;
    @BindView(R.id.ll_car_navi_info)
    LinearLayout ll_car_navi_info;
    @BindView(R.id.ll_car_info)
    LinearLayout ll_car_info;


    /*
     * @Description 更新审核状态
     */
    public void updataAuditStatus() {

        // Maps the cached statuses onto the badge text, background, icon and button text. Audit
        // -2, -1 or 2 means data error; 0 means under review, with button text set by identity
        // status; 1 means the identity status decides everything; 3 means frozen. Any other audit
        // value leaves the views as they were.
        int auditStatus = Hawk.get("aStaKey", -1);

        int IdentityStatus = Hawk.get("IdentityStatusKey", -1);
        Log.e("PersonDetail", "updataAuditStatus manager IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
        if ((-2 == auditStatus) || (-1 == auditStatus) || (2 == auditStatus)) {//资料有误，重新审核
            tv_person_audsate.setText("资料有误");
            mBtnModifiedData.setText("重新审核");
            drawable1 = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        } else if (0 == auditStatus) {//资料审核中
            tv_person_audsate.setText("资料审核中");
            drawable1 = getResources().getDrawable(R.mipmap.icon_time);
            tv_person_audsate.setBackgroundResource(R.drawable.bg_sub_button_checked);
            // While under review, an identity status outside 0 to 3, such as the default -1,
            // leaves the button text unchanged.
            if ((0 == IdentityStatus) || (3 == IdentityStatus)) {
                mBtnModifiedData.setText("身份认证");
            } else if ((1 == IdentityStatus) || (2 == IdentityStatus)) {
                mBtnModifiedData.setText("修改资料");
            }
        } else if (1 == auditStatus) {//资料审核完毕
            if (0 == IdentityStatus) {
                tv_person_audsate.setText("身份未认证");
                mBtnModifiedData.setText("身份认证");
                drawable1 = getResources().getDrawable(R.drawable.ic_icon_exclamation_mark);
                tv_person_audsate.setBackgroundResource(R.drawable.yellow_bg_shape);
            } else if ((1 == IdentityStatus) || (2 == IdentityStatus)) {
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
                drawable1 = getResources().getDrawable(R.drawable.ic_icon_right);
                tv_person_audsate.setBackgroundResource(R.drawable.green_bg_shape);
            } else if (3 == IdentityStatus) {
                tv_person_audsate.setText("身份认证失败");
                mBtnModifiedData.setText("重新认证");
                drawable1 = getResources().getDrawable(R.mipmap.error);
                tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
            }
        } else if (3 == auditStatus) {//账号被冻结
            tv_person_audsate.setText("账号被冻结");
            mBtnModifiedData.setText("修改资料");
            drawable1 = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // intrinsic size first. If no branch has ever assigned drawable1, the exception is caught
        // and printed, and the icon is left unchanged.
        try {
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            tv_person_audsate.setCompoundDrawables(drawable1, null, null, null);//左
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    private void initShowBtn() {
        // Changes visibility only for identity status 0 or 3 while the audit status is 0 or 1. In
        // those cases the button shows only when getBdAIEnable() is true, because that is when a
        // liveness check can be launched. Every other combination keeps the button's current
        // visibility.
        int auditStatus = Hawk.get("aStaKey", -1);
        int IdentityStatus = Hawk.get("IdentityStatusKey", -1);
        if (0 == auditStatus) {//资料审核中
            if (0 == IdentityStatus) {
                mBtnModifiedData.setVisibility(HdcUtilss.INSTANCE.getBdAIEnable() ? View.VISIBLE : View.GONE);
            } else if (3 == IdentityStatus) {
                mBtnModifiedData.setVisibility(HdcUtilss.INSTANCE.getBdAIEnable() ? View.VISIBLE : View.GONE);
            }
        } else if (1 == auditStatus) {//资料审核完毕
            if (0 == IdentityStatus) {
                mBtnModifiedData.setVisibility(HdcUtilss.INSTANCE.getBdAIEnable() ? View.VISIBLE : View.GONE);
            } else if (3 == IdentityStatus) {
                mBtnModifiedData.setVisibility(HdcUtilss.INSTANCE.getBdAIEnable() ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                if (!NetworkUtil.isNetworkOk()) {
                    ToastUtils.show("请检查网络后重试");
                    return;
                }
                BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
                int dtp;
                // The login type from the phone-scoped preferences is forwarded as the "type"
                // extra.
                dtp = uspf_telphone.getLogonBean().getDtp();
                //获取审核状态
                int auditStatus = Hawk.get("aStaKey", -1);
                int IdentityStatus = Hawk.get("IdentityStatusKey", -1);
                Log.e("PersonDetail", "onClick driver IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
                // Uses the same status mapping as updataAuditStatus, so what the button does
                // matches what its text says.
                if ((-2 == auditStatus) || (-1 == auditStatus) || (2 == auditStatus)) {//资料有误，重新审核
                    startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp), PERSONAL_APPROVE_REQUEST);
                } else if (0 == auditStatus) {//资料审核中
                    if (0 == IdentityStatus) {
                        if (HdcUtilss.INSTANCE.getBdAIEnable()) {
                            // If permissions are missing, checkCameraPermission requests them and
                            // returns false. Nothing relaunches the check after a grant, so the
                            // user has to tap again.
                            if (checkCameraPermission()) {//若相机权限授权
                                BDFaceUtil.setFaceConfig();
                                // The "from" extra is passed to the liveness screen. Its result
                                // comes back under PERSONAL_FACE_LICENSE.
                                startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                            }
                        }
                    } else if (1 == IdentityStatus) {
                        showHint("资料审核中，如需修改资料请拨打客服电话进行修改");
                    } else if (2 == IdentityStatus) {
                        showHint("您已通过认证，如需重新认证请联系客服修改认证状态.");
                    } else if (3 == IdentityStatus) {
                        if (HdcUtilss.INSTANCE.getBdAIEnable()) {
                            if (checkCameraPermission()) {//若相机权限授权
                                BDFaceUtil.setFaceConfig();
                                startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                            }
                        }
                    } else {
                        ToastUtils.show("状态码异常，请联系客服");
                    }
                } else if (1 == auditStatus) {//资料审核完毕
                    if (0 == IdentityStatus) {
                        if (HdcUtilss.INSTANCE.getBdAIEnable()) {
                            if (checkCameraPermission()) {//若相机权限授权
                                BDFaceUtil.setFaceConfig();
                                startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                            }
                        }
                    } else if (1 == IdentityStatus) {
                        showHint("身份认证中，如需重新认证请拨打客服电话进行修改");
                    } else if (2 == IdentityStatus) {
                        showHint("您已通过认证，如需重新认证请联系客服修改认证状态.");
                    } else if (3 == IdentityStatus) {
                        if (HdcUtilss.INSTANCE.getBdAIEnable()) {
                            if (checkCameraPermission()) {//若相机权限授权
                                BDFaceUtil.setFaceConfig();
                                startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                            }
                        }
                    } else {
                        ToastUtils.show("状态码异常，请联系客服");
                    }
                } else if (3 == auditStatus) {//账号被冻结
                    showHint("账号被冻结，请拨打客服电话询问详情");
                }


                break;
            case R.id.btn_edit_navigation:
                // The car-edit button and the add-car link open the same screen with the current
                // bean. The bean is null if CAR_INFO has not arrived yet.
                Intent intent = new Intent(this, RecordCarInfoActivity.class);
                intent.putExtra("bean", bigCarInfoBean);
                startActivity(intent);
                break;
            case R.id.tv_add_car_info:
                Intent intent1 = new Intent(this, RecordCarInfoActivity.class);
                intent1.putExtra("bean", bigCarInfoBean);
                startActivity(intent1);
                break;
            case R.id.tv_operate_2:
                // The title-bar edit action needs a network connection, the same check the main
                // button makes.
                if (!NetworkUtil.isNetworkOk()) {
                    ToastUtils.show("请检查网络后重试");
                    return;
                }
                btnEdit();
                break;
        }

    }
    /**
     * Request code for the face liveness screen, checked in onActivityResult.
     */
    private static final int PERSONAL_FACE_LICENSE = 1003;//活体检测请求码

    /**
     * Opens ApproveActivity in edit mode with the current name and phone. It does nothing until
     * cheDuiPersonInfoBean has been loaded by the INFO response.
     */
    private void btnEdit() {
        if (cheDuiPersonInfoBean == null || cheDuiPersonInfoBean.getDa() == null) {
            return;
        }
        // The "edit" extra set to 1 separates this launch from the re-approval launch in onClick,
        // which does not send it.
        int dtp = uspf_telphone.getLogonBean().getDtp();
        startActivityForResult(new Intent(this, ApproveActivity.class)
                .putExtra("type", dtp)
                .putExtra("edit",1)
                .putExtra("nickName",cheDuiPersonInfoBean.getDa().getDNa())
                .putExtra("phoneNumber",cheDuiPersonInfoBean.getDa().getPh())

                , PERSONAL_APPROVE_REQUEST);

    }

    private void showHint(String hint) {
        AlertDialogBuilder builder;
        // With phone support enabled, the dialog offers a contact button and a cancel button.
        // Otherwise it shows only a single acknowledge button.
        if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
            builder = new AlertDialogBuilder(this, "提示", hint, getResources().getString(R.string.contact_customer_service), "取消");
        } else {
            builder = new AlertDialogBuilder(this, "提示", hint, getResources().getString(R.string.wzdl), "");
        }
        builder.setCancleAble(true);
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                    // ACTION_CALL dials without user confirmation, so CALL_PHONE must be granted
                    // first. If it is missing, permission is requested and the user has to tap
                    // again to call.
                    if (!EasyPermissions.hasPermissions(E6ActivityCheduiDetail.this, Manifest.permission.CALL_PHONE)) {
                        EasyPermissions.requestPermissions(E6ActivityCheduiDetail.this, "拨打电话需要以下权限！", REQUEST_CALL_PERMISSIONS, Manifest.permission.CALL_PHONE);
                        return;
                    }
                    String number = getResources().getString(R.string.str_hotline);
                    HdcUtil.callHistory("", "", E6ActivityCheduiDetail.this, "", "", null);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        });
        builder.show();
        // Called after show, on the dialog that is already displayed.
        builder.dissmissCallphoneTv();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A validate value of 1 marks identity status 2 in Hawk and redraws at once. onResume then
        // runs getData, and the INFO response overwrites this with the server's value.
        if (requestCode == PERSONAL_FACE_LICENSE && resultCode == RESULT_OK) {
            Log.e("PersonDetail", "活体认证检测成功");
            if (data != null) {
                int validate = data.getIntExtra("validate", -1);
                if (1 == validate) {
                    Hawk.put("IdentityStatusKey", 2);
                    updataAuditStatus();
                }
            }
        } else if (requestCode == PERSONAL_APPROVE_REQUEST && resultCode == RESULT_OK) {
            /**个人情况审批*/
            getData();
        }
    }

    /**
     * @description 相机权限设置
     */
    private boolean checkCameraPermission() {
        // Returns true only when every permission in the array is already granted. Otherwise it
        // requests all of them and returns false.
        if (!EasyPermissions.hasPermissions(this, permissions)) {//检查是否有相关权限
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }

    // 下面是EasyPermission的权限处理
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request gives feedback. A granted CALL_PHONE request does nothing until
        // the user taps again.
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    private CommonAlertDialog dialog2;

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // If any camera or storage permission was permanently denied, a dialog offers the
            // system settings screen. The dialog is created once and reused, and its listeners are
            // set again on every denial.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                if (dialog2 == null) {
                    dialog2 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setCancleAble(false);
                dialog2.show();
                dialog2.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(E6ActivityCheduiDetail.this);
                        util.toPermession();
                    }
                });
                dialog2.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtils.show("未授权使用相机，则无法使用相机功能");
                    }
                });
            } else {
                ToastUtils.show("未授权使用相机，则无法使用相机功能");
            }
        }
    }

}
