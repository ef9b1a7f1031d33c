/*
 * Shows a dialog-sized screen that summarizes either unpaid invoices or credit notes, picked by
 * which key the launching intent's extras contain. onCreate sizes the window and closes it unless
 * the last recorded screen is one of three allowed activities. It then refreshes the text table,
 * binds the views and hands off to showUnpaidInvoicesDialog or showCreditNotesDialog. Those
 * methods fill the views and attach the button handler, which either opens invoice details or
 * returns a RESULT_OK intent to the caller and finishes. mDialogParam is set by those methods and
 * read by onClick, so closing can tell the caller which dialog was dismissed.
 */
package bg.lorririo.mobile.ui.main.invoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.UnpaidBillingAccount;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.invoices.details.InvoiceDetailsActivity;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.settings.ServiceSettingsActivity;
import bg.lorririo.mobile.ui.voucher.VoucherActivity;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.FontUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class NewInvoicesDialogActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Its presence in the extras selects the unpaid-invoices dialog, and its value is a Map read
     * with the INVOICE_* keys. The same string is also sent back as the CLOSE_TYPE_PARAM value for
     * both unpaid paths.
     */
    public static final String DIALOG_TYPE_UNPAID_INVOICES = "invoice_data";
    public static final String DIALOG_TYPE_CREDIT_NOTES = "credit_notes";
    public static final String INVOICE_TITLE_PARAM = "invoice_title";
    public static final String INVOICE_CLIENT_NAME_PARAM = "invoice_client_name";
    public static final String INVOICE_NEXT_BILL_DATE_PARAM = "invoice_next_bill_date";
    public static final String INVOICE_TOTAL_AMOUNT_PARAM = "invoice_total_amount";
    public static final String INVOICE_UNPAID_INVOICES_NUMBER_PARAM = "invoice_unpaid_invoices";
    /**
     * The result extra under this key holds PAY_RESULT_CODE or REVIEW_AND_PAY_RESULT_CODE.
     */
    public static final String PAY_OR_REVIEW_AND_PAY = "pay_or_review_and_pay";
    public static final String UNPAID_INVOICE_SIM_OPERATION = "Unpaid_invoice_sim";
    public static final String OVERDUE_PAY_SELECTED = "overdue_pay_selected";
    /**
     * Used both as a selector key and as the key of a parcelable list of UnpaidBillingAccount,
     * which is read on entry and returned in the pay result.
     */
    public static final String UNPAID_INVOICE_BOLTON = "unpaid_invoic_bolton";
    public static final String CLOSE_TYPE_PARAM = "close_param";
    public static final String CREDIT_NOTE_TITLE_PARAM = "credit_note_title";
    public static final String CREDIT_NOTE_ACCOUNT_NAME_PARAM = "credit_note_account";
    public static final String CREDIT_NOTE_ACCOUNT_CODE_PARAM = "credit_note_account_code";
    public static final String CREDIT_NOTE_AMOUNT_PARAM = "credit_note_amount";
    public static final String CREDIT_NOTE_PARAM = "credit_note";

    /**
     * These are values of the PAY_OR_REVIEW_AND_PAY extra, not activity result codes; the result
     * code sent with them is RESULT_OK.
     */
    public static final int PAY_RESULT_CODE = 100;
    public static final int REVIEW_AND_PAY_RESULT_CODE = 101;

    public Context mContext;
    /**
     * Set only on the Map-based unpaid path and the single credit-note path. It stays null on the
     * bolton-list path and the multi-credit-note path, and then closing sets no result.
     */
    public String mDialogParam;

    public CustomFontTextView mTitleTextView;
    public CustomFontTextView mInvoiceNameTextView;
    public CustomFontTextView mInvoiceDeadlineTextView;
    public CustomFontTextView mInvoicePayAmountTextView;
    public CustomFontTextView mInvoiceTotalPaymentAmountTextView;
    public CustomButton mInvoicePayButton;
    public ImageView mCloseImageView;
    public TextsConfigManager mTextsConfigManager;

    @Override
    public void attachBaseContext(Context newBase) {
        // The activity's context is replaced by the one LocaleHelper.onCreate returns before any
        // resources are loaded.
        super.attachBaseContext(LocaleHelper.onCreate(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invoices_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touching outside does not dismiss the window, so it ends only through the close icon or
        // a button handler.
        setFinishOnTouchOutside(false);
        mContext = this;
        // Must run after mContext is assigned, because checkLastActivity reads preferences through
        // it. finish() only schedules closing, so the rest of onCreate still runs.
        checkLastActivity();
        mTextsConfigManager = TextsConfigManager.getInstance();
        // The texts are refreshed before either show method calls getText.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        mTitleTextView = findViewById(R.id.new_invoice_title_text_view);
        mInvoiceNameTextView = findViewById(R.id.new_invoice_name_text_view);
        mInvoiceDeadlineTextView = findViewById(R.id.new_invoice_deadline_text_view);
        mInvoicePayAmountTextView = findViewById(R.id.invoice_pay_amount_text_view);
        mInvoiceTotalPaymentAmountTextView = findViewById(R.id.new_invoice_total_payment_amount_text_view);
        mInvoicePayButton = findViewById(R.id.invoice_pay_button);
        mCloseImageView = findViewById(R.id.close_image_view);
        mCloseImageView.setOnClickListener(this);

        // The keys are checked in order: the unpaid Map wins over credit notes, and credit notes
        // win over the bolton list. If no key matches, the views keep their layout defaults and
        // the button has no handler.
        Bundle bundle = getIntent().getExtras();
        if (bundle.containsKey(DIALOG_TYPE_UNPAID_INVOICES)) {
            showUnpaidInvoicesDialog(bundle);
        } else if (bundle.containsKey(DIALOG_TYPE_CREDIT_NOTES)) {
            showCreditNotesDialog(bundle);
        } else if (bundle.containsKey(UNPAID_INVOICE_BOLTON)) {
            showUnpaidInvoicesDialog(bundle);
        }

    }

    /**
     * Closes the dialog unless the last shown activity is one of the allowed screens
     */
    private void checkLastActivity() {
        Class<?> lastActivityClass = null;
        try {
            lastActivityClass =
                    Class.forName(SharedPreferenceManager.getInstance(mContext)
                            .getLastActivity());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // If the stored name cannot be resolved, the class stays null and the dialog stays open.
        if ((lastActivityClass != null && !lastActivityClass.equals(MainActivity.class) && !lastActivityClass.equals(ServiceSettingsActivity.class) && !lastActivityClass.equals(VoucherActivity.class))) {
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private void showCreditNotesDialog(Bundle bundle) {
        // The map must hold the title, account name, account code and amount under the
        // CREDIT_NOTE_* keys.
        Map<String, Object> creditNotes = (Map<String, Object>) bundle.get(DIALOG_TYPE_CREDIT_NOTES);
        String title = (String) creditNotes.get(CREDIT_NOTE_TITLE_PARAM);
        mTitleTextView.setText(title);
        mInvoicePayButton.setBackgroudColor(ContextCompat.getColor(this, R.color.colorLightBlue));
        mInvoicePayButton.setText(mTextsConfigManager.getText(this, R.string.credit_notes_see_button));

        // Single credit note case
        if (bundle.containsKey(CREDIT_NOTE_PARAM)) {
            mDialogParam = CREDIT_NOTE_PARAM;
            BillingAccountData.CreditNote creditNote = bundle.getParcelable(CREDIT_NOTE_PARAM);
            String accountName = (String) creditNotes.get(CREDIT_NOTE_ACCOUNT_NAME_PARAM);
            String accountCode = (String) creditNotes.get(CREDIT_NOTE_ACCOUNT_CODE_PARAM);
            String name = mTextsConfigManager.getText(this, R.string.credit_note_for_title) + accountName;
            String amount = String.valueOf(((Float) creditNotes.get(CREDIT_NOTE_AMOUNT_PARAM)).floatValue());

            mInvoiceNameTextView.setText(name);
            mInvoiceDeadlineTextView.setText(mTextsConfigManager.getText(this, R.string.credit_note_correction_msg));
            mInvoiceDeadlineTextView.setTypeface(FontUtils.getTypeface(this, 6));
            mInvoiceDeadlineTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_size_extra_small));
            mInvoiceTotalPaymentAmountTextView.setVisibility(View.GONE);
            mInvoicePayAmountTextView.setTextColor(ContextCompat.getColor(this, R.color.colorLightBlue));
            mInvoicePayAmountTextView.setText(amount + " " + getString(R.string.currency_format));

            // The dialog is not finished here, so it stays under InvoiceDetailsActivity.
            // CLOSE_TYPE_PARAM is forwarded so that screen knows it came from a single credit
            // note.
            mInvoicePayButton.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, InvoiceDetailsActivity.class);
                intent.putExtra("billing_account_code", accountCode);
                intent.putExtra("billing_account_name", accountName);
                intent.putExtra("credit_note", creditNote);
                intent.putExtra(CLOSE_TYPE_PARAM, CREDIT_NOTE_PARAM);
                startActivity(intent);
            });
        } else {
            // With several credit notes, mDialogParam stays null. The button returns
            // REVIEW_AND_PAY_RESULT_CODE instead of opening details.
            mInvoiceTotalPaymentAmountTextView.setVisibility(View.GONE);
            mInvoicePayButton.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra(PAY_OR_REVIEW_AND_PAY, REVIEW_AND_PAY_RESULT_CODE);
                setResult(RESULT_OK, intent);
                finish();
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void showUnpaidInvoicesDialog(Bundle bundle) {
        // Atomic holders let the click lambda read values that are set after its variables are
        // declared, since lambdas can only capture effectively final locals.
        AtomicBoolean isSimOperation = new AtomicBoolean(bundle != null && bundle.containsKey(UNPAID_INVOICE_SIM_OPERATION));
        AtomicBoolean overduePayClicked = new AtomicBoolean(false);
        // Defaults to an empty list, so the result extra carries an empty list when no bolton list
        // was supplied or it was null.
        List<UnpaidBillingAccount> unpaidBillingAccounts = new ArrayList<>();
        if (bundle.containsKey(UNPAID_INVOICE_BOLTON) && bundle.getParcelableArrayList(UNPAID_INVOICE_BOLTON) != null) {
            unpaidBillingAccounts = bundle.getParcelableArrayList(UNPAID_INVOICE_BOLTON);
        }

        AtomicInteger unpaidBills = new AtomicInteger();
        String title = null, clientId = null, deadline = null;
        double amount = 0.0;
        // On the Map path the amount must be boxed as a Double and the count as an Integer for
        // these casts. overduePayClicked stays false.
        if (bundle != null && bundle.containsKey(DIALOG_TYPE_UNPAID_INVOICES)) {
            Map<String, Object> invoicesData = (Map<String, Object>) bundle.get(DIALOG_TYPE_UNPAID_INVOICES);
            mDialogParam = DIALOG_TYPE_UNPAID_INVOICES;
            title = (String) invoicesData.get(INVOICE_TITLE_PARAM);
            clientId = (String) invoicesData.get(INVOICE_CLIENT_NAME_PARAM);
            deadline = (String) invoicesData.get(INVOICE_NEXT_BILL_DATE_PARAM);
            amount = (double) invoicesData.get(INVOICE_TOTAL_AMOUNT_PARAM);
            unpaidBills.set((int) invoicesData.get(INVOICE_UNPAID_INVOICES_NUMBER_PARAM));
        } else if (bundle != null && bundle.containsKey(UNPAID_INVOICE_BOLTON)) {
            overduePayClicked.set(true);
            unpaidBills.set(unpaidBillingAccounts.size());
            if (unpaidBills.get() == 1) {
                title = isSimOperation.get() ?
                        mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_title) :
                        mTextsConfigManager.getText(this, R.string.invoice_unpaid_bill);
                clientId = unpaidBillingAccounts.get(0).getAccountCode();
                deadline = mTextsConfigManager.getText(this, R.string.invoice_unpaid_text_for_bolton);
                amount = unpaidBillingAccounts.get(0).getDueSumAmount();
            } else {
                title = mTextsConfigManager.getText(this, R.string.invoice_unpaid_bills);
                deadline = mTextsConfigManager.getText(this, R.string.invoice_unpaid_text_for_bolton);
                for (int i = 0; i < unpaidBillingAccounts.size(); i++) {
                    amount += unpaidBillingAccounts.get(i).getDueSumAmount();
                }
            }

            // For SIM operations the title and info text are replaced whatever the count. They are
            // chosen by whether the current telecom account's subsegment is RESIDENTIAL.
            if (isSimOperation.get()) {
                if (SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount().getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                    title = mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_title);
                    deadline = mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_residential_info_text);
                } else {
                    title = mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_title_business);
                    deadline = mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_busines_info_text);
                }
            }
        }

        TextViewUtils.updateValueField(mTitleTextView, title);
        // The bolton path joins the client-number label by plain concatenation. The Map path fills
        // format strings with the date and client id, and pads under the title instead.
        if (overduePayClicked.get()) {
            TextViewUtils.updateValueField(mInvoiceNameTextView, !TextUtils.isEmpty(clientId) ? getString(R.string.invoice_client_number) + clientId : "");
            mInvoiceNameTextView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.default_padding_half));
            TextViewUtils.updateValueField(mInvoiceDeadlineTextView, !TextUtils.isEmpty(deadline) ? deadline : "");
        } else {
            mTitleTextView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.default_padding_half));
            TextViewUtils.updateValueField(mInvoiceDeadlineTextView, !TextUtils.isEmpty(deadline) ? String.format(getString(R.string.new_invoice_bill_date_prefix), deadline) : "");
            TextViewUtils.updateValueField(mInvoiceNameTextView, !TextUtils.isEmpty(clientId) ? String.format(getString(R.string.new_invoice_name_prefix), clientId) : "");
        }
        TextViewUtils.updateValueField(mInvoicePayAmountTextView, CurrencyUtils.formatCurrency(this, amount, true));

        // The total-payment row appears only when more than one bill is counted.
        if (unpaidBills.get() > 1) {
            mInvoiceTotalPaymentAmountTextView.setVisibility(View.VISIBLE);

        } else {
            mInvoiceTotalPaymentAmountTextView.setVisibility(View.GONE);
        }

        // "Review and pay" appears only on the Map path with more than one bill. For example, a
        // Map with 3 bills shows review-and-pay, while a bolton list of 3 shows pay.
        mInvoicePayButton.setText((unpaidBills.get() > 1 && !overduePayClicked.get()) ? mTextsConfigManager.getText(this, R.string.review_and_pay_button_text) : mTextsConfigManager.getText(this, R.string.invoice_pay_button_text));

        // For SIM operations this label overrides the one set just above.
        if (isSimOperation.get()) {
            mInvoicePayButton.setText(mTextsConfigManager.getText(this, R.string.sim_operation_invoice_dialog_button_text));
        }

        // unpaidBillingAccounts is reassigned above, so the lambda captures this effectively final
        // copy instead.
        List<UnpaidBillingAccount> selectedBillingAccounts = unpaidBillingAccounts;
        mInvoicePayButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            // PAY_RESULT_CODE is sent when exactly one bill is counted or the bolton path was
            // taken. For example, the Map path with 3 bills sends REVIEW_AND_PAY_RESULT_CODE.
            intent.putExtra(PAY_OR_REVIEW_AND_PAY, (unpaidBills.get() == 1 || overduePayClicked.get()) ? PAY_RESULT_CODE : REVIEW_AND_PAY_RESULT_CODE);
            intent.putExtra(OVERDUE_PAY_SELECTED, overduePayClicked.get());
            // The cast selects the putExtra overload for parcelable ArrayLists. Both possible
            // sources of the list are ArrayLists.
            intent.putExtra(UNPAID_INVOICE_BOLTON, (ArrayList<? extends Parcelable>) selectedBillingAccounts);
            intent.putExtra(CLOSE_TYPE_PARAM, DIALOG_TYPE_UNPAID_INVOICES);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close_image_view) {
            // When mDialogParam is null, no result is set, so the caller gets RESULT_CANCELED with
            // no data.
            if (mDialogParam != null) {
                Intent intent = new Intent();
                // Any value other than CREDIT_NOTE_PARAM is reported as the unpaid-invoices
                // dialog.
                intent.putExtra(CLOSE_TYPE_PARAM, mDialogParam.equals(CREDIT_NOTE_PARAM) ? CREDIT_NOTE_PARAM : DIALOG_TYPE_UNPAID_INVOICES);
                setResult(RESULT_CANCELED, intent);
            }
            finish();
        }
    }
}
