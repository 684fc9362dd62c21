package com.calvomex.gps.util;

public class VipTypeUtil {

    /**
     * Maps membership codes 0 to 4 to labels. Any other code, such as 5 or -1, gets the same label
     * as 0 because it is also the initial value.
     */
    public static String getVipType(int type) {
        String vipType = "非会员";
        switch (type) {
            case 0:
                vipType = "非会员";
                break;

            case 1:
                vipType = "押金会员";
                break;

            case 2:
                vipType = "次卡会员";
                break;

            case 3:
                vipType = "季卡会员";
                break;

            case 4:
                vipType = "协议会员";
                break;
        }

        return vipType;
    }
}
