/*
 * Lists billing-account invoices in a vertical RecyclerView and sends taps on them to the detail,
 * settings, archive and payment screens. Invoice data comes in two ways: as a parcelable list in
 * the fragment arguments, or later through updateDataToFragment. Both paths sort it through
 * InvoicesPresenter into CommonInvoices before loading the adapter, and otherwise fall back to a
 * no-invoice message, a no-data view or a loading indicator. The more-button handler stores the
 * tapped item in mSelectedInvoiceData, which the option-dialog callback reads later.
 * mWasPaymentActivityOpened makes onStart refresh after the payment web view. A restricted
 * business account gets a no-access text instead of the list.
 */
package bg.lorririo.mobile.ui.invoices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.events.EventsManager;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.request.payment.BillingAccountPaymentRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.CommonInvoices;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceStatus;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.custom.MessageListDialogFragment;
import bg.lorririo.mobile.ui.helper.SpaceItemDecoration;
import bg.lorririo.mobile.ui.invoices.archive.InvoicesArchiveActivity;
import bg.lorririo.mobile.ui.invoices.details.InvoiceDetailsActivity;
import bg.lorririo.mobile.ui.invoices.settings.BillingAccountSettingsActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.ArrayList;
import java.util.List;

public class InvoicesFragment extends BaseFragment implements InvoicesAdapter.InvoiceInteractionListener, MessageListDialogFragment.OnOptionMessageInteractionListener, PaymentContract.View, FragmentCommunicator {

    public static final int INVOICES_REQUEST_CODE = 105;
    public static final int BILLING_ACCOUNT_DATA_REQUEST_CODE = 1314;
    public static final String INVOICES_DATA_PARAM = "invoices_data";
    public static final String BILLING_ACCOUNT_DATA_PARAM = "billing_account_data";
    public static final String INVOICES_FRAGMENT_DIALOG_TAG = "invoices_fragment_dialog";
    public static final String SCREEN_TAG = "Invoices";

    public InvoicesContract.Presenter mInvoicesPresenter;

    public RecyclerView mInvoiceRecyclerView;
    public InvoicesAdapter mAdapter;
    public TextView mNoCurrentInvoiceTextView;
    public TextView mNoAccessToInvoces;
    public MainActivity activity;

    public BillingAccountData mSelectedInvoiceData;

    public PaymentPresenter mPaymentPresenter;

    public List<BillingAccountData> mBillingAccountInvoicesData;
    public boolean mWasPaymentActivityOpened;

    public EventsManager mFirebaseEventsManager = EventsManager.getInstance();

