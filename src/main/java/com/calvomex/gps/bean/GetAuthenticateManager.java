/*
 * Models a nested authentication response for a manager. The outer object carries Strings s and m
 * plus one Da, and Da holds one Corp and one User; each is a bean of plain getter/setter pairs
 * with no validation or copying. Because every class here implements Serializable, serializing the
 * outer object writes the whole tree, so every object reachable from it must be Serializable too:
 * Image elements and the elements of Corp's three typed lists. toString chains from outer to
 * inner, with User masking its password.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class GetAuthenticateManager  implements Serializable {

    private String s;
    private String m;
    /**
     * da starts null; getDa then returns null, and toString prints da=null.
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
        return "GetAuthenticateManager{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {
        /**
         * As with Corp and User here, a field that shares its type's name obscures the type in
         * expressions, so inside Da a bare Corp or User means the field, while in a return or
         * parameter type it means the nested class.
         */
        private Corp Corp;
        private User User;

        public Corp getCorp() {
            return Corp;
        }

        public void setCorp(Corp Corp) {
            this.Corp = Corp;
        }

        public User getUser() {
            return User;
        }

        public void setUser(User User) {
            this.User = User;
        }

        @Override
        public String toString() {
            return "Da{" +
                    "Corp=" + Corp +
                    ", User=" + User +
                    '}';
        }
    }

    public static class Corp implements Serializable {

        private int CorpId;
        private String CorpName;
        private String Address;
        private String OrgCode;
        /**
         * Image and ImageArray are set and returned independently; nothing here keeps their
         * lengths or order in step, and either may be null.
         */
        private List<com.calvomex.gps.bean.Image> Image;
        private List<Integer> ImageArray;
        /**
         * Status starts at 0 until set, like CorpId, and nothing checks it against StatusStr,
         * which is a separate field.
         */
        private int Status;
        private String StatusStr;
        private String Remark;
        private String RoadTransportNumber;
        /**
         * Each of these three list fields has the same name as its element type. In an expression
         * inside Corp, a bare VehicleTypeList, VehicleLengthList or LongLinesList therefore means
         * the field, not the class.
         */
        private List<VehicleTypeList> VehicleTypeList;
        private List<VehicleLengthList> VehicleLengthList;
        private List<LongLinesList> LongLinesList;
        /**
         * LongLines and LongLinesList are separate fields; setting one does not update the other,
         * so callers that use both must set both.
         */
        private String LongLines;

        public int getCorpId() {
            return CorpId;
        }

        public void setCorpId(int CorpId) {
            this.CorpId = CorpId;
        }

        public String getCorpName() {
            return CorpName;
        }

        public void setCorpName(String CorpName) {
            this.CorpName = CorpName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getOrgCode() {
            return OrgCode;
        }

        public void setOrgCode(String OrgCode) {
            this.OrgCode = OrgCode;
        }

        public List<com.calvomex.gps.bean.Image> getImage() {
            return Image;
        }

        public void setImage(List<com.calvomex.gps.bean.Image> Image) {
            this.Image = Image;
        }

        public List<Integer> getImageArray() {
            return ImageArray;
        }

        public void setImageArray(List<Integer> ImageArray) {
            this.ImageArray = ImageArray;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String StatusStr) {
            this.StatusStr = StatusStr;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getRoadTransportNumber() {
            return RoadTransportNumber;
        }

        public void setRoadTransportNumber(String RoadTransportNumber) {
            this.RoadTransportNumber = RoadTransportNumber;
        }

        public List<VehicleTypeList> getVehicleTypeList() {
            return VehicleTypeList;
        }

        public void setVehicleTypeList(List<VehicleTypeList> VehicleTypeList) {
            this.VehicleTypeList = VehicleTypeList;
        }

        public List<VehicleLengthList> getVehicleLengthList() {
            return VehicleLengthList;
        }

        public void setVehicleLengthList(List<VehicleLengthList> VehicleLengthList) {
            this.VehicleLengthList = VehicleLengthList;
        }

        public List<LongLinesList> getLongLinesList() {
            return LongLinesList;
        }

        public void setLongLinesList(List<LongLinesList> LongLinesList) {
            this.LongLinesList = LongLinesList;
        }

        public String getLongLines() {
            return LongLines;
        }

        public void setLongLines(String LongLines) {
            this.LongLines = LongLines;
        }

        /**
         * Prints every Corp field, including each list through its elements' own toString, with
         * null references shown as the text null.
         */
        @Override
        public String toString() {
            return "Corp{" +
                    "CorpId=" + CorpId +
                    ", CorpName='" + CorpName + '\'' +
                    ", Address='" + Address + '\'' +
                    ", OrgCode='" + OrgCode + '\'' +
                    ", Image=" + Image +
                    ", ImageArray=" + ImageArray +
                    ", Status=" + Status +
                    ", StatusStr='" + StatusStr + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", RoadTransportNumber='" + RoadTransportNumber + '\'' +
                    ", VehicleTypeList=" + VehicleTypeList +
                    ", VehicleLengthList=" + VehicleLengthList +
                    ", LongLinesList=" + LongLinesList +
                    ", LongLines='" + LongLines + '\'' +
                    '}';
        }
    }

    public static class User implements Serializable {

        private int UserId;
        private String UserName;
        /**
         * Stored and returned in full by getPassWord and written on serialization; only User's
         * toString masks it.
         */
        private String PassWord;
        private String IdCard;
        private List<com.calvomex.gps.bean.Image> Image;
        private List<Integer> ImageArray;
        private int Status;
        private int IdentityStatus;
        private String StatusStr;
        private String Remark;
        private String IdCardETime;

        public String getIdCardETime() {
            return IdCardETime;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment still reaches
         * the field without this. Naming the parameter IdCardETime would make it assign to itself
         * and leave the field null.
         */
        public void setIdCardETime(String idCardETime) {
            IdCardETime = idCardETime;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getPassWord() {
            return PassWord;
        }

        public void setPassWord(String PassWord) {
            this.PassWord = PassWord;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String IdCard) {
            this.IdCard = IdCard;
        }

        public List<com.calvomex.gps.bean.Image> getImage() {
            return Image;
        }

        public void setImage(List<com.calvomex.gps.bean.Image> Image) {
            this.Image = Image;
        }

        public List<Integer> getImageArray() {
            return ImageArray;
        }

        public void setImageArray(List<Integer> ImageArray) {
            this.ImageArray = ImageArray;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getIdentityStatus() {
            return IdentityStatus;
        }

        public void setIdentityStatus(int IdentityStatus) {
            this.IdentityStatus = IdentityStatus;
        }

        public String getStatusStr() {
            return StatusStr;
        }

        public void setStatusStr(String StatusStr) {
            this.StatusStr = StatusStr;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        /**
         * The password shows as *** when set and as 'null' when not. IdCardETime is not included
         * in this text, while IdCard and the other fields print as stored.
         */
        @Override
        public String toString() {
            return "User{" +
                    "UserId=" + UserId +
                    ", UserName='" + UserName + '\'' +
                    ", PassWord='" + (PassWord == null ? null : "***") + '\'' +
                    ", IdCard='" + IdCard + '\'' +
                    ", Image=" + Image +
                    ", ImageArray=" + ImageArray +
                    ", Status=" + Status +
                    ", IdentityStatus=" + IdentityStatus +
                    ", StatusStr='" + StatusStr + '\'' +
                    ", Remark='" + Remark + '\'' +
                    '}';
        }
    }
}
