/*
 * Fully qualified class names of the request models, passed to DataModel.request to create each
 * model through reflection. Each constant must match a real class name exactly, or request returns
 * null. For example, API_HOME_MODEL joins the mvp prefix with homeFra.HomeModel to give
 * com.calvomex.gps.mvp.homeFra.HomeModel.
 */
package com.calvomex.gps.mvp.base;

public class Token {
    /**
     * Root package prefix, trailing dot included, for models outside the mvp package.
     */
    private static final String PACKAGE_NAME = "com.calvomex.gps.";
    /**
     * Prefix for models under the mvp package; because of the trailing dot, constants append only
     * the subpackage and class.
     */
    private static final String PACKAGE_NAME_MVP = "com.calvomex.gps.mvp.";


    //首页
    public static final String API_HOME_MODEL = PACKAGE_NAME_MVP + "homeFra.HomeModel";

    //订阅的线路
    public static final String API_SUBSCRIBE_LINE_LIST_MODEL = PACKAGE_NAME_MVP + "subscriptionline.SubscriptionLineListModel";

    //添加订阅线路
    public static final String API_ADD_SUBSCRIBE_LINE_MODEL = PACKAGE_NAME_MVP + "subscriptionline.AddSubscribeLineModel";

    //代金券
    public static final String API_DAIJINQUAN_MODEL = PACKAGE_NAME_MVP + "daijinquan.DaijinquanModel";

    //排名榜
    public static final String API_RANKING_LIST_MODEL = PACKAGE_NAME_MVP + "rankinglist.RankingListModel";

    /**
     * Uses the root prefix, so it resolves to
     * com.calvomex.gps.mainnew.captainpuborder.CaptainPubOrderModel.
     */
    public static final String API_CAPTAIN_PUB_ORDER_MODEL = PACKAGE_NAME + "mainnew.captainpuborder.CaptainPubOrderModel";

    /**
     * Shares the rankinglist subpackage with API_RANKING_LIST_MODEL but names a different model
     * class.
     */
    public static final String API_ORDER_RANKING_LIST_MODEL= PACKAGE_NAME_MVP + "rankinglist.OrderRankingListModel";

    //我的账单
    public static final String API_MY_BILL_MODEL = PACKAGE_NAME + "mainnew.mybill.MyBillModel";

    //货运钱包首页
    public static final String API_FREIGHT_WALLET_HOMEPAGE_MODEL = PACKAGE_NAME_MVP+"wallet.homepage.FreightWalletHomePageModel";

    //记录车辆信息
    public static final String API_RECORD_CARINFO_MODEL = PACKAGE_NAME_MVP +"recordcarinfo.RecordCarInfoModel";

    //提现
    public static final String API_WITH_DRAWAL_MODEL = PACKAGE_NAME_MVP + "wallet.tixian.WithDrawalModel";

    //提现详情
    public static final String API_WITH_DRAWAL_DETAIL_MODEL = PACKAGE_NAME_MVP +"wallet.tixiandetail.WithDrawalDetailModel";

    //抢单抽屉式布局
    public static final String API_GRAB_ORDER_MODEL = PACKAGE_NAME + "main.graborder.GrabOrderModel";

    //抢单详情
    public static final String API_GRAB_ORDER_DETAIl_MODEL = PACKAGE_NAME_MVP +"orderdetail.GrabOrderDetailModel";

    //个人信息
    public static final String API_MY_INFO_MODEL = PACKAGE_NAME + "person.myinfo.MyInfoModel";

    //车票钱包首页信息
    public static final String API_PERSON_INFO_MODEL = PACKAGE_NAME+"person.wallet.personinfo.PersonInfoModel";

    //车票钱包设置
    public static final String API_SETTINGS_MODEL = PACKAGE_NAME + "person.wallet.settings.SettingsModel";

    //取消订单
    public static final String API_CALCELATION_MODEL = PACKAGE_NAME_MVP+"calcelation.CancelationModel";

    //报价历史
    public static final String API_QUOTE_HISTORY_MODEL = PACKAGE_NAME +"graborder.QuoteHistoryModel";

    //我的油卡 -- 油卡列表
    public static final String API_OIL_LIST_MODEL = PACKAGE_NAME_MVP + "myoil.oilfra.OilListModel";

    //我的油卡 -- 油卡详情
    public static final String API_OIL_STATION_DETAIL_MODEL = PACKAGE_NAME_MVP +"myoil.oilstationdetail.OilStationDetailModel";

    //我的油卡 -- 规划路线
    public static final String API_ROUTE_PLAN_MODEL = PACKAGE_NAME_MVP+"myoil.routeplan.RoutePlanModel";

}
