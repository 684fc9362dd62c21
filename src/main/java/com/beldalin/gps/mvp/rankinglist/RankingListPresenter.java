/*
 * Presenter for the ranking screen. It builds a RankingListModel through DataModel, gives it the
 * parameters and the ranking URL, and forwards each model callback to the attached view, tagged
 * with the request type. Every forward is skipped when no view is attached.
 */
package com.beldalin.gps.mvp.rankinglist;

import com.beldalin.gps.bean.RankingBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:排行榜页Presenter
 */

public class RankingListPresenter extends BasePresenter {

    /**
     * Created empty in initParams, and the same map is passed to the model on each getData call.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(String... args) {
        super.initParams(args);
        params = new HashMap<String, Object>();

    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The string matches RankingListModel's fully qualified name in this package.
        DataModel.request("com.beldalin.gps.mvp.rankinglist.RankingListModel")
                .setParams(params)
                .setUrl(ApiUrls.RANKING_LIST_URL)
                .execute(new ICallback<RankingBean>() {
            // Forwards the RankingBean with the caller's type, so the activity can tell which
            // request answered.
            @Override
            public void onSuccess(RankingBean data) {
                if (isViewAttached())
                    getView().onSuccess(data, type);
            }

            // On timeout the view only gets hideLoading; neither the type nor a timeout callback
            // is passed on.
            @Override
            public void onOutTime() {
                if (isViewAttached())
                    getView().hideLoading();
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached())
                    getView().onFailure(msg,type);
            }

            @Override
            public void onError(String msg) {
                if (isViewAttached())
                    getView().onError(msg,type);
            }

            // The model calls this before the outcome callback, so the view receives onComplete
            // before onSuccess, onFailure or onError.
            @Override
            public void onComplete() {
                if (isViewAttached())
                    getView().onComplete(type);
            }
        });
    }
}
