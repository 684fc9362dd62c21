/*
 * A fragment that shows a set of payment plans: a grid of prices, a few plan texts, a default-plan
 * badge and an HTML explanation in a WebView. setData hands in the plans, and loadData merges all
 * their prices into the grid adapter. A tap on a grid item selects it, passes its price to the
 * callback and shows its count text. One instance is shared through newInstance until onDestroy
 * clears it. Umeng page tracking starts in onResume and toggles on hide and show.
 */
package com.calvomex.gps.active.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.active.fraginterface.GvPayItemCallBack;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.BuyVipConfig;

import java.util.ArrayList;
import java.util.List;

public class CiCardFragment extends Fragment {

    /**
     * The shared instance returned by newInstance; onDestroy resets it to null.
     */
    private static CiCardFragment fragment;
    private View view;
    /**
     * Holds the list reference passed to setData, not a copy. onDestroy clears and nulls it, and
     * after that loadData returns at once.
     */
    List<BuyVipConfig.Da> daList = new ArrayList<>();
    private TextView tv_cp_ad_0;
    private TextView tv_vip_90;
    private TextView tv_vip_no_limit;
    private ImageView iv_default;
    private GridView gv_pay;
    private GvPayAdapter gvPayAdapter;
    private WebView webview;
    /**
     * The HTML that setExplain loaded last, so an identical string is not loaded again.
     */
    private String lastExplain = "";
    private FrameLayout web_frame;
    /**
     * This and the three text fields below take the values of the last non-null plan that loadData
     * walks over.
     */
    private int defaultSelected;
    private GvPayItemCallBack gvPayItemCallBack;
    private String memberDay;
    private String numText;
    private String remark;

    public CiCardFragment() {
        // Required empty public constructor
    }

    public void setGvPayItemCallBack(GvPayItemCallBack gvPayItemCallBack) {
        this.gvPayItemCallBack = gvPayItemCallBack;
    }
    /**
     * Returns the same object on every call until onDestroy sets the static field back to null.
     */
    public static CiCardFragment newInstance() {
        if (fragment == null) {
            fragment = new CiCardFragment();
        }
        return fragment;
    }
    /**
     * Calls onDestroy directly. That runs the WebView cleanup and clears the static reference, so
     * the next newInstance builds a new fragment.
     */
    public static void releaseCiCardFragment(){
        if (fragment != null) {
            fragment.onDestroy();
        }
    }
    /**
     * Before onCreateView the view fields are null, so loadData only records values here.
     * onCreateView does not call loadData, so the data appears only after a later setData call.
     */
    public  void setData( List<BuyVipConfig.Da> daList){
        this.daList = daList;
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChangedToUser(hidden,false);
    }

