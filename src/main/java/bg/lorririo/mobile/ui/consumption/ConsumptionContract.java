/*
 * Pairs the consumption screen's view and presenter. The presenter offers direct helpers over
 * billing accounts and asset usage, plus two callback-based requests whose results reach the view
 * through showSelectedAsset and onHasActiveVoucherSuccess.
 */
package bg.lorririo.mobile.ui.consumption;

import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.List;

public interface ConsumptionContract {

    interface View extends BaseContract.View {
        void showSelectedAsset(AssetUsage selectedAsset);

        void onHasActiveVoucherSuccess(boolean result);
    }

    interface Presenter extends BaseContract.Presenter {
        List<UnpaidBillingAccount> getOverdueBills(List<BillingAccountData> overdueBills);

        boolean  isReachedCreditLimit(AssetUsage assetUsage);

        /**
         * Returns nothing; the chosen asset is delivered later to showSelectedAsset.
         */
        void getSelectedAsset(List<AssetUsage> assetUsages, LoginType type, AssetUsage rememberedAsset, String billingAccountNumber);

        List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String msisdn,  List<UnpaidBillingAccount> overdueBills);

        /**
         * The answer arrives later through onHasActiveVoucherSuccess.
         */
        void hasActiveVoucher(String unifiedBillingAccountId);
    }
}
