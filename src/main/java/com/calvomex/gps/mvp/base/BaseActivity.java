/*
 * Base screen for the app's activities: onCreate inflates the subclass layout, styles its shared
 * title bar, registers the activity with ActivityManager, binds ButterKnife views and builds one
 * loading dialog, then calls the subclass hooks in a fixed order. Presenters report back through
 * the IBaseView callbacks here: onComplete hides the dialog and failures or errors become toasts.
 * onResume calls getData every time the screen returns to the foreground. onDestroy undoes the
 * binding, the dialog and the registration.
 */
package com.calvomex.gps.mvp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.util.ActivityManager;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    /**
     * Created once in onCreate and released and nulled in onDestroy, which is why showLoading
     * checks it for null.
     */
    private Dialog dialog;

    protected Unbinder unbinder;


    public abstract int getContentViewId();


    public abstract void initAllViews(Bundle savedInstanceState);


    public abstract void setListeners();


    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass layout must contain ly_tittle, lay_back, tv_tag and tv_back, because the
        // lines below look them up and use the results without null checks.
        setContentView(getContentViewId());
        HideUIUtil.hideUIUtil.hideUi(BaseActivity.this, findViewById(R.id.ly_tittle), true, getSupportActionBar());
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        ActivityManager.getScreenManager().pushActivity(this);
        // Binding runs after setContentView so the annotated views already exist in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);

        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));

        findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap
                .img_back), null, null, null);
        dialog = LoadingDialogUtil.createLoadingDialog(this, "正在加载数据，请稍后...", true);
        // The presenter is created before the view, listener and data hooks so that those hooks
        // can use it.
        initPresenter();
        initAllViews(savedInstanceState);
        setListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        HideUIUtil.hideUIUtil.setStatusTextColor(getWindow(), true);
        // Also runs on first start, right after initData, since onResume follows onCreate.
        getData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void showErr() {

    }


    protected abstract void initPresenter();


    protected abstract void getData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (dialog != null) {
            LoadingDialogUtil.close(dialog);
            dialog = null;
        }
        // Pairs with the push in onCreate so ActivityManager's stack matches the live activities.
        ActivityManager.getScreenManager().popActivity(this);
    }


    /**
     * 显示加载中
     */
    @Override
    public void showLoading() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        LoadingDialogUtil.close(dialog);
    }

    /**
     * 获得上下文
     */
    @Override
    public Context getContext() {
        return null;
    }

    /**
     * 显示toast
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }


    @Override
    public void onSuccess(Object data, int type) {

    }

    @Override
    public void onFailure(String msg, int type) {
        showToast(msg);
    }

    @Override
    public void onError(String msg, int type) {
        showToast(msg);
    }

    @Override
    public void onOutTime(int type, String authdes) {

    }

    @Override
    public void onComplete(int type) {

        hideLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
