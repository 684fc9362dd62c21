/*
 * Turns the car details entered on the screen into request parameters and sends them with getData,
 * or asks for stored details with getCarInfo. Both requests read the shared params map, and only
 * the initParams overloads create it, so one of them must run first. The CarInfoBean overload
 * fills the map, while the String overload leaves it empty. Each callback reaches the view only
 * while isViewAttached is true, and it tags the result with the caller's type value.
 */
package com.calvomex.gps.mvp.recordcarinfo;

import android.text.TextUtils;

import com.calvomex.gps.bean.BaseBean;
import com.calvomex.gps.bean.BigCarInfoBean;
import com.calvomex.gps.bean.CarInfoBean;
import com.calvomex.gps.mvp.base.BasePresenter;
import com.calvomex.gps.mvp.base.DataModel;
import com.calvomex.gps.mvp.base.ICallback;
import com.calvomex.gps.person.wallet.personinfo.PersonInfoModel;
import com.calvomex.gps.util.FinalHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class RecordCarInfoPresenter extends BasePresenter {
    /**
     * Rebuilt by every initParams call, so a later call replaces earlier values rather than
     * merging with them.
     */
    private Map<String, Object> params;



    @Override
    public void initParams(CarInfoBean carInfoBean) {
        super.initParams(carInfoBean);
        params=new HashMap<>();
        params.put("tlwgt",  carInfoBean.getVehicleLoad());//车辆总重
        // The battery type, vehicle size, emission standard and plate color sub-objects must be
        // non-null, or building the map throws NullPointerException.
        params.put("ptpe",carInfoBean.getBatteryType().getBatteryTypeValue());//电池类型
        params.put("vatp",    carInfoBean.getVehicleSize().getVehicleSizeValue());//车规等级
        params.put("vhno",   carInfoBean.getCarNumber());//车牌号
        params.put("apld",   carInfoBean.getVehicleWeight());//核定载重量
        params.put("ovlgh",  carInfoBean.getVehicleLength());//车辆长
        params.put("ovlwth", carInfoBean.getVehicleWidth());//车辆宽
        params.put("olhgt", carInfoBean.getVehicleHeight());//车辆高
        // Drops the 轴 suffix, so a value such as "3轴" is sent as "3"; the axle text itself must be
        // non-null.
        params.put("sfnbr",carInfoBean.getVehicleAxis().replace("轴",""));//车辆轴数
        params.put("esdrs",carInfoBean.getEmissionStandard().getEmissionStandardName());//排放标准
        params.put("vhclr",carInfoBean.getCarPlateColor().getCarPlateColorName());//车牌颜色
        // An empty or null value is sent as the String "0" and any other value as a Float, so
        // "12.5" becomes 12.5f. Text that is not a number throws NumberFormatException here.
        params.put("ovolgh",TextUtils.isEmpty(carInfoBean.getoilConsumption())?"0":Float.valueOf(carInfoBean.getoilConsumption()));//油耗
    }

    @Override
    public void initParams(String... args) {
        super.initParams(args);
        // The arguments go only to the base class; the map starts empty, so a following request
        // sends no fields from here.
        params=new HashMap<>();
    }

    @Override
    public void getData(final int type) {
        super.getData(type);

        DataModel.request(RecordCarInfoModel.class.getName()).setUrl(FinalHttpUtil.vehicleMsgSupplement)
                .setParams(params).execute(new ICallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> data) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onSuccess(data, type);
                }
            }

            @Override
            public void onOutTime(String auth) {
                if (isViewAttached()) {
                    // Unlike the other outcomes, this does not hide loading itself. The model
                    // behind getData calls onComplete just before it, and onComplete does.
                    getView().onOutTime(type, auth);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (isViewAttached()) {
                    getView().hideLoading();
                    getView().onFailure(msg, type);
                }
            }

            // Left empty: on an error the view gets no error callback, only the onComplete call.
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                // Runs for every reply in the RecordCarInfoModel path, so loading is hidden even
                // when the outcome callback does nothing.
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }

    /**
     * 查询车辆信息补录
     * @param type
     */
    public void getCarInfo(final int type) {
        // The person info model's execute1 reads the answer as a BigCarInfoBean, the type this
        // callback takes.
        DataModel.request(PersonInfoModel.class.getName()).setUrl(FinalHttpUtil.queryVehicleMsgSupplement)
                .setParams(params).execute1(new ICallback<BigCarInfoBean>() {
            // Same routing as getData, but the success payload is a BigCarInfoBean.
            @Override
            public void onSuccess(BigCarInfoBean data) {
                if (isViewAttached()) {
                    getView().hideLoading();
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
                    getView().hideLoading();
                    getView().onFailure(msg, type);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    getView().hideLoading();
                }
            }
        });
    }
}
