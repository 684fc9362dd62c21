/*
 * An oil screen presenter that forwards initParams and getData unchanged to BasePresenter.
 */
package com.calvomex.gps.mvp.myoil;

import com.calvomex.gps.mvp.base.BasePresenter;

public class MyOilPresenter extends BasePresenter {
    @Override
    public void initParams(String... infos) {
        super.initParams(infos);
    }

    @Override
    public void getData(int type) {
        super.getData(type);
    }
}
