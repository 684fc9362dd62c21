/*
 * Base fragment that mirrors BaseActivity: onCreateView inflates the subclass layout, styles the
 * title bar and status text, keeps the host activity in context and builds a loading dialog. It
 * then runs initPresenter, initAllViews, setListeners and initData in that order. getData is
 * called on resume only while the fragment is not hidden, and again whenever onHiddenChanged shows
 * it, which suits fragments switched with show and hide. Visibility changes are also reported to
 * Umeng page tracking under the subclass's class name. The loading methods throw
 * ActivityNotAttachedException once the fragment has lost its activity.
 */
package com.calvomex.gps.mvp.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.calvomex.gps.R;
import com.calvomex.gps.util.HideUIUtil;
import com.calvomex.gps.util.LoadingDialogUtil;
import com.calvomex.gps.util.ToastUtils;

public abstract class BaseFragment extends Fragment implements IBaseView {

    /**
     * Host activity captured in onCreateView; it stays set after detach, so checkActivityAttached
     * asks getActivity instead.
     */
    public Activity context;
    public View mRootView;
    private Dialog dialog;
    /**
     * Last value passed to onHiddenChanged; it starts false, so the first onResume always fetches.
     */
    private boolean hidden = false;
    /**
     * Evaluated at construction through getClass, so it holds the concrete subclass's fully
     * qualified name, not BaseFragment's.
     */
    final private String pageName = getClass().getName();

    public abstract int getContentViewId();


    public abstract void initAllViews(Bundle savedInstanceState);


    public abstract void setListeners();


    public abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(getContentViewId(), container, false);
        HideUIUtil.hideUIUtil.hideUi(getActivity(), mRootView.findViewById(R.id.ly_tittle), true, null);
        Window win = getActivity().getWindow();
        HideUIUtil.hideUIUtil.setStatusTextColor(win, true);
        // Assigned before the dialog is created because the dialog is built with this context.
        context = getActivity();

        dialog = LoadingDialogUtil.createLoadingDialog(context, "正在加载数据，请稍后...", true);
        initPresenter();
        initAllViews(savedInstanceState);
        setListeners();
        initData();


        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("yln", "onResume   :    " + hidden);
        // A hidden fragment still receives onResume along with its host; skipping it here avoids
        // loading data that is not on screen.
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected abstract void getData();

    protected abstract void initPresenter();


    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("yln", "onHiddenChanged   :    " + hidden);
        this.hidden = hidden;
        if (!hidden) {
            HideUIUtil.hideUIUtil.setStatusTextColor(getActivity().getWindow(), true);
            getData();
        }
        // false (shown) starts the page and true (hidden) ends it.
        onVisibilityChangedToUser(hidden, false);
    }


    /**
     * hasCallMethod only picks the label in the log line: true logs setUserVisibleHint, false logs
     * onResume or onPause.
     */
    public void onVisibilityChangedToUser(boolean hidden, boolean hasCallMethod) {
        if (!hidden) {
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
                Log.i("UmengPageTrack", pageName + " - display - " + (hasCallMethod ? "setUserVisibleHint" : "onResume"));
            }
        } else {
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
                Log.w("UmengPageTrack", pageName + " - hidden - " + (hasCallMethod ? "setUserVisibleHint" : "onPause"));
            }
        }
    }

    /**
     * Fragment 与 Activity 脱离后的相关操作
     */
    public void checkActivityAttached() {
        if (getActivity() == null) {
            throw new ActivityNotAttachedException();
        }
    }

    @Override
    public void showLoading() {
        // Stops a dialog tied to a departed activity from being shown.
        checkActivityAttached();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void hideLoading() {
        checkActivityAttached();
        LoadingDialogUtil.close(dialog);
    }

    @Override
    public void showToast(String msg) {
        // Null or empty messages are dropped, whereas BaseActivity passes every message to
        // ToastUtils.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @Override
    public void showErr() {

    }


    @Override
    public void onComplete(int type) {
        checkActivityAttached();
        hideLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static class ActivityNotAttachedException extends RuntimeException {
        public ActivityNotAttachedException() {
            super("Fragment has disconnected from Activity ! - -.");
        }
    }

    @Override
    public void onError(String msg, int type) {
        showToast(msg);
    }

    @Override
    public void onFailure(String msg, int type) {
        showToast(msg);
    }
}
