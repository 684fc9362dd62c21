package com.calvomex.gps;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.StartRoutes;

/**
 * The start command (README): launches the launcher activity from the manifest with the stand-in backend up,
 * goes through the splash as a user would (agrees to the privacy terms, allows the permissions), saves a PNG of
 * each screen it reaches under the build folder's screens/ and prints their names (the one it stops at is saved again
 * once its answers are in). On the sign-in screen it signs in with an account the stand-in holds (-Dstart.phone,
 * -Dstart.password) and goes on to the main screen, whose home tab shows the banner the stand-in holds.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("start.phone", "13800138000");
        String password = System.getProperty("start.password", "123456");
        Backend.addAccount(phone, password);
        StartRoutes.addBanner(1, "507", "加油卡"); // the home page's banner: the fuel cards
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        for (int i = 0; i < 6 && intent != null; i++) {
            Activity screen = Screens.open(intent);
            Screens.idleUntil(() -> false, 300);
            System.out.println("screen: " + screen.getClass().getName() + " -> " + Screens.save(screen));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                Screens.clickText(dialog.getWindow().getDecorView(), "同意并继续");
            }
            if (screen.getClass().getSimpleName().equals("LogonActivity")) {
                ((EditText) screen.findViewById(R.id.et_phoneNum)).setText(phone);
                ((EditText) screen.findViewById(R.id.et_password)).setText(password);
                Screens.tap(screen.findViewById(R.id.img_isRead));
                Screens.tap(screen.findViewById(R.id.btn_comfirm));
            }
            intent = Screens.next(10000);
            if (intent == null) {
                // the screen it stopped at again, with its answers in: a picture fades in over the draws made in between
                Screens.save(screen);
                Screens.idleUntil(() -> false, 500);
                System.out.println("stopped at " + screen.getClass().getSimpleName() + " -> " + Screens.save(screen)
                        + ", last toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
