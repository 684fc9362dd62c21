/*
 * Keeps user settings, session data and cached server values in Android SharedPreferences, spread
 * over four files that initSp opens once per instance. One shared file holds app-wide values such
 * as share text, version info and notification ids. A second file, named with a phone-number
 * suffix, holds the driver profile, flags and photos. A third holds tokens, push ids and search
 * history, and a fourth holds a JSON list of guide models. Bean getters refill one cached bean
 * from stored keys on every call, bean setters write all of a bean's keys in one editor, and every
 * other method reads or writes the preferences directly.
 */
package com.calvomex.gps.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.bean.LocBean;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.PhotoBean;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.guide.NoviceGuideModel;
import com.calvomex.gps.util.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each constructor only decides the name of the per-phone file and then opens the four files.
 * Every file comes from PubParamsApplication.getContext(), so that application context must exist
 * before any instance is built.
 */
public class UserSharedPreferences {
    private Context context;

    private static final String PREFS_NAME = "HAODUOCHE_E6_USER";
    /**
     * Not final because the phone-number constructors append the number to it before initSp opens
     * the file. For example, the number "123" gives this prefix followed by "123".
     */
    private String PREFS_NAME_TELPHONE = "HAODUOCHE_E6_USER_";
    private static final String USER_INFO_FILE = "userInfo";
    private static final String YINDAO_CAOZUO = "com.calvomex.gps.yindaocaozuo";
    private static final String YINDAO_IS_CAOZUO = "com.calvomex.gps.yindaocaozuo_is";
    /**
     * Static, so one value is shared by every instance and returned by getAppType.
     */
    public static int appType = 0;
    //LogonBean
    private LogonBean logonBean;
    private ShareBean shareBean;
    //LocBean
    private LocBean locBean;
    //SharedPreferences
    private SharedPreferences prenSp;
    /**
     * The per-phone file, opened with PREFS_NAME_TELPHONE as it stands when initSp runs. It holds
     * the logon profile, location, photos, flags and JSON caches, and it is the only file
     * clearUserPrivateData empties.
     */
    private SharedPreferences prentSp;
    /**
     * File named by USER_INFO_FILE. It holds the user token, VIP flag, push ids, order marks, oil
     * search history and SDK values, and removeUserInfo empties it.
     */
    private  SharedPreferences userSharedPreferences;
    //photoBean
    private PhotoBean photoBean;
    /**
     * File named by YINDAO_CAOZUO; the same constant is also used as the key of the guide list
     * inside it.
     */
    private SharedPreferences yinDaoSp;
    //免密模式
    private int mianmi = 1;//1 免密开 0 免密关
    //是否开机自启动
    private int startSelf = 0;//1已开启 0未开启
    //是否第一次使用
    private int isFirst = 0;
    //各页面遮罩首次显示标记
    private String qiangdanZhezhaoFirst = "0";
    private String baojiaZhezhaoFirst = "0";
    private String hongbaoZhezhaoFirst = "0";
    private String dakamoreZhezhaoFirst = "0";
    private String jiedanZhezhaoFirst = "0";
    private String jiedanmoreZhezhaoFirst = "0";
    private String yunshuZhezhaoFirst = "0";
    private String shenqingZhezhaoFirst = "0";
    private String weijiekuanZhezhaoFirst = "0";
    private int useHdc;
    private int curOrderType = 0;

    /**
     * Leaves PREFS_NAME_TELPHONE as the bare prefix. prentSp then opens a file with no number, so
     * it does not see data written by instances built with a phone number.
     */
    public UserSharedPreferences() {
        initSp();

    }

    /**
     * Opens the same four files as the no-argument constructor.
     */
    public UserSharedPreferences(Context context) {
        initSp();
    }


    /**
     * The number must be appended before initSp, because prentSp's file name is fixed when it is
     * opened. A null number yields the prefix followed by "null", by Java string concatenation.
     */
    public UserSharedPreferences(Context context, String MOBILE_NUM) {
        this.PREFS_NAME_TELPHONE = PREFS_NAME_TELPHONE + MOBILE_NUM;
        initSp();
    }

    /**
     * Chooses the per-phone file the same way as the two-argument constructor, without a context.
     */
    public UserSharedPreferences(String MOBILE_NUM) {
        this.PREFS_NAME_TELPHONE = PREFS_NAME_TELPHONE + MOBILE_NUM;
        initSp();
    }

