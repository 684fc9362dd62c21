package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.mvp.myoil.MyOilActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 油卡验证: asks the wallet for the app key the fuel pages sign their requests with, keeps it under
 * "oil_" + phone and opens my fuel page with it.
 */
public class E6OilCheckActivity extends AppCompatActivity {
    private TextView tv_check_tip;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e6_oil_check);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        ((TextView) findViewById(R.id.tv_tag)).setText("我的油卡");
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
        dialog = LoadingDialogUtil.createLoadingDialog(this, "加载中...", false);
        dialog.show();
        FinalHttpUtil.getSSLFinalClinet().post(FinalHttpUtil.QryDynamicAppKey, ReqParams.getParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                LoadingDialogUtil.close(dialog);
                try {
                    JSONObject object = new JSONObject(s);
                    if ("1".equals(object.getString("s"))) {
                        String appKey = object.getJSONObject("da").getString("appKey");
                        Hawk.put("oil_" + new UserSharedPreferences().getPhoneNum(), appKey);
                        startActivity(new Intent(E6OilCheckActivity.this, MyOilActivity.class).putExtra("appKey", appKey));
                        finish();
                    } else if ("2".equals(object.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(E6OilCheckActivity.this, object.optString("auth"));
                    } else {
                        tv_check_tip.setText(object.optString("m"));
                    }
                } catch (Exception e) {
                    onFailure(e, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                LoadingDialogUtil.close(dialog);
                tv_check_tip.setText(strMsg);
            }
        });
    }
}
