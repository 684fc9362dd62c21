/*
 * Holds a response of an int s, a String m and one Da, where Da carries a single User and a list
 * of Member options. Da's two fields carry Gson SerializedName annotations, so Gson writes them
 * under lowercase keys and reads either the lowercase or the capitalized key. Every other field
 * goes by its own name under Gson's default naming. User and Member are plain holders with
 * getters, setters and toString, and nothing validates or derives values.
 */
package com.calvomex.gps.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QryVipConfig implements Serializable {

    /**
     * Primitive, so it reads 0 both when it is unset and when 0 was set.
     */
    int s;
    String m;
    Da da;

    public int getS() {
        return s;
    }

    public void setS(int s) {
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

    /**
     * Da has no toString of its own, so printing it shows the class name and a hash rather than
     * its user and member values.
     */
    public static class Da implements Serializable {

        /**
         * Gson writes this field as user, and when reading it accepts a user or a User key, so
         * both spellings fill the same field.
         */
        @SerializedName(alternate = "User",value = "user")
        User user;

        /**
         * A list rather than a single object, so the JSON under member or Member has to be an
         * array of Member entries to fit this type.
         */
        @SerializedName(alternate = "Member",value = "member")
        List<Member> member;

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public List<Member> getMember() {
            return member;
        }

        public void setMember(List<Member> member) {
            this.member = member;
        }
    }

    public static class User implements Serializable {
        /**
         * Under Gson's default naming these capitalized fields match keys spelled exactly the
         * same, such as Image.
         */
        private String Image;
        private String Remark;
        /**
         * The expiry is kept as an unparsed String; nothing here checks its format or compares it
         * with the current time.
         */
        private String MemberExpireTime;
        /**
         * An int with no range check, so any value a setter receives is kept.
         */
        private int IsVip;
        private int MemberType;
        private String RemainingNumText;
        private String Explain;

        public String getImage() {
            return Image;
        }

        public void setImage(String image) {
            Image = image;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getMemberExpireTime() {
            return MemberExpireTime;
        }

        public void setMemberExpireTime(String memberExpireTime) {
            MemberExpireTime = memberExpireTime;
        }

        public int getIsVip() {
            return IsVip;
        }

        public void setIsVip(int isVip) {
            IsVip = isVip;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public String getRemainingNumText() {
            return RemainingNumText;
        }

        public void setRemainingNumText(String remainingNumText) {
            RemainingNumText = remainingNumText;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        @Override
        public String toString() {
            // Prints only Image, Remark, MemberExpireTime and IsVip, the last under the label
            // isVip; MemberType, RemainingNumText and Explain never appear in this output.
            return "User{" +
                    "Image='" + Image + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", MemberExpireTime='" + MemberExpireTime + '\'' +
                    ", isVip=" + IsVip +
                    '}';
        }
    }

    /**
     * One selectable membership option; DefaultSelected and MemberType are ints, and the remaining
     * seven fields are Strings.
     */
    public static class Member implements Serializable {
        int DefaultSelected;
        String DefaultRecommendedText;
        String Remark;
        /**
         * MemberDay and OrderNum are Strings, so numeric text is neither checked nor converted.
         */
        String MemberDay;
        String OrderNum;
        String Explain;
        String MemberName;
        int MemberType;

        public String getMemberDay() {
            return MemberDay;
        }

        public void setMemberDay(String memberDay) {
            MemberDay = memberDay;
        }

        public String getOrderNum() {
            return OrderNum;
        }

        public void setOrderNum(String orderNum) {
            OrderNum = orderNum;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * Declared among the methods but still an ordinary instance field, so Gson and toString
         * treat it like the others.
         */
        String RecommendRemark;


        public String getRecommendRemark() {
            return RecommendRemark;
        }

        public void setRecommendRemark(String recommendRemark) {
            RecommendRemark = recommendRemark;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        public int getMemberType() {
            return MemberType;
        }

        public void setMemberType(int memberType) {
            MemberType = memberType;
        }

        public int getDefaultSelected() {
            return DefaultSelected;
        }

        public void setDefaultSelected(int defaultSelected) {
            DefaultSelected = defaultSelected;
        }

        public String getDefaultRecommendedText() {
            return DefaultRecommendedText;
        }

        public void setDefaultRecommendedText(String defaultRecommendedText) {
            DefaultRecommendedText = defaultRecommendedText;
        }

        @Override
        public String toString() {
            // Prints all nine fields in an order that differs from declaration order, with String
            // values in single quotes.
            return "Member{" +
                    "MemberDay='" + MemberDay + '\'' +
                    ", OrderNum='" + OrderNum + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", RecommendRemark='" + RecommendRemark + '\'' +
                    ", MemberName='" + MemberName + '\'' +
                    ", MemberType=" + MemberType +
                    ", DefaultSelected=" + DefaultSelected +
                    ", DefaultRecommendedText='" + DefaultRecommendedText + '\'' +
                    '}';
        }
    }
}
