package bg.lorririo.mobile.ui.invoices.details;

import android.net.Uri;

import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.ui.base.BaseContract;

/**
 * Contract between the invoice details screen and its presenter. The presenter calls View methods
 * only while the view is active.
 */
public interface InvoiceDetailsContract {

    /**
     * The presenter also casts this view to PaymentContract.View for payment responses, so an
     * implementation must provide both.
     */
    interface View extends BaseContract.View {

        /**
         * Method for populating the View with the requested invoice details data.
         * @param invoiceDetailsData the received invoice details.
         */
        void showInvoiceDetails(final InvoiceDetailsData invoiceDetailsData);

        /**
         * Method for showing the invoice details error messages to the user.
         * @param errorTextResId the id of the string resource which will be passed to the view.
         */
        void showInvoiceDetailsErrorMsg(int errorTextResId);

        /**
         * Called with the download URL received for the requested invoice file.
         * @param downloadInvoiceUrl the URL to download the file from.
         */
        void onInvoiceUrlReceived(String downloadInvoiceUrl);

        /**
         * Method for triggering the opening of the downloaded file in an application.
         * @param fileUri the downloaded invoice file URI.
         */
        void onInvoiceFileDownloaded(Uri fileUri);

    }

    /**
     * A download takes three steps: getInvoiceFileUrl, then the view's onInvoiceUrlReceived calls
     * downloadFile, then onInvoiceFileDownloaded receives the result.
     */
    interface Presenter extends BaseContract.Presenter {

        /**
         * Preparing the invoice details request.
         * @param billingAccountData the billing account of the invoice
         * @param currentInvoiceNumber the currently selected invoice number
         */
        void getInvoiceDetails(BillingAccountData billingAccountData, String currentInvoiceNumber);

        /**
         * Method that takes billing account number, invoice number, the format of the desired file
         * and the language of the request and asks from the repository a download file URL.
         * @param billingAccountNumber the billing account for which the request it executed for.
         * @param invoiceNumber the currently showed-open invoice number
         * @param invoiceFileFormat the chosen format for the requested file
         * @param languageCode the language in which the file was requested
         */
        void getInvoiceFileUrl(String billingAccountNumber, String invoiceNumber, String invoiceFileFormat, String languageCode);

        /**
         * Method used for preparing the document download.
         * @param downloadInvoiceUrl Source Uri
         * @param fileDownloadPath Destination Uri
         */
        void downloadFile(Uri downloadInvoiceUrl, Uri fileDownloadPath);

    }

}
