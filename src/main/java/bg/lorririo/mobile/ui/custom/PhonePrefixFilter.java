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
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.e("PhoneText", dstart + "  " + dend);
        // Edits touching the prefix restore it
        if ((dstart == 3 && dend == 4) || (dstart <= 1 && dend >= 3) || (dstart < CHAR_AFTER_PREFIX_POSITION && dend < CHAR_AFTER_PREFIX_POSITION && dend > 0)) {
            mEditText.setText("+359");
            mEditText.setSelection(CHAR_AFTER_PREFIX_POSITION);
        }
        // A leading zero right after the prefix is dropped
        if (dstart == CHAR_AFTER_PREFIX_POSITION && dend == CHAR_AFTER_PREFIX_POSITION && source.toString().equalsIgnoreCase("0")) {
            return "";
        }
        // A single character typed before the prefix puts the prefix back in front
        if (dstart == 0 && dend == 0 && start == 0 && end == 1) {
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
