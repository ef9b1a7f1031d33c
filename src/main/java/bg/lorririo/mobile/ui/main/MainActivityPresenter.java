/*
 * Drives the main screen. Each request method turns on the view's loading indicator, sometimes
 * registers its request code with CachedRequestsManager, and asks a repository to fetch data with
 * this presenter as the callback. Results return through onDataReceived and onErrorReceived, which
 * switch on the request code and forward the payload to the view, wrapping single objects into
 * one-element lists for fragments. A background flag shared by the request methods and both
 * callbacks decides whether a result is delivered while the view is inactive.
 */
package bg.lorririo.mobile.ui.main;

import android.os.Parcelable;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.repository.EidRepository;
import bg.lorririo.mobile.data.repository.GiftRepository;
import bg.lorririo.mobile.data.repository.LeasingRepository;
import bg.lorririo.mobile.data.repository.LocaleRepository;
import bg.lorririo.mobile.data.repository.LoginRepository;
import bg.lorririo.mobile.data.repository.PushServiceRepository;
import bg.lorririo.mobile.data.repository.TelecomAccountRepository;
import bg.lorririo.mobile.data.repository.VoucherRepository;
import bg.lorririo.mobile.data.rest.request.RegisterDeviceTokenRequest;
import bg.lorririo.mobile.data.rest.request.eidEligibility.EidEligibilityRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.eid.EidEligibilityResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettingsResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainActivityPresenter extends BasePresenter implements MainActivityContract.Presenter {
    /**
     * This is the only repository obtained by injection rather than a getInstance singleton; it is
     * filled in by the constructor, so hasActiveVoucher can rely on it once construction finishes.
     */
    @Inject
    public VoucherRepository voucherRepository;
    /**
     * Only getAssetsDetails, getActiveBoltOns and getLeasingDataForCurrentAsset set this flag, and
     * every other request reuses the last value. So after getAssetsDetails(true), a following
     * getGifts result is still delivered to an inactive view.
     */
    public boolean mIsDataUpdatedInBackground;

    /**
     * Stores the view and then has the application component inject voucherRepository; the casts
     * to MainActivityContract.View in the callbacks rely on the type accepted here.
     */
    public MainActivityPresenter(MainActivityContract.View view) {
        this.view = view;
        App.getAppComponent().inject(this);
    }

    /**
     * Get assets details
     *
     * @param isDataUpdatedInBackground boolean value indicating if the update is made in background or not
     */

    @Override
    public void getAssetsDetails(boolean isDataUpdatedInBackground) {
        mIsDataUpdatedInBackground = isDataUpdatedInBackground;

        view.setLoadingIndicator(true);
        // Code 102 is also registered by getAssetUsage, and onDataReceived handles it by hiding
        // the loading indicator before delivering the list.
        CachedRequestsManager.getInstance().addRunningRequest(102);
        AssetsUsageRepository.getInstance().getAssetsDetails(this);
    }

    /**
     * Get active boltons of current primary number
     *
     * @param pnNumber                  primary number
     * @param isDataUpdatedInBackground boolean value indicating if the update is made in
     *                                  background or not
     */

    @Override
    public void getActiveBoltOns(String pnNumber, boolean isDataUpdatedInBackground) {
        mIsDataUpdatedInBackground = isDataUpdatedInBackground;

        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().getActiveBoltOns(pnNumber, this);
    }

    /**
     * Get asset usage details of current primary number
     *
     * @param isPrepaid   True if asset is prepaid
     * @param serviceId   The current asset's service id
     * @param isHybrid    True if asset is hybrid
     * @param serviceType The current asset's service type name
     */

    @Override
    public void getAssetUsage(boolean isPrepaid, String serviceId, boolean isHybrid, String serviceType) {
        view.setLoadingIndicator(true);
        CachedRequestsManager.getInstance().addRunningRequest(102);
        AssetsUsageRepository.getInstance().getAssetsUsage(isPrepaid, serviceId, isHybrid, serviceType, this);
    }

    @Override
    public void setCurrentLocale(String language, String country) {
        LocaleRepository.getInstance().setLocale(language, country);
    }

    @Override
    public void getInvoiceData() {
        view.setLoadingIndicator(true);
        CachedRequestsManager.getInstance().addRunningRequest(106);
        BillingAccountRepository.getInstance().getBillingAccountInvoicesData(this);
    }

    @Override
    public void logout() {
        // The login page is shown right away, without waiting for the repository to call back.
        LoginRepository.getInstance().logout(this);
        ((MainActivityContract.View) view).showLoginPage();
    }

    @Override
    public void sendPushToken(String pushToken) {
        // There is no loading indicator and no callback, so the token request is fire-and-forget
        // from this presenter's side.
        RegisterDeviceTokenRequest object = new RegisterDeviceTokenRequest();
        object.setRegisterTokenRequest(pushToken);
        PushServiceRepository.getInstance().sendPushToken(object);
    }

    @Override
    public void getTeleAccountData() {
        view.setLoadingIndicator(true);
        TelecomAccountRepository.getInstance().getTelecomAccountData(this);
    }

    @Override
    public void getGifts() {
        view.setLoadingIndicator(true);
        CachedRequestsManager.getInstance().addRunningRequest(175);
        GiftRepository.getsInstance().getGifts(this);
    }

    @Override
    public void getCustomerEidEligibility(EidEligibilityRequest requestBody) {
        view.setLoadingIndicator(true);

        EidRepository.getInstance().getCustomerEidEligibility(requestBody, this);
    }

    @Override
    public void getGlobalSettings() {
        view.setLoadingIndicator(true);

        TelecomAccountRepository.getInstance().getGlobalSettings(this);
    }

    @Override
    public void getEidProfileByEGN(String id) {
        view.setLoadingIndicator(true);
        EidRepository.getInstance().getEidProfileByEGN(this, id);
    }
    /**
     * Check for Active Voucher of the current PN
     *
     * @param msisdn check for Active Voucher of the specified MSISDN
     */
    @Override
    public void hasActiveVoucher(String msisdn) {
        view.setLoadingIndicator(true);
        voucherRepository.hasActiveVoucher(this, msisdn);
    }
    @Override
    public void getLeasingDataForCurrentAsset(String customerCode, boolean isDataUpdatedInBackground) {
        mIsDataUpdatedInBackground = isDataUpdatedInBackground;
        view.setLoadingIndicator(true);
        LeasingRepository.getInstanse().getLeasingDataForSingleAsset(this, customerCode);
    }
    @Override
    public void onDataReceived(int dataRequestType, Object responseData) {

        // Results are dropped when the view is inactive unless the last flag-setting request asked
        // for background updates; dropped results are not recorded in CachedRequestsManager
        // either.
        if (!(mIsDataUpdatedInBackground || view.isActive())) {
            return;
        }
        // Recording happens before the switch, so a request code counts as successful even if its
        // payload later fails a type check below.
        CachedRequestsManager.getInstance().addSuccessRequest(dataRequestType);

        view.stopRefreshSpinner();
        switch (dataRequestType) {
            // With no break here, 102 hides the loading indicator and then runs the 106 branch, so
            // both codes deliver their list to fragments. A non-list payload returns silently. No
            // other code turns the indicator off in this method.
            case 102:
                view.setLoadingIndicator(false);
            case 106:
                if (!(responseData instanceof List))
                    return;
                ((MainActivityContract.View) view).showFragmentData((List) responseData, dataRequestType, FragmentCommunicator.EventType.DATA_RECEIVED);
                break;

            // These codes have no type check; the payload is passed straight through as a list.
            case 175:
            case 177:
            case 180:
                ((MainActivityContract.View) view).showFragmentData((List) responseData, dataRequestType, FragmentCommunicator.EventType.DATA_RECEIVED);
                break;

            case 142:
                if (!(responseData instanceof AssetUsage))
                    return;
                // AssetUsage is Parcelable, so it is wrapped in a one-element list to fit the same
                // fragment call used by the list-returning codes.
                List<Parcelable> assetUsagesList = new ArrayList<>();
                assetUsagesList.add((AssetUsage) responseData);
                ((MainActivityContract.View) view).showFragmentData(assetUsagesList, dataRequestType, FragmentCommunicator.EventType.DATA_RECEIVED);
                break;

            case 114:
                ((MainActivityContract.View) view).onTeleAccountDataSuccess((TelecomAccount) responseData);
                break;

            case 185:
                // A mismatched payload simply breaks out, which ends the method the same way a
                // return would.
                if (responseData instanceof GlobalSettingsResponse) {
                    ((MainActivityContract.View) view).onGlobalSettingsSuccess(((GlobalSettingsResponse) responseData).getGlobalSettings());
                }
                break;

            case 205:
                if (!(responseData instanceof TidalModelResponse))
                    return;
                List<Parcelable> mItems = new ArrayList<>();
                mItems.add((TidalModelResponse) responseData);
                ((MainActivityContract.View) view).showFragmentData(mItems, dataRequestType, FragmentCommunicator.EventType.DATA_RECEIVED);
                break;

            case 183:
                if (responseData instanceof EIDProfileResponse) {
                    EIDProfileResponse response = (EIDProfileResponse) responseData;
                    ((MainActivityContract.View) view).onEidProfileDataSuccess(response.getEIDProfile());
                }
                break;
            case 186:
                if (!(responseData instanceof EidEligibilityResponse)) {
                    return;
                }
                ((MainActivityContract.View) view).onCustomerEidEligibilitySuccess(((EidEligibilityResponse) responseData).getData());
                break;

            default:
                break;
        }
    }

    /**
     * Errors are routed by request code to a suspended layout, a fragment error event, a user
     * message, or both of the last two. For example, code 177 with error 2 notifies fragments and
     * stops the spinner but shows no message, while code 129 skips the fragment event and only
     * shows the message.
     */
    @Override
    public void onErrorReceived(int dataRequestType, int errorType) {
        // This check runs before the inactive-view guard, so a failed eID profile lookup always
        // reaches the view, as a null profile.
        if (dataRequestType == 183) {
            ((MainActivityContract.View) view).onEidProfileDataSuccess(null);
            return;
        }
        if (!(mIsDataUpdatedInBackground || view.isActive())) {
            return;
        }

        // The failed request is recorded through addSuccessRequest, the same call used for
        // successful results.
        CachedRequestsManager.getInstance().addSuccessRequest(dataRequestType);

        view.setLoadingIndicator(false);

        // Error type 3 on code 102 replaces the normal handling with the suspended layout, using
        // the no-access text and an empty error code.
        if (dataRequestType == 102 && errorType == 3)
            ((MainActivityContract.View) view).showSuspendedLayout(view.getContext().getString(R.string.error_no_access), "");
        else {
            if (dataRequestType != 129) {
                ((MainActivityContract.View) view).showFragmentData(null, dataRequestType, FragmentCommunicator.EventType.DATA_ERROR);

                view.stopRefreshSpinner();

                // Error type -1, or any error on code 177, ends here with fragments notified but
                // no message shown.
                if (errorType == -1 || dataRequestType == 177)
                    return;
            }

            // This is reached for code 129 with any error type, and for other codes unless the
            // error type is -1 or the code is 177.
            view.showErrorMessage(errorType);
        }
    }
}
