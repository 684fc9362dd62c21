/*
 * Shows a paged list of vouchers fetched from the server, drawn as gift or cash vouchers according
 * to the type extra, and for cash vouchers can hand the chosen one back to the caller as an
 * activity result. onCreate binds the views and calls setupViews, which reads the extras and
 * starts loadData in first-load mode. The XListView's refresh and load-more callbacks re-enter
 * loadData in modes 1 and 2. The response callback parses the JSON into djqList, which the inner
 * adapter reads directly, so the list, the adapter field, page, totalCount and the footer flag are
 * state shared by all three modes. showEmptyView puts in a placeholder adapter and nulls the
 * field, so the next successful load builds a fresh adapter.
 */
package com.beldalin.gps.mainnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.bean.CheckDjqBeanNew;
import com.beldalin.gps.etms.view.XListView;
import com.beldalin.gps.person.wallet.ApplyGiftActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements XListView.XListViewListener so that the list's pull-to-refresh and load-more gestures
 * call onRefresh and onLoadMore.
 */
public class NewCheckDaijinquanActivity extends  AppCompatActivity  implements XListView.XListViewListener {
    private final String TAG = "NewCheckDaijinquanActivity";

    private  Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tv_tag;

    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    @BindView(R.id.lay_refresh)
    LinearLayout lay_refresh;

    @BindView(R.id.new_checkdjq_list)
    XListView new_checkdjq_list;

    /**
     * Built once, when the field is initialised, from AppConfig's service base URL.
     */
    private final String requestUrl = AppConfig.getServiceUrl() + "/GetRedpacketGoodsListByPage";

    /**
     * Defaults to "0" and may be replaced by the "money" extra. A click on an unused cash voucher
     * overwrites it with that voucher's pic before it is returned.
     */
    private String money = "0";
    /**
     * 3 selects the gift layout and title, and 4 (the default) the cash layout. Any other value
     * leaves the title untouched, and the adapter draws its rows with the cash layout because that
     * branch is its else. The value is also sent to the server as "tp".
     */
    private int type = 4;
    private Context context;

    private CheckDjqAdapter adapter;
    /**
     * Inflated once in setupViews. footerAdded records whether it is currently attached, so that
     * addFooter and removeFooter each act only once per change of state.
     */
    private View footerView;
    private Boolean footerAdded = false;

