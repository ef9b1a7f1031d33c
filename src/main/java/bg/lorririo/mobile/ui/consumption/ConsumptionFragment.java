/*
 * Shows usage for the selected customer asset in a RecyclerView through ConsumptionAdapter, and
 * sends the user's actions on it to other screens, dialogs and presenters. Data first comes from
 * the arguments Bundle built by newInstance. Later it arrives through updateDataToFragment, keyed
 * by a MainActivity request code, after the fragment asks for it through the static
 * OnInteractionListener. Most handlers share mAssetUsage, the selected asset, so it must be set
 * before they run. Bolt-on activation runs onBoltOnSelected, then showCustomerStatus, then the
 * dialog's take click, then startBoltOnActivation, then showBoltOnUpdateSuccessMessage. While the
 * details, leasing or active bolt-on screens are open, new data is pushed to them by
 * package-scoped broadcasts.
 */
package bg.lorririo.mobile.ui.consumption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalRelatedModel;
import bg.lorririo.mobile.data.rest.response.usage.AssetBoltOnUsage;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;
import bg.lorririo.mobile.data.rest.response.usage.ReportingServiceType;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.data.rest.response.usage.UsageDetails;
import bg.lorririo.mobile.ui.additionalservices.ActiveAdditionalServicesActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.details.ConsumptionDetailsActivity;
import bg.lorririo.mobile.ui.consumption.services.ServiceSelectorActivity;
import bg.lorririo.mobile.ui.consumption.tidal.PriceAndTermsDialogFragment;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.MessageListDialogFragment;
import bg.lorririo.mobile.ui.custom.PrepaidInfoDialogFragment;
import bg.lorririo.mobile.ui.eon.EonMobileAppActivity;
import bg.lorririo.mobile.ui.eon.EonTvDevicesActivity;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.ui.leasing.LeasingActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.offers.dialog.BoltOnDialogFragment;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.ui.profile.MyProfileContract;
import bg.lorririo.mobile.ui.profile.MyProfilePresenter;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;
import bg.lorririo.mobile.ui.simoperations.SimOperationActivity;
import bg.lorririo.mobile.ui.simreplacement.SimReplacementActivity;
import bg.lorririo.mobile.ui.voucher.VoucherActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.AssetsStorage;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter, dialog, presenter-view and validator callback interfaces, so each
 * presenter, dialog or validator it creates with "this" calls back into this one instance.
 */
