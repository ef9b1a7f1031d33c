/*
 * Carries one prepaid recharge record from a Gson-parsed response and can be passed through a
 * Parcel. The recharge amount and the balance before and after it are held as doubles. The
 * constructor reads the seven fields in the same order that writeToParcel writes them.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PrepaidRecharge implements Parcelable {

    /**
     * Declared before the fields, but it is still the entry point the framework uses to recreate a
     * recharge from a Parcel.
     */
    public static final Creator<PrepaidRecharge> CREATOR = new Creator<PrepaidRecharge>() {
        @Override
        public PrepaidRecharge createFromParcel(Parcel in) {
            return new PrepaidRecharge(in);
        }

        @Override
        public PrepaidRecharge[] newArray(int size) {
            return new PrepaidRecharge[size];
        }
    };
    @SerializedName("rechargeAmount")
    public double mRechargeAmount;
    @SerializedName("rechargeType")
    public String mRechargeType;
    @SerializedName("rechargeDateTime")
    public long mRechargeDateTime;
    @SerializedName("previousBalance")
    public double mPreviousBalance;
    @SerializedName("balance")
    public double mBalance;
    @SerializedName("voucherCode")
    public String mVoucherCode;
    @SerializedName("eCommerceType")
    public String mECommerceType;

    /**
     * The order must match writeToParcel: a double, a string, a long, two doubles, then two
     * strings. A mismatch would shift every later value.
     */
    public PrepaidRecharge(Parcel in) {
        mRechargeAmount = in.readDouble();
        mRechargeType = in.readString();
        mRechargeDateTime = in.readLong();
        mPreviousBalance = in.readDouble();
        mBalance = in.readDouble();
        mVoucherCode = in.readString();
        mECommerceType = in.readString();
    }

    public double getBalance() {
        return mBalance;
    }

    public String getECommerceType() {
        return mECommerceType;
    }

    public double getPreviousBalance() {
        return mPreviousBalance;
    }

    public double getRechargeAmount() {
        return mRechargeAmount;
    }

    public long getRechargeDateTime() {
        return mRechargeDateTime;
    }

    public String getRechargeType() {
        return mRechargeType;
    }

    public String getVoucherCode() {
        return mVoucherCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here, and Parcel.readString gives them back as null on the read
        // side.
        dest.writeDouble(mRechargeAmount);
        dest.writeString(mRechargeType);
        dest.writeLong(mRechargeDateTime);
        dest.writeDouble(mPreviousBalance);
        dest.writeDouble(mBalance);
        dest.writeString(mVoucherCode);
        dest.writeString(mECommerceType);
    }
}
