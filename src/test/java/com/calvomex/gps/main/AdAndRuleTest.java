package com.calvomex.gps.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.LogonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 9's ad page (as the start screen opens it) and lottery rule page (as the voucher screen opens it). */
@RunWith(AppTestRunner.class)
public class AdAndRuleTest {

    private static Activity ad() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), AdActivity.class)
                .putExtra("adPicUrl", "https://dapi2.freight.example/ad.jpg"));
    }

    @Test
    public void theAdCountsDownThenMovesOnToSignIn() throws Exception {
        Activity screen = ad();
        assertNull(shadowOf(screen).getNextStartedActivity());
        Intent next = Screens.next(15000);
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void skippingTheAdMovesOnAtOnce() throws Exception {
        Activity screen = ad();
        Screens.tap(screen.findViewById(R.id.linear_skip));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogonActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRulePageShowsItsTitleAndPage() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LotteryRuleActivity.class)
                .putExtra("url", "https://dapi2.freight.example/AppV3Page/VoucherRule").putExtra("title", "使用说明");
        Activity screen = Screens.open(open);
        assertEquals("使用说明", ((TextView) screen.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("https://dapi2.freight.example/AppV3Page/VoucherRule",
                shadowOf((WebView) screen.findViewById(R.id.wv_lottery_rule)).getLastLoadedUrl());
        Screens.tap(screen.findViewById(R.id.lay_back));
        assertTrue(screen.isFinishing());
    }
}
