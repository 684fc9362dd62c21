/*
 * Holds the server endpoint addresses the app calls, plus two factories that build HTTPS-ready
 * HTTP clients. Almost every address is a base prefix returned by an AppUrl getter with a fixed
 * path appended. Each is computed once, when the class is first initialized, so it keeps whatever
 * prefix AppUrl returned at that moment. A few red-packet addresses are absolute literals and do
 * not depend on AppUrl at all. getSSLFinalClinet returns an afinal FinalHttp and
 * getSSLXUtilsClinet returns an xUtils HttpUtils; each call builds a new client and tries to
 * attach a MySSLSocketFactory before returning it, and no client or other mutable state is shared
 * between calls.
 */
package com.calvomex.gps.util;

import com.lidroid.xutils.HttpUtils;
import com.calvomex.gps.application.AppUrl;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import net.tsz.afinal.FinalHttp;

/**
 * Declared final so it cannot be subclassed, and every member is static, so it is used only
 * through the class name. Because all the static initializers call AppUrl, any exception thrown by
 * an AppUrl getter makes this class fail to initialize; the first access then throws
 * ExceptionInInitializerError and later accesses throw NoClassDefFoundError. A getter that returns
 * null does not fail: string concatenation turns it into the text "null", so URL_LOGIN would
 * become "null/LoginV3". Two constants, urlUploadApnData and appCacheLocationUpload, are built
 * from the same prefix and path and so hold equal strings.
 */
public final class FinalHttpUtil {
	/**
	 * 连续登录抽奖
	 */
	public static final String ContinuousLoginLottery = "https://api.service.example/RedPacket/ContinuousLottery";
	/**
	 * 抽奖
	 */
	public static final String letLuckDraw = "https://api.service.example/RedPacket/LetLuckDraw";
	/**
	 * 签到送红包
	 */
	public static final String signInLottery = "https://api.service.example/RedPacket/SignInLottery";

	/**
	 * 登陆
	 */
	public static final String URL_LOGIN = AppUrl.getUrlPrex()+"/LoginV3";

	/**
	 * 通过token登陆
	 */
	public static final String URL_GET_INFO_BY_TOKEN = AppUrl.getUrlPrex()+"/GetInfoByToken";

	/**
	 * 获取个人信息
	 */
	public static final String URL_GET_PERSON_DATA = AppUrl.getUrlPrexV5()+"/QryMyInfo";

	/**
	 * 定位数据保存到服务器
	 */
	public static final String urlUploadApnData = AppUrl.getAddrUpUrl()+"/AppCacheLocationUpload";

	/***
	 * 更新位置
	 */
	public static final String urlUpdateLocation = AppUrl.getAddrUpUrl()+"/UpdateLocation";

	/**
	 * 退还保证金
	 */
	public static final String RefundDeposit = AppUrl.getUrlPrexMember()+"/RefundDeposit";


	/**
	 * 查询退还保证金原因
	 */
	public static final String QryRefundDepositReason = AppUrl.getUrlPrexMember()+"/QryRefundDepositReason";

	/**
	 * 查询保证金剩余额度
	 */
	public static final String QryOwnDeposit = AppUrl.getUrlPrexMember()+"/QryOwnDeposit";

	/**
	 * 持有保证金回显
	 */
	public static final String QryDepositVipConfig = AppUrl.getUrlPrexMember()+"/QryDepositVipConfig";

	/**
	 * 保证金购买 购买会员
	 */
	public static final String BuyVipConfig = AppUrl.getUrlPrexMember()+"/BuyVipConfig";

	/**
	 * 查询VIP会员配置
	 */
	public static final String QryVipConfig = AppUrl.getUrlPrexMember()+"/QryVipConfig";

	/***
	 * 充值保证金
	 */
	public static final String RechargeDeposit = AppUrl.getPay()+"/RechargeDeposit";

	/***
	 * 充值会员
	 */
	public static final String RechargeMember = AppUrl.getPay()+"/RechargeMember";

	/**
	 * 充值我的钱包
	 */
	public static final String myWalletRecharge = AppUrl.getPay()+"/MyWalletRecharge";

	/**
	 * 查询登陆红包
	 */
	public static final String QryLoginRedPacket = AppUrl.getUrlPrexV5()+"/QryEveryDayRedPacket";

	/*
	 * 获取用户登录记录
	 */
	public static final String GetUserLandingRecord = AppUrl.getUser()+"/GetUserLandingRecord";

	/**
	 * 获取抽奖设置
	 */
	public static final String GetLotterySetting = AppUrl.getBaseUrl()+"/RedPacket/GetLotterySetting";


	/**
	 * 获取个人基本信息
	 */
	public static final String GetPersonaldataAppV48 = AppUrl.getUrlPrexV48()+"/GetPersonaldataAppV48";

