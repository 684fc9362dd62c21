/*
 * Fills a list view with placeholder rows for an empty or failed load, each showing a message, an
 * image and an optional refresh button. One constructor takes a list of messages with the default
 * icon_nodata image and no listener. The others wrap one message, given as text or a string
 * resource, with a chosen image, a listener and optional button text. getView inflates
 * R.layout.nodata, highlights a hotline number when present, and shows the refresh button only
 * when a listener was supplied.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

public class NoDataAdapter extends BaseAdapter {
    private String tips;

    private int mImgId;

    private Activity mActivity;
    private List<String> mData;
    private OnClickRefreshListener mClickListener;
    private String btn_text;

    /**
     * Only this constructor sets the default image; the list is stored by reference, not copied.
     */
    public NoDataAdapter(Activity pActivity, List<String> pMsg) {
        mActivity = pActivity;
        mData = pMsg;
        mImgId = R.mipmap.icon_nodata;
    }

    public NoDataAdapter(Activity pActivity, String pMsg, int pImgId, OnClickRefreshListener pListener) {
        mActivity = pActivity;
        mData = new ArrayList<String>();
        mData.add(pMsg);
        this.mImgId = pImgId;
        mClickListener = pListener;
    }

    public NoDataAdapter(Activity pActivity, int pMsg, int pImgId, OnClickRefreshListener pListener) {
        mActivity = pActivity;
        mData = new ArrayList<String>();
        mData.add(mActivity.getResources().getString(pMsg));
        this.mImgId = pImgId;
        mClickListener = pListener;
    }

    public NoDataAdapter(Activity pActivity, String pMsg, int pImgId, String pbtn_text, OnClickRefreshListener pListener) {
        mActivity = pActivity;
        mData = new ArrayList<String>();
        mData.add(pMsg);
        this.mImgId = pImgId;
        this.btn_text = pbtn_text;
        mClickListener = pListener;
    }

    public interface OnClickRefreshListener {
        void onClickRefresh();
    }

    @Override
    public int getCount() {
        // A null list, possible only through the first constructor, makes the adapter empty, and
        // getItem then returns an empty string.
        if (this.mData != null) {
            return this.mData.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (this.mData != null) {
            return this.mData.get(position);
        } else {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows skip inflation, which is why the button visibility below is set in both
        // branches.
        if (convertView == null) {
            LayoutInflater inflater = mActivity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.nodata, null);
        }


        TextView tv_noData = (TextView) convertView
                .findViewById(R.id.tv_nodata);

        if (null != mData) {

            String data = mData.get(position);
            // 控件显示电话号码
            try {
                // Highlighting needs the data to contain the hotline string with its dashes
                // removed and to pass StringUtils.isBlank. The blue_bg span then runs from the
                // first '4' to just past the last '6'.
                if (data.contains(mActivity.getResources().getString(R.string.str_hotline).replaceAll("-", "")) && StringUtils.isBlank(data)) {
                    int sIndex = data.indexOf("4");
                    int eIndex = data.lastIndexOf("6") + 1;
                    SpannableStringBuilder style = new SpannableStringBuilder(data);
                    style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.blue_bg)),
                            sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_noData.setText(style);
                } else {
                    tv_noData.setText(data);
                }
            } catch (Resources.NotFoundException e) {
                // If a resource lookup fails, the message is shown as plain text.
                e.printStackTrace();
                tv_noData.setText(data);
            }

        }

        TextView tv_loading_failed_refresh = (TextView) convertView.findViewById(R.id.tv_loading_failed_refresh);
        // Non-empty button text also restyles the button with white text on the btn_blue
        // background.
        if (!TextUtils.isEmpty(btn_text)) {
            tv_loading_failed_refresh.setText(btn_text);
            tv_loading_failed_refresh.setTextColor(mActivity.getResources().getColor(R.color.white));
            tv_loading_failed_refresh.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_blue));
        }
        // The button shows only when a listener exists, and a click calls onClickRefresh.
        if (mClickListener != null) {
            tv_loading_failed_refresh.setVisibility(View.VISIBLE);
            tv_loading_failed_refresh.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mClickListener.onClickRefresh();
                        }
                    }
            );
        } else {
            tv_loading_failed_refresh.setVisibility(View.GONE);
        }

        ImageView img_nodata = (ImageView) convertView.findViewById(R.id.img_nodata);
        img_nodata.setImageResource(mImgId);

        return convertView;
    }


}
