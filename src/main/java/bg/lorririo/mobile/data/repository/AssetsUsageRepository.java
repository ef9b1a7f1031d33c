/*
 * Loads asset usage lists from the REST service, sorts the usage entries inside each asset, and
 * offers helpers that pick, filter and test assets on the caller's side. Network results go to the
 * presenter tagged 102 for asset details and 142 for usage, and findSelectedAsset delivers its
 * choice tagged 140. As in the other repositories, one instance is built at class load and its
 * constructor injects restService from the app component, so the component must exist first.
 * filterAssetsByMsisdn and findMobileAndTvAssets return new lists, while getAssetsDetails reorders
 * entries inside the fetched assets before delivering them.
 */
package bg.lorririo.mobile.data.repository;

import android.text.TextUtils;
import android.util.Log;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.RestCallback;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.base.BaseContract;
import bg.lorririo.mobile.ui.helper.PostpaidUsageComparator;
import bg.lorririo.mobile.ui.helper.PrepaidUsageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Assets Usage Repository, which loads, sorts and filters the asset usages from the REST API.
 */

public class AssetsUsageRepository {

    //region Fields [] ....................................................................................................................................................................................................................

    public static final String TAG = "AssetsUsageRepository";

    public static AssetsUsageRepository sInstance = new AssetsUsageRepository();


    @Inject
    public RestServices restService;


    //endregion

    //region Constructors [] ..............................................................................................................................................................................................................

    public AssetsUsageRepository() {
        App.getAppComponent().inject(this);
    }


    //endregion

    //region Public Methods [] ............................................................................................................................................................................................................

    public static AssetsUsageRepository getInstance() {
        return sInstance;
    }

    /**
     * Gets current AssetUsage from List by id
     *
     * @param assetUsageList list of assets to search
     * @param serviceId      service id of the wanted asset
     * @return the last asset with the given service id, or null
     */
    public static AssetUsage getCurrentAssetByServiceId(List<AssetUsage> assetUsageList, String serviceId) {
        // Scans the whole list without stopping, so the last match wins: for assets with ids "1",
        // "2", "1" and serviceId "1", the third is returned. The list and every asset's service id
        // must be non-null, or equals throws; no match gives null.
        AssetUsage assetUsage = null;
        for (int i = 0; i < assetUsageList.size(); i++) {
            if (assetUsageList.get(i).getServiceId().equals(serviceId)) {
                assetUsage = assetUsageList.get(i);
            }
        }
        return assetUsage;
    }

    /**
     * Filter assets by msisdn.
     *
     * @param userList used to find the asset, related to the provided msisdn
     * @param msisdn used to find the asset, related to it
     */
    public List<AssetUsage> filterAssetsByMsisdn(List<AssetUsage> userList, String msisdn) {
        // Keeps assets whose non-empty service id contains msisdn case-sensitively or equals it
        // ignoring case; e.g. id "359881112233" matches msisdn "881112233". An empty msisdn
        // matches every asset with a non-empty id, and a null msisdn throws once a non-empty id is
        // reached.
        List<AssetUsage> filteredAssets = new ArrayList<>();
        for (AssetUsage assetUsage : userList) {
            String serviceId = assetUsage.getServiceId();
            if (!TextUtils.isEmpty(serviceId)) {
                if ((serviceId.contains(msisdn)) || (serviceId.equalsIgnoreCase(msisdn))) {
                    filteredAssets.add(assetUsage);
                }
            }
        }
        return filteredAssets;
    }

    public List<AssetUsage> findMobileAndTvAssets(List<AssetUsage> assetsList) {
        List<AssetUsage> resultList = new ArrayList<>();
        // A null or empty input yields an empty list, never null; the kept MOBILE and TV assets
        // follow input order.
        if (assetsList != null && !assetsList.isEmpty()) {
            for (AssetUsage assetUsage : assetsList) {
                if (assetUsage.getServiceType() == ServiceType.MOBILE ||
                        assetUsage.getServiceType() == ServiceType.TV) {
                    resultList.add(assetUsage);
                }
            }
        }
        return resultList;
    }

