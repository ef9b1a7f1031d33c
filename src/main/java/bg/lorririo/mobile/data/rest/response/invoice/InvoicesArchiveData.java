/*
 * Describes one archived invoice: its date in milliseconds, amount, billing period text, credit
 * notes, number and status. Gson fills it from JSON, and it is a Parcelable for passing between
 * Android components. The three-argument constructor sets only date, amount and period, leaving
 * the other fields null. The Parcel order is date, amount, period, credit notes, number, status,
 * and the Parcel constructor must follow writeToParcel exactly.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoicesArchiveData implements Parcelable {
    @SerializedName(value = "invoiceDateMilliseconds")
    public long mInvoiceDateMilliseconds;

    /**
     * The JSON key invoiceValue is read into a float, so amounts are held at float precision.
     */
    @SerializedName(value = "invoiceValue")
    public float mBillingAmount;

    @SerializedName(value = "invoiceBillPeriod")
    public String mBillingPeriod;

    /**
     * Parcelled as a typed list, so CreditNote must be Parcelable, with a CREATOR that reads in
     * its write order.
     */
    @SerializedName(value = "creditNotes")
    public List<BillingAccountData.CreditNote> mCreditNotes;

    @SerializedName(value = "invoiceNumber")
    public String mInvoiceNumber;

    @SerializedName(value = "invoiceStatus")
    public String mInvoiceStatus;

    public InvoicesArchiveData(long invoiceDateMilliseconds, float billingAmount, String billingPeriod) {
        mInvoiceDateMilliseconds = invoiceDateMilliseconds;
        mBillingAmount = billingAmount;
        mBillingPeriod = billingPeriod;
    }

    public InvoicesArchiveData(Parcel parcel) {
        mInvoiceDateMilliseconds = parcel.readLong();
        mBillingAmount = parcel.readFloat();
        mBillingPeriod = parcel.readString();
        mCreditNotes = parcel.createTypedArrayList(BillingAccountData.CreditNote.CREATOR);
        mInvoiceNumber = parcel.readString();
        mInvoiceStatus = parcel.readString();
    }

    public static final Creator<InvoicesArchiveData> CREATOR = new Creator<InvoicesArchiveData>() {
        @Override
        public InvoicesArchiveData createFromParcel(Parcel in) {
            return new InvoicesArchiveData(in);
        }

        @Override
        public InvoicesArchiveData[] newArray(int size) {
            return new InvoicesArchiveData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public float getBillingAmount() {
        return mBillingAmount;
    }

    public String getBillingPeriod() {
        return mBillingPeriod;
    }

    public List<BillingAccountData.CreditNote> getCreditNotes(){
        return mCreditNotes;
    }

    public long getInvoiceDateMilliseconds() {
        return mInvoiceDateMilliseconds;
    }

    public String getInvoiceNumber() {
        return mInvoiceNumber;
    }

    /**
     * Missing or empty status is passed on as "", so it becomes UNSUPPORTED instead of reaching
     * the switch as null.
     */
    public InvoiceStatus getInvoiceStatus() {
        return InvoiceStatus.fromValue(!TextUtils.isEmpty(mInvoiceStatus) ? mInvoiceStatus : "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mInvoiceDateMilliseconds);
        dest.writeFloat(mBillingAmount);
        dest.writeString(mBillingPeriod);
        dest.writeTypedList(mCreditNotes);
        dest.writeString(mInvoiceNumber);
        dest.writeString(mInvoiceStatus);
    }
}
