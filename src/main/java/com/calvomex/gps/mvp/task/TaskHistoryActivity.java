/*
 * Shows a record screen titled 奖励记录: a vertical RecyclerView of SourceBean rows plus share buttons
 * for WeChat chat and Moments. initAllViews looks up the views and styles the title bar,
 * setListeners routes the back and share clicks to one onClick dispatcher, and initData fills the
 * list. The list holds five SourceBean objects with no fields set, and getData does nothing, so no
 * record content is loaded here. Sharing hands the scroll view to NewQShareDialog.saveScreenShot,
 * and onResume hides the share row whenever NewQShareDialog reports WeChat sharing as unsupported.
 */
package com.calvomex.gps.mvp.task;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.adapter.TaskHistoryRVAdapter;
import com.calvomex.gps.bean.ShareBean;
import com.calvomex.gps.bean.SourceBean;
import com.calvomex.gps.dialog.NewQShareDialog;
import com.calvomex.gps.mvp.base.BaseActivity;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.HideUIUtil;

import java.util.ArrayList;

public class TaskHistoryActivity extends BaseActivity {

    private LinearLayout lay_back;
    private TextView tv_tag;
    private TextView tv_operate;
    private NestedScrollView nest_sv;
    private RecyclerView rv_task_history;
    //微信
    private LinearLayout ll_wechat;
    private TextView tv_given_days;
    private TextView tv_given_numbers;
    private TextView tv_given_money;
    //微信朋友圈
    private LinearLayout ll_wechat_moments;
    /**
     * Container of both share buttons. Its visibility is decided in onResume, not in initAllViews.
     */
    private LinearLayout ll_share;
    @Override
    public int getContentViewId() {
        return R.layout.activity_task_history;
    }

    @Override
    public void initAllViews(Bundle savedInstanceState) {
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), false);
        lay_back = (LinearLayout) findViewById(R.id.lay_back);
        tv_tag = (TextView) findViewById(R.id.tv_tag);
        tv_operate = (TextView) findViewById(R.id.tv_operate);
        nest_sv=(NestedScrollView) findViewById(R.id.nest_sv);
        tv_given_days = (TextView) findViewById(R.id.tv_given_days);
        tv_given_numbers = (TextView) findViewById(R.id.tv_given_numbers);
        tv_given_money = (TextView) findViewById(R.id.tv_given_money);
        rv_task_history = (RecyclerView) findViewById(R.id.rv_task_history);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        ll_wechat_moments = (LinearLayout) findViewById(R.id.ll_wechat_moments);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_tag.setTextColor(getResources().getColor(R.color.white));
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_back), null, null, null);
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.color_ef8300));
    }

    @Override
    public void setListeners() {
        // All three listeners call the same onClick, which dispatches on view id. A click from an
        // id without a case does nothing.
        lay_back.setOnClickListener(view -> onClick(view));
        ll_wechat.setOnClickListener(view -> onClick(view));
        ll_wechat_moments.setOnClickListener(view -> onClick(view));
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                finish();
                break;
            case R.id.ll_wechat:
                shareWeChat(0);
                break;
            case R.id.ll_wechat_moments:
                //分享朋友圈
                shareWeChat(1);
                break;

        }
    }

    /**
     * 分享
     *
     * @param state 0:微信；1：微信朋友圈
     */
    private void shareWeChat(int state){
        ShareBean shareBean=new ShareBean();
        shareBean.setTitle("分享");
        shareBean.setContent("分享");
        // The nest_sv scroll view, the ll_wechat view, 20 converted by HdcUtil.dip2px, and the
        // share state go to NewQShareDialog. The bean's title and content are both the fixed text
        // 分享.
        NewQShareDialog.saveScreenShot(this, nest_sv, ll_wechat, HdcUtil.dip2px(this, 20), shareBean, state);
    }

    private TaskHistoryRVAdapter taskHistoryRvAdapter;
    @Override
    public void initData() {
        tv_tag.setText("奖励记录");
        // The list given to the adapter always has exactly five entries, each built with the
        // no-argument constructor and nothing set on it.
        ArrayList<SourceBean> list = new ArrayList<>();
        list.add(new SourceBean());
        list.add(new SourceBean());
        list.add(new SourceBean());
        list.add(new SourceBean());
        list.add(new SourceBean());
        taskHistoryRvAdapter = new TaskHistoryRVAdapter(R.layout.task_history_rv_item, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_task_history.setLayoutManager(linearLayoutManager);
        rv_task_history.setAdapter(taskHistoryRvAdapter);
    }

    /**
     * Left empty: nothing is fetched, so the screen shows only what initData puts in.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // The status-bar text color is set again on every resume, not only in initAllViews.
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), false);
        // Checked on each resume, so the share row follows the result of isSuportWXShare at that
        // moment. GONE also removes the row's space from the layout.
        if (!NewQShareDialog.isSuportWXShare(this)) {
            ll_share.setVisibility(View.GONE);
        } else {
            ll_share.setVisibility(View.VISIBLE);
        }
    }


}
