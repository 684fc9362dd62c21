package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend.Account;

/**
 * Stand-in backend routes for the wallet: the freight wallet's balance, the wallet pay password, the orders an
 * invoice can be asked for and the invoices asked for, and feedback. State is kept per account (by phone).
 */
public final class WalletRoutes {

    /** What the stand-in keeps for one account's wallet. */
    public static final class Wallet {
        double money;
        public double balance;
        /** MD5 of the pay password, null while none is set. */
        public String payPassword;
        /** VIP purchases asked for (RechargeMember): paid ("1") from the balance; a WeChat one stays unpaid. */
        public final List<Map<String, String>> vipOrders = Collections.synchronizedList(new ArrayList<>());
        final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, String>> invoices = Collections.synchronizedList(new ArrayList<>());
        /** Coupons held (GetCashCouponList): redid, goodtype, goodtypenum, isuse (1 usable, 0 used, -1 expired), ... */
        public final List<Map<String, Object>> coupons = Collections.synchronizedList(new ArrayList<>());
        /** Cash-outs asked for: money, bankCarId, bankName; the freight wallet's (balanceWithdrawal) with their time
         *  (milliseconds) and status (0 being handled). */
        public final List<Map<String, String>> cashOuts = Collections.synchronizedList(new ArrayList<>());
        /** Bank cards bound (BindCard), as the card list (QryAcctInfo) gives them. */
        public final List<Map<String, Object>> cards = Collections.synchronizedList(new ArrayList<>());
        /** Red packet trades (GetRedpacketTradeListByUser), in and out of the one balance: tp 1 in, 2 out, tpNm, amt, tm, rk. */
        public final List<Map<String, Object>> redTrades = Collections.synchronizedList(new ArrayList<>());
        /** Gift vouchers (GetUnredeemPrizes): redid, redna, reason, tm, etm, tp (0 unusable); status once sent for. */
        public final List<Map<String, Object>> gifts = Collections.synchronizedList(new ArrayList<>());
        /** Postal addresses gifts were asked to (InsertReceiptGoodsAddress): recna, recph, recarea, recaddr, redids. */
        public final List<Map<String, String>> giftAddresses = Collections.synchronizedList(new ArrayList<>());
        /** Deposit: status 0 none, 1 paid, 2 refund asked; the price paid; deposit orders asked for (none paid here). */
        public int depositStatus;
        public double depositPaid;
        public final List<Map<String, String>> depositOrders = Collections.synchronizedList(new ArrayList<>());
        /** Bills' security deposits asked for (AppV5PayOrderSecurity): bNo, ptp, redid, paid ("1" from the balance). */
        public final List<Map<String, String>> securityOrders = Collections.synchronizedList(new ArrayList<>());
        /** Bills carried (GetHistoryOrder), each with the fleet (teamId) it was carried for. */
        final List<Map<String, Object>> bills = Collections.synchronizedList(new ArrayList<>());
    }

    /** The banks a card can be bound at (GetBankList): id, name. */
    static final Map<String, String> BANKS = new LinkedHashMap<>();

    static {
        BANKS.put("102", "中国工商银行");
        BANKS.put("103", "中国农业银行");
        BANKS.put("105", "中国建设银行");
        BANKS.put("308", "招商银行");
    }

    /** The wallet's card and pay password routes. */
    static void install() {
        Backend.route("/Wallet/GetBankList", WalletRoutes::bankList);
        Backend.route("/AppV3/CheckBankCard", WalletRoutes::checkBankCard);
        Backend.route("/Wallet/BindCard", WalletRoutes::bindCard);
        Backend.route("/Wallet/QryAcctInfo", WalletRoutes::accountInfo);
        Backend.route("/Wallet/CancelBindCard", WalletRoutes::cancelBindCard);
        Backend.route("/AppV3/CheckVerifyCode", WalletRoutes::checkVerifyCode);
        Backend.route("/Wallet/SetPwd", WalletRoutes::setPwd);
        Backend.route("/Wallet/VerifyPwd", WalletRoutes::verifyPwd);
        Backend.route("/Wallet/ModifyPwd", WalletRoutes::modifyPwd);
        Backend.route("/RedPacket/GetCashCouponList", WalletRoutes::couponList);
        Backend.route("/Wallet/lastMoneyWithdraw", WalletRoutes::withdrawCards);
        Backend.route("/Wallet/balanceWithdrawal", WalletRoutes::withdraw);
        Backend.route("/Wallet/getWithdrawalDetail", WalletRoutes::withdrawals);
        Backend.route("/RedPacket/UseCashCoupon", WalletRoutes::useCoupon);
        // red packets, gift vouchers, deposit
        Backend.route("/AppV3/GetRedpacketTradeListByUser", WalletRoutes::redTrades);
        Backend.route("/Wallet/RedPackCashOut", WalletRoutes::redCashOut);
        Backend.route("/AppV48/GetUnredeemPrizes", WalletRoutes::unredeemedGifts);
        Backend.route("/AppV48/GetRedeemPrizesHistory", WalletRoutes::redeemedGifts);
        Backend.route("/AppV48/InsertReceiptGoodsAddress", WalletRoutes::giftAddress);
        Backend.route("/Member/QryDepositVipConfig", WalletRoutes::depositConfig);
        Backend.route("/Pay/RechargeDeposit", WalletRoutes::rechargeDeposit);
        Backend.route("/Member/QryOwnDeposit", WalletRoutes::ownDeposit);
        Backend.route("/Member/BuyVipConfig", WalletRoutes::vipConfig);
        Backend.route("/AppV48/GetRequiredPicsOfOrder", WalletRoutes::requiredPics);
        Backend.route("/Member/QryVipConfigNew", WalletRoutes::vipState);
        Backend.route("/Pay/AppV5PayOrderSecurity", WalletRoutes::paySecurity);
        Backend.route("/Wallet/CashOut", WalletRoutes::cashOut);
        Backend.route("/AppV48/GetInvoiceDetial", WalletRoutes::invoiceDetail);
        Backend.route("/Tools/ExpressDeliveryAPI", WalletRoutes::expressDelivery);
        Backend.route("/AppV48/InvoicePictureChange", WalletRoutes::invoicePictureChange);
        Backend.route("/AppV5/GetRedpacketGoodsListByPage", WalletRoutes::walletVouchers);
        // my page: grade, app version, tools, a fleet's bills
        Backend.route("/AppV3/GetPersonaldata", WalletRoutes::personalData);
        Backend.route("/AppV3/GetAppVersion", WalletRoutes::appVersion);
        Backend.route("/app/driver.apk", r -> releasePackage);
        Backend.route("/AppV48/GetToolsCollection", WalletRoutes::tools);
        Backend.route("/AppV3/GetHistoryOrder", WalletRoutes::bills);
        Backend.route("/AppV3/GetOrderHisByTeam", WalletRoutes::bills);
    }

