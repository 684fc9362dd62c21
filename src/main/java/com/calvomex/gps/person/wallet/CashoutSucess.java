/*
 * Holds a single cashout amount as a double, set by its constructor.
 */
package com.calvomex.gps.person.wallet;

class CashoutSucess {

    double cashout;

    CashoutSucess(double cashout) {
        this.cashout = cashout;
    }
}