	/**
	 * 获取用户认证账户信息
	 */
	public static final String GetAuthenticate = AppUrl.getBaseUrl()+"/Acct/GetUserAcct";

	/**
	 * 提交认证信息
	 */
	public static final String Authenticate = AppUrl.getBaseUrl()+"/Acct/Authenticate";

	/*
	 * 身份认证
	 */
	public static final String GetIdCard =AppUrl.getUser()+"/GetIdCard";

	/*
	 * 营业执照
	 */
	public static final String GetCorpBusinessLicence =AppUrl.getBaseUrl()+"/Corp/GetCorpBusinessLicence";

	/*
	 * 驾驶证
	 */
	public static final String GetDrivingLicense =AppUrl.getUser()+"/GetDrivingLicense";

	/*
	 * 行驶证
	 */
	public static final String GetVehicleLicense =AppUrl.getBaseUrl()+"/Vehicle/GetVehicleLicense";

	/*
	 * 车种
	 */
	public static final String GetVehicleTypeList =AppUrl.getBaseUrl()+"/Vehicle/GetVehicleTypeList";

	/*
	 * 车辆结构
	 */
	public static final String GetVehicleStructureList =AppUrl.getBaseUrl()+"/Vehicle/GetVehicleStructureList";

	/*
	 * 上传图片
	 */
	public static final String urlUploadPic = AppUrl.getUrlUpLoad()+"/appUpload";

	/***
	 * 上传缓存的定位数据
	 */
	public static final String appCacheLocationUpload = AppUrl.getAddrUpUrl()+"/AppCacheLocationUpload";

	/*
	 *
	 * 上传图片完成回调
	 */
	public static final String urlUploadPicCompleteCallback = AppUrl.getUrlPrexV48()+"/UploadImageInfoAppV48";

	/*
	 * 校验身份证是否真实
	 */
	public static final String IdCardValidate = AppUrl.getUser()+"/IdCardValidate";

	/**
	 * 日志监测业务
	 */
	public static final String LogInforMsg = AppUrl.getUrlPrex()+"/LogInforMsg";

	/**
	 * 查询银行列表
	 */
	public static final String GetBankList = AppUrl.getWalletUrl()+"/GetBankList";

	/**
	 * 查看版本更新
	 */
	public static final String updateHdcUrl = AppUrl.getUrlPrex()+"/GetAppVersion";

	/**
	 *查询今天是否签到
	 */
	public static final String QueryCardSignConfig = AppUrl.getUrlPrexV5()+"/QueryCardSignConfig";

	/**
	 * 打卡
	 */
	public static final String dakaUrl = AppUrl.getUrlPrexV5()+"/ShippingGoods";

	/**
	 * 司机预约接收货源
	 */
	public static final String UpdateGoodSourceReceiveStatus = AppUrl.getUrlPrexV48()+"/UpdateGoodSourceReceiveStatus";
	/**
	 * 查询货源详情
	 */
	public static final String QueryGrabGoodSourceById = AppUrl.getUrlPrexV48()+"/QueryGrabGoodSourceById";

	/**
	 * 获取验证码
	 */
	public static final String URL_GET_SMS_VERIFY_CODE = AppUrl.getUrlPrex()+"/GetVerifyCode";

	/**
	 * 获取钱包验证码
	 */
	public static final String GetWalletVerifyCode = AppUrl.getWalletUrl()+"/GetWalletVerifyCode";

	/**
	 * 获取app动态码
	 */
	public static final String QryDynamicAppKey = AppUrl.getWalletUrl()+"/QryDynamicAppKey";

	/**
	 * 查询油卡详情
	 */
	public static final String QryMyOilDetail = AppUrl.getWalletUrl()+"/QryMyOilDetail";

	/**
	 * 查询自己持有的油卡
	 */
	public static final String QryMyOilList = AppUrl.getWalletUrl()+"/QryMyOilList";

	/*
	 * 获取参考价格
	 *
	 */
	public static final String QryReferencePrice = AppUrl.getUrlPrexV5()+"/QryReferencePrice";
	/**
	 * 获取货源列表
	 */
	public static final String urlList = AppUrl.getUrlPrexV5()+"/QueryGrabGoodSourceList";

	/*
	 * 查询VIP会员配置
	 */
	public static final String QryVipConfigNew = AppUrl.getUrlPrexMember()+"/QryVipConfigNew";

	/**
	 * 首页货源列表
	 */
	public static final String homesourceList = AppUrl.getUrlPrexV5()+"/QryRecommendedSource";

