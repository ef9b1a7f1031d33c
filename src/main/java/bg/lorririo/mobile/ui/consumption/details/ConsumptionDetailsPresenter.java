/*
 * Implements the consumption-details presenter by passing each lookup to repository singletons.
 * Asset selection and credit-limit checks go to AssetsUsageRepository; overdue bills and a
 * service's unpaid bills go to BillingAccountRepository. It keeps the view given at construction,
 * and its data and error callbacks have empty bodies, so results and errors for request codes are
 * ignored.
 */
package bg.lorririo.mobile.ui.consumption.details;

import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

public class ConsumptionDetailsPresenter extends BasePresenter implements ConsumptionDetailsContract.Presenter {
    public ConsumptionDetailsPresenter(ConsumptionDetailsContract.View view) {
        this.view = view;
    }

    @Override
    public void onDataReceived(int requestCode, Object data) {

    }

    @Override
    public void onErrorReceived(int requestCode, int errorCode) {

    }

    @Override
    public AssetUsage getCurrentAssetByServiceId(List<AssetUsage> assets, String serviceId) {
        // The getInstance result is not kept; the asset lookup on the next line is a static call
        // on the repository class.
        AssetsUsageRepository.getInstance();
        return AssetsUsageRepository.getCurrentAssetByServiceId(assets, serviceId);
    }

    @Override
    public List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> billingAccountsData) {
        return BillingAccountRepository.getInstance().getOverdueAccounts(billingAccountsData);
    }

    @Override
    public List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String serviceId, List<UnpaidBillingAccount> unpaidBillingAccountList) {
        return BillingAccountRepository.getInstance().getUnpaidBillsForCurrentAccount(serviceId, unpaidBillingAccountList);
    }

    @Override
    public boolean isReachedCreditLimit(AssetUsage currentAsset) {
        return AssetsUsageRepository.getInstance().isReachedCreditLimit(currentAsset);
    }

}
