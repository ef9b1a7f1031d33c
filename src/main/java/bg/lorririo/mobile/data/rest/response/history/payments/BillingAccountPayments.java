/*
 * Models one billing account's entry in the payment-history response: the account id and its list
 * of payments, filled by Gson from JSON and passed between Android components as Parcelables. Each
 * nested PaymentData is one payment and implements CommonPaymentsHistory, so it can be merged and
 * date-sorted alongside prepaid payments in one history. PaymentData also holds an account code
 * with no SerializedName key. That code is set afterwards from the owning account's id, so a
 * flattened list can still be filtered by account.
 */
package bg.lorririo.mobile.data.rest.response.history.payments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BillingAccountPayments implements Parcelable {

    @SerializedName("billingAccount")
    public String mBillingAccountId;
    @SerializedName("payments")
    public List<PaymentData> mPaymentDataList;

    /**
     * Reads back the account id written by writeToParcel; the read order must match the write
     * order.
     */
    public BillingAccountPayments(Parcel in) {
        mBillingAccountId = in.readString();
    }

    /**
     * PaymentHistoryResponse's Parcel constructor uses this through createTypedArrayList to
     * rebuild each account entry.
     */
    public static final Creator<BillingAccountPayments> CREATOR = new Creator<BillingAccountPayments>() {
        @Override
        public BillingAccountPayments createFromParcel(Parcel in) {
            return new BillingAccountPayments(in);
        }

        @Override
        public BillingAccountPayments[] newArray(int size) {
            return new BillingAccountPayments[size];
        }
    };

    public String getBillingAccountId() {
        return mBillingAccountId;
    }

    public List<PaymentData> getPaymentDataList() {
        return mPaymentDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBillingAccountId);
    }

    public static class PaymentData implements Parcelable, CommonPaymentsHistory {


        @SerializedName("paymentType")
        public String mPaymentType;
        @SerializedName("paymentValue")
        public float mPaymentValue;
        @SerializedName("paymentMethod")
        public String mPaymentMethod;
        @SerializedName("paymentChannel")
        public String mPaymentChannel;
        @SerializedName("paymentDate")
        public long mPaymentDate;
        /**
         * Has no SerializedName key; it is filled through setBillingAccountCode from the parent
         * account's id when the history is flattened.
         */
        public String mBillingAccountCode;

        /**
         * Reads fields in the exact order writeToParcel writes them: type, value, method, channel,
         * then date.
         */
        public PaymentData(Parcel in) {
            mPaymentType = in.readString();
            mPaymentValue = in.readFloat();
            mPaymentMethod = in.readString();
            mPaymentChannel = in.readString();
            mPaymentDate = in.readLong();
        }

        public static final Creator<PaymentData> CREATOR = new Creator<PaymentData>() {
            @Override
            public PaymentData createFromParcel(Parcel in) {
                return new PaymentData(in);
            }

            @Override
            public PaymentData[] newArray(int size) {
                return new PaymentData[size];
            }
        };

        public String getPaymentType() {
            return mPaymentType;
        }

        public float getPaymentValue() {
            return mPaymentValue;
        }

        public String getPaymentMethod() {
            return mPaymentMethod;
        }

        public String getPaymentChannel() {
            return mPaymentChannel;
        }

        public long getPaymentDate() {
            return mPaymentDate;
        }

        public String getBillingAccountCode() {
            return mBillingAccountCode;
        }

        @Override
        public PaymentType getHistoryPaymentType() {
            return PaymentType.BILLING_ACC_PAYMENT;
        }

        /**
         * PaymentHistoryResponse.getCommonPaymentsList calls this for each payment of the account;
         * getPaymentHistoryByBillingAccId later matches on the stored value.
         */
        public void setBillingAccountCode(String accountCode) {
            mBillingAccountCode = accountCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPaymentType);
            dest.writeFloat(mPaymentValue);
            dest.writeString(mPaymentMethod);
            dest.writeString(mPaymentChannel);
            dest.writeLong(mPaymentDate);
        }
    }

}
