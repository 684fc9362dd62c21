package com.calvomex.gps.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapCarInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.JsonObject;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;
import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.active.ConfigDaKaActivity;
import com.calvomex.gps.active.DepositActivity;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CarInfoBean;
import com.calvomex.gps.bean.GPS;
import com.calvomex.gps.bean.HomepageExceptionBean;
import com.calvomex.gps.bean.IfQSBean;
import com.calvomex.gps.bean.JiedanListBean;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.MoneyTypeBean;
import com.calvomex.gps.bean.OrderDakaDetailBean;
import com.calvomex.gps.bean.OrderDetailBean;
import com.calvomex.gps.bean.OrderMessageBean;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.dialog.RemarkAlertDialog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.etms.view.ExpandListView;
import com.calvomex.gps.guide.LookGuideActivity;
import com.calvomex.gps.guide.NoviceGuideModel;
import com.calvomex.gps.location.BDLocByOneService2;
import com.calvomex.gps.location.MyLocationService;
import com.calvomex.gps.location.UploadLocationUtils;
import com.calvomex.gps.mainnew.CaptainPubOrderActivity;
import com.calvomex.gps.mainnew.DriverPubOrderActivity;
import com.calvomex.gps.mainnew.FenxiangH5Activity;
import com.calvomex.gps.mainnew.JiedanListActivity;
import com.calvomex.gps.mainnew.NewMybillListActivity;
import com.calvomex.gps.mainnew.NewOpenRedMoneyActivity;
import com.calvomex.gps.mvp.daijinquan.DaijinquanMVPActivity;
import com.calvomex.gps.mvp.main.UpdateResultUtil;
import com.calvomex.gps.mvp.recordcarinfo.RecordCarInfoActivity;
import com.calvomex.gps.person.pay.PayBaoZhangJinActivity;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.DeviceUtils;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.ErrorInfo;
import com.calvomex.gps.util.EventBusEvent;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MapUtils;
import com.calvomex.gps.util.MyNotificationManager;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.ServiceUtils;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToSettingPermessionUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.skinutil.IntentToH5Util;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import okhttp3.Request;

import pub.devrel.easypermissions.EasyPermissions;

import alnorel.util.ButtonUtils;

