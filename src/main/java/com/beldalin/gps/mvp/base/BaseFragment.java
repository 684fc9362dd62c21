/*
 * Base for MVP fragments. onCreateView inflates the subclass layout into mRootView, styles the
 * title and status bar through the host activity, and caches that activity in context. It then
 * creates the loading dialog and runs initPresenter, initAllViews, setListeners and initData. The
 * dialog is shown in onStart and again in onResume, which also calls getData; onComplete hides it.
 * Showing a hidden fragment restores the light status bar and reloads data. showLoading and
 * hideLoading throw ActivityNotAttachedException when there is no host activity.
 */
package com.beldalin.gps.mvp.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldalin.gps.util.DialogUtil;
import com.beldalin.gps.util.StatusBarUtil;
import com.beldalin.gps.util.ToastUtil;
import com.calvomex.gps.R;

public abstract class BaseFragment extends Fragment implements IBaseView {

    public Activity context;
    public View mRootView;
    private Dialog dialog;
    private boolean hidden = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        StatusBarUtil.StatusBarHelper.setTitleBarStyle(getActivity(), mRootView.findViewById(R.id.ly_tittle), true, null);
                // 设置状态栏字体样式为黑色
        StatusBarUtil.StatusBarHelper.setStatusBarLightMode(getActivity().getWindow(), true);
        context = getActivity();
        // The dialog is built from the host activity, so it exists only once onCreateView has run.
        dialog = DialogUtil.createLoadingDialog(context, "正在加载数据，请稍后...", true);
        initPresenter();
        initAllViews(savedInstanceState);
        setListeners();
        initData();
        return mRootView;
    }

    public abstract int getContentViewId();

    public abstract void initAllViews(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void setListeners();

    protected abstract void initPresenter();


    @Override
    public void onResume() {
        super.onResume();
        Log.d("FragLog", "onResume   :    " + hidden);
        // onStart has already shown the dialog before this point; it stays up until onComplete
        // calls hideLoading.
        showLoading();
        getData();

    }


    /**
     * Turns a detached state into a RuntimeException with a descriptive message before the dialog
     * calls below run.
     */
    public void checkActivityAttached() {
        if (getActivity() == null) {
            throw new ActivityNotAttachedException();
        }
    }




    @Override
    public void showLoading() {
        checkActivityAttached();
        dialog.show();

    }

    @Override
    public void hideLoading() {
        checkActivityAttached();
        DialogUtil.dismiss(dialog);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, so a failure that carries no text shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }

    }

    @Override
    public void showErr() {

    }


    @Override
    public void onComplete(int taskId) {
        hideLoading();
    }


    @Override
    public void onStart() {
        super.onStart();
        showLoading();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("FragLog", "onHiddenChanged   :    " + hidden);
        // The flag is read only by the log line in onResume.
        this.hidden = hidden;
        // Only the change to visible triggers a reload; hiding just records the flag.
        if (!hidden) {
            StatusBarUtil.StatusBarHelper.setStatusBarLightMode(getActivity().getWindow(), true);
            getData();
        }
    }

    protected abstract void getData();

    @Override
    public void onFailure(String err, int taskId) {

        showToast(err);

    }

    @Override
    public void onError(String errMes, int code) {

        showToast(errMes);
    }

    public static class ActivityNotAttachedException extends RuntimeException {
        public ActivityNotAttachedException() {
            super("Fragment has disconnected from Activity ! - -.");
        }
    }


}
