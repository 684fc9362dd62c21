/*
 * Shows one media news or video item chosen by the "tid" and "type" intent extras. It posts the id
 * to a detail endpoint, renders the returned HTML in a WebView with the title, counts and share
 * data, and lists related items that reopen this same screen. A second request loads the comment
 * list, which renderReplies turns into inflated rows with nested replies; each row sets
 * replyTarget and can open the reply dialog. The bottom bar handles praise, reply and share, and
 * praise and reply both read replyTarget, which exists only after the comment request succeeds.
 * The reply dialog stores its views in fields that sendReply reuses, so showReplyDialog must run
 * before any send.
 */
package com.beldalin.gps.newdriverbang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.beldalin.gps.anim.PraiseDialog;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.ReplyBean;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ShareDialog2;
import com.beldalin.gps.dictionaries.CarBrandDict;
import com.beldalin.gps.drivercommunity.ReplySender;
import com.beldalin.gps.etms.view.ExpandListView;
import com.beldalin.gps.person.GradeActivity;
import com.beldalin.gps.rank.GradeUpgradeDialog;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.LogUtil;
import com.beldalin.gps.util.LoginGuard;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.ResponseDataUtils;
import com.beldalin.gps.util.ShareUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.CircleImageView;
import com.beldalin.gps.view.EmoticonParser;
import com.beldalin.gps.view.EmoticonView;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class SmallPicActivity extends AppCompatActivity {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.layout_reply)
    LinearLayout layout_reply;// 评论列表布局
    @BindView(R.id.smallpic_scroll)
    ScrollView smallpic_scroll;

    /**
     * Handle returned by ButterKnife.bind; onDestroy releases the bindings through it.
     */
    private Unbinder unbinder;

    @BindView(R.id.xiangguan_list)
    ExpandListView xiangguan_list;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is only assigned once bind has run in onCreate, hence the null check.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before StatusBarUtil and ButterKnife look up views in it; moving
        // these calls earlier would leave findViewById and the bound fields without targets.
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_smallpic, null));
        StatusBarUtil.StatusBarHelper.setup(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        unbinder = ButterKnife.bind(this);
        // activity is this same instance; the network callbacks, dialogs and inner adapters below
        // use it as their Context.
        activity=SmallPicActivity.this;
        tv_tag.setText("详情页面");
        // The back row is wired here by a direct lookup rather than through the ButterKnife click
        // dispatcher at the end of the class.
        findViewById(R.id.lay_back).setOnClickListener(view -> onBackClick(view));
        // 接收数据
        Intent intent = getIntent();
        // Both extras default to 0 when absent, so a missing tid requests topic 0 and a missing
        // type selects the article (non-video) layout.
        topicId = intent.getIntExtra("tid", 0);
        contentType = intent.getIntExtra("type", 0);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and file access are turned on before any HTML is loaded; parseDetail later
        // feeds the server's content string into this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true); // 设置可以访问文件
        webSettings.setBuiltInZoomControls(false); // 不显示缩放控件
        inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        imageLoader = FinalBitmap.create(this);// 创建图片加载器
        // Type 3 selects the video header; every other value, including the default 0, shows the
        // article header. parseDetail and the related-list code repeat the same test on
        // contentType.
        if (contentType==3){
            image_title_lay.setVisibility(View.GONE);
            vedio_title_lay.setVisibility(View.VISIBLE);
        }else {
            image_title_lay.setVisibility(View.VISIBLE);
            vedio_title_lay.setVisibility(View.GONE);
        }
        // The loading dialog is created once here and shown by requestRelated, so initData must
        // run after this line or show() would be called on a null field.
        loadingDialog = DialogUtil.createLoadingDialog(activity, activity.getString(R.string.str_loading), true);
        initData();
    }

/**
 * Finishes this screen; wired to lay_back in onCreate.
 */
