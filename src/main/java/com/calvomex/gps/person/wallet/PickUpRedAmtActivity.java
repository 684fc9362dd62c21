/*
 * Takes a withdrawal amount against the displayed balance and enables the next button only when
 * the input parses to at least the stored minimum. It then routes either to card binding or to
 * card selection. onCreate reads the minimum from default preferences before initData installs the
 * text watcher that enforces it. On click, pickAmtNext re-checks the amount against the balance,
 * which it recovers from the label. It looks up the saved cards for this phone number and passes
 * type and amount to whichever screen comes next.
 */
package com.calvomex.gps.person.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvomex.gps.R;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BsBanksBean;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.List;

public class PickUpRedAmtActivity extends AppCompatActivity {
    @BindView(R.id.tv_red_balance)
    TextView redBanlanceTv;

    @BindView(R.id.et_pick_amt)
    EditText pickAmtEt;

    @BindView(R.id.tv_minLimitAmt)
    TextView minLimitAmtTv;

    @BindView(R.id.btn_next)
    Button nextBtn;

    private String type;

    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;

    /**
     * Minimum withdrawal read in onCreate. The label shows it truncated to whole units, so 10.5 is
     * displayed as 10.
     */
    private float minLimitAmt=0.00F;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_red_amt);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil. setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(PickUpRedAmtActivity.this);
        type=getIntent().getStringExtra("type");
        findViewById(R.id.lay_back).setOnClickListener((View v)->finish());
        ((TextView)findViewById(R.id.tv_tag)).setText("余额提现");
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // Must be set before initData, because both the watcher and the minimum label read it.
        minLimitAmt=uspf.getMinAmt();
        initData();
    }
    /*
     * 初始化数据
     * */
    public void initData(){
        String amt=getIntent().getStringExtra("amt");
        // The balance is stored only in this label, with a "￥" prefix that pickAmtNext strips
        // before comparing.
        redBanlanceTv.setText("￥"+amt);
        pickAmtEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With a minimum of 10, input "9.99" disables the button and "10" enables it.
                String amtss=pickAmtEt.getText().toString();
                // Text that is not a number, such as "." alone, keeps the button disabled.
                try {
                    if(StringUtils.isBlank(amtss)||amtss.length()<0||Double.valueOf(amtss)<minLimitAmt){
                        nextBtn.setEnabled(false);
                    }else{
                        nextBtn.setEnabled(true);
                    }
                } catch (NumberFormatException e) {
                    nextBtn.setEnabled(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
        minLimitAmtTv.setText("少于"+(int)minLimitAmt+"元");
    }
    /*
    * 余额提现，只能提现余额
    * */
    private void pickAmtNext(){
        // Balance recovered from the label, for example "￥25.50" becomes "25.50".
        String amt=redBanlanceTv.getText().toString().replace("￥","");
        String pckAmt=pickAmtEt.getText().toString();
        // Empty input or anything below 0.01, such as "0.001", is rejected with a toast.
        if("".equals(pckAmt)||Double.valueOf(pckAmt)<0.01){
            ToastUtils.show("请输入合理的金额");
            return;
        }else{
            // For example, a balance of 25.50 with an input of 30 is rejected.
            if(Double.valueOf(pckAmt)>Double.valueOf(amt)) {
                ToastUtils.show("您输入的金额不能大于红包余额");
                return;
            }else{
                try{
                    // With no saved cards the user goes to BindsBanksActivity, otherwise to
                    // PckRedSelBanksActivity. Both receive type and the entered amount, and this
                    // screen finishes.
                    String bsBanks        = uspf_telphone.getBsBanks();
                    List<BsBanksBean> bksArr = GsonUtil.parseJsonArrayWithGson(bsBanks, BsBanksBean.class);
                    int len=bksArr!=null?bksArr.size():0;
                    if(len==0){
                        Intent intent = new Intent();
                        intent.putExtra("type",type);
                        intent.putExtra("pckAmt",pckAmt);
                        intent.setClass(PickUpRedAmtActivity.this, BindsBanksActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("type",type);
                        intent.putExtra("pckAmt",pckAmt);
                        intent.setClass(PickUpRedAmtActivity.this, PckRedSelBanksActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onClick() {
        pickAmtNext();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Matches the push in onCreate.
        ActivityManager.getScreenManager().popActivity(PickUpRedAmtActivity.this);
    }
}