	/**
	 * 首页广播信息
	 */
	public static final String homeBroadMessage = AppUrl.getUrlPrexV3()+"/QrySbroadMsg";
	/**
	 * 首页消息统计
	 */
	public static final String homeQryMsg = AppUrl.getUrlPrexV3()+"/QryunReadMessageCount";
	/**
	 * 查询订单榜或者里程榜
	 */
	public static final String  qryOrderAndMileageRanking= AppUrl.getUrlPrexV5()+"/QryOrderOrMileageListRanking";

	/**
	 * 查询订单榜和里程榜
	 */
	public static final String qryOrderOrMileageRankingAll= AppUrl.getUrlPrexV5()+"/QryOrdOrMlgListRankingAll";

	/**
	 *查询司机订阅路线列表
	 */
	public static final String  qrySubscribeLineList= AppUrl.getUrlPrexV5()+"/QrySubscribeLineList";
	/**
	 * 编辑订阅路线
	 */
	public static final String  editSubscribeLine= AppUrl.getUrlPrexV5()+"/EditSubscribeLine";
	/**
	 * 删除订阅路线
	 */
	public static final String  dltSubscribeLine= AppUrl.getUrlPrexV5()+"/DltSubscribeLine";
	/**
	 * 查询订阅货源
	 */
	public static final String qrySubscribeGoodsSource = AppUrl.getUrlPrexV5()+"/QrySubscribeGoodsSource";


	/**
	 * Built from the V5 prefix like its neighbours, but the field name and the path segment
	 * QryAppLoadPagePushAstrip differ, so search by the path string, not the field name, when
	 * matching this address to a server route.
	 */
	public static final String qryPushGoodsSource = AppUrl.getUrlPrexV5()+"/QryAppLoadPagePushAstrip";
	/**
	 *上报模块访问日志
	 */
	public static final String reportModuleVisitLog = AppUrl.getUrlPublic()+"/ReportModuleVisitLog";

	/*
	 * 判断之前的订阅是否有推送
	 */
	public static final String qryRememberNextPushMsgReqid = AppUrl.getUrlPrexV3()+"/QryRememberNextPushMsgReqid";

	/**
	 * The only constant here built on getHomePubApiUrl(), so it follows that getter's base rather
	 * than the main API prefixes; changing getUrlPrex() or getUrlPrexV5() leaves this address
	 * where it is.
	 */
	public static final String getVerifyCodeImg = AppUrl.getHomePubApiUrl()+"/GetVerifyCodeImg";

    /*
     * 解除微信绑定
     */
    public static final String unBindDriverWeChat = AppUrl.getUrlPrexV3()+"/UnBindDriverWeiXin";
	/**
	 * 获取现金券列表
	 */
	public static final String getCashCouponList = AppUrl.getBaseUrl()+"/RedPacket/GetCashCouponList";

	//使用现金券
	public static final String useCashCoupon= AppUrl.getBaseUrl()+"/RedPacket/UseCashCoupon";

	//保存分享结果
	public static final String saveShareResult= AppUrl.getBaseUrl()+"/Share/SaveShareResult";

	//上传APP日志
	public static final String appSystemLog = AppUrl.getUrlPrexV3Page()+"/appSystemLog";

	//获取订单导航途经点信息
	public static final String getOrderNavigationPassPoint = AppUrl.getUrlPrexV3Page()+"/GetOrderNavigationPassPoint";

	/*
	*保存司机导航 记录
	*/
	public static final String saveDriverNavigationRecord = AppUrl.getUrlPrexV5()+"/SaveDriverNavigationRecord";

	/**
	 * 加油站列表
	 */
	public static final String qryOilStationList = AppUrl.getWalletUrl()+"/QryOilStationList";

	/**
	 * 加油站基础设施
	 */
	public static final String qryOilStationBasics = AppUrl.getWalletUrl()+"/QryOilStationBasics";

	/**
	 * 加油站详情
	 */
	public static final String qryOilStationDetails = AppUrl.getWalletUrl()+"/QryOilStationDetails";

	/**
	 *各区价格及走势
	 */
	public static final String oilStationLine = AppUrl.getWalletUrl()+"/OilStationLine";

	/*
	 * 部信息提交
	 */

	public static final String ministryDataSubmit = AppUrl.getUrlPrexV3()+"/MinistryDataSubmit";

	/**
	 * 查询最新加油卡
	 */
	public static final String qryNewqMyOilList = AppUrl.getWalletUrl()+"/QryNewMyOilList";

	/**
	 * 周边加油站
	 */
	public static final String qryOilStationNearbyList = AppUrl.getWalletUrl()+"/QryOilStationNearbyList";
	/**
	 * 获取审证到期提示
	 */
	public static final String queryExpirationRemind = AppUrl.getUrlPrexV3()+"/QueryExpirationRemind";
	/**
	 * 提交车辆补充信息
	 */
	public static final String vehicleMsgSupplement = AppUrl.getUrlPrexV48()+"/VehicleMsgSupplement";

