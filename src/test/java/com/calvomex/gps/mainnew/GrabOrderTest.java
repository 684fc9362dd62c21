package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.HomeSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import backend.HomeRoutes;

/** Job 2: grabbing a goods source, as the freight list opens the confirm screen (goodid, type 2). */
@RunWith(AppTestRunner.class)
public class GrabOrderTest {

    @Before
    public void signIn() {
        HomeSession.signIn();
        HomeRoutes.addRequirement("402", "上海-广州", "家电10吨", "李经理", "4200", 0.5, 0.3, 0);
    }

    private static Activity confirm() throws Exception {
        Activity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewGrabSureActivity.class)
                .putExtra("goodid", "402").putExtra("type", 2));
        // the confirm button ignores a tap within a second of the last one
        Screens.idleUntil(() -> false, 1100);
        return screen;
    }

    @Test
    public void grabsTheSourceForTheSignedInDriver() throws Exception {
        Activity screen = confirm();
        Screens.save(screen);
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(screen::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeSession.PHONE, HomeRoutes.grabbedBy("402"));
    }

    @Test
    public void aSourceTakenBeforeStaysOpenWithTheReason() throws Exception {
        Activity first = confirm();
        first.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(first::isFinishing, 10000));

        Activity screen = confirm();
        screen.findViewById(R.id.btn_submit).performClick();
        assertTrue(Screens.idleUntil(() -> "该货源已被抢".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        assertFalse(screen.isFinishing());
    }
}
