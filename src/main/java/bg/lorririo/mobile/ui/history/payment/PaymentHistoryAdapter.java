/*
 * Binds a list of payment history entries to RecyclerView rows. Each row shows a date, an amount,
 * a service, a type and a client or method line. setData swaps in a new list and redraws every
 * row. onBindViewHolder reads the entry's history payment type, casts the entry to the
 * billing-account or the prepaid payment class, and fills the five text views. The view holder
 * looks those views up once, when the row layout is inflated.
 */
package bg.lorririo.mobile.ui.history.payment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.history.payments.BillingAccountPayments;
import bg.lorririo.mobile.data.rest.response.history.payments.CommonPaymentsHistory;
import bg.lorririo.mobile.data.rest.response.history.payments.PrepaidPayments;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.TextViewUtils;

import java.util.List;

public class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.PaymentViewHolder> {

    public Context mContext;
    public List<CommonPaymentsHistory> mData;

    public PaymentHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list reference and rebinds all rows. A null list is allowed and shows zero
     * rows, because getItemCount treats null as empty.
     */
    public void setData(List<CommonPaymentsHistory> paymentsHistoryList) {
        mData = paymentsHistoryList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(PaymentViewHolder holder, int position) {
        CommonPaymentsHistory commonPaymentsHistory = mData.get(position);
        // The payment type enum decides which cast is used. An entry of any other type binds
        // nothing, so the holder keeps whatever text it already had.
        if (commonPaymentsHistory.getHistoryPaymentType() == CommonPaymentsHistory.PaymentType.BILLING_ACC_PAYMENT) {
            BillingAccountPayments.PaymentData paymentData = (BillingAccountPayments.PaymentData) commonPaymentsHistory;
            TextViewUtils.updateValueField(holder.dateView, DateTimeUtils.getFormattedDate(paymentData.getPaymentDate()));
            TextViewUtils.updateValueField(holder.priceView, CurrencyUtils.formatCurrency(mContext, paymentData.getPaymentValue(), false));
            TextViewUtils.updateValueField(holder.serviceView, paymentData.getPaymentType());
            // Method and channel are joined with " / ", so "card" and "web" display as "card /
            // web".
            TextViewUtils.updateValueField(holder.typeView, paymentData.getPaymentMethod() + " / " + paymentData.getPaymentChannel());
            // The client number label string is prefixed directly to the billing account code, and
            // no separator is added here.
            TextViewUtils.updateValueField(holder.clientNumberView, mContext.getString(R.string.payments_history_client_number) + paymentData.getBillingAccountCode());
        } else if (commonPaymentsHistory.getHistoryPaymentType() == CommonPaymentsHistory.PaymentType.PREPAID_PAYMENT) {
            PrepaidPayments prepaidPayments = (PrepaidPayments) commonPaymentsHistory;
            TextViewUtils.updateValueField(holder.dateView, prepaidPayments.getPaymentDateFormatted());
            TextViewUtils.updateValueField(holder.priceView, CurrencyUtils.formatCurrency(mContext, prepaidPayments.getPaymentValue(), false));
            // Prepaid rows show a fixed service label and put the getMsisdn value in the type
            // column.
            TextViewUtils.updateValueField(holder.serviceView, mContext.getString(R.string.prepaid_payment_type));
            TextViewUtils.updateValueField(holder.typeView, prepaidPayments.getMsisdn());

            // With an empty or null payment method, the client-number line is cleared explicitly,
            // because a recycled holder may still hold text from an earlier row. The return then
            // ends binding early.
            if (TextUtils.isEmpty(prepaidPayments.getPaymentMethod())) {
                holder.clientNumberView.setText("");
                return;
            }
            TextViewUtils.updateValueField(holder.clientNumberView, prepaidPayments.getPaymentMethod() + " / " + prepaidPayments.getPaymentChannel());

        }
    }

    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it to the parent.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_payment_history_recycler_view, parent, false);
        return new PaymentViewHolder(itemView);
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        public CustomFontTextView dateView;
        public CustomFontTextView priceView;
        public CustomFontTextView serviceView;
        public CustomFontTextView typeView;
        public CustomFontTextView clientNumberView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            dateView = (CustomFontTextView) itemView.findViewById(R.id.recycler_view_payment_date);
            priceView = (CustomFontTextView) itemView.findViewById(R.id.recycler_view_payment_price);
            serviceView = (CustomFontTextView) itemView.findViewById(R.id.recycler_view_payment_service);
            typeView = (CustomFontTextView) itemView.findViewById(R.id.recycler_view_payment_type);
            clientNumberView = (CustomFontTextView) itemView.findViewById(R.id.recycler_view_payment_client_number);
        }
    }
}
