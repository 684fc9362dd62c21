/*
 * Turns six positional strings into request parameters and sends them through the model named by
 * its class name, to the same subscribe-line URL for both add and edit. initParams must run before
 * getData, because getData sends whatever map the last initParams built. Each callback reaches the
 * view only while it is attached, and it passes back the request type.
 */
package com.calvomex.gps.mvp.subscriptionline;

import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class AddSubScribeLinePresenter extends BasePresenter {
  private Map<String, Object> params;

  /**
   * Expects at least six values in a fixed order: id, vehicle length, from-city id, to-city id,
   * vehicle type id, batch number. Fewer values throw ArrayIndexOutOfBoundsException.
   */
  @Override
  public void initParams(String... params) {
    super.initParams(params);
    this.params = new HashMap<>();
    this.params.put("Idstr", params[0]);
    this.params.put("vehiclelengthid", params[1]);
    this.params.put("fromcityId", params[2]);
    this.params.put("tocityId", params[3]);
    this.params.put("vehicletypeid", params[4]);
    this.params.put("batchno", params[5]);
  }

  @Override
  public void getData(int type) {
    super.getData(type);
    DataModel.request("com.calvomex.gps.mvp.subscriptionline.AddSubscribeLineModel")
        .setUrl(FinalHttpUtil.editSubscribeLine)
        .setParams(params)
        .execute(new ICallback<String>() {
          @Override
          public void onSuccess(String response) {

            if (isViewAttached()) {
              getView().onSuccess(response, type);
            }
          }

          @Override
          public void onError(String ex) {

          }

          @Override
          public void onOutTime(String message) { if (isViewAttached()) getView().onOutTime(type, message); }

          @Override
          public void onFailure(String message) {
            if (isViewAttached()) {
              getView().onFailure(message, type);
            }
          }

          // The model calls this before the result callback, so loading is hidden first.
          @Override
          public void onComplete() {
            if (isViewAttached()) {
              if (getView() != null) {
                getView().hideLoading();
              }
            }
          }
        });
  }
}
