/*
 * Shows a searchable, paged list of stations near the device, filtered by three condition tabs
 * (station type, oil number, organisation) and backed by a stored search history. initAllViews and
 * initData build the views, adapters and the station conditions, and every query then goes through
 * getData, which signs the request, fetches the oil number and organisation conditions on the
 * first query, waits for a location fix and asks OilListPresenter for a page. The presenter
 * answers through onSuccess and onFailure with type 0 for a station page and type 1 for the
 * conditions, which fill the lists that onClick shows and onItemClick reads back. currentPage,
 * isLoading and isInit tie these steps together, so a new search or filter restarts at page 1
 * while load-more only advances when no request is running.
 */
package com.beldalin.gps.mvp.myoil.oilfra;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beldalin.gps.active.E6OilCheckActivity;
import com.beldalin.gps.adapter.OilHistoryListAdapter;
import com.beldalin.gps.adapter.OilStationListAdapter;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.OilConditionBean;
import com.beldalin.gps.bean.OilStationListBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.location.LocationHelper;
import com.beldalin.gps.mvp.base.BaseFragment;
import com.beldalin.gps.mvp.myoil.oilstationdetail.OilStationDetailActivity;
import com.beldalin.gps.mvp.myoil.routeplan.RoutePlanActivity;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.SignUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.DeviceUtil;
import com.f.a.g;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:我的加油卡列表
 */
public class OilListFragment extends BaseFragment implements View.OnFocusChangeListener {

    private EditText et_search;     //搜索栏
    private ImageView iv_search;    //搜索按钮
    private TextView tv_oil_station_list;   //加油站列表tab按钮
    private TextView tv_oil_number_list;    //油号列表tab按钮
    private TextView tv_oil_type_list;      //集团列表tab按钮
    private RecyclerView rv_oil_list;  //加油站列表
    private RecyclerView rv_condition_list;    //加油站tab条件列表
    private RecyclerView rv_history_list; //历史搜索列表
    private LinearLayout ll_condition_list; //tab条件列表布局
    private LinearLayout ll_history_list;    //历史搜索列表布局
    private View view_black;     //加油站tab黑色背景布局
    private View view_black_1;  //历史搜索列表黑色背景布局
    private TextView tv_clear_history;   //清空历史搜索按钮
    private View ll_no_data; //数据为空布局
    private ImageView iv_navi;  //导航按钮

    /**
     * Starts at "2" because the first station condition is checked by default in initData, and
     * onItemClick maps position 0 to "2" and any other position to "1".
     */
    private String curOilStation = "2"; //当前加油站类型
    /**
     * Empty until the condition response arrives; onSuccess type 1 then sets it and curOiltype to
     * the first oil number and first organisation code.
     */
    private String curOilNumber = "";   //当前油号
    private String curOiltype = "";    //当前加油卡类型id
    private int curOiltypeIndex = 0;    //当前加油卡类型位置

    private OilListPresenter oilListPresenter; //加油卡列表presenter
    private OilConditionBean oilConditionBean;
    private OilStationListBean oilStationList;  //加油卡列表数据
    private List<ConditionBean> condition_type_list;    //加油卡类型列表
    private List<ConditionBean> condition_number_list;  //油号列表
    private List<ConditionBean> condition_station_list; //加油站列表
    private OilStationListAdapter oilStationListAdapter;    //加油卡列表适配器
    private ConditionAdapter conditionAdapter;  //加油卡tab条件列表适配器
    private OilHistoryListAdapter oilHistoryListAdapter; //加油卡历史搜索列表适配器
    private ConditionBean conditionItem;    //条件列表item

    /**
     * Reloaded from uspf_telphone each time the search field gains focus; onHistoryItemClick
     * indexes into it, so it has to match the rows of the history adapter.
     */
    private ArrayList<String> oilHistory;   //历史列表记录

    /**
     * Static, so the value is shared by every instance of this fragment; onItemClick switches on
     * it to decide which list a tapped condition belongs to, and -1 matches no case.
     */
    public static int currentConditionType = -1; //0油站列表， 1油号列表， 2集团列表

