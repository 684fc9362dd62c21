/*
 * Models a status string s, a message m and a Da payload. Da holds four int counters and a list of
 * LandingRecord items, each with a Name and four int flags. The Javadoc samples show the JSON
 * shape these fields mirror, and the field names match its keys exactly, including the leading
 * capitals. The toString methods chain: TimeLineBean prints da, Da prints its list, and the list
 * prints each element through LandingRecord.toString.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class TimeLineBean implements Serializable {


    /**
     * s : 1
     * m : 无
     * da : {"LandingRecord":[{"Name":"今天","IsOffer":1,"SubscriptId":0,"DefaultSelected":1,"OfferNum":1},{"Name":"昨天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1},{"Name":"后天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1},{"Name":"大后天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1}],"ContinuousDay":0,"EffectiveOfferNum":0,"SettingContinuousDay":8,"SettingOfferNum":0}
     */

    private String s;
    private String m;
    /**
     * Null until setDa is called. toString then prints "da=null" instead of failing, because
     * string concatenation renders a null reference as "null".
     */
    private Da da;

    public String getS() {
        return s;
    }

    public void setS(String status) {
        this.s = status;
    }

    public String getM() {
        return m;
    }

    public void setM(String message) {
        this.m = message;
    }

    public Da getDa() {
        return da;
    }

    public void setDa(Da data) {
        this.da = data;
    }

    @Override
    public String toString() {
        // Example: s "1", m "x" and da null give TimeLineBean{s='1', m='x', da=null}.
        return "TimeLineBean{" + "s='" + s + '\'' + ", m='" + m + '\'' + ", da=" + da + '}';
    }

    public static class Da implements Serializable {
        /**
         * LandingRecord : [{"Name":"今天","IsOffer":1,"SubscriptId":0,"DefaultSelected":1,"OfferNum":1},{"Name":"昨天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1},{"Name":"后天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1},{"Name":"大后天","IsOffer":1,"SubscriptId":0,"DefaultSelected":0,"OfferNum":1}]
         * ContinuousDay : 0
         * EffectiveOfferNum : 0
         * SettingContinuousDay : 8
         * SettingOfferNum : 0
         */

        private int ContinuousDay;
        private int EffectiveOfferNum;
        private int SettingContinuousDay;
        private int SettingOfferNum;
        /**
         * The field shares its name with the nested LandingRecord type. Both the qualified
         * TimeLineBean.LandingRecord here and the simple name in the accessors resolve to the
         * nested class, because a field name never shadows a type name in a type position.
         */
        private List<TimeLineBean.LandingRecord> LandingRecord;

        public List<LandingRecord> getLandingRecord() {
            return LandingRecord;
        }

        public void setLandingRecord(List<LandingRecord> landingRecord) {
            this.LandingRecord = landingRecord;
        }

        public int getContinuousDay() {
            return ContinuousDay;
        }

        public void setContinuousDay(int continuousDay) {
            this.ContinuousDay = continuousDay;
        }

        public int getEffectiveOfferNum() {
            return EffectiveOfferNum;
        }

        public void setEffectiveOfferNum(int effectiveOfferNum) {
            this.EffectiveOfferNum = effectiveOfferNum;
        }

        public int getSettingContinuousDay() {
            return SettingContinuousDay;
        }

        public void setSettingContinuousDay(int settingContinuousDay) {
            this.SettingContinuousDay = settingContinuousDay;
        }

        public int getSettingOfferNum() {
            return SettingOfferNum;
        }

        public void setSettingOfferNum(int settingOfferNum) {
            this.SettingOfferNum = settingOfferNum;
        }

        @Override
        public String toString() {
            // The label is written "landingRecord=" even though the field is capitalised. The list
            // prints through List.toString, which calls each element's toString, and a null list
            // prints as "null".
            return "Da{" + "landingRecord=" + LandingRecord + ", ContinuousDay=" + ContinuousDay + ", EffectiveOfferNum=" + EffectiveOfferNum + ", SettingContinuousDay=" + SettingContinuousDay + ", SettingOfferNum=" + SettingOfferNum + '}';
        }

    }

    /**
     * Must stay Serializable, because Da serializes its list of these records along with itself.
     */
    public static class LandingRecord implements Serializable {
        /**
         * Name : 今天
         * IsOffer : 1
         * SubscriptId : 0
         * DefaultSelected : 1
         * OfferNum : 1
         */

        private String Name;
        private int IsOffer;
        private int SubscriptId;
        private int DefaultSelected;
        private int OfferNum;

        public int getSubscriptId() {
            return SubscriptId;
        }

        public void setSubscriptId(int subscriptId) {
            // Assigns without "this" because the parameter subscriptId differs in case from the
            // field SubscriptId, so the two names do not clash.
            SubscriptId = subscriptId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            this.DefaultSelected = defaultSelected;
        }

        public int getIsOffer() {
            return IsOffer;
        }

        public void setIsOffer(int isOffer) {
            this.IsOffer = isOffer;
        }

        public int getOfferNum() {
            return OfferNum;
        }

        public void setOfferNum(int offerNum) {
            this.OfferNum = offerNum;
        }

        @Override
        public String toString() {
            // Prints SubscriptId first, which is not the declaration order, so log output lists
            // fields in a different order than the source.
            return "LandingRecord{" + "SubscriptId=" + SubscriptId + ", Name='" + Name + '\'' + ", DefaultSelected=" + DefaultSelected + ", IsOffer=" + IsOffer + ", OfferNum=" + OfferNum + '}';
        }
    }
}
