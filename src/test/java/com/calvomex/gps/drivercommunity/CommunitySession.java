package com.calvomex.gps.drivercommunity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.logon.Signin;
import com.calvomex.gps.main.MainActivity;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.CommunityRoutes;

/** A driver the stand-in holds, signed in on the sign-in screen. */
public final class CommunitySession {

    public static final String PHONE = "13700137000";

    private CommunitySession() {
    }

    /** A fresh backend and community with this driver signed in (account ids start again); returns the account. */
    public static Backend.Account signIn() throws Exception {
        Backend.reset();
        CommunityRoutes.reset();
        Backend.Account a = Backend.addAccount(PHONE, "123456");
        Signin.signIn(PHONE, "123456");
        Signin.closeAll();
        return a;
    }

    /** The community page as the main screen's home tab's 司机邦 opens it. */
    public static Activity communityPage() throws Exception {
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.ll_sjb));
        return Screens.open(Screens.next(2000));
    }

    /** The free draws as the community page's 抽奖 opens them (for a driver whose name the app holds). */
    public static Activity lotteryList() throws Exception {
        Screens.tap(communityPage().findViewById(R.id.relative_choujiang));
        return Screens.open(Screens.next(2000));
    }

    /** The publish screen as the community page's 发帖 opens it, with the theme picked and the text typed. */
    public static Activity publishScreen(String theme, String text) throws Exception {
        return publishScreen(communityPage(), theme, text);
    }

    /** The same, from this community page. */
    public static Activity publishScreen(Activity bang, String theme, String text) throws Exception {
        Screens.tap(bang.findViewById(R.id.relative_fatie));
        Activity publish = Screens.open(Screens.next(1000));
        GridView themes = publish.findViewById(R.id.type_grid);
        assertTrue(Screens.idleUntil(() -> row(themes, theme) != null, 10000));
        Screens.tap(shown(themes, theme));
        ((EditText) publish.findViewById(R.id.et_pubContent)).setText(text);
        return publish;
    }

    /** The view under root that shows a text containing this, or null. */
    public static View shown(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The child of the list (a row) that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
