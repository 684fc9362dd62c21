package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.HomeSession;
import com.calvomex.gps.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.HomeRoutes;
import backend.WalletRoutes;

/** A red packet, as the home page opens it after a check-in (tp, randomid): opened once, then empty; the day's
 *  red packet that the freight tab opens, drawn into the red packet balance. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedPacketTest {

    @Before
    public void signIn() throws Exception {
        HomeSession.signIn();
    }

    private static Activity packet(String randomid) throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewOpenRedMoneyActivity.class)
                .putExtra("tp", 1).putExtra("randomid", randomid));
    }

    @Test
    public void opensThePacketAndShowsWhatItHolds() throws Exception {
        HomeRoutes.addRedPacket("r-881", 4, "恭喜获得10元代金券");
        Activity screen = packet("r-881");
        Screens.tap(screen.findViewById(R.id.img_open));
        assertTrue(Screens.idleUntil(() -> screen.findViewById(R.id.lay_content).getVisibility() == View.VISIBLE, 10000));
        assertEquals("代金券", ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("恭喜获得10元代金券", ((TextView) screen.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.relay_chai).getVisibility());
        Screens.save(screen);
    }

    @Test
    public void aPacketOpenedBeforeShowsNothingWon() throws Exception {
        HomeRoutes.addRedPacket("r-882", 1, "恭喜获得5元红包");
        Activity first = packet("r-882");
        Screens.tap(first.findViewById(R.id.img_open));
        assertTrue(Screens.idleUntil(() -> first.findViewById(R.id.lay_content).getVisibility() == View.VISIBLE, 10000));

        Activity again = packet("r-882");
        Screens.tap(again.findViewById(R.id.img_open));
        assertTrue(Screens.idleUntil(() -> again.findViewById(R.id.lay_wu).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, again.findViewById(R.id.lay_content).getVisibility());
    }

    @Test
    public void theDaysPacketOnTheFreightTabIsDrawnIntoTheRedPacketBalance() throws Exception {
        String phone = HomeSession.PHONE;
        double before = WalletRoutes.wallet(phone).balance;
        HomeRoutes.setDailyRedPacket(31, 5);
        // as the launcher opens the main screen for the driver signed in
        Activity main = Signin.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        Intent next;
        do {
            next = Screens.next(10000);
        } while (next != null && !LoginRedMoneyActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity packet = Signin.open(next);
        Screens.tap(packet.findViewById(R.id.btn_openLogin));
        assertTrue(Screens.idleUntil(() -> packet.findViewById(R.id.lay_choudajiang).getVisibility() == View.VISIBLE, 10000));
        assertEquals("恭喜获得5.00元红包", ((TextView) packet.findViewById(R.id.tv_content_choujiang)).getText().toString());
        assertEquals(before + 5, WalletRoutes.wallet(phone).balance, 0.001);
        Signin.closeAll();
    }
}
