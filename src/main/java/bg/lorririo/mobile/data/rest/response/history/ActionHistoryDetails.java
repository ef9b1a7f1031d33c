/*
 * Holds the detail values attached to an action history entry, one String per server key. Each
 * field stays null when its key is absent from the JSON. ActionHistory keeps these details as a
 * JSON string and builds this object through Gson on demand, while the Parcel constructor and
 * writeToParcel let it also travel between Android components. Gson matches fields through their
 * SerializedName keys, so the Java field names never have to equal the server keys.
 */
package bg.lorririo.mobile.data.rest.response.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ActionHistoryDetails implements Parcelable {

    public static final Creator<ActionHistoryDetails> CREATOR = new Creator<ActionHistoryDetails>() {
        @Override
        public ActionHistoryDetails createFromParcel(Parcel in) {
            return new ActionHistoryDetails(in);
        }

        @Override
        public ActionHistoryDetails[] newArray(int size) {
            return new ActionHistoryDetails[size];
        }
    };
    /**
     * Keys are matched exactly and case-sensitively, so "ID" here and "ServiceID" below must
     * arrive with that casing.
     */
    @SerializedName("ID")
    public String mId;
    /**
     * The server key contains a space; SerializedName is what lets such a key map to a Java field.
     */
    @SerializedName("Customer Name")
    public String mCustomerNamer;
    @SerializedName("OldEmail")
    public String mOldEmail;
    @SerializedName("NewEmail")
    public String mNewEmail;
    @SerializedName("OldInvoiceType")
    public String mOldInvoiceType;
    @SerializedName("NewInvoiceType")
    public String mNewInvoiceType;
    @SerializedName("OldPhone")
    public String mOldPhone;
    @SerializedName("NewPhone")
    public String mNewPhone;
    /**
     * The key "Username" fills the old-username field, paired with "New username", which also
     * contains a space.
     */
    @SerializedName("Username")
    public String mOldUsername;
    @SerializedName("New username")
    public String mNewUsername;
    @SerializedName("OldBillingAccountMainEmail")
    public String mOldBillingAccountMainEmail;
    @SerializedName("NewBillingAccountMainEmail")
    public String mNewBillingAccountMainEmail;
    @SerializedName("OldItemizedType")
    public String mOldItemizedType;
    @SerializedName("NewItemizedType")
    public String mNewItemizedType;
    /**
     * The JSON key is BillingAccountCode, while the field and its getter call it an id.
     */
    @SerializedName("BillingAccountCode")
    public String mBillingAccountId;
    @SerializedName("BillingAccountName")
    public String mBillingAccountName;
    @SerializedName("OldBillingAccountAlias")
    public String mOldBillingAccountAlias;
    @SerializedName("NewBillingAccountAlias")
    public String mNewBillingAccountAlias;
    @SerializedName("RoamingType")
    public String mRoamingType;
    @SerializedName("RoamingServiceId")
    public String mRoamingServiceId;
    @SerializedName("ServiceID")
    public String mServiceId;
    /**
     * The price arrives as text and is kept as a string; no numeric parsing happens here.
     */
    @SerializedName("BoltOnPrice")
    public String mBoltOnPrice;
    /**
     * The BG and EN name keys are both stored side by side, each with its own getter.
     */
    @SerializedName("BoltOnNameBG")
    public String mBoltOnNameBG;
    @SerializedName("BoltOnNameEN")
    public String mBoltOnNameEN;
    /**
     * The old and new ICC values are stored as separate fields, so both values of the pair are
     * available after parsing.
     */
    @SerializedName("OldICC")
    public String mIccOld;
    @SerializedName("NewICC")
    public String mIccNew;
    /**
     * CurrentMsisdn and MsisdnAwarded are kept as plain strings with no format checks.
     */
    @SerializedName("CurrentMsisdn")
    public String mCurrentMsisdn;
    @SerializedName("GiftPartNum")
    public String mGiftPartNum;
    @SerializedName("MsisdnAwarded")
    public String mMsisdnAwarded;

    /**
     * Reads in the order writeToParcel writes, which begins with the two email fields rather than
     * following the declaration order. The two lists must stay aligned one to one, because Parcel
     * strings carry no names and a swap would silently move values between fields.
     */
    public ActionHistoryDetails(Parcel in) {
        mOldEmail = in.readString();
        mNewEmail = in.readString();
        mId = in.readString();
        mCustomerNamer = in.readString();
        mOldInvoiceType = in.readString();
        mNewInvoiceType = in.readString();
        mOldPhone = in.readString();
        mNewPhone = in.readString();
        mOldUsername = in.readString();
        mNewUsername = in.readString();
        mOldBillingAccountMainEmail = in.readString();
        mNewBillingAccountMainEmail = in.readString();
        mOldItemizedType = in.readString();
        mNewItemizedType = in.readString();
        mBillingAccountId = in.readString();
        mBillingAccountName = in.readString();
        mOldBillingAccountAlias = in.readString();
        mNewBillingAccountAlias = in.readString();
        mRoamingType = in.readString();
        mRoamingServiceId = in.readString();
        mServiceId = in.readString();
        mBoltOnPrice = in.readString();
        mBoltOnNameBG = in.readString();
        mBoltOnNameEN = in.readString();
        mIccOld = in.readString();
        mIccNew = in.readString();
        mCurrentMsisdn = in.readString();
        mGiftPartNum = in.readString();
        // A new field must be read here and written in writeToParcel at the same position, or
        // every field after it is read from the wrong slot.
        mMsisdnAwarded = in.readString();
    }

    public String getBillingAccountId() {
        return mBillingAccountId;
    }

    public String getBillingAccountName() {
        return mBillingAccountName;
    }

    public String getBoltOnNameBG() {
        return mBoltOnNameBG;
    }

    public String getBoltOnNameEN() {
        return mBoltOnNameEN;
    }

    public String getBoltOnPrice() {
        return mBoltOnPrice;
    }

    public String getCurrentMsisdn() {
        return mCurrentMsisdn;
    }

    public String getIccNew() {
        return mIccNew;
    }

    public String getIccOld() {
        return mIccOld;
    }

    public String getId() {
        return mId;
    }

    public String getMsisdnAwarded() {
        return mMsisdnAwarded;
    }

    public String getNewBillingAccountAlias() {
        return mNewBillingAccountAlias;
    }

    public String getNewBillingAccountMainEmail() {
        return mNewBillingAccountMainEmail;
    }

    public String getNewEmail() {
        return mNewEmail;
    }

    public String getNewInvoiceType() {
        return mNewInvoiceType;
    }

    public String getNewItemizedType() {
        return mNewItemizedType;
    }

    public String getNewPhone() {
        return mNewPhone;
    }

    public String getNewUsername() {
        return mNewUsername;
    }

    public String getOldBillingAccountAlias() {
        return mOldBillingAccountAlias;
    }

    public String getOldBillingAccountMainEmail() {
        return mOldBillingAccountMainEmail;
    }

    public String getOldEmail() {
        return mOldEmail;
    }

    public String getOldInvoiceType() {
        return mOldInvoiceType;
    }

    public String getOldItemizedType() {
        return mOldItemizedType;
    }

    public String getOldPhone() {
        return mOldPhone;
    }

    public String getOldUsername() {
        return mOldUsername;
    }

    public String getRoamingServiceId() {
        return mRoamingServiceId;
    }

    public String getRoamingType() {
        return mRoamingType;
    }

    public String getServiceId() {
        return mServiceId;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field as a string, nulls included, in the exact order the Parcel constructor
     * reads them. writeString accepts null and readString returns it as null, so absent JSON keys
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mOldEmail);
        parcel.writeString(mNewEmail);
        parcel.writeString(mId);
        parcel.writeString(mCustomerNamer);
        parcel.writeString(mOldInvoiceType);
        parcel.writeString(mNewInvoiceType);
        parcel.writeString(mOldPhone);
        parcel.writeString(mNewPhone);
        parcel.writeString(mOldUsername);
        parcel.writeString(mNewUsername);
        parcel.writeString(mOldBillingAccountMainEmail);
        parcel.writeString(mNewBillingAccountMainEmail);
        parcel.writeString(mOldItemizedType);
        parcel.writeString(mNewItemizedType);
        parcel.writeString(mBillingAccountId);
        parcel.writeString(mBillingAccountName);
        parcel.writeString(mOldBillingAccountAlias);
        parcel.writeString(mNewBillingAccountAlias);
        parcel.writeString(mRoamingType);
        parcel.writeString(mRoamingServiceId);
        parcel.writeString(mServiceId);
        parcel.writeString(mBoltOnPrice);
        parcel.writeString(mBoltOnNameBG);
        parcel.writeString(mBoltOnNameEN);
        parcel.writeString(mIccOld);
        parcel.writeString(mIccNew);
        parcel.writeString(mCurrentMsisdn);
        parcel.writeString(mGiftPartNum);
        parcel.writeString(mMsisdnAwarded);
    }

}