public class ConsumptionFragment extends BaseFragment implements ConsumptionAdapter.OnConsumptionListInteractionListener,
        MessageListDialogFragment.OnOptionMessageInteractionListener, FragmentCommunicator, PaymentContract.View, BoltOnDialogFragment.OnInteractionListener,
        BoltOnContract.View, MyProfileContract.View, InfoMessageDialogFragment.OnInteractionListener, ConsumptionContract.View,
        PrepaidInfoDialogFragment.OnRechargeClickListener, InfoMessageDialogFragment.OnPrepaidRechargeListener, BoltOnsValidator.BoltOnsValidatorListener {

    public static final String TAG = ConsumptionFragment.class.getSimpleName();

    /**
     * onActivityResult refreshes the whole page for this code and for SIM_REPLACEMENT, whatever
     * the result code is.
     */
    public static final int SIM_OPERATION = 777;
    public static final int SIM_REPLACEMENT = 757;

    public static final String REACHED_CREDIT_LIMIT_DIALOG_TAG = "REACHED_CREDIT_LIMIT_DIALOG_TAG";

    /**
     * A recharge result reloads usage only when the result is RESULT_OK; any other result is
     * ignored.
     */
    public static final int RECHARGE_PREPAID_REQUEST_CODE = 793;
    /**
     * Extra key for the service id given to RechargePrepaidActivity; all three recharge entry
     * points use it.
     */
    public static final String RECHARGE_SERVICE_ID_PARAM = "recharge_service_id";

    public static final String CONSUMPTION_OPTIONS_FRAGMENT_DIALOG_TAG = "CONSUMPTION_OPTIONS_FRAGMENT_DIALOG_TAG";
    /**
     * Request code given to the options dialog as its target, so that the dialog can reach this
     * fragment.
     */
    public static final int CONSUMPTION_OPTIONS_REQUEST_CODE = 103;
    /**
     * When the details screen returns under this code, mIsDetailsActive is cleared, so no more
     * broadcasts go to it.
     */
    public static final int DETAILS_ACTIVITY_REQUEST_CODE = 872;

    public TabLayout mTabLayout;
    /**
     * All of the customer's assets. refreshPage sets it to null, and it is filled again when
     * ASSETS_DETAILS_REQUEST data arrives.
     */
    public List<AssetUsage> mAssetsDetailsList;
    /**
     * Leasing records for the current asset. They are shown by the adapter and handed to
     * LeasingActivity.
     */
    public List<DoiLeasingData> mSingleAssetLeasingDataList;
    /**
     * Null means active bolt-ons have not been loaded yet; in that case onViewCreated asks the
     * listener for them.
     */
    public List<ActiveBoltOn> mActiveBoltOnList;
    public RecyclerView mConsumptionRecyclerView;
    // List of suggested BoltOns for this asset
    public List<BoltOn> mSuggestedHomePageBoltOns = new ArrayList<>();
    /**
     * Passed to the details screen, both in its start intent and in later broadcasts when
     * mIsBoltonListUpdated is set.
     */
    public List<BoltOn> mSuggestedDetailsPageBoltOns = new ArrayList<>();
    public ConsumptionAdapter mAdapter;
    public ConsumptionContract.Presenter mConsumptionPresenter;

    /**
     * The asset on screen. Many handlers call methods on it without a null check, and refreshPage
     * sets it to null until new asset data selects one again.
     */
    public AssetUsage mAssetUsage;
    public TidalModel mSelectedTidal;
    /**
     * Service id of the asset whose details screen was last opened. It is sent as
     * "asset_usage_position" in details broadcasts.
     */
    public String mSelectedAssetId;
    /**
     * True from launching ConsumptionDetailsActivity until its result comes back. Broadcasts to
     * that screen go out only while it is true.
     */
    public boolean mIsDetailsActive;
    /**
     * If this is non-null but holds no offers, onViewCreated asks the listener to load tidal
     * offers; otherwise it goes straight to the adapter.
     */
    public TidalModelResponse mTidalModelResponse = null;
    /**
     * Set when LeasingActivity is launched and cleared in onResume. New leasing data is broadcast
     * only while it is set.
     */
    public boolean mIsLeasingActivityActive;
    /**
     * Static, so every instance shares the listener passed to the most recent newInstance call;
     * the listener is not kept in the arguments Bundle.
     */
    public static OnInteractionListener mListener;
    /**
     * Service id saved by refreshPage, so that the same asset is selected again when the reloaded
     * asset list arrives.
     */
    public String mCurrentAssetId;
    /**
     * Set when ActiveAdditionalServicesActivity is launched and cleared in onResume. It gates the
     * active bolt-on broadcast.
     */
    public boolean mIsActiveBoltOnActivityActive;
    /**
     * Makes the next details broadcast carry the suggested details-page bolt-ons;
     * sendIntentToDetailsActivity then resets it.
     */
    public boolean mIsBoltonListUpdated;
    public AssetsStorage mAssetsStorage;
    public SharedPreferenceManager mSharedPreferences;
    /**
     * Static and read by showServiceSelector; while it is true, the service selector does not
     * open.
     */
    public static boolean isSuggestedBoltonRequestRunning = false;
    /**
     * Tells showCustomerStatus to continue with SIM replacement instead of showing the bolt-on
     * dialog.
     */
    public boolean isAskedFromSimReplacement;
    /**
     * The bolt-on being activated. It is cleared on every early return of startBoltOnActivation,
     * on cancel, and after success.
     */
    public BoltOn mSelectedBoltOn;
    /**
     * Customer status stored by showCustomerStatus. startBoltOnActivation later passes it to
     * postpaid validation.
     */
    public CustomerStatusResponse mCustomerStatusResponse;
    public List<UnpaidBillingAccount> mUnpaidBillingAccounts;
    public boolean mHasVoucher;
    /**
     * Received with the bolt-on selection and passed on to
     * BoltOnsValidator.handleForPrepaidServices.
     */
    public boolean mIsNeededPrepaidPopUp;
    /**
     * Makes onInfoDialogButtonClicked pay the listed unpaid accounts (true) or make an overdue
     * payment for the customer (false).
     */
    public boolean mIsUnpaidBills;

    /**
     * Return the price of the chosen BoltOn
     * wih or wihtout VAT, based on user segment
     *
     * @param boltOn BoltOn which price we need to return
     * @return String BoltOn price with or without VAT
     */
    private String getBoltOnPrice(BoltOn boltOn) {
        // Residential subsegments get the VAT-inclusive price and all other subsegments get the
        // net price. For example, a RESIDENTIAL account is charged getPriceWithVat().
        return mSharedPreferences.getCurrentTelecomAccount().getSubsegment() == CustomerSubsegment.RESIDENTIAL ? boltOn.getPriceWithVat() : boltOn.getPrice();
    }

    /**
     * Builds the details intent shared by the prepaid and postpaid item handlers, which then add
     * their own usage lists. It also records mSelectedAssetId as a side effect.
     */
    private Intent getUsageDetailsIntent(AssetUsage.UsageDataType usageType, boolean isPrepaid) {
        Intent detailsIntent = new Intent(getContext(), ConsumptionDetailsActivity.class);
        detailsIntent.putExtra("usage_details_title", mAssetUsage.getServiceId());
        detailsIntent.putExtra("usage_type", usageType);
        detailsIntent.putExtra("is_prepaid", isPrepaid);
        // Save Currently Asset id to request the required list in details page
        mSelectedAssetId = mAssetUsage.getServiceId();
        // Save suggested bolt ons to this list to show in details page
        detailsIntent.putParcelableArrayListExtra("suggested_bolt_ons", (ArrayList<? extends Parcelable>) getSuggestedDetailsPageBoltOns());
        // Save Currently Selected Asset
        detailsIntent.putExtra("selected_asset", mAssetUsage);

        return detailsIntent;
    }

    /**
     * Since && binds tighter than ||, this reads as (non-null, prepaid, and no prepaid data) or
     * (postpaid and no unbilled usage). Either case means usage still has to be loaded.
     */
    private boolean isAssetHasntUssage(AssetUsage mAssetUsage) {
        return mAssetUsage != null && mAssetUsage.isPrepaid() && mAssetUsage.getPrepaidData() == null
                || !mAssetUsage.isPrepaid() && mAssetUsage.getUnbilledUsage() == null;
    }

    public ConsumptionFragment() {
        // Required empty public constructor
    }

    /**
     * Each list is cast to ArrayList for the Bundle, so callers must pass ArrayList instances or
     * null. The keys must match the ones read back in onCreateView.
     */
    public static ConsumptionFragment newInstance(List<AssetUsage> assetsDetailsList, List<BoltOn> suggestedBoltOnsHomePage,
                                                  List<BoltOn> suggestedBoltOnsDetailsPage, List<ActiveBoltOn> activeBoltOns,
                                                  List<DoiLeasingData> leasingData, TidalModelResponse tidalModels, OnInteractionListener listener) {
        ConsumptionFragment fragment = new ConsumptionFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList("assetData12", (ArrayList<? extends Parcelable>) assetsDetailsList);
        args.putParcelableArrayList("boltons_home_page", (ArrayList<? extends Parcelable>) suggestedBoltOnsHomePage);
        args.putParcelableArrayList("boltons_details_page", (ArrayList<? extends Parcelable>) suggestedBoltOnsDetailsPage);
        args.putParcelableArrayList("active_bolt_ons_data_bundle", (ArrayList<? extends Parcelable>) activeBoltOns);
        args.putParcelableArrayList("leasing_data_bundle", (ArrayList<? extends Parcelable>) leasingData);
        args.putParcelable("tidal_data_bundle", tidalModels);

        fragment.setArguments(args);
        // The listener goes into the static field and not the Bundle, so it survives only as long
        // as the class stays loaded.
        mListener = listener;
        return fragment;
    }

    private void openServiceSettingsScreen() {
        // Does nothing when there are no assets or no listener. The listener receives the current
        // asset.
        if (mAssetsDetailsList != null && !mAssetsDetailsList.isEmpty() && mListener != null) {
            mListener.onServiceSettingsSelected(mAssetUsage);
        }
    }

    private void openSimOperationActivity(final SimOperationActivity.OperationType doiAction) {
        Intent intent = new Intent(getContext(), SimOperationActivity.class);
        intent.putExtra("operation_type", doiAction);
        // Prepaid assets send an empty client number; postpaid assets send their billing account
        // code.
        intent.putExtra("operation_client_number", mAssetUsage.isPrepaid() ? "" : mAssetUsage.getBillingAccountCode());
        intent.putExtra("operation_service_id", mAssetUsage.getServiceId());
        startActivityForResult(intent, SIM_OPERATION);
    }

    private void openSimReplacementActivity() {
        Intent intent = new Intent(getContext(), SimReplacementActivity.class);
        intent.putExtra("service_id_sim_replacement", mAssetUsage.getServiceId());
        startActivityForResult(intent, SIM_REPLACEMENT);
    }

    /**
     * The leasing broadcast is limited to this app's package with setPackage, and it goes out only
     * while the leasing screen is flagged active.
     */
    private void sendDataToLeasingActivity() {
        if (mIsLeasingActivityActive) {

            Intent intent = new Intent();
            intent.setAction("com.lorririo.Broadcast");
            intent.setPackage(getActivity().getPackageName());
            intent.putParcelableArrayListExtra("Leasing_data-list", (ArrayList<? extends Parcelable>) mSingleAssetLeasingDataList);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Sends the whole asset list plus the selected service id, so the receiver can find its asset
     * again after a reload.
     */
    private void sendIntentToDetailsActivity() {
        if (mIsDetailsActive) {
            Intent intent = new Intent();
            intent.setAction("com.lorririo.Broadcast");
            intent.setPackage(getActivity().getPackageName());
            intent.putParcelableArrayListExtra("asset_usage_data", (ArrayList<? extends Parcelable>) mAssetsDetailsList);
            intent.putExtra("asset_usage_position", mSelectedAssetId);

            // Suggested bolt-ons are attached only once per update; resetting the flag keeps later
            // broadcasts from carrying them again.
            if (mIsBoltonListUpdated) {
                intent.putExtra("bolt_ons_sug", (ArrayList<? extends Parcelable>) getSuggestedDetailsPageBoltOns());
                mIsBoltonListUpdated = false;
            }

            getActivity().sendBroadcast(intent);
        }
    }

    private void sendToActiveBoltOnActivity() {
        if (mIsActiveBoltOnActivityActive) {
            Intent intent = new Intent();
            intent.setAction("com.lorririo.Broadcast");
            intent.setPackage(getActivity().getPackageName());
            intent.putParcelableArrayListExtra("active_bolt_ons_data", (ArrayList<? extends Parcelable>) mActiveBoltOnList);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Shows options popup menu
     */
    private void showServiceOptions() {
        // Options for a postpaid asset with a non-MSISDN login and an ACTIVE mobile service:
        // SETTINGS, BlOCK_SIM, REPLACE_SIM, ADD_EXTRAS, plus the EON options when present. With an
        // MSISDN login only SETTINGS, ADD_EXTRAS and the EON options remain.
        if (mAssetUsage == null)
            return;

        // The dialog receives OptionType ordinals, not enum values; onListDialogOptionSelected
        // later receives the OptionType.
        ArrayList<Integer> dialogOptionsTypes = new ArrayList<>();

        // Service settings button is displayed for mobile asset for all types of users (customers)
        if (mAssetUsage.getServiceType() == ServiceType.MOBILE) {
            dialogOptionsTypes.add(MessageListDialogFragment.OptionType.SETTINGS.ordinal());
        }

        // Blocking, unblocking and replacement are offered only for mobile assets, and never for
        // MSISDN logins.
        if (mSharedPreferences.getCurrentLoginType() != LoginType.MSISDN && mAssetUsage.getServiceType() == ServiceType.MOBILE) {
            if (mAssetUsage.getStatus() == AssetStatus.ACTIVE) {
                dialogOptionsTypes.add(MessageListDialogFragment.OptionType.BlOCK_SIM.ordinal());
            } else {
                if (isAssetIsInProperStatusForUnblock(mAssetUsage)) {
                    dialogOptionsTypes.add(MessageListDialogFragment.OptionType.UNBLOCK_SIM.ordinal());
                }
            }

            if (isAssetIsInProperStatusForReplace(mAssetUsage)) {
                dialogOptionsTypes.add(MessageListDialogFragment.OptionType.REPLACE_SIM.ordinal());
            }

        }

        // ADD_EXTRAS is added for every asset, whatever its type or status.
        dialogOptionsTypes.add(MessageListDialogFragment.OptionType.ADD_EXTRAS.ordinal());

        if (mAssetUsage.hasEonMobile()) {
            dialogOptionsTypes.add(MessageListDialogFragment.OptionType.EON_MOBILE_APP.ordinal());
        }

        if (mAssetUsage.hasEonTv()) {
            dialogOptionsTypes.add(MessageListDialogFragment.OptionType.EON_TV_DEVICES.ordinal());
        }

        MessageListDialogFragment consumptionOptionsDialog = MessageListDialogFragment.newInstance(dialogOptionsTypes, "");
        // The target fragment and request code let the dialog's selection reach
        // onListDialogOptionSelected.
        consumptionOptionsDialog.setTargetFragment(this, CONSUMPTION_OPTIONS_REQUEST_CODE);
        consumptionOptionsDialog.show(DeviceUtils.getFragmentManager(this), CONSUMPTION_OPTIONS_FRAGMENT_DIALOG_TAG);
    }

    /**
     * Replacement is allowed for an ACTIVE asset, for a SUSPENDED asset on customer request with
     * barring level "6/7" or "7", and for a SUSPENDED asset for COLLECTIONS or CREDIT_LIMIT. Any
     * other status or reason returns false.
     */
    private boolean isAssetIsInProperStatusForReplace(AssetUsage mAssetUsage) {
        switch (mAssetUsage.getStatus()) {
            case ACTIVE:
                return true;
            case SUSPENDED:
                if (RestrictionReasonDefinition.CUSTOMER_REQUEST == mAssetUsage.getSuspensionRestrictionReason()) {
                    // equals is called on the barring level, so a customer-request suspension must
                    // come with a non-null barring level.
                    return mAssetUsage.getBarringLevel().equals("6/7") || mAssetUsage.getBarringLevel().equals("7");
                } else if (mAssetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.COLLECTIONS
                        || mAssetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.CREDIT_LIMIT) {
                    return true;
                } else {
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Unblock is offered only for a customer-requested suspension at barring level "6/7" or "7".
     * Suspensions for collections or credit limit cannot be unblocked here.
     */
    private boolean isAssetIsInProperStatusForUnblock(AssetUsage mAssetUsage) {
        return mAssetUsage.getStatus() == AssetStatus.SUSPENDED && RestrictionReasonDefinition.CUSTOMER_REQUEST == mAssetUsage.getSuspensionRestrictionReason()
                && (mAssetUsage.getBarringLevel().equals("6/7") || mAssetUsage.getBarringLevel().equals("7"));
    }

    /**
     * Runs the checks in a fixed order: duplicate bolt-on, missing credit-limit data (postpaid
     * only), postpaid status checks, prepaid checks. The first check that fails clears
     * mSelectedBoltOn and stops. TV assets skip every check after the duplicate one.
     */
    private void startBoltOnActivation() {
        BoltOnsValidator boltOnsValidator;

        if (mSelectedBoltOn == null || mAssetUsage == null) {
            return;
        }

        if (mSelectedBoltOn != null && mAssetUsage != null) {
            boltOnsValidator = BoltOnsValidator.getInstance();
            boltOnsValidator.setListener(this);

            // Refuses a bolt-on whose part number the validator already holds for this service id.
            if (boltOnsValidator.handleAddingSameBoltOn(getActivity(), mAssetUsage.getServiceId(), mSelectedBoltOn.getPartNum())) {
                showErrorMessage(R.string.error_adding_same_bolt_on);
                mSelectedBoltOn = null;
                return;
            }

            if (!mAssetUsage.getServiceType().equals(ServiceType.TV) && !mAssetUsage.isPrepaid() && boltOnsValidator.isCreditLimitDataMissing(mAssetUsage)) {
                showErrorMessage(R.string.error_missing_credit_limit_data);
                mSelectedBoltOn = null;
                return;
            }

            // When the validator handles a postpaid asset (returns true), it has shown its own
            // dialogs. Its unpaid bills are kept so that onActivityResult can pay them after
            // UNPAID_BILLS_REQUEST_CODE.
            if (!mAssetUsage.getServiceType().equals(ServiceType.TV) && !mAssetUsage.isPrepaid() && boltOnsValidator.handleForPostpaidServices(mAssetUsage,
                    mCustomerStatusResponse, getActivity(), getActivity().getSupportFragmentManager(), getActivity(), this, false)) {
                mUnpaidForCurrentAsset = boltOnsValidator.getUnpaidBills();
                mSelectedBoltOn = null;
                return;
            }

            // The last argument decides whether the prepaid validator may show its pop-up. It
            // comes from onBoltOnSelected.
            if (!mAssetUsage.getServiceType().equals(ServiceType.TV) && mAssetUsage.isPrepaid() && boltOnsValidator.handleForPrepaidServices(mAssetUsage, mSelectedBoltOn,
                    getActivity(), getActivity().getSupportFragmentManager(), getActivity(), this, mIsNeededPrepaidPopUp)) {
                mSelectedBoltOn = null;
                return;
            }
        }

        BoltOnContract.Presenter boltOnPresenter = new BoltOnPresenter(this);

        String serviceId = mAssetUsage.getServiceId();

        BoltOnRequestData boltOnRequestData;
            // Bolt-ons whose reporting type equals FIXED use the short request, which has no
            // price, customer code or page type; all others send the full request.
            boolean isMPRMobileOnlyBoltOn = mSelectedBoltOn.getReportingServiceType().equals(ReportingServiceType.FIXED.getType());
            if (isMPRMobileOnlyBoltOn) {
                boltOnRequestData = new BoltOnRequestData(
                        mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEn(),
                        mSelectedBoltOn.getPartNum(),
                        serviceId,
                        mSelectedBoltOn.getActivateRequestAttributes()
                );
            } else {
                // The price here depends on the subsegment through getBoltOnPrice.
                // PageTypeEnum.MOBILE_SERVICE is sent as text.
                boltOnRequestData = new BoltOnRequestData(
                        mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEn(),
                        mSelectedBoltOn.getPartNum(),
                        getBoltOnPrice(mSelectedBoltOn),
                        serviceId,
                        mAssetUsage.getCustomerCode(),
                        PageTypeEnum.MOBILE_SERVICE.toString(),
                        mSelectedBoltOn.isInstantRecharge(),
                        mSelectedBoltOn.getBoltonCode(),
                        mSelectedBoltOn.getBoltonIdentifier(),
                        null
                );
            }


        // mSelectedBoltOn is not cleared here, because showBoltOnUpdateSuccessMessage still needs
        // its name and part number.
        boltOnPresenter.activateBolton(
                boltOnRequestData
        );
    }

    private void updateUIByCachedRequest(int requestCode) {
        CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
        // If the running-requests set exists and lacks this code, nothing is loading, so the empty
        // view is shown. If the code is still running, or the set is null, the loading indicator
        // is shown.
        if (cachedRequestsManager.getRunningRequests() != null && !cachedRequestsManager.getRunningRequests().contains(requestCode)) {
            setNoDataView(true);
        } else {
            setLoadingIndicator(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Created in onCreate because onCreateView may already call loadSelectedAsset, which uses
        // this presenter.
        mConsumptionPresenter = new ConsumptionPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this fragment means the active bolt-on and leasing screens have closed,
        // so their broadcasts stop. The details flag is cleared in onActivityResult instead.
        mIsActiveBoltOnActivityActive = false;
        mIsLeasingActivityActive = false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.consumption_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            showServiceOptions();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_current_consumption, container, false);
        // Must be set before the arguments are read, because loadSelectedAsset reads login type,
        // MSISDN and saved asset from it.
        mSharedPreferences = SharedPreferenceManager.getInstance(getActivity());

        if (getArguments() != null) {
            if (getArguments().containsKey("boltons_home_page")) {
                mSuggestedHomePageBoltOns = getArguments().getParcelableArrayList("boltons_home_page");
                mSuggestedDetailsPageBoltOns = getArguments().getParcelableArrayList("boltons_details_page");
            }
            // When assets come in the arguments, a current asset is chosen at once, so the usage
            // check below can see it.
            if (getArguments().containsKey("assetData12")) {
                mAssetsDetailsList = getArguments().getParcelableArrayList("assetData12");
                loadSelectedAsset();
            }
            if (getArguments().containsKey("active_bolt_ons_data_bundle")) {
                mActiveBoltOnList = getArguments().getParcelableArrayList("active_bolt_ons_data_bundle");
            }
            if (getArguments().containsKey("leasing_data_bundle")) {
                mSingleAssetLeasingDataList = getArguments().getParcelableArrayList("leasing_data_bundle");
            }
            if (getArguments().containsKey("tidal_data_bundle")) {
                mTidalModelResponse = getArguments().getParcelable("tidal_data_bundle");
            }
        }

        // Looked up in the host activity, not in this layout; onActivityResult uses it to select
        // the first tab.
        mTabLayout = getActivity().findViewById(R.id.tab_layout);
        // Get a reference to the RecyclerView
        mConsumptionRecyclerView = rootView.findViewById(R.id.consumption_recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        int verticalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int horizontalSpacing = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(verticalSpacing, horizontalSpacing);

        mConsumptionRecyclerView.addItemDecoration(itemDecoration);
        mConsumptionRecyclerView.setLayoutManager(manager);

        // Set the adapter on the {@link RecyclerView}
        mAdapter = new ConsumptionAdapter(getContext(), this);
        mConsumptionRecyclerView.setAdapter(mAdapter);
        mUnpaidBillingAccounts = SharedPreferenceManager.getInstance(getActivity()).getUnpaidInvoiceAccounts();
        mAssetsStorage = AssetsStorage.getInstance();

        // An asset that arrived without usage data shows the loading indicator and asks the
        // listener for usage.
        if(mAssetUsage != null && isAssetHasntUssage(mAssetUsage)){
            setLoadingIndicator(true);
            loadAssetUsage();
        }

        // A saved last-added bolt-on forces a full refresh. It is removed first so the refresh
        // happens only once.
        if(mSharedPreferences.getLastAddedBoltOn() != null) {
           mSharedPreferences.removeLastAddedBoltOn();
            refreshPage(this);
        }

        return rootView;
    }

    /**
     * Only chooses when no asset is selected. The presenter picks one from the list using login
     * type, the saved asset and the MSISDN, and reports it through showSelectedAsset.
     */
    public void loadSelectedAsset(){
        if (mAssetUsage == null) {
            LoginType loginType = mSharedPreferences.getCurrentLoginType();
            String msisdn = mSharedPreferences.getCurrentMsisdn();
            AssetUsage asset = mSharedPreferences.getCurrentAsset();
            mConsumptionPresenter.getSelectedAsset(mAssetsDetailsList, loginType, asset, msisdn);
        }
    }

    @Override
    public void onBoltOnTakeClick(BoltOn boltOn) {
        // Called after the bolt-on dialog is confirmed; it starts the validation and activation in
        // startBoltOnActivation.
        mSelectedBoltOn = boltOn;
        startBoltOnActivation();
    }

    @Override
    public void onBoltOnSelected(BoltOn boltOn, boolean isNeededPrepaidPopUp) {
        // Selecting the same BoltOn instance again does nothing; the check compares references,
        // not contents.
        if (mSelectedBoltOn == boltOn) {
            return;
        }
        mSelectedBoltOn = boltOn;
        mIsNeededPrepaidPopUp = isNeededPrepaidPopUp;
        // Requests customer status first; showCustomerStatus opens the bolt-on dialog once the
        // status arrives.
        new MyProfilePresenter(this).getCustomerStatus(mAssetUsage.getCustomerCode());
    }

    /**
     * Suggested bolt-ons reach this screen through updateDataToFragment, so this callback is left
     * empty.
     */
    @Override
    public void showSuggestedBoltOns(List<BoltOn> list, PageTypeEnum pageType) {
    }

    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> result) {
    }

    @Override
    public void enableBoltOns() {
        // Clears the pending SIM-replacement routing and the selected bolt-on, so the next
        // selection starts fresh.
        isAskedFromSimReplacement = false;
        mSelectedBoltOn = null;
    }

    /**
     * Returns the suggested bolt ons for the details screen
     *
     * @return All Suggested bolt ons
     */
    public List<BoltOn> getSuggestedDetailsPageBoltOns() {
        return mSuggestedDetailsPageBoltOns;
    }

    @Override
    public PageTypeEnum getPageType() {
        return PageTypeEnum.MOBILE_SERVICE;
    }

    /**
     * Requests asset usage for the current asset
     */
    public void loadAssetUsage() {
        // Without a listener nothing is requested. mAssetUsage must be non-null, because its
        // prepaid, hybrid and service-type values form the request.
        if (mListener != null) {
            mListener.loadAssetUsage(mAssetUsage.isPrepaid(), mAssetUsage.getServiceId(), mAssetUsage.isHybrid(),
                    mAssetUsage.getServiceType().getServiceName());
        }
    }

    @Override
    public void onActiveServicesSelected() {
        // Set before launching, so active bolt-on data that arrives while the screen is open is
        // broadcast to it.
        mIsActiveBoltOnActivityActive = true;
        Intent intent = new Intent(getContext(), ActiveAdditionalServicesActivity.class);
        intent.putExtra("msisdn-active-services", mAssetUsage.getServiceId());
        intent.putExtra("active_bolt_ons_customer_code", mAssetUsage.getCustomerCode());
        intent.putExtra("active_billing_account_code", mAssetUsage.getBillingAccountCode());
        // Falls back to the tidal data stored in shared preferences when none came in the
        // arguments or from a load.
        if(mTidalModelResponse == null) {
            mTidalModelResponse = SharedPreferenceManager.getInstance(requireContext()).getTidalData();
        }
        intent.putExtra("tidal_response_model", mTidalModelResponse);
        MainActivity.mHasBeenOpenAdditionalServices = true;
        startActivity(intent);
    }

    @Override
    public void onPrepaidConsumptionItemSelected(List<PrepaidMainBalance> prepaidMainBalanceList, AssetUsage.UsageDataType usageType) {
        // Prepaid details carry the main balance list; the postpaid path below carries usage and
        // bolt-on lists instead.
        Intent detailsIntent = getUsageDetailsIntent(usageType, true);
        detailsIntent.putParcelableArrayListExtra("usage_details_list", (ArrayList<? extends Parcelable>) prepaidMainBalanceList);

        mIsDetailsActive = true;
        startActivityForResult(detailsIntent, DETAILS_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onConsumptionItemSelected(List<UsageDetails> usageDetailsList, float includedData, AssetUsage.UsageDataType usageType) {
        AssetUsage assetUsage = mAssetUsage;
        Intent detailsIntent = getUsageDetailsIntent(usageType, false);
        // Bolt-on usage is split two ways: details rows for all bolt-ons, and usages filtered by
        // the selected usage type.
        detailsIntent.putParcelableArrayListExtra("bolton_details_usage_list",
                (ArrayList<? extends Parcelable>) AssetBoltOnUsage.getBoltonDetailsUsageList(assetUsage.getBoltOnsUsageList()));
        detailsIntent.putParcelableArrayListExtra("bolton_usage_list",
                (ArrayList<? extends Parcelable>) AssetBoltOnUsage.getBoltonUsagesList(assetUsage.getBoltOnsUsageList(), usageType));
        detailsIntent.putParcelableArrayListExtra("usage_details_list", (ArrayList<? extends Parcelable>) usageDetailsList);
        detailsIntent.putExtra("usage_details_included_data", includedData);

        mIsDetailsActive = true;
        startActivityForResult(detailsIntent, DETAILS_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void onLeasingSelected() {
        mIsLeasingActivityActive = true;
        Intent intent = new Intent(getContext(), LeasingActivity.class);
        intent.putParcelableArrayListExtra("Leasing_data-list", (ArrayList<? extends Parcelable>) mSingleAssetLeasingDataList);
        intent.putExtra("Leasing_data-customer-code", mAssetUsage.getCustomerCode());
        startActivity(intent);
    }

    @Override
    public void onTidalSelected(TidalModel tidalModel, boolean isActive) {
        Log.d(TAG, "onTidalSelected" + tidalModel.getTidalName());
        mSelectedTidal= tidalModel;
        // getActiveTidal() is dereferenced directly, so an active tidal record must be stored
        // before an offer can be selected.
        TidalRelatedModel relatedOffer = mSharedPreferences.getActiveTidal().getRelatedOffer();
        tidalModel.setLang(LocaleHelper.getLanguage(getContext()));
        if (relatedOffer != null) {
            relatedOffer.setLang(LocaleHelper.getLanguage(getContext()));
        }

        PriceAndTermsDialogFragment priceAndTerms = PriceAndTermsDialogFragment.newInstance(mSelectedTidal, relatedOffer, mSharedPreferences.isTidalActive());
        // Confirming the dialog hands the offer to the listener for activation; nothing is
        // activated here.
        priceAndTerms.setOnConfirmListener(v -> mListener.onTidalActivate(tidalModel));
        priceAndTerms.show(getParentFragmentManager(), "Activate Tidal");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Fills the adapter from argument data and asks the listener only for the pieces that are
        // missing, such as bolt-ons when the home-page list is empty or active bolt-ons when their
        // list is null.
        super.onViewCreated(view, savedInstanceState);
        // Do not populate the views with no data
        if (mAssetsDetailsList != null && !mAssetsDetailsList.isEmpty()) {
            mAdapter.loadData(mAssetUsage, mAssetsDetailsList.size() == 1);

            //apply suggested bolt on offers
            if (mSuggestedHomePageBoltOns != null && !mSuggestedHomePageBoltOns.isEmpty()) {
                mAdapter.setBoltOnItems(mSuggestedHomePageBoltOns);
            } else if (mListener != null) {
                mListener.loadBoltOns(mAssetUsage);
            }

            if (mActiveBoltOnList == null) {
                if (mListener != null && mAssetUsage != null) {
                    mListener.loadActiveBoltOns(mAssetUsage.getServiceId());
                }
            }

            // A null response skips the reload and goes to the adapter as null; a response with an
            // empty or null offer list triggers a reload.
            if (mTidalModelResponse != null && (mTidalModelResponse.getTidalOffers() == null || mTidalModelResponse.getTidalOffers().isEmpty())) {
                if (mListener != null) {
                    mListener.loadTidals(mAssetUsage);
                }
            } else {
                mAdapter.setTidalModelResponse(mTidalModelResponse);
            }

            if (mListener != null && mAssetUsage != null) {
                // The voucher check reports back through onHasActiveVoucherSuccess, which switches
                // the adapter's voucher item.
                mConsumptionPresenter.hasActiveVoucher(mAssetUsage.getServiceId());
            }

            mAdapter.setActiveBoltOns(mActiveBoltOnList);
            mAdapter.setTidalActive(mTidalModelResponse);
        }
        else {
            // With no assets, shows either loading or the empty view, depending on whether the
            // asset request is still running.
            updateUIByCachedRequest(MainActivity.ASSETS_DETAILS_REQUEST);
        }
    }

    @Override
    public void onVoucherSelected() {
        Intent intent = new Intent(getContext(), VoucherActivity.class);
        intent.putExtra("SERVICE_ID", mAssetUsage.getServiceId());
        intent.putExtra("IS_PREPAID", mAssetUsage.isPrepaid());
        intent.putExtra("CURRENT_ASSET", mAssetUsage);
        startActivity(intent);
    }

    @Override
    public void onRechargeButtonClicked() {
        // The recharge button, the prepaid info dialog and the info message dialog all open the
        // recharge screen under the same request code.
        Intent intent = new Intent(getContext(), RechargePrepaidActivity.class);
        intent.putExtra(RECHARGE_SERVICE_ID_PARAM, mAssetUsage.getServiceId());
        startActivityForResult(intent, RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void onPrepaidRechargeClick(String serviceId) {
        Intent intent = new Intent(getActivity(), RechargePrepaidActivity.class);
        intent.putExtra(RECHARGE_SERVICE_ID_PARAM, serviceId);
        startActivityForResult(intent, RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void onPrepaidRechargeSelected(String prepaidCode) {
        Intent intent = new Intent(getContext(), RechargePrepaidActivity.class);
        intent.putExtra(RECHARGE_SERVICE_ID_PARAM, prepaidCode);
        startActivityForResult(intent, RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //open switch tab to services
        if (requestCode == ServiceSelectorActivity.SELECT_SERVICE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the selector must return data holding "selected_service".
                AssetUsage assetUsage = data.getParcelableExtra("selected_service");
                setSelectedService(assetUsage);
                mTabLayout.getTabAt(0).select();
                if (mListener != null) {
                    // Tidal, bolt-on and voucher state of the previous asset is cleared before the
                    // new loads, so stale items are not shown meanwhile.
                    mTidalModelResponse = null;
                    mListener.loadTidals(mAssetUsage);
                    if (mSuggestedHomePageBoltOns != null) {
                        mSuggestedHomePageBoltOns.clear();
                    }
                    if (mSuggestedDetailsPageBoltOns != null) {
                        mSuggestedDetailsPageBoltOns.clear();
                    }
                    mAdapter.setBoltOnItems(new ArrayList<>());
                    mAdapter.setVoucherActive(false);
                    mListener.loadBoltOns(assetUsage);
                    mConsumptionPresenter.hasActiveVoucher(assetUsage.getServiceId());

                }
            }
            // A cancel from the services tab switches the host to tab 1, not back to this page.
            if (resultCode == Activity.RESULT_CANCELED && data != null
                    && data.getBooleanExtra("selected_from_service_tab", false)) {
                // switch tab
                mListener.switchTab(1);
            }
            return;
        }

        // Any SIM operation or replacement result reloads everything, because the asset status may
        // have changed.
        if (requestCode == SIM_REPLACEMENT || requestCode == SIM_OPERATION) {
            refreshPage(this);
            return;
        }
        if (requestCode == DETAILS_ACTIVITY_REQUEST_CODE) {
            mIsDetailsActive = false;
            return;
        }

        // Recharge results reload usage only on RESULT_OK and stop here. Codes other than
        // recharge and 1717 stop here too.
        if (requestCode == RECHARGE_PREPAID_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                loadAssetUsage();
            }
            return;
        } else if (requestCode != MainActivity.UNPAID_BILLS_REQUEST_CODE) {
            return;
        }

        // Pay the unpaid bills of the current asset
        if (data != null) {
            // Pays each unpaid account that startBoltOnActivation stored, using the account's due
            // sum as text. For example, one account due 12.5 is sent as "12.5".
            PaymentContract.Presenter presenter = new PaymentPresenter(this);
            List<BillingAccountPaymentRequestData> billingAccountPaymentRequestData = new ArrayList<>();
            for (UnpaidBillingAccount item : mUnpaidForCurrentAsset) {
                billingAccountPaymentRequestData.add(new BillingAccountPaymentRequestData(item.getAccountCode(), String.valueOf(item.getDueSumAmount())));
            }
            presenter.makePayment(billingAccountPaymentRequestData);
            // Cleared so that a later unpaid-bills result does not pay the same list again.
            mUnpaidForCurrentAsset = null;
        }
    }

    @Override
    public void onListDialogOptionSelected(MessageListDialogFragment.OptionType optionType) {
        SimOperationActivity.OperationType doiAction;
        switch (optionType) {
            case SETTINGS:
                openServiceSettingsScreen();
                break;
            case BlOCK_SIM:
                doiAction = SimOperationActivity.OperationType.BLOCK_SIM;
                openSimOperationActivity(doiAction);
                break;
            case UNBLOCK_SIM:
                doiAction = SimOperationActivity.OperationType.UNBLOCK_SIM;
                openSimOperationActivity(doiAction);
                break;
            case REPLACE_SIM:
                // Tells showCustomerStatus to go on to SIM replacement instead of the bolt-on
                // dialog.
                isAskedFromSimReplacement = true;

                MyProfileContract.Presenter accountPresenter = new MyProfilePresenter(this);
                accountPresenter.getCustomerStatus(mAssetUsage.getCustomerCode());
                break;

            case ADD_EXTRAS:
                if (mListener != null) {
                    mListener.onExtrasSelected();
                }
                break;

            case EON_MOBILE_APP:
                EonMobileAppActivity.startActivity(getContext(), mAssetUsage.getServiceId());
                break;

            case EON_TV_DEVICES:
                EonTvDevicesActivity.startActivity(getContext(), mAssetUsage.getServiceId());
                break;

            default:
                Log.e(TAG, "onListDialogOptionSelected: Not supported option");
        }
    }

    @Override
    public void showBoltOnUpdateSuccessMessage() {
        if(mAssetUsage != null && mSelectedBoltOn != null) {
            mSharedPreferences.saveLastAddedBoltOn(mAssetUsage.getServiceId(), mSelectedBoltOn.getPartNum());
        }

        boolean isLanguageBg = LocaleHelper.checkLocalesEquality(getContext());
        // If checkLocalesEquality is true the local name is used, otherwise the English name; with
        // no selected bolt-on the name is empty.
        String boltOnName = mSelectedBoltOn != null ? isLanguageBg ? mSelectedBoltOn.getName() : mSelectedBoltOn.getNameEn() : "";
        showSnackbarMsg(String.format(TextsConfigManager.getInstance().getText(getActivity(), R.string.bolt_on_activate_success_message), boltOnName));
        mSelectedBoltOn = null;
        refreshPage(this);
        setLoadingIndicator(true);
    }

    @Override
    public void showSuccessUpdateDataMessage() {
    }

    @Override
    public void onBoltOnConditionsClick(BoltOn boltOn) {
        // Both the title and the terms text follow the same locale check as the success message.
        String name = LocaleHelper.checkLocalesEquality(getContext()) ? boltOn.getName() : boltOn.getNameEn();
        String terms_conditions = LocaleHelper.checkLocalesEquality(getContext()) ? boltOn.getTermsOfConditions() : boltOn.getTermsOfConditionsEn();
        Intent intent = new Intent(getContext(), TermsAndConditionsActivity.class);
        intent.putExtra("terms_title", name);
        intent.putExtra("terms_subtitle", TextsConfigManager.getInstance().getText(getActivity(), R.string.app_terms_and_conditions_title));
        intent.putExtra("terms_description", terms_conditions);
        intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON);
        startActivity(intent);
    }

    @Override
    public void showSelectedAsset(AssetUsage assetUsage) {
        // Presenter callback from getSelectedAsset; it only stores the asset and does not redraw
        // the adapter.
        mAssetUsage = assetUsage;
    }

    @Override
    public void onCancelBoltOnActivation() {
        mSelectedBoltOn = null;
    }

    @Override
    public void updateDataToFragment(FragmentCommunicator.EventType requestEventType, int requestCode, List<? extends Parcelable> serviceDataList) {
        // Only these request codes are handled. 206 passes the filter but has no case below, so
        // for it only updateConfigTextViewsByTags runs.
        if (requestCode == MainActivity.ASSETS_DETAILS_REQUEST || requestCode == MainActivity.LEASING_REQUEST
                || requestCode == MainActivity.HOME_PAGE_BOLT_ONS_REQUEST || requestCode == MainActivity.DETAILS_PAGE_BOLT_ONS_REQUEST
                || requestCode == MainActivity.ASSET_USAGE_REQUEST || requestCode == MainActivity.ACTIVE_BOLT_ONS_REQUEST
                || requestCode == MainActivity.TIDAL_OFFERS_REQUEST || requestCode == 206) {
            if (requestEventType == FragmentCommunicator.EventType.DATA_RECEIVED) {
                switch (requestCode) {
                    // Asset details
                    case MainActivity.ASSETS_DETAILS_REQUEST:
                        // No data available show empty data page
                        if (serviceDataList == null || serviceDataList.isEmpty()) {
                            setNoDataView(true);
                            break;
                        }
                        // An empty or null asset list shows the empty view. Otherwise the list
                        // replaces mAssetsDetailsList before an asset is chosen.
                        List<AssetUsage> assets = (List<AssetUsage>) serviceDataList;
                        mAssetsDetailsList = assets;

                        // After refreshPage, the asset with mCurrentAssetId is looked up. If it is
                        // not found, the list is ordered, the first asset is taken and it is saved
                        // as current.
                        if (!TextUtils.isEmpty(mCurrentAssetId)) {
                            mAssetUsage = AssetsUsageRepository.getCurrentAssetByServiceId(mAssetsDetailsList, mCurrentAssetId);
                        }

                        if (mAssetUsage == null) {
                            if (mAssetsDetailsList != null) {
                                mAssetsDetailsList = AssetUsage.getOrderedAssetUsages(mAssetsDetailsList);
                                mAssetUsage = mAssetsDetailsList.get(0);
                                mSharedPreferences.saveCurrentAsset(mAssetUsage);
                            }
                        }

                        // An asset without usage only triggers a usage load; dependent data is
                        // requested when that usage arrives.
                        if (mAssetUsage != null && isAssetHasntUssage(mAssetUsage)) {
                            loadAssetUsage();
                        } else if (mAssetUsage != null && !isAssetHasntUssage(mAssetUsage)) {
                            mConsumptionRecyclerView.setVisibility(View.VISIBLE);
                            stopRefreshSpinner();

                            if (mIsDetailsActive) {
                                sendIntentToDetailsActivity();
                            }

                            // A fully loaded asset requests tidal offers, bolt-ons, active
                            // bolt-ons, leasing and the voucher state together.
                            if (mListener != null) {
                                mListener.loadTidals(mAssetUsage);
                                mListener.loadBoltOns(mAssetUsage);
                                mListener.loadActiveBoltOns(mAssetUsage.getServiceId());
                                mListener.loadLeasingDataForCurrentAsset(mAssetUsage.getCustomerCode());
                                mConsumptionPresenter.hasActiveVoucher(mAssetUsage.getServiceId());
                            }
                        }

                        setLoadingIndicator(false);
                        // The second argument tells the adapter whether the customer has exactly
                        // one asset.
                        mAdapter.loadData(mAssetUsage, mAssetsDetailsList.size() == 1);
                        break;

                    // Asset usage
                    case MainActivity.ASSET_USAGE_REQUEST:
                        setLoadingIndicator(false);
                        mConsumptionRecyclerView.setVisibility(View.VISIBLE);
                        stopRefreshSpinner();
                        // loadSelectedAsset changes nothing when an asset is already selected, so
                        // this mostly redraws and reloads the dependent data.
                        if (serviceDataList != null && !serviceDataList.isEmpty() && mAssetsDetailsList != null) {
                            loadSelectedAsset();
                            mAdapter.loadData(mAssetUsage, mAssetsDetailsList.size() == 1);
                            if (mListener != null) {
                                mListener.loadTidals(mAssetUsage);
                                mListener.loadBoltOns(mAssetUsage);
                                mListener.loadActiveBoltOns(mAssetUsage.getServiceId());
                                mListener.loadLeasingDataForCurrentAsset(mAssetUsage.getCustomerCode());
                            }
                            if (mIsDetailsActive) {
                                sendIntentToDetailsActivity();
                            }
                        }
                        break;

                    // Leasing data
                    case MainActivity.LEASING_REQUEST:
                        // A null leasing list is stored, but the adapter and the leasing screen
                        // are not updated.
                        mSingleAssetLeasingDataList = (List<DoiLeasingData>) serviceDataList;
                        if(serviceDataList != null) {
                            mAdapter.setLeasingData((List<DoiLeasingData>) serviceDataList);

                            if (mIsLeasingActivityActive) {
                                sendDataToLeasingActivity();
                            }
                        }
                        break;

                    // Suggested bolt ons for the home page
                    case MainActivity.HOME_PAGE_BOLT_ONS_REQUEST:
                        mSuggestedHomePageBoltOns = (List<BoltOn>) serviceDataList;
                        mAdapter.setBoltOnItems((List<BoltOn>) serviceDataList);
                        // Active bolt-ons are requested after the home-page bolt-ons arrive;
                        // mListener and mAssetUsage must both be set.
                        mListener.loadActiveBoltOns(mAssetUsage.getServiceId());
                        break;

                    // Suggested bolt ons for the details page
                    case MainActivity.DETAILS_PAGE_BOLT_ONS_REQUEST:
                        mSuggestedDetailsPageBoltOns = (List<BoltOn>) serviceDataList;

                        if (mIsDetailsActive) {
                            // The flag makes this broadcast, and only this one, carry the new
                            // details-page bolt-ons.
                            mIsBoltonListUpdated = true;
                            sendIntentToDetailsActivity();
                        }
                        break;

                    // Active bolt ons
                    case MainActivity.ACTIVE_BOLT_ONS_REQUEST:
                        mActiveBoltOnList = (List<ActiveBoltOn>) serviceDataList;

                        mAdapter.setActiveBoltOns((List<ActiveBoltOn>) serviceDataList);
                        if (mActiveBoltOnList != null && mIsActiveBoltOnActivityActive) {
                            sendToActiveBoltOnActivity();
                        }
                        break;

                    // Tidal offers
                    case MainActivity.TIDAL_OFFERS_REQUEST:
                        // The response arrives as the first element of the list, which is cast to
                        // TidalModelResponse.
                        mTidalModelResponse = (TidalModelResponse) serviceDataList.get(0);
                        mAdapter.setTidalModelResponse(mTidalModelResponse);
                        mAdapter.setTidalActive(mTidalModelResponse);
                        mAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                // Runs after every data case to apply configured texts to the views.
                updateConfigTextViewsByTags();
            } else {
                // Failures matter only for assets (empty view) and usage (error message, list
                // visible again); other failed loads are ignored.
                if (requestCode == MainActivity.ASSETS_DETAILS_REQUEST) {
                    setNoDataView(true);
                }
                if (requestCode == MainActivity.ASSET_USAGE_REQUEST) {
                    mConsumptionRecyclerView.setVisibility(View.VISIBLE);
                    setLoadingIndicator(false);
                    showErrorMessage(R.string.error_retrieve_usage_data);
                }
            }
        }
    }

    @Override
    public void showCustomerStatus(CustomerStatusResponse customerStatus) {
        if (customerStatus != null) {
            if (isAskedFromSimReplacement) {
                isAskedFromSimReplacement = false;
                prepareAndOpenSimReplacement(customerStatus);
            } else {
                mCustomerStatusResponse = customerStatus;
                BoltOnDialogFragment dialog = BoltOnDialogFragment.newInstance(mSelectedBoltOn);
                dialog.setListener(this);
                dialog.show(DeviceUtils.getFragmentManager(this), "BOLT_ON_DIALOG_TAG");
            }
        }
    }

    private void prepareAndOpenSimReplacement(CustomerStatusResponse customerStatusResponse) {
        BoltOnsValidator boltOnValidator = BoltOnsValidator.getInstance();
        boltOnValidator.setListener(this);

        // Prepaid assets open replacement at once. Postpaid assets open it only when the validator
        // did not handle them itself, since a handled case means it has shown its own UI.
        if (mAssetUsage.isPrepaid() || !boltOnValidator.handleForPostpaidServices(mAssetUsage, customerStatusResponse, getActivity(), getActivity().getSupportFragmentManager(), getActivity(), this, true)) {
            openSimReplacementActivity();
        }
    }

    @Override
    public void showTeleAccountData(TelecomAccount telecomAccount) {
    }

    /* Invoice payment handling */
    public List<UnpaidBillingAccount> mUnpaidForCurrentAsset;

    public boolean mIsAdvancePayment;

    /**
     * With no unpaid accounts, the advance payment starts at once. Otherwise a dialog is shown,
     * and its button pays the unpaid accounts first.
     */
    @Override
    public void onAdvancePaymentSelected(String ba) {
        mUnpaidForCurrentAsset = mSharedPreferences.getUnpaidInvoiceAccounts();

        if(mUnpaidForCurrentAsset == null || mUnpaidForCurrentAsset.size() == 0){
            mIsUnpaidBills = false;
            new PaymentPresenter(this).makeAdvancePayment(ba);
        }else{
            mIsUnpaidBills = true;
            InfoMessageDialogFragment dialog = InfoMessageDialogFragment.newInstance(
                    TextsConfigManager.getInstance().getText(getActivity(), R.string.roaming_not_eligible_message),
                    "",
                    "",
                    InfoMessageDialogFragment.DialogFragmentType.ROAMING_NOT_ELIGIBLE);

            dialog.setListener(this);
            dialog.show(DeviceUtils.getFragmentManager(this), "ROAMING_DIALOG_TAG");
        }
    }

    @Override
    public void setOverdueFlag() {
        //do nothing
    }

    @Override
    public void setAdvancePaymentFlag() {
        // Checked first by onInfoDialogButtonClicked, then reset after the advance payment is
        // started.
        mIsAdvancePayment = true;
    }

    @Override
    public void onInfoDialogButtonClicked() {

        PaymentContract.Presenter presenter = new PaymentPresenter(this);
        if (mIsAdvancePayment){
            presenter.makeAdvancePayment(mAssetUsage.getBillingAccountCode());
            mIsAdvancePayment = false;
            return;
        }

        if(!mIsUnpaidBills) {
            presenter.makeOverduePayment(mAssetUsage.getCustomerCode());
        }else{
            List<BillingAccountPaymentRequestData> billingAccountPaymentRequestData = new ArrayList<>();
            // mUnpaidForCurrentAsset must be non-null whenever mIsUnpaidBills is true, as
            // onAdvancePaymentSelected ensures.
            for (UnpaidBillingAccount item : mUnpaidForCurrentAsset) {
                billingAccountPaymentRequestData.add(new BillingAccountPaymentRequestData(item.getAccountCode(), String.valueOf(item.getDueSumAmount())));
            }
            presenter.makePayment(billingAccountPaymentRequestData);
            mIsUnpaidBills = false;
        }
    }

    @Override
    public void refreshPage(BaseContract.View target) {
        if(mAssetUsage != null) {
            mCurrentAssetId = mAssetUsage.getServiceId();
        }

        if (mSuggestedHomePageBoltOns != null) {
            mSuggestedHomePageBoltOns.clear();
        }
        if (mSuggestedDetailsPageBoltOns != null) {
            mSuggestedDetailsPageBoltOns.clear();
        }
        mAssetUsage = null;
        mAssetsDetailsList = null;
        setNoDataView(false);
        mAssetUsage = null;
        mConsumptionRecyclerView.setVisibility(View.INVISIBLE);

        ((MainActivity) getActivity()).refreshPage(target);
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentWebViewDTO) {
        if (paymentWebViewDTO != null) {
            Intent webView = MyLorririoWebViewActivity.newIntent(getContext(), paymentWebViewDTO, "paymentAction", false);
            // Started from the activity, so the result goes to the activity's onActivityResult
            // with PAYMENT_REQUEST_CODE, not to this fragment.
            getActivity().startActivityForResult(webView, MainActivity.PAYMENT_REQUEST_CODE);
        }
    }

    @Override
    public void onServiceSelected() {
        showServiceSelector(mAssetsDetailsList, false);
    }

    /**
     * Redraws with the given asset. It then swaps in the entry from mAssetsDetailsList with the
     * same service id and asset id, and reloads usage when that entry lacks it or reports group
     * faults.
     */
    public void setSelectedService(AssetUsage selectedService) {
        mAssetUsage = selectedService;
        mAdapter.loadData(mAssetUsage, mAssetsDetailsList.size() == 1);

        for (AssetUsage asset : mAssetsDetailsList) {
            if (asset.getServiceId().equals(mAssetUsage.getServiceId())) {
                if (asset.getAssetId().equals(mAssetUsage.getAssetId())) {
                    mAssetUsage = asset;
                    break;
                }
            }
        }

        if(isAssetHasntUssage(mAssetUsage) || mAssetUsage.getHasGroupFaults()) {

            setLoadingIndicator(true);
            mConsumptionRecyclerView.setVisibility(View.INVISIBLE);
            loadAssetUsage();

        } else {
            setLoadingIndicator(false);
            mConsumptionRecyclerView.setVisibility(View.VISIBLE);
        }

        // The chosen asset is saved, so that loadSelectedAsset can pick it again later through the
        // presenter.
        mSharedPreferences.saveCurrentAsset(mAssetUsage);
    }

    @Override
    public void onHasActiveVoucherSuccess(boolean hasActiveVoucher) {
        mAdapter.setVoucherActive(hasActiveVoucher);
    }

    /**
     * The asset list goes through the AssetsStorage singleton, not intent extras, and the
     * "selected_asset_id" extra carries the whole AssetUsage.
     */
    public void showServiceSelector(List<AssetUsage> assetUsageList, boolean fromServiceTab) {
        if (isSuggestedBoltonRequestRunning) {
            // Suggested bolt ons are still loading
            Log.d("","");
        } else {
            Intent intent = new Intent(getContext(), ServiceSelectorActivity.class);
            mAssetsStorage.setData(assetUsageList);
            intent.putExtra("selected_asset_id", mAssetUsage);
            intent.putExtra("selected_from_service_tab", fromServiceTab);
            startActivityForResult(intent, ServiceSelectorActivity.SELECT_SERVICE_REQUEST_CODE);
        }
    }

    /**
     * Host callbacks through which the fragment asks for the data it then handles in
     * updateDataToFragment, and through which it hands off actions such as extras, settings, tidal
     * activation and tab switching.
     */
    public interface OnInteractionListener {
        void loadAssetUsage(boolean isPrepaid, String serviceId, boolean isHybrid, String proposition);

        void onExtrasSelected();

        void loadBoltOns(AssetUsage assetUsage);

        void loadActiveBoltOns(String msisdn);

        void loadLeasingDataForCurrentAsset(String selectedAssetCustomerCodeData);

        void loadActiveVoucher(String serviceId);

        void onServiceSettingsSelected(AssetUsage assetUsage);

        void loadTidals(AssetUsage assetUsage);

        void onTidalActivate(TidalModel tidalModel);

        /**
         * Called with 1 when the service selector is cancelled from the services tab.
         */
        void switchTab(int i);
    }
}
