package com.calvomex.gps.logon;

import android.content.Context;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.guide.NoviceGuideModel;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.StringUtils;

import net.tsz.afinal.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后加载数据：头像和用户信息，新手指南列表
 */
public class LoadLogData {

    public static void load(final Context context) {
        final UserSharedPreferences uspf = new UserSharedPreferences(context);
        List<NoviceGuideModel> guides = uspf.getYindao();
        if (guides == null || guides.isEmpty()) {
            ArrayList<NoviceGuideModel> list = new ArrayList<>();
            for (String title : context.getResources().getStringArray(R.array.novice_guide_titles)) {
                list.add(new NoviceGuideModel(title, false));
            }
            uspf.setYindao(list);
        }
        FinalHttpUtil.getSSLFinalClinet().post(FinalHttpUtil.URL_GET_PERSON_DATA, ReqParams.getParams(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                PersonDataBean bean;
                try {
                    bean = GsonUtil.parseJsonWithClass(t, PersonDataBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (bean == null || bean.getS() != 1 || bean.getDa() == null) {
                    return;
                }
                UserSharedPreferences uspf_phone = new UserSharedPreferences(context, uspf.getPhoneNum());
                LogonBean lb = uspf_phone.getLogonBean();
                if (!StringUtils.isNull(bean.getDa().getPrUrl())) {
                    lb.setHeadUrl(bean.getDa().getPrUrl());
                }
                if (!StringUtils.isNull(bean.getDa().getGrdna())) {
                    lb.setGrade(bean.getDa().getGrdna());
                }
                uspf_phone.setLogonBean(lb);
            }
        });
    }
}
