/*
 * Shows the user's deposit and lets them start a refund or go to the VIP screen. onCreate shows a
 * loading dialog and calls getDepositInfo. On status "1", the response posts its payload to
 * handler. Its ONSUCCESS branch stores the total, paid and unpaid amounts, the exception flag and
 * DepositStatus in fields, then updates the refund button and the member list. showTuiYaJinDialog
 * reads those fields, so before the response arrives DepositStatus is still 0 and only the
 * not-paid toast appears. The three YajinDialog callbacks each close the dialog and clear its
 * field; onYesClick also opens ReasonActivity with the paid amount and the SysNo received in
 * onActivityResult.
 */
package com.calvomex.gps.active;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.calvomex.gps.R;
import com.calvomex.gps.active.fraginterface.ActivityResultCallBackUtil;
import com.calvomex.gps.adapter.AutoPollRecyclerViewAdapter;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.QryOwnDeposit;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.YajinDialog;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TuiYaJinActivity extends AppCompatActivity implements YajinDialog.onDialogOnclickListener {
    private AutoPollRecyclerViewAdapter mAdapter;
    private TextView tv_yiyou;
    private Button btn_to_vip;
    private TextView tv_return_deposit;
    private RecyclerView mRecyclerView;
    private UserSharedPreferences uspf, uspf_telphone;
    private LinearLayout lay_back;
    private TextView tv_tag;
    private TextView lay_operate;
    private Dialog dialog;
    private AlertDialog alertDialog;
    private YajinDialog yajinDialog;
    private String vip;
    private boolean isWY;
    /**
     * Set from the "SysNo" extra of any returned result (0 when the extra is absent) and forwarded
     * to ReasonActivity.
     */
    private int SysNo;
    private double tottleStr;
    private double ktStr;
    private double wyStr;
    private int IsException;
    private int DepositStatus;
    private Activity activity;
    private static final int ONSUCCESS = 0;
    private static final int ONFAIL = 1;
    /**
     * The response callback posts here rather than touching views directly, and getDepositInfo and
     * onDestroy both check this field for null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ONSUCCESS:
                    QryOwnDeposit.Da da = (QryOwnDeposit.Da) msg.obj;
                    if (da == null) {
                        return;
                    }
                    QryOwnDeposit.User user = da.getUser();
                    QryOwnDeposit.Member member = da.getMember();
                    if (user != null) {
                        // The unpaid amount is total minus paid. For example, a total of 99 with
                        // 49 paid gives wyStr 50 and isWY true. isWY is only ever set to true here
                        // and is never reset.
                        tottleStr = user.getDepositPrice();   //押金总额
                        ktStr = user.getActualDepositPrice();  //实际缴纳押金
                        wyStr = tottleStr - ktStr;   //未缴费用
                        if(wyStr != 0){
                            isWY = true;
                        }
                        IsException = user.getIsException();
                        DepositStatus = user.getDepositStatus();
                        if (tv_return_deposit != null) {
                            // Only status values 0, 1 and 2 change the button; any other value
                            // leaves it as the layout defined it.
                            if (DepositStatus == 0) {  //暂未缴纳押金
                                tv_return_deposit.setText("暂未缴纳押金");
                                tv_return_deposit.setBackgroundColor(getResources().getColor(R.color.tui_ya_jin_bg_color));
                                tv_return_deposit.setEnabled(false);
                                tv_return_deposit.setClickable(false);
                            } else if (DepositStatus == 1) { //押金未退
                                tv_return_deposit.setBackgroundResource(R.drawable.tv_bg_shape_no_radius_blue);
                                tv_return_deposit.setEnabled(true);
                                tv_return_deposit.setClickable(true);
                            } else if (DepositStatus == 2) { //押金已退
                                tv_return_deposit.setText("暂未缴纳押金");
                                tv_return_deposit.setBackgroundColor(getResources().getColor(R.color.tui_ya_jin_bg_color));
                                tv_return_deposit.setEnabled(false);
                                tv_return_deposit.setClickable(false);
                                // Also pops the confirmation dialog, so each status-2 response
                                // shows it again.
                                showReturnedDialog();
                            }
                        }
                    }
                    if (member != null) {
                        // The list is handed to the adapter as is, including when it is null.
                        List<QryOwnDeposit.MemberUserList> memberUserList = member.getMemberUserList();
                        if (mAdapter != null) {
                            mAdapter.setMemberUserList(memberUserList);
                        }
                    }
                    break;
                case ONFAIL:
                    break;
            }
        }
    };

    /**
     * Reuses one AlertDialog but inflates a fresh view on every call. The padding values are raw
     * pixels, not dp.
     */
    private void showReturnedDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View myDialogView = LayoutInflater.from(this).inflate(R.layout.hdcdialog1, null);
        alertDialog.setView(myDialogView);
        alertDialog.show();
        Button ok = (Button) myDialogView.findViewById(R.id.btn_submit);
        TextView tv_header = (TextView) myDialogView.findViewById(R.id.tv_header);
        TextView tv_content = (TextView) myDialogView.findViewById(R.id.tv_content);
        tv_header.setPadding(16, 16, 16, 16);
        tv_header.setText("退押金");
        tv_content.setPadding(16, 16, 16, 16);
        tv_content.setText("您的押金已退还!");
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tui_ya_jin, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        //修改状态栏字体颜色
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        activity = this;
        initTittle();
        tv_yiyou = (TextView) findViewById(R.id.tv_yiyou);
        btn_to_vip = (Button) findViewById(R.id.btn_to_vip);
        tv_return_deposit = (TextView) findViewById(R.id.tv_return_deposit);
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // The loading dialog must exist before getDepositInfo runs, because both response paths
        // close it.
        dialog = LoadingDialogUtil.createLoadingDialog(this, "请稍后...", false);
        dialog.show();
        getDepositInfo();
        //取出vip信息
        vip = uspf_telphone.getLogonBean().getIsvip();
        if ("0".equals(vip)) {
            btn_to_vip.setBackgroundResource(R.mipmap.bg_to_be_vip);
        } else if ("1".equals(vip)) {
            btn_to_vip.setBackgroundResource(R.mipmap.bg_to_renew);
        }
        btn_to_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toVip();
            }
        });
        //已有200000名会员，赶紧加入吧！
        String html = "<font color='#FFFFFF'>已有</font><font color='#ff0f0f'>200000</font><font color='#FFFFFF'>名会员，赶紧加入吧！</font>";
        tv_yiyou.setText(Html.fromHtml(html));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AutoPollRecyclerViewAdapter(this);
        mAdapter.setLottery(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 获取我的押金信息
     */
    private void getDepositInfo() {
        // Sends a GET with the common request parameters through the SSL client.
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        fh.get(FinalHttpUtil.QryOwnDeposit, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    LoadingDialogUtil.close(dialog);
                    QryOwnDeposit bean = GsonUtil.parseJsonWithClass(t, QryOwnDeposit.class);
                    // Status "0" goes to this callback's own onFailure with the server message.
                    // Status "1" posts the payload to handler. Status "2" shows the login-expired
                    // dialog, passing the auth code or "4" when it is empty. Other codes do
                    // nothing further, though the loading dialog is already closed.
                    String status = bean.getS();
                    switch (status) {
                        case "0":
                            this.onFailure(new Exception("network break exception"), bean.getM());
                            break;
                        case "1":                                                                      //1 请求成功 执行正常逻辑
                            if (bean != null) {
                                QryOwnDeposit.Da da = bean.getDa();    //封装数据
                                Message msg = new Message();
                                msg.obj = da;
                                msg.what = ONSUCCESS;
                                if (handler != null) {
                                    handler.sendMessage(msg);
                                }
                            }
                            break;
                        case "2":                                                                      //登录失效
                            InvaliDailog.getInvaliDailog().show(activity, StringUtils.isNull(bean.getAuth()) ? "4" : bean.getAuth());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                // handler is null after onDestroy, so a response that arrives later is dropped
                // instead of posted.
                if (handler != null) {
                    handler.sendEmptyMessage(ONFAIL);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // SysNo is kept only when a result Intent comes back, whatever the request or result
            // code.
            SysNo = data.getIntExtra("SysNo", 0);
        }
        // The result is then also forwarded to whichever callback is registered with
        // ActivityResultCallBackUtil.
        if (ActivityResultCallBackUtil.getInstance().getActivityResultCallBack() != null) {
            ActivityResultCallBackUtil.getInstance().getActivityResultCallBack().onDialogFromResult(requestCode, resultCode, data);
        }
    }

    /**
     * 把毫秒转化成日期
     *
     * @param milSecond
     * @param pattern
     * @return
     */
    private String getDateToString(long milSecond, String pattern) {
        // Formats the instant in the device's default locale and time zone using the given
        // SimpleDateFormat pattern.
        Date date = new Date(milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /**
     * 点击成为 vip
     */
    public void toVip() {
        // 跳转至充值界面
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("jumpTo", "vip");
        startActivity(intent);
    }

    /**
     * 联系客服
     *
     * @param view
     */
    public void callPhoto(View view) {
        // Shows a dial prompt with the customer-service title, a fixed message and the hotline
        // string. The View parameter lets this method serve as a click handler.
        DialPhone.dial(this,
                getResources().getString(R.string.contact_customer_service),
                "有事没事都可以拨打我们的客服电话12345678900，客服MM会以最快的速度帮你解决问题",
                getResources().getString(R.string.str_hotline));
    }

    /**
     * 初始化标题
     */
    private void initTittle() {
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuiYaJinActivity.this.onBackPressed();
            }
        });
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_tag.setText("退押金");
        //右侧 消费明细
        lay_operate = (TextView) findViewById(R.id.tv_operate_2);
        // INVISIBLE keeps the space of the right-hand label in the title bar, while GONE would let
        // the layout reflow.
        lay_operate.setVisibility(View.INVISIBLE);
        lay_operate.setText("消费明细");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onYesClick(View v) {    //点击了我要退款
        String str = "";
        if (((TextView) v).getText() != null) {
            str = ((TextView) v).getText().toString();
        }
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(TuiYaJinActivity.this, "请先选择退款账户！", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, ReasonActivity.class);
        // Passes the paid amount, not the total, plus the SysNo from the last returned result.
        intent.putExtra("ktStr", ktStr);
        intent.putExtra("SysNo", SysNo);
        startActivity(intent);
        // Clearing the field makes the next showTuiYaJinDialog build a new dialog with the current
        // amounts.
        if (yajinDialog != null) {
            yajinDialog.cancel();
            yajinDialog = null;
        }
    }

    @Override
    public void onNoClick(View v) {   //点击了我要开卡
        toVip();  //前往开卡界面
        if (yajinDialog != null) {
            yajinDialog.cancel();
            yajinDialog = null;
        }
    }

    @Override
    public void onKnowClick(View v) { //点击了我知道了
        if (yajinDialog != null) {
            yajinDialog.cancel();
            yajinDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 显示退押金对话框
     *
     * @param view
     */
    public void showTuiYaJinDialog(View view) {
        // Status 0 or 2 stops here with a toast; only other values, such as 1, reach the dialog.
        if (DepositStatus == 0) {
            Toast.makeText(TuiYaJinActivity.this, "您未缴纳押金！", Toast.LENGTH_LONG).show();
            return;
        } else if (DepositStatus == 2) {
            Toast.makeText(TuiYaJinActivity.this, "您的押金已申请退还，请耐心等待处理结果！", Toast.LENGTH_LONG).show();
            return;
        }
        // The amounts and flags are fixed when the dialog is built, so an existing instance keeps
        // its earlier values. The VIP flag and listener are reapplied on every show.
        if (yajinDialog == null) {
            yajinDialog = new YajinDialog(this, R.style.dialog, ktStr, wyStr, isWY, IsException);
            yajinDialog.setStr("提示", "", "", "我知道了");
        }
        yajinDialog.setVip(vip);
        yajinDialog.setOnDialogOnclickListener(this);
        yajinDialog.create();
        yajinDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared result callback and drops queued messages. It also nulls handler so
        // late network callbacks skip posting, and dismisses the refund dialog. alertDialog is
        // only dereferenced, not dismissed.
        ActivityResultCallBackUtil.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (alertDialog != null) {
            alertDialog = null;
        }
        if(yajinDialog != null){
            yajinDialog.dismiss();
            yajinDialog = null;
        }
    }
}
