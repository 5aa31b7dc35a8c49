// Stand-in backend (stubs/server): not the real service and no payment provider. Membership page and status from the
// price list in membership.json; WeChat/Alipay orders are created UNPAID and stay unpaid unless a test calls
// BackendServer.markOrderPaid. Trial and campaign grants are once per user; redeem codes come from redeem-codes.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Membership {
    static final int TRIAL_DAYS = 7; // the benefit card's promise (new_user_benefit_right_01_text)
    /** The order history shows the time as it comes. */
    static final DateTimeFormatter PAID_SHOWN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final BackendServer s;
    private final JsonObject catalog = BackendServer.resource("membership.json").getAsJsonObject();
    private final Map<String, JsonObject> codes = new LinkedHashMap<>();
    final Set<String> usedCodes = new HashSet<>();
    /** user → personal subscription {tier, period, productId, expiresAt, channel} */
    final Map<String, JsonObject> subs = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> coupons = new HashMap<>();
    final Set<String> trialClaimed = new HashSet<>();

    Membership(BackendServer s) {
        this.s = s;
        for (JsonObject c : Json.objects(BackendServer.resource("redeem-codes.json").getAsJsonArray())) codes.put(Json.str(c, "code").toUpperCase(), c);
        s.route("GET", "api/v2/membership/page", r -> page(r.user()));
        s.route("GET", "api/v2/me/subscription", r -> status(r.uid()));
        s.route("POST", "api/me/orders/wechat", r -> {
            JsonObject o = createOrder(r.uid(), Json.str(r.body, "planId", "productId"), "wechat");
            o.add("benefits", Json.arr(Json.strings(r.body, "selectedBenefits")));
            String nonce = Long.toHexString(s.random.nextLong());
            long ts = s.now().toEpochSecond();
            // The appId, partnerId and prepayId here are fixed or made-up values, and "sign" is
            // only a SHA-256 prefix of order id, nonce and timestamp. The real WeChat Pay app flow
            // needs ids the merchant has registered and a prepayId from WeChat's own order call,
            // signed with the merchant's key, so WeChat would not accept this payload.
            return Json.o("outTradeNo", o.get("orderId"), "amount", o.get("price"), "displayAmount", String.format("¥%.2f", Json.num(o, "price")),
                    "subject", o.get("planName"), "appId", "stub-wechat-app", "partnerId", "stub-partner", "prepayId", "prepay_" + Json.str(o, "orderId"),
                    "packageValue", "Sign=WXPay", "nonceStr", nonce, "timestamp", String.valueOf(ts),
                    "sign", Diagnosis.sha256((Json.str(o, "orderId") + nonce + ts).getBytes()).substring(0, 32).toUpperCase());
        });
        s.route("POST", "api/me/orders/alipay", r -> {
            JsonObject o = createOrder(r.uid(), Json.str(r.body, "planId", "productId"), "alipay");
            String biz = "{\"out_trade_no\":\"" + Json.str(o, "orderId") + "\",\"total_amount\":\"" + String.format("%.2f", Json.num(o, "price"))
                    + "\",\"subject\":\"" + Json.str(o, "planName") + "\"}";
            String unsigned = "app_id=stub-alipay-app&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8);
            // This "sign" is an unkeyed SHA-256 prefix, and the string carries no sign_type.
            // Alipay's app payment expects an RSA or RSA2 signature made with the merchant's
            // private key, so Alipay would reject this orderInfo.
            String sign = Diagnosis.sha256(unsigned.getBytes()).substring(0, 32);
            return Json.o("orderInfo", unsigned + "&sign=" + sign, "outTradeNo", o.get("orderId"));
        });
        s.route("GET", "api/me/orders", r -> {
            String uid = r.uid();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : orders.values()) if (uid.equals(Json.str(o, "userId")) && "PAID".equals(Json.str(o, "status"))) mine.add(o);
            JsonArray out = new JsonArray();
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject o = mine.get(i);
                String paid = BackendServer.parseTime(Json.str(o, "paidAt")).atZoneSameInstant(BackendServer.ZONE).format(PAID_SHOWN);
                out.add(Json.o("transactionTime", paid, "price", o.get("price"), "planName", o.get("planName"),
                        "orderId", o.get("orderId"), "paymentMethod", o.get("method")));
            }
            return out;
        });
        s.route("GET", "api/me/coupons", r -> Json.o("items", coupons.getOrDefault(r.uid(), List.of())));
        s.route("POST", "api/subscriptions/redeem", r -> {
            String uid = r.uid();
            String code = Json.str(r.body, "code", "redeemCode");
            JsonObject c = code == null ? null : codes.get(code.toUpperCase());
            if (c == null) return Json.o("ok", false, "msg", "兑换码无效");
            if (usedCodes.contains(code.toUpperCase())) return Json.o("ok", false, "msg", "兑换码已被使用");
            usedCodes.add(code.toUpperCase());
            boolean first = !everMember(uid);
            JsonObject product = product(Json.str(c, "productId"));
            JsonObject o = Json.o("orderId", s.id("rd"), "userId", uid, "productId", c.get("productId"), "planName", product.get("planName"),
                    "method", "redemption_code", "price", 0.0, "status", "UNPAID", "createdAt", iso(s.now()), "days", c.get("days"),
                    "familyTier", product.get("familyTier"), "period", product.get("period"));
            orders.put(Json.str(o, "orderId"), o);
            markPaid(Json.str(o, "orderId"));
            return Json.o("ok", true, "msg", "兑换成功", "days", c.get("days"), "isFirstSubscription", first);
        });
        s.route("POST", "api/me/recipe-trial", r -> {
            String uid = r.uid();
            if (!isNewUser(uid)) return Json.o("ok", false);
            trialClaimed.add(uid);
            OffsetDateTime exp = grantDays(uid, TRIAL_DAYS, "trial", null);
            return Json.o("ok", true, "daysGranted", TRIAL_DAYS, "recipeDays", Recipes.DAYS, "expiresAt", iso(exp), "expiresAtSource", "trial");
        });
    }

    /** A product of the price list, flattened: productId, price, days, period, tier key, familyTier, planName. */
    JsonObject product(String productId) {
        for (JsonObject t : Json.objects(catalog.getAsJsonArray("tiers"))) {
            for (JsonObject p : Json.objects(t.getAsJsonArray("periods"))) {
                if (productId != null && productId.equals(Json.str(p, "productId"))) {
                    int tier = Json.integer(t, "tier");
                    return Json.o("productId", productId, "price", p.get("price"), "days", p.get("days"), "period", p.get("period"),
                            "tierKey", t.get("key"), "familyTier", tier > 1 ? tier : null, "planName", Json.str(t, "title") + "·" + Json.str(p, "title"));
                }
            }
        }
        throw new ApiError(400, "商品不存在");
    }

    private JsonObject createOrder(String uid, String productId, String method) {
        JsonObject p = product(productId);
        String id = s.id("T");
        JsonObject o = Json.o("orderId", id, "userId", uid, "productId", productId, "planName", p.get("planName"), "method", method,
                "price", p.get("price"), "status", "UNPAID", "createdAt", iso(s.now()), "days", p.get("days"),
                "familyTier", p.get("familyTier"), "period", p.get("period"));
        if (upgrades(uid, Json.str(p, "tierKey"))) {
            double[] q = upgradeQuote(credit(uid), Json.num(p, "price"), Json.integer(p, "days"));
            o.addProperty("price", q[0]);
            o.addProperty("days", (int) q[1]);
            o.addProperty("upgrade", true);
        }
        orders.put(id, o);
        s.log("order " + id + " created UNPAID (" + method + ", " + productId + ")");
        return o;
    }

    boolean markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) return false;
        if ("PAID".equals(Json.str(o, "status"))) return true;
        String uid = Json.str(o, "userId");
        boolean renew = isMember(uid);
        o.addProperty("status", "PAID");
        o.addProperty("paidAt", iso(s.now()));
        int days = Json.integer(o, "days");
        Integer famTier = Json.integer(o, "familyTier");
        if (Boolean.TRUE.equals(Json.bool(o, "upgrade")) && upgrades(uid, Json.str(product(Json.str(o, "productId")), "tierKey"))) endCurrent(uid);
        OffsetDateTime exp;
        if (famTier != null) exp = s.family.grantFamily(uid, famTier, days);
        else exp = grantDays(uid, days, Json.str(o, "method"), Json.str(o, "productId"));
        o.addProperty("runsFrom", iso(exp.minusDays(days)));
        o.addProperty("runsTo", iso(exp));
        JsonObject sub = subs.computeIfAbsent(uid, k -> new JsonObject());
        sub.addProperty("productId", Json.str(o, "productId"));
        sub.addProperty("period", Json.str(o, "period"));
        sub.addProperty("channel", Json.str(o, "method"));
        sub.addProperty("everPaid", true);
        for (String b : Json.strings(Json.array(o, "benefits"))) {
            coupons.computeIfAbsent(uid, k -> new ArrayList<>()).add(Json.o("id", s.id("cp"), "benefitId", b, "product", b, "denomination", 20.0,
                    "expiresAt", iso(s.now().plusDays(90)), "issuedAt", iso(s.now()), "displayImageUrl", s.imageUrl("coupon", b), "pending", false));
        }
        s.messages.add(uid, "member", renew ? "memberRenewed" : "memberOpened", renew ? "会员已续费" : "会员已开通", Json.str(o, "planName"),
                Json.o("planName", o.get("planName"), "days", days, "expireAt", iso(exp), "to", iso(exp)));
        s.log("order " + orderId + " PAID");
        return true;
    }

    /** Extends the personal subscription by days (from now, or from its end when still running). */
    OffsetDateTime grantDays(String uid, int days, String channel, String productId) {
        JsonObject sub = subs.computeIfAbsent(uid, k -> new JsonObject());
        OffsetDateTime now = s.now();
        OffsetDateTime exp = BackendServer.parseTime(Json.str(sub, "expiresAt"));
        OffsetDateTime base = exp != null && exp.isAfter(now) ? exp : now;
        sub.addProperty("expiresAt", iso(base.plusDays(days)));
        if (sub.get("channel") == null) sub.addProperty("channel", channel);
        return base.plusDays(days);
    }

    /** The membership the user has now: the tier key of a family plan they own that runs, else personal while a member, else null. */
    private String currentKey(String uid) {
        String fam = familyTierKey(uid);
        return fam != null ? fam : isMember(uid) ? "personal" : null;
    }

    /** Whether buying tier [key] is the page's "upgrade": another family tier than the membership the user has. */
    private boolean upgrades(String uid, String key) {
        String current = currentKey(uid);
        return current != null && !key.equals(current) && !key.equals("personal");
    }

    /** The paid orders of the user's current membership (family ones for a family plan they own, else personal ones) not yet run out. */
    private List<JsonObject> runningOrders(String uid) {
        boolean family = familyTierKey(uid) != null;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            OffsetDateTime to = BackendServer.parseTime(Json.str(o, "runsTo"));
            if (uid.equals(Json.str(o, "userId")) && "PAID".equals(Json.str(o, "status")) && family == (Json.integer(o, "familyTier") != null)
                    && to != null && to.isAfter(s.now())) out.add(o);
        }
        return out;
    }

    /** What the current membership's remaining time is worth: each order's days not yet begun (by date, from today) at the price paid for them. */
    private double credit(String uid) {
        LocalDate today = s.today();
        double credit = 0;
        for (JsonObject o : runningOrders(uid)) {
            LocalDate from = BackendServer.parseTime(Json.str(o, "runsFrom")).atZoneSameInstant(BackendServer.ZONE).toLocalDate();
            LocalDate to = BackendServer.parseTime(Json.str(o, "runsTo")).atZoneSameInstant(BackendServer.ZONE).toLocalDate();
            int days = Json.integer(o, "days");
            long left = Math.min(days, Math.max(0, ChronoUnit.DAYS.between(from.isAfter(today) ? from : today, to)));
            credit += Json.num(o, "price") * left / days;
        }
        return Json.round(credit, 2);
    }

    /**
     * An upgrade to a period of [price] and [days] with [credit]: {the price less the credit (never below 0), the days it runs
     * from today (a credit above the price buys further days at the new period's rate)}.
     */
    private static double[] upgradeQuote(double credit, double price, int days) {
        double pay = Json.round(Math.max(0, price - credit), 2);
        int granted = days + (credit > price ? (int) ((credit - price) * days / price) : 0);
        return new double[]{pay, granted};
    }

    /** An upgrade is paid with the current membership's remaining time: that membership and its orders end now. */
    private void endCurrent(String uid) {
        String now = iso(s.now());
        for (JsonObject o : runningOrders(uid)) o.addProperty("runsTo", now);
        if (familyTierKey(uid) != null) s.family.plans.get(uid).addProperty("expiresAt", now);
        else if (subs.containsKey(uid)) subs.get(uid).addProperty("expiresAt", now);
    }

    OffsetDateTime personalExpiry(String uid) {
        JsonObject sub = subs.get(uid);
        return sub == null ? null : BackendServer.parseTime(Json.str(sub, "expiresAt"));
    }

    boolean isMember(String uid) {
        OffsetDateTime p = personalExpiry(uid);
        if (p != null && p.isAfter(s.now())) return true;
        OffsetDateTime f = s.family.familyExpiry(uid);
        return f != null && f.isAfter(s.now());
    }

    boolean everMember(String uid) {
        return subs.containsKey(uid) || s.family.familyExpiry(uid) != null;
    }

    boolean isNewUser(String uid) {
        return !everMember(uid) && !trialClaimed.contains(uid);
    }

    private String familyTierKey(String uid) {
        JsonObject p = s.family.plans.get(uid);
        return p != null && s.family.active(p) ? (Json.integer(p, "tier") >= 6 ? "family6" : "family3") : null;
    }

    private JsonObject status(String uid) {
        boolean member = isMember(uid);
        JsonObject sub = subs.get(uid);
        OffsetDateTime p = personalExpiry(uid);
        OffsetDateTime f = s.family.familyExpiry(uid);
        OffsetDateTime exp = p == null ? f : f == null ? p : p.isAfter(f) ? p : f;
        String fam = familyTierKey(uid);
        boolean ownsFamily = fam != null;
        boolean seatedFamily = !ownsFamily && f != null && f.isAfter(s.now());
        String tier = ownsFamily ? fam : member && !seatedFamily ? "personal" : seatedFamily ? "family" : null;
        return Json.o("isVIP", member, "expiresAt", iso(exp), "productId", sub == null ? null : sub.get("productId"), "environment", "stub",
                "isFirstSubscription", !everMember(uid), "autoRenew", false, "tier", tier,
                "tierLabel", tier == null ? null : Map.of("personal", "个人版", "family3", "小家庭版", "family6", "大家庭版", "family", "家庭版").get(tier),
                "role", ownsFamily ? "owner" : seatedFamily ? "member" : member ? "owner" : "none",
                "state", state(uid), "period", sub == null ? null : sub.get("period"), "periodLabel", sub == null ? null : periodLabel(Json.str(sub, "period")));
    }

    /** S0 never a member, S1 personal active, S2 family active, S3 expired, S4 seated in someone else's family. */
    private String state(String uid) {
        if (!everMember(uid)) return "S0";
        if (familyTierKey(uid) != null) return "S2";
        OffsetDateTime p = personalExpiry(uid);
        if (p != null && p.isAfter(s.now())) return "S1";
        OffsetDateTime f = s.family.familyExpiry(uid);
        if (f != null && f.isAfter(s.now())) return "S4";
        return "S3";
    }

    private String periodLabel(String period) {
        return period == null ? null : Map.of("quarter", "季度", "halfyear", "半年", "year", "年度").getOrDefault(period, period);
    }

    private JsonObject page(JsonObject u) {
        String uid = u.get("id").getAsString();
        String state = state(uid);
        boolean member = isMember(uid);
        JsonObject sub = subs.get(uid);
        String currentKey = currentKey(uid);
        double credit = currentKey == null ? 0 : credit(uid);
        OffsetDateTime exp = currentKey == null ? null : currentKey.equals("personal") ? personalExpiry(uid) : s.family.familyExpiry(uid);
        JsonArray tiers = new JsonArray();
        for (JsonObject t : Json.objects(catalog.getAsJsonArray("tiers"))) {
            String key = Json.str(t, "key");
            JsonArray periods = new JsonArray();
            for (JsonObject p : Json.objects(t.getAsJsonArray("periods"))) {
                String action = currentKey == null ? "open" : key.equals(currentKey) ? "renew"
                        : key.equals("personal") ? "change" : "upgrade";
                double price = Json.num(p, "price");
                boolean firstDeal = !everMember(uid) && p.has("firstPrice");
                double pay = firstDeal ? Json.num(p, "firstPrice") : price;
                int days = Json.integer(p, "days");
                OffsetDateTime base = key.equals(currentKey) && exp != null ? exp : s.now();
                JsonObject item = p.deepCopy();
                if (action.equals("upgrade")) {
                    double[] q = upgradeQuote(credit, price, days);
                    pay = q[0];
                    days = (int) q[1];
                    item.addProperty("credit", credit);
                }
                item.addProperty("enabled", true);
                item.addProperty("action", action);
                item.addProperty("buttonText", Map.of("open", "立即开通", "resume", "重新开通", "renew", "立即续费", "change", "切换", "upgrade", "升级").get(action));
                item.addProperty("payAmount", pay);
                item.addProperty("priceText", String.format("¥%.0f", pay));
                item.addProperty("autoRenewText", "不自动续费");
                item.addProperty("newExpiresAt", iso(base.plusDays(days)));
                if (!firstDeal) item.remove("firstPrice");
                periods.add(item);
            }
            tiers.add(Json.o("key", key, "title", t.get("title"), "tier", t.get("tier"), "quota", t.get("tier"), "benefitTitle", t.get("benefitTitle"),
                    "current", key.equals(currentKey), "locked", false, "periods", periods));
        }
        JsonObject current = null;
        if (currentKey != null) {
            current = Json.o("tier", currentKey, "tierLabel", Map.of("personal", "个人版", "family3", "小家庭版", "family6", "大家庭版").get(currentKey),
                    "period", sub == null ? null : sub.get("period"), "periodLabel", sub == null ? null : periodLabel(Json.str(sub, "period")),
                    "expiresAt", iso(exp), "daysLeft", exp == null ? null : (int) ChronoUnit.DAYS.between(s.now(), exp), "autoRenew", false,
                    "channel", sub == null ? null : sub.get("channel"), "quota", currentKey.equals("personal") ? 1 : currentKey.equals("family3") ? 3 : 6);
        }
        return Json.o("platform", "ANDROID", "role", familyTierKey(uid) != null || member ? "owner" : "none", "state", state,
                "crossChannel", false, "familyPurchaseEnabled", true, "showRestorePurchase", false, "showManageSubscription", false,
                "statusText", member ? "会员有效期至" + iso(exp).substring(0, 10) : everMember(uid) ? "会员已过期" : "尚未开通会员",
                "statusSubText", member ? null : "开通会员，解锁全部食谱功能",
                "profile", Json.o("nickname", u.get("nickname"), "avatarUrl", u.get("avatarUrl")), "current", current,
                "tiers", tiers, "benefits", catalog.get("benefits"));
    }
}
