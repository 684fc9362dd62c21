/*
 * Holds a mutable, serializable data model in three levels. MyBillBean has three String fields, an
 * int and a list of DaBean records. Each DaBean has over a hundred String fields and four lists,
 * one of them typed to LcarrBean, and each LcarrBean has only String fields. No method computes,
 * validates or converts anything: data goes in through setters and comes out through getters, and
 * every setter keeps the reference it is given. No call order is required, so a property that was
 * never set reads back as null, or 0 for the int.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the compiler supplies the public no-argument one that bean
 * tooling relies on. No serialVersionUID is declared either, so Java serialization derives one
 * from the class shape. Adding, removing or renaming a field or a non-private method changes that
 * value, and instances serialized before the change then fail to deserialize with an
 * InvalidClassException.
 */
public class MyBillBean implements Serializable {

    private String tct;
    private String auth;
    /**
     * Unlike the String fields, this int cannot be null. It starts at 0 and stays 0 until setS
     * runs, so a caller that reads 0 cannot tell an explicit 0 from a value that was never set.
     */
    private int s;
    private String m;
    /**
     * Serializing a MyBillBean writes this list through its concrete class, so it works only when
     * that class and every DaBean in it are serializable. DaBean is serializable, but its own
     * lists must be too. A null list and an empty list stay distinct, and nothing here turns one
     * into the other.
     */
    private List<DaBean> da;

    public String getTct() {
        return tct;
    }

