// Stand-in backend (stubs/server): not the real service. Recipe plans built from the shipped dish catalogue
// (dishes.json): 3 days x breakfast/lunch/dinner, candidates and swaps, check-ins, day close, leftovers, lazy
// breakfast, rescue days, shopping lists, dish preferences and 16:8 fasting, for a person or a family table.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

/**
 * Builds three-day meal plans from a bundled dish catalogue, stores them in place and registers
 * the routes that read and edit them. A plan is keyed by "u:" plus a user id for a person or "g:"
 * plus a group id for a family table. generate picks dishes at weighted random from those allowed
 * for everyone in the context. The view methods render the stored plan, and select, prep, lazy
 * breakfast and check-ins change it. locked decides which meals can no longer change.
 * healthChanged bumps a sequence number that is compared with the number stored in the plan, and
 * the nested Fasting class tracks 16:8 sessions under the same keys.
 */
final class Recipes {
    static final String[] MEALS = {"breakfast", "lunch", "dinner"};
    static final Map<String, String> MEAL_NAMES = Map.of("breakfast", "早餐", "lunch", "午餐", "dinner", "晚餐");
    static final int DAYS = 3;
    static final int MAX_DISHES = 5;
    static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** Whose plan: a person ("u:id") or a family table ("g:id"), and the people whose constraints apply. */
    static final class Ctx {
        final String key;
        final String groupId;
        final List<JsonObject> people;

        Ctx(String key, String groupId, List<JsonObject> people) {
            this.key = key;
            this.groupId = groupId;
            this.people = people;
        }
    }

    private final BackendServer s;
    final JsonObject catalog = BackendServer.resource("dishes.json").getAsJsonObject();
    final Map<String, JsonObject> dishes = new LinkedHashMap<>();
    final Map<String, JsonObject> plans = new HashMap<>();
    /** plan key → checked meals: date|mealType → check-in */
    final Map<String, Map<String, JsonObject>> checkins = new HashMap<>();
    final Map<String, Set<String>> closedDays = new HashMap<>();
    /** plan key → meals locked by a confirmed prep: date|mealType */
    final Map<String, Set<String>> mealLocks = new HashMap<>();
    /** plan key → date → pantry registration */
    final Map<String, Map<String, JsonObject>> pantry = new HashMap<>();
    /** user → dishId → like/dislike; user → ingredient → dislike */
    final Map<String, Map<String, JsonObject>> dishPrefs = new HashMap<>();
    final Map<String, Map<String, JsonObject>> ingredientPrefs = new HashMap<>();
    /** user → sequence number of the last health-relevant change (compared with the plan's at generation) */
    final Map<String, Long> healthChangeSeq = new HashMap<>();
    private long seq;
    final Map<String, Set<String>> rescueDates = new HashMap<>();
    final Fasting fasting;

