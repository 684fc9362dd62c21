package com.calvomex.gps.drivercommunity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.ListView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.ConfigInfoSP;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

import backend.Backend;
import backend.CommunityRoutes;

/** Job 3: the friends circle lists the contacts, those with the app first (the server's answer comes encrypted); a
 *  contact is invited by SMS. */
@RunWith(AppTestRunner.class)
public class FriendsActivityTest {

    /** The friends circle as the community page's 熟人圈 opens it. */
    private static Activity openFriends() throws Exception {
        ConfigInfoSP.getInstance().setIsFirstInShurenQuan();
        Activity bang = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewDriverBangAcitivity.class));
        Screens.tap(bang.findViewById(R.id.relative_shuren));
        return Screens.open(Screens.next(1000));
    }

    @Test
    public void contactsWithTheAppFirst() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137002", "123456");
        CommunityRoutes.setContacts(CommunitySession.PHONE, "王师傅", "13600136001", "李师傅", "13700137002");
        Activity friends = openFriends();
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

    @Test
    public void aContactIsInvitedBySms() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.setContacts(CommunitySession.PHONE, "王师傅", "13600136001");
        Activity friends = openFriends();
        ListView list = friends.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "王师傅") != null, 10000));
        Screens.tap(CommunitySession.shown(CommunitySession.row(list, "王师傅"), "邀请"));
        Dialog ask = ShadowDialog.getLatestDialog();
        Screens.tap(ask.findViewById(R.id.btn_submit));

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("13600136001", sms.getDestinationAddress());
        assertEquals(ConfigInfoSP.getInstance().getInviteFriendsMsg(), sms.getText());
        sms.getSentIntent().send(friends, Activity.RESULT_OK, null);
        assertTrue(Screens.idleUntil(() -> CommunityRoutes.invites.containsKey(CommunitySession.PHONE), 10000));
        assertEquals(List.of("13600136001"), CommunityRoutes.invites.get(CommunitySession.PHONE));
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(CommunitySession.row(list, "王师傅"), "再次邀请") != null, 5000));
        assertTrue(Screens.idleUntil(() -> "再邀请2位好友即可领取奖品".contentEquals(((TextView) friends.findViewById(R.id.tv_msg)).getText()), 10000));
    }
}
