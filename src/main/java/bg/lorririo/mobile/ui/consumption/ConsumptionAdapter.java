/*
 * Drives a RecyclerView that shows one AssetUsage on a consumption screen. It builds a header card
 * with the plan, the bill or balance and the status, one row per distinct usage type, an optional
 * shortcut row (active services, leasing, voucher), and an optional offer row showing the first
 * pending TidalModel offer or BoltOn. Callers push state through loadData and the set* methods.
 * Each of those stores the state, updates the matching row count inherited from
 * BaseRecyclerAdapter and calls notifyDataSetChanged, so the bind methods read only the shared
 * fields. User actions go to OnConsumptionListInteractionListener. The offer-row binders read
 * mData without a null check, so loadData must run before offers are bound.
 */
package bg.lorririo.mobile.ui.consumption;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.data.rest.response.account.BillingStatusEnum;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.bolton.ActiveBoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.leasing.DoiLeasingData;
import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModel;
import bg.lorririo.mobile.data.rest.response.tidal.TidalModelResponse;
import bg.lorririo.mobile.data.rest.response.usage.AssetStatus;
import bg.lorririo.mobile.data.rest.response.usage.AssetUsage;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidData;
import bg.lorririo.mobile.data.rest.response.usage.PrepaidMainBalance;
import bg.lorririo.mobile.data.rest.response.usage.RestrictionReasonDefinition;
import bg.lorririo.mobile.data.rest.response.usage.ServiceType;
import bg.lorririo.mobile.data.rest.response.usage.UnbilledPostpaidService;
import bg.lorririo.mobile.data.rest.response.usage.UsageDetails;
import bg.lorririo.mobile.ui.base.BaseExtraDataModel;
import bg.lorririo.mobile.ui.base.BaseRecyclerAdapter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.UsageProgressBar;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.DateTimeUtils;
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
import java.util.Locale;

/**
 * Each create...ViewHolder override inflates one row layout and the matching bind/config override
 * fills it. The inherited counts headerCount, dataCount, specialCount and boltOnCount are
 * reassigned here whenever the state behind them changes, before notifyDataSetChanged.
 */
public class ConsumptionAdapter extends BaseRecyclerAdapter {

    public static final boolean POST_PAID = true;
    /**
     * Compared case-insensitively. For this part number the usage rows and the info row are
     * hidden, and the header shows the days-to-next-report line instead.
     */
    public static final String MOBIX_PART_NUM = "S50";
    /**
     * Compared case-sensitively with equals. For this part number the header number line is the
     * service id put into the tv_go_temp template, and the service id is also appended to the plan
     * name.
     */
    public static final String TV_GO_PART_NUM = "DT4501";
    /**
     * Milliseconds each posted progress-bar update waits before it runs.
     */
    public static final int UPDATE_PROGRESS_BAR_DELAY = 100;
    public Context mContext;
    public OnConsumptionListInteractionListener mListener;
    /**
     * The one asset being shown. It is null until loadData runs, and the header, data and info
     * binders hide their rows while it is null. getPartNum is dereferenced whenever it is set, so
     * it must not be null.
     */
    public AssetUsage mData;
    /**
     * When true, the header gets no click handler and its arrow is made invisible.
     */
    public boolean mIsSingleItem;
    public TextsConfigManager mTextsConfigManager;
    /**
     * Counts offer-row binds made while more than one offer is pending. Its value decides whether
     * the close/reload icon turns by another 180 degrees. setBoltOnItems resets it to 0.
     */
    public int mBoltOnRefreshCounter;
    /**
     * Pending BoltOn offers. The offer row shows the head of this list only once mTidalItemList is
     * empty, and dismissing removes that head.
     */
    public List<BoltOn> mBoltOnItemList = new ArrayList<>();
    /**
     * May become null through setActiveBoltOns. Every reader checks for null before use.
     */
    public List<ActiveBoltOn> mActiveBoltOnList = new ArrayList<>();
    /**
     * Controls the active-services shortcut. It is true when mActiveBoltOnList has items or the
     * active-offer response reports an active TidalModel offer.
     */
    public boolean mIsBoltOnActive;
    public boolean mIsVoucherActive;
    public boolean mIsLeasingActive;
    public int mTidalRefreshCounter;
    /**
     * Pending TidalModel offers, shown before any BoltOn. setTidalModelResponse replaces this list
     * with a new object.
     */
    public List<TidalModel> mTidalItemList = new ArrayList<>();
    /**
     * Kept so setActiveBoltOns can check getHasActiveTidal when no bolt-on is active.
     */
    public TidalModelResponse mTidalModelResponse;

    public ConsumptionAdapter(Context context, OnConsumptionListInteractionListener listener) {
        mContext = context;
        mListener = listener;
        // headerCount is inherited from BaseRecyclerAdapter. Setting it to 1 gives the single
        // header card.
        headerCount = 1;
        mTextsConfigManager = TextsConfigManager.getInstance();
        // The texts manager is loaded with the stored texts here, so every getText call made
        // during binding sees them.
        mTextsConfigManager.updateStrings(mContext, TextsStorage.getInstance().getTexts(mContext));
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false, because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption, parent, false);
        return new ConsumptionViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void bindInfoItem(RecyclerView.ViewHolder holder, int position) {
        DefaultInfoViewHolder castHolder = (DefaultInfoViewHolder) holder;
        // The info row is hidden for MOBIX_PART_NUM assets, because for them configHeader shows
        // the same days-to-report text inside the header.
        if (mData != null && mData.getPartNum().equalsIgnoreCase(MOBIX_PART_NUM)) {
            castHolder.itemView.setVisibility(View.GONE);
        } else {
            Log.d("dev_user", "configInfoItem: " + castHolder.itemView.getId());

            // Shown only for a non-prepaid asset of an account that is not a restricted business
            // account. getCurrentTelecomAccount is dereferenced before the mData check, so a
            // current account must already be stored.
            if (!SharedPreferenceManager.getInstance(mContext).getCurrentTelecomAccount().isRestrictedBusinessAccount(mContext)
                    && mData != null
                    && !mData.isPrepaid()) {
                showDaysToNextReportText(castHolder.getInfoTextView());
                castHolder.itemView.setVisibility(View.VISIBLE);
            } else {
                castHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_special, parent, false);
        return new SpecialItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createBoltOnViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consumption_bolton, parent, false);
        return new BoltOnViewHolder(view);
    }

    @Override
    public void bindSpecialItem(RecyclerView.ViewHolder holder, int position) {
        // The three shortcuts are shown or hidden separately from their flags, so any mix of them
        // can appear in the one row. Each visible shortcut forwards its click to the listener,
        // which is called without a null check here, so the constructor must receive a listener.
        SpecialItemViewHolder castHolder = (SpecialItemViewHolder) holder;
        if (mIsBoltOnActive) {
            castHolder.getActiveBoltOnLayout().setVisibility(View.VISIBLE);
            castHolder.getActiveBoltOnTitleTV().setText(mTextsConfigManager.getText(mContext, R.string.active_bolt_ons_consumtion_button));

            castHolder.getActiveBoltOnLayout().setOnClickListener(v -> mListener.onActiveServicesSelected());
        } else {
            castHolder.getActiveBoltOnLayout().setVisibility(View.GONE);
        }
        if (mIsLeasingActive) {
            castHolder.getLeasingLayout().setVisibility(View.VISIBLE);
            castHolder.getLeasingTitleTV().setText(mTextsConfigManager.getText(mContext, R.string.doi_consumption_tab));

            castHolder.getLeasingLayout().setOnClickListener(v -> mListener.onLeasingSelected());
        } else {
            castHolder.getLeasingLayout().setVisibility(View.GONE);
        }
        if (mIsVoucherActive) {
            castHolder.getVoucherLayout().setVisibility(View.VISIBLE);
            // Unlike the other two titles, the voucher title comes straight from the string
            // resource, not from TextsConfigManager.
            castHolder.getVoucherTitleTV().setText(R.string.voucher_use_from_budget);

            castHolder.getVoucherLayout().setOnClickListener(v -> mListener.onVoucherSelected());
        } else {
            castHolder.getVoucherLayout().setVisibility(View.GONE);
        }
    }

