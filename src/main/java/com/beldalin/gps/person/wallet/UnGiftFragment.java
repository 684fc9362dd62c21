/*
 * Shows a paged list of unredeemed gift vouchers fetched by POST, and lets the user pick the
 * selectable ones and submit them for redemption. onRefresh resets paging and selection, then
 * calls getUnGiftList for page 1. Scrolling to the end loads later pages, which are appended to
 * the shared unGiftBeanList. The row adapter, the select-all toggle and countMoney all work on the
 * checked flags of that one list. countMoney turns those flags into the selected count, the submit
 * button state and the comma-joined redids that the submit step passes on. When a padid argument
 * is present the list is read-only: onRefresh hides the bottom bar and convert removes each row's
 * checkbox.
 */
package com.beldalin.gps.person.wallet;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.analytics.agent.AnalyticsAgent;
import com.beldalin.gps.application.AppConfig;
import com.beldalin.gps.application.CommonParams;
import com.beldalin.gps.application.UserSession;
import com.beldalin.gps.bean.UnGiftBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.dialog.ConfirmDialog;
import com.beldalin.gps.person.E6ActivityPersonDetail;
import com.beldalin.gps.util.AppInfoUtil;
import com.beldalin.gps.util.BaseListAdapter;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.EmptyStateAdapter;
import com.beldalin.gps.util.ToastUtil;
import com.beldalin.gps.util.ViewHolder;
import com.beldalin.gps.view.XListView;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 未兑奖列表
 */
