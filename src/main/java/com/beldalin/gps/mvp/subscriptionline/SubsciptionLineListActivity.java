/*
 * Shows the user's subscription lines in a vertical list and lets the user toggle a line's
 * subscription, open the add or edit screen, and delete a line after a confirmation popup. Each
 * request goes through the presenter with one of the integer type codes. The presenter answers
 * through onSuccess, onFailure, onError or onOutTime with that same code, and the switch
 * statements use it to pick the UI update. The lists field is shared by the row click handlers,
 * the delete confirmation and the result handlers. It is replaced by a new list each time a LIST
 * result arrives.
 */
package com.beldalin.gps.mvp.subscriptionline;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.beldalin.gps.adapter.SubscriptionLineAdapter;
import com.beldalin.gps.bean.SubscibeBean;
import com.beldalin.gps.dialog.AuthDialogManager;
import com.beldalin.gps.etms.popup.ConfirmPopupWindow;
import com.beldalin.gps.mvp.base.BaseActivity;
import com.beldalin.gps.util.StringUtil;
import com.calvomex.gps.R;

import java.util.ArrayList;
import java.util.List;

public class SubsciptionLineListActivity extends BaseActivity implements View.OnClickListener, SubscriptionLineAdapter.SubscribeListener {
    /**
     * Request type codes. LIST, SUB, CANCELSUB and DELETELINE go to the presenter and come back
     * unchanged in the result callbacks, where they select the branch. ADDLINE and EDITLINE go to
     * AddSubscribeLineActivity as the "to" extra.
     */
    private static final int LIST = 0;
    private static final int SUB = 1;
    private static final int CANCELSUB = 2;
    private static final int ADDLINE = 3;
    private static final int EDITLINE = 4;
    private static final int DELETELINE = 5;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;

    @BindView(R.id.btn_add_line)
    Button btn_add_line;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    @Nullable
    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;
    @BindView(R.id.ll_no_source)
    LinearLayout ll_no_source;

    private ConfirmPopupWindow mPopupWindow;
    private SubscriptionLineListPresenter subscriptionLineListPresenter;
    private List<SubscibeBean.DaBean> lists;
    private SubscriptionLineAdapter subscriptionLineAdapter;
    /**
     * Remember the line and the requested state of the last subscription toggle, so the SUB and
     * CANCELSUB handlers can find that row again. An empty id makes them reload the whole list
     * instead.
     */
    private String subingId = "";
    private boolean subStatu = false;
    // position of the line whose deletion waits for confirmation
    private int deletePosition;

