/*
 * Feeds a RecyclerView from one of two lists, chosen by the isLottery flag: lottery winning
 * records or member entries from a deposit query. The caller sets the flag and the matching list
 * through the setters, then has to refresh the adapter itself, because none of the setters
 * notifies it. getItemCount and onBindViewHolder read the same flag, so the row count and the
 * bound rows come from the same list. Every row uses one layout with four text views and a
 * container whose background alternates in lottery mode.
 */
package com.calvomex.gps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.LotteryPriceBean;
import com.calvomex.gps.bean.QryOwnDeposit;

import java.util.List;

/**
 * 滚动页面
 */
public class AutoPollRecyclerViewAdapter extends RecyclerView.Adapter<AutoPollRecyclerViewAdapter.MyViewHolder> {
    /**
     * 是否是查询抽奖数据
     */
    private boolean isLottery = false;
    /**
     * 抽奖获奖记录
     */
    private List<LotteryPriceBean.WinningRecord> winningRecordList;
    /**
     * Rows shown when isLottery is false; it may stay null, which gives zero items.
     */
    private List<QryOwnDeposit.MemberUserList> memberUserLists;
    private Context context;


    public AutoPollRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setLottery(boolean lottery) {
        isLottery = lottery;
    }

    public void setMemberUserList(List<QryOwnDeposit.MemberUserList> memberUserLists) {
        this.memberUserLists = memberUserLists;
    }

    public void setWinningRecordList(List<LotteryPriceBean.WinningRecord> winningRecordList) {
        this.winningRecordList = winningRecordList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recycleview_item, parent, false));
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // In lottery mode the four text views show name, phone, prize name and winning time in
        // that order, and each one is given its colour here.
        if (isLottery) {
            if (winningRecordList != null) {
                LotteryPriceBean.WinningRecord winningRecord = winningRecordList.get(position);
                if (winningRecord != null) {
                    String name = winningRecord.getName();
                    String phone = winningRecord.getPhone();
                    String PrizeName = winningRecord.getWinningPrizeName();
                    String time = winningRecord.getWinningTime();
                    holder.tv_ord_num.setText(name);
                    holder.tv_ord_num.setTextColor(context.getResources().getColor(R.color.lottery_record_name_bg_color));
                    holder.tv_name.setText(phone);
                    holder.tv_name.setTextColor(context.getResources().getColor(R.color.lottery_record_name_bg_color));
                    holder.tv_num.setVisibility(View.VISIBLE);
                    holder.tv_num.setText(PrizeName);
                    holder.tv_num.setTextColor(context.getResources().getColor(R.color.lottery_record_prize_bg_color));
                    holder.tv_time.setText(time);
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.lottery_text_bg_color));
                }
                // The background alternates by position: rows 0, 2 and 4 get the first colour and
                // rows 1, 3 and 5 the second. This runs even when the record itself is null.
                if (position % 2 == 0) {
                    holder.rl_recycleview_item.setBackgroundColor(context.getResources().getColor(R.color.lottery_record_one_bg_color));
                } else {
                    holder.rl_recycleview_item.setBackgroundColor(context.getResources().getColor(R.color.lottery_record_two_bg_color));

                }
            }
        } else {
            // Member mode shows member info, phone and join time. The fourth view is made
            // INVISIBLE rather than GONE, so it still takes up its layout space.
            if (memberUserLists != null) {
                QryOwnDeposit.MemberUserList memberUserList = memberUserLists.get(position);
                if (memberUserList != null) {
                    // 加入时间
                    String joinTime = memberUserList.getJoinTime();
                    //会员名
                    String memberInfo = memberUserList.getMemberInfo();
                    // 手机号
                    String phone = memberUserList.getPhone();

                    holder.tv_ord_num.setText(memberInfo);
                    holder.tv_name.setText(phone);
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.mini_time_bg_color));
                    holder.tv_time.setText(joinTime);
                    holder.tv_num.setVisibility(View.INVISIBLE);

                }
            }
        }


    }


    @Override
    public int getItemCount() {
        // The count follows the same flag as binding, and a null list gives 0 rows, so binding is
        // never asked for a position in a list that was not set.
        if (isLottery) {
            return winningRecordList != null ? winningRecordList.size() : 0;
        }
        return memberUserLists != null ? memberUserLists.size() : 0;
    }

    /**
     * Holds the row views, looked up once for each inflated item so that binding does not search
     * the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ord_num;
        TextView tv_name;
        TextView tv_num;
        TextView tv_time;
        RelativeLayout rl_recycleview_item;

        public MyViewHolder(View view) {
            super(view);
            tv_ord_num = (TextView) view.findViewById(R.id.tv_ord_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            rl_recycleview_item = (RelativeLayout) view.findViewById(R.id.rl_recycleview_item);

        }
    }

}
