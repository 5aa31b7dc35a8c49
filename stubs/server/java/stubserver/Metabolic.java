// Stand-in backend (stubs/server): not the real service. Questionnaires (content from questionnaires.json, answers
// stored per user and type) and the metabolic risk assessment (questionnaire score, HOMA-IR).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

/**
 * Registers the server routes for questionnaires and metabolic risk, keeping each user's saved
 * answers per questionnaire type and their assessments in in-memory maps keyed by user id.
 * Questionnaire content comes from a bundled JSON resource. Saving answers starts a cool-down of
 * some days, and diet_preference answers are also copied as option texts, minus "none" options,
 * into the user's profile lists. assess ranks risk from the questionnaire score, HOMA-IR or both,
 * taking the higher rank, then appends the result and notifies the recipe module. response
 * compares the assessment with the one before it and lists the history newest first.
 */
final class Metabolic {
    /** Days before a questionnaire may be answered again. */
    static final Map<String, Integer> COOL_DOWN = Map.of("lifestyle", 30, "diet_preference", 7, "metabolic", 21);
    static final String[] RISKS = {"normal", "elevated", "high"};
    static final String[] LEVELS = {"轻度", "中度", "重度"};
    static final String[] DIET_KEYS = {"allergies", "diseases", "cuisinePreferences", "ingredientPreferences"};

    private final BackendServer s;
    private final JsonObject content = BackendServer.resource("questionnaires.json").getAsJsonObject();
    /** user → type → last saved answers */
    final Map<String, Map<String, JsonObject>> answers = new HashMap<>();
    /** user → assessments, oldest first */
    final Map<String, List<JsonObject>> assessments = new HashMap<>();

    Metabolic(BackendServer s) {
        this.s = s;
        s.route("GET", "api/questionnaires/metabolic/history", this::history);
        s.route("GET", "api/questionnaires/{type}/answers", r -> getAnswers(r.target(), r.path("type")));
        s.route("POST", "api/questionnaires/{type}/answers", r -> saveAnswers(r.target(), r.path("type"), r.body));
        s.route("GET", "api/questionnaires/{type}", r -> {
            r.user();
            JsonObject q = Json.obj(content, r.path("type"));
            if (q == null) throw new ApiError(404, "问卷不存在");
            JsonObject c = q.deepCopy();
            c.addProperty("type", r.path("type"));
            return c;
        });
        s.route("GET", "api/me/health-risk/assessment", r -> {
            JsonObject a = latest(r.targetId());
            if (a == null) return Json.o("exists", false, "isNewUser", true, "canAssess", true);
            JsonObject o = response(r.targetId(), a);
            o.addProperty("exists", true);
            return o;
        });
        s.route("POST", "api/me/health-risk/assessment", r -> {
            JsonObject u = r.target();
            JsonObject a = assess(u.get("id").getAsString(), r.body);
            JsonObject o = response(u.get("id").getAsString(), a);
            o.addProperty("exists", true);
            return o;
        });
        s.route("GET", "api/me/health-risk", r -> {
            JsonObject a = latest(r.targetId());
            if (a == null) return Json.o("ok", false, "canAssess", true);
            return response(r.targetId(), a);
        });
        s.route("POST", "api/me/health-risk/questionnaire", r -> {
            JsonObject b = Json.o("answers", Json.obj(r.body, "answers"));
            return response(r.targetId(), assess(r.targetId(), b));
        });
        s.route("GET", "api/me/diet-preference-questionnaire", r -> legacyDiet(r.target()));
        s.route("POST", "api/me/diet-preference-questionnaire", r -> {
            JsonObject ans = new JsonObject();
            for (String k : DIET_KEYS) if (Json.array(r.body, k) != null) ans.add(k, Json.array(r.body, k));
            JsonObject saved = saveAnswers(r.target(), "diet_preference", Json.o("answers", ans, "fromHome", Json.bool(r.body, "fromHome")));
            JsonObject u = r.target();
            return Json.o("id", saved.get("id"), "answeredAt", saved.get("answeredAt"), "nextModifyAt", saved.get("nextModifyAt"),
                    "canModify", saved.get("canModify"), "allergies", u.get("allergies"), "cuisinePreferences", u.get("cuisinePreferences"),
                    "diseases", u.get("diseases"), "hasCurrentRecipe", s.recipes.hasPlan(u.get("id").getAsString()));
        });
    }

