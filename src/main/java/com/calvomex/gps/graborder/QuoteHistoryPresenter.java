/*
 * Builds paged query parameters for the offer history list and fetches the list through
 * QuoteHistoryModel's typed execute path. Each outcome is forwarded to the attached view, tagged
 * with the caller's type. initParams must run before getData, because getData sends whatever
 * params holds at that moment.
 */
package com.calvomex.gps.graborder;

import com.calvomex.gps.bean.QuoteHistoryBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class QuoteHistoryPresenter extends BasePresenter {

    /**
     * Rebuilt from scratch on every initParams call, so keys from an earlier call never carry
     * over.
     */
    Map<String, Object> params;

    @Override
    public void initParams(String... args) {
        super.initParams(args);
        params = new HashMap<>();
        // Year and Month are optional and positional: with one argument only Year is set, and with
        // none only the paging keys are sent.
        if (args.length >= 1) {
            params.put("Year", args[0]);
        }
        if (args.length >= 2) {
            params.put("Month", args[1]);
        }
        // Paging is always the first page of 20 entries.
        params.put("PageIndex", "1");
        params.put("PageSize", "20");
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The model is named by its fully qualified class string, and plain execute is used so the
        // reply arrives as a QuoteHistoryBean.
        DataModel.request("com.calvomex.gps.graborder.QuoteHistoryModel")
                .setUrl(FinalHttpUtil.qryOfferHistoryData)
                .setParams(params)
                .execute(new ICallback<QuoteHistoryBean>() {
                    @Override
                    public void onOutTime(String auth) {
                        // Each callback checks isViewAttached first, since the reply can arrive
                        // after the view has detached.
                        if (isViewAttached()) {
                            getView().hideLoading();
                            // Loading is hidden here as well, although the model's onComplete has
                            // already done so before this call.
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onSuccess(QuoteHistoryBean data) {
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (isViewAttached()) {
                            getView().onError(msg, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached() && getView() != null)
                            getView().hideLoading();
                    }
                });
    }


}
