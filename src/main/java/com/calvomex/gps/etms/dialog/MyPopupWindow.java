/*
 * A full-screen PopupWindow inflates one shared layout and reuses it for several dialogs: a
 * recommended order, a plain message, a payment result, confirm prompts with two different button
 * bars, a payment breakdown with a total, a share picker and the rl_reward panel. Every
 * constructor first calls initPop to inflate and bind the views with default visibility, then
 * setPopupWindow to attach and size the window, and then shows or hides sections for its variant.
 * The flags isJdfx, isWxts and isFkjg, fixed at construction, steer onClick. Tapping a share icon
 * records shareType, which the share button reads later. Results go back through CallBack.
 */
package com.calvomex.gps.etms.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nineoldandroids.animation.ValueAnimator;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.mvp.orderdetail.GrabOrderDetailMVPActivity;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.wxapi.util.ShareUtils;

import java.util.List;

/**
 * Acts as the click listener for every clickable view it binds, so all taps go to the single
 * onClick switch below.
 */
public class MyPopupWindow extends PopupWindow implements View.OnClickListener {
    private View mPopView;
    private ImageView iv_close_pop;
    private Context context;
    private TextView tv_pop_content,tv_time,tv_meters,tv_from,tv_to;
    private LinearLayout ll_rec_source,ll_input_time,ll_content,ll_jdfx,ll_address,ll_distance_with_me,ll_pay_detail,
            ll_share_btns,ll_buttons;
    private RecyclerView rv_pay_detail;
    private TextView tv_go_see,tv_next_see,tv_pay_total,tv_sure,tv_payee,tv_pay_money_number,tv_cancel,tv_commit;
    private LinearLayout ll_button;
    private ImageView iv_wx_circle,iv_wx,iv_qq,iv_qq_qzone,iv_top_bg;
    private ImageView iv_reward_big_bg,iv_reward_bg,iv_reward_get,iv_reward_close;

    private RelativeLayout rl_reward;
    private CallBack callBack;
    private List<MoneyTypeBean> beans;
    private PayAdapter payAdapter;

    private String content;
    private Activity activity;
    /**
     * Divider views bound in initPop; constructors toggle them together with the button rows they
     * separate.
     */
    private View line,line4,line6;
    /**
     * Created only by the Activity constructor; tv_next_see returns early while it is null.
     */
    private ShareBean shareBean=null;
    private String id;
    /**
     * Set to true only by the Activity constructor, and before initPop, because initPop reads it
     * to choose tv_next_see's label. onClick and clickShareButton also read it.
     */
    private boolean isJdfx=false;
    private String SourceActive;
    /**
     * When true, tv_go_see only dismisses the window and neither calls back nor opens the order
     * screen.
     */
    private boolean isFkjg=false;
    private LinearLayout ll_oil_pay_result;


    /**
     * Must be assigned before setPopupWindow, which centers the message text when it is true. In
     * onClick it makes tv_go_see call callBack() and skip opening the order screen.
     */
    private boolean isWxts=false;

    /**
     * Variant for the rl_reward panel only. initRewardData must run after initPop and
     * setPopupWindow so that its visibility changes override the defaults. showAtLocation later
     * animates this panel.
     */
    public MyPopupWindow(Context context, CallBack callBack) {
        super(context);
        this.isJdfx=false;
        this.context = context;
        this.callBack = callBack;
        initPop(context);
        setPopupWindow();
        initRewardData();
    }

