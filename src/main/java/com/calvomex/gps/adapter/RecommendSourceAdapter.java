/*
 * Renders recommended freight sources as list rows and routes a row's action button to quoting,
 * grabbing or a reminder dialog. convert fills route, company, tags, price, distance and vehicle
 * text, then picks the button's label, colour and enabled state from the VIP flag, the grab and
 * offer flags and the raw countdown. setTime runs last and can override that state with the live
 * countdown. The host pushes elapsed seconds through setUsedTime, which rebinds every row so each
 * countdown is recomputed as cdown minus usedTime. Screens are opened with startActivityForResult
 * on the passed Activity, so results return to that activity under TO_GRABSURE or TO_BAOJIA.
 */
package com.calvomex.gps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.graborder.ShippingQuoteActivity;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mainnew.NewGrabSureActivity;
import com.calvomex.gps.util.StringUtils;

import java.util.List;
import java.util.Timer;

public class RecommendSourceAdapter extends BaseQuickAdapter<SourceBean.DaBean, BaseViewHolder> {
    /**
     * Request codes for startActivityForResult: 3 for the grab confirmation screen and 6
     * (TO_BAOJIA below) for the quote screen, letting the host's onActivityResult tell them apart.
     */
    private static final int TO_GRABSURE = 3;
    /**
     * Created on the first tag tap and then reused for every row.
     */
    private MyPopupWindow mPopupWindow;
    private static final int TO_BAOJIA = 6;
    private Timer timer;
    /**
     * Login state read by grabOrOfferVip to decide membership; a null value counts as not a
     * member.
     */
    private LogonBean logonBean;
    private int usedTime = 0;//定时服务已经使用的秒数

    //设置时间到界面
    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;

