package com.calvomex.gps.logon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.SigninRoutes;

/** Steps of the sign-in tests, done as a user does them. */
public final class Signin {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private Signin() {
    }

    /** Opens the screen the intent names (created, started, resumed), to be closed by closeAll. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens a test opened, so none of them (EventBus subscribers among them) outlives the test. The
     * main looper runs first: butterknife's click debouncing turns clicks back on in a posted task, and a task left
     * in the queue at the end of a test would leave every bound button of the next tests dead.
     */
    public static void closeAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed on its own path
            }
        }
        OPENED.clear();
    }

    /** The permissions the sign-in screen asks for, as the user allowed them on the splash. */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS);
    }

    /** The sign-in screen as the splash opens it, with phone and password typed and the button pressed. */
    public static Activity logon(String phone, String password, boolean agree) throws Exception {
        allowPermissions();
        Activity screen = open(new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class));
        ((EditText) screen.findViewById(R.id.et_phoneNum)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        if (agree) {
            Screens.tap(screen.findViewById(R.id.img_isRead));
        }
        Screens.tap(screen.findViewById(R.id.btn_comfirm));
        return screen;
    }

    /** Signs in on the sign-in screen and waits for the main screen to be asked for (screens the test asked for
     *  before, still in the list of started screens, are passed over). */
    public static void signIn(String phone, String password) throws Exception {
        logon(phone, password, true);
        Intent next;
        do {
            next = Screens.next(15000);
        } while (next != null && !MainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull("not signed in", next);
    }

    /**
     * From the sign-in screen as the splash opens it, follows the link to the screen that asks for an SMS code (reset
     * or register), types the phone there and asks for the code through the picture-code popup.
     */
    public static Activity askSmsCode(int link, int phoneField, String phone) throws Exception {
        allowPermissions();
        Activity logon = open(new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class));
        Screens.tap(logon.findViewById(link));
        Activity screen = open(Screens.next(2000));
        ((EditText) screen.findViewById(phoneField)).setText(phone);
        Screens.tap(screen.findViewById(R.id.btn_verifycode));
        enterPictureCode(phone);
        return screen;
    }

    /** Reads the picture the code popup shows (from the stand-in) and sends it, as the user types it in. */
    public static void enterPictureCode(String phone) throws Exception {
        assertTrue("no picture code shown", Screens.idleUntil(() -> SigninRoutes.pictureCode(phone) != null, 10000));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View view = popup.getContentView();
        ((EditText) view.findViewById(R.id.et_verify_code)).setText(SigninRoutes.pictureCode(phone));
        Screens.tap(view.findViewById(R.id.btn_send_verity_code));
    }

    /** Waits for the SMS code the stand-in sent to the phone, read once the screen has said it was sent (a code typed
     *  before the screen has the server's answer races that answer's toast). */
    public static String smsCode(String phone) throws Exception {
        assertTrue("no SMS code sent", Screens.idleUntil(() -> SigninRoutes.smsCode(phone) != null
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return SigninRoutes.smsCode(phone);
    }
}
