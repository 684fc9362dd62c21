package com.calvomex.gps.drivercommunity.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

import backend.Backend;
import backend.CommunityRoutes;

/** Job 3: the friends circle lists the contacts, those with the app first; the server's answer comes encrypted. */
@RunWith(AppTestRunner.class)
public class FriendsActivityTest {

    @Test
    public void contactsWithTheAppFirst() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137002", "123456");
        CommunityRoutes.setContacts(CommunitySession.PHONE, "王师傅", "13600136001", "李师傅", "13700137002");
        ConfigInfoSP.getInstance().setIsFirstInShurenQuan();
        Activity bang = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewDriverBangAcitivity.class));
        bang.findViewById(R.id.relative_shuren).performClick();
        Activity friends = Screens.open(Screens.next(1000));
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
}
