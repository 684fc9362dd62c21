/*
 * Holds the app's remote configuration as one object graph. A top-level bean keeps a few flat
 * strings plus nested static beans, one per key group in the sample object above, each with plain
 * getters and setters. Nothing here checks or converts a value: values go in through the setters
 * (or through any name-based mapper that fills the fields) and come out through the getters. Every
 * reference field starts null, so a group missing from the input makes its getter return null, and
 * a chained call such as getWx().getWxId() throws unless the caller checks first. Each class
 * overrides toString to print every one of its fields.
 */
package com.calvomex.gps.bean;

/**
 * Field names follow the keys of the sample above letter for letter, casing included, so a
 * name-based mapper can fill them; renaming a field without renaming the key leaves that field
 * null.
 */
public class ConfigInfoBean {

    /**
     * bugly : {"buglyAppidAnd":"","buglyAppidIos":""}
     * qq : {"umShareQQAndid":"","umShareQQIosid":"","umShareQQKey":""}
     * umeng : {"umAppKeyAnd":"","umAppkeyIos":""}
     * wx : {"wxId":"","WXPayKey":"","wxSecrect":"","wxPayMerchantKey":"<merchant-key>"}
     * gaode : {"gaodeKeyAnd":"","gaodeKeyIos":""}
     * jpushAppkey : ""
     * baiduAI : {"baiDuAiApiKey":"","baiDuAiSecretKey":""}
     * phoneNumber : ""
     * loginBg : ""
     * qrCodeImage : ""
     * runningImages : {"huawei":{"img0":""},"xiaomi":{"img0":""},"oppo":{"img0":""},"vivo":{"img0":""}}
     */

    private BuglyBean bugly;
    private QqBean qq;
    private UmengBean umeng;
    /**
     * Nested group of four strings. Unlike the keys in the other groups, one of its keys,
     * WXPayKey, starts in upper case.
     */
    private WxBean wx;
    private GaodeBean gaode;
    /**
     * A single string rather than a nested group, so it is read straight from this object with no
     * null check on a parent bean.
     */
    private String jpushAppkey;
    //百度AI密匙
    private BaiduAIBean baiduAI;
    //客服电话
    private String phoneNumber;
    //登录页背景图
    private String loginBg;
    //下载页二维码
    private String qrCodeImage;
    //跑马灯图片
    private RunningImagesBean runningImages;

    /**
     * Returns the held nested bean itself, not a copy, so edits made through the returned object
     * change this configuration too; it is null until set.
     */
    public BuglyBean getBugly() {
        return bugly;
    }

    /**
     * Replaces the whole group at once; passing null clears it, and later getBugly calls return
     * null.
     */
    public void setBugly(BuglyBean bugly) {
        this.bugly = bugly;
    }

    public QqBean getQq() {
        return qq;
    }

    public void setQq(QqBean qq) {
        this.qq = qq;
    }

    public UmengBean getUmeng() {
        return umeng;
    }

    public void setUmeng(UmengBean umeng) {
        this.umeng = umeng;
    }

    /**
     * A null result means no group was set at all, which callers must tell apart from a group
     * whose strings are empty.
     */
    public WxBean getWx() {
        return wx;
    }

    public void setWx(WxBean wx) {
        this.wx = wx;
    }

    public GaodeBean getGaode() {
        return gaode;
    }

    public void setGaode(GaodeBean gaode) {
        this.gaode = gaode;
    }

    public String getJpushAppkey() {
        return jpushAppkey;
    }

    public void setJpushAppkey(String jpushAppkey) {
        this.jpushAppkey = jpushAppkey;
    }

    public BaiduAIBean getBaiduAI() {
        return baiduAI;
    }

    public void setBaiduAI(BaiduAIBean baiduAI) {
        this.baiduAI = baiduAI;
    }

    /**
     * Returned exactly as stored; nothing here checks that it is a phone number.
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Returned as stored, with no check that the value is a URL or a path.
     */
    public String getLoginBg() {
        return loginBg;
    }

    public void setLoginBg(String loginBg) {
        this.loginBg = loginBg;
    }

    public String getQrCodeImage() {
        return qrCodeImage;
    }

