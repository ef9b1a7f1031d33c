/*
 * Builds the outer list of the service selector, with one section per service type, each holding
 * an icon, a translated title and a nested RecyclerView of its entries. The constructor collects
 * the distinct types, groups the assets into one ServiceSelectorItem per type, and reads the
 * current telecom account, which is used to translate titles. Leasing data arrives later through
 * loadLeasingData, which appends a DOI section. Binding the DOI position fills the nested list
 * with a LeasingDetailsAdapter instead of a ServiceDetailsAdapter. Item count and positions follow
 * mServiceTypes, while grouped items are looked up by type rather than by position.
 */
package bg.lorririo.mobile.ui.consumption.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.ServiceSelectorItem;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceSelectorAdapter extends RecyclerView.Adapter<ServiceSelectorAdapter.ServiceSelectorViewHolder> {

    public List<ServiceSelectorItem> mServiceSelectorItemList;
    public List<ServiceType> mServiceTypes;
    public ServiceDetailsAdapter.ServiceListInteractionListener mCheckMarkListener;
    public Context mContext;
    public AssetUsage mSelectedService;
    public TelecomAccount mTelecomAccount;
    public List<DoiLeasingData> mDoiLeasingData;
    public LeasingDetailsAdapter.LeasingListener mLeasingListener;

    public ServiceSelectorAdapter(Context context, List<AssetUsage> assetUsageList, AssetUsage selectedAssetUsage, ServiceDetailsAdapter.ServiceListInteractionListener checkMarkListener) {
        this.mContext = context;
        this.mCheckMarkListener = checkMarkListener;
        this.mSelectedService = selectedAssetUsage;
        // addServiceTypes must run first because addServiceDetails loops over mServiceTypes, and
        // the asset list must not be null because both helpers iterate it.
        addServiceTypes(assetUsageList);
        addServiceDetails(assetUsageList);
        mTelecomAccount = SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount();
    }

    private void addServiceDetails(List<AssetUsage> assetUsageList) {
        mServiceSelectorItemList = new ArrayList<>();
        // Each type gets one item holding its assets in input order. For example, assets [mobile
        // A, TV B, mobile C] give the types [MOBILE, TV] and the items MOBILE→[A, C] and TV→[B].
        for (ServiceType serviceType : mServiceTypes) {
            ServiceSelectorItem serviceSelectorItem = new ServiceSelectorItem();
            serviceSelectorItem.setServiceType(serviceType);
            List<AssetUsage> assetUsages = new ArrayList<>();
            for (AssetUsage assetUsage : assetUsageList) {
                if (assetUsage.getServiceType().equals(serviceType)) {
                    assetUsages.add(assetUsage);
                }
            }
            serviceSelectorItem.setAssetUsageList(assetUsages);
            mServiceSelectorItemList.add(serviceSelectorItem);
        }
    }

    private void addServiceTypes(List<AssetUsage> assetUsageList) {
        mServiceTypes = new ArrayList<>();
        for (AssetUsage assetUsage : assetUsageList) {
            // UNDEFINED assets get no section. Repeated types are skipped with a linear contains
            // check, which keeps the order in which types first appear.
            if (!mServiceTypes.contains(assetUsage.getServiceType()) && assetUsage.getServiceType() != ServiceType.UNDEFINED) {
                mServiceTypes.add(assetUsage.getServiceType());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mServiceTypes.size();
    }

    public void loadLeasingData(List<DoiLeasingData> doiLeasingData, LeasingDetailsAdapter.LeasingListener listener) {
        // Null or empty leasing data changes nothing, so no empty leasing section is added.
        if (doiLeasingData != null && !doiLeasingData.isEmpty()) {
            mDoiLeasingData = doiLeasingData;
            mLeasingListener = listener;
            // DOI is appended after the asset types, so the leasing section comes after every
            // asset section already in the list.
            mServiceTypes.add(ServiceType.DOI);
            // notifyDataSetChanged rebinds every section, since the count has grown.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceSelectorViewHolder holder, int position) {
        ServiceType serviceType = mServiceTypes.get(position);
        String serviceName = ServiceType.getServiceNameTranslated(serviceType, mContext, mTelecomAccount);
        int drawableResId = 0;
        switch (serviceType) {
            case MOBILE:
                drawableResId = R.drawable.ic_icon_mobile;
                break;
            case TV:
                drawableResId = R.drawable.ic_icon_tv;
                break;
            case INTERNET:
                drawableResId = R.drawable.ic_icon_internet;
                break;
            case FIXED:
                drawableResId = R.drawable.ic_icon_phone;
                break;
            case DOI:
                drawableResId = R.drawable.ic_icon_leasing_black;
                break;
        }
        ServiceSelectorViewHolder.getIconImageView(holder).setImageResource(drawableResId);
        ServiceSelectorViewHolder.getTitleTextView(holder).setText(serviceName);

        ServiceDetailsAdapter detailsAdapter;
        // The DOI section shows leasing records, and every other type finds its grouped assets in
        // mServiceSelectorItemList by matching type.
        if (serviceType == ServiceType.DOI) {
            LeasingDetailsAdapter leasingDetailsAdapter = new LeasingDetailsAdapter(mContext, mDoiLeasingData, mLeasingListener);
            RecyclerView recyclerView = ServiceSelectorViewHolder.getDetailsRecyclerView(holder);
            recyclerView.setAdapter(leasingDetailsAdapter);
        } else {
            for (ServiceSelectorItem item : mServiceSelectorItemList) {
                if (item.getServiceType().equals(serviceType)) {
                    // A new nested adapter is created on every bind, and the phone-number
                    // formatting flag is true only for the MOBILE section.
                    detailsAdapter = new ServiceDetailsAdapter(mContext, item.getAssetUsageList(), mSelectedService, mCheckMarkListener, item.getServiceType() == ServiceType.MOBILE);
                    RecyclerView recyclerView = ServiceSelectorViewHolder.getDetailsRecyclerView(holder);
                    recyclerView.setAdapter(detailsAdapter);
                }
            }
        }

    }

    @Override
    public ServiceSelectorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_selector, parent, false);
        return new ServiceSelectorViewHolder(view);
    }

    /**
     * Holds the section views, looked up once at inflation, and the nested RecyclerView gets a new
     * adapter each time the section is bound.
     */
    public class ServiceSelectorViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView mServiceIconImageView;
        public CustomFontTextView mServiceTitleTextView;
        public RecyclerView mServiceDetailsRecyclerView;

        public ServiceSelectorViewHolder(@NonNull View itemView) {
            super(itemView);
            mServiceIconImageView = itemView.findViewById(R.id.service_icon_image_view);
            mServiceTitleTextView = itemView.findViewById(R.id.service_title_text_view);
            mServiceDetailsRecyclerView = itemView.findViewById(R.id.service_details_recycler_view);
        }

        public static AppCompatImageView getIconImageView(ServiceSelectorViewHolder holder) {
            return holder.mServiceIconImageView;
        }

        public static CustomFontTextView getTitleTextView(ServiceSelectorViewHolder holder) {
            return holder.mServiceTitleTextView;
        }

        public static RecyclerView getDetailsRecyclerView(ServiceSelectorViewHolder holder) {
            return holder.mServiceDetailsRecyclerView;
        }
    }
}
