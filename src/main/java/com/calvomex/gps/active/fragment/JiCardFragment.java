/*
 * Shows a paid membership card page made of an HTML explanation in a WebView and a ListView of
 * price options. setData stores a list of Da entries, and loadData flattens all their prices into
 * one list, fills the header views and hands the prices to LvPayAdapter. The chosen Price reaches
 * LvPayItemCallBack in two ways: when a row is clicked, or when a default-marked row is drawn
 * while nothing else is selected. One static instance is shared through newInstance and dropped in
 * onDestroy. Resume and hide changes are reported to the analytics agent as page start and end.
 */
package com.calvomex.gps.active.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.active.PayVipCardActivity;
import com.calvomex.gps.active.fraginterface.LvPayItemCallBack;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.BuyVipConfig;

import java.util.ArrayList;
import java.util.List;

public class JiCardFragment extends Fragment {

    private View view;
    private FrameLayout web_frame;
    private WebView webview;
    private  String lastExplain="";
    /**
     * Shared instance returned by newInstance; onDestroy sets it back to null so that the next
     * newInstance call builds a fresh fragment.
     */
    private static JiCardFragment fragment;

    public void setLvPayItemCallBack(LvPayItemCallBack lvPayItemCallBack) {
        this.lvPayItemCallBack = lvPayItemCallBack;
    }

    private LvPayItemCallBack lvPayItemCallBack;

    /**
     * Lazy singleton: repeated calls return the same object, with its callback, lists and WebView,
     * until onDestroy clears the static field.
     */
    public static JiCardFragment newInstance() {
        if (fragment == null) {
            fragment = new JiCardFragment();

        }
        return fragment;
    }

    /**
     * Calls onDestroy directly, outside the fragment manager, so the lists are cleared, the
     * WebView is torn down and the static instance is forgotten.
     */
    public static void releaseJiCardFragment(){
        if(fragment!=null){
            fragment.onDestroy();
        }
    }

    TextView tv_vip_90;
    TextView tv_vip_no_limit;
    TextView tv_cp_ad_0;
    ImageView iv_default;
    ListView lv_pay;
    LvPayAdapter lvPayAdapter;
    private List<BuyVipConfig.Price> priceList;

