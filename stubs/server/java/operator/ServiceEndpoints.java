package operator;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The details of a kind of service the customer holds (ServiceDetailsResponse): its contract and
 * what the plan includes, worked out from the customer's first service of that kind that has a
 * contract (else the first of that kind). Texts come in the session's language, as set through
 * commons/locale/current.
 */
final class ServiceEndpoints {

    /** The app's ServiceType names, as it sends them in "type", with the data file's asset types. */
    private static final String[][] TYPES = {
            {"Mobile Services", "MOBILE"}, {"Fixed Voice services", "FIXED"}, {"TV services", "TV"}, {"Internet Services", "INTERNET"}};

    private final OperatorState mState;

    ServiceEndpoints(OperatorState state) {
        mState = state;
    }

    void register(Router router) {
        router.signedIn("GET", "online/facade/mobile/user/service/details", this::serviceDetails);
    }

    /**
     * GET user/service/details?type: the contract period, the monthly fee, the months left, and
     * one consumption entry per allowance (included, used) or attribute of the service.
     */
    Reply serviceDetails(Call call) {
        String assetType = null;
        for (String[] type : TYPES) {
            if (type[0].equalsIgnoreCase(String.valueOf(call.query("type")))) {
                assetType = type[1];
            }
        }
        JsonObject asset = null;
        List<JsonObject> assets = mState.visibleAssets(call.mSession);
        for (JsonObject candidate : assets) {
            if (assetType != null && assetType.equals(Json.str(candidate, "type"))
                    && (asset == null || !asset.has("contractMonths") && candidate.has("contractMonths"))) {
                asset = candidate;
            }
        }
        if (asset == null) {
            return Reply.notFound("No service of type " + call.query("type") + " for this session");
        }
        boolean english = "EN".equals(call.mSession.mLanguage);
        String language = english ? Json.Lang.EN : Json.Lang.BG;
        long months = Json.lng(asset, "contractMonths", 0);
        long monthsLeft = Math.max(0, months - Json.lng(asset, "startedDaysAgo", 0) * 12 / 365);
        String fee = Json.money(Json.num(asset, "monthlyFee", 0)) + " " + Json.str(asset, "currency", "EUR");

        JsonArray consumption = new JsonArray();
        for (JsonObject allowance : Json.objects(Json.list(asset, "allowances"))) {
            boolean unlimited = Json.bool(allowance, "unlimited");
            String unit = unit(Json.str(allowance, "dataType", ""), english);
            consumption.add(Json.object(
                    "consumptionMinutes", unlimited ? (english ? "Unlimited" : "Неограничени") + " " + unit
                            : Json.str(allowance, "included", "0") + " " + unit,
                    "consumptionMinutesMonth", english ? "per month" : "на месец",
                    "consumptionMinutesInfo", Json.text(allowance, "name", language),
                    "consumptionInfo", (english ? "Used this month: " : "Използвани този месец: ") + Json.str(allowance, "used", "0") + " " + unit));
        }
        for (JsonObject attribute : Json.objects(Json.list(asset, "attributes"))) {
            consumption.add(Json.object(
                    "consumptionMinutes", Json.str(attribute, "value"),
                    "consumptionMinutesInfo", Json.str(attribute, "name")));
        }
        return Reply.ok(Json.object(
                "contractPeriod", months == 0 ? (english ? "No fixed term" : "Безсрочен договор")
                        : english ? months + "-month contract" : "Договор за " + months + " месеца",
                "contractMonthInfo", (english ? "Monthly fee: " : "Месечна такса: ") + fee,
                "contractInfo", months == 0 ? Json.text(asset, "tariff", language)
                        : english ? monthsLeft + " months left on the contract" : "Остават " + monthsLeft + " месеца до края на договора",
                "consumptionDetailsList", consumption));
    }

    private static String unit(String dataType, boolean english) {
        switch (dataType.toUpperCase()) {
            case "MINUTES":
                return english ? "min" : "мин.";
            case "KB":
                return "KB";
            case "SMS":
                return "SMS";
            default:
                return dataType;
        }
    }
}
