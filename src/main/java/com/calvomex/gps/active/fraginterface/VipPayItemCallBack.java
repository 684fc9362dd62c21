/*
 * Declares the callback fired when a VIP price item is clicked.
 */
package com.calvomex.gps.active.fraginterface;

import com.calvomex.gps.bean.BuyVipConfig;

/**
 * Vip支付item点击事件回调
 *
 */

public interface VipPayItemCallBack {
    void onVipPayItemClick(BuyVipConfig.Price data);
}