    public JiCardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The lists are set to null as well as cleared; loadData and the item click handler both
        // test for null before using them.
        if(daList!=null) {
            daList.clear();
            daList=null;
        }
        if(priceList!=null) {
            priceList.clear();
            priceList=null;
        }
        if(webview!=null) {
            // The WebView is detached from its frame before destroy(), because a WebView should
            // not be destroyed while still attached to the view hierarchy.
            if(web_frame!=null){
                web_frame.removeView(webview );
            }
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();


        }
        lvPayItemCallBack = null;
        fragment=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ji_card, container, false);
        web_frame = view.findViewById(R.id.web_frame);
        // Built in code instead of the layout so onDestroy can remove and destroy it; the
        // application context is used when the fragment has no context yet.
        webview = new WebView(getContext()!=null?getContext(): PubParamsApplication.getContext(),null);
        web_frame.addView(webview);

        webview.getSettings().setJavaScriptEnabled(true);
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webview.getSettings();
        webSettings.setAllowFileAccess(true);



        webSettings.setBuiltInZoomControls(true);



        // 设置网页屏幕自适应手机
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Maps screen density to a default zoom: 240 gives FAR, 160 gives MEDIUM and 120 gives
        // CLOSE. Any other value, such as 480, keeps MEDIUM.
        int densityDpi = displayMetrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        if (densityDpi == 240) {
            zoomDensity = WebSettings.ZoomDensity.FAR;
        } else if (densityDpi == 160) {
            zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        } else if (densityDpi == 120) {
            zoomDensity = WebSettings.ZoomDensity.CLOSE;
        }
        webSettings.setDefaultZoom(zoomDensity);
        //设置WebView属性，支持缩放
        webSettings.setSupportZoom(true);

        // Fixes text zoom at 100 percent, so the HTML text size does not follow the system font
        // scale.
        webSettings.setTextZoom(100);

        webSettings.setTextSize(WebSettings.TextSize.NORMAL);



        initViews();
        return view;
    }

    /**
     * Reloads only for non-empty text that differs from the last loaded text, so repeated
     * identical calls just keep the WebView visible and empty text hides it. If the WebView does
     * not exist yet, lastExplain is left unchanged, so the same text loads on a later call.
     */
    public void setExplain(String explain){
        if(!TextUtils.isEmpty(explain)&&!explain.equals(lastExplain)){
            if(webview!=null){
                webview.setVisibility(View.VISIBLE);
                lastExplain=explain;

                // A null base URL gives the HTML no base for resolving relative links.
                webview.loadDataWithBaseURL(null,explain, "text/html", "UTF-8", null);

            }
        }else if(webview!=null){
            if(TextUtils.isEmpty(explain)){
                webview.setVisibility(View.GONE);
            }else{
                webview.setVisibility(View.VISIBLE);
            }
        }

    }





    /**
     * These three fields are overwritten for each non-null Da in loadData, so after a load they
     * hold the values of the last non-null entry.
     */
    String remark;
    String memberDay;
    private int defaultSelected;

    private void initViews() {

        tv_cp_ad_0 = view.findViewById(R.id.tv_cp_ad_0);
        tv_vip_90 = view.findViewById(R.id.tv_vip_90);
        tv_vip_no_limit = view.findViewById(R.id.tv_vip_no_limit);

        lv_pay = view.findViewById(R.id.lv_pay);
        iv_default = view.findViewById(R.id.iv_default);


        lvPayAdapter = new LvPayAdapter(getContext());
        lv_pay.setAdapter(lvPayAdapter);

        // The click first records the position and redraws, so getView highlights the new row,
        // then reports that row's Price and shows its expiry text in the header.
        lv_pay.setOnItemClickListener((parent, view, position, id) -> {
            if (lvPayAdapter == null) {
                return;
            }
            //在BaseAdapter中就是通过这个传递过来的position获得对应的项的
          lvPayAdapter.setSelectPos(position);
          lvPayAdapter.notifyDataSetChanged();

            if (priceList != null) {
               // Reads from the adapter's list, which is the same list object loadData stored in
               // priceList.
               BuyVipConfig.Price price =  lvPayAdapter.getPriceList().get(position);

                if(lvPayItemCallBack!=null){
                    lvPayItemCallBack.onLvPayItemClick(price);
                }

                if(tv_vip_90!=null){
                    tv_vip_90.setText(price.getExpiredDay());
                }

            }



        });

    }

    /**
     * setData keeps the caller's list by reference, so onDestroy's clear() also empties the list
     * the caller passed in.
     */
    List<BuyVipConfig.Da> daList = new ArrayList<>();
    public void setData(List<BuyVipConfig.Da> list){
        this.daList = list;
        // The null checks in loadData let this run before onCreateView has bound any views.
        loadData();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("DEBUG_TAG", "hidden:" + hidden);
        onVisibilityChangedToUser(hidden, false);
    }
    private void loadData() {
        // A null or empty list leaves every view and the adapter untouched.
        if (daList != null && daList.size() > 0) {


            List<BuyVipConfig.Price> prices = new ArrayList<>();
            for (int i = 0 ; i<daList.size();i++){
                BuyVipConfig.Da memberItem = daList.get(i);


                if(memberItem!=null){

                    remark = memberItem.getRemark();
                    memberDay =  memberItem.getMemberDay();
                    int memberType  = memberItem.getMemberType();
                    defaultSelected = memberItem.getDefaultSelected();
                    // Prices are appended in entry order; for example, entries holding 2 and 3
                    // prices give 5 rows, and the second entry's prices are rows 2 to 4.
                    if(memberItem.getPrice()!=null&&memberItem.getPrice().size()>0){
                        prices.addAll(memberItem.getPrice());
                    }

                }

            }
            this.priceList = prices;



            if (tv_vip_no_limit != null) {
                tv_vip_no_limit.setVisibility(View.GONE);
            }

            if (tv_vip_90!= null) {
                tv_vip_90.setVisibility(View.VISIBLE);
            }


            if (tv_cp_ad_0 != null) {
                tv_cp_ad_0.setText(remark);
            }
            if (tv_vip_90 != null) {
                tv_vip_90.setText(memberDay);
            }


            if (iv_default != null) {
                if (defaultSelected == 1) {
                    iv_default.setVisibility(View.VISIBLE);
                } else {
                    iv_default.setVisibility(View.INVISIBLE);
                }
            }


            // Falls back from the fragment context to the activity, then to the application
            // context, if building the adapter throws.
            if (lvPayAdapter == null) {
                try {

                    lvPayAdapter = new LvPayAdapter(getContext());
                }catch (Exception e){
                    e.printStackTrace();
                    if(getActivity()!=null){

                        lvPayAdapter = new LvPayAdapter(getActivity());
                    }else{
                        lvPayAdapter = new LvPayAdapter(PubParamsApplication.getContext());
                    }
                }

            }

            lvPayAdapter.setPriceList(prices);
            // Resetting to -1 lets getView make the first default-marked row the selection on the
            // next draw.
            lvPayAdapter.setSelectPos(-1);
            lvPayAdapter.notifyDataSetChanged();

        }
    }

    /**
     * An inner (non-static) class so getView can reach the fragment's lvPayItemCallBack.
     */
    public class LvPayAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<BuyVipConfig.Price> priceList;
        private int  selectPos = -1;

        public void setSelectPos(int selectPos) {
            this.selectPos = selectPos;
        }

        public void setPriceList(List<BuyVipConfig.Price> priceList) {
            this.priceList = priceList;
        }

        public LvPayAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return priceList != null ? priceList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns an empty string when there is no list; getCount is 0 in that case.
            return priceList != null ? priceList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<BuyVipConfig.Price> getPriceList() {
            return priceList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            //优化ListView
            //判断如果convertView为空的话就创建否则利用历史记录
            if (convertView == null) {

                //创建一个类保存控件减少内存开支
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_pay_listview, null);
                //初始化控件
                holder.rl_ck = convertView.findViewById(R.id.rl_ck);
                holder.tv_ck_vip= convertView.findViewById(R.id.tv_ck_vip);
                holder.tv_ck_op = convertView.findViewById(R.id.tv_ck_op);
                holder.tv_ck_num= convertView.findViewById(R.id.tv_ck_num);
                holder.iv_default= convertView.findViewById(R.id.iv_default);
                convertView.setTag(holder);
            } else {
                //如果不为空，直接获得存储的对象，
                holder = (ViewHolder) convertView.getTag();
            }

            // Relies on getCount being 0 when priceList is null, so this is reached only with a
            // list.
            BuyVipConfig.Price price = priceList.get(position);

            if (price != null) {

                int defaultSelected = price.getDefaultSelected();
                String originalPrice = "¥"+price.getOriginalPrice();
                String memberPrice = "¥"+price.getMemberPrice();
                String numText = price.getNumText();
                String expiredDay = price.getExpiredDay();

                holder.tv_ck_op.setText(expiredDay);
                holder.tv_ck_vip.setText(numText);
                holder.tv_ck_num.setText(memberPrice);


                if (defaultSelected == 1) {
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_recharge_border_white));
                    holder.iv_default.setVisibility(View.VISIBLE);
                    // Example: with rows 0 to 2, row 1 default and selectPos at -1, drawing row 1
                    // reports its Price if PayVipCardActivity.currentItem is 0 and sets selectPos
                    // to 1. The report repeats each time that row is redrawn while it stays
                    // selected. After the user clicks row 2, row 1 no longer triggers it.
                    if(-1==selectPos || selectPos==position){
                        if (PayVipCardActivity.currentItem == 0) {
                            if (lvPayItemCallBack!=null ){
                                lvPayItemCallBack.onLvPayItemClick(price);
                            }
                        }
                        selectPos = position;
                    }
                }else{
                    holder.rl_ck.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pay_vip_item_color));
                    holder.iv_default.setVisibility(View.INVISIBLE);

                }

                // The selected row gets the activated background and white text. Other rows get
                // the normal background with black expiry and price text and red number text.
                if(selectPos==position){
                    holder.rl_ck.setBackgroundResource( R.mipmap.bg_vip_item_activied);

                    holder.tv_ck_op.setTextColor(Color.WHITE);
                    holder.tv_ck_vip.setTextColor(Color.WHITE);
                    holder.tv_ck_num.setTextColor(Color.WHITE);

                }else{
                    holder.rl_ck.setBackgroundResource( R.drawable.bg_pay_vip_item_color);

                    holder.tv_ck_op.setTextColor(Color.BLACK);
                    holder.tv_ck_vip.setTextColor(Color.RED);
                    holder.tv_ck_num.setTextColor(Color.BLACK);

                }


            }


            return convertView;

        }



        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        class ViewHolder {

             RelativeLayout  rl_ck;
             TextView
                    tv_ck_op,
                    tv_ck_vip,
                    tv_ck_num;
            ImageView iv_default;

        }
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



    @Override
    public void onResume() {
        super.onResume();

        // Reports the page as shown; the false second argument makes the log say "onResume".
        onVisibilityChangedToUser(false, false);

    }

    /**
     * hidden false starts the analytics page and true ends it; setUserVisibleHint only changes the
     * log wording. In this class, page end is reported only through onHiddenChanged.
     */
    public void onVisibilityChangedToUser(boolean hidden, boolean setUserVisibleHint) {
        if (!hidden) {
            MobclickAgent.onPageStart(getClass().getName());

            Log.i("UmengPageTrack", getClass().getName() + " - display - "
                    + (setUserVisibleHint ? "setUserVisibleHint" : "onResume"));
        } else {
            MobclickAgent.onPageEnd(getClass().getName());
            Log.w("UmengPageTrack", getClass().getName() + " - hidden - "
                    + (setUserVisibleHint ? "setUserVisibleHint" : "onPause"));
        }
    }

}
