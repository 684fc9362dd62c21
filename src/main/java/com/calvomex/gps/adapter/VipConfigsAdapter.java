/*
 * Feeds membership plans to a ListView, one card per QryVipConfig.Member. getView follows the
 * view-holder pattern: a freshly inflated vip_choose_page card caches its views in a VipViewHolder
 * stored as the view's tag, and recycled cards reuse it. Each bind picks the card background and
 * text colour from memberType and fills the two remark lines. setMembers swaps the list without
 * notifying, so callers must call notifyDataSetChanged afterwards for the list to redraw.
 */
package com.calvomex.gps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.QryVipConfig;

import java.util.List;

public class VipConfigsAdapter extends BaseAdapter {
    private List<QryVipConfig.Member> members;
    private LayoutInflater layoutInflater;
    private Context context;
    public VipConfigsAdapter(Context context, List<QryVipConfig.Member> members) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.members = members;
    }

    public void setMembers(List<QryVipConfig.Member> members) {
        this.members = members;
    }

    public List<QryVipConfig.Member> getMembers() {
        return members;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns an empty string instead of a member when the list is null.
        return members != null ? members.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground needs API 16, and this annotation keeps lint from flagging it.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VipViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VipViewHolder();
            convertView = layoutInflater.inflate(R.layout.vip_choose_page, null);
            viewHolder.tv_cp_type_0 = (TextView) convertView.findViewById(R.id.tv_cp_type_0);
            viewHolder.tv_cp_ad_0 = (TextView) convertView.findViewById(R.id.tv_cp_ad_0);
            viewHolder.tv_cp_ad_1 = (TextView) convertView.findViewById(R.id.tv_cp_ad_1);
            viewHolder.btn_openvip_0 = (TextView) convertView.findViewById(R.id.btn_openvip_0);
            viewHolder.ll_cp_0 = (LinearLayout) convertView.findViewById(R.id.ll_cp_0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VipViewHolder) convertView.getTag();
        }

        // A null member skips all updates, so a recycled card keeps the previous row's look and
        // text.
        QryVipConfig.Member member = members.get(position);

        if (null != member) {
            int type = member.getMemberType();
            String remark = member.getRemark();
            String RecommendRemark = member.getRecommendRemark();
            member.getMemberName();
            member.getMemberDay();
            member.getOrderNum();
            // Types 1, 2 and 3 each get their own background and text colour; any other type keeps
            // those of whatever row the recycled card last showed.
            if (1 == type) {
                viewHolder.ll_cp_0.setBackground(context.getResources().getDrawable(R.mipmap.ji_card));
                viewHolder.tv_cp_ad_0.setTextColor(context.getResources().getColor(R.color.vip_jcard_text_bg_color));
                viewHolder.tv_cp_ad_1.setTextColor(context.getResources().getColor(R.color.vip_jcard_text_bg_color));
            } else if (2 == type) {
                viewHolder.ll_cp_0.setBackground(context.getResources().getDrawable(R.mipmap.ci_card));
                viewHolder.tv_cp_ad_0.setTextColor(context.getResources().getColor(R.color.vip_ccard_text_bg_color));
                viewHolder.tv_cp_ad_1.setTextColor(context.getResources().getColor(R.color.vip_ccard_text_bg_color));
            } else if (3 == type) {
                viewHolder.ll_cp_0.setBackground(context.getResources().getDrawable(R.mipmap.icon_deposit));
                viewHolder.tv_cp_ad_0.setTextColor(context.getResources().getColor(R.color.vip_deposit_text_color));
                viewHolder.tv_cp_ad_1.setTextColor(context.getResources().getColor(R.color.vip_deposit_text_color));
            }
            viewHolder.tv_cp_ad_0.setText(remark);
            viewHolder.tv_cp_ad_1.setText(RecommendRemark);

        }

        return convertView;
    }


    /**
     * Caches the card's child views so findViewById runs only when a card is first inflated.
     */
    private class VipViewHolder {
        private TextView tv_cp_type_0;
        private TextView tv_cp_ad_0;
        private TextView tv_cp_ad_1;
        private TextView btn_openvip_0;
        private LinearLayout ll_cp_0;   //背景色
    }


}
