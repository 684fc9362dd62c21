/*
 * Builds and shows a confirm/cancel dialog from the hdcdialog layout, with a title, a message and
 * two labelled buttons whose texts default to string resources. Callers configure it through a
 * constructor and setters and then call show(), which inflates a fresh view and Dialog on every
 * call and wires both buttons. Each click first runs hidden() and then the registered listener,
 * which is read at click time, so listeners may be set before or after show(). Flags read during
 * show(), such as cancelability and button placement, must be set before it, while the view
 * accessors only work after it.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;

public class AlertDialogBuilder {
    protected
    Dialog proDia;
    private boolean changeBtnLoc = false;
    /**
     * isCancle has no initializer of its own; isHidde's initializer is the chained assignment
     * isCancle = true, so both flags default to true.
     */
    protected
    Boolean isCancle, isHidde = isCancle = true;
    protected
    Activity activity;
    protected
    String content;
    private TextView contentTv;

    protected
    String str_submit;

    protected
    String str_cancle;

    protected
    String title;

    protected
    LinearLayout ll_btn, ll_btn_1;
    private TextView tv_call_phone;



    protected
    OnSubmitClickListener onSubmitClickListener;
    protected
    OnCancleClickListener onCancleClickListener;


    public AlertDialogBuilder(Activity activity, String title, String content) {
        this.activity = activity;
        this.content = content;
        this.str_submit = activity.getResources().getString(R.string.str_btn_confirm);
        this.str_cancle = activity.getResources().getString(R.string.str_btn_cancle);
        this.title = title;
    }

    /**
     * Takes explicit button labels; a cancel label that StringUtils.isNull accepts makes show()
     * hide the cancel button and its divider, leaving a single-button dialog.
     */
    public AlertDialogBuilder(Activity activity, String title, String content, String str_submit,
                              String str_cancle) {
        this.activity = activity;
        this.content = content;
        this.str_submit = str_submit;
        this.str_cancle = str_cancle;
        this.title = title;
    }

    /**
     * Read only in show() when the Dialog is created, so it must be called before show() to take
     * effect.
     */
    public void setCancleAble(Boolean isCancle) {
        this.isCancle = isCancle;
    }

    /**
     * Read by hidden() on each button click; with false, clicks still run the listeners but leave
     * the dialog open.
     */
    public void setIsHidde(Boolean isHidde) {
        this.isHidde = isHidde;
    }

    public AlertDialogBuilder(Activity activity, String title, String content, boolean changeBtnLoc) {
        this.activity = activity;
        this.content = content;
        this.changeBtnLoc = changeBtnLoc;
        this.str_submit = activity.getResources().getString(R.string.str_btn_confirm);
        this.str_cancle = activity.getResources().getString(R.string.str_btn_cancle);
        this.title = title;
    }

    public void show() {
        // With a null activity nothing is built and proDia keeps its previous value.
        if (activity != null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.hdcdialog, null);
            proDia = new Dialog(activity, R.style.dialog);
            proDia.setCancelable(isCancle);
            proDia.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            proDia.show();
            FrameLayout framedialog = (FrameLayout) v.findViewById(R.id.framedialog);
            // The frame width is 4/5 of the screen, e.g. 1080 px wide gives 864 px, and the height
            // matches the parent.
            framedialog.setLayoutParams(new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(activity) * 4 / 5, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView tv_header = (TextView) v.findViewById(R.id.tv_header);
            tv_header.setText(title);

            ll_btn = (LinearLayout) v.findViewById(R.id.ll_btn);
            ll_btn_1 = (LinearLayout) v.findViewById(R.id.ll_btn_1);

            contentTv = (TextView) v.findViewById(R.id.tv_content);
            contentTv.setText(content);


            tv_call_phone = (TextView) v.findViewById(R.id.tv_call_phone);


            Button submitBtn;
            // changeBtnLoc picks which of the two button rows is shown, and the submit and cancel
            // buttons are then looked up inside that same row.
            if (changeBtnLoc) {
                ll_btn_1.setVisibility(View.VISIBLE);
                ll_btn.setVisibility(View.GONE);
                submitBtn = (Button) v.findViewById(R.id.btn_submit_1);
            } else {
                ll_btn.setVisibility(View.VISIBLE);
                ll_btn_1.setVisibility(View.GONE);
                submitBtn = (Button) v.findViewById(R.id.btn_submit);
            }
            submitBtn.setText(str_submit);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hidden() runs before the listener, so when isHidde is true any screen or
                    // dialog the listener opens appears with this one already cancelled.
                    hidden();
                    if (onSubmitClickListener != null) {
                        onSubmitClickListener.onSubmitClick();
                    }
                }
            });
            Button cancleBtn;
            if (changeBtnLoc) {
                cancleBtn = (Button) v.findViewById(R.id.btn_cancle_1);
            } else {
                cancleBtn = (Button) v.findViewById(R.id.btn_cancle);
            }
            TextView tv_divider = (TextView) v.findViewById(R.id.tv_divider);

            cancleBtn.setText(str_cancle);
            if (StringUtils.isNull(str_cancle)) {
                cancleBtn.setVisibility(View.GONE);
                tv_divider.setVisibility(View.GONE);
            }
            cancleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidden();
                    if (onCancleClickListener != null) {
                        onCancleClickListener.onCancleClick();
                    }
                }
            });
        }
    }

    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.onSubmitClickListener = onSubmitClickListener;
    }

    public void setOnCancleClickListener(OnCancleClickListener onCancleClickListener) {
        this.onCancleClickListener = onCancleClickListener;
    }

    public interface OnSubmitClickListener {

        public void onSubmitClick();
    }

    public interface OnCancleClickListener {

        public void onCancleClick();
    }

    /**
     * Usable only after show(), which looks up tv_call_phone; before that the field is null and
     * this call throws a NullPointerException.
     */
    public void showCallphoneTv() {
        tv_call_phone.setVisibility(View.VISIBLE);
    }

    public void dissmissCallphoneTv() {
        tv_call_phone.setVisibility(View.GONE);
    }


    public void hidden() {
        Log.e("TANGJIAN", "hidden isHidde:" + isHidde);
        // proDia is the dialog from the latest show() call, so only that one is cancelled.
        if (proDia != null && isHidde) {
            Log.e("TANGJIAN", "hidden");
            proDia.cancel();
        }
    }

    /**
     * Returns null until show() has run; afterwards it is the message view of the latest dialog.
     */
    public TextView getContentTv() {
        return contentTv;
    }
}
