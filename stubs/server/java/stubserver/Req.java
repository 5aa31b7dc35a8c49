// Stand-in backend (stubs/server): not the real service. One parsed request: query, JSON or multipart body, caller.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

final class Req {
    /** One multipart part. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Part(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final BackendServer s;
    final String method;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> query = new HashMap<>();
    final Map<String, Part> parts = new HashMap<>();
    final JsonObject body;
    final String authorization;

    Req(BackendServer s, HttpExchange ex, String method, String path) throws IOException {
        this.s = s;
        this.method = method;
        this.path = path;
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) {
            for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                query.put(k, v);
            }
        }
        authorization = ex.getRequestHeaders().getFirst("Authorization");
        byte[] raw = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) {
            parseMultipart(raw, ct);
            body = new JsonObject();
        } else {
            body = Json.parse(new String(raw, StandardCharsets.UTF_8));
        }
    }

    String path(String name) {
        return pathParams.get(name);
    }

    String q(String name) {
        String v = query.get(name);
        return v == null || v.isBlank() ? null : v.trim();
    }

    Integer qi(String name) {
        String v = q(name);
        try {
            return v == null ? null : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    String partText(String name) {
        Part p = parts.get(name);
        return p == null ? null : new String(p.bytes, StandardCharsets.UTF_8).trim();
    }

    /** The caller, or null without a valid token. */
    JsonObject optUser() {
        String id = s.userIdForToken(authorization);
        return s.user(id);
    }

    /** The caller; HTTP 401 without a valid token (the app then returns to login). */
    JsonObject user() {
        JsonObject u = optUser();
        if (u == null) throw new BackendServer.ApiError(401, "未登录或登录已过期", 401, null);
        return u;
    }

    String uid() {
        return user().get("id").getAsString();
    }

    /**
     * The user a read or write acts on: a proxied family member (query or body userId) when the caller manages
     * them, else the caller.
     */
    JsonObject target() {
        JsonObject me = user();
        String want = q("userId");
        if (want == null) want = Json.str(body, "userId", "proxyUserId");
        if (want == null || want.equals(me.get("id").getAsString())) return me;
        JsonObject other = s.user(want);
        if (other != null && s.family.manages(me.get("id").getAsString(), want)) return other;
        return me;
    }

    String targetId() {
        return target().get("id").getAsString();
    }

    private void parseMultipart(byte[] raw, String ct) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(raw, delim, headerEnd + 4);
            if (next < 0) break;
            byte[] content = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = null;
            String filename = null;
            String type = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    name = attr(h, "name");
                    filename = attr(h, "filename");
                } else if (lower.startsWith("content-type")) {
                    type = h.substring(h.indexOf(':') + 1).trim();
                }
            }
            if (name != null) parts.put(name, new Part(filename, type, content));
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
