/*
 * Start screen with two buttons: one opens LogonActivity, the other opens RegisterActivity.
 * onCreate binds the buttons, registers the activity with ActivityManager and sets both click
 * listeners by hand. onDestroy unbinds and removes the activity from ActivityManager again.
 * Pressing back needs two presses within 3 seconds to close the app through AppExit.close; a
 * single press only shows a toast.
 */
package com.calvomex.gps.logon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.register.RegisterActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.AppExit;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;

/**
 * 描述：选择登录或注册
 */

public class SelStartActivity extends AppCompatActivity {

    @BindView(R.id.btnLogon)
    Button btnLogon;
    @BindView(R.id.btnRegister)
    Button btnRegister;

    private Activity activity;
    /**
     * Time of the last back press that showed the exit toast. At 0 the first press always lands
     * outside the 3-second window.
     */
    private long lastBackPressTime = 0L;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selstart);
        HideUIUtil.hideUIUtil.hideUi(
                this,
                findViewById(R.id.ly_tittle),
                true,
                getSupportActionBar()
        );
        // Must run before the listeners below are set, since btnLogon and btnRegister are null
        // until bound.
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        this.activity = this;

        btnLogon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HdcUtil.loadViewSate(btnLogon);
                Intent intent = new Intent();
                // No flags are set and this activity is not finished, so it stays under the opened
                // screen and back returns to it.
                intent.setClass(activity, LogonActivity.class);
                startActivity(intent);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HdcUtil.loadViewSate(btnRegister);
                Intent intent = new Intent();
                intent.setClass(activity, RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelStartActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SelStartActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
        // Matches the pushActivity call in onCreate, so the manager stops listing this finished
        // activity.
        ActivityManager.getScreenManager().popActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at time t shows the toast; a second at t+2000 closes the app, while
            // one at t+3500 shows the toast again and restarts the window.
            if (currentTime - lastBackPressTime > 3000) {
                ToastUtils.show(R.string.str_person_exit_app);
                lastBackPressTime = currentTime;
                // Returning true consumes the key, so the first press does not finish this
                // activity.
                return true;
            } else {
                AppExit.close();
                // After AppExit.close the event is reported as not handled.
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
