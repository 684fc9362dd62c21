/*
 * Turns page and statistics-type arguments into request parameters and runs OrderRankingListModel,
 * loaded by class name through DataModel. Each model callback is forwarded to the view only while
 * a view is attached, tagged with the type passed to getData. initParams must be called before
 * getData; otherwise params is still null when the request is built.
 */
package com.calvomex.gps.mvp.rankinglist;

import com.calvomex.gps.bean.RankingDetailBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情排行榜
 */

public class OrderRankingListPresenter extends BasePresenter{
    /**
     * Rebuilt on each initParams call, so the map never carries keys from an earlier page.
     */
    private Map<String, Object> params;

    @Override
    public void getData(final int type) {
        super.getData(type);
        // type is captured per request, so each reply reports the tag of the call that started it,
        // even when another request has begun.
        DataModel.request("com.calvomex.gps.mvp.rankinglist.OrderRankingListModel")
                .setParams(params)
                .setUrl(FinalHttpUtil.qryOrderOrMileageRankingAll)
                .execute(new ICallback<RankingDetailBean>() {



                    @Override
                    public void onSuccess(RankingDetailBean data) {
                        // Results arriving after detachView are dropped, not delivered.
                        if (isViewAttached()) {
                            getView().onSuccess(data, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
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
                        if (isViewAttached()) {
                            getView().onComplete(type);
                        }
                    }


                });
    }



    @Override
    public void initParams(String... args) {
        // Expects at least two arguments, the page and the statistics type, or indexing throws.
        super.initParams(args);
        params = new HashMap<>();
        params.put("pageindex", args[0]);//查询的页数，从1开始

        params.put("statisticstype", args[1]);

    }



}
