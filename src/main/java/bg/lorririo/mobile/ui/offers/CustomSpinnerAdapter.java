/*
 * Feeds a Spinner with one row per AssetUsage. Each row is inflated fresh and filled through a
 * small holder around a CustomKeyValueView. The collapsed view shows a hint row instead of an
 * asset when asked for the position equal to the asset count, while drop-down rows always map to
 * assets. A one-way initialized flag lets OffersAdapter tell whether the first automatic selection
 * has already been handled.
 */
package bg.lorririo.mobile.ui.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter {
    private Context mContext;

    private List<AssetUsage> mAssets;

    /**
     * Starts false and is set only by markInitialized, never cleared. OffersAdapter reads it to
     * skip the first selection callback and to stop attaching a new listener.
     */
    private boolean mIsInitialized;

    private TextsConfigManager mTextsConfigManager;

    public CustomSpinnerAdapter(@NonNull Context context, int resource, @NonNull List<AssetUsage> assets,
            TextsConfigManager textsConfigManager) {
        mContext = context;
        mAssets = assets;
        mTextsConfigManager = textsConfigManager;
    }

    @Override
    public int getCount() {
        return mAssets.size();
    }

    void markInitialized() {
        mIsInitialized = true;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows never use the hint, so every position maps straight to an asset.
        return getCustomView(mAssets.get(position), false);
    }

    @Override
    public Object getItem(int position) {
        return mAssets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position right after the last asset shows the hint instead of an asset
        boolean isHint = position == getAssetCount();
        return getCustomView(isHint ? null : mAssets.get(position), isHint);
    }

    int getAssetCount() {
        return mAssets.size();
    }

    boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Inflates a new row on every call, so convertView is never reused. For the hint, the value
     * part is hidden and the title comes from the texts config. Otherwise the title is the local
     * or English tariff name, depending on the locale check, and the value is the service id,
     * formatted as a phone number only for MOBILE services.
     */
    private View getCustomView(AssetUsage assetUsage, boolean isHint) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.spinner_dropdown_bolton_layout, null);
        AssetViewHolder assetViewHolder = new AssetViewHolder(row);
        assetViewHolder.getItemView().setValueVisible(!isHint);
        if (isHint) {
            assetViewHolder.getItemView().setTitle(mTextsConfigManager.getText(mContext, R.string.bolton_spinner_hint));
        } else {
            assetViewHolder.getItemView()
                    .setTitle(LocaleHelper.checkLocalesEquality(mContext) ? assetUsage.getTariffName() : assetUsage.getTariffNameEN());
            if (assetUsage.getServiceType() == ServiceType.MOBILE) {
                assetViewHolder.getItemView().setValue(TextViewUtils.formatPhoneNumber(mContext, assetUsage.getServiceId()));
            } else {
                assetViewHolder.getItemView().setValue(assetUsage.getServiceId());
            }
        }
        return row;
    }

    private static class AssetViewHolder {

        private CustomKeyValueView item;

        AssetViewHolder(View view) {
            item = view.findViewById(R.id.spinnerKeyValueText);
        }

        CustomKeyValueView getItemView() {
            return item;
        }
    }

}
