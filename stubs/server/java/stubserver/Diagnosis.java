// Stand-in backend (stubs/server): not the real service. Tongue/face diagnosis: uploads are stored and served; the
// AI steps are plain stand-ins: a photo passes when its bytes decode as an image, features come from the image hash,
// and the constitution is the type with the most "yes" answers in the questionnaire of diagnosis.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Diagnosis {
    static final int REASSESS_DAYS = 30;

    private final BackendServer s;
    private final JsonObject data = BackendServer.resource("diagnosis.json").getAsJsonObject();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, List<JsonObject>> reports = new HashMap<>();

    Diagnosis(BackendServer s) {
        this.s = s;
        s.route("POST", "api/v2/diagnosis/images", r -> {
            r.target();
            Req.Part p = r.parts.get("file");
            String type = r.partText("photoType");
            if (p == null || p.bytes.length == 0) throw new ApiError(400, "缺少图片");
            if (!"face".equals(type) && !"tongue".equals(type) && !"sublingual".equals(type)) throw new ApiError(400, "photoType 无效");
            String mime = p.contentType == null ? "image/jpeg" : p.contentType;
            String id = s.storeFile(p.bytes, mime);
            return Json.o("imageId", id, "photoType", type, "url", s.url("files/" + id), "urlExpiresAt", iso(s.now().plusDays(7)),
                    "mimeType", mime, "size", p.bytes.length, "sha256", sha256(p.bytes));
        });
        s.route("POST", "api/v2/diagnosis/validate-face", r -> validate(r, "face"));
        s.route("POST", "api/v2/diagnosis/validate-tongue", r -> validate(r, "tongue"));
        s.route("POST", "api/v2/diagnosis/validate-sublingual", r -> validate(r, "sublingual"));
        s.route("POST", "api/v2/diagnosis/submit-photos", r -> {
            String uid = r.targetId();
            JsonObject sess = session(Json.str(r.body, "sessionId"), uid);
            String face = Json.str(r.body, "faceUrl"), tongue = Json.str(r.body, "tongueUrl");
            if (face == null || !face.equals(Json.str(sess, "faceUrl")) || tongue == null || !tongue.equals(Json.str(sess, "tongueUrl"))) {
                return Json.o("ok", false, "sessionId", sess.get("id"), "message", "请先完成面部和舌部照片校验");
            }
            sess.addProperty("diagnosisId", s.id("dg"));
            sess.addProperty("frozen", true);
            return Json.o("ok", true, "sessionId", sess.get("id"), "diagnosisId", sess.get("diagnosisId"), "nextStep", "physique",
                    "features", features(sess), "message", "照片已提交");
        });
        s.route("POST", "api/v2/diagnosis/physique", r -> step(r, "physique"));
        s.route("POST", "api/v2/diagnosis/feature", r -> step(r, "feature"));
        s.route("POST", "api/v2/diagnosis/report", r -> {
            JsonObject u = r.target();
            String uid = u.get("id").getAsString();
            JsonObject sess = session(Json.str(r.body, "session_id", "sessionId"), uid);
            if (!Boolean.TRUE.equals(Json.bool(sess, "frozen"))) throw new ApiError(400, "请先提交照片");
            JsonObject rep = report(u, sess);
            reports.computeIfAbsent(uid, k -> new ArrayList<>()).add(rep);
            u.addProperty("constitution", Json.str(rep, "physiqueName"));
            s.recipes.healthChanged(uid);
            sessions.remove(Json.str(sess, "id"));
            return Json.o("diagnosis", meta(rep), "result", Json.o("code", 0, "data", rep.get("raw"), "success", true, "msg", "ok",
                    "log_id", rep.get("id")), "createdAt", rep.get("createdAt"));
        });
        s.route("GET", "api/v2/diagnosis/reports", r -> {
            List<JsonObject> l = reports.getOrDefault(r.targetId(), List.of());
            int page = r.qi("page") == null ? 1 : Math.max(1, r.qi("page"));
            int size = r.qi("pageSize") == null ? 10 : Math.max(1, r.qi("pageSize"));
            JsonArray items = new JsonArray();
            for (int i = l.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
                JsonObject m = meta(l.get(i));
                m.addProperty("kind", "tongue_face");
                m.add("physiqueName", l.get(i).get("physiqueName"));
                m.add("healthScore", l.get(i).getAsJsonObject("raw").getAsJsonObject("health_analysis").get("health_score"));
                items.add(m);
            }
            return Json.o("items", items, "pagination", Json.o("page", page, "pageSize", size, "total", l.size(), "totalPages", (l.size() + size - 1) / size));
        });
        s.route("GET", "api/v2/diagnosis/reports/latest", r -> {
            List<JsonObject> l = reports.getOrDefault(r.targetId(), List.of());
            if (l.isEmpty()) throw new ApiError(404, "暂无报告");
            return detail(l.get(l.size() - 1));
        });
        s.route("GET", "api/v2/diagnosis/reports/{id}", r -> {
            for (JsonObject rep : reports.getOrDefault(r.targetId(), List.of())) if (r.path("id").equals(Json.str(rep, "id"))) return detail(rep);
            throw new ApiError(404, "报告不存在");
        });
    }

    OffsetDateTime lastReportAt(String uid) {
        List<JsonObject> l = reports.getOrDefault(uid, List.of());
        return l.isEmpty() ? null : BackendServer.parseTime(Json.str(l.get(l.size() - 1), "createdAt"));
    }

    OffsetDateTime reassessAt(String uid) {
        OffsetDateTime t = lastReportAt(uid);
        return t == null ? null : t.plusDays(REASSESS_DAYS);
    }

    private JsonObject session(String id, String uid) {
        JsonObject sess = id == null ? null : sessions.get(id);
        if (sess == null || !uid.equals(Json.str(sess, "userId"))) throw new ApiError(400, "会话无效，请重新拍摄");
        return sess;
    }

    private JsonObject validate(Req r, String kind) throws Exception {
        String uid = r.targetId();
        String url = Json.str(r.body, "url", "imageUrl");
        String sid = Json.str(r.body, "sessionId");
        JsonObject sess;
        if (kind.equals("face") && sid == null) {
            sess = Json.o("id", s.id("ds"), "userId", uid, "answers", new JsonObject());
            sessions.put(Json.str(sess, "id"), sess);
        } else {
            sess = session(sid, uid);
        }
        byte[] bytes = s.fileForUrl(url);
        if (bytes == null) return Json.o("ok", false, "sessionId", sess.get("id"), "message", "图片不存在，请重新上传");
        if (ImageIO.read(new ByteArrayInputStream(bytes)) == null) {
            return Json.o("ok", false, "sessionId", sess.get("id"), "message", "未能识别图片，请重新拍摄");
        }
        sess.addProperty(kind + "Url", url);
        sess.addProperty(kind + "Hash", sha256(bytes));
        JsonArray f = new JsonArray();
        JsonObject one = feature(kind, sha256(bytes));
        if (one != null) f.add(one);
        return Json.o("ok", true, "sessionId", sess.get("id"), "features", f, "message", "校验通过",
                "nextStep", kind.equals("face") ? "tongue" : "submit");
    }

    /** A feature picked from diagnosis.json by the image hash. */
    private JsonObject feature(String kind, String hash) {
        JsonArray list = Json.array(Json.obj(data, "imageFeatures"), kind);
        if (list == null || list.size() == 0) return null;
        return list.get(Integer.parseInt(hash.substring(0, 6), 16) % list.size()).getAsJsonObject().deepCopy();
    }

    private JsonArray features(JsonObject sess) {
        JsonArray out = new JsonArray();
        for (String kind : new String[]{"face", "tongue"}) {
            String h = Json.str(sess, kind + "Hash");
            if (h != null && feature(kind, h) != null) out.add(feature(kind, h));
        }
        return out;
    }

    private JsonObject step(Req r, String phase) {
        String uid = r.targetId();
        String sid = Json.str(r.body, "session_id", "sessionId");
        JsonObject sess = session(sid, uid);
        Integer step = Json.integer(r.body, "step");
        if (step == null || step < 1) throw new ApiError(400, "step 无效");
        if (step > 1) sess.getAsJsonObject("answers").add(phase + (step - 1), Json.arr(Json.strings(r.body, "answers")));
        JsonArray steps = data.getAsJsonObject("questionnaire").getAsJsonArray(phase);
        boolean done = step > steps.size();
        JsonObject payload = null;
        if (!done) {
            JsonObject st = steps.get(step - 1).getAsJsonObject();
            List<String> qs = new ArrayList<>();
            for (JsonObject q : Json.objects(st.getAsJsonArray("questions"))) qs.add(Json.str(q, "text"));
            payload = Json.o("title", st.get("title"), "questions", qs, "options", st.get("options"));
        }
        return Json.o("result", Json.o("code", 0, "data", payload), "session_id", sid, "step", step, "completed", done);
    }

    private JsonObject report(JsonObject u, JsonObject sess) {
        Map<String, Integer> votes = new LinkedHashMap<>();
        JsonObject answers = sess.getAsJsonObject("answers");
        List<String> yes = new ArrayList<>();
        for (String k : answers.keySet()) yes.addAll(Json.strings(answers.getAsJsonArray(k)));
        JsonObject q = data.getAsJsonObject("questionnaire");
        for (String phase : new String[]{"physique", "feature"}) {
            for (JsonObject st : Json.objects(q.getAsJsonArray(phase))) {
                for (JsonObject item : Json.objects(st.getAsJsonArray("questions"))) {
                    if (yes.contains(Json.str(item, "text"))) votes.merge(Json.str(item, "type"), 1, Integer::sum);
                }
            }
        }
        String type = "平和质";
        int best = 0;
        for (Map.Entry<String, Integer> e : votes.entrySet()) if (e.getValue() > best) { best = e.getValue(); type = e.getKey(); }
        int yesCount = votes.values().stream().mapToInt(Integer::intValue).sum();
        double score = Math.max(60, 95 - 4 * yesCount);
        String level = score >= 85 ? "良好" : score >= 70 ? "一般" : "欠佳";
        JsonObject info = Json.obj(data.getAsJsonObject("constitutions"), type);
        String uid = u.get("id").getAsString();
        Double bmi = s.health.bmi(u, s.health.currentWeight(uid));
        String bmiLabel = bmi == null ? null : bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖";
        JsonArray risks = new JsonArray(), overviews = new JsonArray();
        for (String name : Json.strings(info, "risks")) {
            risks.add(Json.o("feature_name", name, "feature_desc", type + "人群需关注" + name, "health_suggest", Json.str(info, "tip"),
                    "risk_level", score >= 85 ? "低风险" : "中风险", "group", type, "health_score", score));
            overviews.add(Json.o("level", score >= 85 ? "低风险" : "中风险", "name", name));
        }
        // main_reflects: "part" is the photo's number (1 face, 2 tongue), which the client reads as an Int
        JsonArray reflects = new JsonArray();
        String[] kinds = {"face", "tongue"};
        for (int i = 0; i < kinds.length; i++) {
            String h = Json.str(sess, kinds[i] + "Hash");
            JsonObject f = h == null ? null : feature(kinds[i], h);
            if (f != null) reflects.add(Json.o("part", i + 1, "features", List.of(Json.str(f, "feature_name"))));
        }
        JsonObject raw = Json.o("health_analysis", Json.o("health_level", level, "health_score", score, "health_tip", info.get("tip"),
                        "mechanism", info.get("mechanism"), "physique_name", type),
                "main_reflects", reflects,
                "face_recognition", Json.o("ff_url", sess.get("faceUrl")), "tongue_recognition", Json.o("tf_url", sess.get("tongueUrl")),
                "sports_health", Json.o("advice", info.get("sport"), "attention", "循序渐进，避免大汗"),
                "emotional_lifestyle", Json.o("health_advice", info.get("tip"), "sleep_advice", "23点前入睡", "life_advice", "规律作息", "music_advice", "舒缓音乐"),
                "bmi_evaluate", bmi == null ? null : Json.o("bmi_label", bmiLabel, "bmi_score", bmi, "describe", "BMI " + bmi + "，" + bmiLabel),
                "risk_overviews", overviews, "risk_describe", Json.o("introduction", type + "常见健康风险", "risk_details", risks));
        return Json.o("id", Json.str(sess, "diagnosisId"), "status", "completed", "createdAt", iso(s.now()), "physiqueName", type,
                "score", score, "level", level, "faceImageUrl", sess.get("faceUrl"), "tongueImageUrl", sess.get("tongueUrl"), "raw", raw);
    }

    private static JsonObject meta(JsonObject rep) {
        return Json.o("id", rep.get("id"), "status", rep.get("status"), "createdAt", rep.get("createdAt"),
                "faceImageUrl", rep.get("faceImageUrl"), "tongueImageUrl", rep.get("tongueImageUrl"));
    }

    private static JsonObject detail(JsonObject rep) {
        JsonObject raw = rep.getAsJsonObject("raw");
        JsonObject ha = raw.getAsJsonObject("health_analysis");
        JsonObject bmi = Json.obj(raw, "bmi_evaluate");
        JsonObject report = Json.o("constitution", Json.o("physiqueName", ha.get("physique_name"), "healthScore", ha.get("health_score"),
                        "healthLevel", ha.get("health_level"), "healthTip", ha.get("health_tip"), "mechanism", ha.get("mechanism"),
                        "riskOverviews", raw.get("risk_overviews")),
                "weightEval", bmi == null ? null : Json.o("bmiLabel", bmi.get("bmi_label"), "bmiScore", bmi.get("bmi_score"), "introduction", bmi.get("describe")),
                "rawMacroCura", raw);
        return Json.o("id", rep.get("id"), "kind", "tongue_face", "status", rep.get("status"), "createdAt", rep.get("createdAt"),
                "report", report, "raw", raw);
    }

    static String sha256(byte[] b) throws java.security.NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
