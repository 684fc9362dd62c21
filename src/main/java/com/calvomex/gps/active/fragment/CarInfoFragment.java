/*
 * Collects the vehicle details of a personal account (type 1) or the company details of a company
 * account (type 2), along with their document photos, and hands the results to the host through
 * public getters. Tapping a photo tile stores a slot number in cardType, checks camera and storage
 * permissions, then offers camera or album. onActivityResult sends files over 1 MiB to cropping
 * and, if still too large, to Luban compression before uploadCropPhoto maps the slot to a
 * photo-type code and uploadPic posts it on a worker thread. The returned image URL and id land in
 * per-slot fields; two codes also start a recognition request whose result reaches the main-thread
 * handler and fills text fields. setType must be called before the view is created, and
 * setAuthenticateDriver or setAuthenticateManager prefill the form from server data.
 */
package com.calvomex.gps.active.fragment;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;
import com.calvomex.gps.active.CarInfoTypeAndLengthActivity;
import com.calvomex.gps.active.DriverCarInfoTypeAndLengthActivity;
import com.calvomex.gps.bean.CityBean;
import com.calvomex.gps.bean.GetAuthenticateDriver;
import com.calvomex.gps.bean.GetAuthenticateManager;
import com.calvomex.gps.bean.GetCorpBusinessLicence;
import com.calvomex.gps.bean.GetVehicleLicense;
import com.calvomex.gps.bean.GetVehicleStructureList;
import com.calvomex.gps.bean.GetVehicleTypeList;
import com.calvomex.gps.bean.Image;
import com.calvomex.gps.bean.LongLinesList;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.bean.VehicleLengthList;
import com.calvomex.gps.bean.VehicleTypeList;
import com.calvomex.gps.dialog.IDCardChoiceDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.person.headphoto.ImageCropActivity;
import com.calvomex.gps.register.CommonLineActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import platnumkeyboard.PlateNumberInputActivity;

import pub.devrel.easypermissions.EasyPermissions;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Acts as its own click listener, as the choice dialog's callback (camera or album) and as the
 * EasyPermissions callback, so every user action and its result come back through methods of this
 * one fragment.
 */
public class CarInfoFragment extends Fragment implements View.OnClickListener, IDCardChoiceDialog.IDCardChoiceOnLick, EasyPermissions.PermissionCallbacks {

    /**
     * In company mode the edt_manager_* views are reused for other data: edt_manager_identify
     * holds the address, edt_manager_safe_load the credit code and edt_manager_volume the
     * road-transport number, as the company getters and the recognition handler show.
     */
    private EditText edt_manager_safe_load;
    /**
     * A TextView, not an EditText: the plate text is set only from the plate-input activity
     * result, a licence recognition result or refreshDriver.
     */
    private TextView edt_name;
    private EditText edt_safe_load;
    private EditText edt_volume;
    private TextView tv_identify;
    private TextView edt_identify;
    private EditText edt_manager_identify;
    private EditText edt_manager_volume;
    private TextView tv_manager_safe_load;
    private TextView tv_identify_name;
    private TextView tv_name;
    private TextView tv_manager_identify;
    private TextView tv_manager_volume;
    /**
     * Root of the inflated layout; initCarInfo and initCompanyInfo look up every child view on it,
     * so they must run after it is assigned in onCreateView.
     */
    private View view;
    /**
     * Output target for the camera intent; takePhoto sets it to a FileProvider content URI on
     * Android N and later and to a plain file URI below that.
     */
    private Uri imageUri;

    /**
     * Evaluates to 1004. The request codes must stay distinct because onActivityResult tells the
     * returning activities apart by request code alone.
     */
    private static final int OPEN_MANAGER_ALBUM = 1003 + 1;
    private static final int TAKE_MANAGER_PHOTO = 1003;
    private static final int CROP_PHOTO_REQUSET = 1018;
    /**
     * Shared by the up-front permission request in initPermission and the on-demand one in
     * requestPermissions, so the granted and denied callbacks treat both alike.
     */
    private static final int REQUEST_PERMISSIONS = 1000;
    /**
     * The next three codes are Handler message types. Background callbacks post them, and
     * onDestroy removes any still queued.
     */
    private static final int UPLOAD_PHOTO_ERR = 1017;
    private static final int REFRESH_VEHICLELICENSE = 1010;
    private static final int REFRESH_CROPBUSINESSLICENCE = 1011;
    private static final int TO_CHOOSE_CARNUM = 1005;
    private static final int TO_CHOOSE_CARTYPEANDLENGTH = 1006;
    private static final int TO_CHOOSE_GOUZAO = 1007;
    private static final int TO_MANAGER_CHOOSE_CARTYPEANDLENGTH = 1008;
    private static final int TO_LINE_CHECK = 1009;

    /**
     * Photo tiles. A tap on one sets cardType to its slot number, 3 to 8, before the picture
     * dialog opens.
     */
    private RelativeLayout rl_take_certification_card;
    private RelativeLayout rl_take_drive_card;
    private RelativeLayout rl_take_transfer_card;
    private RelativeLayout rl_take_trading_certificate;
    private RelativeLayout rl_take_manager_transfer_card;
    private RelativeLayout rl_take_qzx_card;

    private RelativeLayout rl_identify;
    private RelativeLayout rl_name;
    private RelativeLayout rl_safe_load;
    private RelativeLayout rl_volume;
    private RelativeLayout rl_structure;
    private RelativeLayout rl_manager_structure;
    private RelativeLayout rl_manager_user_line;
    private TextView edt_structure;
    private ImageView img_shuangjia;
    private ImageView img_jianguan;
    /**
     * Toggle states for the two check images; onClick flips them, refreshDriver sets them from
     * server data and the getters report them as 1 or 0.
     */
    private boolean isShuangJiaChecked = false;
    private boolean isJianGuanChecked = false;
    /**
     * Every photo slot has three views: tv_*_back is the placeholder text, iv_*_back the uploaded
     * preview and iv_err_*_back an error marker that refreshDriver and refreshManager show for
     * codes the server lists.
     */
    TextView tv_driver_back;
    ImageView iv_driver_back;
    ImageView iv_err_driver_back;
    TextView tv_certification_back;
    ImageView iv_certification_back;
    ImageView iv_err_certification_back;
    TextView tv_identify_back;
    TextView tv_qzx_back;
    ImageView iv_identify_back;
    ImageView iv_qzx_back;
    ImageView iv_err_qzx_back;
    ImageView iv_err_identify_back;

    TextView tv_manager_transfer_back;
    ImageView iv_manager_transfer_back;
    ImageView iv_err_manager_transfer_back;

    TextView tv_trading_certificate_back;
    ImageView iv_trading_certificate_back;
    ImageView iv_err_trading_certificate_back;

    private TextView tv_trading_certificate;
    private TextView tv_manager_user_line;
    private TextView edt_manager_user_line;
    private TextView tv_driver_name;

    private TextView tv_qzx_name;

    private TextView tv_manager_transfer_name;


    /**
     * Created on the first tile tap and reused afterwards; each showing passes in the current
     * cardType again.
     */
    private IDCardChoiceDialog cardChoiceDialog;
    /**
     * Stays -1 until a tile is tapped. Its value when a photo returns decides the file name in
     * takePhoto and the slot and code in uploadCropPhoto, so it must not change between tap and
     * upload.
     */
    private int cardType = -1;
    /**
     * Absolute path of the file the camera writes to; onActivityResult reads it back, since the
     * camera result intent does not carry the path.
     */
    private String mTempPhotoPath;
    /**
     * Evaluated when the fragment is constructed; takePhoto creates the directory if it is
     * missing.
     */
    private String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/hdc";
    /**
     * Camera plus read and write storage; every permission check here tests all three together.
     */
    private String[] pers = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Lines picked in CommonLineActivity. It is sent back to that screen so earlier picks show,
     * and replaced wholesale by its result; onDestroy clears it and sets it to null.
     */
    private ArrayList<Map<String, CityBean>> mcheckList = new ArrayList<>();

    private GetAuthenticateDriver authenticateDriver;
    private GetAuthenticateManager authenticateManager;
    Dialog requestLoadingDialog;

    /**
     * Any value other than 1 or 2 initialises neither form and leaves both scroll views as the
     * layout declares them, so every getter returns its fallback.
     */
    private int type; // 1 个人,2 企业

    private EditText edt_company_name;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * account type is supplied separately through setType.
     */
    public CarInfoFragment() {

    }

