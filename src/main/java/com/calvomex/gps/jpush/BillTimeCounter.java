/*
 * Adapts Android's CountDownTimer to a CountDownIF listener, forwarding each tick, with the
 * remaining time cast to int, and the final finish to the object passed to setIF.
 */
package com.calvomex.gps.jpush;

import android.os.CountDownTimer;

public class BillTimeCounter extends CountDownTimer {
  
    private CountDownIF countDownIF;  
      
    public BillTimeCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }  
  
    /**
     * Must be called before the timer starts, because onTick and onFinish call the field without
     * checking it.
     */
    public void setIF(CountDownIF countDownIF) {
        this.countDownIF = countDownIF;  
    }  
  
    @Override  
    public void onTick(long millisUntilFinished) {  
        countDownIF.onTick((int) millisUntilFinished);  
    }  
  
    @Override  
    public void onFinish() {  
        countDownIF.onFinish();  
    }  
}
