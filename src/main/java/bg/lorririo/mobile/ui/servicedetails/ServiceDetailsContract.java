package bg.lorririo.mobile.ui.servicedetails;

import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
import bg.lorririo.mobile.ui.base.BaseContract;

/**
 * The contract between the service details presenter and the screen that shows them.
 */
public interface ServiceDetailsContract {

    /**
     * The presenter fetches the details for a service name.
     */
    interface Presenter extends BaseContract.Presenter {

        /**
         * Gets service details
         *
         * @param serviceTypeName - the name of the selected service type
         */
        void getServiceDetails( String serviceTypeName );
    }

    /**
     * The view receives the loaded details for display.
     */
    interface View extends BaseContract.View {
        /**
         * Shows the service details to user
         *
         * @param serviceDetails - service details
         */
        void showServiceDetails( ServiceDetailsResponse serviceDetails );
    }

}
