package com.calvomex.gps.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.CommunityRoutes;

/** The reward screen a post earns closes by itself, shows the points and, on a grade step, the new grade, whose
 *  rules button shows my grade as the server counts it. */
@RunWith(AppTestRunner.class)
public class RewardsTest {

    /** Publishes a post from the community page's 发帖 (the home tab's 司机邦 opens that page); the reward screen asked for. */
    private static Intent publish(String text) throws Exception {
        Activity publish = CommunitySession.publishScreen("晒晒爱车", text);
        Screens.tap(publish.findViewById(R.id.tv_operate_2));
        Intent reward = Screens.next(10000);
        assertEquals(RewardActivity.class.getName(), reward.getComponent().getClassName());
        return reward;
    }

    @Test
    public void rewardThenPointsThenNewGrade() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTheme(7, "晒晒爱车", "晒出你的车", false);
        for (int i = 1; i < 5; i++) { // 20 points a post, a grade every 100
            publish("第" + i + "趟");
        }
        Activity reward = Screens.open(publish("第5趟"));
        assertEquals("发帖成功，成长值+20", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.idleUntil(reward::isFinishing, 8000));
        assertTrue(ShadowToast.shownToastCount() > 0);
        Intent grade = Screens.next(5000);
        assertEquals(GradeIncreaseActivity.class.getName(), grade.getComponent().getClassName());
        Activity increase = Screens.open(grade);
        assertEquals("恭喜您升级到2级", ((TextView) increase.findViewById(R.id.tv_title)).getText().toString());
        Activity mine = myGrade(increase);
        TextView next = mine.findViewById(R.id.tv_next_grade);
        assertTrue(Screens.idleUntil(() -> "连长".contentEquals(next.getText()), 10000));
        assertEquals("100", ((TextView) mine.findViewById(R.id.tv_current_value)).getText().toString());
        assertEquals("200", ((TextView) mine.findViewById(R.id.tv_upgrade_value)).getText().toString());
        assertEquals(R.mipmap.grade_banzhang, shadowOf(((ImageView) mine.findViewById(R.id.img_grade)).getDrawable()).getCreatedFromResId());
        Screens.tap(mine.findViewById(R.id.lay_back));
        Screens.tap(increase.findViewById(R.id.iv_close));
        assertTrue(increase.isFinishing());

        // a post reaching the top grade: my grade shows no next step
        CommunityRoutes.setPoints(CommunitySession.PHONE, 890);
        Activity last = Screens.open(publish("第6趟"));
        assertTrue(Screens.idleUntil(last::isFinishing, 8000));
        Activity top = myGrade(Screens.open(Screens.next(5000)));
        assertTrue(Screens.idleUntil(() -> top.findViewById(R.id.tv_great_grade).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, top.findViewById(R.id.linear_grade_info).getVisibility());

        // a post's grade badge on the community page: the grades' rules, without my grade
        ViewGroup list = CommunitySession.communityPage().findViewById(R.id.lv_content);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "第6趟") != null, 10000));
        Screens.tap(CommunitySession.row(list, "第6趟").findViewById(R.id.img_grade));
        Activity rules = Screens.open(Screens.next(2000));
        assertEquals("等级说明", ((TextView) rules.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals(View.GONE, rules.findViewById(R.id.linear_my_grade).getVisibility());
    }

    /** The grade step's 等级规则: my grade (the server's answer loads after). */
    private static Activity myGrade(Activity increase) throws Exception {
        Screens.tap(increase.findViewById(R.id.tv_rules));
        Activity mine = Screens.open(Screens.next(2000));
        assertEquals("我的等级", ((TextView) mine.findViewById(R.id.tv_tag)).getText().toString());
        return mine;
    }

    /** Its only caller, main/TransportBillActivity, is a screen nothing in this version opens (README): opened directly. */
    @Test
    public void newRewardClosesByItself() throws Exception {
        Activity reward = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewRewardActivity.class)
                .putExtra("msg", "运单完成，奖励已到账"));
        assertEquals("运单完成，奖励已到账", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.idleUntil(reward::isFinishing, 8000));
    }
}
