/*
 * Holds a serializable, mutable data structure: a top-level bean with two strings and a nested Da
 * object, where Da carries lottery settings plus lists of LotteryPrize and WinningRecord entries.
 * Every type relies on the implicit no-argument constructor and plain getter/setter pairs that
 * store and return references as given, with no validation or copying. Callers fill the structure
 * through the setters and read it back through the getters in any order. Unset fields keep Java
 * defaults, null for objects and 0 for ints.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class LotteryPriceBean implements Serializable {

    private String s;
    private String m;
    /**
     * Stays null until setDa is called, so getDa can return null and callers must check before
     * reading nested lottery data.
     */
    private Da da;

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
        // Concatenation calls da's toString implicitly, nesting Da's text inside this one; a null
        // da prints as the text null instead of throwing.
        return "TimeLineBean{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    /**
     * Static, so it can be created and serialized without an enclosing LotteryPriceBean instance.
     */
    public static class Da implements Serializable {

        /**
         * An int rather than a boolean, so any value can be stored; it reads 0 when never set.
         */
        private int IsLottery;
        private String LotteryRule;
        private String LotteryTitle;//标题
        private int RedpacketId;
        /**
         * Holds whatever list reference the setter received, so later changes the caller makes to
         * that list show up here; for Java serialization to succeed, the list object itself must
         * be Serializable.
         */
        private List<LotteryPrize> LotteryPrize;
        private List<WinningRecord> WinningRecord;


        public int getIsLottery() {
            return IsLottery;
        }

        public void setIsLottery(int isLottery) {
            IsLottery = isLottery;
        }

        public String getLotteryTitle() {
            return LotteryTitle;
        }

        public void setLotteryTitle(String lotteryTitle) {
            LotteryTitle = lotteryTitle;
        }

        public String getLotteryRule() {
            return LotteryRule;
        }

        public void setLotteryRule(String lotteryRule) {
            LotteryRule = lotteryRule;
        }

        public int getRedpacketId() {
            return RedpacketId;
        }

        public void setRedpacketId(int redpacketId) {
            RedpacketId = redpacketId;
        }

        public List<LotteryPrize> getLotteryPrize() {
            return LotteryPrize;
        }

        public void setLotteryPrize(List<LotteryPrize> lotteryPrize) {
            LotteryPrize = lotteryPrize;
        }

        public List<WinningRecord> getWinningRecord() {
            return WinningRecord;
        }

        public void setWinningRecord(List<WinningRecord> winningRecord) {
            WinningRecord = winningRecord;
        }

        @Override
        public String toString() {
            // Lists print through their own toString, and a null list prints as null.
            return "Da{" +
                    "IsLottery=" + IsLottery +
                    ", LotteryRule='" + LotteryRule + '\'' +
                    ", RedpacketId=" + RedpacketId +
                    ", LotteryPrize=" + LotteryPrize +
                    ", WinningRecord=" + WinningRecord +
                    '}';
        }


    }

    public static class LotteryPrize implements Serializable {

        private int PrizeId;
        private String PrizeName;
        private String PrizePicUrl;


        public int getPrizeId() {
            return PrizeId;
        }

        public void setPrizeId(int prizeId) {
            PrizeId = prizeId;
        }

        public String getPrizeName() {
            return PrizeName;
        }

        public void setPrizeName(String prizeName) {
            PrizeName = prizeName;
        }

        public String getPrizePicUrl() {
            return PrizePicUrl;
        }

        public void setPrizePicUrl(String prizePicUrl) {
            PrizePicUrl = prizePicUrl;
        }

        @Override
        public String toString() {
            // For example, PrizeId 3, PrizeName "Cup" and an unset PrizePicUrl give
            // LotteryPrize{PrizeId=3, PrizeName='Cup', PrizePicUrl='null'}.
            return "LotteryPrize{" +
                    "PrizeId=" + PrizeId +
                    ", PrizeName='" + PrizeName + '\'' +
                    ", PrizePicUrl='" + PrizePicUrl + '\'' +
                    '}';
        }
    }


    public static class WinningRecord implements Serializable {
        private String Name;
        /**
         * Kept as a String, so leading zeros or a plus sign survive that a numeric type would
         * drop.
         */
        private String Phone;
        private String WinningPrizeName;
        /**
         * Stored as plain text; nothing here parses it or checks its format, so sorting by it
         * compares strings, not times.
         */
        private String WinningTime;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        public String getWinningPrizeName() {
            return WinningPrizeName;
        }

        public void setWinningPrizeName(String winningPrizeName) {
            WinningPrizeName = winningPrizeName;
        }

        public String getWinningTime() {
            return WinningTime;
        }

        public void setWinningTime(String winningTime) {
            WinningTime = winningTime;
        }

        @Override
        public String toString() {
            return "WinningRecord{" +
                    "Name='" + Name + '\'' +
                    ", Phone='" + Phone + '\'' +
                    ", WinningPrizeName='" + WinningPrizeName + '\'' +
                    ", WinningTime='" + WinningTime + '\'' +
                    '}';
        }
    }
}
