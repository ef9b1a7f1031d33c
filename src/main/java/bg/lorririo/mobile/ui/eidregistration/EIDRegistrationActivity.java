/*
 * Hosts the first eID registration steps as fragments in one container and moves between them when
 * a step calls setCurrentFlowStep. Step 1 is shown on first creation and step 2 replaces it. Each
 * replace is added to the back stack, so back walks the steps in reverse. A success step opens
 * ConfirmEidDataActivity, and an error step shows a toast and closes the screen.
 */
package bg.lorririo.mobile.ui.eidregistration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.confirm_data.ConfirmEidDataActivity;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.consent_screen_one_step.FirstEidConsentScreenFragment;
import bg.lorririo.mobile.ui.eidregistration.registration_steps.terms_and_conditions_confirmation_step.TermsAndConditionsConfirmationFragment;

public class EIDRegistrationActivity extends BaseActivity implements
        EidRegistrationFlowListener {

    /**
     * Opens this screen from any activity without passing extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EIDRegistrationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The first step is on the back stack too, so popping the last entry would leave the
        // container empty; with one entry left the activity finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_registration);
        hideActionBar();
        // On recreation the fragment manager restores the shown step itself, so adding step 1
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            setCurrentFlowStep(REGISTRATION_STEP_1);
        }
    }

    @Override
    public void setCurrentFlowStep(int step) {
        Fragment fragmentToStart = null;
        switch (step) {
            case REGISTRATION_STEP_1:
                fragmentToStart = FirstEidConsentScreenFragment.newInstance();
                break;
            case REGISTRATION_STEP_2:
                fragmentToStart = TermsAndConditionsConfirmationFragment.newInstance();
                break;
            case REGISTRATION_STEP_SUCCESS:
                Intent intent = new Intent(this, ConfirmEidDataActivity.class);
                startActivity(intent);
                return;
            case REGISTRATION_STEP_ERROR:
                Toast.makeText(this, "Error registering eID", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutEidRegistration,
                fragmentToStart).addToBackStack(null).commit();
    }

}
