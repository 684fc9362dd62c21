/*
 * Wallet password settings screen with two controls: a toggle image that shows the stored mianmi
 * state, and a button that starts a password change. ButterKnife binds both views and sends their
 * clicks to onClick. The button opens a confirm dialog that leads to HdbPwdSetActivity. The toggle
 * starts SetMianmiActivity for a result. The toggle image is re-read from UserSession in onResume
 * and again when that result comes back.
 */
package com.beldalin.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.analytics.sdk.AnalyticsAgent;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.mainnew.SetMianmiActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

public class HdbPwdManagerActivity extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult in setMianmi; onActivityResult does not check
     * it and refreshes for any code or result.
     */
    private static final int TO_PUT_PWD = 1;
    @BindView(R.id.btn_mdf_hdb_pwd)
    Button mdfHdbPwdBtn;//修改钱包密码按钮

    @BindView(R.id.img_mianmi)
    ImageView img_mianmi;
    private Unbinder unbinder;
    private UserSession uspf, uspf_telphone;

    private ConfirmDialog chgPwdDialog = null;

    /**
     * Last mianmi state read from the session; 1 draws the toggle on, and any other value,
     * including the initial 0, draws it off.
     */
    private int mianmi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdb_pwd_manager);
        StatusBarUtil.Companion.setTitleBar(this, this.findViewById(R.id.ly_tittle), true, this.getSupportActionBar());
        // Binding must follow setContentView so the views exist; the Unbinder is kept so onDestroy
        // can release the bindings.
        unbinder = ButterKnife.bind(this);
        // Pushed here and popped in onDestroy, so the stack holds this activity for its whole
        // life.
        ActivityStack.getInstance().push(this);
        AnalyticsAgent.init(this);

        findViewById(R.id.linear_back).setOnClickListener(v -> HdbPwdManagerActivity.this.finish());

        TextView tvMain = this.findViewById(R.id.tv_center);
        tvMain.setText("设置钱包密码");
    }


    /**
     * Reads the state from a session keyed by the phone number stored in the default session, so
     * each phone keeps its own setting. Runs from onResume and onActivityResult, both after
     * onCreate has bound img_mianmi.
     */
    private void initView() {
        uspf = new UserSession(this);
        uspf_telphone = new UserSession(this, uspf.getPhone());
        mianmi = uspf_telphone.getMianmiState();
        if (1 == mianmi) {
            img_mianmi.setBackgroundResource(R.mipmap.toggle_on);
        } else {
            img_mianmi.setBackgroundResource(R.mipmap.toggle_off);
        }
    }


    /**
     * 点击修改钱包密码按钮
     */
    public void resetHdbPwd(View v) {
        chgPwdDialog = new ConfirmDialog(HdbPwdManagerActivity.this, "修改钱包密码",
                "确定要修改钱包密码吗？");
        chgPwdDialog.setCancelable(Boolean.valueOf(true));
        chgPwdDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

            @Override
            public void onSubmitClick() {
                Intent intent = new Intent();
                //密码类型 , 修改钱包密码：2
                intent.putExtra("type", "2");
                intent.setClass(HdbPwdManagerActivity.this, HdbPwdSetActivity.class);
                startActivity(intent);

            }
        });
        chgPwdDialog.setOnCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancleClick() {
                chgPwdDialog.dismiss();
            }
        });
        chgPwdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes the toggle whatever the request code, result code or data; onResume also runs
        // after the return, so the state is read twice.
        initView();
    }

    public void setMianmi(View view) {
        // Started for a result so that onActivityResult re-reads the state SetMianmiActivity may
        // have changed.
        startActivityForResult(new Intent(this, SetMianmiActivity.class), TO_PUT_PWD);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, pairing the start and end of this
        // page's visit.
        AnalyticsAgent.onPageEnd("HdbPwdManagerActivity");
        AnalyticsAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initView();
        AnalyticsAgent.onPageStart("HdbPwdManagerActivity");
        AnalyticsAgent.onResume(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Pops the entry pushed in onCreate.
        ActivityStack.getInstance().pop(this);
    }

    @OnClick({R.id.img_mianmi, R.id.btn_mdf_hdb_pwd})
    public void onClick(View view) {
        // Both ids arrive here through the debounced listeners set by the view binding; any other
        // view falls through to default and is ignored.
        switch (view.getId()) {
            case R.id.btn_mdf_hdb_pwd:// 修改钱包密码
                resetHdbPwd(view);

                break;
            case R.id.img_mianmi:// 开启或者关闭免密
                setMianmi(view);
                break;
            default:
                break;
        }
    }


}
