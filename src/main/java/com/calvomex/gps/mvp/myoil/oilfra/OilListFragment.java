/*
 * Shows a paged, filterable list of oil stations with a search box and a search-history dropdown.
 * Search clicks, filter picks, history picks and load-more requests all set currentPage and call
 * getData, which signs the request, waits for one location fix and then asks the presenter for
 * that page. Results come back through onSuccess and onFailure: type 0 carries a station page and
 * type 1 carries the filter conditions. The conditions are fetched once, on the first page-1
 * request, and they fill the oil-number and oil-type popups. currentPage, isLoading and isInit are
 * shared by these callbacks and must stay in step with them.
 */
package com.calvomex.gps.mvp.myoil.oilfra;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.E6OilCheckActivity;
import com.calvomex.gps.adapter.OilHistoryListAdapter;
import com.calvomex.gps.adapter.OilStationListAdapter;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.OilConditionBean;
import com.calvomex.gps.bean.OilStationListBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mvp.base.BaseFragment;
import com.calvomex.gps.mvp.myoil.oilstationdetail.OilStationDetailActivity;
import com.calvomex.gps.mvp.myoil.routeplan.RoutePlanActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OilListFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * Station-status filter sent with each request: "2" when the first status option is picked,
     * "1" for any other option.
     */
    private String curOilStation = "2";//油站状态
    /**
     * Code of the selected oil number. It stays empty until the conditions load, then it is set to
     * the first entry's code.
     */
    private String curOilNumber = "";//油号
    private String curOiltype = "";//油品
    /**
     * Row of the picked oil type. It is set on each pick and reset to 0 whenever the conditions
     * load.
     */
    private int curOiltypeIndex = 0;//油品索引,当前选择项索引
    private OilListPresenter oilListPresenter;
    private EditText et_search;
    private ImageView iv_search;
    private TextView tv_oil_station_list;
    private TextView tv_oil_number_list;
    private TextView tv_oil_type_list;
    private RecyclerView rv_oil_list;
    private OilStationListAdapter oilStationListAdapter;
    private TextView tv_clear_history;
    /**
     * Static, so every instance of this fragment shares it. It tells onItemClick which of the
     * three lists the shared condition adapter is showing.
     */
    public static int currentConditionType = -1;// 当前条件类型  0  油站状态；1 油号类型 2：油品类型；-1 没有
    private ConditionAdapter conditionAdapter;
    private OilConditionBean oilConditionBean;
    private OilStationListBean oilStationList;
    /**
     * Scratch field reused for each row while the condition lists are built.
     */
    private ConditionBean conditionItem;
    private ArrayList<String> oilHistory;
    private OilHistoryListAdapter oilHistoryListAdapter;
    private RecyclerView rv_condition_list;
    private RecyclerView rv_history_list;
    private LinearLayout ll_condition_list;
    private LinearLayout ll_history_list;
    private View ll_no_data;
    private View view_black;
    private View view_black_1;
    private List<ConditionBean> condition_type_list;
    private List<ConditionBean> condition_number_list;
    private List<ConditionBean> condition_station_list;
    /**
     * 1-based page number. After an empty or failed page it steps back by one, so the next
     * load-more asks for the same page number again.
     */
    private int currentPage = 1;
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    /**
     * Set once the views exist, and set again when the condition request fails. getData clears it
     * when it starts the condition request.
     */
    private boolean isInit = false;
    /**
     * Blocks load-more while a station request is running. getData sets it, and only the type 0
     * branches of onSuccess and onFailure clear it.
     */
    private boolean isLoading = false;
    private String token;
    private String appKey;
    private String vc;
    /**
     * Request time as yyyyMMddHHmmss. It is also passed on to the station detail screen.
     */
    private String timestamp;
    private String signdata;
    private ImageView iv_navi;


    @Override
    public int getContentViewId() {
        return R.layout.fragment_oil_list;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        et_search = mRootView.findViewById(R.id.et_search);
        iv_search = mRootView.findViewById(R.id.iv_search);
        tv_oil_station_list = mRootView.findViewById(R.id.tv_oil_station_list);
        tv_oil_number_list = mRootView.findViewById(R.id.tv_oil_number_list);
        tv_oil_type_list = mRootView.findViewById(R.id.tv_oil_type_list);
        rv_oil_list = mRootView.findViewById(R.id.rv_oil_list);
        rv_condition_list = mRootView.findViewById(R.id.rv_condition_list);
        rv_history_list = mRootView.findViewById(R.id.rv_history_list);
        ll_condition_list = mRootView.findViewById(R.id.ll_condition_list);
        ll_history_list = mRootView.findViewById(R.id.ll_history_list);
        view_black = mRootView.findViewById(R.id.view_black);
        view_black_1 = mRootView.findViewById(R.id.view_black_1);
        tv_clear_history = mRootView.findViewById(R.id.tv_clear_history);
        // Inflated with no parent so it can serve as the station adapter's empty view.
        ll_no_data = LayoutInflater.from(getContext()).inflate(R.layout.oil_no_data_layout, null);
        iv_navi = mRootView.findViewById(R.id.iv_navi);
        isInit = true;
        // The toolbar navigation icon is shown only when the enable flag is true.
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            iv_navi.setVisibility(View.GONE);
        } else {
            iv_navi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListeners() {
        // Each click goes through onClick. The search box uses a focus listener instead, which
        // shows and hides the history dropdown.
        iv_search.setOnClickListener(view -> {
            onClick(view);
        });
        et_search.setOnFocusChangeListener(this);
        tv_oil_station_list.setOnClickListener(view -> {
            onClick(view);
        });
        tv_oil_number_list.setOnClickListener(view -> {
            onClick(view);
        });
        tv_oil_type_list.setOnClickListener(view -> {
            onClick(view);
        });
        view_black.setOnClickListener(view -> {
            onClick(view);
        });
        view_black_1.setOnClickListener(view -> {
            onClick(view);
        });
        iv_navi.setOnClickListener(view -> {
            onClick(view);
        });
        tv_clear_history.setOnClickListener(view -> {
            onClick(view);
        });
    }

    /**
     * Handles clicks for search, the three filter buttons, the two overlays, route planning and
     * clearing history.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_navi:
                Intent intent1 = new Intent(getActivity(), RoutePlanActivity.class);
                intent1.putExtra("from", "route_plan");
                intent1.putExtra("appKey", appKey);
                startActivity(intent1);
                break;
            case R.id.iv_search:
                // The trimmed text is written back so the saved history and the query use the same
                // string. Clearing focus also hides the history dropdown through onFocusChange.
                et_search.setText(et_search.getText().toString().trim());
                et_search.clearFocus();
                if (!TextUtils.isEmpty(et_search.getText().toString().trim())) {
                    // Blank text is not saved to history, but the search still runs, with an empty
                    // search term.
                    uspf_telphone.saveOilSearchHistory(et_search.getText().toString().trim());
                }
                // A new search always starts again from page 1.
                currentPage = 1;
                getData();
                break;
            case R.id.tv_oil_station_list:
                // No size check here, because the status options come from a local string array
                // and not from the server.
                currentConditionType = 0;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_station_list);
                break;
            case R.id.tv_oil_number_list:
                // The number and type lists are filled only after the condition request succeeds.
                // Until then a toast is shown and the popup stays closed.
                if (condition_number_list.size() <= 0) {
                    showToast("条件获取失败，请稍后重试");
                    return;
                }
                currentConditionType = 1;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_number_list);
                break;
            case R.id.tv_oil_type_list:
                if (condition_type_list.size() <= 0) {
                    showToast("条件获取失败，请稍后重试");
                    return;
                }
                currentConditionType = 2;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_type_list);
                break;

            // Tapping the overlay behind the condition popup closes it without changing any
            // filter.
            case R.id.view_black:
                currentConditionType = -1;
                ll_condition_list.setVisibility(View.GONE);
                break;
            // Tapping the overlay behind the history dropdown closes it and takes focus off the
            // search box.
            case R.id.view_black_1:
                et_search.clearFocus();
                ll_history_list.setVisibility(View.GONE);
                break;
            case R.id.tv_clear_history:
                uspf_telphone.clearOilSearchHistory();
                ll_history_list.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void initData() {
        uspf = new UserSharedPreferences(getActivity());
        // A second preferences object, built with the saved phone number, holds the search
        // history, so each phone number keeps its own history.
        uspf_telphone = new UserSharedPreferences(getActivity(), uspf.getPhoneNum());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_oil_list.setLayoutManager(layoutManager);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_condition_list.setLayoutManager(layoutManager1);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history_list.setLayoutManager(layoutManager2);

        // Starts with no rows; they arrive in onSuccess.
        oilStationListAdapter = new OilStationListAdapter(R.layout.oil_station_list_item_layout, null, getActivity());
        oilStationListAdapter.setEmptyView(ll_no_data);
        oilStationListAdapter.bindToRecyclerView(rv_oil_list);
        oilStationListAdapter.setEnableLoadMore(true);
        // Load-more is switched on, but it turns off again when the rows do not fill the screen.
        oilStationListAdapter.disableLoadMoreIfNotFullPage();
        oilStationListAdapter.setOnLoadMoreListener(() -> {
            onLoadMoreRequested();
        }, rv_oil_list);
        oilStationListAdapter.setOnItemClickListener((adapter, view, i) -> {
            onListItemClick(adapter, view, i);
        });
        // The navigation icon on a row opens route planning with that station's coordinates, name,
        // distance and address. "from" tells the route screen whether the call came from a row or
        // from the toolbar icon.
        oilStationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_navi) {
                    Intent intent1 = new Intent(getActivity(), RoutePlanActivity.class);
                    intent1.putExtra("from", "oil_station_navi");
                    intent1.putExtra("lat", oilStationListAdapter.getData().get(position).getLat());
                    intent1.putExtra("lon", oilStationListAdapter.getData().get(position).getLng());
                    intent1.putExtra("stationName", oilStationListAdapter.getData().get(position).getStname());
                    intent1.putExtra("distance", oilStationListAdapter.getData().get(position).getDistance());
                    intent1.putExtra("address", oilStationListAdapter.getData().get(position).getAddress());
                    startActivity(intent1);
                }
            }
        });
        rv_oil_list.setAdapter(oilStationListAdapter);

        condition_type_list = new ArrayList<>();
        condition_number_list = new ArrayList<>();
        condition_station_list = new ArrayList<>();
        // The status options come from a resource array. The first one is checked, which matches
        // the default curOilStation of "2".
        String[] conditions = getResources().getStringArray(R.array.oil_condition_1);
        for (int l = 0; l < conditions.length; l++) {
            conditionItem = new ConditionBean();
            conditionItem.setName(conditions[l]);
            if (l == 0) {
                conditionItem.setChecked(true);
            } else {
                conditionItem.setChecked(false);
            }
            condition_station_list.add(conditionItem);
        }
        // One adapter serves all three condition lists; onClick swaps in the list to show with
        // setNewData.
        conditionAdapter = new ConditionAdapter(R.layout.list_item_tv_layout, condition_station_list);
        conditionAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            onItemClick(baseQuickAdapter, view, i);
        });
        rv_condition_list.setAdapter(conditionAdapter);
        // appKey is used to sign requests and is passed to the route and detail screens. It stays
        // null when no argument provides it.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("appKey")) {
            appKey = bundle.getString("appKey");
        }
        et_search.clearFocus();
    }

    /**
     * Opens station details with the station id and the timestamp from the latest getData call.
     */
    private void onListItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        Intent intent = new Intent(getActivity(), OilStationDetailActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("appKey", appKey);
        intent.putExtra("siId", oilStationListAdapter.getData().get(i).getId());
        startActivity(intent);
    }

    /**
     * Unchecks every row in the list currentConditionType points at, then checks the tapped row,
     * stores its filter value, closes the popup and reloads page 1. A value of -1 changes no
     * filter, but it still reloads.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (currentConditionType) {
            case 0://油站状态
                for (int k = 0; k < condition_station_list.size(); k++) {
                    condition_station_list.get(k).setChecked(false);
                }
                // Example: tapping row 0 gives "2"; tapping row 1 or row 2 gives "1".
                curOilStation = i == 0 ? "2" : "1";
                condition_station_list.get(i).setChecked(true);
                tv_oil_station_list.setText(condition_station_list.get(i).getName());
                break;
            case 1://油号
                for (int k = 0; k < condition_number_list.size(); k++) {
                    condition_number_list.get(k).setChecked(false);
                }
                // Index i matches the server's oilno list because condition_number_list is built
                // from it one-to-one, in the same order, in onSuccess.
                curOilNumber = oilConditionBean.getDa().getOilno().get(i).getOiLcode();
                condition_number_list.get(i).setChecked(true);
                tv_oil_number_list.setText(oilConditionBean.getDa().getOilno().get(i).getOilnoname());
                break;
            case 2://油品
                for (int k = 0; k < condition_type_list.size(); k++) {
                    condition_type_list.get(k).setChecked(false);
                }
                // The same one-to-one order ties the type rows to the server's oilorgcfg entries.
                curOiltype = oilConditionBean.getDa().getOilorgcfg().get(i).getOilorgcode();
                curOiltypeIndex = i;
                condition_type_list.get(i).setChecked(true);
                tv_oil_type_list.setText(oilConditionBean.getDa().getOilorgcfg().get(i).getOilorgconfigname());
                break;
        }
        // Redraws the list so the checked colours move to the new row.
        conditionAdapter.notifyDataSetChanged();
        ll_condition_list.setVisibility(View.GONE);
        currentPage = 1;
        getData();
    }

    /**
     * Fills the search box with the tapped term, saves it to history again, and searches from page
     * 1.
     */
    private void onHistoryItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        et_search.setText(oilHistory.get(i));
        ll_history_list.setVisibility(View.GONE);
        uspf_telphone.saveOilSearchHistory(oilHistory.get(i));
        et_search.clearFocus();
        currentPage = 1;
        getData();
    }

    /**
     * Ignored while a request is running; otherwise it moves to the next page.
     */
    private void onLoadMoreRequested() {
        if (!isLoading) {
            currentPage += 1;
            getData();
        }
    }

    @Override
    protected void getData() {
        // Set before any async work starts, so a load-more during the location wait does not
        // advance the page twice.
        isLoading = true;
        et_search.clearFocus();
        token = Hawk.get("token_key");
        vc = String.valueOf(HdcUtil.getVersionCode());
        timestamp = (DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        // The signature is the MD5 of appKey, token, version code, timestamp and appKey again,
        // joined in that order. The same timestamp and signature are sent along with it.
        signdata = MD5Util.str2MD5(appKey + token + vc + timestamp + appKey);
        // Read now, so edits made while waiting for location do not change this request. The
        // filter codes and currentPage are read later, when the fix arrives.
        String searchText = et_search.getText().toString().trim();
        // The condition lists load only once, on the first page-1 request after the views are
        // built. isInit is cleared here, so later searches and filter changes never fetch
        // conditions again unless the request failed.
        if (currentPage == 1 && isInit) {
            isInit = false;
            oilListPresenter.initOilCardListParams(timestamp, signdata);
            oilListPresenter.getOilConditionData(1);
        }
        // Turns load-more back on, since every page response ends it in onSuccess.
        oilStationListAdapter.setEnableLoadMore(true);

        // A new location helper is made for each call and stopped at its first fix, so each
        // getData sends exactly one station request, and only after that fix arrives.
        BDLocByOneService2 location1 = new BDLocByOneService2(getActivity().getApplicationContext());
        location1.start();
        location1.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                location1.stop();
                double theLat = location.getLatitude();
                double theLon = location.getLongitude();
                // The fix is converted by MapUtils. The converted point's WG latitude and
                // longitude are then sent as strings, along with the page number.
                GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
                oilListPresenter.initParams(timestamp, signdata, curOilStation, curOilNumber, searchText, curOiltype,
                        "" + latlon.getWgLat(), "" + latlon.getWgLon(), "" + currentPage);
                oilListPresenter.getData(0);
            }
        });

    }

    @Override
    protected void initPresenter() {
        oilListPresenter = new OilListPresenter();
        oilListPresenter.attachView(this);
    }

    @Override
    public void onSuccess(Object o, int type) {
        // Type 0 is a station page and type 1 is the filter conditions.
        hideLoading();
        switch (type) {
            case 0://油站获取
                oilStationList = (OilStationListBean) o;
                // Page 1 replaces the rows and scrolls to the top. An empty page 1 clears the
                // list, so the empty view shows.
                if (currentPage == 1) {
                    if (null != oilStationList.getDa() && oilStationList.getDa().size() > 0) {
                        oilStationListAdapter.setNewData(null);
                        oilStationListAdapter.setNewData(oilStationList.getDa());
                        rv_oil_list.scrollToPosition(0);
                    } else {
                        oilStationListAdapter.setNewData(null);
                    }
                } else if (null != oilStationList.getDa()) {
                    oilStationListAdapter.addData(oilStationList.getDa());
                }
                // An empty page steps back. For example, if page 3 comes back empty, currentPage
                // becomes 2 and the next load-more asks for page 3 again. An empty page 1 stays at
                // 1 because of the lower limit.
                if (null == oilStationList.getDa() || oilStationList.getDa().size() <= 0) {
                    currentPage = currentPage - 1;
                    if (currentPage <= 0) {
                        currentPage = 1;
                    }
                }
                if (null == oilStationList.getDa() || oilStationList.getDa().size() <= 0) {
                    // The server's message is shown only when the page has no rows.
                    showToast(oilStationList.getM());
                }
                // Load-more is marked as ended after every page, empty or not; the next getData
                // call turns it back on.
                oilStationListAdapter.loadMoreEnd();
                oilStationListAdapter.loadMoreComplete();
                oilStationListAdapter.disableLoadMoreIfNotFullPage();
                isLoading = false;
                break;
            case 1://获取条件
                // Builds the number and type lists from the response, with the first entry
                // checked. It sets the button labels and current codes to those first entries, so
                // later station requests filter by them.
                oilConditionBean = (OilConditionBean) o;
                // An empty oilno list keeps the previous number rows and code.
                if (oilConditionBean.getDa().getOilno().size() > 0) {
                    condition_number_list.clear();
                    for (int i = 0; i < oilConditionBean.getDa().getOilno().size(); i++) {
                        OilConditionBean.DaBean.OilnoBean oilnoBean = oilConditionBean.getDa().getOilno().get(i);
                        conditionItem = new ConditionBean();
                        conditionItem.setName(oilnoBean.getOilnoname());
                        conditionItem.setChecked(i == 0 ? true : false);
                        condition_number_list.add(conditionItem);
                    }
                    tv_oil_number_list.setText(condition_number_list.get(0).getName());
                    curOilNumber = oilConditionBean.getDa().getOilno().get(0).getOiLcode();
                }
                if (oilConditionBean.getDa().getOilorgcfg().size() > 0) {
                    condition_type_list.clear();
                    for (int j = 0; j < oilConditionBean.getDa().getOilorgcfg().size(); j++) {
                        OilConditionBean.DaBean.OilorgcfgBean oilorgcfgBean = oilConditionBean.getDa().getOilorgcfg().get(j);
                        conditionItem = new ConditionBean();
                        conditionItem.setName(oilorgcfgBean.getOilorgconfigname());
                        conditionItem.setChecked(j == 0 ? true : false);
                        condition_type_list.add(conditionItem);
                    }
                }
                if (condition_type_list.size() > 0) {
                    tv_oil_type_list.setText(condition_type_list.get(0).getName());
                }

                if (oilConditionBean.getDa().getOilorgcfg().size() > 0) {
                    curOiltype = oilConditionBean.getDa().getOilorgcfg().get(0).getOilorgcode();
                }
                // Reset even when the type list was not rebuilt.
                curOiltypeIndex = 0;
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        hideLoading();
        switch (type) {
            case 0:
                currentPage = currentPage - 1;
                if (currentPage <= 0) {
                    currentPage = 1;
                }
                oilStationListAdapter.loadMoreComplete();
                oilStationListAdapter.disableLoadMoreIfNotFullPage();
                isLoading = false;
                // When the message contains the verification-failure text, this clears the saved
                // oil entry for this phone number, opens the check screen and finishes the host
                // activity.
                if (!StringUtils.isBlank(msg) && msg.contains("验签失败")) {
                    ToastUtils.show(msg);
                    Hawk.put("oil_" + uspf_telphone.getPhoneNum(), "");
                    startActivity(new Intent(getActivity(), E6OilCheckActivity.class));
                    getActivity().finish();
                }

                break;
            case 1:
                // The next page-1 getData call will retry the condition request.
                isInit = true;
                break;
        }
    }

    @Override
    public void onError(String msg, int type) {
        // A network error is handled as a failed request, so paging and the conditions can retry.
        onFailure(msg, type);
    }

    @Override
    public void onOutTime(int type, String auth) {
        // Shows the dialog with the given auth value, or with "4" when auth is empty.
        InvaliDailog.getInvaliDailog().show(getActivity(), !TextUtils.isEmpty(auth) ? auth : "4");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (oilHistory != null && oilHistory.size() > 0) {
                oilHistory.clear();
            }
            oilHistory = uspf_telphone.getOilSearchHistory();
            if (oilHistory != null && oilHistory.size() > 0) {
                // The history adapter and its click listener are made on first use only; after
                // that, the new list is handed to the existing adapter.
                if (oilHistoryListAdapter == null) {
                    oilHistoryListAdapter = new OilHistoryListAdapter(R.layout.route_address_list_item_layout, oilHistory);
                    oilHistoryListAdapter.setOnItemClickListener((adapter, view, i) -> {
                        onHistoryItemClick(adapter, view, i);
                    });
                    rv_history_list.setAdapter(oilHistoryListAdapter);
                } else {
                    oilHistoryListAdapter.setNewData(oilHistory);
                }
                ll_history_list.setVisibility(View.VISIBLE);
            }
        } else {
            ll_history_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaches the presenter that initPresenter attached.
        oilListPresenter.detachView();
    }

    @Override
    public void onResume() {
        // Reset before super.onResume, so the next search or filter change starts from page 1. No
        // request is made here.
        currentPage = 1;
        super.onResume();
        et_search.clearFocus();
    }

    /**
     * One row of a condition popup: its label and whether it is the current pick.
     */
    class ConditionBean {
        String name;
        boolean isChecked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    private class ConditionAdapter extends BaseQuickAdapter<ConditionBean, BaseViewHolder> {
        public ConditionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConditionBean item) {
            // The checked row gets dark text on a tinted background; the others get grey text on
            // white.
            if (item.isChecked) {
                helper.setTextColor(R.id.tv_item, getResources().getColor(R.color.color_333333));
                helper.setBackgroundColor(R.id.tv_item, getResources().getColor(R.color.color_e5f5ff));
            } else {
                helper.setTextColor(R.id.tv_item, getResources().getColor(R.color.color_999999));
                helper.setBackgroundColor(R.id.tv_item, getResources().getColor(R.color.white));
            }
            helper.setText(R.id.tv_item, item.getName());
        }
    }
}
