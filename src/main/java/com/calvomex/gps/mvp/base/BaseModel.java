/*
 * Base for request models: a caller sets the URL, then calls setParams to build the request map,
 * then calls execute, which runs the request and reports to an ICallback. setParams either takes
 * defaults from ReqParams or stamps device and app fields onto the caller's map. In both cases
 * addParams then adds the phone number and the token stored in Hawk.
 */
package com.calvomex.gps.mvp.base;

import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.util.HdcUtil;

import java.util.Map;

public abstract class BaseModel {
    /**
     * Shared request map; setParams keeps the caller's map itself, so the added keys also appear
     * in the caller's map.
     */
    protected Map<String, Object> mParams;
    protected String url;

    public BaseModel() {

    }

    /**
     * 设置Url Path
     *
     * @param url
     */
    public BaseModel setUrl(String url) {
        this.url = url;
        System.out.println("-->  url : " + url);
        return this;
    }

    /**
     * 执行具体请求
     *
     * @param callback 回调
     */
    public abstract void execute(ICallback callback);

    public void execute1(ICallback callback) {

    }

    public void execute2(ICallback callback) {

    }

    public void execute3(ICallback callback) {

    }

    public void execute4(ICallback callback) {

    }
    public void execute5(ICallback callback) {

    }
    public void execute6(ICallback callback) {

    }

    protected void requestPostAPI(String url, String[] params, final ICallback callback) {


    }

    protected void requestGetAPI(String url, final ICallback callback) {

    }

    /**
     * 添加参数
     *
     * @param args
     */
    public BaseModel setParams(Map<String, Object> args) {
        mParams = args;
        if (mParams == null) {
            mParams = ReqParams.getParams4();
        } else {
            UserSharedPreferences uspf = new UserSharedPreferences();
            mParams.put("m", HdcUtil.IMEI);
            mParams.put("vc", String.valueOf(HdcUtil.getVersionCode()));
            mParams.put("apptp", uspf.getAppType() + "");
            mParams.put("pkname", "com.calvomex.gps");
        }
        // Runs on both branches, so every request carries p and tk.
        addParams();
        return this;
    }

    /**
     * 添加通用参数
     */
    private void addParams() {

        UserSharedPreferences uspf = new UserSharedPreferences();
        String num = uspf.getPhoneNum();


        mParams.put("p", num);

        // Hawk returns null when no token is saved, so tk may be null.
        String token = (String) Hawk.get("token_key");
        // Logs only whether a token exists, never its value.
        Log.e("uncaughtException", "ReqParams getParams token present:" + (token != null));
        mParams.put("tk", token);

        System.out.println("-->" + mParams.keySet().toString());
    }

}
