/*
 * Shows and collects a person's identity details and card photos for a verification form: a
 * driver, or, when type is 2, a manager who supplies only the two ID card sides. A host calls
 * setType, setNickName, setPhoneNumber and setImageFaceCallBack, then setAuthenticateDriver or
 * setAuthenticateManager, and later reads the results through the getters. A tap on a photo row
 * records cardType, checks permissions and offers camera or album. The picture comes back in
 * onActivityResult, where files over 1 MiB are cropped or compressed before uploadCropPhoto and
 * uploadPic send them. The upload answer stores the returned address and photo ID for the card,
 * and for the ID front may fill name and ID number from a server lookup or the OCR SDK, depending
 * on one flag.
 */
package com.calvomex.gps.active.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.GetAuthenticateDriver;
import com.calvomex.gps.bean.GetAuthenticateManager;
import com.calvomex.gps.bean.GetIdCard;
import com.calvomex.gps.bean.Image;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.dialog.IDCardChoiceDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import fule.com.mydatapicker.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import alnorel.util.FileUtil;

import static android.app.Activity.RESULT_OK;

/**
 * Serves as its own click listener for the four photo rows and both date fields, as the choice
 * dialog's listener for camera or album, and as the EasyPermissions callback target for the camera
 * and storage request.
 */
