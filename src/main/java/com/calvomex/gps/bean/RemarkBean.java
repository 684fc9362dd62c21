/*
 * Holds a configuration response: an int status s, untyped m and data, and one DaBean with a
 * remark, a title, a text price and an int OpenVip value. Neither class implements Serializable.
 */
package com.calvomex.gps.bean;

public class RemarkBean {

    /**
     * da : {"remark":"￥","TitleName":"秒间任务","Price":"0.00","OpenVip":0}
     * s : 0
     * m : 当前配置信息
     * data : null
     */

    private DaBean da;
    private int s;
    private Object m;
    private Object data;


    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public Object getM() {
        return m;
    }

    public void setM(Object m) {
        this.m = m;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints da through DaBean's own toString, so nested values appear in full. m and data
        // print through their own toString, or as null.
        return "RemarkBean{" +
                "da=" + da +
                ", s=" + s +
                ", m=" + m +
                ", data=" + data +
                '}';
    }

    public static class DaBean {
        /**
         * remark : ￥
         * TitleName : 秒间任务
         * Price : 0.00
         * OpenVip : 0
         */

        private String remark;
        private String TitleName;
        /**
         * Kept as text such as 0.00 in the sample, so both decimal places survive. Doing
         * arithmetic needs parsing first.
         */
        private String Price;
        /**
         * Primitive, so an unset value reads 0.
         */
        private int OpenVip;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTitleName() {
            return TitleName;
        }

        public void setTitleName(String TitleName) {
            this.TitleName = TitleName;
        }

        public String getPrice() {
            return Price;
        }

        public void setPrice(String Price) {
            this.Price = Price;
        }

        public int getOpenVip() {
            return OpenVip;
        }

        public void setOpenVip(int OpenVip) {
            this.OpenVip = OpenVip;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes, so a null remark prints as 'null', which
            // looks the same as the text null.
            return "DaBean{" +
                    "remark='" + remark + '\'' +
                    ", TitleName='" + TitleName + '\'' +
                    ", Price='" + Price + '\'' +
                    ", OpenVip=" + OpenVip +
                    '}';
        }
    }
}