    @Override
    public void configDataItem(RecyclerView.ViewHolder holder, int position) {
        // position indexes the distinct usage-type list that loadData counted. A MOBIX_PART_NUM
        // asset hides the row before any list is read.
        ConsumptionViewHolder castHolder = (ConsumptionViewHolder) holder;
        if (mData != null) {
            if (mData.getPartNum().equalsIgnoreCase(MOBIX_PART_NUM)) {
                castHolder.itemView.setVisibility(View.GONE);
                return;
            }
            // Prepaid rows need position so that only the first row shows the section title.
            // Postpaid rows do not use it.
            if (mData.isPrepaid()) {
                populatePrepaidUsageData(position, castHolder,
                        mData.getDifferentPrepaidUsageTypes().get(position));
            } else {
                populatePostpaidUsageData(mData.getDifferentUsageTypes().get(position),
                        castHolder);
            }
            castHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            castHolder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public void configExtraDataItem(RecyclerView.ViewHolder holder, int position) {
        // TidalModel offers take precedence: while any remain, the first one is shown and BoltOns
        // wait. If both lists are empty nothing is filled, but the close button is still set up.
        BoltOnViewHolder castHolder = (BoltOnViewHolder) holder;
        if (mTidalItemList != null && !mTidalItemList.isEmpty()) {
            configExtraDataViewItem(castHolder, mTidalItemList.get(0));
        } else if (mBoltOnItemList != null && !mBoltOnItemList.isEmpty()) {
            configExtraDataViewItem(castHolder, mBoltOnItemList.get(0));
        }

        configExtraDataCloseImage(castHolder);
    }

    private void configExtraDataCloseImage(BoltOnViewHolder holder) {
        // Total pending offers across both lists. For example, 2 bolt-ons and 1 TidalModel offer
        // give 3, which is more than 1, so the button becomes the reload icon.
        int itemsCount = 0;
        if (mBoltOnItemList != null) {
            itemsCount += mBoltOnItemList.size();
        }
        if (mTidalItemList != null) {
            itemsCount += mTidalItemList.size();
        }

        ImageView boltOnCloseButton = holder.getBoltOnCloseButton();

        // Trace with several offers pending: on the first bind the counter is 0, so there is no
        // turn and the counter becomes 1. The next bind turns the icon by 180 degrees and the
        // counter becomes 2, and so on.
        if (itemsCount > 1) {
            boltOnCloseButton.setImageResource(R.drawable.ic_reload);

            if (mBoltOnRefreshCounter != 0) {
                boltOnCloseButton.setRotation(boltOnCloseButton.getRotation() + 180);
            }
            mBoltOnRefreshCounter++;
        } else {
            // With one offer or none left, the close icon is used. If the counter is even (0
            // included), the icon turns another 180 degrees and the counter goes back to 0. An odd
            // counter, such as 3, leaves the rotation and the counter unchanged.
            boltOnCloseButton.setImageResource(R.drawable.ic_close);

            if (mBoltOnRefreshCounter % 2 == 0) {
                boltOnCloseButton.setRotation(boltOnCloseButton.getRotation() + 180);
                mBoltOnRefreshCounter = 0;
            }
        }
        boltOnCloseButton.setVisibility(View.VISIBLE);

        // Dismissing removes the head of the list being shown (TidalModel offers first),
        // recomputes boltOnCount and rebinds everything. Both lists are initialised non-null and
        // the setters keep them non-null, so the isEmpty calls below are reached without a null
        // list.
        boltOnCloseButton.setOnClickListener(v -> {
            if (mTidalItemList != null && !mTidalItemList.isEmpty()) {
                mTidalItemList.remove(0);
            } else if (mBoltOnItemList != null && !mBoltOnItemList.isEmpty()) {
                mBoltOnItemList.remove(0);
            }

            boltOnCount = getExtraItemCount();
            notifyDataSetChanged();

            // When the last offer is gone, getExtraItemCount returns 0 and this holder's layout is
            // also hidden directly.
            if (mBoltOnItemList.isEmpty() && mTidalItemList.isEmpty()) {
                holder.getBoltOnLayout().setVisibility(View.GONE);
            }
        });
    }

    public void configExtraDataViewItem(BoltOnViewHolder holder, BaseExtraDataModel model) {
        // The current account's subsegment decides which price is shown and whether the VAT note
        // appears.
        SharedPreferenceManager spf = SharedPreferenceManager.getInstance(mContext);
        TelecomAccount account = spf.getCurrentTelecomAccount();

        // Made visible again because dismissing the last offer hides this layout on a holder that
        // can later be reused.
        if (holder.getBoltOnLayout().getVisibility() != View.VISIBLE) {
            holder.getBoltOnLayout().setVisibility(View.VISIBLE);
        }

        if (model instanceof TidalModel) {
            TidalModel tidalModel = ((TidalModel) model);
            String tidalPrice;
            // A null or RESIDENTIAL subsegment gets the VAT-inclusive price with the VAT note
            // hidden. Every other subsegment gets the net price with the VAT note shown.
            if (account.getSubsegment() == null || account.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                tidalPrice = tidalModel.getTidalPriceVAT();
                holder.getBoltOnVat().setVisibility(View.GONE);
            } else {
                tidalPrice = tidalModel.getTidalPrice();
                holder.getBoltOnVat().setVisibility(View.VISIBLE);
            }
            // checkLocalesEquality picks the BG field when true and the EN field otherwise. The
            // same choice is used for bolt-on, plan and suspension texts.
            String tidalName = LocaleHelper.checkLocalesEquality(mContext) ? tidalModel.getTidalNameBG() : tidalModel.getTidalNameEN();
            String tidalDesc = LocaleHelper.checkLocalesEquality(mContext) ? tidalModel.getTidalLongDescBG() : tidalModel.getTidalLongDescEN();

            TextViewUtils.updateValueField(holder.getBoltOnDescriptionTextView(), tidalDesc);
            // TidalModel prices pass null as the subscription argument. Bolt-ons pass their own
            // subscription.
            TextViewUtils.updateValueField(holder.getBoltOnPriceTextView(), CurrencyUtils.formatBoltonCurrency(mContext, tidalPrice, true, null));


            holder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext, R.string.offers_bolt_on_add_button));

            // The icon and title are set before the button state, and each part changes only its
            // own views.
            handleTidalIconAndTitle(tidalName, tidalModel, holder);
            handleTidalButtonState(holder, tidalModel);

        } else if (model instanceof BoltOn) {
            BoltOn cast = ((BoltOn) model);

            String boltOnPrice;

            // Same price rule as for TidalModel offers, using the BoltOn's price fields.
            if (account.getSubsegment() == null || account.getSubsegment() == CustomerSubsegment.RESIDENTIAL) {
                boltOnPrice = cast.getPriceWithVat();
                holder.getBoltOnVat().setVisibility(View.GONE);
            } else {
                boltOnPrice = cast.getPrice();
                holder.getBoltOnVat().setVisibility(View.VISIBLE);
            }

            String boltOnName = LocaleHelper.checkLocalesEquality(mContext) ? cast.getName() : cast.getNameEn();
            String boltOnDesc = LocaleHelper.checkLocalesEquality(mContext) ? cast.getLongDescDesktop() : cast.getLongDescriptionEn();

            TextViewUtils.updateValueField(holder.getBoltOnDescriptionTextView(), boltOnDesc);
            // Passing the bolt-on's subscription lets CurrencyUtils format the price for it.
            TextViewUtils.updateValueField(holder.getBoltOnPriceTextView(), CurrencyUtils.formatBoltonCurrency(mContext, boltOnPrice, true, cast.getSubscription()));

            holder.getBoltOnTakeButton().setText(mTextsConfigManager.getText(mContext, R.string.offers_bolt_on_add_button));

            handleBoltOnIconAndTitle(boltOnName, cast, holder);
            // The button state depends on mData, so loadData must have run.
            handleBoltonButtonState(holder, cast);
        }
    }