    public void setQrCodeImage(String qrCodeImage) {
        this.qrCodeImage = qrCodeImage;
    }

    /**
     * Returns the image slots grouped into one bean per slot. Each slot may itself be null, so
     * check both levels before reading an image string.
     */
    public RunningImagesBean getRunningImages() {
        return runningImages;
    }

    public void setRunningImages(RunningImagesBean runningImages) {
        this.runningImages = runningImages;
    }

    @Override
    public String toString() {
        // Nested beans print through their own toString and strings are wrapped in single quotes.
        // A null string therefore prints as 'null': an unset phoneNumber gives phoneNumber='null',
        // while an unset nested bean prints as bare null.
        return "ConfigInfoBean{" +
                "bugly=" + bugly +
                ", qq=" + qq +
                ", umeng=" + umeng +
                ", wx=" + wx +
                ", gaode=" + gaode +
                ", jpushAppkey='" + jpushAppkey + '\'' +
                ", baiduAI=" + baiduAI +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", loginBg='" + loginBg + '\'' +
                ", qrCodeImage='" + qrCodeImage + '\'' +
                ", runningImages=" + runningImages +
                '}';
    }

    /**
     * Two strings, one per suffix And and Ios, matching the sample keys; both stay null until set.
     */
    public static class BuglyBean {
        /**
         * buglyAppidAnd :
         * buglyAppidIos :
         */

        private String buglyAppidAnd;
        private String buglyAppidIos;

        public String getBuglyAppidAnd() {
            return buglyAppidAnd;
        }

        public void setBuglyAppidAnd(String buglyAppidAnd) {
            this.buglyAppidAnd = buglyAppidAnd;
        }

        public String getBuglyAppidIos() {
            return buglyAppidIos;
        }

        public void setBuglyAppidIos(String buglyAppidIos) {
            this.buglyAppidIos = buglyAppidIos;
        }

        @Override
        public String toString() {
            return "BuglyBean{" +
                    "buglyAppidAnd='" + buglyAppidAnd + '\'' +
                    ", buglyAppidIos='" + buglyAppidIos + '\'' +
                    '}';
        }
    }

    /**
     * Three strings. The first two carry the And and Ios suffixes, and the third, umShareQQKey,
     * has no suffix.
     */
    public static class QqBean {
        /**
         * umShareQQAndid :
         * umShareQQIosid :
         * umShareQQKey :
         */

        private String umShareQQAndid;
        private String umShareQQIosid;
        private String umShareQQKey;

        public String getUmShareQQAndid() {
            return umShareQQAndid;
        }

        public void setUmShareQQAndid(String umShareQQAndid) {
            this.umShareQQAndid = umShareQQAndid;
        }

        public String getUmShareQQIosid() {
            return umShareQQIosid;
        }

        public void setUmShareQQIosid(String umShareQQIosid) {
            this.umShareQQIosid = umShareQQIosid;
        }

        public String getUmShareQQKey() {
            return umShareQQKey;
        }

        public void setUmShareQQKey(String umShareQQKey) {
            this.umShareQQKey = umShareQQKey;
        }

        @Override
        public String toString() {
            return "QqBean{" +
                    "umShareQQAndid='" + umShareQQAndid + '\'' +
                    ", umShareQQIosid='" + umShareQQIosid + '\'' +
                    ", umShareQQKey='" + umShareQQKey + '\'' +
                    '}';
        }
    }

    /**
     * Two strings whose names differ in the case of the K (umAppKeyAnd, umAppkeyIos). Input keys
     * must match each spelling exactly, or that field stays null.
     */
    public static class UmengBean {
        /**
         * umAppKeyAnd :
         * umAppkeyIos :
         */

        private String umAppKeyAnd;
        private String umAppkeyIos;

        public String getUmAppKeyAnd() {
            return umAppKeyAnd;
        }

        public void setUmAppKeyAnd(String umAppKeyAnd) {
            this.umAppKeyAnd = umAppKeyAnd;
        }

        public String getUmAppkeyIos() {
            return umAppkeyIos;
        }

        public void setUmAppkeyIos(String umAppkeyIos) {
            this.umAppkeyIos = umAppkeyIos;
        }