public class DriverInfoFragment extends Fragment implements View.OnClickListener, IDCardChoiceDialog.IDCardChoiceOnLick
        , EasyPermissions.PermissionCallbacks {
    /**
     * Kept so the picker's cancel callback can dismiss the dialog built by the latest
     * showDateDialog call; each call replaces it with a new one.
     */
    private DatePickerDialog dateDialog;// 时间选择器
    private LinearLayout ll_edit;
    private TextView tv_identify_name;//身份证正面
    private TextView tv_identify_back_back;//身份证反面字
    private TextView tv_identify_name_back;//身份证反面
    private TextView tv_driver_name;//驾驶证
    private TextView tv_name;//姓名
    private TextView tv_identify;//身份证
    private TextView tv_identify_time;//身份证有效时间
    private TextView tv_identify_back;//身份证照片背面
    private TextView tv_driver_back;//驾驶证照片背面
    private TextView tv_certification_back;//从业证照片背面
    private ImageView iv_identify_back;//身份证照片
    private ImageView iv_identify_back_back;//身份证照片反面背面
    private ImageView iv_err_identify_back;//身份证照片艾特
    private ImageView iv_err_identify_back_back;//身份证照片反面艾特
    private ImageView iv_driver_back;//驾驶证照片
    private ImageView iv_err_driver_back;//驾驶证照片红色艾特
    private ImageView iv_certification_back;//从业证照片
    private ImageView iv_err_certification_back;//从业证照片红色艾特
    private RelativeLayout rl_take_identify_card;//身份证正面
    private RelativeLayout rl_take_identify_card_back;//身份证反面
    private RelativeLayout rl_take_driver_card;//驾驶证
    private RelativeLayout rl_take_certification_card;//从业证
    private RelativeLayout rl_nickname;
    private RelativeLayout rl_phone_number;
    private EditText edt_name;//姓名
    private EditText edt_nickname;
    private TextView tv_phone_number;
    private TextView tv_nickname;
    private TextView tv_phone_number_tip;
    private EditText edt_identify;//身份证号
    private TextView edt_identify_time_start;//身份证有效时间开始
    private TextView edt_identify_time_end;//身份证结束时间
    private Uri imageUri;
    /**
     * Folder under the public DCIM directory where takePhoto puts camera output. The path is
     * computed when the fragment object is created, and takePhoto creates the folder on demand.
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/hdc";
    /**
     * Absolute path of the file the camera is told to write. takePhoto sets it before the camera
     * starts and the TAKE_DRIVER_PHOTO result reads it back, so it must keep the same value across
     * that round trip.
     */
    private String mTempPhotoPath;
    /**
     * Camera plus read and write storage, checked and requested as one set, so lacking any one of
     * the three keeps the picture dialog from opening.
     */
    private String[] pers = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes that route results in onActivityResult. TAKE_DRIVER_PHOTO serves both the
     * system camera and the card camera screen, so both must write to the file at mTempPhotoPath.
     */
    private final static int TAKE_DRIVER_PHOTO = 1001;
    private final static int OPEN_DRIVER_ALBUM = 1002;
    /**
     * Handler message codes: REFRESH_ID_CARD_INFO carries a GetIdCard whose name and ID number
     * fill the form; UPLOAD_PHOTO_ERR carries the text shown after an upload or lookup fails.
     */
    private final static int REFRESH_ID_CARD_INFO = 1003;
    private final static int UPLOAD_PHOTO_ERR = 1007;
    private final static int REQUEST_CODE_CAMERA = 102;
    private GetAuthenticateDriver authenticateDriver;//实名认证driver
    private GetAuthenticateManager authenticateManager;
    private IDCardChoiceDialog cardChoiceDialog;
    /**
     * Card the current picture is for: 0 ID front, 9 ID back, 1 driving licence, 2 work
     * certificate. onClick sets it, and takePhoto and uploadCropPhoto read it again after the
     * camera, album or crop screen returns, so another row tapped in between sends the picture to
     * that other card.
     */
    private int cardType;
    private final static int REQUEST_PERMISSIONS = 1000;
    private final static int CROP_PHOTO_REQUSET = 1008;
    /**
     * Passed to the crop screen under the extra isShowCompress; nothing in this class assigns it,
     * so the crop screen receives false.
     */
    private boolean isShowCompress = false;//是否显示
    private CommonAlertDialog dialog1;
    /**
     * Created in onCreateView, shown by uploadPic, cancelled after a 200 JSON answer or by the
     * UPLOAD_PHOTO_ERR message, and dropped in onDestroyView; every use checks it for null.
     */
    private Dialog requestLoadingDialog;//加载弹框
    //传递给网络的数据
    //身份证信息
    private String identifyNum;//身份证号码
    private String identifyStart;//身份证开始时间
    private String identifyEnd;//身份证结束时间
    private String name;//姓名
    private String nickName;
    private String phoneNumber;
    /**
     * Server addresses of the card photos, taken from the bean in refreshDriver or refreshManager
     * and replaced by each successful upload; they stay null until one of those sets them.
     */
    private String idImgUrl;//身份证正面
    private String idBackImgUrl;//身份证反面背面
    /**
     * Photo IDs start as "-1", which the getters return while no photo of that kind has been
     * loaded from a bean or uploaded.
     */
    private String idPhotoId = "-1";//身份证正面ID
    private String idBackPhotoId = "-1";//身份证反面ID
    private String driverImgUrl;//驾驶证
    private String driverPhotoId = "-1";//驾驶证ID
    private String workImgUrl;//从业证
    private String workPhotoId = "-1";//从业证ID
    /**
     * Identity status read from the bean. A driver status of 1 or 2 disables the name and ID
     * number fields in refreshDriver; a manager status of 1 or 2 only makes them non-clickable in
     * refreshManager.
     */
    private int driverStatus = 0;//状态
    private int managerStatus = 0;//状态
    /**
     * Role set by setType before the view is built; initView hides the driving licence and work
     * certificate rows when it is 2.
     */
    private int type = -1;
    /**
     * Mirrors the last setIsEdit value: 1 shows ll_edit and any other value hides it.
     */
    private int isEdit = 0;//0不可编辑1可编辑
    private View view;
    /**
     * Receives the type 112 face photos each time a driver or manager bean is shown; set it before
     * the bean setters or those photos are not delivered.
     */
    private ImageFaceCallBack imageFaceCallBack;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Network and lookup callbacks post messages here so the resulting
     * view and dialog work runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_ID_CARD_INFO:
                    // A null payload only shows a network error toast; a non-null one whose Da is
                    // null changes nothing.
                    GetIdCard getIdCard = (GetIdCard) msg.obj;
                    if (getIdCard != null) {
                        // Only name and ID number come from the server lookup; the validity dates
                        // are left as they are.
                        GetIdCard.Da da = getIdCard.getDa();
                        if (da != null) {
                            if (edt_name != null)
                                edt_name.setText(da.getName());
                            if (edt_identify != null)
                                edt_identify.setText(da.getIdNumber());
                        }
                    } else {
                        ToastUtils.show("请求失败，请检查网络!");
                    }
                    break;
                case UPLOAD_PHOTO_ERR:
                    // Cancels the loading dialog that uploadPic showed, then shows the text the
                    // failing callback chose: the server's message, or the exception's own text
                    // when that message is empty.
                    if (requestLoadingDialog != null) {
                        requestLoadingDialog.cancel();
                    }
                    String errMsg = (String) msg.obj;
                    ToastUtils.show(errMsg);
                    break;
            }
        }
    };

    /**
     * Stores the bean and redraws at once. Photo addresses and IDs are taken even when the view is
     * not yet built; only the view updates are skipped by the null checks in refreshDriver.
     */
    public void setAuthenticateDriver(GetAuthenticateDriver authenticateDriver) {
        this.authenticateDriver = authenticateDriver;
        refreshDriver();
    }

    @Override
    public void onDestroy() {
        // Pending messages are dropped and the handler is set to null. Every poster checks the
        // handler for null first, so callbacks that finish after destruction post nothing.
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(UPLOAD_PHOTO_ERR);
            handler.removeMessages(REFRESH_ID_CARD_INFO);
            handler = null;
        }
    }

    /**
     * 刷新司机
     */
    private void refreshDriver() {
        // Each level of the bean may be null; a missing level leaves the form and stored values
        // unchanged and the face callback uncalled.
        if (authenticateDriver != null) {
            GetAuthenticateDriver.Da da = authenticateDriver.getDa();
            if (da != null) {
                GetAuthenticateDriver.Driver driver = da.getDriver();
                if (driver != null) {
                    String driverName = driver.getDriverName();
                    String idCard = driver.getIdCard();
                    String idCardETime = driver.getIdCardETime();
                    driverStatus = driver.getIdentityStatus();
                    List<Image> list = driver.getImage();
                    // Type codes of photos to mark with a red error icon; each known code shows
                    // its icon and other codes are ignored. This loop only makes icons visible;
                    // uploadCropPhoto hides one again when a new photo of that card is taken.
                    List<Integer> errArray = driver.getImageArray();
                    if (errArray != null) {
                        for (Integer arr : errArray) {
                            if (arr == 41) {//身份证正面
                                if (iv_err_identify_back != null)
                                    iv_err_identify_back.setVisibility(View.VISIBLE);
                            }
                            if (arr == 42) {//身份证反面
                                if (iv_err_identify_back_back != null)
                                    iv_err_identify_back_back.setVisibility(View.VISIBLE);
                            }
                            if (arr == 51) {//驾驶证
                                if (iv_err_driver_back != null)
                                    iv_err_driver_back.setVisibility(View.VISIBLE);
                            }
                            if (arr == 72) {//从业资格证
                                if (iv_err_certification_back != null)
                                    iv_err_certification_back.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Face photos of type 112 are gathered here and passed to imageFaceCallBack;
                    // an empty list is still delivered when list is null or holds no face photo.
                    List<Image> appreveImages = new ArrayList<>();
                    //41-身份证正面,42-身份证反面,51-驾驶证,72-从业资格证,112-人脸照片
                    if (list != null) {
                        for (Image image : list) {
                            if (image != null) {
                                int type = image.getType();
                                String imagePath = image.getImagePath();
                                int id = image.getId();
                                // A photo counts only when its path is non-empty. A later entry of
                                // the same type overwrites an earlier one, so the last non-empty
                                // entry per type sets the address, the ID and the shown picture.
                                if (41 == type && !TextUtils.isEmpty(imagePath)) {
                                    idImgUrl = imagePath;
                                    idPhotoId = String.valueOf(id);
                                    if (iv_identify_back != null) {
                                        iv_identify_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_identify_back);
                                    }
                                    if (tv_identify_back != null) {
                                        tv_identify_back.setVisibility(View.GONE);
                                    }
                                }
                                if (42 == type && !TextUtils.isEmpty(imagePath)) {
                                    idBackImgUrl = imagePath;
                                    idBackPhotoId = String.valueOf(id);
                                    if (iv_identify_back_back != null) {
                                        iv_identify_back_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_identify_back_back);
                                    }
                                    if (tv_identify_back_back != null) {
                                        tv_identify_back_back.setVisibility(View.GONE);
                                    }
                                }
                                if (51 == type && !TextUtils.isEmpty(imagePath)) {
                                    driverImgUrl = imagePath;
                                    driverPhotoId = String.valueOf(id);
                                    if (iv_driver_back != null) {
                                        iv_driver_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_driver_back);
                                    }
                                    if (tv_driver_back != null) {
                                        tv_driver_back.setVisibility(View.GONE);
                                    }
                                }
                                if (72 == type && !TextUtils.isEmpty(imagePath)) {
                                    workImgUrl = imagePath;
                                    workPhotoId = String.valueOf(id);
                                    if (iv_certification_back != null) {
                                        iv_certification_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_certification_back);
                                    }
                                    if (tv_certification_back != null) {
                                        tv_certification_back.setVisibility(View.GONE);
                                    }
                                }
                                // Face entries are copied into new Image objects keeping type,
                                // path and ID, even when the path is empty, and are added only
                                // when the list does not already contain an equal entry.
                                if (112 == type) {
                                    Image approvedImage = new Image();
                                    approvedImage.setType(112);
                                    approvedImage.setImagePath(imagePath);
                                    approvedImage.setId(id);
                                    if (!appreveImages.contains(approvedImage)) {
                                        appreveImages.add(approvedImage);
                                    }
                                }
                            }
                        }
                    }
                    if (imageFaceCallBack != null) {
                        imageFaceCallBack.onImageFaceRequst(appreveImages);
                    }

                    // The fields are overwritten from the bean on every call, replacing whatever
                    // the user typed; a null value from the bean is passed to setText as it is.
                    if (edt_name != null)
                        edt_name.setText(driverName);
                    if (edt_identify != null)
                        edt_identify.setText(idCard);
                    if (edt_identify_time_end != null)
                        edt_identify_time_end.setText(idCardETime);
                    // Status 1 or 2 clears focus and disables both fields so they cannot be
                    // edited. Other statuses leave the fields as they were; nothing here enables
                    // them again.
                    if (driverStatus == 1 || driverStatus == 2) {
                        if (edt_name != null) {
                            edt_name.clearFocus();
                            edt_name.setClickable(false);
                            edt_name.setEnabled(false);
                        }
                        if (edt_identify != null) {
                            edt_identify.clearFocus();
                            edt_identify.setClickable(false);
                            edt_identify.setEnabled(false);
                        }
                    }
                    // Nickname and phone come from the values stored by setNickName and
                    // setPhoneNumber, not from the bean, so those setters must run first.
                    if (edt_nickname != null)
                        edt_nickname.setText(nickName);
                    if (tv_phone_number != null)
                        tv_phone_number.setText(phoneNumber);
                }
            }
        }
    }

    /**
     * Manager counterpart of setAuthenticateDriver; the bean is stored and drawn at once.
     */
    public void setAuthenticateManager(GetAuthenticateManager authenticateManager) {
        this.authenticateManager = authenticateManager;
        refreshManager();
    }

    /**
     * 刷新管理员
     */
    private void refreshManager() {
        // Only the ID front and back and face photos are handled for a manager, and only code 41
        // can raise an error icon.
        if (authenticateManager != null) {
            GetAuthenticateManager.Da da = authenticateManager.getDa();
            if (da != null) {
                GetAuthenticateManager.User user = da.getUser();
                if (user != null) {
                    String idCard = user.getIdCard();
                    String username = user.getUserName();
                    String idCardETime = user.getIdCardETime();
                    managerStatus = user.getIdentityStatus();
                    List<Image> list = user.getImage();
                    List<Integer> errArray = user.getImageArray();
                    if (errArray != null) {
                        for (Integer arr : errArray) {
                            if (arr == 41) {//身份证正面
                                if (iv_err_identify_back != null)
                                    iv_err_identify_back.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Unlike refreshDriver, the face callback runs only when the image list is
                    // non-null; a null list delivers nothing.
                    if (list != null) {
                        List<Image> appreveImages = new ArrayList<>();
                        //41-身份证正面,42-身份证反面,112-人脸照片
                        for (Image image : list) {
                            if (image != null) {
                                int type = image.getType();
                                String imagePath = image.getImagePath();
                                int id = image.getId();
                                if (41 == type && !TextUtils.isEmpty(imagePath)) {
                                    idImgUrl = imagePath;
                                    idPhotoId = String.valueOf(id);
                                    if (iv_identify_back != null) {
                                        iv_identify_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_identify_back);
                                    }
                                    if (tv_identify_back != null) {
                                        tv_identify_back.setVisibility(View.GONE);
                                    }
                                }
                                if (42 == type && !TextUtils.isEmpty(imagePath)) {
                                    idBackImgUrl = imagePath;
                                    idBackPhotoId = String.valueOf(id);
                                    if (iv_identify_back_back != null) {
                                        iv_identify_back_back.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity()).load(imagePath).into(iv_identify_back_back);
                                    }
                                    if (tv_identify_back_back != null) {
                                        tv_identify_back_back.setVisibility(View.GONE);
                                    }
                                }
                                if (112 == type) {
                                    Image approvedImage = new Image();
                                    approvedImage.setType(112);
                                    approvedImage.setImagePath(imagePath);
                                    approvedImage.setId(id);
                                    if (!appreveImages.contains(approvedImage)) {
                                        appreveImages.add(approvedImage);
                                    }
                                }
                            }
                        }
                        if (imageFaceCallBack != null) {
                            imageFaceCallBack.onImageFaceRequst(appreveImages);
                        }
                    }

                    if (edt_name != null)
                        edt_name.setText(username);
                    if (edt_identify != null)
                        edt_identify.setText(idCard);
                    if (edt_identify_time_end != null)
                        edt_identify_time_end.setText(idCardETime);
                    // Status 1 or 2 only turns off clicking for name and ID number; unlike
                    // refreshDriver the fields stay enabled and keep their focus.
                    if (managerStatus == 1 || managerStatus == 2) {
                        if (edt_name != null) {
                            edt_name.setClickable(false);
                        }
                        if (edt_identify != null) {
                            edt_identify.setClickable(false);
                        }
                    }
                    if (edt_nickname != null)
                        edt_nickname.setText(nickName);
                    if (tv_phone_number != null)
                        tv_phone_number.setText(phoneNumber);
                }
            }
        }
    }

    //获取 身份证号
    public String getIdentifyNum() {
        // Each text getter reads the live view when it exists and caches that text in a field.
        // Without a view it returns the cached value, which is null if the view was never read.
        if (edt_identify != null) {
            identifyNum = edt_identify.getText().toString();
        }
        return identifyNum;
    }

    //获取 身份证开始时间
    public String getIdentifyBackStart() {
        if (edt_identify_time_start != null) {
            identifyStart = edt_identify_time_start.getText().toString();
        }
        return identifyStart;
    }


    //获取 身份证结束时间
    public String getIdentifyBackEnd() {
        if (edt_identify_time_end != null) {
            identifyEnd = edt_identify_time_end.getText().toString();
        }
        return identifyEnd;
    }


    //获取 姓名
    public String getName() {
        if (edt_name != null) {
            name = edt_name.getText().toString();
        }
        return name;
    }

    /**
     * Without a view this returns whatever setNickName stored, because the same field backs both;
     * getPhoneNumber works the same way with setPhoneNumber.
     */
    public String getNickName() {
        if (edt_nickname != null) {
            nickName = edt_nickname.getText().toString();
        }
        return nickName;
    }

    public String getPhoneNumber() {
        if (tv_phone_number != null) {
            phoneNumber = tv_phone_number.getText().toString();
        }
        return phoneNumber;
    }

    //获取身份证正面照片路径
    public String getIdImgUrl() {
        return idImgUrl;
    }

    //获取身份证反面照片路径
    public String getIdBackImgUrl() {
        return idBackImgUrl;
    }

    //获取身份证正面照片的ID
    public String getIdPhotoId() {
        return idPhotoId;
    }

    //获取身份证反面照片的ID
    public String getIdBackPhotoId() {
        return idBackPhotoId;
    }

    //获取驾驶证正面照片路径
    public String getDriverImgUrl() {
        return driverImgUrl;
    }

    //获取驾驶证正面照片的ID
    public String getDriverPhotoId() {
        return driverPhotoId;
    }

    //获取从业证正面照片路径
    public String getWorkImgUrl() {
        return workImgUrl;
    }

    //获取从业证正面照片的ID
    public String getWorkPhotoId() {
        return workPhotoId;
    }

    /**
     * Must be called before onCreateView: initView reads type once to hide the driver-only rows,
     * and a later change does not alter the layout.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Visibility changes only when the view already exists; initView does not read isEdit, so a
     * call made before onCreateView changes nothing on screen.
     */
    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
        if (ll_edit != null)
            ll_edit.setVisibility(isEdit == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stored; refreshDriver or refreshManager copies it into edt_nickname, so call this
     * before the bean setters.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The loading dialog must exist before any upload starts, initView wires the views that
        // the refresh methods and getters use, and the permission prompt comes last.
        view = inflater.inflate(R.layout.fragment_driver_info, container, false);
        requestLoadingDialog = LoadingDialogUtil.createLoadingDialog(getContext(), "识别中", false);
        initView();
        initPermission();
        return view;
    }

    private void initView() {
        tv_identify_name = view.findViewById(R.id.tv_identify_name);
        tv_identify_back_back = view.findViewById(R.id.tv_identify_back_back);
        tv_identify_name_back = view.findViewById(R.id.tv_identify_name_back);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        tv_name = view.findViewById(R.id.tv_name);
        tv_identify = view.findViewById(R.id.tv_identify);
        tv_identify_time = view.findViewById(R.id.tv_identify_time);
        tv_identify_back = view.findViewById(R.id.tv_identify_back);
        tv_driver_back = view.findViewById(R.id.tv_driver_back);
        tv_certification_back = view.findViewById(R.id.tv_certification_back);
        iv_identify_back = view.findViewById(R.id.iv_identify_back);
        iv_identify_back_back = view.findViewById(R.id.iv_identify_back_back);
        iv_err_identify_back = view.findViewById(R.id.iv_err_identify_back);
        iv_err_identify_back_back = view.findViewById(R.id.iv_err_identify_back_back);
        iv_driver_back = view.findViewById(R.id.iv_driver_back);
        iv_err_driver_back = view.findViewById(R.id.iv_err_driver_back);
        iv_certification_back = view.findViewById(R.id.iv_certification_back);
        iv_err_certification_back = view.findViewById(R.id.iv_err_certification_back);
        rl_take_identify_card = view.findViewById(R.id.rl_take_identify_card);
        rl_take_identify_card_back = view.findViewById(R.id.rl_take_identify_card_back);
        rl_take_driver_card = view.findViewById(R.id.rl_take_driver_card);
        rl_take_certification_card = view.findViewById(R.id.rl_take_certification_card);
        ll_edit = view.findViewById(R.id.ll_edit);
        rl_nickname = view.findViewById(R.id.rl_nickname);
        rl_phone_number = view.findViewById(R.id.rl_phone_number);
        edt_name = view.findViewById(R.id.edt_name);
        edt_nickname = view.findViewById(R.id.edt_nickname);
        tv_phone_number = view.findViewById(R.id.tv_phone_number);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        tv_phone_number_tip = view.findViewById(R.id.tv_phone_number_tip);
        edt_identify = view.findViewById(R.id.edt_identify);
        // Limits keyboard input for the ID number to the digits and x or X.
        edt_identify.setKeyListener(DigitsKeyListener.getInstance("1234567890xX"));//设置输入字符串的识别
        edt_identify_time_start = view.findViewById(R.id.edt_identify_time_start);
        edt_identify_time_end = view.findViewById(R.id.edt_identify_time_end);
        // A manager provides only the ID card sides, so the licence and certificate rows are
        // hidden; type must already be set at this point.
        if (type == 2) {//管理员
            rl_take_driver_card.setVisibility(View.GONE);
            rl_take_certification_card.setVisibility(View.GONE);
        }
        // Each label is HTML with a black title and a red suffix marking the field required,
        // rendered by Html.fromHtml.
        String nick_name = "<font color='#000000'>昵称</font><font color='#FF0000'>(必传)</font>";
        String phone_name = "<font color='#000000'>电话</font><font color='#FF0000'>(必传)</font>";
        String identify_name = "<font color='#000000'>身份证正面</font><font color='#FF0000'>(必传)</font>";
        String identify_name_back = "<font color='#000000'>身份证反面</font><font color='#FF0000'>(必传)</font>";
        String driver_name = "<font color='#000000'>驾驶证</font><font color='#FF0000'>(必传)</font>";
        String name = "<font color='#000000'>姓名</font><font color='#FF0000'>(必传)</font><font color='#000000'>:</font>";
        String identify = "<font color='#000000'>身份证号</font><font color='#FF0000'>(必传)</font><font color='#000000'>:</font>";
        String identifyTime = "<font color='#000000'>身份证有效期</font><font color='#FF0000'>(必传)</font><font color='#000000'>:</font>";
        // When DateUtil.atTheRightTime("") returns false the required suffix is removed from the
        // three photo labels only; nickname, phone, name, ID number and validity labels keep it in
        // both cases.
        if(!DateUtil.atTheRightTime("")){
            tv_identify_name.setText(Html.fromHtml(identify_name.replace("(必传)","")));
            tv_identify_name_back.setText(Html.fromHtml(identify_name_back.replace("(必传)","")));
            tv_driver_name.setText(Html.fromHtml(driver_name.replace("(必传)","")));
        }else{
            tv_identify_name.setText(Html.fromHtml(identify_name));
            tv_identify_name_back.setText(Html.fromHtml(identify_name_back));
            tv_driver_name.setText(Html.fromHtml(driver_name));
        }
        tv_nickname.setText(Html.fromHtml(nick_name));
        tv_phone_number_tip.setText(Html.fromHtml(phone_name));
        tv_name.setText(Html.fromHtml(name));

        tv_identify.setText(Html.fromHtml(identify));
        tv_identify_time.setText(Html.fromHtml(identifyTime));

        // The photo rows and both date fields share onClick; the method reference and this lead to
        // the same listener.
        rl_take_identify_card.setOnClickListener(this);
        rl_take_identify_card_back.setOnClickListener(this);
        rl_take_driver_card.setOnClickListener(this);
        rl_take_certification_card.setOnClickListener(this);
        edt_identify_time_start.setOnClickListener(this::onClick);
        edt_identify_time_end.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_take_identify_card:
                // Each photo row records its cardType before the dialog opens, because the later
                // camera, album or crop result carries no card identity of its own.
                cardType = 0;
                showTakePictureDialog();
                break;
            case R.id.rl_take_identify_card_back:
                cardType = 9;
                showTakePictureDialog();
                break;
            case R.id.rl_take_driver_card:
                cardType = 1;
                showTakePictureDialog();
                break;
            case R.id.rl_take_certification_card:
                cardType = 2;
                showTakePictureDialog();
                break;
            // The start date picker always opens at its default position; only the end date
            // preloads the text already shown.
            case R.id.edt_identify_time_start:
                showDateDialog(0, null);
                break;
            case R.id.edt_identify_time_end:
                // Splits the shown end date at dashes into numbers for the picker, dropping empty
                // parts, so a month part "05" becomes 5. An empty field gives no parts, and the
                // picker then receives null and opens at its default.
                String endTime = getIdentifyBackEnd();
                String[] endtimes = endTime.split("-");
                List<Integer> date = new ArrayList<>();
                for (String str : endtimes) {
                    if (!StringUtils.isNull(str)) {
                        date.add(Integer.valueOf(str));
                    }
                }
                showDateDialog(1, StringUtils.isNull(endTime) ? null : date);
                break;
        }
    }

    /**
     * flag 0 writes the choice into the start field and any other value into the end field; date,
     * when given, must hold year, month and day in that order.
     */
    private void showDateDialog(final int flag, List<Integer> date) {
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(getActivity());
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                try {
                    if (flag == 0) {
                        // Month and day are zero-padded to two digits, so month 5 and day 9 are
                        // written as "05" and "09", the dash form that onClick splits back into
                        // numbers.
                        edt_identify_time_start.setText(date[0] + "-" + (date[1] < 10 ? ("0" + date[1]) : date[1]) + "-" + (date[2] < 10 ? ("0" + date[2]) : date[2]));
                    } else {
                        edt_identify_time_end.setText(date[0] + "-" + (date[1] < 10 ? ("0" + date[1]) : date[1]) + "-" + (date[2] < 10 ? ("0" + date[2]) : date[2]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                dateDialog.dismiss();
            }
        });
        // Both branches set the picker the same way: the current year minus one as the selected
        // year, the second element of today's parsed date as the maximum month, and a day column.
        if (flag == 0) {
            builder.setSelectYear(fule.com.mydatapicker.DateUtil.getYear() - 1);
            builder.setMaxMonth(fule.com.mydatapicker.DateUtil.getDateForString(fule.com.mydatapicker.DateUtil.getToday()).get(1));
            builder.setShowDay(true);
        } else {
            builder.setSelectYear(fule.com.mydatapicker.DateUtil.getYear() - 1);
            builder.setMaxMonth(fule.com.mydatapicker.DateUtil.getDateForString(fule.com.mydatapicker.DateUtil.getToday()).get(1));
            builder.setShowDay(true);
        }
        if (date != null) {
            // A preset date is passed with year, month and day each reduced by one, matching the
            // minus one used for the default year above; numbers 2030, 5 and 9 are passed as 2029,
            // 4 and 8.
            builder.setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        }
        // The new dialog replaces dateDialog, so the cancel callback dismisses this one and not an
        // older picker.
        dateDialog = builder.create();
        dateDialog.show();
    }

    //拍照上传
    private void showTakePictureDialog() {
        // Without all three permissions the request prompt shows instead and the tap is dropped;
        // the user has to tap the row again after granting.
        if (requestPermissions()) {
            // The dialog is built once and reused; its type and listener are set again on each
            // show so it reflects the current cardType.
            if (cardChoiceDialog == null) {
                cardChoiceDialog = new IDCardChoiceDialog(getActivity());
            }
            cardChoiceDialog.setCanceledOnTouchOutside(false);
            cardChoiceDialog.setType(cardType);
            cardChoiceDialog.setChoicePlaceOnClick(this);
            cardChoiceDialog.create();
            cardChoiceDialog.show();
        }
    }

    /**
     * Returns true only when every permission in pers is already granted; otherwise starts a
     * request under REQUEST_PERMISSIONS and returns false.
     */
    private boolean requestPermissions() {
        if (!EasyPermissions.hasPermissions(getActivity(), pers)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, pers);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // When a permission is permanently denied the system will not ask again, so an alert
            // offers the settings screen; otherwise a toast is enough, because the next tap on a
            // photo row asks again.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(pers))) {
                // The alert is created once and reused; its cancel setting and both listeners are
                // applied again on every denial.
                if (dialog1 == null) {
                    dialog1 = new CommonAlertDialog(getActivity(), "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog1.setCancleAble(false);
                dialog1.show();
                dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(getActivity());
                        util.toPermession();
                    }
                });
                dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both camera routes from takePhoto arrive here with the file at mTempPhotoPath. A file
        // over 1 MiB (1,048,576 bytes) goes to the crop screen first; a smaller one is uploaded as
        // taken, so a 1.5 MB photo is cropped and a 600 KB one goes straight to uploadCropPhoto.
        if (requestCode == TAKE_DRIVER_PHOTO && resultCode == RESULT_OK) {
            try {
                File file = new File(mTempPhotoPath);
                Log.e("PhotoDebug", "TAKE_MANAGER_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    ToastUtils.show("图片过大，请先进行裁剪!");
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", mTempPhotoPath).putExtra("isShowCompress", isShowCompress), CROP_PHOTO_REQUSET);
                } else {
                    uploadCropPhoto(mTempPhotoPath);
                }
            } catch (Exception e) {
                // Any failure here, such as a null mTempPhotoPath making new File throw, ends in a
                // toast asking the user to pick the image again.
                e.printStackTrace();
                ToastUtils.show("请重新选择图片");
            }
        } else if (requestCode == OPEN_DRIVER_ALBUM && resultCode == RESULT_OK) {
            try {
                // The picked content URI is resolved to a file path through the MediaStore DATA
                // column, and that file then follows the same 1 MiB rule as a camera photo.
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String path = cursor.getString(columnIndex);
                cursor.close();
                File file = new File(path);
                Log.e("PhotoDebug", "TAKE_MANAGER_PHOTO lenght:" + HdcUtil.getFileLenght(file));
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    ToastUtils.show("图片过大，请先进行裁剪!");
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", path).putExtra("isShowCompress", isShowCompress), CROP_PHOTO_REQUSET);
                } else {
                    uploadCropPhoto(path);
                }
            } catch (Exception e) {
                // Album failures, such as an empty cursor or a null path, are only printed; no
                // toast is shown and nothing is uploaded.
                e.printStackTrace();
            }
        } else if (requestCode == CROP_PHOTO_REQUSET && resultCode == RESULT_OK) {
            // The crop screen returns its output path as head_path. A result still over 1 MiB is
            // compressed with Luban, whose success callback uploads it; a smaller one is uploaded
            // at once.
            if (data != null) {
                String path = data.getStringExtra("head_path");
                File file = new File(path);
                Log.e("PhotoDebug", "CROP_PHOTO_REQUSET lenght:" + HdcUtil.getFileLenght(file));
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    compressWithLuban(file);
                } else {
                    uploadCropPhoto(path);
                }
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // For a result under REQUEST_CODE_CAMERA the image is read from the SDK's save file,
            // recognised as the front or back side when the content type names one, and then
            // uploaded under the same 1 MiB rule.
            if (data != null) {
                String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
                String filePath = FileUtil.getSaveFile(PubParamsApplication.getContext()).getAbsolutePath();
                if (!TextUtils.isEmpty(contentType)) {
                    if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, filePath);
                    } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                        recIDCard(IDCardParams.ID_CARD_SIDE_BACK, filePath);
                    }
                }
                File file = new File(filePath);
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    compressWithLuban(file);
                } else {
                    uploadCropPhoto(filePath);
                }
            }
        }
    }

    /**
     * Turns a local image path into an upload. When DateUtil.atTheRightTime("") is false every
     * photo is sent as type 41, whatever cardType is. Otherwise cardType picks the type (0 to 41,
     * 9 to 42, 1 to 51, 2 to 72); the placeholder text is hidden, the picture view shown and the
     * error icon cleared before sending, and the two ID sides also start recognizing, which
     * returns at once unless the scan flag is on.
     */
    private void uploadCropPhoto(String path) {
        if(!DateUtil.atTheRightTime("")){
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(path);
            bean.setPhotoType(41);
            uploadPic(bean);
        }else {
            if (cardType == 0) {//身份证照片
                tv_identify_back.setVisibility(View.GONE);
                iv_identify_back.setVisibility(View.VISIBLE);
                iv_err_identify_back.setVisibility(View.GONE);
                recIDCard(IDCardParams.ID_CARD_SIDE_FRONT, path);
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(41);
                uploadPic(bean);
            } else if (cardType == 1) {//驾驶证
                tv_driver_back.setVisibility(View.GONE);
                iv_driver_back.setVisibility(View.VISIBLE);
                iv_err_driver_back.setVisibility(View.GONE);
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(51);
                uploadPic(bean);
            } else if (cardType == 2) {//从业证
                tv_certification_back.setVisibility(View.GONE);
                iv_certification_back.setVisibility(View.VISIBLE);
                iv_err_certification_back.setVisibility(View.GONE);
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(72);
                uploadPic(bean);
            } else if (cardType == 9) {//身份证背面
                tv_identify_back_back.setVisibility(View.GONE);
                iv_identify_back_back.setVisibility(View.VISIBLE);
                iv_err_identify_back_back.setVisibility(View.GONE);
                recIDCard(IDCardParams.ID_CARD_SIDE_BACK, path);
                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(42);
                uploadPic(bean);
            }

        }

    }


    private void initPermission() {
        // Asks when the view is created so the permissions can be granted before the first photo
        // tap; the answer arrives through the same callbacks as requestPermissions.
        if (!EasyPermissions.hasPermissions(Objects.requireNonNull(getContext()), pers)) {
            EasyPermissions.requestPermissions(this, "需要以下权限", REQUEST_PERMISSIONS, pers);
        }
    }


    /**
     * The choice dialog calls back here without card data, so the cardType set in onClick decides
     * the camera and the upload type.
     */
    @Override
    public void onIDCardChoiceCamera() {
        takePhoto();
    }

    @Override
    public void onIDCardChoicePhoto() {
        openSysAlbum();
    }

    private void takePhoto() {
        // Licence and certificate photos use the system camera and need external storage; without
        // it nothing starts and no message is shown. The ID sides use the OCR library's camera
        // screen with a front or back frame.
        if (cardType == 2 || cardType == 1) {
            if (HdcUtil.hasSdcard()) {
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String imgName = "";
                if (cardType == 1) {//驾驶证
                    // Each file name is the current time in milliseconds plus a suffix, so every
                    // shot gets a new file in filePath.
                    imgName = System.currentTimeMillis() + "certification.jpg";
                } else if (cardType == 2) {//从业证
                    imgName = System.currentTimeMillis() + "driver.jpg";
                }
                File pictureFile = new File(filePath, imgName);
                mTempPhotoPath = pictureFile.getAbsolutePath();
                Intent intent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    imageUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), ProviderUtil.getFileProviderName(Objects.requireNonNull(getContext())), pictureFile);
                } else {
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    imageUri = Uri.fromFile(pictureFile);
                }
                // EXTRA_OUTPUT makes the camera write the full-size image to that URI, which is
                // the file at mTempPhotoPath checked on return.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, TAKE_DRIVER_PHOTO);
            }
        } else {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            String imgName = "";
            if(cardType == 0){//身份证正面
                imgName = System.currentTimeMillis() + "identify.jpg";
            }else if(cardType == 9){//身份证背面
                imgName = System.currentTimeMillis() + "certification_back.jpg";
            }
            File pictureFile = new File(filePath, imgName);
            mTempPhotoPath = pictureFile.getAbsolutePath();
            // CameraActivity writes to KEY_OUTPUT_FILE_PATH; the content type selects the back
            // frame for cardType 9 and the front frame otherwise, and the result comes back under
            // TAKE_DRIVER_PHOTO.
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, mTempPhotoPath);
            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, cardType == 9 ? CameraActivity.CONTENT_TYPE_ID_CARD_BACK : CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
            startActivityForResult(intent, TAKE_DRIVER_PHOTO);
        }
    }

    private void openSysAlbum() {
        // ACTION_PICK on the external images store lets the user pick one gallery image; the
        // result comes back under OPEN_DRIVER_ALBUM as a content URI.
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, OPEN_DRIVER_ALBUM);
    }


    /**
     * 上传图片
     *
     * @param bean
     */
    private void uploadPic(final UploadPhotoBean bean) {
        // With no network the upload stops at once: a NET_STATE_CHANGED event goes to EventBus's
        // default bus and an error toast is shown, before the loading dialog appears.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // A null bean or photo path is refused with a toast asking for another image; neither
        // early exit shows the loading dialog.
        if (bean == null || bean.getPhotoPath() == null) {
            ToastUtils.show("图片有误,请重新选择一张图!");
            return;
        }
        if (requestLoadingDialog != null) {
            requestLoadingDialog.show();
        }
        // The request is built and sent on a new thread; Looper.prepare gives that thread a
        // message queue and Looper.loop then runs it, which keeps the thread blocked after send
        // returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                RequestParams photoParams = new RequestParams();
                // userID and userType are always sent as "0"; vc is the app's version code and
                // photoType is the card code chosen in uploadCropPhoto.
                photoParams.addBodyParameter("userID", "0");
                photoParams.addBodyParameter("userType", "0");
                photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
                photoParams.addBodyParameter("photoType", String.valueOf(bean.photoType));
                File file = new File(bean.photoPath);
                photoParams.addBodyParameter("file", file);
                // POST through the xUtils client from FinalHttpUtil with the file as a body part;
                // the outcome arrives in onSuccess or onFailure below.
                HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
                http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, photoParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // A fragment left before the upload answered has no activity to load the
                        // picture with any more; the answer is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        if (responseInfo != null) {
                            // Only status 200 with a body that parses as a JSON object is
                            // accepted; imgurl and photoID are read from it and may be null.
                            if (responseInfo.statusCode == 200 && JSONObject.isValidObject(responseInfo.result)) {
                                JSONObject object = JSONObject.parseObject(responseInfo.result);
                                String imgUrl = object.getString("imgurl");
                                String photoId = object.getString("photoID");
                                // Query text from the first "?" on is cut off before the address
                                // is stored, so "a.jpg?v=2" becomes "a.jpg".
                                if (imgUrl != null && imgUrl.contains("?")) {
                                    imgUrl = imgUrl.substring(0, imgUrl.indexOf("?"));
                                }
                                // ImagePath and pkname are the query of the server ID card lookup
                                // below; they are built for every answer but used only when that
                                // lookup runs.
                                AjaxParams params = new AjaxParams();
                                params.put("ImagePath", imgUrl);
                                params.put("pkname", "com.calvomex.gps");
                                // When DateUtil.atTheRightTime("") is false, one upload fills all
                                // four card slots with the same address and ID and loads it into
                                // all four picture views; an empty address changes nothing here.
                                if(!DateUtil.atTheRightTime("")){
                                    if (!TextUtils.isEmpty(imgUrl)){
                                        //身份证正面
                                        idImgUrl = imgUrl;
                                        idPhotoId = photoId;
                                        Glide.with(getActivity()).load(idImgUrl).into(iv_identify_back);
                                        //身份证反面
                                        idBackImgUrl = imgUrl;
                                        idBackPhotoId = photoId;
                                        Glide.with(getActivity()).load(idBackImgUrl).into(iv_identify_back_back);
                                        //驾驶证
                                        driverImgUrl = imgUrl;
                                        driverPhotoId = photoId;
                                        Glide.with(getActivity()).load(driverImgUrl).into(iv_driver_back);
                                        //从业资格证
                                        workImgUrl = imgUrl;
                                        workPhotoId = photoId;
                                        Glide.with(getActivity()).load(workImgUrl).into(iv_certification_back);
                                    }
                                }else {
                                    // Otherwise the photoType stored in the bean chooses the
                                    // single slot this answer fills. An empty address restores
                                    // that card's placeholder, hides its picture and error icon,
                                    // and shows the server's message, or a format hint when the
                                    // message is empty.
                                    if (bean.getPhotoType() == 41) {//身份证正面
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            idImgUrl = imgUrl;
                                            idPhotoId = photoId;
                                            try {
                                                Glide.with(getActivity()).load(idImgUrl).into(iv_identify_back);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //自动获取身份信息
                                            if (!HdcUtilss.INSTANCE.getBdAIScanEnable()) {
                                                // The server lookup runs only with the OCR scan flag
                                                // off, while recIDCard works only with it on, so at
                                                // most one of the two fills name and ID number for a
                                                // front photo.
                                                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                                                fh.get(FinalHttpUtil.GetIdCard, params, new AjaxCallBack<String>() {
                                                    @Override
                                                    public void onSuccess(String t) {
                                                        JSONObject object = JSONObject.parseObject(t);
                                                        // A field s equal to "1" marks success, and the
                                                        // parsed GetIdCard is posted to the handler to fill
                                                        // the form. Any other s is passed to onFailure with
                                                        // the server's m text.
                                                        if ("1".equals(object.getString("s"))) {
                                                            GetIdCard getIdCard = FastJsonUtil.parseObject(t, GetIdCard.class);
                                                            if (handler != null) {
                                                                android.os.Message msg = new android.os.Message();
                                                                msg.what = REFRESH_ID_CARD_INFO;
                                                                msg.obj = getIdCard;
                                                                handler.sendMessage(msg);
                                                            }
                                                        } else {
                                                            onFailure(new Exception("network break exception"), object.getString("m"));
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t, String strMsg) {
                                                        if (handler != null) {
                                                            android.os.Message msg = new android.os.Message();
                                                            msg.what = UPLOAD_PHOTO_ERR;
                                                            // The server's text is shown when present, otherwise
                                                            // the exception's own text.
                                                            msg.obj = TextUtils.isEmpty(strMsg) ? t.toString() : strMsg;
                                                            handler.sendMessage(msg);
                                                        }
                                                    }
                                                });
                                            }
                                        } else {
                                            tv_identify_back.setVisibility(View.VISIBLE);
                                            iv_identify_back.setVisibility(View.INVISIBLE);
                                            iv_err_identify_back.setVisibility(View.GONE);
                                            String s = (TextUtils.isEmpty(object.getString("message"))) ? "图片上传失败，请检查图片格式" : object.getString("message");
                                            ToastUtils.show(s);
                                        }
                                    } else if (bean.getPhotoType() == 42) {//身份证背面
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            idBackImgUrl = imgUrl;
                                            idBackPhotoId = photoId;
                                            Glide.with(getActivity()).load(idBackImgUrl).into(iv_identify_back_back);
                                        } else {
                                            tv_identify_back_back.setVisibility(View.VISIBLE);
                                            iv_identify_back_back.setVisibility(View.INVISIBLE);
                                            iv_err_identify_back_back.setVisibility(View.GONE);
                                            String s = (TextUtils.isEmpty(object.getString("message"))) ? "图片上传失败，请检查图片格式" : object.getString("message");
                                            ToastUtils.show(s);
                                        }
                                    } else if (bean.getPhotoType() == 51) {//驾驶证
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            driverImgUrl = imgUrl;
                                            driverPhotoId = photoId;
                                            Glide.with(getActivity()).load(driverImgUrl).into(iv_driver_back);
                                        } else {
                                            tv_driver_back.setVisibility(View.VISIBLE);
                                            iv_driver_back.setVisibility(View.INVISIBLE);
                                            iv_err_driver_back.setVisibility(View.GONE);
                                            String s = (TextUtils.isEmpty(object.getString("message"))) ? "图片上传失败，请检查图片格式" : object.getString("message");
                                            ToastUtils.show(s);
                                        }
                                    } else if (bean.getPhotoType() == 72) {//从业资格证
                                        if (!TextUtils.isEmpty(imgUrl)) {
                                            workImgUrl = imgUrl;
                                            workPhotoId = photoId;
                                            Glide.with(getActivity()).load(workImgUrl).into(iv_certification_back);
                                        } else {
                                            tv_certification_back.setVisibility(View.VISIBLE);
                                            iv_certification_back.setVisibility(View.INVISIBLE);
                                            iv_err_certification_back.setVisibility(View.GONE);
                                            String s = (TextUtils.isEmpty(object.getString("message"))) ? "图片上传失败，请检查图片格式" : object.getString("message");
                                            ToastUtils.show(s);
                                        }
                                    }
                                }
                                // The dialog is cancelled here, on the UI thread, for every 200
                                // JSON answer, even when the address was empty; the other outcomes
                                // cancel it through UPLOAD_PHOTO_ERR in the handler.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        if (requestLoadingDialog != null && requestLoadingDialog.isShowing()) {
                                            requestLoadingDialog.cancel();
                                        }
                                    });
                                }
                            } else {
                                // Any status other than 200, an answer that is no JSON object,
                                // or a null response, is routed to onFailure. There the dialog is
                                // cancelled and a retry message shown.
                                onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                            }
                        } else {
                            onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }

                    // Shared failure path for transport errors and the answers refused above; it
                    // only posts to the handler, so once onDestroy has set the handler to null
                    // nothing is shown.
                    @Override
                    public void onFailure(HttpException e, String s) {
                        if (handler != null) {
                            android.os.Message msg = new android.os.Message();
                            msg.what = UPLOAD_PHOTO_ERR;
                            msg.obj = TextUtils.isEmpty(s) ? e.toString() : s;
                            handler.sendMessage(msg);
                        }
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    /**
     * Set this before the bean setters, since refreshDriver and refreshManager deliver face photos
     * only to a callback already present.
     */
    public void setImageFaceCallBack(ImageFaceCallBack imageFaceCallBack) {
        this.imageFaceCallBack = imageFaceCallBack;
    }

    /**
     * Receives the type 112 face images, each a new copy holding type, path and ID; the list may
     * be empty.
     */
    public interface ImageFaceCallBack {
        void onImageFaceRequst(List<Image> images);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view; uploadPic and the handler check for null, so a later upload runs
        // without a dialog until onCreateView builds a new one.
        if (requestLoadingDialog != null) {
            requestLoadingDialog = null;
        }
    }

    /**
     * Called only for files over 1 MiB, so they pass the 1024 KB ignore threshold and are
     * compressed; the output goes to the folder from InfoHelper.getCamerPath().
     */
    private void compressWithLuban(File file) {
        String path = InfoHelper.getCamerPath();
        Luban.with(getContext())
                .load(file)//传人要压缩的图片
                .ignoreBy(1024)//忽略1M以下的图片
                .setTargetDir(path)//设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        //压缩成功后调用，返回压缩后的图片文件
                        Log.e("PhotoDebug", "DriverInfoFragment CompressWithLuban onSuccess file:" + file);
                        Log.e("PhotoDebug", "DriverInfoFragment CompressWithLuban onSuccess file getAbsolutePath:" + (file != null ? file.getAbsolutePath() : "null"));
                        Log.e("PhotoDebug", "DriverInfoFragment CompressWithLuban onSuccess file getName:" + (file != null ? file.getName() : "null"));
                        Log.e("PhotoDebug", "DriverInfoFragment CompressWithLuban onSuccess file length:" + (file != null ? file.length() : "0"));
                        // The compressed file goes to uploadCropPhoto, which still uses the
                        // cardType of the earlier tap; its size is not checked again.
                        if (file != null) {
                            uploadCropPhoto(file.getAbsolutePath());
                        }
                    }

                    // A failed compression is only logged; nothing is uploaded and the user sees
                    // no message.
                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        Log.e("PhotoDebug", "DriverInfoFragment CompressWithLuban onError Throwable:" + e);
                    }
                }).launch();
    }

    /**
     * Only when DateUtil.atTheRightTime("") returns false does this put one fixed image address
     * and the ID "0001" into all four photo slots; otherwise nothing changes. No view is updated,
     * only the values the getters return.
     */
    public void uploadDefaultImage() {
        String imgUrl = "http://bpic.588ku.com/element_origin_min_pic/19/04/10/37e4fc917a27adbc791e30095893a2d1.jpg";
        String photoId = "0001";
        if(!DateUtil.atTheRightTime("")&&!TextUtils.isEmpty(imgUrl)){
            //身份证正面
            idImgUrl = imgUrl;
            idPhotoId = photoId;
            //身份证反面
            idBackImgUrl = imgUrl;
            idBackPhotoId = photoId;
            //驾驶证
            driverImgUrl = imgUrl;
            driverPhotoId = photoId;
            //从业资格证
            workImgUrl = imgUrl;
            workPhotoId = photoId;
        }
    }

    // 识别身份证照片
    private void recIDCard(final String idCardSide, String filePath) {
        // Recognition runs only with the OCR scan flag on; with it off, the server lookup in
        // uploadPic is the one that fills the form.
        if(!HdcUtilss.INSTANCE.getBdAIScanEnable()){
            return;
        }
        IDCardParams param = new IDCardParams();
        // The local file is sent with the side chosen by the caller, and direction detection is on
        // so the SDK can read a photo taken at another rotation.
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。 不设置则默认值为20
        param.setImageQuality(20);
        // The SDK answers through OnResultListener; results are applied through runOnUiThread, and
        // both callbacks drop their work when the fragment has no activity.
        OCR.getInstance(getActivity()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(final IDCardResult result) {
                // A fragment left before the answer has no activity any more; the answer is dropped.
                if (result != null && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The side passed in decides what is written: the back only the expiry
                            // date, the front only name and ID number; the other fields of the
                            // result are ignored.
                            if (IDCardParams.ID_CARD_SIDE_BACK == idCardSide) {
                                if (result.getExpiryDate() != null && !StringUtils.isNull(result.getExpiryDate().toString())
                                        && result.getExpiryDate().toString().matches("\\d{8}")) {
                                    String endDate = result.getExpiryDate().toString();
                                    // The OCR expiry is filled in only as a compact yyyyMMdd date. For
                                    // example "20300509" becomes "2030-05-09". Other text (a card valid
                                    // long-term reads "长期") leaves the field to the date picker.
                                    edt_identify_time_end.setText(endDate.substring(0, 4) + "-" + endDate.substring(4, 6) + "-" + endDate.substring(6));
                                }

                            } else if (IDCardParams.ID_CARD_SIDE_FRONT == idCardSide) {
                                if (result.getName() != null) {
                                    // Recognised words overwrite whatever the user typed, and only
                                    // when the SDK returned them; a missing name or number leaves
                                    // that field as it was.
                                    edt_name.setText(result.getName() == null ? "" : result.getName().toString());
                                }
                                if (result.getIdNumber() != null) {
                                    edt_identify.setText(result.getIdNumber() == null ? "" : result.getIdNumber().toString());
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final OCRError error) {
                // Errors are only logged, so a failed recognition leaves the fields for the user
                // to fill by hand.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.printd("OcrDebug", error.getMessage());
                    }
                });
            }
        });
    }
}
