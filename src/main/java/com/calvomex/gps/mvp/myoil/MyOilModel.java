/*
 * An oil screen model whose execute does no work and never calls back.
 */
package com.calvomex.gps.mvp.myoil;

import com.calvomex.gps.mvp.base.BaseModel;
import com.calvomex.gps.mvp.base.ICallback;

public class MyOilModel extends BaseModel {
    @Override
    public void execute(ICallback callback) {
    }
}
