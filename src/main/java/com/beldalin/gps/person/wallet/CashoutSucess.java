/*
 * Holds one cash-out amount as a double, set by its constructor.
 */
package com.beldalin.gps.person.wallet;

class CashoutSucess {
    double cashout = 0;

    CashoutSucess(double cashout) {
        this.cashout = cashout;
    }
}
