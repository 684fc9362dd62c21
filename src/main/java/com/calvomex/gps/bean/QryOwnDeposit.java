/*
 * Holds a response with String auth, s and m plus one Da, and Da pairs a User object with a Member
 * object. User carries a deposit type, nominal and actual deposit prices, exception and status
 * ints, and a list of DepositDetail lines. Member carries two texts and a list of MemberUserList
 * entries whose info, join time and phone are all Strings. Values only flow in through setters and
 * out through getters and toString, with no checks or derived values, and every nested object
 * stays null until it is set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class QryOwnDeposit implements Serializable {

    String auth;
    /**
     * A String here, unlike the int s in QryDepositVipConfig; it is null until setS is called, and
     * comparisons must use equals rather than ==.
     */
    String s;
    String m;
    /**
     * Root of the nested data; getDa returns null until setDa runs, so callers must check it
     * before reaching User or Member.
     */
    Da da;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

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
        // auth is left out and da is printed under the label data, so the output does not mirror
        // the field names; a fresh instance prints QryOwnDeposit{s='null', m='null', data=null}.
        return "QryOwnDeposit{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", data=" + da +
                '}';
    }

    public static class Da implements Serializable {

        /**
         * These fields share their simple names with the nested User and Member classes, and the
         * accessors below use the fully qualified types to name the classes.
         */
        User User;
        Member Member;

        public com.calvomex.gps.bean.QryOwnDeposit.User getUser() {
            return User;
        }

        public void setUser(com.calvomex.gps.bean.QryOwnDeposit.User user) {
            this.User = user;
        }

        public com.calvomex.gps.bean.QryOwnDeposit.Member getMember() {
            return Member;
        }

        public void setMember(com.calvomex.gps.bean.QryOwnDeposit.Member member) {
            this.Member = member;
        }

        @Override
        public String toString() {
            // The output labels the class as Data and uses lowercase user and member, so it
            // differs from the actual class and field names.
            return "Data{" +
                    "user=" + User +
                    ", member=" + Member +
                    '}';
        }
    }

    public static class User implements Serializable {

        int DepositType;
        double DepositPrice;
        /**
         * Kept beside DepositPrice as a separate value; nothing here computes either one from the
         * other or from the DepositDetail prices.
         */
        double ActualDepositPrice;
        int IsException;
        int DepositStatus;
        /**
         * Null until set; getDepositDetail hands back this same list rather than a copy.
         */
        List<DepositDetail> DepositDetail;

        public int getDepositType() {
            return DepositType;
        }

        public void setDepositType(int depositType) {
            DepositType = depositType;
        }

        public double getDepositPrice() {
            return DepositPrice;
        }

        public void setDepositPrice(double depositPrice) {
            DepositPrice = depositPrice;
        }

        public double getActualDepositPrice() {
            return ActualDepositPrice;
        }

        public void setActualDepositPrice(double actualDepositPrice) {
            ActualDepositPrice = actualDepositPrice;
        }

        public int getIsException() {
            return IsException;
        }

        public void setIsException(int isException) {
            IsException = isException;
        }

        public int getDepositStatus() {
            return DepositStatus;
        }

        public void setDepositStatus(int depositStatus) {
            DepositStatus = depositStatus;
        }

        public List<com.calvomex.gps.bean.QryOwnDeposit.DepositDetail> getDepositDetail() {
            return DepositDetail;
        }

        public void setDepositDetail(List<com.calvomex.gps.bean.QryOwnDeposit.DepositDetail> depositDetail) {
            this.DepositDetail = depositDetail;
        }

        @Override
        public String toString() {
            // Nested entries print through their own toString, so with a standard list one entry
            // renders as DepositDetail=[DepositDetail{Price=50.0, Type=1, Text='x'}].
            return "User{" +
                    "DepositType=" + DepositType +
                    ", DepositPrice=" + DepositPrice +
                    ", ActualDepositPrice=" + ActualDepositPrice +
                    ", IsException=" + IsException +
                    ", DepositStatus=" + DepositStatus +
                    ", DepositDetail=" + DepositDetail +
                    '}';
        }
    }

    /**
     * One line of the User deposit breakdown: a price, an int type and display text, with no link
     * back to the owning User.
     */
    public static class DepositDetail implements Serializable {

        double Price;
        int Type;
        String Text;

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public int getType() {
            return Type;
        }

        public void setType(int type) {
            Type = type;
        }

        public String getText() {
            return Text;
        }

        public void setText(String text) {
            Text = text;
        }

        @Override
        public String toString() {
            return "DepositDetail{" +
                    "Price=" + Price +
                    ", Type=" + Type +
                    ", Text='" + Text + '\'' +
                    '}';
        }
    }

    /**
     * All three reference fields start null; the member list is returned as the same instance that
     * was set.
     */
    public static class Member implements Serializable {

        String MemberText;
        String Explain;
        List<MemberUserList> MemberUserList;

        public String getMemberText() {
            return MemberText;
        }

        public void setMemberText(String memberText) {
            MemberText = memberText;
        }

        public String getExplain() {
            return Explain;
        }

        public void setExplain(String explain) {
            Explain = explain;
        }

        public List<com.calvomex.gps.bean.QryOwnDeposit.MemberUserList> getMemberUserList() {
            return MemberUserList;
        }

        public void setMemberUserList(List<com.calvomex.gps.bean.QryOwnDeposit.MemberUserList> memberUserList) {
            this.MemberUserList = memberUserList;
        }

        @Override
        public String toString() {
            return "Member{" +
                    "MemberText='" + MemberText + '\'' +
                    ", Explain='" + Explain + '\'' +
                    ", MemberUserList=" + MemberUserList +
                    '}';
        }
    }

    public static class MemberUserList implements Serializable {

        String MemberInfo;
        /**
         * Held as an unparsed String, so no format is enforced and any parsing is left to callers.
         */
        String JoinTime;
        /**
         * Stored and printed verbatim, so the toString output of an entry includes the full value.
         */
        String Phone;

        public String getMemberInfo() {
            return MemberInfo;
        }

        public void setMemberInfo(String memberInfo) {
            MemberInfo = memberInfo;
        }

        public String getJoinTime() {
            return JoinTime;
        }

        public void setJoinTime(String joinTime) {
            JoinTime = joinTime;
        }

        public String getPhone() {
            return Phone;
        }

        public void setPhone(String phone) {
            Phone = phone;
        }

        @Override
        public String toString() {
            return "MemberUserList{" +
                    "MemberInfo='" + MemberInfo + '\'' +
                    ", JoinTime='" + JoinTime + '\'' +
                    ", Phone='" + Phone + '\'' +
                    '}';
        }
    }
}
