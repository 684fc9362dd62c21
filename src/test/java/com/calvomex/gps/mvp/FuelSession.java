package com.calvomex.gps.mvp;

import com.amap.api.location.AMapLocationClient;
import com.calvomex.gps.logon.Signin;

import java.util.Map;

import backend.Backend;
import backend.FuelRoutes;

/** An approved driver with a 9.6 m, 18 t box truck, signed in on the sign-in screen, and the phone's position. */
public final class FuelSession {

    public static final String PHONE = "13700137000";

    private FuelSession() {
    }

    public static String signIn() throws Exception {
        Backend.addAccount(PHONE, "123456");
        FuelRoutes.approvals.put(PHONE, Map.of("Vehicle", Map.of("VehicleNo", "沪A12345", "VehicleType", 1,
                "VehicleTypeName", "厢式货车", "VehicleLength", 9.6, "Weight", 18.0)));
        AMapLocationClient.setDeviceLocation(31.2304, 121.4737, "上海市黄浦区人民广场");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();
        return PHONE;
    }
}
