/*
 * Carries the details of one invoice: dates as long values, money amounts as doubles, itemized
 * service lines and per-service amounts. Gson fills it from JSON, and it passes between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel share one fixed field order
 * that differs from the declaration order, so the two must change together. Itemized services
 * travel as a typed Parcelable list, while the ServiceData list, which is not Parcelable, is
 * turned into a JSON string with Gson and parsed back. getInvoiceStatus turns the stored status
 * text into an InvoiceStatus.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class InvoiceDetailsData implements Parcelable {
    @SerializedName (value = "issueDate")
    public long mIssueDate;

    @SerializedName (value = "billPeriodStartDate")
    public long mBillPeriodStartDate;

    @SerializedName (value = "billPeriodEndDate")
    public long mBillPeriodEndDate;

    @SerializedName (value = "paymentEndDate")
    public long mPaymentEndDate;

    @SerializedName (value = "amount")
    public double mAmount;

    @SerializedName (value = "vat")
    public double mVat;

    @SerializedName (value = "amountWithVat")
    public double mAmountWithVat;

    @SerializedName (value = "oldAmountsPending")
    public double mOldAmountsPending;

    @SerializedName (value = "totalDueAmounts")
    public double mTotalDueAmounts;

    /**
     * Parcelled with writeTypedList, so each element's writeToParcel must match what
     * ItemizedService.CREATOR reads.
     */
    @SerializedName (value = "itemizedServices")
    public List<ItemizedService> mItemizedServices;

    /**
     * ServiceData does not implement Parcelable, so this list crosses the Parcel as a Gson JSON
     * string; a null list is written as the JSON text null and is read back as null.
     */
    @SerializedName (value = "services")
    public List<ServiceData> mServices;

    @SerializedName (value = "penalties")
    public double mPenalties;

    @SerializedName (value = "advancedPayment")
    public double mAdvancedPayment;

    @SerializedName (value = "interests")
    public double mInterests;

    @SerializedName (value = "doInterests")
    public double mDoInterest;

    @SerializedName (value = "adjustments")
    public double mAdjusments;

    /**
     * Has no SerializedName, so Gson only matches a JSON key spelled exactly like the field;
     * setInvoiceNumber can fill it otherwise. The same holds for the status below.
     */
    public String mInvoiceNumber;

    public String mInvoiceStatus;

    /**
     * Reads in writeToParcel's order: the itemized list, number and status come before the
     * penalties block, and the JSON-encoded services list comes last.
     */
    public InvoiceDetailsData(Parcel in) {
        mIssueDate = in.readLong();
        mBillPeriodStartDate = in.readLong();
        mBillPeriodEndDate = in.readLong();
        mPaymentEndDate = in.readLong();
        mAmount = in.readDouble();
        mVat = in.readDouble();
        mAmountWithVat = in.readDouble();
        mOldAmountsPending = in.readDouble();
        mTotalDueAmounts = in.readDouble();
        mItemizedServices = in.createTypedArrayList(ItemizedService.CREATOR);
        mInvoiceNumber = in.readString();
        mInvoiceStatus = in.readString();
        mPenalties = in.readDouble();
        mAdvancedPayment = in.readDouble();
        mInterests = in.readDouble();
        mDoInterest = in.readDouble();
        mAdjusments = in.readDouble();
        // The anonymous TypeToken subclass keeps the generic List<ServiceData> type, so Gson
        // builds ServiceData elements rather than generic maps.
        mServices = new Gson().fromJson(in.readString(), new TypeToken<List<ServiceData>>() {}.getType());
    }

    public static final Creator<InvoiceDetailsData> CREATOR = new Creator<InvoiceDetailsData>() {
        @Override
        public InvoiceDetailsData createFromParcel(Parcel in) {
            return new InvoiceDetailsData(in);
        }

        @Override
        public InvoiceDetailsData[] newArray(int size) {
            return new InvoiceDetailsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public double getAdjusments() {
        return mAdjusments;
    }

    public double getAdvancedPayment() {
        return mAdvancedPayment;
    }

    public double getAmount() {
        return mAmount;
    }

    public double getAmountWithVat() {
        return mAmountWithVat;
    }

    public long getBillPeriodEndDate() {
        return mBillPeriodEndDate;
    }

    public long getBillPeriodStartDate() {
        return mBillPeriodStartDate;
    }

    public double getDoInterest() {
        return mDoInterest;
    }

    public double getInterests() {
        return mInterests;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    /**
     * A null or empty status becomes "", which InvoiceStatus.fromValue maps to UNSUPPORTED. For
     * example, null gives UNSUPPORTED and "Fully Paid" gives FULLY_PAID. Passing null straight on
     * would make the string switch throw.
     */
    public InvoiceStatus getInvoiceStatus() {
        return InvoiceStatus.fromValue(!TextUtils.isEmpty(mInvoiceStatus) ? mInvoiceStatus : "");
    }

    public long getIssueDate() {
        return mIssueDate;
    }

    public List<ItemizedService> getItemizedServices() {
        return mItemizedServices;
    }

    public double getOldAmountsPending() {
        return mOldAmountsPending;
    }

    public long getPaymentEndDate() {
        return mPaymentEndDate;
    }

    public double getPenalties() {
        return mPenalties;
    }

    public List<ServiceData> getServices() {
        return mServices;
    }

    public double getTotalDueAmounts() {
        return mTotalDueAmounts;
    }

    public double getVat() {
        return mVat;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.mInvoiceNumber = invoiceNumber;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.mInvoiceStatus = invoiceStatus;
    }

    /**
     * Order must mirror the Parcel constructor exactly; each call builds a new Gson to encode
     * mServices.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mIssueDate);
        dest.writeLong(mBillPeriodStartDate);
        dest.writeLong(mBillPeriodEndDate);
        dest.writeLong(mPaymentEndDate);
        dest.writeDouble(mAmount);
        dest.writeDouble(mVat);
        dest.writeDouble(mAmountWithVat);
        dest.writeDouble(mOldAmountsPending);
        dest.writeDouble(mTotalDueAmounts);
        dest.writeTypedList(mItemizedServices);
        dest.writeString(mInvoiceNumber);
        dest.writeString(mInvoiceStatus);
        dest.writeDouble(mPenalties);
        dest.writeDouble(mAdvancedPayment);
        dest.writeDouble(mInterests);
        dest.writeDouble(mDoInterest);
        dest.writeDouble(mAdjusments);
        dest.writeString(new Gson().toJson(mServices));
    }
}
