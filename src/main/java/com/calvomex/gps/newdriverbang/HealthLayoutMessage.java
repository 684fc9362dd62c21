/*
 * Plain data holder for one news list item. BaseFragment fills it from the JSON keys ttp, tid, tl,
 * source, pic, istop, isess, viewnum and repnum. The item click reads tid and type from it.
 */
package com.calvomex.gps.newdriverbang;

public class HealthLayoutMessage {

	/**
	 * BaseFragment fills type from ttp and title from tl. Fields whose key is absent stay 0.
	 */
	private int type, tid, viewnum, repnum, istop, isess;// 文章类型，文章显示类型
	/**
	 * picurl is read from pic; an absent key leaves these null.
	 */
	private String title, picurl,source;// 文章标题,文章图片
	
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getIstop() {
		return istop;
	}

	public void setIstop(int istop) {
		this.istop = istop;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getIsess() {
		return isess;
	}

	public void setIsess(int isess) {
		this.isess = isess;
	}

	public int getViewnum() {
		return viewnum;
	}

	public void setViewnum(int viewnum) {
		this.viewnum = viewnum;
	}

	public int getRepnum() {
		return repnum;
	}

	public void setRepnum(int repnum) {
		this.repnum = repnum;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
