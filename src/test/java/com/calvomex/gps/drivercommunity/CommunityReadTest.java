package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import backend.CommunityRoutes;

/** The community's posts, a post with its replies, and a theme activity's page. */
@RunWith(AppTestRunner.class)
public class CommunityReadTest {

    @Test
    public void aPostWithItsReplies() throws Exception {
        CommunitySession.signIn();
        Backend.addAccount("13700137001", "123456");
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        CommunityRoutes.Post post = CommunityRoutes.addPost("13700137001", "今天跑了八百公里", 7);
        CommunityRoutes.addReply(post, CommunitySession.PHONE, "注意休息");

        Activity bang = CommunitySession.communityPage();
        ViewGroup list = bang.findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(CommunitySession.row(list, "今天跑了八百公里"), "注意休息") != null, 10000));
        Screens.tap(CommunitySession.row(list, "今天跑了八百公里"));

        Activity detail = Screens.open(Screens.next(1000));
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(detail.findViewById(R.id.layout_reply), "注意休息") != null, 10000));
        assertTrue(((TextView) detail.findViewById(R.id.tv_remark)).getText().toString().contains("今天跑了八百公里"));
        assertEquals("回复1", ((TextView) detail.findViewById(R.id.tv_reply)).getText().toString());
        Screens.tap(detail.findViewById(R.id.lay_back));
        assertTrue(detail.isFinishing());

        ViewGroup themes = bang.findViewById(R.id.gv_tag);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(themes, "晒晒爱车") != null, 10000));
        Screens.tap(CommunitySession.row(themes, "晒晒爱车"));
        Activity theme = Screens.open(Screens.next(1000));
        assertTrue(Screens.idleUntil(() -> "1人参与".contentEquals(((TextView) theme.findViewById(R.id.tv_count)).getText()), 10000));
        assertEquals("晒晒爱车", ((TextView) theme.findViewById(R.id.tv_tag)).getText().toString());
        assertNotNull(CommunitySession.row(theme.findViewById(R.id.listview), "今天跑了八百公里"));
    }
}
