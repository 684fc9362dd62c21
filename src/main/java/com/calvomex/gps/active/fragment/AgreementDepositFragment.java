/*
 * Shows the deposit options of a deposit screen as a selectable list, with an HTML explanation in
 * a WebView above them. The host passes a list of QryDepositVipConfig.Da through setData. loadData
 * flattens every entry's deposit configs into one adapter list and feeds each entry's explain to
 * setExplain. Selection is kept in the adapter: new data resets it to none, the first row flagged
 * as default claims it while being drawn, and a tap moves it. Both the default pick and a tap
 * report the first Da and the chosen config to the LvPayItemCallBack. One static instance is
 * shared until onDestroy clears it.
 */
package com.calvomex.gps.active.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.fraginterface.LvPayItemCallBack;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.QryDepositVipConfig;
import com.calvomex.gps.view.NoScrollListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议保证金
 *
 */
public class AgreementDepositFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared instance handed out by newInstance; onDestroy sets it back to null so the next call
     * builds a fresh fragment.
     */
    private static AgreementDepositFragment fragment;

    /**
     * Taps read this field directly, but initViews copies it into the adapter, so default-row
     * reports only reach a callback that was set before onCreateView.
     */
    public void setLvPayItemCallBack(LvPayItemCallBack lvPayItemCallBack) {
        this.lvPayItemCallBack = lvPayItemCallBack;
    }

    private LvPayItemCallBack lvPayItemCallBack;

    /**
     * Returns the same object on each call until onDestroy runs; no arguments are set here, and
     * data arrives later through setData.
     */
    public static AgreementDepositFragment newInstance() {
        if (fragment == null) {
            fragment = new AgreementDepositFragment();
        }
        return fragment;
    }

    /**
     * Runs onDestroy directly, which clears the data, destroys the WebView and drops the static
     * instance; when no instance exists it does nothing.
     */
    public static void releaseNormalDepositFragment() {
        if (fragment != null) {
            fragment.onDestroy();
        }
    }

    /**
     * Keeps the list even when the view is not created yet, so initViews can load it later; a null
     * or empty list leaves the current rows in place.
     */
    public void setData(List<QryDepositVipConfig.Da> data) {
        this.daList = data;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Merges the deposit configs of the non-null entries in list order, so two entries with 2 and
     * 3 options give 5 rows. Each entry's explain goes to setExplain, so the last non-empty one is
     * the text left loaded. A null or empty list changes nothing.
     */
    private void loadData() {
        if (daList != null && daList.size() > 0) {
            List<QryDepositVipConfig.DepositConfig> config = new ArrayList<>();
            for (QryDepositVipConfig.Da depositVipData : daList) {
                if (depositVipData != null) {
                    config.addAll(depositVipData.getDepositConfig());
                    setExplain(depositVipData.getExplain());
                }
            }
            // The 90-day label is hidden first; the later setText changes only its text, not its
            // visibility.
            if (tv_vip_90 != null) tv_vip_90.setVisibility(View.GONE);
            if (tv_vip_no_limit != null && numText != null) tv_vip_no_limit.setText(numText);
            if (tv_cp_ad_0 != null && remark != null) tv_cp_ad_0.setText(remark);
            if (tv_vip_90 != null && memberDay != null) tv_vip_90.setText(memberDay);
            if (iv_default != null) {
                // This reads the fragment's own defaultSelected field, not a row's flag; only the
                // value 1 shows the badge.
                if (defaultSelected == 1) {
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    iv_default.setVisibility(View.INVISIBLE);
                }
            }
            // The adapter may not exist yet if data comes before onCreateView(); one is made here
            // when a context exists, and initViews() loads the kept data again.
            if (gvPayAdapter == null && getContext() != null) {
                gvPayAdapter = new GvPayAdapter(getContext());
            }
            if (gvPayAdapter != null) {
                gvPayAdapter.setPriceList(config);
                // Resetting to -1 lets the first default-flagged row claim the selection in
                // getView, instead of keeping a position from the old list.
                gvPayAdapter.setSelectPos(-1);
                gvPayAdapter.notifyDataSetChanged();
            }
        }
    }

    List<QryDepositVipConfig.Da> daList = new ArrayList<>();
    private View view;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e("getView", "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("getView", "onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e("getView", "onDestroyView");
    }

    /**
     * Empties and nulls the list, so later loadData calls and taps see null and skip it. The
     * WebView is removed from its frame before it is destroyed, and the static instance is cleared
     * so newInstance builds a new fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("getView", "onDestroy");
        if (daList != null) {
            daList.clear();
            daList = null;
        }
        if (webview != null) {
            if (web_frame != null) {
                web_frame.removeView(webview);
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();
        }
        lvPayItemCallBack = null;
        fragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private FrameLayout web_frame;
    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_agreement_deposit, container, false);
        web_frame = (FrameLayout) view.findViewById(R.id.web_frame);
        // The WebView is built in code and added to web_frame only when an explain arrives; when
        // no context is attached it uses the application context.
        webview = new WebView(getContext() != null ? getContext() : PubParamsApplication.getContext(), null);
        // A new WebView starts empty, so the remembered explain is cleared; otherwise setExplain
        // would skip the same text sent again after the view is rebuilt.
        lastExplain = "";
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        initViews();
        return view;
    }

    private String lastExplain = "";

    /**
     * Ignores null or empty text and text equal to the last one, so repeated loadData calls do not
     * reload the page. Before onCreateView the text is only remembered, and onCreateView then
     * resets that memory.
     */
    public void setExplain(String explain) {
        if (TextUtils.isEmpty(explain)) return;
        if (!explain.equals(lastExplain)) {
            lastExplain = explain;
            if (webview != null)
                webview.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);
            // the WebView is attached only once; later explains reuse it
            if (webview != null && webview.getParent() == null)
                web_frame.addView(webview);
        }
    }

    private TextView tv_cp_ad_0;
    private TextView tv_vip_90;
    private TextView tv_vip_no_limit;

    private String numText;
    private String remark;
    private String memberDay;
    private int defaultSelected;
    private NoScrollListview lv_pay;
    private GvPayAdapter gvPayAdapter;
    private ImageView iv_default;
    private TextView tv_know_deposit_rule;

    /**
     * Builds a new adapter each time the view is created, replacing any adapter made earlier in
     * loadData, then loads kept data so the rows appear when setData came first.
     */
    private void initViews() {
        tv_cp_ad_0 = (TextView) view.findViewById(R.id.tv_cp_ad_0);
        tv_vip_90 = (TextView) view.findViewById(R.id.tv_vip_90);
        tv_vip_no_limit = (TextView) view.findViewById(R.id.tv_vip_no_limit);
        iv_default = (ImageView) view.findViewById(R.id.iv_default);
        tv_know_deposit_rule = (TextView) view.findViewById(R.id.tv_know_deposit_rule);
        tv_know_deposit_rule.setOnClickListener(this);
        lv_pay = (NoScrollListview) view.findViewById(R.id.lv_pay);
        gvPayAdapter = new GvPayAdapter(getContext());
        Log.e("getView", "new GvPayAdapter");
        // The adapter keeps the callback it is given now; a later setLvPayItemCallBack changes
        // only the fragment field used for taps.
        gvPayAdapter.setLvPayItemCallBack(lvPayItemCallBack);
        lv_pay.setAdapter(gvPayAdapter);
        // A tap marks the row selected and redraws the list, then reports the first Da (or null
        // when the list is empty or cleared) with the tapped config.
        lv_pay.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (gvPayAdapter != null) {
                gvPayAdapter.setSelectPos(position);
                gvPayAdapter.notifyDataSetChanged();
                Log.e("getView", "setOnItemClickListener notifyDataSetChanged");
                List<QryDepositVipConfig.DepositConfig> priceList = gvPayAdapter.getPriceList();
                if (priceList != null) {
                    QryDepositVipConfig.DepositConfig price = priceList.get(position);
                    if (lvPayItemCallBack != null)
                        lvPayItemCallBack.onLvPayItemClick((daList != null && daList.size() != 0) ? daList.get(0) : null, price);
                }
            }
        });
        loadData();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Adapter over the flattened deposit configs; selectPos is the chosen row index, with -1
     * meaning none is chosen yet.
     */
    public class GvPayAdapter extends BaseAdapter {
        private int selectPos = -1;
        private Context context;
        private LayoutInflater inflater;

        private GvPayAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        private void setLvPayItemCallBack(LvPayItemCallBack lvPayItemCallBack) {
            this.lvPayItemCallBack = lvPayItemCallBack;
        }

        private LvPayItemCallBack lvPayItemCallBack;

        private List<QryDepositVipConfig.DepositConfig> getPriceList() {
            return priceList;
        }

        private void setPriceList(List<QryDepositVipConfig.DepositConfig> priceList) {
            this.priceList = priceList;
        }

        private List<QryDepositVipConfig.DepositConfig> priceList;

        @Override
        public int getCount() {
            return priceList != null ? priceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an empty string rather than null when no list is set.
            return priceList != null ? priceList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse a GvViewHolder stored as the view tag, so only a newly inflated view runs the
         * findViewById calls.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("getView", "getView");
            Log.e("getView", "DepositActivity.currentItem :" + DepositActivity.currentItem);
            final GvViewHolder holder;
            if (convertView == null) {
                holder = new GvViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_listview, null);
                holder.tv_ck_vip = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                holder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                holder.tv_ck_op = (TextView) convertView.findViewById(R.id.tv_ck_op);
                holder.tv_ck_num = (TextView) convertView.findViewById(R.id.tv_ck_num);
                holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
                convertView.setTag(holder);
            } else {
                holder = (GvViewHolder) convertView.getTag();
            }

            // getCount returns 0 without a list, so priceList is set whenever a row is drawn.
            final QryDepositVipConfig.DepositConfig price = priceList.get(position);
            if (price != null) {
                int defaultSelected = price.getDefalutSelected();
                holder.tv_ck_op.setTextSize(25.0F);
                holder.tv_ck_op.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.tv_ck_op.setText(price.getName());
                holder.tv_ck_vip.setText(price.getRemark());
                holder.tv_ck_vip.setTextSize(16);
                holder.tv_ck_num.setVisibility(View.VISIBLE);
                holder.tv_ck_num.setText("¥" + price.getPrice());
                // A default-flagged row gets the white border and the default badge. If nothing is
                // selected yet, or this row is the selected one, it becomes the selection; when
                // DepositActivity.currentItem is 1 it also reports itself as if tapped, each time
                // it is drawn in that state. Example: with three rows, row 1 flagged and selectPos
                // -1, row 0 draws unselected, then row 1 sets selectPos to 1 and draws
                // highlighted.
                if (defaultSelected == 1) {
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    holder.iv_default.setImageResource(R.mipmap.iv_default);
                    holder.iv_default.setVisibility(View.VISIBLE);
                    if (selectPos == position || -1 == selectPos) {
                        if (DepositActivity.currentItem == 1)
                            if (lvPayItemCallBack != null)
                                lvPayItemCallBack.onLvPayItemClick((daList != null && daList.size() != 0) ? daList.get(0) : null, price);
                        selectPos = position;
                    }
                } else {
                    holder.iv_default.setVisibility(View.INVISIBLE);
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                }

                // An owned config swaps the badge for the bought image and shows it, even on a row
                // that is not flagged as default.
                if (price.getIsOwn() == 1) {
                    holder.iv_default.setImageResource(R.mipmap.buy_deposit);
                    holder.iv_default.setVisibility(View.VISIBLE);
                }

                // The highlight is decided last, so it overrides the background set above; both
                // branches set all three text colors, so a recycled view never keeps old colors.
                if (selectPos == position) {
                    holder.rl_ck.setBackgroundResource(R.mipmap.bg_vip_item_activied);
                    holder.tv_ck_op.setTextColor(Color.WHITE);
                    holder.tv_ck_vip.setTextColor(Color.WHITE);
                    holder.tv_ck_num.setTextColor(Color.WHITE);
                } else {
                    holder.rl_ck.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    holder.tv_ck_op.setTextColor(Color.BLACK);
                    holder.tv_ck_vip.setTextColor(Color.RED);
                    holder.tv_ck_num.setTextColor(Color.BLACK);
                }
            }

            return convertView;
        }

        private class GvViewHolder {
            TextView tv_ck_vip;
            TextView tv_ck_op;
            TextView tv_ck_num;
            RelativeLayout rl_ck;
            ImageView iv_default;

        }
    }

    /**
     * Changes the label only while the view exists; text sent before onCreateView is not kept.
     */
    public void setNumText(String numText) {
        if (tv_vip_no_limit != null) tv_vip_no_limit.setText(numText);
    }

    /**
     * Only the deposit rule link is handled: it asks the host, cast to DepositActivity, to open
     * the rules, and does nothing once the fragment is detached.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know_deposit_rule:
                if (getActivity() != null)
                    ((DepositActivity) getActivity()).goDepositRule();
                break;
        }
    }
}
