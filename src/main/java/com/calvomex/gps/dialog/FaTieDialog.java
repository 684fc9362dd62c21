/*
 * Builds a menu dialog once, in the constructor, and reuses it for every show() and close(). Its
 * panel slides up into view. Three image buttons pass taps to OnActionListener through the shared
 * onClick. The cancel row and the blank area both close the dialog, and so do back presses and
 * outside touches.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;

public class FaTieDialog implements View.OnClickListener{
    private Dialog mDialog;
    private Activity mActivity;

    public FaTieDialog(Activity activity) {
        mActivity = activity;
        createDialog();
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void createDialog() {
        mDialog = new Dialog(mActivity, R.style.photoSelectDialog);
        View view = mActivity.getLayoutInflater().inflate(R.layout.fatie_dialog, null);

        LinearLayout linear_fatie_dialog = (LinearLayout) view.findViewById(R.id.linear_fatie_dialog);
        /*设置显示动画*/
        int dh = HdcUtil.dip2px(mActivity, 250);//物体从底部移动到的位置；
        // Moves from dh pixels below its place back to its layout position over 100 ms.
        Animation animation = new TranslateAnimation(0, 0, dh, 0);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());//设置动画样式是加速的
        linear_fatie_dialog.setAnimation(animation);

        ImageView img_baolukuang = (ImageView) view.findViewById(R.id.img_baolukuang);
        ImageView img_suibianshuo = (ImageView) view.findViewById(R.id.img_suibianshuo);
        ImageView img_qiuzhu = (ImageView) view.findViewById(R.id.img_qiuzhu);
        RelativeLayout relative_fatie_cancel = (RelativeLayout) view.findViewById(R.id.relative_fatie_cancel);
        img_baolukuang.setOnClickListener(this);
        img_suibianshuo.setOnClickListener(this);
        img_qiuzhu.setOnClickListener(this);
        relative_fatie_cancel.setOnClickListener(this);
        View view_blank = view.findViewById(R.id.view_blank);
        view_blank.setOnClickListener(this);

        // Back presses and outside touches close the dialog as well as the cancel and blank views.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private OnActionListener mOnActionListener;

    public void setOnActionListener(OnActionListener actionListener) {
        mOnActionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // The three action cases only call the listener and leave the dialog open. Both the cancel
        // row and the blank view fall through to close().
        switch (v.getId()) {
            case R.id.img_baolukuang:
                mOnActionListener.baoLuKuang();
                break;
            case R.id.img_suibianshuo:
                mOnActionListener.suiBianShuo();
                break;
            case R.id.img_qiuzhu:
                mOnActionListener.faQiuZhu();
                break;
            case R.id.relative_fatie_cancel:
            case R.id.view_blank:
                close();
                break;
        }
    }

    public interface OnActionListener {
        void baoLuKuang();
        void suiBianShuo();
        void faQiuZhu();
    }
}
