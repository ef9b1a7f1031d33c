/*
 * Mutable pairing of a ServiceType with a list of AssetUsage entries. There is no explicit
 * constructor, so both fields start null until the setters or direct field writes fill them.
 */
package bg.lorririo.mobile.data.model;

import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;

import java.util.List;

public class ServiceSelectorItem {

    public ServiceType mServiceType;

    public List<AssetUsage> mAssetUsageList;

    public List<AssetUsage> getAssetUsageList() {
        return mAssetUsageList;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public void setAssetUsageList(List<AssetUsage> assetUsageList) {
        mAssetUsageList = assetUsageList;
    }

    public void setServiceType(ServiceType serviceType) {
        mServiceType = serviceType;
    }

}
