/*
 * Shows a customer's active add-on services (bolt-ons) and an optional Tidal entry in one list,
 * and lets the user cancel either one. onCreate reads the service id, customer code, billing
 * account code and Tidal model from the intent extras. onPostCreate then asks the presenter for
 * the active bolt-ons, whose results arrive through showActiveBoltOns or as broadcasts routed to
 * showReceivedDataToActivity. A cancel tap stores the chosen item in mSelectedBoltOn or
 * mSelectedTidal and opens a confirm dialog, and onAcceptButtonClicked sends the matching request
 * through one of two presenters. Success callbacks clear the list through refreshPage, and error
 * callbacks re-enable the adapter's buttons.
 */
package bg.lorririo.mobile.ui.additionalservices;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCancelRequest;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.usage.ReportingServiceType;
import bg.lorririo.mobile.ui.additionalservices.deactivatedialog.DeactivateServiceDialog;
import bg.lorririo.mobile.ui.base.ActivityComunicator;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.tidal.TidalContract;
import bg.lorririo.mobile.ui.consumption.tidal.TidalPresenter;
import bg.lorririo.mobile.ui.custom.observer.ObserverRepository;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.util.InternetBrowserUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as the view for both presenters, the listener for adapter rows and the deactivate dialog,
 * and the target for broadcast data through ActivityComunicator.
 */
