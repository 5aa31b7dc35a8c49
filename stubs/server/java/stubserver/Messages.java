// Stand-in backend (stubs/server): not the real service. The user inbox: messages the server writes on events
// (sign-up, family and table changes, kinship card, membership, feedback), read state and soft delete.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.BackendServer.ApiError;
import static stubserver.BackendServer.iso;

final class Messages {
    static final String[] CATEGORIES = {"family", "member", "system", "ticket"};
    static final int PAGE_SIZE = 20;

    private final BackendServer s;
    final Map<String, List<JsonObject>> inbox = new HashMap<>();

    Messages(BackendServer s) {
        this.s = s;
        s.route("GET", "api/me/messages/summary", r -> Json.o("unread", unread(r.uid())));
        s.route("POST", "api/me/messages/read-all", r -> {
            String uid = r.uid();
            for (JsonObject m : list(uid)) markRead(m);
            return Json.o("unread", unread(uid));
        });
        s.route("GET", "api/me/messages", r -> {
            String uid = r.uid();
            String cat = r.q("category") == null ? "all" : r.q("category");
            int page = r.qi("page") == null ? 1 : Math.max(1, r.qi("page"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject m : list(uid)) if (cat.equals("all") || cat.equals(Json.str(m, "category"))) all.add(m);
            JsonArray items = new JsonArray();
            for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
                JsonObject m = all.get(i);
                items.add(Json.o("id", m.get("id"), "category", m.get("category"), "title", m.get("title"),
                        "createdAt", m.get("createdAt"), "timeText", timeText(m), "isUnread", Json.integer(m, "read") == 0));
            }
            return Json.o("items", items, "page", page, "hasMore", all.size() > page * PAGE_SIZE, "unread", unread(uid));
        });
        s.route("GET", "api/me/messages/{id}", r -> {
            JsonObject m = find(r.uid(), r.path("id"));
            markRead(m);
            JsonObject o = m.deepCopy();
            o.remove("deleted");
            o.addProperty("timeText", timeText(m));
            return o;
        });
        s.route("DELETE", "api/me/messages/{id}", r -> {
            String uid = r.uid();
            JsonObject m = find(uid, r.path("id"));
            m.addProperty("deleted", true);
            return Json.o("ok", true, "id", m.get("id"), "unread", unread(uid));
        });
    }

    void add(String uid, String category, String kind, String title, String subtitle, JsonObject detail) {
        inbox.computeIfAbsent(uid, k -> new ArrayList<>()).add(Json.o("id", s.id("m"), "category", category, "kind", kind,
                "title", title, "subtitle", subtitle == null ? "" : subtitle, "body", subtitle == null ? "" : subtitle,
                "createdAt", iso(s.now()), "read", 0, "snoozed", 0, "updatable", kind.equals("familyProfileUpdated") ? 1 : 0,
                "detail", detail == null ? new JsonObject() : detail));
    }

    private List<JsonObject> list(String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : inbox.getOrDefault(uid, List.of())) if (!Boolean.TRUE.equals(Json.bool(m, "deleted"))) out.add(m);
        return out;
    }

    private JsonObject find(String uid, String id) {
        for (JsonObject m : list(uid)) if (id.equals(Json.str(m, "id"))) return m;
        throw new ApiError(404, "消息不存在");
    }

    private void markRead(JsonObject m) {
        if (Json.integer(m, "read") == 1) return;
        m.addProperty("read", 1);
        m.addProperty("readAt", iso(s.now()));
    }

    JsonObject unread(String uid) {
        JsonObject o = new JsonObject();
        int total = 0;
        for (String c : CATEGORIES) {
            int n = 0;
            for (JsonObject m : list(uid)) if (c.equals(Json.str(m, "category")) && Json.integer(m, "read") == 0) n++;
            o.addProperty(c, n);
            total += n;
        }
        o.addProperty("total", total);
        return o;
    }

    private String timeText(JsonObject m) {
        OffsetDateTime t = BackendServer.parseTime(Json.str(m, "createdAt"));
        if (t.toLocalDate().equals(s.today())) return String.format("%02d:%02d", t.getHour(), t.getMinute());
        return t.getMonthValue() + "月" + t.getDayOfMonth() + "日";
    }
}