    /**
     * Must be called before onCreateView, which reads type to choose the form. The value is kept
     * in no arguments bundle or saved state, so a fragment the framework recreates holds 0 unless
     * the host calls this again.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Scales the bitmap to half the window width while keeping its aspect ratio. Example: a
     * 2000x1500 image on a 1080-pixel-wide window gives height 1080*1500/2000 = 810, and the
     * result is 540x405.
     */
    private Bitmap createOriginImage(Bitmap idCardImg) {
        int originalWidth = idCardImg.getWidth();
        int originalHeight = idCardImg.getHeight();
        int winWidth = Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getWidth();
        // Multiplying before dividing keeps integer precision; dividing first would truncate
        // originalHeight/originalWidth to 0 for landscape images.
        int height = (winWidth) * originalHeight / originalWidth;
        Bitmap bitmap = Bitmap.createScaledBitmap(idCardImg, winWidth / 2, height / 2, true);
        return bitmap;
    }

    /**
     * Clears queued messages and sets handler to null. Upload and recognition callbacks check
     * handler for null before posting, so results that arrive after destruction are dropped rather
     * than touching dead views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeMessages(UPLOAD_PHOTO_ERR);
            handler.removeMessages(REFRESH_VEHICLELICENSE);
            handler.removeMessages(REFRESH_CROPBUSINESSLICENCE);
            handler = null;
        }
        // mcheckList is set to null here, so onClick must not run after destruction, as it passes
        // this list to CommonLineActivity.
        if (mcheckList != null) {
            mcheckList.clear();
            mcheckList = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_car_info, container, false);
        ScrollView rl_car_info = (ScrollView) view.findViewById(R.id.rl_car_info);
        ScrollView rl_company_info = (ScrollView) view.findViewById(R.id.rl_company_info);
        // Only the chosen form's views are looked up. The other form's fields stay null, which is
        // why the getters and refresh methods null-check every view.
        if (type == 1) {
            initCarInfo();
            rl_car_info.setVisibility(View.VISIBLE);
            rl_company_info.setVisibility(View.GONE);
        } else if (type == 2) {
            initCompanyInfo();
            rl_car_info.setVisibility(View.GONE);
            rl_company_info.setVisibility(View.VISIBLE);
        }
        // One loading dialog per view, shown by uploadPic and cancelled either on the UI thread
        // after a successful upload or by the UPLOAD_PHOTO_ERR handler case.
        requestLoadingDialog = LoadingDialogUtil.createLoadingDialog(getContext(), "识别中", false); //自定义loading框架
        // Asks for the camera and storage permissions as soon as the form opens, so the later tile
        // tap usually finds them granted.
        initPermission();

        return view;
    }

    /**
     * Only drops the loading dialog reference; while it is null, uploadPic neither shows nor
     * cancels it, until onCreateView builds a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestLoadingDialog != null) {
            requestLoadingDialog = null;
        }
    }

    /**
     * Wires the company form: the business-licence and road-transport-licence photo tiles, the
     * text fields for name, address, credit code and permit number, and the pickers for main
     * vehicle types and regular lines.
     */
    private void initCompanyInfo() {
        rl_take_trading_certificate = view.findViewById(R.id.rl_take_trading_certificate);
        rl_take_trading_certificate.setOnClickListener(this);
        tv_trading_certificate = view.findViewById(R.id.tv_trading_certificate);
        // Label HTML: the name in black plus a red required-upload suffix. When
        // DateUtil.atTheRightTime("") returns false the suffix is removed by replace before
        // parsing, so the label shows only the name. The same pattern repeats for every photo
        // label.
        String identify_name = "<font color='#000000'>营业执照</font><font color='#FF0000'>(必传)</font>";
        if (!DateUtil.atTheRightTime("")) {
            tv_trading_certificate.setText(Html.fromHtml(identify_name.replace("(必传)", "")));
        } else {
            tv_trading_certificate.setText(Html.fromHtml(identify_name));
        }
        tv_trading_certificate_back = view.findViewById(R.id.tv_trading_certificate_back);
        iv_trading_certificate_back = view.findViewById(R.id.iv_trading_certificate_back);
        iv_err_trading_certificate_back = view.findViewById(R.id.iv_err_trading_certificate_back);

        rl_take_manager_transfer_card = view.findViewById(R.id.rl_take_manager_transfer_card);
        rl_take_manager_transfer_card.setOnClickListener(this);
        tv_manager_transfer_name = view.findViewById(R.id.tv_manager_transfer_name);
        String transfer_name = "<font color='#000000'>道路运输许可证</font><font color='#FF0000'>(必传)</font>";
        if (!DateUtil.atTheRightTime("")) {
            tv_manager_transfer_name.setText(Html.fromHtml(transfer_name.replace("(必传)", "")));
        } else {
            tv_manager_transfer_name.setText(Html.fromHtml(transfer_name));
        }
        tv_manager_transfer_back = view.findViewById(R.id.tv_manager_transfer_back);
        iv_manager_transfer_back = view.findViewById(R.id.iv_manager_transfer_back);
        iv_err_manager_transfer_back = view.findViewById(R.id.iv_err_manager_transfer_back);


        // Text-field labels always keep their red required marker; only the photo labels depend on
        // the date check.
        tv_company_name = view.findViewById(R.id.tv_company_name);
        String name = "<font color='#000000'>企业名称</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_company_name.setText(Html.fromHtml(name));
        edt_company_name = view.findViewById(R.id.edt_company_name);

        tv_manager_identify = view.findViewById(R.id.tv_manager_identify);
        String address = "<font color='#000000'>企业地址</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_manager_identify.setText(Html.fromHtml(address));
        edt_manager_identify = view.findViewById(R.id.edt_manager_identify);

        tv_manager_safe_load = view.findViewById(R.id.tv_manager_safe_load);
        String code = "<font color='#000000'>统一社会信用代码</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_manager_safe_load.setText(Html.fromHtml(code));
        edt_manager_safe_load = view.findViewById(R.id.edt_manager_safe_load);

        tv_manager_volume = view.findViewById(R.id.tv_manager_volume);
        String number = "<font color='#000000'>道路运输许可证号</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_manager_volume.setText(Html.fromHtml(number));
        edt_manager_volume = view.findViewById(R.id.edt_manager_volume);

        // Opens CarInfoTypeAndLengthActivity with type 1, which returns lists of vehicle types and
        // lengths for the multi-pick branch of onActivityResult.
        rl_manager_structure = view.findViewById(R.id.rl_manager_structure);
        rl_manager_structure.setOnClickListener(this);
        tv_manager_structure = view.findViewById(R.id.tv_manager_structure);
        String type = "<font color='#000000'>主要车型</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_manager_structure.setText(Html.fromHtml(type));
        edt_manager_structure = view.findViewById(R.id.edt_manager_structure);

        // Opens CommonLineActivity; its result fills longLinesLists and the line text.
        rl_manager_user_line = view.findViewById(R.id.rl_manager_user_line);
        rl_manager_user_line.setOnClickListener(this);
        tv_manager_user_line = view.findViewById(R.id.tv_manager_user_line);
        String line = "<font color='#000000'>常跑线路</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_manager_user_line.setText(Html.fromHtml(line));
        edt_manager_user_line = view.findViewById(R.id.edt_manager_user_line);


    }

    /**
     * Declared here, not with the other views, but looked up in initCompanyInfo above.
     */
    private TextView tv_company_name;
    private TextView tv_manager_structure;

