package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.FuelRoutes;

/** Job 9: the deposit refund asks for a reason from the server's list; "other" needs words before it is sent. */
@RunWith(AppTestRunner.class)
public class ReasonActivityTest {

    @Test
    public void otherReasonNeedsWordsThenRefundIsAsked() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.refunds.clear();
        Activity reason = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ReasonActivity.class)
                .putExtra("ktStr", 500d).putExtra("SysNo", 12));
        TextView first = reason.findViewById(R.id.rbtn_low_money);
        assertTrue(Screens.idleUntil(() -> "押金太高".equals(first.getText().toString()), 5000));

        Screens.tap(reason.findViewById(R.id.btn_setTui_yajin));
        assertEquals("请选择或填写原因！", ShadowToast.getTextOfLatestToast());
        Screens.tap(reason.findViewById(R.id.rbtn_other));
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(reason.findViewById(R.id.btn_setTui_yajin));
        Screens.idleUntil(() -> false, 300);
        assertTrue(FuelRoutes.refunds.isEmpty());

        ((EditText) reason.findViewById(R.id.etv_other)).setText("换车了");
        Screens.idleUntil(() -> false, 1100);
        Screens.tap(reason.findViewById(R.id.btn_setTui_yajin));
        Intent process = Screens.next(5000);
        assertEquals(TuiYaJinProcessActivity.class.getName(), process.getComponent().getClassName());
        assertEquals(500d, process.getDoubleExtra("ktStr", 0), 0.001);
        Map<String, String> refund = FuelRoutes.refunds.get(0);
        assertEquals(phone, refund.get("phone"));
        assertEquals("5", refund.get("Reason"));
        assertEquals("换车了", refund.get("RefundRemark"));
        assertEquals("12", refund.get("SysNo"));
    }
}
