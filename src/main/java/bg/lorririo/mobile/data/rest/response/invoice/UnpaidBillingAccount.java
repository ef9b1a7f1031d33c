/*
 * Carries one unpaid billing account (code, name, payment end time in milliseconds, amount due)
 * and lets it travel between Android components as a Parcel. The public constructor turns a zero
 * end time into -1. The Parcel constructor restores the fields exactly as writeToParcel wrote
 * them, so both must keep the same field order.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;

public class UnpaidBillingAccount implements Parcelable {

    public String mAccountCode;
    public String mAccountName;
    /**
     * Epoch milliseconds. After construction it is -1 when the caller passed 0, so test for -1,
     * not 0, to detect a missing date.
     */
    public long mPaymentEndDateMilliseconds;
    public float mDueSumAmount;

    public UnpaidBillingAccount(String accountCode, String accountName,
                                long paymentEndDateMilliseconds, float dueSumAmount) {
        mAccountCode = accountCode;
        mAccountName = accountName;
        if (paymentEndDateMilliseconds == 0) {
            // no end date is stored as -1
            mPaymentEndDateMilliseconds = -1L;
        } else {
            mPaymentEndDateMilliseconds = paymentEndDateMilliseconds;
        }
        mDueSumAmount = dueSumAmount;
    }

    /**
     * Reads in the order writeToParcel wrote: two strings, a long, then a float. The 0-to--1
     * mapping is not applied again here, so an end time of -1 stays -1 across a round trip.
     */
    public UnpaidBillingAccount(Parcel in) {
        mAccountCode = in.readString();
        mAccountName = in.readString();
        mPaymentEndDateMilliseconds = in.readLong();
        mDueSumAmount = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountCode);
        dest.writeString(mAccountName);
        dest.writeLong(mPaymentEndDateMilliseconds);
        dest.writeFloat(mDueSumAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel and Intent extras to rebuild instances. newArray only allocates the array and
     * leaves every slot null.
     */
    public static final Creator<UnpaidBillingAccount> CREATOR = new Creator<UnpaidBillingAccount>() {
        @Override
        public UnpaidBillingAccount createFromParcel(Parcel source) {
            return new UnpaidBillingAccount(source);
        }

        @Override
        public UnpaidBillingAccount[] newArray(int size) {
            return new UnpaidBillingAccount[size];
        }
    };

    public String getAccountCode() {
        return mAccountCode;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public long getPaymentEndDateMilliseconds() {
        return mPaymentEndDateMilliseconds;
    }

    public float getDueSumAmount() {
        return mDueSumAmount;
    }
}
