/*
 * Shows the driver's red-packet balance with a paged list of its transactions, and starts a
 * withdrawal when the balance allows one. onCreate reads audit status and token from the
 * phone-keyed user session, builds the views and loading dialog, loads page 1, then registers on
 * EventBus. initData posts driver id, page and page size 20, sets the balance text, and either
 * replaces the list adapter (page 1) or appends to it (later pages). Scrolling to the bottom asks
 * for the next page while fewer rows are loaded than the server's total; a refresh event reloads
 * page 1 and shows a withdrawal-done dialog built from the static bank fields.
 */
package com.beldalin.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.c_2;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.AppConfig2;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.ShareBean;
import com.beldalin.gps.dialog.AuditDialogHelper;
import com.beldalin.gps.dialog.RedEnvelopeDialog;
import com.beldalin.gps.main.StartActivity;
import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.ShareUtil2;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.StringUtil;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.view.XListView;
import com.h.a.b_2;
import com.calvomex.gps.R;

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

public class RedEvnActivity extends c_2 implements XListView.XListViewListener{
	private XListView redPckDetailLst;//红包明细列表
	private TextView redAmtTv;//红包金额
	private Button getAmtBtn;//提现按钮
	private Dialog dialog;
	private Activity mActivity;
	private UserSession uspf, uspf_telphone;
	private RedEvnAdapter redEvnAdapter;
	/**
	 * Records whether footView is attached, so addFoot and removeFoot can each be called
	 * repeatedly without adding the footer twice or removing it when absent.
	 */
	private Boolean hasFoot=false;
	private View footView;
	private String auditStatus,token;
	/**
	 * Total record count from the response's "tCt"; onScrollStateChanged compares it with the
	 * adapter's row count to decide whether another page exists.
	 */
	private int RecordCount=0;
	private String redPickUrl=AppConfig.getBaseUrl()+"/GetRedpacketTradeListByUser";
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.red_evn_dt);
        StatusBarUtil.INSTANCE.initTitleBar(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        mActivity=this;
		ActivityStack.getInstance().addActivity(this);
		b_2.c(this);
		uspf = new UserSession(this);
		// The second session is keyed by the phone number stored in the first; audit status, token
		// and driver id all come from this one.
		uspf_telphone = new UserSession(this, uspf.getPhoneNum());
		auditStatus=uspf_telphone.getUserInfo().getAuditStatus();
		token=uspf_telphone.getUserInfo().getToken();
		initViews();
		// The dialog must exist before initData(1), because initData calls dialog.show() first
		// thing.
		dialog = DialogUtil.createLoadingDialog(this, getString(R.string.str_loading), true);
		initData(1);
		// Registration is paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
    }
    
	/**
	 * Only the refresh string reacts. The message shows the last four characters of cardId, e.g.
	 * "6222001234" gives "1234", so cardId must hold at least four characters or substring throws.
	 */
	public void onEventMainThread(String event) {// 事件的接收方法
		if ("hdc.red.pick.up.refresh".equals(event)){
			initData(1);
			//提现完成弹窗
			final String msg = "您已成功转出￥"+money+"元到"+bkName+"（尾号："+cardId.substring(cardId.length()-4, cardId.length())+"）储蓄卡，到账时间为：3个工作日内到账";
			final RedEnvelopeDialog	redEnvelopedialog = new RedEnvelopeDialog(RedEvnActivity.this);
			redEnvelopedialog.setMessage(msg);
			redEnvelopedialog.setShareEnabled(true);
			redEnvelopedialog.setOnShareListener(new RedEnvelopeDialog.OnShareListener() {
					@Override
					public void onShare() {			
						// shareMsg is a static field read at tap time, so it carries whatever
						// value was last assigned to it.
						showTime(shareMsg);
						redEnvelopedialog.dismiss();
					}			
			});
			redEnvelopedialog.show();
		}
	}
	
	public void initViews(){
    	redAmtTv = (TextView) findViewById(R.id.tv_red_pck_amt);
    	getAmtBtn = (Button) findViewById(R.id.btn_get_red_amt);
    	redPckDetailLst = (XListView) findViewById(R.id.lst_red_pck_detail);
    	initTopView();
    	redPckDetailLst.setCacheKey("RedEvnActivity");
    	redPckDetailLst.setXListViewListener(this);
    	// Inflated once with no parent and reused by addFoot/removeFoot for every page load.
    	footView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
    	getAmtBtn.setOnClickListener(clickListener);
    }
	 /**
     * 分享提现信息
     * */
	private void showTime(String msgContent) {
		ShareBean shareBean = new ShareBean();
		shareBean.setTitle(AppInfoUtil.getAppName(uspf.getAppType())+"红包提现");
		shareBean.setContent(msgContent);
		// 分享的url
		shareBean.setWebUrl(AppConfig2.getInstance().getShareUrl());
		ShareUtil2.share(this, shareBean, 1, 1);
	}
    public void initTopView(){
		((TextView) findViewById(R.id.tv_center)).setText("消费明细");
		((LinearLayout) findViewById(R.id.linear_back)).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			      // When this is the only tracked activity, StartActivity is opened before
			      // finishing, so going back leaves an app screen open.
			      if (ActivityStack.getInstance().getActivities().size() <= 1)
				      {
				        startActivity(new Intent(mActivity, StartActivity.class));
				        mActivity.finish();
				      }
				      else
				      {
				        mActivity.finish();
				      }
			}
		});
	}
    
    public void addFoot() {
    	if (!hasFoot) {
			redPckDetailLst.addFooterView(footView);
			hasFoot=true;
		}
	}
	public void removeFoot() {
		if (hasFoot) {
			redPckDetailLst.removeFooterView(footView);
			hasFoot=false;
		}
	}
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_get_red_amt:
				doGetRedAmt();//提现
				break;
			}
		}
	};
	
	/**
	 * Only auditStatus "1" reaches the amount check. The balance is read back from its label by
	 * stripping "￥", e.g. "￥12.50" gives 12.50, which passes the 10 minimum. Otherwise the token
	 * check picks the login dialog, then status "0" picks the auditing dialog, and anything else
	 * the audit dialog.
	 */
	public void doGetRedAmt(){		
		if ("1".equals(auditStatus)) {
			String amt=redAmtTv.getText().toString().replace("￥", "");
			 if (Double.parseDouble(amt) >=10) {
				 Intent tends = new Intent();
				 tends.putExtra("amt", amt);
				 tends.putExtra("type", "200");
				 tends.setClass(RedEvnActivity.this, PickUpRedAmtActivity.class);
					startActivity(tends);
			}else {
				ToastUtil.show("低于10元不能提现");
			}
		      
		  }else if ("XXXXXXXXXXXXXXXX".equals(token)){
			  AuditDialogHelper.getInstance().showLoginDialog(this, 1);
		  }else if ("0".equals(auditStatus)) {
			  AuditDialogHelper.getInstance().showAuditingDialog(this);
		  }else {
			  AuditDialogHelper.getInstance().showAuditDialog(this);
		  }
	}
	
	/**
	 * 获取列表数据以及红包余额
	 * */
	public void initData(final int pg){
		dialog.show();
		AjaxParams params = CommonParams.getBaseParams();
		params.put("drId", uspf_telphone.getUserInfo().getDriverID());
		params.put("pg", String.valueOf(pg));
		// Page size 20 must match the divisor in onScrollStateChanged, or the computed next page
		// would skip or repeat rows.
		params.put("sz", String.valueOf(20));
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.post(redPickUrl, params, new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("WALLET_DEBUG", "消费明细查询接口返回数据："+t);
				DialogUtil.dismissDialog(dialog);
				try {
					JSONObject jsonObject=new JSONObject(t);
					// A missing "s" defaults to "0", so only an explicit "1" counts as success.
					if ("1".equals(jsonObject.optString("s", "0"))) {
						String rbl=jsonObject.optString("rbl", "0");
						BigDecimal B = new BigDecimal(rbl);
						// Balance is rounded half-up to two decimals, e.g. "3.456" becomes "3.46";
						// a missing "rbl" gives "0", shown as "0.00".
						String s1 = B.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
						String tC=jsonObject.optString("tCt");
						jsonObject.optString("tPc");
						RecordCount=Integer.valueOf(tC);
						redAmtTv.setText("￥"+s1);//余额
						List<RedEvnBean> redList=new ArrayList<RedEvnBean>();
						// getString throws JSONException when "da" is absent, which the catch
						// below turns into the data-error empty state.
						String da=jsonObject.getString("da");
						if (!StringUtil.isEmpty(da)) {
							JSONArray jsonArray=new JSONArray(da);
							int length=jsonArray.length();//获取长度
							if(length==0){
								redPckDetailLst.setAdapter(new EmptyStateAdapter(mActivity, "多参与司机邦活动就能得红包", R.mipmap.no_red_bag, null));
							}else {
								for (int i = 0; i <length; i++) {
									JSONObject jsonObject1=jsonArray.getJSONObject(i);
									String tp=jsonObject1.getString("tp");//类型
									String tpNm=jsonObject1.getString("tpNm");//项目名称
									String tm=jsonObject1.getString("tm");//时间
									String amt=jsonObject1.getString("amt");//明细金额
									String rk=jsonObject1.getString("rk");//备注
									String stat=jsonObject1.getString("stat");
									String statstr=jsonObject1.getString("statstr");
									RedEvnBean redEvnBean=new RedEvnBean();
									redEvnBean.setTp(tp);
									redEvnBean.setAmt(amt);
									redEvnBean.setRemark(rk);
									redEvnBean.setTime(tm);
									redEvnBean.setTpName(tpNm);
									redEvnBean.setStat(stat);
									redEvnBean.setStatstr(statstr);
									// Later pages add straight into the adapter built for page 1;
									// page 1 collects rows into redList so a fresh adapter
									// replaces the old list.
									if (pg>1) {
										redEvnAdapter.addNewItem(redEvnBean);
									}else {
										redList.add(redEvnBean);
									}
								}
								if (pg<=1) {
									redEvnAdapter = new RedEvnAdapter(mActivity, redList);
									redPckDetailLst.setAdapter(redEvnAdapter);
								}
							}
						}else {
							redPckDetailLst.setAdapter(new EmptyStateAdapter(mActivity, "多参与司机邦活动就能得红包", R.mipmap.no_red_bag, null));
						}
						// Needed after appending, since addNewItem only changes the list and does
						// not notify the view.
						if (redEvnAdapter!=null) {
							redEvnAdapter.notifyDataSetChanged();
						}
					}else {
						ToastUtil.show(jsonObject.optString("m", "红包记录获取失败"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					redPckDetailLst.setAdapter(new EmptyStateAdapter(mActivity, R.string.data_error, R.mipmap.no_red_bag, null));
				}finally{
					redPckDetailLst.finishRefresh();
					removeFoot();
				}
				DialogUtil.dismissDialog(dialog);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				redPckDetailLst.finishRefresh();
				removeFoot();
				super.onFailure(t, strMsg);
				redPckDetailLst.setAdapter(new EmptyStateAdapter(mActivity, R.string.server_error,
						R.mipmap.loading_failed, new EmptyStateAdapter.OnRefreshClickListener() {
							
							@Override
							public void onClickRefresh() {
								redPckDetailLst.startRefresh();				
							}
						}));
				DialogUtil.dismissDialog(dialog);
			}
		});
		
	}
    
    /**
     * Static share text and card details are read by onEventMainThread; they are written
     * elsewhere, outside this class.
     */
    public static String shareMsg="";
    public static String bkName="",money="",cardId="";
	@Override
	public void onRefresh() {
		initData(1);
	}

	@Override
	public void onScrollStateChanged(int paramInt) {
        // Fires only for scroll state 0 with the last row visible, i.e. the user stopped at the
        // bottom of the list.
        Boolean bool = paramInt == 0
				&& redPckDetailLst.getLastVisiblePosition() == redPckDetailLst.getCount() - 1;
		if (bool && redEvnAdapter != null
				&& redEvnAdapter.getCount() < RecordCount) {// 已加载数量少于总数时加载下一页
			// Next page from rows already loaded, e.g. 40 rows gives 40/20+1 = 3.
			int pg = Integer.valueOf(redEvnAdapter.getCount() / 20 + 1);
			addFoot();
			initData(pg);
		}
	}

	@Override
	public void onXlistScroll(int arg0, int arg1, int arg2) {
	}
	
    @Override
   	public void onPause() {
   		super.onPause();
   		b_2.b("RedEvnActivity");
   		b_2.a(this);
   	}

   	@Override
   	protected void onResume() {
   		super.onResume();
   		b_2.a("RedEvnActivity");
   		b_2.b(this);
   	}
   	
   	@Override
   	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and dismissing the dialog here keep EventBus and the window from holding
		// this finished activity.
		EventBus.getDefault().unregister(this);
		DialogUtil.dismissDialog(dialog);
		ActivityStack.getInstance().removeActivity(this);
	}
   	
    /**
     * One transaction row; every field is kept as the raw string from the response. isData
     * defaults to true, so rows built in initData use the data layout.
     */
    class RedEvnBean{
    	private String tp;//类型
    	private String tpName;//项目名称
    	private String time;
    	private String amt;//红包金额
    	private String remark;//备注
    	private String stat;
    	private String statstr;//状态说明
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
		public void setData(boolean isData) {
			this.isData = isData;
		}
		public String getTp() {
			return tp;
		}
		public void setTp(String tp) {
			this.tp = tp;
		}
    }
	
  /**
   * Holds the passed list by reference; addNewItem appends to it and the caller must then call
   * notifyDataSetChanged.
   */
  class RedEvnAdapter extends BaseAdapter{
	    private List<RedEvnBean>redList;
	    private Activity activity;
	    
	    public RedEvnAdapter(Activity activity, List<RedEvnBean>redList){
			super();
			this.activity=activity;
			this.redList=redList;
		}
		@Override
		public int getCount() {
			return redList.size();
		}

		@Override
		public Object getItem(int position) {
			return redList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so each branch below sets both the no-data text and the data
			// layout visibility, leaving nothing over from a previous row.
			if(convertView==null){
				convertView=activity.getLayoutInflater().inflate(R.layout.red_pck_item, null);
			}
			TextView redNoDataTv=(TextView)convertView.findViewById(R.id.tv_red_no_data);
			LinearLayout dataRL=(LinearLayout)convertView.findViewById(R.id.lay_red_item_data);
			if (!redList.get(position).isData) {
				redNoDataTv.setVisibility(View.VISIBLE);
				dataRL.setVisibility(View.GONE);
			}else {
				redNoDataTv.setVisibility(View.GONE);
				dataRL.setVisibility(View.VISIBLE);
				TextView itemNameTv=(TextView)convertView.findViewById(R.id.tv_itemNm);//红包项目名称
				itemNameTv.setText(redList.get(position).getTpName());
				TextView timeTv=(TextView)convertView.findViewById(R.id.tv_time);//时间
				timeTv.setText(redList.get(position).getTime());
				TextView itemAmtTv=(TextView)convertView.findViewById(R.id.tv_amt);//红包项目金额
				// Type "1" shows a "+" prefix in orange, "2" shows "-" in grey, e.g. amt "5.00"
				// with tp "2" gives "-5.00"; other types show the amount unchanged in black.
				if ("1".equals(redList.get(position).getTp())) {//拼接成加号 
					itemAmtTv.setText("+"+redList.get(position).getAmt());
					itemAmtTv.setTextColor(Color.parseColor("#ff6825"));
				}else if ("2".equals(redList.get(position).getTp())) {//拼接减号
					itemAmtTv.setText("-"+redList.get(position).getAmt());
					itemAmtTv.setTextColor(Color.parseColor("#999999"));
				}else {//其他不拼接
					itemAmtTv.setText(redList.get(position).getAmt());
					itemAmtTv.setTextColor(getResources().getColor(R.color.black_text));
				}
				TextView itemRk=(TextView)convertView.findViewById(R.id.tv_itemRk);//项目备注说明
				itemRk.setText(redList.get(position).getRemark());
				TextView red_StatTv=(TextView)convertView.findViewById(R.id.tv_red_stat);//状态说明
				String statStr=redList.get(position).getStatstr();
				// Hides the status for null, empty, or the literal "null", which org.json's
				// getString returns for a JSON null value.
				if ("".equals(statStr)||statStr==null||"null".equals(statStr)) {
					red_StatTv.setVisibility(View.GONE);
					red_StatTv.setText("");
				}else {
					red_StatTv.setVisibility(View.VISIBLE);
					red_StatTv.setText(statStr);
				}
			}
			return convertView;
		}
	    public void addNewItem(RedEvnBean redEvnBean) {
			redList.add(redEvnBean);
		}
	}
  
}
