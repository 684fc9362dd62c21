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

    private static boolean set(String value) {
        return !TextUtils.isEmpty(value);
    }

    public boolean getWxEnable() {
        return getConfig().getWx() != null && set(getConfig().getWx().getWxId());
    }

    public boolean getWxPayEnable() {
        return getWxEnable() && set(getConfig().getWx().getWxPayMerchantKey());
    }

    public boolean getQqEnable() {
        return getConfig().getQq() != null && set(getConfig().getQq().getUmShareQQAndid());
    }

    public boolean getUmengEnable() {
        return getConfig().getUmeng() != null && set(getConfig().getUmeng().getUmAppKeyAnd());
    }

    public boolean getGaodeEnable() {
        return getConfig().getGaode() != null && set(getConfig().getGaode().getGaodeKeyAnd());
    }

    public boolean getBdAIEnable() {
        return getConfig().getBaiduAI() != null && set(getConfig().getBaiduAI().getBaiDuAiApiKey());
    }

    /** the card scan needs both Baidu AI keys */
    public boolean getBdAIScanEnable() {
        return getBdAIEnable() && set(getConfig().getBaiduAI().getBaiDuAiSecretKey());
    }

    public boolean getNumberPhoneEnable() {
        return set(getConfig().getPhoneNumber());
    }

    public boolean getQrImagesEnable() {
        return set(getConfig().getQrCodeImage());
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
