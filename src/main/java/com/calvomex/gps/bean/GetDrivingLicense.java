/*
 * Models a response carrying driving licence details: Strings s and m plus one Da, whose ten
 * String fields hold the licence data as text. ExpirationStartDate, ExpirationEndDate, Birthday
 * and CertificationDate are neither parsed nor validated, so any format, ordering or range check
 * belongs to the caller. Da is a static nested Serializable class, so it serializes along with the
 * outer object and has no hidden reference to it.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class GetDrivingLicense implements Serializable {

    private String s;
    private String m;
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
        // Starts with GetIdCard{, the same prefix GetCorpBusinessLicence prints, so log lines from
        // the two are distinguished only by the Da fields after it.
        return "GetIdCard{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                '}';
    }

    public static class Da implements Serializable {

        private String DrivingNumber;
        private String DrivingType;
        private String ExpirationStartDate;
        private String ExpirationEndDate;
        private String Address;
        private String Name;
        private String Nationality;
        private String Birthday;
        private String Gender;
        private String CertificationDate;

        public String getDrivingNumber() {
            return DrivingNumber;
        }

        /**
         * The lowercase parameter and capitalized field differ in case, so the bare assignment
         * writes the field; the same pattern holds for every setter in Da.
         */
        public void setDrivingNumber(String drivingNumber) {
            DrivingNumber = drivingNumber;
        }

        public String getDrivingType() {
            return DrivingType;
        }

        public void setDrivingType(String drivingType) {
            DrivingType = drivingType;
        }

        public String getExpirationStartDate() {
            return ExpirationStartDate;
        }

        public void setExpirationStartDate(String expirationStartDate) {
            ExpirationStartDate = expirationStartDate;
        }

        /**
         * Returned exactly as stored. No comparison with ExpirationStartDate is made, so an end
         * date earlier than the start is kept as given.
         */
        public String getExpirationEndDate() {
            return ExpirationEndDate;
        }

        public void setExpirationEndDate(String expirationEndDate) {
            ExpirationEndDate = expirationEndDate;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getNationality() {
            return Nationality;
        }

        public void setNationality(String nationality) {
            Nationality = nationality;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        public String getCertificationDate() {
            return CertificationDate;
        }

        public void setCertificationDate(String certificationDate) {
            CertificationDate = certificationDate;
        }

        @Override
        public String toString() {
            // Prints all ten fields, including Name, Address and Birthday, as stored; each null
            // one appears as 'null'.
            return "Da{" +
                    "DrivingNumber='" + DrivingNumber + '\'' +
                    ", DrivingType='" + DrivingType + '\'' +
                    ", ExpirationStartDate='" + ExpirationStartDate + '\'' +
                    ", ExpirationEndDate='" + ExpirationEndDate + '\'' +
                    ", Address='" + Address + '\'' +
                    ", Name='" + Name + '\'' +
                    ", Nationality='" + Nationality + '\'' +
                    ", Birthday='" + Birthday + '\'' +
                    ", Gender='" + Gender + '\'' +
                    ", CertificationDate='" + CertificationDate + '\'' +
                    '}';
        }
    }
}
