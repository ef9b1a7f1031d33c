/*
 * Fetches invoice details and a downloadable invoice file URL through the injected RestServices,
 * and reports each outcome to a BaseContract.Presenter. Each request method hands the service an
 * anonymous callback. That callback calls onDataReceived or onErrorReceived with a fixed request
 * code, 104 for details and 138 for the file URL, so one presenter can tell the replies apart. The
 * shared sInstance is built when the class loads, and its constructor asks the App component to
 * inject restService, so that component must exist first. For a failed file-URL reply,
 * getErrorMessageResourceCode turns the server's error body into a string resource.
 */
package bg.lorririo.mobile.data.repository;

import android.text.TextUtils;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDownloadUrlResponse;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceRequestData;
import bg.lorririo.mobile.ui.base.BaseContract;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvoiceDetailsRepository {

    public static final String TAG = InvoiceDetailsRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    public static InvoiceDetailsRepository sInstance = new InvoiceDetailsRepository();

    /**
     * Every request method dereferences restService, which is filled only by this injection call,
     * so an instance built without the App component cannot make requests.
     */
    public InvoiceDetailsRepository() {
        App.getAppComponent().inject(this);
    }

    public static InvoiceDetailsRepository getInstance() {
        return sInstance;
    }

    /**
     * The call is asynchronous: this method returns at once, and the presenter hears the result
     * later through one of the two callback methods below.
     */
    public void getInvoiceDetails(InvoiceRequestData invoiceRequestData, BaseContract.Presenter presenter) {
        restService.getInvoiceDetails(invoiceRequestData, new RestCallback<InvoiceDetailsData>(presenter) {
            @Override
            public void onResponse(Call<InvoiceDetailsData> call, Response<InvoiceDetailsData> response) {
                // The RestCallback base handling runs first, before this method's own success
                // check decides what the presenter receives.
                super.onResponse(call, response);
                // A null response, a non-2xx status and a missing body all lead to the same
                // outcome; for example, a 500 reply produces onErrorReceived(104,
                // R.string.error_no_invoice_details_msg).
                if ((response == null || !response.isSuccessful()) || response.body() == null) {
                    presenter.onErrorReceived(104, R.string.error_no_invoice_details_msg);
                } else {
                    presenter.onDataReceived(104, response.body());
                }
            }

            @Override
            public void onFailure(Call<InvoiceDetailsData> call, Throwable t) {
                android.util.Log.e(InvoiceDetailsRepository.getTag(), "Trying to get invoice details", t);
                // A transport or conversion failure gets the same request code and message as a
                // bad reply, so the presenter handles one error shape for both.
                presenter.onErrorReceived(104, R.string.error_no_invoice_details_msg);
            }
        });
    }

    /**
     * This method uses a plain Retrofit Callback rather than RestCallback, so no base handling
     * runs and every outcome is decided only by the code below.
     */
    public void getInvoiceFileUrl(final String billingAccountNumber, String invoiceNumber, String invoiceFileFormat, String languageCode,final BaseContract.Presenter presenter) {
        restService.getInvoiceFileUrl(billingAccountNumber, invoiceNumber, invoiceFileFormat, languageCode, new Callback<InvoiceDownloadUrlResponse>() {
            @Override
            public void onResponse(Call<InvoiceDownloadUrlResponse> call, Response<InvoiceDownloadUrlResponse> response) {

                if ((response == null || !response.isSuccessful()) || response.body() == null) {
                    // Unlike the details request, a failed reply here is mapped to a specific
                    // message taken from the server's error body rather than one fixed string.
                    int messageCode = getErrorMessageResourceCode(response);
                    presenter.onErrorReceived(138,messageCode);
                } else {
                    String fileUrl = response.body().getPath();

                    android.util.Log.e(InvoiceDetailsRepository.getTag(), "fileUrl:" +fileUrl);

                    if (!TextUtils.isEmpty(fileUrl) && (fileUrl.contains("http") || fileUrl.contains("https"))) {
                        presenter.onDataReceived(138,fileUrl);
                    } else {
                        presenter.onErrorReceived(138, R.string.error_getting_invoice_url);
                    }
                }

            }

            @Override
            public void onFailure(Call<InvoiceDownloadUrlResponse> call, Throwable t) {
                android.util.Log.e(InvoiceDetailsRepository.getTag(), "Error downloading InvoiceFileUrl", t);
                presenter.onErrorReceived(138, R.string.error_getting_invoice_url);
            }
        });
    }

    /**
     * Reads the error body as JSON shaped like InvoiceDownloadUrlResponse and takes its error
     * code. It then maps that code to a string resource through
     * InvoiceDownloadUrlErrors.fromErrorCode. errorCode stays 0 when the response or error body is
     * null, when the JSON parses to null, or when reading or parsing throws, so fromErrorCode(0)
     * picks the message in all those cases.
     */
    private int getErrorMessageResourceCode(Response response){
        int errorCode = 0;
        try {
            Gson gson = new Gson();

            if (response != null && response.errorBody() != null){
                // OkHttp's ResponseBody.string() consumes the body, so the error body cannot be
                // read a second time after this call.
                InvoiceDownloadUrlResponse invoiceDownloadUrlResponse = gson.fromJson(response.errorBody().string(), InvoiceDownloadUrlResponse.class);
                if (invoiceDownloadUrlResponse != null) {
                    errorCode = invoiceDownloadUrlResponse.getErrorCode();
                }
            }

        } catch (IOException | JsonParseException e) {
            // The exception is logged and swallowed, so the method still returns a resource for
            // error code 0 instead of failing.
            android.util.Log.e(TAG, "rechargePrepaidWithCard()", e);
        }

        // Even a parsed code goes through the enum lookup, so the presenter always receives a
        // resource id produced by getMessageResourceCode.
        InvoiceDownloadUrlResponse.InvoiceDownloadUrlErrors errorEnum = InvoiceDownloadUrlResponse.InvoiceDownloadUrlErrors.fromErrorCode(errorCode);
        return errorEnum.getMessageResourceCode();
    }

    public static String getTag() {
        return TAG;
    }
}