public class HomePageFragmentNew extends Fragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    static final String TAG = HomePageFragmentNew.class.getSimpleName();
    private static int REQUEST_CODE = 900;//跳转去引导页时候的requestCode
    /**
     * Only CALL_PHONE is listed. checkTelPhone and onPermissionsDenied both hand this same array
     * to EasyPermissions, so adding a permission here changes what both of them check.
     */
    private static String[] permissions = {"android.permission.CALL_PHONE"};
    private View fgView;
    LinearLayout lay_jiedan, lay_jiedan_time, lay_yunshuzhong, lay_daijiedan, lay_daizhifu, lay_bottombtn, ll_daka, ll_lay_bottombtn, lay_arrivle, lay_startjiaojie, lay_jiaojiema, lay_danjuupdate, lay_exceptionupdate, lay_call, ll_order, ll_line_number, ll_transport_name, lay_driver_nodata, lay_detail;
    private LinearLayout lay_daka, lay_not_gps, lay_hava_gps, lay_todetail, lay_look;
    ListView jiedan_listview;
    TextView tv_count, tv_qianshou, tv_toast, tv_line,
            tv_meters, tv_shixiao, tv_xuqiu_remark, tv_ysz_orderno, tv_dakastr, tv_arrive, tv_btn_exception_upload, tv_btn_daka, tv_transport_name, tv_line_number;
    private TextView tv_toast_location, tv_ysz_location, tv_ysz_shezhi;
    ScrollView scroll_yunshuzhong;
    private ImageButton btn_djd_sure, btn_dzf_surepay;
    private ConstraintLayout relative_msg_center;
    RelativeLayout relative_msg_num;
    private RelativeLayout quarter_rl, secondary_rl, deposit_rl;
    TextView tv_msg_num;
    private TextView tv_moreitem;
    TextView tv_navigation;
    private ImageView iv_location;
    TextView tv_djd_orderno, tv_djd_line, tv_djd_regname, tv_djd_shixiao, tv_djd_yufu, tv_djd_daofu, tv_djd_huidanfu, tv_djd_zhouqi, tv_djd_zctime, tv_djd_diaodu, tv_djd_phone, tv_djd_youka, tv_djd_totalmoney;
    private TextView tv_lookjdls;
    private Button btn_guiji_detail, btn_djd_cancle;
    private ImageView img_title_left;
    ListView order_list;
    private View navigation_bottom_layout;
    private TextView tv_my_order;
    private TextView tv_share_goods;
    /**
     * The one loading dialog shared by the whole fragment. getJieDanData, initData, getDetail, the
     * accept and cancel flows and the navigation request show it, and their callbacks close it
     * through LoadingDialogUtil.close. onDestroy cancels it and sets it to null.
     */
    Dialog dialog;
    //待支付倒计时
    private TextView tv_dzf_min;
    private TextView tv_dzf_sec;
    TextView lay_order;
    private LinearLayout ll_no_order;
    private LinearLayout linear_hide_or_show;
    private LinearLayout linear_bill_detail;
    private ImageView img_hide_or_show;
    TextView tv_from, tv_to, tv_price, tv_start_time, tv_goods_info, tv_corp_name;
    private TextView tv_hide_or_show;
    /*代金券选择*/
    LinearLayout daijinquan_lay;
    private TextView tv_daijinquan;
    TextView tv_pay_money, tv_pay_money_tip, tv_xy;
    private boolean showDialog = false;
    /**
     * typeList holds the money-type rows shown in the payment-detail popup and passed to
     * PayBaoZhangJinActivity. While djqid is non-zero, the pay and detail handlers remove the
     * voucher row and append a new one carrying the current money.
     */
    ArrayList<OrderDetailBean.DaBean.PaytypeBean> payTypeBeans;
    ArrayList<MoneyTypeBean> typeList;
    private MyPopupWindow mPopupWindow;

    MyAdapter adapter;

    /**
     * uspf is the default preferences file. uspf_telphone is opened with the phone number read
     * from uspf and supplies the login bean, token and account type that the FinalHttp requests
     * and the isChedui checks read.
     */
    UserSharedPreferences uspf;
    UserSharedPreferences uspf_telphone;
    /**
     * Created on the first non-empty jiedan result and bound to this fragment's own jiedanList.
     * Because the list is shared, clearing jiedanList in getJieDanData empties the rows the
     * adapter draws as soon as notifyDataSetChanged runs.
     */
    private JiedanAdapter mAdapter;
    //弹窗
    private CommonAlertDialog dialog1;
    private CommonAlertDialog dialog2;
    private CommonAlertDialog dialog3;
    /**
     * mPopupWindow1 is the agreement prompt in showZhipaiOrQianshu, mPopupWindow2 the signing
     * prompt in showQSDialog, mPopupWindow3 the payment detail and mPopupWindow4 the showTip
     * popup. The first three are built once and reused; mPopupWindow4 is set to null by its own
     * callbacks so that it is rebuilt.
     */
    private MyPopupWindow mPopupWindow1, mPopupWindow2, mPopupWindow3, mPopupWindow4;
    /**
     * Copied from the login bean's dtp in onCreateView. The values 1 and 2 pick different screens
     * in the tv_order handler and after a successful btn_djd_sure; any other value takes neither
     * branch.
     */
    int isChedui = 1;
    /**
     * Request codes matched in onActivityResult. TO_FACHEDAKA is used by dakautil and TO_CHECK_DJQ
     * by the voucher picker; for CAR_INFO a result rebuilds the fence and route.
     */
    private static final int CAR_INFO = 1000;
    private static final int TO_FACHEDAKA = 1;

    private static final int TO_CURR = 4;
    private static final int TO_CHECK_DJQ = 1001;
    private static final int INIT_DATA = 6;
    //进行申请权限的返回码
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Read only by doDaoChangDaka, and only on API 23 and later, to report whether the app is
     * excluded from battery optimisation.
     */
    private DeviceUtils deviceUtils;
    /**
     * Taken lazily from UploadLocationUtils.getInstance by whichever of uploadGDReciveLocation or
     * uploadLocationTimer runs first, then kept for both upload paths.
     */
    UploadLocationUtils uploadLocationUtils;
    /**
     * Backing list for JiedanAdapter. getJieDanData clears and refills this same instance instead
     * of replacing it, which keeps the adapter and the share-button check in onClick looking at
     * the same data.
     */
    private ArrayList<JiedanListBean.JiedanBean> jiedanList = new ArrayList<>();
    /**
     * Carries runnable3, which posts itself again every second. initData and onDestroy remove it,
     * so a reload never leaves two countdown chains running.
     */
    Handler timeHandler = new Handler();//待支付倒计时
    //接单倒计时，每秒刷新一次列表
    private Handler handler_timeCurrent = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            usedTime += 1;//定时器一旦开启，usedTime就一直自增
            // The tick still schedules the next one when mActivity is null. Only the redraw is
            // skipped, and the count in usedTime keeps rising.
            if (mActivity != null) {
                mAdapter.notifyDataSetChanged();
            }
            // Each tick queues the next one. A single sendEmptyMessageDelayed therefore starts an
            // endless one-second chain, which lasts until getJieDanData calls
            // removeCallbacksAndMessages on this handler.
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1 * 1000);
        }
    };

    //接单倒计时已走过的秒数
    private int usedTime = 0;
    //倒计时结束后是否已刷新过
    private boolean expiredReloaded = false;
    //判断是否在导航中
    boolean isNavigationing = false;

    private int orderSic = 0;

    String objid = "";
    String orderno = "";
    /**
     * orderID is sent as oid or orderId by the accept, cancel, daka, signing and upload calls.
     * objid feeds the detail H5 page and the exception adapters built in MyAdapter.
     */
    String orderID = "";

    //时间倒计时，秒
    long tim = 0;

    String vn = "";//当前车牌号

    //当前打卡点的lcid
    String nlc = "";
    /**
     * Opened as H5 pages by lay_startjiaojie and lay_jiaojiema and passed to commonToH5 exactly as
     * stored.
     */
    String reachhandovercode;
    String cardsignhandovercode;

    /**
     * Shipping notes returned by a successful LocationOpenApi.auth in initSDK. judgeIfNoStop and
     * the single-note sendStopLoc do nothing while this is null or empty.
     */
    List<ShippingNoteInfo> authList;

    String vehicleNo;//车牌号
    String driverName;//司机姓名
    String orderNO = "";

    /**
     * The last position sent by doDaoChangDaka, kept as strings. The "0" defaults are overwritten
     * on each call, and dakaaddr takes the address of that location reading.
     */
    private String dakalat = "0";
    private String dakalon = "0";
    private String dakaaddr = "0";

    String fc = "";
    String tc = "";
    String dtm = "";
    /**
     * price is passed to both pub-order screens as an extra. citystr takes the city of the latest
     * location reading in initData.
     */
    String price = "0";
    String citystr = "";

    String oc = "";
    String soc = "";

    /**
     * shippingNoteInfosArr is the array that startLoc and getCurrentLoc hand to LocationOpenApi,
     * and getCurrentLoc writes a new start position into its element 0 before each send.
     * shippingNoteInfos is handed to ConfigDaKaActivity through
     * PubParamsApplication.setShippingInfo.
     */
    ShippingNoteInfo[] shippingNoteInfosArr;
    List<ShippingNoteInfo> shippingNoteInfos;
    /**
     * Passed unchanged to ConfigDaKaActivity as the reported extra.
     */
    String reported = "0";

    String payno = "0";
    /**
     * When deposittype is "1", btn_dzf_surepay empties typeList before opening the payment screen.
     * payno is forwarded to PayBaoZhangJinActivity as it stands.
     */
    String deposittype = "0";

    private int deposit = 0;

    //确认付款
    double payMoney = 0;//支付金额

    //轨迹url
    String guijiUrl = "";

    private int thetype = 1;
    int djqid = 0;//代金券id，没有使用代金券都为0
    /**
     * TO_CHECK_DJQ gives "0" and "-1" their own label text, and it counts "-1" as zero when it
     * subtracts from sdpost.
     */
    String money = "0";//代金券面额
    String pwdfre = "0";

    String startFlag = "0";

    /**
     * Set as text from the first returned note's interval in startLoc and then parsed back into a
     * double for sendLoc.
     */
    private String interval = "0";

    /**
     * Read by the pay, voucher-picker and TO_CHECK_DJQ paths for sdpost and voc.
     */
    OrderDetailBean orderDetailBean;

    private AnimationDrawable animaition;
    private CarInfoBean carInfoBean;
    private ViewGroup container;
    private LayoutInflater inflater;
    /**
     * Main-thread handler created in onCreateView. Message what 1 comes from startTimer and from
     * the geofence receiver, and what 2 comes from the timer1 upload task.
     */
    Handler handler;
    /**
     * lay_arrivle shows a wait toast while this is empty, and sends the value "1" to ifQianxieyi
     * instead of daka.
     */
    String iss;
    /**
     * Captured in onCreateView and used after that in place of getActivity, including inside
     * adapter callbacks and timer tasks.
     */
    Activity mActivity;
    /**
     * Fetched again by every initAmapNavi call. It is used for playTTS and for reading route paths
     * in onStartNavi.
     */
    AMapNavi mAmapNavi;
    // the route view OrderDetailCallback lays over the screen while a trip is in transit, and its route ends
    AMapNaviView mAMapNaviView;
    AMapNaviListener mAMapNaviListener;
    NaviLatLng startPoint = new NaviLatLng(0, 0), endPoint;
    List<NaviLatLng> startList = new ArrayList<>(), endList = new ArrayList<>();
    private AmapNaviPage mAmapNaviPage;
    private BroadcastReceiver mBroadcast;
    private ArrayList<NoviceGuideModel> mList;
    /**
     * Sent as type by doDaoChangDaka and as the nst extra to ConfigDaKaActivity. The value 6,
     * together with the three signing flags, sends daka taps to showQSDialog.
     */
    int nst;
    OrderMessageBean orderMessageBean;
    String rvordurl;
    String shipping;
    /**
     * showShareDialog passes wdc and sic to showZhipaiOrQianshu as its wz and wq counts.
     */
    int sic;
    String sta;
    /**
     * Reminder timer and task used by startTimer; each run posts what 1 to handler.
     * releaseNavigationView and onDestroy cancel the timer and set it to null.
     */
    private Timer timer;
    private TimerTask timerTask;
    private UpdateResultBean updateResultBean;
    private UpdateResultUtil updateResultUtil;
    int wdc;
    String ws;
    String xuqiuStr;
    /**
     * The order id opened by the submit button of the wz prompt in showZhipaiOrQianshu.
     */
    String wdcid = "0";
    /**
     * onContactCall refuses to dial and shows a toast while this is empty.
     */
    String contactPhone = "";
    /**
     * True from a daka tap in the navigation view until its result comes back. The TO_FACHEDAKA
     * result, or a cancel in goDaka, uses it to set isNavigationing back to true.
     */
    private boolean isClickNavi = false;
    /**
     * While true, the geofence receiver drops entry events so that no second reminder is queued.
     * Handler case 1 clears it before startTimer may set it again.
     */
    private boolean isTimerRunning = false;
    /**
     * Guards uploadLocationTimer so that only one three-minute task is pending at a time. Handler
     * case 2 clears it just before re-arming, and onDestroy clears it too.
     */
    boolean isUploading = false;
    /**
     * Set when the user leaves dialog3 for the notification settings. The next initGpsService that
     * finds the location service running restarts it once and clears the flag.
     */
    private boolean isGoSetNotification = false;
    private boolean goRecordCarInfo = false;
    /**
     * Recomputed from mList when a guide screen returns, then saved with setIsYindao.
     */
    private boolean isFinishYinDao = false;
    /**
     * Compared as strings, not numbers, in the lay_daka and tv_btn_daka handlers to decide whether
     * a tap shows the signing prompt.
     */
    String isShowQianShou = "-1";
    String isQianShou = "0";
    String isQZQianShou = "0";
    /**
     * Mirrors the last onHiddenChanged value. onResume reloads only while this is false.
     */
    boolean isHidden = false;
    /**
     * Both flags are reset to true whenever the fragment is shown again. initGpsService uses each
     * one up, so the permission request and the notification prompt run at most once per showing.
     */
    private boolean isInit = true;
    private boolean isShowNotification = true;
    boolean isTimer1Running = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated first because initView and every later findViewById call read
        // from fgView.
        fgView = inflater.inflate(R.layout.fragment_homepage_new, container, false);
        this.container = container;
        this.inflater = inflater;

        // Handler shared by the timer and fence paths. Message what 1 speaks a reminder and may
        // re-arm startTimer; message what 2 re-arms the three-minute upload.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    case 1://到达围栏或定时器到时间，语音提醒打卡

                        // Before any pass-point detail has loaded, only a fixed reminder phrase is
                        // spoken, and no reminder timer is started.
                        if (orderDakaDetailBean != null) {
                            Log.d(TAG, "handler --> " + orderDakaDetailBean.getDa().getVoicemsg());
                            if (!TextUtils.isEmpty(orderDakaDetailBean.getDa().getVoicemsg())) {
                                mAmapNavi.playTTS(orderDakaDetailBean.getDa().getVoicemsg(), true);
                            }
                            // Cleared first. startTimer sets it again when timeinterval is above
                            // 0, so with timeinterval 10 the reminder repeats every 10 minutes
                            // while fence entries are ignored. With 0, no timer starts and the
                            // next fence entry speaks again.
                            isTimerRunning = false;
                            //判断是否要开始计时器
                            if (orderDakaDetailBean.getDa().getTimeinterval() > 0) {
                                startTimer(orderDakaDetailBean.getDa().getTimeinterval());
                            }

                        } else {
                            mAmapNavi.playTTS("记得打卡哦", true);
                        }

                        break;

                    case 2:
                        isUploading = false;
                        uploadLocationTimer();//开启三分钟循环上传定位回调的定时器
                        break;
                    default:
                        break;
                }
            }
        };


        // A first bottom view. getCustomView inflates a new one each time navigation asks for it.
        navigation_bottom_layout = inflater.inflate(R.layout.navigation_bottom_layout, container, false);
        HideUIUtil.hideUIUtil.hideUi(getActivity(), fgView.findViewById(R.id.relative_titleBar), true, null);
        HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), true);

        //注册事件
        EventBus.getDefault().register(this);

        // Captured after EventBus registration. The two onEventMainThread methods below receive
        // location events until onDestroy unregisters.
        mActivity = getActivity();

        initView();
        typeList = new ArrayList<>();
        payTypeBeans = new ArrayList<>();

        //创建通用的Dialog，用于加载数据时的弹出
        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "正在加载数据，请稍后...", true);

        uspf = new UserSharedPreferences(mActivity);
        // A second preferences object, opened with the phone number stored in uspf. Its login bean
        // supplies the token, dtp and head URL read below.
        uspf_telphone = new UserSharedPreferences(mActivity, uspf.getPhoneNum());
        deviceUtils = new DeviceUtils(getActivity());

        // dtp is 1 or 2 in the isChedui branches. The wq prompt in showZhipaiOrQianshu also
        // requires dtp 2.
        isChedui = uspf_telphone.getLogonBean().getDtp();
        LogonBean logonBean = uspf_telphone.getLogonBean();
        headUrl = logonBean.getHeadUrl();

        Map<String, List<String>> mapMap = (Map<String, List<String>>) Hawk.get("GuideMapKey");
        if (mapMap != null) {
            String phone = Hawk.get("phone_key", uspf_telphone.getPhoneNum());
            List<String> list1 = mapMap.get(phone);
        }

        // showGuide may start LookGuideActivity for REQUEST_CODE, and its answer arrives in
        // onActivityResult. Navigation and the LocationOpenApi SDK are set up right after.
        showGuide();
        initAmapNavi();
        initSDK();
        // When getGaodeEnable is false, the address strip and navigation entry are hidden.
        // initSDK, getAddr, startNavigation and both upload timers also return early on the same
        // flag.
        if (HdcUtilss.INSTANCE.getGaodeEnable()) {
            fgView.findViewById(R.id.fl_address).setVisibility(View.VISIBLE);
            tv_navigation.setVisibility(View.VISIBLE);
        } else {
            fgView.findViewById(R.id.fl_address).setVisibility(View.GONE);
            tv_navigation.setVisibility(View.GONE);
        }
        return fgView;
    }

    private void initSDK() {
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {
            return;
        }
        // Authorises LocationOpenApi only when both app-security and sender-code strings are
        // stored. onResultListener saves the outcome and keeps the returned notes in authList.
        if (HdcUtilss.INSTANCE.getGaodeEnable() && !TextUtils.isEmpty(uspf_telphone.getAppsecurity()) && !TextUtils.isEmpty(uspf_telphone.getSendercode())) {
            // "pro".contains("pro") is true, so the environment passed here is "release".
            String environment = "pro".contains("pro") ? "release" : "debug";
            LocationOpenApi.auth(getActivity(), "com.calvomex.gps", uspf.getAppsecurity(), uspf.getSendercode(), environment, onResultListener);
        } else {
            ToastUtils.show("参数获取失败，请重新启动应用");
        }
    }

    /**
     * 展示引导页面
     */
    private void showGuide() {
        uspf = new UserSharedPreferences(getActivity());
        mList = new ArrayList<>();
        isFinishYinDao = uspf.getIsYindao();
        showDialog = uspf.getIsYindao();
        ArrayList<NoviceGuideModel> list = (ArrayList<NoviceGuideModel>) uspf.getYindao();
        // Nothing is shown when no guide list was saved, and mList stays empty.
        if (list == null || list.size() == 0)
            return;
        mList.clear();
        mList.addAll(list);
        // Only the entry at index 1 is checked, and only when there are at least three entries.
        // With three entries and the second one unread, LookGuideActivity opens with index 1.
        if (mList != null && mList.size() >= 3) {//再判断当前引导页中是否有未读的引导页，
            if (mList.get(1) != null) {
                if (!mList.get(1).isIsread()) {
                    Intent intent = new Intent(getActivity(), LookGuideActivity.class);
                    intent.putExtra("index", 1);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        }
    }

    public void onEventMainThread(EventBusEvent.LocationEvent locationEvent) {
        // EventBus calls this on the main thread. A null or empty address shows the no-GPS strip
        // with a permission hint; otherwise the address replaces the strip text.
        String newAddress = locationEvent.getAddress();

        if ((newAddress == null) || ("".equals(newAddress))) {
            // 位置数据为空
            tv_toast_location.setText("位置数据为空，请检查位置权限设置！  ");
            lay_not_gps.setVisibility(View.VISIBLE);
            lay_hava_gps.setVisibility(View.GONE);
        } else {
            lay_not_gps.setVisibility(View.GONE);
            lay_hava_gps.setVisibility(View.VISIBLE);
            tv_ysz_location.setText(newAddress);
        }
    }

    /**
     * 事件处理
     *
     * @param locationStateEvent 事件
     */
    public void onEventMainThread(EventBusEvent.LocationStateEvent locationStateEvent) {
        // Only the two ACTION_LOC actions change the icon; any other action leaves it as it is.
        if ("com.calvomex.gps.ACTION_LOC_OPEN".equals(locationStateEvent.getAction())) {
            iv_location.setImageResource(R.mipmap.loc_from);
        } else if ("com.calvomex.gps.ACTION_LOC_CLOSE".equals(locationStateEvent.getAction())) {
            iv_location.setImageResource(R.mipmap.location);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("TANGJIAN", "HomePageFragmentNew onResume isHidden:" + isHidden);
        // A hidden fragment does not reload here. onHiddenChanged runs the same reload when the
        // fragment is shown again.
        if (!isHidden) {
            initAmapNavi();
            initData();
            getJieDanData();
        }
    }

    private void initAmapNavi() {
        try {
            // The privacy flags are set first, then the shared AMapNavi instance is fetched and
            // its inner voice enabled so playTTS can speak. An AMapException is only printed, and
            // mAmapNavi keeps its previous value.
            ServiceSettings.updatePrivacyShow(getActivity(), true, true);
            ServiceSettings.updatePrivacyAgree(getActivity(), true);
            mAmapNavi = AMapNavi.getInstance(PubParamsApplication.getContext());
            mAmapNavi.setUseInnerVoice(true);
            mAmapNavi.startSpeak();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("TANGJIAN", "HomePageFragmentNew onHiddenChanged hidden:" + hidden);
        isHidden = hidden;
        // Showing again resets isInit and isShowNotification so that initGpsService repeats its
        // checks, restores the status-bar text colour, and reloads both the status and the jiedan
        // data.
        if (!hidden) {
            isInit = true;
            isShowNotification = true;
            HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), true);
            initData();
            getJieDanData();
        }
    }

    /**
     * 加载待接单数据
     */
    private void getJieDanData() {
        // Cleared and redrawn first, so entries from an older load disappear while this request
        // runs.
        jiedanList.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The loading dialog opens before the request and is closed at the start of both
        // callbacks.
        dialog.show();
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
        ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        ajaxParams.put("pkname", "com.calvomex.gps");

        // Stops the one-second ticking, so a reload never runs two chains at once. It starts again
        // only if the new result is not empty, counting the fresh wt values from zero.
        handler_timeCurrent.removeCallbacksAndMessages(null);
        usedTime = 0;
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        // The request carries only token, version code and package name, with no location, so the
        // list loads without waiting for a location reading.
        fh.post(FinalHttpUtil.getWaitOrder, ajaxParams, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                try {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        ToastUtils.show(R.string.server_error);
                        LoadingDialogUtil.close(dialog);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String t) {
                try {
                    // The dialog is closed on the UI thread before parsing, so it is already
                    // closed when parsing fails and onFailure runs.
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                    JiedanListBean jieDanListBean = GsonUtil.parseJsonWithClass(t, JiedanListBean.class);
                    // A response whose getS() is not 1 goes to onFailure. onFailure shows the
                    // generic server-error toast, not the message passed in as strMsg.
                    if (jieDanListBean.getS() != 1) onFailure(new Exception(), "" + jieDanListBean.getM());
                    else {
                        jiedanList.clear();
                        List<JiedanListBean.JiedanBean> daList = jieDanListBean.getJiedanBeans();
                        if (daList != null && daList.size() > 0) {
                            //开启每秒一次的倒计时刷新
                            handler_timeCurrent.sendEmptyMessageDelayed(0, 1 * 1000);
                            jiedanList.addAll(daList);
                            // The adapter is created only once. Later loads hand it the same list
                            // instance again and ask it to redraw.
                            if (mAdapter == null) {
                                mAdapter = new JiedanAdapter(mActivity, jiedanList);
                                jiedan_listview.setAdapter(mAdapter);
                            } else {
                                mAdapter.setJiedanList(jiedanList);
                                mAdapter.notifyDataSetChanged();
                            }
                            ll_no_order.setVisibility(View.GONE);
                            tv_share_goods.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.btn_bot_blue));
                        } else {
                            // An empty or missing list greys out the share button and shows the
                            // no-order panel. The one-second chain stays stopped because it was
                            // cleared before the request.
                            tv_share_goods.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.cancel_shape));
                            noDataShow();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or binding ends in the same server-error toast
                    // and dialog close.
                    onFailure(new Exception(), "");
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Each timer is cancelled and set to null, and its guard flag is cleared, so a later start
        // in a new instance begins from a clean state.
        isTimerRunning = false;
        if (timer != null) {
            timer.cancel();//取消定时器  这时可能还有一个未完成任务
            timer = null;
        }
        if (timer1 != null) {
            isUploading = false;
            isTimer1Running = false;
            timer1.cancel();//取消定时器  这时可能还有一个未完成任务
            timerTask1 = null;
            timer1 = null;
        }
        if (timer2 != null) {
            isGDUploading = false;
            timer2.cancel();//取消定时器  这时可能还有一个未完成任务
            timer2 = null;
        }
        // Both AMap navigation singletons are released here. A recreated fragment gets a new
        // AMapNavi through initAmapNavi.
        AmapNaviPage.destroy();
        AMapNavi.destroy();
        // Pairs with the EventBus registration in onCreateView.
        EventBus.getDefault().unregister(this);

        // mBroadcast is registered in initView on every creation. mGeoFenceReceiver is registered
        // only by createGeoFence, so its unregister is wrapped in case navigation never ran.
        mActivity.unregisterReceiver(mBroadcast);
        try {
            mActivity.unregisterReceiver(mGeoFenceReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes a pending pay-countdown tick so it cannot call initData on a destroyed fragment.
        if (runnable3 != null) {
            timeHandler.removeCallbacks(runnable3);
        }
        super.onDestroy();

        //关闭弹窗
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
            dialog = null;
        }
    }

    //该界面初始化
    private void initView() {
        //关于头部视图部分的消息栏
        relative_msg_center = (ConstraintLayout) fgView.findViewById(R.id.relative_msg_center);
        relative_msg_num = (RelativeLayout) fgView
                .findViewById(R.id.relative_msg_num);
        tv_msg_num = (TextView) fgView.findViewById(R.id.tv_msg_num);
        tv_moreitem = (TextView) fgView.findViewById(R.id.tv_moreitem);
        img_title_left = (ImageView) fgView
                .findViewById(R.id.img_title_left);

        lay_jiedan = (LinearLayout) fgView
                .findViewById(R.id.lay_jiedan);
        tv_count = (TextView) fgView.findViewById(R.id.tv_count);

        lay_look = (LinearLayout) fgView
                .findViewById(R.id.lay_look);
        lay_detail = (LinearLayout) fgView
                .findViewById(R.id.lay_detail);

        lay_driver_nodata = (LinearLayout) fgView
                .findViewById(R.id.lay_driver_nodata);
        ll_order = (LinearLayout) fgView.findViewById(R.id.ll_order);
        tv_toast = (TextView) fgView.findViewById(R.id.tv_toast);
        lay_jiedan_time = (LinearLayout) fgView.findViewById(R.id.lay_jiedan_time);

        scroll_yunshuzhong = (ScrollView) fgView.findViewById(R.id.scroll_yunshuzhong);
        lay_yunshuzhong = (LinearLayout) fgView.findViewById(R.id.lay_yunshuzhong);
        tv_line = (TextView) fgView.findViewById(R.id.tv_line);
        tv_meters = (TextView) fgView.findViewById(R.id.tv_meters);
        tv_shixiao = (TextView) fgView.findViewById(R.id.tv_shixiao);
        tv_xuqiu_remark = (TextView) fgView.findViewById(R.id.tv_xuqiu_remark);
        tv_ysz_orderno = (TextView) fgView.findViewById(R.id.tv_ysz_orderno);
        tv_ysz_location = (TextView) fgView.findViewById(R.id.tv_ysz_location);
        lay_not_gps = (LinearLayout) fgView.findViewById(R.id.lay_not_gps);
        lay_hava_gps = (LinearLayout) fgView.findViewById(R.id.lay_hava_gps);
        iv_location = (ImageView) fgView.findViewById(R.id.iv_location);

        tv_toast_location = (TextView) fgView.findViewById(R.id.tv_toast_location);
        tv_ysz_shezhi = (TextView) fgView.findViewById(R.id.tv_ysz_shezhi);

        btn_guiji_detail = (Button) fgView.findViewById(R.id.btn_guiji_detail);
        order_list = (ListView) fgView.findViewById(R.id.order_list);
        lay_todetail = (LinearLayout) fgView.findViewById(R.id.lay_todetail);
        lay_exceptionupdate = (LinearLayout) fgView.findViewById(R.id.lay_exceptionupdate);
        lay_arrivle = (LinearLayout) fgView.findViewById(R.id.lay_arrivle);
        tv_arrive = (TextView) fgView.findViewById(R.id.tv_arrive);
        lay_startjiaojie = (LinearLayout) fgView.findViewById(R.id.lay_startjiaojie);
        lay_danjuupdate = (LinearLayout) fgView.findViewById(R.id.lay_danjuupdate);
        lay_bottombtn = (LinearLayout) fgView.findViewById(R.id.lay_bottombtn);
        ll_lay_bottombtn = (LinearLayout) fgView.findViewById(R.id.ll_lay_bottombtn);
        ll_daka = (LinearLayout) fgView.findViewById(R.id.ll_daka);
        lay_jiaojiema = (LinearLayout) fgView.findViewById(R.id.lay_jiaojiema);
        lay_daka = (LinearLayout) fgView.findViewById(R.id.lay_daka);
        tv_qianshou = (TextView) fgView.findViewById(R.id.tv_qianshou);
        tv_navigation = (TextView) fgView.findViewById(R.id.tv_navigation);
        lay_call = (LinearLayout) fgView.findViewById(R.id.lay_call);
        // lay_call uses its own lambda instead of the shared onClick switch, and it dials
        // contactPhone through onContactCall.
        lay_call.setOnClickListener(v -> onContactCall());
        tv_dakastr = (TextView) fgView.findViewById(R.id.tv_dakastr);

        lay_daijiedan = (LinearLayout) fgView.findViewById(R.id.lay_daijiedan);
        tv_djd_orderno = (TextView) fgView.findViewById(R.id.tv_djd_orderno);
        tv_djd_line = (TextView) fgView.findViewById(R.id.tv_djd_line);
        tv_djd_regname = (TextView) fgView.findViewById(R.id.tv_djd_regname);
        tv_djd_shixiao = (TextView) fgView.findViewById(R.id.tv_djd_shixiao);
        tv_djd_yufu = (TextView) fgView.findViewById(R.id.tv_djd_yufu);
        tv_djd_daofu = (TextView) fgView.findViewById(R.id.tv_djd_daofu);
        tv_djd_huidanfu = (TextView) fgView.findViewById(R.id.tv_djd_huidanfu);
        tv_djd_youka = (TextView) fgView.findViewById(R.id.tv_djd_youka);
        tv_djd_totalmoney = (TextView) fgView.findViewById(R.id.tv_djd_totalmoney);

        tv_djd_zhouqi = (TextView) fgView.findViewById(R.id.tv_djd_zhouqi);
        tv_djd_zctime = (TextView) fgView.findViewById(R.id.tv_djd_zctime);
        btn_djd_sure = (ImageButton) fgView.findViewById(R.id.btn_djd_sure);
        tv_djd_diaodu = (TextView) fgView.findViewById(R.id.tv_djd_diaodu);
        tv_djd_phone = (TextView) fgView.findViewById(R.id.tv_djd_phone);
        btn_djd_cancle = (Button) fgView.findViewById(R.id.btn_djd_cancle);
        tv_lookjdls = (TextView) fgView.findViewById(R.id.tv_lookjdls);

        lay_daizhifu = (LinearLayout) fgView.findViewById(R.id.lay_daizhifu);
        btn_dzf_surepay = (ImageButton) fgView.findViewById(R.id.btn_dzf_surepay);
        tv_dzf_min = (TextView) fgView.findViewById(R.id.tv_dzf_min);
        tv_dzf_sec = (TextView) fgView.findViewById(R.id.tv_dzf_sec);

        tv_my_order = (TextView) fgView.findViewById(R.id.my_order_tv);
        tv_share_goods = (TextView) fgView.findViewById(R.id.share_goods_tv);
        lay_order = (TextView) fgView.findViewById(R.id.tv_order);
        ll_no_order = (LinearLayout) fgView.findViewById(R.id.ll_no_order);
        jiedan_listview = (ListView) fgView.findViewById(R.id.jiedan_listview);

        quarter_rl = (RelativeLayout) fgView.findViewById(R.id.quarter_card_rl);
        secondary_rl = (RelativeLayout) fgView.findViewById(R.id.secondary_card_rl);
        deposit_rl = (RelativeLayout) fgView.findViewById(R.id.deposit_user_rl);

        ll_line_number = (LinearLayout) fgView.findViewById(R.id.ll_line_number);
        ll_transport_name = (LinearLayout) fgView.findViewById(R.id.ll_transport_name);
        tv_line_number = (TextView) fgView.findViewById(R.id.tv_line_number);
        tv_transport_name = (TextView) fgView.findViewById(R.id.tv_transport_name);
        linear_bill_detail = (LinearLayout) fgView.findViewById(R.id.linear_bill_detail);
        img_hide_or_show = (ImageView) fgView.findViewById(R.id.img_hide_or_show);
        tv_from = (TextView) fgView.findViewById(R.id.tv_from);
        tv_to = (TextView) fgView.findViewById(R.id.tv_to);
        tv_price = (TextView) fgView.findViewById(R.id.tv_price);
        tv_start_time = (TextView) fgView.findViewById(R.id.tv_start_time);
        tv_goods_info = (TextView) fgView.findViewById(R.id.tv_goods_info);
        tv_corp_name = (TextView) fgView.findViewById(R.id.tv_corp_name);
        linear_hide_or_show = (LinearLayout) fgView.findViewById(R.id.linear_hide_or_show);
        tv_xy = (TextView) fgView.findViewById(R.id.tv_xy);

        tv_hide_or_show = (TextView) fgView.findViewById(R.id.tv_hide_or_show);
        daijinquan_lay = (LinearLayout) fgView.findViewById(R.id.daijinquan_lay);
        tv_daijinquan = (TextView) fgView.findViewById(R.id.tv_daijinquan);
        tv_xy = (TextView) fgView.findViewById(R.id.tv_xy);
        tv_pay_money_tip = (TextView) fgView.findViewById(R.id.tv_pay_money_tip);
        tv_pay_money = (TextView) fgView.findViewById(R.id.tv_pay_money);

        // Every state panel starts GONE, and later loaded data decides which one to show.
        lay_jiedan.setVisibility(View.GONE);
        lay_yunshuzhong.setVisibility(View.GONE);
        scroll_yunshuzhong.setVisibility(View.GONE);
        ll_lay_bottombtn.setVisibility(View.GONE);
        lay_daijiedan.setVisibility(View.GONE);
        lay_daizhifu.setVisibility(View.GONE);

        //监听事件
        img_title_left.setOnClickListener(this);
        // These views all route to onClick, which switches on the view id.
        tv_moreitem.setOnClickListener(this);
        relative_msg_center.setOnClickListener(this);

        lay_look.setOnClickListener(this);
        lay_detail.setOnClickListener(this);
        tv_ysz_orderno.setOnClickListener(this);
        btn_guiji_detail.setOnClickListener(this);
        lay_exceptionupdate.setOnClickListener(this);
        lay_arrivle.setOnClickListener(this);
        lay_startjiaojie.setOnClickListener(this);
        lay_danjuupdate.setOnClickListener(this);
        lay_jiaojiema.setOnClickListener(this);
        lay_daka.setOnClickListener(this);
        tv_qianshou.setOnClickListener(this);
        tv_navigation.setOnClickListener(this);
        tv_lookjdls.setOnClickListener(this);
        tv_my_order.setOnClickListener(this);
        tv_share_goods.setOnClickListener(this);
        tv_ysz_shezhi.setOnClickListener(this);
        btn_djd_sure.setOnClickListener(this);
        btn_djd_cancle.setOnClickListener(this);
        btn_dzf_surepay.setOnClickListener(this);

        lay_todetail.setOnClickListener(this);
        tv_xuqiu_remark.setOnClickListener(this);

        lay_order.setOnClickListener(this);
        ll_no_order.setOnClickListener(this);

        quarter_rl.setOnClickListener(this);
        secondary_rl.setOnClickListener(this);
        deposit_rl.setOnClickListener(this);
        linear_hide_or_show.setOnClickListener(this::onClick);
        tv_xy.setOnClickListener(this::onClick);
        daijinquan_lay.setOnClickListener(this::onClick);
        tv_pay_money_tip.setOnClickListener(this::onClick);
        // Of the three registered actions, only CURRENT_BILL_MSG_REFRESH reloads the status; the
        // other two are received with no effect here.
        mBroadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("CURRENT_BILL_MSG_REFRESH".equals(intent.getAction())) {
                    initData();//刷新当前话单的数据
                }
            }
        };
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("com.calvomex.gps.audsChanged");
        iFilter.addAction("PAY_SUCCESS");
        iFilter.addAction("CURRENT_BILL_MSG_REFRESH");
        // Registered on the activity, not on the fragment's context, so onDestroy unregisters
        // through mActivity.
        mActivity.registerReceiver(mBroadcast, iFilter);

        // The share button is shown or hidden by the getUmengEnable flag.
        if (HdcUtilss.INSTANCE.getUmengEnable()) {
            tv_share_goods.setVisibility(View.VISIBLE);
        } else {
            tv_share_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most one prompt per call: a positive wz takes priority; otherwise a positive wq
     * asks for signing, and only for accounts with dtp 2. Nothing happens while the fragment is
     * hidden.
     */
    final void showZhipaiOrQianshu(int wz, int wq) {
        if (isHidden()) return;
        String content, title, okStr, cancelStr;
        if (wz > 0) {
            title = "车辆指派指示";
            content = "您有" + wz + "车辆还未指派，请及时处理。";
            okStr = "立即前往";
            cancelStr = "稍后指派";
            // dialog1 is created on first use, and later calls only update its content and show it
            // if it is not visible. For example, a later wz of 3 reuses the same dialog with the
            // new count.
            if (dialog1 == null) {
                dialog1 = new CommonAlertDialog(mActivity, title, content, okStr, cancelStr);
                dialog1.show();
            } else {
                dialog1.setContent(content);
                if (!dialog1.isVisible()) {
                    dialog1.show();
                }
            }
            // The submit listener is replaced on every call. It opens the bill detail page for
            // wdcid as it stands when the button is tapped.
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    IntentToH5Util.toMybillDetailH5(mActivity, wdcid);
                }
            });
        } else if (wq > 0) {
            if (uspf_telphone.getLogonBean().getDtp() != 2) return;
            content = "您有" + wq + "个货物运输协议未签署,请尽快签署并补充收款账号,以免影响您的运费结算.";
            okStr = "立即签署";
            cancelStr = "稍后签署";
            // Built once. Its callback reads the orderID field at tap time, so it always checks
            // the current order rather than the one at creation.
            if (mPopupWindow1 == null) {
                mPopupWindow1 = new MyPopupWindow(getActivity(), content, cancelStr, okStr, new MyPopupWindow.CallBack() {

                    @Override
                    public void callBack(String... str) {
                        ifQianxieyi(orderID);
                    }

                    @Override
                    public void failCallBack(String... str) {

                    }
                });
            }
            mPopupWindow1.showAtLocation(fgView, Gravity.CENTER, 0, 0);

        }
    }


    //获取当前话单详情，type=1时传payno，否则传sourceid
    final void getDetail(final int type, final String wayid) {
        // Without network it posts NET_STATE_CHANGED and returns before touching tujingdianList or
        // the dialog.
        if (!NetworkUtil.isNetworkOk()) {
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // Cleared before the request so that the daka lookups by nlc cannot match points left from
        // an earlier order.
        tujingdianList.clear();
        dialog.show();
        // initGpsService checks the location service, permission and notification state before the
        // one-shot location is taken.
        initGpsService();
        BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        // The listener stops the one-shot service on its first reading and then builds the request
        // from that reading.
        location.setListener(aMapLocation -> {
            location.stop();
            double theLat = aMapLocation.getLatitude();
            double theLon = aMapLocation.getLongitude();
            String theAddr = aMapLocation.getAddress();
            Log.d("yln------", "--" + theAddr);
            initAddress(aMapLocation);

            // The raw reading is converted with changeLatlonToBaidu, and its getWgLat and getWgLon
            // values are what the request sends.
            GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);

            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
            // type 1 sends only payno and posts to getWaitPayData. Any other type sends sourceid,
            // the literal type "3" and the converted position to getOrderAndRequirementData.
            if (type == 1) {
                ajaxParams.put("payno", wayid);
            } else {
                ajaxParams.put("sourceid", wayid);
                ajaxParams.put("type", "3");
                ajaxParams.put("lat", "" + gps.getWgLat());
                ajaxParams.put("lon", "" + gps.getWgLon());
            }
            ajaxParams.put("pkname", "com.calvomex.gps");

            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // OrderDetailCallback gets this fragment, the type, and the raw latitude, longitude
            // and address, not the converted values.
            fh.post(type == 1 ? FinalHttpUtil.getWaitPayData : FinalHttpUtil.getOrderAndRequirementData, ajaxParams, new OrderDetailCallback(this, type, theLat, theLon, theAddr));
        });
    }

    /**
     * Starts location reporting when the first node has both flags "0".
     * startflag "1" starts sending after a fixed 100027 ms delay. Any other value first starts the
     * SDK for the order.
     */
    final void judgeIfStartSendLoc(List<OrderDetailBean.DaBean.LcarrBean> tujingdianlists, String startflag) {
        // A null list, or one with fewer than two points, starts nothing.
        if (tujingdianlists != null && tujingdianlists.size() > 1) {
            if (tujingdianlists.get(0).getIsstaenable().equals("0") && tujingdianlists.get(0).getIsendenable().equals("0")) {
                //开启自动上传位置
                if (startflag.equals("1")) {
                    sendLoc(100027);
                } else {
                    //开启上传
                    startLoc();
                }
            }
        }
    }

    /**
     * Starts LocationOpenApi for shippingNoteInfosArr. On success, the sendLoc chain begins with
     * the first returned note's interval, or 110000 ms when that is not positive; a failure starts
     * nothing.
     */
    private void startLoc() {
        LocationOpenApi.start(getActivity(), vehicleNo, driverName, "", shippingNoteInfosArr, new OnResultListener() {
            @Override
            public void onFailure(String s, String s1) {

            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                interval = String.valueOf(shippingNoteInfos.get(0).getInterval());
                Log.d(TAG, "onSuccess --- " + shippingNoteInfos.toString());
                if (shippingNoteInfos.get(0).getInterval() > 0) {
                    sendLoc(Double.valueOf(interval));
                } else {
                    sendLoc(110000);
                }
            }
        });
    }

    /**
     * Removing the pending message and dropping the handler ends the chain. Clearing isSending
     * lets the next sendLoc start a new chain.
     */
    final void stopSendLoc() {
        if (sendLocHandler != null) {
            sendLocHandler.removeCallbacksAndMessages(null);
            isSending = false;
            sendLocHandler = null;
        }
    }

    /**
     * Callback for LocationOpenApi.auth in initSDK. Success keeps the notes in authList and saves
     * "suc"; failure saves "fai" and logs the two codes.
     */
    private OnResultListener onResultListener = new OnResultListener() {
        @Override
        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
            authList = shippingNoteInfos;
            Log.d("yln", "SDK初始化成功 onSuccess");
            Log.d(TAG, "onSuccess --- " + shippingNoteInfos.toString());
            uspf.saveSDKState("suc");
        }

        @Override
        public void onFailure(String s, String s1) {
            uspf.saveSDKState("fai");
            Log.d(TAG, "onFailure --- " + s + "----" + s1);
            Log.d("yln", "SDK初始化失败 onFailure ： " + s + "   " + s1 + "   " + "com.calvomex.gps" + "   " + uspf.getSendercode() + "   " + ("pro".contains("pro") ? "release" : "debug"));
        }
    };

    /**
     * 结束运行
     */
    private void sendStopLoc(ShippingNoteInfo shippingNoteInfo) {
        // Stops one note by wrapping it in a one-element array. It is skipped until auth has
        // returned at least one note.
        if (authList != null && authList.size() > 0) {
            ShippingNoteInfo shippingNoteInfo1[] = new ShippingNoteInfo[1];
            shippingNoteInfo1[0] = shippingNoteInfo;
            LocationOpenApi.stop(getActivity(), vehicleNo, driverName, "", shippingNoteInfo1, new OnResultListener() {
                @Override
                public void onFailure(String s, String s1) {
                    Log.d(TAG, "onFailure --- " + s + "---" + s1);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                    Log.d(TAG, "onSuccess --- " + shippingNoteInfos.toString());
                }
            });
        }
    }

    /**
     * Array form for callers that already hold the notes. A null or empty array does nothing, and
     * authList is not checked here.
     */
    final void sendStopLoc(ShippingNoteInfo[] shippingNoteInfo) {
        if (shippingNoteInfo != null && shippingNoteInfo.length > 0) {
            LocationOpenApi.stop(getActivity(), vehicleNo, driverName, "", shippingNoteInfo, new OnResultListener() {
                @Override
                public void onFailure(String s, String s1) {
                    Log.d(TAG, "onFailure --- " + s + "---" + s1);
                }

                @Override
                public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                    Log.d(TAG, "onSuccess --- " + shippingNoteInfos.toString());
                }
            });
        }
    }

    /**
     * isSending stays true from sendLoc until a send result arrives, so at most one sendLoc
     * message is pending. sendLocHandler is created lazily and dropped by stopSendLoc.
     */
    private boolean isSending = false;
    private Handler sendLocHandler = null;

    /**
     * Schedules one getCurrentLoc after inTeval milliseconds, cut to a long: 110000.9 becomes
     * 110000. It returns at once while a send is pending or when inTeval is 0, so a new interval
     * arriving mid-send is ignored.
     */
    private void sendLoc(double inTeval) {

        Log.d(TAG, "-------------------------- " + inTeval);

        if (isSending || inTeval == 0) {
            return;
        }
        if (sendLocHandler == null) {
            // Created on the thread that first calls sendLoc. Its messages only trigger
            // getCurrentLoc.
            sendLocHandler = new Handler() {
                @Override
                public void handleMessage(Message message) {
                    getCurrentLoc();
                }
            };
        }

        isSending = true;
        long dealyTime = Double.valueOf(inTeval).longValue();
        Log.d(TAG, "-------------------------- " + inTeval);
        sendLocHandler.sendEmptyMessageDelayed(0, dealyTime);
    }

    /**
     * Takes one location reading, writes it into element 0 of shippingNoteInfosArr as the start
     * position and sends the array. Both result callbacks clear isSending and call sendLoc again
     * with the returned interval, or 110000 ms, which keeps the chain going.
     */
    private void getCurrentLoc() {
        try {
            BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
            location.start();
            location.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    location.stop();
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();
                    Log.d(TAG, theLon + "-------------------------- " + theLat);
                    String theAddress = aMapLocation.getAddress();
                    // Element 0 is overwritten on every send, so the array must already hold at
                    // least one note when the chain starts.
                    shippingNoteInfosArr[0].setStartLatitude(theLat);
                    shippingNoteInfosArr[0].setStartLongitude(theLon);
                    shippingNoteInfosArr[0].setStartLocationText(theAddress);
                    LocationOpenApi.send(getActivity(), vehicleNo, driverName, "", shippingNoteInfosArr, new OnSendResultListener() {
                        @Override
                        public void onFailure(String s, String s1, List<ShippingNoteInfo> shippingNoteInfos) {
                            Log.d(TAG, "-------------------------- onFailure --- " + s1 + "---" + s);
                            isSending = false;
                            if (shippingNoteInfos != null && shippingNoteInfos.size() > 0) {
                                if (shippingNoteInfos.get(0).getInterval() > 0) {
                                    sendLoc(shippingNoteInfos.get(0).getInterval());
                                } else {
                                    sendLoc(110000);
                                }
                            } else {
                                sendLoc(110000);
                            }

                        }

                        @Override
                        public void onSuccess(List<ShippingNoteInfo> shippingNoteInfos) {
                            Log.d(TAG, "-------------------------- onSuccess --- " + shippingNoteInfos.get(0).toString());
                            isSending = false;
                            if (shippingNoteInfos != null && shippingNoteInfos.size() > 0) {
                                if (shippingNoteInfos.get(0).getInterval() > 0) {
                                    sendLoc(shippingNoteInfos.get(0).getInterval());
                                } else {
                                    sendLoc(110000);
                                }
                            } else {
                                sendLoc(110000);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the share popup only while uspf_telphone has no state stored for this order number.
     * Once a share succeeds, or state already exists, it moves on to showZhipaiOrQianshu with wdc
     * and sic.
     */
    final void showShareDialog(String orderNumber, String fromCity, String toCity, String rvordurl) {
        if (TextUtils.isEmpty(uspf_telphone.getOrderState(orderNumber))) {
            if (mPopupWindow == null) {
                mPopupWindow = new MyPopupWindow(getActivity(), getActivity(), new MyPopupWindow.CallBack() {
                    //分享成功的时候执行
                    @Override
                    public void callBack(String... str) {
                        mPopupWindow = null;
                        uspf_telphone.setOrderState(orderNumber);
                        showZhipaiOrQianshu(wdc, sic);
                    }

                    @Override
                    public void failCallBack(String... str) {
                    }
                }, fromCity, toCity, rvordurl);
            }
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAtLocation(ll_daka, Gravity.CENTER, 0, 0);
                mPopupWindow.clickShareButton();
                if (getActivity() != null && getActivity().equals(MainActivity.class)) {
                    ((MainActivity) getActivity()).setSharing(true);
                }
            }
        } else {
            showZhipaiOrQianshu(wdc, sic);
        }
    }

    /**
     * Checks notifications once per showing, then looks at MyLocationService. When the service is
     * stopped, the off icon is shown and MainActivity is asked once per showing to check location
     * permission. When it is running, the on icon is shown and the service is restarted with error
     * reporting if the user just came back from the notification settings.
     */
    public void initGpsService() {
        boolean isServiceRunning = ServiceUtils.isServiceRunning(getActivity(), "MyLocationService");
        if (isShowNotification) {
            isShowNotification = false;
            checkNotification();
        }
        if (!isServiceRunning) {
            iv_location.setImageResource(R.mipmap.location);
            if (isInit) {
                isInit = false;
                ((MainActivity) getActivity()).checkLocPermission();
            }
        } else {
            iv_location.setImageResource(R.mipmap.loc_from);
            if (isGoSetNotification) {
                isGoSetNotification = false;
                MyLocationService.startLocationServiceWithErrReport(getActivity(), true);
            }
        }
    }

    /**
     * Returns at once when notifications are allowed. Otherwise it reports that state through
     * UpdateResultUtil, shows dialog3, and reports again which button the user picked.
     */
    public void checkNotification() {
        if (MyNotificationManager.checkNotifySetting()) {
            return;
        }
        if (!MyNotificationManager.checkNotifySetting()) {
            updateResultBean = new UpdateResultBean(0, -1, 1, -1, -1, DateUtil.getCurrentTime(), "已经开启了通知权限 ：false");
            if (updateResultUtil == null) {
                updateResultUtil = new UpdateResultUtil(getActivity());
            }
            updateResultUtil.updateResult(updateResultBean, null);
        }
        if (dialog3 == null) {
            dialog3 = new CommonAlertDialog(getActivity(), "提示", "请在系统设置中设置允许通知，否则会影响您的轨迹上报");
        }
        dialog3.show();
        // Cleared each time the prompt shows, so only a submit from this prompt arms the service
        // restart in initGpsService.
        isGoSetNotification = false;
        dialog3.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                isGoSetNotification = true;
                MyNotificationManager.setNotificationSwitch(getActivity());
                updateResultBean = new UpdateResultBean(0, -1, 1, -1, -1, DateUtil.getCurrentTime(), "跳转开启通知的设置页面");
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(getActivity());
                }
                updateResultUtil.updateResult(updateResultBean, null);
            }
        });
        dialog3.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                updateResultBean = new UpdateResultBean(0, -1, 1, -1, -1, DateUtil.getCurrentTime(), "拒绝开启通知");
                if (updateResultUtil == null) {
                    updateResultUtil = new UpdateResultUtil(getActivity());
                }
                updateResultUtil.updateResult(updateResultBean, null);
            }
        });
    }

    private void onContactCall() {
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.show("号码不能为空！");
            return;
        }
        // ACTION_DIAL opens the dialler with the number filled in and does not need the CALL_PHONE
        // permission.
        String phone = "tel:" + contactPhone;
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(phone));
        startActivity(dialIntent);
    }

    /**
     * Converts dp to pixels, rounding half up. Density 1.5 with 3 dp gives 4.5 + 0.5 = 5 px;
     * density 2 with 10.2 dp gives 20.4 + 0.5 = 20.9, cut to 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Points of the current order in transit (the detail's lcarr, each with its exceptions). The
     * check-in methods look up nlc in this list.
     */
    ArrayList<OrderDetailBean.DaBean.LcarrBean> tujingdianList = new ArrayList<>();

    //获取首页状态信息
    private void initData() {
        // Removes any pending pay-countdown tick, so the status response can start a fresh chain
        // without doubling it.
        if (runnable3 != null) {
            timeHandler.removeCallbacks(runnable3);
        }
        // The dialog is shown before the location reading and closed as soon as the reading
        // arrives, not when the status response returns.
        dialog.show();
        BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.setListener(aMapLocation -> {
            location.stop();
            LoadingDialogUtil.close(dialog);
            double theLat = aMapLocation.getLatitude();
            double theLon = aMapLocation.getLongitude();
            String theAddr = aMapLocation.getAddress();
            Log.d("yln------", "--" + theAddr);
            initAddress(aMapLocation);
            GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);
            // citystr takes the city of this reading, and it is replaced on every reload.
            citystr = aMapLocation.getCity();
            AjaxParams ajaxParams = new AjaxParams();
            ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
            ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
            ajaxParams.put("lat", "" + latlon.getWgLat());
            ajaxParams.put("lon", "" + latlon.getWgLon());
            ajaxParams.put("pkname", "com.calvomex.gps");
            FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
            // HomePageOrderCallback receives this fragment and handles the status response.
            fh.post(FinalHttpUtil.getIndexStatusInfo, ajaxParams, new HomePageOrderCallback(this));
        });
        location.start();
    }

    //停止不是当前运单的轨迹上报
    final void judgeIfNoStop(String objid) {
        // Stops every authorised note whose number differs from objid, so only the matching note
        // keeps reporting. With notes A and B and objid B, only A is stopped.
        if (authList != null && authList.size() > 0) {
            for (ShippingNoteInfo shippingNoteInfo : authList) {
                if (!objid.equals(shippingNoteInfo.getShippingNoteNumber())) {
                    sendStopLoc(shippingNoteInfo);
                }
            }
        }
    }

    /**
     * Writes the oc count into tv_toast between two fixed phrases.
     */
    final void setToastColor(String oc) {
        String str = new String(oc);
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(str);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(18);
        spannableBuilder.setSpan(sizeSpan, 0, str.length(), 33);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
        spannableBuilder.setSpan(colorSpan, 0, str.length(), 33);
        tv_toast.setText("运输中车辆" + str + "趟");
    }

    /**
     * Reveals the order strip, then shows either the jiedan list or the no-order panel depending
     * on whether jiedanList holds any entries.
     */
    private void noDataShow() {
        lay_order.setVisibility(View.VISIBLE);
        if (jiedanList.size() == 0) {
            jiedan_listview.setVisibility(View.GONE);
            ll_no_order.setVisibility(View.VISIBLE);
        } else {
            jiedan_listview.setVisibility(View.VISIBLE);
            ll_no_order.setVisibility(View.GONE);
        }
    }

    private String headUrl;

    @Override
    public void onClick(View v) {
        Intent i;
        String xieurl = "";
        // Every clickable view wired in initView and getCustomView arrives here and is dispatched
        // by its id.
        switch (v.getId()) {
            //头部的消息栏
            case R.id.tv_moreitem://头部的更多消息按钮
            // The more button falls through to this case, so both open MyMessageActivity.
            case R.id.relative_msg_center:
                i = new Intent(mActivity, MyMessageActivity.class);
                startActivity(i);
                break;
            case R.id.img_title_left: {//头部左侧领取红包按钮
                Intent intent = new Intent(mActivity, HdcWalletBrowserActivity.class);
                // The wallet page gets the version code and token in its query string, the same
                // way the other H5 entries do.
                intent.putExtra("webUrl", AppUrl.getBaseUrl() + "/AppV3Page/RedPacket?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken());
                intent.putExtra("title", "领取红包");
                startActivity(intent);
                break;
            }
            // The two card entries and the deposit entry depend on the getWxPayEnable flag; when
            // it is off they show a toast and open nothing.
            case R.id.quarter_card_rl:
                if (HdcUtilss.INSTANCE.getWxPayEnable()) {
                    toVip(3);
                } else {
                    ToastUtils.show("会员功能暂未开放");
                }
                break;
            case R.id.secondary_card_rl:
                if (HdcUtilss.INSTANCE.getWxPayEnable()) {
                    toVip(2);
                } else {
                    ToastUtils.show("会员功能暂未开放");
                }
                break;
            case R.id.deposit_user_rl:
                if (HdcUtilss.INSTANCE.getWxPayEnable()) {
                    startActivity(new Intent(mActivity, DepositActivity.class));
                } else {
                    ToastUtils.show("押金功能暂未开放");
                }
                break;

            // The host is cast to MainActivity, which must be the hosting activity, and is told to
            // switch through performClickHuoYuan(0).
            case R.id.lay_look: {//点击查看货源
                Activity activity = mActivity;
                if (((MainActivity) activity) != null) {
                    ((MainActivity) activity).performClickHuoYuan(0);
                }
                break;
            }
            case R.id.lay_detail://点击进入历史话单
                i = new Intent(mActivity, NewMybillListActivity.class);
                startActivity(i);
                break;
            // 运输中
            // 查看当前单号
            case R.id.tv_ysz_orderno:
                IntentToH5Util.toMybillDetailH5(mActivity, orderID);
                break;
            //导航
            case R.id.tv_navigation:
                // Navigation begins with getCarInfo. It decides between recording vehicle details
                // and fetching the route target.
                getCarInfo();
                break;
            case R.id.btn_guiji_detail://轨迹显示
                if (StringUtils.isNull(guijiUrl)) {
                    ToastUtils.show("获取数据中，请稍后……");
                    return;
                }

                IntentToH5Util.commonToH5(mActivity, guijiUrl, "轨迹详情");
                break;

            case R.id.share_goods_tv:
                // Sharing needs at least one jiedan entry to be loaded.
                if (jiedanList != null && jiedanList.size() > 0) {
                    i = new Intent(mActivity, FenxiangH5Activity.class);
                    i.putExtra("webUrl", AppUrl.getBaseUrl() + "/Share/WaitToBeLoaded?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken());
                    i.putExtra("title", "分享待货");
                    startActivity(i);
                } else {
                    ToastUtils.show("当前无待货信息，不能分享哦~");
                }
                break;

            case R.id.tv_order://跳转到派车单页面
                // When ws is "1", that takes priority over isChedui. Otherwise isChedui 1 or 2
                // opens the matching pub-order screen with request code 6 and the price; any other
                // value does nothing.
                if ("1".equals(ws)) {
                    //跳转新的待接单页面
                    i = new Intent(mActivity, JiedanListActivity.class);
                    startActivity(i);
                } else if (1 == isChedui) {
                    Intent in = new Intent(mActivity, DriverPubOrderActivity.class);
                    in.putExtra("price", price);
                    startActivityForResult(in, 6);
                } else if (2 == isChedui) {
                    Intent in = new Intent(mActivity, CaptainPubOrderActivity.class);
                    in.putExtra("price", price);
                    startActivityForResult(in, 6);
                }
                break;
            case R.id.my_order_tv: {//跳转到接单历史界面
                String url2 = AppUrl.getBaseUrl() + "/AppV3Page/ReceiveHistoryPage?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, url2, "接单历史");
                break;
            }

            case R.id.lay_jiaojiema://打卡交接码
                IntentToH5Util.commonToH5(mActivity, cardsignhandovercode, "打卡交接码");
                break;
            case R.id.lay_arrivle://到场打卡
                // iss must already be loaded. The value "1" sends the user to the agreement check;
                // any other value runs daka(1).
                if (StringUtils.isNull(iss)) {
                    ToastUtils.show("获取数据中，请稍后……");
                    return;
                }
                if (iss.equals("1")) {
                    //协议未签署
                    ifQianxieyi(orderID);
                } else {
                    daka(1);
                }
                break;
            case R.id.lay_startjiaojie://到场交接码
                IntentToH5Util.commonToH5(mActivity, reachhandovercode, "到场交接码");
                break;
            case R.id.lay_danjuupdate://单据上传
                // The upload page gets the order id and number, fc, tc, dtm, version code and
                // token, each concatenated into the query string as it stands.
                xieurl = AppUrl.getBaseUrl() + "/AppV3Page/OrderPicUpload?orderId=" + orderID + "&orderNo=" + orderNO + "&fromCity=" + fc + "&toCity=" + tc + "&createTime=" + dtm + "&vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, xieurl, "单据上传");

                break;
            case R.id.lay_exceptionupdate://异常上报
                // nlc is appended as lcid, so the report is tied to the current point.
                xieurl = AppUrl.getBaseUrl() + "/AppV3Page/AddComplaint?orderId=" + orderID + "&vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&lcid=" + nlc;
                IntentToH5Util.commonToH5(mActivity, xieurl, "异常上报");
                break;

            case R.id.tv_btn_exception_upload://导航页上的异常上报按钮
                // Same page as lay_exceptionupdate, reached from the navigation bottom bar that
                // getCustomView builds.
                xieurl = AppUrl.getBaseUrl() + "/AppV3Page/AddComplaint?orderId=" + orderID + "&vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&lcid=" + nlc;
                IntentToH5Util.commonToH5(mActivity, xieurl, "异常上报");
                break;

            case R.id.lay_todetail://去订单详情
                IntentToH5Util.toMybillDetailH5(mActivity, objid);
                break;

            case R.id.linear_hide_or_show://订单展开/收缩
                // The tag switches between "hide" and "show". Any tag other than "hide", including
                // no tag at all, counts as expanded, so the first tap collapses the section.
                if ("hide".equals(linear_hide_or_show.getTag())) {
                    linear_hide_or_show.setTag("show");
                    linear_bill_detail.setVisibility(View.VISIBLE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_up);
                    tv_hide_or_show.setText("订单收缩");
                } else {
                    linear_hide_or_show.setTag("hide");
                    linear_bill_detail.setVisibility(View.GONE);
                    img_hide_or_show.setImageResource(R.mipmap.curr_bill_down);
                    tv_hide_or_show.setText("订单展开");
                }
                break;

            case R.id.tv_ysz_shezhi: {
                ToSettingPermessionUtil util = new ToSettingPermessionUtil(getContext());
                util.toPermession();
                break;
            }
            case R.id.tv_xuqiu_remark://查看备注详情
                if (xuqiuStr != null && !"".equals(xuqiuStr)) {
                    RemarkAlertDialog dialog = new RemarkAlertDialog(mActivity, "备注详情", xuqiuStr);
                    dialog.show();
                }
                break;

            case R.id.tv_xy://协议书
                xieurl = AppUrl.getBaseUrl() + "/AppV3Page/AppRegisterAgreement?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, xieurl, "协议书");
                break;

            case R.id.tv_qianshou://签收
                // ButtonUtils.isFastDoubleClick drops a repeated tap on the same id.
                if (ButtonUtils.isFastDoubleClick(R.id.tv_qianshou)) {
                    return;
                }
                // Uses the public API base URL, and the page title is whatever tv_qianshou
                // currently shows.
                xieurl = AppUrl.getPubApiUrl() + "/Servicepage/OrderSignPage?appId=0" + "&orderId=" + orderID + "&vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&userCode=";
                IntentToH5Util.commonToH5(mActivity, xieurl, tv_qianshou.getText().toString().trim());
                break;

            //代接单
            case R.id.tv_lookjdls://查看接单历史
                xieurl = AppUrl.getBaseUrl() + "/AppV3Page/ReceiveHistoryPage?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken();
                IntentToH5Util.commonToH5(mActivity, xieurl, "接单历史");
                break;

            case R.id.btn_djd_sure: {//代接单确认接单按钮
                // Accept flow: network check, loading dialog, one-shot location, then confirmOrder
                // with yn "1", the converted position and the address.
                if (!NetworkUtil.isNetworkOk()) {
                    EventBus.getDefault().post("NET_STATE_CHANGED");
                    ToastUtils.show(R.string.net_error);
                    return;
                }
                dialog.show();
                BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
                location.start();
                location.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        location.stop();
                        double theLat = aMapLocation.getLatitude();
                        double theLon = aMapLocation.getLongitude();

                        GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);

                        String addr = aMapLocation.getAddress();
                        AjaxParams ajaxParams = new AjaxParams();
                        ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
                        ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                        ajaxParams.put("oid", orderID);
                        ajaxParams.put("yn", "1");
                        ajaxParams.put("lat", "" + latlon.getWgLat());
                        ajaxParams.put("lon", "" + latlon.getWgLon());
                        ajaxParams.put("addr", addr);
                        ajaxParams.put("pkname", "com.calvomex.gps");

                        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                        fh.post(FinalHttpUtil.confirmOrder, ajaxParams, new AjaxCallBack<String>() {
                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                try {
                                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                        ToastUtils.show(R.string.server_error);
                                        LoadingDialogUtil.close(dialog);
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                    String s = obj.get("s").getAsString();
                                    if (s.equals("1")) {
                                        // After a successful accept, isChedui 1 reloads the home
                                        // status and 2 opens the bill list; any other value only
                                        // closes the dialog.
                                        if (1 == isChedui) {
                                            initData();
                                        } else if (2 == isChedui) {
                                            Intent in = new Intent(mActivity, NewMybillListActivity.class);
                                            startActivity(in);
                                        }
                                    } else {
                                        onFailure(new Exception(), "" + obj.get("m"));
                                    }
                                } catch (Exception e) {
                                    onFailure(e, e.toString());
                                }
                            }
                        });
                    }
                });


                break;
            }
            case R.id.btn_djd_cancle: {//取消接单
                // This local dialog1 hides the field of the same name, so the cancel confirmation
                // never touches the shared dialog1.
                final CommonAlertDialog dialog1 = new CommonAlertDialog(mActivity, "取消接单确认", "是否确认取消接单？", "确认取消", "取消");
                dialog1.show();

                dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {

                        if (!NetworkUtil.isNetworkOk()) {
                            EventBus.getDefault().post("NET_STATE_CHANGED");
                            ToastUtils.show(R.string.net_error);
                            return;
                        }
                        dialog.show();
                        BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
                        location.start();
                        location.setListener(new AMapLocationListener() {
                            @Override
                            public void onLocationChanged(AMapLocation aMapLocation) {
                                location.stop();
                                double theLat = aMapLocation.getLatitude();
                                double theLon = aMapLocation.getLongitude();

                                GPS latlon = MapUtils.changeLatlonToBaidu(theLat, theLon);

                                String addr = aMapLocation.getAddress();
                                AjaxParams ajaxParams = new AjaxParams();
                                ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
                                ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                                ajaxParams.put("oid", orderID);
                                // Same confirmOrder call as accepting, but with yn "0". On success
                                // it reloads the home status for every isChedui value.
                                ajaxParams.put("yn", "0");
                                ajaxParams.put("lat", "" + latlon.getWgLat());
                                ajaxParams.put("lon", "" + latlon.getWgLon());
                                ajaxParams.put("addr", addr);
                                ajaxParams.put("pkname", "com.calvomex.gps");

                                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                                fh.post(FinalHttpUtil.confirmOrder, ajaxParams, new AjaxCallBack<String>() {
                                    @Override
                                    public void onFailure(Throwable t, String strMsg) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                                ToastUtils.show(R.string.server_error);
                                                LoadingDialogUtil.close(dialog);
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String t) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                                            JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                            String s = obj.get("s").getAsString();
                                            if (s.equals("1")) {
                                                initData();
                                            } else {
                                                onFailure(new Exception(), "" + obj.get("m"));
                                            }
                                        } catch (Exception e) {
                                            onFailure(e, e.toString());
                                        }
                                    }

                                });
                            }
                        });


                    }
                });
                break;
            }


            case R.id.btn_dzf_surepay://确认付款
                // A zero or negative amount stops here, before typeList is changed.
                if (payMoney <= 0) {
                    ToastUtils.show("请核对支付金额");
                    return;
                }
                // Any existing voucher rows are removed walking backwards, so the indices stay
                // valid, and one row with the current money is appended. Repeated taps therefore
                // keep exactly one voucher row.
                if (djqid != 0) {
                    //使用了代金券
                    for (int j = typeList.size() - 1; j >= 0; j--) {
                        if ("代金券".equals(typeList.get(j).getMoneytype())) {
                            typeList.remove(j);
                        }
                    }
                    MoneyTypeBean bean = new MoneyTypeBean();
                    bean.setMoneytype("代金券");
                    bean.setMoney(money);
                    typeList.add(bean);
                }
                // With deposittype "1", the payment screen receives an empty typeList.
                if (deposittype.equals("1")) {
                    typeList.clear();
                }
                // Only sta "1" opens PayBaoZhangJinActivity; for any other value the tap ends
                // here.
                if (sta.equals("1")) {
                    PayBaoZhangJinActivity.start(mActivity, orderID, orderDetailBean.getDa().getSdpost(), djqid, money, thetype, typeList, pwdfre, "HomePageFragmentNew", payTypeBeans, sta, payno, deposittype);
                }

                break;
            case R.id.daijinquan_lay:
                // When voc equals "0", a toast is shown. Any other value opens
                // DaijinquanMVPActivity for TO_CHECK_DJQ with the current djqid and money
                // preselected.
                if (orderDetailBean.getDa().getVoc().equals("0")) {
                    ToastUtils.show("没有可用代金券");
                } else {
                    Intent in = new Intent(getActivity(), DaijinquanMVPActivity.class);
                    in.putExtra("checkedId", djqid);
                    in.putExtra("money", money);
                    in.putExtra("type", 4);
                    in.putExtra("from", "CurrentBillActivity");
                    startActivityForResult(in, TO_CHECK_DJQ);
                }
                break;

            case R.id.tv_pay_money_tip: {//支付明细
                // Rebuilds the voucher row before showing the popup. The popup is created once and
                // given the updated list on later taps.
                if (djqid != 0) {
                    for (int j = 0; j < typeList.size(); j++) {
                        if (typeList.get(j).getMoneytype().equals("代金券")) {
                            typeList.remove(j);
                        }
                    }
                    MoneyTypeBean bean1 = new MoneyTypeBean();
                    bean1.setMoneytype("代金券");
                    bean1.setMoney(money);
                    typeList.add(bean1);
                }
                if (mPopupWindow3 == null) {
                    mPopupWindow3 = new MyPopupWindow(getActivity(), typeList);
                } else {
                    mPopupWindow3.setPayList(typeList);
                }
                mPopupWindow3.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
                break;
            }

            case R.id.lay_daka://打卡
                {
                    // daka and goDaka check the same R.id.lay_daka key, so a navigation-bar tap
                    // soon after a tap here can be dropped as a double click.
                    if (ButtonUtils.isFastDoubleClick(R.id.lay_daka)) { //避免频繁点击
                        return;
                    }
                    // nst 6 with isShowQianShou "90", isQianShou "0" and isQZQianShou "1" sends
                    // the tap to the signing prompt; any other combination goes on to daka.
                    if (nst == 6 && isShowQianShou.equals("90") && isQianShou.equals("0") && isQZQianShou.equals("1")) {
                        showQSDialog();
                    } else {
                        isNavigationing = false;

                        OrderDetailBean.DaBean.LcarrBean bean = new OrderDetailBean.DaBean.LcarrBean();

                        // Linear search for the point whose lcid equals nlc; when several match,
                        // the last one wins. With no match, the newly built bean is used as it is.
                        for (int k = 0; k < tujingdianList.size(); k++) {
                            String id = tujingdianList.get(k).getLcid();
                            if (id.equals(nlc)) {
                                bean = tujingdianList.get(k);
                            }
                        }
                        bean.getAds();
                        final String lat = bean.getLat();
                        final String lon = bean.getLon();

                        // A point without coordinates skips the distance check and opens
                        // ConfigDaKaActivity directly with sourceactive 1.
                        if (lat == null || lon == null || "".equals(lat) || "".equals(lon)) {
                            //经纬度为空，直接打卡
                            dakautil(1);
                        } else {
                            BDLocByOneService2 lc = new BDLocByOneService2(mActivity.getApplicationContext());
                            lc.start();
                            lc.setListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation aMapLocation) {
                                    lc.stop();
                                    double theLat = aMapLocation.getLatitude();
                                    double theLon = aMapLocation.getLongitude();

                                    // The stored point is converted with changeLatlonToGaode
                                    // before the distance to the raw reading is measured.
                                    DPoint latlon = MapUtils.changeLatlonToGaode(PubParamsApplication.getContext(), new DPoint(Double.valueOf(lat), Double.valueOf(lon)));
                                    float meters = AMapUtils.calculateLineDistance(new LatLng(latlon.getLatitude(), latlon.getLongitude()), new LatLng(theLat, theLon));
                                    System.out.println("距离1-->>" + meters);
                                    // Over 500 m asks for confirmation first: a reading 650 m away
                                    // shows the dialog, while 400 m goes straight to dakautil.
                                    // Cancelling starts nothing.
                                    if (meters > 500) {
                                        CommonAlertDialog dialog = new CommonAlertDialog(mActivity,
                                                getString(R.string.daka_toast_title),
                                                getString(R.string.daka_toast_content), "继续执行", "取消");
                                        dialog.show();
                                        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                                            @Override
                                            public void onSubmitClick() {
                                                dakautil(1);
                                            }
                                        });
                                    } else {
                                        dakautil(1);
                                    }
                                }
                            });
                        }
                    }

                }
                break;

            case R.id.tv_btn_daka://导航上的打卡
                // Marks the tap as coming from navigation, then closes the route page, fence and
                // timers before choosing a flow.
                isClickNavi = true;
                releaseNavigationView();
                if (nst == 6 && isShowQianShou.equals("90") && isQianShou.equals("0") && isQZQianShou.equals("1")) {
                    showQSDialog();
                } else {
                    // A visible lay_arrivle chooses daka(2), which reports directly. Otherwise
                    // goDaka(2) opens ConfigDaKaActivity. The 2 tells the server that the tap came
                    // from the navigation bar.
                    if (lay_arrivle.getVisibility() == View.VISIBLE) {
                        daka(2);
                    } else {
                        goDaka(2);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Built once and reused. Its confirm button opens the same sign page as tv_qianshou, titled
     * with that view's current text.
     */
    private void showQSDialog() {
        if (mPopupWindow2 == null) {
            mPopupWindow2 = new MyPopupWindow(getActivity(), "点击“签收”让收货人签收!", "取消", "前往签收", true, new MyPopupWindow.CallBack() {
                @Override
                public void callBack(String... str) {
                    String xieurl = AppUrl.getPubApiUrl() + "/Servicepage/OrderSignPage?appId=0" + "&orderId=" + orderID + "&vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&userCode=";
                    IntentToH5Util.commonToH5(mActivity, xieurl, tv_qianshou.getText().toString().trim());
                }

                @Override
                public void failCallBack(String... str) {
                }
            });
        }
        mPopupWindow2.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Takes one location reading and passes it to getStreamingliningOrderDetailForLoc. The dialog
     * shown here is closed by startNavigation or by the error paths.
     */
    private void getStreamingliningOrderDetail() {
        if (dialog != null) {
            dialog.show();
        }
        BDLocByOneService2 lc = new BDLocByOneService2(mActivity.getApplicationContext());
        lc.start();
        lc.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation bdLocation) {
                lc.stop();
                getStreamingliningOrderDetailForLoc(bdLocation);
            }
        });
    }

    /**
     * Request map shared by the OkHttp calls. Each caller assigns a new map before filling it, so
     * a request in flight keeps its own map.
     */
    private Map<String, Object> params;

    private void getStreamingliningOrderDetailForLoc(AMapLocation bdLocation) {
        params = new HashMap<>();
        if (TextUtils.isEmpty(orderID)) {
            ToastUtils.show("单号异常，请重新获取数据");
            return;
        }
        double theLat = bdLocation.getLatitude();
        double theLon = bdLocation.getLongitude();
        GPS gps = MapUtils.changeLatlonToBaidu(theLat, theLon);
        params.put("sourceid", orderID);
        // The token comes from Hawk here, not from the login bean, and the log prints only whether
        // it is empty.
        String token = (String) Hawk.get("token_key");
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        params.put("tk", token);
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.put("lat", gps.getWgLat());
        params.put("lon", gps.getWgLon());
        params.put("pkname", "com.calvomex.gps");
        OkHttpUtils.postDataAsync(FinalHttpUtil.getOrderNavigationPassPoint, params, new OkHttpUtils.ResultCallback<OrderDakaDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show("请重新获取数据");
            }

            @Override
            public void onResponse(OrderDakaDetailBean orderDakaDetailBean) {
                // Stored before the status check. uploadPathDetail, handler case 1 and the bottom
                // bar read this field, so they see the latest response even when it failed.
                HomePageFragmentNew.this.orderDakaDetailBean = orderDakaDetailBean;
                if (orderDakaDetailBean.getS() == 1) {
                    try {
                        // The first lcarr point is converted for the fence centre and the route
                        // end. If anything throws, a converted (0, 0) point is used instead.
                        dPoint = MapUtils.changeLatlonToGaode(PubParamsApplication.getContext(), new DPoint(orderDakaDetailBean.getDa().getLcarr().get(0).getLat(), orderDakaDetailBean.getDa().getLcarr().get(0).getLon()));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        dPoint = MapUtils.changeLatlonToGaode(PubParamsApplication.getContext(), new DPoint(0, 0));
                    }
                    // The fence is created before navigation, so an entry event can already
                    // trigger reminders while the route page is open.
                    createGeoFence(dPoint);
                    startNavigation(dPoint, orderDakaDetailBean);
                } else {
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show(orderDakaDetailBean.getM());
                }
            }
        });

    }

    /**
     * dPoint and orderDakaDetailBean keep the last navigation target, so a CAR_INFO result can
     * rebuild the fence and the route from them.
     */
    private DPoint dPoint;
    private OrderDakaDetailBean orderDakaDetailBean;

    /**
     * Asks for the vehicle record. A getS() of 1 stores bigCarInfoBean, which startNavigation
     * reads for the vehicle profile; then vs 0 opens RecordCarInfoActivity and any other value
     * continues to the pass-point request.
     */
    private void getCarInfo() {
        params = new HashMap<>();
        String token = (String) Hawk.get("token_key");
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        params.put("tk", token);
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.put("pkname", "com.calvomex.gps");
        OkHttpUtils.postDataAsync(FinalHttpUtil.queryVehicleMsgSupplement, params, new OkHttpUtils.ResultCallback<BigCarInfoBean>() {
            @Override
            public void onResponse(BigCarInfoBean bigCarInfoBean) {
                // A getS() other than 1 only shows the server message. The loading dialog is not
                // involved because none was shown yet.
                if (bigCarInfoBean.getS() == 1) {
                    HomePageFragmentNew.this.bigCarInfoBean = bigCarInfoBean;
                    //判断是否有车型信息补充
                    if (bigCarInfoBean.getVs() == 0) {
                        recordCarInso(bigCarInfoBean);
                    } else {
                        getStreamingliningOrderDetail();
                    }
                } else {
                    ToastUtils.show(bigCarInfoBean.getM());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialogUtil.close(dialog);
                ToastUtils.show("请重新获取数据");
            }
        });
    }

    private BigCarInfoBean bigCarInfoBean;

    /**
     * Started without a request code, so nothing from this screen comes back to onActivityResult.
     */
    private void recordCarInso(BigCarInfoBean bigCarInfoBean) {
        Intent intent = new Intent(getActivity(), RecordCarInfoActivity.class);
        intent.putExtra("bean", bigCarInfoBean);
        startActivity(intent);
    }


    /**
     * The type argument is not forwarded; this only asks MainActivity to switch through
     * performClickVip.
     */
    public void toVip(int type) {
        if (((MainActivity) getActivity()) != null) {
            ((MainActivity) getActivity()).performClickVip();
        }
    }

    /**
     * Pay countdown: shows the minutes and seconds of tim, counts down once a second, and reloads
     * the home status when tim drops below 1.
     */
    Runnable runnable3 = new Runnable() {
        public void run() {
            if (tim >= 1) {
                // tim seconds become milliseconds and are formatted in GMT so that no zone offset
                // is added. A tim of 125 gives 00:02:05, shown as 02 and 05, and the next tick
                // shows 04.
                long time = tim * 1000;
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String hms = formatter.format(time);
                String hour = hms.split(":")[0];
                String min = hms.split(":")[1];
                String sec = hms.split(":")[2];
                tv_dzf_min.setText("" + min);
                tv_dzf_sec.setText("" + sec);

                tim--;
                //每一秒执行一次
                timeHandler.postDelayed(this, 1000);
            } else {
                // Reaching zero reloads the status instead of posting again, which ends this
                // chain.
                initData();
            }
        }
    };

    /**
     * 到场打卡：超出距离时先确认，再上报打卡
     */
    private void daka(int sourceactive) {
        // Uses the lay_daka throttle key, shared with the lay_daka and goDaka paths.
        if (ButtonUtils.isFastDoubleClick(R.id.lay_daka)) { //避免频繁点击
            return;
        }
        if (!NetworkUtil.isNetworkOk()) { //没网络
            EventBus.getDefault().post("NET_STATE_CHANGED");
            ToastUtils.show(R.string.net_error);
            return;
        }
        // Same lcid search as the lay_daka handler: the last point matching nlc wins, otherwise
        // the newly built bean is used.
        OrderDetailBean.DaBean.LcarrBean bean = new OrderDetailBean.DaBean.LcarrBean();

        for (int k = 0; k < tujingdianList.size(); k++) {
            String id = tujingdianList.get(k).getLcid();
            if (id.equals(nlc)) {
                bean = tujingdianList.get(k);
            }
        }
        final String lat = bean.getLat();
        final String lon = bean.getLon();

        BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        location.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location.stop();
                // Without coordinates there is nothing to measure, so the same confirmation dialog
                // is shown before reporting.
                if (lat == null || lon == null || "".equals(lat) || "".equals(lon)) {
                    //经纬度为空，确认后直接上报
                    CommonAlertDialog dialog = new CommonAlertDialog(mActivity,
                            getString(R.string.daka_toast_title),
                            getString(R.string.daka_toast_content), "继续执行", "取消");
                    dialog.show();
                    dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                        @Override
                        public void onSubmitClick() {
                            dialog.hidden();
                            doDaoChangDaka(aMapLocation, sourceactive);
                        }
                    });
                } else {
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();
                    DPoint latlon = MapUtils.changeLatlonToGaode(PubParamsApplication.getContext(), new DPoint(Double.valueOf(lat), Double.valueOf(lon)));
                    float meters = AMapUtils.calculateLineDistance(new LatLng(latlon.getLatitude(), latlon.getLongitude()), new LatLng(theLat, theLon));
                    System.out.println("距离1-->>" + meters);
                    if (meters > 500) {//距离单位是米
                        //超出范围就弹框，确认后再打卡
                        CommonAlertDialog dialog = new CommonAlertDialog(mActivity,
                                getString(R.string.daka_toast_title),
                                getString(R.string.daka_toast_content), "继续执行", "取消");
                        dialog.show();
                        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                dialog.hidden();
                                doDaoChangDaka(aMapLocation, sourceactive);
                            }
                        });
                    } else {
                        doDaoChangDaka(aMapLocation, sourceactive);
                    }
                }
            }
        });
    }

    /**
     * Posts this daka with the order, nst, nlc, the raw location, "transport" and sourceactive. It
     * then reports the service and battery state through UpdateResultUtil without waiting for the
     * daka response.
     */
    private void doDaoChangDaka(AMapLocation aMapLocation, int sourceactive) {
        dakalat = "" + aMapLocation.getLatitude();
        dakalon = "" + aMapLocation.getLongitude();
        dakaaddr = aMapLocation.getAddress();
        AjaxParams ajaxParams1 = ReqParams.getParams();

        ajaxParams1.put("oid", orderID);
        ajaxParams1.put("type", "" + nst);
        ajaxParams1.put("lcid", nlc);
        ajaxParams1.put("lat", dakalat);
        ajaxParams1.put("lon", dakalon);
        ajaxParams1.put("addr", dakaaddr);
        ajaxParams1.put("activity", "transport");
        ajaxParams1.put("sourceactive", "" + sourceactive);
        FinalHttp fh1 = FinalHttpUtil.getSSLFinalClinet();
        Log.e("TANGJIAN", "到场打卡参数-->" + ajaxParams1.toString());
        fh1.post(FinalHttpUtil.dakaUrl, ajaxParams1, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                try {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                        ToastUtils.show(R.string.server_error);
                        LoadingDialogUtil.close(dialog);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(String t) {
                try {
                    Objects.requireNonNull(getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                    JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                    String s = obj.get("s").getAsString();
                    if (s.equals("1")) {//上报成功
                        JsonObject object = obj.getAsJsonObject("da");
                        // A voicemsg inside da is spoken after AMapNavi is fetched again. Then
                        // navigation is released, isNavigationing cleared and the home status
                        // reloaded.
                        if (object != null && object.has("voicemsg") && !TextUtils.isEmpty("" + object.get("voicemsg"))) {
                            initAmapNavi();
                            mAmapNavi.playTTS("" + object.get("voicemsg"), true);
                        }
                        releaseNavigationView();
                        isNavigationing = false;
                        ToastUtils.show("打卡成功！");
                        initData();
                    } else {
                        onFailure(new Exception(), "" + obj.get("m"));
                    }
                } catch (Exception e) {
                    onFailure(e, e.toString());
                }
            }
        });

        // Both service checks look the service up by simple name. Their results are only reported,
        // not acted on.
        boolean isRun = ServiceUtils.isServiceRunning(getActivity(), "MyLocationService");//定位service是否运行
        boolean isMusicRun = ServiceUtils.isServiceRunning(getActivity(), "ZwyPlayerMusicService");//音乐后台服务是否运行
        // The battery-optimisation state can only be read from API 23, so older devices report -1
        // in that slot.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean isIgnore = deviceUtils.isIgnoringBatteryOptimizations();
            updateResultBean = new UpdateResultBean(
                    0,
                    isRun ? 1 : 0,
                    -1,
                    isIgnore ? 1 : 0,
                    Integer.valueOf(uspf_telphone.getGoStartState()),
                    DateUtil.getCurrentTime(),
                    "打卡上报 ：音乐是否播放 :  " + isMusicRun
            );
        } else {
            updateResultBean = new UpdateResultBean(
                    0,
                    isRun ? 1 : 0,
                    -1,
                    -1,
                    Integer.valueOf(uspf_telphone.getGoStartState()),
                    DateUtil.getCurrentTime(),
                    "打卡上报 ：音乐是否播放 :  " + isMusicRun
            );
        }
        if (updateResultUtil == null) {
            updateResultUtil = new UpdateResultUtil(getActivity());
        }
        updateResultUtil.updateResult(updateResultBean, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other results skip these cases but still reach the guide check
        // below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of ConfigDaKaActivity. The interval decides what happens to the location
                // chain, then voice, navigation release and a possible NewOpenRedMoneyActivity
                // follow.
                case TO_FACHEDAKA:
                    if (data == null) {
                        break;
                    }
                    String interval = "0";
                    if (data.hasExtra("interval")) {
                        if (!StringUtils.isNull(data.getStringExtra("interval"))) {
                            interval = data.getStringExtra("interval");
                        }
                    }
                    // An interval above 0 calls sendLoc with that delay, ignored if a send is
                    // pending. "-2" leaves the chain as it is. Any other value, including the
                    // default "0", stops the chain and runs initSDK again. For example "30000"
                    // schedules the next send in 30 s.
                    if (Double.parseDouble(interval) > 0) {//定位上传间隔
                        sendLoc(Double.parseDouble(interval));
                    } else {
                        if (!interval.equals("-2")) {
                            stopSendLoc();
                            initSDK();
                        }

                    }
                    String tp = data.getStringExtra("tp");
                    String randomid = data.getStringExtra("randomid");
                    initAmapNavi();
                    // A result for a navigation-bar tap sets isNavigationing back to true and
                    // clears the tap flag.
                    if (isClickNavi) {
                        isNavigationing = true;
                        isClickNavi = false;
                    }
                    String voicemsg = data.getStringExtra("voicemsg");
                    if (!TextUtils.isEmpty(voicemsg)) {
                        mAmapNavi.playTTS(voicemsg, true);
                    }
                    releaseNavigationView();
                    // A randomid other than null, empty or "0" opens NewOpenRedMoneyActivity with
                    // tp and randomid.
                    if (randomid != null && !"".equals(randomid) && !"0".equals(randomid)) {
                        //如果不为null，且不为0，打开红包
                        Intent in = new Intent(mActivity, NewOpenRedMoneyActivity.class);
                        in.putExtra("tp", tp);
                        in.putExtra("randomid", randomid);
                        startActivity(in);
                    }
                    break;
                case TO_CHECK_DJQ:
                    money = data.getStringExtra("money");
                    djqid = data.getIntExtra("djqid", 0);
                    //更改数据状态
                    if ("0".equals(money)) {
                        tv_daijinquan.setText("");
                    } else if ("-1".equals(money)) {
                        tv_daijinquan.setText("无可用代金券");
                    } else {
                        tv_daijinquan.setText("-" + money);
                    }
                    // Example: sdpost "500" with money "50" gives 450.0, and money "-1" gives
                    // 500.0. The label above shows "-50" or the no-voucher text.
                    payMoney = Double.valueOf(orderDetailBean.getDa().getSdpost()) - ("-1".equals(money) ? 0 : Double.valueOf(money));
                    tv_pay_money.setText(payMoney + "");
                    break;
                // Rebuilds the fence and route from the stored dPoint and orderDakaDetailBean,
                // after keeping the returned CarInfoBean.
                case CAR_INFO:
                    carInfoBean = (CarInfoBean) data.getSerializableExtra("bean");
                    createGeoFence(dPoint);
                    startNavigation(dPoint, orderDakaDetailBean);
                    break;
                default:
                    break;
            }
        }

        if (requestCode == REQUEST_CODE) {
            // LookGuideActivity returns resultCode 2, not RESULT_OK, so its result skips the
            // switch above and is handled only here.
            if (resultCode == 2) {//引导页返回回来的
                int index = data.getIntExtra("index", 0);
                boolean isread = data.getBooleanExtra("isread", false);
                mList.get(index).setIsread(isread);
                // isFinishYinDao ends true only if every guide is read. For read, unread, read,
                // the loop stops at the second entry and the value stays false.
                for (NoviceGuideModel guideModel : mList) {
                    if (!guideModel.isIsread()) {
                        isFinishYinDao = false;
                        break;
                    } else {
                        isFinishYinDao = true;
                    }
                }
                uspf.setIsYindao(isFinishYinDao);
                uspf.setYindao(mList);
            }
        }
    }

    /**
     * isGDUploading stays true for five minutes after each navigation upload, and timer2's task
     * clears it.
     */
    boolean isGDUploading = false;
    Timer timer2 = null;
    private TimerTask timerTask2 = null;

    /**
     * 高德导航过程上传轨迹
     *
     * @param aMapNaviLocation
     */
    private void uploadGDReciveLocation(AMapNaviLocation aMapNaviLocation) {
        // Uploads at most one navigation location per five minutes. The first call uploads with
        // mode 1 and arms timer2; calls during the next five minutes return at once.
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {return;}
        if (isGDUploading) {
            return;
        }
        // A null location uploads nothing but still starts the five-minute wait.
        if (aMapNaviLocation != null) {
            if (uploadLocationUtils == null) {
                uploadLocationUtils = UploadLocationUtils.getInstance();
            }
            uploadLocationUtils.uploadPosition(aMapNaviLocation, 1);
        }
        uploadGDLocationTimer();
    }

    private AMapNaviPath mAmapNaviPath;

    /**
     * Posts the chosen route's end point with the order id, ost and first lcid to
     * saveDriverNavigationRecord. The response is only logged.
     */
    private void uploadPathDetail(AMapNaviPath aMapNaviPath) {
        NaviLatLng mNaviEndPoint = aMapNaviPath.getEndPoint();

        params = new HashMap<>();
        if (TextUtils.isEmpty(orderID)) {
            ToastUtils.show("单号异常，请重新获取数据");
            return;
        }
        String token = (String) Hawk.get("token_key");
        Log.e("uncaughtException", "ReqParams getParams token:" + (TextUtils.isEmpty(token) ? "empty" : "***"));
        params.put("tk", token);
        params.put("vc", String.valueOf(HdcUtil.getVersionCode()));
        params.put("addr", "");
        if (orderDakaDetailBean == null) {
            Log.d(TAG, "orderDakaDetailBean == null ? ---> " + (orderDakaDetailBean == null));
            return;
        }
        // All three values come from orderDakaDetailBean, not from the order-detail fields used
        // elsewhere.
        params.put("oid", orderDakaDetailBean.getDa().getId());
        params.put("type", orderDakaDetailBean.getDa().getOst());
        params.put("lcid", orderDakaDetailBean.getDa().getLcarr().get(0).getLcid());

        GPS gps = MapUtils.changeLatlonToBaidu(mNaviEndPoint);
        params.put("lat", gps.getWgLat());
        params.put("lon", gps.getWgLon());
        params.put("pkname", "com.calvomex.gps");

        Log.d(TAG, "params --> " + params.toString());
        OkHttpUtils.postDataAsync(FinalHttpUtil.saveDriverNavigationRecord, params, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.d(TAG, " onError ---> " + e.toString());
            }

            @Override
            public void onResponse(String strings) {
                Log.d(TAG, " onSuccess ---> " + strings);
            }

        });
    }

    /**
     * Inflates a new bottom bar each time and binds tv_btn_exception_upload and tv_btn_daka to it,
     * so onClick always sees the bar on screen. Returns null before onCreateView has stored the
     * inflater and container.
     */
    private View getCustomView(String bigTitle, String smallTitle) {
        if (inflater != null && container != null) {
            navigation_bottom_layout = inflater.inflate(R.layout.navigation_bottom_layout, container, false);
            tv_btn_exception_upload = (TextView) navigation_bottom_layout.findViewById(R.id.tv_btn_exception_upload);
            tv_btn_daka = (TextView) navigation_bottom_layout.findViewById(R.id.tv_btn_daka);
            tv_btn_daka.setText(smallTitle);
            tv_btn_exception_upload.setOnClickListener(this::onClick);
            tv_btn_daka.setOnClickListener(this::onClick);
            return navigation_bottom_layout;
        } else {
            return null;
        }
    }

    /**
     * Same 500 m rule as the lay_daka handler, but sourceactive is passed through. Cancelling the
     * distance prompt restores isNavigationing when the tap came from navigation.
     */
    private void goDaka(final int sourceactive) {
        if (ButtonUtils.isFastDoubleClick(R.id.lay_daka)) { //避免频繁点击
            return;
        }
        // The last point matching nlc wins; with no match, the newly built bean is used.
        OrderDetailBean.DaBean.LcarrBean bean = new OrderDetailBean.DaBean.LcarrBean();

        for (int k = 0; k < tujingdianList.size(); k++) {
            String id = tujingdianList.get(k).getLcid();
            if (id.equals(nlc)) {
                bean = tujingdianList.get(k);
            }
        }
        final String lat = bean.getLat();
        final String lon = bean.getLon();
        //有些点没有经纬度，特殊处理
        if (lat == null || lon == null || "".equals(lat) || "".equals(lon)) {
            //经纬度为空，直接打卡
            dakautil(sourceactive);
        } else {
            BDLocByOneService2 lc = new BDLocByOneService2(mActivity.getApplicationContext());
            lc.start();
            lc.setListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    lc.stop();
                    double theLat = aMapLocation.getLatitude();
                    double theLon = aMapLocation.getLongitude();
                    DPoint latlon = MapUtils.changeLatlonToGaode(PubParamsApplication.getContext(), new DPoint(Double.valueOf(lat), Double.valueOf(lon)));
                    float meters = AMapUtils.calculateLineDistance(new LatLng(latlon.getLatitude(), latlon.getLongitude()), new LatLng(theLat, theLon));
                    System.out.println("距离1-->>" + meters);
                    if (meters > 500) {//距离单位是米
                        //超出范围就弹框，确认后跳转到打卡界面
                        CommonAlertDialog dialog = new CommonAlertDialog(mActivity,
                                getString(R.string.daka_toast_title),
                                getString(R.string.daka_toast_content), "继续执行", "取消");
                        dialog.show();
                        dialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                dakautil(sourceactive);
                            }
                        });
                        dialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                            @Override
                            public void onCancleClick() {
                                if (isClickNavi) {
                                    //从导航页点击打卡后取消，恢复导航状态
                                    isNavigationing = true;
                                    isClickNavi = false;
                                }
                            }
                        });
                    } else {
                        dakautil(sourceactive);
                    }
                }
            });
        }
    }

    /**
     * Opens ConfigDaKaActivity for TO_FACHEDAKA with the order, point, driver and vehicle. The
     * shipping notes are handed over through PubParamsApplication instead of the intent.
     */
    private void dakautil(int sourceactive) {
        Intent in = new Intent(mActivity, ConfigDaKaActivity.class);
        in.putExtra("orderID", orderID);
        in.putExtra("nst", nst);
        in.putExtra("nlc", nlc);
        in.putExtra("driverName", driverName);
        in.putExtra("vehicleNo", vehicleNo);
        in.putExtra("sourceactive", sourceactive + "");
        in.putExtra("reported", reported);
        // Must run before startActivityForResult, so the notes are in place when
        // ConfigDaKaActivity starts.
        PubParamsApplication.setShippingInfo(shippingNoteInfos);
        startActivityForResult(in, TO_FACHEDAKA);
    }

    /**
     * Closes and destroys the AMap route page, removes the fences and cancels the reminder timer
     * and the five-minute upload timer. timer1, the three-minute upload, keeps running.
     */
    final void releaseNavigationView() {
        AmapNaviPage.getInstance().exitRouteActivity();

        AmapNaviPage.getInstance().onRouteActivityDestroyed();
        AmapNaviPage.getInstance();
        AmapNaviPage.destroy();
        if (mGeoFenceClient != null) {
            mGeoFenceClient.removeGeoFence();
        }
        // Cleared so that the next fence entry, after a new createGeoFence, can queue a reminder
        // again.
        isTimerRunning = false;
        if (timer != null) {
            timer.cancel();//取消定时器  这时可能还有一个未完成任务
            timer = null;
        }
        if (timer2 != null) {
            isGDUploading = false;
            timer2.cancel();//取消定时器  这时可能还有一个未完成任务
            timer2 = null;
        }
    }

    /**
     * One-shot location reading that only updates the location strip. A missing address shows the
     * background-permission hint.
     */
    public void initLoc() {
        BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
        location.start();
        location.setListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location.stop();
                String theAddress = aMapLocation.getAddress();
                if (theAddress == null || "".equals(theAddress)) {
                    tv_toast_location.setText("无法获取详细位置,请检查后台定位权限!");
                    lay_not_gps.setVisibility(View.VISIBLE);
                    lay_hava_gps.setVisibility(View.GONE);
                } else {
                    lay_not_gps.setVisibility(View.GONE);
                    lay_hava_gps.setVisibility(View.VISIBLE);
                    tv_ysz_location.setText(theAddress);
                }
            }
        });
    }

    /**
     * Schedules a single what 1 message after interval minutes: 5 gives 5 × 60 × 1000 = 300000 ms.
     * The Timer is reused when present, and isTimerRunning blocks fence events until handler case
     * 1 clears it.
     */
    private void startTimer(int interval) {
        timerTask = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        isTimerRunning = true;
        timer.schedule(timerTask, interval * 60 * 1000);//interval分钟后提醒打卡
    }

    /**
     * Takes one new location reading with its own AMapLocationClient, builds a vehicle profile
     * from bigCarInfoBean and opens the AMap route page from that reading to dPoint. strings[0]
     * equal to "0" sets car type "0"; otherwise the type is "1".
     */
    private void startNavigation(DPoint dPoint, OrderDakaDetailBean orderDakaDetailBean, String... strings) {
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {return;}
        AMapLocationClient locationClient = null;
        try {
            //使用一次定位来开启
            locationClient = new AMapLocationClient(PubParamsApplication.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        AMapLocationClientOption option;
        AMapLocationListener locationListener;
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                AMapCarInfo aMapCarInfo = null;
                if (aMapCarInfo == null) {
                    aMapCarInfo = new AMapCarInfo();
                }
                // Only the retry from onCalculateRouteFailure passes "0". The first call from the
                // detail and CAR_INFO paths passes nothing, so car type "1" is used.
                if (strings.length > 0 && strings[0].equals("0")) {
                    aMapCarInfo.setCarType("0");
                } else {
                    aMapCarInfo.setCarType("1");
                }
                // When bigCarInfoBean.getDa() is null, a toast is shown and no route page opens.
                if (bigCarInfoBean.getDa() == null) {
                    ToastUtils.show("请重新获取数据");
                    return;
                }
                aMapCarInfo.setCarNumber(bigCarInfoBean.getDa().getVhno());
                aMapCarInfo.setVehicleSize("" + bigCarInfoBean.getDa().getVatp());
                aMapCarInfo.setVehicleLoad("" + bigCarInfoBean.getDa().getTlwgt());
                aMapCarInfo.setVehicleWeight("" + bigCarInfoBean.getDa().getApld());
                aMapCarInfo.setVehicleLength("" + bigCarInfoBean.getDa().getOvlgh());
                aMapCarInfo.setVehicleWidth("" + bigCarInfoBean.getDa().getOvlwth());
                aMapCarInfo.setVehicleHeight("" + bigCarInfoBean.getDa().getOlhgt());
                aMapCarInfo.setVehicleAxis("" + bigCarInfoBean.getDa().getSfnbr());
                aMapCarInfo.setVehicleLoadSwitch(true);
                aMapCarInfo.setRestriction(true);
                initAmapNavi();
                AmapNaviParams params;
                try {
                    String address = location.getAddress();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    Poi startPoi = new Poi(address, latLng, "");
                    ArrayList<Poi> wayList = new ArrayList<>();
                    Poi endpoi;
                    // The end point uses the first lcarr address with dPoint's converted position.
                    // Without lcarr it is an empty POI at (0, 0), and an exception builds the same
                    // fallback.
                    if (orderDakaDetailBean.getDa() != null && orderDakaDetailBean.getDa().getLcarr() != null) {
                        String ads = orderDakaDetailBean.getDa().getLcarr().get(0).getAds();
                        double latitude1 = dPoint.getLatitude();
                        double longitude1 = dPoint.getLongitude();
                        LatLng latLng1 = new LatLng(latitude1, longitude1);
                        endpoi = new Poi(ads, latLng1, "");
                    } else {
                        LatLng latLng1 = new LatLng(0, 0);
                        endpoi = new Poi("", latLng1, "");
                    }
                    params = new AmapNaviParams(startPoi, wayList, endpoi, AmapNaviType.DRIVER, AmapPageType.ROUTE);
                } catch (Exception e) {
                    e.printStackTrace();
                    String address = location.getAddress();
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    LatLng latLng = new LatLng(latitude, longitude);
                    Poi startPoi = new Poi(address, latLng, "");
                    ArrayList<Poi> wayList = new ArrayList<>();
                    LatLng latLng1 = new LatLng(0, 0);
                    Poi endpoi = new Poi("", latLng1, "");
                    params = new AmapNaviParams(startPoi, wayList, endpoi, AmapNaviType.DRIVER, AmapPageType.ROUTE);
                }
                // Closes the dialog from getStreamingliningOrderDetail just before the route page
                // opens.
                LoadingDialogUtil.close(dialog);
                params.setUseInnerVoice(true);
                params.setCarInfo(aMapCarInfo);
                try {
                    AmapNaviPage.getInstance().showRouteActivity(getActivity(), params, new INaviInfoCallback() {
                        @Override
                        public void onInitNaviFailure() {

                        }

                        @Override
                        public void onGetNavigationText(String s) {

                        }

                        @Override
                        public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
                            // Every navigation location passes through the five-minute limit in
                            // uploadGDReciveLocation.
                            uploadGDReciveLocation(aMapNaviLocation);
                        }

                        @Override
                        public void onArriveDestination(boolean b) {

                        }

                        @Override
                        public void onStartNavi(int i) {
                            Log.d(TAG, "onStartNavi " + i);
                            // The loop keeps the last entry it visits. HashMap iteration order is
                            // unspecified, so with several paths the uploaded one depends on that
                            // order.
                            HashMap<Integer, AMapNaviPath> maps = mAmapNavi.getNaviPaths();
                            Log.d(TAG, "onStartNavi " + maps.size());
                            if (maps.size() > 0) {
                                for (Map.Entry<Integer, AMapNaviPath> entry : maps.entrySet()) {
                                    mAmapNaviPath = entry.getValue();
                                }
                                if (mAmapNaviPath != null) {
                                    Log.d(TAG, "mAmapNaviPath --> " + mAmapNaviPath.toString());
                                    uploadPathDetail(mAmapNaviPath);
                                }
                            }

                        }

                        @Override
                        public void onCalculateRouteSuccess(int[] ints) {
                            initAmapNavi();//初始化引擎
                        }

                        @Override
                        public void onCalculateRouteFailure(int errorInfo) {
                            Log.d("yln", "-1------------onCalculateRouteFailure");
                            Log.e("dm", "--------------------------------------------");
                            Log.i("dm", "路线计算失败：错误码=" + errorInfo + ",Error Message= " + ErrorInfo.getError(errorInfo));
                            Log.i("dm", "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
                            Log.e("dm", "--------------------------------------------");
                            // Error 16 calculates the route again with car type "0"; any other
                            // code shows a long toast with the code and its ErrorInfo text.
                            if (errorInfo == 16) {
                                //以普通车型重新算路
                                startNavigation(dPoint, orderDakaDetailBean, "0");
                            } else {
                                Toast.makeText(getActivity(), "errorInfo：" + errorInfo + ",Message：" + ErrorInfo.getError(errorInfo), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onStopSpeaking() {

                        }

                        @Override
                        public void onReCalculateRoute(int i) {

                        }

                        @Override
                        public void onExitPage(int i) {
                            Log.d(TAG, "onExitPage");
                        }

                        @Override
                        public void onStrategyChanged(int i) {

                        }

                        @Override
                        public View getCustomNaviBottomView() {
                            // The bar's daka label comes from cardsignbtnstr, and falls back to
                            // the default text when that is empty or no detail is loaded.
                            String cardSignBtnStr = "打卡";
                            if (orderDakaDetailBean != null) {
                                cardSignBtnStr = TextUtils.isEmpty(orderDakaDetailBean.getDa().getCardsignbtnstr()) ? "打卡" : orderDakaDetailBean.getDa().getCardsignbtnstr();
                            }
                            return getCustomView("异常上报", cardSignBtnStr);
                        }

                        @Override
                        public View getCustomNaviView() {
                            return null;
                        }

                        @Override
                        public void onArrivedWayPoint(int i) {

                        }

                        @Override
                        public void onMapTypeChanged(int i) {

                        }

                        @Override
                        public View getCustomMiddleView() {
                            return null;
                        }

                        @Override
                        public void onNaviDirectionChanged(int i) {

                        }

                        @Override
                        public void onDayAndNightModeChanged(int i) {

                        }

                        @Override
                        public void onBroadcastModeChanged(int i) {

                        }

                        @Override
                        public void onScaleAutoChanged(boolean b) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        option = new AMapLocationClientOption();
        //每次定位结束后停止定位
        option.setOnceLocation(true);
        // Cache disabled so that the route starts from a new reading rather than a stored one.
        option.setLocationCacheEnable(false);
        locationClient.setLocationOption(option);
        locationClient.startLocation();

    }

    /**
     * createGeoFence registers mGeoFenceReceiver for this action. GEOFENCE is the custom id given
     * to the fence.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofence.broadcast";
    private String GEOFENCE = "0";
    private GeoFenceClient mGeoFenceClient;

    /**
     * Replaces mGeoFenceClient with a new client that holds one circular fence of radius 1000
     * around dPoint, reported by broadcast. The receiver is registered on the activity on each
     * call.
     */
    private void createGeoFence(DPoint dPoint) {
        mGeoFenceClient = new GeoFenceClient(PubParamsApplication.getContext());
        //设置希望侦测的围栏触发行为
        mGeoFenceClient.setActivateAction(3);
        //创建一个中心点坐标
        final DPoint centerPoint = new DPoint(dPoint.getLatitude(), dPoint.getLongitude());
        // The centre is copied into a new DPoint, so later changes to dPoint do not move this
        // fence.
        mGeoFenceClient.addGeoFence(centerPoint, 1000, GEOFENCE);
        GeoFenceListener fenceListener = new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(final List<GeoFence> geoFenceList, int errorCode, String customId) {
            }
        };

        mGeoFenceClient.setGeoFenceListener(fenceListener);
        //设置接收广播的action字符串
        mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        // The filter also includes CONNECTIVITY_ACTION, but onReceive acts only on the fence
        // action.
        IntentFilter geoFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        geoFilter.addAction(GEOFENCE_BROADCAST_ACTION);
        getActivity().registerReceiver(mGeoFenceReceiver, geoFilter);
    }

    /**
     * A fence event whose state is 1 posts what 1 unless a reminder timer is pending; other states
     * are only logged.
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
                //解析广播，拿到广播状态值
                Bundle bundle = intent.getExtras();
                int state = bundle.getInt("event");
                Log.d(TAG, "status --> " + state);
                Log.d(TAG, "isTimerRunning --> " + isTimerRunning);
                if (state == 1) {
                    if (isTimerRunning) {
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }
    };


    /**
     * timer1 runs the three-minute upload, and only onDestroy cancels it.
     */
    Timer timer1 = null;
    TimerTask timerTask1 = null;

    /**
     * 开启3分钟的计时，三分钟回调
     */
    final void uploadLocationTimer() {
        // Arms one three-minute task. The task takes a location reading, uploads it with mode 0
        // and posts what 2; that handler clears isUploading and calls this method again, so
        // uploads repeat about every three minutes plus the time the reading takes.
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {return;}
        if (isUploading) {
            return;
        }
        isUploading = true;
        if (uploadLocationUtils == null) {
            uploadLocationUtils = UploadLocationUtils.getInstance();
        }
        // A new task is built each time because a TimerTask cannot be scheduled twice.
        timerTask1 = new TimerTask() {
            public void run() {
                BDLocByOneService2 location = new BDLocByOneService2(mActivity.getApplicationContext());
                location.start();
                location.setListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        location.stop();
                        uploadLocationUtils.uploadPosition(aMapLocation, 0);
                        handler.sendEmptyMessage(2);

                    }
                });


            }
        };
        if (timer1 == null) {
            timer1 = new Timer();
        }
        timer1.schedule(timerTask1, 3 * 60 * 1000);//3分钟后定位
    }

    /**
     * 高德上传轨迹时间轮询
     */
    private void uploadGDLocationTimer() {
        // Sets isGDUploading and clears it five minutes later on timer2's thread; a second call
        // inside that window returns at once.
        if (isGDUploading) {
            return;
        }
        timerTask2 = new TimerTask() {
            public void run() {
                isGDUploading = false;
            }
        };
        isGDUploading = true;
        if (timer2 == null) {
            timer2 = new Timer();
        }
        timer2.schedule(timerTask2, 5 * 60 * 1000);//5分钟后允许再次上传
    }


    /**
     * 展示实时API经纬度转的中文地址
     */

    final void initAddress(final AMapLocation aMapLocation) {
        // Shows the address of the reading. With coordinates but no address, getAddr is asked for
        // one. With neither, the permission hint appears only if no address is shown yet.
        String theAddress = aMapLocation.getAddress();
        if ((theAddress != null && !"".equals(theAddress)) || aMapLocation.getLongitude() != 0 || aMapLocation.getLongitude() != 0) {
            if (aMapLocation.getLongitude() != 0 && aMapLocation.getLongitude() != 0 && StringUtils.isNull(theAddress)) {
                //有坐标没地址，逆地理编码获取地址
                getAddr(aMapLocation);
            } else {
                lay_not_gps.setVisibility(View.GONE);
                lay_hava_gps.setVisibility(View.VISIBLE);
                tv_ysz_location.setText(theAddress);
            }
        } else if (StringUtils.isNull(tv_ysz_location.getText().toString())) {
            tv_toast_location.setText("无法获取详细位置,请检查后台定位权限!");
            lay_not_gps.setVisibility(View.VISIBLE);
            lay_hava_gps.setVisibility(View.GONE);
        }
    }


    /**
     * Reverse geocoding runs only for readings with error code 0 and an empty adcode, using radius
     * 200 in AMAP coordinates. Only a non-empty formatted address replaces the strip.
     */
    private void getAddr(AMapLocation l) {
        if (!HdcUtilss.INSTANCE.getGaodeEnable()) {return;}
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(getActivity());
        } catch (com.amap.api.services.core.AMapException e) {
            e.printStackTrace();
        }
        if (l != null && l.getErrorCode() == 0) {
            if (StringUtils.isNull(l.getAdCode())) {
                LatLonPoint latLonPoint = new LatLonPoint(l.getLatitude(), l.getLongitude());
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                        String s = (i == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS && regeocodeResult != null
                                && regeocodeResult.getRegeocodeAddress() != null)
                                ? regeocodeResult.getRegeocodeAddress().getFormatAddress() : null;//逆地理编码得到的中文地址
                        if (!StringUtils.isNull(s)) {
                            lay_not_gps.setVisibility(View.GONE);
                            lay_hava_gps.setVisibility(View.VISIBLE);
                            tv_ysz_location.setText(s);
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
            }
        }
    }


    /**
     * Checks the agreement state for wayid; getS() must be 1 and getDa() present. Code "1", "2" or
     * "3" goes to showTip, and any other code opens the signing H5 page, whose URL is built with
     * orderID.
     */
    private void ifQianxieyi(String wayid) {
        params = ReqParams.getParams3();
        params.put("oid", wayid);
        OkHttpUtils.postDataAsync(FinalHttpUtil.contractSignInfoCheck, params, new OkHttpUtils.ResultCallback<IfQSBean>() {
            @Override
            public void onError(Request request, Exception e) {
                Log.d(TAG, " onError ---> " + e.toString());
                ToastUtils.show("接口信息错误，请稍后重试");
            }

            @Override
            public void onResponse(IfQSBean ifQSBean) {
                Log.d(TAG, " onSuccess ---> " + ifQSBean.toString());
                if (ifQSBean.getS() == 1) {
                    if (ifQSBean.getDa() == null) onError(null, new Exception("状态错误"));
                    else {
                        String xieyitag = ifQSBean.getDa().getCode();
                        // A switch on a String compares with equals, so a null code would throw
                        // before any case.
                        switch (xieyitag) {
                            case "1":
                            case "2":
                            case "3":
                                showTip(ifQSBean.getDa().getMessage(), wayid, xieyitag);
                                break;
                            default:
                                //前往协议签署
                                String xieurl = AppUrl.getBaseUrl() + "/Contract/SignContractPage?vc=" + HdcUtil.getVersionCode() + "&tk=" + uspf_telphone.getLogonBean().getToken() + "&pkname=com.calvomex.gps&oid=" + orderID;
                                IntentToH5Util.commonToH5WithX5(mActivity, xieurl, "协议签署");
                                break;
                        }
                    }
                } else {
                    onError(null, new Exception("状态错误"));
                }
            }
        });
    }

    /**
     * Chooses button labels and a default message for each code, then shows mPopupWindow4. Each
     * callback dismisses or dials and then sets the popup to null, so the next call rebuilds it
     * with its own code.
     */
    private void showTip(String msg, String wayid, String code) {
        String leftString = "", rightString = "";
        switch (code) {
            case "1":
                leftString = "取消";
                rightString = "联系客服";
                if (StringUtils.isNull(msg)) {
                    msg = "货主信息未配置，请联系客服人员";
                }
                break;
            case "2":
                leftString = "取消";
                rightString = "编辑资料";
                if (StringUtils.isNull(msg)) {
                    msg = "司机信息不完整，前往个人信息编辑（姓名、手机号、身份证号必要）";
                }
                break;
            case "3":
                leftString = "联系客服";
                rightString = "编辑资料";
                if (StringUtils.isNull(msg)) {
                    msg = "货主信息未配置，请联系客服人员；您个人信息不完整，前往个人信息编辑（姓名、手机号、身份证号必要）";
                }
                break;
            default:
                break;
        }
        // Reused only while neither button has been tapped. setShowString below then replaces the
        // text, but the callbacks keep the code from when the popup was built.
        if (mPopupWindow4 == null) {
            mPopupWindow4 = new MyPopupWindow(getActivity(), msg, leftString, rightString, new MyPopupWindow.CallBack() {

                @Override
                public void callBack(String... str) {
                    mPopupWindow4.dismiss();
                    // Right button: codes "2" and "3" open ApproveActivity in edit mode with the
                    // account's dtp, and code "1" dials the hotline.
                    switch (code) {
                        case "2":
                        case "3":
                            int type = uspf_telphone.getLogonBean().getDtp();
                            startActivity(new Intent(getActivity(), ApproveActivity.class).putExtra("type", type).putExtra("edit", 1).putExtra("nickName", "").putExtra("phoneNumber", ""));
                            break;
                        case "1":
                            checkTelPhone(getActivity(), getResources().getString(R.string.str_hotline));
                            break;
                        default:
                            break;
                    }
                    mPopupWindow4 = null;
                }

                @Override
                public void failCallBack(String... str) {
                    // Left button: codes "1" and "2" only dismiss, and code "3" dials the hotline.
                    switch (code) {
                        case "1":
                        case "2":
                            mPopupWindow4.dismiss();
                            break;
                        case "3":
                            checkTelPhone(getActivity(), getResources().getString(R.string.str_hotline));
                            break;
                        default:
                            break;
                    }
                    mPopupWindow4 = null;
                }
            });

        }
        mPopupWindow4.setShowString(msg);
        mPopupWindow4.showAtLocation(getActivity().getWindow().getDecorView().getRootView(), Gravity.CENTER, 0, 0);
    }

    //申请权限按钮点击
    private void checkTelPhone(Activity activity, String tel) {
        //判断是否拥有了权限
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            //拿到了权限
            telPhone(activity, tel);
        } else {
            // A permanent denial skips the system request and goes straight to the settings prompt
            // in onPermissionsDenied.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
                onPermissionsDenied(PERMISSION_REQUEST, Arrays.asList(permissions));
            } else {
                //没有权限，就去申请权限
                EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", PERMISSION_REQUEST, permissions);
            }
        }
    }

    /**
     * 权限被允许的回调
     *
     * @param requestCode 请求码
     * @param perms       权限数组
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both calls to checkTelPhone pass the hotline string, so dialling that number here
        // matches what was requested.
        telPhone(getActivity(), getResources().getString(R.string.str_hotline));
    }

    /**
     * 权限被拒绝的回调
     *
     * @param requestCode
     * @param perms
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial offers the settings page through dialog1, after calling
        // setCancleAble(false). A plain denial only shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(permissions))) {
            if (dialog1 == null) {
                dialog1 = new CommonAlertDialog(getActivity(), "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
            }
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    ToSettingPermessionUtil util = new ToSettingPermessionUtil(getActivity());
                    util.toPermession();
                }
            });
            dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    ToastUtils.show("未授权使用电话，则无法否则无法拨打电话");
                }
            });
        } else {
            ToastUtils.show("未授权使用电话，则无法拨打电话");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only PERMISSION_REQUEST is forwarded to EasyPermissions, with the host activity as
        // receiver.
        if (requestCode == PERMISSION_REQUEST) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
        }
    }

    // 拨打电话
    private void telPhone(final Activity activity, String tel) {
        // Delegates to DialPhone.dial with the lxkfjjwt string resource as its text.
        DialPhone.dial(activity, "拨打电话", activity.getResources().getString(R.string.lxkfjjwt), tel);
    }


    /**
     * Binds jiedan rows and their countdowns. The rows change each second only because
     * handler_timeCurrent redraws the whole list.
     */
    private class JiedanAdapter extends BaseAdapter {
        private Activity activity;
        private List<JiedanListBean.JiedanBean> jiedanList;

        public JiedanAdapter(Activity activity, List<JiedanListBean.JiedanBean> list) {
            super();
            this.activity = activity;
            this.jiedanList = list;
        }

        /**
         * Both setters only replace the reference; the caller must call notifyDataSetChanged
         * afterwards.
         */
        public void setJiedanList(List<JiedanListBean.JiedanBean> jiedanList) {
            this.jiedanList = jiedanList;
        }

        public void refData(List<JiedanListBean.JiedanBean> jiedanList) {
            this.jiedanList = jiedanList;
        }

        @Override
        public int getCount() {
            return jiedanList.size();
        }

        @Override
        public Object getItem(int position) {
            return jiedanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.activity_jiedan_listitem, null);
                viewHolder = new ViewHolder();

                viewHolder.lay_title_item = (LinearLayout) convertView
                        .findViewById(R.id.lay_title_item);
                viewHolder.tv_count = (TextView) convertView
                        .findViewById(R.id.tv_count);

                viewHolder.tv_car_info = (TextView) convertView.findViewById(R.id.tv_car_info);

                viewHolder.tv_lines = (TextView) convertView
                        .findViewById(R.id.tv_lines);
                viewHolder.tv_end = (TextView) convertView
                        .findViewById(R.id.tv_end);
                viewHolder.tv_jiedanjia = (TextView) convertView
                        .findViewById(R.id.tv_jiedanjia);

                viewHolder.tv_hour = (TextView) convertView
                        .findViewById(R.id.tv_hour);
                viewHolder.tv_min = (TextView) convertView
                        .findViewById(R.id.tv_min);
                viewHolder.tv_sec = (TextView) convertView
                        .findViewById(R.id.tv_sec);
                viewHolder.ll_cancle = (LinearLayout) convertView.findViewById(R.id.ll_cancle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Rows are read from the adapter's own reference, which getJieDanData points at the
            // fragment's jiedanList.
            final JiedanListBean.JiedanBean itemBean = jiedanList.get(position);
            if (itemBean != null) {

                // 车辆信息
                String carInfo = itemBean.getVn() + "," + (StringUtils.isNull(itemBean
                        .getVt()) ? "未知车型" : itemBean.getVt()) + ","
                        + itemBean.getVl() + "米";
                viewHolder.tv_car_info.setText(carInfo);
                // reqnum 0 shows the nearby label; any other value shows the match label with the
                // count.
                if (itemBean.getReqnum() == 0) {
                    viewHolder.tv_count.setText("附近货源");
                } else {
                    viewHolder.tv_count.setText("匹配货源" + itemBean.getReqnum());
                }

                String line = itemBean.getFna()
                        + "(" + itemBean.getFkm() + "km)";

                viewHolder.tv_lines.setText(line);
                viewHolder.tv_end.setText(
                        itemBean.getTna()
                                + "(" + itemBean.getTkm() + "km)");
                viewHolder.tv_jiedanjia.setText("￥" + itemBean.getOp());

                // Remaining seconds are wt minus usedTime. A wt of 3725 after 5 ticks leaves 3720,
                // shown as 01, 02 and 00.
                if (itemBean.getWt() - usedTime > 0) {
                    long tim = (itemBean.getWt() - usedTime);

                    long hours = tim / 3600 % 24;
                    long minutes = tim / 60 % 60;
                    long seconds = tim / 1 % 60;

                    // Each part is padded with a leading zero below 10, so 7 minutes shows as 07.
                    if (hours < 10) {
                        viewHolder.tv_hour.setText("0" + hours);
                    } else {
                        viewHolder.tv_hour.setText("" + hours);
                    }
                    if (minutes < 10) {
                        viewHolder.tv_min.setText("0" + minutes);
                    } else {
                        viewHolder.tv_min.setText("" + minutes);
                    }
                    if (seconds < 10) {
                        viewHolder.tv_sec.setText("0" + seconds);
                    } else {
                        viewHolder.tv_sec.setText("" + seconds);
                    }
                } else if (!expiredReloaded) {
                    //倒计时结束，刷新数据
                    // Reloads once, posted after this layout pass: the adapter is redrawn every
                    // second, and reloading on each redraw would send a request each second.
                    expiredReloaded = true;
                    jiedan_listview.post(() -> initData());
                }

                // Rows with matches pass both place names and area ids to MainActivity; rows
                // without matches only switch the view.
                viewHolder.lay_title_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (jiedanList.get(position).getReqnum() > 0) {
                            ((MainActivity) getActivity()).performClickHuoYuan(0, jiedanList.get(position).getFna(), jiedanList.get(position).getTna(), jiedanList.get(position).getFromAreaId(), jiedanList.get(position).getToAreaId());
                        } else {
                            ((MainActivity) getActivity()).performClickHuoYuan(0);
                        }
                    }
                });

                // Cancel confirmation for one row. It sends that row's did to cancleWaitOrder and
                // reloads the list on success, using the fragment's loading dialog.
                viewHolder.ll_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CommonAlertDialog dialog1 = new CommonAlertDialog(activity, "取消接单", "是否确认取消接单？", "确认", "取消");
                        dialog1.show();
                        dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                            @Override
                            public void onSubmitClick() {
                                if (!NetworkUtil.isNetworkOk()) {
                                    EventBus.getDefault().post("NET_STATE_CHANGED");
                                    ToastUtils.show(R.string.net_error);
                                    return;
                                }
                                dialog.show();
                                AjaxParams ajaxParams = new AjaxParams();
                                ajaxParams.put("tk", uspf_telphone.getLogonBean().getToken());
                                ajaxParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
                                ajaxParams.put("did", itemBean.getDid());
                                ajaxParams.put("pkname", "com.calvomex.gps");

                                FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
                                fh.post(FinalHttpUtil.cancleWaitOrder, ajaxParams, new AjaxCallBack<String>() {
                                    @Override
                                    public void onFailure(Throwable t, String strMsg) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(() -> {
                                                ToastUtils.show(R.string.server_error);
                                                LoadingDialogUtil.close(dialog);
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String t) {
                                        try {
                                            Objects.requireNonNull(getActivity()).runOnUiThread(() -> LoadingDialogUtil.close(dialog));
                                            JsonObject obj = GsonUtil.parseJsonWithClass(t, JsonObject.class);
                                            String s = obj.get("s").getAsString();
                                            if (s.equals("1")) {
                                                getJieDanData();
                                            } else {
                                                onFailure(new Exception(), "" + obj.get("m"));
                                            }
                                        } catch (Exception e) {
                                            onFailure(e, e.toString());
                                        }
                                    }
                                });
                            }
                        });


                    }
                });

            }

            return convertView;
        }

        /**
         * Appends to whatever list the adapter currently holds, which after getJieDanData is the
         * fragment's jiedanList.
         */
        public void addNewsItem(JiedanListBean.JiedanBean jiedanBean) {
            jiedanList.add(jiedanBean);
        }

        public class ViewHolder {
            LinearLayout lay_title_item;
            LinearLayout ll_cancle;
            TextView tv_count;
            TextView tv_car_info;
            TextView tv_lines;
            TextView tv_end;
            TextView tv_jiedanjia;
            TextView tv_hour;
            TextView tv_min;
            TextView tv_sec;

        }
    }

    /**
     * Draws the order's points with the plan and actual times of the end and start stages, each
     * point with its exception list.
     */
    class MyAdapter extends BaseAdapter {

        private Activity activity;
        private List<OrderDetailBean.DaBean.LcarrBean> list;

        public MyAdapter(Activity activity, List<OrderDetailBean.DaBean.LcarrBean> list) {
            super();
            this.activity = activity;
            this.list = list;
        }

        public void setList(List<OrderDetailBean.DaBean.LcarrBean> list) {
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.homepage_orderlist, null);
                holder = new ViewHolder(convertView);

                holder.img_homedaka_left1 = (ImageView) convertView.findViewById(R.id.img_homedaka_left1);
                holder.img_homedaka_left2 = (ImageView) convertView.findViewById(R.id.img_homedaka_left2);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.tv_first_plantime = (TextView) convertView.findViewById(R.id.tv_first_plantime);
                holder.tv_first_realtime = (TextView) convertView.findViewById(R.id.tv_first_realtime);
                holder.btn_first = (TextView) convertView.findViewById(R.id.btn_first);
                holder.tv_second_plantime = (TextView) convertView.findViewById(R.id.tv_second_plantime);
                holder.tv_second_realtime = (TextView) convertView.findViewById(R.id.tv_second_realtime);
                holder.btn_second = (TextView) convertView.findViewById(R.id.btn_second);
                holder.img_circle_type = (ImageView) convertView.findViewById(R.id.img_circle_type);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The first row gets the start icon, the last row the end icon, and the others the
            // middle icon. A single row counts as first.
            if (position == 0) {
                holder.img_circle_type.setBackgroundResource(R.mipmap.icon_home_start);
            } else if (getCount() - 1 == position) {
                holder.img_circle_type.setBackgroundResource(R.mipmap.icon_home_end);
            } else {
                holder.img_circle_type.setBackgroundResource(R.mipmap.icon_home_tujing);
            }

            OrderDetailBean.DaBean.LcarrBean bean = list.get(position);
            holder.tv_address.setText(bean.getAds());
            String eplantstr = bean.getEplantstr();
            // A missing plan time shows dashes. A missing actual time also hides that stage's mark
            // image.
            if (eplantstr == null || "".equals(eplantstr)) {
                holder.tv_first_plantime.setText(" -- ");
            } else {
                holder.tv_first_plantime.setText(eplantstr);
            }
            String edtstr = bean.getEdtstr();
            if (edtstr == null || "".equals(edtstr)) {
                holder.tv_first_realtime.setText("实际：-- ");
                holder.img_homedaka_left1.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_first_realtime.setText("实际：" + edtstr);
                holder.img_homedaka_left1.setVisibility(View.VISIBLE);
            }
            holder.btn_first.setText(bean.getEndstr());
            // Both flags are turned into text before comparing, so only "1" enables a label,
            // whatever type the bean holds.
            String isendenable = bean.getIsendenable() + "";
            if ("1".equals(isendenable)) {
                holder.btn_first.setEnabled(true);
            } else {
                holder.btn_first.setEnabled(false);
            }
            holder.btn_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            String splantstr = bean.getSplantstr();
            if (splantstr == null || "".equals(splantstr)) {
                holder.tv_second_plantime.setText(" -- ");
            } else {
                holder.tv_second_plantime.setText(splantstr);
            }
            String sdtstr = bean.getSdtstr();
            if (sdtstr == null || "".equals(sdtstr)) {
                holder.tv_second_realtime.setText("实际：-- ");
                holder.img_homedaka_left2.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_second_realtime.setText("实际：" + sdtstr);
                holder.img_homedaka_left2.setVisibility(View.VISIBLE);
            }
            holder.btn_second.setText(bean.getStastr());
            String isstaenable = bean.getIsstaenable() + "";
            if ("1".equals(isstaenable)) {
                //可用
                holder.btn_second.setEnabled(true);
            } else {
                holder.btn_second.setEnabled(false);
            }
            holder.btn_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Exceptions are copied into a new list on each bind, so the nested adapter gets its
            // own list rather than the bean's.
            List<HomepageExceptionBean> beanlist = new ArrayList<>();
            if (bean.getCtarr() != null && bean.getCtarr().size() > 0) {
                holder.exception_list.setVisibility(View.VISIBLE);
                beanlist.addAll(bean.getCtarr());
                holder.adapter.setmList(beanlist);
                holder.adapter.notifyDataSetChanged();
            } else {
                holder.exception_list.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView img_homedaka_left1, img_homedaka_left2, img_circle_type;
            TextView tv_address, tv_first_plantime, tv_first_realtime, btn_first, tv_second_plantime, tv_second_realtime, btn_second;
            HomepageExceptionAdapter adapter;
            ExpandListView exception_list; //异常列表
            /**
             * The nested exception adapter is built once per row view with objid and the token
             * current at that moment; later binds only swap its list.
             */
            public ViewHolder(View view) {
                exception_list = (ExpandListView) view.findViewById(R.id.exception_list);
                adapter = new HomepageExceptionAdapter(mActivity, objid, uspf_telphone.getLogonBean().getToken());
                exception_list.setAdapter(adapter);
                view.setTag(this);
            }
        }

    }
}
