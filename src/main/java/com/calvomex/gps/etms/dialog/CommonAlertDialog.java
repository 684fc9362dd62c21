/*
 * Builds and shows a confirm/cancel alert from the common_dialog layout, with a title, a body
 * text, an optional extra line and up to two buttons. Constructors and setters only store options;
 * show inflates the view, creates the Dialog through DialogBuilder and applies every stored option
 * at that moment, so options must be set before show. Two body values, "privacy" and "statement",
 * are keys that swap in built-in texts; any other body is shown as given, or as HTML when
 * multipleColor is set. Both buttons close the dialog through hidden before calling their
 * listener.
 */
package com.calvomex.gps.etms.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

public class CommonAlertDialog {
    private Activity activity;
    /**
     * Button labels default to the app's confirm and cancel strings in the three-argument and
     * hideSubmit constructors; the activity-only constructor leaves all four of these null.
     */
    private String title, content, str_submit, str_cancle;
    /**
     * Assigned only by show; hidden and isVisible act on it.
     */
    private Dialog proDia;
    private TextView tv_content_extra;
    private TextView contentTv;
    private EditText contentEt;
    private com.calvomex.gps.etms.dialog.CommonAlertDialog.OnSubmitClickListener onSubmitClickListener;
    private com.calvomex.gps.etms.dialog.CommonAlertDialog.OnCancleClickListener onCancleClickListener;
    private Boolean isCancle = true;
    /**
     * When true, show hides the cancel button and its divider, leaving a single action.
     */
    private Boolean partner = false;
    /**
     * Set together with extraStr by setHasExtra; otherwise the extra line stays hidden.
     */
    private Boolean hasExtra = false;
    private Boolean hideSubmit = false;
    private String extraStr = "";
    /**
     * When true, body text goes through Html.fromHtml, so markup in it is rendered instead of
     * shown literally.
     */
    private Boolean multipleColor = false;

    //内容区第一行内容少的弹窗
    //若有更多使用场景，基于此基础上设计参数
    public CommonAlertDialog(Activity activity, String title, String content) {
        this.activity = activity;
        this.content = content;
        this.str_submit = activity.getResources().getString(R.string.str_btn_confirm);
        this.str_cancle = activity.getResources().getString(R.string.str_btn_cancle);
        this.title = title;
    }

    public CommonAlertDialog(Activity activity, String title, String content, String str_submit, String str_cancle) {
        this.activity = activity;
        this.content = content;
        this.str_submit = str_submit;
        this.str_cancle = str_cancle;
        this.title = title;
    }

    public CommonAlertDialog(Activity activity, String title, String content, String str_submit, String str_cancle, boolean multipleColor) {
        this.activity = activity;
        this.content = content;
        this.str_submit = str_submit;
        this.str_cancle = str_cancle;
        this.title = title;
        this.multipleColor = multipleColor;
    }

    /**
     * Leaves title, content and labels null; content must be set with setContent before show,
     * since show calls content.equals.
     */
    public CommonAlertDialog(Activity activity) {
        this.activity = activity;
    }

