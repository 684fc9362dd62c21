/*
 * Shows the user's subscription lines in a vertical list. From that list the user can turn a
 * line's subscription on or off, delete a line after confirming in a popup, or open
 * AddSubscribeLineActivity to add or edit a line. Each server action goes through
 * SubscriptionLineListPresenter with an int request code (LIST, SUB, CANCELSUB, DELETELINE). The
 * presenter answers through onSuccess, onFailure, onError or onOutTime with that same code, and a
 * switch in each one picks the reaction. The presenter field is created in initPresenter and used
 * by getData and every action, so initPresenter must run before them.
 */
package com.calvomex.gps.mvp.subscriptionline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calvomex.gps.R;
import com.calvomex.gps.adapter.SubscriptionLineAdapter;
import com.calvomex.gps.bean.SubscibeBean;
import com.calvomex.gps.dialog.InvaliDailog;
import com.calvomex.gps.etms.dialog.MyPopupWindow;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubsciptionLineListActivity extends BaseActivity implements View.OnClickListener, SubscriptionLineAdapter.ICallBack {

    /**
     * Backing list for the adapter. Each LIST result replaces the field with the server's list, so
     * the row handlers and result handlers always read the latest list.
     */
    private List<SubscibeBean.DaBean> lists;
    private SubscriptionLineAdapter subscriptionLineAdapter;
    @BindView(R.id.lay_back)
    LinearLayout lay_back;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.btn_add_line)
    Button btn_add_line;
    @BindView(R.id.tv_tag)
    TextView tv_tag;

    @BindView(R.id.the_main_lay)
    RelativeLayout the_main_lay;
    /**
     * Request codes sent to the presenter and handed back as the type argument of the result
     * callbacks. ADDLINE and EDITLINE are used instead as the "to" extra, which tells
     * AddSubscribeLineActivity whether to add or edit.
     */
    private static final int LIST = 0;
    private static final int SUB = 1;
    private static final int CANCELSUB = 2;
    private static final int ADDLINE = 3;
    private static final int EDITLINE = 4;
    private static final int DELETELINE = 5;
    private SubscriptionLineListPresenter subscriptionLineListPresenter;

    @BindView(R.id.ll_no_source)
    LinearLayout ll_no_source;

    @Override
    public int getContentViewId() {
        return R.layout.activity_subsciption_line_list;
    }


    @Override
    public void initAllViews(Bundle savedInstanceState) {

    }

    @Override
    public void setListeners() {
        lay_back.setOnClickListener(this);
        btn_add_line.setOnClickListener(this::onClick);
    }

    @Override
    public void initData() {
        tv_tag.setText(getResources().getString(R.string.dyxl));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        lists = new ArrayList<>();
        // The activity is passed in as the adapter's ICallBack, so subscription toggles arrive in
        // callback and edit requests in onEditClick.
        subscriptionLineAdapter = new SubscriptionLineAdapter(this, R.layout.subscription_line_list_item, lists, this);
        subscriptionLineAdapter.setEnableLoadMore(false);
        // Position indexes lists directly because setNewData gives the adapter that same list
        // object.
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
     * The popup is built on the first delete and then reused. Its confirm callback reads
     * deletePosition when the user confirms, so a reused popup always acts on the row tapped most
     * recently.
     */
    private MyPopupWindow mPopupWindow;
    // Position of the line the delete popup currently asks about
    private int deletePosition;

    private void deleteLine(int position) {
        // If the list or the entry is missing, a toast asks the user to refresh and retry, and no
        // popup is shown.
        if (lists == null || lists.get(position)==null){
            showToast("请刷新数据重试");
            return;
        }
        deletePosition = position;
        if (mPopupWindow == null) {
            mPopupWindow = new MyPopupWindow(this, getResources().getString(R.string.delete_line), "取消", "确定", new MyPopupWindow.CallBack() {
                @Override
                public void callBack(String... params) {
                    // Confirming sends the delete for the id of the row at deletePosition. The
                    // result comes back under DELETELINE.
                    showLoading();
                    subscriptionLineListPresenter.doDelete(DELETELINE, lists.get(deletePosition).getIdStr());
                }

                @Override
                public void failCallBack(String... params) {

                }
            });
        }
        mPopupWindow.showAtLocation(tv_tag, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void getData() {
        // The presenter's onComplete hides this loading indicator once the request ends, whatever
        // the outcome.
        showLoading();
        subscriptionLineListPresenter.getData(LIST);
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
                this.finish();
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
        // After detaching, the presenter's isViewAttached checks drop any response that arrives
        // late.
        subscriptionLineListPresenter.detachView();
    }

    /**
     * The id and the requested state of the toggle in flight. The result handlers use them to
     * patch the matching row without a refetch. An empty id makes them reload the whole list
     * instead.
     */
    private String subingId = "";
    private boolean subStatu = false;

    @Override
    public void callback(String id, boolean subscirbeStatus) {
        this.subingId = id;
        this.subStatu = subscirbeStatus;
        showLoading();
        // operationtype is "1" to subscribe and "2" to cancel. For example, turning line id on
        // sends Idstr=id and operationtype=1 under type SUB. initParams must come first, because
        // doSub sends the map that initParams builds.
        subscriptionLineListPresenter.initParams(id, String.valueOf(subscirbeStatus == true ? 1 : 2));
        subscriptionLineListPresenter.doSub(subscirbeStatus, subscirbeStatus == true ? SUB : CANCELSUB);
    }

    @Override
    public void onEditClick(SubscibeBean.DaBean da) {
        Intent intent = new Intent(this, AddSubscribeLineActivity.class);
        intent.putExtra("to", EDITLINE);
        intent.putExtra("bean", da);
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object data, int type) {
        super.onSuccess(data, type);
        switch (type) {
            case LIST:
                // The old list, which the adapter still holds, is emptied first. The field then
                // points at the server's new list, which setNewData hands to the adapter.
                lists.clear();
                lists = ((SubscibeBean) data).getDa();
                if (lists.size() <= 0) {
                    rv_list.setVisibility(View.GONE);
                    ll_no_source.setVisibility(View.VISIBLE);
                } else {
                    rv_list.setVisibility(View.VISIBLE);
                    ll_no_source.setVisibility(View.GONE);
                }
                subscriptionLineAdapter.setNewData(lists);
                // Only three lines are allowed. With 2 rows the add button stays clickable and
                // blue; with 3 or more it stops responding and turns grey.
                btn_add_line.setClickable(lists.size() >= 3 ? false : true);
                btn_add_line.setBackgroundResource(lists.size() >= 3 ? R.drawable.btn_grey : R.drawable.btn_blue);
                break;
            case SUB:
                showToast((String) data);
                // On success, the matching row's local status becomes 1 for a subscribe; no list
                // request is made.
                if (!StringUtils.isNull(subingId)) {
                    for (SubscibeBean.DaBean da : lists) {
                        if (da.getIdStr().equals(subingId)) {
                            da.setSubscribeStatus(subStatu == true ? 1 : 0);
                        }
                    }
                } else {
                    getData();
                }
                break;
            case CANCELSUB:
                showToast((String) data);
                // Same as SUB: a cancelled subscription sets the matching row's status to 0.
                if (!StringUtils.isNull(subingId)) {
                    for (SubscibeBean.DaBean da : lists) {
                        if (da.getIdStr().equals(subingId)) {
                            da.setSubscribeStatus(subStatu == true ? 1 : 0);
                        }
                    }
                } else {
                    getData();
                }
                break;
            case DELETELINE:
                showToast((String) data);
                // A delete reloads the whole list, so positions, the empty view and the three-line
                // limit all match the server.
                getData();
                break;
        }
    }

    @Override
    public void onFailure(String msg, int type) {
        super.onFailure(msg, type);
        switch (type) {
            case LIST:
                showToast(msg);
                break;
            case SUB:
            case CANCELSUB:
                // On failure, the matching row is redrawn from its bean, whose status was not
                // changed.
                if (!StringUtils.isNull(subingId)) {
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getIdStr().equals(subingId)) {
                            subscriptionLineAdapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    getData();
                }
                break;
            case DELETELINE:
                showToast(msg);
                break;
        }
    }

    @Override
    public void onOutTime(int type, String auth) {
        // An expired session opens the shared invalid-session dialog with the server's auth code,
        // or "4" when none came back.
        InvaliDailog.getInvaliDailog().show(this, TextUtils.isEmpty(auth) ? "4" : auth);
    }


    @Override
    public void onError(String msg, int type) {
        super.onError(msg, type);
        switch (type) {
            case LIST:
                showToast(msg);
                break;
            case SUB:
            case CANCELSUB:
                // On a toggle error, every row is rebound from beans that still hold their old
                // status.
                subscriptionLineAdapter.notifyDataSetChanged();
                break;
            // doDelete in the presenter sends its errors to onFailure, so delete errors are shown
            // by that branch.
            case DELETELINE:
                showToast(msg);
                break;
        }
    }
}
