package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mvp.homeFra.HomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The program's start: the splash goes to sign-in without a saved user, and to the main screen with one; an ad the
 *  server holds shows first. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    /** Opens the launcher screen from the manifest and agrees to the privacy terms when they are asked. */
    private static Intent startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        Signin.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Screens.clickText(dialog.getWindow().getDecorView(), "同意并继续");
        }
        return Screens.next(10000);
    }

    @Test
    public void withoutASavedUserTheSplashOpensSignIn() throws Exception {
        Intent next = startFromLauncher();
        assertNotNull("the splash went nowhere", next);
        assertEquals("com.calvomex.gps.logon.LogonActivity", next.getComponent().getClassName());
    }

    @Test
    public void allowingLocationButNotStorageOpensSignInOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity start = Signin.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            Screens.clickText(dialog.getWindow().getDecorView(), "同意并继续");
        }
        Screens.idleUntil(() -> shadowOf(start).getLastRequestedPermission() != null, 5000);
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = asked.requestedPermissions[i].contains("LOCATION") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        assertEquals(LogonActivity.class.getName(), Screens.next(10000).getComponent().getClassName());
        assertNull("the next screen opened twice", Screens.next(3000));
    }

    @Test
    public void anAdTheServerHoldsShowsAfterTheSplash() throws Exception {
        java.io.ByteArrayOutputStream picture = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, picture);
        Backend.setAd(picture.toByteArray());
        try {
            Intent next = startFromLauncher();
            assertNotNull("the splash went nowhere", next);
            assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
            // its skip moves on to sign-in at once; left alone, it counts down to it
            Screens.tap(Signin.open(next).findViewById(R.id.linear_skip));
            assertEquals(LogonActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                    .getNextStartedActivity().getComponent().getClassName());
            Signin.open(next);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(LogonActivity.class.getName(), Screens.next(15000).getComponent().getClassName());
        } finally {
            Backend.setAd(null);
        }
    }

    @Test
    public void aSignedInUserComesBackToTheMainScreenWithItsTabs() throws Exception {
        Backend.addAccount("13600136001", "start1");
        Signin.logon("13600136001", "start1", true);
        assertEquals(MainActivity.class.getName(), Screens.next(15000).getComponent().getClassName());

        Intent next = startFromLauncher();
        assertNotNull("the splash went nowhere", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Signin.open(next);
        RadioGroup tabs = main.findViewById(R.id.rg_main_tab);
        assertEquals(6, tabs.getChildCount());
        assertEquals(R.id.rb_main_home, tabs.getCheckedRadioButtonId());
        Fragment home = ((AppCompatActivity) main).getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        assertTrue(home instanceof HomeFragment);

        Screens.tap(main.findViewById(R.id.rb_main_vip));
        Screens.idleUntil(() -> false, 200);
        Fragment vip = null;
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_main_content && !f.isHidden()) { // the tabs, not Glide's own fragment
                vip = f;
            }
        }
        assertTrue(vip instanceof VipFragment);
    }
}
