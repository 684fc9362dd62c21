/*
 * Lets the user plan a driving route and then find fuel stations along it, or drive straight to
 * one station passed in by the caller. initData reads the intent extras, picks one of two modes
 * (route_plan or oil_station_navi) and starts a location request. The first location fix fills the
 * start point; in station mode it also sets the end point and starts route calculation. In
 * route_plan mode the user types start and end, picks address tips and presses confirm. A
 * successful calculation draws the route; in route_plan mode it then asks the presenter for
 * stations, whose reply becomes tappable price markers. Shared fields carry state between these
 * callbacks: startLatlng, endLatlng, naviLatlng, isGoNavi, path, routes and tips. The go button
 * opens the navigation page, and returning from it clears and redraws the map.
 */
package com.calvomex.gps.mvp.myoil.routeplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvomex.gps.adapter.RoutePlanPoiSearchAdaper;
import com.calvomex.gps.bean.RoutePlanOilStationBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.KeyboardUtils;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.MapPoiOverlayBase;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoutePlanActivity extends BaseActivity implements Inputtips.InputtipsListener, AMapNaviListener, INaviInfoCallback {

    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.ll_go_navi)
    LinearLayout ll_go_navi;
    @BindView(R.id.tv_oil_station_name)
    TextView tv_oil_station_name;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_address_1)
    TextView tv_address_1;
    @BindView(R.id.tv_navi_tip)
    TextView tv_navi_tip;
    @BindView(R.id.ll_disc_4)
    LinearLayout ll_disc_4;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.et_start_address)
    EditText et_start_address;
    @BindView(R.id.rv_address)
    RecyclerView rv_address;
    @BindView(R.id.ll_my_location)
    LinearLayout ll_my_location;
    @BindView(R.id.btn_comfirm)
    Button btn_comfirm;
    @BindView(R.id.rl_oil_choose_station_desc)
    RelativeLayout rl_oil_choose_station_desc;
    @BindView(R.id.ll_map)
    LinearLayout ll_map;
    @BindView(R.id.ll_edit_address)
    LinearLayout ll_edit_address;
    @BindView(R.id.ll_poi_rec)
    LinearLayout ll_poi_rec;
    @BindView(R.id.et_end_address)
    TextView et_end_address;

    /**
     * Set only when the intent carries an appKey extra. It is used at both ends of the request
     * signature in getOilStationRecently.
     */
    private String appKey;
    private AMapLocation bdLocation;
    /**
     * Device position after coordinate conversion. It stays null until the first location
     * callback, and both the my-location button and the start point read it.
     */
    private DPoint dPoint;
    private MapView navi_view;
    private AMap aMap;
    private AMapNavi mAMapNavi;
    /**
     * Each list holds exactly one point, rebuilt (cleared, then added) before every
     * calculateDriveRoute call, so an earlier start or end never carries over.
     */
    private List<NaviLatLng> startList = new ArrayList<>();
    private List<NaviLatLng> endList = new ArrayList<>();
    /**
     * A point is set only by a location fix, the my-location button or a picked tip, never by free
     * typing, so startRoutePlan checks the point as well as the text.
     */
    private NaviLatLng startLatlng;
    private NaviLatLng endLatlng;
    private RoutePlanPoiSearchAdaper routePlanPoiSearchAdaper;
    private boolean calculateSuccess = false;
    /**
     * Decides the mode: the value oil_station_navi means one known destination from the intent;
     * anything else, including this default, means manual planning with station search.
     */
    private String from = "route_plan";
    /**
     * The coordinates arrive as strings and are parsed with Double.valueOf, and only in station
     * mode, inside the location callback.
     */
    private String lat, lon, distance, stationName, address;
    private RoutePlanPresenter routePlanPresenter;
    private RoutePlanOilStationBean routePlanOilStationBean;
    private List<PoiItem> poiItems;
    /**
     * The one highlighted station marker. onClickPoint removes it before adding a new one, so at
     * most one is shown.
     */
    private Marker marker;
    private PoiItem poiItem;
    private ViewPoiOverlay poiOverlay;
    private ArrayList<MultiPointItem> pointItems;
    /**
     * Which field a picked tip fills: 0 for start, 1 for end, -1 when neither field has focus. The
     * focus listeners set it.
     */
    private int inputType = -1;
    /**
     * One-shot flag. It is set just before a picked tip's text is written into a field, so the
     * text watcher's next poiSearch call returns without starting a new search.
     */
    private boolean itemClick = false;

    private void poiSearch(String s) {
        // Consumes the flag set by onAddressItemClick, so writing the chosen label back into the
        // field does not list suggestions for that label.
        if (itemClick) {
            itemClick = false;
            return;
        }
        // An empty field clears the suggestion list at once instead of querying.
        if (TextUtils.isEmpty(s)) {
            if (tips != null) {
                tips.clear();
            }
            routePlanPoiSearchAdaper.setNewData(null);
            return;
        }
        // This is the placeholder text written for the device position. Skipping it stops both the
        // location callback and the my-location button from starting a tip search.
        if (s.equals("我的位置"))
            return;

        // The query is biased toward startLatlng once it is set (by the location callback, the
        // my-location button or a picked tip). Before any of those, the query has no location bias.
        InputtipsQuery inputquery = new InputtipsQuery(s, "");
        inputquery.setCityLimit(true);
        if (startLatlng != null)
            inputquery.setLocation(new LatLonPoint(startLatlng.getLatitude(), startLatlng.getLongitude()));

        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(this);
        // The request runs asynchronously and reports to onGetInputtips on this activity.
        inputTips.requestInputtipsAsyn();

    }


    /**
     * One list shared by the adapter and onAddressItemClick. Adapter positions index straight into
     * it, because this same list is passed to setNewData.
     */
    private List<Tip> tips;

    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // The delivered list is kept and filtered in place, not copied.
        tips = list;

        // The loop runs backwards so a removal never shifts an index it has yet to visit. For
        // example, with size 3 and index 1 removed, index 0 is still checked next. Tips with no
        // point are dropped because onAddressItemClick reads getPoint() for coordinates.
        for (int j = tips.size() - 1; j >= 0; j--) {
            if (tips.get(j).getPoint() == null) {
                tips.remove(j);
            }
        }

        routePlanPoiSearchAdaper.setNewData(tips);
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {

        navi_view = (MapView) findViewById(R.id.navi_view);
        // MapView needs the lifecycle calls forwarded to it. This one must come before getMap, and
        // onResume, onPause, onSaveInstanceState and onDestroy below forward the rest.
        navi_view.onCreate(savedInstanceState);
        aMap = navi_view.getMap();
        // The navigation instance is obtained with the application context. The listener added
        // here is removed again in onDestroy.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_address.setLayoutManager(manager);
    }

    @Override
    public void setListeners() {
        ll_go_navi.setOnClickListener(view -> onClick(view));
        lay_back.setOnClickListener(view -> onClick(view));
        ll_my_location.setOnClickListener(view -> onClick(view));
        btn_comfirm.setOnClickListener(view -> onClick(view));
        et_start_address.addTextChangedListener(startTextWatcher);
        et_end_address.addTextChangedListener(endTextWatcher);
        // Focus decides which field a later tip pick fills. When focus is lost, the suggestions
        // are cleared and the keyboard hidden, but only once a tip result has arrived.
        et_start_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputType = 0;

                } else {
                    inputType = -1;
                    if (tips != null) {
                        tips.clear();
                        routePlanPoiSearchAdaper.setNewData(null);
                        KeyboardUtils.hideKeyboard(et_start_address);
                    }
                }
            }
        });
        et_end_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    inputType = 1;

                } else {
                    inputType = -1;
                    if (tips != null) {
                        tips.clear();
                        routePlanPoiSearchAdaper.setNewData(null);
                        KeyboardUtils.hideKeyboard(et_end_address);
                    }
                }
            }
        });


    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.ll_go_navi:
                // Set before the navigation page opens, so onResume redraws on return and
                // onCalculateRouteSuccess records route ids instead of fetching stations.
                isGoNavi = true;
                Log.d("RoutePlan", "onClick  --> " + isGoNavi);
                // Requires a destination with both coordinates non-zero. For example, a point at
                // latitude 0 takes the toast branch instead of opening navigation.
                if (naviLatlng != null && (naviLatlng.getLatitude() != 0 && naviLatlng.getLongitude() != 0)) {
                    // Only the destination is filled in. It is wrapped as a Poi with empty name
                    // and id, for driving in navigation page mode.
                    AmapNaviParams params = new AmapNaviParams(null, null, new Poi("", new LatLng(naviLatlng.getLatitude(), naviLatlng.getLongitude()), ""), AmapNaviType.DRIVER, AmapPageType.NAVI);
                    try {
                        // Exceptions from opening the page are only printed, so a failure leaves
                        // the user on this screen.
                        AmapNaviPage.getInstance().showRouteActivity(this, params, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("路线规划异常，请重新规划");
                }
                break;
            case R.id.ll_my_location:
                // dPoint is only set once the first location fix arrives. Tapping this before then
                // does nothing.
                if (dPoint == null)
                    break;
                et_start_address.setText("我的位置");
                startLatlng = new NaviLatLng(dPoint.getLatitude(), dPoint.getLongitude());
                break;
            case R.id.btn_comfirm://开始规划路线
                startRoutePlan();
                break;
        }
    }

    private void startRoutePlan() {
        // Each end is checked first for text, then for a resolved point. The first missing item
        // shows its toast and stops.
        if (TextUtils.isEmpty(et_start_address.getText())) {
            showToast("请输入起点");
            return;
        }
        if (startLatlng == null) {
            showToast("无法识别起点，请重新输入");
            return;
        }
        if (TextUtils.isEmpty(et_end_address.getText())) {
            showToast("请输入终点");
            return;
        }
        if (endLatlng == null) {
            showToast("无法识别终点，请重新输入");
            return;
        }

        startList.clear();
        startList.add(startLatlng);
        endList.clear();
        endList.add(endLatlng);
        // Calculation is asynchronous; the result comes back through
        // onCalculateRouteSuccess(int[]).
        mAMapNavi.calculateDriveRoute(startList, endList, null, 10);

        // Editing is locked and the map panel replaces the address panel while the route is shown.
        et_start_address.setEnabled(false);
        et_end_address.setEnabled(false);
        ll_map.setVisibility(View.VISIBLE);
        ll_edit_address.setVisibility(View.GONE);

        addStartMarker();
    }

    /**
     * Needs startLatlng to be set; both callers run it only after that. Markers build up on the
     * map until aMap.clear in onResume.
     */
    private void addStartMarker() {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.icon_start))
                .position(new LatLng(startLatlng.getLatitude(), startLatlng.getLongitude()));
        aMap.addMarker(markerOption);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_route_plan;
    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.route_plan));
        if (getIntent() != null) {
            lat = getIntent().getStringExtra("lat");
            lon = getIntent().getStringExtra("lon");
            stationName = getIntent().getStringExtra("stationName");
            distance = getIntent().getStringExtra("distance");
            address = getIntent().getStringExtra("address");

            // Without a from extra the default route_plan mode stays in effect.
            if (getIntent().hasExtra("from"))
                from = getIntent().getStringExtra("from");

            if (getIntent().hasExtra("appKey"))
                appKey = getIntent().getStringExtra("appKey");
        }

        routePlanPoiSearchAdaper = new RoutePlanPoiSearchAdaper(R.layout.route_address_list_item_layout, null);
        rv_address.setAdapter(routePlanPoiSearchAdaper);

        // Tip picks go to onAddressItemClick with the adapter position, which indexes tips.
        routePlanPoiSearchAdaper.setOnItemClickListener((adapter, view, position) -> onAddressItemClick(adapter, view, position));

        //规划
        if (from.equals("oil_station_navi")) {
            // Station mode hides address entry and suggestions and fills the station card straight
            // from the extras.
            ll_map.setVisibility(View.VISIBLE);
            ll_edit_address.setVisibility(View.GONE);
            ll_poi_rec.setVisibility(View.GONE);
            tv_tag.setText(getResources().getString(R.string.oil_location));
            tv_oil_station_name.setText(stationName);
            tv_distance.setText(distance);
            tv_address_1.setText(address);
        } else {
            ll_poi_rec.setVisibility(View.VISIBLE);
            ll_map.setVisibility(View.GONE);
            ll_edit_address.setVisibility(View.VISIBLE);
            et_start_address.setEnabled(true);
            et_end_address.setEnabled(true);
        }

        //获取当前位置
        BDLocByOneService2 locationHelper = new BDLocByOneService2(getApplicationContext());
        locationHelper.start();
        locationHelper.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation location) {
                locationHelper.stop();
                // The fix is turned into strings and parsed back with Double.valueOf before it is
                // converted.
                String latitude1 = location.getLatitude() + "";
                String longtitude1 = location.getLongitude() + "";
                bdLocation = location;
                // Both the device position and the station's lat/lon are passed through
                // MapUtils.changeLatlonToGaode before use, so the route and the markers share one
                // coordinate system.
                dPoint = MapUtils.changeLatlonToGaode(RoutePlanActivity.this,
                        new DPoint(Double.valueOf(latitude1), Double.valueOf(longtitude1)));
                tv_address.setText(location.getAddress());
                if (from.equals("oil_station_navi")) {//需要规划
                    DPoint endPoint = MapUtils.changeLatlonToGaode(RoutePlanActivity.this,
                            new DPoint(Double.valueOf(lat),
                                    Double.valueOf(lon)));
                    startLatlng = new NaviLatLng(dPoint.getLatitude(), dPoint.getLongitude());
                    endLatlng = new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude());
                    // Setting naviLatlng here lets the go button navigate to the intent's station
                    // without any marker being tapped.
                    naviLatlng = endLatlng;
                    //起点
                    startList.clear();
                    startList.add(startLatlng);
                    //终点
                    endList.clear();
                    endList.add(endLatlng);
                    // The same calculation as startRoutePlan, started with no user input.
                    mAMapNavi.calculateDriveRoute(startList, endList, null, 10);

                    addStartMarker();
                } else {
                    // In route_plan mode the start field is prefilled with the placeholder. The
                    // text watcher's search then returns early because of the check in poiSearch.
                    et_start_address.setText("我的位置");
                    startLatlng = new NaviLatLng(dPoint.getLatitude(), dPoint.getLongitude());
                }

            }

        });
    }

    private void onAddressItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tip is read first, because clearFocus below fires the focus listener, which sets
        // inputType to -1 and clears tips.
        Tip tip = tips.get(position);
        switch (inputType) {
            case 0:
                et_start_address.clearFocus();
                // Set before setText so the watcher triggered by setText skips searching.
                itemClick = true;
                // The label reads name, then district and address run together inside parentheses,
                // for example Park(DistrictA Road 1).
                et_start_address.setText(tip.getName() + "(" + tip.getDistrict() + tip.getAddress() + ")");
                startLatlng = new NaviLatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                break;
            case 1:
                et_end_address.clearFocus();
                itemClick = true;
                et_end_address.setText(tip.getName() + "(" + tip.getDistrict() + tip.getAddress() + ")");
                endLatlng = new NaviLatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
                // A picked end point also becomes the navigation destination, until a station
                // marker is tapped.
                naviLatlng = endLatlng;
                break;
        }
        // Empties the shared list and the adapter so the suggestions close after a pick.
        if (tips != null) {
            tips.clear();
        }
        routePlanPoiSearchAdaper.setNewData(null);
    }

    private TextWatcher startTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // onTextChanged also fires for setText called from code, which is why itemClick and
            // the placeholder check exist in poiSearch.
            poiSearch(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher endTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            poiSearch(charSequence.toString());
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void initPresenter() {
        // Attached here and detached in onDestroy. Its replies come back through onSuccess,
        // onFailure and onOutTime.
        routePlanPresenter = new RoutePlanPresenter();
        routePlanPresenter.attachView(this);
    }

    /**
     * Destination for the navigation page. It is set from the intent station, a picked end tip or
     * a tapped station marker, whichever came last.
     */
    private NaviLatLng naviLatlng;
    /**
     * True while the navigation page is in use. It is set by the go button and onStartNavi, and
     * cleared by onResume after redrawing.
     */
    private boolean isGoNavi = false;

    @Override
    protected void getData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("RoutePlan", "onResume  -->  " + isGoNavi);
        if (isGoNavi) {
            // Returning from navigation wipes every overlay and marker before the map resumes,
            // then the route and stations are drawn again below.
            aMap.clear();
        }
        navi_view.onResume();
        if (isGoNavi) {
            // It is reset before redrawing. onExitPage also calls onResume, so whichever call runs
            // first does the redraw and the other finds the flag false.
            isGoNavi = false;
            // routes is filled only by a calculation made while isGoNavi was true, and path holds
            // the first calculated path, so both must exist to redraw.
            if (routes != null && routes.length > 0 && path != null) {
                drawRoutes(routes[0], path);
                if (routePlanOilStationBean != null)
                    drawOilStationMarkers();
            } else {
                showToast("暂无路线可规划，请重新选择终点");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        navi_view.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navi_view.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        navi_view.onDestroy();
        // The listener is removed and the navigation instance destroyed together with the map
        // view.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.destroy();
        routePlanPresenter.detachView();
    }

    /**
     * Along with the empty overrides that follow, this one satisfies AMapNaviListener and
     * INaviInfoCallback. The screen acts only in onCalculateRouteSuccess(int[]), onStartNavi and
     * onExitPage.
     */
    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onBroadcastModeChanged(int i) {

    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Holds the first successful path only, since it is assigned just while null. onResume redraws
     * this path after navigation.
     */
    private AMapNaviPath path;
    /**
     * Route ids from the last calculation made while isGoNavi was true; onResume uses the first
     * one as the overlay key.
     */
    private int[] routes;
    /**
     * Overlays keyed by route id. drawRoutes puts each drawn overlay here.
     */
    private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        if (routeOverlays != null) {//移除上一条数据
            // Clearing this drops the stored overlay references.
            routeOverlays.clear();
        }

        HashMap<Integer, AMapNaviPath> paths = mAMapNavi.getNaviPaths();
        // Ids are stored only during navigation, for the redraw in onResume.
        if (isGoNavi) {
            routes = ints;
        }
        // An empty path map shows a toast and stops without drawing.
        if (paths.size() <= 0) {
            ToastUtils.show("无规划路径，请重试");
            return;
        }
        if (path == null) {
            path = paths.get(ints[0]);
        }
        // Only the first id is used. For example, with ints = {12} and a path under key 12, route
        // 12 is drawn and, in route_plan mode outside navigation, stations are requested along it.
        if (paths.get(ints[0]) != null) {
            drawRoutes(ints[0], paths.get(ints[0]));

            //获取加油站列表
            if (!isGoNavi)
                if (!from.equals("oil_station_navi"))
                    getOilStationRecently(paths.get(ints[0]));
        }
    }

    /**
     * Request signature over appKey + token + vc + time + appKey, with time formatted as
     * yyyyMMddHHmmss, for example 20240101120000. The same time string and the sign go to
     * initParams, so they must stay paired.
     */
    private void getOilStationRecently(AMapNaviPath aMapNaviPath) {
        // The path centre is sent as a midpoint. When it is null, empty strings take its place in
        // initParams.
        NaviLatLng centerForPath = aMapNaviPath.getCenterForPath();
        // The token is read from the Hawk store under token_key and goes into the signature.
        String token = (String) Hawk.get("token_key");

        String vc = String.valueOf(HdcUtil.getVersionCode());
        String time = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        String sign = MD5Util.str2MD5(appKey + token + vc + time + appKey);

        if (centerForPath == null) {
            routePlanPresenter.initParams(time, sign, "" + startLatlng.getLatitude(), "" + startLatlng.getLongitude(), "", "",
                    "" + endLatlng.getLatitude(), "" + endLatlng.getLongitude());
        } else {
            routePlanPresenter.initParams(time, sign, "" + startLatlng.getLatitude(), "" + startLatlng.getLongitude(), "" + centerForPath.getLatitude(),
                    "" + centerForPath.getLongitude(), "" + endLatlng.getLatitude(), "" + endLatlng.getLongitude());
        }
        // Request key 0 is the key that onSuccess matches to treat the reply as a station list.
        routePlanPresenter.getData(0);
    }

    private void drawRoutes(int routeId, AMapNaviPath path) {
        calculateSuccess = true;
        // The camera tilt is reset to flat before the overlay is added, and zoomToSpan then fits
        // the whole route.
        aMap.moveCamera(CameraUpdateFactory.changeTilt(0));
        RouteOverLay routeOverLay = new RouteOverLay(aMap, path, this);
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();
        routeOverLay.zoomToSpan();
        // SparseArray.put replaces any earlier overlay stored under the same id.
        routeOverlays.put(routeId, routeOverLay);
    }

    @Override
    public void onSuccess(Object object, int requestKey) {
        // Only request key 0 is handled. The card details and go button stay hidden, with the tip
        // text shown, until onClickPoint reveals them.
        if (requestKey == 0) {
            tv_oil_station_name.setVisibility(View.GONE);
            ll_disc_4.setVisibility(View.GONE);
            ll_go_navi.setVisibility(View.GONE);
            tv_navi_tip.setVisibility(View.VISIBLE);

            routePlanOilStationBean = (RoutePlanOilStationBean) object;
            // An empty station list leaves the map unchanged and shows a toast.
            if (routePlanOilStationBean.getDa().size() > 0) {
                drawOilStationMarkers();//绘制油站mark
            } else {
                showToast("该范围内没有加油站");
            }
        }
    }

    private void drawOilStationMarkers() {
        // All stations share one multi-point layer with the same icon, centred on each point.
        // ViewPoiOverlay adds a price label per station below.
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.oil_no_choose));
        multiPointOverlayOptions.anchor(0.5f, 0.5f);
        MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
        pointItems = new ArrayList<>();
        poiItems = new ArrayList<>();
        List<RoutePlanOilStationBean.DaBean> points = routePlanOilStationBean.getDa();
        for (int i = 0; i < points.size(); i++) {
            RoutePlanOilStationBean.DaBean d = points.get(i);
            //加入界面标记
            poiItem = new PoiItem("",
                    new LatLonPoint(Double.valueOf(d.getLat()), Double.valueOf(d.getLng())), d.getPrice(), "");
            MultiPointItem mMultiPointItem = new MultiPointItem(new LatLng(Double.valueOf(d.getLat()), Double.valueOf(d.getLng())));
            mMultiPointItem.setTitle("￥ " + d.getPrice());
            // The snippet holds the station's index in points, so a click can be mapped back. For
            // example, the third station carries 2.
            mMultiPointItem.setSnippet(i + "");
            pointItems.add(mMultiPointItem);
            // poiItems and pointItems are filled in the same order, one entry per station.
            poiItems.add(poiItem);
            poiItem = null;
        }
        multiPointOverlay.setItems(pointItems);


        AMap.OnMultiPointClickListener listener = new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                // The snippet index picks the station whose name, distance and address fill the
                // card.
                tv_oil_station_name.setText(points.get(Integer.valueOf(multiPointItem.getSnippet())).getStname());
                tv_distance.setText("" + points.get(Integer.valueOf(multiPointItem.getSnippet())).getDistance());
                // The address is shown only when it is non-empty and not the literal text null;
                // otherwise the field is blank.
                tv_address_1.setText(!TextUtils.isEmpty(points.get(Integer.valueOf(multiPointItem.getSnippet())).getAddress()) &&
                        !points.get(Integer.valueOf(multiPointItem.getSnippet())).getAddress().equals("null")
                        ? (points.get(Integer.valueOf(multiPointItem.getSnippet())).getAddress() + "") : "");

                onClickPoint(multiPointItem);
                return false;
            }
        };
        // Setting a new listener replaces any earlier one, so only the latest station list answers
        // clicks.
        aMap.setOnMultiPointClickListener(listener);
        poiOverlay = new ViewPoiOverlay(aMap, poiItems);
        poiOverlay.removeFromMap(); //从地图中移除
        poiOverlay.addToMap();
    }

    /**
     * The highlight is built from an inflated view with the chosen icon and the price in red,
     * turned into a bitmap. The marker's info window is switched off.
     */
    private void onClickPoint(MultiPointItem multiPointItem) {
        if (marker != null)
            marker.remove();
        View view = LayoutInflater.from(this).inflate(R.layout.map_poi_item_tv_layout, null);
        ((ImageView) view.findViewById(R.id.iv_oil_image)).setImageResource(R.mipmap.oil_choose);
        ((ImageView) view.findViewById(R.id.iv_oil_image)).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_item)).setText(multiPointItem.getTitle());
        ((TextView) view.findViewById(R.id.tv_item)).setTextColor(getResources().getColor(R.color.red));
        MarkerOptions options = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(view))
                .title(multiPointItem.getTitle())
                .anchor(0.3f, 0.5f)
                .position(multiPointItem.getLatLng());
        marker = aMap.addMarker(options);
        marker.setInfoWindowEnable(false);

        tv_oil_station_name.setVisibility(View.VISIBLE);
        ll_disc_4.setVisibility(View.VISIBLE);
        ll_go_navi.setVisibility(View.VISIBLE);
        tv_navi_tip.setVisibility(View.GONE);
        // The tapped station becomes the destination, overriding a picked end point, and the go
        // button is made visible above.
        naviLatlng = new NaviLatLng(multiPointItem.getLatLng().latitude, multiPointItem.getLatLng().longitude);
    }

    @Override
    public void onFailure(String exception, int requestKey) {
        // Loading is hidden after the base class has handled the failure.
        super.onFailure(exception, requestKey);
        hideLoading();
    }

    @Override
    public void onOutTime(int requestKey, String auth) {
        super.onOutTime(requestKey, auth);
        // A timed-out reply shows the InvaliDailog dialog with an empty message.
        InvaliDailog.getInvaliDailog().show(this, "");
    }

    /**
     * Draws a price label for each PoiItem. drawOilStationMarkers creates each PoiItem with the
     * station price in the title position, so getTitle(arg0) returns the price for index arg0.
     */
    public class ViewPoiOverlay extends MapPoiOverlayBase {

        public ViewPoiOverlay(AMap amap, List<PoiItem> pois) {
            super(amap, pois);
        }

        //重写该函数自定义customMarker样式
        @Override
        protected BitmapDescriptor getBitmapDescriptor(int arg0) {
            View view = View.inflate(RoutePlanActivity.this, R.layout.map_poi_item_tv_layout, null);    //加载自定义样式
            ((TextView) view.findViewById(R.id.tv_item)).setText("￥ " + getTitle(arg0));  //给样式里的textview赋值
            return BitmapDescriptorFactory.fromView(view);
        }

    }


    @Override
    public View getCustomMiddleView() {
        return null;
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onStartNavi(int i) {
        // Marks navigation as started, as the go button does, so the screen redraws on return.
        isGoNavi = true;
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onNaviDirectionChanged(int i) {

    }

    @Override
    public void onDayAndNightModeChanged(int i) {

    }

    @Override
    public void onScaleAutoChanged(boolean b) {

    }

    @Override
    public void onExitPage(int i) {
        // Runs the resume logic directly on leaving the navigation page; the isGoNavi reset stops
        // a second redraw when the lifecycle onResume also runs.
        onResume();
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsSignalWeak(boolean b) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

}
