/*
 * Builds the driver's personal page: a time-of-day greeting, avatar, audit badge, membership
 * styling, a count of bills in progress and a yellow banner that asks for one follow-up action.
 * getData first draws from the LogonBean cached in the per-phone preferences. It then chains
 * through getAuthStatePic and getPersonalData to MyInfoPresenter, whose type-0 reply in onSuccess
 * restyles the views and writes the fields back to the cached bean and Hawk. The avatar path runs
 * camera or album, then ImageCropActivity (request 3), then uploadPic and
 * uploadPicCompleteCallback. WeChat binding sends an auth request and waits for an EventBus event.
 * Broadcast and EventBus registrations made during setup are paired with teardown in
 * onDestroyView.
 */
package com.calvomex.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;
import com.calvomex.gps.active.BalanceWalletActivity;
import com.calvomex.gps.active.E6OilCheckActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bdface.BDFaceUtil;
import com.calvomex.gps.bdface.FaceLivenessExpActivity;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.guide.LookGuideActivity;
import com.calvomex.gps.guide.NoviceGuideActivity;
import com.calvomex.gps.guide.NoviceGuideModel;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.ChooseCarActivity;
import com.calvomex.gps.mainnew.FenxiangH5Activity;
import com.calvomex.gps.mainnew.GuanzhuActivity;
import com.calvomex.gps.mainnew.NewMybillListActivity;
import com.calvomex.gps.motocade.AttenCorpActivity;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.mvp.myoil.MyOilActivity;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.person.myinfo.MyInfoPresenter;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.wxapi.util.Constants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 司机端 - 我的
 */