    private String token;  //登录后的口令
    private String signdata;    //sign值
    private String timestamp;    //时间戳
    private String vc;
    private String appKey;
    private UserSession uspf;
    private UserSession uspf_telphone;

    /**
     * Set back to 1 for every new search or filter change, raised by onLoadMoreRequested, and
     * lowered again when a page comes back empty or fails.
     */
    private int currentPage = 1;    //分页时当前页数
    private boolean isInit = false; //首次查询时获取筛选条件
    /**
     * Set true at the start of getData and cleared only by a type 0 success or failure, so
     * load-more requests arriving while a page is in flight are dropped.
     */
    private boolean isLoading = false; //加载中时不再触发加载更多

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
        // Inflated with no parent because it is handed to the station list adapter as its empty
        // view in initData rather than attached to this layout.
        ll_no_data = LayoutInflater.from(getContext()).inflate(R.layout.oil_no_data_layout, null);
        iv_navi = mRootView.findViewById(R.id.iv_navi);
        // Marks that the filter conditions still have to be fetched; getData consumes the flag on
        // the first page-1 query.
        isInit = true;
    }

    @Override
    public void setListeners() {
        // Every clickable view funnels into the single onClick switch below, which tells them
        // apart by view id.
        iv_search.setOnClickListener(v -> {
            onClick(v);
        });
        et_search.setOnFocusChangeListener(this);
        tv_oil_station_list.setOnClickListener(v -> {
            onClick(v);
        });
        tv_oil_number_list.setOnClickListener(v -> {
            onClick(v);
        });
        tv_oil_type_list.setOnClickListener(v -> {
            onClick(v);
        });
        view_black.setOnClickListener(v -> {
            onClick(v);
        });
        view_black_1.setOnClickListener(v -> {
            onClick(v);
        });
        iv_navi.setOnClickListener(v -> {
            onClick(v);
        });
        tv_clear_history.setOnClickListener(v -> {
            onClick(v);
        });
    }

    /**
     * Relies on initData having created uspf_telphone, the condition lists and conditionAdapter;
     * all three condition tabs share one adapter and only swap its data.
     */
    private void onClick(View v){
        switch (v.getId()){
            case R.id.iv_search:    //搜索按钮
                // Writing the trimmed text back means the field shows exactly what is searched and
                // saved; clearing focus also hides the history panel through onFocusChange.
                et_search.setText(et_search.getText().toString().trim());
                et_search.clearFocus();
                if(!TextUtils.isEmpty(et_search.getText().toString().trim())){  //保存非空的历史记录
                    uspf_telphone.addOilSearchHistory(et_search.getText().toString().trim());
                }
                currentPage = 1;
                getData();  //查询列表
                break;
            case R.id.tv_oil_station_list:  //加油站条件
                currentConditionType = 0;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_station_list);
                break;
            case R.id.tv_oil_number_list:   //油号条件
                // The oil number and organisation lists stay empty until the condition request
                // succeeds, so these tabs refuse to open before then, while the station tab is
                // filled from a string array and always has items.
                if(condition_number_list.size() <= 0){
                    showToast("条件获取失败，请稍后重试");
                    return;
                }
                currentConditionType = 1;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_number_list);
                break;
            case R.id.tv_oil_type_list: //加油卡条件
                if(condition_type_list.size() <= 0){
                    showToast("条件获取失败，请稍后重试");
                    return;
                }
                currentConditionType = 2;
                ll_condition_list.setVisibility(View.VISIBLE);
                conditionAdapter.setNewData(condition_type_list);
                break;
            case R.id.view_black:   //条件布局黑色背景
                // Resetting to -1 marks that no condition panel is open.
                currentConditionType = -1;
                ll_condition_list.setVisibility(View.GONE);
                break;
            case R.id.view_black_1: //历史搜索黑色背景
                et_search.clearFocus();
                ll_history_list.setVisibility(View.GONE);
                break;
            case R.id.tv_clear_history: //清除历史记录
                // Only the stored history is cleared here; oilHistory is replaced from
                // uspf_telphone the next time the field gains focus.
                uspf_telphone.clearOilSearchHistory();
                ll_history_list.setVisibility(View.GONE);
                break;
            case R.id.iv_navi: //打开路线规划页面
                // This route planner call carries only the appKey and the marker "route_plan";
                // station coordinates are passed only from the navigation icon inside a list row.
                Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                intent.putExtra("from", "route_plan");
                intent.putExtra("appKey", appKey);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void initData() {
        // uspf_telphone is built with the phone number read from uspf, and every history add, read
        // and clear in this class goes through it.
        uspf = new UserSession(getActivity());
        uspf_telphone = new UserSession(getActivity(), uspf.getPhoneNumber());
        //加油卡列表样式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_oil_list.setLayoutManager(layoutManager);
        //二级列表样式
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_condition_list.setLayoutManager(layoutManager1);
        //历史列表样式
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_history_list.setLayoutManager(layoutManager2);
        //加油卡列表展示,设置适配器
        oilStationListAdapter = new OilStationListAdapter(R.layout.oil_station_list_item_layout, null, getActivity());
        oilStationListAdapter.setEmptyView(ll_no_data);
        oilStationListAdapter.bindToRecyclerView(rv_oil_list);
        // Load-more is enabled here and switched off again by disableLoadMoreIfNotFullPage when
        // the rows don't fill the screen; getData turns it back on for each query.
        oilStationListAdapter.setEnableLoadMore(true);
        oilStationListAdapter.disableLoadMoreIfNotFullPage();
        oilStationListAdapter.setOnLoadMoreListener(() -> {
            onLoadMoreRequested();
        }, rv_oil_list);
        oilStationListAdapter.setOnItemClickListener((adapter, view, position) -> {
            onListItemClick(adapter, view, position);
        });
        oilStationListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's latitude, longitude, name, distance and address are read from the
                // adapter's current data at the tapped position and sent with the marker
                // "oil_station_navi".
                if(view.getId() == R.id.iv_navi){    //如果点击了列表中导航按钮
                    Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                    intent.putExtra("from", "oil_station_navi");
                    intent.putExtra("lat", oilStationListAdapter.getData().get(position).getLat());
                    intent.putExtra("lon", oilStationListAdapter.getData().get(position).getLng());
                    intent.putExtra("stationName", oilStationListAdapter.getData().get(position).getStname());
                    intent.putExtra("distance", oilStationListAdapter.getData().get(position).getDistance());
                    intent.putExtra("address", oilStationListAdapter.getData().get(position).getAddress());
                    startActivity(intent);
                }
            }
        });
        rv_oil_list.setAdapter(oilStationListAdapter);
        //加油站条件列表
        condition_type_list = new ArrayList<>();
        condition_number_list = new ArrayList<>();
        condition_station_list = new ArrayList<>();
        // The station conditions come from a string array, so they exist before any network call;
        // the first entry starts checked to match the default curOilStation.
        String[] list = getResources().getStringArray(R.array.oil_condition_1);
        for(int i = 0; i < list.length; i++){
            conditionItem = new ConditionBean();
            conditionItem.setName(list[i]);
            if(i == 0){
                conditionItem.setChecked(true);
            }else{
                conditionItem.setChecked(false);
            }
            condition_station_list.add(conditionItem);
        }
        // The adapter starts on the station list; the tab clicks in onClick later replace its data
        // with the list that tab owns.
        conditionAdapter = new ConditionAdapter(R.layout.list_item_tv_layout, condition_station_list);
        conditionAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
        rv_condition_list.setAdapter(conditionAdapter);
        //获取appKey值
        Bundle bundle = getArguments();
        // appKey is used both inside the signed string in getData and as an extra for the route
        // planner and detail screens.
        if(null != bundle && bundle.containsKey("appKey")){
            appKey = bundle.getString("appKey");
        }
        et_search.clearFocus();
    }

    /**
     * Passes the timestamp from the most recent getData together with the appKey, so the detail
     * screen receives the same pair the list request was signed with; the station id is read from
     * the adapter row at position.
     */
    private void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), OilStationDetailActivity.class);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("appKey", appKey);
        intent.putExtra("siId", oilStationListAdapter.getData().get(position).getId());
        startActivity(intent);
    }

    /**
     * The tapped position indexes both the ConditionBean list and the matching list in
     * oilConditionBean, which lines up because onSuccess builds the number and organisation lists
     * in response order. Example: in the station tab, position 1 sets curOilStation to "1" and
     * position 0 sets "2".
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (currentConditionType){
            case 0:
                for(int i = 0; i < condition_station_list.size(); i++){
                    condition_station_list.get(i).setChecked(false);
                }
                curOilStation = position == 0 ? "2" : "1";
                condition_station_list.get(position).setChecked(true);
                tv_oil_station_list.setText(condition_station_list.get(position).getName());
                break;
            case 1:
                for(int i = 0; i < condition_number_list.size(); i++){
                    condition_number_list.get(i).setChecked(false);
                }
                curOilNumber = oilConditionBean.getDa().getOilno().get(position).getOiLcode();
                condition_number_list.get(position).setChecked(true);
                tv_oil_number_list.setText(oilConditionBean.getDa().getOilno().get(position).getOilnoname());
                break;
            case 2:
                for(int i = 0; i < condition_type_list.size(); i++){
                    condition_type_list.get(i).setChecked(false);
                }
                curOiltype = oilConditionBean.getDa().getOilorgcfg().get(position).getOilorgcode();
                curOiltypeIndex = position;
                condition_type_list.get(position).setChecked(true);
                tv_oil_type_list.setText(oilConditionBean.getDa().getOilorgcfg().get(position).getOilorgconfigname());
                break;
        }
        // Whichever tab was open, the checked marks are redrawn, the panel closes and the list
        // restarts at page 1 with the new filter.
        conditionAdapter.notifyDataSetChanged();
        ll_condition_list.setVisibility(View.GONE);
        currentPage = 1;
        getData();  //查询列表
    }

    /**
     * The chosen entry is saved again through the same addOilSearchHistory call a typed search
     * uses, then the query runs on page 1.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        et_search.setText(oilHistory.get(position));
        ll_history_list.setVisibility(View.GONE);
        uspf_telphone.addOilSearchHistory(oilHistory.get(position)); //保存历史记录
        et_search.clearFocus();
        currentPage = 1;
        getData();  //查询列表
    }

    /**
     * Example: with page 2 shown and no request running, currentPage becomes 3 and that page is
     * requested; if a query is still running the call is ignored and the page number stays as it
     * is.
     */
    private void onLoadMoreRequested() {
        if(!isLoading){
            currentPage++;
            getData();
        }
    }

    @Override
    protected void getData() {
        isLoading = true;
        et_search.clearFocus();
        // getData starts each list query: signs the request, fetches filter conditions once, then
        // waits for a location fix before asking the presenter for the list. isLoading stays true
        // until a type 0 success or failure resets it.
        token = (String)g.a("token_key");
        vc = String.valueOf(AppInfoUtil.getVersionCode());
        // The timestamp is a 14-digit yyyyMMddHHmmss string; it is signed here and also sent as is
        // to the presenter and the detail screen, so all of them must see the same value.
        timestamp = DeviceUtil.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
        // The signed string joins appKey, token, version code and timestamp in that order with
        // appKey repeated at the end; changing the order or any part changes the signature.
        signdata = SignUtil.sign(appKey + token + vc + timestamp + appKey);
        // The search text is captured now, so edits made while waiting for a location fix do not
        // change this request.
        String search = et_search.getText().toString().trim();
        // Conditions are requested only on the first page after the views are built. isInit is
        // cleared here, so a later page 1 query does not fetch them again unless the request failed.
        if(currentPage == 1 && isInit){
            isInit = false;
            oilListPresenter.initOilCardListParams(timestamp, signdata);
            oilListPresenter.getOilConditionData(1);   //获取加油卡条件
        }
        oilStationListAdapter.setEnableLoadMore(true);

        //定位成功后按当前位置查询列表
        LocationHelper location1 = new LocationHelper(getActivity().getApplicationContext());
        location1.start();
        location1.setLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                location1.stop();
                String lat = "" + bdLocation.getLatitude();
                String lon = "" + bdLocation.getLongitude();
                // Coordinates and page number are passed as strings; lat and lon are the fix's
                // values turned into text by concatenation.
                oilListPresenter.initParams(timestamp, signdata, curOilStation, curOilNumber, search, curOiltype,
                        lat, lon, "" + currentPage);
                oilListPresenter.getData(0);    //获取加油卡列表
            }
        });
    }

    @Override
    protected void initPresenter() {
        oilListPresenter = new OilListPresenter();
        oilListPresenter.attachView(this);
    }

    @Override
    public void onSuccess(Object object, int type) {
        // The loading indicator is hidden for both response types before the type is checked.
        hideLoading();
        switch (type){
            case 0: //加油卡列表
                try{
                    oilStationList = (OilStationListBean)object;
                    // Page 1 replaces the rows, or empties them so the empty view shows; later
                    // pages append, and an empty later page leaves the rows as they are.
                    if(currentPage == 1){
                        if(null != oilStationList.getDa() && oilStationList.getDa().size() > 0){
                            oilStationListAdapter.setNewData(null);
                            oilStationListAdapter.setNewData(oilStationList.getDa());
                            rv_oil_list.b(0);
                        }else{
                            oilStationListAdapter.setNewData(null);
                        }
                    }else if(null != oilStationList.getDa()){
                        oilStationListAdapter.addData(oilStationList.getDa());
                    }
                    // Example: if page 3 returns no rows, currentPage drops back to 2 so the next
                    // load-more asks for page 3 again; an empty page 1 drops to 0 and is clamped
                    // back to 1.
                    if(null == oilStationList.getDa() || oilStationList.getDa().size() <= 0){
                        currentPage--;
                        if(currentPage <= 0){
                            currentPage = 1;
                        }
                    }
                    // The response message is shown only when no rows came back.
                    if(null == oilStationList.getDa() || oilStationList.getDa().size() <= 0){
                        showToast(oilStationList.getM());
                    }
                    // The load-more state is closed for this round and disabled again if the rows
                    // don't fill the screen; isLoading is cleared last so another page can be
                    // requested.
                    oilStationListAdapter.loadMoreEnd();
                    oilStationListAdapter.loadMoreComplete();
                    oilStationListAdapter.disableLoadMoreIfNotFullPage();
                    isLoading = false;
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case 1: //加油卡列表条件
                try{
                    // The number and organisation condition lists are rebuilt from the response
                    // with the first entry checked, and the current filter values and tab labels
                    // default to those first entries.
                    oilConditionBean = (OilConditionBean)object;
                    if(null != oilConditionBean){
                        if(oilConditionBean.getDa().getOilno().size() > 0){
                            condition_number_list.clear();
                            for(int i = 0; i < oilConditionBean.getDa().getOilno().size(); i++){
                                OilConditionBean.DaBean.OilnoBean oilnoBean = oilConditionBean.getDa().getOilno().get(i);
                                conditionItem = new ConditionBean();
                                conditionItem.setName(oilnoBean.getOilnoname());
                                if(i == 0){
                                    conditionItem.setChecked(true);
                                }else{
                                    conditionItem.setChecked(false);
                                }
                                condition_number_list.add(conditionItem);
                            }
                            tv_oil_number_list.setText(condition_number_list.get(0).getName());
                            curOilNumber = oilConditionBean.getDa().getOilno().get(0).getOiLcode();
                        }
                        if(oilConditionBean.getDa().getOilorgcfg().size() > 0){
                            condition_type_list.clear();
                            for(int i = 0; i < oilConditionBean.getDa().getOilorgcfg().size(); i++){
                                OilConditionBean.DaBean.OilorgcfgBean oilorgcfgBean = oilConditionBean.getDa().getOilorgcfg().get(i);
                                conditionItem = new ConditionBean();
                                conditionItem.setName(oilorgcfgBean.getOilorgconfigname());
                                if(i == 0){
                                    conditionItem.setChecked(true);
                                }else{
                                    conditionItem.setChecked(false);
                                }
                                condition_type_list.add(conditionItem);
                            }
                        }
                        // These lines sit outside the organisation size check: with an empty
                        // organisation list in the response, the get(0) below throws and the catch
                        // leaves curOiltype unchanged.
                        tv_oil_type_list.setText(condition_type_list.get(0).getName());
                        curOiltype = oilConditionBean.getDa().getOilorgcfg().get(0).getOilorgcode();
                        curOiltypeIndex = 0;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A failed page request rolls currentPage back the same way as an empty page, for example a
     * failed page 4 returns it to 3, and clears isLoading so load-more works again.
     */
    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        hideLoading();
        switch (type){
            case 0:
                currentPage--;
                if(currentPage <= 0){
                    currentPage = 1;
                }
                oilStationListAdapter.loadMoreComplete();
                oilStationListAdapter.disableLoadMoreIfNotFullPage();
                isLoading = false;
                // A message containing the signature-failure text passes an empty string to g.a
                // under "oil_" plus the phone number, opens E6OilCheckActivity and finishes the
                // host activity.
                if(msg.contains("验签失败")){
                    ToastUtil.show(msg);
                    g.a("oil_" + uspf_telphone.getPhoneNumber(), "");
                    startActivity(new Intent(getActivity(), E6OilCheckActivity.class));
                    getActivity().finish();
                }
                break;
            case 1:
                // A failed condition request sets isInit again, so the next page-1 getData retries
                // it.
                isInit = true;
                break;
        }
    }

    /**
     * Every timeout callback shows the dialog from AuthDialogManager with an empty message.
     */
    @Override
    public void onOutTime(int c) {
        AuthDialogManager.getInstance().show(getActivity(), "");
    }

    /**
     * Each focus gain reloads history from uspf_telphone; the adapter is created once, on the
     * first non-empty history, and reused afterwards. With no history the panel stays hidden, and
     * losing focus always hides it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            if(null != oilHistory && oilHistory.size() > 0){
                oilHistory.clear();
            }
            oilHistory = uspf_telphone.getOilSearchHistory();
            if(null != oilHistory && oilHistory.size() > 0){
                if(null == oilHistoryListAdapter){
                    oilHistoryListAdapter = new OilHistoryListAdapter(R.layout.route_address_list_item_layout, oilHistory);
                    oilHistoryListAdapter.setOnItemClickListener((adapter, view, position) -> {
                        onHistoryItemClick(adapter, view, position);
                    });
                    rv_history_list.setAdapter(oilHistoryListAdapter);
                }else{
                    oilHistoryListAdapter.setNewData(oilHistory);
                }
                ll_history_list.setVisibility(View.VISIBLE);
            }
        }else{
            ll_history_list.setVisibility(View.GONE);
        }
    }

    /**
     * Detaches the view that initPresenter attached to the presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        oilListPresenter.detachView();
    }

    @Override
    public void onResume() {
        // Only the page counter is reset here and no query is started in this method; the search
        // field loses focus so the history panel does not open on return.
        currentPage = 1;
        super.onResume();
        et_search.clearFocus();
    }

    //条件加油卡条件列表
    class ConditionBean{
        String name;    //标签名
        boolean isChecked;  //是否选中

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

    //条件加油卡条件列表适配器
    private class ConditionAdapter extends BaseQuickAdapter<ConditionBean, BaseViewHolder> {

        public ConditionAdapter(int layoutResId, @Nullable List<ConditionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ConditionBean item) {
            if(item.isChecked){
                helper.setTextColor(R.id.tv_item, getResources().getColor(R.color.color_333333));
                helper.setBackgroundColor(R.id.tv_item, getResources().getColor(R.color.color_e5f5ff));
            }else{
                helper.setTextColor(R.id.tv_item, getResources().getColor(R.color.color_999999));
                helper.setBackgroundColor(R.id.tv_item, getResources().getColor(R.color.white));
            }
            helper.setText(R.id.tv_item, item.getName());
        }
    }

}