    /**
     * finds selected asset based on login type
     */
    public void findSelectedAsset(List<AssetUsage> assetUsageList, BaseContract.Presenter presenter, LoginType loginType,
                                  AssetUsage assetUsage, String serviceId) {
        // With a null or empty list the presenter gets no callback at all.
        if (assetUsageList != null && !assetUsageList.isEmpty()) {
            // For MSISDN logins the last asset whose id equals serviceId replaces the passed
            // asset; if none matches, the passed asset, which may be null, is sent unchanged.
            if (loginType == LoginType.MSISDN) {
                for (int i = 0; i < assetUsageList.size(); i++) {
                    if (assetUsageList.get(i).getServiceId().equals(serviceId)) {
                        assetUsage = assetUsageList.get(i);
                    }
                }
                presenter.onDataReceived(140, assetUsage);
            } else {
                // Other logins: with no prior selection the first asset is chosen; otherwise the
                // previous asset is looked up again by its service id, giving null if that id is
                // gone from the new list.
                if (assetUsage == null) {
                    assetUsage = assetUsageList.get(0);
                } else {
                    assetUsage = getCurrentAssetByServiceId(assetUsageList, assetUsage.getServiceId());
                }
                presenter.onDataReceived(140, assetUsage);
            }
        }
    }

    public void getAssetsDetails(BaseContract.Presenter presenter) {
        restService.getAssetsDetails(new RestCallback<List<AssetUsage>>(presenter) {
            @Override
            public void onResponse(Call<List<AssetUsage>> call, Response<List<AssetUsage>> response) {
                super.onResponse(call, response);
                // The fetched list is sorted in place before delivery, so the presenter sees
                // entries already ordered.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    List<AssetUsage> assetUsageList = response.body();
                    sortAssetUsageList(assetUsageList);
                    presenter.onDataReceived(102, assetUsageList);
                } else if (response != null && response.code() == 422) {
                    presenter.onErrorReceived(102, 3);
                } else {
                    presenter.onErrorReceived(102, -1);
                }
            }

            @Override
            public void onFailure(Call<List<AssetUsage>> call, Throwable t) {
                presenter.onErrorReceived(102, -1);
                Log.e(TAG, "Trying to get assets details usage", t);


            }
        });
    }

    /**
     * Per asset, prepaid ones get their prepaid usage list sorted with PrepaidUsageComparator and
     * the rest their unbilled destinations with PostpaidUsageComparator; null or empty parts are
     * skipped. Sorting happens in place on the lists the getters return.
     */
    private void sortAssetUsageList(List<AssetUsage> assetUsageList) {

        if(assetUsageList != null && !assetUsageList.isEmpty()){
            for (AssetUsage assetUsage: assetUsageList) {
                if(assetUsage.isPrepaid()){
                    if(assetUsage.getPrepaidData() != null
                            && assetUsage.getPrepaidData().getPrepaidUsageList() !=null
                            && !assetUsage.getPrepaidData().getPrepaidUsageList().isEmpty()){
                        Collections.sort(assetUsage.getPrepaidData().getPrepaidUsageList(), new PrepaidUsageComparator());
                    }
                } else {
                    if(assetUsage.getUnbilledUsage() != null) {
                        if (assetUsage.getUnbilledUsage().getListOfDestinations() != null &&
                                !assetUsage.getUnbilledUsage().getListOfDestinations().isEmpty()) {
                            Collections.sort(assetUsage.getUnbilledUsage().getListOfDestinations(), new PostpaidUsageComparator());
                        }
                    }

                }
            }
        }
    }

    public void getAssetsUsage(boolean isPrepaid, String serviceId, boolean isHybridAsset, String serviceType, BaseContract.Presenter presenter) {
        // Passes the four query arguments straight to the service; a success needs a non-null
        // body, otherwise -1 is reported, and nothing is sorted here.
        restService.getAssetsUsage(isPrepaid, serviceId, isHybridAsset, serviceType, new RestCallback<List<AssetUsage>>(presenter) {
            @Override
            public void onResponse(Call<List<AssetUsage>> call, Response<List<AssetUsage>> response) {
                super.onResponse(call, response);
                if (response != null && response.isSuccessful() && response.body() != null) {
                    presenter.onDataReceived(142, response.body());
                } else {
                    presenter.onErrorReceived(142, -1);
                }
            }

            @Override
            public void onFailure(Call<List<AssetUsage>> call, Throwable t) {
                presenter.onErrorReceived(142, -1);
                Log.e(TAG, "Trying to get assets details usage", t);
            }
        });
    }

    public boolean isReachedCreditLimit(AssetUsage assetUsage) {
        // True when the credit limit is at or below the current credit limit: "50" and "50.00"
        // gives true, "50" and "49.5" gives false. Both strings must parse as doubles, and
        // unbilled usage must be non-null, or this throws.
        return Double.parseDouble(assetUsage.getUnbilledUsage().getCreditLimit()) <= Double.parseDouble(assetUsage.getUnbilledUsage().getCurrentCreditLimit());
    }

    //endregion
}