    private int firstPage = 1;
    private int pageSize = 20;
    /**
     * Holds the last page number requested. Modes 0 and 1 reset it to firstPage, and mode 2
     * advances it.
     */
    private int page;
    /**
     * Static, so every instance of this activity shares it. It is overwritten from "tct" on each
     * successful status-1 reply.
     */
    private static int totalCount;
    /**
     * The same list instance is handed to CheckDjqAdapter. Clearing it and appending to it here
     * therefore changes what the adapter shows, and notifyDataSetChanged is enough to redraw.
     */
    private List<CheckDjqBeanNew> djqList = new ArrayList<CheckDjqBeanNew>();
    /**
     * "newmywallet" makes the request ask for sta -1 and turns off returning a picked voucher. Any
     * other value, including the default "", asks for sta 0.
     */
    private String from = "";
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
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.activity_checkdjq, null);
        setContentView(contentView);
        // 修改状态栏颜色
        StatusBarUtil.StatusBarHelper.initStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must run after setContentView, so that the views exist, and before setupViews, which
        // uses the bound fields.
        unbinder= ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);
        context = NewCheckDaijinquanActivity.this;
        setupViews();


    }

    private void setupViews() {
        // Each extra is read only when present, so the field defaults above stand for any that are
        // missing.
        if(getIntent() != null){
            if(getIntent().hasExtra("money")){
                money = getIntent().getStringExtra("money");
            }
            if(getIntent().hasExtra("type")){
                // The fallback of 4 matches the field's default, so a non-int "type" extra still
                // gives the cash layout.
                type = getIntent().getIntExtra("type",4);
            }
            if(getIntent().hasExtra("from")){
                from = getIntent().getStringExtra("from");
            }
        }

        lay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        new_checkdjq_list.setXListViewListener(this);
        // Inflated with no parent. It is attached to the list later, by addFooter, only when more
        // rows remain.
        footerView = getLayoutInflater().inflate(R.layout.xlistview_footer,null);
        if(3 == type){
            tv_tag.setText("礼品券");
        } else if(4 == type){
            tv_tag.setText("代金券");
        }
        // First load: page 1, with the full-screen loading layer shown.
        loadData(0);

    }

    /**
     * Also reached through the back layout's click listener set in setupViews.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    // mode: 0 first load, 1 refresh, 2 load next page
    private void loadData(final int mode){
        // Load-more advances the page before sending, and a failed load-more steps it back. For
        // example, after the first load page is 1; onLoadMore sends pg=2, and if that request
        // fails onFailure returns page to 1.
        if (mode == 2) {
            page++;
        } else {
            page = firstPage;
        }

        try {
            // The wallet screen sends sta=-1 and every other caller sends sta=0.
            String sta = "-1";
            if(!"newmywallet".equals(from)){
                sta = "0";
            }
            // CommonParams supplies the base parameters. Page size, page number, voucher type and
            // status are added to them.
            AjaxParams params = CommonParams.newParams();
            params.put("ps",""+pageSize);
            params.put("pg", "" + page);
            params.put("tp",""+type);
            params.put("sta",sta);

            // Only the first load shows lay_refresh. Refresh and load-more rely on the XListView's
            // own indicators, which stopRefresh ends.
            if(mode == 0){
                lay_refresh.setVisibility(View.VISIBLE);
            }



            FinalHttp http = new FinalHttp();
            http.post(requestUrl, params, new AjaxCallBack() {
                @Override
                public void onSuccess(Object o) {
                    // The reply body is taken to be a String and parsed as JSON below.
                    handleResponse((String)o);
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    // On failure, the refresh indicator is stopped, the loading layer is hidden and
                    // a failed load-more gives its page back.
                    new_checkdjq_list.stopRefresh();
                    if (mode == 0) {
                        lay_refresh.setVisibility(View.GONE);
                    } else if (mode == 2) {
                        page--;
                    }
                    Toast.makeText(NewCheckDaijinquanActivity.this, NewCheckDaijinquanActivity.this.getResources().getString(R.string.network_anomalies), Toast.LENGTH_LONG).show();
                }

                public void handleResponse(String data) {
                    // Ends the pull-to-refresh indicator on every reply, whatever its content.
                    new_checkdjq_list.stopRefresh();

                    if (mode == 0) {
                        lay_refresh.setVisibility(View.GONE);
                    }
                    LogUtil.log("data:", data);

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Only a status "s" equal to "1" with a "da" object changes the list. Any
                        // other reply just ends the indicators.
                        if(jsonObject.has("s") && "1".equals(jsonObject.getString("s"))){
                            if(jsonObject.has("da")){
                                JSONObject datajsonObject = jsonObject.getJSONObject("da");
                                if(datajsonObject.has("tct")){
                                    // totalCount decides below whether the footer stays and
                                    // whether onLoadMore may fetch again. A missing "tct" is taken
                                    // as 0, which the next check treats as empty.
                                    totalCount = datajsonObject.getInt("tct");
                                }else {
                                    totalCount = 0;
                                }
                                JSONArray jarr = null;
                                // A "gdarr" that is missing or an empty string leaves jarr null,
                                // so the check below also treats the reply as empty.
                                if(datajsonObject.has("gdarr") && !"".equals(datajsonObject.getString("gdarr"))){
                                    jarr = datajsonObject.getJSONArray("gdarr");
                                }else {
                                    showEmptyView();
                                    Toast.makeText(context, "无数据!", Toast.LENGTH_LONG).show();
                                }

                                // Any of these empty conditions swaps in the placeholder adapter,
                                // even during load-more. An empty page 3, for example, replaces
                                // the rows already shown and nulls adapter, so later onLoadMore
                                // calls do nothing until a refresh.
                                if(totalCount ==0||null == jarr || 0==jarr.length()){
                                    showEmptyView();
                                    Toast.makeText(context, "无数据!", Toast.LENGTH_LONG).show();
                                }else {
                                    // First load and refresh start from an empty list. Load-more
                                    // keeps the earlier pages and appends to them.
                                    if (mode == 1 || mode == 0) {
                                        djqList.clear();
                                    }

                                    // Each row copies only the keys it has. A key that is absent
                                    // leaves that bean field at whatever CheckDjqBeanNew's default
                                    // is.
                                    for(int i=0;i<jarr.length();i++){
                                        JSONObject jsonObject1= jarr.getJSONObject(i);
                                        CheckDjqBeanNew bean = new CheckDjqBeanNew();
                                        if(jsonObject1.has("gid")){
                                            bean.setGid(jsonObject1.getString("gid"));
                                        }
                                        if(jsonObject1.has("tpnm")){
                                            bean.setTpnm(jsonObject1.getString("tpnm"));
                                        }
                                        if(jsonObject1.has("pic")){
                                            bean.setPic(jsonObject1.getString("pic"));
                                        }
                                        if(jsonObject1.has("rmk")){
                                            bean.setRmk(jsonObject1.getString("rmk"));
                                        }
                                        if(jsonObject1.has("tmstr")){
                                            bean.setTmstr(jsonObject1.getString("tmstr"));
                                        }
                                        if(jsonObject1.has("sta")){
                                            bean.setSta(jsonObject1.getString("sta"));
                                        }

                                        djqList.add(bean);
                                    }

                                    // A new adapter is needed on first load and after
                                    // showEmptyView nulled the field. Otherwise the existing
                                    // adapter already holds djqList and only needs a redraw.
                                    if(mode == 0 || adapter == null){
                                        adapter = new CheckDjqAdapter(NewCheckDaijinquanActivity.this,djqList);
                                        new_checkdjq_list.setAdapter(adapter);
                                    } else if (mode == 1 || mode == 2) {
                                        adapter.notifyDataSetChanged();
                                    }

                                    // Decides the footer by comparing the rows held with the
                                    // server's total. With tct=45 and pageSize 20: after page 1
                                    // the count is 20, below 45, so the footer is added. After
                                    // page 3 the count is 45, equal, so the footer is removed and
                                    // the all-loaded toast shown. A count above the total matches
                                    // neither branch.
                                    int count = adapter.getCount();
                                    if (count == totalCount) {
                                        removeFooter();
                                        ToastUtil.show("数据全部加载完成",1);
                                    } else if (count < totalCount) {
                                        addFooter();
                                    }

                                }

                            }
                        }


                    } catch (JSONException e){
                        e.printStackTrace();
                    }


                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh reloads from page 1 and replaces the list contents on success.
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // Fetches only while an adapter exists and holds fewer rows than totalCount. With the
        // placeholder shown, adapter is null and load-more is ignored.
        if (adapter != null && adapter.getCount() < totalCount) {
            loadData(2);
        }
    }

    /**
     * Swaps the list to a one-row placeholder adapter. The voucher adapter field is cleared so the
     * next rows set a new adapter.
     */
    public void showEmptyView(){
        List<String> emptys = new ArrayList<String>();
        emptys.add("暂无数据！");

        EmptyStateAdapter emptyAdapter = new EmptyStateAdapter(NewCheckDaijinquanActivity.this, emptys);

        new_checkdjq_list.setAdapter(emptyAdapter);
        adapter = null;
    }

    /**
     * Guarded by footerAdded, so repeated calls attach the footer once.
     */
    public void addFooter(){
        if(!footerAdded){
            new_checkdjq_list.addFooterView(footerView);
            footerAdded = true;
        }
    }

    /**
     * Guarded by footerAdded, so the footer is removed only when it is attached.
     */
    public void removeFooter() {
        if (footerAdded) {
            new_checkdjq_list.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    /**
     * Adapter over djqList, read by reference. Rows also read the outer activity's type, from,
     * money and context, so it exists only as an inner class.
     */
    class CheckDjqAdapter extends BaseAdapter {
        private Activity activity;
        private List<CheckDjqBeanNew> list;

        public CheckDjqAdapter(Activity activity, List<CheckDjqBeanNew> list)
        {
            super();
            this.activity=activity;
            this.list=list;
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
            // The row position doubles as its id. No stable ids come from the beans.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            final CheckDjqBeanNew bean=list.get(position);

            ViewHolder viewholder;
            // Inflates and looks up the child views once per new row view. Recycled views reuse
            // the ViewHolder kept in their tag.
            if(convertView==null)
            {
                convertView=activity.getLayoutInflater().inflate(R.layout.activity_checkdjq_listitem, null);
                viewholder=new ViewHolder();
                viewholder.lipinContent = (LinearLayout) convertView.findViewById(R.id.lay_lipin_content);
                viewholder.lipinLeft = (ImageView) convertView.findViewById(R.id.lay_linpin_left);
                viewholder.lipinCenter = (LinearLayout) convertView.findViewById(R.id.lay_lipin_center);
                viewholder.lipinName = (TextView) convertView.findViewById(R.id.tv_lipin_name);
                viewholder.lipinTime = (TextView) convertView.findViewById(R.id.tv_lipin_time);
                viewholder.lipinRight = (ImageView) convertView.findViewById(R.id.lay_lipin_right);
                viewholder.djqContent = (LinearLayout) convertView.findViewById(R.id.lay_djq_content);
                viewholder.djqLeft = (LinearLayout) convertView.findViewById(R.id.lay_djq_left);
                viewholder.djqMoney = (TextView) convertView.findViewById(R.id.tv_djq_money);
                viewholder.djqCenter = (LinearLayout) convertView.findViewById(R.id.lay_djq_center);
                viewholder.djqStr = (TextView) convertView.findViewById(R.id.tv_djq_str);
                viewholder.djqTime = (TextView) convertView.findViewById(R.id.tv_djq_time);
                viewholder.djqRight = (ImageView) convertView.findViewById(R.id.lay_djq_right);
                convertView.setTag(viewholder);
            }
            else
            {
                viewholder= (ViewHolder) convertView.getTag();
            }

            // gid must be a numeric string. It is parsed here so that both click handlers capture
            // an int.
            final int gid = Integer.parseInt(bean.getGid());
            final String sta = bean.getSta();

            // Type 3 shows the gift half of the row layout and hides the cash half. Every other
            // type does the reverse.
            if(3 == type){
                viewholder.lipinContent.setVisibility(View.VISIBLE);
                viewholder.djqContent.setVisibility(View.GONE);
                viewholder.lipinName.setText(bean.getTpnm());
                viewholder.lipinTime.setText(bean.getRmk());

                // Row views are recycled, so a listener left from an earlier unused row would
                // otherwise stay on this one.
                viewholder.lipinContent.setOnClickListener(null);
                if("0".equals(sta)){
                    viewholder.lipinLeft.setBackgroundResource(R.mipmap.img_lipinquan_left);
                    viewholder.lipinCenter.setBackgroundResource(R.mipmap.img_lipinquan_center);
                    viewholder.lipinRight.setBackgroundResource(R.mipmap.img_lipinquan_right);
                    // Only "0" rows set a click listener. It is cleared above for every other
                    // row.
                    viewholder.lipinContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the gift application screen with the voucher's gid, passed as
                            // a string.
                            ApplyGiftActivity.start(context, ""+gid);
                        }
                    });
                }else if("1".equals(sta)){
                    viewholder.lipinLeft.setBackgroundResource(R.mipmap.img_lipinquan_left);
                    viewholder.lipinCenter.setBackgroundResource(R.mipmap.img_lipinquan_center);
                    viewholder.lipinRight.setBackgroundResource(R.mipmap.img_lipinquan_right_2);
                }else {
                    viewholder.lipinLeft.setBackgroundResource(R.mipmap.img_lipinquan_left_un);
                    viewholder.lipinCenter.setBackgroundResource(R.mipmap.img_lipinquan_center_un);
                    viewholder.lipinRight.setBackgroundResource(R.mipmap.img_lipinquan_right_un);
                }
            }else {
                viewholder.lipinContent.setVisibility(View.GONE);
                viewholder.djqContent.setVisibility(View.VISIBLE);
                // The cash voucher's amount is shown from its pic field.
                viewholder.djqMoney.setText(bean.getPic());
                viewholder.djqStr.setText(bean.getTpnm());
                viewholder.djqTime.setText(bean.getTmstr());
                // Cleared for the same recycling reason as the gift row. Only status "0" sets a
                // new listener below.
                viewholder.djqContent.setOnClickListener(null);
                if("0".equals(sta)){
                    viewholder.djqLeft.setBackgroundResource(R.mipmap.img_daijinquan_left);
                    viewholder.djqCenter.setBackgroundResource(R.mipmap.img_lipinquan_center);
                    viewholder.djqRight.setBackgroundResource(R.mipmap.img_daijinquan_right);
                    viewholder.djqContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opened from the wallet, a click does nothing. From any other caller,
                            // it returns the voucher's pic as "money" and its int gid as "djqid"
                            // with RESULT_OK, then closes.
                            if(!"newmywallet".equals(from)){
                                money = bean.getPic();
                                Intent intent = new Intent();
                                intent.putExtra("money",money);
                                intent.putExtra("djqid",gid);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }else if("1".equals(sta)){
                    viewholder.djqLeft.setBackgroundResource(R.mipmap.img_daijinquan_left);
                    viewholder.djqCenter.setBackgroundResource(R.mipmap.img_lipinquan_center);
                    viewholder.djqRight.setBackgroundResource(R.mipmap.img_daijinquan_right2);
                }else {
                    viewholder.djqLeft.setBackgroundResource(R.mipmap.img_daijinquan_left_un);
                    viewholder.djqCenter.setBackgroundResource(R.mipmap.img_lipinquan_center_un);
                    viewholder.djqRight.setBackgroundResource(R.mipmap.img_lipinquan_right_un);
                }
            }


            return convertView;
        }
        /**
         * Holds the views of both halves of the row layout, because a recycled row may be drawn in
         * either type.
         */
        public class ViewHolder
        {
            LinearLayout lipinContent,lipinCenter,djqContent,djqLeft,djqCenter;
            ImageView lipinLeft,lipinRight,djqRight;
            TextView lipinName,lipinTime,djqMoney,djqStr,djqTime;
        }

    }


}
