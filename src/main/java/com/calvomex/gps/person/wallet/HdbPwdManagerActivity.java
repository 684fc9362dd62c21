/*
 * Wallet password settings screen with two actions: changing the password and toggling the mianmi
 * option. The change button asks for confirmation in an AlertDialogBuilder dialog and, on submit,
 * opens HdbPwdSetActivity with type "2". The toggle opens SetMianmiActivity for a result, after
 * which initView rereads the mianmi flag from phone-scoped preferences and picks the toggle image.
 * initView also runs in every onResume. The activity is pushed onto the ActivityManager stack in
 * onCreate and popped in onDestroy.
 */
package com.calvomex.gps.person.wallet;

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

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.mainnew.SetMianmiActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;

public class HdbPwdManagerActivity extends AppCompatActivity {
    /**
     * Request code for SetMianmiActivity; onActivityResult does not check it.
     */
    private static final int TO_PUT_PWD = 1;
    @BindView(R.id.btn_mdf_hdb_pwd)
    Button mdfHdbPwdBtn;
    @BindView(R.id.img_mianmi)
    ImageView img_mianmi;
    private Unbinder unbinder;
    private AlertDialogBuilder chgPwdDialog = null;//修改钱包密码
    private UserSharedPreferences uspf;
    /**
     * Preferences keyed by the phone number read from uspf, so the mianmi flag is kept separately
     * for each phone number.
     */
    private UserSharedPreferences uspf_telphone;
    /**
     * A value of 1 shows toggle_on; any other value shows toggle_off.
     */
    private int mianmi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdb_pwd_manager);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Binding has to come after setContentView so the @BindView ids can be found.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);

        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_tag)).setText("设置钱包密码");
    }

    /**
     * Called from onResume and onActivityResult rather than onCreate, so the toggle image reflects
     * the value after SetMianmiActivity returns.
     */
    private void initView() {
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        mianmi = uspf_telphone.getMianmi();
        if (1 == mianmi) {
            img_mianmi.setBackgroundResource(R.mipmap.toggle_on);
        } else {
            img_mianmi.setBackgroundResource(R.mipmap.toggle_off);
        }
    }

    /**
     * 修改钱包密码
     */
    public void resetHdbPwd(View view) {
        final String title = "修改钱包密码";
        final String content = "确定要修改钱包密码吗？";
        chgPwdDialog = new AlertDialogBuilder(this, title, content);
        chgPwdDialog.setCancleAble(true);//可取消
        chgPwdDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                // Passes type "2" to HdbPwdSetActivity; this screen stays open underneath.
                Intent intent = new Intent();
                intent.putExtra("type", "2");
                intent.setClass(HdbPwdManagerActivity.this, HdbPwdSetActivity.class);
                startActivity(intent);
            }
        });
        chgPwdDialog.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                chgPwdDialog.hidden();

            }
        });
        chgPwdDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request and result codes are ignored, so any return refreshes the toggle; onResume then
        // runs and calls initView again.
        initView();
    }

    /**
     * 设置免密支付
     */
    public void setMianmi(View view) {
        Intent in = new Intent(this, SetMianmiActivity.class);
        startActivityForResult(in, TO_PUT_PWD);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng session tracking is paired: onPause here, and onResume in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        MobclickAgent.onPageStart("HdbPwdManagerActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes this activity from the stack it was pushed onto in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }

    /**
     * Both bound views share this handler, and the view id selects the action.
     */
    @OnClick({R.id.btn_mdf_hdb_pwd, R.id.img_mianmi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_mdf_hdb_pwd:
                resetHdbPwd(view);
                break;
            case R.id.img_mianmi:
                setMianmi(view);
                break;
        }
    }

}
