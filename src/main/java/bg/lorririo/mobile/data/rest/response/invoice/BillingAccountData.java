/*
 * Models one billing account's invoice data as returned by the server, with nested credit notes
 * and their corrections, all filled by Gson and passed between Android components as Parcelables.
 * BillingAccountData and CreditNote both implement CommonInvoices and report their kind through
 * getCurrentType, so invoices and credit notes can share one list. Each Parcel constructor reads
 * fields in exactly the order its writeToParcel writes them. Enums travel as their int codes and
 * booleans as 1 or 0. The static shouldCreditNoteBeVisible decides from two timestamps whether a
 * credit note falls in the month before the latest invoice.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.List;

public class BillingAccountData implements Parcelable, CommonInvoices {

    /**
     * Both arguments are epoch milliseconds, since they go to Calendar.setTimeInMillis and are
     * compared with getTimeInMillis. The window starts one calendar month before
     * lastIssuedInvoiceDate, in the default time zone, and ends at lastIssuedInvoiceDate, with
     * both ends excluded.
     */
    public static boolean shouldCreditNoteBeVisible(long lastIssuedInvoiceDate, long creditNoteIssueDate) {
        Calendar lastIssuedInvoice = Calendar.getInstance();
        lastIssuedInvoice.setTimeInMillis(lastIssuedInvoiceDate);
        // Calendar.add shifts by a calendar month, not a fixed number of days, and clamps the day
        // when the earlier month is shorter.
        lastIssuedInvoice.add(Calendar.MONTH, -1);

        // For example, with the last invoice on the 10th, a note issued on the 20th of the
        // previous month is shown. A note issued exactly at either bound, or later than the
        // invoice, is hidden.
        return creditNoteIssueDate > lastIssuedInvoice.getTimeInMillis() && creditNoteIssueDate < lastIssuedInvoiceDate;
    }

    @SerializedName("billingAccountCode")
    public String mAccountCode;
    @SerializedName("clientBillingAccountName")
    public String mAccountName;
    /**
     * Stored in the parcel as the int from getType and rebuilt with
     * BillingAccountInvoiceType.fromValue.
     */
    @SerializedName("invoiceType")
    public BillingAccountInvoiceType mInvoiceType;
    /**
     * Kept as the raw string; getInvoiceStatus converts it on each call.
     */
    @SerializedName("invoiceStatus")
    public String mInvoiceStatus;
    @SerializedName("email")
    public String mEmail;
    /**
     * Parcelled as its getValue int and rebuilt through ItemizedInvoice.fromValue.
     */
    @SerializedName("isItemizedInvoice")
    public ItemizedInvoice mIsItemizedInvoice;
    @SerializedName("newestInvoiceNumber")
    public String mNewestInvoiceNumber;
    @SerializedName("invoiceLanguage")
    public String mInvoiceLanguage;
    @SerializedName("dueAmountSum")
    public float mDueAmountSum;
    @SerializedName("invoiceAmount")
    public float mInvoiceAmount;
    @SerializedName("billPeriodStartDateMilliseconds")
    public long mBillPeriodStartDateMilliseconds;
    @SerializedName("billPeriodEndDateMilliseconds")
    public long mBillPeriodEndDateMilliseconds;
    @SerializedName("paymentEndDateMilliseconds")
    public long mPaymentEndDateMilliseconds;
    @SerializedName("nextBillDateMilliseconds")
    public long mNextBillDateMilliseconds;
    @SerializedName("customerCode")
    public String mCustomerCode;
    @SerializedName("invoiceAddresses")
    public List<InvoiceAddress> mInvoiceAddresses;
    @SerializedName("creditNotes")
    public List<CreditNote> mCreditNotes;
    @SerializedName("isReqForItemizedInvoice")
    public boolean mIsRequestItemizedBill;
    @SerializedName("overdueAmount")
    public float mOverdueAmount;
    @SerializedName("inactive")
    public boolean mIsInactive;
    @SerializedName("fullAddress")
    public String mFullAddress;


    /**
     * Empty constructor for building an instance by hand and filling it through the setters below.
     */
    public BillingAccountData() {
    }


    /**
     * Reads the 21 fields in the same order writeToParcel writes them; adding a field means adding
     * it at the same position in both methods.
     */
    public BillingAccountData(Parcel in) {
        mAccountCode = in.readString();
        mAccountName = in.readString();
        // The int written from getType is mapped back to the enum through fromValue.
        mInvoiceType = BillingAccountInvoiceType.fromValue(in.readInt());
        mInvoiceStatus = in.readString();
        mEmail = in.readString();
        mIsItemizedInvoice = ItemizedInvoice.fromValue(in.readInt());
        mNewestInvoiceNumber = in.readString();
        mInvoiceLanguage = in.readString();
        mDueAmountSum = in.readFloat();
        mInvoiceAmount = in.readFloat();
        mBillPeriodStartDateMilliseconds = in.readLong();
        mBillPeriodEndDateMilliseconds = in.readLong();
        mPaymentEndDateMilliseconds = in.readLong();
        mNextBillDateMilliseconds = in.readLong();
        mCustomerCode = in.readString();
        // Each list is rebuilt element by element through its type's CREATOR, matching
        // writeTypedList on the write side.
        mInvoiceAddresses = in.createTypedArrayList(InvoiceAddress.CREATOR);
        mCreditNotes = in.createTypedArrayList(CreditNote.CREATOR);
        // Booleans are written as 1 or 0, and only exactly 1 reads back as true.
        mIsRequestItemizedBill = in.readInt() == 1;
        mOverdueAmount = in.readFloat();
        mIsInactive = in.readInt() == 1;
        mFullAddress = in.readString();
    }

    public static final Parcelable.Creator<BillingAccountData> CREATOR = new Parcelable.Creator<BillingAccountData>() {
        @Override
        public BillingAccountData createFromParcel(Parcel in) {
            return new BillingAccountData(in);
        }

        @Override
        public BillingAccountData[] newArray(int size) {
            return new BillingAccountData[size];
        }
    };

    public String getAccountCode() {
        return mAccountCode;
    }

    public String getAccountName() {
        return mAccountName;
    }

    /**
     * Marks this object as a regular invoice; CreditNote returns CREDIT_NOTE from the same method.
     */
    @Override
    public InvoiceType getCurrentType() {
        return InvoiceType.INVOICE;
    }

    public BillingAccountInvoiceType getInvoiceType() {
        return mInvoiceType;
    }

    /**
     * Null and empty strings are both passed on as an empty string, so fromValue never receives
     * null.
     */
    public InvoiceStatus getInvoiceStatus() {
        return InvoiceStatus.fromValue(!TextUtils.isEmpty(mInvoiceStatus) ? mInvoiceStatus : "");
    }

    public String getEmail() {
        return mEmail;
    }

    public ItemizedInvoice getIsItemizedInvoice() {
        return mIsItemizedInvoice;
    }

    public String getNewestInvoiceNumber() {
        return mNewestInvoiceNumber;
    }

    public String getInvoiceLanguage() {
        return mInvoiceLanguage;
    }

    public float getDueAmountSum() {
        return mDueAmountSum;
    }

    public float getInvoiceAmount() {
        return mInvoiceAmount;
    }

    public long getBillPeriodStartDateMilliseconds() {
        return mBillPeriodStartDateMilliseconds;
    }

    public long getBillPeriodEndDateMilliseconds() {
        return mBillPeriodEndDateMilliseconds;
    }

    public long getPaymentEndDateMilliseconds() {
        return mPaymentEndDateMilliseconds;
    }

    public long getNextBillDateMilliseconds() {
        return mNextBillDateMilliseconds;
    }

    public String getCustomerCode() {
        return mCustomerCode;
    }

    public List<InvoiceAddress> getInvoiceAddresses() {
        return mInvoiceAddresses;
    }

    public List<CreditNote> getCreditNotes() {
        return mCreditNotes;
    }

    public boolean isRequestItemizedBill() {
        return mIsRequestItemizedBill;
    }

    public float getOverdueAmount() {
        return mOverdueAmount;
    }

    public boolean isInactive() {
        return mIsInactive;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    /**
     * Only these four fields have setters; the rest are filled by Gson or by the Parcel
     * constructor.
     */
    public void setAccountCode(String mAccountCode) {
        this.mAccountCode = mAccountCode;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    public void setEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public void setIsItemizedInvoice(ItemizedInvoice mIsItemizedInvoice) {
        this.mIsItemizedInvoice = mIsItemizedInvoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAccountCode);
        dest.writeString(mAccountName);
        // Enum fields are written as their int codes, in the slots the Parcel constructor reads
        // with readInt.
        dest.writeInt(mInvoiceType.getType());
        dest.writeString(mInvoiceStatus);
        dest.writeString(mEmail);
        dest.writeInt(mIsItemizedInvoice.getValue());
        dest.writeString(mNewestInvoiceNumber);
        dest.writeString(mInvoiceLanguage);
        dest.writeFloat(mDueAmountSum);
        dest.writeFloat(mInvoiceAmount);
        dest.writeLong(mBillPeriodStartDateMilliseconds);
        dest.writeLong(mBillPeriodEndDateMilliseconds);
        dest.writeLong(mPaymentEndDateMilliseconds);
        dest.writeLong(mNextBillDateMilliseconds);
        dest.writeString(mCustomerCode);
        // Typed lists record their size first, so createTypedArrayList on the read side knows how
        // many elements follow.
        dest.writeTypedList(mInvoiceAddresses);
        dest.writeTypedList(mCreditNotes);
        // Booleans are written as ints here, unlike PrepaidPayments, which uses single bytes; the
        // read side must use readInt to match.
        dest.writeInt(mIsRequestItemizedBill ? 1 : 0);
        dest.writeFloat(mOverdueAmount);
        dest.writeInt(mIsInactive ? 1 : 0);
        dest.writeString(mFullAddress);
    }

    /**
     * One credit note of the account; getCurrentType tags it CREDIT_NOTE so it can sit in the same
     * CommonInvoices list as invoices.
     */
    public static class CreditNote implements Parcelable, CommonInvoices {
        @SerializedName("creditNumber")
        public String mCreditNumber;
        @SerializedName("issueDate")
        public long mIssueDate;
        @SerializedName("amount")
        public float mAmount;
        @SerializedName("vat")
        public float mVat;
        @SerializedName("amountWithVAT")
        public float mAmountWithVat;
        @SerializedName("totalDueAmount")
        public float mTotalDueAmount;
        @SerializedName("corrections")
        public List<CreditNoteCorrection> mCreditNoteCorrections;

        /**
         * These two have no SerializedName key; they are filled through setBillingAccountCode and
         * setBillingAccountName.
         */
        public String mBillingAccountCode;
        public String mBillingAccountName;

        /**
         * Empty constructor for building a note by hand, for example through setCreditNumber.
         */
        public CreditNote() {
        }

        /**
         * Reads the seven parcelled fields in writeToParcel's order; the corrections list is
         * rebuilt through CreditNoteCorrection.CREATOR.
         */
        public CreditNote(Parcel in) {
            mCreditNumber = in.readString();
            mIssueDate = in.readLong();
            mAmount = in.readFloat();
            mVat = in.readFloat();
            mAmountWithVat = in.readFloat();
            mTotalDueAmount = in.readFloat();
            mCreditNoteCorrections = in.createTypedArrayList(CreditNoteCorrection.CREATOR);
        }

        public static final Creator<CreditNote> CREATOR = new Creator<CreditNote>() {
            @Override
            public CreditNote createFromParcel(Parcel in) {
                return new CreditNote(in);
            }

            @Override
            public CreditNote[] newArray(int size) {
                return new CreditNote[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCreditNumber() {
            return mCreditNumber;
        }

        public long getIssueDate() {
            return mIssueDate;
        }

        public float getAmount() {
            return mAmount;
        }

        public float getVat() {
            return mVat;
        }

        public float getAmountWithVat() {
            return mAmountWithVat;
        }

        public float getTotalDueAmount() {
            return mTotalDueAmount;
        }

        public List<CreditNoteCorrection> getCreditNoteCorrections() {
            return mCreditNoteCorrections;
        }

        public String getBillingAccountCode() {
            return mBillingAccountCode;
        }

        public String getBillingAccountName() {
            return mBillingAccountName;
        }

        @Override
        public InvoiceType getCurrentType() {
            return InvoiceType.CREDIT_NOTE;
        }

        public void setCreditNumber(String mCreditNumber) {
            this.mCreditNumber = mCreditNumber;
        }

        public void setBillingAccountCode(String mBillingAccountCode) {
            this.mBillingAccountCode = mBillingAccountCode;
        }

        public void setBillingAccountName(String mBillingAccountName) {
            this.mBillingAccountName = mBillingAccountName;
        }

        /**
         * Writes the same seven fields the Parcel constructor reads, ending with the corrections
         * as a typed list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCreditNumber);
            dest.writeLong(mIssueDate);
            dest.writeFloat(mAmount);
            dest.writeFloat(mVat);
            dest.writeFloat(mAmountWithVat);
            dest.writeFloat(mTotalDueAmount);
            dest.writeTypedList(mCreditNoteCorrections);
        }
    }

    /**
     * One correction line of a credit note, parcelled as an element of a typed list inside
     * CreditNote.
     */
    public static class CreditNoteCorrection implements Parcelable {
        @SerializedName("amount")
        public float mAmount;
        @SerializedName("dateofIssue")
        public long mDateOfIssue;
        @SerializedName("invoiceNumber")
        public String mInvoiceNumber;
        @SerializedName("description")
        public String mDescription;
        @SerializedName("addDescription")
        public String mAddDescription;

        /**
         * Reads the amount, the issue date and the three strings in writeToParcel's order.
         */
        public CreditNoteCorrection(Parcel in) {
            mAmount = in.readFloat();
            mDateOfIssue = in.readLong();
            mInvoiceNumber = in.readString();
            mDescription = in.readString();
            mAddDescription = in.readString();
        }

        public static final Creator<CreditNoteCorrection> CREATOR = new Creator<CreditNoteCorrection>() {
            @Override
            public CreditNoteCorrection createFromParcel(Parcel in) {
                return new CreditNoteCorrection(in);
            }

            @Override
            public CreditNoteCorrection[] newArray(int size) {
                return new CreditNoteCorrection[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public float getAmount() {
            return mAmount;
        }

        public long getDateOfIssue() {
            return mDateOfIssue;
        }

        public String getInvoiceNumber() {
            return mInvoiceNumber;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getAddDescription() {
            return mAddDescription;
        }

        /**
         * Keeps the float, long, string, string, string order that the Parcel constructor expects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(mAmount);
            dest.writeLong(mDateOfIssue);
            dest.writeString(mInvoiceNumber);
            dest.writeString(mDescription);
            dest.writeString(mAddDescription);
        }
    }

}
