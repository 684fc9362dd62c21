/*
 * Prompts the user and places a phone call once the CALL_PHONE permission is held, using
 * EasyPermissions. dial stores the digits-only number and the activity in static fields. Submit
 * either calls at once or requests the permission. The PermissionCallbacks methods on an instance
 * then read the same statics to finish the call or explain a denial. Because the state is static,
 * a newer dial call replaces the number and activity that a pending permission result will use.
 */
package com.calvomex.gps.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calvomex.gps.R;
import com.calvomex.gps.dialog.AlertDialogBuilder;
import com.calvomex.gps.etms.dialog.CommonAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.EasyPermissions;

public class DialPhone implements EasyPermissions.PermissionCallbacks {
    private static Activity mActivity;
    private static String[] permissions = {Manifest.permission.CALL_PHONE};
    private static final int PERMISSION_REQUEST = 100;
    private static String num;
    private CommonAlertDialog dialog1;

    public static void dial(Activity activity, String title, String content, final String number) {
        // Strips every non-digit character. For example, "+52 (55) 1234-5678" becomes
        // "525512345678".
        num = Pattern.compile("[^0-9]").matcher(number).replaceAll("");
        mActivity = activity;
        AlertDialogBuilder builder;

        // For a blank number the dialog offers only the R.string.wzdl button with an empty cancel
        // label, and submit then does nothing.
        if (!StringUtils.isBlank(number)) {
            builder = new AlertDialogBuilder(activity, title, content, "拨打", "取消");
        } else {
            builder = new AlertDialogBuilder(activity, title, content, mActivity.getResources().getString(R.string.wzdl), "");
        }


        builder.setOnSubmitClickListener(new AlertDialogBuilder.OnSubmitClickListener() {
            @Override
            public void onSubmitClick() {
                if (!StringUtils.isBlank(number)) {
                    checkTelPhone(activity, num);
                }
            }
        });
        builder.show();
        builder.showCallphoneTv();
    }

    private static void checkTelPhone(Activity activity, String num) {
        if (EasyPermissions.hasPermissions(activity, permissions)) {
            telPhone(activity, num);
        } else {
            // The result arrives at the activity under request code 100. This class's callbacks
            // run only when that result is forwarded to an instance's onRequestPermissionsResult.
            EasyPermissions.requestPermissions(activity, "我们的app需要以下相关权限", PERMISSION_REQUEST, permissions);
        }
    }

    /**
     * 拨打电话
     *
     * @param num
     */
    private static void telPhone(Activity activity, String num) {
        // The call history is logged before the call intent is started.
        HdcUtil.callHistory("","",activity,"dialphone","",null);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is required.
        intent.setData(Uri.parse("tel:" + num));
        activity.startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        telPhone(mActivity, num);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial ("don't ask again") can only be undone in system settings, so a
        // dialog leads there. Any other denial just shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(mActivity, Arrays.asList(permissions))) {
            // The dialog is created once per instance and reused, while its listeners are set
            // again on each denial.
            if (dialog1 == null)
                dialog1 = new CommonAlertDialog(mActivity, "提示", "请在系统设置中开启‘电话’权限，否则无法拨打电话");
            dialog1.setCancleAble(false);
            dialog1.show();
            dialog1.setOnSubmitClickListener(new CommonAlertDialog.OnSubmitClickListener() {
                @Override
                public void onSubmitClick() {
                    ToSettingPermessionUtil toSettingPermessionUtil = new ToSettingPermessionUtil(mActivity);
                    toSettingPermessionUtil.toPermession();
                }
            });
            dialog1.setOnCancleClickListener(new CommonAlertDialog.OnCancleClickListener() {
                @Override
                public void onCancleClick() {
                    ToastUtils.show("未授权使用电话，则无法否则无法拨打电话");
                }
            });

        } else {
            ToastUtils.show("未授权使用电话，则无法拨打电话");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this instance.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
