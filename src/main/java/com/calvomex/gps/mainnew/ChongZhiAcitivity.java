/*
 * Runs a recharge screen that shows the recharge tiers passed in by the launching Intent in a
 * three-column grid. Tapping a tier copies its id, recharge amount and bonus into the shared
 * fields tpid, addMoney and sendMoeny. The chongzhi handler reads those fields and forwards them
 * to NewChongzhiActivity, but only after checking that a tier is chosen and the agreement toggle
 * rb_check is on. ButterKnife binds the view fields in onCreate, and they are released in
 * onDestroy. setGridViewMatchParent and MyAdapter are a GridView-based way to size and draw the
 * same tiers.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.ChongZhiAdapter;
import com.calvomex.gps.bean.WalletBean;
import com.calvomex.gps.person.wallet.RedEvnActivity;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.util.List;

/**
 *充值界面
 */
public class ChongZhiAcitivity extends AppCompatActivity {

    /**
     * Holds the binding returned by ButterKnife.bind. The null check in onDestroy covers a destroy
     * that happens before onCreate reaches the bind call.
     */
    private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
    }


    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_operate_2)
    TextView tv_operate_2;
    @BindView(R.id.rb_check)
    ImageView rb_check;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    @BindView(R.id.btn_chongzhi)
    Button btn_chongzhi;

    private ChongZhiAdapter chongZhiAdapter;
    @BindView(R.id.rv_items)
    RecyclerView rv_items;

    /**
     * The selection state starts as "0", "0" and "", meaning no tier is chosen. chongzhi refuses
     * to proceed while addMoney is empty or "0".
     */
    private String addMoney="0";
    private String sendMoeny="0";
    private String tpid = "";
    private MyAdapter adapter;
    private List<WalletBean.DaBean.TparrBean> beanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_chong_zhi, null);
        setContentView(contentView);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must run after setContentView so the bound views exist in the hierarchy. Every @BindView
        // field is null until this call.
        unbinder = ButterKnife.bind(this);
        if(getIntent()!=null){
            // Unchecked cast: the "beanList" extra must be a Serializable List of TparrBean. If
            // the extra is absent, beanList is left null.
            beanList = (List<WalletBean.DaBean.TparrBean>) getIntent().getSerializableExtra("beanList");
        }

        tv_tag.setText(getResources().getString(R.string.chong_zhi));

        tv_operate_2.setText(getResources().getString(R.string.xfmx));
        tv_operate_2.setVisibility(View.VISIBLE);

        chongZhiAdapter = new ChongZhiAdapter(R.layout.activity_newwallet_item, beanList,this);
        rv_items.setAdapter(chongZhiAdapter);

        chongZhiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // For example, tapping position 1 copies that tier's id, recharge amount and bonus
                // into the shared selection. setData hands the id to the adapter so it can mark
                // the chosen cell, and notifyDataSetChanged redraws every cell.
                tpid = beanList.get(position).getId();
                chongZhiAdapter.setData(tpid);
                addMoney = beanList.get(position).getPunprc();
                sendMoeny = beanList.get(position).getGiveprc();
                adapter.notifyDataSetChanged();
            }
        });
        rb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked starts true, so the agreement counts as accepted until the user taps.
                // Each tap flips the flag and swaps the checkbox image to match.
                if(isChecked){
                    isChecked = false;
                    rb_check.setBackgroundResource(R.mipmap.bg_xy_uncheck);
                }else{
                    isChecked = true;
                    rb_check.setBackgroundResource(R.mipmap.bg_xy_checked);
                }
            }
        });

        // Three columns laid out top to bottom. The grid is attached here, after the adapter, and
        // takes effect on the next layout pass.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_items.setLayoutManager(gridLayoutManager);
        lay_back.setOnClickListener(this::onback);
        tv_operate_2.setOnClickListener(this::toMingxi);
    }
    /**
     * Agreement flag shared by the rb_check listener and chongzhi.
     */
    boolean isChecked = true;
    /**
     * 充值
     * @param v
     */
    public void chongzhi(View v){
        Log.e("TANGJIAN","chongzhi");
        // The amount check comes before the agreement check. With addMoney "0", the user sees the
        // select-amount toast even if the agreement is unchecked.
        if(TextUtils.isEmpty(addMoney) || addMoney.equals("0")){
            ToastUtils.show("请选择充值金额！",Toast.LENGTH_LONG);
        }else{
            if(!isChecked){
                //未勾选协议不能进行充值
                ToastUtils.show("请同意充值协议！",Toast.LENGTH_LONG);
                return;
            }
            // The strings are passed on unchanged under the keys "money", "sendMoney" and "tpid".
            Intent in = new Intent(this,NewChongzhiActivity.class);
            in.putExtra("money",addMoney);
            in.putExtra("sendMoney",sendMoeny);
            in.putExtra("tpid",tpid);
            startActivity(in);
        }

    }

    /**
     * 查看消费明细
     * @param v
     */
    public void  toMingxi(View v){
        Intent in = new Intent(this,RedEvnActivity.class);
        startActivity(in);
    }


    public void toxieyi(View v){
        Log.e("TANGJIAN","toxieyi");
        // Opens the recharge agreement page in the app's H5 view with a fixed title.
        String url = FinalHttpUtil.appRechargeAgreement;
        IntentToH5Util.commonToH5(this,url, "充返活动协议");
    }


    public void onback(View v){
        onBackPressed();
    }
    @Override
    public void onBackPressed() {
        // The default back handling already finishes this Activity; the explicit finish repeats
        // it.
        super.onBackPressed();
        finish();
    }


    /**
     * GridView 在ScrollView中不能正常显示,
     * 解决方法是让GridView 指定为一个固定的高度值:
     * 把 BaseAdapter 中各行View的高度求出来, 手动设定GridView的高度。
     * @param gridView
     */
    public void setGridViewMatchParent(final GridView gridView) {
        // A GridView without an adapter is left untouched.
        ListAdapter mListAdapter = gridView.getAdapter();
        if (mListAdapter == null) {
            return;
        }

        int totalHeight = 0;
        //每行两列
        int columns = 2;
        // Measures only the first item of each row and assumes all cells in a row have the same
        // height. For example, 5 items give indices 0, 2 and 4, so three heights are summed.
        for (int i = 0; i < mListAdapter.getCount(); i += columns) {
            View listItem = mListAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED in both dimensions, so each item reports its
            // natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;

        // Assumes the parent supplies MarginLayoutParams; otherwise this cast throws
        // ClassCastException. The margins are 10 pixels on each side.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
        mlp.setMargins(10, 10, 10, 10);
        gridView.setLayoutParams(params);
    }


    /**
     * A BaseAdapter over the same tier list. It highlights the tier whose id equals tpid and
     * updates the shared selection when a cell is clicked.
     */
    class MyAdapter extends BaseAdapter {
        private List<WalletBean.DaBean.TparrBean> list;
        private Activity activity;

        public MyAdapter(Activity activity, List<WalletBean.DaBean.TparrBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // ViewHolder pattern: a cell is inflated once, its child views are cached in the tag,
            // and recycled cells reuse them.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = activity.getLayoutInflater().inflate(R.layout.activity_newwallet_item, null);
                holder.lay_grid_item = (LinearLayout) convertView.findViewById(R.id.lay_grid_item);
                holder.tv_add_money = (TextView) convertView.findViewById(R.id.tv_add_money);
                holder.tv_send_money = (TextView) convertView.findViewById(R.id.tv_send_money);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            WalletBean.DaBean.TparrBean bean = list.get(position);

            holder.tv_add_money.setText("充"+bean.getPunprc());
            holder.tv_send_money.setText("送"+bean.getGiveprc());
            Integer.parseInt(bean.getDftp());

            // Drawing the selected cell also rewrites addMoney and sendMoeny, so the amounts stay
            // in step with whichever cell is shown as selected.
            if(tpid.equals(bean.getId())){
                addMoney = bean.getPunprc();
                sendMoeny = bean.getGiveprc();
                holder.lay_grid_item.setBackgroundResource(R.drawable.fill_content_task_blue);
                holder.tv_add_money.setTextColor(getResources().getColor(R.color.white));
                holder.tv_send_money.setTextColor(getResources().getColor(R.color.white));
            }else{
                holder.lay_grid_item.setBackgroundResource(R.drawable.bg_recharge_border_blue);
                holder.tv_add_money.setTextColor(getResources().getColor(R.color.black_two));
                holder.tv_send_money.setTextColor(getResources().getColor(R.color.red_text));
            }

           // The listener is rebuilt on every bind so that it captures the bean currently shown in
           // this recycled cell.
           holder.lay_grid_item.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   tpid = bean.getId();
                   addMoney = bean.getPunprc();
                   sendMoeny = bean.getGiveprc();
                   adapter.notifyDataSetChanged();
               }
           });
            return convertView;
        }

        class ViewHolder {
            LinearLayout lay_grid_item;
            TextView tv_add_money, tv_send_money;
        }
    }
}
