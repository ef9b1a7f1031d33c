/*
 * Binds a list of archived invoices to a RecyclerView as one header row (account name, client
 * number and invoice count) followed by one card per invoice. Each card shows the month and
 * formatted amount, plus a bar whose layout weight comes from the invoice's share of the largest
 * amount, which loadData computes once. Tapping a card first collapses whichever card was expanded
 * last, tracked in mLastExpandedView, then swaps the tapped card for its expanded view, where
 * credit notes are listed by a nested adapter. Detail buttons report to the listener given to the
 * constructor. loadHeader must run before the header is bound, and loadData fills the rows and
 * triggers a rebind.
 */
package bg.lorririo.mobile.ui.invoices.archive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoicesArchiveData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.List;
import java.util.Objects;

public class InvoicesArchiveAdapter extends BaseRecyclerAdapter {

    /**
     * Receives taps on the invoice details button and on credit-note buttons; may be null, and the
     * invoice button checks for that before calling it.
     */
    public InvoiceDetailsButtonListener mInvoiceDetailsButtonListener;
    public Context mContext;
    /**
     * Holds at most one pair, the last tapped card under CURRENT and its expanded view under
     * EXPANDED, so the next tap can restore that card; it is empty when nothing is expanded.
     */
    public SparseArrayCompat<View> mLastExpandedView = new SparseArrayCompat<>();
    public List<InvoicesArchiveData> mData;
    /**
     * Keys into mLastExpandedView, not view types.
     */
    public static final int CURRENT = 0;
    public static final int EXPANDED = 1;
    /**
     * Thresholds, in percent of mMaxPaymentValue, that split amounts into the seven weight bands
     * of setProgressToArchive.
     */
    public static final int EIGHTY_PERCENT = 80;
    public static final int SEVENTY_PERCENT = 70;
    public static final int SIXTY_PERCENT = 60;
    public static final int FIFTY_PERCENT = 50;
    public static final int FORTY_PERCENT = 40;
    public static final int THIRTY_PERCENT = 30;

    /**
     * Divisor that turns the percent constants into fractions, for example 80 / 100f = 0.8.
     */
    public static final float DEFAULT_MAX_PERCENTS = 100f;
    public BillingAccountData mHeaderData;
    /**
     * Largest billing amount in the loaded list, the 100% point for the progress weights.
     */
    public float mMaxPaymentValue;

    public InvoicesArchiveAdapter(Context context, InvoiceDetailsButtonListener invoiceDetailsButtonListener) {
        mContext = context;
        // Sets the inherited headerCount so the base adapter reserves one header row, which
        // configHeader fills.
        headerCount = 1;
        mInvoiceDetailsButtonListener = invoiceDetailsButtonListener;
    }

