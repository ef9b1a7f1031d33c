/*
 * Fixed-content variant of the generic verification dialog. It takes no arguments and overrides
 * the getters to return configured texts and an error icon, which the parent's onViewCreated then
 * shows.
 */
package bg.lorririo.mobile.ui.custom;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class EidNotEligibleDialogFragment extends EidGenericVerificationDialogFragment {

    public static EidNotEligibleDialogFragment newInstance() {
        return new EidNotEligibleDialogFragment();
    }

    @Override
    public String getDescription() {
        // getContext is non-null here because the parent calls these getters from onViewCreated
        // while attached.
        return TextsConfigManager.getInstance().getText(getContext(), R.string.registration_message_error_multiple_user_codes);
    }

    @Override
    public int getImageResID() {
        return R.drawable.ic_error_check_icon;
    }

    @Override
    public String getTitle() {
        return TextsConfigManager.getInstance().getText(getContext(), R.string.registration_message_error_generic);
    }
}