    @Override
    public void initAllViews(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(this);
        btn_add_line.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.dyxl));
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(ms);
        lists = new ArrayList<>();
        subscriptionLineAdapter = new SubscriptionLineAdapter(this, R.layout.subscription_line_list_item, lists, this);
        subscriptionLineAdapter.setEnableLoadMore(false);
        // Row child clicks: the delete icon starts the confirm-then-delete flow, and the edit text
        // opens the edit screen with that row's bean.
        subscriptionLineAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_delete:
                        deleteLine(position);
                        break;
                    case R.id.tv_edit_line:
                        onEditClick(lists.get(position));
                        break;
                }
            }
        });
        rv_list.setAdapter(subscriptionLineAdapter);
    }

    /**
     * Stores the position and shows one confirm popup that is built on first use and reused
     * afterwards. The popup's callback reads deletePosition when the user confirms rather than
     * capturing position, so a reused popup deletes the row chosen most recently.
     */
    private void deleteLine(final int position) {
        if (lists == null || lists.get(position) == null) {
            showToast("请刷新数据重试");
            return;
        }
        deletePosition = position;
        if (mPopupWindow == null) {
            mPopupWindow = new ConfirmPopupWindow(SubsciptionLineListActivity.this, getResources().getString(R.string.delete_line), "取消", "确定", new ConfirmPopupWindow.ConfirmCallback() {
                @Override
                public void callBack(String... str) {
                    // On confirm, loading is shown and the delete is sent with type DELETELINE.
                    // The answer returns through onSuccess or onFailure.
                    showLoading();
                    subscriptionLineListPresenter.doDelete(DELETELINE, lists.get(deletePosition).getIdStr());
                }

                @Override
                public void failCallBack(String... str) {

                }
            });

        }
        mPopupWindow.showAtLocation(tv_tag, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void getData() {
        showLoading();
        subscriptionLineListPresenter.getData(LIST);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_subsciption_line_list;
    }

    @Override
    protected void initPresenter() {
        subscriptionLineListPresenter = new SubscriptionLineListPresenter();
        subscriptionLineListPresenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_add_line:
                Intent intent = new Intent(this, AddSubscribeLineActivity.class);
                intent.putExtra("to", ADDLINE);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptionLineListPresenter.detachView();
    }

    /**
     * Called by the adapter when a row's subscription switch changes. true sends operationtype "1"
     * with type SUB, and false sends "2" with CANCELSUB. For example, unsubscribing id "a7" sends
     * Idstr "a7" and operationtype "2". initParams must come first because doSub sends the params
     * it stores.
     */
    @Override
    public void callback(String id, boolean b) {
        this.subingId = id;
        this.subStatu = b;
        showLoading();
        subscriptionLineListPresenter.initParams(id, String.valueOf(b ? 1 : 2));
        subscriptionLineListPresenter.doSub(b, b ? SUB : CANCELSUB);
    }

    public void onEditClick(SubscibeBean.DaBean daBean) {
        Intent intent = new Intent(this, AddSubscribeLineActivity.class);
        intent.putExtra("to", EDITLINE);
        intent.putExtra("bean", daBean);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object result, int type) {
        super.onSuccess(result, type);
        switch (type) {
            // Swaps in the server's list, toggles the empty-state view and caps the user at three
            // lines. With 2 lines the add button stays clickable and blue; with 3 it turns grey
            // and stops responding.
            case LIST:
                lists.clear();
                lists = ((SubscibeBean) result).getDa();
                if (lists.size() > 0) {
                    rv_list.setVisibility(View.VISIBLE);
                    ll_no_source.setVisibility(View.GONE);
                } else {
                    rv_list.setVisibility(View.GONE);
                    ll_no_source.setVisibility(View.VISIBLE);
                }
                subscriptionLineAdapter.setNewData(lists);
                btn_add_line.setClickable(lists.size() < 3);
                btn_add_line.setBackgroundResource(lists.size() >= 3 ? R.drawable.btn_grey : R.drawable.btn_blue);
                break;
            case SUB:
            case CANCELSUB:
                // The result is the server's message text. The matching bean's status is set to 1
                // for subscribed or 0 otherwise, with no adapter notify call.
                showToast((String) result);
                if (StringUtil.isEmpty(subingId)) {
                    getData();
                } else {
                    for (SubscibeBean.DaBean daBean : lists) {
                        if (daBean.getIdStr().equals(subingId)) {
                            daBean.setSubscribeStatus(subStatu ? 1 : 0);
                        }
                    }
                }
                break;
            case DELETELINE:
                showToast((String) result);
                // After a delete the whole list is reloaded, which also re-checks the three-line
                // limit.
                getData();
                break;
        }
    }

    @Override
    public void onFailure(String result, int type) {
        super.onFailure(result, type);
        switch (type) {
            case LIST:
                showToast(result);
                break;
            // Rebinding only the toggled row redraws it from its bean, whose status was not
            // changed, so the row shows its previous state again.
            case SUB:
                if (StringUtil.isEmpty(subingId)) {
                    getData();
                } else {
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getIdStr().equals(subingId)) {
                            subscriptionLineAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case CANCELSUB:
                if (StringUtil.isEmpty(subingId)) {
                    getData();
                } else {
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getIdStr().equals(subingId)) {
                            subscriptionLineAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case DELETELINE:
                showToast(result);
                break;
        }
    }

    @Override
    public void onOutTime(int type) {
        // Every request type, including LIST and DELETELINE, shows the auth dialog here with
        // argument "4" and does not call super.
        AuthDialogManager.getInstance().showDialog(SubsciptionLineListActivity.this, "4");
    }


    @Override
    public void onError(String result, int type) {
        super.onError(result, type);
        switch (type) {
            case LIST:
                showToast(result);
                break;
            // Transport errors on a toggle rebind every row so each redraws from its bean.
            case SUB:
                subscriptionLineAdapter.notifyDataSetChanged();
                break;
            case CANCELSUB:
                subscriptionLineAdapter.notifyDataSetChanged();
                break;
            case DELETELINE:
                showToast(result);
                break;
        }
    }
}
