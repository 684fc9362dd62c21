/*
 * Process-wide store for server-provided configuration. URLs, flags, share texts and image
 * addresses live in the private "ConfigInfoSP" preferences file, while a camera bitmap and a
 * share-template map are kept only in memory. The single instance is created when the class loads,
 * so the application context must already exist by then. Most setters write through one shared
 * editor and commit synchronously, so each value is on disk when the setter returns. Getters read
 * straight from the preferences, each with a fixed default.
 */
package com.calvomex.gps.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.bean.ActiveShareBean;
import com.calvomex.gps.bean.ShurenPeizhiBean;
import com.calvomex.gps.util.HdcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigInfoSP {
	/**
	 * The singleton is built eagerly at class load, which calls PubParamsApplication.getContext().
	 */
	private static ConfigInfoSP instance = new ConfigInfoSP();
	private SharedPreferences sp;
	private Bitmap mCameraBitmap;
	/**
	 * This is used only to build the default invite message from the stored app type.
	 */
	private UserSharedPreferences uspf;
	private SharedPreferences.Editor sp_editor;
	private ShurenPeizhiBean shurenPeizhiBean;
	private Map<Integer, List<ActiveShareBean>> shareTemplate;

	private ConfigInfoSP() {
		sp = PubParamsApplication.getContext().getSharedPreferences("ConfigInfoSP", Context.MODE_PRIVATE);
		uspf = new UserSharedPreferences(PubParamsApplication.getContext());
		sp_editor = sp.edit();
	}

	public static ConfigInfoSP getInstance() {
		return instance;
	}

	/**
	 * 违章查询URL
	 */
	public String getWeiZhangChaXun() {
		return sp.getString("weizhangchaxun", "");
	}

	public void setWeiZhangUrl(String url) {
		sp_editor.putString("weizhangchaxun", url);
		sp_editor.commit();
	}

	/**
	 * 违章说明URL
	 */
	public String getWeiZhangShuoMing() {
		return sp.getString("weizhangshuoming", "");
	}

	public void setWeiZhangShuoMingUrl(String url) {
		sp_editor.putString("weizhangshuoming", url);
		sp_editor.commit();
	}

	public String getDistanceCheckURL() {
		return sp.getString("distancecheck", "");
	}

	public void setDistanceCheckURL(String url) {
		sp_editor.putString("distancecheck", url);
		sp_editor.commit();
	}

	/**
	 * 投诉URL
	 */
	public String getTousuUrl() {
		return sp.getString("gturl", "");
	}

	public void setTousuUrl(String url) {
		sp_editor.putString("gturl", url);
		sp_editor.commit();
	}

	public boolean getIsFirstInShurenQuan() {
		// This returns true until setIsFirstInShurenQuan is called once; nothing here sets it back
		// to true.
		return sp.getBoolean("isfirstinshurenquan", true);
	}

	public void setIsFirstInShurenQuan() {
		sp_editor.putBoolean("isfirstinshurenquan", false);
		sp_editor.commit();
	}

	public int getJiehuoStatus() {
		// -1 means no status has been stored yet.
		return sp.getInt("jiehuostatus", -1);
	}

	public void setJiehuoStatus(int status) {
		sp_editor.putInt("jiehuostatus", status);
		sp_editor.commit();
	}

	public boolean isNeedJieHuo() {
		return sp.getBoolean("isNeedJieHuo", false);
	}

	public void setIsNeedJieHuo(boolean status) {
		sp_editor.putBoolean("isNeedJieHuo", status);
		sp_editor.commit();
	}

	/**
	 * 获取兑奖配置
	 */
	public ShurenPeizhiBean getShurenPeizhiBean() {
		// The same bean object is reused and refilled from preferences on every call, so changes a
		// caller makes to the returned bean are overwritten on the next call.
		if (shurenPeizhiBean == null) {
			shurenPeizhiBean = new ShurenPeizhiBean();
		}
		shurenPeizhiBean.setPrizeName(sp.getString("maxawd", ""));
		shurenPeizhiBean.setPrizePic(sp.getString("bgurl", ""));
		shurenPeizhiBean.setPrizeRule(sp.getString("invrules", ""));
		return shurenPeizhiBean;
	}

	public void setShurenPeizhiBean(ShurenPeizhiBean bean) {
		// It uses its own editor and commits the three prize fields together in one write.
		SharedPreferences.Editor spEd = sp.edit();
		spEd.putString("maxawd", bean.getPrizeName());
		spEd.putString("bgurl", bean.getPrizePic());
		spEd.putString("invrules", bean.getPrizeRule());
		spEd.commit();
	}

	public String getDuoDuoHeadUrl() {
		return sp.getString("duoduohead", "");
	}

	public void setDuoDuoHeadUrl(String url) {
		sp_editor.putString("duoduohead", url);
		sp_editor.commit();
	}

	public String getShurenquanSharePic() {
		return sp.getString("shurenquansharepic", "");
	}

	public void setShurenquanSharePic(String url) {
		sp_editor.putString("shurenquansharepic", url);
		sp_editor.commit();
	}

	public String getLotterySharePic() {
		return sp.getString("lotterysharepic", "");
	}

	public void setLotterySharePic(String url) {
		sp_editor.putString("lotterysharepic", url);
		sp_editor.commit();
	}

	public String getAndroidUrl() {
		return sp.getString("androidUrl", "");
	}

	public void setAndroidUrl(String url) {
		sp_editor.putString("androidUrl", url);
		sp_editor.commit();
	}

	public String getInviteFriendsMsg() {
		// When no message is stored, the default text is rebuilt on each call from the app name
		// for the stored app type.
		return sp.getString("invmsg", "我现在使用的" + HdcUtil.getName(uspf.getAppType()) + "配货软件真不错，免费找货，还能找乐子。你也赶紧下一个呗 m.cargo-app.example");
	}

	public void setInviteFriendsMsg(String msg) {
		sp_editor.putString("invmsg", msg);
		sp_editor.commit();
	}

	public int getPatchVersion() {
		return sp.getInt("patchversion", 0);
	}

	public void setPatchVersion(int v) {
		sp_editor.putInt("patchversion", v);
		sp_editor.commit();
	}

	public String getSmallTools() {
		return sp.getString("smallTools", "");
	}

	public void setSmallTools(String smallTools) {
		sp_editor.putString("smallTools", smallTools);
		sp_editor.commit();
	}

	public void setBannerSource(String bannerstring) {
		sp_editor.putString("bannerSource", bannerstring);
		sp_editor.commit();
	}

	public String getBannerSource() {
		return sp.getString("bannerSource", "");
	}

	public String getToPayBillNo() {
		return sp.getString("toPayBillNo", "");
	}

	public void setToPayBillNo(String toPayBillNo) {
		sp_editor.putString("toPayBillNo", toPayBillNo);
		sp_editor.commit();
	}

	public Map<Integer, List<ActiveShareBean>> getShareTemplate() {
		// The map is loaded lazily once and stays non-null after the first call, so later calls
		// return it even if the cache file changes. Passing null to setShareTemplate forces a
		// reload on the next call.
		if (shareTemplate == null) {
			try {
				shareTemplate = new HashMap<>();
				String cacheStr = HdcUtil.readCache(PubParamsApplication.getContext(), "hdc_dynamic_active" + ".json");

				// The cache holds a JSON array of objects, each with an int mid and a tplist
				// string that holds an array of share beans. Entries are keyed by mid, so a
				// repeated mid keeps the later list. Example: [{"mid":3,"tplist":""}] yields {3:
				// empty list}.
				if (!TextUtils.isEmpty(cacheStr)) {
					JSONArray array = JSON.parseArray(cacheStr);
					if (array != null) {
						for (int i = 0; i < array.size(); i++) {
							JSONObject temp = (JSONObject) array.get(i);
							// getIntValue gives 0 when mid is absent, so such entries share key 0.
							int mid = temp.getIntValue("mid");
							String tplist = temp.getString("tplist");
							List<ActiveShareBean> shareBeanList = new ArrayList<>();
							if (!TextUtils.isEmpty(tplist)) {
								shareBeanList = JSONArray.parseArray(temp.getString("tplist"), ActiveShareBean.class);
							}
							shareTemplate.put(mid, shareBeanList);
						}
					}
				}
			} catch (Exception e) {//ignore
			}
		}
		return shareTemplate;
	}

	public void setShareTemplate(Map<Integer, List<ActiveShareBean>> shareTemplate) {
		this.shareTemplate = shareTemplate;
	}


	public Bitmap getCameraBitmap(){
		return mCameraBitmap;
	}

	public void setCameraBitmap(Bitmap mCameraBitmap){
		// A new non-null bitmap first drops the current reference; passing null simply stores
		// null.
		if (mCameraBitmap != null) {
			recycleCameraBitmap();
		}
		this.mCameraBitmap = mCameraBitmap;
	}

	public void recycleCameraBitmap(){
		// This clears the stored reference only when a bitmap is held and not yet marked recycled.
		if (mCameraBitmap != null && !mCameraBitmap.isRecycled()) {
			mCameraBitmap = null;
		}
	}
}
