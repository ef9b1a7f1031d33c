/*
 * Backs the active-services list, using one item layout for both kinds of row. Rows are indexed
 * with Tidal entries first, then bolt-ons, and loadTidalData adds at most one Tidal entry. Both
 * loadTidalData and loadData recompute dataCount from the two lists, so they can be called in
 * either order. configDataItem chooses the row kind by position and binds the text, the price and
 * a cancel button. Cancel clicks reach the listener only while mIsButtonClickable is true, and the
 * activity turns that flag off while a request is pending.
 */
package bg.lorririo.mobile.ui.additionalservices;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.tidal.ActiveTidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalRelatedModel;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.consumption.BoltOnViewHolder;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class ActiveAdditionalServicesAdapter extends BaseRecyclerAdapter {

    public Context mContext;
    public ActiveServicesListener mListener;
    public static String TAG = ActiveAdditionalServicesAdapter.class.getSimpleName();
    public List<ActiveBoltOn> mActiveBoltOns = new ArrayList<>();
    public TidalModelResponse mTidalItem = null;
    public List<ActiveTidalModel> mActiveTidalList = new ArrayList<>();
    /**
     * Checked when a cancel button is clicked, not when the row is bound, so toggling it affects
     * rows already shown.
     */
    public boolean mIsButtonClickable = true;

    public TextsConfigManager mTextsConfigManager;

    public ActiveAdditionalServicesAdapter(Context context, ActiveServicesListener listener) {
        super();
        // No header or info rows are used, which is why bindInfoItem, bindSpecialItem and
        // configHeader do nothing.
        headerCount = 0;
        infoCount = 0;

        mContext = context;
        mListener = listener;

        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        // Tidal rows and bolt-on rows share the item_bolton layout and BoltOnViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bolton, parent, false);
        return new BoltOnViewHolder(view);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        BoltOnViewHolder boltOnViewHolder = (BoltOnViewHolder) holder;
        // Guards against either list having been set to null.
        if (mActiveTidalList == null)
            mActiveTidalList = new ArrayList<>();
        if (mActiveBoltOns == null)
            mActiveBoltOns = new ArrayList<>();

        // Tidal items come first, bolt-ons follow them
        if (mActiveTidalList.size() > position) {
            ActiveTidalModel activeTidalModel = mActiveTidalList.get(position);
            // An entry or status that is null returns early and leaves the holder's views as they
            // were.
            if (activeTidalModel == null || activeTidalModel.getStatus() == null) {
                return;
            }
            // The browser button is shown only on Tidal rows, and the bolt-on branch hides it
            // again because holders are reused.
            boltOnViewHolder.getServiceGoToBrowserButton().setVisibility(View.VISIBLE);
            // Binds from the stored mTidalItem, not from the list entry.
            configExtraDataViewItem(boltOnViewHolder, mTidalItem);
        } else {
            // The bolt-on index is offset by the Tidal rows; with one Tidal entry, position 1 maps
            // to bolt-on 0.
            final ActiveBoltOn activeBoltOn = mActiveBoltOns.get(position - mActiveTidalList.size());
            // When checkLocalesEquality is true the plain name and description are used, otherwise
            // the EN ones.
            String boltOnName = LocaleHelper.checkLocalesEquality(mContext) ? activeBoltOn.getName() : activeBoltOn.getNameEN();
            String boltOnDescription = LocaleHelper.checkLocalesEquality(mContext) ? activeBoltOn.getDescription() : activeBoltOn.getDescriptionEN();
            boltOnViewHolder.getBoltOnTitleTextView().setText(boltOnName);
            boltOnViewHolder.getBoltOnDescriptionTextView().setText(boltOnDescription);
            boltOnViewHolder.getBoltOnPriceTextView().setText(CurrencyUtils.formatBoltonCurrency(mContext,
                    activeBoltOn.getPrice(), true, activeBoltOn.getSubscription()));
            // The VAT label is hidden on bolt-on rows; Tidal rows set it by subsegment.
            boltOnViewHolder.getBoltOnVat().setVisibility(View.GONE);
            boltOnViewHolder.getServiceGoToBrowserButton().setVisibility(View.GONE);
            boltOnViewHolder.getBoltOnTakeButton().setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            // A non-recurring bolt-on gets an INVISIBLE button, which keeps its layout space but
            // cannot be tapped.
            boltOnViewHolder.getBoltOnTakeButton().setVisibility(activeBoltOn.isRecurring() ? View.VISIBLE : View.INVISIBLE);

            boltOnViewHolder.getBoltOnTakeButton().setText(
                    mTextsConfigManager.getText(mContext, R.string.active_additional_service_plate_button_text));

            boltOnViewHolder.getBoltOnTakeButton().setOnClickListener(view -> {
                if (mIsButtonClickable) {
                    mListener.onTerminateClicked(activeBoltOn);
                }
            });
        }
    }



    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Rebuilds the Tidal list on each call; an inactive model yields no Tidal row but is still
     * kept in mTidalItem.
     */
    public void loadTidalData(TidalModelResponse tidalItem) {
        if (tidalItem != null) {
            mTidalItem = tidalItem;
            mActiveTidalList = new ArrayList<>();
            if (mTidalItem.getHasActiveTidal()) {
                mActiveTidalList.add(mTidalItem.getActiveTidal());
            }
            // For example, 3 bolt-ons plus an active Tidal entry gives dataCount 4.
            dataCount = mActiveBoltOns.size() + mActiveTidalList.size();
            notifyDataSetChanged();
        } else {
            // A null model leaves the previous Tidal rows and count in place.
            Log.e(TAG ,"loadTidalData() tidalItem is null ");
        }
    }

    /**
     * Expects tidalItem to carry a non-null active Tidal entry and the preferences to hold a
     * current telecom account.
     */
    public void configExtraDataViewItem(BoltOnViewHolder boltOnViewHolder,
                                        final TidalModelResponse tidalItem) {
        String boltOnName;
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.getInstance(mContext);
        TelecomAccount telecomAccount = preferenceManager.getCurrentTelecomAccount();
        String boltOnDescription;
        TidalRelatedModel tidalRelatedModel = tidalItem.getActiveTidal().getRelatedOffer();
        String boltOnPrice;
        // Residential or unset subsegment shows the VAT-inclusive price with the VAT label hidden;
        // any other subsegment shows the net price with the label visible.
        if (telecomAccount.getSubsegment() == null || telecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
            boltOnPrice = tidalRelatedModel.getPriceVat();
            boltOnViewHolder.getBoltOnVat().setVisibility(View.GONE);
        } else {
            boltOnPrice = tidalRelatedModel.getPrice();
            boltOnViewHolder.getBoltOnVat().setVisibility(View.VISIBLE);
        }
        boltOnName = LocaleHelper.checkLocalesEquality(mContext) ? tidalRelatedModel.getNameBg() : tidalRelatedModel.getTidalName();
        boltOnDescription = LocaleHelper.checkLocalesEquality(mContext) ? tidalRelatedModel.getLongDescriptionBg() : tidalRelatedModel.getLongDescriptionEn();
        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnDescriptionTextView(), boltOnDescription);
        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnPriceTextView(), CurrencyUtils.formatBoltonCurrency(mContext,
                boltOnPrice, true, null));
        boltOnViewHolder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext,
                R.string.active_additional_service_plate_button_text));
        boltOnViewHolder.getBoltOnTakeButton().setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        boltOnViewHolder.getBoltOnTakeButton().setOnClickListener(view -> {
            if (mIsButtonClickable) {
                mListener.onTerminateTidalClicked(tidalItem);
            }
        });

        // The browser button is not gated by mIsButtonClickable.
        boltOnViewHolder.getServiceGoToBrowserButton().setOnClickListener(v -> mListener.onGoToBrowserClicked(tidalItem));
        handleTidalIconAndTitle(boltOnName, boltOnViewHolder);
    }

    private void handleTidalIconAndTitle(String boltOnName, BoltOnViewHolder boltOnViewHolder) {
        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnTitleTextView(), boltOnName);
        boltOnViewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        boltOnViewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {}

    public void loadData(List<ActiveBoltOn> boltOns) {
        mActiveBoltOns = null;
        // Keeps the caller's list object itself; the activity later passes that same list and
        // clears it in refreshPage.
        mActiveBoltOns = boltOns;
        // Uses the current Tidal list size, so the counts stay consistent with whatever
        // loadTidalData last set.
        dataCount = mActiveBoltOns.size() + mActiveTidalList.size();
        notifyDataSetChanged();
    }

    public void setButtonClickable(boolean value) {
        this.mIsButtonClickable = value;
    }

    /**
     * Implemented by the activity, which opens the confirm dialog or the browser in response.
     */
    public interface ActiveServicesListener {
        void onTerminateClicked(ActiveBoltOn boltOn);
        void onTerminateTidalClicked(TidalModelResponse modelResponse);
        void onGoToBrowserClicked(TidalModelResponse tidalModelResponse);
    }

}