public class MyInfoFragment extends BaseFragment implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the camera and storage permission request; onPermissionsGranted and
     * onPermissionsDenied branch on it. It shares its value with GET_SINGLE_GRID_PHOTO, but
     * permission results and activity results arrive through different callbacks, so the two do
     * not collide.
     */
    private static final int REQUEST_PERMISSIONS = 1005;
    /**
     * Request code sent with the phone-state permission request in checkTelPhoneState;
     * onPermissionsGranted takes no action for it.
     */
    private static final int PHOTO_REQUEST = 102;
    public static final String FROM = "MyInfoFragment";
    /**
     * Request code given to ImagePicker for album picks; onActivityResult sends the first selected
     * path on to the crop screen.
     */
    public static final int GET_SINGLE_GRID_PHOTO = 1005;
    /**
     * Type tag passed to the presenter for the profile fetch. onSuccess tests the literal 0 while
     * onFailure tests this constant, so the value must stay 0 for both to match.
     */
    private static final int INIT_PERSON_DATA = 0;//获取用户信息
    /**
     * Request code for FaceLivenessExpActivity; the result's "validate" extra decides which banner
     * comes next.
     */
    private static final int PERSONAL_FACE_LICENSE = 1007;//活体检测
    /**
     * Request code for LookGuideActivity; its result is handled only when the result code is 2.
     */
    private static int REQUEST_CODE = 900;
    private TextView tv_myOil;
    private TextView tv_myInfo;
    private RelativeLayout relative_myInfo;
    private TextView tv_myWallet;
    private TextView tv_myBill;
    private TextView tv_setting;
    private RelativeLayout relative_tools;
    private RelativeLayout relative_myCorporation;
    private RelativeLayout relative_contactServiceCenter;
    private RelativeLayout relative_about;
    private RelativeLayout relative_myException;
    private RelativeLayout relative_myCar;
    private RelativeLayout relative_yindao;
    private RelativeLayout relative_setpermission;
    private ImageView img_status_vip;
    private ImageView img_supervip;  //vip头像框

    private TextView tv_welcome_info;
    private RelativeLayout relative_icon;
    private ImageView img_head_hint;
    private CircleImageView img_head; //头像
    private ImageView img_auth_state;
    private TextView tv_user_vip_typre;// 用户的身份判断(vip普通用户)
    private TextView tv_proceeding_bill_num; // 进行中的运单数量
    private LinearLayout layout_supervip;
    private TextView tv_vipcompt;
    private TextView tv_hasNewVerson;
    private TextView tv_versonName;
    private TextView etms_hdc_part;
    private TextView the_phonenum;
    private TextView about_hdcoretms;
    private RelativeLayout relative_vip;
    private RelativeLayout relative_sharemoney;
    private LinearLayout lay_yellowtoast;
    private TextView tv_rmsg;
    private TextView tv_bindorguanzhu;

    /**
     * Broadcast wrapper registered on the host activity in registerBoradcastReceiver;
     * onDestroyView needs this reference to unregister it.
     */
    private MyBroadcast receiver;
    /**
     * Latest profile reply from the presenter, replaced on each successful type-0 fetch.
     */
    private PersonDataBean personDataBean;
    /**
     * Filled from the profile reply in onSuccess: bwx and gwx are compared with "0" to choose the
     * banner, rmsg is the banner text, and all three except rmsg go to the settings screen. They
     * stay null until the first profile reply arrives.
     */
    private String bwx, gwx, rmsg, nickname;
    /**
     * Refreshed from the cached LogonBean's dtp in getData and before opening personal details, so
     * the vehicle row and detail screen follow the latest stored account type.
     */
    private int isChedui = 1;    //判断是否是车队,isChedui=2 是
    /**
     * Set by photo() just before the camera starts, then read back when request 1 returns. The
     * camera writes to this file, so it must not change between those two calls.
     */
    private String photoPath;
    private Activity mActivity;
    private UserSharedPreferences uspf;
    /**
     * Passed as the "isShowCompress" extra to ImageCropActivity for both camera and album picks.
     */
    private boolean isShowCompress = false;//头像进入裁剪界面判断是从相机过去则不压缩，否则压缩
    /**
     * Created on the first permanent camera denial and reused afterwards; its listeners are set
     * again on every show.
     */
    private CommonAlertDialog dialog2;

    /**
     * True only when every guide model in mList is marked read, recomputed each time a guide
     * screen returns.
     */
    private boolean isFinishYinDao = false;//是否登录引导
    /**
     * Loaded from the same stored flag as isFinishYinDao at showGuide time; the completion popup
     * appears only if this was false, so a user who had already finished the guides does not see
     * it again.
     */
    private boolean showDialog = false;//显示一次dialog
    /**
     * Built on the first showDialog call and reused.
     */
    private MyPopupWindow mPopupWindow;

    /**
     * Server values turned into strings in onSuccess, then stored into the cached LogonBean so the
     * next launch can read them.
     */
    private String surpervip, surpervipno;
    private String isvip, isdeposit;//isvip 1为vip会员 0 为普通会员//isdeposit 0已打合同用户 ，1未打合同用户
    private String profit;
    private String headUrl;
    /**
     * Preferences keyed by the phone number read from uspf; they hold the per-user LogonBean that
     * getData reads and onSuccess rewrites.
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * Loading dialog shown while the WeChat bind request is in flight; both the success and
     * failure callbacks close it.
     */
    private Dialog dialog1;
    /**
     * WeChat API handle made in initAllViews; the bind button uses it to check the installed
     * client and send the auth request.
     */
    IWXAPI wxapi;
    /**
     * Kept so onDestroyView can unregister it. It re-registers the app id whenever the WeChat
     * refresh broadcast arrives.
     */
    private BroadcastReceiver wxReceiver;
    private MyInfoPresenter myInfoPresenter;
    private int userVipType;
    /**
     * Mirrors the last onHiddenChanged value; a refresh runs only on the change to visible.
     */
    private boolean isHidden = false;

    /**
     * Guide models loaded from preferences. The index returned by a guide screen points into this
     * list, and the list is saved back after each result.
     */
    private ArrayList<NoviceGuideModel> mList;

    /**
     * 引导
     */
    private void showGuide() {
        // Preferences are re-read here rather than reusing a field, so the guide state reflects
        // what other screens have stored.
        uspf = new UserSharedPreferences(getActivity());
        isFinishYinDao = uspf.getIsYindao();
        showDialog = uspf.getIsYindao();
        // The stored list is cast to ArrayList. A null or empty result returns at once, leaving
        // mList empty and no guide shown.
        ArrayList<NoviceGuideModel> list = (ArrayList<NoviceGuideModel>) uspf.getYindao();
        if (list != null && list.size() != 0) {
            mList.clear();
            mList.addAll(list);
            // Only the third guide entry (index 2) belongs to this page. It opens only while that
            // entry is unread, and its result comes back under REQUEST_CODE.
            if (mList != null && mList.size() >= 3 && mList.get(2) != null) {
                if (mList != null && mList.size() >= 3 && mList.get(2) != null &&
                        !mList.get(2).isIsread()) {
                    Intent intent = new Intent(getActivity(), LookGuideActivity.class);
                    intent.putExtra("index", 2);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // These match the registerReceiver() calls in registerBoradcastReceiver() and
        // initAllViews(). Skipping them would leave the activity holding receivers that call back
        // into a dead fragment.
        mActivity.unregisterReceiver(receiver);
        mActivity.unregisterReceiver(wxReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Releases the face manager set up by BDFaceUtil.initFaceSDK in initData and again before
        // each liveness check.
        BDFaceUtil.releaseFaceManager();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Breaks the link made in initPresenter so late presenter replies do not reach a detached
        // fragment.
        myInfoPresenter.detachView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_myinfo;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        // Sets the status-bar text style for this page; onHiddenChanged repeats this whenever the
        // page becomes visible again.
        HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), false);
        // mActivity is captured here and used later by receiver registration, permission checks
        // and navigation, so this setup must run before initData.
        mActivity = getActivity();
        uspf = new UserSharedPreferences(mActivity);
        // The per-user store is keyed by uspf's phone number, so uspf has to be built first.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        dialog1 = LoadingDialogUtil.createLoadingDialog(mActivity, "正在绑定微信，请稍后...", false);
        // Creates the WeChat handle for Constants.appId; the refresh receiver below re-registers
        // that id.
        wxapi = WXAPIFactory.createWXAPI(mActivity, Constants.appId, true);

        // The receiver is assigned to wxReceiver inside the call so the same instance can be
        // unregistered in onDestroyView.
        getActivity().registerReceiver(wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                wxapi.registerApp(Constants.appId);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        relative_myInfo = mRootView.findViewById(R.id.relative_myInfo);
        layout_supervip = mRootView.findViewById(R.id.layout_supervip);
        tv_vipcompt = mRootView.findViewById(R.id.tv_vipcompt);
        tv_myOil = mRootView.findViewById(R.id.tv_myOil);
        tv_myInfo = mRootView.findViewById(R.id.tv_myInfo);
        tv_myWallet = mRootView.findViewById(R.id.tv_myWallet);
        tv_myBill = mRootView.findViewById(R.id.tv_myBill);
        tv_setting = mRootView.findViewById(R.id.tv_setting);
        relative_tools = mRootView.findViewById(R.id.relative_tools);
        relative_myCorporation = mRootView.findViewById(R.id.relative_myCorporation);
        relative_contactServiceCenter = mRootView.findViewById(R.id.relative_contactServiceCenter);
        relative_about = mRootView.findViewById(R.id.relative_about);
        relative_myException = mRootView.findViewById(R.id.relative_myException);
        relative_myCar = mRootView.findViewById(R.id.relative_myCar);
        relative_yindao = mRootView.findViewById(R.id.relative_yindao);
        relative_setpermission = (RelativeLayout) mRootView.findViewById(R.id.relative_setpermission);
        img_status_vip = mRootView.findViewById(R.id.img_status_vip);
        img_supervip = mRootView.findViewById(R.id.img_supervip);
        tv_welcome_info = mRootView.findViewById(R.id.tv_welcome_info);
        relative_icon = mRootView.findViewById(R.id.relative_icon);
        img_head_hint = mRootView.findViewById(R.id.img_head_hint);
        img_head = mRootView.findViewById(R.id.img_head);
        img_auth_state = mRootView.findViewById(R.id.img_auth_state);
        tv_user_vip_typre = mRootView.findViewById(R.id.tv_user_vip_typre);
        tv_proceeding_bill_num = mRootView.findViewById(R.id.tv_proceeding_bill_num);
        relative_vip = mRootView.findViewById(R.id.relative_vip);

        tv_hasNewVerson = mRootView.findViewById(R.id.tv_hasNewVerson);
        tv_versonName = mRootView.findViewById(R.id.tv_versonName);
        etms_hdc_part = mRootView.findViewById(R.id.etms_hdc_part);
        the_phonenum = mRootView.findViewById(R.id.the_phonenum);
        about_hdcoretms = mRootView.findViewById(R.id.about_hdcoretms);
        relative_sharemoney = mRootView.findViewById(R.id.relative_sharemoney);

        //app名称判断
        if (uspf.getAppType() == 0) {
            etms_hdc_part.setText("企业通讯录");
            about_hdcoretms.setText("关于" + HdcUtil.getName(uspf.getAppType()));
        } else if (uspf.getAppType() == 1) {
            etms_hdc_part.setText("合作公司");
            about_hdcoretms.setText("关于e-TMS");
        }
        lay_yellowtoast = mRootView.findViewById(R.id.lay_yellowtoast);
        tv_rmsg = mRootView.findViewById(R.id.tv_rmsg);
        tv_bindorguanzhu = mRootView.findViewById(R.id.tv_bindorguanzhu);
    }

    @Override
    public void setListeners() {
        // Every static entry shares onClick, which dispatches on view id. The banner button is not
        // wired here; the banner builders set its listener each time they run.
        tv_myOil.setOnClickListener(this);
        tv_myInfo.setOnClickListener(this);
        relative_myInfo.setOnClickListener(this);
        tv_myWallet.setOnClickListener(this);
        tv_myBill.setOnClickListener(this);
        relative_tools.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        relative_myCorporation.setOnClickListener(this);
        relative_contactServiceCenter.setOnClickListener(this);
        relative_icon.setOnClickListener(this);
        relative_about.setOnClickListener(this);
        relative_myException.setOnClickListener(this);
        relative_myCar.setOnClickListener(this);
        relative_yindao.setOnClickListener(this);
        relative_setpermission.setOnClickListener(this);
        img_status_vip.setOnClickListener(this);
        relative_vip.setOnClickListener(this);
        relative_sharemoney.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The list must exist before showGuide fills it, so it is created first.
        mList = new ArrayList<>();
        // EventBus registration is required for onEventMainThread() to receive the WeChat auth
        // code. It is undone in onDestroyView().
        EventBus.getDefault().register(this);
        // Initialises the face SDK once here; showFace re-initialises it before each check, and
        // onDestroy releases it.
        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
        registerBoradcastReceiver();
        // Only asks for phone-state access. The page keeps working if the user refuses.
        checkTelPhoneState();
        showGuide();
    }

    /**
     * 根据用户审核情况，化审核图标
     */
    private void getAuthStatePic() {
        Log.e("TANGJIAN", "MyInfoFragment getAuthStatePic");
        // Maps the cached audit status string to a badge: "1" certified, "-1" uncertified, "2" and
        // "3" failed, "0" in review. Any other value, including null, falls to the uncertified
        // badge.
        String adust = uspf_telphone.getLogonBean().getAuditStatus();
        if ("1".equals(adust)) {
            img_auth_state.setImageResource(R.mipmap.yirenzheng);
        } else if ("-1".equals(adust)) {
            //未认证
            img_auth_state.setImageResource(R.mipmap.weirenzheng);
        } else if ("2".equals(adust)) {
            //审核失败
            img_auth_state.setImageResource(R.mipmap.shenheshibai);
        } else if ("0".equals(adust)) {
            //审核中
            img_auth_state.setImageResource(R.mipmap.shenhezhong);
        } else if ("3".equals(adust)) {
            // For status "3" the cached bean is read and stored back unchanged before the failed
            // badge is set.
            LogonBean my = uspf_telphone.getLogonBean();
            uspf_telphone.setLogonBean(my);
            img_auth_state.setImageResource(R.mipmap.shenheshibai);
        } else {//默认
            img_auth_state.setImageResource(R.mipmap.weirenzheng);
        }
        // Every badge redraw ends in a server fetch. The user-data-change broadcast and getData
        // therefore both refresh the profile.
        getPersonalData();
    }

    private void checkTelPhoneState() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        // Asks only when the permission is missing, with PHOTO_REQUEST as the code. Otherwise the
        // call does nothing.
        if (!EasyPermissions.hasPermissions(mActivity, permissions)) {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限",
                    PHOTO_REQUEST, permissions);
        }
    }

    private boolean checkCameraPermission() {
        // Returns true only when all three camera and storage permissions are already held.
        // Otherwise it starts the request and returns false, so the caller stops and the user taps
        // again after granting.
        if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        } else {
            return true;
        }
    }

    /**
     * EventBus delivers WeixinCodeEvent here on the main thread, by method name, as long as the
     * fragment is registered. A "cancle" code only shows a toast.
     */
    public void onEventMainThread(EventBusEvent.WeixinCodeEvent event) {
        String code = event.getCode();
        if ("cancle".equals(code)) {
            ToastUtils.show("取消绑定");
        } else if (event.getAction().equals("com.calvomex.gps.ACTION_WX_LOGIN") && !StringUtils.isBlank(event.getName())) {
            //司机的登录后的相关操作
            if (event.getName().equals("myinfofragment")) {
                /*******************微信*********************/
                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                // Common request fields come from ReqParams, and the WeChat auth code is added to
                // them.
                AjaxParams params = ReqParams.getParams();
                params.put("code", event.getCode());
                dialog1.show();
                fh.post(FinalHttpUtil.bindDriverWeiXinByCode, params, new AjaxCallBack<String>() {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        LoadingDialogUtil.close(dialog1);
                        ToastUtils.show("绑定失败");
                    }

                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        LoadingDialogUtil.close(dialog1);
                        try {
                            // Success means the JSON field "s" equals 1. A missing field or bad
                            // JSON throws into the catch below and shows the same failure toast.
                            int sta = GsonUtil.parseJsonWithClass(t, JsonObject.class).get("s").getAsInt();
                            if (1 == sta) {
                                ToastUtils.show("绑定成功");
                                // After a successful bind, a gwx of "1" shows the banner with rmsg
                                // and a follow button, and any other value hides the banner.
                                if ("1".equals(gwx)) {
                                    lay_yellowtoast.setVisibility(View.VISIBLE);
                                    tv_rmsg.setText(rmsg);
                                    // The follow button shows only when
                                    // HdcUtilss.INSTANCE.getQqEnable() is true; the banner text
                                    // still shows either way.
                                    if (HdcUtilss.INSTANCE.getQqEnable()) {
                                        tv_bindorguanzhu.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_bindorguanzhu.setVisibility(View.GONE);
                                    }
                                    tv_bindorguanzhu.setText("去关注");
                                    tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!"pro".contains("zj")) {
                                                Intent it = new Intent(mActivity, GuanzhuActivity.class);
                                                startActivity(it);
                                            }
                                        }
                                    });
                                } else {
                                    lay_yellowtoast.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtils.show("绑定失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show("绑定失败");
                        }
                    }
                });
            }
        }
    }

    private void getPersonalData() {
        Log.e("TANGJIAN", "MyInfoFragment getPersonalData");
        // With no network, the string "NET_STATE_CHANGED" is posted on EventBus, a toast is shown,
        // and no request is made.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // The reply comes back through onSuccess or onFailure with type INIT_PERSON_DATA.
        myInfoPresenter.getData(INIT_PERSON_DATA);
    }

    private void showGwx() {
        // When HdcUtilss.INSTANCE.getQqEnable() is false, this returns without touching the
        // banner, so whatever was shown before stays.
        if (!HdcUtilss.INSTANCE.getQqEnable()) {
            return;
        }
        if (!"pro".contains("zj")) {
            lay_yellowtoast.setVisibility(View.VISIBLE);
            tv_rmsg.setText(rmsg);
            tv_bindorguanzhu.setVisibility(View.VISIBLE);
            tv_bindorguanzhu.setText("去关注");
            tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(mActivity, GuanzhuActivity.class);
                    startActivity(in);
                }
            });
        }
    }

    private void showFace() {
        lay_yellowtoast.setVisibility(View.VISIBLE);
        tv_rmsg.setText(rmsg);
        // The banner text always shows, but the re-verify button appears only when
        // HdcUtilss.INSTANCE.getBdAIEnable() is true.
        tv_bindorguanzhu.setVisibility(!HdcUtilss.INSTANCE.getBdAIEnable() ? View.GONE : View.VISIBLE);
        tv_bindorguanzhu.setText("重新认证");
        tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SDK is initialised and configured again before each launch, because
                // onDestroy may already have released it. The outcome returns under
                // PERSONAL_FACE_LICENSE.
                if (checkCameraPermission()) {
                    //重新认证
                    BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
                    BDFaceUtil.setFaceConfig();
                    Intent in = new Intent(mActivity, FaceLivenessExpActivity.class);
                    in.putExtra("from", "MyInfoFragment");
                    startActivityForResult(in, PERSONAL_FACE_LICENSE);
                }
            }
        });
    }

    private void showBindWeChat() {
        /*******************微信*********************/
        if (!HdcUtilss.INSTANCE.getWxEnable()) {
            // When WeChat binding is disabled, the banner is hidden rather than left as it was,
            // unlike showGwx.
            lay_yellowtoast.setVisibility(View.GONE);
            return;
        }
        if (!"pro".contains("zj")) {
            lay_yellowtoast.setVisibility(View.VISIBLE);
            tv_rmsg.setText(rmsg);
            tv_bindorguanzhu.setVisibility(View.VISIBLE);
            tv_bindorguanzhu.setText("绑定");
            tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button refuses with a toast if WeChat is missing, or if its supported
                    // API level is below the value checked next. No auth request is sent in either
                    // case.
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtils.show("未安装微信，请安装后再试");
                        return;
                    }
                    if (wxapi.getWXAppSupportAPI() < 0x22000001) {
                        ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                        return;
                    }
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // This state tag comes back as the event name in onEventMainThread, which
                    // binds only when it matches.
                    req.state = "myinfofragment";
                    wxapi.sendReq(req);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tools row is hidden again on every resume, whatever state it was left in.
        relative_tools.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TANGJIAN", "MyInfoFragment onHiddenChanged hidden:" + hidden);
        // Only the change to visible triggers work: the status-bar style is restored and the full
        // refresh in getData runs.
        isHidden = hidden;
        if (!isHidden) {
            HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), false);
            getData();
        }
    }


    /**
     * 获取用户数据 - 根据页面存储的数据展示
     */
    @Override
    protected void getData() {
        hideLoading();
        Log.e("TANGJIAN", "MyInfoFragment getData");
        uspf_telphone.getLogonBean();
        // dtp 2 shows the vehicle row; any other value hides it.
        isChedui = uspf_telphone.getLogonBean().getDtp();

        if (isChedui == 2) {
            relative_myCar.setVisibility(View.VISIBLE);
        } else {
            relative_myCar.setVisibility(View.GONE);
        }
        // The hour picks the greeting: 0 to 6 early morning, 7 to 11 morning, exactly 12 noon, 13
        // to 18 afternoon, 19 to 23 evening. At 12:45, for example, the hour is 12, so the noon
        // greeting is used.
        int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
        LogonBean logonBean1 = uspf_telphone.getLogonBean();
        if (hour >= 0 && hour < 7) {
            tv_welcome_info.setText("凌晨好，" + logonBean1.getDriverName());
        } else if (hour >= 7 && hour < 12) {
            tv_welcome_info.setText("上午好，" + logonBean1.getDriverName());
        } else if (hour == 12) {
            tv_welcome_info.setText("中午好，" + logonBean1.getDriverName());
        } else if (hour >= 13 && hour < 19) {
            tv_welcome_info.setText("下午好，" + logonBean1.getDriverName());
        } else if (hour >= 19 && hour < 24) {
            tv_welcome_info.setText("晚上好，" + logonBean1.getDriverName());
        }

        // The cached URL is kept in headUrl. onSuccess compares the server's photo URL with it and
        // reloads only when they differ.
        headUrl = logonBean1.getHeadUrl();
        // With no cached URL the image is left alone and the hint overlay shows instead.
        if (!StringUtils.isNull(headUrl)) {
            BitmapUtils bu = new BitmapUtils(mActivity);
            bu.configDefaultLoadingImage(R.mipmap.default_head)
                    .configDefaultLoadFailedImage(R.mipmap.default_head)
                    .configMemoryCacheEnabled(true)
                    .configDiskCacheEnabled(true);
            bu.display(img_head, headUrl);
            img_head_hint.setVisibility(View.GONE);
        } else {
            img_head_hint.setVisibility(View.VISIBLE);
        }

        tv_versonName.setText("V" + HdcUtil.getVersionName(mActivity));
        //如果最新的版本号大于本地的版本号
        if (uspf.getNewVersionCode() > HdcUtil.getVersionCode()) {
            tv_hasNewVerson.setVisibility(View.VISIBLE);
        } else {
            tv_hasNewVerson.setVisibility(View.GONE);
        }
        // Ends with the badge redraw, which also starts the server profile fetch.
        getAuthStatePic();
    }

    @Override
    protected void initPresenter() {
        // The presenter is attached to this fragment as its view, and onDetach detaches it.
        myInfoPresenter = new MyInfoPresenter();
        myInfoPresenter.attachView(this);
    }

    private void registerBoradcastReceiver() {
        // Only the actions added here reach the listener. Four of them run a full getData refresh,
        // and the rest update a single part of the page.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calvomex.gps.user_data_change");
        filter.addAction("com.calvomex.gps.audsChanged");
        filter.addAction("com.calvomex.gps.NEW_GRADPRICE");
        filter.addAction("com.calvomex.gps.CHANGER_HEADER");
        filter.addAction("com.calvomex.gps.ORDER_REFRESH");
        filter.addAction("com.calvomex.gps.ACTION_HAS_NEW_VERSION");
        filter.addAction("NEW_BILL_NUM");
        receiver = new MyBroadcast();
        receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.calvomex.gps.audsChanged".equals(action)) {
                    // 审核状态改变
                    getData();
                } else if ("com.calvomex.gps.NEW_GRADPRICE".equals(action)) {
                    getData();
                } else if ("NEW_BILL_NUM".equals(action)) {
                    getData();
                } else if ("com.calvomex.gps.ORDER_REFRESH".equals(action)) {
                    getData();
                } else if ("com.calvomex.gps.user_data_change".equals(action)) {
                    // Only the badge is redrawn, but getAuthStatePic still ends in a server fetch.
                    getAuthStatePic();//如果修改了用户的数据信息，则重新显示审核状态图标
                } else if ("com.calvomex.gps.CHANGER_HEADER".equals(action)) {
                    // Reloads the avatar from the cached bean. An empty URL leaves the current
                    // image and hint unchanged.
                    headUrl = uspf_telphone.getLogonBean().getHeadUrl();
                    if (!StringUtils.isNull(headUrl)) {
                        BitmapUtils bu = new BitmapUtils(mActivity);
                        bu.configDefaultLoadingImage(R.mipmap.default_head)
                                .configDefaultLoadFailedImage(R.mipmap.default_head)
                                .configMemoryCacheEnabled(true)
                                .configDiskCacheEnabled(true);
                        bu.display(img_head, headUrl);
                        img_head_hint.setVisibility(View.GONE);
                    }
                } else if ("com.calvomex.gps.ACTION_HAS_NEW_VERSION".equals(action)) {
                    // Shows the marker directly without checking version codes; getData rechecks
                    // on the next refresh.
                    tv_hasNewVerson.setVisibility(View.VISIBLE);
                }
            }
        });
        // This is registered on the activity, so it must be unregistered in onDestroyView().
        mActivity.registerReceiver(receiver, filter);

    }

    @Override
    public void onClick(View v) {
        // This shared intent is used only by the bill list and tools cases; the other cases build
        // their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_status_vip:
            case R.id.relative_vip://点击会员加入r模块
                // The membership entry and badge both need HdcUtilss.INSTANCE.getWxPayEnable().
                // When it is off, a toast is shown and the host is never called.
                if (!HdcUtilss.INSTANCE.getWxPayEnable()) {
                    ToastUtils.show("会员功能暂未开放");
                    return;
                }
                toVip();
                break;
            case R.id.relative_icon://头像
                // The photo source dialog opens only when permissions are already held. Otherwise
                // the permission request runs and the user must tap again.
                if (checkCameraPermission()) {
                    changePhoto();
                }
                break;
            case R.id.tv_myInfo:
                // The account type is re-read at click time: 2 opens the fleet detail, and
                // anything else opens the person detail with PerDetailType "4".
                isChedui = uspf_telphone.getLogonBean().getDtp();//根据此信息来判断此账号是车队还是司机
                if (2 == isChedui) {//车队
                    Intent in = new Intent(mActivity, E6ActivityCheduiDetail.class);
                    startActivity(in);
                } else {
                    startActivity(new Intent(mActivity, E6ActivityPersonDetail.class).putExtra("PerDetailType", "4"));
                }
                break;
            case R.id.relative_myCar://车辆信息
                Intent in2 = new Intent();
                in2.setClass(mActivity, ChooseCarActivity.class);
                in2.putExtra("from", "myinfo");
                startActivity(in2);
                break;
            case R.id.tv_myBill://我的运单
                intent.setClass(mActivity, NewMybillListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_myWallet://我的钱包
                startActivity(new Intent(mActivity, BalanceWalletActivity.class));
                break;
            case R.id.tv_setting://设置
                Intent in = new Intent(mActivity, E6ActivitySetting.class);
                // Passes the binding values from the last profile reply, which are null if no
                // reply has arrived yet.
                in.putExtra("bwx", bwx);
                in.putExtra("gwx", gwx);
                in.putExtra("nickname", nickname);
                startActivity(in);
                break;
            case R.id.relative_tools://百宝箱
                intent.setClass(mActivity, ToolsActivity.class);
                startActivity(intent);
                break;

            case R.id.relative_myCorporation://我的公司
                startActivity(new Intent(mActivity, AttenCorpActivity.class));
                break;
            case R.id.relative_contactServiceCenter:  //联系客服
                telPhone();
                break;
            //权限设置
            case R.id.relative_setpermission:
                IntentToH5Util.toSetPermission();
                break;
            case R.id.relative_about://关于e-TMS
                Intent it = new Intent(mActivity, E6ActivityAbout.class);
                startActivity(it);
                break;
            case R.id.relative_myException:
                Intent in1 = new Intent(mActivity, HdcWalletBrowserActivity.class);
                in1.putExtra("webUrl", "");
                in1.putExtra("title", "");
                mActivity.startActivity(in1);
                break;
            case R.id.relative_yindao:
                startActivity(new Intent(getActivity(), NoviceGuideActivity.class));
                break;
            case R.id.tv_myOil:
                // The stored key is looked up under "oil_" plus the phone number. A missing or
                // empty key opens the check screen; otherwise MyOilActivity gets the key. Both
                // paths use the same slide-in animation.
                String appKey = (String) Hawk.get("oil_" + uspf_telphone.getPhoneNum() );
                Log.e("TANGJIAN","Myinfor appKey:" +appKey);
                if (TextUtils.isEmpty(appKey)) {
                    Intent oilCheckIn = new Intent(mActivity, E6OilCheckActivity.class);
                    startActivity(oilCheckIn);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                } else {
                    Intent oilIn = new Intent(mActivity, MyOilActivity.class);
                    oilIn.putExtra("appKey", appKey);
                    startActivity(oilIn);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                }
                break;
            case R.id.relative_sharemoney: //分享赚钱
                Intent in11 = new Intent(mActivity, FenxiangH5Activity.class);
                // The URL is built as base URL + "/Share/MakeMoney?vc=" + installed version code +
                // "&tk=" + the cached token, all joined as plain text.
                in11.putExtra("webUrl", AppUrl.getBaseUrl() + "/Share/MakeMoney" + "?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken());
                in11.putExtra("title", "分享赚钱");
                startActivity(in11);
                break;
            default:
                break;
        }
    }

    /**
     * 查看所有的vip
     */
    public void toVip() {
        // The host must be MainActivity, since the cast has no check. The null test only covers a
        // fragment that is no longer attached.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).performClickVip();
        }
    }

    /**
     * 头像设置/修改
     * 通过电话拍照，注意权限的申访
     */

    private void photo() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The millisecond timestamp keeps each capture in its own file under the cache
            // directory.
            String fileName = "Img_" + System.currentTimeMillis() + ".jpg";
            photoPath = SDCardCache.getCachePath(mActivity) + File.separator + fileName;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The camera receives a FileProvider content URI as its "output" extra, so it writes
            // straight to photoPath. Any failure, including a missing camera app, only shows a
            // toast.
            Uri originalUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity),
                    new File(photoPath));
            intent.putExtra("output", originalUri);

            // Request code 1 starts the chain camera, then crop (3), then upload in
            // onActivityResult.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    public void telPhone() {
        // The service page URL carries the cached token plus fixed AppId and userCode values, and
        // opens in the shared H5 screen.
        String url1 = AppUrl.getPubApiUrl() + "/Servicepage/CustomerService?tk=" +
                uspf_telphone.getLogonBean().getToken() + "&AppId=0&userCode=0";
        IntentToH5Util.commonToH5(getActivity(), url1,"客户服务");
    }


    private void changePhoto() {
        PhotoDialogBuilder pb = new PhotoDialogBuilder(mActivity);
        pb.setOnPhotoCamera(new PhotoDialogBuilder.OnPhotoCameraClickListner() {
            @Override
            public void onPhotoCamera() {
                photo();
            }
        });

        pb.setOnPhotoAlbum(new PhotoDialogBuilder.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
                // The album picker is limited to one image and no video. It starts from the host
                // activity with GET_SINGLE_GRID_PHOTO as the request code.
                ImagePicker.getInstance().setTitle("图片选择")//设置标题
                        .showCamera(true)//设置是否显示拍照按钮
                        .showImage(true)//设置是否展示图片
                        .showVideo(false)//设置是否展示视频
                        .setMaxCount(1)//设置最大选择图片数目(默认为1，单选)
                        .setSingleType(true)//设置图片视频不能同时选择
                        .setImageLoader(new GlideImageLoader())//设置自定义图片加载器
                        .start(MyInfoFragment.this.getActivity(), GET_SINGLE_GRID_PHOTO);
            }
        });

        // Passes false to setIfShowWater before showing the dialog.
        pb.setIfShowWater(false);
        pb.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera leaves the avatar untouched. On success the file at photoPath is
        // handed to the crop screen, whose result returns as request 3.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK)
                return;
            ToastUtils.show("拍照成功");
            startActivityForResult(new Intent(mActivity, ImageCropActivity.class)
                            .putExtra("photoPath", photoPath)
                            .putExtra("isShowCompress", isShowCompress),
                    3);

        } else if (requestCode == 3) {
            // A cancelled crop leaves the avatar unchanged.
            if (Activity.RESULT_OK != resultCode) {//resultCode:Activity.RESULT_OK
                return;
            }
            if (data == null) {
                return;
            }
            // The crop screen returns the final file path in "head_path"; an empty path shows a
            // toast instead of uploading.
            String path = data.getStringExtra("head_path");
            if (!StringUtils.isNull(path)) {
                uploadPic(path);
            } else {
                ToastUtils.show("头像上传失败，请重试！");
            }
        } else if (requestCode == 999) {
            if (Activity.RESULT_OK == resultCode) {//resultCode:Activity.RESULT_OK
                // Handles a returned "water_camera_path" the same way as a cropped photo,
                // uploading it when it is non-empty.
                String imgPath = data.getStringExtra("water_camera_path");
                if (!StringUtils.isNull(imgPath)) {
                    uploadPic(imgPath);
                } else {
                    ToastUtils.show("上传失败，请重试！");
                }
            }
        } else if (requestCode == PERSONAL_FACE_LICENSE) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("TANGJIAN", "活体检测成功");
                if (data != null) {
                    // A missing "validate" extra reads as -1 and counts as failure, so the face
                    // banner shows again. On success the banner moves on to WeChat binding, then
                    // following, using the last bwx and gwx.
                    int validate = data.getIntExtra("validate", -1);
                    if (1 == validate) {
                        if ("0".equals(bwx)) {
                            showBindWeChat();
                        } else if ("0".equals(gwx)) {
                            showGwx();
                        }
                    } else {
                        showFace();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE && resultCode == 2) {
            // The guide reports which entry it covered and whether it was read. The flag is stored
            // into that entry of mList.
            int index = data.getIntExtra("index", 0);
            boolean isread = data.getBooleanExtra("isread", false);
            mList.get(index).setIsread(isread);
            // The loop stops at the first unread entry. For example, with entries read, unread,
            // read, the result is false after the second entry; only an all-read list yields true.
            for (NoviceGuideModel model : mList) {
                if (model.isIsread()) {
                    isFinishYinDao = true;
                } else {
                    isFinishYinDao = false;
                    break;
                }
            }
            // The completion popup appears once, the first time every guide becomes read in a
            // session that started unfinished. Both the flag and the list are then persisted.
            if (!showDialog && isFinishYinDao) {
                showDialog();
            }
            uspf.setIsYindao(isFinishYinDao);
            uspf.setYindao(mList);
        } else if (requestCode == GET_SINGLE_GRID_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            List<String> imagePaths = data.getStringArrayListExtra("selectItems");
            if (imagePaths != null && imagePaths.size() > 0) {
                // Only the first selected path is used, and it goes through the same crop screen
                // and request 3 as a camera shot.
                String path = imagePaths.get(0);
                startActivityForResult(new Intent(mActivity, ImageCropActivity.class)
                        .putExtra("photoPath", path)
                        .putExtra("isShowCompress", isShowCompress), 3);
            }
        }
    }

    private void showDialog() {
        // Built on first use with the guide prompt and a single confirm button, then centred over
        // the header.
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(getActivity(), getResources().getString(R.string.prompt_guide_msg),
                    "",
                    getString(R.string.got_it), null);
        }
        mPopupWindow.showAtLocation(relative_myInfo, Gravity.CENTER, 0, 0);
    }

    private void uploadPic(final String path) {
        RequestParams requestParams = new RequestParams();
        // Uploading is two steps: the file goes to urlUploadPic with fixed type fields, then the
        // returned ids are registered through uploadImageInfo.
        requestParams.addBodyParameter("userID", "0");
        requestParams.addBodyParameter("userType", "0");
        requestParams.addBodyParameter("photoType", "111");
        requestParams.addBodyParameter("file", new File(path));
        requestParams.addBodyParameter("apptp", "" + uspf.getAppType());

        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();

        // The network check runs after the parameters are built; when offline a toast is shown and
        // nothing is sent.
        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }
        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The raw reply and the local file path are both passed on; the path
                        // becomes the displayed avatar once the second step succeeds.
                        uploadPicCompleteCallback(responseInfo.result, path);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show("上传头像失败，请重试！");
                    }
                });
    }

    private void uploadPicCompleteCallback(String result, final String path) {
        RequestParams requestParams = ReqParams.getParams2(mActivity);
        requestParams.addBodyParameter("pTp", "111");
        // Source type 2 marks a head photo and tp 0 marks a driver, per the codes listed beside
        // them.
        requestParams.addBodyParameter("sTp", "2");// 0：身份证（正）,1：身份证（反）,2：头像,3、驾照首页,4、副页,5、从业资格证,6：车照片,7:合同,8 车身照片
        requestParams.addBodyParameter("tp", "0");// 0 司机，1车队

        try {
            JsonObject obj = GsonUtil.parseJsonWithClass(result, JsonObject.class);
            // The first reply supplies photoID and imgurl for the second request. A status other
            // than "1" stops here with a failure toast.
            requestParams.addBodyParameter("pId", obj.get("photoID").getAsString());
            requestParams.addBodyParameter("pUrl", obj.get("imgurl").getAsString());
            if (!"1".equals(obj.get("status").getAsString())) {
                ToastUtils.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!NetworkUtil.isNetworkOk()) {
            ToastUtils.show(R.string.net_error);
            return;
        }
        HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
        http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.uploadImageInfo, requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The second step succeeds only when its field "s" is "1"; any parse
                            // error is only printed.
                            if (!"1".equals(GsonUtil.parseJsonWithClass(responseInfo.result, JsonObject.class)
                                    .get("s").getAsString())) {
                                ToastUtils.show("上传头像失败，请重试！");
                            } else {//将头像路径设置到页面,保留头像路径，判断是否需要重新请求数据
                                ToastUtils.show("上传头像成功！");
                                BitmapUtils bu = new BitmapUtils(mActivity);
                                // The local file is shown and stored as headUrl. The next profile
                                // reply will then see a different server URL and reload the avatar
                                // from the server.
                                bu.display(img_head, path);
                                img_head_hint.setVisibility(View.GONE);
                                LogonBean bean = uspf_telphone.getLogonBean();
                                bean.setHeadUrl(path);
                                uspf_telphone.setLogonBean(bean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show("上传头像失败，请重试！");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PHOTO_REQUEST) {
        } else if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    /**
     * Camera plus external read and write storage, checked together. This field initialiser runs
     * when the fragment is constructed, so it is ready before any click can reach
     * checkCameraPermission.
     */
    private String[] permissions = new String[]{
            "android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // If any of the three is permanently denied, a non-cancelable dialog offers the system
            // settings page. Otherwise only a toast explains that the camera stays unavailable.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                if (dialog2 == null) {
                    dialog2 = new CommonAlertDialog(getActivity(), "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setCancleAble(false);
                dialog2.show();
                dialog2.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        //跳转到系统设置
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(getActivity());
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

    @Override
    public void onSuccess(Object o, int type) {
        // Only the type-0 profile reply is handled. A reply with no Da object changes nothing,
        // neither views nor cache.
        if (type == 0) {
            personDataBean = (PersonDataBean) o;

            if (personDataBean.getDa() != null) {
                isvip = "" + personDataBean.getDa().getIsvip();
                //新增的vip模块 0 非会员， 1 会员，
                surpervip = "" + personDataBean.getDa().getSurpervip();
                surpervipno = "" + personDataBean.getDa().getSurpervipno();
                isdeposit = "" + personDataBean.getDa().getIsdeposit();
                profit = "" + personDataBean.getDa().getProfit();
                userVipType = personDataBean.getDa().getUserVipType();
                nickname = personDataBean.getDa().getNickname();
                tv_vipcompt.setText(surpervipno);
                // A super-member value of "1" takes the super styling first. The userVipType block
                // below can still override the header background, so surpervip "1" with
                // userVipType 0 ends with the default background.
                if (surpervip.equals("1"))
                {
                    img_status_vip.setBackgroundResource(R.mipmap.icon_status_isvip);
                    relative_myInfo.setBackgroundResource(R.mipmap.yw_supervip_bg);//设置vip背景的版本
                    img_supervip.setBackgroundResource(R.mipmap.yw_supervip_round_bg);

                    layout_supervip.setVisibility(View.VISIBLE);
                } else {
                    layout_supervip.setVisibility(View.GONE);
                    img_supervip.setBackgroundResource(R.mipmap.head_frame);
                    if ("1".equals(isvip))//如果是vip
                    {
                        img_status_vip.setBackgroundResource(R.mipmap.icon_status_isvip);
                        relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg); //vip背景
                    } else {
                        img_status_vip.setBackgroundResource(R.mipmap.icon_status_notvip);
                        relative_myInfo.setBackgroundResource(R.mipmap.bg_wode); //默认背景
                    }
                }
                //0 普通用户  1  押金用户  2 次卡会员 3 季卡会员
                if (userVipType == 0) {
                    tv_user_vip_typre.setVisibility(View.GONE);
                    relative_myInfo.setBackgroundResource(R.mipmap.bg_wode);
                } else if (userVipType == 1) {
                    tv_user_vip_typre.setVisibility(View.VISIBLE);
                    img_auth_state.setVisibility(View.GONE);
                    tv_user_vip_typre.setText("押金用户");
                    tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_deposit);
                    relative_myInfo.setBackgroundResource(R.mipmap.bg_wode);
                    layout_supervip.setVisibility(View.GONE);
                } else if (userVipType == 2) {//次卡会员
                    tv_user_vip_typre.setVisibility(View.VISIBLE);
                    img_auth_state.setVisibility(View.GONE);
                    tv_user_vip_typre.setText("次卡会员");
                    tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_ccard);
                    relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg);
                    layout_supervip.setVisibility(View.GONE);
                } else if (userVipType == 3) {//季卡会员
                    tv_user_vip_typre.setVisibility(View.VISIBLE);
                    img_auth_state.setVisibility(View.GONE);
                    tv_user_vip_typre.setText("季卡会员");
                    tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_jcard);
                    relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg);
                    layout_supervip.setVisibility(View.GONE);
                } else if (userVipType == 4) {//协议会员
                    tv_user_vip_typre.setVisibility(View.VISIBLE);
                    img_auth_state.setVisibility(View.GONE);
                    tv_user_vip_typre.setText("协议会员");
                    tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_protocol_vip);
                    relative_myInfo.setBackgroundResource(R.mipmap.yw_supervip_bg);
                    layout_supervip.setVisibility(View.GONE);
                }
                // The server name replaces the cached driver name and is used for the greeting,
                // with the same hour bands as getData.
                String name = personDataBean.getDa().getDNa();
                int count = personDataBean.getDa().getRCnt();
                LogonBean logonBean = uspf_telphone.getLogonBean();

                logonBean.setDriverName(name);
                logonBean.setSurpervipno(surpervipno);
                logonBean.setSurpervip(surpervip);
                logonBean.setIsvip(isvip);
                logonBean.setIsdeposit(isdeposit);
                logonBean.setProfit(profit);
                logonBean.setUserVipType(userVipType);

                int hour = new GregorianCalendar().get(Calendar.HOUR_OF_DAY);
                if (hour >= 0 && hour < 7) {
                    tv_welcome_info.setText("凌晨好，" + name);
                } else if (hour >= 7 && hour < 12) {
                    tv_welcome_info.setText("上午好，" + name);
                } else if (hour == 12) {
                    tv_welcome_info.setText("中午好，" + name);
                } else if (hour >= 13 && hour < 19) {
                    tv_welcome_info.setText("下午好，" + name);
                } else if (hour >= 19 && hour < 24) {
                    tv_welcome_info.setText("晚上好，" + name);
                }

                if (!StringUtils.isNull("" + personDataBean.getDa().getGrdid())) {

                    int grade = personDataBean.getDa().getGrdid();

                    // Grade id, name and value are cached only when HdcUtil.getGradePic returns
                    // pictures for the grade; the next-grade fields are always stored.
                    int[] gid = HdcUtil.getGradePic(grade);
                    if (gid != null) {
                        logonBean.setGid("" + personDataBean.getDa().getGrdid());
                        logonBean.setGrade(personDataBean.getDa().getGrdna());
                        logonBean.setGradeValue("" + personDataBean.getDa().getTotexpce());
                    }
                }

                logonBean.setNextGrade(personDataBean.getDa().getNggrdna());
                logonBean.setUpgradeValue("" + personDataBean.getDa().getNgexpce());

                rmsg = personDataBean.getDa().getRmsg();
                int status = personDataBean.getDa().getStatus();
                int dtp = uspf_telphone.getLogonBean().getDtp();
                // The audit and identity states are written to Hawk only for dtp 1 or 2; any other
                // dtp leaves the earlier values.
                if (dtp == 1) {
                    Hawk.put("aStaKey", status);//审核状态 Key;
                } else if (dtp == 2) {
                    Hawk.put("aStaKey", status);//审核状态 Key;;
                }

                int identityStatus = personDataBean.getDa().getIdentityStatus();
                if (dtp == 1) {
                    Hawk.put("IdentityStatusKey", identityStatus);//身份认证状态 key
                } else if (dtp == 2) {
                    Hawk.put("IdentityStatusKey", identityStatus);//身份认证状态 key
                }

                bwx = "" + personDataBean.getDa().getBwx();
                gwx = "" + personDataBean.getDa().getGwx();

                // Banner priority: audit status -2, -1 or 2 asks for re-audit; otherwise identity
                // status 0 or 3 asks for face verification; otherwise bwx "0" asks to bind WeChat,
                // then gwx "0" asks to follow; otherwise the banner hides.
                if (status == -2 || status == -1 || status == 2) {//审核失败
                    lay_yellowtoast.setVisibility(View.VISIBLE);
                    tv_rmsg.setText(rmsg);
                    tv_bindorguanzhu.setVisibility(View.VISIBLE);
                    tv_bindorguanzhu.setText("重新审核");
                    tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //重新审核
                            Intent in = new Intent(mActivity, E6ActivityPersonDetail.class);
                            startActivity(in);
                        }
                    });
                } else if (identityStatus == 0 || identityStatus == 3) {
                    //身份认证
                    showFace();
                } else {
                    if ("0".equals(bwx)) {
                        showBindWeChat();
                    } else if ("0".equals(gwx)) {
                        showGwx();
                    } else {
                        lay_yellowtoast.setVisibility(View.GONE);
                    }
                }

                // Zero bills in progress hides the counter; any other count is shown as text.
                if (count == 0) {
                    tv_proceeding_bill_num.setVisibility(View.GONE);
                } else {
                    tv_proceeding_bill_num.setVisibility(View.VISIBLE);
                    tv_proceeding_bill_num.setText("" + count);
                }

                // The avatar reloads only when the server URL is non-empty and differs from
                // headUrl, and the cached bean then takes the server URL.
                if (!StringUtils.isNull(personDataBean.getDa().getPrUrl()) &&
                        (StringUtils.isNull(headUrl) || !headUrl.equals(personDataBean.getDa().getPrUrl()))) {
                    BitmapUtils bu = new BitmapUtils(mActivity);
                    bu.configDefaultLoadingImage(R.mipmap.default_head)
                            .configDefaultLoadFailedImage(R.mipmap.default_head)
                            .configMemoryCacheEnabled(true)
                            .configDiskCacheEnabled(true);
                    bu.display(img_head, personDataBean.getDa().getPrUrl());
                    img_head_hint.setVisibility(View.GONE);
                    logonBean.setHeadUrl(personDataBean.getDa().getPrUrl());
                }

                // All bean changes made above are saved in this one write, followed by the VIP
                // flag.
                uspf_telphone.setLogonBean(logonBean);
                uspf_telphone.saveIsVip(isvip);
            }
        }
    }


    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        // Only a failed profile fetch shows the server-error toast; other request types leave the
        // message to the base class.
        if (type == INIT_PERSON_DATA) {
            ToastUtils.show(R.string.server_error);
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        // Shows the invalid-login dialog, using "4" when the server gives no auth value.
        InvaliDailog.getInvaliDailog().show(getActivity(), !TextUtils.isEmpty(auth) ? auth : "4");
    }
}
