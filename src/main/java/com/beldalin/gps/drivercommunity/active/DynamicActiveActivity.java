/*
 * Shows one themed activity's dynamics: a header with the theme's picture, description,
 * participant count and title, and below it a paged list of posts. The header and the list are
 * loaded by separate POST requests. Page one comes from a pull-to-refresh; later pages load when
 * the list is scrolled to its end. Each response's items are parsed into string maps held in
 * dynamicList, which the adapter shares by reference. Rows carry praise, share, reply and detail
 * actions. Praise and reply results are written back into those maps and broadcast, and a
 * registered receiver folds reply updates sent by the detail screen into the list.
 */
package com.beldalin.gps.drivercommunity.active;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.ActiveBean;
import com.beldalin.gps.bean.ActiveShareBean;
import com.beldalin.gps.bean.ReplyBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.dictionaries.CarBrandDict;
import com.beldalin.gps.drivercommunity.DynamicDescActivity;
import com.beldalin.gps.drivercommunity.PicGridAdapter;
import com.beldalin.gps.drivercommunity.PublishDynamicActivity;
import com.beldalin.gps.drivercommunity.ReplySender;
import com.beldalin.gps.jpush.AppBroadcastReceiver;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.praise.PraiseDialog;
import com.beldalin.gps.rank.GradeUpgradeDialog;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.ResponseDataUtils;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonParser;
import com.beldalin.gps.view.EmoticonView;
import com.beldalin.gps.view.MyGridView;
import com.beldalin.gps.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.tauth.Tencent;
import com.calvomex.gps.R;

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

/**
 * Acts as its own XListView listener, so refresh and scroll events from the list arrive in
 * onRefresh and onScrollStateChanged below.
 */
public class DynamicActiveActivity extends AppCompatActivity implements XListView.XListViewListener {
    /**
     * Read from the "mid" intent extra in initList and -1 when absent; sent as "mid" in both the
     * theme and the list requests, and used to choose the share template.
     */
    private int activeId;
    private Activity activity;
    private DynamicListAdapter adapter;
    private UserSession userCache;
    private InputMethodManager inputMethodManager;
    private FrameLayout themeFrame;
    private ImageView themeImage;
    private TextView countText;
    private TextView themeDesc;
    private View footerView;
    /**
     * True only while the paging footer is attached; it also serves as the lock that stops a
     * second page request from starting while one is in flight.
     */
    private Boolean footerAdded = false;
    /**
     * Total item count reported by the last page-one response ("tCt"); paging continues only while
     * the adapter holds fewer items than this.
     */
    private int totalCount;
    private AppBroadcastReceiver replyReceiver;
    private Dialog replyDialog;
    private Dialog loadingDialog;
    private UserSession sysConfig;
    /**
     * Endpoint for every page of the dynamics list; page one and later pages differ only in the
     * "pg" value built by buildListParams.
     */
    private String listUrl = AppConfig.getBaseUrl() + "/QueryActityDynamicList";//数据
    private String operationUrl = AppConfig.getBaseUrl() + "/OperationRelated";
    private PraiseDialog praiseHelper;
    /**
     * Empty until a page-one response supplies its "share" object, so rows drawn before that use
     * the fixed fallback web address in getView.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String themeUrl = AppConfig.getWebUrl() + "/AppV48/ThemeDetial";
    private EmoticonView emoticonView;
    private ImageView keyboardToggle;
    private EditText replyEdit;
    private Button replyButton;
    /**
     * Set just before the reply box's text is changed in code, so the TextWatcher skips that
     * change instead of converting it a second time.
     */
    private boolean emojiInserting;

