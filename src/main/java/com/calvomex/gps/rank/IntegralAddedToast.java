/*
 * Shows a shared custom toast that counts up the points just earned and, when the caller flags an
 * upgrade, opens GradeIncreaseActivity three seconds later. The static block builds the toast and
 * its inflated view once from the application context when the class loads, so every call reuses
 * the same view and counter. show must run on a thread with a Looper, because it creates a Handler
 * there.
 */
package com.calvomex.gps.rank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.calvomex.gps.R;
import com.calvomex.gps.application.PubParamsApplication;
import com.calvomex.gps.util.StringUtils;
import com.calvomex.gps.view.RiseNumberTextView;

public class IntegralAddedToast {

    public static Toast toast;
    public static View view;

    static {
        toast = new Toast(PubParamsApplication.getContext());
        LayoutInflater inflater = (LayoutInflater) PubParamsApplication.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with a null parent because the toast, not a layout, owns it.
        view = inflater.inflate(R.layout.toast_integral_added,null);
        toast.setView(view);
    }

    /**
     * expce is the point count as text, and isupgrad is "1" for an upgrade; gradid and upmsg are
     * passed on to GradeIncreaseActivity.startSelf, which falls back to the application context if
     * activity is null.
     */
    public static void show (final Activity activity, String expce,String isupgrad,String gradid, final String upmsg) {
        // Only a positive count shows the toast; null, empty or zero skips it, and non-numeric
        // text makes parseInt throw.
        if (!StringUtils.isNull(expce)&&Integer.parseInt(expce)>0) {
            Context ctx  = PubParamsApplication.getContext();
            Intent intent = new Intent("com.calvomex.gps.user_data_change");
            ctx.sendBroadcast(intent);
            RiseNumberTextView tv_value = (RiseNumberTextView) view.findViewById(R.id.tv_value);
            tv_value.withNumber(Integer.parseInt(expce));
            // Allows 200 ms per point, capped at 800 ms: 3 points give 600 ms, while 5 points
            // would give 1000 ms and are cut to 800.
            int duration = Integer.parseInt(expce)*200;
            if (duration>800){
                duration = 800;
            }
            tv_value.setDuration(duration);
            tv_value.setOnEndListener(new RiseNumberTextView.EndListener() {
                @Override
                public void onEndFinish() {

                }
            });
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
            tv_value.start();
        }
        // This check is independent of the points branch, so an upgrade is announced even when no
        // points were earned.
        if ("1".equals(isupgrad)) {
            final String gradeId = gradid;
            // new Handler() binds to the calling thread's Looper, so the launch runs on that
            // thread 3000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GradeIncreaseActivity.startSelf(activity,gradeId, upmsg);
                }
            }, 3000L);
        }

    }

}
