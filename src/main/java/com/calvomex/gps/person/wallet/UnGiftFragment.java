/*
 * Shows a paged list of unredeemed gift coupons fetched from the server, lets the user check the
 * usable ones (tp not 0) and hands the checked ids to the apply screen. onRefresh resets to page 1
 * and calls getUnGiftList, and reaching the list bottom requests the next page; the response
 * callback refills or extends unGiftBeanList, which the adapter shares by reference. Each change
 * to a check mark goes through countMoney, which recomputes the count, the joined id string, the
 * submit button state and the select-all icon. A non-empty padid switches to a view-only mode:
 * request type "2", bottom bar hidden and no check icons.
 */
package com.calvomex.gps.person.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvomex.gps.R;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.UnGiftBean;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.person.E6ActivityPersonDetail;
import com.calvomex.gps.util.CommonAdapter;
import com.calvomex.gps.util.FinalHttpUtil;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HdcUtilss;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.MyViewHolder;
import com.calvomex.gps.util.NoDataAdapter;
import com.calvomex.gps.util.ToastUtils;
import com.calvomex.gps.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * A simple {@link Fragment} subclass.
 * <p>
 * Use the {@link UnGiftFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p>
 * 未兑清单碎片
 */
public class UnGiftFragment extends Fragment implements XListView.XListViewListener, View.OnClickListener {
    /**
     * Bound by ButterKnife in onCreateView and set back to null by unbind in onDestroyView; the
     * network callbacks test lv_ungift for null to detect a destroyed view.
     */
    @BindView(R.id.lv_ungift)
    XListView lv_ungift;
    @BindView(R.id.iv_choose)
    ImageView iv_choose;
    @BindView(R.id.ll_choose)
    LinearLayout ll_choose;
    @BindView(R.id.tv_totalnum)
    TextView tv_totalnum;
    @BindView(R.id.btn_next_submit)
    Button btn_next_submit;
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;//底部全选栏


    /**
     * One-based page number sent as "pg"; onRefresh resets it to 1, the scroll handler raises it
     * before a request, and each error path lowers it again when above 1.
     */
    private int pgNo = 1;
    /**
     * The "rct" value from the latest successful response; the scroll handler stops paging once
     * the loaded list reaches it.
     */
    private int totalCount = 0;
    /**
     * Loading footer attached while a next page loads; addFoot and removeFoot use hasFoot so that
     * attaching and removing happen at most once each.
     */
    private View footView;
    private Boolean hasFoot = false;
    /**
     * Mutated in place with clear and addAll, never reassigned, because each UnGiftAdapter is
     * built on this same list.
     */
    private List<UnGiftBean> unGiftBeanList = new ArrayList<>();
    private UnGiftAdapter unGiftAdapter;
    private UserSharedPreferences uspf;
    /**
     * Read from the arguments in onCreate; when empty the fragment is in selection mode, otherwise
     * it only lists coupons.
     */
    private String padid;
    /**
     * Mirrors the select-all icon; countMoney re-derives it from the checked count after every
     * change.
     */
    private boolean chooseAll = false;
    /**
     * Set to true when a loaded page holds a bean with tp not 0; the select-all toggle refuses to
     * act while it is false.
     */
    private boolean hasGift = false;
    /**
     * Count of entries whose tp is not 0, set on page 1 and raised by each later page; countMoney
     * compares the checked count with it to decide the select-all icon.
     */
    private int giftNum = 0;//可提取礼品数量
    /**
     * Comma-joined redid values of the checked beans, rebuilt by countMoney and passed to
     * ApplyGiftActivity on submit.
     */
    private String redids;
    Unbinder unbinder;
    /**
     * Loading dialog created in onCreateView and shown at the start of every request.
     */
    private Dialog dialog;

    public UnGiftFragment() {

    }

    /**
     * Both values go into the arguments, but only padid is read back; the request type is chosen
     * in onRefresh from whether padid is empty.
     */
    public static UnGiftFragment newInstance(String type, String padid) {
        UnGiftFragment fragment = new UnGiftFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("padid", padid);
        fragment.setArguments(args);
        return fragment;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uspf = new UserSharedPreferences(getActivity());
        if (getArguments() != null) {
             // padid stays null when the fragment was created without arguments, which
             // TextUtils.isEmpty treats like an empty string.
             padid = getArguments().getString("padid");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_un_gift, container, false);
        unbinder = ButterKnife.bind(this, view);
        lv_ungift.register("UnGiftFragment");
        lv_ungift.setXListViewListener(this);
        // Inflated without a parent so it can later be attached to the list as a footer.
        footView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        dialog = LoadingDialogUtil.createLoadingDialog(getActivity(), getString(R.string.str_loading), true);
        ll_choose.setOnClickListener(this);
        btn_next_submit.setOnClickListener(this);
        // Not set on the list yet; page 1 with data replaces it with a new adapter on the same
        // list.
        unGiftAdapter = new UnGiftAdapter(getActivity(), unGiftBeanList, R.layout.activity_ungift_list_item);
        lv_ungift.setRefreshing();
        return view;
    }

    /**
     * Posts the base parameters from ReqParams plus type, padid and pgNo to getUnredeemPrizes.
     * Status "1" carries the total in "rct" and the page in "da": page 1 replaces the list, later
     * pages append. Status "0", "2" and any other status lower pgNo; "2" shows the dialog built
     * from the "auth" value.
     */
    public void getUnGiftList(String type, String padid) {
        dialog.show();
        AjaxParams params = ReqParams.getParams();
        params.put("type", type);
        params.put("padid", padid);
        params.put("pg", String.valueOf(pgNo));
        FinalHttp fh = FinalHttpUtil.getSSLFinalClinet();
        fh.post(FinalHttpUtil.getUnredeemPrizes, params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LoadingDialogUtil.close(dialog);
                // The reply can arrive after onDestroyView or after detaching; touching views then
                // would fail, so the callback stops here.
                if (lv_ungift == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = JSON.parseObject(t);
                    if (obj.containsKey("s") && "1".equals(obj.getString("s"))) {
                        // A missing "rct" makes the unboxing throw, which the catch below turns
                        // into the data-error placeholder.
                        totalCount = obj.getInteger("rct");
                        List<UnGiftBean> tempList = JSON.parseArray(obj.getString("da"), UnGiftBean.class);
                        if (pgNo == 1) {
                            unGiftBeanList.clear();
                            if (tempList.size() < 1) {
                                lv_ungift.setAdapter(new NoDataAdapter(getActivity(), "暂无礼品券", R.mipmap.bill_no_data, null));
                                if (TextUtils.isEmpty(padid))
                                    ll_bottom.setVisibility(View.GONE);
                            } else {
                                // The new adapter is set on the list before the list is filled;
                                // the notifyDataSetChanged below makes it draw the added rows.
                                unGiftAdapter = new UnGiftAdapter(getActivity(), unGiftBeanList, R.layout.activity_ungift_list_item);
                                lv_ungift.setAdapter(unGiftAdapter);
                                unGiftBeanList.addAll(tempList);
                                // i1 counts unusable beans, so giftNum is the usable count; for
                                // example 10 beans with 3 having tp 0 gives giftNum 7.
                                int i1 = 0;
                                for (UnGiftBean bean : unGiftBeanList) {
                                    if (bean.getTp()!=0) {//0  为不可用礼品卷
                                        hasGift = true;
                                    } else {
                                        i1++;
                                    }
                                }
                                giftNum = unGiftBeanList.size() - i1;
                                unGiftAdapter.notifyDataSetChanged();
                                // The select-all bar is shown only in selection mode, and only
                                // when page 1 has data.
                                if (TextUtils.isEmpty(padid))
                                    ll_bottom.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // An empty later page leaves the list and pgNo as they are and only
                            // shows a toast.
                            if (tempList.size() < 1) {
                                ToastUtils.show("全部加载完毕");
                            } else {
                                unGiftBeanList.addAll(tempList);
                                for (UnGiftBean bean : tempList) {
                                    if (bean.getTp() != 0) {
                                        hasGift = true;
                                        giftNum++;
                                    }
                                }
                                unGiftAdapter.notifyDataSetChanged();
                                // Needed because giftNum just grew: with all 7 usable beans
                                // checked and a page adding 2 usable ones, 7 no longer equals 9
                                // and the select-all icon turns off.
                                countMoney();
                            }
                        }
                    } else if ("0".equals(obj.getString("s"))) {
                        // The placeholder is used only when nothing is shown yet; otherwise the
                        // "m" message is shown and the loaded rows stay.
                        if (pgNo > 1) pgNo--;
                        if (unGiftAdapter == null || unGiftBeanList.isEmpty())
                            lv_ungift.setAdapter(new NoDataAdapter(getActivity(), obj.getString("s"), R.mipmap.bill_no_data, null));
                        else
                            ToastUtils.show(obj.getString("m"));
                    } else if ("2".equals(obj.getString("s"))) {
                        if (pgNo > 1) pgNo--;
                        InvaliDailog.getInvaliDailog().show(getActivity(), obj.getString("auth"));
                    } else {
                        if (pgNo > 1) pgNo--;
                        ToastUtils.show(obj.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or data error replaces the list with the data-error placeholder,
                    // even when earlier pages were loaded.
                    lv_ungift.setAdapter(new NoDataAdapter(getActivity(), R.string.data_error, R.mipmap.no_liping, null));
                } finally {
                    // Runs on every outcome of the parse: ending the refresh state and removing
                    // the footer lets the scroll handler request pages again.
                    lv_ungift.onRefreshComplete();
                    removeFoot();
                }
                LoadingDialogUtil.close(dialog);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A network failure keeps loaded rows and only toasts; with nothing loaded it
                // shows the server-error placeholder.
                LoadingDialogUtil.close(dialog);
                if (lv_ungift == null || getActivity() == null) {
                    return;
                }
                if (pgNo > 1) pgNo--;
                lv_ungift.onRefreshComplete();
                removeFoot();
                if (unGiftAdapter == null || unGiftBeanList.isEmpty())
                    lv_ungift.setAdapter(new NoDataAdapter(getActivity(), R.string.server_error, R.mipmap.wifi, null));
                else
                    ToastUtils.show(R.string.server_error);
            }
        });
    }

    /**
     * Renders each UnGiftBean into activity_ungift_list_item and, in selection mode, toggles its
     * checked flag on a row click.
     */
    class UnGiftAdapter extends CommonAdapter<UnGiftBean> {
        private Activity activity;
        private List<UnGiftBean> list;

        public UnGiftAdapter(Activity context, List<UnGiftBean> list, int layoutId) {
            super(context, list, layoutId);
            activity = context;
            this.list = list;
        }

        @Override
        public void convert(MyViewHolder holder, final UnGiftBean bean) {
            TextView tv_name = holder.getConvertView().findViewById(R.id.tv_name);
            TextView tv_reason = holder.getConvertView().findViewById(R.id.tv_reason);
            TextView tv_time = holder.getConvertView().findViewById(R.id.tv_time);
            LinearLayout end_time_lay = holder.getConvertView().findViewById(R.id.end_time_lay);
            TextView tv_endtime = holder.getConvertView().findViewById(R.id.tv_endtime);
            ImageView iv_choose = holder.getConvertView().findViewById(R.id.iv_choose);
            // A null or empty etm hides the end-time row; otherwise it shows etm beside the start
            // time tm.
            if (bean.getEtm()==null || "".equals(bean.getEtm())) {
                tv_time.setText(bean.getTm());
                end_time_lay.setVisibility(View.GONE);
            }else {
                tv_time.setText(bean.getTm());
                tv_endtime.setText(bean.getEtm());
                end_time_lay.setVisibility(View.VISIBLE);
            }

            // INVISIBLE keeps the icon's space for unusable coupons so rows stay aligned;
            // view-only mode below hides it fully with GONE.
            if (bean.getTp() == 0) {//0  为不可用礼品卷
                iv_choose.setVisibility(View.INVISIBLE);
            } else {
                iv_choose.setVisibility(View.VISIBLE);
            }
            tv_reason.setText(bean.getReason());
            tv_name.setText(bean.getRedna());
            // In selection mode the icon reflects the bean's checked flag; countMoney calls
            // notifyDataSetChanged, which redraws the icon after a toggle.
            if (TextUtils.isEmpty(padid)) {
                if (bean.isChecked()) {
                    iv_choose.setImageResource(R.mipmap.check);
                } else {
                    iv_choose.setImageResource(R.mipmap.unchecked);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getTp() != 0) {//0  为不可用礼品卷
                            if (bean.isChecked()) {
                                bean.setChecked(false);
                            } else {
                                bean.setChecked(true);
                            }
                            countMoney();
                        }
                    }
                });
            } else {
                iv_choose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called by the scroll handler before a next-page request; hasFoot stays true until the
     * response or failure removes the footer.
     */
    public void addFoot() {
        if (!hasFoot) {
            lv_ungift.addFooterView(footView);
            hasFoot = true;
        }
    }

    public void removeFoot() {
        if (hasFoot) {
            lv_ungift.removeFooterView(footView);
            hasFoot = false;
        }
    }


    @Override
    public void onRefresh() {
        pgNo = 1;
        chooseAll = false;
        iv_choose.setImageResource(R.mipmap.unchecked);
        tv_totalnum.setText("0");
        btn_next_submit.setEnabled(false);
        // View-only mode asks for type "2" with the padid; selection mode asks for type "1" with
        // an empty padid.
        if (!TextUtils.isEmpty(padid)) {
            ll_bottom.setVisibility(View.GONE);
            getUnGiftList("2", padid);
        } else {
            getUnGiftList("1", "");
        }
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        // True only when scrolling has stopped and the last list position, footer included, is
        // visible.
        Boolean toBottom = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lv_ungift.getLastVisiblePosition() == lv_ungift.getCount() - 1;
        if (toBottom) {
            // A next page is requested only when the first page was full (at least 10 rows) and
            // fewer rows than totalCount are loaded, and no page is still loading (its footer shows).
            if (!hasFoot && unGiftBeanList != null && unGiftBeanList.size() >= 10 && unGiftBeanList.size() < totalCount) {
                addFoot();
                // pgNo goes up before the request; a failure or an error status rolls it back.
                pgNo++;
                if (!TextUtils.isEmpty(padid)) {
                    getUnGiftList("2", padid);
                } else {
                    getUnGiftList("1", "");
                }
            }
        }
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // The select-all bar and the submit button share this listener.
        switch (v.getId()) {
            case R.id.ll_choose://全选 按钮
                // hasGift is set only by a loaded page with a selectable bean, so the toggle does
                // nothing before data arrives.
                if (!hasGift) {
                    ToastUtils.show("无可选礼品券！");
                } else {
                    // Clearing unchecks every bean; selecting all checks usable beans and unchecks
                    // those with tp 0.
                    if (chooseAll) {
                        chooseAll = false;
                        iv_choose.setImageResource(R.mipmap.unchecked);
                        for (UnGiftBean bean : unGiftBeanList) {
                            bean.setChecked(false);
                        }
                    } else {
                        chooseAll = true;
                        iv_choose.setImageResource(R.mipmap.check);
                        for (UnGiftBean bean : unGiftBeanList) {
                            if (bean.getTp() != 0) {//0  为不可用礼品卷
                                bean.setChecked(true);
                            } else {
                                bean.setChecked(false);
                            }
                        }
                    }
                    // Recomputes count, ids and submit state, and may reset chooseAll when the
                    // checked count differs from giftNum.
                    countMoney();
                }
                break;
            case R.id.btn_next_submit:

                // Built on every tap but shown only when the stored audit status is neither "1"
                // nor "0"; its confirm button opens E6ActivityPersonDetail.
                AlertDialogBuilder unPassDialog = new AlertDialogBuilder(getActivity(), "提示",
                        "你还未认证通过，暂不能领取奖品，请上传照片行认证", "去认证", "取消");
                unPassDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), E6ActivityPersonDetail.class);
                        getActivity().startActivity(intent);
                    }
                });
                AlertDialogBuilder waitDialog;
                // The phone-enable flag selects the confirm text, and the confirm action dials the
                // hotline only when the flag is set.
                if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                    waitDialog = new AlertDialogBuilder(getActivity(), "提示", "资料审核中，如有疑问请拨打客服电话", getResources().getString(R.string.contact_customer_service), "取消");
                } else {
                    waitDialog = new AlertDialogBuilder(getActivity(), "提示", "资料审核中，如有疑问请拨打客服电话", getResources().getString(R.string.wzdl), "");
                }
                waitDialog.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
                    @Override
                    public void onSubmitClick() {
                        if (HdcUtilss.INSTANCE.getNumberPhoneEnable()) {
                            HdcUtil.callHistory("", "", getActivity(), "", "", null);
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                            getActivity().startActivity(intent);
                        }
                    }
                });
                // The phone number from the default preferences selects a per-user preferences
                // store, whose saved logon bean supplies the audit status.
                UserSharedPreferences uspf = new UserSharedPreferences(getActivity());
                String phoneNum = uspf.getPhoneNum();
                UserSharedPreferences usf = new UserSharedPreferences(getActivity(), phoneNum);
                String auth = usf.getLogonBean().getAuditStatus();
                // Status "1" opens ApplyGiftActivity with the checked ids, "0" shows the
                // under-review dialog, and any other value shows the verification dialog.
                if ("1".equals(auth)) {
                    ApplyGiftActivity.start(getActivity(), redids);
                } else if ("0".equals(auth)) {
                    waitDialog.show();
                } else {
                    unPassDialog.show();
                }
                break;
        }
    }


    /**
     * Redraws the rows, then counts checked beans and joins their redid values, so checked ids 5
     * and 8 give "5,8" and a count of 2. Submit is enabled only for a count above zero. The
     * select-all icon turns on when the count equals giftNum, which also holds when both are 0.
     */
    private void countMoney() {
        StringBuffer buffer = new StringBuffer();
        int totalNum = 0;
        unGiftAdapter.notifyDataSetChanged();
        for (UnGiftBean bean : unGiftBeanList) {
            if (bean.isChecked()) {
                totalNum++;
                if (TextUtils.isEmpty(buffer)) {
                    buffer.append(bean.getRedid());
                } else {
                    buffer.append("," + bean.getRedid());
                }
            }
        }
        redids = buffer.toString();
        if (totalNum > 0) {
            btn_next_submit.setEnabled(true);
        } else {
            btn_next_submit.setEnabled(false);
        }
        tv_totalnum.setText("" + totalNum);
        if (totalNum == giftNum) {
            chooseAll = true;
            iv_choose.setImageResource(R.mipmap.check);
        } else {
            chooseAll = false;
            iv_choose.setImageResource(R.mipmap.unchecked);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        hasFoot = false;
    }
}
