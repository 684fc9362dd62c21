/*
 * Models a nested authentication response for a driver. The outer object carries Strings s and m
 * plus one Da, and Da holds one Vehicle and one Driver; each is a bean of plain getter/setter
 * pairs with no validation or copying. All four classes implement Serializable, so serializing the
 * outer object writes every reachable field, including the password, and every object reachable
 * from it, Image list elements included, must also be Serializable for that to succeed. The
 * toString methods chain from outer to inner and print the whole tree on one line, with Driver
 * masking its password.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class GetAuthenticateDriver  implements Serializable {

    private String s;
    private String m;
    /**
     * da starts null; getDa then returns null, and toString prints da=null rather than failing.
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

    /**
     * String concatenation calls da's toString and, through it, Vehicle's and Driver's, so the
     * result shows every nested field except what Driver's toString masks or leaves out.
     */
    @Override
    public String toString() {
        return "GetAuthenticateDriver{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {
        /**
         * These fields share their type names, and Java resolves the name by context. In a type
         * position such as a return type it means the nested class, but in an expression a
         * variable obscures a type, so inside Da a bare Vehicle or Driver always means the field.
         */
        private Vehicle Vehicle;
        private Driver Driver;

        public Vehicle getVehicle() {
            return Vehicle;
        }

        public void setVehicle(Vehicle Vehicle) {
            this.Vehicle = Vehicle;
        }

        public Driver getDriver() {
            return Driver;
        }

        public void setDriver(Driver Driver) {
            this.Driver = Driver;
        }

        @Override
        public String toString() {
            return "Da{" +
                    "Vehicle=" + Vehicle +
                    ", Driver=" + Driver +
                    '}';
        }
    }

    public static class Vehicle implements Serializable {

        private int VehicleId;
        private String VehicleNo;
        /**
         * VehicleLength, Weight and Volume are doubles that start at 0.0, so an unset value cannot
         * be told apart from an explicit zero.
         */
        private double VehicleLength;
        private int VehicleType;
        private String VehicleTypeName;
        /**
         * Image and ImageArray are two separate lists that are set and returned independently.
         * Nothing here makes their lengths or order agree, and either may be null.
         */
        private List<com.calvomex.gps.bean.Image> Image;
        private List<Integer> ImageArray;
        private double Weight;
        private double Volume;
        private int Structure;
        private String StructureStr;
        /**
         * Unlike VehicleId, VehicleType and Structure, which start at 0, these two start at -1. An
         * instance whose setter was never called therefore reports -1 and can be told apart from
         * one explicitly given 0.
         */
        private int IsTwoDriving = -1;
        private int IsCustomsSupervision = -1;
        private String Remark;

        public int getVehicleId() {
            return VehicleId;
        }

        public void setVehicleId(int VehicleId) {
            this.VehicleId = VehicleId;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        public double getVehicleLength() {
            return VehicleLength;
        }

        public void setVehicleLength(double VehicleLength) {
            this.VehicleLength = VehicleLength;
        }

        public int getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(int VehicleType) {
            this.VehicleType = VehicleType;
        }

        public String getVehicleTypeName() {
            return VehicleTypeName;
        }

        public void setVehicleTypeName(String VehicleTypeName) {
            this.VehicleTypeName = VehicleTypeName;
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

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public double getVolume() {
            return Volume;
        }

        public void setVolume(double Volume) {
            this.Volume = Volume;
        }

        public int getStructure() {
            return Structure;
        }

        public void setStructure(int Structure) {
            this.Structure = Structure;
        }

        public String getStructureStr() {
            return StructureStr;
        }

        public void setStructureStr(String StructureStr) {
            this.StructureStr = StructureStr;
        }

        public int getIsTwoDriving() {
            return IsTwoDriving;
        }

        public void setIsTwoDriving(int IsTwoDriving) {
            this.IsTwoDriving = IsTwoDriving;
        }

        public int getIsCustomsSupervision() {
            return IsCustomsSupervision;
        }

        public void setIsCustomsSupervision(int IsCustomsSupervision) {
            this.IsCustomsSupervision = IsCustomsSupervision;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        /**
         * Lists print through their own toString, and any null reference field prints as the text
         * null, for example Remark='null'.
         */
        @Override
        public String toString() {
            return "Vehicle{" +
                    "VehicleId=" + VehicleId +
                    ", VehicleNo='" + VehicleNo + '\'' +
                    ", VehicleLength=" + VehicleLength +
                    ", VehicleType=" + VehicleType +
                    ", VehicleTypeName='" + VehicleTypeName + '\'' +
                    ", Image=" + Image +
                    ", ImageArray=" + ImageArray +
                    ", Weight=" + Weight +
                    ", Volume=" + Volume +
                    ", Structure=" + Structure +
                    ", StructureStr='" + StructureStr + '\'' +
                    ", IsTwoDriving=" + IsTwoDriving +
                    ", IsCustomsSupervision=" + IsCustomsSupervision +
                    ", Remark='" + Remark + '\'' +
                    '}';
        }
    }

    public static class Driver implements Serializable {

        private int DriverId;
        private String DriverName;
        /**
         * Kept and returned in full by getPassWord and written out on serialization; only Driver's
         * toString hides it.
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

        public int getDriverId() {
            return DriverId;
        }

        public void setDriverId(int DriverId) {
            this.DriverId = DriverId;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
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

        public String getIdCardETime() {
            return IdCardETime;
        }

        public void setIdCardETime(String IdCardETime) {
            this.IdCardETime = IdCardETime;
        }

        /**
         * The password appears as *** when set and as 'null' when not, so the output shows only
         * whether one exists. IdCardETime is not part of the text at all, while IdCard is printed
         * as stored.
         */
        @Override
        public String toString() {
            return "Driver{" +
                    "DriverId=" + DriverId +
                    ", DriverName='" + DriverName + '\'' +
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
