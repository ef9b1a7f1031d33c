/*
 * Implements the offers presenter by handing asset filtering, credit-limit checks and bill
 * selection straight to the repository singletons and returning their results unchanged. The
 * bolt-on lookup works differently: it shows the loading indicator and passes this presenter to
 * BoltOnRepository. Its outcome comes back through onDataReceived or onErrorReceived, which hide
 * the indicator and send request code 137 to the matching view method.
 */
package bg.lorririo.mobile.ui.offers;

import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.BoltOnRepository;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class OffersPresenter extends BasePresenter implements OffersContract.Presenter {

    /**
     * Stores the view in the view field inherited from BasePresenter; the callbacks below cast it
     * to OffersContract.View to reach the offers-specific methods.
     */
    public OffersPresenter(OffersContract.View view) {
        this.view = view;
    }

    @Override
    public List<AssetUsage> configMobileAndTvAssets(List<AssetUsage> assetList) {
        return AssetsUsageRepository.getInstance().findMobileAndTvAssets(assetList);
    }

    @Override
    public List<AssetUsage> filterAssetsByMsisdn(List<AssetUsage> assetsList, String msisdn) {
        return AssetsUsageRepository.getInstance().filterAssetsByMsisdn(assetsList, msisdn);
    }

    @Override
    public void findBoltOnsForSpecificAsset(AssetUsage assetUsage, List<BoltOn> boltOnCatalog) {
        view.setLoadingIndicator(true);
        BoltOnRepository.getInstance().findBoltOnsForSpecificAsset(this, assetUsage, boltOnCatalog);
    }

    @Override
    public List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> accountList) {
        return BillingAccountRepository.getInstance().getOverdueAccounts(accountList);
    }

    @Override
    public List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String accountId, List<UnpaidBillingAccount> overdueBillings) {
        return BillingAccountRepository.getInstance().getUnpaidBillsForCurrentAccount(accountId, overdueBillings);
    }

    @Override
    public boolean isReachedCreditLimit(AssetUsage assetUsage) {
        return AssetsUsageRepository.getInstance().isReachedCreditLimit(assetUsage);
    }

    @Override
    public void onDataReceived(int requestCode, Object resultData) {
        // Results that arrive after the view is no longer active are dropped without touching the
        // view, so the loading indicator is left as it was.
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // 137: bolt-ons available for a specific asset
        if (requestCode == 137) {
            ((OffersContract.View) view).showBoltOnsForSpecificAsset((List<BoltOn>) resultData);
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int responseCode) {
        if (!view.isActive()) {
            return;
        }
        view.setLoadingIndicator(false);
        // Any failure for request 137 is shown as an absence of bolt-ons rather than as an error,
        // whatever the response code.
        if (requestCode == 137) {
            ((OffersContract.View) view).showNoBoltOnMessageForSpecificAsset();
        }
    }
}
