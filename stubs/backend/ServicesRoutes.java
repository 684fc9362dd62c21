package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in backend routes: the location server (positions and cached positions), the log
 * upload, receipt events and their pictures, photo uploads, the face check and the location collection library's
 * server (its configuration and location batches). It keeps what the app sends, for tests to read.
 */
public final class ServicesRoutes {

    /** positions sent one at a time (UpdateLocation): the form fields */
    public static final List<Map<String, String>> positions = Collections.synchronizedList(new ArrayList<>());
    /** positions sent from the app's cache (AppCacheLocationUpload): each element of the unpacked "da" array */
    public static final List<Map<String, Object>> cachedPositions = Collections.synchronizedList(new ArrayList<>());
    /** log lines (LogInforMsg): tp and msg */
    public static final List<Map<String, String>> logs = Collections.synchronizedList(new ArrayList<>());
    /** transport events reported (ReportTransportEvent): the form fields with the event id given */
    public static final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    /** event pictures (UploadFileOrImg): event id -> the names of the picture parts sent */
    public static final Map<String, List<String>> eventPictures = Collections.synchronizedMap(new LinkedHashMap<>());
    /** photos uploaded (appUpload): photo id -> bytes */
    public static final Map<String, byte[]> photos = Collections.synchronizedMap(new LinkedHashMap<>());
    /** face checks submitted: the "images" JSON text */
    public static final List<String> faceChecks = Collections.synchronizedList(new ArrayList<>());
    /** location batches the collection library sent (/locationservice/upload): the JSON bodies */
    public static final List<Map<String, Object>> mdpBatches = Collections.synchronizedList(new ArrayList<>());
    /** the collection library's upload interval, in seconds, as its configuration answers it */
    public static volatile int mdpUploadSeconds = 1;
    /** how long a photo upload (appUpload) takes to answer, in milliseconds */
    public static volatile long uploadMillis;
    /** whether the face check passes (Validate 1) */
    public static volatile boolean facePasses = true;
    /** whether the collection library's server takes location batches; otherwise it fails the request */
    public static volatile boolean mdpTakes = true;

    private static final AtomicInteger ids = new AtomicInteger(500);

    private ServicesRoutes() {
    }

    /** Starts a session for the account (a test that begins signed in) and returns its token. */
    public static String signIn(String phone) {
        return Backend.signIn(Backend.accounts.get(phone));
    }

    /** p: a signed-in driver's phone, else the position is refused (s 0) and the app keeps it to send again. */
    static Object updateLocation(Request r) {
        Backend.Account a = Backend.accounts.get(r.get("p", ""));
        if (a == null || !Backend.signedIn(a)) {
            return Backend.json("s", "0", "m", "未登录");
        }
        positions.add(new LinkedHashMap<>(r.form));
        return Backend.json("s", "1", "m", "");
    }

    @SuppressWarnings("unchecked")
    static Object cachedLocations(Request r) throws Exception {
        byte[] zipped = Base64.getDecoder().decode(r.get("da", ""));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped))) {
            in.transferTo(out);
        }
        List<Map<String, Object>> list = Backend.GSON.fromJson(new String(out.toByteArray(), StandardCharsets.UTF_8), List.class);
        cachedPositions.addAll(list);
        return Backend.json("s", "1", "m", "");
    }

    static Object log(Request r) {
        Map<String, String> line = new LinkedHashMap<>();
        line.put("tp", r.get("tp", ""));
        line.put("msg", r.get("msg", ""));
        logs.add(line);
        return Backend.json("s", "1", "m", "");
    }

    static Object reportEvent(Request r) {
        Map<String, String> event = new LinkedHashMap<>(r.form);
        String id = String.valueOf(ids.incrementAndGet());
        event.put("eventID", id);
        events.add(event);
        return Backend.json("status", 1, "msg", "", "eventID", Integer.parseInt(id));
    }

    static Object eventFile(Request r) {
        String event = r.get("eventid", "");
        if (!events.stream().anyMatch(e -> event.equals(e.get("eventID")))) {
            return Backend.json("status", 0, "msg", "no such event");
        }
        eventPictures.put(event, new ArrayList<>(r.files.keySet()));
        return Backend.json("status", r.files.isEmpty() ? 0 : 1, "msg", "");
    }

    static Object uploadPhoto(Request r) throws InterruptedException {
        Thread.sleep(uploadMillis);
        if (r.files.isEmpty()) {
            return Backend.json("status", "0", "msg", "no picture");
        }
        String id = String.valueOf(ids.incrementAndGet());
        photos.put(id, r.files.values().iterator().next());
        Backend.route("/pic/" + id + ".jpg", q -> photos.get(id)); // the picture at the address answered
        return Backend.json("status", "1", "photoID", id, "imgurl", "https://photoup2.freight.example/pic/" + id + ".jpg?t=1");
    }

    static Object submitFace(Request r) {
        Backend.Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        faceChecks.add(r.get("images", ""));
        FuelRoutes.fuel(a.phone).identity = facePasses ? 1 : FuelRoutes.fuel(a.phone).identity;
        return Backend.json("s", "1", "m", "", "da", Backend.GSON.toJson(Backend.json("Validate", facePasses ? 1 : 0)));
    }

    static Object mdpConfiguration(Request r) {
        return Backend.json("sdkCollectLocationPeriod", 30, "sdkUploadInterval", mdpUploadSeconds);
    }

    @SuppressWarnings("unchecked")
    static Object mdpUpload(Request r) {
        if (!mdpTakes) {
            throw new Backend.Refused(403, Backend.json("errorCode", "403", "errorMessage", "location batch refused"));
        }
        mdpBatches.add(Backend.GSON.fromJson(r.text(), Map.class));
        return Backend.json("result", "ok");
    }
}
