/*
 * Shows the recharge packages passed in the "beanList" extra as a grid and lets the user pick one
 * and agree to the terms. The user then moves on to NewChongzhiActivity with the chosen amounts.
 * Tapping a cell stores that package's id, paid amount and bonus amount in shared fields and
 * redraws the grid so the cell is highlighted. Tapping the check image flips agreed and swaps its
 * image. chongzhi then checks both fields before it starts the next screen.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.bean.ChongzhiBean;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.linkrouter.WebPageLauncher;
import com.beldalin.gps.application.AppConfig;
import com.calvomex.gps.R;

import java.util.List;

public class ChongZhiAcitivity extends AppCompatActivity {


    /**
     * Taken from the "beanList" extra with an unchecked cast to a list of ChongzhiBean.
     */
    private List<ChongzhiBean> rechargeList;
    private Unbinder unbinder;
    GridView gridView;
    private RechargeAdapter rechargeAdapter;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.rb_check)
    ImageView rb_check;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.btn_chongzhi)
    Button btn_chongzhi;
    /**
     * "0" means no package chosen; chongzhi rejects an empty or "0" amount.
     */
    private String selectedMoney = "0";
    private String selectedGiveMoney = "0";
    /**
     * Set to the tapped bean's id; getView compares it with each bean's id to choose which cell to
     * highlight.
     */
    private String selectedId = "";
    /**
     * Starts true; each tap on rb_check flips it and switches between the checked and unchecked
     * images.
     */
    boolean agreed = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_chong_zhi, null));
        StatusBarUtil.StatusBarHelper.apply(this, findViewById(R.id.the_main_lay), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        if (getIntent() != null) {
            rechargeList = (List<ChongzhiBean>) getIntent().getSerializableExtra("beanList");
        }
        // The grid is not an annotated field, so it is looked up by hand after binding.
        gridView = (GridView) findViewById(R.id.grid_view);
        rechargeAdapter = new RechargeAdapter(this, rechargeList);
        gridView.setAdapter(rechargeAdapter);

        rb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreed = false;
                    rb_check.setBackgroundResource(R.mipmap.bg_xy_uncheck);
                } else {
                    agreed = true;
                    rb_check.setBackgroundResource(R.mipmap.bg_xy_checked);
                }
            }
        });
    }

    /**
     * Fills each cell from one ChongzhiBean and keeps the cell's child views in an ItemHolder
     * stored in the view tag, so recycled cells skip the lookups.
     */
    class RechargeAdapter extends BaseAdapter {
        private Activity activity;
        private List<ChongzhiBean> items;

        public RechargeAdapter(Activity activity, List<ChongzhiBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;

            // A fresh cell gets a new holder put in its tag; a recycled cell reads its holder back
            // from the tag.
            if (convertView == null) {
                holder = new ItemHolder();
                view = activity.getLayoutInflater().inflate(R.layout.activity_newwallet_item, null);
                holder.layout = view.findViewById(R.id.lay_grid_item);
                holder.addMoneyText = view.findViewById(R.id.tv_add_money);
                holder.sendMoneyText = view.findViewById(R.id.tv_send_money);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }

            final ChongzhiBean bean = items.get(position);
            holder.addMoneyText.setText("充" + bean.getPunprc());
            holder.sendMoneyText.setText("送" + bean.getGiveprc());

            Integer.parseInt(bean.getDftp());
            // Besides highlighting, drawing the selected cell rewrites selectedMoney and
            // selectedGiveMoney from that bean.
            if (selectedId.equals(bean.getId())) {
                selectedMoney = bean.getPunprc();
                selectedGiveMoney = bean.getGiveprc();
                holder.layout.setBackgroundResource(R.drawable.fill_content_task_blue);
                holder.addMoneyText.setTextColor(getResources().getColor(R.color.white));
                holder.sendMoneyText.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.layout.setBackgroundResource(R.drawable.bg_recharge_border_blue);
                holder.addMoneyText.setTextColor(getResources().getColor(R.color.black_two));
                holder.sendMoneyText.setTextColor(getResources().getColor(R.color.red_text));
            }
            // The listener is set again on every bind and captures this position's bean, so a
            // recycled cell always selects the package it now shows.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId = bean.getId();
                    selectedMoney = bean.getPunprc();
                    selectedGiveMoney = bean.getGiveprc();
                    // Redraws the grid so the highlight moves to the tapped package.
                    rechargeAdapter.notifyDataSetChanged();
                }
            });
            return view;
        }

        class ItemHolder {
            LinearLayout layout;
            TextView addMoneyText;
            TextView sendMoneyText;
        }
    }


    /**
     * Example: with no package tapped, selectedMoney is still "0", so a toast is shown and nothing
     * starts; after a tap and with agreed true, it passes money, sendMoney and tpid as String
     * extras.
     */
    public void chongzhi(View view) {
        Log.e("DEVTAG", "chongzhi");
        if (TextUtils.isEmpty(selectedMoney) || selectedMoney.equals("0")) {
            ToastUtil.show("请选择充值金额！",1);
            return;
        }
        if(!agreed){
            ToastUtil.show("请同意充值协议！",1);
            return;
        }
        Intent intent = new Intent(this, NewChongzhiActivity.class);
        intent.putExtra("money", selectedMoney);
        intent.putExtra("sendMoney", selectedGiveMoney);
        intent.putExtra("tpid", selectedId);
        startActivity(intent);
    }

    public void toMingxi(View view) {
        startActivity(new Intent(this, RedEvnActivity.class));
    }

    /**
     * Opens the agreement page at the configured base URL plus a fixed path, with a fixed page
     * title.
     */
    public void toxieyi(View view) {
        Log.e("DEVTAG", "toxieyi");
        WebPageLauncher.open(this, AppConfig.getBaseUrl() + "/AppV3Page/AppRechargeAgreement", "充返活动协议");
    }

    public void onback(View view) {
        onBackPressed();
    }

    /**
     * Calls finish after the default back handling, which itself finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