    /**
     * Plain message variant. content is stored before setPopupWindow because that method copies it
     * into tv_pop_content. isWxts stays false here, so the text is aligned to the start.
     */
    public MyPopupWindow(Context context, String content) {
        super(context);
        this.isJdfx=false;
        this.context = context;
        this.content = content;
        initPop(context);
        setPopupWindow();
        iv_top_bg.setImageResource(R.mipmap.ptfk_top_bg);
        ll_rec_source.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.VISIBLE);
        iv_close_pop.setVisibility(View.VISIBLE);
        ll_pay_detail.setVisibility(View.GONE);
    }
    //付款结果
    public MyPopupWindow(Context context, String money, String payee,boolean isFkjg) {
        super(context);
        this.isJdfx=false;
        this.context = context;
        // With isFkjg set, the confirm button relabelled below only dismisses.
        this.isFkjg=isFkjg;
        initPop(context);
        setPopupWindow();
        tv_go_see.setText(context.getResources().getText(R.string.str_btn_confirm));
        iv_top_bg.setImageResource(R.mipmap.zfjg_top_bg);
        ll_rec_source.setVisibility(View.VISIBLE);
        ll_address.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.GONE);
        iv_close_pop.setVisibility(View.GONE);
        ll_oil_pay_result.setVisibility(View.VISIBLE);
        tv_next_see.setVisibility(View.GONE);
        // The amount is shown exactly as passed, with a currency prefix and no formatting, so
        // "12.5" shows as "￥ 12.5".
        tv_pay_money_number.setText("￥ "+money);
        // The payee name is appended to the text of the payee string resource.
        tv_payee.setText(context.getResources().getText(R.string.payee)+payee);

    }

    /**
     * Confirm prompt built on tv_next_see (left) and tv_go_see (right). Because isWxts is true,
     * the right button dismisses and calls callBack() with no arguments. The left one calls
     * failCallBack(id), and id is still null because this constructor never sets it.
     */
    public MyPopupWindow(Context context, String content, String leftbuttonStr, String rightButtonStr, CallBack callBack) {
        super(context);
        this.isJdfx=false;
        this.isWxts=true;
        this.context = context;
        this.content = content;
        this.callBack = callBack;
        initPop(context);
        setPopupWindow();
        iv_top_bg.setImageResource(R.mipmap.wxts_top_bg);
        ll_rec_source.setVisibility(View.VISIBLE);
        ll_address.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.VISIBLE);
        iv_close_pop.setVisibility(View.GONE);
        ll_pay_detail.setVisibility(View.GONE);
        tv_next_see.setText(leftbuttonStr);
        tv_go_see.setText(rightButtonStr);
        // TextUtils.isEmpty is true for both null and "", so passing either one for a label hides
        // that button.
        tv_next_see.setVisibility(TextUtils.isEmpty(leftbuttonStr)?View.GONE:View.VISIBLE);
        tv_go_see.setVisibility(TextUtils.isEmpty(rightButtonStr)?View.GONE:View.VISIBLE);
    }
    /**
     * Confirm prompt that uses the ll_button bar instead. tv_commit dismisses and calls callBack()
     * with no arguments, and tv_cancel only dismisses.
     */
    public MyPopupWindow(Context context, String content, String leftbuttonStr, String rightButtonStr,boolean isQS, CallBack callBack) {
        super(context);
        this.isJdfx=false;
        this.isWxts=true;
        this.context = context;
        this.content = content;
        this.callBack = callBack;
        initPop(context);
        setPopupWindow();
        // 使用取消/确定按钮栏
        line4.setVisibility(View.VISIBLE);
        ll_button.setVisibility(View.VISIBLE);


        iv_top_bg.setImageResource(R.mipmap.wxts_top_bg);
        ll_rec_source.setVisibility(View.GONE);
        ll_address.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.VISIBLE);
        iv_close_pop.setVisibility(View.GONE);
        ll_pay_detail.setVisibility(View.GONE);
        tv_cancel.setText(leftbuttonStr);
        tv_commit.setText(rightButtonStr);
        tv_cancel.setVisibility(TextUtils.isEmpty(leftbuttonStr)?View.GONE:View.VISIBLE);
        tv_commit.setVisibility(TextUtils.isEmpty(rightButtonStr)?View.GONE:View.VISIBLE);
    }

    /**
     * Same set-up as the five-argument confirm prompt, except that ll_rec_source is hidden here
     * rather than shown.
     */
    public MyPopupWindow(Context context, String content,String leftbuttonStr,String rightButtonStr,String sta,CallBack callBack) {
        super(context);
        this.isJdfx=false;
        this.isWxts=true;
        this.context = context;
        this.content = content;
        this.callBack = callBack;
        initPop(context);
        setPopupWindow();


        iv_top_bg.setImageResource(R.mipmap.wxts_top_bg);
        ll_rec_source.setVisibility(View.GONE);
        ll_address.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.VISIBLE);
        iv_close_pop.setVisibility(View.GONE);
        ll_pay_detail.setVisibility(View.GONE);
        tv_next_see.setText(leftbuttonStr);
        tv_go_see.setText(rightButtonStr);
        tv_next_see.setVisibility(TextUtils.isEmpty(leftbuttonStr)?View.GONE:View.VISIBLE);
        tv_go_see.setVisibility(TextUtils.isEmpty(rightButtonStr)?View.GONE:View.VISIBLE);
    }



    /**
     * Payment breakdown variant. beans must be non-null, because both the adapter and the loop
     * below use it directly. The list is shown in rv_pay_detail and its signed sum goes into
     * tv_pay_total.
     */
    public MyPopupWindow(Context context, List<MoneyTypeBean> beans) {
        super(context);
        this.isJdfx=false;
        this.isWxts=true;
        this.context = context;
        this.beans = beans;
        initPop(context);
        setPopupWindow();
        line4.setVisibility(View.GONE);
        ll_button.setVisibility(View.GONE);
        iv_top_bg.setImageResource(R.mipmap.wxts_top_bg);
        ll_rec_source.setVisibility(View.GONE);
        ll_address.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.GONE);
        iv_close_pop.setVisibility(View.GONE);
        ll_pay_detail.setVisibility(View.VISIBLE);
        // LinearLayout.VERTICAL has the same value as the RecyclerView vertical orientation, so
        // this gives a top-to-bottom list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        rv_pay_detail.setLayoutManager(linearLayoutManager);
        // The adapter is created only here. setPayList relies on this and skips the adapter update
        // in every other variant.
        payAdapter = new PayAdapter(R.layout.popup_rv_item, beans);
        rv_pay_detail.setAdapter(payAdapter);
        // Entries of type "代金券" are subtracted and all others are added. Calling equals on the
        // literal means a null type is simply added. For example, 100, then 20 of type "代金券", then
        // 5 gives 100 - 20 + 5, which String.valueOf prints as "85.0".
        double totla = 0;
        for (MoneyTypeBean bean : beans) {
            if ("代金券".equals(bean.getMoneytype()) ) {
                double money = Double.valueOf(bean.getMoney());
                totla -= money;
            }else {
                double money = Double.valueOf(bean.getMoney());
                totla += money;
            }
        }
        tv_pay_total.setText(String.valueOf(totla));
    }

    /**
     * 订单分享弹窗
     *
     * @param datas 起点，终点，分享链接
     */
    public MyPopupWindow(Activity activity, Context context, CallBack callBack, String... datas) {
        // Share picker variant. datas needs at least three entries: the two places shown in
        // tv_from and tv_to, and the URL placed in shareBean.
        super(context);
        // Set before initPop so that tv_next_see is labelled with the share string instead of the
        // "next see" string.
        this.isJdfx=true;
        this.activity=activity;
        this.context = context;
        this.callBack = callBack;
        initPop(context);
        // Runs after initPop because it toggles views that initPop binds.
        initShowBtn();
        setPopupWindow();
        iv_top_bg.setImageResource(R.mipmap.jdfx_top_bg);
        initFxjdData(datas);
        // Title and content get the same string resource. The URL is later extended with a suffix
        // when a share is sent.
        shareBean=new ShareBean();
        shareBean.setTitle(context.getResources().getString(R.string.recommend_to_you));
        shareBean.setContent(context.getResources().getString(R.string.recommend_to_you));
        shareBean.setWebUrl(datas[2]);
    }


    /**
     * Recommended-order variant. initData reads six entries from datas, so fewer than six throws
     * ArrayIndexOutOfBoundsException. tv_go_see then opens the order detail screen, and
     * tv_next_see reports failCallBack with the stored id.
     */
    public MyPopupWindow(Context context, CallBack callBack, String... datas) {
        super(context);
        this.isJdfx=false;
        this.context = context;
        this.callBack = callBack;
        initPop(context);
        setPopupWindow();
        iv_top_bg.setImageResource(R.mipmap.rec_source_bg);
        initData(datas);
    }

    /**
     * Recomputes the total with the same sign rule as the list constructor. It only updates
     * tv_pay_total's text and the adapter, and does not change which sections are visible.
     */
    public void setPayList(List<MoneyTypeBean> beans) {
        this.beans = beans;
        double totla = 0;
        for (MoneyTypeBean bean : beans) {
            if ("代金券".equals(bean.getMoneytype())) {
                double money = Double.valueOf(bean.getMoney());
                totla += -money;
            }else {
                double money = Double.valueOf(bean.getMoney());
                totla += money;
            }
        }
        tv_pay_total.setText(String.valueOf(totla));
        // payAdapter exists only after the List constructor, so in other variants only the total
        // text changes.
        if (payAdapter != null) {
            payAdapter.setNewData(beans);
        }
    }

    /**
     * The share rows appear only when getUmengEnable() is true and at least one of getWxEnable()
     * or getQqEnable() is true. Inside, each icon pair is toggled on its own flag. For example,
     * Umeng true, Wx false and Qq true shows the rows with only the two QQ icons.
     */
    private void initShowBtn() {
        if (!(HdcUtilss.INSTANCE.getUmengEnable()&&(HdcUtilss.INSTANCE.getWxEnable()||HdcUtilss.INSTANCE.getQqEnable()))) {
            ll_share_btns.setVisibility(View.GONE);
            ll_buttons.setVisibility(View.GONE);
            line6.setVisibility(View.GONE);
        }else {
            ll_share_btns.setVisibility(View.VISIBLE);
            ll_buttons.setVisibility(View.VISIBLE);
            line6.setVisibility(View.VISIBLE);
            if(HdcUtilss.INSTANCE.getWxEnable()){
                iv_wx.setVisibility(View.VISIBLE);
                iv_wx_circle.setVisibility(View.VISIBLE);
            }else{
                iv_wx.setVisibility(View.GONE);
                iv_wx_circle.setVisibility(View.GONE);
            }
            if(HdcUtilss.INSTANCE.getQqEnable()){
                iv_qq.setVisibility(View.VISIBLE);
                iv_qq_qzone.setVisibility(View.VISIBLE);
            }else{
                iv_qq.setVisibility(View.GONE);
                iv_qq_qzone.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Hides tv_go_see and its divider, so tv_next_see, labelled share, is the only action button.
     * The four icons only record a choice through initButtonColor; nothing is sent until
     * tv_next_see is tapped.
     */
    private void initFxjdData(String... datas) {
        ll_content.setVisibility(View.VISIBLE);
        ll_rec_source.setVisibility(View.VISIBLE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.GONE);
        iv_close_pop.setVisibility(View.VISIBLE);
        rl_reward.setVisibility(View.GONE);
        ll_rec_source.setVisibility(View.VISIBLE);
        ll_jdfx.setVisibility(View.VISIBLE);
        tv_go_see.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        tv_from.setText(datas[0]);
        tv_to.setText(datas[1]);

        //微信朋友圈
        iv_wx_circle.setOnClickListener(this);
        //微信好友
        iv_wx.setOnClickListener(this);
        //QQ好友
        iv_qq.setOnClickListener(this);
        //QQ空间
        iv_qq_qzone.setOnClickListener(this);

    }

    /**
     * Hides the order and message sections and shows only rl_reward, which is also what makes
     * showAtLocation run its animations.
     */
    private void initRewardData() {
        ll_content.setVisibility(View.GONE);
        ll_rec_source.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        tv_pop_content.setVisibility(View.GONE);
        iv_close_pop.setVisibility(View.GONE);
        rl_reward.setVisibility(View.VISIBLE);

    }

    /**
     * Expects the places, a time, a distance, then the order id and the SourceActive value. The
     * last two are kept for the detail-screen intent and for failCallBack.
     */
    private void initData(String... datas) {
        ll_content.setVisibility(View.VISIBLE);
        ll_rec_source.setVisibility(View.VISIBLE);
        ll_input_time.setVisibility(View.VISIBLE);
        ll_distance_with_me.setVisibility(View.VISIBLE);
        tv_pop_content.setVisibility(View.GONE);
        iv_close_pop.setVisibility(View.GONE);
        ll_pay_detail.setVisibility(View.GONE);
        rl_reward.setVisibility(View.GONE);
        tv_from.setText(datas[0]);
        tv_to.setText(datas[1]);
        tv_time.setText(datas[2]);
        tv_meters.setText(datas[3]);
        id=datas[4];
        SourceActive=datas[5];
    }

    /**
     * Every constructor calls this after initPop, since it needs mPopView and tv_pop_content. It
     * also needs content and isWxts to be assigned already.
     */
    private void setPopupWindow() {
        this.setContentView(mPopView);
        tv_pop_content.setGravity(isWxts?Gravity.CENTER:Gravity.START);
        tv_pop_content.setText(content);
        // Match-parent width and height make the window cover the whole screen, with the
        // translucent background acting as a dim layer.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Being focusable lets the window take key input such as Back while it is shown.
        this.setFocusable(true);
        // ARGB colour with alpha 0x99 (153 of 255, about 60%) over black.
        ColorDrawable dw = new ColorDrawable(0x99000000);
        this.setBackgroundDrawable(dw);
        // Touches outside the window do not dismiss it; the buttons are the intended way to close
        // it.
        this.setOutsideTouchable(false);
    }

    /**
     * Inflating with a null root means the layout's root parameters are ignored, and the size
     * comes from setWidth and setHeight instead. Any new view has to be bound here, because
     * constructors use these fields straight after this call.
     */
    private void initPop(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.popup_layout, null);
        tv_pop_content = (TextView) mPopView.findViewById(R.id.tv_pop_content);
        iv_top_bg=(ImageView)mPopView.findViewById(R.id.iv_top_bg);
        iv_close_pop = (ImageView) mPopView.findViewById(R.id.iv_close_pop);
        ll_rec_source = (LinearLayout) mPopView.findViewById(R.id.ll_rec_source);
        ll_input_time = (LinearLayout) mPopView.findViewById(R.id.ll_input_time);
        ll_distance_with_me = (LinearLayout) mPopView.findViewById(R.id.ll_distance_with_me);
        ll_jdfx = (LinearLayout) mPopView.findViewById(R.id.ll_jdfx);
        ll_address = (LinearLayout) mPopView.findViewById(R.id.ll_address);
        ll_pay_detail = (LinearLayout) mPopView.findViewById(R.id.ll_pay_detail);
        rv_pay_detail = (RecyclerView) mPopView.findViewById(R.id.rv_pay_detail);
        tv_pay_total = (TextView) mPopView.findViewById(R.id.tv_pay_total);
        tv_sure = (TextView) mPopView.findViewById(R.id.tv_sure);
        ll_share_btns = (LinearLayout) mPopView.findViewById(R.id.ll_share_btns);
        ll_buttons = (LinearLayout) mPopView.findViewById(R.id.ll_buttons);
        iv_wx_circle = (ImageView) mPopView.findViewById(R.id.iv_wx_circle);
        iv_wx = (ImageView) mPopView.findViewById(R.id.iv_wx);
        iv_qq = (ImageView) mPopView.findViewById(R.id.iv_qq);
        iv_qq_qzone = (ImageView) mPopView.findViewById(R.id.iv_qq_qzone);
        // Optional sections start hidden so that each constructor only needs to show what its
        // variant uses.
        ll_rec_source.setVisibility(View.GONE);
        ll_input_time.setVisibility(View.GONE);
        ll_distance_with_me.setVisibility(View.GONE);
        ll_content = (LinearLayout) mPopView.findViewById(R.id.ll_content);
        rl_reward = (RelativeLayout) mPopView.findViewById(R.id.rl_reward);
        iv_reward_big_bg = (ImageView) mPopView.findViewById(R.id.iv_reward_big_bg);
        iv_reward_bg = (ImageView) mPopView.findViewById(R.id.iv_reward_bg);
        iv_reward_get = (ImageView) mPopView.findViewById(R.id.iv_reward_get);
        iv_reward_close = (ImageView) mPopView.findViewById(R.id.iv_reward_close);
        rl_reward.setVisibility(View.GONE);
        tv_from = (TextView) mPopView.findViewById(R.id.tv_from);
        tv_to = (TextView) mPopView.findViewById(R.id.tv_to);
        tv_time = (TextView) mPopView.findViewById(R.id.tv_time);
        tv_meters = (TextView) mPopView.findViewById(R.id.tv_meters);
        tv_next_see = (TextView) mPopView.findViewById(R.id.tv_next_see);
        tv_go_see = (TextView) mPopView.findViewById(R.id.tv_go_see);
        line = mPopView.findViewById(R.id.line);
        ll_oil_pay_result = (LinearLayout) mPopView.findViewById(R.id.ll_oil_pay_result);
        tv_pay_money_number = (TextView) mPopView.findViewById(R.id.tv_pay_money_number);
        tv_payee = (TextView) mPopView.findViewById(R.id.tv_payee);
        line6=mPopView.findViewById(R.id.line6);
        line4=mPopView.findViewById(R.id.line4);
        line4.setVisibility(View.GONE);
        ll_button = (LinearLayout)mPopView.findViewById(R.id.ll_button);
        tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);
        tv_commit = (TextView) mPopView.findViewById(R.id.tv_commit);
        ll_button.setVisibility(View.GONE);

        ll_pay_detail.setVisibility(View.GONE);
        ll_oil_pay_result.setVisibility(View.GONE);
        tv_go_see.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        // Reads isJdfx, so a constructor must set that flag before calling this method.
        tv_next_see.setText(isJdfx? context.getResources().getString(R.string.share):context.getResources().getString(R.string.next_see));
        iv_close_pop.setOnClickListener(this);
        tv_next_see.setOnClickListener(this);
        tv_go_see.setOnClickListener(this);
        iv_reward_get.setOnClickListener(this);
        iv_reward_close.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    /**
     * Every branch that closes the window calls dismiss() before notifying or navigating, so a
     * callback or a new screen never runs under the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_see:
                dismiss();
                // Confirm-style variants stop here after notifying. The payment result stops
                // without notifying. The remaining variants fall through to the order screen.
                if(isWxts){
                    if(callBack!=null) {
                        callBack.callBack();
                    }
                    break;
                }
                if(isFkjg){
                    break;
                }
                // Passes the id and SourceActive stored by initData under the keys "oid" and
                // "SourceActive".
                Intent newintent=new Intent(context, GrabOrderDetailMVPActivity.class);
                newintent.putExtra("oid",id);
                newintent.putExtra("SourceActive",SourceActive);
                context.startActivity(newintent);

                break;
            //分享 / 下次再看
            case R.id.tv_next_see:
                dismiss();
                // In the share variant, shareType picks the channel. Otherwise the tap is reported
                // as failCallBack with the stored id.
                if(isJdfx) {
                    if (shareBean==null){
                        return;
                    }
                    // shareType stays -1 until an icon is tapped. In that case no share is sent
                    // and neither the result upload nor the "share" callback below runs.
                    switch (shareType) {
                        // Channel mapping: shareType 0 gives shareTp 2, 1 gives 1, 2 gives 3 and 3
                        // gives 4. The same number goes into the "&shareTypeid=" suffix that is
                        // added both to NewQShareDialog.shareUrl and to shareBean's URL.
                        case 0:
                            //微信朋友圈
                            NewQShareDialog.shareTp = 2;
                            NewQShareDialog.shareUrl = shareBean.getWebUrl() + "&shareTypeid=2---addType";
                            shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=2---addType");
                            NewQShareDialog.wxShare(activity, shareBean, 1, 1);
                            break;
                        case 1:
                            //微信好友
                            NewQShareDialog.shareTp = 1;
                            NewQShareDialog.shareUrl = shareBean.getWebUrl() + "&shareTypeid=1---addType";
                            shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=1---addType");
                            NewQShareDialog.wxShare(activity, shareBean, 0, 1);
                            break;
                        case 2:
                            //QQ好友
                            NewQShareDialog.shareTp = 3;
                            NewQShareDialog.shareUrl = shareBean.getWebUrl() + "&shareTypeid=3---addType";
                            shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=3---addType");
                            NewQShareDialog.QqShare(activity, shareBean, 1);
                            break;
                        case 3:
                            //QQ空间
                            NewQShareDialog.shareTp = 4;
                            NewQShareDialog.shareUrl = shareBean.getWebUrl() + "&shareTypeid=4---addType";
                            shareBean.setWebUrl(shareBean.getWebUrl() + "&shareTypeid=4---addType");
                            NewQShareDialog.QzoneShare(activity, shareBean, 1);
                            break;
                        default:
                            return;
                    }
                    // This point is reached only after one of the four share calls, so the upload
                    // and the "share" callback happen once per sent share.
                    ShareUtils.uploadShareRqsult(1);
                    if (callBack != null) {
                        callBack.callBack("share");
                    }
                }else {
                    // id is null unless the recommended-order constructor stored one through
                    // initData.
                    if(callBack!=null){
                        callBack.failCallBack(id);
                    }
                }
                break;
            case R.id.iv_reward_close:
                dismiss();
                break;
            case R.id.iv_close_pop:
                dismiss();
                // Only the share variant reports the close through callBack(); every other variant
                // just dismisses.
                if (isJdfx) {
                    callBack.callBack();
                }
                break;
            case R.id.tv_sure:
                dismiss();
                break;
            // The icon taps only change the images and record shareType. They neither dismiss nor
            // share.
            case R.id.iv_wx_circle:
                initButtonColor(0);
                break;
            case R.id.iv_wx:
                initButtonColor(1);
                break;
            case R.id.iv_qq:
                initButtonColor(2);
                break;
            case R.id.iv_qq_qzone:
                initButtonColor(3);
                break;
            // Dismisses and then reports through callBack() with no arguments, which is also how
            // tv_commit reports.
            case R.id.iv_reward_get:
                dismiss();
                callBack.callBack();
                break;
            case R.id.tv_commit:
                dismiss();
                callBack.callBack();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * -1 means no channel chosen yet. initButtonColor sets it, and tv_next_see reads it.
     */
    private int shareType=-1;

    /**
     * Shows the selected image for exactly one icon and the unselected image for the other three.
     * shareType is assigned even for out-of-range values: 5 leaves the images unchanged, stores 5,
     * and tv_next_see then hits its default case and returns.
     */
    private void initButtonColor(int type) {
        switch (type) {
            case 0:
                //微信朋友圈
                iv_wx_circle.setImageResource(R.mipmap.wx_circle_selected);
                iv_wx.setImageResource(R.mipmap.wx_unselected);
                iv_qq.setImageResource(R.mipmap.qq_unselected);
                iv_qq_qzone.setImageResource(R.mipmap.qq_qzone_unselected);
                break;
            case 1:
                //微信好友
                iv_wx_circle.setImageResource(R.mipmap.wx_circle_unselected);
                iv_wx.setImageResource(R.mipmap.wx_selected);
                iv_qq.setImageResource(R.mipmap.qq_unselected);
                iv_qq_qzone.setImageResource(R.mipmap.qq_qzone_unselected);
                break;
            case 2:
                //QQ好友
                iv_wx_circle.setImageResource(R.mipmap.wx_circle_unselected);
                iv_wx.setImageResource(R.mipmap.wx_unselected);
                iv_qq.setImageResource(R.mipmap.qq_selected);
                iv_qq_qzone.setImageResource(R.mipmap.qq_qzone_unselected);
                break;
            case 3:
                //QQ空间
                iv_wx_circle.setImageResource(R.mipmap.wx_circle_unselected);
                iv_wx.setImageResource(R.mipmap.wx_unselected);
                iv_qq.setImageResource(R.mipmap.qq_unselected);
                iv_qq_qzone.setImageResource(R.mipmap.qq_qzone_selected);
                break;


            default:
                break;
        }
        shareType=type;
    }




    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A null parent returns without showing anything, so callers get no window instead of an
        // exception.
        if (parent == null) {
            return;
        }

        super.showAtLocation(parent, gravity, x,y);
        // rl_reward is visible only in the callback-only variant, so only that variant animates.
        if (rl_reward.getVisibility() == View.VISIBLE) {
            // The full display width and height are the end values for growing iv_reward_big_bg
            // from zero.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            final int width = wm.getDefaultDisplay().getWidth();
            final int height = wm.getDefaultDisplay().getHeight();
            // Each frame writes the animated int into the layout params. requestLayout is needed
            // for the new size to be measured and drawn.
            ValueAnimator animatorw = ValueAnimator.ofInt(0, width);
            animatorw.setDuration(300);
            animatorw.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer)animation.getAnimatedValue();
                    iv_reward_big_bg.getLayoutParams().width = currentValue;
                    iv_reward_big_bg.requestLayout();
                }
            });
            ValueAnimator animatorh = ValueAnimator.ofInt(0, height);
            animatorh.setDuration(300);
            animatorh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer)animation.getAnimatedValue();
                    iv_reward_big_bg.getLayoutParams().height = currentValue;
                    iv_reward_big_bg.requestLayout();
                }
            });
            // iv_reward_bg scales from nothing to full size on both axes over 300 ms, together
            // with the background growth.
            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(iv_reward_bg, "scaleX", 0f,1f);
            objectAnimatorX.setRepeatCount(0);
            objectAnimatorX.setDuration(300);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(iv_reward_bg, "scaleY", 0f,1f);
            objectAnimatorY.setRepeatCount(0);
            objectAnimatorY.setDuration(300);

            // iv_reward_get pulses between 1x and 1.2x. REVERSE with INFINITE repeats makes it
            // grow and shrink without stopping.
            ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(iv_reward_get, "scaleX", 1f,1.2f);
            objectAnimatorX2.setRepeatMode(ObjectAnimator.REVERSE);
            objectAnimatorX2.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(iv_reward_get, "scaleY", 1f,1.2f);
            objectAnimatorY2.setRepeatMode(ObjectAnimator.REVERSE);
            objectAnimatorY2.setRepeatCount(ObjectAnimator.INFINITE);

            AnimatorSet animatorSet=new AnimatorSet();
            animatorSet.playTogether(objectAnimatorX2,objectAnimatorY2);
            // AnimatorSet.setDuration applies to its child animators, so each half of the pulse
            // lasts 1000 ms at a constant rate.
            animatorSet.setDuration(1000);
            animatorSet.setInterpolator(new LinearInterpolator());

            // Both visibility changes happen in the same call on the UI thread, so the icon is
            // visible again before the next frame.
            iv_reward_get.setVisibility(View.GONE);
            animatorw.start();
            animatorh.start();
            objectAnimatorX.start();
            objectAnimatorY.start();
            iv_reward_get.setVisibility(View.VISIBLE);
            animatorSet.start();
        }
    }

    /**
     * Inner adapter for rv_pay_detail. It binds the money type as the title and the amount with a
     * sign that follows the total's rule: type "代金券" with money 20 shows "-20", and any other type
     * shows "+" before the amount.
     */
    class PayAdapter extends BaseQuickAdapter<MoneyTypeBean, BaseViewHolder> {
        public PayAdapter(int layoutResId, List<MoneyTypeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoneyTypeBean item) {
            helper.setText(R.id.tv_title, item.getMoneytype());
            String s = "+";
            if ("代金券".equals(item.getMoneytype())) {
                s = "-";
            }
            helper.setText(R.id.tv_value, s + item.getMoney());
        }
    }

    /**
     * callBack is called with no arguments by the confirm, close, reward and commit actions, and
     * with "share" after a share is sent. failCallBack receives the order id from tv_next_see in
     * the variants that are not share pickers.
     */
    public interface CallBack {
        void callBack(String... datas);
        void failCallBack(String... datas);
    }

    /**
     * Only in the share variant, this preselects shareType 0 by going through onClick, so the icon
     * images update as if the first icon had been tapped. In other variants it does nothing.
     */
    public void clickShareButton() {
        if (isJdfx) {
            iv_wx_circle.performClick();
        }
    }

    /**
     * Replaces the message text that setPopupWindow copied from content, and can be called after
     * construction to update a prompt.
     */
    public void setShowString(String content) {
        if (tv_pop_content != null) {
            tv_pop_content.setText(content);
        }
    }
}
