/*
 * Collects a recipient name, phone, area and detailed address, then submits them to the server
 * together with the redids passed in when the screen is opened. On creation it fetches saved
 * default values from the server and pre-fills the four fields. Every text change re-reads all
 * four fields into the rec* fields, and the commit button is enabled only when none of them is
 * empty. Three picture slots share one PhotoSelectDialog, and curPhotoTag records which slot was
 * tapped so that a later camera result or album broadcast fills the matching ImageView. A
 * successful submit opens a result screen, broadcasts ACTION_CLOSE_GIFT and finishes.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.InvoiceDetailBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.PhotoSelectDialog;
import com.beldalin.gps.dictionaries.CountySelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.person.invoice.InvoiceOkActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApplyGiftActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.img_yyzz_status)
    ImageView img_yyzz_status;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;

    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;

    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.img_swdjz_status)
    ImageView img_swdjz_status;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;

    @BindView(R.id.tv_city)
    TextView tv_city;

    @BindView(R.id.rl_swdjz)
    RelativeLayout rl_swdjz;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;

    @BindView(R.id.img_khxkz)
    ImageView img_khxkz;
    @BindView(R.id.img_khxkz_status)
    ImageView img_khxkz_status;
    @BindView(R.id.tv_khxkz_hint)
    TextView tv_khxkz_hint;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_addr)
    EditText et_addr;
    /**
     * Created by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Registered in initData and unregistered in onDestroy, which checks for null first.
     */
    private BroadcastReceiver mBroadcast;
    /**
     * Upload records for the three picture slots, each created in initData with its photo type
     * code; showPic clears the url and stores the local file path of the slot it updates.
     */
    private UploadPhotoBean yyzzBean;
    private UploadPhotoBean swdjzBean;
    private UploadPhotoBean khxkzBean;

    /**
     * Loading dialog shown during both network requests; it is created in initView, so initView
     * must run before initData calls getDefault.
     */
    private Dialog dialog;
    private PhotoSelectDialog photoSelectDialog;
    private Activity mActivity;

    /**
     * These four values are refreshed from the views by updateCommitBtn on every text change, and
     * submitApply sends these cached values.
     */
    private String recna;//姓名
    private String recph;//联系电话
    private String recarea;//选择城市
    private String recaddr;//详细地址
    /**
     * Read from the intent extras, then replaced by the saved-state values when the activity is
     * recreated.
     */
    private String redids;
    private String totalmon;

    /**
     * Set just before the camera is launched and read back when request code 1 returns.
     */
    private String tmpPhotoPath;//缓存拍照照片
    /**
     * Holds 61, 10002 or 137, set by onClick before the dialog opens; showPic's switch leaves the
     * slots untouched for any other value.
     */
    private int curPhotoTag;//当前操作的照片类型

    private final String urlGetDefault = AppConfig.getBaseUrl() + "/AppV48/GetInvorceDefault";
    private final String urlApply = AppConfig.getBaseUrl() + "/AppV48/InsertReceiptGoodsAddress";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_apply_gift, null));

        // ButterKnife binding must follow setContentView, because the views are looked up in the
        // inflated layout.
        StatusBarUtil.StatusBarHelper.setup(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        redids = getIntent().getStringExtra("redids");
        totalmon = getIntent().getStringExtra("totalmon");
        // On recreation the saved values take precedence over the intent extras.
        if (savedInstanceState != null) {
            redids = savedInstanceState.getString("redids");
            totalmon = savedInstanceState.getString("totalmon");
        }

        mActivity = this;
        ActivityStack.getInstance().push(mActivity);
        AnalyticsAgent.initAgent(mActivity);
        // initView creates the loading dialog that initData's getDefault request shows, so this
        // order must be kept.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both values so they survive recreation; totalmon is stored as null when it was
        // never passed in.
        outState.putString("redids", redids);
        outState.putString("totalmon", totalmon);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only redids is put in the intent, so totalmon is null when the screen is opened this way.
     */
    public static void start(Context context, String redids) {
        Intent intent = new Intent(context, ApplyGiftActivity.class);
        intent.putExtra("redids", redids);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("ApplyGiftActivity");
        AnalyticsAgent.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("ApplyGiftActivity");
        AnalyticsAgent.onPause(mActivity);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null)
            unbinder.unbind();
        if (mBroadcast != null)
            unregisterReceiver(mBroadcast);
        // Clears the shared singleton's photo selection when this screen is destroyed.
        PhotoSelectManager.getInstance().clear();
        ActivityStack.getInstance().remove(mActivity);
        super.onDestroy();
    }


    private void initView() {
        // Row height is half of the screen width minus 30dp; for example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px.
        int item_height = (AppInfoUtil.getScreenWidth(mActivity) - AppInfoUtil.dp2px(mActivity, 30.0F)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(mActivity), item_height);
        ll_zhengJian.setLayoutParams(params);
        // The same params instance is reused for ll_khxkz, so the bottom margin copied from its
        // existing top margin also applies to ll_zhengJian, which holds that instance.
        params.bottomMargin = ((LinearLayout.LayoutParams) ll_khxkz.getLayoutParams()).topMargin;
        ll_khxkz.setLayoutParams(params);

        ll_back.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        // The city view is watched as well, because its text is set in code from the selection
        // result rather than typed.
        tv_city.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);

        //拦截点击事件，防止穿透点击
        rl_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        photoSelectDialog = new PhotoSelectDialog(this);
        photoSelectDialog.setOnAlbumListener(new PhotoSelectDialog.OnAlbumListener() {
            @Override
            public void onPhotoAlbum() {
                try {
                    // The flag is echoed back in the SINGLE_SELECT_OK broadcast; the receiver
                    // ignores broadcasts carrying any other flag.
                    PhotoSingleSelectActivity.startWithFlag(mActivity, "ApplyGiftActivity");
                    overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
                } catch (Exception e) {
                    ToastUtil.show("找不到系统相册");
                }
            }
        });
        photoSelectDialog.setOnCameraListener(new PhotoSelectDialog.OnCameraListener() {
            @Override
            public void onPhotoCamera() {
                photoCamera();
            }
        });
        photoSelectDialog.setOnCancelListener(new PhotoSelectDialog.CancelListener() {
            @Override
            public void onBtnCancle() {
                photoSelectDialog.dismiss();
            }
        });

        // Shared by getDefault and submitApply, which both show it and dismiss it on every
        // outcome.
        dialog = DialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), true);
    }

    private void photoCamera() {
        try {
            //启动相机程序
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The current time in milliseconds gives each capture its own file name in the photo
            // cache directory.
            String photoFileName = "Img_" + System.currentTimeMillis() + ".jpg";
            tmpPhotoPath = CacheDirUtil.getPhotoCacheDir(mActivity) + File.separator + photoFileName;
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(tmpPhotoPath);
            // The camera app receives a FileProvider content URI instead of a file path, and the
            // read-permission flag above lets it open that URI.
            Uri contentUri = FileProvider.getUriForFile(mActivity, FileProviderUtil.getAuthority(mActivity), file);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            // Request code 1 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intentCamera, 1);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }
    }

    private void initData() {
        yyzzBean = new UploadPhotoBean();
        yyzzBean.setPhotoType(61);

        swdjzBean = new UploadPhotoBean();
        swdjzBean.setPhotoType(10002);

        khxkzBean = new UploadPhotoBean();
        khxkzBean.setPhotoType(137);
        // The defaults request is sent before the receiver is registered; its response arrives
        // asynchronously on the callback.
        getDefault();
        //注册广播
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("SINGLE_SELECT_OK".equals(intent.getAction())) {
                    if ("ApplyGiftActivity".equals(intent.getStringExtra("flag"))) {
                        // Each selected photo goes through showPic with the same curPhotoTag, so
                        // if several are selected only the last one stays in the slot.
                        List<PhotoItem> list = PhotoSelectManager.getInstance().getSelectedPhotos();
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            PhotoItem item = list.get(i);
                            showPic(item.getPath());
                        }
                    }
                } else if ("APPLY_INVOICE_OK".equals(intent.getAction())) {
                    // Another screen's APPLY_INVOICE_OK broadcast also closes this one.
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("APPLY_INVOICE_OK");
        registerReceiver(mBroadcast, filter);
    }

    /**
     * Posts the common parameters plus the four cached recipient fields and redids, with up to 2
     * retries. In the reply, s equal to "1" opens InvoiceOkActivity with type "2", broadcasts
     * ACTION_CLOSE_GIFT and finishes; "2" shows the auth dialog using the auth field; any other
     * value shows the message in m.
     */
    private void submitApply() {
        AjaxParams params = CommonParams.getCommonParams();
        params.put("recna", recna);
        params.put("recph", recph);
        params.put("recaddr", recaddr);
        params.put("recarea", recarea);
        params.put("redids", redids);
        dialog.show();
        FinalHttp fh = new FinalHttp();
        fh.configRequestExecutionRetryCount(2);
        fh.post(urlApply, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                DialogUtil.dismissDialog(dialog);
                try {
                    com.alibaba.fastjson.JSONObject jb = JSON.parseObject(json);
                    String s = jb.getString("s");
                    if ("1".equals(s)) {
                        startActivity(new Intent(mActivity, InvoiceOkActivity.class).putExtra("type", "2"));
                        sendBroadcast(new Intent("ACTION_CLOSE_GIFT"));
                        finish();
                    } else if ("2".equals(s)) {
                        AuthDialogManager.getInstance().showAuthDialog(mActivity, jb.getString("auth"));
                    } else
                        ToastUtil.show(jb.getString("m"));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(dialog);
                // Network failures after the retries only show a generic server-error toast, and
                // the form keeps its contents.
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    /**
     * Uses the same s/m/auth reply protocol as submitApply; on s equal to "1" the da field is
     * parsed as an InvoiceDetailBean and copied into the four inputs.
     */
    private void getDefault() {
        AjaxParams params = CommonParams.getCommonParams();
        dialog.show();
        FinalHttp fh = new FinalHttp();
        fh.configRequestExecutionRetryCount(2);
        fh.post(urlGetDefault, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                DialogUtil.dismissDialog(dialog);
                try {
                    com.alibaba.fastjson.JSONObject jb = JSON.parseObject(json);
                    String s = jb.getString("s");
                    if ("1".equals(s)) {
                        InvoiceDetailBean bean = JSONObject.parseObject(jb.getString("da"), InvoiceDetailBean.class);
                        et_name.setText(bean.getRecna());
                        et_phone.setText(bean.getRecph());
                        tv_city.setText(bean.getRecarea());
                        et_addr.setText(bean.getRecaddr());
                        // Each setText above already fires afterTextChanged; this final call
                        // re-evaluates the button once all four values are in place.
                        updateCommitBtn();
                    } else if ("2".equals(s)) {
                        AuthDialogManager.getInstance().showAuthDialog(mActivity, jb.getString("auth"));
                    } else
                        ToastUtil.show(jb.getString("m"));

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DialogUtil.dismissDialog(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(dialog);
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    private void showPic(String item) {
        // Decodes a bitmap scaled down toward 400 by 400 instead of loading the full-size photo.
        Bitmap bit = BitmapUtil2.getSmallBitmap(item, 400, 400);//转换成需要的大小bitmap
        switch (curPhotoTag) {
            case 61://营业执照
                img_yyzz.setImageBitmap(bit);
                img_yyzz_status.setVisibility(View.GONE);
                tv_yyzz_hint.setVisibility(View.GONE);
                // The old uploaded url is cleared because the slot now holds a new local file that
                // has not been uploaded yet.
                yyzzBean.setUrl("");//先置空
                yyzzBean.setPhotoPath(item);
                break;
            case 10002://税务登记证
                img_swdjz.setImageBitmap(bit);
                img_swdjz_status.setVisibility(View.GONE);
                tv_swdjz_hint.setVisibility(View.GONE);
                swdjzBean.setUrl("");
                swdjzBean.setPhotoPath(item);
                break;
            case 137://开户许可证
                img_khxkz.setImageBitmap(bit);
                img_khxkz_status.setVisibility(View.GONE);
                tv_khxkz_hint.setVisibility(View.GONE);
                khxkzBean.setUrl("");
                khxkzBean.setPhotoPath(item);
                break;
        }
        // The button state depends only on the four text fields, so adding a picture never enables
        // or disables submit by itself.
        updateCommitBtn();
    }

    /**
     * Caches the current text of all four inputs, then enables commit only if every one is
     * non-empty; whitespace-only text still counts as filled.
     */
    private void updateCommitBtn() {
        recna = et_name.getText().toString();
        recph = et_phone.getText().toString();
        recarea = tv_city.getText().toString();
        recaddr = et_addr.getText().toString();

        if (!TextUtils.isEmpty(recna) && !TextUtils.isEmpty(recph) && !TextUtils.isEmpty(recarea) && !TextUtils.isEmpty(recaddr)) {

            tv_commit.setEnabled(true);
        } else {
            tv_commit.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_yyzz:
                // The type code stored here decides which slot a later camera or album result
                // fills.
                curPhotoTag = 61;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_swdjz:
                curPhotoTag = 10002;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_khxkz:
                curPhotoTag = 137;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.tv_city:
                // Request code 2 returns the chosen area as cId and cName extras.
                startActivityForResult(new Intent(mActivity, CountySelectActivity.class).putExtra("allName", "allName"), 2);
                break;
            case R.id.tv_commit:
                // Repeat-click protection runs before the phone check, and submitApply sends the
                // phone value cached by the last text change.
                AppInfoUtil.preventRepeatClick(v);
                if (StringUtil.isMobileNumber(et_phone.getText().toString())) {
                    submitApply();
                } else
                    ToastUtil.show("请输入正确的手机号码");
                break;
            case R.id.tv_contact:
                CallDialogUtil.showCallDialog(mActivity, "联系客服", getResources().getString(R.string.str_hotline), getResources().getString(R.string.str_hotline));
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so no slot is changed and the city is left as
        // it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            ToastUtil.show("拍照成功");
            // Uses the path built in photoCamera, with the slot chosen by curPhotoTag when the
            // dialog was opened.
            showPic(tmpPhotoPath);
        } else if (requestCode == 2) {
            // The area id is kept only as the view's tag; setText triggers the text watcher, which
            // updates recarea and the button.
            tv_city.setTag(data.getStringExtra("cId"));
            tv_city.setText(data.getStringExtra("cName"));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        // All four watched inputs share this callback, so any edit re-checks the whole form.
        updateCommitBtn();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
