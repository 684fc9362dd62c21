/*
 * Sends a new route subscription to ADD_SUBSCRIBE_LINE through a model named by class string and
 * reports the result to the attached view. initParams reads six positional strings: ids, vehicle
 * length, origin city, destination city, vehicle type and batch number. It must be called before
 * getData. Loading is hidden in onOutTime and onComplete, not in onSuccess or onFailure.
 */
package com.beldalin.gps.mvp.subscriptionline;

import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class AddSubScribeLinePresenter extends BasePresenter {

    private Map<String, Object> params;

    @Override
    public void initParams(String... array) {
        // Fewer than six arguments make the indexing below throw ArrayIndexOutOfBoundsException.
        super.initParams(array);
        params = new HashMap<>();
        // Positions map to server keys by order only, so callers must pass values in exactly this
        // sequence.
        params.put("Idstr", array[0]);
        params.put("vehiclelengthid", array[1]);
        params.put("fromcityId", array[2]);
        params.put("tocityId", array[3]);
        params.put("vehicletypeid", array[4]);
        params.put("batchno", array[5]);
    }

    @Override
    public void getData(final int type){
        super.getData(type);
        DataModel.request("com.beldalin.gps.mvp.subscriptionline.AddSubscribeLineModel")
                .setUrl(ApiUrls.ADD_SUBSCRIBE_LINE).setParams(params).execute(new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    // Loading is not hidden here; that is left to onComplete.
                    getView().onSuccess(result, type);
                }
            }

            @Override
            public void onOutTime() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().onFailure(msg, type);
                }
            }

            @Override
            public void onComplete() {
                getView().hideLoading();
            }

            // Errors are ignored, so a failed request ends with only the loading view hidden.
            @Override
            public void onError(String error) {

            }
        });
    }
}
