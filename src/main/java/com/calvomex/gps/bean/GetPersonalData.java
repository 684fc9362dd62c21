/*
 * Holds a nested record as plain serializable data: two top-level strings, s and m, one Da object
 * and two lists, of VInfo and PArr entries. Every class here only stores and returns what its
 * setters were given; nothing is parsed, checked or computed, so numeric-looking values stay
 * strings (or ints in VInfo) exactly as set. The outer toString calls Da's toString and, through
 * the list's own toString, each VInfo and PArr entry's toString, so one call prints the whole
 * tree. All four classes implement Serializable, and serializing an outer object succeeds only if
 * every non-null nested object and list instance is serializable too.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit serialVersionUID, Java derives the stream version from the class's shape, so
 * adding, removing or retyping a field makes copies serialized before the change unreadable.
 */
public class GetPersonalData implements Serializable {
    private String s;
    private String m;
    /**
     * Null until setDa is called; toString then prints da=null rather than failing.
     */
    private Da da;
    /**
     * getvInfo and setvInfo pass this same list reference with no copy, so adding to a list a
     * caller got back changes this bean's contents.
     */
    private List<VInfo> vInfo;
    private List<PArr> pArr;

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

    /**
     * Under JavaBeans naming rules, the lowercase v after get gives the derived property name
     * vInfo; renamed to getVInfo, the two leading capitals would keep it as VInfo, so tools that
     * map by property name would no longer match the field.
     */
    public List<VInfo> getvInfo() {
        return vInfo;
    }

    public void setvInfo(List<VInfo> vInfo) {
        this.vInfo = vInfo;
    }

    /**
     * The same naming rule applies here: getPArr would derive the property PArr, not pArr.
     */
    public List<PArr> getpArr() {
        return pArr;
    }

    public void setpArr(List<PArr> pArr) {
        this.pArr = pArr;
    }


    @Override
    public String toString() {
        // For a fresh instance this gives GetPersonalData{s='null', m='null', da=null, vInfo=null,
        // pArr=null}, because concatenation turns null references into the text null; only the two
        // strings get quotes.
        return "GetPersonalData{" +
                "s='" + s + '\'' +
                ", m='" + m + '\'' +
                ", da=" + da +
                ", vInfo=" + vInfo +
                ", pArr=" + pArr +
                '}';
    }

    /**
     * Static nested, so a Da can be built with new GetPersonalData.Da() without an outer instance;
     * all seventeen fields are Strings, so the counts, scores and 0/1 flags noted below have to be
     * parsed or compared as text by whoever reads them.
     */
    public  static class Da implements Serializable{
        private String dNa;// 昵称 Nickname, 未认证司机显示注册的用户名， 认证后显示真实姓名
        private String ph; // 手机号 Phone
        /**
         * Stored as text, so the ceiling of 100 is not enforced here; any string, including one
         * above 100 or not a number, is kept as set.
         */
        private String mPt; // 信息完整度 MessageIntegrity, 最高100,Max.100
        private String mASc; // 认证积分 Authentication score
        /**
         * The codes are strings, so a check must compare text, for example "1".equals(aSta), which
         * is also false while the field is still null.
         */
        private String aSta; // 认证状态 AuthenticationStatus,未认证：0， 已认证：1
        private String IdentityStatus; // 身份证状态 IdentityStatus, 未认证：0， 已认证：1
        private String IdentityStatusStr; // 身份证状态描述 IdentityStatusStr， 未实名认证，已实名认证
        private String bCnt; // 货主收藏次数 By loading the collection times
        private String gCnt; // 我发布次数 Times issued
        private String rCnt; // 一接统计 A connection statistics
        private String tSc; // 信用积分 Credit score
        private String prUrl; // 头像 Headportrait
        private String grdna; // 乘车等级名称 GradeName
        private String grdid; // 乘车等级ID GradeNumber
        /**
         * totexpce and ngexpce are independent strings; nothing here keeps them consistent with
         * each other or with grdid and nggrdna, so arithmetic between them needs parsing by the
         * caller.
         */
        private String totexpce; // 总经验值 TotalValues
        private String ngexpce; // 还差经验值 TheNeedExperience
        private String  nggrdna;// 下一等级名称 NextRank
        public String getdNa() {
            return dNa;
        }

        public void setdNa(String dNa) {
            this.dNa = dNa;
        }

        public String getPh() {
            return ph;
        }

