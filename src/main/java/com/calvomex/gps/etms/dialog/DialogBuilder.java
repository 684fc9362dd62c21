/*
 * Builds an unshown Dialog in the R.style.dialog theme whose content is the given view, cancelable
 * by back key and outside touch; CommonAlertDialog.show changes cancelability after creating it.
 */
package com.calvomex.gps.etms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calvomex.gps.R;

public class DialogBuilder {
    public static Dialog createDialogByView(Context context, View v, boolean isCancle) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // The view fills the dialog window in both directions.
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }
}