    @Override
    public void configHeader(RecyclerView.ViewHolder holder) {
        // Fills the header card. It resets the views a recycled card may carry over, then applies
        // status, plan, money and fault data in an order that later steps rely on.
        HeaderViewHolder castHolder = (HeaderViewHolder) holder;

        String amountsWithoutVat = mTextsConfigManager.getText(mContext, R.string.usage_amounts_without_vat);
        // The VAT note text is set on every bind. Its visibility is decided later by the prepaid
        // or postpaid filler.
        castHolder.getVatAmountTextView().setText(amountsWithoutVat);

        // Hidden first. handleRechargeButtonState may show it again when a prepaid asset's card is
        // not usable.
        castHolder.getPrepaidServiceStatusTextView().setVisibility(View.GONE);
        if (mData != null) {
            castHolder.itemView.setVisibility(View.VISIBLE);
            // Runs before the prepaid plate handling. This lets handlePrepaidPlateStatus overwrite
            // the card colour and message set here when a prepaid card is suspended, disabled,
            // expired, blocked or stolen.
            populateHeaderByStatus(castHolder);

            SharedPreferenceManager spf = SharedPreferenceManager.getInstance(mContext);
            TelecomAccount currentTelecomAccount = spf.getCurrentTelecomAccount();

            TextView mobixDaysAfterRechargeTextView = castHolder.getMobixDaysAfterRechargeTextView();
            // The days-to-report line shows only for MOBIX_PART_NUM assets on accounts that are
            // not restricted business accounts.
            if (currentTelecomAccount.isRestrictedBusinessAccount(mContext)
                    || !mData.getPartNum().equalsIgnoreCase(MOBIX_PART_NUM)) {
                mobixDaysAfterRechargeTextView.setVisibility(View.GONE);
            } else {
                Log.d("dev_user", "configHeader: id " + mobixDaysAfterRechargeTextView.getId());
                showDaysToNextReportText(mobixDaysAfterRechargeTextView);
                mobixDaysAfterRechargeTextView.setVisibility(View.VISIBLE);
            }
            Log.d("dev_user", " text = " + mobixDaysAfterRechargeTextView.getText());

            // Internet assets hide the current-bill line. This must happen before
            // handleGroupFaultsMessages, which reads that visibility to adjust the credit-limit
            // margins.
            if (mData.getServiceType() == ServiceType.INTERNET) {
                castHolder.getCurrentBillTextView().setVisibility(View.GONE);
            } else {
                castHolder.getCurrentBillTextView().setVisibility(View.VISIBLE);
            }

            // MOBILE shows the formatted phone number and FIXED the raw service id. TV_GO_PART_NUM
            // shows the id inside the tv_go_temp template, and anything else shows the asset
            // address.
            String planNumber = mData.getServiceType() == ServiceType.MOBILE ? TextViewUtils.formatPhoneNumber(mContext, mData.getServiceId())
                    : mData.getServiceType() == ServiceType.FIXED ? mData.getServiceId()
                    : mData.getPartNum().equals(TV_GO_PART_NUM) ? String.format(mTextsConfigManager.getText(mContext, R.string.tv_go_temp), mData.getServiceId())
                    : mData.getAssetAddress();

            // Numbers for mobile and fixed services use the large size, and addresses or templates
            // use the medium size.
            int textResId = mData.getServiceType() == ServiceType.MOBILE || mData.getServiceType() == ServiceType.FIXED ?
                    R.dimen.text_size_large : R.dimen.text_size_medium;
            // getDimension returns pixels, and dividing by density gives density-independent
            // units, which setTextSize(float) reads as sp. For example, 48 px at density 2.0 gives
            // 24.
            float fontSizeSp = mContext.getResources().getDimension(textResId) / mContext.getResources().getDisplayMetrics().density;

            String serviceId = mData.getPartNum().equals(TV_GO_PART_NUM) ? " " + mData.getServiceId() : "";

            String dName = LocaleHelper.checkLocalesEquality(mContext) ? mData.getDisplayName() : mData.getDisplayNameEN();
            String tName = LocaleHelper.checkLocalesEquality(mContext) ? mData.getTariffName() : mData.getTariffNameEN();

            // Example: display name "Home", tariff "Max", not TV_GO_PART_NUM and not a bundle
            // gives "Home: Max". A bundle adds a new line with the bundle text. If everything is
            // empty the result is "", and the line is hidden.
            String planAndTariffNames = new StringBuilder()
                    .append(!TextUtils.isEmpty(dName) ? dName + ": " : "")
                    .append(TextUtils.isEmpty(tName) ? "" : tName)
                    .append(serviceId).append(mData.isBundle() ? "\n" + mTextsConfigManager.getText(mContext, R.string.bundle_text) : "").toString();

            castHolder.getPlanNameTextView().setText(planAndTariffNames);
            castHolder.getPlanNameTextView().setVisibility(planAndTariffNames.isEmpty() ? View.GONE : View.VISIBLE);
            castHolder.getPlanNumberTextView().setText(planNumber);
            castHolder.getPlanNumberTextView().setTextSize(fontSizeSp);
            if (mData.isCombineAndSave()) {
                castHolder.getCombineAndSaveTextView().setText(mTextsConfigManager.getText(mContext, R.string.combine_and_save_title));
                castHolder.getCombineAndSaveTextView().setVisibility(View.VISIBLE);
            } else {
                castHolder.getCombineAndSaveTextView().setVisibility(View.GONE);
            }
            // Prepaid assets show the balance block. Recharge button and plate status are handled
            // only when prepaid data exists, because both read getPrepaidData without a null
            // check.
            if (mData.isPrepaid()) {
                populatePrepaidMainData(castHolder);
                if (mData.getPrepaidData() != null) {
                    handleRechargeButtonState(castHolder, false);
                    handlePrepaidPlateStatus(castHolder);
                }
            }

            // Plain postpaid assets, neither prepaid nor hybrid, show bill and credit limit with
            // the hybrid block hidden.
            if (!mData.isPrepaid() && !mData.isHybrid()) {
                populatePostpaidMainData(castHolder, mTextsConfigManager, false);
            }

            // Hybrid assets show the postpaid figures plus the hybrid prepaid block. Recharge
            // rules then apply to the hybrid button and the hybrid status text.
            if (mData.isHybrid()) {
                populatePostpaidMainData(castHolder, mTextsConfigManager, true);
                if (mData.getPrepaidData() != null) {
                    handleRechargeButtonState(castHolder, true);
                    handlePrepaidPlateStatus(castHolder);
                }
            }

            // The header opens service selection only when several services are listed and the
            // login type is not MSISDN. Otherwise the arrow is made INVISIBLE, so the header keeps
            // its layout space.
            if (!mIsSingleItem &&
                    SharedPreferenceManager.getInstance(mContext).getCurrentLoginType() != LoginType.MSISDN) {
                castHolder.getTopContainerView().setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onServiceSelected();
                    }
                });
            } else {
                castHolder.getArrowImageView().setVisibility(View.INVISIBLE);
            }
            // The fault layout appears when either an individual or a group fault is reported. The
            // helper then decides which of its two blocks are visible.
            if (mData.getHasIndividualFault() || mData.getHasGroupFaults()) {
                castHolder.getGroupFaultsLayout().setVisibility(View.VISIBLE);
                handleGroupFaultsMessages(castHolder, mData);
            } else {
                castHolder.getGroupFaultsLayout().setVisibility(View.GONE);
            }
        } else {
            castHolder.itemView.setVisibility(View.GONE);
        }
    }

    private void showDaysToNextReportText(TextView target) {
        // A null mData is mapped to -1, and any negative value shows "N/A". For example, 5
        // remaining days fills the template with "5" and the label text.
        String daysAfterRechargeText = mTextsConfigManager.getText(mContext, R.string.usage_remaining_days_to_reporting_date);
        long daysToNextReport = mData != null ? mData.getRemainingDaysToNextReport() : -1;
        String daysValue = daysToNextReport > -1 ? String.valueOf(daysToNextReport) : "N/A";
        String text = String.format(mContext.getString(R.string.consumption_additional_info_temp), daysValue, daysAfterRechargeText);

        Log.d("dev_user", "showDaysToNextReportText: text = " + text);
        Log.d("dev_user", "showDaysToNextReportText: text.id = " + target.getId());

        // Colour and size are set on every call because this method styles both the info row and
        // the header line, which may come from different layouts.
        target.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        // COMPLEX_UNIT_PX is needed because getDimension already returns pixels.
        target.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mContext.getResources().getDimension(R.dimen.text_size_ultra_small)));
        TextViewUtils.updateValueField(target, text);
    }

    private void handleGroupFaultsMessages(HeaderViewHolder holder, AssetUsage data) {
        // Group faults show both their title and their content text, or neither.
        if (data.getHasGroupFaults()) {
            holder.getGroupFaultsErrorTitleTextView().setVisibility(View.VISIBLE);
            holder.getGroupFaultsErrorContentTextView().setVisibility(View.VISIBLE);
            holder.getGroupFaultsErrorTitleTextView().setText(data.getGroupFaultsErrorTitle());
            holder.getGroupFaultsErrorContentTextView().setText(data.getGroupFaultsErrorContent());
        } else {
            holder.getGroupFaultsErrorTitleTextView().setVisibility(View.GONE);
            holder.getGroupFaultsErrorContentTextView().setVisibility(View.GONE);
        }

        // For an individual fault, the title shows only if it is non-empty, while the content line
        // is shown whenever the fault flag is set.
        if (data.getHasIndividualFault()) {
            if (data.getIndividualFaultErrorTitle() == null || data.getIndividualFaultErrorTitle().isEmpty()) {
                holder.getIndividualFaultErrorTitleTextView().setVisibility(View.GONE);
            } else {
                holder.getIndividualFaultErrorTitleTextView().setVisibility(View.VISIBLE);
                holder.getIndividualFaultErrorTitleTextView().setText(data.getIndividualFaultErrorTitle());
            }
            holder.getIndividualFaultErrorContentTextView().setVisibility(View.VISIBLE);
            holder.getIndividualFaultErrorContentTextView().setText(data.getIndividualFaultErrorContent());
        } else {
            holder.getIndividualFaultErrorTitleTextView().setVisibility(View.GONE);
            holder.getIndividualFaultErrorContentTextView().setVisibility(View.GONE);
        }
        // When configHeader hid the current-bill line, the credit-limit line gets the horizontal
        // activity margin on its start, top and end sides and 0 at the bottom. Its layout params
        // must be ConstraintLayout params.
        if (holder.getCurrentBillTextView().getVisibility() != View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.getCreditLimitTextView().getLayoutParams();
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin), (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin), (int) mContext.getResources().getDimension(R.dimen.activity_horizontal_margin), 0);
            holder.getCreditLimitTextView().setLayoutParams(layoutParams);
        }
    }

    private void handleBoltonButtonState(BoltOnViewHolder holder, BoltOn cast) {
        CustomButton boltOnTakeButton = holder.getBoltOnTakeButton();
        // This branch covers postpaid assets, hybrid assets and prepaid assets without prepaid
        // data. There the offer is blocked only when the asset is SUSPENDED for a reason other
        // than COLLECTIONS or CREDIT_LIMIT. For example, a suspension for CREDIT_LIMIT still
        // enables the button.
        if (mData.getPrepaidData() == null || !mData.isPrepaid()) {
            if (mData.getStatus() == AssetStatus.SUSPENDED
                    && mData.getSuspensionRestrictionReason() != RestrictionReasonDefinition.COLLECTIONS
                    && mData.getSuspensionRestrictionReason() != RestrictionReasonDefinition.CREDIT_LIMIT) {
                // all bolt ons not available
                setUpBoltOnButton(boltOnTakeButton, false, false, cast);
            } else {
                // all bolt ons available
                setUpBoltOnButton(boltOnTakeButton, true, false, cast);
            }
        } else {
            // For prepaid assets the card status decides. default sits in the disabled group, so
            // any status not listed greys out the button.
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mData.getPrepaidData().getPrepaidStatus();
            switch (prepaidStatus) {
                case ACTIVE_PREPAID_CARD:
                    setUpBoltOnButton(boltOnTakeButton, true, false, cast);
                    break;
                /*all bolt ons disabled*/
                case BLOCKED_PREPAID_CARD:
                case EXPIRED_PREPAID_CARD:
                case STOLEN_PREPAID_CARD:
                default:
                    setUpBoltOnButton(boltOnTakeButton, false, false, cast);
                    break;
                /*only prepaid bolt ons available*/
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    setUpBoltOnButton(boltOnTakeButton, true, true, cast);
                    break;
            }
        }
    }

    private void setUpBoltOnButton(CustomButton boltOnTakeButton, boolean enabled, boolean onlyPrepaid, BoltOn cast) {
        // setOnClickListener also makes a view clickable, which undoes a setClickable(false) left
        // by an earlier bind of a reused button. onlyPrepaid is captured in the click and passed
        // to the listener.
        if (enabled) {
            boltOnTakeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
            boltOnTakeButton.setOnClickListener(view -> {
                if (mListener != null)
                    mListener.onBoltOnSelected(cast, onlyPrepaid);
            });
        } else {
            // A disabled button keeps any old listener but cannot be clicked while clickable is
            // false.
            boltOnTakeButton.setClickable(false);
            boltOnTakeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
        }
    }

    private void handleTidalButtonState(BoltOnViewHolder holder, TidalModel cast) {
        // Applies the same status rules as handleBoltonButtonState to a TidalModel offer, and
        // routes clicks to onTidalSelected.
        CustomButton boltOnTakeButton = holder.getBoltOnTakeButton();
        if (mData.getPrepaidData() == null || !mData.isPrepaid()) {
            if (mData.getStatus() == AssetStatus.SUSPENDED
                    && mData.getSuspensionRestrictionReason() != RestrictionReasonDefinition.COLLECTIONS
                    && mData.getSuspensionRestrictionReason() != RestrictionReasonDefinition.CREDIT_LIMIT) {
                // all bolt ons not available
                setUpTidalButton(boltOnTakeButton, false, false, cast);
            } else {
                // all bolt ons available
                setUpTidalButton(boltOnTakeButton, true, false, cast);
            }
        } else {
            // As for bolt-ons, default shares the disabled branch, and suspended or disabled cards
            // allow prepaid-only use.
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mData.getPrepaidData().getPrepaidStatus();
            switch (prepaidStatus) {
                case ACTIVE_PREPAID_CARD:
                    setUpTidalButton(boltOnTakeButton, true, false, cast);
                    break;
                /*all bolt ons disabled*/
                case BLOCKED_PREPAID_CARD:
                case EXPIRED_PREPAID_CARD:
                case STOLEN_PREPAID_CARD:
                default:
                    setUpTidalButton(boltOnTakeButton, false, false, cast);
                    break;
                /*only prepaid bolt ons available*/
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    setUpTidalButton(boltOnTakeButton, true, true, cast);
                    break;
            }
        }
    }

    private void setUpTidalButton(CustomButton boltOnTakeButton, boolean enabled, boolean onlyPrepaid, TidalModel cast) {
        // Enabled and disabled styling matches setUpBoltOnButton. Only the listener callback
        // differs.
        if (enabled) {
            boltOnTakeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
            boltOnTakeButton.setOnClickListener(view -> {
                if (mListener != null)
                    mListener.onTidalSelected(cast, onlyPrepaid);
            });
        } else {
            boltOnTakeButton.setClickable(false);
            boltOnTakeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
        }
    }

    private void handleBoltOnIconAndTitle(String title, BoltOn cast, BoltOnViewHolder holder) {
        // BoltOnsValidator may mark the offer as a free flexi bolt-on, which is styled like the
        // listed part numbers.
        boolean isFreeFlexiBoltOn = BoltOnsValidator.getInstance().isFreeFlexiBoltOn(cast);

        // D787, D788, D791, PPW1 and free flexi offers get the green present icon and colour. Only
        // D787, D788 and free flexi offers put the title into the bolton_free template, so D791 or
        // PPW1 keep the plain title.
        if (cast.getPartNum().equals("D787") || cast.getPartNum().equals("D788") || cast.getPartNum().equals("D791")
                || cast.getPartNum().equals("PPW1") || isFreeFlexiBoltOn) {
            TextViewUtils.updateValueField(holder.getBoltOnTitleTextView(), cast.getPartNum().equals("D787") || cast.getPartNum().equals("D788") || isFreeFlexiBoltOn ?
                    String.format(mTextsConfigManager.getText(mContext, R.string.bolton_free), title) : title);
            holder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorVectorImage));
            holder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_icon_box_closed_present_green));
        } else {
            // Every other bolt-on resets the colour and icon to the defaults, overwriting whatever
            // a reused holder showed before.
            TextViewUtils.updateValueField(holder.getBoltOnTitleTextView(), title);
            holder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
            holder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
        }
    }

    private void handleTidalIconAndTitle(String title, TidalModel cast, BoltOnViewHolder holder) {
        // TidalModel offers always use the plain title, the main text colour and the default icon.
        TextViewUtils.updateValueField(holder.getBoltOnTitleTextView(), title);
        holder.getBoltOnTitleTextView().setTextColor(ContextCompat.getColor(mContext, R.color.colorMainText));
        holder.getBoltOnIcon().setImageDrawable(DeviceUtils.getImage(mContext, R.drawable.ic_bolton_default));
    }

    private void handlePrepaidPlateStatus(HeaderViewHolder holder) {
        TextView suspendedMessageTextView = holder.getSuspendedMessageTextView();
        // Suspended, disabled, expired, blocked and stolen cards switch the card to the suspended
        // colour, hide the validity date and build the message from a configured heading plus the
        // status's own message resource, then make the message visible. Active and unlisted
        // statuses return early, leaving the message as populateHeaderByStatus set it.
        if (mData.getPrepaidData() != null) {
            RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mData.getPrepaidData().getPrepaidStatus();
            switch (prepaidStatus) {
                case SUSPENDED_PREPAID_CARD:
                case DISABLED_PREPAID_CARD:
                    holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                    holder.getPrepaidCardValidityDateTextView().setVisibility(View.GONE);
                    suspendedMessageTextView.setText(mTextsConfigManager.getText(mContext, R.string.service_suspended_text) + " \n" + mContext.getString(prepaidStatus.getStatusMessageResourceCode()));
                    break;
                // Expired cards use the terminated heading instead of the suspended one.
                case EXPIRED_PREPAID_CARD:
                    holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                    holder.getPrepaidCardValidityDateTextView().setVisibility(View.GONE);
                    suspendedMessageTextView.setText(mTextsConfigManager.getText(mContext, R.string.error_prepaid_terminated) + "\n" + mContext.getString(prepaidStatus.getStatusMessageResourceCode()));
                    break;
                case BLOCKED_PREPAID_CARD:
                case STOLEN_PREPAID_CARD:
                    holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                    holder.getPrepaidCardValidityDateTextView().setVisibility(View.GONE);
                    suspendedMessageTextView.setText(mTextsConfigManager.getText(mContext, R.string.service_suspended_text) + "\n" + mContext.getString(prepaidStatus.getStatusMessageResourceCode()));
                    break;
                default:
                    return;
            }
        }
        suspendedMessageTextView.setVisibility(View.VISIBLE);
    }

    private void handleRechargeButtonState(HeaderViewHolder holder, boolean isHybrid) {
        // isHybrid switches to the hybrid block's button and status text, so the same rules serve
        // both layouts.
        CustomButton rechargeButton = holder.getRechargeButton();
        TextView prepaidStatusTextView = holder.getPrepaidServiceStatusTextView();
        if (isHybrid) {
            rechargeButton = holder.getHybridRechargeButton();
            prepaidStatusTextView = holder.getHybridPrepaidStatus();
        }
        RechargePrepaidWithCardResponse.RechargePrepaidStatus prepaidStatus = mData.getPrepaidData().getPrepaidStatus();
        String statusText = "";
        // Active, suspended and disabled cards can still be recharged: the button is blue and
        // clickable, and the status text is hidden and cleared. Expired, blocked and stolen cards
        // get a grey, unclickable button and the status's message. Any other status is treated the
        // same way but returns after setting its text.
        switch (prepaidStatus) {
            case ACTIVE_PREPAID_CARD:
            case SUSPENDED_PREPAID_CARD:
            case DISABLED_PREPAID_CARD:
                rechargeButton.setClickable(true);
                rechargeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
                prepaidStatusTextView.setVisibility(View.GONE);
                break;
            case EXPIRED_PREPAID_CARD:
            case BLOCKED_PREPAID_CARD:
            case STOLEN_PREPAID_CARD:
                rechargeButton.setClickable(false);
                rechargeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
                prepaidStatusTextView.setVisibility(View.VISIBLE);
                statusText = mContext.getString(prepaidStatus.getMessageResourceCode());
                break;
            default:
                rechargeButton.setClickable(false);
                rechargeButton.setBackgroudColor(ContextCompat.getColor(mContext, R.color.colorDisabledDark));
                prepaidStatusTextView.setVisibility(View.VISIBLE);
                prepaidStatusTextView.setText(mContext.getString(prepaidStatus.getMessageResourceCode()));
                return;
        }
        prepaidStatusTextView.setText(statusText);
    }

    private void populateHeaderByStatus(HeaderViewHolder holder) {
        // Sets the header colour, the suspended message and the advance-payment button from the
        // asset status. The early returns decide whether the shared last line hides the button
        // again.
        switch (mData.getStatus()) {
            case ACTIVE:
                holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.getSuspendedMessageTextView().setVisibility(View.GONE);
                holder.getAdvancePaymentButton().setVisibility(View.GONE);

                // Without both credit-limit strings the advance-payment button stays hidden.
                if (!isCreditLimitDataValid(mData)) {
                    break;
                }

                // Example: limit 50 and current 45. 45 is at least 40 (80%), so the button shows
                // in the accent colour. 45 is below 50 (100%), so the card keeps the accent
                // colour.
                if (isCreditLimitEqualOrOverPercent(mData, 80)) {
                    holder.getAdvancePaymentButton().setVisibility(View.VISIBLE);
                    holder.getAdvancePaymentButton().setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                }

                // At 100% or more the card and the button text switch to the suspended colour.
                if (isCreditLimitEqualOrOverPercent(mData, 100)) {
                    holder.getAdvancePaymentButton().setVisibility(View.VISIBLE);
                    holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                    holder.getAdvancePaymentButton().setTextColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                }
                // The return skips the final line, which would hide the advance-payment button
                // again.
                return;
            case SUSPENDED:
                holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorSuspendedStatus));
                holder.getSuspendedMessageTextView().setVisibility(View.VISIBLE);

                // A suspended postpaid asset offers advance payment only with valid credit data, a
                // billing status other than OVERDUE and usage at or above 100%.
                if (!mData.isPrepaid()) {
                    if (isCreditLimitDataValid(mData)) {
                        if (mData.getBillingStatusEnum() != BillingStatusEnum.OVERDUE && isCreditLimitEqualOrOverPercent(mData, 100)) {
                            holder.getAdvancePaymentButton().setVisibility(View.VISIBLE);
                        } else {
                            holder.getAdvancePaymentButton().setVisibility(View.GONE);
                        }
                    } else {
                        holder.getAdvancePaymentButton().setVisibility(View.GONE);
                    }
                    String suspendedText = mTextsConfigManager.getText(mContext, R.string.service_suspended_text);
                    String suspensionRestrictionText = LocaleHelper.checkLocalesEquality(mContext) ? mData.getECommSuspensionRestriction() : mData.getECommSuspensionRestrictionEN();
                    // The message joins the configured suspended heading with the restriction text
                    // in the chosen locale.
                    holder.getSuspendedMessageTextView().setText(suspendedText + " \n" + suspensionRestrictionText);
                    // The return keeps the button visibility chosen above.
                    return;
                } else {
                    // A suspended prepaid asset shows only the prepaid message, and the break
                    // leads to the button being hidden.
                    holder.getSuspendedMessageTextView().setText(mTextsConfigManager.getText(mContext, R.string.usage_prepaid_service_suspended_message));
                }
                break;
            default:
                holder.getTopContainerView().setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                holder.getSuspendedMessageTextView().setVisibility(View.GONE);
        }
        // Reached by the ACTIVE break on invalid credit data, by the prepaid SUSPENDED case and by
        // the default case, so none of them offers advance payment.
        holder.getAdvancePaymentButton().setVisibility(View.GONE);
    }

    private boolean isCreditLimitDataValid(AssetUsage assetUsage) {
        // Only checks that both limit strings are present and non-empty. Whether they are numeric
        // is not checked here.
        if (assetUsage.getUnbilledUsage() == null) {
            return false;
        }

        UnbilledPostpaidService unbilledUsage = assetUsage.getUnbilledUsage();
        return !TextUtils.isEmpty(unbilledUsage.getCurrentCreditLimit()) && !TextUtils.isEmpty(unbilledUsage.getCreditLimit());
    }

    private boolean isCreditLimitEqualOrOverPercent(AssetUsage assetUsage, float percent) {
        if (assetUsage != null && assetUsage.getUnbilledUsage() != null &&
                !TextUtils.isEmpty(assetUsage.getUnbilledUsage().getCreditLimit()) &&
                !TextUtils.isEmpty(assetUsage.getUnbilledUsage().getCurrentCreditLimit())) {

            // Double.parseDouble throws NumberFormatException for text that is not a number, so
            // both strings must be numeric.
            double creditLimit = Double.parseDouble(assetUsage.getUnbilledUsage().getCreditLimit());
            double currentCreditLimit = Double.parseDouble(assetUsage.getUnbilledUsage().getCurrentCreditLimit());

            // percent is given out of 100 and turned into a fraction. A limit of 0 or less never
            // counts as reached. For example, percent 80 gives 0.8, and with limit 100 and current
            // 80 the result is true.
            float creditLimitPercent = percent / 100;
            return currentCreditLimit >= creditLimit * creditLimitPercent && creditLimit > 0;
        }
        return false;
    }

    /**
     * The mTextsConfigManager parameter shadows the field of the same name. Both callers pass the
     * field itself.
     */
    private void populatePostpaidMainData(HeaderViewHolder holder, TextsConfigManager mTextsConfigManager, boolean isHybridPlan) {
        View hybridLayout = holder.getHybridLayout();

        // The plain recharge button is for prepaid assets only. Hybrid assets use their own
        // recharge button inside the hybrid block.
        holder.getRechargeButton().setVisibility(View.GONE);

        if (isHybridPlan) {
            hybridLayout.setVisibility(View.VISIBLE);
            populatePostpaidHybridMainData(holder);
        } else {
            hybridLayout.setVisibility(View.GONE);
        }
        String currentBillText = mTextsConfigManager.getText(mContext, R.string.usage_current_bill);
        String maximumFinancialLimitText = mTextsConfigManager.getText(mContext, R.string.usage_maximum_financial_limit);

        // Defaults shown when there is no unbilled usage or a limit string is empty: both limits
        // read "0.00" and the bill sum is 0.
        String currentCreditLimitStr = "0.00";
        String creditLimitStr = "0.00";
        String billDate = "";
        float currentBillSum = 0;
        if (mData != null && mData.getUnbilledUsage() != null) {
            currentCreditLimitStr = !TextUtils.isEmpty(mData.getUnbilledUsage().getCurrentCreditLimit()) ?
                    mData.getUnbilledUsage().getCurrentCreditLimit() : currentCreditLimitStr;

            creditLimitStr = !TextUtils.isEmpty(mData.getUnbilledUsage().getCreditLimit()) ?
                    mData.getUnbilledUsage().getCreditLimit() : creditLimitStr;
        }

        if (mData != null && mData.getUnbilledUsage() != null) {
            // An empty current-usage string keeps 0. Any other value must parse as a float.
            currentBillSum = !TextUtils.isEmpty(mData.getUnbilledUsage().getCurrentUnbilledUsage()) ?
                    Float.parseFloat(mData.getUnbilledUsage().getCurrentUnbilledUsage()) : currentBillSum;
            billDate = mTextsConfigManager.getText(mContext, R.string.usage_data_validity) + " " + DateTimeUtils.getFormattedDateTime(mData.getUnbilledUsage().getValidityDate());
        }

        // Formatted with the default locale, so a locale with a decimal comma gives, for example,
        // "12,50". Every comma is then turned into a dot, giving "12.50".
        String currentBill = String.format(mTextsConfigManager.getText(mContext, R.string.current_bill_temp), currentBillText, currentBillSum);
        if (currentBill.contains(",")) {
            currentBill = currentBill.replace(",", ".");
        }
        holder.getCurrentBillTextView().setText(currentBill);

        SharedPreferenceManager spf = SharedPreferenceManager.getInstance(mContext);
        TelecomAccount currentTelecomAccount = spf.getCurrentTelecomAccount();

        // Restricted business accounts hide the credit-limit line, but its text is still set
        // below.
        if (currentTelecomAccount.isRestrictedBusinessAccount(mContext)) {
            holder.getCreditLimitTextView().setVisibility(View.GONE);
        } else {
            holder.getCreditLimitTextView().setVisibility(View.VISIBLE);
        }
        holder.getCreditLimitTextView().setText(String.format(mContext.getString(R.string.credit_limit_temp),
                maximumFinancialLimitText,
                currentCreditLimitStr,
                creditLimitStr
        ));


        // Postpaid headers hide the prepaid card validity and show the VAT note.
        holder.getPrepaidCardValidityDateTextView().setVisibility(View.GONE);
        holder.getVatAmountTextView().setVisibility(View.VISIBLE);
        holder.getBillDateTextView().setText(billDate);
        holder.getAdvancePaymentButton().setText(mTextsConfigManager.getText(mContext, R.string.advance_payment_button_text));
        // The listener is wired on every bind. populateHeaderByStatus alone decides whether the
        // button is visible.
        holder.getAdvancePaymentButton().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdvancePaymentSelected(mData.getBillingAccountCode());
            }
        });
    }

    private void populatePostpaidHybridMainData(HeaderViewHolder holder) {
        // The balance comes from the prepaid main balance. Missing data or an empty amount shows
        // 0.
        PrepaidData prepaidData = mData.getPrepaidData();
        PrepaidMainBalance prepaidBalance = null;
        if (prepaidData != null) {
            prepaidBalance = prepaidData.getPrepaidMainBalance();
        }
        if (prepaidData != null) {
            prepaidData.getPrepaidRecharge();
        }
        TextView hybridPrepaidBillTextView = holder.getHybridPrepaidBillTextView();
        TextView hybridPrepaidCreditLimitTextView = holder.getHybridPrepaidCreditLimitTextView();
        CustomButton hybridRechargeButton = holder.getHybridRechargeButton();

        String currentBillText = mTextsConfigManager.getText(mContext, R.string.usage_prepaid_balance);
        float balance = prepaidBalance != null && !TextUtils.isEmpty(prepaidBalance.getAccumulatedAmount())
                ? Float.parseFloat(prepaidBalance.getAccumulatedAmount()) : 0;
        // Formatted with Locale.US, so the decimal separator is always a dot.
        hybridPrepaidBillTextView.setText(String.format(Locale.US, mTextsConfigManager.getText(mContext, R.string.current_bill_temp), currentBillText, balance));
        // The hybrid block's credit-limit line is always hidden.
        hybridPrepaidCreditLimitTextView.setVisibility(View.GONE);

        hybridRechargeButton.setVisibility(View.VISIBLE);
        // A recharge click passes the service id, so the listener receives the number to top up.
        hybridRechargeButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPrepaidRechargeSelected(mData.getServiceId());
            }
        });
    }

    private void populatePrepaidMainData(HeaderViewHolder holder) {
        // prepaidRecharge is used only to check whether a recharge record exists. Its contents are
        // not read.
        PrepaidData prepaidData = mData.getPrepaidData();
        PrepaidMainBalance prepaidBalance = null;
        Object prepaidRecharge = null;
        if (mData != null) {
            if (prepaidData != null) {
                prepaidBalance = prepaidData.getPrepaidMainBalance();
            }
            if (prepaidData != null) {
                prepaidRecharge = prepaidData.getPrepaidRecharge();
            }
        }

        // Prepaid headers never show the hybrid block.
        holder.getHybridLayout().setVisibility(View.GONE);

        // With no prepaid data, the validity line reads "N/A".
        String dataValidityStr = mTextsConfigManager.getText(mContext, R.string.usage_data_validity) + " "
                + (mData != null && prepaidData != null
                ? DateTimeUtils.getFormattedDateTime(prepaidData.getValidityDate()) : "N/A");

        // An expire date of 0 means not set and gives "N/A".
        String prepaidCardExpireDate = prepaidData != null && prepaidData.getExpireDate() != 0 ?
                DateTimeUtils.getFormattedDate(prepaidData.getExpireDate()) : "N/A";

        float balance = prepaidBalance != null && !TextUtils.isEmpty(prepaidBalance.getAccumulatedAmount())
                ? Float.parseFloat(prepaidBalance.getAccumulatedAmount()) : 0;
        String currentBillText = mTextsConfigManager.getText(mContext, R.string.usage_prepaid_balance);
        // The recharge date is the main balance's valid-to date, used only when both a recharge
        // record and a balance exist.
        String rechargeDate = prepaidRecharge != null && prepaidBalance != null ?
                DateTimeUtils.getFormattedDate(prepaidBalance.getValidTo()) : "N/A";
        // If the card has no expiry, the recharge date is used as the card validity. For example,
        // no expire date and a valid-to date give the valid-to date on both lines.
        if ((prepaidCardExpireDate.equalsIgnoreCase("N/A") || prepaidCardExpireDate.equals("0")) && !rechargeDate.equalsIgnoreCase("N/A")) {
            prepaidCardExpireDate = rechargeDate;
        }
        String cardValidity = mTextsConfigManager.getText(mContext, R.string.usage_prepaid_card_validity) + " " + prepaidCardExpireDate;

        String currentBill = String.format(Locale.US, mTextsConfigManager.getText(mContext, R.string.current_bill_temp), currentBillText, balance);
        holder.getCurrentBillTextView().setText(currentBill);

        // If there is no recharge date, the card expiry is used instead. The last-recharge line
        // shows only when a real date remains: with both unset, the card validity reads "N/A" and
        // the line is hidden.
        if (rechargeDate.equalsIgnoreCase("N/A") && !prepaidCardExpireDate.equals("0")) {
            rechargeDate = prepaidCardExpireDate;
        }
        if (!rechargeDate.isEmpty() && !rechargeDate.equalsIgnoreCase("N/A")) {
            holder.getCreditLimitTextView().setVisibility(View.VISIBLE);
            holder.getCreditLimitTextView().setText(String.format(mTextsConfigManager.getText(mContext, R.string.last_recharge_prepaid_temp),
                    mTextsConfigManager.getText(mContext, R.string.last_recharge_prepaid_text),
                    rechargeDate));
        } else {
            holder.getCreditLimitTextView().setVisibility(View.GONE);
        }
        holder.getPrepaidCardValidityDateTextView().setText(cardValidity);
        holder.getPrepaidCardValidityDateTextView().setVisibility(View.VISIBLE);

        // The configured recharge label is lowercased with the default locale.
        holder.getRechargeButton().setText(mTextsConfigManager.getText(mContext, R.string.recharge_button_text).toLowerCase());
        holder.getRechargeButton().setVisibility(View.VISIBLE);

        holder.getBillDateTextView().setText(dataValidityStr);
        holder.getRechargeButton().setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onPrepaidRechargeSelected(mData.getServiceId());
            }
        });
        // Prepaid headers hide the VAT note that postpaid headers show.
        holder.getVatAmountTextView().setVisibility(View.GONE);
    }

    private void populatePostpaidUsageData(AssetUsage.UsageDataType usageData, ConsumptionViewHolder holder) {
        // Clears the prepaid-only title and validity line first, because prepaid and postpaid rows
        // share the same holder type.
        holder.getConsumptionTitle().setText("");
        holder.getConsumptionTitle().setVisibility(View.GONE);
        holder.getPrepaidUsageValidityDateTextView().setVisibility(View.GONE);
        // With no usage type, the row keeps only these cleared fields.
        if (usageData == null || mData.getDifferentUsageTypes().isEmpty()) {
            return;
        }

        double includedAmount = mData.getIncludedAmount(usageData);
        double remainingAmount = mData.getRemainingAmount(usageData);
        // Example: 10 included and 2.5 remaining give 7.5 used.
        double usedAmount = includedAmount - remainingAmount;
        boolean isUnlimited = mData.isUsageUnlimited(usageData);

        // Minutes use their own string getters, and PojoUtils works out the used value.
        // Double.valueOf needs both strings to be numeric.
        if (usageData == AssetUsage.UsageDataType.MINUTES) {
            String includedAmountStr = mData.getIncludedMinutesAmount(usageData);
            String remainingAmountStr = mData.getRemainingMinutesAmount(usageData);
            usedAmount = PojoUtils.formatUsedMinutes(includedAmountStr, remainingAmountStr);
            includedAmount = Double.valueOf(includedAmountStr);
            remainingAmount = Double.valueOf(remainingAmountStr);
        }

        String usedAmountString = PojoUtils.formatAmountValue(usageData, usedAmount, mContext);
        String remainingAmountString = PojoUtils.formatAmountValue(usageData, remainingAmount, mContext);

        TextViewUtils.updateValueField(holder.getTitleTextView(), usageData.getValue(mContext));
        TextViewUtils.updateValueField(holder.getDescriptionTextView(), "");
        // hasLimit is true: the bar maximum is the included amount, the maximum text is the
        // remaining amount, and the colour follows the used share.
        updateProgressBarRepeatedly(holder.getUsageProgressBar(), usedAmountString, usedAmount, includedAmount, remainingAmountString, isUnlimited, true, false);

        // Copied to a final local because the lambda can only capture effectively final variables,
        // and includedAmount may be reassigned above.
        double finalIncludedAmount = includedAmount;
        // A click passes only the unbilled destinations of this usage type. loadData counts
        // postpaid rows only when the destination list is non-null, so the loop has a list to
        // iterate.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                List<UsageDetails> filteredUsageDetails = new ArrayList<>();
                if (mData.getUnbilledUsage() != null) {
                    for (UsageDetails usageDetails : mData.getUnbilledUsage().getListOfDestinations()) {
                        if (usageDetails.getUsageDataType() == usageData) {
                            filteredUsageDetails.add(usageDetails);
                        }
                    }
                }
                mListener.onConsumptionItemSelected(filteredUsageDetails, (float) finalIncludedAmount, usageData);
            }
        });
    }

    private void populatePrepaidUsageData(int position, ConsumptionViewHolder holder, AssetUsage.UsageDataType usageData) {

        // The section title shows only on the first prepaid row, but its text is set on every row
        // so a reused holder always carries it.
        holder.getConsumptionTitle().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.getConsumptionTitle().setText(mTextsConfigManager.getText(mContext, R.string.usage_remaining_consumption_header));

        // With no usage type or an empty valid-to date, the template receives "N/A".
        String remainingConsumptionHeader = String.format(mContext.getString(R.string.prepaid_usage_validity_date_temp),
                (usageData == null || TextUtils.isEmpty(mData.getPrepaidUsageValidToDate(usageData))) ? "N/A"
                : mData.getPrepaidUsageValidToDate(usageData));
        holder.getPrepaidUsageValidityDateTextView().setText(remainingConsumptionHeader);
        holder.getPrepaidUsageValidityDateTextView().setVisibility(View.VISIBLE);
        if (usageData == null || mData.getDifferentPrepaidUsageTypes().isEmpty()) {
            return;
        }
        boolean isUnlimited = mData.getUnlimitedForPrepaid(usageData);
        double remainingAmount = mData.getRemainingPrepaidAmount(usageData);
        // The bar has no real total for prepaid usage, so the maximum is set to three times the
        // remaining amount and the bar always sits at one third. For example, 2.0 remaining gives
        // a maximum of 6.0.
        double includedAmount = remainingAmount * 3;
        String remainingAmountString = PojoUtils.formatAmountValue(usageData, remainingAmount, mContext);

        TextViewUtils.updateValueField(holder.getTitleTextView(), usageData.getValue(mContext));
        TextViewUtils.updateValueField(holder.getDescriptionTextView(), "");
        // hasLimit is false: the bar text is the remaining amount with no maximum text, and an
        // unlimited type shows the infinity icon instead.
        updateProgressBarRepeatedly(holder.getUsageProgressBar(), remainingAmountString, remainingAmount, includedAmount, "", false, false, isUnlimited);
        // A click passes only the prepaid usage entries of this usage type, and an empty list when
        // there is no prepaid data.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                List<PrepaidMainBalance> filteredUsageDetails = new ArrayList<>();
                if (mData.getPrepaidData() != null && mData.getPrepaidData().getPrepaidUsageList() != null) {
                    for (PrepaidMainBalance usageDetails : mData.getPrepaidData().getPrepaidUsageList()) {
                        if (usageDetails.getUsageDataType() == usageData) {
                            filteredUsageDetails.add(usageDetails);
                        }
                    }
                }
                mListener.onPrepaidConsumptionItemSelected(filteredUsageDetails, usageData);
            }
        });
    }

    /**
     * The bar progress is the amount passed as usedAmount: the used amount for postpaid rows and
     * the remaining amount for prepaid rows.
     */
    private synchronized void updateProgressBar(UsageProgressBar progressBar, String text, double usedAmount, double totalAmount, String remainingAmountString, boolean isUnlimited, boolean hasLimit, boolean showInfinityIcon) {
        progressBar.setProgressText(text, null);
        progressBar.setProgress((float) usedAmount);
        // With a limit, a capped type gets a maximum, remaining text and a ratio colour, and an
        // unlimited type gets the infinity maximum. The text colour is the main text colour when
        // exactly 0 is used and white otherwise.
        if (hasLimit) {
            if (!isUnlimited) {
                progressBar.setMax((float) totalAmount);
                progressBar.setMaxText(remainingAmountString);
                progressBar.setProgressColor((float) totalAmount, (float) usedAmount, mContext);
            } else {
                progressBar.setMaxInfinity();
            }
            progressBar.setProgressTextColor(Double.compare(usedAmount, 0) == 0
                    ? ContextCompat.getColor(mContext, R.color.colorMainText)
                    : ContextCompat.getColor(mContext, android.R.color.white));
        } else {
            // Without a limit, the infinity drawable replaces the progress text only when asked
            // for. The maximum is still set and its text cleared.
            if (showInfinityIcon)
                progressBar.setProgressText("", ContextCompat.getDrawable(mContext, R.drawable.ic_infinity_24));

            progressBar.setMax((float) totalAmount);
            progressBar.setMaxText("");
            progressBar.setProgressColor((float) totalAmount, (float) usedAmount, mContext);
        }

    }

    /**
     * Posts two identical updateProgressBar runs, each delayed by UPDATE_PROGRESS_BAR_DELAY ms, on
     * the Looper of the calling thread, so they run after the current bind returns.
     */
    private void updateProgressBarRepeatedly(UsageProgressBar progressBar, String text, double usedAmount, double totalAmount, String remainingAmountString, boolean isUnlimited, boolean hasLimit, boolean showInfinityIcon) {
        for (int i = 0; i < 2; i++) {
            new Handler().postDelayed(() -> updateProgressBar(progressBar,
                    text,
                    usedAmount,
                    totalAmount,
                    remainingAmountString,
                    isUnlimited,
                    hasLimit, showInfinityIcon), UPDATE_PROGRESS_BAR_DELAY);
        }
    }

    /**
     * data must not be null. dataCount is the number of distinct prepaid usage types for prepaid
     * assets and the number of distinct postpaid usage types otherwise, so it matches the list
     * that configDataItem indexes. For example, 3 postpaid and 2 prepaid types give 2 for a
     * prepaid asset and 3 for any other.
     */
    public void loadData(AssetUsage data, boolean isSingleItem) {
        mData = data;
        mIsSingleItem = isSingleItem;
        int postpaidCount = 0;
        // Postpaid rows are counted only when the destination list exists, because the row click
        // handler iterates that list.
        if (mData.getUnbilledUsage() != null && mData.getUnbilledUsage().getListOfDestinations() != null) {
            postpaidCount = mData.getDifferentUsageTypes().size();
        }
        int prepaidCount = 0;
        if (mData.getPrepaidData() != null && mData.getPrepaidData().getPrepaidUsageList() != null) {
            prepaidCount = mData.getDifferentPrepaidUsageTypes().size();
        }
        dataCount = mData.isPrepaid() ? prepaidCount : postpaidCount;

        // Rebinds every row, including the header and info rows, which read mData directly.
        notifyDataSetChanged();
    }

    /**
     * Every user action in the list goes out through these callbacks. The adapter itself only
     * draws.
     */
    public interface OnConsumptionListInteractionListener {
        /**
         * total is the included amount of that usage type, narrowed to float.
         */
        void onConsumptionItemSelected(List<UsageDetails> usageDetails, float total, AssetUsage.UsageDataType usageDataType);

        /**
         * Receives the asset's service id.
         */
        void onPrepaidRechargeSelected(String mobileNo);

        /**
         * Receives the asset's billing account code.
         */
        void onAdvancePaymentSelected(String billingAccountCode);

        void onServiceSelected();

        void onPrepaidConsumptionItemSelected(List<PrepaidMainBalance> usageDetails, AssetUsage.UsageDataType usageDataType);

        /**
         * prepaid is true when the card is suspended or disabled, meaning only prepaid use of the
         * offer is allowed.
         */
        void onBoltOnSelected(BoltOn item, boolean prepaid);

        void onTidalSelected(TidalModel item, boolean prepaid);

        void onActiveServicesSelected();

        void onVoucherSelected();

        void onLeasingSelected();
    }

    /**
     * The active shortcut is needed when any bolt-on is active or mTidalModelResponse reports an
     * active TidalModel offer, so the result does not depend on whether this method or
     * setTidalActive runs last. The special row is counted while any of its shortcuts is shown.
     */
    public void setActiveBoltOns(List<ActiveBoltOn> activeBoltOns) {
        // The stored list may be null. setTidalActive treats null the same as an empty list.
        mActiveBoltOnList = activeBoltOns;
        boolean shouldBeActive;
        if (mActiveBoltOnList == null || mActiveBoltOnList.isEmpty()) {
            shouldBeActive = mTidalModelResponse != null && mTidalModelResponse.getHasActiveTidal();
        } else {
            shouldBeActive = true;
        }
        mIsBoltOnActive = shouldBeActive;
        // specialCount is refreshed so the special row appears or disappears with the shortcut.
        specialCount = getSpecialItemCount();

        notifyDataSetChanged();
    }

    /**
     * Does not store the response. setActiveBoltOns checks mTidalModelResponse, which only
     * setTidalModelResponse sets.
     */
    public void setTidalActive(TidalModelResponse activeTidalResponse) {
        boolean shouldBeActive;
        if (activeTidalResponse == null || !activeTidalResponse.getHasActiveTidal()) {
            shouldBeActive = mActiveBoltOnList != null && !mActiveBoltOnList.isEmpty();
        } else {
            shouldBeActive = true;
        }
        mIsBoltOnActive = shouldBeActive;
        specialCount = getSpecialItemCount();

        notifyDataSetChanged();
    }

    public void setBoltOnItems(List<BoltOn> boltOnItems) {
        // boltOnItems must not be null. addAll copies its elements, so later dismissals do not
        // change the caller's list.
        if (mBoltOnItemList == null) {
            mBoltOnItemList = new ArrayList<>();
        }
        mBoltOnItemList.clear();
        mBoltOnItemList.addAll(boltOnItems);

        boltOnCount = getExtraItemCount();
        // Reset so the first bind of the new offers does not turn the icon.
        mBoltOnRefreshCounter = 0;
        notifyDataSetChanged();
    }

    public void setTidalModelResponse(TidalModelResponse tidalModelResponse) {
        mTidalModelResponse = tidalModelResponse;
        // A new list replaces the old one, so offers dismissed earlier come back with each new
        // response.
        mTidalItemList = new ArrayList<>();
        if (mTidalModelResponse != null && mTidalModelResponse.getTidalOffers() != null) {
            mTidalItemList.clear();
            mTidalItemList.addAll(mTidalModelResponse.getTidalOffers());
        }
        Log.d("TIDAL_DATA", "loadTidalData() ->" + mTidalItemList.toString());

        boltOnCount = getExtraItemCount();
        // Reset together with the new offers.
        mTidalRefreshCounter = 0;
        notifyDataSetChanged();
    }

    public void setVoucherActive(boolean isVoucherActive) {
        this.mIsVoucherActive = isVoucherActive;

        // Any change to a shortcut flag recounts the special row.
        specialCount = getSpecialItemCount();

        notifyDataSetChanged();
    }

    /**
     * A null list changes nothing. The leasing shortcut is shown only when the list has items.
     */
    public void setLeasingData(List<DoiLeasingData> leasingData) {
        if (leasingData != null) {
            // An empty list hides the shortcut. A non-empty list shows it.
            mIsLeasingActive = !leasingData.isEmpty();
            specialCount = getSpecialItemCount();

            notifyDataSetChanged();
        }
    }

    /**
     * One special row while any of its shortcuts (active bolt-ons, leasing, voucher) is shown.
     */
    public int getSpecialItemCount() {
        return mIsBoltOnActive || mIsLeasingActive || mIsVoucherActive ? 1 : 0;
    }

    public int getExtraItemCount() {
        // At most one offer row exists however many offers are pending. The next one appears as
        // each is dismissed.
        return mBoltOnItemList.isEmpty() && mTidalItemList.isEmpty() ? 0 : 1;
    }

    /**
     * Looks up every header view once, when the holder is created, so each bind reuses the
     * references. The getters are private, but the enclosing adapter can still call them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public CardView mTopContainerView;
        public TextView mPlanNameTextView;
        public TextView mPlanNumberTextView;
        public TextView mCurrentBillTextView;
        public TextView mCreditLimitTextView;
        public TextView mBillDateTextView;
        public TextView mSuspendedMessageTextView;
        public TextView mPrepaidCardValidityDateTextView;
        public CustomButton mAdvancePaymentButton;
        public ImageView mArrowImageView;
        public CustomFontTextView mVatAmountTextView;
        public CustomButton mRechargeButton;
        public CustomFontTextView mPrepaidServiceStatus;
        public CustomFontTextView mCombineAndSaveTextView;
        public TextView mMobixDaysAfterRechargeTextView;
        public View mGroupFaultsLayout;
        /*Hybrid plan items*/
        public View mHybridLayout;
        public TextView mHybridPrepaidBillTextView;
        public TextView mHybridPrepaidCreditLimitTextView;
        public CustomButton mHybridRechargeButton;
        public CustomFontTextView mHybridPrepaidStatus;
        public CustomFontTextView mGroupFaultsErrorTitleTextView;
        public CustomFontTextView mGroupFaultsErrorContentTextView;
        public CustomFontTextView mIndividualFaultErrorTitleTextView;
        public CustomFontTextView mIndividualFaultErrorContentTextView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTopContainerView = itemView.findViewById(R.id.container_card_view);
            mPlanNameTextView = itemView.findViewById(R.id.plan_name_text_view);
            mPlanNumberTextView = itemView.findViewById(R.id.plan_number_text_view);
            mCurrentBillTextView = itemView.findViewById(R.id.current_bill_text_view);
            mCreditLimitTextView = itemView.findViewById(R.id.credit_limit_text_view);
            mBillDateTextView = itemView.findViewById(R.id.bill_date_text_view);
            mSuspendedMessageTextView = itemView.findViewById(R.id.suspended_message_text_view);
            mPrepaidCardValidityDateTextView = itemView.findViewById(R.id.prepaid_validity_date_text_view);
            mAdvancePaymentButton = itemView.findViewById(R.id.advance_payment_button);
            mArrowImageView = itemView.findViewById(R.id.arrow_image_view);
            mVatAmountTextView = itemView.findViewById(R.id.vat_amount_text_view);
            mRechargeButton = itemView.findViewById(R.id.recharge_button);
            mPrepaidServiceStatus = itemView.findViewById(R.id.prepaidStatusErrorMsg);
            mCombineAndSaveTextView = itemView.findViewById(R.id.combineAndSaveText);
            mMobixDaysAfterRechargeTextView = itemView.findViewById(R.id.days_after_recharge_text_view);
            // Holds both fault blocks: the group fault uses the first title and text views and the
            // individual fault uses the second.
            mGroupFaultsLayout = itemView.findViewById(R.id.group_faults_layout);

            //hybrid plan items
            mHybridLayout = itemView.findViewById(R.id.hybrid_layout);
            mHybridPrepaidBillTextView = itemView.findViewById(R.id.tvPrepaidBillText);
            mHybridPrepaidCreditLimitTextView = itemView.findViewById(R.id.tvPrepaidCreditLimitTv);
            mHybridRechargeButton = itemView.findViewById(R.id.hybridRechargeButton);
            mHybridPrepaidStatus = itemView.findViewById(R.id.hybridPrepaidStatusErrorMsg);

            mGroupFaultsErrorTitleTextView = itemView.findViewById(R.id.group_faults_first_title_tv);
            mGroupFaultsErrorContentTextView = itemView.findViewById(R.id.group_faults_first_information_tv);
            mIndividualFaultErrorTitleTextView = itemView.findViewById(R.id.group_faults_second_title_tv);
            mIndividualFaultErrorContentTextView = itemView.findViewById(R.id.group_faults_second_information_tv);
        }

        private TextView getPlanNameTextView() {
            return mPlanNameTextView;
        }

        private TextView getPlanNumberTextView() {
            return mPlanNumberTextView;
        }

        private TextView getCurrentBillTextView() {
            return mCurrentBillTextView;
        }

        private TextView getCreditLimitTextView() {
            return mCreditLimitTextView;
        }

        private TextView getBillDateTextView() {
            return mBillDateTextView;
        }

        private TextView getSuspendedMessageTextView() {
            return mSuspendedMessageTextView;
        }

        private TextView getPrepaidCardValidityDateTextView() {
            return mPrepaidCardValidityDateTextView;
        }

        private CustomButton getAdvancePaymentButton() {
            return mAdvancePaymentButton;
        }

        private ImageView getArrowImageView() {
            return mArrowImageView;
        }

        private CardView getTopContainerView() {
            return mTopContainerView;
        }

        private CustomFontTextView getVatAmountTextView() {
            return mVatAmountTextView;
        }

        private CustomButton getRechargeButton() {
            return mRechargeButton;
        }

        private CustomFontTextView getPrepaidServiceStatusTextView() {
            return mPrepaidServiceStatus;
        }

        private CustomFontTextView getCombineAndSaveTextView() {
            return mCombineAndSaveTextView;
        }

        private TextView getHybridPrepaidBillTextView() {
            return mHybridPrepaidBillTextView;
        }

        private TextView getHybridPrepaidCreditLimitTextView() {
            return mHybridPrepaidCreditLimitTextView;
        }

        private CustomButton getHybridRechargeButton() {
            return mHybridRechargeButton;
        }

        private View getHybridLayout() {
            return mHybridLayout;
        }

        private View getGroupFaultsLayout() {
            return mGroupFaultsLayout;
        }

        private CustomFontTextView getGroupFaultsErrorTitleTextView() {
            return mGroupFaultsErrorTitleTextView;
        }

        private CustomFontTextView getGroupFaultsErrorContentTextView() {
            return mGroupFaultsErrorContentTextView;
        }

        private CustomFontTextView getIndividualFaultErrorTitleTextView() {
            return mIndividualFaultErrorTitleTextView;
        }

        private CustomFontTextView getIndividualFaultErrorContentTextView() {
            return mIndividualFaultErrorContentTextView;
        }

        private CustomFontTextView getHybridPrepaidStatus() {
            return mHybridPrepaidStatus;
        }


        private TextView getMobixDaysAfterRechargeTextView() {
            return mMobixDaysAfterRechargeTextView;
        }
    }

    /**
     * Holds the three shortcut layouts of the special row. The title views are filled in
     * bindSpecialItem only when their layouts are shown.
     */
    public class SpecialItemViewHolder extends RecyclerView.ViewHolder {
        public View mActiveBoltOnLayout;
        public CustomFontTextView mActiveBoltOnTitleTV;
        public View mVoucherLayout;
        public CustomFontTextView mVoucherTitleTV;
        public View mLeasingLayout;
        public CustomFontTextView mLeasingTitleTV;

        public SpecialItemViewHolder(@NonNull View view) {
            super(view);

            mActiveBoltOnTitleTV = view.findViewById(R.id.active_bolt_ons_title);
            mActiveBoltOnLayout = view.findViewById(R.id.layout_active_bolt_on);
            mLeasingTitleTV = view.findViewById(R.id.leasing_devices_title);
            mLeasingLayout = view.findViewById(R.id.layout_leasing);
            mVoucherTitleTV = view.findViewById(R.id.active_voucher_title);
            mVoucherLayout = view.findViewById(R.id.layout_voucher);
        }

        public View getActiveBoltOnLayout() {
            return mActiveBoltOnLayout;
        }

        public CustomFontTextView getActiveBoltOnTitleTV() {
            return mActiveBoltOnTitleTV;
        }

        public View getVoucherLayout() {
            return mVoucherLayout;
        }

        public CustomFontTextView getVoucherTitleTV() {
            return mVoucherTitleTV;
        }

        public View getLeasingLayout() {
            return mLeasingLayout;
        }

        public CustomFontTextView getLeasingTitleTV() {
            return mLeasingTitleTV;
        }
    }
}
