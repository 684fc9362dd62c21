/*
 * Wraps auth, s, m and vs values around one nested DaBean whose fields, going by their comments,
 * describe a vehicle. DaBean stores sizes and weights as doubles and counts as ints, and its
 * toString prints all twelve of its fields; the outer class has no toString of its own. Both
 * classes are serializable, so serializing the outer bean also writes its DaBean.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class BigCarInfoBean implements Serializable {
    private final static long SerialVersionUID = 1L;

    private String auth;
    private int s;
    private String m;
    private int vs;
    /**
     * Null until setDa is called; getDa returns the stored instance itself, not a copy.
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

    public int getVs() {
        return vs;
    }

    public void setVs(int vs) {
        this.vs = vs;
    }

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    /**
     * Double fields default to 0.0 and int fields to 0, so through the getters an unset dimension
     * looks the same as a real zero.
     */
    public static class DaBean implements Serializable {
        private final static long SerialVersionUID = 2L;

        private int ptpe;
        private String vhno;//车牌号码
        private double tlwgt;//核定载重吨
        private double apld;//实载重量 单位吨
        private double ovlgh;//车辆长度 单位厘米
        private double ovlwth;//车辆宽度 单位厘米
        /**
         * setSfnbr stores any int it is given; this class does not check the stated minimum.
         */
        private int sfnbr;//轴数 最小值：1
        private double olhgt;//车辆高度 单位厘米
        private String esdrs; //默认装货地址编码经纬度
        private String vhclr;
        /**
         * Going by the unit comments, a volume computed from the stored dimensions must be divided
         * by 1,000,000 before it is compared with this field: 960 × 240 × 250 cm gives 57,600,000
         * cm³, which is 57.6.
         */
        private double ovolgh;//车辆体积 单位立米
        private int vatp;

        @Override
        public String toString() {
            // Quotes the three String fields vhno, esdrs and vhclr and prints the numbers bare, so
            // a null String appears as 'null'.
            return "DaBean{" +
                    "ptpe=" + ptpe +
                    ", vhno='" + vhno + '\'' +
                    ", tlwgt=" + tlwgt +
                    ", apld=" + apld +
                    ", ovlgh=" + ovlgh +
                    ", ovlwth=" + ovlwth +
                    ", sfnbr=" + sfnbr +
                    ", olhgt=" + olhgt +
                    ", esdrs='" + esdrs + '\'' +
                    ", vhclr='" + vhclr + '\'' +
                    ", ovolgh=" + ovolgh +
                    ", vatp=" + vatp +
                    '}';
        }

        public int getPtpe() {
            return ptpe;
        }

        public void setPtpe(int ptpe) {
            this.ptpe = ptpe;
        }

        public String getVhno() {
            return vhno;
        }

        public void setVhno(String vhno) {
            this.vhno = vhno;
        }

        public double getTlwgt() {
            return tlwgt;
        }

        public void setTlwgt(double tlwgt) {
            this.tlwgt = tlwgt;
        }

        public double getApld() {
            return apld;
        }

        public void setApld(double apld) {
            this.apld = apld;
        }

        public double getOvlgh() {
            return ovlgh;
        }

        public void setOvlgh(double ovlgh) {
            this.ovlgh = ovlgh;
        }

        public double getOvlwth() {
            return ovlwth;
        }

        public void setOvlwth(double ovlwth) {
            this.ovlwth = ovlwth;
        }

        public int getSfnbr() {
            return sfnbr;
        }

        public void setSfnbr(int sfnbr) {
            this.sfnbr = sfnbr;
        }

        public double getOlhgt() {
            return olhgt;
        }

        public void setOlhgt(double olhgt) {
            this.olhgt = olhgt;
        }

        public String getEsdrs() {
            return esdrs;
        }

        public void setEsdrs(String esdrs) {
            this.esdrs = esdrs;
        }

        public String getVhclr() {
            return vhclr;
        }

        public void setVhclr(String vhclr) {
            this.vhclr = vhclr;
        }

        public double getOvolgh() {
            return ovolgh;
        }

        public void setOvolgh(double ovolgh) {
            this.ovolgh = ovolgh;
        }

        public int getVatp() {
            return vatp;
        }

        public void setVatp(int vatp) {
            this.vatp = vatp;
        }
    }
}