    /**
     * Wires the personal form: four photo tiles (driving licence, transport permit, vehicle photo,
     * compulsory insurance), the plate, type-and-length and structure pickers, weight and volume
     * fields and two toggles.
     */
    private void initCarInfo() {

        rl_take_drive_card = view.findViewById(R.id.rl_take_drive_card);
        rl_take_drive_card.setOnClickListener(this);
        tv_identify_name = view.findViewById(R.id.tv_identify_name);
        String identify_name = "<font color='#000000'>行驶证</font><font color='#FF0000'>(必传)</font>";
        if (!DateUtil.atTheRightTime("")) {
            tv_identify_name.setText(Html.fromHtml(identify_name.replace("(必传)", "")));
        } else {
            tv_identify_name.setText(Html.fromHtml(identify_name));
        }

        rl_take_qzx_card = view.findViewById(R.id.rl_take_qzx_card);
        rl_take_qzx_card.setOnClickListener(this);
        tv_qzx_name = view.findViewById(R.id.tv_qzx_name);
        String qzx_name = "<font color='#000000'>车辆强制险</font><font color='#FF0000'>(必传)</font>";
        if (!DateUtil.atTheRightTime("")) {
            tv_qzx_name.setText(Html.fromHtml(qzx_name.replace("(必传)", "")));
        } else {
            tv_qzx_name.setText(Html.fromHtml(qzx_name));
        }

        tv_identify_back = view.findViewById(R.id.tv_identify_back);
        tv_qzx_back = view.findViewById(R.id.tv_qzx_back);
        iv_identify_back = view.findViewById(R.id.iv_identify_back);
        iv_qzx_back = view.findViewById(R.id.iv_qzx_back);
        iv_err_qzx_back = view.findViewById(R.id.iv_err_qzx_back);
        iv_err_identify_back = view.findViewById(R.id.iv_err_identify_back);
        rl_take_transfer_card = view.findViewById(R.id.rl_take_transfer_card);
        rl_take_transfer_card.setOnClickListener(this);
        tv_driver_name = view.findViewById(R.id.tv_driver_name);
        // Unlike the other photo labels, the transport permit label carries no required marker and
        // ignores the date check.
        String driver_name = "<font color='#000000'>运输许可证</font>";
        tv_driver_name.setText(Html.fromHtml(driver_name));
        tv_driver_back = view.findViewById(R.id.tv_driver_back);
        iv_driver_back = view.findViewById(R.id.iv_driver_back);
        iv_err_driver_back = view.findViewById(R.id.iv_err_driver_back);

        rl_take_certification_card = view.findViewById(R.id.rl_take_certification_card);
        rl_take_certification_card.setOnClickListener(this);
        tv_certification_back = view.findViewById(R.id.tv_certification_back);
        iv_certification_back = view.findViewById(R.id.iv_certification_back);
        iv_err_certification_back = view.findViewById(R.id.iv_err_certification_back);

        // The plate row opens PlateNumberInputActivity instead of editing edt_name in place.
        rl_name = view.findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        tv_name = view.findViewById(R.id.tv_name);
        String name = "<font color='#000000'>车牌号</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_name.setText(Html.fromHtml(name));
        edt_name = view.findViewById(R.id.edt_name);

        rl_identify = view.findViewById(R.id.rl_identify);
        rl_identify.setOnClickListener(this);
        tv_identify = view.findViewById(R.id.tv_identify);
        String type = "<font color='#000000'>车型车长</font><font color='#FF0000'>(必填)</font><font color='#000000'>:</font>";
        tv_identify.setText(Html.fromHtml(type));
        edt_identify = view.findViewById(R.id.edt_identify);

        rl_safe_load = view.findViewById(R.id.rl_safe_load);
        rl_safe_load.setOnClickListener(this);
        edt_safe_load = view.findViewById(R.id.edt_safe_load);

        // rl_safe_load and rl_volume get this fragment as click listener, but onClick has no case
        // for them, so tapping those rows does nothing beyond focusing their fields.
        rl_volume = view.findViewById(R.id.rl_volume);
        rl_volume.setOnClickListener(this);
        edt_volume = view.findViewById(R.id.edt_volume);

        rl_structure = view.findViewById(R.id.rl_structure);
        rl_structure.setOnClickListener(this);
        edt_structure = view.findViewById(R.id.edt_structure);

        // Each toggle image is its own click target; onClick swaps its icon and flips the matching
        // boolean.
        img_shuangjia = view.findViewById(R.id.img_shuangjia);
        img_shuangjia.setOnClickListener(this);

        img_jianguan = view.findViewById(R.id.img_jianguan);
        img_jianguan.setOnClickListener(this);

    }

    /**
     * Shows the camera-or-album dialog only if all permissions are already held. Otherwise
     * requestPermissions starts the system request and returns false, so the user has to tap the
     * tile again after granting.
     */
    private void showTakePictureDialog() {
        if (requestPermissions()) {
            if (cardChoiceDialog == null) {
                cardChoiceDialog = new IDCardChoiceDialog(getActivity());
            }
            cardChoiceDialog.setCanceledOnTouchOutside(false);
            // The dialog receives the slot number, though the slot this fragment acts on is read
            // from cardType again when the photo returns.
            cardChoiceDialog.setType(cardType);
            cardChoiceDialog.setChoicePlaceOnClick(this);
            // create() is called before show() on every tap, including when the dialog is reused.
            cardChoiceDialog.create();
            cardChoiceDialog.show();
        }
    }


    /**
     * The URL and id getters return null until an upload, a prefill or uploadDefaultImage has set
     * the matching field.
     */
    public String getCorpBusinessLicenceImgUrl() {
        return corpBusinessLicenceImgUrl;
    }

    public String getCorpBusinessLicenceId() {
        return corpBusinessLicenceId;
    }

    public String getLineTransportImgUrl() {
        return lineTransportImgUrl;
    }

    public String getLineTransportId() {
        return lineTransportId;
    }

    /**
     * Text getters return "" when the view is null, which is the case for every field of the form
     * not shown by setType.
     */
    public String getCompanyName() {
        return edt_company_name != null ? edt_company_name.getText().toString() : "";
    }

    public String getCompanyAddress() {
        return edt_manager_identify != null ? edt_manager_identify.getText().toString() : "";
    }

    public String getCompanyCode() {
        return edt_manager_safe_load != null ? edt_manager_safe_load.getText().toString() : "";
    }

    public String getCompanyTransportNumber() {
        return edt_manager_volume != null ? edt_manager_volume.getText().toString() : "";
    }

    public String getCompanyMainCarType() {
        return edt_manager_structure != null ? edt_manager_structure.getText().toString() : "";
    }

    public String getCompanyLongLines() {
        return edt_manager_user_line != null ? edt_manager_user_line.getText().toString() : "";
    }

    public String getVehicleLicenseImgUrl() {
        return vehicleLicenseImgUrl;
    }

    public String getVehicleLicenseId() {
        return vehicleLicenseId;
    }

    public String getQzxImgUrl() {
        return qzxImageUrl;
    }

    public String getQzxId() {
        return qzxId;
    }

    public String getTransportImgUrl() {
        return transportImgUrl;
    }

    public String getTransportId() {
        return transportId;
    }

    public String getCarImgUrl() {
        return carImgUrl;
    }

    public String getCarId() {
        return carId;
    }

    /**
     * Reads the plate from the TextView filled by the plate input screen or by recognition; the
     * user cannot type into it directly.
     */
    public String getCarNumper() {
        return edt_name != null ? edt_name.getText().toString() : "";
    }

    public String getCarLengthType() {
        return edt_identify != null ? edt_identify.getText().toString() : "";
    }

    /**
     * Both branches yield the same number, so this returns carLengthValue as is: -1 before any
     * pick or prefill, otherwise the chosen or server length.
     */
    public double getCarLengthValue() {
        return carLengthValue == 0.0 ? 0.0 : carLengthValue;
    }

    /**
     * Weight and volume fall back to "0" rather than "" when their views are absent, unlike the
     * other text getters.
     */
    public String getCarWeight() {
        return edt_safe_load != null ? edt_safe_load.getText().toString() : "0";
    }

    public String getCarVolume() {
        return edt_volume != null ? edt_volume.getText().toString() : "0";
    }

    public String getCarStructureName() {
        return edt_structure != null ? edt_structure.getText().toString() : "";
    }

    /**
     * Converts the toggle to the integer form the host sends on: 1 when checked, 0 otherwise.
     */
    public int getIsShuangJiaChecked() {
        return isShuangJiaChecked ? 1 : 0;
    }

    public int getIsJianGuanChecked() {
        return isJianGuanChecked ? 1 : 0;
    }

