package com.beltara.mdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.beltara.mdp.dao.LocationDBModelDao;
import com.beltara.mdp.demo.DemoManager;
import com.beltara.mdp.entity.LocationDBModel;
import com.calvomex.gps.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.ServicesRoutes;

/** The location collection library keeps locations in its database and sends them to its server. */
@RunWith(AppTestRunner.class)
public class LocationCollectionTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ServicesRoutes.mdpBatches.clear();
        ServicesRoutes.mdpTakes = true;
        LocationDBModelDao dao = new LocationDBModelDao(app);
        dao.delete(dao.query());
    }

    @After
    public void tearDown() {
        MDPLocationUploadManager.stop();
        ServicesRoutes.mdpTakes = true;
    }

    /** Waits in real time (the library uploads on its own timer thread), running the main looper. */
    private static boolean within(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void storesLocationsAndUploadsThem() throws Exception {
        DemoManager.mockLocation(app);
        DemoManager.mockLocation(app);
        assertEquals(2, DemoManager.getLocations(app).size());

        MDPLocationUploadManager.start(app);
        assertTrue(within(10000, () -> !ServicesRoutes.mdpBatches.isEmpty()));
        Map<String, Object> batch = ServicesRoutes.mdpBatches.get(0);
        List<Map<String, Object>> sent = (List<Map<String, Object>>) batch.get("deviceLocations");
        assertEquals(2, sent.size());
        assertEquals(10.001, (Double) sent.get(0).get("latitude"), 1e-9);
        assertTrue(((String) sent.get(0).get("time")).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(within(5000, () -> DemoManager.getLocations(app).isEmpty()));
    }

    @Test
    public void locationsTheServerRefusesStayAndTheFailureIsAnnounced() throws Exception {
        ServicesRoutes.mdpTakes = false;
        DemoManager.mockLocation(app);
        MDPLocationUploadManager.start(app);
        assertTrue(within(10000, () -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> MDPLocationUploadManager.ACTION_UPLOAD_FAILED.equals(i.getAction()))));
        List<LocationDBModel> kept = DemoManager.getLocations(app);
        assertEquals(1, kept.size());
        assertEquals(10.001, kept.get(0).getLongitude(), 1e-9);
        Intent failed = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> MDPLocationUploadManager.ACTION_UPLOAD_FAILED.equals(i.getAction())).findFirst().get();
        assertEquals(403, failed.getIntExtra("error_code", 0));
        assertEquals("location batch refused", failed.getStringExtra("error_message"));
    }
}
