/*
 * Declares a click callback for list pay rows, overloaded for a VIP price or for a VIP config with
 * one deposit option.
 */
package com.calvomex.gps.active.fraginterface;

import com.calvomex.gps.bean.BuyVipConfig;
import com.calvomex.gps.bean.QryDepositVipConfig;

/**
 * ListView中item点击回调
 *
 */

public interface LvPayItemCallBack {
    void onLvPayItemClick(BuyVipConfig.Price data);
    void onLvPayItemClick(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig depositConfig);
}