    /**
     * Each file is fetched only while its field is still null. Android returns the same
     * process-wide SharedPreferences object for the same file name, so all instances naming one
     * file share its in-memory values.
     */
    private void initSp() {
        if (userSharedPreferences == null){
            userSharedPreferences = PubParamsApplication.getContext().getSharedPreferences(USER_INFO_FILE, Context.MODE_PRIVATE);
        }
        if (yinDaoSp == null) {
            yinDaoSp = PubParamsApplication.getContext().getSharedPreferences(YINDAO_CAOZUO, Context.MODE_PRIVATE);
        }
        if (prenSp == null) {
            // MODE_MULTI_PROCESS asks Android to reload the file when it is fetched again, so
            // values written by another process can appear on a later fetch.
            prenSp = PubParamsApplication.getContext().getSharedPreferences
                    (PREFS_NAME, Context.MODE_MULTI_PROCESS);
        }
        if (prentSp == null) {
            prentSp = PubParamsApplication.getContext().getSharedPreferences
                    (PREFS_NAME_TELPHONE, Context.MODE_PRIVATE);
        }
    }

    //获取程序类型
    public int getAppType() {
        // Reads the static field through this, so every instance returns the same value.
        return this.appType;
    }

    /**
     * 获取是否开机自启动
     */
    public int getStartSelf() {
        // Returns 0 until setStartSelf stores a value in the per-phone file.
        return prentSp.getInt("startSelf", 0);
    }