    public InvoicesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings screen's result (request 1314) counts here, and only when it returns
        // OK and sets "is_need_update_invoice_data". The loading indicator, which also hides the
        // list, stays on until fresh data comes in through updateInvoiceList.
        if (requestCode == BILLING_ACCOUNT_DATA_REQUEST_CODE && resultCode == Activity.RESULT_OK
                && data.getBooleanExtra("is_need_update_invoice_data", false)) {
            if (getActivity() instanceof MainActivity) {
                setLoadingIndicator(true);
                activity.reloadInvoiceData();
            }

        }
    }

    /**
     * The list is stored under BILLING_ACCOUNT_DATA_PARAM for onCreate to read. Because of the
     * cast, the caller must pass an ArrayList or null; any other List type throws
     * ClassCastException here.
     */
    public static InvoicesFragment newInstance(List<BillingAccountData> mBillingAccountInvoicesData) {
        InvoicesFragment fragment = new InvoicesFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BILLING_ACCOUNT_DATA_PARAM, (ArrayList<BillingAccountData>) mBillingAccountInvoicesData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // This stays null when there are no arguments, and onViewCreated treats null as
            // "invoice data not received yet".
            mBillingAccountInvoicesData = getArguments().getParcelableArrayList(BILLING_ACCOUNT_DATA_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoices, container, false);

        mInvoiceRecyclerView = view.findViewById(R.id.invoices_recycler_view);
        mNoCurrentInvoiceTextView = view.findViewById(R.id.no_current_invoice_text_view);
        mNoAccessToInvoces = view.findViewById(R.id.no_access_to_invoices_text_view);

        // The presenter is created here so it exists before onViewCreated calls
        // sortCommonInvoices.
        mInvoicesPresenter = new InvoicesPresenter();

        // Each invoice plate is spaced by the activity margins through SpaceItemDecoration.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        int vertical = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        int horizontal = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(vertical, horizontal);
        mInvoiceRecyclerView.addItemDecoration(itemDecoration);

        mInvoiceRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InvoicesAdapter(getContext(), this);
        mInvoiceRecyclerView.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onInvoiceMoreButtonClicked(BillingAccountData item) {
        // The item is kept because the dialog answers later through onListDialogOptionSelected,
        // and that callback uses this field to build intents or start a prepayment.
        mSelectedInvoiceData = item;
        List<Integer> optionList = new ArrayList<>();
        // Options are passed to the dialog as enum ordinals, so their order here is the order in
        // which they are listed.
        optionList.add(MessageListDialogFragment.OptionType.DETAILS.ordinal());
        // Settings are offered only for accounts that are not inactive.
        if (!item.isInactive()) {
            optionList.add(MessageListDialogFragment.OptionType.SETTINGS.ordinal());
        }
        optionList.add(MessageListDialogFragment.OptionType.ARCHIVE.ordinal());
        // Because && binds tighter than ||, FULLY_PAID always adds PREPAY, while FULLY_PAID_BG
        // adds it only when the due sum is 0 or less. For example, FULLY_PAID_BG with a due sum of
        // 12.5 gets no PREPAY option.
        if (mSelectedInvoiceData.getInvoiceStatus() == InvoiceStatus.FULLY_PAID ||
                mSelectedInvoiceData.getInvoiceStatus() == InvoiceStatus.FULLY_PAID_BG && mSelectedInvoiceData.getDueAmountSum() <= 0) {
            optionList.add(MessageListDialogFragment.OptionType.PREPAY.ordinal());
        }
        MessageListDialogFragment dialogFragment = MessageListDialogFragment.newInstance(optionList,"");
        // The target fragment and INVOICES_REQUEST_CODE let the dialog reach this fragment's
        // OnOptionMessageInteractionListener.
        dialogFragment.setTargetFragment(this, INVOICES_REQUEST_CODE);
        dialogFragment.show(DeviceUtils.getFragmentManager(this), INVOICES_FRAGMENT_DIALOG_TAG);
    }

    @Override
    public void onInvoicePlateClick(BillingAccountData item) {
        mSelectedInvoiceData = item;
        loadActivity(InvoiceDetailsActivity.class);
    }

    /**
     * The plate tap, DETAILS and ARCHIVE all use this method. The invoice number, data and status
     * extras are added only when an item has been selected, so the started activity may receive
     * none.
     */
    private void loadActivity(Class activityCLass) {
        Intent intent = new Intent(getContext(), activityCLass);
        if (mSelectedInvoiceData != null) {
            intent.putExtra("invoice_number", mSelectedInvoiceData.getNewestInvoiceNumber());
            intent.putExtra("invoice_data", mSelectedInvoiceData);
            intent.putExtra("invoice_status", mSelectedInvoiceData.getInvoiceStatus().getValue());
        }
        startActivity(intent);
    }

    @Override
    public void onListDialogOptionSelected(MessageListDialogFragment.OptionType option) {
        switch (option) {
            case DETAILS:
                loadActivity(InvoiceDetailsActivity.class);
                break;
            case SETTINGS:
                Intent intent = new Intent(getContext(), BillingAccountSettingsActivity.class);
                if (mSelectedInvoiceData != null) {
                    intent.putExtra("invoice_data", mSelectedInvoiceData);
                }
                // The settings screen is started for a result so that onActivityResult can reload
                // the invoices when the settings changed.
                startActivityForResult(intent, BILLING_ACCOUNT_DATA_REQUEST_CODE);
                break;
            case ARCHIVE:
                loadActivity(InvoicesArchiveActivity.class);
                break;
            case PREPAY:
                // mPaymentPresenter is created in onViewCreated, and until then a PREPAY choice
                // does nothing.
                if(mPaymentPresenter != null){
                    mPaymentPresenter.makeAdvancePayment(mSelectedInvoiceData.getAccountCode());
                }
                break;
        }
        // Every option is logged, including a PREPAY that was skipped because no presenter
        // existed.
        logInvoiceOption(option);
    }

    /**
     * The analytics event is built in three steps under one tag: create it, attach the option's
     * enum name as "action", then log it.
     */
    private void logInvoiceOption(MessageListDialogFragment.OptionType option) {
        String eventTag = "click_on_invoice_popup";
        mFirebaseEventsManager.createEvent(eventTag,getActivity());
        mFirebaseEventsManager.addEventData("action",option.name(),eventTag);
        mFirebaseEventsManager.logEvent(eventTag,getActivity());
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        if (paymentResponse != null) {
            // onStart reads this flag to refresh the page once the user comes back from payment.
            mWasPaymentActivityOpened = true;
            // The web view is started from the host activity with
            // MainActivity.PAYMENT_REQUEST_CODE, so Android delivers its result to MainActivity
            // and not to this fragment's onActivityResult.
            activity.startActivityForResult(MyLorririoWebViewActivity.newIntent(getContext(), paymentResponse, "paymentAction", false), MainActivity.PAYMENT_REQUEST_CODE);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast requires the host to be MainActivity; any other host throws ClassCastException
        // on attach.
        activity = (MainActivity) context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The payment presenter gets this fragment as its view, which is how it reaches
        // openPaymentWebView.
        mPaymentPresenter = new PaymentPresenter(this);
        // The list is sorted before the null check below, so the presenter may receive null.
        List<CommonInvoices> commonInvoices = mInvoicesPresenter.sortCommonInvoices(mBillingAccountInvoicesData);

        if (mBillingAccountInvoicesData != null) {
            if (commonInvoices == null || commonInvoices.isEmpty()) {
                showNoCurrentInvoiceMessage();
            } else {
                mAdapter.loadData(commonInvoices);
            }
        } else {
            // When there is no data yet, running requests decide the view. If the running list is
            // known and lacks request 106, no invoice data is on its way, so the no-data view is
            // shown. Otherwise, including when the running list is null, the spinner waits for
            // updateDataToFragment.
            CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
            // 106 is the request type of the invoices request
            if (cachedRequestsManager.getRunningRequests() != null && !cachedRequestsManager.getRunningRequests().contains(106)) {
                setNoDataView(true);
            } else {
                setLoadingIndicator(true);
            }
        }

        // This runs last so that a restricted account overrides whatever view state was just set;
        // the result is not needed here.
        checkIfRestricted();
    }

    @Override
    public void updateDataToFragment(EventType eventType, int typeOfRequest, List<? extends Parcelable> objects) {
        // Updates for other request types are ignored.
        if (typeOfRequest == MainActivity.INVOICES_REQUEST) {
            updateInvoiceList(eventType, (List<BillingAccountData>) objects);
        }
    }

    private void updateInvoiceList(EventType eventType, List<BillingAccountData> result) {
        // The spinners are cleared before the restriction check, so they also stop when the method
        // returns early for a restricted account.
        setLoadingIndicator(false);
        stopRefreshSpinner();
        if (checkIfRestricted()) {
            return;
        }

        // The new result replaces the stored list even when it is null or came with a
        // non-DATA_RECEIVED event.
        mBillingAccountInvoicesData = result;
        List<CommonInvoices> commonInvoices = mInvoicesPresenter.sortCommonInvoices(result);
        // Both a null result and any event other than DATA_RECEIVED lead to the no-data view.
        if (eventType == EventType.DATA_RECEIVED && mBillingAccountInvoicesData != null) {
            if (commonInvoices == null || commonInvoices.isEmpty()) {
                showNoCurrentInvoiceMessage();
            } else {
                mAdapter.loadData(commonInvoices);
                // Config-driven texts are applied after the adapter receives its data.
                updateConfigTextViewsByTags();
            }
        } else {
            setNoDataView(true);
        }
    }

    /**
     * Returns true for a restricted account, and in that case hides both the list and the
     * no-invoice text. Otherwise it shows the list and hides the no-access text, but leaves the
     * no-invoice text as it is.
     */
    private boolean checkIfRestricted() {
        // If BIZ account is restricted by MSISDN - show message and do not enable views:
        TelecomAccount currentAccount = SharedPreferenceManager.getInstance(activity).getCurrentTelecomAccount();
        if (currentAccount != null && currentAccount.isRestrictedBusinessAccountWithMSISDN(activity)) {
            mInvoiceRecyclerView.setVisibility(View.GONE);
            mNoCurrentInvoiceTextView.setVisibility(View.GONE);

            mNoAccessToInvoces.setVisibility(View.VISIBLE);
            mNoAccessToInvoces.setText(getString(R.string.error_no_access_to_invoices));
            return true;
        } else {
            mInvoiceRecyclerView.setVisibility(View.VISIBLE);
            mNoAccessToInvoces.setVisibility(View.GONE);
        }
        return false;
    }

    private void showNoCurrentInvoiceMessage() {
        TelecomAccount currentAccount = SharedPreferenceManager.getInstance(activity).getCurrentTelecomAccount();
        boolean isCurrentAssetsPrepaid = SharedPreferenceManager.getInstance(activity).isOnlyPrepaidAssets();
        // Without a current account, no message is shown at all.
        if (currentAccount != null) {
            String messageText;
            // The prepaid-only check comes first, so it overrides the subsegment. Among the rest,
            // RESIDENTIAL gets its own text and every other subsegment gets the business text.
            if (isCurrentAssetsPrepaid) {
                messageText = TextsConfigManager.getInstance().getText(getActivity(), R.string.no_current_invoice_prepaid);
            } else if (currentAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                messageText = TextsConfigManager.getInstance().getText(getActivity(), R.string.no_current_invoice_residential_message);
            } else {
                messageText = TextsConfigManager.getInstance().getText(getActivity(), R.string.no_current_invoice_buissnes_message);
            }

            // Config texts may contain HTML, so they are rendered through fromHtml.
            mNoCurrentInvoiceTextView.setText(TextViewUtils.fromHtml(messageText));
            mNoCurrentInvoiceTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the host to reload, after refreshPage clears the empty-state views.
        refreshPage(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is reset before refreshing, so one payment visit causes only one refresh from
        // here.
        if (mWasPaymentActivityOpened) {
            mWasPaymentActivityOpened = false;
            refreshPage(this);
        }
    }

    @Override
    public void setLoadingIndicator(boolean isLoading) {
        super.setLoadingIndicator(isLoading);
        // The list is hidden while loading and shown again when loading stops, whatever data it
        // holds.
        mInvoiceRecyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInvoicePayButtonClicked(BillingAccountData item) {
        List<BillingAccountPaymentRequestData> billingAccountPaymentRequestDataList = new ArrayList<>();
        // A single payment entry is built from the account code and the due sum turned into text
        // with String.valueOf.
        billingAccountPaymentRequestDataList.add(new BillingAccountPaymentRequestData(item.getAccountCode(), String.valueOf(item.getDueAmountSum())));
        // The payment is logged before the request is sent.
        logPaymentAction(item);
        mPaymentPresenter.makePayment(billingAccountPaymentRequestDataList);
    }

    private void logPaymentAction(BillingAccountData billingAccountData) {
        String eventTag = "invoice_payment";
        mFirebaseEventsManager.createEvent(eventTag,getActivity());
        mFirebaseEventsManager.addEventData("screen",SCREEN_TAG,eventTag);
        mFirebaseEventsManager.addEventData("pageType","screen",eventTag);
        mFirebaseEventsManager.addEventData("billingAccount",billingAccountData.getAccountCode(),eventTag);
        mFirebaseEventsManager.addEventData("invoiceId",billingAccountData.getNewestInvoiceNumber(),eventTag);
        mFirebaseEventsManager.addEventData("invoiceTotalAmount",billingAccountData.getDueAmountSum(),eventTag);
        mFirebaseEventsManager.logEvent(eventTag,getActivity());
    }

    @Override
    public void onAllInvoicesPayButtonClick(List<BillingAccountData> item) {
        List<BillingAccountPaymentRequestData> billingAccountPaymentRequestDataList = new ArrayList<>();
        // One payment entry is made per account, each with its own due sum, and unlike a
        // single-invoice payment no analytics event is logged. An empty list is still passed to
        // makePayment.
        for (BillingAccountData data : item) {
            billingAccountPaymentRequestDataList.add(new BillingAccountPaymentRequestData(data.getAccountCode(), String.valueOf(data.getDueAmountSum())));
        }
        mPaymentPresenter.makePayment(billingAccountPaymentRequestDataList);
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        // The no-data and no-invoice views are reset before the host reloads, so stale empty
        // states do not stay over new data.
        setNoDataView(false);
        mNoCurrentInvoiceTextView.setVisibility(View.GONE);
        activity.refreshPage(view);
    }

    @Override
    public void onCreditNoteButtonClicked(BillingAccountData billingAccountData, BillingAccountData.CreditNote creditNote) {
        // Opens invoice details for a credit note, passing the account data and the note but not
        // the invoice number or status extras that loadActivity adds.
        Intent intent = new Intent(activity, InvoiceDetailsActivity.class);
        intent.putExtra("invoice_data", billingAccountData);
        intent.putExtra("credit_note", creditNote);
        startActivity(intent);
    }
}
