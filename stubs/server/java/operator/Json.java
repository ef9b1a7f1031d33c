package operator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers over Gson's tree model: the server keeps its state as the JSON tree read from the
 * data file and writes every answer as a tree, so reading a field with a default and building an
 * object from key/value pairs are all it needs.
 */
final class Json {

    /** The date format the app's Gson is set up with (RestServicesApiModule.REST_DATE_FORMAT). */
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).disableHtmlEscaping().create();

    private Json() {
    }

    /**
     * Builds an object from key, value pairs. Null values are left out, as the app's Gson would
     * leave the field at its default anyway; JsonElements go in as they are, Strings, Numbers and
     * Booleans as primitives, Lists as arrays.
     */
    static JsonObject object(Object... keysAndValues) {
        JsonObject result = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            JsonElement value = element(keysAndValues[i + 1]);
            if (!value.isJsonNull()) {
                result.add((String) keysAndValues[i], value);
            }
        }
        return result;
    }

    static JsonArray array(List<?> values) {
        JsonArray result = new JsonArray();
        for (Object value : values) {
            result.add(element(value));
        }
        return result;
    }

    static JsonElement element(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof List) {
            return array((List<?>) value);
        }
        throw new IllegalArgumentException("Not a JSON value: " + value.getClass());
    }

    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new JsonObject();
        }
        return GSON.fromJson(text, JsonElement.class);
    }

    static String str(JsonObject object, String key) {
        return str(object, key, null);
    }

    static String str(JsonObject object, String key, String fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    static double num(JsonObject object, String key, double fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsDouble();
    }

    static long lng(JsonObject object, String key, long fallback) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? fallback : value.getAsLong();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The child object under key, or null. */
    static JsonObject child(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** The array under key; an absent key gives a new empty array that is not attached. */
    static JsonArray list(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) {
            if (element.isJsonObject()) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    static List<String> strings(JsonArray array) {
        List<String> result = new ArrayList<>();
        for (JsonElement element : array) {
            result.add(element.getAsString());
        }
        return result;
    }

    /**
     * A text kept per language, {"bg_BG": "...", "en_US": "..."}: the wanted language, else
     * Bulgarian; a plain string is the same in every language; null when there is none.
     */
    static String text(JsonObject object, String key, String language) {
        JsonObject texts = child(object, key);
        if (texts == null) {
            return str(object, key);
        }
        return str(texts, language, str(texts, Lang.BG));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    static double round(double amount) {
        return Math.round(amount * 100.0) / 100.0;
    }

    /** A time in the app's REST date format, in UTC. */
    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    /** Parses a time written in the REST date format (UTC); -1 when absent or unreadable. */
    static long parseDate(String text) {
        if (text == null) {
            return -1;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    /** The language keys of the configurable texts and of every localized value in the data. */
    static final class Lang {
        static final String BG = "bg_BG";
        static final String EN = "en_US";

        private Lang() {
        }

        /** Maps the app's locale parameter ("BG", "EN", "RU", "en_US"...) to a data key. */
        static String of(String locale) {
            return locale != null && locale.toUpperCase(Locale.ROOT).startsWith("EN") ? EN : BG;
        }
    }
}
