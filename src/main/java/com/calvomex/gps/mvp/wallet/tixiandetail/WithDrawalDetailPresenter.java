/*
 * Builds the withdrawal-list request and runs it through the model picked by its class name. Each
 * callback is passed to the attached view with the caller's type. Results that arrive after
 * detachView are dropped, and onComplete hides the view's loading indicator.
 */
package com.calvomex.gps.mvp.wallet.tixiandetail;

import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.bean.WithDrawBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.Map;

public class WithDrawalDetailPresenter extends BasePresenter {

    /**
     * Created once from ReqParams.getParams3 and reused, so each call only overwrites curPage and
     * pageSize.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(String... kv) {
        super.initParams(kv);

        if (params == null) {
            params = ReqParams.getParams3();
        }

        // Requires at least one argument: kv[0] is the page number, and calling with none throws
        // ArrayIndexOutOfBoundsException.
        params.put("curPage", kv[0]);
        params.put("pageSize", "10");
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The callback holds the final type, so responses are tagged with the type passed to this
        // call.
        DataModel.request(WithDrawalDetailModel.class.getName())
                .setUrl(FinalHttpUtil.getWithdrawalDetail)
                .setParams(params)
                .execute(new ICallback<WithDrawBean>() {
                    @Override
                    public void onSuccess(WithDrawBean data) {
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
                    public void onError(final String msg) {
                        if (isViewAttached()) {
                            getView().onError(msg, type);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs before the result callbacks, so the loading indicator is hidden
                        // before the view handles the data.
                        if (isViewAttached() && getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }
}