	/**
	 * 查询车辆补充信息
	 */
	public static final String queryVehicleMsgSupplement = AppUrl.getUrlPrexV48()+"/QueryVehicleMsgSupplement";

	/**
	 * 获取车队长信息
	 */
	public static final String getCaptainData = AppUrl.getUrlPrexV48()+"/GetCaptainData";
	/**
	 * 排队载货
	 */
	public static final String  qryWaitLoadLine= AppUrl.getUrlPrexV5()+"/QryWaitLoadLine";

	/**
	 * 修改等轮状态
	 */
	public static final String setWaitOrder = AppUrl.getUrlPrexV5()+"/SetWaitOrder";

	/*
	 *绑定微信 输入激活码
	 */
	public static final String bindDriverWeiXinByCode= AppUrl.getUrlPrex()+"/BindDriverWeiXinByCode";

	/*
	 *更新App状态
	 */
	public static final String updateAppStatus= AppUrl.getUrlPrex()+"/UpdateAppStatus";

	/*
	 *我加入的
	 */
	public static final String getMyTeamNew = AppUrl.getUrlPrex()+"/GetMyTeamNew";
	/*
	 *获取等轮信息
	 */
	public static final String getWaitOrder= AppUrl.getUrlPrexV5()+"/GetWaitOrder";

	/*
	 *取消排队
	 */
	public static final String cancleWaitOrder= AppUrl.getUrlPrexV5()+"/CancleWaitOrder";

	/*
	 * 获取抽奖详情
	 */

	public static final String getLguckDrawDetails= AppUrl.getUrlPrex()+"/GetLuckDrawDetails";

	/*
	 * 获取中奖名单
	 */
	public static final String getWinningList= AppUrl.getUrlPrex()+"/GetWinningList";

	/*
	 * 发布动态
	 */
	public static final String  publishDynamic= AppUrl.getUrlPrex()+"/PublishDynamic";

	/*
	 * 查询当前活动主题列表
	 */
	public static final String activityThemeList= AppUrl.getUrlPrex()+"/ActivityThemeList";

	/*
	 * 获取发票详情
	 */
	public static final String  getInvoiceDetial= AppUrl.getUrlPrexV48()+"/GetInvoiceDetial";

	/*
	 * 申请开票
	 */
	public static final String applyForInvorice = AppUrl.getUrlPrexV48()+"/ApplyForInvorice";

	/*
	 * 快递接口
	 */
	public static final String expressDeliveryAPI = AppUrl.getBaseUrl()+"/Tools/ExpressDeliveryAPI";

	/*
	 * 修改发票
	 */
	public static final String invoicePictureChange = AppUrl.getUrlPrexV48()+"/InvoicePictureChange";

	/*
	 * 获取默认开票 地址
	 */
	public static final String getInvorceDefault = AppUrl.getUrlPrexV48()+"/GetInvorceDefault";

	/*
	 * 新增收货地址
	 */
	public static final String insertReceiptGoodsAddress = AppUrl.getUrlPrexV48()+"/InsertReceiptGoodsAddress";

	/*
	 * 获取消息中心详情和回复内容
	 */
	public static final String myRelatedDetailNew = AppUrl.getUrlPrex()+"/MyRelatedDetailNew";

	/*
	 *司机投诉帖子
	 */
	public static final String driverPostsComplain = AppUrl.getUrlPrex()+"/DriverPostsComplain";

	/*
	 *获取运营方帖子
	 */
	public static final String getOperatedPost = AppUrl.getUrlPrex()+"/GetOperatedPost";

	/*
	 *查询活动列表
	 */
	public static final String queryActityDynamicList = AppUrl.getUrlPrex()+"/QueryActityDynamicList";

	/*
	 *活动详情
	 */
	public static final String themeDetial = AppUrl.getUrlPrexV48()+"/ThemeDetial";

	/*
	 * 新闻咨询查询详情
	 */
	public static final String qryMediaNewsDetail= AppUrl.getUrlPrexV48()+"/QryMediaNewsDetail";

	/*
	 * 新闻咨询查询 相关新闻
	 */
	public static final String qryMediaNewsRelated= AppUrl.getUrlPrexV48()+"/QryMediaNewsRelated";

	/*
	 *运营方咨询回复
	 */
	public static final String operationRelated= AppUrl.getUrlPrex()+"/OperationRelated";

	/*
	 *查询资讯列表
	 */
	public static final String queryDynamicListNew= AppUrl.getUrlPrex()+"/QueryDynamicListNew";

	/*
	 *上传图片信息
	 */
	public static final String uploadImageInfo= AppUrl.getUrlPrex()+"/UploadImageInfo";

