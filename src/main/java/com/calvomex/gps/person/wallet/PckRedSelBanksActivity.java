/*
 * Shows the bank cards saved for the current phone number as a tappable list, lets the user pick
 * one, and forwards that card with the withdrawal type and amount to the next step. onCreate reads
 * the card JSON from per-phone preferences and the type and amount from the intent. initBanksData
 * then parses the JSON into bksLst and adds one row per card to hasBksLay, so row i always matches
 * list index i. Each row's image tag holds its selection state ("1" selected, "0" not). The row
 * click listeners rewrite these tags, and doNextOrSmt reads them back to find the chosen card.
 * Views bound in onCreate are released in onDestroy.
 */
package com.calvomex.gps.person.wallet;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PckRedSelBanksActivity  extends AppCompatActivity {
    @BindView(R.id.tv_type)
    TextView typeTv;

    @BindView(R.id.tv_pckAmt)
    TextView pckAmtTv;

    @BindView(R.id.lay_hasBks)
    LinearLayout hasBksLay;

    @BindView(R.id.tv_tishi)
    TextView tv_tishi;

    @BindView(R.id.btn_next_submit)
    Button nextOrSmtBtn;

    private String type;
    private String pckAmt;

    /**
     * Raw JSON array of saved cards as read from the per-phone preferences, parsed later in
     * initBanksData.
     */
    private String hasBks;

    /**
     * Parsed cards in row order; doNextOrSmt indexes it by the selected row's position, so it must
     * stay in step with the children of hasBksLay.
     */
    private List<BsBanksBean> bksLst=null;

    private UserSharedPreferences uspf;
    /**
     * Preference store scoped by the stored phone number; it holds this account's card list and
     * the password-set flag.
     */
    private UserSharedPreferences uspf_telphone;

    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_banks);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil. setStatusTextColor(getWindow(), true);
        // Binding must happen before typeTv, pckAmtTv, hasBksLay or tv_tishi are used below, or
        // those fields are still null.
        unbinder = ButterKnife.bind(this);
        // Pushed onto the screen stack here and popped in onDestroy.
        ActivityManager.getScreenManager().pushActivity(PckRedSelBanksActivity.this);

        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());

        hasBks        = uspf_telphone.getBsBanks();

        // Both values are shown as-is and later re-read from the TextViews when forwarding to the
        // password screens.
        type=getIntent().getStringExtra("type");
        pckAmt=getIntent().getStringExtra("pckAmt");

        findViewById(R.id.lay_back).setOnClickListener((View v)->finish());
        ((TextView)findViewById(R.id.tv_tag)).setText("余额提现");
        typeTv.setText(type);
        pckAmtTv.setText(pckAmt);
        initBanksData();
    }
    /*
     * 初始化已有银行卡
     * */
    public void initBanksData(){
        bksLst= GsonUtil.parseJsonArrayWithGson(hasBks, BsBanksBean.class);
        // If parsing yields null, len is 0: no rows are added and the hint stays as laid out.
        int len=bksLst!=null?bksLst.size():0;
        for (int i = 0; i < len; i++) {
            View itemView=getLayoutInflater().inflate(R.layout.select_banks_item, null);

            TextView bkName=(TextView) itemView.findViewById(R.id.tv_banksName);
            bkName.setText(bksLst.get(i).getBankName());
            TextView bksInf=(TextView) itemView.findViewById(R.id.tv_banks_inf);
            // Each row carries its whole card serialized to JSON in a TextView.
            bksInf.setText(GsonUtil.parseToJson(bksLst.get(i)).toString());

            TextView subsBksNoTv=(TextView) itemView.findViewById(R.id.tv_subsBksNo);
            String bkNo=bksLst.get(i).getBankAcctId();
            if(!StringUtils.isBlank(bkNo)){
                // Only the last four characters of the account id are shown, for example
                // "6222021234" shows "1234", while an id of four or fewer characters such as "123"
                // is shown whole.
                subsBksNoTv.setText(bkNo.length()>4?bkNo.substring(bkNo.length()-4):bkNo);
            }

            ImageView selImg=(ImageView)itemView.findViewById(R.id.img_isSelBks);
            TextView leftTv=(TextView)itemView.findViewById(R.id.tv_subBksLeft);
            TextView rightTv=(TextView)itemView.findViewById(R.id.tv_subBksRight);
            bkName.setTextColor(getResources().getColor(R.color.black_text));
            leftTv.setTextColor(getResources().getColor(R.color.black_text));
            subsBksNoTv.setTextColor(getResources().getColor(R.color.black_text));
            rightTv.setTextColor(getResources().getColor(R.color.black_text));

            // The first card starts selected, so pressing next without tapping any row uses card
            // 0.
            if(i==0) {
                selImg.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon_sus));
                selImg.setTag("1");
            }else {
                selImg.setImageBitmap(BitmapFactory.decodeResource(this.getResources(),R.mipmap.icon_susun));
                selImg.setTag("0");
            }

            // The row's position is stored as its tag. Rows are added in list order, so the tag
            // equals the child index the listener compares against.
            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every row: the tapped row toggles between selected and unselected, and
                    // all others are cleared. After any tap at most one row is selected, and
                    // tapping the selected row again leaves none selected.
                    int icnt=hasBksLay.getChildCount();
                    for (int i = 0; i < icnt; i++) {
                        ImageView selImg=(ImageView)hasBksLay.getChildAt(i).findViewById(R.id.img_isSelBks);
                        TextView view=(TextView)hasBksLay.getChildAt(i).findViewById(R.id.tv_banksName);
                        TextView view1=(TextView)hasBksLay.getChildAt(i).findViewById(R.id.tv_subsBksNo);
                        TextView view2=(TextView)hasBksLay.getChildAt(i).findViewById(R.id.tv_subBksLeft);
                        TextView view3=(TextView)hasBksLay.getChildAt(i).findViewById(R.id.tv_subBksRight);
                        if((int)(itemView.getTag())==i) {
                            if("1".equals(selImg.getTag().toString())) {
                                selImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_susun));
                                selImg.setTag("0");
                            }else {
                                selImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_sus));
                                selImg.setTag("1");
                            }
                        } else {
                            selImg.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_susun));
                            selImg.setTag("0");
                        }
                    }
                }
            });
            hasBksLay.addView(itemView);
            // The hint is rebuilt on every loop pass with the same result, so it becomes visible
            // only when at least one card exists. Characters 6 through 10 (end index 11 is
            // exclusive) are drawn in money_red.
            String str=getString(R.string.tixian_tishi);
            SpannableStringBuilder spannable = new SpannableStringBuilder(str);
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.money_red)),6,11,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tishi.setText(spannable);
            tv_tishi.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Wired through the generated binding class, which wraps the button in a debouncing click
     * listener.
     */
    @OnClick(R.id.btn_next_submit)
    public void onClick() {
        doNextOrSmt();
    }

    private void doNextOrSmt(){
        int icnt=hasBksLay.getChildCount();
        // No rows means no saved cards were parsed.
        if(icnt==0){
            ToastUtils.show("请选择要提现到的银行卡");
            return;
        }else{
            int selPosition = -1;
            // Stops at the first row tagged "1"; the click listener keeps at most one such row.
            for (int i = 0; i < icnt; i++) {
                ImageView selImg=(ImageView)hasBksLay.getChildAt(i).findViewById(R.id.img_isSelBks);
                if("1".equals(selImg.getTag().toString())) {
                    selPosition=i;
                    break;
                }
            }
            if(selPosition==-1) {
                ToastUtils.show("请选择要提现到的银行卡");
                return;
            }else{
                if(bksLst!=null) {
                    // selPosition is a child index, which equals the list index because rows were
                    // added in list order.
                    BsBanksBean selBank=bksLst.get(selPosition);
                    String  selBks = GsonUtil.parseToJson(selBank);
                    // The chosen card JSON, type and amount go to the password check when a
                    // password is already set, or to password setup otherwise. Both branches
                    // finish this screen, so going back skips it.
                    if(uspf_telphone.isHdbPwdSet()){
                        Intent intent = new Intent();
                        intent.putExtra("selBank",selBks);
                        intent.putExtra("type",typeTv.getText().toString());
                        intent.putExtra("pckAmt",pckAmtTv.getText().toString());
                        intent.setClass(PckRedSelBanksActivity.this, CheckHdbPwdActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("selBank",selBks);
                        intent.putExtra("type",typeTv.getText().toString());
                        intent.putExtra("pckAmt",pckAmtTv.getText().toString());
                        intent.setClass(PckRedSelBanksActivity.this, HdbPwdSetActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    ToastUtils.show("请选择要提现到的银行卡");
                    return;
                }
            }
        }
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
        // Matches the push in onCreate so the screen stack does not keep a destroyed activity.
        ActivityManager.getScreenManager().popActivity(PckRedSelBanksActivity.this);
    }
}
