/*
 * Shows the services through ServicesAdapter and forwards a tap on a tile to the host activity.
 * The asset list comes from the fragment arguments or later from updateDataToFragment. Under
 * MSISDN login, loadAdapterData narrows it to the current MSISDN before handing it to the adapter.
 * With no initial data the fragment shows a no-data view or a loading indicator, depending on
 * whether request 102 is still running. The host must implement ServicesCommunicator, which
 * receives either a request to go home or the assets of the chosen type.
 */
package bg.lorririo.mobile.ui.services;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.repository.CachedRequestsManager;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.base.BaseFragment;
import bg.lorririo.mobile.ui.base.FragmentCommunicator;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ServicesFragment extends BaseFragment implements FragmentCommunicator, ServicesAdapter.ServicesListener {

    public static final String ASSET_DATA_TAG = "assets_mobile_serivices";
    /**
     * Compared with the total number of assets, not the number of tiles.
     */
    public static final int ONE_SERVICE = 1;

    public List<AssetUsage> mAssetUsageList;
    public ServicesAdapter mServiceAdapter;

    public interface ServicesCommunicator {

        void onServiceTypeSelected(List<AssetUsage> assetsUsage);

        void goToHomePage();
    }


    public static ServicesFragment newInstance(List<AssetUsage> usage) {
        ServicesFragment servicesFragment = new ServicesFragment();
        Bundle args = new Bundle();
        // The cast needs an ArrayList of Parcelable elements; any other List implementation throws
        // ClassCastException.
        args.putParcelableArrayList(ASSET_DATA_TAG, (ArrayList<? extends Parcelable>) usage);
        servicesFragment.setArguments(args);
        return servicesFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the list stays null, which onViewCreated treats like an empty
            // list.
            mAssetUsageList = getArguments().getParcelableArrayList(ASSET_DATA_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_services, container, false);
        RecyclerView servicesRecycleView = v.findViewById(R.id.servicesRecycleView);
        servicesRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        servicesRecycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // A new adapter is made with each view. Data is loaded into it from onViewCreated, which
        // runs after this method.
        mServiceAdapter = new ServicesAdapter(getActivity(), this);
        servicesRecycleView.setAdapter(mServiceAdapter);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAssetUsageList == null || mAssetUsageList.isEmpty()) {
            CachedRequestsManager cachedRequestsManager = CachedRequestsManager.getInstance();
            // The no-data view appears only when the running-request list exists and lacks 102. A
            // null list, or one that holds 102, shows the loading indicator instead.
            if (cachedRequestsManager.getRunningRequests() != null && !cachedRequestsManager.getRunningRequests().contains(102)) {
                setNoDataView(true);
            } else {
                setLoadingIndicator(true);
            }
        } else {
            loadAdapterData();
        }
    }

    @Override
    public void updateDataToFragment(EventType eventType, int type, List<? extends Parcelable> dataList) {

        // Events for other request types leave the spinner, indicator and list untouched.
        if (type != MainActivity.ASSETS_DETAILS_REQUEST) {
            return;
        }

        stopRefreshSpinner();
        setLoadingIndicator(false);

        // Any other event type, or data that is null or empty, ends in the no-data view.
        if (eventType == EventType.DATA_RECEIVED && dataList != null && !dataList.isEmpty()) {

            if (type == MainActivity.ASSETS_DETAILS_REQUEST) {
                // Replaces the stored list, so later taps filter the new data.
                mAssetUsageList = (List<AssetUsage>) dataList;
                loadAdapterData();
            }
            updateConfigTextViewsByTags();
        } else {
            setNoDataView(true);
        }
    }

    @Override
    public void refreshPage(BaseContract.View view) {
        // Hides the no-data view before the reload; the host must be a MainActivity.
        setNoDataView(false);
        ((MainActivity) getActivity()).refreshPage(view);
    }

    @Override
    public void selectedService(List<AssetUsage> assets, ServiceType serviceType) {

        // with a single service in total, go straight to the home page
        ServicesFragment.ServicesCommunicator servicesCommunicator = (ServicesFragment.ServicesCommunicator) getActivity();

        // With exactly one asset in total, the tap goes to the home page whatever its type.
        if (mAssetUsageList.size() == ONE_SERVICE) {
            servicesCommunicator.goToHomePage();
            return;
        }

        // Filters the fragment's full list, not the MSISDN-narrowed adapter data and not the list
        // passed in.
        List<AssetUsage> servicesByList = getServicesByTypeList(serviceType);
        servicesCommunicator.onServiceTypeSelected(servicesByList);
    }

    /**
     * Returns the assets of the given service type.
     */
    private List<AssetUsage> getServicesByTypeList(ServiceType serviceType) {
        List<AssetUsage> serviceTypeList = new ArrayList<>();

        // Keeps list order and returns an empty list when no asset has the type.
        for (int i = 0; i < mAssetUsageList.size(); i++) {
            if (mAssetUsageList.get(i).getServiceType() == serviceType) {
                serviceTypeList.add(mAssetUsageList.get(i));
            }
        }
        return serviceTypeList;
    }

    private void loadAdapterData() {

        // Load the proper data for the adapter, depending on the type of login
        SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(getActivity());
        LoginType loginType = sharedPreferenceManager.getCurrentLoginType();
        String currentMsisdn = sharedPreferenceManager.getCurrentMsisdn();

        List<AssetUsage> adapterData;

        // Other login types pass the whole list on unchanged.
        if (loginType != LoginType.MSISDN) {
            adapterData = mAssetUsageList;
        } else {
            adapterData = new ArrayList<>();
            for (int i = 0; i < mAssetUsageList.size(); i++) {
                // Keeps assets whose service id equals the current MSISDN: ids X, Y, X with MSISDN
                // X leave 2 assets. A null service id here throws NullPointerException.
                if (mAssetUsageList.get(i).getServiceId().equals(currentMsisdn)) {
                    adapterData.add(mAssetUsageList.get(i));
                }
            }
        }
        mServiceAdapter.loadData(adapterData);
    }

}
