/*
 * Shows the signed-in user's message center as a paged, pull-to-refresh list and opens a matching
 * screen when a message is tapped. onCreate binds the views, attaches an adapter over the shared
 * messages list and starts the first refresh. onRefresh resets pageIndex to 1 so loadMessages
 * replaces the list, while onScrollStateChanged at the bottom raises pageIndex so the next reply
 * is appended. loadingMore and the footer view keep page loads from overlapping, and totalCount
 * from the server bounds paging. A tap posts a read-status change through markAsRead and routes on
 * the message's tp code.
 */
package com.beldalin.gps.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.active.HdcWalletBrowserActivity;
import com.beldalin.gps.active.LotteryListActivity;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.person.E6ActivityCheduiDetail;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.person.wallet.RedEvnActivity;
import com.beldalin.gps.supplyhall.GoodsDetailActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.util.link.WebPageLauncher;
import com.beldalin.gps.view.XListView;
import com.stats.analytics.AnalyticsAgent;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyMessageActivity extends AppCompatActivity implements
        XListView.XListViewListener {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.lv_list)
    XListView lv_list;

    private Unbinder unbinder;
    private Activity activity;
    /**
     * Each row is a flat map of string fields copied from one JSON object (id, tp, scid, url, tpn,
     * ct, mcnt, icon, isread). The adapter, the click handler and markAsRead all read or change
     * this one list in place.
     */
    private List<Map<String, String>> messages = new ArrayList<>();
    private MessageListAdapter messageAdapter;
    private View footerView;
    private LayoutInflater inflater;
    /**
     * One-based page number sent as "pg". onRefresh sets it back to 1, and each load-more raises
     * it by one before the request reads it.
     */
    private int pageIndex = 1;
    /**
     * True from showFooter until hideFooter, that is, while the footer is attached and a next-page
     * request is pending. It blocks a second scroll-triggered request and a second addFooterView.
     */
    private boolean loadingMore = false;
    private String listUrl = AppConfig.getBaseUrl() + "/GetMessageCenter";
    private String readStatusUrl = AppConfig.getBaseUrl() + "/ChangeMessageStatus";
    /**
     * Server-reported total ("rdct"). Load-more stops once the adapter holds this many rows.
     */
    private int totalCount;
    /**
     * localSession is used only to read the stored user key. userSession is built from that key
     * and supplies the driver ID, account type and token.
     */
    private UserSession localSession, userSession;
    /**
     * The user's dtp value. For tp 2 messages, 2 opens E6ActivityCheduiDetail and any other value
     * opens E6ActivityPersonDetail.
     */
    private int userType = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        activity = this;

        // Registered here and removed in onDestroy, so the stack entry lives as long as the
        // activity.
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onActivityCreate(this);

        localSession = new UserSession(this);
        userSession = new UserSession(this, localSession.getUserKey());
        userType = userSession.getUserInfo().getDtp();
        if (lv_list != null) {
            lv_list.setCacheKey("MyMessageActivity");
        }

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused. showFooter and hideFooter attach and detach this same view
        // during load-more.
        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        // The adapter wraps the messages list itself, so adding to messages and calling
        // notifyDataSetChanged is enough to show new rows.
        messageAdapter = new MessageListAdapter(MyMessageActivity.this, messages,
                R.layout.activity_my_message_item);
        if (lv_list != null) {
            lv_list.setAdapter(messageAdapter);
        }

        if (lv_list != null) {
            lv_list.setXListViewListener(this);
        }
        if (lv_list != null) {
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Drops position 0 (the header) and any position past the data, such as the
                    // footer. For example, a tap at position 3 reads messages.get(2).
                    if (messages.isEmpty() || position < 1 || position > messages.size())
                        return;
                    // 减去列表头部所占的位置
                    Map<String, String> msg = messages.get(position - 1);
                    if (msg == null)
                        return;
                    // Sent before navigating. It carries the row index so that a successful reply
                    // can redraw that row as read.
                    markAsRead(msg.get("id"), position - 1);
                    // tp is parsed as an integer string. Codes not listed below fall to default
                    // and do nothing.
                    switch (Integer.parseInt(msg.get("tp"))) {
                        case 2:
                            // Neither detail screen receives any data from the message. Only the
                            // account type decides which one opens.
                            if (2 == userType) {
                                Intent intent = new Intent(activity, E6ActivityCheduiDetail.class);
                                startActivity(intent);
                            } else {
                                startActivity(new Intent(activity, E6ActivityPersonDetail.class));
                            }
                            break;
                        case 5://货源信息
                            // scid goes in as the goods id with type "1". Case 8 opens the same
                            // screen the same way.
                            startActivity(new Intent(activity, GoodsDetailActivity.class)
                                    .putExtra("id", msg.get("scid"))
                                    .putExtra("type", "1"));
                            break;
                        case 6:
                            // Cases 6, 7 and 9 all pass scid straight to WebPageLauncher.
                            WebPageLauncher.open(activity, msg.get("scid"));
                            break;
                        case 7:
                            WebPageLauncher.open(activity, msg.get("scid"));
                            break;
                        case 8:
                            startActivity(new Intent(activity, GoodsDetailActivity.class)
                                    .putExtra("id", msg.get("scid"))
                                    .putExtra("type", "1"));
                            break;
                        case 9:
                            WebPageLauncher.open(activity, msg.get("scid"));
                            break;
                        case 10: // 抽奖消息
                            startActivity(new Intent(activity, LotteryListActivity.class));
                            break;
                        case 11:
                            startActivity(new Intent(activity, RedEvnActivity.class));
                            break;
                        case 12:
                            startActivity(new Intent(activity, RedEvnActivity.class));
                            break;
                        case 13: //h5 消息链接
                            Intent intent = new Intent(activity, HdcWalletBrowserActivity.class);
                            // The current token is appended as a tk query parameter. A url of
                            // /page therefore becomes /page?tk= followed by the token.
                            intent.putExtra("webUrl",
                                    msg.get("url") + "?tk=" + userSession.getUserInfo().getToken());
                            // tpn serves both as the row title in the list and as the browser
                            // screen's title.
                            intent.putExtra("title", msg.get("tpn"));
                            activity.startActivity(intent);
                            break;
                        default:
                            break;
                    }

                }

            });
        }

        if (lv_list != null) {
            // Starts the list's refresh for the initial load. The empty-state retry buttons make
            // the same call.
            lv_list.startRefresh();
        }

    }

    /**
     * Posts msgid to readStatusUrl. Only a reply with s equal to "1" sets isread to "1" on the row
     * at position and redraws it in the read colors. position is the index taken at tap time, and
     * a failed request leaves the row unread.
     */
    protected void markAsRead(final String msgId, final int position) {
        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        params.put("msgid", msgId);
        fh.post(readStatusUrl, params, new AjaxCallBack<String>() {

            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject json = JSON.parseObject(t);
                    if (json.containsKey("s") && "1".equals(json.getString("s"))) {
                        messages.get(position).put("isread", "1");
                        messageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    // A malformed reply is only logged, and the row keeps its unread look.
                    ex.printStackTrace();
                }
            }

            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

            }

        });

    }

    /**
     * Posts the driver ID and the current page to listUrl. The reply's s code picks the branch:
     * "1" has data (rdct total, da array), "0" carries an error text in m, "2" asks for
     * authentication, and anything else is shown as a toast.
     */
    protected void loadMessages() {

        FinalHttp fh = new FinalHttp();
        AjaxParams params = CommonParams.getBaseParams();
        params.put("did", userSession.getUserInfo().getDriverID());
        params.put("pg", String.valueOf(pageIndex));
        fh.post(listUrl, params, new AjaxCallBack<String>() {

            public void onSuccess(String t) {
                try {
                    JSONObject json = JSON.parseObject(t);
                    if (json.containsKey("s") && "1".equals(json.getString("s"))) {
                        // If rdct is missing or not numeric, parsing jumps to the catch. The
                        // finally block still clears the footer and the refresh state.
                        totalCount = Integer.parseInt(json.getString("rdct"));
                        // A zero total or empty da replaces the list's adapter with a "no
                        // messages" view that has no retry action, and the divider is hidden.
                        if (totalCount == 0 || StringUtil.isEmpty(json.getString("da"))) {
                            if (lv_list != null) {
                                lv_list.setDividerHeight(0);
                            }
                            if (lv_list != null) {
                                lv_list.setAdapter(new EmptyStateAdapter(activity, "暂无消息",
                                        R.mipmap.nomessage, null));
                            }
                            return;
                        }

                        // On page 1 the list is cleared and a fresh adapter is set again, because
                        // an empty-state adapter may have replaced it on the list.
                        if (pageIndex == 1) {
                            messages.clear();
                            messageAdapter = new MessageListAdapter(activity, messages,
                                    R.layout.activity_my_message_item);
                            if (lv_list != null) {
                                lv_list.setAdapter(messageAdapter);
                            }
                        }
                        // Every field of each object is copied as a string into a new map and
                        // appended. Later pages therefore follow earlier ones in order.
                        JSONArray jsonArr = JSON.parseArray(json.getString("da"));
                        for (int i = 0; i < jsonArr.size(); i++) {
                            JSONObject jo = jsonArr.getJSONObject(i);
                            Map<String, String> dat = new HashMap<String, String>();
                            for (String key : jo.keySet()) {
                                dat.put(key, jo.getString(key));
                            }
                            messages.add(dat);
                        }
                        if (lv_list != null) {
                            // The divider is restored to 1dp, converted to pixels, after an
                            // empty-state view may have set it to 0.
                            lv_list.setDividerHeight(AppInfoUtil.dipToPx(activity, 1));
                        }
                        messageAdapter.notifyDataSetChanged();
                    } else if ("0".equals(json.getString("s"))) {
                        // With no rows on screen, the server's m text becomes a retry view.
                        // Otherwise the rows already shown stay and m appears only as a toast.
                        if (messageAdapter == null || messages.isEmpty()) {
                            if (lv_list != null) {
                                lv_list.setDividerHeight(0);
                            }
                            if (lv_list != null) {
                                lv_list.setAdapter(new EmptyStateAdapter(activity, json.getString("m"),
                                        R.mipmap.wifi, new EmptyStateAdapter.OnRefreshClickListener() {
                                    @Override
                                    public void onClickRefresh() {
                                        if (lv_list != null) {
                                            lv_list.startRefresh();
                                        }
                                    }
                                }));
                            }
                        } else {
                            ToastUtil.show(json.getString("m"));
                        }
                    } else if ("2".equals(json.getString("s"))) {
                        //弹出认证对话框
                        AuthDialogManager.getInstance().showAuthDialog(activity, json.getString("auth"));
                    } else {
                        ToastUtil.show(json.getString("m"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs on success and on parse errors alike. It resets loadingMore and the
                    // footer so the next bottom scroll can load again, and ends the refresh
                    // animation.
                    hideFooter();
                    if (lv_list != null) {
                        lv_list.finishRefresh();
                    }
                }
            }

            // Network failure gets the same cleanup. A retry view with the server-error string
            // appears only when no rows are shown; otherwise the current rows stay.
            public void onFailure(Throwable t, String strMsg) {
                if (lv_list != null) {
                    lv_list.finishRefresh();
                }
                hideFooter();
                if (messageAdapter == null || messages.isEmpty()) {
                    if (lv_list != null) {
                        lv_list.setDividerHeight(0);
                    }
                    if (lv_list != null) {
                        lv_list.setAdapter(new EmptyStateAdapter(activity, R.string.server_error,
                                R.mipmap.wifi, new EmptyStateAdapter.OnRefreshClickListener() {
                            @Override
                            public void onClickRefresh() {
                                if (lv_list != null) {
                                    lv_list.startRefresh();
                                }
                            }
                        }));
                    }
                }
            }

        });

    }

    /**
     * Adds the footer at most once, because loadingMore is set here and cleared only in
     * hideFooter.
     */
    private void showFooter() {
        if (!loadingMore) {
            if (lv_list != null) {
                lv_list.addFooterView(footerView);
            }
            loadingMore = true;
        }
    }

    private void hideFooter() {
        if (loadingMore) {
            if (lv_list != null) {
                lv_list.removeFooterView(footerView);
            }
            loadingMore = false;
        }
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the next successful reply clear and replace the list rather
        // than append to it.
        pageIndex = 1;
        loadMessages();
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // True only once scrolling has stopped and the last visible position is the list's last
        // one. getCount includes header and footer rows.
        boolean onBottom = (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
                && (null != lv_list)
                && (lv_list.getLastVisiblePosition() == (lv_list.getCount() - 1));

        int total = messageAdapter.getCount();
        // Example: with a total of 45 and 20 rows per page, 20 < 45 loads page 2, 40 < 45 loads
        // page 3, and at 45 no further request is made.
        if (!loadingMore && onBottom && messageAdapter != null
                && total < totalCount) {
            showFooter();
            // Advanced before the call because loadMessages reads pageIndex when it builds the
            // request.
            pageIndex++;
            loadMessages();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart and onResume in onResume, so each visible stretch is reported as
        // one page view.
        AnalyticsAgent.onPageEnd("MyMessageActivity");
        AnalyticsAgent.onPause(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("MyMessageActivity");
        AnalyticsAgent.onResume(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After unbind, lv_list is null. Network callbacks that arrive later therefore depend on
        // the lv_list null checks.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Tapping the back bar closes this screen.
     */
    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    /**
     * Renders one message map per row into activity_my_message_item, with the list supplied by the
     * activity.
     */
    class MessageListAdapter extends BaseListAdapter {

        @Override
        public void convert(ViewHolder holder, Object item) {
            Map<String, String> msg = (Map<String, String>) item;
            bindItem(holder, msg);
        }

        public MessageListAdapter(Context context, List<Map<String, String>> list, int layoutId) {
            super(context, list, layoutId);
        }

        /**
         * Fills title (tpn), time (ct) and content (mcnt), and maps the icon file name to a
         * bundled image. Every branch sets both the image and the colors, so a reused row never
         * keeps the previous message's look.
         */
        public void bindItem(ViewHolder holder, Map<String, String> item) {
            ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
            TextView tv_title = (TextView) holder.getView(R.id.tv_title);
            TextView tv_time = (TextView) holder.getView(R.id.tv_time);
            TextView tv_content = (TextView) holder.getView(R.id.tv_content);
            tv_title.setText(item.get("tpn"));
            tv_time.setText(item.get("ct"));
            tv_content.setText(item.get("mcnt"));
            String icon = item.get("icon");
            // Comparing from the literal side means a missing icon field just falls through to the
            // default image.
            if ("AuditCertification.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.auditcertification);
            } else if ("GoodsSourceInfo.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.goodssourceinfo);
            } else if ("TransportInfo.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.transportinfo);
            } else if ("SystemTimeWarn.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.systemtimewarn);
            } else if ("CashOutInfo.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.cashoutinfo);
            } else if ("RedpacketInfo.png".equals(icon)) {
                iv_image.setImageResource(R.mipmap.redpacketinfo);
            } else {
                iv_image.setImageResource(R.mipmap.systemtimewarn);
            }
            // Only "1" counts as read. A missing or any other isread value gets the unread colors.
            if ("1".equals(item.get("isread"))) {
                tv_title.setTextColor(Color.parseColor("#c4c4c4"));
                tv_time.setTextColor(Color.parseColor("#c4c4c4"));
                tv_content.setTextColor(Color.parseColor("#c4c4c4"));
            } else {
                tv_title.setTextColor(Color.parseColor("#333333"));
                tv_time.setTextColor(Color.parseColor("#333333"));
                tv_content.setTextColor(Color.parseColor("#333333"));
            }
        }

    }
}
