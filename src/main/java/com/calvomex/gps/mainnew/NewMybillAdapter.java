/*
 * Binds a list of MyBillBean.DaBean items to list rows, and recycles row views through a
 * ViewHolder kept in each view's tag. getView fills one row from the item at its position: order
 * number, company, payment badge, signing badge, KPI button style, the first and last route stops
 * with their times and circle colours, vehicle fields and a status icon. Clicks on the row, the
 * order number, the KPI button and the rating button each open a screen for the item's id. The
 * token and driver id for those screens are read from preferences when the click happens. The
 * status passed to the constructor only decides when the rating button shows.
 */
package com.calvomex.gps.mainnew;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.MyBillBean;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单查询列表使用
 */
public class NewMybillAdapter extends BaseAdapter {

    /** 列表数据 */
    private List<MyBillBean.DaBean> myList;
    /**
     * Supplies the inflater and resources for every row and starts the screens opened by the click
     * handlers.
     */
    private Activity mActivity;
    /**
     * Assigned from the activity inside getView whenever a new row is inflated, not in the
     * constructors.
     */
    private LayoutInflater mInflater;

    /**
     * Read only to get the stored phone number, which builds uspf_telphone.
     */
    private UserSharedPreferences uspf;
    /**
     * Built from the phone number stored in uspf; the KPI and rating click handlers read the logon
     * token and driver id from it.
     */
    private UserSharedPreferences uspf_telphone;

    //当前适配器运单状态
    private int status=0;

    /**
     * Leaves status at 0, so the rating button follows the score-and-state rule of case 0. The
     * list is held by reference, so the caller's later edits to it show once the adapter is
     * refreshed.
     */
    public NewMybillAdapter(Activity context, List<MyBillBean.DaBean> _myList) {
        super();
        myList = _myList;
        mActivity = context;
        uspf = new UserSharedPreferences(mActivity);
        // Needs uspf to exist already, because its phone number is the argument here.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
    }

    /**
     * Only status values 0, 3 and 5 change the rating button; any other value keeps it hidden on
     * every row.
     */
    public NewMybillAdapter(Activity context, List<MyBillBean.DaBean> _myList,int _status) {
        super();
        myList = _myList;
        mActivity = context;
        status=_status;
        uspf = new UserSharedPreferences(mActivity);
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
    }

