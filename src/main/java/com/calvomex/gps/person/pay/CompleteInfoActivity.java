/*
 * Shows up to six document photo slots for an order, fills them from the server, and lets the user
 * replace any slot's photo from the camera, a watermark camera or an image picker. onCreate binds
 * the views, initView builds the mWidgets row table and click handlers, and initData leads to
 * getData, whose response loadPic spreads over the rows. loadPic tags each row container with its
 * picture type and each status label with "1" or "0". Tapping a row sets mPosition, the chosen
 * source comes back through onActivityResult, and showPic previews the image in that row.
 * uploadPic then sends a recompressed file and uploadPicCompleteCallback registers it, with
 * mPosition, the view tags and the shared upload dialog carrying state between these steps.
 */
package com.calvomex.gps.person.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.dialog.PhotoDialogBuilder;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.cl.picture_selector.ImagePicker;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WaterUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.calvomex.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 补充证件资料
 */
public class CompleteInfoActivity extends AppCompatActivity {
    /**
     * ButterKnife fills these view fields in onCreate, and initView copies each numbered set into
     * mWidgets so the rest of the code reaches slots by row index instead of by field name.
     */
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.img_item_1)
    ImageView img_item_1;
    @BindView(R.id.img_item_2)
    ImageView img_item_2;
    @BindView(R.id.img_item_3)
    ImageView img_item_3;
    @BindView(R.id.img_item_4)
    ImageView img_item_4;
    @BindView(R.id.img_item_5)
    ImageView img_item_5;
    @BindView(R.id.img_item_6)
    ImageView img_item_6;
    @BindView(R.id.img_main_item_1)
    ImageView img_main_item_1;
    @BindView(R.id.img_main_item_2)
    ImageView img_main_item_2;
    @BindView(R.id.img_main_item_3)
    ImageView img_main_item_3;
    @BindView(R.id.img_main_item_4)
    ImageView img_main_item_4;
    @BindView(R.id.img_main_item_5)
    ImageView img_main_item_5;
    @BindView(R.id.img_main_item_6)
    ImageView img_main_item_6;
    @BindView(R.id.linear_item_1)
    LinearLayout linear_item_1;
    @BindView(R.id.linear_item_2)
    LinearLayout linear_item_2;
    @BindView(R.id.linear_item_3)
    LinearLayout linear_item_3;
    @BindView(R.id.linear_item_4)
    LinearLayout linear_item_4;
    @BindView(R.id.linear_item_5)
    LinearLayout linear_item_5;
    @BindView(R.id.linear_item_6)
    LinearLayout linear_item_6;
    @BindView(R.id.relative_back)
    RelativeLayout relative_back;
    @BindView(R.id.sc_data)
    ScrollView sc_data;
    @BindView(R.id.tv_hint_1)
    TextView tv_hint_1;
    @BindView(R.id.tv_hint_2)
    TextView tv_hint_2;
    @BindView(R.id.tv_hint_3)
    TextView tv_hint_3;
    @BindView(R.id.tv_hint_4)
    TextView tv_hint_4;
    @BindView(R.id.tv_hint_5)
    TextView tv_hint_5;
    @BindView(R.id.tv_hint_6)
    TextView tv_hint_6;
    @BindView(R.id.tv_item_status_1)
    TextView tv_item_status_1;
    @BindView(R.id.tv_item_status_2)
    TextView tv_item_status_2;
    @BindView(R.id.tv_item_status_3)
    TextView tv_item_status_3;
    @BindView(R.id.tv_item_status_4)
    TextView tv_item_status_4;
    @BindView(R.id.tv_item_status_5)
    TextView tv_item_status_5;
    @BindView(R.id.tv_item_status_6)
    TextView tv_item_status_6;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.view_item_1)
    View view_item_1;
    @BindView(R.id.view_item_2)
    View view_item_2;
    @BindView(R.id.view_item_3)
    View view_item_3;
    @BindView(R.id.view_item_4)
    View view_item_4;
    @BindView(R.id.view_item_5)
    View view_item_5;
    @BindView(R.id.view_item_6)
    View view_item_6;
    /*-------------- 从以上控件中挑出来 --------------*/
    private View[][] mWidgets = new View[6][6];
    /** 当前选中的资料项，-1 表示未选中 */
    private int mPosition = -1;
    /**
     * Bottom sheet offering album, camera, watermark camera and cancel; initView wires its
     * listeners, and every row click shows it only after mPosition has been set to that row.
     */
    private PhotoDialogBuilder photoDialogBuilder;
    /**
     * Absolute path the system camera writes to; photo() assigns it before launching the camera,
     * and onActivityResult request code 1 reads it back, since that result is handled without
     * reading any path from the returned Intent.
     */
    private String photoPath;
    /**
     * uspf supplies the phone number used to open uspf_telphone, whose login bean's audit status
     * is passed to InvaliDailog when getData receives status "2".
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private Unbinder unbinder;
    /**
     * Kept for dialogs, image loaders and the activity stack; getData's dismiss checks also test
     * it for null and isFinishing before closing a dialog.
     */
    private Activity mActivity;
    /**
     * getData posts the order id here; the response's da.pics array lists the picture slots the
     * order needs, with type, URL and approval flag.
     */
    private String picUrl = AppUrl.getBaseUrl()
            + "/AppV48/GetRequiredPicsOfOrder";
    /**
     * Request code for the image picker; onActivityResult reads the "selectItems" list only under
     * this code.
     */
    private final static int GET_SINGLE_GRID_PHOTO = 1005;
    /**
     * Upload progress dialog created once in initView and shared by uploadPic and
     * uploadPicCompleteCallback, which both show it and close it on each of their exit paths.
     */
    private Dialog dialog;
    /**
     * Second upload step: once the file upload returns a photo id and image URL,
     * uploadPicCompleteCallback posts them here together with the picture type.
     */
    private final String urlUploadPicCompleteCallback = AppUrl.getBaseUrl()
            + "/AppV48/UploadImageInfoAppV48";

    /**
     * @param ctx 上下文
     * @param oid 订单ID
     */
    public static void start(Context ctx, String oid) {
        // The order id travels as the "oid" extra; getData reads it back and sends it as the
        // "orderid" request parameter.
        Intent i = new Intent(ctx, CompleteInfoActivity.class);
        i.putExtra("oid", oid);
        ctx.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated and set before ButterKnife.bind, because binding looks the
        // annotated views up in the content view.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.activity_complete_info, null);
        setContentView(contentView);

        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Binding must precede initView, which reads every bound field into mWidgets and attaches
        // listeners; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        // Pushed onto the app's activity stack here; onDestroy pops the same instance through
        // mActivity.
        ActivityManager.getScreenManager().pushActivity(this);

        // initView runs first because it fills mWidgets and creates the upload dialog, both of
        // which the later network callbacks from initData depend on.
        initView();
        initData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three result sources end in showPic, which fills whichever slot mPosition names; a
        // cancelled result leaves the slot and its upload untouched.
        switch (requestCode) {
            // Request code 999 returns a photo whose file path arrives in the "water_camera_path"
            // extra.
            case 999:
                if (Activity.RESULT_OK == resultCode) {
                    String path = data.getStringExtra("water_camera_path");
                    showPic(path);
                }
                break;
            // Request code 1 is the capture started by photo(); the camera wrote the image to
            // photoPath, so the path comes from the field.
            case 1:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                ToastUtils.show("拍照成功");
                showPic(photoPath);
                break;
            case GET_SINGLE_GRID_PHOTO:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // The picker is started with setMaxCount(1), so this loop normally calls showPic
                // once; if several paths came back, each would be previewed and uploaded into the
                // same mPosition slot.
                List<String> paths = data.getStringArrayListExtra("selectItems");
                if (paths != null) {
                    for (String path : paths) {
                        showPic(path);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        // Clears the shared album selection held by AlbumData when this screen goes away.
        AlbumData.getAlbumData().clear();
        ActivityManager.getScreenManager().popActivity(mActivity);
        super.onDestroy();
    }

    /**
     * Row i of mWidgets holds the views of item i+1 in fixed columns: 0 the tappable container
     * whose tag later holds the picture type, 1 the hint caption, 2 the main image, 3 the overlay
     * view, 4 the indicator image and 5 the status label whose tag marks approval. showPic and
     * loadPic cast by these column positions, so the order here must stay in step with theirs.
     */
    private void initView() {
        for (int i = 0; i < 6; i++) {
            if (i + 1 == 1) {
                mWidgets[i][0] = linear_item_1;
                mWidgets[i][1] = tv_hint_1;
                mWidgets[i][2] = img_main_item_1;
                mWidgets[i][3] = view_item_1;
                mWidgets[i][4] = img_item_1;
                mWidgets[i][5] = tv_item_status_1;
            } else if (i + 1 == 2) {
                mWidgets[i][0] = linear_item_2;
                mWidgets[i][1] = tv_hint_2;
                mWidgets[i][2] = img_main_item_2;
                mWidgets[i][3] = view_item_2;
                mWidgets[i][4] = img_item_2;
                mWidgets[i][5] = tv_item_status_2;
            } else if (i + 1 == 3) {
                mWidgets[i][0] = linear_item_3;
                mWidgets[i][1] = tv_hint_3;
                mWidgets[i][2] = img_main_item_3;
                mWidgets[i][3] = view_item_3;
                mWidgets[i][4] = img_item_3;
                mWidgets[i][5] = tv_item_status_3;
            } else if (i + 1 == 4) {
                mWidgets[i][0] = linear_item_4;
                mWidgets[i][1] = tv_hint_4;
                mWidgets[i][2] = img_main_item_4;
                mWidgets[i][3] = view_item_4;
                mWidgets[i][4] = img_item_4;
                mWidgets[i][5] = tv_item_status_4;
            } else if (i + 1 == 5) {
                mWidgets[i][0] = linear_item_5;
                mWidgets[i][1] = tv_hint_5;
                mWidgets[i][2] = img_main_item_5;
                mWidgets[i][3] = view_item_5;
                mWidgets[i][4] = img_item_5;
                mWidgets[i][5] = tv_item_status_5;
            } else if (i + 1 == 6) {
                mWidgets[i][0] = linear_item_6;
                mWidgets[i][1] = tv_hint_6;
                mWidgets[i][2] = img_main_item_6;
                mWidgets[i][3] = view_item_6;
                mWidgets[i][4] = img_item_6;
                mWidgets[i][5] = tv_item_status_6;
            }
        }

        // Each dialog action starts one image source; their results all come back through
        // onActivityResult under different request codes.
        photoDialogBuilder = new PhotoDialogBuilder(this);
        photoDialogBuilder
                .setOnPhotoAlbum(new PhotoDialogBuilder.OnPhotoAlbumClickListner() {

                    @Override
                    public void onPhotoAlbum() {
                        try {
                            // Single-image picker with a camera tile and no videos, returning
                            // under GET_SINGLE_GRID_PHOTO; any exception while starting it ends in
                            // a toast instead of a crash.
                            ImagePicker.getInstance().setTitle("图片选择")
                                    .showCamera(true)
                                    .showImage(true)
                                    .showVideo(false)
                                    .setMaxCount(1)
                                    .setSingleType(true)
                                    .setImageLoader(new GlideImageLoader())
                                    .start(CompleteInfoActivity.this, GET_SINGLE_GRID_PHOTO);
                            overridePendingTransition(R.anim.pop_window_in,
                                    R.anim.empty_anim);
                        } catch (Exception e) {
                            ToastUtils.show("找不到系统相册");
                        }
                    }
                });

        photoDialogBuilder
                .setOnPhotoCamera(new PhotoDialogBuilder.OnPhotoCameraClickListner() {

                    @Override
                    public void onPhotoCamera() {
                        photo();
                    }
                });

        photoDialogBuilder
                .setOnWaterPhotoCamera(new PhotoDialogBuilder.OnWaterPhotoCameraClickListner() {
                    @Override
                    public void onWaterPhotoCamera() {
                        WaterUtils.showWaterPhoto(mActivity);
                    }
                });

        photoDialogBuilder
                .setOnBtncancle(new PhotoDialogBuilder.OnBtnCancleClickListner() {

                    @Override
                    public void onBtnCancle() {
                        photoDialogBuilder.hidden();
                    }
                });

        // Each of the six row handlers sets mPosition to its own zero-based row before showing the
        // photo dialog. When the status tag is "1", which loadPic sets for an approved photo, the
        // index is set only after the user confirms, so cancelling leaves mPosition at its
        // previous value.
        linear_item_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_1.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 0;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 0;
                    photoDialogBuilder.show();
                }
            }
        });

        linear_item_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_2.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 1;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 1;
                    photoDialogBuilder.show();
                }
            }
        });

        linear_item_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_3.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 2;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 2;
                    photoDialogBuilder.show();
                }
            }
        });

        linear_item_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_4.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 3;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 3;
                    photoDialogBuilder.show();
                }
            }
        });

        linear_item_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_5.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 4;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 4;
                    photoDialogBuilder.show();
                }
            }
        });

        linear_item_6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(tv_item_status_6.getTag())) {//已审核通过，需确认
                    CommonAlertDialog confirmDialog = new CommonAlertDialog(mActivity, "提示",
                            "该照片已通过审核，你确定要重传？");
                    confirmDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            mPosition = 5;
                            photoDialogBuilder.show();
                        }
                    });
                    confirmDialog.show();
                } else {
                    mPosition = 5;
                    photoDialogBuilder.show();
                }
            }
        });

        relative_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The commit button only closes the screen, since each photo is already uploaded when
        // chosen; uploadPicCompleteCallback enables it after a successful registration.
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once here and reused for every upload instead of creating a dialog per request.
        dialog = LoadingDialogUtil.createLoadingDialog(this,
                "正在上传图片，请稍后...", false);
    }

    /**
     * 拍照
     */
    private void photo() {
        try {
            // The target is external storage/HDCImg/Img_ plus the current milliseconds plus .jpg,
            // creating the HDCImg folder if needed, so each capture gets a fresh file name.
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String ImgName = "Img_" + System.currentTimeMillis()
                    + ".jpg";
            File file = new File(path, "HDCImg");
            if (!file.exists()) {
                file.mkdirs();
            }
            photoPath = path + File.separator + "HDCImg" + File.separator
                    + ImgName;
            // The camera app receives the file through a FileProvider content URI, with the
            // read-permission grant flag added to the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri photoUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // Request code 1 is what onActivityResult matches for this capture; any exception
            // here, such as no camera app, ends in a toast.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    private void initData() {
        // The second preferences instance is opened with the phone number read from the first one;
        // getData then starts the fetch.
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        getData();
    }

    /**
     * Ignores the image while no row is chosen (mPosition -1). Otherwise it previews the file in
     * column 2, hides the overlay, indicator and status, and resets the status tag to "0" so a
     * later tap on this row skips the re-upload confirmation. The container tag set by loadPic
     * becomes the upload's photoType; String.valueOf turns a row with no tag into the text "null".
     */
    private void showPic(String path) {
        if (mPosition == -1) {
            return;
        }

        View[] widgets = mWidgets[mPosition];
        LinearLayout linear = (LinearLayout) widgets[0];
        ImageView img = (ImageView) widgets[2];
        View view = widgets[3];
        ImageView imgIndicator = (ImageView) widgets[4];
        TextView tvStatus = (TextView) widgets[5];

        com.lidroid.xutils.BitmapUtils fb = new com.lidroid.xutils.BitmapUtils(mActivity);
        fb.display(img, path);
        view.setVisibility(View.GONE);
        imgIndicator.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        tvStatus.setTag("0");
        uploadPic(String.valueOf(linear.getTag()), path);
    }

    /**
     * 获取补充资料
     */
    private void getData() {
        // A local dialog separate from the upload dialog field; both callbacks dismiss it only
        // while it is showing and the activity is not finishing.
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.msg_progress_dlg), false);
        dialog.show();
        AjaxParams params = ReqParams.getParams();
        params.put("orderid", getIntent().getStringExtra("oid"));
        FinalHttp fh = new FinalHttp();
        fh.post(picUrl, params, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject json = JSONObject.parseObject(t);
                    // Status "s" of "1" carries data in da.pics, "0" carries a message in "m" that
                    // is toasted, and "2" shows InvaliDailog with the stored audit status; any
                    // other value only dismisses the dialog.
                    if ("1".equals(json.getString("s"))) {
                        JSONArray jsonArray = json.getJSONObject("da")
                                .getJSONArray("pics");
                        if (jsonArray.size() > 0) {
                            sc_data.setVisibility(View.VISIBLE);
                            // Array position decides the row, not the picture type: pics[0] fills
                            // row 0, and with eight entries only the first six appear because
                            // loadPic ignores any index above 5.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                loadPic(i, jsonObject.getString("pictp"), jsonObject.getString("url"), jsonObject.getString("isauth"));
                            }

                        } else {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                    } else if ("0".equals(json.getString("s"))) {
                        ToastUtils.show(json.getString("m"));
                    } else if ("2".equals(json.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, uspf_telphone.getLogonBean().getAuditStatus());
                    }
                } catch (Exception e) {

                } finally {
                    // The finally dismisses the dialog even when parsing throws, for example when
                    // the "da" object is absent and the chained call fails.
                    if (dialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                if (dialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                    dialog.dismiss();
                }
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    /**
     * Shows row i and stores pictp in the container tag for later uploads, then sets a caption for
     * the six picture-type codes listed; any other code keeps the layout's own caption. Indexes
     * above 5 are dropped because mWidgets has only six rows.
     */
    private void loadPic(int i, String pictp, String url, String isauth) {
        if (i > 5) {
            return;
        }

        View[] widgets = mWidgets[i];
        LinearLayout linear = (LinearLayout) widgets[0];
        TextView tvHint = (TextView) widgets[1];
        ImageView img = (ImageView) widgets[2];
        View view = widgets[3];
        ImageView imgIndicator = (ImageView) widgets[4];
        TextView tvStatus = (TextView) widgets[5];

        linear.setVisibility(View.VISIBLE);
        linear.setTag(pictp);

        if ("134".equals(pictp)) {
            tvHint.setText("驾驶证");
        } else if ("135".equals(pictp)) {
            tvHint.setText("行驶证");
        } else if ("136".equals(pictp)) {
            tvHint.setText("身份证");
        } else if ("31".equals(pictp)) {
            tvHint.setText("保险");
        } else if ("132".equals(pictp)) {
            tvHint.setText("灭火器");
        } else if ("133".equals(pictp)) {
            tvHint.setText("挂车行驶证");
        }

        // An empty or null url means no photo exists yet for this type; the row stays visible with
        // its caption and no preview, so the user can tap it to add one.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        com.lidroid.xutils.BitmapUtils fb = new com.lidroid.xutils.BitmapUtils(mActivity);
        fb.display(img, url);
        // Sets the overlay's background to black at alpha 0x55 of 0xFF, about 33 percent, while
        // the status label is shown.
        view.setBackgroundColor(Color.parseColor("#55000000"));
        imgIndicator.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);

        // isauth "1" shows the approved label and tags it "1", which makes the row's click handler
        // ask before re-uploading; "0" shows the rejected label; any other value, null included,
        // hides the label. Both non-approved cases tag "0", so no confirmation is asked.
        if ("1".equals(isauth)) {
            tvStatus.setText("已通过");
            tvStatus.setTag("1");
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.auth_ok), null, null, null);
        } else if ("0".equals(isauth)) {
            tvStatus.setText("未通过");
            tvStatus.setTag("0");
            tvStatus.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.auth_fail), null, null, null);
        } else {
            tvStatus.setVisibility(View.GONE);
            tvStatus.setTag("0");
        }
    }

    /**
     * Re-encodes the chosen image and posts it as the multipart "file" field together with
     * photoType, version code and userID and userType both "0". On success the server response
     * goes to uploadPicCompleteCallback; the temp file is removed on success and on failure.
     */
    private void uploadPic(final String photoType, String picPath) {
        dialog.show();
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        params.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.addBodyParameter("photoType", String.valueOf(photoType));
        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        // The image is decoded through BitmapUtil.getBitmap with 720 and 1280, then compressed as
        // JPEG at quality 80 into memory before being copied to a cache file.
        BitmapUtil.getBitmap(picPath, 720, 1280).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, jpg);
        InputStream stream = new java.io.ByteArrayInputStream(jpg.toByteArray());
        File file = new File(SDCardCache.getCacheDir(mActivity), "tmp_" + System.currentTimeMillis());
        FileOutputStream fos = null;
        try {
            // An existing file of the same name is overwritten by the stream below; otherwise it
            // is created first.
            if (file.exists()) {
            } else {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            int i = 0;
            byte[] buf = new byte[1024 * 4];
            // Copies in 4 KB chunks; for example, a 10,000-byte JPEG takes reads of 4096, 4096 and
            // 1808 bytes before read returns -1.
            while ((i = stream.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            stream.close();
            fos.close();
        } catch (Exception e) {
            if (file.exists())
                file.delete();
            LoadingDialogUtil.close(dialog);
            return;
        }
        params.addBodyParameter("file", file);
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                FinalHttpUtil.urlUploadPic, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onLoading(long total,
                                          long current, boolean isUploading) {

                    }

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                        // The first response is passed to the second step before the temp file is
                        // deleted, since the server already holds the uploaded bytes.
                        uploadPicCompleteCallback(photoType, responseInfo.result);
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        LoadingDialogUtil.close(dialog);
                    }

                    @Override
                    public void onFailure(
                            com.lidroid.xutils.exception.HttpException error, String msg) {
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        LoadingDialogUtil.close(dialog);
                    }


                });
    }

    /**
     * Reads photoID, imgurl and status from the upload response and stops, closing the dialog,
     * unless status is "1". The id and URL are then posted with pTp set to the picture type, sTp
     * "2" and an empty tp. If the result cannot be parsed, the stack trace is printed and the
     * request goes out with only the parameters added so far.
     */
    private void uploadPicCompleteCallback(String photoType, String result) {
        dialog.show();
        com.lidroid.xutils.http.RequestParams params = ReqParams.getParams2(mActivity);
        params.addBodyParameter("pTp", String.valueOf(photoType));
        params.addBodyParameter("sTp", "2");
        params.addBodyParameter("tp", "");
        try {
            // pId and pUrl are added before the status check, but they are only sent when status
            // is "1".
            JSONObject jsonObject = JSONObject.parseObject(result);
            params.addBodyParameter("pId", jsonObject.getString("photoID"));
            params.addBodyParameter("pUrl", jsonObject.getString("imgurl"));
            if (!"1".equals(jsonObject.getString("status"))) {
                LoadingDialogUtil.close(dialog);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        httpUtils.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
                urlUploadPicCompleteCallback, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
                        LoadingDialogUtil.close(dialog);
                        try {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo.result);
                            // "s" of "1" shows success and enables the commit button; any other
                            // value asks the user to try again, and the finally closes the dialog
                            // on every path.
                            if ("1".equals(jsonObject.getString("s"))) {
                                ToastUtils.show("上传成功！");
                                btn_commit.setEnabled(true);
                            } else {
                                ToastUtils.show("上传失败，请重试！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            LoadingDialogUtil.close(dialog);
                        }
                    }

                    @Override
                    public void onFailure(
                            com.lidroid.xutils.exception.HttpException error, String msg) {
                        // On a network failure the dialog closes and a retry message appears; the
                        // row keeps showing the local preview set by showPic.
                        LoadingDialogUtil.close(dialog);
                        ToastUtils.show("上传失败，请重试！");
                    }


                });
    }
}
