/*
 * Turns the activity's requests into repository and download-manager calls and sends the
 * asynchronous results back to the view by data-type code. Each request first turns the loading
 * indicator on; results turn it off, except the file URL result, which leaves it on because a
 * download follows. One analytics event named "invoice_download" is created when a file URL is
 * requested and is logged later with a success or failure status. Results that arrive after the
 * view is no longer active are dropped.
 */
package bg.lorririo.mobile.ui.invoices.details;

import android.net.Uri;

import bg.lorririo.mobile.data.download.DownloadManager;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.firebase.events.LogEvent;
import bg.lorririo.mobile.data.repository.InvoiceDetailsRepository;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceRequestData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BasePresenter;
import bg.lorririo.mobile.ui.payment.PaymentContract;

public class InvoiceDetailsPresenter extends BasePresenter implements InvoiceDetailsContract.Presenter {

    /**
     * A shared singleton; the download event lives in it under its name between the URL request
     * and the download result.
     */
    public EventsManager mFirebaseEventsManager;

    public InvoiceDetailsPresenter(InvoiceDetailsContract.View view) {
        this.view = view;
        mFirebaseEventsManager = EventsManager.getInstance();
    }

    @Override
    public void getInvoiceDetails(BillingAccountData billingAccountData, String currentInvoiceNumber) {
        view.setLoadingIndicator(true);
        // Hides any earlier no-data view before a new request starts.
        view.setNoDataView(false);
        InvoiceRequestData invoiceRequestData = new InvoiceRequestData(billingAccountData, currentInvoiceNumber);
        InvoiceDetailsRepository.getInstance().getInvoiceDetails(invoiceRequestData, this);
    }

    @Override
    public void getInvoiceFileUrl(String billingAccountNumber, String invoiceNumber, String invoiceFileFormat, String languageCode) {
        view.setLoadingIndicator(true);
        InvoiceDetailsRepository.getInstance().getInvoiceFileUrl(billingAccountNumber, invoiceNumber, invoiceFileFormat, languageCode, this);
        // Only created and filled here; it is logged later from onDataReceived or onErrorReceived.
        mFirebaseEventsManager.createEvent("invoice_download", view.getContext());
        mFirebaseEventsManager.addEventData("billingAccount", billingAccountNumber, "invoice_download");
        mFirebaseEventsManager.addEventData("invoiceId", invoiceNumber, "invoice_download");
        mFirebaseEventsManager.addEventData("file_format", invoiceFileFormat, "invoice_download");
    }

    @Override
    public void onDataReceived(int dataType, Object data) {
        // Results for an inactive view are ignored, so the loading indicator is not touched
        // either.
        if (!view.isActive()) return;

        switch (dataType) {
            // invoice details received
            case 104:
                view.setLoadingIndicator(false);
                // A payload of another type is skipped, but the indicator is still hidden and the
                // config texts are still refreshed.
                if (data instanceof InvoiceDetailsData) {
                    ((InvoiceDetailsContract.View) view).showInvoiceDetails((InvoiceDetailsData) data);
                }
                view.updateConfigTextViewsByTags();
            break;
            // invoice file URL received
            case 138:
                ((InvoiceDetailsContract.View) view).onInvoiceUrlReceived((String) data);
            break;
            // invoice file downloaded
            case 139:
                view.setLoadingIndicator(false);
                ((InvoiceDetailsContract.View) view).onInvoiceFileDownloaded((Uri) data);
                // The status is added and the event logged only when an event under that name is
                // found.
                LogEvent event = mFirebaseEventsManager.getEvent("invoice_download");

                if (event != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "successful", event.getEventName());
                    mFirebaseEventsManager.logEvent(event.getEventName(), view.getContext());
                }
            break;
            // payment response received
            case 123:
                ((PaymentContract.View) view).openPaymentWebView((PaymentResponse) data);
            break;
        }
    }

    @Override
    public void onErrorReceived(int dataType, int errorMsgResId) {

        if (!view.isActive()) return;

        // Every error reaching an active view hides the indicator, whatever its type.
        view.setLoadingIndicator(false);

        switch (dataType) {
            // A failure of the URL or download step closes the download event as unsuccessful. The
            // error text is added only when the resource id is not -1; for example, type 138 with
            // -1 logs the status without an error message.
            case 138:
            case 139:
                LogEvent event = mFirebaseEventsManager.getEvent("invoice_download");

                if (event != null) {
                    mFirebaseEventsManager.addEventData("actionStatus", "unsuccessful", event.getEventName());
                    if (errorMsgResId != -1) mFirebaseEventsManager.addEventData("errorMessage", view.getContext().getString(errorMsgResId), event.getEventName());
                    mFirebaseEventsManager.logEvent(event.getEventName(), view.getContext());
                }
            break;
        }

        // A details error gets the dedicated error view and stops here. Other types fall through
        // to the generic handling below, where -1 shows the no-data view and any other id shows an
        // error message.
        switch (dataType) {
            case 104:
                ((InvoiceDetailsContract.View) view).showInvoiceDetailsErrorMsg(errorMsgResId);
            return;
        }

        if (errorMsgResId == -1) {
            view.setNoDataView(true);
        } else {
            view.showErrorMessage(errorMsgResId);
        }
    }

    @Override
    public void downloadFile(Uri url, Uri fileUri) {
        // Turns the indicator on again for the download, which reports back through onDataReceived
        // or onErrorReceived with type 139.
        view.setLoadingIndicator(true);
        DownloadManager.getInstance().downloadFile(url, fileUri, this);
    }
}
