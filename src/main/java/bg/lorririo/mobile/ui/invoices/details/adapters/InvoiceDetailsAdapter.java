/*
 * Shows an invoice's details as a list of label/value rows, with one extra row holding the total
 * due and the pay and download actions. loadData wraps the invoice and billing account in an
 * InvoiceDetailsItem and flattens it into an ordered label-to-value map, and configDataItem
 * renders each map entry as one row. A row whose label equals a service type can expand into a
 * nested InvoiceServicesAdapter list of the itemized services grouped under that label. Every
 * label comes from TextsConfigManager, so the key checks in isCurrency, isService and
 * shouldPlaceDivider match only because setupData uses the same text lookups. loadData must run
 * before any row is bound, since mData and mInvoiceDetailsItem are null until then.
 */
package bg.lorririo.mobile.ui.invoices.details.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.InvoiceDetailsItem;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountData;
import bg.lorririo.mobile.data.rest.response.invoice.BillingAccountInvoiceType;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceDetailsData;
import bg.lorririo.mobile.data.rest.response.invoice.InvoiceStatus;
import bg.lorririo.mobile.data.rest.response.invoice.ItemizedService;
import bg.lorririo.mobile.data.rest.response.invoice.ServiceData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.PojoUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailsAdapter extends BaseRecyclerAdapter {
    public Context           mContext;
    public InvoiceDetailsItem mInvoiceDetailsItem;
    public InvoiceDetailsButtonsListener mInvoiceDetailsButtonsListener;
    /**
     * Maps each row label to its display string, in setupData's insertion order (LinkedHashMap),
     * so a row's position equals the order in which its entry was added; a label put twice, such
     * as a service type equal to another label, overwrites the earlier value and leaves one row
     * fewer.
     */
    public Map<String, String>      mData;

    public TextsConfigManager mTextsConfigManager;

    /**
     * Set by setupData from the invoice item and shown, formatted as currency, in the pay row by
     * configExtraDataItem.
     */
    public double mTotalDueAmounts;

    public BillingAccountData mBillingAccountData;

    public InvoiceDetailsAdapter(Context context, InvoiceDetailsButtonsListener invoiceDetailsButtonsListener) {
        super();
        mContext = context;
        mInvoiceDetailsButtonsListener = invoiceDetailsButtonsListener;
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Loads the stored texts into the shared config before any label is built, so setupData
        // and the later key comparisons resolve the same strings.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_details, parent,
                false);
        return new InvoiceDetailsViewHolder(v);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_pay_download, parent,
                false);
        return new InvoicePayViewHolder(v);
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        InvoiceDetailsViewHolder invoiceDetailsViewHolder = (InvoiceDetailsViewHolder) holder;
        // Key and value are read from separate arrays at the same index, so both arrays must
        // follow mData's iteration order for the title and value to belong together.
        String key = PojoUtils.getKeys(mData)[position];
        String value = PojoUtils.getValues(mData)[position];
        invoiceDetailsViewHolder.mInvoiceDetailsKeyValueView.setTitle(key);
        CharSequence displayValue = value;

        // Currency rows are always passed to the formatter, even when empty; only non-currency
        // rows fall back to the dash string when their value is empty.
        if (isCurrency(key)) {
            displayValue = CurrencyUtils.formatCurrency(mContext, value, false);
        } else if (TextUtils.isEmpty(displayValue)) {
            displayValue = mContext.getString(R.string.dash);
        }
        invoiceDetailsViewHolder.mInvoiceDetailsKeyValueView.setValue(displayValue);
        invoiceDetailsViewHolder.mDivider.setVisibility(shouldPlaceDivider(key) ? View.VISIBLE : View.GONE);
        AppCompatImageButton expandButton = invoiceDetailsViewHolder.mExpandButton;
        // Holders are recycled across rows, so the click listener, expanded panel, arrow icon and
        // divider margins are reset first; without this a plain row could inherit another row's
        // expanded panel or expand action.
        invoiceDetailsViewHolder.mMainView.setOnClickListener(null);
        invoiceDetailsViewHolder.mExtraPanel.setVisibility(View.GONE);
        expandButton.setImageResource(R.drawable.ic_arrow_drop_down_black_24px);
        ConstraintLayout.LayoutParams dividerParams = (ConstraintLayout.LayoutParams) invoiceDetailsViewHolder.mDivider.getLayoutParams();
        dividerParams.setMargins(0, 0, 0, 0);
        invoiceDetailsViewHolder.mDivider.setLayoutParams(dividerParams);

        // A row is expandable only if its label is a service type and at least one itemized
        // service is grouped under it; that row also gets a visible divider with inset margins.
        if (isService(key)) {
            List<ItemizedService> itemizedServices = filterItemizedServices(key);

            if (!itemizedServices.isEmpty()) {
                invoiceDetailsViewHolder.mDivider.setVisibility(View.VISIBLE);
                setUpDividerParams(invoiceDetailsViewHolder.mDivider);
                expandButton.setVisibility(View.VISIBLE);
                // The row and the arrow share one toggle, and both capture the itemized list built
                // at bind time, so the nested list reflects the data as of the last bind.
                invoiceDetailsViewHolder.mMainView.setOnClickListener(view -> expandInvoiceItem(itemizedServices, invoiceDetailsViewHolder, expandButton));
                expandButton.setOnClickListener(view -> expandInvoiceItem(itemizedServices, invoiceDetailsViewHolder, expandButton));
            } else {
                expandButton.setVisibility(View.GONE);
            }
        } else {
            expandButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        InvoicePayViewHolder invoicePayViewHolder = (InvoicePayViewHolder) holder;
        TextViewUtils.updateValueField(invoicePayViewHolder.mPayAmountTextView, CurrencyUtils.formatCurrency(mContext, mTotalDueAmounts, true));
        LoginType loginType = SharedPreferenceManager.getInstance(mContext).getCurrentLoginType();
        // The download icon is hidden for MSISDN logins and for paper invoices, whichever applies;
        // the pay button is hidden when the status is either fully-paid value.
        int visibility = loginType == LoginType.MSISDN ? View.GONE : View.VISIBLE;
        invoicePayViewHolder.mDownLoadImageView.setVisibility(visibility);

        if (mInvoiceDetailsItem.getInvoiceType() == BillingAccountInvoiceType.PAPER) {
            invoicePayViewHolder.mDownLoadImageView.setVisibility(View.GONE);
        }

        if (mInvoiceDetailsItem.getInvoiceStatus() == InvoiceStatus.FULLY_PAID ||
                mInvoiceDetailsItem.getInvoiceStatus() == InvoiceStatus.FULLY_PAID_BG) {
            invoicePayViewHolder.mInvoicePayButton.setVisibility(View.GONE);
        }

        invoicePayViewHolder.mInvoicePayButton
                .setOnClickListener(view -> mInvoiceDetailsButtonsListener
                        .onButtonClicked(InvoiceDetailsButtons.PAY_BUTTON));
        invoicePayViewHolder.mDownLoadImageView
                .setOnClickListener(view -> mInvoiceDetailsButtonsListener
                        .onButtonClicked(InvoiceDetailsButtons.DOWNLOAD_BUTTON));
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {

    }

    /**
     * Reads the panel's visibility before changing it and flips it, installing a new nested
     * adapter on every toggle; e.g. a collapsed panel (GONE) becomes VISIBLE, the arrow points up
     * and the divider is hidden, and the next click reverses all three.
     */
    private void expandInvoiceItem(List<ItemizedService> itemizedServiceList,
                                   InvoiceDetailsViewHolder invoiceDetailsViewHolder,
                                   AppCompatImageButton arrowAppCompatImageButton) {
        InvoiceServicesAdapter adapter = new InvoiceServicesAdapter(mContext, itemizedServiceList);
        RecyclerView extraPanel = invoiceDetailsViewHolder.mExtraPanel;
        boolean isVisible = extraPanel.getVisibility() == View.VISIBLE;
        extraPanel.setAdapter(adapter);
        int visibility = isVisible ? View.GONE : View.VISIBLE;
        extraPanel.setVisibility(visibility);
        int arrowImageResource = isVisible ? R.drawable.ic_arrow_drop_down_black_24px : R.drawable.ic_arrow_drop_up_black_24px;
        arrowAppCompatImageButton.setImageResource(arrowImageResource);
        int mDividerVisibility = isVisible ? View.VISIBLE : View.GONE;
        invoiceDetailsViewHolder.mDivider.setVisibility(mDividerVisibility);

    }

    public void loadData(InvoiceDetailsData data, BillingAccountData billingAccountData) {
        // The counts tell the base adapter how many rows of each kind to show: no header, one
        // bolt-on row (the pay row), and one data row per map entry.
        headerCount = 0;
        boltOnCount = 1;
        mInvoiceDetailsItem = new InvoiceDetailsItem(billingAccountData, data);
        mBillingAccountData = billingAccountData;
        mData = setupData(mInvoiceDetailsItem, mBillingAccountData);
        dataCount = mData.size();

        notifyDataSetChanged();
    }

    /**
     * Builds the rows in a fixed order: account, invoice type, itemized flag, address or email,
     * invoice number, issue date, billing period, payment end date, nonzero corrections, one row
     * per service, totals, then penalties if nonzero.
     */
    private Map<String, String> setupData(InvoiceDetailsItem invoiceDetailsItem, BillingAccountData billingAccountData) {
        Map<String, String> data = new LinkedHashMap<>();
        mTotalDueAmounts = invoiceDetailsItem.getTotalDueAmounts();

        data.put(mTextsConfigManager.getText(mContext, R.string.account_name_text), invoiceDetailsItem.getAccountName());
        data.put(mTextsConfigManager.getText(mContext, R.string.invoice_type_text),
                mContext.getString(invoiceDetailsItem.getInvoiceType().getType()));
        data.put(mTextsConfigManager.getText(mContext, R.string.itemized_invoice_text),
                mContext.getString(invoiceDetailsItem.getIsItemizedInvoice().getValue()));

        // Paper invoices show the billing account's full address; any other type shows the email,
        // so exactly one of these two rows exists.
        if (invoiceDetailsItem.getInvoiceType() == BillingAccountInvoiceType.PAPER) {
            data.put(mTextsConfigManager.getText(mContext, R.string.adress), billingAccountData.getFullAddress());
        } else {
            data.put(mTextsConfigManager.getText(mContext, R.string.email_text), invoiceDetailsItem.getEmail());
        }

        data.put(mTextsConfigManager.getText(mContext, R.string.invoice_number_text), invoiceDetailsItem.getInvoiceNumber());
        data.put(mTextsConfigManager.getText(mContext, R.string.issue_date_text), DateTimeUtils.getFormattedDate(invoiceDetailsItem.getIssueDate()));
        // The period is the two formatted dates joined by a hyphen, e.g. a start and an end date
        // become "start-end".
        data.put(mTextsConfigManager.getText(mContext, R.string.billing_period_text),
                DateTimeUtils.getFormattedDate(invoiceDetailsItem.getBillPeriodStartDate()) + "-"
                        + DateTimeUtils.getFormattedDate(invoiceDetailsItem.getBillPeriodEndDate()));
        data.put(mTextsConfigManager.getText(mContext, R.string.payment_end_date_text),
                DateTimeUtils.getFormattedDate(invoiceDetailsItem.getPaymentEndDate()));

        setupCorrectionsFields(data, invoiceDetailsItem);

        List<ServiceData> serviceDataList = invoiceDetailsItem.getServices();

        if (serviceDataList != null) {
            for (ServiceData serviceData : serviceDataList) {
                // Each service's label is its type string as received, not a looked-up text, and
                // its value is the raw amount string, which configDataItem later formats as
                // currency.
                data.put(serviceData.getTypeOfService(), serviceData.getAmount());
            }
        }

        data.put(mTextsConfigManager.getText(mContext, R.string.total_amount_text),
                String.valueOf(invoiceDetailsItem.getAmount()));
        data.put(mTextsConfigManager.getText(mContext, R.string.vat_text),
                String.valueOf(invoiceDetailsItem.getVat()));
        data.put(mTextsConfigManager.getText(mContext, R.string.amount_with_vat_text),
                String.valueOf(invoiceDetailsItem.getAmountWithVat()));
        data.put(mTextsConfigManager.getText(mContext, R.string.old_amounts_pending_text),
                String.valueOf(invoiceDetailsItem.getOldAmountsPending()));

        if (!isEmptyValue(invoiceDetailsItem.getPenalties())) {
            data.put(mTextsConfigManager.getText(mContext, R.string.invoice_summary_penalties),
                    String.valueOf(invoiceDetailsItem.getPenalties()));
        }

        return data;
    }

    /**
     * Converts 24dp horizontal and 8dp vertical margins to pixels for the current screen; at
     * density 2.0 this gives 48px left/right and 16px top/bottom.
     */
    private void setUpDividerParams(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        Resources r = mContext.getResources();
        int horizontalMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics()));
        int verticalMargin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics()));
        layoutParams.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Since ^ binds tighter than ||, the first test is (email XOR address), true when the key
     * matches exactly one of those labels; a divider also follows the payment end date, the
     * adjustments row and the last service in the list.
     */
    private boolean shouldPlaceDivider(String key) {
        List<ServiceData> serviceDataList = mInvoiceDetailsItem.getServices();

        return key.equals(mTextsConfigManager.getText(mContext, R.string.email_text)) ^ key.equals(mTextsConfigManager.getText(mContext, R.string.adress))
                || key.equals(mTextsConfigManager.getText(mContext, R.string.payment_end_date_text))
                || key.equals(mTextsConfigManager.getText(mContext, R.string.invoice_summary_adjustments))
                || (serviceDataList != null && !serviceDataList.isEmpty()
                        && key.equals(serviceDataList.get(serviceDataList.size() - 1).getTypeOfService()));

    }

    /**
     * Each correction row is added only when its amount is nonzero, so adjustments, which decide a
     * divider, may be absent.
     */
    private void setupCorrectionsFields(Map<String, String> data, InvoiceDetailsItem invoiceDetailsItem) {
        if (!isEmptyValue(invoiceDetailsItem.getAdvancedPayment())) {
            data.put(mTextsConfigManager.getText(mContext, R.string.invoice_advance_payments),
                    String.valueOf(invoiceDetailsItem.getAdvancedPayment()));
        }

        if (!isEmptyValue(invoiceDetailsItem.getInterests())) {
            data.put(mTextsConfigManager.getText(mContext, R.string.invoice_summary_interests),
                    String.valueOf(invoiceDetailsItem.getInterests()));
        }

        if (!isEmptyValue(invoiceDetailsItem.getDoInterest())) {
            data.put(mTextsConfigManager.getText(mContext, R.string.invoice_summary_dointerests),
                    String.valueOf(invoiceDetailsItem.getDoInterest()));
        }

        if (!isEmptyValue(invoiceDetailsItem.getAdjusments())) {
            data.put(mTextsConfigManager.getText(mContext, R.string.invoice_summary_adjustments),
                    String.valueOf(invoiceDetailsItem.getAdjusments()));
        }
    }

    /**
     * Compares against zero after promotion to double, so it is true for 0.0 and -0.0 and false
     * for any other value, including NaN.
     */
    private boolean isEmptyValue(double value) {
        return value == 0 || value == 0d || value == 0f;
    }

    /**
     * Exact, case-sensitive match against each service type; a null service list means no key is a
     * service.
     */
    private boolean isService(String key) {
        List<ServiceData> serviceDataList = mInvoiceDetailsItem.getServices();

        if (serviceDataList == null) {
            return false;
        }

        for (ServiceData serviceData : serviceDataList) {
            if (key.equals(serviceData.getTypeOfService())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Service rows and the four total-type rows are shown as money; the correction rows other than
     * penalties are not in this set and are shown as stored.
     */
    private boolean isCurrency(String key) {
        return isService(key) || key.equals(mTextsConfigManager.getText(mContext, R.string.total_amount_text)) ||
                key.equals(mTextsConfigManager.getText(mContext, R.string.vat_text)) ||
                key.equals(mTextsConfigManager.getText(mContext, R.string.amount_with_vat_text)) ||
                key.equals(mTextsConfigManager.getText(mContext, R.string.invoice_summary_penalties)) ||
                key.equals(mTextsConfigManager.getText(mContext, R.string.old_amounts_pending_text));
    }

    /**
     * Also renames every bundle item's group to the bundle label, changing the shared items, so
     * bundles gather under the service row whose label matches that text; the match ignores case.
     * The itemized list and each group name must be non-null here.
     */
    private List<ItemizedService> filterItemizedServices(String key) {
        List<ItemizedService> itemizedServiceListData = new ArrayList<>();

        for (ItemizedService itemizedService: mInvoiceDetailsItem.getItemizedServices()) {

            if (itemizedService.isBundle()) {
                itemizedService.setGroupName(mTextsConfigManager.getText(mContext, R.string.bundle_text));
            }

            if (itemizedService.getGroupName().equalsIgnoreCase(key)) {
                itemizedServiceListData.add(itemizedService);
            }
        }

        return itemizedServiceListData;
    }

    /**
     * Holds the views of one label/value row, including the nested list that expandInvoiceItem
     * fills and toggles.
     */
    public class InvoiceDetailsViewHolder extends RecyclerView.ViewHolder {
        public CustomKeyValueView mInvoiceDetailsKeyValueView;
        public AppCompatImageButton mExpandButton;
        public RecyclerView mExtraPanel;
        public View mMainView;
        public View mDivider;

        public InvoiceDetailsViewHolder(View view) {
            super(view);
            mMainView = view;
            mInvoiceDetailsKeyValueView = view.findViewById(R.id.invoice_details_key_value_view);
            mExpandButton = view.findViewById(R.id.invoice_details_expand_button);
            mExtraPanel = view.findViewById(R.id.invoice_details_extra_panel);
            mDivider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the pay row's amount text, pay button and download icon, which configExtraDataItem
     * sets up.
     */
    public class InvoicePayViewHolder extends RecyclerView.ViewHolder {
        public CustomFontTextView mPayAmountTextView;
        public CustomButton         mInvoicePayButton;
        public ImageView            mDownLoadImageView;

        public InvoicePayViewHolder(View view) {
            super(view);
            mPayAmountTextView = view.findViewById(R.id.invoice_pay_amount_text_view);
            mInvoicePayButton = view.findViewById(R.id.invoice_pay_button);
            mDownLoadImageView = view.findViewById(R.id.download_image_view);
        }
    }

    public enum InvoiceDetailsButtons {
        PAY_BUTTON,
        DOWNLOAD_BUTTON
    }

    /**
     * Receives pay and download clicks from the pay row; the adapter itself takes no further
     * action on them.
     */
    public interface InvoiceDetailsButtonsListener {
        void onButtonClicked(InvoiceDetailsButtons clickedButton);
    }
}