public class ActiveAdditionalServicesActivity extends BaseActivity implements ActiveAdditionalServicesContract.View,
        ActiveAdditionalServicesAdapter.ActiveServicesListener, TidalContract.AdditionalServicesView,
        DeactivateServiceDialog.DeactivateServiceListener,
        ActivityComunicator {

    public static final String TAG = "ActiveAdditServicesAct";
    /**
     * Intent extra keys read in onCreate; a missing key leaves the matching field null.
     */
    public static final String ACTIVE_SERVICES_MSISDN = "msisdn-active-services";
    public static final String ACTIVE_BOLT_ONS_CUSTOMER_CODE = "active_bolt_ons_customer_code";
    public static final String ACTIVE_BILLING_ACCOUNT_CODE = "active_billing_account_code";
    public static final String TIDAL_RESPONSE_MODEL = "tidal_response_model";

    /**
     * Extra key for the parcelable bolt-on list carried by the "com.lorririo.Broadcast" intent.
     */
    public static final String ACTIVE_BOLT_ONS_DATA = "active_bolt_ons_data";
    /**
     * Passed as the msisdn when loading bolt-ons, and as the service id in both kinds of cancel
     * request.
     */
    public String mServiceId;
    public RecyclerView mRecyclerView;

    public ActiveAdditionalServicesAdapter mAdapter;
    /**
     * Holds the row chosen for cancelling until the dialog's accept button is pressed;
     * onAcceptButtonClicked checks the bolt-on first, so a non-null mSelectedBoltOn wins over
     * mSelectedTidal.
     */
    public ActiveBoltOn mSelectedBoltOn;
    public TidalModelResponse mSelectedTidal;

    public ActiveAdditionalServicesContract.Presenter mPresenter;
    public TidalContract.Presenter mTidalPresenter;

    public ActivityDataReceiver mBroadcastReceiver;

    /**
     * Starts as an empty list, so refreshPage can call clear() even before any data has loaded.
     */
    public List<ActiveBoltOn> mActiveBoltOnList = new ArrayList<>();

    public ObserverRepository mObserver;
    public String mCustomerCode;

    public TextsConfigManager mTextsConfigManager;

    public String mBillingAcoundCode;
    /**
     * Comes only from the intent extra; null means the screen never shows a Tidal row.
     */
    public TidalModelResponse mTidalModelResponse;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_services);

        // Texts are refreshed before setTitle so the title uses the current strings.
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        setTitle(mTextsConfigManager.getText(this, R.string.active_additional_services_title));
        mObserver = ObserverRepository.getInstance();
        mPresenter = new ActiveAdditionalServicesPresenter(this);
        mTidalPresenter = new TidalPresenter(this);

        // Must run before the extras are read, because the Tidal branch below already uses
        // mAdapter.
        initRecyclerView();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            if (bundle.containsKey(ACTIVE_SERVICES_MSISDN))
                mServiceId = bundle.getString(ACTIVE_SERVICES_MSISDN);

            if (bundle.containsKey(ACTIVE_BOLT_ONS_CUSTOMER_CODE))
                mCustomerCode = bundle.getString(ACTIVE_BOLT_ONS_CUSTOMER_CODE);

            if (bundle.containsKey(ACTIVE_BILLING_ACCOUNT_CODE))
                mBillingAcoundCode = bundle.getString(ACTIVE_BILLING_ACCOUNT_CODE);

            if (bundle.containsKey(TIDAL_RESPONSE_MODEL)) {
                // The model is passed to the adapter only when it has an active Tidal entry.
                mTidalModelResponse = getIntent().getParcelableExtra(TIDAL_RESPONSE_MODEL);
                if(mTidalModelResponse != null && mTidalModelResponse.getActiveTidal() != null) {
                    mAdapter.loadTidalData(mTidalModelResponse);
                }
                Log.d("", "");
            }
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading starts here, after onCreate has read the extras; if the msisdn extra was
        // missing, null is passed through.
        mPresenter.getActiveBoltOns(mServiceId);

    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.lorririo.failed.Broadcast");
        intentFilter.addAction("com.lorririo.Broadcast");
        // A new receiver is created on each start and unregistered in onStop, so every
        // registration has a matching unregister.
        mBroadcastReceiver = new ActivityDataReceiver();

        setActivityCommunicator(this);

        // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(this, mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mBroadcastReceiver);
    }

    private void initRecyclerView() {
        mRecyclerView = findViewById(R.id.active_services_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        int verticalSpaceHeight = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int horizontalSpaceWidth = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Spacing between rows comes from the activity margin dimension resources.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(verticalSpaceHeight, horizontalSpaceWidth);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);

        // The activity serves as both the adapter's Context and its row listener.
        mAdapter = new ActiveAdditionalServicesAdapter(this, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void showActiveBoltOns(List<ActiveBoltOn> bolton) {
        // The no-data view appears only when there are no bolt-ons and no Tidal model at all; an
        // empty list with a model present still goes on to show the list.
        if ((bolton == null || bolton.isEmpty()) && mTidalModelResponse == null) {
            setNoDataView(true);
            return;
        }
        setNoDataView(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        // An empty list is not passed to the adapter, so the adapter keeps whatever bolt-ons it
        // had before.
        if (bolton != null && !bolton.isEmpty()) {
            mActiveBoltOnList = bolton;
            mAdapter.loadData(bolton);
        }
        if (mTidalModelResponse != null && mTidalModelResponse.getHasActiveTidal()) {
            mAdapter.loadTidalData(mTidalModelResponse);
        }

    }

    @Override
    public void showNoDataText() {
        setNoDataView(true);
    }


    @Override
    public void showReceivedDataToActivity(Intent intent) {
        // Only the two registered actions are handled; any other action skips the switch and just
        // stops the spinners.
        switch (intent.getAction()) {
            case "com.lorririo.Broadcast":
                mActiveBoltOnList = intent.getParcelableArrayListExtra(ACTIVE_BOLT_ONS_DATA);
                // A null extra is replaced with an empty list so that a later refreshPage can
                // clear it.
                if (mActiveBoltOnList == null) {
                    mActiveBoltOnList = new ArrayList<>();
                }
                // Unlike showActiveBoltOns, this checks getHasActiveTidal, so an inactive Tidal
                // model with no bolt-ons also counts as no data.
                if ((mActiveBoltOnList == null || mActiveBoltOnList.isEmpty())
                        && (mTidalModelResponse == null || !mTidalModelResponse.getHasActiveTidal())) {
                    setNoDataView(true);
                    // The early return skips the shared lines at the end, so the spinner and
                    // loading indicator are stopped here as well.
                    stopRefreshSpinner();
                    setLoadingIndicator(false);
                    return;
                }
                setNoDataView(false);
                mRecyclerView.setVisibility(View.VISIBLE);
                if (mActiveBoltOnList != null && !mActiveBoltOnList.isEmpty()) {
                    mAdapter.loadData(mActiveBoltOnList);
                }
                if (mTidalModelResponse != null && mTidalModelResponse.getHasActiveTidal()) {
                    mAdapter.loadTidalData(mTidalModelResponse);
                }
                break;
            case "com.lorririo.failed.Broadcast":
                showNoDataText();
                break;
        }
        // Both handled actions end by stopping the pull-to-refresh spinner and the loading
        // indicator.
        stopRefreshSpinner();
        setLoadingIndicator(false);
    }

    @Override
    public void onTerminateClicked(ActiveBoltOn boltOn) {
        // mSelectedTidal is not cleared here, but the bolt-on branch in onAcceptButtonClicked is
        // checked first.
        mSelectedBoltOn = boltOn;
        DeactivateServiceDialog dialog = DeactivateServiceDialog.newInstance(
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_info_text),
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_accept_button_text),
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_cancel_button_text));
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "deactivate_dialog_tag");
    }

    @Override
    public void onTerminateTidalClicked(TidalModelResponse tidalModelResponse) {
        mSelectedTidal = tidalModelResponse;
        // Clearing the bolt-on makes onAcceptButtonClicked take the Tidal branch.
        mSelectedBoltOn = null;
        DeactivateServiceDialog dialog = DeactivateServiceDialog.newInstance(
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_info_text),
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_accept_button_text),
                mTextsConfigManager.getText(this, R.string.active_additional_service_dialog_cancel_button_text));
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), "deactivate_dialog_tag");
    }

    @Override
    public void handleServiceDeactivation() {
        // Success path for a bolt-on cancel; the Tidal path ends in onDeactivation.
        refreshPage(this);
        showSnackbarMsg(mTextsConfigManager.getText(this, R.string.active_additional_service_success_message));
    }

    @Override
    public void handleFailedToLoad() {
        // Re-enables the row buttons that onAcceptButtonClicked disabled.
        mAdapter.setButtonClickable(true);
    }

    @Override
    public void onGoToBrowserClicked(TidalModelResponse tidalModelResponse) {
        // Reached only from Tidal rows, which the adapter binds only when getActiveTidal is set.
        InternetBrowserUtils.openNewTabWindow(this, tidalModelResponse.getActiveTidal().getOrderUrl());
    }


    @Override
    public void refreshPage(BaseContract.View view) {
        super.refreshPage(view);
        setNoDataView(false);
        // The list is emptied and handed back to the adapter, so the old rows disappear while new
        // data loads.
        mActiveBoltOnList.clear();
        mAdapter.loadData(mActiveBoltOnList);
        mAdapter.loadTidalData(mTidalModelResponse);
        // Observers registered for ACTIVE_SERVICES are notified; the recycler stays hidden until a
        // data callback sets it visible again.
        mObserver.notifyObservers(PageTypeEnum.ACTIVE_SERVICES);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onAcceptButtonClicked() {
        // Buttons stay disabled until a success or error callback; onDeactivationError and
        // handleFailedToLoad turn them back on.
        mAdapter.setButtonClickable(false);
        if (mSelectedBoltOn != null) {
            BoltOnRequestData boltOnRequestData;
            // A FIXED bolt-on is sent with its activation attributes, while any other type is sent
            // with its price, customer code, page type and asset id.
            if (mSelectedBoltOn.getReportingServiceType().equals(ReportingServiceType.FIXED.getType())) {
                boltOnRequestData = new BoltOnRequestData(mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEN(),
                        mSelectedBoltOn.getPartNum(),
                        mServiceId,
                        mSelectedBoltOn.getActivateRequestAttributes());
            } else {
                boltOnRequestData = new BoltOnRequestData(mSelectedBoltOn.getName(),
                        mSelectedBoltOn.getNameEN(),
                        mSelectedBoltOn.getPartNum(),
                        mSelectedBoltOn.getPrice(),
                        mServiceId,
                        mCustomerCode,
                        PageTypeEnum.ACTIVE_SERVICES.toString(),
                        false,
                        null,
                        null,
                        mSelectedBoltOn.getAssetId());
            }
            mPresenter.deactivateService(boltOnRequestData);
        } else if (mSelectedTidal != null) {
            mAdapter.setButtonClickable(false);
            SharedPreferenceManager.getInstance(this).getBillingAccountData();
            // The Tidal request is built from the saved Tidal data in preferences, not from
            // mSelectedTidal.
            TidalModelResponse tidalModelResponse = SharedPreferenceManager.getInstance(this).getTidalData();
            Log.d(TAG, String.format("mServiceId %s mBillingAcoundCode %s", mServiceId, mBillingAcoundCode));
            TidalCancelRequest tidalRequest = new TidalCancelRequest(mServiceId,
                    mBillingAcoundCode,
                    tidalModelResponse.checkActiveTidal(),
                    tidalModelResponse.getActiveTidal().getRelatedOffer().getNameBg(),
                    getActiveTidalPrice(tidalModelResponse));
            mTidalPresenter.deActivateTidal(tidalRequest);
        }
    }

    @Nullable
    private String getActiveTidalPrice(TidalModelResponse tidalModelResponse) {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(this);
        TelecomAccount telecomAccount = preferenceManager.getCurrentTelecomAccount();
        String price = null;
        if (telecomAccount.getSubsegment() == null || telecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
            price = tidalModelResponse.getActiveTidal().getRelatedOffer().getPriceVat();
        } else {
            price = tidalModelResponse.getActiveTidal().getRelatedOffer().getPrice();
        }
        return price;
    }

    /**
     * Success callback from the Tidal presenter.
     */
    @Override
    public void onDeactivation() {
        setLoadingIndicator(false);
        // The Tidal is marked inactive and saved before refreshPage. That way loadTidalData drops
        // its row, and later reads of the saved data see it as inactive.
        if(mTidalModelResponse != null) {
            mTidalModelResponse.setHasActiveTidal(false);
            SharedPreferenceManager.getInstance(this).saveTidalData(mTidalModelResponse);
        }
        refreshPage(this);
        showSnackbarMsg(mTextsConfigManager.getText(this, R.string.active_additional_service_success_message));
    }

    @Override
    public void onDeactivationError(int code, int resourcesId) {
        // The error code and resource id are not used; the generic error text is always shown.
        setLoadingIndicator(false);
        mAdapter.setButtonClickable(true);
        showSnackbarMsg(mTextsConfigManager.getText(this, R.string.general_error_message));
    }
}
