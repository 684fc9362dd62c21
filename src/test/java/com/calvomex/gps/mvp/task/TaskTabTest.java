package com.calvomex.gps.mvp.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.logon.Signin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The task tab signs in for the day, tells a driver without membership how to get member tasks, opens the history. */
@RunWith(AppTestRunner.class)
public class TaskTabTest {

    @Test
    public void signInMemberTasksAndHistory() throws Exception {
        Backend.addAccount("13700137041", "123456");
        Signin.signIn("13700137041", "123456");
        Signin.closeAll();
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_task));
        assertTrue(Screens.idleUntil(() -> main.findViewById(R.id.tv_to_sign) != null, 5000));

        TextView sign = main.findViewById(R.id.tv_to_sign);
        Screens.tap(sign);
        PopupWindow signed = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(signed);
        signed.dismiss();
        assertEquals("已签到", sign.getText().toString());

        Screens.tap(main.findViewById(R.id.ll_task_vip));
        Screens.idleUntil(() -> false, 300);
        TextView tip = main.findViewById(R.id.tv_tip);
        assertEquals("开通会员后可领取会员任务", tip.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn).getVisibility());

        Screens.tap(main.findViewById(R.id.tv_operate));
        Intent history = Screens.next(2000);
        assertEquals(TaskHistoryActivity.class.getName(), history.getComponent().getClassName());
        Activity records = Screens.open(history);
        assertEquals("奖励记录", ((TextView) records.findViewById(R.id.tv_tag)).getText().toString());
    }
}
