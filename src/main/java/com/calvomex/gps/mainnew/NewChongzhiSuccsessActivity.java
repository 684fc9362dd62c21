/*
 * Shows the recharge success screen: it sets a fixed title, wires the back button, and shows the
 * bonus row only when the sendMoney extra holds a real amount. It is reached from
 * NewChongzhiActivity after a PAY_SUCCESS broadcast or through start(). It keeps no state beyond
 * the bound views and their Unbinder.
 */
package com.calvomex.gps.mainnew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HideUIUtil;

public class NewChongzhiSuccsessActivity extends AppCompatActivity implements View.OnClickListener {

    public static void start(Context context,String sendmoney){
        Intent intent = new Intent(context,NewChongzhiSuccsessActivity.class);
        intent.putExtra("sendMoney",sendmoney);
        context.startActivity(intent);
    }

    @BindView(R.id.lay_back)
    LinearLayout relative_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_chakan)
    TextView tv_chakan;
    @BindView(R.id.tv_send_money)
    TextView tv_send_money;
    @BindView(R.id.lay_send_money)
    LinearLayout lay_send_money;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这一句必须放在setContentView之前，否则崩溃
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_chongzhisuccsess, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);

        // Binding follows setContentView so the views exist, and precedes the setText and initView
        // calls that use them.
        unbinder = ButterKnife.bind(this);

        tv_tag.setText("充值成功");

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields; the null check covers a destroy that happens
        // before bind ran.
        if (unbinder != null)
            unbinder.unbind();
    }

    private void initView(){
        relative_back.setOnClickListener(this);
        tv_chakan.setOnClickListener(this);
        String sendmoney = getIntent().getStringExtra("sendMoney");
        // The extra is a string, so absent, "0", the text "null" and empty all count as no bonus.
        // For example, "5" shows the row with 5 inside the message, while "0.00" matches none of
        // these and still shows the row.
        if (sendmoney == null
                || "0".equals(sendmoney)
                || "null".equals(sendmoney)
                || "".equals(sendmoney)){
            lay_send_money.setVisibility(View.GONE);
        }else{
            lay_send_money.setVisibility(View.VISIBLE);
            tv_send_money.setText("恭喜您，获得额外" + sendmoney + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_back:
                finish();
                break;
        }
    }
}
