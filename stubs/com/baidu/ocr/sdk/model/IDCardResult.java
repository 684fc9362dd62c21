package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's ID-card result: the fields read, null where nothing was read. */
public class IDCardResult {

    private String name;
    private String idNumber;
    private String expiryDate;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
