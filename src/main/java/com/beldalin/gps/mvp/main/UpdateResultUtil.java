/*
 * Reports app and location status records to a server and keeps a local database copy of them.
 * uploadResult merges device data, the session's phone number and the record's fields into the
 * shared mParams map and posts it to ApiUrls.UPDATE_RESULT. A reply whose "s" field is "1" or "3"
 * makes it call the CallBack with true and the record's collecttime; other replies, parse failures
 * and errors call nothing. saveResultLocal writes records into the location_mark_db database, and
 * queryResultLocal re-sends each stored record through uploadResult and deletes it once the
 * callback reports success. Both database paths create the FinalDb lazily on first use.
 */
package com.beldalin.gps.mvp.main;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import b.aa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldalin.gps.application.PubParamsApplication;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.UpdateResultBean;
import com.beldalin.gps.util.ApiUrls;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.HttpUtil2;
import com.beldalin.gps.util.NetworkUtil;
import com.beldalin.gps.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class UpdateResultUtil {

    /**
     * Created on first use by saveResultLocal or queryResultLocal and reused afterwards.
     */
    private FinalDb db = null;
    private static final String LOCATION_MARK_DB = "location_mark_db";
    private UpdateResultBean updateResultBean = null;
    /**
     * Set while queryResultLocal re-sends stored records, cleared by a callback that runs while
     * index is at the last list position; updateResult reads it after an upload.
     */
    private boolean isLoadLocal = false;
    /**
     * Position in the stored list last handed to uploadResult; callbacks compare against this
     * field, not against their own loop position.
     */
    private int index = 0;
    /**
     * Created once and reused by every upload, each call overwriting the same keys with the
     * current record's values.
     */
    protected Map<String, Object> mParams;// 公共参数
    private Activity activity;

    public UpdateResultUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends only when NetworkUtil reports a connection; offline, the record is neither sent nor
     * stored here and the callback is not called.
     */
    public void updateResult(UpdateResultBean updateResultBean, CallBack callBack) {
        System.out.println("updateResult 1-->" + updateResultBean.toString());
        // 在线
        if (NetworkUtil.isNetworkConnected()) {
            uploadResult(updateResultBean, callBack);
            if (isLoadLocal) {
                return;
            }
        }
    }

    private void uploadResult(UpdateResultBean updateResultBean, CallBack callBack) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        UserSession userSession = new UserSession();

        String phoneModel;
        // Without an activity the model is built from the build brand and SDK level, e.g. brand X
        // on API 28 gives X---28.
        if (activity == null) {
            phoneModel = Build.BRAND + "---" + Build.VERSION.SDK_INT;
        } else {
            phoneModel = AppInfoUtil.getPhoneModel(activity);
        }
        //手机型号
        if (!TextUtils.isEmpty(phoneModel) && phoneModel.length() >= 128) {
            phoneModel = phoneModel.substring(0, 126);
        }
        mParams.put("phonemodel", TextUtils.isEmpty(phoneModel) ? "-no-" : phoneModel);
        // 司机手机号码
        mParams.put("phone", TextUtils.isEmpty(userSession.getPhone()) ? "00000000000" : userSession.getPhone());
        // APP版本号
        mParams.put("appversion", String.valueOf(AppInfoUtil.getVersionCode()));
        // 页面状态
        mParams.put("appstatus", updateResultBean.getAppstatus());
        // 定位服务状态
        mParams.put("locationservicestatus", updateResultBean.getLocationservicestatus());
        // 定位权限状态
        mParams.put("locationpermissionstatus", updateResultBean.getLocationpermissionstatus());
        //是否有白名单
        mParams.put("iswhitelist", updateResultBean.getIswhitelist());
        //是否跳转到后台管理界面
        mParams.put("jumpmanager", updateResultBean.getJumpmanager());

        //备注
        String remark = (!TextUtils.isEmpty(updateResultBean.getRemark()) && updateResultBean.getRemark().length() >= 256) ? updateResultBean.getRemark().substring(0, 250) : updateResultBean.getRemark();
        // Remarks of 256 characters or more were cut to their first 250 just above, e.g. 300
        // becomes 250; a null or shorter remark is sent as is.
        mParams.put("remark", remark);

        // 客户端执行时间
        mParams.put("collecttime", updateResultBean.getCollecttime());
        // pkname is always sent as this fixed string.
        mParams.put("pkname", "com.calvomex.gps");
        System.out.println("updateResult 123 -->" + mParams.toString());
        // Only the response path can report back; onError does nothing, so a failed request leaves
        // the caller without any callback.
        HttpUtil2.post(ApiUrls.UPDATE_RESULT, mParams, new HttpUtil2.ResponseCallback<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    System.out.println("updateResult -->" + response.toString());
                    try {
                        if (StringUtil.isEmpty(response)) {
                            return;
                        }
                        JSONObject result = JSON.parseObject(response);
                        // Status values "1" and "3" both count as success; any other value, or a
                        // missing s, leaves the callback uncalled.
                        if ("1".equals(result.getString("s")) || "3".equals(result.getString("s"))) {
                            if (callBack != null) {
                                // The collecttime is passed back so the caller can find the
                                // matching stored row.
                                callBack.callBack(true, updateResultBean.getCollecttime());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(aa httpCall, Exception e) {
            }
        });
    }

    /**
     * Replays every stored record through uploadResult with a callback that deletes rows by
     * collecttime on success.
     */
    private void queryResultLocal() {
        if (db == null) {
            db = FinalDb.create(PubParamsApplication.getAppContext(), LOCATION_MARK_DB);
        }
        try {
            final List<UpdateResultBean> list = db.findAll(UpdateResultBean.class);
            for (int i = 0; i < list.size(); i++) {
                // index and isLoadLocal are fields, so each callback sees the values from the
                // latest iteration rather than its own.
                index = i;
                isLoadLocal = true;
                updateResultBean = list.get(i);
                uploadResult(updateResultBean, new CallBack() {
                    @Override
                    public void callBack(boolean success, String collectTime) {
                        if (success) {
                            // Deletes every row with this collecttime, not only the uploaded one;
                            // the value is quote-escaped before going into the where clause.
                            String where = "collecttime= '" + escapeSql(collectTime) + "'";
                            db.deleteByWhere(UpdateResultBean.class, where);
                        }
                        // isLoadLocal is cleared only by a callback that runs while index points
                        // at the last list position.
                        if (index == list.size() - 1) {
                            isLoadLocal = false;
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("queryResultLocal -->" + "Exception" + "  " + e.toString());
        }
    }

    /**
     * Keeps at most one row per collecttime for each remark category: rows sharing the collecttime
     * are looked up, those in the new record's category removed, and the new record saved.
     */
    public void saveResultLocal(UpdateResultBean updateResultBean) {
        System.out.println("saveResultLocal -->" + updateResultBean.toString());
        try {
            if (db == null) {
                db = FinalDb.create(PubParamsApplication.getAppContext(), LOCATION_MARK_DB);
            }
            String where = "collecttime= '" + escapeSql(updateResultBean.getCollecttime()) + "'";
            List<UpdateResultBean> list = db.findAllByWhere(UpdateResultBean.class, where);
            // With no row for this collecttime the record is simply stored.
            if (list == null || (list.size() <= 0)) {
                db.save(updateResultBean);
                return;
            }
            // Remarks containing one of four marker substrings replace stored rows with the same
            // collecttime and the same marker, e.g. a new back2App record replaces an older
            // back2App row with that collecttime but leaves a leaveApp row.
            if (updateResultBean.getRemark().contains("onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                for (UpdateResultBean bean : list) {
                    if (bean.getRemark().contains("onTrimMemory 系统资源匮乏，应用程序进入后台")) {
                        db.delete(bean);
                    }
                }
            } else if (updateResultBean.getRemark().contains("已经开启了通知权限")) {
                for (UpdateResultBean bean : list) {
                    if (bean.getRemark().contains("已经开启了通知权限")) {
                        db.delete(bean);
                    }
                }
            } else if (updateResultBean.getRemark().contains("back2App")) {
                for (UpdateResultBean bean : list) {
                    if (bean.getRemark().contains("back2App")) {
                        db.delete(bean);
                    }
                }
            } else if (updateResultBean.getRemark().contains("leaveApp")) {
                for (UpdateResultBean bean : list) {
                    if (bean.getRemark().contains("leaveApp")) {
                        db.delete(bean);
                    }
                }
            } else {
                // Without a marker, only rows whose remark is exactly equal are replaced.
                for (UpdateResultBean bean : list) {
                    if (bean.getRemark().equals(updateResultBean.getRemark())) {
                        db.delete(bean);
                    }
                }
            }
            // Saved after the deletions, so the newest record is the one kept.
            db.save(updateResultBean);
        } catch (Exception e) {
            // Failures are only printed and not rethrown, so callers cannot tell whether the
            // record was stored.
            e.printStackTrace();
        }
    }

    // 转义单引号，防止拼接到 where 语句时被注入
    private static String escapeSql(String value) {
        // Doubles each single quote, e.g. 12'30 becomes 12''30; null stays null.
        return value == null ? null : value.replace("'", "''");
    }


    /**
     * Receives the success flag and the collecttime of the record that was sent.
     */
    public interface CallBack {
        void callBack(boolean success, String collectTime);
    }


}
