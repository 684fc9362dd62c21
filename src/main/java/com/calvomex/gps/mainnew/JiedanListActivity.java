/*
 * Loads the user's pending order-taking entries from the server, shows each one with a countdown,
 * and lets the user cancel an entry, open a search, share the list or publish a new entry.
 * onCreate binds the views and reads the token and role value from per-phone preferences. initData
 * then posts the request, and a successful non-empty reply fills jiedanList and installs a fresh
 * MyAdapter. A one-second Handler chain increments usedTime and redraws, and getView subtracts
 * usedTime from each row's wt. A cancel, a return from a publish screen, or the first row to run
 * out of time all call initData again, which clears the list and restarts the count.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.JiedanListBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class JiedanListActivity extends AppCompatActivity {

    private Unbinder unbinder;
    /**
     * Set to this activity in onCreate and used as the Context for intents and the loading dialog.
     */
    private Context mActivity;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.tv_operate_2)
    TextView btn_top;

    @BindView(R.id.lay_add_car)
    TextView lay_add_car;

    /**
     * Gives the phone number that keys uspf_telphone, whose stored logon bean supplies the token
     * sent with every request and the dtp role value.
     */
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Read from dtp in onCreate; onClick opens a publish screen only for 1 or 2, and any other
     * value does nothing.
     */
    private int isChedui = 1;//1:司机 2：车队长

    @BindView(R.id.jiedan_listview)
    ListView jiedan_listview;

    /**
     * MyAdapter holds this same list object, so clearing or filling it here changes what the
     * adapter reports.
     */
    private ArrayList<JiedanListBean.JiedanBean> jiedanList=new ArrayList<>();
    /**
     * One loading dialog is shared by the list load and the cancel request; it is shown before
     * each post and closed in both callbacks.
     */
    private Dialog dialog;
    private MyAdapter adapter;

    /**
     * Seconds since the current tick chain was started; getView subtracts it from each row's wt.
     */
    private int usedTime=0;//s
    /**
     * Only getView changes it, and only from false to true, so at most one reload caused by an
     * expired row happens per activity instance.
     */
    private boolean expiredReloaded=false;
    /**
     * Each message adds a second, redraws the rows and reposts itself a second later, so once
     * started it ticks until initData or onDestroy removes its messages. adapter is already
     * assigned at the first tick, because the first message is queued with a one-second delay on
     * the main thread, which sets the adapter straight after queuing it.
     */
    private Handler handler_timeCurrent=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            usedTime++;
            adapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0,1000);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_jiedan_list, null);
        setContentView(view);
        //隐藏状态栏显示
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        // Binding must come before initView, which writes into the bound fields.
        unbinder = ButterKnife.bind(this);
        mActivity = this;
        uspf = new UserSharedPreferences(this);
        uspf_telphone = new UserSharedPreferences(this,uspf.getPhoneNum());
        // The role value is read once here; later changes to the stored logon bean are not seen by
        // this screen.
        isChedui=uspf_telphone.getLogonBean().getDtp();
        ActivityManager.getScreenManager().pushActivity(this);
        initView();
        initData();
    }

    /**
     * Must run before initData, because initData shows the dialog created here.
     */
    private void initView() {
        tv_title.setText("接单列表");
        btn_top.setText("分享待货");
        btn_top.setVisibility(View.VISIBLE);
        dialog = LoadingDialogUtil.createLoadingDialog(mActivity, "正在加载数据，请稍后...", true);
    }

    /**
     * 查看待货列表
     */
    private void initData() {
        // When offline it returns before clearing anything, so the earlier rows and any running
        // tick chain stay as they were.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // The list is cleared before the request is sent, and the adapter told, so a failed
        // request leaves no rows drawn from the emptied list.
        jiedanList.clear();
        if(adapter!=null)adapter.notifyDataSetChanged();
        dialog.show();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        ajaxParams.put("pkname", "com.calvomex.gps");
        // This stops the ticks left over from an earlier load. Without it, reloading would start a
        // second self-reposting chain and the countdown would run twice as fast. The fresh wt
        // values count from zero seconds.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        usedTime=0;
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.getWaitOrder, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                ToastUtils.show(R.string.server_error);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onSuccess(String t) {
                LogUtil.printd("jiedanlist-->>", t);
                // The dialog is closed before parsing, so a parse failure still leaves no spinner
                // on screen.
                LoadingDialogUtil.close(dialog);
                try {
                    JiedanListBean jieDanListBean = GsonUtil.parseJsonWithClass(t, JiedanListBean.class);
                    // Any s other than 1 is passed to onFailure, which shows the generic
                    // server-error toast; the m text goes in as strMsg but is not displayed.
                    if (jieDanListBean.getS() == 1) {//接单列表
                        // A missing or empty list shows the placeholder row and starts no tick
                        // chain, so no countdown runs.
                        if(jieDanListBean.getJiedanBeans() != null && jieDanListBean.getJiedanBeans().size() > 0){
                            handler_timeCurrent.sendEmptyMessageDelayed(0,1000);
                            jiedanList.addAll(jieDanListBean.getJiedanBeans());
                            // Each successful load builds a new adapter around the same list
                            // object.
                            adapter=new MyAdapter(JiedanListActivity.this,jiedanList);
                            jiedan_listview.setAdapter(adapter);
                        }else{
                            noDataShow();
                        }
                    }else{
                        onFailure(new Exception(), ""+jieDanListBean.getM());
                    }
                }catch (Exception e){
                    // Any exception thrown inside the block ends here, leaving the list empty and
                    // no ticks queued unless they were queued before the throw.
                    ToastUtils.show(R.string.data_error);
                }
            }
        });
    }



    /**
     * Swaps in a one-row NoDataAdapter; the adapter field still refers to any earlier MyAdapter.
     */
    public void  noDataShow(){
        List<String> noList = new ArrayList<String>();
        noList.add("暂无数据！");
        NoDataAdapter noAdapter = new NoDataAdapter(this, noList);
        jiedan_listview.setAdapter(noAdapter);
    }

    @Override
    protected void onDestroy() {
        // Removing the queued ticks ends the self-posting chain, which would otherwise keep
        // calling notifyDataSetChanged after the views are unbound.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(unbinder != null){
            unbinder.unbind();
        }
    }

    /**
     * An inner class, so each row can read usedTime and expiredReloaded, reuse the activity's
     * loading dialog and call initData.
     */
    class MyAdapter extends BaseAdapter {

        private Activity activity;
        private List<JiedanListBean.JiedanBean> jiedanList;

        public MyAdapter(Activity activity, List<JiedanListBean.JiedanBean> jdList) {
            this.activity = activity;
            this.jiedanList = jdList;
        }

        @Override
        public int getCount() {
            return jiedanList.size();
        }

        @Override
        public Object getItem(int position) {
            return jiedanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            final JiedanListBean.JiedanBean itemBean = jiedanList.get(position);
            // Views are inflated only when there is no recycled row; a recycled row reuses the
            // ViewHolder stored in its tag, so every field below must be set again each time.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_jiedan_listitem, null);
                viewHolder = new ViewHolder();
                viewHolder.lay_title_item = (LinearLayout) convertView.findViewById(R.id.lay_title_item);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.tv_car_info = (TextView) convertView.findViewById(R.id.tv_car_info);
                viewHolder.tv_lines = (TextView) convertView.findViewById(R.id.tv_lines);
                viewHolder.tv_jiedanjia = (TextView) convertView.findViewById(R.id.tv_jiedanjia);
                viewHolder.tv_hour = (TextView) convertView.findViewById(R.id.tv_hour);
                viewHolder.tv_min = (TextView) convertView.findViewById(R.id.tv_min);
                viewHolder.tv_sec = (TextView) convertView.findViewById(R.id.tv_sec);
                viewHolder.ll_cancle = (LinearLayout) convertView.findViewById(R.id.ll_cancle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An empty or null vt becomes a fixed unknown-type label; vn and vl are joined as they
            // are, so a null prints as "null".
            String carinfo=itemBean.getVn()+","+
                    (StringUtils.isNull(itemBean.getVt()) ?"未知车型":itemBean.getVt())+","
                    +itemBean.getVl()+"米";
            viewHolder.tv_car_info.setText(carinfo);

            // reqnum also decides the click target below: 0 shows the nearby label, and any other
            // value shows the matched label with the count appended.
            if(itemBean.getReqnum()==0){
                viewHolder.tv_count.setText("附近货源");
            }else {
                viewHolder.tv_count.setText("匹配货源"+itemBean.getReqnum());
            }
            // For fna A, fkm 3, tna B and tkm 12 this gives "A(3km)->B(12km)".
            String line=itemBean.getFna()+"("+itemBean.getFkm()+"km)" +
                    "->"+itemBean.getTna()+"("+itemBean.getTkm()+"km)";
            viewHolder.tv_lines.setText(line);
            viewHolder.tv_jiedanjia.setText("￥"+itemBean.getOp());
            //计算接单剩余时间
            if(itemBean.getWt()-usedTime>0){
                // This is the remaining time in seconds. For example, wt=3725 with usedTime=5
                // gives 3720, which displays as 01:02:00. The hour is taken modulo 24, so 90000 s
                // displays as 01:00:00.
                long timel= itemBean.getWt()-usedTime;
                long hour = (timel/3600)%24;
                long min = (timel/60)%60;
                // Each part is zero-padded to two digits by adding a leading "0" when the value is
                // below 10.
                long sec = (timel/1)%60;
                if(hour<10)viewHolder.tv_hour.setText("0"+hour);
                else viewHolder.tv_hour.setText(""+hour);

                if(min<10)viewHolder.tv_min.setText("0"+min);
                else viewHolder.tv_min.setText(""+min);

                if(sec<10)viewHolder.tv_sec.setText("0"+sec);
                else viewHolder.tv_sec.setText(""+sec);
            }else if(!expiredReloaded){
                // A row out of time reloads the whole list once, posted after this layout pass:
                // reloading inside getView would clear the list the rows are still drawn from, and
                // reloading on every redraw would send a request each second.
                expiredReloaded=true;
                jiedan_listview.post(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }

            // Listeners are set again on every call, so a recycled row acts on the item it
            // currently shows.
            viewHolder.lay_title_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//跳转查询货源
                    // With matches, the search screen receives type 0 and both origin keys and
                    // both destination keys, each pair filled with the same area id; with no
                    // matches it receives only the from marker.
                    if(itemBean.getReqnum()>0){
                        Intent i=new Intent(mActivity, MainActivity.class);
                        i.putExtra("from","JiedanListActivity");
                        i.putExtra("type",0);
                        i.putExtra("fc",itemBean.getFromAreaId());
                        i.putExtra("fcId",itemBean.getFromAreaId());
                        i.putExtra("tc",itemBean.getToAreaId());
                        i.putExtra("tcId",itemBean.getToAreaId());
                        startActivity(i);
                    }else{
                        Intent i=new Intent(mActivity, MainActivity.class);
                        i.putExtra("from","JiedanListActivity");
                        startActivity(i);
                    }
                }
            });
            //取消接单
            viewHolder.ll_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local dialog hides the activity field, which is why the loading dialog
                    // is reached below as JiedanListActivity.this.dialog.
                    final CommonAlertDialog dialog = new CommonAlertDialog(activity, "取消接单确认", "是否确认取消接单？", "确认", "取消");
                    dialog.show();
                    dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {

                            if (!NetworkUtil.isNetworkOk()) {
                                EventBus.getDefault().post("NET_STATE_CHANGED");
                                ToastUtils.show(R.string.net_error);
                                return;
                            }
                            JiedanListActivity.this.dialog.show();
                            AjaxParams ajaxParams = new AjaxParams();
                            ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
                            ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                            // did identifies which entry the server should cancel.
                            ajaxParams.put("did", itemBean.getDid());
                            ajaxParams.put("pkname", "com.calvomex.gps");
                            LogUtil.printd("取消接单2--->",String.valueOf(itemBean.getDid()));
                            FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
                            finalHttp.post(FinalHttpUtil.cancleWaitOrder, ajaxParams, new AjaxCallBack<String>() {
                                @Override
                                public void onFailure(Throwable t, String strMsg) {
                                    ToastUtils.show(R.string.server_error);
                                    LoadingDialogUtil.close(JiedanListActivity.this.dialog);
                                }

                                @Override
                                public void onSuccess(String t) {
                                    LogUtil.printd("unread-->>", t);
                                    LoadingDialogUtil.close(JiedanListActivity.this.dialog);
                                    try {
                                        JsonObject jo = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                        // Only s equal to "1" reloads the list; any other value
                                        // closes the spinner and gives no message, and a missing s
                                        // throws and ends in the data-error toast.
                                        if("1".equals(jo.get("s").getAsString())){
                                            JiedanListActivity.this.initData();
                                        }
                                    }catch (Exception e){
                                        ToastUtils.show(R.string.data_error);
                                    }
                                }
                            });
                        }
                    });
                }
            });
            return convertView;
        }

        /**
         * Appends to the shared list without notifying the ListView.
         */
        public void addNewsItem(JiedanListBean.JiedanBean item) {
            jiedanList.add(item);
        }

        public class ViewHolder {
            LinearLayout lay_title_item,ll_cancle;
            TextView tv_count, tv_car_info, tv_lines, tv_jiedanjia,
                    tv_hour,tv_min,tv_sec;
        }
    }
    /**
     * 分享待货信息
     * @param view
     */
    public void fenxiang(View view){
        // Sharing is allowed only while the last load left rows in the list; the page URL carries
        // the version code and token as query parameters.
        if(jiedanList.size()>0){
            Intent i=new Intent(mActivity,FenxiangH5Activity.class);
            i.putExtra("webUrl",AppUrl.getBaseUrl()+"/Share/WaitToBeLoaded"+"?vc"
                    +"="+HdcUtil.getVersionCode() +"&tk="+ uspf_telphone.getLogonBean().getToken());
            i.putExtra("title","分享待货");
            startActivity(i);
        }else{
            ToastUtils.show("当前无待货信息，不能分享哦~");
        }
    }

    public void back(View view) {
        onBackPressed();
    }
    /**
     * The generated binding forwards clicks on these three views here through debouncing
     * listeners.
     */
    @OnClick({R.id.lay_back, R.id.tv_operate_2, R.id.lay_add_car})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                back(view);
                break;
            case R.id.tv_operate_2:
                fenxiang(view);
                break;
            case R.id.lay_add_car:
                if(1==isChedui){//司机
                    Intent j=new Intent(mActivity,DriverPubOrderActivity.class);
                    // Coming back from either publish screen
                    // reloads the list, whatever the result code is.
                    startActivityForResult(j,INIT_DATA);
                }else if(2==isChedui){//车队长
                    Intent i=new Intent(mActivity,CaptainPubOrderActivity.class);
                    startActivityForResult(i,INIT_DATA);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case INIT_DATA:
                initData();
                break;

            default:
                break;
        }
    }
    /**
     * 车辆线路发布变化
     */
    private static final int INIT_DATA=6;
}