public class UnGiftFragment extends Fragment implements View.OnClickListener, XListView.XListViewListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and set back to null by
     * unbind in onDestroyView. The network callbacks therefore test lv_ungift for null before they
     * touch any view.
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
    LinearLayout ll_bottom;
    Unbinder unbinder;

    private UserSession uspf;
    private UnGiftAdapter unGiftAdapter;
    /**
     * One-based page number sent as the pg parameter. onRefresh resets it to 1, and
     * onScrollStateChanged increments it before each further request.
     */
    private int pgNo = 1;
    /**
     * Total record count reported by the server in rct. It is compared with the loaded list size
     * to decide whether another page exists.
     */
    private int totalCount = 0;
    private View footView;
    /**
     * Tracks whether footView is currently attached, so that the footer is never added twice or
     * removed when it is absent.
     */
    private Boolean hasFoot = false;
    private String ungiftUrl = AppConfig.getBaseUrl() + "/AppV48/GetUnredeemPrizes";
    /**
     * The single backing list shared with every UnGiftAdapter instance. Pages are cleared or
     * appended here, and row selection is stored on its beans.
     */
    private List<UnGiftBean> unGiftBeanList = new ArrayList<>();
    private boolean chooseAll = false;
    private boolean hasGift = false;
    /**
     * Number of loaded beans whose tp is not 0, meaning the ones that can be checked. countMoney
     * compares the checked count against it to drive the select-all icon.
     */
    private int giftNum = 0;
    private Dialog dialog;
    private String padid;
    /**
     * Comma-joined redid values of the checked beans, rebuilt by countMoney and handed to
     * ApplyGiftActivity on submit.
     */
    private String redids;

    /**
     * Stores both values in the fragment arguments. Only padid is read back in onCreate; the
     * request type is picked in onRefresh from whether padid is empty.
     */
    public static UnGiftFragment newInstance(String type, String padid) {
        UnGiftFragment fragment = new UnGiftFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("padid", padid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uspf = new UserSession(getActivity());
        if (getArguments() != null) {
            padid = getArguments().getString("padid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ungiftView = inflater.inflate(R.layout.fragment_un_gift, container, false);
        unbinder = ButterKnife.bind(this, ungiftView);
        lv_ungift.setCacheKey("UnGiftFragment");
        lv_ungift.setXListViewListener(this);
        footView = getActivity().getLayoutInflater().inflate(R.layout.xlistview_footer, null);
        dialog = DialogUtil.showLoadingDialog(getActivity(), getString(R.string.str_loading), true);
        ll_choose.setOnClickListener(this);
        btn_next_submit.setOnClickListener(this);
        unGiftAdapter = new UnGiftAdapter(getActivity(), unGiftBeanList, R.layout.activity_ungift_list_item);
        lv_ungift.startRefresh();
        return ungiftView;
    }

    @Override
    public void onXlistScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Posts type, padid and the current pgNo, then handles the reply according to its s field.
     * When s is 1 and pgNo is 1, the list is replaced. When s is 1 on a later page, the new items
     * are appended. When s is 0, the message is shown as a toast if items are already shown, or as
     * an empty state otherwise. When s is 2, the auth dialog opens. On every path the refresh
     * indicator is finished and the footer is removed.
     */
    public void getUnGiftList(String type, String padid) {
        dialog.show();
        AjaxParams ajaxParams = CommonParams.create();
        ajaxParams.put("type", type);
        ajaxParams.put("padid", padid);
        ajaxParams.put("pg", String.valueOf(pgNo));
        FinalHttp fh = new FinalHttp();
        fh.post(ungiftUrl, ajaxParams, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                DialogUtil.dismissDialog(dialog);
                // Stops if the view has been destroyed or the fragment detached while the request
                // was running, because the code below touches both.
                if (lv_ungift == null || getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = JSON.parseObject(t);
                    if (json.containsKey("s") && "1".equals(json.getString("s"))) {
                        // Unboxes rct, so a reply without it throws here and falls into the catch
                        // block, which shows the data-error state.
                        totalCount = json.getInteger("rct");
                        List<UnGiftBean> unGiftList = JSON.parseArray(json.getString("da"), UnGiftBean.class);
                        if (pgNo == 1) {
                            unGiftBeanList.clear();
                            if (unGiftList.size() < 1) {
                                lv_ungift.setAdapter(new EmptyStateAdapter(getActivity(), "暂无礼品券", R.mipmap.bill_no_data, null));
                                // The bottom bar is managed only in own-list mode. In padid mode
                                // onRefresh has already hidden it.
                                if (TextUtils.isEmpty(padid)) {
                                    ll_bottom.setVisibility(View.GONE);
                                }
                            } else {
                                // A new adapter is bound to the same backing list before the items
                                // are added. notifyDataSetChanged below then draws them.
                                unGiftAdapter = new UnGiftAdapter(getActivity(), unGiftBeanList, R.layout.activity_ungift_list_item);
                                lv_ungift.setAdapter(unGiftAdapter);
                                unGiftBeanList.addAll(unGiftList);
                                int count = 0;
                                // Counts the beans whose tp is 0 and derives giftNum as the
                                // remainder. Example: 5 beans, 2 of them with tp 0, gives count 2
                                // and giftNum 3.
                                for (UnGiftBean bean : unGiftBeanList) {
                                    if (bean.getTp() != 0) {
                                        hasGift = true;
                                    } else {
                                        count++;
                                    }
                                }
                                giftNum = unGiftBeanList.size() - count;
                                unGiftAdapter.notifyDataSetChanged();
                                if (TextUtils.isEmpty(padid)) {
                                    ll_bottom.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            if (unGiftList.size() < 1) {
                                ToastUtil.showToast("全部加载完毕");
                            } else {
                                // Appended pages add their selectable beans to giftNum, so
                                // select-all matches the count across all loaded pages.
                                unGiftBeanList.addAll(unGiftList);
                                for (UnGiftBean bean : unGiftList) {
                                    if (bean.getTp() != 0) {
                                        hasGift = true;
                                        giftNum++;
                                    }
                                }
                                unGiftAdapter.notifyDataSetChanged();
                                // Recomputes the totals because the new items arrive unchecked.
                                // Example: 3 of 3 selected, then a page adds 2 selectable beans,
                                // so giftNum becomes 5 while the checked count stays 3, and the
                                // select-all icon switches back to unchecked.
                                countMoney();
                            }
                        }
                    } else if ("0".equals(json.getString("s"))) {
                        if (unGiftAdapter != null && !unGiftBeanList.isEmpty()) {
                            ToastUtil.showToast(json.getString("m"));
                        } else {
                            lv_ungift.setAdapter(new EmptyStateAdapter(getActivity(), json.getString("m"), R.mipmap.bill_no_data, null));
                        }
                    } else if ("2".equals(json.getString("s"))) {
                        AuthDialogManager.getInstance().showAuthDialog(getActivity(), json.getString("auth"));
                    } else {
                        ToastUtil.showToast(json.getString("m"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or handling error replaces whatever the list showed with the
                    // data-error empty state, even when earlier pages were loaded.
                    lv_ungift.setAdapter(new EmptyStateAdapter(getActivity(), R.string.data_error, R.mipmap.no_liping, null));
                } finally {
                    lv_ungift.finishRefresh();
                    removeFoot();
                }
                DialogUtil.dismissDialog(dialog);
            }


            @Override
            public void onFailure(Throwable t, String strMsg) {
                DialogUtil.dismissDialog(dialog);
                if (lv_ungift == null || getActivity() == null) {
                    return;
                }
                lv_ungift.finishRefresh();
                removeFoot();
                // Keeps already loaded items on screen and only shows a toast. The full-screen
                // server-error state is used only when nothing is loaded yet.
                if (unGiftAdapter != null && !unGiftBeanList.isEmpty()) {
                    ToastUtil.showToast(R.string.server_error);
                } else {
                    lv_ungift.setAdapter(new EmptyStateAdapter(getActivity(), R.string.server_error, R.mipmap.wifi, null));
                }
            }
        });
    }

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
        if (!TextUtils.isEmpty(padid)) {
            ll_bottom.setVisibility(View.GONE);
            getUnGiftList("2", padid);
        } else {
            getUnGiftList("1", "");
        }

    }


    @Override
    public void onScrollStateChanged(int scrollState) {
        // Scroll state 0 is the list's idle state. Combined with the last visible position being
        // the last adapter row, it means the user stopped at the bottom.
        Boolean scrollEnd = scrollState == 0 && lv_ungift.getLastVisiblePosition() == lv_ungift.getCount() - 1;
        if (scrollEnd && unGiftBeanList != null) {
            // Loads more only once at least 10 items are present and fewer than totalCount.
            // Example: with totalCount 23, page 2 loads after 10 items and page 3 after 20, then
            // loading stops at 23. A first page shorter than 10 never paginates.
            if (unGiftBeanList.size() >= 10 && unGiftBeanList.size() < totalCount) {
                addFoot();
                pgNo = pgNo + 1;
                if (!TextUtils.isEmpty(padid)) {
                    getUnGiftList("2", padid);
                } else {
                    getUnGiftList("1", "");
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("UnGiftFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("UnGiftFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose:
                // hasGift becomes true once any loaded bean has a non-zero tp. Before that,
                // select-all only shows a toast.
                if (!hasGift) {
                    ToastUtil.showToast("无可选礼品券！");
                    return;
                }
                if (chooseAll) {
                    chooseAll = false;
                    iv_choose.setImageResource(R.mipmap.unchecked);
                    for (UnGiftBean bean : unGiftBeanList) {
                        bean.setChecked(false);
                    }
                } else {
                    chooseAll = true;
                    iv_choose.setImageResource(R.mipmap.check);
                    // Select-all checks only beans with non-zero tp and forces tp 0 beans to
                    // unchecked. Deselecting clears every bean.
                    for (UnGiftBean bean : unGiftBeanList) {
                        if (bean.getTp() != 0) {
                            bean.setChecked(true);
                        } else {
                            bean.setChecked(false);
                        }
                    }
                }
                countMoney();
                break;
            case R.id.btn_next_submit:
                // Both dialogs are built on every submit click, but only the one matching the
                // audit status is shown.
                final ConfirmDialog verifyDialog = new ConfirmDialog(getActivity(), "提示", "你还未认证通过，暂不能领取奖品，请上传照片行认证", "去认证", "取消");
                verifyDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitClick() {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), E6ActivityPersonDetail.class);
                        getActivity().startActivity(intent);
                    }
                });
                final ConfirmDialog contactDialog = new ConfirmDialog(getActivity(), "提示",
                        "资料审核中，如有疑问请拨打客服电话" + AppInfoUtil.formatServicePhone(uspf.getHotlinePhone()),
                        "联系客服", "取消");
                contactDialog.setOnSubmitListener(new ConfirmDialog.OnSubmitListener() {
                    @Override
                    public void onSubmitClick() {
                        AppInfoUtil.callService("", "", getActivity(), "", "", null);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.DIAL");
                        // The dial action opens the dialer with the hotline from string resources.
                        // It does not place the call.
                        intent.setData(Uri.parse("tel:" + getResources().getString(R.string.str_hotline)));
                        getActivity().startActivity(intent);
                    }
                });
                UserSession userSession = new UserSession(getActivity());
                // Session keyed by the user's phone from the default session, which holds the user
                // info with the audit status. This local shadows the uspf field.
                UserSession uspf = new UserSession(getActivity(), userSession.getPhone());
                // 认证状态：0-审核中；1-通过；其他-未通过认证
                String result = uspf.getUserInfo().getAuditStatus();
                if ("1".equals(result)) { //已认证
                    // redids was built by the last countMoney call. The button is only enabled
                    // when at least one bean is checked.
                    ApplyGiftActivity.start(getActivity(),redids);
                } else if ("0".equals(result)) {
                    contactDialog.show();
                } else {
                    verifyDialog.show();
                }
                break;
        }
    }


    /**
     * Redraws the rows, counts the checked beans and joins their redid values with commas.
     * Example: checked redids 12, 15 and 20 give "12,15,20" and a total of 3. The submit button is
     * enabled only when the count is above 0. The select-all icon shows checked exactly when the
     * count equals giftNum.
     */
    private void countMoney() {
        StringBuffer buffer = new StringBuffer();
        unGiftAdapter.notifyDataSetChanged();
        int num = 0;
        for (UnGiftBean bean : unGiftBeanList) {
            if (bean.isChecked()) {
                num += 1;
                if (TextUtils.isEmpty(buffer)) {
                    buffer.append(bean.getRedid());
                } else {
                    buffer.append("," + bean.getRedid());
                }
            }
        }
        redids = buffer.toString();
        if (num > 0) {
            btn_next_submit.setEnabled(true);
        } else {
            btn_next_submit.setEnabled(false);
        }
        tv_totalnum.setText(num + "");
        if (num == giftNum) {
            chooseAll = true;
            iv_choose.setImageResource(R.mipmap.check);
        } else {
            chooseAll = false;
            iv_choose.setImageResource(R.mipmap.unchecked);
        }
    }

    /**
     * Row adapter over the shared bean list. Row taps change selection state on the beans
     * themselves, and the fragment's countMoney recomputes the totals.
     */
    class UnGiftAdapter extends BaseListAdapter<UnGiftBean> {

        private Activity activity;
        private List<UnGiftBean> list;

        public UnGiftAdapter(Activity activity, List<UnGiftBean> unGiftBeanList,
                             int R_layout_item) {
            super(activity, unGiftBeanList, R_layout_item);
            this.activity = activity;
            this.list = unGiftBeanList;
        }

        @Override
        public void convert(ViewHolder holder, final UnGiftBean item) {
            TextView tv_name = (TextView) holder.getConvertView().findViewById(R.id.tv_name);
            TextView tv_reason = (TextView) holder.getConvertView().findViewById(R.id.tv_reason);
            TextView tv_time = (TextView) holder.getConvertView().findViewById(R.id.tv_time);
            LinearLayout end_time_lay = (LinearLayout) holder.getConvertView().findViewById(R.id.end_time_lay);
            TextView tv_endtime = (TextView) holder.getConvertView().findViewById(R.id.tv_endtime);
            final ImageView iv_choose = (ImageView) holder.getConvertView().findViewById(R.id.iv_choose);
            // The end-time row is shown only when etm is non-null and non-empty. The start time is
            // always shown.
            if (item.getEtm() != null && !"".equals(item.getEtm())) {
                tv_time.setText(item.getTm());
                tv_endtime.setText(item.getEtm());
                end_time_lay.setVisibility(View.VISIBLE);
            } else {
                tv_time.setText(item.getTm());
                end_time_lay.setVisibility(View.GONE);
            }
            if (item.getTp() == 0) {
                // INVISIBLE hides the checkbox for tp 0 beans while keeping its layout space. In
                // padid mode it is later set to GONE.
                iv_choose.setVisibility(View.INVISIBLE);
            } else {
                iv_choose.setVisibility(View.VISIBLE);
            }
            tv_reason.setText(item.getReason());
            tv_name.setText(item.getRedna());
            if (TextUtils.isEmpty(padid)) {
                if (item.isChecked()) {
                    iv_choose.setImageResource(R.mipmap.check);
                } else {
                    iv_choose.setImageResource(R.mipmap.unchecked);
                }
                // The click listener is attached only in own-list mode. Taps on tp 0 rows are
                // ignored, and any other tap flips checked and recounts.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getTp() != 0) {
                            if (item.isChecked()) {
                                item.setChecked(false);
                            } else {
                                item.setChecked(true);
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views. In-flight callbacks that return after this see lv_ungift as null
        // and stop early.
        unbinder.unbind();
    }
}
