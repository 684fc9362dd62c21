package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import backend.Backend.Account;

/**
 * Stand-in backend routes for the community: posts (their pictures come through the photo upload), replies
 * and likes, the theme activities, the driver's interactions, friends from the contacts (an encrypted answer),
 * the new-driver news pages, fleets with their followers and evaluations, and the growth points a post, reply or
 * like earns. State is kept here.
 */
public final class CommunityRoutes {

    /** The DES key the app decrypts the contacts answer with. */
    static final String DES_KEY = "mK4q7Zp2";
    /** Growth points for each grade step; grades run from 1 to 10. */
    static final int POINTS_PER_GRADE = 100;

    /** A post: what the driver published and what others did with it. */
    public static final class Post {
        public final int tId;
        public final Account author;
        public final String rk;
        public final int mid;
        public final String loc;
        public final String isl;
        public final List<String[]> pics = new ArrayList<>();
        public final List<Map<String, Object>> replies = Collections.synchronizedList(new ArrayList<>());
        public final Set<String> praisedBy = Collections.synchronizedSet(new LinkedHashSet<>());
        final String tm = now();
        public int istop;
        public int isess;

        Post(int tId, Account author, String rk, int mid, String loc, String isl) {
            this.tId = tId;
            this.author = author;
            this.rk = rk;
            this.mid = mid;
            this.loc = loc;
            this.isl = isl;
        }
    }

    /** A fleet (company) drivers can follow and evaluate. */
    public static final class Team {
        final String id;
        final String name;
        final String lines;
        final String phone;
        final int province;
        public final Set<String> followers = Collections.synchronizedSet(new LinkedHashSet<>());
        final List<Map<String, Object>> evaluations = Collections.synchronizedList(new ArrayList<>());

        Team(String id, String name, String lines, String phone, int province) {
            this.id = id;
            this.name = name;
            this.lines = lines;
            this.phone = phone;
            this.province = province;
        }
    }

    public static final List<Post> posts = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> themes = Collections.synchronizedList(new ArrayList<>());
    static final List<Map<String, Object>> news = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, Team> teams = Collections.synchronizedMap(new LinkedHashMap<>());
    static final Map<String, List<String[]>> contacts = new ConcurrentHashMap<>();
    /** phones each driver invited (RecordInvite) */
    public static final Map<String, List<String>> invites = new ConcurrentHashMap<>();
    /** complaints sent about posts: post id and reason */
    public static final List<String[]> complaints = Collections.synchronizedList(new ArrayList<>());
    static final Map<String, Integer> points = new ConcurrentHashMap<>();
    /** phones that liked each news item */
    static final Map<Integer, Set<String>> newsPraise = new ConcurrentHashMap<>();
    /** invites needed for the prize */
    static int prizeInvites = 3;
    /** the prize those invites earn */
    static String prize = "iPhone 6 Plus";
    /** whether the interactions list fails (HTTP 500), as a server in trouble does */
    public static volatile boolean interactionsFail;

    private CommunityRoutes() {
    }

    /** Forgets every post, theme, news item, fleet, contact and point. */
    public static void reset() {
        posts.clear();
        themes.clear();
        news.clear();
        teams.clear();
        contacts.clear();
        invites.clear();
        complaints.clear();
        points.clear();
        newsPraise.clear();
        interactionsFail = false;
    }

    /** Adds a theme activity (mid) with its title and text; passed: an ended one. */
    public static void addTheme(int mid, String title, String text, boolean passed) {
        themes.add(Backend.json("mid", mid, "tl", title, "rk", text, "spic", "", "bpic", "", "spic1", "", "bpic1", "",
                "acul", "", "mark", "", "ended", passed, "tplist", List.of()));
    }

    /** Adds a post by the account, as PublishDynamic keeps one. */
    public static Post addPost(String phone, String text, int mid) {
        Post p = new Post(nextId(), Backend.accounts.get(phone), text, mid, "", "1");
        posts.add(p);
        return p;
    }

