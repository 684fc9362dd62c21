/*
 * Collects three document photos and a mailing address for an invoice request on a set of orders,
 * then passes everything to InvoiceDetailsActivity. On creation it posts to the defaults endpoint
 * and fills the three document slots and the recipient fields from the reply. Tapping a slot
 * stores that slot's photo type in curPhotoTag and opens PhotoSelectDialog. A camera shot comes
 * back through onActivityResult and an album pick through the SINGLE_SELECT_OK broadcast; both
 * reach showPic, which uses curPhotoTag to choose the slot. Every image or text change reruns
 * updateCommitBtn, which enables submit only when each slot has a URL or a local path and all four
 * recipient fields are non-empty.
 */
package com.beldalin.gps.person.invoice;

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
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.BaseActivity2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.InvoiceDetailBean;
import com.beldalin.gps.bean.UploadPhotoBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.dialog.PhotoSelectDialog;
import com.beldalin.gps.dictionaries.CountySelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSingleSelectActivity;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoItem;
import com.beldalin.gps.drivercommunity.photomultiselect.PhotoSelectManager;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.FileProviderUtil;
import com.beldalin.gps.util.CacheDirUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.BitmapUtil2;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.view.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;
import com.stats.agent.AnalyticsAgent;
import com.calvomex.gps.R;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 申请发票
 *
 */
