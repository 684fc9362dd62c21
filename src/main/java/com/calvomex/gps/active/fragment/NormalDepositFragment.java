/*
 * Shows a grid of deposit price options above an HTML explanation in a WebView, and reports the
 * chosen option through GvPayItemCallBack. setData flattens the deposit configs of every Da into
 * one list for the inner adapter and pushes each explain into the WebView. loadData runs from both
 * setData and initViews, so the data shows whether it arrives before or after onCreateView. The
 * adapter picks a default row while drawing, and grid clicks change the selection; both report the
 * option together with the first Da. newInstance keeps one instance in a static field, which
 * onDestroy or releaseNormalDepositFragment clears.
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
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.fraginterface.GvPayItemCallBack;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.QryDepositVipConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 押金缴纳</p>
 */
public class NormalDepositFragment extends Fragment implements View.OnClickListener {

    /**
     * Given to the adapter only in initViews, so setting it after onCreateView changes the
     * callback used for grid clicks but not the one used in getView.
     */
    private GvPayItemCallBack gvPayItemCallBack;

    public void setGvPayItemCallBack(GvPayItemCallBack gvPayItemCallBack) {
        this.gvPayItemCallBack = gvPayItemCallBack;
    }

    /**
     * Shared instance returned by newInstance; set back to null in onDestroy so the next call
     * builds a new fragment.
     */
    private static NormalDepositFragment fragment;

    /**
     * One shared instance is kept statically and handed out again until onDestroy clears it;
     * releaseNormalDepositFragment drops it, calling onDestroy directly only when it is not added.
     */
    public static NormalDepositFragment newInstance() {
        if (fragment == null) {
            fragment = new NormalDepositFragment();
        }
        return fragment;
    }

    public static void releaseNormalDepositFragment() {
        if (fragment != null) {
            // An added fragment gets onDestroy from its FragmentManager, so only a detached one
            // needs the direct call to release its list and WebView.
            if (!fragment.isAdded()) {
                fragment.onDestroy();
            }
            fragment = null;
        }
    }

    /**
     * Holds the caller's list itself, not a copy, so the clear in onDestroy also empties the list
     * the caller passed in.
     */
    List<QryDepositVipConfig.Da> daList = new ArrayList<>();

    public void setData(List<QryDepositVipConfig.Da> daList) {
        this.daList = daList;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void loadData() {
        // A null or empty list leaves the grid and WebView as they were.
        if (daList != null && daList.size() > 0) {
            List<QryDepositVipConfig.DepositConfig> depositConfigs = new ArrayList<>();
            for (QryDepositVipConfig.Da dvd : daList) {
                if (dvd == null) {
                    continue;
                }
                // Configs of all Da are joined in list order, so two Da with 2 and 3 configs give
                // grid positions 0 to 4; each explain is sent on, and the last non-empty one that
                // differs from the shown text ends up displayed.
                depositConfigs.addAll(dvd.getDepositConfig());
                setExplain(dvd.getExplain());
            }
            if (tv_vip_90 != null) {
                tv_vip_90.setVisibility(View.GONE);
            }
            if (iv_default != null) {
                if (defaultSelected == 1) {
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    iv_default.setVisibility(View.INVISIBLE);
                }
            }

            // setData can arrive before onCreateView; the adapter is then created here when a
            // context exists, and initViews later binds it to the grid and loads the kept data.
            if (gvPayAdapter == null && getContext() != null) {
                // Created here only when a context exists; without one, the configs are dropped
                // until initViews calls loadData again.
                gvPayAdapter = new GvPayAdapter(getContext());
            }
            if (gvPayAdapter != null) {
                gvPayAdapter.setPriceList(depositConfigs);
                // Resetting to -1 lets getView choose the default row again for the new list.
                gvPayAdapter.setSelectPos(-1);
                gvPayAdapter.notifyDataSetChanged();
                Log.e("getView", "loadData notifyDataSetChanged");
            }
        }
    }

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("getView", "onDestroy");
        if (daList != null) {
            daList.clear();
            daList = null;
        }

        // The WebView is removed from its frame and stopped before destroy, so it is torn down
        // outside the view hierarchy.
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
        gvPayItemCallBack = null;
        // Clears the static reference so newInstance does not return a destroyed fragment.
        fragment = null;
    }