    Recipes(BackendServer s) {
        this.s = s;
        for (JsonObject d : Json.objects(catalog.getAsJsonArray("dishes"))) dishes.put(Json.str(d, "id"), d);
        fasting = new Fasting(s, this);
        s.route("POST", "api/recipes/generate", r -> {
            Ctx c = personal(r.user());
            generate(c);
            return view(c);
        });
        s.route("GET", "api/me/recipes/current", r -> {
            Ctx c = personal(r.user());
            if (plans.get(c.key) == null) throw new ApiError(404, "暂无食谱");
            return view(c);
        });
        s.route("GET", "api/recipes/meal-cores", r -> mealCores(ctx(r, r.q("groupId")), r));
        s.route("POST", "api/recipes/plan-a/candidates", r -> candidates(personal(r.user()), r.body));
        s.route("POST", "api/recipes/plan-a/selection", r -> select(personal(r.user()), r.body));
        s.route("POST", "api/me/recipes/breakfast-lazy", r -> {
            Ctx c = personal(r.user());
            setLazy(c, Json.bool(r.body, "enabled", "breakfastLazy"));
            return view(c);
        });
        s.route("POST", "api/me/recipes/breakfast-lazy/swap", r -> {
            Ctx c = personal(r.user());
            swapLazy(c, Json.integer(r.body, "dayIndex"));
            return view(c);
        });
        s.route("POST", "api/recipes/prep-last-night", r -> prep(personal(r.user()), r.body, true));
        s.route("POST", "api/recipes/lunch-prep", r -> prep(personal(r.user()), r.body, false));
        s.route("POST", "api/recipes/leftover-reuse", r -> {
            Ctx c = personal(r.user());
            List<String> ids = new ArrayList<>();
            for (JsonObject it : Json.objects(Json.array(r.body, "items"))) ids.add(Json.str(it, "lunchDishId"));
            JsonObject b = Json.o("planId", Json.str(r.body, "planId"), "dayIndex", todayIndex(plan(c)), "lunchDishIds", ids, "confirm", true);
            JsonObject out = prep(c, b, false);
            out.remove("dayClose");
            return out;
        });
        s.route("GET", "api/recipes/leftover-pantry", r -> pantryView(personal(r.user()), r.qi("dayIndex")));
        s.route("POST", "api/recipes/leftover-pantry", r -> registerPantry(personal(r.user()), r.qi("dayIndex"), r.body));
        s.route("GET", "api/recipes/shopping-list", r -> shopping(personal(r.user()), r.q("dayIndexes"), r.q("includeLeftover"), r.q("planId")));
        s.route("GET", "api/me/recipe-day-close", r -> dayClose(ctx(r, r.q("groupId"))));
        s.route("POST", "api/me/recipe-day-close", r -> {
            Ctx c = ctx(r, Json.str(r.body, "groupId"));
            plan(c);
            closedDays.computeIfAbsent(c.key, k -> new HashSet<>()).add(s.today().toString());
            return dayClose(c);
        });
        s.route("POST", "api/me/recipe-meal-dish-checkins", this::checkin);
        s.route("POST", "api/me/rescue-day", r -> {
            JsonObject u = r.user();
            String uid = u.get("id").getAsString();
            if (!s.membership.isMember(uid)) throw new ApiError(403, "开通会员后可使用救急日");
            Ctx c = personal(u);
            plan(c);
            Integer days = Json.integer(r.body, "days");
            if (days == null || days < 1 || days > DAYS) throw new ApiError(400, "天数无效");
            if (!activeRescue(uid).isEmpty()) throw new ApiError(409, "救急日进行中");
            Set<String> set = rescueDates.computeIfAbsent(uid, k -> new LinkedHashSet<>());
            for (int i = 0; i < days; i++) set.add(s.today().plusDays(i).toString());
            return rescueStatus(uid);
        });
        s.route("GET", "api/recipes/dishes/{id}", r -> {
            JsonObject d = dishes.get(r.path("id"));
            if (d == null) throw new ApiError(404, "菜品不存在");
            return Json.o("dish", detail(d, r.uid()));
        });
        s.route("PUT", "api/me/dish-preferences/{dishId}", r -> {
            String uid = r.uid();
            String id = r.path("dishId");
            if (!dishes.containsKey(id)) throw new ApiError(404, "菜品不存在");
            String pref = Json.str(r.body, "preference");
            pref = "like".equals(pref) || "dislike".equals(pref) ? pref : "none";
            setDishPref(uid, id, pref);
            return Json.o("ok", true, "msg", "已保存", "dishId", id, "preference", pref);
        });
        s.route("POST", "api/me/dishes/{dishId}/dislike-reasons", r -> {
            String uid = r.uid();
            String id = r.path("dishId");
            if (!dishes.containsKey(id)) throw new ApiError(404, "菜品不存在");
            boolean dislikeDish = Boolean.TRUE.equals(Json.bool(r.body, "dislikeDish"));
            if (dislikeDish) setDishPref(uid, id, "dislike");
            List<String> ings = Json.strings(r.body, "ingredients");
            for (String ing : ings) {
                ingredientPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                        .put(ing, Json.o("kind", "ingredient", "name", ing, "preference", "dislike", "updatedAt", iso(s.now())));
            }
            healthChanged(uid);
            return Json.o("ok", true, "msg", "已记录", "dishId", id, "preference", dislikeDish ? "dislike" : prefOf(uid, id),
                    "dislikeDish", dislikeDish, "ingredients", ings);
        });
        s.route("GET", "api/me/food-preferences", r -> {
            String uid = r.targetId();
            String want = r.q("preference");
            JsonArray ds = new JsonArray(), is = new JsonArray();
            for (JsonObject p : dishPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>()).values()) {
                if (want != null && !want.equals(Json.str(p, "preference"))) continue;
                JsonObject d = dishes.get(Json.str(p, "dishId"));
                ds.add(Json.o("kind", "dish", "dishId", p.get("dishId"), "dishName", d.get("name"), "category", d.get("category"),
                        "energyKcal", d.get("energyKcal"), "imageUrl", s.imageUrl("dish", Json.str(d, "id")), "preference", p.get("preference"),
                        "updatedAt", p.get("updatedAt")));
            }
            for (JsonObject p : ingredientPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>()).values()) {
                if (want == null || want.equals(Json.str(p, "preference"))) is.add(p.deepCopy());
            }
            return Json.o("dishes", ds, "ingredients", is);
        });
        s.route("DELETE", "api/me/food-preferences", r -> {
            String uid = r.targetId();
            String kind = Json.str(r.body, "kind", "type");
            if ("ingredient".equals(kind)) {
                String name = Json.str(r.body, "name", "ingredient");
                JsonObject p = name == null ? null : ingredientPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(name);
                if (p == null) throw new ApiError(404, "记录不存在");
                healthChanged(uid);
                return Json.o("kind", kind, "name", name, "preference", "none", "msg", "已移除");
            }
            String id = Json.str(r.body, "dishId", "targetId");
            JsonObject p = id == null ? null : dishPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>()).remove(id);
            if (p == null) throw new ApiError(404, "记录不存在");
            healthChanged(uid);
            return Json.o("kind", "dish", "dishId", id, "preference", "none", "msg", "已移除");
        });
        s.route("GET", "api/me/recipe-personalization", r -> personalization(r.target()));
        // family-table variants
        s.route("GET", "api/family/recipe-personalization", r -> {
            String gid = r.q("groupId");
            if (gid == null) throw new ApiError(400, "缺少 groupId");
            Ctx c = group(r, gid);
            JsonObject me = r.user();
            JsonArray members = new JsonArray();
            int sum = 0;
            for (JsonObject u : c.people) {
                JsonObject p = personalization(u);
                sum += Json.integer(p, "score");
                String rel = s.family.relationshipOf(Json.str(u, "id"), me.get("id").getAsString());
                members.add(Json.o("userId", u.get("id"), "relationship", rel, "relationshipLabel", Family.relationLabel(rel),
                        "nickname", u.get("nickname"), "gender", u.get("gender"), "score", p.get("score"), "tags", p.get("tags"),
                        "notice", p.get("notice"), "collectedCount", p.get("collectedCount"), "collectedText", p.get("collectedText")));
            }
            JsonObject mine = personalization(me);
            return Json.o("groupId", gid, "role", s.family.isAdmin(gid, me.get("id").getAsString()) ? "admin" : "member",
                    "score", c.people.isEmpty() ? 0 : sum / c.people.size(), "tags", mine.get("tags"), "notice", mine.get("notice"),
                    "collectedCount", mine.get("collectedCount"), "collectedText", mine.get("collectedText"), "members", members);
        });
        s.route("POST", "api/family/groups/{groupId}/recipes/candidates", r -> candidates(group(r, r.path("groupId")), r.body));
        s.route("POST", "api/family/groups/{groupId}/recipes/selection", r -> {
            requireAdmin(r, r.path("groupId"));
            return select(group(r, r.path("groupId")), r.body);
        });
        s.route("POST", "api/family/groups/{groupId}/recipes/generate", r -> {
            requireAdmin(r, r.path("groupId"));
            Ctx c = group(r, r.path("groupId"));
            s.family.requireActivePlan(r.path("groupId"));
            generate(c);
            s.family.clearChanges(r.path("groupId"));
            return familyView(c, r.uid());
        });
        s.route("GET", "api/family/groups/{groupId}/recipes/current", r -> {
            Ctx c = group(r, r.path("groupId"));
            s.family.requireActivePlan(r.path("groupId"));
            if (plans.get(c.key) == null) throw new ApiError(404, "暂无家庭食谱");
            return familyView(c, r.uid());
        });
        s.route("POST", "api/family/groups/{groupId}/recipes/breakfast-lazy", r -> {
            requireAdmin(r, r.path("groupId"));
            Ctx c = group(r, r.path("groupId"));
            setLazy(c, Json.bool(r.body, "enabled", "breakfastLazy"));
            return familyView(c, r.uid());
        });
        s.route("POST", "api/family/groups/{groupId}/recipes/prep-last-night", r -> prep(group(r, r.path("groupId")), r.body, true));
        s.route("POST", "api/family/groups/{groupId}/recipes/lunch-prep", r -> prep(group(r, r.path("groupId")), r.body, false));
        s.route("GET", "api/family/groups/{groupId}/recipes/shopping-list/saved/image", r -> {
            group(r, r.path("groupId"));
            byte[] b = s.family.savedShoppingImage(r.path("groupId"));
            if (b == null) throw new ApiError(404, "暂无保存的清单", 404, null);
            return new BackendServer.Raw(b, "image/png");
        });
        s.route("GET", "api/family/groups/{groupId}/recipes/shopping-list/saved", r -> {
            group(r, r.path("groupId"));
            JsonObject saved = s.family.savedShopping(r.path("groupId"));
            if (saved == null) throw new ApiError(404, "暂无保存的清单");
            return saved;
        });
        s.route("POST", "api/family/groups/{groupId}/recipes/shopping-list/save", r -> {
            group(r, r.path("groupId"));
            String b64 = Json.str(r.body, "imageBase64");
            if (b64 == null) throw new ApiError(400, "缺少图片");
            byte[] bytes = java.util.Base64.getDecoder().decode(b64.replaceFirst("^data:[^,]*,", ""));
            return s.family.saveShopping(r.path("groupId"), bytes, r.uid());
        });
        s.route("GET", "api/family/groups/{groupId}/recipes/shopping-list", r -> shopping(group(r, r.path("groupId")), r.q("dayIndexes"), r.q("includeLeftover"), null));
        s.route("GET", "api/family/groups/{groupId}/recipes/leftover-pantry", r -> pantryView(group(r, r.path("groupId")), r.qi("dayIndex")));
        s.route("POST", "api/family/groups/{groupId}/recipes/leftover-pantry", r -> registerPantry(group(r, r.path("groupId")), r.qi("dayIndex"), r.body));
        s.route("GET", "api/family/groups/{groupId}/recipes/week-review", r -> weekReview(group(r, r.path("groupId"))));
        s.route("GET", "api/family/groups/{groupId}/recipes/member-updates", r -> {
            group(r, r.path("groupId"));
            return s.family.memberUpdates(r.path("groupId"), r.user(), plans.get("g:" + r.path("groupId")));
        });
    }

    // ---- contexts ----

    Ctx personal(JsonObject u) {
        return new Ctx("u:" + Json.str(u, "id"), null, List.of(u));
    }

    Ctx group(Req r, String gid) {
        String uid = r.uid();
        if (!s.family.isSeated(gid, uid) && !s.family.isAdmin(gid, uid)) throw new ApiError(403, "你不在该餐桌中");
        List<JsonObject> people = new ArrayList<>();
        for (String id : s.family.seatedIds(gid)) if (s.user(id) != null) people.add(s.user(id));
        return new Ctx("g:" + gid, gid, people);
    }

    private Ctx ctx(Req r, String gid) {
        return gid == null ? personal(r.user()) : group(r, gid);
    }

    private void requireAdmin(Req r, String gid) {
        if (!s.family.isAdmin(gid, r.uid())) throw new ApiError(403, "仅餐桌管理员可操作");
    }

    JsonObject plan(Ctx c) {
        JsonObject p = plans.get(c.key);
        if (p == null) throw new ApiError(404, "暂无食谱");
        return p;
    }

    boolean hasPlan(String uid) {
        return plans.containsKey("u:" + uid);
    }

    // ---- health change tracking ----

    void healthChanged(String uid) {
        healthChangeSeq.put(uid, ++seq);
    }

    int healthStatusChanged(String uid) {
        JsonObject p = plans.get("u:" + uid);
        Long changed = healthChangeSeq.get(uid);
        if (p == null || changed == null) return 0;
        return changed > p.get("healthSeq").getAsLong() ? 1 : 0;
    }

    boolean updatedAfterHealthChange(String uid) {
        JsonObject p = plans.get("u:" + uid);
        Long changed = healthChangeSeq.get(uid);
        return p != null && changed != null && changed <= p.get("healthSeq").getAsLong();
    }

    int checkedMeals(String uid, LocalDate from, LocalDate to) {
        int n = 0;
        for (JsonObject c : checkins.getOrDefault("u:" + uid, Map.of()).values()) {
            LocalDate d = LocalDate.parse(Json.str(c, "checkinDate"));
            if (!d.isBefore(from) && !d.isAfter(to)) n++;
        }
        return n;
    }

    // ---- generation ----

    private Set<String> union(Ctx c, String field) {
        Set<String> out = new HashSet<>();
        for (JsonObject u : c.people) out.addAll(Json.strings(u, field));
        return out;
    }

    /** Allergens, diseases, disliked dishes and ingredients of everyone at the table rule a dish out. */
    boolean allowed(Ctx c, JsonObject d) {
        Set<String> allergies = union(c, "allergies");
        for (String a : Json.strings(d, "allergens")) if (allergies.contains(a)) return false;
        Set<String> diseases = union(c, "diseases");
        for (String x : Json.strings(d, "diseaseRisks")) if (diseases.contains(x)) return false;
        for (JsonObject u : c.people) {
            String uid = Json.str(u, "id");
            if ("dislike".equals(prefOf(uid, Json.str(d, "id")))) return false;
            for (String ing : ingredients(d)) {
                JsonObject ip = ingredientPrefs.getOrDefault(uid, Map.of()).get(ing);
                if (ip != null && "dislike".equals(Json.str(ip, "preference"))) return false;
            }
            String risk = s.metabolic.risk(uid);
            if (("high".equals(risk) || "elevated".equals(risk)) && "高".equals(Json.str(d, "giLevel"))) return false;
        }
        return true;
    }

    /** Weight of a dish in the draw: liked cuisines, ingredients and dishes count extra. */
    private int weight(Ctx c, JsonObject d) {
        int w = 1;
        Set<String> cuisines = union(c, "cuisinePreferences");
        if (cuisines.contains(Json.str(d, "cuisine"))) w += 3;
        Set<String> liked = union(c, "ingredientPreferences");
        for (String ing : Json.strings(Json.obj(d, "ingredients"), "main")) if (liked.contains(ing)) w += 2;
        for (JsonObject u : c.people) if ("like".equals(prefOf(Json.str(u, "id"), Json.str(d, "id")))) w += 3;
        return w;
    }

    static List<String> ingredients(JsonObject d) {
        List<String> out = new ArrayList<>(Json.strings(Json.obj(d, "ingredients"), "main"));
        out.addAll(Json.strings(Json.obj(d, "ingredients"), "auxiliary"));
        return out;
    }

    List<String> pool(Ctx c, String meal, String category, Set<String> exclude) {
        List<String> out = new ArrayList<>();
        for (JsonObject d : dishes.values()) {
            if (!Json.strings(d, "mealTypes").contains(meal)) continue;
            if (category != null && !category.equals(Json.str(d, "category"))) continue;
            if (exclude.contains(Json.str(d, "id")) || !allowed(c, d)) continue;
            out.add(Json.str(d, "id"));
        }
        return out;
    }

    private String draw(Ctx c, List<String> ids, Set<String> used) {
        List<String> fresh = new ArrayList<>(ids);
        fresh.removeAll(used);
        List<String> from = fresh.isEmpty() ? ids : fresh;
        if (from.isEmpty()) return null;
        int total = 0;
        for (String id : from) total += weight(c, dishes.get(id));
        int x = s.random.nextInt(total);
        for (String id : from) {
            x -= weight(c, dishes.get(id));
            if (x < 0) return id;
        }
        return from.get(0);
    }

    private void generate(Ctx c) {
        LocalDate today = s.today();
        JsonObject slots = catalog.getAsJsonObject("slots");
        JsonArray days = new JsonArray();
        Set<String> used = new HashSet<>();
        for (int i = 0; i < DAYS; i++) {
            JsonObject day = Json.o("day", i + 1, "date", today.plusDays(i).toString(), "lazy", false, "lazyIdx", i, "adjust", new JsonObject());
            for (String meal : MEALS) {
                JsonArray ids = new JsonArray();
                for (String cat : Json.strings(slots, meal)) {
                    String id = draw(c, pool(c, meal, cat, Set.of()), used);
                    if (id != null) {
                        ids.add(id);
                        used.add(id);
                    }
                }
                day.add(meal, ids);
            }
            days.add(day);
        }
        if (days.get(0).getAsJsonObject().getAsJsonArray("lunch").size() == 0) throw new ApiError(400, "可选菜品不足，请调整忌口");
        JsonObject old = plans.get(c.key);
        JsonObject p = Json.o("planId", s.id("plan"), "planDate", today.toString(), "generatedAt", iso(s.now()), "healthSeq", seq, "days", days,
                "breakfastLazyMode", old != null && Boolean.TRUE.equals(Json.bool(old, "breakfastLazyMode")));
        plans.put(c.key, p);
        if (Json.bool(p, "breakfastLazyMode")) setLazy(c, true);
    }

    // ---- views ----

    int todayIndex(JsonObject p) {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(Json.str(p, "planDate")), s.today()) + 1;
    }

    JsonObject day(JsonObject p, int dayIndex) {
        JsonArray days = p.getAsJsonArray("days");
        if (dayIndex < 1 || dayIndex > days.size()) throw new ApiError(400, "dayIndex 超出范围");
        return days.get(dayIndex - 1).getAsJsonObject();
    }

    boolean locked(Ctx c, JsonObject day, String meal) {
        String date = Json.str(day, "date");
        if (date.compareTo(s.today().toString()) < 0) return true;
        if (closedDays.getOrDefault(c.key, Set.of()).contains(date)) return true;
        if (mealLocks.getOrDefault(c.key, Set.of()).contains(date + "|" + meal)) return true;
        return checkins.getOrDefault(c.key, Map.of()).containsKey(date + "|" + meal);
    }

    List<String> mealIds(JsonObject day, String meal) {
        if (meal.equals("breakfast") && Boolean.TRUE.equals(Json.bool(day, "lazy"))) {
            return Json.strings(lazyPackage(day), "dishIds");
        }
        return Json.strings(day, meal);
    }

    private JsonObject lazyPackage(JsonObject day) {
        JsonArray pk = catalog.getAsJsonArray("lazyPackages");
        return pk.get(Json.integer(day, "lazyIdx") % pk.size()).getAsJsonObject();
    }

    JsonObject food(String id, String meal, boolean canSwap, String adjustment) {
        JsonObject d = dishes.get(id);
        JsonArray tags = new JsonArray();
        for (String t : Json.strings(d, "tags")) tags.add(Json.o("name", t, "backgroundColor", "#E8F5EC", "textColor", "#2E7D4F"));
        return Json.o("dishId", id, "dishName", d.get("name"), "imageUrl", s.imageUrl("dish", id), "mealType", meal,
                "mealName", MEAL_NAMES.get(meal), "category", d.get("category"), "portion", d.get("portion"), "tags", tags,
                "forbidden", d.get("allergens"), "canSwap", canSwap, "adjustment", adjustment);
    }

    private JsonArray foods(Ctx c, JsonObject day, String meal) {
        boolean locked = locked(c, day, meal);
        JsonArray out = new JsonArray();
        JsonObject adj = day.getAsJsonObject("adjust");
        boolean lazy = meal.equals("breakfast") && Boolean.TRUE.equals(Json.bool(day, "lazy"));
        for (String id : mealIds(day, meal)) out.add(food(id, meal, !locked && !lazy, Json.str(adj, meal + "|" + id)));
        return out;
    }

    private JsonObject dayView(Ctx c, JsonObject p, JsonObject day, String uid) {
        JsonObject v = Json.o("day", day.get("day"), "date", day.get("date"));
        int idx = Json.integer(day, "day");
        LocalDate date = LocalDate.parse(Json.str(day, "date"));
        v.addProperty("label", idx == todayIndex(p) ? "今天" : "第" + idx + "天");
        JsonArray meals = new JsonArray();
        JsonObject canAdd = new JsonObject();
        for (String meal : MEALS) {
            JsonArray f = foods(c, day, meal);
            boolean locked = locked(c, day, meal);
            boolean add = !locked && f.size() < MAX_DISHES && !(meal.equals("breakfast") && Json.bool(day, "lazy"));
            v.add(meal, f);
            v.addProperty(meal + "Locked", locked);
            canAdd.addProperty(meal, add);
            meals.add(Json.o("name", MEAL_NAMES.get(meal), "mealType", meal, "dishes", f, "locked", locked, "canAdd", add));
        }
        v.add("meals", meals);
        v.add("canAdd", canAdd);
        boolean future = !date.isBefore(s.today());
        v.addProperty("showPrepLastNight", future && idx < DAYS && !locked(c, day, "dinner"));
        v.addProperty("showLunchLeftover", future && !locked(c, day, "dinner"));
        boolean lazy = Boolean.TRUE.equals(Json.bool(day, "lazy"));
        boolean lazyMode = Boolean.TRUE.equals(Json.bool(p, "breakfastLazyMode"));
        v.addProperty("lazyMealType", "breakfast");
        v.addProperty("lazyActive", lazy);
        if (lazy) {
            JsonObject pk = lazyPackage(day);
            v.add("lazyPackageId", pk.get("id"));
            v.add("lazyPackageTitle", pk.get("title"));
            v.addProperty("lazyPackageImageUrl", s.imageUrl("lazy", Json.str(pk, "id")));
            v.addProperty("lazyPackageDishCount", Json.strings(pk, "dishIds").size());
        }
        boolean bLocked = locked(c, day, "breakfast");
        v.addProperty("canEnableLazy", !lazyMode && !bLocked);
        v.addProperty("canDisableLazy", lazyMode && !bLocked);
        v.addProperty("canSwapLazyPackage", lazy && !bLocked);
        v.addProperty("rescueDay", uid != null && rescueDates.getOrDefault(uid, Set.of()).contains(Json.str(day, "date")));
        JsonObject f = fasting.sessionFor(c.groupId == null ? "u:" + uid : "g:" + c.groupId);
        if (f != null && Json.str(day, "date").equals(Json.str(f, "startDate"))) {
            JsonObject sv = fasting.sessionView(f);
            v.add("intermittentFastingSkipMeal", sv.get("hiddenMeal"));
            v.add("intermittentFastingPhaseTip", sv.get("phaseTip"));
        }
        return v;
    }

    JsonObject view(Ctx c) {
        JsonObject p = plan(c);
        JsonObject u = c.people.get(0);
        String uid = Json.str(u, "id");
        JsonArray days = new JsonArray();
        List<String> dates = new ArrayList<>();
        for (JsonObject d : Json.objects(p.getAsJsonArray("days"))) {
            days.add(dayView(c, p, d, uid));
            dates.add(Json.str(d, "date"));
        }
        LocalDate today = s.today();
        Double w = s.health.currentWeight(uid);
        Double h = Json.num(u, "heightCm");
        Integer age = Account.age(u, today);
        Double bmr = null;
        if (w != null && h != null && age != null) {
            // Mifflin–St Jeor
            bmr = Json.round(10 * w + 6.25 * h - 5 * age + ("female".equalsIgnoreCase(Json.str(u, "gender")) ? -161 : 5), 0);
        }
        String risk = s.metabolic.risk(uid);
        return Json.o("planId", p.get("planId"), "planDate", p.get("planDate"), "isNewUser", s.membership.isNewUser(uid),
                "allergies", u.get("allergies"), "bmrKcal", bmr, "constitution", u.get("constitution"),
                "cuisinePreferences", u.get("cuisinePreferences"), "currentSeason", season(today), "currentSolarTerm", null,
                "diseases", u.get("diseases"), "categoryOrder", catalog.get("categoryOrder"),
                "protocolPlan", Json.o("title", "三日食谱", "days", days, "notes", List.of("按时吃三餐，细嚼慢咽")),
                "recommendationSource", risk != null ? "metabolic_risk" : "profile", "risk", risk, "source", "catalog",
                "tastePreferences", u.get("tastePreferences"),
                "coverage", Json.o("windowStart", dates.get(0), "windowEnd", dates.get(dates.size() - 1), "requiredDays", DAYS,
                        "availableDays", dates.size(), "isComplete", true, "reusedDates", new JsonArray(), "generatedDates", dates),
                "breakfastLazyMode", p.get("breakfastLazyMode"), "intermittentFasting", fasting.status("u:" + uid),
                "rescueDay", rescueStatus(uid), "recipeUpdatedLabel", "更新于" + Json.str(p, "generatedAt").substring(5, 10).replace('-', '/'));
    }

    private JsonObject familyView(Ctx c, String viewer) {
        JsonObject p = plan(c);
        String gid = c.groupId;
        JsonArray days = new JsonArray();
        for (JsonObject d : Json.objects(p.getAsJsonArray("days"))) days.add(dayView(c, p, d, null));
        JsonArray views = new JsonArray();
        JsonArray others = new JsonArray();
        JsonObject today = day(p, Math.max(1, Math.min(DAYS, todayIndex(p))));
        for (JsonObject u : c.people) {
            String id = Json.str(u, "id");
            String rel = s.family.relationshipOf(id, viewer);
            JsonObject meals = new JsonObject();
            for (String m : MEALS) meals.add(m, Json.arr(mealIds(today, m)));
            views.add(Json.o("userId", id, "label", u.get("nickname"), "relationship", rel, "relationshipLabel", Family.relationLabel(rel),
                    "gender", u.get("gender"), "risk", s.metabolic.risk(id), "meals", meals));
            JsonObject fs = fasting.sessionFor("u:" + id);
            if (fs != null && !id.equals(viewer)) {
                JsonObject sv = fasting.sessionView(fs);
                others.add(Json.o("userId", id, "label", u.get("nickname"), "phase", sv.get("phase"), "phaseTip", sv.get("phaseTip"),
                        "hiddenMeal", sv.get("hiddenMeal"), "startDate", sv.get("startDate")));
            }
        }
        JsonObject mine = fasting.sessionFor("u:" + viewer);
        boolean admin = s.family.isAdmin(gid, viewer);
        JsonObject changes = s.family.memberUpdates(gid, s.user(viewer), p);
        return Json.o("planId", p.get("planId"), "planDate", p.get("planDate"),
                "recipeUpdatedLabel", "更新于" + Json.str(p, "generatedAt").substring(5, 10).replace('-', '/'), "groupId", gid,
                "memberCount", c.people.size(), "title", s.family.groupName(gid), "notes", List.of("全家共用一份采购清单"),
                "breakfastLazyMode", p.get("breakfastLazyMode"), "healthStatusChanged", changes.get("healthStatusChanged"),
                "fasting", Json.o("active", mine != null || others.size() > 0, "phaseTip", mine == null ? null : fasting.sessionView(mine).get("phaseTip"),
                        "notice", others.size() > 0 ? "有家人正在轻断食" : null, "self", mine != null, "others", others),
                "familyFasting", fasting.status("g:" + gid), "days", days, "memberViews", views,
                "permissions", Json.o("userId", viewer, "groupId", gid, "breakfastLazy", admin, "familyRecipeCheckin", true,
                        "recipeGenerate", admin, "recipeUpdate", admin, "mealPrep", admin, "addDish", admin, "swapDish", admin));
    }

    static String season(LocalDate d) {
        int m = d.getMonthValue();
        return m >= 3 && m <= 5 ? "春" : m >= 6 && m <= 8 ? "夏" : m >= 9 && m <= 11 ? "秋" : "冬";
    }

    JsonObject detail(JsonObject d, String uid) {
        String id = Json.str(d, "id");
        JsonObject o = Json.o("id", id, "dishName", d.get("name"), "preference", prefOf(uid, id), "category", d.get("category"),
                "imageUrl", s.imageUrl("dish", id), "introduction", d.get("introduction"), "cuisine", d.get("cuisine"),
                "season", d.get("season"), "servingG", d.get("servingG"), "cookMethod", d.get("cookMethod"), "cookTimeMin", d.get("cookTimeMin"),
                "cookDifficulty", d.get("cookDifficulty"), "cookSteps", d.get("cookSteps"), "ingredients", d.get("ingredients"),
                "tcmNature", d.get("tcmNature"), "giLevel", d.get("giLevel"), "energyKcal", d.get("energyKcal"),
                "proteinG", d.get("proteinG"), "fatG", d.get("fatG"), "carbG", d.get("carbG"), "diseaseRisks", d.get("diseaseRisks"),
                "cookingInfo", Json.o("cookTimeMin", d.get("cookTimeMin"), "cookMethod", d.get("cookMethod"), "fieldOrder", List.of("cookTimeMin", "cookMethod")),
                "attributes", Json.o("giLevel", d.get("giLevel"), "cuisines", d.has("cuisine") ? List.of(Json.str(d, "cuisine")) : null,
                        "tcmNature", d.get("tcmNature"), "diseaseRisks", d.get("diseaseRisks"), "allergens", d.get("allergens")));
        for (String k : new String[]{"usageMethod", "highlights", "cookingInfo"}) if (d.has(k)) o.add(k, d.get(k)); // products (fixed-*)
        Double kcal = Json.num(d, "energyKcal");
        if (kcal != null && kcal > 0) {
            o.addProperty("proteinPct", Json.round(Json.num(d, "proteinG") * 4 * 100 / kcal, 0));
            o.addProperty("fatPct", Json.round(Json.num(d, "fatG") * 9 * 100 / kcal, 0));
            o.addProperty("carbPct", Json.round(Json.num(d, "carbG") * 4 * 100 / kcal, 0));
        }
        return o;
    }

    // ---- preferences ----

    String prefOf(String uid, String dishId) {
        JsonObject p = dishPrefs.getOrDefault(uid, Map.of()).get(dishId);
        return p == null ? "none" : Json.str(p, "preference");
    }

    private void setDishPref(String uid, String id, String pref) {
        Map<String, JsonObject> m = dishPrefs.computeIfAbsent(uid, k -> new LinkedHashMap<>());
        if (pref.equals("none")) m.remove(id);
        else m.put(id, Json.o("dishId", id, "preference", pref, "updatedAt", iso(s.now())));
        healthChanged(uid);
    }

    private JsonObject personalization(JsonObject u) {
        String uid = Json.str(u, "id");
        JsonArray tags = new JsonArray();
        int filled = 0;
        Object[][] sources = {
                {"allergies", "过敏食物", Json.strings(u, "allergies")},
                {"diseases", "健康状况", Json.strings(u, "diseases")},
                {"cuisinePreferences", "偏好菜系", Json.strings(u, "cuisinePreferences")},
                {"ingredientPreferences", "偏好食材", Json.strings(u, "ingredientPreferences")},
                {"hometown", "家乡口味", Json.str(u, "hometown") == null ? List.of() : List.of(Json.str(u, "hometown"))},
                {"constitution", "中医体质", Json.str(u, "constitution") == null ? List.of() : List.of(Json.str(u, "constitution"))},
                {"metabolicRisk", "代谢风险", s.metabolic.risk(uid) == null ? List.of() : List.of(s.metabolic.risk(uid))}};
        int group = 1;
        for (Object[] src : sources) {
            @SuppressWarnings("unchecked") List<String> names = (List<String>) src[2];
            boolean has = !names.isEmpty();
            JsonArray items = new JsonArray();
            for (String n : names) items.add(Json.o("kind", "label", "name", n));
            if (has) filled++;
            tags.add(Json.o("key", src[0], "colorGroup", group++ % 4 + 1, "filled", has, "text", src[1], "badge", names.size(),
                    "split", false, "items", items, "action", has ? "" : "fill"));
        }
        JsonArray likedItems = new JsonArray(), dislikedItems = new JsonArray();
        for (JsonObject p : dishPrefs.getOrDefault(uid, Map.of()).values()) {
            JsonObject d = dishes.get(Json.str(p, "dishId"));
            JsonObject it = Json.o("kind", "dish", "name", d.get("name"), "dishId", d.get("id"), "imageUrl", s.imageUrl("dish", Json.str(d, "id")));
            ("like".equals(Json.str(p, "preference")) ? likedItems : dislikedItems).add(it);
        }
        for (JsonObject p : ingredientPrefs.getOrDefault(uid, Map.of()).values()) dislikedItems.add(Json.o("kind", "ingredient", "name", p.get("name")));
        tags.add(Json.o("key", "likes", "colorGroup", 2, "filled", likedItems.size() > 0, "text", "喜欢的菜", "badge", likedItems.size(), "items", likedItems, "action", ""));
        tags.add(Json.o("key", "dislikes", "colorGroup", 3, "filled", dislikedItems.size() > 0, "text", "不喜欢的", "badge", dislikedItems.size(), "items", dislikedItems, "action", ""));
        if (likedItems.size() > 0) filled++;
        if (dislikedItems.size() > 0) filled++;
        int total = sources.length + 2;
        return Json.o("score", Math.round(100f * filled / total), "tags", tags, "notice", filled < total ? "补充更多信息，食谱会更懂你" : "信息已完善",
                "collectedCount", filled, "collectedText", "已收集" + filled + "项");
    }

    // ---- candidates and selection ----

    private JsonObject candidates(Ctx c, JsonObject b) {
        JsonObject p = plan(c);
        checkPlanId(p, Json.str(b, "planId"));
        Integer dayIndex = Json.integer(b, "dayIndex");
        if (dayIndex == null) throw new ApiError(400, "缺少 dayIndex");
        String meal = Json.str(b, "mealType");
        if (!Arrays.asList(MEALS).contains(meal)) throw new ApiError(400, "餐次无效");
        JsonObject day = day(p, dayIndex);
        String replaced = Json.str(b, "replacedDishId");
        String category = Json.str(b, "category");
        if (category == null && replaced != null && dishes.containsKey(replaced)) category = Json.str(dishes.get(replaced), "category");
        Set<String> exclude = new HashSet<>(Json.strings(b, "excludeDishIds"));
        exclude.addAll(mealIds(day, meal));
        String highlight = Json.str(b, "highlightIngredient");
        JsonArray leftovers = leftoverItems(c, dayIndex);
        Set<String> leftoverNames = new HashSet<>();
        for (JsonObject l : Json.objects(leftovers)) leftoverNames.add(Json.str(l, "name"));
        List<String> ids = pool(c, meal, category, exclude);
        List<JsonObject> first = new ArrayList<>(), rest = new ArrayList<>();
        for (String id : ids) {
            List<String> ings = ingredients(dishes.get(id));
            boolean fromLeftover = ings.stream().anyMatch(leftoverNames::contains);
            boolean hl = highlight != null && ings.contains(highlight);
            JsonObject d = dishes.get(id);
            JsonObject dish = food(id, meal, true, null);
            JsonObject cd = Json.o("id", id, "name", d.get("name"), "imageUrl", dish.get("imageUrl"), "slot", Json.str(b, "slot"),
                    "category", d.get("category"), "portion", d.get("portion"), "tags", dish.get("tags"), "ingredients", d.get("ingredients"));
            JsonObject item = Json.o("dish", cd, "source", fromLeftover ? "leftover" : "random", "slot", Json.str(b, "slot"));
            (fromLeftover || hl ? first : rest).add(item);
        }
        java.util.Collections.shuffle(rest, s.random);
        first.addAll(rest);
        int limit = Json.integer(b, "limit") == null ? 6 : Json.integer(b, "limit");
        List<JsonObject> out = first.subList(0, Math.min(limit, first.size()));
        return Json.o("total", first.size(), "candidates", out, "leftovers", leftovers,
                "mode", highlight != null ? "highlight" : "auto", "highlightIngredient", highlight);
    }

    private static void checkPlanId(JsonObject p, String planId) {
        if (planId != null && !planId.equals(Json.str(p, "planId"))) throw new ApiError(409, "食谱已更新，请刷新");
    }

    private JsonObject select(Ctx c, JsonObject b) {
        JsonObject p = plan(c);
        checkPlanId(p, Json.str(b, "planId"));
        String action = Json.str(b, "action", "mode");
        Integer dayIndex = Json.integer(b, "dayIndex");
        if (dayIndex == null) throw new ApiError(400, "缺少 dayIndex");
        String meal = Json.str(b, "mealType");
        String pick = Json.str(b, "selectedDishId", "dishId");
        String replaced = Json.str(b, "replacedDishId");
        JsonObject day = day(p, dayIndex);
        if (!Arrays.asList(MEALS).contains(meal) || pick == null || !dishes.containsKey(pick)) throw new ApiError(400, "参数无效");
        if (locked(c, day, meal)) throw new ApiError(400, "该餐已锁定");
        List<String> ids = new ArrayList<>(Json.strings(day, meal));
        boolean dedup = ids.contains(pick);
        String adjustmentId = s.id("adj");
        if ("swap".equals(action)) {
            int i = replaced == null ? -1 : ids.indexOf(replaced);
            if (i < 0) throw new ApiError(400, "被替换的菜品不在该餐中");
            if (dedup) ids.remove(i);
            else ids.set(i, pick);
        } else {
            if (ids.size() >= MAX_DISHES) throw new ApiError(400, "该餐菜品已达上限");
            if (!dedup) ids.add(pick);
        }
        day.add(meal, Json.arr(ids));
        day.getAsJsonObject("adjust").addProperty(meal + "|" + pick, "swap".equals(action) ? "swapped" : "added");
        JsonArray meal2 = foods(c, day, meal);
        return Json.o("ok", true, "action", action, "adjustmentId", adjustmentId, "canAdd", ids.size() < MAX_DISHES, "dayIndex", dayIndex,
                "deduplicated", dedup, "mealType", meal, "planDate", p.get("planDate"), "planId", p.get("planId"),
                "replacedDishId", replaced, "selectedDish", food(pick, meal, true, null), "updatedMeal", meal2);
    }

    // ---- lazy breakfast and rescue days ----

    private void setLazy(Ctx c, Boolean enabled) {
        JsonObject p = plan(c);
        boolean on = Boolean.TRUE.equals(enabled);
        p.addProperty("breakfastLazyMode", on);
        for (JsonObject d : Json.objects(p.getAsJsonArray("days"))) {
            if (!locked(c, d, "breakfast")) d.addProperty("lazy", on);
        }
    }

    private void swapLazy(Ctx c, Integer dayIndex) {
        JsonObject p = plan(c);
        JsonObject d = day(p, dayIndex == null ? 1 : dayIndex);
        if (!Boolean.TRUE.equals(Json.bool(d, "lazy")) || locked(c, d, "breakfast")) throw new ApiError(400, "当天未开启懒人早餐");
        d.addProperty("lazyIdx", Json.integer(d, "lazyIdx") + 1);
    }

    List<String> activeRescue(String uid) {
        List<String> out = new ArrayList<>();
        for (String d : rescueDates.getOrDefault(uid, Set.of())) if (d.compareTo(s.today().toString()) >= 0) out.add(d);
        return out;
    }

    void dropRescueToday(String uid) {
        rescueDates.getOrDefault(uid, new HashSet<>()).remove(s.today().toString());
    }

    private JsonObject rescueStatus(String uid) {
        List<String> active = activeRescue(uid);
        return Json.o("buttonVisible", hasPlan(uid), "canSet", hasPlan(uid) && active.isEmpty(), "activeDates", active);
    }

    // ---- prep, leftovers, day close, check-ins ----

    /** Dinner cooked for the next day's lunch (prepLastNight: dayIndex is that lunch's day) or lunch kept for the same day's dinner. */
    private JsonObject prep(Ctx c, JsonObject b, boolean lastNight) {
        JsonObject p = plan(c);
        checkPlanId(p, Json.str(b, "planId"));
        int dayIndex = Json.integer(b, "dayIndex") == null ? (lastNight ? 2 : 1) : Json.integer(b, "dayIndex");
        JsonObject dst = day(p, dayIndex);
        JsonObject src = lastNight ? day(p, dayIndex - 1) : dst;
        String fromMeal = lastNight ? "dinner" : "lunch";
        String toMeal = lastNight ? "lunch" : "dinner";
        List<String> chosen = Json.strings(b, lastNight ? "dinnerDishIds" : "lunchDishIds");
        if (chosen.isEmpty()) chosen = Json.strings(b, "dishIds");
        if (locked(c, dst, toMeal)) throw new ApiError(400, "目标餐已锁定");
        List<String> target = new ArrayList<>(Json.strings(dst, toMeal));
        JsonArray items = new JsonArray();
        for (String id : chosen) {
            if (!Json.strings(src, fromMeal).contains(id)) throw new ApiError(400, "菜品不在该餐中");
            if (target.contains(id)) continue;
            String cat = Json.str(dishes.get(id), "category");
            String replaced = null;
            for (String t : target) if (cat.equals(Json.str(dishes.get(t), "category")) && !chosen.contains(t)) { replaced = t; break; }
            JsonObject item = Json.o("action", replaced == null ? "append" : "replace", "selectedDish", food(id, toMeal, true, "prep"));
            item.addProperty(lastNight ? "dinnerDishId" : "lunchDishId", id);
            if (replaced != null) {
                item.addProperty(lastNight ? "replacedLunchDishId" : "replacedDinnerDishId", replaced);
                item.add(lastNight ? "replacedLunchDish" : "replacedDinnerDish", food(replaced, toMeal, true, null));
                target.set(target.indexOf(replaced), id);
            } else {
                target.add(id);
            }
            items.add(item);
        }
        if (Boolean.TRUE.equals(Json.bool(b, "confirm"))) {
            dst.add(toMeal, Json.arr(target));
            for (String id : chosen) dst.getAsJsonObject("adjust").addProperty(toMeal + "|" + id, "prep");
            if (lastNight) {
                // Tonight's dinner is cooked for tomorrow's lunch: neither can change any more.
                Set<String> locks = mealLocks.computeIfAbsent(c.key, k -> new HashSet<>());
                locks.add(Json.str(src, "date") + "|" + fromMeal);
                locks.add(Json.str(dst, "date") + "|" + toMeal);
            }
        }
        JsonArray updated = new JsonArray();
        for (String id : target) updated.add(food(id, toMeal, true, chosen.contains(id) ? "prep" : null));
        JsonObject o = Json.o("planId", p.get("planId"), "planDate", p.get("planDate"), "dayIndex", dayIndex, "targetDate", dst.get("date"),
                "items", items, "updatedMeal", updated, "canAdd", target.size() < MAX_DISHES, "dayClose", dayClose(c));
        if (lastNight) o.add("sourceDate", src.get("date"));
        return o;
    }

    private JsonArray leftoverItems(Ctx c, int dayIndex) {
        JsonObject p = plan(c);
        if (dayIndex < 1 || dayIndex > DAYS) return new JsonArray();
        JsonObject reg = pantry.getOrDefault(c.key, Map.of()).get(Json.str(day(p, dayIndex), "date"));
        JsonArray out = new JsonArray();
        if (reg != null && Boolean.TRUE.equals(Json.bool(reg, "hasLeftovers"))) {
            for (String n : Json.strings(reg, "ingredients")) out.add(Json.o("name", n, "kind", "ingredient", "status", "registered"));
        }
        return out;
    }

    private JsonObject pantryView(Ctx c, Integer dayIndexQ) {
        JsonObject p = plan(c);
        int dayIndex = dayIndexQ == null ? Math.max(1, Math.min(DAYS, todayIndex(p))) : dayIndexQ;
        JsonObject day = day(p, dayIndex);
        JsonArray yesterday = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        if (dayIndex > 1) {
            JsonObject prev = day(p, dayIndex - 1);
            for (String meal : new String[]{"lunch", "dinner"}) {
                for (String id : mealIds(prev, meal)) {
                    for (String ing : Json.strings(Json.obj(dishes.get(id), "ingredients"), "main")) {
                        if (seen.add(ing)) yesterday.add(Json.o("name", ing, "kind", "ingredient", "status", "planned", "dishName", dishes.get(id).get("name")));
                    }
                }
            }
        }
        JsonObject reg = pantry.getOrDefault(c.key, Map.of()).get(Json.str(day, "date"));
        List<String> left = reg == null ? List.of() : Json.strings(reg, "ingredients");
        List<String> ignored = new ArrayList<>();
        if (reg != null) for (String n : seen) if (!left.contains(n)) ignored.add(n);
        return Json.o("pantryDate", day.get("date"), "registered", reg != null, "askLeftover", reg == null && dayIndex > 1,
                "yesterdayIngredients", yesterday, "leftovers", leftoverItems(c, dayIndex), "ignoredIngredients", ignored);
    }

    private JsonObject registerPantry(Ctx c, Integer dayIndexQ, JsonObject b) {
        JsonObject p = plan(c);
        int dayIndex = dayIndexQ == null ? Math.max(1, Math.min(DAYS, todayIndex(p))) : dayIndexQ;
        JsonObject day = day(p, dayIndex);
        boolean has = Boolean.TRUE.equals(Json.bool(b, "hasLeftovers"));
        pantry.computeIfAbsent(c.key, k -> new HashMap<>()).put(Json.str(day, "date"),
                Json.o("hasLeftovers", has, "ingredients", has ? Json.strings(b, "ingredients") : List.of()));
        return pantryView(c, dayIndex);
    }

    private JsonObject dayClose(Ctx c) {
        JsonObject p = plans.get(c.key);
        if (p == null) return Json.o("featureEnabled", true, "todayMealsLocked", false);
        int idx = todayIndex(p);
        boolean locked = closedDays.getOrDefault(c.key, Set.of()).contains(s.today().toString());
        int target = idx + 1;
        OffsetDateTime now = s.now();
        OffsetDateTime opens = s.today().atStartOfDay(BackendServer.ZONE).toOffsetDateTime().plusHours(19);
        JsonObject early = null;
        if (target <= DAYS && target >= 1) {
            JsonObject t = day(p, target);
            early = Json.o("open", locked || !now.isBefore(opens), "targetDayIndex", target,
                    "pantryRegistered", pantry.getOrDefault(c.key, Map.of()).containsKey(Json.str(t, "date")),
                    "targetDate", t.get("date"), "closesAt", iso(opens.plusHours(5)));
        }
        return Json.o("featureEnabled", true, "todayMealsLocked", locked, "todayDayIndex", idx, "earlyLeftover", early);
    }

    private Object checkin(Req r) {
        String gid = Json.str(r.body, "groupId");
        Ctx c = gid == null ? personal(r.user()) : group(r, gid);
        JsonObject p = plan(c);
        String meal = Json.str(r.body, "mealType");
        if (!Arrays.asList(MEALS).contains(meal)) throw new ApiError(400, "餐次无效");
        int idx = todayIndex(p);
        if (idx < 1 || idx > DAYS) throw new ApiError(400, "今天不在食谱周期内");
        JsonObject day = day(p, idx);
        if (locked(c, day, meal)) throw new ApiError(400, "该餐已打卡");
        String date = s.today().toString();
        JsonObject rec = Json.o("planId", p.get("planId"), "checkinDate", date, "mealType", meal, "dishIds", Json.strings(r.body, "dishIds"),
                "extraFood", Json.str(r.body, "extraFood"), "userId", r.uid(), "checkedAt", iso(s.now()));
        checkins.computeIfAbsent(c.key, k -> new HashMap<>()).put(date + "|" + meal, rec);
        JsonObject o = Json.o("planId", p.get("planId"), "checkinDate", date, "mealType", meal, "recorded", true, "saved", true, "locked", true, "canAdd", false);
        for (String m : MEALS) o.addProperty(m + "Locked", locked(c, day, m));
        return o;
    }

    private JsonObject mealCores(Ctx c, Req r) {
        JsonObject p = plan(c);
        checkPlanId(p, r.q("planId"));
        Integer dayIndex = r.qi("dayIndex");
        String meal = r.q("mealType");
        if (dayIndex == null || meal == null) throw new ApiError(400, "缺少 dayIndex 或 mealType");
        JsonObject day = day(p, dayIndex);
        JsonArray out = new JsonArray();
        String uid = r.uid();
        for (String id : mealIds(day, meal)) {
            JsonObject d = dishes.get(id);
            String cat = Json.str(d, "category");
            if (cat.equals("主食") || cat.equals("饮品")) continue;
            JsonObject f = food(id, meal, !locked(c, day, meal), null);
            f.add("detail", detail(d, uid));
            f.remove("mealName");
            f.remove("forbidden");
            out.add(f);
        }
        Integer targetDay = r.qi("targetDayIndex");
        return Json.o("planId", p.get("planId"), "groupId", c.groupId, "dayIndex", dayIndex, "date", day.get("date"), "mealType", meal,
                "dishes", out, "targetDayIndex", targetDay, "targetMealType", r.q("targetMealType"),
                "targetDate", targetDay == null || targetDay < 1 || targetDay > DAYS ? null : Json.str(day(p, targetDay), "date"));
    }

    // ---- shopping list ----

    private JsonObject shopping(Ctx c, String dayIndexes, String includeLeftoverQ, String planId) {
        JsonObject p = plan(c);
        checkPlanId(p, planId);
        boolean includeLeftover = includeLeftoverQ == null || Boolean.parseBoolean(includeLeftoverQ);
        List<Integer> selected = new ArrayList<>();
        if (dayIndexes != null) {
            for (String x : dayIndexes.split(",")) {
                try {
                    int i = Integer.parseInt(x.trim());
                    if (i >= 1 && i <= DAYS && !selected.contains(i)) selected.add(i);
                } catch (NumberFormatException ignored) {
                    // skipped: not a day index
                }
            }
        }
        if (selected.isEmpty()) throw new ApiError(400, "请选择日期");
        Set<String> leftovers = new HashSet<>();
        for (JsonObject reg : pantry.getOrDefault(c.key, Map.of()).values()) leftovers.addAll(Json.strings(reg, "ingredients"));
        Map<String, JsonObject> items = new LinkedHashMap<>();
        Map<String, Map<String, Integer>> dishCounts = new HashMap<>();
        Map<String, Set<Integer>> daysOf = new HashMap<>();
        for (int idx : selected) {
            JsonObject day = day(p, idx);
            for (String meal : MEALS) {
                for (String id : mealIds(day, meal)) {
                    JsonObject d = dishes.get(id);
                    for (String part : new String[]{"main", "auxiliary"}) {
                        for (String ing : Json.strings(Json.obj(d, "ingredients"), part)) {
                            // the app's words: an auxiliary ingredient is part "aux"
                            items.computeIfAbsent(ing, k -> Json.o("name", k, "part", part.equals("auxiliary") ? "aux" : part));
                            dishCounts.computeIfAbsent(ing, k -> new LinkedHashMap<>()).merge(Json.str(d, "name"), 1, Integer::sum);
                            daysOf.computeIfAbsent(ing, k -> new java.util.TreeSet<>()).add(idx);
                        }
                    }
                }
            }
        }
        Map<String, String> groupOf = new HashMap<>();
        Map<String, JsonObject> groupDefs = new LinkedHashMap<>();
        for (JsonObject g : Json.objects(catalog.getAsJsonArray("ingredientGroups"))) {
            groupDefs.put(Json.str(g, "key"), g);
            for (String n : Json.strings(g, "items")) groupOf.put(n, Json.str(g, "key"));
        }
        Map<String, JsonArray> grouped = new LinkedHashMap<>();
        for (String k : groupDefs.keySet()) grouped.put(k, new JsonArray());
        grouped.put("other", new JsonArray());
        for (JsonObject it : items.values()) {
            String name = Json.str(it, "name");
            Map<String, Integer> dc = dishCounts.get(name);
            JsonArray dn = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> e : dc.entrySet()) {
                dn.add(Json.o("name", e.getKey(), "count", e.getValue()));
                total += e.getValue();
            }
            boolean left = includeLeftover && leftovers.contains(name);
            it.add("dishNames", dn);
            it.addProperty("dishCount", total);
            it.addProperty("dayCount", daysOf.get(name).size());
            it.add("dayIndexes", Json.arr(daysOf.get(name)));
            it.addProperty("duplicate", total > 1);
            it.addProperty("hasLeftover", left);
            it.addProperty("defaultSelected", !left);
            grouped.get(groupOf.getOrDefault(name, "other")).add(it);
        }
        JsonArray groups = new JsonArray();
        int step = 1;
        for (Map.Entry<String, JsonArray> e : grouped.entrySet()) {
            if (e.getValue().size() == 0) continue;
            JsonObject def = groupDefs.get(e.getKey());
            groups.add(Json.o("key", e.getKey(), "title", def == null ? "其他" : def.get("title"), "tab", def == null ? "other" : def.get("tab"),
                    "step", step++, "defaultSelected", true, "items", e.getValue()));
        }
        JsonArray days = new JsonArray();
        for (JsonObject d : Json.objects(p.getAsJsonArray("days"))) {
            LocalDate date = LocalDate.parse(Json.str(d, "date"));
            int idx = Json.integer(d, "day");
            days.add(Json.o("dayIndex", idx, "date", date.toString(), "label", "第" + idx + "天", "weekday", WEEKDAYS[date.getDayOfWeek().getValue() - 1],
                    "selectable", !date.isBefore(s.today()), "selected", selected.contains(idx)));
        }
        return Json.o("planId", p.get("planId"), "planDate", p.get("planDate"), "selectedDayIndexes", selected, "includeLeftover", includeLeftover,
                "leftoverAvailable", !leftovers.isEmpty(), "totalCount", items.size(), "motto", "按清单采购，不浪费", "days", days, "groups", groups);
    }

    private JsonObject weekReview(Ctx c) {
        LocalDate end = s.today();
        LocalDate start = end.minusDays(6);
        JsonObject p = plans.get(c.key);
        int generated = 0;
        if (p != null) {
            for (JsonObject d : Json.objects(p.getAsJsonArray("days"))) {
                LocalDate date = LocalDate.parse(Json.str(d, "date"));
                if (!date.isBefore(start) && !date.isAfter(end)) generated += MEALS.length;
            }
        }
        int checked = 0;
        Map<String, Integer> counts = new HashMap<>();
        Map<String, Integer> cats = new LinkedHashMap<>();
        for (JsonObject ci : checkins.getOrDefault(c.key, Map.of()).values()) {
            LocalDate d = LocalDate.parse(Json.str(ci, "checkinDate"));
            if (d.isBefore(start) || d.isAfter(end)) continue;
            checked++;
            for (String id : Json.strings(ci, "dishIds")) {
                JsonObject dish = dishes.get(id);
                if (dish == null) continue;
                counts.merge(Json.str(dish, "name"), 1, Integer::sum);
                cats.merge(Json.str(dish, "category"), 1, Integer::sum);
            }
        }
        JsonArray regulars = new JsonArray();
        int rank = 1;
        for (Map.Entry<String, Integer> e : counts.entrySet().stream().sorted((a, b2) -> b2.getValue() - a.getValue()).limit(3).toList()) {
            regulars.add(Json.o("rank", rank++, "name", e.getKey(), "count", e.getValue(), "unit", "次"));
        }
        JsonArray nutrition = new JsonArray();
        for (Map.Entry<String, Integer> e : cats.entrySet()) nutrition.add(Json.o("key", e.getKey(), "label", e.getKey(), "count", e.getValue(), "unit", "份"));
        int rate = generated == 0 ? 0 : Math.round(100f * checked / generated);
        return Json.o("groupId", c.groupId, "weekStart", start.toString(), "weekEnd", end.toString(), "title", "本周回顾", "hint", "打卡越多，回顾越准",
                "hasCheckin", checked > 0, "execution", Json.o("title", "执行率", "rate", rate, "generatedMeals", generated, "checkedMeals", checked,
                        "caption", "已打卡" + checked + "餐"), "nutrition", Json.o("title", "饮食结构", "items", nutrition),
                "regulars", Json.o("title", "常吃的菜", "items", regulars),
                "empty", checked > 0 ? null : Json.o("title", "本周还没有打卡", "subtitle", "吃完记得打卡", "action", "去打卡"));
    }

    /** 16:8 fasting sessions for a person ("u:id") or a table ("g:id"). */
    static final class Fasting {
        static final int COOL_DOWN_DAYS = 3;
        private final BackendServer s;
        final Map<String, JsonObject> sessions = new HashMap<>();
        final Map<String, LocalDate> lastStart = new HashMap<>();

        Fasting(BackendServer s, Recipes recipes) {
            this.s = s;
            for (String[] base : new String[][]{{"api/me/intermittent-fasting", null}, {"api/family/groups/{groupId}/intermittent-fasting", "g"}}) {
                boolean fam = base[1] != null;
                s.route("GET", base[0], r -> status(key(r, fam)));
                s.route("POST", base[0] + "/start", r -> {
                    String key = key(r, fam);
                    Integer h = Json.integer(r.body, "startHour"), m = Json.integer(r.body, "startMinute");
                    if (h == null || m == null || h < 0 || h > 23 || m < 0 || m > 59) throw new ApiError(400, "开始时间无效");
                    JsonObject st = status(key);
                    JsonObject cur = sessions.get(key);
                    boolean update = Boolean.TRUE.equals(Json.bool(st, "canUpdateStart"));
                    if (!update && !Boolean.TRUE.equals(Json.bool(st, "canStart"))) throw new ApiError(400, "冷却期内暂不能开始");
                    OffsetDateTime start = s.today().atStartOfDay(BackendServer.ZONE).toOffsetDateTime().plusHours(h).plusMinutes(m);
                    JsonObject sess = Json.o("id", update ? cur.get("id") : s.id("if"), "start", iso(start), "startDate", s.today().toString(), "state", "active");
                    sessions.put(key, sess);
                    lastStart.put(key, s.today());
                    if (!fam && Boolean.TRUE.equals(Json.bool(r.body, "abandonRescueDayToday"))) recipes.dropRescueToday(r.uid());
                    return status(key);
                });
                for (String action : new String[]{"complete", "quit", "finish-early"}) {
                    s.route("POST", base[0] + "/" + action, r -> {
                        String key = key(r, fam);
                        JsonObject sess = sessions.get(key);
                        if (sess == null || !"active".equals(Json.str(sess, "state"))) throw new ApiError(400, "没有进行中的轻断食");
                        if (action.equals("finish-early")) {
                            // The eating window ends now and the 16 h fast runs from now.
                            sess.addProperty("finishedEarly", true);
                            sess.addProperty("endEatingAt", iso(s.now()));
                        } else {
                            // Quitting, or closing a fast that has run its course: no session is left.
                            sessions.remove(key);
                        }
                        return status(key);
                    });
                }
            }
        }

        private String key(Req r, boolean fam) {
            if (!fam) return "u:" + r.uid();
            String gid = r.path("groupId");
            if (!s.family.isSeated(gid, r.uid()) && !s.family.isAdmin(gid, r.uid())) throw new ApiError(403, "你不在该餐桌中");
            return "g:" + gid;
        }

        JsonObject sessionFor(String key) {
            JsonObject sess = sessions.get(key);
            if (sess == null) return null;
            JsonObject v = sessionView(sess);
            return "completed".equals(Json.str(v, "phase")) && !s.today().toString().equals(Json.str(sess, "startDate")) ? null : sess;
        }

        /** 8 h eating window from the start, then 16 h fasting; the meal outside the window is hidden. */
        JsonObject sessionView(JsonObject sess) {
            OffsetDateTime start = BackendServer.parseTime(Json.str(sess, "start"));
            OffsetDateTime plannedEndEating = start.plusHours(8);
            OffsetDateTime endEating = Json.str(sess, "endEatingAt") != null ? BackendServer.parseTime(Json.str(sess, "endEatingAt")) : plannedEndEating;
            OffsetDateTime fastingEnd = endEating.plusHours(16);
            OffsetDateTime now = s.now();
            String phase;
            if (!now.isBefore(fastingEnd)) phase = "completed";
            else if (now.isBefore(start)) phase = "waiting";
            else if (now.isBefore(endEating)) phase = "eating";
            else phase = "fasting";
            // Meal times 08:00 / 12:00 / 18:00: the ones inside the window are eaten, the first outside is hidden.
            int startMin = start.getHour() * 60 + start.getMinute();
            int[] at = {8 * 60, 12 * 60, 18 * 60};
            List<String> eaten = new ArrayList<>();
            String hidden = null;
            for (int i = 0; i < 3; i++) {
                int rel = Math.floorMod(at[i] - startMin, 24 * 60);
                if (rel <= 8 * 60) eaten.add(MEALS[i]);
                else if (hidden == null) hidden = MEALS[i];
            }
            OffsetDateTime phaseStart = phase.equals("fasting") ? endEating : start;
            OffsetDateTime phaseEnd = phase.equals("eating") || phase.equals("waiting") ? endEating : fastingEnd;
            long total = java.time.Duration.between(phaseStart, phaseEnd).toMillis();
            long elapsed = Math.max(0, Math.min(total, java.time.Duration.between(phaseStart, now).toMillis()));
            String tip = Map.of("waiting", "进食窗口尚未开始", "eating", "进食窗口中，8小时内完成两餐", "fasting", "断食中，多喝水",
                    "completed", "本次轻断食已完成").get(phase);
            return Json.o("id", sess.get("id"), "phase", phase, "startEatingAt", iso(start), "plannedEndEatingAt", iso(plannedEndEating),
                    "endEatingAt", phase.equals("eating") || phase.equals("waiting") ? null : iso(endEating),
                    "fastingStartAt", iso(endEating), "fastingEndAt", iso(fastingEnd), "hiddenMeal", hidden,
                    "finishedEarly", Boolean.TRUE.equals(Json.bool(sess, "finishedEarly")),
                    "firstMeal", eaten.isEmpty() ? null : eaten.get(0), "secondMeal", eaten.size() > 1 ? eaten.get(1) : null,
                    "firstMealName", eaten.isEmpty() ? null : MEAL_NAMES.get(eaten.get(0)),
                    "secondMealName", eaten.size() > 1 ? MEAL_NAMES.get(eaten.get(1)) : null, "startDate", sess.get("startDate"),
                    "secondMealAlert", phase.equals("eating") && java.time.Duration.between(now, endEating).toMinutes() <= 120,
                    "phaseTip", tip, "elapsedMs", elapsed, "remainingMs", total - elapsed,
                    "progressPct", total == 0 ? 100.0 : Json.round(100.0 * elapsed / total, 1),
                    "nextAvailableDate", LocalDate.parse(Json.str(sess, "startDate")).plusDays(COOL_DOWN_DAYS).toString());
        }

        JsonObject status(String key) {
            LocalDate last = lastStart.get(key);
            JsonObject sess = sessions.get(key);
            JsonObject view = sess == null ? null : sessionView(sess);
            boolean running = view != null && !"completed".equals(Json.str(view, "phase"));
            LocalDate next = last == null ? null : last.plusDays(COOL_DOWN_DAYS);
            boolean cool = !running && next != null && s.today().isBefore(next);
            boolean canUpdate = running && "waiting".equals(Json.str(view, "phase"));
            return Json.o("buttonVisible", true, "canStart", !running && !cool, "canUpdateStart", canUpdate, "coolDownDays", COOL_DOWN_DAYS,
                    "coolDown", Json.o("active", cool, "daysLeft", cool ? (int) ChronoUnit.DAYS.between(s.today(), next) : 0,
                            "lastStartDate", last == null ? null : last.toString(), "nextAvailableDate", next == null ? null : next.toString()),
                    "session", view);
        }
    }
}
