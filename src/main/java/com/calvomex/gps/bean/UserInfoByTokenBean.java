/*
 * Holds a reply made of a string auth, a nested DaBean record, an int s and a string m, and
 * defines DaBean itself with fifty-five fields of int, String and Object type. Every member is a
 * plain field with a getter and setter and no logic, so a value stays as assigned until its setter
 * runs again. Int fields read 0 and reference fields read null until set. Both classes implement
 * Serializable, so an instance and its DaBean can be written out together as one object graph.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding,
 * removing or retyping any field changes that value, and previously serialized instances then fail
 * to read back with InvalidClassException.
 */
public class UserInfoByTokenBean implements Serializable {

    /**
     * Null until setAuth runs; the setter stores any string as given, including empty or null.
     */
    private String auth;
    /**
     * Null until setDa is called, so a chained call such as getDa().getDID() throws
     * NullPointerException on a fresh instance.
     */
    private DaBean da;
    /**
     * A primitive, so an unset value and an explicit 0 look the same to callers.
     */
    private int s;
    /**
     * A String here, while DaBean has its own m of type Object; the two are separate fields.
     */
    private String m;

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

    /**
     * Static nested, so it holds no reference to an enclosing UserInfoByTokenBean and can be
     * created on its own. It must stay Serializable, because writing an outer instance that holds
     * a non-serializable da throws NotSerializableException.
     */
    public static class DaBean implements Serializable{

        private int iscs;
        private int isdd;
        /**
         * Declared as Object, so the stored value keeps whatever runtime type it was given;
         * callers must test with instanceof before casting. Serialization also fails unless that
         * stored object is itself serializable.
         */
        private Object fCt;
        private Object tAs;
        private Object rTm;
        private int dID;
        private String dNa;
        private String dPh;
        private String vNa;
        /**
         * The ints from here down default to 0, which cannot be told apart from a value that was
         * set to 0.
         */
        private int dRo;
        private int hTem;
        private int audS;
        private int iff;
        private int vTp;
        private int vLn;
        private int vLo;
        private int vLs;
        private int iTem;
        private int tId;
        /**
         * Another Object field, with the same casting and serializability rules as fCt.
         */
        private Object tNam;
        private int st;
        private int apst;
        private int al;
        private Object addrs;
        /**
         * Held as an int, so only whole numbers can be stored; any fraction is lost before it
         * reaches this field.
         */
        private int lon;
        private int lat;
        private Object tm;
        private String orgN;
        private String rNam;
        private String hdbId;
        private int wtblst;
        private int difmin;
        private String prUrl;
        private int expce;
        private int isupgrad;
        private int gradid;
        /**
         * Object-typed like fCt; it reads null until set.
         */
        private Object upmsg;
        private int dtp;
        private String vtpStr;
        private int smr;
        private int surpervip;
        private Object surpervipno;
        private int isvip;
        private int isdeposit;
        private int profit;
        /**
         * These three fields begin with a capital letter, so each setter's parameter has exactly
         * the field's name, and only the this. prefix makes the assignment reach the field.
         */
        private int UserVipType;
        private int PwdFree;
        private int HavePayPwd;
        private int isrunning;
        /**
         * Separate from the outer class's String m: a static nested class cannot reach outer
         * instance fields, and getM here returns Object, not String.
         */
        private Object m;
        private Object p;
        private Object tk;
        private Object vc;
        private int apptp;
        /**
         * Its getter and setter use a lowercase v after get and set, unlike every other accessor
         * in this class.
         */
        private String vAppStatus;

        public int getIscs() {
            return iscs;
        }

        public void setIscs(int iscs) {
            this.iscs = iscs;
        }

        public int getIsdd() {
            return isdd;
        }

        public void setIsdd(int isdd) {
            this.isdd = isdd;
        }

        /**
         * Under the JavaBeans naming rules, getFCt yields the property name FCt, because the two
         * letters after get are both uppercase. A tool that matches by property name therefore
         * sees FCt, while the field is fCt.
         */
        public Object getFCt() {
            return fCt;
        }

        public void setFCt(Object fCt) {
            this.fCt = fCt;
        }

        public Object getTAs() {
            return tAs;
        }

        public void setTAs(Object tAs) {
            this.tAs = tAs;
        }

        public Object getRTm() {
            return rTm;
        }

        public void setRTm(Object rTm) {
            this.rTm = rTm;
        }

        /**
         * By the same JavaBeans rule, this getter gives the property name DID rather than dID.
         */
        public int getDID() {
            return dID;
        }

        public void setDID(int dID) {
            this.dID = dID;
        }

        public String getDNa() {
            return dNa;
        }

        public void setDNa(String dNa) {
            this.dNa = dNa;
        }

        public String getDPh() {
            return dPh;
        }

        public void setDPh(String dPh) {
            this.dPh = dPh;
        }

        public String getVNa() {
            return vNa;
        }

        public void setVNa(String vNa) {
            this.vNa = vNa;
        }

        public int getDRo() {
            return dRo;
        }

        public void setDRo(int dRo) {
            this.dRo = dRo;
        }

        public int getHTem() {
            return hTem;
        }

        public void setHTem(int hTem) {
            this.hTem = hTem;
        }

        public int getAudS() {
            return audS;
        }

        public void setAudS(int audS) {
            this.audS = audS;
        }

        public int getIff() {
            return iff;
        }

        public void setIff(int iff) {
            this.iff = iff;
        }

        public int getVTp() {
            return vTp;
        }

        public void setVTp(int vTp) {
            this.vTp = vTp;
        }

        public int getVLn() {
            return vLn;
        }

        public void setVLn(int vLn) {
            this.vLn = vLn;
        }

        public int getVLo() {
            return vLo;
        }

