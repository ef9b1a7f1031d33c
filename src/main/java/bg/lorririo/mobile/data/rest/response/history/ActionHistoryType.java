/*
 * Collects ActionType values in an ordered list and defines the action types an ActionHistory
 * entry can have. Some of these types carry a readable external label.
 */
package bg.lorririo.mobile.data.rest.response.history;

import java.util.ArrayList;
import java.util.List;

public class ActionHistoryType {

    /**
     * Public and returned as-is by getValues, so callers share and can change this same list.
     * Duplicates and null are accepted by add and addAll.
     */
    public List<ActionType> values = new ArrayList<>();

    public void addAction(ActionType actionType) {
        values.add(actionType);
    }

    public void addActionList(List<ActionType> actionTypes) {
        values.addAll(actionTypes);
    }

    public List<ActionType> getValues() {
        return values;
    }


    public enum ActionType {
        LOGIN("Login"),
        USER_NAME_CHANGED("Change user name"),
        USER_PASSWORD_CHANGED("Change password"),
        /**
         * A null label marks a type without external text: isExternal reports false for it, and
         * getExternalValue returns null.
         */
        BILLING_ACCOUNT_INFO_CHANGE(null),
        USER_EMAIL_CHANGED("Change email for communication"),
        USER_PHONE_CHANGED("Change Contact Phone"),
        AUTHORIZED_CONTACT_CHANGED("Change Authorized contact"),
        ANSWER_TO_REQUEST("Answer to your request"),
        PREPAID_RECHARGE_WITH_VOUCHER("Recharge Prepaid with voucher"),
        BILLING_ACCOUNT_ALIAS_CHANGE(null),
        ROAMING_ACTIVATION(null),
        ROAMING_DEACTIVATION(null),
        BOLT_ON_ACTIVATED(null),
        BOLT_ON_DEACTIVATED(null),
        TIDAL_BOLT_ON_ACTIVATED(null),
        TIDAL_BOLT_ON_UPGRADED(null),
        TIDAL_BOLT_ON_DEACTIVATED(null),
        SUSPENSION(null),
        UNSUSPENSION(null),
        SIM_REPLACEMENT(null),
        GIFT("Gift"),
        VOUCHER_BOLT_ON_ACTIVATED(null);

        public String externalValue;

        ActionType(String externalValue) {
            this.externalValue = externalValue;
        }

        /**
         * True for labelled constants such as LOGIN or GIFT, false for those such as
         * ROAMING_ACTIVATION that are built with null.
         */
        public boolean isExternal() {
            return externalValue != null;
        }

        public String getExternalValue() {
            return this.externalValue;
        }
    }

}
