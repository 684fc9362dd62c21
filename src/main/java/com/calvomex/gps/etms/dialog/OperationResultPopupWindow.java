/*
 * Shows a full-screen popup with a success or error icon and a tip text, and closes it two seconds
 * after showAtLocation. The constructor inflates the layout, fills the icon and text from isRight
 * and tips, and then configures the window. setPopupState reuses the same views to change the
 * result before or between shows.
 */
package com.calvomex.gps.etms.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.R;

/**
 * 操作结果显示弹窗
 */

public class OperationResultPopupWindow extends PopupWindow {
    private boolean isRight = true;
    private String tips = "";
    private View mPopView;
    private AppCompatImageView iv_icon;
    private TextView tv_tip;

    public OperationResultPopupWindow(Context context, boolean isRight, String tips) {
        super(context);
        this.isRight = isRight;
        this.tips = tips;
        // initPop must run before initData, which writes into the views it looks up.
        initPop(context);
        initData();
        setPopupWindow();
    }

    public void setPopupState(boolean isRight, String tips) {
        this.isRight = isRight;
        this.tips = tips;
        initData();
    }

    private void initPop(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.operation_result_popup_layout, null);
        iv_icon = mPopView.findViewById(R.id.iv_icon);
        tv_tip = mPopView.findViewById(R.id.tv_tip);
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x99000000));// 设置弹出窗体的背景
        this.setOutsideTouchable(false);
    }

    private void initData() {
        iv_icon.setImageResource(isRight ? R.drawable.icon_right : R.drawable.icon_error);
        tv_tip.setText(tips);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Each call posts its own dismiss on the content view, so a window shown again within two
        // seconds is closed by the earlier timer.
        mPopView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
