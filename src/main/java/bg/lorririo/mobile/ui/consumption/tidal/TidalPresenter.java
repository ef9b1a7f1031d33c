/*
 * Runs the Tidal offer, activation and cancellation calls and routes their results back to the
 * screen. Each public action shows the loading indicator, registers a numbered running request
 * with CachedRequestsManager and passes itself to TidalRepository as the callback. Results come
 * back through onDataReceived or onErrorReceived under the same number (205 offer, 206 activation,
 * 207 cancellation). These callbacks mark the request as succeeded or failed, hide the indicator
 * and forward the result to the view role given to the constructor. Failed activations and
 * cancellations also send an "unsuccessful" analytics event.
 */
package bg.lorririo.mobile.ui.consumption.tidal;

import android.util.Log;

import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.firebase.events.LogEvent;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.repository.TidalRepository;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCancelRequest;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCreateRequest;
import bg.lorririo.mobile.data.rest.response.tidal.TidalCreateResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.ui.additionalservices.ActiveAdditionalServicesActivity;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class TidalPresenter extends BasePresenter implements TidalContract.Presenter {

    public static String TAG = "TidalPresenter";

    /**
     * Loaded on the first logged failure and reused afterwards; if the events manager has no event
     * under that name it stays null, and nothing is logged.
     */
    public LogEvent mTidalEvent;
    public EventsManager mFirebaseEventsManager = EventsManager.getInstance();

    /**
     * onDataReceived casts view to View for 205 and 206 and to AdditionalServicesView for 207, so
     * each action belongs with the constructor of the matching role.
     */
    public TidalPresenter(TidalContract.View view) {
        this.view = view;
    }

    public TidalPresenter(TidalContract.AdditionalServicesView view) {
        this.view = view;
    }

    @Override
    public void getTidalOffer(String serviceId, String billingAccountCode, String partNum) {
        view.setLoadingIndicator(true);
        // 205 is the key that this request is tracked under, and the repository hands it back as
        // requestId.
        CachedRequestsManager.getInstance().addRunningRequest(205);
        TidalRepository.getInstance().getTidalOffers(serviceId, billingAccountCode, partNum, this);
    }

    @Override
    public void activateTidal(TidalCreateRequest param) {
        view.setLoadingIndicator(true);
        CachedRequestsManager.getInstance().addRunningRequest(206);
        TidalRepository.getInstance().activateTidal(param, this);
    }

    @Override
    public void deActivateTidal(TidalCancelRequest param) {
        view.setLoadingIndicator(true);
        CachedRequestsManager.getInstance().addRunningRequest(207);
        TidalRepository.getInstance().deActivateTidal(param, this);
    }

    @Override
    public void onDataReceived(int requestId, Object data) {
        // A result for an inactive view is dropped before any bookkeeping, so the loader and the
        // request status are left untouched.
        if (!view.isActive()) {
            return;
        }
        CachedRequestsManager.getInstance().addSuccessRequest(requestId);
        view.setLoadingIndicator(false);
        switch (requestId) {
            case 205:
                TidalModelResponse response = (TidalModelResponse) data;
                ((TidalContract.View) view).showTidalList(response);
                break;
            case 206:
                // The activation response is only used for its redirect URL, which goes straight
                // to the view.
                String url = ((TidalCreateResponse) data).getRedirectUrl();
                ((TidalContract.View) view).showTidalRedirectUrl(url);
                Log.d(TAG, url);
                break;
            case 207:
                ((TidalContract.AdditionalServicesView) view).onDeactivation();
                Log.d("", "");
                break;
        }
    }

    @Override
    public void onErrorReceived(int requestId, int error) {
        Log.d("", "");
        if (!view.isActive()) {
            return;
        }

        // An ActiveAdditionalServicesActivity only reacts to a failed 207; for other ids it leaves
        // the failure unrecorded and the loader showing.
        if (view instanceof ActiveAdditionalServicesActivity) {
            if (requestId == 207) {
                CachedRequestsManager.getInstance().addFailedRequest(requestId);
                view.setLoadingIndicator(false);

                // Event data is attached under the event's name by addEventData before logEvent
                // sends it.
                if (mTidalEvent == null) {
                    mTidalEvent = mFirebaseEventsManager.getEvent("tidal_deactivation");
                }

                if (mTidalEvent != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "unsuccessful", mTidalEvent.getEventName());
                    // error is a string resource id, so getString turns it into the message text
                    // logged with the event.
                    mFirebaseEventsManager.addEventData("errorMessage", view.getContext().getString(error), mTidalEvent.getEventName());
                    mFirebaseEventsManager.logEvent(mTidalEvent.getEventName(), view.getContext());
                }

                ((TidalContract.AdditionalServicesView) view).onDeactivationError(requestId, error);
                Log.d("", "");
            }
        } else {
            // Any other view records every failure and shows a generic error; only a failed
            // activation (206) also logs the event and calls onTidalError.
            CachedRequestsManager.getInstance().addFailedRequest(requestId);
            view.setLoadingIndicator(false);
            view.showErrorMessage(error);
            if (requestId == 206) {

                if (mTidalEvent == null) {
                    mTidalEvent = mFirebaseEventsManager.getEvent("tidal_activation");
                }

                if (mTidalEvent != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "unsuccessful", mTidalEvent.getEventName());
                    mFirebaseEventsManager.addEventData("errorMessage", view.getContext().getString(error), mTidalEvent.getEventName());
                    mFirebaseEventsManager.logEvent(mTidalEvent.getEventName(), view.getContext());
                }

                ((TidalContract.View) view).onTidalError();
            }
        }
    }
}
