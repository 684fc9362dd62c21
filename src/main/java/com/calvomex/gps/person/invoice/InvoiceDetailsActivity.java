/*
 * Shows one invoice application in one of two modes, chosen by whether an invid is present. With
 * an invid, it loads the application from the server and shows its status, a review mark for each
 * certificate photo and shipping details; replacing an allowed photo uploads the image and then
 * posts the new URL. Without an invid, it previews an application built from the extras of the
 * second start overload, and commit uploads every photo that has no URL before posting the
 * application. Three UploadPhotoBean fields carry each photo's type tag, local path and server
 * URL, and picking, uploading and submitting all share them. curPhotoTag routes each picker or
 * camera result to a slot, and isCommitingpic mirrors a touch-blocking progress overlay so the
 * loading dialog is not stacked on top of it.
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
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.InvoiceDetailBean;
import com.calvomex.gps.bean.UploadPhotoBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.PhotoSelectDialog;
import com.calvomex.gps.drivercommunity.photomultiselect.AlbumData;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.BitmapUtil;
import com.calvomex.gps.util.GlideImageLoader;
import com.calvomex.gps.util.SDCardCache;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ProviderUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.cl.picture_selector.ImagePicker;
import com.umeng.analytics.MobclickAgent;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Every clickable view is registered with this activity, and onClick dispatches on the view id.
 */
