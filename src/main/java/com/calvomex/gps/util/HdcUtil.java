package com.calvomex.gps.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.application.ReqParams;
import com.calvomex.gps.application.UserSharedPreferences;
import com.calvomex.gps.bean.ActiveShareBean;
import com.calvomex.gps.bean.LogonBean;
import com.calvomex.gps.dialog.AudstDialog;
import com.calvomex.gps.main.CurrentPayBillService;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 公共工具：device and version facts, screen sizes, cached answers, the driver's grade badge,
 * money arithmetic and input checks.
 */
public class HdcUtil {
    /** the device id sent with requests; filled by getUserPhoneIMIE */
    public static String IMEI = "";
    /** the token of a visitor who has not signed in */
    private static final String GUEST_TOKEN = "XXXXXXXXXXXXXXXX";

    public interface CallHistoryCallBack {
        void onCallHistoryOk();
    }

    // ---------------------------------------------------------------- device and version

    public static int getVersionCode() {
        PackageInfo info = packageInfo(PubParamsApplication.getContext());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** the device's id (IMEI is not readable on current Android, so the secure Android id) */
    public static String getUserPhoneIMIE(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        IMEI = id == null ? "" : id;
        return IMEI;
    }

    /** the SIM's own number without the +86 prefix; "" when it cannot be read */
    public static String getUserPhoneNum(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String num = tm == null ? null : tm.getLine1Number();
            if (num == null) {
                return "";
            }
            return num.startsWith("+86") ? num.substring(3) : num;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getPhoneInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " SDK " + Build.VERSION.SDK_INT;
    }

    public static void getTestDeviceInfo(Context context) {
        Log.i("device", "id:" + getUserPhoneIMIE(context) + " " + getPhoneInfo());
    }

    /** the state of the location providers with the given error code, for the location log */
    public static String getLocErrorMsg(Context context, int code) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean net = lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return "code:" + code + " gps:" + gps + " network:" + net;
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** app type 1 is e-TMS, otherwise this app */
    public static String getName(int appType) {
        if (appType == 1) {
            return "e-TMS";
        }
        return PubParamsApplication.getContext().getString(R.string.app_name);
    }

    // ---------------------------------------------------------------- screen

    public static int getWidthPixels(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getHeightPixels(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** pictures are scaled to the screen */
    public static int initPhotoWidth(Context context) {
        return getWidthPixels(context);
    }

    public static int initPhotoHeight(Context context) {
        return getHeightPixels(context);
    }

    /** a dialog frame four fifths of the screen wide */
    public static LinearLayout.LayoutParams getDialogParams(Activity activity) {
        return new LinearLayout.LayoutParams(getWidthPixels(activity) * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    // ---------------------------------------------------------------- views

    /** blocks a second tap while the first is handled */
    public static void loadViewSate(final View view) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), 1000);
    }

    /** the cursor goes after the text */
    public static void setEdiTextSection(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** typed text starts after the label laid over the edit field */
    public static void loadViewWidth(final TextView label, final EditText editText) {
        label.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                label.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                editText.setPadding(label.getWidth(), editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
            }
        });
    }

    /** "#title#remark" with the title in red, cut to limit characters (-1: no limit) */
    public static CharSequence DynamicTitle(Context context, String title, String remark, int limit) {
        String head = TextUtils.isEmpty(title) ? "" : "#" + title + "#";
        String text = head + (remark == null ? "" : remark);
        if (limit > 0 && text.length() > limit) {
            text = text.substring(0, limit) + "...";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (head.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), 0, Math.min(head.length(), text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** grades 1 to 10: {grade badge, certified badge}; null for any other grade */
    public static int[] getGradePic(int grade) {
        int[] badges = {R.mipmap.grade_soldier, R.mipmap.grade_banzhang, R.mipmap.grade_lianzhang, R.mipmap.grade_yinzhang,
                R.mipmap.grade_tuanzhang, R.mipmap.grade_lvzhang, R.mipmap.grade_shizhang, R.mipmap.grade_junzhang,
                R.mipmap.grade_siling, R.mipmap.grade_tongshuai};
        if (grade < 1 || grade > badges.length) {
            return null;
        }
        return new int[]{badges[grade - 1], R.mipmap.auth_ok};
    }

    // ---------------------------------------------------------------- user

    /** whether the driver id is the signed-in driver's */
    public static boolean belongsToCurrentUser(Context context, String driverId) {
        UserSharedPreferences uspf = new UserSharedPreferences(context);
        LogonBean bean = new UserSharedPreferences(context, uspf.getPhoneNum()).getLogonBean();
        return bean != null && !TextUtils.isEmpty(driverId) && driverId.equals(bean.getDriverID());
    }

    /** a signed-in driver may go on; a visitor is asked to sign in */
    public static boolean initRoles(Context context, int toLogin) {
        UserSharedPreferences uspf = new UserSharedPreferences(context);
        LogonBean bean = new UserSharedPreferences(context, uspf.getPhoneNum()).getLogonBean();
        String token = bean == null ? null : bean.getToken();
        if (TextUtils.isEmpty(token) || GUEST_TOKEN.equals(token)) {
            if (context instanceof Activity) {
                AudstDialog.getAudstDialog().logonDialog((Activity) context, toLogin);
            }
            return false;
        }
        return true;
    }

    /** closes the app's screens and its notification; clearCache also empties the cache */
    public static void releaseSource(Activity activity, boolean clearCache) {
        if (clearCache) {
            clearCache(activity);
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(9999);
        }
        activity.stopService(new Intent(activity, CurrentPayBillService.class));
        ActivityManager.getScreenManager().popAllActivity();
    }

    // ---------------------------------------------------------------- server

    /** records a call to a goods source's contact (from: 1 list, 2 detail) */
    public static void callHistory(String sourceId, String type, Context context, String from, String phone,
                                   final CallHistoryCallBack callBack) {
        Map<String, Object> params = ReqParams.getParams3();
        params.put("sourceid", sourceId);
        params.put("tp", type);
        params.put("from", from);
        params.put("ph", phone);
        OkHttpUtils.postDataAsync(FinalHttpUtil.insPhoneHistoryOfGoodSource, params, new OkHttpUtils.ResultCallback<String>() {
            @Override
            public void onError(okhttp3.Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                if (callBack != null) {
                    callBack.onCallHistoryOk();
                }
            }
        });
    }

    /** asks the server whether the SMS code fits the phone; runs on the caller's (worker) thread */
    public static boolean verifySmsCode(Context context, String phone, String code) {
        Map<String, Object> params = ReqParams.getParams4();
        params.put("p", phone);
        params.put("sms", code);
        try {
            String result = OkHttpUtils.postDataSync(FinalHttpUtil.verificationMobileCode, params);
            return "1".equals(new org.json.JSONObject(result).optString("s"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** the share templates of a theme, one at random; null when it has none */
    public static ActiveShareBean getRandomTemplate(int themeId) {
        Map<Integer, List<ActiveShareBean>> templates = ConfigInfoSP.getInstance().getShareTemplate();
        List<ActiveShareBean> list = templates == null ? null : templates.get(themeId);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(new Random().nextInt(list.size()));
    }

    // ---------------------------------------------------------------- cache files

    public static String readCache(Context context, String key) {
        return FileUtils.read(context, key);
    }

    public static void writeCache(Context context, String key, String value) {
        FileUtils.write(context, key, value);
    }

    /** empties the app's cache folders */
    public static void clearCache(Context context) {
        deleteFiles(context.getCacheDir());
        deleteFiles(context.getExternalCacheDir());
    }

    private static void deleteFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            file.delete();
        }
    }

    public static long getFileLenght(File file) {
        return file == null ? 0 : file.length();
    }

    // ---------------------------------------------------------------- JSON, numbers and text

    /** the member's text; "" when missing */
    public static String getJsonVal(org.json.JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? "" : obj.optString(key, "");
    }

    public static String getJsonVal(com.alibaba.fastjson.JSONObject obj, String key) {
        String value = obj == null ? null : obj.getString(key);
        return value == null ? "" : value;
    }

    /** a - b, exactly */
    public static String sub(String a, String b) {
        return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).stripTrailingZeros().toPlainString();
    }

    /** whether a is greater than b */
    public static boolean compare(String a, String b) {
        return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) > 0;
    }

    /** two digits, e.g. 5 gives "05" */
    public static String formartTen(long value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static boolean isDoubleOrFloat(String str) {
        return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
    }

    /** a mainland plate: province, letter, then 5 characters (6 for new-energy plates) */
    public static boolean isCarnumberNO(String carNo) {
        if (TextUtils.isEmpty(carNo)) {
            return false;
        }
        String province = "[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领]";
        return carNo.matches(province + "[A-Z][A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]")
                || carNo.matches(province + "[A-Z][A-HJ-NP-Z0-9]{6}");
    }

    /** without spaces, tabs and line breaks */
    public static String repalceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