    FrameLayout web_frame;
    WebView webview;
    TextView tv_cp_ad_0, tv_vip_90, tv_vip_no_limit, tv_know_deposit_rule;
    GridView gv_pay;
    GvPayAdapter gvPayAdapter;
    ImageView iv_default;
    private String lastExplain = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_normal_deposit, container, false);

        web_frame = (FrameLayout) view.findViewById(R.id.web_frame);
        // Falls back to the application context when the fragment is not yet attached.
        webview = new WebView(getContext() != null ? getContext() : PubParamsApplication.getContext(), null);
        // Reset because setExplain skips text equal to lastExplain; without it, the new WebView
        // would stay blank when the same explain is sent again.
        lastExplain = "";
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);              //支持js
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(false);           //是否支持缩放
        initViews();

        return view;
    }

    public void setExplain(String explain) {
        if (TextUtils.isEmpty(explain)) {
            return;
        }

        // When webview is still null, lastExplain is not updated, so a later call with the same
        // text still loads it.
        if (!explain.equals(lastExplain)) {
            if (webview != null) {
                lastExplain = explain;
                // A null base URL and mime type text/html load the explain string itself as the
                // page.
                webview.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);
            }
            // 已添加过的 WebView 不能重复添加
            if (webview != null && webview.getParent() == null) {
                // webview is only non-null after onCreateView, which also set web_frame, so the
                // frame exists here.
                web_frame.addView(webview);
            }
        }
    }

    private void initViews() {
        tv_cp_ad_0 = (TextView) view.findViewById(R.id.tv_cp_ad_0);
        tv_vip_90 = (TextView) view.findViewById(R.id.tv_vip_90);
        tv_vip_no_limit = (TextView) view.findViewById(R.id.tv_vip_no_limit);
        iv_default = (ImageView) view.findViewById(R.id.iv_default);
        tv_know_deposit_rule = (TextView) view.findViewById(R.id.tv_know_deposit_rule);
        tv_know_deposit_rule.setOnClickListener(this);
        gv_pay = (GridView) view.findViewById(R.id.gv_pay);
        // Reuses an adapter that loadData may already have built and filled before the view
        // existed.
        if (gvPayAdapter == null) {
            gvPayAdapter = new GvPayAdapter(getContext());
        }
        Log.e("getView", "new GvPayAdapter");
        gvPayAdapter.setGvPayItemCallBack(gvPayItemCallBack);
        gv_pay.setAdapter(gvPayAdapter);

        gv_pay.setOnItemClickListener((parent, view, position, id) -> {
            if (gvPayAdapter != null) {
                gvPayAdapter.setSelectPos(position);
                gvPayAdapter.notifyDataSetChanged();
                Log.e("getView", "setOnItemClickListener notifyDataSetChanged");
                // position indexes the adapter list directly, which matches the grid because
                // getCount is that list's size.
                List<QryDepositVipConfig.DepositConfig> priceList1 = gvPayAdapter.getPriceList();
                if (priceList1 != null) {
                    QryDepositVipConfig.DepositConfig priceApp = priceList1.get(position);
                    if (gvPayItemCallBack != null) {
                        // Sends the first Da, or null when there is none, along with the clicked
                        // config.
                        gvPayItemCallBack.onGvPayItemClick(daList == null || daList.size() == 0 ? null : daList.get(0), priceApp);
                    }
                }
            }
        });
        // Applies data that setData delivered before the views were found.
        loadData();
    }

    private int defaultSelected;
    private String memberDay;
    private String remark;
    private String numText;

    /**
     * Draws one cell per deposit config and tracks the selected position, where -1 means no row is
     * chosen yet.
     */
    public class GvPayAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int selectPos = -1;
        private GvPayItemCallBack gvPayItemCallBack;
        private List<QryDepositVipConfig.DepositConfig> depositConfigs;

        private GvPayAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        private void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        private void setGvPayItemCallBack(GvPayItemCallBack gvPayItemCallBack) {
            this.gvPayItemCallBack = gvPayItemCallBack;
        }

        private List<QryDepositVipConfig.DepositConfig> getPriceList() {
            return this.depositConfigs;
        }

        private void setPriceList(List<QryDepositVipConfig.DepositConfig> depositConfigs) {
            this.depositConfigs = depositConfigs;
        }

        @Override
        public int getCount() {
            return depositConfigs != null ? this.depositConfigs.size() : 0;//定义gv_pay要展示的个数
        }

        @Override
        public Object getItem(int position) {//获得事项内容
            // Returns an empty string rather than null when no list is set.
            return depositConfigs != null ? this.depositConfigs.get(position) : "";//获取gv_pay的子项内容
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("getView", "getView");
            GvViewHolder holder;
            Log.e("getView", "DepositActivity.currentItem :" + DepositActivity.currentItem);
            if (convertView == null) {
                holder = new GvViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_gridview, null);
                holder.tv_ck_vip = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                holder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                holder.tv_ck_op = (TextView) convertView.findViewById(R.id.tv_ck_op);
                holder.tv_ck_num = (TextView) convertView.findViewById(R.id.tv_ck_num);
                holder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
                convertView.setTag(holder);
            } else {
                holder = (GvViewHolder) convertView.getTag();
            }
            // The list is non-null here because getCount returns 0 without one, so no cells are
            // requested.
            QryDepositVipConfig.DepositConfig priceApp = depositConfigs.get(position);
            if (priceApp != null) {
                int defaultSelected = priceApp.getDefalutSelected();
                holder.tv_ck_op.setTextSize(16);
                holder.tv_ck_op.setText(priceApp.getRemark());
                holder.tv_ck_vip.setTextSize(25);
                holder.tv_ck_vip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.tv_ck_vip.setText("¥" + priceApp.getPrice());
                holder.tv_ck_num.setVisibility(View.GONE);
                if (defaultSelected == 1) {
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    holder.iv_default.setImageResource(R.mipmap.iv_default);
                    holder.iv_default.setVisibility(View.VISIBLE);
                    // Example: configs with defaults 0, 1, 1 and selectPos -1; drawing position 1
                    // fires the callback (when DepositActivity.currentItem is 0) and sets
                    // selectPos to 1, so position 2 is not picked. The callback fires again each
                    // time position 1 is redrawn while it stays selected.
                    if (this.selectPos == position || -1 == this.selectPos) {
                        if (DepositActivity.currentItem == 0) {
                            if (gvPayItemCallBack != null) {
                                gvPayItemCallBack.onGvPayItemClick(daList != null && daList.size() != 0 ? daList.get(0) : null, priceApp);
                            }
                        }
                        this.selectPos = position;
                    }
                } else {
                    holder.iv_default.setVisibility(View.INVISIBLE);
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                }
                /*已购押金放选中后面了*/
                if (priceApp.getIsOwn() == 1) {
                    holder.iv_default.setImageResource(R.mipmap.buy_deposit);
                    holder.iv_default.setVisibility(View.VISIBLE);
                }

                // Applied last, so the selection styling decides the final background and text
                // colors of the cell.
                if (this.selectPos == position) {//点击事情，被选中的事项
                    holder.rl_ck.setBackgroundResource(R.mipmap.bg_pay_vip_ccard_item);
                    holder.tv_ck_op.setTextColor(Color.WHITE);
                    holder.tv_ck_vip.setTextColor(Color.WHITE);
                } else {//未选中
                    holder.rl_ck.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    holder.tv_ck_op.setTextColor(Color.BLACK);
                    holder.tv_ck_vip.setTextColor(Color.RED);
                }
            }
            return convertView;
        }

        /**
         * Caches the cell's views on the recycled convertView through setTag, so findViewById runs
         * only when a cell is first inflated.
         */
        private class GvViewHolder {
            RelativeLayout rl_ck;
            TextView tv_ck_vip;
            TextView tv_ck_op;
            TextView tv_ck_num;
            ImageView iv_default;
        }
    }

    /**
     * Text goes only to the view, so a call made before onCreateView is lost.
     */
    public void setNumText(String numText) {
        if (tv_vip_no_limit != null) {
            tv_vip_no_limit.setText(numText);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        // The host must be a DepositActivity, or the cast throws ClassCastException.
        switch (v.getId()) {
            case R.id.tv_know_deposit_rule:
                if (getActivity() != null) {
                    ((DepositActivity) getActivity()).goDepositRule();
                }
                break;
        }
    }
}
