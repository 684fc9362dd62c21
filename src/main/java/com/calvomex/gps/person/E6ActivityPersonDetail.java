/*
 * Displays the signed-in driver's profile screen: name, phone, credit rating, vehicle summary,
 * document expiry dates, uploaded photos and route-planning vehicle size data, and lets the driver
 * start identity verification or edit the profile. Each getData call asks PersonInfoPresenter for
 * two loads, tagged INFO and CAR_INFO, whose results come back through onSuccess, onFailure or
 * onOutTime and are routed by that tag. The audit status and identity status from the INFO
 * response are cached in Hawk under aStaKey and IdentityStatusKey. updataAuditStatus, initShowBtn
 * and btnComfirm all read those cached values rather than the response itself. A broadcast, an
 * EventBus string and returns from the approval or liveness screens each trigger either a refetch
 * or a repaint from that cache.
 */
package com.calvomex.gps.person;

import android.Manifest;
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
import android.widget.RatingBar;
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
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.PersonInfoBean;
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
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CycleViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class E6ActivityPersonDetail extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Listens for the audit-change broadcast registered in initData; onDestroy unregisters it, so
     * initData must have run before the activity is destroyed.
     */
    private MyBroadcast receiver;
    @BindView(R.id.no_car_info)
    RelativeLayout no_car_info;
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;
    private Unbinder unbinder;
    @BindView(R.id.tv_add_car_info)
    TextView tv_add_car_info;
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    @BindView(R.id.btn_edit_navigation)
    Button btn_edit_navigation;
    @BindView(R.id.ll_car_navi_info)
    LinearLayout ll_car_navi_info;
    @BindView(R.id.tv_emission_standard)
    TextView tv_emission_standard;
    @BindView(R.id.tv_license_plate_color)
    TextView tv_license_plate_color;
    @BindView(R.id.tv_battery_class)
    TextView tv_battery_class;
    @BindView(R.id.tv_oil_consumption)
    TextView tv_oil_consumption;
    @BindView(R.id.tv_car_class)
    TextView tv_car_class;
    @BindView(R.id.tv_car_total_weight)
    TextView tv_car_total_weight;
    @BindView(R.id.tv_car_approved_weight)
    TextView tv_car_approved_weight;
    @BindView(R.id.tv_car_height)
    TextView tv_car_height;
    @BindView(R.id.tv_car_length)
    TextView tv_car_length;
    @BindView(R.id.tv_car_width)
    TextView tv_car_width;
    @BindView(R.id.tv_car_axle)
    TextView tv_car_axle;
    /**
     * Last CAR_INFO response, passed as the "bean" extra to RecordCarInfoActivity, so that extra
     * is null if the vehicle load has not yet succeeded.
     */
    private BigCarInfoBean bigCarInfoBean;
    @BindView(R.id.ll_car_info)
    LinearLayout ll_car_info;
    @BindView(R.id.tv_xsz_over_time_msg)
    TextView tv_xsz_over_time_msg;
    @BindView(R.id.ll_xsz_over_time)
    LinearLayout ll_xsz_over_time;
    @BindView(R.id.tv_cyzg_over_time_msg)
    TextView tv_cyzg_over_time_msg;
    @BindView(R.id.ll_cyzg_over_time)
    LinearLayout ll_cyzg_over_time;
    @BindView(R.id.tv_driver_over_time_msg)
    TextView tv_driver_over_time_msg;
    @BindView(R.id.ll_driver_over_time)
    LinearLayout ll_driver_over_time;
    @BindView(R.id.tv_qzx_over_time_msg)
    TextView tv_qzx_over_time_msg;
    @BindView(R.id.ll_qzx_over_time)
    LinearLayout ll_qzx_over_time;
    @BindView(R.id.tv_dlysxkz_over_time_msg)
    TextView tv_dlysxkz_over_time_msg;
    @BindView(R.id.ll_dlysxkz_over_time)
    LinearLayout ll_dlysxkz_over_time;
    @BindView(R.id.tv_sfz_over_time_msg)
    TextView tv_sfz_over_time_msg;
    @BindView(R.id.ll_sfz_over_time)
    LinearLayout ll_sfz_over_time;
    @BindView(R.id.rb_person_detail_credibility)
    RatingBar mRbCredibility;
    @BindView(R.id.btn_comfirm)
    Button mBtnModifiedData;
    @BindView(R.id.tv_operate_2)
    TextView btn_titlebar_right;
    @BindView(R.id.tv_person_detail_username)
    TextView mTvUsername;
    @BindView(R.id.tv_person_detail_phone)
    TextView mTvPhone;
    @BindView(R.id.tv_person_detail_credibility)
    TextView mTvCredibility;
    @BindView(R.id.tv_jyyl)
    TextView tv_jyyl;
    @BindView(R.id.tv_person_detail_plate)
    TextView tv_person_detail_plate;
    @BindView(R.id.tv_person_detail_car_type)
    TextView tv_person_detail_car_type;
    @BindView(R.id.tv_person_detail_car_weight)
    TextView tv_person_detail_car_weight;
    @BindView(R.id.tv_person_detail_car_length)
    TextView tv_person_detail_car_length;
    @BindView(R.id.tv_person_audsate)
    TextView tv_person_audsate;
    @BindView(R.id.viewpager_pic)
    CycleViewPager viewPager_pic;
    /**
     * Created and attached in initPresenter and detached in onDestroy; getData calls it, so
     * initPresenter has to run before the first getData.
     */
    private PersonInfoPresenter personInfoPresenter;

    /*loadingtype*/
    private static final int INFO = 0;
    /**
     * Loading-type tags handed to the presenter and echoed back to onSuccess and onFailure, which
     * switch on them to tell the profile response (INFO) from the vehicle-size response
     * (CAR_INFO).
     */
    private static final int CAR_INFO = 1;
    private PersonInfoBean personInfoBean;
    private List<PersonInfoBean.VInfoBean> vInfos;
    private PersonInfoBean.VInfoBean carInfoBean;
    private String phoneNumber;
    private String nickName;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private List<PersonInfoBean.PArrBean> pArrs;
    private PersonInfoBean.PArrBean pArrBean;
    private UserSharedPreferences uspf;
    /**
     * Carousel photo URLs, cleared and rebuilt from pArrs on each profile load whose audit status
     * is 0 or 1.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Status icon chosen by updataAuditStatus; because it is a field, a status pair that matches
     * no branch keeps the previous icon and reapplies it.
     */
    Drawable drawable = null;
    /**
     * Preferences scoped to the signed-in phone number, holding the LogonBean whose dtp value this
     * screen reads and whose grade fields it writes.
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * URLs for the full-screen viewer, cleared and rebuilt by browserBigPic on every call.
     */
    private ArrayList<String> imgs1 = new ArrayList<>();

    private static final int PERSONAL_FACE_LICENSE = 1003;//个人人脸检测
    /**
     * PERSONAL_APPROVE_REQUEST routes back to onActivityResult for a refetch; the two permission
     * codes tag EasyPermissions requests so the granted and denied callbacks react only to the
     * camera request.
     */
    private static final int PERSONAL_APPROVE_REQUEST = 1004;
    private static final int REQUEST_PERMISSIONS = 1005;
    private static final int REQUEST_CALL_PERMISSIONS = 1006;
    private CommonAlertDialog dialog2;
    /**
     * Camera and storage permissions required before liveness detection; onPermissionsDenied also
     * tests this same set for a permanent denial.
     */
    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Tears down what initData and initPresenter set up: releases the face SDK, unregisters
     * EventBus and the receiver, frees the bitmaps and detaches the presenter.
     */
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
     * EventBus delivers any posted String here on the main thread; only the person-detail action
     * string triggers a full refetch, and other strings are ignored.
     */
    public void onEventMainThread(String string) {
        if ("com.calvomex.gps.PERSON_DETAIL".equals(string)) {
            getData();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the carousel's scrolling while the screen is hidden; onResume starts it again.
        viewPager_pic.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check ensures a preferences object exists before the phone number is read.
        if (uspf == null) {
            uspf = new UserSharedPreferences(this);
        }
        mTvPhone.setText(uspf.getPhoneNum());
        viewPager_pic.start();
        // Refetches on every resume, so changes made on screens opened from here appear on return
        // even when no result code comes back.
        getData();

    }

    @Override
    public int getContentViewId() {
        return R.layout.e6_activity_person_detail;
    }
 

    @Override
    public void initAllViews(Bundle savedInstanceState) {
 
        // The button stays disabled until a profile response with s == 1 enables it in
        // dealDataRet, so it cannot act before any profile has loaded.
        mBtnModifiedData.setText("认证");
        mBtnModifiedData.setEnabled(false);
        TextView tv_tag = findViewById(R.id.tv_tag);
        tv_tag.setText("我的资料");
         
        int width = HdcUtil.getWidthPixels(this);
        // The carousel's height is half the screen width: a 1080 px wide screen gives a 1080 x 540
        // pager.
        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(width, (int) (width * 0.5));
        viewPager_pic.setLayoutParams(parm);
        btn_titlebar_right.setTextColor(getResources().getColor(R.color.black));
        btn_titlebar_right.setVisibility(View.VISIBLE);
        btn_titlebar_right.setText(getString(R.string.edit));
    }

    @Override
    public void setListeners() {
        mBtnModifiedData.setOnClickListener(this);
        // Every clickable view routes to onClick, which switches on the view id; only the back
        // arrow bypasses it and closes the screen directly.
        btn_titlebar_right.setOnClickListener(this::onClick);
        findViewById(R.id.lay_back).setOnClickListener(v -> {
            finish();
        });
        ll_sfz_over_time.setOnClickListener(this::onClick);
        ll_driver_over_time.setOnClickListener(this::onClick);
        ll_dlysxkz_over_time.setOnClickListener(this::onClick);
        ll_cyzg_over_time.setOnClickListener(this::onClick);
        ll_qzx_over_time.setOnClickListener(this::onClick);
        ll_xsz_over_time.setOnClickListener(this::onClick);
        btn_edit_navigation.setOnClickListener(this::onClick);
        tv_add_car_info.setOnClickListener(this::onClick);
    }


    @Override
    public void initData() {
        // The face SDK is initialised here and again in btnComfirm, and released in onDestroy.
        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
        uspf = new UserSharedPreferences(this);
        // This preferences object is scoped to the phone number read from the default one, so uspf
        // has to be created first.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.calvomex.gps.audsChanged");
        receiver = new MyBroadcast();
        // Repaint only: the broadcast refreshes the status banner from the Hawk cache and does not
        // refetch from the server.
        receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                if ("com.calvomex.gps.audsChanged".equals(intent.getAction())) {
                    updataAuditStatus();
                }
            }
        });
        registerReceiver(receiver, mIntentFilter);
        EventBus.getDefault().register(this);
        // Paints the status cached from an earlier load before any network response arrives.
        updataAuditStatus();
    }

    @Override
    protected void getData() {
        // Shows the loader, resets the presenter's parameters, then fires both loads; each result
        // arrives separately through onSuccess or onFailure with its own tag, and each is handled
        // independently of the other.
        showLoading();
        personInfoPresenter.initParams();
        personInfoPresenter.getPersonData(INFO);
        personInfoPresenter.getCarInfo(CAR_INFO);
    }

    @Override
    protected void initPresenter() {
        personInfoPresenter = new PersonInfoPresenter();
        personInfoPresenter.attachView(this);
    }

    /**
     * Fills the profile from a response whose s field selects the case: 1 paints everything and
     * caches the statuses; 2 hides the carousel and shows InvaliDailog with "4", as onOutTime
     * does; any other value hides the carousel and toasts the server message if there is one.
     */
    public void dealDataRet(PersonInfoBean bean) {
        int result = bean.getS();
        if (1 == result) {
            mBtnModifiedData.setEnabled(true);
            // The logon data is read now and written back only at the end of the photo branch,
            // after the grade fields have been copied into it.
            LogonBean lBean = uspf_telphone.getLogonBean();
            vInfos = bean.getVInfo();
            // Each pass overwrites the same views, so the last vehicle in vInfo is the one shown;
            // an empty list leaves the plate, type, length and weight views unchanged.
            for (int i = 0; i < vInfos.size(); i++) {
                carInfoBean = vInfos.get(i);
                // Length and weight come from the profile's da block, not from the vehicle in the
                // loop, and are divided by 1000 for display: vLn "12500" gives "12.5" and the
                // label "12.5米", while "12000" gives "12.0", which the .0 strip turns into "12米".
                // Empty or zero values hide the view.
                if (!StringUtils.isNull(bean.getDa().getvLn()) && Float.valueOf(bean.getDa().getvLn()) != 0) {
                    String temp = "" + Float.valueOf(bean.getDa().getvLn()) / 1000f;
                    if (temp.contains(".0")) {
                        temp = temp.replace(".0", "");
                    }
                    tv_person_detail_car_length.setText(temp + "米");
                    tv_person_detail_car_length.setVisibility(View.VISIBLE);
                } else {
                    tv_person_detail_car_length.setVisibility(View.GONE);
                }
                // The same conversion applies to load: vLd "30000" becomes "30.0", then "30吨"; an
                // empty or zero value hides the weight view.
                if (!StringUtils.isNull(bean.getDa().getvLd()) && Float.valueOf(bean.getDa().getvLd()) != 0) {
                    String temp = "" + Float.valueOf(bean.getDa().getvLd()) / 1000f;
                    if (temp.contains(".0")) {
                        temp = temp.replace(".0", "");
                    }
                    tv_person_detail_car_weight.setText(temp + "吨");
                    tv_person_detail_car_weight.setVisibility(View.VISIBLE);
                } else {
                    tv_person_detail_car_weight.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(carInfoBean.getvTp())) {
                    tv_person_detail_car_type.setVisibility(View.GONE);
                } else {
                    tv_person_detail_car_type.setVisibility(View.VISIBLE);
                    tv_person_detail_car_type.setText(carInfoBean.getvTp());
                }
                tv_person_detail_plate.setText(carInfoBean.getvNo());
            }
            ll_car_info.setVisibility(View.VISIBLE);
            nickName = bean.getDa().getdNa();
            mTvUsername.setText(nickName);
            phoneNumber = bean.getDa().getPh();
            mTvPhone.setText(phoneNumber);
            // Each expiry date falls back to the placeholder "未输入"; onClick compares against this
            // exact text to decide between a toast and the photo viewer, so the two must change
            // together.
            tv_sfz_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getIdCardETime()) ? "未输入" : bean.getDa().getIdCardETime());
            tv_driver_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getLicetime()) ? "未输入" : bean.getDa().getLicetime());
            tv_cyzg_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getFicationet()) ? "未输入" : bean.getDa().getFicationet());
            tv_qzx_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getInsurancet()) ? "未输入" : bean.getDa().getInsurancet());
            tv_xsz_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getVehicletoed()) ? "未输入" : bean.getDa().getVehicletoed());
            tv_dlysxkz_over_time_msg.setText(TextUtils.isEmpty(bean.getDa().getPermitet()) == true ? "未输入" : bean.getDa().getPermitet());
            // A trailing ".0" is dropped before display: "4.0" becomes "4", giving a rating of 4
            // and the label "4分", while "4.5" is left as is. A score rejected by
            // StringUtils.isNull leaves the previous rating and label in place.
            String score = bean.getDa().getmASc();
            if (!StringUtils.isNull(score)) {
                if (score.endsWith(".0")) {
                    score = score.replace(".0", "");
                }
                mRbCredibility.setRating(Float.valueOf(score));
                mTvCredibility.setText(score + "分");
            }
            String jyyl = bean.getDa().getGrd();
            if (!TextUtils.isEmpty(jyyl)) {
                tv_jyyl.setText(jyyl);
            } else {
                tv_jyyl.setText("暂无交易运力");
            }

            // Expects aSta to be an integer string; the parsed value is cached as aStaKey, which
            // updataAuditStatus, initShowBtn and btnComfirm read.
            int auditStatus = Integer.valueOf(bean.getDa().getaSta());
            Hawk.put("aStaKey", auditStatus);
            // Identity status defaults to -1 when absent; that matches none of the 0 to 3 branches
            // elsewhere, so the button text and visibility stay as they were.
            int IdentityStatus = -1;
            if(!StringUtils.isNull(bean.getDa().getIdentityStatus())){
                IdentityStatus = Integer.valueOf(bean.getDa().getIdentityStatus());
            }
            String IdentityStatusStr = "";
            if(!StringUtils.isNull(bean.getDa().getIdentityStatusStr())){
                IdentityStatusStr = bean.getDa().getIdentityStatusStr();
            }
            Hawk.put("IdentityStatusKey", IdentityStatus);
            Hawk.put("IdentityStatusStrKey", IdentityStatusStr);
            Log.e("PersonDetail", "getString driver IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
            // Called after both Hawk writes, because it reads the cached pair rather than the
            // response.
            initShowBtn();
            // Everything below, including showing the content, hiding the failure view, saving the
            // logon bean and repainting the status banner, runs only when the response has at
            // least one pArr photo entry.
            if (bean.getPArr() != null && bean.getPArr().size() > 0) {
                lBean.setGid(bean.getDa().getGrdid());
                lBean.setGrade(bean.getDa().getGrdna());
                lBean.setGradeValue(bean.getDa().getTotexpce());
                lBean.setNextGrade(bean.getDa().getNggrdna());
                lBean.setUpgradeValue(bean.getDa().getNgexpce());
                pArrs = bean.getPArr();
                // The carousel is rebuilt only for audit status 0 or 1; other statuses keep
                // whatever it already showed.
                if (1 == auditStatus || auditStatus == 0) {
                    viewPager_pic.setDefaultItemPic(R.mipmap.home_default_ad);
                    List<CycleViewPager.ViewPagerItemBean> data = new ArrayList<>();
                    if (imgs != null) {
                        imgs.clear();
                    }
                    for (int i = 0; i < pArrs.size(); i++) {
                        pArrBean = pArrs.get(i);
                        String picUrl = pArrBean.getPUrl();
                        if (!StringUtils.isNull(picUrl)) {
                            imgs.add(picUrl);
                            // Each item's content is its position i in pArrs, so entries skipped
                            // for an empty URL leave gaps: URLs at positions 0 and 2 yield items
                            // "0" and "2".
                            CycleViewPager.ViewPagerItemBean itemBean = new CycleViewPager.ViewPagerItemBean(picUrl,String.valueOf(i));
                            data.add(itemBean);
                        }
                    }
                    if (data.size() > 0) {
                        viewPager_pic.setOnItemClickListener(new CycleViewPager.OnItemClickListener() {
                            @Override
                            public void click(CycleViewPager.ViewPagerItemBean bean) {
                                // Parses the item's position string back to an int and passes it
                                // to browserBigPic, which matches it against each photo's tp
                                // value.
                                browserBigPic(Integer.parseInt(bean.content));
                            }
                        });
                        // If no URL was usable, the pager is neither registered nor made visible
                        // here.
                        viewPager_pic.register(data);
                        viewPager_pic.setVisibility(View.VISIBLE);
                    }
                }
                sv_content.setVisibility(View.VISIBLE);
                linear_loading_failed.setVisibility(View.GONE);
                uspf_telphone.setLogonBean(lBean);
                // Repaints the status banner from the values just cached.
                updataAuditStatus();
            }
        } else if (2 == bean.getS()) {
            viewPager_pic.setVisibility(View.GONE);
            InvaliDailog.getInvaliDailog().show(this, "4");
        } else {
            viewPager_pic.setVisibility(View.GONE);
            if (!StringUtils.isNull(bean.getM())) {
                ToastUtils.show("" + bean.getM());
            }
        }

    }

    /**
     * Collects every pArr URL whose tp equals the given number as text, so 42 matches tp "42", and
     * opens them in ViewPagerActivity starting at the first image; with no match it only toasts.
     * pArrs must already be set by a profile load, because the loop reads it directly.
     */
    private void browserBigPic(int type) {
        if (imgs1 != null) {
            imgs1.clear();
        }
        for(PersonInfoBean.PArrBean personInfoBean:pArrs){
            if(String.valueOf(type).equals(personInfoBean.getTp())){
                if(!StringUtils.isNull(personInfoBean.getPUrl())){
                    imgs1.add(personInfoBean.getPUrl());
                }
            }
        }
        if(imgs1.size()>0) {
            ViewPagerActivity.start(E6ActivityPersonDetail.this, 0, imgs1, false);
        }else {
            ToastUtils.show("暂无图片");
        }
    }

    /**
     * Sets the status label, background, icon and confirm-button text from the cached Hawk pair,
     * both of which default to -1 when never stored. Audit -2, 2 and -1 all show the failure
     * state; 0 shows pending, with the button text chosen by identity status; 1 depends entirely
     * on identity status; 3 shows the frozen state. Any other audit value changes nothing here but
     * still reapplies the last icon.
     */
    public void updataAuditStatus() {
        int auditStatus = Hawk.get("aStaKey",-1);
        int IdentityStatus = Hawk.get("IdentityStatusKey",-1);
        if (-2 == auditStatus) {
            tv_person_audsate.setText("身份认证失败");
            mBtnModifiedData.setText("重新审核");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        } else if (2 == auditStatus) {
            tv_person_audsate.setText("身份认证失败");
            mBtnModifiedData.setText("重新审核");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        } else if (-1 == auditStatus) {
            tv_person_audsate.setText("身份认证失败");
            mBtnModifiedData.setText("重新审核");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        } else if (0 == auditStatus) {
            tv_person_audsate.setText("资料审核中");
            drawable = getResources().getDrawable(R.mipmap.icon_time);
            tv_person_audsate.setBackgroundResource(R.drawable.bg_sub_button_checked);

            // Identity 0 or 3 under a pending audit offers identity verification; 1 or 2 offers
            // profile editing; any other value keeps the previous button text.
            if(IdentityStatus == 0 || IdentityStatus == 3){
                mBtnModifiedData.setText("身份认证");
            }else if(IdentityStatus == 1 || IdentityStatus == 2){
                mBtnModifiedData.setText("修改资料");
            }
        } else if (1 == auditStatus) {
            // Under audit status 1 the label comes from identity status alone; identity 1 and 2
            // render identically, and an unmatched value changes nothing.
            if(IdentityStatus == 0){
                tv_person_audsate.setText("身份未认证");
                mBtnModifiedData.setText("身份认证");
                drawable = getResources().getDrawable(R.drawable.ic_icon_exclamation_mark);
                tv_person_audsate.setBackgroundResource(R.drawable.yellow_bg_shape);
            }else if(IdentityStatus == 1){
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
                drawable = getResources().getDrawable(R.drawable.ic_icon_right);
                tv_person_audsate.setBackgroundResource(R.drawable.green_bg_shape);
            }else if(IdentityStatus == 2){
                tv_person_audsate.setText("审核通过");
                mBtnModifiedData.setText("修改资料");
                drawable = getResources().getDrawable(R.drawable.ic_icon_right);
                tv_person_audsate.setBackgroundResource(R.drawable.green_bg_shape);
            }else if(IdentityStatus == 3){
                tv_person_audsate.setText("身份认证失败");
                mBtnModifiedData.setText("重新认证");
                drawable = getResources().getDrawable(R.mipmap.error);
                tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
            }
        } else if (3 == auditStatus) {
            tv_person_audsate.setText("账号被冻结");
            mBtnModifiedData.setText("修改资料");
            drawable = getResources().getDrawable(R.mipmap.error);
            tv_person_audsate.setBackgroundResource(R.drawable.red_bg_shape);
        }

        if (drawable != null) {
            // setCompoundDrawables needs explicit bounds, so the intrinsic size is applied first;
            // the icon is placed on the left.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_person_audsate.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Dispatches by view id. Each of the six expiry rows opens the photos for one document type,
     * using the type numbers noted inline, but only when the row's date is not the placeholder.
     * The edit action requires a network connection, and both vehicle buttons open the vehicle
     * editor with the last CAR_INFO bean.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comfirm:
                btnComfirm();
                break;
            case R.id.ll_sfz_over_time:
                if (tv_sfz_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //身份证照片
                    browserBigPic(42);
                }
                break;
            case R.id.ll_driver_over_time:
                if (tv_driver_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //驾驶证照片
                    browserBigPic(51);
                }
                break;
            case R.id.ll_dlysxkz_over_time:
                if (tv_dlysxkz_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //	道路运输经营许可证照片
                    browserBigPic(71);
                }
                break;
            case R.id.ll_cyzg_over_time:
                if (tv_cyzg_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //	从业资格证照片
                    browserBigPic(72);
                }
                break;
            case R.id.ll_qzx_over_time:
                if (tv_qzx_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //	保卡照片
                    browserBigPic(31);
                }
                break;
            case R.id.ll_xsz_over_time:
                if (tv_xsz_over_time_msg.getText().toString().trim().equals("未输入")) {
                    showToast();
                } else {
                    //行驶证照片
                    browserBigPic(11);
                }
                break;
            case R.id.tv_operate_2:
                // The network is checked here only; btnEdit itself does not test it.
                if (!NetworkUtil.isNetworkOk()) {
                    ToastUtils.show("请检查网络后重试");
                    return;
                }
                btnEdit();
                break;
            case R.id.btn_edit_navigation:
            case R.id.tv_add_car_info:
                Intent intent = new Intent(this, RecordCarInfoActivity.class);
                intent.putExtra("bean", bigCarInfoBean);
                startActivity(intent);
                break;
        }
    }

    private void showToast() {
        ToastUtils.show("未输入,请先去编辑资料输入对应的到期时间");
    }


    //编辑认证资料
    private void btnEdit() {
        // Opens the approval screen in edit mode with the driver type from the stored logon bean
        // and the name and phone from the last profile; a RESULT_OK return triggers a refetch in
        // onActivityResult.
        int dtp = uspf_telphone.getLogonBean().getDtp();
        startActivityForResult(new Intent(this, ApproveActivity.class)
                .putExtra("type", dtp).putExtra("edit", 1)
                .putExtra("nickName", nickName)
                .putExtra("phoneNumber", phoneNumber), PERSONAL_APPROVE_REQUEST);

    }

    /**
     * Chooses the button's action from the same cached status pair that labelled it. Audit -2, 2
     * or -1 opens the approval screen. Audit 0 or 1 with identity 0 or 3 starts liveness detection
     * when HdcUtilss.INSTANCE.getBdAIEnable() is true and the camera permissions are held.
     * Identity 1 or 2 under those audits, and audit 3, show a hint dialog; unmatched values do
     * nothing.
     */
    private void btnComfirm() {
        BDFaceUtil.initFaceSDK(PubParamsApplication.getContext());
        int dtp = uspf_telphone.getLogonBean().getDtp();
        int auditStatus = Hawk.get("aStaKey",-1);
        int IdentityStatus = Hawk.get("IdentityStatusKey",-1);
        Log.e("PersonDetail", "onClick driver IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
        if (-2 == auditStatus) {
            startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp), PERSONAL_APPROVE_REQUEST);
        } else if (2 == auditStatus) {
            startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp), PERSONAL_APPROVE_REQUEST);
        } else if (-1 == auditStatus) {
            startActivityForResult(new Intent(this, ApproveActivity.class).putExtra("type", dtp), PERSONAL_APPROVE_REQUEST);
        } else if (0 == auditStatus) {
            String hint = "";
            if(IdentityStatus == 0){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    // If permissions are missing this only requests them; the liveness screen is
                    // not launched after the grant, so the user has to tap again.
                    if (checkCameraPermission()) {
                        BDFaceUtil.setFaceConfig();
                        // PERSONAL_FACE_LICENSE routes this screen's result back to
                        // onActivityResult.
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                    }
                }
            }else if(IdentityStatus == 1){
                hint="资料审核中，如需修改资料请拨打客服电话进行修改";
                showHint(hint);
            }else if(IdentityStatus == 2){
                hint="您已通过认证，如需重新认证请联系客服修改认证状态.";
                showHint(hint);
            }else if(IdentityStatus == 3){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    if (checkCameraPermission()) {
                        BDFaceUtil.setFaceConfig();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                    }
                }
            }
        } else if (1 == auditStatus) {
            String hint = "";
            if(IdentityStatus == 0){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    if (checkCameraPermission()) {
                        BDFaceUtil.setFaceConfig();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                    }
                }
            }else if(IdentityStatus == 1){
                hint="身份认证中，如需重新认证请拨打客服电话进行修改";
                showHint(hint);
            }else if(IdentityStatus == 2){
                hint="您已通过认证，如需重新认证请联系客服修改认证状态.";
                showHint(hint);
            }else if(IdentityStatus == 3){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    if (checkCameraPermission()) {
                        BDFaceUtil.setFaceConfig();
                        startActivityForResult(new Intent(this, FaceLivenessExpActivity.class).putExtra("from","MyInfoFragment"), PERSONAL_FACE_LICENSE);
                    }
                }
            }
        } else if (3 == auditStatus) {
            String hint="账号被冻结，请拨打客服电话询问详情";
            showHint(hint);
        }
    }

    /**
     * Shows the hint in a cancelable dialog whose buttons depend on the phone flag: with it, a
     * customer-service button plus cancel; without it, the wzdl string and an empty cancel label,
     * and confirming does nothing.
     */
    private void showHint(String hint){
        AlertDialogBuilder builder;
        if(HdcUtilss.INSTANCE.getNumberPhoneEnable()){
            builder = new AlertDialogBuilder(this, "提示",
                    hint,getResources().getString(com.calvomex.gps.R.string.contact_customer_service) , "取消");
        }else{
            builder = new AlertDialogBuilder(this, "提示",
                    hint,getResources().getString(com.calvomex.gps.R.string.wzdl) , "");
        }
        builder.setCancleAble(true);
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if(HdcUtilss.INSTANCE.getNumberPhoneEnable()){
                    // Without CALL_PHONE the tap only requests it and returns, so the call needs a
                    // second tap after granting; the grant callback does not place the call.
                    if (!EasyPermissions.hasPermissions(E6ActivityPersonDetail.this, Manifest.permission.CALL_PHONE)) {
                        EasyPermissions.requestPermissions(E6ActivityPersonDetail.this, "拨打电话需要以下权限！", REQUEST_CALL_PERMISSIONS, Manifest.permission.CALL_PHONE);
                        return;
                    }
                    String number = getResources().getString(R.string.str_hotline);
                    HdcUtil.callHistory("", "", E6ActivityPersonDetail.this, "", "", null);
                    Intent intent = new Intent();
                    // ACTION_CALL dials immediately instead of opening the dialer, which is why
                    // CALL_PHONE is checked first.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        });
        builder.show();
        builder.dissmissCallphoneTv();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful liveness check with validate == 1 caches identity status 2 and repaints
        // without a refetch; a null intent or any other validate value changes nothing. A
        // successful return from the approval screen instead refetches the whole profile.
        if (requestCode == PERSONAL_FACE_LICENSE && resultCode == RESULT_OK) {
            Log.e("PersonDetail", "活体认证检测成功");
            if (data != null) {
                int validate = data.getIntExtra("validate", -1);
                if (1 == validate) {
                    Hawk.put("IdentityStatusKey",2);
                    updataAuditStatus();
                }
            }
        }else if(requestCode == PERSONAL_APPROVE_REQUEST && resultCode == RESULT_OK){
            getData();
        }
    }

    /**
     * Casts the result according to its tag. An INFO response without a da block is ignored
     * entirely, so on a first load nothing is painted and the button stays disabled.
     */
    @Override
    public void onSuccess(Object object, int loadingType) {
        super.onSuccess(object, loadingType);
        switch (loadingType) {
            case INFO:
                personInfoBean = (PersonInfoBean) object;
                if (personInfoBean.getDa() != null) {
                    dealDataRet(personInfoBean);
                }
                break;
            case CAR_INFO:
                bigCarInfoBean = (BigCarInfoBean) object;
                // s == 1 means usable data: vs == 0 shows the empty-vehicle prompt and hides the
                // editor button, and any other vs fills the size fields with their units; any
                // other s toasts the server message.
                if (bigCarInfoBean.getS() == 1) {
                    if (bigCarInfoBean.getVs() == 0) {
                        no_car_info.setVisibility(View.VISIBLE);
                        ll_car_navi_info.setVisibility(View.GONE);
                        btn_edit_navigation.setVisibility(View.GONE);
                    } else {
                        no_car_info.setVisibility(View.GONE);
                        ll_car_navi_info.setVisibility(View.VISIBLE);
                        btn_edit_navigation.setVisibility(View.VISIBLE);
                        tv_car_length.setText(bigCarInfoBean.getDa().getOvlgh() + "m");
                        tv_car_height.setText(bigCarInfoBean.getDa().getOlhgt() + "m");
                        tv_car_width.setText(bigCarInfoBean.getDa().getOvlwth() + "m");
                        tv_car_axle.setText(bigCarInfoBean.getDa().getSfnbr() + "轴");
                        // Vehicle class and battery type arrive as codes, are concatenated to
                        // strings and turned into names through CarInfoUtils lookups.
                        tv_car_class.setText(CarInfoUtils.getCarTypeName(bigCarInfoBean.getDa().getVatp()+"").getVehicleSizeName());
                        tv_car_total_weight.setText(bigCarInfoBean.getDa().getTlwgt() + "吨");
                        tv_car_approved_weight.setText(bigCarInfoBean.getDa().getApld() + "吨");
                        tv_oil_consumption.setText(bigCarInfoBean.getDa().getOvolgh() + "L");
                        tv_emission_standard.setText(bigCarInfoBean.getDa().getEsdrs());
                        tv_license_plate_color.setText(bigCarInfoBean.getDa().getVhclr());
                        tv_battery_class.setText(CarInfoUtils.getBatteryTypeName(bigCarInfoBean.getDa().getPtpe()+"").getBatteryTypeName());
                    }
                } else {
                    ToastUtils.show(bigCarInfoBean.getM());
                }
                break;
            default:
                break;

        }

    }

    /**
     * A failed profile load swaps the content for the failure view; a failed vehicle load only
     * toasts a retry hint and leaves the rest of the screen visible. Other tags are ignored.
     */
    @Override
    public void onFailure(String msg, int loadingType) {
        super.onFailure(msg, loadingType);
        switch (loadingType) {
            case INFO:
                sv_content.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
                break;
            case CAR_INFO:
                ToastUtils.show("请重新获取数据");
                break;

        }
    }

    /**
     * Any timeout, whatever its tag, shows the same InvaliDailog as an s == 2 profile response.
     */
    @Override
    public void onOutTime(int loadingType, String msg) {
        super.onOutTime(loadingType, msg);
        InvaliDailog.getInvaliDailog().show(this, "4");
    }


    /**
     * 权限判断方案
     */
    private boolean checkCameraPermission() {
        // Returns true only when the camera and both storage permissions are all held; otherwise
        // it fires the request and returns false, leaving the outcome to onPermissionsGranted or
        // onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, permissions);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions then sorts the results into the granted and denied callbacks below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 框架要求必须这么写
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    /**
     * 授权用户成功
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the camera request code produces a toast; a CALL_PHONE grant passes silently.
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    @Override
    /**
     * 用户授权失败
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // After a permanent denial the system prompt no longer appears, so the user is sent to
            // app settings; the dialog is created once and reused, and its listeners are
            // reattached on each show.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                if (dialog2 == null) {
                    dialog2 = new CommonAlertDialog(this, "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog2.setCancleAble(false);
                dialog2.show();
                dialog2.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(E6ActivityPersonDetail.this);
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
                // An ordinary denial only explains that the camera stays unavailable; the next tap
                // on the button asks again.
                ToastUtils.show("未授权使用相机，则无法使用相机功能");
            }
        }
    }

    /**
     * Decides only the confirm button's visibility: for audit 0 or 1 with identity 0 or 3 it is
     * shown when HdcUtilss.INSTANCE.getBdAIEnable() is true and hidden otherwise, matching the
     * cases where btnComfirm would start liveness detection. Every other pair leaves visibility as
     * it was.
     */
    private void initShowBtn(){
        int auditStatus = Hawk.get("aStaKey",-1);
        int IdentityStatus = Hawk.get("IdentityStatusKey",-1);
        Log.e("PersonDetail", "onClick driver IdentityStatus:" + IdentityStatus + " auditStatus: " + auditStatus);
        if (-2 == auditStatus) {

        } else if (2 == auditStatus) {

        } else if (-1 == auditStatus) {

        } else if (0 == auditStatus) {
            if(IdentityStatus == 0){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    mBtnModifiedData.setVisibility(View.VISIBLE);
                }else{
                    mBtnModifiedData.setVisibility(View.GONE);
                }
            }else if(IdentityStatus == 1){

            }else if(IdentityStatus == 2){

            }else if(IdentityStatus == 3){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    mBtnModifiedData.setVisibility(View.VISIBLE);
                }else{
                    mBtnModifiedData.setVisibility(View.GONE);
                }
            }
        } else if (1 == auditStatus) {
            if(IdentityStatus == 0){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    mBtnModifiedData.setVisibility(View.VISIBLE);
                }else{
                    mBtnModifiedData.setVisibility(View.GONE);
                }
            }else if(IdentityStatus == 1){

            }else if(IdentityStatus == 2){

            }else if(IdentityStatus == 3){
                if(HdcUtilss.INSTANCE.getBdAIEnable()){
                    mBtnModifiedData.setVisibility(View.VISIBLE);
                }else{
                    mBtnModifiedData.setVisibility(View.GONE);
                }
            }
        } else if (3 == auditStatus) {

        }
    }

}
