package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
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

/** The driver help page lists the posts and starts its service, which tells of replies to the driver's posts. */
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

        Intent service = started();
        assertTrue(new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime() == null
                || new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime().isEmpty());
        // the first check counts from now: the reply written before it is not new
        String asked = ask(service, "");
        assertTrue(heard.stream().noneMatch(i -> "3".equals(i.getStringExtra("type"))));
        // a reply written in the second of the next check: that check tells of it, the one after it does not
        nextSecond();
        CommunityRoutes.addReply(mine, "13700137001", "前面修路");
        ask(service, asked);
        assertEquals("3", heard.get(heard.size() - 1).getStringExtra("type"));
        assertEquals("1", heard.get(heard.size() - 1).getStringExtra("newCount"));
        int before = heard.size();
        nextSecond();
        ask(service, new UserSharedPreferences(CommunitySession.PHONE).getLastDynamicTime());
        assertTrue(heard.stream().skip(before).noneMatch(i -> "3".equals(i.getStringExtra("type"))));
    }

    /** Waits until a tenth into the next second of the clock. */
    private static void nextSecond() throws InterruptedException {
        Thread.sleep(1100 - System.currentTimeMillis() % 1000);
    }

    /** The service as the app started it next. */
    static Intent started() {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!DriverHelpService.class.getName().equals(service.getComponent().getClassName()));
        return service;
    }

    /** Runs the service and waits for its answer (the time of the last check moves on); returns that time. */
    static String ask(Intent service, String last) throws Exception {
        Robolectric.buildService(DriverHelpService.class, service).create();
        UserSharedPreferences prefs = new UserSharedPreferences(CommunitySession.PHONE);
        assertTrue(Screens.idleUntil(() -> prefs.getLastDynamicTime() != null && !prefs.getLastDynamicTime().equals(last), 10000));
        return prefs.getLastDynamicTime();
    }
}