    /**
     * Every setter in these classes has a parameter named exactly like its field, so the this.
     * qualifier is what makes the assignment reach the field. Without it the parameter would be
     * assigned to itself and the field would keep its old value.
     */
    public void setTct(String tct) {
        this.tct = tct;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public int getS() {
        return s;
    }

    /**
     * Any int is accepted, including negatives. There is no range or value check here or anywhere
     * else in these classes.
     */
    public void setS(int s) {
        this.s = s;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this bean's contents, and null comes back as-is when setDa was never called.
     */
    public List<DaBean> getDa() {
        return da;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getDa. Passing null clears the field.
     */
    public void setDa(List<DaBean> da) {
        this.da = da;
    }

    /**
     * Because DaBean is static, it holds no hidden reference to a MyBillBean. Serializing one does
     * not drag an enclosing bean along, and the same DaBean object can sit in the lists of several
     * MyBillBeans. equals and hashCode are not overridden, so two DaBeans with identical field
     * values still compare unequal and count as separate entries in a set.
     */
    public static class DaBean implements Serializable {

        private String id;
        private String fc;
        private String tc;
        private String fcid;
        private String tcid;
        /**
         * prc and price are two independent fields: setting one never updates the other. Neither
         * is parsed as a number here, so any numeric use needs the caller to parse the text and
         * handle malformed values.
         */
        private String prc;
        private String price;
        private String ads;
        private String sdm;
        private String tpm;
        private String rp;
        private String rna;
        private String rpm;
        private String scm;
        private String oilm;
        private String subsidy;
        private String orderCapacity;
        private String dtm;
        private String rmk;
        private String lp;
        private String lpn;
        private String vt;
        private String vl;
        private String wt;
        private String gn;
        private String cpid;
        private String cpna;
        private String gsinfo;
        private String isgt;
        private String iscpled;
        private String iscplstu;
        private String iscplres;
        private String isapred;
        private String rtm;
        private String ost;
        private String nst;
        private String stm;
        private String etm;
        private String osc;
        private String osctm;
        private String octt;
        private String msc;
        private String mctt;
        private String msctm;
        private String dist;
        private String isdsac;
        private String dsacs;
        private String sdpost;
        private String ltm;
        private String ispaidsdp;
        private String isndpic;
        private String shipno;
        private String loadn;
        private String loadp;
        private String loadtm;
        private String recen;
        private String recep;
        /**
         * These capitalized fields keep their capital letter, but the accessors getDriverId and
         * setDriverId give JavaBeans introspection the property name driverId. Code that binds by
         * field sees DriverId, and code that binds by accessor sees driverId. Renaming only the
         * field or only its accessors changes which external name maps onto this value.
         */
        private String DriverId;
        /**
         * CaptaindDriverId is stored apart from DriverId, and setting one leaves the other
         * untouched.
         */
        private String CaptaindDriverId;
        private String DriverName;
        private String DriverPhone;
        private String VehicleNo;
        private String AvaliableAmt;
        private String reqstr;
        /**
         * ShippingNoteInfo has the same split as the driver fields: the field name starts with a
         * capital, while the property derived from its accessors is shippingNoteInfo.
         */
        private String ShippingNoteInfo;
        private String sad;
        private String rad;
        private String rptad;
        private String rptn;
        private String rptp;
        private String cardsignbtnstr;
        private String cardsignhandovercode;
        private String reachhandovercode;
        private String issfcardsign;
        private String nlcid;
        private String nlcidntz;
        private String balprc;
        private String dryn;
        /**
         * vn and VehicleNo are separate fields with separate accessors. No code here keeps them in
         * step, so whoever fills the bean decides whether they agree.
         */
        private String vn;
        private String trailerid;
        private String trailervn;
        private String tl;
        /**
         * tlStr sits beside tl but is not derived from it. Each has its own setter, so a caller
         * that changes one must set the other too if the two should match.
         */
        private String tlStr;
        private String pd;
        private String voc;
        private String pwdfre;
        private String skpi;
        private String iss;
        private String ctarr;
        private String trajectoryurl;
        private String transportname;
        private String linecode;
        /**
         * Like DriverId, this field starts with a capital letter, so field-based binding sees
         * EvaluateUrl and accessor-based binding sees evaluateUrl.
         */
        private String EvaluateUrl;
        private String voicemsg;
        private String timeinterval;
        private String contactPhone;
        private String rvordurl;
        private String reported;
        /**
         * nodeList is typed as a single String, not a collection. Any structure it carries has to
         * be parsed by the caller, because this bean neither checks nor splits it.
         */
        private String nodeList;
        private String orderSignPageUrl;
        private String orderSignStatus;
        private String orderDeposit;
        /**
         * sparr, osarr and comarr use a wildcard element type. Through their getters, callers can
         * read elements only as Object and can add nothing but null. Serializing the DaBean also
         * needs every element in them to be serializable, or it fails with
         * NotSerializableException.
         */
        private List<?> sparr;
        /**
         * Generics are erased at runtime, so this list cannot itself reject an element of another
         * type added through a raw reference. The mismatch shows up only as a ClassCastException
         * when that element is read as LcarrBean.
         */
        private List<LcarrBean> lcarr;
        private List<?> osarr;
        private List<?> comarr;

        /**
         * 支付状态
         */
        private String paymentStatus;

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        /**
         * loadid is declared among the accessors rather than with the other fields. Java does not
         * care where a field sits, and default serialization orders fields by name rather than by
         * declaration. Moving this line therefore changes neither access nor the serialized form.
         */
        private String loadid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLoadid() {
            return loadid;
        }

        public void setLoadid(String loadid) {
            this.loadid = loadid;
        }

        public String getFc() {
            return fc;
        }

        public void setFc(String fc) {
            this.fc = fc;
        }

        public String getTc() {
            return tc;
        }

        public void setTc(String tc) {
            this.tc = tc;
        }

        public String getFcid() {
            return fcid;
        }

        public void setFcid(String fcid) {
            this.fcid = fcid;
        }

        public String getTcid() {
            return tcid;
        }

        public void setTcid(String tcid) {
            this.tcid = tcid;
        }

        public String getPrc() {
            return prc;
        }

        public void setPrc(String prc) {
            this.prc = prc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAds() {
            return ads;
        }

        public void setAds(String ads) {
            this.ads = ads;
        }

        public String getSdm() {
            return sdm;
        }

        public void setSdm(String sdm) {
            this.sdm = sdm;
        }

        public String getTpm() {
            return tpm;
        }

        public void setTpm(String tpm) {
            this.tpm = tpm;
        }

        public String getRpm() {
            return rpm;
        }

        public void setRpm(String rpm) {
            this.rpm = rpm;
        }

        public String getScm() {
            return scm;
        }

        public void setScm(String scm) {
            this.scm = scm;
        }

        public String getOilm() {
            return oilm;
        }

        public void setOilm(String oilm) {
            this.oilm = oilm;
        }

        public String getSubsidy() {
            return subsidy;
        }

        public void setSubsidy(String subsidy) {
            this.subsidy = subsidy;
        }

        public String getOrderCapacity() {
            return orderCapacity;
        }

        public void setOrderCapacity(String orderCapacity) {
            this.orderCapacity = orderCapacity;
        }

        public String getDtm() {
            return dtm;
        }

        public void setDtm(String dtm) {
            this.dtm = dtm;
        }

        public String getRmk() {
            return rmk;
        }

        public void setRmk(String rmk) {
            this.rmk = rmk;
        }

        public String getLp() {
            return lp;
        }

        public void setLp(String lp) {
            this.lp = lp;
        }

        public String getLpn() {
            return lpn;
        }

        public void setLpn(String lpn) {
            this.lpn = lpn;
        }

        public String getVt() {
            return vt;
        }

        public void setVt(String vt) {
            this.vt = vt;
        }

        public String getVl() {
            return vl;
        }

        public void setVl(String vl) {
            this.vl = vl;
        }

        public String getWt() {
            return wt;
        }

        public void setWt(String wt) {
            this.wt = wt;
        }

        public String getGn() {
            return gn;
        }

        public void setGn(String gn) {
            this.gn = gn;
        }

        public String getCpid() {
            return cpid;
        }

        public void setCpid(String cpid) {
            this.cpid = cpid;
        }

        public String getCpna() {
            return cpna;
        }

        public void setCpna(String cpna) {
            this.cpna = cpna;
        }

        public String getGsinfo() {
            return gsinfo;
        }

        public void setGsinfo(String gsinfo) {
            this.gsinfo = gsinfo;
        }

        /**
         * getIsgt returns a String, so introspection reports a String property named isgt. The
         * is-prefix convention for boolean getters does not apply here, and the same holds for the
         * other is-named fields below.
         */
        public String getIsgt() {
            return isgt;
        }

        public void setIsgt(String isgt) {
            this.isgt = isgt;
        }

        public String getIscpled() {
            return iscpled;
        }

        public void setIscpled(String iscpled) {
            this.iscpled = iscpled;
        }

        public String getIscplstu() {
            return iscplstu;
        }

        public void setIscplstu(String iscplstu) {
            this.iscplstu = iscplstu;
        }

        public String getIscplres() {
            return iscplres;
        }

        public void setIscplres(String iscplres) {
            this.iscplres = iscplres;
        }

        public String getIsapred() {
            return isapred;
        }

        public void setIsapred(String isapred) {
            this.isapred = isapred;
        }

        public String getRtm() {
            return rtm;
        }

        public void setRtm(String rtm) {
            this.rtm = rtm;
        }

        public String getOst() {
            return ost;
        }

        public void setOst(String ost) {
            this.ost = ost;
        }

        public String getStm() {
            return stm;
        }

        public void setStm(String stm) {
            this.stm = stm;
        }

        public String getEtm() {
            return etm;
        }

        public void setEtm(String etm) {
            this.etm = etm;
        }

        public String getRp() {
            return rp;
        }

        public void setRp(String rp) {
            this.rp = rp;
        }

        public String getRna() {
            return rna;
        }

        public void setRna(String rna) {
            this.rna = rna;
        }

        public String getOsctm() {
            return osctm;
        }

        public void setOsctm(String osctm) {
            this.osctm = osctm;
        }

        public String getOsc() {
            return osc;
        }

        public void setOsc(String osc) {
            this.osc = osc;
        }

        public String getOctt() {
            return octt;
        }

        public void setOctt(String octt) {
            this.octt = octt;
        }

        public String getMsc() {
            return msc;
        }

        public void setMsc(String msc) {
            this.msc = msc;
        }

        public String getMctt() {
            return mctt;
        }

        public void setMctt(String mctt) {
            this.mctt = mctt;
        }

        public String getMsctm() {
            return msctm;
        }

        public void setMsctm(String msctm) {
            this.msctm = msctm;
        }

        public String getDist() {
            return dist;
        }

        public void setDist(String dist) {
            this.dist = dist;
        }

        public String getIsdsac() {
            return isdsac;
        }

        public void setIsdsac(String isdsac) {
            this.isdsac = isdsac;
        }

        public String getDsacs() {
            return dsacs;
        }

        public void setDsacs(String dsacs) {
            this.dsacs = dsacs;
        }

        public String getSdpost() {
            return sdpost;
        }

        public void setSdpost(String sdpost) {
            this.sdpost = sdpost;
        }

        public String getLtm() {
            return ltm;
        }

        public void setLtm(String ltm) {
            this.ltm = ltm;
        }

        public String getIspaidsdp() {
            return ispaidsdp;
        }

        public void setIspaidsdp(String ispaidsdp) {
            this.ispaidsdp = ispaidsdp;
        }

        public String getIsndpic() {
            return isndpic;
        }

        public void setIsndpic(String isndpic) {
            this.isndpic = isndpic;
        }

        public String getShipno() {
            return shipno;
        }

        public void setShipno(String shipno) {
            this.shipno = shipno;
        }

        public String getLoadn() {
            return loadn;
        }

        public void setLoadn(String loadn) {
            this.loadn = loadn;
        }

        public String getLoadp() {
            return loadp;
        }

        public void setLoadp(String loadp) {
            this.loadp = loadp;
        }

        public String getLoadtm() {
            return loadtm;
        }

        public void setLoadtm(String loadtm) {
            this.loadtm = loadtm;
        }

        public String getRecen() {
            return recen;
        }

        public void setRecen(String recen) {
            this.recen = recen;
        }

        public String getRecep() {
            return recep;
        }

        public void setRecep(String recep) {
            this.recep = recep;
        }

        /**
         * The value comes straight from the capitalized field. Only the accessor name, not the
         * field, decides the lowercase property name that introspection derives.
         */
        public String getDriverId() {
            return DriverId;
        }

        public void setDriverId(String DriverId) {
            this.DriverId = DriverId;
        }

        public String getCaptaindDriverId() {
            return CaptaindDriverId;
        }

        public void setCaptaindDriverId(String CaptaindDriverId) {
            this.CaptaindDriverId = CaptaindDriverId;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String DriverName) {
            this.DriverName = DriverName;
        }

        public String getDriverPhone() {
            return DriverPhone;
        }

        public void setDriverPhone(String DriverPhone) {
            this.DriverPhone = DriverPhone;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String VehicleNo) {
            this.VehicleNo = VehicleNo;
        }

        /**
         * As with the other capitalized fields, tools derive the property avaliableAmt from this
         * accessor. Renaming only the field or only the accessor breaks the link between the two
         * names.
         */
        public String getAvaliableAmt() {
            return AvaliableAmt;
        }

        public void setAvaliableAmt(String AvaliableAmt) {
            this.AvaliableAmt = AvaliableAmt;
        }

        public String getReqstr() {
            return reqstr;
        }

        public void setReqstr(String reqstr) {
            this.reqstr = reqstr;
        }

        public String getShippingNoteInfo() {
            return ShippingNoteInfo;
        }

        public void setShippingNoteInfo(String ShippingNoteInfo) {
            this.ShippingNoteInfo = ShippingNoteInfo;
        }

        public String getSad() {
            return sad;
        }

        public void setSad(String sad) {
            this.sad = sad;
        }

        public String getRad() {
            return rad;
        }

        public void setRad(String rad) {
            this.rad = rad;
        }

        public String getRptad() {
            return rptad;
        }

        public void setRptad(String rptad) {
            this.rptad = rptad;
        }

        public String getRptn() {
            return rptn;
        }

        public void setRptn(String rptn) {
            this.rptn = rptn;
        }

        public String getRptp() {
            return rptp;
        }

        public void setRptp(String rptp) {
            this.rptp = rptp;
        }

        public String getNst() {
            return nst;
        }

        public void setNst(String nst) {
            this.nst = nst;
        }

        public String getCardsignbtnstr() {
            return cardsignbtnstr;
        }

        public void setCardsignbtnstr(String cardsignbtnstr) {
            this.cardsignbtnstr = cardsignbtnstr;
        }

        public String getCardsignhandovercode() {
            return cardsignhandovercode;
        }

        public void setCardsignhandovercode(String cardsignhandovercode) {
            this.cardsignhandovercode = cardsignhandovercode;
        }

        public String getReachhandovercode() {
            return reachhandovercode;
        }

        public void setReachhandovercode(String reachhandovercode) {
            this.reachhandovercode = reachhandovercode;
        }

        public String getIssfcardsign() {
            return issfcardsign;
        }

        public void setIssfcardsign(String issfcardsign) {
            this.issfcardsign = issfcardsign;
        }

        public String getNlcid() {
            return nlcid;
        }

        public void setNlcid(String nlcid) {
            this.nlcid = nlcid;
        }

        public String getNlcidntz() {
            return nlcidntz;
        }

        public void setNlcidntz(String nlcidntz) {
            this.nlcidntz = nlcidntz;
        }

        public String getBalprc() {
            return balprc;
        }

        public void setBalprc(String balprc) {
            this.balprc = balprc;
        }

        public String getDryn() {
            return dryn;
        }

        public void setDryn(String dryn) {
            this.dryn = dryn;
        }

        public String getVn() {
            return vn;
        }

        public void setVn(String vn) {
            this.vn = vn;
        }

        public String getTrailerid() {
            return trailerid;
        }

        public void setTrailerid(String trailerid) {
            this.trailerid = trailerid;
        }

        public String getTrailervn() {
            return trailervn;
        }

        public void setTrailervn(String trailervn) {
            this.trailervn = trailervn;
        }

        public String getTl() {
            return tl;
        }

        public void setTl(String tl) {
            this.tl = tl;
        }

        public String getTlStr() {
            return tlStr;
        }

        public void setTlStr(String tlStr) {
            this.tlStr = tlStr;
        }

        public String getPd() {
            return pd;
        }

        public void setPd(String pd) {
            this.pd = pd;
        }

        public String getVoc() {
            return voc;
        }

        public void setVoc(String voc) {
            this.voc = voc;
        }

        public String getPwdfre() {
            return pwdfre;
        }

        public void setPwdfre(String pwdfre) {
            this.pwdfre = pwdfre;
        }

        public String getSkpi() {
            return skpi;
        }

        public void setSkpi(String skpi) {
            this.skpi = skpi;
        }

        public String getIss() {
            return iss;
        }

        public void setIss(String iss) {
            this.iss = iss;
        }

        /**
         * ctarr is a String, unlike the four list fields of DaBean. It is carried as text and
         * never split into elements here.
         */
        public String getCtarr() {
            return ctarr;
        }

        public void setCtarr(String ctarr) {
            this.ctarr = ctarr;
        }

        public String getTrajectoryurl() {
            return trajectoryurl;
        }

        public void setTrajectoryurl(String trajectoryurl) {
            this.trajectoryurl = trajectoryurl;
        }

        public String getTransportname() {
            return transportname;
        }

        public void setTransportname(String transportname) {
            this.transportname = transportname;
        }

        public String getLinecode() {
            return linecode;
        }

        public void setLinecode(String linecode) {
            this.linecode = linecode;
        }

        public String getEvaluateUrl() {
            return EvaluateUrl;
        }

        public void setEvaluateUrl(String EvaluateUrl) {
            this.EvaluateUrl = EvaluateUrl;
        }

        public String getVoicemsg() {
            return voicemsg;
        }

        public void setVoicemsg(String voicemsg) {
            this.voicemsg = voicemsg;
        }

        public String getTimeinterval() {
            return timeinterval;
        }

        public void setTimeinterval(String timeinterval) {
            this.timeinterval = timeinterval;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getRvordurl() {
            return rvordurl;
        }

        public void setRvordurl(String rvordurl) {
            this.rvordurl = rvordurl;
        }

        public String getReported() {
            return reported;
        }

        public void setReported(String reported) {
            this.reported = reported;
        }

        /**
         * Returns the raw text exactly as stored, or null if setNodeList was never called.
         */
        public String getNodeList() {
            return nodeList;
        }

        public void setNodeList(String nodeList) {
            this.nodeList = nodeList;
        }

        public String getOrderSignPageUrl() {
            return orderSignPageUrl;
        }

        public void setOrderSignPageUrl(String orderSignPageUrl) {
            this.orderSignPageUrl = orderSignPageUrl;
        }

        public String getOrderSignStatus() {
            return orderSignStatus;
        }

        public void setOrderSignStatus(String orderSignStatus) {
            this.orderSignStatus = orderSignStatus;
        }

        public String getOrderDeposit() {
            return orderDeposit;
        }

        public void setOrderDeposit(String orderDeposit) {
            this.orderDeposit = orderDeposit;
        }

        /**
         * Returns the live list, so changes made through it, such as removing elements, alter this
         * DaBean. The wildcard type means the returned list can be read but not filled with typed
         * elements.
         */
        public List<?> getSparr() {
            return sparr;
        }

        public void setSparr(List<?> sparr) {
            this.sparr = sparr;
        }

        /**
         * Returns the stored list without copying, so each LcarrBean in it is the same object the
         * bean holds. Changing one changes the data this DaBean carries.
         */
        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        /**
         * The list is kept by reference. Later changes by the caller show through getLcarr, and
         * passing null clears the field.
         */
        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        public List<?> getOsarr() {
            return osarr;
        }

        public void setOsarr(List<?> osarr) {
            this.osarr = osarr;
        }

        public List<?> getComarr() {
            return comarr;
        }

        /**
         * Accepts a list with any element type because of the wildcard. The reference is kept
         * without a copy, as with the other list setters.
         */
        public void setComarr(List<?> comarr) {
            this.comarr = comarr;
        }

        /**
         * LcarrBean is static for the same reason as DaBean: it must be possible to create it
         * without an outer instance. It also holds only Strings with plain accessors and
         * implements Serializable.
         */
        public static class LcarrBean implements Serializable {

            /**
             * Each LcarrBean field is a String with no initial value, so a fresh instance reads
             * null everywhere until its setters run. Every field here has one getter and one
             * setter and no other logic.
             */
            private String lcid;
            private String cn;
            private String n;
            private String p;
            private String sn;
            private String lt;
            /**
             * edt and sdt have companion fields further down: edtstr, longEdtstr, sdtstr and
             * longSdtstr. The bean stores all of them independently and never formats one from
             * another, so whoever fills it must set each one that readers need.
             */
            private String edt;
            private String sdt;
            /**
             * eplanttime and splanttime likewise sit beside eplantstr and splantstr. No code links
             * a time field to its string field.
             */
            private String eplanttime;
            private String splanttime;
            /**
             * lat and lon are stored as text with no parsing or range check. Any numeric
             * conversion, and its failure on malformed text, happens in the caller.
             */
            private String lat;
            private String lon;
            /**
             * This ads belongs to LcarrBean only. It shares a name with DaBean's ads, but the two
             * are separate storage, so setting one never affects the other.
             */
            private String ads;
            /**
             * end and sta are independent of isendenable, isstaenable, endstr and stastr. Setting
             * any one of these six leaves the other five unchanged.
             */
            private String end;
            private String sta;
            private String isendenable;
            private String isstaenable;
            private String endstr;
            /**
             * nlcidColor lives on LcarrBean while nlcid and nlcidntz live on DaBean. Nothing in
             * these classes ties them together.
             */
            private String nlcidColor;
            private String stastr;
            private String evad;
            private String svad;
            /**
             * StationNo starts with a capital letter like the capitalized DaBean fields, so
             * accessor-based binding sees the property stationNo while field-based binding sees
             * StationNo.
             */
            private String StationNo;
            private String splantstr;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;

            public String getLcid() {
                return lcid;
            }

            public void setLcid(String lcid) {
                this.lcid = lcid;
            }

            public String getCn() {
                return cn;
            }

            public void setCn(String cn) {
                this.cn = cn;
            }

            /**
             * Single-letter accessors such as getN and getP produce the JavaBeans property names n
             * and p. Renaming the field without the accessor, or the reverse, splits those names.
             */
            public String getN() {
                return n;
            }

            public void setN(String n) {
                this.n = n;
            }

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getLt() {
                return lt;
            }

            public void setLt(String lt) {
                this.lt = lt;
            }

            public String getEdt() {
                return edt;
            }

            public void setEdt(String edt) {
                this.edt = edt;
            }

            public String getSdt() {
                return sdt;
            }

            public void setSdt(String sdt) {
                this.sdt = sdt;
            }

            public String getEplanttime() {
                return eplanttime;
            }

            public void setEplanttime(String eplanttime) {
                this.eplanttime = eplanttime;
            }

            public String getSplanttime() {
                return splanttime;
            }

            public void setSplanttime(String splanttime) {
                this.splanttime = splanttime;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLon() {
                return lon;
            }

            public void setLon(String lon) {
                this.lon = lon;
            }

            public String getAds() {
                return ads;
            }

            public void setAds(String ads) {
                this.ads = ads;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public String getSta() {
                return sta;
            }

            public void setSta(String sta) {
                this.sta = sta;
            }

            public String getIsendenable() {
                return isendenable;
            }

            public void setIsendenable(String isendenable) {
                this.isendenable = isendenable;
            }

            public String getIsstaenable() {
                return isstaenable;
            }

            public void setIsstaenable(String isstaenable) {
                this.isstaenable = isstaenable;
            }

            public String getEndstr() {
                return endstr;
            }

            public void setEndstr(String endstr) {
                this.endstr = endstr;
            }

            public String getNlcidColor() {
                return nlcidColor;
            }

            public void setNlcidColor(String nlcidColor) {
                this.nlcidColor = nlcidColor;
            }

            public String getStastr() {
                return stastr;
            }

            public void setStastr(String stastr) {
                this.stastr = stastr;
            }

            public String getEvad() {
                return evad;
            }

            public void setEvad(String evad) {
                this.evad = evad;
            }

            public String getSvad() {
                return svad;
            }

            public void setSvad(String svad) {
                this.svad = svad;
            }

            public String getStationNo() {
                return StationNo;
            }

            public void setStationNo(String StationNo) {
                this.StationNo = StationNo;
            }

            public String getSplantstr() {
                return splantstr;
            }

            public void setSplantstr(String splantstr) {
                this.splantstr = splantstr;
            }

            public String getEplantstr() {
                return eplantstr;
            }

            public void setEplantstr(String eplantstr) {
                this.eplantstr = eplantstr;
            }

            public String getEdtstr() {
                return edtstr;
            }

            public void setEdtstr(String edtstr) {
                this.edtstr = edtstr;
            }

            public String getSdtstr() {
                return sdtstr;
            }

            public void setSdtstr(String sdtstr) {
                this.sdtstr = sdtstr;
            }

            /**
             * The value is still a String, so reading it as a number requires parsing by the
             * caller. Nothing here checks its format.
             */
            public String getLongEdtstr() {
                return longEdtstr;
            }

            public void setLongEdtstr(String longEdtstr) {
                this.longEdtstr = longEdtstr;
            }

            public String getLongSdtstr() {
                return longSdtstr;
            }

            /**
             * This setter follows the same rule as every other: the value is stored as given, null
             * included, with no trimming or format check.
             */
            public void setLongSdtstr(String longSdtstr) {
                this.longSdtstr = longSdtstr;
            }
        }
    }
}