    static final String SUCCESS = "00000";
    static final String PWD_ERROR = "20007";
    static final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    /** The feedback the app sent (SaveFeedBack): phone and content. */
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    private WalletRoutes() {
    }

    public static Wallet wallet(String phone) {
        return wallets.computeIfAbsent(phone, p -> new Wallet());
    }

    static Wallet wallet(Account a) {
        return wallets.computeIfAbsent(a.phone, p -> new Wallet());
    }

    /** The pushes sent to each account (by phone) that the push service has not handed on yet. */
    static final Map<String, List<String>> pushes = new ConcurrentHashMap<>();
    /** The accounts whose wallet is open (by phone). */
    static final Map<String, Account> opened = new ConcurrentHashMap<>();

    /** Opens an approved account's wallet at its first sign-in and pushes its number and holder's name (stp 9). */
    static void openWallet(Account a) {
        if (a.audit == 1 && opened.put(a.phone, a) != a) {
            pushes.computeIfAbsent(a.phone, p -> Collections.synchronizedList(new ArrayList<>())).add(Backend.GSON.toJson(
                    Backend.json("stp", "9", "da", Backend.json("tp", "1", "hdbUid", "H" + a.id, "hdbUna", a.name))));
        }
    }

    /** Takes the pushes waiting for the account, oldest first, as the push service hands them to the app. */
    public static List<String> pushes(String phone) {
        List<String> p = pushes.remove(phone);
        return p == null ? List.of() : p;
    }

    /** The app's status records (appSystemLog) the stand-in got, oldest first. */
    public static List<Map<String, String>> systemLogs() {
        return StartRoutes.systemLogs;
    }

    /** Sets the account's freight wallet balance. */
    public static void setMoney(String phone, double money) {
        wallets.computeIfAbsent(phone, p -> new Wallet()).money = money;
    }

    /** Sets the account's balance that purchases can be paid from. */
    public static void setBalance(String phone, double balance) {
        wallets.computeIfAbsent(phone, p -> new Wallet()).balance = balance;
    }

    /** Adds a finished order an invoice can be asked for. */
    public static void addOrder(String phone, String oid, String from, String to, String money) {
        wallets.computeIfAbsent(phone, p -> new Wallet()).orders.add(Backend.json(
                "oid", oid, "fc", from, "tc", to, "sdmy", money, "tm", "2026-12-01 10:00"));
    }

    /** Makes an invoice of the orders oids, sent to 张三 at 上海市浦东新区世纪大道1号, the account's only one asked for. */
    public static Map<String, String> setInvoice(String phone, String oids, String invmy, String status) {
        Map<String, String> v = new LinkedHashMap<>();
        v.put("oids", oids);
        v.put("recna", "张三");
        v.put("recph", phone);
        v.put("recarea", "上海市浦东新区");
        v.put("recaddr", "世纪大道1号");
        v.put("invid", "1");
        v.put("invmy", invmy);
        v.put("status", status);
        v.put("tm", Backend.now("yyyy-MM-dd"));
        wallet(phone).invoices.clear();
        wallet(phone).invoices.add(v);
        return v;
    }

    static Object saveFeedBack(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String content = r.get("content", "");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("phone", a.phone);
        f.put("content", content);
        feedback.add(f);
        return Backend.json("s", "1", "m", "提交成功");
    }

