/*
 * Shows a rating dialog with five score rows, a comment box and a submit button, and passes the
 * chosen score and the trimmed comment to an OnSubmitClickListener. Each call to show() inflates a
 * fresh layout and Dialog through createDialog. The score field is shared by the row listeners,
 * the text watcher and the submit handler. Scores 4 and 5 can be submitted with no text, while
 * scores 1 to 3 need a non-empty trimmed comment. The submit handler checks these rules again,
 * dismisses the dialog, and only then calls the listener.
 */
package com.calvomex.gps.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.util.HdcUtil;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.util.ToastUtils;

public class EvaluateDialog {

    /**
     * Used to inflate the layout, build the Dialog and read colours; if it is null, createDialog
     * builds nothing and show() does nothing.
     */
    private Activity mActivity;
    private String mTitle;
    private boolean mIsCancelable;
    private Dialog dialog;

    /**
     * Fetched once in the constructor from the activity's input method service.
     */
    private InputMethodManager imm;

    public EvaluateDialog(Activity activity, String title, boolean isCancelable) {
        this.mActivity = activity;
        this.mTitle = title;
        this.mIsCancelable = isCancelable;
        imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    public void show()  {
        // A new view and Dialog are built on every call, so listeners and widget state always
        // start from the layout's defaults.
        createDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void createDialog() {
        if (mActivity != null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.evaluate_dialog, null);
            dialog = createDialogByView(mActivity, view, mIsCancelable);
            dialog.setCancelable(mIsCancelable);
            dialog.setCanceledOnTouchOutside(false);

            FrameLayout framedialog = (FrameLayout) view.findViewById(R.id.framedialog);
            // The dialog frame gets four fifths of HdcUtil.getWidthPixels; the multiply runs
            // before the integer divide, so 1080 gives 864 rather than losing precision.
            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(HdcUtil.getWidthPixels(mActivity) * 4 / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            /*给对画框设置布局属性*/
            framedialog.setLayoutParams(lps);

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(mTitle);

            final TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
            tv_submit.setText("提交评价");
            final EditText et_content = (EditText) view.findViewById(R.id.et_content);
            final TextView tv_content_hint = (TextView) view.findViewById(R.id.tv_content_hint);

            LinearLayout linear_five = (LinearLayout) view.findViewById(R.id.linear_five);
            final ImageView img_five = (ImageView) view.findViewById(R.id.img_five);
            LinearLayout linear_four = (LinearLayout) view.findViewById(R.id.linear_four);
            final ImageView img_four = (ImageView) view.findViewById(R.id.img_four);
            LinearLayout linear_three = (LinearLayout) view.findViewById(R.id.linear_three);
            final ImageView img_three = (ImageView) view.findViewById(R.id.img_three);
            LinearLayout linear_two = (LinearLayout) view.findViewById(R.id.linear_two);
            final ImageView img_two = (ImageView) view.findViewById(R.id.img_two);
            LinearLayout linear_one = (LinearLayout) view.findViewById(R.id.linear_one);
            final ImageView img_one = (ImageView) view.findViewById(R.id.img_one);

            linear_five.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row first resets all five icons to unselected and then marks only its
                    // own, so the rows act as a single-choice group.
                    initScroeImg(img_five, img_four, img_three, img_two, img_one);
                    score = 5;
                    img_five.setImageResource(R.mipmap.radio_btn_select);
                    // Scores 5 and 4 enable submit at once, whatever the comment holds.
                    tv_submit.setEnabled(true);
                    tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                }
            });
            linear_four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initScroeImg(img_five, img_four, img_three, img_two, img_one);
                    score = 4;
                    img_four.setImageResource(R.mipmap.radio_btn_select);

                    tv_submit.setEnabled(true);
                    tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                }
            });
            linear_three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initScroeImg(img_five, img_four, img_three, img_two, img_one);
                    score = 3;
                    img_three.setImageResource(R.mipmap.radio_btn_select);

                    // For scores 3, 2 and 1 the button is enabled only when the trimmed comment is
                    // non-empty, so picking a low score with no text disables submit.
                    if (StringUtils.isNull(et_content.getText().toString().trim())) {
                        tv_submit.setEnabled(false);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.black_three));
                    } else {
                        tv_submit.setEnabled(true);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                    }
                }
            });
            linear_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initScroeImg(img_five, img_four, img_three, img_two, img_one);
                    score = 2;
                    img_two.setImageResource(R.mipmap.radio_btn_select);
                    if (StringUtils.isNull(et_content.getText().toString().trim())) {
                        tv_submit.setEnabled(false);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.black_three));
                    } else {
                        tv_submit.setEnabled(true);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                    }
                }
            });
            linear_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initScroeImg(img_five, img_four, img_three, img_two, img_one);
                    score = 1;
                    img_one.setImageResource(R.mipmap.radio_btn_select);
                    if (StringUtils.isNull(et_content.getText().toString().trim())) {
                        tv_submit.setEnabled(false);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.black_three));
                    } else {
                        tv_submit.setEnabled(true);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                    }
                }
            });

            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The counter shows the trimmed length over 72; for example "  ok " shows
                    // "2/72". This method does not cap the text at 72.
                    int num = s.toString().trim().length();
                    tv_content_hint.setText(num + "/72");
                    // With no score yet (-1) or with score 4 or 5, typing leaves the button alone,
                    // because those states are set by the score rows.
                    if (score == -1 || score > 3) {
                        return;
                    }
                    if (num > 0) {
                        tv_submit.setEnabled(true);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.light_blue));
                    } else {
                        tv_submit.setEnabled(false);
                        tv_submit.setTextColor(mActivity.getResources().getColor(R.color.black_three));
                    }
                }
            });
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button can still be clicked when no row has been picked, so both rules
                    // are checked again here with a toast.
                    if (score == -1) {
                        ToastUtils.show("您还未选择评价的分数呢！");
                        return;
                    }
                    if (score <= 3 && StringUtils.isNull(et_content.getText().toString().trim())) {
                        ToastUtils.show("您选择了3分及以下，说说为啥给出差评吧~");
                        return;
                    }
                    // The dialog is dismissed before the callback runs, so the listener sees it
                    // already closed.
                    hidden();
                    if (mSubmitClickListener != null) {
                        mSubmitClickListener.onSubmitClick(score, et_content.getText().toString().trim());
                    }
                }
            });
        }
    }

    /**
     * -1 means no row has been picked; the rows set it to a value from 1 to 5.
     */
    private int score = -1; //分数

    /**
     * Takes any number of icons and sets each one to the unselected image.
     */
    private void initScroeImg(ImageView... imgs) {
        for (ImageView view : imgs) {
            view.setImageResource(R.mipmap.radio_btn_unselect);
        }
    }

    private void hidden() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a Dialog with the app's dialog style and a content view that fills the window;
     * createDialog sets the cancel flags again afterwards.
     */
    private Dialog createDialogByView(Context context, View view, boolean isCancleable) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setCancelable(isCancleable);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

    private OnSubmitClickListener mSubmitClickListener;

    public void setOnSubmitClickListener(OnSubmitClickListener submitClickListener) {
        this.mSubmitClickListener = submitClickListener;
    }

    /**
     * Gets the score from 1 to 5 and the trimmed comment, which may be empty for scores 4 and 5.
     */
    public interface OnSubmitClickListener {
        public void onSubmitClick(int orderScore, String evaContent);
    }

}
