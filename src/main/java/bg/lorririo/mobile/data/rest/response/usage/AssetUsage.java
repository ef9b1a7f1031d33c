/*
 * Holds one customer asset (a service line) as mapped from JSON by Gson, and carries it between
 * Android components as a Parcelable. The instance helpers compute per-usage-type figures from two
 * sources: the unbilled postpaid destinations in mUnbilledUsage and the prepaid balances in
 * mPrepaidData. Static helpers reduce or reorder lists of assets by service type. The Parcel
 * constructor and writeToParcel share one fixed field order, so any field added to one must be
 * added at the same position in the other. The postpaid helpers dereference mUnbilledUsage
 * directly, so it must be set before they are called.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.account.BillingStatusEnum;
import bg.lorririo.mobile.util.DateTimeUtils;
import bg.lorririo.mobile.util.PojoUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Fields are filled by Gson through the SerializedName keys, or by the Parcel constructor; no
 * other constructor is declared, so Gson creates instances without running any constructor body.
 */
public class AssetUsage implements Parcelable {

    @SerializedName("assetId")
    public String mAssetId;
    @SerializedName("status")
    public AssetStatus mStatus;
    @SerializedName("ecommSuspensionRestriction")
    public String mECommSuspensionRestriction;
    @SerializedName("ecommSuspensionRestrictionEN")
    public String mECommSuspensionRestrictionEN;
    @SerializedName("billingAccountCode")
    public String mBillingAccountCode;
    @SerializedName("serviceId")
    public String mServiceId;
    @SerializedName("customerCode")
    public String mCustomerCode;
    @SerializedName("productNameBul")
    public String mProductNameBul;
    @SerializedName("productNameENU")
    public String mProductNameENU;
    @SerializedName("serviceStartDate")
    public long mServiceStartDate;
    @SerializedName("attributes")
    public List<AssetAttribute> mAttributes;
    @SerializedName("partNum")
    public String mPartNum;
    @SerializedName("serviceType")
    public ServiceType mServiceType;
    @SerializedName("barringLevel")
    public String mBarringLevel;
    @SerializedName("tariffName")
    public String mTariffName;
    @SerializedName("tariffNameEN")
    public String mTariffNameEN;
    @SerializedName("displayName")
    public String mDisplayName;
    @SerializedName("displayNameEN")
    public String mDisplayNameEN;
    @SerializedName("assetAddressId")
    public String mAssetAddressId;
    @SerializedName("assetAddress")
    public String mAssetAddress;
    @SerializedName("prepaid")
    public boolean mIsPrepaid;
    @SerializedName("isCombineAndSave")
    public boolean mIsCombineAndSave;
    @SerializedName("isBundle")
    public boolean mIsBundle;
    /**
     * Source of every postpaid helper below (included, remaining, unlimited, distinct types); each
     * one reads its destination list.
     */
    @SerializedName("unbilledUsageVO")
    public UnbilledPostpaidService mUnbilledUsage;
    /**
     * Source of the prepaid helpers; unlike mUnbilledUsage, those helpers accept it being null.
     */
    @SerializedName("prepaidData")
    public PrepaidData mPrepaidData;
    @SerializedName("boltOnsUsageList")
    public List<AssetBoltOnUsage> mBoltOnsUsageList;
    @SerializedName(value = "remainingDaysToNextReport")
    public long mRemainingDaysToNextReport;
    @SerializedName("billingStatus")
    public BillingStatusEnum mBillingStatusEnum;
    @SerializedName("isHybridAsset")
    public boolean mIsHybrid;
    @SerializedName("suspensionRestrictionReason")
    public RestrictionReasonDefinition mSuspensionRestrictionReason;
    @SerializedName("groupFaultsErrorTitle")
    public String mGroupFaultsErrorTitle;
    @SerializedName("groupFaultsErrorContent")
    public String mGroupFaultsErrorContent;
    @SerializedName("individualFaultErrorTitle")
    public String mIndividualFaultErrorTitle;
    @SerializedName("individualFaultErrorContent")
    public String mIndividualFaultErrorContent;
    @SerializedName("hasGroupFaults")
    public boolean mHasGroupFaults;
    @SerializedName("hasIndividualFault")
    public boolean mHasIndividualFault;
    @SerializedName("hasEonMobile")
    public boolean mHasEonMobile;
    @SerializedName("hasEonTv")
    public boolean mHasEonTv;

