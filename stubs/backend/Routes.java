package backend;

/**
 * The stand-in backend's route table: path (as the app's URL getters build it) -> handler. Each group has its own
 * block of lines here and its handlers in its own file in this folder.
 */
final class Routes {

    private Routes() {
    }

    static void install() {
        // services: location server, logs, receipt events and pictures, photos, face check, mdp library
        Backend.route("/SignPosition/UpdateLocation", ServicesRoutes::updateLocation);
        Backend.route("/SignPosition/AppCacheLocationUpload", ServicesRoutes::cachedLocations);
        Backend.route("/AppV3/LogInforMsg", ServicesRoutes::log);
        Backend.route("/AppEtms/ReportTransportEvent", ServicesRoutes::reportEvent);
        Backend.route("/AppEtms/UploadFileOrImg", ServicesRoutes::eventFile);
        Backend.route("/home/appUpload", ServicesRoutes::uploadPhoto);
        Backend.route("/AppV3/SubmitFaceImages", ServicesRoutes::submitFace);
        Backend.route("/configuration/all", ServicesRoutes::mdpConfiguration);
        Backend.route("/locationservice/upload", ServicesRoutes::mdpUpload);
        // start, splash, sign-in and the main screen's first requests
        Backend.route("/AppV3/GetLoginImgUrl", StartRoutes::loginImage);
        Backend.route("/APPV3Page/appSystemLog", StartRoutes::systemLog);
        Backend.route("/AppV3/GetInfoByToken", StartRoutes::infoByToken);
        Backend.route("/AppV5/QryMyInfo", StartRoutes::myInfo);
        Backend.route("/APPv3/qryAppConfig", StartRoutes::appConfig);
        // wallet: freight wallet balance, invoices, feedback
        Backend.route("/Wallet/queryWallet", WalletRoutes::queryWallet);
        Backend.route("/AppV48/GetInvoicReletedOrders", WalletRoutes::invoiceOrders);
        Backend.route("/AppV48/GetInvorceDefault", WalletRoutes::invoiceDefault);
        Backend.route("/AppV48/ApplyForInvorice", WalletRoutes::applyInvoice);
        Backend.route("/AppV48/GetInvoicedHistory", WalletRoutes::invoiceHistory);
        Backend.route("/AppV3/SaveFeedBack", WalletRoutes::saveFeedBack);
        Backend.route("/AppV5/MyWallet", WalletRoutes::myWallet);
        Backend.route("/Pay/RechargeMember", WalletRoutes::rechargeMember);
        WalletRoutes.install();
        // home: bills, messages, red packets, recharge, evaluations, quote history
        Backend.route("/AppV5/QryMyOrderList", HomeRoutes::myOrders);
        Backend.route("/AppV3/GetMessageCenter", HomeRoutes::messageCenter);
        Backend.route("/AppV3/ChangeMessageStatus", HomeRoutes::readMessage);
        Backend.route("/RedPacket/OpenRandomRedpacket", HomeRoutes::openRedPacket);
        Backend.route("/Pay/MyWalletRecharge", HomeRoutes::walletRecharge);
        Backend.route("/preDispatch/payPlanSendCarExpenses", HomeRoutes::payDispatchFee);
        Backend.route("/AppV5/SetPassWordFree", HomeRoutes::setPasswordFree);
        Backend.route("/AppV3/GoodSourceEvaluation", HomeRoutes::evaluate);
        Backend.route("/APPV3Page/QryOfferHistoryData", HomeRoutes::quoteHistory);
        // home: lines waited on for a load (published, listed on the home page, cancelled)
        Backend.route("/AppV5/SetWaitOrder", HomeRoutes::setWaitOrder);
        Backend.route("/AppV5/QryWaitLoadLine", HomeRoutes::waitLoadLine);
        Backend.route("/AppV5/GetWaitOrder", HomeRoutes::waitOrders);
        Backend.route("/AppV5/CancleWaitOrder", HomeRoutes::cancelWaitOrder);
        // home: quotes on goods requirements
        Backend.route("/AppV5/QryReferencePrice", HomeRoutes::referencePrice);
        Backend.route("/Order/QryOfferPriceRules", HomeRoutes::priceRules);
        Backend.route("/AppV5/QryOfferPrice", HomeRoutes::offerNote);
        Backend.route("/Order/QryOrderOfferSubsidies", HomeRoutes::offerSubsidies);
        Backend.route("/Order/SavePriceStep", HomeRoutes::saveQuote);
        // home: check-ins along a trip
        Backend.route("/AppV5/ShippingGoods", HomeRoutes::checkIn);
        Backend.route("/AppV5/QueryCardSignConfig", HomeRoutes::cardSignConfig);
        // home: the order in transit on the home page, its points and their exceptions, the order awaiting acceptance
        Backend.route("/AppV5/GetIndexStatusInfo", HomeRoutes::indexStatus);
        Backend.route("/AppV5/ConfirmOrder", HomeRoutes::confirmOrder);
        Backend.route("/APPV3Page/GetOrderAndRequirementData", r -> WalletRoutes.billsToPay.containsKey(r.get("sourceid", ""))
                ? WalletRoutes.billToPay(r) : HomeRoutes.orderDetail(r)); // WalletRoutes: a bill awaiting its deposit
        Backend.route("/preDispatch/getWaitPayData", HomeRoutes::waitPayData);
        Backend.route("/APPV3Page/GetOrderNavigationPassPoint", HomeRoutes::navigationPoint);
        // home: goods sources to grab (the requirements nobody grabbed yet) and the grab, the day's red packet, a
        // message's source (a source sent to the driver directly, answered) and its push receipt, the vehicles to choose
        Backend.route("/AppV5/QueryGrabGoodSourceList", HomeRoutes::grabList);
        Backend.route("/AppV48/ConfirmGrabRequirement", HomeRoutes::grab);
        Backend.route("/AppV5/QryEveryDayRedPacket", HomeRoutes::dailyRedPacket);
        Backend.route("/RedPacket/SignInLottery", HomeRoutes::signInLottery);
        Backend.route("/AppV3/GetGoodSourceDetialASCII", HomeRoutes::sourceForMessage);
        Backend.route("/AppV3/ForceBillResponse", HomeRoutes::answerSent);
        Backend.route("/AppV48/UpdateGoodSourceReceiveStatus", HomeRoutes::sourceReceived);
        Backend.route("/AppV3Page/GetMyVehicleList", HomeRoutes::vehicles);
        Backend.route("/AppV5/AddDriverVehicleInCaptain", HomeRoutes::addCar);
        // community: posts, replies and likes, themes, interactions, friends, news pages, fleets
        Backend.route("/AppV3/QueryDynamicListNew", CommunityRoutes::dynamicList);
        Backend.route("/AppV3/ActivityThemeList", CommunityRoutes::activityThemes);
        Backend.route("/AppV48/ThemeDetial", CommunityRoutes::themeDetail);
        Backend.route("/AppV3/QueryActityDynamicList", CommunityRoutes::themeList);
        Backend.route("/AppV48/GetPassedThemeList", CommunityRoutes::passedThemes);
        Backend.route("/AppV3/MyRelatedDetailNew", CommunityRoutes::postDetail);
        Backend.route("/AppV3/GetOperatedPost", CommunityRoutes::operatedPost);
        Backend.route("/AppV3/OperationRelated", CommunityRoutes::operation);
        Backend.route("/AppV3/AddRelatedReply", CommunityRoutes::reply);
        Backend.route("/AppV3/AddRelatedReplyNew", CommunityRoutes::reply);
        Backend.route("/AppV3/PublishDynamic", CommunityRoutes::publish);
        Backend.route("/AppV3/UploadImageInfo", CommunityRoutes::imageInfo);
        Backend.route("/AppV3/MyInteractionList", CommunityRoutes::interactions);
        Backend.route("/AppV3/GetDynamicCount", CommunityRoutes::dynamicCount);
        Backend.route("/AppV3/DriverPostsComplain", CommunityRoutes::complain);
        Backend.route("/AppV3/GetDriverContactsASCII", CommunityRoutes::friends);
        Backend.route("/AppV3/GetInvitedInfo", CommunityRoutes::invitedInfo);
        Backend.route("/AppV3/RecordInvite", CommunityRoutes::recordInvite);
        Backend.route("/AppV3/RedeemPrizes", CommunityRoutes::redeem);
        Backend.route("/AppV48/QryMediaNews", CommunityRoutes::mediaNews);
        Backend.route("/AppV48/QryMediaNewsDetail", CommunityRoutes::mediaDetail);
        Backend.route("/AppV48/QryMediaNewsRelated", CommunityRoutes::mediaReplies);
        Backend.route("/AppV3/GetMyTeamNew", CommunityRoutes::myTeams);
        Backend.route("/AppV3/GetTeamDetail", CommunityRoutes::teamDetail);
        Backend.route("/AppV3/OperateTeamInvite", CommunityRoutes::follow);
        Backend.route("/AppV3/GetTeamEvaluateList", CommunityRoutes::evaluations);
        // fuel: streak lottery, fuel stations and cards, route stations, subscribed lines, rankings (its own list)
        FuelRoutes.install();
        // sign-in: picture and SMS codes, password and phone changes, WeChat sign-in and binding
        Backend.route("/Home/GetVerifyCodeImg", SigninRoutes::pictureCode);
        Backend.route("/AppV3/GetVerifyCode", SigninRoutes::sendSms);
        Backend.route("/AppV3/VerificationMobileCode", SigninRoutes::checkSms);
        Backend.route("/AppV3/ResetPwd", SigninRoutes::resetPassword);
        Backend.route("/AppV3/UpdatePwd", SigninRoutes::changePassword);
        Backend.route("/AppV3/UpdatePhone", SigninRoutes::changePhone);
        Backend.route("/AppV3/LoginV3", SigninRoutes::login);
        Backend.route("/AppV3/GetInfoByWeiXinCode", SigninRoutes::wechatSignIn);
        // settings: WeChat bound and unbound, the 运单提醒 and 车辆接单 switches
        Backend.route("/AppV3/BindDriverWeiXinByCode", SigninRoutes::bindWechat);
        Backend.route("/APPv3/UnBindDriverWeiXin", SigninRoutes::unbindWechat);
        Backend.route("/AppV3/UpdateAppStatus", SigninRoutes::updateAppStatus);
        Backend.route("/Vehicle/UpdateVehicleExtAppStatus", SigninRoutes::updateVehicleAppStatus);
        // the pictures the app's settings (assets/config.json) name: plain placeholders
        PictureRoutes.install();
    }
}
