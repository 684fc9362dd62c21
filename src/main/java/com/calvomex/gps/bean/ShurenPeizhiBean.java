/*
 * Holds three text values for a prize, its name, picture and rule, as the field comments say, with
 * plain accessors, no checks and no serialization support.
 */
package com.calvomex.gps.bean;

public class ShurenPeizhiBean {
    private String prizeName; //名称
    private String prizePic; //图片
    private String prizeRule; //规则

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public String getPrizeRule() {
        return prizeRule;
    }

    public void setPrizeRule(String prizeRule) {
        this.prizeRule = prizeRule;
    }

    public String getPrizePic() {
        return prizePic;
    }

    public void setPrizePic(String prizePic) {
        this.prizePic = prizePic;
    }
}
