/*
 * Sends app status reports to a server log endpoint and keeps reports in a local FinalDb table so
 * they can be resent later. updateResult posts the given report only when the network is up.
 * Unless a resend pass is already flagged, it then reads every stored report and posts each one,
 * deleting stored rows by collecttime once the server accepts them. saveResultLocal stores a
 * report after first removing stored rows with the same collecttime whose remark matches it.
 * Callers learn each outcome through CallBack, keyed by the report's collecttime.
 */
package com.calvomex.gps.mvp.main;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.UpdateResultBean;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.NetworkUtil;
import com.calvomex.gps.util.OkHttpUtils;
import com.calvomex.gps.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import okhttp3.Request;

public class UpdateResultUtil {
    /**
     * Table store name shared by queryResultLocal and saveResultLocal; each opens it lazily on
     * first use.
     */
    private static final String LOCATION_MARK_DB = "location_mark_db";
    /**
     * One map is reused for every upload; each call to uploadResult overwrites the same keys
     * before posting.
     */
    protected Map<String, Object> mParams;
    private FinalDb db = null;
    private UpdateResultBean updateResultBean = null;
    /**
     * Set true by the resend loop and cleared by the callback that sees the last loop position, so
     * updateResult skips starting another resend pass while this flag is set.
     */
    private boolean isLoadLocal = false;
    /**
     * Loop position last recorded by queryResultLocal; each resend callback compares it with the
     * final index of the list.
     */
    private int index = 0;
    private Activity activity;

    public UpdateResultUtil(Activity contex) {
        this.activity = contex;
    }

    public void updateResult(UpdateResultBean updateResultBean, UpdateResultUtil.CallBack callBack) {
        System.out.println("updateResult 1-->" + updateResultBean.toString());
        // When the network is down nothing is posted or stored here, and the callback is never
        // invoked.
        if (NetworkUtil.isNetworkOk()) {
            uploadResult(updateResultBean, callBack);
            if (!isLoadLocal) {
                queryResultLocal();
            }
        }
    }

    private void uploadResult(final UpdateResultBean updateResultBean, final UpdateResultUtil.CallBack callBack) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        UserSharedPreferences uspf = new UserSharedPreferences();
        // Without an activity the value is brand and SDK level, for example a brand string
        // followed by "---28"; with one, it comes from HdcUtil.
        String phonemodel = activity == null ? (Build.BRAND + "---" + Build.VERSION.SDK_INT) : (HdcUtil.getUserPhoneIMIE(activity) );
        // Values of 128 characters or more are cut to their first 126; shorter values pass
        // unchanged.
        if (!TextUtils.isEmpty(phonemodel) && phonemodel.length() >= 128){
            phonemodel = phonemodel.substring(0,126);
        }
        // Empty fields get placeholders so the request always carries phonemodel and phone.
        mParams.put("phonemodel", TextUtils.isEmpty(phonemodel) ? "-no-" : phonemodel);
        mParams.put("phone", TextUtils.isEmpty(uspf.getPhoneNum()) ? "00000000000" : uspf.getPhoneNum());
        mParams.put("appversion", String.valueOf(HdcUtil.getVersionCode()));
        mParams.put("appstatus", updateResultBean.getAppstatus());
        mParams.put("locationservicestatus", updateResultBean.getLocationservicestatus());
        mParams.put("locationpermissionstatus", updateResultBean.getLocationpermissionstatus());
        mParams.put("iswhitelist", updateResultBean.getIswhitelist());
        mParams.put("jumpmanager", updateResultBean.getJumpmanager());
        // A remark of 256 or more characters is cut to 250; a shorter or empty remark is sent as
        // it is.
        mParams.put("remark", ((!TextUtils.isEmpty(updateResultBean.getRemark()) && updateResultBean.getRemark().length() >= 256) ? updateResultBean.getRemark().substring(0, 250) : updateResultBean.getRemark() ));
        mParams.put("collecttime", updateResultBean.getCollecttime());
        mParams.put("pkname", "com.calvomex.gps");
        System.out.println("updateResult -->" + mParams.toString());
        OkHttpUtils.postDataAsync(FinalHttpUtil.appSystemLog, mParams, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport failures report false with the report's collecttime so the caller can
                // keep or retry it.
                if (callBack != null) {
                    callBack.callBack(false, updateResultBean.getCollecttime());
                }
            }

