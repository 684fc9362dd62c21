package com.beltara.mdp.request;

import com.google.gson.annotations.SerializedName;

/**
 * What every request to the location server carries: the device and the access token.
 */
public class BaseRequest {

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("accessToken")
    private String accessToken;

    public BaseRequest(String deviceId, String accessToken) {
        this.deviceId = deviceId;
        this.accessToken = accessToken;
    }
}
