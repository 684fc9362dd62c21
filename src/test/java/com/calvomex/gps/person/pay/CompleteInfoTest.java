package com.calvomex.gps.person.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

import backend.Backend;
import backend.WalletRoutes;

/** The papers an order still needs are listed, each named, a sent one with its review state. */
@RunWith(AppTestRunner.class)
public class CompleteInfoTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen as its own starter opens it for the order. */
    private static Activity papers(String oid) throws Exception {
        WalletSession.signIn();
        CompleteInfoActivity.start(Robolectric.setupActivity(Activity.class), oid);
        return Screens.open(Screens.next(1000));
    }

    @Test
    public void listsThePapersTheOrderNeeds() throws Exception {
        WalletRoutes.orderPics.put("9601", List.of(
                Backend.json("pictp", "134", "url", "https://photoup2.freight.example/p/134.png", "isauth", "1"),
                Backend.json("pictp", "135", "url", "", "isauth", "")));
        Activity screen = papers("9601");
        View first = screen.findViewById(R.id.linear_item_1);
        assertTrue(Screens.idleUntil(() -> "134".equals(first.getTag()), 10000));
        assertEquals("驾驶证", ((TextView) screen.findViewById(R.id.tv_hint_1)).getText().toString());
        assertEquals("已通过", ((TextView) screen.findViewById(R.id.tv_item_status_1)).getText().toString());
        assertEquals("行驶证", ((TextView) screen.findViewById(R.id.tv_hint_2)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_item_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_item_status_2).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.linear_item_3).getVisibility());
    }

    @Test
    public void noPapersNeededSaysSo() throws Exception {
        Activity screen = papers("9602");
        View none = screen.findViewById(R.id.tv_no_data);
        assertTrue(Screens.idleUntil(() -> none.getVisibility() == View.VISIBLE, 10000));
    }
}