        // Rebinding all rows makes setTime recompute each countdown against the new seconds value,
        // e.g. cdown 120 with usedTime 30 now shows 00:01:30.
        notifyDataSetChanged();
    }

    /**
     * Must be an Activity because rows call startActivityForResult and finish on it.
     */
    private Activity context;

    public RecommendSourceAdapter(Activity context, LogonBean logonBean, int layoutResId, List<SourceBean.DaBean> data, ICallBack callback) {
        super(layoutResId, data);
        this.context = context;
        this.logonBean = logonBean;
    }


    /**
     * Called for each visible row and again on each notifyDataSetChanged; because views are
     * recycled, every visibility, enabled state and text it touches is set on each call rather
     * than assumed from the layout.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, final SourceBean.DaBean item) {

        if (viewHolder != null) {
            SourceBean.DaBean sourceBean = item;
            // Flags are turned into strings here and captured as finals so the click listener
            // below can compare them with "0", "1" and "2".
            final String isageneratediscount = String.valueOf(sourceBean.getIsoffer());//是否报过价
            final String offertp = String.valueOf(sourceBean.getOffertp());//代报价类型
            final String isauto = String.valueOf(sourceBean.getIsauto());//是否自动代报价
            viewHolder.setText(R.id.tv_from,sourceBean.getFc());
            viewHolder.setText(R.id.tv_to,sourceBean.getTc());
            viewHolder.setText(R.id.tv_company,sourceBean.getCpna());
            // Only the exact string "1" shows the tail-board badge; null or any other value hides
            // it.
            if("1".equals(sourceBean.getIstailboard())){
                viewHolder.getView(R.id.tv_tail_board).setVisibility(View.VISIBLE);
            }else {
                viewHolder.getView(R.id.tv_tail_board).setVisibility(View.GONE);
            }
            if (sourceBean.getRewardstr() == null || "".equals(sourceBean.getRewardstr())) {
                viewHolder.setVisible(R.id.reward_tv, false);
            } else {
                viewHolder.setVisible(R.id.reward_tv, true);
                viewHolder.setText(R.id.reward_tv, sourceBean.getRewardstr());
            }

            String distkmstr = sourceBean.getDistkmstr();//路程

            // Only an empty string hides the distance; any other value, null included, goes to
            // setText.
            if ("".equals(distkmstr)) {
                viewHolder.setVisible(R.id.tv_meters, false);
            } else {
                viewHolder.setVisible(R.id.tv_meters, true);
                viewHolder.setText(R.id.tv_meters, distkmstr);
            }
            //货源标签切割
            StringBuilder sb = new StringBuilder();
            List<String> tag = sourceBean.getTag();
            if (tag == null || "".equals(tag) || tag.size() <= 0) {
                viewHolder.getView(R.id.tv_type).setVisibility(View.GONE);
            } else {
                // Always true inside this branch, so the GONE branch below is never reached; an
                // empty tag list hides tv_type in the branch above.
                if (tag.size() > 0) {
                    // Tags are joined with single spaces, e.g. ["A", "B", "C"] becomes "A B C".
                    for (int j = 0; j < tag.size(); j++) {
                        if (j > 0) {
                            sb.append(" ");
                        }
                        sb.append(tag.get(j));
                    }
                    viewHolder.setVisible(R.id.tv_type, true);
                    viewHolder.setText(R.id.tv_type, sb.toString());
                } else {
                    viewHolder.getView(R.id.tv_type).setVisibility(View.GONE);

                }
            }


            String price = sourceBean.getPrc();//货源金额

            viewHolder.setText(R.id.tv_baojia, price);
            viewHolder.setText(R.id.tv_goods,sourceBean.getGn());
            viewHolder.setText(R.id.tv_goodsWeight,sourceBean.getGw());
            // Re-enabled on every bind because a recycled row may have been disabled by an ended
            // countdown.
            viewHolder.getView(R.id.tv_sub).setEnabled(true);

            // Vehicle text is the length plus, when the type is not blank, a space and the type:
            // vl "4.2" and vt "box" give "4.2 box", while a blank vt gives "4.2".
            String cars = sourceBean.getVl() + (StringUtils.isBlank(sourceBean.getVt()) ? "" : (" " + sourceBean.getVt()));
            viewHolder.setText(R.id.tv_time, sourceBean.getDt());//货源创建时间
            // Hidden by default; only the VIP branch shows the quote area and divider again.
            viewHolder.getView(R.id.lay_baojia).setVisibility(View.GONE);
            viewHolder.getView(R.id.line).setVisibility(View.GONE);


            //标签
            if (StringUtils.isNull(sourceBean.getRewardstr())) {
                viewHolder.setVisible(R.id.tv_sub, false);
            } else {
                viewHolder.setVisible(R.id.tv_sub, true);
                viewHolder.setText(R.id.tv_sub, sourceBean.getRewardstr());
            }
            // tv_sub and the_btn_lay are shown here and hidden again in the non-VIP branch, so
            // their final visibility depends only on the VIP flag.
            viewHolder.setVisible(R.id.tv_sub, true);
            viewHolder.setVisible(R.id.the_btn_lay, true);
                // VIP rows: isgrab 1 with cdown at or below zero shows a disabled grey "已结束";
                // isgrab 1 with time left shows an orange "立即抢单"; any other isgrab shows a grey
                // "已抢单" and disables the button layout. Every VIP case shows the quote area,
                // divider and vehicle text.
                if (item.getIsVip() == 1) {
                    if (item.getIsgrab() == 1) {
                        if (item.getCdown() <= 0) {
                            viewHolder.setText(R.id.tv_sub, "已结束");
                            viewHolder.getView(R.id.tv_sub).setEnabled(false);
                            viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                            viewHolder.setVisible(R.id.lay_baojia, true);
                            viewHolder.setVisible(R.id.line, true);
                            if (TextUtils.isEmpty(cars.trim())) {
                                viewHolder.setText(R.id.tv_car, cars);
                            } else {
                                viewHolder.setText(R.id.tv_car, cars);
                            }
                        } else {
                            viewHolder.setText(R.id.tv_sub, "立即抢单");
                            viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_orange);
                            viewHolder.setVisible(R.id.lay_baojia, true);
                            viewHolder.setVisible(R.id.line, true);
                            if (TextUtils.isEmpty(cars.trim())) {
                                viewHolder.setText(R.id.tv_car, cars);
                            } else {
                                viewHolder.setText(R.id.tv_car, cars);
                            }
                        }
                    } else {
                        viewHolder.setText(R.id.tv_sub, "已抢单");
                        viewHolder.getView(R.id.the_btn_lay).setEnabled(false);
                        viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                        viewHolder.setVisible(R.id.lay_baojia, true);
                        viewHolder.setVisible(R.id.line, true);
                        if (TextUtils.isEmpty(cars.trim())) {
                            viewHolder.setText(R.id.tv_car, cars);
                        } else {
                            viewHolder.setText(R.id.tv_car, cars);
                        }
                    }

                } else {
                    // Non-VIP rows hide the button and its layout but still get a label: isoffer 0
                    // with cdown at or below zero gives a disabled "已结束", isoffer 0 with time left
                    // a blue "立即报价", and any other isoffer a grey "已报价" with the layout disabled.
                    viewHolder.setVisible(R.id.tv_sub, false);
                    viewHolder.setVisible(R.id.the_btn_lay, false);
                    if (item.getIsoffer() == 0) {
                        if (item.getCdown() <= 0) {
                            viewHolder.setText(R.id.tv_sub, "已结束");
                            viewHolder.getView(R.id.tv_sub).setEnabled(false);
                            viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                            if (TextUtils.isEmpty(cars.trim())) {
                                viewHolder.setText(R.id.tv_car, cars);
                            } else {
                                viewHolder.setText(R.id.tv_car, cars);
                            }
                        } else {
                            viewHolder.setText(R.id.tv_sub, "立即报价");
                            viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_blue);
                            if (TextUtils.isEmpty(cars.trim())) {
                                viewHolder.setText(R.id.tv_car, cars);
                            } else {
                                viewHolder.setText(R.id.tv_car, cars);
                            }
                        }
                    } else {
                        viewHolder.setText(R.id.tv_sub, "已报价");
                        viewHolder.getView(R.id.the_btn_lay).setEnabled(false);
                        viewHolder.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
                        if (TextUtils.isEmpty(cars.trim())) {
                            viewHolder.setText(R.id.tv_car, cars);
                        } else {
                            viewHolder.setText(R.id.tv_car, cars);
                        }
                    }
                }
        // isauto "1" shows a reminder-settings dialog whose confirm closes the activity; "2", or
        // "0" with offertp "1", goes to the membership check in grabOrOfferVip; "0" with any other
        // offertp opens the quote screen. Other values do nothing.
        viewHolder.getView(R.id.tv_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(isauto)){//自动
                    CommonAlertDialog dia = new CommonAlertDialog(context, "设置接单提醒", context.getResources().getString(R.string.setcontent), "去设置", "取消");
                    dia.show();
                    dia.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                           context.finish();
                        }
                    });
                }else {
                        if ("2".equals(isauto)){
                            grabOrOfferVip(String.valueOf(sourceBean.getId()),String.valueOf(sourceBean.getSdpost()));
                        }else if ("0".equals(isauto)){
                            if ("1".equals(offertp)){
                                grabOrOfferVip(String.valueOf(sourceBean.getId()),String.valueOf(sourceBean.getSdpost()));
                            }else {//不可抢单可以报价
                                toShippingQuote(item);
                            }
                        }
                }
            }
        });

            //代报价获取Popupwindow布局
        viewHolder.getView(R.id.tv_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow == null) {
                    mPopupWindow = new MyPopupWindow(context,context.getResources().
                            getString(R.string.ptfk));
                }
                // Shown centred in the window that holds the tapped tag view.
                mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            }
        });

            // Must run after the branches above: they test the raw cdown, while setTime subtracts
            // usedTime and, once the result is not positive or isgrab is 0, forces tv_sub to a
            // disabled grey "已结束", overriding labels such as "已报价".
            setTime(viewHolder, sourceBean, item);
        // Taps on the whole row go to the item-child click listener that the host registers on
        // this adapter.
        viewHolder.addOnClickListener(R.id.ll_item);
        }
    }




    /**
     * Both bean arguments are the same item at the one call site in convert. A non-zero cdown is
     * reduced by usedTime, while zero stays zero, and the countdown shows only while that
     * remainder is positive and isgrab is not 0.
     */
    private void setTime(BaseViewHolder helper, SourceBean.DaBean bean, SourceBean.DaBean onlylistWlhyBean) {

        if (bean.getCdown() != 0 && !"".equals(bean.getCdown()) && !"null".equals(bean.getCdown())) {
            long left = Long.valueOf(bean.getCdown()) - usedTime;
        }

        long cdown;
        if (onlylistWlhyBean.getCdown() != 0 && !"".equals(onlylistWlhyBean.getCdown()) && !"null".equals(onlylistWlhyBean.getCdown())) {
            cdown = Long.valueOf(onlylistWlhyBean.getCdown()) - usedTime;
        } else {
            cdown = 0;
        }

        //是否抢单
        int isgrab = Integer.valueOf(bean.getIsgrab());
        // Blue countdown only when time remains and isgrab is not 0; a row with isgrab 0 shows the
        // red ended state whatever its remaining time.
        if (cdown > 0 && isgrab != 0) {

            // 获取天数
            long day = cdown / (24 * 60 * 60);
            // 获取小时
            long hour = (cdown / (60 * 60));
            // 获取分钟
            long minute = (cdown / 60) % 60;
            // 获取秒
            long second = (cdown / 1) % 60;
            // Hours are total hours, not taken modulo 24, so 90000 seconds gives 25:00:00 while
            // 3725 gives 01:02:05; values below 10 get a leading zero.
            if (hour < 10) {
                helper.setText(R.id.tv_hour, "" + "0" + hour);
            } else {
                helper.setText(R.id.tv_hour, "" + hour);
            }
            if (minute < 10) {
                helper.setText(R.id.tv_min, "" + "0" + minute);
            } else {
                helper.setText(R.id.tv_min, minute + "");
            }
            if (second < 10) {
                helper.setText(R.id.tv_sec, "" + "0" + second);
            } else {
                helper.setText(R.id.tv_sec, second + "");
            }
            helper.setTextColor(R.id.tv_time_title, context.getResources().
                    getColor(R.color.color_36a1df));
            helper.setTextColor(R.id.tv_hour, context.getResources()
                    .getColor(R.color.color_36a1df));
            helper.setTextColor(R.id.tv_min, context.getResources()
                    .getColor(R.color.color_36a1df));
            helper.setTextColor(R.id.tv_sec, context.getResources()
                    .getColor(R.color.color_36a1df));
            helper.setTextColor(R.id.tv_maohao, context.getResources()
                    .getColor(R.color.color_36a1df));
            helper.setTextColor(R.id.tv_maohao1, context.getResources()
                    .getColor(R.color.color_36a1df));
        } else {
            // Rows with no time left, or with isgrab 0, show zeros in red.
            helper.setText(R.id.tv_hour, "00");
            helper.setText(R.id.tv_min, "00");
            helper.setText(R.id.tv_sec, "00");
            helper.setTextColor(R.id.tv_time_title, context.getResources().
                    getColor(R.color.color_df3636));
            helper.setTextColor(R.id.tv_hour, context.getResources()
                    .getColor(R.color.color_df3636));
            helper.setTextColor(R.id.tv_min, context.getResources()
                    .getColor(R.color.color_df3636));
            helper.setTextColor(R.id.tv_sec, context.getResources()
                    .getColor(R.color.color_df3636));
            helper.setTextColor(R.id.tv_maohao, context.getResources()
                    .getColor(R.color.color_df3636));
            helper.setTextColor(R.id.tv_maohao1, context.getResources()
                    .getColor(R.color.color_df3636));
            // Overrides whatever label and enabled state convert chose for this row.
            helper.getView(R.id.tv_sub).setEnabled(false);
            helper.setBackgroundRes(R.id.tv_sub, R.drawable.btn_grey);
            helper.setText(R.id.tv_sub, "已结束");
        }


    }


    /**
     * Logs a Umeng click event, then opens the quote screen for result under TO_BAOJIA with the
     * source id as RId, its lp value and SourceActive "1".
     */
    private void toShippingQuote(SourceBean.DaBean entity) {
        //友盟统计报价点击数
        MobclickAgent.onEvent(context, "clickShippingQuoteEventId");

        Intent startIntent = new Intent(context,
                ShippingQuoteActivity.class);
        startIntent.putExtra("RId", String.valueOf(entity.getId()));
        startIntent.putExtra("lp", entity.getLp());
        startIntent.putExtra("SourceActive","1");

        context.startActivityForResult(startIntent, TO_BAOJIA);
    }
    public interface ICallBack {
        void callback();
    }

    /**
     * Members (isvip "1" or userVipType 1) go to the grab confirmation screen with goodid and type
     * 2, for result under TO_GRABSURE; anyone else, including when logonBean is null, gets a
     * dialog whose confirm opens MainActivity with jumpTo "vip" and hides the dialog.
     */
    private void grabOrOfferVip(final String sourceId,String money) {
        if (logonBean != null && ("1".equals(logonBean.getIsvip()) || 1 == logonBean.getUserVipType())) {
            Intent in = new Intent(context, NewGrabSureActivity.class);
            in.putExtra("goodid", sourceId);
            in.putExtra("type", 2);
            context.startActivityForResult(in, TO_GRABSURE);
        } else {
            CommonAlertDialog alertDialog = new CommonAlertDialog(context, "开通提示", "目前您还不是会员，点击“开通会员”可进入会员开通页面。", "开通会员", "取消");
            alertDialog.show();
            alertDialog.setOnSubmitClickListener(() -> {
                Intent intent2 = new Intent(context, MainActivity.class);
                intent2.putExtra("jumpTo", "vip");
                context.startActivity(intent2);
                alertDialog.hidden();
            });


        }
    }

}
