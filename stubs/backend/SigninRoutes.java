package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import backend.Backend.Account;

/**
 * Stand-in backend routes for signing in: picture and SMS codes, the SMS check before registering, password
 * reset and change, phone change, and sign-in through WeChat (a code WeChat gave the app, then binding the WeChat
 * account to a phone at the next sign-in).
 */
public final class SigninRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** picture codes shown to the user, by the key (phone) the app asked with */
    static final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    /** SMS codes sent, by phone */
    static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** passwords set through the app (the app sends their MD5), by phone; these replace the account's own */
    static final Map<String, String> passwordMd5 = new ConcurrentHashMap<>();
    /** sign-in codes WeChat handed out, and the WeChat user (openid) each stands for */
    static final Map<String, String> wechatCodes = new ConcurrentHashMap<>();
    /** WeChat users bound to an account: openid -> phone */
    static final Map<String, String> wechatBound = new ConcurrentHashMap<>();
    /** WeChat users' nicknames, as WeChat tells them with a code: openid -> nickname */
    static final Map<String, String> wechatNames = new ConcurrentHashMap<>();
    /** the settings' 运单提醒 switch (UpdateAppStatus: 0 off, 2 on), by account id; on until the driver turns it off */
    static final Map<Integer, String> pushBill = new ConcurrentHashMap<>();
    /** the settings' 车辆接单 switch (UpdateVehicleExtAppStatus: 99 on, 3 off), by vehicle id; on until turned off */
    static final Map<String, String> vehicleAppStatus = new ConcurrentHashMap<>();
    /** the company's keys for the freight platform's location SDK, handed to every driver at sign-in */
    public static String appSecurity = "sdk-security-" + digits(16), senderCode = "sender-code-" + digits(8);

    private SigninRoutes() {
    }

    /** The picture code last shown for this phone (what the user reads off the picture). */
    public static String pictureCode(String phone) {
        return pictureCodes.get(phone);
    }

    /** The SMS code last sent to this phone (what the user reads off the message). */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** WeChat's side of a sign-in: the code it hands the app for this WeChat user. */
    public static void wechatCode(String code, String openid) {
        wechatCodes.put(code, openid);
    }

    /** The same, for a WeChat user with this nickname. */
    public static void wechatCode(String code, String openid, String nickname) {
        wechatCodes.put(code, openid);
        wechatNames.put(openid, nickname);
    }

    /** The nickname of the WeChat user bound to this phone, or "" when none is bound. */
    static String wechatName(String phone) {
        for (Map.Entry<String, String> e : wechatBound.entrySet()) {
            if (e.getValue().equals(phone)) {
                return wechatNames.getOrDefault(e.getKey(), "");
            }
        }
        return "";
    }

    /** The 运单提醒 switch the server keeps for the account on this phone (UpdateAppStatus' sta). */
    public static String pushBill(String phone) {
        return pushBill.getOrDefault(Backend.accounts.get(phone).id, "2");
    }

    /** The 车辆接单 switch the server keeps for the account's truck, as GetInfoByToken answers it (vAppStatus). */
    public static String vehicleAppStatus(Account a) {
        return vehicleAppStatus.getOrDefault(String.valueOf(a.id), "99");
    }

    /** The phone the WeChat user is bound to, or null. */
    public static String boundPhone(String openid) {
        return wechatBound.get(openid);
    }

    /** Whether the password (plain text) now signs in this account. */
    public static boolean passwordIs(String phone, String password) throws Exception {
        Account a = Backend.accounts.get(phone);
        return a != null && StartRoutes.md5(password).equalsIgnoreCase(md5Of(a));
    }

    private static String md5Of(Account a) throws Exception {
        String set = passwordMd5.get(a.phone);
        return set != null ? set : StartRoutes.md5(a.password);
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** key: the phone; a new four-digit code drawn as a PNG. */
    static Object pictureCode(Request r) throws Exception {
        String code = digits(4);
        pictureCodes.put(r.get("key", ""), code);
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xE8F0FE));
        g.fillRect(0, 0, 120, 44);
        g.setColor(new Color(0x1A4F9C));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 30));
        g.drawString(code, 20, 33);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * p: phone, imgcode: the picture code, tp: 1 register or new phone (must be free), 2 reset password (must be
     * registered), 3 sign in with the code (s 4 when the phone is not registered).
     */
    static Object sendSms(Request r) {
        String phone = r.get("p", "");
        String shown = pictureCodes.get(phone);
        if (shown == null || !shown.equals(r.get("imgcode", ""))) {
            return Backend.json("s", "0", "m", "图形验证码错误");
        }
        pictureCodes.remove(phone);
        boolean registered = Backend.accounts.containsKey(phone);
        String tp = r.get("tp", "");
        if ("1".equals(tp) && registered) {
            return Backend.json("s", "0", "m", "该手机号已注册");
        }
        if ("2".equals(tp) && !registered) {
            return Backend.json("s", "0", "m", "该手机号未注册");
        }
        if ("3".equals(tp) && !registered) {
            return Backend.json("s", "4", "m", "该手机号未注册");
        }
        smsCodes.put(phone, digits(6));
        return Backend.json("s", "1", "m", "验证码已发送");
    }

    private static boolean smsFits(String phone, String sms) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(sms);
    }

    /** p, sms: whether the code is the one sent to the phone. */
    static Object checkSms(Request r) {
        return smsFits(r.get("p", ""), r.get("sms", ""))
                ? Backend.json("s", "1", "m", "")
                : Backend.json("s", "0", "m", "验证码错误");
    }

    /** p, sms, pwd (MD5): a new password for a registered phone. */
    static Object resetPassword(Request r) {
        String phone = r.get("p", "");
        if (!Backend.accounts.containsKey(phone)) {
            return Backend.json("s", "0", "m", "该手机号未注册");
        }
        if (!smsFits(phone, r.get("sms", ""))) {
            return Backend.json("s", "0", "m", "验证码错误");
        }
        smsCodes.remove(phone);
        passwordMd5.put(phone, r.get("pwd", ""));
        return Backend.json("s", "1", "m", "密码重置成功");
    }

    /** tk, opwd, npwd (both MD5): the signed-in driver changes the password. */
    static Object changePassword(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        if (!md5Of(a).equalsIgnoreCase(r.get("opwd", ""))) {
            return Backend.json("s", "0", "m", "原密码错误");
        }
        passwordMd5.put(a.phone, r.get("npwd", ""));
        return Backend.json("s", "1", "m", "密码修改成功");
    }

    /** tk, np, sms: the signed-in driver moves the account to a new phone; answers a new token. */
    static Object changePhone(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String phone = r.get("np", "");
        if (Backend.accounts.containsKey(phone)) {
            return Backend.json("s", "0", "m", "该手机号已注册");
        }
        if (!smsFits(phone, r.get("sms", ""))) {
            return Backend.json("s", "0", "m", "验证码错误");
        }
        smsCodes.remove(phone);
        String old = a.phone;
        a.phone = phone;
        // all the server keeps under the phone moves with the account: password, wallet, fuel, cars, approval, home, community
        for (Map<String, ?> m : List.of(Backend.accounts, passwordMd5, WalletRoutes.wallets, WalletRoutes.pushes, WalletRoutes.opened,
                FuelRoutes.fuels, FuelRoutes.cars, FuelRoutes.approvals, FuelRoutes.rewards, HomeRoutes.homes,
                CommunityRoutes.contacts, CommunityRoutes.invites, CommunityRoutes.points)) {
            move(m, old, phone);
        }
        List<Set<String>> marks = new ArrayList<>(CommunityRoutes.newsPraise.values()); // likes, fleets followed, reminders
        new ArrayList<>(CommunityRoutes.posts).forEach(p -> marks.add(p.praisedBy));
        new ArrayList<>(CommunityRoutes.teams.values()).forEach(t -> marks.add(t.followers));
        new ArrayList<>(FuelRoutes.luckDraws.values()).forEach(d -> marks.add(d.reminded));
        for (Set<String> s : marks) {
            if (s.remove(old)) {
                s.add(phone);
            }
        }
        HomeRoutes.requirements.values().forEach(q -> q.grabbedBy = old.equals(q.grabbedBy) ? phone : q.grabbedBy);
        wechatBound.replaceAll((openid, p) -> old.equals(p) ? phone : p);
        Backend.signOut(a);
        return Backend.json("s", "1", "m", "手机号修改成功", "tk", Backend.signIn(a));
    }

    private static <V> void move(Map<String, V> m, String from, String to) {
        V v = m.remove(from);
        if (v != null) {
            m.put(to, v);
        }
    }

    /**
     * p, pwd (MD5), and openid when a WeChat user signs in to bind: the sign-in, with the passwords set through the
     * app; a good sign-in with an openid binds that WeChat user to the account. With smscode (the code tab) the code
     * sent to the phone signs in instead of the password, once.
     */
    static Object login(Request r) throws Exception {
        Account a = Backend.accounts.get(r.get("p", ""));
        String sms = r.get("smscode", "");
        Object out;
        if (a == null) {
            out = Backend.json("s", "0", "m", "该手机号未注册");
        } else if (!sms.isEmpty()) {
            out = smsCodes.remove(a.phone, sms)
                    ? Backend.json("s", "1", "m", "登录成功", "tk", Backend.signIn(a), "appsecurity", appSecurity, "sendercode", senderCode)
                    : Backend.json("s", "0", "m", "验证码错误");
        } else {
            out = md5Of(a).equalsIgnoreCase(r.get("pwd", ""))
                    ? Backend.json("s", "1", "m", "登录成功", "tk", Backend.signIn(a), "appsecurity", appSecurity, "sendercode", senderCode)
                    : Backend.json("s", "0", "m", "密码错误");
        }
        String openid = r.get("openid", "");
        if (!openid.isEmpty() && !"null".equals(openid) && "1".equals(((Map<?, ?>) out).get("s"))) {
            wechatBound.put(openid, a.phone);
        }
        return out;
    }

    /** code (from WeChat): the WeChat user's openid; with a bound account also its token and phone (sta 1). */
    static Object wechatSignIn(Request r) {
        String openid = wechatCodes.remove(r.get("code", ""));
        if (openid == null) {
            return Backend.json("s", "0", "m", "微信授权已失效，请重试");
        }
        Account a = Backend.accounts.get(wechatBound.getOrDefault(openid, ""));
        if (a == null) {
            return Backend.json("s", "1", "m", "", "sta", "0", "openId", openid, "tk", "", "ph", "");
        }
        return Backend.json("s", "1", "m", "", "sta", "1", "openId", openid, "tk", Backend.signIn(a), "ph", a.phone,
                "dNa", a.name, "appsecurity", appSecurity, "sendercode", senderCode);
    }

    /** tk, code (from WeChat): binds the WeChat user to the signed-in account; answers its nickname. */
    static Object bindWechat(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String openid = wechatCodes.remove(r.get("code", ""));
        if (openid == null) {
            return Backend.json("s", "0", "m", "微信授权已失效，请重试");
        }
        if (wechatBound.containsKey(openid) && !a.phone.equals(wechatBound.get(openid))) {
            return Backend.json("s", "0", "m", "该微信已绑定其他账号");
        }
        wechatBound.values().remove(a.phone);
        wechatBound.put(openid, a.phone);
        return Backend.json("s", "1", "m", "绑定成功", "nickname", wechatNames.getOrDefault(openid, ""));
    }

    /** tk: the signed-in account's WeChat user is bound no more. */
    static Object unbindWechat(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        return wechatBound.values().remove(a.phone)
                ? Backend.json("s", "1", "m", "解绑成功")
                : Backend.json("s", "0", "m", "未绑定微信");
    }

    /** tk, sta (0 off, 2 on): the signed-in driver's 运单提醒 switch. */
    static Object updateAppStatus(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String sta = r.get("sta", "");
        if (!sta.equals("0") && !sta.equals("2")) {
            return Backend.json("s", "0", "m", "参数错误");
        }
        pushBill.put(a.id, sta);
        return Backend.json("s", "1", "m", "");
    }

    /** tk, vehicleId, appStatus (99 on, 3 off): the 车辆接单 switch of the driver's own truck (its id the account's). */
    static Object updateVehicleAppStatus(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String status = r.get("appStatus", "");
        if (FuelRoutes.sent(a, "Vehicle").isEmpty() || !String.valueOf(a.id).equals(r.get("vehicleId", ""))
                || !status.equals("99") && !status.equals("3")) {
            return Backend.json("s", 0, "m", "车辆信息有误");
        }
        vehicleAppStatus.put(String.valueOf(a.id), status);
        return Backend.json("s", 1, "m", "");
    }
}