	/*
	 *查询动态数量
	 */
	public static final String getDynamicCount= AppUrl.getUrlPrex()+"/GetDynamicCount";

	/*
	 *获取抽奖列表
	 */
	public static final String getLuckDrawList= AppUrl.getUrlPrex()+"/GetLuckDrawList";

	/*
	 *活动细则
	 */
	public static final String getEventRules= AppUrl.getUrlPrex()+"/GetEventRules";

	/*
	 *活动规则
	 */
	public static final String activityRules= AppUrl.getBaseUrl()+"/Share/ActivityRules";

	/*
	 *设置抽奖提醒
	 */
	public static final String setLuckDrawRemind= AppUrl.getUrlPrex()+"/SetLuckDrawRemind";

	/**
	 * 我的钱包
	 */
	public static final String myWallet = AppUrl.getUrlPrexV5()+"/MyWallet";
	/**
	 * 查询账户详情(支付密码接口)
	 */
	public static final String qryAcctInfo= AppUrl.getWalletUrl()+"/QryAcctInfo";

	/**
	 *订单价格调整
	 */
	public static final String  savePriceStep= AppUrl.getBaseUrl()+"/Order/SavePriceStep";

	/**
	 *出价历史记录
	 */
	public static final String qryOfferHistoryData= AppUrl.getUrlPrexV3Page()+"/QryOfferHistoryData";

	/**
	 *查询订单价格调节规则
	 */
	public static final String qryOfferPriceRules= AppUrl.getBaseUrl()+"/Order/QryOfferPriceRules";

	/**
	 *查询司机是否有补贴
	 */
	public static final String qryOrderOfferSubsidies= AppUrl.getBaseUrl()+"/Order/QryOrderOfferSubsidies";

	/**
	 *领取订单补贴
	 */
	public static final String receiveOrderSubsidies= AppUrl.getBaseUrl()+"/Order/ReceiveOrderSubsidies";

	/*
   查询出价
    */
	public static final String qryOfferPrice= AppUrl.getUrlPrexV5()+"/QryOfferPrice";


	/*
	    获取我的车辆列表
	 */
	public static final  String getMyVehicleList = AppUrl.getUrlPrexV3Page()+"/GetMyVehicleList";

	/*
	    获取已通过的主题列表
	 */
	public static final  String getPassedThemeList = AppUrl.getUrlPrexV48()+"/GetPassedThemeList";

	/*
	    获取订单运输信息
	 */
	public static final  String getOrderTransportInfo = AppUrl.getUrlPrexV48()+"/GetOrderTransportInfo";

	//司机分享记录
	public static final  String recordShareLog = AppUrl.getUrlPrexV48()+"/RecordShareLog";

    /*
        确认抢单
     */
	public static final  String confirmGrabRequirement = AppUrl.getUrlPrexV48()+"/ConfirmGrabRequirement";

	//设置密码
	public static final  String setPwd = AppUrl.getWalletUrl()+"/SetPwd";
	//修改密码
	public static final  String modifyPwd = AppUrl.getWalletUrl()+"/ModifyPwd";
	//验证支付密码
	public static final  String verifyPwd = AppUrl.getWalletUrl()+"/VerifyPwd";

	/*
      校验短信验证码
	*/
	public static final  String checkVerifyCode = AppUrl.getUrlPrex()+"/CheckVerifyCode";

    /**
     *获取首页状态
     */
    public static final  String getIndexStatusInfo = AppUrl.getUrlPrexV5()+"/GetIndexStatusInfo";

    /**
     *首页获取抢单信息列表
     */
    public static final  String getOrderAndRequirementData = AppUrl.getUrlPrexV3Page()+"/GetOrderAndRequirementData";

	/*
	  获取待支付结算费的订单
	*/
	public static final  String getWaitPayData = AppUrl.getBaseUrl()+"/preDispatch/getWaitPayData";

	/*
	  获取司机投诉历史信息
	*/
	public static final  String qryComplaintData = AppUrl.getUrlPrexV5()+"/QryComplaintData";

	/*
	  确认订单
	*/
	public static final  String confirmOrder = AppUrl.getUrlPrexV5()+"/ConfirmOrder";

	/*
	  确认支付结算规划费
	*/
	public static final  String payPlanSendCarExpenses = AppUrl.getBaseUrl()+"/preDispatch/payPlanSendCarExpenses";

	/*
	  获取订单支付安全信息
	*/
	public static final  String appV5PayOrderSecurity = AppUrl.getPay()+"/AppV5PayOrderSecurity";

	/*
	  开启随机红包
	*/
	public static final  String openRandomRedpacket = AppUrl.getBaseUrl()+"/RedPacket/OpenRandomRedpacket";

	/*
	  资讯列表查询
	*/
	public static final  String qryMediaNews = AppUrl.getUrlPrexV48()+"/QryMediaNews";

