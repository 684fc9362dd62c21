package com.calvomex.gps.etms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.calvomex.gps.R;

public class DialogBuilder {
    /**
     * isCancle is ignored; callers set cancel behaviour on the returned dialog themselves.
     */
    public static Dialog createDialogByView(Context context, View v, boolean isCancle) {
        Dialog loadingDialog = new Dialog(context, R.style.dialog);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // -1 is MATCH_PARENT in both directions, so the view fills the dialog window.
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(-1, -1));
        return loadingDialog;
    }
}
