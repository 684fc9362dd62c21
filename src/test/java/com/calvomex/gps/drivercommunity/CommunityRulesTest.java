package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.util.TimeBean;
import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.CommunityRoutes;

/** The rules the community's screens rest on: a post needs a theme, lists show what belongs there. */
@RunWith(AppTestRunner.class)
public class CommunityRulesTest {

    @Test
    public void aPostWithoutAThemeIsNotSent() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        Screens.tap(CommunitySession.communityPage().findViewById(R.id.relative_fatie));
        Activity publish = Screens.open(Screens.next(1000));
        ((EditText) publish.findViewById(R.id.et_pubContent)).setText("没选主题");
        Screens.tap(publish.findViewById(R.id.tv_operate_2));
        // the main screen behind may toast its own answers (暂无推荐货源) meanwhile
        assertTrue(Screens.idleUntil(() -> ShadowToast.showedToast("请选择一个主题！"), 2000));
        Screens.idleUntil(() -> false, 500);
        assertTrue(CommunityRoutes.posts.isEmpty());
    }

    @Test
    public void endedThemesAndRepliesToMe() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137001", "123456");
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        CommunityRoutes.addTheme(8, "春运故事", "说说你的春运", true);
        CommunityRoutes.Post mine = CommunityRoutes.addPost(CommunitySession.PHONE, "高速上堵车了", -1);

        ViewGroup tags = CommunitySession.communityPage().findViewById(R.id.gv_tag);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(tags, "更多精彩") != null, 10000));
        Screens.tap(CommunitySession.row(tags, "更多精彩"));
        Activity passed = Screens.open(Screens.next(1000));
        ViewGroup themes = passed.findViewById(R.id.lv_list);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(themes, "春运故事") != null, 10000));
        assertNull(CommunitySession.row(themes, "晒晒爱车"));

        // the page's check counts from now: replies in a later second are new at the next visit, which tells of them
        String asked = DriverHelpTest.ask(DriverHelpTest.started(), "");
        assertTrue(Screens.idleUntil(() -> TimeBean.getCurrentTime().compareTo(asked) > 0, 2000));
        CommunityRoutes.addReply(mine, "13700137001", "走国道吧");
        CommunityRoutes.addReply(mine, CommunitySession.PHONE, "谢谢");
        Activity bang = CommunitySession.communityPage();
        DriverHelpTest.ask(DriverHelpTest.started(), asked);
        assertTrue(Screens.idleUntil(() -> bang.findViewById(R.id.tv_dynamic).isShown(), 5000));
        Screens.tap(bang.findViewById(R.id.tv_dynamic));
        Activity interactions = Screens.open(Screens.next(1000));
        ViewGroup replies = interactions.findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(replies, "走国道吧") != null, 10000));
        assertNull(CommunitySession.row(replies, "谢谢"));
        assertNotNull(CommunitySession.shown(CommunitySession.row(replies, "走国道吧"), "司机7001"));
    }

    @Test
    public void repliesToMeShowAfterARetryAndAReplyReadMeanwhile() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137001", "123456");
        CommunityRoutes.Post mine = CommunityRoutes.addPost(CommunitySession.PHONE, "高速上堵车了", -1);
        CommunitySession.communityPage();
        String asked = DriverHelpTest.ask(DriverHelpTest.started(), "");
        assertTrue(Screens.idleUntil(() -> TimeBean.getCurrentTime().compareTo(asked) > 0, 2000));
        CommunityRoutes.addReply(mine, "13700137001", "走国道吧");
        Activity bang = CommunitySession.communityPage();
        DriverHelpTest.ask(DriverHelpTest.started(), asked);
        assertTrue(Screens.idleUntil(() -> bang.findViewById(R.id.tv_dynamic).isShown(), 5000));

        // the first load fails; 刷新 once the server is back shows the reply
        CommunityRoutes.interactionsFail = true;
        Screens.tap(bang.findViewById(R.id.tv_dynamic));
        Activity interactions = Screens.open(Screens.next(1000));
        ViewGroup replies = interactions.findViewById(R.id.listview);
        assertTrue(Screens.idleUntil(() -> interactions.findViewById(R.id.tv_loading_failed_refresh) != null, 10000));
        CommunityRoutes.interactionsFail = false;
        Screens.tap(interactions.findViewById(R.id.tv_loading_failed_refresh));
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(replies, "走国道吧") != null, 10000));

        // a reply that comes while the driver reads the post shows on coming back from it
        Screens.tap(CommunitySession.row(replies, "走国道吧"));
        Activity post = Screens.open(Screens.next(1000));
        CommunityRoutes.addReply(mine, "13700137001", "前面修路");
        Screens.tap(post.findViewById(R.id.lay_back));
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(replies, "前面修路") != null, 10000));
    }
}
