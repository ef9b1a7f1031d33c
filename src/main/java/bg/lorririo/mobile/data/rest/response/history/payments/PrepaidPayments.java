/*
 * Represents one prepaid payment from the history response, filled by Gson and passed between
 * components as a Parcelable. It implements CommonPaymentsHistory so it can be sorted by date
 * alongside billing-account payments. It reports itself as PREPAID_PAYMENT.
 */
package bg.lorririo.mobile.data.rest.response.history.payments;

import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.util.DateTimeUtils;

import com.google.gson.annotations.SerializedName;

public class PrepaidPayments implements Parcelable, CommonPaymentsHistory {

    @SerializedName("paymentDate")
    public long mPaymentDate;
    @SerializedName("paymentType")
    public String mPaymentType;
    /**
     * Held as a double, whereas billing-account payments hold their value as a float.
     */
    @SerializedName("paymentValue")
    public double mPaymentValue;
    @SerializedName("paymentMethod")
    public String mPaymentMethod;
    @SerializedName("paymentChannel")
    public String mPaymentChannel;
    @SerializedName("isPrepaid")
    public boolean mIsPrepaid;
    @SerializedName("isOnline")
    public boolean mIsOnline;
    @SerializedName("msisdn")
    public String mMsisdn;

    /**
     * Reads fields in the order writeToParcel writes them; any mismatch would shift every later
     * value.
     */
    public PrepaidPayments(Parcel in) {
        mPaymentDate = in.readLong();
        mPaymentType = in.readString();
        mPaymentValue = in.readDouble();
        mPaymentMethod = in.readString();
        mPaymentChannel = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        mIsPrepaid = in.readByte() != 0;
        mIsOnline = in.readByte() != 0;
        mMsisdn = in.readString();
    }

    public static final Creator<PrepaidPayments> CREATOR = new Creator<PrepaidPayments>() {
        @Override
        public PrepaidPayments createFromParcel(Parcel in) {
            return new PrepaidPayments(in);
        }

        @Override
        public PrepaidPayments[] newArray(int size) {
            return new PrepaidPayments[size];
        }
    };

    public long getPaymentDate() {
        return mPaymentDate;
    }

    /**
     * Formats the raw date through DateTimeUtils for display; the raw value stays available from
     * getPaymentDate for sorting.
     */
    public String getPaymentDateFormatted() {
        return DateTimeUtils.getFormattedDate(mPaymentDate);
    }

    /**
     * Lets code working on a mixed history tell this entry from a billing-account payment without
     * an instanceof check.
     */
    @Override
    public PaymentType getHistoryPaymentType() {
        return PaymentType.PREPAID_PAYMENT;
    }

    public String getPaymentType() {
        return mPaymentType;
    }

    public double getPaymentValue() {
        return mPaymentValue;
    }

    public String getPaymentMethod() {
        return mPaymentMethod;
    }

    public String getPaymentChannel() {
        return mPaymentChannel;
    }

    public boolean isPrepaid() {
        return mIsPrepaid;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public String getMsisdn() {
        return mMsisdn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mPaymentDate);
        dest.writeString(mPaymentType);
        dest.writeDouble(mPaymentValue);
        dest.writeString(mPaymentMethod);
        dest.writeString(mPaymentChannel);
        // Must stay in step with the two byte reads in the Parcel constructor.
        dest.writeByte((byte) (mIsPrepaid ? 1 : 0));
        dest.writeByte((byte) (mIsOnline ? 1 : 0));
        dest.writeString(mMsisdn);
    }
}
