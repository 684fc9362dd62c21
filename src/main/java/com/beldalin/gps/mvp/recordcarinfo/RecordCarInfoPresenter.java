/*
 * Collects vehicle details into a request map and sends them through RecordCarInfoModel, which is
 * created by its class name. getData posts to RECORD_CAR_INFO, and getCarInfo posts the same map
 * to CAR_INFO. Results go to the attached view together with the caller's type code, so one view
 * can tell the requests apart. The map is only built by an initParams overload, so one of them
 * must run before either request.
 */
package com.beldalin.gps.mvp.recordcarinfo;

import android.text.TextUtils;

import com.beldalin.gps.bean.BigCarInfoBean;
import com.beldalin.gps.bean.CarInfoBean;
import com.beldalin.gps.mvp.base.BasePresenter;
import com.beldalin.gps.mvp.base.DataModel;
import com.beldalin.gps.mvp.base.ICallback;
import com.beldalin.gps.util.ApiUrls;

import java.util.HashMap;
import java.util.Map;

public class RecordCarInfoPresenter extends BasePresenter {

    /**
     * Rebuilt by each initParams call; both request methods send whatever it holds at that moment.
     */
    private Map<String, Object> params;

    @Override
    public void initParams(CarInfoBean mCarInfoBean) {
        super.initParams(mCarInfoBean);
        params = new HashMap<>();
        params.put("tlwgt", mCarInfoBean.getVehicleLoad());//载重
        // The bean's nested getters are dereferenced directly, so a null battery type, size,
        // emission standard or plate colour throws here.
        params.put("ptpe", mCarInfoBean.getBatteryType().getBatteryTypeValue());//电池类型
        params.put("vatp", mCarInfoBean.getVehicleSize().getVehicleSizeValue());//车型
        params.put("vhno", mCarInfoBean.getCarNumber());//车牌号
        params.put("apld", mCarInfoBean.getVehicleWeight());//车重
        params.put("ovlgh", mCarInfoBean.getVehicleLength());//车长
        params.put("ovlwth", mCarInfoBean.getVehicleWidth());//车宽
        params.put("olhgt", mCarInfoBean.getVehicleHeight());//车高
        // Removes every "轴" character, so "6轴" is sent as "6".
        params.put("sfnbr", mCarInfoBean.getVehicleAxis().replace("轴",""));//轴数
        params.put("esdrs", mCarInfoBean.getEmissionStandard().getEmissionStandardName());//排放标准
        params.put("vhclr", mCarInfoBean.getCarPlateColor().getCarPlateColorName());//车牌号颜色
        // A blank value sends the String "0", while any other value must parse as a float or
        // Float.valueOf throws NumberFormatException; the value type therefore differs between the
        // two cases.
        params.put("ovolgh", TextUtils.isEmpty(mCarInfoBean.getoilConsumption())?"0":Float.valueOf(mCarInfoBean.getoilConsumption()));//油耗
    }

    @Override
    public void initParams(String... array) {
        super.initParams(array);
        // Leaves the map empty, so a request sent after this overload carries no parameters from
        // this presenter.
        params = new HashMap<>();
    }

    @Override
    public void getData(final int type) {
        super.getData(type);
        // The model is named by a string, so renaming or moving RecordCarInfoModel breaks this
        // only at run time.
        DataModel.request("com.beldalin.gps.mvp.recordcarinfo.RecordCarInfoModel")
                .setUrl(ApiUrls.RECORD_CAR_INFO).setParams(params).execute(new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    // RecordCarInfoModel calls onComplete before onSuccess, so hideLoading runs
                    // twice here, which only needs to be harmless.
                    getView().hideLoading();
                    getView().onSuccess(result, type);
                }
            }

            @Override
            public void onOutTime() {
                // A session timeout only hides loading; the view gets no onSuccess or onFailure
                // call for it.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onFailure(msg, type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }

            // Transport and parse errors are dropped here; the view only sees the loading
            // indicator hidden by onComplete.
            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Unlike getData, this skips super.getData and posts to CAR_INFO, but it reports results the
     * same way.
     */
    public void getCarInfo(final int type) {
        DataModel.request("com.beldalin.gps.mvp.recordcarinfo.RecordCarInfoModel")
                .setUrl(ApiUrls.CAR_INFO).setParams(params).execute(new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isViewAttached()) {
                    getView().hideLoading();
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
                    getView().hideLoading();
                    getView().onFailure(msg, type);
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
