/*
 * Maps a numeric brand id to a logo image resource through a fixed switch; any id without a case,
 * including 0 and negative ids, returns 0.
 */
package com.calvomex.gps.dictionaries;

import com.calvomex.gps.R;

/**
 * 品牌logo
 */

public class CarBrand {
    /**
     * 获取品牌图标
     * @param brandId 品牌id
     * @return 图标资源id，未知品牌返回0
     */
    public static int getBrand(int brandId) {
        // 0 is the fallback returned when no case matches.
        int now = 0;
        switch (brandId) {
            case 2:
                now = R.mipmap.brand_sikanniya;
                break;
            // Ids 14 and 26 both map to the same logo resource, as do 12 and 27, so one image can
            // stand for two ids.
            case 26:
                now = R.mipmap.brand_futian;
                break;
            case 12:
                now = R.mipmap.brand_zhongqi;
                break;
            case 3:
                now = R.mipmap.brand_woerwo;
                break;
            case 16:
                now = R.mipmap.brand_xinlongma;
                break;
            case 19:
                now = R.mipmap.brand_dongfeng;
                break;
            case 14:
                now = R.mipmap.brand_futian;
                break;
            case 10:
                now = R.mipmap.brand_wushiling;
                break;
            case 23:
                now = R.mipmap.brand_sanling;
                break;
            case 7:
                now = R.mipmap.brand_dafu;
                break;
            case 15:
                now = R.mipmap.brand_yiqijiefang;
                break;
            case 13:
                now = R.mipmap.brand_zhongka;
                break;
            case 25:
                now = R.mipmap.brand_hongyan;
                break;
            case 17:
                now = R.mipmap.brand_beifangbengchi;
                break;
            case 21:
                now = R.mipmap.brand_hualing;
                break;
            case 9:
                now = R.mipmap.brand_riye;
                break;
            case 11:
                now = R.mipmap.brand_lingmu;
                break;
            case 18:
                now = R.mipmap.brand_jianghuai;
                break;
            case 1:
                now = R.mipmap.brand_meisaibengchi;
                break;
            case 20:
                now = R.mipmap.brand_yiweike;
                break;
            case 27:
                now = R.mipmap.brand_zhongqi;
                break;
            case 4:
                now = R.mipmap.brand_leinuo;
                break;
            case 31:
                now = R.mipmap.brand_jiangling;
                break;
        }
        // Every matching case breaks straight out, so exactly one resource id or 0 is returned;
        // for example, 5 has no case and returns 0.
        return now;
    }
}
