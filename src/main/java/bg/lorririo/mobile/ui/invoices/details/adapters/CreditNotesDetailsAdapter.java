/*
 * Shows one credit note as a scrolling list: a header row with the recipient and issue date, one
 * row per correction, and a closing info row with the VAT figures, total and a download button.
 * The caller first calls loadData with the billing account and the credit note; it stores both,
 * sets the row counts the base adapter uses and asks the list to redraw. The create methods
 * inflate one layout per row kind into its view holder, and the config and bind methods fill those
 * holders from the stored data. The only tap handled, the download button, is passed to the
 * listener given at construction.
 */
package bg.lorririo.mobile.ui.invoices.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.DateTimeUtils;

/**
 * Splits rows into header, data and info kinds through BaseRecyclerAdapter, filling each kind from
 * the two stored data objects.
 */
public class CreditNotesDetailsAdapter extends BaseRecyclerAdapter {

    /**
     * The credit note being shown; null until loadData runs, so no row can be bound before that
     * call.
     */
    public BillingAccountData.CreditNote mCreditNote;
    /**
     * Account that owns the credit note, read only for the recipient name in the header.
     */
    public BillingAccountData mBillingAccountData;
    /**
     * Receives the download tap from the info row.
     */
    public InvoiceDetailsAdapter.InvoiceDetailsButtonsListener mInvoiceDetailsButtonsListener;
    /**
     * Used for every label string and for the padding dimension read while binding.
     */
    public Context mContext;

    public CreditNotesDetailsAdapter(Context context, InvoiceDetailsAdapter.InvoiceDetailsButtonsListener invoiceDetailsButtonsListener){
        this.mContext = context;
        this.mInvoiceDetailsButtonsListener = invoiceDetailsButtonsListener;
    }

