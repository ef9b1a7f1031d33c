package operator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP answer: a status and a JSON body. Error bodies take the shape the app parses for the
 * endpoint at hand; where it reads none, the generic {"errorCode", "message"} of BaseErrorResponse.
 */
final class Reply {

    final int mStatus;
    final JsonElement mBody;
    /** Headers sent besides the content type, e.g. Location. */
    final Map<String, String> mHeaders = new LinkedHashMap<>();
    /** A body sent as these bytes rather than as JSON (a page, a file), and its content type. */
    byte[] mRawBody;
    String mContentType = "application/json; charset=UTF-8";

    Reply(int status, JsonElement body) {
        mStatus = status;
        mBody = body;
    }

    static Reply ok(JsonElement body) {
        return new Reply(200, body);
    }

    /** 200 with an empty object, for the calls the app reads as a bare ResponseBody. */
    static Reply ok() {
        return new Reply(200, new JsonObject());
    }

    static Reply of(int status, JsonElement body) {
        return new Reply(status, body);
    }

    /** A bare JSON value, e.g. true for Call&lt;Boolean&gt; or "RESET_EMAIL_SENT" for an enum. */
    static Reply value(int status, Object value) {
        return new Reply(status, value instanceof JsonElement ? (JsonElement) value : Json.element(value));
    }

    static Reply error(int status, String message) {
        return new Reply(status, Json.object("errorCode", status, "message", message));
    }

    static Reply unauthorized() {
        return error(401, "Missing, unknown or expired session token");
    }

    static Reply badRequest(String message) {
        return error(400, message);
    }

    static Reply notFound(String message) {
        return error(404, message);
    }

    /** A redirect (302) to the given URL, with no body, as a card provider's page ends a payment. */
    static Reply redirect(String location) {
        Reply reply = new Reply(302, null);
        reply.mHeaders.put("Location", location);
        return reply;
    }

    /** A body that is not JSON: a page or a file of the given content type. */
    static Reply raw(int status, String contentType, byte[] body) {
        Reply reply = new Reply(status, null);
        reply.mContentType = contentType;
        reply.mRawBody = body;
        return reply;
    }

    byte[] bodyBytes() {
        return mRawBody != null ? mRawBody : bodyText().getBytes(StandardCharsets.UTF_8);
    }

    /** A web page (text/html) in place of a JSON body. */
    static Reply page(int status, String html) {
        return raw(status, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    String bodyText() {
        return mBody == null ? "" : Json.GSON.toJson(mBody);
    }
}
