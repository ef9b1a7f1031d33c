/*
 * Turns the settings JSON object into GlobalSettings in two passes: a plain Gson first maps every
 * field, then the three eID flags are read again straight from the object so that an absent or
 * null key yields false.
 */
package bg.lorririo.mobile.data.rest.response.usersettings;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GlobalSettingsDeserializer implements JsonDeserializer<GlobalSettings>{

    @Override
    public GlobalSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A new Gson is used instead of context, so this pass does not recurse into this
        // deserializer and applies none of the caller's other registrations.
        GlobalSettings globalSettings = new Gson().fromJson(json.getAsJsonObject(), GlobalSettings.class);

        try {
            globalSettings.setEidCreatePopupActive(parseBooleanField(json, GlobalSettings.EID_CREATE_POPUP_ACTIVE));
            globalSettings.setEidMobileCreateButtonVisible(parseBooleanField(json, GlobalSettings.EID_MOBILE_CREATE_BUTTON_VISIBLE));
            globalSettings.setEidConfirmPopupActive(parseBooleanField(json, GlobalSettings.EID_CONFIRM_POPUP_ACTIVE));
        } catch (IllegalArgumentException e) {
            Log.d("GlobalSettings", e.getMessage());
            Log.d("GlobalSettings", "Global settings cannot be serialized ..");
        }

        return globalSettings;
    }

    /**
     * getAsBoolean parses a string primitive, so "true" gives true and "yes" gives false.
     */
    private boolean parseBooleanField(JsonElement json, String fieldName) {
        boolean field = false;
        if (json.getAsJsonObject().get(fieldName) != null && !json.getAsJsonObject().get(fieldName).isJsonNull()) {
            field = json.getAsJsonObject().get(fieldName).getAsBoolean();
        }

        return field;
    }

}