public class ApplyInvoiceActivity extends BaseActivity2 implements TextWatcher, View.OnClickListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by unbinder in
     * onDestroy, so they are usable only between those two calls.
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_contact)
    TextView tv_contact;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.et_addr)
    EditText et_addr;
    /**
     * Each of the three document slots (yyzz, swdjz, khxkz) uses the same view group: an image, a
     * status icon, a hint text, a status container and a clickable container.
     */
    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.img_yyzz_status)
    ImageView img_yyzz_status;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;
    @BindView(R.id.ll_yyzz_status)
    LinearLayout ll_yyzz_status;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;
    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.img_swdjz_status)
    ImageView img_swdjz_status;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;
    @BindView(R.id.ll_swdjz_status)
    LinearLayout ll_swdjz_status;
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
    @BindView(R.id.ll_khxkz_status)
    LinearLayout ll_khxkz_status;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.pb_loading)
    RoundProgressBar pb_loading;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;

    /**
     * Holds the photo type of the slot tapped last: 61, 10002 or 137, or 0 before any tap. It is
     * saved with the instance state because the camera app can cause this activity to be recreated
     * before its result arrives, and showPic needs the value to pick a slot.
     */
    private int curPhotoTag;
    private Activity mActivity;
    private BroadcastReceiver mBroadcast;
    private int mCurrentRate;//当前的进度
    private PhotoSelectDialog photoSelectDialog;
    private Unbinder unbinder;
    private Dialog dialog;
    /**
     * File the camera writes into. It is kept in the saved state for the same reason as
     * curPhotoTag, because onActivityResult reads the image from this path and not from the result
     * intent.
     */
    private String tmpPhotoPath;
    /**
     * Each bean holds either the server URL of an existing document or the local path of a new
     * photo. showPic clears the URL when a local photo is chosen.
     */
    private UploadPhotoBean yyzzBean;
    private UploadPhotoBean swdjzBean;
    private UploadPhotoBean khxkzBean;
    private int imgCount = 0;
    /**
     * Read from the start extras, or from the saved state after recreation, and forwarded
     * unchanged on submit.
     */
    private String oids;//运单id
    private String totalmon;//合计金额
    /**
     * Snapshot of the four recipient fields taken by updateCommitBtn. The submit branch of onClick
     * forwards these values, not the live view text.
     */
    private String recna;//收件人
    private String recph;//收件人手机号
    private String recarea;//收件地区
    private String recaddr;//收件地址

    //获取默认地址及发票信息
    private final String urlGetDefault = AppConfig.getBaseUrl() + "/AppV48/GetInvorceDefault";


    /**
     * The extra keys "oids" and "totalmon" must match the keys onCreate reads.
     */
    public static void start(Context context, String oids, String totalmon) {
        Intent i = new Intent(context, ApplyInvoiceActivity.class);
        i.putExtra("oids", oids);
        i.putExtra("totalmon", totalmon);
        context.startActivity(i);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_applay_invoice, null);
        setContentView(v);
        StatusBarUtil.StatusBarHelper.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        // Binding must run before initView and initData, because both use the bound views.
        unbinder = ButterKnife.bind(this);
        oids = getIntent().getStringExtra("oids");
        totalmon = getIntent().getStringExtra("totalmon");
        // After recreation the saved bundle overrides the intent extras. It also restores the
        // camera path and slot tag, which the intent never carries.
        if (savedInstanceState != null) {
            oids = savedInstanceState.getString("oids");
            totalmon = savedInstanceState.getString("totalmon");
            tmpPhotoPath = savedInstanceState.getString("tmpPhotoPath");
            curPhotoTag = savedInstanceState.getInt("curPhotoTag");
        }
        mActivity = this;
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(mActivity);
        AnalyticsAgent.register(mActivity);

        // initView must run first: it creates the loading dialog that getDefault, called from
        // initData, shows straight away.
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
        // The page name must match the one passed to pageEnd in onPause so the two calls pair up.
        AnalyticsAgent.pageStart("AplayInvoiceActivity");
        AnalyticsAgent.resume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.pageEnd("AplayInvoiceActivity");
        AnalyticsAgent.pause(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in initData, so broadcasts no longer reach this
        // instance after it is destroyed.
        if (mBroadcast != null) {
            unregisterReceiver(mBroadcast);
        }
        // Clears the shared PhotoSelectManager selection that the SINGLE_SELECT_OK handler reads.
        PhotoSelectManager.getInstance().clear();
        ActivityStack.getInstance().removeActivity(mActivity);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same confirmation as the on-screen back button,
        // so leaving always takes a second tap.
        back();
    }

    /**
     * 提示退出
     */
    private void back() {
        ConfirmDialog dialog = new ConfirmDialog(mActivity, "提示", "确定要离开？");
        dialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
            @Override
            public void onSubmitClick() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 按屏幕宽度设置证件图片区域的尺寸
        int length = (AppInfoUtil.getScreenWidth(mActivity) - AppInfoUtil.dpToPx(mActivity, 30.0F)) / 2;
        // Example: a 1080 px wide screen at 3x density gives 30 dp = 90 px, so length = (1080 -
        // 90) / 2 = 495. The document row is then 1080 by 495.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(mActivity), length);
        ll_zhengJian.setLayoutParams(params);
        // Reads ll_khxkz's top margin from its inflated params before those params are replaced by
        // the shared params object on the next line.
        params.bottomMargin = ((LinearLayout.LayoutParams) ll_khxkz.getLayoutParams()).topMargin;
        ll_khxkz.setLayoutParams(params);

        ll_back.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_commit.setOnClickListener(this);

        // tv_city is watched too, so the text set from the city picker result also reruns
        // updateCommitBtn.
        et_name.addTextChangedListener(this);
        et_phone.addTextChangedListener(this);
        tv_city.addTextChangedListener(this);
        et_addr.addTextChangedListener(this);

        // Returning true consumes every touch on the progress overlay, so views underneath cannot
        // be tapped while it is visible.
        rl_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        photoSelectDialog = new PhotoSelectDialog(this);
        //相册监听
        photoSelectDialog.setOnAlbumListener(new PhotoSelectDialog.OnAlbumListener() {
            @Override
            public void onPhotoAlbum() {
                try {
                    // This flag must match the flag checked in the SINGLE_SELECT_OK handler in
                    // initData; otherwise the selection is ignored.
                    PhotoSingleSelectActivity.startWithFlag(mActivity, "AplayInvoiceActivity");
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
        photoSelectDialog.setCancelListener(new PhotoSelectDialog.CancelListener() {
            @Override
            public void onBtnCancle() {
                photoSelectDialog.dismiss();
            }
        });

        // Created here so getDefault can show it and the HTTP callbacks can dismiss it.
        dialog = DialogUtil.createLoadingDialog(this,
                getResources().getString(R.string.str_loading), true);
    }

    /**
     * 拍照
     */
    private void photoCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name takes the form Img_<current millis>.jpg, so each capture writes a new file.
            String photoName = "Img_" + System.currentTimeMillis() + ".jpg";
            tmpPhotoPath = CacheDirUtil.getPhotoDir(mActivity) + File.separator + photoName;
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri mCapturePhotoUri = FileProvider.getUriForFile(
                    mActivity,
                    FileProviderUtil.getAuthority(mActivity),
                    new File(tmpPhotoPath));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturePhotoUri);
            // Request code 1 is handled in onActivityResult.
            startActivityForResult(cameraIntent, 1);
        } catch (Exception e) {
            ToastUtil.show("找不到系统相机");
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // These photo types are also the curPhotoTag values set in onClick and matched in showPic,
        // so all three places must stay in step.
        yyzzBean = new UploadPhotoBean();
        yyzzBean.setPhotoType(61);// 营业执照
        swdjzBean = new UploadPhotoBean();
        swdjzBean.setPhotoType(10002);// 税务登记证
        khxkzBean = new UploadPhotoBean();
        khxkzBean.setPhotoType(137);// 开户许可证

        //获取默认地址及发票信息
        getDefault();

        // The receiver handles two actions. An album selection carrying this screen's flag is
        // shown in the current slot. APPLY_INVOICE_OK closes this screen.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if ("SINGLE_SELECT_OK".equals(intent.getAction())) {
                    String flags = intent.getStringExtra("flag");
                    if ("AplayInvoiceActivity".equals(flags)) {
                        List<PhotoItem> list = PhotoSelectManager.getInstance().getSelectedPhotos();
                        // If several photos are selected, each showPic call fills the same slot,
                        // so the last photo wins.
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            PhotoItem item = list.get(i);
                            showPic(item.getPath());
                        }
                    }
                } else if ("APPLY_INVOICE_OK".equals(intent.getAction())) {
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
     * 获取默认地址及发票信息
     */
    private void getDefault() {
        AjaxParams ajaxParams = CommonParams.getCommonParams();
        dialog.show();
        FinalHttp fh = new FinalHttp();
        // Asks FinalHttp to retry a failed request up to two times before onFailure.
        fh.configRequestExecutionRetryCount(2);
        fh.post(urlGetDefault, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String str) {
                DialogUtil.dismissDialog(dialog);
                InvoiceDetailBean bean;
                try {
                    JSONObject obj = JSON.parseObject(str);
                    String state = obj.getString("s");
                    String msgStr = obj.getString("m");
                    // In the reply, state "1" fills the form from "da", state "2" opens the auth
                    // dialog with the "auth" value, and any other state shows the "m" message.
                    if ("1".equals(state)) {
                        bean = JSONObject.parseObject(obj.getString("da"), InvoiceDetailBean.class);

                        // Storing the server URLs lets updateCommitBtn count a slot as filled even
                        // though no local photo was taken.
                        yyzzBean.setUrl(bean.getBusurl());
                        swdjzBean.setUrl(bean.getTaxurl());
                        khxkzBean.setUrl(bean.getAccturl());

                        // 加载图片
                        BitmapUtils mBitmapUtils = new BitmapUtils(mActivity);
                        mBitmapUtils.display(img_yyzz, bean.getBusurl());
                        mBitmapUtils.display(img_swdjz, bean.getTaxurl());
                        mBitmapUtils.display(img_khxkz, bean.getAccturl());

                        // 已有图片时隐藏状态控件
                        if (!TextUtils.isEmpty(bean.getBusurl())) {
                            ll_yyzz_status.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getTaxurl())) {
                            ll_swdjz_status.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(bean.getAccturl())) {
                            ll_khxkz_status.setVisibility(View.GONE);
                        }
                        et_name.setText(bean.getRecna());
                        et_phone.setText(bean.getRecph());
                        tv_city.setText(bean.getRecarea());
                        et_addr.setText(bean.getRecaddr());
                        // Rechecks the submit button after the URLs were set. Setting the URLs
                        // alone fires no text watcher.
                        updateCommitBtn();
                    } else if ("2".equals(state)) {
                        AuthDialogManager.getInstance().showAuthDialog(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtil.show(msgStr);
                    }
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

    /**
     * 显示图片
     */
    private void showPic(String path) {
        // Loads a reduced bitmap, requested at 400 by 400, for the preview. The bean keeps the
        // full path.
        Bitmap compressBitmap = BitmapUtil2.compressBitmap(path, 400, 400);
        // curPhotoTag picks the slot. If it is 0 or any other value, no case matches and no slot
        // changes, but updateCommitBtn still runs.
        switch (curPhotoTag) {
            case 61:
                img_yyzz.setImageBitmap(compressBitmap);
                img_yyzz_status.setVisibility(View.GONE);
                tv_yyzz_hint.setVisibility(View.GONE);
                // Clearing the URL makes the new local path the slot's content, so submit carries
                // the new photo and not the old server image.
                yyzzBean.setUrl("");
                yyzzBean.setPhotoPath(path);
                break;
            case 10002:
                img_swdjz.setImageBitmap(compressBitmap);
                img_swdjz_status.setVisibility(View.GONE);
                tv_swdjz_hint.setVisibility(View.GONE);
                swdjzBean.setUrl("");
                swdjzBean.setPhotoPath(path);
                break;
            case 137:
                img_khxkz.setImageBitmap(compressBitmap);
                img_khxkz_status.setVisibility(View.GONE);
                tv_khxkz_hint.setVisibility(View.GONE);
                khxkzBean.setUrl("");
                khxkzBean.setPhotoPath(path);
                break;

        }
        //更新提交按钮状态
        updateCommitBtn();
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitBtn() {
        recna = et_name.getText().toString();
        recph = et_phone.getText().toString();
        recarea = tv_city.getText().toString();
        recaddr = et_addr.getText().toString();
        // A slot counts as missing when both its URL and its path are empty. For example, if yyzz
        // has a URL, swdjz has a path and khxkz has neither, the button stays disabled.
        if ((TextUtils.isEmpty(yyzzBean.getUrl())
                && TextUtils.isEmpty(yyzzBean.getPhotoPath()))
                || ((TextUtils.isEmpty(swdjzBean.getUrl())
                && TextUtils.isEmpty(swdjzBean.getPhotoPath())))
                || (TextUtils.isEmpty(khxkzBean.getUrl())
                && TextUtils.isEmpty(khxkzBean.getPhotoPath()))
                || TextUtils.isEmpty(recna)
                || TextUtils.isEmpty(recph)
                || TextUtils.isEmpty(recarea)
                || TextUtils.isEmpty(recaddr)) {
            tv_commit.setEnabled(false);
        } else {
            tv_commit.setEnabled(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                back();
                break;
            case R.id.tv_contact:// 联系客服
                CallDialogUtil.showCallDialog(mActivity, "联系客服",
                        getResources().getString(R.string.str_hotline),
                        getResources().getString(R.string.str_hotline));
                break;
            case R.id.rl_yyzz:// 营业执照
                // The tag is set before the dialog opens, so the camera or album result lands in
                // the slot just tapped.
                curPhotoTag = 61;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_swdjz:// 税务登记证
                curPhotoTag = 10002;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_khxkz:// 开户许可证
                curPhotoTag = 137;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.tv_city:
                Intent intent = new Intent(mActivity, CountySelectActivity.class);
                // The picked area returns under request code 2 in onActivityResult.
                intent.putExtra("allName", "allName");
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_commit:
                // The phone number is checked only here, so a number in the wrong format still
                // enables the button but stops at submit.
                if (!StringUtil.isMobileNumber(et_phone.getText()
                        .toString())) {
                    ToastUtil.show("请输入正确的手机号码");
                    return;
                }
                // Passes the field snapshot from the last updateCommitBtn call together with the
                // three beans, each holding a URL or a local path.
                InvoiceDetailsActivity.start(mActivity, oids, totalmon,
                        recna, recph, recarea, recaddr, yyzzBean, swdjzBean, khxkzBean);
                break;
            default:
                break;
        }
    }


    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the slot or area keeps its previous value.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            ToastUtil.show("拍照成功");
            // tmpPhotoPath comes from photoCamera or from the restored state, because the camera
            // returns no path in data when EXTRA_OUTPUT was given.
            showPic(tmpPhotoPath);
        } else if (requestCode == 2) {// 选择省市区
            // The area id is kept as tv_city's tag, and setText reruns updateCommitBtn through the
            // text watcher.
            tv_city.setTag(data.getStringExtra("cId"));
            tv_city.setText(data.getStringExtra("cName"));

        }

    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for each edit in the name, phone, city and address fields.
        updateCommitBtn();
    }

}
