/*
 * Shows the user's server messages as a paged list, and when a row is tapped it opens a screen
 * chosen by the message type. onCreate binds the views, reads the stored login, sets MyAdapter
 * over the shared list and starts a refresh. onRefresh reloads from page 1, and
 * onScrollStateChanged asks for the next page when scrolling stops at the last row. search appends
 * each page to list, or swaps in a placeholder adapter when there is nothing to show or the
 * request fails. A tap also posts a read-status change through readMessage, which greys that row
 * once the server confirms it.
 */
package com.calvomex.gps.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.active.LotteryListActivity;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.MyMessageBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.person.E6ActivityCheduiDetail;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.person.wallet.RedEvnActivity;
import com.calvomex.gps.supplyhall.GoodsDetailActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyMessageActivity extends AppCompatActivity implements XListView.XListViewListener{
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.lv_list)
    XListView lv_list;
    /**
     * Same object as this; the anonymous listeners and HTTP callbacks use it as their Context.
     */
    private Activity mContext;
    private UserSharedPreferences uspf;
    /**
     * Preferences keyed by the phone number stored in uspf; they supply the login bean with the
     * token, driver ID and dtp.
     */
    private UserSharedPreferences uspf_telphone;
    private View footView;
    private LayoutInflater inflater;
    private MyAdapter myAdapter;
    /**
     * The single backing list for MyAdapter and every adapter rebuilt in search; row indices in
     * the view are these indices plus one for the header.
     */
    private List<MyMessageBean.DaBean> list = new ArrayList<MyMessageBean.DaBean>();
    /**
     * One-based page sent as "pg"; onScrollStateChanged raises it before loading more, and
     * onFailure lowers it again.
     */
    private int currentPage = 1;
    /**
     * Record total (rdct) from the last successful response; paging stops once the adapter holds
     * this many rows.
     */
    private int totalCount;
    /**
     * Tracks whether footView is attached, so it is never added or removed twice; it also marks a
     * page load in progress.
     */
    private boolean hasFoot = false;
    private MyMessageBean myMessageBean;
    private Unbinder unbinder;
    /**
     * dtp from the login; only the value 2 sends type-2 messages to the Chedui detail screen.
     */
    private int isChedui =1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        HideUIUtil.hideUIUtil.hideUi(this,findViewById(R.id.ly_tittle),true,getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        mContext = this;
        ActivityManager.getScreenManager().pushActivity(this);
        uspf = new UserSharedPreferences(this);
        // Needs uspf first, because the key of this store is the phone number read from it.
        uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());
        // Read once here, so the screen keeps this value until it is recreated.
        isChedui = uspf_telphone.getLogonBean().getDtp();
        tv_tag.setText("消息");
         if(lv_list!=null){
             lv_list.register("MyMessageActivity");
         }

        // Prepare foot view for pull-up loading data.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footView = inflater.inflate(R.layout.xlistview_footer, null);
        // Wraps the same list instance, so changes to list appear after notifyDataSetChanged.
        myAdapter = new MyAdapter(this,list,R.layout.activity_my_message_item);
        if(lv_list!=null){
            lv_list.setAdapter(myAdapter);
        }
        if(lv_list!=null){
            lv_list.setXListViewListener(this);
        }
        if(lv_list!=null){
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                    // With 3 messages, positions 1 to 3 map to indices 0 to 2; position 0 and
                    // anything above 3 are ignored.
                    if(list.isEmpty() || position < 1 || position > list.size()){
                        return;
                    }
                    // Position counts the XListView header row, so data index is position minus
                    // one; a tap on the footer ends above.
                    final MyMessageBean.DaBean itemMap = list.get(position-1);
                    if (itemMap == null) return;
                    // Fires before navigating; the reply arrives later and updates index
                    // position-1 of list.
                    readMessage(itemMap.getId()+"",position-1);

                    // tp is turned into text and parsed, so it must be numeric.
                    int type = Integer.parseInt(itemMap.getTp()+"");
                    // Types with no case here, such as 1, 3 or 4, only get the read-status update.
                    switch (type) {
                        case 2:
                            if(2 == isChedui){
                                Intent in = new Intent(mContext, E6ActivityCheduiDetail.class);
                                startActivity(in);
                            }else{
                                startActivity(new Intent(mContext, E6ActivityPersonDetail.class));
                            }
                            break;
                        // Types 5 and 8 both open goods detail, passing scid as "id" and the fixed
                        // type "1".
                        case 5:
                            startActivity(new Intent(mContext,GoodsDetailActivity.class).putExtra("id",""+itemMap.getScid()).putExtra("type","1"));
                            break;

                        // Types 6, 7 and 9 all open the bill-detail H5 page for scid.
                        case 6:
                            IntentToH5Util.toMybillDetailH5(mContext,""+itemMap.getScid());
                            break;

                        case 7:
                            IntentToH5Util.toMybillDetailH5(mContext,""+itemMap.getScid());
                            break;

                        case 8:
                            startActivity(new Intent(mContext,GoodsDetailActivity.class).putExtra("id",""+itemMap.getScid()).putExtra("type","1"));

                            break;
                        case 9:
                            IntentToH5Util.toMybillDetailH5(mContext,""+itemMap.getScid());
                            break;
                        case 10:
                            startActivity(new Intent(mContext, LotteryListActivity.class));
                            break;
                        // Types 11 and 12 both open RedEvnActivity without extras.
                        case 11:
                            startActivity(new Intent(mContext,RedEvnActivity.class));
                            break;
                        case 12:
                            startActivity(new Intent(mContext,RedEvnActivity.class));
                            break;
                        case 13:
                            // The current login token is appended as the tk query parameter, and
                            // the type name tpn becomes the page title.
                            Intent intent = new Intent(mContext, HdcWalletBrowserActivity.class);
                            intent.putExtra("webUrl", itemMap.getUrl() + "?tk=" + uspf_telphone.getLogonBean().getToken());
                            intent.putExtra("title", itemMap.getTpn());
                            mContext.startActivity(intent);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        if(lv_list!=null){
            // Starts the first load; without it the list stays empty until the user pulls down.
            lv_list.setRefreshing();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind sets lv_list, tv_tag and ll_back to null; this is why the network callbacks check
        // lv_list, since they can arrive after this.
        if (unbinder!=null) {
            unbinder.unbind();
        }
        // Matches the pushActivity call in onCreate.
        ActivityManager.getScreenManager().popActivity(this);
    }
    /**
     * Fills one row per DaBean with its title, time, content, an icon and a read or unread text
     * colour.
     */
    class MyAdapter extends CommonAdapter<MyMessageBean.DaBean> {
        public MyAdapter(Context context, List<MyMessageBean.DaBean> data, int layoutId) {
            super(context, data, layoutId);
        }
        @Override
        public void convert(MyViewHolder holder, MyMessageBean.DaBean map) {
            ImageView iv_image = holder.getView(R.id.iv_image);
            TextView tv_title = holder.getView(R.id.tv_title);
            TextView tv_time = holder.getView(R.id.tv_time);
            TextView tv_content = holder.getView(R.id.tv_content);

            tv_title.setText(map.getTpn());
            tv_time.setText(map.getCt());
            tv_content.setText(map.getMcnt());
            // Known icon file names map to bundled mipmaps; any other name, including null, falls
            // back to systemtimewarn, because equals is called on the literal.
            String imageName = map.getIcon();
            if("AuditCertification.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.auditcertification);
            }else if("GoodsSourceInfo.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.goodssourceinfo);
            }else if("TransportInfo.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.transportinfo);
            }else if("SystemTimeWarn.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.systemtimewarn);
            }else if("CashOutInfo.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.cashoutinfo);
            }else if("RedpacketInfo.png".equals(imageName)){
                iv_image.setImageResource(R.mipmap.redpacketinfo);
            }else{
                iv_image.setImageResource(R.mipmap.systemtimewarn);
            }
            // isread is turned into text, so only "1" greys the row; 0 or a null value ("null")
            // keeps it dark.
            if("1".equals(""+map.getIsread())){
                tv_title.setTextColor(Color.parseColor("#c4c4c4"));
                tv_time.setTextColor(Color.parseColor("#c4c4c4"));
                tv_content.setTextColor(Color.parseColor("#c4c4c4"));
            }else{
                tv_title.setTextColor(Color.parseColor("#333333"));
                tv_time.setTextColor(Color.parseColor("#333333"));
                tv_content.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
    /**
     * Posts msgid to changeMessageStatus and, on success, sets isread at the given list index and
     * redraws the rows.
     */
    protected void readMessage(final String msgid,final int position) {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("msgid", msgid);
        fh.post(FinalHttpUtil.changeMessageStatus, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JsonObject object = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    // A missing s, any other value, or an unparsable body caught below leaves the
                    // row unread.
                    if (object.has("s") && "1".equals(object.get("s").getAsString())) {
                        list.get(position).setIsread(1);
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed request is ignored, so the row stays unread until a later tap succeeds.
                super.onFailure(t, strMsg);
            }
        });
    }
    /**
     * Requests page currentPage for the driver and sorts the reply by s: 1 is data, 0 is a server
     * message, 2 shows the session dialog, and any other value shows a toast.
     */
    protected void search() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        AjaxParams params = ReqParams.getParams();
        params.put("did", uspf_telphone.getLogonBean().getDriverID());
        params.put("pg", String.valueOf(currentPage));
        fh.post(FinalHttpUtil.getMessageCenter, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    myMessageBean = GsonUtil.parseJsonWithClass(t, MyMessageBean.class);
                    if (myMessageBean.getS() == 1) {
                        totalCount = myMessageBean.getRdct();
                        // A zero total, or a da list that is missing or empty, replaces the
                        // adapter with a "no messages" placeholder without dividers.
                        if(totalCount==0||myMessageBean.getDa()==null||myMessageBean.getDa().size()<=0){
                            if(lv_list!=null){
                                lv_list.setDividerHeight(0);
                            }

                            if(lv_list!=null){
                                lv_list.setAdapter(new NoDataAdapter(mContext, "暂无消息", R.mipmap.nomessage,null));
                            }
                        }else{
                            // Page 1 discards old rows and installs a fresh MyAdapter, because a
                            // placeholder may have replaced it on the view.
                            if (currentPage == 1) {
                                list.clear();
                                myAdapter = new MyAdapter(mContext,list,R.layout.activity_my_message_item);
                                if(lv_list!=null){
                                    lv_list.setAdapter(myAdapter);
                                }
                            }
                            // Later pages append: if page 1 gave 10 rows and page 2 gives 10 more,
                            // list holds 20, and onScrollStateChanged compares that count with
                            // totalCount.
                            list.addAll(myMessageBean.getDa());
                            if(lv_list!=null){
                                lv_list.setDividerHeight(HdcUtil.dip2px(mContext,1));
                            }

                            myAdapter.notifyDataSetChanged();
                        }
                    } else if (myMessageBean.getS() == 0) {
                        // A retry placeholder is shown only when there are no rows; otherwise the
                        // rows stay and the message is shown as a toast.
                        if(myAdapter==null||list.isEmpty()){
                            if(lv_list!=null){
                                lv_list.setDividerHeight(0);
                            }

                            if(lv_list!=null){
                                // Tapping retry calls setRefreshing, which starts a new refresh.
                                lv_list.setAdapter(new NoDataAdapter(mContext, myMessageBean.getM()+"", R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
                                    @Override
                                    public void onClickRefresh() {
                                        if(lv_list!=null){
                                            lv_list.setRefreshing();
                                        }

                                    }
                                }));
                            }

                        }else{
                            ToastUtils.show(myMessageBean.getM()+"");
                        }

                    } else if (2 == myMessageBean.getS()) {
                        // s == 2 shows the invalid-session dialog with the auth value from the
                        // reply.
                        InvaliDailog.getInvaliDailog().show(mContext, myMessageBean.getAuth());
                    } else {
                        ToastUtils.show(myMessageBean.getM()+"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // This finally block runs on every outcome, including parse errors, so the
                    // footer and refresh indicator always stop.
                    removeFoot();
                    if(lv_list!=null){
                        lv_list.onRefreshComplete();
                    }

                }

            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                if(lv_list!=null){
                    lv_list.onRefreshComplete();
                }
                removeFoot();
                // Undoes the increment from onScrollStateChanged, so the next scroll asks for the
                // same page; page 1 stays at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Same choice as the s == 0 branch, but with the server_error string.
                if (myAdapter == null||list.isEmpty()) {
                    if(lv_list!=null){
                        lv_list.setDividerHeight(0);
                    }
                    if(lv_list!=null){
                        lv_list.setAdapter(new NoDataAdapter(mContext, R.string.server_error, R.mipmap.wifi, new NoDataAdapter.OnClickRefreshListener() {
                            @Override
                            public void onClickRefresh() {
                                if(lv_list!=null){
                                    lv_list.setRefreshing();
                                }

                            }
                        }));
                    }
                }
            }
        });
    }
    /**
     * The flag is set even when lv_list is null, which blocks more paging once the views are
     * unbound.
     */
    private void addFoot() {
        if (!hasFoot){
            if(lv_list!=null){
                lv_list.addFooterView(footView);
            }
            hasFoot = true;
        }
    }

    private void removeFoot() {
        if (hasFoot){
            if(lv_list!=null){
                lv_list.removeFooterView(footView);
            }

            hasFoot = false;
        }
    }
    @Override
    public void onRefresh() {
        // A pull-down always restarts at page 1; search clears list only after that page arrives.
        currentPage = 1;
        search();
    }
    @Override
    public void onScrollStateChanged(int scrollState) {
        // scroll state 0 is idle
        Boolean toBottom = (scrollState == 0 && lv_list!=null && lv_list.getLastVisiblePosition() == lv_list.getCount() - 1);
        // Rows currently loaded, compared below with the server total.
        int count = myAdapter.getCount();
        // Loads more only when idle on the last row, with no load in progress and rows still
        // missing: with totalCount 25 and 20 rows, page 2 is fetched; with 25 rows nothing
        // happens.
        if (!hasFoot && toBottom && null != myAdapter && count < totalCount) {
            addFoot();
            // Rolled back if the request fails, so the next scroll asks for the same page
            // again.
            currentPage++;
            search();
        }

    }
    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    @OnClick ({R.id.lay_back})
    public void onClick(){
        finish();
    }
}