    /** Adds a news item (natype: 0 recommended, 1 news, 2 car care, 3 video; ttp: how the row is drawn), numbered as posts
     *  are; answers its id. */
    public static int addNews(int natype, int ttp, String title, String source, String html) {
        int tid = nextId();
        news.add(Backend.json("tid", tid, "natype", natype, "ttp", ttp, "tl", title, "source", source, "pic", "",
                "content", html, "showtm", "2026-12-13", "viewnum", 0, "praisenum", 0, "istop", 0, "isess", 0,
                "replies", Collections.synchronizedList(new ArrayList<Map<String, Object>>())));
        return tid;
    }

    /** Adds a fleet in the province (id) with its lines and contact phone. */
    public static Team addTeam(String id, String name, String lines, String phone, int province) {
        Team t = new Team(id, name, lines, phone, province);
        teams.put(id, t);
        return t;
    }

    /** Adds an evaluation of the fleet (score 1 to 5). */
    public static void addEvaluation(String teamId, String driver, String plate, String text, double score) {
        teams.get(teamId).evaluations.add(Backend.json("dNa", driver, "vNa", plate, "rk", text, "sc", score,
                "tm", "2026-12-01 09:00"));
    }

    /** The contacts on the account's phone: name, phone pairs. */
    public static void setContacts(String phone, String... nameAndPhone) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameAndPhone.length; i += 2) {
            list.add(new String[]{nameAndPhone[i], nameAndPhone[i + 1]});
        }
        contacts.put(phone, list);
    }

    public static void setPoints(String phone, int value) {
        points.put(phone, value);
    }

    public static int points(String phone) {
        return points.getOrDefault(phone, 0);
    }

    public static int grade(String phone) {
        return Math.min(10, 1 + points(phone) / POINTS_PER_GRADE);
    }

    // ---------------------------------------------------------------- posts

    /** Adds growth points; the answer's expce, isupgrad, gradid and upmsg fields. */
    static Map<String, Object> earn(Account a, int gained) {
        int before = grade(a.phone);
        points.merge(a.phone, gained, Integer::sum);
        int after = grade(a.phone);
        return Backend.json("expce", String.valueOf(gained), "isupgrad", after > before ? "1" : "0",
                "gradid", String.valueOf(after), "upmsg", after > before ? "恭喜您升级到" + after + "级" : "");
    }

    /** drNm, regN, rk, pic ("id,url;id,url"), mid, loc, isl. */
    static Object publish(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String rk = r.get("rk", "").trim();
        String pic = r.get("pic", "");
        if (rk.isEmpty() && pic.isEmpty()) {
            return Backend.json("s", "0", "m", "请输入内容");
        }
        Post p = new Post(nextId(), a, rk, r.getInt("mid", -1), r.get("loc", ""), r.get("isl", "1"));
        for (String one : pic.isEmpty() ? new String[0] : pic.split(";")) {
            String url = one.substring(one.indexOf(',') + 1);
            p.pics.add(new String[]{url, url});
        }
        posts.add(p);
        Map<String, Object> da = earn(a, 20);
        da.put("tp", "1");
        da.put("msg", "发帖成功，成长值+20");
        return Backend.json("s", "1", "m", "发布成功", "da", da);
    }

    /** A post as the lists draw it (rep: the last two replies as one-line previews). */
    static Map<String, Object> row(Post p, Account viewer) {
        List<String> thumbs = new ArrayList<>();
        List<String> bigs = new ArrayList<>();
        for (String[] pic : p.pics) {
            thumbs.add(pic[0]);
            bigs.add(pic[1]);
        }
        List<Map<String, Object>> preview = new ArrayList<>();
        synchronized (p.replies) {
            for (Map<String, Object> reply : p.replies.subList(Math.max(0, p.replies.size() - 2), p.replies.size())) {
                preview.add(Backend.json("stp", "1", "rkId", reply.get("rkId"), "fId", reply.get("fId"),
                        "fNm", reply.get("fNm"), "fReg", reply.get("fReg"), "fk", reply.get("fk"), "tstp", "1",
                        "ttId", "", "tNm", "", "tReg", ""));
            }
        }
        return Backend.json("isvip", "0", "isVip", "0", "dpic", "", "auds", "1", "vbid", "", "isfr", "0",
                "tId", String.valueOf(p.tId), "stp", "1", "ztcnt", "0", "tp", "0", "hPic", thumbs.isEmpty() ? "0" : "1",
                "url", String.join(",", thumbs), "urls", String.join(",", bigs), "drId", String.valueOf(p.author.id),
                "drNm", p.author.name, "regN", "", "loc", p.loc, "isl", p.isl,
                "isp", viewer != null && p.praisedBy.contains(viewer.phone) ? "1" : "0", "rk", p.rk, "tmnew", p.tm,
                "pCt", String.valueOf(p.praisedBy.size()), "istop", String.valueOf(p.istop),
                "isess", String.valueOf(p.isess), "isprz", "0", "rpCt", String.valueOf(p.replies.size()),
                "rep", Backend.GSON.toJson(preview), "tit", "", "grdid", String.valueOf(grade(p.author.phone)),
                "themeid", p.mid);
    }

    static List<Post> newestFirst(java.util.function.Predicate<Post> keep) {
        List<Post> out = new ArrayList<>();
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0; i--) {
                if (keep.test(posts.get(i))) {
                    out.add(posts.get(i));
                }
            }
        }
        return out;
    }

    /** A page (pg from 1, sz rows) of the posts as rows, gzip-compressed as the app reads long lists. */
    static Map<String, Object> page(Request r, Account a, List<Post> all) throws Exception {
        int size = r.getInt("sz", 10);
        int from = Math.min(all.size(), (Math.max(1, r.getInt("pg", 1)) - 1) * size);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : all.subList(from, Math.min(all.size(), from + size))) {
            rows.add(row(p, a));
        }
        return Backend.json("s", "1", "m", "", "tCt", all.size(), "tPg", (all.size() + size - 1) / size,
                "share", Backend.json("Title", "司机邦", "ActionUrl", ""), "da", gzip(Backend.GSON.toJson(rows)));
    }

    /** ptp: "0" every post, "1" those of the driver's contacts, "2" the driver's own, "3" the essence posts. */
    static Object dynamicList(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String ptp = r.get("ptp", "0");
        List<String> known = new ArrayList<>();
        for (String[] c : contacts.getOrDefault(a.phone, List.of())) {
            known.add(c[1]);
        }
        return page(r, a, newestFirst(p -> "1".equals(ptp) ? known.contains(p.author.phone)
                : "2".equals(ptp) ? p.author == a : !"3".equals(ptp) || p.isess == 1));
    }

    /** mid: the theme activity's posts. */
    static Object themeList(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int mid = r.getInt("mid", -1);
        return page(r, a, newestFirst(p -> p.mid == mid));
    }

    static Map<String, Object> theme(Map<String, Object> t) {
        Map<String, Object> out = new LinkedHashMap<>(t);
        out.remove("ended");
        int mid = (Integer) t.get("mid");
        out.put("cnt", String.valueOf(newestFirst(p -> p.mid == mid).size()));
        return out;
    }

    /** The running theme activities. */
    static Object activityThemes(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (themes) {
            for (Map<String, Object> t : themes) {
                if (!(Boolean) t.get("ended")) {
                    list.add(theme(t));
                }
            }
        }
        return Backend.json("s", "1", "m", "", "da", list);
    }

    /** idx: page (10 a page) of the ended theme activities. */
    static Object passedThemes(Request r) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (themes) {
            for (Map<String, Object> t : themes) {
                if ((Boolean) t.get("ended")) {
                    list.add(theme(t));
                }
            }
        }
        int from = Math.min(list.size(), (Math.max(1, r.getInt("idx", 1)) - 1) * 10);
        return Backend.json("s", "1", "m", "", "tct", String.valueOf(list.size()),
                "da", list.subList(from, Math.min(list.size(), from + 10)));
    }

    static Object themeDetail(Request r) {
        int mid = r.getInt("mid", -1);
        synchronized (themes) {
            for (Map<String, Object> t : themes) {
                if ((Integer) t.get("mid") == mid) {
                    return Backend.json("s", "1", "m", "", "da", theme(t));
                }
            }
        }
        return Backend.json("s", "0", "m", "活动不存在");
    }

    /** Posts and news items share one id space, as likes and replies name either by id alone. */
    static int nextId() {
        int max = 0;
        synchronized (posts) {
            for (Post p : posts) {
                max = Math.max(max, p.tId);
            }
        }
        synchronized (news) {
            for (Map<String, Object> n : news) {
                max = Math.max(max, (Integer) n.get("tid"));
            }
        }
        return max + 1;
    }

    static Post post(String tId) {
        synchronized (posts) {
            for (Post p : posts) {
                if (String.valueOf(p.tId).equals(tId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A post with its replies, as the detail screen reads it. */
    static Map<String, Object> detail(Post p, Account viewer) {
        Map<String, Object> da = row(p, viewer);
        List<Map<String, Object>> pics = new ArrayList<>();
        for (String[] pic : p.pics) {
            pics.add(Backend.json("surl", pic[0], "url", pic[1]));
        }
        da.put("pic", pics);
        da.put("rep", p.replies);
        return Backend.json("s", "1", "m", "", "da", da, "share", Backend.json("Title", "司机邦", "ActionUrl", ""));
    }

    /** tId: the post. */
    static Object postDetail(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Post p = post(r.get("tId"));
        return p == null ? Backend.json("s", "0", "m", "帖子不存在") : detail(p, a);
    }

    /** tp: "6" the newest essence post, "5" the newest top post. */
    static Object operatedPost(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        boolean essence = "6".equals(r.get("tp"));
        List<Post> list = newestFirst(p -> essence ? p.isess == 1 : p.istop == 1);
        return list.isEmpty() ? Backend.json("s", "0", "m", "帖子不存在") : detail(list.get(0), a);
    }

    /** tId (a post or a news item), tp "1": a like; answers the like count (da) and the points it earned (d). */
    static Object operation(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Post p = post(r.get("tId"));
        Map<String, Object> n = p == null ? newsItem(r.getInt("tId", -1)) : null;
        Set<String> praisedBy = p != null ? p.praisedBy
                : n != null ? newsPraise.computeIfAbsent((Integer) n.get("tid"), k -> ConcurrentHashMap.newKeySet()) : null;
        if (praisedBy == null) {
            return Backend.json("s", "0", "m", "帖子不存在");
        }
        if (!praisedBy.add(a.phone)) {
            return Backend.json("s", "0", "m", "您已经赞过了");
        }
        if (n != null) {
            n.put("praisenum", praisedBy.size());
        }
        return Backend.json("s", "1", "m", "", "da", praisedBy.size(), "d", earn(a, 2));
    }

    /** Adds a reply by the account to the post. */
    public static void addReply(Post p, String phone, String text) {
        p.replies.add(replyOf(p.tId, p.replies, Backend.accounts.get(phone), text));
    }

    static Map<String, Object> replyOf(int tId, List<Map<String, Object>> replies, Account a, String rk) {
        return Backend.json("rkId", tId + "-" + (replies.size() + 1), "fId", String.valueOf(a.id), "fNm", a.name,
                "fReg", "", "ttId", "", "tNm", "", "tReg", "", "fk", rk, "tmnew", now(), "isVip", "0", "stp", "1",
                "dpic", "", "grdid", String.valueOf(grade(a.phone)), "vbid", "", "replay", new ArrayList<Map<String, Object>>());
    }

    /** cId: the post or news item, rTp "1" a reply to it, "2" to a reply (Id its rkId), rk: the text. */
    @SuppressWarnings("unchecked")
    static Object reply(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Post post = post(r.get("cId"));
        Map<String, Object> n = post == null ? newsItem(r.getInt("cId", -1)) : null;
        List<Map<String, Object>> replies = post != null ? post.replies
                : n != null ? (List<Map<String, Object>>) n.get("replies") : null;
        String rk = r.get("rk", "").trim();
        if (replies == null || rk.isEmpty()) {
            return Backend.json("s", "0", "m", replies == null ? "帖子不存在" : "请输入回复内容");
        }
        Map<String, Object> reply = replyOf(r.getInt("cId", -1), replies, a, rk);
        String rkId = (String) reply.get("rkId");
        if ("2".equals(r.get("rTp"))) {
            // a reply to a reply (or to a line under it) goes under that reply, addressed to its writer
            boolean found = false;
            synchronized (replies) {
                for (Map<String, Object> top : replies) {
                    List<Map<String, Object>> inner = (List<Map<String, Object>>) top.get("replay");
                    Map<String, Object> to = top.get("rkId").equals(r.get("Id")) ? top : null;
                    for (Map<String, Object> line : inner) {
                        to = line.get("rkId").equals(r.get("Id")) ? line : to;
                    }
                    if (to != null) {
                        inner.add(Backend.json("rkId", rkId + "-" + (inner.size() + 1), "fId", reply.get("fId"),
                                "fNm", a.name, "fReg", "", "ttId", to.get("fId"), "tNm", to.get("fNm"),
                                "tReg", to.get("fReg"), "fk", rk, "stp", "1", "tstp", "1"));
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                return Backend.json("s", "0", "m", "回复不存在");
            }
        } else {
            replies.add(reply);
        }
        Map<String, Object> out = Backend.json("s", "1", "m", "", "rpc", String.valueOf(replies.size()),
                "rep", gzip(Backend.GSON.toJson(replies)));
        out.putAll(earn(a, 5));
        return out;
    }

    /** Replies others wrote to the driver's posts, newest first. */
    static Object interactions(Request r) throws Exception {
        if (interactionsFail) {
            throw new Backend.Refused(500, Backend.json("s", 0, "m", "服务器繁忙"));
        }
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Post p : newestFirst(p -> p.author == a)) {
            synchronized (p.replies) {
                for (Map<String, Object> reply : p.replies) {
                    if (!String.valueOf(a.id).equals(reply.get("fId"))) {
                        String thumb = p.pics.isEmpty() ? "" : p.pics.get(0)[0];
                        rows.add(Backend.json("fNm", reply.get("fNm"), "dpic", "", "stp", "1", "auds", "1",
                                "fReg", "", "ftmnew", reply.get("tmnew"), "fk", reply.get("fk"), "fcty", "0", "tp", "1",
                                "mid", String.valueOf(p.tId), "surl", thumb, "url", thumb, "grdid", reply.get("grdid")));
                    }
                }
            }
        }
        return Backend.json("s", "1", "m", "", "tCt", String.valueOf(rows.size()), "da", gzip(Backend.GSON.toJson(rows)));
    }

    /** What is new for the driver: ict counts the replies others wrote to the driver's posts after bTm (a later second). */
    static Object dynamicCount(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String since = r.get("bTm", "");
        int ict = 0;
        for (Post p : newestFirst(p -> p.author == a)) {
            synchronized (p.replies) {
                for (Map<String, Object> reply : p.replies) {
                    ict += String.valueOf(a.id).equals(reply.get("fId")) || since.compareTo((String) reply.get("tmnew")) >= 0 ? 0 : 1;
                }
            }
        }
        int esct = newestFirst(p -> p.author == a && p.isess == 1).size();
        int topct = newestFirst(p -> p.author == a && p.istop == 1).size();
        return Backend.json("s", "1", "m", "", "vc", 0, "vn", "", "esct", esct, "topct", topct, "ict", ict);
    }

    /** sourceid: the post, content: the reason. */
    static Object complain(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        complaints.add(new String[]{r.get("sourceid", ""), r.get("content", "")});
        return Backend.json("s", "1", "m", "举报成功");
    }

    /** pId, pUrl: a head picture uploaded for the driver. */
    static Object imageInfo(Request r) {
        return Backend.session(r) == null ? Backend.expired()
                : Backend.json("s", ServicesRoutes.photos.containsKey(r.get("pId", "")) ? "1" : "0", "m", "");
    }

    // ---------------------------------------------------------------- friends

    /** The contacts on the driver's phone, whether each has an account, answered DES-encrypted. */
    static Object friends(Request r) throws Exception {
        Account a = Backend.session(r);
        if (a == null) {
            return encrypt(Backend.GSON.toJson(Backend.expired()));
        }
        List<Map<String, Object>> installed = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        List<String> invited = invites.getOrDefault(a.phone, List.of());
        for (String[] c : contacts.getOrDefault(a.phone, List.of())) {
            Account friend = Backend.accounts.get(c[1]);
            (friend != null ? installed : others).add(Backend.json("name", c[0], "phone", c[1],
                    "isins", friend != null ? "1" : "0", "auth", friend != null && friend.audit == 1 ? "1" : "0",
                    "isaw", "0", "isiv", invited.contains(c[1]) ? "1" : "0"));
        }
        installed.addAll(others);
        return encrypt(Backend.GSON.toJson(Backend.json("s", "1", "m", "", "da", installed)));
    }

    static Object invitedInfo(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int left = Math.max(0, prizeInvites - invites.getOrDefault(a.phone, List.of()).size());
        return Backend.json("s", "1", "surtag", prizeClaimed(a.phone) ? "您已领取奖品"
                        : left == 0 ? "您已可以领取奖品" : "再邀请" + left + "位好友即可领取奖品",
                "count", String.valueOf(left));
    }

    /** phone: the contact invited. */
    static Object recordInvite(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String phone = r.get("phone", "");
        if (phone.isEmpty()) {
            return Backend.json("s", "0", "m", "手机号为空");
        }
        List<String> list = invites.computeIfAbsent(a.phone, p -> Collections.synchronizedList(new ArrayList<>()));
        if (!list.contains(phone)) {
            list.add(phone);
        }
        return Backend.json("s", "1", "m", "");
    }

    /** Claims the invite prize once enough friends were invited: kept as a gift voucher of the driver, claimed once. */
    static Object redeem(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int left = prizeInvites - invites.getOrDefault(a.phone, List.of()).size();
        if (left > 0) {
            return Backend.json("s", 1, "status", 0, "m", "还需邀请" + left + "位好友");
        }
        List<Map<String, Object>> gifts = WalletRoutes.wallet(a.phone).gifts;
        synchronized (gifts) {
            if (prizeClaimed(a.phone)) {
                return Backend.json("s", 1, "status", 0, "m", "奖品已领取");
            }
            WalletRoutes.addGift(a.phone, "invite-" + a.phone, prize, 1);
        }
        return Backend.json("s", 1, "status", 1, "m", "领取成功");
    }

    /** Whether the driver holds the invite prize's gift voucher. */
    static boolean prizeClaimed(String phone) {
        List<Map<String, Object>> gifts = WalletRoutes.wallet(phone).gifts;
        synchronized (gifts) {
            return gifts.stream().anyMatch(g -> ("invite-" + phone).equals(g.get("redid")));
        }
    }

    // ---------------------------------------------------------------- news

    public static Map<String, Object> newsItem(int tid) {
        synchronized (news) {
            for (Map<String, Object> n : news) {
                if ((Integer) n.get("tid") == tid) {
                    return n;
                }
            }
        }
        return null;
    }

    /** natype: the tab, pg: page of 10. */
    static Object mediaNews(Request r) {
        int natype = r.getInt("natype", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (news) {
            for (Map<String, Object> n : news) {
                if ((Integer) n.get("natype") == natype) {
                    Map<String, Object> row = new LinkedHashMap<>(n);
                    row.remove("content");
                    row.put("repnum", ((List<?>) n.get("replies")).size());
                    row.remove("replies");
                    list.add(row);
                }
            }
        }
        int from = Math.min(list.size(), (Math.max(1, r.getInt("pg", 1)) - 1) * 10);
        return Backend.json("s", 1, "m", "", "tct", list.size(), "da", list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** tid: the item read; it counts one more reading. */
    static Object mediaDetail(Request r) {
        Map<String, Object> n = newsItem(r.getInt("tid", -1));
        if (n == null) {
            return Backend.json("s", "0", "m", "内容不存在");
        }
        n.put("viewnum", (Integer) n.get("viewnum") + 1);
        List<Map<String, Object>> related = new ArrayList<>();
        synchronized (news) {
            for (Map<String, Object> o : news) {
                if (o != n && o.get("natype").equals(n.get("natype"))) {
                    related.add(Backend.json("tid", String.valueOf(o.get("tid")), "tl", o.get("tl"),
                            "source", o.get("source"), "pic", o.get("pic")));
                }
            }
        }
        Map<String, Object> da = Backend.json("ttp", n.get("ttp"), "tl", n.get("tl"), "source", n.get("source"),
                "showtm", n.get("showtm"), "content", n.get("content"), "viewnum", String.valueOf(n.get("viewnum")),
                "repnum", String.valueOf(((List<?>) n.get("replies")).size()), "praisenum", String.valueOf(n.get("praisenum")));
        return Backend.json("s", "1", "m", "", "da", da, "relnews", related);
    }

    /** tid: the item's comments. */
    static Object mediaReplies(Request r) {
        Map<String, Object> n = newsItem(r.getInt("tid", -1));
        if (n == null) {
            return Backend.json("s", "0", "m", "内容不存在");
        }
        List<?> replies = (List<?>) n.get("replies");
        return Backend.json("s", "1", "m", "", "tCt", replies.size(), "ctm", now(), "da", Backend.GSON.toJson(replies));
    }

    // ---------------------------------------------------------------- fleets

    /** The bills carried for the fleet, by every driver. */
    static int bills(Team t) {
        int n = 0;
        for (WalletRoutes.Wallet w : WalletRoutes.wallets.values()) {
            n += bills(t, w);
        }
        return n;
    }

    /** The bills of one driver's wallet carried for the fleet. */
    static int bills(Team t, WalletRoutes.Wallet w) {
        int n = 0;
        synchronized (w.bills) {
            for (Map<String, Object> b : w.bills) {
                n += t.id.equals(b.get("teamId")) ? 1 : 0;
            }
        }
        return n;
    }

    /** tC: province ids (comma separated, empty for all), tp "1" only the fleets the driver follows, pg, sz. */
    static Object myTeams(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<String> provinces = r.get("tC", "").isEmpty() ? List.of() : List.of(r.get("tC").split(","));
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (teams) {
            for (Team t : teams.values()) {
                if ((provinces.isEmpty() || provinces.contains(String.valueOf(t.province)))
                        && (!"1".equals(r.get("tp")) || t.followers.contains(a.phone))) {
                    list.add(Backend.json("cmpId", t.id, "cmpName", t.name, "cmLines", t.lines, "cmPhone", t.phone,
                            "oNum", String.valueOf(bills(t))));
                }
            }
        }
        int size = r.getInt("sz", 20);
        int from = Math.min(list.size(), (Math.max(1, r.getInt("pg", 1)) - 1) * size);
        return Backend.json("s", 1, "m", "", "tCt", list.size(), "tPg", (list.size() + size - 1) / size,
                "da", list.subList(from, Math.min(list.size(), from + size)));
    }

    static double average(Team t) {
        double sum = 0;
        synchronized (t.evaluations) {
            for (Map<String, Object> e : t.evaluations) {
                sum += (Double) e.get("sc");
            }
            return t.evaluations.isEmpty() ? 0 : Math.round(sum / t.evaluations.size() * 10) / 10.0;
        }
    }

    /** vtId: the fleet. */
    static Object teamDetail(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Team t = teams.get(r.get("vtId", ""));
        if (t == null) {
            return Backend.json("s", "0", "m", "企业不存在");
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("cpASc", String.valueOf(average(t)), "ph", t.phone,
                "ctNa", t.name, "Sta", t.followers.contains(a.phone) ? "1" : "0", "cpCt", bills(t, WalletRoutes.wallet(a)),
                "fCt", bills(t), "vtC", t.followers.size(), "cpy", t.name, "cCty", t.lines,
                "tIntr", t.name + "：" + t.lines, "cPath", ""));
    }

    /** vtId, tp "1" follow, "3" stop following. */
    static Object follow(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Team t = teams.get(r.get("vtId", ""));
        if (t == null) {
            return Backend.json("s", "0", "m", "企业不存在");
        }
        if ("1".equals(r.get("tp"))) {
            t.followers.add(a.phone);
        } else if ("3".equals(r.get("tp"))) {
            t.followers.remove(a.phone);
        } else {
            return Backend.json("s", "0", "m", "操作类型错误");
        }
        return Backend.json("s", "1", "m", "");
    }

    /** vtId, pg, sz: a page of the fleet's evaluations. */
    static Object evaluations(Request r) {
        Team t = teams.get(r.get("vtId", ""));
        if (t == null) {
            return Backend.json("s", 0, "m", "企业不存在");
        }
        int size = r.getInt("sz", 20);
        int from = Math.min(t.evaluations.size(), (Math.max(1, r.getInt("pg", 1)) - 1) * size);
        return Backend.json("s", 1, "m", "", "tCt", t.evaluations.size(),
                "da", new ArrayList<>(t.evaluations.subList(from, Math.min(t.evaluations.size(), from + size))));
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** gzip, then Base64: how the app's long lists come. */
    static String gzip(String text) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    /** DES (ECB, PKCS5), then Base64, with the key the app decrypts with. */
    public static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
