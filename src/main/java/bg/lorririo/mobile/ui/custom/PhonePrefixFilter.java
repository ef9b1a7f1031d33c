package bg.lorririo.mobile.ui.custom;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Input filter that keeps the phone prefix in the Msisdn edit text
 */
public class PhonePrefixFilter implements InputFilter {

    /**
     * Length of "+359", so index 4 is the first character after the prefix.
     */
    public static final int CHAR_AFTER_PREFIX_POSITION = 4;
    public static final String PHONE_FORMAT = "%1$s%2$s";
    public TextInputEditText mEditText;

    public PhonePrefixFilter(TextInputEditText editText) {
        this.mEditText = editText;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
        // i2 and i3 are the start and end of the range being replaced in the current text.
        Log.e("PhoneText", i2 + "  " + i3);
        // Edits touching the prefix restore it
        if ((i2 == 3 && i3 == 4) || (i2 <= 1 && i3 >= 3) || (i2 < CHAR_AFTER_PREFIX_POSITION && i3 < CHAR_AFTER_PREFIX_POSITION && i3 > 0)) {
            mEditText.setText("+359");
            mEditText.setSelection(CHAR_AFTER_PREFIX_POSITION);
        }
        // A leading zero right after the prefix is dropped
        if (i2 == CHAR_AFTER_PREFIX_POSITION && i3 == CHAR_AFTER_PREFIX_POSITION && charSequence.toString().equalsIgnoreCase("0")) {
            return "";
        }
        // A single character typed before the prefix puts the prefix back in front
        if (i2 == 0 && i3 == 0 && i == 0 && i1 == 1) {
            // Expects the field to already hold at least four characters.
            String subString = mEditText.getText().toString().substring(CHAR_AFTER_PREFIX_POSITION);
            mEditText.setText(String.format(PHONE_FORMAT, "+359", subString));
            mEditText.setSelection(mEditText.length());
        }
        // Null accepts the incoming edit unchanged. The corrections above work by replacing the
        // field text directly.
        return null;
    }

}
