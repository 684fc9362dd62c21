/*
 * Runs the invoice application form: the user enters a receiver name, phone, area and address and
 * supplies three photos (the yyzz, swdjz and khxkz slots), then commits everything to
 * InvoiceDetailsActivity. On creation, getDefault asks the server for saved values and fills the
 * photo URLs and text fields with them. Each slot is an UploadPhotoBean that holds either a server
 * URL or a local file path. A new camera or picker image clears the URL and stores the path
 * through showPic. updateCommitBtn re-reads every input after each edit, default load and picture,
 * and enables commit only when all seven inputs are present. An "APPLY_INVOICE_OK" broadcast
 * closes the screen.
 */
package com.calvomex.gps.person.invoice;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cl.picture_selector.ImagePicker;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.BaseActivity;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.InvoiceDetailBean;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.PhotoSelectDialog;
import com.calvomex.gps.dictionaries.CountySelectActivity;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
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

public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Created and registered in initData and unregistered in onDestroy; the null check there
     * covers a destroy that happens before registration.
     */
    private BroadcastReceiver mBroadcast;
    /**
     * Self reference used as the Context for helpers; pushed onto the ActivityManager stack in
     * onCreate and popped in onDestroy.
     */
    private Activity mActivity;
    private int mCurrentRate;
    /**
     * Loading dialog built in initView; it must exist before getDefault calls show, which is why
     * initView runs before initData.
     */
    private Dialog dialog;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * Absolute path the camera is told to write to. It is set in photoCamera before launch, read
     * back on request code 1, and kept in saved state because the activity can be recreated while
     * the camera is in front.
     */
    private String tmpPhotoPath;
    /**
     * Photo type of the slot the pending picture belongs to: 61, 10002 or 137, matching the types
     * set in initData. showPic switches on it, and any other value, including the initial 0,
     * updates no slot.
     */
    private int curPhotoTag;
    private int imgCount = 0;
    /**
     * Each slot counts as filled when either its URL (a server default) or its photo path (a newly
     * taken or picked image) is non-empty.
     */
    private UploadPhotoBean yyzzBean;
    private UploadPhotoBean swdjzBean;
    private UploadPhotoBean khxkzBean;
    /**
     * Received from the launching intent or saved state and passed through unchanged to
     * InvoiceDetailsActivity on commit.
     */
    private String oids;
    private String totalmon;
    /**
     * These four are snapshots refreshed only by updateCommitBtn; commit sends the values from the
     * most recent refresh.
     */
    private String recna;
    private String recph;
    private String recarea;
    private String recaddr;

    /**
     * Bound in onCreate by ButterKnife.bind through ApplyInvoiceActivity_ViewBinding and set back
     * to null by unbind in onDestroy.
     */
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_operate_2)
    TextView tv_contact;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_addr)
    EditText et_addr;
    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;
    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;
    @BindView(R.id.rl_swdjz)
    RelativeLayout rl_swdjz;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;
    @BindView(R.id.img_khxkz)
    ImageView img_khxkz;
    @BindView(R.id.tv_khxkz_hint)
    TextView tv_khxkz_hint;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;

    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    private Unbinder unbinder;
	/**
     * 图片选择请求码
     **/
    public final static int GET_SINGLE_GRID_PHOTO = 1005;


    /** 启动此页面 */
    public static void start(Context context, String oids, String totalmon) {
        // The extra keys "oids" and "totalmon" must match the keys read in onCreate.
        Intent intent = new Intent(context, ApplyInvoiceActivity.class);
        intent.putExtra("oids", oids);
        intent.putExtra("totalmon", totalmon);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_applay_invoice, null);
        setContentView(v);
        HideUIUtil.hideUIUtil.hideUi(
                this, findViewById(R.id.ly_tittle), true, getSupportActionBar()
        );
		//修改状态导航栏字体颜色为黑色
		HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        // Intent extras are read first; when the activity is being recreated, the saved values
        // below replace them.
        oids = getIntent().getStringExtra("oids");
        totalmon = getIntent().getStringExtra("totalmon");

        if (savedInstanceState != null) {
            oids = savedInstanceState.getString("oids");
            totalmon = savedInstanceState.getString("totalmon");
            // Restores the pending camera path and slot so that a result arriving after recreation
            // still lands in the right slot.
            tmpPhotoPath = savedInstanceState.getString("tmpPhotoPath");
            curPhotoTag = savedInstanceState.getInt("curPhotoTag");
        }

        mActivity = this;
        ActivityManager.getScreenManager().pushActivity(mActivity);

        // Order matters: initView creates the dialog and the photo beans' views that initData and
        // getDefault rely on.
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("oids", oids);
        outState.putString("totalmon", totalmon);
        outState.putString("tmpPhotoPath", tmpPhotoPath);
        outState.putInt("curPhotoTag", curPhotoTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("AplayInvoiceActivity"); //统计页面
        MobclickAgent.onResume(mActivity); //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(mActivity); //统计时长
    }


    @Override
    protected void onDestroy() {
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        // Clears the shared AlbumData so no selection carries over to the next screen that uses
        // it.
        AlbumData.getAlbumData().clear();
        ActivityManager.getScreenManager().popActivity(mActivity);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Asks for confirmation; only the submit button finishes the activity, so dismissing the
     * dialog keeps the form.
     */
    private void back() {
        AlertDialogBuilder builder = new AlertDialogBuilder(mActivity, "提示", "确定要离开？");
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                finish();
            }
        });
        builder.show();
    }


    private void initView() {
        // Sizes the photo row as full screen width by half of (width minus 30dp). For example, at
        // 1080px width and a 30dp value of 90px, itemH = (1080 - 90) / 2 = 495.
        int px = HdcUtil.dip2px(mActivity, 30.0F);
        int itemH = (HdcUtil.getWidthPixels(mActivity) - px) / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                HdcUtil.getWidthPixels(mActivity), itemH);
        ll_zhengJian.setLayoutParams(layoutParams);

        // The same LayoutParams instance is then given to ll_khxkz, after its bottomMargin is
        // copied from ll_khxkz's existing top margin, so both rows share one params object.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_khxkz.getLayoutParams();
        layoutParams.bottomMargin = params.topMargin;

        ll_khxkz.setLayoutParams(layoutParams);

        ll_back.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        // Watching all four fields, tv_city included, means that programmatic setText from the
        // area picker and from getDefault also re-evaluates commit.
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        tv_city.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);

        photoSelectDialog = new PhotoSelectDialog(this);
        photoSelectDialog.setOnPhotoAlbum(new PhotoSelectDialog.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
                try {
                    // The picker is limited to one image, and its result returns under
                    // GET_SINGLE_GRID_PHOTO; any exception while starting it falls back to a
                    // toast.
                    ImagePicker.getInstance().setTitle("图片选择")                 //设置标题
                            .showCamera(true)                                          //是否显示拍照
                            .showImage(true)                                           //是否显示图片
                            .showVideo(false)                                          //是否显示视频
                            .setMaxCount(1)                                            //最大选择图片数量
                            .setSingleType(true)                                      //图片视频不能同时选择
                            .setImageLoader(new GlideImageLoader())                 //图片加载引擎
                            .start(ApplyInvoiceActivity.this, ApplyInvoiceActivity.GET_SINGLE_GRID_PHOTO);
                    ApplyInvoiceActivity.this.overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
                } catch (Exception e) {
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

        // Created here and shown by getDefault; it is closed on success, failure and in the
        // success handler's finally block.
        dialog = LoadingDialogUtil.createLoadingDialog(this, getResources().getString(R.string.str_loading), true);
    }

    /**
     * Launches the system camera to write a new file named from the current milliseconds into the
     * cache directory. The result arrives under request code 1 without the image in the intent, so
     * tmpPhotoPath is the only link back to the file.
     */
    private void photoCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String filename = "Img_" + System.currentTimeMillis() + ".jpg";
            tmpPhotoPath =  SDCardCache.getCachePath(mActivity) + File.separator + filename ;
            //设置目标应用的临时性读权限。
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) ;
            // FileProvider.getUriForFile throws IllegalArgumentException when the path lies
            // outside the provider's configured roots; the catch below turns that, or a missing
            // camera app, into a toast.
            Uri photoFileUri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(tmpPhotoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }


    private void initData() {
        // These photo types must stay in step with the curPhotoTag values set in onClick and the
        // cases in showPic.
        yyzzBean = new UploadPhotoBean();
        yyzzBean.setPhotoType(61);
        swdjzBean = new UploadPhotoBean();
        swdjzBean.setPhotoType(10002);
        khxkzBean = new UploadPhotoBean();
        khxkzBean.setPhotoType(137);

        // getDefault is asynchronous; the form stays usable, with commit disabled, until its
        // response fills the inputs.
        getDefault();

        tv_tag.setText("发票信息");

        // Registered with registerReceiver, so any broadcast carrying this action finishes the
        // form, for example once the application has gone through elsewhere.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("APPLY_INVOICE_OK".equals(action)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APPLY_INVOICE_OK");
        registerReceiver(mBroadcast, intentFilter);
    }

    //默认数据
    private void getDefault() {
        // Posts the common request params and retries up to 2 times. Status 1 with data fills the
        // form, status 2 shows InvaliDailog with the auth value, and any other status toasts the
        // message. Parse errors are only printed, which leaves the form empty.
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
                    if(1 == invoiceDetailBean.getS() && invoiceDetailBean.getDa() != null){
                            InvoiceDetailBean.DaBean detailBean = invoiceDetailBean.getDa();
                            // Server URLs mark the slots as filled even when no local photo
                            // exists; BitmapUtils then loads the images from those URLs.
                            yyzzBean.setUrl(detailBean.getBusurl());
                            swdjzBean.setUrl(detailBean.getTaxurl());
                            khxkzBean.setUrl(detailBean.getAccturl());
                            BitmapUtils bitmapUtils = new BitmapUtils(mActivity);
                            bitmapUtils.display(img_yyzz, detailBean.getBusurl());
                            bitmapUtils.display(img_swdjz, detailBean.getTaxurl());
                            bitmapUtils.display(img_khxkz, detailBean.getAccturl());
                            // A hint is hidden only when its URL is non-empty, so a slot without a
                            // default keeps its prompt.
                            if(!TextUtils.isEmpty(detailBean.getBusurl())) tv_yyzz_hint.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(detailBean.getTaxurl())) tv_swdjz_hint.setVisibility(View.GONE);
                            if(!TextUtils.isEmpty(detailBean.getAccturl())) tv_khxkz_hint.setVisibility(View.GONE);

                            et_name.setText(detailBean.getRecna());
                            et_phone.setText(detailBean.getRecph());
                            tv_city.setText(detailBean.getRecarea());
                            et_addr.setText(detailBean.getRecaddr());
                            // Re-evaluates commit now that the bean URLs and all four text fields
                            // have been set.
                            updateCommitBtn();
                    } else if(2 == invoiceDetailBean.getS()){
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

    //显示图片
    private void showPic(String photoPath) {
        // Decodes the file at a requested 400 by 400 bounds for display only; the bean keeps the
        // full file path.
        Bitmap bitmap = BitmapUtil.getBitmap(photoPath, 400, 400);

        switch (curPhotoTag) {
            case 61: //营业执照
                img_yyzz.setImageBitmap(bitmap);
                tv_yyzz_hint.setVisibility(View.GONE);
                // Clearing the URL makes the local file replace any server default for this slot.
                yyzzBean.setUrl("");
                yyzzBean.setPhotoPath(photoPath);
                break;
            case 10002: //税务登记证
                img_swdjz.setImageBitmap(bitmap);
                tv_swdjz_hint.setVisibility(View.GONE);
                swdjzBean.setUrl("");
                swdjzBean.setPhotoPath(photoPath);
                break;
            case 137: //开户许可证
                img_khxkz.setImageBitmap(bitmap);
                tv_khxkz_hint.setVisibility(View.GONE);
                khxkzBean.setUrl("");
                khxkzBean.setPhotoPath(photoPath);
                break;
        }
        // Re-checks commit, since this slot may have been the last empty input.
        updateCommitBtn();
    }

    /**
     * Refreshes the snapshot fields, then enables commit only if each slot has a URL or a path and
     * all four texts are non-empty. For example, url "" with a photo path set fills a slot, but an
     * empty name still disables the button.
     */
    private void updateCommitBtn() {
        recna = et_name.getText().toString();
        recph = et_phone.getText().toString();
        recarea = tv_city.getText().toString();
        recaddr = et_addr.getText().toString();

        if((TextUtils.isEmpty(yyzzBean.getUrl()) && TextUtils.isEmpty(yyzzBean.getPhotoPath())) ||
                (TextUtils.isEmpty(swdjzBean.getUrl()) && TextUtils.isEmpty(swdjzBean.getPhotoPath())) ||
                (TextUtils.isEmpty(khxkzBean.getUrl()) && TextUtils.isEmpty(khxkzBean.getPhotoPath())) ||
                TextUtils.isEmpty(recna) || TextUtils.isEmpty(recph) || TextUtils.isEmpty(recarea) || TextUtils.isEmpty(recaddr)){
            tv_commit.setEnabled(false);
        } else {
            tv_commit.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operate_2:
                // Opens the customer-service dial prompt using string resources for its title,
                // message and number.
                DialPhone.dial(mActivity, getResources().getString(R.string.contact_customer_service), getResources().getString(R.string.lxkfjjwt), getResources().getString(R.string.str_hotline));
                break;
            case R.id.lay_back:
                back();
                break;
            case R.id.rl_yyzz: //营业执照
                // Records the target slot before the dialog opens; the later camera or picker
                // result uses it.
                curPhotoTag = 61;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_swdjz: //税务登记证
                curPhotoTag = 10002;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_khxkz: //开户许可证
                curPhotoTag = 137;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.tv_city: //所在地区
                // The area picker returns "cId" and "cName" under request code 2.
                startActivityForResult(new Intent(mActivity, CountySelectActivity.class).putExtra("allName", "allName"), 2);
                break;
            case R.id.tv_commit:
                // Only the phone format is checked here; empty inputs cannot reach this point
                // because commit stays disabled until every input is present.
                if (!StringUtils.isMobileNO(et_phone.getText().toString())) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }

                // Passes the snapshot strings from the last updateCommitBtn call together with the
                // three photo beans.
                InvoiceDetailsActivity.start(mActivity, oids, totalmon, recna, recph, recarea, recaddr, yyzzBean, swdjzBean, khxkzBean);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, area picker or gallery leaves the current
        // state untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1) { //拍照
            ToastUtils.show("拍照成功");
            // The camera result carries no image, so the path saved in photoCamera is shown.
            showPic(tmpPhotoPath);
        } else if (requestCode == 2) { //选择地区
            // The area id is kept as the view's tag and the name as its text; setText fires the
            // watcher, which re-checks commit.
            tv_city.setTag(data.getStringExtra("cId"));
            tv_city.setText(data.getStringExtra("cName"));
        }

        /** 处理图片选择*/
        if (requestCode == ApplyInvoiceActivity.GET_SINGLE_GRID_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // The picker returns paths under "selectItems". Every path is sent to showPic for the
            // same curPhotoTag, so with several paths the last one would win; the max count of 1
            // normally yields a single path.
            List<String> dealPaths = data.getStringArrayListExtra("selectItems");
            if (dealPaths != null && dealPaths.size() > 0) {
                int sum = dealPaths.size();
                for (int i = 0; i < sum; i++) {
                    showPic(dealPaths.get(i));
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The single hook through which text edits, including programmatic setText, reach
        // updateCommitBtn.
        updateCommitBtn();
    }
}
