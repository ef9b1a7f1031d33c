/*
 * Fills the service details list for one asset with one header, one row per consumption detail and
 * one info row, through the create, bind and config hooks of BaseRecyclerAdapter. loadData has to
 * run before the list binds anything: it stores the asset and the response that configHeader and
 * configDataItem read, sets the inherited row counts and asks for a full redraw. Special and extra
 * data items are left empty, and the bolt-on count is set to zero.
 */
package bg.lorririo.mobile.ui.servicedetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.details.ConsumptionDetails;
import bg.lorririo.mobile.data.rest.response.details.ServiceDetailsResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class ServiceDetailsAdapter extends BaseRecyclerAdapter {

    public Context mContext;

    public AssetUsage mAssetUsage;
    public ServiceDetailsResponse mServiceDetails;

    public ServiceDetailsAdapter(final Context context ){
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder( final ViewGroup parent ) {
        // Data rows use the consumption layout, whose four text views DataViewHolder looks up and
        // configDataItem fills.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_consumption_info, parent, false);
        return new DataViewHolder( view );
    }

    @Override
    public void bindInfoItem( final RecyclerView.ViewHolder holder, final int position ) {
        // The cast relies on info rows being created by createInfoViewHolder below.
        final InfoViewHolder infoViewHolder = (InfoViewHolder) holder;

        // Padding is cleared on every bind, so the title sits flush in its row whatever padding
        // the layout gives it.
        infoViewHolder.mInfoTitle.setPadding(0,0,0,0);

        infoViewHolder.mInfoTitle.setText(TextsConfigManager.getInstance().getText(mContext, R.string.product_details_for_additional_info));
    }

    @Override
    public void bindSpecialItem(final RecyclerView.ViewHolder holder, final int position ) {
        //No special items
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder( final ViewGroup parent ) {
        // The header layout pairs with configHeader, which casts its holder back to
        // HeaderViewHolder.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void configDataItem( final RecyclerView.ViewHolder holder, final int position ) {
        final DataViewHolder dataViewHolder = (DataViewHolder) holder;

        // The position is used directly as an index into the consumption list, whose size became
        // dataCount in loadData; a position outside it throws IndexOutOfBoundsException.
        final ConsumptionDetails consumptionDetails = mServiceDetails.getConsumptionDetailsList().get(position);

        String consumption = consumptionDetails.getConsumptionMinutes();
        String consumptionMonth = consumptionDetails.getConsumptionMinutesMonth();
        String consumptionMinutesInfo = consumptionDetails.getConsumptionMinutesInfo();
        String consumptionInfo = consumptionDetails.getConsumptionInfo();

        TextViewUtils.updateValueField(dataViewHolder.mConsumptionHeader, consumption);
        TextViewUtils.updateValueField(dataViewHolder.mConsumptionSubHeader, consumptionMonth);
        TextViewUtils.updateValueField(dataViewHolder.mConsumptionContent, consumptionMinutesInfo);
        TextViewUtils.updateValueField(dataViewHolder.mConsumptionInfo, consumptionInfo);
    }

    @Override
    public void configExtraDataItem( final RecyclerView.ViewHolder holder, final int position ) {
        //No extra data items
    }

    @Override
    public void configHeader( final RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

        // Stays empty for any service type other than the three cases below, leaving the type
        // title blank.
        String serviceType = "";

        // Each service type picks its white icon and plan name; MOBILE further splits on whether
        // the asset is prepaid.
        switch ( mAssetUsage.getServiceType()){
            case MOBILE:
                headerViewHolder.mServiceIcon.setImageResource(R.drawable.ic_icon_mobile_white);

                if(!mAssetUsage.isPrepaid()){
                    // Formatting with an empty argument fills the plan name's placeholder with
                    // nothing; postpaid mobile takes the mobile plan name and prepaid the prepaid
                    // card name.
                    serviceType = String.format(mContext.getString(R.string.mobile_plan_name), "");
                } else {
                    serviceType = String.format(mContext.getString(R.string.prepaid_card_plan_name), "");
                }

                break;
            case INTERNET:
                headerViewHolder.mServiceIcon.setImageResource(R.drawable.ic_icon_internet_white);
                serviceType = String.format(mContext.getString(R.string.internet_plan_name), "");
                break;
            case TV:
                headerViewHolder.mServiceIcon.setImageResource(R.drawable.ic_icon_tv_white);
                serviceType = String.format(mContext.getString(R.string.tv_plan_name), "");
                break;
        }
        // Every colon is removed, not just a trailing one, so the title carries no colon anywhere.
        serviceType = serviceType.replace(":", "");
        headerViewHolder.mServiceTypeTitle.setText(serviceType);
        // The tariff name comes from the asset, not from the details response.
        headerViewHolder.mServiceTitle.setText(mAssetUsage.getTariffName());

        // The three contract strings are shown as the response gives them, with no formatting or
        // empty check.
        String contractPeriod = mServiceDetails.getContractPeriod();
        String contractMonthInfo = mServiceDetails.getContractMonthInfo();
        String contractInfo = mServiceDetails.getContractInfo();

        headerViewHolder.mServiceContractTitle.setText(contractPeriod);
        headerViewHolder.mServiceContractPrice.setText(contractMonthInfo);
        headerViewHolder.mServiceInfo.setText(contractInfo);
    }

    @Override
    public RecyclerView.ViewHolder createInfoViewHolder( final ViewGroup parent ) {
        // Info rows use their own layout; bindInfoItem then casts its holder back to
        // InfoViewHolder.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_info, parent, false);
        return new InfoViewHolder(view);
    }

    /**
     * Prepares the adapter to receive and handle new service details
     *
     * @param serviceDetailsList - the new service details that will be loaded to the adapter
     * @param assetUsage - the asset whose details are shown
     */
    public void loadData( final ServiceDetailsResponse serviceDetailsList, final AssetUsage assetUsage ) {

        // Stores the asset and response, then sets the inherited counts: one header, one info row,
        // zero bolt-ons and one data row per consumption detail, so three details give three data
        // rows and an empty list gives none. Both values must be non-null, since configHeader
        // switches on the asset's service type and dataCount calls the list's size.
        mAssetUsage = assetUsage;
        mServiceDetails = serviceDetailsList;

        // Set the number of headers
        headerCount = 1;

        // Specify the number of data items to be shown
        dataCount = serviceDetailsList.getConsumptionDetailsList().size();

        // Specify the number of extra data items to be shown
        boltOnCount = 0;

        // Set the number of info text views
        infoCount = 1;

        // Inform that there are new adapter data
        notifyDataSetChanged();
    }

    /**
     * Caches the header's icon and five text views so configHeader can fill them without further
     * lookups.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView mServiceIcon;
        public TextView mServiceTypeTitle;
        public TextView mServiceTitle;
        public TextView mServiceContractTitle;
        public TextView mServiceContractPrice;
        public TextView mServiceInfo;

        public HeaderViewHolder(final View itemView) {
            super(itemView);

            mServiceIcon = itemView.findViewById(R.id.ivServiceIcon);
            mServiceTypeTitle = itemView.findViewById(R.id.tvServiceTypeTitle);
            mServiceTitle = itemView.findViewById(R.id.tvServiceTitle);
            mServiceContractTitle = itemView.findViewById(R.id.tvServiceContractTitle);
            mServiceContractPrice = itemView.findViewById(R.id.tvServiceContractPrice);
            mServiceInfo = itemView.findViewById(R.id.tvServiceInfoTitle);
        }
    }
    /**
     * Class for holding information text views
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        // Text view for displaying some information
        public TextView mInfoTitle;
        /**
         * Constructor for initialising the widgets
         *
         * @param itemView - the view of the inflated information text view
         */
        public InfoViewHolder(final View itemView) {
            super(itemView);
            // The text is set in bindInfoItem from the configured texts.
            mInfoTitle = itemView.findViewById(R.id.info_text_view);
        }
    }


    /**
     * Class for holding data views - consumption data
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {

        // Views for the consumption details
        public TextView mConsumptionHeader;
        public TextView mConsumptionSubHeader;
        public TextView mConsumptionContent;
        public TextView mConsumptionInfo;

        /**
         * Constructor for initializing widgets
         *
         * @param itemView - the view of the item
         */
        public DataViewHolder(final View itemView) {
            super(itemView);

            mConsumptionHeader = itemView.findViewById(R.id.tvConsumptionHeader);
            mConsumptionSubHeader = itemView.findViewById(R.id.tvConsumptionSubHeader);
            mConsumptionContent = itemView.findViewById(R.id.tvConsumptionContent);
            mConsumptionInfo = itemView.findViewById(R.id.tvConsumptionInfo);
        }
    }




}
