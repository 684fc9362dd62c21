/*
 * Collects a driver and vehicle record in two on-screen steps and posts it to the add-vehicle
 * endpoint, together with server references to uploaded document photos. A shared text watcher
 * reruns updateSubmitState, which enables the next and save buttons only when the required fields
 * are filled and the required photos are uploaded. Each photo slot sets the shared photoType
 * before a picker opens. onActivityResult then stores the local path, asks photoHandler for a
 * preview and uploads the file with that type as its tag. onUploadSuccess routes the server reply
 * back by that tag, and submitForm validates, builds picJson from those replies and posts.
 */
package com.beldalin.gps.mainnew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.CarModel;
import com.beldalin.gps.bean.CarModel1;
import com.beldalin.gps.etms.storage.StoragePaths;
import com.beldalin.gps.etms.chooseimageview.ChooseImageManager;
import com.beldalin.gps.etms.chooseimageview.ImageChooser;
import com.beldalin.gps.etms.chooseimageview.ImageFolder;
import com.beldalin.gps.etms.chooseimageview.ImageGridActivity;
import com.beldalin.gps.etms.chooseimageview.ImageItem;
import com.beldalin.gps.etms.chooseimageview.SelectedImages;
import com.beldalin.gps.mainnew.fachedakautil.ImageUploader;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BitmapUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import platnumkeyboard.PlateNumberInputActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements UploadCallback so upload results arrive in onUploadSuccess and onUploadFailure, and
 * PermissionCallbacks so a granted camera request continues into takePhoto. Request codes used
 * with startActivityForResult are 10 for the camera, 11 for the gallery, 20 for the plate, 21 for
 * length and type, and 22 for body type.
 */
public class NewAddCarActivity extends AppCompatActivity implements ImageUploader.UploadCallback, EasyPermissions.PermissionCallbacks{
    private Unbinder unbinder;
    /**
     * Built once when the class is initialized, so AppConfig.getBaseUrl() is read at that moment
     * and not for each request.
     */
    private static final String addCarUrl = AppConfig.getBaseUrl() + "/AddDriverVehicleInCaptain";// 添加车辆
    private Activity activity;
    private UserSession sessionManager;
    /**
     * Built in onCreate from the session key of sessionManager; this is the object submitForm
     * reads the login token from.
     */
    private UserSession userSessionManager;

    /**
     * Filled by the type-and-length picker result under request 21; submitForm sends its id as
     * vtp.
     */
    private CarModel carModel = new CarModel();
    /**
     * Filled by the body-type picker result under request 22; submitForm sends its id as vst.
     */
    private CarModel1 carBodyModel = new CarModel1();
    private Dialog progressDialog;

