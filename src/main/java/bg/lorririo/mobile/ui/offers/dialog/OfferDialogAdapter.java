/*
 * Binds a list of usage assets to rows that show the tariff name and the formatted phone number.
 * When the adapter is built as available, it turns each row's radio button into single-choice
 * selection across the list. It tracks the chosen position and the last checked button itself,
 * because the buttons sit in separate recycled rows, and reports each pick to
 * OffersDialogListener. When it is built as unavailable, the radio buttons are hidden and rows
 * cannot be picked.
 */
package bg.lorririo.mobile.ui.offers.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.ui.custom.CustomKeyValueView;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.TextViewUtils;

import java.util.List;

public class OfferDialogAdapter extends RecyclerView.Adapter<OfferDialogAdapter.AssetsViewHolder> {

    public Context mContext;
    public List<AssetUsage> mAssetUsageList;
    /**
     * The button currently shown as checked; it stays null until the first bind, which lets row 0
     * become the default choice.
     */
    public RadioButton mLastCheckedRB;
    public int mSelectedPosition;
    public boolean mIsAvailable;
    public OffersDialogListener mListener;

    public OfferDialogAdapter(Context context, List<AssetUsage> list, boolean isAvailable, OffersDialogListener listener){
        mContext = context;
        mAssetUsageList = list;
        mIsAvailable = isAvailable;
        mListener = listener;
    }
    @Override
    public AssetsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_offer_fragment_recycler_view, parent, false);

        return new AssetsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AssetsViewHolder holder, final int position) {
        AssetUsage assetUsage = mAssetUsageList.get(position);

        holder.mCustomKeyValue.changeStyle(CustomKeyValueView.STYLE_ROW);


        holder.mCustomKeyValue.setTitle(LocaleHelper.checkLocalesEquality(mContext) ?
                assetUsage.getTariffName(): assetUsage.getTariffNameEN());
        holder.mCustomKeyValue.setValue(TextViewUtils.formatPhoneNumber(mContext, assetUsage.getServiceId()));

        if (!mIsAvailable) {
            holder.mRadioButton.setVisibility(View.GONE);
        } else {
            // On the first bind, row 0 is checked by default, which matches OfferDialogFragment
            // preselecting the first available asset.
            if (position == 0 && mLastCheckedRB == null) {
                holder.mRadioButton.setChecked(true);
                mLastCheckedRB = holder.mRadioButton;
                mSelectedPosition = position;
            }

            // A recycled holder may still carry another row's checked state, so every bind resets
            // the button from mSelectedPosition.
            holder.mRadioButton.setChecked(position == mSelectedPosition);
            if (position == mSelectedPosition) {
                mLastCheckedRB = holder.mRadioButton;
            }

            holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 0 selected, tapping row 2 unchecks row 0's button and then
                    // records row 2's button and position 2. Tapping the row that is already
                    // selected changes nothing visible. position is the value captured when the
                    // row was bound.
                    if (mSelectedPosition != position && mLastCheckedRB != v) {
                        mLastCheckedRB.setChecked(false);
                    }
                    mLastCheckedRB = (RadioButton) v;
                    mSelectedPosition = position;

                    if (mListener != null) {
                        mListener.selectedAsset(assetUsage);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list.
        return (mAssetUsageList != null)? mAssetUsageList.size() : 0;
    }

    public class AssetsViewHolder extends RecyclerView.ViewHolder {

        public CustomKeyValueView mCustomKeyValue;
        public RadioButton mRadioButton;

        public AssetsViewHolder(View itemView) {
            super(itemView);

            mRadioButton = itemView.findViewById(R.id.dialog_offer_fragment_radio_button);
            mCustomKeyValue = itemView.findViewById(R.id.dialog_offer_fragment_recycler_view_available_key_value_text);
        }
    }

    public interface OffersDialogListener {
        void selectedAsset(AssetUsage assetUsage);
    }
}
