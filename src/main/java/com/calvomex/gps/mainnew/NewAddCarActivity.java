/*
 * Collects a driver and a vehicle in two on-screen steps and posts them to the server, either as a
 * new record or as an edit of an existing one. The launching intent sets the mode: a non-empty
 * driverId extra selects edit mode, and initData then fetches the stored record and fills the
 * fields, the two toggles and the seven photo slots. For a photo, a slot method sets choosetype,
 * onActivityResult takes the camera or gallery result, mHandler shows the preview, and
 * httpUtilHelper uploads the file. The upload callbacks store the returned string in that slot's
 * URL field. checkCommitBtn runs after text edits, picker results, date choices, uploads and the
 * loaded record to enable the next and save buttons, and doCommit checks the values again before
 * posting them with a picJson array built from the URL fields.
 */
package com.calvomex.gps.mainnew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.bumptech.glide.Glide;
import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.AddCarInfoBean;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.bean.CarModel1;
import com.calvomex.gps.etms.chooseimageview.AlbumHelper;
import com.calvomex.gps.etms.chooseimageview.Bimp;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.etms.chooseimageview.ImageBucket;
import com.calvomex.gps.etms.chooseimageview.ImageGridActivity;
import com.calvomex.gps.etms.chooseimageview.ImageItem;
import com.calvomex.gps.etms.util.InfoHelper;
import com.calvomex.gps.mainnew.fachedakautil.HttpUtilHelper;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ImageUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.PublicParam;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import fule.com.mydatapicker.DatePickerDialog;
import fule.com.mydatapicker.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

import platnumkeyboard.PlateNumberInputActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own upload callback for HttpUtilHelper and its own permission callback for
 * EasyPermissions, so upload results and permission grants both come back into this activity.
 */
public class NewAddCarActivity extends AppCompatActivity implements HttpUtilHelper.HttpUtilHelperCallback, EasyPermissions.PermissionCallbacks {

    /**
     * uspf supplies the logged-in phone number, and uspf_telphone is opened with that number;
     * doCommit reads the request token from uspf_telphone.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private Dialog dialog;
    /**
     * Created lazily from ReqParams.getParams3 and used only for the edit-mode fetch in initData.
     */
    private HashMap<String, Object> params;
    /**
     * Holds the chosen vehicle type id, sent as vtp; it is set by the type-and-length picker or
     * from the loaded record.
     */
    private CarModel mCarModel = new CarModel();
    /**
     * Holds the chosen gouzao id, sent as vst; it is set by the gouzao picker or from the loaded
     * record.
     */
    private CarModel1 mGouzaoModel = new CarModel1();
    /**
     * Request codes for the three picker screens; they differ from TAKE_PICTURE and
     * GET_GRID_PHOTO, so one switch in onActivityResult can tell all five results apart.
     */
    private final static int TO_CHOOSE_CARNUM = 20;
    private final static int TO_CHOOSE_CARTYPEANDLENGTH = 21;
    private final static int TO_CHOOSE_GOUZAO = 22;
    /**
     * Length text that may end in 米: a loaded record gives, for example, vl "9.6" → "9.6米", and
     * doCommit strips the suffix back to "9.6" before checking and sending it.
     */
    private String carlength = "";
    /**
     * Local file paths of the picked or captured photos, one per slot; they are read only by
     * mHandler to draw previews, while the server side uses the matching URL fields below.
     */
    private String sfzpath = "";
    private String sfzbackpath = "";
    private String jszpath = "";
    private String cyzpath = "";
    private String xszpath = "";
    private String dlzpath = "";
    private String carpath = "";

    /**
     * Each URL field is "" until a photo is loaded or uploaded; doCommit parses every non-empty
     * one as a JSON object with imgurl and photoID keys, so anything stored here must have that
     * shape.
     */
    private String sfzurl = "";//上传后返回的URL地址.
    private String sfzbackurl = "";
    private String jszurl = "";
    private String cyzurl = "";
    private String xszurl = "";
    private String dlzurl = "";
    private String carurl = "";

