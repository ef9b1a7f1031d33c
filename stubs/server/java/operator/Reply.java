package operator;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * One HTTP answer: a status and a JSON body. Error bodies take the shape the app parses for the
 * endpoint at hand; where it reads none, the generic {"errorCode", "message"} of BaseErrorResponse.
 */
final class Reply {

    final int mStatus;
    final JsonElement mBody;
    /** An HTML page in place of the JSON body (the stand-in's card-payment page). */
    String mHtml;
    /** Where a redirect sends the browser (the Location header), or null. */
    String mLocation;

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

    /** 302 to this URL, as a card provider's page ends a payment. */
    static Reply redirect(String url) {
        Reply reply = new Reply(302, null);
        reply.mLocation = url;
        return reply;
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

    /** A web page (text/html) in place of a JSON body. */
    static Reply page(int status, String html) {
        Reply reply = new Reply(status, null);
        reply.mHtml = html;
        return reply;
    }

    String bodyText() {
        if (mHtml != null) {
            return mHtml;
        }
        return mBody == null ? "" : Json.GSON.toJson(mBody);
    }
}