	/*
	  工具列表和常用工具查询
	*/
	public static final  String getToolsCollection = AppUrl.getUrlPrexV48()+"/GetToolsCollection";

	/*
	  车辆运营里程记录
	*/
	public static final  String vehicleOperationReportPage = AppUrl.getBaseUrl()+"/Vehicle/VehicleOperationReportPage";

	/*
	  获取发票关联的订单
	*/
	public static final  String getInvoicReletedOrders = AppUrl.getUrlPrexV48()+"/GetInvoicReletedOrders";

	/*
	  开票记录
	*/
	public static final  String getInvoicedHistory = AppUrl.getUrlPrexV48()+"/GetInvoicedHistory";

	/*
	  兑换奖品列表未兑换
	*/
	public static final  String getUnredeemPrizes = AppUrl.getUrlPrexV48()+"/GetUnredeemPrizes";

	/*
	  兑换奖品列表详情
	*/
	public static final  String getRedeemPrizesDetial = AppUrl.getUrlPrexV48()+"/GetRedeemPrizesDetial";

	//收货
	public static final  String receiptGoods = AppUrl.getUrlPrexV48()+"/ReceiptGoods";

	/*
	绑定卡号
	*/
	public static final  String bindCard = AppUrl.getWalletUrl()+"/BindCard";

	/*
	校验银行卡
	*/
	public static final  String checkBankCard = AppUrl.getUrlPrex()+"/CheckBankCard";

    /*
	完善银行信息
	*/
	public static final  String editBranchNameInfo = AppUrl.getWalletUrl()+"/EditBranchNameInfo";

    /**
     *红包提现
     */
    public static final  String redPackCashOut = AppUrl.getWalletUrl()+"/RedPackCashOut";

	/*
	提现
	*/
	public static final  String cashOut = AppUrl.getWalletUrl()+"/CashOut";

	/*
	 订单提现
	 */
	public static final  String orderCashOut = AppUrl.getWalletUrl()+"/OrderCashOut";

	//礼券规则
	public static final  String giftVoucherRules = AppUrl.getBaseUrl()+"/Share/GiftVoucherRules";

	/*
	  获取详细银行信息
	*/
	public static final  String  qryBranchNameInfo = AppUrl.getWalletUrl()+"/QryBranchNameInfo";

	/*
	  解绑银行卡
	*/
	public static final  String  cancelBindCard = AppUrl.getWalletUrl()+"/CancelBindCard";

	/*
	  查询奖品兑换历史
	*/
	public static final  String getRedeemPrizesHistory = AppUrl.getUrlPrexV48()+"/GetRedeemPrizesHistory";

    /*
      上报运输事件
    */
    public static final  String reportTransportEvent = AppUrl.getEtmsUrl()+"/ReportTransportEvent";

    /*
     上传文件或图片
   */
    public static final  String uploadFileOrImg = AppUrl.getEtmsUrl()+"/UploadFileOrImg";

	/*
	  微信登录验证
	*/
	public static final  String getInfoByWeiXinCode = AppUrl.getUrlPrex()+"/GetInfoByWeiXinCode";

	/*
	  校验密码和手机号
	*/
	public static final  String checkPwdAndPhone = AppUrl.getUrlPrex()+"/CheckPwdAndPhone";

	/*
	  修改手机号
	*/
	public static final  String updatePhone = AppUrl.getUrlPrex()+"/UpdatePhone";

	/**
	 * From here down to logoutDriver each constant is a single path appended to a prefix, and the
	 * whitespace before each semicolon does not change the value. For example, if getUrlPrex()
	 * returns P, updatePwd is P + "/UpdatePwd" and resetPwd is P + "/ResetPwd".
	 */
	public static final  String updatePwd = AppUrl.getUrlPrex()+"/UpdatePwd"     ;

	public static final  String myInteractionList = AppUrl.getUrlPrex()+"/MyInteractionList"     ;

	public static final  String addRelatedReplyNew = AppUrl.getUrlPrex()+"/AddRelatedReplyNew"     ;

	public static final  String addRelatedReply = AppUrl.getUrlPrex()+"/AddRelatedReply"     ;

	/**
	 * themeList and the other getUrlPrex() addresses in this run all share one base, so a change
	 * to that getter moves every one of them together, and the paths after it must stay exactly as
	 * the server expects.
	 */
	public static final  String themeList = AppUrl.getUrlPrex()+"/ThemeList"     ;

	public static final  String getDriverContactsASCII = AppUrl.getUrlPrex()+"/GetDriverContactsASCII"     ;

	public static final  String recordInvite = AppUrl.getUrlPrex()+"/RecordInvite"     ;

	public static final  String getInvitedInfo = AppUrl.getUrlPrex()+"/GetInvitedInfo"     ;