    private JsonObject stored(String uid, String type) {
        return answers.computeIfAbsent(uid, k -> new HashMap<>()).get(type);
    }

    OffsetDateTime answeredAt(String uid, String type) {
        JsonObject a = stored(uid, type);
        return a == null ? null : BackendServer.parseTime(Json.str(a, "answeredAt"));
    }

    OffsetDateTime nextModifyAt(String uid, String type) {
        JsonObject a = stored(uid, type);
        return a == null ? null : BackendServer.parseTime(Json.str(a, "nextModifyAt"));
    }

    /** The option texts a stored choice list stands for (option.index is 1-based). */
    List<String> optionTexts(String type, String key, JsonArray chosen) {
        List<String> out = new ArrayList<>();
        JsonObject q = question(type, key);
        if (q == null) return out;
        for (int idx : Json.ints(chosen)) {
            for (JsonObject opt : Json.objects(Json.array(q, "options"))) {
                if (Json.integer(opt, "index") == idx) out.add(Json.str(opt, "text"));
            }
        }
        return out;
    }

    private JsonObject question(String type, String key) {
        JsonObject c = Json.obj(content, type);
        if (c == null) return null;
        for (JsonObject q : Json.objects(Json.array(c, "questions"))) {
            if (key.equals(Json.str(q, "answerKey")) || key.equals(Json.str(q, "profileField"))) return q;
        }
        return null;
    }

