/*
 * Groups a prepaid account's main balance, recharge data, usage entries, validity and expiry
 * values, and status code with its suspension reason, as read by Gson. The object carries these
 * between Android components as a Parcelable. getPrepaidStatus turns the raw int code into a
 * RechargePrepaidStatus through that type's fromErrorCode on each call.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.data.rest.response.payment.RechargePrepaidWithCardResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrepaidData implements Parcelable {
    @SerializedName("prepaidMainBalanceVO")
    public PrepaidMainBalance mPrepaidMainBalance;
    @SerializedName("prepaidRechargesVO")
    public PrepaidRecharge mPrepaidRecharge;
    @SerializedName("prepaidUsageList")
    public List<PrepaidMainBalance> mPrepaidUsageList;
    @SerializedName("validityDate")
    public long mValidityDate;
    @SerializedName("expireDate")
    public long mExpireDate;
    /**
     * Kept as the raw int so that it parcels unchanged; getPrepaidStatus converts it when asked.
     */
    @SerializedName("prepaidStatus")
    public int mPrepaidStatus;
    /**
     * Filled from the "suspensionReason" key and returned by getPrepaidStatusErrorMsg.
     */
    @SerializedName("suspensionReason")
    public String mPrepaidStatusErrorMsg;

    public static final Parcelable.Creator<PrepaidData> CREATOR = new Parcelable.Creator<PrepaidData>() {
        public PrepaidData createFromParcel(Parcel parcel) {
            return new PrepaidData(parcel);
        }

        public PrepaidData[] newArray(int size) {
            return new PrepaidData[size];
        }
    };

    public PrepaidData(Parcel parcel) {
        // The read order must match writeToParcel: two nested Parcelables, the usage list, two
        // longs, the status int, then the reason string.
        mPrepaidMainBalance = parcel.readParcelable(PrepaidMainBalance.class.getClassLoader());
        mPrepaidRecharge = parcel.readParcelable(PrepaidRecharge.class.getClassLoader());
        // The list is rebuilt through PrepaidMainBalance.CREATOR, matching writeTypedList in
        // writeToParcel.
        mPrepaidUsageList = parcel.createTypedArrayList(PrepaidMainBalance.CREATOR);
        mValidityDate = parcel.readLong();
        mExpireDate = parcel.readLong();
        mPrepaidStatus = parcel.readInt();
        mPrepaidStatusErrorMsg = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getExpireDate() {
        return mExpireDate;
    }

    public PrepaidMainBalance getPrepaidMainBalance() {
        return mPrepaidMainBalance;
    }

    public PrepaidRecharge getPrepaidRecharge() {
        return mPrepaidRecharge;
    }

    public RechargePrepaidWithCardResponse.RechargePrepaidStatus getPrepaidStatus() {
        return RechargePrepaidWithCardResponse.RechargePrepaidStatus.fromErrorCode(mPrepaidStatus);
    }

    public String getPrepaidStatusErrorMsg() {
        return mPrepaidStatusErrorMsg;
    }

    public List<PrepaidMainBalance> getPrepaidUsageList() {
        return mPrepaidUsageList;
    }

    public long getValidityDate() {
        return mValidityDate;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeParcelable records each object's class ahead of its fields, and readParcelable uses
        // the class loader given in the constructor to rebuild it.
        parcel.writeParcelable(mPrepaidMainBalance, i);
        parcel.writeParcelable(mPrepaidRecharge, i);
        parcel.writeTypedList(mPrepaidUsageList);
        parcel.writeLong(mValidityDate);
        parcel.writeLong(mExpireDate);
        parcel.writeInt(mPrepaidStatus);
        parcel.writeString(mPrepaidStatusErrorMsg);
    }
}