	public static final  String redeemPrizes = AppUrl.getUrlPrex()+"/RedeemPrizes"     ;

	public static final  String resetPwd = AppUrl.getUrlPrex()+"/ResetPwd"     ;

	/**
	 * Like every constant in this class, the value is fixed at class initialization, so changing
	 * what AppUrl returns afterwards has no effect on this string.
	 */
	public static final  String initDataSource = AppUrl.getUrlPrex()+"/InitDataSource"     ;

	public static final  String getMessageCenter = AppUrl.getUrlPrex()+"/GetMessageCenter"     ;

	public static final  String changeMessageStatus = AppUrl.getUrlPrex()+"/ChangeMessageStatus"     ;

	public static final  String insPhoneHistoryOfGoodSource = AppUrl.getUrlPrex()+"/InsPhoneHistoryOfGoodSource"     ;

	public static final  String verificationMobileCode = AppUrl.getUrlPrex()+"/VerificationMobileCode"     ;

	public static final  String getGoodSourceDetialASCII = AppUrl.getUrlPrex()+"/GetGoodSourceDetialASCII"     ;

	/**
	 * The path segment is appended after a slash; the prefix getter is expected to return a base
	 * without a trailing slash, otherwise the result contains a double slash, for example P + "/"
	 * + "/ForceBillResponse" when P already ends in a slash.
	 */
	public static final  String forceBillResponse = AppUrl.getUrlPrex()+"/ForceBillResponse"     ;

	public static final  String getDistanceBetweenTwoPlace = AppUrl.getUrlPrex()+"/GetDistanceBetweenTwoPlace"     ;

	public static final  String getLoginImgUrl = AppUrl.getUrlPrex()+"/GetLoginImgUrl"     ;

	public static final  String getTeamDetail = AppUrl.getUrlPrex()+"/GetTeamDetail"     ;

	public static final  String operateTeamInvite = AppUrl.getUrlPrex()+"/OperateTeamInvite"     ;

	public static final  String getTeamEvaluateList = AppUrl.getUrlPrex()+"/GetTeamEvaluateList"     ;

	public static final  String saveFeedBack = AppUrl.getUrlPrex()+"/SaveFeedBack"     ;

	public static final  String getPersonaldata = AppUrl.getUrlPrex()+"/GetPersonaldata"     ;

	public static final  String getOrderHisByTeam = AppUrl.getUrlPrex()+"/GetOrderHisByTeam"     ;

	public static final  String getHistoryOrder = AppUrl.getUrlPrex()+"/GetHistoryOrder"     ;

	public static final  String getRedpacketTradeListByUser = AppUrl.getUrlPrex()+"/GetRedpacketTradeListByUser"     ;

	public static final  String goodSourceEvaluation = AppUrl.getUrlPrex()+"/GoodSourceEvaluation"     ;

	/**
	 * The base switches here from getUrlPrex() to getUrlPrexV5(). The path alone does not show
	 * which host or version an address uses, so check the getter before assuming two neighbouring
	 * addresses share a base.
	 */
	public static final  String setPassWordFree = AppUrl.getUrlPrexV5()+"/SetPassWordFree"     ;

	public static final  String getRedpacketGoodsListByPage = AppUrl.getUrlPrexV5()+"/GetRedpacketGoodsListByPage"     ;

	/**
	 * Adding a driver vehicle goes through the V5 prefix, while updating and reading the same kind
	 * of record (the next constants) go through getBaseUrl() plus a Vehicle path. A prefix change
	 * therefore moves only some of these related calls.
	 */
	public static final  String addDriverVehicleInCaptain = AppUrl.getUrlPrexV5()+"/AddDriverVehicleInCaptain"     ;

	public static final  String updateDriverVehicleInCaptain = AppUrl.getBaseUrl()+"/Vehicle/UpdateDriverVehicleInCaptain"     ;

	/**
	 * qryMyOrderList uses the V5 prefix even though it sits between two getBaseUrl() Vehicle
	 * addresses; ordering in this file says nothing about which base an address uses.
	 */
	public static final  String qryMyOrderList = AppUrl.getUrlPrexV5()+"/QryMyOrderList"     ;

	public static final  String updateVehicleExtAppStatus = AppUrl.getBaseUrl()+"/Vehicle/UpdateVehicleExtAppStatus"     ;

	public static final  String getDriverVehicleInCaptain = AppUrl.getBaseUrl()+"/Vehicle/GetDriverVehicleInCaptain"     ;

	/**
	 * Path case is kept exactly as written. This one begins with a lowercase "/contract/" segment
	 * unlike most others, and URI paths are case-sensitive by the URI standard, so copy segments
	 * verbatim.
	 */
	public static final  String contractSignInfoCheck = AppUrl.getBaseUrl()+"/contract/contractSignInfoCheck"     ;

