package com.beltara.mdp.request;

public class StartCollectLocationRequest extends BaseRequest {

    public StartCollectLocationRequest(String deviceId, String accessToken) {
        super(deviceId, accessToken);
    }
}
