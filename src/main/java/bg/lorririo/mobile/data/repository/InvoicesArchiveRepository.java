/*
 * Requests the invoice archive for an account code through the injected RestServices. A successful
 * list is sorted with the inner DateComparator before it reaches the presenter, and any failure
 * sends -1 in place of a message resource. The shared instance is created at class load and
 * injects itself from the App component, which must already be set up.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fetches the invoice archive for one account code and hands it to the presenter under code
 * 105, oldest invoice first.
 */
public class InvoicesArchiveRepository {

    public static final String TAG = InvoicesArchiveRepository.class.getSimpleName();

    @Inject
    public RestServices restService;

    public static InvoicesArchiveRepository sInstance = new InvoicesArchiveRepository();

    public InvoicesArchiveRepository() {
        App.getAppComponent().inject(this);
    }

    public static InvoicesArchiveRepository getInstance() {
        return sInstance;
    }

    /**
     * The request is asynchronous, and the presenter is called back later on the Retrofit callback
     * path.
     */
    public void getInvoicesArchive(String accountCode, BaseContract.Presenter presenter) {
        restService.getInvoicesArchive(accountCode, new RestCallback<List<InvoicesArchiveData>>(presenter) {
            @Override
            public void onResponse(Call<List<InvoicesArchiveData>> call, Response<List<InvoicesArchiveData>> response) {
                super.onResponse(call, response);
                if ((response == null || !response.isSuccessful()) || response.body() == null) {
                    // Both failure paths pass -1 rather than a string resource, so the presenter
                    // cannot show a specific message from this repository.
                    presenter.onErrorReceived(105, -1);
                } else {
                    List<InvoicesArchiveData> invoiceList = response.body();
                    // Sorts the list object from the body in place, by ascending
                    // invoiceDateMilliseconds; for example, dates 300, 100, 200 become 100, 200,
                    // 300. Collections.sort is stable, so invoices with equal dates keep their
                    // server order.
                    Collections.sort(invoiceList, new DateComparator());
                    presenter.onDataReceived(105, invoiceList);
                }
            }

            @Override
            public void onFailure(Call<List<InvoicesArchiveData>> call, Throwable t) {
                presenter.onErrorReceived(105, -1);
                android.util.Log.e(InvoicesArchiveRepository.getTag(), "Trying to get invoices archive", t);
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Inner, non-static class with a private constructor, so only code inside
     * InvoicesArchiveRepository can create one.
     */
    public class DateComparator implements Comparator<InvoicesArchiveData> {
        private DateComparator() {}

        @Override
        public int compare(InvoicesArchiveData a, InvoicesArchiveData b) {
            // Comparing through Long.compareTo avoids the overflow that subtracting two large
            // millisecond values could cause.
            return Long.valueOf(a.getInvoiceDateMilliseconds()).compareTo(b.getInvoiceDateMilliseconds());
        }
    }
}
