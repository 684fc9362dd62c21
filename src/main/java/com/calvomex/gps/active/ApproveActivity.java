/*
 * Runs a two-page identity form for either a driver (type 1) or a fleet manager (type 2), then
 * posts the data as one JSON request. The first ViewPager page holds personal details and the
 * second holds vehicle or company details. Intent extras set the role, the caller tag and optional
 * account fields. Unless the caller tag matches ChooseApproveTypeActivity.from, the saved record
 * and its status are loaded and pushed into both fragments. The bottom button's label, set by
 * setCurrentPage from the page and the loaded status, decides whether verify() validates and
 * starts face liveness, moves on, or submits. Submission results go through the Handler to
 * onApproveSuccess or an error toast.
 */
package com.calvomex.gps.active;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.fragment.CarInfoFragment;
import com.calvomex.gps.active.fragment.DriverInfoFragment;
import com.calvomex.gps.adapter.CardFragmentAdapter;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bdface.BDFaceUtil;
import com.calvomex.gps.bdface.FaceLivenessExpActivity;
import com.calvomex.gps.bean.Corp;
import com.calvomex.gps.bean.DataSource;
import com.calvomex.gps.bean.Driver;
import com.calvomex.gps.bean.GetAuthenticateDriver;
import com.calvomex.gps.bean.GetAuthenticateManager;
import com.calvomex.gps.bean.Image;
import com.calvomex.gps.bean.JSONStr;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.User;
import com.calvomex.gps.bean.Vehicle;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.logon.GetUserInfoByToken;
import com.calvomex.gps.logon.LoadLogData;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.register.RegisterActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.HttpRequestWithJSON;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.bean.UserInfoByTokenBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for the two page tabs, the bottom button and the back area. It
 * receives face images from DriverInfoFragment through ImageFaceCallBack and gets EasyPermissions
 * results for the camera and storage pair.
 */
public class ApproveActivity extends AppCompatActivity implements View.OnClickListener, DriverInfoFragment.ImageFaceCallBack, EasyPermissions.PermissionCallbacks{
    private TextView tv_center;
    private TextView iv_title_one;
    private TextView iv_title_two;
    private LinearLayout ll__back;


    private TextView tv_verify;
    private TextView tv_verify_status_str;

    private ViewPager vp_driver_content;

    private DriverInfoFragment driverInfoFragment;
    private CarInfoFragment carInfoFragment;

    private CardFragmentAdapter cardFragmentAdapter;

    /**
     * Filled from intent extras, with an empty string when the extra is absent; both are handed to
     * DriverInfoFragment once the status load succeeds, and phoneNumber is also sent with the
     * submission and the token request.
     */
    private String phoneNumber;
    private String nickName;

    /**
     * Both stay null when their extras are missing; the submission adds each only when non-empty,
     * and the password is replaced by its MD5Util hash before it is set.
     */
    private String password;
    private String VerifyCode;

    /**
     * Caller tag from the "from" extra. onApproveSuccess and onApproveBack compare it with the
     * simple class names of ChooseApproveTypeActivity and MainActivity to choose where the user
     * goes next.
     */
    private String from;

    private Dialog progressDlg;

    /**
     * Created in onCreate and read only in getInfoByToken, where its phone number keys the stored
     * login data.
     */
    private UserSharedPreferences uspf;

    /**
     * Role selector from the "type" extra. 1 takes every driver branch and 2 every manager branch;
     * the default -1 matches neither, so titles, checks and submission skip all role-specific
     * work.
     */
    private int type = -1;

    /**
     * Edit flag from the "edit" extra, 0 when absent; it is only forwarded to DriverInfoFragment.
     */
    private int edit=0;

    /**
     * Server remarks copied from the status load; setDriverRemark or setManagerRemark joins the
     * pair for the active role and shows it in tv_verify_status_str.
     */
    private String driverRemark;
    private String vehicleRemark;
    private String corpRemark;
    private String userRemark;

    private MyPopupWindow mPopupWindow;

    /**
     * Statuses from the status load, 0 until it answers. A value of 1 or 2 lets the user skip face
     * liveness and go straight to page two; 0 or 3 sends them through the face check when it is
     * enabled.
     */
    private int driverStatus = 0;
    private int managerStatus = 0;

    //人脸识别跳转回来是否已经进行严格验证
    private boolean isIdentifyVerify = false;

    /**
     * Record ids from the status load, sent back inside the submission; each stays 0 when the load
     * is skipped or does not return data.
     */
    private int driverId=0;
    private int userId = 0;
    private int corpId=0;

    /**
     * Face images returned by the liveness screen or handed over by DriverInfoFragment; appended
     * after the identity-card images in either submission, and ignored when null or empty.
     */
    private List<Image> images;
    /**
     * Request code for the liveness screen started in verify() and matched in onActivityResult.
     */
    private static final int PERSONAL_FACE_LICENSE = 1002;

    private Toolbar toolbars;

    /**
     * what codes for the Handler: success runs onApproveSuccess, failure shows the String carried
     * in obj as a toast.
     */
    private static final int ON_APPROVE_SUCCESS = 1003;
    private static final int ON_APPROVE_FAILURE = 1004;

    /**
     * Shared request code for every camera and storage request, checked in both permission
     * callbacks.
     */
    private static final int REQUEST_PERMISSIONS = 1005;

