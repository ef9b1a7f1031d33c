/*
 * Asks the repository singleton for details of a named service and relays the outcome to the view.
 * The loading indicator is switched on before the request and off in both the data and the error
 * callback. Only a result of type 119 is cast to ServiceDetailsResponse and shown.
 */
package bg.lorririo.mobile.ui.servicedetails;

import bg.lorririo.mobile.data.repository.ServiceDetailsRepository;
import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;

public class ServiceDetailsPresenter extends BasePresenter implements ServiceDetailsContract.Presenter {

    public ServiceDetailsPresenter(ServiceDetailsContract.View serviceDetailsView) {
        this.view = serviceDetailsView;
    }

    @Override
    public void getServiceDetails(String serviceName) {
        view.setLoadingIndicator(true);
        ServiceDetailsRepository.getInstance().getServiceDetailsByType(serviceName, this);
    }

    @Override
    public void onDataReceived(int type, Object result) {
        view.setLoadingIndicator(false);

        if(type == 119) {
            ServiceDetailsResponse serviceDetailsResponse = (ServiceDetailsResponse) result;
            ((ServiceDetailsContract.View) view).showServiceDetails(serviceDetailsResponse);
        }
        // Runs for every result type, not only 119, after the indicator has been cleared.
        view.updateConfigTextViewsByTags();
    }

    @Override
    public void onErrorReceived(int type, int ErrorStringId) {
        view.setLoadingIndicator(false);
        view.showErrorMessage(ErrorStringId);
    }
}