    /**
     * Photo tiles map to slot numbers: driving licence 3, transport permit 4, vehicle photo 5,
     * business licence 6, road-transport licence 7, compulsory insurance 8. Picker rows start
     * activities whose results are handled in onActivityResult by request code.
     */
    @Override
    public void onClick(View v) {
        // Shared by the two structure cases, which differ only in the "type" extra and the request
        // code.
        Intent rl_structure_in = null;
        switch (v.getId()) {
            case R.id.rl_take_drive_card:
                cardType = 3;
                showTakePictureDialog();
                break;
            case R.id.rl_take_certification_card:
                cardType = 5;
                showTakePictureDialog();
                break;
            case R.id.rl_take_transfer_card:
                cardType = 4;
                showTakePictureDialog();
                break;
            case R.id.rl_take_trading_certificate:
                cardType = 6;
                showTakePictureDialog();
                break;
            case R.id.rl_take_manager_transfer_card:
                cardType = 7;
                showTakePictureDialog();
                break;
            case R.id.rl_take_qzx_card:
                cardType = 8;
                showTakePictureDialog();
                break;
            case R.id.rl_name:
                // Passes the current plate so the input screen can start from it; the edited plate
                // comes back as "regname".
                Intent rl_name_in = new Intent(getContext(), PlateNumberInputActivity.class);
                rl_name_in.putExtra("carNumber", edt_name.getText().toString());
                startActivityForResult(rl_name_in, TO_CHOOSE_CARNUM);
                break;
            case R.id.rl_identify:
                Intent choose_car_type_length = new Intent(getContext(), DriverCarInfoTypeAndLengthActivity.class);
                startActivityForResult(choose_car_type_length, TO_CHOOSE_CARTYPEANDLENGTH);
                break;
            case R.id.rl_structure:
                // "type" 2 asks the picker for vehicle structure; the result is a list of which
                // only the first item is used.
                rl_structure_in = new Intent(getContext(), CarInfoTypeAndLengthActivity.class);
                rl_structure_in.putExtra("type", 2);
                startActivityForResult(rl_structure_in, TO_CHOOSE_GOUZAO);
                break;
            // The flag and icon are flipped together so the getter and the on-screen state stay in
            // step.
            case R.id.img_shuangjia:
                if (isShuangJiaChecked) {
                    img_shuangjia.setImageResource(R.mipmap.unselected);
                    isShuangJiaChecked = false;
                } else {
                    isShuangJiaChecked = true;
                    img_shuangjia.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.img_jianguan:
                if (isJianGuanChecked) {
                    img_jianguan.setImageResource(R.mipmap.unselected);
                    isJianGuanChecked = false;
                } else {
                    isJianGuanChecked = true;
                    img_jianguan.setImageResource(R.mipmap.selected);
                }
                break;
            case R.id.rl_manager_structure:
                // "type" 1 puts the same picker in type-and-length mode for the company form; the
                // result comes back as two lists.
                rl_structure_in = new Intent(getContext(), CarInfoTypeAndLengthActivity.class);
                rl_structure_in.putExtra("type", 1);
                startActivityForResult(rl_structure_in, TO_MANAGER_CHOOSE_CARTYPEANDLENGTH);
                break;
            case R.id.rl_manager_user_line:
                // Sends the current selection so the line screen shows earlier picks.
                Intent in2 = new Intent(getContext(), CommonLineActivity.class);
                in2.putExtra("cityList", mcheckList);
                startActivityForResult(in2, TO_LINE_CHECK);
                break;
        }
    }


    /**
     * Runs once per view creation; requireNonNull fails fast if the fragment is not attached to a
     * context.
     */
    private void initPermission() {
        if (!EasyPermissions.hasPermissions(Objects.requireNonNull(getContext()), pers)) {
            EasyPermissions.requestPermissions(this, "需要以下权限", REQUEST_PERMISSIONS, pers);
        }
    }

    /**
     * Returns true only when all three permissions are held; when any is missing it starts the
     * request and returns false, and the result arrives through the EasyPermissions callbacks.
     */
    private boolean requestPermissions() {
        if (!EasyPermissions.hasPermissions(getActivity(), pers)) {
            EasyPermissions.requestPermissions(this, "使用相机需要以下权限！", REQUEST_PERMISSIONS, pers);
            return false;
        }
        return true;
    }


    /**
     * Passing the result to EasyPermissions is what makes onPermissionsGranted and
     * onPermissionsDenied run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only confirms with a toast; it does not reopen the picture dialog, so the user taps the tile
     * again.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            ToastUtils.show("可以正常使用拍照功能");
        }
    }

    /**
     * Built on the first permanent denial and reused afterwards.
     */
    private CommonAlertDialog dialog1;

    /**
     * If any permission was permanently denied (the "don't ask again" case), a dialog offers to
     * open the app's system settings, since the system will not ask again. Otherwise the user is
     * only told the camera is unavailable and can be asked again on the next tap.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == REQUEST_PERMISSIONS) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(pers))) {
                if (dialog1 == null) {
                    dialog1 = new CommonAlertDialog(getActivity(), "提示", "请在系统设置中开启‘相机’和‘存储’权限，否则无法调用相机");
                }
                dialog1.setCancleAble(false);
                dialog1.show();
                // Both listeners are set again on every showing, which replaces the previous ones
                // on the reused dialog.
                dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        ToSettingPermessionUtil util = new ToSettingPermessionUtil(CarInfoFragment.this.getActivity());
                        util.toPermession();
                    }
                });
                dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        ToastUtils.show("未授权使用相机，则无法使用相机功能");
                    }
                });
                return;
            }
            ToastUtils.show("未授权使用相机，则无法使用相机功能");
        }
    }

    /**
     * Camera option of the choice dialog.
     */
    @Override
    public void onIDCardChoiceCamera() {
        takePhoto();
    }

    /**
     * Album option of the choice dialog.
     */
    @Override
    public void onIDCardChoicePhoto() {
        openSysAlbum();
    }

    /**
     * Does nothing when external storage is not mounted, since the photo is written under the
     * public DCIM directory.
     */
    private void takePhoto() {
        if (hasSdcard()) {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is the current time in milliseconds followed by a suffix for the slot,
            // so cardType 3 gives "<millis>driving_license.jpg". A cardType outside 3 to 8 leaves
            // the name empty, and the File then names the directory itself.
            String imgName = "";
            if (cardType == 3) {
                imgName = System.currentTimeMillis() + "driving_license.jpg";
            } else if (cardType == 4) {
                imgName = System.currentTimeMillis() + "transport_license.jpg";
            } else if (cardType == 5) {
                imgName = System.currentTimeMillis() + "car.jpg";
            } else if (cardType == 6) {
                imgName = System.currentTimeMillis() + "trading_certificate.jpg";
            } else if (cardType == 7) {
                imgName = System.currentTimeMillis() + "road_transport_license.jpg";
            } else if (cardType == 8) {
                imgName = System.currentTimeMillis() + "qzx_license.jpg";
            }
            File pictureFile = new File(filePath, imgName);


            // 拍照结果在onActivityResult中按此路径读取
            mTempPhotoPath = pictureFile.getAbsolutePath();
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageUri = FileProvider.getUriForFile(Objects.requireNonNull(getContext()), ProviderUtil.getFileProviderName(Objects.requireNonNull(getContext())), pictureFile);
            } else {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageUri = Uri.fromFile(pictureFile);
            }
            // The camera writes the full-size image to imageUri instead of returning a thumbnail
            // in the result intent, which is why the result handler reads mTempPhotoPath.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_MANAGER_PHOTO);
        }
    }