    /**
     * Built with the no-argument Handler constructor while the activity is created, so it binds to
     * that thread's Looper; sendSuccessMsg and sendFailureMsg move the submit outcome onto it from
     * the HTTP callback.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ON_APPROVE_SUCCESS:
                    onApproveSuccess();
                    break;
                case ON_APPROVE_FAILURE:
                    String errMsg = (String) msg.obj;
                    ToastUtils.show(errMsg);
                    break;
            }
        }
    };

    /**
     * Order matters here. initView reads the extras, including type and from, before
     * initInfoFragments hands type and edit to the fragments and before the from check decides
     * whether to load status. setCurrentPage(0) then labels the button from the statuses, which
     * are still 0 unless the load has already answered; the load relabels it when its data
     * arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        //隐藏系统标题
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        //初始化百度人脸识别
        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());

        initView();

        initInfoFragments();

        // The status load is skipped only when this.from equals ChooseApproveTypeActivity.from
        // ignoring case; every other caller, including a null tag, triggers it.
        if (!ChooseApproveTypeActivity.from.equalsIgnoreCase(this.from)) {
            getApproveInfo();
        }

        setCurrentPage(0);

        uspf=new UserSharedPreferences();

        // The loading dialog is built here, before the user can tap submit, so approveDriver,
        // approveManager and getInfoByToken always find it ready to show.
        progressDlg = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.update_user_info), false);

        //开启AI扫描时初始化OCR的AccessToken
        if (HdcUtilss.INSTANCE.getBdAIScanEnable()) {
            // The OCR token is requested only when the AI scan flag is on; the result is not
            // stored on this activity.
            initAccessToken();
        }
    }

    private void requestPermissions(){
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(this,"身份认证需要以下权限！",REQUEST_PERMISSIONS,permissions);
        }
    }

    /**
     * Returns true only when camera and storage are both granted already. Otherwise it starts the
     * request and returns false, so verify() skips the liveness launch on that tap and the user
     * has to tap again after granting.
     */
    private boolean checkCameraPermission(){
        //Camera
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this,"使用相机需要以下权限！",REQUEST_PERMISSIONS,permissions);
            return false;
        }
        return true;
    }

    /**
     * Forwards the platform result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    /**
     * The camera and storage pair checked by checkCameraPermission and tested in
     * onPermissionsDenied; as an instance field it is set before any method can run.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Created on the first permanent denial and reused afterwards; its cancel flag and both
     * listeners are set again every time it is shown.
     */
    private CommonAlertDialog dialog2;
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // A permanent denial means the system prompt will not appear again, so the dialog
            // offers the settings screen; an ordinary denial only shows a toast.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                // 若是在权限弹窗中，用户勾选了'不再提示'且拒绝权限。
                // 重新申请权限时，需要提示用户手动打开权限
                if (dialog2 == null) {
                    dialog2 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setCancleAble(false);
                dialog2.show();
                dialog2.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        // 非首次拒绝请求某个权限时，弹框输入跳转到系统权限设置界面，引导用户手动打开权限。
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(ApproveActivity.this);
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

    /**
     * Loads the current record for the role in type. Code "1" with data copies status, remarks and
     * ids into fields and gives the parsed bean to both fragments. Code "1" without data returns
     * silently, and "0" or "2" passes the server message to onFailure, which shows it as a toast.
     * Any other code, or a body that does not parse, does nothing.
     */
    private void getApproveInfo() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        fh.get(FinalHttpUtil.GetAuthenticate,params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("DEV_TRACE", "ApproveActivity onSuccess t:" + t);
                if(type == 1){
                    GetAuthenticateDriver authenticateDriver = FastJsonUtil.parseJOSNToObject(t, GetAuthenticateDriver.class);
                    String code = authenticateDriver == null ? null : authenticateDriver.getS();
                    if("1".equals(code)) {
                        if(authenticateDriver == null || authenticateDriver.getDa() == null){
                            return;
                        }
                        driverStatus = authenticateDriver.getDa().getDriver().getIdentityStatus();
                        driverRemark = authenticateDriver.getDa().getDriver().getRemark();
                        vehicleRemark = authenticateDriver.getDa().getVehicle().getRemark();

                        // Showing the remark and calling setCurrentPage(0) touch views, so they
                        // are posted to the UI thread; driverStatus is already set by then, so the
                        // button label reflects it.
                        ApproveActivity.this.runOnUiThread(()->{
                            setDriverRemark();
                        });

                        driverId = authenticateDriver.getDa().getDriver().getDriverId();

                        // The fragments are set to null only in onDestroy, so a response that
                        // arrives after the activity is gone does not reach them.
                        if(driverInfoFragment != null) {
                            driverInfoFragment.setNickName(nickName);
                            driverInfoFragment.setPhoneNumber(phoneNumber);
                            driverInfoFragment.setAuthenticateDriver(authenticateDriver);
                        }
                        if(carInfoFragment != null) {
                            carInfoFragment.setAuthenticateDriver(authenticateDriver);
                        }
                    }else if("0".equals(code) || "2".equals(code)){
                        onFailure(new Exception("network break exception"),authenticateDriver.getM());
                    }

                }else if(type == 2){
                    // Same flow as the driver branch, reading the user and corp parts instead of
                    // driver and vehicle, and storing userId and corpId for the submission.
                    GetAuthenticateManager authenticateManager = FastJsonUtil.parseObject(t, GetAuthenticateManager.class);
                    String code = authenticateManager == null ? null : authenticateManager.getS();
                    if("1".equals(code)) {
                        if(authenticateManager == null || authenticateManager.getDa() == null){
                            return;
                        }
                        managerStatus = authenticateManager.getDa().getUser().getIdentityStatus();
                        userId = authenticateManager.getDa().getUser().getUserId();
                        userRemark = authenticateManager.getDa().getUser().getRemark();
                        corpRemark = authenticateManager.getDa().getCorp().getRemark();
                        ApproveActivity.this.runOnUiThread(()->{
                            setManagerRemark();
                        });
                        corpId = authenticateManager.getDa().getCorp().getCorpId();
                        if(driverInfoFragment != null) {
                            driverInfoFragment.setNickName(nickName);
                            driverInfoFragment.setPhoneNumber(phoneNumber);
                            driverInfoFragment.setAuthenticateManager(authenticateManager);
                        }
                        if(carInfoFragment != null) {
                            carInfoFragment.setAuthenticateManager(authenticateManager);
                        }

                    }else if("0".equals(code) || "2".equals(code)){
                        onFailure(new Exception("network break exception"),authenticateManager.getM());
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(strMsg);
            }
        });
    }

    /**
     * Binds the views and reads the extras. It has to run before anything reads type, because type
     * stays -1 until the "type" extra is read here.
     */
    private void initView(){
        tv_center = findViewById(R.id.tv_tag);
        vp_driver_content = findViewById(R.id.vp_driver_content);
        tv_verify_status_str = findViewById(R.id.tv_verify_status_str);
        toolbars = findViewById(R.id.toolbars);
        iv_title_one = findViewById(R.id.iv_title_one);
        iv_title_two = findViewById(R.id.iv_title_two);
        tv_verify = findViewById(R.id.tv_verify);
        ll__back = findViewById(R.id.lay_back);

        iv_title_one.setOnClickListener(this);
        iv_title_two.setOnClickListener(this);
        tv_verify.setOnClickListener(this);
        ll__back.setOnClickListener(this);

        if(getIntent() != null){
            from=getIntent().getStringExtra("from");
            phoneNumber = getIntent().hasExtra("phoneNumber") ? getIntent().getStringExtra("phoneNumber") : "";
            nickName = getIntent().hasExtra("nickName") ? getIntent().getStringExtra("nickName") : "";
            edit = getIntent().hasExtra("edit") ? getIntent().getIntExtra("edit",0) : 0;
            password = getIntent().getStringExtra("password");
            VerifyCode = getIntent().getStringExtra("VerifyCode");
            type = getIntent().getIntExtra("type",-1);
        }

        // Sets the title text and the first tab art for the role; setCurrentPage(0) repaints the
        // same art a little later.
        if(1 == type){
            tv_center.setText("司机认证");
            iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_checked));
            iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_unchecked));
        }else if(2 == type){
            tv_center.setText("车队长认证");
            iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_checked));
            iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_unchecked));
        }
    }

    /**
     * Both fragments get type before they are attached to the pager. DriverInfoFragment also
     * reports face images back through this activity's onImageFaceRequst.
     */
    private void initInfoFragments(){
        driverInfoFragment = new DriverInfoFragment();
        driverInfoFragment.setImageFaceCallBack(this);
        driverInfoFragment.setType(type);
        driverInfoFragment.setIsEdit(edit);

        carInfoFragment = new CarInfoFragment();
        carInfoFragment.setType(type);

        cardFragmentAdapter = new CardFragmentAdapter(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();

        fragmentList.add(driverInfoFragment);
        fragmentList.add(carInfoFragment);

        cardFragmentAdapter.setFragments(fragmentList);

        vp_driver_content.setAdapter(cardFragmentAdapter);
        // A limit of 2 keeps both pages alive, so the submit path can read values from the page
        // that is not showing.
        vp_driver_content.setOffscreenPageLimit(2);

        setSupportActionBar(toolbars);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    /**
     * Moves the pager and repaints both tabs for the role. Page 0 labels the button "下一步" when
     * either status is 1 or 2, and "身份验证" otherwise; page 1 always labels it "完成". verify() reads
     * this label back to pick its action, so the strings here and there must match exactly.
     * Example: driverStatus 2 on page 0 gives "下一步", and tapping it skips the face check.
     */
    private void setCurrentPage(int index){
        vp_driver_content.setCurrentItem(index,true);
        iv_title_one.setSelected(false);
        iv_title_two.setSelected(false);
        switch (index){
            case 0:
                if(1 == type){
                    iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_checked));
                    iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_unchecked));
                }else if(2 == type){
                    iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_checked));
                    iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_unchecked));
                }

                if(driverStatus == 1 || driverStatus == 2 || managerStatus == 1 || managerStatus == 2){
                    tv_verify.setText("下一步");
                }else {
                    tv_verify.setText("身份验证");
                }
                break;
            case 1:
                if(1 == type){
                    iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_unchecked));
                    iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_checked));
                }else if(2 == type){
                    iv_title_one.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_unchecked));
                    iv_title_two.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_checked));
                }
                tv_verify.setText("完成");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_title_one :
                setCurrentPage(0);
                break;
            // The second tab is gated. Page-one values must pass first. When the face flag and
            // DateUtil.atTheRightTime are both true, the user also needs a passed liveness check
            // in this session or a status of 1 or 2. Example: flag on, atTheRightTime true,
            // driverStatus 0 and no liveness yet gives the toast and leaves the user on page 0.
            case R.id.iv_title_two:
                //验证下一步是否合法
                if(nextValuesIsRequired()){
                    return;
                }

                //设置人脸识别
                if(!HdcUtilss.INSTANCE.getBdAIEnable()){
                    setCurrentPage(1);
                }else {
                    //开启认证并没有进行认证,提示用户进行认证
                   if(HdcUtilss.INSTANCE.getBdAIEnable() && DateUtil.atTheRightTime("")){
                       if(isIdentifyVerify || driverStatus == 1 || driverStatus == 2 || managerStatus == 1 || managerStatus == 2){
                           setCurrentPage(1);
                       }else {
                           ToastUtils.show("请先进行认证检测!");
                       }
                   }else {
                       setCurrentPage(1);
                   }
                }
                break;
            case R.id.tv_verify:
                verify();
                break;
            case R.id.lay_back :
                onApproveBack();
                break;
            default:
                break;
        }
    }

    /**
     * Branches on the button label set by setCurrentPage, not on the page index. On page 0 it
     * validates, then starts liveness or moves to page 1 according to role and status. On page 1
     * it validates the second page and submits by role; type -1 submits nothing.
     */
    private void verify() {
        //运动特效添加
        HdcUtil.loadViewSate(tv_verify);

        String _verify = tv_verify.getText().toString();
        if("身份验证".equalsIgnoreCase(_verify) || "下一步".equalsIgnoreCase(_verify)){
            //验证下一步是否合法
            if(nextValuesIsRequired()){
                return;
            }

            // && binds tighter than ||, so this reads as (driver with status 0 or 3) or (manager
            // with status 0 or 3). A status outside 0 to 3 matches neither branch, and after
            // validation the tap does nothing.
            if(type == 1 && (driverStatus == 0 || driverStatus == 3) || type == 2 && (managerStatus == 0 || managerStatus == 3)){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    // When permission is missing, checkCameraPermission has already asked for it,
                    // and nothing else happens on this tap.
                    if(checkCameraPermission()){
                        // The SDK is set up and configured right before each launch; the result
                        // comes back to onActivityResult under PERSONAL_FACE_LICENSE.
                        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
                        BDFaceUtil.setFaceConfig();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class), PERSONAL_FACE_LICENSE);
                    }
                }else {
                    setCurrentPage(1);
                }
            }else if(type == 1 && (driverStatus == 1 || driverStatus == 2) || type == 2 && (managerStatus == 1 || managerStatus == 2)){
                setCurrentPage(1);
            }
        }else if("完成".equalsIgnoreCase(_verify)){
            //验证外景图和照片合理性
            if(completeValuesIsRequest()){
                return;
            }

            //区分司机和车队长
            if(type == 1){
                approveDriver();
            }else if(type == 2){
                approveManager();
            }
        }
    }

    /**
     * Builds a User from page one and a Corp from page two. It serialises them together as a
     * DataSource into a JSON string, then sets that string as the dataSource of a JSONStr. The
     * posted body therefore carries the data as escaped JSON text inside an outer object, not as a
     * nested object.
     */
    private void approveManager() {
        User user = new User();
        user.setUserName(driverInfoFragment.getName());
        user.setIdCardETime(driverInfoFragment.getIdentifyBackEnd());
        user.setPkname("com.calvomex.gps");
        // The token comes from Hawk storage; when it is absent or empty the user object goes out
        // without one.
        String Token = (String) Hawk.get("token_key");
        if (!TextUtils.isEmpty(Token)) {
            user.setToken(Token);
        }
        if (!TextUtils.isEmpty(password)) {
            user.setPassWord(MD5Util.str2MD5(password));
        }
        if (!TextUtils.isEmpty(VerifyCode)) {
            user.setVerifyCode(VerifyCode);
        }
        user.setIdCard(this.driverInfoFragment.getIdentifyNum());
        if(!TextUtils.isEmpty(phoneNumber)) {
            user.setPhone(phoneNumber);
        }

        List<Image> uImages = new ArrayList<>();
        // Each Image pairs a fixed type code with the fragment's path and id, and an empty or null
        // id string is sent as id 0. Both identity-card images are always added, even when their
        // paths are empty.
        Image uImage = new Image();
        uImage.setType(41);
        uImage.setImagePath(driverInfoFragment.getIdImgUrl());
        uImage.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getIdPhotoId()) ? "0" : driverInfoFragment.getIdPhotoId()));

        Image uImage1 = new Image();
        uImage1.setType(42);
        uImage1.setImagePath(driverInfoFragment.getIdBackImgUrl());
        uImage1.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getIdBackPhotoId()) ? "0" : driverInfoFragment.getIdBackPhotoId()));
        uImages.add(uImage);
        uImages.add(uImage1);

        // Face images follow the two card images in the same list.
        if(images != null && images.size() > 0){
            uImages.addAll(images);
        }

        user.setImage(uImages);

        user.setUserId(userId);


        Corp corp = new Corp();
        corp.setCorpName(this.carInfoFragment.getCompanyName());
        corp.setOrgCode(this.carInfoFragment.getCompanyCode());

        List<Image> cImages = new ArrayList<>();
        Image vImage = new Image();
        vImage.setType(61);
        vImage.setImagePath(carInfoFragment.getCorpBusinessLicenceImgUrl());
        vImage.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getCorpBusinessLicenceId()) ? "0" : carInfoFragment.getCorpBusinessLicenceId()));

        Image tImage = new Image();
        tImage.setType(73);
        tImage.setImagePath(carInfoFragment.getLineTransportImgUrl());
        tImage.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getLineTransportId()) ? "0" : carInfoFragment.getLineTransportId()));
        cImages.add(vImage);
        cImages.add(tImage);

        corp.setImage(cImages);

        corp.setAddress(carInfoFragment.getCompanyAddress());
        corp.setCorpId(corpId);
        corp.setRoadTransportNumber(carInfoFragment.getCompanyTransportNumber());
        // The three lists are read directly from public CarInfoFragment fields rather than through
        // getters.
        corp.setVehicleTypeList(carInfoFragment.carTypeLists);
        corp.setVehicleLengthList(carInfoFragment.carLengthLists);
        corp.setLongLinesList(carInfoFragment.longLinesLists);

        Gson gsonbuild = new Gson();
        DataSource dataSource = new DataSource();
        dataSource.setUser(user);
        dataSource.setCorp(corp);
        String _dataSource = GsonUtil.parseToJson(dataSource);
        JSONStr jsonStr = new JSONStr();
        jsonStr.setEntityTypeFullName("CaptainAuthenticateReqModel");
        jsonStr.setDataSource(_dataSource);
        jsonStr.setPkname("com.calvomex.gps");

        String json = gsonbuild.toJson(jsonStr);

        try {
            // An IOException thrown while starting the post goes to the Handler as a toast, and
            // nothing further runs.
            HttpRequestWithJSON.httpRequestWithJSON.post(FinalHttpUtil.Authenticate,json);
        }catch (IOException e){
            e.printStackTrace();
            sendFailureMsg(e.toString());
            return;
        }

        progressDlg.show();

        // The callback closes the dialog first. Gson's toString gives JSON text, so only a numeric
        // "s" of 1 counts as success; the string "1" renders with quotes and does not match. Any
        // other value sends the JSON text of "m" as the failure message.
        HttpRequestWithJSON.httpRequestWithJSON.setHttpPostCallBack(new HttpRequestWithJSON.HttpPostCallBack() {
            @Override
            public void onOkHttpResponse(Response response) {
                LoadingDialogUtil.close(progressDlg);
                if(response != null) {
                    ResponseBody body = response.body();
                    try {
                        if (body != null) {
                            // string() consumes the response body, so it is read once into data
                            // and only that copy is parsed.
                            String data = body.string();

                            JsonObject jsonResponse = FastJsonUtil.parseJOSNToObject(data,JsonObject.class);
                            if(jsonResponse != null) {
                                if(jsonResponse.has("s") && "1".equals(jsonResponse.get("s").toString())){
                                    sendSuccessMsg();
                                }else {
                                    onOkHttpFailer(jsonResponse.get("m").toString());
                                }
                            }else {
                                onOkHttpFailer("数据解析异常");
                            }
                        }else {
                            onOkHttpFailer("数据解析异常");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onOkHttpFailer(e.toString());
                    }
                }else {
                    onOkHttpFailer("数据解析异常");
                }
            }

            @Override
            public void onOkHttpFailer(String err) {
                LoadingDialogUtil.close(progressDlg);
                sendFailureMsg(err);
            }
        });
    }

    /**
     * Builds a fresh Message with the text in obj; handleMessage casts obj back to String for the
     * toast.
     */
    private void sendFailureMsg(String errMsg) {
        if(handler != null){
            Message msg = new Message();
            msg.what = ON_APPROVE_FAILURE;
            msg.obj = errMsg;
            handler.sendMessage(msg);
        }
    }

    /**
     * Uses the same envelope as approveManager, with Driver and Vehicle and the entity name
     * "DriverAuthenticateReqModel". The two identity-card images and the driver image are always
     * sent. The work, transport, car and Qzx images are added only when their path, or for
     * transport its id, is non-empty.
     */
    private void approveDriver() {

        Driver driver = new Driver();
        driver.setDriverName(driverInfoFragment.getName());
        driver.setIdCardETime(driverInfoFragment.getIdentifyBackEnd());
        //用户账号信息补全
        driver.setPkname("com.calvomex.gps");
        String Token = (String) Hawk.get("token_key");
        if (!TextUtils.isEmpty(Token)) {
            driver.setToken(Token);
        }

        if (!TextUtils.isEmpty(Token)) {
            driver.setToken(Token);
        }
        if (!TextUtils.isEmpty(password)) {
            driver.setPassWord(MD5Util.str2MD5(password));
        }
        if (!TextUtils.isEmpty(VerifyCode)) {
            driver.setVerifyCode(VerifyCode);
        }
        driver.setIdCard(this.driverInfoFragment.getIdentifyNum());
        if(!TextUtils.isEmpty(phoneNumber)) {
            driver.setPhone(phoneNumber);
        }

        List<Image> dImages = new ArrayList<>();
        Image dImage = new Image();
        dImage.setType(41);
        dImage.setImagePath(driverInfoFragment.getIdImgUrl());
        dImage.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getIdPhotoId()) ? "0" : driverInfoFragment.getIdPhotoId()));
        dImages.add(dImage);

        Image dImage1 = new Image();
        dImage1.setType(42);
        dImage1.setImagePath(driverInfoFragment.getIdBackImgUrl());
        dImage1.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getIdBackPhotoId()) ? "0" : driverInfoFragment.getIdBackPhotoId()));
        dImages.add(dImage1);

        Image dImage2 = new Image();
        dImage2.setType(51);
        dImage2.setImagePath(driverInfoFragment.getDriverImgUrl());
        dImage2.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getDriverPhotoId()) ? "0" : driverInfoFragment.getDriverPhotoId()));
        dImages.add(dImage2);

        if (!TextUtils.isEmpty(driverInfoFragment.getWorkImgUrl())) {
            Image dImage4 = new Image();
            dImage4.setType(72);
            dImage4.setImagePath(driverInfoFragment.getWorkImgUrl());
            dImage4.setId(Integer.parseInt(TextUtils.isEmpty(driverInfoFragment.getWorkPhotoId()) ? "0" : driverInfoFragment.getWorkPhotoId()));
            dImages.add(dImage4);
        }

        if(images != null && images.size() > 0){
            dImages.addAll(images);
        }

        driver.setImage(dImages);

        // driverId comes from the status load and is 0 when that load was skipped or returned
        // nothing.
        driver.setDriverId(driverId);

        /*
         * 车
         */
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleNo(this.carInfoFragment.getCarNumper());
        // Length, type and type name are read from public CarInfoFragment fields, not from
        // getters.
        vehicle.setVehicleLength(carInfoFragment.carLengthValue);
        vehicle.setVehicleType(carInfoFragment.carTypeValue);
        vehicle.setVehicleTypeName(carInfoFragment.carType);

        List<Image> vImages = new ArrayList<>();
        Image vImage = new Image();
        vImage.setType(11);
        vImage.setImagePath(carInfoFragment.getVehicleLicenseImgUrl());
        vImage.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getVehicleLicenseId()) ? "0" : carInfoFragment.getVehicleLicenseId()));
        vImages.add(vImage);

        // The transport image is keyed on its id, not its path, unlike the car and Qzx images
        // below.
        if (carInfoFragment != null && !TextUtils.isEmpty(carInfoFragment.getTransportId())) {
            Image vImage3 = new Image();
            vImage3.setType(71);
            vImage3.setImagePath(carInfoFragment.getTransportImgUrl());
            vImage3.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getTransportId()) ? "0" : carInfoFragment.getTransportId()));
            vImages.add(vImage3);
        }

        if (!TextUtils.isEmpty(carInfoFragment.getCarImgUrl())) {
            Image vImage1 = new Image();
            vImage1.setType(1);
            vImage1.setImagePath(carInfoFragment.getCarImgUrl());
            vImage1.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getCarId()) ? "0" : carInfoFragment.getCarId()));
            vImages.add(vImage1);
        }

        if (!TextUtils.isEmpty(carInfoFragment.getQzxImgUrl())) {
            Image vImage2 = new Image();
            vImage2.setType(31);
            vImage2.setImagePath(carInfoFragment.getQzxImgUrl());
            vImage2.setId(Integer.parseInt(TextUtils.isEmpty(carInfoFragment.getQzxId()) ? "0" : carInfoFragment.getQzxId()));
            vImages.add(vImage2);
        }

        vehicle.setImage(vImages);

        // An empty weight or volume is sent as 0. Text that is not a number, such as ".", is
        // refused with a message and nothing is sent.
        try {
            vehicle.setWeight(Double.valueOf(TextUtils.isEmpty(this.carInfoFragment.getCarWeight()) ? "0" : this.carInfoFragment.getCarWeight()));
            vehicle.setVolume(Double.valueOf(TextUtils.isEmpty(this.carInfoFragment.getCarVolume()) ? "0" : this.carInfoFragment.getCarVolume()));
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入合理的载重和体积");
            return;
        }
        vehicle.setStructure(carInfoFragment.structureValue);
        vehicle.setStructureName(carInfoFragment.getCarStructureName());
        vehicle.setIsTwoDriving(carInfoFragment.getIsShuangJiaChecked());
        vehicle.setIsCustomsSupervision(carInfoFragment.getIsJianGuanChecked());

        Gson gson = new Gson();
        DataSource dataSource = new DataSource();
        dataSource.setDriver(driver);
        dataSource.setVehicle(vehicle);
        String _dataSource = gson.toJson(dataSource);

        JSONStr jsonStr = new JSONStr();
        jsonStr.setEntityTypeFullName("DriverAuthenticateReqModel");
        jsonStr.setDataSource(_dataSource);
        jsonStr.setPkname("com.calvomex.gps");
        String json = gson.toJson(jsonStr);

        // The dialog is shown only after the number parse above, so that early return has nothing
        // to close; the IOException branch below closes the dialog itself before reporting.
        progressDlg.show();

        try {
            HttpRequestWithJSON.httpRequestWithJSON.post(FinalHttpUtil.Authenticate,json);
        }catch (IOException e){
            e.printStackTrace();
            LoadingDialogUtil.close(progressDlg);
            sendFailureMsg(e.toString());
            return;
        }

        // Same response handling as the manager callback. String.valueOf turns a missing "m" into
        // the text "null" instead of throwing.
        HttpRequestWithJSON.httpRequestWithJSON.setHttpPostCallBack(new HttpRequestWithJSON.HttpPostCallBack() {
            @Override
            public void onOkHttpResponse(Response response) {
                LoadingDialogUtil.close(progressDlg);
                if(response != null) {
                    ResponseBody body = response.body();
                    try {
                        if (body != null) {
                            String data = body.string();
                            JsonObject jsonData = FastJsonUtil.parseJOSNToObject(data, JsonObject.class);
                            Log.e("DEV_TRACE", "string:" + data);
                            if (jsonData != null) {
                                // As in the manager path, a response whose "s" is not 1 passes
                                // the server message on as a failure.
                                if (jsonData.has("s") && "1".equals(jsonData.get("s").toString())) {
                                    sendSuccessMsg();
                                } else {
                                    onOkHttpFailer(String.valueOf(jsonData.get("m")));
                                }
                            } else {
                                onOkHttpFailer("数据解析异常");
                            }
                        } else {
                            onOkHttpFailer("数据解析异常");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onOkHttpFailer(e.toString());
                    }
                }else {
                    onOkHttpFailer("数据解析异常");
                }
            }

            @Override
            public void onOkHttpFailer(String err) {
                LoadingDialogUtil.close(progressDlg);
                sendFailureMsg(err);
            }
        });
    }

    /**
     * Sends an empty message; onApproveSuccess then runs on the Handler's thread.
     */
    private void sendSuccessMsg() {
        if(handler != null){
            handler.sendEmptyMessage(ON_APPROVE_SUCCESS);
        }
    }

    /**
     * There are three exits by caller tag. From ChooseApproveTypeActivity the user is sent to
     * login without finishing this screen. From MainActivity the account data is reloaded by
     * token. Any other caller gets RESULT_OK and a popup whose button finishes the activity.
     */
    private void onApproveSuccess() {
        if (ChooseApproveTypeActivity.class.getSimpleName().equals(from)) {
            ToastUtils.show("注册成功，请登录!");
            startActivity(new Intent(this,LogonActivity.class));
        }
        else if(MainActivity.class.getSimpleName().equals(from)){
            getInfoByToken();
        }
        else {
            // RESULT_OK signals the caller that the data was
            // changed.
            setResult(RESULT_OK,new Intent());
            // The popup is built once and shown again on any later success; its callback always
            // finishes this activity.
            if(mPopupWindow == null) {
                mPopupWindow = new MyPopupWindow(this, "资料修改成功，请耐心等待审核结果!", "", "我知道了", new MyPopupWindow.CallBack() {
                    @Override
                    public void callBack(String... args) {
                        ApproveActivity.this.finish();
                    }

                    @Override
                    public void failCallBack(String... args) {

                    }
                });
            }
            mPopupWindow.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

        }
    }

    /**
     * Refreshes the logged-in user after a submission started from MainActivity. The raw response
     * is cached to the "token_info" file before parsing, whatever it holds. State 1 stores the
     * parsed login, reloads log data, opens MainActivity and finishes; any other state shows the
     * server message. The finally block closes the dialog on every success-callback path.
     */
    private void getInfoByToken() {

        String token = (String) Hawk.get("token_key");
        progressDlg.show();
        GetUserInfoByToken.GetInfoByToken(getApplicationContext(), HdcUtil.IMEI, phoneNumber, token, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(progressDlg);
                // Network failure closes the dialog and shows the generic server error, with no
                // retry.
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String t) {
                Log.e("uncaughtException", "LogonActivity GetInfoByToken onSuccess t:" + t);
                super.onSuccess(t);
                //缓存成功登录的响应数据
                FileUtils.write(ApproveActivity.this, "token_info", t);
                try {
                    try {
                        UserInfoByTokenBean infoBean = new Gson().fromJson(
                                t, UserInfoByTokenBean.class);

                        int state = infoBean.getS();

                        if (state == 1) {
                            //参数是为了存在不同的手机号的用户信息文件不一样的参数
                            LogonBean lb = GetUserInfoByToken
                                    .parseLogin(infoBean);

                            // The stored login is keyed by the phone number held in uspf, not by
                            // the phoneNumber extra sent in the request.
                            UserSharedPreferences uspf_phone = new UserSharedPreferences(ApproveActivity.this, uspf.getPhoneNum());
                            uspf_phone.setLogonBean(lb);
                            LoadLogData.load(getApplicationContext());

                            // The push registration id is only logged here.
                            String rid=JPushInterface.getRegistrationID(getApplicationContext());
                            Log.e("JPushInterface", "LogonActivity getRegistrationID:" + rid);
                            LoadingDialogUtil.close(progressDlg);
                            ToastUtils.show("恭喜您，资料已完善成功，请耐心等待审核结果!");

                            //登录路线成功，就去主界面
                            Intent main_intent = new Intent(ApproveActivity.this,
                                    MainActivity.class);
                            startActivity(main_intent);
                            finish();

                        } else if (state == 0) {
                            // 获取失败。提示错误信息
                            ToastUtils.show(infoBean.getM());
                        } else {
                            ToastUtils.show(infoBean.getM());
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        ToastUtils.show(
                                getResources().getString(
                                        R.string.opt_failed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    LoadingDialogUtil.close(progressDlg);
                }
            }
        });
    }

    /**
     * Returns true to stop submission after showing the first failed rule, and false when all
     * pass. When DateUtil.atTheRightTime is false, the photo checks are replaced by
     * CarInfoFragment.uploadDefaultImage, while the text checks always run. Type -1 returns false
     * at once.
     */
    private boolean completeValuesIsRequest() {
        if(1 == type){
            if(!DateUtil.atTheRightTime("")){
                carInfoFragment.uploadDefaultImage();
            }else {
                if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getVehicleLicenseImgUrl())){
                    ToastUtils.show("行驶证不能为空");
                    return true;
                }

                if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getQzxImgUrl())){
                    ToastUtils.show("车辆强制险不能为空");
                    return true;
                }

                // The test is strictly greater than 4.2. Example: a 6.8 length with no transport
                // photo stops here, while exactly 4.2 passes without one.
                if(carInfoFragment != null && carInfoFragment.getCarLengthValue() > 4.2){
                    if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getTransportImgUrl())){
                        ToastUtils.show("4.2米以上车辆必须上传【运输许可证】照片！");
                        return true;
                    }
                }
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCarNumper())){
                ToastUtils.show("车牌号不能为空");
                return true;
            }
            // The plate format is checked by HdcUtil.isCarnumberNO only after the empty check
            // above has passed.
            if(!HdcUtil.isCarnumberNO(carInfoFragment.getCarNumper())){
                ToastUtils.show("车牌格式不正确，请重新输入");
                return true;
            }
            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCarLengthType())){
                ToastUtils.show("车型车长不能为空");
                return true;
            }

        }else if(2 == type){

            if(!DateUtil.atTheRightTime("")){
                carInfoFragment.uploadDefaultImage();
            }else {
                if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCorpBusinessLicenceImgUrl())){
                    ToastUtils.show("营业执照不能为空");
                    return true;
                }

                if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getLineTransportImgUrl())){
                    ToastUtils.show("道路运输许可证不能为空");
                    return true;
                }
            }


            // Company fields are checked in this fixed order, and the first empty one ends the
            // check with its toast.
            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyName())){
                ToastUtils.show("企业名称不能为空");
                return true;
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyAddress())){
                ToastUtils.show("企业地址不能为空");
                return true;
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyCode())){
                ToastUtils.show("统一社会信用代码不能为空");
                return true;
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyTransportNumber())){
                ToastUtils.show("道路运输许可证号不能为空");
                return true;
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyMainCarType())){
                ToastUtils.show("主要车型不能为空");
                return true;
            }

            if(carInfoFragment != null && TextUtils.isEmpty(carInfoFragment.getCompanyLongLines())){
                ToastUtils.show("常跑路线不能为空");
                return true;
            }
        }
        return false;
    }

    /**
     * Validates page one, where true means stop. A null driverInfoFragment, which only happens
     * after onDestroy, blocks without a message. The identity number must be 15 or 18 characters:
     * 17 fails, while 18 passes with no further format check here.
     */
    private boolean nextValuesIsRequired() {
        if(driverInfoFragment == null){
            return true;
        }

        if(1 == type){

            if(DateUtil.atTheRightTime("")) {
                if (TextUtils.isEmpty(driverInfoFragment.getIdImgUrl())) {
                    ToastUtils.show("身份证照片不能为空!");
                    return true;
                }

                if (TextUtils.isEmpty(driverInfoFragment.getIdBackImgUrl())) {
                    ToastUtils.show("身份证背面照片不能为空!");
                    return true;
                }

                if (TextUtils.isEmpty(driverInfoFragment.getDriverImgUrl())) {
                    ToastUtils.show("驾驶证照片不能为空!");
                    return true;
                }
            }else {
                // Outside the time gate, the three photo checks are replaced by the fragment's
                // default images.
                driverInfoFragment.uploadDefaultImage();
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getName())){
                ToastUtils.show("姓名不能为空!");
                return true;
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getIdentifyNum())){
                ToastUtils.show("身份证号不能为空!");
                return true;
            }

            // The emptiness check above has already returned for null or empty, so length() is
            // reached only with text.
            String identifyNum = driverInfoFragment.getIdentifyNum();
            if (identifyNum.length() != 15 && identifyNum.length() != 18) {
                //不是身份证号
                ToastUtils.show("身份证号有误!");
                return true;
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getIdentifyBackEnd())){
                ToastUtils.show("身份证有效期起始时间不能为空!");
                return true;
            }

        }else if(2 == type){
            // For managers only the two identity-card photos are gated, and there is no else
            // branch here.
            if(DateUtil.atTheRightTime("")) {
                if (TextUtils.isEmpty(driverInfoFragment.getIdImgUrl())) {
                    ToastUtils.show("身份证照片不能为空!");
                    return true;
                }
                if (TextUtils.isEmpty(driverInfoFragment.getIdBackImgUrl())) {
                    ToastUtils.show("身份证背面照片不能为空!");
                    return true;
                }
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getIdentifyNum())){
                ToastUtils.show("身份证号不能为空!");
                return true;
            }

            // Unlike the driver branch, default images are applied whatever the time gate says,
            // once the number is known to be non-empty.
            driverInfoFragment.uploadDefaultImage();

            String identifyNum = driverInfoFragment.getIdentifyNum();
            if (identifyNum.length() != 15 && identifyNum.length() != 18) {
                //不是身份证号
                ToastUtils.show("身份证号有误!");
                return true;
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getName())){
                ToastUtils.show("姓名不能为空!");
                return true;
            }

            if(driverInfoFragment != null && TextUtils.isEmpty(driverInfoFragment.getIdentifyBackEnd())){
                ToastUtils.show("身份证有效期起始时间不能为空!");
                return true;
            }
        }
        return false;
    }

    /**
     * 点击返回键
     */
    public void onApproveBack() {
        // Builds the confirm dialog once and reuses it, setting its listeners again on each call.
        // Confirming from the registration flow reopens RegisterActivity before finishing;
        // cancelling only closes the dialog.
        if (builder == null) {
            builder = new AlertDialogBuilder(this, "提示", "您确定进入退出认证？", "确定", "取消");
        }
        builder.setCancleAble(true);
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if(ChooseApproveTypeActivity.class.getSimpleName().equals(from)) {
                    startActivity(new Intent(ApproveActivity.this, RegisterActivity.class));
                }
                ApproveActivity.this.finish();
            }
        });
        builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
            }
        });
        builder.show();
    }

    private AlertDialogBuilder builder;

    /**
     * System back also goes through the confirm dialog instead of finishing the activity directly.
     */
    @Override
    public void onBackPressed() {
        onApproveBack();
    }

    /**
     * Only a RESULT_OK liveness result counts. It sets isIdentifyVerify so the second tab opens,
     * takes the "images" extra when data is present, and jumps to page 1, which relabels the
     * button for submission. Any other result leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //开启人脸识别返回
        switch (requestCode){
            case PERSONAL_FACE_LICENSE:
                if(resultCode == Activity.RESULT_OK){
                    isIdentifyVerify = true;
                    if(data != null){
                        images = (List<Image>) data.getSerializableExtra("images");
                    }
                    setCurrentPage(1);
                }
                break;
        }
    }

    /**
     * Releases the face SDK instance and drops the fragment and dialog references; getApproveInfo
     * checks the fragments for null, so a late response skips them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FaceSDKManager.getInstance().release();

        if(driverInfoFragment != null) {
            driverInfoFragment = null;
        }

        if(carInfoFragment != null) {
            carInfoFragment = null;
        }

        if(builder != null){
            builder = null;
        }
    }

    /**
     * Joins the driver and vehicle remarks, treating null as empty; text that trims to nothing
     * hides the label. It ends with setCurrentPage(0) so the button label picks up the status that
     * was just loaded.
     */
    private void setDriverRemark(){

        String str = (driverRemark == null ? "" : driverRemark)+(vehicleRemark == null ? "" : vehicleRemark);
        if(!StringUtils.isNull(str.trim())){
            if(tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.VISIBLE);
                tv_verify_status_str.setText(str);
            }
        }else {
            if(tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.GONE);
            }
        }

        setCurrentPage(0);
    }

    /**
     * Works like setDriverRemark for the user and corp remarks, but tests the untrimmed text, so
     * remarks made only of spaces keep the label visible.
     */
    private void setManagerRemark(){
        String str = (userRemark == null ? "" : userRemark)+(corpRemark == null ? "" : corpRemark);
        if(!TextUtils.isEmpty(str)){
            if(tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.VISIBLE);
                tv_verify_status_str.setText(str);
            }
        }else {
            if(tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.GONE);
            }
        }

        setCurrentPage(0);
    }

    /**
     * Replaces the face image list rather than appending to it; the next submission sends
     * whichever list arrived last, from here or from onActivityResult.
     */
    @Override
    public void onImageFaceRequst(List<Image> images) {
        this.images = images;
    }

    /**
     * 使用licence方式初始化OCR的AccessToken
     */
    private void initAccessToken() {
        // The success callback does nothing. A failure is printed and logged, and the user sees no
        // message.
        OCR.getInstance(getApplicationContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // 调用成功，返回AccessToken对象
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                LogUtil.printd("licence方式获取token失败", error.getMessage());
            }
        }, getApplicationContext());
    }
}