    /**
     * Recipient and issue date come from different objects, so both must have been set by
     * loadData.
     */
    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        CreditNoteHeaderViewHolder creditNoteHeaderViewHolder = (CreditNoteHeaderViewHolder) holder;
        CreditNoteHeaderViewHolder.getTitle(creditNoteHeaderViewHolder).setText(mContext.getString(R.string.credit_note_title));
        CreditNoteHeaderViewHolder.getRecipient(creditNoteHeaderViewHolder).setTitle(mContext.getString(R.string.credit_note_receiver));
        // The account name is preferred; an empty or null name falls back to the account code, so
        // a blank name never shows as a blank recipient.
        String name = !(TextUtils.isEmpty(mBillingAccountData.getAccountName())) ? mBillingAccountData.getAccountName() : mBillingAccountData.getAccountCode();
        CreditNoteHeaderViewHolder.getRecipient(creditNoteHeaderViewHolder).setValue(name);
        CreditNoteHeaderViewHolder.getCreateDate(creditNoteHeaderViewHolder).setTitle(mContext.getString(R.string.issue_date_text));
        CreditNoteHeaderViewHolder.getCreateDate(creditNoteHeaderViewHolder).setValue(DateTimeUtils.getFormattedDate(mCreditNote.getIssueDate()));
    }

    /**
     * Fills one correction row; position is used directly as an index into the correction list, so
     * it must run from 0 to the list size minus one.
     */
    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        BillingAccountData.CreditNoteCorrection creditNoteCorrection = mCreditNote.getCreditNoteCorrections().get(position);
        CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder = (CreditNoteReasonDataViewHolder) holder;
        CreditNoteReasonDataViewHolder.getReason(creditNoteReasonDataViewHolder).setTitle(mContext.getString(R.string.credit_note_reason));
        String description = creditNoteCorrection.getDescription();
        CreditNoteReasonDataViewHolder.getReason(creditNoteReasonDataViewHolder).setValue(description);
        CreditNoteReasonDataViewHolder.getAccountNumber(creditNoteReasonDataViewHolder).setTitle(mContext.getString(R.string.credit_note_to_account));
        CreditNoteReasonDataViewHolder.getAccountNumber(creditNoteReasonDataViewHolder).setValue(mCreditNote.getCreditNumber());
        // A date of 0 means the correction has no original account month, so that field is hidden.
        if(creditNoteCorrection.getDateOfIssue()==0){
            CreditNoteReasonDataViewHolder.getAccountsDate(creditNoteReasonDataViewHolder).setVisibility(View.GONE);
            // The value is cleared as well as hidden because RecyclerView reuses holders, and a
            // recycled row could still hold an earlier correction's date.
            CreditNoteReasonDataViewHolder.getAccountsDate(creditNoteReasonDataViewHolder).setValue("");
        }else{
            // Visibility is set again here because a reused holder may have been hidden by the
            // branch above.
            CreditNoteReasonDataViewHolder.getAccountsDate(creditNoteReasonDataViewHolder).setVisibility(View.VISIBLE);
            CreditNoteReasonDataViewHolder.getAccountsDate(creditNoteReasonDataViewHolder).setTitle(mContext.getString(R.string.credit_note_original_month_account));
            CreditNoteReasonDataViewHolder.getAccountsDate(creditNoteReasonDataViewHolder).setValue(DateTimeUtils.getFormattedDate(creditNoteCorrection.getDateOfIssue()));
        }
        // The amount is shown as String.valueOf gives it, with no rounding or grouping; the
        // currency text sits in a separate view.
        CreditNoteReasonDataViewHolder.getPrice(creditNoteReasonDataViewHolder).setText(String.valueOf(creditNoteCorrection.getAmount()));
        CreditNoteReasonDataViewHolder.getPriceType(creditNoteReasonDataViewHolder).setText(mContext.getString(R.string.currency_format));
        // Only the last correction loses its divider; with three corrections, positions 0 and 1
        // show it and position 2 hides it.
        if (position == mCreditNote.getCreditNoteCorrections().size() - 1){
            CreditNoteReasonDataViewHolder.getLineDivider(creditNoteReasonDataViewHolder).setVisibility(View.GONE);
        } else {
            CreditNoteReasonDataViewHolder.getLineDivider(creditNoteReasonDataViewHolder).setVisibility(View.VISIBLE);
        }
        // Every row after the first gets top padding equal to activity_horizontal_margin to space
        // it from the row above; the else branch resets padding to zero so a reused holder moved
        // to position 0 does not keep that gap.
        if (position > 0)
        {
            // getDimension returns a float in pixels, cast down to an int for setPadding.
            final int padding = (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin);
            CreditNoteReasonDataViewHolder.getReason(creditNoteReasonDataViewHolder).setPadding(0,padding,0,0);
        } else {
            CreditNoteReasonDataViewHolder.getReason(creditNoteReasonDataViewHolder).setPadding(0,0,0,0);
        }

    }

    /**
     * Fills the single info row with the credit note totals and wires the download button.
     */
    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        CreditNoteInfoViewHolder creditNoteInfoViewHolder =  ((CreditNoteInfoViewHolder) holder);
        CreditNoteInfoViewHolder.getTotalVatPrice(creditNoteInfoViewHolder).setTitle(mContext.getString(R.string.credit_note_taxable_vat));
        CreditNoteInfoViewHolder.getTotalVatPrice(creditNoteInfoViewHolder).setValue(String.valueOf(mCreditNote.getAmountWithVat()));
        CreditNoteInfoViewHolder.getVatPrice(creditNoteInfoViewHolder).setTitle(mContext.getString(R.string.credit_note_vat_summary));
        CreditNoteInfoViewHolder.getVatPrice(creditNoteInfoViewHolder).setValue(String.valueOf(mCreditNote.getVat()));
        // The total due is shown as a raw number, with the currency label filled in the
        // neighbouring view below.
        CreditNoteInfoViewHolder.getTotalPrice(creditNoteInfoViewHolder).setText(String.valueOf(mCreditNote.getTotalDueAmount()));
        CreditNoteInfoViewHolder.getTotalPriceValueType(creditNoteInfoViewHolder).setText(mContext.getString(R.string.currency_format));
        // A new listener is set on every bind, replacing the one left by any earlier bind of the
        // same holder.
        CreditNoteInfoViewHolder.getDownloadButton(creditNoteInfoViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is passed on as DOWNLOAD_BUTTON; what happens next is up to the
                // listener.
                mInvoiceDetailsButtonsListener.onButtonClicked(InvoiceDetailsAdapter.InvoiceDetailsButtons.DOWNLOAD_BUTTON);
            }
        });
    }

    /**
     * Does nothing; loadData sets only the header, data and info counts.
     */
    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Each create method inflates with attachToRoot false so that RecyclerView, not the inflater,
     * adds the row to the parent.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new CreditNoteHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_note_details_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        return new CreditNoteReasonDataViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_note_details_reason, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createInfoViewHolder(ViewGroup parent) {
        return new CreditNoteInfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_note_details_info, parent, false));
    }

    /**
     * Does nothing, as with bindSpecialItem.
     */
    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Must run before any row is bound, since all bind methods read the fields set here; a credit
     * note with three corrections gives one header, three data rows and one info row.
     */
    public void loadData(BillingAccountData billingAccountData, BillingAccountData.CreditNote creditNote) {
        this.mBillingAccountData = billingAccountData;
        this.mCreditNote = creditNote;
        this.headerCount = 1;
        // The data row count follows the correction list size, so configDataItem indexes stay
        // inside the list; an empty list gives a header and info row only.
        this.dataCount = creditNote.getCreditNoteCorrections().size();
        this.infoCount = 1;
        // Redraws the whole list, as every row may depend on the new data.
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one correction row, looked up once when the row is inflated so binding
     * does not search the layout again.
     */
    public class CreditNoteReasonDataViewHolder extends RecyclerView.ViewHolder{
        public CustomKeyValueView mCreditNoteReason;
        public CustomKeyValueView mCreditNoteAccountNumber;
        public CustomKeyValueView mCreditNoteAccountsDate;
        public CustomFontTextView mCreditNotePrice;
        public CustomFontTextView mCreditNotePriceType;
        public View mLineDivider;

        public CreditNoteReasonDataViewHolder(View itemView) {
            super(itemView);
            this.mCreditNoteReason = itemView.findViewById(R.id.creditNotesReason);
            this.mCreditNoteAccountNumber = itemView.findViewById(R.id.creditNotesAccountNumber);
            // This field is hidden or shown per correction, depending on whether it has an issue
            // date.
            this.mCreditNoteAccountsDate = itemView.findViewById(R.id.creditNotesAccountDate);
            this.mCreditNotePrice = itemView.findViewById(R.id.tvCreditNotesPrice);
            this.mCreditNotePriceType = itemView.findViewById(R.id.tvCreditNotesPriceType);
            // Hidden on the last correction so no divider sits above the info row.
            this.mLineDivider = itemView.findViewById(R.id.creditNoteReasonDivider);
        }

        /**
         * The static getters below each return one field of the given holder and are how the
         * adapter reaches these views.
         */
        public static CustomKeyValueView getReason(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mCreditNoteReason;
        }

        public static CustomKeyValueView getAccountNumber(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mCreditNoteAccountNumber;
        }

        public static CustomKeyValueView getAccountsDate(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mCreditNoteAccountsDate;
        }

        public static CustomFontTextView getPrice(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mCreditNotePrice;
        }

        public static CustomFontTextView getPriceType(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mCreditNotePriceType;
        }

        public static View getLineDivider(CreditNoteReasonDataViewHolder creditNoteReasonDataViewHolder) {
            return creditNoteReasonDataViewHolder.mLineDivider;
        }
    }

    /**
     * Holds the header row views: the title, the recipient and the creation date.
     */
    public class CreditNoteHeaderViewHolder extends RecyclerView.ViewHolder{
        public CustomFontTextView mCreditNoteHeaderTitle;
        public CustomKeyValueView mCreditNoteRecepient;
        public CustomKeyValueView mCreditNoteCreateDate;

        public CreditNoteHeaderViewHolder(View itemView) {
            super(itemView);
            this.mCreditNoteHeaderTitle = itemView.findViewById(R.id.tvCreditNotesDetailsHeader);
            this.mCreditNoteRecepient = itemView.findViewById(R.id.creditNotesRecipient);
            this.mCreditNoteCreateDate = itemView.findViewById(R.id.creditNotesCreatedDate);
        }

        public static CustomFontTextView getTitle(CreditNoteHeaderViewHolder creditNoteHeaderViewHolder) {
            return creditNoteHeaderViewHolder.mCreditNoteHeaderTitle;
        }

        public static CustomKeyValueView getRecipient(CreditNoteHeaderViewHolder creditNoteHeaderViewHolder) {
            return creditNoteHeaderViewHolder.mCreditNoteRecepient;
        }

        public static CustomKeyValueView getCreateDate(CreditNoteHeaderViewHolder creditNoteHeaderViewHolder) {
            return creditNoteHeaderViewHolder.mCreditNoteCreateDate;
        }
    }

    /**
     * Holds the info row views: the VAT figures, the total with its currency label and the
     * download button.
     */
    public class CreditNoteInfoViewHolder extends RecyclerView.ViewHolder{
        public CustomKeyValueView mCreditNoteTotalVatPrice;
        public CustomKeyValueView mCreditNoteVatPrice;
        public CustomFontTextView mTotalPrice;
        public CustomFontTextView mTotalPriceValueType;
        public ImageView mDownloadButton;

        public CreditNoteInfoViewHolder(View itemView) {
            super(itemView);
            this.mCreditNoteTotalVatPrice = itemView.findViewById(R.id.tvCreditNotesTotalValue);
            this.mCreditNoteVatPrice = itemView.findViewById(R.id.creditNotesVat);
            this.mTotalPrice = itemView.findViewById(R.id.tvCreditNotesTotalPrice);
            this.mTotalPriceValueType = itemView.findViewById(R.id.tvCreditNotesPriceType);
            // The download button is an ImageView whose click listener is set in bindInfoItem.
            this.mDownloadButton = itemView.findViewById(R.id.download_image_view);
        }

        public static CustomKeyValueView getVatPrice(CreditNoteInfoViewHolder creditNoteInfoViewHolder) {
            return creditNoteInfoViewHolder.mCreditNoteVatPrice;
        }

        public static CustomFontTextView getTotalPrice(CreditNoteInfoViewHolder creditNoteInfoViewHolder) {
            return creditNoteInfoViewHolder.mTotalPrice;
        }

        public static CustomFontTextView getTotalPriceValueType(CreditNoteInfoViewHolder creditNoteInfoViewHolder) {
            return creditNoteInfoViewHolder.mTotalPriceValueType;
        }

        public static ImageView getDownloadButton(CreditNoteInfoViewHolder creditNoteInfoViewHolder) {
            return creditNoteInfoViewHolder.mDownloadButton;
        }

        public static CustomKeyValueView getTotalVatPrice(CreditNoteInfoViewHolder creditNoteInfoViewHolder) {
            return creditNoteInfoViewHolder.mCreditNoteTotalVatPrice;
        }
    }
}
