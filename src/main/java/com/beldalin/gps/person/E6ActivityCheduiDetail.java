/*
 * Shows the user's profile screen: personal and company details, preferred vehicle length and
 * type, route cities, an audit-status badge and a truck navigation profile. Each initData call
 * sends two separate POSTs. dealDataRet parses the JSON reply of one into the text fields and two
 * status codes. The BigCarInfoBean reply of the other fills the truck section. The status codes go
 * to g.a under aStaKey and IdentityStatusKey. updataAuditStatus reads them back through g.b to
 * pick the badge and button label, and onClick reads them to decide what the main button opens.
 */
package com.beldalin.gps.person;

import android.app.Dialog;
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
import com.beldalin.gps.bean.CityBean;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.drivercommunity.ViewPagerActivity;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.mvp.recordcarinfo.RecordCarInfoActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.CarDictUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.ScreenUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.view.CycleViewPager;
import com.f.a.g;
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

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * 我的资料
 */
public class E6ActivityCheduiDetail extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Holds the vehicle length and type labels. dealDataRet switches its orientation after
     * measuring the length label.
     */
    @BindView(R.id.ll_car_info)
    LinearLayout ll_car_info;
    @BindView(R.id.tv_person_detail_username)
    TextView mTvUsername;
    @BindView(R.id.tv_person_detail_car_weight)
    TextView tv_person_detail_car_weight;
    @BindView(R.id.tv_person_detail_phone)
    TextView tv_person_detail_phone;
    @BindView(R.id.tv_corp_name)
    TextView tv_corp_name;
    @BindView(R.id.tv_corp_address)
    TextView tv_corp_address;
    @BindView(R.id.tv_main_car_length)
    TextView tv_main_car_length;
    @BindView(R.id.tv_main_cartype)
    TextView tv_main_cartype;
    @BindView(R.id.tv_main_line)
    TextView tv_main_line;
    /**
     * Audit badge. Its text, background and left icon are set only by updataAuditStatus.
     */
    @BindView(R.id.tv_person_audsate)
    TextView tv_person_audsate;
    @BindView(R.id.viewpager_pic)
    CycleViewPager viewPager_pic;
    /**
     * Starts disabled in init and is enabled only when dealDataRet gets a reply whose "s" is "1".
     */
    @BindView(R.id.btn_comfirm)
    Button mBtnModifiedData; //认证按钮

    @BindView(R.id.btn_titlebar_right)
    Button btn_titlebar_right;
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    /**
     * Filled from the "da" object in dealDataRet. btnEdit later passes dNa and phoneNum to
     * ApproveActivity.
     */
    private String dNa, corpNa, corpAddr, vTp, vTpName, vLn, vLnName, runlines, runlinesName, phoneNum, cid, cname;
    /**
     * Handed to BitmapUtil.recycle in onDestroy.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Because this is a field, a call of updataAuditStatus that matches no branch reapplies the
     * icon chosen by the previous call.
     */
    private Drawable drawable1;
    /**
     * Session opened for the last-used phone number. It supplies the LogonBean whose getDtp value
     * is passed as the "type" extra.
     */
    private UserSession uspf_telphone;
    private AppBroadcastReceiver receiver;
    /**
     * Built once when the activity is constructed, so the base URL is fixed for the life of this
     * screen.
     */
    private String urlPrex = AppConfig.getBaseUrl() + "/AppV48/GetCaptainData";
    /**
     * List of image addresses handed to ViewPagerActivity by browserBigPic.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Receives one map per route entry, keyed "fromcity" and "tocity", each time dealDataRet
     * parses a successful reply.
     */
    private ArrayList<Map<String, CityBean>> cityList = new ArrayList<>();
    /**
     * Loading dialog created in init. initData calls show on it, so init must run before the first
     * initData.
     */
    private Dialog dialog;
    /**
     * Session used here for the customer-service number shown in hint dialogs.
     */
    private UserSession uspf;

    //照相权限
    private String permissions[] = new String[]{CAMERA,
            READ_EXTERNAL_STORAGE,
            WRITE_EXTERNAL_STORAGE};
    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Created on the first permanent denial and then reused, so later denials only show it again.
     */
    private com.beldalin.gps.etms.dialog.PromptDialog dialog2;

    /**
     * The two request codes separate the liveness result from the profile-form result in
     * onActivityResult.
     */
    private static final int PERSONAL_FACE_LICENSE = 1003; //活体检测的requestCode码
    private static final int PERSONAL_APPROVE_REQUEST = 1004; //常规认证界面跳转的requestCode码

    /**
     * Tags the EasyPermissions request so the granted and denied callbacks ignore other request
     * codes.
     */
    private static final int REQUEST_PERMISSIONS = 1005;
    /**
     * Rebuilt on every initData call for the truck-profile request.
     */
    private Map<String, Object> params;
    @BindView(R.id.tv_car_height)
    TextView tv_car_height;
    @BindView(R.id.tv_car_width)
    TextView tv_car_width;
    @BindView(R.id.tv_car_length)
    TextView tv_car_length;
    @BindView(R.id.tv_car_axle)
    TextView tv_car_axle;
    @BindView(R.id.tv_car_class)
    TextView tv_car_class;
    @BindView(R.id.tv_car_total_weight)
    TextView tv_car_total_weight;
    @BindView(R.id.tv_oil_consumption)
    TextView tv_oil_consumption;
    @BindView(R.id.tv_emission_standard)
    TextView tv_emission_standard;
    @BindView(R.id.tv_license_plate_color)
    TextView tv_license_plate_color;
    @BindView(R.id.tv_battery_class)
    TextView tv_battery_class;
    @BindView(R.id.tv_car_approved_weight)
    TextView tv_car_approved_weight;
    @BindView(R.id.btn_edit_navigation)
    Button btn_edit_navigation;
    @BindView(R.id.no_car_info)
    RelativeLayout no_car_info;
    @BindView(R.id.ll_car_navi_info)
    LinearLayout ll_car_navi_info;
    @BindView(R.id.tv_add_car_info)
    TextView tv_add_car_info;

    /**
     * Stays null until a truck-profile reply with s equal to 1 arrives. It is then passed as the
     * "bean" extra to RecordCarInfoActivity.
     */
    private BigCarInfoBean bigCarInfoBean;

    /**
     * Order matters here. setContentView must come before ButterKnife.bind so the bound views
     * exist. init must come before initData because initData uses the loading dialog and the
     * listeners set in init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e6_activity_chedui_detail);
        StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        FaceHelper.init(PubParamsApplication.getAppContext());
        ActivityStack.getInstance().addActivity(this);
        com.h.a.b_2.c(this);
        init();
        initData();
    }

    /**
     * Undoes the registrations made in init and onCreate: the face SDK, the view bindings, the
     * EventBus subscription, the broadcast receiver and the activity-stack entry.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        DialogUtil.dismiss(dialog);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        BitmapUtil.recycle(bitmapList);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * EventBus calls this on the main thread for every String event posted while the activity is
     * registered. Only the CHEDUI_DETAIL action triggers a reload.
     */
    public void onEventMainThread(String action) {
        if ("com.beldalin.gps.CHEDUI_DETAIL".equals(action)) {
            initData();
        }
    }

    /**
     * Stops the picture pager's auto-scroll while the screen is hidden. onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        com.h.a.b_2.b("E6ActivityCheduiDetail");
        com.h.a.b_2.a(this);
        viewPager_pic.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.h.a.b_2.a("E6ActivityCheduiDetail");
        com.h.a.b_2.b(this);
        // Recreates the session if it is missing, because the hint dialogs read the service number
        // from it.
        if (uspf == null) {
            uspf = new UserSession(this);
        }
        viewPager_pic.startAutoScroll();
        // Reloads on every return to the screen, so changes made in ApproveActivity or
        // RecordCarInfoActivity appear here without waiting for a result.
        initData();
    }


    /**
     * 页面中各个控件初始化
     */
    public void init() {
        mBtnModifiedData.setOnClickListener(this);
        mBtnModifiedData.setText("认证");
        // Stays disabled until dealDataRet has a successful reply, so onClick never sees status
        // codes before the first load.
        mBtnModifiedData.setEnabled(false);
        uspf = new UserSession(this);
        String lastTel = uspf.getLastTel();
        // The second session depends on the phone number read from the first one, so these two
        // lines must stay in this order.
        uspf_telphone = new UserSession(this, lastTel);

        int width = AppInfoUtil.getScreenWidth(this);
        // Pager height is half the screen width. For example, 1080 px wide gives 1080 × 0.5 = 540
        // px high.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (width * 0.5));
        this.viewPager_pic.setLayoutParams(params);


        //注册资料变动广播
        IntentFilter filer = new IntentFilter();
        filer.addAction("com.beldalin.gps.audsChanged");
        receiver = new AppBroadcastReceiver();
        // The audsChanged broadcast only redraws the badge from the stored codes. It does not send
        // a network request.
        receiver.setOnReceiveListener((context, intent) -> {
            if ("com.beldalin.gps.audsChanged".equals(intent.getAction())) {
                updataAuditStatus();
            }
        });
        registerReceiver(receiver, filer);

        // Registering here lets onEventMainThread reload data when "com.beldalin.gps.CHEDUI_DETAIL"
        // is posted. onDestroy must unregister this and the receiver.
        EventBus.getDefault().register(this);

        // The back arrow only finishes the activity. onDestroy then does the cleanup.
        this.findViewById(R.id.linear_back).setOnClickListener(v -> {
            this.finish();
        });
        ((TextView) this.findViewById(R.id.tv_center)).setText("我的资料");

        // Draws the badge from whatever codes g.b returns before any reply arrives. If it returns
        // the -1 fallback, this takes the "data incorrect" branch.
        updataAuditStatus();
        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText(getString(R.string.edit));
        btn_titlebar_right.setOnClickListener(this);
        // Created once and shared by both requests in initData and by their callbacks.
        dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), false);

        btn_edit_navigation.setOnClickListener(this);
        tv_add_car_info.setOnClickListener(this);
    }

    /**
     * 页面初始化中调用的服务端调用
     * 调用队长资料服务获取数据
     */
    public void initData() {
        // Two requests run independently of each other. The profile callbacks dismiss the loading
        // dialog on success and failure. The truck callbacks dismiss it only in onError.
        dialog.show();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(urlPrex, CommonParams.getParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.print("cardata--->>>", t);
                // dealDataRet catches its own exceptions, so the dismiss on the next line still
                // runs when parsing fails.
                dealDataRet(t);
                DialogUtil.dismiss(dialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismiss(dialog);
                // On a network failure the whole content area is hidden. A later successful parse
                // makes it visible again.
                sv_content.setVisibility(View.GONE);
            }
        });

        params = new HashMap<>();
        String token = (String) g.a("token_key");
        // Logs only whether the token is empty, masking its value with asterisks.
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        params.put("tk", token);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        params.put("pkname", "com.calvomex.gps");

        HttpUtil2.request(ApiUrls.BIG_CAR_INFO,
                params, new HttpUtil2.ResponseCallback<BigCarInfoBean>() {
                    @Override
                    public void onResponse(BigCarInfoBean carChooseInfoBean) {

                        // s equal to 1 means success. Any other value shows the server's message
                        // from getM as a toast.
                        if (carChooseInfoBean.getS() == 1) {
                            //请求成功
                            bigCarInfoBean = carChooseInfoBean;
                            // vs equal to 0 means no truck profile exists. The empty-state view is
                            // shown and the edit button is hidden.
                            if (carChooseInfoBean.getVs() == 0) {
                                //货车信息不存在
                                no_car_info.setVisibility(View.VISIBLE);
                                ll_car_navi_info.setVisibility(View.GONE);
                                btn_edit_navigation.setVisibility(View.GONE);
                            } else {
                                //货车信息存在
                                btn_edit_navigation.setVisibility(View.VISIBLE);
                                no_car_info.setVisibility(View.GONE);
                                ll_car_navi_info.setVisibility(View.VISIBLE);

                                // Units are added as text. For example, an overall length of 12.5
                                // shows as "12.5m" and an axle count of 3 as "3轴".
                                tv_car_length.setText(bigCarInfoBean.getDa().getOvlgh() + "m");
                                tv_car_height.setText(bigCarInfoBean.getDa().getOlhgt() + "m");
                                tv_car_width.setText(bigCarInfoBean.getDa().getOvlwth() + "m");
                                tv_car_axle.setText(bigCarInfoBean.getDa().getSfnbr() + "轴");
                                // The vehicle-class and battery codes are turned into strings,
                                // because CarDictUtil looks them up by string key.
                                tv_car_class.setText(CarDictUtil.getVehicleSize(bigCarInfoBean.getDa().getVatp() + "").getVehicleSizeName());
                                tv_car_total_weight.setText(bigCarInfoBean.getDa().getTlwgt() + "吨");
                                tv_car_approved_weight.setText(bigCarInfoBean.getDa().getApld() + "吨");
                                tv_oil_consumption.setText(bigCarInfoBean.getDa().getOvolgh() + "L");
                                tv_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                                tv_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                                tv_battery_class.setText(CarDictUtil.getBatteryType(bigCarInfoBean.getDa().getPtpe() + "").getBatteryTypeName());
                            }

                        } else {
                            //请求失败
                            ToastUtil.show(carChooseInfoBean.getM());
                        }
                    }

                    @Override
                    public void onError(aa request, Exception e) {
                        DialogUtil.dismiss(dialog);
                        ToastUtil.show("请重新获取数据");
                    }
                });
    }


    /**
     * 处理从服务端获取的json数据
     */
    public void dealDataRet(String str) {
        // Branches on "s". Reading it with getString matches both numeric and string values, so
        // "1" fills the screen, "2" opens the auth dialog with the "auth" text, and anything else
        // shows "m" as a toast.
        try {
            JSONObject jsonobject = JSON.parseObject(str);
            if ("1".equals(jsonobject.getString("s"))) {
                mBtnModifiedData.setEnabled(true);
                JSONObject da = jsonobject.getJSONObject("da");
                // The logon bean is read here and saved back unchanged further down, after the
                // views are filled.
                LogonBean bean = uspf_telphone.getLogonBean();
                dNa = da.getString("dNa");
                corpNa = da.getString("corpNa");
                corpAddr = da.getString("corpAddr");
                vTp = da.getString("vTp");
                vTpName = da.getString("vTpName");
                vLn = da.getString("vLn");
                vLnName = da.getString("vLnName");
                runlines = da.getString("runlines");
                runlinesName = da.getString("runlinesName");
                phoneNum = da.getString("ph");
                cid = da.getString("cid");
                cname = da.getString("cna");
                StringBuilder linesb = new StringBuilder();
                // A missing "Lines" array throws here. The catch at the end then stops the update,
                // leaving the remaining views as they were.
                JSONArray linearr = da.getJSONArray("Lines");
                if (linearr.size() > 0) {
                    for (int k = 0; k < linearr.size(); k++) {
                        JSONObject line = linearr.getJSONObject(k);
                        Map<String, CityBean> linefc = new HashMap<>();
                        CityBean city1 = new CityBean();
                        city1.setId(line.getString("fCid"));
                        city1.setName(line.getString("fCty"));
                        CityBean city2 = new CityBean();
                        city2.setId(line.getString("tCid"));
                        city2.setName(line.getString("tCty"));

                        linefc.put("fromcity", city1);
                        linefc.put("tocity", city2);
                        // A name is appended only if it is not already in the text. Example:
                        // routes A→B then B→C. At k=0 the text becomes "A  |  " and then, since k
                        // < 1, "A  |  B  |  ". At k=1, B is skipped and C is added with no
                        // separator because k is the last index. The result is "A  |  B  |  C".
                        if (!TextUtils.isEmpty(city1.getName())) {
                            if (!linesb.toString().contains(city1.getName())) {
                                linesb.append(city1.getName());
                                linesb.append("  |  ");
                            }
                        }
                        if (!TextUtils.isEmpty(city2.getName())) {
                            // The check uses substring containment, so a city name that appears
                            // inside an earlier name is skipped as well.
                            if (!linesb.toString().contains(city2.getName())) {
                                linesb.append(city2.getName());
                                // A separator follows the to-city only when more entries come, so
                                // a list that ends on a new city carries no trailing bar.
                                if (k < linearr.size() - 1) {
                                    linesb.append("  |  ");
                                }
                            }
                        }
                        cityList.add(linefc);
                    }
                }
                mTvUsername.setText(dNa);
                tv_person_detail_phone.setText(phoneNum);
                // aSta is required here, while IdentityStatus and IdentityStatusStr fall back to
                // -1 and an empty string when the key is absent.
                int aStus = da.getInteger("aSta");
                g.a("aStaKey", aStus);
                int IdentityStatus = da.containsKey("IdentityStatus") ? da.getInteger("IdentityStatus") : -1;
                g.a("IdentityStatusKey", IdentityStatus);
                String IdentityStatusStr = da.containsKey("IdentityStatusStr") ? da.getString("IdentityStatusStr") : "";
                g.a("IdentityStatusStrKey", IdentityStatusStr);
                Log.e("DEVLOG", "getString manager IdentityStatus:" + IdentityStatus + " auditStatus: " + aStus);
                //認證信息
                tv_corp_name.setText(corpNa);
                tv_corp_address.setText(corpAddr);
                tv_main_car_length.setText(vLnName);
                tv_main_cartype.setText(vTpName);
                // Labels with empty names are hidden, so the width measured below is only that of
                // the visible text.
                tv_main_car_length.setVisibility(StringUtil.isEmpty(vLnName) ? View.GONE : View.VISIBLE);
                tv_main_cartype.setVisibility(StringUtil.isEmpty(vTpName) ? View.GONE : View.VISIBLE);
                // An UNSPECIFIED measure gives the label's natural width before layout has run.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tv_main_car_length.measure(w, h);
                // Stacks the labels when the length label plus 46 dp reaches half the screen.
                // Example: on a 1080 px screen at density 3, a 420 px label gives 420 + 138 = 558
                // ≥ 540, so the layout becomes vertical.
                if ((tv_main_car_length.getMeasuredWidth() + AppInfoUtil.dip2px(this, 46.0F))
                        >= ScreenUtil.getScreenWidth(this) * 1 / 2) {
                    ll_car_info.setOrientation(LinearLayout.VERTICAL);
                } else {
                    ll_car_info.setOrientation(LinearLayout.HORIZONTAL);
                }
                tv_main_line.setText(linesb.toString());
                sv_content.setVisibility(View.VISIBLE);
                uspf_telphone.saveLogonBean(bean);
                // Runs after the new codes have been handed to g.a above, so the badge reflects
                // this reply.
                updataAuditStatus();
            } else if ("2".equals(jsonobject.getString("s"))) {
                // In the non-success branches the picture pager is hidden and the other fields
                // keep their earlier values.
                viewPager_pic.setVisibility(View.GONE);
                String mess = jsonobject.getString("auth");
                AuthDialogManager.getInstance().show(this, mess);
            } else {
                viewPager_pic.setVisibility(View.GONE);
                ToastUtil.show(jsonobject.getString("m"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-screen viewer on the shared imgs list, starting at the given index.
     */
    private void browserBigPic(int position) {
        ViewPagerActivity.start(this, position, imgs, false);
    }

    /**
     * 根据当前获取的认证信息进行处理展示
     * -2/-1/2为资料审核不通过
     * 0审核中
     * 1审核通过
     * 3为账号被冻结
     */
    public void updataAuditStatus() {
        // Both codes are read through g.b with -1 as the fallback. Example: aSta 1 with
        // IdentityStatus 3 gives "身份认证失败", the "重新认证" button text and a red background. aSta 3
        // means the account is frozen, whatever the identity code.
        int auditStatus = g.b("aStaKey", -1);
        final int IdentityStatus = g.b("IdentityStatusKey", -1);
        Log.e("DEVLOG", "updataAuditStatus manager IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
        if (-2 == auditStatus || -1 == auditStatus || 2 == auditStatus) {
            tv_person_audsate.setText("资料有误");
            mBtnModifiedData.setText("重新审核");
            drawable1 = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        } else if (auditStatus == 0) {
            tv_person_audsate.setText("资料审核中");
            drawable1 = getResources().getDrawable(R.mipmap.icon_time);
            tv_person_audsate.setBackgroundResource(R.drawable.blue_bg_shape);
            // In review, an identity code outside 0–3, such as the -1 fallback, leaves the button
            // text from the last call in place.
            if (IdentityStatus == 0 || IdentityStatus == 3) {
                mBtnModifiedData.setText("身份认证");
            } else if (IdentityStatus == 1 || IdentityStatus == 2) {
                mBtnModifiedData.setText("修改资料");
            }
        } else if (1 == auditStatus) {
            if (IdentityStatus == 0) {
                tv_person_audsate.setText("身份未认证");
                mBtnModifiedData.setText("身份认证");
                drawable1 = getResources().getDrawable(R.drawable.ic_icon_exclamation_mark);
                tv_person_audsate.setBackgroundResource(R.drawable.yellow_bg_shape);
            } else if (IdentityStatus == 1 || IdentityStatus == 2) {
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
                drawable1 = getResources().getDrawable(R.drawable.ic_icon_right);
                tv_person_audsate.setBackgroundResource(R.drawable.green_bg_shape);
            } else if (IdentityStatus == 3) {
                tv_person_audsate.setText("身份认证失败");
                mBtnModifiedData.setText("重新认证");
                drawable1 = getResources().getDrawable(R.mipmap.error);
                tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
            }

        } else if (3 == auditStatus) {
            tv_person_audsate.setText("账号被冻结");
            mBtnModifiedData.setText("修改资料");
            drawable1 = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        }
        // setCompoundDrawables draws nothing unless bounds are set first. The intrinsic size keeps
        // the icon at its natural dimensions. An unlisted pair of codes may leave drawable1 unset,
        // so it is only applied when present.
        if (drawable1 != null) {
            drawable1.setBounds(0,
                    0,
                    drawable1.getIntrinsicWidth(),
                    drawable1.getIntrinsicHeight());
            tv_person_audsate.setCompoundDrawables(drawable1, null, null, null);
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches the title-bar edit button, the main verify button and the two truck-profile
        // buttons by view id.
        switch (v.getId()) {
            case R.id.btn_titlebar_right:  //编辑按钮
                btnEdit();
                break;
            // Decision table: aSta -2, -1 or 2 opens ApproveActivity. aSta 0 or 1 with identity 0
            // or 3 starts liveness detection. aSta 0 or 1 with identity 1 or 2 shows a service
            // hint. aSta 3 shows the frozen hint. Any other pair does nothing.
            case R.id.btn_comfirm:  //认证按钮
                //活体检测
                FaceHelper.init(PubParamsApplication.getAppContext());
                int uspfType = uspf_telphone.getLogonBean().getDtp();
                final int auditStatus = g.b("aStaKey", -1);
                final int IdentityStatus = g.b("IdentityStatusKey", -1);
                Log.e("DEVLOG", "onClick driver IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
                if (-2 == auditStatus || -1 == auditStatus || 2 == auditStatus) {
                    startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", uspfType), PERSONAL_APPROVE_REQUEST);
                } else if (auditStatus == 0) {
                    //审核中
                    if (IdentityStatus == 0) {
                        // When the permission check returns false, it has only sent the permission
                        // request. The user must tap the button again after granting.
                        if (checkCameraPermission()) {
                            FaceHelper.configLiveness();
                            // Started for a result so that onActivityResult can read the
                            // "validate" extra under PERSONAL_FACE_LICENSE.
                            startActivityForResult(new Intent(this, FaceLivenessExpActivity.class)
                                    .putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                        }

                    } else if (IdentityStatus == 1) {
                        // The hint embeds the service number from uspf, formatted by
                        // AppInfoUtil.formatTel.
                        showHint("资料审核中，如需修改资料请拨打客服电话" + AppInfoUtil.formatTel(uspf.getServiceTel()) + "进行修改");

                    } else if (IdentityStatus == 2) {
                        showHint("您已通过认证，如需重新认证请联系客服" + AppInfoUtil.formatTel(uspf.getServiceTel()) + "修改认证状态.");

                    } else if (IdentityStatus == 3) {
                        if (checkCameraPermission()) {
                            FaceHelper.configLiveness();
                            startActivityForResult(new Intent(this, FaceLivenessExpActivity.class)
                                    .putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                        }

                    }
                } else if (1 == auditStatus) {
                    //审核通过
                    if (IdentityStatus == 0) {
                        if (checkCameraPermission()) {
                            FaceHelper.configLiveness();
                            startActivityForResult(new Intent(this, FaceLivenessExpActivity.class)
                                    .putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                        }
                    } else if (IdentityStatus == 1) {
                        showHint("身份认证中，如需重新认证请拨打客服电话" + AppInfoUtil.formatTel(uspf.getServiceTel()) + "进行修改");

                    } else if (IdentityStatus == 2) {
                        showHint("您已通过认证，如需重新认证请联系客服" + AppInfoUtil.formatTel(uspf.getServiceTel()) + "修改认证状态.");

                    } else if (IdentityStatus == 3) {
                        if (checkCameraPermission()) {
                            FaceHelper.configLiveness();
                            startActivityForResult(new Intent(this, FaceLivenessExpActivity.class)
                                    .putExtra("from", "MyInfoFragment"), PERSONAL_FACE_LICENSE);
                        }
                    }
                } else if (3 == auditStatus) {
                    //账户被冻结, 请拨打客服电话
                    showHint("账号被冻结，请拨打客服电话" + AppInfoUtil.formatTel(uspf.getServiceTel()) + "询问详情");

                }
                break;
            case R.id.btn_edit_navigation://导航中编辑按钮
                // Started without waiting for a result. onResume's initData is what refreshes the
                // truck section afterwards.
                startActivity(new Intent(this, RecordCarInfoActivity.class)
                        .putExtra("bean", bigCarInfoBean));
                break;
            case R.id.tv_add_car_info://添加车辆信息按钮
                // Opens the same screen with the same bean as the edit button above.
                Intent intent = new Intent(this, RecordCarInfoActivity.class);
                intent.putExtra("bean", bigCarInfoBean);
                startActivity(intent);
                break;
        }
    }

    /**
     * 编辑按钮，跳转到个人资料填写页面
     */
    private void btnEdit() {
        // Sends the form in edit mode, flagged by edit=1, with the current name and phone
        // prefilled. A RESULT_OK return triggers initData in onActivityResult.
        int uspfType = uspf_telphone.getLogonBean().getDtp();
        startActivityForResult(new Intent(this, ApproveActivity.class)
                        .putExtra("type", uspfType)
                        .putExtra("edit", 1)
                        .putExtra("nickName", dNa)
                        .putExtra("phoneNumber", phoneNum)
                , PERSONAL_APPROVE_REQUEST);
    }

    /**
     * 提示对话框
     */
    private void showHint(String msg) {
        // This local dialog is a separate object from the loading-dialog field of the same name.
        ConfirmDialog dialog = new ConfirmDialog(this, "提示", msg, "联系客服", "取消");
        dialog.setCancelable(true);
        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {

                // Dials the hotline string resource through ACTION_DIAL, so no call permission is
                // needed.
                String phone = getResources().getString(R.string.str_hotline);
                // The call is recorded before dialling. ACTION_DIAL opens the dialer with the
                // number filled in.
                AppInfoUtil.recordCall("", "", E6ActivityCheduiDetail.this, "", "", null);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        // create is called before show on the ConfirmDialog.
        dialog.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK liveness return is handled. A "validate" of 1 sets the stored identity
        // code to 2 (verified) and redraws the badge without a network request.
        if (requestCode == PERSONAL_FACE_LICENSE && resultCode == RESULT_OK) {
            Log.e("DEVLOG", "活体认证检测成功");
            if (data != null) {
                //0未认证,1认证当中,2已通过认证,3未通过认证
                if (1 == data.getIntExtra("validate", -1)) {
                    //已通过身份认证
                    g.a("IdentityStatusKey", 2);
                    updataAuditStatus();
                }
            }
        } else if (requestCode == PERSONAL_APPROVE_REQUEST && resultCode == RESULT_OK) {
            // A successful return from the profile form reloads both requests so the new data and
            // codes are shown.
            initData();
        }
    }

    /**
     * Returns true only when all three permissions are already held. Otherwise it starts the
     * request and returns false.
     */
    private boolean checkCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Granting only shows a toast. Liveness detection starts only when the user taps the
            // button again.
            ToastUtil.show("可以正常使用拍照功能");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Checks the three-permission field, not the denied list in perms. A permanent denial
            // leads to the settings prompt, and any other denial only shows a toast.
            if (EasyPermissions.somePermissionPermanentlyDenied(E6ActivityCheduiDetail.this, Arrays.asList(permissions))) {
                if (dialog2 == null) {
                    dialog2 = new com.beldalin.gps.etms.dialog.PromptDialog(E6ActivityCheduiDetail.this, "提示",
                            "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                // The listeners are set again on each show. Confirming opens the app's system
                // settings, and cancelling shows a toast.
                dialog2.setCancelable(false);
                dialog2.show();
                dialog2.setOnSubmitListener(new com.beldalin.gps.etms.dialog.PromptDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitClick() {
                        AppSettingsOpener appSettingsOpener = new AppSettingsOpener(E6ActivityCheduiDetail.this);
                        appSettingsOpener.open();
                    }
                });

                dialog2.setOnCancelListener(new com.beldalin.gps.etms.dialog.PromptDialog.CancelListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtil.show("未授权使用相机，则无法使用相机功能");
                    }
                });

            } else {
                ToastUtil.show("未授权使用相机，则无法使用相机功能");
            }
        }
    }


}
