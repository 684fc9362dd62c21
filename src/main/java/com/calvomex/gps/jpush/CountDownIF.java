/*
 * Callback pair that BillTimeCounter forwards its ticks and its finish to.
 */
package com.calvomex.gps.jpush;

public interface CountDownIF {

    void onTick(int millisUntilFinished);

    void onFinish();
}
