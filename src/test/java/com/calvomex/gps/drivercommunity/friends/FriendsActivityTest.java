package com.calvomex.gps.drivercommunity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.person.wallet.GiftVoucherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.CommunityRoutes;
import backend.WalletRoutes;

/** The friends circle (a first visit confirms its guide and sees the prize card) lists the contacts, those with
 *  the app first (the server's answer comes encrypted); a contact is invited by SMS; three invites earn the prize, kept
 *  as a gift voucher and claimed once. */
@RunWith(AppTestRunner.class)
public class FriendsActivityTest {

    /** The driver holds no voucher yet. */
    @Before
    public void noVoucher() {
        WalletRoutes.wallet(CommunitySession.PHONE).gifts.clear();
    }

    /** The friends circle as the home tab's 司机帮 → 熟人圈 opens it. On the first visit its guide shows: 我知道了 loads
     *  the page and the prize card slides in, which the driver closes; the prize bar then shows. */
    private static Activity openFriends(boolean firstVisit) throws Exception {
        Activity bang = CommunitySession.communityPage();
        Screens.tap(bang.findViewById(R.id.relative_shuren));
        Activity friends = Screens.open(Screens.next(1000));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(firstVisit, guide != null && guide.isShowing());
        if (firstVisit) {
            Screens.tap(guide.getContentView().findViewById(R.id.tv_go_see));
            View card = friends.findViewById(R.id.tv_getIphone);
            assertTrue(Screens.idleUntil(card::isShown, 10000));
            Screens.tap(friends.findViewById(R.id.iv_close));
            View bar = friends.findViewById(R.id.relative_msg);
            assertTrue(Screens.idleUntil(() -> !card.isShown() && bar.isShown() && bar.getHeight() > 0, 10000));
        }
        return friends;
    }

    @Test
    public void contactsWithTheAppFirst() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137002", "123456");
        CommunityRoutes.setContacts(CommunitySession.PHONE, "王师傅", "13600136001", "李师傅", "13700137002");
        Activity friends = openFriends(true);
        ListView list = friends.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "王师傅") != null, 10000));
        assertNotNull(CommunitySession.shown(CommunitySession.row(list, "李师傅"), "已认证用户"));
        assertNotNull(CommunitySession.shown(CommunitySession.row(list, "王师傅"), "邀请"));
        assertTrue(list.indexOfChild(CommunitySession.row(list, "李师傅"))
                < list.indexOfChild(CommunitySession.row(list, "未安装")));

        ((EditText) friends.findViewById(R.id.et_search)).setText("王");
        ListView found = friends.findViewById(R.id.lv_search);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(found, "王师傅") != null, 5000));
        assertNull(CommunitySession.row(found, "李师傅"));
        assertEquals("再邀请3位好友即可领取奖品", ((android.widget.TextView) friends.findViewById(R.id.tv_msg)).getText().toString());
    }

    /** A letter typed while the search for the one before still runs (many contacts): only its own matches show. */
    @Test
    public void aLetterTypedDuringASearchShowsOnlyItsMatches() throws Exception {
        CommunitySession.signIn();
        String[] contacts = new String[2 * 20001];
        contacts[0] = "王师傅";
        contacts[1] = "13600136001";
        for (int i = 1; i <= 20000; i++) {
            contacts[2 * i] = "李师傅" + i;
            contacts[2 * i + 1] = String.valueOf(13500000000L + i);
        }
        CommunityRoutes.setContacts(CommunitySession.PHONE, contacts);
        Activity friends = openFriends(true);
        ListView list = friends.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "王师傅") != null, 20000));

        EditText search = friends.findViewById(R.id.et_search);
        ListView found = friends.findViewById(R.id.lv_search);
        search.setText("师");
        long end = System.currentTimeMillis() + 10000;
        for (int i = 1; found.getAdapter().getCount() == 0 && System.currentTimeMillis() < end; i++) { // the search found some
            if (i % 1000 == 0) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        search.setText("王");
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(found, "王师傅") != null, 10000));
        Screens.idleUntil(() -> false, 500);
        assertEquals(1, found.getCount());
    }

    @Test
    public void threeInvitesEarnThePrizeOnce() throws Exception {
        CommunitySession.signIn();
        String[] contacts = {"王师傅", "13600136001", "赵师傅", "13600136002", "钱师傅", "13600136003"};
        CommunityRoutes.setContacts(CommunitySession.PHONE, contacts);
        Activity friends = openFriends(true);
        ListView list = friends.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "王师傅") != null, 10000));
        list.setSelection(list.getCount() - 1); // scrolled down to the last contact
        for (int i = 0; i < contacts.length; i += 2) {
            String name = contacts[i];
            int invited = i / 2 + 1;
            assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, name) != null, 10000));
            Screens.tap(CommunitySession.shown(CommunitySession.row(list, name), "邀请"));
            Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit));
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals(contacts[i + 1], sms.getDestinationAddress());
            assertEquals(ConfigInfoSP.getInstance().getInviteFriendsMsg(), sms.getText());
            sms.getSentIntent().send(friends, Activity.RESULT_OK, null);
            assertTrue(Screens.idleUntil(() -> CommunityRoutes.invites.getOrDefault(CommunitySession.PHONE, List.of()).size() == invited, 10000));
            assertEquals(contacts[i + 1], CommunityRoutes.invites.get(CommunitySession.PHONE).get(i / 2));
            // the contact's row asks to invite again; the bar tells how many invites are left
            String told = invited == 3 ? "您已可以领取奖品" : "再邀请" + (3 - invited) + "位好友即可领取奖品";
            assertTrue(Screens.idleUntil(() -> CommunitySession.shown(CommunitySession.row(list, name), "再次邀请") != null
                    && told.contentEquals(((TextView) friends.findViewById(R.id.tv_msg)).getText()), 10000));
        }

        Screens.tap(friends.findViewById(R.id.relative_msg)); // the bar opens the prize's card
        Screens.tap(friends.findViewById(R.id.tv_getIphone));
        assertTrue(Screens.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_look) != null, 10000));
        // the claim names the prize the server's settings gave
        assertEquals("恭喜您\niPhone 6 Plus领取成功",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips)).getText().toString());
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_look));
        Intent look = Screens.next(2000);
        assertEquals(GiftVoucherActivity.class.getName(), look.getComponent().getClassName());
        ListView gifts = Screens.open(look).findViewById(R.id.lv_ungift);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(gifts, "iPhone 6 Plus") != null, 10000));

        // the next visit's bar says the prize was claimed; a second claim is refused and adds no voucher
        Activity again = openFriends(false);
        TextView left = again.findViewById(R.id.tv_msg);
        assertTrue(Screens.idleUntil(() -> "您已领取奖品".contentEquals(left.getText()), 10000));
        Screens.tap(again.findViewById(R.id.relative_msg));
        Screens.tap(again.findViewById(R.id.tv_getIphone));
        assertTrue(Screens.idleUntil(() -> "奖品已领取".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(1, WalletRoutes.wallet(CommunitySession.PHONE).gifts.size());
    }
}
