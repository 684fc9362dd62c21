/*
 * Declares a click callback for grid pay items, overloaded for a plain VIP price or for a VIP
 * config paired with one deposit option.
 */
package com.calvomex.gps.active.fraginterface;

import com.calvomex.gps.bean.BuyVipConfig;
import com.calvomex.gps.bean.QryDepositVipConfig;

/**
 * Gridview中item点击回调
 *
 */

public interface GvPayItemCallBack {
    void onGvPayItemClick(BuyVipConfig.Price data);
    void onGvPayItemClick(QryDepositVipConfig.Da vipData, QryDepositVipConfig.DepositConfig depositConfig);
}
