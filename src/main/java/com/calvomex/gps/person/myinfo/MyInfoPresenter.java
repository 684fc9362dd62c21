/*
 * Requests the person-info data and passes each result to the attached view, tagged with the
 * caller's type so the view can tell which request answered. getData goes through DataModel with
 * the MyInfoModel class name and calls execute2, so success delivers a PersonDataBean. Each
 * callback first checks isViewAttached, so results that arrive after the view detaches are
 * dropped.
 */
package com.calvomex.gps.person.myinfo;

import com.calvomex.gps.bean.PersonDataBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 《个人信息》Presenter
 */
public class MyInfoPresenter extends BasePresenter {
    /**
     * Request parameters: initParams fills this map and getData replaces it.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(String... args) {
        super.initParams(args);
        params = new HashMap<>();
        // Expects at least six arguments in this fixed order; fewer throw
        // ArrayIndexOutOfBoundsException.
        params.put("Idstr", args[0]);
        params.put("vehiclelengthid", args[1]);
        params.put("fromcityId", args[2]);
        params.put("tocityId", args[3]);
        params.put("vehicletypeid", args[4]);
        params.put("batchno", args[5]);
    }

    @Override
    public void getData(final int type) {
        // A fresh empty map replaces the one built in initParams, so the request carries none of
        // those six entries.
        params = new HashMap<>();
        // The model is chosen by this class-name string rather than by a type reference.
        DataModel.request("com.calvomex.gps.person.myinfo.MyInfoModel")
                .setUrl(FinalHttpUtil.URL_GET_PERSON_DATA)
                .setParams(params)
                .execute2(new ICallback<PersonDataBean>() {
                    @Override
                    public void onSuccess(PersonDataBean data) {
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
                        // Transport and parse errors reach the view through the same onFailure
                        // path as failures the server reports.
                        if (isViewAttached()) {
                            getView().onFailure(msg, type);
                        }
                    }

                    @Override
                    public void onOutTime(String auth) {
                        if (isViewAttached()) {
                            getView().onOutTime(type, auth);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // MyInfoModel calls onComplete before any outcome, so the loading
                        // indicator is hidden before the view gets the result.
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }
                });
    }
}
