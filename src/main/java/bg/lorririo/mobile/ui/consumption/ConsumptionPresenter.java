/*
 * Backs the consumption screen by delegating to repositories. Bill and credit-limit queries return
 * their results directly. Asset selection and the voucher check pass this presenter as callback
 * and are answered through onDataReceived. The voucher repository is field-injected in the
 * constructor; the other repositories are shared instances fetched on each call.
 */
package bg.lorririo.mobile.ui.consumption;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.AssetsUsageRepository;
import bg.lorririo.mobile.data.repository.BillingAccountRepository;
import bg.lorririo.mobile.data.repository.VoucherRepository;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

public class ConsumptionPresenter extends BasePresenter implements ConsumptionContract.Presenter {

    @Inject
    public VoucherRepository voucherRepository;

    public ConsumptionPresenter(ConsumptionContract.View view) {
        super();
        this.view = view;
        // Injection runs inside the constructor, so voucherRepository is set before
        // hasActiveVoucher can be called on a new instance.
        App.getAppComponent().inject(this);
    }

    @Override
    public List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> overdueBills) {
        return BillingAccountRepository.getInstance().getOverdueAccounts(overdueBills);
    }

    @Override
    public void getSelectedAsset(List<AssetUsage> assetUsages, LoginType currentLoginType, AssetUsage rememberedAsset, String billingAccountNumber) {
        AssetsUsageRepository.getInstance().findSelectedAsset(assetUsages, this, currentLoginType, rememberedAsset, billingAccountNumber);
    }

    @Override
    public List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String msisdn,  List<UnpaidBillingAccount> unpaidAccounts) {
        return BillingAccountRepository.getInstance().getUnpaidBillsForCurrentAccount(msisdn, unpaidAccounts);
    }

    @Override
    public void hasActiveVoucher(String unifiedBillingAccountId) {
        voucherRepository.hasActiveVoucher(this, unifiedBillingAccountId);
    }

    @Override
    public boolean isReachedCreditLimit(AssetUsage assetUsage) {
        return AssetsUsageRepository.getInstance().isReachedCreditLimit(assetUsage);
    }

    /**
     * Only codes 140 and 208 reach the view, carrying an AssetUsage and a Boolean respectively;
     * any other code is ignored.
     */
    @Override
    public void onDataReceived(int requestCode, Object result) {
        // Callbacks for an inactive view are ignored, for data and errors alike.
        if (!view.isActive()) {
            return;
        }

        // selected asset usage
        if (requestCode == 140) {
            ((ConsumptionContract.View) view).showSelectedAsset((AssetUsage) result);
        }

        // active voucher check
        if (requestCode == 208) {
            ((ConsumptionContract.View) view).onHasActiveVoucherSuccess((Boolean) result);
        }
    }

    @Override
    public void onErrorReceived(int requestCode, int errorMessageId) {
        if (!view.isActive()) {
            return;
        }
        // Every error code is shown the same way, with the message taken from the given resource
        // id.
        view.showErrorMessage(errorMessageId);
    }
}