	/**
	 * getDriver() is used only by this address and getDriverAppValidateCode, so changing that
	 * getter affects just these two.
	 */
	public static final  String logoutDriver = AppUrl.getDriver()+"/logoutDriver"     ;

	/*
      获取司机APP验证码
    */
	public static final  String getDriverAppValidateCode = AppUrl.getDriver()+"/getDriverAppValidateCode"     ;

	/*
    查询钱包余额
   */
	public static final  String queryWallet = AppUrl.getWalletUrl()+"/queryWallet"     ;

	/*
      查询提现详情
    */
	public static final  String getWithdrawalDetail = AppUrl.getWalletUrl()+"/getWithdrawalDetail"     ;

	/*
      尾款提现
    */
	public static final  String lastMoneyWithdraw = AppUrl.getWalletUrl()+"/lastMoneyWithdraw"     ;

	/*
     余额提现
    */
	public static final  String balanceWithdrawal = AppUrl.getWalletUrl()+"/balanceWithdrawal"     ;

    /*
     查询App配置
   */
    public static final  String qryAppConfig = AppUrl.getUrlPrexV3()+"/qryAppConfig";

	/*
    货源协议
   */
	public static final  String appOrderAgreement = AppUrl.getUrlPrexV3Page()+"/AppOrderAgreement";

    /*
    充值协议
    */
    public static final  String appRechargeAgreement = AppUrl.getUrlPrexV3Page()+"/AppRechargeAgreement";

	/*
	投诉协议
	*/
	public static final  String appComplaintAgreement = AppUrl.getUrlPrexV3Page()+"/AppComplaintAgreement";

	/*
   支付协议页面
   */
	public static final  String paymentPortoco = AppUrl.getBaseUrl()+"/PaymentPortoco.html";


	/**
	 * Returns a new FinalHttp on every call with MySSLSocketFactory installed when setup succeeds.
	 * If building or installing the factory throws, the error is printed and the client is still
	 * returned, carrying whatever socket factory FinalHttp had by default. Settings applied to one
	 * returned client do not affect clients returned by later calls.
	 */
	public static FinalHttp getSSLFinalClinet(){
		// A plain local variable, not a field, so it is null at the start of every call and
		// nothing survives between calls.
		FinalHttp fssl=null;
		// Since fssl was just set to null, this test always succeeds and a fresh client is always
		// created.
		if(fssl==null){
			 // Created outside the try, so an exception from the FinalHttp constructor is not
			 // caught here and propagates to the caller. This is also why the returned value is
			 // never null.
			 fssl=new FinalHttp();
		}
		// Everything that can raise the checked key-store and SSL exceptions is confined to this
		// block; the client already exists, so a failure here still leaves something to return.
		try {
			// The factory is built before it is handed to the client, so if its construction
			// throws, configSSLSocketFactory is never called and the client keeps its default
			// factory.
			MySSLSocketFactory sslSocketFactory = new MySSLSocketFactory(null);
			// Applies only to this FinalHttp instance; clients returned by other calls or created
			// elsewhere are unaffected.
			fssl.configSSLSocketFactory(sslSocketFactory);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}catch (KeyStoreException e){
			e.printStackTrace();
		}  catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}

		// Reached on both the success path and every caught failure; the only way this method ends
		// without returning a client is an exception from the FinalHttp constructor.
		return fssl;
	}
	/**
	 * Same steps as getSSLFinalClinet, but builds an xUtils HttpUtils. A new client is made on
	 * every call, MySSLSocketFactory is installed when that succeeds, and any failure in that
	 * setup is printed while the client is returned anyway.
	 */
	public static HttpUtils getSSLXUtilsClinet(){
		// Local to the call and always null here, so no HttpUtils instance is ever reused.
		HttpUtils fssl=null;
		if(fssl==null){
			// Outside the try, so a failure in the HttpUtils constructor reaches the caller
			// instead of being printed; when this method returns normally, its result is non-null.
			fssl=new HttpUtils();
		}
		try {
			// Each call constructs a separate MySSLSocketFactory; the two factory methods in this
			// class never share one instance.
			MySSLSocketFactory sslSocketFactory = new MySSLSocketFactory(null);
			// Installed only after the factory was built without error; if construction threw,
			// this line is skipped and the client keeps its default socket factory.
			fssl.configSSLSocketFactory(sslSocketFactory);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}catch (KeyStoreException e){
			e.printStackTrace();
		}  catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}  catch (Exception e) {
			e.printStackTrace();
		}

		// Returned whether or not the SSL setup succeeded, so a caller that needs the custom
		// factory cannot confirm it from this value alone.
		return fssl;
	}
}
