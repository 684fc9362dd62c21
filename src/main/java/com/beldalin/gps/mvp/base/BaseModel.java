/*
 * Base for request models. Callers set a URL and a parameter map through the chained setters.
 * setParams then adds common fields (module, platform id, token, version code, app type and
 * package name) before a subclass's execute sends the request and reports to the ICallback.
 * execute is the only abstract entry point; the numbered variants and the two request helpers have
 * empty bodies here.
 */
package com.beldalin.gps.mvp.base;

import android.util.Log;

import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.util.AppInfoUtil;
import com.f.a.g;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseModel {
    protected String url;
    protected Map<String, Object> mParams;

    /**
     * A null map is replaced by a new HashMap. A given map is filled in place, so the caller's own
     * map gains the common keys.
     */
    public BaseModel setParams(Map<String, Object> params) {
        mParams = params;
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        addParams();
        return this;
    }

    private void addParams() {
        UserSession userSession = new UserSession();
        mParams.put("m", AppInfoUtil.MODULE);
        mParams.put("p", userSession.getPlatformId());
        // Only whether the token is present gets logged; the value itself, even null, is put under
        // tk as is.
        String tk = (String) g.a("token_key");
        Log.e("uncaughtException", "ReqParams getParams token present:" + (tk != null));
        mParams.put("tk", tk);
        mParams.put("vc", String.valueOf(AppInfoUtil.getVersionCode()));
        mParams.put("apptp", "" + userSession.getAppType());
        mParams.put("pkname", "com.calvomex.gps");
        System.out.println("-->" + mParams.keySet().toString());
    }

    public BaseModel setUrl(String url) {
        this.url = url;
        System.out.println("-->  url : " + url);
        return this;
    }

    protected void requestGetAPI(String url, ICallback callback) {

    }

    protected void requestPostAPI(String url, String[] params, ICallback callback) {

    }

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


}
