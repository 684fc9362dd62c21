/*
 * Holds the server hosts and builds each API base address by appending a fixed path segment to one
 * of them. Every getter is static and only concatenates strings, so changing a host constant moves
 * every endpoint built on it.
 */
package com.calvomex.gps.application;

import com.calvomex.gps.util.HdcDesUtil;

public class AppUrl {

		/**
		 * This is the host for most endpoints; lottery points at the same host.
		 */
		private static final String baseUrl = "https://dapi2.freight.example";
		public static final String lottery = "https://dapi2.freight.example";
		private static final String pubapiurl = "https://pubapi2.freight.example";
		private static final String upd = "https://photoup2.freight.example";
		private static final String addrUpd = "https://lbs2.freight.example";

	public static String getEtmsUrl() {
		return baseUrl + "/AppEtms";
	}
	
	public static String getUrlPrex() {
		return baseUrl + "/AppV3";
	}
	
	public static String getUrlPrexV3Page() {
		return baseUrl + "/APPV3Page";
	}
	
	public static String getUrlPrexV5() {
		return baseUrl + "/AppV5";
	}
	
	public static String getUrlPrexV48() {
		return baseUrl + "/AppV48";
	}
	
	public static String getUrlPrexMember() {
		return baseUrl + "/Member";
	}
	
	/**
	 * Uploads use their own host rather than baseUrl.
	 */
	public static String getUrlUpLoad() {
		return upd + "/home";
	}
	public static String getBaseUrl(){
		return baseUrl;
	}
	public static String getPubApiUrl(){
		return pubapiurl;
	}

	public static String getAddrUpUrl(){
		return addrUpd+"/SignPosition";
	}
	/**
	 * 配货短信分享图片
	 */
	public static String getSharePic() {
		return baseUrl + "/share.png";
	}
	
	/**
	 * This differs from getUrlPrex and getUrlPrexV3Page only in the letter case of the path, so a
	 * server that matches paths case-sensitively treats them as different routes.
	 */
	public static String getUrlPrexV3() {
		return baseUrl + "/APPv3";
	}
	
	public static String getPay() {
		return baseUrl + "/Pay";
	}
	
	public static String getUser() {
		return baseUrl + "/User";
	}
	
	public static String getUrlPublic() {
		return baseUrl + "/Public";
	}
	
	public static String getHomePubApiUrl(){
		return pubapiurl+"/Home";
	}

	public static String getPubPagePubApiUrl(){
		return pubapiurl+"/PubPage";
	}

	public  static String getWalletUrl(){
		return baseUrl + "/Wallet";
	}


	public  static String getDriver(){
		return baseUrl + "/driver";
	}

	/**
	 * The key is decrypted once, during class initialization, with HdcDesUtil.KEY; any exception
	 * from decrypt surfaces on first use of AppUrl.
	 */
	public static final String walletKey = HdcDesUtil.decrypt(HdcDesUtil.KEY, "SpLpOQ6JN1EvUeJ6F+dBjQ=="); // 钱包接口使用到的密钥

}
