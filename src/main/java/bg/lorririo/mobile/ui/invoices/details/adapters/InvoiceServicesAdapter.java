/*
 * Lists the itemized services of one expanded invoice-detail row, each as a name with a
 * currency-formatted amount and an optional discount line. InvoiceDetailsAdapter creates a new
 * instance with the filtered list each time a row is toggled. The row count is the size of the
 * given list.
 */
package bg.lorririo.mobile.ui.invoices.details.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedService;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.CurrencyUtils;

import java.util.List;

public class InvoiceServicesAdapter extends RecyclerView.Adapter<InvoiceServicesAdapter.InvoiceServicesViewHolder> {

    /**
     * Keeps the list it was given; the list must be non-null, because getItemCount reads its size
     * directly.
     */
    public List<ItemizedService> mServiceDataList;
    public Context mContext;

    public InvoiceServicesAdapter(Context context, List<ItemizedService> servicesData) {
        mServiceDataList = servicesData;
        mContext = context;
    }

    @Override
    public InvoiceServicesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_service, parent, false);
        return new InvoiceServicesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(InvoiceServicesViewHolder holder, int position) {
        ItemizedService itemizedService = mServiceDataList.get(position);
        holder.mItemizedServiceKeyValueView.setTitle(itemizedService.getItemizedName());
        holder.mItemizedServiceKeyValueView.setValue(CurrencyUtils.formatCurrency(mContext, itemizedService.getItemizedAmount(), false));
        // Both key/value views switch to STYLE_ROW on every bind, before any content decision.
        holder.mItemizedDiscountKeyValueView.changeStyle(CustomKeyValueView.STYLE_ROW);
        holder.mItemizedServiceKeyValueView.changeStyle(CustomKeyValueView.STYLE_ROW);

        String discountValue = itemizedService.getItemizedDiscount();

        // The discount line appears only for a non-empty discount string, formatted as currency.
        // Otherwise it is hidden, so a recycled holder never keeps the discount from a previous
        // item.
        if (discountValue != null && !TextUtils.isEmpty(discountValue)) {
            holder.mItemizedDiscountKeyValueView.setTitle(mContext.getString(R.string.itemized_discount_text));
            holder.mItemizedDiscountKeyValueView.setValue(CurrencyUtils.formatCurrency(mContext, discountValue, false));
            holder.mItemizedDiscountKeyValueView.setVisibility(View.VISIBLE);
        } else {
            holder.mItemizedDiscountKeyValueView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mServiceDataList.size();
    }

    public class InvoiceServicesViewHolder extends RecyclerView.ViewHolder {
        public CustomKeyValueView mItemizedServiceKeyValueView;
        public CustomKeyValueView mItemizedDiscountKeyValueView;

        public InvoiceServicesViewHolder(View view) {
            super(view);
            mItemizedServiceKeyValueView = view.findViewById(R.id.itemized_service_key_value_view);
            mItemizedDiscountKeyValueView = view.findViewById(R.id.itemized_discount_key_value_view);
        }
    }
}
