package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.application.UserSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.CommunityRoutes;

/** Job 4: the driver help page lists the posts and starts its service, which tells of replies to the driver's posts. */
@RunWith(AppTestRunner.class)
public class DriverHelpTest {

    @Test
    public void postsAndNewReplies() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137001", "123456");
        CommunityRoutes.Post mine = CommunityRoutes.addPost(CommunitySession.PHONE, "高速上堵车了", -1);
        CommunityRoutes.addReply(mine, "13700137001", "走国道吧");
        List<Intent> heard = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("com.calvomex.gps.DRIVER_HELP_NEWINTER"));

        Activity help = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DriverHelpActivity.class));
        ViewGroup list = help.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "高速上堵车了") != null, 10000));

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DriverHelpService.class.getName(), service.getComponent().getClassName());
        assertTrue(new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime() == null
                || new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime().isEmpty());
        Robolectric.buildService(DriverHelpService.class, service).create();
        assertTrue(Screens.idleUntil(() -> !heard.isEmpty(), 10000));
        assertEquals("3", heard.get(0).getStringExtra("type"));
        assertEquals("1", heard.get(0).getStringExtra("newCount"));
        assertFalse(new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime().isEmpty());
    }
}
