/*
 * Drives bolt-on activation, deactivation and suggested-list loading. Each public call turns on
 * the view's loading indicator and hands the request to the shared bolt-on repository, with this
 * presenter as callback. Results come back through onDataReceived or onErrorReceived, keyed by a
 * numeric request code. Activation and deactivation also create an analytics event when the
 * request is sent, which the callbacks later look up by name, mark successful or unsuccessful, and
 * log. Every callback that passes the activity check records success or failure in the
 * cached-requests manager.
 */
package bg.lorririo.mobile.ui.consumption;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.firebase.events.LogEvent;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOnTypes;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.firebase.FirebasePresenterContract;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.List;

public class BoltOnPresenter extends BasePresenter implements BoltOnContract.Presenter {

    /**
     * A shared event manager; events created here stay in it until the callbacks fetch and log
     * them.
     */
    public EventsManager mFirebaseEventsManager = EventsManager.getInstance();
    public LogEvent mBoltonEvent;
    /**
     * Written only by getAllSuggestedBoltOns, so its value also governs the callbacks of any later
     * activation or deactivation until the next listing call.
     */
    public boolean mIsDataRequestedFromDetailsActivity;

    public BoltOnPresenter(BoltOnContract.View view) {
        super();
        this.view = view;
    }

    /**
     * Picks the event by bolt-on name. A case-insensitive match with the roaming type gives the
     * roaming action with no extra data. Anything else, including a null name, gives the default
     * action carrying the name and the price with VAT.
     */
    private void logBoltonEvent(BoltOnRequestData boltOnRequestData, String roamingActionName, String defaultActionName) {
        if (boltOnRequestData.getBoltOnName() != null && boltOnRequestData.getBoltOnName().equalsIgnoreCase(BoltOnTypes.ROAMING.getName())) {
            mFirebaseEventsManager.createEvent(roamingActionName, view.getContext());
        } else {
            mFirebaseEventsManager.createEvent(defaultActionName, view.getContext());
            mFirebaseEventsManager.addEventData("bolton_name", boltOnRequestData.getBoltOnName(), defaultActionName);
            mFirebaseEventsManager.addEventData("bolton_price", boltOnRequestData.getPriceWithVat(), defaultActionName);
        }
    }

    @Override
    public void activateBolton(BoltOnRequestData boltOnRequestData) {
        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().activateBoltOn(boltOnRequestData, this);
        // The event is created after the request is started; the success and error callbacks
        // expect to find it under one of these two names.
        logBoltonEvent(boltOnRequestData, "roaming_activation", "bolton_activation");
    }

    @Override
    public void deactivateBoltOn(BoltOnRequestData boltOnRequestData) {
        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().deactivateBoltOn(boltOnRequestData, this);

        logBoltonEvent(boltOnRequestData, "roaming_deactivation", "bolton_deactivation");
    }

    @Override
    public void getAllSuggestedBoltOns(PageTypeEnum pageTypeEnum, boolean isCallFromDetailsActivity) {
        view.setLoadingIndicator(true);
        // Stored before the request so the callbacks can tell whether the details screen asked for
        // the data.
        mIsDataRequestedFromDetailsActivity = isCallFromDetailsActivity;
        // request code of the "all suggested bolt-ons" request
        CachedRequestsManager.getInstance().addRunningRequest(136);
        SharedPreferenceManager mSharedPreferenceManager = SharedPreferenceManager.getInstance(view.getContext());

        // With an MSISDN login the list is fetched as suggestions for the stored current number;
        // other login types fetch the full list without a number.
        if (mSharedPreferenceManager.getCurrentLoginType() == LoginType.MSISDN) {
            String msisdn = mSharedPreferenceManager.getCurrentMsisdn();
            BoltOnRepository.getInstance().getSuggestedBoltOns(msisdn, pageTypeEnum, LoginType.MSISDN, this);
        } else {
            BoltOnRepository.getInstance().getAllSuggestedBoltOns(pageTypeEnum, this);
        }
    }

    @Override
    public void getSuggestedBoltOns(String serviceNumber, PageTypeEnum pageTypeEnum) {
        view.setLoadingIndicator(true);
        // request code of the "suggested bolt-ons" request
        CachedRequestsManager.getInstance().addRunningRequest(133);
        // Passes a null login type, unlike the MSISDN branch of getAllSuggestedBoltOns.
        BoltOnRepository.getInstance().getSuggestedBoltOns(serviceNumber, pageTypeEnum, null, this);
    }

