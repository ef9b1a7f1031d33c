/*
 * Base of form controls, holding the state each control shares: id, occurrence index, label, value
 * and display flags. Repeated controls are addressed by a unique id of the form id + "." +
 * occurrence. getUniqueControlId builds that id, and getControlId and getControlOccurrence split
 * it back apart.
 */
package com.lorririo.sdk.onboard.entity.controls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class Control {
    public static final int TYPE_ALPHA = 1;
    public static final int TYPE_NUM = 2;
    public static final int TYPE_ALPHANUM = 3;
    public static final int TYPE_DATE = 4;
    public static final int TYPE_EMAIL = 5;
    public static final int TYPE_PHONE = 6;
    public static final int TYPE_URL = 7;
    public static final int TYPE_CARDNUMBER = 8;
    public static final int TYPE_PASSWORD = 9;
    public static final int TYPE_INT = 10;
    public static final int TYPE_AMOUNT = 11;
    public static final int TYPE_PASSWORD_NUMERIC = 12;
    public static final String DELIMETER = ".";

    public String id;
    public int occ;
    public String label;
    @Nullable
    public String value;
    public String placeholder;
    public String style;
    public String hint;
    public boolean showLabel;
    public boolean isMandatory;
    public boolean isBusy;
    public boolean isReadonly;
    public boolean isVisible;
    public boolean repeatable;
    public int maxOccurrences;
    public boolean lastOcc;

    /**
     * Pattern.quote is needed because split takes a regex, and a bare "." would match every
     * character. An id containing a dot, or one with an empty occurrence such as "name.", does not
     * split into two parts and throws.
     */
    public static String getControlId(String uniqueId) throws ParseException {
        String[] ids = uniqueId.split(Pattern.quote(DELIMETER));
        if (ids.length != 2)
            throw new ParseException("Unable to parse unique control id " + uniqueId, 0);
        return ids[0];

    }

    public static int getControlOccurrence(String uniqueId) throws ParseException {
        String[] ids = uniqueId.split(Pattern.quote(DELIMETER));
        if (ids.length != 2)
            throw new ParseException("Unable to parse unique control id " + uniqueId, 0);
        // A non-numeric occurrence such as "name.x" throws NumberFormatException rather than
        // ParseException.
        return Integer.parseInt(ids[1]);
    }

    public static String getUniqueControlId(String id, int occIndex) {
        // Locale.ENGLISH keeps the digits ASCII; e.g. ("name", 2) gives "name.2".
        return String.format(Locale.ENGLISH, "%s%s%d", id, DELIMETER, occIndex);
    }

    public String getUniqueControlId() {
        return getUniqueControlId(id, occ);
    }

    @NonNull
    public String valueOrEmpty() {
        return value == null ? "" : value;
    }

}
