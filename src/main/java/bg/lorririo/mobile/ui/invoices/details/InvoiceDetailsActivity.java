/*
 * Shows one invoice or one credit note in a list and lets the user pay it or download it as a
 * file. onCreate picks the adapter by whether a credit note extra is present, and onPostCreate
 * fills it: an invoice is requested through InvoiceDetailsPresenter or rebuilt from the saved
 * state, while a credit note is loaded directly. Paying builds one request for the billing account
 * and hands it to PaymentPresenter. Downloading goes through a permission check, a format chooser
 * dialog, then either opening a file already on the device or a URL request and download, then
 * opening the file through a FileProvider URI.
 */
package bg.lorririo.mobile.ui.invoices.details;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.download.FileManager;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.MessageListDialogFragment;
import bg.lorririo.mobile.ui.invoices.details.adapters.CreditNotesDetailsAdapter;
import bg.lorririo.mobile.ui.invoices.details.adapters.InvoiceDetailsAdapter;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.PermissionUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An activity which shows the details of a selected invoice in a detailed invoice page.
 *  Also the user can download the currently seen invoice in a file format of his/hers choice.
 */

public class InvoiceDetailsActivity extends BaseActivity implements InvoiceDetailsContract.View, InvoiceDetailsAdapter.InvoiceDetailsButtonsListener, PaymentContract.View,
        MessageListDialogFragment.OnOptionMessageInteractionListener {

    /**
     * Key for the loaded InvoiceDetailsData in the saved instance state. The keys below are read
     * as intent extras in onPostCreate, and CREDIT_NOTE_DATA also serves as a saved-state key.
     */
    public static final String INVOICE_ACCOUNT_DATA = "IncoiceDetails";
    public static final String BILLING_ACCOUNT_NAME = "billing_account_name";
    public static final String BILLING_ACCOUNT_CODE = "billing_account_code";
    public static final String INVOICE_DATA = "invoice_data";
    public static final String CREDIT_NOTE_DATA = "credit_note";
    /**
     * Sent as the "screen" value of the payment event in logPayEvent.
     */
    public static final String SCREEN_TAG = "Invoice details";
    public static final String INVOICE_STATUS = "invoice_status";

    public static final String INVOICE_NUMBER = "invoice_number";

    /**
     * Only one of these two adapters is created in onCreate and the other stays null, so the
     * invoice adapter is used only on paths where mCreditNote is null.
     */
    public InvoiceDetailsAdapter mInvoiceDetailsAdapter;
    public CreditNotesDetailsAdapter mCreditNotesDetailsAdapter;
    public InvoiceDetailsContract.Presenter mPresenter;
    /**
     * Set when a file format is chosen and read again in onInvoiceUrlReceived, so it carries the
     * target file name across the asynchronous URL request.
     */
    public String mInvoiceFileName = "";
    /**
     * Number and status come from the intent extras and are set again on every InvoiceDetailsData
     * before it is shown, whether it was loaded or restored.
     */
    public String mCurrentInvoiceNumber;
    public String mInvoiceStatus;
    public BillingAccountData mBillingAccountData;
    public InvoiceDetailsData mInvoiceDetailsData;
    public BillingAccountData.CreditNote mCreditNote;
    public TextsConfigManager mTextsConfigManager;
    public PaymentPresenter mPaymentPresenter;
    public View mNoDataView;
    /**
     * Written by onRequestPermissionsResult and handled once in onResume, which then resets the
     * received flag.
     */
    public boolean mIsPermissionsGranted;
    public boolean mIsPermissionsReceived;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details);
        // Read here only to choose the adapter; onPostCreate reads the same extra again.
        mCreditNote = getIntent().getParcelableExtra(CREDIT_NOTE_DATA);
        SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        RecyclerView rvInvoiceDetails = findViewById(R.id.invoice_details_recycler_view);
        BaseRecyclerAdapter adapter;

        if (mCreditNote == null) {
            // The chained assignment keeps a typed reference for later loadData calls, while the
            // RecyclerView gets the shared base type.
            adapter = mInvoiceDetailsAdapter = new InvoiceDetailsAdapter(this, this);
        } else {
            adapter = mCreditNotesDetailsAdapter = new CreditNotesDetailsAdapter(this, this);
        }

        rvInvoiceDetails.setAdapter(adapter);
        rvInvoiceDetails.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mPaymentPresenter = new PaymentPresenter(this);
        mPresenter = new InvoiceDetailsPresenter(this);

    }

    /**
     * Runs after onCreate, so the adapters and presenters already exist. Three cases: a fresh
     * invoice is requested from the presenter, a recreated invoice is rebuilt from the saved
     * bundle with no request, and a credit note is loaded straight into its adapter.
     */
    @Override
    public void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mBillingAccountData = getIntent().getParcelableExtra(INVOICE_DATA);
        mCreditNote = getIntent().getParcelableExtra(CREDIT_NOTE_DATA);
        String billingAccountName = getIntent().getStringExtra(BILLING_ACCOUNT_NAME);
        String billingAccountCode = getIntent().getStringExtra(BILLING_ACCOUNT_CODE);

        // Both extras are optional. When absent, the fields keep their current value, which is
        // null on a first start.
        if (getIntent().getExtras().containsKey(INVOICE_NUMBER)) {
            mCurrentInvoiceNumber = getIntent().getExtras().getString(INVOICE_NUMBER);
        }
        if (getIntent().getExtras().containsKey(INVOICE_STATUS)) {
            mInvoiceStatus = getIntent().getExtras().getString(INVOICE_STATUS);
        }

        // With no billing account parcel, a minimal account is built from the name and code extras
        // so that the title and later requests still have an account code.
        if (mBillingAccountData == null) {
            mBillingAccountData = new BillingAccountData();
            mBillingAccountData.setAccountCode(billingAccountCode);
            mBillingAccountData.setAccountName(billingAccountName);
        }

        if (mBillingAccountData != null) {
            setActionBarTitle(String.format(mTextsConfigManager.getText(this,
                    R.string.client_number_text), mBillingAccountData.getAccountCode()));

            if (savedInstanceState == null && mCreditNote == null) {
                mPresenter.getInvoiceDetails(mBillingAccountData, mCurrentInvoiceNumber);
            } else if (savedInstanceState != null && mCreditNote == null) {
                // Reuses the details put away in onSaveInstanceState and puts the number and
                // status from the extras back on them before loading the adapter.
                mInvoiceDetailsData = savedInstanceState.getParcelable(INVOICE_ACCOUNT_DATA);
                mInvoiceDetailsData.setInvoiceNumber(mCurrentInvoiceNumber);
                mInvoiceDetailsData.setInvoiceStatus(mInvoiceStatus);
                mInvoiceDetailsAdapter.loadData(mInvoiceDetailsData, mBillingAccountData);
            } else if (mCreditNote != null) {
                mCreditNotesDetailsAdapter.loadData(mBillingAccountData, mCreditNote);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs between onStart and onPostCreate, so the credit note set here is then replaced by
        // the intent extra read in onPostCreate.
        mInvoiceDetailsData = savedInstanceState.getParcelable(INVOICE_ACCOUNT_DATA);
        mCreditNote = savedInstanceState.getParcelable(CREDIT_NOTE_DATA);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null values are stored, so a credit note screen saves no invoice details and an
        // invoice screen saves no credit note.
        if (mInvoiceDetailsData != null) {
            outState.putParcelable(INVOICE_ACCOUNT_DATA, mInvoiceDetailsData);
        }
        if (mCreditNote != null) {
            outState.putParcelable(CREDIT_NOTE_DATA, mCreditNote);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showInvoiceDetails(InvoiceDetailsData invoiceDetailsData) {
        // The loaded data is also kept in a field so that it survives recreation through
        // onSaveInstanceState and so that logPayEvent can read its total due amount.
        stopRefreshSpinner();
        invoiceDetailsData.setInvoiceNumber(mCurrentInvoiceNumber);
        invoiceDetailsData.setInvoiceStatus(mInvoiceStatus);
        mInvoiceDetailsAdapter.loadData(invoiceDetailsData, mBillingAccountData);
        mInvoiceDetailsData = invoiceDetailsData;
    }

    @Override
    public void showInvoiceDetailsErrorMsg(final int stringResId) {
        // Shows the shared no-data view with the try-again button hidden and the message given by
        // the presenter's string resource.
        mNoDataView = findViewById(R.id.no_data_view);
        mNoDataView.setVisibility(View.VISIBLE);
        CustomFontTextView tvNoInvoiceMessage = mNoDataView.findViewById(R.id.no_invoice_message);
        CustomButton btnTryAgain = mNoDataView.findViewById(R.id.btn_try_again);
        btnTryAgain.setVisibility(View.GONE);
        tvNoInvoiceMessage.setText(getString(stringResId));
    }

    @Override
    public void onButtonClicked(InvoiceDetailsAdapter.InvoiceDetailsButtons type) {
        switch (type) {
            case PAY_BUTTON:
                // One request covers the whole billing account, with the amount taken as the text
                // form of the account's due amount sum. The event is logged before the payment
                // call starts.
                List<BillingAccountPaymentRequestData> billingAccountPaymentRequestDataList = new ArrayList<>();
                billingAccountPaymentRequestDataList.add(new BillingAccountPaymentRequestData(mBillingAccountData.getAccountCode()
                        , String.valueOf(mBillingAccountData.getDueAmountSum())));
                logPayEvent();
                mPaymentPresenter.makePayment(billingAccountPaymentRequestDataList);
                break;
            case DOWNLOAD_BUTTON:
                // If write permission is missing it is requested with
                // PERMISSION_WRITE_STORAGE_RESULT_CODE, and the file chooser opens later from
                // onResume once the result is in.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermission(this, PermissionUtils.PERMISSION_WRITE_STORAGE_RESULT_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    showInvoiceFilesPopUp();
                }
                break;
        }
    }

    /**
     * Sends the screen, page type, billing account, invoice id and invoice total amount
     * of the payment action to Firebase Events.
     */
    private void logPayEvent() {
        // The event and its data are all keyed by the same name. invoiceId comes from the
        // account's newest invoice number, not from mCurrentInvoiceNumber, and the total comes
        // from mInvoiceDetailsData, which is set only once details have been shown or restored.
        EventsManager eventsManager = EventsManager.getInstance();
        eventsManager.createEvent("invoice_details_payment_action", this);

        eventsManager.addEventData("screen", SCREEN_TAG, "invoice_details_payment_action");
        eventsManager.addEventData("pageType", "screen", "invoice_details_payment_action");

        eventsManager.addEventData("billingAccount", mBillingAccountData.getAccountCode(), "invoice_details_payment_action");
        eventsManager.addEventData("invoiceId", mBillingAccountData.getNewestInvoiceNumber(), "invoice_details_payment_action");
        eventsManager.addEventData("invoiceTotalAmount", mInvoiceDetailsData.getTotalDueAmounts(), "invoice_details_payment_action");
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        // A null response opens nothing.
        if (paymentResponse != null) {
            Intent intent = MyLorririoWebViewActivity.newIntent(this, paymentResponse, "paymentAction", false);
            startActivity(intent);
        }
    }

    private void showInvoiceFilesPopUp() {
        // The dialog receives the ordinals in the order PDF, XML, XLS, CSV and reports the picked
        // OptionType back through onListDialogOptionSelected.
        List<Integer> extensionTypes = new ArrayList<>(Arrays.asList(
                MessageListDialogFragment.OptionType.PDF.ordinal(),
                MessageListDialogFragment.OptionType.XML.ordinal(),
                MessageListDialogFragment.OptionType.XLS.ordinal(),
                MessageListDialogFragment.OptionType.CSV.ordinal()));
        MessageListDialogFragment messageListDialogFragment = MessageListDialogFragment.newInstance(extensionTypes, mTextsConfigManager.getText(this,
                R.string.choose_file_message));
        messageListDialogFragment.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onListDialogOptionSelected(final MessageListDialogFragment.OptionType optionType) {
        // The extension is the lower-cased enum name. For example, PDF with invoice number 123
        // gives "pdf" and the file name "invoice_123.pdf". A credit note takes precedence and
        // gives "credit_note_<number>.pdf".
        String fileExtension = optionType.name().toLowerCase();
        String billingAccountNumber = mBillingAccountData.getAccountCode();
        String currentLanguageCode = LocaleHelper.getLanguage(this);

        String invoiceNumber = "";

        // If there is neither a credit note nor an invoice number, the requested number stays
        // empty and mInvoiceFileName keeps its previous value.
        if (mCreditNote != null) {
            invoiceNumber = mCreditNote.getCreditNumber();
            mInvoiceFileName = "credit_note_" + mCreditNote.getCreditNumber() + "." + fileExtension;
        } else if (mCurrentInvoiceNumber != null) {
            invoiceNumber = mCurrentInvoiceNumber;
            mInvoiceFileName = "invoice_" + mCurrentInvoiceNumber + "." + fileExtension;
        }

        // A file that already exists is opened at once with no network use. Otherwise a toast is
        // shown and the URL is requested, and the flow continues in onInvoiceUrlReceived.
        if (FileManager.isFileExists(mInvoiceFileName)) {
            Uri uri = FileManager.getDestinationUri(mInvoiceFileName, true, getContext());
            FileManager.openFileIntent(uri, this);
        } else {
            Toast.makeText(this, mTextsConfigManager.getText(this,
                    R.string.downloading_file), Toast.LENGTH_LONG).show();
            mPresenter.getInvoiceFileUrl(billingAccountNumber, invoiceNumber, fileExtension, currentLanguageCode);
        }
    }

    @Override
    public void onInvoiceUrlReceived(String invoiceFileUrl) {
        Uri uri = Uri.parse(invoiceFileUrl);
        // The destination is built from the name chosen in onListDialogOptionSelected, with false
        // as the second argument, unlike the existing-file path, which passes true.
        Uri fileDownloadUri = FileManager.getDestinationUri(mInvoiceFileName, false, getContext());
        mPresenter.downloadFile(uri, fileDownloadUri);
    }

    @Override
    public void onInvoiceFileDownloaded(Uri fileUri) {
        // The string form of the returned Uri is used as a file path. FileProvider.getUriForFile
        // then turns it into a content URI that another app can open; the authority must match a
        // provider declared in the manifest.
        File f = new File(fileUri.toString());
        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "bg.lorririo.mobile.fileprovider", f);
        FileManager.openFileIntent(contentUri, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, because the download flow asks for a single
        // permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mIsPermissionsGranted = true;
        } else {
            mIsPermissionsGranted = false;
        }
        // The dialog or the error message is not shown here. It is deferred to the next onResume
        // through this flag.
        mIsPermissionsReceived = true;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after handling, so later resumes do not show the dialog or the
        // snackbar again.
        if (mIsPermissionsReceived) {
            if (mIsPermissionsGranted) {
                showInvoiceFilesPopUp();
            } else {
                super.showSnackbarMsg(mTextsConfigManager.getText(this, R.string.error_need_permissions));
            }
            mIsPermissionsReceived = false;
        }
    }
}
