// Stand-in for the app's HTTPS backend: one request as the app sends it. GET parameters come as an
// unencoded query (k=v&..., null sent as the text "null"), POST as a fastjson body, uploads as
// multipart/form-data (text parts, then one part named "file"). The path is taken without any
// /app-alpha, /uxbapp-alpha or /app prefix and without /v1.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;

public class Call {
    final BackendServer server;
    final String method;
    final String path;
    final JSONObject params = new JSONObject(true);
    final String accessToken;
    final String mobileHeader;
    byte[] file;
    String fileName;

    Call(BackendServer server, HttpExchange ex, byte[] body) {
        this.server = server;
        this.method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        p = p.replaceFirst("^/(app-alpha|uxbapp-alpha|app)(?=/v1/)", "");
        this.path = p.startsWith("/v1/") ? p.substring(3) : p;
        // The server reads the request line byte by byte as Latin-1; the app sends its query
        // unencoded, so UTF-8 text is decoded back here and nothing is URL-decoded.
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            q = new String(q.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) params.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0) {
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(type, body);
            } else {
                Object o = JSON.parse(new String(body, StandardCharsets.UTF_8));
                if (o instanceof JSONObject) params.putAll((JSONObject) o);
            }
        }
        String token = ex.getRequestHeaders().getFirst("Access-Token");
        this.accessToken = token == null || token.isEmpty() || "null".equals(token) ? null : token;
        this.mobileHeader = ex.getRequestHeaders().getFirst("Mobile");
    }

    private void parseMultipart(String type, byte[] body) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (f.find()) {
                fileName = f.group(1);
                file = bytes;
            } else {
                params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** A text parameter; null, empty and the text "null" read as absent. */
    String str(String key) {
        Object v = params.get(key);
        if (v == null) return null;
        String s = String.valueOf(v);
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    String need(String key) {
        String s = str(key);
        if (s == null) throw BackendServer.error(BackendServer.PARAM_EMPTY, key + " is empty");
        return s;
    }

    int integer(String key, int dflt) {
        String s = str(key);
        if (s == null) return dflt;
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw BackendServer.error(BackendServer.PARAM_FORMAT, key + " is not a number");
        }
    }

    double number(String key, double dflt) {
        String s = str(key);
        if (s == null) return dflt;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw BackendServer.error(BackendServer.PARAM_FORMAT, key + " is not a number");
        }
    }

    boolean bool(String key) {
        String s = str(key);
        return "true".equals(s) || "1".equals(s);
    }

    JSONArray array(String key) {
        Object v = params.get(key);
        if (v instanceof JSONArray) return (JSONArray) v;
        return new JSONArray();
    }

    /** The user of the Access-Token; an unknown token, or none, gets 40000. */
    JSONObject user() {
        JSONObject u = optionalUser();
        if (u == null) throw BackendServer.error(BackendServer.TOKEN_EXPIRED, "access token is not available");
        return u;
    }

    /** The user of the Access-Token, or null when none is sent; an unknown one gets 40000. */
    JSONObject optionalUser() {
        if (accessToken == null) return null;
        String userId = server.auth.accessTokens.get(accessToken);
        if (userId == null) throw BackendServer.error(BackendServer.TOKEN_EXPIRED, "access token is not available");
        return server.store.get("user", userId);
    }

    /** The user of the token if one is sent, else the user named by the userId parameter. */
    JSONObject userOrParam() {
        JSONObject u = optionalUser();
        return u != null ? u : server.store.get("user", str("userId"));
    }
}