    /**
     * True only when the external storage state is MEDIA_MOUNTED; read-only and other states count
     * as unavailable.
     */
    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ACTION_PICK on the external image collection returns a content URI, which onActivityResult
     * resolves to a file path.
     */
    private void openSysAlbum() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(albumIntent, OPEN_MANAGER_ALBUM);
    }

    /**
     * Dispatches on request code and handles only RESULT_OK, so a cancelled camera, album, crop or
     * picker leaves every field as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_MANAGER_PHOTO && resultCode == RESULT_OK) {
            // Guards against a missing path, such as after the fragment was recreated while the
            // camera was open and mTempPhotoPath was lost.
            if (StringUtils.isNull(mTempPhotoPath)) {
                ToastUtils.show("图片路径为空，请重试");
                return;
            }
            File file = new File(mTempPhotoPath);
            // 1024 * 1024 is 1 MiB. A 3 MB photo goes to ImageCropActivity first; an 800 KB photo
            // is uploaded straight away.
            if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                ToastUtils.show("图片过大，请先进行裁剪!");
                // isShowCompress is always false in the shown code and is passed on to the crop
                // screen unchanged.
                startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", mTempPhotoPath).putExtra("isShowCompress", isShowCompress), CROP_PHOTO_REQUSET);
            } else {
                uploadCropPhoto(mTempPhotoPath);
            }
        } else if (requestCode == OPEN_MANAGER_ALBUM && resultCode == RESULT_OK) {
            // Resolves the picked content URI to a file path through the MediaStore DATA column.
            // Any exception on the way (null data, null cursor, missing column) is caught and only
            // logged, so the pick ends with no upload and no message.
            try {
                Uri uri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = Objects.requireNonNull(getActivity()).getContentResolver().query(uri, filePathColumn, null,
                        null, null);
                // 得到图片的绝对路径
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                final String path = cursor.getString(columnIndex);
                // The cursor is closed as soon as the path is read; only the path string is used
                // from here on.
                cursor.close();
                File file = new File(path);
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    ToastUtils.show("图片过大，请先进行裁剪!");
                    startActivityForResult(new Intent(getContext(), ImageCropActivity.class).putExtra("photoPath", path).putExtra("isShowCompress", isShowCompress), CROP_PHOTO_REQUSET);
                } else {
                    uploadCropPhoto(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CROP_PHOTO_REQUSET && resultCode == RESULT_OK) {
            // The crop screen returns its output as "head_path". If the cropped file is still over
            // 1 MiB it is compressed with Luban, whose success callback then calls
            // uploadCropPhoto.
            if (data != null) {
                final String path = data.getStringExtra("head_path");

                File file = new File(path);
                Log.e("TANGJIAN", "CROP_PHOTO_REQUSET lenght:" + HdcUtil.getFileLenght(file));
                if (HdcUtil.getFileLenght(file) > 1024 * 1024) {
                    compressWithLuban(file);
                } else {
                    uploadCropPhoto(path);
                }
            }
        } else if (requestCode == TO_CHOOSE_CARNUM && resultCode == RESULT_OK) {
            if (data != null) {
                // Puts the edited plate into the read-only plate view.
                String regname = data.getStringExtra("regname");
                edt_name.setText(regname);
            }
        } else if (requestCode == TO_CHOOSE_CARTYPEANDLENGTH && resultCode == RESULT_OK) {
            if (data != null) {
                // Single pick of type and length. A missing model keeps the previous name and
                // value, so with the "0" defaults a first pick of only a type shows "TypeName,0".
                GetVehicleTypeList.VehicleTypeList carTypeModel = (GetVehicleTypeList.VehicleTypeList) data.getSerializableExtra("chooseCarTypeModel");
                GetVehicleTypeList.VehicleLengthList carLengthModel = (GetVehicleTypeList.VehicleLengthList) data.getSerializableExtra("chooseCarLengthModel");
                if (carTypeModel != null) {
                    carType = carTypeModel.getName();
                    carTypeValue = carTypeModel.getValue();
                }

                if (carLengthModel != null) {
                    carLength = carLengthModel.getName();
                    carLengthValue = carLengthModel.getValue();
                }
                edt_identify.setText(carType + "," + carLength);
            }
        } else if (requestCode == TO_CHOOSE_GOUZAO && resultCode == RESULT_OK) {
            if (data != null) {
                // Only the first structure in the returned list is used; an empty or missing list
                // leaves the text and structureValue unchanged.
                ArrayList<GetVehicleStructureList.Da> choose_structure = (ArrayList<GetVehicleStructureList.Da>) data.getSerializableExtra("chooseCarStructureList");
                if (choose_structure != null && choose_structure.size() > 0) {
                    String carStructureName = choose_structure.get(0).getName();
                    structureValue = choose_structure.get(0).getValue();
                    edt_structure.setText(carStructureName);
                }
            }
        } else if (requestCode == TO_MANAGER_CHOOSE_CARTYPEANDLENGTH && resultCode == RESULT_OK) {
            // Multi pick for the company form. carTypeLists and carLengthLists are rebuilt from
            // the result, and the text joins type names, then length values with a metre suffix.
            // Example: types [A, B] and lengths [4.2] build "A,B,4.2米," and the last comma is cut
            // off.
            if (data != null) {
                StringBuilder builder = new StringBuilder();
                ArrayList<GetVehicleTypeList.VehicleTypeList> chooseCarTypeModel = (ArrayList<GetVehicleTypeList.VehicleTypeList>) data.getSerializableExtra("chooseCarTypeModel");
                carTypeLists.clear();
                for (GetVehicleTypeList.VehicleTypeList vehicleTypeList : chooseCarTypeModel) {
                    if (vehicleTypeList != null) {
                        builder.append(vehicleTypeList.getName());
                        builder.append(",");
                        String name = vehicleTypeList.getName();
                        int value = vehicleTypeList.getValue();
                        // Converts each picked type to the VehicleTypeList bean kept for the host,
                        // copying the value into its type field.
                        VehicleTypeList vehicleTypeList1 = new VehicleTypeList();
                        vehicleTypeList1.setType(value);
                        vehicleTypeList1.setName(name);
                        carTypeLists.add(vehicleTypeList1);
                    }
                }

                ArrayList<GetVehicleTypeList.VehicleLengthList> chooseCarLengthModel = (ArrayList<GetVehicleTypeList.VehicleLengthList>) data.getSerializableExtra("chooseCarLengthModel");
                carLengthLists.clear();
                for (GetVehicleTypeList.VehicleLengthList carLengthModel : chooseCarLengthModel) {
                    if (carLengthModel != null) {
                        String name = carLengthModel.getName();
                        double value = carLengthModel.getValue();
                        VehicleLengthList vehicleLengthList = new VehicleLengthList();
                        vehicleLengthList.setName(name);
                        vehicleLengthList.setLength(value);
                        carLengthLists.add(vehicleLengthList);
                        builder.append(carLengthModel.getValue());
                        builder.append("米");
                        builder.append(",");
                    }
                }


                // Removes the trailing comma that each appended item leaves.
                String substring = builder.substring(0, builder.length() - 1);
                edt_manager_structure.setText(substring);
            }
        } else if (requestCode == TO_LINE_CHECK && resultCode == RESULT_OK) {
            // The result replaces mcheckList. Each entry is a map with "fromcity" and "tocity"
            // keys, turned into one LongLinesList; a missing city leaves that side of the line
            // unset.
            if (data != null) {
                String linenameid = data.getStringExtra("commonlineid");
                String linename = data.getStringExtra("commonlinename");
                mcheckList = (ArrayList<Map<String, CityBean>>) data.getSerializableExtra("checkList");
                longLinesLists.clear();
                for (int i = 0; i < mcheckList.size(); i++) {
                    Map<String, CityBean> stringCityBeanMap = mcheckList.get(i);

                    CityBean fromcity = stringCityBeanMap.get("fromcity");
                    CityBean tocity = stringCityBeanMap.get("tocity");
                    LongLinesList longLinesList = new LongLinesList();
                    if (fromcity != null) {
                        longLinesList.setFromCityName(fromcity.getName());
                        String fromcityId = fromcity.getId();
                        // An empty city id becomes 0; otherwise Integer.parseInt needs the id to
                        // be a decimal integer string.
                        int fromId = TextUtils.isEmpty(fromcityId) ? 0 : Integer.parseInt(fromcityId);
                        longLinesList.setFromCityId(fromId);
                    }

                    if (tocity != null) {
                        longLinesList.setToCityName(tocity.getName());
                        String tocityId = tocity.getId();
                        int toId = TextUtils.isEmpty(tocityId) ? 0 : Integer.parseInt(tocityId);
                        longLinesList.setToCityId(toId);
                    }
                    longLinesLists.add(longLinesList);
                }

                // Shows the display name the line screen returned; longLinesLists holds the
                // structured form for the host.
                edt_manager_user_line.setText(linename);
            }

        }
    }


    /**
     * When DateUtil.atTheRightTime("") is false, every photo is uploaded with code 11 whatever the
     * slot and no slot view changes here. Otherwise cardType picks the slot, shows its preview,
     * hides its placeholder and error mark, and uploads with a code: 3 gives 11, 4 gives 71, 5
     * gives 1, 6 gives 61, 7 gives 73, 8 gives 31. Any other cardType uploads nothing.
     */
    private void uploadCropPhoto(final String path) {
        if (!DateUtil.atTheRightTime("")) {
            UploadPhotoBean bean = new UploadPhotoBean();
            bean.setPhotoPath(path);
            bean.setPhotoType(11);
            uploadPic(bean);
        } else {
            if (cardType == 3) {
                tv_identify_back.setVisibility(View.GONE);
                iv_identify_back.setVisibility(View.VISIBLE);
                iv_err_identify_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(11);
                uploadPic(bean);
            } else if (cardType == 4) {
                tv_driver_back.setVisibility(View.GONE);
                iv_driver_back.setVisibility(View.VISIBLE);
                iv_err_driver_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(71);
                uploadPic(bean);
            } else if (cardType == 5) {
                tv_certification_back.setVisibility(View.GONE);
                iv_certification_back.setVisibility(View.VISIBLE);
                iv_err_certification_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(1);
                uploadPic(bean);
            } else if (cardType == 6) {
                tv_trading_certificate_back.setVisibility(View.GONE);
                iv_trading_certificate_back.setVisibility(View.VISIBLE);
                iv_err_trading_certificate_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(61);
                uploadPic(bean);
            } else if (cardType == 7) {
                tv_manager_transfer_back.setVisibility(View.GONE);
                iv_manager_transfer_back.setVisibility(View.VISIBLE);
                iv_err_manager_transfer_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(73);
                uploadPic(bean);
            } else if (cardType == 8) {
                tv_qzx_back.setVisibility(View.GONE);
                iv_qzx_back.setVisibility(View.VISIBLE);
                iv_err_qzx_back.setVisibility(View.GONE);

                UploadPhotoBean bean = new UploadPhotoBean();
                bean.setPhotoPath(path);
                bean.setPhotoType(31);
                uploadPic(bean);
            }
        }
    }

    /**
     * Without a network it posts "NET_STATE_CHANGED" on the default EventBus, shows the network
     * error toast and returns before the loading dialog appears.
     */
    private void uploadPic(UploadPhotoBean bean) {
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // Shown before the thread starts; the success path, the UPLOAD_PHOTO_ERR handler case or a
        // recognition failure cancels it.
        if (requestLoadingDialog != null) {
            requestLoadingDialog.show();
        }

        // The request runs on its own thread. Looper.prepare gives that thread a message queue for
        // the request callbacks, and Looper.loop at the end keeps the thread serving that queue
        // until the upload callback quits it.
        new Thread(() -> {
            Looper.prepare();
            // Captured so both callbacks can quit this thread's loop: the success path after
            // handling the response, and onFailure right away.
            final Looper looper = Looper.myLooper();
            Log.e("TANGJIAN", "bean:" + bean);
            // Multipart POST with fixed userID and userType of "0", the app version code as "vc",
            // the photo code from the bean and the file itself.
            RequestParams photoParams = new RequestParams();
            photoParams.addBodyParameter("userID", "0");
            photoParams.addBodyParameter("userType", "0");
            photoParams.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
            photoParams.addBodyParameter("photoType", String.valueOf(bean.photoType));
            File file = new File(bean.photoPath);
            photoParams.addBodyParameter("file", file);
            HttpUtils http = FinalHttpUtil.getSSLXUtilsClinet();
            http.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, photoParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("TANGJIAN", "responseInfo:" + responseInfo);
                    if (responseInfo != null) {

                        int statusCode = responseInfo.statusCode;
                        Log.e("TANGJIAN", "responseInfo.statusCode:" + responseInfo.statusCode);
                        Log.e("TANGJIAN", "responseInfo.result:" + responseInfo.result);
                        if (statusCode == 200) {
                            // The body must be a JSON object with "imgurl" and "photoID"; both are
                            // read as strings.
                            JsonObject jsonObject = GsonUtil.parseJsonWithClass(responseInfo.result, JsonObject.class);
                            JsonElement imgurl1 = jsonObject.get("imgurl");
                            String imgurl = imgurl1.getAsString();
                            String photoId = jsonObject.get("photoID").getAsString();
                            // Removes any query string before storing the URL, so "a.jpg?x=1" is
                            // stored as "a.jpg".
                            if (imgurl != null && imgurl.contains("?")) {
                                imgurl = imgurl.substring(0, imgurl.indexOf("?"));
                            }
                            // Parameters for the follow-up recognition request: the cleaned image
                            // URL and the package name.
                            AjaxParams params = new AjaxParams();
                            params.put("ImagePath", imgurl);
                            params.put("pkname", "com.calvomex.gps");
                            // When the date check is false, the one uploaded image fills all six
                            // slots: each URL and id pair gets the same values and every preview
                            // loads it. No recognition request is made in this case.
                            if (!DateUtil.atTheRightTime("")) {
                                if (!TextUtils.isEmpty(imgurl)) {
                                    vehicleLicenseImgUrl = imgurl;
                                    vehicleLicenseId = photoId;
                                    Glide.with(getActivity()).load(vehicleLicenseImgUrl).into(iv_identify_back);

                                    corpBusinessLicenceImgUrl = imgurl;
                                    corpBusinessLicenceId = photoId;
                                    Glide.with(getActivity()).load(corpBusinessLicenceImgUrl).into(iv_trading_certificate_back);

                                    transportImgUrl = imgurl;
                                    transportId = photoId;
                                    Glide.with(getActivity()).load(transportImgUrl).into(iv_driver_back);

                                    lineTransportImgUrl = imgurl;
                                    lineTransportId = photoId;
                                    Glide.with(getActivity()).load(lineTransportImgUrl).into(iv_manager_transfer_back);

                                    carImgUrl = imgurl;
                                    carId = photoId;
                                    Glide.with(getActivity()).load(carImgUrl).into(iv_certification_back);

                                    qzxImageUrl = imgurl;
                                    qzxId = photoId;
                                    Glide.with(getActivity()).load(qzxImageUrl).into(iv_qzx_back);
                                }
                            } else {
                                // Otherwise the photo code picks the slot. An empty URL restores
                                // the placeholder, hides the preview and shows the server's
                                // "message" or a fixed upload-failed text.
                                if (bean.getPhotoType() == 11) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_identify_back.setVisibility(View.VISIBLE);
                                        iv_identify_back.setVisibility(View.INVISIBLE);
                                        iv_err_identify_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        // Falls back to the fixed text only when the server's
                                        // message is empty.
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        vehicleLicenseImgUrl = imgurl;
                                        vehicleLicenseId = photoId;
                                        Glide.with(getActivity()).load(vehicleLicenseImgUrl).into(iv_identify_back);
                                        // Codes 11 and 61 also start a recognition GET on the
                                        // uploaded image. Its result goes to the handler so the
                                        // text fields are filled on the handler's thread.
                                        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                                        fh.get(FinalHttpUtil.GetVehicleLicense, params, new AjaxCallBack<String>() {
                                            @Override
                                            public void onSuccess(String t) {
                                                GetVehicleLicense vehicleLicense = GsonUtil.parseJsonWithClass(t, GetVehicleLicense.class);
                                                // Status "1" posts the recognition data; "0" or "2"
                                                // goes to onFailure with the status code itself as
                                                // the message; any other status is ignored and
                                                // nothing is shown.
                                                if ("1".equals(vehicleLicense.getS())) {
                                                    if (handler != null) {
                                                        Message msg = new Message();
                                                        msg.what = REFRESH_VEHICLELICENSE;
                                                        msg.obj = vehicleLicense;
                                                        handler.sendMessage(msg);
                                                    }
                                                } else if ("0".equals(vehicleLicense.getS())
                                                        || "2".equals(vehicleLicense.getS())) {
                                                    onFailure(new Exception("network break exception"), vehicleLicense.getS());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t, String strMsg) {
                                                // handler is null after onDestroy, and then the
                                                // failure is dropped.
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = UPLOAD_PHOTO_ERR;
                                                    msg.obj = strMsg;
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        });
                                    }
                                } else if (bean.getPhotoType() == 61) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_trading_certificate_back.setVisibility(View.VISIBLE);
                                        iv_trading_certificate_back.setVisibility(View.INVISIBLE);
                                        iv_err_trading_certificate_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        corpBusinessLicenceImgUrl = imgurl;
                                        corpBusinessLicenceId = photoId;
                                        Glide.with(getActivity()).load(corpBusinessLicenceImgUrl).into(iv_trading_certificate_back);
                                        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                                        fh.get(FinalHttpUtil.GetCorpBusinessLicence, params, new AjaxCallBack<String>() {
                                            @Override
                                            public void onSuccess(String t) {
                                                GetCorpBusinessLicence corpBusinessLicence = GsonUtil.parseJsonWithClass(t, GetCorpBusinessLicence.class);
                                                if ("1".equals(corpBusinessLicence.getS())) {
                                                    if (handler != null) {
                                                        Message msg = new Message();
                                                        msg.what = REFRESH_CROPBUSINESSLICENCE;
                                                        msg.obj = corpBusinessLicence;
                                                        handler.sendMessage(msg);
                                                    }
                                                } else {
                                                    // Unlike the vehicle-licence branch, any status
                                                    // other than "1" counts as failure here, and the
                                                    // server's message is shown instead of the status
                                                    // code.
                                                    onFailure(new Exception("network break exception"), corpBusinessLicence.getM());
                                                }
                                            }

                                            @Override
                                            public void onFailure(Throwable t, String strMsg) {
                                                if (handler != null) {
                                                    Message msg = new Message();
                                                    msg.what = UPLOAD_PHOTO_ERR;
                                                    // Shows the exception text when the failure carries
                                                    // no message.
                                                    msg.obj = TextUtils.isEmpty(strMsg) ? t.toString() : strMsg;
                                                    handler.sendMessage(msg);
                                                }
                                            }
                                        });
                                    }
                                } else if (bean.getPhotoType() == 71) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_driver_back.setVisibility(View.VISIBLE);
                                        iv_driver_back.setVisibility(View.INVISIBLE);
                                        iv_err_driver_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        transportImgUrl = imgurl;
                                        transportId = photoId;
                                        Glide.with(getActivity()).load(transportImgUrl).into(iv_driver_back);
                                    }
                                } else if (bean.getPhotoType() == 73) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_manager_transfer_back.setVisibility(View.VISIBLE);
                                        iv_manager_transfer_back.setVisibility(View.INVISIBLE);
                                        iv_err_manager_transfer_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        lineTransportImgUrl = imgurl;
                                        lineTransportId = photoId;
                                        Glide.with(getActivity()).load(lineTransportImgUrl).into(iv_manager_transfer_back);
                                    }
                                } else if (bean.getPhotoType() == 1) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_certification_back.setVisibility(View.VISIBLE);
                                        iv_certification_back.setVisibility(View.INVISIBLE);
                                        iv_err_certification_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        carImgUrl = imgurl;
                                        carId = photoId;
                                        Glide.with(getActivity()).load(carImgUrl).into(iv_certification_back);
                                    }
                                } else if (bean.getPhotoType() == 31) {
                                    if (TextUtils.isEmpty(imgurl)) {
                                        tv_qzx_back.setVisibility(View.VISIBLE);
                                        iv_qzx_back.setVisibility(View.INVISIBLE);
                                        iv_err_qzx_back.setVisibility(View.GONE);
                                        String s = "图片上传失败，请检查图片格式";
                                        ToastUtils.show(TextUtils.isEmpty(jsonObject.get("message").getAsString()) ? s : jsonObject.get("message").getAsString());
                                    } else {
                                        qzxImageUrl = imgurl;
                                        qzxId = photoId;
                                        Glide.with(getActivity()).load(qzxImageUrl).into(iv_qzx_back);
                                    }
                                }
                            }
                            // The loading dialog is cancelled on the UI thread once the upload is
                            // handled, even when a recognition request is still running; a later
                            // recognition failure cancels it again through the handler.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    if (requestLoadingDialog != null && requestLoadingDialog.isShowing()) {
                                        requestLoadingDialog.cancel();
                                    }
                                });
                            }
                            // Ends Looper.loop below, and with it this worker thread; every
                            // successful response path reaches this line.
                            looper.quit();
                        } else {
                            // Non-200 responses and a null response share onFailure with the
                            // transport error, so all of them end in the same toast and loop exit.
                            onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                        }
                    } else {
                        onFailure(new HttpException("network break exception"), "图片上传异常，请稍后重试!");
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    looper.quit();
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = UPLOAD_PHOTO_ERR;
                        msg.obj = TextUtils.isEmpty(s) ? e.toString() : s;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }
            });
            // Blocks this thread, serving the request callbacks, until one of them calls
            // looper.quit().
            Looper.loop();
        }).start();
    }

    /**
     * URL and id pairs per photo slot: car is the vehicle photo (code 1), transport the permit
     * (71), qzx the insurance (31), vehicleLicense code 11, corpBusinessLicence 61 and
     * lineTransport 73. Uploads, refreshDriver, refreshManager and uploadDefaultImage write them;
     * the public getters read them.
     */
    String carId;
    String carImgUrl;
    String transportId;
    String transportImgUrl;
    String qzxId;
    String qzxImageUrl;
    String vehicleLicenseId;
    String vehicleLicenseImgUrl;
    String corpBusinessLicenceId;
    String corpBusinessLicenceImgUrl;
    String lineTransportId;
    String lineTransportImgUrl;

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the fragment; upload and recognition callbacks post here so view updates happen on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fills the plate from the recognised licence data when both the data and its "Da"
                // part are present.
                case REFRESH_VEHICLELICENSE:// 需要填入行驶证
                    GetVehicleLicense vehicleLicense = (GetVehicleLicense) msg.obj;
                    if (vehicleLicense != null) {
                        GetVehicleLicense.Da da = vehicleLicense.getDa();
                        if (da != null) {
                            if (edt_name != null) {// 企业已经没有这个edt_name了
                                edt_name.setText(da.getVehicleNo());
                            }
                        }
                    }
                    break;
                // Cancels the loading dialog and shows the message the failure path carried; every
                // upload and recognition failure ends here.
                case UPLOAD_PHOTO_ERR:
                    if (requestLoadingDialog != null) {
                        requestLoadingDialog.cancel(); // 自定义框
                    }
                    String errMsg = (String) msg.obj;
                    ToastUtils.show(errMsg);
                    break;
                // Fills company name, address and credit code from the recognised business
                // licence; fields absent from the current form are skipped.
                case REFRESH_CROPBUSINESSLICENCE:
                    GetCorpBusinessLicence corpBusinessLicence = (GetCorpBusinessLicence) msg.obj;
                    if (corpBusinessLicence != null) {
                        GetCorpBusinessLicence.Da da = corpBusinessLicence.getDa();
                        if (da != null) {
                            if (edt_company_name != null) {
                                edt_company_name.setText(da.getCorpName());
                            }

                            if (edt_manager_identify != null) {
                                edt_manager_identify.setText(da.getAddress());
                            }

                            if (edt_manager_safe_load != null) {
                                edt_manager_safe_load.setText(da.getOrgCode());
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Set by the single type-and-length pick and by refreshDriver; carType and carLength together
     * make the "type,length" text shown in edt_identify.
     */
    public String carType = "0"; // 车型类型 字符串
    public String carLength = "0"; // 车长类型 字符串
    public int carTypeValue = -1; // 车型类型 数字
    /**
     * -1 marks "not chosen"; getCarLengthValue returns it unchanged.
     */
    public double carLengthValue = -1; // 车长类型 数字
    public int structureValue = -1; // 车辆构造类型

    private TextView edt_manager_structure;

    /**
     * Stores the data and fills the form at once. Fields are always set; each view update is
     * guarded by a null check, so what appears on screen depends on the views having been looked
     * up already.
     */
    public void setAuthenticateDriver(GetAuthenticateDriver authenticateDriver) {
        this.authenticateDriver = authenticateDriver;
        refreshDriver();
    }

    /**
     * Copies the server's vehicle record into the type, length and structure values, the photo
     * slots, the text fields and the toggles. A missing record or "Da" part leaves everything
     * unchanged.
     */
    private void refreshDriver() {
        if (authenticateDriver != null) {
            if (authenticateDriver.getDa() != null) {
                GetAuthenticateDriver.Vehicle vehicle = authenticateDriver.getDa().getVehicle();
                if (vehicle != null) {
                    carLengthValue = vehicle.getVehicleLength();
                    carTypeValue = vehicle.getVehicleType();
                    carType = vehicle.getVehicleTypeName();
                    structureValue = vehicle.getStructure();
                    List<Image> images = vehicle.getImage();
                    // Codes listed here mark slots the server rejected: 11, 71, 1 and 31 show the
                    // error marker of the licence, permit, vehicle photo and insurance slot.
                    List<Integer> imageArray = vehicle.getImageArray();
                    if (imageArray != null) {
                        for (int arr : imageArray) {
                            if (arr == 11) {
                                if (iv_err_identify_back != null) {
                                    iv_err_identify_back.setVisibility(View.VISIBLE);
                                }
                            }

                            if (arr == 71) {
                                if (iv_err_driver_back != null) {
                                    iv_err_driver_back.setVisibility(View.VISIBLE);
                                }
                            }

                            if (arr == 1) {
                                if (iv_err_certification_back != null) {
                                    iv_err_certification_back.setVisibility(View.VISIBLE);
                                }
                            }

                            if (arr == 31) {
                                if (iv_err_qzx_back != null) {
                                    iv_err_qzx_back.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    // Each image with a non-empty path fills its slot's URL and id, shows the
                    // preview and hides the placeholder, so the host can submit it without a new
                    // upload.
                    if (images != null) {
                        for (Image image : images) {
                            if (image != null) {
                                int type = image.getType();
                                String imagePath = image.getImagePath();
                                int id = image.getId();
                                if (11 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        vehicleLicenseImgUrl = imagePath;
                                        vehicleLicenseId = String.valueOf(id);
                                        if (iv_identify_back != null) {
                                            iv_identify_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_identify_back);
                                        }
                                        if (tv_identify_back != null) {
                                            tv_identify_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (71 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        transportImgUrl = imagePath;
                                        transportId = String.valueOf(id);
                                        if (iv_driver_back != null) {
                                            iv_driver_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_driver_back);
                                        }
                                        if (tv_driver_back != null) {
                                            tv_driver_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (1 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        carImgUrl = imagePath;
                                        carId = String.valueOf(id);
                                        if (iv_certification_back != null) {
                                            iv_certification_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_certification_back);
                                        }
                                        if (tv_certification_back != null) {
                                            tv_certification_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (31 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        qzxImageUrl = imagePath;
                                        qzxId = String.valueOf(id);
                                        if (iv_qzx_back != null) {
                                            iv_qzx_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_qzx_back);
                                        }
                                        if (tv_qzx_back != null) {
                                            tv_qzx_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (edt_name != null) {// 企业已经没有这个edt_name了
                        edt_name.setText(vehicle.getVehicleNo());
                    }
                    if (edt_identify != null) {
                        // Builds the type-and-length text. Example: name "X" and length 4.2 give
                        // "X,4.2米". A name that is empty or the text "null" is left out, and then
                        // so is the comma, giving "4.2米"; a length of 0 is left out, giving "X".
                        StringBuilder builder = new StringBuilder();
                        if (!TextUtils.isEmpty(vehicle.getVehicleTypeName()) && !vehicle.getVehicleTypeName().equals("null")) {
                            builder.append(vehicle.getVehicleTypeName());
                        }
                        if (vehicle.getVehicleLength() != 0) {
                            if (!TextUtils.isEmpty(vehicle.getVehicleTypeName()) && !vehicle.getVehicleTypeName().equals("null"))
                                builder.append(",");
                            builder.append(vehicle.getVehicleLength() + "米");
                        }
                        edt_identify.setText(builder.toString().trim());
                    }
                    if (edt_safe_load != null) {
                        // A weight or volume of 0 leaves the field as it is, so no "0" is written
                        // into an empty field.
                        if (vehicle.getWeight() != 0) {
                            edt_safe_load.setText(vehicle.getWeight() + "");
                        }
                    }
                    if (edt_volume != null) {
                        if (vehicle.getVolume() != 0) {
                            edt_volume.setText(vehicle.getVolume() + "");
                        }
                    }

                    if (edt_structure != null) {
                        edt_structure.setText(vehicle.getStructureStr());
                    }

                    // Only 1 and 0 change the toggle; any other value keeps the current flag and
                    // icon.
                    if (vehicle.getIsTwoDriving() == 1) {
                        isShuangJiaChecked = true;
                        if (img_shuangjia != null) {
                            Glide.with(getActivity()).load(R.mipmap.selected).into(img_shuangjia);
                        }
                    } else if (vehicle.getIsTwoDriving() == 0) {
                        isShuangJiaChecked = false;
                        if (img_shuangjia != null) {
                            Glide.with(getActivity()).load(R.mipmap.unselected).into(img_shuangjia);
                        }
                    }

                    if (vehicle.getIsCustomsSupervision() == 1) {
                        isJianGuanChecked = true;
                        if (img_jianguan != null) {
                            img_jianguan.setImageResource(R.mipmap.selected);
                        }
                    } else if (vehicle.getIsCustomsSupervision() == 0) {
                        isJianGuanChecked = false;
                        if (img_jianguan != null) {
                            img_jianguan.setImageResource(R.mipmap.unselected);
                        }
                    }
                }
            }
        }
    }

    /**
     * Structured picks the host reads: the multi-pick result, the line result, or lists
     * refreshManager takes from the server record.
     */
    public List<VehicleTypeList> carTypeLists = new ArrayList<>();
    public List<VehicleLengthList> carLengthLists = new ArrayList<>();
    public List<LongLinesList> longLinesLists = new ArrayList<>();

    /**
     * Company counterpart of setAuthenticateDriver, with the same rule: fields always set, views
     * only when already looked up.
     */
    public void setAuthenticateManager(GetAuthenticateManager authenticateManager) {
        this.authenticateManager = authenticateManager;
        refreshManager();
    }

    /**
     * Copies the company record into the two photo slots, the type, length and line lists and the
     * text fields; a missing record or "Da" part leaves everything unchanged.
     */
    private void refreshManager() {
        if (authenticateManager != null) {
            if (authenticateManager.getDa() != null) {
                GetAuthenticateManager.Corp corp = authenticateManager.getDa().getCorp();
                if (corp != null) {

                    List<Image> images = corp.getImage();
                    List<Integer> imageArray = corp.getImageArray();
                    // Codes 61 and 73 show the error marker of the business-licence and
                    // road-transport-licence slots.
                    if (imageArray != null) {
                        for (int arr : imageArray) {
                            if (arr == 61) {
                                if (iv_err_trading_certificate_back != null) {
                                    iv_err_trading_certificate_back.setVisibility(View.VISIBLE);
                                }
                            }

                            if (arr == 73) {
                                if (iv_err_manager_transfer_back != null) {
                                    iv_err_manager_transfer_back.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    if (images != null) {
                        for (Image image : images) {
                            if (image != null) {
                                int type = image.getType();
                                String imagePath = image.getImagePath();
                                int id = image.getId();
                                if (61 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        corpBusinessLicenceImgUrl = imagePath;
                                        corpBusinessLicenceId = String.valueOf(id);
                                        if (iv_trading_certificate_back != null) {
                                            iv_trading_certificate_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_trading_certificate_back);
                                        }
                                        if (tv_trading_certificate_back != null) {
                                            tv_trading_certificate_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (73 == type) {
                                    if (!TextUtils.isEmpty(imagePath)) {
                                        lineTransportImgUrl = imagePath;
                                        lineTransportId = String.valueOf(id);
                                        if (iv_manager_transfer_back != null) {
                                            iv_manager_transfer_back.setVisibility(View.VISIBLE);
                                            Glide.with(getActivity()).load(imagePath).into(iv_manager_transfer_back);
                                        }
                                        if (tv_manager_transfer_back != null) {
                                            tv_manager_transfer_back.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Replaces the list references with the record's own lists, which may be null;
                    // the multi-pick and line results later clear and refill whichever lists are
                    // held at that time.
                    carTypeLists = corp.getVehicleTypeList();
                    carLengthLists = corp.getVehicleLengthList();
                    longLinesLists = corp.getLongLinesList();

                    // Joins type names, then length names, each followed by a comma. Example:
                    // types [A] and lengths [B] give "A,B,", trimmed to "A,B". Lengths are shown
                    // by name here, while the multi pick shows their values with a metre suffix.
                    StringBuilder builder = new StringBuilder();
                    if (carTypeLists != null) {
                        for (VehicleTypeList vehicleType : carTypeLists) {
                            if (vehicleType != null) {
                                builder.append(vehicleType.getName());
                                builder.append(",");
                            }
                        }
                    }

                    if (carLengthLists != null) {
                        for (VehicleLengthList vehicleLenght : carLengthLists) {
                            if (vehicleLenght != null) {
                                builder.append(vehicleLenght.getName());
                                builder.append(",");
                            }
                        }
                    }
                    // A length over 1 means at least one item plus its comma; the trailing comma
                    // is cut and the text is shown only in the company form.
                    if (builder != null && builder.length() > 1) {
                        String str = builder.substring(0, builder.length() - 1);
                        if (edt_manager_structure != null) {
                            edt_manager_structure.setText(str);
                        }
                    }

                    // Shows the server's line text as is; longLinesLists carries the structured
                    // lines.
                    String longLines = corp.getLongLines();
                    if (edt_manager_user_line != null) {
                        edt_manager_user_line.setText(longLines);
                    }

                    if (edt_company_name != null) {
                        edt_company_name.setText(corp.getCorpName());
                    }

                    if (edt_manager_identify != null) {
                        edt_manager_identify.setText(corp.getAddress());
                    }

                    if (edt_manager_safe_load != null) {
                        edt_manager_safe_load.setText(corp.getOrgCode());
                    }

                    if (edt_manager_volume != null) {
                        edt_manager_volume.setText(corp.getRoadTransportNumber());
                    }
                }
            }
        }
    }


    /**
     * Sent to the crop screen as "isShowCompress"; nothing in the shown code sets it to true.
     */
    private boolean isShowCompress = false;

    /**
     * Compresses into the directory from InfoHelper.getCamerPath(). ignoreBy(1024) makes Luban
     * leave files of 1024 KB or less as they are. On success the resulting file goes to
     * uploadCropPhoto, which reads cardType at that moment to choose the slot; on error nothing
     * but a log entry happens and no upload is made.
     */
    private void compressWithLuban(File file) {
        String path = InfoHelper.getCamerPath();
        Luban.with(getContext())
                .load(file)                                   // 传入要压缩的图片
                .ignoreBy(1024)                                  // 忽略不压缩图片的大小
                .setTargetDir(path)                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        Log.e("TANGJIAN", "CarInfoFragment CompressWithLuban onSuccess file:" + file);
                        Log.e("TANGJIAN", "CarInfoFragment CompressWithLuban onSuccess file getAbsolutePath:" + (file != null ? file.getAbsolutePath() : "null"));
                        Log.e("TANGJIAN", "CarInfoFragment CompressWithLuban onSuccess file getName:" + (file != null ? file.getName() : "null"));
                        Log.e("TANGJIAN", "CarInfoFragment CompressWithLuban onSuccess file length:" + (file != null ? file.length() : "0"));
                        if (file != null) {
                            uploadCropPhoto(file.getAbsolutePath());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Log.e("TANGJIAN", "CarInfoFragment CompressWithLuban onError Throwable:" + e);

                    }
                }).launch();
    }

    /**
     * When DateUtil.atTheRightTime("") is false, fills all six URL and id pairs with a fixed image
     * address and the id "0001" so the getters return values without any upload. No view changes,
     * and when the check is true nothing happens.
     */
    public void uploadDefaultImage() {
        String imgurl = "http://bpic.588ku.com/element_origin_min_pic/19/04/10/37e4fc917a27adbc791e30095893a2d1.jpg";
        String photoId = "0001";
        if (!DateUtil.atTheRightTime("")) {
            if (!TextUtils.isEmpty(imgurl)) {

                vehicleLicenseImgUrl = imgurl;
                vehicleLicenseId = photoId;

                corpBusinessLicenceImgUrl = imgurl;
                corpBusinessLicenceId = photoId;

                transportImgUrl = imgurl;
                transportId = photoId;

                lineTransportImgUrl = imgurl;
                lineTransportId = photoId;

                carImgUrl = imgurl;
                carId = photoId;

                qzxImageUrl = imgurl;
                qzxId = photoId;
            }
        }
    }
}
