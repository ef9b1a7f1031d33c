/*
 * Declares the profile screen's presenter and view: the presenter loads and updates account data
 * and customer status asynchronously, and the view receives the results.
 */
package bg.lorririo.mobile.ui.profile;

import bg.lorririo.mobile.data.rest.request.TelecomAccountRequestData;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface MyProfileContract {

    interface Presenter extends BaseContract.Presenter {

        void getTeleAccountData();

        void updateProfileData(TelecomAccountRequestData profileData);

        /**
         * Validation runs synchronously and returns its answer directly, with no view callback.
         */
        boolean validatePhone(String phoneNumber);

        boolean validateEmail(String email);

        void getCustomerStatus(String customerCode);

    }

    interface View extends BaseContract.View {

        void showSuccessUpdateDataMessage();

        void showTeleAccountData(TelecomAccount body);

        /**
         * Invoked by the presenter after every error that reaches an active view.
         */
        void enableBoltOns();

        void showCustomerStatus(CustomerStatusResponse customerStatusResponse);
    }
}