            @Override
            public void onResponse(String response) {
                if (response != null) {
                    System.out.println("updateResult -->" + response.toString());
                    boolean suc = false;
                    try {
                        // A blank body returns out of the try, but the finally block still runs
                        // with suc false and reports failure.
                        if (StringUtils.isBlank(response))
                            return;
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        String status = jsonObject.getString("s");
                        // Status "1" or "3" in field "s" counts as accepted; any other status, a
                        // blank body, or a parse failure reports the callback as unsuccessful.
                        suc = "1".equals(status) || "3".equals(status);
                        if (suc && callBack != null) {
                            callBack.callBack(true, updateResultBean.getCollecttime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This single check reports false for every path that did not reach
                        // success, including a parse exception or an unaccepted status such as
                        // "2".
                        if (!suc && callBack != null) {
                            callBack.callBack(false, updateResultBean.getCollecttime());
                        }
                    }
                } else if (callBack != null) {
                    callBack.callBack(false, updateResultBean.getCollecttime());
                }
            }
        });
    }

    private void queryResultLocal() {
        if (db == null) {
            db = FinalDb.create(PubParamsApplication.getContext(), LOCATION_MARK_DB);
        }
        try {
            // Every stored report is posted with its own callback; a read failure is caught below
            // and only logged.
            final List<UpdateResultBean> list = db.findAll(UpdateResultBean.class);
            for (int i = 0; i < list.size(); i++) {
                index = i;
                isLoadLocal = true;
                updateResultBean = list.get(i);
                uploadResult(updateResultBean, new CallBack() {
                    @Override
                    public void callBack(boolean suc, String collectTime) {
                        if (suc) {
                            // The delete matches on collecttime alone, so all stored rows sharing
                            // that time are removed together.
                            db.deleteByWhere(UpdateResultBean.class, "collecttime= '" + collectTime + "'");
                        }
                        if (index == list.size() - 1) {
                            isLoadLocal = false;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("queryResultLocal -->Exception  " + e.toString());
        }
    }

    /**
     * Stores a report for later resend, first replacing stored rows that have the same collecttime
     * and an equivalent remark.
     */
    public void saveResultLocal(UpdateResultBean updateResultBean) {
        System.out.println("saveResultLocal -->" + updateResultBean.toString());
        try {
            if (db == null) {
                db = FinalDb.create(PubParamsApplication.getContext(), LOCATION_MARK_DB);
            }
            // Only rows with exactly this collecttime are candidates for replacement.
            List<UpdateResultBean> tempList = db.findAllByWhere(UpdateResultBean.class, "collecttime= '" + updateResultBean.getCollecttime() + "'");
            if (tempList != null && tempList.size() > 0) {
                // For each of four marker substrings, a new remark containing the marker replaces
                // stored rows containing the same marker. For example, a new "x leaveApp" replaces
                // a stored "leaveApp y" with the same collecttime. A null remark throws here, is
                // caught, and the report is not saved.
                if (updateResultBean.getRemark().contains("onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                    for (UpdateResultBean temp : tempList) {
                        if (temp.getRemark().contains("onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                            db.delete(temp);
                        }
                    }
                } else if (updateResultBean.getRemark().contains("已经开启了通知权限")) {
                    for (UpdateResultBean temp : tempList) {
                        if (temp.getRemark().contains("已经开启了通知权限")) {
                            db.delete(temp);
                        }
                    }
                } else if (updateResultBean.getRemark().contains("back2App")) {
                    for (UpdateResultBean temp : tempList) {
                        if (temp.getRemark().contains("back2App")) {
                            db.delete(temp);
                        }
                    }
                } else if (updateResultBean.getRemark().contains("leaveApp")) {
                    for (UpdateResultBean temp : tempList) {
                        if (temp.getRemark().contains("leaveApp")) {
                            db.delete(temp);
                        }
                    }
                } else {
                    // Remarks without any marker replace only stored rows whose remark is exactly
                    // equal.
                    for (UpdateResultBean temp : tempList) {
                        if (temp.getRemark().equals(updateResultBean.getRemark())) {
                            db.delete(temp);
                        }
                    }
                }
                db.save(updateResultBean);
            } else {
                db.save(updateResultBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives whether the server accepted the report, plus the collecttime that identifies it
     * locally.
     */
    public interface CallBack {
        public void callBack(boolean suc, String collectTime);
    }
}
