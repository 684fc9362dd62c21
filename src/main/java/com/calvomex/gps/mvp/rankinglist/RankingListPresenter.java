/*
 * Requests the ranking for the attached view and forwards each outcome to it, tagged with the type
 * passed to getData. The model is looked up by class name and given params and the ranking URL
 * before execute. params is created only by initParams, so it is null if that method has not run.
 * Every callback checks that a view is still attached, so results arriving after detachView go
 * nowhere.
 */
package com.calvomex.gps.mvp.rankinglist;

import com.calvomex.gps.bean.RankingBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class RankingListPresenter extends BasePresenter {
    private Map<String, Object> params;

    @Override
    public void getData(final int type) {
        super.getData(type);
        DataModel.request("com.calvomex.gps.mvp.rankinglist.RankingListModel")
                .setParams(params)
                .setUrl(FinalHttpUtil.qryOrderAndMileageRanking).execute(new ICallback<RankingBean>() {

            @Override
            public void onSuccess(RankingBean data) {
                if(isViewAttached()){
                    getView().onSuccess(data,type);
                }
            }

            @Override
            public void onOutTime(String auth) {
                // Only the timeout path hides the loading state itself, before the view shows its
                // dialog.
                if(isViewAttached()){
                    getView().hideLoading();
                    getView().onOutTime(type,auth);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(isViewAttached()){
                    getView().onFailure(msg,type);
                }
            }

            @Override
            public void onError(String msg) {
                if(isViewAttached()){
                    getView().onError(msg,type);
                }
            }

            @Override
            public void onComplete() {
                if(isViewAttached()){
                    // The model calls onComplete before onSuccess, onOutTime or onFailure, so the
                    // view sees completion first.
                    getView().onComplete(type);
                }
            }
        });
    }

    @Override
    public void initParams(String... strings) {
        super.initParams(strings);
        // The map is created empty; the strings passed in are not added to it here.
        params = new HashMap<>();
    }
}