    /**
     * This same list object is handed to DynamicListAdapter, so adapter.getItems() and dynamicList
     * are one list, and edits to either show after notifyDataSetChanged.
     */
    private List<Map<String, String>> dynamicList = new ArrayList<>();//主要数据
    //注入使用
    private Unbinder unbinder;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;//返回
    @BindView(R.id.tv_title)
    TextView tv_title;//标题
    @BindView(R.id.listview)
    XListView listview;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;//我要发布
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dynamicactive, null);
        // Butter Knife binds after setContentView, so the @BindView fields below are still null
        // before this point and only usable after the bind call.
        setContentView(view);
        StatusBarUtil.INSTANCE.setStatusBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);

        // Registered here and removed in onDestroy, which keeps this screen on the shared activity
        // stack for exactly its lifetime.
        ActivityStack.getInstance().addActivity(this);
        AnalyticsAgent.onActivityCreate(this);
        activity = this;
        btn_comfirm.setText("我要发布");

        // The back row and the hardware back key in onKeyDown both end in finish().
        ll_back.setOnClickListener( view1 -> onBackClick(view1));//返回

        View topView = getLayoutInflater().inflate(R.layout.dynamic_active_header, null);
        themeFrame = (FrameLayout) topView.findViewById(R.id.frame_theme);
        // The theme banner takes the full screen width and a quarter of the screen height; on a
        // 1080 by 1920 screen that is 1080 by 480 pixels.
        themeFrame.setLayoutParams(new LinearLayout.LayoutParams(AppInfoUtil.getScreenWidth(activity), AppInfoUtil.getScreenHeight(activity) / 4));
        themeImage = (ImageView) topView.findViewById(R.id.img_theme);
        countText = (TextView) topView.findViewById(R.id.tv_count);
        themeDesc = (TextView) topView.findViewById(R.id.tv_theme);
        // The header is added before initList attaches the adapter, and passing false keeps the
        // header from being selectable as a list row.
        listview.addHeaderView(topView, null, false);

        // Built once and reused by every sendReply call: shown while a reply is sent, dismissed on
        // success or failure.
        loadingDialog = DialogUtil.createLoadingDialog(activity, "发送中", true);

        // Everything that needs the intent extra, the session, the adapter and the receiver is set
        // up here, after the views are bound.
        initList();


    }

    private void onBackClick(View view) {
        finish();
    }

    private void initList() {
        // Falls back to -1 when the caller passes no "mid"; that value is still sent to the server
        // as is.
        activeId = getIntent().getIntExtra("mid", -1);
        sysConfig = new UserSession(activity);
        // The second session is keyed by the account key from the first, and it supplies the user
        // info and location used by the requests and reply beans.
        userCache = new UserSession(activity, sysConfig.getAccountKey());
        praiseHelper = new PraiseDialog(activity);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        // Must be set before startRefresh so the refresh the list starts reaches onRefresh on this
        // activity.
        listview.setXListViewListener(this);
        adapter = new DynamicListAdapter(DynamicActiveActivity.this, dynamicList);
        listview.setAdapter(adapter);
        listview.setRefreshKey("DynamicActiveActivity");
        // Starts the list's refresh state; the page-one request itself is sent from onRefresh.
        listview.startRefresh();
        // The theme header loads in parallel with the list; both write countText, so whichever
        // response arrives last sets the count shown.
        loadThemeInfo();

        // The receiver stays registered until onDestroy unregisters it.
        registerReplyReceiver();
    }

    /**
     * 加载主题信息
     */
    private void loadThemeInfo() {
        // Only the common parameters plus "mid" are sent, so the header depends on nothing but the
        // active id.
        AjaxParams ajaxParams = CommonParams.create();
        ajaxParams.put("mid", activeId + "");
        FinalHttp fh = new FinalHttp();
        fh.post(themeUrl, ajaxParams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                // Calls the base onSuccess with the body before parsing, the same pattern the
                // other callbacks here follow.
                super.onSuccess(t);
                try {
                    // The body's "da" string is itself JSON and is parsed a second time into an
                    // ActiveBean; any parse or field error drops into the empty catch and leaves
                    // the header as inflated.
                    ActiveBean active = JSON.parseObject(JSON.parseObject(t).getString("da"), ActiveBean.class);
                    // The banner image is loaded only when the bean has a picture URL; otherwise
                    // the layout's own image stays.
                    if (!StringUtil.isEmpty(active.getBpic1())) {
                        BitmapUtils finalBitmap = new BitmapUtils(activity);
                        finalBitmap.c(true).b(true);
                        finalBitmap.a(R.mipmap.sijibang_default).b(R.mipmap.sijibang_default);
                        finalBitmap.display(themeImage,active.getBpic1());
                    }
                    themeDesc.setText(active.getRk());
                    // The count is written only when the server sends one, so an empty value
                    // leaves the earlier text or the list response's count in place.
                    if (!StringUtil.isEmpty(active.getCnt())) {
                        countText.setText(active.getCnt() + "人参与");
                    }
                    tv_title.setText(active.getTl());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A failed theme request only shows a server-error toast; the list request runs on
                // its own and is not affected.
                super.onFailure(t, strMsg);
                ToastUtil.showRes(R.string.server_error);
            }
        });
    }

    private void registerReplyReceiver() {
        // Uses the app's shared receiver class with a listener, so the matching logic lives in the
        // callback below.
        replyReceiver = new AppBroadcastReceiver();
        IntentFilter replyFilter = new IntentFilter();
        replyFilter.addAction("com.beldalin.gps.DYNAMIC_DETAIL_REP");
        replyReceiver.setReceiverListener(new AppBroadcastReceiver.AppReceiverListener() {

            @Override
            public void onReceiver(Context context, Intent intent) {
                // The action is checked again even though the filter holds only this action;
                // matching bundles go to applyReplyUpdate.
                if ("com.beldalin.gps.DYNAMIC_DETAIL_REP".equals(intent.getAction())) {
                    Bundle bundle = intent.getExtras();
                    applyReplyUpdate(bundle);
                }
            }

        });
        registerReceiver(replyReceiver, replyFilter);
    }

    private void applyReplyUpdate(Bundle bundle) {
        // A broadcast without extras is ignored. Each extra is read as a string, and "-1" or an
        // empty string means leave that field as it is.
        if (bundle != null) {
            String tId = bundle.getString("tId");
            String repDesc = bundle.getString("repDesc");
            String isp = bundle.getString("isp");
            String repCount = bundle.getString("repCount");
            String prisCount = bundle.getString("prisCount");
            String readCount = bundle.getString("readCount");
            // The loop stops at the first map whose "tId" equals the broadcast one, so if ids
            // repeat only the first copy is updated.
            for (Map<String, String> dynamic : adapter.getItems()) {
                if (dynamic.get("tId").equals(tId)) {
                    //回复数与点赞数更新
                    if (!"-1".equals(repCount) && !"-1".equals(prisCount)) {
                        // Both counts change together and only when neither is "-1"; for example
                        // repCount "5" with prisCount "-1" leaves both counts as they were.
                        dynamic.put("replyCount", repCount);
                        dynamic.put("priseCount", prisCount);
                    }
                    // Any reply text other than the empty string replaces the cached "rep" JSON
                    // that getView draws the reply previews from.
                    if (!"".equals(repDesc)) {
                        dynamic.put("rep", repDesc);
                    }
                    // An empty or absent "isp" keeps the current value; a non-empty one replaces
                    // it and so changes how the praise label is drawn.
                    if (!StringUtil.isEmpty(isp)) {
                        dynamic.put("isp", isp);
                    }
                    if (!"-1".equals(readCount)) {
                        dynamic.put("readCount", readCount);
                    }
                    // Redraws once after the matched item is changed, then returns so no further
                    // maps are scanned.
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Same parameters for every page except "pg"; the page size "sz" of 20 must match the divisor
     * used to compute the next page in onScrollStateChanged.
     */
    private AjaxParams buildListParams(int pageIndex) {
        AjaxParams ajaxParams = CommonParams.create();
        ajaxParams.put("pg", String.valueOf(pageIndex));
        ajaxParams.put("sz", String.valueOf(20));
        ajaxParams.put("mid", String.valueOf(activeId));
        ajaxParams.put("tp", String.valueOf(0));
        ajaxParams.put("prv", "0");
        // Sends the current driver id taken from the account-keyed session.
        ajaxParams.put("drId", userCache.getUserInfo().getDriverID());
        return ajaxParams;
    }

    /**
     * Swaps the list's adapter for a message-only EmptyStateAdapter; handleListResponse sets the
     * real adapter back when data arrives.
     */
    private void showEmptyTip() {
        List<String> des = new ArrayList<>();
        des.add("参与司机邦，看看卡友的生活，分享自己货运生活，还有意想不到的好礼哦。");
        if (listview != null) {
            listview.setAdapter(new EmptyStateAdapter(this, des));
        }
    }

    /**
     * Handles the page-one response only; later pages are handled inline in onScrollStateChanged.
     * Every path ends in stopRefresh through the finally block.
     */
    private void handleListResponse(String t) {
        System.out.println("dynamicactive数据-->" + t);
        try {
            JSONObject response = JSON.parseObject(t);
            // Status "1" is success, "0" an empty result, "2" asks for the auth dialog, and any
            // other status shows the server message "m".
            if (response.containsKey("s") && "1".equals(response.getString("s"))) {
                // getIntValue gives 0 when "tCt" is missing, which sends the code down the
                // empty-list branch below.
                totalCount = response.getIntValue("tCt");
                // The "da" payload is decoded before use; the result is the JSON array text that
                // parseDynamicList reads.
                String da = ResponseDataUtils.decode(response.getString("da"));
                LogUtil.print(activity, "主题活动：" + da);
                // A missing "share" object makes this null, so the next line throws and the catch
                // only hides the footer, leaving the list as it was.
                JSONObject shareJson = response.getJSONObject("share");
                shareUrl = shareJson.getString("ActionUrl");
                shareTitle = shareJson.getString("Title");
                // Broadcasts the fresh total together with the active id, so any receiver for
                // "ACTIVE_THEME_COUNT" can update its own copy of the count.
                Intent sendCount = new Intent("ACTIVE_THEME_COUNT");
                sendCount.putExtra("count", totalCount);
                sendCount.putExtra("id", activeId);
                sendBroadcast(sendCount);
                countText.setText(totalCount + "人参与");
                // Either a zero total or an empty decoded array counts as empty; both show the
                // empty tip and drop any paging footer.
                if (totalCount == 0 || StringUtil.isEmpty(da)) {
                    showEmptyTip();
                    hideFooter();
                } else {
                    // Page one replaces the list: old items are cleared before parsing, while
                    // later pages only append.
                    dynamicList.clear();
                    parseDynamicList(da);
                    if (listview != null) {
                        // The real adapter is set again because an earlier empty or failed load
                        // may have replaced it with an EmptyStateAdapter.
                        listview.setAdapter(adapter);
                    }
                }
            } else if ("0".equals(response.getString("s"))) {
                showEmptyTip();
                hideFooter();
            } else if ("2".equals(response.getString("s"))) {
                // Status "2" passes the server's "auth" value to the shared auth dialog and leaves
                // the list unchanged.
                AuthDialogManager.getInstance().showAuthDialog(activity, response.getString("auth"));
            } else {
                hideFooter();
                ToastUtil.show(response.getString("m"));
            }
        } catch (Exception e) {
            // Any error while parsing also stops paging UI; the finally block still ends the
            // refresh animation.
            hideFooter();
        } finally {
            if (listview != null) {
                listview.stopRefresh();
            }
        }

    }

    /**
     * Appends one map per element of the JSON array to dynamicList and returns that same list. It
     * is used both for page one, after a clear, and for later pages.
     */
    public List<Map<String, String>> parseDynamicList(String str) {
        try {
            // Uses org.json here rather than fastjson; a malformed array throws at once and
            // nothing is appended.
            JSONArray jsArr = new JSONArray(str);
            for (int i = 0; i < jsArr.length(); i++) {
                org.json.JSONObject tempObj = jsArr.getJSONObject(i);
                // Server field names are copied under the adapter's own map keys, for example "tp"
                // into "type", "tit" into "title" and "rpCt" into "replyCount".
                Map<String, String> tempMap = new HashMap<>();
                tempMap.put("headUrl", AppInfoUtil.getJsonString(tempObj, "dpic"));
                tempMap.put("isVip", AppInfoUtil.getJsonString(tempObj, "isVip"));
                tempMap.put("auds", AppInfoUtil.getJsonString(tempObj, "auds"));
                tempMap.put("vbid", AppInfoUtil.getJsonString(tempObj, "vbid"));
                tempMap.put("isfr", AppInfoUtil.getJsonString(tempObj, "isfr"));
                tempMap.put("tId", AppInfoUtil.getJsonString(tempObj, "tId"));
                tempMap.put("stp", AppInfoUtil.getJsonString(tempObj, "stp"));
                tempMap.put("type", AppInfoUtil.getJsonString(tempObj, "tp"));
                tempMap.put("title", AppInfoUtil.getJsonString(tempObj, "tit"));
                tempMap.put("readCount", AppInfoUtil.getJsonString(tempObj, "ztcnt"));
                tempMap.put("audsView", AppInfoUtil.getJsonString(tempObj, "audsView"));
                tempMap.put("isShow", AppInfoUtil.getJsonString(tempObj, "isl"));
                tempMap.put("isp", AppInfoUtil.getJsonString(tempObj, "isp"));
                tempMap.put("istop", AppInfoUtil.getJsonString(tempObj, "istop"));
                tempMap.put("isess", AppInfoUtil.getJsonString(tempObj, "isess"));
                tempMap.put("isprz", AppInfoUtil.getJsonString(tempObj, "isprz"));
                tempMap.put("hasPic", AppInfoUtil.getJsonString(tempObj, "hPic"));
                tempMap.put("thumbUrl", AppInfoUtil.getJsonString(tempObj, "url"));
                tempMap.put("bigUrl", AppInfoUtil.getJsonString(tempObj, "urls"));
                tempMap.put("driverID", AppInfoUtil.getJsonString(tempObj, "drId"));
                tempMap.put("driverName", AppInfoUtil.getJsonString(tempObj, "drNm"));
                tempMap.put("regName", AppInfoUtil.getJsonString(tempObj, "regN"));
                tempMap.put("location", AppInfoUtil.getJsonString(tempObj, "loc"));
                // The remark is trimmed so that leading or trailing whitespace from the server
                // neither shows nor counts as content in getView's empty check.
                tempMap.put("remark", AppInfoUtil.getJsonString(tempObj, "rk").trim());
                tempMap.put("pubTime", AppInfoUtil.getJsonString(tempObj, "tmnew"));
                tempMap.put("priseCount", AppInfoUtil.getJsonString(tempObj, "pCt"));
                tempMap.put("replyCount", AppInfoUtil.getJsonString(tempObj, "rpCt"));
                tempMap.put("rep", AppInfoUtil.getJsonString(tempObj, "rep"));
                tempMap.put("grdid", AppInfoUtil.getJsonString(tempObj, "grdid"));
                // Items are added one by one, so if a later element fails to parse, the items
                // before it stay in the list.
                dynamicList.add(tempMap);

                // The flags are set only once there are at least two items; a single-item list
                // gets neither "isTop" nor "isLast".
                if (dynamicList.size() > 1) {
                    dynamicList.get(0).put("isTop", "1");//第一条为置顶

                    // Clears the previous last marker so that, after appending, exactly one map
                    // carries "isLast" "1".
                    for (Map<String, String> map : dynamicList) {//重置所有子项判断为false
                        if (map.containsKey("isLast") && "1".equals(map.get("isLast"))) {
                            map.put("isLast", "0");
                        }
                    }

                    // For example, after three items, maps 0, 1 and 2 hold isTop "1", isLast "0"
                    // and isLast "1".
                    dynamicList.get(dynamicList.size() - 1).put("isLast", "1");//最后一条为整个列表的最后一条
                }
                // Notifies after each appended item, so the list redraws as it grows.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the shared list itself, not a copy.
        return dynamicList;
    }

    /**
     * Always asks for page 1; the result goes through handleListResponse, which replaces the whole
     * list.
     */
    private void refreshList() {
        FinalHttp fh = new FinalHttp();
        fh.post(listUrl, buildListParams(1), new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handleResponse((String) t);
            }

            public void handleResponse(String t) {
                super.onSuccess(t);
                handleListResponse(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // On a network failure the refresh state is cleared first, then any paging footer
                // is removed.
                if (listview != null) {
                    listview.stopRefresh();
                }
                hideFooter();
                // The retry view replaces the list only when nothing is shown yet; existing items
                // stay visible after a failed refresh.
                if (adapter == null || adapter.getItems().isEmpty()) {
                    if (listview != null) {
                        // The retry view's click restarts the refresh, which in turn calls
                        // onRefresh again.
                        listview.setAdapter(new EmptyStateAdapter(DynamicActiveActivity.this,R.string.server_error, R.mipmap.loading_failed, new EmptyStateAdapter.OnRefreshClickListener() {
                            @Override
                            public void onClickRefresh() {
                                listview.startRefresh();
                            }
                        }));
                    }
                }
            }
        });
    }

    /**
     * Callback from XListView for pull-to-refresh and for startRefresh.
     */
    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Scroll position updates are not used; paging is decided in onScrollStateChanged.
     */
    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Loads the next page when scrolling stops at the list's end while fewer items are held than
     * the server's total.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
        if (listview != null) {
            Boolean isScrollEnd = false;
            // The end test compares against the list view's own count, which includes the header
            // row and any footer.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && listview.getLastVisiblePosition() == listview.getCount() - 1) {
                isScrollEnd = true;
            }
            // Returns while a page is still loading, because showFooter set the flag and only
            // hideFooter clears it.
            if (footerAdded) {//正在分页加载
                return;
            }
            // No page is requested before a page-one response sets totalCount, and none once the
            // adapter holds that many items.
            if (isScrollEnd && adapter != null && adapter.getCount() < totalCount) {
                showFooter();
                try {
                    // Integer division picks the next 20-item page: 40 items gives 40 / 20 + 1 =
                    // 3, and 45 items also gives page 3.
                    final Integer pageIndex = (adapter.getCount() / 20 + 1);
                    FinalHttp fh = new FinalHttp();
                    // Reuses buildListParams, so the later pages share the page-one filters and
                    // page size.
                    fh.post(listUrl, buildListParams(pageIndex), new AjaxCallBack() {
                        @Override
                        public void onSuccess(Object t) {
                            handleResponse((String) t);
                        }

                        // Handles a later page: the items are appended, and the finally block
                        // always removes the footer, which unlocks paging again.
                        public void handleResponse(String t) {
                            try {
                                JSONObject response = JSON.parseObject(t);
                                if ("1".equals(response.getString("s"))) {
                                    String da = ResponseDataUtils.decode(response.getString("da"));
                                    // An empty page returns early, but the finally block still
                                    // removes the footer.
                                    if (StringUtil.isEmpty(da)) {
                                        return;
                                    }
                                    parseDynamicList(da);
                                    // When the appended items reach the server total exactly, the
                                    // completion toast is shown.
                                    if (adapter.getCount() == totalCount) {
                                        // The UI work in this callback goes through runOnUiThread,
                                        // so it runs on the main thread whichever thread delivers
                                        // the callback.
                                        runOnUiThread(() -> {
                                            showAllLoaded();
                                        });
                                    }
                                } else if ("2".equals(response.getString("s"))) {
                                    runOnUiThread(() -> {
                                        handleAuthFailure(response);
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        handleMessage(response);
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs for every outcome, including early returns and exceptions,
                                // so the footer lock is always released.
                                runOnUiThread(() -> {
                                    finishLoading();
                                });
                            }
                        }

                        private void showAllLoaded() {
                            hideFooter();
                            ToastUtil.show("数据全部加载完成");
                        }

                        private void handleAuthFailure(JSONObject response) {
                            hideFooter();
                            AuthDialogManager.getInstance().showAuthDialog(activity, response.getString("auth"));
                        }

                        private void handleMessage(JSONObject response) {
                            hideFooter();
                            ToastUtil.show(response.getString("m"));
                        }

                        private void finishLoading() {
                            hideFooter();
                        }

                        // Network failure of a later page releases the footer and shows the
                        // server-error toast; the items already held are kept.
                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            runOnUiThread(() -> {
                                showLoadError();
                            });
                        }

                        private void showLoadError() {
                            hideFooter();
                            ToastUtil.showRes(R.string.server_error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 显示刷新
     */
    public void showFooter() {
        // Adds the footer at most once and sets the flag even when the list view is null, so
        // paging stays locked until hideFooter.
        if (!footerAdded) {
            if (listview != null) {
                listview.addFooterView(footerView);
            }
            footerAdded = true;
        }
    }

    /**
     * 隐藏刷新
     */
    public void hideFooter() {
        // Removes the footer and clears the flag only when it was added; calling this again does
        // nothing.
        if (footerAdded) {
            if (listview != null) {
                listview.removeFooterView(footerView);
            }
            footerAdded = false;
        }
    }

    /**
     * 物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed to the base class afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 列表项视图持有类
     */
    class ViewHolder {
        CircleImageView headImage;
        ImageView vipImage;
        ImageView authImage;
        ImageView brandImage;
        ImageView gradeImage;
        TextView shurenText;
        TextView replyText;
        TextView priseText;
        TextView addOneText;
        TextView topText;
        TextView essenceText;
        TextView rewardText;
        TextView driverNameText;
        TextView regNameText;
        TextView readCountText;
        View replyLine;
        ImageView locImage;
        TextView locationText;
        TextView remarkText;
        TextView timeText;
        TextView shareText;
        FrameLayout priseLayout;
        LinearLayout replyLayout;
        MyGridView picGrid;
    }


    /**
     * Listview的适配器类
     */
    class DynamicListAdapter extends BaseAdapter {
        private Activity context;
        private FinalBitmap fb;
        private List<Map<String, String>> items;
        private BitmapUtils finalBitmap;
        private ArrayList<String> thumbUrls = new ArrayList<>();
        private ArrayList<String> bigUrls = new ArrayList<>();

        /**
         * Keeps the caller's list by reference, so the activity's dynamicList and this adapter's
         * items stay the same object.
         */
        public DynamicListAdapter(Activity context, List<Map<String, String>> items) {
            this.context = context;
            this.items = items;
            finalBitmap = new BitmapUtils(context);
            finalBitmap.c(true).b(true).b(R.mipmap.default_head);
            // Thumbnails in the picture grid use FinalBitmap with the list default image for
            // loading and failure, while heads use the BitmapUtils instance above.
            fb = FinalBitmap.create(context);
            fb.configLoadfailImage(R.mipmap.sijibang_list_default);
            fb.configLoadingImage(R.mipmap.sijibang_list_default);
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
            // Standard holder reuse: a new row is inflated only when there is no convertView to
            // recycle.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = context.getLayoutInflater().inflate(
                        R.layout.helpdynamicitem, null);
                holder.headImage = (CircleImageView) convertView
                        .findViewById(R.id.img_head);
                holder.authImage = (ImageView) convertView
                        .findViewById(R.id.img_auth_state);
                holder.brandImage = (ImageView) convertView.findViewById(R.id.img_car_brand);
                holder.gradeImage = (ImageView) convertView.findViewById(R.id.img_grade);
                holder.vipImage = (ImageView) convertView
                        .findViewById(R.id.img_isvip);
                holder.shurenText = (TextView) convertView
                        .findViewById(R.id.tv_shuren);
                holder.topText = (TextView) convertView
                        .findViewById(R.id.tv_zhiding);
                holder.essenceText = (TextView) convertView
                        .findViewById(R.id.tv_jinghua);
                holder.rewardText = (TextView) convertView
                        .findViewById(R.id.tv_jiangli);
                holder.driverNameText = (TextView) convertView
                        .findViewById(R.id.tv_drivername);
                holder.regNameText = (TextView) convertView
                        .findViewById(R.id.tv_regname);
                holder.readCountText = (TextView) convertView
                        .findViewById(R.id.tv_count);
                holder.locImage = (ImageView) convertView
                        .findViewById(R.id.img_loc);
                holder.replyLine = convertView
                        .findViewById(R.id.view_relply_line);
                holder.locationText = (TextView) convertView
                        .findViewById(R.id.tv_locationdes);
                holder.remarkText = (TextView) convertView
                        .findViewById(R.id.tv_remark);
                holder.timeText = (TextView) convertView
                        .findViewById(R.id.tv_time);
                holder.priseLayout = (FrameLayout) convertView
                        .findViewById(R.id.lay_prise);
                holder.shareText = (TextView) convertView
                        .findViewById(R.id.tv_share);
                holder.addOneText = (TextView) convertView.findViewById(R.id.tv_addone);
                holder.priseText = (TextView) convertView
                        .findViewById(R.id.tv_prise);
                holder.replyText = (TextView) convertView
                        .findViewById(R.id.tv_reply);
                holder.replyLayout = (LinearLayout) convertView
                        .findViewById(R.id.layout_reply);
                holder.picGrid = (MyGridView) convertView.findViewById(R.id.gv_pics);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The reply divider is hidden first and shown again only when the row has replies, so
            // a recycled row never keeps the previous row's divider.
            holder.replyLine.setVisibility(View.GONE);
            final Map<String, String> item = items.get(position);
            // Kept final so the click listeners can reach the row view; the picture grid's click
            // is forwarded to it.
            final View root = convertView;
            holder.driverNameText.setText(item.get("driverName"));
            String isVip = item.get("isVip");
            if ("1".equals(isVip)) {
                holder.vipImage.setVisibility(View.VISIBLE);
                holder.vipImage.setImageResource(R.mipmap.icon_sijibang_vip);
            } else {
                holder.vipImage.setVisibility(View.GONE);
            }
            // Items with "stp" "2" get the system head picture, the fixed badge images and red
            // name text, with the brand and "shuren" views hidden.
            if ("2".equals(item.get("stp"))) {
                finalBitmap.display(holder.headImage, AppConfig2.getInstance().getSystemHeadUrl());
                holder.authImage.setImageResource(R.mipmap.audit_duoduo);
                holder.driverNameText.setTextColor(getResources().getColor(R.color.red_text));
                holder.brandImage.setVisibility(View.GONE);
                holder.shurenText.setVisibility(View.GONE);
                holder.gradeImage.setVisibility(View.VISIBLE);
                holder.gradeImage.setImageResource(R.mipmap.icon_tongshuai);
            } else {
                // For other posters the head picture comes from the item's "headUrl", and the
                // grade, brand and "shuren" views come from the fields below.
                finalBitmap.display(holder.headImage, item.get("headUrl"));
                if (!StringUtil.isEmpty(item.get("grdid"))) {
                    // getGradeRes gives a pair of image ids, index 0 for the grade view and index
                    // 1 for the auth view; a null result clears both.
                    int[] gradeResIds = AppInfoUtil.getGradeRes(Integer.parseInt(item.get("grdid")));
                    if(gradeResIds != null){
                        holder.gradeImage.setImageResource(gradeResIds[0]);
                        holder.authImage.setImageResource(gradeResIds[1]);
                        holder.gradeImage.setVisibility(View.VISIBLE);
                    }else{
                        holder.authImage.setImageBitmap(null);
                        holder.gradeImage.setVisibility(View.GONE);
                    }

                } else {
                    holder.authImage.setImageBitmap(null);
                    holder.gradeImage.setVisibility(View.GONE);
                }
                // VIP posters get the VIP name color and all others the light blue one; every
                // branch sets a color, so recycled rows take a fresh one.
                int drvColor = "1".equals(isVip) ? R.color.vip_text_color : R.color.light_blue;
                holder.driverNameText.setTextColor(getResources().getColor(drvColor));
                // The brand icon is shown only when "vbid" is present and CarBrandDict returns a
                // non-zero resource for it.
                if (!StringUtil.isEmpty(item.get("vbid"))) {
                    int vbRes = CarBrandDict.getBrandRes(Integer.parseInt(item.get("vbid")));
                    if (vbRes != 0) {
                        holder.brandImage.setImageResource(vbRes);
                        holder.brandImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.brandImage.setVisibility(View.GONE);
                    }
                } else {
                    holder.brandImage.setVisibility(View.GONE);
                }
                // The "shuren" label shows only when "isfr" is "1".
                if (!StringUtil.isEmpty(item.get("isfr")) && "1".equals(item.get("isfr"))) {
                    holder.shurenText.setVisibility(View.VISIBLE);
                } else {
                    holder.shurenText.setVisibility(View.GONE);
                }
            }
            if ("1".equals(item.get("istop"))) {
                holder.topText.setVisibility(View.VISIBLE);
            } else {
                holder.topText.setVisibility(View.GONE);
            }
            if ("1".equals(item.get("isess"))) {
                holder.essenceText.setVisibility(View.VISIBLE);
            } else {
                holder.essenceText.setVisibility(View.GONE);
            }
            if ("1".equals(item.get("isprz"))) {
                holder.rewardText.setVisibility(View.VISIBLE);
            } else {
                holder.rewardText.setVisibility(View.GONE);
            }
            String regName = item.get("regName");
            holder.regNameText.setText(regName);

            // The title and remark are combined by buildRemarkText with the 140-character
            // maxLength; an empty remark hides the view and clears its text.
            if (!StringUtil.isEmpty(item.get("remark"))) {
                holder.remarkText.setText(AppInfoUtil.buildRemarkText(activity, item.get("title"), item.get("remark"), maxLength));
                holder.remarkText.setVisibility(View.VISIBLE);
            } else {
                holder.remarkText.setText("");
                holder.remarkText.setVisibility(View.GONE);
            }
            holder.replyText.setText("回复  " + item.get("replyCount"));
            // A row counts as already praised only if "isp" is "1" and the user's token is not the
            // fixed token constant; then the praise area is disabled.
            if ("1".equals(item.get("isp")) && !"XXXXXXXXXXXXXXXX".equals(userCache.getUserInfo().getToken())) {
                holder.priseText.setText("已赞" + item.get("priseCount"));
                holder.priseLayout.setEnabled(false);
            } else {
                holder.priseText.setText("赞" + item.get("priseCount"));
                holder.priseLayout.setEnabled(true);
            }
            // Location text shows only when "isShow" is "1"; in that case an empty location hides
            // the pin and leaves the text blank.
            if ("1".equals(item.get("isShow"))) {
                holder.locationText.setVisibility(View.VISIBLE);
                if (!StringUtil.isEmpty(item.get("location"))) {
                    holder.locImage.setVisibility(View.VISIBLE);
                    holder.locationText.setText(item.get("location"));
                } else {
                    holder.locImage.setVisibility(View.GONE);
                    holder.locationText.setText("");
                }
            } else {
                holder.locImage.setVisibility(View.GONE);
                holder.locationText.setText(context.getResources().getString(R.string.str_hideloc));
                holder.locationText.setVisibility(View.GONE);
            }
            // The read count is hidden when it is empty or "0"; otherwise a value such as "12" is
            // shown with the read suffix.
            if (StringUtil.isEmpty(item.get("readCount")) || "0".equals(item.get("readCount"))) {
                holder.readCountText.setVisibility(View.GONE);
            } else {
                holder.readCountText.setText(item.get("readCount") + "人已阅");
                holder.readCountText.setVisibility(View.VISIBLE);
            }
            holder.timeText.setText(item.get("pubTime"));
            final ShareBean shareBean = new ShareBean();
            // The per-row share link adds the item id as a query, so tId "57" gives shareUrl
            // followed by "?tid=57".
            String webUrl = shareUrl + "?tid=" + item.get("tId");
            // thumbUrls and bigUrls get a fresh pair of lists on each getView, so each row's grid
            // and share bean keep their own contents.
            thumbUrls = new ArrayList<>();
            bigUrls = new ArrayList<>();
            // Thumbnail and full-size URLs are comma-separated strings, split here; the big list
            // is filled only when thumbnails exist.
            if (item.containsKey("thumbUrl") && !StringUtil.isEmpty(item.get("thumbUrl"))) {
                String[] thumbs = item.get("thumbUrl").split(",");
                for (int i = 0; i < thumbs.length; i++) {
                    if (i == 0) {
                        // The first thumbnail becomes the share image, so a row without pictures
                        // shares without one unless a template supplies one later.
                        shareBean.setImgUrl(thumbs[i]);
                    }
                    thumbUrls.add(thumbs[i]);
                }
                String[] bigs = item.get("bigUrl").split(",");
                for (String bUrl : bigs) {
                    bigUrls.add(bUrl);
                }
            }
            // One PicGridAdapter is cached in the grid's tag and reused; its URL lists are swapped
            // on each call below, not rebuilt.
            PicGridAdapter picGridAdapter = (PicGridAdapter) holder.picGrid.getTag();
            if (picGridAdapter == null) {
                picGridAdapter = new PicGridAdapter(activity, thumbUrls, bigUrls);
                picGridAdapter.setOnPicClickListener(new PicGridAdapter.OnPicClickListener() {

                    @Override
                    public void onClick() {
                        // A tap on a picture is passed to the row, so it opens the detail screen
                        // like a tap on the row itself.
                        root.performClick();
                    }

                });
                holder.picGrid.setTag(picGridAdapter);
            }
            // The adapter is set and notified again each time, so a recycled grid shows this row's
            // pictures instead of the last row's.
            holder.picGrid.setAdapter(picGridAdapter);
            picGridAdapter.setThumbUrls(thumbUrls);
            picGridAdapter.setBigUrls(bigUrls);
            picGridAdapter.notifyDataSetChanged();

            shareBean.setTitle(shareTitle);
            // Reads the remark view after it was filled above, so the share text is the combined
            // title and remark as drawn.
            shareBean.setContent(holder.remarkText.getText() + "");
            // Before a page-one response has set shareUrl, rows share the fixed fallback web
            // address instead of a per-item link.
            if (StringUtil.isEmpty(shareUrl)) {
                shareBean.setWebUrl("https://m.shareportal.example/");
            } else {
                shareBean.setWebUrl(webUrl);
            }
            shareBean.setUrlList(thumbUrls);

            // "rep" holds a JSON array of replies; at most two are drawn in the row, each as a new
            // TextView.
            if (!StringUtil.isEmpty(item.get("rep"))) {
                holder.replyLine.setVisibility(View.VISIBLE);
                holder.replyLayout.setVisibility(View.VISIBLE);
                // Old reply views are removed first, because a recycled row may still hold the
                // previous row's replies.
                holder.replyLayout.removeAllViews();
                try {
                    JSONArray repArr = new JSONArray(item.get("rep"));
                    int repCount = repArr.length();
                    // An empty array hides the reply area; the divider shown just above stays
                    // visible.
                    if (repCount == 0) {
                        holder.replyLayout.setVisibility(View.GONE);
                    } else {
                        holder.replyLayout.setVisibility(View.VISIBLE);
                    }
                    // Caps the loop at two, so a row with five replies still draws only the first
                    // two.
                    if (repCount > 2) {
                        repCount = 2;
                    }
                    for (int i = 0; i < repCount; i++) {
                        org.json.JSONObject temp = repArr.getJSONObject(i);
                        final String stp = AppInfoUtil.getJsonString(temp, "stp");
                        final String rkId = AppInfoUtil.getJsonString(temp, "rkId");
                        final String fId = AppInfoUtil.getJsonString(temp, "fId");
                        final String fNm = AppInfoUtil.getJsonString(temp, "fNm");
                        final String fReg = AppInfoUtil.getJsonString(temp, "fReg");
                        final String fk = AppInfoUtil.getJsonString(temp, "fk").trim();
                        final String tstp = AppInfoUtil.getJsonString(temp, "tstp");
                        final String ttId = AppInfoUtil.getJsonString(temp, "ttId");
                        final String tNm = AppInfoUtil.getJsonString(temp, "tNm");
                        final String tReg = AppInfoUtil.getJsonString(temp, "tReg");
                        final String isVipReply = AppInfoUtil.getJsonString(temp, "isVip");
                        TextView rep = new TextView(context);
                        rep.setPadding(10, 3, 10, 3);
                        rep.setTextColor(context.getResources().getColor(R.color.person_dsc_tv));
                        // The user's own replies are disabled and drawn on white, so tapping them
                        // does not open a reply box.
                        if (AppInfoUtil.isSelf(context, fId)) {
                            rep.setEnabled(false);
                            rep.setBackgroundColor(context.getResources().getColor(R.color.white));
                        } else {
                            rep.setEnabled(true);
                            rep.setBackgroundResource(R.drawable.btn_dialog_color);
                        }
                        // A reply with a target name is drawn as "replier 回复 target：" plus its
                        // text; one without a target is drawn as "replier：" plus its text.
                        if (!StringUtil.isEmpty(tNm)) {
                            String repHit = fNm + " " + fReg;
                            if (AppInfoUtil.isSelf(context, fId)) {
                                repHit = "我";
                            }
                            String beRepHit = tNm + " " + tReg;
                            if (AppInfoUtil.isSelf(context, ttId)) {
                                beRepHit = "我";
                            }
                            // "回复" is two characters, so the target name starts at repHit.length()
                            // + 2; with a 4-char replier and a 3-char target the spans cover 0 to
                            // 4 and 6 to 9.
                            String name = repHit + "回复" + beRepHit + "：";
                            SpannableStringBuilder sb = new SpannableStringBuilder(name);
                            if ("2".equals(stp)) {
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                                .getColor(R.color.red_text)), 0, repHit.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int repColor = "1".equals(isVipReply) ? R.color.vip_text_color : R.color.light_blue;
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                        .getColor(repColor)), 0, repHit.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // The target name turns red when "tstp" is "2"; otherwise its color
                            // comes from the same "isVip" field as the replier's.
                            if ("2".equals(tstp)) {
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                                .getColor(R.color.red_text)), repHit.length() + 2,
                                        repHit.length() + 2 + beRepHit.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int drvColor = "1".equals(isVipReply) ? R.color.vip_text_color : R.color.light_blue;
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                                .getColor(drvColor)), repHit.length() + 2,
                                        repHit.length() + 2 + beRepHit.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // Emoticon codes in the reply text are converted to their images; if
                            // conversion fails the text is skipped and only the name prefix is
                            // shown.
                            try {
                                CharSequence markString = EmoticonParser.getInstance(context).convertText(fk);
                                sb.append(markString);
                            } catch (Exception e) {
                            }
                            rep.setText(sb);
                            // Tapping a reply answers its author: rTp "2", the reply's own "rkId"
                            // as id, and the author's id as both repId and drId.
                            rep.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ReplyBean reply = new ReplyBean();
                                    reply.settId(item.get("tId"));
                                    reply.setDytp(item.get("type"));
                                    reply.setId(rkId);
                                    reply.setrTp("2");
                                    reply.setfId(userCache.getUserInfo().getDriverID());
                                    reply.setfNm(userCache.getUserInfo().getDriverName());
                                    reply.setfReg(userCache.getUserInfo().getRegName());
                                    reply.setRepHitPerson(fNm);
                                    reply.setRepId(fId);
                                    reply.setDrId(fId);
                                    showReplyDialog(reply);
                                }

                            });
                        } else {
                            // Without a target the whole "replier：" prefix, colon included, gets
                            // the color.
                            String repHit = fNm + " " + fReg;
                            if (AppInfoUtil.isSelf(context, fId)) {
                                repHit = "我";
                            }
                            String name = repHit + "：";
                            SpannableStringBuilder sb = new SpannableStringBuilder(name);
                            if ("2".equals(stp)) {
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                                .getColor(R.color.red_text)), 0, name.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int repColor = "1".equals(isVipReply) ? R.color.vip_text_color : R.color.light_blue;
                                sb.setSpan(new ForegroundColorSpan(context.getResources()
                                                .getColor(repColor)), 0, name.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            try {
                                CharSequence markString = EmoticonParser.getInstance(context).convertText(fk);
                                sb.append(markString);
                            } catch (Exception e) {

                            }
                            rep.setText(sb);
                            rep.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ReplyBean reply = new ReplyBean();
                                    reply.settId(item.get("tId"));
                                    reply.setDytp(item.get("type"));
                                    reply.setId(rkId);
                                    reply.setrTp("2");
                                    reply.setfId(userCache.getUserInfo().getDriverID());
                                    reply.setfNm(userCache.getUserInfo().getDriverName());
                                    reply.setfReg(userCache.getUserInfo().getRegName());
                                    reply.setRepHitPerson(fNm);
                                    reply.setRepId(fId);
                                    reply.setDrId(fId);
                                    showReplyDialog(reply);
                                }

                            });
                        }
                        holder.replyLayout.addView(rep);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                holder.replyLine.setVisibility(View.GONE);
                holder.replyLayout.setVisibility(View.GONE);
            }

            //等级
            holder.gradeImage.setOnClickListener(new OnClickListener() {

                // The grade badge opens GradeActivity with argument 2.
                @Override
                public void onClick(View v) {
                    GradeActivity.start(activity, 2);
                }
            });
            //赞
            final FrameLayout priseLayout = holder.priseLayout;
            // Captured final so the praise callback can animate this row's "+1" text and lock its
            // praise area.
            final TextView addOneText = holder.addOneText;
            holder.priseLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A user whose token is the fixed token constant gets the audit dialog and
                    // cannot praise.
                    if ("XXXXXXXXXXXXXXXX".equals(userCache.getUserInfo().getToken())) {
                        AuditDialogHelper.getInstance().showDialog(context, 1);
                    } else {
                        // Praising one's own post only shows a toast; no request is sent.
                        if (AppInfoUtil.isSelf(context, item.get("driverID"))) {
                            ToastUtil.show(context.getResources().getString(R.string.str_priseSelf));
                        } else {
                            // The praise area is locked before the animation, so repeated taps
                            // cannot start a second praise.
                            priseLayout.setEnabled(false);
                            praiseHelper.setAnimView(addOneText);
                            praiseHelper.setPraiseListener(new PraiseDialog.PraiseListener() {

                                @Override
                                public void onPraiseEnd() {
                                    // After the animation the count is raised locally at once,
                                    // "12" becoming "13", and then the server result in
                                    // submitPrise overwrites it.
                                    if (!StringUtil.isEmpty(item.get("priseCount"))) {
                                        int temp = Integer.valueOf(item.get("priseCount")) + 1;
                                        item.put("priseCount", String.valueOf(temp));
                                        item.put("isp", "1");
                                        adapter.notifyDataSetChanged();
                                    }
                                    // Submitted even when the local count was empty and not
                                    // raised.
                                    submitPrise(item.get("tId"), priseLayout);
                                }

                            });
                            praiseHelper.start();
                        }
                    }
                }

            });
            //分享
            final ShareBean shareData = shareBean;
            holder.shareText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("XXXXXXXXXXXXXXXX".equals(userCache.getUserInfo().getToken())) {
                        AuditDialogHelper.getInstance().showDialog(context, 1);
                    } else {
                        // When this activity has a share template, it replaces the row's link,
                        // title, text and image, with "$drivername" in the title and text filled
                        // in from the post's driver name.
                        ActiveShareBean activeShareBean = AppInfoUtil.getActiveShareBean(activeId);
                        if (activeShareBean != null) {
                            String shareUrl = AppConfig.getWebUrl() + "/Share/ShareTheme?tempid=" + activeShareBean.getId() + "&themid=" + item.get("tId");
                            shareData.setWebUrl(shareUrl);
                            String title = activeShareBean.getTit().replace("$drivername", item.get("driverName"));
                            String content = activeShareBean.getCt().replace("$drivername", item.get("driverName"));
                            shareData.setTitle(title);
                            shareData.setContent(content);
                            shareData.setImgUrl(activeShareBean.getSlogo());
                        }
                        // The same bean built in getView is changed in place, so a template change
                        // persists for later taps on this row's share.
                        ShareDialog2.show(activity, shareData);
                    }

                }

            });
            //回复
            final TextView replyTextView = holder.replyText;
            holder.replyText.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Guards the reply label against double taps before the dialog opens.
                    AppInfoUtil.preventRepeatClick(replyTextView);
                    ReplyBean reply = new ReplyBean();
                    reply.settId(item.get("tId"));
                    reply.setDytp(item.get("type"));
                    reply.setId(item.get("tId"));
                    // A reply to the post itself uses rTp "1" with the post's tId as id and the
                    // poster as the target.
                    reply.setrTp("1");
                    reply.setfId(userCache.getUserInfo().getDriverID());
                    reply.setfNm(userCache.getUserInfo().getDriverName());
                    reply.setfReg(userCache.getUserInfo().getRegName());
                    reply.setRepHitPerson(item.get("driverName"));
                    reply.setDrId(item.get("driverID"));
                    showReplyDialog(reply);
                }

            });
            //详情
            root.setOnClickListener(new OnClickListener() {

                // Opens the detail screen with the item's tId and type and showType "0"; the
                // detail screen sends its changes back through the broadcast handled in
                // applyReplyUpdate.
                @Override
                public void onClick(View v) {
                    if (activity != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, DynamicDescActivity.class);
                        intent.putExtra("tId", item.get("tId"));
                        intent.putExtra("type", item.get("type"));
                        intent.putExtra("showType", "0");
                        activity.startActivity(intent);
                    }
                }

            });
            return convertView;
        }

        /**
         * Returns the live list, not a copy, so callers that change it change what the adapter
         * draws.
         */
        public List<Map<String, String>> getItems() {
            return items;
        }

    }


    /**
     * Sends the praise with "tp" "1" to the operation endpoint and writes the server's count back
     * into the list. The praise area is unlocked again only on failure, status "2" or any other
     * error status.
     */
    private void submitPrise(final String tId, final View priseLayout) {
        AjaxParams ajaxParams = CommonParams.create();
        ajaxParams.put("tId", tId);
        ajaxParams.put("drId", userCache.getUserInfo().getDriverID());
        ajaxParams.put("tp", "1");
        // Locked again here, since the click handler is not the only possible caller.
        priseLayout.setEnabled(false);
        FinalHttp fh = new FinalHttp();
        fh.post(operationUrl, ajaxParams, new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                handlePriseResponse((String) t);
            }

            public void handlePriseResponse(String t) {
                super.onSuccess(t);
                // Returns when activity is null, so nothing is parsed or shown.
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject response = JSON.parseObject(t);
                    if ("1".equals(response.getString("s"))) {
                        // The count from the server's "da" replaces the locally raised one in the
                        // first map whose tId matches.
                        if (response.containsKey("da")) {
                            for (Map<String, String> dynamic : adapter.getItems()) {
                                if (dynamic.containsKey("tId") && tId.equals(dynamic.get("tId"))) {
                                    int result = response.getIntValue("da");
                                    dynamic.put("priseCount", String.valueOf(result));
                                    dynamic.put("isp", "1");
                                    // Broadcasts the new count and flag so any receiver for
                                    // "ACTION_THEME_PRISE" can apply the same praise.
                                    Intent countBrodcaset = new Intent("com.beldalin.gps.ACTION_THEME_PRISE");
                                    countBrodcaset.putExtra("tId", dynamic.get("tId"));
                                    countBrodcaset.putExtra("priseCount", dynamic.get("priseCount"));
                                    countBrodcaset.putExtra("isp", dynamic.get("isp"));
                                    sendBroadcast(countBrodcaset);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // When a "d" object is present, its experience and upgrade fields are
                        // passed to GradeUpgradeDialog; without it no dialog is shown.
                        JSONObject tempObj = response.getJSONObject("d");
                        if (tempObj != null) {
                            String expce = tempObj.getString("expce");
                            String isUpgrad = tempObj.getString("isupgrad");
                            String gradId = tempObj.getString("gradid");
                            String upMsg = tempObj.getString("upmsg");
                            GradeUpgradeDialog.show(activity, expce, isUpgrad, gradId, upMsg);
                        }
                    } else if ("2".equals(response.getString("s"))) {
                        // Status "2" unlocks the praise area for a retry and shows the auth
                        // dialog.
                        priseLayout.setEnabled(true);
                        AuthDialogManager.getInstance().showAuthDialog(activity, response.getString("auth"));
                    } else {
                        priseLayout.setEnabled(true);
                        ToastUtil.show(response.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A network failure unlocks the praise area; the locally raised count from
                // onPraiseEnd stays in the map.
                priseLayout.setEnabled(true);
                if (activity != null) {
                    ToastUtil.showRes(R.string.server_error);
                }
            }
        });
    }

    /**
     * Remark length limit passed to buildRemarkText; being a constant, it is set before any row is
     * drawn even though it is declared down here.
     */
    private final int maxLength = 140;

    /**
     * Builds a new full-screen reply dialog on each call and stores its views in fields, which
     * sendReply relies on. A reply to oneself, or a null bean, returns before showing.
     */
    private void showReplyDialog(final ReplyBean replyBean) {
        if ("XXXXXXXXXXXXXXXX".equals(userCache.getUserInfo().getToken())) {
            AuditDialogHelper.getInstance().showDialog(activity, 1);
        } else {
            // A fresh layout and dialog each time means replyDialog, replyEdit and the other
            // fields always refer to the most recent dialog.
            View replyView = getLayoutInflater().inflate(R.layout.driver_reply, null);
            replyDialog = new Dialog(this, R.style.repDialog);
            replyDialog.setCanceledOnTouchOutside(true);
            replyDialog.setCancelable(true);
            replyDialog.setContentView(replyView, new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            // 设置窗体打开大小
            replyDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            keyboardToggle = (ImageView) replyView.findViewById(R.id.img_show_keyboard);
            emoticonView = (EmoticonView) replyView.findViewById(R.id.ev_keyboard);
            // The edit box is a field because sendReply later clears it and hides the keyboard
            // through it.
            replyEdit = (EditText) replyView.findViewById(R.id.et_reply);
            replyButton = (Button) replyView.findViewById(R.id.btn_reply);
            // Tapping the empty area outside the input hides the keyboard before dismissing, so
            // the keyboard does not stay up after the dialog closes.
            View emptyCancelButton = replyView.findViewById(R.id.view_reply);
            emptyCancelButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                    replyDialog.dismiss();
                }

            });
            // Switches between the emoticon panel and the soft keyboard, with the icon showing the
            // mode the next tap switches to.
            keyboardToggle.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (emoticonView.getVisibility() == View.GONE) {
                        try {
                            inputMethodManager.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        keyboardToggle.setImageResource(R.mipmap.keyboard);
                        emoticonView.setVisibility(View.VISIBLE);
                    } else {
                        emoticonView.setVisibility(View.GONE);
                        keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                        try {
                            // Reopening the keyboard toggles it instead of asking for the edit
                            // box, so it relies on the keyboard being hidden at this point.
                            inputMethodManager.toggleSoftInput(0,
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
            emoticonView.setOnEmoticonTapListener(new EmoticonView.EmoticonTapListener() {

                @Override
                public void onEmoticonSelected(String key) {
                    try {
                        // Set before the insert so the TextWatcher leaves this change alone;
                        // onTextChanged clears it again.
                        emojiInserting = true;
                        Editable editable = replyEdit.getText();
                        // Inserts at the cursor end; for example, with 10 characters and the
                        // cursor at 4 the image goes in at 4, and with the cursor at 10 it is
                        // appended.
                        int index = replyEdit.getSelectionEnd();
                        String keyText = EmoticonParser.getInstance(activity).getKeyText(key);
                        SpannableStringBuilder schemeSpannable = new SpannableStringBuilder(keyText);
                        int resId = getResources().getIdentifier("emoji_" + key, "mipmap", getPackageName());
                        Drawable drawable = getResources().getDrawable(resId);
                        // The emoticon image is drawn at 50 by 50 pixels, the same size the
                        // TextWatcher uses for typed codes.
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(drawable);
                        schemeSpannable.setSpan(span, 0, keyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (index < replyEdit.length()) {
                            editable.insert(index, schemeSpannable);
                        } else {
                            editable.append(schemeSpannable);
                        }
                        // Moves the cursor past the inserted code text, so typing continues after
                        // the emoticon.
                        replyEdit.setSelection(index + keyText.length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEmoticonDeleted() {
                    // Delete on the panel sends a key-down and key-up pair, so the edit box
                    // removes text as if the hardware delete key were pressed.
                    replyEdit.dispatchKeyEvent(
                            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    replyEdit.dispatchKeyEvent(
                            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            });
            // Closing the dialog by any route resets the panel and icon, and a later dialog starts
            // from this same keyboard state.
            replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface cDialog) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                }

            });
            replyEdit.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The changed range is start to start + count; typing one character at
                    // position 5 checks only characters 5 to 6.
                    int scheme = start + count;
                    try {
                        String curStr = s.subSequence(start, scheme).toString();
                        // Skips changes this code made itself and deletions; either case also
                        // clears the flag, so the next typed change is checked again.
                        if (emojiInserting || TextUtils.isEmpty(curStr)) {
                            emojiInserting = false;
                            return;
                        }
                        SpannableStringBuilder schemeSpannable = new SpannableStringBuilder(curStr);
                        // The typed text is turned into its mark form, and the part between the
                        // first "]" and the last "[" names the emoji resource; if that fails, the
                        // empty catch leaves the text unchanged.
                        String markString = EmoticonParser.getInstance(activity).toMarkString(curStr);
                        int resId = getResources().getIdentifier("emoji_" + markString.substring(markString.indexOf("]") + 1, markString.lastIndexOf("[")),
                                "mipmap", activity.getPackageName());
                        // The text is replaced with an image only when a matching "emoji_" mipmap
                        // exists; an id of 0 keeps the plain text.
                        if (resId != 0) {
                            Drawable drawable = getResources().getDrawable(resId);
                            drawable.setBounds(0, 0, 50, 50);
                            ImageSpan span = new ImageSpan(drawable);
                            schemeSpannable.setSpan(span, 0, curStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Set before replace, because replace calls this watcher again and
                            // that call must be skipped.
                            emojiInserting = true;
                            replyEdit.getText().replace(start, scheme, schemeSpannable);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is enabled only when the trimmed text is non-empty, so
                    // whitespace-only replies cannot be sent.
                    String content = replyEdit.getText().toString().trim();
                    if ("".equals(content)) {
                        replyButton.setEnabled(false);
                    } else {
                        replyButton.setEnabled(true);
                    }
                }
            });
            replyEdit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        inputMethodManager.showSoftInput(replyEdit, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
            replyButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the trimmed text with the bean passed in when the dialog was built.
                    sendReply(replyBean, replyEdit.getText().toString().trim());
                }

            });
            if (replyBean != null) {
                // Replying to one's own comment returns before show, so the dialog is built but
                // never shown.
                if (AppInfoUtil.isSelf(activity, replyBean.getRepId())) {//回复自己屏蔽
                    return;
                }
                replyEdit.setHint("回复" + replyBean.getRepHitPerson());
                replyDialog.show();
                replyEdit.requestFocus();
                // The keyboard request is posted to run after the current message, once the dialog
                // has been shown and focus set.
                Handler handler = new Handler();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
                        replyEdit.requestFocus();
                    }

                });
            }
        }
    }

    /**
     * 发送回复
     */
    public void sendReply(final ReplyBean replyBean, String content) {
        // Closes the dialog and hides the keyboard before sending, so the loading dialog is what
        // shows while the request runs.
        replyDialog.dismiss();
        inputMethodManager.hideSoftInputFromWindow(replyEdit
                .getWindowToken(), 0);
        // Dismissed on success or failure through DialogUtil.
        loadingDialog.show();
        final ReplySender replySender = new ReplySender(
                activity);
        replySender.setSuccessListener(new ReplySender.ReplySuccessListener() {

            @Override
            public void onSuccess(String t) {
                DialogUtil.dismiss(loadingDialog);
                replyEdit.setText("");
                replyEdit.setHint("点击回复...");
                try {
                    JSONObject response = JSON.parseObject(t);
                    // Only a status "1" with a non-empty "rep" changes the list; the edit box is
                    // cleared and its hint reset for every successful response.
                    if ("1".equals(response.getString("s"))) {
                        String repData = response.getString("rep");
                        if (!StringUtil.isEmpty(repData)) {
                            for (Map<String, String> dynamic : adapter.getItems()) {
                                // The first item whose tId matches gets the new reply count and
                                // the decoded reply JSON that getView draws as previews.
                                if (dynamic.get("tId").equals(replyBean.gettId())) {
                                    dynamic.put("replyCount", response.getString("rpc"));
                                    // Decoded the same way as the list payload, so "rep" in the
                                    // map is always JSON that getView can parse.
                                    dynamic.put("rep", ResponseDataUtils.decode(response.getString("rep")));
                                    Intent repBrodcaset = new Intent("com.beldalin.gps.ACTION_THEME_REPLY");
                                    repBrodcaset.putExtra("tId", replyBean.gettId());
                                    repBrodcaset.putExtra("replyCount", dynamic.get("replyCount"));
                                    repBrodcaset.putExtra("rep", dynamic.get("rep"));
                                    sendBroadcast(repBrodcaset);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } else if ("2".equals(response.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(activity, response.getString("auth"));
                    } else {
                        ToastUtil.show(response.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        replySender.setFailureListener(new ReplySender.ReplyFailureListener() {

            @Override
            public void onFailure() {
                DialogUtil.dismiss(loadingDialog);
                ToastUtil.showRes(R.string.server_error);
            }

        });
        // The sender's current location and the reply text are added just before sending; with a
        // null bean nothing is sent.
        if (replyBean != null) {
            replyBean.setFlon(userCache.getLocation().getLon());
            replyBean.setFlat(userCache.getLocation().getLat());
            replyBean.setLoc(userCache.getLocation().getAdress());
            replyBean.setRk(content);
            replySender.send(replyBean, 2);
        }
    }

    /**
     * 接收销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initList; the listener is unbound afterwards and the
        // activity is taken off the stack.
        unregisterReceiver(replyReceiver);
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page timing is paired with onResume under the same page name.
        AnalyticsAgent.onPageEnd("DynamicActiveActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("DynamicActiveActivity");
        AnalyticsAgent.onResume(this);
    }

    @OnClick({R.id.btn_comfirm})
    public void onClick() {
        goPublish();
    }

    /**
     * 跳转发布
     */
    private void goPublish() {
        // Guards the publish button against double taps, so only one publish screen is started.
        AppInfoUtil.preventRepeatClick(btn_comfirm);
        Intent intent = new Intent();
        intent.putExtra("mId", activeId);
        intent.putExtra("title", tv_title.getText().toString());
        // Passes this class as "retClass" and starts the publish screen with request code 1, which
        // onActivityResult checks for.
        intent.putExtra("retClass", this.getClass());
        intent.setClass(activity, PublishDynamicActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * 回传接口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful publish, sends "DRIVER_HELP_REFRESH" and reloads page one so the new
        // post shows.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent("com.beldalin.gps.DRIVER_HELP_REFRESH"));
            if (listview != null) {
                listview.startRefresh();
            }
        }
        // Results for these two request codes are handed to Tencent.handleResultData with the
        // shared share listener.
        if (requestCode == 10104
                || requestCode == 10103) {
            Tencent
                    .handleResultData(data, ShareUtil.shareListener);
        }
    }

}
