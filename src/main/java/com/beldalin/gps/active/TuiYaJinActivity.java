/*
 * Loads the user's deposit and member list, shows whether a deposit can be refunded, and routes
 * the user to the refund reason screen or the VIP center. onCreate shows a loading dialog and
 * calls loadDeposit. A reply with s equal to "1" is parsed and posted to handler as a what-0
 * Message, and handler copies the amounts and status into fields and updates the refund button and
 * member adapter. showTuiYaJinDialog later builds a DepositDialog from those fields, and its yes,
 * no and know callbacks come back to this activity. sysNo arrives through onActivityResult and is
 * forwarded with the refund amount to ReasonActivity.
 */
package com.beldalin.gps.active;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.result.ActivityResultHolder;
import com.beldalin.gps.adapter.DepositMemberAdapter;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.QryOwnDeposit;
import com.beldalin.gps.dialog.DepositDialog;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.CallDialogUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.JsonUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.vipcenter.VipcenterActivity;
import com.calvomex.gps.R;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TuiYaJinActivity extends AppCompatActivity implements DepositDialog.OnDialogClickListener {
    private TextView backView;
    /**
     * Set to true once a loaded reply has a nonzero priceDiff; the handler has no path that sets
     * it back to false.
     */
    private boolean hasPriceDiff;
    private int isException;
    private double depositPrice;
    private double actualDepositPrice;
    /**
     * Equals depositPrice minus actualDepositPrice, e.g. 200 and 150 give 50; it is passed to
     * DepositDialog when that dialog is first built.
     */
    private double priceDiff;
    private LinearLayout operateLayout;
    private TextView tv_tag;
    private UserSession appSession;
    private UserSession userSession;
    private Button btn_to_vip;
    private DepositDialog depositDialog;
    private AlertDialog refundDialog;
    /**
     * Read from the SysNo extra of a result Intent; it stays 0 until one arrives and is forwarded
     * to ReasonActivity.
     */
    private int sysNo;
    private Dialog loadingDialog;
    private TextView tv_return_deposit;
    /**
     * Defaults to 0 until a reply is handled, so showTuiYaJinDialog treats the deposit as unpaid
     * before loading finishes.
     */
    private int depositStatus;
    private TextView tv_yiyou;
    private String isVip;

    private RecyclerView recyclerView;
    private Activity activity;
    private DepositMemberAdapter memberAdapter;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 0 is handled; the what-1 message that onFailure sends has no effect here.
            if (msg.what == 0) {
                QryOwnDeposit.Da da = (QryOwnDeposit.Da) msg.obj;
                if (da == null) {
                    return;
                }

                QryOwnDeposit.User user = da.getUser();
                QryOwnDeposit.Member member = da.getMember();
                if (user != null) {// 显示保证金及保证金状态

                    depositPrice = user.getDepositPrice();
                    actualDepositPrice = user.getActualDepositPrice();
                    // Amounts of 300 and 300 give 0, so no difference is flagged; 300 and 250 give
                    // 50 and set hasPriceDiff.
                    priceDiff = depositPrice - actualDepositPrice;
                    if (priceDiff != 0) {// 出现差异
                        hasPriceDiff = true;
                    }
                    isException = user.getIsException();

                    depositStatus = user.getDepositStatus();//0--未缴纳；1--已缴纳；2--已退还
                    if (tv_return_deposit != null) {
                        if (depositStatus == 0) {
                            tv_return_deposit.setText("暂未缴纳押金");
                            tv_return_deposit.setBackgroundColor(getResources().getColor(R.color.tui_ya_jin_bg_color));
                            tv_return_deposit.setEnabled(false);//不可点击
                            tv_return_deposit.setClickable(false);
                        } else if (depositStatus == 1) {
                            tv_return_deposit.setBackgroundResource(R.drawable.tv_bg_shape_no_radius_blue);
                            tv_return_deposit.setEnabled(true);
                            tv_return_deposit.setClickable(true);
                        } else if (depositStatus == 2) {//提示已经退款
                            tv_return_deposit.setText("暂未缴纳押金");
                            tv_return_deposit.setBackgroundColor(getResources().getColor(R.color.tui_ya_jin_bg_color));
                            tv_return_deposit.setEnabled(false);
                            tv_return_deposit.setClickable(false);
                            // The refund notice pops up each time a reply with status 2 is
                            // handled.
                            showRefundDialog();
                        }
                    }
                }

                if (member != null) {//显示会员列表信息
                    List<QryOwnDeposit.MemberUserList> memberUserList = member.getMemberUserList();
                    // Messages are handled only after onCreate returns, by which time the adapter
                    // created at its end is attached.
                    if (memberAdapter != null) {
                        memberAdapter.setData(memberUserList);
                    }
                }
            }
        }
    };

    /**
     * Reuses one AlertDialog but inflates a fresh layout on every call and sets it as the dialog's
     * view before showing it.
     */
    private void showRefundDialog() {
        if (refundDialog == null) {
            refundDialog = new AlertDialog.Builder(this).create();
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.hdcdialog1, null);
        refundDialog.setView(inflate);
        refundDialog.show();
        Button btn = (Button) inflate.findViewById(R.id.btn_submit);
        LinearLayout ll_tittle = (LinearLayout) inflate.findViewById(R.id.ll_tittle);
        LinearLayout ll_content = (LinearLayout) inflate.findViewById(R.id.ll_content);
        TextView tv_header = (TextView) inflate.findViewById(R.id.tv_header);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        // setPadding takes raw pixels, not dp.
        ll_tittle.setPadding(16, 16, 16, 16);
        tv_header.setText("退押金");
        ll_content.setPadding(16, 16, 16, 16);
        tv_content.setText("您的押金已退还!");
        btn.setText("我知道了");
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (refundDialog != null) {
                    refundDialog.cancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater minflater = LayoutInflater.from(this);
        View contentView = minflater.inflate(R.layout.activity_tui_ya_jin, null);
        setContentView(contentView);
        StatusBarUtil.Companion.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        activity = this;
        initViews();

        tv_yiyou = (TextView) findViewById(R.id.tv_yiyou);
        btn_to_vip = (Button) findViewById(R.id.btn_to_vip);
        tv_return_deposit = (TextView) findViewById(R.id.tv_return_deposit);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);

        // The session built without a phone number supplies the phone number used to open the
        // per-user session, which provides isVip and the user info sent by toVip.
        appSession = new UserSession(this);
        userSession = new UserSession(this, appSession.getPhoneNum());

        //加载对话框
        loadingDialog = DialogUtil.createLoadingDialog(this, "请稍后...", false);
        // Dismissed in both the success and the failure path of loadDeposit.
        loadingDialog.show();
        loadDeposit();

        isVip = userSession.getUserInfo().getIsvip();
        // Any isVip value other than "0" or "1" keeps the layout's own background.
        if ("0".equals(isVip)) {
            btn_to_vip.setBackgroundResource(R.mipmap.bg_to_be_vip);
        } else if ("1".equals(isVip)) {
            btn_to_vip.setBackgroundResource(R.mipmap.bg_to_renew);
        }
        btn_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVip();
            }
        });

        // Html.fromHtml turns the font tags into colored spans within a single TextView.
        String yiYouText = "<font color='#FFFFFF'>已有</font>" + "<font color='#ff0f0f'>"+200000+"</font>"
                +"<font color='#FFFFFF'>名会员，赶紧加入吧！</font>";
        tv_yiyou.setText(Html.fromHtml(yiYouText));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        memberAdapter = new DepositMemberAdapter(this);
        memberAdapter.setCheckable(false);
        recyclerView.setAdapter(memberAdapter);
    }

    /**
     * Sends a GET request with the common base parameters; the reply arrives through the
     * AjaxCallBack below.
     */
    private void loadDeposit() {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        String url = ApiUrls.QRY_OWN_DEPOSIT;
        fh.get(url, params, new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                String json = (String) t;
                handleResult(json);
            }

            // Not an override; onSuccess calls it. A switch on a null s throws
            // NullPointerException, and that exception, like a parse error, is caught below and
            // routed to onFailure. An s value other than "0" or "1" does nothing beyond dismissing
            // the loading dialog.
            public void handleResult(String json) {
                super.onSuccess(json);
                try {
                    DialogUtil.dismissDialog(loadingDialog);
                    JSONObject jo = JSONObject.parseObject(json);
                    String s = jo.getString("s");
                    switch (s) {
                        case "0":
                            String m = jo.getString("m");
                            // Passes the server's m text as the failure message.
                            onFailure(new Exception("network break exception"), m);
                            break;
                        case "1":
                            QryOwnDeposit qryOwnDeposit = JsonUtil.parseJson(json, QryOwnDeposit.class);
                            if (qryOwnDeposit != null) {
                                QryOwnDeposit.Da da = qryOwnDeposit.getDa();
                                Message message = new Message();
                                message.obj = da;
                                message.what = 0;
                                // handler is null after onDestroy, so a reply arriving later is
                                // dropped.
                                if (handler != null) {
                                    handler.sendMessage(message);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismissDialog(loadingDialog);
                if (handler != null) { //超时也应该移除等待框
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result Intent leaves the previous sysNo unchanged.
        if (data != null) {
            sysNo = data.getIntExtra("SysNo", 0);
        }
        // Forwards every result to the callback held by the ActivityResultHolder singleton, which
        // onDestroy releases.
        if (ActivityResultHolder.getInstance().getCallback() != null) {
            ActivityResultHolder.getInstance().getCallback().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 前往会员中心
     */
    public void toVip() {
        // Passes the VIP flag, the driver name and the avatar URL to the VIP center.
        Intent to = new Intent(TuiYaJinActivity.this, VipcenterActivity.class);
        to.putExtra("isvip", isVip);
        to.putExtra("dna", userSession.getUserInfo().getDriverName());
        to.putExtra("headUrl", userSession.getUserInfo().getHeadUrl());
        startActivity(to);
    }

    /**
     * 拨打电话
     *
     * @param view
     */
    public void callPhoto(View view) {
        // The hotline string is used both inside the message and as the number to dial.
        CallDialogUtil.showCallDialog(this, "联系客服",
                "有事没事都可以拨打我们的客服电话" + getResources().getString(R.string.str_hotline) + "，客服MM会以最快的速度帮你解决问题",
                getResources().getString(R.string.str_hotline));
    }

    private void initViews() {
        backView = (TextView) findViewById(R.id.tv_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText("退押金");

        operateLayout = (LinearLayout) findViewById(R.id.lay_operate);
        // INVISIBLE hides the operate area but keeps its space in the layout.
        operateLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onYesClick(@NonNull View view) {// 退款账户
        TextView tv = (TextView) view;
        String curAccount = tv.getText() != null ? tv.getText().toString() : "";
        if (TextUtils.isEmpty(curAccount)) {
            Toast.makeText(TuiYaJinActivity.this, "请先选择退款账户！", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, ReasonActivity.class);
        intent.putExtra("ktStr", actualDepositPrice);
        intent.putExtra("SysNo", sysNo);
        startActivity(intent);
        if (depositDialog != null) {
            depositDialog.cancel();
            depositDialog = null;
        }
    }

    @Override
    public void onNoClick(View view) {//前往会员中心
        toVip();
        if (depositDialog != null) {
            depositDialog.cancel();
            depositDialog = null;
        }
    }

    @Override
    public void onKnowClick(View view) {
        if (depositDialog != null) {
            depositDialog.cancel();
            depositDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @SuppressLint("NewApi")
    public void showTuiYaJinDialog(View view) {
        if (depositStatus == 0) {
            Toast.makeText(this, "您未缴纳押金！", Toast.LENGTH_LONG).show();
            return;
        }
        if (depositStatus == 2) {
            Toast.makeText(this, "您的押金已申请退还，请耐心等待处理结果！", Toast.LENGTH_LONG).show();
            return;
        }
        if (depositDialog == null) {
            /**
             *
             * @param context
             * @param theme  style
             * @param ktStr  可退金额
             * @param priceDiff  差价
             * @param hasPriceDiff  是否有差异
             * @param isException  是否异常
             */
            depositDialog = new DepositDialog(this, R.style.dialog, actualDepositPrice, priceDiff, hasPriceDiff, isException);
            depositDialog.setTexts("提示", "", "", "我知道了");
        }
        depositDialog.setIsVip(isVip);
        depositDialog.setOnDialogClickListener(this);

        depositDialog.create();
        depositDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared result callback so it no longer points at this activity.
        ActivityResultHolder.release();

        if (handler != null) {
            // Removing queued messages stops pending deposit updates from touching destroyed
            // views, and the null lets the HTTP callbacks drop late replies.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (refundDialog != null){
            refundDialog = null;
        }
        if (depositDialog != null){
            // Dismisses the dialog and drops the reference so it does not outlive the activity.
            depositDialog.dismiss();
            depositDialog = null;
        }
    }
}