        public void setPh(String ph) {
            this.ph = ph;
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

        public String getIdentityStatus() {
            return IdentityStatus;
        }

        /**
         * IdentityStatus starts with a capital, so the lowercase parameter is a different name and
         * the assignment works without this.; renaming the parameter to match the field exactly
         * would turn this into a self-assignment that leaves the field null.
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

        public String getrCnt() {
            return rCnt;
        }

        public void setrCnt(String rCnt) {
            this.rCnt = rCnt;
        }

        public String gettSc() {
            return tSc;
        }

        public void settSc(String tSc) {
            this.tSc = tSc;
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

        public String getNggrdna() {
            return nggrdna;
        }

        public void setNggrdna(String nggrdna) {
            this.nggrdna = nggrdna;
        }

        @Override
        public String toString() {
            // Prints all seventeen fields in declaration order, each wrapped in quotes, so an
            // unset field shows as ph='null' rather than being omitted.
            return "Da{" +
                    "dNa='" + dNa + '\'' +
                    ", ph='" + ph + '\'' +
                    ", mPt='" + mPt + '\'' +
                    ", mASc='" + mASc + '\'' +
                    ", aSta='" + aSta + '\'' +
                    ", IdentityStatus='" + IdentityStatus + '\'' +
                    ", IdentityStatusStr='" + IdentityStatusStr + '\'' +
                    ", bCnt='" + bCnt + '\'' +
                    ", gCnt='" + gCnt + '\'' +
                    ", rCnt='" + rCnt + '\'' +
                    ", tSc='" + tSc + '\'' +
                    ", prUrl='" + prUrl + '\'' +
                    ", grdna='" + grdna + '\'' +
                    ", grdid='" + grdid + '\'' +
                    ", totexpce='" + totexpce + '\'' +
                    ", ngexpce='" + ngexpce + '\'' +
                    ", nggrdna='" + nggrdna + '\'' +
                    '}';
        }
    }

    /**
     * Mixes String fields with the int fields iscs, isdd and vstruct, which default to 0 when
     * never set, so 0 cannot be told apart from an absent value.
     */
    public  static class VInfo implements Serializable{
        private String vNo;
        private String vLn;
        private String vTp;
        private String vTId;
        private String vLd;
        private String vAudit;
        private String vDefault;
        private String vls;
        private int iscs;
        private int isdd;
        private String vwidth;
        private String vheight;
        private int vstruct;

        public String getvNo() {
            return vNo;
        }

        public void setvNo(String vNo) {
            this.vNo = vNo;
        }

        public String getvLn() {
            return vLn;
        }

        public void setvLn(String vLn) {
            this.vLn = vLn;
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

        public String getvLd() {
            return vLd;
        }

        public void setvLd(String vLd) {
            this.vLd = vLd;
        }

        public String getvAudit() {
            return vAudit;
        }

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

        public int getVstruct() {
            return vstruct;
        }

        public void setVstruct(int vstruct) {
            this.vstruct = vstruct;
        }

        @Override
        public String toString() {
            // The ints are quoted like the strings, so an unset vstruct prints as vstruct='0'.
            return "VInfo{" +
                    "vNo='" + vNo + '\'' +
                    ", vLn='" + vLn + '\'' +
                    ", vTp='" + vTp + '\'' +
                    ", vTId='" + vTId + '\'' +
                    ", vLd='" + vLd + '\'' +
                    ", vAudit='" + vAudit + '\'' +
                    ", vDefault='" + vDefault + '\'' +
                    ", vls='" + vls + '\'' +
                    ", iscs='" + iscs + '\'' +
                    ", vwidth='" + vwidth + '\'' +
                    ", vheight='" + vheight + '\'' +
                    ", vstruct='" + vstruct + '\'' +
                    '}';
        }
    }

    /**
     * Five String fields with plain accessors; a list of these is what the outer pArr holds, and
     * each entry's toString is what appears inside the outer pArr=[...] text.
     */
    public  static class PArr implements Serializable{
        private String tp; //类型 Type
        private String sPUrl; // 缩略图 Thumbnail
        private String pUrl; //大图 Large image
        /**
         * pRes and pRez are set independently; nothing here requires a reason to be present when a
         * result is.
         */
        private String pRes; //审核结果 Approved results
        private String pRez; //理由 Reason
        public String getTp() {
            return tp;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        public String getsPUrl() {
            return sPUrl;
        }

        public void setsPUrl(String sPUrl) {
            this.sPUrl = sPUrl;
        }

        public String getpUrl() {
            return pUrl;
        }

        public void setpUrl(String pUrl) {
            this.pUrl = pUrl;
        }

        public String getpRes() {
            return pRes;
        }

        public void setpRes(String pRes) {
            this.pRes = pRes;
        }

        public String getpRez() {
            return pRez;
        }

        public void setpRez(String pRez) {
            this.pRez = pRez;
        }

        @Override
        public String toString() {
            return "PArr{" +
                    "tp='" + tp + '\'' +
                    ", sPUrl='" + sPUrl + '\'' +
                    ", pUrl='" + pUrl + '\'' +
                    ", pRes='" + pRes + '\'' +
                    ", pRez='" + pRez + '\'' +
                    '}';
        }
    }
}
