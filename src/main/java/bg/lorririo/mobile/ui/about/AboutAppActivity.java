package bg.lorririo.mobile.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and do nothing; each document has two
        // tap targets, icon and label, sharing one case.
        int id = v.getId();
        switch (id) {
            case R.id.terms_and_conditions_image_view:
            case R.id.terms_and_conditions_text_view:
                openTermsAndConditionsScreen();
                break;
            case R.id.privacy_image_view:
            case R.id.privacy_text_view:
                openPrivacyScreen();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about_app);

        // Runs before every getText call below, including the action bar title, so that those
        // lookups happen after textsConfigManager has received TextsStorage's texts.
        textsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));
        setActionBarTitle(textsConfigManager.
                getText(this, R.string.nav_burger_menu_about));

        // findViewById depends on setContentView having run above; called earlier, it would return
        // null and the setters below would fail.
        CustomKeyValueView installedVersionKeyValueView = (CustomKeyValueView) findViewById(R.id.installed_version_key_value_view);

        TextView termsAndConditionsTextView = (TextView) findViewById(R.id.terms_and_conditions_text_view);

        TextView privacyTextView = (TextView) findViewById(R.id.privacy_text_view);

        TextView copyRightsTextView = (TextView) findViewById(R.id.copy_rights_text_view);

        ImageView termsAndConditionsImageView = (ImageView) findViewById(R.id.terms_and_conditions_image_view);

        ImageView privacyImageView = (ImageView) findViewById(R.id.privacy_image_view);

        termsAndConditionsTextView.setText(textsConfigManager.getText(this, R.string.app_terms_and_conditions_title));

        privacyTextView.setText(textsConfigManager.getText(this, R.string.privacy_policy_title));

        CharSequence copyRightsText = TextViewUtils.fromHtml(textsConfigManager.getText(this, R.string.copy_rights_lorririo));
        copyRightsTextView.setText(copyRightsText);

        installedVersionKeyValueView.setTitle(textsConfigManager.getText(this, R.string.installed_version_title));
        // The version shown is this literal, not read from the installed package at runtime.
        installedVersionKeyValueView.setValue("1.12.2");

        // Both the label and the icon of each row get this activity as their listener, and onClick
        // tells them apart by view id.
        termsAndConditionsTextView.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        termsAndConditionsImageView.setOnClickListener(this);
        privacyImageView.setOnClickListener(this);
    }

    private void openTermsAndConditionsScreen() {
        startActivity(generateTermsPolicyIntent(true));
    }

    private void openPrivacyScreen() {
        startActivity(generateTermsPolicyIntent(false));
    }

    /**
     * isTerms true selects the app terms title and content, and false selects the privacy policy
     * pair, so only these two documents can be opened from this screen.
     */
    private Intent generateTermsPolicyIntent(boolean isTerms) {
        String termsPrivacyTitle;
        String termsPrivacyDescription;
        if (isTerms) {
            termsPrivacyTitle = textsConfigManager.
                    getText(this, R.string.app_terms_and_conditions_title);

            termsPrivacyDescription = textsConfigManager.
                    getText(this, R.string.app_terms_and_conditions_content);
        } else {
            termsPrivacyTitle = textsConfigManager.
                    getText(this, R.string.app_privacy_and_policy_title);

            termsPrivacyDescription = textsConfigManager.
                    getText(this, R.string.app_privacy_and_policy_content);
        }


        // The extra keys must match those read wherever these extras are consumed. The app name is
        // passed as the title and the document title as the subtitle. terms_code is
        // TERMS_FROM_ABOUT_APP for both documents.
        Intent result = new Intent(this, TermsAndConditionsActivity.class);
        result.putExtra("terms_title", textsConfigManager.getText(this, R.string.app_name));
        result.putExtra("terms_subtitle", termsPrivacyTitle);
        result.putExtra("terms_description", termsPrivacyDescription);
        result.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_ABOUT_APP);

        return result;
    }

}
