/*
 * Shows one theme's page: a header with the theme picture, text and participant count, then a
 * paged feed of posts that members published under the theme. getActiveDetail fills the header.
 * initData and onScrollStateChanged fetch pages of 20, initListData turns each post into a string
 * map, and MyAdapter binds those maps to rows. Row buttons lead to liking (PriseAnim, then
 * priseDynamic), replying (showSoftInput, then toReply), sharing and the post detail screen. The
 * activity field list is the adapter's own backing list, so parsing, broadcasts and like or reply
 * results all edit the same maps and then call notifyDataSetChanged. Broadcasts are sent out so
 * other screens stay in step, and one incoming action refreshes a single row.
 */
package com.calvomex.gps.drivercommunity.active;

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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.animations.PriseAnim;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ActiveBean;
import com.calvomex.gps.bean.ActiveShareBean;
import com.calvomex.gps.bean.ReplyBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dictionaries.CarBrand;
import com.calvomex.gps.drivercommunity.DynamicDescActivity;
import com.calvomex.gps.drivercommunity.MyGridAdapter;
import com.calvomex.gps.drivercommunity.PublishDynamicActivity;
import com.calvomex.gps.drivercommunity.ReplyDynamic;
import com.calvomex.gps.jpush.MyBroadcast;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts as its own XListView listener: onRefresh reloads page one, onScrollStateChanged loads the
 * following pages, and onXlistScroll has an empty body.
 */
public class DynamicActiveActivity extends AppCompatActivity implements XListView.XListViewListener {
    /**
     * Loading footer inflated once in init. It is attached and detached only through addFoot and
     * removeFoot, which keep hasFoot in step with it.
     */
    private View footView;
    @BindView(R.id.listview)
    XListView listview;
    @BindView(R.id.lay_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_tag)
    TextView tv_title;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    private FrameLayout frameTheme;
    private ImageView imgTheme;
    private TextView tvTheme,tvCount;

    private Button btn_reply;

    /**
     * 文本回复最大限制
     */
    private final int textNumLimit = 140;