    /**
     * This adapter has no bolt-on rows, so it returns null here.
     */
    @Override
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup parent) {
        return null;
    }

    /**
     * The base class's extra, special and info row hooks are left empty because this list has none
     * of those rows.
     */
    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false so the RecyclerView can attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoices_archive_header, parent, false);
        return new InvoicesArchiveHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoices_archive, parent, false);
        return new InvoicesArchiveViewHolder(view);
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // mHeaderData comes from loadHeader and must be set before this runs, since its name is
        // read without a null check.
        InvoicesArchiveHeaderViewHolder viewHolder = (InvoicesArchiveHeaderViewHolder) holder;
        String accountName = mHeaderData.getAccountName();
        String accountCode = String.format(getResourceText(R.string.client_number_text), mHeaderData.getAccountCode());
        // The count title is only written once loadData has supplied a list, so a header bound
        // earlier keeps whatever text the layout has.
        if (mData != null) {
            int archiveCount = mData.size();
            String title = String.format(getResourceText(R.string.invoices_archive_title_text_parameter), archiveCount);
            TextViewUtils.updateValueField(InvoicesArchiveHeaderViewHolder.getArchiveCountTextView(viewHolder), title);
        }
        // With no account name, the number view is hidden and the client-number text moves into
        // the name slot, so the header never shows a blank name line. For example, an empty name
        // and code 123 show only the formatted client number.
        if (accountName.isEmpty()) {
            InvoicesArchiveHeaderViewHolder.getNumberTextView(viewHolder).setVisibility(View.GONE);
            TextViewUtils.updateValueField(InvoicesArchiveHeaderViewHolder.getNameTextView(viewHolder), accountCode);
        } else {
            TextViewUtils.updateValueField(InvoicesArchiveHeaderViewHolder.getNumberTextView(viewHolder), accountCode);
            TextViewUtils.updateValueField(InvoicesArchiveHeaderViewHolder.getNameTextView(viewHolder), accountName);
        }
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, final int position) {
        final InvoicesArchiveViewHolder viewHolder = (InvoicesArchiveViewHolder) holder;
        // position is used directly as an index into mData.
        InvoicesArchiveData data = mData.get(position);
        String invoiceDate = DateTimeUtils.getYearAndMonth(data.getInvoiceDateMilliseconds());
        TextViewUtils.updateValueField(InvoicesArchiveViewHolder.getArchiveMonthTextView(viewHolder), invoiceDate);
        // The formatted amount is reused for both the collapsed and the expanded amount fields.
        CharSequence invoiceAmount = CurrencyUtils.formatCurrency(mContext, data.getBillingAmount(), true);
        TextViewUtils.updateValueField(InvoicesArchiveViewHolder.getArchiveAmountTextView(viewHolder), invoiceAmount);
        // Collapsing first means only one card stays expanded. The listener captures this row's
        // data, so it is set again on every bind to follow the recycled holder.
        InvoicesArchiveViewHolder.getRootView(viewHolder).setOnClickListener(view -> {
            collapseAllViews();
            expandView(view, InvoicesArchiveViewHolder.getExpandedView(viewHolder), data);
        });
        TextViewUtils.updateValueField(InvoicesArchiveViewHolder.getExpandedMonthTextView(viewHolder), invoiceDate);
        String billingPeriod = String.format(getResourceText(R.string.invoice_billing_period_text), data.getBillingPeriod());
        TextViewUtils.updateValueField(InvoicesArchiveViewHolder.getExpandedBillingPeriodTextView(viewHolder), billingPeriod);
        TextViewUtils.updateValueField(InvoicesArchiveViewHolder.getExpandedBillingAmountTextView(viewHolder), invoiceAmount);
        // Passes a null credit note so the listener can tell an invoice tap from a credit-note
        // tap, which comes from CreditNotesExpandedAdapter.
        InvoicesArchiveViewHolder.getExpandedDetailsButton(viewHolder).setOnClickListener(view -> {
            if (mInvoiceDetailsButtonListener != null)
                mInvoiceDetailsButtonListener.onInvoiceDetailsClicked(data.getInvoiceNumber(),
                        data.getInvoiceStatus().getValue(), null);
        });
        // Runs on every bind because recycled holders keep the previous row's layout weight.
        setProgressToArchive(data, InvoicesArchiveViewHolder.getProgressView(viewHolder));
    }

    /**
     * Resource text is resolved through TextsConfigManager rather than Context.getString, so every
     * string in this adapter goes through that lookup.
     */
    private String getResourceText(int resourceID) {
        return TextsConfigManager.getInstance().getText(mContext, resourceID);
    }

    /**
     * Restores the previously tapped card and hides its expanded view, then clears the record so a
     * second call does nothing. Because both keys are always put together in expandView, a
     * non-empty map holds both views.
     */
    private void collapseAllViews() {
        if (mLastExpandedView.size() == 0)
            return;
        Objects.requireNonNull(mLastExpandedView.get(CURRENT)).setVisibility(View.VISIBLE);
        Objects.requireNonNull(mLastExpandedView.get(EXPANDED)).setVisibility(View.GONE);
        mLastExpandedView.clear();
    }

    /**
     * Hides the collapsed card, shows the expanded view and records both so the next click can
     * undo this. A new credit-note adapter is attached on every expand. When there are no notes,
     * the list is hidden.
     */
    private void expandView(View rootView, View expandedView, InvoicesArchiveData data) {
        List<BillingAccountData.CreditNote> notes = data.getCreditNotes();
        // Both null and empty note lists take the else branch and hide the nested list.
        if (notes != null && notes.size() > 0) {
            RecyclerView creditNotesRecyclerView = expandedView.findViewById(R.id.creditNotesRecyclerView);
            creditNotesRecyclerView.setVisibility(View.VISIBLE);
            CreditNotesExpandedAdapter adapter = new CreditNotesExpandedAdapter(mContext, mInvoiceDetailsButtonListener);
            creditNotesRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            creditNotesRecyclerView.setAdapter(adapter);
            adapter.loadAdapterData(notes);
        } else {
            expandedView.findViewById(R.id.creditNotesRecyclerView).setVisibility(View.GONE);
        }
        rootView.setVisibility(View.GONE);
        expandedView.setVisibility(View.VISIBLE);
        // Recorded after the visibility swap so collapseAllViews can reverse exactly these two
        // views.
        mLastExpandedView.put(CURRENT, rootView);
        mLastExpandedView.put(EXPANDED, expandedView);
    }

    public void loadData(List<InvoicesArchiveData> data) {
        // dataCount is updated before notifyDataSetChanged so the base adapter counts the new rows
        // when it rebinds.
        dataCount = data.size();
        mData = data;
        // The maximum is recomputed before the rebind so every row's weight uses the new list's
        // scale.
        mMaxPaymentValue = findMaxBillSum(data);
        notifyDataSetChanged();
    }

    /**
     * Starts from 0, so an empty list, or one with no positive amount, returns 0. In that case
     * every threshold in setProgressToArchive is 0: amounts at or below 0 get weight 7 and any
     * positive amount gets weight 1.
     */
    private float findMaxBillSum(List<InvoicesArchiveData> data) {
        float max = 0;
        for (int i = 0; i < data.size(); i++) {
            float current = data.get(i).getBillingAmount();
            if (current > max)
                max = data.get(i).getBillingAmount();
        }
        return max;
    }

    /**
     * Only stores the data. The header is drawn on the next bind, so a caller setting it after
     * loadData needs another notify for it to appear.
     */
    public void loadHeader(BillingAccountData accountData) {
        mHeaderData = accountData;
    }

    /**
     * Larger amounts relative to mMaxPaymentValue get smaller weights, from 7 down to 1. With a
     * maximum of 1000 the bounds are 300, 400, 500, 600, 700 and 800, so 450 falls in 400 to 500
     * and gets weight 5, 850 gets 1, and 250 gets 7.
     */
    private void setProgressToArchive(InvoicesArchiveData data, View progressView) {
        float amount = data.getBillingAmount();
        float eightyPercent = ((float) EIGHTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        float seventyPercent = ((float) SEVENTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        float sixtyPercent = ((float) SIXTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        float fiftyPercent = ((float) FIFTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        float fortyPercent = ((float) FORTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        float thirtyPercent = ((float) THIRTY_PERCENT / DEFAULT_MAX_PERCENTS) * mMaxPaymentValue;
        // Assumes the progress view sits inside a LinearLayout, since the params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
        if (amount <= thirtyPercent)
            params.weight = 7;
        else if (amount >= thirtyPercent && amount < fortyPercent)
            params.weight = 6;
        else if (amount >= fortyPercent && amount < fiftyPercent)
            params.weight = 5;
        else if (amount >= fiftyPercent && amount < sixtyPercent)
            params.weight = 4;
        else if (amount >= sixtyPercent && amount < seventyPercent)
            params.weight = 3;
        else if (amount >= seventyPercent && amount < eightyPercent)
            params.weight = 2;
        else if (amount >= eightyPercent)
            params.weight = 1;
        // The params are set back on the view so it lays out again with the new weight.
        progressView.setLayoutParams(params);
    }

    /**
     * Caches the views of one invoice row. The collapsed card (mRootView) and the expanded view
     * live in the same item and are toggled by visibility instead of being separate view types.
     */
    public class InvoicesArchiveViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView mInvoicesArchiveMonthTextView;
        public CustomFontTextView mInvoicesArchiveAmountTextView;
        public View mRootView;
        public View mExpandedView;
        public View mProgressView;

        public CustomFontTextView mInvoicesExpandedMonthTextView;
        public CustomFontTextView mInvoicesExpandedBillingPeriodTextView;
        public CustomFontTextView mInvoicesExpandedBillingAmountTextView;
        public CustomFontTextView mInvoiceExpandedDetailsButton;

        public InvoicesArchiveViewHolder(View itemView) {
            super(itemView);
            mInvoicesArchiveMonthTextView = itemView.findViewById(R.id.invoices_archive_month_text_view);
            mInvoicesArchiveAmountTextView = itemView.findViewById(R.id.invoices_archive_amount_text_view);
            mRootView = itemView.findViewById(R.id.container_card_view);
            mExpandedView = itemView.findViewById(R.id.invoices_archive_expanded);
            mProgressView = itemView.findViewById(R.id.invoice_archives_progress_view);
            mInvoicesExpandedMonthTextView = itemView.findViewById(R.id.invoices_expanded_month_text_view);
            mInvoicesExpandedBillingPeriodTextView = itemView.findViewById(R.id.invoices_expanded_billing_period_text_view);
            mInvoicesExpandedBillingAmountTextView = itemView.findViewById(R.id.invoices_expanded_billing_amount_text_view);
            mInvoiceExpandedDetailsButton = itemView.findViewById(R.id.invoice_expanded_details_button);
        }

        public static View getProgressView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mProgressView;
        }

        public static View getExpandedView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mExpandedView;
        }

        public static CustomFontTextView getArchiveMonthTextView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoicesArchiveMonthTextView;
        }

        public static CustomFontTextView getArchiveAmountTextView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoicesArchiveAmountTextView;
        }

        public static View getRootView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mRootView;
        }

        public static CustomFontTextView getExpandedMonthTextView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoicesExpandedMonthTextView;
        }

        public static CustomFontTextView getExpandedBillingPeriodTextView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoicesExpandedBillingPeriodTextView;
        }

        public static CustomFontTextView getExpandedBillingAmountTextView(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoicesExpandedBillingAmountTextView;
        }

        public static CustomFontTextView getExpandedDetailsButton(InvoicesArchiveViewHolder viewHolder) {
            return viewHolder.mInvoiceExpandedDetailsButton;
        }
    }

    /**
     * Caches the header's three text views, which configHeader reaches through the static getters.
     */
    public class InvoicesArchiveHeaderViewHolder extends RecyclerView.ViewHolder {

        public final CustomFontTextView mInvoiceNumberTextView;
        public final CustomFontTextView mInvoiceNameTextView;
        public final CustomFontTextView mInvoiceNameArchiveCountTextView;

        public InvoicesArchiveHeaderViewHolder(View itemView) {
            super(itemView);
            mInvoiceNumberTextView = itemView.findViewById(R.id.invoice_number_text_view);
            mInvoiceNameTextView = itemView.findViewById(R.id.invoice_name_text_view);
            mInvoiceNameArchiveCountTextView = itemView.findViewById(R.id.invoices_archive_title_text_view);
        }

        public static CustomFontTextView getArchiveCountTextView(InvoicesArchiveHeaderViewHolder viewHolder) {
            return viewHolder.mInvoiceNameArchiveCountTextView;
        }

        public static CustomFontTextView getNumberTextView(InvoicesArchiveHeaderViewHolder viewHolder) {
            return viewHolder.mInvoiceNumberTextView;
        }

        public static CustomFontTextView getNameTextView(InvoicesArchiveHeaderViewHolder viewHolder) {
            return viewHolder.mInvoiceNameTextView;
        }
    }

    /**
     * Implemented by the screen hosting this list, and shared with the credit-note adapter so both
     * kinds of tap go to one callback.
     */
    public interface InvoiceDetailsButtonListener {
        void onInvoiceDetailsClicked(String invoiceNumber, String invoiceStatus, BillingAccountData.CreditNote note);
    }
}