    @Override
    public void onDataReceived(int requestCode, Object result) {
        // Results are dropped once the view is inactive, unless the request came from the details
        // screen, in which case they are still delivered.
        if (!mIsDataRequestedFromDetailsActivity && !view.isActive()) {
            return;
        }

        CachedRequestsManager.getInstance().addSuccessRequest(requestCode);

        // The indicator is cleared before the switch, so it is off even when the event lookup
        // below returns early.
        view.setLoadingIndicator(false);
        switch (requestCode) {
            case 131: // bolt-on activated
                ((BoltOnContract.View) view).showBoltOnUpdateSuccessMessage();

                // The roaming name is tried first and the default one second, matching the two
                // names logBoltonEvent can create. If neither exists, the success message is still
                // shown but nothing is logged.
                mBoltonEvent = mFirebaseEventsManager.getEvent("roaming_activation");
                if (mBoltonEvent == null) {
                    mBoltonEvent = mFirebaseEventsManager.getEvent("bolton_activation");
                }

                if (mBoltonEvent == null) {
                    return;
                }
                mFirebaseEventsManager.addEventData("actionStatus", "successful", mBoltonEvent.getEventName());
                mFirebaseEventsManager.logEvent(mBoltonEvent.getEventName(), view.getContext());
                break;
            case 132: // bolt-on deactivated
                ((BoltOnContract.View) view).showBoltOnUpdateSuccessMessage();

                mBoltonEvent = mFirebaseEventsManager.getEvent("roaming_deactivation");
                if (mBoltonEvent == null) {
                    mBoltonEvent = mFirebaseEventsManager.getEvent("bolton_deactivation");
                }

                if (mBoltonEvent == null) {
                    return;
                }
                mFirebaseEventsManager.addEventData("actionStatus", "successful", mBoltonEvent.getEventName());
                mFirebaseEventsManager.logEvent(mBoltonEvent.getEventName(), view.getContext());
                break;
            // Codes 169 and 170 both carry a bolt-on list and differ only in the page type passed
            // on to the view.
            case 169: // suggested bolt-ons for the mobile service page
                ((BoltOnContract.View) view).showSuggestedBoltOns((List<BoltOn>) result, PageTypeEnum.MOBILE_SERVICE);
                break;
            case 170: // suggested bolt-ons for the detailed usage page
                ((BoltOnContract.View) view).showSuggestedBoltOns((List<BoltOn>) result, PageTypeEnum.DETAILED_USAGE);
                break;
            case 136: // all suggested bolt-ons
                ((BoltOnContract.View) view).showAllSuggestedBoltOns((List<BoltOn>) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorMessageId) {
        // The details screen's refresh is stopped before the activity check, so this runs even
        // when the view is no longer active.
        if (mIsDataRequestedFromDetailsActivity) {
            ((MainActivity) view).stopRefreshInDetailsActivity();
        }

        if (!view.isActive()) {
            return;
        }

        // Failures are recorded for every request code, including codes the switch below does not
        // handle.
        CachedRequestsManager.getInstance().addFailedRequest(requestCode);

        view.setLoadingIndicator(false);
        view.showErrorMessage(errorMessageId);


        switch (requestCode) {
            case 131: // bolt-on activation failed
                mBoltonEvent = mFirebaseEventsManager.getEvent("roaming_activation");
                if (mBoltonEvent == null) {
                    mBoltonEvent = mFirebaseEventsManager.getEvent("bolton_activation");
                }
                if (mBoltonEvent != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "unsuccessful", mBoltonEvent.getEventName());
                    // The error text is resolved from the resource id through the view's context
                    // before it is attached.
                    mFirebaseEventsManager.addEventData("errorMessage", view.getContext().getString(errorMessageId), mBoltonEvent.getEventName());
                    mFirebaseEventsManager.logEvent(mBoltonEvent.getEventName(), view.getContext());
                }
                // Only a failed activation closes the screen, and only when the view implements
                // the Firebase presenter contract's view.
                if (view instanceof FirebasePresenterContract.View) {
                    ((FirebasePresenterContract.View) view).closeActivity();
                }
                break;
            // Same lookup and logging as for activation, but the screen stays open.
            case 132: // bolt-on deactivation failed
                mBoltonEvent = mFirebaseEventsManager.getEvent("roaming_deactivation");
                if (mBoltonEvent == null) {
                    mBoltonEvent = mFirebaseEventsManager.getEvent("bolton_deactivation");
                }
                if (mBoltonEvent != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "unsuccessful", mBoltonEvent.getEventName());
                    mFirebaseEventsManager.addEventData("errorMessage", view.getContext().getString(errorMessageId), mBoltonEvent.getEventName());
                    mFirebaseEventsManager.logEvent(mBoltonEvent.getEventName(), view.getContext());
                }

                break;

        }
    }
}
