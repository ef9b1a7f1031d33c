/*
 * Declares the Tidal screen roles: a presenter that loads an offer and starts activation or
 * cancellation, a view that receives the offer list, a redirect URL or an activation error, and a
 * second view role that only hears cancellation outcomes.
 */
package bg.lorririo.mobile.ui.consumption.tidal;

import bg.lorririo.mobile.data.rest.request.tidal.TidalCancelRequest;
import bg.lorririo.mobile.data.rest.request.tidal.TidalCreateRequest;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface TidalContract {

    interface Presenter extends BaseContract.Presenter {

        void getTidalOffer(String serviceId, String billingAccountCode, String partNum);

        void activateTidal(TidalCreateRequest tidalCreateRequest);

        void deActivateTidal(TidalCancelRequest tidalCancelRequest);
    }

    interface View extends BaseContract.View {

        void showTidalList(TidalModelResponse tidalModelResponse);

        void showTidalRedirectUrl(String url);

        void onTidalError();
    }


    interface AdditionalServicesView extends BaseContract.View {

        void onDeactivation();

        /**
         * requestId and error arrive exactly as passed to the presenter's onErrorReceived, where
         * error is also used as a string resource id.
         */
        void onDeactivationError(int requestId, int error);
    }

}
