package com.beltara.mdp.request;

public class GetStatusRequest extends BaseRequest {

    public GetStatusRequest(String deviceId, String accessToken) {
        super(deviceId, accessToken);
    }
}
