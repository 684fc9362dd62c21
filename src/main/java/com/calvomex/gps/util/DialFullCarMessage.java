/*
 * Shows a confirm dialog saying the vehicle information is incomplete. Confirming hides the dialog
 * and opens ApproveActivity with "type" taken from the logon bean's dtp and "from" set to
 * "MyInfoFragment". Cancelling only hides the dialog.
 */
package com.calvomex.gps.util;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.dialog.AlertDialogBuilder;

/**
 * 提示完善车辆信息的弹框工具类
 */

public class DialFullCarMessage {
    /**
     * These statics are replaced on every dial call, and the submit listener reads uspf_telphone
     * when it is clicked. A later dial call therefore changes which phone-keyed preferences an
     * earlier dialog reads.
     */
    private static UserSharedPreferences uspf;
    private static UserSharedPreferences uspf_telphone;

    public static void dial(Activity activity) {
        uspf = new UserSharedPreferences(activity);
        uspf_telphone = new UserSharedPreferences(activity, uspf.getPhoneNum());
        final AlertDialogBuilder builder = new AlertDialogBuilder(activity, "提示","你还没有完善车辆信息，请完善车辆信息后再进行该操作", "去完善","取消");
        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                builder.hidden();
                Intent inetActive = new Intent(activity, ApproveActivity.class);
                // The logon bean is read at click time, not when the dialog is built.
                inetActive.putExtra("type", uspf_telphone.getLogonBean().getDtp());
                inetActive.putExtra("from","MyInfoFragment");
                activity.startActivity(inetActive);
            }
        });
        builder.setOnCancleClickListener(new AlertDialogBuilder.OnCancleClickListener() {
            @Override
            public void onCancleClick() {
                builder.hidden();
            }
        });

        builder.show();
    }
}
