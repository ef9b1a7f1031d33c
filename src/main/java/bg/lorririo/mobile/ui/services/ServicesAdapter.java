/*
 * Builds a vertical list of service tiles in three sections: one tile per active service type
 * found in the asset usage, one separator row, then greyed tiles for whichever of four fixed types
 * have no active tile. loadData must run before any row is bound. It resets the inactive types,
 * derives the grouped assets and computes the section counts that onBindViewHolder uses to turn
 * adapter positions into section indexes. Counting active services fills mActiveServices and
 * removes their types from mInActiveServices, so it must come before the inactive count. Clicking
 * an active tile hands the active assets and the tile's type to the listener.
 */
package bg.lorririo.mobile.ui.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends BaseRecyclerAdapter {

    /**
     * Grouped assets from the last loadData. This is null until then, and bindInfoItem checks for
     * that before counting.
     */
    public List<AssetUsage> mAssetUsage;
    /**
     * One asset per active tile, in tile order; rebuilt on every active count.
     */
    public List<AssetUsage> mActiveServices;
    /**
     * Types that get a greyed tile: the four fixed types minus those already active.
     */
    public List<ServiceType> mInActiveServices;

    /**
     * mActiveType is overwritten on each active bind and holds the last one. mInActiveType holds
     * the first inactive type ever bound. The click handler reads neither.
     */
    public ServiceType mActiveType, mInActiveType;
    public ServicesListener mListener;
    public TelecomAccount mTelecomAccount;
    public Context mContext;

    public ServicesAdapter(Context context, ServicesListener listener) {
        mContext = context;
        mListener = listener;
        // Read once here and reused for every translated service name.
        mTelecomAccount = SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_service, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createInfoViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.line_separator, viewGroup, false);
        return new SeparatorViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_service, viewGroup, false);
        return new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's view type is used as an index into ItemType, so view types must be the enum
        // ordinals in declaration order.
        ItemType itemType = ItemType.values()[holder.getItemViewType()];

        switch (itemType) {
            case DATA:
                configDataItem(holder, position - headerCount);
                break;
            case INFO:
                bindInfoItem(holder, position);
                break;
            case BOLT_ON:
                // Inactive rows follow the header, active and separator rows, so those counts are
                // subtracted. With 0 headers, 2 active rows and 1 separator, adapter position 4
                // binds inactive index 1.
                configExtraDataItem(holder, position - headerCount - dataCount - infoCount);
                break;
            case HEADER:
                configHeader(holder);
                break;
            default:
                throw new IllegalArgumentException("Invalid item type");
        }
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // No header for services - this method will not be called, as the header count is always 0
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;

        AssetUsage assetsUsage = mActiveServices.get(position);
        ServiceType activeService = assetsUsage.getServiceType();

        mActiveType = activeService;
        dataViewHolder.getServiceNameView(dataViewHolder).setText(ServiceType.getServiceNameTranslated(mActiveType, mContext, mTelecomAccount));

        int iconId = ServiceType.getImgResourceByStatus(mActiveType, true);
        // A result of -1 means there is no icon for the type, and the image view is then left
        // untouched.
        if (iconId != -1) {
            dataViewHolder.getServiceIconView(dataViewHolder).setImageResource(iconId);
        }

        dataViewHolder.getContainerCardView(dataViewHolder).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        dataViewHolder.getServiceNameView(dataViewHolder).setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));

        // The listener gets the whole active list, not only this tile's asset, plus the type
        // captured from this row's asset.
        dataViewHolder.getLayoutView(dataViewHolder).setOnClickListener(v -> mListener.selectedService(mActiveServices, assetsUsage.getServiceType()));
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;

        // The row's position within the inactive section picks its type, so a row bound again
        // shows the same type.
        ServiceType inactiveService = mInActiveServices.get(position); // type in inactive services
        // Sets the field only while it is still null, so it keeps the first inactive type bound
        // since construction.
        if (mInActiveType == null && mInActiveType != inactiveService) {
            mInActiveType = inactiveService;
        }

        dataViewHolder.getServiceNameView(dataViewHolder).setText(ServiceType.getServiceNameTranslated(inactiveService, mContext, mTelecomAccount));

        int iconId = ServiceType.getImgResourceByStatus(inactiveService, true);
        if (iconId != -1) {
            dataViewHolder.getServiceIconView(dataViewHolder).setImageResource(iconId);
        }

        // Inactive tiles are tinted and given the disabled card and text colours.
        dataViewHolder.getServiceIconView(dataViewHolder).setColorFilter(ContextCompat.getColor(mContext, R.color.colorTabIcons));
        dataViewHolder.getContainerCardView(dataViewHolder).setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorDisabled));
        dataViewHolder.getServiceNameView(dataViewHolder).setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDisabled));
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;

        // The separator shows only once data is loaded and both sections have tiles. Calling the
        // active count here also rebuilds mActiveServices and repeats the removals, which leaves
        // both lists as loadData made them while mAssetUsage is unchanged.
        if (mAssetUsage == null || getActiveMobileServicesCount() <= 0 || getInActiveMobileServicesCount() <= 0) {
            separatorViewHolder.getLineSeparator(separatorViewHolder).setVisibility(View.GONE);
        } else {
            separatorViewHolder.getLineSeparator(separatorViewHolder).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {
        // This adapter doesn't use special items
    }

    public void loadData(List<AssetUsage> adapterData) {
        // A fresh list of the four types is built first, so removals from an earlier load do not
        // carry over.
        configServiceTypeList();
        mAssetUsage = AssetUsage.getDifferentAssetsUsageByType(adapterData);

        headerCount = 0;
        // This must run before the inactive count because it removes active types from
        // mInActiveServices. Grouped assets of types MOBILE then TV give 2 active rows and leave
        // FIXED and INTERNET, so 2 inactive rows.
        dataCount = getActiveMobileServicesCount();
        // The separator row is always counted; bindInfoItem hides it when a section is empty.
        infoCount = 1;
        boltOnCount = getInActiveMobileServicesCount();

        notifyDataSetChanged();
    }

    private void configServiceTypeList() {
        mInActiveServices = new ArrayList<>();
        mInActiveServices.add(ServiceType.MOBILE);
        mInActiveServices.add(ServiceType.FIXED);
        mInActiveServices.add(ServiceType.TV);
        mInActiveServices.add(ServiceType.INTERNET);
    }

    /**
     * Opens a new tile when an asset's type differs from the previous tile's type and is not
     * UNDEFINED. Since && binds tighter than ||, the first asset always opens a tile, even an
     * UNDEFINED one. Only adjacent repeats are merged: types MOBILE, MOBILE, TV, MOBILE give 3
     * tiles.
     */
    private int getActiveMobileServicesCount() {
        int activeServicesCount = 0;
        ServiceType previousType = null;
        mActiveServices = new ArrayList<>();

        for (AssetUsage assetUsage : mAssetUsage) {
            // assets that belong to the same service type are grouped in one item
            if (previousType == null || (previousType != assetUsage.getServiceType()) && assetUsage.getServiceType() != ServiceType.UNDEFINED) {
                previousType = assetUsage.getServiceType();
                activeServicesCount++;

                if (mInActiveServices.contains(assetUsage.getServiceType())) {
                    // remove(Object) drops the first matching entry, and each type appears at most
                    // once in the fresh list.
                    mInActiveServices.remove(assetUsage.getServiceType());
                }
                mActiveServices.add(assetUsage);
            }
        }

        return activeServicesCount;
    }

    private int getInActiveMobileServicesCount() {
        return mInActiveServices.size();
    }

    /**
     * Implemented by ServicesFragment to react to a tap on an active tile.
     */
    public interface ServicesListener {
        void selectedService(List<AssetUsage> assets, ServiceType serviceType);
    }

    /**
     * Declaration order matters, because onBindViewHolder maps view types to these values by
     * ordinal.
     */
    public enum ItemType {
        HEADER,
        DATA,
        INFO,
        BOLT_ON
    }

    /**
     * Holder shared by active and inactive tiles, both inflated from item_user_service.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {

        public TextView mTvMobileServiceName;
        public ImageView mIvMobileService;
        public CardView mContainerCardView;
        public RelativeLayout relativeLayout;
        public View mLayoutMobileService;

        public DataViewHolder(View itemView) {
            super(itemView);
            mIvMobileService = itemView.findViewById(R.id.ivMobileService);
            mTvMobileServiceName = itemView.findViewById(R.id.tvMobileServiceName);
            mContainerCardView = itemView.findViewById(R.id.container_card_view);
            mLayoutMobileService = itemView.findViewById(R.id.layoutMobileService);
            // Looks up the same id as mLayoutMobileService. getLayoutView returns this field, so
            // the click listener is set on that layout.
            relativeLayout = itemView.findViewById(R.id.layoutMobileService);
        }

        /**
         * Each getter returns the field of the holder passed in, not of this one.
         */
        public TextView getServiceNameView(DataViewHolder dataViewHolderl) {
            return dataViewHolderl.mTvMobileServiceName;
        }

        public ImageView getServiceIconView(DataViewHolder dataViewHolderl) {
            return dataViewHolderl.mIvMobileService;
        }

        public CardView getContainerCardView(DataViewHolder dataViewHolderl) {
            return dataViewHolderl.mContainerCardView;
        }

        public RelativeLayout getLayoutView(DataViewHolder dataViewHolderl) {
            return dataViewHolderl.relativeLayout;
        }
    }

    public class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public View mLineSeparator;

        public SeparatorViewHolder(View itemView) {
            super(itemView);
            mLineSeparator = itemView.findViewById(R.id.lineSeparator);
        }

        public View getLineSeparator(SeparatorViewHolder separatorViewHolder) {
            return separatorViewHolder.mLineSeparator;
        }
    }
}