    /**
     * Sort key for getOrderedAssetUsages: assets come out grouped in this order, and an asset
     * whose service type is not in this array is left out of the result.
     */
    public static ServiceType[] serviceTypesInOrder = new ServiceType[]{
            ServiceType.MOBILE, ServiceType.FIXED, ServiceType.TV, ServiceType.INTERNET
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel data has no field names,
     * so a single misplaced read shifts every later value.
     */
    public AssetUsage(Parcel in) {
        mAssetId = in.readString();
        // Enums travel as strings, and each fromValue here must parse what writeToParcel writes
        // for that enum, including the empty string written for null.
        mStatus = AssetStatus.fromValue(in.readString());
        mECommSuspensionRestriction = in.readString();
        mECommSuspensionRestrictionEN = in.readString();
        mBillingAccountCode = in.readString();
        mServiceId = in.readString();
        mCustomerCode = in.readString();
        mProductNameBul = in.readString();
        mProductNameENU = in.readString();
        mServiceStartDate = in.readLong();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // list stays null after the round trip.
        mAttributes = in.createTypedArrayList(AssetAttribute.CREATOR);
        mPartNum = in.readString();
        mServiceType = ServiceType.fromValue(in.readString());
        mBarringLevel = in.readString();
        mTariffName = in.readString();
        mTariffNameEN = in.readString();
        mDisplayName = in.readString();
        mDisplayNameEN = in.readString();
        mAssetAddressId = in.readString();
        mAssetAddress = in.readString();
        mIsPrepaid = in.readByte() != 0;
        mIsCombineAndSave = in.readByte() != 0;
        mIsBundle = in.readByte() != 0;
        mUnbilledUsage = in.readParcelable(UnbilledPostpaidService.class.getClassLoader());
        mPrepaidData = in.readParcelable(PrepaidData.class.getClassLoader());
        mBoltOnsUsageList = in.createTypedArrayList(AssetBoltOnUsage.CREATOR);
        mRemainingDaysToNextReport = in.readLong();
        mBillingStatusEnum = BillingStatusEnum.fromValue(in.readString());
        mIsHybrid = in.readByte() != 0;
        // The object is read back with Java serialization and cast, so RestrictionReasonDefinition
        // must be Serializable.
        mSuspensionRestrictionReason = (RestrictionReasonDefinition) in.readSerializable();
        mGroupFaultsErrorTitle = in.readString();
        mGroupFaultsErrorContent = in.readString();
        mIndividualFaultErrorTitle = in.readString();
        mIndividualFaultErrorContent = in.readString();
        mHasGroupFaults = in.readByte() != 0;
        mHasIndividualFault = in.readByte() != 0;
        mHasEonMobile = in.readByte() != 0;
        mHasEonTv = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances and arrays of instances from a Parcel; it simply delegates to
     * the Parcel constructor.
     */
    public static final Creator<AssetUsage> CREATOR = new Creator<AssetUsage>() {
        @Override
        public AssetUsage createFromParcel(Parcel in) {
            return new AssetUsage(in);
        }

        @Override
        public AssetUsage[] newArray(int size) {
            return new AssetUsage[size];
        }
    };

    public RestrictionReasonDefinition getSuspensionRestrictionReason() {
        return mSuspensionRestrictionReason;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public AssetStatus getStatus() {
        return mStatus;
    }

    public String getECommSuspensionRestriction() {
        return mECommSuspensionRestriction;
    }

    public String getECommSuspensionRestrictionEN() {
        return mECommSuspensionRestrictionEN;
    }

    public String getBillingAccountCode() {
        return mBillingAccountCode;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public String getProductNameBul() {
        return mProductNameBul;
    }

    public String getProductNameENU() {
        return mProductNameENU;
    }

    public long getServiceStartDate() {
        return mServiceStartDate;
    }

    public List<AssetAttribute> getAttributes() {
        return mAttributes;
    }

    public String getPartNum() {
        return mPartNum;
    }

    public ServiceType getServiceType() {
        return mServiceType;
    }

    public String getBarringLevel() {
        return mBarringLevel;
    }

    public String getTariffName() {
        return mTariffName;
    }

    public String getTariffNameEN() {
        return mTariffNameEN;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getDisplayNameEN() {
        return mDisplayNameEN;
    }

    public String getAssetAddressId() {
        return mAssetAddressId;
    }

    public String getAssetAddress() {
        return mAssetAddress;
    }

    public boolean isPrepaid() {
        return mIsPrepaid;
    }

    public boolean isCombineAndSave() {
        return mIsCombineAndSave;
    }

    public boolean isBundle() {
        return mIsBundle;
    }

    public UnbilledPostpaidService getUnbilledUsage() {
        return mUnbilledUsage;
    }

    public PrepaidData getPrepaidData() {
        return mPrepaidData;
    }

    public List<AssetBoltOnUsage> getBoltOnsUsageList() {
        return mBoltOnsUsageList;
    }

    public long getRemainingDaysToNextReport() {
        return mRemainingDaysToNextReport;
    }

    public BillingStatusEnum getBillingStatusEnum() {
        return mBillingStatusEnum;
    }

    public boolean isHybrid() {
        return mIsHybrid;
    }

    public String getIndividualFaultErrorContent() {
        return mIndividualFaultErrorContent;
    }

    public String getIndividualFaultErrorTitle() {
        return mIndividualFaultErrorTitle;
    }

    public String getGroupFaultsErrorTitle() {
        return mGroupFaultsErrorTitle;
    }

    public String getGroupFaultsErrorContent() {
        return mGroupFaultsErrorContent;
    }

    /**
     * Returns the primitive field boxed, so the result is never null.
     */
    public Boolean getHasGroupFaults() {
        return mHasGroupFaults;
    }

    public Boolean getHasIndividualFault() {
        return mHasIndividualFault;
    }

    public boolean hasEonMobile() {
        return mHasEonMobile;
    }

    public boolean hasEonTv() {
        return mHasEonTv;
    }

    /**
     * Returns the formatted validity date of the first prepaid balance whose type matches; later
     * matches are ignored. If there is no prepaid data or no match, it returns the empty string.
     */
    public String getPrepaidUsageValidToDate(UsageDataType dataType) {
        if (mPrepaidData != null && mPrepaidData.getPrepaidUsageList() != null) {
            for (PrepaidMainBalance consumption : mPrepaidData.getPrepaidUsageList()) {
                if (dataType == consumption.getUsageDataType()) {
                    return DateTimeUtils.getFormattedDateTime(consumption.getValidTo());
                }
            }
        }
        return "";
    }

    /**
     * Adds up the included amount of every unbilled destination of the given type, each converted
     * to a number by PojoUtils.extractConsumptionAmountValue. It returns 0 when the destination
     * list is null or has no match.
     */
    public double getIncludedAmount(UsageDataType dataType) {
        List<UsageDetails> usageDetailsList = mUnbilledUsage.getListOfDestinations();

        double consumptionAmount = 0;
        if (usageDetailsList != null) {
            for (UsageDetails usageDetails : mUnbilledUsage.getListOfDestinations()) {
                if (usageDetails.getUsageDataType() == dataType) {
                    consumptionAmount += PojoUtils.extractConsumptionAmountValue(dataType, usageDetails.getIncluded());
                }
            }
        }
        return consumptionAmount;
    }

    // Sums "hours:minutes" values, carrying minutes above 59 over into the hours
    public String getIncludedMinutesAmount(UsageDataType dataType) {
        // Each matching value is read as "H:MM". The colon becomes a dot, the text is parsed as a
        // double, and it is turned back into text through BigDecimal. That round trip drops a
        // trailing zero: "1:30" becomes 1.3 and then "1.3", so minutes2 is 3. The raw text is
        // split too, and its minutes part ("30") is compared with 10. When it is larger and
        // minutes2 has one digit, minutes2 is multiplied by 10, which gives back 30. Both splits
        // read index 1, so every matching value needs a minutes part after the separator.
        List<UsageDetails> usageDetailsList = mUnbilledUsage.getListOfDestinations();

        long hours = 0;
        long minutes = 0;
        if (usageDetailsList != null) {
            for (UsageDetails usageDetails : mUnbilledUsage.getListOfDestinations()) {
                if (usageDetails.getUsageDataType() == dataType) {
                    String includedString = usageDetails.getIncluded();
                    includedString = includedString.replace(":", ".");
                    BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(includedString));
                    String[] wantedStrings = String.valueOf(bigDecimal).split(Pattern.quote("."));
                    String[] secondWantedStrings = includedString.split(Pattern.quote("."));
                    long hours2 = Long.valueOf(wantedStrings[0]);
                    long minutes2 = Long.valueOf(wantedStrings[1]);
                    long minutes3 = Long.valueOf(secondWantedStrings[1]);
                    if (minutes3 > 10) {
                        for (int i = 1; i < 10; i++) {
                            if (minutes2 == i) {
                                minutes2 *= 10;
                                break;
                            }
                        }
                    }
                    hours += hours2;
                    minutes += minutes2;
                    // Carries at most once per entry. That is enough while each entry's minutes
                    // are below 60: the running minutes stay below 60 after each step, so one sum
                    // is below 120. Example: "1:30" plus "0:45" gives 1 hour and 75 minutes, which
                    // becomes 2 hours and 15 minutes.
                    if (minutes > 59) {
                        hours++;
                        minutes -= 60;
                    }
                }
            }
        }
        // Minutes are not zero-padded, so 2 hours 15 minutes gives "2.15", but 1 hour 5 minutes
        // gives "1.5".
        return String.valueOf(hours + "." + minutes);
    }

    /**
     * Same summation as getIncludedAmount, but over each destination's remaining value instead of
     * its included value.
     */
    public double getRemainingAmount(UsageDataType dataType) {
        List<UsageDetails> usageDetailsList = mUnbilledUsage.getListOfDestinations();

        double consumptionAmount = 0;
        if (usageDetailsList != null) {
            for (UsageDetails usageDetails : mUnbilledUsage.getListOfDestinations()) {
                if (usageDetails.getUsageDataType() == dataType) {
                    consumptionAmount += PojoUtils.extractConsumptionAmountValue(dataType, usageDetails.getRemaining());
                }
            }
        }
        return consumptionAmount;
    }

    // Sums "hours:minutes" values, carrying minutes above 59 over into the hours
    public String getRemainingMinutesAmount(UsageDataType dataType) {
        // Same hours and minutes parsing and carrying as getIncludedMinutesAmount, applied to each
        // destination's remaining value; includedString holds that remaining text here.
        List<UsageDetails> usageDetailsList = mUnbilledUsage.getListOfDestinations();

        long hours = 0;
        long minutes = 0;
        if (usageDetailsList != null) {
            for (UsageDetails usageDetails : mUnbilledUsage.getListOfDestinations()) {
                if (usageDetails.getUsageDataType() == dataType) {
                    String includedString = usageDetails.getRemaining();
                    includedString = includedString.replace(":", ".");
                    BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(includedString));
                    String[] wantedStrings = String.valueOf(bigDecimal).split(Pattern.quote("."));
                    String[] secondWantedStrings = includedString.split(Pattern.quote("."));
                    long hours2 = Long.valueOf(wantedStrings[0]);
                    long minutes2 = Long.valueOf(wantedStrings[1]);
                    long minutes3 = Long.valueOf(secondWantedStrings[1]);
                    if (minutes3 > 10) {
                        for (int i = 1; i < 10; i++) {
                            if (minutes2 == i) {
                                minutes2 *= 10;
                                break;
                            }
                        }
                    }
                    hours += hours2;
                    minutes += minutes2;
                    if (minutes > 59) {
                        hours++;
                        minutes -= 60;
                    }
                }
            }
        }
        return String.valueOf(hours + "." + minutes);
    }

    /**
     * Adds up the amount of every prepaid balance of the given type, converted by
     * PojoUtils.extractConsumptionAmountValue. It returns 0 when there is no prepaid data or no
     * match.
     */
    public double getRemainingPrepaidAmount(UsageDataType dataType) {
        double consumptionAmount = 0;
        if (mPrepaidData != null && mPrepaidData.getPrepaidUsageList() != null) {
            for (PrepaidMainBalance consumption : mPrepaidData.getPrepaidUsageList()) {
                if (consumption.getUsageDataType() == dataType) {
                    consumptionAmount += PojoUtils.extractConsumptionAmountValue(dataType, consumption.getAmount());
                }
            }
        }
        return consumptionAmount;
    }

    /**
     * True as soon as one prepaid balance of the given type is flagged unlimited; false when there
     * is no prepaid data.
     */
    public boolean getUnlimitedForPrepaid(UsageDataType dataType) {
        if (mPrepaidData != null && mPrepaidData.getPrepaidUsageList() != null) {
            for (PrepaidMainBalance consumption : mPrepaidData.getPrepaidUsageList()) {
                if (consumption.getUsageDataType() == dataType && consumption.isUnlimited() == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Postpaid counterpart of getUnlimitedForPrepaid: true if any unbilled destination of the type
     * is unlimited. It requires mUnbilledUsage to be non-null.
     */
    public boolean isUsageUnlimited(UsageDataType dataType) {
        if (mUnbilledUsage.getListOfDestinations() != null) {
            for (UsageDetails usageDetails : mUnbilledUsage.getListOfDestinations()) {
                if (usageDetails.getUsageDataType() == dataType && usageDetails.isUnlimited() == true) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects each usage type once, in first-seen order, through the contains check, and then
     * sorts by enum declaration order. Example: destinations of type SMS, MINUTES, SMS give
     * [MINUTES, SMS].
     */
    public List<UsageDataType> getDifferentUsageTypes() {
        List<UsageDataType> differentTypes = new ArrayList<>();
        if (mUnbilledUsage.getListOfDestinations() != null) {
            for (UsageDetails details : mUnbilledUsage.getListOfDestinations()) {
                if (!differentTypes.contains(details.getUsageDataType())) {
                    differentTypes.add(details.getUsageDataType());
                }
            }
        }
        Collections.sort(differentTypes, new UsageTypeComparator());
        return differentTypes;
    }

    /**
     * A TreeSet removes duplicates and already orders the types by their enum ordinal; the extra
     * sort with the same ordering keeps the output matching getDifferentUsageTypes. Every balance
     * must have a non-null type, because a naturally ordered TreeSet rejects null.
     */
    public List<UsageDataType> getDifferentPrepaidUsageTypes() {
        Set<UsageDataType> differentTypes = new TreeSet<>();
        if (mPrepaidData != null && mPrepaidData.getPrepaidUsageList() != null) {
            for (PrepaidMainBalance consumption : mPrepaidData.getPrepaidUsageList()) {
                differentTypes.add(consumption.getUsageDataType());
            }
        }
        List<UsageDataType> list = new ArrayList<>(differentTypes);
        Collections.sort(list, new UsageTypeComparator());
        return list;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null) {
            return false;
        }
        if (AssetUsage.class != o.getClass()) {
            return false;
        }
        final AssetUsage aimedAssetUsage = (AssetUsage) o;

        return Objects.equals(mServiceId, aimedAssetUsage.mServiceId)
                && Objects.equals(mAssetId, aimedAssetUsage.mAssetId)
                && Objects.equals(mStatus, aimedAssetUsage.mStatus)
                && Objects.equals(mSuspensionRestrictionReason, aimedAssetUsage.mSuspensionRestrictionReason)
                && Objects.equals(mProductNameBul, aimedAssetUsage.mProductNameBul)
                && Objects.equals(mTariffName, aimedAssetUsage.mTariffName)
                && Objects.equals(mProductNameENU, aimedAssetUsage.mProductNameENU)
                && Objects.equals(mBarringLevel, aimedAssetUsage.mBarringLevel)
                && Objects.equals(mTariffNameEN, aimedAssetUsage.mTariffNameEN)
                && Objects.equals(mDisplayName, aimedAssetUsage.mDisplayName)
                && Objects.equals(mDisplayNameEN, aimedAssetUsage.mDisplayNameEN)
                && Objects.equals(mIsBundle, aimedAssetUsage.mIsBundle)
                && Objects.equals(mIsCombineAndSave, aimedAssetUsage.mIsCombineAndSave)
                && Objects.equals(mIsPrepaid, aimedAssetUsage.mIsPrepaid)
                && Objects.equals(mBillingAccountCode, aimedAssetUsage.mBillingAccountCode)
                && Objects.equals(mServiceStartDate, aimedAssetUsage.mServiceStartDate);
    }

    @Override
    public int hashCode() {
        // Hashes a fixed list of identity, name, tariff, flag and date fields; the usage data,
        // faults and attributes are not included.
        return Objects.hash(mServiceId, mSuspensionRestrictionReason, mStatus, mAssetId,
                mProductNameBul, mTariffName, mProductNameENU, mBarringLevel, mTariffNameEN, mDisplayName,
                mDisplayNameEN, mPartNum, mAssetAddress, mIsCombineAndSave, mBillingAccountCode,
                mIsPrepaid, mServiceStartDate, mIsBundle);
    }

    public void setBoltOnsUsageList(List<AssetBoltOnUsage> boltOnsUsageList) {
        mBoltOnsUsageList = boltOnsUsageList;
    }

    public void setPrepaidData(PrepaidData prepaidData) {
        mPrepaidData = prepaidData;
    }

    public void setRemainingDaysToNextReport(long remainingDaysToNextReport) {
        mRemainingDaysToNextReport = remainingDaysToNextReport;
    }

    public void setStatus(AssetStatus status) {
        mStatus = status;
    }

    public void setGroupFaultsErrorTitle(String mGroupFaultsErrorTitle) {
        this.mGroupFaultsErrorTitle = mGroupFaultsErrorTitle;
    }

    public void setGroupFaultsErrorContent(String mGroupFaultsErrorContent) {
        this.mGroupFaultsErrorContent = mGroupFaultsErrorContent;
    }

    public void setIndividualFaultErrorTitle(String mIndividualFaultErrorTitle) {
        this.mIndividualFaultErrorTitle = mIndividualFaultErrorTitle;
    }

    public void setIndividualFaultErrorContent(String mIndividualFaultErrorContent) {
        this.mIndividualFaultErrorContent = mIndividualFaultErrorContent;
    }

    public void setHasGroupFaults(boolean mHasGroupFaults) {
        this.mHasGroupFaults = mHasGroupFaults;
    }

    public void setHasIndividualFault(boolean mHasIndividualFault) {
        this.mHasIndividualFault = mHasIndividualFault;
    }

    public void setHasEonMobile(boolean mHasEonMobile) {
        this.mHasEonMobile = mHasEonMobile;
    }

    public void setHasEonTv(boolean mHasEonTv) {
        this.mHasEonTv = mHasEonTv;
    }

    /**
     * Replaces the source used by every postpaid helper; later calls read the new value.
     */
    public void setUnbilledUsage(UnbilledPostpaidService unbilledUsage) {
        mUnbilledUsage = unbilledUsage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps one asset per service type. The TreeSet treats assets with the same service type as
     * duplicates, and addAll keeps the first one met in list order. The result is sorted by
     * ServiceType's compareTo. Example: [TV a, MOBILE b, TV c] keeps b and a, and drops c. Every
     * asset must have a non-null service type.
     */
    public static List<AssetUsage> getDifferentAssetsUsageByType(List<AssetUsage> allAssets) {
        Set<AssetUsage> differentTypes = new TreeSet<>(new Comparator<AssetUsage>() {
            @Override
            public int compare(AssetUsage first, AssetUsage second) {
                return first.getServiceType().compareTo(second.getServiceType());
            }
        });
        differentTypes.addAll(allAssets);
        return new ArrayList<>(differentTypes);
    }

    /**
     * Makes one pass over the input for each entry of serviceTypesInOrder, so the output is
     * grouped MOBILE, FIXED, TV, INTERNET. Input order is kept inside each group, and duplicates
     * are kept. Example: [TV x, MOBILE y, TV z] gives [y, x, z]. Assets of other types are
     * dropped. A null service type throws on the equals call.
     */
    public static List<AssetUsage> getOrderedAssetUsages(List<AssetUsage> assetUsagesToSort) {
        List<AssetUsage> orderedList = new ArrayList<>();

        for (ServiceType serviceType : serviceTypesInOrder) {
            for (AssetUsage assetUsage : assetUsagesToSort) {
                if (assetUsage.getServiceType().equals(serviceType)) {
                    orderedList.add(assetUsage);
                }
            }
        }
        return orderedList;
    }

    @Override
    public String toString() {
        // Lists every field, including the nested usage objects through their own toString, so the
        // output can be long.
        return "AssetUsage{" +
                "mAssetId='" + mAssetId + '\'' +
                ", mStatus=" + mStatus +
                ", mSuspensionRestrictionReason=" + mSuspensionRestrictionReason +
                ", mECommSuspensionRestriction='" + mECommSuspensionRestriction + '\'' +
                ", mECommSuspensionRestrictionEN='" + mECommSuspensionRestrictionEN + '\'' +
                ", mBillingAccountCode='" + mBillingAccountCode + '\'' +
                ", mServiceId='" + mServiceId + '\'' +
                ", mCustomerCode='" + mCustomerCode + '\'' +
                ", mProductNameBul='" + mProductNameBul + '\'' +
                ", mProductNameENU='" + mProductNameENU + '\'' +
                ", mServiceStartDate=" + mServiceStartDate +
                ", mAttributes=" + mAttributes +
                ", mPartNum='" + mPartNum + '\'' +
                ", mServiceType=" + mServiceType +
                ", mBarringLevel='" + mBarringLevel + '\'' +
                ", mTariffName='" + mTariffName + '\'' +
                ", mTariffNameEN='" + mTariffNameEN + '\'' +
                ", mDisplayName='" + mDisplayName + '\'' +
                ", mDisplayNameEN='" + mDisplayNameEN + '\'' +
                ", mAssetAddressId='" + mAssetAddressId + '\'' +
                ", mAssetAddress='" + mAssetAddress + '\'' +
                ", mIsPrepaid=" + mIsPrepaid +
                ", mIsCombineAndSave=" + mIsCombineAndSave +
                ", mIsBundle=" + mIsBundle +
                ", mUnbilledUsage=" + mUnbilledUsage +
                ", mPrepaidData=" + mPrepaidData +
                ", mBoltOnsUsageList=" + mBoltOnsUsageList +
                ", mRemainingDaysToNextReport=" + mRemainingDaysToNextReport +
                ", mBillingStatusEnum=" + mBillingStatusEnum +
                ", mIsHybrid=" + mIsHybrid +
                ", mGroupFaultsErrorTitle='" + mGroupFaultsErrorTitle + '\'' +
                ", mGroupFaultsErrorContent='" + mGroupFaultsErrorContent + '\'' +
                ", mIndividualFaultErrorTitle='" + mIndividualFaultErrorTitle + '\'' +
                ", mIndividualFaultErrorContent='" + mIndividualFaultErrorContent + '\'' +
                ", mHasGroupFaults=" + mHasGroupFaults +
                ", mHasIndividualFault=" + mHasIndividualFault +
                ", mHasEonMobile=" + mHasEonMobile +
                ", mHasEonTv=" + mHasEonTv +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the order the Parcel constructor reads them; both must change together.
        dest.writeString(mAssetId);
        // Null enums are written as the empty string, because the reading side always expects a
        // string at this position.
        dest.writeString(mStatus != null ? mStatus.getValue() : "");
        dest.writeString(mECommSuspensionRestriction);
        dest.writeString(mECommSuspensionRestrictionEN);
        dest.writeString(mBillingAccountCode);
        dest.writeString(mServiceId);
        dest.writeString(mCustomerCode);
        dest.writeString(mProductNameBul);
        dest.writeString(mProductNameENU);
        dest.writeLong(mServiceStartDate);
        // writeTypedList accepts a null list, and the reading side gets null back.
        dest.writeTypedList(mAttributes);
        dest.writeString(mPartNum);
        // The service type is written through getServiceName, so ServiceType.fromValue in the
        // constructor must accept that name.
        dest.writeString(mServiceType != null ? mServiceType.getServiceName() : "");
        dest.writeString(mBarringLevel);
        dest.writeString(mTariffName);
        dest.writeString(mTariffNameEN);
        dest.writeString(mDisplayName);
        dest.writeString(mDisplayNameEN);
        dest.writeString(mAssetAddressId);
        dest.writeString(mAssetAddress);
        dest.writeByte((byte) (mIsPrepaid ? 1 : 0));
        dest.writeByte((byte) (mIsCombineAndSave ? 1 : 0));
        dest.writeByte((byte) (mIsBundle ? 1 : 0));
        dest.writeParcelable(mUnbilledUsage, flags);
        dest.writeParcelable(mPrepaidData, flags);
        dest.writeTypedList(mBoltOnsUsageList);
        dest.writeLong(mRemainingDaysToNextReport);
        // Written with getExternalValue; BillingStatusEnum.fromValue on the reading side must
        // parse this form back.
        dest.writeString(mBillingStatusEnum != null ? mBillingStatusEnum.getExternalValue() : "");
        dest.writeByte((byte) (mIsHybrid ? 1 : 0));
        dest.writeSerializable(mSuspensionRestrictionReason);
        dest.writeString(mGroupFaultsErrorTitle);
        dest.writeString(mGroupFaultsErrorContent);
        dest.writeString(mIndividualFaultErrorTitle);
        dest.writeString(mIndividualFaultErrorContent);
        dest.writeByte((byte) (mHasGroupFaults ? 1 : 0));
        dest.writeByte((byte) (mHasIndividualFault ? 1 : 0));
        dest.writeByte((byte) (mHasEonMobile ? 1 : 0));
        dest.writeByte((byte) (mHasEonTv ? 1 : 0));
    }

    /**
     * Orders usage types by enum declaration: MINUTES, MEGABYTES, SMS, SMS_MMS, ADDITIONAL. The
     * valueOf(name()) lookup returns the same constant, so the subtraction compares the two
     * ordinals. As an inner class, it is created from within instance methods of AssetUsage.
     */
    public class UsageTypeComparator implements Comparator<UsageDataType> {

        @Override
        public int compare(UsageDataType o1, UsageDataType o2) {
            return UsageDataType.valueOf(o1.name()).ordinal() - UsageDataType.valueOf(o2.name()).ordinal();
        }
    }

    /**
     * Each type holds a string resource id for its display label. ADDITIONAL has -1, meaning no
     * resource, so getValue never looks up a label for it.
     */
    public enum UsageDataType {
        MINUTES(R.string.minutes_usage_text),
        MEGABYTES(R.string.megabytes_usage_text),
        SMS(R.string.sms_usage_text),
        SMS_MMS(R.string.sms_mms_usage_text),
        ADDITIONAL(-1);

        /**
         * Resource id for the label, or -1 for no label.
         */
        public int mValueResourceId;
        /**
         * Last label found by getValue; for ADDITIONAL it holds whatever was last assigned to this
         * public field.
         */
        public String mValue;
        public TextsConfigManager mTextsConfigManager;

        /**
         * Runs once for each constant when the enum is first used. Each run gets the
         * TextsConfigManager singleton and refreshes it with the texts held in TextsStorage, so
         * the application context must already be available at that point.
         */
        UsageDataType(int nameResourceId) {
            mValueResourceId = nameResourceId;

            mTextsConfigManager = TextsConfigManager.getInstance();
            mTextsConfigManager.updateStrings(App.getAppContext(),
                    TextsStorage.getInstance().getTexts(App.getAppContext()));
        }

        /**
         * Looks up the configured text for a resource id through the shared manager, using the
         * application context.
         */
        private String getCMStext(int resId) {
            return mTextsConfigManager.getText(App.getAppContext(), resId);
        }

        /**
         * The context argument is not used; the lookup always goes through the application
         * context. The label is fetched again on every call, so text updates are picked up. For
         * ADDITIONAL the stored mValue is returned unchanged.
         */
        public String getValue(Context context) {
            if (mValueResourceId != -1) {
                mValue = getCMStext(mValueResourceId);
            }
            return mValue;
        }
    }
}
