/*
 * Flattens one billing account and one invoice's details into a single object, copying every value
 * in the constructor. Account name, invoice type, itemized flag, email and newest invoice number
 * come from the account data; dates, amounts, service lists, invoice number and status come from
 * the invoice data. The status is kept as its string value and turned back into an InvoiceStatus
 * on each call to getInvoiceStatus, while every other getter returns its field unchanged.
 */
package bg.lorririo.mobile.data.model;

import android.text.TextUtils;

import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountInvoiceType;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceStatus;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedInvoice;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedService;
import bg.lorririo.mobile.data.rest.response.invoice.ServiceData;

import java.util.List;

public class InvoiceDetailsItem {

    public String mAccountName;
    public BillingAccountInvoiceType mInvoiceType;
    public ItemizedInvoice mIsItemizedInvoice;
    public String mEmail;
    public String mNewestInvoiceNumber;
    /**
     * The four dates are stored as the raw long values the invoice data gives, with no conversion
     * or formatting here.
     */
    public long mIssueDate;
    public long mBillPeriodStartDate;
    public long mBillPeriodEndDate;
    public long mPaymentEndDate;
    public List<ServiceData> mServices;
    /**
     * Amounts are copied as doubles without rounding or recomputation, so mAmountWithVat is not
     * checked here against mAmount plus mVat, nor mTotalDueAmounts against its parts.
     */
    public double mAmount;
    public double mVat;
    public double mAmountWithVat;
    public double mOldAmountsPending;
    public double mTotalDueAmounts;

    public List<ItemizedService> mItemizedServices;
    public String mInvoiceNumber;
    public String mInvoiceStatus;
    public double mPenalties;
    public double mAdvancedPayment;
    public double mInterests;
    public double mDoInterest;
    public double mAdjusments;

    /**
     * Both arguments must be non-null, and so must the invoice data's status, because getValue()
     * is called on it with no check; any of these being null throws NullPointerException and no
     * object is built.
     */
    public InvoiceDetailsItem(BillingAccountData accountData, InvoiceDetailsData invoiceDetailsData) {
        mAccountName = accountData.getAccountName();
        mInvoiceType = accountData.getInvoiceType();
        mIsItemizedInvoice = accountData.getIsItemizedInvoice();
        mEmail = accountData.getEmail();
        mNewestInvoiceNumber = accountData.getNewestInvoiceNumber();

        mIssueDate = invoiceDetailsData.getIssueDate();
        mBillPeriodStartDate = invoiceDetailsData.getBillPeriodStartDate();
        mBillPeriodEndDate = invoiceDetailsData.getBillPeriodEndDate();
        mPaymentEndDate = invoiceDetailsData.getPaymentEndDate();
        // The constructor keeps the list reference the getter returns and does not copy it; the
        // same holds for mItemizedServices.
        mServices = invoiceDetailsData.getServices();
        mAmount = invoiceDetailsData.getAmount();
        mVat = invoiceDetailsData.getVat();
        mAmountWithVat = invoiceDetailsData.getAmountWithVat();
        mOldAmountsPending = invoiceDetailsData.getOldAmountsPending();
        mTotalDueAmounts = invoiceDetailsData.getTotalDueAmounts();
        mItemizedServices = invoiceDetailsData.getItemizedServices();
        mInvoiceNumber = invoiceDetailsData.getInvoiceNumber();
        // Storing the status as a string means getInvoiceStatus has to map it back to the enum
        // through InvoiceStatus.fromValue.
        mInvoiceStatus = invoiceDetailsData.getInvoiceStatus().getValue();
        mPenalties = invoiceDetailsData.getPenalties();
        mAdvancedPayment = invoiceDetailsData.getAdvancedPayment();
        mInterests = invoiceDetailsData.getInterests();
        mDoInterest = invoiceDetailsData.getDoInterest();
        mAdjusments = invoiceDetailsData.getAdjusments();
    }

    public String getAccountName() {
        return mAccountName;
    }

    public double getAdjusments() {
        return mAdjusments;
    }

    public double getAdvancedPayment() {
        return mAdvancedPayment;
    }

    public double getAmount() {
        return mAmount;
    }

    public double getAmountWithVat() {
        return mAmountWithVat;
    }

    public long getBillPeriodEndDate() {
        return mBillPeriodEndDate;
    }

    public long getBillPeriodStartDate() {
        return mBillPeriodStartDate;
    }

    public double getDoInterest() {
        return mDoInterest;
    }

    public String getEmail() {
        return mEmail;
    }

    public double getInterests() {
        return mInterests;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    public InvoiceStatus getInvoiceStatus() {
        // A null or empty stored status is passed on as "", so fromValue never receives null.
        return InvoiceStatus.fromValue(!TextUtils.isEmpty(mInvoiceStatus) ? mInvoiceStatus : "");
    }

    public BillingAccountInvoiceType getInvoiceType() {
        return mInvoiceType;
    }

    public ItemizedInvoice getIsItemizedInvoice() {
        return mIsItemizedInvoice;
    }

    public long getIssueDate() {
        return mIssueDate;
    }

    public List<ItemizedService> getItemizedServices() {
        return mItemizedServices;
    }

    public String getNewestInvoiceNumber() {
        return mNewestInvoiceNumber;
    }

    public double getOldAmountsPending() {
        return mOldAmountsPending;
    }

    public long getPaymentEndDate() {
        return mPaymentEndDate;
    }

    public double getPenalties() {
        return mPenalties;
    }

    public List<ServiceData> getServices() {
        return mServices;
    }

    public double getTotalDueAmounts() {
        return mTotalDueAmounts;
    }

    public double getVat() {
        return mVat;
    }
}