    /**
     * 设置是否开机自启动
     */
    public void setStartSelf(int startSelf1) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putInt("startSelf", startSelf1);
        // commit writes to disk before returning. The setters further down that use apply return
        // before the disk write, but the new value is readable at once.
        spEd1.commit();
    }

    public void setMianmi(int mianmi) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putInt("mianmi", mianmi);
        spEd1.commit();
    }

    public int getMianmi() {
        // Returns 1 when nothing has been stored, unlike the other int flags here, which default
        // to 0.
        return prentSp.getInt("mianmi", 1);
    }

    /**
     * Generic string slot in the per-phone file, and any key may be passed. Writing a string under
     * a key an int setter uses, such as isFirst, makes that int getter throw ClassCastException on
     * its next read.
     */
    public void SetCache(String key,String value){
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString(key,value);
        spEd1.commit();
    }

    public String GetCache(String key){
       // Returns an empty string for a key never stored.
       return prentSp.getString(key,"");
    }

    /**
     * 获取是否第一次进入
     */
    public int getIsFirst() {
        // Returns 0 until setIsFirst stores a value.
        return prentSp.getInt("isFirst", 0);
    }

    /**
     * 设置是否第一次进入
     */
    public void setIsFirst(int isFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putInt("isFirst", isFirst);
        spEd1.commit();
    }

    public String getQiangdanZhezhaoFirst() {
        // All the ...ZhezhaoFirst pairs below follow this pattern: a string flag in the per-phone
        // file that reads "0" until its setter stores something else.
        return prentSp.getString("qiangdanZhezhaoFirst", "0");
    }

    public void setQiangdanZhezhaoFirst(String qiangdanZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("qiangdanZhezhaoFirst", qiangdanZhezhaoFirst);
        spEd1.commit();
    }

    public String getBaojiaZhezhaoFirst() {
        return prentSp.getString("baojiaZhezhaoFirst", "0");
    }

    public void setBaojiaZhezhaoFirst(String baojiaZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("baojiaZhezhaoFirst", baojiaZhezhaoFirst);
        spEd1.commit();
    }

    public String getHongbaoZhezhaoFirst() {
        return prentSp.getString("hongbaoZhezhaoFirst", "0");
    }

    public void setHongbaoZhezhaoFirst(String hongbaoZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("hongbaoZhezhaoFirst", hongbaoZhezhaoFirst);
        spEd1.commit();
    }

    public String getDakamoreZhezhaoFirst() {
        return prentSp.getString("dakamoreZhezhaoFirst", "0");
    }

    public void setDakamoreZhezhaoFirst(String dakamoreZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("dakamoreZhezhaoFirst", dakamoreZhezhaoFirst);
        spEd1.commit();
    }

    public String getJiedanZhezhaoFirst() {
        return prentSp.getString("jiedanZhezhaoFirst", "0");
    }

    public void setJiedanZhezhaoFirst(String jiedanZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("jiedanZhezhaoFirst", jiedanZhezhaoFirst);
        spEd1.commit();
    }

    public String getJiedanmoreZhezhaoFirst() {
        return prentSp.getString("jiedanmoreZhezhaoFirst", "0");
    }

    public void setJiedanmoreZhezhaoFirst(String jiedanmoreZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("jiedanmoreZhezhaoFirst", jiedanmoreZhezhaoFirst);
        spEd1.commit();
    }

    public String getYunshuZhezhaoFirst() {
        return prentSp.getString("yunshuZhezhaoFirst", "0");
    }

    public void setYunshuZhezhaoFirst(String yunshuZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("yunshuZhezhaoFirst", yunshuZhezhaoFirst);
        spEd1.commit();
    }

    public String getShenqingZhezhaoFirst() {
        return prentSp.getString("shenqingZhezhaoFirst", "0");
    }

    public void setShenqingZhezhaoFirst(String shenqingZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("shenqingZhezhaoFirst", shenqingZhezhaoFirst);
        spEd1.commit();
    }

    public String getWeijiekuanZhezhaoFirst() {
        return prentSp.getString("weijiekuanZhezhaoFirst", "0");
    }

    public void setWeijiekuanZhezhaoFirst(String weijiekuanZhezhaoFirst) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("weijiekuanZhezhaoFirst", weijiekuanZhezhaoFirst);
        spEd1.commit();
    }


    /**
     * Returns 0 until setUseHdc stores a value.
     */
    public int getUseHdc() {
        return prentSp.getInt("useHdc", 0);
    }

    public void setUseHdc(int useHdc) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putInt("useHdc", useHdc);
        spEd1.commit();
    }


    /**
     * 获取当前订单类型
     */
    public int getCurOrderType() {
        // Returns 0 until setCurOrderType stores a value.
        return prentSp.getInt("curOrderType", 0);
    }

    /**
     * 设置当前订单类型
     */
    public void setCurOrderType(int curOrderType) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putInt("curOrderType", curOrderType);
        spEd1.commit();
    }


    /**
     * Reuses one cached ShareBean and overwrites its four fields from the shared file on each
     * call. Every caller gets the same object, and changes made to it are lost on the next call. A
     * missing key becomes an empty string.
     */
    public ShareBean getShareBean() {
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        shareBean.setTitle(prenSp.getString("sh_title", ""));
        shareBean.setContent(prenSp.getString("sh_content", ""));
        shareBean.setWebUrl(prenSp.getString("sh_webUrl", ""));
        shareBean.setImgUrl(prenSp.getString("sh_imgUrl", ""));
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("sh_title", shareBean.getTitle());
        // The chained puts return the same editor, so all four values go out in the single commit
        // below. Passing null to putString removes that key, and the getter then yields an empty
        // string.
        spEd1.putString("sh_content", shareBean.getContent())
                .putString("sh_webUrl", shareBean.getWebUrl())
                .putString("sh_imgUrl", shareBean.getImgUrl());
        spEd1.commit();
        // Keeps the caller's object as the cache, but getShareBean still refills it from the file
        // on its next call.
        this.shareBean = shareBean;
    }

    /**
     * Lives in the shared file, so the value is the same whatever phone number the instance was
     * built with.
     */
    public String getRedBagUrl() {
        return prenSp.getString("RedBagUrl", "");
    }

    public void setRedBagUrl(String RedBagUrl) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("RedBagUrl", RedBagUrl);
        spEd1.commit();
    }

    public String getGoodsEvaluation() {
        return prenSp.getString("GoodsEvaluation", "");
    }

    public void setGoodsEvaluation(String GoodsEvaluation) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("GoodsEvaluation", GoodsEvaluation);
        spEd1.commit();
    }


    public String getAdUrl() {
        return prenSp.getString("AdUrl", "");
    }

    public void setAdUrl(String s) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("AdUrl", s);
        spEd1.commit();
    }

    public String getFriendUrl() {
        return prenSp.getString("FriendUrl", "");
    }

    public void setFriendUrl(String FriendUrl) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("FriendUrl", FriendUrl);
        spEd1.commit();
    }

    public String getShortName() {
        // Returns a fixed default name when nothing has been stored.
        return prenSp.getString("shortName", "多多");
    }

    public void setShortName(String shortName) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("shortName", shortName);
        spEd1.commit();
    }

    public Boolean getPushBill() {
        // Defaults to true, so the flag reads true until false is stored.
        return prentSp.getBoolean("PushBill", true);
    }

    /**
     * putBoolean takes a primitive, so a null argument throws NullPointerException when it is
     * unboxed.
     */
    public void setPushBill(Boolean PushBill) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putBoolean("PushBill", PushBill);
        spEd1.commit();
    }


    public String getLastDynamicTime() {
        return prentSp.getString("lastDynamicTime", "");
    }

    public void setLastDynamicTime(String s) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("lastDynamicTime", s);
        spEd1.commit();
    }

    /**
     * Follows the same cached-bean pattern as getShareBean. Longitude and latitude are stored as
     * strings defaulting to "0", and the address defaults to an empty string.
     */
    public LocBean getLocBean() {
        if (locBean == null) {
            locBean = new LocBean();
        }
        locBean.setLon(prentSp.getString("lon", "0"));
        locBean.setLat(prentSp.getString("lat", "0"));
        locBean.setAdress(prentSp.getString("adress", ""));
        return locBean;
    }

    /**
     * A null locBean throws NullPointerException at the first getter call, before anything is
     * written.
     */
    public void setLocBean(LocBean locBean) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("lon", locBean.getLon());
        spEd1.putString("lat", locBean.getLat());
        spEd1.putString("adress", locBean.getAdress());
        spEd1.commit();
        this.locBean = locBean;
    }

    public int getNewVersionCode() {
        // Returns -1 when no version code has been stored.
        return prenSp.getInt("newVersionCode", -1);
    }

    public void setNewVersionCode(int newVersionCode) {
        // Gets the editor, puts the value and commits in a single chained expression.
        prenSp.edit().putInt("newVersionCode", newVersionCode).commit();
    }

    public String getNewVersionName() {
        return prenSp.getString("newVersionName", "");
    }

    public void setNewVersionName(String newVersionName) {
        prenSp.edit().putString("newVersionName", newVersionName).commit();
    }

    public String getPassword() {
        return prenSp.getString("pwd", "");
    }

    public void setPassword(String pwd) {
        prenSp.edit().putString("pwd", pwd).commit();
    }

    public String getPhoneNum() {
        return prenSp.getString("phoneNum", "");

    }

    public void setPhoneNum(String phoneNum) {
        // Written to Hawk under "phone_key" as well as to the shared file. getPhoneNum reads only
        // the shared file.
        Hawk.put("phone_key", phoneNum);
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("phoneNum", phoneNum);
        spEd1.commit();

    }

    public String getAppNowCityName() {
        return prenSp.getString("appNowCityName", "");

    }

    public void setAppNowCityName(String appNowCityName) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("appNowCityName", appNowCityName);
        spEd1.commit();

    }

    /**
     * Uses the same cached-bean pattern: each call resets every listed field of the one LogonBean
     * from the per-phone file. driverID and the bill flags default to "0" and the ints to 0. Int
     * keys are read with getInt, so a value of another type stored under one of them throws
     * ClassCastException.
     */
    public LogonBean getLogonBean() {
        if (logonBean == null) {
            logonBean = new LogonBean();
        }
        String driverID = prentSp.getString("driverID", "0");
        String driverName = prentSp.getString("driverName", "");
        String driverPhone = prentSp.getString("driverPhone", "");
        String regName = prentSp.getString("regName", "");
        String auditStatus = prentSp.getString("auditStatus", "");
        String token = prentSp.getString("token", "XXXXXXXXXXXXXXXX");
        String beforeTime = prentSp.getString("beforeTime", "");
        String HasRunningBill = prentSp.getString("HasRunningBill", "0");
        String HasForceBill = prentSp.getString("HasForceBill", "0");
        String ForceReqNo = prentSp.getString("ForceReqNo", "");
        String ForceCompany = prentSp.getString("ForceCompany", "");
        String surpervip = prentSp.getString("surpervip", "");
        String surpervipno = prentSp.getString("surpervipno", "");
        String isvip = prentSp.getString("isvip", "");
        String vtpStr = prentSp.getString("vtpStr", "");
        int carModel = prentSp.getInt("carModel", 0);
        int UserVipType = prentSp.getInt("UserVipType", 0);
        int carLengthInMm = prentSp.getInt("carLengthInMm", 0);
        int carCarryInGram = prentSp.getInt("carCarryInGram", 0);
        String carPlateNumber = prentSp.getString("carPlateNumber", "");
        String realName = prentSp.getString("realName", "");
        String merchantId = prentSp.getString("merchantId", "");
        String hdbUserId = prentSp.getString("hdbUserId", "");
        String headUrl = prentSp.getString("headUrl", "");
        String vls = prentSp.getString("vls", "");
        int iscs = prentSp.getInt("iscs", 0);
        int isdd = prentSp.getInt("isdd", 0);
        int gouzao = prentSp.getInt("gouzao", 0);
        String carwidth = prentSp.getString("carwidth", "");
        String carheight = prentSp.getString("carheight", "");
        int smr = prentSp.getInt("smr", 0);
        String vLo = prentSp.getString("vLo", "0");
        String vLs = prentSp.getString("vLs", "0");
        String isdeposit = prentSp.getString("isdeposit", "0");
        String profit = prentSp.getString("profit", "");
        String isrunning = prentSp.getString("isrunning", "0");


        logonBean.setvLo(vLo);
        logonBean.setvLs(vLs);
        logonBean.setDriverID(driverID);
        logonBean.setDriverName(driverName);
        logonBean.setDriverPhone(driverPhone);
        logonBean.setRegName(regName);
        logonBean.setAuditStatus(auditStatus);
        logonBean.setBeforeTime(beforeTime);
        logonBean.setHasRunningBill(HasRunningBill);
        logonBean.setHasForceBill(HasForceBill);
        logonBean.setForceReqNo(ForceReqNo);
        logonBean.setForceCompany(ForceCompany);
        logonBean.setCarModel(carModel);
        logonBean.setVtpStr(vtpStr);
        logonBean.setCarLengthInMm(carLengthInMm);
        logonBean.setCarCarryInGram(carCarryInGram);
        logonBean.setCarPlateNumber(carPlateNumber);
        logonBean.setSmr(smr);
        logonBean.setSurpervip(surpervip);
        logonBean.setSurpervipno(surpervipno);
        logonBean.setIsvip(isvip);
        logonBean.setUserVipType(UserVipType);
        logonBean.setRealName(realName);
        logonBean.setMerchantId(merchantId);
        logonBean.setHdbUserId(hdbUserId);
        logonBean.setHeadUrl(headUrl);
        logonBean.setGradeValue(prentSp.getString("gradeValue", "0"));
        logonBean.setGrade(prentSp.getString("grade", ""));

        logonBean.setGid(prentSp.getString("gid", "0"));
        logonBean.setNextGrade(prentSp.getString("nextGrade", ""));
        logonBean.setUpgradeValue(prentSp.getString("upgradeValue", "0"));
        // dtp defaults to 1, while the other int fields default to 0.
        logonBean.setDtp(prentSp.getInt("dtp", 1));
        // Stored under "vls" but set as the car carry tiji. This line and the next three read keys
        // whose names differ from the bean properties, so setLogonBean must keep using the same
        // keys.
        logonBean.setCarCarryTiji(vls);
        logonBean.setIsJianguan(iscs);
        logonBean.setIsShuangjia(isdd);
        logonBean.setGouzao(gouzao);
        logonBean.setCarWidth(carwidth);
        logonBean.setCarHeight(carheight);
        logonBean.setIsdeposit(isdeposit);
        logonBean.setProfit(profit);
        logonBean.setIsrunning(isrunning);
        return logonBean;
    }

    /**
     * Writes every field through one editor and one commit, so the whole profile reaches the file
     * together. A value round-trips only when the key written here matches the key read in
     * getLogonBean, and a null string removes its key so the getter's default comes back.
     */
    public void setLogonBean(LogonBean logonBean) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("driverID", logonBean.getDriverID());
        spEd1.putString("driverName", logonBean.getDriverName());
        spEd1.putString("driverPhone", logonBean.getDriverPhone());
        spEd1.putString("regName", logonBean.getRegName());
        spEd1.putString("auditStatus", logonBean.getAuditStatus());
        // This token sits under "token" in the per-phone file. It is separate from the one
        // saveUserToken keeps in the userInfo file.
        spEd1.putString("token", logonBean.getToken());
        spEd1.putString("beforeTime", logonBean.getBeforeTime());
        spEd1.putString("HasRunningBill", logonBean.getHasRunningBill());
        spEd1.putString("ForceCompany", logonBean.getForceCompany());
        spEd1.putString("ForceReqNo", logonBean.getForceReqNo());
        spEd1.putString("HasForceBill", logonBean.getHasForceBill());
        spEd1.putInt("carModel", logonBean.getCarModel());
        spEd1.putString("carModelName", logonBean.getCarModelName());
        spEd1.putString("vtpStr", logonBean.getVtpStr());

        spEd1.putInt("carLengthInMm", logonBean.getCarLengthInMm());
        spEd1.putInt("carCarryInGram", logonBean.getCarCarryInGram());
        spEd1.putString("vLo", logonBean.getvLo());
        spEd1.putString("vLs", logonBean.getvLs());
        spEd1.putString("carPlateNumber", logonBean.getCarPlateNumber());
        spEd1.putInt("smr", logonBean.getSmr());
        spEd1.putString("isvip", logonBean.getIsvip());
        spEd1.putString("surpervip", logonBean.getSurpervip());
        spEd1.putString("surpervipno", logonBean.getSurpervipno());
        spEd1.putInt("UserVipType", logonBean.getUserVipType());
        spEd1.putString("realName", logonBean.getRealName());
        spEd1.putString("merchantId", logonBean.getMerchantId());
        spEd1.putString("hdbUserId", logonBean.getHdbUserId());
        spEd1.putString("hdbUserId", logonBean.getHdbUserId());
        spEd1.putInt("dtp", logonBean.getDtp());
        spEd1.putString("headUrl", logonBean.getHeadUrl());
        spEd1.putString("gradeValue", logonBean.getGradeValue());
        spEd1.putString("grade", logonBean.getGrade());

        spEd1.putString("gid", logonBean.getGid());
        spEd1.putString("nextGrade", logonBean.getNextGrade());
        spEd1.putString("upgradeValue", logonBean.getUpgradeValue());
        // These keys mirror the reads in getLogonBean: vls, iscs and isdd hold carry tiji,
        // jianguan and shuangjia.
        spEd1.putString("vls", logonBean.getCarCarryTiji());
        spEd1.putInt("iscs", logonBean.getIsJianguan());
        spEd1.putInt("isdd", logonBean.getIsShuangjia());
        spEd1.putInt("gouzao", logonBean.getGouzao());
        spEd1.putString("carwidth", logonBean.getCarWidth());
        spEd1.putString("carheight", logonBean.getCarHeight());
        spEd1.putString("isdeposit", logonBean.getIsdeposit());
        spEd1.putString("profit", logonBean.getProfit());
        spEd1.putString("isrunning", logonBean.getIsrunning());
        spEd1.commit();
        // Caches the caller's object; the next getLogonBean call refills that same object from the
        // file.
        this.logonBean = logonBean;
    }

    public String getHasSound() {
        // Stored as a string and returns "1" when unset; getHasVibrate follows the same rule.
        return prenSp.getString("hasSound", "1");

    }

    public void setHasSound(String hasSound) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("hasSound", hasSound);
        spEd1.commit();

    }

    public String getHasVibrate() {
        return prenSp.getString("hasVibrate", "1");

    }

    public void setHasVibrate(String hasVibrate) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("hasVibrate", hasVibrate);
        spEd1.commit();

    }

    public int getRequestId() {
        // Returns 0 until set. The caller supplies every id, and nothing here increments it.
        return prenSp.getInt("requestId", 0);

    }

    public void setRequestId(int id) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putInt("requestId", id);
        spEd1.commit();

    }

    public int getNotifyId() {
        return prenSp.getInt("notifyId", 0);

    }

    public void setNotifyId(int id) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putInt("notifyId", id);
        spEd1.commit();

    }

    /**
     * Uses the same cached-bean pattern for eleven string values, each defaulting to empty. Key
     * names such as "DrivePhoto" and "SfzPhoto" differ from the bean property names, so they must
     * stay aligned with setPhotoBean.
     */
    public PhotoBean getPhotoBean() {
        if (photoBean == null) {
            photoBean = new PhotoBean();
        }
        photoBean.setDivePhoto(prentSp.getString("DrivePhoto", ""));
        photoBean.setLprePhoto(prentSp.getString("LprePhoto", ""));
        photoBean.setLbehPhoto(prentSp.getString("LbehPhoto", ""));
        photoBean.setVprePhoto(prentSp.getString("VprePhoto", ""));
        photoBean.setVbehPhoto(prentSp.getString("VbehPhoto", ""));
        photoBean.setShenfenzhengPhoto(prentSp.getString("SfzPhoto", ""));
        photoBean.setZigezhengPhoto(prentSp.getString("ZgzPhoto", ""));
        photoBean.setXukezhengPhoto(prentSp.getString("XkzPhoto", ""));
        photoBean.setShenfenzhengCheduiPhoto(prentSp.getString("SfzCheduiPhoto", ""));
        photoBean.setYingyezhizhaoPhoto(prentSp.getString("YyzzPhoto", ""));
        photoBean.setXukezhengCheduiPhoto(prentSp.getString("XkzCheduiPhoto", ""));
        return photoBean;
    }

    /**
     * Writes the same eleven keys in one commit; a null value removes its key.
     */
    public void setPhotoBean(PhotoBean photoBean) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("DrivePhoto", photoBean.getDivePhoto());
        spEd1.putString("LprePhoto", photoBean.getLprePhoto());
        spEd1.putString("LbehPhoto", photoBean.getLbehPhoto());
        spEd1.putString("VprePhoto", photoBean.getVprePhoto());
        spEd1.putString("VbehPhoto", photoBean.getVbehPhoto());
        spEd1.putString("SfzPhoto", photoBean.getShenfenzhengPhoto());
        spEd1.putString("ZgzPhoto", photoBean.getZigezhengPhoto());
        spEd1.putString("XkzPhoto", photoBean.getXukezhengPhoto());
        spEd1.putString("SfzCheduiPhoto", photoBean.getShenfenzhengCheduiPhoto());
        spEd1.putString("YyzzPhoto", photoBean.getYingyezhizhaoPhoto());
        spEd1.putString("XkzCheduiPhoto", photoBean.getXukezhengCheduiPhoto());
        spEd1.commit();
        this.photoBean = photoBean;
    }

    public String getBsBanks() {
        return prentSp.getString("bsBanks", "");
    }

    public void setBsBanks(String bsBanks) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("bsBanks", bsBanks);
        spEd1.commit();
    }

    public boolean isHdbPwdSet() {
        // Returns false until setHdbPwdSet stores true.
        return prentSp.getBoolean("hdbPwdSet", false);
    }

    public void setHdbPwdSet(boolean hdbPwdSet) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putBoolean("hdbPwdSet", hdbPwdSet);
        spEd1.commit();
    }


    public float getMinAmt() {
        // Stored as a float in the shared file, returning 0 when unset.
        return prenSp.getFloat("limitMinAmt", 0);
    }

    public void setMinAmt(float minAmt) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putFloat("limitMinAmt", minAmt);
        spEd1.commit();
    }

    public String getEnsureUrl() {
        return prenSp.getString("ensureUrl", "");
    }

    public void setEnsureUrl(String url) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        spEd1.putString("ensureUrl", url);
        spEd1.commit();
    }

    public String getContacts() {
        // Holds whatever JSON string the caller passed; no parsing happens here.
        return prentSp.getString("contacts", "");
    }

    public void setContacts(String json) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("contacts", json);
        spEd1.commit();
    }

    public String getCommonCity() {
        return prentSp.getString("commonCity", "");
    }

    public void setCommonCity(String json) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("commonCity", json);
        spEd1.commit();
    }

    public String getCurBillNo() {
        return prentSp.getString("curBillNo", "");
    }

    public void setCurBillNo(String billNo) {
        SharedPreferences.Editor spEd1 = prentSp.edit();
        spEd1.putString("curBillNo", billNo);
        spEd1.commit();
    }

    /**
     * Returns the argument unchanged after the synchronous commit, so the call can be used inline.
     */
    public String saveUserToken(String token) {
        userSharedPreferences.edit().putString("token", token).commit();
        return token;
    }

    public String getUserToken() {
        return userSharedPreferences.getString("token", "");
    }

    /**
     * Empties only the per-phone file. The shared file, the userInfo file and the guide file keep
     * their values.
     */
    public void clearUserPrivateData() {
        prentSp.edit().clear().commit();
    }

    /**
     * Empties the userInfo file, including the token, VIP flag, push ids, order marks, oil history
     * and SDK values.
     */
    public void removeUserInfo() {
        userSharedPreferences.edit().clear().commit();
    }

    /**
     * Separate from the "isvip" key that setLogonBean writes to the per-phone file, so the two
     * values can differ.
     */
    public String saveIsVip(String isVip) {
        userSharedPreferences.edit().putString("isvip", isVip).commit();
        return isVip;
    }

    public String getIsVip() {
        return userSharedPreferences.getString("isvip", "");
    }

    public void setEventIDPath(int eventID, String path) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        // The key is the fixed prefix plus the id, so setEventIDPath(5, p) writes "eventIDpath_5".
        spEd1.putString("eventIDpath_" + eventID, path);
        spEd1.commit();
    }

    public void removeEventIDPath(String eventID) {
        SharedPreferences.Editor spEd1 = prenSp.edit();
        // Takes the id as a string but builds the same key text, so removeEventIDPath("5") deletes
        // what setEventIDPath(5, ...) wrote.
        spEd1.remove("eventIDpath_" + eventID);
        spEd1.commit();
    }

    public String getEventIDPath(int eventID) {
        String eventPath = "";
        // Returns an empty string when the key is absent; the contains check only guards the read.
        if (prenSp.contains("eventIDpath_" + eventID)) {
            eventPath = prenSp.getString("eventIDpath_" + eventID, "");
        }
        return eventPath;
    }

    public void setYindao(ArrayList<NoviceGuideModel> list) {
        SharedPreferences.Editor spEd1 = yinDaoSp.edit();
        // Serialises the whole list to JSON with GsonUtil and replaces any earlier list stored
        // under YINDAO_CAOZUO.
        String json = GsonUtil.listToJson(list);
        spEd1.putString(YINDAO_CAOZUO, json);
        spEd1.commit();
    }

    public List<NoviceGuideModel> getYindao() {
        // Passes null to GsonUtil.jsonToList when no list has been stored, so the result in that
        // case is whatever GsonUtil returns for null.
        String str = yinDaoSp.getString(YINDAO_CAOZUO, null);
        List<NoviceGuideModel> models = GsonUtil.jsonToList(str, NoviceGuideModel.class);
        return models;
    }


    public void setIsYindao(boolean b) {
        SharedPreferences.Editor spEd1 = yinDaoSp.edit();
        spEd1.putBoolean(YINDAO_IS_CAOZUO, b);
        spEd1.commit();
    }

    public boolean getIsYindao() {
        // Returns false until setIsYindao stores true.
        return yinDaoSp.getBoolean(YINDAO_IS_CAOZUO, false);
    }
    public void saveRegistrationId(String registrationId) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("registrationId", registrationId);
        // apply writes in the background while the new value is readable at once; the other save
        // methods here that use apply behave the same way.
        editor.apply();
    }

    public String getRegistrationId() {
        return userSharedPreferences.getString("registrationId", "");
    }

    public void saveRId(String resistanceId) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("RId", resistanceId);
        editor.apply();
    }

    public String getRId() {
        return userSharedPreferences.getString("RId", "");
    }

    public void saveSubsidiesPrice(String subsidiesPrice) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("SubsidiesPrice", subsidiesPrice);
        editor.apply();
    }

    public String getSubsidiesPrice() {
        return userSharedPreferences.getString("SubsidiesPrice", "");
    }

    public void setOrderState(String oderNo) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        // Marks an order by storing its number as both key and value in the userInfo file.
        // getOrderState("A1") returns "A1" once marked and an empty string before. An order number
        // equal to another key in that file, such as "token", would overwrite that value.
        editor.putString(oderNo, oderNo);
        editor.apply();
    }

    public String getOrderState(String orderNo) {
        return userSharedPreferences.getString(orderNo, "");
    }

    /**
     * 保存加油搜索记录
     *
     * @param history 搜索记录
     */
    public void saveOilSearchHistory(String history) {
        // Builds a newest-first list and stores it as one comma-joined string under "oil_history".
        // Earlier copies of the new entry are dropped, a list of exactly three loses its last
        // entry, and the new entry then goes to the front. For example, stored "b,c,d" plus "a"
        // gives [b,c] and then "a,b,c", while plus "c" gives [b,d] and then "c,b,d".
        StringBuilder historys = new StringBuilder();
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        ArrayList<String> oilHistory = getOilSearchHistory();//从sp中取出之前的记录
        // getOilSearchHistory returns null when nothing is stored, so an empty list is started
        // instead.
        if (oilHistory == null) {
            oilHistory = new ArrayList<>();
        }
        if (oilHistory.size() > 0) {
            //历史中出现过去除,添加到第一位去
            for (int i = oilHistory.size() - 1; i >= 0; i--) {
                // The loop runs from the end, so removing at i never shifts an index still to be
                // visited, and every copy equal to history is removed.
                if (history.equals(oilHistory.get(i))) {
                    oilHistory.remove(i);
                }
            }
            //历史数量达到3则删除多余记录
            if (oilHistory.size() > 3) {
                for (int i = 0; i < oilHistory.size(); i++) {
                    if (i > 1) {
                        oilHistory.remove(i);
                    }
                }
            } else if (oilHistory.size() == 3) {
                // With exactly three entries left, the last one is dropped so that the list holds
                // three after the insert.
                oilHistory.remove(oilHistory.size() - 1);
            }
        }
        // Inserting at index 0 keeps the newest search first.
        oilHistory.add(0, history);
        for (int i = 0; i < oilHistory.size(); i++) {
            historys.append(oilHistory.get(i));
            historys.append(",");
        }
        // Every entry is followed by a comma, and substring strips the final one. The list always
        // holds at least the new entry here, so the builder is never empty.
        editor.putString("oil_history", historys.substring(0, historys.length() - 1));
        editor.apply();
    }

    //获取加油搜索记录
    public ArrayList<String> getOilSearchHistory() {
        // Returns null rather than an empty list when nothing is stored.
        ArrayList<String> oilHistory = null;
        String oil_history = userSharedPreferences.getString("oil_history", "");
        if (!TextUtils.isEmpty(oil_history)) {
            // split drops trailing empty strings, and an entry that itself contains a comma comes
            // back as several entries.
            String[] historys = oil_history.split(",");
            oilHistory = new ArrayList<String>(Arrays.asList(historys));
        }
        return oilHistory;
    }

    //清空搜索记录
    public void clearOilSearchHistory() {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.remove("oil_history");
        editor.commit();
    }
    //获取授权码
    public String getAppsecurity() {
        // Returns an empty string until saveAppsecurity stores a value.
        String appsecurity = userSharedPreferences.getString("appsecurity", "");
        return appsecurity;
    }
    //保存授权码
    public void saveAppsecurity(String appsecurity) {
        StringBuilder historys = new StringBuilder();
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("appsecurity", appsecurity);
        editor.apply();
    }
    //获取appkey
    public String getSendercode() {
        // Returns an empty string until saveSendercode stores a value.
        String sendercode = userSharedPreferences.getString("sendercode", "");
        return sendercode;
    }
    //保存appkey
    public void saveSendercode(String sendercode) {
        StringBuilder historys = new StringBuilder();
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("sendercode", sendercode);
        editor.apply();
    }

    //获取SDK状态
    public String getSDKState() {
        // Returns an empty string until saveSDKState stores a value.
        String sdkState = userSharedPreferences.getString("sdkstate", "");
        return sdkState;
    }

    //保存SDK状态
    public void saveSDKState(String sdkstate) {
        StringBuilder historys = new StringBuilder();
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("sdkstate", sdkstate);
        editor.apply();
    }

    //获取启动状态
    public String getGoStartState() {
        // Returns "0" rather than an empty string when nothing has been stored.
        String goStartState = userSharedPreferences.getString("gostart", "0");
        return goStartState;
    }

    //保存启动状态
    public void setGoStartState(String s) {
        SharedPreferences.Editor editor = userSharedPreferences.edit();
        editor.putString("gostart", s);
        editor.apply();
    }
}
