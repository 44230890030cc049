/*
 * Stand-in for the Fitbit web API and its OAuth 2 endpoints, as far as the app uses them: sign-in
 * (authorize, which approves at once and redirects back with a code; token, for the code and for
 * refreshes; revoke) and the water log (add, delete), under Fitbit's own paths. Tokens, codes and
 * logs are kept in memory; errors come as {"errors":[{"errorType","message"}],"success":false}.
 */
package backendstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike Fitbit, authorize asks no one to sign in or consent and never looks at client_id, and no
 * redirect_uri is checked against a registered one. Any client and any redirect therefore get a
 * code. Each approval also invents a new user id (U1, U2, …), where Fitbit returns the signed-in
 * member's own id.
 */
final class FitbitBackend {

    /** How long an access token works; a refresh token works until it is used or revoked. */
    static final long ACCESS_TOKEN_SECONDS = 8 * 3600;
    private static final Pattern LOG_WATER = Pattern.compile("/1/user/([^/]+)/foods/log/water\\.json");
    private static final Pattern DELETE_WATER = Pattern.compile("/1/user/([^/]+)/foods/log/water/(\\d+)\\.json");

    /** What a code or token stands for: a Fitbit user and the scopes granted. */
    private static final class Grant {
        final String userId;
        final String scope;
        final long expiresAt;

        Grant(String userId, String scope, long expiresAt) {
            this.userId = userId;
            this.scope = scope;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Grant> codes = new HashMap<>();
    private final Map<String, Grant> accessTokens = new HashMap<>();
    private final Map<String, Grant> refreshTokens = new HashMap<>();
    /** Water logs by Fitbit user, then by log id. */
    private final Map<String, Map<Long, JsonObject>> logs = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextLogId = 1;
    private long nextUserId = 1;

    synchronized BackendServer.Reply handle(BackendServer.Request r) {
        switch (r.path) {
            case "/oauth2/authorize": return authorize(r);
            case "/oauth2/token": return token(r);
            case "/oauth2/revoke":
                // The token is dropped from both maps without any client authorization. Fitbit's
                // revoke endpoint requires an Authorization header.
                accessTokens.remove(r.field("token"));
                refreshTokens.remove(r.field("token"));
                return BackendServer.Reply.json(200, new JsonObject());
            default:
        }
        Matcher add = LOG_WATER.matcher(r.path);
        if (add.matches() && r.method.equals("POST")) return logWater(r, add.group(1));
        Matcher delete = DELETE_WATER.matcher(r.path);
        // The app deletes with POST, Fitbit documents DELETE: both are taken.
        if (delete.matches() && (r.method.equals("POST") || r.method.equals("DELETE"))) {
            return deleteWater(r, delete.group(1), Long.parseLong(delete.group(2)));
        }
        return error(404, "not_found", "No such resource: " + r.method + " " + r.path);
    }

    /** The consent page: every request is approved for a new Fitbit user. */
    private BackendServer.Reply authorize(BackendServer.Request r) {
        String redirect = r.field("redirect_uri");
        if (!"code".equals(r.field("response_type")) || redirect == null) {
            return error(400, "invalid_request", "response_type=code and redirect_uri are required");
        }
        String code = newToken();
        codes.put(code, new Grant("U" + nextUserId++, String.valueOf(r.fields.getOrDefault("scope", "")), 0));
        BackendServer.Reply reply = new BackendServer.Reply(302, "text/plain", new byte[0]);
        reply.headers.put("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (r.field("state") == null ? "" : "&state=" + URLEncoder.encode(r.field("state"), StandardCharsets.UTF_8)));
        return reply;
    }

    /** Trades a code, or a refresh token, for a new access and refresh token; each is good once. */
    private BackendServer.Reply token(BackendServer.Request r) {
        // Codes and refresh tokens are exchanged without client_id or the client's Basic
        // authorization header. Fitbit's token endpoint requires the client to identify itself.
        String grantType = String.valueOf(r.field("grant_type"));
        Grant grant;
        if (grantType.equals("authorization_code")) {
            grant = codes.remove(String.valueOf(r.field("code")));
        } else if (grantType.equals("refresh_token")) {
            grant = refreshTokens.remove(String.valueOf(r.field("refresh_token")));
        } else {
            return error(400, "unsupported_grant_type", "Unsupported grant_type: " + grantType);
        }
        if (grant == null) return error(400, "invalid_grant", "Authorization code or refresh token invalid");
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, new Grant(grant.userId, grant.scope, now() + ACCESS_TOKEN_SECONDS));
        refreshTokens.put(refresh, grant);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", access);
        reply.addProperty("expires_in", ACCESS_TOKEN_SECONDS);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("scope", grant.scope);
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("user_id", grant.userId);
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply logWater(BackendServer.Request r, String user) {
        BackendServer.Reply refused = checkToken(r, user);
        if (refused != null) return refused;
        float amount;
        try {
            amount = Float.parseFloat(r.field("amount"));
        } catch (RuntimeException e) {
            return error(400, "validation", "Invalid amount: " + r.field("amount"));
        }
        if (r.field("date") == null || !r.field("date").matches("\\d{4}-\\d{2}-\\d{2}")) {
            return error(400, "validation", "Invalid date: " + r.field("date"));
        }
        JsonObject log = new JsonObject();
        log.addProperty("amount", Math.round(amount));
        log.addProperty("logId", nextLogId++);
        log.addProperty("date", r.field("date"));
        log.addProperty("unit", r.field("unit"));
        logs.computeIfAbsent(owner(r, user), u -> new HashMap<>()).put(log.get("logId").getAsLong(), log);
        JsonObject reply = new JsonObject();
        JsonObject waterLog = new JsonObject();
        waterLog.add("amount", log.get("amount"));
        waterLog.add("logId", log.get("logId"));
        reply.add("waterLog", waterLog);
        return BackendServer.Reply.json(201, reply);
    }

    private BackendServer.Reply deleteWater(BackendServer.Request r, String user, long logId) {
        BackendServer.Reply refused = checkToken(r, user);
        if (refused != null) return refused;
        Map<Long, JsonObject> own = logs.get(owner(r, user));
        if (own == null || own.remove(logId) == null) return error(404, "not_found", "Water log not found: " + logId);
        return BackendServer.Reply.json(200, new JsonObject());
    }

    /** A missing, unknown or expired bearer token, or another user's path ("-" is the token's own). */
    private BackendServer.Reply checkToken(BackendServer.Request r, String user) {
        String header = r.headers.getOrDefault("authorization", "");
        String token = header.startsWith("Bearer ") ? header.substring(7) : "";
        Grant grant = accessTokens.get(token);
        if (grant == null) return error(401, "invalid_token", "Access token invalid: " + token);
        if (grant.expiresAt < now()) return error(401, "expired_token", "Access token expired: " + token);
        if (!user.equals("-") && !user.equals(grant.userId)) {
            return error(403, "insufficient_permissions", "No access to user " + user);
        }
        return null;
    }

    private String owner(BackendServer.Request r, String user) {
        return user.equals("-") ? accessTokens.get(r.headers.get("authorization").substring(7)).userId : user;
    }

    private String newToken() {
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        return token.toString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static BackendServer.Reply error(int code, String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorType", type);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.add("errors", errors);
        reply.addProperty("success", false);
        return BackendServer.Reply.json(code, reply);
    }
}
