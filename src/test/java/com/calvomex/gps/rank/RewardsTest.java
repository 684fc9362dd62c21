package com.calvomex.gps.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the reward screen a post earns closes by itself, shows the points and, on a grade step, the new grade. */
@RunWith(AppTestRunner.class)
public class RewardsTest {

    @Test
    public void rewardThenPointsThenNewGrade() throws Exception {
        Activity publish = Robolectric.buildActivity(Activity.class).setup().get();
        RewardActivity.startSelf(publish, "1", "发帖成功，成长值+20", "20", "1", "2", "恭喜您升级到2级");
        Activity reward = Screens.open(Screens.next(1000));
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

    @Test
    public void newRewardClosesByItself() throws Exception {
        Activity reward = Screens.open(new Intent(RuntimeEnvironment.getApplication(), NewRewardActivity.class)
                .putExtra("msg", "运单完成，奖励已到账"));
        assertEquals("运单完成，奖励已到账", ((TextView) reward.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Screens.idleUntil(reward::isFinishing, 8000));
    }
}
