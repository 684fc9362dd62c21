/*
 * Base screen for MVP activities. onCreate inflates the subclass layout, styles the shared title
 * bar and status bar, and registers the activity in ActivityStack. It then binds ButterKnife
 * views, builds one loading dialog, and runs the subclass hooks initPresenter, initAllViews,
 * setListeners and initData in that order. Every resume re-applies the light status bar and calls
 * getData. The IBaseView callbacks show failure and error messages as toasts and hide the loading
 * dialog on completion, and onDestroy unbinds views and dismisses the dialog.
 */
package com.beldalin.gps.mvp.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.beldalin.gps.util.ActivityStack;
import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    protected Unbinder unbinder;
    private Dialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must contain ly_tittle, lay_back, tv_tag and tv_back, because the lines below
        // look them up and dereference them without null checks.
        setContentView(getContentViewId());

        StatusBarUtil.StatusBarHelper.setTitleBarStyle(this, findViewById(R.id.ly_tittle), true, getSupportActionBar());

        StatusBarUtil.StatusBarHelper.setStatusBarLightMode(getWindow(), true);

        ActivityStack.getInstance().push(this);

        // Binding comes after setContentView so ButterKnife can find the inflated views, and
        // before the hooks so subclasses already see bound fields.
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.ly_tittle).setBackgroundColor(getResources().getColor(R.color.white));
        findViewById(R.id.lay_back).setBackgroundColor(getResources().getColor(R.color.transparent));
        ((TextView) findViewById(R.id.tv_tag)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) findViewById(R.id.tv_back)).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.img_back), null, null, null);
        // Created before initPresenter, so a presenter that calls showLoading during init finds a
        // dialog.
        dialog = DialogUtil.createLoadingDialog(this, "正在加载数据，请稍后...", true);
        initPresenter();
        initAllViews(savedInstanceState);
        setListeners();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.StatusBarHelper.setStatusBarLightMode(getWindow(), true);
        // getData runs on every resume, including the first one right after onCreate, so the
        // screen reloads its data each time it returns to the foreground.
        getData();
    }

    @Override
    public Context getContext() {
        return null;
    }

    protected abstract void getData();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != unbinder) {
            unbinder.unbind();
        }

        // Clearing the field makes any later showLoading call skip the dialog, since showLoading
        // checks for null.
        if (null != dialog) {
            DialogUtil.dismiss(dialog);
            dialog = null;
        }

    }

    public abstract int getContentViewId();

    public abstract void initAllViews(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void setListeners();

    protected abstract void initPresenter();

    @Override
    public void showLoading() {
        // The isShowing check means repeated calls while loading leave the single dialog as it is.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismiss(dialog);
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showErr() {

    }

    @Override
    public void onFailure(String err, int taskId) {
        showToast(err);
    }

    @Override
    public void onError(String errMes, int code) {
        showToast(errMes);
    }

    @Override
    public void onSuccess(Object data, int taskId) {

    }

    @Override
    public void onOutTime(int taskId) {
    }

    @Override
    public void onComplete(int taskId) {
        // Any finished task hides the dialog whatever its task id, so one task completing also
        // hides loading started by another.
        hideLoading();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
