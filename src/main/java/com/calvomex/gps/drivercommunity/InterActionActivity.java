/*
 * Lists the current driver's new interactions, fetched from the server in pages of 20. initData
 * requests page 1 and replaces the rows in mData. The scroll listener requests the next page when
 * the list is scrolled to the bottom and fewer than recordCount rows are loaded, then appends to
 * the same list. The adapter holds that same list, so parsing into mData and notifying the adapter
 * is enough to show new rows. A "DYNAMIC_DETAIL_REP" broadcast triggers a full reload, and each
 * handled page-1 response sends "DRIVER_INTERACTION". Tapping a row opens DynamicDescActivity;
 * tapping its picture opens ViewPagerActivity.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

public class InterActionActivity extends AppCompatActivity {
    private Activity mContext;
    /**
     * Total row count taken from "tCt" of the last successful page-1 response; it is the upper
     * limit for paging.
     */
    private int recordCount;
    @BindView(R.id.listview)
    XListView listview;
    /**
     * This exact list object is passed to MyAdapter, so rows added here appear in the adapter
     * without copying.
     */
    private List<Map<String, String>> mData;
    private View footView;
    /**
     * Also acts as the in-flight guard for paging: a next-page request starts only while no footer
     * is attached, and both callbacks remove the footer again.
     */
    private boolean hasFoot = false;

    /**
     * Preferences keyed by the phone number read from uspf; initParams reads the driver ID from
     * it.
     */
    private UserSharedPreferences uspf_telphone;
    private UserSharedPreferences uspf;

    private MyBroadcast mReceiver;
    private Unbinder unbinder;
    private TextView tv_center;

    private MyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gradhistory);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        unbinder = ButterKnife.bind(this);
        ActivityManager.getScreenManager().pushActivity(this);
        mContext = this;
        mReceiver = new MyBroadcast();
        IntentFilter dynamicFilter = new IntentFilter();
        dynamicFilter.addAction("com.calvomex.gps.DYNAMIC_DETAIL_REP");
        // Registered for the screen's whole life and unregistered in onDestroy.
        mReceiver.setBroadReceiver((context, intent) -> initData());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(mReceiver, dynamicFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(mReceiver, dynamicFilter);
        findViewById(R.id.lay_back).setOnClickListener(v -> finish());
        tv_center = (TextView) findViewById(R.id.tv_tag);
        tv_center.setText("新互动");
        // Inflated once and reused, so addFoot and removeFoot always attach and detach the same
        // view.
        footView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        listview.setOnScrollListener(scrollListener);
        uspf = new UserSharedPreferences(mContext);
        // Must exist before initData runs, because initParams reads the driver ID from it.
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        mData = new ArrayList<>();

        mAdapter = new MyAdapter(mContext, mData);
        listview.setAdapter(mAdapter);
        initData();
    }


    private void initData() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // A full reload always asks for page 1.
        fh.post(FinalHttpUtil.myInteractionList, initParams(1), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject obj = JSON.parseObject(t);
                    // Status "1" carries data, "0" means no rows, "2" shows the authorization
                    // dialog with "auth", and any other value shows the server message "m".
                    if (obj.containsKey("s") && "1".equals(obj.getString("s"))) {
                        // A missing or non-numeric "tCt" throws here; the catch below logs it, the
                        // list is left unchanged, and the finally block still sends the broadcast.
                        recordCount = Integer.parseInt(obj.getString("tCt"));
                        // "da" holds compressed text that initListData parses as a JSON array
                        // after GzipUtil.uncompress.
                        String arrStr = GzipUtil.uncompress(obj.getString("da"));
                        if (recordCount == 0 || StringUtils.isNull(arrStr)) {
                            noDataShow();
                        } else {
                            // Clearing first makes a reload replace the rows instead of appending
                            // a second copy of page 1.
                            mData.clear();
                            initListData(arrStr);
                            listview.setDivider(new ColorDrawable(Color.parseColor("#e4e4e4")));
                            listview.setDividerHeight(1);
                            // Set again, as noDataShow or a failed load may have replaced it.
                            listview.setAdapter(mAdapter);
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        noDataShow();
                    } else if ("2".equals(obj.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mContext, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every response that reaches onSuccess, whatever its status or
                    // parse result; onFailure does not send it.
                    sendBroadcast(new Intent("com.calvomex.gps.DRIVER_INTERACTION"));
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // The retry screen replaces the list only when no rows are loaded; rows that are
                // already shown stay on screen after a failed reload.
                if (mAdapter == null || mAdapter.getList().isEmpty()) {
                    listview.setAdapter(new NoDataAdapter(InterActionActivity.this, R.string.server_error, R.mipmap.loading_failed, new NoDataAdapter.OnClickRefreshListener() {
                        @Override
                        public void onClickRefresh() {
                            initData();
                        }
                    }));
                }

            }
        });
    }

    //解析数据
    public List<Map<String, String>> initListData(String str) {
        // Appends one map per array element to mData and returns mData itself. If parsing fails
        // partway, the elements read so far stay and the rest are dropped.
        try {

            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                org.json.JSONObject obj = arr.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                // Short server keys are stored under readable names that getView and the click
                // handlers read back, for example "fNm" becomes "driverName" and "mid" becomes
                // "tId".
                map.put("driverName", HdcUtil.getJsonVal(obj, "fNm"));
                map.put("dpic", HdcUtil.getJsonVal(obj, "dpic"));
                map.put("stp", HdcUtil.getJsonVal(obj, "stp"));
                map.put("auds", HdcUtil.getJsonVal(obj, "auds"));
                map.put("regName", HdcUtil.getJsonVal(obj, "fReg"));
                map.put("repTime", HdcUtil.getJsonVal(obj, "ftmnew"));
                map.put("remark", HdcUtil.getJsonVal(obj, "fk"));
                map.put("cardType", HdcUtil.getJsonVal(obj, "fcty"));
                map.put("dataType", HdcUtil.getJsonVal(obj, "tp"));
                map.put("tId", HdcUtil.getJsonVal(obj, "mid"));
                map.put("sPicUrl", HdcUtil.getJsonVal(obj, "surl"));
                map.put("bPicUrl", HdcUtil.getJsonVal(obj, "url"));
                map.put("grdid", HdcUtil.getJsonVal(obj, "grdid"));
                mData.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mData;
    }

    private void noDataShow() {
        // A single message row is what NoDataAdapter shows in place of the list.
        List<String> list = new ArrayList<>();
        list.add("暂无新的互动");
        // Replacing the adapter detaches mAdapter; a later successful reload sets it back.
        listview.setAdapter(new NoDataAdapter(this, list));
    }

    //封装FinalHttp的参数
    private AjaxParams initParams(int currentPage) {
        AjaxParams params = ReqParams.getParams();
        params.put("pg", currentPage + "");//页码
        // The page size of 20 must match the divisor used to compute the next page in the scroll
        // listener.
        params.put("sz", 20 + "");
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        params.put("vc", HdcUtil.getVersionCode() + "");
        return params;
    }


    private void addFoot() {
        if (!hasFoot) {
            listview.addFooterView(footView);
            hasFoot = true;

        }
    }

    private void removeFoot() {
        if (hasFoot) {
            listview.removeFooterView(footView);
            hasFoot = false;
        }
    }

    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Boolean toBottom = false;
            // State 0 is the idle state, so loading starts only after scrolling stops with the
            // last position visible.
            if (scrollState == 0 && listview.getLastVisiblePosition() == listview.getCount() - 1) {
                toBottom = true;
            }

            // All of these must hold: no request already running, the list is at the bottom, and
            // fewer rows are loaded than the server reported.
            if (!hasFoot && toBottom && mAdapter != null && mAdapter.getCount() < recordCount) {
                addFoot();
                try {
                    // The next page is derived from rows loaded: 20 rows give page 2, and 40 rows
                    // give page 3.
                    int currentPage = mAdapter.getCount() / 20 + 1;
                    FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                    fh.post(FinalHttpUtil.myInteractionList, initParams(currentPage), new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                JSONObject obj = JSON.parseObject(t);
                                // Unlike the first load, status "0" has no special case here and
                                // falls through to the message toast.
                                if ("1".equals(obj.getString("s"))) {
                                    String arrStr = GzipUtil.uncompress(obj.getString("da"));
                                    if (!StringUtils.isNull(arrStr)) {
                                        initListData(arrStr);
                                        // Needed because mData, which the adapter holds, was
                                        // changed in place.
                                        mAdapter.notifyDataSetChanged();
                                        // The toast appears only when the loaded count equals
                                        // recordCount exactly.
                                        if (mAdapter.getCount() == recordCount) {
                                            ToastUtils.show("数据全部加载完成");
                                        }
                                    }
                                } else if ("2".equals(obj.getString("s"))) {
                                    InvaliDailog.getInvaliDailog().show(mContext, obj.getString("auth"));
                                } else {
                                    ToastUtils.show(obj.getString("m"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Removing the footer in finally reopens the paging guard even if
                                // parsing threw.
                                removeFoot();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {

                            ToastUtils.show(R.string.server_error);
                            // Dropping the footer on failure lets the next scroll to the bottom
                            // try the same page again.
                            removeFoot();
                        }

                    });

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

    /**
     * Renders rows from the list reference it was given; getList lets the failure handler check
     * whether anything is loaded.
     */
    class MyAdapter extends BaseAdapter {

        private Activity activity;
        private List<Map<String, String>> list;
        private LinearLayout.LayoutParams picLayoutParams;

        public MyAdapter(Activity activity, List<Map<String, String>> list) {
            this.activity = activity;
            this.list = list;
            // Picture thumbnails are square, a quarter of the screen width on each side; a
            // 1080-pixel-wide screen gives 270 by 270.
            picLayoutParams = new LinearLayout.LayoutParams(HdcUtil.getWidthPixels(mContext) / 4, HdcUtil.getWidthPixels(mContext) / 4);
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
            // Row views are reused. The branches below set each image and visibility explicitly so
            // a recycled row does not keep the previous item's state.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.interaction_item, null);
            }
            CircleImageView img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            ImageView img_auth_state = (ImageView) convertView.findViewById(R.id.img_auth_state);
            TextView tv_driver = (TextView) convertView.findViewById(R.id.tv_drivername);
            TextView tv_regname = (TextView) convertView.findViewById(R.id.tv_regname);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            ImageView img_interaction = (ImageView) convertView.findViewById(R.id.img_interaction);

            final Map<String, String> map = list.get(position);

            BitmapUtils bu = new BitmapUtils(mContext);
            bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
            bu.configDefaultLoadFailedImage(R.mipmap.default_head);
            // When "stp" is "2", the row uses the fixed head image URL from ConfigInfoSP, an audit
            // badge and red name text. The region visibility set in this branch is decided again
            // below from driverName.
            if ("2".equals(map.get("stp"))) {
                bu.display(img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                tv_driver.setTextColor(getResources().getColor(R.color.red_text));
                tv_regname.setVisibility(View.GONE);
            } else {
                bu.display(img_head, map.get("dpic"));

                if (!StringUtils.isNull(map.get("grdid"))) {
                    // A non-numeric "grdid" throws here. When getGradePic returns an array, its
                    // second element is used as the badge resource.
                    int[] sId = HdcUtil.getGradePic(Integer.parseInt(map.get("grdid")));
                    if (sId != null) {
                        img_auth_state.setImageResource(sId[1]);
                    } else {
                        img_auth_state.setImageBitmap(null);
                    }
                } else {
                    img_auth_state.setImageBitmap(null);
                }
                tv_driver.setTextColor(getResources().getColor(R.color.light_blue));
                tv_regname.setVisibility(View.VISIBLE);
            }
            String driver = map.get("driverName");

            String regName = map.get("regName");
            // An empty driver name falls back to the logged-in user's short name from uspf, with
            // the region hidden.
            if (StringUtils.isNull(driver)) {
                tv_regname.setVisibility(View.GONE);
                tv_driver.setText(uspf.getShortName());
            } else {
                tv_regname.setVisibility(View.VISIBLE);
                tv_driver.setText(driver);
                tv_regname.setText(regName);
            }

            // When "dataType" is "1", the text is prefixed with a fixed reply label and the driver
            // name before the remark; otherwise only the remark is shown.
            if ("1".equals(map.get("dataType"))) {
                tv_desc.setText(EmojiParser.getInstance(activity).convertToEmoji("回复" + list.get(position).get("driverName") + "：" + list.get(position).get("remark")));
            } else {
                tv_desc.setText(EmojiParser.getInstance(activity).convertToEmoji(map.get("remark")));
            }

            if (!StringUtils.isNull(map.get("sPicUrl"))) {
                img_interaction.setVisibility(View.VISIBLE);
                FinalBitmap fb = FinalBitmap.create(mContext);
                fb.configLoadfailImage(R.mipmap.img_default);
                fb.configLoadingImage(R.mipmap.img_default);
                // The small "sPicUrl" image is shown in the row, while the click passes the large
                // "bPicUrl" as a one-item list opened at index 0.
                fb.display(img_interaction, map.get("sPicUrl"), 300, 500, true);
                // This local list shadows the adapter field and is captured by the click listener
                // below.
                final ArrayList<String> list = new ArrayList<>();
                list.add(map.get("bPicUrl"));
                img_interaction.setLayoutParams(picLayoutParams);
                img_interaction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPagerActivity.start(mContext, 0, list, false);
                    }
                });

            } else {
                img_interaction.setVisibility(View.GONE);
            }
            tv_time.setText(map.get("repTime"));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DynamicDescActivity.class);
                    intent.putExtra("tId", map.get("tId"));
                    intent.putExtra("type", map.get("cardType"));
                    // Passes the item's "tId" and "cardType" along with a fixed "showType" of "0".
                    intent.putExtra("showType", "0");
                    startActivity(intent);
                }
            });

            return convertView;
        }

        public List<Map<String, String>> getList() {
            return list;
        }

        public void setList(List<Map<String, String>> list) {
            this.list = list;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the reload lambda cannot run after this point.
        unregisterReceiver(mReceiver);
        if(unbinder != null) {
            unbinder.unbind();
        }
        // Pairs with the pushActivity call in onCreate, so ActivityManager stops tracking this
        // screen.
        ActivityManager.getScreenManager().popActivity(this);
    }
}
