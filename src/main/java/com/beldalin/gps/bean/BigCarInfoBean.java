/*
 * Serializable holder for one parsed response: three top-level values s, m and vs, plus a nested
 * DaBean that carries one vehicle's record. The outer class only stores and returns what a parser
 * or caller sets. No method checks or converts a value, so each field keeps its Java default (0,
 * 0.0 or null) until its setter runs. DaBean has the same get/set shape and adds a toString for
 * logging.
 */
package com.beldalin.gps.bean;

import java.io.Serializable;

public class BigCarInfoBean implements Serializable {
    private static final long SerialVersionUID = 1L;

    private int s;
    private String m;
    private int vs;
    /**
     * Stays null until setDa is called, and getDa then returns null, so code that reads vehicle
     * fields through it has to check for null first.
     */
    private DaBean da;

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
     * Static nested, so it can be created and serialized without an outer BigCarInfoBean. Its
     * numeric fields use different units, as their comments show (kg, mm, m³), so convert them
     * before comparing or adding any two.
     */
    public static class DaBean implements Serializable{

        private static final long SerialVersionUID = 2L;
        private int ptpe;
        private String vhno;//车牌号
        private double tlwgt;//总质量(kg)
        private double apld;//轴载荷(kg)
        private double ovlgh;//车外长(mm)
        private double ovlwth;//车外宽(mm)
        private int sfnbr;//座位数
        private double olhgt;//车外高（mm）
        private String esdrs;//车辆附加描述
        private String vhclr;//车辆颜色
        private double ovolgh;//车外货箱尺寸（m³）
        private int vatp;//车辆申请类型


        /**
         * Prints every field in declaration order and wraps strings in single quotes. A null
         * string prints as 'null', so in logs an unset value looks the same as the text "null".
         */
        @Override
        public String toString() {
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
