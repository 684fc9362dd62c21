/*
 * Shows a grid of vehicle tools. On creation it fills the grid from the tools array cached in
 * config preferences, or shows a loading dialog when there is none, and then always fetches the
 * list from the server. A successful fetch caches the server array and rebuilds the grid with two
 * built-in entries first, enterprise contacts and repair report, followed by the server tools.
 * Tapping a tool either opens a native screen or opens the in-app browser with the tool URL plus
 * token, version code, phone number and IMEI. The traffic-violation tool first checks the user's
 * registration and audit status.
 */
package com.calvomex.gps.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.active.HdcWalletBrowserActivity;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ToolsBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;
import com.calvomex.gps.motocade.AttenCorpActivity;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.LogUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.util.MyViewHolder;
import com.bumptech.glide.Glide;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 车辆工具箱
 */
public class ToolsActivity extends AppCompatActivity {

	/**
	 * 获取车辆工具箱
	 */
	private final String URL_TOOLS = AppUrl.getBaseUrl() + "/AppV48/GetToolsCollection";

	/**
	 * Bound by ButterKnife in onCreate after setContentView, and released through the unbinder in
	 * onDestroy.
	 */
	@BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.gridview)
    GridView gridview;

    private MyAdapter myAdapter;
	private Activity mActivity;
	private Dialog loadingDialog;
	private List<ToolsBean> list;
	/**
	 * uspf holds app-wide user data; uspf_phone is scoped to the stored phone number and supplies
	 * the login bean with token, registration name and audit status.
	 */
	private UserSharedPreferences uspf,uspf_phone;
	private Unbinder unbinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder only exists once onCreate reached ButterKnife.bind.
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools);
        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        // Must follow setContentView so the bound views exist; ll_back is used immediately
        // afterwards.
        unbinder= ButterKnife.bind(this);
		mActivity = this;
		uspf = new UserSharedPreferences(this);
		// Opens the preferences file for the phone number read from uspf, so the login data read
		// later belongs to that user.
		uspf_phone = new UserSharedPreferences(this, uspf.getPhoneNum());
        ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		loadingDialog = LoadingDialogUtil.createLoadingDialog(mActivity, "加载中，请稍候...", true);
		list = new ArrayList<>();
        myAdapter = new MyAdapter(this, list, R.layout.activity_tools_item);
        gridview.setAdapter(myAdapter);
        // The cached value is the server array alone. A start from cache therefore lacks the two
        // built-in entries until the fetch below succeeds.
        String json = ConfigInfoSP.getInstance().getSmallTools();
        if (!TextUtils.isEmpty(json)) {
            list.clear();
            list.addAll(JSON.parseArray(json, ToolsBean.class));
            myAdapter.notifyDataSetChanged();
        } else {
            // The loading dialog is only shown when there is nothing cached to display.
            loadingDialog.show();
        }
        // Runs even when the cache filled the grid, so the shown tools are refreshed on every
        // visit.
        getData();
	}

    private void getData() {
        AjaxParams params = ReqParams.getParams();
        FinalHttp http = new FinalHttp();
        http.post(URL_TOOLS, params, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A network failure only closes the dialog, leaving whatever the cache put in the
                // grid.
                LoadingDialogUtil.close(loadingDialog);
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtil.log("tools-->>", t);
                LoadingDialogUtil.close(loadingDialog);

                try {
                    JSONObject obj = JSON.parseObject(t);
                    if ("1".equals(obj.getString("s"))) {//判断请求成功


                        // The raw array string is what gets cached, before any built-in entries
                        // are added.
                        String array = obj.getString("da");
                        List<ToolsBean> tools = JSON.parseArray(array, ToolsBean.class);
                        ConfigInfoSP.getInstance().setSmallTools(array);
                        list.clear();

                        // The built-in entries carry only a name. The adapter picks their icons
                        // and click actions by that name, so a server tool with the same name
                        // would be handled the same way.
                        ToolsBean toolsBean = new ToolsBean();
                        toolsBean.setToolna("企业通讯录");
                        list.add(toolsBean);

                        ToolsBean toolsBean1 = new ToolsBean();
                        toolsBean1.setToolna("维修报备");
                        list.add(toolsBean1);

                        list.addAll(tools);
                        myAdapter.notifyDataSetChanged();

                    } else if ("0".equals(obj.getString("s"))) {//判断请求失败
                        ToastUtils.show(obj.getString("m"));
                    } else if ("2".equals(obj.getString("s"))) {//判断请求授权
                        // Authorization is required: the shared invalid-session dialog is shown
                        // with an empty message.
                        InvaliDailog.getInvaliDailog().show(mActivity, "");
                    }

                } catch (Exception e) {
                    // 解析失败时保持当前列表
                } finally {
                    // Runs on every success path, including parse failures, so the dialog cannot
                    // stay open after a response.
                    LoadingDialogUtil.close(loadingDialog);
                }
            }

        });
    }

    /**
     * Renders each tool as a name plus icon and wires the per-tool click action.
     */
    class MyAdapter extends CommonAdapter<ToolsBean> {

        public MyAdapter(Context cxt, List<ToolsBean> list, int res) {
            super(cxt, list, res);

        }

        @Override
        public void convert(MyViewHolder holder, final ToolsBean bean) {


            TextView tv_name = holder.getView(R.id.tv_name);
            ImageView iv_image = holder.getView(R.id.iv_image);

            tv_name.setText(bean.getToolna());
            // The two built-in tools use bundled images. All others load iconurl through Glide,
            // with the default tools image both while loading and on error.
            if("企业通讯录".equals(bean.getToolna())){
                iv_image.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.mipmap.icon_contact_new));
            }else if("维修报备".equals(bean.getToolna())){
                iv_image.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.mipmap.icon_wxbb));
            }else{
                Glide.with(mActivity).load(bean.getIconurl()).placeholder(R.mipmap.default_tools).error(R.mipmap.default_tools).into(iv_image);
            }

            // 取出view点击事件
            holder.getConvertView().setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Taken from the bean; for the repair-report entry it is null and
                            // replaced with a fixed page further down.
                            String url=bean.getUrl();
                            if("违章查询".equals(bean.getToolna())){
                                // Opening the traffic-violation tool requires a non-empty
                                // registration name and an audit status of "1". The registration
                                // name must be non-null, since its length is read directly.
                                if(uspf_phone.getLogonBean().getRegName().length()>0 && "1".equals(uspf_phone.getLogonBean().getAuditStatus())){
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, HdcWalletBrowserActivity.class);
                                    intent.putExtra("title",bean.getToolna());
                                    String IMEI=HdcUtil.IMEI;
                                    // The static IMEI is used when already known; otherwise it is
                                    // read from the device.
                                    if(TextUtils.isEmpty(IMEI)){
                                        IMEI=HdcUtil.getUserPhoneIMIE(mActivity);
                                    }
                                    // The tool URL is extended with tk (token), vc (version code),
                                    // p (phone number) and m (IMEI). This assumes the URL has no
                                    // query string of its own.
                                    intent.putExtra("webUrl",url+"?tk="+uspf_phone.getLogonBean().getToken()+"&vc="+ HdcUtil.getVersionCode()+"&p="+uspf.getPhoneNum()+"&m="+IMEI);
                                    startActivity(intent);
                                }else if("0".equals(uspf_phone.getLogonBean().getAuditStatus())){
                                	final CommonAlertDialog waitDialog = new CommonAlertDialog(mActivity,
                                			"提示","资料审核中，审核通过后才能进行该操作","咨询客服", "取消");
                                	waitDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
										@Override
										public void onSubmitClick() {
											waitDialog.hidden();
											Intent intent = new Intent();
											intent.setAction(Intent.ACTION_DIAL);
											// ACTION_DIAL only opens the dialer with the hotline
											// filled in; the user places the call.
											intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
											startActivity(intent);
										}
									});
                                	waitDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
										@Override
										public void onCancleClick() {
											waitDialog.hidden();
										}
									});
                                	waitDialog.show();
                                }else{
                                	final CommonAlertDialog unPassDialog =new CommonAlertDialog(mActivity, "提示", "你还未认证通过，" +
		                                	"无法进行该操作，请上传驾驶证、行驶证、车辆照片进行认证", "去认证", "取消");
                                	unPassDialog.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
										@Override
										public void onSubmitClick() {
											unPassDialog.hidden();
                                            Intent intent = new Intent();
                                            intent.setClass(mActivity, E6ActivityPersonDetail.class);
                                            startActivity(intent);
										}
									});
                                	unPassDialog.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                                		@Override
                                		public void onCancleClick() {
                                			unPassDialog.hidden();
                                		}
                                	});
                                	unPassDialog.show();

                                }
                            }else{
                                // The contacts entry opens a native screen and needs no URL or
                                // user parameters.
                                if("企业通讯录".equals(bean.getToolna())){
                                    startActivity(new Intent(mActivity, AttenCorpActivity.class));
                                }else{
                                    if ("维修报备".equals(bean.getToolna())) {
                                        // The built-in repair report has no server URL, so a fixed
                                        // page under the base URL is used, then the same user
                                        // parameters are appended below.
                                        url = AppUrl.getBaseUrl() + "/Vehicle/VehicleOperationReportPage";
                                    }
                                    Intent intent = new Intent();
                                    intent.setClass(mActivity, HdcWalletBrowserActivity.class);
                                    intent.putExtra("title",bean.getToolna());
                                    String IMEI=HdcUtil.IMEI;
                                    if(TextUtils.isEmpty(IMEI)){
                                        IMEI=HdcUtil.getUserPhoneIMIE(mActivity);
                                    }
				                    intent.putExtra("webUrl",url+"?tk="+uspf_phone.getLogonBean().getToken()+"&vc="+ HdcUtil.getVersionCode()+"&p="+uspf.getPhoneNum()+"&m="+IMEI);
                                    startActivity(intent);
                                }
                            }

                        }
                    });

        }
    }
}
