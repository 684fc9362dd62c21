/*
 * Shows one item, an article or, when the launching intent's "type" extra is 3, a video, which it
 * loads from the server by tid. The screen also holds the item's reply thread, its related items,
 * and share, like and reply actions. onCreate binds the views, sets up the WebView and calls init.
 * init posts the detail request (initData then dealData, which fill the titles, counters, WebView
 * HTML, share data and related list) and the reply request (initRequestData, dealDataResult,
 * initRepData) without waiting between them. comBean is the shared reply and like target:
 * dealDataResult resets it and tapping a reply row replaces it. showSoftInput and toReply send a
 * reply and redraw the thread from the response.
 */
package com.calvomex.gps.newdriverbang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.calvomex.gps.R;
import com.calvomex.gps.animations.PriseAnim;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ReplyBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dictionaries.CarBrand;
import com.calvomex.gps.drivercommunity.ReplyDynamic;
import com.calvomex.gps.etms.view.ExpandListView;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.DialFullCarMessage;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.EmoticonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Tapping a related item starts a fresh instance with that item's tid and the same type, then
 * finishes this one, so each instance shows a single item for its whole life.
 */
public class SmallPicActivity extends AppCompatActivity {


    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate and released by unbind in
     * onDestroy. They are null before bind runs, so nothing may touch them earlier.
     */
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    /**
     * Only one of the two title blocks is visible: vedio_title_lay when theType is 3,
     * image_title_lay otherwise. dealData writes title, source and counters only into the text
     * views of the visible block.
     */
    @BindView(R.id.vedio_title_lay)
    LinearLayout vedio_title_lay;

    @BindView(R.id.image_title_lay)
    LinearLayout image_title_lay;
    @BindView(R.id.layout_reply)
    LinearLayout layout_reply;