public class InvoiceDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    private Activity mActivity;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_applytime)
    TextView tv_applytime;
    @BindView(R.id.ll_applytime)
    LinearLayout ll_applytime;
    @BindView(R.id.img_yyzz)
    ImageView img_yyzz;
    @BindView(R.id.img_swdjz)
    ImageView img_swdjz;
    @BindView(R.id.img_khxkz)
    ImageView img_khxkz;
    @BindView(R.id.img_yyzz_status)
    ImageView img_yyzz_status;
    @BindView(R.id.ll_yyzz_status)
    LinearLayout ll_yyzz_status;
    @BindView(R.id.tv_yyzz_hint)
    TextView tv_yyzz_hint;
    @BindView(R.id.img_swdjz_status)
    ImageView img_swdjz_status;
    @BindView(R.id.ll_swdjz_status)
    LinearLayout ll_swdjz_status;
    @BindView(R.id.tv_swdjz_hint)
    TextView tv_swdjz_hint;
    @BindView(R.id.img_khxkz_status)
    ImageView img_khxkz_status;
    @BindView(R.id.ll_khxkz_status)
    LinearLayout ll_khxkz_status;
    @BindView(R.id.tv_khxkz_hint)
    TextView tv_khxkz_hint;
    @BindView(R.id.tv_billnum)
    TextView tv_billnum;
    @BindView(R.id.tv_billtime)
    TextView tv_billtime;
    @BindView(R.id.ll_hotline)
    LinearLayout ll_hotline;
    @BindView(R.id.tv_hotline)
    TextView tv_hotline;
    @BindView(R.id.ll_zhengJian)
    LinearLayout ll_zhengJian;
    @BindView(R.id.ll_khxkz)
    LinearLayout ll_khxkz;
    @BindView(R.id.ll_commit)
    LinearLayout ll_commit;
    @BindView(R.id.rl_exp)
    RelativeLayout rl_exp;
    @BindView(R.id.rl_bills)
    RelativeLayout rl_bills;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.rl_yyzz)
    RelativeLayout rl_yyzz;
    @BindView(R.id.rl_swdjz)
    RelativeLayout rl_swdjz;
    @BindView(R.id.rl_khxkz)
    RelativeLayout rl_khxkz;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.tv_expmsg)
    TextView tv_expmsg;
    @BindView(R.id.tv_exptime)
    TextView tv_exptime;
    @BindView(R.id.tv_totalmon)
    TextView tv_totalmon;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    /**
     * uspf supplies the logged-in phone number; uspf_telphone is a preferences store keyed by that
     * number, and the express-tracking URL reads its login token.
     */
    private UserSharedPreferences uspf, uspf_telphone;

    /**
     * Loading dialog built once in initView; getDetails always shows it, while submit and
     * updatePicUrl show it only when the progress overlay is not already up.
     */
    private Dialog dialog;
    /**
     * An empty value selects new-application mode in initData, showPic and uploadPic; a non-empty
     * value selects existing-application mode.
     */
    private String invid;//开票id
    /**
     * oids and the rec* fields arrive only through the second start overload; submit sends all of
     * them and initData displays the receiver fields.
     */
    private String oids;
    private String totalmon;
    private String recna;
    private String recph;
    private String recarea;
    private String recaddr;
    /**
     * Each bean pairs a photo type tag with a local path and a server URL; an empty URL marks the
     * photo as still needing an upload.
     */
    private UploadPhotoBean yyzzBean;
    private UploadPhotoBean swdjzBean;
    private UploadPhotoBean khxkzBean;
    private Unbinder unbinder;
    /**
     * Request code for the image picker; the camera uses the literal code 1, which
     * onActivityResult matches separately.
     */
    private final static int GET_SINGLE_GRID_PHOTO = 1005;
    private PhotoSelectDialog photoSelectDialog;
    /**
     * Set by onClick to 61, 10002 or 137 before the photo dialog opens, and read by showPic to
     * decide which slot a result fills; it is saved with the instance state so a result that
     * arrives after recreation still reaches the right slot.
     */
    private int curPhotoTag;
    /**
     * Changed only through showProgress, so it is true exactly while the progress overlay is
     * visible.
     */
    private boolean isCommitingpic;
    /**
     * Number of photos in the current upload batch and the divisor in onLoading; only the commit
     * click resets it, so a single re-upload from showPic reuses whatever value it last held.
     */
    private int imgCount = 1;
    /**
     * Accumulated percentage pushed to pb_loading while uploads run.
     */
    private int mCurrentRate = 0;
    /**
     * trackno and expressna come from the detail response and feed getExpMsg and the tracking
     * page; nowStatus holds the last known status, which updatePicUrl compares against.
     */
    private String trackno, expressna, nowStatus;
    /**
     * File the camera app writes into; onActivityResult reads the photo back from this path.
     */
    private String tmpPhotoPath;

    /**
     * Opens existing-application mode; only invid is passed, and everything else is fetched by
     * getDetails.
     */
    public static void start(Context context, String invid) {
        Intent intent = new Intent(context, InvoiceDetailsActivity.class);
        intent.putExtra("invid", invid);
        context.startActivity(intent);
    }

    /**
     * Opens new-application mode; the beans travel as Parcelables, so photo paths and URLs chosen
     * on the previous screen reach this one.
     */
    public static void start(Context context, String oids, String totalmon, String recna, String recph, String recarea,
                             String recaddr, UploadPhotoBean yyzzBean, UploadPhotoBean swdjzBean, UploadPhotoBean khxkzBean) {
        Intent intent = new Intent(context, InvoiceDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("oids", oids);
        bundle.putString("totalmon", totalmon);
        bundle.putString("recna", recna);
        bundle.putString("recph", recph);
        bundle.putString("recarea", recarea);
        bundle.putString("recaddr", recaddr);
        bundle.putParcelable("yyzzBean", yyzzBean);
        bundle.putParcelable("swdjzBean", swdjzBean);
        bundle.putParcelable("khxkzBean", khxkzBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read first; when the activity is being recreated, every value, including the
        // pending camera path and slot tag, is then replaced from the saved bundle.
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_invoice_details, null));
        //沉浸式状态栏
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.title), true, getSupportActionBar());

        // Binding has to come before initView and initData, because both touch the bound views.
        unbinder = ButterKnife.bind(this);
        //获得传递过来的参数
        invid = getIntent().getStringExtra("invid");
        oids = getIntent().getStringExtra("oids");
        totalmon = getIntent().getStringExtra("totalmon");
        recna = getIntent().getStringExtra("recna");
        recph = getIntent().getStringExtra("recph");
        recarea = getIntent().getStringExtra("recarea");
        recaddr = getIntent().getStringExtra("recaddr");
        yyzzBean = getIntent().getParcelableExtra("yyzzBean");
        swdjzBean = getIntent().getParcelableExtra("swdjzBean");
        khxkzBean = getIntent().getParcelableExtra("khxkzBean");
        //重建activity
        if (savedInstanceState != null) {
            invid = savedInstanceState.getString("invid");
            oids = savedInstanceState.getString("oids");
            totalmon = savedInstanceState.getString("totalmon");
            recna = savedInstanceState.getString("recna");
            recph = savedInstanceState.getString("recph");
            recarea = savedInstanceState.getString("recarea");
            recaddr = savedInstanceState.getString("recaddr");
            yyzzBean = savedInstanceState.getParcelable("yyzzBean");
            swdjzBean = savedInstanceState.getParcelable("swdjzBean");
            khxkzBean = savedInstanceState.getParcelable("khxkzBean");
            tmpPhotoPath = savedInstanceState.getString("tmpPhotoPath");
            curPhotoTag = savedInstanceState.getInt("curPhotoTag");
        }
        // Beans that were not passed in are created here with the same type tags that onClick
        // assigns to curPhotoTag, so showPic and uploadPic see matching values.
        if (yyzzBean == null) {
            yyzzBean = new UploadPhotoBean();
            yyzzBean.setPhotoType(61);
        }
        if (swdjzBean == null) {
            swdjzBean = new UploadPhotoBean();
            swdjzBean.setPhotoType(10002);
        }
        if (khxkzBean == null) {
            khxkzBean = new UploadPhotoBean();
            khxkzBean.setPhotoType(137);
        }

        // mActivity is assigned before initView because the picker, the dialogs and the width
        // calculations there all use it.
        mActivity = this;
        // This push is paired with popActivity in onDestroy.
        ActivityManager.getScreenManager().pushActivity(mActivity);
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        initView();
        initData();
    }

    /**
     * Keys mirror the restore block in onCreate; tmpPhotoPath and curPhotoTag are included so a
     * camera or picker result delivered after recreation finds both its file and its slot.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("invid", invid);
        outState.putString("oids", oids);
        outState.putString("totalmon", totalmon);
        outState.putString("recna", recna);
        outState.putString("recph", recph);
        outState.putString("recarea", recarea);
        outState.putString("recaddr", recaddr);
        outState.putParcelable("yyzzBean", yyzzBean);
        outState.putParcelable("swdjzBean", swdjzBean);
        outState.putParcelable("khxkzBean", khxkzBean);
        outState.putString("tmpPhotoPath", tmpPhotoPath);
        outState.putInt("curPhotoTag", curPhotoTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired across onResume and onPause so the analytics library can
        // time this screen.
        MobclickAgent.onPageStart("InvoiceDetailsActivity");
        MobclickAgent.onResume(mActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvoiceDetailsActivity");
        MobclickAgent.onPause(mActivity);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared AlbumData singleton so picker selections do not carry over to the next
        // screen that uses it.
        AlbumData.getAlbumData().clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(mActivity);
        super.onDestroy();
    }

    /**
     * Row height is half the screen width less 30dp. For example, on a 1080 px wide screen at
     * density 3, the margin is 90 px and w = (1080 - 90) / 2 = 495, so both certificate rows are
     * full width and 495 px tall.
     */
    private void initView() {
        int w = (HdcUtil.getWidthPixels(mActivity) - HdcUtil.dip2px(mActivity, 30f)) / 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(HdcUtil.getWidthPixels(mActivity), w);
        ll_zhengJian.setLayoutParams(lp);
        // Both rows receive the same LayoutParams instance; the bottom margin is copied from
        // ll_khxkz's own top margin.
        lp.bottomMargin = ((LinearLayout.LayoutParams) ll_khxkz.getLayoutParams()).topMargin;
        ll_khxkz.setLayoutParams(lp);
        tv_title.setText("发票信息");
        tv_back.setOnClickListener(this);
        tv_hotline.setOnClickListener(this);
        rl_yyzz.setOnClickListener(this);
        rl_swdjz.setOnClickListener(this);
        rl_khxkz.setOnClickListener(this);
        rl_exp.setOnClickListener(this);
        rl_bills.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        //拦截rl_progress中的触摸事件
        rl_progress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        photoSelectDialog = new PhotoSelectDialog(this);
        photoSelectDialog.setOnPhotoAlbum(new PhotoSelectDialog.OnPhotoAlbumClickListner() {
            @Override
            public void onPhotoAlbum() {
                // The picker is limited to one still image, and its result comes back under
                // GET_SINGLE_GRID_PHOTO; any exception while launching it only shows a toast.
                try {
                    //只进入“InvoiceDetailsActivity"调用才有效
                    ImagePicker.getInstance().setTitle("图片选择")
                            .showCamera(true)
                            .showImage(true)
                            .showVideo(false)
                            .setMaxCount(1)
                            .setSingleType(true)
                            .setImageLoader(new GlideImageLoader())
                            .start(mActivity, GET_SINGLE_GRID_PHOTO);
                    overridePendingTransition(R.anim.pop_window_in, R.anim.empty_anim);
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

        dialog = LoadingDialogUtil.createLoadingDialog(this, "图片上传中，请稍候...", true);
    }

    //调用系统相机
    private void photoCamera() {
        try {
            //跳转到相机获取图片
            Intent intent;
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String filename = "Img_" + System.currentTimeMillis() + ".jpg";
            tmpPhotoPath = SDCardCache.getCacheDir(mActivity) + File.separator + filename;
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mActivity, ProviderUtil.getFileProviderName(mActivity), new File(tmpPhotoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            //保存文件到指定路径
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            ToastUtils.show("找不到系统相机");
        }
    }

    private void initData() {
        // Preview mode hides the status, express, history and hotline rows, shows commit, and
        // disables the three photo slots so photos cannot be changed here.
        if (TextUtils.isEmpty(invid)) {
            rl_exp.setVisibility(View.GONE);
            tv_status.setVisibility(View.GONE);
            ll_applytime.setVisibility(View.GONE);
            rl_bills.setVisibility(View.GONE);
            ll_hotline.setVisibility(View.GONE);
            ll_commit.setVisibility(View.VISIBLE);
            rl_yyzz.setEnabled(false);
            rl_swdjz.setEnabled(false);
            rl_khxkz.setEnabled(false);

            tv_totalmon.setText(totalmon);
            // Name and phone are separated by four spaces here; the detail response path joins
            // them with nothing between.
            tv_name.setText(recna + "    " + recph);
            tv_addr.setText(recarea + recaddr);

            // Each slot shows its local file if one was picked, and otherwise falls back to the
            // server URL that came in the bean.
            BitmapUtils imgLoader = new BitmapUtils(mActivity);
            if (!TextUtils.isEmpty(yyzzBean.getPhotoPath())) {
                imgLoader.display(img_yyzz, yyzzBean.getPhotoPath());
            } else {
                imgLoader.display(img_yyzz, yyzzBean.getUrl());
            }
            if (!TextUtils.isEmpty(swdjzBean.getPhotoPath())) {
                imgLoader.display(img_swdjz, swdjzBean.getPhotoPath());
            } else {
                imgLoader.display(img_swdjz, swdjzBean.getUrl());
            }
            if (!TextUtils.isEmpty(khxkzBean.getPhotoPath())) {
                imgLoader.display(img_khxkz, khxkzBean.getPhotoPath());
            } else {
                imgLoader.display(img_khxkz, khxkzBean.getUrl());
            }
        } else {//请求网络获取数据
            getDetails();
        }
    }

    private final String urlGetDetails = AppUrl.getBaseUrl() + "/AppV48/GetInvoiceDetial";

    /**
     * The reply's "s" field decides the outcome: "1" fills the screen from "da", "2" opens the
     * invalid-session dialog with the "auth" value, and any other value shows the "m" message;
     * parse errors are only printed.
     */
    private void getDetails() {
        AjaxParams params = ReqParams.getParams();
        params.put("invid", invid);

        dialog.show();
        FinalHttp fh = new FinalHttp();
        fh.post(urlGetDetails, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject obj = JSON.parseObject(json);
                    if ("1".equals(obj.getString("s"))) {
                        InvoiceDetailBean.DaBean bean = JSONObject.parseObject(obj.getString("da"), InvoiceDetailBean.DaBean.class);
                        expressna = bean.getExpressna();
                        trackno = bean.getTrackno();
                        tv_applytime.setText(bean.getTm());
                        tv_totalmon.setText(bean.getInvmy());
                        tv_name.setText(bean.getRecna() + bean.getRecph());
                        tv_addr.setText(bean.getRecarea() + bean.getRecaddr());
                        // Server URLs are copied into the beans so a later commit would count
                        // these photos as already uploaded.
                        yyzzBean.setUrl(bean.getBusurl());
                        swdjzBean.setUrl(bean.getTaxurl());
                        khxkzBean.setUrl(bean.getAccturl());
                        BitmapUtils imgLoader = new BitmapUtils(mActivity);
                        imgLoader.display(img_yyzz, bean.getBusurl());
                        imgLoader.display(img_swdjz, bean.getTaxurl());
                        imgLoader.display(img_khxkz, bean.getAccturl());
                        // For each certificate, "0" hides the mark, "1" shows passed and disables
                        // the slot, and "2" shows failed but leaves the slot clickable so the
                        // photo can be replaced; any other value leaves the mark as it was.
                        switch (bean.getBusauth()) {
                            case "0":
                                ll_yyzz_status.setVisibility(View.GONE);
                                break;
                            case "1"://已通过
                                rl_yyzz.setEnabled(false);
                                ll_yyzz_status.setVisibility(View.VISIBLE);
                                tv_yyzz_hint.setText("已通过");
                                img_yyzz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2"://未通过
                                ll_yyzz_status.setVisibility(View.VISIBLE);
                                tv_yyzz_hint.setText("未通过");
                                img_yyzz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                        }
                        switch (bean.getTaxauth()) {
                            case "0":
                                ll_swdjz_status.setVisibility(View.GONE);
                                break;
                            case "1"://已通过
                                rl_swdjz.setEnabled(false);
                                ll_swdjz_status.setVisibility(View.VISIBLE);
                                tv_swdjz_hint.setText("已通过");
                                img_swdjz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2"://未通过
                                ll_swdjz_status.setVisibility(View.VISIBLE);
                                tv_swdjz_hint.setText("未通过");
                                img_swdjz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                        }
                        switch (bean.getAcctauth()) {
                            case "0":
                                ll_khxkz_status.setVisibility(View.GONE);
                                break;
                            case "1"://已通过
                                rl_khxkz.setEnabled(false);
                                ll_khxkz_status.setVisibility(View.VISIBLE);
                                tv_khxkz_hint.setText("已通过");
                                img_khxkz_status.setImageResource(R.mipmap.auth_ok);
                                break;
                            case "2"://未通过
                                ll_khxkz_status.setVisibility(View.VISIBLE);
                                tv_khxkz_hint.setText("未通过");
                                img_khxkz_status.setImageResource(R.mipmap.audit_failed);
                                break;
                        }
                        tv_billnum.setText(bean.getOdrnum());
                        tv_billtime.setText(bean.getTmlt());
                        nowStatus = bean.getStatus();
                        // Status "1" overrides the per-certificate results by hiding all three
                        // marks and re-enabling every slot. "4" shows the express row and fetches
                        // tracking only when a tracking number exists. "3" and "5" show the same
                        // label.
                        switch (nowStatus) {
                            case "1":
                                tv_status.setText("待审核");
                                ll_yyzz_status.setVisibility(View.GONE);
                                ll_swdjz_status.setVisibility(View.GONE);
                                ll_khxkz_status.setVisibility(View.GONE);
                                rl_yyzz.setEnabled(true);
                                rl_swdjz.setEnabled(true);
                                rl_khxkz.setEnabled(true);
                                break;
                            case "2":
                                tv_status.setText("审核不通过");
                                break;
                            case "3":
                                tv_status.setText("待开票");
                                break;
                            case "4":
                                tv_status.setText("已发出");
                                if (!TextUtils.isEmpty(trackno)) {
                                    rl_exp.setVisibility(View.VISIBLE);
                                    getExpMsg();
                                }
                                break;
                            case "5":
                                tv_status.setText("待开票");
                                break;
                        }
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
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

    /**
     * The preview is decoded within 400 by 400, then the photo goes to the slot picked by
     * curPhotoTag. For example, tapping rl_swdjz sets 10002, and a picked image fills img_swdjz
     * and swdjzBean. In existing mode the photo is uploaded straight away.
     */
    private void showPic(String path) {
        Bitmap bitmap = BitmapUtil.getBitmap(path, 400, 400);

        switch (curPhotoTag) {
            case 61://营业执照
                img_yyzz.setImageBitmap(bitmap);
                img_yyzz_status.setVisibility(View.GONE);
                tv_yyzz_hint.setVisibility(View.GONE);
                // Clearing the URL makes the photo count as not yet uploaded, so the commit click
                // includes it in imgCount.
                yyzzBean.setUrl("");
                yyzzBean.setPhotoPath(path);
                if (!TextUtils.isEmpty(invid)) {//重新上传
                    ll_yyzz_status.setVisibility(View.GONE);
                    // Progress restarts at 0 for this single upload.
                    mCurrentRate = 0;
                    uploadPic(yyzzBean);
                }
                break;
            case 10002://税务登记证
                img_swdjz.setImageBitmap(bitmap);
                img_swdjz_status.setVisibility(View.GONE);
                tv_swdjz_hint.setVisibility(View.GONE);
                swdjzBean.setUrl("");
                swdjzBean.setPhotoPath(path);
                if (!TextUtils.isEmpty(invid)) {//重新上传
                    ll_swdjz_status.setVisibility(View.GONE);
                    mCurrentRate = 0;
                    uploadPic(swdjzBean);
                }
                break;
            case 137://开户许可证
                img_khxkz.setImageBitmap(bitmap);
                img_khxkz_status.setVisibility(View.GONE);
                tv_khxkz_hint.setVisibility(View.GONE);
                khxkzBean.setUrl("");
                khxkzBean.setPhotoPath(path);
                if (!TextUtils.isEmpty(invid)) {//重新上传
                    ll_khxkz_status.setVisibility(View.GONE);
                    mCurrentRate = 0;
                    uploadPic(khxkzBean);
                }
                break;
        }
    }

    /**
     * Posts the three photo URLs together with the receiver and order fields; the dialog is
     * skipped when the upload overlay is already covering the screen.
     */
    private final String URL_submit = AppUrl.getBaseUrl() + "/AppV48/ApplyForInvorice";

    private void submit() {
        if (!isCommitingpic) {
            dialog.show();
        }
        FinalHttp fh = new FinalHttp();
        AjaxParams params = ReqParams.getParams();
        params.put("busurl", yyzzBean.getUrl());
        params.put("taxurl", swdjzBean.getUrl());
        params.put("accturl", khxkzBean.getUrl());
        params.put("recna", recna);
        params.put("recph", recph);
        params.put("recarea", recarea);
        params.put("recaddr", recaddr);
        params.put("oids", oids);
        fh.post(URL_submit, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                showProgress(false);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onSuccess(String json) {
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject obj = JSON.parseObject(json);
                    // On success, opens InvoiceOkActivity with type "1", broadcasts
                    // APPLY_INVOICE_OK for any registered receiver, and closes this screen; the
                    // finally block hides the overlay whatever the outcome.
                    if ("1".equals(obj.getString("s"))) {
                        startActivity(new Intent(mActivity, InvoiceOkActivity.class).putExtra("type", "1"));
                        sendBroadcast(new Intent("APPLY_INVOICE_OK"));
                        finish();
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                } finally {
                    showProgress(false);
                    LoadingDialogUtil.close(dialog);
                }
            }
        });
    }

    private final String URL_expmsg = AppUrl.getBaseUrl() + "/Tools/ExpressDeliveryAPI";

    /**
     * Posts the carrier name and tracking number, and shows the latest location and time from the
     * reply; the same "s" codes apply as in getDetails.
     */
    private void getExpMsg() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = ReqParams.getParams();
        params.put("expressna", expressna);
        params.put("trackno", trackno);
        fh.post(URL_expmsg, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = JSON.parseObject(json);
                    if ("1".equals(obj.getString("s"))) {
                        tv_expmsg.setText(obj.getString("expcurloc"));
                        tv_exptime.setText(obj.getString("excurtm"));
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(R.string.data_error);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back://返回
                finish();
                break;
            case R.id.rl_yyzz://营业执照
                // The slot tag must be set before the dialog opens, because the later result is
                // routed by this value rather than by the dialog.
                curPhotoTag = 61;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_swdjz://税务登记证
                curPhotoTag = 10002;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.rl_khxkz://开户许可证
                curPhotoTag = 137;
                photoSelectDialog.show(curPhotoTag);
                break;
            case R.id.tv_hotline://联系客服
                DialPhone.dial(mActivity, "联系客服", getResources().getString(R.string.str_hotline), getResources().getString(R.string.str_hotline));
                break;
            case R.id.tv_commit://提交
                HdcUtil.loadViewSate(v);
                if (!NetworkUtil.isNetworkOk()) {
                    ToastUtils.show(R.string.net_error);
                    return;
                }
                // Counts the photos without a URL. For example, if only yyzz already has one,
                // imgCount is 2, two uploads start side by side, and each upload's onSuccess
                // checks all three URLs, so only the one that finishes last calls submit.
                imgCount = 0;
                mCurrentRate = 0;
                if (TextUtils.isEmpty(yyzzBean.getUrl())) {
                    imgCount++;
                }
                if (TextUtils.isEmpty(swdjzBean.getUrl())) {
                    imgCount++;
                }
                if (TextUtils.isEmpty(khxkzBean.getUrl())) {
                    imgCount++;
                }

                if (imgCount > 0) {
                    //上传图片
                    if (TextUtils.isEmpty(yyzzBean.getUrl())) {
                        uploadPic(yyzzBean);
                    }
                    if (TextUtils.isEmpty(swdjzBean.getUrl())) {
                        uploadPic(swdjzBean);
                    }
                    if (TextUtils.isEmpty(khxkzBean.getUrl())) {
                        uploadPic(khxkzBean);
                    }
                } else {//提交数据
                    submit();
                }
                break;
            case R.id.rl_exp://物流信息
                // The tracking page URL carries the carrier, the tracking number, the device id,
                // the phone number, the login token and the version code as query parameters.
                startActivity(new Intent(mActivity, HdcWalletBrowserActivity.class).putExtra("webUrl",
                        AppUrl.getBaseUrl() + "/Tools/ExpressDelivery?expressna=" + expressna + "&trackno=" + trackno + "&m=" + HdcUtil.IMEI + "&p=" + uspf.getPhoneNum() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&vc=" + HdcUtil.getVersionCode()).putExtra("title", "物流详情"));
                break;
            case R.id.rl_bills://历史开票
                // Opens the invoice list with type "2" and this application's id.
                InvoiceAcitivity.startMe(mActivity, "2", invid);
                break;
        }
    }

    /**
     * This is the only place that changes isCommitingpic; hiding the overlay also resets the bar
     * to 0 so the next batch starts empty.
     */
    private void showProgress(boolean flag) {
        isCommitingpic = flag;
        if (flag) {
            rl_progress.setVisibility(View.VISIBLE);
        } else {
            rl_progress.setVisibility(View.GONE);
            pb_loading.setProgress(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera result intent carries no image because the output went to the file, so
            // the path is read from tmpPhotoPath; any result other than OK is ignored.
            case 1:
                if (resultCode != RESULT_OK) return;
                ToastUtils.show("拍照成功");
                showPic(tmpPhotoPath);
                break;
            case GET_SINGLE_GRID_PHOTO:
                if (resultCode != RESULT_OK || data == null) return;
                // The picker returns paths under "selectItems"; each path is routed to the slot in
                // curPhotoTag.
                List<String> paths = data.getStringArrayListExtra("selectItems");
                if (paths != null) {
                    for (String path : paths) {
                        showPic(path);
                    }
                }
                break;
        }
    }

    /**
     * Re-encodes the photo, scaled within 720 by 1280, as JPEG at quality 80 and writes it to a
     * millisecond-named temp file in the cache dir. It then posts that file as multipart data with
     * fixed userID and userType "0", the version code and the bean's photo type. The temp file is
     * deleted once the request succeeds or fails.
     */
    private void uploadPic(final UploadPhotoBean photoBean) {
        showProgress(true);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userID", "0");
        params.addBodyParameter("userType", "0");
        params.addBodyParameter("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.addBodyParameter("photoType", String.valueOf(photoBean.getPhotoType()));

        java.io.ByteArrayOutputStream jpg = new java.io.ByteArrayOutputStream();
        BitmapUtil.getBitmap(photoBean.getPhotoPath(), 720, 1280).compress(Bitmap.CompressFormat.JPEG, 80, jpg);
        InputStream in = new java.io.ByteArrayInputStream(jpg.toByteArray());
        final File file = new File(SDCardCache.getCacheDir(mActivity), "tmp_" + System.currentTimeMillis());
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buff = new byte[4096];
            int bytesRead;
            while (-1 != (bytesRead = in.read(buff))) {
                fos.write(buff, 0, bytesRead);
            }
            in.close();
            fos.close();
        } catch (Exception e) {
            if (file.exists()) {
                file.delete();
            }
            showProgress(false);
            return;
        }

        params.addBodyParameter("file", file);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.urlUploadPic, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (file != null && file.exists()) {
                    file.delete();
                }
                JSONObject obj;
                try {
                    obj = JSON.parseObject(responseInfo.result);
                } catch (Exception e) {
                    obj = null;
                }
                // Any answer other than success clears the overlay so the screen is usable again.
                if (obj == null || !"1".equals(obj.getString("status"))) {
                    showProgress(false);
                    return;
                }
                // The server URL is stored only when imgurl is non-empty, so an empty value leaves
                // the bean still counted as not uploaded.
                if (obj.containsKey("status")) {
                    String status = obj.getString("status");
                    if ("1".equals(status)) {
                        if (!TextUtils.isEmpty(obj.getString("imgurl"))) {
                            photoBean.setUrl(obj.getString("imgurl"));
                        }
                        // New mode submits only once all three beans hold URLs, which lets
                        // parallel uploads finish in any order; existing mode reports the single
                        // replaced photo through updatePicUrl.
                        if (TextUtils.isEmpty(invid)) {
                            if (!TextUtils.isEmpty(yyzzBean.getUrl())
                                    && !TextUtils.isEmpty(swdjzBean.getUrl())
                                    && !TextUtils.isEmpty(khxkzBean.getUrl())) {
                                submit();
                            }
                        } else {//更新图片
                            updatePicUrl(photoBean);
                        }
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean strMsg) {
                // The third callback argument must be true for an update to count; otherwise it is
                // ignored.
                if (!strMsg) {
                    return;
                }
                //当前进度
                int rate = (int) ((current * 100 / total) / imgCount);
                if (imgCount > 1) {
                    mCurrentRate = (mCurrentRate * (imgCount - 1) / imgCount) + rate;
                } else {
                    mCurrentRate = rate;
                }
                pb_loading.setProgress(mCurrentRate);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Removes the temp file and hides the overlay; no message is shown for a failed
                // upload.
                if (file != null && file.exists()) {
                    file.delete();
                }
                showProgress(false);
            }
        });
    }

    private final String URL_update_pic = AppUrl.getBaseUrl() + "/AppV48/InvoicePictureChange";

    /**
     * Posts invid, the photo type and the new URL, with up to three retries. On "s" of "1", a
     * returned status different from nowStatus updates the label, broadcasts
     * REFRESH_INVOICE_HISTORY and becomes the new nowStatus; only statuses "1" to "4" have labels
     * here.
     */
    private void updatePicUrl(final UploadPhotoBean photoBean) {
        AjaxParams params = ReqParams.getParams();
        params.put("invid", invid);
        params.put("type", photoBean.getPhotoType() + "");
        params.put("url", photoBean.getUrl());
        if (!isCommitingpic) {
            dialog.show();
        }
        FinalHttp fh = new FinalHttp();
        fh.configRequestExecutionRetryCount(3);
        fh.post(URL_update_pic, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject obj = JSON.parseObject(json);
                    if ("1".equals(obj.getString("s"))) {
                        ToastUtils.show("图片上传成功");
                        String status = obj.getString("status");
                        if (!nowStatus.equals(status)) {
                            switch (status) {
                                case "1":
                                    tv_status.setText("待审核");
                                    break;
                                case "2":
                                    tv_status.setText("审核不通过");
                                    break;
                                case "3":
                                    tv_status.setText("待开票");
                                    break;
                                case "4":
                                    tv_status.setText("已发出");
                                    break;
                            }
                            sendBroadcast(new Intent("REFRESH_INVOICE_HISTORY"));
                            nowStatus = status;
                        }
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mActivity, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both paths close the overlay and the dialog, because this call can run
                    // inside an upload batch or on its own.
                    showProgress(false);
                    LoadingDialogUtil.close(dialog);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                showProgress(false);
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
    }
}
