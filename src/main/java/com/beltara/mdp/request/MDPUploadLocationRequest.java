package com.beltara.mdp.request;

import com.beltara.mdp.entity.LocationDBModel;
import com.beltara.mdp.util.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MDPUploadLocationRequest extends BaseRequest {

    @SerializedName("deviceLocations")
    private List<MDPLocation> deviceLocations;

    public List<MDPLocation> getDeviceLocations() {
        return deviceLocations;
    }

    public void setDeviceLocations(List<MDPLocation> deviceLocations) {
        this.deviceLocations = deviceLocations;
    }

    public MDPUploadLocationRequest(String deviceId, String accessToken, List<LocationDBModel> model) {
        super(deviceId, accessToken);

        List<MDPLocation> list = new ArrayList<>();

        for (LocationDBModel item : model) {
            // 封装数据
            MDPLocation requestItem = new MDPLocation();
            requestItem.setLongitude(item.getLongitude());
            requestItem.setLatitude(item.getLatitude());
            requestItem.setAltitude(item.getAltitude());
            requestItem.setSpeed(item.getSpeed());
            requestItem.setDirection(item.getDirection());

            requestItem.setTime(DateUtil.getDefaultDateFormat().format(item.getTime()));

            list.add(requestItem);
        }

        setDeviceLocations(list);
    }
}