        @Override
        public String toString() {
            return "UmengBean{" +
                    "umAppKeyAnd='" + umAppKeyAnd + '\'' +
                    ", umAppkeyIos='" + umAppkeyIos + '\'' +
                    '}';
        }
    }

    /**
     * Four strings. The getters return the raw values with no trimming or checks.
     */
    public static class WxBean {
        /**
         * wxId :
         * WXPayKey :
         * wxSecrect :
         * wxPayMerchantKey : <merchant-key>
         */

        private String wxId;
        /**
         * Upper-case field name, so its accessors are getWXPayKey and setWXPayKey rather than a
         * camel-case form.
         */
        private String WXPayKey;
        private String wxSecrect;
        private String wxPayMerchantKey;

        public String getWxId() {
            return wxId;
        }

        public void setWxId(String wxId) {
            this.wxId = wxId;
        }

        public String getWXPayKey() {
            return WXPayKey;
        }

        public void setWXPayKey(String WXPayKey) {
            this.WXPayKey = WXPayKey;
        }

        public String getWxSecrect() {
            return wxSecrect;
        }

        public void setWxSecrect(String wxSecrect) {
            this.wxSecrect = wxSecrect;
        }

        public String getWxPayMerchantKey() {
            return wxPayMerchantKey;
        }

        public void setWxPayMerchantKey(String wxPayMerchantKey) {
            this.wxPayMerchantKey = wxPayMerchantKey;
        }

        @Override
        public String toString() {
            return "WxBean{" +
                    "wxId='" + wxId + "'" +
                    "WXPayKey='" + WXPayKey + '\'' +
                    ", wxSecrect='" + wxSecrect + '\'' +
                    ", wxPayMerchantKey='" + wxPayMerchantKey + '\'' +
                    '}';
        }
    }

    /**
     * Two strings with the same And and Ios suffix split as the other key groups.
     */
    public static class GaodeBean {
        /**
         * gaodeKeyAnd :
         * gaodeKeyIos :
         */

        private String gaodeKeyAnd;
        private String gaodeKeyIos;

        public String getGaodeKeyAnd() {
            return gaodeKeyAnd;
        }

        public void setGaodeKeyAnd(String gaodeKeyAnd) {
            this.gaodeKeyAnd = gaodeKeyAnd;
        }

        public String getGaodeKeyIos() {
            return gaodeKeyIos;
        }

        public void setGaodeKeyIos(String gaodeKeyIos) {
            this.gaodeKeyIos = gaodeKeyIos;
        }

        @Override
        public String toString() {
            return "GaodeBean{" +
                    "gaodeKeyAnd='" + gaodeKeyAnd + '\'' +
                    ", gaodeKeyIos='" + gaodeKeyIos + '\'' +
                    '}';
        }
    }

    /**
     * Two strings, an API key and a secret key, each read through its own getter.
     */
    public static class BaiduAIBean {
        /**
         * baiDuAiApiKey :
         * baiDuAiSecretKey :
         */

        private String baiDuAiApiKey;
        private String baiDuAiSecretKey;

        public String getBaiDuAiApiKey() {
            return baiDuAiApiKey;
        }

        public void setBaiDuAiApiKey(String baiDuAiApiKey) {
            this.baiDuAiApiKey = baiDuAiApiKey;
        }

        public String getBaiDuAiSecretKey() {
            return baiDuAiSecretKey;
        }

        public void setBaiDuAiSecretKey(String baiDuAiSecretKey) {
            this.baiDuAiSecretKey = baiDuAiSecretKey;
        }

        @Override
        public String toString() {
            return "BaiduAIBean{" +
                    "baiDuAiApiKey='" + baiDuAiApiKey + '\'' +
                    ", baiDuAiSecretKey='" + baiDuAiSecretKey + '\'' +
                    '}';
        }
    }

    /**
     * Holds up to five image slots, each a small bean of img strings. The number of img fields
     * differs per slot, from one to three, so code that walks all slots can't assume a common
     * shape.
     */
    public static class RunningImagesBean {
        /**
         * huawei : {"img0":""}
         * xiaomi : {"img0":""}
         * oppo : {"img0":""}
         * vivo : {"img0":""}
         */

