/*
 * Binds a mixed list of invoices and credit notes to recycler rows, with an optional header that
 * totals what is still payable. loadData stores the list, decides whether a header is needed and
 * counts the data rows. configDataItem then casts each entry by its type and routes it to the
 * invoice or credit-note binder, while configHeader recomputes the total from the same list. Every
 * user action is forwarded to the InvoiceInteractionListener given to the constructor, and labels
 * come from the TextsConfigManager singleton that the constructor refreshes first. Row views are
 * recycled across both kinds, so the invoice binder explicitly re-shows views that the credit-note
 * binder hides.
 */
package bg.lorririo.mobile.ui.invoices;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.CommonInvoices;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceStatus;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class InvoicesAdapter extends BaseRecyclerAdapter {

    public Context mContext;
    /**
     * The list given to loadData, kept by reference. It is null until loadData runs, so no row or
     * header can be bound before that.
     */
    public List<CommonInvoices> mData;
    /**
     * Receives clicks from rows and the header. The pay, details and header-button clicks skip the
     * call when it is null.
     */
    public InvoiceInteractionListener mInvoiceInteractionListener;
    public TextsConfigManager mTextsConfigManager;

    /**
     * Row and header actions. Each passes the bound billing account; credit-note clicks also pass
     * the note, and the header pay button passes every entry counted into its total.
     */
    public interface InvoiceInteractionListener {
        void onInvoicePlateClick(BillingAccountData billingAccountData);

        void onInvoiceMoreButtonClicked(BillingAccountData billingAccountData);

        void onInvoicePayButtonClicked(BillingAccountData billingAccountData);

        void onCreditNoteButtonClicked(BillingAccountData billingAccountData, BillingAccountData.CreditNote creditNote);

        void onAllInvoicesPayButtonClick(List<BillingAccountData> billingAccountData);
    }

    public InvoicesAdapter(Context context, InvoiceInteractionListener invoiceInteractionListener) {
        mContext = context;
        mInvoiceInteractionListener = invoiceInteractionListener;
        // infoCount is an inherited counter; it is zeroed here and no method of this class changes
        // it.
        infoCount = 0;

        mTextsConfigManager = TextsConfigManager.getInstance();
        // Refreshing before any bind means every getText call in the binders reads the texts
        // stored for this context.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoices, parent, false);
        return new CommonInvoicesDataViewHolder(v);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, final int position) {

        // The cast relies on data rows being built by createDataViewHolder. Position is used as an
        // index into mData as it stands.
        CommonInvoicesDataViewHolder invoicesViewHolder = (CommonInvoicesDataViewHolder) holder;
        final CommonInvoices commonInvoicesPosition = mData.get(position);

        if (commonInvoicesPosition.getCurrentType() == CommonInvoices.InvoiceType.INVOICE) {

            BillingAccountData billingAccountDataPosition = (BillingAccountData) commonInvoicesPosition;
            configInvoiceData(billingAccountDataPosition, invoicesViewHolder);

        } else if (commonInvoicesPosition.getCurrentType() == CommonInvoices.InvoiceType.CREDIT_NOTE) {

            BillingAccountData.CreditNote creditNotePosition = (BillingAccountData.CreditNote) commonInvoicesPosition;
            BillingAccountData billingAccountDataPosition = null;

            // A credit note carries only its billing account code, so the owning invoice is found
            // by a case-insensitive match on account code. The loop has no break, so when several
            // invoices share the code the last one wins. When none matches, null is passed on and
            // later reaches the listener.
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getCurrentType() == CommonInvoices.InvoiceType.INVOICE &&
                        ((BillingAccountData) mData.get(i)).getAccountCode().equalsIgnoreCase(creditNotePosition.getBillingAccountCode())) {
                    billingAccountDataPosition = (BillingAccountData) mData.get(i);
                }
            }

            configCreditNoteData(billingAccountDataPosition, creditNotePosition, invoicesViewHolder);

        }
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // The total and the button's target list are recomputed from the whole list on each header
        // bind, so they follow the list last passed to loadData.
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        configInvoiceHeader(mData, headerViewHolder);
    }

    /**
     * Configure header of adapter base
     *
     * @param commonInvoices       collection of all invoices
     * @param headerViewHolder     header of invoices
     */
    private void configInvoiceHeader(List<CommonInvoices> commonInvoices, HeaderViewHolder headerViewHolder) {

        /*Sum of due amounts for invoices*/
        float dueAmoun = 0;

        // Built here and captured by the click listener below, so the header button sends exactly
        // the entries that make up the displayed total.
        List<BillingAccountData> dueInvoices = new ArrayList<>();

        for (CommonInvoices invoice : commonInvoices) {

            if (invoice.getCurrentType() == CommonInvoices.InvoiceType.INVOICE) {

                BillingAccountData billingAccountData = (BillingAccountData) invoice;
                // First rule: an invoice with neither fully-paid status and a positive due amount
                // counts. For example, two such entries due 10.50 and 4.50 give a header total of
                // 15.00. These rules must match isNeedHeader.
                if (billingAccountData.getInvoiceStatus() != InvoiceStatus.FULLY_PAID && billingAccountData.getInvoiceStatus() != InvoiceStatus.FULLY_PAID_BG && billingAccountData.getDueAmountSum() > 0.0f) {
                    dueAmoun += billingAccountData.getDueAmountSum();
                    dueInvoices.add(billingAccountData);
                }

                // Second rule: an entry whose newest invoice number is ZEROBILL counts whenever
                // its due amount is positive, whatever its status.
                if (billingAccountData.getDueAmountSum() > 0.0f && billingAccountData.getNewestInvoiceNumber().equalsIgnoreCase("ZEROBILL")) {
                    dueAmoun += billingAccountData.getDueAmountSum();
                    dueInvoices.add(billingAccountData);
                }

            }

        }

        /*Config pay button for header*/
        TextViewUtils.updateValueField(HeaderViewHolder.getInvoiceAmountTextView(headerViewHolder), CurrencyUtils.formatCurrency(mContext, dueAmoun, true));
        HeaderViewHolder.getInvoicePayButton(headerViewHolder).setText(mTextsConfigManager.getText(mContext, R.string.invoice_pay_button_text));
        HeaderViewHolder.getInvoicePayButton(headerViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvoiceInteractionListener != null) {
                    mInvoiceInteractionListener.onAllInvoicesPayButtonClick(dueInvoices);
                }
            }
        });

    }
    /**
     * Check if we need header for invoices base on data
     *
     * @param commonInvoices       collection of all invoices
     */
    private boolean isNeedHeader(List<CommonInvoices> commonInvoices) {

        // Applies the same two rules as configInvoiceHeader, so header presence and header total
        // are based on the same entries.
        int countPayInvoices = 0;
        for (CommonInvoices invoice : commonInvoices) {

            if (invoice.getCurrentType() == CommonInvoices.InvoiceType.INVOICE) {

                BillingAccountData billingAccountData = (BillingAccountData) invoice;
                if (billingAccountData.getInvoiceStatus() != InvoiceStatus.FULLY_PAID && billingAccountData.getInvoiceStatus() != InvoiceStatus.FULLY_PAID_BG && billingAccountData.getDueAmountSum() > 0.0f) {
                    countPayInvoices++;
                }

                if (billingAccountData.getDueAmountSum() > 0.0f && billingAccountData.getNewestInvoiceNumber().equalsIgnoreCase("ZEROBILL")) {
                    countPayInvoices++;
                }

            }

        }

        // The threshold is more than one, not zero. With a single payable entry headerCount stays
        // 0; with two it becomes 1.
        return countPayInvoices > 1;
    }

    /**
     * Config billing account data like name, period, button for current invoices
     *
     * @param billingAccountData  billing accounts data
     * @param invoicesViewHolder  invoices view holder
     */
    private void configInvoiceData(final BillingAccountData billingAccountData, CommonInvoicesDataViewHolder invoicesViewHolder) {

        // TextUtils.isEmpty covers both null and empty names, and either case falls back to the
        // account code.
        final String accountTitle = !TextUtils.isEmpty(billingAccountData.getAccountName()) ? billingAccountData.getAccountName() : billingAccountData.getAccountCode();
        String billingPeriod;
        // A zero timestamp on either end counts as missing. Only when both are set is the range,
        // as "start - end", formatted into the period template.
        if (billingAccountData.getBillPeriodStartDateMilliseconds() != 0 && billingAccountData.getBillPeriodEndDateMilliseconds() != 0) {
            String start = DateTimeUtils.getFormattedDate(billingAccountData.getBillPeriodStartDateMilliseconds());
            String end = DateTimeUtils.getFormattedDate(billingAccountData.getBillPeriodEndDateMilliseconds());
            String initPeriodStr = mTextsConfigManager.getText(mContext, R.string.invoice_billing_period_text);
            billingPeriod = String.format(initPeriodStr, start + " - " + end);
        } else {
            String initPeriodStr = mTextsConfigManager.getText(mContext, R.string.invoice_billing_period_text);
            // The template is formatted with an empty argument and the no-data text is appended,
            // so the label keeps its prefix.
            billingPeriod = String.format(initPeriodStr, "") + mTextsConfigManager.getText(mContext, R.string.error_no_data);
        }

        /*Config billing accounts data like account name and period*/

        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceBillingName(invoicesViewHolder), accountTitle);
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceBillingPeriod(invoicesViewHolder), billingPeriod);
        // Shows the full due sum first; the paid branch below may overwrite it with a formatted
        // zero.
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder), CurrencyUtils.formatCurrency(mContext, billingAccountData.getDueAmountSum(), true));

        /*Config pay button and listener*/

        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setText(mTextsConfigManager.getText(mContext, R.string.invoice_pay_button_text));

        // The listener is replaced on every bind, so a recycled row that last showed a credit note
        // no longer opens it. The label set just above likewise overwrites the credit note's
        // view-note text.
        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvoiceInteractionListener != null) {
                    mInvoiceInteractionListener.onInvoicePayButtonClicked(billingAccountData);
                }
            }
        });

        // A card click forwards the account as a plate click and replaces any credit-note listener
        // left from an earlier bind.
        CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInvoiceInteractionListener.onInvoicePlateClick(billingAccountData);
            }
        });

        /*Config details button and listener*/

        CommonInvoicesDataViewHolder.getInvoiceDetailsButton(invoicesViewHolder).setVisibility(View.VISIBLE);
        // It is made visible above because the credit-note binder sets this button to GONE on the
        // same recycled views.
        CommonInvoicesDataViewHolder.getInvoiceDetailsButton(invoicesViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInvoiceInteractionListener != null) {
                    mInvoiceInteractionListener.onInvoiceMoreButtonClicked(billingAccountData);
                }
            }
        });

       /*Config card view background color, text color, and un-hide pay button*/

        if (billingAccountData.getInvoiceStatus() == null || billingAccountData.getInvoiceStatus() == InvoiceStatus.UNSUPPORTED) {
            // A null or UNSUPPORTED status hides the whole row with GONE. Its texts and listeners
            // have still been set above.
            invoicesViewHolder.itemView.setVisibility(View.GONE);
        } else {

            // An entry counts as paid when either fully-paid status is set or its due sum is
            // exactly 0.
            if (billingAccountData.getInvoiceStatus() == InvoiceStatus.FULLY_PAID|| billingAccountData.getInvoiceStatus() == InvoiceStatus.FULLY_PAID_BG || billingAccountData.getDueAmountSum() == 0) {

                CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setCardBackgroundColor(ContextCompat.getColorStateList(mContext, R.color.colorInvoicePaid));
                CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder).setTextColor(ContextCompat.getColorStateList(mContext, R.color.colorMainText));

                /*Hide pay button*/

                CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setVisibility(View.INVISIBLE);

                // ZEROBILL entries do not get the paid label.
                if(!billingAccountData.getNewestInvoiceNumber().equalsIgnoreCase("ZEROBILL")) {
                    TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoicePaymentDate(invoicesViewHolder), mTextsConfigManager.getText(mContext, R.string.invoice_payment_paid_text));
                }

                // This case only arises with a fully-paid status and a positive due, because a
                // zero due never satisfies it. It is styled like an unpaid invoice, and its pay
                // button is shown again after being made invisible above.
                if(billingAccountData.getDueAmountSum()>0.0f && billingAccountData.getNewestInvoiceNumber().equalsIgnoreCase("ZEROBILL")){
                    CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setCardBackgroundColor(ContextCompat.getColorStateList(mContext, R.color.colorAccentTransparent));
                    CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder).setTextColor(ContextCompat.getColorStateList(mContext, R.color.colorAccent));
                    CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setVisibility(View.VISIBLE);
                }
                else{
                    // Otherwise the due amount set earlier is replaced by a formatted zero.
                    TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder), CurrencyUtils.formatCurrency(mContext, 0, true));
                }

            } else {

                CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setCardBackgroundColor(ContextCompat.getColorStateList(mContext, R.color.colorAccentTransparent));
                CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder).setTextColor(ContextCompat.getColorStateList(mContext, R.color.colorAccent));

                /*Show pay button*/

                CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setVisibility(View.VISIBLE);
                // Unpaid rows show the payment deadline as the label, a colon, then the formatted
                // date.
                String date = DateTimeUtils.getFormattedDate(billingAccountData.getPaymentEndDateMilliseconds());
                date = mTextsConfigManager.getText(mContext, R.string.invoice_payment_date_text) + ": " + date;
                TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoicePaymentDate(invoicesViewHolder), date);
            }
            // This is reset to VISIBLE because a recycled holder may have been set to GONE by an
            // earlier bind of an unsupported entry.
            invoicesViewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Config invoices credit note
     *
     * @param billingAccountData  billing accounts data
     * @param creditNote          credit note
     * @param invoicesViewHolder  invoices view holder
     */
    private void configCreditNoteData(final BillingAccountData billingAccountData, final BillingAccountData.CreditNote creditNote, CommonInvoicesDataViewHolder invoicesViewHolder) {

        /*Config credit note date and title*/

        String creditNoteTitle = mTextsConfigManager.getText(mContext, R.string.credit_note_title);
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceBillingName(invoicesViewHolder), creditNoteTitle);

        String date = DateTimeUtils.getFormattedDate(creditNote.getIssueDate());
        // The label and date are joined with no separator, so any spacing must come from the label
        // text.
        String dateStr = mTextsConfigManager.getText(mContext, R.string.credit_note_date_created) + date;
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceBillingPeriod(invoicesViewHolder), dateStr);

        /*Config card view background and color */

        CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setCardBackgroundColor(Color.WHITE);
        CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setCardElevation(mContext.getResources().getDimension(R.dimen.default_credit_note_card_elevation));
        // Cleared so that payment-date text from a recycled invoice row does not remain.
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoicePaymentDate(invoicesViewHolder), "");
        CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder).setTextColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));

        // The note's total due amount is shown in light blue, unlike the accent or main-text
        // colours used for invoices.
        float creditNotePrice = creditNote.getTotalDueAmount();
        TextViewUtils.updateValueField(CommonInvoicesDataViewHolder.getInvoiceAmount(invoicesViewHolder), CurrencyUtils.formatCurrency(mContext, creditNotePrice, true));

    /*Hide details button and set option for see credit note*/

        CommonInvoicesDataViewHolder.getInvoiceDetailsButton(invoicesViewHolder).setVisibility(View.GONE);

        // The pay button is reused as a view-note button: it is made visible, relabelled,
        // recoloured and given a new listener.
        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setVisibility(View.VISIBLE);
        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setText(mTextsConfigManager.getText(mContext, R.string.credit_notes_see_button));
        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
        CommonInvoicesDataViewHolder.getInvoicePayButton(invoicesViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button and the whole card open the note. billingAccountData may be null here
                // when no invoice matched the note's account code.
                mInvoiceInteractionListener.onCreditNoteButtonClicked(billingAccountData, creditNote);
            }
        });

        CommonInvoicesDataViewHolder.getContainerCardView(invoicesViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInvoiceInteractionListener.onCreditNoteButtonClicked(billingAccountData, creditNote);
            }
        });

    }

    /**
     * data must be non-null because isNeedHeader iterates it at once. headerCount becomes 1 or 0,
     * and dataCount becomes the full list size, counting invoices, credit notes and hidden
     * unsupported entries alike. notifyDataSetChanged then redraws every row.
     */
    public void loadData(List<CommonInvoices> data) {
        mData = data;

        headerCount = isNeedHeader(mData) ? 1 : 0;

        dataCount = data.size();
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout so that rebinding needs no findViewById. The
     * static getters only return these fields.
     */
    public class CommonInvoicesDataViewHolder extends RecyclerView.ViewHolder {

        public TextView mInvoiceBillingName;
        public TextView mInvoiceBillingPeriod;
        public TextView mInvoiceAmount;
        public TextView mInvoicePaymentDate;
        public CustomButton mInvoicePayButton;
        public AppCompatImageButton mInvoiceDetailsButton;
        public CardView mContainerCardView;

        public CommonInvoicesDataViewHolder(View itemView) {

            super(itemView);
            mInvoiceBillingName = itemView.findViewById(R.id.invoice_billing_name);
            mInvoiceBillingPeriod = itemView.findViewById(R.id.invoice_billing_period);
            mInvoicePaymentDate = itemView.findViewById(R.id.invoice_payment_date);
            mInvoiceAmount = itemView.findViewById(R.id.invoice_amount);
            mInvoiceDetailsButton = itemView.findViewById(R.id.invoices_details_button);
            mInvoicePayButton = itemView.findViewById(R.id.invoice_pay_button);
            mContainerCardView = itemView.findViewById(R.id.container_card_view);

        }

        public static TextView getInvoiceBillingName(CommonInvoicesDataViewHolder holder){
            return holder.mInvoiceBillingName;
        }

        public static TextView getInvoiceBillingPeriod(CommonInvoicesDataViewHolder holder){
            return holder.mInvoiceBillingPeriod;
        }

        public static TextView getInvoiceAmount(CommonInvoicesDataViewHolder holder){
            return holder.mInvoiceAmount;
        }

        public static CustomButton getInvoicePayButton(CommonInvoicesDataViewHolder holder){
            return holder.mInvoicePayButton;
        }

        public static CardView getContainerCardView(CommonInvoicesDataViewHolder holder){
            return holder.mContainerCardView;
        }

        public static AppCompatImageButton getInvoiceDetailsButton(CommonInvoicesDataViewHolder holder){
            return holder.mInvoiceDetailsButton;
        }

        public static TextView getInvoicePaymentDate(CommonInvoicesDataViewHolder holder){
            return holder.mInvoicePaymentDate;
        }
    }

    /**
     * Holds the header's total label and pay button. The pay button shares the row button's id but
     * is looked up in the header layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public TextView mInvoiceAmountTextView;
        public CustomButton mInvoicePayButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mInvoiceAmountTextView = itemView.findViewById(R.id.invoice_total_amount_text_view);
            mInvoicePayButton = itemView.findViewById(R.id.invoice_pay_button);
        }

        public static TextView getInvoiceAmountTextView(HeaderViewHolder holder){
            return holder.mInvoiceAmountTextView;
        }

        public static CustomButton getInvoicePayButton(HeaderViewHolder holder){
            return holder.mInvoicePayButton;
        }
    }
}
