/*
 * Shows suggested bolt-on offers, Tidal offers and the customer's assets in one RecyclerView
 * through OffersAdapter. The data comes first from the fragment arguments and is later replaced by
 * updateDataToFragment pushes from MainActivity. Picking a bolt-on can open an asset chooser
 * (OfferDialogFragment) and reload that asset through AssetsUsageListener. It then fetches
 * customer status and shows BoltOnDialogFragment, and on confirmation runs BoltOnsValidator checks
 * before BoltOnPresenter activates the bolt-on. The selected bolt-on, the selected asset and the
 * flags below carry this flow across asynchronous callbacks. The window is made untouchable when a
 * bolt-on is picked and unblocked on cancel or on a successful activation.
 */
package bg.lorririo.mobile.ui.offers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalRelatedModel;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.BoltOnContract;
import bg.lorririo.mobile.ui.consumption.BoltOnPresenter;
import bg.lorririo.mobile.ui.consumption.tidal.PriceAndTermsDialogFragment;
import bg.lorririo.mobile.ui.consumption.tidal.TidalContract;
import bg.lorririo.mobile.ui.consumption.tidal.TidalPresenter;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.PrepaidInfoDialogFragment;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.ui.offers.dialog.BoltOnDialogFragment;
import bg.lorririo.mobile.ui.offers.dialog.OfferDialogFragment;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.ui.profile.MyProfileContract;
import bg.lorririo.mobile.ui.profile.MyProfilePresenter;
import bg.lorririo.mobile.ui.recharge.RechargePrepaidActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for OffersPresenter, TidalPresenter, BoltOnPresenter, MyProfilePresenter and
 * PaymentPresenter, each built with this fragment. It also takes callbacks from the adapter, the
 * dialogs, the host activity and BoltOnsValidator, so most flow steps arrive as one of the
 * overridden methods below.
 */
