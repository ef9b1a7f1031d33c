/*
 * Binds the devices of one leasing entry into item_doi_device rows. Each row shows a labelled name
 * and, when present, a labelled serial number. LeasingAdapter creates one instance per bound card,
 * calls setDoiDevices with that entry's device list and attaches the adapter to the card's nested
 * RecyclerView. Labels come from TextsConfigManager, which the constructor fills from TextsStorage
 * before any lookup.
 */
package bg.lorririo.mobile.ui.leasing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.leasing.DoiDeviceData;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.List;

public class LeasingDoiDeviceAdapter extends BaseRecyclerAdapter {

    public List<DoiDeviceData> mDoiDevices;
    public Context mContext;
    public TextsConfigManager mTextsConfigManager;

    public LeasingDoiDeviceAdapter(Context context) {
        // Header and bolt-on counts are zero; dataCount, set in setDoiDevices, is the only count
        // this class changes.
        headerCount = 0;
        boltOnCount = 0;
        mContext = context;
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Loads the texts again for each new instance, so every bound card refreshes the shared
        // manager once.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    /**
     * Holds the two text views of one device row; configDataItem reaches them through the static
     * getters.
     */
    public class DoiDetailsViewHolder extends RecyclerView.ViewHolder {
        public CustomFontTextView mDoiDeviceHeaderTextView;
        public CustomFontTextView mDoiDeviceImeiTextView;

        public DoiDetailsViewHolder(View view) {
            super(view);
            mDoiDeviceHeaderTextView = view.findViewById(R.id.doi_device_header_tv);
            mDoiDeviceImeiTextView = view.findViewById(R.id.doi_device_imei_tv);
        }

        public static CustomFontTextView getHeaderTextView(DoiDetailsViewHolder holder) {
            return holder.mDoiDeviceHeaderTextView;
        }

        public static CustomFontTextView getImeiTextView(DoiDetailsViewHolder holder) {
            return holder.mDoiDeviceImeiTextView;
        }
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doi_device, parent, false);
        return new DoiDetailsViewHolder(view);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        // not used
    }

    /**
     * A null list is ignored and the earlier list stays. An empty list sets dataCount to 0. The
     * list reference is kept as given.
     */
    public void setDoiDevices(List<DoiDeviceData> doiDevices) {
        if (doiDevices != null) {
            mDoiDevices = doiDevices;
            dataCount = doiDevices.size();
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
        DoiDetailsViewHolder viewHolder = (DoiDetailsViewHolder) holder;
        // position indexes mDoiDevices directly, which lines up with a headerCount of 0.
        DoiDeviceData doiDevice = mDoiDevices.get(position);
        // The header reuses the card title text as its label, with the device name as the value.
        DoiDetailsViewHolder.getHeaderTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                mTextsConfigManager.getText(mContext, R.string.doi_plate_title), doiDevice.getName()));
        String imeiNumber = doiDevice.getSerialNum();
        // A null or empty serial number hides the row. Visibility is set in both branches so a
        // recycled row never shows the serial number of an earlier device.
        if (imeiNumber != null && !imeiNumber.isEmpty()) {
            DoiDetailsViewHolder.getImeiTextView(viewHolder).setVisibility(View.VISIBLE);
            DoiDetailsViewHolder.getImeiTextView(viewHolder).setText(TextViewUtils.formatWithBold(mTextsConfigManager.getText(mContext, R.string.doi_plate_pattern),
                    mTextsConfigManager.getText(mContext, R.string.doi_plate_imei), imeiNumber));
        } else {
            DoiDetailsViewHolder.getImeiTextView(viewHolder).setVisibility(View.GONE);
        }
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        // not used
    }

}
