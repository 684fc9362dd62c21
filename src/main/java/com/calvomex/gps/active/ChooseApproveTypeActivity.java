/*
 * Screen where a user picks the driver or manager verification type, then forwards the phone
 * number, password and verification code from its launch Intent to ApproveActivity, with the type
 * as an int extra. The static from field records which screen opened it and decides back
 * behaviour: when it is "MainActivity" a confirmation dialog is shown, otherwise the screen just
 * finishes. It registers with EventBus in onCreate and unregisters in onDestroy, so
 * onEventMainThread can receive String events while it is alive.
 */
package com.calvomex.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.register.RegisterActivity;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.NetworkUtil;

import de.greenrobot.event.EventBus;

/**
 * 选择认证类型
 */
public class ChooseApproveTypeActivity extends AppCompatActivity implements View.OnClickListener {

    private String VerifyCode;
    private AlertDialogBuilder builder;
    /**
     * Static, so the value is shared by every instance and outlives this activity; onCreate
     * overwrites it on each launch.
     */
    public static String from = "ChooseApproveTypeActivity";
    private ImageView iv_transport_driver, iv_transport_manager;
    private String phoneNumber, password, status = "0";
    private TextView tv_tag;
    private LinearLayout lay_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_choose_approve_type, null);
        setContentView(contentView);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.rl_tittle),true,this.getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(this.getWindow(),true);
        EventBus.getDefault().register(this);
        if (null != getIntent()) {
            phoneNumber = getIntent().getStringExtra("phoneNumber");
            password = getIntent().getStringExtra("password");
            VerifyCode = getIntent().getStringExtra("verifyCode");
            if(getIntent().hasExtra("status")){
                status = getIntent().getStringExtra("status");
            }
            if (getIntent().hasExtra("from")){
                from = getIntent().getStringExtra("from");
            }else{
                // Without this reset, a value left by an earlier launch that passed "from" would
                // still steer back handling here.
                from = "ChooseApproveTypeActivity";
            }
        }
        iv_transport_driver = findViewById(R.id.iv_transport_driver);
        iv_transport_manager = findViewById(R.id.iv_transport_manager);
        lay_back = findViewById(R.id.lay_back);
        tv_tag=findViewById(R.id.tv_tag);

        /**
         * 设置标题
         */
        tv_tag.setText("用户类型");

        /**
         * 后退按钮的点击事件
         */
        lay_back.setOnClickListener(this::onChooseBack);

        iv_transport_driver.setOnClickListener(this);
        iv_transport_manager.setOnClickListener(this);
    }

    /**
     * 后退按钮
     */
    public void onChooseBack(View view) {
        onBackPressed();
    }

    /**
     * 后退键
     */
    @Override
    public void onBackPressed() {
        // Only a launch from "MainActivity" asks for confirmation; any other value, including the
        // default, finishes at once.
        if ("MainActivity".equals(from)){
            onApproveBack();
        }else {
            finish();
        }
    }

    /**
     * 后退
     */
    public void onApproveBack() {
        if (null == builder) {
            // The dialog is built once and reused; the listeners below are set again on every
            // call, each replacing the last.
            builder = new AlertDialogBuilder(this,"提示","您确定进入退出认证？","确定","取消");
        }

        builder.setCancleAble(true);
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if ("ChooseApproveTypeActivity".equals(from)){
                    startActivity(new Intent(ChooseApproveTypeActivity.this, RegisterActivity.class));
                }
                finish();
            }
        });
        builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {}
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Every click starts ApproveActivity with the same four extras; only the type extra
        // depends on which image was tapped.
        Intent approveIntent = new Intent(this, ApproveActivity.class);
        approveIntent.putExtra("from",from);
        approveIntent.putExtra("phoneNumber", phoneNumber);
        approveIntent.putExtra("password", password);
        approveIntent.putExtra("VerifyCode", VerifyCode);
        // An id other than the two images below still starts ApproveActivity, but with no type
        // extra.
        switch (v.getId()) {
            /**
             * 货车司机认证
             */
            case R.id.iv_transport_driver:
                // Type 1 marks driver verification and 2 marks manager verification for
                // ApproveActivity.
                approveIntent.putExtra("type", 1);
                break;

            /**
             * 货车主认证
             */
            case R.id.iv_transport_manager:
                approveIntent.putExtra("type", 2);
                break;
        }
        startActivity(approveIntent);
        // Finishing here means backing out of ApproveActivity skips this screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
    /**
     * 显示警警告信息
     */
    public void onEventMainThread(String Str) {

        //显示警警告信息
        if ("com.calvomex.gps.dialog.invalidailog".equals(Str) && !NetworkUtil.isNetworkOk()) {
            // The dialog appears only when the event string matches and NetworkUtil reports no
            // usable network; other strings are ignored.
            InvaliDailog.getInvaliDailog().show(this,"4");
        }
    }
}
