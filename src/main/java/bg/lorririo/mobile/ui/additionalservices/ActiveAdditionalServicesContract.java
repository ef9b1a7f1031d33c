/*
 * Pairs the active-services screen with its presenter, which loads active bolt-ons by msisdn and
 * deactivates one bolt-on.
 */
package bg.lorririo.mobile.ui.additionalservices;

import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface ActiveAdditionalServicesContract {

    interface View extends BaseContract.View {

        /**
         * Called after a bolt-on has been deactivated successfully.
         */
        void handleServiceDeactivation();

        void showNoDataText();

        void showActiveBoltOns(List<ActiveBoltOn> bolton);

        void handleFailedToLoad();

    }

    interface Presenter extends BaseContract.Presenter {

        void getActiveBoltOns(String msisdn);

        void deactivateService(BoltOnRequestData boltOnRequestData);

    }

}
