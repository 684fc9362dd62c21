/*
 * Draws a timeline of check-in days, one node per LandingRecord. Each node has a date label, a
 * star showing whether that day can be checked in, and an optional count of lottery chances
 * earned. setLists only stores the list, so the caller must refresh the adapter afterwards;
 * getItemCount and onBindViewHolder both read that same list. A connecting line follows every node
 * except the last.
 */
package com.calvomex.gps.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.bean.TimeLineBean;

import java.util.List;

public class LotteryTimeLineRvAdapter extends RecyclerView.Adapter<LotteryTimeLineRvAdapter.TimeLineViewHolder> {

    private Context mContext;
    private List<TimeLineBean.LandingRecord> lists;

    public LotteryTimeLineRvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setLists(List<TimeLineBean.LandingRecord> lists) {
        this.lists = lists;
    }

    @Override
    public int getItemCount() {

        return lists != null ? lists.size() : 0;
    }

    @Override
    public TimeLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.time_line_item_view, parent, false);
        TimeLineViewHolder holder = new TimeLineViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(TimeLineViewHolder holder, int position) {
        // Returns early on an empty or unset list, because the line check below calls
        // lists.size().
        if (null == lists || 0 == lists.size()) return;
        TimeLineBean.LandingRecord landingRecord = lists.get(position);
        // A null record skips the content but still sets the line visibility below, so its texts
        // and star stay as the recycled view had them.
        if (landingRecord != null) {
            // 0,不可以签到1可以签到
            int defaultSelected = landingRecord.getDefaultSelected();
            //0没有生成抽奖,1生成抽奖
            int offer = landingRecord.getIsOffer();
            String name = landingRecord.getName();
            int offerNum = landingRecord.getOfferNum();
            landingRecord.getSubscriptId();

            // When offer is not 1 the count view is hidden; otherwise it is shown again,
            // so a recycled view does not stay hidden.
            if (offer == 1) {//获得签到机会
                holder.tv_lottery_times.setVisibility(View.VISIBLE);
                holder.tv_lottery_times.setText(String.valueOf(offerNum));
            } else {
                holder.tv_lottery_times.setVisibility(View.INVISIBLE);
            }
            //0不可签到,1签到
            if (defaultSelected == 1) {
                // Value 1 gets the yellow star, and 0 or any other value gets the grey one. Both
                // branches set it, so recycling cannot carry a star over from another row.
                holder.iv_lottery_star.setBackgroundResource(R.mipmap.bg_yellow_star);
            } else {
                holder.iv_lottery_star.setBackgroundResource(R.mipmap.bg_gray_star);
            }
            holder.tv_lottery_date.setText(name);


        }

        //最后一项不显示右边的竖线
        if (position == lists.size() - 1) {
            // With 5 records, positions 0 to 3 show the line and position 4 hides it. The VISIBLE
            // branch brings the line back on a view recycled from a former last item.
            holder.iv_lottery_line.setVisibility(View.GONE);
        } else {
            holder.iv_lottery_line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Looks up the four node views once for each inflated item.
     */
    class TimeLineViewHolder extends RecyclerView.ViewHolder {
        TextView tv_lottery_times;
        TextView tv_lottery_date;
        ImageView iv_lottery_star;
        ImageView iv_lottery_line;


        TimeLineViewHolder(View itemView) {
            super(itemView);
            tv_lottery_times = (TextView) itemView.findViewById(R.id.tv_lottery_times);
            tv_lottery_date = (TextView) itemView.findViewById(R.id.tv_lottery_date);
            iv_lottery_star = (ImageView) itemView.findViewById(R.id.iv_lottery_star);
            iv_lottery_line = (ImageView) itemView.findViewById(R.id.iv_lottery_line);

        }
    }

}
