/*
 * Request body for updating a billing account's invoice settings, plus the table that turns the
 * server's numeric update error codes into user-facing message resources. The constructor fills
 * every serialized field at once. The int constants at the top are the case labels of
 * fromErrorCode, and they repeat the codes stored in the enum, so a code must be changed in both
 * places to stay consistent.
 */
package bg.lorririo.mobile.data.rest.request;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountInvoiceType;

import com.google.gson.annotations.SerializedName;

public class BillingAccountConfigurationRequestData {

    /**
     * These values must stay equal to the matching enum codes below, because the switch in
     * fromErrorCode matches on these constants and not on the enum fields.
     */
    public static final int DEFAULT_ERROR = 0;
    public static final int INVOICE_TYPE_ERROR = 5;
    public static final int ITEMIZED_STATEMENT_ERROR = 6;
    public static final int ITEMIZED_STATEMENT_PER_DAY_ERROR = 8;

    @SerializedName("billingAccountCode")
    public String mBillingAccountCode;

    @SerializedName("invoiceType")
    public BillingAccountInvoiceType invoiceType;

    @SerializedName("mainEmail")
    public String mMainEmail;

    /**
     * Sent under the key "activateItemizedBill". It is a boxed Boolean, so unlike
     * mIsInvoiceTypeChanged it can be left null.
     */
    @SerializedName("activateItemizedBill")
    public Boolean mIsItemizedBillChanged;

    @SerializedName("isInvoiceTypeChanged")
    public boolean mIsInvoiceTypeChanged;

    public BillingAccountConfigurationRequestData(String mainEmail, String billingAccountCode, BillingAccountInvoiceType invoiceType, Boolean isItemizedBillChanged, boolean isInvoiceTypeChanged) {
        this.mMainEmail = mainEmail;
        this.mBillingAccountCode = billingAccountCode;
        this.invoiceType = invoiceType;
        this.mIsItemizedBillChanged = isItemizedBillChanged;
        this.mIsInvoiceTypeChanged = isInvoiceTypeChanged;
    }

    /**
     * Each constant pairs a numeric code with a string resource, so a caller can go from a failed
     * update's code to the text to show.
     */
    public enum UpdateBillingAccountErrors{
        UPDATE_BILLING_ACC_DEFAULT_ERROR(0, R.string.error_update_data_failed),
        CHANGE_INVOICE_TYPE_ERROR(5, R.string.error_update_ba_invoice_type),
        CHANGE_ITEMIZED_STATEMENT_PER_BILLING_CYCLE_ERROR(6, R.string.error_update_ba_itemized_statement),
        CHANGE_ITEMIZED_STATEMENT_PER_DAY_ERROR(8, R.string.error_update_ba_itemized_statement_per_day);

        public int mErrorCode;

        public int mMessageResourceCode;

        UpdateBillingAccountErrors(int errorCode, int messageResource) {
            this.mErrorCode = errorCode;
            this.mMessageResourceCode = messageResource;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public int getMessageResourceCode() {
            return mMessageResourceCode;
        }

        /**
         * Returns the matching constant for codes 5, 6 and 8, for example 6 gives
         * CHANGE_ITEMIZED_STATEMENT_PER_BILLING_CYCLE_ERROR. Any other value, including 0, 7 or a
         * negative number, falls through to UPDATE_BILLING_ACC_DEFAULT_ERROR, so it never returns
         * null.
         */
        public static final UpdateBillingAccountErrors fromErrorCode(int errorCode) {
            switch (errorCode) {
                case INVOICE_TYPE_ERROR:
                    return CHANGE_INVOICE_TYPE_ERROR;
                case ITEMIZED_STATEMENT_ERROR:
                    return CHANGE_ITEMIZED_STATEMENT_PER_BILLING_CYCLE_ERROR;
                case ITEMIZED_STATEMENT_PER_DAY_ERROR:
                    return CHANGE_ITEMIZED_STATEMENT_PER_DAY_ERROR;
            }
            return UPDATE_BILLING_ACC_DEFAULT_ERROR;
        }
    }

}
