package com.baidu.ocr.sdk.model;

/** Stand-in for the Baidu OCR SDK's access token (no OCR server here: it grants nothing). */
public class AccessToken {
}
