/*
 * Holds a nested tree of plain serializable data objects that have no logic of their own.
 * OrderDetailBean carries a few top-level values, a DaBean, a ShareBean and two lists, and DaBean
 * in turn holds dozens of String fields plus lists of the nested SparrBean, NodeBean, OsarrBean,
 * LcarrBean, PaytypeBean and ShippingNoteInfoEx records. Values go in through setters and come out
 * through getters, and each accessor stores or returns the same reference without copying,
 * checking or converting it. Besides the accessors, NodeBean.toString is the only method, and it
 * just formats four fields. No static state is shared between instances and no call order is
 * required, but every reference field reads null and every numeric field reads 0 or 0.0 until
 * something writes it.
 */
package com.calvomex.gps.bean;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Top of the holder tree. Because it implements Serializable, every value reachable from an
 * instance must itself be serializable at runtime, or ObjectOutputStream.writeObject throws
 * NotSerializableException. No serialVersionUID is declared here or in the nested classes, so Java
 * derives one from each class's members. Adding, removing or retyping a field therefore changes
 * that value, and copies serialized before the change no longer read back.
 */
public class OrderDetailBean implements Serializable {

    private String auth;
    /**
     * Holds the single DaBean of this instance and stays null until setDa is called. A chained
     * read such as getDa().getId() on a fresh instance throws NullPointerException, so callers
     * test getDa() first.
     */
    private DaBean da;
    private String dana;
    private int s;
    private String m;
    private ShareBean share;
    private String myTeamDetail;
    private String tp;
    /**
     * PaymentMethod and ComplaintNum start with a capital, so their setter parameters differ from
     * the field names only in the case of the first letter. The setters assign the bare field
     * name, which Java resolves to the field because identifiers are case-sensitive. If the
     * parameter were renamed to match the field exactly, the assignment would write the parameter
     * to itself and leave the field unchanged.
     */
    private String PaymentMethod;
    private String ComplaintNum;
    /**
     * The list is stored and returned as the same reference, with no copy. A caller that adds to
     * the list it gets from getTag changes this bean's contents. Before setTag runs the field is
     * null, not an empty list.
     */
    private List<String> tag;
    /**
     * The wildcard type lets setPic accept a list of any element type. Readers of getPic can treat
     * its elements only as Object and cannot add anything but null. When the bean is serialized,
     * the list and each element must be serializable at runtime, or the write fails.
     */
    private List<?> pic;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public DaBean getDa() {
        return da;
    }

    public void setDa(DaBean da) {
        this.da = da;
    }

    public String getDana() {
        return dana;
    }

