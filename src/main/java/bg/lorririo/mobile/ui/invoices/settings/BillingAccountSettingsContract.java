/*
 * Defines the two sides of the billing account settings screen. The presenter accepts
 * configuration and name update requests. The view receives account data together with a Bundle,
 * and shows a result message given as a string resource plus a success flag.
 */
package bg.lorririo.mobile.ui.invoices.settings;

import android.os.Bundle;

import bg.lorririo.mobile.data.rest.request.BillingAccountConfigurationRequestData;
import bg.lorririo.mobile.data.rest.request.BillingAccountNameRequestData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.ui.base.BaseContract;

public interface BillingAccountSettingsContract {

    interface View extends BaseContract.View {

        void showInvoiceSettingsData(BillingAccountData invoiceSettingsDataBundle, Bundle bundle);

        void showMessage(int messageRes, boolean isSuccess);
    }

    interface Presenter extends BaseContract.Presenter {

        void updateBillingAccConfiguration(BillingAccountConfigurationRequestData billingAccountConfigurationRequestData);

        void updateBillingAccountName(BillingAccountNameRequestData billingAccountNameRequestData);
    }

}
