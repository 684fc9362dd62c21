/*
 * Builds the driver's personal-center screen: a greeting, grade, avatar, membership badges, a
 * pending-bill count and a yellow banner that prompts a re-review, a face check, WeChat binding or
 * following, plus entries that open many related screens. Each time the fragment becomes visible,
 * initData fills the views from the cached LogonBean and then chains into getAuthStatePic and
 * getPersonalData, which fetches fresh fields from the server, redraws and writes them back to the
 * session. Broadcasts, EventBus WeChat-login events and activity results re-enter this flow. The
 * avatar path runs camera or album, then crop, upload and a confirm request.
 */
package com.beldalin.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.BalanceWalletActivity;
import com.beldalin.gps.active.E6OilCheckActivity;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.active.LotteryActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bdface.FaceHelper;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.PhotoChooseDialog;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.etms.widget.ConfirmDialog;
import com.beldalin.gps.etms.widget.PromptPopupWindow;
import com.beldalin.gps.guide.LookGuideActivity;
import com.beldalin.gps.guide.NoviceGuideActivity;
import com.beldalin.gps.guide.NoviceGuideModel;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.mainnew.ChooseCarActivity;
import com.beldalin.gps.mainnew.FenxiangH5Activity;
import com.beldalin.gps.mainnew.GuanzhuActivity;
import com.beldalin.gps.mainnew.NewMybillListActivity;
import com.beldalin.gps.motocade.AttenCorpActivity;
import com.beldalin.gps.mvp.myoil.MyOilActivity;
import com.beldalin.gps.person.headphoto.ImageCropActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.EventMessages;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.web.WebPageLauncher;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.beldalin.gps.wxapi.constants.WxConstants;
import com.storage.kv.KeyValueStore;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.calvomex.gps.R;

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
 * 个人中心
 */
