package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Account;

/** Stand-in backend routes for the start, the splash and the main screen's first requests. */
public final class StartRoutes {

    /** The launcher's ad picture the server holds, or null: no ad. */
    static volatile byte[] ad;
    /** The home page's banners the server holds (addBanner), in order. */
    public static final List<Map<String, Object>> banners = Collections.synchronizedList(new ArrayList<>());
    /** The app status records the app sent (appSystemLog). */
    static final List<Map<String, String>> systemLogs = Collections.synchronizedList(new ArrayList<>());
    /** Whether the server takes the status records (false: it answers each with a failure and keeps none). */
    public static volatile boolean systemLogTakes = true;

    private StartRoutes() {
    }

    static Object loginImage(Request r) {
        byte[] picture = ad;
        return Backend.json("s", "1", "liurl", picture == null ? "" : "https://" + r.host + adPath(picture));
    }

    /** Where the server serves an ad picture. */
    static String adPath(byte[] picture) {
        return "/AppV3/LoginImg/" + Integer.toHexString(Arrays.hashCode(picture)) + ".jpg";
    }

    /** Puts a banner on the home page: jumptype 0 opens the web page at link, any other the app's page numbered link;
     *  its picture is served at the address the app is given. */
    public static void addBanner(int jumptype, String link, String title) {
        String picture = "/APPv3/Banner/" + banners.size() + ".png";
        Backend.route(picture, PictureRoutes::picture);
        banners.add(Backend.json("picurl", picture, "hoplink", link, "hoptitle", title, "jumptype", String.valueOf(jumptype),
                "des", title));
    }

    /** The app's settings (qryAppConfig): the home page's banners and the friends circle's invite prize. */
    static Object appConfig(Request r) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> banner : new ArrayList<>(banners)) {
            Map<String, Object> b = new LinkedHashMap<>(banner);
            b.put("picurl", "https://" + r.host + banner.get("picurl"));
            shown.add(b);
        }
        return Backend.json("s", 1, "m", "", "da", Backend.json("banner", shown, "prizeName", CommunityRoutes.prize,
                "prizeRule", "邀请" + CommunityRoutes.prizeInvites + "位好友即可免费领取" + CommunityRoutes.prize));
    }

    static Object systemLog(Request r) {
        if (!systemLogTakes) {
            return Backend.json("s", "0", "m", "提交失败");
        }
        systemLogs.add(new LinkedHashMap<>(r.form));
        return Backend.json("s", "1", "m", "");
    }

    static Object infoByToken(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.json("s", 0, "m", "登录已失效，请重新登录");
        }
        Map<String, Object> truck = FuelRoutes.sent(a, "Vehicle");
        int member = WalletRoutes.memberType(a);
        return Backend.json("s", 1, "m", "", "auth", String.valueOf(a.audit), "da", Backend.json(
                "dID", a.id, "dNa", a.name, "dPh", a.phone, "p", a.phone, "rNam", a.name,
                "audS", a.audit, "tk", a.token, "dtp", a.dtp, "vTp", ((Number) truck.getOrDefault("VehicleType", 0)).intValue(),
                "vLn", Math.round(((Number) truck.getOrDefault("VehicleLength", 0)).doubleValue() * 1000),
                "vtpStr", truck.getOrDefault("VehicleTypeName", ""), "isvip", member > 0 ? 1 : 0,
                "UserVipType", vipType(member), "surpervip", a.surpervip ? 1 : 0,
                "vid", truck.isEmpty() ? 0 : a.id, "vAppStatus", SigninRoutes.vehicleAppStatus(a)));
    }

    static Object myInfo(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int member = WalletRoutes.memberType(a);
        return Backend.json("s", 1, "m", "", "da", Backend.json("dNa", a.name, "Nickname", SigninRoutes.wechatName(a.phone),
                "bwx", SigninRoutes.wechatBound.containsValue(a.phone) ? 1 : 0, "Status", a.audit,
                "IdentityStatus", FuelRoutes.fuel(a.phone).identity, "isvip", member > 0 ? 1 : 0, "UserVipType", vipType(member)));
    }

    /** The member type the user info names for the card paid (WalletRoutes.memberType). */
    static int vipType(int member) {
        return member == 1 ? 3 : member == 2 ? 2 : 0;
    }

    public static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