    public  void onVisibilityChangedToUser(boolean hidden,
                                     boolean isHappenedInSetUserVisibleHintMethod) {
        // false means the page became visible and starts tracking, true means it ended.
        // onHiddenChanged passes hidden directly, and onResume passes false to start tracking.
        if (!hidden) {
            //fragment可见时
            MobclickAgent.onPageStart(this.getClass().getName());
            Log.i("UmengPageTrack", this.getClass().getName() + " - display - "
                    + (isHappenedInSetUserVisibleHintMethod ? "setUserVisibleHint" : "onResume"));
        } else {
            //fragment不可见时
            MobclickAgent.onPageEnd(this.getClass().getName());
            Log.w("UmengPageTrack", this.getClass().getName() + " - hidden - "
                    + (isHappenedInSetUserVisibleHintMethod ? "setUserVisibleHint" : "onPause"));
        }
    }
    /**
     * Prices from every plan are joined into one grid list, while each text field keeps the last
     * plan's value. Example: plans P1 with 2 prices and P2 with 3 give a 5-item grid, and the
     * remark, day and count texts come from P2.
     */
    private void loadData(){
        if (daList == null || daList.size() <= 0) {
            return;
        }
        List<BuyVipConfig.Price> prices = new ArrayList<>();
        for (BuyVipConfig.Da memberPlan : daList) {
            if (memberPlan == null) {
                continue;
            }
            remark = memberPlan.getRemark();
            memberDay = memberPlan.getMemberDay();
            numText = memberPlan.getOrderNum();
            defaultSelected = memberPlan.getDefaultSelected();
            if (memberPlan.getPrice() != null && memberPlan.getPrice().size() > 0) {
                prices.addAll(memberPlan.getPrice());
            }
        }
        // The day text is hidden here; the text set on it below stays hidden.
        if (tv_vip_90 != null) {
            tv_vip_90.setVisibility(View.GONE);
        }
        if (tv_vip_no_limit != null) {
            tv_vip_no_limit.setText(numText);
        }
        if (tv_cp_ad_0 != null) {
            tv_cp_ad_0.setText(remark);
        }

        if (tv_vip_90 != null) {
            tv_vip_90.setText(memberDay);
        }


        if (iv_default != null) {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            if (defaultSelected == 1) {
                iv_default.setVisibility(View.VISIBLE);
            } else {
                iv_default.setVisibility(View.INVISIBLE);
            }
        }
        if (gvPayAdapter != null) {
            gvPayAdapter.setPriceList(prices);
            // A selection of -1 means nothing is chosen, so the next getView pass adopts the
            // plan's default item as the selection.
            gvPayAdapter.setSelectPos(-1);
            gvPayAdapter.notifyDataSetChanged();
            Log.e("getView", "loadData notifyDataSetChanged");
        }
    }
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Log.e("getView", "onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("getView", "onResume");
        // Passing false counts as becoming visible, so Umeng page tracking starts on each resume.
        onVisibilityChangedToUser(false,false);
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
        // The WebView is detached from its frame first, then stopped, its JavaScript turned off
        // and its history cleared before destroy.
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
        fragment = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_ci_card, container, false);
        web_frame = (FrameLayout) view.findViewById(R.id.web_frame);
        // 初始化webview
        webview = new WebView(getContext() != null ? getContext() : PubParamsApplication.getContext(), null);
        web_frame.addView(webview);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);// 设置js功能可用
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setBuiltInZoomControls(false);// 不显示缩放控件
        initViews();
        return view;
    }

    /**
     * Before onCreateView there is no WebView and the call does nothing. A non-empty new string is
     * loaded and shown, and an empty one hides the view. A string equal to the last one is only
     * shown again, even if an empty call hid it in between.
     */
    public void setExplain(String explain) {
        if (webview == null) {
            return;
        }
        if (!TextUtils.isEmpty(explain) && !explain.equals(lastExplain)) {
            webview.setVisibility(View.VISIBLE);
            lastExplain = explain;
            if (webview != null) {
                // The HTML is loaded from a string with no base URL, so relative links in it have
                // nothing to resolve against.
                webview.loadDataWithBaseURL(null, explain, "text/html", "UTF-8", null);
            }
        } else if (TextUtils.isEmpty(explain)) {
            webview.setVisibility(View.GONE);
        } else {
            webview.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(){
        tv_cp_ad_0 = (TextView) view.findViewById(R.id.tv_cp_ad_0);
        tv_vip_90 = (TextView) view.findViewById(R.id.tv_vip_90);
        tv_vip_no_limit = (TextView) view.findViewById(R.id.tv_vip_no_limit);
        iv_default = (ImageView) view.findViewById(R.id.iv_default);
        gv_pay = (GridView) view.findViewById(R.id.gv_pay);
        gvPayAdapter = new GvPayAdapter(getContext());
        Log.e("getView", "new GvPayAdapter");
        // The adapter keeps its own copy of the callback taken at this moment. A
        // setGvPayItemCallBack call after onCreateView reaches tap handling but not the adapter.
        gvPayAdapter.setGvPayItemCallBack(gvPayItemCallBack);
        gv_pay.setAdapter(gvPayAdapter);
        gv_pay.setOnItemClickListener((parent, view, position, id) -> {
            if (gvPayAdapter != null) {
                // The tapped position becomes the selection. The redraw gives it the selected
                // style and takes that style off the item selected before.
                gvPayAdapter.setSelectPos(position);
                gvPayAdapter.notifyDataSetChanged();
                Log.e("getView", "setOnItemClickListener notifyDataSetChanged");
                List<BuyVipConfig.Price> priceList = gvPayAdapter.getPriceList();
                if (priceList != null) {
                    // The position indexes the same list that loadData passed to setPriceList, so
                    // it lines up with the grid items.
                    BuyVipConfig.Price price = priceList.get(position);
                    if (gvPayItemCallBack != null) {
                        gvPayItemCallBack.onGvPayItemClick(price);
                    }
                    // The count text shows the tapped price's own text until the next loadData
                    // puts the plan-level value back.
                    setNumText(price.getNumText());
                }

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class GvPayAdapter extends BaseAdapter {

        /**
         * -1 means no item is selected yet; getView replaces it with the default item's position.
         */
        private int selectPos = -1;
        private Context context;
        private LayoutInflater inflater;
        private GvPayItemCallBack gvPayItemCallBack;

        private void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        private void setGvPayItemCallBack(GvPayItemCallBack gvPayItemCallBack) {
            this.gvPayItemCallBack = gvPayItemCallBack;
        }

        private List<BuyVipConfig.Price> getPriceList() {
            return priceList;
        }

        private void setPriceList(List<BuyVipConfig.Price> priceList) {
            this.priceList = priceList;
        }

        private List<BuyVipConfig.Price> priceList;
        private GvPayAdapter(Context context) {

            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns 0 while no list is set, so the grid never asks getView for a row then.
            return priceList != null ? priceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Gives an empty string instead of a price while no list is set.
            return priceList != null ? priceList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("getView", "getView");
            Log.e("getView", "PayVipCardActivity.currentItem :" + PayVipCardActivity.currentItem);
            GvViewHolder gvViewHolder = null;
            // Only newly inflated rows look up their child views. Recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                gvViewHolder = new GvViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_gridview, null);
                gvViewHolder.tv_ck_vip = (TextView) convertView.findViewById(R.id.tv_ck_vip);
                gvViewHolder.rl_ck = (RelativeLayout) convertView.findViewById(R.id.rl_ck);
                gvViewHolder.tv_ck_op = (TextView) convertView.findViewById(R.id.tv_ck_op);
                gvViewHolder.tv_ck_num = (TextView) convertView.findViewById(R.id.tv_ck_num);
                gvViewHolder.iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
                convertView.setTag(gvViewHolder);
            } else {
                gvViewHolder = (GvViewHolder) convertView.getTag();
            }
            //刷新数据
            BuyVipConfig.Price price = priceList.get(position);
            if (price != null) {
                int defaultSelected = price.getDefaultSelected();
                // Both prices are prefixed with the yuan sign by string joining.
                String OriginalPrice = "¥" + price.getOriginalPrice();
                String vipPrice = "¥" + price.getMemberPrice();
                String NumText = price.getNumText();
                price.getExpiredDay();
                gvViewHolder.tv_ck_op.setText(OriginalPrice);
                // setFlags replaces all paint flags with strike-through plus anti-aliasing, which
                // draws the original price as crossed out.
                gvViewHolder.tv_ck_op.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                gvViewHolder.tv_ck_vip.setText(vipPrice);
                gvViewHolder.tv_ck_num.setText("/" + NumText);
                // A default item becomes the selection if nothing is selected yet or it is already
                // selected. The callback fires only when PayVipCardActivity.currentItem is 1.
                // Example: after loadData sets -1, prices [A, B(default), C] make B the selection
                // at position 1. Because getView runs on every redraw, the callback can fire again
                // each time B is bound.
                if (defaultSelected == 1) {
                    gvViewHolder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    gvViewHolder.iv_default.setVisibility(View.VISIBLE);
                    if (selectPos == position || -1 == selectPos){
                        if (PayVipCardActivity.currentItem == 1){
                            if (gvPayItemCallBack != null) {
                                gvPayItemCallBack.onGvPayItemClick(price);
                            }
                        }
                        selectPos = position;
                    }
                } else {
                    gvViewHolder.iv_default.setVisibility(View.INVISIBLE);
                    gvViewHolder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                }
                // This styling runs after the default-item branch and overrides its background. An
                // unselected default item therefore gets the plain item background, with only its
                // badge to mark it. A selected item gets the card image and white text.
                if (selectPos == position) {
                    gvViewHolder.rl_ck.setBackgroundResource(R.mipmap.bg_pay_vip_ccard_item);
                    gvViewHolder.tv_ck_op.setTextColor(Color.WHITE);
                    gvViewHolder.tv_ck_vip.setTextColor(Color.WHITE);
                    gvViewHolder.tv_ck_num.setTextColor(Color.WHITE);
                } else {
                    gvViewHolder.rl_ck.setBackgroundResource(R.drawable.bg_pay_vip_item_color);
                    gvViewHolder.tv_ck_op.setTextColor(Color.BLACK);
                    gvViewHolder.tv_ck_vip.setTextColor(Color.RED);
                    gvViewHolder.tv_ck_num.setTextColor(Color.BLACK);
                }
            }

            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip findViewById.
         */
        private class GvViewHolder {
            TextView tv_ck_vip;
            TextView tv_ck_op;
            TextView tv_ck_num;
            RelativeLayout rl_ck;
            ImageView iv_default;
        }
    }

    /**
     * The null check lets this run before the view exists, in which case it does nothing.
     */
    public void setNumText(String numText) {
        if (tv_vip_no_limit != null) {
            tv_vip_no_limit.setText(numText);
        }
    }

    public  interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
