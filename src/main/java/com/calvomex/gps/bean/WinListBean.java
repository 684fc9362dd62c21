/*
 * Holds seven string fields, each with a getter and a setter and no other logic; every value stays
 * null until its setter is called.
 */
package com.calvomex.gps.bean;

public class WinListBean {
	private String grdid;
	private String nm;
	private String dpic;
	private String GoodType;
	private String gn;
	private String ct;
	private String ismax;

	public String getDpic() {
		return dpic;
	}

	public void setDpic(String dpic) {
		this.dpic = dpic;
	}

	public String getGoodType() {
		return GoodType;
	}

	/**
	 * The parameter differs from the field GoodType only in letter case, so the plain assignment
	 * writes the field without needing this.
	 */
	public void setGoodType(String goodType) {
		GoodType = goodType;
	}

	public String getIsmax() {
		return ismax;
	}

	public void setIsmax(String ismax) {
		this.ismax = ismax;
	}

	public String getGn() {
		return gn;
	}
	public void setGn(String gn) {
		this.gn = gn;
	}
	public String getCt() {
		return ct;
	}
	public void setCt(String ct) {
		this.ct = ct;
	}
	public String getNm() {
		return nm;
	}
	public void setNm(String nm) {
		this.nm = nm;
	}
	public String getGrdid() {
		return grdid;
	}
	public void setGrdid(String grdid) {
		this.grdid = grdid;
	}

}
