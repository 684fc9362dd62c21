package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's text-recognition result: the answer's JSON text (words_result). */
public class GeneralResult {
    private final String jsonRes;

    public GeneralResult(String jsonRes) {
        this.jsonRes = jsonRes;
    }

    public String getJsonRes() {
        return jsonRes;
    }
}
