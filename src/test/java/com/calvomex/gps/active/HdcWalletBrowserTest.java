package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.R;
import com.calvomex.gps.person.E6ActivityAbout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 9: the wallet's web page screen opens the address its caller (here the about screen) gives it. */
@RunWith(AppTestRunner.class)
public class HdcWalletBrowserTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheGivenPage() throws Exception {
        WalletSession.signIn();
        String url = "https://dapi2.freight.example/PrivacyAgreement.html";
        // the about screen's privacy button opens it
        Activity about = Screens.open(new Intent(RuntimeEnvironment.getApplication(), E6ActivityAbout.class));
        Screens.tap(about.findViewById(R.id.btn_privacy_policy));
        Intent intent = Screens.next(2000);
        assertNotNull(intent);
        assertEquals(HdcWalletBrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Screens.open(intent);
        WebView web = find(screen.getWindow().getDecorView());
        assertNotNull(web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView w = find(((ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