        private HuaweiBean huawei;
        private XiaomiBean xiaomi;
        private OppoBean oppo;
        private VivoBean vivo;
        /**
         * Fifth slot, missing from the sample above; it stays null unless the input supplies it.
         */
        private OtherBean other;

        public HuaweiBean getHuawei() {
            return huawei;
        }

        public void setHuawei(HuaweiBean huawei) {
            this.huawei = huawei;
        }

        public XiaomiBean getXiaomi() {
            return xiaomi;
        }

        public void setXiaomi(XiaomiBean xiaomi) {
            this.xiaomi = xiaomi;
        }

        public OppoBean getOppo() {
            return oppo;
        }

        public void setOppo(OppoBean oppo) {
            this.oppo = oppo;
        }

        public VivoBean getVivo() {
            return vivo;
        }

        public void setVivo(VivoBean vivo) {
            this.vivo = vivo;
        }

        public OtherBean getOther() {
            return other;
        }

        public void setOther(OtherBean other) {
            this.other = other;
        }

        @Override
        public String toString() {
            // Prints each slot through its own toString, so an unset slot appears as bare null, as
            // in other=null.
            return "RunningImagesBean{" +
                    "huawei=" + huawei +
                    ", xiaomi=" + xiaomi +
                    ", oppo=" + oppo +
                    ", vivo=" + vivo +
                    ", other=" + other +
                    '}';
        }

        /**
         * Two image strings. The sample above lists only img0, so img1 stays null when the input
         * has just that key.
         */
        public static class HuaweiBean {
            /**
             * img0 :
             * img1 :
             */

            private String img0;
            private String img1;

            public String getImg0() {
                return img0;
            }

            public void setImg0(String img0) {
                this.img0 = img0;
            }

            public String getImg1() {
                return img1;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }

            @Override
            public String toString() {
                return "HuaweiBean{" +
                        "img0='" + img0 + '\'' +
                        ", img1='" + img1 + '\'' +
                        '}';
            }
        }

        /**
         * One image string, img0.
         */
        public static class XiaomiBean {
            /**
             * img0 :
             */

            private String img0;

            public String getImg0() {
                return img0;
            }

            public void setImg0(String img0) {
                this.img0 = img0;
            }

            @Override
            public String toString() {
                return "XiaomiBean{" +
                        "img0='" + img0 + '\'' +
                        '}';
            }

        }

        /**
         * Three image strings, img0 to img2, the most of any slot.
         */
        public static class OppoBean {
            /**
             * img0 :
             * img1 :
             * img2 :
             */

            private String img0;
            private String img1;
            private String img2;

            public String getImg0() {
                return img0;
            }

            public void setImg0(String img0) {
                this.img0 = img0;
            }

            public String getImg1() {
                return img1;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }

            public String getImg2() {
                return img2;
            }

            public void setImg2(String img2) {
                this.img2 = img2;
            }

            @Override
            public String toString() {
                return "OppoBean{" +
                        "img0='" + img0 + '\'' +
                        ", img1='" + img1 + '\'' +
                        ", img2='" + img2 + '\'' +
                        '}';
            }
        }

        /**
         * Two image strings, the same shape as the first slot but a separate type, so the two
         * can't be swapped for each other.
         */
        public static class VivoBean {
            /**
             * img0 :
             * img1 :
             */

            private String img0;
            private String img1;

            public String getImg0() {
                return img0;
            }

            public void setImg0(String img0) {
                this.img0 = img0;
            }

            public String getImg1() {
                return img1;
            }

            public void setImg1(String img1) {
                this.img1 = img1;
            }

            @Override
            public String toString() {
                return "VivoBean{" +
                        "img0='" + img0 + '\'' +
                        ", img1='" + img1 + '\'' +
                        '}';
            }

        }

        /**
         * One image string, img0, for the slot held in the other field.
         */
        public static class OtherBean {
            /**
             * img0 :
             */

            private String img0;

            public String getImg0() {
                return img0;
            }

            public void setImg0(String img0) {
                this.img0 = img0;
            }

            @Override
            public String toString() {
                return "OtherBean{" +
                        "img0='" + img0 + '\'' +
                        '}';
            }
        }
    }
}
