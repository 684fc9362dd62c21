/*
 * Shows one community post with its author, text, pictures, like and reply counts and a threaded
 * reply list, and lets the user like it, reply to it or to a reply, share it or file a complaint.
 * onCreate binds the views and calls init, which reads tId, type and showType from the launching
 * intent and loads the post either by id (initData) or by an operated-post kind (getSpecialData).
 * Both loaders hand the response to dealDataResult, which fills the header, builds shareBean and
 * repBean and passes the reply array to initRepData. The fields tId, isp, prisCount, repCount and
 * readCount change as the post is loaded, liked and replied to, and toBack broadcasts them when
 * the screen closes. comBean holds the current reply target and falls back to repBean after each
 * send.
 */
package com.calvomex.gps.drivercommunity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.calvomex.gps.bean.ActiveShareBean;
import com.calvomex.gps.bean.ReplyBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dictionaries.CarBrand;
import com.calvomex.gps.person.GradeActivity;
import com.calvomex.gps.rank.IntegralAddedToast;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.GzipUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.CircleImageView;
import com.calvomex.gps.view.EmojiParser;
import com.calvomex.gps.view.EmoticonView;
import com.calvomex.gps.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * ButterKnife injects the fields below in onCreate, and onDestroy releases them and sets unbinder
 * to null. The load, like and reply-success callbacks check unbinder and return early once it is
 * null, so a response that arrives after the screen is gone does not touch released views.
 */
public class DynamicDescActivity extends AppCompatActivity {

