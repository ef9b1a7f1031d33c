/*
 * Pairs a presenter that sends SIM activate or suspend requests by service id with a view that
 * learns whether a response came back or the request failed.
 */
package bg.lorririo.mobile.ui.simoperations;

import bg.lorririo.mobile.data.rest.response.simoperation.SimOperationResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface SimOperationContract {

    interface View extends BaseContract.View {
        void onSuccessOperation(SimOperationResponse simOperationResponse);

        void onFailedOperation();
    }

    interface Presenter extends BaseContract.Presenter {
        void activateSimCard(String serviceId);

        void suspendSimCard(String serviceId);

    }
}
