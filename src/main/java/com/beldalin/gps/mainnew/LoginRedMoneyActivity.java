/*
 * Runs the sign-in red-packet dialog. A tap routed to openLogin starts the open button's frame
 * animation and posts the login token, the stored password, the packet id from the launching
 * Intent and a package name to the lottery URL. The JSON reply decides what replaces the button
 * area: an empty layout for result codes 0, 3 and 4, or otherwise a prize layout showing the
 * server's message. Status 2 opens an auth dialog and status 0 shows a toast. The requesting flag
 * and the shared animation field tie the click, the HTTP callbacks and onDestroy together.
 */
package com.beldalin.gps.mainnew;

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
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 签到拆红包弹出的会话
 */
public class LoginRedMoneyActivity extends Activity {

    private LinearLayout emptyLayout;   // 没有中红包的布局
    private LinearLayout prizeLayout;   // 中了红包的布局
    private RelativeLayout relayLayout; //按钮布局
    private ImageView openImage;        // 开拆按钮
    private TextView prizeContentText;  // 描述
    /**
     * Every open attempt posts to this address with the form fields tk, p, id and pkname.
     */
    private final String signInUrl = "https://rp.redpacket.example/RedPacket/SignInLottery";   // 抽奖请求网址

    /**
     * Taken from openImage's background on each click; it stays null until the first click, which
     * is why stopAnimation checks it.
     */
    private AnimationDrawable animation;
    private Activity context;

    /**
     * Holds the rs value from the latest status-1 reply.
     */
    private String result = "";
    /**
     * Stays -1 when the Intent has no RedPacketId extra, and is then sent to the server as the
     * string "-1".
     */
    private int redPacketId = -1; // 抽奖活动ID
    /**
     * Set before the network check and cleared on every path that ends an attempt (offline, reply,
     * failure), so repeated taps during a request are ignored.
     */
    private boolean requesting = false; // 网络请求标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_red_money);
        context = this;
        ActivityStack.getInstance().push(this);

        initViews();

        readIntent();
    }

    private void initViews() {
        relayLayout = (RelativeLayout) findViewById(R.id.relay_login_red_money);
        openImage = (ImageView) findViewById(R.id.img_open);
        emptyLayout = (LinearLayout) findViewById(R.id.lay_wu);
        prizeLayout = (LinearLayout) findViewById(R.id.lay_choudajiang);
        prizeContentText = (TextView) findViewById(R.id.tv_content_choujiang);
    }

    private void readIntent() {

        // getIntExtra falls back to -1 when the extra is missing, so -1 means "no id" in both
        // cases.
        if (getIntent() != null) {

            redPacketId = getIntent().getIntExtra("RedPacketId", -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopAnimation();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {

        // Detaching each frame's callback and the drawable's own keeps the animation from holding
        // a reference to the destroyed view.
        if (null != animation) {
            animation.stop();
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                Drawable frame = animation.getFrame(i);
                frame.setCallback(null);
            }
            animation.setCallback(null);
        }

    }

    public void openLogin(View view) {

        if(requesting) return;

        // The cast assumes the button's background is an AnimationDrawable; any other drawable
        // throws ClassCastException here.
        animation = (AnimationDrawable) openImage.getBackground();
        animation.start();
        requesting = true;

        // When offline, the animation and the flag are undone at once and a toast is shown; no
        // request is sent.
        if (!NetworkUtil.isConnected()) {
            animation.stop();
            requesting = false;
            ToastUtil.show("网络连接已断开，请连接网络后重试");
            return;
        }

        FinalHttp finalHttp = new FinalHttp();
        // 5 * 1000 gives a 5000 ms timeout.
        finalHttp.configTimeout(5 * 1000);
        // The password from a plain session opens a second session, and the token is read from
        // that session; the same password is also sent as p.
        UserSession userSession = new UserSession(this);
        UserSession session = new UserSession(this, userSession.getPassword());

        String token = session.getLoginInfo().getToken();

        String p = userSession.getPassword();


        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk",token);
        ajaxParams.put("p",p);
        ajaxParams.put("id",String.valueOf(redPacketId));
        ajaxParams.put("pkname","com.calvomex.gps");

        finalHttp.post(signInUrl, ajaxParams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {

                // The cast assumes the reply body arrives as a String.
                handleResponse((String) t);
            }

            public void handleResponse(String t) {

                super.onSuccess(t);

                LogUtil.print("拆红包-->>", t);
                Log.e("DEVUSER", "openLogin onSuccess T:" + t);
                try {
                    // The animation is stopped and the flag reset before parsing, so the button
                    // works again even if parsing fails.
                    animation.stop();
                    requesting = false;
                    // An empty or malformed body ends in the catch below, which only prints the
                    // error and leaves the button area visible.
                    JSONObject jsonObject = JSON.parseObject(t);
                    // s selects the outcome: 1 shows the draw result, 2 opens the auth dialog with
                    // the auth field, 0 toasts m, and any other value changes nothing.
                    if (jsonObject.getIntValue("s") == 1) {
                        relayLayout.setVisibility(View.GONE);
                        result = jsonObject.getString("rs");
                        Log.e("DEVUSER", "result:" + result);

                        // For example, rs "3" shows the empty layout, while rs "1" or a missing rs
                        // shows the prize layout with msg as its text.
                        if("0".equals(result) || "3".equals(result)|| "4".equals(result)){
                            emptyLayout.setVisibility(View.VISIBLE);
                        }else {
                            prizeLayout.setVisibility(View.VISIBLE);
                            prizeContentText.setText(jsonObject.getString("msg"));
                        }

                    } else if (jsonObject.getIntValue("s") == 2) {
                        AuthDialogManager.getInstance().showAuthDialog(context, jsonObject.getString("auth"));
                    } else if (jsonObject.getIntValue("s") == 0) {
                        ToastUtil.show(jsonObject.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Timeouts and network errors get the same reset as the offline path, plus a
                // generic server-error toast.
                animation.stop();
                requesting = false;
                ToastUtil.show(R.string.server_error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * 退出对话
     * @param view
     */
    public void backLogin(View view) {
        // Closes through the same path as the system back key.
        onBackPressed();
    }
}
