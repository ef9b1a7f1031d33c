/*
 * Models a customer account read from a response and adds getters that smooth over missing data,
 * plus checks that combine account fields with the stored login type. The name getters turn null
 * or empty first and last names into empty strings. getSubsegment turns a missing subsegment into
 * UNSPECIFIED, which isBusinessAccount then counts as business. The two restricted-account checks
 * read the current login type from SharedPreferenceManager on each call, so their results can
 * change while the object itself stays the same.
 */
package bg.lorririo.mobile.data.rest.response.account;

import android.content.Context;
import android.text.TextUtils;

import bg.lorririo.mobile.data.model.LoginType;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.annotation.Nullable;

public class TelecomAccount {

    @SerializedName("firstName")
    public String mFirstName;

    @SerializedName("lastName")
    public String mLastName;

    @SerializedName("emailContact")
    public String mEmailContact;

    @SerializedName("phoneContact")
    public String mPhoneContact;

    @SerializedName("subsegment")
    public CustomerSubsegment mSubsegment;

    @SerializedName("idNumber")
    public String mIdNumber;

    @SerializedName("idNumberType")
    public CustomerIdNumberType mIdNumberType;

    @SerializedName("kamFirstName")
    public String mKamFirstName;

    @SerializedName("kamLastName")
    public String mKamLastName;

    @SerializedName("kamEmail")
    public String mKamEmail;

    @SerializedName("kamPhone")
    public String mKamPhone;

    @SerializedName("loy\u0430lCardStatus")
    public String mLoyalCardStatus;

    @SerializedName("loyalLevel")
    public String mLoyalLevel;

    @SerializedName("loyalCardNumber")
    public String mLoyalCardNumber;

    @SerializedName("loyalCardBarcode")
    public String mLoyalCardBarcodeNumber;

    @SerializedName("hasServiceGroupFault")
    public boolean mHasServiceGroupFault;

    @SerializedName("baInfoRestricted")
    public boolean mBusinessAccountInfoRestricted;

    /**
     * May be null when the response has no loyaltyCards; getLoyaltyCards passes that null on to
     * callers.
     */
    @Nullable
    @SerializedName("loyaltyCards")
    public List<LoyaltyCardData> loyaltyCards;

    /**
     * Has no annotation, so Gson uses the field name username; setUsername can also fill it after
     * parsing.
     */
    public String username;

    public String getEmailContact() {
        return mEmailContact;
    }

    /**
     * Null or empty becomes "", so getFullName never shows null; with first name Ana and a missing
     * last name it returns "Ana " with a trailing space.
     */
    public String getFirstName() {
        return TextUtils.isEmpty(mFirstName) ? "" : mFirstName;
    }

    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getIdNumber() {
        return mIdNumber;
    }

    public CustomerIdNumberType getIdNumberType() {
        return mIdNumberType;
    }

    public String getKamEmail() {
        return mKamEmail;
    }

    public String getKamFirstName() {
        return mKamFirstName;
    }

    /**
     * Unlike getFullName, this joins the raw fields, so a missing last name gives "Ana null".
     */
    public String getKamFullName() {
        return mKamFirstName + " " + mKamLastName;
    }

    public String getKamLastName() {
        return mKamLastName;
    }

    public String getKamPhone() {
        return mKamPhone;
    }

    public String getLastName() {
        return TextUtils.isEmpty(mLastName) ? "" : mLastName;
    }

    public String getLoyalCardBarcodeNumber() {
        return mLoyalCardBarcodeNumber;
    }

    public String getLoyalCardNumber() {
        return mLoyalCardNumber;
    }

    public String getLoyalCardStatus() {
        return mLoyalCardStatus;
    }

    public String getLoyalLevel() {
        return mLoyalLevel;
    }

    @Nullable
    public List<LoyaltyCardData> getLoyaltyCards() {
        return loyaltyCards;
    }

    public String getPhoneContact() {
        return mPhoneContact;
    }

    /**
     * A missing subsegment is reported as UNSPECIFIED, so callers never receive null.
     */
    public CustomerSubsegment getSubsegment() {
        if (mSubsegment == null) {
            return CustomerSubsegment.UNSPECIFIED;
        }
        return mSubsegment;
    }

    public String getUsername() {
        return username;
    }

    public boolean hasServiceGroupFault() {
        return mHasServiceGroupFault;
    }

    /**
     * Every subsegment except RESIDENTIAL counts as business, including UNSPECIFIED, so an account
     * with no subsegment is treated as business.
     */
    public boolean isBusinessAccount() {
        return !getSubsegment().equals(CustomerSubsegment.RESIDENTIAL);
    }

    /**
     * True only when the stored login type is MSISDN and isBusinessAccount holds, for example a
     * CORPORATE account logged in by MSISDN.
     */
    public boolean isRestrictedBusinessAccount(Context context) {
        return SharedPreferenceManager.getInstance(context).getCurrentLoginType().equals(LoginType.MSISDN) &&
                isBusinessAccount();
    }

    /**
     * Uses the same login check as above, but tests the server's baInfoRestricted flag instead of
     * the subsegment.
     */
    public boolean isRestrictedBusinessAccountWithMSISDN(Context context) {
        return SharedPreferenceManager.getInstance(context).getCurrentLoginType().equals(LoginType.MSISDN) &&
                ismBusinessAccountInfoRestricted();
    }

    public boolean ismBusinessAccountInfoRestricted() {
        return mBusinessAccountInfoRestricted;
    }

    public void setEmailContact(String mEmailContact) {
        this.mEmailContact = mEmailContact;
    }

    public void setLoyaltyCards(@Nullable List<LoyaltyCardData> loyaltyCards) {
        this.loyaltyCards = loyaltyCards;
    }

    public void setPhoneContact(String mPhoneContact) {
        this.mPhoneContact = mPhoneContact;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setmBusinessAccountInfoRestricted(boolean mBusinessAccountInfoRestricted) {
        this.mBusinessAccountInfoRestricted = mBusinessAccountInfoRestricted;
    }

    /**
     * Lists every field except loyaltyCards.
     */
    @Override
    public String toString() {
        return "TelecomAccount{" +
                "mFirstName='" + mFirstName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mEmailContact='" + mEmailContact + '\'' +
                ", mPhoneContact='" + mPhoneContact + '\'' +
                ", mSubsegment=" + mSubsegment +
                ", mIdNumber='" + mIdNumber + '\'' +
                ", mIdNumberType=" + mIdNumberType +
                ", mKamFirstName='" + mKamFirstName + '\'' +
                ", mKamLastName='" + mKamLastName + '\'' +
                ", mKamEmail='" + mKamEmail + '\'' +
                ", mKamPhone='" + mKamPhone + '\'' +
                ", mLoyalCardStatus='" + mLoyalCardStatus + '\'' +
                ", mLoyalLevel='" + mLoyalLevel + '\'' +
                ", mLoyalCardNumber='" + mLoyalCardNumber + '\'' +
                ", mLoyalCardBarcodeNumber='" + mLoyalCardBarcodeNumber + '\'' +
                ", mHasServiceGroupFault=" + mHasServiceGroupFault +
                ", mBusinessAccountInfoRestricted=" + mBusinessAccountInfoRestricted +
                ", username='" + username + '\'' +
                '}';
    }
}
