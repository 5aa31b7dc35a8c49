// Stand-in backend (stubs/server): not the real service. Body metrics, weight, 21-day prediction, lab indicators,
// profile completeness and health score, all computed from the stored records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Health {
    /** Body-composition fields of BodyMetricsRequest/Data with their labels and units. */
    static final String[][] METRICS = {
            {"weightKg", "体重", "kg", "weightStatus"}, {"bmi", "BMI", "", "bmiStatus"}, {"bodyFatPct", "体脂率", "%", "bodyFatStatus"},
            {"visceralFat", "内脏脂肪", "", "visceralFatStatus"}, {"subcutaneousFatPct", "皮下脂肪", "%", "subcutaneousFatStatus"},
            {"waterPct", "水分", "%", "waterStatus"}, {"musclePct", "肌肉率", "%", "muscleStatus"}, {"muscleKg", "肌肉量", "kg", "muscleKgStatus"},
            {"skeletalMusclePct", "骨骼肌率", "%", "skeletalMuscleStatus"}, {"skeletalMuscleKg", "骨骼肌量", "kg", "skeletalMuscleKgStatus"},
            {"leanBodyKg", "去脂体重", "kg", "leanBodyStatus"}, {"boneKg", "骨量", "kg", "boneStatus"}, {"proteinPct", "蛋白质", "%", "proteinStatus"},
            {"bmr", "基础代谢", "kcal", "bmrStatus"}};
    static final String[] LAB_METRICS = {"fpg", "fins", "ldlc", "hba1c", "tg", "hdlc", "ua", "waist", "waistHeightRatio", "bp"};
    static final Map<String, String> DEFAULT_UNITS = Map.of("fpg", "mmol/L", "fins", "μU/mL", "ldlc", "mmol/L",
            "hba1c", "%", "tg", "mmol/L", "hdlc", "mmol/L", "ua", "μmol/L", "waist", "cm", "waistHeightRatio", "", "bp", "mmHg");

    private final BackendServer s;
    final Map<String, List<JsonObject>> records = new HashMap<>();
    final Map<String, List<JsonObject>> predictions = new HashMap<>();
    /** user → metric → date → record */
    final Map<String, Map<String, TreeMap<String, JsonObject>>> labs = new HashMap<>();

    Health(BackendServer s) {
        this.s = s;
        s.route("GET", "api/me/health-metrics/latest", r -> {
            List<JsonObject> list = list(r.targetId());
            if (list.isEmpty()) return null;
            return view(list.get(list.size() - 1), r.targetId());
        });
        s.route("GET", "api/me/health-metrics/detail", this::detail);
        s.route("POST", "api/me/health-metrics/{recordId}/weight-feedback-reasons", r -> {
            JsonObject rec = find(r.targetId(), r.path("recordId"));
            if (rec == null) throw new ApiError(404, "记录不存在");
            String note = Json.str(r.body, "note");
            if (note != null && note.length() > 200) throw new ApiError(400, "备注最多200字");
            rec.add("feedbackReasons", Json.arr(Json.strings(r.body, "reasons")));
            if (note != null) rec.addProperty("feedbackNote", note);
            return Json.o("ok", true, "recordId", r.path("recordId"));
        });
        s.route("GET", "api/me/health-metrics", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> list = list(r.targetId());
            for (int i = list.size() - 1; i >= 0; i--) out.add(view(list.get(i), r.targetId()));
            return out;
        });
        s.route("POST", "api/me/health-metrics", this::submit);
        s.route("GET", "api/me/weight-summary", r -> summary(r.targetId()));
        s.route("GET", "api/me/weight-trend", r -> trend(r.targetId()));
        s.route("GET", "api/me/weight-comparison", this::comparison);
        s.route("GET", "api/me/weight-prediction-21d", r -> {
            JsonObject p = activePrediction(r.targetId());
            return p == null ? null : p.deepCopy();
        });
        s.route("POST", "api/me/weight-prediction-21d", this::predict);
        s.route("GET", "api/me/scale-subjects", r -> {
            JsonObject me = r.user();
            JsonArray out = new JsonArray();
            out.add(subject(me, true, "self"));
            for (JsonObject m : s.family.managedMembers(me.get("id").getAsString())) out.add(subject(m, false, Json.str(m, "relationship")));
            return Json.o("subjects", out);
        });
        s.route("GET", "api/me/share-posters/body-indicator", r -> {
            if (r.q("metric") == null) throw new ApiError(400, "缺少 metric");
            return posters(r.targetId(), "indicator-" + r.q("metric"));
        });
        s.route("GET", "api/me/share-posters/weight-goal", r -> posters(r.targetId(), "goal"));
        s.route("GET", "api/me/share-posters", r -> posters(r.targetId(), "change-" + (r.q("compareType") == null ? "last_time" : r.q("compareType"))));
        // lab indicators
        s.route("GET", "api/me/health-indicators/latest", r -> latestIndicators(r.target()));
        s.route("POST", "api/me/health-indicators", r -> {
            JsonObject u = r.target();
            String metric = Json.str(r.body, "metric");
            String date = Json.str(r.body, "measuredAt");
            if (metric == null || date == null || !DEFAULT_UNITS.containsKey(metric)) throw new ApiError(400, "指标或日期无效");
            Double value = Json.num(r.body, "value");
            Double sys = Json.num(r.body, "systolic");
            Double dia = Json.num(r.body, "diastolic");
            if (metric.equals("bp") ? sys == null || dia == null : value == null) throw new ApiError(400, "请填写数值");
            JsonObject rec = putLab(u.get("id").getAsString(), metric, value, sys, dia, Json.str(r.body, "unit"), date);
            if (metric.equals("waist")) u.addProperty("waistCm", value);
            s.recipes.healthChanged(u.get("id").getAsString());
            return rec.deepCopy();
        });
        s.route("DELETE", "api/me/health-indicators", r -> {
            String uid = r.targetId();
            String metric = Json.str(r.body, "metric");
            String date = Json.str(r.body, "measuredAt");
            TreeMap<String, JsonObject> m = labs.computeIfAbsent(uid, k -> new HashMap<>()).get(metric);
            if (m == null || date == null || m.remove(date.substring(0, Math.min(10, date.length()))) == null) throw new ApiError(404, "记录不存在");
            return Json.o("ok", true, "metric", metric, "measuredAt", date);
        });
        s.route("GET", "api/health-profile/completeness", r -> completeness(r.target()));
        s.route("GET", "api/health-score", r -> {
            if ("family".equals(r.q("scope"))) return familyScore(r.user());
            JsonObject u = r.target();
            JsonObject c = completeness(u);
            JsonObject o = scoreSeries(u);
            o.addProperty("scope", "personal");
            o.addProperty("userId", Json.str(u, "id"));
            o.addProperty("asOf", iso(s.now()));
            o.add("completenessPct", c.get("completenessPct"));
            o.add("freshnessPct", c.get("freshnessPct"));
            o.addProperty("note", "分数由档案完整度、数据新鲜度与食谱打卡计算");
            return o;
        });
    }

    List<JsonObject> list(String uid) {
        return records.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject find(String uid, String id) {
        for (JsonObject r : list(uid)) if (id.equals(Json.str(r, "id"))) return r;
        return null;
    }

    Double currentWeight(String uid) {
        List<JsonObject> l = list(uid);
        return l.isEmpty() ? null : Json.num(l.get(l.size() - 1), "weightKg");
    }

    OffsetDateTime lastMeasured(String uid) {
        List<JsonObject> l = list(uid);
        return l.isEmpty() ? null : BackendServer.parseTime(Json.str(l.get(l.size() - 1), "measuredAt"));
    }

    Double bmi(JsonObject u, Double weight) {
        Double h = Json.num(u, "heightCm");
        if (h == null || h <= 0 || weight == null) return null;
        return Json.round(weight / Math.pow(h / 100.0, 2), 1);
    }

    /** Weight entered through the profile (or family member form). */
    JsonObject addWeight(String uid, double kg, String source) {
        JsonObject rec = Json.o("weightKg", kg, "source", source);
        return store(uid, rec);
    }

    private JsonObject store(String uid, JsonObject rec) {
        JsonObject u = s.user(uid);
        rec.addProperty("id", s.id("bm"));
        rec.addProperty("measuredAt", iso(s.now()));
        rec.remove("userId");
        if (Json.num(rec, "bmi") == null) {
            Double b = bmi(u, Json.num(rec, "weightKg"));
            if (b != null) rec.addProperty("bmi", b);
        }
        list(uid).add(rec);
        return rec;
    }

    private Object submit(Req r) {
        String uid = r.targetId();
        Double w = Json.num(r.body, "weightKg");
        if (w == null || w <= 0 || w > 500) throw new ApiError(400, "体重数值无效");
        Double prev = currentWeight(uid);
        JsonObject rec = store(uid, r.body.deepCopy());
        s.recipes.healthChanged(uid);
        JsonObject v = view(rec, uid);
        v.add("weightFeedback", feedback(uid, rec, prev));
        v.addProperty("suggestRescueDay", prev != null && w - prev >= 0.2);
        return v;
    }

    private JsonObject view(JsonObject rec, String uid) {
        JsonObject v = rec.deepCopy();
        v.remove("feedbackReasons");
        v.remove("feedbackNote");
        JsonArray ind = new JsonArray();
        for (String[] m : METRICS) {
            Double val = Json.num(rec, m[0]);
            if (val == null) continue;
            String status = m[0].equals("bmi") ? bmiStatus(val) : Json.str(rec, m[3]);
            ind.add(Json.o("name", m[1], "value", val, "unit", m[2], "status", status));
        }
        v.add("indicators", ind);
        return v;
    }

    /** The app's BMI levels (偏低, 标准, 偏高, 过高), shown as they come. */
    static String bmiStatus(double bmi) {
        return bmi < 18.5 ? "偏低" : bmi < 24 ? "标准" : bmi < 28 ? "偏高" : "过高";
    }

    private JsonObject feedback(String uid, JsonObject rec, Double prev) {
        double cur = Json.num(rec, "weightKg");
        Double change = prev == null ? null : Json.round(cur - prev, 2);
        JsonObject p = activePrediction(uid);
        Double target = p == null ? null : Json.num(p, "targetWeightKg");
        String dir = p == null ? null : Json.str(p, "direction");
        String status;
        if (target != null && ("减重".equals(dir) ? cur <= target : "增重".equals(dir) ? cur >= target : Math.abs(cur - target) < 0.5)) {
            status = "goal_reached";
        } else if (change == null || Math.abs(change) < 0.1) {
            status = "stable";
        } else {
            double goal = target != null ? target : healthyWeight(s.user(uid), cur);
            status = Math.abs(cur - goal) < Math.abs(prev - goal) ? "closer" : "away";
        }
        String headline = change == null || Math.abs(change) < 0.1 ? "体重保持稳定"
                : change < 0 ? String.format("体重下降了%.1fkg", -change) : String.format("体重上升了%.1fkg", change);
        List<String> reasons = change != null && change < 0 ? List.of("没胃口", "没吃够", "漏餐", "消化不好", "太忙没吃饭", "生病")
                : List.of("吃多了", "没运动", "熬夜", "生理期", "压力大", "喝水少");
        return Json.o("status", status, "direction", dir, "headline", headline,
                "subtext", target == null ? "坚持记录，看见变化" : String.format("距离21天目标还差%.1fkg", Math.abs(cur - target)),
                "currentWeightKg", cur, "weightChangeKg", change,
                "remainingToGoalKg", target == null ? null : Json.round(Math.abs(cur - target), 1),
                "recordId", Json.str(rec, "id"), "shareEnabled", status.equals("goal_reached"), "reasonOptions", reasons);
    }

    /** The weight at BMI 22 (or the current weight without a height). */
    private static double healthyWeight(JsonObject u, double cur) {
        Double h = Json.num(u, "heightCm");
        return h == null || h <= 0 ? cur : 22 * Math.pow(h / 100.0, 2);
    }

    private JsonObject summary(String uid) {
        List<JsonObject> l = list(uid);
        if (l.isEmpty()) return Json.o("status", "NEW_USER");
        JsonObject first = l.get(0);
        JsonObject last = l.get(l.size() - 1);
        double cur = Json.num(last, "weightKg");
        double init = Json.num(first, "weightKg");
        String status = l.size() == 1 ? "NEW_USER" : cur > init ? "INCREASE" : "DECREASE";
        return Json.o("currentWeight", cur, "recordDate", Json.str(last, "measuredAt").substring(0, 10), "status", status,
                "initialWeight", init, "diffFromInit", Json.round(cur - init, 2), "bmi", Json.num(last, "bmi"),
                "bodyFatPct", Json.num(last, "bodyFatPct"));
    }

    /** Latest weight per day (by measuredAt), oldest first. */
    private TreeMap<LocalDate, Double> daily(String uid) {
        TreeMap<LocalDate, Double> out = new TreeMap<>();
        for (JsonObject r : list(uid)) {
            OffsetDateTime t = BackendServer.parseTime(Json.str(r, "measuredAt"));
            if (t != null) out.put(t.atZoneSameInstant(BackendServer.ZONE).toLocalDate(), Json.num(r, "weightKg"));
        }
        return out;
    }

    /** The trend's days are "MM-dd" and its months "MM": the chart lays its axis out from them (WeightTrendUiHelper). */
    private static final DateTimeFormatter MM_DD = DateTimeFormatter.ofPattern("MM-dd");

    private JsonObject trend(String uid) {
        TreeMap<LocalDate, Double> d = daily(uid);
        LocalDate today = s.today();
        JsonObject o = new JsonObject();
        o.add("week", series(d, today.minusDays(6), today));
        o.add("month", series(d, today.minusDays(29), today));
        Map<YearMonth, double[]> months = new TreeMap<>();
        YearMonth start = YearMonth.from(today).minusMonths(11);
        for (Map.Entry<LocalDate, Double> e : d.entrySet()) {
            YearMonth ym = YearMonth.from(e.getKey());
            if (ym.isBefore(start)) continue;
            double[] acc = months.computeIfAbsent(ym, k -> new double[2]);
            acc[0] += e.getValue();
            acc[1]++;
        }
        JsonArray pts = new JsonArray();
        Double max = null, min = null;
        for (Map.Entry<YearMonth, double[]> e : months.entrySet()) {
            double avg = Json.round(e.getValue()[0] / e.getValue()[1], 1);
            pts.add(Json.o("month", String.format("%02d", e.getKey().getMonthValue()), "weightKg", avg));
            max = max == null ? avg : Math.max(max, avg);
            min = min == null ? avg : Math.min(min, avg);
        }
        o.add("year", Json.o("startDate", String.format("%02d", start.getMonthValue()), "endDate", String.format("%02d", today.getMonthValue()), "maxWeight", max, "minWeight", min, "points", pts));
        return o;
    }

    private static JsonObject series(TreeMap<LocalDate, Double> d, LocalDate from, LocalDate to) {
        JsonArray pts = new JsonArray();
        Double max = null, min = null;
        for (Map.Entry<LocalDate, Double> e : d.subMap(from, true, to, true).entrySet()) {
            pts.add(Json.o("date", e.getKey().format(MM_DD), "weightKg", e.getValue()));
            max = max == null ? e.getValue() : Math.max(max, e.getValue());
            min = min == null ? e.getValue() : Math.min(min, e.getValue());
        }
        return Json.o("startDate", from.format(MM_DD), "endDate", to.format(MM_DD), "maxWeight", max, "minWeight", min, "points", pts);
    }

    private Object comparison(Req r) {
        String uid = r.targetId();
        LocalDate to = r.q("endDate") != null ? LocalDate.parse(r.q("endDate")) : s.today();
        int days = "year".equals(r.q("period")) ? 365 : "month".equals(r.q("period")) ? 30 : 7;
        LocalDate from = r.q("startDate") != null ? LocalDate.parse(r.q("startDate")) : to.minusDays(days - 1);
        JsonArray out = new JsonArray();
        double sum = 0;
        Double max = null, min = null;
        List<Double> ws = new ArrayList<>();
        for (JsonObject rec : list(uid)) {
            LocalDate d = LocalDate.parse(Json.str(rec, "measuredAt").substring(0, 10));
            if (d.isBefore(from) || d.isAfter(to)) continue;
            double w = Json.num(rec, "weightKg");
            ws.add(w);
            sum += w;
            max = max == null ? w : Math.max(max, w);
            min = min == null ? w : Math.min(min, w);
            out.add(Json.o("weightKg", w, "bmi", Json.num(rec, "bmi"), "bodyFatPct", Json.num(rec, "bodyFatPct"), "measuredAt", Json.str(rec, "measuredAt")));
        }
        String trend = ws.size() < 2 ? "FLAT" : ws.get(ws.size() - 1) > ws.get(0) ? "UP" : ws.get(ws.size() - 1) < ws.get(0) ? "DOWN" : "FLAT";
        return Json.o("records", out, "trend", trend, "startDate", from.toString(), "endDate", to.toString(),
                "avgWeight", ws.isEmpty() ? null : Json.round(sum / ws.size(), 1), "minWeight", min, "maxWeight", max, "totalCount", ws.size());
    }

    private Object detail(Req r) {
        String uid = r.targetId();
        List<JsonObject> l = list(uid);
        if (l.isEmpty()) throw new ApiError(404, "暂无体重记录");
        JsonObject cur = r.q("recordId") != null ? find(uid, r.q("recordId")) : l.get(l.size() - 1);
        if (cur == null) throw new ApiError(404, "记录不存在");
        int idx = l.indexOf(cur);
        String type = r.q("compareType") == null ? "last_time" : r.q("compareType");
        OffsetDateTime curT = BackendServer.parseTime(Json.str(cur, "measuredAt"));
        JsonObject cmp = null;
        if (type.equals("first")) {
            cmp = idx > 0 ? l.get(0) : null;
        } else if (type.equals("last_time")) {
            cmp = idx > 0 ? l.get(idx - 1) : null;
        } else {
            int days = Map.of("last_week", 7, "last_month", 30, "3months", 90, "6months", 180, "1year", 365).getOrDefault(type, 7);
            OffsetDateTime limit = curT.minusDays(days);
            for (int i = idx - 1; i >= 0; i--) {
                if (!BackendServer.parseTime(Json.str(l.get(i), "measuredAt")).isAfter(limit)) {
                    cmp = l.get(i);
                    break;
                }
            }
        }
        JsonObject o = Json.o("currentWeight", Json.num(cur, "weightKg"), "currentTime", Json.str(cur, "measuredAt"));
        JsonArray ind = new JsonArray();
        for (String[] m : METRICS) {
            Double a = Json.num(cur, m[0]);
            if (a == null) continue;
            Double b = cmp == null ? null : Json.num(cmp, m[0]);
            Double diff = b == null ? null : Json.round(a - b, 2);
            ind.add(Json.o("name", m[1], "currentValue", a, "currentStatus", m[0].equals("bmi") ? bmiStatus(a) : Json.str(cur, m[3]),
                    "compareValue", b, "compareStatus", b == null ? null : m[0].equals("bmi") ? bmiStatus(b) : Json.str(cmp, m[3]),
                    "diff", diff, "trend", diff == null ? null : diff > 0 ? "UP" : diff < 0 ? "DOWN" : "FLAT"));
        }
        o.add("indicators", ind);
        if (cmp != null) {
            double diff = Json.round(Json.num(cur, "weightKg") - Json.num(cmp, "weightKg"), 2);
            o.addProperty("compareWeight", Json.num(cmp, "weightKg"));
            o.addProperty("compareTime", Json.str(cmp, "measuredAt"));
            o.addProperty("totalDiff", diff);
            o.addProperty("trend", diff > 0 ? "UP" : diff < 0 ? "DOWN" : "FLAT");
            o.addProperty("diffDays", (int) ChronoUnit.DAYS.between(BackendServer.parseTime(Json.str(cmp, "measuredAt")).toLocalDate(), curT.toLocalDate()));
        }
        for (Map.Entry<String, JsonElement> e : cur.entrySet()) if (e.getKey().endsWith("StandardArray")) o.add(e.getKey(), e.getValue());
        return o;
    }

    // ---- 21-day prediction ----

    JsonObject activePrediction(String uid) {
        List<JsonObject> l = predictions.computeIfAbsent(uid, k -> new ArrayList<>());
        if (l.isEmpty()) return null;
        JsonObject p = l.get(l.size() - 1);
        return LocalDate.parse(Json.str(p, "cycleEndDate")).isBefore(s.today()) ? null : p;
    }

    OffsetDateTime predictionEnd(String uid) {
        List<JsonObject> l = predictions.computeIfAbsent(uid, k -> new ArrayList<>());
        return l.isEmpty() ? null : LocalDate.parse(Json.str(l.get(l.size() - 1), "cycleEndDate")).plusDays(1).atStartOfDay(BackendServer.ZONE).toOffsetDateTime();
    }

    private Object predict(Req r) {
        JsonObject u = r.target();
        String uid = u.get("id").getAsString();
        JsonObject active = activePrediction(uid);
        if (active != null) throw new ApiError(40902, "21天周期进行中", 200, active.deepCopy());
        Double h = Json.num(r.body, "heightCm");
        if (h == null) h = Json.num(u, "heightCm");
        Double w = Json.num(r.body, "weightKg");
        if (w == null) w = currentWeight(uid);
        if (h == null || w == null || h <= 0 || w <= 0) throw new ApiError(400, "请先填写身高和体重");
        double m2 = Math.pow(h / 100.0, 2);
        double bmi = w / m2;
        String dir;
        double target;
        // 21 days toward the healthy BMI band (18.5–24): at most 4% of the body weight, at least the band's edge.
        if (bmi >= 24) {
            dir = "减重";
            target = Math.max(w * 0.96, 23.9 * m2);
        } else if (bmi < 18.5) {
            dir = "增重";
            target = Math.min(w * 1.03, 18.5 * m2);
        } else {
            dir = "保持";
            target = w;
        }
        List<JsonObject> l = predictions.computeIfAbsent(uid, k -> new ArrayList<>());
        JsonObject p = Json.o("initialWeightKg", Json.round(w, 1), "targetWeightKg", Json.round(target, 1),
                "initialBmi", Json.round(bmi, 1), "targetBmi", Json.round(target / m2, 1), "direction", dir,
                "cycleNumber", l.size() + 1, "cycleEndDate", s.today().plusDays(21).toString());
        l.add(p);
        Double waist = Json.num(r.body, "waistCm");
        if (waist != null) {
            u.addProperty("waistCm", waist);
            recordWaist(uid, waist, s.today());
        }
        if (!w.equals(currentWeight(uid))) addWeight(uid, w, "prediction");
        return p.deepCopy();
    }

    private JsonObject subject(JsonObject u, boolean self, String rel) {
        return Json.o("userId", u.get("id"), "relationship", rel, "relationshipLabel", Family.relationLabel(rel),
                "nickname", u.get("nickname"), "gender", u.get("gender"), "birthday", u.get("birthday"),
                "age", Account.age(u, s.today()), "heightCm", Json.num(u, "heightCm"),
                "currentWeightKg", currentWeight(u.get("id").getAsString()), "self", self, "profileReady", Account.basicDone(u));
    }

    /** Poster images are plain placeholders keyed by the user's latest record and the poster kind. */
    private JsonObject posters(String uid, String kind) {
        List<JsonObject> l = list(uid);
        if (l.isEmpty()) return Json.o("imageUrls", new JsonArray());
        return Json.o("imageUrls", List.of(s.imageUrl("poster", kind + "-" + Json.str(l.get(l.size() - 1), "id"))));
    }

    // ---- lab indicators ----

    void recordWaist(String uid, double cm, LocalDate day) {
        putLab(uid, "waist", cm, null, null, "cm", day.toString());
    }

    JsonObject putLab(String uid, String metric, Double value, Double sys, Double dia, String unit, String date) {
        String day = date.substring(0, Math.min(10, date.length()));
        if (unit == null) unit = DEFAULT_UNITS.get(metric);
        JsonObject u = s.user(uid);
        JsonObject rec = Json.o("id", s.id("lab"), "metric", metric, "value", value, "systolic", sys, "diastolic", dia,
                "unit", unit, "measuredAt", day, "recordedAt", iso(s.now()), "status", status(metric, value, sys, dia, unit, Json.str(u, "gender")));
        labs.computeIfAbsent(uid, k -> new HashMap<>()).computeIfAbsent(metric, k -> new TreeMap<>()).put(day, rec);
        if (metric.equals("waist") && value != null) {
            Double h = Json.num(u, "heightCm");
            if (h != null && h > 0) putLab(uid, "waistHeightRatio", Json.round(value / h, 2), null, null, "", day);
        }
        return rec;
    }

    /** Latest record of a metric, or null. */
    JsonObject latestLab(String uid, String metric) {
        TreeMap<String, JsonObject> m = labs.computeIfAbsent(uid, k -> new HashMap<>()).get(metric);
        return m == null || m.isEmpty() ? null : m.lastEntry().getValue();
    }

    /** Reference ranges (adult, public clinical cut-offs), after converting mg/dL to the default unit; the level as the app shows it. */
    static String status(String metric, Double v, Double sys, Double dia, String unit, String gender) {
        if (metric.equals("bp")) {
            if (sys == null || dia == null) return null;
            return sys >= 140 || dia >= 90 ? "偏高" : sys < 90 || dia < 60 ? "偏低" : "正常";
        }
        if (v == null) return null;
        boolean mg = unit != null && unit.toLowerCase().startsWith("mg");
        boolean female = "female".equalsIgnoreCase(gender) || "女".equals(gender);
        switch (metric) {
            case "fpg": {
                double x = mg ? v / 18.0 : v;
                return x < 3.9 ? "偏低" : x > 6.1 ? "偏高" : "正常";
            }
            case "fins": {
                double x = unit != null && unit.toLowerCase().startsWith("pmol") ? v / 6.0 : v;
                return x < 2.6 ? "偏低" : x > 24.9 ? "偏高" : "正常";
            }
            case "hba1c":
                return v > 6.0 ? "偏高" : v < 4.0 ? "偏低" : "正常";
            case "tg":
                return (mg ? v / 88.57 : v) >= 1.7 ? "偏高" : "正常";
            case "ldlc":
                return (mg ? v / 38.67 : v) >= 3.4 ? "偏高" : "正常";
            case "hdlc":
                return (mg ? v / 38.67 : v) < 1.0 ? "偏低" : "正常";
            case "ua": {
                double x = mg ? v * 59.48 : v;
                return x > (female ? 360 : 420) ? "偏高" : "正常";
            }
            case "waist":
                return v >= (female ? 80 : 90) ? "偏高" : "正常";
            case "waistHeightRatio":
                return v >= 0.5 ? "偏高" : "正常";
            default:
                return "正常";
        }
    }

    private JsonObject latestIndicators(JsonObject u) {
        String uid = u.get("id").getAsString();
        JsonObject o = new JsonObject();
        JsonObject trends = new JsonObject();
        LocalDate today = s.today();
        for (String metric : LAB_METRICS) {
            TreeMap<String, JsonObject> m = labs.computeIfAbsent(uid, k -> new HashMap<>()).getOrDefault(metric, new TreeMap<>());
            JsonArray items = new JsonArray();
            for (JsonObject rec : m.descendingMap().values()) {
                JsonObject it = rec.deepCopy();
                it.remove("id");
                it.remove("metric");
                items.add(it);
            }
            o.add(metric, items);
            JsonObject t = Json.o("unit", DEFAULT_UNITS.get(metric));
            t.add("week", labSeries(m, today.minusDays(6), today, false));
            t.add("month", labSeries(m, today.minusDays(29), today, false));
            t.add("year", labSeries(m, today.withDayOfMonth(1).minusMonths(11), today, true));
            trends.add(metric, t);
        }
        o.add("trends", trends);
        return o;
    }

    private static JsonObject labSeries(TreeMap<String, JsonObject> m, LocalDate from, LocalDate to, boolean byMonth) {
        JsonArray pts = new JsonArray();
        Double max = null, min = null, maxS = null, minS = null, maxD = null, minD = null;
        Map<String, JsonObject> perKey = new LinkedHashMap<>();
        for (JsonObject rec : m.subMap(from.toString(), true, to.toString(), true).values()) {
            String day = Json.str(rec, "measuredAt");
            perKey.put(byMonth ? day.substring(5, 7) : day.substring(5, 10), rec); // "MM" or "MM-dd", as for the weight trend
        }
        for (Map.Entry<String, JsonObject> e : perKey.entrySet()) {
            JsonObject rec = e.getValue();
            Double v = Json.num(rec, "value"), sy = Json.num(rec, "systolic"), di = Json.num(rec, "diastolic");
            pts.add(Json.o(byMonth ? "month" : "date", e.getKey(), "value", v, "systolic", sy, "diastolic", di,
                    "unit", Json.str(rec, "unit"), "status", Json.str(rec, "status")));
            if (v != null) { max = max == null ? v : Math.max(max, v); min = min == null ? v : Math.min(min, v); }
            if (sy != null) { maxS = maxS == null ? sy : Math.max(maxS, sy); minS = minS == null ? sy : Math.min(minS, sy); }
            if (di != null) { maxD = maxD == null ? di : Math.max(maxD, di); minD = minD == null ? di : Math.min(minD, di); }
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern(byMonth ? "MM" : "MM-dd");
        return Json.o("startDate", from.format(f), "endDate", to.format(f), "maxValue", max, "minValue", min,
                "maxSystolic", maxS, "minSystolic", minS, "maxDiastolic", maxD, "minDiastolic", minD, "points", pts);
    }

    // ---- completeness and score ----

    JsonObject completeness(JsonObject u) {
        String uid = u.get("id").getAsString();
        OffsetDateTime now = s.now();
        Object[][] items = {
                {"basic_profile", "基础信息", "basic", Account.basicDone(u) ? BackendServer.parseTime(Json.str(u, "createdAt")) : null, 3650, true},
                {"waist", "腰围", "body", labTime(uid, "waist"), 90, true},
                {"body_scale", "体脂秤数据", "body", lastMeasured(uid), 30, true},
                {"blood_pressure", "血压", "lab", labTime(uid, "bp"), 180, false},
                {"fasting_glucose", "空腹血糖", "lab", labTime(uid, "fpg"), 180, true},
                {"fasting_insulin", "空腹胰岛素", "lab", labTime(uid, "fins"), 180, false},
                {"hba1c", "糖化血红蛋白", "lab", labTime(uid, "hba1c"), 180, false},
                {"triglyceride", "甘油三酯", "lab", labTime(uid, "tg"), 180, false},
                {"hdl_c", "高密度脂蛋白", "lab", labTime(uid, "hdlc"), 180, false},
                {"ldl_c", "低密度脂蛋白", "lab", labTime(uid, "ldlc"), 180, false},
                {"uric_acid", "尿酸", "lab", labTime(uid, "ua"), 180, false},
                {"metabolic_questionnaire", "代谢风险问卷", "questionnaire", s.metabolic.answeredAt(uid, "metabolic"), 180, true},
                {"lifestyle_questionnaire", "生活方式问卷", "questionnaire", s.metabolic.answeredAt(uid, "lifestyle"), 180, false},
                {"health_app", "健康应用数据", "device", null, 30, false},
                {"constitution_diagnosis", "舌面诊", "tcm", s.diagnosis.lastReportAt(uid), 90, false},
                {"diet_preference_questionnaire", "饮食偏好问卷", "questionnaire", s.metabolic.answeredAt(uid, "diet_preference"), 180, true}};
        Map<String, String> groupLabels = new LinkedHashMap<>();
        groupLabels.put("basic", "基础档案");
        groupLabels.put("body", "身体数据");
        groupLabels.put("lab", "化验指标");
        groupLabels.put("questionnaire", "问卷");
        groupLabels.put("device", "设备数据");
        groupLabels.put("tcm", "中医体质");
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        JsonArray needsCompletion = new JsonArray(), needsRefresh = new JsonArray();
        int present = 0, stale = 0, reqTotal = 0, reqPresent = 0, reqStale = 0;
        for (Object[] it : items) {
            OffsetDateTime t = (OffsetDateTime) it[3];
            int staleAfter = (Integer) it[4];
            boolean required = (Boolean) it[5];
            Integer days = t == null ? null : (int) ChronoUnit.DAYS.between(t, now);
            String status = t == null ? "missing" : days > staleAfter ? "stale" : "complete";
            JsonObject item = Json.o("key", it[0], "label", it[1], "group", it[2], "source", "app", "required", required,
                    "present", t != null, "status", status, "lastUpdatedAt", iso(t), "daysSinceUpdate", days, "staleAfterDays", staleAfter);
            groups.computeIfAbsent((String) it[2], k -> new ArrayList<>()).add(item);
            if (t != null) present++;
            if (status.equals("stale")) { stale++; needsRefresh.add(item); }
            if (t == null) needsCompletion.add(item);
            if (required) {
                reqTotal++;
                if (t != null) reqPresent++;
                if (status.equals("stale")) reqStale++;
            }
        }
        JsonArray gs = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            int done = 0, rt = 0, rd = 0;
            for (JsonObject i : g.getValue()) {
                boolean p = Json.bool(i, "present");
                boolean req = Json.bool(i, "required");
                if (p) done++;
                if (req) { rt++; if (p) rd++; }
            }
            gs.add(Json.o("key", g.getKey(), "label", groupLabels.get(g.getKey()), "completed", done, "total", g.getValue().size(),
                    "requiredCompleted", rd, "requiredTotal", rt, "items", g.getValue()));
        }
        int total = items.length;
        return Json.o("userId", uid, "asOf", iso(now), "completenessPct", Json.round(100.0 * present / total, 1),
                "freshnessPct", present == 0 ? 0.0 : Json.round(100.0 * (present - stale) / present, 1),
                "qualitySource", "app", "qualityAsOf", iso(now), "qualityStatus", present == total && stale == 0 ? "complete" : "incomplete",
                "counts", Json.o("total", total, "present", present, "missing", total - present, "stale", stale,
                        "requiredTotal", reqTotal, "requiredPresent", reqPresent, "requiredMissing", reqTotal - reqPresent, "requiredStale", reqStale),
                "groups", gs, "needsCompletion", needsCompletion, "needsRefresh", needsRefresh, "note", "完善档案可让食谱更贴合你");
    }

    private OffsetDateTime labTime(String uid, String metric) {
        JsonObject l = latestLab(uid, metric);
        return l == null ? null : BackendServer.parseTime(Json.str(l, "measuredAt"));
    }

    /** Score = 40 + 40 × completeness + 20 × the share of meals checked in over the period. */
    private JsonObject scoreSeries(JsonObject u) {
        String uid = u.get("id").getAsString();
        double base = 40 + 0.4 * Json.num(completeness(u), "completenessPct");
        LocalDate today = s.today();
        JsonArray daily = new JsonArray(), weekly = new JsonArray(), monthly = new JsonArray();
        for (int i = 6; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            daily.add(point(d.toString(), d.getMonthValue() + "/" + d.getDayOfMonth(), d, d, base, uid));
        }
        for (int i = 3; i >= 0; i--) {
            // Calendar weeks from Monday, as the chart's month view puts a week on its Monday (HealthScoreUiHelper).
            LocalDate start = today.minusWeeks(i).with(java.time.temporal.TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY));
            LocalDate end = i == 0 ? today : start.plusDays(6);
            weekly.add(point("w" + (4 - i), "第" + (4 - i) + "周", start, end, base, uid));
        }
        for (int i = 5; i >= 0; i--) {
            YearMonth ym = YearMonth.from(today).minusMonths(i);
            LocalDate end = i == 0 ? today : ym.atEndOfMonth();
            monthly.add(point(ym.toString(), ym.getMonthValue() + "月", ym.atDay(1), end, base, uid));
        }
        return Json.o("daily", daily, "weekly", weekly, "monthly", monthly);
    }

    private JsonObject point(String key, String label, LocalDate start, LocalDate end, double base, String uid) {
        long days = ChronoUnit.DAYS.between(start, end) + 1;
        int meals = s.recipes.checkedMeals(uid, start, end);
        double score = Json.round(Math.min(100, base + 20.0 * meals / (3.0 * days)), 1);
        return Json.o("key", key, "label", label, "start", start.toString(), "end", end.toString(), "score", score);
    }

    private JsonObject familyScore(JsonObject me) {
        JsonArray members = new JsonArray();
        double cSum = 0, fSum = 0;
        int n = 0;
        JsonObject best = null, improved = null;
        List<JsonObject> people = new ArrayList<>();
        people.add(me);
        people.addAll(s.family.managedMembers(me.get("id").getAsString()));
        for (JsonObject u : people) {
            JsonObject sc = scoreSeries(u);
            JsonObject c = completeness(u);
            cSum += Json.num(c, "completenessPct");
            fSum += Json.num(c, "freshnessPct");
            n++;
            JsonArray weekly = sc.getAsJsonArray("weekly");
            JsonObject last = weekly.get(weekly.size() - 1).getAsJsonObject();
            JsonObject bestWeek = Json.objects(weekly).stream().max(Comparator.comparingDouble(p -> Json.num(p, "score"))).orElse(last);
            members.add(Json.o("userId", u.get("id"), "name", u.get("nickname"), "daily", sc.get("daily"), "weekly", weekly,
                    "monthly", sc.get("monthly"), "bestWeek", bestWeek));
            double first = Json.num(weekly.get(weekly.size() - 2).getAsJsonObject(), "score");
            double end = Json.num(last, "score");
            if (best == null || end > Json.num(best, "score")) best = Json.o("userId", u.get("id"), "name", u.get("nickname"), "score", end);
            if (improved == null || end - first > Json.num(improved, "improvement"))
                improved = Json.o("userId", u.get("id"), "name", u.get("nickname"), "improvement", Json.round(end - first, 1), "startScore", first, "endScore", end);
        }
        return Json.o("scope", "family", "userId", me.get("id"), "asOf", iso(s.now()), "members", members,
                "completenessPctAvg", Json.round(cSum / n, 1), "freshnessPctAvg", Json.round(fSum / n, 1),
                "mostImprovedThisWeek", improved, "highestScoreThisWeek", best, "note", "家庭成员健康分");
    }
}
