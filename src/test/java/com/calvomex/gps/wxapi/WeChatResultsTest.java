package com.calvomex.gps.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.util.EventBusEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** What the app does with WeChat's answers to a share and to a payment. */
@RunWith(AppTestRunner.class)
public class WeChatResultsTest {

    @After
    public void closeScreens() {
        Signin.closeAll();
    }


    private final List<String> actions = new ArrayList<>();

    public void onEvent(EventBusEvent.WeixinCodeEvent event) {
        actions.add(event.getAction());
    }

    /** WeChat's answer of this type and result, delivered to the entry activity WeChat calls. */
    private static Activity answer(Class<? extends Activity> entry, int type, int errCode) throws Exception {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return Signin.open(new Intent(RuntimeEnvironment.getApplication(), entry).putExtras(extras));
    }

    private static boolean paySuccessSent() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("PAY_SUCCESS".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aPaymentAnswerIsAnnouncedOrToldAndTheEntryCloses() throws Exception {
        Activity cancelled = answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("你已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertFalse(paySuccessSent());
        Activity failed = answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败，请联系客服！", ShadowToast.getTextOfLatestToast());
        assertTrue(failed.isFinishing());
        Activity paid = answer(WXPayEntryActivity.class, ConstantsAPI.COMMAND_PAY_BY_WX, BaseResp.ErrCode.ERR_OK);
        assertTrue(paid.isFinishing());
        assertTrue(paySuccessSent());
    }

    @Test
    public void aShareAnswerIsToldAndPosted() throws Exception {
        EventBus.getDefault().register(this);
        try {
            Activity shared = answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(shared.isFinishing());
            assertEquals(List.of("com.calvomex.gps.ACTION_WX_SHARE"), actions);
            Activity cancelled = answer(WXEntryActivity.class, ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_USER_CANCEL);
            assertTrue(cancelled.isFinishing());
            assertEquals(1, actions.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
