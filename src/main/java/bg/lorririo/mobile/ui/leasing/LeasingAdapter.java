/*
 * Binds each leasing entry to an item_doi card. A card holds a nested list of its devices, a name,
 * an optional picture loaded with Glide, and labelled amounts built from translated texts and
 * CurrencyUtils. Data enters only through setLeasingData, which stores the list and sets
 * dataCount; configDataItem then reads mLeasingDataList by position. Label strings are looked up
 * through TextsConfigManager, which the constructor fills from TextsStorage first.
 */
package bg.lorririo.mobile.ui.leasing;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.bumptech.glide.Glide;

import java.util.List;

public class LeasingAdapter extends BaseRecyclerAdapter {

    public List<DoiLeasingData> mLeasingDataList;
    public Context mContext;
    public LeasingListener mListener;
    public TextsConfigManager mTextsConfigManager;

    public LeasingAdapter(Context context, LeasingListener listener) {
        // Header and bolt-on counts are zero; dataCount, set in setLeasingData, is the only count
        // this class changes.
        headerCount = 0;
        boltOnCount = 0;
        mContext = context;
        mListener = listener;
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Texts from TextsStorage are handed to the shared manager before any getText lookup in
        // configDataItem.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    /**
     * Looks up every view of one item_doi card once, in the constructor; configDataItem reaches
     * each view through the static getters below.
     */
    public class DOIViewHolder extends RecyclerView.ViewHolder {
        public CustomFontTextView mTitleTV;
        public CustomFontTextView mNameTV;
        public ImageView mDevicePictureIV;
        public CustomFontTextView mServiceNameTV;
        public CustomFontTextView mTotalSumTV;
        public CustomFontTextView mMothSumTV;
        public CustomFontTextView mLeftPaymentsTV;
        public CustomFontTextView mLeftDueAmountTV;
        public CustomFontTextView mEarlyPaymentSumTV;
        public CustomButton mPayButton;
        public RecyclerView mDoiDevicesRecyclerView;

        public DOIViewHolder(@NonNull View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.doi_title_tv);
            mNameTV = view.findViewById(R.id.doi_brand_tv);
            mDevicePictureIV = view.findViewById(R.id.doi_image_view);
            mServiceNameTV = view.findViewById(R.id.doi_service_tv);
            mTotalSumTV = view.findViewById(R.id.doi_whole_sum_tv);
            mMothSumTV = view.findViewById(R.id.doi_monthly_price_tv);
            mLeftPaymentsTV = view.findViewById(R.id.doi_monthly_installment_left_tv);
            mLeftDueAmountTV = view.findViewById(R.id.doi_left_due_amount_tv);
            mEarlyPaymentSumTV = view.findViewById(R.id.doi_early_payment_sum_tv);
            mPayButton = view.findViewById(R.id.doi_pay_button);
            mDoiDevicesRecyclerView = view.findViewById(R.id.doi_devices_rv);
        }

        public static RecyclerView getDoiDevicesRecyclerView(DOIViewHolder holder) {
            return holder.mDoiDevicesRecyclerView;
        }

        public static CustomFontTextView getTitleTextView(DOIViewHolder holder) {
            return holder.mTitleTV;
        }

        public static CustomButton getPayButton(DOIViewHolder holder) {
            return holder.mPayButton;
        }

        public static CustomFontTextView getNameTextView(DOIViewHolder holder) {
            return holder.mNameTV;
        }

        public static ImageView getDevicePictureView(DOIViewHolder holder) {
            return holder.mDevicePictureIV;
        }

        public static CustomFontTextView getServiceNameTextView(DOIViewHolder holder) {
            return holder.mServiceNameTV;
        }

        public static CustomFontTextView getTotalSumTextView(DOIViewHolder holder) {
            return holder.mTotalSumTV;
        }

        public static CustomFontTextView getMonthSumTextView(DOIViewHolder holder) {
            return holder.mMothSumTV;
        }

        public static CustomFontTextView getLeftPaymentsTextView(DOIViewHolder holder) {
            return holder.mLeftPaymentsTV;
        }

        public static CustomFontTextView getLeftDueAmountTextView(DOIViewHolder holder) {
            return holder.mLeftDueAmountTV;
        }

        public static CustomFontTextView getEarlyPaymentSumTextView(DOIViewHolder holder) {
            return holder.mEarlyPaymentSumTV;
        }

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, since RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doi, parent, false);
        return new DOIViewHolder(view);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        // not used
    }

    /**
     * A null list is ignored and the previous data stays. An empty list sets dataCount to 0. The
     * reference is stored as given, not copied, and notifyDataSetChanged makes every row bind
     * again.
     */
    public void setLeasingData(List<DoiLeasingData> leasingData) {
        if (leasingData != null) {
            mLeasingDataList = leasingData;
            dataCount = leasingData.size();
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {
        // not used
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // not used
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        DOIViewHolder viewHolder = (DOIViewHolder) holder;
        // position is used directly as the list index, which lines up with a headerCount of 0.
        DoiLeasingData doiLeasingData = mLeasingDataList.get(position);
        // When devices are present, the nested list is shown and gets a fresh layout manager and
        // LeasingDoiDeviceAdapter on every bind, replacing whatever a recycled holder carried. A
        // null or empty device list hides it.
        if (doiLeasingData.getDoiDevices() != null && !doiLeasingData.getDoiDevices().isEmpty()) {
            DOIViewHolder.getDoiDevicesRecyclerView(viewHolder).setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            DOIViewHolder.getDoiDevicesRecyclerView(viewHolder).setLayoutManager(linearLayoutManager);
            LeasingDoiDeviceAdapter leasingDoiDeviceAdapter = new LeasingDoiDeviceAdapter(mContext);
            leasingDoiDeviceAdapter.setDoiDevices(doiLeasingData.getDoiDevices());
            DOIViewHolder.getDoiDevicesRecyclerView(viewHolder).setAdapter(leasingDoiDeviceAdapter);
        } else {
            DOIViewHolder.getDoiDevicesRecyclerView(viewHolder).setVisibility(View.GONE);
        }
        // The card title is the same translated text for every item.
        DOIViewHolder.getTitleTextView(viewHolder).setText(mTextsConfigManager.getText(mContext, R.string.doi_plate_title));
        DOIViewHolder.getNameTextView(viewHolder).setText(doiLeasingData.getName());
        // TextUtils.isEmpty treats null and empty alike; either one hides the picture view.
        if (!TextUtils.isEmpty(doiLeasingData.getImage())) {
            DOIViewHolder.getDevicePictureView(viewHolder).setVisibility(View.VISIBLE);
            // A relative image path becomes a full address in getDoiDeviceImage before Glide loads
            // it into the image view.
            String imageUrl = getDoiDeviceImage(doiLeasingData.getImage());
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(DOIViewHolder.getDevicePictureView(viewHolder));
        } else {
            DOIViewHolder.getDevicePictureView(viewHolder).setVisibility(View.GONE);
        }
        // Each detail row passes the shared doi_plate_pattern text, a translated label and a value
        // to formatWithBold.
        DOIViewHolder.getServiceNameTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_service), doiLeasingData.getLinkedService()));
        // Amounts are formatted by CurrencyUtils.formatCurrency, always with true as the third
        // argument.
        DOIViewHolder.getTotalSumTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_whole_sum), CurrencyUtils.formatCurrency(mContext, doiLeasingData.getWholeSumLeasing(), true)));
        DOIViewHolder.getMonthSumTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_monthly_sum), CurrencyUtils.formatCurrency(mContext, doiLeasingData.getMonthlyInstallment(), true)));
        // This row gets the monthly installment together with the remaining and total installment
        // counts, both narrowed to int before formatLeasingMonthlyPayments.
        DOIViewHolder.getLeftPaymentsTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_left_monthly_instalments),
                CurrencyUtils.formatLeasingMonthlyPayments(mContext, doiLeasingData.getMonthlyInstallment(), (int) doiLeasingData.getNumberMonthlyInstallmentsLeft(), (int) doiLeasingData.getNumberMonthlyInstallment())));
        DOIViewHolder.getLeftDueAmountTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_due_amount_left), CurrencyUtils.formatCurrency(mContext, doiLeasingData.getInstalmentsLeftSum(), true)));
        // The early payment row appears only for a sum above 0; a sum of 0 or below hides it.
        // Visibility is set in both branches so a recycled holder does not keep the previous
        // item's state.
        if (doiLeasingData.getEarlyPaymentSum() > 0) {
            DOIViewHolder.getEarlyPaymentSumTextView(viewHolder).setVisibility(View.VISIBLE);
            DOIViewHolder.getEarlyPaymentSumTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                    mTextsConfigManager.getText(mContext, R.string.doi_plate_early_payment), CurrencyUtils.formatCurrency(mContext, doiLeasingData.getEarlyPaymentSum(), true)));
        } else {
            DOIViewHolder.getEarlyPaymentSumTextView(viewHolder).setVisibility(View.GONE);
        }

        // Hidden on every bind, whatever the item data.
        DOIViewHolder.getPayButton(viewHolder).setVisibility(View.GONE);

    }

    /**
     * Returns url unchanged when it already contains the fixed base address. Otherwise it puts
     * that base, minus its final slash, in front. For example, /img/phone.png becomes the base
     * address followed directly by /img/phone.png, with a single slash between them.
     */
    private String getDoiDeviceImage(String url) {
        String imageUrl;
        // Length of the base address, used only to cut off its last character below.
        int urlLength = "https://www.telecom-operator.example/".length();
        if (url.contains("https://www.telecom-operator.example/")) {
            imageUrl = url;
        } else {
            // base address without the trailing slash
            String baseLink = "https://www.telecom-operator.example/".substring(0, urlLength - 1);
            imageUrl = baseLink + url;
        }
        return imageUrl;
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        // not used
    }

    /**
     * Implemented by the hosting activity and passed to the constructor, which stores it in
     * mListener.
     */
    public interface LeasingListener {
        void onPayButtonClicked(DoiLeasingData doiData);
    }

}