    @BindView(R.id.img_auth_state)
    ImageView img_auth_state;
    @BindView(R.id.img_car_brand)
    ImageView img_car_brand;
    @BindView(R.id.img_grade)
    ImageView img_grade;
    @BindView(R.id.img_isvip)
    ImageView img_isvip;
    @BindView(R.id.layout_main_card)
    View layout_main_card;
    @BindView(R.id.layout_reply)
    LinearLayout layout_reply;
    @BindView(R.id.tv_shuren)
    TextView tv_shuren;
    @BindView(R.id.img_loc)
    ImageView img_loc;
    @BindView(R.id.tv_remark)
    TextView tv_remark;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_prise)
    TextView tv_prise;
    @BindView(R.id.tv_addone)
    TextView tv_addone;
    @BindView(R.id.tv_reply)
    TextView tv_reply;
    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_zhiding)
    TextView tv_zhiding;
    @BindView(R.id.tv_jinghua)
    TextView tv_jinghua;
    @BindView(R.id.tv_jiangli)
    TextView tv_jiangli;
    @BindView(R.id.img_show_keyboard)
    ImageView img_show_keyboard;
    /**
     * Picture grid for the post. dealDataResult sets its adapter only when the response's pic
     * array has at least one entry.
     */
    @BindView(R.id.layout_dynamicpic)
    MyGridView grid_pic;
    @BindView(R.id.linear_loading_failed)
    LinearLayout linear_loading_failed;
    @BindView(R.id.ll_dynamicdesc)
    LinearLayout ll_dynamicdesc;
    @BindView(R.id.tv_loading_failed_refresh)
    TextView tv_loading_failed_refresh;
    @BindView(R.id.iv_operate)
    ImageView iv_operate;

    @BindView(R.id.img_head)
    CircleImageView img_head;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_drivername)
    TextView tv_drivername;
    @BindView(R.id.tv_regname)
    TextView tv_regname;
    @BindView(R.id.tv_locationdes)
    TextView tv_locationdes;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;//返回键

    @BindView(R.id.btn_reply)
    Button btn_reply;
    @BindView(R.id.et_reply)
    EditText et_reply;
    @BindView(R.id.ev_keyboard)
    EmoticonView ev_keyboard;//自定义表情

    /**
     * repBean is the reply target for the post itself (rTp "1"). comBean is the target the next
     * send uses; it points at repBean by default, at a reply's bean after that reply is tapped,
     * and goes back to repBean after a send succeeds or fails.
     */
    private ReplyBean repBean, comBean;
    /**
     * tId starts as "0", init replaces it with the intent extra, and dealDataResult replaces it
     * again with the server's tId. type comes from the intent and is copied into every ReplyBean
     * as dytp.
     */
    private String tId = "0", type = "1";
    private String repDesc = "";
    /**
     * repCount, prisCount and readCount stay "-1" until a response fills them in; toBack
     * broadcasts whatever they hold at close time.
     */
    private String repCount = "-1";
    private String prisCount = "-1";
    /**
     * drId is the post author's id from the response. onClickPrise does nothing while it is still
     * empty.
     */
    private String drId = "", isp = "";//是否赞过，1 是已赞  0 没有赞

    private InputMethodManager imm;

    private Activity mContext;


    /**
     * Plays the +1 animation on tv_addone; the end listener set in onClickPrise is what sends the
     * like request.
     */
    private PriseAnim toPrise;
    /**
     * Set from the response's themeid. randomShare skips the template lookup when it is -1.
     */
    private int activeId;
    /**
     * Null until a response has been parsed far enough to build it; onClickShare returns early
     * while it is null.
     */
    private ShareBean shareBean;
    /**
     * Loading dialog shared by the loaders and repMethod. It is created in onCreate before init
     * because init's loaders call dialog.show() straight away.
     */
    private Dialog dialog;
    private Unbinder unbinder;
    /**
     * uspf supplies the stored phone number, which keys uspf_telphone; uspf_telphone is the store
     * read for the current driver's id, names, token and location.
     */
    private UserSharedPreferences uspf, uspf_telphone;
    private String readCount = "-1";
    /**
     * Chooses the loader: "0" loads the post by tId, "1" and "2" load an operated post, and any
     * other value, including null, loads nothing.
     */
    private String showType = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.dynamicdesc, null);
        setContentView(view);
        // Hides the system UI around lay_top and sets the status-bar text color; both use the
        // window, so they run after setContentView.
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.lay_top), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Binding must happen before any bound field is used below. The returned unbinder also
        // serves as the alive flag that the callbacks check.
        unbinder = ButterKnife.bind(this);

        mContext = this;

        tv_tag.setText("动态详情");
        // The location pin stays hidden until dealDataResult decides from isl and loc whether to
        // show it.
        img_loc.setVisibility(View.INVISIBLE);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Pushed onto ActivityManager's stack here and popped in onDestroy.
        ActivityManager.getScreenManager().pushActivity(mContext);

        toPrise = new PriseAnim(mContext);
        // Created before init because initData and getSpecialData show this dialog as soon as they
        // are called.
        dialog = LoadingDialogUtil.createLoadingDialog(mContext, getString(R.string.str_loading), true);
        init();
    }


    /**
     * Hides the soft keyboard if it is active, broadcasts the current state through toBack, then
     * closes the screen.
     */
    public void onClickBack(View view) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        }
        toBack();
        finish();
    }

    /**
     * Shows a drop-down under the more icon. Tapping its single entry opens a centered dialog with
     * four complaint reasons and a close button; choosing a reason posts the complaint.
     */
    public void onClickComplaint(View v) {
        View popView = getLayoutInflater().inflate(R.layout.popupwindow_complain, null);
        final PopupWindow complainPopupWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        complainPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        complainPopupWindow.showAsDropDown(iv_operate);
        TextView tv_complain = popView.findViewById(R.id.tv_complain);
        tv_complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (complainPopupWindow != null && complainPopupWindow.isShowing()) {
                    complainPopupWindow.dismiss();
                }
                View view = getLayoutInflater().inflate(R.layout.popupwindow_complain_details, null);
                final PopupWindow complainDetailsPopupWindow = new PopupWindow(view, HdcUtil.getWidthPixels(mContext) * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                complainDetailsPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                complainDetailsPopupWindow.setAnimationStyle(R.style.PopupAnimation);
                complainDetailsPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                complainDetailsPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                complainDetailsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Brings the window back to full opacity when the details popup is
                        // dismissed.
                        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                        layoutParams.alpha = 1.0f;
                        getWindow().setAttributes(layoutParams);
                    }
                });
                final Dialog complainDialog = new Dialog(mContext, R.style.dialog);
                complainDialog.setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                complainDialog.setCancelable(true);
                WindowManager.LayoutParams layoutParams = complainDialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                // The dialog is three quarters of the screen width in integer math: 1080 px gives
                // 1080 * 3 / 4 = 810 px. The height wraps its content.
                layoutParams.width = HdcUtil.getWidthPixels(mContext) * 3 / 4;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                complainDialog.getWindow().setWindowAnimations(R.style.PopupAnimation);
                complainDialog.getWindow().setAttributes(layoutParams);

                TextView tv_complain1 = view.findViewById(R.id.tv_complain1);
                TextView tv_complain2 = view.findViewById(R.id.tv_complain2);
                TextView tv_complain3 = view.findViewById(R.id.tv_complain3);
                TextView tv_complain4 = view.findViewById(R.id.tv_complain4);
                TextView tv_close = view.findViewById(R.id.tv_close);
                // One listener serves all four reasons. The text sent as content is the tapped
                // view's tag, so each reason view needs a tag set in the layout, or
                // getTag().toString() throws.
                View.OnClickListener click = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (complainDialog != null && complainDialog.isShowing()) {
                            complainDialog.dismiss();
                        }
                        // Sends sourceid = tId and did = current driver id along with the chosen
                        // reason.
                        AjaxParams params = ReqParams.getParams();
                        params.put("sourceid", tId);
                        params.put("did", uspf_telphone.getLogonBean().getDriverID());
                        params.put("content", v.getTag().toString());
                        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
                        finalHttp.post(FinalHttpUtil.driverPostsComplain, params, new AjaxCallBack<String>() {
                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                super.onFailure(t, strMsg);
                                ToastUtils.show(R.string.server_error);
                            }

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                    // A status s of 1 shows the success toast and any other value
                                    // the failure toast. An unparsable body or a missing s lands
                                    // in the catch and shows the data-error toast.
                                    if (obj.get("s").getAsInt() == 1) {
                                        ToastUtils.show("投诉成功");
                                    } else {
                                        ToastUtils.show("投诉失败");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.show(R.string.data_error);
                                }
                            }
                        });
                    }
                };
                tv_complain1.setOnClickListener(click);
                tv_complain2.setOnClickListener(click);
                tv_complain3.setOnClickListener(click);
                tv_complain4.setOnClickListener(click);
                tv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (complainDialog != null && complainDialog.isShowing()) {
                            complainDialog.dismiss();
                        }
                    }
                });
                // Shown only if it is not already up, so a second tap does not stack dialogs.
                if (!complainDialog.isShowing()) {
                    complainDialog.show();
                }
            }
        });
    }

    /**
     * Broadcasts DYNAMIC_DETAIL_REP with tId, repDesc, isp and the three counts as strings, so a
     * receiver of that action can update its copy of this post. Both the back button and the back
     * key call it before finishing.
     */
    private void toBack() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tId", tId);
        bundle.putString("repDesc", repDesc);
        bundle.putString("isp", isp);
        bundle.putString("repCount", repCount);
        bundle.putString("prisCount", prisCount);
        bundle.putString("readCount", readCount);
        intent.putExtras(bundle);
        intent.setAction("com.calvomex.gps.DYNAMIC_DETAIL_REP");
        sendBroadcast(intent);
    }

    private void init() {
        uspf = new UserSharedPreferences(mContext);
        uspf_telphone = new UserSharedPreferences(mContext, uspf.getPhoneNum());
        // getStringExtra returns null when the caller omits an extra. The comparisons below put
        // the constant first, so a null showType loads nothing instead of throwing.
        tId = mContext.getIntent().getStringExtra("tId");
        type = mContext.getIntent().getStringExtra("type");
        showType = getIntent().getStringExtra("showType");
        if ("0".equals(showType)) {
            initData();
        } else if ("1".equals(showType) || "2".equals(showType)) {
            getSpecialData();
        }

        ev_keyboard.setOnEmoticonTapListener(new EmoticonView.OnEmoticonTapListener() {
            @Override
            public void onEmoticonTap(String drawableId) {
                try {
                    // Setting flag makes the TextWatcher skip the insert below, because the image
                    // span is already attached and must not be parsed again.
                    flag = true;
                    Editable editable = et_reply.getText();

                    // Insertion point is the end of the current selection, which is the cursor
                    // position when nothing is selected.
                    int index = et_reply.getSelectionEnd();
                    String emo = EmojiParser.getInstance(mContext).convertToUnicode(drawableId);
                    SpannableStringBuilder builder = new SpannableStringBuilder(emo);
                    // The drawable is looked up by name, "emoji_" plus the tapped id, among mipmap
                    // resources. If none exists, the id is 0, getDrawable throws and the catch
                    // leaves the text unchanged.
                    int resId = mContext.getResources().getIdentifier("emoji_" + drawableId, "mipmap", mContext.getPackageName());
                    Drawable drawable = mContext.getResources().getDrawable(resId);
                    // Every emoji image is drawn at a fixed 50 x 50 pixels, whatever its source
                    // size.
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, emo.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //判断光标所在的位置索引是否小于文本当前的长度
                    if (index < et_reply.length()) {
                        editable.insert(index, builder);
                    } else {
                        editable.append(builder);
                    }
                    // Moves the cursor past the inserted text: an index of 3 and a two-character
                    // emo give a selection at 5.
                    et_reply.setSelection(index + emo.length());
                } catch (Exception e) {
                }
            }

            @Override
            public void onEmoticonDel() {
                // Dispatches a full down/up DEL key press, so the field deletes before the cursor
                // exactly as a hardware backspace would.
                et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                et_reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
        });
        et_reply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // start to end is the text that was just entered; count is its length, so a single
                // typed character gives end = start + 1.
                int end = start + count;
                try {
                    String str = s.subSequence(start, end).toString();
                    // Skips one call when flag was set by a programmatic insert or replace, then
                    // clears it. This keeps the replace below from being parsed again when it
                    // re-enters this watcher. Empty input, such as a deletion, is also skipped.
                    if (flag || TextUtils.isEmpty(str)) {
                        flag = false;
                        return;
                    }
                    SpannableStringBuilder sBuilder = new SpannableStringBuilder(str);
                    String emo = EmojiParser.getInstance(mContext).parseEmoji(str);
                    // The resource name is the part of the parsed string between the first ']' and
                    // the last '['. With neither bracket present the end index is -1, substring
                    // throws, and the catch leaves the typed text as it is.
                    int id = mContext.getResources().getIdentifier("emoji_" + emo.substring(emo.indexOf("]") + 1, emo.lastIndexOf("[")), "mipmap", mContext.getPackageName());
                    // An id of 0 means no matching drawable, so the text stays plain.
                    if (id != 0) {
                        Drawable drawable = mContext.getResources().getDrawable(id);
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan span = new ImageSpan(drawable);
                        sBuilder.setSpan(span, 0, str.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // flag is set before the replace because replace re-enters onTextChanged
                        // for the same range.
                        flag = true;
                        et_reply.getText().replace(start, (start + count), sBuilder);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only when the trimmed text is non-empty, so input of
                // only spaces keeps it disabled.
                if ("".equals(et_reply.getText().toString().trim())) {
                    btn_reply.setEnabled(false);
                } else {
                    btn_reply.setEnabled(true);
                }
            }
        });
        img_grade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens GradeActivity with the argument 2; each reply's grade icon in initRepData
                // does the same.
                GradeActivity.start(mContext, 2);
            }
        });


        // Shows the more icon, which opens the complaint popup through onClickComplaint.
        iv_operate.setVisibility(View.VISIBLE);
        iv_operate.setImageResource(R.mipmap.sijibang_detail_more);
    }

    /**
     * Posts the current driver id and tId. On success the response is rendered by dealDataResult;
     * on a network failure the content is swapped for the failed view, whose refresh button calls
     * onRefresh.
     */
    private void initData() {
        AjaxParams params = ReqParams.getParams();
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        params.put("tId", tId);
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.myRelatedDetailNew, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // After onDestroy the bound views are gone, so the response is dropped.
                if (unbinder == null) {
                    return;
                }
                dealDataResult(t);
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // The dialog is closed before the unbinder check, so it is dismissed even when the
                // screen is already destroyed.
                LoadingDialogUtil.close(dialog);
                if (unbinder == null) {
                    return;
                }
                ll_dynamicdesc.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads an operated post instead of a post by id. Beyond ReqParams' base parameters, only tp
     * is added, and it alone selects the post.
     */
    private void getSpecialData() {
        AjaxParams params = ReqParams.getParams();
        if ("1".equals(showType)) {
            // showType "1" maps to tp "6" and showType "2" to tp "5".
            params.put("tp", "6");
        } else if ("2".equals(showType)) {
            params.put("tp", "5");
        }
        dialog.show();
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getOperatedPost, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (unbinder == null) {
                    return;
                }
                // Sends the DRIVER_INTERACTION broadcast before rendering, so it goes out even if
                // the body later fails to parse.
                sendBroadcast(new Intent("com.calvomex.gps.DRIVER_INTERACTION"));
                dealDataResult(t);
                LoadingDialogUtil.close(dialog);
                // Opens the share dialog right after loading. shareBean is null only if no
                // response has yet got as far as building it.
                if (shareBean != null) {
                    NewQShareDialog.toShare(mContext, shareBean);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                LoadingDialogUtil.close(dialog);
                if (unbinder == null) {
                    return;
                }
                ll_dynamicdesc.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Repeats the same loader choice as init, so the failed view's refresh retries the request
     * that failed.
     */
    public void onRefresh(View view) {
        if ("0".equals(showType)) {
            initData();
        } else if ("1".equals(showType) || "2".equals(showType)) {
            getSpecialData();
        }
    }

    /**
     * Renders a response whose status s is "1": the author header, post text, badges, like state,
     * location, share data, pictures and replies. The fields get... calls throw on missing keys,
     * and any throw shows the failed view.
     */
    private void dealDataResult(String t) {
        try {
            JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
            if ("1".equals(obj.get("s").getAsString())) {
                JsonObject dataObj = obj.getAsJsonObject("da");
                // A fresh BitmapUtils with disk and memory caching that shows default_head when an
                // image fails to load.
                BitmapUtils bu = new BitmapUtils(mContext);
                bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head);
                String isvip=dataObj.get("isVip").getAsString();
                if("1".equals(isvip)){
                    img_isvip.setVisibility(View.VISIBLE);
                    img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
                }else{
                    img_isvip.setVisibility(View.GONE);
                }
                // stp "2" marks an author shown with a fixed head image from ConfigInfoSP, a fixed
                // badge, a red name and a fixed grade icon; the car brand and tv_shuren are hidden
                // for this author.
                if ("2".equals(dataObj.get("stp").getAsString())) {
                    bu.display(img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                    img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                    tv_drivername.setTextColor(getResources().getColor(R.color.red_text));
                    img_car_brand.setVisibility(View.GONE);
                    tv_shuren.setVisibility(View.GONE);
                    img_grade.setVisibility(View.VISIBLE);
                    img_grade.setImageResource(R.mipmap.icon_tongshuai);
                } else {
                    bu.display(img_head, dataObj.get("dpic").getAsString());
                    if (!StringUtils.isNull(dataObj.get("grdid").getAsString())) {
                        // getGradePic returns the grade icon at index 0 and the auth badge at
                        // index 1. A null result clears the badge and hides the grade icon. A
                        // non-numeric grdid makes parseInt throw into the outer catch.
                        int[] sId = HdcUtil.getGradePic(Integer.parseInt(dataObj.get("grdid").getAsString()));
                        if (sId != null) {
                            img_grade.setImageResource(sId[0]);
                            img_auth_state.setImageResource(sId[1]);
                            img_grade.setVisibility(View.VISIBLE);
                        } else {
                            img_auth_state.setImageBitmap(null);
                            img_grade.setVisibility(View.GONE);
                        }

                    } else {
                        img_auth_state.setImageBitmap(null);
                        img_grade.setVisibility(View.GONE);
                    }
                    // Name color is light blue, or the VIP color when isVip is "1".
                    int c = R.color.light_blue;
                    if("1".equals(isvip)){
                        c=R.color.vip_text_color;
                    }
                    tv_drivername.setTextColor(getResources().getColor(c));
                    if (!StringUtils.isNull(dataObj.get("vbid").getAsString())) {
                        // getBrand returns 0 when it has no image for the brand id, and the brand
                        // icon is then hidden.
                        int carId = CarBrand.getBrand(Integer.parseInt(dataObj.get("vbid").getAsString()));
                        if (carId != 0) {
                            img_car_brand.setImageResource(carId);
                            img_car_brand.setVisibility(View.VISIBLE);
                        } else {
                            img_car_brand.setVisibility(View.GONE);

                        }

                    } else {
                        img_car_brand.setVisibility(View.GONE);
                    }
                    // tv_shuren is shown only when isfr is exactly "1".
                    if (!StringUtils.isNull(dataObj.get("isfr").getAsString())
                            && "1".equals(dataObj.get("isfr").getAsString())) {
                        tv_shuren.setVisibility(View.VISIBLE);
                    } else {
                        tv_shuren.setVisibility(View.GONE);
                    }
                }


                // From here on, tId is the server's value; the like, reply, complaint and share
                // calls all send it.
                tId = dataObj.get("tId").getAsString();
                tv_regname.setVisibility(View.VISIBLE);
                drId = dataObj.get("drId").getAsString();
                tv_drivername.setText(dataObj.get("drNm").getAsString());
                tv_regname.setText(dataObj.get("regN").getAsString());
                // readCount comes from ztcnt and is used only in the toBack broadcast.
                readCount = dataObj.get("ztcnt").getAsString();
                isp = dataObj.get("isp").getAsString();
                prisCount = dataObj.get("pCt").getAsString();
                // The remark is built by HdcUtil.DynamicTitle from tit and rk, and only when rk is
                // non-empty; otherwise the view is hidden.
                if (!StringUtils.isNull(dataObj.get("rk").getAsString())) {
                    tv_remark.setText(HdcUtil.DynamicTitle(mContext, dataObj.get("tit").getAsString(), dataObj.get("rk").getAsString(), -1));
                    tv_remark.setVisibility(View.VISIBLE);
                } else {
                    tv_remark.setVisibility(View.GONE);
                }
                tv_time.setText(dataObj.get("tmnew").getAsString());
                // Provisional text; the like-state branch below sets tv_prise again either way.
                tv_prise.setText("赞" + prisCount);
                tv_reply.setText("回复" + dataObj.get("rpCt").getAsString());
                repCount = dataObj.get("rpCt").getAsString();
                // istop, isess and isprz each show their badge only for "1"; any other value hides
                // it.
                if ("1".equals(dataObj.get("istop").getAsString())) {
                    tv_zhiding.setVisibility(View.VISIBLE);
                } else {
                    tv_zhiding.setVisibility(View.GONE);
                }
                if ("1".equals(dataObj.get("isess").getAsString())) {
                    tv_jinghua.setVisibility(View.VISIBLE);
                } else {
                    tv_jinghua.setVisibility(View.GONE);
                }
                if ("1".equals(dataObj.get("isprz").getAsString())) {
                    tv_jiangli.setVisibility(View.VISIBLE);
                } else {
                    tv_jiangli.setVisibility(View.GONE);
                }

                // The post shows as already liked, with no icon and the button disabled, only when
                // isp is "1" and the stored token differs from the fixed string compared here.
                // Otherwise it shows the like icon with 5 px padding and stays tappable.
                if ("1".equals(dataObj.get("isp").getAsString())
                        && !"XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                    tv_prise.setCompoundDrawablePadding(0);
                    tv_prise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_prise.setText("已赞" + dataObj.get("pCt").getAsString());
                    tv_prise.setEnabled(false);
                } else {
                    tv_prise.setCompoundDrawablePadding(5);
                    tv_prise.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.driver_prise),
                            null, null,
                            null);
                    tv_prise.setText("赞" + dataObj.get("pCt").getAsString());
                    tv_prise.setEnabled(true);
                }
                // isl "1" with a non-empty loc shows the pin and the place. isl "1" with an empty
                // loc hides the pin and clears the text. Any other isl hides the text view
                // entirely.
                if ("1".equals(dataObj.get("isl").getAsString())) {
                    if (!StringUtils.isNull(dataObj.get("loc").getAsString())) {
                        img_loc.setVisibility(View.VISIBLE);
                        tv_locationdes.setText(dataObj.get("loc").getAsString());

                    } else {
                        img_loc.setVisibility(View.GONE);
                        tv_locationdes.setText("");
                    }
                } else {
                    img_loc.setVisibility(View.GONE);
                    tv_locationdes.setText(mContext.getResources().getString(R.string.str_hideloc));
                    tv_locationdes.setVisibility(View.GONE);
                }
                // Target for replying to the post: id and tId are both the post id, rTp is "1",
                // the f fields are the current user and drId is the author.
                repBean = new ReplyBean();
                repBean.settId(dataObj.get("tId").getAsString());
                repBean.setId(dataObj.get("tId").getAsString());
                repBean.setDytp(type);
                repBean.setrTp("1");
                repBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                repBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                repBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                repBean.setDrId(drId);
                // Until a reply is tapped, sends go to the post itself.
                comBean = repBean;
                // Tapping the card with the fixed token shows the logon dialog. Otherwise it
                // targets the post, focuses the input, sets its hint to the author's name and
                // forces the keyboard up.
                layout_main_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                            AudstDialog.getAudstDialog().logonDialog(mContext, 0);
                        } else {
                            comBean = repBean;
                            et_reply.setFocusable(true);
                            et_reply.setFocusableInTouchMode(true);
                            et_reply.requestFocus();
                            et_reply.setHint("回复" + dataObj.get("drNm").getAsString());
                            imm.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);
                        }
                    }
                });
                shareBean = new ShareBean();
                JsonObject shareObj = obj.getAsJsonObject("share");
                shareBean.setTitle(shareObj.get("Title").getAsString());
                // The share content is the remark text as currently displayed.
                shareBean.setContent(tv_remark.getText().toString());
                String actionUrl = shareObj.get("ActionUrl").getAsString();
                // An empty ActionUrl falls back to a fixed page address. Otherwise the URL is
                // ActionUrl + "?tId=" + tId + "&drId=" + the current driver id; tId 12 and driver
                // 34 give "...?tId=12&drId=34". randomShare may replace this below.
                shareBean.setWebUrl(StringUtils.isNull(actionUrl) ? "http://m.app.example/mobile.html" : actionUrl + "?tId=" + tId + "&drId=" + uspf_telphone.getLogonBean().getDriverID());
                // A missing or non-array pic field throws here and the response is shown as
                // failed.
                if (dataObj.get("pic").getAsJsonArray() != null && dataObj.get("pic").getAsJsonArray().size() > 0) {
                    JsonArray picArr = dataObj.getAsJsonArray("pic");
                    Log.d("=====picArr====", new Gson().toJson(picArr));
                    ArrayList<String> thumbUrls = new ArrayList<>();
                    ArrayList<String> bigUrls = new ArrayList<>();
                    for (int i = 0; i < picArr.size(); i++) {
                        JsonObject picObj = picArr.get(i).getAsJsonObject();
                        String thumbUrl = picObj.get("surl").getAsString();
                        String bigUrl = picObj.get("url").getAsString();
                        // The first picture's thumbnail becomes the share image unless randomShare
                        // replaces it.
                        if (i == 0) {
                            shareBean.setImgUrl(thumbUrl);
                        }
                        thumbUrls.add(thumbUrl);
                        bigUrls.add(bigUrl);
                    }
                    // The grid shows the thumbnails and receives the full-size URLs alongside. A
                    // tap on empty grid space is forwarded to the card, so it opens the reply box
                    // like a tap on the post.
                    MyGridAdapter gridAdapter = new MyGridAdapter(mContext, thumbUrls, bigUrls);
                    gridAdapter.setBlankClick(new MyGridAdapter.onBlankClick() {
                        @Override
                        public void onClick() {
                            layout_main_card.performClick();
                        }
                    });
                    grid_pic.setAdapter(gridAdapter);
                    shareBean.setUrlList(thumbUrls);
                }
                // getAsInt throws if themeid is absent or not numeric, and the response is then
                // shown as failed.
                activeId = dataObj.get("themeid").getAsInt();
                randomShare();
                // The reply array is passed on as JSON text and parsed again by initRepData.
                initRepData(dataObj.get("rep").toString());
                ll_dynamicdesc.setVisibility(View.VISIBLE);
                linear_loading_failed.setVisibility(View.GONE);
            } else if ("2".equals(obj.get("s").getAsString())) {
                InvaliDailog.getInvaliDailog().show(mContext, obj.get("auth").getAsString());
            } else {
                ll_dynamicdesc.setVisibility(View.GONE);
                linear_loading_failed.setVisibility(View.VISIBLE);
            }
        } catch (Exception e1) {
            // Any exception, such as a missing field or a non-numeric id, hides the content and
            // shows the failed view, even if part of the header was already drawn.
            ll_dynamicdesc.setVisibility(View.GONE);
            linear_loading_failed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When activeId is not -1 and HdcUtil returns a template for it, the template's URL, title,
     * content and logo replace the share fields built in dealDataResult.
     */
    private void randomShare() {
        if (activeId != -1) {
            ActiveShareBean bean = HdcUtil.getRandomTemplate(activeId);
            if (bean != null) {

                //====替换标签$drivername=================
                String shUrl = AppUrl.getBaseUrl() + "/Share/ShareTheme?tempid=" + bean.getId() + "&themid=" + tId;
                // The URL is the base URL + "/Share/ShareTheme?tempid=" + template id + "&themid="
                // + tId.
                shareBean.setWebUrl(shUrl);

                // String.replace substitutes every "$drivername" with the author name shown on
                // screen, in both the title and the content.
                String title = bean.getTit().replace("$drivername", tv_drivername.getText());
                String cotent = bean.getCt().replace("$drivername", tv_drivername.getText());
                shareBean.setTitle(title);
                shareBean.setContent(cotent);
                shareBean.setImgUrl(bean.getSlogo());
            }
        }

    }

    /**
     * Rebuilds the whole reply list from JSON text. An empty string leaves the current list
     * untouched; otherwise all old rows are removed first.
     */
    private void initRepData(String rep) {
        if (!StringUtils.isNull(rep)) {
            layout_reply.removeAllViews();
            try {
                List<JsonObject> array = GsonUtil.parseJsonArrayWithGson(rep, JsonObject.class);
                int len = array.size();
                for (int i = 0; i < len; i++) {
                    final JsonObject obj = array.get(i).getAsJsonObject();
                    View view = mContext.getLayoutInflater().inflate(R.layout.reply_list_item, null);
                    CircleImageView reply_img_head = view.findViewById(R.id.reply_img_head);
                    ImageView reply_img_auth_state = view.findViewById(R.id.reply_img_auth_state);
                    ImageView reply_img_grade = view.findViewById(R.id.reply_img_grade);
                    ImageView reply_img_isvip = view.findViewById(R.id.reply_img_isvip);
                    TextView reply_tv_driver_name = view.findViewById(R.id.reply_tv_driver_name);
                    TextView reply_tv_reg_name = view.findViewById(R.id.reply_tv_reg_name);

                    ImageView reply_img_car_brand = view.findViewById(R.id.reply_img_car_brand);
                    TextView reply_tv_time = view.findViewById(R.id.reply_tv_time);
                    TextView reply_tv_content = view.findViewById(R.id.reply_tv_content);

                    LinearLayout reply_linear_container = view.findViewById(R.id.reply_linear_container);
                    // A separate BitmapUtils with the same caching and fallback image is created
                    // for each reply row.
                    BitmapUtils bu = new BitmapUtils(mContext);
                    bu.configDiskCacheEnabled(true).configMemoryCacheEnabled(true).configDefaultLoadFailedImage(R.mipmap.default_head);

                    String isvip = obj.get("isVip").getAsString();
                    if ("1".equals(isvip)) {
                        reply_img_isvip.setVisibility(View.VISIBLE);
                        reply_img_isvip.setImageResource(R.mipmap.icon_sijibang_vip);
                    } else {
                        reply_img_isvip.setVisibility(View.GONE);
                    }

                    // Uses the same author rules as the header: stp "2" gets the fixed head,
                    // badge, red name and grade icon; other authors get their own head, grade,
                    // name color and car brand.
                    if ("2".equals(obj.get("stp").getAsString())) {
                        bu.display(reply_img_head, ConfigInfoSP.getInstance().getDuoDuoHeadUrl());
                        reply_img_auth_state.setImageResource(R.mipmap.audit_duoduo);
                        reply_tv_driver_name.setTextColor(getResources().getColor(R.color.red_text));
                        reply_img_car_brand.setVisibility(View.GONE);
                        reply_img_grade.setVisibility(View.VISIBLE);
                        reply_img_grade.setImageResource(R.mipmap.icon_tongshuai);
                    } else {
                        bu.display(reply_img_head, obj.get("dpic").getAsString());
                        if (!StringUtils.isNull(obj.get("grdid").getAsString())) {
                            int[] sId = HdcUtil.getGradePic(Integer.parseInt(obj.get("grdid").getAsString()));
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

                        int c = R.color.light_blue;
                        if("1".equals(isvip)){
                            c=R.color.vip_text_color;
                        }
                        reply_tv_driver_name.setTextColor(getResources().getColor(c));
                        if (!StringUtils.isNull(obj.get("vbid").getAsString())) {
                            int carId = CarBrand.getBrand(Integer.parseInt(obj.get("vbid").getAsString()));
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
                    reply_img_grade.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GradeActivity.start(mContext, 2);
                        }
                    });

                    // A reply written by the current user shows "我" as the name and an empty
                    // region.
                    if (HdcUtil.belongsToCurrentUser(mContext, obj.get("fId").getAsString())) {
                        reply_tv_driver_name.setText("我");
                        reply_tv_reg_name.setText("");
                    } else {
                        reply_tv_driver_name.setText(obj.get("fNm").getAsString());
                        reply_tv_reg_name.setText(obj.get("fReg").getAsString());
                    }
                    reply_tv_time.setText(obj.get("tmnew").getAsString());
                    // tit is optional and defaults to empty; fk is required and is the reply text.
                    String tit = obj.has("tit") ? obj.get("tit").getAsString() : "";
                    reply_tv_content.setText(HdcUtil.DynamicTitle(mContext, tit, obj.get("fk").getAsString(), -1));
                    // The nested replies sit under the key "replay". A missing key throws into the
                    // outer catch, which ends the loop; rows added earlier stay.
                    JsonArray innerArr = obj.getAsJsonArray("replay");
                    reply_linear_container.removeAllViews();
                    int sum = innerArr.size();
                    for (int n = 0; n < sum; n++) {
                        final JsonObject innerObj = innerArr.get(n).getAsJsonObject();
                        TextView tv = new TextView(mContext);
                        tv.setTextSize(16);
                        String stp = innerObj.get("stp").getAsString();
                        String tstp = innerObj.get("tstp").getAsString();
                        String shuxian = "";
                        // The sender label is name + " " + region, trimmed, or "我" for the current
                        // user. The target label below is built the same way from ttId, tNm and
                        // tReg.
                        if (!HdcUtil.belongsToCurrentUser(mContext, innerObj.get("fId").getAsString())) {
                            shuxian = (innerObj.get("fNm").getAsString() + " " + innerObj.get("fReg").getAsString()).trim();
                        } else {
                            shuxian = "我";
                        }
                        String shuxian2 = "";
                        if (!HdcUtil.belongsToCurrentUser(mContext, innerObj.get("ttId").getAsString())) {
                            shuxian2 = (innerObj.get("tNm").getAsString() + " " + innerObj.get("tReg").getAsString()).trim();
                        } else {
                            shuxian2 = "我";
                        }
                        // The row reads sender + "回复" + target + "：" + text. For the sender "A B"
                        // and the target "我", the sender span covers 0 to 3 and the target span 5
                        // to 6, because "回复" is two characters.
                        String reply = shuxian + "回复" + shuxian2 + "：";
                        String remark = innerObj.get("fk").getAsString();
                        String text = reply + remark;
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // The sender is red when stp is "2". Otherwise it takes light blue or the
                        // VIP color, which follows the enclosing reply's isVip.
                        if ("2".equals(stp)) {
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), 0, shuxian.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int c = R.color.light_blue;
                            if("1".equals(isvip)){
                                c=R.color.vip_text_color;
                            }
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(c)), 0, shuxian.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        // The target name is colored the same way from tstp.
                        if ("2".equals(tstp)) {
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_text)), shuxian.length() + 2, shuxian.length() + 2 + shuxian2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            int c = R.color.light_blue;
                            if("1".equals(isvip)){
                                c=R.color.vip_text_color;
                            }
                            style.setSpan(new ForegroundColorSpan(getResources().getColor(c)), shuxian.length() + 2, shuxian.length() + 2 + shuxian2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        try {
                            // Replaces only the text after the prefix with its emoji form. The
                            // name spans end before reply.length(), so they stay in place; if
                            // conversion throws, the plain text remains.
                            style.replace(reply.length(), text.length(), EmojiParser.getInstance(mContext).convertToEmoji(remark));
                        } catch (Exception e) {
                        }

                        tv.setText(style);
                        tv.setPadding(10, 5, 10, 5);
                        reply_linear_container.addView(tv);
                        // Target for replying to this nested reply: rTp "2", id is its rkId and
                        // drId is its sender.
                        final ReplyBean reBean = new ReplyBean();
                        reBean.settId(tId);
                        reBean.setDytp(type);
                        reBean.setId(innerObj.get("rkId").getAsString());
                        reBean.setrTp("2");
                        reBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                        reBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                        reBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                        reBean.setDrId(innerObj.get("fId").getAsString());
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With the fixed token, tapping shows the logon dialog. Tapping
                                // your own reply shows a toast. Otherwise the tap makes this reply
                                // the target and opens the keyboard with the sender's name as
                                // hint.
                                if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                                    AudstDialog.getAudstDialog().logonDialog(mContext, 0);
                                } else if (HdcUtil.belongsToCurrentUser(mContext, innerObj.get("fId").getAsString())) {
                                    ToastUtils.show("不要给自己回复啦~");
                                } else {
                                    comBean = reBean;
                                    et_reply.setFocusable(true);
                                    et_reply.setFocusableInTouchMode(true);
                                    et_reply.requestFocus();
                                    et_reply.setHint("回复" + innerObj.get("fNm").getAsString());
                                    imm.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);

                                }
                            }
                        });
                    }

                    // A divider is added before each row, so even the first row is preceded by a
                    // line.
                    View line = mContext.getLayoutInflater().inflate(R.layout.under_line, null);
                    layout_reply.addView(line);
                    layout_reply.addView(view);
                    // Target for replying to the top-level reply, built like the nested one but
                    // from this reply's rkId and fId.
                    final ReplyBean reBean = new ReplyBean();
                    reBean.settId(tId);
                    reBean.setDytp(type);
                    reBean.setId(obj.get("rkId").getAsString());
                    reBean.setrTp("2");
                    reBean.setfId(uspf_telphone.getLogonBean().getDriverID());
                    reBean.setfNm(uspf_telphone.getLogonBean().getDriverName());
                    reBean.setfReg(uspf_telphone.getLogonBean().getRegName());
                    reBean.setDrId(obj.get("fId").getAsString());
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
                                AudstDialog.getAudstDialog().logonDialog(mContext, 0);
                            } else if (HdcUtil.belongsToCurrentUser(mContext, obj.get("fId").getAsString())) {
                                ToastUtils.show("不要给自己回复啦~");
                            } else {
                                comBean = reBean;
                                et_reply.setFocusable(true);
                                et_reply.setFocusableInTouchMode(true);
                                et_reply.requestFocus();
                                et_reply.setHint("回复" + obj.get("fNm").getAsString());
                                imm.showSoftInput(et_reply, InputMethodManager.SHOW_FORCED);

                            }

                        }
                    });
                }
            } catch (Exception e) {
                // A parse or field error stops the loop here; rows already added remain visible.
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by the emoticon tap and the TextWatcher. When true, the next onTextChanged call skips
     * parsing once and resets it.
     */
    private boolean flag;

    /**
     * Tapping the top bar only hides the soft keyboard.
     */
    public void onClickTop(View v) {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing until drId is loaded. The fixed token gets the logon dialog and the post's
     * author gets a toast. With no network it shows an error; otherwise it plays the +1 animation
     * and, when that ends, sends the like.
     */
    public void onClickPrise(View v) {
        if (StringUtils.isNull(drId)) {
            return;
        }
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            AudstDialog.getAudstDialog().logonDialog(mContext, 0);
        } else if (HdcUtil.belongsToCurrentUser(mContext, drId)) {
            ToastUtils.show(mContext.getResources().getString(R.string.str_priseSelf));
        } else {
            if (!NetworkUtil.isNetworkOk()) {
                ToastUtils.show(R.string.net_error);
                return;
            }
            // Disabled before the animation, so repeated taps cannot start a second like while it
            // runs.
            tv_prise.setEnabled(false);
            toPrise.initAnimation(tv_addone);
            toPrise.setEndListner(new PriseAnim.AnimEndListner() {
                @Override
                public void onEnd() {
                    // The count is raised locally before the request: "5" becomes "6" and the
                    // button shows "已赞6". An empty count skips both the update and the request.
                    if (!StringUtils.isNull(prisCount)) {
                        isp = "1";
                        int temp = Integer.valueOf(prisCount).intValue() + 1;
                        prisCount = String.valueOf(temp);
                        tv_prise.setText("已赞" + prisCount);
                        toPrise();
                    }
                }
            });
            toPrise.statAnim();
        }
    }

    /**
     * Sends the like (tp "1") for this post. The button stays disabled unless the request fails or
     * the server answers with a failure status.
     */
    private void toPrise() {
        // Disabled again here because toPrise runs from the animation callback, after the button
        // state may have changed.
        tv_prise.setEnabled(false);
        AjaxParams params = ReqParams.getParams();
        params.put("tId", tId);
        params.put("drId", uspf_telphone.getLogonBean().getDriverID());
        // Sends tId and the current driver id to operationRelated.
        params.put("tp", "1");
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.operationRelated, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (mContext != null && unbinder != null) {
                    try {
                        JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                        if ("1".equals(obj.get("s").getAsString())) {
                            // When present, da is the server's like count, which replaces the
                            // locally raised one.
                            if (obj.has("da")) {
                                tv_prise.setCompoundDrawablePadding(0);
                                tv_prise.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                tv_prise.setText("已赞" + obj.get("da").getAsInt());
                                tv_prise.setEnabled(false);
                                prisCount = obj.get("da").getAsString();
                                isp = "1";
                            }
                            // An optional "d" object carries expce, isupgrad, gradid and upmsg;
                            // IntegralAddedToast shows them.
                            JsonObject da = obj.getAsJsonObject("d");
                            if (da != null) {
                                String expce = da.get("expce").getAsString();
                                String isupgrad = da.get("isupgrad").getAsString();
                                String gradid = da.get("gradid").getAsString();
                                String upmsg = da.get("upmsg").getAsString();
                                IntegralAddedToast.show(mContext, expce, isupgrad, gradid, upmsg);
                            }
                        } else if ("2".equals(obj.get("s").getAsString())) {
                            tv_prise.setEnabled(true);
                            InvaliDailog.getInvaliDailog().show(mContext, obj.get("auth").getAsString());
                        } else {
                            tv_prise.setEnabled(true);
                            ToastUtils.show(obj.get("m").getAsString());
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (unbinder == null) {
                    return;
                }
                // A network failure undoes the local +1 and turns the button back on.
                prisCount = String.valueOf(Integer.valueOf(prisCount) - 1);
                isp = "0";
                tv_prise.setText("赞" + prisCount);
                tv_prise.setEnabled(true);
                ToastUtils.show(R.string.server_error);
            }
        });
    }

    /**
     * The fixed token gets the logon dialog. Otherwise randomShare runs again before each share,
     * so the template fields are refreshed every time the dialog opens.
     */
    public void onClickShare(View v) {
        if ("XXXXXXXXXXXXXXXX".equals(uspf_telphone.getLogonBean().getToken())) {
            AudstDialog.getAudstDialog().logonDialog(mContext, 0);
        } else {
            if (shareBean == null) {
                return;
            }
            randomShare();
            NewQShareDialog.toShare(mContext, shareBean);
        }
    }

    /**
     * Switches between the emoticon panel and the soft keyboard, swapping the toggle icon to match
     * the input that is not showing.
     */
    public void onClickOpenKeyboard(View v) {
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
                // toggleSoftInput brings the keyboard back when the emoticon panel closes.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Tapping the input closes the emoticon panel and asks for the soft keyboard.
     */
    public void onClickReplyContent(View v) {
        ev_keyboard.setVisibility(View.GONE);
        img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
        try {
            imm.showSoftInput(et_reply, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onClickReply(View v) {
        // comBean stays null until dealDataResult sets it, so sending before the post loads does
        // nothing.
        if (comBean != null) {
            repMethod(comBean);
        }
    }

    /**
     * Shows the loading dialog, hides the keyboard and emoticon panel, then sends the typed text
     * to reBean's target through ReplyDynamic. reBean is changed in place, so a send to the post
     * updates repBean's location and text.
     */
    private void repMethod(ReplyBean reBean) {

        dialog.show();
        imm.hideSoftInputFromWindow(et_reply.getWindowToken(), 0);
        ev_keyboard.setVisibility(View.GONE);
        img_show_keyboard.setImageResource(R.mipmap.emoticon_enter);
        ReplyDynamic replyDynamic = new ReplyDynamic(mContext);
        replyDynamic.setRepSuccess(new ReplyDynamic.ReplySuccess() {
            @Override
            public void onRepSuccess(String t) {
                // The dialog is closed before the unbinder check, so it is dismissed even after
                // the screen is gone.
                LoadingDialogUtil.close(dialog);
                if (unbinder == null) {
                    return;
                }
                // Every result, good or bad, makes the post itself the target again and restores
                // the hint.
                comBean = repBean;
                et_reply.setHint("点击回复...");
                try {
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    if ("1".equals(obj.get("s").getAsString())) {
                        et_reply.setText("");
                        // rpc is the new reply count shown on tv_reply and broadcast below.
                        repCount = obj.get("rpc").getAsString();
                        tv_reply.setText("回复" + repCount);
                        // rep comes back compressed and is decompressed before initRepData
                        // rebuilds the list from it.
                        String rep = GzipUtil.uncompress(obj.get("rep").getAsString());
                        initRepData(rep);
                        // syncToList takes a preview of at most two entries. It is broadcast with
                        // tId and the count as ACTION_THEME_REPLY, but only when non-empty.
                        String tmpRep = syncToList(rep);
                        if (!StringUtils.isNull(tmpRep)) {
                            sendBroadcast(new Intent("com.calvomex.gps.ACTION_THEME_REPLY")
                                    .putExtra("tId", tId)
                                    .putExtra("replyCount", "" + repCount)
                                    .putExtra("rep", tmpRep));
                        }
                    } else if ("2".equals(obj.get("s").getAsString())) {
                        InvaliDailog.getInvaliDailog().show(mContext, obj.get("auth").getAsString());
                    } else {
                        ToastUtils.show(obj.get("m").getAsString());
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
                // On failure the typed text is kept in et_reply, so the user can send it again.
                comBean = repBean;
                ToastUtils.show(R.string.server_error);
            }
        });
        // The stored location and the current input text are copied into the bean just before
        // sending.
        reBean.setFlon(uspf_telphone.getLocBean().getLon());
        reBean.setFlat(uspf_telphone.getLocBean().getLat());
        reBean.setLoc(uspf_telphone.getLocBean().getAdress());
        reBean.setRk(et_reply.getText().toString());
        replyDynamic.reply(reBean, 2);

    }

    /**
     * Builds a preview array of at most two entries from the reply JSON: a copy of eight fields
     * from the first reply, then the last nested replies until two entries exist. Example: a first
     * reply with four nested replies yields that copy plus nested item 2. Returns "" if parsing
     * fails.
     */
    private String syncToList(String rep) {
        try {
            JsonArray result = new JsonArray();
            final List<JsonObject> arr = GsonUtil.parseJsonArrayWithGson(rep, JsonObject.class);
            // Only the first two top-level replies are visited, and the size checks stop the loop
            // once two entries exist, so in practice only the first is used.
            int len = Math.min(arr.size(), 2);
            for (int i = 0; i < len; i++) {
                JsonObject obj = arr.get(i);
                if (result.size() >= 2) {
                    break;
                } else {
                    JsonObject cpyObj = new JsonObject();
                    cpyObj.addProperty("rkId", obj.get("rkId").getAsString());
                    cpyObj.addProperty("fId", obj.get("fId").getAsString());
                    cpyObj.addProperty("fNm", obj.get("fNm").getAsString());
                    cpyObj.addProperty("fReg", obj.get("fReg").getAsString());
                    cpyObj.addProperty("fk", obj.get("fk").getAsString());
                    cpyObj.addProperty("ttId", obj.get("ttId").getAsString());
                    cpyObj.addProperty("tNm", obj.get("tNm").getAsString());
                    cpyObj.addProperty("tReg", obj.get("tReg").getAsString());
                    result.add(cpyObj);
                }
                JsonArray tmpArr = obj.getAsJsonArray("replay");
                int tmpLen = tmpArr.size();
                // j starts at tmpLen - 2 to take the last two nested replies. The j >= 0 check
                // covers short arrays: with one nested reply, j runs -1 and 0, and only index 0 is
                // read.
                for (int j = tmpLen - 2; j < tmpLen; j++) {
                    if (j >= 0) {
                        JsonObject tmpObj = tmpArr.get(j).getAsJsonObject();
                        if (result.size() >= 2) {
                            break;
                        } else {
                            result.add(tmpObj);
                        }
                    }
                }

            }
            // An empty reply array gives the two-character text "[]", not "".
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng MobclickAgent resume and pause calls record this screen's session.
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Setting unbinder to null is what the pending callbacks check before touching views.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Removes this screen from the ActivityManager stack it joined in onCreate.
        ActivityManager.getScreenManager().popActivity(mContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key broadcasts the current state and finishes, then still passes the event to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toBack();
            mContext.finish();// 关闭子页面
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results with any request code other than the two share codes are not handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ / QZone share results
        if (requestCode == Constants.REQUEST_QZONE_SHARE || requestCode == Constants.REQUEST_QQ_SHARE) {
            // The share request codes are handed to the Tencent SDK so the share dialog's
            // listener receives the result.
            Tencent.handleResultData(data, NewQShareDialog.myIUiListener);
        }
    }

    /**
     * One ButterKnife click handler routes each bound view to its method by view id.
     */
    @OnClick({R.id.lay_top, R.id.lay_back, R.id.iv_operate, R.id.tv_prise, R.id.tv_share, R.id.img_show_keyboard, R.id.et_reply, R.id.btn_reply, R.id.tv_loading_failed_refresh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_top:
                onClickTop(view);
                break;
            case R.id.lay_back:
                onClickBack(view);
                break;
            case R.id.iv_operate:
                onClickComplaint(view);
                break;
            case R.id.tv_prise:
                onClickPrise(view);
                break;
            case R.id.tv_share:
                onClickShare(view);
                break;
            case R.id.img_show_keyboard:
                onClickOpenKeyboard(view);
                break;
            case R.id.et_reply:
                onClickReplyContent(view);
                break;
            case R.id.btn_reply:
                onClickReply(view);
                break;
            case R.id.tv_loading_failed_refresh:
                onRefresh(view);
                break;
        }
    }
}
