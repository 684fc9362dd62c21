/*
 * Lets the user choose which kind of approval to apply for, driver or manager, and opens the
 * approval screen with the credentials it was given. onCreate copies the phone number, password,
 * verify code, status and "from" source from the intent and wires both icons to onClick. onClick
 * forwards these with a type of 1 or 2 and closes this screen. Back presses go through
 * onBackPressed, which asks for confirmation only when the source is "MainActivity". While the
 * screen is open it listens on EventBus and shows an auth dialog when a dialog event arrives and
 * the network is unavailable.
 */
package com.beldalin.gps.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.register.RegisterActivity;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.calvomex.gps.R;

import de.greenrobot.event.EventBus;

public class ChooseApproveTypeActivity extends AppCompatActivity implements View.OnClickListener {
    private ConfirmDialog exitDialog;
    /**
     * Static, so the value is shared by all instances and outlives this one; onCreate sets it back
     * to the class name when no "from" extra is given.
     */
    public static String fromSource = "ChooseApproveTypeActivity";
    /**
     * Replaced by the "status" extra when one is present.
     */
    private String status = "0";
    private String phoneNumber,password,verifyCode;
    private ImageView driverIcon;
    private ImageView managerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_choose_approve_type, null);
        setContentView(view);
        StatusBarUtil.Companion.setupStatusBar(this, findViewById(R.id.rl_tittle), true, getSupportActionBar());
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            phoneNumber=getIntent().getStringExtra("phoneNumber");
            password=getIntent().getStringExtra("password");
            verifyCode=getIntent().getStringExtra("verifyCode");
            if (getIntent().hasExtra("status")) {
                status = getIntent().getStringExtra("status");
            }
            if (getIntent().hasExtra("from"))
                fromSource = getIntent().getStringExtra("from");
            else
                fromSource = "ChooseApproveTypeActivity";
        }
        driverIcon = (ImageView) findViewById(R.id.iv_transport_driver);
        managerIcon = (ImageView) findViewById(R.id.iv_transport_manager);
        driverIcon.setOnClickListener(this);
        managerIcon.setOnClickListener(this);

    }



    public void onChooseBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only the "MainActivity" source asks for confirmation; every other source closes at once.
        if ("MainActivity".equals(fromSource))
            showExitDialog();
        else
            finish();
    }

    public void showExitDialog() {
        if (exitDialog == null) {
            // Created once and reused; the title and buttons are fixed, while the listeners are
            // set again on each call.
            exitDialog = new ConfirmDialog(this, "提示", "您确定进入退出认证？", "确定", "取消");
        }
        exitDialog.setTouchCancelable(true);
        exitDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {

            @Override
            public void onSubmitClick() {
                if ("ChooseApproveTypeActivity".equals(fromSource)) {
                    Intent intent = new Intent(ChooseApproveTypeActivity.this, RegisterActivity.class);
                    startActivity(intent);
                }
                // Confirming always closes this screen, after opening RegisterActivity when the
                // source matches.
                finish();
            }
        });
        exitDialog.setCancelListener(new ConfirmDialog.CancelListener() {

            @Override
            public void onCancleClick() {
            }
        });
        exitDialog.showDialog();
    }

    @Override
    public void onClick(View view){
        // The extras are set before the switch; the verify code is sent under the key
        // "VerifyCode".
        Intent intent = new Intent(this, ApproveActivity.class);
        intent.putExtra("from", fromSource);
        intent.putExtra("phoneNumber",phoneNumber);
        intent.putExtra("password",password);
        intent.putExtra("VerifyCode",verifyCode);
        switch (view.getId()){
            case R.id.iv_transport_driver://点击了司机身份认证
                intent.putExtra("type",1);

                break;
            case R.id.iv_transport_manager://点击了管理者身份认证
                intent.putExtra("type",2);

                break;
            // Any other view opens ApproveActivity without a type extra.
            default:
                break;
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack once the approval screen is started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String events here on the main thread; only the invalid-dialog event, and
     * only while the network is unavailable, shows the auth dialog with the argument "4".
     */
    public void onEventMainThread(String event) {
        if ("com.beldalin.gps.dialog.invalidailog".equals(event)) {
            if (!NetworkUtil.isAvailable()) {
                AuthDialogManager.getInstance().showDialog(this, "4");
            }
        }
    }
}
