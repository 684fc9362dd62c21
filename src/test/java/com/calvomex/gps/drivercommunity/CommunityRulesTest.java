package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.newdriverbang.NewDriverBangAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.CommunityRoutes;

/** The rules the community's jobs rest on: a post needs a theme, picked pictures can be dropped, lists show what belongs there. */
@RunWith(AppTestRunner.class)
public class CommunityRulesTest {

    @Test
    public void aPostWithoutAThemeIsNotSent() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        Activity publish = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class)
                .putExtra("type", 0).putExtra("retClass", NewDriverBangAcitivity.class));
        ((EditText) publish.findViewById(R.id.et_pubContent)).setText("没选主题");
        Screens.tap(publish.findViewById(R.id.tv_operate_2));
        Screens.idleUntil(() -> false, 500);
        assertEquals("请选择一个主题！", ShadowToast.getTextOfLatestToast());
        assertTrue(CommunityRoutes.posts.isEmpty());
    }

    @Test
    public void theShownPictureUnmarkedIsReportedForRemovalOnClose() throws Exception {
        List<Intent> heard = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, new IntentFilter("delete_pic"));
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add("/sdcard/a.jpg");
        pictures.add("/sdcard/b.jpg");
        ViewPagerActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), 1, pictures, true);
        org.robolectric.android.controller.ActivityController<ViewPagerActivity> viewer =
                Robolectric.buildActivity(ViewPagerActivity.class, Screens.next(1000)).setup();
        Screens.tap(viewer.get().findViewById(R.id.img_select));
        viewer.pause().stop().destroy();
        Screens.idleUntil(() -> !heard.isEmpty(), 2000);
        assertEquals(List.of(1), heard.get(0).getIntegerArrayListExtra("data"));
    }

    @Test
    public void endedThemesAndRepliesToMe() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137001", "123456");
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        CommunityRoutes.addTheme(8, "春运故事", "说说你的春运", true);
        CommunityRoutes.Post mine = CommunityRoutes.addPost(CommunitySession.PHONE, "高速上堵车了", -1);
        CommunityRoutes.addReply(mine, "13700137001", "走国道吧");
        CommunityRoutes.addReply(mine, CommunitySession.PHONE, "谢谢");

        Activity passed = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PassedThemeListActivity.class));
        ViewGroup themes = passed.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(themes, "春运故事") != null, 10000));
        assertNull(CommunitySession.row(themes, "晒晒爱车"));

        Activity interactions = Screens.open(new Intent(RuntimeEnvironment.getApplication(), InterActionActivity.class));
        ViewGroup replies = interactions.findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(replies, "走国道吧") != null, 10000));
        assertNull(CommunitySession.row(replies, "谢谢"));
        assertNotNull(CommunitySession.shown(CommunitySession.row(replies, "走国道吧"), "司机7001"));
    }
}
