package com.calvomex.gps.bean;
/**
 * Event telling the bank card screen to reload the bound cards.
 */
public class RefreshHasBsBanksBean {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
