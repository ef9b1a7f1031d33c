/*
 * Declares the offers screen's presenter and view contract. The presenter filters usage assets,
 * selects overdue and account-specific unpaid bills, checks credit limits and starts a bolt-on
 * lookup for one asset. The view then receives either the bolt-on list or a no-bolt-on signal.
 */
package bg.lorririo.mobile.ui.offers;

import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface OffersContract {

    interface Presenter extends BaseContract.Presenter {
        List<AssetUsage> configMobileAndTvAssets(List<AssetUsage> value);

        List<AssetUsage> filterAssetsByMsisdn(List<AssetUsage> assetsList, String msisdn);

        void findBoltOnsForSpecificAsset(AssetUsage value, List<BoltOn> catalog);

        List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> accounts);

        List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String accountId, List<UnpaidBillingAccount> accounts);

        boolean isReachedCreditLimit(AssetUsage assetUsage);
    }

    /**
     * In the shown presenter, both callbacks run only after it has hidden the loading indicator.
     */
    interface View extends BaseContract.View {
        void showBoltOnsForSpecificAsset(List<BoltOn> resultData);

        void showNoBoltOnMessageForSpecificAsset();
    }
}
