/*
 * Describes one postpaid service's unbilled usage as parsed by Gson. It holds tariff names, credit
 * limit and deposit figures kept as strings, several dates held as longs, and a list of
 * per-destination UsageDetails. It can be written to and rebuilt from a Parcel, where the nested
 * list is handed to UsageDetails' own parcel code. The constructor and writeToParcel must keep the
 * same fourteen-field order.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UnbilledPostpaidService implements Parcelable {

    @SerializedName("eComValidityDate")
    public long mEComValidityDate;

    @SerializedName("serviceID")
    public String mServiceID;

    @SerializedName("currentUnbilledUsage")
    public String mCurrentUnbilledUsage;

    @SerializedName("tariffName")
    public String mTariffName;

    @SerializedName("tariffNameEN")
    public String mTariffNameEN;

    @SerializedName("dateNextReport")
    public long mDateNextReport;

    @SerializedName("unbilledClUsage")
    public String mUnbilledClUsage;

    @SerializedName("depositForCl")
    public String mDepositForCl;

    @SerializedName("advancedPayments")
    public String mAdvancedPayments;

    @SerializedName("currentCreditLimit")
    public String mCurrentCreditLimit;

    @SerializedName("creditLimit")
    public String mCreditLimit;

    /**
     * The element type must stay Parcelable with a CREATOR, because the list is parceled element
     * by element through UsageDetails.
     */
    @SerializedName("listOfDestinations")
    public List<UsageDetails> mListOfDestinations;

    @SerializedName("billingCycle")
    public String mBillingCycle;

    @SerializedName("validityDate")
    public long mValidityDate;

    /**
     * Reads in the same order that writeToParcel writes. The list sits between mCreditLimit and
     * mBillingCycle in both.
     */
    public UnbilledPostpaidService(Parcel in) {
        mEComValidityDate = in.readLong();
        mServiceID = in.readString();
        mCurrentUnbilledUsage = in.readString();
        mTariffName = in.readString();
        mTariffNameEN = in.readString();
        mDateNextReport = in.readLong();
        mUnbilledClUsage = in.readString();
        mDepositForCl = in.readString();
        mAdvancedPayments = in.readString();
        mCurrentCreditLimit = in.readString();
        mCreditLimit = in.readString();
        // Rebuilds each element with UsageDetails.CREATOR. A list that was written as null comes
        // back as null rather than empty.
        mListOfDestinations = in.createTypedArrayList(UsageDetails.CREATOR);
        mBillingCycle = in.readString();
        mValidityDate = in.readLong();
    }

    public static final Creator<UnbilledPostpaidService> CREATOR = new Creator<UnbilledPostpaidService>() {
        @Override
        public UnbilledPostpaidService createFromParcel(Parcel in) {
            return new UnbilledPostpaidService(in);
        }

        @Override
        public UnbilledPostpaidService[] newArray(int size) {
            return new UnbilledPostpaidService[size];
        }
    };

    /**
     * The financial figures are returned as the raw response strings, and this class does no
     * parsing of them.
     */
    public String getAdvancedPayments() {
        return mAdvancedPayments;
    }

    public String getBillingCycle() {
        return mBillingCycle;
    }

    public String getCreditLimit() {
        return mCreditLimit;
    }

    public String getCurrentCreditLimit() {
        return mCurrentCreditLimit;
    }

    public String getCurrentUnbilledUsage() {
        return mCurrentUnbilledUsage;
    }

    public long getDateNextReport() {
        return mDateNextReport;
    }

    public String getDepositForCl() {
        return mDepositForCl;
    }

    public long getEComValidityDate() {
        return mEComValidityDate;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes also alter this object. The
     * list may be null.
     */
    public List<UsageDetails> getListOfDestinations() {
        return mListOfDestinations;
    }

    public String getServiceID() {
        return mServiceID;
    }

    public String getTariffName() {
        return mTariffName;
    }

    public String getTariffNameEN() {
        return mTariffNameEN;
    }

    public String getUnbilledClUsage() {
        return mUnbilledClUsage;
    }

    public long getValidityDate() {
        return mValidityDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mEComValidityDate);
        dest.writeString(mServiceID);
        dest.writeString(mCurrentUnbilledUsage);
        dest.writeString(mTariffName);
        dest.writeString(mTariffNameEN);
        dest.writeLong(mDateNextReport);
        dest.writeString(mUnbilledClUsage);
        dest.writeString(mDepositForCl);
        dest.writeString(mAdvancedPayments);
        dest.writeString(mCurrentCreditLimit);
        dest.writeString(mCreditLimit);
        // Writes a length prefix and then each element through UsageDetails.writeToParcel. A null
        // list is recorded so that the reader restores null.
        dest.writeTypedList(mListOfDestinations);
        dest.writeString(mBillingCycle);
        dest.writeLong(mValidityDate);
    }
}
