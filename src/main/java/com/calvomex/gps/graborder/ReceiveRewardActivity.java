/*
 * Shows the reward details carried in a ReceieSubsidiesBean extra. When the start button is
 * tapped, it logs an analytics event, hands RId and SourceActive on to ShippingQuoteActivity and
 * closes itself. All values come from the launching intent, and nothing is fetched here.
 */
package com.calvomex.gps.graborder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.ReceieSubsidiesBean;
import com.calvomex.gps.util.HideUIUtil;

//----------申请以及领取奖励接单---------
public class ReceiveRewardActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar ll_back;
    private TextView tv_regName;
    private Button btn_start;

    private String rId;
    /**
     * Starts as "0" but is replaced from the extras whenever extras exist. If that key is absent,
     * Bundle.getString returns null, and null is then forwarded as it is.
     */
    private String SourceActive = "0";

    private TextView obtained_tv;//已获得报价补助

    private TextView reward_number_tv;


    /**
     * Deserialized from the "bean" extra. When it is absent, the reward views keep whatever text
     * the layout defines.
     */
    ReceieSubsidiesBean bean;

    private TextView number_tv;//获得奖励
    private TextView remainder_tv;//剩余奖励

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_receive_reward, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        if (getIntent() != null && getIntent().getExtras() != null) {
            rId = getIntent().getExtras().getString("RId");
            SourceActive = getIntent().getExtras().getString("SourceActive");
            bean = (ReceieSubsidiesBean) getIntent().getSerializableExtra("bean");
        }
        initViews();
    }

    private void initViews() {
        ll_back = (Toolbar) findViewById(R.id.toolbar);
        tv_regName = (TextView) findViewById(R.id.toolbar_title);
        btn_start = (Button) findViewById(R.id.start_btn);
        obtained_tv = (TextView) findViewById(R.id.obtained_tv);
        reward_number_tv = (TextView) findViewById(R.id.reward_number_tv);
        number_tv = (TextView) findViewById(R.id.number_tv);
        remainder_tv = (TextView) findViewById(R.id.remainder_tv);


        ll_back.setOnClickListener(this);
        btn_start.setOnClickListener(this);

        tv_regName.setText("领取奖励");

        if (null != bean) {
            // All four texts come from bean.getDa(), so whenever a bean is passed its da part must
            // be non-null.
            reward_number_tv.setText(bean.getDa().getReceiveNum());
            remainder_tv.setText("当月剩余奖励" + bean.getDa().getRemainingNum() + "次");
            obtained_tv.setText(bean.getDa().getPrice());
            number_tv.setText("恭喜您获得" + bean.getDa().getSubsidiesPrice() + "元奖励");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar itself acts as the back control, so any tap on it closes the screen.
            case R.id.toolbar:
                finish();
                break;
            case R.id.start_btn:
                MobclickAgent.onEvent(this, "clickShippingQuoteEventId");//友盟自定义统计事件  开始报价
                Intent intent = new Intent(this, ShippingQuoteActivity.class);
                intent.putExtra("RId", rId);
                intent.putExtra("SourceActive", SourceActive);
                // finish follows startActivity so that this screen leaves the back stack, and
                // pressing back from the quote screen skips it.
                startActivity(intent);
                finish();
                break;

        }
    }
}
