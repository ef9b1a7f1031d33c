/*
 * Maps a text code to its translations keyed by language code, and resolves one translation,
 * falling back to an empty string when the language is absent.
 */
package bg.lorririo.mobile.data.rest.response.texts;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ConfigTextEntity {
    @SerializedName("code")
    public String mCode;
    @SerializedName("value")
    public Map<String, LanguageValue> mValue;

    public String getCode() {
        return mCode;
    }

    public String getValue(String languageCode) {
        // mValue must be set or the lookup throws; a missing language gives "", but an entry whose
        // value field is absent gives null.
        LanguageValue texts = mValue.get(languageCode);
        return null != texts ? texts.getValue() : "";
    }

    public class LanguageValue {
        @SerializedName("value")
        public String value;

        public String getValue() {
            return value;
        }
    }
}
