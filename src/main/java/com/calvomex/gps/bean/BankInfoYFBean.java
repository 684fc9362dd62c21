package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of lastMoneyWithdraw: the bound bank cards and the default one.
 */
public class BankInfoYFBean extends BaseBean<BankInfoYFBean.DaBean> {

    public static class DaBean {
        private List<BankCardListBean> bankCardList;
        private BankCardListBean defaultBankCard;

        public List<BankCardListBean> getBankCardList() {
            return bankCardList;
        }

        public BankCardListBean getDefaultBankCard() {
            return defaultBankCard;
        }

        public static class BankCardListBean implements Serializable {
            private String cardNumber;
            private String bankAcctName;
            private String bankName;

            public String getCardNumber() {
                return cardNumber;
            }

            public void setCardNumber(String cardNumber) {
                this.cardNumber = cardNumber;
            }

            public String getBankAcctName() {
                return bankAcctName;
            }

            public void setBankAcctName(String bankAcctName) {
                this.bankAcctName = bankAcctName;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }
        }
    }
}
