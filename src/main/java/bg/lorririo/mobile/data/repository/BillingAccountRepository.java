/*
 * Fetches billing account invoice data and sends updates of account settings and names through the
 * REST service, reporting outcomes to a presenter tagged 106, 111 or 115. Fetched invoices are
 * sorted in place by InvoiceComparator before delivery, while the public list helpers build new
 * lists from data the caller already holds. Failed updates report Android string resource ids as
 * error values, and configuration updates first try to read a specific error code from the JSON
 * error body. One instance is created at class load and injects restService from the app component
 * in its constructor.
 */
package bg.lorririo.mobile.data.repository;

import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.request.BillingAccountConfigurationRequestData;
import bg.lorririo.mobile.data.rest.request.BillingAccountNameRequestData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.CommonInvoices;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceStatus;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.ui.base.BaseContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class BillingAccountRepository {

    /**
     * JSON key read from an error body in handleErrorResponse to get the numeric error code.
     */
    public static final String ERROR_CODE_PARAM = "errorCode";
    public static final String TAG = "BillingAccountRepository";
    public static BillingAccountRepository sInstance = new BillingAccountRepository();

    @Inject
    public RestServices restService;


    //region Constructors [] ..............................................................................................................................................................................................

    public BillingAccountRepository() {
        // Must run before any request method, since each one calls restService.
        App.getAppComponent().inject(this);
    }


    //endregion

    //region Public Methods ..................................................................................................................................

    public static BillingAccountRepository getInstance() {
        return sInstance;
    }

    public void getBillingAccountInvoicesData(BaseContract.Presenter presenter) {
        restService.getBillingAccountInvoicesData(new RestCallback<List<BillingAccountData>>(presenter) {
            @Override
            public void onResponse(Call<List<BillingAccountData>> call, Response<List<BillingAccountData>> response) {
                super.onResponse(call, response);
                // Success needs a non-null body; other cases, including an empty body, report -1.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    List<BillingAccountData> sortedInvoices = sortInvoices(response.body());
                    presenter.onDataReceived(106, sortedInvoices);
                } else {
                    presenter.onErrorReceived(106, -1);
                }
            }

            @Override
            public void onFailure(Call<List<BillingAccountData>> call, Throwable t) {
                Log.e(TAG, "Trying to get invoices", t);
                presenter.onErrorReceived(106, -1);
            }
        });
    }

    /**
     * Prepares list of all the Invoices and CreditNotes to visualise them as a whole
     *
     * @return List of invoices for the currrent billing accounts
     */
    public List<CommonInvoices> findSortedCommonInvoices(List<BillingAccountData> billingAccountInvoices) {
        // Keeps input order and sorts nothing: each invoice whose status is set and not
        // UNSUPPORTED is added, then its visible credit notes right after it. A null input gives
        // an empty list.
        List<CommonInvoices> commonInvoicesList = new ArrayList<>();

        if(billingAccountInvoices != null){
            for (BillingAccountData invoiceData: billingAccountInvoices){
                if(invoiceData.getInvoiceStatus() != null && invoiceData.getInvoiceStatus() != InvoiceStatus.UNSUPPORTED){
                    commonInvoicesList.add(invoiceData);
                }
                // Credit notes are checked even when their invoice was left out above, so a note
                // can appear without its invoice.
                if(invoiceData.getCreditNotes() != null){
                    for (BillingAccountData.CreditNote creditNote: invoiceData.getCreditNotes()) {
                        // Visible notes are stamped with their invoice's account code and name,
                        // which changes the note objects themselves.
                        if(BillingAccountData.shouldCreditNoteBeVisible(invoiceData.getNextBillDateMilliseconds(), creditNote.getIssueDate())){
                            creditNote.setBillingAccountCode(invoiceData.getAccountCode());
                            creditNote.setBillingAccountName(invoiceData.getAccountName());
                            commonInvoicesList.add(creditNote);
                        }
                    }
                }
            }
        }

        return commonInvoicesList;
    }

    /**
     * creates filtered list contaning only invoices with overdue amount
     *
     * @return list with only overdue accounts which contain all accounts and amounts
     */
    public List<UnpaidBillingAccount> getOverdueAccounts(List<BillingAccountData> billingAccountsList) {

        // The input list must be non-null.
        List<UnpaidBillingAccount> unpaidBillingAccountList = new ArrayList<>();

        for (BillingAccountData billingAccountData : billingAccountsList) {
            // An account is kept only when its overdue amount is above zero, but the amount stored
            // is the due amount sum: overdue 12.5 with due sum 40 yields an entry holding 40, and
            // overdue 0 yields none.
            if (billingAccountData.getOverdueAmount() > 0.0F) {
                UnpaidBillingAccount unpaidBillingAccount = new UnpaidBillingAccount(billingAccountData.getAccountCode(),
                        billingAccountData.getAccountName(),
                        billingAccountData.getPaymentEndDateMilliseconds(),
                        billingAccountData.getDueAmountSum());
                unpaidBillingAccountList.add(unpaidBillingAccount);
            }
        }

        return unpaidBillingAccountList;
    }

    /**
     * Gets Unpaid bills from List
     *
     * @param billingAccountCode code of the billing account whose unpaid bills are wanted
     * @return list of unpaid bills
     */
    public List<UnpaidBillingAccount> getUnpaidBillsForCurrentAccount(String billingAccountCode, List<UnpaidBillingAccount> unpaidBillingAccountList) {
        List<UnpaidBillingAccount> unpaidBill = new ArrayList<>();
        // Matches account codes exactly and case-sensitively; every entry's code must be non-null,
        // while a null billingAccountCode matches nothing.
        for (int i = 0; i < unpaidBillingAccountList.size(); i++) {
            if (unpaidBillingAccountList.get(i).getAccountCode().equals(billingAccountCode)) {
                unpaidBill.add(unpaidBillingAccountList.get(i));
            }
        }
        return unpaidBill;
    }

    /**
     * Sorts Invoices by their status and inside each status by bill period start date
     *
     * @return the same, sorted invoices list
     */
    private List<BillingAccountData> sortInvoices(List<BillingAccountData> invoices) {
        // Sorts the given list in place and returns that same list, so callers holding it see the
        // new order.
        Collections.sort(invoices, new InvoiceComparator());
        return invoices;
    }

    /**
     * Called when request was not successful
     */
    private void handleErrorResponse(Response response, BaseContract.Presenter presenter, int dataId) {
        // Without an error body the generic update-failed string is sent.
        if (response != null && response.errorBody() != null) {
            try {
                // The body can be read once only, as string() consumes it; invalid JSON or a
                // missing errorCode key falls through to the generic message.
                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                int errorCode = jsonObject.getInt(ERROR_CODE_PARAM);
                BillingAccountConfigurationRequestData.UpdateBillingAccountErrors errorType =
                        BillingAccountConfigurationRequestData.UpdateBillingAccountErrors.fromErrorCode(errorCode);
                // The error code is mapped by fromErrorCode to a message resource, which is what
                // the presenter receives.
                presenter.onErrorReceived(dataId, errorType.getMessageResourceCode());
            } catch (JSONException | IOException ex) {
                Log.e(TAG, "Error handling errorResponse", ex);
                presenter.onErrorReceived(dataId, R.string.error_update_data_failed);
            }
        } else {
            presenter.onErrorReceived(dataId, R.string.error_update_data_failed);
        }
    }


    /**
     * Calls services to update user data billing account
     */
    public void updateBillingAccountConfiguration(BillingAccountConfigurationRequestData requestData, BaseContract.Presenter presenter) {
        restService.updateBillingAccountConfiguration(requestData, new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                // Success reports null data; failure paths go through handleErrorResponse or the
                // generic message, never -1.
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(111, null);
                } else {
                    handleErrorResponse(response, presenter, 111);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Error updating billingAccountInformation", t);
                presenter.onErrorReceived(111, R.string.error_update_data_failed);
            }
        });
    }

    public void updateBillingAccountName(BillingAccountNameRequestData requestData, BaseContract.Presenter presenter) {
        restService.updateBillingAccountName(requestData, new RestCallback<ResponseBody>(presenter) {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful()) {
                    presenter.onDataReceived(115, null);
                } else {
                    // Unlike the configuration update, the error body is not parsed, so every
                    // failure gives the generic message.
                    presenter.onErrorReceived(115, R.string.error_update_data_failed);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e(TAG, "Error updating billingAccountName", t);
                presenter.onErrorReceived(115, R.string.error_update_data_failed);
            }
        });
    }

    //endregion

    // region InvoiceComparator   ..............................................................................................................................................................................................................

    /**
     * Used for comparing Invoices - used for keeping invoices inside the billing account sorted
     */
    public class InvoiceComparator implements Comparator<BillingAccountData> {

        /**
         * Private constructor, so only the enclosing repository creates it; as a non-static inner
         * class it also needs an outer instance, which sortInvoices supplies.
         */
        private InvoiceComparator() {
        }

        /**
         * Orders by InvoiceStatus declaration order first, then by bill period start ascending:
         * same status with starts 2000 and 1000 puts 1000 first. Every invoice must have a
         * non-null status or this throws.
         */
        @Override
        public int compare(BillingAccountData o1, BillingAccountData o2) {
            // This allows sorting in groups based on the status of the invoice
            int result = o1.getInvoiceStatus().compareTo(o2.getInvoiceStatus());
            if (result != 0) {
                return result;
            }
            // If there are no group differences they are sorted based on their bill period date
            return Long.valueOf(o1.getBillPeriodStartDateMilliseconds()).compareTo(o2.getBillPeriodStartDateMilliseconds());
        }
    }

    //endregion

}