    /**
     * Request codes for the camera and the gallery grid.
     */
    private static final int TAKE_PICTURE = 10;
    private static final int GET_GRID_PHOTO = 11;
    /**
     * Request code passed to EasyPermissions and checked again in onPermissionsGranted.
     */
    private static final int PERMISSION_REQUEST = 100;
    /**
     * Active photo slot: 0 until a slot is tapped, then 1 sfz, 2 jsz, 3 cyz, 4 xsz, 5 dlz, 6 car,
     * 7 sfz back. It is sent as the upload tab, so successCallback's tab uses the same numbering.
     */
    private int choosetype = 0;
    private Activity mContext;
    @BindView(R.id.et_sfz_start)
    TextView et_sfz_start;
    @BindView(R.id.et_sfz_end)
    TextView et_sfz_end;
    @BindView(R.id.img_sfz)
    ImageView img_sfz;
    @BindView(R.id.img_sfz_back)
    ImageView img_sfz_back;
    @BindView(R.id.img_sfz_load)
    ImageView img_sfz_load;
    @BindView(R.id.img_sfz_load_back)
    ImageView img_sfz_load_back;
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
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_driverphone)
    EditText et_driverphone;
    @BindView(R.id.et_weight)
    EditText et_weight;
    @BindView(R.id.et_tiji)
    EditText et_tiji;
    @BindView(R.id.tv_carno)
    TextView tv_carno;
    @BindView(R.id.tv_carlv)
    TextView tv_carlv;
    @BindView(R.id.tv_cargouzao)
    TextView tv_cargouzao;
    @BindView(R.id.et_add_name)
    EditText et_add_name;
    @BindView(R.id.et_sfnhaoma)
    EditText et_sfnhaoma;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    /**
     * Its background image marks which step is showing; onnext and back swap it.
     */
    @BindView(R.id.tv_step2)
    TextView tv_step2;
    /**
     * The two panels that make up step one and step two; only one is visible at a time.
     */
    @BindView(R.id.lay_driverinfo)
    LinearLayout lay_driverinfo;
    @BindView(R.id.lay_carinfo)
    LinearLayout lay_carinfo;
    @BindView(R.id.img_closetoast)
    ImageView img_closetoast;
    @BindView(R.id.lay_toast)
    LinearLayout lay_toast;
    @BindView(R.id.lay_1)
    LinearLayout lay_1;
    @BindView(R.id.lay_2)
    LinearLayout lay_2;
    @BindView(R.id.lay_parent)
    LinearLayout lay_parent;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_back)
    TextView tv_back;

    /**
     * One animation instance, loaded in initView, shared by all seven loading spinners.
     */
    Animation hyperspaceJumpAnimation;
    /**
     * Kept in a field so the cancel callback can dismiss it; each showDateDialog call replaces it.
     */
    private DatePickerDialog dateDialog;
    @BindView(R.id.lay_jianguan)
    LinearLayout lay_jianguan;
    @BindView(R.id.lay_shuangjia)
    LinearLayout lay_shuangjia;
    /**
     * These two images are toggles whose view tag holds "1" or "0"; the tag, not the image, is
     * what doCommit reads.
     */
    @BindView(R.id.img_jianguan)
    ImageView img_jianguan;
    @BindView(R.id.img_shuangjia)
    ImageView img_shuangjia;

    /**
     * Runs on the main thread after a photo is chosen. It shows a scaled preview (bounds 600×800)
     * and starts the loading spinner for the slot given by choosetype. successCallback stops the
     * same spinner when the upload for that tab returns, errorCallback when it fails.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both onActivityResult branches send what 99 after a photo path is stored; other
            // message codes are ignored.
            if (msg.what == 99) {
                // choosetype is read when the message is handled, which is the same slot that was
                // active when the path was stored.
                if (1 == choosetype) {
                    LogUtil.printd("身份证照片-->", sfzpath);
                    if (sfzpath != null) {
                        img_sfz.setImageBitmap(ImageUtil.getimage(sfzpath, 600.0f, 800.0f));
                        img_sfz_load.setVisibility(View.VISIBLE);
                        img_sfz_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (2 == choosetype) {
                    if (jszpath != null) {
                        img_jiashizheng.setImageBitmap(ImageUtil.getimage(jszpath, 600.0f, 800.0f));
                        img_jiashizheng_load.setVisibility(View.VISIBLE);
                        img_jiashizheng_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (3 == choosetype) {
                    if (cyzpath != null) {
                        img_congye.setImageBitmap(ImageUtil.getimage(cyzpath, 600.0f, 800.0f));
                        img_congye_load.setVisibility(View.VISIBLE);
                        img_congye_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (4 == choosetype) {
                    if (xszpath != null) {
                        img_xingshi.setImageBitmap(ImageUtil.getimage(xszpath, 600.0f, 800.0f));
                        img_xingshi_load.setVisibility(View.VISIBLE);
                        img_xingshi_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (5 == choosetype) {
                    if (dlzpath != null) {
                        img_daolu.setImageBitmap(ImageUtil.getimage(dlzpath, 600.0f, 800.0f));
                        img_daolu_load.setVisibility(View.VISIBLE);
                        img_daolu_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (6 == choosetype) {
                    if (carpath != null) {
                        img_carphoto.setImageBitmap(ImageUtil.getimage(carpath, 600.0f, 800.0f));
                        img_carphoto_load.setVisibility(View.VISIBLE);
                        img_carphoto_load.startAnimation(hyperspaceJumpAnimation);
                    }
                } else if (7 == choosetype) {
                    LogUtil.printd("身份证背面照片-->", sfzbackpath);
                    if (sfzpath != null) {
                        img_sfz_back.setImageBitmap(ImageUtil.getimage(sfzbackpath, 600.0f, 800.0f));
                        img_sfz_load_back.setVisibility(View.VISIBLE);
                        img_sfz_load_back.startAnimation(hyperspaceJumpAnimation);
                    }
                }
            }
        }
    };
    /**
     * Album buckets are loaded once in initView; the gallery button flattens them into a single
     * list.
     */
    AlbumHelper helper;
    List<ImageBucket> dataList;
    /**
     * Output path of the latest camera capture; photo() sets it before starting the camera, and
     * the TAKE_PICTURE result reads it back.
     */
    private String path = "";
    private HttpUtilHelper httpUtilHelper;
    /**
     * Permissions checked by checkPermission before the camera opens.
     */
    private String[] permissions = {Manifest.permission.WRITE_SETTINGS, Manifest.permission.CAMERA};


    @BindView(R.id.tv_tag)
    TextView tv_tag;
    private boolean addCar = true;//true 新增车辆；false：编辑车辆
    /**
     * Both IDs come from the intent extras in initView and are sent in the edit-mode fetch.
     */
    private String driverId = "";//司机ID
    private String vehicleId = "";//车辆ID

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before bind has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The order matters: the content view must exist before ButterKnife binds to it, uspf must
     * exist before uspf_telphone is keyed by its phone number, and initView must set addCar and
     * the IDs before initData reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_add_car_new, null);
        setContentView(rootView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);


        mContext = this;
        ActivityManager.getScreenManager().pushActivity(NewAddCarActivity.this);// 把当前Acitity放入栈中
        uspf = new UserSharedPreferences(mContext);
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        initView();
        initData();

    }

    /**
     * Runs only in edit mode; in add mode the form starts empty. The fetch is asynchronous, so the
     * form is filled when onResponse runs.
     */
    private void initData() {
        //根据外面传的ID初始化数据
        if (!addCar) {
            if (params == null) {
                params = ReqParams.getParams3();
            }
            params.put("driverid", driverId);
            params.put("vehicleid", vehicleId);
            // Any text set before the response arrives is overwritten by the loaded values.
            OkHttpUtils.postDataAsync(FinalHttpUtil.getDriverVehicleInCaptain, params, new OkHttpUtils.ResultCallback<AddCarInfoBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Shows the exception message, or a fixed text when that message is null or
                    // empty.
                    ToastUtils.show(StringUtils.isNull(e.getMessage()) ? "获取车辆信息失败" : e.getMessage());
                }

                @Override
                public void onResponse(AddCarInfoBean response) {
                    Log.d("yln", "----------" + response);
                    // Only status 1 counts as success; otherwise the response's getM message is
                    // shown, or a fixed text when it is missing.
                    if (response != null && response.getS() == 1) {
                        et_add_name.setText(response.getDa().getDn());
                        et_sfnhaoma.setText(response.getDa().getDc());
                        et_sfz_end.setText(response.getDa().getIdCardETime());
                        et_driverphone.setText(response.getDa().getDp());
                        tv_carno.setText(response.getDa().getVn());
                        // The type id arrives as text and is parsed as an integer here, and so are
                        // the gouzao id and each ptype below; non-numeric text throws
                        // NumberFormatException.
                        String carType = PublicParam.getCartypeById(Integer.valueOf(response.getDa().getVtp()));
                        // The shown text puts two spaces between the type name and the length,
                        // while carlength keeps only the length with 米 appended.
                        tv_carlv.setText(carType + "  " + response.getDa().getVl() + "米");
                        carlength = response.getDa().getVl() + "米";
                        mCarModel.setId(Integer.parseInt(response.getDa().getVtp()));
                        mCarModel.setName(carType);
                        et_weight.setText(response.getDa().getVt());
                        et_tiji.setText(response.getDa().getVs());
                        String gouzaoStr = PublicParam.getGouzaoById(Integer.parseInt(response.getDa().getVst()));
                        tv_cargouzao.setText(gouzaoStr);
                        mGouzaoModel.setId(Integer.parseInt(response.getDa().getVst()));
                        mGouzaoModel.setName(gouzaoStr);
                        // Each picture entry's ptype selects the slot it fills: 1 car, 11 xsz, 41
                        // sfz, 42 sfz back, 51 jsz, 71 dlz, 72 cyz. Other codes are ignored, and
                        // if a code repeats, the later entry wins. doCommit writes the same codes
                        // back, so a loaded photo that is not replaced is sent again unchanged.
                        List<AddCarInfoBean.DaBean.PicJsonBean> picJsonList = GsonUtil.jsonToList(response.getDa().getPicJson(), AddCarInfoBean.DaBean.PicJsonBean.class);
                        for (int i = 0; i < picJsonList.size(); i++) {
                            AddCarInfoBean.DaBean.PicJsonBean picJsonBean = picJsonList.get(i);
                            switch (Integer.parseInt(picJsonBean.getPtype())) {
                                case 1:
                                    // Stores the same JSON shape an upload returns, so
                                    // checkCommitBtn counts the slot as filled and doCommit can
                                    // parse it.
                                    carurl = getJsonStr(picJsonBean);
                                    // Only draws the picture; no loading spinner is started for a
                                    // loaded photo.
                                    displayPic(picJsonBean.getPurl(), img_carphoto);
                                    break;
                                case 11:
                                    xszurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_xingshi);
                                    break;
                                case 41:
                                    sfzurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_sfz);
                                    break;
                                case 42:
                                    sfzbackurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_sfz_back);
                                    break;
                                case 51:
                                    jszurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_jiashizheng);
                                    break;
                                case 71:
                                    dlzurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_daolu);
                                    break;
                                case 72:
                                    cyzurl = getJsonStr(picJsonBean);
                                    displayPic(picJsonBean.getPurl(), img_congye);
                                    break;
                            }
                        }
                        // Only the exact string "1" counts as selected. The tag is always set to
                        // "1" or "0" here, so doCommit sends the loaded value in edit mode.
                        if (response.getDa().getDd().equals("1")) {
                            img_shuangjia.setTag("1");
                            img_shuangjia.setImageResource(R.mipmap.selected);
                        } else {
                            img_shuangjia.setTag("0");
                            img_shuangjia.setImageResource(R.mipmap.unselected);
                        }
                        if (response.getDa().getDs().equals("1")) {
                            img_jianguan.setTag("1");
                            img_jianguan.setImageResource(R.mipmap.selected);
                        } else {
                            img_jianguan.setTag("0");
                            img_jianguan.setImageResource(R.mipmap.unselected);
                        }
                    } else {
                        // Reached when the response is null or its status is not 1; the posted
                        // check below still runs.
                        ToastUtils.show(response == null || StringUtils.isNull(response.getM()) ? "获取车辆信息失败" : response.getM());
                    }
                    // Posting runs the button check on the UI thread after all fields, URLs and
                    // toggles above are set; the text watchers fired during the setText calls ran
                    // before the URL fields were filled.
                    img_jianguan.post(new Runnable() {
                        @Override
                        public void run() {
                            checkCommitBtn();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the upload-result shape from a loaded picture. The pid goes in without quotes, so it
     * must already be valid JSON: purl "a.jpg" with pid "12" gives
     * {"imgurl":"a.jpg","photoID":12}.
     */
    private String getJsonStr(AddCarInfoBean.DaBean.PicJsonBean picJsonBean) {
        String json = "{\"imgurl\":\"" + picJsonBean.getPurl() + "\",\"photoID\":" + picJsonBean.getPid() + "}";
        return json;
    }

    /**
     * A null or empty URL skips loading and leaves whatever image the view already shows.
     */
    private void displayPic(String url, ImageView impic) {
        if (!StringUtils.isNull(url)) {
            Glide.with(this).load(url).into(impic);
        }
    }

    /**
     * One watcher shared by the name, weight, volume, phone and ID number fields; only
     * afterTextChanged does any work.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Applies HdcUtil's cursor handling to every watched field after each edit. The ID
            // number field is given this watcher in initView as well, so typing there refreshes
            // the buttons.
            HdcUtil.setEdiTextSection(et_add_name);
            HdcUtil.setEdiTextSection(et_weight);
            HdcUtil.setEdiTextSection(et_tiji);
            HdcUtil.setEdiTextSection(et_driverphone);
            HdcUtil.setEdiTextSection(et_sfnhaoma);
            checkCommitBtn();

        }
    };

    /**
     * Gates the two buttons in stages. Next needs the name, ID number, sfz end date, phone, and
     * the sfz, sfz back and jsz photos. Save is re-checked only while those are met and needs the
     * type/length text, weight, volume, plate and xsz photo. The cyz, dlz and car photos are never
     * required here. When stage one fails, save keeps whatever state it had before.
     */
    private void checkCommitBtn() {
        String addname = et_add_name.getText().toString().trim();
        String sfzhaoma = et_sfnhaoma.getText().toString().trim();
        String sfzend = et_sfz_end.getText().toString().trim();

        String driverphone = et_driverphone.getText().toString().trim();

        String carno = tv_carno.getText().toString().trim();
        // The type/length text is empty only before any pick or load; once set, it also contains
        // the type name.
        String carlv = tv_carlv.getText().toString().trim().replace("米", "");
        String weigth = et_weight.getText().toString().trim();
        String tiji = et_tiji.getText().toString().trim();

        // The URL fields start as "" and are compared with "", so only a slot that has never been
        // filled blocks the button.
        if (StringUtils.isNull(addname) || StringUtils.isNull(sfzhaoma) || StringUtils.isNull(sfzend)
                || StringUtils.isNull(driverphone)
                || "".equals(sfzurl) || "".equals(sfzbackurl)
                || "".equals(jszurl)) {
            btn_next.setEnabled(false);
        } else {
            btn_next.setEnabled(true);
            if (StringUtils.isNull(carlv) || StringUtils.isNull(weigth) || StringUtils.isNull(tiji)
                    || StringUtils.isNull(carno)
                    || "".equals(xszurl)) {
                btn_comfirm.setEnabled(false);
            } else {
                btn_comfirm.setEnabled(true);
            }
        }
    }

    /**
     * Add mode is chosen when there is no intent, no driverId extra, or an empty one; otherwise
     * the IDs are taken from the extras and the title switches to the edit text.
     */
    private void initView() {

        tv_tag.setText("添加车辆");

        if (getIntent() == null || !getIntent().hasExtra("driverId") || StringUtils.isNull(getIntent().getStringExtra("driverId"))) {
            addCar = true;
            tv_tag.setText("添加车辆");
        } else {
            driverId = getIntent().getStringExtra("driverId");
            vehicleId = getIntent().getStringExtra("vehicleId");
            addCar = false;
            tv_tag.setText("编辑车辆");
        }


        // Save stays hidden and disabled until onnext reveals step two and checkCommitBtn enables
        // it.
        btn_comfirm.setText("保存");
        btn_comfirm.setEnabled(false);
        btn_comfirm.setVisibility(View.GONE);
        et_add_name.addTextChangedListener(mTextWatcher);
        et_weight.addTextChangedListener(mTextWatcher);
        et_tiji.addTextChangedListener(mTextWatcher);
        et_driverphone.addTextChangedListener(mTextWatcher);
        et_sfnhaoma.addTextChangedListener(mTextWatcher);
        // Applies the same HdcUtil call the watcher makes, once before any typing.
        HdcUtil.setEdiTextSection(et_add_name);
        /**添加发证时间**/
        et_sfz_start.setOnClickListener(this::onClick);
        /**添加失效时间**/
        et_sfz_end.setOnClickListener(this::onClick);
        //初始化获取图片数据
        helper = AlbumHelper.getHelper();
        // The helper needs a context before the bucket list can be read; the application context
        // is used.
        helper.init(getApplicationContext());
        dataList = helper.getImagesBucketList(false);
        // Passing this as the callback makes upload results arrive in successCallback and
        // errorCallback.
        httpUtilHelper = new HttpUtilHelper(this, this);
        //加载动画
        hyperspaceJumpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_animation);
        // Created once and not cancelable; doCommit shows it and its request callbacks close it.
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, getResources().getString(R.string.msg_progress_dlg), false);
    }

    /**
     * Reached from onClick for the save button; all validation lives in doCommit.
     */
    public void onSubmit(View v) {
        doCommit();
    }

    /**
     * Hides the soft keyboard by the tapped view's window token; bound to lay_1, lay_2 and
     * lay_parent.
     */
    public void clickparent(View v) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
    }

    /**
     * Each slot method sets choosetype before opening the chooser, because the photo path, the
     * preview and the upload tab all read it later. The popup is anchored to that slot's image.
     */
    public void sfzphoto(View v) {
        choosetype = 1;
        new PopupWindows(mContext, img_sfz);
    }

    /**
     * Uses 7 rather than the next number in layout order, which matches the "7" tab handled in
     * successCallback.
     */
    public void sfzbackphoto(View v) {
        choosetype = 7;
        new PopupWindows(mContext, img_sfz_back);
    }

    public void jszphoto(View v) {
        choosetype = 2;
        new PopupWindows(mContext, img_jiashizheng);
    }

    public void cyzphoto(View v) {
        choosetype = 3;
        new PopupWindows(mContext, img_congye);
    }

    public void xszphoto(View v) {
        choosetype = 4;
        new PopupWindows(mContext, img_xingshi);
    }

    public void dlzphoto(View v) {
        choosetype = 5;
        new PopupWindows(mContext, img_daolu);
    }

    public void carphoto(View v) {
        choosetype = 6;
        new PopupWindows(mContext, img_carphoto);
    }

    /**
     * Hides the notice bar; back() shows it again on returning to step one.
     */
    public void closetoast(View v) {
        lay_toast.setVisibility(View.GONE);
    }

    /**
     * The result comes back under TO_CHOOSE_CARNUM with a regname extra.
     */
    public void toChooseCarnum(View v) {
        Intent in = new Intent(mContext, PlateNumberInputActivity.class);
        startActivityForResult(in, TO_CHOOSE_CARNUM);
    }

    /**
     * The same picker screen is opened with type 1 here and type 2 in getGouzao; the two are told
     * apart by request code, and each reads its own result extras.
     */
    public void getLengthAndType(View v) {
        Intent in = new Intent(mContext, CarTypeAndLengthActivity.class);
        in.putExtra("type", 1);
        startActivityForResult(in, TO_CHOOSE_CARTYPEANDLENGTH);
    }

    public void getGouzao(View v) {
        Intent in = new Intent(mContext, CarTypeAndLengthActivity.class);
        in.putExtra("type", 2);
        startActivityForResult(in, TO_CHOOSE_GOUZAO);
    }

    /**
     * Checks only the formats of the ID number and phone; the other step-one fields were already
     * required for next to be enabled. On failure the user stays on step one.
     */
    public void onnext(View v) {
        if (!StringUtils.personIdValidation(et_sfnhaoma.getText().toString())) {
            ToastUtils.show("身份证号码有误");
            return;
        }
        if (!StringUtils.isMobileNO(et_driverphone.getText().toString())) {
            ToastUtils.show("手机号码有误");
            return;
        }
        // Swaps step one's panel, the next button and the notice bar for step two's panel and the
        // save button.
        lay_driverinfo.setVisibility(View.GONE);
        btn_next.setVisibility(View.GONE);
        lay_toast.setVisibility(View.GONE);
        lay_carinfo.setVisibility(View.VISIBLE);
        btn_comfirm.setVisibility(View.VISIBLE);
        tv_step2.setBackgroundResource(R.mipmap.img_addcarnew_carinfo);
        // This text also serves as the step marker: back() compares against the same literal, so
        // changing one without the other breaks going back.
        tv_back.setText("返回上一步");
    }

    /**
     * Removes all whitespace, including tabs and line breaks; the \s* alternative also matches
     * empty strings, which replaceAll simply removes. Example: "A 1 2" becomes "A12", and null
     * gives "".
     */
    private String repalceBlank(String content) {
        String str = "";
        if (content != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            str = m.replaceAll("");
        }
        return str;
    }

    /**
     * 监管
     **/
    public void onJianguanClick(View v) {
        // A tag that has never been set is null, so the first tap selects the toggle; after that
        // each tap flips between "1" and "0".
        if ("1".equals(img_jianguan.getTag())) {
            img_jianguan.setTag("0");
            img_jianguan.setImageResource(R.mipmap.unselected);
        } else {
            img_jianguan.setTag("1");
            img_jianguan.setImageResource(R.mipmap.selected);
        }
    }


    /**
     * 双甲
     **/
    public void onShuangjiaClick(View v) {
        // Same toggle rule as onJianguanClick, applied to the other image.
        if ("1".equals(img_shuangjia.getTag())) {
            img_shuangjia.setTag("0");
            img_shuangjia.setImageResource(R.mipmap.unselected);
        } else {
            img_shuangjia.setTag("1");
            img_shuangjia.setImageResource(R.mipmap.selected);
        }
    }

    /**
     * Left empty; only the three-argument form updates the slots.
     */
    @Override
    public void successCallback(String path, String result) {

    }

    /**
     * tab is the choosetype that was active when the upload started, so the result goes to that
     * slot even if another slot has been tapped since. The result string is stored as-is and later
     * parsed by doCommit.
     */
    @Override
    public void successCallback(String tab, String path, String result) {
        LogUtil.printd("上传图片返回-->", tab + "===" + path + "==" + result);
        if ("1".equals(tab)) {//身份证
            sfzurl = result;
            img_sfz_load.clearAnimation();
            img_sfz_load.setVisibility(View.GONE);
        } else if ("2".equals(tab)) {//驾驶证
            jszurl = result;
            img_jiashizheng_load.clearAnimation();
            img_jiashizheng_load.setVisibility(View.GONE);
        } else if ("3".equals(tab)) {//从业证
            cyzurl = result;
            img_congye_load.clearAnimation();
            img_congye_load.setVisibility(View.GONE);
        } else if ("4".equals(tab)) {//行驶证
            xszurl = result;
            img_xingshi_load.clearAnimation();
            img_xingshi_load.setVisibility(View.GONE);
        } else if ("5".equals(tab)) {//道路证
            dlzurl = result;
            img_daolu_load.clearAnimation();
            img_daolu_load.setVisibility(View.GONE);
        } else if ("6".equals(tab)) {//车辆照
            carurl = result;
            img_carphoto_load.clearAnimation();
            img_carphoto_load.setVisibility(View.GONE);
        } else if ("7".equals(tab)) {//身份证背面
            sfzbackurl = result;
            img_sfz_load_back.clearAnimation();
            img_sfz_load_back.setVisibility(View.GONE);
        }
        // Bimp.drr is cleared after every successful upload so that the next upload's get(0) sees
        // the new path. errorCallback clears it after a failed upload too.
        checkCommitBtn();
        Bimp.drr.clear();
    }

    @Override
    public void errorCallback(String path) {
        LogUtil.printd("上传图片返回失败-->", path);
        // Index 0 is a placeholder so that each index equals a choosetype value. Since the
        // callback carries only the path, the spinner is picked by the current choosetype; the
        // slot's URL field keeps its previous value.
        ImageView[] loads = {null, img_sfz_load, img_jiashizheng_load, img_congye_load, img_xingshi_load, img_daolu_load, img_carphoto_load, img_sfz_load_back};
        if (choosetype > 0 && choosetype < loads.length) {
            loads[choosetype].clearAnimation();
            loads[choosetype].setVisibility(View.GONE);
        }
        ToastUtils.show("上传图片失败");
        Bimp.drr.clear();
    }

    /**
     * Checks run in a fixed order (photos, name, end date, plate, length, weight, volume), and the
     * first failure shows its message and returns before anything is sent. Unlike checkCommitBtn,
     * name and end date are not trimmed here, so a name of only spaces passes.
     */
    private void doCommit() {
        String name = et_add_name.getText().toString();
        String sfzend = et_sfz_end.getText().toString();
        // The plate is the text shown in tv_carno, as set by the plate picker or the loaded
        // record.
        String plateNumber = getRegName();
        if ("".equals(sfzurl)) {
            ToastUtils.show("身份证正面照片不能为空!");
            return;
        }
        if ("".equals(sfzbackurl)) {
            ToastUtils.show("身份证背面照片不能为空!");
            return;
        }
        if ("".equals(jszurl)) {
            ToastUtils.show("驾驶证照片不能为空!");
            return;
        }
        if ("".equals(xszurl)) {
            ToastUtils.show("行驶证照片不能为空!");
            return;
        }
        if ("".equals(name)) {
            ToastUtils.show("称呼不能为空，请输入");
            return;
        }
        if ("".equals(sfzend)) {
            ToastUtils.show("身份证有效期结束时间不能为空，请输入");
            return;
        }
        if ("".equals(plateNumber)) {
            ToastUtils.show("车牌不能为空，请输入");
            return;
        }
        // Format check by HdcUtil on the plate text.
        if (!HdcUtil.isCarnumberNO(plateNumber)) {
            ToastUtils.show("车牌格式不正确，请重新输入");
            return;
        }
        if (mCarModel == null) {//选择车型
            ToastUtils.show(R.string.need_car_model);
            return;
        }
        // The open range 0 < length < 100 applies: "9.6米" → "9.6" → 9.6 passes, while "100" or "0"
        // gets the range message.
        String cl = carlength.trim().replace("米", "");
        if ("".equals(cl)) {
            ToastUtils.show("车长不能为空，请输入");
            return;
        } else {
            float clen = Float.parseFloat(cl);
            if (clen >= 100 || clen <= 0) {
                ToastUtils.show("请输入合理的车长");
                return;
            }
        }
        String ccp = et_weight.getText().toString();
        if ("".equals(ccp)) {
            ToastUtils.show("载重不能为空，请输入");
            return;
        }
        String ctj = et_tiji.getText().toString();
        if ("".equals(ctj)) {
            ToastUtils.show("体积不能为空，请输入");
            return;
        }

        // Same open range for weight: 0 < weight < 100; text that is not a number, such as ".",
        // gets the same message. Volume is only checked for being non-empty.
        float cweigth;
        try {
            cweigth = Float.parseFloat(ccp);
        } catch (NumberFormatException e) {
            ToastUtils.show("请输入合理的载重");
            return;
        }
        if (cweigth >= 100 || cweigth <= 0) {
            ToastUtils.show("请输入合理的载重");
            return;
        }
        // The dialog is shown only after every check passes, so the early returns never leave it
        // open.
        dialog.show();

        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = new AjaxParams();
        // The token comes from the preferences keyed by the logged-in phone number.
        params.put("tk", uspf_telphone.getLogonBean().getToken());
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        // Re-reads tv_carno, the same text that was checked above.
        params.put("vn", getRegName());
        params.put("idCardETime", sfzend);
        params.put("vtp", Integer.toString(mCarModel.getId()));
        // The length goes out without the 米 suffix; weight and volume go out as raw text, so "05"
        // is sent as "05".
        params.put("vl", cl);
        params.put("dn", name);
        params.put("dp", et_driverphone.getText().toString());
        params.put("vt", et_weight.getText().toString());
        params.put("vs", et_tiji.getText().toString());
        params.put("dc", et_sfnhaoma.getText().toString());
        params.put("vst", Integer.toString(mGouzaoModel.getId()));
        // getTag() is null unless initData or a tap has set it; an untouched toggle is unselected.
        params.put("ds", "1".equals(img_jianguan.getTag()) ? "1" : "0");
        params.put("dd", "1".equals(img_shuangjia.getTag()) ? "1" : "0");
        params.put("pkname", "com.calvomex.gps");
        // Builds picJson in a fixed slot order. Each non-empty URL field is re-parsed and
        // rewritten as pid, purl and ptype using the same codes initData reads. Example:
        // {"imgurl":"a.jpg","photoID":12} becomes {"pid":"12","purl":"a.jpg","ptype":"41"}. A
        // field that is not valid JSON makes parseObject throw before the request is sent.
        JSONArray jarr = new JSONArray();
        if (!"".equals(sfzurl)) {
            JSONObject jj = JSONObject.parseObject(sfzurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "41");
            jarr.add(jo);
        }
        if (!"".equals(sfzbackurl)) {
            JSONObject jj = JSONObject.parseObject(sfzbackurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "42");
            jarr.add(jo);
        }

        if (!"".equals(jszurl)) {
            JSONObject jj = JSONObject.parseObject(jszurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "51");
            jarr.add(jo);
        }

        if (!"".equals(cyzurl)) {
            JSONObject jj = JSONObject.parseObject(cyzurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "72");
            jarr.add(jo);
        }

        if (!"".equals(xszurl)) {
            JSONObject jj = JSONObject.parseObject(xszurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "11");
            jarr.add(jo);
        }
        if (!"".equals(dlzurl)) {
            JSONObject jj = JSONObject.parseObject(dlzurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "71");
            jarr.add(jo);
        }
        if (!"".equals(carurl)) {
            JSONObject jj = JSONObject.parseObject(carurl);
            JSONObject jo = new JSONObject();
            jo.put("pid", jj.getString("photoID"));
            jo.put("purl", jj.getString("imgurl"));
            jo.put("ptype", "1");
            jarr.add(jo);
        }
        params.put("picJson", jarr.toString());

        LogUtil.printd("yln", addCar + "---------" + (addCar ? FinalHttpUtil.addDriverVehicleInCaptain : FinalHttpUtil.updateDriverVehicleInCaptain));
        // addCar picks the endpoint; both receive the same parameters, and in edit mode the record
        // is identified only by what these parameters carry.
        fh.post(addCar ? FinalHttpUtil.addDriverVehicleInCaptain : FinalHttpUtil.updateDriverVehicleInCaptain, params, new AjaxCallBack<String>() {
            // On a network or server failure the form stays as it is, so the user can retry.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(dialog);
            }

            // The status "s" is compared with "1" ignoring case. Success returns RESULT_OK to the
            // caller and closes the screen; any other status shows the server's "m" text.
            @Override
            public void onSuccess(String t) {
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject jsonObj = JSON.parseObject(t);
                    if (jsonObj.containsKey("s") && jsonObj.getString("s").equalsIgnoreCase("1")) {
                        ToastUtils.show(addCar ? "添加车辆成功!" : "编辑车辆成功!");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(jsonObj.getString("m"));
                    }
                } catch (JSONException e) {
                } finally {
                    LoadingDialogUtil.close(dialog);
                }
            }
        });
    }

    /**
     * Returns the shown plate text, untrimmed.
     */
    private String getRegName() {
        return tv_carno.getText().toString();
    }

    /**
     * ButterKnife binds these IDs; the two date fields reach this method through the listeners set
     * in initView.
     */
    @OnClick({R.id.lay_jianguan, R.id.img_sfz, R.id.img_sfz_back, R.id.img_jiashizheng,
            R.id.img_congye, R.id.img_xingshi, R.id.img_daolu, R.id.img_carphoto, R.id.btn_next,
            R.id.tv_carno, R.id.tv_carlv, R.id.tv_cargouzao, R.id.lay_1, R.id.lay_2, R.id.lay_parent,
            R.id.img_closetoast, R.id.btn_comfirm, R.id.img_jianguan, R.id.lay_shuangjia, R.id.img_shuangjia, R.id.lay_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_sfz_start:
                showDateDialog(0, null);
                break;
            // Splits text in year-month-day form on hyphens and skips empty parts. The dialog
            // needs at least three parts, and each part must be numeric or Integer.valueOf throws.
            // Empty text passes null, so the picker opens at its default.
            case R.id.et_sfz_end:
                String endTime = et_sfz_end.getText().toString();
                String[] endtimes = endTime.split("-");
                List<Integer> date = new ArrayList<>();
                for (String str : endtimes) {
                    if (!StringUtils.isNull(str)) {
                        date.add(Integer.valueOf(str));
                    }
                }
                showDateDialog(1, StringUtils.isNull(endTime) ? null : date);
                break;
            case R.id.img_sfz:
                sfzphoto(view);
                break;
            case R.id.img_sfz_back:
                sfzbackphoto(view);
                break;
            case R.id.img_jiashizheng:
                jszphoto(view);
                break;
            case R.id.img_congye:
                cyzphoto(view);
                break;
            case R.id.img_xingshi:
                xszphoto(view);
                break;
            case R.id.img_daolu:
                dlzphoto(view);
                break;
            case R.id.img_carphoto:
                carphoto(view);
                break;
            case R.id.btn_next:
                onnext(view);
                break;
            case R.id.tv_carno:
                toChooseCarnum(view);
                break;
            case R.id.tv_carlv:
                getLengthAndType(view);
                break;
            case R.id.tv_cargouzao:
                getGouzao(view);
                break;
            case R.id.lay_1:
                clickparent(view);
                break;
            case R.id.lay_back:
                back(view);
                break;
            case R.id.lay_2:
                clickparent(view);
                break;
            case R.id.lay_parent:
                clickparent(view);
                break;
            case R.id.img_closetoast:
                closetoast(view);
                break;
            case R.id.btn_comfirm:
                onSubmit(view);
                break;
            case R.id.lay_jianguan:
            case R.id.img_jianguan:
                onJianguanClick(view);
                break;
            case R.id.img_shuangjia:
            case R.id.lay_shuangjia:
                onShuangjiaClick(view);
                break;
        }
    }


    //日期选择框
    private void showDateDialog(final int flag, List<Integer> date) {
        final DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(final int[] dates) {
                try {
                    if (flag == 0) {
                        // Month and day are padded to two digits, so month 3 and day 7 become "03"
                        // and "07"; the year is written as given.
                        et_sfz_start.setText((dates[0] + "-" + (dates[1] < 10 ? "0" + dates[1] : dates[1]) + "-" + (dates[2] < 10 ? "0" + dates[2] : dates[2])));
                    } else {
                        et_sfz_end.setText((dates[0] + "-" + (dates[1] < 10 ? "0" + dates[1] : dates[1]) + "-" + (dates[2] < 10 ? "0" + dates[2] : dates[2])));
                    }
                    checkCommitBtn();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {
                // The buttons are refreshed on cancel as well as after a date is picked.
                dateDialog.dismiss();
                checkCommitBtn();
            }
        });

        // Sets the default year, the month limit taken from today's date, and day display before
        // any stored date is applied.
        if (flag == 0) {
            builder.setSelectYear(DateUtil.getYear() - 1);
            builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
            builder.setShowDay(true);
        } else {
            builder.setSelectYear(DateUtil.getYear() - 1);
            builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
            builder.setShowDay(true);
        }

        // When the field already holds a date, each part is passed reduced by one, the same offset
        // used for the default year, and this overrides the defaults above.
        if (date != null) {
            builder.setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);
        }
        // Assigned before show so onCancel can dismiss this instance.
        dateDialog = builder.create();
        dateDialog.show();
    }

    //==============动态获取权限==========
    private void checkPermission() {
        //判断权限是否已经有了申请到的权限
        if (EasyPermissions.hasPermissions(this, permissions)) {
            photo();
        } else {
            //没用权限，进行申请
            EasyPermissions.requestPermissions(this, "我们的app需要以下相关权限", PERMISSION_REQUEST, permissions);
        }
    }

    //拍照
    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String camerName = InfoHelper.getFileName();
        String fileName = camerName + ".jpg";
        File path1 = new File(InfoHelper.getCamerPath() + "photoforhdc");
        if (!path1.exists()) {
            path1.mkdirs();
        }
        path = InfoHelper.getCamerPath() + "photoforhdc" + File.separator + fileName;
        if (1 == choosetype) {
            sfzpath = path;
        } else if (2 == choosetype) {
            jszpath = path;
        } else if (3 == choosetype) {
            cyzpath = path;
        } else if (4 == choosetype) {
            xszpath = path;
        } else if (5 == choosetype) {
            dlzpath = path;
        } else if (6 == choosetype) {
            carpath = path;
        } else if (7 == choosetype) {
            sfzbackpath = path;
        }


        // A file Uri is used up to Android 6.0. Newer systems get a FileProvider content Uri plus
        // a read grant, because passing a file Uri to another app there throws
        // FileUriExposedException.
        Uri uri;
        //Android7.0或以上，添加拍照Intent需要使用 FileProvider
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(new File(path));
        } else {
            //7.0以上的Uri获取方式
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), new File(path));
        }
        //传入路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Only RESULT_OK results are handled. The camera branch does not read data, since its output
     * path was fixed in photo(); the picker branches read their extras from data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves every path, URL and view
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    LogUtil.printd("activityResult-->", requestCode + "===" + resultCode);
                    Bimp.drr.clear();
                    // Bimp.drr is cleared and then given only this capture, so the upload below
                    // reads the new path.
                    Bimp.drr.add(path);
                    // The preview and spinner message is queued before the upload starts.
                    Message msg = new Message();
                    msg.what = 99;
                    mHandler.sendMessage(msg);
                    // The upload takes the first entry of Bimp.drr, which the clear above leaves
                    // as this capture even when an earlier upload failed or is still running.
                    httpUtilHelper.uploadImg(FinalHttpUtil.urlUploadPic, Bimp.drr.get(0), choosetype + "");
                    break;
                case TO_CHOOSE_CARNUM:
                    // The plate picker's regname extra replaces the shown plate.
                    String regname = data.getStringExtra("regname");
                    tv_carno.setText(regname);
                    checkCommitBtn();
                    break;
                case TO_CHOOSE_CARTYPEANDLENGTH:
                    String typeid = data.getStringExtra("typeid");
                    String typename = data.getStringExtra("typename");
                    carlength = data.getStringExtra("length");
                    // typeid must be numeric text or parseInt throws. The shown text uses a tab
                    // and the R.string.mi suffix, and carlength keeps the bare length from the
                    // picker.
                    mCarModel.setId(Integer.parseInt(typeid));
                    mCarModel.setName(typename);
                    tv_carlv.setText(typename + "\t" + carlength + getString(R.string.mi));
                    checkCommitBtn();
                    break;
                case TO_CHOOSE_GOUZAO:
                    // gouzaoid must be numeric text or parseInt throws.
                    String gouzaoid = data.getStringExtra("gouzaoid");
                    String gouzaoname = data.getStringExtra("gouzaoname");
                    tv_cargouzao.setText(gouzaoname);
                    mGouzaoModel.setId(Integer.parseInt(gouzaoid));
                    mGouzaoModel.setName(gouzaoname);
                    checkCommitBtn();
                    break;
                // The grid screen's selection is read from Bimp.drr. More than one entry shows the
                // single-photo message, deletes the FileUtils folder and clears the list; an empty
                // list does nothing; exactly one entry goes on to preview and upload.
                case GET_GRID_PHOTO:
                    if ((Bimp.drr).size() > 1) {
                        ToastUtils.show("只能选择一张照片");
                        FileUtils.deleteDir();
                        Bimp.drr.clear();
                    } else if (Bimp.drr == null || Bimp.drr.size() <= 0) {

                    } else {
                        LogUtil.printd("相册选择照片-->", Bimp.drr.get(0));
                        // The path is copied into a final local because the upload thread reads it
                        // after Bimp.drr may have been cleared by another callback.
                        final String murl = Bimp.drr.get(0);
                        if (1 == choosetype) {
                            sfzpath = Bimp.drr.get(0);
                        } else if (2 == choosetype) {
                            jszpath = Bimp.drr.get(0);
                        } else if (3 == choosetype) {
                            cyzpath = Bimp.drr.get(0);
                        } else if (4 == choosetype) {
                            xszpath = Bimp.drr.get(0);
                        } else if (5 == choosetype) {
                            dlzpath = Bimp.drr.get(0);
                        } else if (6 == choosetype) {
                            carpath = Bimp.drr.get(0);
                        } else if (7 == choosetype) {
                            sfzbackpath = Bimp.drr.get(0);
                        }

                        Message msg1 = new Message();
                        msg1.what = 99;
                        mHandler.sendMessage(msg1);
                        // The gallery upload is started on a new thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                httpUtilHelper.uploadImg(FinalHttpUtil.urlUploadPic, murl, choosetype + "");
                            }
                        }).start();
                    }
                    break;
            }
        }

    }

    /**
     * On step two (marked by the tv_back text), returns to step one and clears that text, so the
     * next press leaves the screen. On step one, deletes the FileUtils folder, clears Bimp.drr and
     * closes the screen.
     */
    public void back(View v) {
        if ("返回上一步".equals(tv_back.getText().toString())) {
            lay_driverinfo.setVisibility(View.VISIBLE);
            btn_next.setVisibility(View.VISIBLE);
            lay_toast.setVisibility(View.VISIBLE);
            lay_carinfo.setVisibility(View.GONE);
            btn_comfirm.setVisibility(View.GONE);

            tv_step2.setBackgroundResource(R.mipmap.iv_car_info_unchecked);
            tv_back.setText("");
        } else {
            FileUtils.deleteDir();
            Bimp.drr.clear();
            onBackPressed();
        }

    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    /**
     * choosetype still holds the slot tapped before the request, so the capture goes to that slot.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == PERMISSION_REQUEST) {
            photo();
        }
    }

    /**
     * A denial leaves every slot as it was; no message is shown.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * 拍照弹出框
     */
    public class PopupWindows extends PopupWindow {

        /**
         * The popup shows itself from the constructor, full screen and anchored at the bottom of
         * the tapped slot image, so callers do not keep the instance.
         */
        public PopupWindows(final Context mContext, View parent) {

            View view = View
                    .inflate(mContext, R.layout.item_popupwindows2, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final LinearLayout lay_water = (LinearLayout) view.findViewById(R.id.lay_water);
            Button button = (Button) view.findViewById(R.id.item_popupwindows_alnorel);
            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);


            // The lay_water row is always hidden in this chooser.
            lay_water.setVisibility(View.GONE);

            // The camera button checks permissions first and then dismisses the popup; the camera
            // opens at once or after the grant.
            bt1.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {

                    checkPermission();
                    dismiss();
                }
            });
            // The gallery button gathers the images of every loaded bucket into one list and
            // passes it through the static PubParamsApplication.imageList field rather than the
            // intent; the grid's pick comes back under GET_GRID_PHOTO.
            bt2.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    List<ImageItem> list = new ArrayList<ImageItem>();
                    for (int i = 0; i < dataList.size(); i++) {
                        list.addAll(dataList.get(i).imageList);
                    }
                    Intent intent = new Intent(mContext,
                            ImageGridActivity.class);
                    PubParamsApplication.imageList = list;
                    intent.putExtra("theType", 1);
                    intent.putExtra("only", 1);
                    startActivityForResult(intent, GET_GRID_PHOTO);
                    dismiss();
                }
            });
            // Cancel only closes the popup; choosetype keeps the slot that was tapped.
            bt3.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }
}
