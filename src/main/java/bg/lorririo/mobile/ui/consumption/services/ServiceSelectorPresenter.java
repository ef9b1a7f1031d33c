/*
 * Requests all leasing data from the LeasingRepository singleton, passing itself as the callback,
 * and sends the reply to the view.
 */
package bg.lorririo.mobile.ui.consumption.services;

import bg.lorririo.mobile.data.repository.LeasingRepository;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class ServiceSelectorPresenter extends BasePresenter implements ServiceSelectorContract.Presenter {

	public ServiceSelectorPresenter(ServiceSelectorContract.View view) {
		this.view = view;
	}

	@Override
	public void getAllLeasingData() {
		LeasingRepository leasingRepository = LeasingRepository.getInstanse();
		leasingRepository.getAllLeasingData(this);
	}

	@Override
	public void onDataReceived(int request, Object data) {
		// Replies that arrive after the view is no longer active are dropped.
		if (!view.isActive()) return;

		switch (request) {
			// Only request id 179 is handled, and its data is cast to a list of leasing records.
			case 179:
				((ServiceSelectorContract.View) view).showAllLeasingData((List<DoiLeasingData>) data);
				break;
		}
	}

	@Override
	public void onErrorReceived(int request, int code) {
	}
}
