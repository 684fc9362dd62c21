package com.calvomex.gps.mvp.subscriptionline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvomex.gps.AppTestRunner;
import com.calvomex.gps.R;
import com.calvomex.gps.Screens;
import com.calvomex.gps.main.MainActivity;
import com.calvomex.gps.mvp.FuelSession;
import com.calvomex.gps.mvp.choosearea.AreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.FuelRoutes;
import backend.HomeRoutes;

/** A subscribed line is added from the freight tab's 订阅 mode (cities from the area chooser, the truck from the
 *  driver's record), the mode lists the sources on it, and the line is removed. */
@RunWith(AppTestRunner.class)
public class SubscribedLinesTest {

    /** Picks province, city and district in the area chooser the add screen opens, and confirms, as a user does. */
    public static void chooseArea(Activity add, int field, String province, String city, String district) throws Exception {
        Screens.tap(add.findViewById(field));
        Intent intent = Screens.next(2000);
        assertEquals(AreaActivity.class.getName(), intent.getComponent().getClassName());
        Activity area = Screens.open(intent);
        assertTrue(province, Screens.tapRow(area.findViewById(R.id.province), R.id.tempValue, province));
        assertTrue(city, Screens.tapRow(area.findViewById(R.id.city), R.id.tempValue, city));
        assertTrue(district, Screens.tapRow(area.findViewById(R.id.area), R.id.tempValue, district));
        Screens.tap(area.findViewById(R.id.tv_operate_2));
        assertTrue(area.isFinishing());
        shadowOf(add).receiveResult(intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    /** Opens a screen from its intent: Screens::open, or Signin::open for a test that closes its screens at the end. */
    public interface Opener {
        Activity open(Intent intent) throws Exception;
    }

    /** From the freight tab shown on main: 订阅 → 订阅管理 → 添加, the line's areas (province, city, district) chosen, and
     *  添加, as a user adds a line; answers the line list it was added from. */
    public static Activity addLine(Activity main, Opener open, String[] from, String[] to) throws Exception {
        View manage = main.findViewById(R.id.ll_sub_line_setting), toggle = main.findViewById(R.id.tv_carLength);
        // the tab ignores 订阅 while its list is loading: tapped again, as a user does, until it turns white (the mode taken);
        // 订阅管理 is tapped once it still shows after what the main thread had queued (a load may leave the mode again)
        int chosen = main.getResources().getColor(R.color.white);
        assertTrue(Screens.idleUntil(() -> Screens.whole(manage) && Screens.tap(manage)
                || (((TextView) toggle).getCurrentTextColor() != chosen && !Screens.tap(toggle)), 10000));
        Activity lines = open.open(Screens.next(2000));
        Screens.tap(lines.findViewById(R.id.btn_add_line));
        Activity add = open.open(Screens.next(2000));
        chooseArea(add, R.id.tv_start_city, from[0], from[1], from[2]);
        chooseArea(add, R.id.tv_stop_city, to[0], to[1], to[2]);
        Screens.tap(add.findViewById(R.id.btn_add_line));
        assertTrue(Screens.idleUntil(add::isFinishing, 5000));
        return lines;
    }

    /** Whether the freight tab's list shows a row of these goods. */
    public static boolean shows(ListView list, String goods) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.tv_goods);
            if (shown != null && goods.contentEquals(shown.getText())) {
                return true;
            }
        }
        return false;
    }

    /** From the freight tab's 订阅 mode (订阅管理): a line from 万州 is added, the mode then lists the sources on it (one from
     *  万州区 as the region data names it), and the line is removed. */
    @Test
    public void lineAddedThenRemoved() throws Exception {
        String phone = FuelSession.signIn();
        FuelRoutes.fuel(phone).lines.clear();
        HomeRoutes.clearRequirements();
        HomeRoutes.addRequirement("9701", "万州区-上海", "柑橘15吨", "周经理", "5200");
        HomeRoutes.addRequirement("9702", "万州区-北京", "榨菜8吨", "周经理", "6100");
        Activity main = Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.tap(main.findViewById(R.id.rb_main_source));
        ListView sources = main.findViewById(R.id.lv_supply_hall);
        View subscribed = main.findViewById(R.id.tv_carLength), manage = main.findViewById(R.id.ll_sub_line_setting);
        assertTrue(Screens.idleUntil(() -> shows(sources, "榨菜8吨"), 10000));
        // 订阅 is ignored while the list loads: tapped again, as in addLine, until it turns white
        int chosen = main.getResources().getColor(R.color.white);
        assertTrue(Screens.idleUntil(() -> manage.isShown()
                || (((TextView) subscribed).getCurrentTextColor() != chosen && !Screens.tap(subscribed)), 10000));
        Screens.tap(manage);
        Activity list = Screens.open(Screens.next(2000));
        Screens.tap(list.findViewById(R.id.btn_add_line));
        Activity add = Screens.open(Screens.next(2000));
        assertEquals("厢式货车/9.6米", ((TextView) add.findViewById(R.id.tv_car_and_length)).getText().toString());
        chooseArea(add, R.id.tv_start_city, "重庆", "重庆", "万州区");
        chooseArea(add, R.id.tv_stop_city, "上海", "上海", "黄浦区");
        Screens.tap(add.findViewById(R.id.btn_add_line));
        assertTrue(Screens.idleUntil(add::isFinishing, 5000));
        assertEquals(1, FuelRoutes.fuel(phone).lines.size());
        Map<String, Object> line = FuelRoutes.fuel(phone).lines.get(0);
        assertEquals("9.6", line.get("VehicleLengthId"));
        assertEquals(1, line.get("VehicleTypeId"));

        // back on the freight tab, 订阅 tapped off and on again lists the sources on the line
        list.finish();
        Screens.tap(subscribed);
        assertTrue(Screens.idleUntil(() -> !manage.isShown() && shows(sources, "榨菜8吨"), 10000));
        Screens.tap(subscribed);
        assertTrue(Screens.idleUntil(() -> manage.isShown() && shows(sources, "柑橘15吨"), 10000));
        assertFalse(shows(sources, "榨菜8吨"));

        Screens.tap(manage);
        Activity again = Screens.open(Screens.next(2000));
        RecyclerView rows = again.findViewById(R.id.rv_list);
        assertTrue(Screens.idleUntil(() -> rows.getChildCount() == 1, 5000));
        View row = rows.getChildAt(0);
        assertEquals("重庆市万州区", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals("上海市黄浦区", ((TextView) row.findViewById(R.id.tv_to)).getText().toString());
        assertEquals("厢式货车", ((TextView) row.findViewById(R.id.tv_car_type)).getText().toString());

        Screens.tap(row.findViewById(R.id.iv_delete));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNotNull(popup);
        Screens.tap(popup.findViewById(R.id.tv_go_see));
        assertTrue(Screens.idleUntil(() -> FuelRoutes.fuel(phone).lines.isEmpty() && rows.getAdapter().getItemCount() == 0, 5000));
    }
}