    /**
     * Theme id read from the launching intent, with -1 when the extra is absent. It is sent with
     * the header request and every feed page request, and is also put in the participant count
     * broadcast and the publish intent.
     */
    private int mid;
    /**
     * The same instance is handed to MyAdapter in init, so clearing or appending here changes what
     * the adapter shows without a separate setList call.
     */
    private List<Map<String,String>> list=new ArrayList<>();
    private MyAdapter adapter;
    private Activity mContext;
    private UserSharedPreferences uspf, uspf_telphone;
    private PriseAnim toPrise;
    /**
     * True while the loading footer is attached. It also serves as the paging guard:
     * onScrollStateChanged requests a new page only while it is false, and removeFoot resets it
     * when a page response ends.
     */
    private Boolean hasFoot = false;
    /**
     * Loading dialog built once in onCreate. toReply shows it and both reply callbacks close it.
     */
    private Dialog dialog;
    /**
     * Total post count reported by the server as tCt on page one. Paging stops adding pages once
     * the adapter holds this many rows.
     */
    private int RecordCount;
    /**
     * A new reply dialog is built on each showSoftInput call. toReply dismisses whichever one was
     * built last.
     */
    private Dialog repDialog;
    private ImageView img_show_keyboard;
    private EmoticonView ev_keyboard;
    private EditText et_reply;
    private InputMethodManager imm;
    /**
     * Set to true just before the code inserts text itself, so the next onTextChanged call returns
     * early instead of converting that text to an emoji image a second time.
     */
    private boolean flag;
    private MyBroadcast receiver;
    /**
     * Filled from the share object of the page-one response. Until then they are empty, and
     * getView uses its fixed fallback web URL for each row's share link.
     */
    private String shareUrl="",shareTitle="";
    private Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_dynamicactive, null);
        setContentView(view);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
        unbinder = ButterKnife.bind(this);
        // Registers the screen with the app's activity stack. onDestroy pops it again.
        ActivityManager.getScreenManager().pushActivity(this);
        mContext=this;
        btn_comfirm.setText("我要发布");
        //返回按钮
        ll_back.setOnClickListener(v -> finish());
        //添加listview head
        View headerView = getLayoutInflater().inflate(R.layout.dynamic_active_header, null);
        frameTheme = (FrameLayout) headerView.findViewById(R.id.frame_theme);
        // Sizes the header picture to full screen width and a quarter of screen height. For
        // example, a 1080 by 1920 screen gives a 1080 by 480 frame.
        frameTheme.setLayoutParams(new LinearLayout.LayoutParams(HdcUtil.getWidthPixels(mContext), HdcUtil.getHeightPixels(mContext) / 4));
        imgTheme= (ImageView) headerView.findViewById(R.id.img_theme);
        tvCount= (TextView) headerView.findViewById(R.id.tv_count);
        tvTheme= (TextView) headerView.findViewById(R.id.tv_theme);
        // The header is added as not selectable. It still counts in listview.getCount, which the
        // bottom-of-list test in onScrollStateChanged compares against.
        listview.addHeaderView(headerView, null, false);
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, "发送中", true);

        init();

    }

    private void init() {
        mid=getIntent().getIntExtra("mid",-1);
        uspf = new UserSharedPreferences(mContext);
        // Preferences keyed by the logged-in phone number. Every request and button handler reads
        // the driver id, name, region, token and last location from here.
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        toPrise = new PriseAnim(mContext);
        imm = ((InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE));
        footView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        listview.setXListViewListener(this);
        adapter = new MyAdapter(mContext, list);
        listview.setAdapter(adapter);
        listview.register("DynamicActiveActivity");
        // Puts the list into its refreshing state instead of calling initData directly. The
        // no-data retry button and onActivityResult use the same call to reload the feed.
        listview.setRefreshing();
        // The header request runs alongside the feed load. Whichever finishes last decides the
        // participant count text shown in the header.
        getActiveDetail();
        //注册广播
        registeReceiver();
    }

    /**
     * Posts the theme id and parses the da field of the reply into an ActiveBean. Any parse or
     * field error is swallowed and the header keeps its layout defaults. A network failure only
     * shows the server error toast.
     */
    private void getActiveDetail() {
        AjaxParams params= ReqParams.getParams();
        params.put("mid",mid+"");
        FinalHttp finalHttp=FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.themeDetial,params,new AjaxCallBack<String>(){
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                ToastUtils.show(R.string.server_error);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object=JSON.parseObject(s);
                    ActiveBean bean=JSON.parseObject(object.getString("da"),ActiveBean.class);
                    // The image loader is built only when the bean has a picture URL. It shows a
                    // default image while loading and when loading fails.
                    if (!StringUtils.isNull(bean.getBpic1())){
                        //设置背景图片
                        BitmapUtils bitmapUtils = new BitmapUtils(mContext);
                        bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
                        bitmapUtils.configDefaultLoadingImage(R.mipmap.sijibang_default);
                        bitmapUtils.configDefaultLoadFailedImage(R.mipmap.sijibang_default);
                        bitmapUtils.display(imgTheme, bean.getBpic1());
                    }
                    tvTheme.setText(bean.getRk());
                    // This count text is later replaced by dealData, which writes RecordCount
                    // using the same suffix.
                    if (!StringUtils.isNull(bean.getCnt())){
                        tvCount.setText(bean.getCnt()+"人参与");
                    }
                    tv_title.setText(bean.getTl());

                }catch (Exception e){

                }

            }
        });
    }

    //注册广播
    private void registeReceiver() {
        receiver=new MyBroadcast();
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.calvomex.gps.DYNAMIC_DETAIL_REP");
        // The listener handles only the detail-reply action and passes the intent extras to
        // refreshList.
        receiver.setBroadReceiver(new MyBroadcast.OnBroadReceiver() {
            @Override
            public void onReceiver(Context context, Intent intent) {
                if("com.calvomex.gps.DYNAMIC_DETAIL_REP".equals(intent.getAction())){
                    Bundle bundle=intent.getExtras();
                    refreshList(bundle);
                }
            }
        });
        registerReceiver(receiver,filter);
    }

    //根据广播刷新对应条目
    private void refreshList(Bundle bundle) {
        if(bundle!=null){
            String tId= bundle.getString("tId");
            String repDesc=bundle.getString("repDesc");
            String isp=bundle.getString("isp");
            String repCount= bundle.getString("repCount");
            String prisCount= bundle.getString("prisCount");
            String readCount= bundle.getString("readCount");
            List<Map<String,String>> list=adapter.getList();
            for (Map<String,String> map:list){
                if(map.get("tId").equals(tId)){
                    //-1表示不刷新对应的值
                    if(!"-1".equals(repCount)&&!"-1".equals(prisCount)){
                        map.put("replyCount",repCount);
                        map.put("priseCount",prisCount);
                    }
                    if(!"".equals(repDesc)){
                        map.put("rep",repDesc);
                    }
                    if(!StringUtils.isNull(isp)){
                        map.put("isp",isp);
                    }
                    if(!"-1".equals(readCount)){
                        map.put("readCount",readCount);
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Builds the feed request for one page. The page size is fixed at 20, and onScrollStateChanged
     * divides by the same 20 to work out the next page, so the two values must change together.
     */
    private AjaxParams initParams(int currentPage) {
        AjaxParams params = ReqParams.getParams();
        params.put("pg", String.valueOf(currentPage));
        params.put("sz", String.valueOf(20));
        params.put("mid", String.valueOf(mid));
        params.put("tp", String.valueOf(0));
        params.put("prv", "0");
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        return params;
    }
    /**
     * Swaps in a one-message placeholder adapter. A later successful dealData puts MyAdapter back.
     */
    private void noDataShow() {
        List<String> list = new ArrayList<>();
        list.add("参与司机邦，看看卡友的生活，分享自己货运生活，还有意想不到的好礼哦。");
        if (listview != null) {
            listview.setAdapter(new NoDataAdapter(this, list));
        }
    }
    /**
     * Handles the page-one response, keyed on the status field s. With "1" it stores the total
     * count, decompresses the posts, keeps the share URL and title, broadcasts the count with the
     * theme id and updates the header. With "0" it shows the placeholder, with "2" it opens the
     * invalid-login dialog, and with any other value it toasts the message m. The finally block
     * always ends the refresh animation, whichever branch ran and even after an exception.
     */
    private void dealData(String t) {
        System.out.println("dynamicactive数据-->"+t);
        try {
            JSONObject object = JSON.parseObject(t);
            if (object.containsKey("s") && "1".equals(object.getString("s"))) {
                RecordCount = object.getIntValue("tCt");
                String arrStr = GzipUtil.uncompress(object.getString("da"));
                LogUtil.printI(mContext,"主题活动："+arrStr);

                JSONObject shareObj=object.getJSONObject("share");
                shareUrl=shareObj.getString("ActionUrl");
                shareTitle=shareObj.getString("Title");
                Intent intent = new Intent("com.calvomex.gps.ACTIVE_THEME_COUNT");
                intent.putExtra("count", RecordCount);
                intent.putExtra("id", mid);
                sendBroadcast(intent);
                tvCount.setText(RecordCount + "人参与");

                // A zero total or an empty decompressed array both count as no data. The footer is
                // removed so paging stays idle.
                if (RecordCount == 0 || StringUtils.isNull(arrStr)) {
                    noDataShow();
                    removeFoot();
                } else {
                    // The list is cleared before parsing so a refresh replaces rows instead of
                    // appending them. The adapter is then set again because noDataShow or the
                    // failure view may have replaced it.
                    list.clear();
                    this.initListData(arrStr);
                    if (listview != null)
                        listview.setAdapter(adapter);
                }
            } else if ("0".equals(object.getString("s"))) {
                noDataShow();
                removeFoot();
            } else if ("2".equals(object.getString("s"))) {
                InvaliDailog.getInvaliDailog().show(mContext, object.getString("auth"));
            } else {
                removeFoot();
                ToastUtils.show(object.getString("m"));
            }
        } catch (Exception e) {
            removeFoot();
        } finally {
            if (listview != null)
                listview.onRefreshComplete();
        }
    }
    /**
     * Appends one map per element of the JSON array, renaming the server's short keys to the names
     * getView reads; for example tp becomes type, pCt becomes priseCount and rpCt becomes
     * replyCount. The method does not clear the list, so page one clears it first and later pages
     * append. If parsing fails partway, the rows added so far stay. The same list is returned.
     */
    public List<Map<String, String>> initListData(String str) {
        try {
            JSONArray arr = new JSONArray(str);
            for (int i = 0; i < arr.length(); i++) {
                org.json.JSONObject obj = arr.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("headUrl", HdcUtil.getJsonVal(obj, "dpic"));
                map.put("isVip", HdcUtil.getJsonVal(obj, "isVip"));
                map.put("auds", HdcUtil.getJsonVal(obj, "auds"));
                map.put("vbid", HdcUtil.getJsonVal(obj, "vbid"));
                map.put("isfr", HdcUtil.getJsonVal(obj, "isfr"));
                map.put("tId", HdcUtil.getJsonVal(obj, "tId"));
                map.put("stp", HdcUtil.getJsonVal(obj, "stp"));
                map.put("type", HdcUtil.getJsonVal(obj, "tp"));
                map.put("title", HdcUtil.getJsonVal(obj, "tit"));
                map.put("readCount", HdcUtil.getJsonVal(obj, "ztcnt"));
                map.put("audsView", HdcUtil.getJsonVal(obj, "audsView"));
                map.put("isShow", HdcUtil.getJsonVal(obj, "isl"));
                map.put("isp", HdcUtil.getJsonVal(obj, "isp"));
                map.put("istop", HdcUtil.getJsonVal(obj, "istop"));
                map.put("isess", HdcUtil.getJsonVal(obj, "isess"));
                map.put("isprz", HdcUtil.getJsonVal(obj, "isprz"));
                map.put("hasPic", HdcUtil.getJsonVal(obj, "hPic"));
                map.put("thumbUrl", HdcUtil.getJsonVal(obj, "url"));
                map.put("bigUrl", HdcUtil.getJsonVal(obj, "urls"));
                map.put("driverID", HdcUtil.getJsonVal(obj, "drId"));
                map.put("driverName", HdcUtil.getJsonVal(obj, "drNm"));
                map.put("regName", HdcUtil.getJsonVal(obj, "regN"));
                map.put("location", HdcUtil.getJsonVal(obj, "loc"));
                // The post text is trimmed, so getView treats text that is only whitespace as
                // empty.
                map.put("remark", HdcUtil.getJsonVal(obj, "rk").trim());
                map.put("pubTime", HdcUtil.getJsonVal(obj, "tmnew"));
                map.put("priseCount", HdcUtil.getJsonVal(obj, "pCt"));
                map.put("replyCount", HdcUtil.getJsonVal(obj, "rpCt"));
                map.put("rep", HdcUtil.getJsonVal(obj, "rep"));
                map.put("grdid", HdcUtil.getJsonVal(obj, "grdid"));
                list.add(map);
                // Once at least two rows exist, row 0 is marked isTop and only the current last
                // row keeps isLast "1". For example, after three rows, row 0 has isTop "1", row 2
                // has isLast "1", and rows 0 and 1 have any earlier isLast reset to "0". A single
                // row gets neither flag.
                if (list.size() > 1) {
                   list.get(0).put("isTop", "1");
                    for (Map<String, String> temp : list) {
                        if (temp.containsKey("isLast") && "1".equals(temp.get("isLast"))) {
                            temp.put("isLast", "0");
                        }
                    }
                    list.get(list.size() - 1).put("isLast", "1");
                }
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Requests page one. On success dealData handles the reply. On failure the refresh ends, the
     * footer is removed and, only if no rows are loaded, an error view with a retry button
     * replaces the list.
     */
    private void initData() {
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.queryActityDynamicList, initParams(1), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dealData(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

                if (listview != null) {
                    listview.onRefreshComplete();
                }
                removeFoot();

                // Rows already on screen are kept after a failed refresh. The error view appears
                // only when there is nothing to show.
                if (adapter == null || adapter.getList().isEmpty()) {
                    if (listview != null)
                        listview.setAdapter(new NoDataAdapter(DynamicActiveActivity.this, R.string.server_error, R.mipmap.loading_failed,
                                new NoDataAdapter.OnClickRefreshListener() {
                                    @Override
                                    public void onClickRefresh() {
                                        // Retrying goes through the list's refreshing state, the
                                        // same way init starts the first load.
                                        listview.setRefreshing();
                                    }
                                }));
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Safe to call repeatedly: hasFoot stops the footer from being added twice.
     */
    public void addFoot() {
        if (!hasFoot){
            if (listview != null)
                listview.addFooterView(footView);
            hasFoot = true;
        }
    }

    /**
     * Safe to call repeatedly, which is why the paging callbacks can call it in several branches
     * and again in their finally block.
     */
    public void removeFoot() {
        if (hasFoot){
            if (listview != null)
                listview.removeFooterView(footView);
            hasFoot = false;
        }
    }

    /**
     * Loads the next page when scrolling stops with the last list position visible. getCount
     * includes the header and any footer. A request is started only when no footer is attached, so
     * no other page request is running, and when fewer rows are loaded than RecordCount. Adding
     * the footer before posting marks the request as running.
     */
    @Override
    public void onScrollStateChanged(int scrollState) {
        if (listview == null)
            return;
        Boolean toBottom = false;
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && listview.getLastVisiblePosition() == (listview.getCount() - 1)) {
            toBottom = true;
        }

        if (!hasFoot && toBottom) {
            if (adapter != null && adapter.getCount() < RecordCount) {
                addFoot();
                try {
                    // Page numbers start at 1 and pages hold 20 rows. With 20 rows loaded this
                    // asks for page 2, and with 40 rows it asks for page 3.
                    int currentPage = (adapter.getCount() / 20 + 1);
                    FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                    fh.post(FinalHttpUtil.queryActityDynamicList, initParams(currentPage), new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String t) {
                            try {
                                JSONObject object = JSON.parseObject(t);
                                // Only status "1" appends rows. When the row count then equals the
                                // server total, the footer is removed and a toast says everything
                                // is loaded.
                                if ("1".equals(object.getString("s"))) {
                                    String arrStr = GzipUtil.uncompress(object.getString("da"));
                                    if (!StringUtils.isNull(arrStr)) {
                                        initListData(arrStr);
                                        if (adapter.getCount() == RecordCount) {
                                            runOnUiThread(() -> {
                                                removeFoot();
                                                ToastUtils.show("数据全部加载完成");
                                            });
                                        }
                                    }
                                } else if ("2".equals(object.getString("s"))) {
                                    runOnUiThread(() -> {
                                        removeFoot();
                                        InvaliDailog.getInvaliDailog().show(mContext, object.getString("auth"));
                                    });
                                } else {
                                    runOnUiThread(() -> {
                                        removeFoot();
                                        ToastUtils.show(object.getString("m"));
                                    });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs after every response, whatever the status, so hasFoot goes
                                // back to false and the next scroll to the bottom can request a
                                // page again.
                                runOnUiThread(() -> removeFoot());
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            runOnUiThread(() -> {
                                removeFoot();
                                ToastUtils.show(R.string.server_error);
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Back finishes the activity, and super.onKeyDown still runs with the same event afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Undoes the work done at creation: unregisters the receiver from init, releases the
     * ButterKnife bindings and pops the screen from the activity stack.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if(unbinder!=null){
            unbinder.unbind();
        }
        ActivityManager.getScreenManager().popActivity(this);
    }


    /**
     * Reports the screen pause to the Umeng analytics session.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        // Starts the Umeng page timing and session for this screen on every resume.
        super.onResume();
        MobclickAgent.onPageStart("DynamicActiveActivity");
        MobclickAgent.onResume(this);
    }
    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    /**
     * Row views are looked up once when a row is inflated and reused for each later bind of that
     * recycled row.
     */
    class ViewHolder {
        ImageView img_auth_state, img_car_brand, img_grade, img_isvip, img_loc;

        TextView tv_zhiding, tv_jinghua, tv_jiangli;
        TextView tv_regname, tv_locationdes, tv_remark, tv_shuren, tv_drivername, tv_time, tv_share, tv_prise, tv_reply, tv_addone, tv_count;
        CircleImageView img_head;
        FrameLayout lay_prise;
        LinearLayout layout_reply;
        MyGridView gv_pics;
        View tvLine;
    }
    /**
     * Binds the post maps to rows. Because rows are recycled, getView sets each optional view to
     * visible or gone on every bind, so no state is left over from the previous post.
     */
    class MyAdapter extends BaseAdapter {

        private Activity activity;
        private List<Map<String, String>> list;
        private BitmapUtils bu;

        /**
         * Each getView builds its own URL lists for the row it binds, so a row's grid adapter
         * and share bean keep that row's images.
         */
        private ArrayList<String> thumbUrls = new ArrayList<String>();
        private ArrayList<String> bigUrls = new ArrayList<String>();
        private FinalBitmap fb;
        /**
         * The avatar loader falls back to the default head image. The FinalBitmap loader uses the
         * list default image both while loading and when loading fails.
         */
        public MyAdapter(Activity activity, List<Map<String, String>> list) {
            super();
            this.activity = activity;
            this.list = list;
            bu = new BitmapUtils(activity);
            bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head);
            fb = FinalBitmap.create(activity);// 初始化FinalBitmap模块
            fb.configLoadfailImage(R.mipmap.sijibang_list_default);
            fb.configLoadingImage(R.mipmap.sijibang_list_default);

        }
        @Override
        public int getCount() {
            return list.size();
        }
        /**
         * Empties the shared list, which is the same object as the activity field, and redraws.
         */
        public void clearData() {
            list.clear();
            this.notifyDataSetChanged();
        }
        @Override
        public Object getItem(int i) {
            return list.get(i);
        }
        @Override
        public long getItemId(int postion) {
            return postion;
        }


        /**
         * Inflates a row with a ViewHolder when no recycled view exists, then fills every part of
         * the row from the map at this position and attaches fresh click handlers that capture
         * that map.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = activity.getLayoutInflater().inflate(R.layout.helpdynamicitem, null);
                holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
                holder.img_auth_state = (ImageView) convertView.findViewById(R.id.img_auth_state);
                holder.img_car_brand = (ImageView) convertView.findViewById(R.id.img_car_brand);
                holder.img_grade = (ImageView) convertView.findViewById(R.id.img_grade);
                holder.img_isvip = (ImageView) convertView.findViewById(R.id.img_isvip);
                holder.tv_shuren = (TextView) convertView.findViewById(R.id.tv_shuren);
                holder.tv_zhiding = (TextView) convertView.findViewById(R.id.tv_zhiding);
                holder.tv_jinghua = (TextView) convertView.findViewById(R.id.tv_jinghua);
                holder.tv_jiangli = (TextView) convertView.findViewById(R.id.tv_jiangli);
                holder.tv_drivername = (TextView) convertView.findViewById(R.id.tv_drivername);
                holder.tv_regname = (TextView) convertView.findViewById(R.id.tv_regname);
                holder.tv_count=(TextView) convertView.findViewById(R.id.tv_count);
                holder.img_loc = (ImageView) convertView.findViewById(R.id.img_loc);
                holder.tvLine = convertView.findViewById(R.id.view_relply_line);
                holder.tv_locationdes = (TextView) convertView.findViewById(R.id.tv_locationdes);
                holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

                holder.lay_prise = (FrameLayout) convertView.findViewById(R.id.lay_prise);
                holder.tv_share = (TextView) convertView.findViewById(R.id.tv_share);
                holder.tv_addone = (TextView) convertView.findViewById(R.id.tv_addone);
                holder.tv_prise = (TextView) convertView.findViewById(R.id.tv_prise);
                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);

                holder.layout_reply = (LinearLayout) convertView.findViewById(R.id.layout_reply);

                holder.gv_pics = (MyGridView) convertView.findViewById(R.id.gv_pics);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The reply divider starts hidden and is shown again below only when the row has
            // replies.
            holder.tvLine.setVisibility(View.GONE);
            final Map<String, String> map = list.get(position);
            holder.tv_drivername.setText(map.get("driverName"));
            String isvip = map.get("isVip");
            if ("1".equals(isvip)) {
                holder.img_isvip.setVisibility(View.VISIBLE);
                holder.img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
            } else {
                holder.img_isvip.setVisibility(View.GONE);
            }
            // Rows whose stp is "2" use the avatar URL from ConfigInfoSP, a red name, the fixed
            // grade icon and the audit badge, and hide the car brand and friend marker. Other rows
            // use the poster's own avatar, grade, brand and friend flag.
            if ("2".equals(map.get("stp"))) {
                bu.display(holder.img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                holder.img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                holder.tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
                holder.img_car_brand.setVisibility(View.GONE);
                holder.tv_shuren.setVisibility(View.GONE);
                holder.img_grade.setVisibility(View.VISIBLE);
                holder.img_grade.setImageResource(R.mipmap.icon_tongshuai);
            } else {

                bu.display(holder.img_head, map.get("headUrl"));
               if ( !StringUtils.isNull(map.get("grdid"))) {
                    // The grade id gives an icon pair: index 0 is the grade icon and index 1 the
                    // badge for the auth-state view. A null pair clears the badge and hides the
                    // grade icon.
                    int[] sId = HdcUtil.getGradePic(Integer.parseInt(map.get("grdid")));
                   if(sId!=null){
                       holder.img_grade.setImageResource(sId[0]);
                       holder.img_auth_state.setImageResource(sId[1]);
                       holder.img_grade.setVisibility(View.VISIBLE);
                   }else {
                       holder.img_auth_state.setImageBitmap(null);
                       holder.img_grade.setVisibility(View.GONE);
                   }
                } else {
                    holder.img_auth_state.setImageBitmap(null);
                    holder.img_grade.setVisibility(View.GONE);
                }

                // Driver names are light blue, or the VIP colour when isVip is "1".
                int c = R.color.light_blue;
                if ("1".equals(isvip)) {
                    c = R.color.vip_text_color;
                }
                holder.tv_drivername.setTextColor(getResources().getColor(c));
                if ( !StringUtils.isNull(map.get("vbid"))) {
                    // A result of 0 means no brand icon is known for this id, so the icon is
                    // hidden.
                    int sId = CarBrand.getBrand(Integer.parseInt(map.get("vbid")));
                    if (sId!=0) {
                        holder.img_car_brand.setImageResource(sId);
                        holder.img_car_brand.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_car_brand.setVisibility(View.GONE);
                    }
                } else {
                    holder.img_car_brand.setVisibility(View.GONE);
                }

              if( !StringUtils.isNull(map.get("isfr")) &&  "1".equals(map.get("isfr"))){
                  holder.tv_shuren.setVisibility(View.VISIBLE);
              }else {
                  holder.tv_shuren.setVisibility(View.GONE);
              }

            }

            if ("1".equals(map.get("istop"))) {
                holder.tv_zhiding.setVisibility(View.VISIBLE);
            } else {
                holder.tv_zhiding.setVisibility(View.GONE);
            }
            if ("1".equals(map.get("isess"))) {
                holder.tv_jinghua.setVisibility(View.VISIBLE);
            } else {
                holder.tv_jinghua.setVisibility(View.GONE);
            }
            if ("1".equals(map.get("isprz"))) {
                holder.tv_jiangli.setVisibility(View.VISIBLE);
            } else {
                holder.tv_jiangli.setVisibility(View.GONE);
            }

            final String regName = map.get("regName");

            holder.tv_regname.setText(regName);
            if (!StringUtils.isNull(map.get("remark"))) {
                // HdcUtil.DynamicTitle combines the title with the post text, using the 140
                // character limit.
                holder.tv_remark.setText(HdcUtil.DynamicTitle(mContext,map.get("title"),map.get("remark"), textNumLimit));
                holder.tv_remark.setVisibility(View.VISIBLE);
            } else {
                holder.tv_remark.setText("");
                holder.tv_remark.setVisibility(View.GONE);
            }

            holder.tv_reply.setText("回复  " + map.get("replyCount"));
            // The row shows as already liked, with the like button disabled, only when isp is "1"
            // and the stored token differs from the fixed token compared here. Otherwise the count
            // shows with a plain label and the button is enabled.
            if ("1".equals(map.get("isp")) && !"XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                holder.tv_prise.setText("已赞" + map.get("priseCount"));
                holder.lay_prise.setEnabled(false);
            } else {
                holder.tv_prise.setText("赞" + map.get("priseCount"));
                holder.lay_prise.setEnabled(true);
            }
            // With isShow "1" the location text is shown, with its pin icon only when a location
            // exists. Otherwise both are hidden; the hidden-location string is still written, but
            // the view is gone.
            if ("1".equals(map.get("isShow"))) {
                holder.tv_locationdes.setVisibility(View.VISIBLE);
                if (!StringUtils.isNull(map.get("location"))) {
                    holder.img_loc.setVisibility(View.VISIBLE);
                    holder.tv_locationdes.setText(map.get("location"));
                } else {
                    holder.img_loc.setVisibility(View.GONE);
                    holder.tv_locationdes.setText("");
                }
            } else {
                holder.img_loc.setVisibility(View.GONE);
                holder.tv_locationdes.setText("" + activity.getResources().getString(R.string.str_hideloc));
                holder.tv_locationdes.setVisibility(View.GONE);
            }

            // The read count is shown only when it is present and not "0".
            if (!StringUtils.isNull(map.get("readCount"))&&! "0".equals(map.get("readCount"))) {
                holder.tv_count.setText(map.get("readCount")+ "人已阅");
                holder.tv_count.setVisibility(View.VISIBLE);
            }else {
                holder.tv_count.setVisibility(View.GONE);
            }
            holder.tv_time.setText(map.get("pubTime"));
            // A new share bean is built on each bind and captured by this row's share handler. The
            // first thumbnail becomes its image.
            final ShareBean shareBean=new ShareBean();
            // The per-post link adds the tId as a query parameter. For tId "88" it is shareUrl
            // followed by "?tid=88".
            String shUrl=shareUrl+"?tid="+map.get("tId");
            ArrayList<String> thumbUrls = new ArrayList<String>();
            ArrayList<String> bigUrls = new ArrayList<String>();

            // thumbUrl and bigUrl are comma-separated lists read in the same order. bigUrl is
            // split only when thumbUrl is non-empty, so the two lists stay the same length when
            // the server sends them in pairs.
            if(map.containsKey("thumbUrl")&&!StringUtils.isNull(map.get("thumbUrl"))){
                String[] murls = map.get("thumbUrl").split(",");
                for (int i=0;i< murls.length;i++) {
                    if(i==0){
                        shareBean.setImgUrl(murls[i]);
                    }
                    thumbUrls.add(murls[i]);
                }
                String[] surls =map.get("bigUrl").split(",");
                for (String url:surls){
                    bigUrls.add(url);
                }
            }

            // The grid adapter is kept in the grid's tag and created only once per row view. Later
            // binds give it new URL lists. Taps on empty grid space are passed to the row, which
            // opens the post detail.
            MyGridAdapter myGridAdapter = (MyGridAdapter) holder.gv_pics.getTag();
            if (myGridAdapter == null) {
                myGridAdapter = new MyGridAdapter(mContext, thumbUrls,bigUrls);
                final View itemView = convertView;
                myGridAdapter.setBlankClick(new MyGridAdapter.onBlankClick() {
                    @Override
                    public void onClick() {
                        itemView.performClick();
                    }
                });
                holder.gv_pics.setTag(myGridAdapter);
            }
            holder.gv_pics.setAdapter(myGridAdapter);
            myGridAdapter.setThumbUrls(thumbUrls);
            myGridAdapter.setBigUrls(bigUrls);
            myGridAdapter.notifyDataSetChanged();
            shareBean.setTitle(shareTitle);
            shareBean.setContent(holder.tv_remark.getText().toString());
            // With no share URL from the server yet, a fixed mobile page is shared instead of the
            // per-post link.
            if(StringUtils.isNull(shareUrl)){
                shareBean.setWebUrl("http://m.sample-app.example/mobile.html");
            }else {
                shareBean.setWebUrl(shUrl);
            }

            shareBean.setUrlList(thumbUrls);
            // rep holds a JSON array of replies. The container is emptied first because a recycled
            // row may still hold the previous post's reply lines. An empty array hides the
            // container, and a JSON error leaves it empty.
            if (!StringUtils.isNull(map.get("rep"))) {
                holder.tvLine.setVisibility(View.VISIBLE);
                holder.layout_reply.setVisibility(View.VISIBLE);
                holder.layout_reply.removeAllViews();
                try {
                    JSONArray repArr = new JSONArray(map.get("rep"));
                    int len = repArr.length();
                    if (len == 0) {
                        holder.layout_reply.setVisibility(View.GONE);
                    } else {
                        holder.layout_reply.setVisibility(View.VISIBLE);
                    }
                    // At most two replies are shown; with five replies, only the first two get a
                    // line.
                    if (len > 2)
                        len = 2;
                    for (int k = 0; k < len; k++) {
                        org.json.JSONObject obj = repArr.getJSONObject(k);

                        String stp = HdcUtil.getJsonVal(obj, "stp");
                        String rkId = HdcUtil.getJsonVal(obj, "rkId");
                        final String fId = HdcUtil.getJsonVal(obj, "fId");
                        final String fNm = HdcUtil.getJsonVal(obj, "fNm");
                        String fReg = HdcUtil.getJsonVal(obj, "fReg");
                        String remark = HdcUtil.getJsonVal(obj, "fk").trim();
                        String tstp = HdcUtil.getJsonVal(obj, "tstp");
                        final String ttId = HdcUtil.getJsonVal(obj, "ttId");
                        final String tNm = HdcUtil.getJsonVal(obj, "tNm");
                        String tReg = HdcUtil.getJsonVal(obj, "tReg");
                        final String replyIsVip = HdcUtil.getJsonVal(obj, "isVip");

                        final TextView tvReply = new TextView(activity);
                        tvReply.setPadding(10, 3, 10, 3);
                        tvReply.setTextColor(activity.getResources().getColor(R.color.person_dsc_tv));

                        // Replies written by the current user are disabled and drawn on white, so
                        // they cannot be answered. Other replies get a pressable background.
                        if (HdcUtil.belongsToCurrentUser(activity, fId)) {
                            tvReply.setEnabled(false);
                            tvReply.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        } else {
                            tvReply.setEnabled(true);
                            tvReply.setBackgroundResource(R.drawable.btn_dialog_color);
                        }
                        // When the reply has a target, the line reads "sender 回复 target：". The
                        // sender span covers the first name.length() characters. The target span
                        // starts after the two characters of 回复; for example, sender "我" puts the
                        // target span from index 3 to 3 plus the target's length. The current user
                        // is shown as 我 on either side.
                        if (!StringUtils.isNull(tNm)) {
                            String name = fNm + " " + fReg;
                            name = HdcUtil.belongsToCurrentUser(activity, fId) ? "我" : name;
                            String tName = tNm + " " + tReg;
                            tName = HdcUtil.belongsToCurrentUser(activity, ttId) ? "我" : tName;
                            String reply = name + "回复" + tName + "：";
                            final SpannableStringBuilder builder = new SpannableStringBuilder(reply);
                            if ("2".equals(stp)) {
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0,
                                        name.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else {
                                int c = R.color.light_blue;
                                if ("1".equals(replyIsVip)) {
                                    c = R.color.vip_text_color;
                                }
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(c)), 0, name.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if ("2".equals(tstp)) {
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)),
                                        name.length() + 2, (name.length() + 2 + tName.length()),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                int c = R.color.light_blue;
                                if ("1".equals(replyIsVip)) {
                                    c = R.color.vip_text_color;
                                }
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(c)),
                                        name.length() + 2, (name.length() + 2 + tName.length()),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            // The reply text is appended with emoji codes turned into images. If
                            // conversion throws, the line shows only the names.
                            try {
                                CharSequence msg = EmojiParser.getInstance(activity).convertToEmoji(remark);
                                builder.append(msg);
                            } catch (Exception e) {

                            }

                            tvReply.setText(builder);
                            // Tapping opens a reply to this reply: rTp is "2", the reply's rkId is
                            // the id, and its sender is both the person named in the hint and the
                            // recipient. The current user is the sender.
                            tvReply.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ReplyBean bean = new ReplyBean();
                                    bean.settId(map.get("tId"));
                                    bean.setDytp(map.get("type"));
                                    bean.setId(rkId);
                                    bean.setrTp("2");
                                    bean.setfId(uspf_telphone.getLogonBean().getDriverID());
                                    bean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                                    bean.setfReg(uspf_telphone.getLogonBean().getRegName());
                                    bean.setRepHitPerson(fNm);
                                    bean.setRepId(fId);
                                    bean.setDrId(fId);
                                    showSoftInput(bean);
                                }
                            });
                        } else {
                            // Without a target the line reads "sender：", and the colour covers the
                            // whole prefix including the colon.
                            String name = fNm + " " + fReg;
                            name = HdcUtil.belongsToCurrentUser(activity, fId) ? "我" : name;
                            String reply = name + "：";
                            final SpannableStringBuilder builder = new SpannableStringBuilder(reply);

                            if ("2".equals(stp)) {
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(R.color.red_text)), 0,
                                        reply.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            } else {
                                int c = R.color.light_blue;
                                if ("1".equals(replyIsVip)) {
                                    c = R.color.vip_text_color;
                                }
                                builder.setSpan(
                                        new ForegroundColorSpan(activity.getResources().getColor(c)), 0, reply.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            try {
                                CharSequence msg = EmojiParser.getInstance(activity).convertToEmoji(remark);
                                builder.append(msg);
                            } catch (Exception e) {

                            }
                            tvReply.setText(builder);

                            tvReply.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ReplyBean bean = new ReplyBean();
                                    bean.settId(map.get("tId"));
                                    bean.setDytp(map.get("type"));
                                    bean.setId(rkId);
                                    bean.setrTp("2");
                                    bean.setfId(uspf_telphone.getLogonBean().getDriverID());
                                    bean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                                    bean.setfReg(uspf_telphone.getLogonBean().getRegName());
                                    bean.setRepHitPerson(fNm);
                                    bean.setRepId(fId);
                                    bean.setDrId(fId);
                                    showSoftInput(bean);
                                }
                            });
                        }


                        holder.layout_reply.addView(tvReply);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                holder.tvLine.setVisibility(View.GONE);
                holder.layout_reply.setVisibility(View.GONE);
            }

            holder.img_grade.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the grade icon opens the grade screen with argument 2.
                    GradeActivity.start(mContext, 2);
                }
            });
            final FrameLayout lay_prise = holder.lay_prise;
            final TextView tv_addone = holder.tv_addone;
            // A user holding the fixed token gets the login dialog, and liking one's own post
            // gives a toast. Otherwise the button is disabled and the +1 animation runs. When it
            // ends, the count goes up at once (for example "7" becomes "8") and isp is set.
            // priseDynamic then sends the like, even when the count was empty and was not changed.
            lay_prise.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                        AudstDialog.getAudstDialog().logonDialog(activity, 1);
                    } else {
                        // 判断自己是否给自己点赞
                        if (HdcUtil.belongsToCurrentUser(activity, map.get("driverID"))) {
                            ToastUtils.show(activity.getResources().getString(R.string.str_priseSelf));
                        } else {
                            lay_prise.setEnabled(false);
                            toPrise.initAnimation(tv_addone);
                            toPrise.setEndListner(new PriseAnim.AnimEndListner() {
                                @Override
                                public void onEnd() {
                                    if (!StringUtils.isNull(map.get("priseCount"))) {
                                        int in = Integer.valueOf(map.get("priseCount")) + 1;
                                        map.put("priseCount", String.valueOf(in));
                                        map.put("isp", "1");
                                        adapter.notifyDataSetChanged();
                                    }
                                    priseDynamic(map.get("tId"), lay_prise);
                                }
                            });
                            toPrise.statAnim();
                        }
                    }
                }
            });

            // A user holding the fixed token gets the login dialog. Otherwise a random share
            // template for this theme, when one exists, replaces the row's share bean link, title,
            // text and image, with $drivername swapped for the poster's name. Without a template
            // the bean built in getView is shared unchanged.
            holder.tv_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                        AudstDialog.getAudstDialog().logonDialog(activity, 1);
                    } else {
                        ActiveShareBean bean=HdcUtil.getRandomTemplate(mid);
                        if(bean!=null){
                            // The template link is the app base URL plus the ShareTheme path, with
                            // the template id and the post tId as query values.
                            String url=AppUrl.getBaseUrl()+"/Share/ShareTheme?tempid="+bean.getId()+"&themid="+map.get("tId");
                            shareBean.setWebUrl(url);

                            String title=bean.getTit().replace("$drivername",map.get("driverName"));
                            String cotent=bean.getCt().replace("$drivername",map.get("driverName"));

                            shareBean.setTitle(title);
                            shareBean.setContent(cotent);
                            shareBean.setImgUrl(bean.getSlogo());
                        }
                        NewQShareDialog.toShare(mContext, shareBean);

                    }
                }
            });
            final TextView tempLay = holder.tv_reply;
            // Replying to the post itself uses rTp "1", with the post tId as both thread and
            // target id, and the poster as the person named in the hint and the recipient.
            holder.tv_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HdcUtil.loadViewSate(tempLay);
                    ReplyBean bean = new ReplyBean();
                    bean.settId(map.get("tId"));
                    bean.setDytp(map.get("type"));
                    bean.setId(map.get("tId"));
                    bean.setrTp("1");
                    bean.setfId(uspf_telphone.getLogonBean().getDriverID());
                    bean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                    bean.setfReg(uspf_telphone.getLogonBean().getRegName());
                    bean.setRepHitPerson(map.get("driverName"));
                    bean.setDrId(map.get("driverID"));
                    showSoftInput(bean);
                }
            });
            // Tapping a row opens the post detail with its tId and type, and showType "0".
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext != null) {
                        Intent intent = new Intent();
                        intent.setClass(activity, DynamicDescActivity.class);
                        intent.putExtra("tId", map.get("tId"));
                        intent.putExtra("type", map.get("type"));
                        intent.putExtra("showType", "0");
                        mContext.startActivity(intent);
                    }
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

    /***
     * 点赞
     *
     * @param tId
     */
    private void priseDynamic(final String tId, final View view) {
        AjaxParams params = ReqParams.getParams();
        params.put("tId", tId);
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        params.put("tp", "1");
        view.setEnabled(false);
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.operationRelated, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (mContext != null) {
                    try {
                        JSONObject object = JSON.parseObject(t);
                        if ("1".equals(object.getString("s"))) {
                            if (object.containsKey("da")) {
                                List<Map<String, String>> listAll = adapter.getList();
                                for (Map<String, String> map : listAll) {
                                    if (map.containsKey("tId")) {
                                        if (tId.equals(map.get("tId"))) {
                                            // The server's number replaces the count that was
                                            // raised early when the animation ended.
                                            map.put("priseCount", String.valueOf(object.getIntValue("da")));
                                            map.put("isp", "1");
                                            Intent intent = new Intent("com.calvomex.gps.ACTION_THEME_PRISE");
                                            intent.putExtra("tId", map.get("tId"));
                                            intent.putExtra("priseCount", map.get("priseCount"));
                                            intent.putExtra("isp", map.get("isp"));
                                            sendBroadcast(intent);

                                            adapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }

                            // d is absent when no points were given. The null check then skips the
                            // toast.
                            JSONObject da = object.getJSONObject("d");
                            if (da != null) {
                                String expce = da.getString("expce");
                                String isupgrad = da.getString("isupgrad");
                                String gradid = da.getString("gradid");
                                String upmsg = da.getString("upmsg");

                                //显示获得积分 等级
                                IntegralAddedToast.show(mContext, expce, isupgrad, gradid, upmsg);
                            }

                        } else if ("2".equals(object.getString("s"))) {
                            view.setEnabled(true);
                            InvaliDailog.getInvaliDailog().show(mContext, object.getString("auth"));
                        } else {
                            view.setEnabled(true);
                            ToastUtils.show(object.getString("m"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                view.setEnabled(true);
                if (mContext != null) {
                    ToastUtils.show(R.string.server_error);
                }
            }
        });
    }

    /**
     * @param bean 回复信息
     */
    private void showSoftInput(final ReplyBean bean) {

        // 未授权跳转登录页
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            AudstDialog.getAudstDialog().logonDialog(mContext, 1);
        } else {
            View rootView = getLayoutInflater().inflate(R.layout.driver_reply, null);
            repDialog = new Dialog(this, R.style.repDialog);
            repDialog.setCanceledOnTouchOutside(true);
            repDialog.setCancelable(true);
            repDialog.setContentView(rootView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = repDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            img_show_keyboard = (ImageView) rootView.findViewById(R.id.img_show_keyboard);
            ev_keyboard = (EmoticonView) rootView.findViewById(R.id.ev_keyboard);
            et_reply = (EditText) rootView.findViewById(R.id.et_reply);
            btn_reply = (Button) rootView.findViewById(R.id.btn_reply);

            View view_reply = rootView.findViewById(R.id.view_reply);

            // Tapping view_reply hides the keyboard and closes the dialog without sending.
            view_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                    repDialog.dismiss();
                }
            });
            // Switches between the emoji panel and the keyboard. The keyboard is hidden before the
            // panel opens, and the toggle icon shows which input comes next.
            img_show_keyboard.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ev_keyboard.getVisibility() == View.GONE) {
                        // 先失去焦点 防止键盘弹出
                        try {
                            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        img_show_keyboard.setImageResource(R.mipmap.keyboard);
                        ev_keyboard.setVisibility(View.VISIBLE);
                    } else {
                        ev_keyboard.setVisibility(View.GONE);
                        img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                        // 获得焦点 自动弹出键盘
                        try {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            // Inserts the tapped emoji at the cursor. flag is set first so the text watcher skips
            // this insertion. The emoji's unicode text carries a 50 by 50 ImageSpan taken from the
            // mipmap named emoji_ plus the emoticon name. The cursor then moves past it: cursor 3
            // with a two-character emoji ends at 5. Any lookup error is swallowed and nothing is
            // inserted.
            ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
                @Override
                public void onEmoticonTap(String emoticon) {
                    try {
                        // 如果在中间位置插入图片
                        flag = true;
                        Editable editable = et_reply.getText();
                        int end = et_reply.getSelectionEnd();
                        String emojiStr = EmojiParser.getInstance(mContext).convertToUnicode(emoticon);

                        SpannableStringBuilder builder = new SpannableStringBuilder(emojiStr);

                        int resourceId = mContext.getResources().getIdentifier("emoji_" + emoticon, "mipmap",
                                mContext.getPackageName());
                        Drawable drawable = mContext.getResources().getDrawable(resourceId);

                        drawable.setBounds(0, 0, 50, 50);// 设置表情图片的显示大小
                        ImageSpan span = new ImageSpan(drawable);
                        int start = 0;
                        builder.setSpan(span, start, start + emojiStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (end < et_reply.length()) {
                            editable.insert(end, builder);
                        } else {
                            editable.append(builder);
                        }

                        et_reply.setSelection(end + emojiStr.length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEmoticonDel() {
                    // Deletion is done by sending a key-down and key-up of the delete key, so the
                    // edit field removes one character or span as it would for a real key press.
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            });
            repDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                }
            });
            et_reply.addTextChangedListener(new TextWatcher() {

                // Looks at the text just inserted, from start to start plus count. It returns at
                // once when flag marks a change made by this code, or when nothing was inserted,
                // as with a deletion. Otherwise the text between the first ] and the last [ of
                // parseEmoji's result is used as the emoji name. When a mipmap with that name
                // exists, the inserted text is replaced by an image span, with flag set so the
                // replace call's own callback is skipped.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int end = start + count;
                    try {
                        String str = s.subSequence(start, end).toString();
                        if (flag || TextUtils.isEmpty(str)) {
                            flag = false;
                            return;
                        }

                        // 你只需要过滤到和谐词汇表里面包含的表情，多余的还是文字。
                        CharSequence content = s.subSequence(start, end);
                        SpannableStringBuilder builder = new SpannableStringBuilder(content);
                        // 如果输入的是表情需要验证是否是集合中的表情
                        String enmoji = EmojiParser.getInstance(mContext).parseEmoji(str);
                        int resourceId = mContext.getResources().getIdentifier(
                                "emoji_" + enmoji.substring(enmoji.indexOf("]") + 1, enmoji.lastIndexOf("[")),
                                "mipmap", mContext.getPackageName());
                        if (resourceId != 0) {// 表示表情包存在
                            // 显示在界面上
                            Drawable drawable = mContext.getResources().getDrawable(resourceId);
                            drawable.setBounds(0, 0, 50, 50);// 设置表情图片的显示大小
                            ImageSpan span = new ImageSpan(drawable);
                            builder.setSpan(span, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            flag = true;
                            et_reply.getText().replace(start, start + count, builder);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is enabled only while the trimmed text is non-empty.
                    if ("".equals(et_reply.getText().toString().trim())) {
                        btn_reply.setEnabled(false);
                    } else {
                        btn_reply.setEnabled(true);
                    }
                }
            });
            et_reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        imm.showSoftInput(et_reply, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            btn_reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The trimmed text is sent together with the bean captured when this dialog
                    // was built.
                    toReply(bean, et_reply.getText().toString().trim());
                }
            });

            if (bean != null) {
                // Returns before the dialog is shown when the target is the current user. The
                // dialog has been built but is never displayed.
                if (HdcUtil.belongsToCurrentUser(mContext, bean.getRepId()))
                    return;
                String hintStr = "回复" + bean.getRepHitPerson();
                et_reply.setHint(hintStr);
                repDialog.show();
                et_reply.requestFocus();
                // The keyboard toggle is posted to run after the current message, which is after
                // show() has been handled, so focus lands on the dialog's edit field.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        et_reply.requestFocus();
                    }
                });

            }
        }
    }

    // 发布回复或提交回复
    public void toReply(final ReplyBean bean, String replyStr) {
        repDialog.dismiss();
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        dialog.show();
        ReplyDynamic replyDynamic = new ReplyDynamic(mContext);
        replyDynamic.setRepSuccess(new ReplyDynamic.ReplySuccess() {
            @Override
            public void onRepSuccess(String t) {
                LoadingDialogUtil.close(dialog);
                et_reply.setText("");
                et_reply.setHint("点击回复...");
                try {
                    JSONObject jsonObject = JSON.parseObject(t);
                    if ("1".equals(jsonObject.getString("s"))) {
                        if (!StringUtils.isNull(jsonObject.getString("rep"))) {

                            List<Map<String, String>> listAll = adapter.getList();
                            for (Map<String, String> map : listAll) {
                                if (map.get("tId").equals(bean.gettId())) {
                                    map.put("replyCount", jsonObject.getString("rpc"));
                                    map.put("rep", GzipUtil.uncompress(jsonObject.getString("rep")));

                                    Intent intent = new Intent("com.calvomex.gps.ACTION_THEME_REPLY");
                                    intent.putExtra("tId", bean.gettId());
                                    intent.putExtra("replyCount", map.get("replyCount"));
                                    intent.putExtra("rep", map.get("rep"));
                                    sendBroadcast(intent);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    } else if ("2".equals(jsonObject.getString("s"))) {
                        InvaliDailog.getInvaliDailog().show(mContext, jsonObject.getString("auth"));
                    } else {
                        ToastUtils.show(jsonObject.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        replyDynamic.setRepFail(new ReplyDynamic.ReplyFail() {
            @Override
            public void onFail() {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show(R.string.server_error);
            }
        });
        if (bean != null) {
            bean.setFlon(uspf_telphone.getLocBean().getLon());
            bean.setFlat(uspf_telphone.getLocBean().getLat());
            bean.setLoc(uspf_telphone.getLocBean().getAdress());
            bean.setRk(replyStr);
            replyDynamic.reply(bean, 2);
        }
    }

    /**
     * Opens the publish screen for this theme id and title, passing this class as retClass.
     * Request code 1 links the result back to onActivityResult.
     */
    private void toPubish() {
        HdcUtil.loadViewSate(btn_comfirm);
        Intent intent=new Intent();
        intent.putExtra("mId",mid);

        intent.putExtra("title",tv_title.getText().toString());
        intent.putExtra("retClass",getClass());
        intent.setClass(mContext,PublishDynamicActivity.class);
        startActivityForResult(intent,1);
    }
    /**
     * A successful publish (code 1, RESULT_OK) broadcasts DRIVER_HELP_REFRESH and reloads the feed
     * from page one. QQ and Qzone share results are passed to the Tencent SDK with the share
     * dialog's listener so the share callbacks are delivered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1&&resultCode==RESULT_OK){
            sendBroadcast(new Intent("com.calvomex.gps.DRIVER_HELP_REFRESH"));
            if(listview!=null){
                listview.setRefreshing();
            }
        }
        if(requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE){
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
    }


    /**
     * ButterKnife binds this to the publish button, whose label is set in onCreate.
     */
    @OnClick(R.id.btn_comfirm)
    public void onClick() {
        toPubish();
    }
}
