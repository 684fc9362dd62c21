package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.person.WalletSession;
import com.calvomex.gps.person.pay.PayHuiyuanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** On a phone's screen (the card list sits under the title cards): a VIP card is chosen on the card screen and handed to the pay screen; a member renews only their own kind. */
@RunWith(AppTestRunner.class)
public class PayVipCardTest {

    private ActivityController<PayVipCardActivity> cards;

    @Before
    public void signIn() throws Exception {
        WalletSession.signIn();
    }

    /** The card screen keeps its two pages for the next one: close it as the back key does. */
    @After
    public void close() {
        shadowOf(Looper.getMainLooper()).idle();
        if (cards != null) {
            cards.pause().stop().destroy();
        }
    }

    /** The card screen as the VIP tab opens it for a card kind, once it shows the price of the default card. */
    private Activity cardScreen(int type, int isvip, String price) throws Exception {
        cards = Robolectric.buildActivity(PayVipCardActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayVipCardActivity.class).putExtra("type", type).putExtra("isvip", isvip)).setup();
        TextView money = cards.get().findViewById(R.id.tv_pay_money);
        assertTrue(Screens.idleUntil(() -> price.contentEquals(money.getText()), 10000));
        return cards.get();
    }

    @Test
    public void seasonCardGoesToThePayScreen() throws Exception {
        Activity screen = cardScreen(1, 0, "¥99.0");
        Screens.tap(screen.findViewById(R.id.btn_pay_money));
        Intent pay = Screens.next(2000);
        assertEquals(PayHuiyuanActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("¥99.0", pay.getStringExtra("money"));
        assertEquals(3, pay.getIntExtra("SkuId", 0));
        assertEquals(1, pay.getIntExtra("IsUseBalances", 0));
        assertEquals("司机9000", pay.getStringExtra("dna"));
    }

    @Test
    public void timesCardPageAndTheAgreementBox() throws Exception {
        Activity screen = cardScreen(2, 0, "¥30.0");
        Screens.tap(screen.findViewById(R.id.rb_pay_vip));
        Screens.tap(screen.findViewById(R.id.btn_pay_money));
        assertEquals(screen.getString(R.string.hdc_9), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next(300));
    }

    @Test
    public void seasonMemberCannotBuyATimesCard() throws Exception {
        Activity screen = cardScreen(1, 1, "¥99.0");
        Screens.tap(screen.findViewById(R.id.iv_title_two));
        TextView money = screen.findViewById(R.id.tv_pay_money);
        assertTrue(Screens.idleUntil(() -> "您当前的会员类型是季卡会员,不可续费其他类型".contentEquals(money.getText()), 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_pay_money).getVisibility());
    }
}