    /**
     * A null list reports zero rows, so getView is never asked for a position while the list is
     * null.
     */
    public int getCount() {
        if (myList != null) {
            return myList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null for a null list; a position outside the list throws from List.get.
     */
    public Object getItem(int position) {
        if (myList != null) {
            return myList.get(position);
        }
        return null;
    }

    /**
     * The id is just the position, so ids move when items are inserted or removed.
     */
    public long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflates and looks up child views only for a new row; a recycled row reuses the holder
        // stored in its tag, which saves repeated findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();

            mInflater = mActivity.getLayoutInflater();
            convertView = mInflater.inflate(R.layout.fragment_newmybill_item,
                    null);

            holder.relay_item = (RelativeLayout) convertView.findViewById(R.id.relay_item);
            holder.tv_orderno = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.tv_tujing_name = (TextView) convertView.findViewById(R.id.tv_tujing_name);
            holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
            holder.tv_secend = (TextView) convertView.findViewById(R.id.tv_secend);
            holder.tv_first_time = (TextView) convertView.findViewById(R.id.tv_first_time);
            holder.tv_secend_time = (TextView) convertView.findViewById(R.id.tv_secend_time);
            holder.tv_tujing_name2 = (TextView) convertView.findViewById(R.id.tv_tujing_name2);
            holder.tv_first2 = (TextView) convertView.findViewById(R.id.tv_first2);
            holder.tv_secend2 = (TextView) convertView.findViewById(R.id.tv_secend2);
            holder.tv_first_time2 = (TextView) convertView.findViewById(R.id.tv_first_time2);
            holder.tv_secend_time2 = (TextView) convertView.findViewById(R.id.tv_secend_time2);

            holder.tv_regname = (TextView) convertView.findViewById(R.id.tv_regname);
            holder.tv_trailervn = (TextView) convertView.findViewById(R.id.tv_trailervn);
            holder.tv_zctime = (TextView) convertView.findViewById(R.id.tv_zctime);
            holder.img_extra = (ImageView) convertView.findViewById(R.id.img_extra);
            holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            holder.tv_look = (TextView) convertView.findViewById(R.id.tv_look);
            holder.tv_qianshu = (TextView) convertView.findViewById(R.id.tv_qianshu);
            holder.btn_recommend = (Button) convertView.findViewById(R.id.btn_recommend);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.img_order_status = (ImageView) convertView.findViewById(R.id.img_order_status);
            // The tag is what lets the else branch below get the holder back for a recycled view.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads myList directly rather than through getItem; a null list cannot reach here because
        // getCount then returns 0.
        final MyBillBean.DaBean itembean = myList.get(position);

        holder.tv_orderno.setText(itembean.getShipno());
        holder.tv_company_name.setText(itembean.getCpna());
        // Set back to VISIBLE first, because a recycled row may have been hidden by the default
        // branch for an earlier item.
        holder.tv_type.setVisibility(View.VISIBLE);
        // Switching on a String needs getPaymentStatus to be non-null. "0" and "3" give the same
        // text and orange background. Any value other than "0" to "3" hides the badge.
        switch (itembean.getPaymentStatus()){
            case "0":
                holder.tv_type.setText(mActivity.getResources().getString(R.string.wfk));
                holder.tv_type.setBackgroundResource(R.drawable.shape_rec_orage);
                break;
            case "1":
                holder.tv_type.setText(mActivity.getResources().getString(R.string.yifk));
                holder.tv_type.setBackgroundResource(R.drawable.shape_rec_grey);
                break;
            case "2":
                holder.tv_type.setText(mActivity.getResources().getString(R.string.bffk));
                holder.tv_type.setBackgroundResource(R.drawable.shape_rec_purple);
                break;
            case "3":
                holder.tv_type.setText(mActivity.getResources().getString(R.string.wfk));
                holder.tv_type.setBackgroundResource(R.drawable.shape_rec_orage);
                break;
            default:
                holder.tv_type.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind and capture the final itembean, so a recycled row
        // always opens the item it now shows.
        holder.tv_orderno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentToH5Util.toMybillDetailH5(mActivity,itembean.getId());
            }
        });
        // The whole row opens the same detail screen as the order number, for the same id.
        holder.relay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentToH5Util.toMybillDetailH5(mActivity,itembean.getId());
            }
        });
        /**
         *  查看详情
         */
        holder.tv_look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The token is read when the click happens, not when the row is bound. For base B,
                // version code V, token T and id 42, the URL is
                // B/Order/KpiDetailPage?vc=V&tk=T&oid=42.
                Intent mintet = new Intent(mActivity, HdcWalletBrowserActivity.class);
                mintet.putExtra("webUrl", AppUrl.getBaseUrl() + "/Order/KpiDetailPage?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&oid=" + itembean.getId());
                mintet.putExtra("title", "运输考核");
                mActivity.startActivity(mintet);
            }
        });
        /**
         * 是否显示评价按钮
         */
        holder.btn_recommend.setVisibility(View.GONE);
        // The button was hidden just before this switch, so any case that does not set it visible
        // leaves a recycled row without a stale button.
        switch (status){
            case 0:
            case 3:
                // A blank osc skips the check and leaves the button hidden.
                if(!StringUtils.isBlank(itembean.getOsc())){
                    // Float.valueOf needs osc to hold a number, and getOst must be non-null. Both
                    // comparisons pass for the same values, since 0 and 0.0 are equal once
                    // promoted. Example: osc "0.00" with ost "20" shows the button; osc "4.5" or
                    // ost "1" keeps it hidden.
                    if((Float.valueOf(itembean.getOsc())==0  || Float.valueOf(itembean.getOsc())==0.0 ) && ( itembean.getOst().equals("3")||itembean.getOst().equals("20")||itembean.getOst().equals("21"))){
                        /** 待评价  */
                        holder.btn_recommend.setVisibility(View.VISIBLE);
                        holder.btn_recommend.setText("评价");
                    }
                }
                break;
            // Status 5 shows the button for every row, without looking at the item's score or
            // state.
            case 5:
                holder.btn_recommend.setVisibility(View.VISIBLE);
                holder.btn_recommend.setText("评价");
                break;
            // Statuses 1, 2 and any value not listed keep the button hidden.
            case 1:
            case 2:
            default:
                break;

        }
        /**
         * 添加评价
         */
        holder.btn_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转界面
                String url=AppUrl.getPubPagePubApiUrl()+"/OrderScoringPage?appId=0&userId=" + uspf_telphone.getLogonBean().getDriverID() + "&orderId=" + itembean.getId()+"&type=1";
                // The URL adds appId=0, the logged-in driver id, the item id and type=1 to the
                // public page base. The listener is attached even when the button is hidden, so it
                // only fires on rows where the button is shown.
                IntentToH5Util.commonToH5WithX5(mActivity,url,"评价");
            }
        });
        // Putting the literal first in equals lets a null iss fall through to the else branch,
        // which hides the badge.
        if ("1".equals(itembean.getIss())) {
            holder.tv_qianshu.setVisibility(View.VISIBLE);
            holder.tv_qianshu.setBackgroundResource(R.color.color_daiqianshu);
            holder.tv_qianshu.setText("待签署");
        }else if ("2".equals(itembean.getIss())){
            holder.tv_qianshu.setVisibility(View.VISIBLE);
            holder.tv_qianshu.setBackgroundResource(R.color.color_yiqianshu);
            holder.tv_qianshu.setText("已签署");
        }else {
            holder.tv_qianshu.setVisibility(View.GONE);
        }




        // skpi "1" and "2" both enable the KPI button and differ only in background and text
        // colour. Any other value, null included, disables it, so its click listener does not run.
        if ("1".equals(itembean.getSkpi())){
            holder.tv_look.setEnabled(true);
            holder.tv_look.setBackgroundResource(R.drawable.fill_content_blue_white);
            holder.tv_look.setTextColor(mActivity.getResources().getColor(R.color.all_title_color));
        }else if ("2".equals(itembean.getSkpi())){
            holder.tv_look.setEnabled(true);
            holder.tv_look.setBackgroundResource(R.drawable.fill_content_exception_red_nostrike);
            holder.tv_look.setTextColor(mActivity.getResources().getColor(R.color.red_f43f2b));
        }else {
            holder.tv_look.setEnabled(false);
            holder.tv_look.setBackgroundResource(R.drawable.fill_content_grey2_ellipse);
            holder.tv_look.setTextColor(mActivity.getResources().getColor(R.color.black_three));
        }

        // Copies the stops into a new list; getLcarr must return non-null, because addAll throws
        // on null.
        List<MyBillBean.DaBean.LcarrBean> beanList = new ArrayList<>();
        beanList.addAll(itembean.getLcarr());
        // With an empty route list the route, vehicle, time and status-icon views are cleared, so a
        // recycled row keeps no values from whatever item it showed before.
        if(beanList.size()>0) {

            /**出发城市*/
            MyBillBean.DaBean.LcarrBean bean=beanList.get(0);
            // The first stop fills the upper route row.
            String startName=bean.getCn();
            holder.tv_tujing_name.setText(startName);

            String end=bean.getEnd();
            String evad=bean.getEvad();
            String edt=bean.getEdtstr();
            // A non-empty time is shown, in red with a red circle when evad is "0" and in dark
            // text with a green circle otherwise. Without a time, the circle is orange when end is
            // "1" and white otherwise.
            if (edt!=null && !"".equals(edt)){
                holder.tv_first_time.setVisibility(View.VISIBLE);
                holder.tv_first_time.setText(edt);
                if ("0".equals(evad)){
                    holder.tv_first_time.setTextColor(mActivity.getResources().getColor(R.color.red));
                    holder.tv_first.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
                    holder.tv_first.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_first_time.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                    holder.tv_first.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
                    holder.tv_first.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            }else {
                // INVISIBLE keeps the time's space in the layout, so the row's alignment is the
                // same whether or not a time exists.
                holder.tv_first_time.setVisibility(View.INVISIBLE);
                if ("1".equals(end)){
                    holder.tv_first.setBackgroundResource(R.drawable.orange_circle);
                    holder.tv_first.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_first.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
                    holder.tv_first.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                }
            }
            // The second circle of the stop uses the same rules as the first, with sta, svad and
            // sdtstr in place of end, evad and edtstr.
            String sta=bean.getSta();
            String svad=bean.getSvad();
            String sdt=bean.getSdtstr();
            if (sdt!=null && !"".equals(sdt)){
                holder.tv_secend_time.setVisibility(View.VISIBLE);
                holder.tv_secend_time.setText(sdt);
                if ("0".equals(svad)){
                    holder.tv_secend_time.setTextColor(mActivity.getResources().getColor(R.color.red));
                    holder.tv_secend.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
                    holder.tv_secend.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_secend_time.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                    holder.tv_secend.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
                    holder.tv_secend.setTextColor(mActivity.getResources().getColor(R.color.white));

                }
            }else {
                holder.tv_secend_time.setVisibility(View.INVISIBLE);
                if ("1".equals(sta)){
                    holder.tv_secend.setBackgroundResource(R.drawable.orange_circle);
                    holder.tv_secend.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_secend.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
                    holder.tv_secend.setTextColor(mActivity.getResources().getColor(R.color.black_two));

                }
            }

            /**目的城市*/
            int endbeanindex=beanList.size()-1;
            // The last stop fills the lower route row; with only one stop, index 0 is used, so
            // both rows show the same stop.
            bean=beanList.get(endbeanindex);
            // Reuses the variables from the first stop; each one is overwritten before it is read
            // again.
            startName=bean.getCn();
            holder.tv_tujing_name2.setText(startName);

            end=bean.getEnd();
            evad=bean.getEvad();
            edt=bean.getEdtstr();
            // Same rule as the first stop's first circle, applied to the lower row's views.
            if (edt!=null && !"".equals(edt)){
                holder.tv_first_time2.setVisibility(View.VISIBLE);
                holder.tv_first_time2.setText(edt);
                if ("0".equals(evad)){
                    holder.tv_first_time2.setTextColor(mActivity.getResources().getColor(R.color.red));
                    holder.tv_first2.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
                    holder.tv_first2.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_first_time2.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                    holder.tv_first2.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
                    holder.tv_first2.setTextColor(mActivity.getResources().getColor(R.color.white));
                }
            }else {
                holder.tv_first_time2.setVisibility(View.INVISIBLE);
                if ("1".equals(end)){
                    holder.tv_first2.setBackgroundResource(R.drawable.orange_circle);
                    holder.tv_first2.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_first2.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
                    holder.tv_first2.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                }
            }
            sta=bean.getSta();
            svad=bean.getSvad();
            sdt=bean.getSdtstr();
            // Same rule as the first stop's second circle, applied to the lower row's views.
            if (sdt!=null && !"".equals(sdt)){
                holder.tv_secend_time2.setVisibility(View.VISIBLE);
                holder.tv_secend_time2.setText(sdt);
                if ("0".equals(svad)){
                    holder.tv_secend_time2.setTextColor(mActivity.getResources().getColor(R.color.red));
                    holder.tv_secend2.setBackgroundResource(R.drawable.yunshuzhong_red_circle);
                    holder.tv_secend2.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_secend_time2.setTextColor(mActivity.getResources().getColor(R.color.black_two));
                    holder.tv_secend2.setBackgroundResource(R.drawable.yunshuzhong_green_circle);
                    holder.tv_secend2.setTextColor(mActivity.getResources().getColor(R.color.white));

                }
            }else {
                holder.tv_secend_time2.setVisibility(View.INVISIBLE);
                if ("1".equals(sta)){
                    holder.tv_secend2.setBackgroundResource(R.drawable.orange_circle);
                    holder.tv_secend2.setTextColor(mActivity.getResources().getColor(R.color.white));
                }else {
                    holder.tv_secend2.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
                    holder.tv_secend2.setTextColor(mActivity.getResources().getColor(R.color.black_two));

                }
            }


            itembean.getTrailervn();
            // TextUtils.isEmpty treats null and "" alike, so the trailer view is shown only when a
            // value exists and is GONE otherwise.
            if (!TextUtils.isEmpty(itembean.getTrailervn())) {
                holder.tv_trailervn.setText(itembean.getTrailervn());
                holder.tv_trailervn.setVisibility(View.VISIBLE);
            } else {
                holder.tv_trailervn.setText(" ");
                holder.tv_trailervn.setVisibility(View.GONE);
            }
            itembean.getVn();
            // Vehicle name and time are set without checks, so each bind replaces whatever a
            // recycled row held.
            holder.tv_regname.setText(itembean.getVn());
            holder.tv_zctime.setText(itembean.getDtm());
            // getOst must hold an integer string here, since Integer.parseInt throws
            // NumberFormatException otherwise.
            int stas = Integer.parseInt(itembean.getOst());
            // Several states share an icon: 8 and 12, 2 and 13, 20 and 21, and 4, 5 and 6. States
            // 3, 20 and 21 are also the ones that allow the rating button under status 0 or 3.
            if (1 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daikaotai_bill);
            } else if (8 == stas || 12 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daifache_bill);
            } else if (2 == stas || 13 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daidaoda_bill);
            } else if (9 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daiwancheng_bill);
            } else if (3 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daihuidan_bill);
            }  else if (0 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daidaochang_bill);
            }else if (20==stas||21==stas){
                holder.img_order_status.setBackgroundResource(R.mipmap.new_finish_bill);
            } else if (4 == stas || 5 == stas || 6 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_yichangzhongzhi_bill);
            } else if (-1 == stas) {
                holder.img_order_status.setBackgroundResource(R.mipmap.new_daizhipai_bill);
            } else {
                // A plain white background for any unlisted state also clears the icon left by a
                // recycled row.
                holder.img_order_status.setBackgroundResource(R.color.white);
            }


        } else {
            holder.tv_tujing_name.setText("");
            holder.tv_tujing_name2.setText("");
            holder.tv_first_time.setVisibility(View.INVISIBLE);
            holder.tv_secend_time.setVisibility(View.INVISIBLE);
            holder.tv_first_time2.setVisibility(View.INVISIBLE);
            holder.tv_secend_time2.setVisibility(View.INVISIBLE);
            holder.tv_first.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
            holder.tv_first.setTextColor(mActivity.getResources().getColor(R.color.black_two));
            holder.tv_secend.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
            holder.tv_secend.setTextColor(mActivity.getResources().getColor(R.color.black_two));
            holder.tv_first2.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
            holder.tv_first2.setTextColor(mActivity.getResources().getColor(R.color.black_two));
            holder.tv_secend2.setBackgroundResource(R.drawable.yunshuzhong_white_circle);
            holder.tv_secend2.setTextColor(mActivity.getResources().getColor(R.color.black_two));
            holder.tv_trailervn.setText(" ");
            holder.tv_trailervn.setVisibility(View.GONE);
            holder.tv_regname.setText("");
            holder.tv_zctime.setText("");
            holder.img_order_status.setBackgroundResource(R.color.white);
        }

        // Returns the filled view, whether it was just inflated or recycled.
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row; getView reads them from the view's
     * tag on every later bind.
     */
    final class ViewHolder {
        RelativeLayout relay_item;
        TextView tv_orderno;
        TextView tv_tujing_name;
        TextView tv_first;
        TextView tv_secend;
        TextView tv_first_time;
        TextView tv_secend_time;
        TextView tv_tujing_name2;
        TextView tv_first2;
        TextView tv_secend2;
        TextView tv_first_time2;
        TextView tv_secend_time2;
        TextView tv_regname;
        TextView tv_trailervn;
        TextView tv_zctime;
        ImageView img_extra;
        TextView tv_company_name;
        TextView tv_look;
        TextView tv_qianshu;
        Button btn_recommend;
        TextView tv_type;
        ImageView img_order_status;
    }

}
