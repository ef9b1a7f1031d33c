/*
 * Holds one prepaid balance entry parsed from a REST response by Gson, keyed by the SerializedName
 * names, and lets it travel between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same thirteen fields in the same order, because the Parcel carries
 * no field names. Amounts arrive as strings. getRemainingAmount turns the amount into a number
 * through PojoUtils, passing along a usage type taken from the English balance type.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.util.PojoUtils;

import com.google.gson.annotations.SerializedName;

public class PrepaidMainBalance implements Parcelable {

    @SerializedName("balanceName")
    public String mBalanceName;

    @SerializedName("balanceNameEN")
    public String mBalanceNameEN;

    @SerializedName("balanceType")
    public String mBalanceType;

    @SerializedName("balanceTypeEN")
    public String mBalanceTypeEN;

    @SerializedName("isMainBalance")
    public boolean mIsMainBalance;

    @SerializedName("amount")
    public String mAmount;

    @SerializedName("accumulatedAmount")
    public String mAccumulatedAmount;

    @SerializedName("priority")
    public String mPriority;

    @SerializedName("provisioningDate")
    public long mProvisioningDate;

    @SerializedName("validFrom")
    public long mValidFrom;

    @SerializedName("validTo")
    public long mValidTo;

    @SerializedName("initialAmount")
    public String mInitialAmount;

    @SerializedName("unlimited")
    public boolean unlimited;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Each boolean comes back
     * from a single byte, where any non-zero value means true.
     */
    public PrepaidMainBalance(Parcel in) {
        mBalanceName = in.readString();
        mBalanceNameEN = in.readString();
        mBalanceType = in.readString();
        mBalanceTypeEN = in.readString();
        mIsMainBalance = in.readByte() != 0;
        mAmount = in.readString();
        mAccumulatedAmount = in.readString();
        mPriority = in.readString();
        mProvisioningDate = in.readLong();
        mValidFrom = in.readLong();
        mValidTo = in.readLong();
        mInitialAmount = in.readString();
        unlimited = in.readByte() != 0;
    }

    /**
     * The Android framework uses this to rebuild instances from a Parcel. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Creator<PrepaidMainBalance> CREATOR = new Creator<PrepaidMainBalance>() {
        @Override
        public PrepaidMainBalance createFromParcel(Parcel in) {
            return new PrepaidMainBalance(in);
        }

        @Override
        public PrepaidMainBalance[] newArray(int size) {
            return new PrepaidMainBalance[size];
        }
    };

    public String getAccumulatedAmount() {
        return mAccumulatedAmount;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getBalanceName() {
        return mBalanceName;
    }

    public String getBalanceNameEN() {
        return mBalanceNameEN;
    }

    public String getBalanceType() {
        return mBalanceType;
    }

    public String getBalanceTypeEN() {
        return mBalanceTypeEN;
    }

    public String getInitialAmount() {
        return mInitialAmount;
    }

    /**
     * Boxes the primitive flag into a Boolean, so the result is never null.
     */
    public Boolean getMainBalance() {
        return mIsMainBalance;
    }

    public String getPriority() {
        return mPriority;
    }

    public long getProvisioningDate() {
        return mProvisioningDate;
    }

    public long getValidFrom() {
        return mValidFrom;
    }

    public long getValidTo() {
        return mValidTo;
    }

    /**
     * Passes the English balance type to PojoUtils as the key, not the localized mBalanceType.
     */
    public AssetUsage.UsageDataType getUsageDataType() {
        return PojoUtils.getUsageTypeByData(mBalanceTypeEN);
    }

    /**
     * Computed on every call from the raw mAmount string and the type from getUsageDataType.
     * Nothing is cached, so later changes to either public field show up at once.
     */
    public double getRemainingAmount() {
        return PojoUtils.extractConsumptionAmountValue(getUsageDataType(), mAmount);
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBalanceName);
        dest.writeString(mBalanceNameEN);
        dest.writeString(mBalanceType);
        dest.writeString(mBalanceTypeEN);
        // Each boolean is written as one byte, 1 or 0, which matches the readByte check in the
        // constructor.
        dest.writeByte((byte) (mIsMainBalance ? 1 : 0));
        dest.writeString(mAmount);
        dest.writeString(mAccumulatedAmount);
        dest.writeString(mPriority);
        dest.writeLong(mProvisioningDate);
        dest.writeLong(mValidFrom);
        dest.writeLong(mValidTo);
        dest.writeString(mInitialAmount);
        // Adding a field means appending a write here and a read at the same position in the
        // constructor.
        dest.writeByte((byte) (unlimited ? 1 : 0));
    }
}