private void onBackClick(View view) {
        this.finish();
}

    // 界面控件
    private ImageView keyboardToggle; // 表情/键盘切换
    /**
     * replyInput, replyButton and keyboardToggle are reassigned each time showReplyDialog inflates
     * a new dialog, so they always refer to the most recently built one and stay null until the
     * first dialog is built.
     */
    private EditText replyInput; // 评论输入框
    private Button replyButton; // 回复按钮
    /**
     * Name shown in the reply hint as 回复 followed by this value; the comment click handlers set it
     * before the dialog opens, and it stays empty for a reply to the topic itself.
     */
    private String replyToName = ""; // 回复谁,给予提醒
    private WebView webView; // 展示网页
    // 网络请求
    private FinalBitmap imageLoader; // 图片加载器
    /**
     * Detail and related endpoints sit on the media server, while praise goes to the main server
     * URL; all three strings are built when the activity instance is created.
     */
    private String detailUrl = AppConfig.getMediaServerUrl() + "/AppV48/QryMediaNewsDetail"; // 接口地址
    private String relatedUrl = AppConfig.getMediaServerUrl() + "/AppV48/QryMediaNewsRelated"; // 接口地址
    private String praiseUrl = AppConfig.getServerUrl() + "/OperationRelated"; // 点赞接口地址

    /**
     * Id of the driver being replied to; parseReplyResult sets it to "0" for a reply to the topic
     * itself.
     */
    private String replyDriverId = "";
    // 临时变量
    private Activity activity;

    /**
     * Updated from the "rpc" field after a successful send; nothing on this screen reads it back.
     */
    private String lastReplyId = "-1";
    /**
     * Filled from "tCt" in parseReplyResult.
     */
    private int totalReplyCount = 0; // 当前话题评论总数
    private Dialog loadingDialog;
    /**
     * userSession reads the current account, and initData opens driverSession for that account.
     * Every later getUserInfo or getLocationInfo call goes through driverSession, so it must be
     * set before any reply, praise or share action.
     */
    private UserSession userSession;
    private UserSession driverSession;
    private InputMethodManager inputMethodManager; // 软键盘管理
    // 页面数据
    private int topicId;// 当前显示话题ID
    /**
     * Passed on unchanged when a related item reopens this screen.
     */
    private int contentType;// 内容类型, 3 为视频
    @BindView(R.id.tv_prise)
    TextView tv_prise; // 赞
    @BindView(R.id.tv_share)
    TextView tv_share;
    /**
     * Handed to PraiseDialog as its animation view.
     */
    @BindView(R.id.tv_addone)
    TextView tv_addone;// +1
    @BindView(R.id.lay_zan)
    FrameLayout lay_zan;
    @BindView(R.id.tv_replybtn)
    TextView tv_replybtn;
    @BindView(R.id.image_title_lay)
    LinearLayout image_title_lay;
    @BindView(R.id.vedio_title_lay)
    LinearLayout vedio_title_lay;

    @BindView(R.id.tv_title)
    TextView tv_title;//文章标题
    @BindView(R.id.tv_source)
    TextView tv_source;//文章来源
    @BindView(R.id.tv_normal_reply)
    TextView tv_normal_reply;//评论数
    @BindView(R.id.tv_normal_viewnum)
    TextView tv_normal_viewnum;//查看数

    @BindView(R.id.tv_vedio_title)
    TextView tv_vedio_title;
    @BindView(R.id.tv_vedio_resource)
    TextView tv_vedio_resource;
    @BindView(R.id.tv_vedio_reply)
    TextView tv_vedio_reply;
    @BindView(R.id.tv_vedio_viewnum)
    TextView tv_vedio_viewnum;

    @BindView(R.id.the_reply_lay)
    LinearLayout the_reply_lay;
    // 相关
    @BindView(R.id.relvedio_lay)
    LinearLayout relvedio_lay;
    @BindView(R.id.relvedio_gridview)
    GridView relvedio_gridview;

    @BindView(R.id.share_lay)
    LinearLayout share_lay;

    /**
     * Share targets routed through the onClick dispatcher near the end of the class.
     */
    @BindView(R.id.btn_qq)
    Button btn_qq;
    @BindView(R.id.btn_qz)
    Button btn_qz;
    @BindView(R.id.btn_wxf)
    Button btn_wxf;
    @BindView(R.id.btn_wxfc)
    Button btn_wxfc;

    // 分享
    private ShareBean shareBean;
    private String shareTitle;
    private String shareUrl;
    private String shareImgUrl;
    private String shareContent;

    /**
     * One list object shared by whichever adapter parseDetail builds. parseDetail clears and
     * refills it, then sets a new adapter, so both adapters read the same maps with the keys tid,
     * tl, source and pic.
     */
    private List<Map<String, String>> relatedItems = new ArrayList<>(); // 相关的数据
    private RelatedNewsAdapter relatedNewsAdapter; // 相关列表
    private RelatedVideoAdapter relatedVideoAdapter; // 相关列表
    @BindView(R.id.relnews_lay)
    LinearLayout relnews_lay;// 相关新闻的外层布局
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    /**
     * Read from "ttp" in the detail response; nothing on this screen branches on it.
     */
    private int pageType; // 页面类型

    /**
     * Detail fields kept as strings straight from the response; any missing key leaves the
     * matching field null.
     */
    private String title;
    private String source;
    private String showTime;
    private String content;
    private String viewNum;
    private String replyNum;
    private String praiseNum;

    /** 初始化数据 */
    private void initData() {
        // The sessions must exist before the responses arrive, because parseReplyResult and
        // renderReplies read driverSession. Both requests are sent at once and their answers may
        // arrive in either order; each parser updates a different set of views.
        userSession = new UserSession(this);
        driverSession = new UserSession(this, userSession.getCurrentAccount());
        requestDetail();
        // 刷新评论
        requestRelated(0);
    }

    /** 请求正文 */
    private void requestDetail() {
        AjaxParams params = CommonParams.createAjaxParams();
        // Common parameters come from CommonParams, plus the topic id as a decimal string; for
        // example topicId 42 sends tid=42.
        params.put("tid", "" + topicId);
        LogUtil.log("thetid--->>", "" + topicId);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(detailUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                parseDetail(arg0);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // No message is shown and no views change when this request fails.
                super.onFailure(t, strMsg);
            }

        });
    }

    /** 加载数据 */
    private void parseDetail(String data) {
        LogUtil.log("data-->>" , data);
        // Cleared first so a repeat call never appends to the previous related items.
        relatedItems.clear();
        try {
            JSONObject obj = JSON.parseObject(data);
            // "s" carries the status: "1" fills the screen, "2" opens the auth dialog with the
            // "auth" value, and any other value changes nothing. A body that is not valid JSON is
            // caught below and ignored.
            if ("1".equals(obj.getString("s"))) {
                if (obj.containsKey("da")) {
                    JSONObject detailObj = obj.getJSONObject("da");
                    pageType = detailObj.getIntValue("ttp"); // 页面类型

                    title = detailObj.getString("tl"); // 标题
                    source = detailObj.getString("source"); // 来源
                    showTime = detailObj.getString("showtm"); // 时间
                    content = detailObj.getString("content"); // 内容
                    viewNum = detailObj.getString("viewnum"); // 浏览人数
                    replyNum = detailObj.getString("repnum"); // 评论
                    praiseNum = detailObj.getString("praisenum"); // 赞

                    // The WebView is reset to full width and wrapped height before loading so its
                    // height follows the HTML, and the ScrollView is asked to lay out again to
                    // take in the new height.
                    webView.removeAllViews();
                    webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // A null base URL loads the content string as inline HTML decoded as UTF-8.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    smallpic_scroll.requestLayout();
                    // Video items show title, source, reply count and view count in the video
                    // header. Articles also append showTime to the source with two spaces between
                    // them, so source "A" and time "B" become "A  B".
                    if (contentType == 3) {
                        tv_vedio_title.setText(title);
                        tv_vedio_resource.setText(source);
                        tv_vedio_reply.setText("" + replyNum);
                        tv_vedio_viewnum.setText("" + viewNum);
                    } else {
                        tv_title.setText(title);
                        tv_source.setText(source + "  " + showTime);
                        tv_normal_reply.setText("" + replyNum);
                        tv_normal_viewnum.setText("" + viewNum);
                    }
                    // A count of exactly "0" shows the word 赞 instead of a number; any other
                    // string, such as "12", is shown as it is.
                    if (!"0".equals(praiseNum)) {
                        tv_prise.setText(praiseNum);
                    } else {
                        tv_prise.setText("赞");
                    }
                }
                // The share panel is visible only while a share object exists, and shareBean is
                // rebuilt from its four fields on each call.
                if (obj.containsKey("share")) {
                    JSONObject shareObj = obj.getJSONObject("share");
                    shareTitle = shareObj.getString("Title"); // 分享标题
                    shareUrl = shareObj.getString("ActionUrl"); // 分享链接
                    shareImgUrl = shareObj.getString("ImgUrl"); // 分享图片
                    shareContent = shareObj.getString("Content"); // 分享描述
                    // 生成分享对象
                    share_lay.setVisibility(View.VISIBLE);
                    shareBean = new ShareBean();
                    shareBean.setTitle(shareTitle);
                    shareBean.setWebUrl(shareUrl);
                    shareBean.setContent(shareContent);
                    shareBean.setImgUrl(shareImgUrl);
                } else {
                    share_lay.setVisibility(View.GONE);
                }
                // Related entries become maps in relatedItems, and an empty or missing "relnews"
                // hides both related sections. Video items get the grid adapter and articles get
                // the list adapter, and only that one section is made visible.
                if (obj.containsKey("relnews")) {
                    JSONArray relnews = obj.getJSONArray("relnews");
                    if (relnews.size() > 0) {
                        // 显示相关
                        for (int i = 0; i < relnews.size(); i++) {
                            JSONObject relnew = relnews.getJSONObject(i);
                            Map<String, String> relItem = new HashMap<>();
                            relItem.put("tid", relnew.getString("tid")); // tid
                            relItem.put("tl", relnew.getString("tl")); // 标题
                            relItem.put("source", relnew.getString("source")); // 来源
                            relItem.put("pic", relnew.getString("pic")); // 图片
                            relatedItems.add(relItem);
                        }
                        if (contentType == 3) {
                            // 视频
                            relnews_lay.setVisibility(View.GONE);
                            relvedio_lay.setVisibility(View.VISIBLE);
                            relatedVideoAdapter = new RelatedVideoAdapter(this, relatedItems);
                            relvedio_gridview.setAdapter(relatedVideoAdapter);
                        } else {
                            // 正文
                            relnews_lay.setVisibility(View.VISIBLE);
                            relvedio_lay.setVisibility(View.GONE);
                            relatedNewsAdapter = new RelatedNewsAdapter(this, relatedItems);
                            xiangguan_list.setAdapter(relatedNewsAdapter);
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
                AuthDialogManager.getInstance().showAuthDialog(activity, obj.getString("auth"));
            }
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onPause() {
        // Runs on every pause, including when a related item starts a new instance of this screen;
        // the current page is reloaded before the activity pauses.
        webView.reload();
        super.onPause();
    }

    /**
     * replyCursor starts empty and is sent as "ctm"; pageIndex is sent as "pg".
     */
    private String replyCursor = ""; // 评论加载时间游标
    private int pageIndex = 1;

    /** 请求相关评论, type: 0 刷新, 其他为加载下一页 */
    private void requestRelated(int type) {
        // Type 0 resets pageIndex to 1; any other value advances it by one, for example from 1 to
        // 2. The only call, in initData, passes 0.
        if (type == 0) {
            // 刷新评论
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        AjaxParams params = CommonParams.createAjaxParams();
        params.put("tid", "" + topicId);
        params.put("ctm", replyCursor);
        params.put("pg", "" + pageIndex);

        // The dialog is dismissed in both callbacks, so the request closes it whichever answer
        // comes back.
        loadingDialog.show();

        FinalHttp finalHttp = new FinalHttp();
        finalHttp.post(relatedUrl, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);
                parseReplyResult(arg0);
                DialogUtil.dismiss(loadingDialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                DialogUtil.dismiss(loadingDialog);
            }
        });
    }

    /** 刷新列表 */
    private void parseReplyResult(String data) {
        LogUtil.log("dealresult-->>" , data);
        try {
            JSONObject obj = JSON.parseObject(data);

            if ("1".equals(obj.getString("s"))) {
                // getIntValue yields 0 when "tCt" is absent.
                totalReplyCount = obj.getIntValue("tCt");// 总评论数
                if (pageIndex == 0) {
                    replyCursor = obj.getString("ctm");
                }
                String dataljt = obj.getString("da");// 评论数据json
                // 用一个临时的bean对象作为对话题本身的回复
                replyDriverId = "0";
                replyDraft = new ReplyBean();
                replyDraft.settId("" + topicId);
                replyDraft.setId("" + topicId); // 填入当前tid
                replyDraft.setrTp("1"); // 直接回复话题
                replyDraft.setfId(driverSession.getUserInfo().getDriverID()); // 司机ID
                replyDraft.setfNm(driverSession.getUserInfo().getDriverName());
                replyDraft.setfReg(driverSession.getUserInfo().getRegName());
                replyDraft.setDrId(replyDriverId);
                replyTarget = replyDraft;
                // renderReplies receives the raw "da" string; an empty string leaves the previous
                // rows in place.
                renderReplies(dataljt);
            } else if ("2".equals(obj.getString("s"))) {
                AuthDialogManager.getInstance().showAuthDialog(activity, obj.getString("auth"));
            }
        } catch (JSONException e) {
        }
    }

    /** 填充回复/评论/楼层 */
    @SuppressLint({"InflateParams", "NewApi"})
    private void renderReplies(String dataljt) {
        // Returns before clearing, so empty input keeps the old rows. Otherwise every existing row
        // is removed and the list is rebuilt from the array.
        if (StringUtil.isEmpty(dataljt)) {
            return;
        }
        layout_reply.removeAllViews();
        try {
            // 是否有评论
            JSONArray arrReply = JSON.parseArray(dataljt);
            int size = arrReply.size();


            // The whole comment section is hidden when the array is empty.
            if (size > 0) {
                the_reply_lay.setVisibility(View.VISIBLE);
            } else {
                the_reply_lay.setVisibility(View.GONE);
            }

                for (int i = 0; i < size; i++) {
                    final JSONObject obj = arrReply.getJSONObject(i);

                    View replyItem = activity.getLayoutInflater().inflate(
                            R.layout.reply_list_item, null);
                    CircleImageView reply_img_head =(CircleImageView)replyItem.findViewById(R.id.reply_img_head);
                    ImageView reply_img_auth_state =(ImageView)replyItem.findViewById(R.id.reply_img_auth_state);
                    ImageView reply_img_grade =(ImageView)replyItem.findViewById(R.id.reply_img_grade);
                    TextView reply_tv_driver_name =(TextView)replyItem.findViewById(R.id.reply_tv_driver_name);
                    TextView reply_tv_reg_name =(TextView)replyItem.findViewById(R.id.reply_tv_reg_name);
                    ImageView reply_img_car_brand =(ImageView)replyItem.findViewById(R.id.reply_img_car_brand);
                    TextView reply_tv_time =(TextView)replyItem.findViewById(R.id.reply_tv_time);
                    TextView reply_tv_content =(TextView)replyItem.findViewById(R.id.reply_tv_content);
                    LinearLayout reply_linear_container =(LinearLayout)replyItem.findViewById(R.id.reply_linear_container);

                    // A new xUtils BitmapUtils loader is created and configured through its
                    // chained calls for every row before it displays that row's head image.
                    com.lidroid.xutils.BitmapUtils xutilsImageLoader = new com.lidroid.xutils.BitmapUtils(activity);
                    xutilsImageLoader.c(true).b(true)
                            .b(R.mipmap.default_head);

                    // A "stp" of "2" gets the configured official head picture, a fixed badge and
                    // grade icon, a red name and no car brand. Any other value uses the sender's
                    // own picture, grade icons and brand.
                    if ("2".equals(obj.getString("stp"))) {
                        String headUrl = AppConfig2.getInstance().getOfficialHeadUrl();
                        xutilsImageLoader.display(reply_img_head, headUrl);
                        reply_img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                        reply_tv_driver_name.setTextColor(getResources().getColor(R.color.red_text));
                        reply_img_car_brand.setVisibility(View.GONE);
                        reply_img_grade.setVisibility(View.VISIBLE);
                        reply_img_grade.setImageResource(R.mipmap.icon_tongshuai);
                    } else {
                        String headUrl = obj.getString("dpic"); // 头像
                        xutilsImageLoader.display(reply_img_head, headUrl);
                        // 等级
                        if (!StringUtil.isEmpty(obj.getString("grdid"))) {
                            // getGradeIcons returns a pair: index 0 goes to the grade image and
                            // index 1 to the auth-state image. A null result or an empty grdid
                            // hides the grade and clears the auth icon. A non-numeric grdid throws
                            // from parseInt; the outer catch then ends the loop, and only the rows
                            // already added stay on screen.
                            int[] levelIcons = AppInfoUtil
                                    .getGradeIcons(Integer.parseInt(obj.getString("grdid")));
                            if (levelIcons != null) {
                                reply_img_grade.setImageResource(levelIcons[0]);
                                reply_img_auth_state.setImageResource(levelIcons[1]);
                                reply_img_grade.setVisibility(View.VISIBLE);
                            } else {
                                // 隐藏等级
                                reply_img_auth_state.setImageBitmap(null);
                                reply_img_grade.setVisibility(View.GONE);
                            }
                        } else {
                            // 隐藏等级
                            reply_img_auth_state.setImageBitmap(null);
                            reply_img_grade.setVisibility(View.GONE);
                        }
                        // 车辆品牌
                        reply_tv_driver_name.setTextColor(getResources().getColor(R.color.light_blue));
                        // A returned icon of 0, or an empty vbid, hides the brand view; a
                        // non-numeric vbid throws like grdid above.
                        if (!StringUtil.isEmpty(obj.getString("vbid"))) {
                            int vehicleIcon = CarBrandDict
                                    .getBrandIcon(Integer.parseInt(obj.getString("vbid")));
                            if (vehicleIcon != 0) {
                                reply_img_car_brand.setImageResource(vehicleIcon);
                                reply_img_car_brand.setVisibility(View.VISIBLE);
                            } else {
                                reply_img_car_brand.setVisibility(View.GONE);
                            }
                        } else {
                            reply_img_car_brand.setVisibility(View.GONE);
                        }
                    }
                    // Tapping the grade badge opens GradeActivity with the argument 2, whatever
                    // the row.
                    reply_img_grade.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            GradeActivity.start(activity, 2);

                        }
                    });

                    // Rows by the signed-in user show 我 and no region name; others show fNm and
                    // fReg.
                    if (AppInfoUtil.isSelf(activity, obj.getString("fId"))) {
                        reply_tv_driver_name.setText("我");
                        reply_tv_reg_name.setText("");
                    } else {
                        reply_tv_driver_name.setText(obj.getString("fNm"));
                        reply_tv_reg_name.setText(obj.getString("fReg"));
                    }
                    reply_tv_time.setText(obj.getString("tmnew"));
                    // formatReplyContent builds the displayed text from the "tit" and "fk" fields,
                    // with -1 as its last argument.
                    reply_tv_content.setText(AppInfoUtil.formatReplyContent(activity,
                            obj.getString("tit"), obj.getString("fk"), -1));
                    // 相关回复处理
                    if (obj.containsKey("replay")) {
                        // Each nested reply under "replay" becomes one TextView in the row's
                        // container, which is cleared first.
                        JSONArray replyreplays =
                                obj.getJSONArray("replay");
                        reply_linear_container.removeAllViews();
                        for (int k = 0, replyreplaySize = replyreplays
                                .size(); k < replyreplaySize; k++) {
                            final JSONObject replyreplay = replyreplays
                                    .getJSONObject(k);
                            // 司机回复司机, 不同颜色加入回复内容
                            TextView replyDriver = new TextView(activity);
                            replyDriver.setTextSize(16);
                            // 设置回复内容begin
                            String replyStpDriver = replyreplay.getString("stp"); // 回复内容的发送人身份
                            String replyTstpDriver = replyreplay.getString("tstp"); // 回复内容的接收人身份
                            String replyDriverName = "";
                            if (AppInfoUtil.isSelf(activity, replyreplay
                                    .getString("fId"))) {
                                replyDriverName = "我";
                            } else {
                                replyDriverName = replyreplay.getString("fNm")
                                        + " " + replyreplay.getString("fReg");
                                replyDriverName = replyDriverName.trim();
                            }
                            String replyToDriverName = "";
                            if (AppInfoUtil.isSelf(activity, replyreplay
                                    .getString("ttId"))) {
                                replyToDriverName = "我";
                            } else {
                                replyToDriverName = replyreplay.getString("tNm")
                                        + " " + replyreplay.getString("tReg");
                                replyToDriverName = replyToDriverName.trim();
                            }
                            // The line reads sender, 回复, recipient, a full-width colon, then the
                            // content. The sender colour covers the range from 0 to the sender
                            // length; because 回复 is two characters, the recipient colour starts at
                            // sender length + 2. Example: sender "ab", recipient "cd" and content
                            // "hi" give "ab回复cd：hi", with sender span 0..2, recipient span 4..6,
                            // and content starting at index 7.
                            String seperate = replyDriverName + "回复"
                                    + replyToDriverName + "：";
                            String fk = replyreplay.getString("fk"); // 内容
                            String fullReply = seperate + fk;
                            SpannableStringBuilder ssb = new SpannableStringBuilder(
                                    fullReply);
                            // 设置回复发言人的颜色
                            if ("2".equals(replyStpDriver)) {
                                ssb.setSpan(
                                        new ForegroundColorSpan(
                                                getResources()
                                                        .getColor(R.color.red_text)),
                                        0, replyDriverName.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ssb.setSpan(
                                        new ForegroundColorSpan(
                                                getResources()
                                                        .getColor(R.color.light_blue)),
                                        0, replyDriverName.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            if ("2".equals(replyTstpDriver)) {
                                ssb.setSpan(
                                        new ForegroundColorSpan(
                                                getResources()
                                                        .getColor(R.color.red_text)),
                                        replyDriverName.length() + 2,
                                        replyDriverName.length() + 2
                                                + replyToDriverName.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                ssb.setSpan(
                                        new ForegroundColorSpan(
                                                getResources()
                                                        .getColor(R.color.light_blue)),
                                        replyDriverName.length() + 2,
                                        replyDriverName.length() + 2
                                                + replyToDriverName.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            // 处理表情begin
                            try {
                                // The plain content after the prefix is swapped for the
                                // emoticon-parsed version. If parsing throws, the plain text stays
                                // and both colour spans are kept.
                                ssb.replace(seperate.length(),
                                        fullReply.length(),
                                        EmoticonParser.getInstance(activity)
                                                .parseEmoticons(fk));
                            } catch (Exception e) {
                            }
                            // 处理表情end
                            replyDriver.setText(ssb);
                            // 设置回复内容end
                            replyDriver.setPadding(10, 5, 10, 5);
                            reply_linear_container.addView(replyDriver);
                            // Each nested reply carries its own bean: rkId as the id, rTp "2", the
                            // signed-in driver as sender, and the nested sender's fId as DrId.
                            // Tapping it sets replyTarget and replyToName and asks for the
                            // keyboard on replyInput, without opening a dialog.
                            final ReplyBean replyAnotherReplyBean = new ReplyBean(); // 回复二级回复
                            replyAnotherReplyBean.settId("" + topicId);
                            replyAnotherReplyBean.setId(replyreplay
                                    .getString("rkId")); // 填入评论的ID
                            replyAnotherReplyBean.setrTp("2"); // 回复司机回复
                            replyAnotherReplyBean.setfId(driverSession.getUserInfo()
                                    .getDriverID()); // 司机ID
                            replyAnotherReplyBean.setfNm(driverSession.getUserInfo()
                                    .getDriverName());
                            replyAnotherReplyBean.setfReg(driverSession.getUserInfo()
                                    .getRegName());
                            replyAnotherReplyBean.setDrId(replyreplay
                                    .getString("fId"));
                            // 二级回复点击begin
                            replyDriver
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // When the session token equals this constant, the
                                            // audit dialog in mode 0 replaces the reply action.
                                            if ("XXXXXXXXXXXXXXXX".equals(driverSession
                                                    .getUserInfo().getToken())) {
                                                AuditDialogHelper.getInstance().showAuditDialog(activity, 0);
                                            } else {
                                                // 不能自己回复自己
                                                if (AppInfoUtil.isSelf(activity,
                                                        replyreplay.getString("fId"))) {
                                                    ToastUtil.show("不要给自己回复啦~");
                                                    return;
                                                }
                                                replyTarget = replyAnotherReplyBean;
                                                replyToName = replyreplay
                                                        .getString("fNm");
                                                inputMethodManager.showSoftInput(replyInput, 2);
                                            }
                                        }

                                    });
                            // 二级回复点击end
                        }
                    }
                    // 一级回复点击begin
                    // 线条在这里加入
                    View line = activity.getLayoutInflater().inflate(
                            R.layout.under_line, null);
                    // A divider from under_line is added before each row, so the list starts with
                    // a divider and has none after the last row.
                    layout_reply.addView(line);

                    layout_reply.addView(replyItem);
                    // Top-level reply bean for this comment: id from rkId, rTp "2", and DrId set
                    // to the comment author's fId. Tapping the row makes it replyTarget and opens
                    // the dialog with type 2.
                    final ReplyBean replyBean = new ReplyBean(); // 回复司机回复
                    replyBean.settId("" + topicId);
                    replyBean.setId(obj.getString("rkId")); // 填入评论的ID
                    replyBean.setrTp("2"); // 回复司机回复
                    replyBean.setfId(driverSession.getUserInfo().getDriverID()); // 司机ID
                    replyBean.setfNm(driverSession.getUserInfo().getDriverName());
                    replyBean.setfReg(driverSession.getUserInfo().getRegName());
                    replyBean.setDrId(obj.getString("fId"));
                    replyItem.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
                                AuditDialogHelper.getInstance().showAuditDialog(activity, 0);
                            } else {
                                // 不能自己回复自己
                                if (AppInfoUtil.isSelf(activity,
                                        obj.getString("fId"))) {
                                    ToastUtil.show("不要给自己回复啦~");
                                    return;
                                }
                                replyTarget = replyBean;
                                replyToName = obj.getString("fNm");
                                showReplyDialog(replyTarget, 2);
                            }
                        }
                    });
                    // 一级回复点击end
            }
        } catch (Exception e) {
            // Any exception stops the loop, and the rows already added stay on screen.
            e.printStackTrace();
        }
    }

    /**
     * The bean this points at is what the bottom reply button sends and where praise reads its tId
     * and DrId. It stays null until the first successful comment response.
     */
    private ReplyBean replyTarget; // 需要回复的目标
    /**
     * Set true just before this class writes into replyInput itself. The next onTextChanged call
     * sees it, clears it and skips conversion, so an inserted emoticon is not converted a second
     * time.
     */
    private boolean suppressWatcher = false; // 跳过一次输入监听中的表情转换
    /**
     * Rebuilt by parseReplyResult on each successful list response.
     */
    private ReplyBean replyDraft; // 对话题本身的回复

    private EmoticonView emoticonView; // 表情选择控件

    /**
     *  底部控件监听 点击回复
     */
    public void onReplybtn(View v) {
        // An empty region name sends the user to the login prompt instead of opening the dialog
        // for the current replyTarget.
        if (driverSession.getUserInfo().getRegName().length() > 0) {
            showReplyDialog(replyTarget, 2);
        } else {
            LoginGuard.showLoginPrompt(activity);
        }
    }

    /**
     *  分享按钮点击
     */
    public void onSharebtn(View v) {
        // Same login test as reply. The token check then chooses between the audit dialog in mode
        // 1 and the share dialog built from the current shareBean.
        if (driverSession.getUserInfo().getRegName().length() > 0) {
            if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
                AuditDialogHelper.getInstance().showAuditDialog(activity, 1);
            } else {
                ShareDialog2.show(activity, shareBean);
            }
        } else {
            LoginGuard.showLoginPrompt(activity);
        }
    }

    /**
     *  点赞按钮点击
     */
    public void onZanbtn(View v) {
        // The checks run in order: login, token constant, network, replyTarget present, and not
        // the user's own item. Only after all of them pass is lay_zan disabled and PraiseDialog
        // shown, and its onPraise callback posts the praise.
        if (driverSession.getUserInfo().getRegName().length() > 0) {
            if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
                AuditDialogHelper.getInstance().showAuditDialog(activity, 1);
            } else {
                // 检查网络状态
                boolean isConnected = NetworkUtil.isNetworkAvailable();
                if (!isConnected) {
                    ToastUtil.show(R.string.net_error);
                    return;
                }
                // replyTarget stays null until the comment list has loaded once, so praise does
                // nothing before that.
                if (replyTarget == null) {
                    return;
                }
                // 判断是否给自己点赞
                if (AppInfoUtil.isSelf(activity,
                        replyTarget.getDrId())) {
                    ToastUtil.show(activity.getResources().getString(R.string.str_priseSelf));
                    return;
                }
                lay_zan.setEnabled(false);
                PraiseDialog praiseDialog = new PraiseDialog(activity);
                praiseDialog.setAnimView(tv_addone);
                praiseDialog
                        .setPraiseListener(new PraiseDialog.PraiseListener() {

                            @Override
                            public void onPraise() {
                                // Every bean built on this screen has tId set to topicId, so the
                                // praise always goes to the topic whichever comment is selected;
                                // replyTarget is read when the callback fires, not when the dialog
                                // opens.
                                praiseReply(
                                        replyTarget.gettId(),
                                        lay_zan);
                            }
                        });
                praiseDialog.show();
            }
        } else {
            LoginGuard.showLoginPrompt(activity);
        }
    }

    /**
     * 点赞网络请求
     *
     * @param tId
     */
    private void praiseReply(String tId, final View button) {
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        com.lidroid.xutils.http.RequestParams params = CommonParams.createRequestParams(activity);
        params.a("tId", tId);
        params.a("drId", driverSession.getUserInfo().getDriverID());
        params.a("tp", "1");
        // The button is disabled before the request goes out. It is enabled again only on a
        // network failure or on status "2" or "0"; after status "1" it stays disabled.
        button.setEnabled(false); // 设置点赞按钮不可点击
        httpUtils.send(
                com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, praiseUrl,
                params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            com.lidroid.xutils.http.ResponseInfo<String> arg0) {
                        if (activity != null) {
                            try {
                                JSONObject obj = JSON.parseObject(arg0.result);
                                // For status "1", "da" replaces the praise count text, and a "d"
                                // object, if present, passes its four fields to
                                // GradeUpgradeDialog. Status "2" opens the auth dialog and "0"
                                // toasts "m".
                                if ("1".equals(obj.getString("s"))) {
                                    if (obj.containsKey("da")) {
                                        // 点赞数
                                        tv_prise.setText(obj
                                                .getString("da"));

                                    }
                                    // 升级提示逻辑
                                    JSONObject dataObj = obj.getJSONObject("d");

                                    if (dataObj != null) {
                                        String expce = dataObj.getString("expce");
                                        String isupgrad = dataObj.getString("isupgrad");
                                        String gradid = dataObj.getString("gradid");
                                        String upmsg = dataObj.getString("upmsg");
                                        GradeUpgradeDialog.show(activity, expce,
                                                isupgrad, gradid, upmsg);
                                    }
                                } else if ("2".equals(obj.getString("s"))) {
                                    button.setEnabled(true);
                                    AuthDialogManager.getInstance().showAuthDialog(activity, obj.getString("auth"));
                                } else if ("0".equals(obj.getString("s"))) {
                                    button.setEnabled(true);
                                    ToastUtil.show(obj.getString("m"));
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException arg0,
                                          String arg1) {
                        // A network failure re-enables the button without showing any message.
                        button.setEnabled(true);
                    }

                });
    }

    private void showReplyDialog(final ReplyBean replyBean,
                                 final int type) {
        // Builds a fresh full-screen dialog on every call and stores its input views in the shared
        // fields. The token check comes first. If the bean is null, or isSelf holds for its RepId,
        // all listeners are still wired but the dialog is never shown.
        if ("XXXXXXXXXXXXXXXX".equals(driverSession.getUserInfo().getToken())) {
            AuditDialogHelper.getInstance().showAuditDialog(activity, 1);
        } else {
            // 布局
            View inputView = activity.getLayoutInflater().inflate(
                    R.layout.driver_reply, null);
            // 对话框
            final Dialog replyDialog = new Dialog(activity,
                    R.style.repDialog);
            // Touching outside or pressing back closes the dialog, and the dismiss listener then
            // hides the emoticon panel.
            replyDialog.setCanceledOnTouchOutside(true);
            replyDialog.setCancelable(true);

            replyDialog.setContentView(inputView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            replyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            keyboardToggle = (ImageView) inputView.findViewById(R.id.img_show_keyboard); // 控制表情/键盘切换
            emoticonView = (EmoticonView) inputView.findViewById(R.id.ev_keyboard); // 表情选择
            replyInput = (EditText) inputView.findViewById(R.id.et_reply); // 回复内容
            replyButton = (Button) inputView.findViewById(R.id.btn_reply); // 回复按钮

            final View replyMask = inputView.findViewById(R.id.view_reply); // 空白区域, 点击关闭对话框
            // 键盘/表情切换控件点击begin
            keyboardToggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles between the emoticon panel and the soft keyboard. Opening the panel
                    // hides the keyboard and shows the keyboard icon; closing it restores the
                    // emoticon icon and forces the keyboard up.
                    if (emoticonView.getVisibility() == View.GONE) {
                        try {
                            inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);// 关闭键盘
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        keyboardToggle.setImageResource(R.mipmap.keyboard);
                        emoticonView.setVisibility(View.VISIBLE);
                    } else {
                        emoticonView.setVisibility(View.GONE);
                        keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                        try {
                            inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED); // 弹出键盘
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // 键盘/表情切换控件点击end
            // 表情点击处理begin
            emoticonView.setOnEmoticonTapListener(new EmoticonView.EmoticonTapListener() {

                @Override
                public void onEmoticonSelected(String emo) { // 返回表情代码
                    try {
                        suppressWatcher = true;
                        Editable inputEditable = replyInput.getText();
                        int focusIndex = replyInput.getSelectionEnd(); // 光标位置
                        String str = EmoticonParser.getInstance(activity)
                                .getEmoticonCode(emo);

                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        int resId =
                                activity.getResources().getIdentifier("emoji_" + emo, "mipmap",
                                        activity.getPackageName());
                        Drawable drawable = activity.getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(drawable);
                        ssb.setSpan(span, 0, str.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        // A cursor at the end appends; any other position inserts.
                        if (focusIndex < replyInput.length()) {
                            inputEditable.insert(focusIndex, ssb); // 插入到当前光标位置
                        } else {
                            inputEditable.append(ssb); // 直接以追加方式显示
                        }
                        replyInput.setSelection(focusIndex + str.length());
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onEmoticonDeleted() {
                    // 执行删除动作
                    replyInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    replyInput.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                }
            });
            // 表情点击处理end

            // 对话框关闭时收起表情面板
            replyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                }
            });

            // 如果输入框点击了
            replyInput.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    emoticonView.setVisibility(View.GONE);
                    keyboardToggle.setImageResource(R.mipmap.emoticon_enter);
                    try {
                        inputMethodManager.showSoftInput(replyInput, 0); // 弹出键盘
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Converts only the range just typed or pasted, from start to start + count, into an
            // image span when it maps to an emoticon resource.
            replyInput.addTextChangedListener(new TextWatcher() { // 输入时表情自动转换

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    int end = start + count;
                    try {
                        String str = s.subSequence(start, end).toString();

                        // A pending suppress flag, or an empty range such as a pure deletion,
                        // skips conversion; the flag is cleared in both cases.
                        if (suppressWatcher || TextUtils.isEmpty(str)) {
                            suppressWatcher = false;
                            return;
                        }

                        // 处理字符串中的表情begin
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        String mapperKey = EmoticonParser
                                .getInstance(activity)
                                .findMapperKey(str);
                        // The resource name is the text between the first "]" and the last "[" of
                        // the mapper key; for example, a key "x]abc[y" leads to emoji_abc. A key
                        // without "[" throws here, and the catch leaves the text unchanged.
                        String resIdName = mapperKey.substring(mapperKey.indexOf("]") + 1,
                                mapperKey.lastIndexOf("["));
                        int resId =
                                activity.getResources().getIdentifier("emoji_" + resIdName, "mipmap",
                                        activity.getPackageName());
                        // getIdentifier returns 0 when no such mipmap exists, so the text stays
                        // plain.
                        if (resId == 0) {
                            return;
                        }
                        Drawable drawable = activity.getResources().getDrawable(resId);
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(drawable);
                        ssb.setSpan(span, 0, str.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The flag is set before replace because replace triggers onTextChanged
                        // again for the same range.
                        suppressWatcher = true;
                        replyInput.getText().replace(start, end, ssb);
                        // 处理字符串中的表情end
                    } catch (Exception e) {
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The send button is enabled only while the trimmed text is not empty, so
                    // whitespace alone cannot be sent.
                    String str = replyInput.getText().toString().trim();
                    if ("".equals(str)) {
                        replyButton.setEnabled(false);
                    } else {
                        replyButton.setEnabled(true);
                    }
                }
            });
            // 发送回复begin
            replyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog closes before sending. The trimmed text and the bean captured
                    // when this dialog was built go to sendReply with the same type, so a later
                    // change to replyTarget does not affect an open dialog.
                    if (replyDialog != null && replyDialog.isShowing()) {
                        replyDialog.dismiss();
                    }
                    String replyContent = replyInput.getText().toString().trim();
                    sendReply(replyBean, replyContent, type);
                }
            });
            // 发送回复end
            // 空白区域点击: 关闭对话框
            replyMask.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping the blank mask hides the keyboard and closes the dialog.
                    inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
                    if (replyDialog != null && replyDialog.isShowing()) {
                        replyDialog.dismiss();
                    }
                }
            });

            // 对话框逻辑begin
            if (replyBean != null) {
                if (AppInfoUtil.isSelf(activity,
                        replyBean.getRepId())) {
                    return;
                }
                // The hint is 回复 followed by replyToName, which is empty for a topic reply.
                replyInput.setHint("回复" + replyToName);
                if (!replyDialog.isShowing()) {
                    replyDialog.show();
                }
                replyInput.requestFocus();
                // Focus is requested again and the keyboard is forced from a posted Runnable,
                // which runs on the main thread after the current show call has been handled.
                final Handler mHandler = new Handler();
                // 显示软键盘
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);// 自动弹出键盘
                        replyInput.requestFocus();
                    }
                });
            }
            // 对话框逻辑end
        }
    }

    /** 发送回复 */
    private void sendReply(ReplyBean replyBean, String content,
                           int type) {
        // Reads replyInput from the most recently built dialog, so a dialog must have been built
        // first. It hides the keyboard and shows a 发送中 loading dialog before the request.
        inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        final Dialog sendingDialog =
                DialogUtil.createLoadingDialog(activity, "发送中", true);
        sendingDialog.show();
        ReplySender replySender = new ReplySender(activity);
        replySender.setOnSuccessListener(new ReplySender.ReplySuccessListener() {

            @Override
            public void onReplySuccess(String res) {
                LogUtil.log("回复返回-->>" , res);
                // 关闭对话框并还原输入框
                DialogUtil.dismiss(sendingDialog);
                replyInput.setText("");
                replyInput.setHint("点击回复...");
                try {
                    JSONObject data = JSON.parseObject(res);
                    if ("1".equals(data.getString("s"))) {
                        lastReplyId = data.getString("rpc");
                        // 根据数据重新对评论区布局加载begin
                        String rep = data.getString("rep");
                        rep = ResponseDataUtils.normalize(rep);
                        renderReplies(rep);
                        // 根据数据重新对评论区布局加载end
                    } else if ("2".equals(data.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(activity, data.getString("auth"));
                    } else {
                        ToastUtil.show(data.getString("m"));
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
        // Failure closes the sending dialog and shows the server error message; the input text is
        // left as it was.
        replySender.setOnFailureListener(new ReplySender.ReplyFailureListener() {

            @Override
            public void onReplyFailed() {
                // 关闭对话框
                DialogUtil.dismiss(sendingDialog);
                ToastUtil.show(R.string.server_error);
            }
        });
        // The bean is changed in place, receiving the driver's current longitude, latitude,
        // address and the content just before it is sent.
        if (replyBean != null) {
            replyBean.setFlon(driverSession.getLocationInfo().getLon());
            replyBean.setFlat(driverSession.getLocationInfo().getLat());
            replyBean.setLoc(driverSession.getLocationInfo().getAdress());
            replyBean.setRk(content);
            replySender.send(replyBean, type); // 数据发送
        }
    }

    /**
     * List adapter for related articles over the shared relatedItems. Rows show the title and
     * source and reuse views through a NewsItemHolder kept in the view tag.
     */
    class RelatedNewsAdapter extends BaseAdapter {
        private Activity activity;
        private List<Map<String, String>> items;

        public RelatedNewsAdapter(Activity activity, List<Map<String, String>> items) {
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
            final Map<String, String> item = items.get(position);
            NewsItemHolder itemHolder;
            // A recycled view already carries its holder in the tag, so only new views are
            // inflated and looked up.
            if (convertView == null) {
                convertView =
                        activity.getLayoutInflater().inflate(R.layout.activity_smallpic_relist_item,
                                null);
                itemHolder = new NewsItemHolder();
                itemHolder.titleText = (TextView) convertView.findViewById(R.id.tv_reltitle);
                itemHolder.sourceText = (TextView) convertView.findViewById(R.id.tv_relsource);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (NewsItemHolder) convertView.getTag();
            }
            itemHolder.titleText.setText(item.get("tl").toString());
            itemHolder.sourceText.setText(item.get("source").toString());

            convertView.setOnClickListener(new View.OnClickListener() {

                // A tap starts this screen again for the item's tid with the same type and
                // finishes the current one, so the detail screen is replaced rather than stacked.
                // A non-numeric tid throws from parseInt.
                @Override
                public void onClick(View v) {
                    LogUtil.log("相关新闻点击-->" , item.get("tl"));
                    topicId = Integer.parseInt(item.get("tid"));
                    Intent intent = new Intent(SmallPicActivity.this, SmallPicActivity.class);
                    intent.putExtra("tid", topicId);
                    intent.putExtra("type", contentType);
                    startActivity(intent);
                    SmallPicActivity.this.finish();
                }
            });
            return convertView;
        }

        public class NewsItemHolder {
            TextView titleText;
            TextView sourceText;

        }
    }

    /**
     * Grid adapter for related videos. It uses the same list and click behaviour as the article
     * adapter, but each cell shows the "pic" image through the activity's FinalBitmap loader plus
     * the source.
     */
    class RelatedVideoAdapter extends BaseAdapter {
        private Activity activity;
        private List<Map<String, String>> items;

        public RelatedVideoAdapter(Activity activity, List<Map<String, String>> items) {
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
            final Map<String, String> item = items.get(position);
            VideoItemHolder itemHolder;
            if (convertView == null) {
                convertView =
                        activity.getLayoutInflater().inflate(R.layout.activity_smallpic_grid_item,
                                null);
                itemHolder = new VideoItemHolder();
                itemHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
                itemHolder.sourceText = (TextView) convertView.findViewById(R.id.tv_relsource);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (VideoItemHolder) convertView.getTag();
            }

            // The image is loaded again from its "pic" URL into the recycled ImageView each time a
            // cell binds.
            imageLoader.display(itemHolder.imageView, item.get("pic").toString(), true);
            itemHolder.sourceText.setText(item.get("source"));

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.log("相关视频点击-->" , item.get("tl"));
                    topicId = Integer.parseInt(item.get("tid"));
                    Intent intent = new Intent(SmallPicActivity.this, SmallPicActivity.class);
                    intent.putExtra("tid", topicId);
                    intent.putExtra("type", contentType);
                    startActivity(intent);
                    SmallPicActivity.this.finish();
                }
            });
            return convertView;
        }

        public class VideoItemHolder {
            ImageView imageView;
            TextView sourceText;

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * A single ButterKnife handler for the bottom bar and the four share buttons, routed by view
     * id; any other id does nothing.
     */
    @OnClick({R.id.btn_qq, R.id.btn_qz, R.id.btn_wxf, R.id.btn_wxfc, R.id.lay_zan, R.id.tv_replybtn,
            R.id.tv_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_zan:
                onZanbtn(v);
                break;
            case R.id.tv_replybtn:
                onReplybtn(v);
                break;
            case R.id.tv_share:
                onSharebtn(v);
                break;
            case R.id.btn_qq:
                toQq(v);
                break;
            case R.id.btn_qz:
                toQz(v);
                break;
            case R.id.btn_wxf:
                toWxf(v);
                break;
            case R.id.btn_wxfc:
                toWxfc(v);
                break;
            default:
                break;
        }
    }

    public void back(View v){
        onBackPressed();
    }

    public void toWxf(View v){
        LogUtil.log("详情页分享-->>" , "微信分享");
        // The last argument is 0 here and 1 in toWxfc. Both calls pass the current shareBean,
        // which is null until a share object has arrived.
        ShareUtil.shareToWeixin(SmallPicActivity.this, shareBean, 0);
    }

    public void toWxfc(View v){
        LogUtil.log("详情页分享-->>" , "微信朋友圈");
        ShareUtil.shareToWeixin(SmallPicActivity.this, shareBean, 1);
    }

    public void toQq(View v){
        LogUtil.log("详情页分享-->>" , "QQ分享");
        // QQ and Qzone sharing use separate ShareUtil calls with the same shareBean.
        ShareUtil.shareToQq(SmallPicActivity.this, shareBean);
    }

    public void toQz(View v){
        LogUtil.log("详情页分享-->>" , "QQ朋友圈分享");
        ShareUtil.shareToQzone(SmallPicActivity.this, shareBean);
    }

}
