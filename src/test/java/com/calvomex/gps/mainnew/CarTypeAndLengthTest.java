package com.calvomex.gps.mainnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.CarModel;
import com.calvomex.gps.main.HomeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The car type and length picker the new-car form opens (type 1), and its structure picker (type 2). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarTypeAndLengthTest {

    private static Activity picker(int type) throws Exception {
        HomeSession.tapsAllowed();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), CarTypeAndLengthActivity.class).putExtra("type", type));
    }

    @Test
    public void aTypedLengthIsAddedOnceAndSentBackWithTheChosenType() throws Exception {
        Activity screen = picker(1);
        GridView types = (GridView) screen.findViewById(R.id.cartype_gridview);
        GridView lengths = (GridView) screen.findViewById(R.id.carlength_gridview);
        int presets = lengths.getAdapter().getCount();
        Screens.tap(types.getChildAt(1));
        ((EditText) screen.findViewById(R.id.et_other_length)).setText("9.9");
        Screens.tap(screen.findViewById(R.id.btn_other));
        Screens.idleUntil(() -> false, 100);
        ((EditText) screen.findViewById(R.id.et_other_length)).setText("10.1");
        Screens.tap(screen.findViewById(R.id.btn_other));
        Screens.idleUntil(() -> false, 100);
        assertEquals(presets + 1, lengths.getAdapter().getCount());
        Screens.save(screen);

        Screens.tap(screen.findViewById(R.id.btn_sure));
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("10.1", result.getStringExtra("length"));
        CarModel chosen = (CarModel) types.getAdapter().getItem(1);
        assertEquals("" + chosen.getId(), result.getStringExtra("typeid"));
        assertEquals(chosen.getName(), result.getStringExtra("typename"));
    }

    @Test
    public void anEmptyTypedLengthIsRefused() throws Exception {
        Activity screen = picker(1);
        Screens.tap(screen.findViewById(R.id.btn_other));
        assertEquals("输入车长为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void choosingAStructureAnswersAtOnce() throws Exception {
        Activity screen = picker(2);
        Screens.tap(((GridView) screen.findViewById(R.id.gouzao_gridview)).getChildAt(0));
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("gouzaoid"));
    }
}
