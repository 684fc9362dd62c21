/*
 * Holds one pair of values, an int PayStep and a double PriceRulesProportion, with plain
 * accessors. Both read 0 until set, and nothing checks their range.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class PriceStepListBean implements Serializable {

    private int PayStep;
    private double PriceRulesProportion;

    public int getPayStep() {
        return PayStep;
    }

    public void setPayStep(int PayStep) {
        this.PayStep = PayStep;
    }

    public double getPriceRulesProportion() {
        return PriceRulesProportion;
    }

    public void setPriceRulesProportion(double PriceRulesProportion) {
        this.PriceRulesProportion = PriceRulesProportion;
    }
}
