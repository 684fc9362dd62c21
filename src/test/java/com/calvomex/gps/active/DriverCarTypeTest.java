package com.calvomex.gps.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.bean.GetVehicleTypeList;
import com.calvomex.gps.mvp.FuelSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The truck type and length chooser answers the picked pair; both are required and a length is listed once. */
@RunWith(AppTestRunner.class)
public class DriverCarTypeTest {

    @Test
    public void typeAndLengthPicked() throws Exception {
        FuelSession.signIn();
        Activity chooser = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DriverCarInfoTypeAndLengthActivity.class));
        GridView types = chooser.findViewById(R.id.cartype_gridview);
        GridView lengths = chooser.findViewById(R.id.carlength_gridview);
        assertTrue(Screens.idleUntil(() -> types.getCount() == 4 && lengths.getCount() == 4, 5000));

        Screens.tap(chooser.findViewById(R.id.btn_sure));
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        ((EditText) chooser.findViewById(R.id.et_other_length)).setText("9.6");
        Screens.tap(chooser.findViewById(R.id.btn_btAddOther));
        assertEquals("已存在相同车长!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, lengths.getCount());

        Screens.tap(types.getChildAt(1));
        Screens.tap(lengths.getChildAt(2));
        Screens.tap(chooser.findViewById(R.id.btn_sure));
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("平板车", ((GetVehicleTypeList.VehicleTypeList) picked.getSerializableExtra("chooseCarTypeModel")).getName());
        assertEquals(9.6, ((GetVehicleTypeList.VehicleLengthList) picked.getSerializableExtra("chooseCarLengthModel")).getValue(), 0.001);
    }
}
