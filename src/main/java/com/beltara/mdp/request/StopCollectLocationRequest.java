package com.beltara.mdp.request;

public class StopCollectLocationRequest extends BaseRequest {

    public StopCollectLocationRequest(String deviceId, String accessToken) {
        super(deviceId, accessToken);
    }
}
