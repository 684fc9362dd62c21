/*
 * Holds values in private fields with plain getters and setters and no logic, grouped into an
 * outer object and three nested types. The outer object keeps auth, s and m, one DaBean through
 * da, and two lists: pArr of PArrBean and vInfo of VInfoBean. Both lists and da stay null until
 * set. Nearly every nested field is a String, including rCnt, totexpce and IdentityStatus, which
 * PersonDataBean keeps as int. A caller that needs numbers must therefore parse them and handle
 * null or non-numeric text itself. All four classes implement Serializable, so the whole tree can
 * be written with Java object serialization when the List implementations stored in it are
 * serializable too.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfoBean implements Serializable {

    private String auth;
    /**
     * A primitive int that reads 0 until set. It is the only non-String scalar in the outer
     * object.
     */
    private int s;
    private String m;
    private DaBean da;
    /**
     * The list is stored and returned by reference, so adding to the list obtained from getPArr
     * changes this object. A null value means nothing was set, which is different from an empty
     * list.
     */
    private List<PArrBean> pArr;
    /**
     * Handled the same way as pArr: getVInfo returns the stored list itself, and the list is null
     * until setVInfo is called.
     */
    private List<VInfoBean> vInfo;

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

    public List<PArrBean> getPArr() {
        return pArr;
    }

    public void setPArr(List<PArrBean> pArr) {
        this.pArr = pArr;
    }

    public List<VInfoBean> getVInfo() {
        return vInfo;
    }

    public void setVInfo(List<VInfoBean> vInfo) {
        this.vInfo = vInfo;
    }

    /**
     * This is a distinct type from PersonDataBean.DaBean despite the shared name, and its field
     * types differ too. For example, rCnt, grdid, totexpce, ngexpce and IdentityStatus are String
     * here but int there, so values cannot be copied between the two without conversion.
     */
    public static class DaBean implements Serializable{

        private String ph;
        private String pwd;
        private String dNa;
        private String sms;
        private String cVersion;
        private String mASc;
        private String mPt;
        private String aSta;
        private String bCnt;
        private String gCnt;
        private String tSc;
        private String ivc;
        private String vNo;
        private String vTp;
        private String vTId;
        private String vLn;
        private String vLd;
        private String grd;
        private String apptp;
        /**
         * Held as text here. Comparing it with the int rCnt of PersonDataBean.DaBean needs an
         * explicit parse, which throws NumberFormatException on null or non-numeric content.
         */
        private String rCnt;
        private String prUrl;
        private String grdna;
        private String grdid;
        private String iscs;
        private String vls;
        private String vwidth;
        private String vheight;
        private String vstruct;
        private String licetime;
        private String ficationet;
        private String insurancet;
        private String vehicletoed;
        private String IdentityStatus;
        private String IdentityStatusStr;
        private String idCardETime;

        public String getIdCardETime() {
            return idCardETime;
        }

        public void setIdCardETime(String idCardETime) {
            this.idCardETime = idCardETime;
        }

        /**
         * getDNa/setDNa and getdNa/setdNa read and write the same dNa field, so either pair sees a
         * value stored through the other. If both setters are called, the later call wins. The
         * same holds for the VNo/vNo and VTp/vTp pairs below.
         */
        public String getDNa() {
            return dNa;
        }

        public void setDNa(String dNa) {
            this.dNa = dNa;
        }

        /**
         * Shares the vNo field with getvNo and setvNo further down.
         */
        public String getVNo() {
            return vNo;
        }

        public void setVNo(String vNo) {
            this.vNo = vNo;
        }

        /**
         * Shares the vTp field with getvTp and setvTp further down.
         */
        public String getVTp() {
            return vTp;
        }

        public void setVTp(String vTp) {
            this.vTp = vTp;
        }

        public String getdNa() {
            return dNa;
        }

        public void setdNa(String dNa) {
            this.dNa = dNa;
        }

        public String getvNo() {
            return vNo;
        }

        public void setvNo(String vNo) {
            this.vNo = vNo;
        }

        public String getvTp() {
            return vTp;
        }

        public void setvTp(String vTp) {
            this.vTp = vTp;
        }

        public String getvTId() {
            return vTId;
        }

        public void setvTId(String vTId) {
            this.vTId = vTId;
        }

        public String getvLn() {
            return vLn;
        }

        public void setvLn(String vLn) {
            this.vLn = vLn;
        }

        public String getvLd() {
            return vLd;
        }

        public void setvLd(String vLd) {
            this.vLd = vLd;
        }

        public String getmPt() {
            return mPt;
        }

        public void setmPt(String mPt) {
            this.mPt = mPt;
        }

        public String getmASc() {
            return mASc;
        }

        public void setmASc(String mASc) {
            this.mASc = mASc;
        }

        public String getaSta() {
            return aSta;
        }

        public void setaSta(String aSta) {
            this.aSta = aSta;
        }

        /**
         * Several fields from here on are declared between methods, including vc, m, p, tk,
         * nggrdna, isdd, ngexpce and permitet. Java allows instance fields anywhere in the class
         * body, so their position has no effect on how the accessors behave.
         */
        private String vc;

        public String getVc() {
            return vc;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }

        /**
         * This m belongs to DaBean and is separate from the outer PersonInfoBean m. getM on each
         * class reads only its own field.
         */
        private String m;
        private String p;
        private String tk;

        public String getM() {
            return m;
        }

        public void setM(String m) {
            this.m = m;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public String getTk() {
            return tk;
        }

        public void setTk(String tk) {
            this.tk = tk;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getSms() {
            return sms;
        }

        public void setSms(String sms) {
            this.sms = sms;
        }

        public String getcVersion() {
            return cVersion;
        }

        public void setcVersion(String cVersion) {
            this.cVersion = cVersion;
        }

        public String getbCnt() {
            return bCnt;
        }

        public void setbCnt(String bCnt) {
            this.bCnt = bCnt;
        }

        public String getgCnt() {
            return gCnt;
        }

        public void setgCnt(String gCnt) {
            this.gCnt = gCnt;
        }

        public String gettSc() {
            return tSc;
        }

        public void settSc(String tSc) {
            this.tSc = tSc;
        }

        public String getIvc() {
            return ivc;
        }

        public void setIvc(String ivc) {
            this.ivc = ivc;
        }

        public String getrCnt() {
            return rCnt;
        }

        public void setrCnt(String rCnt) {
            this.rCnt = rCnt;
        }

        public String getPrUrl() {
            return prUrl;
        }

        public void setPrUrl(String prUrl) {
            this.prUrl = prUrl;
        }

        public String getGrdna() {
            return grdna;
        }

        public void setGrdna(String grdna) {
            this.grdna = grdna;
        }

        public String getGrdid() {
            return grdid;
        }

        public void setGrdid(String grdid) {
            this.grdid = grdid;
        }

        private String nggrdna;

        public String getNggrdna() {
            return nggrdna;
        }

        public void setNggrdna(String nggrdna) {
            this.nggrdna = nggrdna;
        }

        public String getIsdd() {
            return isdd;
        }

        public void setIsdd(String isdd) {
            this.isdd = isdd;
        }

        private String isdd;

        /**
         * A String here, unlike the int totexpce in PersonDataBean.DaBean, so arithmetic on it
         * needs a parse first.
         */
        private String totexpce; //卡扣分

        public String getTotexpce() {
            return totexpce;
        }

        public void setTotexpce(String totexpce) {
            this.totexpce = totexpce;
        }

        public String getNgexpce() {
            return ngexpce;
        }

        public void setNgexpce(String ngexpce) {
            this.ngexpce = ngexpce;
        }

        private String ngexpce; //逆向卡扣分

        public String getVls() {
            return vls;
        }

        public void setVls(String vls) {
            this.vls = vls;
        }

        public String getIscs() {
            return iscs;
        }

        public void setIscs(String iscs) {
            this.iscs = iscs;
        }

        public String getVwidth() {
            return vwidth;
        }

        public void setVwidth(String vwidth) {
            this.vwidth = vwidth;
        }

        public String getVheight() {
            return vheight;
        }

        public void setVheight(String vheight) {
            this.vheight = vheight;
        }

        public String getVstruct() {
            return vstruct;
        }

        public void setVstruct(String vstruct) {
            this.vstruct = vstruct;
        }

        public String getGrd() {
            return grd;
        }

        public void setGrd(String grd) {
            this.grd = grd;
        }

        /**
         * IdentityStatus and IdentityStatusStr are independent fields. Setting one does not update
         * or check the other, so keeping them consistent is the caller's job.
         */
        public String getIdentityStatus() {
            return IdentityStatus;
        }

        /**
         * The parameter differs from the field only in its first letter's case, which is what lets
         * the assignment work without this.
         */
        public void setIdentityStatus(String identityStatus) {
            IdentityStatus = identityStatus;
        }

        public String getIdentityStatusStr() {
            return IdentityStatusStr;
        }

        public void setIdentityStatusStr(String identityStatusStr) {
            IdentityStatusStr = identityStatusStr;
        }

        public String getLicetime() {
            return licetime;
        }

        public void setLicetime(String licetime) {
            this.licetime = licetime;
        }

        public String getFicationet() {
            return ficationet;
        }

        public void setFicationet(String ficationet) {
            this.ficationet = ficationet;
        }

        public String getInsurancet() {
            return insurancet;
        }

        public void setInsurancet(String insurancet) {
            this.insurancet = insurancet;
        }

        public String getVehicletoed() {
            return vehicletoed;
        }

        public void setVehicletoed(String vehicletoed) {
            this.vehicletoed = vehicletoed;
        }

        public String getPermitet() {
            return permitet;
        }

        public void setPermitet(String permitet) {
            this.permitet = permitet;
        }

        private String permitet;

        public String getApptp() {
            return apptp;
        }

        public void setApptp(String apptp) {
            this.apptp = apptp;
        }
    }

    /**
     * Each instance is one element of the outer pArr list. It holds tp, sPUrl, pUrl, pRes and pRez
     * as plain Strings, each null until set.
     */
    public static class PArrBean implements Serializable{

        public String getTp() {
            return tp;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        private String tp;

        /**
         * The accessors are spelled SPUrl, with both leading letters capitalised, but they read
         * and write the field sPUrl.
         */
        public String getSPUrl() {
            return sPUrl;
        }

        public void setSPUrl(String sPUrl) {
            this.sPUrl = sPUrl;
        }

        private String sPUrl;

        private String pUrl;
        private String pRes;
        private String pRez;

        public String getPUrl() {
            return pUrl;
        }

        public void setPUrl(String pUrl) {
            this.pUrl = pUrl;
        }

        public String getPRes() {
            return pRes;
        }

        public void setPRes(String pRes) {
            this.pRes = pRes;
        }

        public String getPRez() {
            return pRez;
        }

        public void setPRez(String pRez) {
            this.pRez = pRez;
        }
    }

    /**
     * Each instance is one element of the outer vInfo list. It repeats the vNo, vTp, vTId, vLn,
     * vLd, vls, iscs, vwidth, vheight and vstruct fields that DaBean also holds flat, and adds
     * vAudit and vDefault. No code keeps the DaBean copies and the list entries in step.
     */
    public static class VInfoBean implements Serializable{

        private String vNo;
        private String vTp;
        private String vTId;
        private String vLn;
        private String vLd;
        private String vAudit;
        private String vDefault;
        private String vls;
        private String iscs;
        private String vwidth;
        private String vheight;
        private String vstruct;

        /**
         * Unlike DaBean, this class offers only the lowercase-prefixed getvNo style, so code that
         * moves between the two types must use these names here.
         */
        public String getvNo() {
            return vNo;
        }

        public void setvNo(String vNo) {
            this.vNo = vNo;
        }

        public String getvTp() {
            return vTp;
        }

        public void setvTp(String vTp) {
            this.vTp = vTp;
        }

        public String getvTId() {
            return vTId;
        }

        public void setvTId(String vTId) {
            this.vTId = vTId;
        }

        public String getvLn() {
            return vLn;
        }

        public void setvLn(String vLn) {
            this.vLn = vLn;
        }

        public String getvLd() {
            return vLd;
        }

        public void setvLd(String vLd) {
            this.vLd = vLd;
        }

        public String getvAudit() {
            return vAudit;
        }

        /**
         * Like every field in this class, vAudit is a String that is null until set, with no
         * checks on the values stored.
         */
        public void setvAudit(String vAudit) {
            this.vAudit = vAudit;
        }

        public String getvDefault() {
            return vDefault;
        }

        public void setvDefault(String vDefault) {
            this.vDefault = vDefault;
        }

        public String getVls() {
            return vls;
        }

        public void setVls(String vls) {
            this.vls = vls;
        }

        public String getIscs() {
            return iscs;
        }

        public void setIscs(String iscs) {
            this.iscs = iscs;
        }

        public String getVwidth() {
            return vwidth;
        }

        public void setVwidth(String vwidth) {
            this.vwidth = vwidth;
        }

        public String getVheight() {
            return vheight;
        }

        public void setVheight(String vheight) {
            this.vheight = vheight;
        }

        public String getVstruct() {
            return vstruct;
        }

        public void setVstruct(String vstruct) {
            this.vstruct = vstruct;
        }


    }
}
