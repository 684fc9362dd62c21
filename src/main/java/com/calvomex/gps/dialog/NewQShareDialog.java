/*
 * Static helpers that show a bottom share menu and send a ShareBean to a WeChat chat or Moments,
 * to QQ or Qzone, or save a screenshot of the current screen. Each toShare variant checks
 * configuration, inflates the menu and routes each button to wxShare, QqShare, QzoneShare or
 * saveScreenShot. Those methods record the target in the static fields shareUrl and shareTp, which
 * shareHistory later sends to the server. QQ and Qzone calls share one lazily created Tencent
 * instance and the static myIUiListener, and the WeChat paths register a refresh receiver once
 * before sending. The screenshot helpers capture the decor view or a NestedScrollView into a
 * timestamped file, and that path can be fed back into wxShare as the image.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.bean.RecordShareResultBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.drivercommunity.PublishDynamicActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.Constant;
import com.calvomex.gps.util.FileUtils;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.WXUtil;
import com.calvomex.gps.wxapi.util.ShareUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Request;

/**
 * All members are static, so the fields below hold the state of the latest share for the whole
 * process. A later call overwrites what an earlier one stored, and shareHistory reads whatever was
 * stored last.
 */
public class NewQShareDialog {

    /**
     * Shared by every WeChat warning dialog. The click listeners call hidden on this field rather
     * than on a local, so they act on whichever dialog was built most recently.
     */
    private static AlertDialogBuilder builder;
    /**
     * Set by each share method from ShareBean.getWebUrl and sent as "shareurl" by shareHistory; it
     * stays empty until a share call runs.
     */
    public static String shareUrl = "";
    public static int shareTp; //分享的位置  1 好友 2 朋友圈  3 qq  4 qq空间  5 保存图片
    /**
     * Created on the first QQ or Qzone share with Constant.QQID and the application context, then
     * reused. A later change to Constant.QQID does not affect an instance that already exists.
     */
    public static Tencent mTencent;
    /**
     * Last activity passed to a share or screenshot method. QqShare and QzoneShare with three
     * arguments, and the cropped screenshot, read this field rather than their own parameter; the
     * Qzone runnable reads it only when it runs on the main thread.
     */
    public static Activity mActivity;
    /**
     * Passed to every shareToQQ, shareToQzone and publishToQzone call here. Only completion gives
     * the user feedback and reports the result through ShareUtils; errors and cancels are only
     * logged under the "share_log" tag.
     */
    public static IUiListener myIUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ToastUtils.show("分享成功");
            ShareUtils.uploadShareRqsult();
        }

        @Override
        public void onError(UiError uiError) {
            // The three UiError fields are logged separately, so each one appears on its own log
            // line.
            Log.d("share_log", "----" + uiError.errorCode);
            Log.d("share_log", "----" + uiError.errorDetail);
            Log.d("share_log", "----" + uiError.errorMessage);
        }

        @Override
        public void onCancel() {
            Log.d("share_log", "----cancel");
        }
    };

    /**
     * Both checks run before any view is touched. If getUmengEnable is false, or neither
     * Constant.WXID nor Constant.QQID is set, a toast is shown and no dialog appears. A null
     * activity is silently ignored. This variant has no save-image handler and calls the two- and
     * three-argument share methods.
     */
    public static void toShare(final Activity activity, final ShareBean shareBean) {
        if (!HdcUtilss.INSTANCE.getUmengEnable()) {
            ToastUtils.show("友盟未配置");
            return;
        }
        if (StringUtils.isNull(Constant.WXID) && StringUtils.isNull(Constant.QQID)) {
            ToastUtils.show("微信和QQ未配置");
            return;
        }
        if (activity != null) {

            // The menu layout is inflated with no parent, so its root layout params are dropped.
            // The params passed to setContentView below supply match-parent sizing instead.
            View v = activity.getLayoutInflater().inflate(R.layout.e6_popup_bottom_menu, null);
            final Dialog proDia = new Dialog(activity, R.style.photoDialog);
            proDia.setCancelable(true);
            proDia.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            proDia.setCanceledOnTouchOutside(true);
            // The dialog is shown first, and its window attributes and gravity are adjusted once
            // it is live.
            proDia.show();

            Window window = proDia.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity pins the menu to the lower edge of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);

            proDia.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog


            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            // The frame takes the width HdcUtil.getWidthPixels reports for the activity, and its
            // height follows the buttons' content.
            FrameLayout.LayoutParams scaleParams =
                    new FrameLayout.LayoutParams(
                            HdcUtil.getWidthPixels(activity),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            framedialog.setLayoutParams(scaleParams);
            Button btn_wxf = (Button) v.findViewById(R.id.btn_wxf);
            Button btn_wxfc = (Button) v.findViewById(R.id.btn_wxfc);
            Button btn_qq = (Button) v.findViewById(R.id.btn_qq);
            Button btn_qz = (Button) v.findViewById(R.id.btn_qz);
            // The button with id btn_comfirm is reused as the cancel button by relabelling it.
            Button btnCancle = (Button) v.findViewById(R.id.btn_comfirm);
            btnCancle.setText("取消");

            // Each platform's pair of buttons is shown only when its app ID is configured. For
            // example, with only Constant.QQID set, both WeChat buttons are GONE and only QQ and
            // Qzone stay.
            if (StringUtils.isNull(Constant.WXID)) {
                btn_wxf.setVisibility(View.GONE);
                btn_wxfc.setVisibility(View.GONE);
            } else {
                btn_wxf.setVisibility(View.VISIBLE);
                btn_wxfc.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNull(Constant.QQID)) {
                btn_qq.setVisibility(View.GONE);
                btn_qz.setVisibility(View.GONE);
            } else {
                btn_qq.setVisibility(View.VISIBLE);
                btn_qz.setVisibility(View.VISIBLE);
            }
            btn_wxf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every handler dismisses the menu first, so the dialog is gone before the
                    // share flow opens another dialog, toast or activity.
                    proDia.dismiss();
                    // Type 0 selects a WeChat chat; the handler below passes 1 for Moments.
                    wxShare(activity, shareBean, 0);
                }
            });
            btn_wxfc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proDia.dismiss();
                    wxShare(activity, shareBean, 1);
                }
            });

            btn_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proDia.dismiss();
                    QqShare(activity, shareBean);
                }
            });
            btn_qz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proDia.dismiss();
                    QzoneShare(activity, shareBean);
                }
            });

            btnCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    proDia.dismiss();
                }

            });

        }
    }

    /**
     * Uses the same checks and layout as the two-argument toShare, but forwards shareType to every
     * share method. A shareType of 1 selects a web-page share and other values an image share. The
     * save-image button saves a cropped screenshot of the activity.
     */
    public static void toShare(final Activity activity, final ShareBean shareBean, final int shareType) {
        if (!HdcUtilss.INSTANCE.getUmengEnable()) {
            ToastUtils.show("友盟未配置");
            return;
        }
        if (StringUtils.isNull(Constant.WXID) && StringUtils.isNull(Constant.QQID)) {
            ToastUtils.show("微信和QQ未配置");
            return;
        }
        if (activity != null) {
            View v = activity.getLayoutInflater().inflate(R.layout.e6_popup_bottom_menu, null);
            final Dialog proDia = new Dialog(activity, R.style.photoDialog);
            proDia.setCancelable(true);
            proDia.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            proDia.setCanceledOnTouchOutside(true);
            proDia.show();

            Window window = proDia.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);

            proDia.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog

            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            FrameLayout.LayoutParams scaleParams =
                    new FrameLayout.LayoutParams(
                            HdcUtil.getWidthPixels(activity),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            framedialog.setLayoutParams(scaleParams);
            Button btn_wxf = (Button) v.findViewById(R.id.btn_wxf);
            Button btn_wxfc = (Button) v.findViewById(R.id.btn_wxfc);
            Button btn_qq = (Button) v.findViewById(R.id.btn_qq);
            Button btn_qz = (Button) v.findViewById(R.id.btn_qz);
            Button btnCancle = (Button) v.findViewById(R.id.btn_comfirm);
            // The save-image button keeps the visibility the layout defines; toShare1 is the
            // variant that sets it.
            Button btnSaveImage = (Button) v.findViewById(R.id.btn_save_image);
            btnCancle.setText("取消");

            if (StringUtils.isNull(Constant.WXID)) {
                btn_wxf.setVisibility(View.GONE);
                btn_wxfc.setVisibility(View.GONE);
            } else {
                btn_wxf.setVisibility(View.VISIBLE);
                btn_wxfc.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isNull(Constant.QQID)) {
                btn_qq.setVisibility(View.GONE);
                btn_qz.setVisibility(View.GONE);
            } else {
                btn_qq.setVisibility(View.VISIBLE);
                btn_qz.setVisibility(View.VISIBLE);
            }
            btn_wxf.setOnClickListener(view -> {
                proDia.dismiss();
                wxShare(activity, shareBean, 0, shareType);
            });
            btn_wxfc.setOnClickListener(view -> {
                proDia.dismiss();
                wxShare(activity, shareBean, 1, shareType);
            });

            btn_qq.setOnClickListener(view -> {
                proDia.dismiss();
                QqShare(activity, shareBean, shareType);
            });
            btn_qz.setOnClickListener(view -> {
                proDia.dismiss();
                QzoneShare(activity, shareBean, shareType);
            });
            btnSaveImage.setOnClickListener(view -> {
                proDia.dismiss();
                saveScreenShot(activity, shareBean);
            });
            btnCancle.setOnClickListener(view -> proDia.dismiss());

        }
    }

    /**
     * Works like the three-argument toShare, except that hasSaveImage decides whether the
     * save-image button is shown. The WeChat and QQ buttons keep the visibility the layout gives
     * them.
     */
    public static void toShare1(final Activity activity, final ShareBean shareBean, final int shareType, boolean hasSaveImage) {
        if (!HdcUtilss.INSTANCE.getUmengEnable()) {
            ToastUtils.show("友盟未配置");
            return;
        }
        if (StringUtils.isNull(Constant.WXID) && StringUtils.isNull(Constant.QQID)) {
            ToastUtils.show("微信和QQ未配置");
            return;
        }
        if (activity != null) {

            View v = activity.getLayoutInflater().inflate(R.layout.e6_popup_bottom_menu, null);
            final Dialog proDia = new Dialog(activity, R.style.photoDialog);
            proDia.setCancelable(true);
            proDia.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            proDia.setCanceledOnTouchOutside(true);
            proDia.show();

            Window window = proDia.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            window.setAttributes(lp);

            proDia.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog


            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            FrameLayout.LayoutParams scaleParams =
                    new FrameLayout.LayoutParams(
                            HdcUtil.getWidthPixels(activity),
                            FrameLayout.LayoutParams.WRAP_CONTENT);
            framedialog.setLayoutParams(scaleParams);
            Button btn_wxf = (Button) v.findViewById(R.id.btn_wxf);
            Button btn_wxfc = (Button) v.findViewById(R.id.btn_wxfc);
            Button btn_qq = (Button) v.findViewById(R.id.btn_qq);
            Button btn_qz = (Button) v.findViewById(R.id.btn_qz);
            Button btnCancle = (Button) v.findViewById(R.id.btn_comfirm);
            Button btnSaveImage = (Button) v.findViewById(R.id.btn_save_image);
            btnSaveImage.setVisibility(hasSaveImage ? View.VISIBLE : View.GONE);
            btnCancle.setText("取消");

            btn_wxf.setOnClickListener(view -> {
                proDia.dismiss();
                wxShare(activity, shareBean, 0, shareType);
            });
            btn_wxfc.setOnClickListener(view -> {
                proDia.dismiss();
                wxShare(activity, shareBean, 1, shareType);
            });

            btn_qq.setOnClickListener(view -> {
                proDia.dismiss();
                QqShare(activity, shareBean, shareType);
            });
            btn_qz.setOnClickListener(view -> {
                proDia.dismiss();
                QzoneShare(activity, shareBean, shareType);
            });
            btnSaveImage.setOnClickListener(view -> {
                proDia.dismiss();
                saveScreenShot(activity, shareBean);
            });
            btnCancle.setOnClickListener(view -> proDia.dismiss());

        }
    }

    /**
     * Shares a link to Qzone through shareToQzone. The target URL falls back to a fixed mobile
     * page when the bean has no web URL. Images come from getUrlList whenever it is non-null, even
     * if empty; otherwise a one-item list holds getImgUrl or, when that is empty,
     * AppUrl.getSharePic.
     */
    public static void QzoneShare(Activity activity, ShareBean bean) {
        mActivity = activity;
        ToastUtils.show("空间分享");
        shareUrl = bean.getWebUrl();
        shareTp = 4;
        final Bundle params = new Bundle();
        params.putString("title", bean.getTitle());
        params.putString("summary", bean.getContent());
        if (StringUtils.isNull(bean.getWebUrl())) {
            params.putString("targetUrl", "http://m.shareapp.example/mobile.html");
        } else {
            params.putString("targetUrl", bean.getWebUrl());
        }

        if (bean.getUrlList() != null) {
            params.putStringArrayList("imageUrl", bean.getUrlList());
        } else {
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                list.add(bean.getImgUrl());
            } else {
                list.add(AppUrl.getSharePic());
            }
            params.putStringArrayList("imageUrl", list);
        }

        // Lazy creation keeps a single Tencent instance for all QQ and Qzone calls in the process.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constant.QQID, activity.getApplicationContext());
        }
        // The SDK call is posted to the main handler, so it runs on the UI thread even when this
        // method is called from a background thread. The params bundle is final so the runnable
        // can capture it.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(activity, params, myIUiListener);
            }
        });

    }

    /**
     * ShareType picks the Qzone request. A value of 1 builds a link share (req_type 1) sent with
     * shareToQzone, and 5 builds an image post (req_type 3) with only a summary and an image list,
     * sent with publishToQzone. Any other value leaves the bundle empty and still goes through
     * publishToQzone.
     */
    public static void QzoneShare(Activity activity, ShareBean bean, int ShareType) {
        mActivity = activity;
        shareUrl = bean.getWebUrl();
        shareTp = 4;
        final Bundle params = new Bundle();
        if (ShareType == 1) {
            params.putInt("req_type", 1);
            params.putString("title", bean.getTitle());
            params.putString("summary", bean.getContent());
            // Every occurrence of "---addType" is removed from the web URL before use, so
            // "page---addType" becomes "page".
            params.putString("targetUrl", bean.getWebUrl().replace("---addType", ""));
            // A Bundle keeps one value per key, so this string is replaced by the list put under
            // the same key a few lines below.
            params.putString("imageUrl", AppUrl.getSharePic());
            ArrayList<String> imgUrlList = new ArrayList<>();
            // Builds a one-item list holding the bean's image URL, or AppUrl.getSharePic when that
            // is empty.
            imgUrlList.add(TextUtils.isEmpty(bean.getImgUrl())?AppUrl.getSharePic():bean.getImgUrl());
            params.putStringArrayList("imageUrl", imgUrlList);
        } else if (ShareType == 5) {
            params.putInt("req_type", 3);
            params.putString("summary", bean.getContent());
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(TextUtils.isEmpty(bean.getImgUrl())?AppUrl.getSharePic():bean.getImgUrl());
            params.putStringArrayList("imageUrl", imgUrlList);
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constant.QQID, activity.getApplicationContext());
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The choice is made again inside the runnable from the captured ShareType. The
                // call targets mActivity as it is when the runnable runs, which is not necessarily
                // the activity passed in.
                if (ShareType == 1) {
                    mTencent.shareToQzone(mActivity, params, myIUiListener);
                } else {
                    mTencent.publishToQzone(mActivity, params, myIUiListener);
                }
            }
        });

    }

    /**
     * Shares a link to a QQ chat with req_type 1. The target URL and image fall back to a fixed
     * page and to AppUrl.getSharePic when the bean has none. appName is the app's name with a "回到"
     * prefix.
     */
    public static void QqShare(Activity activity, ShareBean bean) {
        mActivity = activity;
        shareUrl = bean.getWebUrl();
        shareTp = 3;
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bean.getTitle());
        params.putString("summary", bean.getContent());
        if (StringUtils.isNull(bean.getWebUrl())) {
            params.putString("targetUrl", "http://m.shareapp.example/mobile.html");
        } else {
            params.putString("targetUrl", bean.getWebUrl());
        }

        if (!StringUtils.isNull(bean.getImgUrl())) {
            params.putString("imageUrl", bean.getImgUrl());
        } else {
            params.putString("imageUrl", AppUrl.getSharePic());
        }

        params.putString("appName", "回到" + activity.getString(R.string.app_name));
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constant.QQID, activity.getApplicationContext());
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(activity, params, myIUiListener);
            }
        });

    }

    /**
     * Type is passed straight through as req_type. With 5, the bean's image URL is sent as
     * imageLocalUrl, so it must be a local file path. With 1, a link share is built from the web
     * URL with "---addType" stripped and the picture from AppUrl.getSharePic. Other values send
     * only the title, summary and appName.
     */
    public static void QqShare(Activity activity, ShareBean bean, int Type) {
        mActivity = activity;
        shareUrl = bean.getWebUrl();
        shareTp = 3;
        final Bundle params = new Bundle();
        params.putInt("req_type", Type);
        params.putString("title", bean.getTitle());
        params.putString("summary", bean.getContent());
        if (Type == 5) {
            params.putString("imageLocalUrl", bean.getImgUrl());
        } else if (Type == 1) {
            params.putString("imageUrl", AppUrl.getSharePic());
            params.putString("targetUrl", bean.getWebUrl().replace("---addType", ""));
        }
        params.putString("appName", "回到" + mActivity.getString(R.string.app_name));
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Constant.QQID, mActivity.getApplicationContext());
        }
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(mActivity, params, myIUiListener);
            }
        });

    }

    /**
     * Registered once, on the application rather than on the sharing activity, so no screen is
     * held by it: whenever WeChat broadcasts a refresh, the app ID is registered again.
     */
    private static BroadcastReceiver wxRefreshReceiver;

    /**
     * Synchronized because it is called from AsyncTask worker threads; the null check inside the
     * lock means at most one receiver is ever registered. Nothing here unregisters it, so it lives
     * as long as the application context.
     */
    private static synchronized void registerWxRefresh(Activity activity) {
        if (wxRefreshReceiver == null) {
            activity.getApplicationContext().registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A new IWXAPI is created on each broadcast, and registerApp registers
                    // Constant.WXID with WeChat again.
                    WXAPIFactory.createWXAPI(context, Constant.WXID).registerApp(Constant.WXID);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
    }

    /**
     * type selects the WeChat scene (0 for a chat, 1 for Moments) and ShareType the message kind
     * (1 for a web page, any other value for an image). If WeChat is missing or its API is not
     * supported, a dialog offering a download is shown instead and nothing is sent. The send
     * itself runs in an AsyncTask.
     */
    public static void wxShare(final Activity activity, final ShareBean bean, final int type, final int ShareType) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WXID);
        if (!wxApi.isWXAppInstalled()) {
            // The dialog is stored in the static builder so the click listeners below can hide it.
            builder = new AlertDialogBuilder(activity, "微信分享",
                    "您没有安装微信，请您安装微信后再分享",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            builder.show();
            builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    builder.hidden();
                    // Opens WeChat's website in whatever app handles VIEW for that URI.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://weixin.qq.com/");
                    intent.setData(content_url);
                    activity.startActivity(intent);

                }
            });

            builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    builder.hidden();
                }
            });

        } else if (!wxApi.isWXAppSupportAPI()) {
            builder = new AlertDialogBuilder(activity, "微信分享",
                    "您的微信版本太低不支持朋友圈分享,请更新到最新版本。",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            builder.show();
            builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    builder.hidden();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://weixin.qq.com/");
                    intent.setData(content_url);
                    activity.startActivity(intent);
                }
            });

            builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    builder.hidden();
                }
            });

        } else {
            // Decoding and sending happen off the main thread, after registerWxRefresh.
            new AsyncTask<Integer, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Integer... params) {
                    // Registration happens on the worker thread before any request is sent, and
                    // only once per process because of the check in registerWxRefresh.
                    registerWxRefresh(activity);

                    // the image url here is a local file path
                    Bitmap bitmap;
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // decodeFile returns null rather than throwing for a missing or
                            // undecodable file, which is why the null check below also falls back
                            // to the logo.
                            bitmap = BitmapFactory.decodeFile(bean.getImgUrl(), options);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hdc_new_logo_144);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hdc_new_logo_144);
                    }
                    // From here on, bitmap is never null. An empty getImgUrl, a failed decode and
                    // an exception all end with the hdc_new_logo_144 resource.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hdc_new_logo_144);
                    }
                    // shareUrl is set for both scenes, but shareTp is set only inside the type 0
                    // and type 1 branches. Any other type sends nothing and leaves shareTp as it
                    // was.
                    shareUrl = bean.getWebUrl();
                    if (type == 0) {
                        shareTp = 1;
                        if (ShareType == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            // The "---addType" marker is stripped here as in the QQ paths, so the
                            // shared link never carries it.
                            webpage.webpageUrl = bean.getWebUrl().replace("---addType", "");
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = bean.getTitle();
                            msg.description = bean.getContent();
                            // For a web page, the bitmap becomes only the thumbnail bytes. The
                            // image branch below instead wraps the whole bitmap in a
                            // WXImageObject.
                            msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            // buildTransaction gets a type tag, "webpage" or "img", that matches
                            // the kind of message sent.
                            req.transaction = WXUtil.buildTransaction("webpage");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        } else {
                            // For an image share no link is attached, so the title and description
                            // travel with the bitmap alone.
                            WXImageObject imgObj = new WXImageObject(bitmap);

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            msg.title = bean.getTitle();
                            msg.description = bean.getContent();

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = WXUtil.buildTransaction("img");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            wxApi.sendReq(req);
                        }
                    } else if (type == 1) {
                        shareTp = 2;
                        if (ShareType == 1) {
                            WXWebpageObject webpage = new WXWebpageObject();
                            webpage.webpageUrl = bean.getWebUrl().replace("---addType", "");
                            WXMediaMessage msg = new WXMediaMessage(webpage);
                            msg.title = bean.getTitle();
                            // For Moments, a web URL containing "ShareDriverRegisterPage" uses the
                            // content as both the title and the description. For example, title
                            // "T" and content "C" send title "C".
                            if (bean.getWebUrl().contains("ShareDriverRegisterPage")) {
                                msg.title = bean.getContent();
                            }
                            msg.description = bean.getContent();
                            if (bitmap != null) {
                                msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);
                            }

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = WXUtil.buildTransaction("webpage");
                            req.message = msg;
                            // WXSceneTimeline posts to Moments; the chat branches use
                            // WXSceneSession.
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            wxApi.sendReq(req);
                        } else {
                            WXImageObject imgObj = new WXImageObject(bitmap);

                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imgObj;
                            msg.title = bean.getTitle();
                            msg.description = bean.getContent();

                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.transaction = WXUtil.buildTransaction("img");
                            req.message = msg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            wxApi.sendReq(req);
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }


    /**
     * Variant without ShareType. If WeChat is missing, the download dialog is shown. If it is
     * installed, getWXAppSupportAPI is compared with a fixed level to choose between a toast and
     * the upgrade dialog.
     */
    public static void wxShare(final Activity activity, final ShareBean bean, final int type) {
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WXID);
        if (!wxApi.isWXAppInstalled()) {
            builder = new AlertDialogBuilder(activity, "微信分享",
                    "您没有安装微信，请您安装微信后再分享",
                    "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
            builder.show();
            builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    builder.hidden();
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://weixin.qq.com/");
                    intent.setData(content_url);
                    activity.startActivity(intent);

                }
            });

            builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    builder.hidden();
                }
            });

        } else if (wxApi.isWXAppInstalled()) {
            // Below that level a toast is shown; at or above it, the dialog offering a download is
            // shown.
            if (wxApi.getWXAppSupportAPI() < 570425345) {
                ToastUtils.show("您未安装最新版本微信，不支持微信支付，请安装或升级微信版本");
            } else {
                builder = new AlertDialogBuilder(activity, "微信分享",
                        "您的微信版本太低不支持朋友圈分享,请更新到最新版本。",
                        "立即下载", activity.getResources().getString(R.string.str_btn_cancle));
                builder.show();
                builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        builder.hidden();
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("http://weixin.qq.com/");
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                });

                builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
                    @Override
                    public void onCancleClick() {
                        builder.hidden();
                    }
                });
            }

        } else {
            // In this branch the message is a web page whose link is the raw getWebUrl, with no
            // "---addType" stripping, and whose thumbnail is fetched over HTTP from getImgUrl.
            new AsyncTask<Integer, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Integer... params) {
                    registerWxRefresh(activity);
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = bean.getWebUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Type 1 (Moments) uses the content as the title; other types use the title.
                    if (1 == (type)) {
                        msg.title = bean.getContent();
                    } else {
                        msg.title = bean.getTitle();
                    }
                    msg.mediaObject = webpage;
                    msg.description = bean.getContent();
                    Bitmap bitmap;
                    if (!TextUtils.isEmpty(bean.getImgUrl())) {
                        try {
                            URL imgUrl = new URL(bean.getImgUrl());
                            HttpURLConnection connection = (HttpURLConnection) imgUrl.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream inputStream = connection.getInputStream();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            // decodeStream fills options.outWidth and outHeight. When both exceed
                            // 120, the image is scaled to exactly 120x120 without keeping its
                            // aspect, so 800x600 becomes 120x120; a 100x600 image is used as
                            // decoded.
                            if (options.outHeight > 120 && options.outWidth > 120) {
                                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                                // Each bitmap is recycled only after setThumbImage has been given
                                // it.
                                msg.setThumbImage(thumbBmp);
                                thumbBmp.recycle();
                            } else {
                                msg.setThumbImage(bitmap);
                            }
                            bitmap.recycle();
                            inputStream.close();
                            connection.disconnect();
                        } catch (Exception e) {
                            e.printStackTrace();
                            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hdc_new_logo_144);
                            msg.setThumbImage(bitmap);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.hdc_new_logo_144);
                        msg.setThumbImage(bitmap);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction ID here is the current time in milliseconds rather than a
                    // tag built by WXUtil.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    mActivity = activity;
                    shareUrl = bean.getWebUrl();
                    // Same mapping as the four-argument variant: type 1 records shareTp 2 and
                    // posts to Moments, and any other type records 1 and goes to a chat.
                    if (1 == (type)) {
                        shareTp = 2;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        shareTp = 1;
                        req.scene = SendMessageToWX.Req.WXSceneSession;

                    }

                    wxApi.sendReq(req);
                    return null;
                }
            }.execute();

        }
    }

    /**
     * Checks only that WeChat is installed; whether its API version is supported is not tested
     * here.
     */
    public static boolean isSuportWXShare(Activity activity) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, Constant.WXID);
        if (wxApi.isWXAppInstalled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Looks up the QQ package by name; the GET_UNINSTALLED_PACKAGES flag also matches a package
     * removed with its data kept. A missing package raises NameNotFoundException, which is logged
     * and gives false.
     */
    public static boolean isSuportQQShare(Activity activity) {
        try {
            activity.getPackageManager().getApplicationInfo("com.tencent.mobileqq", PackageManager.GET_UNINSTALLED_PACKAGES);

            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reports the last recorded share to FinalHttpUtil.recordShareLog, sending shareUrl and
     * shareTp as text ("2" after a Moments share), so it must be called after a share method has
     * set them. Errors are ignored. A response whose getDa is non-null shows the points and
     * upgrade details through IntegralAddedToast.
     */
    public static void shareHistory(final Activity activity) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("shareurl", shareUrl);
        params.put("sharetp", shareTp + "");
        OkHttpUtils.getDataAsync(FinalHttpUtil.recordShareLog, params, new OkHttpUtils.ResultCallback<RecordShareResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }


            @Override
            public void onResponse(RecordShareResultBean response) {
                if (response.getDa() != null) {
                    String expce = response.getDa().getExpce();
                    String isupgrad = response.getDa().getIsupgrad();
                    String gradid = response.getDa().getGradid();
                    String upmsg = response.getDa().getUpmsg();
                    IntegralAddedToast.show(activity, expce, isupgrad, gradid, upmsg);
                }
            }

        });

    }

    /**
     * Captures the current window, minus the status bar, into a JPEG under FileUtils.getCachePath.
     * It then opens PublishDynamicActivity with type 2, the calling activity's class and the file
     * path. Any exception still opens that screen, just without the img extra.
     */
    public static void screenShot(Activity activity) {
        String fname;
        try {
            // The file name is the local time to the second, so two captures within the same
            // second share one name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                    Locale.CHINA);

            String dir = FileUtils.getCachePath(activity) + "/ScreenShots";
            File dFile = new File(dir);
            if (!dFile.exists())
                dFile.mkdirs();
            fname = dir + File.separator + sdf.format(new Date()) + ".jpg";
            View rootView = activity.getWindow().getDecorView();
            // The drawing cache is enabled and built to get a bitmap of the whole decor view, then
            // disabled and destroyed once the copy is made.
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap bitmap1 = rootView.getDrawingCache();
            if (bitmap1 != null) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView()
                        .getWindowVisibleDisplayFrame(frame);
                // frame.top is the top of the visible window area, and it is used as the status
                // bar height.
                int statusBarHeight = frame.top;
                int width = activity.getWindowManager().getDefaultDisplay()
                        .getWidth();
                int height = activity.getWindowManager().getDefaultDisplay()
                        .getHeight();
                // Crops from y = statusBarHeight down to the display height. A 72 px status bar on
                // a 2340 px display gives an image 2268 px tall at full display width.
                Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0,
                        statusBarHeight, width, height - statusBarHeight);
                if (bitmap != null) {
                    FileOutputStream out = new FileOutputStream(fname);
                    // Quality 100 keeps the highest JPEG quality.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 100压缩比例
                    Intent intent = new Intent(activity, PublishDynamicActivity.class);
                    intent.putExtra("type", 2);
                    // retClass carries the calling activity's Class as a Serializable extra.
                    intent.putExtra("retClass", activity.getClass());
                    intent.putExtra("img", fname);
                    activity.startActivity(intent);

                }
            }
            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(activity, PublishDynamicActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("retClass", activity.getClass());

            activity.startActivity(intent);
        }
    }

    /**
     * Saves a screenshot of the window, minus the status bar and a further 50 dp, to a ScreenShots
     * folder on external storage, and asks the media scanner to index it. It then toasts the path
     * and records shareTp 5 with the bean's web URL before reporting through ShareUtils. When
     * external storage is not mounted, it only shows a failure toast.
     */
    public static void saveScreenShot(Activity activity, ShareBean shareBean) {
        mActivity = activity;
        String fname;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                ToastUtils.show(activity.getResources().getString(R.string.hdc_save_image_fail_tips));
                return;
            }
            // Uses the external storage root rather than the app cache that screenShot uses, so
            // the image is visible to other apps.
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenShots";
            File dFile = new File(dir);
            if (!dFile.exists())
                dFile.mkdirs();
            fname = dir + File.separator + sdf.format(new Date()) + ".png";
            View rootView = activity.getWindow().getDecorView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap bitmap1 = rootView.getDrawingCache();

            if (bitmap1 != null) {
                Rect frame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                // Skips the status bar plus 50 dp below it. With a 60 px status bar and 50 dp
                // equal to 150 px, the capture starts at y = 210 and is 1710 px tall on a 1920 px
                // display.
                int startHeight = HdcUtil.dp2px(mActivity, 50) + statusBarHeight;
                Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, startHeight, width, height - startHeight);
                if (bitmap != null) {
                    File file = new File(fname);
                    // A file with the same timestamp name means a save already happened this
                    // second, so this call returns without writing.
                    if (file.exists()) {
                        return;
                    }
                    file.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    // The buffered stream is flushed and closed before the scanner broadcast, so
                    // the scanner sees the complete file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// Bitmap.CompressFormat.JPEG
                    bos.flush();
                    bos.close();
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the file so it
                    // appears in the gallery.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ToastUtils.show(activity.getResources().getString(R.string.hdc_save_image_tips) + file.getAbsolutePath());
                    // Recorded only after a successful write, so ShareUtils reports a save-image
                    // share only when a file has been written.
                    shareTp = 5;
                    shareUrl = shareBean.getWebUrl();
                    ShareUtils.uploadShareRqsult();
                }
            }

            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Captures the screen with saveScreenShotToLocal, stores the path in shareBean as its image
     * URL and sends it to WeChat as an image (ShareType 0). Type 0 goes to a chat and any other
     * value to Moments. An empty path shows a retry toast and nothing is sent.
     */
    public static void saveScreenShot(Activity activity, NestedScrollView scrollView, LinearLayout linearLayout, int margin, ShareBean shareBean, int type) {
        mActivity = activity;
        String pictureUrl = saveScreenShotToLocal(activity, scrollView, linearLayout, margin);
        if (!StringUtils.isNull(pictureUrl)) {
            // wxShare decodes getImgUrl with decodeFile, so it needs the local path from the
            // capture.
            shareBean.setImgUrl(pictureUrl);
            if (type == 0) {
                wxShare(activity, shareBean, 0, 0);
            } else {
                wxShare(activity, shareBean, 1, 0);
            }
        } else {
            ToastUtils.show("截屏失败，请重试");
        }
    }

    /**
     * Returns the saved file's path, or "" when storage is not mounted or anything throws. Without
     * a scroll view it crops the window like saveScreenShot; with one, it draws the scroll content
     * into a bitmap. Unlike saveScreenShot, an existing file with the same name is deleted and
     * overwritten.
     */
    public static String saveScreenShotToLocal(Activity activity, NestedScrollView scrollView, LinearLayout linearLayout, int margin) {
        mActivity = activity;
        String fname;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                ToastUtils.show(activity.getResources().getString(R.string.hdc_save_image_fail_tips));
                return "";
            }
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenShots";
            File dFile = new File(dir);
            if (!dFile.exists())
                dFile.mkdirs();
            fname = dir + File.separator + sdf.format(new Date()) + ".png";
            // A null scrollView selects window capture; linearLayout and margin are used only in
            // the scroll branch.
            if (scrollView == null) {
                View rootView = activity.getWindow().getDecorView();
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache();
                Bitmap bitmap1 = rootView.getDrawingCache();

                if (bitmap1 != null) {
                    Rect frame = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
                    int height = activity.getWindowManager().getDefaultDisplay().getHeight();
                    int startHeight = HdcUtil.dp2px(mActivity, 50) + statusBarHeight;

                    Bitmap bitmap = Bitmap.createBitmap(bitmap1, 0, startHeight, width, height - startHeight);
                    if (bitmap != null) {
                        File file = new File(fname);
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        //图片压缩。
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// Bitmap.CompressFormat.JPEG
                        bos.flush();
                        bos.close();
                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    }
                }

                rootView.setDrawingCacheEnabled(false);
                rootView.destroyDrawingCache();
            } else {
                // Sums every child's height to get the full scrolled content height, not just the
                // visible part. Each child is also given a white background, which stays on the
                // view after this call.
                int h = 0;
                for (int i = 0; i < scrollView.getChildCount(); i++) {
                    h += scrollView.getChildAt(i).getHeight();
                    scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                }
                // Height is the content height minus linearLayout's height and the margin, so 3000
                // - 200 - 40 gives 2760 px; content drawn past that height falls outside the
                // bitmap. A result of zero or less makes createBitmap throw, which ends in the
                // catch and returns "". RGB_565 has no alpha channel.
                Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h - linearLayout.getHeight() - margin, Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bitmap);
                // draw renders the scroll view's content at its own coordinates onto the canvas.
                scrollView.draw(canvas);

                if (bitmap != null) {
                    File file = new File(fname);
                    if (file.exists()) {
                        file.delete();
                    }
                    //向文件中写入内容
                    file.createNewFile();
                    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);// Bitmap.CompressFormat.JPEG
                    bos.flush();
                    bos.close();
                    activity.sendBroadcast( new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                }
            }
            // fname is returned whenever no exception occurred.
            return fname;
        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }
    }
}
