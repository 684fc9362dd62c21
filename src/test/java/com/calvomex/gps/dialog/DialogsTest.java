package com.calvomex.gps.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.logon.Signin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** The program's dialogs (AlertDialogBuilder on hdcdialog) lay out and show buttons a user can tap. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void aRefusedApprovalAsksToSendThePhotosAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.addAccount("13700137031", "pass1234");
        Signin.logon("13700137031", "pass1234", true);
        Signin.open(Screens.next(15000));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the main screen's own starts are passed over
        }
        JPushInterface.resumePush(app);
        JPushInterface.deliverMessage(app, "{\"stp\":\"3\",\"da\":{\"s\":\"2\",\"cnt\":\"\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertTrue(Screens.clickText(shown.getWindow().getDecorView(), "去认证"));
        assertEquals(ApproveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