        public void setVLo(int vLo) {
            this.vLo = vLo;
        }

        public int getVLs() {
            return vLs;
        }

        public void setVLs(int vLs) {
            this.vLs = vLs;
        }

        public int getITem() {
            return iTem;
        }

        public void setITem(int iTem) {
            this.iTem = iTem;
        }

        public int getTId() {
            return tId;
        }

        public void setTId(int tId) {
            this.tId = tId;
        }

        public Object getTNam() {
            return tNam;
        }

        public void setTNam(Object tNam) {
            this.tNam = tNam;
        }

        public int getSt() {
            return st;
        }

        public void setSt(int st) {
            this.st = st;
        }

        public int getApst() {
            return apst;
        }

        public void setApst(int apst) {
            this.apst = apst;
        }

        public int getAl() {
            return al;
        }

        public void setAl(int al) {
            this.al = al;
        }

        public Object getAddrs() {
            return addrs;
        }

        public void setAddrs(Object addrs) {
            this.addrs = addrs;
        }

        public int getLon() {
            return lon;
        }

        public void setLon(int lon) {
            this.lon = lon;
        }

        public int getLat() {
            return lat;
        }

        public void setLat(int lat) {
            this.lat = lat;
        }

        public Object getTm() {
            return tm;
        }

        public void setTm(Object tm) {
            this.tm = tm;
        }

        public String getOrgN() {
            return orgN;
        }

        public void setOrgN(String orgN) {
            this.orgN = orgN;
        }

        public String getRNam() {
            return rNam;
        }

        public void setRNam(String rNam) {
            this.rNam = rNam;
        }

        public String getHdbId() {
            return hdbId;
        }

        public void setHdbId(String hdbId) {
            this.hdbId = hdbId;
        }

        public int getWtblst() {
            return wtblst;
        }

        public void setWtblst(int wtblst) {
            this.wtblst = wtblst;
        }

        public int getDifmin() {
            return difmin;
        }

        public void setDifmin(int difmin) {
            this.difmin = difmin;
        }

        public String getPrUrl() {
            return prUrl;
        }

        public void setPrUrl(String prUrl) {
            this.prUrl = prUrl;
        }

        public int getExpce() {
            return expce;
        }

        public void setExpce(int expce) {
            this.expce = expce;
        }

        public int getIsupgrad() {
            return isupgrad;
        }

        public void setIsupgrad(int isupgrad) {
            this.isupgrad = isupgrad;
        }

        public int getGradid() {
            return gradid;
        }

        public void setGradid(int gradid) {
            this.gradid = gradid;
        }

        public Object getUpmsg() {
            return upmsg;
        }

        public void setUpmsg(Object upmsg) {
            this.upmsg = upmsg;
        }

        public int getDtp() {
            return dtp;
        }

        public void setDtp(int dtp) {
            this.dtp = dtp;
        }

        public String getVtpStr() {
            return vtpStr;
        }

        public void setVtpStr(String vtpStr) {
            this.vtpStr = vtpStr;
        }

        public int getSmr() {
            return smr;
        }

        public void setSmr(int smr) {
            this.smr = smr;
        }

        public int getSurpervip() {
            return surpervip;
        }

        public void setSurpervip(int surpervip) {
            this.surpervip = surpervip;
        }

        public Object getSurpervipno() {
            return surpervipno;
        }

        public void setSurpervipno(Object surpervipno) {
            this.surpervipno = surpervipno;
        }

        public int getIsvip() {
            return isvip;
        }

        public void setIsvip(int isvip) {
            this.isvip = isvip;
        }

        public int getIsdeposit() {
            return isdeposit;
        }

        public void setIsdeposit(int isdeposit) {
            this.isdeposit = isdeposit;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        /**
         * The JavaBeans rule lowercases a single leading capital, so this property is userVipType
         * while the field is UserVipType.
         */
        public int getUserVipType() {
            return UserVipType;
        }

        public void setUserVipType(int UserVipType) {
            // Without this., the parameter would be assigned to itself and the field would keep 0.
            this.UserVipType = UserVipType;
        }

        public int getPwdFree() {
            return PwdFree;
        }

        public void setPwdFree(int PwdFree) {
            // As in setUserVipType, the this. prefix is what separates field from parameter.
            this.PwdFree = PwdFree;
        }

        public int getHavePayPwd() {
            return HavePayPwd;
        }

        public void setHavePayPwd(int HavePayPwd) {
            // Same this. requirement as the two setters above.
            this.HavePayPwd = HavePayPwd;
        }

        public int getIsrunning() {
            return isrunning;
        }

        public void setIsrunning(int isrunning) {
            this.isrunning = isrunning;
        }

        /**
         * Returns Object, so callers cannot treat it like the outer getM, which returns a String.
         */
        public Object getM() {
            return m;
        }

        public void setM(Object m) {
            this.m = m;
        }

        public Object getP() {
            return p;
        }

        public void setP(Object p) {
            this.p = p;
        }

        public Object getTk() {
            return tk;
        }

        public void setTk(Object tk) {
            this.tk = tk;
        }

        public Object getVc() {
            return vc;
        }

        public void setVc(Object vc) {
            this.vc = vc;
        }

        public int getApptp() {
            return apptp;
        }

        public void setApptp(int apptp) {
            this.apptp = apptp;
        }

        /**
         * The lowercase v keeps the bean property name as vAppStatus, matching the field. A getter
         * spelled getVAppStatus would instead yield VAppStatus under the JavaBeans rule that keeps
         * two leading capitals.
         */
        public String getvAppStatus() {
            return vAppStatus;
        }

        public void setvAppStatus(String vAppStatus) {
            this.vAppStatus = vAppStatus;
        }
    }
}
