/*
 * Links the selector's presenter, which starts the leasing-data request, with its view, which
 * receives the resulting list to display.
 */
package bg.lorririo.mobile.ui.consumption.services;

import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface ServiceSelectorContract {
    interface Presenter extends BaseContract.Presenter {
        void getAllLeasingData();
    }

    interface View extends BaseContract.View {
        void showAllLeasingData(List<DoiLeasingData> doiLeasingData);
    }
}
