/*
 * Screen where the user enters a postal address (name, phone, area, street address) for the items
 * identified by the redids extra. On creation it asks the server for a default address and
 * prefills the form. Each edit re-checks that all four fields are non-empty to enable the commit
 * button. Commit validates the phone number and posts the address plus redids; on success it opens
 * the result screen, broadcasts ACTION_CLOSE_GIFT and finishes. Photo picking (camera, in-app
 * picker, or a SINGLE_SELECT_OK broadcast) routes each chosen path through showPic into one of
 * three upload beans.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cl.picture_selector.ImagePicker;
import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.InvoiceDetailBean;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.PhotoSelectDialog;
import com.calvomex.gps.dictionaries.CountySelectActivity;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.drivercommunity.photomultiselect.PhotoBean;
import com.calvomex.gps.person.invoice.InvoiceOkActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * The activity is its own click listener and its own TextWatcher, so every watched field funnels
 * into afterTextChanged.
 */
public class ApplyGiftActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_operate_2) //联系客服
            TextView tv_contact;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;
    /**
     * One loading dialog is shared by the default-address request and the submit request.
     */
    private Dialog dialog;
    /**
     * The four rec* values are refreshed by updateCommitBtn and read by submitApply. redids and
     * totalmon come from the intent or from saved state.
     */
    private String recna,recph,recarea,recaddr,totalmon,redids;
    private Activity mActivity;
    private Unbinder unbinder;
    /**
     * Picks which upload bean showPic fills: 61, 10002 or 137. Any other value, including the
     * default 0, leaves all three beans unchanged.
     */
    private int curPhotoTag;
    private BroadcastReceiver mBroadcast;
    private UploadPhotoBean yyzzBean;
    private UploadPhotoBean swdjzBean;
    private UploadPhotoBean khxkzBean;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * The camera output path is saved in instance state, so showPic can still find the file if the
     * activity is recreated while the camera app runs.
     */
    private String tmpPhotoPath;

    /**
     * Only redids is passed here, so a launch through start() leaves totalmon null.
     */
    public static void start(Context context,String redids) {
        Intent intent = new Intent(context, ApplyGiftActivity.class);
        intent.putExtra("redids", redids);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_apply_gift, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());// 隐藏系统的状态栏

        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must come after setContentView, because Butter Knife looks the views up in the
        // inflated hierarchy.
        unbinder = ButterKnife.bind(this);
        redids = getIntent().getStringExtra("redids");
        totalmon = getIntent().getStringExtra("totalmon");
        // Saved values take precedence over the launching intent after recreation.
        if (savedInstanceState != null) {
            redids = savedInstanceState.getString("redids");
            totalmon = savedInstanceState.getString("totalmon");
            tmpPhotoPath = savedInstanceState.getString("tmpPhotoPath");
            curPhotoTag = savedInstanceState.getInt("curPhotoTag");
        }
        mActivity = this;
        // Registered with the screen manager here and removed in onDestroy.
        ActivityManager.getScreenManager().pushActivity(mActivity);
        // initView must run first: it creates the dialog that getDefault, called from initData,
        // shows at once.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("redids", redids);
        outState.putString("totalmon", totalmon);
        outState.putString("tmpPhotoPath", tmpPhotoPath);
        outState.putInt("curPhotoTag", curPhotoTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) unbinder.unbind();
        // The receiver registered in initData is removed here.
        if (mBroadcast != null) unregisterReceiver(mBroadcast);
        // Clears the shared album selection singleton that the broadcast handler reads.
        AlbumData.getAlbumData().clear();
        ActivityManager.getScreenManager().popActivity(mActivity);

        super.onDestroy();
    }

    private void initView() {
        // The area's height is half the screen width minus 30dp. For example, 1080px wide at
        // density 3 gives (1080 - 90) / 2 = 495px, with the width set to the full 1080px.
        int currentWidth = (HdcUtil.getWidthPixels(mActivity) - HdcUtil.dip2px(mActivity, 30)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(HdcUtil.getWidthPixels(mActivity), currentWidth);
        ll_zhengJian.setLayoutParams(params);

        ll_back.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        // tv_city is also watched, so filling it from onActivityResult or getDefault re-checks the
        // commit button too.
        tv_city.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);

        photoSelectDialog = new PhotoSelectDialog(this);
        photoSelectDialog.setOnPhotoAlbum(new PhotoSelectDialog.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
                try {
                    // Picker limited to one image; its result comes back to onActivityResult under
                    // GET_SINGLE_GRID_PHOTO.
                    ImagePicker.getInstance()
                            .setTitle("图片选择")//设置标题
                            .showCamera(true)//设置是否显示拍照按钮
                            .showImage(true)//设置是否展示图片
                            .showVideo(false)//设置是否展示视频
                            .setMaxCount(1)//设置最大选择图片数目
                            .setSingleType(true)//设置图片视频不能同时选择
                            .setImageLoader(new GlideImageLoader())//设置自定义图片加载器
                            .start(ApplyGiftActivity.this, GET_SINGLE_GRID_PHOTO);
                    ApplyGiftActivity.this.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
                } catch (Exception e) {
                    // Any failure to launch the picker is reduced to a toast.
                    ToastUtils.show("找不到系统相册");
                }
            }
        });
        photoSelectDialog.setOnPhotoCamera(new PhotoSelectDialog.OnPhotoCameraClickListner() {
            @Override
            public void onPhotoCamera() {
                photoCamera();
            }
        });
        photoSelectDialog.setOnBtncancle(new PhotoSelectDialog.OnBtnCancleClickListner() {
            @Override
            public void onBtnCancle() {
                photoSelectDialog.hidden();
            }
        });
        dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), true);
    }

    private void photoCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The timestamp gives a fresh file name for each capture, unless two captures fall in
            // the same millisecond.
            String photoName = "Img_" + System.currentTimeMillis() + ".jpg";
            tmpPhotoPath = SDCardCache.getCachePath(mActivity) + File.separator + photoName;
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider gives a content URI the camera app can write to. If the cache path is
            // not covered by the provider configuration, getUriForFile throws and the catch shows
            // a toast.
            Uri uri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(tmpPhotoPath));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1 is handled in onActivityResult, which passes tmpPhotoPath to showPic.
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    private void initData() {
        // Each bean's photo type matches one case of the showPic switch.
        yyzzBean = new UploadPhotoBean();
        yyzzBean.setPhotoType(61);
        swdjzBean = new UploadPhotoBean();
        swdjzBean.setPhotoType(10002);
        khxkzBean = new UploadPhotoBean();
        khxkzBean.setPhotoType(137);
        getDefault();
        tv_tag.setText("邮寄地址");
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Selection broadcasts are only acted on when flagged for this activity; every
                // selected photo is passed to showPic.
                if ("SINGLE_SELECT_OK".equals(intent.getAction()) && "ApplyGiftActivity".equals(intent.getStringExtra("flag"))) {
                    List<PhotoBean> photoBeanList = AlbumData.getAlbumData().getCurrentSelectedPhotos();
                    int sum = photoBeanList.size();
                    for (int i = 0; i < sum; i++) {
                        PhotoBean photoBean = photoBeanList.get(i);
                        showPic(photoBean.getPath());
                    }
                } else if ("APPLY_INVOICE_OK".equals(intent.getAction())) {
                    // An invoice-completion broadcast closes this screen as well.
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("SINGLE_SELECT_OK");
        filter.addAction("APPLY_INVOICE_OK");
        registerReceiver(mBroadcast, filter);
    }

    private void submitApply() {
        AjaxParams params = ReqParams.getParams();
        params.put("recna", recna);
        params.put("recph", recph);
        params.put("recaddr", recaddr);
        params.put("recarea", recarea);
        // redids is sent unchanged; it is null if neither the intent nor saved state supplied it.
        params.put("redids", redids);
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.configRequestExecutionRetryCount(2);
        fh.post(FinalHttpUtil.insertReceiptGoodsAddress, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                LoadingDialogUtil.close(dialog);
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    // Status "s": "1" is success, "2" shows the auth dialog, and anything else
                    // toasts message "m". A missing field makes get() return null, and the
                    // resulting exception is only printed.
                    if ("1".equals(obj.get("s").getAsString())) {
                        // Opens the result screen with type "2" and broadcasts ACTION_CLOSE_GIFT
                        // before finishing itself.
                        startActivity(new Intent(mActivity, InvoiceOkActivity.class).putExtra("type", "2"));
                        sendBroadcast(new Intent("ACTION_CLOSE_GIFT"));
                        finish();
                    } else if ("2".equals(obj.get("s").getAsString())) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.get("auth").getAsString());
                    } else {
                        ToastUtils.show(obj.get("m").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LoadingDialogUtil.close(dialog);
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    private void getDefault() {
        AjaxParams params = ReqParams.getParams();
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.configRequestExecutionRetryCount(2);
        fh.post(FinalHttpUtil.getInvorceDefault, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                LoadingDialogUtil.close(dialog);
                try {
                    InvoiceDetailBean invoiceDetailBean = GsonUtil.parseJsonWithClass(t, InvoiceDetailBean.class);
                    // A status of 1 with no data object falls through to the else branch and
                    // toasts the message.
                    if (1 == invoiceDetailBean.getS() && invoiceDetailBean.getDa() != null) {
                        InvoiceDetailBean.DaBean detailBean = invoiceDetailBean.getDa();
                        et_name.setText(detailBean.getRecna());
                        et_phone.setText(detailBean.getRecph());
                        tv_city.setText(detailBean.getRecarea());
                        et_addr.setText(detailBean.getRecaddr());
                        // Rechecks the button from the prefilled values and caches them for
                        // submit.
                        updateCommitBtn();
                    } else if (2 == invoiceDetailBean.getS()) {
                        InvaliDailog.getInvaliDailog().show(mActivity, invoiceDetailBean.getAuth());
                    } else {
                        ToastUtils.show(invoiceDetailBean.getM());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LoadingDialogUtil.close(dialog);
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    private void showPic(String photoPath) {
        // The loaded bitmap is not kept; only the path is stored below.
        BitmapUtil.getBitmap(photoPath, 400, 400);
        switch (curPhotoTag) {
            case 61:
                // The URL is reset to the empty string so the bean holds only the new local path.
                yyzzBean.setUrl("");
                yyzzBean.setPhotoPath(photoPath);
                break;
            case 10002:
                swdjzBean.setUrl("");
                swdjzBean.setPhotoPath(photoPath);
                break;
            case 137:
                khxkzBean.setUrl("");
                khxkzBean.setPhotoPath(photoPath);
                break;
        }
        updateCommitBtn();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitBtn() {
        recna=et_name.getText().toString();
        recph=et_phone.getText().toString();
        recarea=tv_city.getText().toString();
        recaddr=et_addr.getText().toString();
        // TextUtils.isEmpty only checks length, so whitespace-only input still counts as filled
        // and enables commit.
        if(TextUtils.isEmpty(recna)||TextUtils.isEmpty(recph)||TextUtils.isEmpty(recarea)||TextUtils.isEmpty(recaddr)){
            tv_commit.setEnabled(false);
        }else {
            tv_commit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.tv_city:
                // Request code 2; the picked area comes back as cId and cName.
                startActivityForResult(new Intent(mActivity, CountySelectActivity.class).putExtra("allName","allName"),2);
                break;
            case R.id.tv_commit:
                HdcUtil.loadViewSate(v);
                // The other fields are known to be non-empty because the button is only enabled
                // then; only the phone format is checked here.
                if (!StringUtils.isMobileNO(et_phone.getText().toString())) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                submitApply();
                break;
            case R.id.tv_operate_2://联系客服
                DialPhone.dial(mActivity, getResources().getString(R.string.contact_customer_service)
                        , getResources().getString(R.string.lxkfjjwt)
                        , getResources().getString(R.string.str_hotline));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            ToastUtils.show("拍照成功");
            showPic(tmpPhotoPath);
        }else if(requestCode == 2){
            // The area id is kept as the view tag and the name as its text; setText also fires the
            // watcher.
            tv_city.setTag(data.getStringExtra("cId"));
            tv_city.setText(data.getStringExtra("cName"));
        }
        // 1005 differs from the camera (1) and area (2) codes, so this check cannot catch their
        // results.
        if (requestCode == GET_SINGLE_GRID_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<String> images = data.getStringArrayListExtra("selectItems");
                    // Each returned path goes to showPic, so with several paths the last one
                    // decides the bean's final photo.
                    if (images != null && images.size() > 0) {
                        int sum = images.size();
                        for (int i = 0; i < sum; i++) {
                            String imgPath = images.get(i);
                            showPic(imgPath);
                        }
                    }
                }
            }
        }
    }

    public static final int GET_SINGLE_GRID_PHOTO = 1005;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit of the four watched fields.
        updateCommitBtn();
    }
}
