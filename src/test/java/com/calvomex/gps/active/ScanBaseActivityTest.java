package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.Map;

import backend.FuelRoutes;
import backend.HomeRoutes;

/** The scanner (ScanBaseActivity, its scanner embedded in its own window) opened from a check-in's scan field. */
@RunWith(AppTestRunner.class)
@Config(shadows = ScanBaseActivityTest.NoSdkSandbox.class)
public class ScanBaseActivityTest {

    /** Robolectric's ActivityThread has no system context, which an embedded screen's launch (LocalActivityManager)
     *  hands to this check on sdk 35; no screen here is an SDK sandbox's. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aScannedCodeFillsTheCheckInFieldAndIsSent() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.setCheckInFields("7005", 3, FuelRoutes.checkInField("封签号", 3, 1, "sealno", 305, ""));
        Activity checkIn = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ConfigDaKaActivity.class)
                .putExtra("orderID", "7005").putExtra("nst", 3).putExtra("nlc", "lc-7005").putExtra("driverName", "司机7000")
                .putExtra("vehicleNo", "沪A12345").putExtra("sourceactive", "2").putExtra("reported", "0"));
        LinearLayout form = checkIn.findViewById(R.id.ll_daka_container);
        assertTrue(Screens.idleUntil(() -> form.getChildCount() == 1, 8000));

        Screens.tap(checkIn.findViewById(R.id.img_chebiaohao));
        Intent scan = Screens.next(5000);
        assertEquals(ScanBaseActivity.class.getName(), scan.getComponent().getClassName());
        Activity scanner = Screens.open(scan);
        ViewGroup shown = scanner.findViewById(R.id.rl_container);
        // the recognizing page, on a phone with a back camera, opens in the scanner's window; then back to the code
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(scanner.findViewById(R.id.tv_recognize));
        assertTrue(((ActivityGroup) scanner).getLocalActivityManager().getCurrentActivity() instanceof TestOCRActivity);
        Screens.tap(scanner.findViewById(R.id.tv_capture));
        field(shown).setText("QF-778");
        assertTrue(Screens.clickText(shown, scanner.getString(android.R.string.ok)));
        assertTrue(Screens.idleUntil(scanner::isFinishing, 5000));

        shadowOf(checkIn).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("QF-778", ((TextView) checkIn.findViewById(R.id.tv_chebiaohao)).getText().toString());
        int sent = HomeRoutes.home(phone).checkIns.size();
        Screens.tap(checkIn.findViewById(R.id.btn_onCommit));
        assertTrue(Screens.idleUntil(checkIn::isFinishing, 10000));
        Map<String, String> sentCheckIn = HomeRoutes.home(phone).checkIns.get(sent);
        assertEquals("QF-778", sentCheckIn.get("sealno"));
        assertEquals("305", JSONArray.parseArray(sentCheckIn.get("pic")).getJSONObject(0).getString("ptype"));
    }

    /** First use, the camera not yet allowed: once the user allows it in the system prompt, the recognizing page sets
     *  its camera up. */
    @Test
    public void recognizingPageSetsUpTheCameraOnceAllowed() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        TestOCRActivity ocr = (TestOCRActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), TestOCRActivity.class)
                .putExtra("outputFilePath", RuntimeEnvironment.getApplication().getCacheDir() + "/ocr.jpg").putExtra("photoType", 305));
        assertFalse(ocr.mCameraRequested);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        ocr.onRequestPermissionsResult(800, asked, new int[]{0, 0});
        assertTrue(ocr.mCameraRequested);
    }
}
