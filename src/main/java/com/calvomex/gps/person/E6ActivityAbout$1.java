package com.calvomex.gps.person;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.tsz.afinal.http.AjaxCallBack;

class E6ActivityAbout$1 extends AjaxCallBack<String> {
  final E6ActivityAbout activity;
  final int versionCode;

  E6ActivityAbout$1(E6ActivityAbout activity, int versionCode) {
    this.activity = activity;
    this.versionCode = versionCode;
  }
  
  @Override
  public void onSuccess(String response) {
    super.onSuccess(response);
    Log.e("ZHANGSAN", "updateHdcUrl onSuccess S:" + response);
    try {
      JSONObject json = JSONObject.parseObject(response);
      if ("1".equals(json.getString("stat"))) {
        String sVersion = json.getString("sVersion");//最新版本号
        Log.e("ZHANGSAN", "updateHdcUrl onSuccess sVersion:" + sVersion);
        String fPath = json.getString("fPath");//下载地址
        JSONArray array = json.getJSONArray("remarks");
        StringBuilder remarkBuilder = new StringBuilder();
        if (array != null && array.size() > 0)
          for (int i = 0; i < array.size(); i++) {
            String itemremark = array.getJSONObject(i).getString("remark");
            if (!TextUtils.isEmpty(itemremark)) {
              remarkBuilder.append(itemremark);
              remarkBuilder.append("\n");
            } 
          }  
        if (TextUtils.isEmpty(sVersion))
          return; 
        if (Integer.parseInt(sVersion) > versionCode) {
          activity.runOnUiThread(new Runnable() {
                public void run() {
                  activity.showUpdateDialog(fPath, remarkBuilder.toString(), "0");
                }
              });
        } else {
          onFailure(new Exception(), "versionCode is newer");
        } 
      } else {
        String strMsg = json.getString("msg");
        onFailure(null, strMsg);
      } 
    } catch (Exception e) {
      e.printStackTrace();
      onFailure(e, e.toString());
    } 
  }
  
  @Override
  public void onFailure(Throwable t, String strMsg) {
    super.onFailure(t, strMsg);
    Log.e("ZHANGSAN", "updateHdcUrl onFailure strMsg:" + strMsg);
    activity.runOnUiThread(new Runnable() {
          public void run() {
            if (activity.dialog != null)
              activity.dialog.cancel(); 
            Toast.makeText(activity, "当前已是最新版本！", Toast.LENGTH_LONG).show();
          }
        });
  }
}
