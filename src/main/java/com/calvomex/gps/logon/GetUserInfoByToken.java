package com.calvomex.gps.logon;

import android.content.Context;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.UserInfoByTokenBean;
import com.calvomex.gps.util.FinalHttpUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 通过token获取账户信息，并把返回的司机信息转成登录信息
 */
public class GetUserInfoByToken {

    public static void GetInfoByToken(Context context, String imei, String phone, String token, AjaxCallBack<String> callBack) {
        AjaxParams params = ReqParams.getParams1();
        params.put("m", imei);
        params.put("p", phone);
        params.put("tk", token);
        FinalHttpUtil.getSSLFinalClinet().post(FinalHttpUtil.URL_GET_INFO_BY_TOKEN, params, callBack);
    }

    /** the driver of a GetInfoByToken answer as the saved login; null when the answer has none */
    public static LogonBean parseLogin(UserInfoByTokenBean bean) {
        UserInfoByTokenBean.DaBean da = bean == null ? null : bean.getDa();
        if (da == null) {
            return null;
        }
        LogonBean lb = new LogonBean();
        lb.setDriverID(String.valueOf(da.getDID()));
        lb.setDriverName(da.getDNa());
        lb.setDriverPhone(da.getDPh());
        lb.setRegName(da.getRNam() == null ? "" : da.getRNam());
        lb.setAuditStatus(String.valueOf(da.getAudS()));
        lb.setHeadUrl(da.getPrUrl());
        lb.setHdbUserId(da.getHdbId());
        lb.setVtpStr(da.getVtpStr());
        lb.setCarModel(da.getVTp());
        lb.setCarLengthInMm(da.getVLn());
        lb.setvLo(String.valueOf(da.getVLo()));
        lb.setvLs(String.valueOf(da.getVLs()));
        lb.setIsJianguan(da.getIscs());
        lb.setIsShuangjia(da.getIsdd());
        lb.setSmr(da.getSmr());
        lb.setDtp(da.getDtp());
        lb.setIsvip(String.valueOf(da.getIsvip()));
        lb.setUserVipType(da.getUserVipType());
        lb.setSurpervip(String.valueOf(da.getSurpervip()));
        lb.setSurpervipno(da.getSurpervipno() == null ? "" : String.valueOf(da.getSurpervipno()));
        lb.setIsdeposit(String.valueOf(da.getIsdeposit()));
        lb.setProfit(String.valueOf(da.getProfit()));
        lb.setIsrunning(String.valueOf(da.getIsrunning()));
        lb.setGid(String.valueOf(da.getGradid()));
        return lb;
    }
}
