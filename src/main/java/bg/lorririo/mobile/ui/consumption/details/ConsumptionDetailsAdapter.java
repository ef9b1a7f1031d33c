/*
 * Binds the rows of a consumption-details RecyclerView through BaseRecyclerAdapter. There are
 * three row kinds: usage rows (postpaid UsageDetails or prepaid PrepaidMainBalance), suggested
 * bolt-on offer rows, and bolt-on usage cards. Header rows are not used. A loadData overload must
 * run before binding, because it fills the lists and sets the inherited dataCount, boltOnCount and
 * infoCount that route each position to a create/config/bind method. Usage rows and bolt-on usage
 * cards share updateUsageProgressBar to draw used-versus-included bars. Bolt-on take buttons
 * report the chosen BoltOn through OnBoltOnInteractionListener, and the current AssetUsage status
 * decides whether a button is enabled.
 */
package bg.lorririo.mobile.ui.consumption.details;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetBoltOnUsage;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.data.rest.response.usage.UsageDetails;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.consumption.BoltOnViewHolder;
import bg.lorririo.mobile.ui.consumption.ConsumptionViewHolder;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.UsageProgressBar;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.PojoUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.BoltOnsValidator;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionDetailsAdapter extends BaseRecyclerAdapter{
    public Context mContext;
    /**
     * Postpaid rows that the postpaid loadData builds by joining two lists in order; when
     * non-null, configDataItem uses it in preference to mPrepaidData.
     */
    public List<UsageDetails> mUsageDetailsList;
    /**
     * Prepaid balances; configDataItem reads them only when mUsageDetailsList is null.
     */
    public List<PrepaidMainBalance> mPrepaidData;
    public List<BoltOn> mSuggestedBoltOns;
    public List<AssetBoltOnUsage> mAssetBoltOnUsagesList;
    public OnBoltOnInteractionListener mListener;
    /**
     * Asset whose status decides the take button state; while it is null, configExtraDataItem
     * keeps its default click listener.
     */
    public AssetUsage mCurrentAsset;
    public TextsConfigManager mTextsConfigManager;
    /**
     * Total included amount that the first postpaid row's title shows cut to an int; only the
     * postpaid loadData sets it.
     */
    public float mAllIncludedDataSum;

    /**
     * Receives the chosen bolt-on; isPrepaid is true only for a prepaid asset whose card status is
     * suspended or disabled.
     */
    public interface OnBoltOnInteractionListener {
        void onBoltOnSelected(BoltOn boltOn, boolean isPrepaid);
    }

    /**
     * Strings are pushed into TextsConfigManager here, before any getText call in the bind
     * methods; infoCount stays zero until the postpaid loadData sets it.
     */
    public ConsumptionDetailsAdapter(Context context, OnBoltOnInteractionListener listener) {
        mContext = context;
        headerCount = 0;
        infoCount = 0;
        mListener = listener;
        mTextsConfigManager = TextsConfigManager.getInstance();
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    /**
     * headerCount is set to 0 in the constructor and is never raised in this adapter, so this
     * holder has no header layout to build.
     */
    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption, parent, false);
        return new ConsumptionViewHolder(view);
    }

    /**
     * Recycled holders keep the state of earlier bindings, so visibility, padding, margins and
     * colors are reset first and then filled from whichever list is loaded.
     */
    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        ConsumptionViewHolder consumptionHolder = (ConsumptionViewHolder) holder;
        CardView cardView = consumptionHolder.getUsageCardView();
        UsageProgressBar progressBar = consumptionHolder.getUsageProgressBar();
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        String text;
        consumptionHolder.getArrowButton().setVisibility(View.GONE);
        consumptionHolder.getDescriptionTextView().setVisibility(View.GONE);
        cardView.setCardBackgroundColor(Color.TRANSPARENT);
        TextView titleTextView = consumptionHolder.getTitleTextView();
        TextView descriptionTextView = consumptionHolder.getDescriptionTextView();

        titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        // Only the first row shows the section title; the other rows hide it.
        if (position == 0) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setPadding(padding,0,0,0);
        } else {
            titleTextView.setVisibility(View.GONE);
        }

        ViewGroup.MarginLayoutParams descriptionTextViewParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        descriptionTextViewParams.setMargins(0,0,0,0);
        descriptionTextView.setPadding(padding,0,0,0);
        consumptionHolder.getPrepaidUsageValidityDateTextView().setVisibility(View.GONE);

        // The postpaid list wins when both lists are set.
        if (mUsageDetailsList != null) {
            UsageDetails usageDetails = mUsageDetailsList.get(position);
            //title
            if (position == 0) {
                String units = usageDetails.getUsageDataType().getValue(mContext);
                // If any entry is unlimited, the whole total shows the unlimited text; otherwise
                // the float sum is cut to an int, e.g. 10.7 becomes "10 " plus the units string of
                // row 0's data type.
                if (!isUsageContainsUnlimited()) {
                    text = (int) mAllIncludedDataSum + " " + units;
                } else {
                    text = mTextsConfigManager.getText(mContext, (R.string.unlimited_text))
                            + " " + units;
                }
                TextViewUtils.updateValueField(titleTextView, text);
            }
            //description
            text = LocaleHelper.checkLocalesEquality(mContext) ? usageDetails.getName() : usageDetails.getNameEN();
            TextViewUtils.updateValueField(descriptionTextView, text);
            boolean isUnlimited = usageDetails.isUnlimited();
            updateUsageProgressBar(usageDetails, progressBar, isUnlimited);
            consumptionHolder.getConsumptionTitle().setVisibility(View.GONE);
            // For a bolt-on usage row, the tariff name and accent color replace the title text.
            // Visibility was already decided above, so the title still shows only when this row is
            // at position 0.
            if (usageDetails.isBoltonUsage()) {
                if (LocaleHelper.checkLocalesEquality(mContext)) {
                    text = usageDetails.getTariffNameBg();
                } else {
                    text = usageDetails.getTariffNameEn();
                }
                titleTextView.setPadding(padding,0,0,0);
                titleTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                TextViewUtils.updateValueField(titleTextView, text);
                consumptionHolder.getLinePlusDivider().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the divider's space in the layout for plain
                // rows.
                consumptionHolder.getLinePlusDivider().setVisibility(View.INVISIBLE);
            }
        } else if (mPrepaidData != null) {
            PrepaidMainBalance prepaidMainBalance = mPrepaidData.get(position);
            double usageProgressBarAmount = PojoUtils.extractConsumptionAmountValue(prepaidMainBalance.getUsageDataType(), prepaidMainBalance.getAmount());
            // The bar maximum is three times the balance, so any positive balance fills a third of
            // the bar, e.g. amount 5 gives max 15 and progress 5; the max label is left empty.
            double usageProgressBarMaxAmount = usageProgressBarAmount * 3;
            String formattedAmount = PojoUtils.formatAmountValue(prepaidMainBalance.getUsageDataType(), usageProgressBarAmount, mContext);
            if (LocaleHelper.checkLocalesEquality(mContext)) {
                text = prepaidMainBalance.getBalanceName();
            } else {
                text = prepaidMainBalance.getBalanceNameEN();
            }
            progressBar.setMax((float) usageProgressBarMaxAmount);
            progressBar.setMaxText("");
            progressBar.setProgress((float) usageProgressBarAmount);
            // Unlimited balances show an infinity icon in place of the amount text.
            if (prepaidMainBalance.isUnlimited()) {
                progressBar.setProgressText("", ContextCompat.getDrawable(mContext, R.drawable.ic_infinity_24));
            } else {
                progressBar.setProgressText(formattedAmount, null);
            }
            progressBar.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            TextViewUtils.updateValueField(descriptionTextView, text);
            // Prepaid rows hide the per-row title and instead use the consumption header, which is
            // visible only at position 0.
            titleTextView.setVisibility(View.GONE);
            consumptionHolder.getConsumptionTitle().setText(mTextsConfigManager.getText(mContext, R.string.usage_remaining_consumption_header));
            consumptionHolder.getConsumptionTitle().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bolton, parent, false);
        return new BoltOnViewHolder(view);
    }

    /**
     * Fills a suggested bolt-on offer row from mSuggestedBoltOns and reads the current telecom
     * account from SharedPreferenceManager to choose the price shown.
     */
    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        BoltOnViewHolder boltOnViewHolder = (BoltOnViewHolder) holder;

        String name;
        String description;
        String price;
        BoltOn boltOn = mSuggestedBoltOns.get(position);

        SharedPreferenceManager spm = SharedPreferenceManager.getInstance(mContext);
        TelecomAccount currentTelecomAcc = spm.getCurrentTelecomAccount();

        CustomButton takeButton = boltOnViewHolder.getBoltOnTakeButton();

        // Residential customers see the price with VAT and the VAT label hidden; other subsegments
        // see the price without VAT and the label shown.
        if (currentTelecomAcc.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
            price = boltOn.getPriceWithVat();
            boltOnViewHolder.getBoltOnVat().setVisibility(View.GONE);
        } else {
            price = boltOn.getPrice();
            boltOnViewHolder.getBoltOnVat().setVisibility(View.VISIBLE);
        }

        if (LocaleHelper.checkLocalesEquality(mContext)) {
            name = boltOn.getName();
        } else {
            name = boltOn.getNameEn();
        }

        if (LocaleHelper.checkLocalesEquality(mContext)) {
            description = boltOn.getLongDescDesktop();
        } else {
            description = boltOn.getLongDescriptionEn();
        }

        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnTitleTextView(), name);
        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnDescriptionTextView(), description);
        TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnPriceTextView(), CurrencyUtils.formatBoltonCurrency(mContext, price, true, boltOn.getSubscription()));
        boltOnViewHolder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext, R.string.offers_bolt_on_add_button));

        // Runs after the title is set above, and may overwrite it with the free-bolt-on format, a
        // new color and a new icon.
        handleBoltOnIconAndTitle(name, boltOn, boltOnViewHolder);

        // The default listener reports the bolt-on as not prepaid. Setting a listener also makes
        // the view clickable again, which clears a disabled state left over from an earlier
        // binding of this holder. handleBoltonButtonState may then replace the listener or turn
        // clicking off.
        boltOnViewHolder.getBoltOnTakeButton().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onBoltOnSelected(boltOn, false);
            }
        });

        if(mCurrentAsset != null){
            handleBoltonButtonState(takeButton, boltOn);
        }
    }

    /**
     * The listed part numbers and free flexi bolt-ons get the present icon and the
     * colorVectorImage title color. The first two part numbers and free flexi bolt-ons put the
     * name into the bolton_free format text; the other listed part numbers keep the plain name.
     */
    private void handleBoltOnIconAndTitle(String name, BoltOn boltOn, BoltOnViewHolder boltOnViewHolder) {
        boolean isFlexiFreeBolton = BoltOnsValidator.getInstance().isFreeFlexiBoltOn(boltOn);

        if (boltOn.getPartNum().equals("D787") ||
                boltOn.getPartNum().equals("D788") ||
                boltOn.getPartNum().equals("D791") ||
                boltOn.getPartNum().equals("PPW1") ||
                isFlexiFreeBolton) {
            String boltOnName;
            if (boltOn.getPartNum().equals("D787") || boltOn.getPartNum().equals("D788") || isFlexiFreeBolton) {
                boltOnName = mTextsConfigManager.getText(mContext, R.string.bolton_free);
                // String.format inserts the name into the bolton_free text, so that text needs a
                // placeholder for the name to appear.
                TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnTitleTextView(), String.format(boltOnName, name));
            } else {
                boltOnName = name;
                TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnTitleTextView(), boltOnName);
            }
            boltOnViewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorVectorImage));
            boltOnViewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_box_closed_present_green));
        } else {
            TextViewUtils.updateValueField(boltOnViewHolder.getBoltOnTitleTextView(), name);
            boltOnViewHolder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
            boltOnViewHolder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
        }
    }

    /**
     * Enabled buttons get the light blue background and a listener that passes isPrepaid on.
     * Disabled buttons keep any listener already set, but they are made non-clickable and dimmed.
     */
    private void enableOrDisableBoltonButton(CustomButton button, boolean enabled, boolean isPrepaid, BoltOn boltOn) {
        if (enabled) {
            button.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
            button.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onBoltOnSelected(boltOn, isPrepaid);
                }
            });
        } else {
            button.setClickable(false);
            button.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
        }
    }

    /**
     * Prepaid assets with prepaid data go by card status: active enables with isPrepaid false,
     * suspended or disabled enables with isPrepaid true, and any other status disables. Other
     * assets are disabled only when suspended for a reason other than COLLECTIONS or CREDIT_LIMIT.
     */
    private void handleBoltonButtonState(CustomButton button, BoltOn boltOn){
        if (mCurrentAsset.getPrepaidData() != null && mCurrentAsset.isPrepaid()) {
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mCurrentAsset.getPrepaidData().getPrepaidStatus();

            switch (prepaidStatus) {
                case ACTIVE_PREPAID_CARD:
                    enableOrDisableBoltonButton(button, true, false, boltOn);
                    break;
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    enableOrDisableBoltonButton(button, true, true, boltOn);
                    break;
                default:
                    enableOrDisableBoltonButton(button, false, false, boltOn);
                    break;
            }
        } else {
            if (mCurrentAsset.getStatus() == AssetStatus.SUSPENDED
                    && mCurrentAsset.getSuspensionRestrictionReason() != RestrictionReasonDefinition.COLLECTIONS
                    && mCurrentAsset.getSuspensionRestrictionReason() != RestrictionReasonDefinition.CREDIT_LIMIT) {
                enableOrDisableBoltonButton(button, false, false, boltOn);
            } else {
                enableOrDisableBoltonButton(button, true, false, boltOn);
            }
        }
    }

    /**
     * Info rows are bolt-on usage cards, one for each entry of mAssetBoltOnUsagesList.
     */
    @Override
    public RecyclerView.ViewHolder createInfoViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bolton_usage_details, parent, false);
        return new BoltonUsagesViewHolder(view);
    }

    /**
     * Each destination fills the card for its type. SMS and SMS_MMS share the SMS card, so a later
     * destination of either type overwrites an earlier one. Other types are skipped. All cards are
     * hidden first, so only the types present in this bolt-on are shown.
     */
    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        BoltonUsagesViewHolder boltonUsagesViewHolder = (BoltonUsagesViewHolder) holder;
        UsageProgressBar progressBar;

        AssetBoltOnUsage assetBoltOnUsage = mAssetBoltOnUsagesList.get(position);
        String boltOnTariffName = LocaleHelper.checkLocalesEquality(mContext) ? assetBoltOnUsage.getTariffName() : assetBoltOnUsage.getTariffNameEN();
        boltonUsagesViewHolder.getBoltonTariffName().setTitle(boltOnTariffName);
        // An empty value leaves only the tariff name in this title row.
        boltonUsagesViewHolder.getBoltonTariffName().setValue("");
        boltonUsagesViewHolder.getBoltonCardViewMinutes().setVisibility(View.GONE);
        boltonUsagesViewHolder.getBoltonCardViewMegabytes().setVisibility(View.GONE);
        boltonUsagesViewHolder.getBoltonCardViewSms().setVisibility(View.GONE);

        for (UsageDetails usageDetails : assetBoltOnUsage.getDestinations()) {
            boolean isUnlimited = usageDetails.isUnlimited();
            if (usageDetails.getUsageDataType() == AssetUsage.UsageDataType.MINUTES) {
                boltonUsagesViewHolder.getBoltonCardViewMinutes().setVisibility(View.VISIBLE);
                boltonUsagesViewHolder.getBoltonMinutesTitle().setText(mTextsConfigManager.getText(mContext, R.string.minutes_usage_text));
                progressBar = boltonUsagesViewHolder.getBoltonMinutesProgressBar();
            } else if (usageDetails.getUsageDataType() == AssetUsage.UsageDataType.MEGABYTES) {
                boltonUsagesViewHolder.getBoltonCardViewMegabytes().setVisibility(View.VISIBLE);
                boltonUsagesViewHolder.getBoltonMegabytesTitle().setText(mTextsConfigManager.getText(mContext, R.string.megabytes_usage_text));
                progressBar = boltonUsagesViewHolder.getBoltonMegabytesProgressBar();
            } else if (usageDetails.getUsageDataType() == AssetUsage.UsageDataType.SMS) {
                boltonUsagesViewHolder.getBoltonCardViewSms().setVisibility(View.VISIBLE);
                boltonUsagesViewHolder.getBoltonSmsTitle().setText(mTextsConfigManager.getText(mContext, R.string.sms_usage_text));
                progressBar = boltonUsagesViewHolder.getBoltonSmsProgressBar();
            } else if (usageDetails.getUsageDataType() == AssetUsage.UsageDataType.SMS_MMS) {
                boltonUsagesViewHolder.getBoltonCardViewSms().setVisibility(View.VISIBLE);
                boltonUsagesViewHolder.getBoltonSmsTitle().setText(mTextsConfigManager.getText(mContext, R.string.sms_mms_usage_text));
                progressBar = boltonUsagesViewHolder.getBoltonSmsProgressBar();
            } else {
                continue;
            }
            updateUsageProgressBar(usageDetails, progressBar, isUnlimited);
        }
    }

    /**
     * Called only on the postpaid path, where mUsageDetailsList is non-null; it returns true at
     * the first unlimited entry and false for an empty list.
     */
    private boolean isUsageContainsUnlimited() {
        for (UsageDetails usageDetails : mUsageDetailsList) {
            if (usageDetails.isUnlimited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Draws used against included, where used is included minus remaining. E.g. included 1000 and
     * remaining 250 give progress 750 on a max of 1000, and the max label shows 250.
     */
    private void updateUsageProgressBar(UsageDetails usageDetails, UsageProgressBar progressBar, boolean isUnlimited) {
        double includedAmount = usageDetails.getIncludedAmount();
        double remainingAmount = usageDetails.getRemainingAmount();
        double usedAmount = includedAmount - remainingAmount;
        //special treatment for minutes
        if (usageDetails.getUsageDataType() == AssetUsage.UsageDataType.MINUTES) {
            String includedAmountStr = usageDetails.getIncluded().replace(":", ".");
            String remainingAmountStr = usageDetails.getRemaining().replace(":", ".");
            usedAmount = PojoUtils.formatUsedMinutes(includedAmountStr, remainingAmountStr);
            includedAmount = Double.valueOf(includedAmountStr);
            remainingAmount = Double.valueOf(remainingAmountStr);
        }

        String formattedAmount = PojoUtils.formatAmountValue(usageDetails.getUsageDataType(), usedAmount, mContext);
        String remainingAmountString = PojoUtils.formatAmountValue(usageDetails.getUsageDataType(), remainingAmount, mContext);
        progressBar.setProgressBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        progressBar.setMax((float) includedAmount);
        progressBar.setMaxText(remainingAmountString);
        progressBar.setProgress((float) usedAmount);
        progressBar.setProgressColor((float) includedAmount, (float) usedAmount, mContext);
        progressBar.setProgressText(formattedAmount, null);
        // Unlimited entries still get the numeric max and progress first; setMaxInfinity is
        // applied on top of them.
        if (isUnlimited) {
            progressBar.setMaxInfinity();
        }
        // Only usage of exactly zero switches the progress text to the main text color.
        if (Double.compare(usedAmount, 0) == 0) {
            progressBar.setProgressTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        }
    }

    /**
     * Special items are not used by this adapter, so binding them does nothing.
     */
    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * Postpaid load: copies both UsageDetails lists into a new list, consumption items first, so
     * dataCount is their combined size. Both lists must be non-null because addAll is called on
     * them. Null bolt-on lists give zero counts.
     */
    public void loadData(List<UsageDetails> consumptionItemDetailsList, float allIncludedDataSum, List<UsageDetails> usageDetailsList, List<AssetBoltOnUsage> assetBoltOnUsageList, List<BoltOn> boltOnsList, AssetUsage assetUsage) {
        mUsageDetailsList = new ArrayList<>();
        mUsageDetailsList.addAll(consumptionItemDetailsList);
        mUsageDetailsList.addAll(usageDetailsList);
        dataCount = mUsageDetailsList.size();
        mCurrentAsset = assetUsage;
        mAllIncludedDataSum = allIncludedDataSum;
        mAssetBoltOnUsagesList = assetBoltOnUsageList;
        mSuggestedBoltOns = boltOnsList;
        boltOnCount = mSuggestedBoltOns != null ? mSuggestedBoltOns.size() : 0;
        infoCount = mAssetBoltOnUsagesList != null ? mAssetBoltOnUsagesList.size() : 0;
        notifyDataSetChanged();
    }

    /**
     * Prepaid load: stores the given list without copying it. mUsageDetailsList,
     * mAssetBoltOnUsagesList and infoCount keep any earlier postpaid values.
     */
    public void loadData(List<PrepaidMainBalance> consumptionItemPrepaidList, List<BoltOn> mSuggestedBoltons, AssetUsage assetUsage) {
        mPrepaidData = consumptionItemPrepaidList;
        mSuggestedBoltOns = mSuggestedBoltons;
        boltOnCount = mSuggestedBoltOns != null ? mSuggestedBoltOns.size() : 0;
        dataCount = mPrepaidData != null ? mPrepaidData.size() : 0;
        mCurrentAsset = assetUsage;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the suggested bolt-ons and their count.
     */
    public void loadData(List<BoltOn> suggestedBoltOns) {
        mSuggestedBoltOns = suggestedBoltOns;
        boltOnCount = mSuggestedBoltOns != null ? mSuggestedBoltOns.size() : 0;
        notifyDataSetChanged();
    }
}
