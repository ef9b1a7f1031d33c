package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The EON streaming service: the smart TVs of a service and their slots, activating a TV with the
 * code it shows, deactivating one, and the EON mobile app (the customer's household and
 * registering a number's user in it).
 *
 * <p>A service with EON TV has "eonTv": {"slots", "devices": [{"id", "modelName",
 * "serialNumber"}], "pendingCodes": [{"otp", "modelName", "serialNumber"}]}: a pending code fills
 * a free slot once and is refused (409) when no slot is free; an unknown code answers false. A
 * number with the mobile app has "eonMobile": true; the customer's "eonHousehold" {"id",
 * "services"} lists the services registered in the household, and registering (password of at
 * least six characters) adds the number to it, making the household when there is none. The
 * activate, deactivate and register calls answer a bare true or false.
 */
final class EonEndpoints {

    private static final int MIN_PASSWORD = 6;

    private final OperatorState mState;

    EonEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/eontv/list", this::list);
        router.signedIn("POST", "online/facade/mobile/eontv/activate", this::activate);
        router.signedIn("POST", "online/facade/mobile/eontv/deactivate", this::deactivate);
        router.signedIn("GET", "online/facade/mobile/eontv/userHasActiveMobileService", this::household);
        router.signedIn("POST", "online/facade/mobile/eontv/registerEonUser", this::registerUser);
    }

    /** GET list?serviceId: EonListResponse {"slots", "activeSmartTvs"}. */
    Reply list(Call call) {
        JsonObject eon = eonTv(call, call.query("serviceId"));
        if (eon == null) {
            return Reply.notFound("No EON TV on " + call.query("serviceId"));
        }
        return Reply.ok(Json.object("slots", Json.lng(eon, "slots", 0), "activeSmartTvs", Json.list(eon, "devices").deepCopy()));
    }

    /** POST activate {"serviceId", "otp"}: the TV showing that code takes a free slot. */
    Reply activate(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject eon = eonTv(call, Json.str(body, "serviceId"));
        if (eon == null) {
            return Reply.notFound("No EON TV on " + Json.str(body, "serviceId"));
        }
        JsonArray codes = Json.list(eon, "pendingCodes");
        JsonObject pending = null;
        for (JsonObject code : Json.objects(codes)) {
            if (Json.str(code, "otp", "").equals(Json.str(body, "otp", "").trim())) {
                pending = code;
            }
        }
        if (pending == null) {
            return Reply.value(200, false);
        }
        JsonArray devices = Json.list(eon, "devices");
        if (devices.size() >= Json.lng(eon, "slots", 0)) {
            return Reply.error(409, "No free device slot");
        }
        long id = 1;
        for (JsonObject device : Json.objects(devices)) {
            id = Math.max(id, Json.lng(device, "id", 0) + 1);
        }
        devices.add(Json.object("id", id, "modelName", Json.str(pending, "modelName"), "serialNumber", Json.str(pending, "serialNumber")));
        eon.add("devices", devices);
        codes.remove(pending);
        return Reply.value(200, true);
    }

    /** POST deactivate {"serviceId", "deviceId"}: frees the device's slot. */
    Reply deactivate(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject eon = eonTv(call, Json.str(body, "serviceId"));
        if (eon == null) {
            return Reply.notFound("No EON TV on " + Json.str(body, "serviceId"));
        }
        JsonArray devices = Json.list(eon, "devices");
        for (JsonObject device : Json.objects(devices)) {
            if (Json.str(device, "id", "").equals(Json.str(body, "deviceId"))) {
                devices.remove(device);
                return Reply.value(200, true);
            }
        }
        return Reply.value(200, false);
    }

    /**
     * GET userHasActiveMobileService?username&amp;selectedServiceId: ActiveHouseholdResponse, the
     * signed-in customer's household and whether the selected number is registered in it.
     */
    Reply household(Call call) {
        if (!call.mSession.mUsername.equalsIgnoreCase(String.valueOf(call.query("username")).trim())) {
            return Reply.error(403, "Not the signed-in user: " + call.query("username"));
        }
        JsonObject asset = mState.visibleAsset(call.mSession, call.query("selectedServiceId"));
        if (asset == null || !Json.bool(asset, "eonMobile")) {
            return Reply.notFound("No EON mobile app on " + call.query("selectedServiceId"));
        }
        JsonObject household = Json.child(mState.customer(call.mSession.mCustomerCode), "eonHousehold");
        String id = Json.str(household, "id", "");
        boolean registered = Json.strings(Json.list(household, "services")).contains(Json.str(asset, "serviceId"));
        return Reply.ok(Json.object(
                "hasActiveHouseholdID", !id.isEmpty(),
                "activeHouseholdID", id,
                "selectedServiceHouseholdID", registered ? id : "",
                "activatedForSelectedService", registered));
    }

    /**
     * POST registerEonUser {"activeHouseholdID", "serviceId", "username", "password"}: true once
     * the number is in the household; false for a short password, a household that is not the
     * customer's, or a number registered already.
     */
    Reply registerUser(Call call) {
        JsonObject body = call.bodyObject();
        JsonObject asset = mState.visibleAsset(call.mSession, Json.str(body, "serviceId"));
        if (asset == null || !Json.bool(asset, "eonMobile")) {
            return Reply.notFound("No EON mobile app on " + Json.str(body, "serviceId"));
        }
        JsonObject customer = mState.customer(call.mSession.mCustomerCode);
        JsonObject household = Json.child(customer, "eonHousehold");
        String given = Json.str(body, "activeHouseholdID", "");
        if (Json.str(body, "password", "").length() < MIN_PASSWORD
                || !given.equals(Json.str(household, "id", given))) {
            return Reply.value(200, false);
        }
        if (household == null) {
            household = Json.object("id", "HH-" + mState.newDigits(6), "services", new JsonArray());
            customer.add("eonHousehold", household);
        }
        JsonArray services = Json.list(household, "services");
        List<String> registered = Json.strings(services);
        if (registered.contains(Json.str(asset, "serviceId"))) {
            return Reply.value(200, false);
        }
        services.add(Json.str(asset, "serviceId"));
        household.add("services", services);
        return Reply.value(200, true);
    }

    private JsonObject eonTv(Call call, String serviceId) {
        JsonObject asset = mState.visibleAsset(call.mSession, serviceId);
        return Json.child(asset, "eonTv");
    }
}