    /** da.lastMoney: the balance as text. */
    static Object queryWallet(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("lastMoney", String.valueOf(wallet(a).money)));
    }

    /** The recharge plans on offer: id (tpid), punprc the amount, giveprc the bonus, gdid and gdct the offer, dftp 1 the default. */
    static final List<Map<String, Object>> RECHARGE_PLANS = List.of(
            Backend.json("id", "1", "punprc", "100", "giveprc", "10", "gdid", "0", "gdct", "0", "dftp", "1"),
            Backend.json("id", "2", "punprc", "300", "giveprc", "50", "gdid", "0", "gdct", "0", "dftp", "0"),
            Backend.json("id", "3", "punprc", "500", "giveprc", "100", "gdid", "0", "gdct", "0", "dftp", "0"));

    /** Whether tpid names one of the recharge plans on offer. */
    static boolean rechargePlan(String tpid) {
        return RECHARGE_PLANS.stream().anyMatch(p -> p.get("id").equals(tpid));
    }

    /** The balance a purchase can be paid from, whether a pay password is set, and the recharge plans (tparr). */
    static Object myWallet(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        double unpaid = 0;
        synchronized (w.bills) {
            for (Map<String, Object> b : w.bills) {
                unpaid += FINISHED.contains(b.get("Sta")) ? 0 : Double.parseDouble((String) b.get("prcv4"));
            }
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("balprc", String.format("%.2f", w.balance),
                "pwdfre", HomeRoutes.home(a.phone).passwordFree, "havepaypwd", w.payPassword == null ? 0 : 1,
                "deposit", String.format("%.2f", w.depositStatus == 1 ? w.depositPaid : 0),
                "tfaccbalprc", String.format("%.2f", w.money), "nopayprc", String.format("%.2f", unpaid),
                "voc", String.valueOf(vouchers(w, "0").stream().filter(v -> "0".equals(v.get("sta"))).count()),
                "goc", String.valueOf(giftRows(w).stream().filter(g -> "0".equals(g.get("sta"))).count()), "tparr", RECHARGE_PLANS));
    }

    /**
     * The pay checks of a payment from the balance: the pay password's MD5 (pwd) or, pwd empty, paying without it
     * on; then the balance. Takes price off and answers null, or answers why nothing was paid.
     */
    static String payFromBalance(Account a, String pwd, double price) {
        Wallet w = wallet(a);
        String fail = pwd.isEmpty() ? ("1".equals(HomeRoutes.home(a.phone).passwordFree) ? null : "请输入支付密码")
                : w.payPassword == null || !w.payPassword.equalsIgnoreCase(pwd) ? "支付密码错误"
                : null;
        synchronized (w) {
            if (fail == null && w.balance < price - 1e-9) {
                fail = "余额不足";
            }
            if (fail == null) {
                w.balance -= price;
            }
        }
        return fail;
    }

    /** The usable voucher (a coupon of goodtype 4) redid, or null. */
    static Map<String, Object> voucher(Wallet w, String redid) {
        synchronized (w.coupons) {
            for (Map<String, Object> c : w.coupons) {
                if (redid.equals(c.get("redid")) && "1".equals(c.get("isuse")) && "4".equals(c.get("goodtype"))) {
                    return c;
                }
            }
        }
        return null;
    }

    static String payFail(String why) {
        return "<xml><return_code>FAIL</return_code><return_msg>" + why + "</return_msg></xml>";
    }

    static final String PAID = "<xml><return_code>SUCCESS</return_code><return_msg>支付成功</return_msg>"
            + "<result_code>SUCCESS</result_code><result_notin_weixin>1</result_notin_weixin></xml>";

    static String weChatOrder(int n) {
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><appid>wxapp</appid>"
                + "<mch_id>1000</mch_id><prepay_id>wx" + System.nanoTime() + "</prepay_id><nonce_str>n" + n + "</nonce_str></xml>";
    }

    /**
     * bNo: a bill's security deposit, less the voucher redid (0: none); ptp 0 pays it from the balance with the pay
     * password's MD5 (pwd) or, pwd empty, while paying without it is on, and the bill then waits no more; else an
     * unpaid WeChat order. Pay XML.
     */
    static Object paySecurity(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return payFail("登录已失效");
        }
        Wallet w = wallet(a);
        Map<String, Object> bill = billsToPay.get(r.get("bNo", ""));
        if (bill == null) {
            return payFail("运单不存在");
        }
        Map<String, Object> v = "0".equals(r.get("redid", "0")) ? null : voucher(w, r.get("redid"));
        if (!"0".equals(r.get("redid", "0")) && v == null) {
            return payFail("代金券不可用");
        }
        double price = Math.max(0, Double.parseDouble((String) bill.get("sdpost"))
                - (v == null ? 0 : Double.parseDouble((String) v.get("goodtypenum"))));
        Map<String, String> order = new LinkedHashMap<>(r.form);
        order.remove("tk");
        order.put("paid", "0");
        if (!"0".equals(r.get("ptp", ""))) {
            w.securityOrders.add(order);
            return weChatOrder(w.securityOrders.size());
        }
        String fail = payFromBalance(a, r.get("pwd", ""), price);
        if (fail != null) {
            return payFail(fail);
        }
        if (v != null) {
            v.put("isuse", "0");
        }
        order.put("paid", "1");
        w.securityOrders.add(order);
        billsToPay.remove(r.get("bNo"));
        return PAID;
    }

    /** Whether the card number is one the wallet has bound. */
    static boolean bound(Wallet w, String card) {
        synchronized (w.cards) {
            return w.cards.stream().anyMatch(c -> card.equals(c.get("BankAcctId")));
        }
    }

    /** TransAmt of the balance to the bound card BankAcctId, with the pay password's MD5 (PayPwd). */
    static Object cashOut(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        String card = r.get("BankAcctId", "");
        boolean bound = bound(w, card);
        double amt;
        try {
            amt = Double.parseDouble(r.get("TransAmt", ""));
        } catch (NumberFormatException e) {
            amt = 0;
        }
        if (!bound || amt <= 0) {
            return resp("20008", !bound ? "请选择已绑定的银行卡" : "提现金额有误");
        }
        String fail = payFromBalance(a, r.get("PayPwd", ""), amt);
        if (fail != null) {
            return resp("支付密码错误".equals(fail) ? PWD_ERROR : "20009", fail);
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("money", r.get("TransAmt"));
        c.put("bankCarId", card);
        c.put("bankName", r.get("MerPriv", ""));
        w.cashOuts.add(c);
        w.redTrades.add(0, Backend.json("tp", "2", "tpNm", "余额提现", "tm", Backend.now("yyyy-MM-dd HH:mm"), "amt", r.get("TransAmt"),
                "rk", card.substring(card.length() - 4), "stat", "0", "statstr", "处理中"));
        return resp(SUCCESS, "成功");
    }

    /** The wallet's vouchers (coupons of goodtype 4) as its voucher list shows them: sta 0 usable, 1 used, 2 expired. */
    static List<Map<String, Object>> vouchers(Wallet w, String sta) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (w.coupons) {
            for (Map<String, Object> c : w.coupons) {
                String state = "1".equals(c.get("isuse")) ? "0" : "0".equals(c.get("isuse")) ? "1" : "2";
                if ("4".equals(c.get("goodtype")) && ("-1".equals(sta) || sta.equals(state))) {
                    list.add(Backend.json("gid", c.get("redid"), "tpnm", c.get("goodtypename"), "pic", c.get("goodtypenum"),
                            "tmstr", c.get("etmdesc"), "rmk", c.get("ruledesc"), "sta", state));
                }
            }
        }
        return list;
    }

    /** The gift vouchers as the wallet's list shows them: sta 0 can be sent for, 1 sent for, 2 cannot be used. */
    static List<Map<String, Object>> giftRows(Wallet w) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (w.gifts) {
            for (Map<String, Object> g : w.gifts) {
                String state = !"".equals(g.get("padid")) ? "1" : Integer.valueOf(0).equals(g.get("tp")) ? "2" : "0";
                list.add(Backend.json("gid", g.get("redid"), "tpnm", g.get("redna"), "rmk", g.get("reason") + " " + g.get("etm") + "到期",
                        "pic", "", "tmstr", g.get("etm"), "sta", state));
            }
        }
        return list;
    }

    /** tp 3 the gift vouchers, 4 the vouchers; sta -1 all (the wallet), 0 the usable; a page of ps (pg from 1). */
    static Object walletVouchers(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String sta = r.get("sta", "-1");
        List<Map<String, Object>> list = "3".equals(r.get("tp")) ? giftRows(wallet(a)) : vouchers(wallet(a), sta);
        list.removeIf(g -> !"-1".equals(sta) && !sta.equals(g.get("sta")));
        int ps = Math.max(1, r.getInt("ps", 20));
        int from = Math.min(list.size(), (r.getInt("pg", 1) - 1) * ps);
        return Backend.json("s", "1", "m", "", "da", Backend.json("tct", list.size(),
                "gdarr", list.subList(from, Math.min(list.size(), from + ps))));
    }

    /**
     * Records the purchase asked for; answers in the pay XML. BuyMode 2 pays the card (SkuId 3: 99, 4: 30 yuan), less
     * the voucher VoucherId (-1: none; used up once paid), from the balance, with the pay password's MD5 (Pwd) or, Pwd
     * empty, while paying without it is on; else an unpaid WeChat prepay order.
     */
    static Object rechargeMember(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return payFail("登录已失效");
        }
        Wallet w = wallet(a);
        Map<String, String> order = new LinkedHashMap<>(r.form);
        order.remove("tk");
        order.put("paid", "0");
        String voucherId = r.get("VoucherId", "-1");
        Map<String, Object> v = "-1".equals(voucherId) ? null : voucher(w, voucherId);
        if (!"-1".equals(voucherId) && v == null) {
            return payFail("代金券不可用");
        }
        if ("2".equals(r.get("BuyMode", ""))) {
            double price = "3".equals(r.get("SkuId", "")) ? 99 : "4".equals(r.get("SkuId", "")) ? 30 : -1;
            if (price < 0) {
                return payFail("会员卡不存在");
            }
            String fail = payFromBalance(a, r.get("Pwd", ""),
                    Math.max(0, price - (v == null ? 0 : Double.parseDouble((String) v.get("goodtypenum")))));
            if (fail != null) {
                return payFail(fail);
            }
            if (v != null) {
                v.put("isuse", "0");
            }
            order.put("paid", "1");
            order.put("day", Backend.now("yyyy-MM-dd"));
            order.put("grabbed", String.join(",", memberGrabs(a.phone)));
            w.vipOrders.add(order);
            return PAID;
        }
        w.vipOrders.add(order);
        return weChatOrder(w.vipOrders.size());
    }

    /** Orders not yet invoiced, a page of 10 (pg from 1). */
    static Object invoiceOrders(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        List<Map<String, Object>> open = new ArrayList<>();
        synchronized (w.orders) {
            for (Map<String, Object> o : w.orders) {
                if (!invoiced(w, (String) o.get("oid"))) {
                    open.add(o);
                }
            }
        }
        int pg = r.getInt("pg", 1);
        int from = Math.min(open.size(), (pg - 1) * 10);
        return Backend.json("s", 1, "m", "", "da", open.subList(from, Math.min(open.size(), from + 10)));
    }

    /** The last address an invoice was sent to (none yet: empty da). */
    static Object invoiceDefault(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, String>> inv = wallet(a).invoices;
        if (inv.isEmpty()) {
            return Backend.json("s", 1, "m", "", "da", Backend.json());
        }
        Map<String, String> last = inv.get(inv.size() - 1);
        return Backend.json("s", 1, "m", "", "da", Backend.json("recna", last.get("recna"), "recph", last.get("recph"),
                "recarea", last.get("recarea"), "recaddr", last.get("recaddr"), "busurl", last.get("busurl"), "taxurl", last.get("taxurl"),
                "accturl", last.get("accturl")));
    }

    /** Asks for an invoice of the orders oids (comma separated) with the three papers' picture addresses. */
    static Object applyInvoice(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String oids = r.get("oids", "");
        if (oids.isEmpty()) {
            return Backend.json("s", "0", "m", "请选择运单");
        }
        Map<String, String> inv = new LinkedHashMap<>(r.form);
        inv.remove("tk");
        inv.put("invid", String.valueOf(1 + wallet(a).invoices.size()));
        double money = 0;
        synchronized (wallet(a).orders) {
            for (Map<String, Object> o : wallet(a).orders) {
                if (("," + oids + ",").contains("," + o.get("oid") + ",")) {
                    money += Double.parseDouble((String) o.get("sdmy"));
                }
            }
        }
        inv.put("invmy", String.format("%.2f", money));
        inv.put("status", "1");
        inv.put("tm", Backend.now("yyyy-MM-dd"));
        wallet(a).invoices.add(inv);
        return Backend.json("s", "1", "m", "申请成功");
    }

    /** The invoices asked for, newest first, a page of 10. */
    static Object invoiceHistory(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, String>> inv = wallet(a).invoices;
        for (int i = inv.size() - 1; i >= 0; i--) {
            Map<String, String> v = inv.get(i);
            list.add(Backend.json("invid", v.get("invid"), "invmy", v.get("invmy"), "tm", v.get("tm"), "status", v.get("status")));
        }
        int pg = r.getInt("pg", 1);
        int from = Math.min(list.size(), (pg - 1) * 10);
        return Backend.json("s", "1", "m", "", "da", list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** invid: an invoice asked for, with its receiver, papers (none checked yet), orders and state. */
    static Object invoiceDetail(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, String>> inv = wallet(a).invoices;
        int i = r.getInt("invid", 0) - 1;
        if (i < 0 || i >= inv.size()) {
            return Backend.json("s", "0", "m", "发票不存在");
        }
        Map<String, String> v = inv.get(i);
        return Backend.json("s", "1", "m", "", "da", Backend.json("invid", v.get("invid"), "status", v.get("status"),
                "invmy", v.get("invmy"), "tm", v.get("tm"), "busurl", v.get("busurl"), "busauth", "0", "taxurl", v.get("taxurl"),
                "taxauth", "0", "accturl", v.get("accturl"), "acctauth", "0", "recna", v.get("recna"), "recph", v.get("recph"),
                "recarea", v.getOrDefault("recarea", ""), "recaddr", v.get("recaddr"), "trackno", v.getOrDefault("trackno", ""),
                "expressna", v.getOrDefault("expressna", ""),
                "odrnum", String.valueOf(v.get("oids").split(",").length), "tmlt", billsDate(wallet(a), v.get("oids"))));
    }

    /** The parcels sent (expressna/trackno): their tracking, oldest first, each the time and where the parcel is. */
    static final Map<String, List<String[]>> parcels = new ConcurrentHashMap<>();

    /** Sends the invoice invid by this courier under this tracking number, taken in at from: it is then 已发出 (4). */
    public static void shipInvoice(String phone, String invid, String expressna, String trackno, String from) {
        Map<String, String> v = wallet(phone).invoices.get(Integer.parseInt(invid) - 1);
        v.put("expressna", expressna);
        v.put("trackno", trackno);
        v.put("status", "4");
        parcels.computeIfAbsent(expressna + "/" + trackno, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(new String[]{Backend.now("yyyy-MM-dd HH:mm"), "【" + from + "】快件已揽收"});
    }

    /** expressna, trackno: where the parcel is now and since when. */
    static Object expressDelivery(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<String[]> track = parcels.get(r.get("expressna", "") + "/" + r.get("trackno", ""));
        if (track == null || track.isEmpty()) {
            return Backend.json("s", "0", "m", "暂无物流信息");
        }
        String[] last = track.get(track.size() - 1);
        return Backend.json("s", "1", "m", "", "expcurloc", last[1], "excurtm", last[0]);
    }

    /** invid, type (61 business licence, 10002 tax registration, 137 account permit), url: a paper's new picture; an
     *  invoice refused (2) waits for its check again (1). */
    static Object invoicePictureChange(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, String>> inv = wallet(a).invoices;
        int i = r.getInt("invid", 0) - 1;
        String field = Map.of("61", "busurl", "10002", "taxurl", "137", "accturl").get(r.get("type", ""));
        if (i < 0 || i >= inv.size() || field == null || r.get("url", "").isEmpty()) {
            return Backend.json("s", "0", "m", "发票不存在");
        }
        Map<String, String> v = inv.get(i);
        v.put(field, r.get("url"));
        v.computeIfPresent("status", (k, status) -> "2".equals(status) ? "1" : status);
        return Backend.json("s", "1", "m", "", "status", v.get("status"));
    }

    /** The day of the latest of the orders oids (comma separated) the invoice is of. */
    static String billsDate(Wallet w, String oids) {
        String day = "";
        synchronized (w.orders) {
            for (Map<String, Object> o : w.orders) {
                String tm = (String) o.get("tm");
                day = ("," + oids + ",").contains("," + o.get("oid") + ",") && tm.compareTo(day) > 0 ? tm.substring(0, 10) : day;
            }
        }
        return day;
    }

    static boolean invoiced(Wallet w, String oid) {
        synchronized (w.invoices) {
            for (Map<String, String> v : w.invoices) {
                for (String o : v.getOrDefault("oids", "").split(",")) {
                    if (o.equals(oid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** A wallet answer: RespCode 00000 is success. */
    static Map<String, Object> resp(String code, String msg, Object... more) {
        Map<String, Object> m = Backend.json("RespCode", code, "ErrMsg", msg);
        m.putAll(Backend.json(more));
        return m;
    }

    static Object bankList(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> da = new ArrayList<>();
        BANKS.forEach((id, name) -> da.add(Backend.json("bankName", name, "bankid", id)));
        return Backend.json("s", "1", "m", "", "da", da);
    }

    /** cardId: s 1 for 16 to 19 digits with a right check digit (Luhn), else s -1. */
    static Object checkBankCard(Request r) {
        return Backend.json("s", luhn(r.get("cardId", "")) ? "1" : "-1", "m", "");
    }

    static boolean luhn(String no) {
        if (!no.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = no.length() - 1, k = 0; i >= 0; i--, k++) {
            int d = no.charAt(i) - '0';
            sum += k % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    /** Binds the card BankAcctId at bank BankId (a card is bound once). */
    static Object bindCard(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String no = r.get("BankAcctId", "");
        if (!luhn(no)) {
            return resp("20001", "银行卡号有误");
        }
        if (!BANKS.containsKey(r.get("BankId", ""))) {
            return resp("20002", "不支持该银行");
        }
        Wallet w = wallet(a);
        synchronized (w.cards) {
            for (Map<String, Object> c : w.cards) {
                if (no.equals(c.get("BankAcctId"))) {
                    return resp("20003", "该银行卡已绑定");
                }
            }
            w.cards.add(Backend.json("SysNo", w.cards.size() + 1, "IsMy", r.get("IsMy", "1"), "BankAcctId", no,
                    "BankAcctName", r.get("BankAcctName", ""), "BankId", r.get("BankId"), "BankName", BANKS.get(r.get("BankId")),
                    "BankProvId", r.get("BankProvId", ""), "BankAreaId", r.get("BankAreaId", ""),
                    "BranchName", r.get("branchName", ""), "BankPhone", r.get("BankPhone", ""), "BankIdCard", r.get("BankIdCard", "")));
        }
        return resp(SUCCESS, "成功");
    }

    /** The cards bound (CardDetails, a JSON text) with the name of each one's area, whether a pay password is set, the balance. */
    static Object accountInfo(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        List<Map<String, Object>> named = new ArrayList<>();
        synchronized (w.cards) {
            for (Map<String, Object> c : w.cards) {
                Map<String, Object> card = new LinkedHashMap<>(c);
                String area = FuelRoutes.place(String.valueOf(c.getOrDefault("BankAreaId", "")));
                card.put("BankAreaName", area == null ? "" : area);
                named.add(card);
            }
        }
        String cards = Backend.GSON.toJson(named);
        return resp(SUCCESS, "成功", "CardDetails", cards, "HavePayPwd", w.payPassword == null ? "0" : "1",
                "pwdfre", HomeRoutes.home(a.phone).passwordFree, "AvaliableAmt", String.format("%.2f", w.money));
    }

    static Object cancelBindCard(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String no = r.get("BankAcctId", "");
        return wallet(a).cards.removeIf(c -> no.equals(c.get("BankAcctId"))) ? resp(SUCCESS, "成功") : resp("20004", "未绑定该银行卡");
    }

    /** p, sms: whether the SMS code is the one sent to the phone. */
    static Object checkVerifyCode(Request r) {
        String sent = SigninRoutes.smsCodes.get(r.get("p", ""));
        return sent != null && sent.equals(r.get("sms", "")) ? Backend.json("s", "1", "m", "") : Backend.json("s", "0", "m", "验证码错误");
    }

    /** Password: the MD5 of the new pay password. */
    static Object setPwd(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String pwd = r.get("Password", "");
        if (pwd.isEmpty()) {
            return resp("20006", "密码不能为空");
        }
        wallet(a).payPassword = pwd;
        return resp(SUCCESS, "成功");
    }

    /** Password: the MD5 of the pay password to check. */
    static Object verifyPwd(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String set = wallet(a).payPassword;
        return set != null && set.equalsIgnoreCase(r.get("Password", "")) ? resp(SUCCESS, "成功") : resp(PWD_ERROR, "密码错误");
    }

    /** OldPassword, Password: MD5s of the pay password now and the new one. */
    static Object modifyPwd(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        if (w.payPassword == null || !w.payPassword.equalsIgnoreCase(r.get("OldPassword", ""))) {
            return resp(PWD_ERROR, "密码错误");
        }
        w.payPassword = r.get("Password", "");
        return resp(SUCCESS, "成功");
    }

    /** The MD5 of the account's pay password, or null when none is set. */
    public static String payPassword(String phone) {
        return wallet(phone).payPassword;
    }

    /** Gives the account a usable coupon of the kind goodtype (4 voucher, 5 cash, 6 membership) worth money. */
    public static void addCoupon(String phone, String redid, String goodtype, String name, String money) {
        wallet(phone).coupons.add(Backend.json("redid", redid, "goodtype", goodtype, "goodtypename", name,
                "goodtypenum", money, "unit", "元", "goodtypedesc", name, "etmdesc", "2026-12-31到期", "ruledesc", "",
                "redname", name, "reason", "", "isuse", "1"));
    }

    /** type 0 usable, 1 used, 2 expired; goodstype (when given) the kind; a page of 10 (pg from 1). */
    static Object couponList(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String isuse = "1".equals(r.get("type", "0")) ? "0" : "2".equals(r.get("type", "0")) ? "-1" : "1";
        String kind = r.get("goodstype", "");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (wallet(a).coupons) {
            for (Map<String, Object> c : wallet(a).coupons) {
                if (isuse.equals(c.get("isuse")) && (kind.isEmpty() || kind.equals(c.get("goodtype")))) {
                    list.add(c);
                }
            }
        }
        int from = Math.min(list.size(), (r.getInt("pg", 1) - 1) * 10);
        return Backend.json("s", 1, "m", "", "da", list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** redid: uses a usable coupon (a voucher, goodtype 4, only pays a bill, it is not used here). */
    static Object useCoupon(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        synchronized (wallet(a).coupons) {
            for (Map<String, Object> c : wallet(a).coupons) {
                if (r.get("redid", "").equals(c.get("redid")) && "1".equals(c.get("isuse")) && !"4".equals(c.get("goodtype"))) {
                    c.put("isuse", "0");
                    return Backend.json("s", "1", "m", "使用成功");
                }
            }
        }
        return Backend.json("s", "0", "m", "该券不可使用");
    }

    /** Gives the account a red packet of amt yuan (a trade in). */
    public static void addRedPacket(String phone, double amt, String name) {
        Wallet w = wallet(phone);
        synchronized (w) {
            w.balance += amt;
        }
        w.redTrades.add(0, Backend.json("tp", "1", "tpNm", name, "tm", Backend.now("yyyy-MM-dd HH:mm"), "amt", String.format("%.2f", amt),
                "rk", "", "stat", "1", "statstr", ""));
    }

    /** The red packet balance (rbl) and its trades, newest first, pages of sz (pg from 1). */
    static Object redTrades(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        List<Map<String, Object>> all;
        synchronized (w.redTrades) {
            all = new ArrayList<>(w.redTrades);
        }
        int sz = r.getInt("sz", 20);
        int from = Math.min(all.size(), (r.getInt("pg", 1) - 1) * sz);
        return Backend.json("s", "1", "m", "", "rbl", String.format("%.2f", w.balance), "tCt", String.valueOf(all.size()),
                "tPc", String.valueOf((all.size() + sz - 1) / sz), "da", all.subList(from, Math.min(all.size(), from + sz)));
    }

    /** Amt of the red packet balance to the bound card BankNum, with the pay password (MD5) Password. */
    static Object redCashOut(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        if (w.payPassword == null || !w.payPassword.equalsIgnoreCase(r.get("Password", ""))) {
            return resp(PWD_ERROR, "密码错误", "Bg_RetMsg", "");
        }
        String card = r.get("BankNum", "");
        boolean bound = bound(w, card);
        double amt;
        try {
            amt = Double.parseDouble(r.get("Amt", ""));
        } catch (NumberFormatException e) {
            amt = 0;
        }
        synchronized (w) {
            if (!bound || amt <= 0 || amt > w.balance + 1e-9) {
                String m = !bound ? "请选择已绑定的银行卡" : "提现金额大于红包余额";
                return resp(SUCCESS, "成功", "Bg_RetMsg", Backend.GSON.toJson(Backend.json("s", "0", "m", m)));
            }
            w.balance -= amt;
        }
        String tail = card.substring(card.length() - 4);
        w.redTrades.add(0, Backend.json("tp", "2", "tpNm", "红包提现", "tm", Backend.now("yyyy-MM-dd HH:mm"), "amt", r.get("Amt"),
                "rk", r.get("BankName", "") + tail, "stat", "0", "statstr", "处理中"));
        String told = "您已成功转出￥" + r.get("Amt") + "元到" + r.get("BankName", "") + "（尾号：" + tail + "）储蓄卡，到账时间为：3个工作日内到账";
        return resp(SUCCESS, "成功", "Bg_RetMsg", Backend.GSON.toJson(Backend.json("s", "1", "m", "提现申请提交成功,3天内到账",
                "msg", "我在司机邦领到了红包", "showmsg", told)));
    }

    /** Gives the account a gift voucher from today, for a month; tp 0 is one that cannot be sent for. */
    public static void addGift(String phone, String redid, String name, int tp) {
        wallet(phone).gifts.add(Backend.json("redid", redid, "redna", name, "reason", "邀请好友奖励", "tm", Backend.now("yyyy-MM-dd"),
                "etm", java.time.LocalDate.now().plusMonths(1).toString(), "tp", tp, "padid", "", "status", ""));
    }

    private static List<Map<String, Object>> gifts(Wallet w, boolean sent) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (w.gifts) {
            for (Map<String, Object> g : w.gifts) {
                if (sent != "".equals(g.get("padid"))) {
                    list.add(g);
                }
            }
        }
        return list;
    }

    private static Object page10(Request r, List<Map<String, Object>> list) {
        int from = Math.min(list.size(), (r.getInt("pg", 1) - 1) * 10);
        return Backend.json("s", "1", "m", "", "rct", list.size(), "da", list.subList(from, Math.min(list.size(), from + 10)));
    }

    /** The gift vouchers not yet sent for (type 1), or those of the parcel padid (type 2). */
    static Object unredeemedGifts(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> list = gifts(wallet(a), "2".equals(r.get("type")));
        list.removeIf(g -> "2".equals(r.get("type")) && !g.get("padid").equals(r.get("padid")));
        return page10(r, list);
    }

    /** The gift vouchers sent for, with their state (1 waiting). */
    static Object redeemedGifts(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        return page10(r, gifts(wallet(a), true));
    }

    /** Sends for the usable gift vouchers redids (comma separated) to the address given. */
    static Object giftAddress(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        List<String> ids = java.util.Arrays.asList(r.get("redids", "").split(","));
        synchronized (w.gifts) {
            long usable = w.gifts.stream().filter(g -> ids.contains(g.get("redid")) && "".equals(g.get("padid"))
                    && !Integer.valueOf(0).equals(g.get("tp"))).count();
            if (usable != ids.size() || r.get("recaddr", "").isEmpty() || r.get("recph", "").isEmpty()) {
                return Backend.json("s", "0", "m", "礼品券不可用");
            }
            w.gifts.stream().filter(g -> ids.contains(g.get("redid"))).forEach(g -> {
                g.put("padid", "0");
                g.put("status", "1");
            });
        }
        Map<String, String> addr = new LinkedHashMap<>(r.form);
        addr.remove("tk");
        w.giftAddresses.add(addr);
        return Backend.json("s", "1", "m", "提交成功");
    }

    /** The deposits on offer: 500 yuan normal (SkuId 21, default), 2000 yuan agreement (SkuId 22). */
    static Object depositConfig(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        double paid = w.depositStatus == 1 ? w.depositPaid : 0;
        List<Map<String, Object>> da = new ArrayList<>();
        da.add(Backend.json("DepositType", 1, "Explain", "<p>普通押金，可随时申请退还</p>", "DepositPrice", paid, "Profit", 0.05,
                "UserVipType", 0, "DepositConfig", List.of(Backend.json("SkuId", 21, "Price", 500, "Name", "普通押金",
                        "Remark", "普通押金", "DefalutSelected", 1, "IsOwn", paid >= 500 ? 1 : 0))));
        da.add(Backend.json("DepositType", 2, "Explain", "<p>协议押金，季卡会员可交</p>", "DepositPrice", paid, "Profit", 0,
                "UserVipType", 0, "DepositConfig", List.of(Backend.json("SkuId", 22, "Price", 2000, "Name", "协议押金",
                        "Remark", "协议押金", "DefalutSelected", 1, "IsOwn", paid >= 2000 ? 1 : 0))));
        return Backend.json("s", 1, "m", "", "da", da);
    }

    /** Records the deposit order SkuId and answers (in XML) with an unpaid WeChat prepay order. */
    static Object rechargeDeposit(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String sku = r.get("SkuId", "");
        if (!"21".equals(sku) && !"22".equals(sku)) {
            return "<xml><return_code>SUCCESS</return_code><result_code>FAIL</result_code><err_code_des>押金不存在</err_code_des></xml>";
        }
        Map<String, String> order = new LinkedHashMap<>(r.form);
        order.remove("tk");
        order.put("paid", "0");
        wallet(a).depositOrders.add(order);
        return "<xml><return_code>SUCCESS</return_code><result_code>SUCCESS</result_code><appid>wxapp</appid>"
                + "<mch_id>1000</mch_id><prepay_id>wx" + System.nanoTime() + "</prepay_id><nonce_str>n"
                + wallet(a).depositOrders.size() + "</nonce_str></xml>";
    }

    /** Sets the account's deposit: status 0 none, 1 paid, 2 refund asked; the price paid. */
    public static void setDeposit(String phone, int status, double paid) {
        wallet(phone).depositStatus = status;
        wallet(phone).depositPaid = paid;
    }

    /** The deposit paid and its state. */
    static Object ownDeposit(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        return Backend.json("s", "1", "m", "", "da", Backend.json(
                "User", Backend.json("DepositType", 1, "DepositPrice", w.depositPaid, "ActualDepositPrice", w.depositPaid,
                        "IsException", 0, "DepositStatus", w.depositStatus),
                "Member", Backend.json("MemberText", "", "Explain", "", "MemberUserList", List.of())));
    }

    /** The VIP cards on sale: a season card (MemberType 1, SkuId 3, 99 yuan), a times card (2, SkuId 4, 30 yuan). */
    static Object vipConfig(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> da = new ArrayList<>();
        da.add(Backend.json("MemberType", 1, "MemberName", "季卡", "DefaultSelected", 1, "Remark", "", "price", List.of(
                Backend.json("SkuId", 3, "MemberType", 1, "MemberPrice", 99, "OriginalPrice", 199, "ExpiredDay", "90天",
                        "NumText", "季卡", "DefaultSelected", 1, "IsUseVoucher", 0, "IsUseBalances", 1, "Explain", "<p>季卡会员</p>"))));
        da.add(Backend.json("MemberType", 2, "MemberName", "次卡", "DefaultSelected", 1, "Remark", "", "price", List.of(
                Backend.json("SkuId", 4, "MemberType", 2, "MemberPrice", 30, "OriginalPrice", 60, "ExpiredDay", "不限时",
                        "NumText", "10次", "DefaultSelected", 1, "IsUseVoucher", 0, "IsUseBalances", 1, "Explain", "<p>次卡会员</p>"))));
        return Backend.json("s", 1, "m", "", "da", da);
    }

    /** The papers an order needs (GetRequiredPicsOfOrder), by order id: pictp, url (empty until sent), isauth. */
    public static final Map<String, List<Map<String, Object>>> orderPics = new ConcurrentHashMap<>();

    static Object requiredPics(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        return Backend.json("s", "1", "m", "", "da", Backend.json("pics", orderPics.getOrDefault(r.get("orderid", ""), List.of())));
    }

    /** A season card's days from the day it was paid, and a times card's uses (grabs of member sources). */
    static final int SEASON_CARD_DAYS = 90;
    static final int TIMES_CARD_USES = 10;

    /** The member sources (a source's terms in FuelRoutes) the driver grabbed, by id. */
    static List<String> memberGrabs(String phone) {
        List<String> ids = new ArrayList<>();
        HomeRoutes.requirements.forEach((id, q) -> {
            FuelRoutes.Terms t = FuelRoutes.terms.get(id);
            if (phone.equals(q.grabbedBy) && t != null && t.member) {
                ids.add(id);
            }
        });
        return ids;
    }

    /**
     * The driver's membership (a paid season or times card makes one): a season card's expiry from the day it was
     * paid, a times card's uses left after the member sources grabbed since; and the kinds on offer: cards 1, 2, deposit 3.
     */
    static Object vipState(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int type = memberType(a);
        Map<String, String> card = lastCard(a);
        return Backend.json("s", "1", "m", "", "da", Backend.json(
                "User", Backend.json("Image", "", "Remark", type == 0 ? "开通会员，免收服务费" : "尊贵会员", "IsVip", type == 0 ? 0 : 1,
                        "MemberType", type, "MemberExpireTime", type == 1 ? seasonEnd(card) + "到期" : "",
                        "RemainingNumText", type == 2 ? "剩余" + usesLeft(a, card) + "次" : "",
                        "Explain", "<p>会员权益</p>"),
                "Member", List.of(Backend.json("MemberType", 1, "MemberName", "季卡会员", "Remark", "90天不限次", "DefaultSelected", 1),
                        Backend.json("MemberType", 2, "MemberName", "次卡会员", "Remark", "10次", "DefaultSelected", 0),
                        Backend.json("MemberType", 3, "MemberName", "押金用户", "Remark", "交押金接单", "DefaultSelected", 0))));
    }

    /** The card the account last paid for while it lasts: 1 season card (until its end day), 2 times card (while uses
     *  are left), 0 none. */
    static int memberType(Account a) {
        Map<String, String> card = lastCard(a);
        String sku = card == null ? "" : card.get("SkuId");
        return "3".equals(sku) && java.time.LocalDate.now().isBefore(seasonEnd(card)) ? 1
                : "4".equals(sku) && usesLeft(a, card) > 0 ? 2 : 0;
    }

    /** A season card's end day: SEASON_CARD_DAYS after the day it was paid. */
    static java.time.LocalDate seasonEnd(Map<String, String> card) {
        return java.time.LocalDate.parse(card.get("day")).plusDays(SEASON_CARD_DAYS);
    }

    /** A times card's uses left: the member sources grabbed since it was paid taken from TIMES_CARD_USES. */
    static int usesLeft(Account a, Map<String, String> card) {
        List<String> uses = memberGrabs(a.phone);
        uses.removeAll(java.util.Arrays.asList(card.get("grabbed").split(",")));
        return Math.max(0, TIMES_CARD_USES - uses.size());
    }

    /** The card order the account last paid, or null. */
    static Map<String, String> lastCard(Account a) {
        Map<String, String> card = null;
        synchronized (wallet(a).vipOrders) {
            for (Map<String, String> o : wallet(a).vipOrders) {
                card = "1".equals(o.get("paid")) ? o : card;
            }
        }
        return card;
    }

    /** Bills awaiting their security deposit (the same request as a trip's detail), by order id. */
    public static final Map<String, Map<String, Object>> billsToPay = new ConcurrentHashMap<>();

    /** Adds a bill from, to, of the price, whose deposit is sdpost, payable for left milliseconds from now (0: expired). */
    public static void addBillToPay(String oid, String from, String to, String sdpost, long left) {
        billsToPay.put(oid, Backend.json("fc", from, "tc", to, "prc", "5000元", "dtm", "2026-12-15 08:00", "gsinfo", "钢材 20吨",
                "sparr", List.of(Backend.json("moneytype", "保证金", "money", sdpost)), "sdpost", sdpost,
                "cpna", "顺达物流", "due", System.currentTimeMillis() + left));
    }

    /** sourceid: the bill awaiting its deposit, with the milliseconds left to pay it (ltm) and whether the account pays
     *  without the pay password (pwdfre). */
    static Object billToPay(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Map<String, Object> bill = new LinkedHashMap<>(billsToPay.get(r.get("sourceid", "")));
        bill.put("ltm", String.valueOf(Math.max(0, (long) bill.remove("due") - System.currentTimeMillis())));
        bill.put("pwdfre", HomeRoutes.home(a.phone).passwordFree);
        return Backend.json("s", "1", "m", "", "da", bill);
    }

    /** Binds a card of the account's own at bank bankId, as BindCard does. */
    public static void addCard(String phone, String no, String bankId) {
        Wallet w = wallet(phone);
        w.cards.add(Backend.json("SysNo", w.cards.size() + 1, "IsMy", "1", "BankAcctId", no,
                "BankAcctName", Backend.accounts.get(phone).name, "BankId", bankId, "BankName", BANKS.get(bankId)));
    }

    private static Map<String, Object> yfCard(Map<String, Object> c) {
        return Backend.json("cardNumber", c.get("BankAcctId"), "bankAcctName", c.get("BankAcctName"), "bankName", c.get("BankName"));
    }

    /** The own cards the freight wallet can be cashed out to; the first is the default. */
    static Object withdrawCards(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> own = new ArrayList<>();
        synchronized (wallet(a).cards) {
            for (Map<String, Object> c : wallet(a).cards) {
                if ("1".equals(c.get("IsMy"))) {
                    own.add(yfCard(c));
                }
            }
        }
        return Backend.json("s", 1, "m", "", "da", Backend.json("bankCardList", own, "defaultBankCard", own.isEmpty() ? null : own.get(0)));
    }

    /** money to the bound card bankCarId, at most the freight wallet's balance. */
    static Object withdraw(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        Wallet w = wallet(a);
        String card = r.get("bankCarId", "");
        if (!bound(w, card)) {
            return Backend.json("s", "0", "m", "请选择已绑定的银行卡");
        }
        double money;
        try {
            money = Double.parseDouble(r.get("money", ""));
        } catch (NumberFormatException e) {
            return Backend.json("s", "0", "m", "提现金额有误");
        }
        synchronized (w) {
            if (money <= 0 || money > w.money + 1e-9) {
                return Backend.json("s", "0", "m", "提现金额大于可提现金额");
            }
            w.money -= money;
        }
        Map<String, String> c = new LinkedHashMap<>();
        c.put("money", r.get("money"));
        c.put("bankCarId", card);
        c.put("bankName", r.get("bankName", ""));
        c.put("time", String.valueOf(System.currentTimeMillis()));
        c.put("status", "0");
        w.cashOuts.add(c);
        return Backend.json("s", "1", "m", "提现申请已提交");
    }

    /** The freight wallet's cash-outs, newest first, a page of pageSize (curPage from 1): status, statusStr, money, card, time. */
    static Object withdrawals(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (wallet(a).cashOuts) {
            for (Map<String, String> c : wallet(a).cashOuts) {
                if (c.containsKey("time")) {
                    list.add(0, Backend.json("status", c.get("status"), "statusStr", "处理中", "money", c.get("money"),
                            "bankCarId", c.get("bankCarId"), "time", c.get("time")));
                }
            }
        }
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(list.size(), (r.getInt("curPage", 1) - 1) * size);
        return Backend.json("s", 1, "m", "", "da", list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The freight wallet's balance now. */
    public static double money(String phone) {
        return wallet(phone).money;
    }

    /** The grade names, 1 to 10. */
    static final String[] GRADES = {"", "士兵", "班长", "连长", "营长", "团长", "旅长", "师长", "军长", "司令", "统帅"};

    /** The driver's grade from the growth points CommunityRoutes keeps. */
    static Object personalData(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        int grade = CommunityRoutes.grade(a.phone);
        int next = Math.min(10, grade + 1);
        return Backend.json("s", "1", "m", "", "da", Backend.json("grdid", String.valueOf(grade),
                "totexpce", String.valueOf(CommunityRoutes.points(a.phone)), "nggrdna", GRADES[next],
                "ngexpce", String.valueOf((next - 1) * CommunityRoutes.POINTS_PER_GRADE)));
    }

    /** The latest release of the app: version code, download address, notes. */
    public static volatile int releaseCode = 1;
    public static volatile String releaseFile = "https://dapi2.freight.example/app/driver.apk";
    public static final List<String> releaseNotes = Collections.synchronizedList(new ArrayList<>());
    /** The release's package file as served at releaseFile. */
    public static volatile byte[] releasePackage = new byte[0];

    /** cVersion: the caller's version code; answers the latest release. */
    static Object appVersion(Request r) {
        List<Map<String, Object>> remarks = new ArrayList<>();
        synchronized (releaseNotes) {
            releaseNotes.forEach(n -> remarks.add(Backend.json("remark", n)));
        }
        return Backend.json("stat", "1", "msg", "", "sVersion", String.valueOf(releaseCode), "fPath", releaseFile, "remarks", remarks);
    }

    /** The tool box's entries (GetToolsCollection): toolna, url, iconurl. */
    public static final List<Map<String, Object>> tools = Collections.synchronizedList(new ArrayList<>());

    public static void addTool(String name, String url) {
        tools.add(Backend.json("toolna", name, "url", url, "iconurl", ""));
    }

    static Object tools(Request r) {
        if (Backend.session(r) == null) {
            return Backend.expired();
        }
        synchronized (tools) {
            return Backend.json("s", "1", "m", "", "da", new ArrayList<>(tools));
        }
    }

    /** Adds a bill of the driver's carried for the fleet teamId; sta 3, 7 or 21 is finished. */
    public static void addBill(String phone, String teamId, String oid, String from, String to, String price, String sta) {
        wallet(phone).bills.add(Backend.json("teamId", teamId, "oId", oid, "fC", from, "tC", to, "prcv4", price,
                "Sta", sta, "sTm", "2026-12-01 08:00", "eTm", FINISHED.contains(sta) ? "2026-12-03 18:00" : ""));
    }

    static final List<String> FINISHED = List.of("3", "7", "21");

    /** The driver's bills, of the fleet vtId when given, newest first, a page of sz (pg from 1), with counts. */
    static Object bills(Request r) {
        Account a = Backend.session(r);
        if (a == null) {
            return Backend.expired();
        }
        String team = r.get("vtId", "");
        List<Map<String, Object>> list = new ArrayList<>();
        double earned = 0;
        int finished = 0;
        synchronized (wallet(a).bills) {
            for (Map<String, Object> b : wallet(a).bills) {
                if (team.isEmpty() || team.equals(b.get("teamId"))) {
                    list.add(0, b);
                    if (FINISHED.contains(b.get("Sta"))) {
                        finished++;
                        earned += Double.parseDouble((String) b.get("prcv4"));
                    }
                }
            }
        }
        int sz = Math.max(1, r.getInt("sz", 20));
        int from = Math.min(list.size(), (r.getInt("pg", 1) - 1) * sz);
        return Backend.json("s", 1, "m", "", "tPg", (list.size() + sz - 1) / sz, "tCt", String.valueOf(list.size()),
                "fCt", String.valueOf(finished), "icm", String.format("%.2f", earned),
                "daBeans", list.subList(from, Math.min(list.size(), from + sz)));
    }
}
