// Stand-in backend (stubs/server): not the real service. Sign-in, profile, countdowns, content, feedback, uploads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Account {
    static final String[] PROFILE_FIELDS = {"nickname", "birthday", "gender", "heightCm", "waistCm", "avatarUrl", "hometown"};

    private final BackendServer s;
    private final JsonObject content = BackendServer.resource("content.json").getAsJsonObject();
    private final Map<String, List<JsonObject>> feedback = new HashMap<>();
    private final Set<String> campaignClaims = new HashSet<>();

    Account(BackendServer s) {
        this.s = s;
        s.route("POST", "api/auth/send-code", this::sendCode);
        s.route("POST", "api/auth/phone", this::loginPhone);
        s.route("POST", "api/auth/carrier", this::loginCarrier);
        s.route("DELETE", "api/auth/logout", r -> {
            r.user();
            s.tokens.remove(r.authorization.replaceFirst("^Bearer ", "").trim());
            return Json.o("ok", true, "msg", "已退出登录");
        });
        s.route("DELETE", "api/me/account", r -> {
            String uid = r.uid();
            s.tokens.values().removeIf(uid::equals);
            s.family.deleteUser(uid);
            s.users.remove(uid);
            return Json.o("ok", true, "msg", "账号已注销");
        });
        s.route("GET", "api/me/profile", r -> profile(r.target()));
        s.route("PUT", "api/me/profile", r -> {
            JsonObject u = r.target();
            updateProfile(u, r.body, r.uid());
            return Json.o("ok", true);
        });
        s.route("GET", "api/me/health-profile", r -> healthProfile(r.target()));
        s.route("PUT", "api/me/health-profile", r -> {
            JsonObject u = r.target();
            updateProfile(u, r.body, r.uid());
            return healthProfile(u);
        });
        s.route("GET", "api/me/allergies", r -> Json.o("allergies", r.target().get("allergies")));
        s.route("PUT", "api/me/allergies", r -> {
            JsonObject u = r.target();
            u.add("allergies", Json.arr(Json.strings(r.body, "allergies")));
            s.recipes.healthChanged(u.get("id").getAsString());
            return Json.o("allergies", u.get("allergies"));
        });
        s.route("POST", "api/me/avatar", r -> {
            JsonObject u = r.user();
            Req.Part p = r.parts.get("avatar");
            if (p == null || p.bytes.length == 0) throw new ApiError(400, "缺少头像文件");
            String url = s.url("files/" + s.storeFile(p.bytes, p.contentType));
            u.addProperty("avatarUrl", url);
            return Json.o("avatarUrl", url);
        });
        s.route("POST", "api/uploads/image", r -> {
            r.user();
            Req.Part p = r.parts.get("file");
            if (p == null || p.bytes.length == 0) throw new ApiError(400, "缺少文件");
            String id = s.storeFile(p.bytes, p.contentType);
            return Json.o("fileName", p.filename != null ? p.filename : id, "url", s.url("files/" + id), "size", p.bytes.length);
        });
        s.route("GET", "api/me/countdown-times", r -> countdowns(r.target()));
        // content
        s.route("GET", "api/banners", r -> {
            String type = r.q("pageType");
            JsonArray out = new JsonArray();
            for (JsonObject b : Json.objects(content.getAsJsonArray("banners"))) {
                if (type != null && !type.equals(Json.str(b, "pageType"))) continue;
                JsonObject c = b.deepCopy();
                c.addProperty("imageUrl", s.imageUrl("banner", Json.str(b, "id")));
                out.add(c);
            }
            return out;
        });
        s.route("GET", "api/recipe-notices", r -> content.get("recipeNotices"));
        s.route("GET", "api/text-links", r -> content.get("textLinks"));
        s.route("GET", "api/launch-campaigns/current", r -> {
            String uid = r.uid();
            for (JsonObject c : Json.objects(content.getAsJsonArray("campaigns"))) {
                if (campaignClaims.contains(uid + "|" + Json.str(c, "id"))) continue;
                JsonObject card = c.deepCopy();
                card.remove("days");
                card.addProperty("imageUrl", s.imageUrl("campaign", Json.str(c, "id")));
                return Json.o("card", card);
            }
            return Json.o();
        });
        s.route("POST", "api/launch-campaigns/{id}/claim", r -> {
            String uid = r.uid();
            JsonObject c = null;
            for (JsonObject x : Json.objects(content.getAsJsonArray("campaigns"))) if (r.path("id").equals(Json.str(x, "id"))) c = x;
            if (c == null) throw new ApiError(404, "活动不存在");
            if (!"claim_membership".equals(Json.str(Json.obj(c, "click"), "type"))) throw new ApiError(400, "该活动无可领取权益");
            if (!campaignClaims.add(uid + "|" + r.path("id"))) throw new ApiError(409, "已领取过该活动权益");
            int days = Json.integer(c, "days");
            OffsetDateTime exp = s.membership.grantDays(uid, days, "campaign", null);
            return Json.o("ok", true, "daysGranted", days, "expiresAt", iso(exp), "expiresAtSource", "campaign");
        });
        s.route("GET", "api/app/version-check", r -> versionCheck(r.q("version"), r.q("platform")));
        s.route("GET", "api/app/splash-animation", r -> Json.o("id", "splash1", "fileName", "splash.png", "url", s.imageUrl("splash", "1")));
        // feedback forms
        s.route("GET", "api/feedback/{type}", r -> {
            JsonObject form = Json.obj(BackendServer.resource("feedback.json").getAsJsonObject(), r.path("type"));
            if (form == null) throw new ApiError(404, "问卷不存在");
            JsonObject c = form.deepCopy();
            c.addProperty("type", r.path("type"));
            return c;
        });
        s.route("POST", "api/feedback/{type}/answers", r -> {
            String uid = r.uid();
            JsonObject saved = r.body.deepCopy();
            saved.addProperty("id", s.id("fb"));
            saved.addProperty("type", r.path("type"));
            saved.addProperty("answeredAt", iso(s.now()));
            feedback.computeIfAbsent(uid, k -> new ArrayList<>()).add(saved);
            String text = "";
            JsonObject texts = Json.obj(r.body, "textAnswers");
            if (texts != null) for (Map.Entry<String, JsonElement> e : texts.entrySet()) text += e.getValue().getAsString() + " ";
            s.messages.add(uid, "ticket", "ticketReply", "反馈已收到", "我们已收到你的反馈，会尽快处理",
                    Json.o("ticketNo", Json.str(saved, "id"), "question", text.trim(), "status", "received"));
            return Json.o("id", Json.str(saved, "id"), "type", r.path("type"), "version", Json.str(r.body, "version"),
                    "answeredAt", Json.str(saved, "answeredAt"), "canModify", true);
        });
    }

    // ---- sign-in ----

    private Object sendCode(Req r) {
        String phone = Json.str(r.body, "phone");
        String purpose = Json.str(r.body, "purpose");
        if (purpose == null) purpose = "login";
        if (phone == null || phone.replaceAll("\\D", "").length() < 6) throw new ApiError(400, "手机号格式不正确");
        if (!purpose.equals("login")) r.user();
        s.newSmsCode(phone, purpose);
        return Json.o("ok", true, "msg", "验证码已发送");
    }

    private Object loginPhone(Req r) {
        String phone = Json.str(r.body, "phone");
        String purpose = Json.str(r.body, "purpose");
        if (purpose == null) purpose = "login";
        if (phone == null || !s.checkSmsCode(phone, purpose, Json.str(r.body, "code"))) throw new ApiError(400, "验证码错误或已过期");
        JsonObject u = findOrCreate(phone, Json.str(r.body, "nickname"));
        return session(u);
    }

    private Object loginCarrier(Req r) throws Exception {
        String token = Json.str(r.body, "accessToken");
        if (token == null) throw new ApiError(400, "一键登录失败");
        // Stand-in for the carrier lookup: a stable pseudo phone number derived from the token.
        byte[] h = MessageDigest.getInstance("SHA-256").digest(token.getBytes());
        long n = Math.abs(((long) (h[0] & 0xff) << 24 | (h[1] & 0xff) << 16 | (h[2] & 0xff) << 8 | (h[3] & 0xff)) % 100_000_000L);
        return session(findOrCreate(String.format("+86170%08d", n), null));
    }

    private JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.tokens.put(token, u.get("id").getAsString());
        return Json.o("token", token, "user", Json.o("id", u.get("id"), "phone", u.get("phone"), "nickname", u.get("nickname")));
    }

    JsonObject findOrCreate(String phone, String nickname) {
        for (JsonObject u : s.users.values()) {
            if (phone.equals(Json.str(u, "phone")) && !Boolean.TRUE.equals(Json.bool(u, "virtual"))) return u;
        }
        JsonObject u = newUser(phone, nickname != null ? nickname : "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        s.messages.add(u.get("id").getAsString(), "system", "systemNotice", "欢迎加入", "完善健康档案，获取专属食谱",
                Json.o("note", "完成基础问卷后即可生成三日食谱"));
        return u;
    }

    JsonObject newUser(String phone, String nickname) {
        String id = s.id("u");
        JsonObject u = Json.o("id", id, "phone", phone, "nickname", nickname, "createdAt", iso(s.now()),
                "allergies", new JsonArray(), "diseases", new JsonArray(), "cuisinePreferences", new JsonArray(),
                "ingredientPreferences", new JsonArray(), "tastePreferences", new JsonArray());
        s.users.put(id, u);
        return u;
    }

    // ---- profile ----

    JsonObject profile(JsonObject u) {
        JsonObject p = Json.o("userId", u.get("id"), "nickname", u.get("nickname"), "phone", u.get("phone"),
                "avatarUrl", u.get("avatarUrl"), "birthday", u.get("birthday"), "gender", u.get("gender"),
                "heightCm", u.get("heightCm"), "waistCm", u.get("waistCm"), "hometown", u.get("hometown"),
                "constitution", u.get("constitution"), "allergies", u.get("allergies"));
        Double w = s.health.currentWeight(u.get("id").getAsString());
        if (w != null) p.addProperty("currentWeightKg", w);
        return p;
    }

    private JsonObject healthProfile(JsonObject u) {
        return Json.o("birthday", u.get("birthday"), "gender", u.get("gender"), "heightCm", u.get("heightCm"),
                "weightKg", s.health.currentWeight(u.get("id").getAsString()), "waistCm", u.get("waistCm"));
    }

    /** Partial update; accepts the app's alternative spellings (height, weight, birthYear, currentWeightKg). */
    void updateProfile(JsonObject u, JsonObject b, String operatorId) {
        updateProfile(u, b, operatorId, u.deepCopy());
    }

    /** As above; before is the state the change log compares with. */
    void updateProfile(JsonObject u, JsonObject b, String operatorId, JsonObject before) {
        String uid = u.get("id").getAsString();
        Json.merge(u, b, PROFILE_FIELDS);
        Double h = Json.num(b, "heightCm", "height");
        if (h != null) u.addProperty("heightCm", h);
        Integer birthYear = Json.integer(b, "birthYear");
        if (Json.str(b, "birthday") == null && birthYear != null) u.addProperty("birthday", birthYear + "-01-01");
        Double w = Json.num(b, "weightKg", "weight", "currentWeightKg");
        if (w != null && !w.equals(s.health.currentWeight(uid))) s.health.addWeight(uid, w, "profile");
        Double waist = Json.num(b, "waistCm");
        if (waist != null) s.health.recordWaist(uid, waist, s.today());
        s.family.logProfileChange(uid, before, u, operatorId);
        s.recipes.healthChanged(uid);
    }

    static boolean basicDone(JsonObject u) {
        Double h = Json.num(u, "heightCm");
        return Json.str(u, "gender") != null && Json.str(u, "birthday") != null && h != null && h > 0;
    }

    static Integer age(JsonObject u, LocalDate today) {
        String b = Json.str(u, "birthday");
        if (b == null) return null;
        try {
            // "1990-05-01" or just the birth year "1990" (what the basic questionnaire sends)
            LocalDate d = b.length() >= 10 ? LocalDate.parse(b.substring(0, 10)) : LocalDate.of(Integer.parseInt(b.substring(0, 4)), 1, 1);
            return (int) ChronoUnit.YEARS.between(d, today);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- countdowns ----

    private JsonObject countdowns(JsonObject u) {
        String uid = u.get("id").getAsString();
        OffsetDateTime now = s.now();
        JsonObject o = new JsonObject();
        OffsetDateTime pred = s.health.predictionEnd(uid);
        if (pred != null) {
            o.addProperty("weightGoalPredictionUpdateAt", iso(pred));
            o.addProperty("weightGoalPredictionUpdateDays", daysUntil(now, pred));
        }
        OffsetDateTime risk = s.metabolic.nextAssessAt(uid);
        if (risk != null) {
            o.addProperty("riskAssessmentQuestionnaireUpdateAt", iso(risk));
            o.addProperty("riskAssessmentQuestionnaireUpdateDays", daysUntil(now, risk));
        }
        for (String type : new String[]{"lifestyle", "diet_preference", "metabolic"}) {
            OffsetDateTime next = s.metabolic.nextModifyAt(uid, type);
            if (next == null) continue;
            String key = type.equals("diet_preference") ? "dietPreference" : type;
            o.addProperty(key + "QuestionnaireUpdateDays", daysUntil(now, next));
        }
        OffsetDateTime sub = s.membership.personalExpiry(uid);
        if (sub != null) {
            o.addProperty("subscriptionExpiresAt", iso(sub));
            o.addProperty("subscriptionExpiresDays", (int) Math.floorDiv(ChronoUnit.HOURS.between(now, sub), 24));
        }
        OffsetDateTime fam = s.family.familyExpiry(uid);
        if (fam != null) {
            o.addProperty("familySubscriptionExpiresAt", iso(fam));
            o.addProperty("familySubscriptionExpiresDays", (int) Math.floorDiv(ChronoUnit.HOURS.between(now, fam), 24));
        }
        OffsetDateTime diag = s.diagnosis.reassessAt(uid);
        if (diag != null) {
            o.addProperty("tongueFaceDiagnosisReassessmentAt", iso(diag));
            o.addProperty("tongueFaceDiagnosisReassessmentDays", daysUntil(now, diag));
        }
        boolean member = s.membership.isMember(uid);
        o.addProperty("isMember", member);
        o.addProperty("isExpiredFormerMember", !member && (sub != null || fam != null));
        o.addProperty("healthStatusChanged", s.recipes.healthStatusChanged(uid));
        o.addProperty("recipeUpdatedAfterHealthChange", s.recipes.updatedAfterHealthChange(uid));
        OffsetDateTime day = s.today().atStartOfDay(BackendServer.ZONE).toOffsetDateTime();
        o.addProperty("lunchLeftoverVisibleFrom", iso(day.plusHours(13)));
        o.addProperty("lunchLeftoverVisibleUntil", iso(day.plusHours(21)));
        return o;
    }

    private JsonObject versionCheck(String client, String platform) {
        JsonObject v = content.getAsJsonObject("appVersion").deepCopy();
        boolean older = client != null && compareVersions(client, Json.str(v, "latestVersion")) < 0;
        boolean below = client != null && compareVersions(client, Json.str(v, "minVersion")) < 0;
        v.addProperty("platform", platform != null ? platform : "ANDROID");
        v.addProperty("clientVersion", client);
        v.addProperty("forceUpdate", below);
        v.addProperty("optionalUpdate", older && !below);
        return v;
    }

    /** Raises the minimum (and, when newer, the latest) version the app must run. */
    void setMinVersion(String version) {
        JsonObject v = content.getAsJsonObject("appVersion");
        v.addProperty("minVersion", version);
        if (compareVersions(version, Json.str(v, "latestVersion")) > 0) {
            v.addProperty("latestVersion", version);
            v.addProperty("message", "新版本 " + version + " 已发布，请更新后继续使用");
        }
    }

    /** Any request from an app (its App-Version header) below the minimum version is answered 42601 with the version data. */
    void checkAppVersion(String client) {
        JsonObject v = versionCheck(client, null);
        if (v.get("forceUpdate").getAsBoolean()) throw new ApiError(42601, "当前版本过低，请更新后使用", 200, v);
    }

    static int daysUntil(OffsetDateTime now, OffsetDateTime t) {
        long hours = ChronoUnit.HOURS.between(now, t);
        return hours <= 0 ? 0 : (int) ((hours + 23) / 24);
    }

    private static int compareVersions(String a, String b) {
        if (b == null) return 0;
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0;
            int q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseInt(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
