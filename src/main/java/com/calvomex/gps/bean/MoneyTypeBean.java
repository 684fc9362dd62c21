package com.calvomex.gps.bean;
/**
 * A fee of an order: its kind and amount.
 */
public class MoneyTypeBean {
    private String moneytype;
    private String money;

    public String getMoneytype() {
        return moneytype;
    }

    public void setMoneytype(String moneytype) {
        this.moneytype = moneytype;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
