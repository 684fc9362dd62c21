/*
 * Posts the parameters asynchronously and maps the JSON reply onto the callback. When "s" equals
 * "1", "m" goes to onSuccess; when it is "2", "auth" or an empty string goes to onOutTime; any
 * other value sends "m" to onFailure. onComplete runs before the outcome on every path, and a
 * parse error or missing field ends in onError with the exception text. execute1 repeats the same
 * steps.
 */
package com.calvomex.gps.mvp.subscriptionline;

import com.google.gson.JsonObject;
import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.GsonUtil;
import com.calvomex.gps.util.OkHttpUtils;

import okhttp3.Request;

public class AddSubscribeLineModel extends BaseModel {
  @Override
  public void execute(final ICallback callback) {
    OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
      @Override
      public void onError(Request request, Exception e) {
        // Transport errors also call onComplete first, then report the exception text through
        // onError.
        callback.onComplete();
        callback.onError(e.toString());
      }

      @Override
      public void onResponse(String response) {
        callback.onComplete();
        // A null body ends after onComplete with no outcome callback.
        if (response != null) {
          try {
            JsonObject json = GsonUtil.parseJsonWithClass(response, JsonObject.class);
            // The status is compared as text, so a numeric 1 in the JSON also matches, since
            // getAsString converts primitives.
            if ("1".equals(json.get("s").getAsString())) {
              callback.onSuccess(json.get("m").getAsString());
            } else if ("2".equals(json.get("s").getAsString())) {
              callback.onOutTime(json.has("auth") ? json.get("auth").getAsString() : "");
            } else {
              callback.onFailure(json.get("m").getAsString());
            }
          } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.toString());
          }
        }
      }
    });
  }

  @Override
  public void execute1(final ICallback callback) {
    // Same request and reply handling as execute.
    OkHttpUtils.postDataAsync(url, mParams, new OkHttpUtils.ResultCallback<String>() {
      @Override
      public void onError(Request request, Exception e) {
        callback.onComplete();
        callback.onError(e.toString());
      }

      @Override
      public void onResponse(String response) {
        callback.onComplete();
        if (response != null) {
          try {
            JsonObject json = GsonUtil.parseJsonWithClass(response, JsonObject.class);
            if ("1".equals(json.get("s").getAsString())) {
              callback.onSuccess(json.get("m").getAsString());
            } else if ("2".equals(json.get("s").getAsString())) {
              callback.onOutTime(json.has("auth") ? json.get("auth").getAsString() : "");
            } else {
              callback.onFailure(json.get("m").getAsString());
            }
          } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.toString());
          }
        }
      }
    });
  }
}