    private JsonObject saveAnswers(JsonObject u, String type, JsonObject b) {
        if (!COOL_DOWN.containsKey(type)) throw new ApiError(404, "问卷不存在");
        String uid = u.get("id").getAsString();
        JsonObject ans = Json.obj(b, "answers", "choiceAnswers", "answerMap");
        if (ans == null) ans = new JsonObject();
        OffsetDateTime now = s.now();
        JsonObject prev = stored(uid, type);
        JsonObject rec = Json.o("id", prev != null ? prev.get("id") : s.id("qa"), "type", type,
                "version", Json.str(Json.obj(content, type), "version"), "answeredAt", iso(now),
                "nextModifyAt", iso(now.plusDays(COOL_DOWN.get(type))), "answers", ans,
                "textAnswers", Json.obj(b, "textAnswers", "textMap"), "scoreAnswers", Json.obj(b, "scoreAnswers"),
                "imageAnswers", Json.obj(b, "imageAnswers"));
        answers.computeIfAbsent(uid, k -> new HashMap<>()).put(type, rec);
        if (type.equals("diet_preference")) {
            // Mapped onto the profile: these lists drive recipe generation.
            for (String k : DIET_KEYS) {
                if (!ans.has(k)) continue;
                List<String> texts = optionTexts(type, k, ans.getAsJsonArray(k));
                texts.removeIf(Metabolic::isNoneOption);
                u.add(k, Json.arr(texts));
            }
            s.recipes.healthChanged(uid);
        }
        JsonObject out = rec.deepCopy();
        out.addProperty("canModify", false);
        if (type.equals("metabolic")) {
            JsonObject a = assess(uid, b);
            JsonObject resp = response(uid, a);
            for (Map.Entry<String, JsonElement> e : resp.entrySet()) if (!e.getKey().equals("ok")) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** "None of these" style options that clear a list rather than add to it. */
    static boolean isNoneOption(String text) {
        return text == null || text.startsWith("以上都") || text.equals("无") || text.equals("无特殊偏好");
    }

    private JsonObject getAnswers(JsonObject u, String type) {
        String uid = u.get("id").getAsString();
        JsonObject a = stored(uid, type);
        if (a == null) return Json.o("type", type, "hasSubmitted", false, "canModify", true);
        JsonObject o = a.deepCopy();
        o.addProperty("hasSubmitted", true);
        o.addProperty("canModify", !s.now().isBefore(BackendServer.parseTime(Json.str(a, "nextModifyAt"))));
        if (type.equals("metabolic")) {
            JsonObject last = latest(uid);
            if (last != null) {
                for (Map.Entry<String, JsonElement> e : response(uid, last).entrySet()) {
                    if (!e.getKey().equals("ok") && !e.getKey().equals("answers")) o.add(e.getKey(), e.getValue());
                }
            }
        }
        return o;
    }

    // ---- assessment ----

    JsonObject latest(String uid) {
        List<JsonObject> l = assessments.computeIfAbsent(uid, k -> new ArrayList<>());
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    OffsetDateTime nextAssessAt(String uid) {
        JsonObject a = latest(uid);
        return a == null ? null : BackendServer.parseTime(Json.str(a, "nextAssessAt"));
    }

    String risk(String uid) {
        JsonObject a = latest(uid);
        return a == null ? null : Json.str(a, "risk");
    }

    /**
     * Questionnaire: each answer scores (options − chosen index) points, doubled for yes/no questions, so the
     * first ("经常"/"是") option weighs most; 0–4 normal, 5–9 elevated, 10+ high. Lab: HOMA-IR =
     * FPG (mmol/L) × FINS (µU/mL) / 22.5 (mg/dL ÷ 18, pmol/L ÷ 6); below 1.9 normal, below 2.69 elevated, else high.
     */
    JsonObject assess(String uid, JsonObject b) {
        JsonObject ans = Json.obj(b, "answers");
        Double qScore = null;
        int qRank = -1;
        if (ans != null && ans.size() > 0) {
            double sc = 0;
            for (Map.Entry<String, JsonElement> e : ans.entrySet()) {
                JsonObject q = question("metabolic", e.getKey());
                int n = q == null ? 3 : Json.array(q, "options").size();
                List<Integer> chosen = e.getValue().isJsonArray() ? Json.ints(e.getValue().getAsJsonArray()) : List.of();
                if (chosen.isEmpty()) continue;
                int pts = Math.max(0, n - chosen.get(0));
                sc += n == 2 ? pts * 2 : pts;
            }
            qScore = sc;
            qRank = sc <= 4 ? 0 : sc <= 9 ? 1 : 2;
        }
        Double fpg = Json.num(b, "fastingGlucoseMmolL");
        Double fins = Json.num(b, "fastingInsulinUiuMl");
        Double homa = null;
        int labRank = -1;
        if (fpg != null && fins != null && fpg > 0 && fins > 0) {
            String gu = Json.str(b, "glucoseUnit");
            String iu = Json.str(b, "insulinUnit");
            double g = gu != null && gu.toLowerCase().startsWith("mg") ? fpg / 18.0 : fpg;
            double i = iu != null && iu.toLowerCase().startsWith("pmol") ? fins / 6.0 : fins;
            homa = Json.round(g * i / 22.5, 2);
            labRank = homa < 1.9 ? 0 : homa < 2.69 ? 1 : 2;
            String day = Json.str(b, "measuredAt") != null ? Json.str(b, "measuredAt") : s.today().toString();
            s.health.putLab(uid, "fpg", fpg, null, null, gu != null && gu.toLowerCase().startsWith("mg") ? "mg/dL" : "mmol/L", day);
            s.health.putLab(uid, "fins", fins, null, null, iu != null && iu.toLowerCase().startsWith("pmol") ? "pmol/L" : "μU/mL", day);
        }
        if (qRank < 0 && labRank < 0) throw new ApiError(400, "请完成问卷或填写化验值");
        int rank = Math.max(qRank, labRank);
        OffsetDateTime now = s.now();
        List<JsonObject> l = assessments.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonObject a = Json.o("assessmentId", s.id("ma"), "createdAt", iso(now), "primarySource", homa != null ? "lab" : "questionnaire",
                "risk", RISKS[rank], "riskRank", rank, "level", LEVELS[rank], "scheme", homa != null ? "homa_ir" : "questionnaire",
                "score", homa != null ? homa : qScore, "questionnaireScore", qScore, "homaIR", homa,
                "hasQuestionnaire", qScore != null, "hasHomaIR", homa != null, "answers", ans,
                "fastingGlucoseMmolL", fpg, "fastingInsulinUiuMl", fins, "glucoseUnit", Json.str(b, "glucoseUnit"),
                "insulinUnit", Json.str(b, "insulinUnit"), "measuredAt", Json.str(b, "measuredAt"),
                "nextAssessAt", iso(now.plusDays(COOL_DOWN.get("metabolic"))), "isNewUser", l.isEmpty());
        l.add(a);
        s.recipes.healthChanged(uid);
        return a;
    }

    private JsonObject response(String uid, JsonObject a) {
        List<JsonObject> l = assessments.get(uid);
        int i = l.indexOf(a);
        JsonObject prev = i > 0 ? l.get(i - 1) : null;
        JsonObject o = Json.o("ok", true);
        for (String k : new String[]{"assessmentId", "primarySource", "risk", "level", "scheme", "score", "questionnaireScore", "homaIR",
                "createdAt", "nextAssessAt", "isNewUser"}) if (a.has(k)) o.add(k, a.get(k));
        o.addProperty("canAssess", !s.now().isBefore(BackendServer.parseTime(Json.str(a, "nextAssessAt"))));
        JsonArray hist = new JsonArray();
        for (int k = l.size() - 1; k >= 0; k--) hist.add(record(l.get(k)));
        String direction;
        Integer rankDelta = null;
        Double scoreDelta = null;
        if (prev == null) {
            direction = "no_previous";
        } else {
            rankDelta = Json.integer(a, "riskRank") - Json.integer(prev, "riskRank");
            Double s1 = Json.num(a, "score"), s0 = Json.num(prev, "score");
            scoreDelta = s1 == null || s0 == null ? null : Json.round(s1 - s0, 2);
            direction = rankDelta < 0 ? "improved" : rankDelta > 0 ? "worsened" : "stable";
        }
        String msg = Map.of("no_previous", "这是你的首次评估", "improved", "风险较上次下降", "worsened", "风险较上次上升", "stable", "风险与上次持平").get(direction);
        o.add("comparison", Json.o("requestedSource", Json.str(a, "primarySource"), "source", Json.str(a, "primarySource"),
                "sourceLabel", "lab".equals(Json.str(a, "primarySource")) ? "化验" : "问卷", "scoreType", Json.str(a, "scheme"),
                "scoreUnit", "lab".equals(Json.str(a, "primarySource")) ? "" : "分", "comparisonBasis", "risk_rank", "bodyRuleBasis", "",
                "hasComparison", prev != null, "current", record(a), "previous", prev == null ? null : record(prev),
                "change", Json.o("direction", direction, "riskRankDelta", rankDelta, "scoreDelta", scoreDelta, "message", msg, "detailMessage", changeDetail(prev, a)),
                "history", hist, "totalCount", l.size()));
        o.add("riskLevelCopy", Json.o("referencesNote", "HOMA-IR = 空腹血糖(mmol/L) × 空腹胰岛素(μU/mL) / 22.5",
                "sections", Json.a(Json.o("title", "正常", "body", "HOMA-IR < 1.9，或问卷得分 0–4"),
                        Json.o("title", "偏高", "body", "HOMA-IR 1.9–2.69，或问卷得分 5–9"),
                        Json.o("title", "高", "body", "HOMA-IR ≥ 2.69，或问卷得分 ≥ 10"))));
        return o;
    }

    /** The change itself: the risk before and now, then how the score moved (scores of one scheme only). */
    private static String changeDetail(JsonObject prev, JsonObject a) {
        boolean lab = "homa_ir".equals(Json.str(a, "scheme"));
        String name = lab ? "HOMA-IR " : "问卷得分";
        String unit = lab ? "" : "分";
        String score = plain(Json.num(a, "score"));
        if (prev == null) return "本次" + Json.str(a, "level") + "，" + name + score + unit;
        String risks = "上次" + Json.str(prev, "level") + "，本次" + Json.str(a, "level") + "；";
        if (!Json.str(a, "scheme").equals(Json.str(prev, "scheme"))) {
            return risks + "两次评估方式不同，本次" + name + score + unit;
        }
        int moved = Double.compare(Json.num(a, "score"), Json.num(prev, "score"));
        if (moved == 0) return risks + name + "持平，均为" + score + unit;
        return risks + name + "由" + plain(Json.num(prev, "score")) + unit + (moved < 0 ? "降至" : "升至") + score + unit;
    }

    private static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    private static JsonObject record(JsonObject a) {
        return Json.o("id", a.get("assessmentId"), "source", a.get("primarySource"), "scoreType", a.get("scheme"), "score", a.get("score"),
                "risk", a.get("risk"), "riskRank", a.get("riskRank"), "level", a.get("level"), "scheme", a.get("scheme"), "assessedAt", a.get("createdAt"));
    }

    private Object history(Req r) {
        List<JsonObject> l = assessments.computeIfAbsent(r.targetId(), k -> new ArrayList<>());
        int page = r.qi("page") == null ? 1 : Math.max(1, r.qi("page"));
        int size = r.qi("pageSize") == null ? 10 : Math.max(1, r.qi("pageSize"));
        JsonArray items = new JsonArray();
        for (int i = l.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            JsonObject it = l.get(i).deepCopy();
            it.remove("riskRank");
            it.remove("nextAssessAt");
            it.remove("isNewUser");
            items.add(it);
        }
        return Json.o("items", items, "pagination", Json.o("page", page, "pageSize", size, "total", l.size(), "totalPages", (l.size() + size - 1) / size));
    }

    private Object legacyDiet(JsonObject u) {
        JsonObject c = Json.obj(content, "diet_preference");
        JsonArray qs = new JsonArray();
        Map<String, List<String>> opts = new HashMap<>();
        for (JsonObject q : Json.objects(Json.array(c, "questions"))) {
            List<String> texts = new ArrayList<>();
            for (JsonObject o : Json.objects(Json.array(q, "options"))) texts.add(Json.str(o, "text"));
            opts.put(Json.str(q, "answerKey"), texts);
            qs.add(Json.o("key", q.get("answerKey"), "title", q.get("title"), "hint", q.get("hint"), "options", texts));
        }
        String uid = u.get("id").getAsString();
        JsonObject a = stored(uid, "diet_preference");
        JsonObject o = Json.o("title", c.get("title"), "subtitle", c.get("subtitle"), "questions", qs,
                "allergyOptions", opts.get("allergies"), "diseaseOptions", opts.get("diseases"), "cuisineOptions", opts.get("cuisinePreferences"),
                "hasSubmitted", a != null, "hasCurrentRecipe", s.recipes.hasPlan(uid));
        if (a != null) {
            OffsetDateTime next = BackendServer.parseTime(Json.str(a, "nextModifyAt"));
            o.add("answers", a.get("answers"));
            o.add("id", a.get("id"));
            o.add("answeredAt", a.get("answeredAt"));
            o.add("nextModifyAt", a.get("nextModifyAt"));
            o.addProperty("canModify", !s.now().isBefore(next));
            o.addProperty("nextModifyDays", Account.daysUntil(s.now(), next));
        } else {
            o.addProperty("canModify", true);
        }
        return o;
    }
}
