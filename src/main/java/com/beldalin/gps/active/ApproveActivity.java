package com.beldalin.gps.active;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.beldalin.gps.active.fragment.CorpInfoFragment;
import com.beldalin.gps.active.fragment.DriverInfoFragment;
import com.beldalin.gps.adapter.ApprovePagerAdapter;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bdface.FaceHelper;
import com.beldalin.gps.bdface.FaceLivenessExpActivity;
import com.beldalin.gps.bean.Corp;
import com.beldalin.gps.bean.DataSource;
import com.beldalin.gps.bean.Driver;
import com.beldalin.gps.bean.GetAuthenticateDriver;
import com.beldalin.gps.bean.GetAuthenticateManager;
import com.beldalin.gps.bean.Image;
import com.beldalin.gps.bean.JSONStr;
import com.beldalin.gps.bean.LogonBean;
import com.beldalin.gps.bean.User;
import com.beldalin.gps.bean.Vehicle;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.etms.dialog.ConfirmPopupWindow;
import com.beldalin.gps.etms.dialog.HintDialog;
import com.beldalin.gps.logon.LogonActivity;
import com.beldalin.gps.logon.LogonApi;
import com.beldalin.gps.logon.LoginStateSaver;
import com.beldalin.gps.main.MainActivity;
import com.beldalin.gps.register.RegisterActivity;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.AppSettingsOpener;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileUtil;
import com.beldalin.gps.util.HttpUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.f.a.g;
import com.google.gson.Gson;
import com.calvomex.gps.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Two-page identity verification screen: page 0 holds identity data (driverFragment), page 1 holds
 * vehicle or company data (corpFragment). approveType 1 is the driver flow and 2 is the
 * fleet-manager flow; any other value leaves titles and tab images unset and makes every
 * validation and submit step do nothing.
 */
public class ApproveActivity extends AppCompatActivity implements View.OnClickListener, DriverInfoFragment.OnImagesChangedListener, EasyPermissions.PermissionCallbacks {

