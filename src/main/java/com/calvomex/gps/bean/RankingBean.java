/*
 * Holds a response of auth, an int s, a String m and one DaBean, which bundles totals and
 * explanation text with two ranked lists of MileageSortBean and OrderSortBean entries. Both entry
 * types carry DriverName, PicUrl, a Sort position, Extrude and VipType. They differ only in the
 * measured value: MileageNum is a String, while OrderNum is an int. Nothing here sorts the lists
 * or checks Sort against list position, so the order is whatever the setters received, and every
 * reference field stays null until it is set.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class RankingBean implements Serializable{

    private String auth;
    private int s;
    private String m;
    /**
     * A single object rather than a list; it is null until setDa runs, so reaching the rankings
     * needs a null check first.
     */
    private DaBean da;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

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

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public static class DaBean {

        /**
         * TotalOrderNum is an int while TotalDistance is a String, so only the order total can be
         * used in arithmetic without parsing.
         */
        private int TotalOrderNum;
        private String RankingExplain;
        /**
         * Stored as ints with no range check, and the class does not link them to the lists below.
         */
        private int OrderClickStatus;
        private int MileageClickStatus;
        private String MelingeExplain;
        private String TotalDistance;
        /**
         * Both lists stay null until set and are returned as the same instances, so a caller that
         * sorts one sorts the bean's list.
         */
        private List<MileageSortBean> MileageSort;
        private List<OrderSortBean> OrderSort;

        public int getTotalOrderNum() {
            return TotalOrderNum;
        }

        public void setTotalOrderNum(int TotalOrderNum) {
            this.TotalOrderNum = TotalOrderNum;
        }

        public String getRankingExplain() {
            return RankingExplain;
        }

        public void setRankingExplain(String RankingExplain) {
            this.RankingExplain = RankingExplain;
        }

        public int getOrderClickStatus() {
            return OrderClickStatus;
        }

        public void setOrderClickStatus(int OrderClickStatus) {
            this.OrderClickStatus = OrderClickStatus;
        }

        public int getMileageClickStatus() {
            return MileageClickStatus;
        }

        public void setMileageClickStatus(int MileageClickStatus) {
            this.MileageClickStatus = MileageClickStatus;
        }

        public String getMelingeExplain() {
            return MelingeExplain;
        }

        public void setMelingeExplain(String MelingeExplain) {
            this.MelingeExplain = MelingeExplain;
        }

        public String getTotalDistance() {
            return TotalDistance;
        }

        public void setTotalDistance(String TotalDistance) {
            this.TotalDistance = TotalDistance;
        }

        public List<MileageSortBean> getMileageSort() {
            return MileageSort;
        }

        public void setMileageSort(List<MileageSortBean> MileageSort) {
            this.MileageSort = MileageSort;
        }

        public List<OrderSortBean> getOrderSort() {
            return OrderSort;
        }

        public void setOrderSort(List<OrderSortBean> OrderSort) {
            this.OrderSort = OrderSort;
        }

        /**
         * Static nested inside DaBean, so its full name is RankingBean.DaBean.MileageSortBean, and
         * it can be created without any outer instance.
         */
        public static class MileageSortBean {

            private String DriverName;
            private String PicUrl;
            /**
             * Text rather than a number, so comparing entries by it as Strings puts "9" after
             * "10"; parse it before ordering.
             */
            private String MileageNum;
            /**
             * Stored as given; nothing checks it against the entry's list index or for duplicates.
             */
            private int Sort;
            private int Extrude;
            private int VipType;

            public String getDriverName() {
                return DriverName;
            }

            public void setDriverName(String DriverName) {
                this.DriverName = DriverName;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public int getExtrude() {
                return Extrude;
            }

            public void setExtrude(int Extrude) {
                this.Extrude = Extrude;
            }

            public int getVipType() {
                return VipType;
            }

            public void setVipType(int VipType) {
                this.VipType = VipType;
            }

            public String getMileageNum() {
                return MileageNum;
            }

            public void setMileageNum(String MileageNum) {
                this.MileageNum = MileageNum;
            }
        }

        /**
         * Matches MileageSortBean field for field except for the count, which here is an int
         * OrderNum, so the two types cannot share one list or accessor.
         */
        public static class OrderSortBean {

            private String DriverName;
            private String PicUrl;
            /**
             * An int, so it starts at 0 and orders numerically, unlike the String MileageNum.
             */
            private int OrderNum;
            private int Sort;
            private int Extrude;
            private int VipType;

            public String getDriverName() {
                return DriverName;
            }

            public void setDriverName(String DriverName) {
                this.DriverName = DriverName;
            }

            public String getPicUrl() {
                return PicUrl;
            }

            public void setPicUrl(String PicUrl) {
                this.PicUrl = PicUrl;
            }

            public int getOrderNum() {
                return OrderNum;
            }

            public void setOrderNum(int OrderNum) {
                this.OrderNum = OrderNum;
            }

            public int getSort() {
                return Sort;
            }

            public void setSort(int Sort) {
                this.Sort = Sort;
            }

            public int getExtrude() {
                return Extrude;
            }

            public void setExtrude(int Extrude) {
                this.Extrude = Extrude;
            }

            public int getVipType() {
                return VipType;
            }

            public void setVipType(int VipType) {
                this.VipType = VipType;
            }
        }
    }
}
