/*
 * Models an offered bolt-on. Gson fills it from JSON, it is tagged with the page it belongs to,
 * and it moves between screens as a Parcelable. The name and description getters prefer the mobile
 * text and fall back to the desktop text when the mobile one is null or empty. Two static helpers
 * either keep the first two items of a list or filter a list by page type, and setPageTypeEnum
 * must be called first for the filter to match a non-null page. Equality and hashing use the same
 * subset of fields, including the page type.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.ui.base.BaseExtraDataModel;
import bg.lorririo.mobile.ui.base.PageTypeEnum;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class BoltOn implements Parcelable, BaseExtraDataModel {

    /**
     * Android rebuilds instances through this CREATOR, which calls the parcel constructor.
     */
    public static final Creator<BoltOn> CREATOR = new Creator<BoltOn>() {
        @Override
        public BoltOn createFromParcel(Parcel in) {
            return new BoltOn(in);
        }

        @Override
        public BoltOn[] newArray(int size) {
            return new BoltOn[size];
        }
    };

    @SerializedName("priority")
    public String mPriority;

    @SerializedName("partNum")
    public String mPartNum;

    @SerializedName("price")
    public String mPrice;

    @SerializedName("priceWithVat")
    public String mPriceWithVat;

    @SerializedName("name")
    public String mName;

    @SerializedName("nameEN")
    public String mNameEn;

    @SerializedName("shortDescDesktop")
    public String mShortDescription;

    @SerializedName("shortDescDesktopEN")
    public String mShortDescriptionEn;

    @SerializedName("longDescDesktop")
    public String mLongDescDesktop;

    @SerializedName("longDescDesktopEN")
    public String mLongDescriptionEn;

    @SerializedName("termsOfConditions")
    public String mTermsOfConditions;

    @SerializedName("termsOfConditionsEN")
    public String mTermsOfConditionsEn;

    @SerializedName("subscription")
    public String mSubscription;

    @SerializedName("needConsent")
    public boolean mIsNeedConsent;

    @SerializedName("reportingServiceType")
    public String mReportingServiceType;

    @SerializedName("instantRecharge")
    public boolean mInstantRecharge;

    @SerializedName("boltonCode")
    public String mBoltonCode;

    @SerializedName("boltonIdentifier")
    public String mBoltonIdentifier;

    /**
     * Raw attributes from the server; setActivateRequestAttributes turns their names and values
     * into request data.
     */
    @SerializedName("attributes")
    public List<BoltOnSuggestionsAttribute> mAttributes;

    /**
     * Filled only from JSON: the parcel methods neither write nor read it, so an instance rebuilt
     * from a parcel has it null.
     */
    @SerializedName("serviceIds")
    public Set<String> mServiceIds;

    public List<BoltonActivateRequestData> mActivateRequestAttributes;

    /**
     * Assigned through setPageTypeEnum and not carried in the parcel; getBoltonsByPageType, equals
     * and hashCode all use it.
     */
    public PageTypeEnum mPageTypeEnum;

    @SerializedName("serviceId")
    public String mServiceId;

    @SerializedName("CustomerCode")
    public String mCustomerCode;

    /**
     * The mobile text fields override their desktop counterparts in the getters whenever they hold
     * a non-empty string.
     */
    @SerializedName("nameMobile")
    public String nameMobile;

    @SerializedName("nameMobileEN")
    public String nameMobileEN;

    @SerializedName("shortDescMobile")
    public String shortDescMobile;

    @SerializedName("shortDescMobileEN")
    public String shortDescMobileEN;

    @SerializedName("longDescMobile")
    public String longDescMobile;

    @SerializedName("longDescMobileEN")
    public String longDescMobileEN;

    /**
     * Reads fields in exactly the order writeToParcel writes them, including the two typed lists,
     * so a mismatch in either method misreads every later field. Booleans are true for any
     * non-zero byte.
     */
    public BoltOn(Parcel in) {
        mPriority = in.readString();
        mPartNum = in.readString();
        mPrice = in.readString();
        mPriceWithVat = in.readString();
        mName = in.readString();
        mNameEn = in.readString();
        mShortDescription = in.readString();
        mShortDescriptionEn = in.readString();
        mLongDescDesktop = in.readString();
        mLongDescriptionEn = in.readString();
        mTermsOfConditions = in.readString();
        mTermsOfConditionsEn = in.readString();
        mSubscription = in.readString();
        mIsNeedConsent = in.readByte() != 0;
        mReportingServiceType = in.readString();
        mInstantRecharge = in.readByte() != 0;
        mBoltonCode = in.readString();
        mBoltonIdentifier = in.readString();
        mAttributes = in.createTypedArrayList(BoltOnSuggestionsAttribute.CREATOR);
        mActivateRequestAttributes = in.createTypedArrayList(BoltonActivateRequestData.CREATOR);
        mServiceId = in.readString();
        mCustomerCode = in.readString();
        nameMobile = in.readString();
        nameMobileEN = in.readString();
        shortDescMobile = in.readString();
        shortDescMobileEN = in.readString();
        longDescMobile = in.readString();
        longDescMobileEN = in.readString();
    }

    /**
     * Keeps the caller's order and returns a new list holding at most the first two entries;
     * mPriority is not read. For example, five bolt-ons give the first two, one gives a list of
     * one, and null gives an empty list. The early return fires when the third element is reached.
     */
    public static List<BoltOn> findHighestPriorityBoltOn(List<BoltOn> allBoltOns) {
        List<BoltOn> boltOnsByPriority = new ArrayList<>();
        if (allBoltOns != null) {
            for (BoltOn boltOn : allBoltOns) {
                if (boltOnsByPriority.size() == 2) {
                    return boltOnsByPriority;
                }
                boltOnsByPriority.add(boltOn);
            }
            return boltOnsByPriority;
        } else {
            return boltOnsByPriority;
        }
    }

    /**
     * Returns a new list of the bolt-ons whose page type is the same enum constant, in input
     * order. A null pageTypeEnum matches bolt-ons that were never given a page type. The input
     * list must not be null, because it is iterated directly.
     */
    public static List<BoltOn> getBoltonsByPageType(List<BoltOn> boltOns, PageTypeEnum pageTypeEnum) {
        List<BoltOn> boltOnsByPageType = new ArrayList<>();
        for (BoltOn boltOn : boltOns) {
            if (boltOn.getPageTypeEnum() == pageTypeEnum) {
                boltOnsByPageType.add(boltOn);
            }
        }
        return boltOnsByPageType;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two bolt-ons are equal only when both are exactly BoltOn, not a subclass, and every compared
     * field matches, with null equal to null. Fields such as mPrice, mAttributes and the mobile
     * texts are not compared.
     */
    @Override
    public boolean equals(Object objectToCheck) {
        if (objectToCheck == null) {
            return false;
        }
        if (BoltOn.class != objectToCheck.getClass()) {
            return false;
        }

        BoltOn boltOnToCheck = (BoltOn) objectToCheck;
        return (Objects.equals(mServiceId, boltOnToCheck.mServiceId)) &&
                Objects.equals(mPartNum, boltOnToCheck.mPartNum) &&
                Objects.equals(mPriority, boltOnToCheck.mPriority) &&
                Objects.equals(mPriceWithVat, boltOnToCheck.mPriceWithVat) &&
                Objects.equals(mName, boltOnToCheck.mName) &&
                Objects.equals(mNameEn, boltOnToCheck.mNameEn) &&
                Objects.equals(mShortDescription, boltOnToCheck.mShortDescription) &&
                Objects.equals(mShortDescriptionEn, boltOnToCheck.mShortDescriptionEn) &&
                Objects.equals(mLongDescDesktop, boltOnToCheck.mLongDescDesktop) &&
                Objects.equals(mLongDescriptionEn, boltOnToCheck.mLongDescriptionEn) &&
                Objects.equals(mTermsOfConditions, boltOnToCheck.mTermsOfConditions) &&
                Objects.equals(mTermsOfConditionsEn, boltOnToCheck.mTermsOfConditionsEn) &&
                Objects.equals(mSubscription, boltOnToCheck.mSubscription) &&
                Objects.equals(mIsNeedConsent, boltOnToCheck.mIsNeedConsent) &&
                Objects.equals(mPageTypeEnum, boltOnToCheck.getPageTypeEnum()) &&
                Objects.equals(mBoltonIdentifier, boltOnToCheck.mBoltonIdentifier);
    }

    public List<BoltonActivateRequestData> getActivateRequestAttributes() {
        return mActivateRequestAttributes;
    }

    public List<BoltOnSuggestionsAttribute> getAttributes() {
        return mAttributes;
    }

    public String getBoltonCode() {
        return mBoltonCode;
    }

    public String getBoltonIdentifier() {
        return mBoltonIdentifier;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public String getLongDescDesktop() {
        // Example: a null or "" longDescMobile returns mLongDescDesktop; any other value, even
        // whitespace, returns longDescMobile.
        return longDescMobile==null || longDescMobile.isEmpty() ? mLongDescDesktop : longDescMobile;
    }

    public String getLongDescriptionEn() {
        return longDescMobileEN==null || longDescMobileEN.isEmpty() ? mLongDescriptionEn : longDescMobileEN;
    }

    public String getName() {
        // Same fallback rule as the descriptions: nameMobile wins unless it is null or empty.
        return nameMobile==null || nameMobile.isEmpty() ? mName : nameMobile;
    }

    public String getNameEn() {
        return nameMobileEN==null || nameMobileEN.isEmpty() ? mNameEn : nameMobileEN;
    }

    public PageTypeEnum getPageTypeEnum() {
        return mPageTypeEnum;
    }

    public String getPartNum() {
        return mPartNum;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getPriceWithVat() {
        return mPriceWithVat;
    }

    public String getPriority() {
        return mPriority;
    }

    public String getReportingServiceType() {
        return mReportingServiceType;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public Set<String> getServiceIds() {
        return mServiceIds;
    }

    public String getShortDescription() {
        return shortDescMobile==null || shortDescMobile.isEmpty() ? mShortDescription : shortDescMobile;
    }

    public String getShortDescriptionEn() {
        return shortDescMobileEN==null || shortDescMobileEN.isEmpty() ? mShortDescriptionEn : shortDescMobileEN;
    }

    public String getSubscription() {
        return mSubscription;
    }

    public String getTermsOfConditions() {
        return mTermsOfConditions;
    }

    public String getTermsOfConditionsEn() {
        return mTermsOfConditionsEn;
    }

    /**
     * Hashes the same fields that equals compares, so equal objects give equal hashes. The page
     * type enters by its name, which is unique for each enum constant.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mServiceId, mPartNum, mPriority, mPriceWithVat, mName, mNameEn, mShortDescription, mShortDescriptionEn, mLongDescDesktop, mLongDescriptionEn,
                mTermsOfConditions, mTermsOfConditionsEn, mSubscription, mIsNeedConsent, mPageTypeEnum != null ? mPageTypeEnum.name() : null, mBoltonIdentifier);
    }

    public boolean isInstantRecharge() {
        return mInstantRecharge;
    }

    public boolean isNeedConsent() {
        return mIsNeedConsent;
    }

    /**
     * Replaces the request list with one entry per attribute, built from its name and value in
     * input order. A null or empty input leaves the current list as it was.
     */
    public void setActivateRequestAttributes(List<BoltOnSuggestionsAttribute> activateRequestAttributes) {
        if (activateRequestAttributes != null && !activateRequestAttributes.isEmpty()) {
            mActivateRequestAttributes = new ArrayList<>();
            for (BoltOnSuggestionsAttribute attribute : activateRequestAttributes) {
                mActivateRequestAttributes.add(new BoltonActivateRequestData(attribute.getName(), attribute.getValue()));
            }
        }
    }

    /**
     * Must be called before getBoltonsByPageType can select this bolt-on for a non-null page type.
     */
    public void setPageTypeEnum(PageTypeEnum pageTypeEnum) {
        this.mPageTypeEnum = pageTypeEnum;
    }

    /**
     * The order here must mirror the parcel constructor field by field; mPageTypeEnum and
     * mServiceIds are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPriority);
        dest.writeString(mPartNum);
        dest.writeString(mPrice);
        dest.writeString(mPriceWithVat);
        dest.writeString(mName);
        dest.writeString(mNameEn);
        dest.writeString(mShortDescription);
        dest.writeString(mShortDescriptionEn);
        dest.writeString(mLongDescDesktop);
        dest.writeString(mLongDescriptionEn);
        dest.writeString(mTermsOfConditions);
        dest.writeString(mTermsOfConditionsEn);
        dest.writeString(mSubscription);
        // Booleans go in as one byte, 1 or 0.
        dest.writeByte((byte) (mIsNeedConsent ? 1 : 0));
        dest.writeString(mReportingServiceType);
        dest.writeByte((byte) (mInstantRecharge ? 1 : 0));
        dest.writeString(mBoltonCode);
        dest.writeString(mBoltonIdentifier);
        // The constructor restores each typed list with the matching element CREATOR.
        dest.writeTypedList(mAttributes);
        dest.writeTypedList(mActivateRequestAttributes);
        dest.writeString(mServiceId);
        dest.writeString(mCustomerCode);
        dest.writeString(nameMobile);
        dest.writeString(nameMobileEN);
        dest.writeString(shortDescMobile);
        dest.writeString(shortDescMobileEN);
        dest.writeString(longDescMobile);
        dest.writeString(longDescMobileEN);
    }
}