    public void setDana(String dana) {
        this.dana = dana;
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

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public String getMyTeamDetail() {
        return myTeamDetail;
    }

    public void setMyTeamDetail(String myTeamDetail) {
        this.myTeamDetail = myTeamDetail;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getComplaintNum() {
        return ComplaintNum;
    }

    public void setComplaintNum(String complaintNum) {
        ComplaintNum = complaintNum;
    }

    public List<String> getTag() {
        return tag;
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    public List<?> getPic() {
        return pic;
    }

    public void setPic(List<?> pic) {
        this.pic = pic;
    }

    /**
     * Adds one String, startFlag, to the imported ShippingNoteInfo type and inherits everything
     * else from it. It is declared static, so an instance needs no enclosing OrderDetailBean.
     * DaBean keeps a list of these, and whether they serialize depends on what the superclass
     * declares.
     */
    public static class ShippingNoteInfoEx extends ShippingNoteInfo {
        /**
         * This field is separate from DaBean's own startFlag, so setting one never changes the
         * other.
         */
        private String startFlag;

        public String getStartFlag() {
            return startFlag;
        }

        public void setStartFlag(String startFlag) {
            this.startFlag = startFlag;
        }
    }

    /**
     * The largest holder. Its fields are scattered among the accessors, which Java allows because
     * a method body may read a field declared further down the class; getLoadid, for example,
     * reads loadid near the end. It nests seven classes of its own: BabBean, FleignBean,
     * PaytypeBean, SparrBean, NodeBean, OsarrBean and LcarrBean.
     */
    public static class DaBean implements Serializable {

        /**
         * The current order's check-in state as the home page reads it: next point, way bill,
         * counts, destination and start, cities, departure time and the fleet's vehicle.
         */
        private String nlc;
        /**
         * The fields from nlc through no have getters but no setters, so no code in this class
         * writes them. They keep Java defaults, null for references, 0 for sic and 0.0 for the
         * four doubles, unless something writes private fields directly, for example through
         * reflection.
         */
        private BabBean bab;
        private String oc;
        private String soc;
        private int sic;
        /**
         * The four coordinate values are primitives, so a missing value reads as 0.0 and cannot be
         * told apart from a real zero. tolon is declared before tolat, while drilat comes before
         * drilon, so code must pair these values by getter name and not by their position in the
         * class.
         */
        private double tolon;
        private double tolat;
        private String toaddr;
        private double drilat;
        private double drilon;
        private String driaddr;
        private String fcn;
        private String tcn;
        private String fst;
        private FleignBean fleign;
        private String startFlag;
        private String no;

        public String getNlc() {
            return nlc;
        }

        public BabBean getBab() {
            return bab;
        }

        public String getOc() {
            return oc;
        }

        public String getSoc() {
            return soc;
        }

        public int getSic() {
            return sic;
        }

        public double getTolon() {
            return tolon;
        }

        public double getTolat() {
            return tolat;
        }

        public String getToaddr() {
            return toaddr;
        }

        public double getDrilat() {
            return drilat;
        }

        public double getDrilon() {
            return drilon;
        }

        public String getDriaddr() {
            return driaddr;
        }

        public String getFcn() {
            return fcn;
        }

        public String getTcn() {
            return tcn;
        }

        public String getFst() {
            return fst;
        }

        public FleignBean getFleign() {
            return fleign;
        }

        public String getStartFlag() {
            return startFlag;
        }

        public String getNo() {
            return no;
        }

        /**
         * A read-only holder: both Strings have getters and no setters. An instance created with
         * new keeps both values null unless they are written directly.
         */
        public static class BabBean implements Serializable {
            private String wdcid;
            private String wayid;

            public String getWdcid() {
                return wdcid;
            }

            public String getWayid() {
                return wayid;
            }
        }

        /**
         * Built like BabBean, with two getter-only Strings. getFleign on DaBean may return null,
         * and the fields inside may be null too, so a chained read needs two checks.
         */
        public static class FleignBean implements Serializable {
            private String vhno;
            private String cptnnm;

            public String getVhno() {
                return vhno;
            }

            public String getCptnnm() {
                return cptnnm;
            }
        }

        /**
         * From here on, most fields have plain get/set pairs. These store and return the value
         * unchanged, with no validation, trimming or null check, so an empty string, a null or a
         * duplicate value is kept exactly as given.
         */
        private String id;
        private String isShowQS;
        private String fc;
        private String fcid;
        private String tc;
        private String tcid;
        private String prc;
        private String price;
        private String vn;
        private String lp;
        private String lpn;
        private String vt;
        private String vl;
        private String wt;
        private String gn;
        private String shipno;
        private String rna;
        private String rp;
        private String osc;
        private String octt;
        private String osctm;
        private String rptn;
        private String rptad;
        private String reqstr;
        private String loadn;
        private String subsidy;
        private String oilm;
        private String orderCapacity;
        private String dtm;
        private String payno;
        private String deposittype;

        public String getPayno() {
            return payno;
        }

        public void setPayno(String payno) {
            this.payno = payno;
        }

        public String getDeposittype() {
            return deposittype;
        }

        public void setDeposittype(String deposittype) {
            this.deposittype = deposittype;
        }

        /**
         * The list of NodeBean steps, stored by reference. Element order is exactly what the
         * setter received, and nothing here sorts, filters or removes duplicates.
         */
        private List<NodeBean> nodeList;

        public List<NodeBean> getNodeList() {
            return nodeList;
        }

        public void setNodeList(List<NodeBean> nodeList) {
            this.nodeList = nodeList;
        }

        public String getIsShowQS() {
            return isShowQS;
        }

        public void setIsShowQS(String isShowQS) {
            this.isShowQS = isShowQS;
        }

        /**
         * Reads isQS, which is declared near the end of DaBean. The forward use is legal because
         * isQS has no initializer that could depend on declaration order.
         */
        public String getIsQS() {
            return isQS;
        }

        public void setIsQS(String isQS) {
            this.isQS = isQS;
        }

        /**
         * 司机ID
         */
        private String DriverId;
        /**
         * 承运商ID
         */
        private String CaptaindDriverId;
        /**
         * 司机名称
         */
        private String DriverName;
        /**
         * 司机电话
         */
        private String DriverPhone;
        /**
         * 车牌号
         */
        private String VehicleNo;
        /**
         * 可接单次数
         */
        private String AvaliableAmt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * loadid is declared near the bottom of DaBean. Moving the field within the class changes
         * nothing for this accessor.
         */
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

        private String ads;

        public String getAds() {
            return ads;
        }

        public void setAds(String ads) {
            this.ads = ads;
        }

        private String sdm;
        private String tpm;
        private String rpm;
        private String scm;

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

        /**
         * Reads rmk, which is declared further down under its own Javadoc. The value is null until
         * setRmk runs.
         */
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

        private String cpid;
        private String cpna;
        private String gsinfo;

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

        private String isgt;
        private String iscpled;
        private String iscplstu;
        private String iscplres;
        private String isapred;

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

        private String rtm;
        private String ost;
        private String stm;
        private String etm;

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

        private String msc;
        private String mctt;
        private String msctm;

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

        private String dist;
        private String isdsac;
        private String dsacs;
        private String sdpost;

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

        private String ispaidsdp;

        /**
         * ltm is declared near the end of the class, next to an existing note about its meaning.
         * Like the other settable Strings, it holds text, and nothing in this class parses it.
         */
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

        private String isndpic;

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

        private String loadp;

        public String getLoadp() {
            return loadp;
        }

        public void setLoadp(String loadp) {
            this.loadp = loadp;
        }


        /**
         * loadtm is declared just below this accessor pair. Declaration order has no effect on
         * instance field access from methods.
         */
        public String getLoadtm() {
            return loadtm;
        }

        public void setLoadtm(String loadtm) {
            this.loadtm = loadtm;
        }

        private String loadtm;
        /**
         * 承接人
         */
        private String recen;
        /**
         * 承接电话
         */
        private String recep;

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

        public String getDriverId() {
            return DriverId;
        }

        /**
         * The same case-only distinction as in the outer bean applies here: DriverId is the field
         * and driverId is the parameter. When editing, keep the names different or write
         * this.DriverId, or the value is silently dropped.
         */
        public void setDriverId(String driverId) {
            DriverId = driverId;
        }

        public String getCaptaindDriverId() {
            return CaptaindDriverId;
        }

        public void setCaptaindDriverId(String captaindDriverId) {
            CaptaindDriverId = captaindDriverId;
        }

        public String getDriverName() {
            return DriverName;
        }

        public void setDriverName(String driverName) {
            DriverName = driverName;
        }

        public String getDriverPhone() {
            return DriverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            DriverPhone = driverPhone;
        }

        public String getVehicleNo() {
            return VehicleNo;
        }

        public void setVehicleNo(String vehicleNo) {
            VehicleNo = vehicleNo;
        }

        public String getAvaliableAmt() {
            return AvaliableAmt;
        }

        public void setAvaliableAmt(String avaliableAmt) {
            AvaliableAmt = avaliableAmt;
        }

        public String getReqstr() {
            return reqstr;
        }

        public void setReqstr(String reqstr) {
            this.reqstr = reqstr;
        }

        private String sad;
        private String rad;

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

        private String rptp;
        private String nst;
        private String cardsignbtnstr;
        private String cardsignhandovercode;
        private String reachhandovercode;
        private String issfcardsign;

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

        private String nlcid;
        private String nlcidntz;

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

        /**
         * balprc is a double, while prc and price are Strings. An unset balprc reads 0.0 rather
         * than null, so a zero balance and a missing one look the same to a caller.
         */
        private double balprc;

        public double getBalprc() {
            return balprc;
        }

        public void setBalprc(double balprc) {
            this.balprc = balprc;
        }

        /**
         * dryn is declared further down, with a note on its meaning. This accessor pair only
         * stores and returns the text.
         */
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

        /**
         * trailerid and trailervn are declared just after their accessors. They are independent
         * Strings, and setting one never fills the other.
         */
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

        private String trailerid;
        private String trailervn;

        public String getTl() {
            return tl;
        }

        public void setTl(String tl) {
            this.tl = tl;
        }

        /**
         * tlStr is kept separately from tl. Setting tl does not derive or update tlStr, so a
         * caller that changes one must set the other itself if the two should agree.
         */
        public String getTlStr() {
            return tlStr;
        }

        public void setTlStr(String tlStr) {
            this.tlStr = tlStr;
        }

        private String tl;//trailer length
        private String tlStr;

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

        private String pd;//Payment Day支付天数
        private String voc;
        private String pwdfre;
        private String skpi;
        private String iss;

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

        /**
         * These link fields are kept as plain text. Nothing here checks their format, and an empty
         * string passes through unchanged.
         */
        private String trajectoryurl;//查看运输轨迹链接
        private String transportname;//运输人名称

        public String getLinecode() {
            return linecode;
        }

        public void setLinecode(String linecode) {
            this.linecode = linecode;
        }

        public String getEvaluateUrl() {
            return EvaluateUrl;
        }

        public void setEvaluateUrl(String evaluateUrl) {
            EvaluateUrl = evaluateUrl;
        }

        /**
         * linecode and EvaluateUrl sit beside their existing notes. EvaluateUrl is capitalized, so
         * setEvaluateUrl assigns the bare field name, following the same case rule as the outer
         * bean.
         */
        private String linecode;//港口线路号
        private String EvaluateUrl;//评价地址链接

        public String getVoicemsg() {
            return voicemsg;
        }

        public void setVoicemsg(String voicemsg) {
            this.voicemsg = voicemsg;
        }

        private String voicemsg;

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

        private String rvordurl;//历史订单详情链接
        /**
         * reported has no comment of its own. Like its neighbours it is a String with a plain
         * accessor pair and no conversion.
         */
        private String reported;
        /**
         * 备注
         */
        private String rmk;

        private String dryn;//供方名
        private String isQS;

        private String timeinterval;//期望到货日期
        private String contactPhone;

        /**
         * getLoadid far above reads this field. A field's position in the class does not limit
         * access from any method of that class.
         */
        private String loadid;
        private String ltm;//下单时间

        /**
         * Stored by reference with no copy. It is null until setSparr runs, so code that loops
         * over it must test for null first; an empty list and an unset field are different states
         * here.
         */
        private List<SparrBean> sparr;
        /**
         * This field has the same simple name as the imported ShippingNoteInfo type. Java keeps
         * variable and type names in separate namespaces, so the declaration compiles. Inside
         * DaBean, however, a bare ShippingNoteInfo used in an expression refers to this field,
         * because a variable obscures a type of the same name there. Code that needs the type
         * inside DaBean has to spell out its full name.
         */
        private List<ShippingNoteInfoEx> ShippingNoteInfo;
        /**
         * This is declared as the concrete ArrayList and not as List, so setPaytype rejects other
         * List implementations at compile time. A caller holding some other List must first copy
         * it into a new ArrayList.
         */
        private ArrayList<PaytypeBean> paytype;
        private List<LcarrBean> lcarr;
        private List<OsarrBean> osarr;
        /**
         * The wildcard element type means getComarr yields elements only as Object. Code that
         * expects a specific element type has to cast and may get a ClassCastException.
         */
        private List<?> comarr;
        /**
         * This list is separate from the ctarr inside each LcarrBean, even though both use the
         * same element type. No code here links or merges the two.
         */
        private List<HomepageExceptionBean> ctarr;

        public List<SparrBean> getSparr() {
            return sparr;
        }

        public void setSparr(List<SparrBean> sparr) {
            this.sparr = sparr;
        }

        public List<ShippingNoteInfoEx> getShippingNoteInfo() {
            return ShippingNoteInfo;
        }

        /**
         * The field ShippingNoteInfo differs from the parameter shippingNoteInfo only in case, so
         * the bare name on the left side refers to the field.
         */
        public void setShippingNoteInfo(List<ShippingNoteInfoEx> shippingNoteInfo) {
            ShippingNoteInfo = shippingNoteInfo;
        }

        public ArrayList<PaytypeBean> getPaytype() {
            return paytype;
        }

        public void setPaytype(ArrayList<PaytypeBean> paytype) {
            this.paytype = paytype;
        }

        public List<LcarrBean> getLcarr() {
            return lcarr;
        }

        public void setLcarr(List<LcarrBean> lcarr) {
            this.lcarr = lcarr;
        }

        public List<OsarrBean> getOsarr() {
            return osarr;
        }

        public void setOsarr(List<OsarrBean> osarr) {
            this.osarr = osarr;
        }

        public List<?> getComarr() {
            return comarr;
        }

        public void setComarr(List<?> comarr) {
            this.comarr = comarr;
        }

        public List<HomepageExceptionBean> getCtarr() {
            return ctarr;
        }

        public void setCtarr(List<HomepageExceptionBean> ctarr) {
            this.ctarr = ctarr;
        }

        /**
         * Holds a code and its label side by side. Nothing ties the two together, so a caller can
         * set a type without a typename, or the other way round.
         */
        public static class PaytypeBean implements Serializable {

            private String type;
            private String typename;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

        }

        /**
         * One money entry of an order. Like the other nested beans, it implements
         * Serializable.
         */
        public static class SparrBean implements Serializable {
            /**
             * id is an int, so an unset id reads 0. The other three fields are Strings. money is
             * kept as text, so summing entries means converting each value; Double.parseDouble,
             * for one, throws NumberFormatException on empty or non-numeric text.
             */
            private int id;
            private String orderid;
            private String moneytype;
            private String money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public String getMoneytype() {
                return moneytype;
            }

            public void setMoneytype(String moneytype) {
                this.moneytype = moneytype;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        /**
         * Holds four String fields describing one step, with plain accessors and a toString for
         * logging. isOper and isForceOper are declared at the bottom of the class, after the
         * methods that use them.
         */
        public static class NodeBean implements Serializable {
            /**
             * Concatenates the four fields and puts single quotes around each value. A null field
             * prints as the text null, because string concatenation converts null that way. For
             * example, with nodeType "2", nodeTypeName unset, isOper "0" and isForceOper "1", the
             * result is NodeBean{nodeType='2', nodeTypeName='null', isOper='0', isForceOper='1'}.
             */
            @Override
            public String toString() {
                return "NodeBean{" +
                        "nodeType='" + nodeType + '\'' +
                        ", nodeTypeName='" + nodeTypeName + '\'' +
                        ", isOper='" + isOper + '\'' +
                        ", isForceOper='" + isForceOper + '\'' +
                        '}';
            }

            /**
             *             "nodeType": "1",
             *             "nodeTypeName": "承接",
             *             "isOper": "1",
             *             "isForceOper": "0"
             */

            private String nodeType;
            private String nodeTypeName;

            public String getNodeType() {
                return nodeType;
            }

            public void setNodeType(String nodeType) {
                this.nodeType = nodeType;
            }

            public String getNodeTypeName() {
                return nodeTypeName;
            }

            public void setNodeTypeName(String nodeTypeName) {
                this.nodeTypeName = nodeTypeName;
            }

            public String getIsOper() {
                return isOper;
            }

            public void setIsOper(String isOper) {
                this.isOper = isOper;
            }

            public String getIsForceOper() {
                return isForceOper;
            }

            public void setIsForceOper(String isForceOper) {
                this.isForceOper = isForceOper;
            }

            /**
             * These two flags are kept as String, so a check compares text, as in
             * "1".equals(isOper), rather than testing a boolean. Calling equals on the literal
             * avoids a NullPointerException while the field is unset.
             */
            private String isOper;
            private String isForceOper;
        }

        /**
         * Its four fields start with capitals, so each setter assigns the bare field name from a
         * parameter that differs only in case. All values are text, and OperateTime is not parsed
         * into a time type.
         */
        public static class OsarrBean implements Serializable{

            private String OrderId;
            private String Status;
            private String OperateTime;
            private String LoadingCustomerId;


            public String getOrderId() {
                return OrderId;
            }

            public void setOrderId(String orderId) {
                OrderId = orderId;
            }

            public String getStatus() {
                return Status;
            }

            public void setStatus(String status) {
                Status = status;
            }

            public String getOperateTime() {
                return OperateTime;
            }

            public void setOperateTime(String operateTime) {
                OperateTime = operateTime;
            }

            public String getLoadingCustomerId() {
                return LoadingCustomerId;
            }

            public void setLoadingCustomerId(String loadingCustomerId) {
                LoadingCustomerId = loadingCustomerId;
            }
        }

        /**
         * Holds one stop's data as String fields, a nodetype int and its own ctarr list. The list
         * is stored by reference, exactly as in DaBean.
         */
        public static class LcarrBean implements Serializable{
            private List<HomepageExceptionBean> ctarr;
            /**
             * nodetype has a setter but no getter, so nothing in this class reads it back. An
             * unset value is 0.
             */
            private int nodetype;

            public void setNodetype(int nodetype) {
                this.nodetype = nodetype;
            }

            public List<HomepageExceptionBean> getCtarr() {
                return ctarr;
            }

            public void setCtarr(List<HomepageExceptionBean> ctarr) {
                this.ctarr = ctarr;
            }

            private String lcid;
            /**
             * StationNo is capitalized, and its accessors sit at the end of the class.
             * setStationNo relies on the same case-only difference as the other capitalized
             * fields.
             */
            private String StationNo;
            private String cn;
            private String n;
            private String p;
            private String sn;
            private String lt;
            private String edt;
            private String sdt;
            private String splantstr;
            private String eplanttime;
            private String splanttime;
            /**
             * These coordinates are Strings here, while DaBean uses doubles. Any numeric use needs
             * a conversion, which can fail on empty or non-numeric text.
             */
            private String lat;
            private String lon;
            private String eplantstr;
            private String edtstr;
            private String sdtstr;
            private String longEdtstr;
            private String longSdtstr;
            private String ads;
            /**
             * end and sta have matching isendenable/isstaenable and endstr/stastr fields. All of
             * them are set independently, and nothing here keeps them consistent with one another.
             */
            private String end;
            private String sta;
            private String isendenable;
            private String isstaenable;
            private String endstr;
            private String nlcidColor;
            private String stastr;
            private String evad;
            private String svad;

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

            public String getSplantstr() {
                return splantstr;
            }

            public void setSplantstr(String splantstr) {
                this.splantstr = splantstr;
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

            public String getLongEdtstr() {
                return longEdtstr;
            }

            public void setLongEdtstr(String longEdtstr) {
                this.longEdtstr = longEdtstr;
            }

            public String getLongSdtstr() {
                return longSdtstr;
            }

            public void setLongSdtstr(String longSdtstr) {
                this.longSdtstr = longSdtstr;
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

            public void setStationNo(String stationNo) {
                StationNo = stationNo;
            }
        }
    }

    /**
     * A serializable holder of four capitalized String fields. Content, ActionUrl and ImgUrl are
     * declared after their accessors, and every setter assigns the bare field name from a
     * parameter that differs only in case.
     */
    public static class ShareBean implements Serializable{

        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }

        public String getActionUrl() {
            return ActionUrl;
        }

        public void setActionUrl(String actionUrl) {
            ActionUrl = actionUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        /**
         * These fields are declared at the bottom of ShareBean, and the accessors above them still
         * reach them. All three stay null until their setters run.
         */
        private String Content;
        private String ActionUrl;
        private String ImgUrl;
    }
}
