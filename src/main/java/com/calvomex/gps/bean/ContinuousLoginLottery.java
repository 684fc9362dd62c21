/*
 * Carries one reply as a status string, a message and an optional record describing a prize. The
 * outer class and the record type are both Serializable, so the whole reply can go through Java
 * serialization.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class ContinuousLoginLottery implements Serializable {
    private String s;//Status
    private String m;//Messge
    private Da da;//Data,可能为null

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public Da getDa() {
        return da;
    }

    public void setDa(Da da) {
        this.da = da;
    }

    @Override
    public String toString() {
        // Output starts with the literal label TimeLineBean{. The da field prints through
        // Da.toString, or as null when absent.
        return "TimeLineBean{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Must be Serializable because serializing the outer object writes this field too; a non-null
     * da of a non-serializable type would throw NotSerializableException.
     */
    public static class Da implements Serializable {
        /**
         * GoodName : d
         * PrizePicUrl : s
         * SharePicUrl : s
         * Describe : s
         * PrizeId : 1
         */
        private String GoodName ="";//奖品名称
        /**
         * Strings start as the empty string, not null, so a record built without these values
         * returns "" and can be shown without a null check; a setter called with null still
         * replaces that default.
         */
        private String PrizePicUrl="";//奖品图片
        private String SharePicUrl="";//分享图片
        private String Describe="";//描述
        /**
         * Starts at -2 until set, so a caller can't tell an unset id from one explicitly set to
         * -2.
         */
        private int PrizeId=-2;//奖品ID

        public String getGoodName() {
            return GoodName;
        }

        public void setGoodName(String goodName) {
            GoodName = goodName;
        }

        public String getPrizePicUrl() {
            return PrizePicUrl;
        }

        public void setPrizePicUrl(String prizePicUrl) {
            PrizePicUrl = prizePicUrl;
        }

        public String getSharePicUrl() {
            return SharePicUrl;
        }

        public void setSharePicUrl(String sharePicUrl) {
            SharePicUrl = sharePicUrl;
        }

        public String getDescribe() {
            return Describe;
        }

        public void setDescribe(String describe) {
            Describe = describe;
        }

        public int getPrizeId() {
            return PrizeId;
        }

        public void setPrizeId(int prizeId) {
            PrizeId = prizeId;
        }

        @Override
        public String toString() {
            // Strings print in single quotes and the id bare, so a fresh record prints GoodName=''
            // and PrizeId=-2.
            return "Da{" +
                    "GoodName='" + GoodName + '\'' +
                    ", PrizePicUrl='" + PrizePicUrl + '\'' +
                    ", SharePicUrl='" + SharePicUrl + '\'' +
                    ", Describe='" + Describe + '\'' +
                    ", PrizeId=" + PrizeId +
                    '}';
        }
    }
}
