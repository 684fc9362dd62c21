package com.calvomex.gps.motocade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.drivercommunity.CommunitySession;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.mvp.myoil.MyOilTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.CommunityRoutes;
import backend.WalletRoutes;

/** 关注企业 lists the fleets the driver follows; one is found under 推荐企业 and followed from its detail, whose
 *  evaluations open; a followed fleet's owner is called from its detail. */
@RunWith(AppTestRunner.class)
public class TeamsTest {

    /** The main screen is closed at the end: an answer its home tab still waits for then finds no screen to show on. */
    @After
    public void closeMain() {
        Signin.closeAll();
    }

    /** 我的 (its novice guide closed) → 企业通讯录: the fleets the driver follows. */
    private static Activity followedFleets() throws Exception {
        Screens.tap(MyOilTest.main().findViewById(R.id.relative_myCorporation));
        Intent opened = Screens.next(2000);
        assertEquals(AttenCorpActivity.class.getName(), opened.getComponent().getClassName());
        return Screens.open(opened);
    }

    @Test
    public void followAFleetAndReadItsEvaluations() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.Team team = CommunityRoutes.addTeam("501", "顺达物流", "上海-北京", "02166660000", 310000);
        CommunityRoutes.addTeam("502", "安运车队", "广州-成都", "02088880000", 440000);
        CommunityRoutes.addEvaluation("501", "张师傅", "沪A12345", "结款及时", 5);
        CommunityRoutes.addEvaluation("501", "刘师傅", "沪B54321", "装货慢", 4);
        WalletRoutes.addBill("13700137001", "501", "B501-1", "上海", "北京", "3000.00", "7");
        WalletRoutes.addBill(CommunitySession.PHONE, "501", "B501-2", "上海", "天津", "2800.00", "7");

        Activity followed = followedFleets();
        ViewGroup list = followed.findViewById(R.id.listview_motocade);
        assertTrue(Screens.idleUntil(() -> CommunitySession.shown(list, "暂无车队招募信息") != null, 10000));
        Screens.tap(followed.findViewById(R.id.btn_titlebar_right));
        Activity recommended = Screens.open(Screens.next(1000));
        ViewGroup all = recommended.findViewById(R.id.listview_motocade);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(all, "顺达物流") != null, 10000));
        assertNotNull(CommunitySession.row(all, "安运车队"));
        Screens.tap(CommunitySession.row(all, "顺达物流"));

        Activity detail = Screens.open(Screens.next(1000));
        Button follow = detail.findViewById(R.id.btn_center);
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.lay_team_btns).isShown(), 10000));
        assertEquals("4.5分", ((TextView) detail.findViewById(R.id.tv_activity_team_detail_score)).getText().toString());
        assertEquals("2次", ((TextView) detail.findViewById(R.id.tv_activity_team_detail_count)).getText().toString());
        // the driver's own bills with the fleet
        assertEquals("1次", ((TextView) detail.findViewById(R.id.tv_activity_team_detail_coop_count)).getText().toString());
        Screens.tap(follow);
        assertTrue(Screens.idleUntil(() -> "取消关注".contentEquals(follow.getText()), 10000));
        assertTrue(team.followers.contains(CommunitySession.PHONE));
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "顺达物流") != null, 10000));
        assertNull(CommunitySession.row(list, "安运车队"));

        Screens.tap(detail.findViewById(R.id.lay_activity_team_detail_score));
        Activity evaluations = Screens.open(Screens.next(1000));
        ViewGroup rows = evaluations.findViewById(android.R.id.list);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(rows, "结款及时") != null, 10000));
        assertNotNull(CommunitySession.row(rows, "装货慢"));
    }

    @Test
    public void callTheOwnerOfAFollowedFleet() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTeam("503", "鲁通物流", "济南-青岛", "053188880000", 370000).followers.add(CommunitySession.PHONE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        Activity followed = followedFleets();
        ViewGroup list = followed.findViewById(R.id.listview_motocade);
        assertTrue(Screens.idleUntil(() -> CommunitySession.row(list, "鲁通物流") != null, 10000));
        Screens.tap(CommunitySession.row(list, "鲁通物流"));
        Activity detail = Screens.open(Screens.next(1000));
        assertTrue(Screens.idleUntil(() -> detail.findViewById(R.id.lay_team_btns).isShown(), 10000));
        Screens.tap(detail.findViewById(R.id.btn_right));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(CommunitySession.shown(dialog.getWindow().getDecorView(), "联系电话：053188880000"));
        Screens.tap(dialog.findViewById(R.id.btn_submit));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:053188880000", call.getDataString());
    }

    /** The driver leaves a fleet's detail before it has loaded: its answer comes to a closed screen. */
    @Test
    public void leaveAFleetBeforeItsDetailLoads() throws Exception {
        CommunitySession.signIn();
        CommunityRoutes.addTeam("504", "华通物流", "天津-石家庄", "02288880000", 120000);
        ActivityController<TeamDetailActivity> detail = Robolectric.buildActivity(TeamDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeamDetailActivity.class).putExtra("corpId", "504")
                        .putExtra("intenType", "GradDesc")).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        detail.pause().stop().destroy(); // the loading dialog cancelled and the screen closed by the back key
        // the answer comes to the closed screen and closes the loading dialog
        assertTrue(Screens.idleUntil(() -> !loading.isShowing(), 10000));
    }
}