public class MyInfoFragment extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Sent as the "from" extra to the liveness screen and as the album picker flag. The
     * SINGLE_SELECT_OK broadcast is matched against the literal "MyInfoFragment", so this value
     * and that literal must stay equal.
     */
    public static final String FROM = "MyInfoFragment";

    private View fgView;
    private TextView tv_welcome_info;// 欢迎语
    private RelativeLayout relative_myInfo, relative_setpermission;
    private LinearLayout layout_supervip;
    private TextView tv_vipcompt;
    private TextView tv_myOil, tv_myInfo;
    private TextView tv_grade;// 等级
    private TextView tv_grade_info;// 距离下一等级提示
    private ImageView img_grade;
    private LinearLayout ll_mygrad;
    private TextView tv_myWallet;
    private TextView tv_myBill;
    private TextView tv_setting;
    private RelativeLayout relative_tools;
    private RelativeLayout relative_myCorporation;
    private RelativeLayout relative_contactServiceCenter;
    private RelativeLayout relative_icon;
    private RelativeLayout relative_about;
    private RelativeLayout relative_myException;
    private TextView tv_proceeding_bill_num;// 最新运单数

    private CircleImageView img_head;
    private ImageView img_head_hint;// 头像上的提示语
    private ImageView img_auth_state;// 认证状态
    private TextView tv_user_vip_typre;// vip类型
    private RelativeLayout relative_vip;
    private ImageView img_status_vip;
    private ImageView img_supervip;

    private Activity mActivity;
    private String headUrl;// 存储用戶頭像

    private RelativeLayout relative_myCar, relative_yindao;
    /**
     * uspf is the session built from the activity alone. uspf_telphone is keyed by the phone
     * number read from uspf, and it holds the LogonBean that every method here reads and saves.
     */
    private UserSession uspf;
    private UserSession uspf_telphone;
    /**
     * Overwritten from LogonBean.getDtp() in initData and onClick. Only the value 2 changes
     * behaviour: it shows the my-car row and opens the fleet detail screen.
     */
    private int isChedui = 1;// 1个体，2车队，3司机

    // 头像上传完成回调接口
    private String urlUploadPicCompleteCallback = AppConfig.getApiUrl() + "/UploadImageInfo";

    private TextView tv_hasNewVerson, tv_versonName;
    /**
     * Filled only by a successful getPersonalData. Until then they stay null and are passed as
     * null to the VIP center and settings screens.
     */
    private String isvip, surpervip, surpervipno;
    private String isdeposit;
    private String profit;
    private String nickname;

    private TextView etms_hdc_part;
    private TextView about_hdcoretms;
    /**
     * Set by photo() before the camera starts, and read back when request code 1 returns so the
     * same file goes to the crop screen.
     */
    private String photoPath;// 文件拍照路径

    private static final int PHOTO_REQUEST = 102;
    /**
     * Request code for the face liveness screen. Its result is handled in onActivityResult.
     */
    private static final int PERSONAL_FACE_LICENSE = 1007;

    /**
     * Request code for LookGuideActivity. onActivityResult handles it only when the result code is
     * 2.
     */
    private static int REQUEST_CODE = 900;
    private int userVipType;

    private TextView tv_IsLotteryTips;
    /**
     * Working copy of the stored guide list. It is refilled by showGuide and saved back after each
     * guide result.
     */
    private ArrayList<NoviceGuideModel> mList;

    /**
     * No code here assigns it, so it stays false and is forwarded as is to ImageCropActivity.
     */
    private boolean isShowCompress;

    /**
     * Both fields start from the stored finish flag. showDialog keeps the value seen at load time,
     * so the guide prompt appears only when the guide moves from unfinished to finished during
     * this session.
     */
    private boolean isFinishYinDao;
    private boolean showDialog;
    private PromptPopupWindow mPopupWindow;

    private LinearLayout lay_yellowtoast;
    private TextView tv_rmsg;
    private TextView tv_bindorguanzhu;
    private String rmsg;
    /**
     * gwx and bwx hold the server strings "0" or "1" from the last getPersonalData. They drive the
     * banner choice and are forwarded to settings.
     */
    private String gwx;
    private String bwx;

    private RelativeLayout relative_lottery;
    private String weChatName;

    private AppBroadcastReceiver receiver;
    /**
     * IsLotteryTips controls the lottery hint label, and IsLottery gates the lottery screen. Both
     * stay 0 until the first successful fetch, so an early tap gets the not-open toast.
     */
    private int IsLotteryTips;
    private int IsLottery;
    private RelativeLayout relative_sharemoney;

    IWXAPI wxapi;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: mActivity and both sessions must exist before initView, which
        // reads uspf.getAppType() and builds the dialog and the WeChat API with mActivity.
        fgView = inflater.inflate(R.layout.fragment_myinfo, container, false);

        /** 沉浸式状态栏，字体颜色改为黑色 */
        StatusBarUtil.INSTANCE.initStatusBar(getActivity(), fgView.findViewById(R.id.the_main_lay), true, null);
        StatusBarUtil.INSTANCE.setStatusBarTextMode(getActivity().getWindow(), false);

        mActivity = getActivity();
        uspf = new UserSession(mActivity);
        // The second session depends on the first one for the phone number, so it has to be
        // created after it.
        uspf_telphone = new UserSession(mActivity, uspf.getPhoneNum());
        mList = new ArrayList<>();
        // The EventBus registration and the receiver below are undone in onDestroyView.
        EventBus.getDefault().register(this);
        initView();
        FaceHelper.init(PubParamsApplication.getAppContext());// 百度人脸识别接口初始化
        registerBoradcastReceiver();
        // 检查电话权限
        checkTelPhoneState();
        // Runs after initView so that mList exists. It may immediately start the guide screen for
        // a result.
        showGuide();
        return fgView;
    }

    /**
     * A fresh session replaces uspf here. The finish flag is copied into both guide fields before
     * any early return, so they are set even when there is no stored list.
     */
    private void showGuide() {
        uspf = new UserSession(getActivity());
        isFinishYinDao = uspf.isFinishGuide();
        showDialog = uspf.isFinishGuide();
        List<NoviceGuideModel> list = uspf.getGuideList();
        if (list == null || list.size() == 0) {
            return;
        }
        mList.clear();// 先清除再添加，避免重复添加数据
        mList.addAll(list);
        // Only the third guide entry (index 2) is checked. For example, a stored list of 4 items
        // whose item 2 is unread opens LookGuideActivity with index 2, while a list of 2 items
        // opens nothing.
        if (mList != null && mList.size() >= 3 && mList.get(2) != null && !mList.get(2).isIsread()) {
            Intent intent = new Intent(getActivity(), LookGuideActivity.class);
            intent.putExtra("index", 2);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver from the same activity it was registered on in
        // registerBoradcastReceiver. The view-scoped registration keeps callbacks from touching
        // views that no longer exist.
        mActivity.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {
        // The loading dialog is created once here and is reused by every WeChat bind request in
        // onEventMainThread.
        dialog = DialogUtil.createLoadingDialog(mActivity, "正在绑定微信，请稍后...", false);
        // The API object is created and registered once. The bind button in showBindWeChat later
        // uses it to check the install and send the auth request.
        wxapi = WXAPIFactory.createWXAPI(mActivity, WxConstants.APP_ID, true);
        wxapi.registerApp(WxConstants.APP_ID);

        relative_myInfo = (RelativeLayout) fgView.findViewById(R.id.relative_myInfo);
        layout_supervip = (LinearLayout) fgView.findViewById(R.id.layout_supervip);
        tv_vipcompt = (TextView) fgView.findViewById(R.id.tv_vipcompt);
        tv_myOil = (TextView) fgView.findViewById(R.id.tv_myOil);
        tv_myInfo = (TextView) fgView.findViewById(R.id.tv_myInfo);
        tv_grade = (TextView) fgView.findViewById(R.id.tv_grade);
        ll_mygrad = (LinearLayout) fgView.findViewById(R.id.ll_mygrad);
        tv_grade_info = (TextView) fgView.findViewById(R.id.tv_grade_info);
        img_grade = (ImageView) fgView.findViewById(R.id.img_grade);
        tv_myWallet = (TextView) fgView.findViewById(R.id.tv_myWallet);
        tv_myBill = (TextView) fgView.findViewById(R.id.tv_myBill);
        tv_setting = (TextView) fgView.findViewById(R.id.tv_setting);
        relative_tools = (RelativeLayout) fgView.findViewById(R.id.relative_tools);
        relative_myCorporation = (RelativeLayout) fgView.findViewById(R.id.relative_myCorporation);
        relative_contactServiceCenter = (RelativeLayout) fgView.findViewById(R.id.relative_contactServiceCenter);
        relative_about = (RelativeLayout) fgView.findViewById(R.id.relative_about);
        relative_myException = (RelativeLayout) fgView.findViewById(R.id.relative_myException);
        relative_myCar = (RelativeLayout) fgView.findViewById(R.id.relative_myCar);
        relative_yindao = (RelativeLayout) fgView.findViewById(R.id.relative_yindao);
        relative_setpermission = (RelativeLayout) fgView.findViewById(R.id.relative_setpermission);
        relative_lottery = (RelativeLayout) fgView.findViewById(R.id.relative_lottery);
        img_status_vip = (ImageView) fgView.findViewById(R.id.img_status_vip);
        img_supervip = (ImageView) fgView.findViewById(R.id.img_supervip);
        tv_welcome_info = (TextView) fgView.findViewById(R.id.tv_welcome_info);

        relative_icon = (RelativeLayout) fgView.findViewById(R.id.relative_icon);
        img_head_hint = (ImageView) fgView.findViewById(R.id.img_head_hint);
        img_head = (CircleImageView) fgView.findViewById(R.id.img_head);
        img_auth_state = (ImageView) fgView.findViewById(R.id.img_auth_state);
        tv_user_vip_typre = (TextView) fgView.findViewById(R.id.tv_user_vip_typre);
        tv_proceeding_bill_num = (TextView) fgView.findViewById(R.id.tv_proceeding_bill_num);
        relative_vip = (RelativeLayout) fgView.findViewById(R.id.relative_vip);
        tv_hasNewVerson = (TextView) fgView.findViewById(R.id.tv_hasNewVerson);
        tv_versonName = (TextView) fgView.findViewById(R.id.tv_versonName);
        etms_hdc_part = (TextView) fgView.findViewById(R.id.etms_hdc_part);
        the_phonenum = (TextView) fgView.findViewById(R.id.the_phonenum);
        about_hdcoretms = (TextView) fgView.findViewById(R.id.about_hdcoretms);
        tv_IsLotteryTips = (TextView) fgView.findViewById(R.id.tv_IsLotteryTips);

        relative_sharemoney = (RelativeLayout) fgView.findViewById(R.id.relative_sharemoney);


        // App type 0 and 1 get different labels for the contact entry and the about entry. Any
        // other type keeps the texts from the layout.
        if (uspf.getAppType() == 0) {//e6
            etms_hdc_part.setText("企业通讯录");
            about_hdcoretms.setText("关于" + AppInfoUtil.getAppName(uspf.getAppType()));
        } else if (uspf.getAppType() == 1) {//e6p
            etms_hdc_part.setText("合作公司");
            about_hdcoretms.setText("关于e-TMS");
        }


        lay_yellowtoast = (LinearLayout) fgView.findViewById(R.id.lay_yellowtoast);
        tv_rmsg = (TextView) fgView.findViewById(R.id.tv_rmsg);
        tv_bindorguanzhu = (TextView) fgView.findViewById(R.id.tv_bindorguanzhu);

        // Every clickable view shares this fragment as its listener, and onClick dispatches on the
        // view id.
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
        relative_lottery.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Log.e("ZHANGSAN", "MyInfoFragment initData");
        LogonBean logonBeanTemp = uspf_telphone.getLogonBean();
        // The driver type is read again on each refresh, so a change saved elsewhere in the
        // session shows or hides the my-car row.
        isChedui = uspf_telphone.getLogonBean().getDtp();
        if (isChedui == 2) {
            relative_myCar.setVisibility(View.VISIBLE);
        } else {
            relative_myCar.setVisibility(View.GONE);
        }

        // The greeting is chosen by the hour of day. For example, hour 14 falls in 13–18 and gives
        // 下午好, and hour 12 alone gives 中午好. The five ranges cover 0–23 with no gap.
        GregorianCalendar calendar = new GregorianCalendar();
        int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);//小时
        LogonBean logonBean = uspf_telphone.getLogonBean();
        if (HOUR_OF_DAY >= 0 && HOUR_OF_DAY < 7) {
            tv_welcome_info.setText("凌晨好，" + logonBean.getDriverName());
        } else if (HOUR_OF_DAY >= 7 && HOUR_OF_DAY < 12) {
            tv_welcome_info.setText("上午好，" + logonBean.getDriverName());
        } else if (HOUR_OF_DAY == 12) {
            tv_welcome_info.setText("中午好，" + logonBean.getDriverName());
        } else if (HOUR_OF_DAY >= 13 && HOUR_OF_DAY < 19) {
            tv_welcome_info.setText("下午好，" + logonBean.getDriverName());
        } else if (HOUR_OF_DAY >= 19 && HOUR_OF_DAY < 24) {
            tv_welcome_info.setText("晚上好，" + logonBean.getDriverName());
        }
        // A non-empty grade id is parsed as an int. Id 0 hides the grade row, and any other id
        // shows it.
        if (!StringUtil.isEmpty(logonBean.getGid())) {
            int id = Integer.parseInt(logonBean.getGid());
            if (id == 0) {
                ll_mygrad.setVisibility(View.GONE);
            } else {
                ll_mygrad.setVisibility(View.VISIBLE);
            }
            // Only the first icon of the returned array is used. A null array leaves the grade
            // name and icon unchanged.
            int[] grid_grad = AppInfoUtil.getGradeIcons(id);
            if (grid_grad != null) {
                tv_grade.setText(logonBean.getGrade());
                img_grade.setImageResource(grid_grad[0]);
            }
            // Ids 0–9 show the experience needed for the next grade. For example, id 3 reads
            // 距离<next grade>还需经验值<value>. Id 10 shows the thank-you line, and larger ids leave the
            // text as it was.
            if (id >= 0 && id < 10) {
                tv_grade_info.setText("距离" + logonBean.getNextGrade() + "还需经验值" + logonBean.getUpgradeValue());
            } else if (id == 10) {
                tv_grade_info.setText("感谢有你，一路同行");
            }
        }// headUrl
        // The cached URL is kept in the field so getPersonalData can skip reloading when the
        // server returns the same avatar URL.
        headUrl = logonBean.getHeadUrl();
        if (!StringUtil.isEmpty(headUrl)) {
            BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
            bitmapUtils.a(R.mipmap.default_head).b(R.mipmap.default_head).b(true).c(true);
            bitmapUtils.display(img_head, headUrl);
            img_head_hint.setVisibility(View.GONE);
        } else {
            img_head_hint.setVisibility(View.VISIBLE);
        }
        tv_versonName.setText("V" + AppInfoUtil.getVersionName(mActivity));
        // The new-version badge shows only when the version code stored in the session is larger
        // than the running build's code.
        if (uspf.getNewVersionCode() > AppInfoUtil.getVersionCode()) {
            tv_hasNewVerson.setVisibility(View.VISIBLE);
        } else {
            tv_hasNewVerson.setVisibility(View.GONE);
        }
        // initData ends by chaining into getAuthStatePic, which in turn calls getPersonalData.
        // Every refresh therefore makes one network request.
        getAuthStatePic();
    }

    /**
     * 根据认证状态，切换图片
     */
    private void getAuthStatePic() {
        Log.e("ZHANGSAN", "MyInfoFragment getAuthStatePic");
        // Besides the values in the note, "-1" and any unknown value show the not-verified icon,
        // and "3" shows the failed icon.
        String auditStatus = uspf_telphone.getLogonBean().getAuditStatus();// 认证状态：1已认证，0审核中，2审核不成功
        if ("1".equals(auditStatus)) {
            img_auth_state.setImageResource(R.mipmap.yirenzheng);
        } else if ("-1".equals(auditStatus)) {
            img_auth_state.setImageResource(R.mipmap.weirenzheng);
        } else if ("2".equals(auditStatus)) {
            img_auth_state.setImageResource(R.mipmap.shenheshibai);
        } else if ("0".equals(auditStatus)) {
            img_auth_state.setImageResource(R.mipmap.shenhezhong);
        } else if ("3".equals(auditStatus)) {// 显示审核失败状态
            // For status "3" the bean is read and saved back unchanged before the failed icon is
            // set.
            LogonBean user = uspf_telphone.getLogonBean();
            uspf_telphone.setLogonBean(user);

            img_auth_state.setImageResource(R.mipmap.shenheshibai);
        } else {
            img_auth_state.setImageResource(R.mipmap.weirenzheng);
        }

        // Runs for every status, so any caller of getAuthStatePic, including the user_data_change
        // broadcast, also refetches the personal data.
        getPersonalData();// 获取个人信息
    }

    /** 电话相关权限检查 */
    private void checkTelPhoneState() {
        // Request code 102 is answered in onPermissionsGranted, where it needs no action.
        String[] perms = {android.Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(mActivity, perms)) {
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 102, perms);
        }
    }

    /** 调用摄像头相关权限检查 */
    private String[] permissions = {// 所有需要申请的权限的集合
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,};

    /**
     * Returns false and starts the request when any of the three permissions is missing. The
     * caller then does nothing, so the user has to tap again after granting.
     */
    private boolean checkCameraPermission() {
        if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", 1005, permissions);
            return false;
        }
        return true;
    }

    /**
     * Same value as the literal 1005 passed in checkCameraPermission. The grant and denial
     * callbacks identify the camera request by this constant.
     */
    private static final int REQUEST_PERMISSIONS = 1005;

    /**
     * 微信确认授权后，回调此方法
     */
    public void onEventMainThread(EventMessages.WxLoginEvent event) {
        // EventBus delivers this handler on the main thread because of the onEventMainThread name.
        // The code "cancle" means the user backed out of the WeChat consent, and the method stops
        // there.
        if ("cancle".equals(event.getCode())) {
            ToastUtil.show("取消绑定");
            return;
        }
        if (event.getAction().equals("com.beldalin.gps.ACTION_WX_LOGIN")) {
            // 用户同意授权后调用绑定接口
            if (!StringUtil.isBlank(event.getState())) {
                // The state must equal the req.state sent by showBindWeChat, so logins started by
                // other screens are ignored here.
                if (event.getState().equals("myinfofragment")) {// 只处理本页面发起的请求
                    FinalHttp http = new FinalHttp();
                    AjaxParams params = new AjaxParams();
                    // The WeChat auth code is exchanged on the server together with the user
                    // token, the app mark and the version code.
                    params.put("m", AppInfoUtil.appMark);
                    params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
                    params.put("tk", uspf_telphone.getLogonBean().getToken());
                    params.put("code", event.getCode());
                    params.put("pkname", "com.calvomex.gps");

                    // The dialog is shown before the post and dismissed in both callbacks, so it
                    // never stays open after a reply or a failure.
                    dialog.show();
                    http.post(BIND_WEIXIN, params, new AjaxCallBack<String>() {

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            super.onFailure(t, strMsg);
                            DialogUtil.dismissDialog(dialog);
                            ToastUtil.show("绑定失败");
                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);

                            DialogUtil.dismissDialog(dialog);

                            try {
                                JSONObject jo = JSON.parseObject(t);

                                // A value of 1 in s means success. Any other value, or a body that
                                // fastjson cannot parse, ends in the bind-failed toast.
                                int s = jo.getIntValue("s");// 1绑定成功
                                if (1 == s) {
                                    ToastUtil.show("绑定成功");
                                    // gwx comes from the last getPersonalData. When it is "1", the
                                    // banner shows rmsg with a follow button, and otherwise the
                                    // banner is hidden.
                                    if ("1".equals(gwx)) {
                                        lay_yellowtoast.setVisibility(View.VISIBLE);
                                        tv_rmsg.setText(rmsg);
                                        tv_bindorguanzhu.setText("去关注");
                                        tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // With this literal flavor the contains check is
                                                // false, so a tap always opens the follow screen.
                                                String flavor = "pro";
                                                // 包含zj的视为驾校版，不跳转关注
                                                if (!flavor.contains("zj")) {
                                                    Intent intent = new Intent(mActivity, GuanzhuActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    } else {
                                        lay_yellowtoast.setVisibility(View.GONE);
                                    }
                                } else {
                                    ToastUtil.show("绑定失败");
                                }
                            } catch (JSONException e) {
                                ToastUtil.show("绑定失败");
                            }
                        }
                    });
                }
            }

        }
    }

    private String BIND_WEIXIN = AppConfig.getApiUrl() + "/BindDriverWeiXinByCode";
    private Dialog dialog;

    /**
     * 获取并设置用户个人信息
     */
    private void getPersonalData() {
        // When offline, the method posts a NET_STATE_CHANGED string event on EventBus, shows the
        // network toast and stops without changing any view.
        Log.e("ZHANGSAN", "MyInfoFragment getPersonalData");
        if (!NetworkUtil.isNetworkAvailable()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // The shared request parameters identify the user, and no extra fields are added.
        AjaxParams params = CommonParams.getAjaxParams();
        FinalHttp http = new FinalHttp();
        http.post(ApiUrls.GET_PERSONAL_DATA, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("ZHANGSAN", "MyInfoFragment getPersonalData t:" + t);
                try {
                    JSONObject jo = JSONObject.parseObject(t);
                    // s is "1" for data, "0" for a message to toast, and "2" for the shared auth
                    // dialog built from the auth field. Other values change nothing.
                    String isSucc = jo.getString("s");
                    if ("1".equals(isSucc)) {
                        JSONObject data = jo.getJSONObject("da");
                        isvip = data.getString("isvip");
                        surpervip = data.getString("surpervip");
                        surpervipno = data.getString("surpervipno");
                        isdeposit = data.getString("isdeposit");
                        profit = data.getString("profit");
                        // The badge below is drawn first from surpervip and isvip, and then the
                        // UserVipType branch can override the background. For example, with
                        // surpervip "1" and type 2, the background ends as icon_vip_bg and the
                        // super-VIP row is hidden.
                        userVipType = data.getIntValue("UserVipType");//0:非会员, 1:押金用户, 2:次卡会员, 3:季卡会员, 4:协议会员

                        //抽奖标记相关
                        IsLotteryTips = data.getInteger("IsLotteryTips");
                        // getInteger returns a boxed value that is unboxed into an int. If either
                        // lottery key is missing, the unboxing throws and the outer catch shows
                        // the data-error toast.
                        IsLottery = data.getInteger("IsLottery");
                        // The nickname is replaced only when the key is present, so an earlier
                        // value survives a response without it.
                        if (data.containsKey("Nickname")) {
                            nickname = data.getString("Nickname");
                        }
                        if (IsLotteryTips == 1) {
                            tv_IsLotteryTips.setVisibility(View.VISIBLE);
                        } else {
                            tv_IsLotteryTips.setVisibility(View.INVISIBLE);
                        }
                        tv_vipcompt.setText(surpervipno);
                        // surpervip is dereferenced directly, so a response without it throws into
                        // the data-error catch before any later field is applied.
                        if (surpervip.equals("1")) {
                            img_status_vip.setBackgroundResource(R.mipmap.icon_status_isvip);
                            relative_myInfo.setBackgroundResource(R.mipmap.yw_supervip_bg);
                            img_supervip.setBackgroundResource(R.mipmap.yw_supervip_round_bg);
                            layout_supervip.setVisibility(View.VISIBLE);
                        } else {
                            layout_supervip.setVisibility(View.GONE);
                            img_supervip.setBackgroundResource(R.mipmap.head_frame);
                            if ("1".equals(isvip)) {
                                img_status_vip.setBackgroundResource(R.mipmap.icon_status_isvip);
                                relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg);
                            } else {
                                img_status_vip.setBackgroundResource(R.mipmap.icon_status_notvip);
                                relative_myInfo.setBackgroundResource(R.mipmap.bg_wode);
                            }
                        }

                        // Types 1–4 also hide the auth-state icon, and this method has no branch
                        // that shows it again. A type outside 0–4 leaves the views as the first
                        // block set them.
                        if (userVipType == 0) {// 未成为会员
                            tv_user_vip_typre.setVisibility(View.GONE);
                            relative_myInfo.setBackgroundResource(R.mipmap.bg_wode);
                        } else if (userVipType == 1) {// 押金用户
                            tv_user_vip_typre.setVisibility(View.VISIBLE);
                            img_auth_state.setVisibility(View.GONE);
                            tv_user_vip_typre.setText("押金用户");
                            tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_deposit);
                            relative_myInfo.setBackgroundResource(R.mipmap.bg_wode);
                            layout_supervip.setVisibility(View.GONE);
                        } else if (userVipType == 2) {// 次卡用户
                            tv_user_vip_typre.setVisibility(View.VISIBLE);
                            img_auth_state.setVisibility(View.GONE);
                            tv_user_vip_typre.setText("次卡会员");
                            tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_ccard);
                            relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg);
                            layout_supervip.setVisibility(View.GONE);
                        } else if (userVipType == 3) {// 季卡用户
                            tv_user_vip_typre.setVisibility(View.VISIBLE);
                            img_auth_state.setVisibility(View.GONE);
                            tv_user_vip_typre.setText("季卡会员");
                            tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_jcard);
                            relative_myInfo.setBackgroundResource(R.mipmap.icon_vip_bg);
                            layout_supervip.setVisibility(View.GONE);
                        } else if (userVipType == 4) {// 协议用户
                            tv_user_vip_typre.setVisibility(View.VISIBLE);
                            img_auth_state.setVisibility(View.GONE);
                            tv_user_vip_typre.setText("协议会员");
                            tv_user_vip_typre.setBackgroundResource(R.mipmap.icon_status_protocol_vip);
                            relative_myInfo.setBackgroundResource(R.mipmap.yw_supervip_bg);
                            layout_supervip.setVisibility(View.GONE);
                        }

                        // rCnt feeds the pending-bill badge further below.
                        String driverName = data.getString("dNa");// 司机名称
                        int RCnt = data.getIntValue("rCnt");// 新订单数

                        // 设置等级
                        LogonBean loginBean = uspf_telphone.getLogonBean();
                        // The fresh fields are set on the in-memory bean here and are saved to the
                        // session only at the end of the success path.
                        loginBean.setDriverName(driverName);
                        loginBean.setSurpervipno(surpervipno);
                        loginBean.setSurpervip(surpervip);
                        loginBean.setIsvip(isvip);
                        loginBean.setIsdeposit(isdeposit);
                        loginBean.setProfit(profit);
                        loginBean.setUserVipType(userVipType);

                        // Same hour ranges as initData, now with the name from the server.
                        GregorianCalendar calendar = new GregorianCalendar();
                        int HOUR_OF_DAY = calendar.get(Calendar.HOUR_OF_DAY);//小时

                        if (HOUR_OF_DAY >= 0 && HOUR_OF_DAY < 7) {
                            tv_welcome_info.setText("凌晨好，" + driverName);
                        } else if (HOUR_OF_DAY >= 7 && HOUR_OF_DAY < 12) {
                            tv_welcome_info.setText("上午好，" + driverName);
                        } else if (HOUR_OF_DAY == 12) {
                            tv_welcome_info.setText("中午好，" + driverName);
                        } else if (HOUR_OF_DAY >= 13 && HOUR_OF_DAY < 19) {
                            tv_welcome_info.setText("下午好，" + driverName);
                        } else if (HOUR_OF_DAY >= 19 && HOUR_OF_DAY < 24) {
                            tv_welcome_info.setText("晚上好，" + driverName);
                        }

                        // The grade rules match initData. The bean's grade fields are updated only
                        // when icons exist for the id, but the next-grade fields below are always
                        // updated.
                        if (!StringUtil.isEmpty(data.getString("grdid"))) {
                            int id = Integer.parseInt(data.getString("grdid"));
                            if (id == 0) {
                                ll_mygrad.setVisibility(View.GONE);
                            } else {
                                ll_mygrad.setVisibility(View.VISIBLE);
                            }
                            int[] grid_grad = AppInfoUtil.getGradeIcons(id);
                            if (grid_grad != null) {
                                tv_grade.setText(data.getString("grdna"));
                                img_grade.setImageResource(grid_grad[0]);

                                loginBean.setGid(data.getString("grdid"));
                                loginBean.setGrade(data.getString("grdna"));
                                loginBean.setGradeValue(data.getString("totexpce"));
                            }
                            if (id >= 0 && id < 10) {
                                tv_grade_info.setText("距离" + data.getString("nggrdna")
                                        + "还需经验值" + data.getString("ngexpce"));

                            } else if (id == 10) {
                                tv_grade_info.setText("感谢有你，一路同行");
                            }
                        }

                        loginBean.setNextGrade(data.getString("nggrdna"));
                        loginBean.setUpgradeValue(data.getString("ngexpce"));
                        rmsg = data.getString("rmsg");
                        data.getString("rtype");

                        // Status decides the banner below. Like the lottery keys, a missing value
                        // throws into the data-error catch.
                        int Status = data.getInteger("Status");

                        // Status and IdentityStatus are stored under the same keys for driver
                        // types 1 and 2. For type 3 nothing is stored.
                        int dtp = uspf_telphone.getLogonBean().getDtp();// 1个体、2车队、3司机
                        if (dtp == 1) {// 个体
                            KeyValueStore.put("aStaKey", Status);
                        } else if (dtp == 2) {// 车队
                            KeyValueStore.put("aStaKey", Status);
                        }

                        int iauditstatus = data.getInteger("IdentityStatus");

                        if (dtp == 1) {// 个体
                            KeyValueStore.put("IdentityStatusKey", iauditstatus);
                        } else if (dtp == 2) {// 车队
                            KeyValueStore.put("IdentityStatusKey", iauditstatus);
                        }

                        bwx = data.getString("bwx");// 判断是否绑定微信:0未绑定,1绑定
                        gwx = data.getString("gwx");// 判断是否关注微信:0未关注,1关注

                        weChatName = data.getString("weChatName");// 微信名称（如果有）

                        // The banner is chosen by priority: Status -2, -1 or 2 asks for a
                        // re-review of personal details. Otherwise IdentityStatus 0 or 3 asks for
                        // a face check, then an unbound WeChat asks for binding, then an
                        // unfollowed account asks for following. When none applies, the banner is
                        // hidden.
                        if (Status == -2 || Status == -1 || Status == 2) {// 身份证审核不通过-2,没有认证-1,2
                            lay_yellowtoast.setVisibility(View.VISIBLE);
                            tv_rmsg.setText(rmsg);
                            tv_bindorguanzhu.setText("重新审核");
                            tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mActivity, E6ActivityPersonDetail.class);// 跳个人详情
                                    startActivity(intent);
                                }
                            });


                        } else {
                            if (Status != -2 && Status != -1 && Status != 2) {
                                if (iauditstatus == 0 || iauditstatus == 3) {// 人脸检测
                                    showFace();

                                } else {// 审核通过才引导去关注或者绑定微信
                                    if ("0".equals(bwx)) {// 未绑定微信
                                        showBindWeChat();

                                    } else {
                                        if ("0".equals(gwx)) {// 已绑定微信但未关注公众号
                                            showGwx();
                                        } else {
                                            lay_yellowtoast.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                        // A count of 0 hides the badge, and any other count is shown as plain
                        // text.
                        if (RCnt == 0) {
                            tv_proceeding_bill_num.setVisibility(View.GONE);
                        } else {
                            tv_proceeding_bill_num.setVisibility(View.VISIBLE);
                            tv_proceeding_bill_num.setText(RCnt + "");
                        }
                        // 头像处理
                        if (!StringUtil.isEmpty(data.getString("prUrl"))) {
                            if (StringUtil.isEmpty(headUrl) || !headUrl.equals(data.getString("prUrl"))) {
                                BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
                                bitmapUtils.a(R.mipmap.default_head).b(R.mipmap.default_head).b(true).c(true);
                                bitmapUtils.display(img_head, data.getString("prUrl"));
                                img_head_hint.setVisibility(View.GONE);
                                loginBean.setHeadUrl(data.getString("prUrl"));
                            }
                        }
                        // The bean and the VIP flag are saved once, after every field above has
                        // been applied.
                        uspf_telphone.setLogonBean(loginBean);
                        uspf_telphone.setIsVip(isvip);
                    } else if ("0".equals(jo.getString("s"))) {
                        if (!TextUtils.isEmpty(jo.getString("m"))) {
                            ToastUtil.show(jo.getString("m"));
                        }
                    } else if ("2".equals(jo.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(mActivity, jo.getString("auth"));
                    }
                } catch (Exception e) {
                    ToastUtil.showRes(R.string.data_error);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A transport failure only shows the server-error toast, and the views keep their
                // cached values.
                ToastUtil.showRes(R.string.server_error);
            }
        });
    }

    /**
     * With the literal flavor shown, the contains check is false, so the follow banner is always
     * applied.
     */
    private void showGwx() {
        // 包含zj的视为驾校版，不提示关注
        if (!"pro".contains("zj")) {
            lay_yellowtoast.setVisibility(View.VISIBLE);
            tv_rmsg.setText(rmsg);
            tv_bindorguanzhu.setText("去关注");
            tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, GuanzhuActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 人脸识别
     */
    private void showFace() {
        // Rebinds the banner button. A tap checks camera permission and starts the liveness
        // screen, whose result returns under PERSONAL_FACE_LICENSE.
        lay_yellowtoast.setVisibility(View.VISIBLE);
        tv_rmsg.setText(rmsg);
        tv_bindorguanzhu.setText("重新认证");
        tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checkCameraPermission = checkCameraPermission();
                if (checkCameraPermission) {// 使用前初始化人脸识别
                    // The face helper is initialized again and configured just before launch, in
                    // addition to the initialization in onCreateView.
                    FaceHelper.init(PubParamsApplication.getAppContext());
                    FaceHelper.initConfig();
                    Intent intent = new Intent(mActivity, FaceLivenessExpActivity.class);
                    intent.putExtra("from", FROM);
                    startActivityForResult(intent, PERSONAL_FACE_LICENSE);
                }
            }
        });
    }

    /**
     * Rebinds the banner button to start WeChat authorization. With the literal flavor shown, the
     * banner is always applied.
     */
    private void showBindWeChat() {
        // 包含zj的视为驾校版，不提示绑定微信
        if (!"pro".contains("zj")) {
            lay_yellowtoast.setVisibility(View.VISIBLE);
            tv_rmsg.setText(rmsg);
            tv_bindorguanzhu.setText("绑定");
            tv_bindorguanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Installation is checked first, then the supported API level against the
                    // constant. Only a client that passes both checks gets the auth request.
                    if (!wxapi.isWXAppInstalled()) {
                        ToastUtil.show("未安装微信，请安装后再试");
                    } else if (wxapi.getWXAppSupportAPI() < 0x22000001) {
                        ToastUtil.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
                    } else {
                        // send oauth request
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        // This state comes back on the WxLoginEvent and is what onEventMainThread
                        // filters on.
                        req.state = "myinfofragment";
                        wxapi.sendReq(req);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isHidden starts false, so the first resume loads data. After that, a resume while hidden
        // skips the refresh.
        Log.e("ZHANGSAN", "MyInfoFragment onResume isHidden:" + isHidden);

        if (!isHidden) {
            initData();
        }
    }

    /**
     * Updated only by onHiddenChanged, and read by onResume to avoid refreshing while another tab
     * is shown.
     */
    private boolean isHidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ZHANGSAN", "MyInfoFragment onHiddenChanged hidden:" + hidden);
        // Becoming visible refreshes the status-bar text mode and reloads the data, the same way a
        // resume does.
        isHidden = hidden;

        // 每次切换到前台时更新状态栏并刷新数据
        if (!hidden) {
            StatusBarUtil.INSTANCE.setStatusBarTextMode(getActivity().getWindow(), false);
            initData();
        }
    }

    /**
     * The listed actions all funnel into one listener. Data-change actions refresh the screen, the
     * header action reloads the avatar, and SINGLE_SELECT_OK continues the album path of the
     * avatar flow.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.beldalin.gps.user_data_change");
        myIntentFilter.addAction("com.beldalin.gps.audsChanged");
        myIntentFilter.addAction("com.beldalin.gps.NEW_GRADPRICE");
        myIntentFilter.addAction("com.beldalin.gps.CHANGER_HEADER");
        myIntentFilter.addAction("com.beldalin.gps.ORDER_REFRESH");// 接收到新订单推送
        myIntentFilter.addAction("com.beldalin.gps.ACTION_HAS_NEW_VERSION");
        myIntentFilter.addAction("SINGLE_SELECT_OK");// 选择照片结束
        myIntentFilter.addAction("NEW_BILL_NUM");
        // 注册广播
        receiver = new AppBroadcastReceiver();
        receiver.setReceiverListener(new AppBroadcastReceiver.ReceiverListener() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                String action = intent.getAction();

                // Four of the actions trigger a full initData, which ends in a network fetch.
                if ("com.beldalin.gps.audsChanged".equals(action)) {
                    initData();
                } else if ("com.beldalin.gps.NEW_GRADPRICE".equals(action)) {
                    initData();
                } else if ("NEW_BILL_NUM".equals(action)) {// 有新单或者抢到新单进行处理
                    initData();
                } else if ("com.beldalin.gps.ORDER_REFRESH".equals(action)) {
                    initData();
                } else if ("com.beldalin.gps.user_data_change".equals(action)) {
                    // Only the auth icon chain runs here, but that chain ends in getPersonalData
                    // as well.
                    getAuthStatePic();
                } else if ("com.beldalin.gps.CHANGER_HEADER".equals(action)) {// 头像改变
                    // The new avatar is read from the session bean, so whoever sends the broadcast
                    // must save the bean first.
                    headUrl = uspf_telphone.getLogonBean().getHeadUrl();
                    if (!StringUtil.isEmpty(headUrl)) {
                        BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
                        bitmapUtils.a(R.mipmap.default_head).b(R.mipmap.default_head).b(true).c(true);
                        bitmapUtils.display(img_head, headUrl);
                        img_head_hint.setVisibility(View.GONE);
                    }
                } else if ("SINGLE_SELECT_OK".equals(intent.getAction())) {//选中照片，并处理
                    // Only selections flagged with this fragment's name are handled, since other
                    // screens use the same picker broadcast.
                    if ("MyInfoFragment".equals(intent.getStringExtra("flag"))) {
                        List<PhotoItem> itemList = PhotoSelectManager.getInstance().getSelectedList();
                        int k = itemList.size();
                        // Each selected photo starts the crop screen with request code 3. The
                        // selection is cleared inside the loop, after the first crop is launched.
                        for (int i = 0; i < k; i++) {
                            String photoPath = itemList.get(i).getPath();
                            startActivityForResult(new Intent(mActivity,
                                    ImageCropActivity.class).putExtra(
                                    "photoPath", photoPath).putExtra(
                                    "isShowCompress", isShowCompress), 3);

                            PhotoSelectManager.getInstance().clearSelected();
                        }
                    }
                } else if ("com.beldalin.gps.ACTION_HAS_NEW_VERSION".equals(action)) {
                    tv_hasNewVerson.setVisibility(View.VISIBLE);
                }
            }
        });
        // Registered on the hosting activity and not on the fragment, which is why onDestroyView
        // unregisters it through mActivity.
        mActivity.registerReceiver(receiver, myIntentFilter);
    }

    private TextView the_phonenum;

    @Override
    public void onClick(View v) {
        // This shared intent is used by the bill and tools entries. The my-car entry replaces it
        // with a fresh one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_status_vip:
                toVip();
                break;
            // Only IsLottery 1 opens the lottery. Values 0 and 2, and the default before any
            // fetch, show the not-open toast.
            case R.id.relative_lottery://0:未开启；1：已开启；2：已结束
                if (IsLottery == 1) {
                    startActivity(new Intent(getActivity(), LotteryActivity.class));
                } else {
                    ToastUtil.show("抽奖活动暂未开启，敬请期待！");
                }
                break;
            case R.id.relative_setpermission://设置应用相关权限
                WebPageLauncher.openPermissionPage();
                break;
            case R.id.relative_sharemoney://分享赚钱
                Intent myintent = new Intent(mActivity, FenxiangH5Activity.class);
                // The share page URL carries the version code and the user token as query
                // parameters.
                myintent.putExtra("webUrl", AppConfig.getShareUrl() + "/Share/MakeMoney?vc=" + AppInfoUtil.getVersionCode() + "&tk=" +
                        uspf_telphone.getLogonBean().getToken());
                myintent.putExtra("title", "分享赚钱");
                startActivity(myintent);
                break;
            case R.id.relative_myInfo:
                GradeActivity.start(mActivity, 1);
                break;
            case R.id.relative_icon:
                // The photo chooser opens only when the camera and storage permissions are already
                // granted.
                boolean checkCameraPermission = checkCameraPermission();
                if (checkCameraPermission)
                    changePhoto();
                break;
            case R.id.relative_vip:
                toVip();
                break;
            case R.id.tv_myOil:
                // The oil key is stored per phone number. A missing or empty value sends the user
                // to the activation screen, and otherwise the key is passed to MyOilActivity.
                Object okey = KeyValueStore.get("oil_" + uspf_telphone.getPhoneNum());
                String appKey = (String) okey;
                Log.e("ZHANGSAN", "Myinfor appKey empty:" + TextUtils.isEmpty(appKey));
                if (TextUtils.isEmpty(appKey)) {//跳登录激活页面
                    startActivity(new Intent(mActivity, E6OilCheckActivity.class));
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                } else {
                    Intent toMyOilIntent = new Intent(mActivity, MyOilActivity.class);
                    toMyOilIntent.putExtra("appKey", appKey);
                    startActivity(toMyOilIntent);
                    Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.side_in_right, R.anim.empty_anim);
                }
                break;
            case R.id.tv_myInfo:
                // The driver type is read fresh so the detail screen matches the current session:
                // type 2 gets the fleet detail, and every other type gets the personal detail with
                // type "4".
                isChedui = uspf_telphone.getLogonBean().getDtp();
                if (2 == isChedui) {// 车队个人资料
                    startActivity(new Intent(mActivity, E6ActivityCheduiDetail.class));
                } else {// 个人资料
                    startActivity(new Intent(mActivity, E6ActivityPersonDetail.class).putExtra("PerDetailType", "4"));
                }
                break;
            case R.id.tv_myWallet:
                startActivity(new Intent(mActivity, BalanceWalletActivity.class));
                break;
            case R.id.tv_myBill:
                intent.setClass(mActivity, NewMybillListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_setting:
                // Binding, following and nickname state from the last fetch go to settings. They
                // are null if no fetch has succeeded yet.
                Intent intent_setting = new Intent(mActivity, E6ActivitySetting.class);
                intent_setting.putExtra("bwx", bwx);
                intent_setting.putExtra("gwx", gwx);
                intent_setting.putExtra("nickname", nickname);// 当前登陆的用户，上传过的用户昵称
                startActivity(intent_setting);
                break;
            case R.id.relative_tools:
                intent.setClass(mActivity, ToolsActivity.class);
                startActivity(intent);
                break;
            case R.id.relative_myCorporation:
                startActivity(new Intent(mActivity, AttenCorpActivity.class));
                break;
            case R.id.relative_contactServiceCenter:
                telPhone();
                break;
            case R.id.relative_about:
                startActivity(new Intent(mActivity, E6ActivityAbout.class));
                break;
            case R.id.relative_myException:
                Intent intent_ = new Intent(mActivity, HdcWalletBrowserActivity.class);
                intent_.putExtra("webUrl", "");
                intent_.putExtra("title", "");
                mActivity.startActivity(intent_);
                break;
            case R.id.relative_myCar://我的车辆
                // A fresh intent is used so nothing set on the shared one carries over.
                intent = new Intent();
                intent.setClass(mActivity, ChooseCarActivity.class);
                intent.putExtra("from", "myinfo");
                startActivity(intent);
                break;
            case R.id.relative_yindao:
                startActivity(new Intent(getActivity(), NoviceGuideActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Passes the VIP flag, the cached driver name and the current avatar URL to the VIP center.
     */
    public void toVip() {
        Intent intent = new Intent(mActivity, VipcenterActivity.class);
        intent.putExtra("isvip", isvip);
        intent.putExtra("dna", uspf_telphone.getLogonBean().getDriverName());
        intent.putExtra("headUrl", headUrl);
        startActivity(intent);
    }

    private void photo() {
        try {
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is Img_ followed by the current millisecond time and .jpg, which keeps
            // each capture unique inside the cache directory.
            String imageName = new StringBuilder("Img_").append(System.currentTimeMillis()).append(".jpg").toString();
            photoPath = CacheDirUtil.getCachePath(mActivity) + File.separator + imageName;
            // 常规拍照
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mActivity, FileProviderUtil.getAuthority(mActivity), new File(photoPath)));
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }
    }

    /**
     * 联系客服
     */
    public void telPhone() {
        // The service page URL carries the user token, with AppId and userCode fixed to "0".
        String url = AppConfig.getServiceUrl() + "/Servicepage/CustomerService?tk=" +
                uspf_telphone.getLogonBean().getToken() + "&AppId=0&userCode=" + "0";
        WebPageLauncher.open(getActivity(), url, "客户服务");
    }

    /**
     * The camera choice captures through photo() and returns under request code 1. The album
     * choice opens the single-select picker, whose result arrives as the SINGLE_SELECT_OK
     * broadcast.
     */
    private void changePhoto() {
        PhotoChooseDialog camera_dialog = new PhotoChooseDialog(mActivity);
        camera_dialog.setOnPhotoCameraListener(new PhotoChooseDialog.OnPhotoCameraListener() {
            @Override
            public void onPhotoCamera() {
                photo();
            }
        });

        camera_dialog.setOnPhotoAlbumListener(new PhotoChooseDialog.OnPhotoAlbumListener() {
            @Override
            public void onPhotoAlbum() {
                try {
                    PhotoSingleSelectActivity.startWithFlag(mActivity, FROM);
                    mActivity.overridePendingTransition(R.anim.pop_window_in,
                            R.anim.empty_anim);
                } catch (Exception e) {
                    ToastUtil.show("找不到系统相册");
                }
            }
        });

        // Touching outside does not dismiss the chooser, so the dialog stays open until the user
        // acts on it.
        camera_dialog.setOutsideCancelable(false);
        camera_dialog.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the finished capture and is handed to the crop screen as request 3. Request
        // 3 returns head_path, which is uploaded. A cancelled capture returns silently.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            ToastUtil.show("拍照成功");
            startActivityForResult(new Intent(mActivity,
                    ImageCropActivity.class).putExtra("photoPath", photoPath).putExtra("isShowCompress", isShowCompress), 3);
        } else if (requestCode == 3) {// 头像
            // A cancelled crop or a null intent is ignored, and an empty path shows the retry
            // toast.
            if (Activity.RESULT_OK == resultCode && data != null) {
                String head_path = data.getStringExtra("head_path");
                if (!StringUtil.isEmpty(head_path)) {
                    uploadPic(head_path);
                } else {
                    ToastUtil.show("头像上传失败，请重试！");
                }
            }
        } else if (requestCode == 999) {// 数据
            if (Activity.RESULT_OK == resultCode) {
                // Request 999 returns water_camera_path, which goes through the same upload as a
                // cropped avatar.
                String water_camera_path = data.getStringExtra("water_camera_path");
                if (!StringUtil.isEmpty(water_camera_path)) {
                    uploadPic(water_camera_path);
                } else {
                    ToastUtil.show("上传失败，请重试！");
                }
            }
        } else if (requestCode == PERSONAL_FACE_LICENSE && resultCode == Activity.RESULT_OK) {// 人脸识别
            Log.e("ZHANGSAN", "活体检测成功");
            if (data != null) {
                // A validate value of 1 means the check passed. Binding is offered first, then
                // following. If both are already done, the banner is left as it is.
                int param = data.getIntExtra("validate", -1);
                if (1 == param) {
                    if ("0".equals(bwx)) {// 未绑定微信
                        showBindWeChat();
                    } else if ("0".equals(gwx)) {
                        showGwx();
                    }
                } else {// 未通过则继续提示认证
                    showFace();
                }
            }
        } else if (requestCode == REQUEST_CODE && resultCode == 2) {
            // The guide screen returns which entry it showed and whether it was read, and the
            // matching entry of mList is updated.
            int index = data.getIntExtra("index", 0);
            boolean isread = data.getBooleanExtra("isread", false);
            mList.get(index).setIsread(isread);
            // Scans until the first unread entry. For example, read flags true, false, true end
            // with false. An empty list leaves the previous value unchanged.
            for (NoviceGuideModel noviceGuideModel : mList) {
                if (!noviceGuideModel.isIsread()) {
                    isFinishYinDao = false;
                    break;
                }
                isFinishYinDao = true;
            }
            // The prompt shows only on the move to finished: the guide was unfinished when loaded
            // and is finished now.
            if (!showDialog && isFinishYinDao) {
                showDialog();
            }
            // The finish flag and the updated list are saved so showGuide sees them on the next
            // view creation.
            uspf.setFinishGuide(isFinishYinDao);
            uspf.setGuideList(mList);
        }
    }

    private void showDialog() {
        // The popup is built once on first use and reused for later prompts.
        if (mPopupWindow == null) {
            mPopupWindow = new PromptPopupWindow(getActivity(), getResources()
                    .getString(R.string.prompt_guide_msg), "",
                    getString(R.string.got_it), null);
        }
        mPopupWindow.showAtLocation(relative_myInfo, Gravity.CENTER, 0, 0);

    }

    /**
     * 上传头像
     */
    private void uploadPic(final String path) {
        // The photo type here, "111", matches the pTp sent in the confirm step. The network check
        // comes after the params are built, so an offline device only gets the toast.
        final RequestParams params = new RequestParams();
        params.a("userID", "0");
        params.a("userType", "0");
        params.a("photoType", "111");
        params.addBodyParameter("file", new File(path));
        params.a("apptp", uspf.getAppType() + "");
        HttpUtils httpUtils = new HttpUtils();
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        // On success the raw response and the local path go to the confirm step.
        httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.UPLOAD_IMAGE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                uploadPicCompleteCallback(arg0.result, path);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ToastUtil.show("上传头像失败，请重试！");
            }
        });
    }

    /**
     * Second step of the avatar upload: it sends the photo id and image URL returned by the upload
     * to the confirm endpoint, along with the common request params.
     */
    private void uploadPicCompleteCallback(String str, final String path) {
        RequestParams params = CommonParams.getRequestParams(mActivity);
        params.a("pTp", "111");
        params.a("sTp", "2");
        params.a("tp", "0");
        try {
            JSONObject jsonObject = JSONObject.parseObject(str);
            params.a("pId", jsonObject.getString("photoID"));
            params.a("pUrl", jsonObject.getString("imgurl"));
            // An upload status other than "1" stops the flow with the failure toast.
            if (!"1".equals(jsonObject.getString("status"))) {
                ToastUtil.show("上传头像失败，请重试！");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showRes(R.string.net_error);
            return;
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, urlUploadPicCompleteCallback, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(arg0.result);
                            if ("1".equals(jsonObject.getString("s"))) {
                                ToastUtil.show("上传头像成功！");
                                BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
                                // The local file path, not the server URL, is shown and saved as
                                // the head URL. The next getPersonalData then sees a different
                                // prUrl and reloads the avatar from the server.
                                bitmapUtils.display(img_head, path);
                                img_head_hint.setVisibility(View.GONE);
                                LogonBean loginBean = uspf_telphone.getLogonBean();
                                loginBean.setHeadUrl(path);
                                uspf_telphone.setLogonBean(loginBean);
                            } else {
                                ToastUtil.show("上传头像失败，请重试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtil.show("上传头像失败，请重试！");
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions reads the grant results and calls onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request 102 is the phone-state request from checkTelPhoneState, and needs no follow-up.
        if (requestCode == 102) {// 电话权限，无需处理
        } else if (requestCode == REQUEST_PERMISSIONS) {// 相机
            ToastUtil.show("可以正常使用拍照功能");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {// 相机权限
            // When a camera or storage permission is permanently denied, the system prompt will
            // not appear again, so a dialog offers to open the app settings instead.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {// 需要再次提醒
                // The dialog is created once, and its listeners are set again on each denial.
                if (dialog2 == null) {
                    dialog2 = new ConfirmDialog(getActivity(), "提示",
                            "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setOutsideCancelable(false);
                dialog2.showDialog();
                dialog2.setOnSubmitClickListener(new ConfirmDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        new AppSettingsOpener(getActivity()).open();
                    }
                });
                dialog2.setOnCancelClickListener(new ConfirmDialog.OnCancelClickListener() {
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

    /**
     * Created lazily in onPermissionsDenied and reused for later denials.
     */
    private ConfirmDialog dialog2;
}
