/*
 * Holds one process-wide list of asset usages behind a lazily created instance. The list is a
 * static field, so every caller of getInstance sees the same data, and null means nothing is
 * stored.
 */
package bg.lorririo.mobile.util.helper;

import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;

import java.util.List;

public class AssetsStorage {

    public static AssetsStorage mInstance;
    public static List<AssetUsage> maAssetUsages;

    public static AssetsStorage getInstance() {
        if (mInstance == null) {
            mInstance = new AssetsStorage();
        }
        return mInstance;
    }

    public void clearData() {
        maAssetUsages = null;
    }

    public List<AssetUsage> getData() {
        return maAssetUsages;
    }

    public boolean hasData() {
        // An empty list still counts as data. Only null, the initial state and the state after
        // clearData, gives false.
        if (maAssetUsages != null) {
            return true;
        } else {
            return false;
        }
    }

    public void setData(List<AssetUsage> data) {
        AssetsStorage.maAssetUsages = data;
    }
}
