package operator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as the handlers see it: method, path (without the leading slash), decoded query and
 * path parameters, headers, the body, and the session when the route needs one.
 */
final class Call {

    final String mMethod;
    final String mPath;
    final Map<String, String> mQuery;
    final Map<String, String> mPathParams = new LinkedHashMap<>();
    final Headers mHeaders;
    final String mBodyText;
    /** Set by the router for routes that need a session. */
    OperatorState.Session mSession;

    Call(String method, String path, String rawQuery, Headers headers, String bodyText) {
        mMethod = method;
        mPath = path;
        mQuery = parseQuery(rawQuery);
        mHeaders = headers;
        mBodyText = bodyText;
    }

    String query(String name) {
        return mQuery.get(name);
    }

    boolean queryFlag(String name) {
        return Boolean.parseBoolean(mQuery.get(name));
    }

    String path(String name) {
        return mPathParams.get(name);
    }

    String header(String name) {
        return mHeaders.getFirst(name);
    }

    String token() {
        return header(OperatorServer.TOKEN_HEADER);
    }

    JsonElement body() {
        return Json.parse(mBodyText);
    }

    /** The body as an object; a body that is not an object gives an empty one. */
    JsonObject bodyObject() {
        JsonElement body = body();
        return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** Decodes a query name or value ("+" is a space there). */
    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Decodes a path segment, where "+" stands for itself. */
    static String decodePath(String text) {
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> result = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return result;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals));
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            result.putIfAbsent(name, value);
        }
        return result;
    }
}
