/*
 * Lists the credit notes of an account in the invoice archive, one row per note. loadAdapterData
 * sets every count except dataCount to zero, so all rows go through configDataItem. Each row shows
 * a configured title, the formatted issue date and the formatted amount. It also has a details
 * button that sends the note to the shared listener. The remaining bind and config hooks stay
 * empty.
 */
package bg.lorririo.mobile.ui.invoices.archive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.List;

public class CreditNotesExpandedAdapter extends BaseRecyclerAdapter {

    /**
     * This is null until loadAdapterData is called, so configDataItem must not run before that.
     */
    public List<BillingAccountData.CreditNote> mCreditNotesList;

    public Context mContext;

    /**
     * The listener is typed as InvoicesArchiveAdapter's listener interface, so credit-note clicks
     * reach the same handler as invoice rows, such as InvoicesArchiveActivity.
     */
    public InvoicesArchiveAdapter.InvoiceDetailsButtonListener mInvoiceDetailsButtonListener;

    public CreditNotesExpandedAdapter(Context context, InvoicesArchiveAdapter.InvoiceDetailsButtonListener invoiceDetailsButtonListener) {
        this.mContext = context;
        mInvoiceDetailsButtonListener = invoiceDetailsButtonListener;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        // Inflating with the parent but without attaching lets the RecyclerView attach the row and
        // apply the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_note_archive, parent, false);
        return new InvoiceExpandedViewHolder(view);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        // Not implemented
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {
        // Not implemented
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        // position is used directly as the list index.
        BillingAccountData.CreditNote creditNote = mCreditNotesList.get(position);
        InvoiceExpandedViewHolder viewHolder = (InvoiceExpandedViewHolder) holder;
        String date = DateTimeUtils.getFormattedDate(creditNote.getIssueDate());
        viewHolder.getCreditNoteTitle().setText(TextsConfigManager.getInstance().getText(mContext, R.string.credit_note_title));
        viewHolder.getCreditNoteIssueDate().setText(date);
        CharSequence sumAmount = CurrencyUtils.formatCurrency(mContext, creditNote.getTotalDueAmount(), true);
        viewHolder.getCreditNoteAmount().setText(sumAmount);
        // A new listener is set on every bind, replacing the one a recycled holder still holds, so
        // each click reports the note now shown.
        viewHolder.getBtnSeeDetails().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null invoice number and status tell the handler that the click came from a
                // credit note.
                mInvoiceDetailsButtonListener.onInvoiceDetailsClicked(null, null, creditNote);
            }
        });
        // With 3 notes, positions 0 and 1 keep the divider and position 2 hides it. The else
        // branch is needed because a recycled holder may still have its divider hidden.
        if (position == mCreditNotesList.size() - 1) {
            viewHolder.getLineDivider().setVisibility(View.GONE);
        } else {
            viewHolder.getLineDivider().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        // Ignore
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // Ignore
    }

    /**
     * The list reference is kept as given and must not be null, because its size is read right
     * away.
     */
    public void loadAdapterData(List<BillingAccountData.CreditNote> creditNotesList) {
        mCreditNotesList = creditNotesList;
        headerCount = 0;
        dataCount = mCreditNotesList.size();
        boltOnCount = 0;
        infoCount = 0;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's five views once, so binding does not search the view tree again.
     */
    public class InvoiceExpandedViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView mCreditNoteTitle;

        public CustomFontTextView mCreditNoteIssueDate;

        public CustomFontTextView mCreditNoteAmount;

        public CustomFontTextView mBtnSeeDetails;

        public View mLineDivider;

        public InvoiceExpandedViewHolder(View itemView) {
            super(itemView);

            mCreditNoteTitle = itemView.findViewById(R.id.expandedCreditNoteTitle);
            mCreditNoteIssueDate = itemView.findViewById(R.id.expandedCreditNoteDate);
            mCreditNoteAmount = itemView.findViewById(R.id.expandedCreditNotePrice);
            mBtnSeeDetails = itemView.findViewById(R.id.expandedCreditNoteDetailsButton);
            mLineDivider = itemView.findViewById(R.id.divider);
        }

        /**
         * These getters are private but still reachable from configDataItem, because the holder is
         * nested in the adapter.
         */
        private CustomFontTextView getCreditNoteTitle() {
            return mCreditNoteTitle;
        }

        private CustomFontTextView getCreditNoteIssueDate() {
            return mCreditNoteIssueDate;
        }

        private CustomFontTextView getCreditNoteAmount() {
            return mCreditNoteAmount;
        }

        private CustomFontTextView getBtnSeeDetails() {
            return mBtnSeeDetails;
        }

        private View getLineDivider() {
            return mLineDivider;
        }
    }
}
