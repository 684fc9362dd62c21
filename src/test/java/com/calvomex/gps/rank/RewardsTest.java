package com.calvomex.gps.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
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

/** Job 7: the reward screen a post earns closes by itself, shows the points and, on a grade step, the new grade. */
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
        Screens.tap(increase.findViewById(R.id.iv_close));
        assertTrue(increase.isFinishing());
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
