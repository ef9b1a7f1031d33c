/*
 * Declares the view and presenter pair for the first eID consent screen. The view side binds its
 * layout, toggles the continue button and opens the terms or privacy text.
 */
package bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step;

import android.widget.Button;

import bg.lorririo.mobile.ui.base.BaseContract;

public class FirstEidConsentScreenContract {

    public interface Presenter extends BaseContract.Presenter {
    }

    public interface View extends BaseContract.View {
        void initViews(android.view.View view);

        void setContinueActive(boolean active, Button button);

        void startTermsAndConditionsOrPrivacyPolicy(boolean isTerms);
    }
}
