package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

/**
 * Stand-in for the Baidu OCR client (no recognition engine or server here). The token call succeeds with
 * an empty token; ID-card recognition of an existing image answers a result with no field read, text
 * recognition one with no words, bank-card recognition an OCRError (no card number read); a missing image
 * answers an OCRError. Answers come on the main looper.
 */
public class OCR {

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new AccessToken());
            }
        });
    }

    public void recognizeIDCard(final IDCardParams params, final OnResultListener<IDCardResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (params.getImageFile() == null || !params.getImageFile().isFile()) {
                    listener.onError(new OCRError("image file not found: " + params.getImageFile()));
                } else {
                    listener.onResult(new IDCardResult());
                }
            }
        });
    }

    public void recognizeBankCard(final BankCardParams params, final OnResultListener<BankCardResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(params.getImageFile() == null || !params.getImageFile().isFile()
                        ? "image file not found: " + params.getImageFile() : "no bank card number read"));
            }
        });
    }

    public void recognizeAccurateBasic(final GeneralBasicParams params, final OnResultListener<GeneralResult> listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (params.getImageFile() == null || !params.getImageFile().isFile()) {
                    listener.onError(new OCRError("image file not found: " + params.getImageFile()));
                } else {
                    listener.onResult(new GeneralResult("{\"words_result_num\":0,\"words_result\":[]}"));
                }
            }
        });
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        synchronized (OCR.class) {
            instance = null;
        }
    }
}
