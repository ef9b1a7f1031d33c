/*
 * Decides whether a bolt-on may be added to an asset. When it may not, it shows a dialog or starts
 * the unpaid-invoices screen, and it returns true to signal the block. Each public entry point
 * first copies the context, fragment manager, activity and fragment into fields and refreshes
 * TextsConfigManager strings, and the private dialog helpers read those fields. Each dialog's
 * listener is the fragment when one was passed and the activity otherwise, cast to the dialog's
 * listener interface. The postpaid path also records the overdue bills it found in
 * mUnpaidForCurrentAsset for getUnpaidBills, and it calls mListener on the advance-payment path,
 * so setListener must come first.
 */
package bg.lorririo.mobile.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.data.rest.response.settings.BillingStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.data.rest.response.usage.UnbilledPostpaidService;
import bg.lorririo.mobile.ui.base.LastAddedBoltOn;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.PrepaidInfoDialogFragment;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.main.invoice.NewInvoicesDialogActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class BoltOnsValidator {

    public static BoltOnsValidator sInstance;
    /**
     * This field is set by the last postpaid check to the bills sent for payment: either every
     * overdue account or only those for the asset's billing account.
     */
    public List<UnpaidBillingAccount> mUnpaidForCurrentAsset;
    public TextsConfigManager mTextsConfigManager;
    public Context mContext;
    public FragmentManager mFragmentManager;
    public Fragment mFragment;
    public Activity mActivity;
    public BoltOnsValidatorListener mListener;

    public static BoltOnsValidator getInstance() {
        if (sInstance == null) {
            sInstance = new BoltOnsValidator();
        }
        return sInstance;
    }

    private List<UnpaidBillingAccount> getOverdueAccounts(List<BillingAccountData> accountsData) {
        List<UnpaidBillingAccount> overdueAccounts = new ArrayList<>();
        for (BillingAccountData account : accountsData) {
            // Only accounts with a positive overdue amount are kept. The amount carried forward is
            // the account's total due sum, not just the overdue part.
            if (account.getOverdueAmount() > 0) {
                UnpaidBillingAccount overdueAccount = new UnpaidBillingAccount(account.getAccountCode(), account.getAccountName(),
                        account.getPaymentEndDateMilliseconds(), account.getDueAmountSum());
                overdueAccounts.add(overdueAccount);
            }
        }
        return overdueAccounts;
    }

    private List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String accountCode, List<UnpaidBillingAccount> unpaidBills) {
        List<UnpaidBillingAccount> currentUnpaidBills = new ArrayList<>();
        for (int i = 0; i < unpaidBills.size(); i++) {
            if (unpaidBills.get(i).getAccountCode().equals(accountCode)) {
                currentUnpaidBills.add(unpaidBills.get(i));
            }
        }
        return currentUnpaidBills;
    }

    private String getBoltOnPrice(BoltOn boltOn) {
        // Residential customers are compared against the price including VAT, and every other
        // subsegment against the net price.
        if (SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount().getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
            return boltOn.getPriceWithVat();
        }
        return boltOn.getPrice();
    }

    private boolean hasNotEnoughPrepaidBalance(AssetUsage assetUsage, BoltOn boltOn) {
        float amount = 0;
        float boldOnPrice = 0;
        PrepaidMainBalance mainBalance = null;
        if (assetUsage.getPrepaidData() != null) {
            mainBalance = assetUsage.getPrepaidData().getPrepaidMainBalance();
        }
        // An asset with no prepaid main balance is never blocked here and returns false.
        if (mainBalance != null) {
            if (!TextUtils.isEmpty(mainBalance.getAmount())) {
                amount = Float.parseFloat(mainBalance.getAmount());
            }
            if (!TextUtils.isEmpty(getBoltOnPrice(boltOn))) {
                boldOnPrice = Float.parseFloat(getBoltOnPrice(boltOn));
            }
            // Part number D788 and zero-priced flexi bolt-ons skip the balance check entirely.
            boolean isFree = boltOn.getPartNum().equals("D788") || isFreeFlexiBoltOn(boltOn);
            if (!isFree) {
                int compare = Float.compare(amount, 0);
                // The bolt-on is blocked when the balance is below the price or is zero or
                // negative. For example, balance "5.00" against price "6.00" blocks it, and a
                // missing amount stays 0 and blocks any paid bolt-on.
                if (amount < boldOnPrice || compare <= 0) {
                    showPrepaidNotEnoughBalanceMessage(mainBalance, assetUsage);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isReachedCreditLimit(AssetUsage assetUsage) {
        // Both limits are parsed from strings, and parsing throws on null or empty values;
        // isCreditLimitDataMissing checks for exactly those cases. The limit counts as reached
        // when the used amount is at least the limit, so 50 against a limit of 50 is true.
        Double currentCreditLimit = Double.parseDouble(assetUsage.getUnbilledUsage().getCurrentCreditLimit());
        Double creditLimit = Double.parseDouble(assetUsage.getUnbilledUsage().getCreditLimit());
        return creditLimit <= currentCreditLimit;
    }

    private boolean isReachedCreditLimitOrOverdue(CustomerStatusResponse status, AssetUsage assetUsage, boolean isSimReplacement) {
        List<BillingAccountData> allUnpaids = SharedPreferenceManager.getInstance(mContext).getBillingAccountData();
        List<UnpaidBillingAccount> overdueUnpaidBills = getOverdueAccounts(allUnpaids);
        mUnpaidForCurrentAsset = getUnpaidBillsForCurrentAccount(assetUsage.getBillingAccountCode(), overdueUnpaidBills);

        // isReachedCreditLimit comes first in the &&, so the limits are parsed on every call,
        // whatever the suspension reason.
        boolean isAdvancePayment = isReachedCreditLimit(assetUsage) && assetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.CREDIT_LIMIT;
        boolean isOverdue = assetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.COLLECTIONS
                || status.getBillingStatus() == BillingStatus.OVERDUE;

        // The branches run in priority order. Overdue status with any overdue account sends every
        // overdue account to payment. Credit-limit suspension with overdue bills on this asset's
        // account sends only those. Credit-limit suspension with no such bills shows the
        // advance-payment dialog. Overdue status with no overdue accounts falls through to false.
        if (isOverdue && overdueUnpaidBills.size() > 0) {
            openPaymentForAllUnpaidBills(overdueUnpaidBills, isSimReplacement);
            return true;
        } else if (isAdvancePayment && mUnpaidForCurrentAsset.size() > 0) {
            openPaymentForAllUnpaidBills(mUnpaidForCurrentAsset, isSimReplacement);
            return true;
        } else if (isAdvancePayment) {
            // The listener flag is set before the dialog is shown, so setListener must have been
            // called.
            mListener.setAdvancePaymentFlag();
            openAdvancePaymentDialog(isSimReplacement);
            return true;
        }
        return false;

    }

    private void openAdvancePaymentDialog(boolean isSimReplacement) {
        // The title and body texts switch between the SIM-replacement variants and the bolt-on
        // variants.
        InfoMessageDialogFragment informationDialog = InfoMessageDialogFragment
                .newInstance(mTextsConfigManager.getText(mContext, isSimReplacement ? R.string.sim_replacement_advance_payment_title :
                        R.string.bolton_dialog_advance_payment_title),
                        mTextsConfigManager.getText(mContext, isSimReplacement ? R.string.sim_replacement_advance_payment_info :
                                R.string.bolton_dialog_advance_payment_info), "", InfoMessageDialogFragment.DialogFragmentType.ADVANCE_PAYMENT);
        informationDialog.setListener(mFragment == null ? (InfoMessageDialogFragment.OnInteractionListener) mActivity : (InfoMessageDialogFragment.OnInteractionListener) mFragment);
        informationDialog.show(mFragmentManager, "ADVANCE_PAYMENT_TAG");
    }

    private void openPaymentForAllUnpaidBills(List<UnpaidBillingAccount> unpaidBills, boolean isSimReplacement) {
        mUnpaidForCurrentAsset = unpaidBills;
        Intent intent = new Intent(mActivity, NewInvoicesDialogActivity.class);
        // The cast holds for the lists built by getOverdueAccounts and
        // getUnpaidBillsForCurrentAccount, since both create ArrayLists.
        intent.putExtra("unpaid_invoic_bolton", (ArrayList<UnpaidBillingAccount>) unpaidBills);
        if(isSimReplacement) {
            // Only the presence of this extra carries meaning; its value is an empty string.
            intent.putExtra("Unpaid_invoice_sim", "");
        }
        // The result comes back to the activity's onActivityResult under
        // MainActivity.UNPAID_BILLS_REQUEST_CODE.
        mActivity.startActivityForResult(intent, MainActivity.UNPAID_BILLS_REQUEST_CODE);
    }

    private void showPrepaidNotEnoughBalanceMessage(PrepaidMainBalance mainBalance, AssetUsage assetUsage) {
        InfoMessageDialogFragment informationDialog = InfoMessageDialogFragment
                .newInstance(mTextsConfigManager.getText(mContext, R.string.prepaid_dialog_not_enough_balance_title),
                        String.format(mTextsConfigManager.getText(mContext, R.string.prepaid_dialog_not_enough_balance_text),
                                mainBalance.getAmount(), mainBalance.getAccumulatedAmount()), assetUsage.getServiceId()
                        , InfoMessageDialogFragment.DialogFragmentType.PREPAID_NOT_ENOUGH_BALANCE);
        informationDialog.setPrepaidRechargeListener(mFragment == null ? (InfoMessageDialogFragment.OnPrepaidRechargeListener) mActivity : (InfoMessageDialogFragment.OnPrepaidRechargeListener) mFragment);
        informationDialog.show(mFragmentManager, "PREPAID_NOT_ENOUGH_BALANCE_TAG");
    }

    private void showPrepaidRechargeDialog() {
        PrepaidInfoDialogFragment prepaidInfoDialogFragment = PrepaidInfoDialogFragment
                .newInstance(mTextsConfigManager.getText(mContext, R.string.error_prepaid_dialog_text));
        prepaidInfoDialogFragment.setPrepaidRechargeListener(mFragment == null ? (PrepaidInfoDialogFragment.OnRechargeClickListener) mActivity : (PrepaidInfoDialogFragment.OnRechargeClickListener) mFragment);
        prepaidInfoDialogFragment.show(mFragmentManager, "prepaid_dialog_tag");
    }

    private void showSuspendedAssetMessage(String message) {
        InfoMessageDialogFragment informationDialog = InfoMessageDialogFragment
                .newInstance(message, "", "", InfoMessageDialogFragment.DialogFragmentType.GENERAL);
        informationDialog.setPrepaidRechargeListener(mFragment == null ? (InfoMessageDialogFragment.OnPrepaidRechargeListener) mActivity : (InfoMessageDialogFragment.OnPrepaidRechargeListener) mFragment);
        informationDialog.show(mFragmentManager, "PREPAID_NOT_ENOUGH_BALANCE_TAG");
    }

    public List<UnpaidBillingAccount> getUnpaidBills() {
        return mUnpaidForCurrentAsset;
    }

    public boolean handleAddingSameBoltOn(Context context, String serviceId, String boltOnId) {
        LastAddedBoltOn lastAddedBoltOn = SharedPreferenceManager.getInstance(context).getLastAddedBoltOn();
        // This is true only when a stored last-added bolt-on exists and both its service id and
        // part number match. It reads preferences directly and doesn't touch the shared fields.
        return lastAddedBoltOn != null && lastAddedBoltOn.getServiceId().equals(serviceId) && lastAddedBoltOn.getPartNum().equals(boltOnId);
    }

    public boolean handleForPostpaidServices(AssetUsage assetUsage, CustomerStatusResponse status,
                                             Context context, FragmentManager fragmentManager, Activity activity,
                                             Fragment fragment, boolean isSimReplacement) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mActivity = activity;
        mFragment = fragment;
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
        return isReachedCreditLimitOrOverdue(status, assetUsage, isSimReplacement);
    }

    public boolean handleForPrepaidServices(AssetUsage assetUsage, BoltOn boltOn,
                                            Context context, FragmentManager fragmentManager, Activity activity,
                                            Fragment fragment, boolean needPrepaidRecharging) {
        mContext = context;
        mFragmentManager = fragmentManager;
        mActivity = activity;
        mFragment = fragment;
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
        // When recharging is required, the recharge dialog is shown and the balance comparison is
        // skipped.
        if (needPrepaidRecharging) {
            showPrepaidRechargeDialog();
            return true;
        }
        return hasNotEnoughPrepaidBalance(assetUsage, boltOn);
    }

    /**
     * True means adding is blocked and a dialog was shown.
     */
    public boolean isAssetInCorrectStatusForAddBoltOn(AssetUsage assetUsage, Fragment fragment, FragmentManager fragmentManager, Context context) {
        mContext = context;
        // mActivity is null whenever the context isn't an Activity. In that case the dialogs get a
        // usable listener only through a non-null fragment.
        mActivity = context instanceof Activity ? (Activity) context : null;
        mFragmentManager = fragmentManager;
        mFragment = fragment;
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(context, TextsStorage.getInstance().getTexts(context));
        if (assetUsage.getPrepaidData() != null && assetUsage.isPrepaid()) {
            // Suspended and disabled cards lead to the recharge dialog, while blocked, stolen and
            // expired cards get a message. Any other prepaid status allows the bolt-on.
            switch (assetUsage.getPrepaidData().getPrepaidStatus()) {
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    showPrepaidRechargeDialog();
                    return true;
                case BLOCKED_PREPAID_CARD:
                case STOLEN_PREPAID_CARD:
                    showSuspendedAssetMessage(mTextsConfigManager.getText(context, R.string.prepaid_dialog_suspended_text));
                    return true;
                case EXPIRED_PREPAID_CARD:
                    showSuspendedAssetMessage(mTextsConfigManager.getText(context, R.string.prepaid_dialog_expired_text));
                    return true;
                default:
                    return false;
            }
        } else {
            // Postpaid suspension for collections or the credit limit is not blocked here, because
            // those two reasons are what handleForPostpaidServices handles. A suspension for any
            // other reason is blocked with the suspended message.
            boolean isReachedInternalCreditLimit = assetUsage.getStatus() == AssetStatus.SUSPENDED &&
                    (assetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.COLLECTIONS ||
                            assetUsage.getSuspensionRestrictionReason() == RestrictionReasonDefinition.CREDIT_LIMIT);
            if (assetUsage.getStatus() == AssetStatus.SUSPENDED && !isReachedInternalCreditLimit) {
                showSuspendedAssetMessage(mTextsConfigManager.getText(context, R.string.prepaid_dialog_suspended_text));
                return true;
            }
        }
        return false;
    }

    public void setListener(BoltOnsValidatorListener listener) {
        this.mListener = listener;
    }

    public interface BoltOnsValidatorListener {
        void setOverdueFlag();

        void setAdvancePaymentFlag();
    }

    public boolean isCreditLimitDataMissing(AssetUsage assetUsage) {
        if (assetUsage == null) {
            return true;
        }
        
        UnbilledPostpaidService unbilledPostpaidService = assetUsage.getUnbilledUsage();
        if (unbilledPostpaidService == null) {
            Log.e("Error", "isCreditLimitDataMissing() unbilledPostpaidService is null");
            return true;
        }

        // This checks exactly the two strings that isReachedCreditLimit parses, so a false result
        // means that parsing won't hit null or empty text.
        if (TextUtils.isEmpty(unbilledPostpaidService.getCurrentCreditLimit()) ||
                TextUtils.isEmpty(unbilledPostpaidService.getCreditLimit())) {
            Log.e("Error", "isCreditLimitDataMissing() creditLimit data is missing");
            return true;
        }

        return false;
    }

    public boolean isFreeFlexiBoltOn(BoltOn boltOn) {
        boolean isFlexiBoltOn = boltOn.getPartNum().equals("D805") || boltOn.getPartNum().equals("D804");
        float boltOnPrice = 0;
        // The price is read through the singleton, so it depends on the mContext set by the last
        // entry-point call.
        String price = getInstance().getBoltOnPrice(boltOn);
        if (!TextUtils.isEmpty(price)) {
            boltOnPrice = Float.parseFloat(getInstance().getBoltOnPrice(boltOn));
        }
        int compare = Float.compare(boltOnPrice, 0);
        // Only part numbers D805 and D804 can count as free, and only when the price is zero,
        // negative or empty. For example, D804 priced "0.00" is free, while D804 priced "2.00" is
        // not.
        return isFlexiBoltOn && compare <= 0;

    }
}