    //若没有提交按钮需要
    public CommonAlertDialog(Activity activity, String title, String content, boolean hideSubmit) {
        this.activity = activity;
        this.content = content;
        this.str_submit = activity.getResources().getString(R.string.str_btn_confirm);
        this.str_cancle = activity.getResources().getString(R.string.str_btn_cancle);
        this.title = title;
        this.hideSubmit = hideSubmit;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setStr_cancle(String str_cancle) {
        this.str_cancle = str_cancle;
    }

    public void setStr_submit(String str_submit) {
        this.str_submit = str_submit;
    }

    /**
     * Takes effect only on the next show, which reads it when configuring the dialog.
     */
    public void setCancleAble(Boolean isCancle) {
        this.isCancle = isCancle;
    }

    public void setPartner() {
        this.partner = true;
    }

    /**
     * Passing any string, even an empty one, turns the extra line on.
     */
    public void setHasExtra(String extraStr) {
        this.extraStr = extraStr;
        hasExtra = true;
    }

    public void show() {
        // Without an activity nothing is built and proDia keeps its previous value.
        if (activity != null) {
            final View v = activity.getLayoutInflater().inflate(R.layout.common_dialog, null);
            proDia = DialogBuilder.createDialogByView(activity, v, false);
            proDia.show();
            // Cancelling with the back key and with outside touches both follow isCancle.
            proDia.setCancelable(isCancle);
            proDia.setCanceledOnTouchOutside(isCancle);

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;// 屏幕高度像素
            // Sizes derive from the screen: w is 4/5 of the width, e.g. 1080 px wide gives 1080 *
            // 4 / 5 = 864; h1 is 4/5 of the height and is used only when the frame is at least as
            // tall as the screen.
            int h1 = heightPixels * 4 / 5;
            int i = heightPixels / 8;
            int w = widthPixels * 4 / 5;

            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            // The frame is fixed at w wide and takes the full height its parent allows.
            LayoutParams params = new LayoutParams(w, FrameLayout.LayoutParams.MATCH_PARENT);
            framedialog.setLayoutParams(params);
            TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
            tv_header.setText(title);
            contentTv = (TextView) v.findViewById(R.id.tv_content);
            contentEt = (EditText) v.findViewById(R.id.et_content);
            contentTv.setVisibility(View.VISIBLE);
            contentEt.setVisibility(View.GONE);
            // Sentinel value: content is replaced with the built-in privacy notice, left-aligned,
            // using the app name with a fixed suffix removed.
            if (content.equals("privacy")) {
                contentTv.setGravity(Gravity.START);
                content = "欢迎来到" + activity.getResources().getString(R.string.app_name).replace("-车主版", "") + "\n" +
                        "1：为帮助你在使用我们的产品或服务时，将会提供与具体功能相关的个人部分必要信息；\n" +
                        "2：你可以对上述信息进行访问、更改、删除以及撤回、注销等；\n" +
                        "3：未经你同意，我们不会从第三方获取、共享或对外提供你的信息。\n" +
                        "请注意，你点击同意即表示你已阅并同意我们的《用户隐私政策》。我们将尽全力保护你的个人信息及合法权益，再次感谢你的信任！";

                SpannableStringBuilder style = new SpannableStringBuilder();
                style.append(content);
                ClickableSpan clickableSpan = new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        String url = "https://app.example/privacyagreement.html?t=" + System.currentTimeMillis();
                        Log.e("PRIVACY", url + "隐私政策");
                        IntentToH5Util.commonToH5WithX5(activity, url, "隐私政策");
                    }
                };
                // The policy title 《用户隐私政策》 is 8 characters, so both spans cover index to index +
                // 8; tapping it opens the privacy page through IntentToH5Util with the current
                // time appended to the query, so each tap requests a distinct URL.
                int index = content.indexOf("《用户隐私政策》");
                style.setSpan(clickableSpan, index, index + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTv.setText(style);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_36a1df));
                style.setSpan(colorSpan, index, index + 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for taps on the clickable span to reach its
                // onClick.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentTv.setText(style);
            } else if (content.equals("statement")) {
                contentTv.setVisibility(View.GONE);
                contentEt.setVisibility(View.VISIBLE);
                content = "欢迎来到" + activity.getResources().getString(R.string.app_name) + "APP，本应用主要是连接货源与车主一个桥梁。\n" +
                        "货主将货源信息发布到平台上，车主可以对在应用上看到众多货源，选中自己心仪的货源进行报价接单，由平台匹配货源与车主报价达成一致，平台派单给车主，车主进行运输。\n\n" +
                        "1.司机可以去货源模块抢单报价,平台进行匹配，然后进行派单\n" +
                        "2.司机接到单子，在接单模块全程查看单子的状态；\n" +
                        "3.司机首先会看到签署协议按钮，进行协议签署；\n" +
                        "4.然后进行到场打卡，如果司机当前位置与装货地超过一定距离，应用会弹框提示车主，由车主确认是否进行到场打卡；\n" +
                        "5.到场之后，司机装货前进行靠台打卡；\n" +
                        "6.装货结束之后，司机进行发车打卡，在打卡页面按需填写对应的信息或图片，进行发车打卡；\n" +
                        "7.如果有途经点卸货/装货，司机需同4、5步一样进行靠台和发车打卡；\n" +
                        "8.司机到达装货点，进行到达打卡，在打卡页面按需填写对应信息及图片；\n" +
                        "9.司机卸货完毕，进行卸货完成打卡，结束运单。\n" +
                        "10.司机处理的所有单子都会在我的-我的运单页面展示。\n" +
                        "【温馨提示】\n" +
                        "司机运输单子过程中，可使用应用内置导航功能进行每一个目的地的导航，导航页面也可操作异常上报和打卡功能。\n\n" +
                        "以上就是我司APP主要流程，且不同于别的应用的点。\n\n" +
                        activity.getResources().getString(R.string.app_name) + "应用开发公司在此声明，本应用由我司独立开发，业务功能唯一，不同于世面上别的应用。如此APP以后有任何的纠纷，与华为商城平台无关，由本应用开发公司独自承担。";

                contentEt.setText(multipleColor ? Html.fromHtml(content) : content);
            } else {
                contentTv.setGravity(Gravity.CENTER);
                contentTv.setText(multipleColor ? Html.fromHtml(content) : content);
            }
            tv_content_extra = v.findViewById(R.id.tv_content_extra);
            if (hasExtra) {
                tv_content_extra.setVisibility(View.VISIBLE);
                tv_content_extra.setText(extraStr);
            } else {
                tv_content_extra.setVisibility(View.GONE);
            }
            if (heightPixels <= framedialog.getHeight()) {
                LayoutParams params1 = new LayoutParams(w, h1);
                framedialog.setLayoutParams(params1);
                params1 = new LayoutParams(w, FrameLayout.LayoutParams.MATCH_PARENT);
                framedialog.setLayoutParams(params1);
            }

            Button submitBtn = (Button) v.findViewById(R.id.btn_submit);
            // hideSubmit only hides the submit button; its label and listener are still set.
            submitBtn.setVisibility(hideSubmit ? View.GONE : View.VISIBLE);
            submitBtn.setText(str_submit);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is cancelled before the listener runs, so a listener that calls
                    // show again gets a fresh dialog.
                    hidden();
                    // The listener field is read at click time, so a listener set after show still
                    // receives the click.
                    if (onSubmitClickListener != null) {
                        onSubmitClickListener.onSubmitClick();
                    }
                }
            });

            TextView line = (TextView) v.findViewById(R.id.tv_divider);
            Button cancleBtn = (Button) v.findViewById(R.id.btn_cancle);
            // Partner mode removes the cancel button and divider, leaving only submit; combined
            // with hideSubmit no button remains, and closing then depends on isCancle.
            if (partner) {
                line.setVisibility(View.GONE);
                cancleBtn.setVisibility(View.GONE);
            }
            cancleBtn.setText(str_cancle);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidden();
                    if (onCancleClickListener != null) {
                        onCancleClickListener.onCancleClick();
                    }
                }
            });
        }
    }

    /**
     * Requires show to have run with an activity, since proDia is only assigned there.
     */
    public boolean isVisible() {
        LogUtil.printd("是否显示-->", "" + proDia.isShowing());
        return proDia.isShowing();
    }

    /**
     * Does nothing before show or when the dialog is no longer showing.
     */
    public void hidden() {
        if (proDia != null) {
            if (proDia.isShowing()) proDia.cancel();
        }
    }

    /**
     * Null until show has run; afterwards it is the body TextView, which is hidden for the
     * statement content.
     */
    public TextView getContentTv() {
        return contentTv;
    }

    /**
     * Called after the submit button has closed the dialog.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick();
    }

    /**
     * Called only from the cancel button, not when the dialog is cancelled by the back key or an
     * outside touch.
     */
    public interface OnCancleClickListener {
        void onCancleClick();
    }

    public com.calvomex.gps.etms.dialog.CommonAlertDialog.OnSubmitClickListener getOnSubmitClickListener() {
        return onSubmitClickListener;
    }

    public void setOnSubmitClickListener(com.calvomex.gps.etms.dialog.CommonAlertDialog.OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public com.calvomex.gps.etms.dialog.CommonAlertDialog.OnCancleClickListener getOnCancleClickListener() {
        return onCancleClickListener;
    }

    public void setOnCancleClickListener(com.calvomex.gps.etms.dialog.CommonAlertDialog.OnCancleClickListener onCancleClickListener) {
        this.onCancleClickListener = onCancleClickListener;
    }
}
