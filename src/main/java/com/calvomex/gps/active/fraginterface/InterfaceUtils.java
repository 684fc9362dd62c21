/*
 * Acts as one shared holder through which an activity and its fragments reach each other's
 * listeners: a FragInterface that takes a VIP config with a deposit option, and a
 * VipPayItemCallBack for price clicks. newInstance builds the single object lazily, with a second
 * check inside a class lock so concurrent first calls share it. release nulls both listeners and
 * the instance under that lock, so anything fetched afterwards starts empty. Each setter replaces
 * the current listener, so at most one of each kind is held.
 */
package com.calvomex.gps.active.fraginterface;

import com.calvomex.gps.bean.QryDepositVipConfig;

/**
 * fragment与activity进行通信的中间媒介，可以用来向fragment中传递数据
 *
 */

public class InterfaceUtils {
    private static InterfaceUtils interfaceUtils;

    public static InterfaceUtils newInstance() {
        if (interfaceUtils == null) {
            synchronized (InterfaceUtils.class) {
                if (interfaceUtils == null) {
                    interfaceUtils = new InterfaceUtils();
                }
            }
        }
        return interfaceUtils;
    }

    private InterfaceUtils() {
    }

    public static void release() {
        synchronized (InterfaceUtils.class) {
            if (interfaceUtils != null) {
                interfaceUtils.setFragInterface(null);
                interfaceUtils.fragInterface = null;
                interfaceUtils.setVipPayItemCallBack(null);
                interfaceUtils.vipPayItemCallBack = null;
                interfaceUtils = null;
            }
        }
    }

    public void setVipPayItemCallBack(VipPayItemCallBack vipPayItemCallBack) {
        this.vipPayItemCallBack = vipPayItemCallBack;
    }

    public VipPayItemCallBack getVipPayItemCallBack() {
        return vipPayItemCallBack;
    }

    private VipPayItemCallBack vipPayItemCallBack;

    public interface FragInterface {
        public void OnResult(QryDepositVipConfig.Da data, QryDepositVipConfig.DepositConfig depositConfig);
    }

    public void setFragInterface(FragInterface fragInterface) {
        this.fragInterface = fragInterface;
    }

    public FragInterface getFragInterface() {
        return fragInterface;
    }

    private FragInterface fragInterface;
}
