/*
 * Declares the two sides of the main screen's presenter pair. Presenter methods start loads,
 * logout, push-token and locale updates. View methods receive the results, either as a generic
 * list handed to fragments or through typed callbacks for account, settings and eID data.
 */
package bg.lorririo.mobile.ui.main;

import android.os.Parcelable;

import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibility;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettings;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;

import java.util.List;

public interface MainActivityContract {

    interface View extends BaseContract.View {

        /**
         * requestId tells the receiver which load the list belongs to; on a failed load the
         * presenter passes a null list with DATA_ERROR as the event type.
         */
        void showFragmentData(List<Parcelable> responseData, int requestId, FragmentCommunicator.EventType errorType);

        void showLoginPage();

        void onTeleAccountDataSuccess(TelecomAccount data);

        void onGlobalSettingsSuccess(GlobalSettings globalSettings);

        void onEidProfileDataSuccess(EIDProfile eidProfile);

        void onCustomerEidEligibilitySuccess(EidEligibility customerEidEligibility);

        void showSuspendedLayout(String message, String errorCode);
    }

    interface Presenter extends BaseContract.Presenter {

        /**
         * Passing true lets the result reach the view even while the view reports itself inactive.
         */
        void getAssetsDetails(boolean isDataUpdatedInBackground);

        void getActiveBoltOns(String pnNumber, boolean isDataUpdatedInBackground);

        void getAssetUsage(boolean isPrepaid, String serviceId, boolean isHybrid, String serviceType);

        void setCurrentLocale(String language, String country);

        void getInvoiceData();

        void logout();

        void sendPushToken(String token);

        void getTeleAccountData();

        void getGifts();

        void getCustomerEidEligibility(EidEligibilityRequest requestBody);

        void getGlobalSettings();

        void getEidProfileByEGN(String egn);

        void hasActiveVoucher(String msisdn);

        void getLeasingDataForCurrentAsset(String customerCode, boolean isDataUpdatedInBackground);
    }
}
