/*
 * Pairs the SIM replacement screen with its presenter: the view asks for the current ICC ID and
 * submits replacement requests, and the presenter answers through the three view callbacks.
 */
package bg.lorririo.mobile.ui.simreplacement;

import bg.lorririo.mobile.data.rest.request.replacesim.SimReplacementRequest;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimIccIdResponse;
import bg.lorririo.mobile.data.rest.response.simreplacement.SimReplacementResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface SimReplacementContract {

    interface View extends BaseContract.View {

        void handleIccIdResponse(SimIccIdResponse simIccIdResponse);

        void onSuccessReplace(SimReplacementResponse simReplacementResponse);

        void onFailed();
    }

    interface Presenter extends BaseContract.Presenter {

        void getCurrentIccId(String serviceId);

        void replaceSim(SimReplacementRequest simReplacementRequest);

    }

}