    /**
     * Not bound by ButterKnife. onCreate looks it up with findViewById and configures it, and
     * dealData loads the item's HTML into it.
     */
    private WebView webview;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_vedio_title)
    TextView tv_vedio_title;

    @BindView(R.id.tv_source)
    TextView tv_source;

    @BindView(R.id.tv_vedio_resource)
    TextView tv_vedio_resource;

    /**
     * 文章title布局
     **/
    @BindView(R.id.tv_normal_reply)
    TextView tv_normal_reply;
    @BindView(R.id.tv_normal_viewnum)
    TextView tv_normal_viewnum;


    /**
     * 视频title布局
     **/

    @BindView(R.id.tv_vedio_reply)
    TextView tv_vedio_reply;
    @BindView(R.id.tv_vedio_viewnum)
    TextView tv_vedio_viewnum;


    @BindView(R.id.tv_prise)
    TextView tv_prise;

    @BindView(R.id.tv_replybtn)
    TextView tv_replybtn;


    @BindView(R.id.tv_share)
    TextView tv_share;

    @BindView(R.id.tv_addone)
    TextView tv_addone;

    /**
     * Related items for a non-video detail are listed here through MyAdapter. The grid below is
     * used instead when theType is 3.
     */
    @BindView(R.id.xiangguan_list)
    ExpandListView xiangguan_list;

    @BindView(R.id.relvedio_gridview)
    GridView relvedio_gridview;

    /**
     * Visible only when the detail response carries a "share" object; dealData hides it otherwise.
     */
    @BindView(R.id.share_lay)
    LinearLayout share_lay;

    @BindView(R.id.relnews_lay)
    LinearLayout relnews_lay;

    @BindView(R.id.relvedio_lay)
    LinearLayout relvedio_lay;

    @BindView(R.id.smallpic_scroll)
    ScrollView smallpic_scroll;

    /**
     * Shown by initRepData when the reply array has at least one element, hidden when it is empty.
     */
    @BindView(R.id.the_reply_lay)
    LinearLayout the_reply_lay;

    /**
     * Disabled by onZanbtn before the like animation starts, so repeated taps cannot start several
     * animations and requests.
     */
    @BindView(R.id.lay_zan)
    FrameLayout lay_zan;

    private String source;// 新闻来源
    private String showtm;// 发布时间
    /**
     * Holds the detail's "content" string, which dealData passes to the WebView as inline HTML,
     * not as an address to load.
     */
    private String weburl;

    private String datl;//详情标题

    private String shareurl;
    private String sharetl;
    private String ImgUrl;
    private String Content;


    /**
     * 传递标识 判断展示的是文章还是视频
     **/
    private int theType;

    /**
     * 赞、评论、阅读数
     */
    private String viewnum;//阅读数
    private String repnum;//评论数
    private String praisenum;//赞数

    /**
     * Stays null until a detail response with a "share" object arrives. The share handlers pass it
     * on as it is.
     */
    private ShareBean shareBean;//分享实体

    private Activity mContext;// 当前activity上下文


    private ReplyBean replyBean;//回复点赞评论

    /**
     * Created in init. Its phone number keys the second preferences object below.
     */
    private UserSharedPreferences uspf; // 获取和存储用户数据sharedpreferences
    /**
     * Source of the logon bean (driver id, driver name, region name, token) and of the location
     * bean. Reply targets, the like request and the login checks all read from it.
     */
    private UserSharedPreferences uspf_telphone; // 获取和存储sharedpreferences


    /**
     * et_reply, img_show_keyboard, ev_keyboard and btn_reply are reassigned each time
     * showSoftInput builds a new dialog. Listeners that read these fields therefore see the
     * controls of the latest dialog.
     */
    private EditText et_reply;//回复框组件

    /**
     * Rebuilt on each successful reply-list response as the item-level target: rTp "1", id and tId
     * both equal to tid, and drId "0".
     */
    private ReplyBean repBean;// 要查看回复的动态实体类bean

    /**
     * Current target for the reply box and the like button. It starts null, so onZanbtn does
     * nothing and showSoftInput shows no dialog until the reply list has loaded. Tapping a reply
     * row replaces it with that row's target.
     */
    private ReplyBean comBean;// 要评论的bean


    /**
     * Appended to the reply hint. It starts empty and keeps the author name of the last tapped
     * reply row.
     */
    private String replyName = "";// 回复名字


    /**
     * Set to "0" by dealDataResult and copied into the item-level target.
     */
    private String drId = ""; // 里看回复的实体bean的司机ID 包括自己回复

    private String repCount = "-1";


    private ImageView img_show_keyboard;
    private EmoticonView ev_keyboard;
    private Button btn_reply;

    /**
     * Set to true just before this code itself changes et_reply's text. The next onTextChanged
     * call then skips emoji parsing and clears the flag, which stops a replaced span from being
     * parsed again in a loop.
     */
    private boolean flag;

    // 图片加载
    private FinalBitmap finalBitmap;

    //相关实体
    private List<Map<String, String>> relArrayList = new ArrayList<Map<String, String>>();

    private MyAdapter adapter;
    private MyGridAdapter gridAdapter;

    /**
     * Loading dialog shown by initRequestData and closed in both of its callbacks.
     */
    private Dialog dialog;


    /**
     * initRequestData sets it to 1 for a refresh or increments it for a further load, then sends
     * it as "pg".
     */
    private int currentPage = 1;// 当前页数


    /**
     * Sent as "ctm" with every reply-list request. It starts empty.
     */
    private String ctm = "";//回复查看时间

    // 设置软键盘
    private InputMethodManager imm;


    @BindView(R.id.btn_qq)
    Button btn_qq;
    @BindView(R.id.btn_qz)
    Button btn_qz;
    @BindView(R.id.btn_wxf)
    Button btn_wxf;
    @BindView(R.id.btn_wxfc)
    Button btn_wxfc;


    /**
     * Taken from the intent extra "tid", defaulting to 0, and sent with the detail, reply and like
     * requests. A related-item click overwrites it just before relaunching.
     */
    private int tid;// 当前详情id信息

    private int ttp;

    private int type;


    private Unbinder unbinder;


    /**
     * The null check covers a destroy that happens before ButterKnife.bind has run in onCreate.
     */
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
        // Inflated with no parent view, so the layout's root takes its size from setContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_smallpic, null);
        setContentView(view);

        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());


        // Must run after setContentView, because ButterKnife looks up the bound views in the
        // content view that is already set.
        unbinder = ButterKnife.bind(this);
        mContext = this;

        tv_tag.setText("详情页面");

        findViewById(R.id.lay_back).setOnClickListener(v -> finish());

        Intent intent = getIntent();
        // A missing extra gives tid 0, which is still sent as "0" in every request.
        this.tid = intent.getIntExtra("tid", 0);
        this.theType = intent.getIntExtra("type", 0);

        webview = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webview.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(false); //关闭内置缩放控件


        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);


        finalBitmap = FinalBitmap.create(this);

        // Picks the title block once from the launch type. dealData later fills only the block
        // chosen here.
        if (theType == 3) {
            // 视频
            image_title_lay.setVisibility(View.GONE);
            vedio_title_lay.setVisibility(View.VISIBLE);
        } else {
            image_title_lay.setVisibility(View.VISIBLE);
            vedio_title_lay.setVisibility(View.GONE);
        }

        // Must be created before init, because initRequestData calls dialog.show() straight away.
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, getString(R.string.str_loading), true);


        init();

    }

    /**
     * uspf has to exist before uspf_telphone, because the phone number that keys the second one is
     * read from the first. Both requests are then posted one after the other, and their callbacks
     * can return in either order.
     */
    private void init() {
        uspf = new UserSharedPreferences(mContext);
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        initData();
        // 初始化回复Http请求
        initRequestData(0);
    }


    /**
     * 初始化请求数据
     */
    private void initData() {
        // Posts tid to the detail endpoint. A success hands the body to dealData. A failure only
        // calls super, so the screen keeps its layout defaults and shows no message.
        AjaxParams params = ReqParams.getParams();
        params.put("tid", "" + this.tid);//文章或视频的唯一标识
        LogUtil.printd("thetid--->>", this.tid + "");

        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.qryMediaNewsDetail, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dealData(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });

    }

    /**
     * 处理详情返回的数据
     *
     * @param t 返回的json
     */
    private void dealData(String t) {
        LogUtil.printd("data-->>", t);

        // Emptied before parsing, so related items from an earlier response never mix with the new
        // ones. The adapters below are created afresh on each success.
        relArrayList.clear();
        try {
            JSONObject obj = JSON.parseObject(t);
            // Only an "s" value of "1" fills the screen. "2" opens InvaliDailog with the "auth"
            // string. Any other value leaves the views untouched.
            if ("1".equals(obj.getString("s"))) {
                if (obj.containsKey("da")) {
                    JSONObject objda = obj.getJSONObject("da");
                    ttp = objda.getIntValue("ttp");//信息类型
                    datl = objda.getString("tl");
                    source = objda.getString("source");//来源
                    showtm = objda.getString("showtm");//时间
                    weburl = objda.getString("content");
                    viewnum = objda.getString("viewnum");//阅读数
                    repnum = objda.getString("repnum");//评论数
                    praisenum = objda.getString("praisenum");//点赞数

                    webview.removeAllViews();
                    // WRAP_CONTENT height lets the WebView grow to its content inside the
                    // enclosing ScrollView instead of scrolling on its own.
                    webview.setLayoutParams(
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));


                    // The "content" field is loaded as inline HTML, not as a URL; taken as it is,
                    // so characters such as "#" and "%" need no encoding.
                    webview.loadDataWithBaseURL(null, weburl, "text/html", "UTF-8", null);


                    // Asks the ScrollView to measure again now that the WebView's size and content
                    // have changed.
                    smallpic_scroll.requestLayout();


                    if (theType == 3) {
                        tv_vedio_title.setText(datl);
                        tv_vedio_resource.setText(source);
                        tv_vedio_reply.setText("" + repnum);
                        tv_vedio_viewnum.setText("" + viewnum);
                    } else {
                        tv_title.setText(datl);
                        tv_source.setText(source + "  " + showtm);
                        tv_normal_reply.setText("" + repnum);
                        tv_normal_viewnum.setText("" + viewnum);
                    }
                    // A count such as "12" is shown as is. Exactly "0" is replaced by the label
                    // text.
                    if (!"0".equals(praisenum)) {
                        tv_prise.setText(praisenum);
                    } else {
                        tv_prise.setText("赞");
                    }
                }


                // The four share fields go into a new ShareBean, and the share row is shown.
                // Without a "share" key the row is hidden and shareBean keeps its previous value.
                if (obj.containsKey("share")) {
                    JSONObject objshare = obj.getJSONObject("share");
                    sharetl = objshare.getString("Title");
                    shareurl = objshare.getString("ActionUrl");
                    ImgUrl = objshare.getString("ImgUrl");
                    Content = objshare.getString("Content");

                    share_lay.setVisibility(View.VISIBLE);

                    shareBean = new ShareBean();
                    shareBean.setTitle(sharetl);
                    shareBean.setWebUrl(shareurl);
                    shareBean.setContent(Content);
                    shareBean.setImgUrl(ImgUrl);
                } else {
                    share_lay.setVisibility(View.GONE);
                }


                // Copies tid, tl, source and pic of each related element as strings. A missing key
                // or an empty array hides both related sections.
                if (obj.containsKey("relnews")) {
                    JSONArray relarry = obj.getJSONArray("relnews");
                    if (relarry.size() > 0) {
                        for (int i = 0; i < relarry.size(); i++) {
                            JSONObject o = relarry.getJSONObject(i);
                            Map<String, String> relmap = new HashMap<String, String>();
                            relmap.put("tid", o.getString("tid"));
                            relmap.put("tl", o.getString("tl"));
                            relmap.put("source", o.getString("source"));
                            relmap.put("pic", o.getString("pic"));
                            relArrayList.add(relmap);
                        }


                        // Videos show related items in the picture grid, and other types use the
                        // title list. The section not in use is hidden.
                        if (theType == 3) {
                            relnews_lay.setVisibility(View.GONE);
                            relvedio_lay.setVisibility(View.VISIBLE);

                            gridAdapter = new MyGridAdapter(this, relArrayList);
                            relvedio_gridview.setAdapter(gridAdapter);
                        } else {
                            relnews_lay.setVisibility(View.VISIBLE);
                            relvedio_lay.setVisibility(View.GONE);


                            adapter = new MyAdapter(this, relArrayList);
                            xiangguan_list.setAdapter(adapter);
                        }
                    } else {
                        relnews_lay.setVisibility(View.GONE);
                        relvedio_lay.setVisibility(View.GONE);
                    }

                } else {
                    relnews_lay.setVisibility(View.GONE);
                    relvedio_lay.setVisibility(View.GONE);
                }

            } else if ("2".equals(obj.getString("s"))) {
                // The "auth" string from the response is passed through to InvaliDailog as it is.
                InvaliDailog.getInvaliDailog().show(mContext, obj.getString("auth"));

            }
        } catch (JSONException e) {
        }

    }


    @Override
    protected void onPause() {
        webview.reload();

        super.onPause();
    }


    /**
     * 初始化回复请求
     *
     * @param t 0:刷新 1:加载
     */
    private void initRequestData(int t) {
        // 0 means refresh and resets the page to 1. Any other value moves to the next page, so
        // from page 1 it sends pg=2. init passes 0.
        if (t == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }

        AjaxParams params = ReqParams.getParams();
        params.put("tid", "" + tid);
        // 回复查看轨迹时间
        params.put("ctm", ctm);

        // 页码
        params.put("pg", "" + currentPage);

        // Shown before the post and closed in both callbacks. On success it is closed after
        // dealDataResult has rebuilt the rows.
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.qryMediaNewsRelated, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dealDataResult(t);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
            }
        });
    }


    /**
     * Filled from "tCt" of each successful reply-list response.
     */
    private int recountNum;//回复总数

    /**
     * 处理回复返回的数据
     *
     * @param t 返回的json
     */
    private void dealDataResult(String t) {
        LogUtil.printd("dealresult-->>", t);
        try {
            JSONObject obj = JSON.parseObject(t);
            if ("1".equals(obj.getString("s"))) {
                recountNum = obj.getIntValue("tCt");
                if (currentPage == 0) {
                    ctm = obj.getString("ctm");
                }

                // The item-level target carries drId "0". onZanbtn passes this value to
                // HdcUtil.belongsToCurrentUser while this default target is active.
                drId = "0";
                repBean = new ReplyBean();
                repBean.settId("" + tid);
                repBean.setId("" + tid);
                repBean.setrTp("1");
                repBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                repBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                repBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                repBean.setDrId(drId);

                // Every reply-list response resets the target to the item itself, replacing any
                // row the user tapped earlier.
                comBean = repBean;

                // The "da" value goes on as a JSON string and is parsed again inside initRepData.
                initRepData(obj.getString("da"));
            } else if ("2".equals(obj.getString("s"))) {
                InvaliDailog.getInvaliDailog().show(mContext, obj.getString("auth"));
            }

        } catch (JSONException e) {
        }
    }


    /**
     * 动态回复处理
     *
     * @param rep 回复列表json
     */
    private void initRepData(String rep) {

        // A null or empty string, as judged by StringUtils.isNull, leaves the current rows in
        // place. Otherwise all rows are removed and rebuilt from the array. An exception stops the
        // loop and keeps the rows added so far.
        if (!StringUtils.isNull(rep)) {
            layout_reply.removeAllViews();

            // 初始化动态回复
            try {


                JSONArray array = JSON.parseArray(rep);
                int len = array.size();
                if (len > 0) {
                    the_reply_lay.setVisibility(View.VISIBLE);
                } else {
                    the_reply_lay.setVisibility(View.GONE);
                }

                for (int i = 0; i < len; i++) {
                    final JSONObject obj = array.getJSONObject(i);
                    // Each element gets its own row inflated from reply_list_item, with no parent
                    // view.
                    View view = mContext.getLayoutInflater().inflate(
                            R.layout.reply_list_item, null);

                    // 布局控件
                    CircleImageView reply_img_head = (CircleImageView) view
                            .findViewById(R.id.reply_img_head);
                    ImageView reply_img_auth_state = (ImageView) view
                            .findViewById(R.id.reply_img_auth_state);
                    ImageView reply_img_grade = (ImageView) view
                            .findViewById(R.id.reply_img_grade);
                    TextView reply_tv_driver_name = (TextView) view
                            .findViewById(R.id.reply_tv_driver_name);
                    TextView reply_tv_reg_name = (TextView) view
                            .findViewById(R.id.reply_tv_reg_name);
                    ImageView reply_img_car_brand = (ImageView) view
                            .findViewById(R.id.reply_img_car_brand);
                    TextView reply_tv_time = (TextView) view
                            .findViewById(R.id.reply_tv_time);
                    TextView reply_tv_content = (TextView) view
                            .findViewById(R.id.reply_tv_content);
                    LinearLayout reply_linear_container = (LinearLayout) view
                            .findViewById(R.id.reply_linear_container);


                    // A new BitmapUtils is made for each row, with disk and memory caching on and
                    // default_head shown when the image fails to load.
                    BitmapUtils bu = new BitmapUtils(mContext);
                    bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head);

                    // When "stp" is "2", the row gets a fixed head image from ConfigInfoSP, fixed
                    // badge icons and a red name, and the car brand icon is hidden. Otherwise the
                    // row uses the reply's own "dpic", "grdid" and "vbid".
                    if ("2".equals(obj.getString("stp"))) { // 哆哆
                        bu.display(reply_img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                        reply_img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                        reply_tv_driver_name.setTextColor(getResources().getColor(
                                R.color.red_text));
                        reply_img_car_brand.setVisibility(View.GONE);
                        reply_img_grade.setVisibility(View.VISIBLE);
                        reply_img_grade.setImageResource(R.mipmap.icon_tongshuai);

                    } else {
                        // 加载头像
                        bu.display(reply_img_head, obj.getString("dpic"));

                        // HdcUtil.getGradePic returns a pair: [0] goes to the grade icon and [1]
                        // to the auth-state icon. A null result or an empty "grdid" hides the
                        // grade icon and clears the auth icon. A non-numeric value throws inside
                        // parseInt, and the outer catch then stops the rows that follow.
                        if (!StringUtils.isNull(obj.getString("grdid"))) {
                            int[] sId = HdcUtil.getGradePic(Integer.parseInt(obj.getString("grdid")));
                            if (sId != null) {
                                reply_img_grade.setImageResource(sId[0]);
                                reply_img_auth_state.setImageResource(sId[1]);
                                reply_img_grade.setVisibility(View.VISIBLE);
                            } else {
                                reply_img_auth_state.setImageBitmap(null);
                                reply_img_grade.setVisibility(View.GONE);
                            }
                        } else {
                            reply_img_auth_state.setImageBitmap(null);
                            reply_img_grade.setVisibility(View.GONE);
                        }

                        reply_tv_driver_name.setTextColor(getResources().getColor(
                                R.color.light_blue));

                        // CarBrand.getBrand returns 0 when it has no image for the id, and the
                        // brand icon is then hidden. An empty "vbid" hides it too.
                        if (!StringUtils.isNull(obj.getString("vbid"))) {
                            int carId = CarBrand.getBrand(Integer.parseInt(obj.getString("vbid")));

                            if (carId != 0) {
                                reply_img_car_brand.setImageResource(carId);
                                reply_img_car_brand.setVisibility(View.VISIBLE);
                            } else {
                                reply_img_car_brand.setVisibility(View.GONE);
                            }
                        } else {
                            reply_img_car_brand.setVisibility(View.GONE);
                        }
                    }
                    // Every row's grade icon opens GradeActivity with the argument 2, whatever
                    // that row's grade is.
                    reply_img_grade.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GradeActivity.start(mContext, 2);
                        }
                    });
                    // The current user's own replies show "我" as the name and a blank region name
                    // instead of "fNm" and "fReg".
                    if (HdcUtil.belongsToCurrentUser(mContext, obj.getString("fId"))) {
                        reply_tv_driver_name.setText("我");
                        reply_tv_reg_name.setText("");
                    } else {
                        reply_tv_driver_name.setText(obj.getString("fNm"));
                        reply_tv_reg_name.setText(obj.getString("fReg"));
                    }

                    String string = obj.getString("tmnew");
                    reply_tv_time.setText(string);
                    // The body is built by HdcUtil.DynamicTitle from "tit" and "fk" with -1 as the
                    // last argument.
                    reply_tv_content.setText(HdcUtil.DynamicTitle(mContext, obj.getString("tit"), obj.getString("fk"), -1));

                    // 获取内部回复
                    if (obj.containsKey("replay")) {
                        JSONArray innerArr = obj.getJSONArray("replay");
                        reply_linear_container.removeAllViews();
                        TextView tv;
                        String reply;
                        String remark;
                        String replyFrom;
                        String replyTo;
                        String stp;
                        String tstp;
                        String text;
                        int sum = innerArr.size();
                        for (int n = 0; n < sum; n++) {
                            final JSONObject innerObj = innerArr.getJSONObject(n);

                            tv = new TextView(mContext);

                            tv.setTextSize(16);

                            stp = innerObj.getString("stp");
                            tstp = innerObj.getString("tstp");

                            if (HdcUtil.belongsToCurrentUser(mContext, innerObj.getString("fId"))) {
                                replyFrom = "我";
                            } else {
                                // The name and region are joined with a space and trimmed. With
                                // fNm "abc" and an empty fReg, "abc " becomes "abc", so the span
                                // lengths below match the visible text.
                                replyFrom = (innerObj.getString("fNm") + " " + innerObj.getString("fReg")).trim();
                            }

                            if (HdcUtil.belongsToCurrentUser(mContext, innerObj.getString("ttId"))) {
                                replyTo = "我";
                            } else {
                                replyTo = (innerObj.getString("tNm") + " " + innerObj.getString("tReg")).trim();
                            }

                            // The text is replyFrom + "回复" + replyTo + "：" + remark. The spans
                            // rely on this layout: the second span starts at replyFrom.length() +
                            // 2 because "回复" is two characters. With replyFrom "我" and replyTo
                            // "abc", the spans are [0,1) and [3,6), which cover exactly "我" and
                            // "abc".
                            reply = replyFrom + "回复" + replyTo + "：";
                            remark = innerObj.getString("fk");
                            text = reply + remark;

                            SpannableStringBuilder style = new SpannableStringBuilder(text);

                            // The sender's color depends on "stp" and the receiver's on "tstp":
                            // red for "2", light blue for any other value.
                            if ("2".equals(stp)) { // 哆
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 0, replyFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), 0, replyFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if ("2".equals(tstp)) {
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), replyFrom.length() + 2, replyFrom.length() + 2 + replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue)), replyFrom.length() + 2, replyFrom.length() + 2 + replyTo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }

                            try {
                                // Only the remark part, from the end of the prefix to the end of
                                // the text, is swapped for its emoji-converted form. If the
                                // conversion throws, the plain remark stays.
                                style.replace(reply.length(), text.length(), EmojiParser.getInstance(mContext).convertToEmoji(remark));
                            } catch (Exception e) {
                            }

                            tv.setText(style);

                            tv.setPadding(10, 5, 10, 5);

                            reply_linear_container.addView(tv);


                            // Target for answering this nested reply: rTp "2", id set to the
                            // nested "rkId", drId set to its author's "fId". The sender fields are
                            // the current driver's.
                            final ReplyBean reBean = new ReplyBean();
                            reBean.settId("" + tid);
                            reBean.setId(innerObj.getString("rkId"));
                            reBean.setrTp("2");
                            reBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                            reBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                            reBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                            reBean.setDrId(innerObj.getString("fId"));


                            // The tap checks in order. A token equal to the fixed string opens the
                            // logon dialog with 0. A reply of the user's own shows a toast. Any
                            // other reply becomes comBean, and its author's name goes into the
                            // hint before the input dialog opens.
                            tv.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if ("XXXXXXXXXXXXXXXX"
                                            .equals(uspf_telphone.getLogonBean().getToken())) {
                                        AudstDialog.getAudstDialog().logonDialog(mContext,
                                                0);
                                    } else {
                                        if (HdcUtil.belongsToCurrentUser(mContext, innerObj.getString("fId"))) {
                                            ToastUtils.show("不要给自己回复啦~");
                                        } else {
                                            comBean = reBean;
                                            replyName = innerObj.getString("fNm");
                                            showSoftInput(comBean, 2);
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // A divider is added before every row, so the first row also has one above it.
                    View line = mContext.getLayoutInflater().inflate(
                            R.layout.under_line, null);
                    layout_reply.addView(line);
                    layout_reply.addView(view);

                    // Target for answering the top-level reply. It has the same shape as the
                    // nested one but uses this row's "rkId" and "fId".
                    final ReplyBean reBean = new ReplyBean();
                    reBean.settId("" + tid);
                    reBean.setId(obj.getString("rkId"));
                    reBean.setrTp("2");
                    reBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                    reBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                    reBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                    reBean.setDrId(obj.getString("fId"));

                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            if ("XXXXXXXXXXXXXXXX"
                                    .equals(uspf_telphone.getLogonBean().getToken())) {
                                AudstDialog.getAudstDialog().logonDialog(mContext,
                                        0);
                            } else {
                                if (HdcUtil.belongsToCurrentUser(mContext, obj.getString("fId"))) {
                                    ToastUtils.show("不要给自己回复啦~");
                                } else {
                                    comBean = reBean;
                                    replyName = obj.getString("fNm");
                                    showSoftInput(comBean, 2);
                                }
                            }
                        }
                    });
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A user with an empty region name is sent to DialFullCarMessage.dial instead. Otherwise the
     * input opens for the current comBean, which is the item itself unless a row was tapped.
     */
    public void onReplybtn(View v) {
        if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
            showSoftInput(comBean, 2);
        } else {
            DialFullCarMessage.dial(mContext);
        }
    }

    /**
     * Checks the region name, then the token, before sharing. shareBean is passed as it is and is
     * still null if no detail response with "share" has arrived.
     */
    public void onSharebtn(View v) {
        if (uspf_telphone.getLogonBean().getRegName().length() > 0) {
            if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                AudstDialog.getAudstDialog().logonDialog(mContext, 1);
            } else {
                NewQShareDialog.toShare(mContext, shareBean);
            }

        } else {
            DialFullCarMessage.dial(mContext);
        }
    }


    /**
     * The checks run in order: region name, then token, then network, then a non-null comBean,
     * then not the user's own target. Only then is lay_zan disabled and the animation started on
     * tv_addone. The request is posted only when the animation ends.
     */
    public void onZanbtn(View v) {

        if (uspf_telphone.getLogonBean().getRegName().length() > 0) {

            if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean()
                    .getToken())) {
                AudstDialog.getAudstDialog().logonDialog(mContext, 1);
            } else {
                if (!NetworkUtil.isNetworkOk()) {
                    ToastUtils.show(R.string.net_error);
                } else if (comBean != null) {
                    if (HdcUtil.belongsToCurrentUser(mContext, comBean.getDrId())) {
                        ToastUtils.show(mContext.getResources().getString(R.string.str_priseSelf));
                    } else {
                        lay_zan.setEnabled(false);
                        PriseAnim toPrise = new PriseAnim(mContext);

                        toPrise.initAnimation(tv_addone);
                        toPrise.setEndListner(new PriseAnim.AnimEndListner() {

                            @Override
                            public void onEnd() {
                                // comBean is read when the animation ends, not when the button was
                                // tapped. Its tId is always the current tid, because every target
                                // this class builds sets tId from tid.
                                priseDynamic(comBean.gettId(), lay_zan);
                            }
                        });
                        toPrise.statAnim();
                    }
                }
            }

        } else {
            DialFullCarMessage.dial(mContext);
        }
    }


    /**
     * 赞 请求
     */
    private void priseDynamic(String tId, final View view) {

        // Unlike the other requests, this one goes through an xUtils client. It sends tId, the
        // current driver id as drId, and tp "1".
        HttpUtils fh = FinalHttpUtil.getSSLXUtilsClinet();

        RequestParams params = ReqParams.getParams2(mContext);

        params.addBodyParameter("tId", tId);
        params.addBodyParameter("drId", uspf_telphone.getLogonBean()
                .getDriverID());
        params.addBodyParameter("tp", "1");


        // view is lay_zan in the only caller. Each failure branch below enables it again. On "1"
        // it stays disabled, so the item can be liked once per screen.
        view.setEnabled(false);

        fh.send(HttpRequest.HttpMethod.POST, FinalHttpUtil.operationRelated, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The callback may arrive late, so it returns early when no context is
                        // held.
                        if (mContext == null) {
                            return;
                        }
                        try {
                            JSONObject obj = JSON
                                    .parseObject(responseInfo.result);
                            // "1" shows the count from "da". When a "d" object is present, its
                            // expce, isupgrad, gradid and upmsg strings go to IntegralAddedToast
                            // as they are.
                            if ("1".equals(obj.getString("s"))) {
                                if (obj.containsKey("da")) {  //点赞数
                                    tv_prise.setText(obj.getString("da"));

                                }
                                //规则返回处理
                                JSONObject da = obj.getJSONObject("d");
                                if (da != null) {
                                    String expce = da.getString("expce");
                                    String isupgrad = da.getString("isupgrad");
                                    String gradid = da.getString("gradid");
                                    String upmsg = da.getString("upmsg");
                                    IntegralAddedToast.show(mContext, expce, isupgrad, gradid, upmsg);
                                }

                                return;
                            } else if ("2".equals(obj.getString("s"))) {
                                view.setEnabled(true);
                                InvaliDailog.getInvaliDailog().show(mContext,
                                        obj.getString("auth"));
                                return;
                            } else if ("0".equals(obj.getString("s"))) {
                                view.setEnabled(true);
                                ToastUtils.show(obj.getString("m"));
                                return;
                            }
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        view.setEnabled(true);
                    }
                });


    }


    /**
     * A new full-screen dialog is built on every call, and its controls are stored in the fields.
     * The dialog is shown only when repBean is non-null and its getRepId does not belong to the
     * current user; otherwise the method returns without showing it. type is passed unchanged to
     * toReply.
     */
    private void showSoftInput(ReplyBean repBean, final int type) {
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) { // 还没有登录
            AudstDialog.getAudstDialog().logonDialog(mContext, 1);
        } else {
            View repView = mContext.getLayoutInflater().inflate(
                    R.layout.driver_reply, null);
            final Dialog repDialog = new Dialog(mContext, R.style.repDialog);
            repDialog.setCanceledOnTouchOutside(true);
            repDialog.setCancelable(true);
            repDialog.setContentView(repView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            final Window window = repDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // 初始化控件
            img_show_keyboard = (ImageView) repView.findViewById(R.id.img_show_keyboard);
            ev_keyboard = (EmoticonView) repView.findViewById(R.id.ev_keyboard);
            et_reply = (EditText) repView.findViewById(R.id.et_reply);
            btn_reply = (Button) repView.findViewById(R.id.btn_reply);
            View view_reply = repView.findViewById(R.id.view_reply);


            // Switches between the emoticon panel and the soft keyboard, and sets the icon to show
            // which one a tap will bring up next.
            img_show_keyboard.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (ev_keyboard.getVisibility() == View.GONE) {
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
                        try {
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
                @Override
                public void onEmoticonTap(String drawableId) {

                    try {
                        // The flag must be set before the insert, because inserting fires
                        // onTextChanged, which would otherwise parse the new text a second time.
                        flag = true;

                        Editable editable = et_reply.getText();

                        int index = et_reply.getSelectionEnd();

                        String emo = EmojiParser.getInstance(mContext).convertToUnicode(drawableId);
                        SpannableStringBuilder builder = new SpannableStringBuilder(emo);
                        // The image is found by the name "emoji_" plus the tapped id among the
                        // mipmap resources. If the name is not found, the id is 0, getDrawable
                        // throws, the catch swallows it, and nothing is inserted.
                        int resId = mContext.getResources().getIdentifier("emoji_" + drawableId, "mipmap", mContext.getPackageName());

                        Drawable d = mContext.getResources().getDrawable(resId);
                        // The emoji image is drawn 50 by 50 pixels over the unicode text, both
                        // here and in onTextChanged.
                        d.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(d);
                        builder.setSpan(span, 0, emo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // Inserts at the caret when it is inside the text, and appends at the end
                        // otherwise. The caret then moves past the inserted text.
                        if (index < et_reply.length()) {
                            editable.insert(index, builder);
                        } else {
                            editable.append(builder);
                        }

                        et_reply.setSelection(index + emo.length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEmoticonDel() {
                    // Deleting sends a DEL key press and release, so the EditText removes one
                    // character or span, as a keyboard backspace does.
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            });

            // Closing the dialog hides the emoticon panel and resets the icon, so the next dialog
            // starts in keyboard mode.
            repDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                }
            });

            et_reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ev_keyboard.setVisibility(View.GONE);
                    img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        imm.showSoftInput(et_reply, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            et_reply.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Only the newly typed range, from start to start + count, is checked.
                    int i = start + count;
                    try {

                        String str = s.subSequence(start, i).toString();
                        if (flag || TextUtils.isEmpty(str)) {
                            flag = false;
                            return;
                        }

                        SpannableStringBuilder sBuilder = new SpannableStringBuilder(str);

                        String emo = EmojiParser.getInstance(mContext).parseEmoji(str);
                        // The resource name is the part of parseEmoji's result between the first
                        // "]" and the last "[", prefixed with "emoji_". Without those brackets,
                        // substring throws and the text stays as typed.
                        int id = mContext.getResources().getIdentifier("emoji_" + emo.substring(emo.indexOf("]") + 1, emo.lastIndexOf("[")), "mipmap", mContext.getPackageName());
                        if (id != 0) {
                            Drawable drawable = mContext.getResources().getDrawable(id);
                            drawable.setBounds(0, 0, 50, 50);
                            ImageSpan span = new ImageSpan(drawable);
                            sBuilder.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // flag is set before replace because replace fires onTextChanged
                            // again. That call returns early instead of wrapping the span a second
                            // time.
                            flag = true;
                            et_reply.getText().replace(start, start + count, sBuilder);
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
                    // Sending is allowed only when the text is not blank after trimming. Spaces
                    // alone keep the button disabled.
                    if ("".equals(et_reply.getText().toString().trim())) {
                        btn_reply.setEnabled(false);
                    } else {
                        btn_reply.setEnabled(true);
                    }
                }
            });

            btn_reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (repDialog != null && repDialog.isShowing()) {
                        repDialog.dismiss();
                    }
                    // Sends with the repBean given to this showSoftInput call, not the comBean
                    // field. A later change of target therefore does not redirect a dialog that is
                    // already open.
                    toReply(repBean, et_reply.getText().toString().trim(), type);
                }
            });

            view_reply.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
                    if (repDialog != null && repDialog.isShowing()) {
                        repDialog.dismiss();
                    }
                }
            });

            if (repBean != null) {
                if (HdcUtil.belongsToCurrentUser(mContext, repBean.getRepId())) {
                    return;
                } else {
                    et_reply.setHint("回复" + replyName);
                    if (!repDialog.isShowing()) {
                        repDialog.show();
                    }

                    et_reply.requestFocus();
                    // Posting the keyboard toggle lets it run after the dialog has been shown and
                    // has taken focus. Calling it straight after show() would come too early.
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
    }


    /**
     * 回复
     *
     * @param repBean  回复实体
     * @param replyStr 用户输入回复信息
     * @param type     回复类型
     */
    private void toReply(ReplyBean repBean, String replyStr, int type) {
        // The keyboard is hidden and the "发送中" dialog is shown before the request. Both
        // ReplyDynamic callbacks close that dialog.
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        final Dialog dialog = LoadingDialogUtil.createLoadingDialog(mContext, "发送中", true);
        dialog.show();

        ReplyDynamic replyDynamic = new ReplyDynamic(mContext);
        replyDynamic.setRepSuccess(new ReplyDynamic.ReplySuccess() {
            @Override
            public void onRepSuccess(String t) {
                LogUtil.printd("回复返回-->>", t);
                LoadingDialogUtil.close(dialog);
                // The input is cleared and its hint reset whatever the "s" value, before the
                // response is parsed.
                et_reply.setText("");
                et_reply.setHint("点击回复...");
                try {
                    JSONObject obj = JSON.parseObject(t);
                    if ("1".equals(obj.getString("s"))) {
                        repCount = obj.getString("rpc");

                        // On "1", the new reply list in "rep" is passed through
                        // GzipUtil.uncompress and drawn again by initRepData. "rpc" is kept in
                        // repCount.
                        String rep = GzipUtil.uncompress(obj.getString("rep"));

                        initRepData(rep);

                    } else if ("2".equals(obj.getString("s"))) {// 失效
                        InvaliDailog.getInvaliDailog().show(mContext, obj.getString("auth"));
                    } else {
                        ToastUtils.show(obj.getString("m"));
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
        // The target gets the sender's longitude, latitude and address from the stored location
        // bean and the trimmed text as "rk", then ReplyDynamic.reply sends it with type.
        if (repBean != null) {
            repBean.setFlon(uspf_telphone.getLocBean().getLon());
            repBean.setFlat(uspf_telphone.getLocBean().getLat());
            repBean.setLoc(uspf_telphone.getLocBean().getAdress());

            repBean.setRk(replyStr);

            replyDynamic.reply(repBean, type);
        }
    }


    /**
     * 截取最多两条回复（含内部回复）转为json
     *
     * @param rep 回复列表json
     */
    private String syncToList(String rep) {
        try {
            JSONArray result = new JSONArray();
            JSONArray arr = JSONArray.parseArray(rep);
            int len;
            if (arr.size() > 2) {
                len = 2;
            } else {
                len = arr.size();
            }
            for (int i = 0; i < len; i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (result.size() >= 2) {
                    break;
                }
                JSONObject cpyObj = new JSONObject();
                cpyObj.put("rkId", obj.getString("rkId"));
                cpyObj.put("fId", obj.getString("fId"));
                cpyObj.put("fNm", obj.getString("fNm"));
                cpyObj.put("fReg", obj.getString("fReg"));
                cpyObj.put("fk", obj.getString("fk"));
                cpyObj.put("ttId", obj.getString("ttId"));
                cpyObj.put("tNm", obj.getString("tNm"));
                cpyObj.put("tReg", obj.getString("tReg"));
                result.add(cpyObj);

                // 取内部回复的最后两条
                JSONArray tmpArr = obj.getJSONArray("replay");
                int tmpLen = tmpArr.size();
                // Starting at tmpLen - 2 takes the last two nested replies. For one nested reply,
                // j starts at -1, and the j >= 0 check skips that index.
                for (int j = tmpLen - 2; j < tmpLen; j++) {
                    if (j >= 0) {
                        JSONObject tmpObj = tmpArr.getJSONObject(j);
                        if (result.size() >= 2) {
                            break;
                        }
                        result.add(tmpObj);
                    }
                }
            }
            return result.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 自定义适配器，为ListView填充数据
     */
    class MyAdapter extends BaseAdapter {
        private List<Map<String, String>> relList;
        private Activity activity;


        public MyAdapter(Activity activity, List<Map<String, String>> list) {
            this.activity = activity;
            this.relList = list;
        }

        @Override
        public int getCount() {
            return relList.size();
        }

        @Override
        public Object getItem(int position) {
            return relList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            final Map<String, String> itemMap = relList.get(position);
            // Rows are recycled: a new row is inflated only when convertView is null, and its
            // ViewHolder is kept in the view tag for reuse.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_smallpic_relist_item, null);

                viewHolder = new ViewHolder();
                viewHolder.tv_reltitle = (TextView) convertView.findViewById(R.id.tv_reltitle);
                viewHolder.tv_relsource = (TextView) convertView.findViewById(R.id.tv_relsource);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_reltitle.setText(itemMap.get("tl").toString());
            viewHolder.tv_relsource.setText(itemMap.get("source").toString());

            // The click parses the item's "tid" into the outer tid field, starts a new
            // SmallPicActivity with it and the current theType, then finishes this instance.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    LogUtil.printd("相关新闻点击-->", itemMap.get("tl"));
                    tid = Integer.parseInt(itemMap.get("tid"));


                    Intent in = new Intent(SmallPicActivity.this, SmallPicActivity.class);
                    in.putExtra("tid", tid);
                    in.putExtra("type", theType);
                    startActivity(in);

                    SmallPicActivity.this.finish();
                }
            });
            return convertView;
        }


        public class ViewHolder {
            TextView tv_reltitle;
            TextView tv_relsource;
        }
    }


    /**
     * Grid version for videos. Each cell loads the map's "pic" through finalBitmap and shows its
     * "source".
     */
    class MyGridAdapter extends BaseAdapter {
        private List<Map<String, String>> relList;
        private Activity activity;


        public MyGridAdapter(Activity activity, List<Map<String, String>> list) {
            this.activity = activity;
            this.relList = list;
        }

        @Override
        public int getCount() {
            return relList.size();
        }

        @Override
        public Object getItem(int position) {
            return relList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            final Map<String, String> itemMap = relList.get(position);
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.activity_smallpic_grid_item, null);

                viewHolder = new ViewHolder();
                viewHolder.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                viewHolder.tv_relsource = (TextView) convertView.findViewById(R.id.tv_relsource);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // FinalBitmap loads the picture asynchronously into a recycled ImageView, keyed by the
            // "pic" value.
            finalBitmap.display(viewHolder.imageview, itemMap.get("pic").toString(), true);
            viewHolder.tv_relsource.setText(itemMap.get("source"));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtil.printd("相关视频点击-->", itemMap.get("tl"));
                    tid = Integer.parseInt(itemMap.get("tid"));


                    Intent in = new Intent(SmallPicActivity.this, SmallPicActivity.class);
                    in.putExtra("tid", tid);
                    in.putExtra("type", theType);
                    startActivity(in);

                    SmallPicActivity.this.finish();
                }
            });
            return convertView;
        }


        public class ViewHolder {
            TextView tv_relsource;

            ImageView imageview;
        }
    }


    /**
     * WebView.setWebViewClient（）让我们接管控制页面的跳转，从而不使用默认的web浏览器，
     * 而是让webview也视作一个幕后的view
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 在当前webview中打开链接
            view.loadUrl(url);
            return true;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * ButterKnife routes taps on the seven listed ids here, and each case forwards to its handler.
     */
    @OnClick({R.id.tv_share, R.id.tv_replybtn, R.id.lay_zan, R.id.btn_qz, R.id.btn_qq, R.id.btn_wxfc, R.id.btn_wxf})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                onSharebtn(view);
                break;
            case R.id.tv_replybtn:
                onReplybtn(view);
                break;
            case R.id.lay_zan:
                onZanbtn(view);
                break;
            case R.id.btn_qq:
                toQq(view);
                break;
            case R.id.btn_qz:
                toQz(view);
                break;
            case R.id.btn_wxf:
                toWxf(view);
                break;
            case R.id.btn_wxfc:
                toWxfc(view);
                break;
        }
    }


    public void back(View v) {
        this.onBackPressed();
    }


    // 微信分享
    public void toWxf(View v) {
        LogUtil.printd("详情页分享-->>", "微信分享");
        NewQShareDialog.wxShare(this, shareBean, 0);
    }

    // 微信朋友圈
    public void toWxfc(View v) {
        LogUtil.printd("详情页分享-->>", "微信朋友圈");
        NewQShareDialog.wxShare(this, shareBean, 1);
    }

    // qq分享
    public void toQq(View v) {
        // The two remaining share buttons each call their own NewQShareDialog method with the same
        // shareBean.
        LogUtil.printd("详情页分享-->>", "QQ分享");
        NewQShareDialog.QqShare(this, shareBean);
    }

    // qq空间
    public void toQz(View v) {
        LogUtil.printd("详情页分享-->>", "QQ朋友圈分享");
        NewQShareDialog.QzoneShare(this, shareBean);
    }


}