    /**
     * Raw length from the picker, kept apart from tv_carlv because that view also shows the type
     * name. submitForm strips 米 from it and parses the number.
     */
    private String carLength = "";//车长

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.et_add_name)
    EditText et_add_name;
    @BindView(R.id.tv_carlv)
    TextView tv_carlv;
    @BindView(R.id.et_weight)
    EditText et_weight;
    @BindView(R.id.et_tiji)
    EditText et_tiji;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_driverphone)
    EditText et_driverphone;
    @BindView(R.id.tv_carno)
    TextView tv_carno;
    @BindView(R.id.et_sfnhaoma)
    EditText et_sfnhaoma;
    @BindView(R.id.img_sfz)
    ImageView img_sfz;
    @BindView(R.id.img_sfz_load)
    ImageView img_sfz_load;
    @BindView(R.id.img_jiashizheng)
    ImageView img_jiashizheng;
    @BindView(R.id.img_jiashizheng_load)
    ImageView img_jiashizheng_load;
    @BindView(R.id.img_congye)
    ImageView img_congye;
    @BindView(R.id.img_congye_load)
    ImageView img_congye_load;
    @BindView(R.id.img_xingshi)
    ImageView img_xingshi;
    @BindView(R.id.img_xingshi_load)
    ImageView img_xingshi_load;
    @BindView(R.id.img_daolu)
    ImageView img_daolu;
    @BindView(R.id.img_daolu_load)
    ImageView img_daolu_load;
    @BindView(R.id.img_carphoto)
    ImageView img_carphoto;
    @BindView(R.id.img_carphoto_load)
    ImageView img_carphoto_load;
    @BindView(R.id.tv_cargouzao)
    TextView tv_cargouzao;
    @BindView(R.id.img_jianguan)
    ImageView img_jianguan;
    @BindView(R.id.img_shuangjia)
    ImageView img_shuangjia;

    @BindView(R.id.lay_toast)
    LinearLayout lay_toast;
    @BindView(R.id.img_closetoast)
    ImageView img_closetoast;
    @BindView(R.id.lay_parent)
    LinearLayout lay_parent;
    @BindView(R.id.lay_1)
    LinearLayout lay_1;
    @BindView(R.id.lay_2)
    LinearLayout lay_2;

    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_step2)
    TextView tv_step2;
    @BindView(R.id.lay_driverinfo)
    LinearLayout lay_driverinfo;
    @BindView(R.id.lay_carinfo)
    LinearLayout lay_carinfo;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.lay_jianguan)
    LinearLayout lay_jianguan;
    @BindView(R.id.lay_shuangjia)
    LinearLayout lay_shuangjia;
    @BindView(R.id.view_line_user_profile_car_carry_capacity)
    View viewLineUserProfileCarCarryCapacity;

    /**
     * Releases the ButterKnife bindings made in onCreate; the null check covers the case where
     * binding never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null){
            unbinder.unbind();
        }
    }


    /**
     * Local file paths of the six photos, one for each photoType from 1 to 6. takePhoto or the
     * gallery result fills the one matching the current photoType, and photoHandler reads it to
     * draw the preview.
     */
    private String idCardPhotoPath = "";// 身份证照片
    private String drivingLicensePhotoPath = "";// 驾驶执照照片
    private String practitionerPhotoPath = "";// 从业资格证照片
    private String vehicleLicensePhotoPath = "";// 行驶证照片
    private String roadPermitPhotoPath = "";// 道路运输证照片
    private String carPhotoPath = "";// 车辆照片
    /**
     * Server reply strings for uploaded photos, set in onUploadSuccess; an empty string means not
     * uploaded yet. submitForm parses each non-empty one as a JSON object and reads photoID and
     * imgurl from it.
     */
    private String idCardPhotoInfo = "";// 身份证照片线上信息
    private String driverLicensePhotoInfo = "";// 驾驶执照照片线上信息
    private String practitionerPhotoInfo = "";// 从业资格证照片线上信息
    private String vehicleLicensePhotoInfo = "";// 行驶证照片线上信息
    private String roadPermitPhotoInfo = "";// 道路运输证照片线上信息
    private String carPhotoInfo = "";// 车辆照片线上信息
    private ImageUploader imageUploader;

    ImageChooser imageFolderManager;

    /**
     * The same number, as a string, is the upload tag that onUploadSuccess matches. A value
     * outside 1 to 6 leaves every path and reply field untouched.
     */
    private int photoType = 0;//照片类型 1身份证照片，2驾照照片，3从业执照照片，4行驶证照片，5道路运输证照片，6车辆照片
    /**
     * Holds the result of the single loadImageFolders call made in initViews; the gallery button
     * flattens these folders into one list.
     */
    List<ImageFolder> imageFolders;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_add_car_new,null));
        StatusBarUtil.instance.setTitleBar(this, findViewById(R.id.ly_tittle), true,getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        activity = this;
        ActivityStack.getInstance().push(this);
        sessionManager = new UserSession(activity);
        // Second session object, keyed by the first one's session key; only this one supplies the
        // token in submitForm.
        userSessionManager = new UserSession(activity, sessionManager.getSessionKey());
        initViews();
    }

    /**
     * Shared by all five text fields. Any edit in one of them re-checks all five with
     * AppInfoUtil.checkInput and then recomputes the button states.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            AppInfoUtil.checkInput(et_add_name);
            AppInfoUtil.checkInput(et_weight);
            AppInfoUtil.checkInput(et_tiji);
            AppInfoUtil.checkInput(et_driverphone);
            AppInfoUtil.checkInput(et_sfnhaoma);
            updateSubmitState();
        }
    };

    /**
     * 根据已填写内容和已上传照片更新“下一步”和“保存”按钮的可用状态
     */
    private void updateSubmitState() {
        String name = et_add_name.getText().toString().trim();
        String idCardInput = et_sfnhaoma.getText().toString().trim();
        String phone = et_driverphone.getText().toString().trim();
        String carNumber = tv_carno.getText().toString().trim();
        // tv_carlv shows the type name, a tab, then the length with 米; for example "X\t4.2米"
        // becomes "X\t4.2". Only emptiness is tested here, not the number.
        String carLengthStr = tv_carlv.getText().toString().trim().replace("米","");
        String carWeight = et_weight.getText().toString().trim();
        String carVolume = et_tiji.getText().toString().trim();
        // Step-one gate: name, ID number, phone and the ID card and driver's licence uploads must
        // all be present. The save button is re-evaluated only inside this branch, so when step
        // one becomes incomplete btn_comfirm keeps its last state.
        if (!StringUtil.isEmpty(name)&&!StringUtil.isEmpty(idCardInput)&&!StringUtil.isEmpty(phone)
                &&!"".equals(idCardPhotoInfo)&&!"".equals(driverLicensePhotoInfo)){
            btn_next.setEnabled(true);

            // Step-two gate adds length, weight, volume, plate and the vehicle licence upload. The
            // practitioner, road permit and car photos are not required for saving.
            if (!StringUtil.isEmpty(carLengthStr)&&!StringUtil.isEmpty(carWeight)&&!StringUtil.isEmpty(carVolume)&&!StringUtil.isEmpty(carNumber)
                    &&!"".equals(vehicleLicensePhotoInfo)){
                btn_comfirm.setEnabled(true);
            } else {
                btn_comfirm.setEnabled(false);
            }
        } else {
            btn_next.setEnabled(false);
        }
    }

    /**
     * Save starts disabled and is turned on only by updateSubmitState. The loading animation and
     * progress dialog are created here, and photoHandler and submitForm rely on them.
     */
    private void initViews() {
        tv_tag.setText("添加车辆");
        btn_comfirm.setText("保存");
        btn_comfirm.setEnabled(false);
        et_add_name.addTextChangedListener(inputWatcher);
        et_weight.addTextChangedListener(inputWatcher);
        et_tiji.addTextChangedListener(inputWatcher);
        et_driverphone.addTextChangedListener(inputWatcher);
        et_sfnhaoma.addTextChangedListener(inputWatcher);
        // Runs the input check once at start for the name field only; the other fields are checked
        // through the watcher on their first edit.
        AppInfoUtil.checkInput(et_add_name);

        // The shared ImageChooser is initialized with the application context before its folders
        // are loaded.
        imageFolderManager = ImageChooser.getInstance();
        imageFolderManager.init(getApplicationContext());
        imageFolders = imageFolderManager.loadImageFolders(false);
        // The uploader reports back to this activity through the UploadCallback methods below.
        imageUploader = new ImageUploader(this, this);

        loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.loading_animation);
        progressDialog = DialogUtil.createProgressDialog(activity, getResources().getString(R.string.msg_progress_dlg), false);
    }


    /*
    提交
     */
    public void onSubmit(View view) {

        submitForm();
    }

    /**
     * Hides the soft keyboard using the clicked view's window token. The background layouts are
     * routed here, so tapping outside a field dismisses the keyboard.
     */
    public void clickparent(View view){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    Animation loadingAnimation;

    /*
     拍照、上传图片
     */
    public void sfzphoto(View view) {
        // Set before the popup opens because takePhoto, onActivityResult, photoHandler and the
        // upload tag all read it afterwards.
        photoType = 1;//1身份证照片，2驾照照片，3从业执照照片，4行驶证照片，5道路运输证照片，6车辆照片
        // The constructor shows the popup anchored to this preview view at once, so the returned
        // instance needs no further calls.
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_sfz);
    }

    /**
     * Same pattern as sfzphoto for the driver's licence slot, type 2; the next four handlers do
     * the same for types 3 to 6.
     */
    public void jszphoto(View view) {
        photoType = 2;
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_jiashizheng);
    }

    public void cyzphoto(View view) {
        photoType = 3;
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_congye);
    }

    public void xszphoto(View view) {
        photoType = 4;
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_xingshi);
    }

    public void dlzphoto(View view) {
        photoType = 5;
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_daolu);
    }

    public void carphoto(View view) {
        photoType = 6;
        NewAddCarActivity.PhotoPickerPopup popup = new NewAddCarActivity.PhotoPickerPopup(activity,img_carphoto);
    }

    public void closetoast(View view){
        lay_toast.setVisibility(View.GONE);
    }

    /**
     * Opens the plate input screen; the plate comes back under request 20 in the regname extra.
     */
    public void toChooseCarnum(View view){
        startActivityForResult(new Intent(activity,PlateNumberInputActivity.class),20);
    }

    /**
     * Type 1 asks CarTypeAndLengthActivity for vehicle type and length, returned under request 21
     * as typeid, typename and length.
     */
    public void getLengthAndType(View view){
        Intent intent = new Intent(activity,CarTypeAndLengthActivity.class);
        intent.putExtra("type",1);
        startActivityForResult(intent,21);
    }
    /**
     * Type 2 asks the same screen for a body type, returned under request 22 as gouzaoid and
     * gouzaoname.
     */
    public void getGouzao(View view){
        Intent intent = new Intent(activity,CarTypeAndLengthActivity.class);
        intent.putExtra("type",2);
        startActivityForResult(intent,22);
    }
    /**
     * Format checks on the ID number and phone run only here, on the untrimmed text.
     * updateSubmitState only checks that these fields are non-empty.
     */
    public void onnext(View view){
        if (!StringUtil.isIdCardNumber(et_sfnhaoma.getText().toString())){
            ToastUtil.show("身份证号码有误");
            return;
        }
        if (!StringUtil.isPhoneNumber(et_driverphone.getText().toString())){
            ToastUtil.show("手机号码有误");
            return;
        }

        // Switches to step two. The back label text set below doubles as the step marker that
        // back() compares against.
        lay_driverinfo.setVisibility(View.GONE);
        btn_next.setVisibility(View.GONE);
        lay_toast.setVisibility(View.GONE);
        lay_carinfo.setVisibility(View.VISIBLE);
        btn_comfirm.setVisibility(View.VISIBLE);
        tv_step2.setBackgroundResource(R.mipmap.img_addcarnew_carinfo);
        tv_back.setText("返回上一步");
    }


    /**
     * Toggles the tag between "1" and "0" with a matching icon. Any tag other than "1", including
     * none, counts as unselected, so the first click selects. submitForm sends the tag as ds.
     */
    public void onJianguanClick(View view){
        if ("1".equals(img_jianguan.getTag())){
            img_jianguan.setTag("0");
            img_jianguan.setImageResource(R.mipmap.unselected);
        } else {
            img_jianguan.setTag("1");
            img_jianguan.setImageResource(R.mipmap.selected);
        }
    }
    /**
     * Same toggle for the second option; submitForm sends its tag as dd.
     */
    public void onShuangjiaClick(View view){
        if ("1".equals(img_shuangjia.getTag())){
            img_shuangjia.setTag("0");
            img_shuangjia.setImageResource(R.mipmap.unselected);
        } else {
            img_shuangjia.setTag("1");
            img_shuangjia.setImageResource(R.mipmap.selected);
        }
    }

    /**
     * 照片上传成功的回调函数
     */
    @Override
    public void onUploadSuccess(String type,String paramsString, String serverPath) {
        LogUtil.log("上传图片返回-->", type+"==="+paramsString+"=="+serverPath);

        // type is the photoType string that was passed to upload. For example "4" stores
        // serverPath as the vehicle licence reply and stops that slot's spinner; an unknown tag
        // changes nothing but still reruns the button check.
        if ("1".equals(type)){
            idCardPhotoInfo = serverPath;
            img_sfz_load.clearAnimation();
            img_sfz_load.setVisibility(View.GONE);
        } else if ("2".equals(type)){
            driverLicensePhotoInfo  = serverPath;
            img_jiashizheng_load.clearAnimation();
            img_jiashizheng_load.setVisibility(View.GONE);
        }else if ("3".equals(type)){
            practitionerPhotoInfo = serverPath;
            img_congye_load.clearAnimation();
            img_congye_load.setVisibility(View.GONE);
        }else if ("4".equals(type)){
            vehicleLicensePhotoInfo = serverPath;
            img_xingshi_load.clearAnimation();
            img_xingshi_load.setVisibility(View.GONE);
        }else if ("5".equals(type)){
            roadPermitPhotoInfo = serverPath;
            img_daolu_load.clearAnimation();
            img_daolu_load.setVisibility(View.GONE);
        }else if ("6".equals(type)){
            carPhotoInfo = serverPath;
            img_carphoto_load.clearAnimation();
            img_carphoto_load.setVisibility(View.GONE);
        }

        // Rechecked here because the required uploads are part of both button gates. The shared
        // selection list is then cleared so the next pick starts empty.
        updateSubmitState();
        SelectedImages.paths.clear();
    }
    /**
     * 照片上传失败的回调函数
     */
    @Override
    public void onUploadFailure(String message) {
        // Only logs. The reply field for that slot keeps its previous value, so the button states
        // do not change.
        LogUtil.log("上传图片返回失败-->", message);
    }

    /**
     * 提交表单
     */
    private void submitForm() {
        String name = et_add_name.getText().toString();
        String carNumber = getCarNumber();
        // Uses carLength from the picker, not tv_carlv; for example "4.2米" becomes "4.2".
        String carLengthStr = carLength.trim().replace("米","");


        // Checks run in a fixed order and stop at the first failure with a toast: the three
        // required uploads, name, plate, car model, length and its range, weight, volume, then the
        // weight range.
        if ("".equals(idCardPhotoInfo)) {
            ToastUtil.show("身份证照片不能为空!");
            return;
        }
        if ("".equals(driverLicensePhotoInfo)) {
            ToastUtil.show("驾驶证照片不能为空!");
            return;
        }
        if ("".equals(vehicleLicensePhotoInfo)){
            ToastUtil.show("行驶证照片不能为空!");
            return;
        }
        if ("".equals(name)) {
            ToastUtil.show("称呼不能为空，请输入");
            return;
        }

        if ("".equals(carNumber)) {
            ToastUtil.show("车牌不能为空，请输入");
            return;
        }

        if (carModel == null) {
            ToastUtil.show(R.string.need_car_model);
            return;
        }


        if ("".equals(carLengthStr)) {
            ToastUtil.show("车长不能为空，请输入");
            return;
        }
        // Length must lie strictly between 0 and 100: 4.2 passes, while 0 and 100 are both
        // rejected.
        float carlength_int = Float.parseFloat(carLengthStr);
        if (carlength_int >= 100 || carlength_int <= 0) {
            ToastUtil.show("请输入合理的车长");
            return;
        }

        String carweight = et_weight.getText().toString();
        if ("".equals(carweight)) {
            ToastUtil.show("载重不能为空，请输入");
            return;
        }
        String carvolum = et_tiji.getText().toString();
        if ("".equals(carvolum)) {
            ToastUtil.show("体积不能为空，请输入");
            return;
        }
        // Weight gets the same open range from 0 to 100; volume is only checked for being
        // non-empty.
        float carweight_int = Float.parseFloat(carweight);
        if (carweight_int >= 100 || carweight_int <= 0) {
            ToastUtil.show("请输入合理的载重");
            return;
        }



        // Shown before the request; both the failure callback and handleResponse dismiss it.
        progressDialog.show();

        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        // Token from the second session object; it is masked in the log line built below.
        String token = userSessionManager.getUser().getToken();
        params.put("tk", token);
        params.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        // Keys are the server's parameter names. The values come from the form fields, the picked
        // model ids and the two toggle tags, plus the app version code and a fixed package name.
        params.put("vn", getCarNumber());
        params.put("vtp", Integer.toString(carModel.getId()));
        params.put("vl", carLengthStr);
        params.put("dn", name);
        params.put("dp", et_driverphone.getText().toString());
        params.put("vt", et_weight.getText().toString());
        params.put("vs", et_tiji.getText().toString());
        params.put("dc", et_sfnhaoma.getText().toString());
        params.put("vst", Integer.toString(carBodyModel.getId()));
        params.put("ds", img_jianguan.getTag().toString());
        params.put("dd", img_shuangjia.getTag().toString());
        params.put("pkname", "com.calvomex.gps");
        // 日志中不输出登录令牌
        String paramsLog = params.toString();
        // Skipped when there is no token, because String.replace rejects a null target. Otherwise
        // every occurrence of the token in the rendered parameters becomes ***.
        if (token != null && !token.isEmpty()) {
            paramsLog = paramsLog.replace(token, "***");
        }
        LogUtil.log("添加车辆-->>", paramsLog);

        // Only uploaded photos are added, each as pid, purl and a fixed ptype per slot: ID card
        // 41, driver's licence 51, practitioner 72, vehicle licence 11, road permit 71, car 1. The
        // three required ones are always present by this point.
        JSONArray jsonArray = new JSONArray();
        if (!"".equals(idCardPhotoInfo)){
            // The stored upload reply must be a JSON object string; photoID and imgurl are copied
            // from it into the item.
            JSONObject photo_idcard_json = JSONObject.parseObject(idCardPhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_idcard_json.getString("photoID"));
            item.put("purl",photo_idcard_json.getString("imgurl"));
            item.put("ptype","41");
            jsonArray.add(item);
        }
        if (!"".equals(driverLicensePhotoInfo)){
            JSONObject photo_dri_json = JSONObject.parseObject(driverLicensePhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_dri_json.getString("photoID"));
            item.put("purl",photo_dri_json.getString("imgurl"));
            item.put("ptype","51");
            jsonArray.add(item);
        }
        if (!"".equals(practitionerPhotoInfo)){
            JSONObject photo_pra_json = JSONObject.parseObject(practitionerPhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_pra_json.getString("photoID"));
            item.put("purl",photo_pra_json.getString("imgurl"));
            item.put("ptype","72");
            jsonArray.add(item);
        }
        if (!"".equals(vehicleLicensePhotoInfo)){
            JSONObject photo_vel_json = JSONObject.parseObject(vehicleLicensePhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_vel_json.getString("photoID"));
            item.put("purl",photo_vel_json.getString("imgurl"));
            item.put("ptype","11");
            jsonArray.add(item);
        }
        if (!"".equals(roadPermitPhotoInfo)){
            JSONObject photo_rop_json = JSONObject.parseObject(roadPermitPhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_rop_json.getString("photoID"));
            item.put("purl",photo_rop_json.getString("imgurl"));
            item.put("ptype","71");
            jsonArray.add(item);
        }
        if (!"".equals(carPhotoInfo)){
            JSONObject photo_car_json = JSONObject.parseObject(carPhotoInfo);
            JSONObject item = new JSONObject();
            item.put("pid",photo_car_json.getString("photoID"));
            item.put("purl",photo_car_json.getString("imgurl"));
            item.put("ptype","1");
            jsonArray.add(item);
        }

        // Added after the log line, so the logged parameters do not include picJson.
        params.put("picJson",jsonArray.toString());


        // FinalHttp delivers the response body as an Object, which onSuccess casts to String
        // before parsing.
        http.post(addCarUrl, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                String response = (String) t;
                handleResponse(response);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtil.show(R.string.server_error);
                DialogUtil.dismissDialog(progressDialog);
            }

            //解析添加车辆的返回结果
            public void handleResponse(String response) {
                DialogUtil.dismissDialog(progressDialog);

                // A reply that fails to parse is caught below without any message, and the finally
                // block closes the dialog in every case.
                try {
                    JSONObject json = JSON.parseObject(response);

                    // Succeeds only when the reply has s equal to "1", ignoring case. RESULT_OK is
                    // then returned to the caller and this screen closes; otherwise the server's m
                    // text is shown.
                    if (json.containsKey("s")
                            && json.getString("s").equalsIgnoreCase("1")) {
                        ToastUtil.show("添加车辆成功!");
                        NewAddCarActivity.this.setResult(RESULT_OK);
                        NewAddCarActivity.this.finish();
                    } else {
                        ToastUtil.show(json.getString("m"));
                    }

                } catch (JSONException e) {
                } finally {
                    DialogUtil.dismissDialog(progressDialog);
                }
            }

        });
    }

    /**
     * Returns the plate exactly as shown in tv_carno, without trimming; submitForm compares it to
     * an empty string.
     */
    private String getCarNumber() {
        String carNumberStr = tv_carno.getText().toString();

        return carNumberStr;
    }



    // 所有可点击控件的点击事件统一在此分发
    @OnClick({R.id.lay_back, R.id.img_closetoast, R.id.lay_1, R.id.img_sfz, R.id.img_jiashizheng, R.id.img_congye,
            R.id.lay_2, R.id.tv_carno, R.id.tv_carlv, R.id.tv_cargouzao, R.id.img_xingshi, R.id.img_daolu,
            R.id.img_carphoto, R.id.img_shuangjia, R.id.lay_shuangjia, R.id.img_jianguan, R.id.lay_jianguan,
            R.id.btn_next, R.id.btn_comfirm, R.id.lay_parent})
    public void onClick(View view) {
        // lay_1, lay_2 and lay_parent only hide the keyboard. For each option, both the icon and
        // its row toggle it, and lay_back goes through back().
        switch (view.getId()) {
            case R.id.btn_comfirm:
                onSubmit(view);
                break;
            case R.id.btn_next:
                onnext(view);
                break;
            case R.id.img_carphoto:
                carphoto(view);
                break;
            case R.id.img_closetoast:
                closetoast(view);
                break;
            case R.id.img_congye:
                cyzphoto(view);
                break;
            case R.id.img_daolu:
                dlzphoto(view);
                break;
            case R.id.img_jianguan:
            case R.id.lay_jianguan:
                onJianguanClick(view);
                break;
            case R.id.img_jiashizheng:
                jszphoto(view);
                break;
            case R.id.img_sfz:
                sfzphoto(view);
                break;
            case R.id.img_shuangjia:
            case R.id.lay_shuangjia:
                onShuangjiaClick(view);
                break;
            case R.id.img_xingshi:
                xszphoto(view);
                break;
            case R.id.lay_1:
                clickparent(view);
                break;
            case R.id.lay_2:
                clickparent(view);
                break;
            case R.id.lay_back:
                back(view);
                break;
            case R.id.lay_parent:
                clickparent(view);
                break;
            case R.id.tv_cargouzao:
                getGouzao(view);
                break;
            case R.id.tv_carlv:
                getLengthAndType(view);
                break;
            case R.id.tv_carno:
                toChooseCarnum(view);
                break;
            default:
                break;
        }
    }

    /**
     * 选择拍照或相册的弹窗
     */
    public class PhotoPickerPopup extends PopupWindow {

        /**
         * Builds, animates and shows the sheet at once. Width and height of -1 fill the window,
         * and with a background, focus and outside touch set, tapping outside dismisses it.
         */
        public PhotoPickerPopup(final Context context,View view){
            View menuView = View.inflate(context,R.layout.item_popupwindows2,null);
            menuView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            LinearLayout pop_layout = menuView.findViewById(R.id.ll_popup);
            pop_layout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(-1);
            setHeight(-1);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(menuView);
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            update();
            LinearLayout water = menuView.findViewById(R.id.lay_water);
            Button buttonWater = menuView.findViewById(R.id.item_popupwindows_alnorel);
            Button button = menuView.findViewById(R.id.item_popupwindows_camera);
            Button buttonPhoto = menuView.findViewById(R.id.item_popupwindows_Photo);
            Button btnCancel = menuView.findViewById(R.id.item_popupwindows_cancel);

            // The extra row in this shared popup layout is hidden, leaving camera, album and
            // cancel.
            water.setVisibility(View.GONE);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera goes through the permission check, which captures at once or
                    // after the grant arrives.
                    checkPermissionAndCapture();
                    dismiss();
                }
            });

            buttonPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flattens every folder's images into one list and passes it to the grid
                    // screen through the application object, not the intent. theType 1 and only 1
                    // are its extras, and the pick returns under request 11 in
                    // SelectedImages.paths.
                    List<ImageItem> allList = new ArrayList<>();
                    for (int i = 0; i < imageFolders.size(); i++){
                        allList.addAll(imageFolders.get(i).images);
                    }
                    Intent intent = new Intent(context, ImageGridActivity.class);
                    PubParamsApplication params = (PubParamsApplication) getApplicationContext();
                    params.chooseImageItems = allList;
                    intent.putExtra("theType", 1);
                    intent.putExtra("only", 1);

                    startActivityForResult(intent, 11);
                    dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Message 99 draws a preview for the slot chosen by photoType from its stored path, scaled
     * with the bounds 600 and 800, and starts that slot's spinner. onUploadSuccess later stops it.
     * onActivityResult sends the message after the path is set.
     */
    @SuppressLint("HandlerLeak")
    Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                if (1 == photoType) {
                    LogUtil.log("身份证照片-->", idCardPhotoPath);
                    if (idCardPhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(idCardPhotoPath, 600.0F,800.0F);
                        img_sfz.setImageBitmap(margebitmap);
                        img_sfz_load.setVisibility(View.VISIBLE);
                        img_sfz_load.startAnimation(loadingAnimation);
                    }
                } else if (2 == photoType) {
                    if (drivingLicensePhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(drivingLicensePhotoPath, 600.0F,800.0F);
                        img_jiashizheng.setImageBitmap(margebitmap);
                        img_jiashizheng_load.setVisibility(View.VISIBLE);
                        img_jiashizheng_load.startAnimation(loadingAnimation);
                    }
                } else if (3 == photoType) {
                    if (practitionerPhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(practitionerPhotoPath, 600.0F,800.0F);
                        img_congye.setImageBitmap(margebitmap);
                        img_congye_load.setVisibility(View.VISIBLE);
                        img_congye_load.startAnimation(loadingAnimation);
                    }
                } else if (4 == photoType) {
                    if (vehicleLicensePhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(vehicleLicensePhotoPath, 600.0F,800.0F);
                        img_xingshi.setImageBitmap(margebitmap);
                        img_xingshi_load.setVisibility(View.VISIBLE);
                        img_xingshi_load.startAnimation(loadingAnimation);
                    }
                } else if (5 == photoType) {
                    if (roadPermitPhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(roadPermitPhotoPath, 600.0F,800.0F);
                        img_daolu.setImageBitmap(margebitmap);
                        img_daolu_load.setVisibility(View.VISIBLE);
                        img_daolu_load.startAnimation(loadingAnimation);
                    }
                } else if (6 == photoType) {
                    if (carPhotoPath != null) {
                        Bitmap margebitmap = BitmapUtil.getScaledBitmap(carPhotoPath, 600.0F,800.0F);
                        img_carphoto.setImageBitmap(margebitmap);
                        img_carphoto_load.setVisibility(View.VISIBLE);
                        img_carphoto_load.startAnimation(loadingAnimation);
                    }
                }
            }
        }
    };


    /**
     * Both permissions are checked and requested together under code 100; takePhoto runs only once
     * all of them are held.
     */
    private String[] requiredPermissions = {
            Manifest.permission.WRITE_SETTINGS,
            Manifest.permission.CAMERA,
    };

    private void checkPermissionAndCapture() {

        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            // Already have permission, do the thing
            takePhoto();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", 100, requiredPermissions);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward the result to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

        // Only code 100, the camera request, continues into takePhoto; photoType still holds the
        // slot chosen before the request.
        if (requestCode == 100) {
            takePhoto();
        }

    }

    /**
     * Denial does nothing: no photo is taken and the slot stays as it was.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Chooses the output file before launching the camera, because the camera writes to that file
     * instead of returning image data. The path goes both into capturedPhotoPath and into the
     * current slot's path field.
     */
    public void takePhoto() {
        //设置什么方法启动此Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is the storage root plus "photoforhdc", a separator, a generated name and
        // ".jpg"; the folder is created on first use.
        String fileName = StoragePaths.getFileName() + ".jpg";
        File dirFile = new File(StoragePaths.getRootDir() + "photoforhdc");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        capturedPhotoPath = StoragePaths.getRootDir() + "photoforhdc" + File.separator + fileName;

        // photoType picks which path field gets the new file; outside 1 to 6, only
        // capturedPhotoPath is set.
        if (1 == photoType) {
            idCardPhotoPath = capturedPhotoPath;
        } else if (2 == photoType) {
            drivingLicensePhotoPath = capturedPhotoPath;
        } else if (3 == photoType) {
            practitionerPhotoPath = capturedPhotoPath;
        } else if (4 == photoType) {
            vehicleLicensePhotoPath = capturedPhotoPath;
        } else if (5 == photoType) {
            roadPermitPhotoPath = capturedPhotoPath;
        } else if (6 == photoType) {
            carPhotoPath = capturedPhotoPath;
        }
        Uri uri ;
        // Up to API 23 a plain file URI is passed. From API 24, exposing a file URI to another app
        // throws FileUriExposedException, so a FileProvider content URI with a read grant is used.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) {
            // 从文件中创建uri
            uri = Uri.fromFile(new File(capturedPhotoPath));
        } else {
            //兼容android7.0 使用共享文件的形式
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, FileProviderUtil.getAuthority(this), new File(capturedPhotoPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        //Intent携带信息给相机，当拍好照后相机会把图片写到 capturedPhotoPath 这个里面去
        startActivityForResult(intent, 10);// 参数常量为自定义的request id，在取返回结果时有用

    }

    /**
     * Shared between takePhoto and the request 10 result; this value, not the slot field, is what
     * gets uploaded after a capture.
     */
    private String capturedPhotoPath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:// 拍照返回
                    LogUtil.log("activityResult-->", requestCode+"==="+resultCode);
                    // The capture is placed alone in the shared list, the preview message goes
                    // out, and then the upload starts on this thread.
                    SelectedImages.paths.clear();
                    SelectedImages.paths.add(capturedPhotoPath);
                    Message msg = new Message();
                    msg.what = 99;
                    photoHandler.sendMessage(msg);

                    // The just-captured path is added to the shared list and then read back at
                    // index 0. The list is cleared first, so index 0 always holds this capture.
                    imageUploader.upload(ApiUrls.UPLOAD_PHOTO_URL, SelectedImages.paths.get(0), photoType + "");
                    break;
                case 11:// 相册，多选返回
                    // More than one pick is rejected and both selection stores are cleared; an
                    // empty list returns without any change.
                    if (SelectedImages.paths.size() > 1) {
                        ToastUtil.show("只能选择一张照片");
                        ChooseImageManager.clear();
                        SelectedImages.paths.clear();
                    } else {
                        if (SelectedImages.paths == null || SelectedImages.paths.size() <= 0) {
                            return;
                        }
                        LogUtil.log("相册选择照片-->", SelectedImages.paths.get(0));
                        // Copied into a final local so the upload thread keeps this path even
                        // after onUploadSuccess clears the shared list.
                        final String photoPath = SelectedImages.paths.get(0);
                        if (1 == photoType) {
                            idCardPhotoPath = SelectedImages.paths.get(0);
                        } else if (2 == photoType) {
                            drivingLicensePhotoPath = SelectedImages.paths.get(0);
                        } else if (3 == photoType) {
                            practitionerPhotoPath = SelectedImages.paths.get(0);
                        } else if (4 == photoType) {
                            vehicleLicensePhotoPath = SelectedImages.paths.get(0);
                        } else if (5 == photoType) {
                            roadPermitPhotoPath = SelectedImages.paths.get(0);
                        } else if (6 == photoType) {
                            carPhotoPath = SelectedImages.paths.get(0);
                        }

                        Message msg1 = new Message();
                        msg1.what = 99;
                        photoHandler.sendMessage(msg1);

                        // Gallery uploads run on a new thread; photoType is read when that thread
                        // runs, not when it is created.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                imageUploader.upload(ApiUrls.UPLOAD_PHOTO_URL, photoPath, photoType + "");
                            }
                        }).start();
                    }
                    break;
                case 20://查询车牌
                    // Plate text returned by the plate screen; the buttons are rechecked because
                    // the plate is part of the step-two gate.
                    String carno = data.getStringExtra("regname");
                    tv_carno.setText(carno);
                    updateSubmitState();
                    break;
                case 21:
                    String typeid = data.getStringExtra("typeid");
                    String typename = data.getStringExtra("typename");
                    String length = data.getStringExtra("length");
                    // typeid must parse as an int. The view then shows the type name, a tab, the
                    // length and the metre string.
                    carLength = length;
                    carModel.setId(Integer.parseInt(typeid));
                    carModel.setName(typename);
                    tv_carlv.setText(typename+"\t"+carLength+getString(R.string.mi));
                    updateSubmitState();
                    break;
                case 22:
                    String gouzaoid = data.getStringExtra("gouzaoid");
                    String gouzaoname = data.getStringExtra("gouzaoname");
                    tv_cargouzao.setText(gouzaoname);
                    // gouzaoid must parse as an int; it becomes carBodyModel's id, which
                    // submitForm sends as vst.
                    carBodyModel.setId(Integer.parseInt(gouzaoid));
                    carBodyModel.setName(gouzaoname);
                    updateSubmitState();
                    break;
                default:
                    break;
            }
        }

    }


    /**
     * Acts as a step back while the label holds the marker set by onnext: it restores step one and
     * clears the label. Otherwise it clears the shared image selections before leaving, so the
     * next screen that uses them starts empty.
     */
    public void back(View view){
        if ("返回上一步".equals(tv_back.getText().toString())){
            lay_driverinfo.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            lay_toast.setVisibility(View.VISIBLE);
            lay_carinfo.setVisibility(View.GONE);
            btn_comfirm.setVisibility(View.GONE);
            tv_step2.setBackgroundResource(R.mipmap.img_addcarnew_carinfoun);
            tv_back.setText("");
        } else {
            ChooseImageManager.clear();
            SelectedImages.paths.clear();
            onBackPressed();
        }

    }



}
