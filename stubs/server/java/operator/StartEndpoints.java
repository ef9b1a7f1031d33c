package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

/**
 * What the app asks before anyone signs in: the configurable texts (splash screen), the newest
 * app version (login screen) and whether the stored token still belongs to a signed-in user.
 */
final class StartEndpoints {

    private final OperatorState mState;

    StartEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.open("GET", "online/facade/mobile/texts", this::texts);
        router.open("GET", "online/facade/mobile/version/{platform}", this::version);
        router.open("GET", "online/facade/user/isAnonymous", this::isAnonymous);
    }

    /**
     * GET texts?utcTimestamp=millis: every text, whatever the timestamp, each as {"code", "value":
     * {"bg_BG": {"value"}, "en_US": {"value"}}}, since the app replaces its stored texts with each
     * answer.
     */
    Reply texts(Call call) {
        JsonArray result = new JsonArray();
        for (JsonObject text : Json.objects(Json.list(mState.mData, "texts"))) {
            JsonObject values = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : text.entrySet()) {
                if (!entry.getKey().equals("code") && !entry.getKey().equals("changed")) {
                    values.add(entry.getKey(), Json.object("value", entry.getValue().getAsString()));
                }
            }
            result.add(Json.object("code", Json.str(text, "code"), "value", values));
        }
        return Reply.ok(result);
    }

    /**
     * GET version/{platform}: {"version", "description"} of the newest release for that platform,
     * the description in the operator's default language.
     */
    Reply version(Call call) {
        String platform = call.path("platform").toUpperCase(Locale.ROOT);
        JsonObject release = Json.child(Json.child(mState.mData, "appVersions"), platform);
        if (release == null) {
            return Reply.notFound("No release for platform " + platform);
        }
        String language = Json.Lang.of(defaultLanguage());
        return Reply.ok(Json.object(
                "version", Json.str(release, "version"),
                "description", Json.text(release, "description", language)));
    }

    /**
     * GET user/isAnonymous with the stored token: the bare JSON boolean true when the token opens
     * no live session (the app then signs in again), false when it does.
     */
    Reply isAnonymous(Call call) {
        return Reply.value(200, mState.session(call.token()) == null);
    }

    private String defaultLanguage() {
        for (JsonObject text : Json.objects(Json.list(mState.mData, "texts"))) {
            if ("default_language".equals(Json.str(text, "code"))) {
                return Json.str(text, Json.Lang.BG, "BG");
            }
        }
        return "BG";
    }
}
