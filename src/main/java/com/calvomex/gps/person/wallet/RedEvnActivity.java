/*
 * Shows the logged-in driver's red-packet balance and its transaction history, 20 records per
 * page, in an XListView that supports pull-to-refresh and loading more at the bottom. initData
 * posts the page request, writes the rounded balance into redAmtTv, and either replaces the
 * adapter (page 1) or appends to it (later pages). The withdraw button checks the audit status and
 * then opens PickUpRedAmtActivity with the displayed amount. An EventBus string message reloads
 * page 1 and shows a completion dialog, built from the public static money, bkName, cardId and
 * shareMsg fields, that must already hold values when the message arrives.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.dialog.RedEnvelopedialog;
import com.calvomex.gps.main.StartActivity;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedEvnActivity extends AppCompatActivity implements XListView.XListViewListener{
		
		private TextView redAmtTv;
		private Button getAmtBtn;
		private XListView redPckDetailLst;

		private Activity mActivity;
		private View footView;
		/**
		 * Tracks whether footView is attached, so addFoot and removeFoot can be called repeatedly
		 * without adding or removing the footer twice.
		 */
		private Boolean hasFoot = false;
		private UserSharedPreferences uspf;
		private UserSharedPreferences uspf_telphone;
		/**
		 * Total record count reported by the server (tCt); onScrollStateChanged compares the
		 * adapter size against it to decide whether another page exists.
		 */
		private int RecordCount = 0;
		private String auditStatus;
		private Dialog dialog;
		private String token;

		private RedEvnAdapter redEvnAdapter;

		/**
		 * Read by onEventMainThread and showTime when the refresh message arrives; nothing in this
		 * class assigns them.
		 */
		public static String money="";
		public static String bkName="";
		public static String cardId="";
		public static String shareMsg="";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.red_evn_dt);
				HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle),true,getSupportActionBar());
				HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(),true);
				mActivity = this;
				ActivityManager.getScreenManager().pushActivity(this);

				uspf = new UserSharedPreferences(this);
				// A second preferences instance keyed by the stored phone number; the logon bean
				// (audit status, token, driver ID) is read from this one, not from uspf.
				uspf_telphone = new UserSharedPreferences(this, uspf.getPhoneNum());

				auditStatus = uspf_telphone.getLogonBean().getAuditStatus();
				token = uspf_telphone.getLogonBean().getToken();

				initViews();
				// The dialog must exist before initData runs, because initData calls dialog.show()
				// straight away.
				dialog=LoadingDialogUtil.createLoadingDialog(this,getString(R.string.str_loading),true);
				initData(1);
				// Registration is paired with the unregister in onDestroy; without that, the bus
				// would keep delivering events to a destroyed activity.
				EventBus.getDefault().register(this);

		}
		/**
		 * Only the exact message string reloads page 1 and shows the transfer-complete dialog; any
		 * other String event is ignored.
		 */
		public void onEventMainThread(String msg) {
				if ("hdc.red.pick.up.refresh".equals(msg)) {
						initData(1);
						final String money=RedEvnActivity.this.money;
						final String bkName=RedEvnActivity.this.bkName;
						final String cardId=RedEvnActivity.this.cardId;
						// cardId must have at least four characters, or substring throws; for
						// example, cardId "6222001234" gives the tail "1234" in the message.
						String compt="您已成功转出￥"+
										money+"元到"+bkName+"（尾号："+ cardId.substring(cardId.length()-4,cardId.length())+"）储蓄卡，到账时间为：3个工作日内到账";
						final RedEnvelopedialog redEnvelopedialog=new RedEnvelopedialog(this);
						redEnvelopedialog.setMsg(compt);
						redEnvelopedialog.setCanceledTouchOutside(true);
						// Sharing first opens the WeChat share built by showTime and then
						// dismisses the dialog.
						redEnvelopedialog.setClickCallBack(new RedEnvelopedialog.OnClickCallBack() {
								@Override
								public void onShare() {
										showTime(shareMsg);
										redEnvelopedialog.dismiss();
								}
						});
						redEnvelopedialog.show();
				}
		}
		public void initViews(){
				redAmtTv=(TextView)findViewById(R.id.tv_red_pck_amt);
				getAmtBtn=(Button)findViewById(R.id.btn_get_red_amt);
				redPckDetailLst=(XListView)findViewById(R.id.lst_red_pck_detail);
				initTopView();
				// The string passed here is the identifier this list registers under with
				// XListView.
				redPckDetailLst.register("RedEvnActivity");
				redPckDetailLst.setXListViewListener(this);
				// Inflated once and reused; it is attached only while a next page loads (addFoot)
				// and detached when the response or failure arrives (removeFoot).
				footView=getLayoutInflater().inflate(R.layout.xlistview_footer,null);
				getAmtBtn.setOnClickListener(clickListener);

		}

		private void showTime(String shareMsg) {
				// 需要分享的内容
				ShareBean share = new ShareBean();
				share.setTitle(HdcUtil.getName(uspf.getAppType()) +"红包提现");
				share.setContent(shareMsg);
				share.setWebUrl(ConfigInfoSP.getInstance().getAndroidUrl());
				// Shares the title, content and download URL through NewQShareDialog.wxShare, with
				// both trailing arguments set to 1.
				NewQShareDialog.wxShare(RedEvnActivity.this,share, 1, 1);
		}

		public void initTopView() {
				TextView centerTv = (TextView) findViewById(R.id.tv_tag);
				centerTv.setText("消费明细");
				LinearLayout layBack = (LinearLayout) findViewById(R.id.lay_back);
				layBack.setOnClickListener(v -> {
						// If this is the only activity the ActivityManager tracks, StartActivity
						// is launched before finishing, so the app is not left without a screen.
						if (ActivityManager.getScreenManager().getActivityList().size() <= 1) {
								startActivity(new Intent(mActivity, StartActivity.class));
								mActivity.finish();
						} else {
								mActivity.finish();
						}
				});
		}
		public void addFoot(){
				if(!hasFoot){
						redPckDetailLst.addFooterView(footView);
						hasFoot=true;
				}
		}

		public void removeFoot(){
				if(hasFoot){
						redPckDetailLst.removeFooterView(footView);
						hasFoot=false;
				}
		}
		private View.OnClickListener clickListener=new View.OnClickListener() {
				@Override
				public void onClick(View view) {
						if (view.getId() == R.id.btn_get_red_amt) {
								doGetRedAmt();
						}
				}
		};

		/**
		* 红包提取按钮
		*/
		public void doGetRedAmt(){
				// Withdrawal is allowed only for audit status "1"; the amount comes from the text
				// initData wrote, not from a stored number.
				if("1".equals(auditStatus)){//审核通过
						// Removes the currency sign before parsing; for example, "￥12.50" becomes
						// "12.50", which parses to 12.5 and passes the 10 minimum, and the string
						// "12.50" is passed on.
						String amt=redAmtTv.getText().toString().replace("￥","");
						double amount = Double.parseDouble(amt);
						if(amount>=10){//提现金额不低于10
								Intent intent=new Intent();
								intent.putExtra("amt",amt);
								intent.putExtra("type","200");
								intent.setClass(RedEvnActivity.this,PickUpRedAmtActivity.class);
								startActivity(intent);
						}else{
							ToastUtils.show("低于10元不能提现");
						}
				}else{//未审核
						// The token comparison is checked before the audit status, so a matching
						// token always shows the logon dialog, whatever the status is.
						if ("XXXXXXXXXXXXXXXX".equals(token)) {
								AudstDialog.getAudstDialog().logonDialog(this,1);
						}else if("0".equals(auditStatus)){//待审核
								AudstDialog.getAudstDialog().waitDialog(this);
						}else{//未认证
								AudstDialog.getAudstDialog().authDialog(this);
						}
				}
		}
		/**
		 * 初始化数据
		 */
		public void initData(final int pg){
			dialog.show();
			AjaxParams params= ReqParams.getParams();
			String driverId=uspf_telphone.getLogonBean().getDriverID();
			params.put("drId",driverId);
			params.put("pg",String.valueOf(pg));
			// The page size of 20 must match the divisor in onScrollStateChanged, or the computed
			// next page would skip or repeat records.
			params.put("sz",String.valueOf(20));
			FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
			fh.post(FinalHttpUtil.getRedpacketTradeListByUser,params,new AjaxCallBack<String>(){
						@Override
						public void onSuccess(String t) {
							super.onSuccess(t);
							Log.e("REDEVN", "消费明细查询接口返回数据：" + t);
							LoadingDialogUtil.close(dialog);
								try {
										JSONObject obj = new JSONObject(t);
										// A missing "s" defaults to "0" and is treated as failure,
										// which shows the server message "m" or a default text.
										if ("1".equals(obj.optString("s","0"))){
												String rbl=obj.optString("rbl","0");
												BigDecimal b = new BigDecimal(rbl);
												// Rounds half up to two decimals; for example,
												// "3.456" becomes "3.46", and a missing rbl defaults
												// to "0", which becomes "0.00".
												rbl= b.setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();//格式化
												String tCt=obj.optString("tCt");
												String tPc=obj.optString("tPc");
												RecordCount=Integer.valueOf(tCt);
												redAmtTv.setText("￥"+rbl);

												List<RedEvnBean> rebLst=new ArrayList<RedEvnBean>();
												// getString throws JSONException if "da" is absent;
												// the catch block then shows the data-error
												// placeholder.
												String da=obj.getString("da");
												if(!StringUtils.isNull(da)){
														JSONArray arr=new JSONArray(da);
														int len=arr.length();
														// An empty array replaces the list with a
														// placeholder adapter rather than an empty
														// RedEvnAdapter.
														if(len==0){
																redPckDetailLst.setAdapter(new NoDataAdapter(mActivity,"多参与司机邦活动就能得红包",R.mipmap.no_red_bag,null));
														}else{
																for(int i=0;i<len;i++){
																		JSONObject o=arr.getJSONObject(i);
																		String tp=o.getString("tp");
																		String tpNm=o.getString("tpNm");
																		String tm=o.getString("tm");
																		String amt=o.getString("amt");
																		String rk=o.getString("rk");
																		String stat=o.getString("stat");
																		String statstr=o.getString("statstr");
																		RedEvnBean reb=new RedEvnBean();
																		reb.setTp(tp);
																		reb.setAmt(amt);
																		reb.setRemark(rk);
																		reb.setTime(tm);
																		reb.setTpName(tpNm);
																		reb.setStat(stat);
																		reb.setStatstr(statstr);
																		// Later pages are appended straight into the
																		// existing adapter's list; page 1 collects rows into
																		// a new list that replaces the adapter below.
																		if(pg>1){
																				redEvnAdapter.addNewItem(reb);
																		}else{
																				rebLst.add(reb);
																		}
																}
																if(pg<=1){
																		redEvnAdapter=new RedEvnAdapter(mActivity,rebLst);
																		redPckDetailLst.setAdapter(redEvnAdapter);
																}
														}

												}else{
														redPckDetailLst.setAdapter(new NoDataAdapter(mActivity,"多参与司机邦活动就能得红包",R.mipmap.no_red_bag,null));
												}

												// Needed after appending, because addNewItem changes
												// the list without notifying the view.
												if(redEvnAdapter!=null){
														redEvnAdapter.notifyDataSetChanged();
												}
										}else{
											ToastUtils.show(obj.optString("m", "红包记录获取失败"));
										}
						  }catch (JSONException  e){
										e.printStackTrace();
										redPckDetailLst.setAdapter(new NoDataAdapter(mActivity,R.string.data_error,R.mipmap.no_red_bag,null));
								}finally{
										redPckDetailLst.onRefreshComplete();
										removeFoot();
								}
							LoadingDialogUtil.close(dialog);
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
								redPckDetailLst.onRefreshComplete();
								removeFoot();
								super.onFailure(t, strMsg);
								// On a network failure the placeholder's refresh action asks the
								// list to start refreshing again.
								redPckDetailLst.setAdapter(new NoDataAdapter(mActivity,R.string.server_error, R.mipmap.loading_failed, new NoDataAdapter.OnClickRefreshListener() {
										@Override
										public void onClickRefresh() {
												redPckDetailLst.setRefreshing();
										}
								}));
							LoadingDialogUtil.close(dialog);
						}
				});
		}

		@Override
		public void onRefresh() {
				initData(1);
		}

		@Override
		public void onScrollStateChanged(int scrollState) {
				// A next page is requested only when scrolling has stopped (state 0) and the last
				// position is visible.
				Boolean toBottom = (scrollState == 0) && (redPckDetailLst.getLastVisiblePosition() == (redPckDetailLst.getCount() - 1));
				if(toBottom){
						if(redEvnAdapter!=null&&redEvnAdapter.getCount()<RecordCount){
								// For example, with 20 rows loaded and RecordCount 45 this
								// requests page 20/20+1 = 2, and with 40 rows it requests page 3;
								// the check against RecordCount stops requests once every record
								// is shown.
								int currentPage=Integer.valueOf(redEvnAdapter.getCount()/20+1);
								addFoot();
								initData(currentPage);
						}
				}

		}

		@Override
		public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		}
		@Override
		public void onPause() {
				super.onPause();
		}

		@Override
		protected void onResume() {
				super.onResume();
		}
		@Override
		protected void onDestroy() {
				super.onDestroy();
				// Unregisters from EventBus and closes the loading dialog, so neither outlives the
				// activity, and then removes the activity from ActivityManager's list that the
				// back button checks.
				EventBus.getDefault().unregister(this);
				LoadingDialogUtil.close(dialog);
				ActivityManager.getScreenManager().popActivity(this);
		}

		/**
		 * One history row as parsed in initData; isData defaults to true, and the adapter shows
		 * its no-data text for rows where it is false.
		 */
		public class RedEvnBean{

				private String tp;
				private String tpName;
				private String amt;
				private String remark;
				private String time;
				private String stat;
				private String statstr;
				private boolean isData=true;

				public String getStatstr() {
						return statstr;
				}

				public void setStatstr(String statstr) {
						this.statstr = statstr;
				}

				public String getTpName() {
						return tpName;
				}

				public void setTpName(String tpName) {
						this.tpName = tpName;
				}

				public String getTime() {
						return time;
				}

				public void setTime(String time) {
						this.time = time;
				}

				public String getAmt() {
						return amt;
				}

				public void setAmt(String amt) {
						this.amt = amt;
				}

				public String getRemark() {
						return remark;
				}

				public void setRemark(String remark) {
						this.remark = remark;
				}

				public String getStat() {
						return stat;
				}

				public void setStat(String stat) {
						this.stat = stat;
				}

				public boolean isData() {
						return isData;
				}

				public void setData(boolean data) {
						isData = data;
				}

				public String getTp() {
						return tp;
				}

				public void setTp(String tp) {
						this.tp = tp;
				}
		}

		/**
		 * Backs the list with a mutable List that initData fills for page 1 and extends through
		 * addNewItem for later pages.
		 */
		class RedEvnAdapter extends BaseAdapter{
				private Activity activity;
				private List<RedEvnBean> redList;
				public RedEvnAdapter(Activity activity,List<RedEvnBean> redList) {
						this.activity=activity;
						this.redList=redList;
				}

				public int getCount() {
						return redList.size();
				}


				public Object getItem(int position) {
						return redList.get(position);
				}


				public long getItemId(int position) {
						return position;
				}

				public View getView(int position, View view, ViewGroup parent) {
						// Reuses the recycled row view when one is given; all visibility and text
						// are set again below, so stale values from a previous row do not remain.
						if(view==null){
								view=activity.getLayoutInflater().inflate(R.layout.red_pck_item,null);
						}
						TextView noDataItemTv=(TextView)view.findViewById(R.id.tv_red_no_data);
					 LinearLayout  redItemDataLay=(LinearLayout) view.findViewById(R.id.lay_red_item_data);
						if(!redList.get(position).isData){
								noDataItemTv.setVisibility(View.VISIBLE);
								redItemDataLay.setVisibility(View.GONE);
						}else{
								noDataItemTv.setVisibility(View.GONE);
								redItemDataLay.setVisibility(View.VISIBLE);
								TextView tpNameTv=(TextView)view.findViewById(R.id.tv_itemNm);
								tpNameTv.setText(redList.get(position).getTpName());
								TextView timTv=(TextView)view.findViewById(R.id.tv_time);
								timTv.setText(redList.get(position).getTime());
								TextView amtTv=(TextView)view.findViewById(R.id.tv_amt);
								// Type "1" shows the amount as a credit with a leading "+" in
								// orange, type "2" shows it as a debit with a leading "-" in grey,
								// and any other type shows the raw amount in the default text
								// color.
								if("1".equals(redList.get(position).getTp())) {
										amtTv.setText("+"+redList.get(position).getAmt());
										amtTv.setTextColor(Color.parseColor("#ff6825"));
								}else if("2".equals(redList.get(position).getTp())) {
										amtTv.setText("-"+redList.get(position).getAmt());
										amtTv.setTextColor(Color.parseColor("#999999"));
								}else{
										amtTv.setText(redList.get(position).getAmt());
										amtTv.setTextColor(getResources().getColor(R.color.black_text));
								}
								TextView remarkTv=(TextView)view.findViewById(R.id.tv_itemRk);
								remarkTv.setText(redList.get(position).getRemark());
                TextView statTv=(TextView)view.findViewById(R.id.tv_red_stat);
							String statstr=redList.get(position).getStatstr();
							// The status label is hidden when the text is empty, null or the
							// literal "null", which is what a JSON null looks like once read back
							// as text.
							if(!"".equals(statstr)&&statstr!=null&&!"null".equals(statstr)){
								statTv.setVisibility(View.VISIBLE);
								statTv.setText(statstr);
							}else{
								statTv.setVisibility(View.GONE);
								statTv.setText("");
							}
						}
						return view;
				}
				/**
				 * Only adds to the backing list; the caller must call notifyDataSetChanged
				 * afterwards, as initData does once the page is parsed.
				 */
				public void addNewItem(RedEvnBean reb) {
						redList.add(reb);
				}
		}
}
