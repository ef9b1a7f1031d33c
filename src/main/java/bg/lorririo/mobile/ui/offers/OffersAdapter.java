/*
 * Builds the offers list: one header row with an asset picker, then data rows that show Tidal
 * offers first and bolt-ons after them, each with price, localized name and description, icon and
 * an add button. The header shows a spinner for several assets, or a plain text when there is
 * exactly one, and the chosen AssetUsage in mAssetUsage then decides each button's colour and the
 * flag its click passes to BoltOnInteractionListener. setTidalItems and setBoltOnItems each
 * recompute dataCount from both lists, so they can be called in either order. Prices and the VAT
 * label depend on the subsegment of the current telecom account read from SharedPreferenceManager.
 */
package bg.lorririo.mobile.ui.offers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOnTypes;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.ui.base.BaseExtraDataModel;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.consumption.BoltOnViewHolder;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends BaseRecyclerAdapter {

    /**
     * Asset count threshold: more assets than this shows the spinner, while exactly this many
     * shows the single-service text and selects that asset directly.
     */
    private static final int SINGLE_ASSET_CONST = 1;

    /**
     * Index of the asset last picked in the spinner; stays -1 until the user makes a real choice.
     */
    private int mPosition;

    private Context mContext;

    private List<BoltOn> mBoltOnItemsList = new ArrayList<>();

    private List<TidalModel> mTidalItemsList = new ArrayList<>();

    private BoltOnInteractionListener mListener;

    /**
     * Asset that drives button state; null means none chosen, and buttons are then set up active
     * and not prepaid. Set by configHeader for a single asset or by the spinner listener, and
     * cleared by clearAssetUsage.
     */
    private AssetUsage mAssetUsage;

    /**
     * Read when a bolt-on button is clicked, not when it is bound, so changing it affects rows
     * already shown; Tidal clicks do not check it.
     */
    private boolean mIsDisabled;

    private List<AssetUsage> mAssetUsagesList;

    /**
     * Built lazily in configHeader and dropped by setAssetUsagesList when a different list
     * instance arrives, so the next header bind wraps the new list.
     */
    private CustomSpinnerAdapter mCustomSpinnerAdapter;

    private TextsConfigManager mTextsConfigManager;

    public OffersAdapter(Context context, BoltOnInteractionListener listener) {
        // One header row and no info rows; dataCount changes only through setBoltOnItems and
        // setTidalItems.
        headerCount = 1;
        boltOnCount = 0;
        infoCount = 0;
        mListener = listener;
        mContext = context;
        mPosition = -1;
        mTextsConfigManager = TextsConfigManager.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_bolton, parent, false);
        return new BoltOnViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bolton_recycler_view_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int index) {
        BoltOnViewHolder viewHolder = (BoltOnViewHolder) holder;
        // Lets the size checks below run even if a list reference is null.
        if (mTidalItemsList == null) {
            mTidalItemsList = new ArrayList<>();
        }
        if (mBoltOnItemsList == null) {
            mBoltOnItemsList = new ArrayList<>();
        }
        if (index == 0 && mBoltOnItemsList.size() > 0) {
            if (mBoltOnItemsList.get(index).getReportingServiceType().equals(BoltOnTypes.MOBILE.getName())) {
                viewHolder.getBoltOnTypeTitle().setVisibility(View.VISIBLE);
                TextViewUtils.updateValueField(viewHolder.getBoltOnTypeTitle(), mTextsConfigManager.getText(mContext, R.string.bolton_mobile));
            } else {
                viewHolder.getBoltOnTypeTitle().setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.getBoltOnTypeTitle().setVisibility(View.GONE);
        }
        // Tidal items come first, the bolt-ons follow them
        if (mTidalItemsList.size() > index) {
            configExtraDataViewItem(viewHolder, mTidalItemsList.get(index));
        } else {
            // Bolt-on index is shifted past the Tidal items: with 2 Tidal items, row 2 shows
            // bolt-on 0 and row 3 shows bolt-on 1.
            BoltOn boltOn = mBoltOnItemsList.get(index - mTidalItemsList.size());
            TelecomAccount telecomAccount = SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount();
            String price;
            CustomButton actionButton = viewHolder.getBoltOnTakeButton();
            // Residential customers get the VAT-inclusive price with the VAT label hidden. Any
            // other subsegment, including null, gets the net price with the label shown;
            // configExtraDataViewItem treats null the other way.
            if (telecomAccount.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                price = boltOn.getPriceWithVat();
                viewHolder.getBoltOnVat().setVisibility(View.GONE);
            } else {
                price = boltOn.getPrice();
                viewHolder.getBoltOnVat().setVisibility(View.VISIBLE);
            }
            String boltonName =
                    LocaleHelper.checkLocalesEquality(mContext) ? boltOn.getName() : boltOn.getNameEn();
            String boltOnDescription = LocaleHelper.checkLocalesEquality(mContext) ? boltOn.getLongDescDesktop() : boltOn.getLongDescriptionEn();
            TextViewUtils.updateValueField(viewHolder.getBoltOnTitleTextView(), boltonName);
            TextViewUtils.updateValueField(viewHolder.getBoltOnDescriptionTextView(), boltOnDescription);
            TextViewUtils.updateValueField(viewHolder.getBoltOnPriceTextView(),
                    CurrencyUtils.formatBoltonCurrency(mContext, price, true, boltOn.getSubscription()));
            viewHolder.getBoltOnTakeButton().setText(TextsConfigManager.getInstance().getText(mContext, R.string.offers_bolt_on_add_button));
            // The title set just above is written again here, possibly wrapped in the free-offer
            // template.
            handleBoltOnIconAndTitle(boltonName, boltOn, viewHolder);
            // Without a chosen asset the button is active and not flagged prepaid; otherwise the
            // asset's prepaid and suspension state decide.
            if (mAssetUsage == null) {
                setUpBoltOnButton(actionButton, true, false, boltOn);
            } else {
                handleBoltonButtonState(actionButton, boltOn);
            }
        }
    }

    /**
     * Does nothing here; Tidal rows are bound by configExtraDataViewItem, called from
     * configDataItem.
     */
    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int index) {
    }

    /**
     * No info rows exist, since infoCount is 0, so nothing is bound.
     */
    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int index) {
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int index) {
    }

    /**
     * A non-null subsegment that is not residential gets the net price and VAT label, while a null
     * or residential subsegment gets the VAT price with the label hidden. The Tidal branch also
     * sets the title and icon and wires the button. The BoltOn branch fills the texts and title
     * but leaves the button's background and click listener as an earlier bind left them. Any
     * other model type leaves the row untouched.
     */
    public void configExtraDataViewItem(BoltOnViewHolder viewHolder, BaseExtraDataModel model) {
        TelecomAccount telecomAccount = SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount();
        String price;
        if (model instanceof TidalModel) {
            if (telecomAccount.getSubsegment() != null && telecomAccount.getSubsegment() != CustomerSubsegment.RESIDENTIAL) {
                price = ((TidalModel) model).getTidalPrice();
                viewHolder.getBoltOnVat().setVisibility(View.VISIBLE);
            } else {
                price = ((TidalModel) model).getTidalPriceVAT();
                viewHolder.getBoltOnVat().setVisibility(View.GONE);
            }
            String tidalName =
                    LocaleHelper.checkLocalesEquality(mContext) ? ((TidalModel) model).getTidalNameBG() : ((TidalModel) model).getTidalNameEN();

            String tidalDescription =
                    LocaleHelper.checkLocalesEquality(mContext) ? ((TidalModel) model).getTidalLongDescBG() : ((TidalModel) model).getTidalLongDescEN();

            TextViewUtils.updateValueField(viewHolder.getBoltOnDescriptionTextView(), tidalDescription);
            TextViewUtils.updateValueField(viewHolder.getBoltOnPriceTextView(),
                    CurrencyUtils.formatBoltonCurrency(mContext, price, true, null));
            viewHolder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext, R.string.offers_bolt_on_add_button));
            handleTidalIconAndTitle(tidalName, (TidalModel) model, viewHolder);
            if (mAssetUsage == null) {
                setUpTidalButton(viewHolder.getBoltOnTakeButton(), true, false, (TidalModel) model);
            } else {
                handleTidalButtonState(viewHolder, (TidalModel) model);
            }
        } else if (model instanceof BoltOn) {
            if (telecomAccount.getSubsegment() != null && telecomAccount.getSubsegment() != CustomerSubsegment.RESIDENTIAL) {
                price = ((BoltOn) model).getPrice();
                viewHolder.getBoltOnVat().setVisibility(View.VISIBLE);
            } else {
                price = ((BoltOn) model).getPriceWithVat();
                viewHolder.getBoltOnVat().setVisibility(View.GONE);
            }
            String boltonName =
                    LocaleHelper.checkLocalesEquality(mContext) ? ((BoltOn) model).getName() : ((BoltOn) model).getNameEn();
            String boltOnDescription =
                    LocaleHelper.checkLocalesEquality(mContext) ? ((BoltOn) model).getLongDescDesktop() : ((BoltOn) model).getLongDescriptionEn();
            TextViewUtils.updateValueField(viewHolder.getBoltOnDescriptionTextView(), boltOnDescription);
            TextViewUtils.updateValueField(viewHolder.getBoltOnPriceTextView(),
                    CurrencyUtils.formatBoltonCurrency(mContext, price, true, ((BoltOn) model).getSubscription()));
            viewHolder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext, R.string.offers_bolt_on_add_button));
            handleBoltOnIconAndTitle(boltonName, (BoltOn) model, viewHolder);
        }
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        if (mAssetUsagesList != null) {
            if (mAssetUsagesList.size() > SINGLE_ASSET_CONST) {
                // The spinner adapter is built once per header holder, and again when the asset
                // list is replaced. It keeps the list reference passed here.
                if (!viewHolder.isHeaderInitialized() || mCustomSpinnerAdapter == null) {
                    mCustomSpinnerAdapter = new CustomSpinnerAdapter(mContext, R.layout.spinner_dropdown_bolton_layout, mAssetUsagesList,
                            mTextsConfigManager);
                    viewHolder.getSpinner().setAdapter(mCustomSpinnerAdapter);
                    viewHolder.setHeaderInitialized(true);
                }
                viewHolder.getTextViewForOneService().setVisibility(View.GONE);
                viewHolder.getSpinnerTextView().setVisibility(View.VISIBLE);
                viewHolder.getSpinner().setVisibility(View.VISIBLE);
                viewHolder.getSpinnerTextView().setText(mTextsConfigManager.getText(mContext, R.string.bolton_text_for_one_asset));
                // Runs on every bind but attaches a listener only while the current spinner
                // adapter is not yet marked initialized, so a rebuilt adapter gets a new listener.
                initSpinnerItemSelectedListener(viewHolder.getSpinner(), mCustomSpinnerAdapter);
            } else if (mAssetUsagesList.size() == SINGLE_ASSET_CONST) {
                viewHolder.getSpinnerTextView().setVisibility(View.GONE);
                viewHolder.getSpinner().setVisibility(View.INVISIBLE);
                viewHolder.getTextViewForOneService().setVisibility(View.VISIBLE);
                mAssetUsage = mAssetUsagesList.get(0);
            }
        }
    }

    /**
     * A null list is ignored. Passing the same instance keeps the spinner adapter and its
     * initialized flag, while a new instance discards them. notifyDataSetChanged then rebinds the
     * header, where configHeader chooses the asset.
     */
    void setAssetUsagesList(List<AssetUsage> assetUsagesList) {
        if (assetUsagesList != null) {
            if (assetUsagesList != mAssetUsagesList) {
                mCustomSpinnerAdapter = null;
            }
            mAssetUsagesList = assetUsagesList;
            notifyDataSetChanged();
        }
    }

    public void setBoltOnItems(List<BoltOn> boltOnList) {
        if (boltOnList != null) {
            this.mBoltOnItemsList = boltOnList;
            // Example: 3 Tidal items and 5 bolt-ons give dataCount 8, with Tidal rows 0 to 2 and
            // bolt-on rows 3 to 7.
            dataCount = mBoltOnItemsList.size() + mTidalItemsList.size();
            notifyDataSetChanged();
        }
    }

    public void setTidalItems(List<TidalModel> tidalList) {
        // The list is copied, so later changes to the caller's list do not show up; the argument
        // must not be null, since the ArrayList copy constructor throws on null.
        this.mTidalItemsList = new ArrayList<>(tidalList);
        dataCount = mBoltOnItemsList.size() + mTidalItemsList.size();
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so rows switch to the no-asset button setup only when they are next bound.
     */
    public void clearAssetUsage() {
        mAssetUsage = null;
    }

    public void setDisabled(boolean isDisabled) {
        mIsDisabled = isDisabled;
    }

    /**
     * Returns at once if the adapter is already initialized, which keeps later header binds from
     * replacing the listener that handles real selections.
     */
    private void initSpinnerItemSelectedListener(Spinner spinner, CustomSpinnerAdapter adapter) {
        if (adapter.isInitialized()) {
            return;
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first selection only moves the spinner to the hint position
                if (!adapter.isInitialized()) {
                    // Selecting the position equal to the asset count makes the collapsed spinner
                    // show the hint row through CustomSpinnerAdapter.getView. Example: with 3
                    // assets the first callback moves the selection to 3 and the hint appears.
                    spinner.setSelection(adapter.getAssetCount());
                    adapter.markInitialized();
                    return;
                }
                // A selection landing on the hint position is ignored, so mAssetUsage keeps its
                // earlier value.
                if (position == adapter.getAssetCount()) {
                    return;
                }
                // Stores the choice and tells the listener. No rebind happens here, so buttons
                // reflect the new asset only once rows are bound again.
                mPosition = position;
                mAssetUsage = mAssetUsagesList.get(mPosition);
                mListener.onSelectedAsset(mPosition);
                spinner.setSelection(mPosition);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * mAssetUsage must be non-null. A prepaid asset with a suspended or disabled card gets an
     * active button flagged prepaid. Active, other prepaid statuses and non-prepaid assets get an
     * active, unflagged button. isActive is always true here, so greying comes only from
     * isAssetSuspended inside setUpBoltOnButton.
     */
    private void handleBoltonButtonState(CustomButton actionButton, BoltOn boltOn) {
        if (mAssetUsage.getPrepaidData() != null && mAssetUsage.isPrepaid()) {
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mAssetUsage.getPrepaidData().getPrepaidStatus();
            switch (prepaidStatus) {
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    setUpBoltOnButton(actionButton, true, true, boltOn);
                    break;
                case ACTIVE_PREPAID_CARD:
                default:
                    setUpBoltOnButton(actionButton, true, false, boltOn);
            }
        } else {
            setUpBoltOnButton(actionButton, true, false, boltOn);
        }
    }

    /**
     * Unlike bolt-ons, an unlisted prepaid status disables the button. A non-prepaid asset is
     * disabled when it is suspended for a reason other than COLLECTIONS or CREDIT_LIMIT, and
     * active otherwise.
     */
    private void handleTidalButtonState(BoltOnViewHolder viewHolder, TidalModel tidalModel) {
        CustomButton actionButton = viewHolder.getBoltOnTakeButton();
        if (mAssetUsage.getPrepaidData() != null && mAssetUsage.isPrepaid()) {
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mAssetUsage.getPrepaidData().getPrepaidStatus();
            switch (prepaidStatus) {
                case ACTIVE_PREPAID_CARD:
                    setUpTidalButton(actionButton, true, false, tidalModel);
                    break;
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    setUpTidalButton(actionButton, true, true, tidalModel);
                    break;
                default:
                    setUpTidalButton(actionButton, false, false, tidalModel);
            }
        } else {
            if (mAssetUsage.getStatus() == AssetStatus.SUSPENDED && mAssetUsage.getSuspensionRestrictionReason() != RestrictionReasonDefinition.COLLECTIONS
                    && mAssetUsage.getSuspensionRestrictionReason() != RestrictionReasonDefinition.CREDIT_LIMIT) {
                setUpTidalButton(actionButton, false, false, tidalModel);
            } else {
                setUpTidalButton(actionButton, true, false, tidalModel);
            }
        }
    }

    /**
     * True only when an asset is chosen, its status is SUSPENDED and its restriction reason is
     * neither COLLECTIONS nor CREDIT_LIMIT; this is the same rule as the non-prepaid Tidal branch.
     */
    private boolean isAssetSuspended() {
        if (mAssetUsage != null) {
            RestrictionReasonDefinition restrictionReasonDefinition = mAssetUsage.getSuspensionRestrictionReason();
            return mAssetUsage.getStatus() == AssetStatus.SUSPENDED && !restrictionReasonDefinition.equals(RestrictionReasonDefinition.COLLECTIONS) && !restrictionReasonDefinition
                    .equals(RestrictionReasonDefinition.CREDIT_LIMIT);
        }
        return false;
    }

    /**
     * Part numbers D787, D788, D791 and PPW1, and free-flexi bolt-ons, get the green present icon
     * and highlight colour. Of these, D787, D788 and free-flexi also have the name inserted into
     * the bolton_free template through String.format, while D791 and PPW1 keep the plain name.
     * Every path sets both colour and icon, because recycled holders keep the last values.
     */
    private void handleBoltOnIconAndTitle(String boltonName, BoltOn boltOn, BoltOnViewHolder viewHolder) {
        boolean isFreeFlexi = BoltOnsValidator.getInstance().isFreeFlexiBoltOn(boltOn);
        if (boltOn.getPartNum().equals("D787") || boltOn.getPartNum().equals("D788") || boltOn.getPartNum().equals("D791") || boltOn.getPartNum().equals("PPW1") || isFreeFlexi) {
            if (boltOn.getPartNum().equals("D787") || boltOn.getPartNum().equals("D788") || isFreeFlexi) {
                TextViewUtils
                        .updateValueField(viewHolder.getBoltOnTitleTextView(), String.format(mTextsConfigManager.getText(mContext, R.string.bolton_free), boltonName));
            } else {
                TextViewUtils.updateValueField(viewHolder.getBoltOnTitleTextView(), boltonName);
            }
            viewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorVectorImage));
            viewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_box_closed_present_green));
        } else {
            TextViewUtils.updateValueField(viewHolder.getBoltOnTitleTextView(), boltonName);
            viewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
            viewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
        }
    }

    /**
     * Always resets title colour and icon to the defaults, undoing what a recycled bolt-on row may
     * have set.
     */
    private void handleTidalIconAndTitle(String tidalName, TidalModel tidalModel, BoltOnViewHolder viewHolder) {
        TextViewUtils.updateValueField(viewHolder.getBoltOnTitleTextView(), tidalName);
        viewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        viewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
    }

    /**
     * The active path sets a new click listener, which also makes the button clickable again after
     * an earlier setClickable(false) on a recycled view. The inactive path greys the button and
     * turns off clicks.
     */
    private void setUpTidalButton(CustomButton button, boolean isActive, boolean isPrepaid, TidalModel model) {
        if (isActive) {
            button.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
            button.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTidalSelected(model, isPrepaid);
                }
            });
        } else {
            button.setClickable(false);
            button.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
        }
    }

    /**
     * The suspension check comes first: a suspended asset gets the dark colour but still a working
     * click listener. Only when not suspended does isActive choose between the blue, clickable
     * button and the greyed, non-clickable one.
     */
    private void setUpBoltOnButton(CustomButton button, boolean isActive, boolean isPrepaid, BoltOn boltOn) {
        if (isAssetSuspended()) {
            setBoltonButtonWithColor(button, isPrepaid, boltOn, R.color.colorDisabledDark);
        } else {
            if (isActive) {
                setBoltonButtonWithColor(button, isPrepaid, boltOn, R.color.colorLightBlue);
            } else {
                button.setClickable(false);
                button.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
            }
        }
    }

    /**
     * The listener reads mIsDisabled and mAssetUsage when clicked, not when bound, so a later
     * asset choice or setDisabled call changes what a click sends.
     */
    private void setBoltonButtonWithColor(CustomButton bttBoltonButton, boolean isPrepaid, BoltOn boltOn, int colorId) {
        bttBoltonButton.setBackgroudColor(ContextCompat.getColor(mContext, colorId));
        bttBoltonButton.setOnClickListener(v -> {
            if (mListener != null && !mIsDisabled) {
                mListener.onBoltOnSelected(boltOn, this.mAssetUsage, isPrepaid);
            }
        });
    }

    /**
     * The boolean passed to both callbacks is the isPrepaid flag, which the handlers above set
     * only for prepaid assets with suspended or disabled cards.
     */
    public interface BoltOnInteractionListener {
        void onBoltOnSelected(BoltOn boltOn, AssetUsage asset, boolean isPrepaidOrSuspended);

        void onTidalSelected(TidalModel tidalModel, boolean isPrepaidOrSuspended);

        void onSelectedAsset(int position);
    }

    /**
     * mIsHeaderInitialized is set after a spinner adapter is attached and never reset, so for a
     * reused holder configHeader rebuilds only when mCustomSpinnerAdapter has been dropped.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Spinner mSpinner;

        private CustomFontTextView mSpinnerTextView;

        private CustomFontTextView mTextViewForOneService;

        private boolean mIsHeaderInitialized;

        private HeaderViewHolder(View itemView) {
            super(itemView);

            mSpinner = itemView.findViewById(R.id.bolton_spiner);
            mSpinnerTextView = itemView.findViewById(R.id.bolton_text_view_with_spinner);
            mTextViewForOneService = itemView.findViewById(R.id.bolton_custom_text_view_without_spinner);
        }

        Spinner getSpinner() {
            return mSpinner;
        }

        CustomFontTextView getSpinnerTextView() {
            return mSpinnerTextView;
        }

        CustomFontTextView getTextViewForOneService() {
            return mTextViewForOneService;
        }

        boolean isHeaderInitialized() {
            return mIsHeaderInitialized;
        }

        void setHeaderInitialized(boolean headerInitialized) {
            mIsHeaderInitialized = headerInitialized;
        }
    }
}
