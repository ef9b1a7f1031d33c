/*
 * Shows a terms-and-conditions screen whose title, subtitle and description come from intent
 * extras, with the description optionally rendered as HTML with clickable links. A static helper
 * launches it, and onCreate reads the extras once, binds the three text views and then decides
 * how, or whether, to set the description from the terms code.
 */
package bg.lorririo.mobile.ui.offers.terms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.HtmlUtil;
import bg.lorririo.mobile.util.TextViewUtils;

public class TermsAndConditionsActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate; TERMS_CODE selects which of the two source codes below applies.
     */
    public static final String TERMS_DESCRIPTION_PARAM = "terms_description";
    public static final String TERMS_SUBTITLE_PARAM = "terms_subtitle";
    public static final String TERMS_TITLE_PARAM = "terms_title";
    public static final String TERMS_CODE = "terms_code";
    public static final int TERMS_FROM_BOLT_ON = 369;
    public static final int TERMS_FROM_ABOUT_APP = 370;

    /**
     * Starts the screen with no extras, so onCreate keeps its empty defaults and code 0, leaving
     * the description unset.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, TermsAndConditionsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_on_terms_and_conditions);
        setActionBarTitleRes(R.string.terms_and_conditions_title);
        String termsTitle = "";
        String termsSubtitle = "";
        String termsDescription = "";
        int termsCode = 0;
        // Keys missing from a non-null bundle yield null strings and code 0; TextUtils.isEmpty
        // below covers a null description.
        if (getIntent().getExtras() != null) {
            termsTitle = getIntent().getExtras().getString(TERMS_TITLE_PARAM);
            termsSubtitle = getIntent().getExtras().getString(TERMS_SUBTITLE_PARAM);
            termsDescription = getIntent().getExtras().getString(TERMS_DESCRIPTION_PARAM);
            termsCode = getIntent().getExtras().getInt(TERMS_CODE);
        }

        CustomFontTextView termsAndConditionsBoltOnTitle = findViewById(R.id.terms_and_conditions_bolt_on_name_tv);
        CustomFontTextView termsAndConditionsTv = findViewById(R.id.terms_and_conditions_tv);
        CustomFontTextView termsAndConditionsBoltOnDescription = findViewById(R.id.terms_and_conditions_bolt_on_description_tv);
        termsAndConditionsBoltOnTitle.setText(termsTitle);
        // Set before any text so that spans produced by the HTML conversion respond to taps.
        termsAndConditionsBoltOnDescription.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndConditionsTv.setText(termsSubtitle);

        // Bolt-on terms may be plain text; about-app terms are always rendered as HTML
        if (!TextUtils.isEmpty(termsDescription) && (termsCode == TERMS_FROM_BOLT_ON || termsCode == TERMS_FROM_ABOUT_APP)) {
            // For example, code 369 with plain text is set as-is, while code 370 is always
            // converted even when the text has no tags.
            if (termsCode == TERMS_FROM_ABOUT_APP || HtmlUtil.isHtml(termsDescription)) {
                termsAndConditionsBoltOnDescription.setText(TextViewUtils.fromHtml(termsDescription));
            } else {
                termsAndConditionsBoltOnDescription.setText(termsDescription);
            }
        }
    }
}
