/*
 * Fully qualified names of model classes, each built by appending a sub-package and class name to
 * a shared prefix. For example, API_HOME_MODEL is the prefix plus homeFra.HomeModel, giving
 * com.beldalin.gps.mvp.homeFra.HomeModel. These are plain strings, so moving or renaming a model
 * class is not caught at compile time and the matching constant must be edited by hand.
 */
package com.beldalin.gps.mvp.base;

public class Token {
    /**
     * The trailing dot lets each constant append its sub-package directly.
     */
    private static final String PACKAGE_NAME="com.beldalin.gps.mvp.";
    public static final String API_HOME_MODEL=PACKAGE_NAME+"homeFra.HomeModel";
    public static final String API_SUBSCRIBE_LINE_LIST_MODEL=PACKAGE_NAME+"subscriptionline.SubscriptionLineListModel";
    public static final String API_ADD_SUBSCRIBE_LINE_MODEL=PACKAGE_NAME+"subscriptionline.AddSubscribeLineModel";
    public static final String API_ORDER_RANKING_LIST_MODEL=PACKAGE_NAME+"rankinglist.OrderRankingListModel";
    public static final String API_RECORD_CARINFO_MODEL=PACKAGE_NAME+"recordcarinfo.RecordCarInfoModel";
    public static final String API_OIL_LIST_MODEL=PACKAGE_NAME+"myoil.oilfra.OilListModel";
    public static final String API_OIL_CARD_DETAIL_MODEL=PACKAGE_NAME+"myoil.oilcarddetail.OilCardDetailModel";
    public static final String API_OIL_STATION_DETAIL_MODEL=PACKAGE_NAME+"myoil.oilstationdetail.OilStationDetailModel";
    public static final String API_ROUTE_PLAN_MODEL=PACKAGE_NAME+"myoil.routeplan.RoutePlanModel";
    public static final String API_RANKING_LIST_MODEL=PACKAGE_NAME+"rankinglist.RankingListModel";
    public static final String API_GRAB_ORDER_DETAIl_MODEL=PACKAGE_NAME+"orderdetail.GrabOrderDetailModel";
    public static final String API_DAIJINQUAN_MODEL=PACKAGE_NAME+"daijinquan.DaijinquanModel";
}