public class OffersFragment extends BaseFragment implements OffersAdapter.BoltOnInteractionListener,
        FragmentCommunicator, MyProfileContract.View, BoltOnContract.View , InfoMessageDialogFragment.OnInteractionListener,
        PaymentContract.View, OfferDialogFragment.OnInteractionListener, BoltOnDialogFragment.OnInteractionListener, OffersContract.View,
        TidalContract.View, InfoMessageDialogFragment.OnPrepaidRechargeListener, PrepaidInfoDialogFragment.OnRechargeClickListener,
        BoltOnsValidator.BoltOnsValidatorListener {

    /**
     * Host callback that onContinueButtonClicked uses to ask for fresh usage data for the chosen
     * asset. The answer comes back through updateDataToFragment, where
     * mIsSelectedFromBoltOnsDialog resumes the bolt-on flow.
     */
    public interface AssetsUsageListener {
        void offersLoadAssetUsage(AssetUsage assetUsage);
    }

    public static final String TAG = "OffersFragment";
    public static final String PREPAID_NOT_ENOUGH_BALANCE_DIALOG_TAG = "PREPAID_NOT_ENOUGH_BALANCE_TAG";
    /**
     * Full suggested bolt-on list for all assets. Null means it has not been received yet, which
     * updateDataToFragment uses to tell whether the asset data is still waiting for it. Per-asset
     * lists are filtered from it and never written back into it.
     */
    public List<BoltOn> mAllSuggestedBoltOns;
    public List<UnpaidBillingAccount> mUnpaidBillingAccounts;
    /**
     * Filled from the validator when the postpaid check stops activation, and read in
     * onActivityResult to build one payment entry per unpaid account.
     */
    public List<UnpaidBillingAccount> mUnpaidForCurrentAsset;
    public RecyclerView mRecyclerView;
    public OffersAdapter mAdapter;
    public OffersContract.Presenter mPresenter;
    public TidalContract.Presenter mTidalPresenter;
    public TextView mNoBoltOnTextView;
    /**
     * Compared by reference in onBoltOnSelected. Cleared only by onCancelBoltOnActivation.
     */
    public BoltOn mSelectedBoltOn;
    /**
     * Flag from the adapter at selection time, passed on to the prepaid validator check in
     * startBoltOnActivation.
     */
    public boolean mIsNeededPrepaidPopUp;
    /**
     * Adapter position of the chosen asset, or -1 when none is chosen. onCreateView resets it to
     * -1. When it is set, updateDataToFragment reapplies the selection and refreshPage keeps
     * mSelectedBoltOn's asset.
     */
    public int mSelectedPosition;

    /**
     * One-shot flag: setAdvancePaymentFlag sets it and onInfoDialogButtonClicked consumes and
     * clears it.
     */
    public boolean mIsAdvancePayment;

    /**
     * Assets after configMobileAndTvAssets. Null means not yet received, and refreshPage resets it
     * to null.
     */
    public List<AssetUsage> mAssetsDetailsList;
    public AssetUsage mSelectedBoltOnAsset;
    /**
     * Stored by showCustomerStatus and passed to the postpaid check in startBoltOnActivation, so
     * that check needs a status fetch first.
     */
    public CustomerStatusResponse mCustomerStatusResponse;
    public AssetsUsageListener mListener;
    public TextsConfigManager mTextsConfigManager;
    public SharedPreferenceManager mSharedPreferences;
    /**
     * Starts empty rather than null so the check in onViewCreated works when no Tidal argument was
     * given. refreshPage sets it to null.
     */
    public List<TidalModel> mTidalItemList = new ArrayList<>();
    public TidalModelResponse mTidalModelResponse = null;
    /**
     * True from onContinueButtonClicked until the next asset data push. That push refreshes the
     * selected asset and continues to the customer status fetch. While it is true,
     * onCancelBoltOnActivation keeps the selection.
     */
    public boolean mIsSelectedFromBoltOnsDialog;
    /**
     * Must be set through setTidalListener before a Tidal confirmation, because the confirm lambda
     * calls it directly.
     */
    public OffersFragmentTidalListener mTidalListener;

    /**
     * The lists are cast to ArrayList, so callers must pass ArrayList instances (or null). The
     * three keys must match the ones onCreate reads.
     */
    public static OffersFragment newInstance(List<AssetUsage> assets, List<BoltOn> boltOns, TidalModelResponse tidalModelResponse) {
        OffersFragment fragment = new OffersFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("assetData12", (ArrayList<? extends Parcelable>) assets);
        args.putParcelableArrayList("boltons", (ArrayList<? extends Parcelable>) boltOns);
        args.putParcelable("tidal_data_bundle", tidalModelResponse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Each key is read only if present, so a missing key leaves its field null. The Tidal list
        // is kept as the empty default unless the response carries offers.
        if (getArguments() != null) {
            if (getArguments().containsKey("boltons")) {
                mAllSuggestedBoltOns = getArguments().getParcelableArrayList("boltons");
            }
            if (getArguments().containsKey("assetData12")) {
                mAssetsDetailsList = getArguments().getParcelableArrayList("assetData12");
            }
            if (getArguments().containsKey("tidal_data_bundle")) {
                mTidalModelResponse = getArguments().getParcelable("tidal_data_bundle");
                if (mTidalModelResponse != null && mTidalModelResponse.getTidalOffers() != null) {
                    mTidalItemList = mTidalModelResponse.getTidalOffers();
                }
            }
        }
        // One presenter of each kind per fragment instance, each given this fragment as its view.
        mPresenter = new OffersPresenter(this);
        mTidalPresenter = new TidalPresenter(this);
        mTextsConfigManager = TextsConfigManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mSelectedPosition is reset here, so after the view is recreated no asset stays selected
        // until the user picks one again.
        View view = inflater.inflate(R.layout.fragment_offers, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view_bolt_on);
        mSelectedPosition = -1;
        mNoBoltOnTextView = view.findViewById(R.id.no_bolt_ons_text_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new OffersAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept as a field because onViewCreated and onTidalSelected read it later.
        mSharedPreferences = SharedPreferenceManager.getInstance(getActivity());

        // Check if we have Tidal data
        if (mTidalItemList != null && !mTidalItemList.isEmpty()) {
            mAdapter.setTidalItems(mTidalItemList);
            mNoBoltOnTextView.setVisibility(View.GONE);
        } else {
            // If we have empty data and request ended it means that no data is present.
            CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
            // Empty Tidal data counts as "no data" only when request 205 is no longer running. If
            // it is still running, or the running-request list is null, the loading indicator is
            // shown instead.
            if ((cachedRequestsManager.getRunningRequests() != null) &&
                    (!cachedRequestsManager.getRunningRequests().contains(205))) {
                mNoBoltOnTextView.setVisibility(View.VISIBLE);
            } else {
                setLoadingIndicator(true);
            }
        }

        // Check if we have BoltOn data
        if (mAllSuggestedBoltOns != null && !mAllSuggestedBoltOns.isEmpty()) {
            mAdapter.setBoltOnItems(mAllSuggestedBoltOns);
            mNoBoltOnTextView.setVisibility(View.GONE);
        } else {
            // If we have empty data and request ended it means that no data is present.
            CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
            if ((cachedRequestsManager.getRunningRequests() != null) &&
                    (!cachedRequestsManager.getRunningRequests().contains(136))) {
                mNoBoltOnTextView.setVisibility(View.VISIBLE);
            } else {
                setLoadingIndicator(true);
            }
        }

        //Check if we have AssetsUsageList
        if (mAssetsDetailsList != null && !mAssetsDetailsList.isEmpty()) {
            mAssetsDetailsList = mPresenter.configMobileAndTvAssets(mAssetsDetailsList);
            // get asset usage list filtered by current msisdn
            if (mSharedPreferences.getCurrentLoginType() == LoginType.MSISDN) {
                final String currentMsisdn = mSharedPreferences.getCurrentMsisdn();
                mAssetsDetailsList = mPresenter.filterAssetsByMsisdn(mAssetsDetailsList, currentMsisdn);
            }
            mAdapter.setAssetUsagesList(mAssetsDetailsList);
        } else {
            // If we have empty data and request ended it means that no data is present.
            CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
            if ((cachedRequestsManager.getRunningRequests() != null) &&
                    (!cachedRequestsManager.getRunningRequests().contains(102))) {
                setNoDataView(true);
            } else {
                setLoadingIndicator(true);
            }

        }

        //Check if BoltOn is was added refresh the data
        if (mSharedPreferences.getLastAddedBoltOn() != null) {
            mSharedPreferences.removeLastAddedBoltOn();
            refreshPage(this);
        }
    }


    /**
     * Runs the validation chain for mSelectedBoltOn on mSelectedBoltOnAsset, and each check can
     * end the flow early. TV assets skip all three service checks. Non-TV postpaid assets get the
     * credit-limit and postpaid checks, and non-TV prepaid assets get the prepaid check. The
     * window stays untouchable until onCancelBoltOnActivation or showBoltOnUpdateSuccessMessage
     * clears the flag.
     */
    private void startBoltOnActivation() {
        if (getActivity() != null && mSelectedBoltOn != null && mSelectedBoltOnAsset != null) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            BoltOnsValidator boltOnsValidator = BoltOnsValidator.getInstance();
            // The validator is a singleton, so setting the listener on each activation sends its
            // callbacks to this fragment instance.
            boltOnsValidator.setListener(this);

            if (boltOnsValidator.handleAddingSameBoltOn(getActivity(), mSelectedBoltOnAsset.getServiceId(),
                    mSelectedBoltOn.getPartNum())) {
                showErrorMessage(R.string.error_adding_same_bolt_on);
                return;
            }

            if (!mSelectedBoltOnAsset.getServiceType().equals(ServiceType.TV) &&
                    !mSelectedBoltOnAsset.isPrepaid() && (boltOnsValidator.isCreditLimitDataMissing(mSelectedBoltOnAsset))) {
                showErrorMessage(R.string.error_missing_credit_limit_data);
                return;
            }

            // When the postpaid handler returns true it has stopped activation. The unpaid bills
            // it collected are kept for the UNPAID_BILLS_REQUEST_CODE result in onActivityResult.
            if (!mSelectedBoltOnAsset.getServiceType().equals(ServiceType.TV) &&
                    !mSelectedBoltOnAsset.isPrepaid() &&
                    boltOnsValidator.handleForPostpaidServices(mSelectedBoltOnAsset,
                            mCustomerStatusResponse, getActivity(), getActivity().getSupportFragmentManager(), getActivity(),
                            this, false)) {
                mUnpaidForCurrentAsset = boltOnsValidator.getUnpaidBills();
                return;
            }
            if (!mSelectedBoltOnAsset.getServiceType().equals(ServiceType.TV) &&
                    mSelectedBoltOnAsset.isPrepaid() &&
                    boltOnsValidator.handleForPrepaidServices(mSelectedBoltOnAsset, mSelectedBoltOn,
                            getActivity(), getActivity().getSupportFragmentManager(), getActivity(), this,
                            mIsNeededPrepaidPopUp)
            ) {
                return;
            }
            // TV activation uses the shorter request with the bolt-on's activate attributes.
            // Mobile activation adds the price from getBoltOnPrice, the customer code, the OFFERS
            // page type, the instant-recharge flag and the bolt-on codes.
            BoltOnPresenter boltOnPresenter = new BoltOnPresenter(this);
            if (mSelectedBoltOnAsset.getServiceType().equals(ServiceType.TV)) {
                BoltOnRequestData pushTvBoltOnRequestData = new BoltOnRequestData(mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEn(), mSelectedBoltOn.getPartNum(), mSelectedBoltOnAsset.getServiceId()
                        ,
                        mSelectedBoltOn.getActivateRequestAttributes());
                boltOnPresenter.activateBolton(pushTvBoltOnRequestData);
            } else {
                BoltOnRequestData pushMobileBoltOnRequestData = new BoltOnRequestData(mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEn(), mSelectedBoltOn.getPartNum(), getBoltOnPrice(mSelectedBoltOn),
                        mSelectedBoltOnAsset.getServiceId(), mSelectedBoltOnAsset.getCustomerCode(),
                        PageTypeEnum.OFFERS.toString(), mSelectedBoltOn.isInstantRecharge(),
                        mSelectedBoltOn.getBoltonCode(), mSelectedBoltOn.getBoltonIdentifier(), null);
                boltOnPresenter.activateBolton(pushMobileBoltOnRequestData);
            }

        }
    }

    /**
     * Chooses the price by the current telecom account's subsegment: RESIDENTIAL gets
     * getPriceWithVat, and every other subsegment gets getPrice.
     */
    private String getBoltOnPrice(BoltOn boltOn) {
        if (SharedPreferenceManager.getInstance(getActivity()).getCurrentTelecomAccount().getSubsegment() ==
                CustomerSubsegment.RESIDENTIAL) {
            return boltOn.getPriceWithVat();
        } else {
            return boltOn.getPrice();
        }
    }

    @Override
    public void onInfoDialogButtonClicked() {
        // An advance payment is keyed by the asset's billing account code, while an overdue
        // payment is keyed by its customer code.
        PaymentPresenter presenter = new PaymentPresenter(this);
        // setAdvancePaymentFlag makes the next click an advance payment; the flag is cleared once
        // it has been used.
        if (mIsAdvancePayment) {
            presenter.makeAdvancePayment(mSelectedBoltOnAsset.getBillingAccountCode());
            mIsAdvancePayment = false;
        } else {
            presenter.makeOverduePayment(mSelectedBoltOnAsset.getCustomerCode());
        }
    }

    @Override
    public void showTeleAccountData(TelecomAccount telecomAccount) {

    }


    @Override
    public void showSuccessUpdateDataMessage() {

    }

    @Override
    public PageTypeEnum getPageType() {
        return PageTypeEnum.OFFERS;
    }

    /**
     * Reacts only to the assets-details, asset-usage, suggested-bolt-ons and Tidal requests, and
     * ignores all other request types. Each data branch clears the loading state only when the
     * other list it waits on is already non-null. Any event other than DATA_RECEIVED switches to
     * the no-data view.
     */
    @Override
    public void updateDataToFragment(EventType event, int requestType, List<? extends Parcelable> genericData) {
        //Check if the request is for getting asset usage, bolt ons or Tidal offers
        if ((requestType == MainActivity.ASSETS_DETAILS_REQUEST) || (requestType == MainActivity.ASSET_USAGE_REQUEST) ||
            (requestType == MainActivity.ALL_SUGGESTED_BOLT_ONS_REQUEST) || (requestType == MainActivity.TIDAL_OFFERS_REQUEST)) {
            if (event == EventType.DATA_RECEIVED) {
                //Check if occurred event is boltOns list
                if (requestType == MainActivity.ALL_SUGGESTED_BOLT_ONS_REQUEST) {
                    //Check both requests have returned data and there is no progress bar
                    if (mAssetsDetailsList != null) {
                        setLoadingIndicator(false);
                        stopRefreshSpinner();
                        mNoBoltOnTextView.setVisibility(View.GONE);
                    }
                    mAllSuggestedBoltOns = (List<BoltOn>) genericData;
                    mAdapter.setBoltOnItems(mAllSuggestedBoltOns);
                    mRecyclerView.scrollToPosition(0);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if ((mAllSuggestedBoltOns == null || mAllSuggestedBoltOns.isEmpty()) &&
                        (mTidalItemList == null || mTidalItemList.isEmpty())) {
                        mNoBoltOnTextView.setVisibility(View.VISIBLE);
                    }
                } else if (requestType == MainActivity.ASSET_USAGE_REQUEST) {
                    //Check both requests have returned data and there is no progress bar
                    if (mAllSuggestedBoltOns != null) {
                        setLoadingIndicator(false);
                        stopRefreshSpinner();
                        mNoBoltOnTextView.setVisibility(View.GONE);
                    } else if ((CachedRequestsManager.getInstance().getRunningRequests() != null) &&
                            (!CachedRequestsManager.getInstance().getRunningRequests().contains(136))) {
                        mNoBoltOnTextView.setVisibility(View.VISIBLE);
                        stopRefreshSpinner();
                    }
                    mAssetsDetailsList = (List<AssetUsage>) genericData;
                    mAssetsDetailsList = mPresenter.configMobileAndTvAssets(mAssetsDetailsList);
                    mAdapter.setAssetUsagesList(mAssetsDetailsList);
                    // Resumes the flow started in onContinueButtonClicked. The selected asset is
                    // swapped for its fresh copy from the new list before the status fetch, and
                    // the flag is cleared afterwards so later pushes do not repeat it.
                    if (mIsSelectedFromBoltOnsDialog) {
                        mSelectedBoltOnAsset = getUpdatedAsset(mAssetsDetailsList);
                        getCustomerStatus();
                        mIsSelectedFromBoltOnsDialog = false;
                    }
                } else if (requestType == MainActivity.TIDAL_OFFERS_REQUEST) {
                    //Check both requests have returned data and there is no progress bar
                    if (mAssetsDetailsList != null) {
                        setLoadingIndicator(false);
                        stopRefreshSpinner();
                        mNoBoltOnTextView.setVisibility(View.GONE);
                    }
                    // Only the first item of the data is used
                    mTidalModelResponse = (TidalModelResponse) genericData.get(0);
                    if (mTidalModelResponse == null) {
                        Log.e(TAG, "updateDataToFragment() mTidalModelResponse is null");
                    } else {
                        mTidalItemList = mTidalModelResponse.getTidalOffers();
                        if (mTidalItemList != null) {
                            mAdapter.setTidalItems(mTidalItemList);
                            mRecyclerView.scrollToPosition(0);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        // Unlike the bolt-on branch, the no-data text here depends only on the
                        // Tidal list, even when bolt-ons are present.
                        if (mTidalItemList == null || mTidalItemList.isEmpty()) {
                            mNoBoltOnTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } else { //Request for assets
                    //Check both requests have returned data and there is no progress bar
                    if (mAllSuggestedBoltOns != null) {
                        setLoadingIndicator(false);
                        stopRefreshSpinner();
                        mNoBoltOnTextView.setVisibility(View.GONE);
                    } else if ((CachedRequestsManager.getInstance().getRunningRequests() != null) &&
                            (!CachedRequestsManager.getInstance().getRunningRequests().contains(136))) {
                        mNoBoltOnTextView.setVisibility(View.VISIBLE);
                        stopRefreshSpinner();
                    }
                    mAssetsDetailsList = (List<AssetUsage>) genericData;
                    mAssetsDetailsList = mPresenter.configMobileAndTvAssets(mAssetsDetailsList);
                    mAdapter.setAssetUsagesList(mAssetsDetailsList);
                    if (mIsSelectedFromBoltOnsDialog) {
                        mSelectedBoltOnAsset = getUpdatedAsset(mAssetsDetailsList);
                        getCustomerStatus();
                        mIsSelectedFromBoltOnsDialog = false;
                    }
                }
                updateConfigTextViewsByTags();
            } else {
                setNoDataView(true);
            }
            // Reapplies the chosen asset after each handled push, including failures. This
            // refilters bolt-ons against the new full list and requests that asset's Tidal offers
            // again.
            if (mSelectedPosition != -1) {
                onSelectedAsset(mSelectedPosition);
            }
        }
    }

    @Override
    public void showSuggestedBoltOns(List<BoltOn> items, PageTypeEnum pageTypeEnum) {

    }

    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> items) {

    }

    /**
     * Only the adapter's list changes. mAllSuggestedBoltOns stays whole, so the next asset
     * selection filters from the full set.
     */
    @Override
    public void showBoltOnsForSpecificAsset(List<BoltOn> items) {
        mNoBoltOnTextView.setVisibility(View.GONE);
        mAdapter.setBoltOnItems(items);
    }

    @Override
    public void showNoBoltOnMessageForSpecificAsset() {
        mNoBoltOnTextView.setVisibility(View.VISIBLE);
        mAdapter.setBoltOnItems(new ArrayList<BoltOn>());
    }

    /**
     * A null asset list or a position at or past its end does nothing and leaves mSelectedPosition
     * unchanged. Otherwise the asset is saved as current, its bolt-ons are filtered, and its Tidal
     * offers are requested by service ID, billing account code and part number.
     */
    @Override
    public void onSelectedAsset(int position) {
        AssetUsage assetUsage = null;
        if (mAssetsDetailsList != null && position < mAssetsDetailsList.size()) {
            assetUsage = mAssetsDetailsList.get(position);
        }
        if (assetUsage != null) {
            SharedPreferenceManager.getInstance(getContext()).saveCurrentAsset(assetUsage);
            mSelectedPosition = position;
            mPresenter.findBoltOnsForSpecificAsset(assetUsage, mAllSuggestedBoltOns);
            mTidalPresenter.getTidalOffer(assetUsage.getServiceId(), assetUsage.getBillingAccountCode(), assetUsage.getPartNum());
        }

    }

    @Override
    public void enableBoltOns() {
        // Undoes the adapter disabling done in getCustomerStatus.
        mAdapter.setDisabled(false);
    }

    /**
     * The argument is ignored; activation uses mSelectedBoltOn and mSelectedBoltOnAsset stored
     * during selection.
     */
    @Override
    public void onBoltOnTakeClick(BoltOn boltOn) {
        startBoltOnActivation();
    }

    @Override
    public void onCancelBoltOnActivation() {
        // During an asset-dialog selection the touch block and selected bolt-on are kept, because
        // the pending asset push in updateDataToFragment still needs mSelectedBoltOn.
        if (!mIsSelectedFromBoltOnsDialog) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mSelectedBoltOn = null;
        }
    }

    @Override
    public void onContinueButtonClicked(BoltOn boltOn, AssetUsage asset) {
        // Called from OfferDialogFragment with the chosen asset. mListener must have been set
        // through setListener, and the flow continues when the reloaded asset data arrives.
        mSelectedBoltOnAsset = asset;
        mSelectedBoltOn = boltOn;
        mIsSelectedFromBoltOnsDialog = true;
        mListener.offersLoadAssetUsage(asset);
    }

    public void setListener(AssetsUsageListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onBoltOnSelected(BoltOn boltOn, AssetUsage assetUsage, boolean isNeededPopUp) {
        if (mSelectedBoltOn == boltOn) {
            // Do nothing. Selected the same Bolt On
            return;
        }
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        if (assetUsage == null && mAssetsDetailsList != null &&
                mAssetsDetailsList.size() == 1) {
            assetUsage = mAssetsDetailsList.get(0);
        }
        mSelectedBoltOnAsset = assetUsage;
        mSelectedBoltOn = boltOn;
        mIsNeededPrepaidPopUp = isNeededPopUp;
        // With no asset known, assets whose service ID is listed on the bolt-on go into the
        // available list and the rest into the unavailable list. The offer dialog lets the user choose,
        // and the flow resumes in onContinueButtonClicked.
        if (assetUsage == null) {
            // For example, a bolt-on listing service IDs [A] with assets A and B gives A as
            // available and B as unavailable. With no asset list loaded, both lists are empty.
            List<AssetUsage> availableAssetUsageList = new ArrayList<>();
            List<AssetUsage> unavailableAssetUsageList = new ArrayList<>();
            if (mAssetsDetailsList != null) {
                for (AssetUsage assetUsageForCombo : mAssetsDetailsList) {
                    if (mSelectedBoltOn.getServiceIds().contains(assetUsageForCombo.getServiceId())) {
                        availableAssetUsageList.add(assetUsageForCombo);
                    } else {
                        unavailableAssetUsageList.add(assetUsageForCombo);
                    }
                }
            }
            OfferDialogFragment dialogFragment =
                    OfferDialogFragment.newInstance(mSelectedBoltOn, availableAssetUsageList, unavailableAssetUsageList);
            dialogFragment.setListener(this);
            dialogFragment.show(DeviceUtils.getFragmentManager(this), "SUSPENDED_ASSETS");
            return;
        }
        getCustomerStatus();
    }

    /**
     * Disables the adapter until showCustomerStatus or enableBoltOns runs again.
     * mSelectedBoltOnAsset must be non-null here because its customer code is read.
     */
    private void getCustomerStatus() {
        mAdapter.setDisabled(true);
        MyProfilePresenter myProfilePresenter = new MyProfilePresenter(this);
        myProfilePresenter.getCustomerStatus(mSelectedBoltOnAsset.getCustomerCode());
    }

    /**
     * Matches by asset ID and replaces the field with the fresh object from the list. With no
     * match the old object is kept, so the result is never null if the field was not null.
     */
    private AssetUsage getUpdatedAsset(List<AssetUsage> assetUsageList) {
        for (int i = 0; i < assetUsageList.size(); i++) {
            if (mSelectedBoltOnAsset.getAssetId().equals(assetUsageList.get(i).getAssetId())) {
                mSelectedBoltOnAsset = assetUsageList.get(i);
                break;
            }
        }
        return mSelectedBoltOnAsset;
    }

    @Override
    public void showCustomerStatus(CustomerStatusResponse customerStatusResponse) {
        // The adapter is re-enabled first. If the validator's status check returns true, the flow
        // stops before any dialog is shown.
        mAdapter.setDisabled(false);
        if (BoltOnsValidator.getInstance().isAssetInCorrectStatusForAddBoltOn(mSelectedBoltOnAsset, this,
                getActivity().getSupportFragmentManager(), getActivity())) {
            return;
        }
        // A null response opens no dialog and keeps the previously stored status. Confirming the
        // dialog leads to onBoltOnTakeClick and then startBoltOnActivation, which reads the status
        // stored here.
        if (customerStatusResponse != null) {
            mCustomerStatusResponse = customerStatusResponse;
            BoltOnDialogFragment dialogFragment = BoltOnDialogFragment.newInstance(mSelectedBoltOn);
            dialogFragment.setListener(this);
            dialogFragment.show(DeviceUtils.getFragmentManager(this), "BOLT_ON_DIALOG_TAG");
        }
    }

    @Override
    public void showBoltOnUpdateSuccessMessage() {
        // Stores the service ID and part number so the next onViewCreated refreshes once.
        if (mSelectedBoltOnAsset != null && mSelectedBoltOn != null) {
            SharedPreferenceManager.getInstance(getActivity()).saveLastAddedBoltOn(mSelectedBoltOnAsset.getServiceId(),
                    mSelectedBoltOn.getPartNum());
        }
        String boltOnName = "";
        final boolean isBgLocales = LocaleHelper.checkLocalesEquality(getContext());
        if (mSelectedBoltOn != null) {
            // When checkLocalesEquality returns true the bolt-on's getName is used, otherwise
            // getNameEn. With no selected bolt-on the name stays empty.
            boltOnName = isBgLocales ?
                    mSelectedBoltOn.getName() :
                    mSelectedBoltOn.getNameEn();
        }
        String dialogSuccessMessage = String.format(
                mTextsConfigManager.getText(getActivity(), R.string.bolt_on_activate_success_message), boltOnName);
        showSnackbarMsg(dialogSuccessMessage);
        // Ends the touch block set at selection, then refreshes. The loading indicator stays until
        // the data pushes arrive.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        refreshPage(this);
        setLoadingIndicator(true);
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        // A null response opens nothing. Otherwise the payment opens in the app's web view
        // activity.
        if (paymentResponse == null) {
            return;
        }
        Intent newIntent = MyLorririoWebViewActivity.newIntent(getContext(), paymentResponse,
                "paymentAction", false);
        startActivity(newIntent);
    }

    @Override
    public void refreshPage(BaseContract.View refreshPageListener) {

        // Nulling every list makes updateDataToFragment treat all data as not yet received. The
        // selected asset and adapter asset list survive only while a position is selected, so
        // onSelectedAsset can reapply it. The host must be MainActivity because of the cast.
        mRecyclerView.setVisibility(View.GONE);
        mNoBoltOnTextView.setVisibility(View.GONE);
        mAssetsDetailsList = null;
        mAllSuggestedBoltOns = null;
        mTidalItemList = null;
        mTidalModelResponse = null;
        if (mSelectedPosition == -1) {
            mSelectedBoltOnAsset = null;
            mAdapter.clearAssetUsage();
        }
        ((MainActivity) getActivity()).refreshPage(refreshPageListener);

    }

    @Override
    public void setAdvancePaymentFlag() {
        // Makes only the next onInfoDialogButtonClicked an advance payment.
        mIsAdvancePayment = true;
    }

    @Override
    public void setOverdueFlag() {
        // Intentionally empty.
    }

    @Override
    public void onRechargeButtonClicked() {
        // Recharges the selected asset's service, and the result returns to onActivityResult.
        Intent rechargePrepaidIntent = new Intent(getContext(), RechargePrepaidActivity.class);
        rechargePrepaidIntent.putExtra("recharge_service_id", mSelectedBoltOnAsset.getServiceId());
        startActivityForResult(rechargePrepaidIntent, MainActivity.RECHARGE_PREPAID_REQUEST_CODE);
    }


    @Override
    public void onPrepaidRechargeClick(String serviceId) {
        // Same recharge as above, but for the service ID supplied by the prepaid info dialog.
        Intent rechargePrepaidIntent = new Intent(getActivity(), RechargePrepaidActivity.class);
        rechargePrepaidIntent.putExtra("recharge_service_id", serviceId);
        startActivityForResult(rechargePrepaidIntent, MainActivity.RECHARGE_PREPAID_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful recharge drops the cached prepaid data on the selected asset. For an
        // unpaid-bills result, payment starts only when the extra equals PAY_RESULT_CODE. For
        // example, two unpaid accounts give a list of two entries, each with its account code and
        // the String.valueOf of its due sum, sent in one makePayment call.
        if (requestCode == MainActivity.RECHARGE_PREPAID_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            mSelectedBoltOnAsset.setPrepaidData(null);
        } else if (requestCode == MainActivity.UNPAID_BILLS_REQUEST_CODE &&
                resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getExtras().containsKey("pay_or_review_and_pay")) {
                    if (data.getExtras().getInt("pay_or_review_and_pay")
                            == NewInvoicesDialogActivity.PAY_RESULT_CODE) {
                        PaymentPresenter paymentPresenter = new PaymentPresenter(this);
                        List<BillingAccountPaymentRequestData> billingAccountPaymentRequestDataList
                                = new ArrayList<>();
                        for (UnpaidBillingAccount unpaidBillingAccount : mUnpaidForCurrentAsset) {
                            BillingAccountPaymentRequestData billingAccountPaymentRequestData
                                    = new BillingAccountPaymentRequestData(unpaidBillingAccount.getAccountCode(),
                                    String.valueOf(unpaidBillingAccount.getDueSumAmount()));
                            billingAccountPaymentRequestDataList.add(billingAccountPaymentRequestData);
                        }
                        paymentPresenter.makePayment(billingAccountPaymentRequestDataList);
                    }
                }
            }
        }
    }

    @Override
    public void onBoltOnConditionsClick(BoltOn boltOn) {
        String description;
        String title;
        // Title and terms text follow the same locale check as the success message. The subtitle
        // comes from the configurable texts, and the terms code marks the screen as opened from a
        // bolt-on.
        final boolean isBgLocales = LocaleHelper.checkLocalesEquality(getContext());
        if (isBgLocales) {
            title = boltOn.getName();
            description = boltOn.getTermsOfConditions();
        } else {
            title = boltOn.getNameEn();
            description = boltOn.getTermsOfConditionsEn();
        }

        final Intent intent = new Intent(getContext(), TermsAndConditionsActivity.class);
        intent.putExtra("terms_title", title);
        intent.putExtra("terms_subtitle", mTextsConfigManager.
                getText(getActivity(), R.string.app_terms_and_conditions_title));
        intent.putExtra("terms_description", description);
        intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON);
        startActivity(intent);
    }

    @Override
    public void onTidalError() {

    }

    @Override
    public void showTidalList(TidalModelResponse tidalModelResponse) {

        if (tidalModelResponse != null) {
            // Caches the response in preferences, where onTidalSelected reads it back. Null offers
            // become an empty list. The no-data text replaces the list only when both Tidal offers
            // and bolt-ons are empty.
            SharedPreferenceManager tidalPreferences = SharedPreferenceManager.getInstance(requireContext());
            tidalPreferences.saveTidalData(tidalModelResponse);
            setLoadingIndicator(false);
            mTidalItemList = tidalModelResponse.getTidalOffers();
            if (mTidalItemList == null) {
                mTidalItemList = new ArrayList<>();
            }

            mAdapter.setTidalItems(mTidalItemList);
            mRecyclerView.scrollToPosition(0);
            if ((mTidalItemList == null || mTidalItemList.isEmpty()) &&
                    (mAllSuggestedBoltOns == null || mAllSuggestedBoltOns.isEmpty())) {
                mNoBoltOnTextView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mNoBoltOnTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(TAG, "showTidalList(TidalModelResponse tidalModelResponse is null");
        }
    }

    @Override
    public void showTidalRedirectUrl(String redirectUrl) {

    }

    @Override
    public void onTidalSelected(TidalModel tidalModel, boolean isPrepaidOrSuspended) {
        // Reads the cached Tidal response and active Tidal from preferences rather than from
        // mTidalItemList, so showTidalList or other code must have saved them first.
        TidalModelResponse tidalModelResponse = mSharedPreferences.getTidalData();
        TidalRelatedModel relatedModel = mSharedPreferences.getActiveTidal().getRelatedOffer();

        // Apply the current app language to the offers.
        String lang = LocaleHelper.getLanguage(getContext());
        // Both models get the app's current language before the dialog shows them. The related
        // offer may be null and is then skipped.
        tidalModel.setLang(lang);
        if (relatedModel != null) {
            relatedModel.setLang(lang);
        }

        PriceAndTermsDialogFragment dialogFragment = PriceAndTermsDialogFragment.newInstance(tidalModel,
                relatedModel, tidalModelResponse.getHasActiveTidal());
        // The confirm value is not checked, and any confirmation forwards the chosen model to
        // mTidalListener.
        dialogFragment.setOnConfirmListener((confirm) -> {
            mTidalListener.onTidalActivateFromOffers(tidalModel);
        });
        dialogFragment.show(getParentFragmentManager(), "Activate Tidal");
    }

    public void setTidalListener(OffersFragmentTidalListener tidalListener) {
        mTidalListener = tidalListener;
    }

    /**
     * Implemented by the host to activate a Tidal offer confirmed on this screen.
     */
    public interface OffersFragmentTidalListener {
        void onTidalActivateFromOffers(TidalModel selectedTidal);
    }
}
