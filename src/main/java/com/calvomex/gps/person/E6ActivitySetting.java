/*
 * A settings screen that loads saved flags from two preference stores in initData, shows them in
 * toggles and labels, and writes the user's changes back. Server work takes two routes:
 * SettingsPresenter requests, whose results return through onSuccess, onFailure and onError keyed
 * by BIND_WX, UNBIND_WX or SWITCHPUSHBILL, and direct HTTP calls for the vehicle status row.
 * WeChat binding sends an auth request, and the reply comes back as an EventBus event, which is
 * only delivered between onStart and onStop. Fields such as bwx, vid, vAppStatus and the bill
 * image's tag carry state from the load path to the click handlers. Logging out goes through a
 * confirmation popup and a storage-permission check before exitApp runs.
 */
package com.calvomex.gps.person;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.mainnew.GuanzhuActivity;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.person.wallet.settings.SettingsPresenter;
import com.calvomex.gps.util.ClearData;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 设置
 *
 */

public class E6ActivitySetting extends BaseActivity implements CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.cb_person_setting_prompt_vibrate)
    CheckBox mCbVibrate;
    @BindView(R.id.cb_person_setting_prompt_voice)
    CheckBox mCbVoice;
    /**
     * The tag holds the drawable id R.mipmap.toggle_on or toggle_off, and onClickBill switches on
     * it, so the tag and the image must always be set together.
     */
    @BindView(R.id.img_person_setting_prompt_bill)
    ImageView mImgViBill;
    @BindView(R.id.rl_person_setting_clear_data)
    RelativeLayout rl_person_setting_clear_data;
    @BindView(R.id.rl_person_setting_acc)
    RelativeLayout mRlAcc;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.tv_bindweixin)
    TextView tv_bindweixin;
    @BindView(R.id.tv_guanzhuweixin)
    TextView tv_guanzhuweixin;
    @BindView(R.id.tv_bindweixin_name)
    TextView tv_bindweixin_name;
    @BindView(R.id.rl_person_setting_suggest)
    RelativeLayout mRlSuggest;

    @BindView(R.id.rl_person_setting_logoff)
    TextView rlExitApp;
    @BindView(R.id.rl_person_setting_bill)
    RelativeLayout mRlBill;
    @BindView(R.id.ll_car_manager)
    LinearLayout ll_car_manager;
    @BindView(R.id.iv_manager_car)
    ImageView iv_manager_car;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.relative_setpermission)
    RelativeLayout relative_setpermission;
    /**
     * Set to this activity in initData; the navigation intents and the loading dialog depend on it
     * being set first.
     */
    private Activity mContext;

    private Vibrator vib;
    private ClearData clearData;
    /**
     * 0 means off and 1 means on, mirroring the per-phone preference; onClickSelfstart leaves any
     * other value unchanged.
     */
    private int startSelf = 0;
    /**
     * General user preferences; they also supply the phone number that keys uspf_telphone.
     */
    private UserSharedPreferences uspf;
    /**
     * Per-account store keyed by phone number, holding the push-bill flag, the start-self value
     * and the logon bean whose token is sent to the server.
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * Only the exact string "0" means unbound; null (no intent extra) or any other value counts as
     * bound, so with no extra the button reads 解绑 and a tap opens the unbind popup.
     */
    private String bwx;
    /**
     * Treated like bwx: any value other than "0", including null, disables the follow button and
     * labels it as followed.
     */
    private String gwx;
    /**
     * Loading dialog created by switchPushBill; the SWITCHPUSHBILL branches of onSuccess and
     * onFailure close it, and onError closes it for every type.
     */
    private Dialog dialog;
    private MyPopupWindow mPopupWindow;
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST = 100;
    private CommonAlertDialog dialog1;
    /**
     * Request type codes passed to the presenter and handed back to the result callbacks to pick
     * the matching branch.
     */
    private static final int BIND_WX = 0;
    private static final int UNBIND_WX = 1;
    private static final int SWITCHPUSHBILL = 2;
    private SettingsPresenter settingsPresenter;
    private AlertDialogBuilder builder;
    private Unbinder unbinder;
    private String weChatName;
    /**
     * Last value sent by switchPushBill (0 turns off, 2 from onClickBill turns on); onSuccess
     * reads it to decide which toggle image to show.
     */
    private int status = -1;
    /**
     * vid and vAppStatus are filled by initCarStatus and read by setCarCurrentSttatus, which sends
     * vid back and flips vAppStatus.
     */
    private String vid = "";
    private String vAppStatus = "";

    /**
     * Shows or hides the follow row and the shared divider R.id.line. initAllViews also sets that
     * divider, so whichever of the two runs later decides its final visibility.
     */
    private void initShow() {
        if (HdcUtilss.INSTANCE.getQrImagesEnable()) {
            findViewById(R.id.relative_guanzhuweixin).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.relative_guanzhuweixin).setVisibility(View.GONE);
        findViewById(R.id.line).setVisibility(View.GONE);
    }

    /**
     * Releases what initData and initPresenter set up: the presenter's view reference and the
     * WeChat refresh receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        settingsPresenter.detachView();
        unregisterReceiver(wxReceiver);
    }

    /**
     * Both checkboxes save "1" or "0" as strings, which initData compares against "1". Turning
     * vibration on also vibrates for 500 ms as a preview. setChecked calls in initData reach this
     * method as well when the listener is already attached and the state changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_person_setting_prompt_vibrate:
                if (isChecked) {
                    uspf.setHasVibrate("1");
                    vib.vibrate(500);
                    ToastUtils.show("震动提示开启");
                } else {
                    uspf.setHasVibrate("0");
                    ToastUtils.show("震动提示关闭");
                }
                break;
            case R.id.cb_person_setting_prompt_voice:
                if (isChecked) {
                    uspf.setHasSound("1");
                    ToastUtils.show("语音提示开启");
                } else {
                    uspf.setHasSound("0");
                    ToastUtils.show("语音提示关闭");
                }
                break;
            default:
                break;
        }
    }

    /**
     * With no tag nothing happens. Turning off asks for confirmation first; cancelling restores
     * the on image. Turning on sends 2 at once. In both cases the image only changes after the
     * server confirms, in onSuccess.
     */
    public void onClickBill(final View view) {
        if (mImgViBill.getTag() != null) {
            switch ((int) mImgViBill.getTag()) {
                case R.mipmap.toggle_on:
                    mPopupWindow = new MyPopupWindow(this, "您将无法收到运单信息提醒，很可能错过接单哦！", "取消", "坚持关闭", new MyPopupWindow.CallBack() {
                        @Override
                        public void callBack(String... msg) {
                            switchPushBill(0);
                        }

                        @Override
                        public void failCallBack(String... msg) {
                            mImgViBill.setTag(R.mipmap.toggle_on);
                            mImgViBill.setImageResource(R.mipmap.toggle_on);
                        }
                    });
                    mPopupWindow.showAtLocation(mImgViBill, Gravity.CENTER, 0, 0);
                    break;
                case R.mipmap.toggle_off:
                    switchPushBill(2);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Flips the in-memory value and the stored value together, so initData does not need to read
     * the preference again.
     */
    public void onClickSelfstart(View view) {
        if (startSelf == 0) {//当前为关闭状态
            uspf_telphone.setStartSelf(1);
            startSelf = 1;
        } else if (startSelf == 1) {//当前为开启状态
            uspf_telphone.setStartSelf(0);
            startSelf = 0;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.e6_activity_setting;
    }

    /**
     * Sets the title and shows or hides the bind row and the divider depending on whether WeChat
     * is enabled.
     */
    @Override
    public void initAllViews(Bundle savedInstanceState) {
        TextView tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText("设置");
        if (!HdcUtilss.INSTANCE.getWxEnable() ) {
            findViewById(R.id.relative_bindweixin).setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.relative_bindweixin).setVisibility(View.VISIBLE);
            findViewById(R.id.line).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setListeners() {
        // Back finishes the activity; both checkboxes report to onCheckedChanged on this activity.
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        mCbVoice.setOnCheckedChangeListener(this);
        mCbVibrate.setOnCheckedChangeListener(this);
    }

    //EventBus注册
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//绑定注册EventBus
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);//解绑EventBus
        }
    }

    /**
     * Order matters: uspf must exist before uspf_telphone because its phone number keys the second
     * store, and wxapi must exist before bindweixin can run.
     */
    @Override
    public void initData() {
        mContext = this;
        vib = (Vibrator) mContext
                .getSystemService(Context.VIBRATOR_SERVICE);
        // Created only once; clearDara and resetCacheSize both rely on this instance.
        if (clearData == null)
            clearData = new ClearData(getApplicationContext());
        initShow();
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        if (getIntent().hasExtra("bwx"))
            bwx = getIntent().getStringExtra("bwx");
        if (getIntent().hasExtra("gwx"))
            gwx = getIntent().getStringExtra("gwx");
        if (getIntent().hasExtra("nickname"))
            weChatName = getIntent().getStringExtra("nickname");

        // For example, bwx "1" with nickname "Tom" shows 解绑 and "(Tom)"; the brackets are later
        // stripped by unbindWechatDialog.
        if (!"0".equals(bwx)) {
            tv_bindweixin.setText("解绑");
            if (!TextUtils.isEmpty(weChatName)) {//解绑 昵称显示
                tv_bindweixin_name.setVisibility(View.VISIBLE);
                tv_bindweixin_name.setText("(" + weChatName + ")");
            } else {
                tv_bindweixin_name.setVisibility(View.GONE);
            }
        } else {//绑定 昵称不显示
            tv_bindweixin_name.setVisibility(View.GONE);
            tv_bindweixin.setText("绑定");
        }
        if (!"0".equals(gwx)) {//关注
            tv_guanzhuweixin.setTextColor(getResources().getColor(R.color.black_two));
            tv_guanzhuweixin.setEnabled(false);
            tv_guanzhuweixin.setText("已关注");
        }

        // Kept in a field because bindweixin uses the same API object for the installed check and
        // for sending the auth request.
        wxapi = WXAPIFactory.createWXAPI(this, Constants.appId, true);    //第二个参数AppId
        // The receiver is kept in wxReceiver so onDestroy can unregister it; on each refresh
        // broadcast it registers the app id with the WeChat API again.
        registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 微信刷新时重新注册应用
                wxapi.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // startSelf is read once here. onClickSelfstart writes the opposite value to the
        // preference and keeps this field in step with it.
        startSelf = uspf_telphone.getStartSelf();
        // Only the exact string "1" counts as on; null or any other stored value leaves the box
        // unchecked.
        if ("1".equals(uspf.getHasSound()))
            mCbVoice.setChecked(true);
        else
            mCbVoice.setChecked(false);

        if ("1".equals(uspf.getHasVibrate()))
            mCbVibrate.setChecked(true);
        else {
            mCbVibrate.setChecked(false);
        }
        // Sets the tag together with the image so onClickBill can read the current state.
        if (uspf_telphone.getPushBill()) {
            mImgViBill.setTag(R.mipmap.toggle_on);
            mImgViBill.setImageResource(R.mipmap.toggle_on);
        } else {
            mImgViBill.setTag(R.mipmap.toggle_off);
            mImgViBill.setImageResource(R.mipmap.toggle_off);
        }
        // When the stored token equals this fixed string, logout is hidden and the account and
        // bill rows are disabled; otherwise both rows are enabled.
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            rlExitApp.setVisibility(View.GONE);
            mRlAcc.setEnabled(false);
            mRlBill.setEnabled(false);
        } else {
            mRlAcc.setEnabled(true);
            mRlBill.setEnabled(true);
        }

        resetCacheSize();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {
        settingsPresenter = new SettingsPresenter();
        settingsPresenter.attachView(this);
    }

    /**
     * Called from onResume, so the car row is refreshed every time the screen comes back. It falls
     * back to reading the IMEI when the cached one is empty. The row is updated only when s is 1
     * and da holds vid; s other than 1 hides it, a failure does nothing, and parse errors are
     * caught and printed, leaving the row as it was.
     */
    private void initCarStatus() {
        GetUserInfoByToken.GetInfoByToken(this, TextUtils.isEmpty(HdcUtil.IMEI) ? HdcUtil.getUserPhoneIMIE(this) : HdcUtil.IMEI,
                uspf.getPhoneNum(), uspf_telphone.getLogonBean().getToken(), new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                    }

                    @Override
                    public void onSuccess(String t) {
                        Log.e("uncaughtException", "MainActivity GetInfoByToken onSuccess t:" + t);
                        JSONObject jsonObj;
                        try {
                            jsonObj = JSON.parseObject(t);
                            if (jsonObj.getIntValue("s") == 1) {
                                if (!TextUtils.isEmpty(t)) {
                                    if (jsonObj.containsKey("da") && jsonObj.getJSONObject("da") != null) {
                                        if (jsonObj.getJSONObject("da").containsKey("vid")) {
                                            vid = jsonObj.getJSONObject("da").getString("vid");
                                            vAppStatus = jsonObj.getJSONObject("da").getString("vAppStatus");
                                            setCarStatus(vid, vAppStatus);
                                        }
                                    }
                                }
                            } else {
                                setCarStatus("", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * vid "12" with vAppStatus "99" shows the row switched on; "3" shows it switched off; "-1", an
     * empty value or a vid of "0" hides the row. A non-numeric value throws NumberFormatException
     * to the caller, and both callers catch it.
     */
    private void setCarStatus(String vid, String vAppStatus) {
        if (StringUtils.isNull(vid) || Integer.parseInt(vid) <= 0) {
            ll_car_manager.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        } else {
            ll_car_manager.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);

            if (StringUtils.isNull(vAppStatus) || Integer.parseInt(vAppStatus) < 0) {
                ll_car_manager.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else {
                if ("99".equals(vAppStatus)) {
                    iv_manager_car.setTag(R.mipmap.toggle_on);
                    iv_manager_car.setImageResource(R.mipmap.toggle_on);
                } else {
                    iv_manager_car.setTag(R.mipmap.toggle_off);
                    iv_manager_car.setImageResource(R.mipmap.toggle_off);
                }
            }
        }
    }

    /**
     * Opens the account screen after HdcUtil.loadViewSate has been applied to the tapped view.
     */
    public void onClickAcc(View view) {
        HdcUtil.loadViewSate(view);
        Intent intent = new Intent();
        intent.setClass(this, UserAccActivity.class);
        startActivity(intent);
    }


    public void setpermission(View v) {
        IntentToH5Util.toSetPermission();
    }

    /**
     * Created in initData and used by bindweixin and the refresh receiver.
     */
    IWXAPI wxapi;
    private BroadcastReceiver wxReceiver;

    //绑定微信
    public void bindweixin(View v) {
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.show("未安装微信，请安装后再试");
            return;
        }
        final int wxSdkVersion = wxapi.getWXAppSupportAPI();
        if (wxSdkVersion < 0x22000001) {
            ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "BindWeixin";
        wxapi.sendReq(req);
    }

    //微信登录后EventBus返回
    public void onEventMainThread(EventBusEvent.WeixinCodeEvent event) {
        String code = event.getCode();
        if ("cancle".equals(code)) {//取消
            ToastUtils.show("取消绑定");
            return;
        }
        if (event.getAction().equals("com.calvomex.gps.ACTION_WX_LOGIN")) {
            if (StringUtils.isBlank(event.getName()))
                return;
            if (!event.getName().equals("BindWeixin"))
                return;
            showLoading();
            // The code is handed to the presenter first, and getData(BIND_WX) then runs the
            // request. A null code shows a toast without sending anything.
            if (!StringUtils.isNull(event.getCode())) {
                settingsPresenter.initParams(event.getCode());
                settingsPresenter.getData(BIND_WX);
            } else {
                showToast("微信绑定失败，请重试");
            }
        }
    }

    /**
     * Opens GuanzhuActivity; initData disables this button when gwx is not "0".
     */
    public void guanzhuweixin(View v) {
        Intent it = new Intent(mContext, GuanzhuActivity.class);
        startActivity(it);
    }

    public void onClickAbout(View view) {
        HdcUtil.loadViewSate(view);
        Intent it = new Intent(mContext, E6ActivityAbout.class);
        startActivity(it);
    }

    public void onClickSuggest(View view) {
        HdcUtil.loadViewSate(view);
        Intent mIntent = new Intent(this, FeedBackActivity.class);
        startActivity(mIntent);
    }

    /**
     * 退出应用
     */
    public void onExitApp(View v) {
        HdcUtil.loadViewSate(v);
        mPopupWindow = new MyPopupWindow(this, getString(R.string.msg_dlg_exit_app), getString(R.string.str_btn_cancle), getString(R.string.str_btn_confirm), new MyPopupWindow.CallBack() {
            @Override
            public void callBack(String... msg) {
                requestPermision();
            }

            @Override
            public void failCallBack(String... msg) {
            }
        });
        // tv_bindweixin_name is only the anchor view for showAtLocation; the popup is placed by
        // Gravity.CENTER.
        mPopupWindow.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    /**
     * Releases resources through HdcUtil, records an update result built from fixed values and the
     * current time, then finishes this screen.
     */
    private void exitApp() {
        HdcUtil.releaseSource(this, false);
        UpdateResultUtil updateResultUtil = new UpdateResultUtil(null);
        UpdateResultBean updateResultBean = new UpdateResultBean(3, -1, -1, -1, -1, DateUtil.getCurrentTime(), "E6ActivitySetting exitloginApp");
        updateResultUtil.updateResult(updateResultBean, null);
        finish();
    }

    /**
     * The grant answer returns through onRequestPermissionsResult to EasyPermissions, which then
     * calls onPermissionsGranted or onPermissionsDenied.
     */
    private void requestPermision() {
        boolean hasPermission = EasyPermissions.hasPermissions(this, permissions);
        if (hasPermission) {
//表示有权限
            exitApp();
            return;
        } else {
            // Ask for both permissions
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST,
                    permissions);
            return;
        }
    }

    /**
     * sta 0 shows the closing message and anything else the opening one; the value is kept in
     * status so onSuccess can set the matching toggle once the presenter replies.
     */
    public void switchPushBill(int sta) {
        status = sta;
        String content = "";
        if (sta == 0)
            content = "正在关闭,请稍候";
        else
            content = "正在开启,请稍候";
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, content, true);
        dialog.show();
        settingsPresenter.switchPushBill(String.valueOf(sta), SWITCHPUSHBILL);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshing here means the cache size and car row update after returning from other screens
     * or from clearing data elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetCacheSize();
        initCarStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this screen's request code is forwarded, so EasyPermissions calls back just for the
        // logout permission request.
        if (PERMISSION_REQUEST == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Exits only when both requested permissions were granted. If just one is granted, the
        // size is 1 against 2, and onPermissionsDenied handles the exit instead.
        if (perms.size() == permissions.length)
            exitApp();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial shows a dialog, built once and reused, that can open the system
        // settings or, on cancel, exit; any other denial exits straight away, so storage
        // permission never blocks logout.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            //被永久拒绝
            if (null == dialog1) {
                dialog1 = new CommonAlertDialog(this, "提示", "请在系统设置中开启存储权限，否则可能影响您的APP信息记录");
            }
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    //去开启权限
                    ToSettingPermessionUtil util = new ToSettingPermessionUtil(E6ActivitySetting.this);
                    util.toPermession();
                }
            });
            dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    exitApp();
                }
            });
        } else {
            exitApp();
        }
    }

    /**
     * Butterknife sends taps on all the listed ids here, and the switch passes each one to its
     * handler.
     */
    @OnClick({R.id.img_person_setting_prompt_bill, R.id.iv_manager_car, R.id.relative_setpermission, R.id.rl_person_setting_acc, R.id.rl_person_setting_clear_data, R.id.rl_person_setting_logoff, R.id.rl_person_setting_suggest,
            R.id.tv_bindweixin, R.id.tv_guanzhuweixin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_person_setting_prompt_bill:
                onClickBill(view);
                break;
            case R.id.iv_manager_car:
                setCarCurrentSttatus();
                break;
            case R.id.relative_setpermission:
                setpermission(view);
                break;
            case R.id.rl_person_setting_acc:
                onClickAcc(view);
                break;
            case R.id.rl_person_setting_clear_data:
                clearDara();
                break;
            case R.id.rl_person_setting_logoff:
                onExitApp(view);
                break;
            case R.id.rl_person_setting_suggest:
                onClickSuggest(view);
                break;
            case R.id.tv_bindweixin:
                // bwx decides the action: "0" starts binding, any other value (including null)
                // opens the unbind popup; onSuccess updates bwx so the next tap does the opposite.
                if ("0".equals(bwx))//绑定
                    bindweixin(view);
                else
                    unbindWechatDialog();
                break;
            case R.id.tv_guanzhuweixin:
                guanzhuweixin(view);
                break;
        }
    }

    /**
     * Asks the server to flip the status: "99" sends "3", and any other value sends "99". On s
     * equal to 1 the local value is flipped the same way and the row redrawn, so "3" becomes "99"
     * and the toggle turns on. Other responses show the server message or a fallback, and parse
     * errors show the fallback.
     */
    private void setCarCurrentSttatus() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("m", HdcUtil.IMEI);
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.put("tk", uspf_telphone.getLogonBean().getToken());
        params.put("pkname", "com.calvomex.gps");
        params.put("vehicleId", vid);
        params.put("appStatus", "99".equals(vAppStatus) ? "3" : "99");
        OkHttpUtils.postDataAsync(FinalHttpUtil.updateVehicleExtAppStatus, params, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.show(StringUtils.isNull(e.getMessage()) ? "操作失败" : e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = JSON.parseObject(response);
                    if (jsonObj.getIntValue("s") == 1) {
                        vAppStatus = "99".equals(vAppStatus) ? "3" : "99";
                        setCarStatus(vid, vAppStatus);
                    } else {
                        ToastUtils.show(StringUtils.isNull(jsonObj.getString("m")) ? "操作失败" : jsonObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show("操作失败");
                }
            }
        });
    }

    /**
     * Clears part of the app data through ClearData, reports whether it worked, then recomputes
     * the size shown.
     */
    private void clearDara() {
        if (clearData == null)
            clearData = new ClearData(getApplicationContext());
        boolean suc = clearData.clearPartOfDataOfApplication();
        ToastUtils.show(suc ? "缓存清理成功" : "缓存清理失败");
        resetCacheSize();
    }

    //解绑
    private void unbindWechatDialog() {
        // The name label reads "(Tom)", so substring drops the first and last character and the
        // message quotes "Tom"; a blank label leaves out the name.
        mPopupWindow = new MyPopupWindow(this, getResources().getString(R.string.unbind_wechat) + (StringUtils.isBlank(tv_bindweixin_name.getText().toString()) ? "" : "\"" + tv_bindweixin_name.getText().toString().substring(1, tv_bindweixin_name.getText().toString().length() - 1) + "\"") + getResources().getString(R.string.unbind_wechat_1), "取消"
                , "确定", new MyPopupWindow.CallBack() {
            @Override
            public void callBack(String... msg) {
                mPopupWindow.dismiss();
                // The popup is dismissed before the request; the result arrives in onSuccess,
                // onFailure or onError with UNBIND_WX.
                settingsPresenter.unBindWeChat(UNBIND_WX);
            }

            @Override
            public void failCallBack(String... msg) {
            }
        });
        mPopupWindow.showAtLocation(tv_bindweixin_name, Gravity.CENTER, 0, 0);
    }

    /**
     * Called from initData, onResume and clearDara; if clearData were null the exception is caught
     * and the size stays hidden.
     */
    private void resetCacheSize() {
        try {
            // The size view is hidden before reading, so a thrown exception also leaves it hidden.
            // A non-empty size updates the text and shows the view.
            tv_cache_size.setVisibility(View.GONE);
            String totalSize = clearData.getALLCacheSize();
            if (!TextUtils.isEmpty(totalSize)) {
                tv_cache_size.setText(totalSize);
                tv_cache_size.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tv_cache_size.setVisibility(View.GONE);
        }
    }


    @Override
    public void onSuccess(Object result, int type) {
        super.onSuccess(result, type);
        switch (type) {
            case BIND_WX:
                String nickName = (String) result;
                ToastUtils.show("绑定成功");
                tv_bindweixin_name.setText(!TextUtils.isEmpty(nickName) ? "(" + nickName + ")" : " ");
                tv_bindweixin_name.setVisibility(View.VISIBLE);
                tv_bindweixin.setText("解绑");
                bwx = "1";
                break;
            case UNBIND_WX:
                ToastUtils.show("解绑成功");
                tv_bindweixin_name.setText("");
                tv_bindweixin_name.setVisibility(View.GONE);
                tv_bindweixin.setText("绑定");
                bwx = "0";
                break;
            case SWITCHPUSHBILL:
                LoadingDialogUtil.close(dialog);
                if (status == 0) {
                    mImgViBill.setTag(R.mipmap.toggle_off);
                    mImgViBill.setImageResource(R.mipmap.toggle_off);
                    uspf_telphone.setPushBill(false);
                } else {
                    mImgViBill.setTag(R.mipmap.toggle_on);
                    mImgViBill.setImageResource(R.mipmap.toggle_on);
                    uspf_telphone.setPushBill(true);
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        switch (type) {
            case BIND_WX:
                ToastUtils.show("绑定失败");
                break;
            case UNBIND_WX:
                ToastUtils.show("解绑失败 : " + msg);
                break;
            case SWITCHPUSHBILL:
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
                break;
        }
    }

    @Override
    public void onOutTime(int type, String errorMsg) {
        InvaliDailog.getInvaliDailog().show(this, !TextUtils.isEmpty(errorMsg) ? errorMsg : "4");
    }


    @Override
    public void onError(String errorCode, int type) {
        super.onError(errorCode, type);
        LoadingDialogUtil.close(dialog);
        switch (type) {
            case UNBIND_WX:
                showToast(errorCode);
                break;
            case SWITCHPUSHBILL:
                ToastUtils.show(errorCode);
                break;
        }
    }
}
