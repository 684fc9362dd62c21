/*
 * Shows a full-screen red packet and, when the open button is tapped, plays the frame animation on
 * img_open's background while it posts the token, phone number, RedPacketId and package name to
 * the sign-in lottery endpoint. The response stops the animation and swaps the visible panels
 * according to its "s" and "rs" fields. animationDrawable and isAnimationStart are shared between
 * openLogin, both HTTP callbacks and releaseAnim, and the flag stops a second request while one is
 * in flight. onCreate must run initView and initData first, so the views and RedPacketId are set
 * before any tap.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.ToastUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoginRedMoneyActivity extends Activity {

    private RelativeLayout relay_login_red_money;
    private ImageView img_open;
    private LinearLayout lay_wu, lay_choudajiang;
    private TextView tv_content_choujiang;

    private Activity mContext;
    /**
     * Endpoint that receives the lottery POST built in openLogin.
     */
    private final String SignInLottery = "https://api.example/RedPacket/SignInLottery";

    /**
     * Null until the first tap assigns it from img_open's background, which is why releaseAnim
     * checks for null.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Holds the "rs" value of the last response with s == 1.
     */
    private String result = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_red_money);
        mContext = this;

        ActivityManager.getScreenManager().pushActivity(this);
        initView();
        initData();
    }

    private void initView() {
        relay_login_red_money = findViewById(R.id.relay_login_red_money);
        img_open = findViewById(R.id.img_open);
        lay_wu = findViewById(R.id.lay_wu);
        lay_choudajiang = findViewById(R.id.lay_choudajiang);
        tv_content_choujiang = findViewById(R.id.tv_content_choujiang);
    }

    /**
     * Stays -1 when the intent has no "RedPacketId" extra, and is then sent as the string "-1" in
     * the "id" parameter.
     */
    private int RedPacketId = -1;

    private void initData() {
        if (getIntent() != null) {
            RedPacketId = getIntent().getIntExtra("RedPacketId", -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAnim();
    }

    private void releaseAnim() {
        if (null != animationDrawable) {
            animationDrawable.stop();
            // The frames' bitmaps come from the shared resource cache, so they are not recycled;
            // only the callbacks are dropped.
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                Drawable frame = animationDrawable.getFrame(i);
                frame.setCallback(null);
            }
            animationDrawable.setCallback(null);
        }
    }

    /**
     * True from animation start until the network check fails or a response arrives, so repeated
     * taps send only one request.
     */
    private boolean isAnimationStart = false;

    /**
     * 开，红包
     */
    public void openLogin(View v) {

        // A tap while a request is pending is ignored here.
        if (isAnimationStart) {
            return;
        }

        animationDrawable = (AnimationDrawable) img_open.getBackground();
        animationDrawable.start();
        isAnimationStart = true;

        // The network check comes after the animation starts, so this branch must stop it and
        // clear the flag to allow another tap.
        if (!NetworkUtil.isNetworkOk()) {
            animationDrawable.stop();
            isAnimationStart = false;
            ToastUtils.show("网络连接已断开，请连接网络后重试");
            return;
        }
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // 5 * 1000 = 5000 ms timeout.
        fh.configTimeout(5 * 1000);
        UserSharedPreferences uspf = new UserSharedPreferences(LoginRedMoneyActivity.this);
        // The login token comes from a second preferences instance built with the phone number
        // read from the default instance.
        UserSharedPreferences uspf_telPhone = new UserSharedPreferences(LoginRedMoneyActivity.this, uspf.getPhoneNum());
        String token = uspf_telPhone.getLogonBean().getToken();
        String phoneNum = uspf.getPhoneNum();
        AjaxParams params = new AjaxParams();
        params.put("tk", token);
        params.put("p", phoneNum);
        params.put("id", String.valueOf(RedPacketId));
        params.put("pkname", "com.calvomex.gps");
        fh.post(SignInLottery, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Resetting the flag here lets the user tap again after a server error.
                animationDrawable.stop();
                isAnimationStart = false;
                ToastUtils.show(R.string.server_error);

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.printd("拆红包-->>", t);
                Log.e("TANGJIAN", "openLogin onSuccess T:" + t);
                try {
                    // The animation is stopped before parsing, so a malformed body caught below
                    // still leaves it stopped and the flag cleared.
                    animationDrawable.stop();
                    isAnimationStart = false;
                    JSONObject jsonObj = JSON.parseObject(t);
                    // s == 1 shows a result panel, s == 2 opens InvaliDailog with the "auth"
                    // field, s == 0 toasts "m"; any other value changes nothing on screen.
                    if (jsonObj.getIntValue("s") == 1) {

                        relay_login_red_money.setVisibility(View.GONE);

                        LoginRedMoneyActivity.this.result = jsonObj.getString("rs");

                        Log.e("TANGJIAN", "result:" + result);
                        // rs "0", "3" or "4" shows lay_wu; any other value, null included, shows
                        // lay_choudajiang with the "msg" text.
                        if ("0".equals(LoginRedMoneyActivity.this.result) || "3".equals(LoginRedMoneyActivity.this.result) || "4".equals(LoginRedMoneyActivity.this.result)) {
                            lay_wu.setVisibility(View.VISIBLE);
                        } else {
                            lay_choudajiang.setVisibility(View.VISIBLE);
                            tv_content_choujiang.setText(jsonObj.getString("msg"));
                        }
                    } else if (jsonObj.getIntValue("s") == 2) {
                        InvaliDailog.getInvaliDailog().show(mContext, jsonObj.getString("auth"));
                    } else if (jsonObj.getIntValue("s") == 0) {
                        ToastUtils.show(jsonObj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and routes to onBackPressed.
     */
    public void backLogin(View v) {
        onBackPressed();
    }
}
