/*
 * Stores the user's chosen language code in the default shared preferences and applies it to a
 * Context's resource configuration. Readers such as getPersistedLanguage and getCountry fall back
 * to the JVM default locale when nothing is stored. setLocale, reached through onAttach or
 * onCreate, first persists the code (turning "RU" into "BG") and then builds a localized Context.
 * It uses createConfigurationContext on API 24+ and updateConfiguration below that. Callers should
 * use the returned Context, because on API 24+ the localized resources live in a new Context. Both
 * paths also call Locale.setDefault, which changes the fallback for every later read.
 */
package bg.lorririo.mobile.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

    /**
     * Preference key shared by getPersistedData and persist, so every reader and writer here sees
     * the same stored value.
     */
    public static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * The upper-case codes are compared against stored values, and the underscore forms are what
     * getConfigTextsLanguage returns.
     */
    public static final String EN = "EN";
    public static final String BG_LOCALE = "BG";
    public static final String RU_LOCALE = "RU";
    public static final String EN_US = "en_US";
    public static final String BG_BG_LOCALE = "bg_BG";
    public static final String RU_RU_LOCALE = "ru_RU";

    /**
     * Reads the same SELECTED_LANGUAGE key, so a stored language code wins and the default country
     * is used only when nothing is stored.
     */
    public static String getCountry(Context context) {
        return getPersistedData(context, Locale.getDefault().getCountry());
    }

    public static String getPersistedLanguage(Context context) {
        return getPersistedData(context, Locale.getDefault().getLanguage());
    }

    /**
     * Only an exact, case-sensitive "EN" gives "en_US". Anything else, including a lower-case "en"
     * from the default-locale fallback, gives "bg_BG".
     */
    public static String getConfigTextsLanguage(Context context){
        String locale = getPersistedLanguage(context);
        if (locale.equals(EN)) {
            return EN_US;
        } else {
            return BG_BG_LOCALE;
        }
    }

    /**
     * "RU" in any case is reported as "BG". Other values pass through as stored, or lower-case
     * when they come from the default locale.
     */
    public static String getLanguage(Context context){
        String locale = getPersistedLanguage(context);
        if (locale.equalsIgnoreCase(RU_LOCALE)) {
            return BG_LOCALE;
        } else {
            return locale;
        }
    }

    /**
     * True for "bg" or "BG", and also when "RU" is stored, because getLanguage maps it to "BG"
     * first.
     */
    public static boolean checkLocalesEquality(Context context){
        return getLanguage(context).equalsIgnoreCase("BG");
    }

    /**
     * defaultLanguage is used only when nothing is stored yet, and setLocale then writes the
     * resolved value back.
     */
    public static Context onAttach(Context context, String defaultLanguage) {
        String lang = getPersistedData(context, defaultLanguage);
        return setLocale(context, lang);
    }

    /**
     * Falls back to the current default language, which setLocale's Locale.setDefault call sets to
     * the last applied language.
     */
    public static Context onCreate(Context context) {
        String lang = getPersistedData(context, Locale.getDefault().getLanguage());
        return setLocale(context, lang);
    }

    public static String getPersistedData(Context context, String defaultLanguage) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    /**
     * Only an exact "RU" is rewritten. apply() updates the in-memory preferences at once and
     * writes to disk asynchronously.
     */
    public static void persist(Context context, String language) {
        String lang = language;
        if (language.equals(RU_LOCALE)){
            lang = BG_LOCALE;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString(SELECTED_LANGUAGE, lang);
        editor.apply();
    }

    /**
     * The normalized code is persisted, but the raw argument is applied, so "RU" is stored as "BG"
     * while Locale("RU") is used.
     */
    public static Context setLocale(Context context, String language) {
        persist(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return updateResources(context, language);

        return updateResourcesLegacy(context, language);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context, String language) {
        // Locale lower-cases the language code, so "BG" becomes "bg" for resource lookup.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);

        return context.createConfigurationContext(configuration);
    }

    public static Context updateResourcesLegacy(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        // Mutates the shared Resources in place, which is why the same context can be returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }
}
