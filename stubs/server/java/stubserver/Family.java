// Stand-in backend (stubs/server): not the real service. Family plans, members (real or virtual), tables (groups),
// seats, the kinship card, the member change log and the family's lab-indicator overview.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Family {
    static final Map<String, String> LABELS = Map.ofEntries(Map.entry("self", "我"), Map.entry("spouse", "配偶"),
            Map.entry("wife", "老婆"), Map.entry("husband", "老公"), Map.entry("father", "爸爸"), Map.entry("dad", "爸爸"),
            Map.entry("mother", "妈妈"), Map.entry("mom", "妈妈"), Map.entry("son", "儿子"), Map.entry("daughter", "女儿"),
            Map.entry("grandfather", "爷爷"), Map.entry("grandmother", "奶奶"), Map.entry("other", "家人"));
    static final String[] MEMBER_FIELDS = {"nickname", "gender", "birthday", "heightCm", "waistCm"};
    static final String[] MEMBER_LISTS = {"allergies", "tastePreferences", "diseases", "cuisinePreferences"};

    private final BackendServer s;
    /** owner user id → plan {planId, ownerUserId, tier, expiresAt, members{userId → {relationship, virtual}}} */
    final Map<String, JsonObject> plans = new LinkedHashMap<>();
    final Map<String, JsonObject> groups = new LinkedHashMap<>();
    /** group id → change log entries since the table's plan was generated */
    final Map<String, List<JsonObject>> changes = new HashMap<>();
    final Map<String, JsonObject> savedShopping = new HashMap<>();

    Family(BackendServer s) {
        this.s = s;
        s.route("GET", "api/family/metabolic-indicators", r -> {
            String metric = r.q("metric") == null ? "summary" : r.q("metric");
            return metric.equals("summary") ? metabolicSummary(r.user()) : metricDetail(r.user(), metric);
        });
        s.route("GET", "api/family", r -> {
            String uid = r.uid();
            JsonArray out = new JsonArray();
            for (JsonObject p : plans.values()) if (memberOf(p, uid)) out.add(planView(p, uid));
            return Json.o("plans", out);
        });
        s.route("POST", "api/family/tables", r -> {
            String uid = r.uid();
            JsonObject p = plans.get(uid);
            if (p == null || !active(p)) throw new ApiError(403, "开通家庭版后可创建餐桌");
            long tables = groups.values().stream().filter(g -> Json.str(p, "planId").equals(Json.str(g, "planId")) && "normal".equals(Json.str(g, "kind"))).count();
            if (tables >= Math.max(1, Json.integer(p, "tier") / 3)) throw new ApiError(409, "餐桌数量已达上限");
            String name = Json.str(r.body, "name");
            JsonObject g = newGroup(p, "normal", name != null ? name : "我的餐桌" + (tables + 1), uid, Json.integer(p, "tier"));
            seat(g, uid);
            return tableData(g);
        });
        s.route("PUT", "api/family/groups/{groupId}", r -> {
            JsonObject g = adminGroup(r);
            String name = Json.str(r.body, "name");
            if (name == null) throw new ApiError(400, "请输入名称");
            g.addProperty("name", name);
            return tableData(g);
        });
        s.route("POST", "api/family/groups/{groupId}/members", r -> {
            JsonObject g = adminGroup(r);
            String target = Json.str(r.body, "userId");
            JsonObject p = planById(Json.str(g, "planId"));
            if (target == null || !memberOf(p, target)) throw new ApiError(404, "成员不存在");
            if (seated(g).contains(target)) throw new ApiError(409, "已在餐桌中");
            if (seated(g).size() >= Json.integer(g, "seatLimit")) throw new ApiError(409, "餐桌座位已满");
            seat(g, target);
            logChange(Json.str(g, "id"), target, "joined", List.of());
            notifyMember(target, "family", "tableJoined", "你已加入餐桌", g, r.user());
            String rel = relationshipOf(target, r.uid());
            return Json.o("userId", target, "groupId", g.get("id"), "relationship", rel, "virtual", isVirtual(target),
                    "recipeReady", Account.basicDone(s.user(target)));
        });
        s.route("DELETE", "api/family/groups/{groupId}/members/{userId}", r -> {
            JsonObject g = adminGroup(r);
            unseat(g, r.path("userId"), r.user());
            return Json.o("ok", true, "groupId", g.get("id"), "userId", r.path("userId"), "userIds", List.of(r.path("userId")));
        });
        s.route("DELETE", "api/family/groups/{groupId}/members", r -> {
            JsonObject g = adminGroup(r);
            List<String> ids = Json.strings(r.body, "userIds");
            for (String id : ids) unseat(g, id, r.user());
            return Json.o("ok", true, "groupId", g.get("id"), "userIds", ids);
        });
        s.route("POST", "api/family/leave", r -> {
            String uid = r.uid();
            boolean left = false;
            for (JsonObject g : groups.values()) {
                if (seated(g).contains(uid) && !uid.equals(Json.str(g, "adminUserId"))) {
                    removeSeat(g, uid);
                    logChange(Json.str(g, "id"), uid, "left", List.of());
                    notifyMember(Json.str(g, "adminUserId"), "family", "tableLeft", "有成员离开了餐桌", g, r.user());
                    left = true;
                }
            }
            for (JsonObject p : plans.values()) {
                if (!uid.equals(Json.str(p, "ownerUserId")) && p.getAsJsonObject("members").remove(uid) != null) left = true;
            }
            if (!left) throw new ApiError(400, "你不在任何家庭中");
            return Json.o("ok", true);
        });
        s.route("POST", "api/family/members/preview", r -> {
            r.user();
            String phone = Json.str(r.body, "phone");
            if (phone == null || !s.checkSmsCode(phone, "family_invite", Json.str(r.body, "code"))) throw new ApiError(400, "验证码错误或已过期");
            // The code stays usable for the create call that follows.
            s.smsCodes.put(phone + "|family_invite", Json.str(r.body, "code"));
            JsonObject u = findByPhone(phone);
            if (u == null) return Json.o("exists", false);
            return Json.o("exists", true, "userId", u.get("id"), "gender", u.get("gender"), "birthday", u.get("birthday"),
                    "heightCm", Json.num(u, "heightCm"), "weightKg", s.health.currentWeight(Json.str(u, "id")));
        });
        s.route("POST", "api/family/members", r -> {
            JsonObject me = r.user();
            String uid = me.get("id").getAsString();
            String phone = Json.str(r.body, "phone");
            JsonObject member;
            if (phone != null) {
                if (!s.checkSmsCode(phone, "family_invite", Json.str(r.body, "code", "verifyCode"))) throw new ApiError(400, "验证码错误或已过期");
                member = findByPhone(phone);
                if (member == null) member = s.account.newUser(phone, Json.str(r.body, "nickname") != null ? Json.str(r.body, "nickname") : "家人");
            } else {
                member = s.account.newUser(null, Json.str(r.body, "nickname") != null ? Json.str(r.body, "nickname") : "家人");
                member.addProperty("virtual", true);
                member.addProperty("ownerId", uid);
            }
            String mid = member.get("id").getAsString();
            if (mid.equals(uid)) throw new ApiError(400, "不能添加自己");
            JsonObject p = planOf(uid);
            String rel = Json.str(r.body, "relationship", "role");
            p.getAsJsonObject("members").add(mid, Json.o("relationship", rel == null ? "other" : rel, "virtual", phone == null));
            applyMember(member, r.body, uid);
            if (phone != null) notifyMember(mid, "family", "familyJoined", "你已加入" + me.get("nickname").getAsString() + "的家庭", null, me);
            return Json.o("userId", mid, "relationship", rel, "virtual", phone == null, "recipeReady", Account.basicDone(member));
        });
        s.route("PUT", "api/family/members/{userId}", r -> {
            String uid = r.uid();
            String mid = r.path("userId");
            if (!manages(uid, mid)) throw new ApiError(403, "无权编辑该成员");
            JsonObject m = s.user(mid);
            String rel = Json.str(r.body, "relationship", "role");
            JsonObject p = plans.get(uid);
            if (rel != null && p != null && p.getAsJsonObject("members").has(mid)) {
                p.getAsJsonObject("members").getAsJsonObject(mid).addProperty("relationship", rel);
            }
            applyMember(m, r.body, uid);
            return Json.o("userId", mid, "recipeReady", Account.basicDone(m));
        });
        s.route("DELETE", "api/family/members/{userId}", r -> {
            String uid = r.uid();
            String mid = r.path("userId");
            JsonObject p = plans.get(uid);
            if (p == null || p.getAsJsonObject("members").remove(mid) == null) throw new ApiError(404, "成员不存在");
            for (JsonObject g : groups.values()) {
                if (removeSeat(g, mid)) logChange(Json.str(g, "id"), mid, "left", List.of());
            }
            if (isVirtual(mid)) s.users.remove(mid);
            else notifyMember(mid, "family", "familyRemoved", "你已被移出家庭", null, r.user());
            return Json.o("ok", true, "userId", mid);
        });
        s.route("POST", "api/family/kinship-card/activations", r -> {
            String uid = r.uid();
            JsonObject p = plans.get(uid);
            if (p == null || !active(p)) throw new ApiError(403, "开通家庭版后可赠送亲情卡");
            if (p.has("kinship") && "active".equals(Json.str(p.getAsJsonObject("kinship"), "status"))) throw new ApiError(409, "亲情卡已赠送");
            String admin = Json.str(r.body, "adminUserId");
            String member = Json.str(r.body, "memberUserId");
            if (admin == null || !memberOf(p, admin) || (member != null && !memberOf(p, member))) throw new ApiError(400, "请选择家庭成员");
            JsonObject g = newGroup(p, "kinship", "亲情卡", admin, 2);
            seat(g, admin);
            if (member != null) seat(g, member);
            p.add("kinship", Json.o("status", "active", "groupId", g.get("id"), "adminUserId", admin, "memberUserId", member,
                    "claimed", false, "posterShown", false, "giftedAt", iso(s.now())));
            notifyMember(admin, "family", "kinshipGifted", r.user().get("nickname").getAsString() + "赠送了你一张亲情卡", g, r.user());
            return kinshipView(p, uid);
        });
        s.route("POST", "api/family/kinship-card/revocation", r -> {
            String uid = r.uid();
            JsonObject p = plans.get(uid);
            JsonObject k = p == null ? null : Json.obj(p, "kinship");
            if (k == null || !"active".equals(Json.str(k, "status"))) throw new ApiError(404, "没有可撤回的亲情卡");
            k.addProperty("status", "revoked");
            JsonObject g = groups.remove(Json.str(k, "groupId"));
            notifyMember(Json.str(k, "adminUserId"), "family", "kinshipRevoked", "亲情卡已被撤回", g, r.user());
            return kinshipView(p, uid);
        });
        s.route("POST", "api/family/kinship-card/poster", r -> {
            String uid = r.uid();
            String action = Json.str(r.body, "action");
            for (JsonObject p : plans.values()) {
                JsonObject k = Json.obj(p, "kinship");
                if (k == null || !"active".equals(Json.str(k, "status"))) continue;
                if (!uid.equals(Json.str(k, "adminUserId")) && !uid.equals(Json.str(k, "memberUserId")) && !uid.equals(Json.str(p, "ownerUserId"))) continue;
                if ("claim".equals(action)) k.addProperty("claimed", true);
                else k.addProperty("posterShown", true);
                return Json.o("groupId", k.get("groupId"), "shown", k.get("posterShown"), "claimed", k.get("claimed"));
            }
            throw new ApiError(404, "没有亲情卡");
        });
        s.route("POST", "api/family/plans", r -> {
            // Opening a family plan needs a paid order: the order key must name one of the caller's paid family orders.
            String uid = r.uid();
            JsonObject order = s.membership.orders.get(Json.str(r.body, "orderKey"));
            if (order == null || !uid.equals(Json.str(order, "userId")) || !"PAID".equals(Json.str(order, "status"))
                    || Json.integer(order, "familyTier") == null) throw new ApiError(402, "订单未支付");
            JsonObject p = planOf(uid);
            JsonArray gs = new JsonArray();
            for (JsonObject g : groups.values()) if (Json.str(p, "planId").equals(Json.str(g, "planId"))) gs.add(groupView(g, uid));
            return Json.o("planId", p.get("planId"), "tier", p.get("tier"), "expiresAt", p.get("expiresAt"),
                    "personalExpiresAt", iso(s.membership.personalExpiry(uid)), "orderKey", Json.str(r.body, "orderKey"), "groups", gs);
        });
    }

    // ---- plans and groups ----

    JsonObject planOf(String ownerId) {
        return plans.computeIfAbsent(ownerId, k -> Json.o("planId", s.id("fp"), "ownerUserId", k, "tier", 0,
                "members", Json.o(k, Json.o("relationship", "self", "virtual", false))));
    }

    /** Extends (or opens) the owner's family plan; called when a family order is paid or a family code redeemed. */
    OffsetDateTime grantFamily(String ownerId, int tier, int days) {
        JsonObject p = planOf(ownerId);
        OffsetDateTime now = s.now();
        OffsetDateTime exp = BackendServer.parseTime(Json.str(p, "expiresAt"));
        OffsetDateTime base = exp != null && exp.isAfter(now) ? exp : now;
        p.addProperty("expiresAt", iso(base.plusDays(days)));
        p.addProperty("tier", Math.max(tier, Json.integer(p, "tier")));
        for (JsonObject g : groups.values()) {
            if (Json.str(p, "planId").equals(Json.str(g, "planId")) && "normal".equals(Json.str(g, "kind"))) g.addProperty("seatLimit", Json.integer(p, "tier"));
        }
        return base.plusDays(days);
    }

    boolean active(JsonObject p) {
        OffsetDateTime exp = BackendServer.parseTime(Json.str(p, "expiresAt"));
        return exp != null && exp.isAfter(s.now());
    }

    OffsetDateTime familyExpiry(String uid) {
        OffsetDateTime best = null;
        for (JsonObject p : plans.values()) {
            if (!memberOf(p, uid)) continue;
            OffsetDateTime e = BackendServer.parseTime(Json.str(p, "expiresAt"));
            if (e != null && (best == null || e.isAfter(best))) best = e;
        }
        return best;
    }

    private JsonObject planById(String planId) {
        for (JsonObject p : plans.values()) if (planId.equals(Json.str(p, "planId"))) return p;
        return null;
    }

    private boolean memberOf(JsonObject p, String uid) {
        return p != null && (uid.equals(Json.str(p, "ownerUserId")) || p.getAsJsonObject("members").has(uid));
    }

    void requireActivePlan(String gid) {
        JsonObject g = groups.get(gid);
        if (g == null) throw new ApiError(404, "餐桌不存在");
        if (!active(planById(Json.str(g, "planId")))) throw new ApiError(409, "家庭版已到期，续费后可继续使用家庭食谱");
    }

    private JsonObject newGroup(JsonObject p, String kind, String name, String admin, int seatLimit) {
        String id = s.id("g");
        JsonObject g = Json.o("id", id, "planId", p.get("planId"), "kind", kind, "name", name, "adminUserId", admin,
                "seatLimit", seatLimit, "seated", new JsonArray());
        groups.put(id, g);
        return g;
    }

    private List<String> seated(JsonObject g) {
        return Json.strings(g.getAsJsonArray("seated"));
    }

    private boolean removeSeat(JsonObject g, String uid) {
        List<String> l = seated(g);
        boolean removed = l.remove(uid);
        if (removed) g.add("seated", Json.arr(l));
        return removed;
    }

    private void seat(JsonObject g, String uid) {
        g.getAsJsonArray("seated").add(uid);
    }

    private void unseat(JsonObject g, String target, JsonObject operator) {
        if (target.equals(Json.str(g, "adminUserId"))) throw new ApiError(400, "管理员不能被移出");
        if (!removeSeat(g, target)) throw new ApiError(404, "成员不在餐桌中");
        logChange(Json.str(g, "id"), target, "left", List.of());
        notifyMember(target, "family", "tableLeft", "你已被移出餐桌", g, operator);
    }

    List<String> seatedIds(String gid) {
        JsonObject g = groups.get(gid);
        return g == null ? List.of() : seated(g);
    }

    boolean isSeated(String gid, String uid) {
        return seatedIds(gid).contains(uid);
    }

    boolean isAdmin(String gid, String uid) {
        JsonObject g = groups.get(gid);
        return g != null && uid.equals(Json.str(g, "adminUserId"));
    }

    String groupName(String gid) {
        JsonObject g = groups.get(gid);
        return g == null ? null : Json.str(g, "name");
    }

    private JsonObject adminGroup(Req r) {
        JsonObject g = groups.get(r.path("groupId"));
        if (g == null) throw new ApiError(404, "餐桌不存在");
        if (!r.uid().equals(Json.str(g, "adminUserId"))) throw new ApiError(403, "仅餐桌管理员可操作");
        return g;
    }

    private JsonObject tableData(JsonObject g) {
        return Json.o("groupId", g.get("id"), "tableId", g.get("id"), "planId", g.get("planId"), "name", g.get("name"),
                "kind", g.get("kind"), "adminUserId", g.get("adminUserId"), "memberCount", seated(g).size());
    }

    // ---- members ----

    /** Whether caller may act for target: target is in caller's own family, or seated at a table caller administers. */
    boolean manages(String caller, String target) {
        JsonObject p = plans.get(caller);
        if (p != null && p.getAsJsonObject("members").has(target)) return true;
        for (JsonObject g : groups.values()) if (caller.equals(Json.str(g, "adminUserId")) && seated(g).contains(target)) return true;
        return false;
    }

    List<JsonObject> managedMembers(String uid) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject p = plans.get(uid);
        if (p == null) return out;
        for (String id : p.getAsJsonObject("members").keySet()) if (!id.equals(uid) && s.user(id) != null) out.add(s.user(id));
        return out;
    }

    String relationshipOf(String memberId, String viewerId) {
        if (Objects.equals(memberId, viewerId)) return "self";
        for (JsonObject p : plans.values()) {
            JsonObject m = Json.obj(p.getAsJsonObject("members"), memberId);
            if (m != null && (viewerId == null || viewerId.equals(Json.str(p, "ownerUserId")))) return Json.str(m, "relationship");
        }
        return "other";
    }

    static String relationLabel(String rel) {
        return rel == null ? null : LABELS.getOrDefault(rel, rel);
    }

    private boolean isVirtual(String uid) {
        JsonObject u = s.user(uid);
        return u != null && Boolean.TRUE.equals(Json.bool(u, "virtual"));
    }

    private JsonObject findByPhone(String phone) {
        for (JsonObject u : s.users.values()) {
            if (phone.equals(Json.str(u, "phone")) && !Boolean.TRUE.equals(Json.bool(u, "virtual"))) return u;
        }
        return null;
    }

    /** Stores a member form (accepts role/height/weight spellings) through the profile path, so changes are logged. */
    private void applyMember(JsonObject m, JsonObject b, String operatorId) {
        JsonObject upd = new JsonObject();
        Json.merge(upd, b, MEMBER_FIELDS);
        Double h = Json.num(b, "heightCm", "height");
        if (h != null) upd.addProperty("heightCm", h);
        Double w = Json.num(b, "weightKg", "weight");
        if (w != null) upd.addProperty("weightKg", w);
        JsonObject before = m.deepCopy();
        for (String k : MEMBER_LISTS) if (Json.array(b, k) != null) m.add(k, Json.arr(Json.strings(b, k)));
        if (Json.str(b, "metabolicRisk") != null) m.addProperty("metabolicRisk", Json.str(b, "metabolicRisk"));
        s.account.updateProfile(m, upd, operatorId, before);
    }

    void logProfileChange(String uid, JsonObject before, JsonObject after, String operatorId) {
        List<JsonObject> items = new ArrayList<>();
        String[] fields = {"nickname", "gender", "birthday", "heightCm", "waistCm", "allergies", "diseases", "cuisinePreferences", "tastePreferences", "metabolicRisk"};
        String[] labels = {"昵称", "性别", "生日", "身高", "腰围", "过敏", "疾病", "菜系", "口味", "代谢风险"};
        for (int i = 0; i < fields.length; i++) {
            String o = before.has(fields[i]) ? before.get(fields[i]).toString() : null;
            String n = after.has(fields[i]) ? after.get(fields[i]).toString() : null;
            if (Objects.equals(o, n)) continue;
            String ov = before.has(fields[i]) && before.get(fields[i]).isJsonPrimitive() ? before.get(fields[i]).getAsString() : o;
            String nv = after.has(fields[i]) && after.get(fields[i]).isJsonPrimitive() ? after.get(fields[i]).getAsString() : n;
            items.add(Json.o("tag", labels[i], "field", labels[i], "oldValue", ov, "newValue", nv, "text", labels[i] + "已更新"));
        }
        if (items.isEmpty()) return;
        for (JsonObject g : groups.values()) {
            if (!seated(g).contains(uid)) continue;
            logChange(Json.str(g, "id"), uid, "updated", items);
            String admin = Json.str(g, "adminUserId");
            if (!admin.equals(operatorId) && !admin.equals(uid)) {
                JsonArray rows = new JsonArray();
                for (JsonObject it : items) rows.add(Json.o("field", it.get("field"), "label", it.get("tag"), "oldValue", it.get("oldValue"), "newValue", it.get("newValue")));
                s.messages.add(admin, "family", "familyProfileUpdated", Json.str(s.user(uid), "nickname") + "更新了健康档案", "家庭食谱可以更新了",
                        Json.o("groupId", g.get("id"), "groupName", g.get("name"), "memberUserId", uid, "memberName", s.user(uid).get("nickname"),
                                "changeCount", items.size(), "items", rows));
            }
        }
    }

    private void logChange(String gid, String uid, String change, List<JsonObject> items) {
        changes.computeIfAbsent(gid, k -> new ArrayList<>()).add(Json.o("userId", uid, "change", change, "items", items, "at", iso(s.now())));
    }

    void clearChanges(String gid) {
        changes.remove(gid);
    }

    JsonObject memberUpdates(String gid, JsonObject viewer, JsonObject plan) {
        JsonObject g = groups.get(gid);
        if (g == null) throw new ApiError(404, "餐桌不存在");
        String vid = viewer.get("id").getAsString();
        Map<String, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject c : changes.getOrDefault(gid, List.of())) {
            String uid = Json.str(c, "userId");
            JsonObject m = byMember.computeIfAbsent(uid, k -> {
                String rel = relationshipOf(k, vid);
                JsonObject u = s.user(k);
                return Json.o("userId", k, "label", u == null ? "家人" : Json.str(u, "nickname"), "relationship", rel,
                        "items", new JsonArray(), "changeCount", 0);
            });
            m.add("change", c.get("change"));
            m.addProperty("badge", Map.of("joined", "新加入", "left", "已离开", "updated", "有更新").get(Json.str(c, "change")));
            for (JsonObject it : Json.objects(c.getAsJsonArray("items"))) m.getAsJsonArray("items").add(it);
            m.addProperty("changeCount", Json.integer(m, "changeCount") + Math.max(1, c.getAsJsonArray("items").size()));
        }
        int count = byMember.size();
        JsonObject out = Json.o("groupId", gid, "groupName", g.get("name"), "memberCount", seated(g).size(),
                "planId", plan == null ? null : plan.get("planId"), "changeCount", count, "healthStatusChanged", count > 0 ? 1 : 0,
                "canRegenerate", vid.equals(Json.str(g, "adminUserId")) && count > 0, "members", new ArrayList<>(byMember.values()));
        if (plan != null && count > 0) { // the days left of the plan made before these changes
            LocalDate at = LocalDate.parse(Json.str(plan, "planDate")).plusDays(Recipes.DAYS);
            out.addProperty("recipeAutoUpdateAt", at.toString());
            out.addProperty("recipeAutoUpdateDays", Math.max(0, ChronoUnit.DAYS.between(s.today(), at)));
        }
        return out;
    }

    // ---- views ----

    private JsonObject memberView(JsonObject p, String uid, String viewer) {
        JsonObject u = s.user(uid);
        JsonObject meta = p.getAsJsonObject("members").getAsJsonObject(uid);
        String rel = uid.equals(viewer) ? "self" : meta == null ? "other" : Json.str(meta, "relationship");
        Double bmi = s.health.bmi(u, s.health.currentWeight(uid));
        String risk = s.metabolic.risk(uid) != null ? s.metabolic.risk(uid) : Json.str(u, "metabolicRisk");
        List<String> gids = new ArrayList<>();
        for (JsonObject g : groups.values()) if (seated(g).contains(uid)) gids.add(Json.str(g, "id"));
        Integer age = Account.age(u, s.today());
        String owner = Json.str(p, "ownerUserId");
        return Json.o("userId", uid, "relationship", rel, "relationshipLabel", relationLabel(rel), "avatarUrl", u.get("avatarUrl"),
                "phone", u.get("phone"), "virtual", isVirtual(uid), "nickname", u.get("nickname"), "recipeReady", Account.basicDone(u),
                "age", age, "gender", u.get("gender"), "bmi", bmi, "bmiText", bmi == null ? null : Health.bmiStatus(bmi).equals("标准") ? "正常" : Health.bmiStatus(bmi).equals("偏低") ? "偏瘦" : "偏高",
                "metabolicRisk", risk, "metabolicRiskText", risk == null ? "未评估" : Map.of("normal", "正常", "elevated", "偏高", "high", "高").getOrDefault(risk, risk),
                "profileText", (age == null ? "" : age + "岁") + (Json.num(u, "heightCm") == null ? "" : " " + Json.num(u, "heightCm").intValue() + "cm"),
                "removable", !uid.equals(owner), "role", uid.equals(owner) ? "owner" : "member", "seated", !gids.isEmpty(), "groupIds", gids);
    }

    private JsonObject groupView(JsonObject g, String viewer) {
        JsonObject p = planById(Json.str(g, "planId"));
        JsonArray members = new JsonArray();
        for (String id : seated(g)) if (s.user(id) != null) members.add(memberView(p, id, viewer));
        return Json.o("id", g.get("id"), "kind", g.get("kind"), "adminUserId", g.get("adminUserId"), "name", g.get("name"),
                "memberCount", members.size(), "seatLimit", g.get("seatLimit"),
                "role", viewer.equals(Json.str(g, "adminUserId")) ? "admin" : seated(g).contains(viewer) ? "member" : null, "members", members);
    }

    private JsonObject planView(JsonObject p, String viewer) {
        String owner = Json.str(p, "ownerUserId");
        JsonArray gs = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (Json.str(p, "planId").equals(Json.str(g, "planId")) && (viewer.equals(owner) || seated(g).contains(viewer) || viewer.equals(Json.str(g, "adminUserId")))) {
                gs.add(groupView(g, viewer));
            }
        }
        JsonArray members = new JsonArray();
        for (String id : p.getAsJsonObject("members").keySet()) if (s.user(id) != null) members.add(memberView(p, id, viewer));
        int tier = Json.integer(p, "tier");
        JsonObject ownerUser = s.user(owner);
        return Json.o("planId", p.get("planId"), "ownerUserId", owner, "tier", tier, "tierLabel", tier == 0 ? null : tier == 3 ? "小家庭版" : "大家庭版",
                "expiresAt", p.get("expiresAt"), "role", viewer.equals(owner) ? "owner" : isGiftAdmin(p, viewer) ? "giftAdmin" : "member",
                "fundedBy", tier == 0 ? null : Json.o("payerUserId", owner, "nickname", ownerUser.get("nickname"), "tier", tier),
                "groups", gs, "members", members, "kinshipCard", kinshipView(p, viewer));
    }

    private static boolean isGiftAdmin(JsonObject p, String uid) {
        JsonObject k = Json.obj(p, "kinship");
        return k != null && "active".equals(Json.str(k, "status")) && uid.equals(Json.str(k, "adminUserId"));
    }

    private JsonObject kinshipView(JsonObject p, String viewer) {
        JsonObject k = Json.obj(p, "kinship");
        JsonArray cands = new JsonArray();
        for (String id : p.getAsJsonObject("members").keySet()) {
            if (id.equals(Json.str(p, "ownerUserId")) || s.user(id) == null) continue;
            JsonObject u = s.user(id);
            String rel = Json.str(p.getAsJsonObject("members").getAsJsonObject(id), "relationship");
            cands.add(Json.o("userId", id, "relationship", rel, "relationshipLabel", relationLabel(rel), "nickname", u.get("nickname"),
                    "phone", u.get("phone"), "gender", u.get("gender"), "virtual", isVirtual(id), "hasPhone", Json.str(u, "phone") != null));
        }
        if (k == null || !"active".equals(Json.str(k, "status"))) {
            return Json.o("status", k == null ? "none" : Json.str(k, "status"), "planId", p.get("planId"), "revocable", false, "candidates", cands,
                    "claimed", false, "canGenerateRecipe", false);
        }
        JsonObject g = groups.get(Json.str(k, "groupId"));
        JsonArray members = new JsonArray();
        if (g != null) {
            for (String id : seated(g)) {
                if (s.user(id) == null) continue;
                JsonObject mv = memberView(p, id, viewer);
                if (id.equals(Json.str(k, "adminUserId"))) {
                    mv.addProperty("role", "admin");
                    mv.addProperty("badge", "管理员");
                }
                members.add(mv);
            }
        }
        return Json.o("status", "active", "groupId", k.get("groupId"), "planId", p.get("planId"), "name", g == null ? null : g.get("name"),
                "memberCount", members.size(), "seatLimit", 2, "revocable", viewer.equals(Json.str(p, "ownerUserId")), "members", members,
                "candidates", cands, "claimed", k.get("claimed"), "canGenerateRecipe", viewer.equals(Json.str(k, "adminUserId")),
                "poster", Json.o("ownerNickname", s.user(Json.str(p, "ownerUserId")).get("nickname"),
                        "role", viewer.equals(Json.str(k, "adminUserId")) ? "admin" : "member", "show", !Boolean.TRUE.equals(Json.bool(k, "posterShown"))));
    }

    private void notifyMember(String uid, String category, String kind, String title, JsonObject g, JsonObject operator) {
        JsonObject u = s.user(uid);
        if (u == null || Boolean.TRUE.equals(Json.bool(u, "virtual"))) return;
        s.messages.add(uid, category, kind, title, g == null ? "" : Json.str(g, "name"),
                Json.o("groupId", g == null ? null : g.get("id"), "groupName", g == null ? null : g.get("name"),
                        "operatorUserId", operator.get("id"), "operatorName", operator.get("nickname"), "at", iso(s.now())));
    }

    void deleteUser(String uid) {
        JsonObject p = plans.remove(uid);
        if (p != null) {
            for (String id : p.getAsJsonObject("members").keySet()) if (isVirtual(id)) s.users.remove(id);
            groups.values().removeIf(g -> Json.str(p, "planId").equals(Json.str(g, "planId")));
        }
        for (JsonObject other : plans.values()) other.getAsJsonObject("members").remove(uid);
        for (JsonObject g : groups.values()) removeSeat(g, uid);
    }

    // ---- saved shopping list (family) ----

    JsonObject savedShopping(String gid) {
        JsonObject sv = savedShopping.get(gid);
        return sv == null ? null : Json.o("imageUrl", sv.get("imageUrl"), "savedAt", sv.get("savedAt"), "savedBy", sv.get("savedBy"));
    }

    byte[] savedShoppingImage(String gid) {
        JsonObject sv = savedShopping.get(gid);
        return sv == null ? null : s.files.get(Json.str(sv, "fileId"));
    }

    JsonObject saveShopping(String gid, byte[] png, String uid) {
        String fileId = s.storeFile(png, "image/png");
        savedShopping.put(gid, Json.o("fileId", fileId, "imageUrl", s.url("files/" + fileId), "savedAt", iso(s.now()), "savedBy", uid));
        return savedShopping(gid);
    }

    // ---- lab indicator overview ----

    private List<JsonObject> people(JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        out.add(me);
        out.addAll(managedMembers(me.get("id").getAsString()));
        return out;
    }

    private JsonObject metricDetail(JsonObject me, String metric) {
        String key = metric.equals("whtr") ? "waistHeightRatio" : metric;
        if (!Health.DEFAULT_UNITS.containsKey(key)) throw new ApiError(400, "未知指标");
        JsonArray members = new JsonArray();
        int abnormal = 0, normal = 0, missing = 0;
        for (JsonObject u : people(me)) {
            String uid = u.get("id").getAsString();
            JsonObject lab = s.health.latestLab(uid, key);
            String bucket = lab == null ? "missing" : "正常".equals(Json.str(lab, "status")) ? "normal" : "abnormal";
            if (bucket.equals("missing")) missing++;
            else if (bucket.equals("normal")) normal++;
            else abnormal++;
            JsonObject m = Json.o("userId", uid, "label", uid.equals(me.get("id").getAsString()) ? "我" : Json.str(u, "nickname"),
                    "avatarUrl", u.get("avatarUrl"), "bucket", bucket);
            if (lab != null) {
                for (String f : new String[]{"value", "unit", "status", "measuredAt", "recordedAt", "systolic", "diastolic"}) if (lab.has(f)) m.add(f, lab.get(f));
            }
            members.add(m);
        }
        return Json.o("metric", metric, "recorded", abnormal + normal, "total", members.size(), "abnormal", abnormal, "normal", normal,
                "missing", missing, "unknown", 0, "members", members);
    }

    private JsonObject metabolicSummary(JsonObject me) {
        JsonObject o = new JsonObject();
        for (String metric : new String[]{"fpg", "fins", "hba1c", "tg", "bp", "ua", "ldlc", "hdlc", "waist", "whtr"}) {
            JsonObject d = metricDetail(me, metric);
            JsonObject buckets = Json.o("abnormal", new JsonArray(), "normal", new JsonArray(), "missing", new JsonArray(), "unknown", new JsonArray());
            for (JsonObject m : Json.objects(d.getAsJsonArray("members"))) {
                buckets.getAsJsonArray(Json.str(m, "bucket")).add(Json.o("userId", m.get("userId"), "label", m.get("label"),
                        "avatarUrl", m.get("avatarUrl"), "timeText", m.get("measuredAt")));
            }
            o.add(metric, buckets);
        }
        JsonObject risk = Json.o("normal", new JsonArray(), "elevated", new JsonArray(), "high", new JsonArray(), "update", new JsonArray(), "unassessed", new JsonArray());
        for (JsonObject u : people(me)) {
            String uid = u.get("id").getAsString();
            String r = s.metabolic.risk(uid);
            JsonObject ref = Json.o("userId", uid, "label", Json.str(u, "nickname"), "avatarUrl", u.get("avatarUrl"), "risk", r);
            risk.getAsJsonArray(r == null ? "unassessed" : r).add(ref);
            OffsetDateTime next = s.metabolic.nextAssessAt(uid);
            if (next != null && !next.isAfter(s.now())) risk.getAsJsonArray("update").add(ref);
        }
        o.add("metabolicRisk", risk);
        return o;
    }
}
