package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The events the app reports: the no-network screens it showed while offline (sent once it is
 * back online) and what the user did with an offer push notification. Each is kept on the
 * customer of the session, in the order received.
 */
final class EventEndpoints {

    private final OperatorState mState;

    EventEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("POST", "online/facade/mobile/billingAccount/nonetworkscreenaction", this::noNetworkEvents);
        router.signedIn("POST", "online/facade/mobile/billingAccount/offerPushNotificationAction", this::offerEvent);
    }

    /** POST nonetworkscreenaction [NoNetworkNemesisEvent...]: keeps each event. */
    Reply noNetworkEvents(Call call) {
        JsonElement body = call.body();
        if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
            return Reply.badRequest("a list of events is expected");
        }
        keep(call, "noNetworkEvents", body.getAsJsonArray());
        return Reply.ok();
    }

    /** POST offerPushNotificationAction PushNotificationNemesisEvent: keeps the offer's action. */
    Reply offerEvent(Call call) {
        JsonObject event = call.bodyObject();
        if (Json.str(event, "offerId", "").isEmpty()) {
            return Reply.badRequest("offerId is missing");
        }
        JsonArray events = new JsonArray();
        events.add(event);
        keep(call, "offerEvents", events);
        return Reply.ok();
    }

    private void keep(Call call, String key, JsonArray events) {
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        JsonArray kept = Json.list(customer, key);
        kept.addAll(events);
        customer.add(key, kept);
    }
}
