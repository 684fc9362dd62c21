package com.calvomex.gps.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.active.ApproveActivity;
import com.calvomex.gps.logon.LogonActivity;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.supplyhall.GoodsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.HomeRoutes;
import cn.jpush.android.api.JPushInterface;

/** The program's dialogs (AlertDialogBuilder on hdcdialog) lay out and show buttons a user can tap: a refused approval's
 *  push and the session-ended dialog. */
@RunWith(AppTestRunner.class)
public class DialogsTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }

    @Test
    public void aRefusedApprovalAsksToSendThePhotosAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.addAccount("13700137033", "pass1234");
        Signin.logon("13700137033", "pass1234", true);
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

    @Test
    public void anEndedSessionAsksToSignInAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Backend.addAccount("13700137032", "pass1234");
        HomeRoutes.addRequirement("9601", "上海-南京", "钢材", "王经理", "2000");
        Signin.signIn("13700137032", "pass1234");
        Backend.signOut(Backend.accounts.get("13700137032"));
        // a goods message opens the source, whose answer says the session has ended
        Signin.open(new Intent(app, GoodsDetailActivity.class).putExtra("id", "9601").putExtra("type", "1"));
        // the source's loading dialog may show first: 重新登录 is tapped on the dialog that offers it
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录"), 10000));
        Intent next;
        do {
            next = shadowOf(app).getNextStartedActivity();
        } while (next != null && !LogonActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
    }
}