    /**
     * The two "what" codes posted to mHandler once a submit response arrives, so that the UI work
     * after a submit runs on the main thread.
     */
    private final static int SUBMIT_AUTHENTICATE_SUCCESS = 1003;
    private final static int SUBMIT_AUTHENTICATE_ERROR = 1004;
    /**
     * Read from the "type" extra in bindViews; initFragments runs after bindViews and passes this
     * value to both fragments, so that order must stay.
     */
    private int approveType = -1;
    private TextView tabDriverInfo, tabVehicleInfo, verifyButton;
    private LinearLayout backLayout;
    private ViewPager viewPager;
    private TextView centerTitle;
    private ApprovePagerAdapter pagerAdapter;
    private DriverInfoFragment driverFragment;
    private ConfirmDialog exitDialog;
    private CorpInfoFragment corpFragment;
    private Toolbar toolbar;
    private String fromPage, phoneNumber, nickName, password;
    private String verifyCode;
    private ConfirmPopupWindow successPopup;
    private Dialog mLoadingDialog;
    private UserSession mSession;
    private List<Image> extraImages;
    private HintDialog permissionDialog;
    /**
     * Read from the "edit" extra and passed to driverFragment; it defaults to 0 when the extra is
     * absent.
     */
    private int editMode = 0;
    private TextView tv_verify_status_str;
    /**
     * Server identity status. The code treats 0 and 3 as needing face verification and 1 and 2 as
     * allowing a move straight to page 1. It stays 0 until loadApproveStatus succeeds in the
     * driver flow.
     */
    private int driverIdentityStatus = 0;
    private int managerIdentityStatus = 0;
    private String driverRemark;
    private String vehicleRemark;
    private String managerRemark;
    private String corpRemark;
    /**
     * Set only by a successful result from the face-liveness screen; it lets the user open page 1
     * even while the identity status still calls for verification.
     */
    private boolean faceVerified = false;
    /**
     * Record ids from the status query; they are sent back on submit and stay 0 when that query
     * did not run or failed.
     */
    private int driverId = 0;
    private int userId = 0;
    private int corpId = 0;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUBMIT_AUTHENTICATE_SUCCESS:
                    // Handles a successful submit: it navigates depending on fromPage.
                    handleSubmitResult();
                    break;
                case SUBMIT_AUTHENTICATE_ERROR:
                    // obj is always a String, because sendErrorMessage is the only sender of this
                    // code.
                    String errorMessage = (String) msg.obj;
                    ToastUtil.show(errorMessage);
                    break;
            }
        }
    };

    /**
     * Requests camera and storage access at startup without blocking anything; the result arrives
     * through onPermissionsGranted or onPermissionsDenied.
     */
    private void requestCameraPermissions() {
        if (!EasyPermissions.hasPermissions(getApplicationContext(), permissions)) {
            EasyPermissions.requestPermissions(this, "身份认证需要以下权限！", RC_CAMERA_STORAGE_PERM, permissions);
        }
    }

    /**
     * Returns true only when both permissions are already held. Otherwise it starts the request
     * and returns false, so the caller must not open the camera in the same click.
     */
    private boolean checkCameraPermission() {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions
                    .requestPermissions(this, "使用相机需要以下权限！", RC_CAMERA_STORAGE_PERM, permissions);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERA_STORAGE_PERM) {
            ToastUtil.show("可以正常使用拍照功能");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERA_STORAGE_PERM) {
            // Once the user has chosen "don't ask again", the system prompt no longer appears, so
            // the only way forward is a dialog that opens the app's settings.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                //第二次之后点击勾选不询问。
                if (null == permissionDialog) {
                    permissionDialog = new HintDialog(ApproveActivity.this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                // The dialog cannot be cancelled, so the user has to pick either settings or
                // cancel.
                permissionDialog.setCancelable(Boolean.valueOf(false));
                permissionDialog.show();
                permissionDialog.setOnSubmitListener(new HintDialog.OnSubmitListener() {

                    @Override
                    public void onSubmitClick() {
                        new AppSettingsOpener(ApproveActivity.this).open();
                    }
                });

                permissionDialog.setCancelListener(new HintDialog.CancelListener() {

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
     * Request code shared by both permission requests. 1002 is used separately for the
     * face-liveness activity result.
     */
    private static final int RC_CAMERA_STORAGE_PERM = 1005;

    /**
     * The same array serves both the requests and the permanently-denied check, so any permission
     * added here is covered by both.
     */
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve);
        // Applies the status bar styling to the title bar view.
        StatusBarUtil.helper.apply(this, findViewById(R.id.rl_tittle), true, getSupportActionBar());
        // Sets up face detection early; onVerifyClick sets it up again right before each liveness
        // run.
        FaceHelper.init(PubParamsApplication.getAppContext());
        // Must run before initFragments, because it reads approveType and editMode from the
        // intent, and those values are copied into the fragments.
        bindViews();
        initFragments();
        requestCameraPermissions();
        // Coming from ChooseApproveTypeActivity means a new registration, so there is no existing
        // status to load and both statuses stay 0 (face verification required). A null fromPage
        // does not match, so the status is loaded.
        if (!ChooseApproveTypeActivity.FROM_PAGE.equalsIgnoreCase(fromPage)) {
            loadApproveStatus();
        }
        // Selects page 0 before the status loads; the button text is set here from the default
        // status of 0 and is set again after the response arrives.
        selectTab(0);
        // mLoadingDialog is created only after requestCameraPermissions and loadApproveStatus have
        // started. The submit and refresh paths rely on it being non-null.
        mSession = new UserSession();
        mLoadingDialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.update_user_info), false);
    }

    /**
     * Fetches the existing verification data and remarks for the current account, and fills both
     * fragments with them for the active approveType.
     */
    private void loadApproveStatus() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getParams();
        fh.get(ApiUrls.AUTHENTICATE_INFO, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                handleResponse(t);
            }

            private void handleResponse(String t) {
                super.onSuccess(t);
                try {
                    Log.e("LIHUA", "ApproveActivity onSuccess t:" + t);
                    JSONObject json = JSONObject.parseObject(t);
                    // The field "s" carries the result: "1" means success, while "0" and "2" are
                    // shown as errors using the message in "m". Any other value is ignored without
                    // a message.
                    if ("1".equals(json.getString("s"))) {
                        if (approveType == 1) {
                            GetAuthenticateDriver getAuthenticateDriver = JsonUtil.fromJson(t, GetAuthenticateDriver.class);
                            if (getAuthenticateDriver != null && getAuthenticateDriver.getDa() != null) {
                                // getDriver() and getVehicle() are not null-checked. A missing
                                // section throws an exception, and the catch below turns it into a
                                // toast.
                                driverIdentityStatus = getAuthenticateDriver.getDa().getDriver().getIdentityStatus();
                                driverRemark = getAuthenticateDriver.getDa().getDriver().getRemark();
                                vehicleRemark = getAuthenticateDriver.getDa().getVehicle().getRemark();
                                // Only the remark view update is sent to the UI thread; the
                                // fragment binding below runs on the thread that delivered the
                                // callback.
                                runOnUiThread(() -> {
                                    refreshDriverView();
                                });
                                driverId = getAuthenticateDriver.getDa().getDriver().getDriverId();
                                if (driverFragment != null) {
                                    driverFragment.setNickName(nickName);
                                    driverFragment.setPhone(phoneNumber);
                                    driverFragment.bindData(getAuthenticateDriver);
                                }
                                if (corpFragment != null) {
                                    corpFragment.bindData(getAuthenticateDriver);
                                }
                            }
                        } else if (approveType == 2) {
                            // Manager-flow response: the user and corp sections fill
                            // managerIdentityStatus, userId and corpId.
                            GetAuthenticateManager getAuthenticateManager = JsonUtil.fromJson(t, GetAuthenticateManager.class);
                            if (getAuthenticateManager != null && getAuthenticateManager.getDa() != null) {
                                managerIdentityStatus = getAuthenticateManager.getDa().getUser().getIdentityStatus();
                                userId = getAuthenticateManager.getDa().getUser().getUserId();
                                managerRemark = getAuthenticateManager.getDa().getUser().getRemark();
                                corpRemark = getAuthenticateManager.getDa().getCorp().getRemark();
                                runOnUiThread(() -> {
                                    refreshManagerView();
                                });
                                corpId = getAuthenticateManager.getDa().getCorp().getCorpId();
                                if (driverFragment != null) {
                                    driverFragment.setNickName(nickName);
                                    driverFragment.setPhone(phoneNumber);
                                    driverFragment.bindData(getAuthenticateManager);
                                }
                                if (corpFragment != null) {
                                    corpFragment.bindData(getAuthenticateManager);
                                }
                            }
                        }
                    } else if ("0".equals(json.getString("s")) || "2".equals(json.getString("s"))) {
                        // Passes the server message to onFailure, so the toast shows text from "m"
                        // instead of the exception text.
                        onFailure(new Exception("network break exception"), json.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or null error shows the exception text as a toast, using the same
                    // path as a network failure.
                    onFailure(e, e.toString());
                }
            }

            private void refreshDriverView() {
                updateDriverRemarkView();
            }

            private void refreshManagerView() {
                updateManagerRemarkView();
            }

            @Override
            public void onFailure(Throwable t, String errorNo) {
                super.onFailure(t, errorNo);
                ToastUtil.show(errorNo);
            }
        });
    }

    private void bindViews() {
        centerTitle = (TextView) findViewById(R.id.tv_center);
        viewPager = (ViewPager) findViewById(R.id.vp_driver_content);
        tv_verify_status_str = (TextView) findViewById(R.id.tv_verify_status_str);
        toolbar = (Toolbar) findViewById(R.id.toolbars);
        tabDriverInfo = (TextView) findViewById(R.id.iv_title_one);
        tabVehicleInfo = (TextView) findViewById(R.id.iv_title_two);
        verifyButton = (TextView) findViewById(R.id.tv_verify);
        backLayout = (LinearLayout) findViewById(R.id.ll__back);

        tabDriverInfo.setOnClickListener(this);
        tabVehicleInfo.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        if (getIntent() != null) {
            fromPage = getIntent().getStringExtra("from");
            // phoneNumber and nickName become "" when the extras are absent, never null. password
            // and verifyCode can stay null, which is why submit checks them with isEmpty.
            phoneNumber = getIntent().hasExtra("phoneNumber") ? getIntent().getStringExtra("phoneNumber") : "";
            nickName = getIntent().hasExtra("nickName") ? getIntent().getStringExtra("nickName") : "";
            editMode = getIntent().hasExtra("edit") ? getIntent().getIntExtra("edit", 0) : 0;
            password = getIntent().getStringExtra("password");
            verifyCode = getIntent().getStringExtra("VerifyCode");
            approveType = getIntent().getIntExtra("type", -1);
        }


        if (1 == approveType) {
            centerTitle.setText("司机认证");
            tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_checked));
            tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_unchecked));
        } else if (2 == approveType) {
            centerTitle.setText("车队长认证");
            tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_checked));
            tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_unchecked));
        }
    }


    /**
     * Creates both fragments once and keeps references for the validation and submit steps.
     */
    private void initFragments() {
        driverFragment = new DriverInfoFragment();
        driverFragment.setOnImagesChangedListener(ApproveActivity.this);
        driverFragment.setApproveType(approveType);
        driverFragment.setEditMode(editMode);
        corpFragment = new CorpInfoFragment();
        corpFragment.setApproveType(approveType);
        pagerAdapter = new ApprovePagerAdapter(getSupportFragmentManager());
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(driverFragment);
        fragments.add(corpFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // Both pages are kept alive (limit 2 covers the other page), so the fragment getters still
        // return entered data after a tab switch.
        viewPager.setOffscreenPageLimit(2);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // actionBar.a(false) is called on the support action bar; its meaning depends on that
            // class.
            actionBar.a(false);
        }
    }

    /**
     * Index 0 is the identity page and 1 is the vehicle/company page. Other values move the pager
     * but leave the tab images and button text unchanged.
     */
    private void selectTab(int selectedTab) {
        viewPager.setCurrentItem(selectedTab, true);
        tabDriverInfo.setSelected(false);
        tabVehicleInfo.setSelected(false);
        switch (selectedTab) {
            case 0:
                if (1 == approveType) {
                    tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_checked));
                    tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_unchecked));
                } else if (2 == approveType) {
                    tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_checked));
                    tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_unchecked));
                }
                // Both statuses are checked whatever the flow, but only the one for the active
                // flow is ever loaded, so the other stays 0. The button's text here is the state
                // that onVerifyClick reads back.
                if (driverIdentityStatus == 1 || driverIdentityStatus == 2 || managerIdentityStatus == 1 || managerIdentityStatus == 2) {
                    verifyButton.setText("下一步");
                } else {
                    verifyButton.setText("身份验证");
                }
                break;
            case 1:
                if (1 == approveType) {
                    tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_driver_info_unchecked));
                    tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_car_info_checked));
                } else if (2 == approveType) {
                    tabDriverInfo.setBackground(getResources().getDrawable(R.mipmap.iv_manager_info_unchecked));
                    tabVehicleInfo.setBackground(getResources().getDrawable(R.mipmap.iv_company_info_checked));
                }
                // "完成" makes the next click on the button validate page 1 and submit.
                verifyButton.setText("完成");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify:
                onVerifyClick();
                break;
            case R.id.iv_title_one:
                selectTab(0);
                break;
            case R.id.iv_title_two:
                // validateIdentityInfo returns true when something is missing, and it has already
                // shown a toast by then.
                if (validateIdentityInfo()) {
                    return;
                }
                // The vehicle tab opens only after a successful face check in this session, or
                // when the server already reports status 1 or 2.
                if (!faceVerified && driverIdentityStatus != 1 && driverIdentityStatus != 2 && managerIdentityStatus != 1 && managerIdentityStatus != 2) {
                    ToastUtil.show("请先进行认证检测!");
                    return;
                }
                selectTab(1);
                break;
            case R.id.ll__back:
                showExitDialog();
                break;
            default:
                break;
        }


    }

    /**
     * The action depends on the button label that selectTab last set, so any change to those
     * strings must also be made here and in selectTab.
     */
    private void onVerifyClick() {
        AppInfoUtil.hideKeyboard(verifyButton);
        String opration = verifyButton.getText().toString();
        if ("身份验证".equalsIgnoreCase(opration) || "下一步".equalsIgnoreCase(opration)) {
            // 人脸验证
            if (validateIdentityInfo()) {
                return;
            }
            // Status 0 or 3 calls for a new liveness check; its result comes back through
            // onActivityResult with request code 1002.
            if ((approveType == 1 && ((driverIdentityStatus == 0 || driverIdentityStatus == 3)))
                    || (approveType == 2 && ((managerIdentityStatus == 0 || managerIdentityStatus == 3)))) {
                // When permission is missing, the request is started and this click does nothing
                // more; the user has to click again after granting it.
                if (checkCameraPermission()) {
                    FaceHelper.init(PubParamsApplication.getAppContext());
                    FaceHelper.prepareLiveness();
                    Intent intent = new Intent(this, FaceLivenessExpActivity.class);
                    startActivityForResult(intent, 1002);
                }
            } else if ((approveType == 1 && ((driverIdentityStatus == 1 || driverIdentityStatus == 2))) ||
                    (approveType == 2 && ((managerIdentityStatus == 1 || managerIdentityStatus == 2)))) {
                selectTab(1);
            }
        } else if ("完成".equalsIgnoreCase(opration)) {
            if (validateVehicleInfo()) {
                return;
            }
            if (approveType == 1) {
                submitDriverInfo();
            } else if (approveType == 2) {
                submitCorpInfo();
            }
        }
    }

    /**
     * Builds the fleet-manager submission: identity data from page 0 (a user section) plus company
     * data from page 1 (a corp section), wrapped as CaptainAuthenticateReqModel.
     */
    private void submitCorpInfo() {
        User user = new User();
        user.setUserName(driverFragment.getUserName());

        user.setPkname("com.calvomex.gps");
        // The saved login token is sent only when present. An empty token is left out instead of
        // being sent as "".
        String token_key = (String) g.a("token_key");
        if (!TextUtils.isEmpty(token_key)) {
            user.setToken(token_key);
        }
        if (!TextUtils.isEmpty(password)) {
            // The password is sent only in encrypted form, and only when one came with the intent.
            user.setPassWord(SignUtil.encrypt(password));
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            user.setVerifyCode(verifyCode);
        }
        user.setIdCard(driverFragment.getIdCardNo());
        if (!TextUtils.isEmpty(phoneNumber)) {
            user.setPhone(phoneNumber);
        }
        List<Image> imageList = new ArrayList<>();
        Image idCardImage = new Image();
        // Numeric image type codes tell the server what each photo is; 41 is used for the ID card
        // in both flows.
        idCardImage.setType(41);
        idCardImage.setImagePath(driverFragment.getIdCardImagePath());
        // An empty id is sent as 0. A non-numeric id throws NumberFormatException, which is not
        // caught here.
        idCardImage.setId(Integer.parseInt(!TextUtils.isEmpty(driverFragment.getIdCardImageId()) ? driverFragment.getIdCardImageId() : "0"));
        imageList.add(idCardImage);
        // extraImages is set by the liveness result or by onImagesChanged. It is null when neither
        // has happened, and addAll then throws.
        imageList.addAll(extraImages);
        user.setImage(imageList);
        user.setUserId(userId);
        Corp corp = new Corp();
        corp.setCorpName(corpFragment.getCorpName());
        corp.setOrgCode(corpFragment.getOrgCode());
        List<Image> imageList1 = new ArrayList<>();
        Image businessLicenseImage = new Image();
        businessLicenseImage.setType(61);
        businessLicenseImage.setImagePath(corpFragment.getBusinessLicensePath());
        businessLicenseImage.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getBusinessLicenseId()) ? corpFragment.getBusinessLicenseId() : "0"));
        Image roadLicenseImage = new Image();
        roadLicenseImage.setType(73);
        roadLicenseImage.setImagePath(corpFragment.getRoadLicensePath());
        roadLicenseImage.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getRoadLicenseId()) ? corpFragment.getRoadLicenseId() : "0"));
        imageList1.add(businessLicenseImage);
        imageList1.add(roadLicenseImage);

        corp.setImage(imageList1);
        corp.setAddress(corpFragment.getAddress());
        corp.setCorpId(corpId);
        corp.setRoadTransportNumber(corpFragment.getRoadTransportNumber());
        corp.setVehicleTypeList(corpFragment.vehicleTypeList);
        corp.setVehicleLengthList(corpFragment.vehicleLengthList);
        corp.setLongLinesList(corpFragment.longLinesList);

        Gson mGson = new Gson();
        DataSource dataSource = new DataSource();
        dataSource.setUser(user);
        dataSource.setCorp(corp);
        // The payload is a double encoding: dataSource is serialized to a JSON string and set as a
        // string field of the outer JSONStr, which is serialized again.
        String dataJson = mGson.toJson(dataSource);
        JSONStr jsonStr = new JSONStr();
        jsonStr.setEntityTypeFullName("CaptainAuthenticateReqModel");
        jsonStr.setDataSource(dataJson);
        jsonStr.setPkname("com.calvomex.gps");
        String json = mGson.toJson(jsonStr);
        try {
            // The request is sent before the response callback below is registered, so the
            // callback is in place only if postJson delivers its reply after this method returns.
            HttpUtil.client.postJson(ApiUrls.SUBMIT_AUTHENTICATE, json);
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the toast is queued, but the loading dialog is still shown and the
            // callback still registered.
            sendErrorMessage(e.toString());
        }
        mLoadingDialog.show();
        HttpUtil.client.setResponseCallback(new HttpUtil.ResponseCallback() {
            @Override
            public void onResponse(b.ac response) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (response != null) {
                    b.ad body = response.f();
                    try {
                        if (body != null) {
                            String string = body.e();
                            JSONObject json = JSONObject.parseObject(string);
                            if (json != null) {
                                if ("1".equals(json.getString("s"))) {
                                    onSubmitSuccess();
                                } else {
                                    onError(json.getString("m"));
                                }
                            } else {
                                onError("数据解析异常");
                            }
                        } else {
                            onError("数据解析异常");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e.toString());
                    }
                } else {
                    onError("数据解析异常");
                }
            }

            @Override
            public void onError(String exception) {
                DialogUtil.dismissDialog(mLoadingDialog);
                sendErrorMessage(exception);
            }
        });
    }

    /**
     * Posts an error toast to the main thread; any thread may call it.
     */
    private void sendErrorMessage(String exceptionMessage) {
        if (mHandler != null) {
            Message message = new Message();
            message.what = SUBMIT_AUTHENTICATE_ERROR;
            message.obj = exceptionMessage;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Builds the driver submission: identity data from page 0 (a driver section) plus vehicle data
     * from page 1 (a vehicle section), wrapped as DriverAuthenticateReqModel.
     */
    private void submitDriverInfo() {
        Driver driver = new Driver();
        driver.setDriverName(driverFragment.getUserName());
        driver.setPkname("com.calvomex.gps");
        String token_key = (String) g.a("token_key");
        if (!TextUtils.isEmpty(token_key)) {
            driver.setToken(token_key);
        }
        if (!TextUtils.isEmpty(token_key)) {
            driver.setToken(token_key);
        }
        if (!TextUtils.isEmpty(password)) {
            driver.setPassWord(SignUtil.encrypt(password));
        }
        if (!TextUtils.isEmpty(verifyCode)) {
            driver.setVerifyCode(verifyCode);
        }
        driver.setIdCard(driverFragment.getIdCardNo());
        if (!TextUtils.isEmpty(phoneNumber)) {
            driver.setPhone(phoneNumber);
        }
        List<Image> imageList = new ArrayList<>();
        Image idCardImage = new Image();
        idCardImage.setType(41);
        idCardImage.setImagePath(driverFragment.getIdCardImagePath());
        idCardImage.setId(Integer.parseInt(!TextUtils.isEmpty(driverFragment.getIdCardImageId()) ? driverFragment.getIdCardImageId() : "0"));
        imageList.add(idCardImage);

        Image licenseImage = new Image();
        // Type 51 is the licence photo, which is required; type 72 below is optional and added
        // only when its path is set.
        licenseImage.setType(51);
        licenseImage.setImagePath(driverFragment.getLicensePath());
        licenseImage.setId(Integer.parseInt(!TextUtils.isEmpty(driverFragment.getLicenseImageId()) ? driverFragment.getLicenseImageId() : "0"));
        imageList.add(licenseImage);
        if (!TextUtils.isEmpty(driverFragment.getExtraImagePath())) {
            Image extraImage = new Image();
            extraImage.setType(72);
            extraImage.setImagePath(driverFragment.getExtraImagePath());
            extraImage.setId(Integer.parseInt(!TextUtils.isEmpty(driverFragment.getExtraImageId()) ? driverFragment.getExtraImageId() : "0"));
            imageList.add(extraImage);
        }
        imageList.addAll(extraImages);
        driver.setImage(imageList);
        driver.setDriverId(driverId);
        Vehicle vehicle = new Vehicle();
        vehicle.setVehicleNo(corpFragment.getVehicleNo());
        vehicle.setVehicleLength(corpFragment.vehicleLength);
        vehicle.setVehicleType(corpFragment.vehicleType);
        vehicle.setVehicleTypeName(corpFragment.vehicleTypeName);

        List<Image> imageList1 = new ArrayList<>();
        Image drivingLicenseImage = new Image();
        // Type 11 is always added; validateVehicleInfo has already required its path.
        drivingLicenseImage.setType(11);
        drivingLicenseImage.setImagePath(corpFragment.getDrivingLicensePath());
        drivingLicenseImage.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getDrivingLicenseId()) ? corpFragment.getDrivingLicenseId() : "0"));
        imageList1.add(drivingLicenseImage);

        // The permit is added when its path or its id is set, so a newly picked permit that has
        // no id yet is included.
        if (corpFragment != null && (!TextUtils.isEmpty(corpFragment.getTransportPermitPath()) || !TextUtils.isEmpty(corpFragment.getTransportPermitId()))) {
            Image transportPermitImage = new Image();
            transportPermitImage.setType(71);
            transportPermitImage.setImagePath(corpFragment.getTransportPermitPath());
            transportPermitImage.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getTransportPermitId()) ? corpFragment.getTransportPermitId() : "0"));
            imageList1.add(transportPermitImage);
        }
        if (!TextUtils.isEmpty(corpFragment.getOtherPhotoPath())) {
            Image otherImage1 = new Image();
            otherImage1.setType(1);
            otherImage1.setImagePath(corpFragment.getOtherPhotoPath());
            otherImage1.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getOtherPhotoId()) ? corpFragment.getOtherPhotoId() : "0"));
            imageList1.add(otherImage1);
        }
        if (!TextUtils.isEmpty(corpFragment.getInsurancePath())) {
            Image otherImage2 = new Image();
            otherImage2.setType(31);
            otherImage2.setImagePath(corpFragment.getInsurancePath());
            otherImage2.setId(Integer.parseInt(!TextUtils.isEmpty(corpFragment.getInsuranceId()) ? corpFragment.getInsuranceId() : "0"));
            imageList1.add(otherImage2);
        }
        vehicle.setImage(imageList1);
        // An empty weight or volume is sent as 0.0. Text that is not a number throws
        // NumberFormatException, which is not caught here.
        vehicle.setWeight(Double.valueOf(!TextUtils.isEmpty(corpFragment.getWeight()) ? corpFragment.getWeight() : "0"));
        vehicle.setVolume(Double.valueOf(!TextUtils.isEmpty(corpFragment.getVolume()) ? corpFragment.getVolume() : "0"));
        vehicle.setStructure(corpFragment.structure);
        vehicle.setStructureName(corpFragment.getStructureName());
        vehicle.setIsTwoDriving(corpFragment.getIsTwoDriving());
        vehicle.setIsCustomsSupervision(corpFragment.getIsCustomsSupervision());


        Gson mGson = new Gson();
        DataSource dataSource = new DataSource();
        dataSource.setDriver(driver);
        dataSource.setVehicle(vehicle);
        Log.e("LIHUA", "dataSource:" + dataSource.toString());
        String dataJson = mGson.toJson(dataSource);
        JSONStr jsonStr = new JSONStr();
        jsonStr.setEntityTypeFullName("DriverAuthenticateReqModel");
        jsonStr.setDataSource(dataJson);
        jsonStr.setPkname("com.calvomex.gps");
        String json = mGson.toJson(jsonStr);
        // In this flow the dialog is shown before posting, whereas submitCorpInfo shows it after
        // posting.
        mLoadingDialog.show();
        try {
            HttpUtil.client.postJson(ApiUrls.SUBMIT_AUTHENTICATE, json);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtil.dismissDialog(mLoadingDialog);
            sendErrorMessage(e.toString());
        }
        HttpUtil.client.setResponseCallback(new HttpUtil.ResponseCallback() {
            @Override
            public void onResponse(b.ac response) {
                DialogUtil.dismissDialog(mLoadingDialog);
                if (response != null) {
                    b.ad body = response.f();
                    try {
                        if (body != null) {
                            String string = body.e();
                            JSONObject json = JSONObject.parseObject(string);
                            Log.e("LIHUA", "string:" + string);
                            if (json != null) {
                                if ("1".equals(json.getString("s"))) {
                                    onSubmitSuccess();
                                } else {
                                    onError(json.getString("m"));
                                }
                            } else {
                                onError("数据解析异常");
                            }
                        } else {
                            onError("数据解析异常");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        onError(e.toString());
                    }
                } else {
                    onError("数据解析异常");
                }
            }

            @Override
            public void onError(String exception) {
                DialogUtil.dismissDialog(mLoadingDialog);
                sendErrorMessage(exception);
            }
        });
    }

    /**
     * Sends the success handling to the main thread.
     */
    private void onSubmitSuccess() {
        if (null != mHandler) {
            mHandler.sendEmptyMessage(SUBMIT_AUTHENTICATE_SUCCESS);
        }
    }

    /**
     * What happens after a successful submit depends on fromPage. A new registration goes to the
     * login screen, MainActivity gets a refreshed session, and anything else gets RESULT_OK plus a
     * popup that closes this screen.
     */
    private void handleSubmitResult() {
        if ("ChooseApproveTypeActivity".equals(fromPage)) {
            ToastUtil.show("注册成功，请登录!");
            startActivity(new Intent(this, LogonActivity.class));
        } else if ("MainActivity".equals(fromPage)) {
            refreshLogonInfo();
        } else {
            // The result is set before the popup appears, so the caller gets RESULT_OK even if the
            // screen is closed some other way.
            setResult(RESULT_OK, new Intent());
            if (null == successPopup) {
                successPopup = new ConfirmPopupWindow(this, "资料修改成功，请耐心等待审核结果!", "", "我知道了",
                        new ConfirmPopupWindow.ConfirmCallback() {

                            @Override
                            public void callBack(String... arg0) {
                                finish();
                            }

                            @Override
                            public void failCallBack(String... arg0) {
                            }
                        });
            }

            successPopup.showAtLocation(getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);

        }
    }


    /**
     * Fetches the account data again with the saved token and stores it, so MainActivity opens
     * with the new verification state.
     */
    private void refreshLogonInfo() {
        final String token = (String) g.a("token_key");
        mLoadingDialog.show();
        LogonApi.getInfoByToken(getApplicationContext(), AppInfoUtil.appCode,
                phoneNumber, token,
                new AjaxCallBack<String>() {

                    @Override
                    public void onSuccess(String t) {
                        handleResponse(t);
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        DialogUtil.dismissDialog(mLoadingDialog);
                        ToastUtil.show(R.string.server_error);
                    }

                    public void handleResponse(String t) {
                        Log.e("uncaughtException", "LogonActivity GetInfoByToken onSuccess t:" + t);
                        super.onSuccess(t);
                        // The raw response is saved before it is parsed, so it is stored even when
                        // "s" is not 1.
                        FileUtil.saveString(ApproveActivity.this, "token_info", t);
                        // The loading dialog is closed for every response, whatever "s" says.
                        DialogUtil.dismissDialog(mLoadingDialog);
                        try {
                            JSONObject json = JSON.parseObject(t);
                            int s = json.getIntValue("s");
                            if (s == 1) {
                                LogonBean logonBean = LogonApi.parseLogonBean(json.getJSONObject("da"));
                                // Uses the session key from the empty UserSession created in
                                // onCreate.
                                UserSession session = new UserSession(ApproveActivity.this, mSession.getSessionKey());
                                session.save(logonBean);
                                LoginStateSaver.save(getApplicationContext());
                                Log.e("JPushInterface", "LogonActivity getRegistrationID:" + JPushInterface.getRegistrationID(getApplicationContext()));
                                ToastUtil.show("恭喜您，资料已完善成功，请耐心等待审核结果!");
                                startActivity(new Intent(ApproveActivity.this, MainActivity.class));
                                finish();
                            } else if (s == 0) {
                                ToastUtil.show(json.getString("m"));
                            } else {
                                ToastUtil.show(json.getString("m"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show(getResources().getString(R.string.opt_failed));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Checks page 1. It returns true, after a toast, at the first missing field, so the order of
     * the checks sets which message the user sees first.
     */
    private boolean validateVehicleInfo() {
        if (1 == approveType) {
            if (corpFragment != null && TextUtils.isEmpty(corpFragment.getDrivingLicensePath())) {
                ToastUtil.show("行驶证不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getInsurancePath())) {
                ToastUtil.show("车辆强制险不能为空");
                return true;
            } else if (corpFragment != null && corpFragment.getVehicleLength() > 4.2
                    && corpFragment != null && TextUtils.isEmpty(corpFragment.getTransportPermitPath())) {
                ToastUtil.show("4.2米以上车辆必须上传【运输许可证】照片！");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getVehicleNo())) {
                ToastUtil.show("车牌号不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getVehicleTypeLength())) {
                ToastUtil.show("车型车长不能为空");
                return true;
            }

        } else if (2 == approveType) {
            if (corpFragment != null && TextUtils.isEmpty(corpFragment.getBusinessLicensePath())) {
                ToastUtil.show("营业执照不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getRoadLicensePath())) {
                ToastUtil.show("道路运输许可证不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getCorpName())) {
                ToastUtil.show("企业名称不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getAddress())) {
                ToastUtil.show("企业地址不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getOrgCode())) {
                ToastUtil.show("统一社会信用代码不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getRoadTransportNumber())) {
                ToastUtil.show("道路运输许可证号不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getMainVehicleType())) {
                ToastUtil.show("主要车型不能为空");
                return true;
            } else if (corpFragment != null && TextUtils.isEmpty(corpFragment.getRegularRoute())) {
                ToastUtil.show("常跑路线不能为空");
                return true;
            }
        }
        return false;
    }


    /**
     * Checks page 0 and returns true when the user must fix something. A null fragment counts as a
     * failure, with no toast. The driver flow also needs a licence photo; the manager flow does
     * not.
     */
    private boolean validateIdentityInfo() {
        if (driverFragment == null) {
            return true;
        }
        if (1 == approveType) {
            if (TextUtils.isEmpty(driverFragment.getIdCardImagePath())) {
                ToastUtil.show("身份证照片不能为空!");
                return true;
            } else if (TextUtils.isEmpty(driverFragment.getLicensePath())) {
                ToastUtil.show("驾驶证照片不能为空!");
                return true;
            } else if (TextUtils.isEmpty(driverFragment.getIdCardNo())) {
                ToastUtil.show("身份证号不能为空!");
                return true;
            } else {
                String idCardNo = driverFragment.getIdCardNo();
                // Only the length is checked, and it must be 15 or 18 characters; the content is
                // not validated.
                if ((idCardNo.length() != 15) && (idCardNo.length() != 18)) {
                    ToastUtil.show("身份证号有误!");
                    return true;
                }
            }
            if (TextUtils.isEmpty(driverFragment.getUserName())) {
                ToastUtil.show("姓名不能为空!");
                return true;
            }
        } else if (2 == approveType) {
            if (TextUtils.isEmpty(driverFragment.getIdCardImagePath())) {
                ToastUtil.show("身份证照片不能为空!");
                return true;
            } else if (TextUtils.isEmpty(driverFragment.getIdCardNo())) {
                ToastUtil.show("身份证号不能为空!");
                return true;
            } else {
                String idCardNo = driverFragment.getIdCardNo();
                if ((idCardNo.length() != 15) && (idCardNo.length() != 18)) {
                    ToastUtil.show("身份证号有误!");
                    return true;
                }
            }
            if (TextUtils.isEmpty(driverFragment.getUserName())) {
                ToastUtil.show("姓名不能为空!");
                return true;
            }
        }

        return false;

    }

    /**
     * Confirms leaving the flow. A new registration goes back to RegisterActivity; all other entry
     * points simply close.
     */
    public void showExitDialog() {
        if (null == exitDialog) {
            exitDialog = new ConfirmDialog(ApproveActivity.this, "提示", "您确定进入退出认证？", "确定", "取消");
        }
        // The submit listener is set again on every call, on the same cached dialog.
        exitDialog.setCancelable(Boolean.valueOf(true));
        exitDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

            @Override
            public void onSubmitClick() {
                if ("ChooseApproveTypeActivity".equals(fromPage)) {
                    startActivity(new Intent(ApproveActivity.this, RegisterActivity.class));
                }
                finish();

            }
        });
        exitDialog.setCancelListener(new ConfirmDialog.CancelListener() {

            @Override
            public void onCancleClick() {
            }
        });
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is handled only through the confirmation dialog, never by closing the screen
        // directly.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed liveness run leaves faceVerified and extraImages unchanged and
        // stays on page 0.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            faceVerified = true;
            if (data != null) {
                // The "images" extra replaces any extraImages reported earlier. A result with no
                // extra sets it to null.
                Serializable imagesSerializable = data.getSerializableExtra("images");
                extraImages = (List<Image>) imagesSerializable;
            }
            selectTab(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the face SDK that FaceHelper.init set up.
        FaceSDKManager.release();
        driverFragment = null;
        corpFragment = null;
        exitDialog = null;
    }


    /**
     * 更新驾驶员页面国显示
     */
    private void updateDriverRemarkView() {
        // Joins the driver and vehicle remarks, treating null as empty. The view is hidden when
        // the result is blank after trimming.
        String tx = "";
        String driverRemarkStr = driverRemark != null ? driverRemark : "";
        String vehicleRemarkStr = vehicleRemark != null ? vehicleRemark : "";
        tx = driverRemarkStr + vehicleRemarkStr;
        if (!StringUtil.isBlank(tx.trim())) {
            if (tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.VISIBLE);
                tv_verify_status_str.setText(tx);
            }
        } else {
            if (tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.GONE);
            }
        }
        // Called after the status loads, so the button text now reflects the loaded status.
        selectTab(0);
    }

    /**
     * 车队长页面更新备注信息
     */
    private void updateManagerRemarkView() {
        // Unlike the driver version, text made only of spaces still counts as content here and is
        // shown.
        String tx = "";
        String driverRemarkStr = managerRemark != null ? managerRemark : "";
        String vehicleRemarkStr = corpRemark != null ? corpRemark : "";
        tx = driverRemarkStr + vehicleRemarkStr;
        if (!TextUtils.isEmpty(tx)) {
            if (tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.VISIBLE);
                tv_verify_status_str.setText(tx);
            }
        } else {
            if (tv_verify_status_str != null) {
                tv_verify_status_str.setVisibility(View.GONE);
            }
        }
        selectTab(0);
    }

    @Override
    public void onImagesChanged(List<Image> images) {
        // Keeps the latest image list from driverFragment; on submit it is appended after the
        // fixed images.
        extraImages = images;
    }
}
