/*
 * Lists the assets of one service type inside a section of the service selector, with each tariff
 * name as the title and an identifier or address as the value. Each row shows its state through
 * its icon and text colour: an alert icon for assets with group faults, a blue check mark for the
 * selected asset, and plain text otherwise. A tap on a row hands the asset to the
 * ServiceListInteractionListener, which the activity uses to return its choice.
 * ServiceSelectorAdapter builds one instance per section and passes the same selected asset to
 * each of them.
 */
package bg.lorririo.mobile.ui.consumption.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.TextViewUtils;

import java.util.List;

public class ServiceDetailsAdapter extends RecyclerView.Adapter<ServiceDetailsAdapter.ServiceDetailsViewHolder> {

    /**
     * Compared case-insensitively with a TV asset's part number, and a match makes the row show
     * the service id instead of the asset address.
     */
    public static final String TV_GO_PART_NUM = "DT4501";

    public ServiceListInteractionListener mCheckMarkListener;
    public List<AssetUsage> mAssetUsageList;
    public Context mContext;
    public AssetUsage mSelectedService;
    /**
     * True only for the mobile section, and then service ids are formatted as phone numbers
     * through TextViewUtils.
     */
    public boolean mIsMobile;

    public ServiceDetailsAdapter(Context context, List<AssetUsage> assetUsageList, AssetUsage selectedAsset, ServiceListInteractionListener listener, boolean isMobile) {
        this.mContext = context;
        this.mAssetUsageList = assetUsageList;
        this.mSelectedService = selectedAsset;
        this.mCheckMarkListener = listener;
        this.mIsMobile = isMobile;
    }

    @Override
    public int getItemCount() {
        return mAssetUsageList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceDetailsViewHolder holder, int position) {
        AssetUsage item = mAssetUsageList.get(position);
        // The local-language tariff name is used when LocaleHelper.checkLocalesEquality returns
        // true, and the English name otherwise.
        ServiceDetailsViewHolder.getDetailsKeyValueView(holder).setTitle(LocaleHelper.checkLocalesEquality(mContext) ? item.getTariffName() : item.getTariffNameEN());
        // Mobile and fixed assets show the service id. Any other type shows the address, unless it
        // is TV with the matching part number, which again shows the service id. For example, a TV
        // asset with part number "dt4501" shows its service id, while an internet asset shows its
        // address.
        if (item.getServiceType() == ServiceType.MOBILE || item.getServiceType() == ServiceType.FIXED) {
            ServiceDetailsViewHolder.getDetailsKeyValueView(holder).setValue(mIsMobile ? TextViewUtils.formatPhoneNumber(mContext, item.getServiceId()) : item.getServiceId());
        } else if (!(item.getServiceType() == ServiceType.TV && item.getPartNum().equalsIgnoreCase(TV_GO_PART_NUM))){
            ServiceDetailsViewHolder.getDetailsKeyValueView(holder).setValue(item.getAssetAddress());
        } else {
            ServiceDetailsViewHolder.getDetailsKeyValueView(holder).setValue(item.getServiceId());
        }
        // The suspended-status colour tints the alert icon, and it also tints the title text when
        // the selected asset has faults.
        int color = ContextCompat.getColor(mContext, R.color.colorSuspendedStatus);
        if (item.getHasGroupFaults()) {
            ServiceDetailsViewHolder.getCheckmarkImageView(holder).setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_alert));
            ServiceDetailsViewHolder.getCheckmarkImageView(holder).setColorFilter(color);
        } else {
            // Clearing the image and the filter is needed because holders are recycled, and
            // without it a row could keep the alert of an asset bound to it earlier.
            ServiceDetailsViewHolder.getCheckmarkImageView(holder).setImageDrawable(null);
            ServiceDetailsViewHolder.getCheckmarkImageView(holder).clearColorFilter();
        }
        // Selection is decided by equals against the asset passed in, so it depends on how
        // AssetUsage defines equality.
        if (item.equals(mSelectedService)) {
            // A selected asset with faults keeps its alert icon and only its text takes the alert
            // colour, so the check mark appears only when there are no faults.
            if (item.getHasGroupFaults()) {
                ServiceDetailsViewHolder.getDetailsKeyValueView(holder).changeTextColor(color);
            } else {
                ServiceDetailsViewHolder.getCheckmarkImageView(holder).setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_check_mark));
                int lightBlueColor = ContextCompat.getColor(mContext, R.color.colorLightBlue);
                ServiceDetailsViewHolder.getDetailsKeyValueView(holder).changeTextColor(lightBlueColor);
                ServiceDetailsViewHolder.getCheckmarkImageView(holder).setColorFilter(lightBlueColor);
            }
        } else {
            // Unselected rows get the main text colour back, which undoes any colour left by an
            // earlier bind of this holder.
            ServiceDetailsViewHolder.getDetailsKeyValueView(holder).changeTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        }
        ServiceDetailsViewHolder.getRootView(holder).setOnClickListener(view -> {
            // The listener may be null, and then taps do nothing.
            if (mCheckMarkListener != null) {
                mCheckMarkListener.onServiceSelected(item);
            }
        });
    }

    @Override
    public ServiceDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_details, parent, false);
        return new ServiceDetailsViewHolder(view);
    }

    /**
     * Holds the row's views, looked up once at inflation, and the static getters return them for
     * binding.
     */
    public class ServiceDetailsViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView mServiceCheckmarkImageView;
        public CustomKeyValueView mServiceDetailsKeyValueView;
        public View mRootView;

        public ServiceDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            mServiceCheckmarkImageView = itemView.findViewById(R.id.service_check_mark_image_view);
            mServiceDetailsKeyValueView = itemView.findViewById(R.id.service_details_key_value_view);
            mRootView = itemView;
        }

        public static CustomKeyValueView getDetailsKeyValueView(ServiceDetailsViewHolder holder) {
            return holder.mServiceDetailsKeyValueView;
        }

        public static AppCompatImageView getCheckmarkImageView(ServiceDetailsViewHolder holder) {
            return holder.mServiceCheckmarkImageView;
        }

        public static View getRootView(ServiceDetailsViewHolder holder) {
            return holder.mRootView;
        }
    }

    /**
     * Implemented by ServiceSelectorActivity, which finishes with the tapped asset as its result.
     */
    public interface ServiceListInteractionListener {
        void onServiceSelected(AssetUsage assetUsage);
    }
}
