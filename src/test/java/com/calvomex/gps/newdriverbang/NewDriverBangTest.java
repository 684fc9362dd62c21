package com.calvomex.gps.newdriverbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.CommunityRoutes;

/** The new-driver page's news tab lists the news; a row opens the article, which is liked and commented on. */
@RunWith(AppTestRunner.class)
public class NewDriverBangTest {

    @Test
    public void newsTabOpensAnArticleWhichIsLikedAndCommentedOn() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.Post post = CommunityRoutes.addPost("13700137000", "今天跑了八百公里", -1);
        int news = CommunityRoutes.addNews(1, 2, "冬季行车注意事项", "卡友报", "<p>慢行</p>");
        CommunityRoutes.addNews(1, 2, "高速收费新规", "卡友报", "<p>新规</p>");
        CommunityRoutes.addNews(2, 2, "轮胎保养", "养车堂", "<p>胎压</p>");

        Activity bang = CommunitySession.communityPage();
        Screens.tap(bang.findViewById(R.id.tv_news));
        Screens.idleUntil(() -> bang.findViewById(R.id.lv_newslist) != null, 2000);
        ListView list = bang.findViewById(R.id.lv_newslist);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "高速收费新规") != null, 10000));
        assertTrue(CommunitySession.row(list, "轮胎保养") == null);
        View row = CommunitySession.row(list, "冬季行车注意事项");
        Screens.tap(row);

        Activity article = Screens.open(Screens.next(1000));
        // the replies answer apart from the article (an empty list hides their part); the like aims at what they set
        assertTrue(Screens.idleUntil(() -> "冬季行车注意事项".contentEquals(((TextView) article.findViewById(R.id.tv_title)).getText())
                && article.findViewById(R.id.the_reply_lay).getVisibility() == View.GONE, 10000));
        assertTrue(((TextView) article.findViewById(R.id.tv_source)).getText().toString().startsWith("卡友报"));
        assertTrue(CommunitySession.shown(article.getWindow().getDecorView(), "高速收费新规") != null);

        Screens.tap(article.findViewById(R.id.lay_zan));
        assertTrue(Screens.idleUntil(() -> "1".contentEquals(((TextView) article.findViewById(R.id.tv_prise)).getText()), 10000));
        assertEquals(1, CommunityRoutes.newsItem(news).get("praisenum"));
        assertTrue(post.praisedBy.isEmpty());

        Screens.tap(article.findViewById(R.id.tv_replybtn));
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_reply)).setText("慢点开");
        Screens.tap(reply.findViewById(R.id.btn_reply));
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(article.findViewById(R.id.layout_reply), "慢点开") != null, 10000));
        assertEquals(1, ((List<?>) CommunityRoutes.newsItem(news).get("replies")).size());
        assertTrue(post.replies.isEmpty());
    }

    @Test
    public void newsTabShowsTheRowsAroundOneOfAKindItDoesNotDraw() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addNews(1, 2, "冬季行车注意事项", "卡友报", "<p>慢行</p>");
        CommunityRoutes.addNews(1, 5, "新版才有的栏目", "卡友报", "<p>新</p>");
        CommunityRoutes.addNews(1, 2, "高速收费新规", "卡友报", "<p>新规</p>");

        ListView list = newsList();
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "高速收费新规") != null, 10000));
        assertTrue(CommunitySession.row(list, "冬季行车注意事项") != null);
    }

    @Test
    public void tappingTheNewsTabsLoadMoreRowOpensNoArticle() throws Exception {
        CommunitySession.signIn();
        for (int i = 1; i <= 11; i++) {
            CommunityRoutes.addNews(1, 2, "新闻" + i, "卡友报", "<p>" + i + "</p>");
        }

        ListView list = newsList();
        assertTrue(Screens.idleUntil(() -> list.getCount() == 12 && list.getFooterViewsCount() == 1, 10000));
        list.setSelection(list.getCount() - 1);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "加载更多") != null, 2000));
        Screens.tap(CommunitySession.row(list, "加载更多"));
        assertEquals(null, Screens.next(500));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLineUnderAnArticlesReplyIsAnsweredInTheReplyDialog() throws Exception {
        CommunitySession.signIn();
        int news = CommunityRoutes.addNews(1, 2, "冬季行车注意事项", "卡友报", "<p>慢行</p>");
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(Backend.json("rkId", news + "-1-1", "fId", "9002", "fNm", "老李", "fReg", "", "ttId", "9001",
                "tNm", "老王", "tReg", "", "fk", "路上小心", "stp", "1", "tstp", "1"));
        ((List<Map<String, Object>>) CommunityRoutes.newsItem(news).get("replies")).add(Backend.json("rkId", news + "-1",
                "fId", "9001", "fNm", "老王", "fReg", "", "fk", "下雪了", "tmnew", "2026-12-13 08:00:00", "stp", "1",
                "dpic", "", "grdid", "1", "vbid", "", "replay", lines));

        ListView list = newsList();
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "冬季行车注意事项") != null, 10000));
        Screens.tap(CommunitySession.row(list, "冬季行车注意事项"));
        Activity article = Screens.open(Screens.next(1000));
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(article.findViewById(R.id.layout_reply), "路上小心") != null, 10000));
        Screens.tap(CommunitySession.shown(article.findViewById(R.id.layout_reply), "路上小心"));
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply != null && reply.isShowing());
        ((EditText) reply.findViewById(R.id.et_reply)).setText("谢谢");
        Screens.tap(reply.findViewById(R.id.btn_reply));
        assertTrue(Screens.idleUntil(() -> lines.size() == 2, 10000));
        assertEquals("老李", lines.get(1).get("tNm"));
    }

    /** The news tab's list, as the community page's 新闻 shows it. */
    private static ListView newsList() throws Exception {
        Activity bang = CommunitySession.communityPage();
        Screens.tap(bang.findViewById(R.id.tv_news));
        Screens.idleUntil(() -> bang.findViewById(R.id.lv_newslist) != null, 2000);
        return bang.findViewById(R.id.lv_newslist);
    }
}
