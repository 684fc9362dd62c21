package com.calvomex.gps.person.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.dictionaries.RegionPickersTest;
import com.calvomex.gps.person.WalletSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;
import backend.HomeRoutes;
import backend.WalletRoutes;

/** A new user cashes out the balance: binds a new card in the holder's name, sets the pay password, and the money goes. */
@RunWith(AppTestRunner.class)
public class CashOutTest {

    /** butterknife turns clicks back on in a posted task: run what is queued before the test ends. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new user's 提现 of 12.5 from the 30 yuan red packet: a new card bound in the holder's name, and the pay password
     *  screen it leads to. */
    private static Activity bindNewCard(String phone) throws Exception {
        WalletRoutes.Wallet w = WalletRoutes.wallet(phone);
        w.cards.clear();
        w.cashOuts.clear();
        WalletRoutes.setBalance(phone, 0);
        WalletRoutes.addRedPacket(phone, 30, "邀请好友红包");
        HomeRoutes.addMessage(phone, 11, 0, "红包消息", "您获得邀请好友红包30元");

        // the trades screen as the red packet's message opens it, and its 提现
        Activity amount = RedPacketPickUpTest.amount(RedPacketPickUpTest.trades("￥30.00"));
        ((EditText) amount.findViewById(R.id.et_pick_amt)).setText("12.5");
        Screens.tap(amount.findViewById(R.id.btn_next));

        // no card yet: a new one, in the name the wallet was opened with
        Intent add = Screens.next(2000);
        assertEquals(BindsBanksActivity.class.getName(), add.getComponent().getClassName());
        Activity bind = Screens.open(add);
        Screens.idleUntil(() -> false, 1500); // the bank list comes
        assertEquals("司机9000", ((TextView) bind.findViewById(R.id.et_bks_uname)).getText().toString());
        EditText number = bind.findViewById(R.id.et_bks_bkNo);
        for (char c : "6222020200112233446".toCharArray()) {
            number.append(String.valueOf(c));
        }
        Screens.tap(bind.findViewById(R.id.et_bks_bkCity));
        RegionPickersTest.pick(bind, Screens.next(2000), R.id.gd_proPanel, "上海");
        ((EditText) bind.findViewById(R.id.et_fenzhihang)).setText("浦东支行");
        Screens.tap(bind.findViewById(R.id.img_isAgree));
        Screens.tap(bind.findViewById(R.id.btn_next_submit));
        Intent set = Screens.next(10000);
        assertEquals(HdbPwdSetActivity.class.getName(), set.getComponent().getClassName());
        return WalletSession.passwordSetScreen(phone, set);
    }

    @Test
    public void cashesOutToANewlyBoundCard() throws Exception {
        String phone = WalletSession.signIn();
        WalletRoutes.Wallet w = WalletRoutes.wallet(phone);
        // no pay password yet: it is set, and the cash-out goes with it
        Activity password = bindNewCard(phone);
        String before = Backend.now("yyyy-MM-dd HH:mm");
        WalletSession.newPassword(password, "258036", "258036");
        assertTrue(Screens.idleUntil(() -> "提现申请提交成功,3天内到账".equals(ShadowToast.getTextOfLatestToast()), 10000));
        String tm = (String) w.redTrades.get(0).get("tm");
        assertTrue(tm, tm.equals(before) || tm.equals(Backend.now("yyyy-MM-dd HH:mm")));
        assertEquals(1, w.cashOuts.size());
        Map<String, String> sent = w.cashOuts.get(0);
        assertEquals("12.5", sent.get("money"));
        assertEquals("6222020200112233446", sent.get("bankCarId"));
        assertEquals(17.5, w.balance, 0.001);
        assertTrue(password.isFinishing());
    }

    /** The balance spent elsewhere meanwhile, the server refuses the cash-out for that: the app says so, and does not
     *  call the new password wrong. */
    @Test
    public void aShortBalanceIsNotCalledAWrongPassword() throws Exception {
        String phone = WalletSession.signIn();
        Activity password = bindNewCard(phone);
        WalletRoutes.setBalance(phone, 10);
        WalletSession.newPassword(password, "258036", "258036");
        assertTrue(Screens.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(WalletRoutes.wallet(phone).cashOuts.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.tv_content) != null));
    }
}
