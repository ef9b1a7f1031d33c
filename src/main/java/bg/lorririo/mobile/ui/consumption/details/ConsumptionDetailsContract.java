/*
 * Defines the consumption-details view, which adds nothing to BaseContract.View, and a presenter
 * offering lookups. The lookups pick the asset for a service id, filter overdue bills and a
 * service's unpaid bills, and test whether an asset has reached its credit limit.
 */
package bg.lorririo.mobile.ui.consumption.details;

import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface ConsumptionDetailsContract {
    interface View extends BaseContract.View {
    }

    interface Presenter extends BaseContract.Presenter {
        AssetUsage getCurrentAssetByServiceId(List<AssetUsage> assetUsages, String serviceId);

        List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> billingAccountsData);

        List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String serviceId, List<UnpaidBillingAccount> unpaidBillingAccountList);

        boolean isReachedCreditLimit(AssetUsage currentAsset);
    }
}
