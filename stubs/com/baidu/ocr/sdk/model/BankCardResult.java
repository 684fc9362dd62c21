package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's bank-card result: the card number and the bank read. */
public class BankCardResult {
    private String bankCardNumber;
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getBankName() {
        return bankName;
    }
}
