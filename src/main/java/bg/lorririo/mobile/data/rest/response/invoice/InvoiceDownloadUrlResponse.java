/*
 * Response to a request for an invoice download path; it adds the path to the error fields of
 * BaseErrorResponse. The nested enum pairs numeric error codes with string resource IDs for the
 * message to show. fromErrorCode picks the specific entry for code 3, and DEFAULT for any other
 * code, including 0.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.base.BaseErrorResponse;

import com.google.gson.annotations.SerializedName;

public class InvoiceDownloadUrlResponse extends BaseErrorResponse {
    public static final int DEFAULT_ERROR = 0;
    public static final int ERROR_OFFLINE_GENERATED_INVOICE = 3;

    public enum InvoiceDownloadUrlErrors {
        DEFAULT(DEFAULT_ERROR, R.string.error_getting_invoice_url),
        ERROR_OFFLINE_INVOICE(ERROR_OFFLINE_GENERATED_INVOICE, R.string.error_invoice_offline);

        public int mErrorCode;
        public int mMessageResourceCode;

        InvoiceDownloadUrlErrors(int errorCode, int messageResourceCode) {
            mErrorCode = errorCode;
            mMessageResourceCode = messageResourceCode;
        }

        /**
         * Never throws: unknown codes fall back to DEFAULT, so for example 5 yields the generic
         * error message resource.
         */
        public static InvoiceDownloadUrlErrors fromErrorCode(int errorCode) {
            switch (errorCode) {
                case ERROR_OFFLINE_GENERATED_INVOICE:
                    return ERROR_OFFLINE_INVOICE;
                default:
                    return DEFAULT;
            }
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public int getMessageResourceCode() {
            return mMessageResourceCode;
        }
    }

    @SerializedName (value = "path")
    public String mPath;

    public String getPath() {
        return mPath;
    }
}
