/*
 * Lists the user's fuel cards in an expandable list and opens a card's detail web page when a
 * child row is tapped. appKey comes from the launching Intent and the token from Hawk under
 * "token_key"; both feed an MD5 signature that is sent with the list query and put into the detail
 * URL. The list is fetched again on every onResume, and the loading dialog shown in onCreate is
 * closed by whichever response branch runs. A "4" status clears the stored value under "oil_" plus
 * the phone number, opens E6OilCheckActivity and finishes this page.
 */
package com.calvomex.gps.active;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.OilExpListViewAdapter;
import com.calvomex.gps.application.AppUrl;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.MyOilList;
import com.calvomex.gps.util.DateUtil;
import com.calvomex.gps.util.DialPhone;
import com.calvomex.gps.util.FastJsonUtil;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MD5Util;
import com.calvomex.gps.util.ToastUtils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的油卡
 */
public class E6OilActivity extends AppCompatActivity {
    private UserSharedPreferences uspf;
    private UserSharedPreferences uspf_telphone;
    private String appKey;
    @BindView(R.id.lay_back)
    LinearLayout linearBack;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    private Dialog dialog;
    @BindView(R.id.expend_list)
    ExpandableListView expendList;
    private OilExpListViewAdapter oilExpListViewAdapter;
    @BindView(R.id.ll_oil_none)
    LinearLayout llOilNone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e6_oil);
        ButterKnife.bind(this);
        uspf = new UserSharedPreferences();
        // This second preferences object is only used to read the phone number that forms the Hawk
        // key cleared in the status "4" branch.
        uspf_telphone = new UserSharedPreferences(uspf.getPhoneNum());

        HideUIUtil.hideUIUtil.hideUi(this, findViewById(R.id.ly_tittle), false, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        if (getIntent() != null) {
            // If the extra is missing, appKey stays null, and string concatenation then puts the
            // text "null" into both signatures.
            appKey = getIntent().getStringExtra("appKey");
        }
        tv_tag.setText("我的油卡");
        // The dialog is created and shown only once here, while QryOilCardList runs on every
        // resume, so later queries run with no visible loading indicator.
        dialog = LoadingDialogUtil.createLoadingDialog(E6OilActivity.this, "加载中...", false);
        dialog.show();
        oilExpListViewAdapter = new OilExpListViewAdapter(this);
        expendList.setAdapter(oilExpListViewAdapter);
        expendList.expandGroup(0);
        expendList.setGroupIndicator(null);
        // Returning false leaves the default group behaviour in place, so a tap still expands or
        // collapses the group.
        expendList.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return false;
        });
        // Only a non-null child opens the detail page; returning false does not consume the click.
        expendList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            MyOilList.OrgOilList orgOil = (MyOilList.OrgOilList) oilExpListViewAdapter.getChild(groupPosition, childPosition);
            if (orgOil != null) {
                toOpenOilCardH5(orgOil.getOilCardId());
            }
            return false;
        });
    }

    /**
     * Re-querying on each resume means the list is current again after coming back from the detail
     * page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        QryOilCardList();
    }

    /**
     * 跳转h5页面
     */
    private void toOpenOilCardH5(String oilId) {
        //跳转h5
        String token = (String) Hawk.get("token_key");
        int vc = HdcUtil.getVersionCode();
        String timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        //签名原文：appKey + tk + vc + id + timestamp + appKey
        String signdata = MD5Util.str2MD5(appKey + token + vc + oilId + timestamp + appKey);
        String url = AppUrl.getBaseUrl() + "/Wallet/QryMyOilDetail?vc=" + vc + "&tk=" + token + "&id=" + oilId + "&timestamp="
                + timestamp + "&signdata=" + signdata;
        Intent in3 = new Intent(this, HdcWalletBrowserActivity.class);
        in3.putExtra("webUrl", url);
        in3.putExtra("title", getResources().getString(R.string.hdc_10));
        startActivity(in3);
    }

    /**
     * 获取油卡列表
     */
    private void QryOilCardList() {
        AjaxParams params = new AjaxParams();
        String token = (String) Hawk.get("token_key");
        String vc = String.valueOf(HdcUtil.getVersionCode());
        String timestamp = DateUtil.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        //签名原文：appKey + tk + vc + timestamp + appKey
        String signdata = MD5Util.str2MD5(appKey + token + vc + timestamp + appKey);
        params.put("tk", token);
        params.put("vc", vc);
        params.put("timestamp", timestamp);
        params.put("signdata", signdata);
        params.put("pkname", "com.calvomex.gps");
        FinalHttp finalHttp = FinalHttpUtil.getSSLFinalClinet();
        finalHttp.post(FinalHttpUtil.QryMyOilList, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Log.e("OIL_DEBUG", "QryOilCardList onSuccess s:" + s);
                try {
                    // org.json is used first to read only "s" and "m"; getString throws
                    // JSONException if either key is absent, and that case reaches onFailure. The
                    // full MyOilList model is parsed only when the status is "1".
                    JSONObject object = new JSONObject(s);
                    String strMsg = object.getString("m");
                    if ("1".equals(object.getString("s"))) {
                        MyOilList myOilList = FastJsonUtil.parseObject(s, MyOilList.class);
                        if (myOilList != null) {
                            List<MyOilList.Da> oilListDa = myOilList.getDa();
                            // A null model, a null list and an empty list all end in the no-data
                            // view rather than an empty expandable list.
                            if (oilListDa != null && oilListDa.size() != 0) {
                                runOnUiThread(() -> {
                                    LoadingDialogUtil.close(dialog);
                                    llOilNone.setVisibility(View.GONE);
                                    expendList.setVisibility(View.VISIBLE);
                                    if (oilExpListViewAdapter != null) {
                                        oilExpListViewAdapter.setOilListDa(oilListDa);
                                        oilExpListViewAdapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                runOnUiThread(() -> {
                                    LoadingDialogUtil.close(dialog);
                                    showNoDataView();
                                });
                            }
                        } else {
                            runOnUiThread(() -> {
                                LoadingDialogUtil.close(dialog);
                                showNoDataView();
                            });
                        }
                    } else if ("4".equals(object.getString("s"))) {
                        runOnUiThread(() -> {
                            LoadingDialogUtil.close(dialog);
                            ToastUtils.show(strMsg);
                            Hawk.put("oil_" + uspf_telphone.getPhoneNum(),"");
                            startActivity(new Intent(E6OilActivity.this, E6OilCheckActivity.class));
                            finish();
                        });
                    } else {
                        // Any other status is reported through the same onFailure path as network
                        // errors, so the dialog is closed and the server's "m" text is toasted.
                        onFailure(new Exception(), strMsg);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    onFailure(e2, e2.toString());
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                Log.e("OIL_DEBUG", "QryOilCardList onFailure strMsg:" + strMsg + "  t:" + t);
                // UI work is wrapped in runOnUiThread in every branch, so it runs on the main
                // thread whichever thread the callback arrives on.
                runOnUiThread(() -> {
                    LoadingDialogUtil.close(dialog);
                    ToastUtils.show(strMsg);
                });

            }
        });
    }

    /**
     * 显示无数据
     */
    private void showNoDataView() {
        llOilNone.setVisibility(View.VISIBLE);
        expendList.setVisibility(View.GONE);
    }

    /**
     * Click handler that passes the customer-service title, the help text with "，开通油卡" appended,
     * and the hotline string to DialPhone.dial.
     */
    public void callOilPhoto(View view) {
        DialPhone.dial(this, getResources().getString(R.string.contact_customer_service),
                getResources().getString(R.string.lxkfjjwt) + "，开通油卡", getResources().getString(R.string.str_hotline));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if it is still showing and drops the reference when the page is
        // destroyed.
        if (dialog != null) {
            LoadingDialogUtil.close(dialog);
            dialog = null;
        }
    }

    /**
     * Wired to the back area through the view binding; it finishes without setting a result.
     */
    @OnClick(R.id.lay_back)
    public void onClick() {
        finish();
    }

}
