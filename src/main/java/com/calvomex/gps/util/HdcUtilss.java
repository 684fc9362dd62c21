package com.calvomex.gps.util;

import android.text.TextUtils;

import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.bean.ConfigInfoBean;

/**
 * 第三方配置：the outside services' keys from the app's config.json asset (the shape of
 * ConfigInfoBean). A service whose key is not configured is switched off.
 */
public class HdcUtilss {
    public static final HdcUtilss INSTANCE = new HdcUtilss();
    private ConfigInfoBean config;

    private HdcUtilss() {
    }

    public synchronized ConfigInfoBean getConfig() {
        if (config == null) {
            String json = FileUtils.readAssetsFile(PubParamsApplication.getContext(), "config.json");
            config = TextUtils.isEmpty(json) ? null : GsonUtil.parseJsonWithClass(json, ConfigInfoBean.class);
            if (config == null) {
                config = new ConfigInfoBean();
            }
        }
        return config;
    }

    private static boolean isSet(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean getWxEnable() {
        return getConfig().getWx() != null && isSet(getConfig().getWx().getWxId());
    }

    public boolean getWxPayEnable() {
        return getWxEnable() && isSet(getConfig().getWx().getWxPayMerchantKey());
    }

    public boolean getQqEnable() {
        return getConfig().getQq() != null && isSet(getConfig().getQq().getUmShareQQAndid());
    }

    public boolean getUmengEnable() {
        return getConfig().getUmeng() != null && isSet(getConfig().getUmeng().getUmAppKeyAnd());
    }

    public boolean getGaodeEnable() {
        return getConfig().getGaode() != null && isSet(getConfig().getGaode().getGaodeKeyAnd());
    }

    public boolean getBdAIEnable() {
        return getConfig().getBaiduAI() != null && isSet(getConfig().getBaiduAI().getBaiDuAiApiKey());
    }

    /** the card scan needs both Baidu AI keys */
    public boolean getBdAIScanEnable() {
        return getBdAIEnable() && isSet(getConfig().getBaiduAI().getBaiDuAiSecretKey());
    }

    public boolean getNumberPhoneEnable() {
        return isSet(getConfig().getPhoneNumber());
    }

    public boolean getQrImagesEnable() {
        return isSet(getConfig().getQrCodeImage());
    }

    public boolean getRunningImagesEnable() {
        return getConfig().getRunningImages() != null;
    }

    public ConfigInfoBean.RunningImagesBean getRunningImagesBean() {
        return getConfig().getRunningImages();
    }

    /** a card number shown by its last four digits, e.g. "**** **** **** 1234" */
    public String duelBankNumber(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        String number = cardNumber.replace(" ", "");
        if (number.length() <= 4) {
            return number;
        }
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    /** a money amount: digits with at most two decimals */
    public boolean isNumeric5(String str) {
        return str != null && str.matches("\\d+(\\.\\d{1,2})?");
    }
}
