package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The grab confirmation's title bar: its back closes the screen, reporting RESULT_OK as every way out does. */
@RunWith(AppTestRunner.class)
public class GrabSureBackTest {

    @Test
    public void theTitleBarsBackClosesTheScreen() throws Exception {
        Backend.addAccount("13700137901", "123456");
        Signin.signIn("13700137901", "123456");
        Activity screen = Signin.open(new Intent(RuntimeEnvironment.getApplication(), NewGrabSureActivity.class)
                .putExtra("goodid", "402").putExtra("type", 2));
        Screens.tap(screen.findViewById(R.id.lay_back));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Signin.closeAll();
    }
}
