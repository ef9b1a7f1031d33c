/*
 * Describes a gift received from the server, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move six strings and then a
 * nested GiftDetails, which in turn carries a LocalisedTitle, so the two methods must keep the
 * same field order.
 */
package bg.lorririo.mobile.data.rest.response.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gift implements Parcelable {

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        @Override
        public Gift createFromParcel(Parcel in) {
            return new Gift(in);
        }

        @Override
        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
    @SerializedName("expirationDate")
    public String mExpirationDate;
    @SerializedName("giftDetailsVO")
    public GiftDetails mGiftDetails;
    @SerializedName("prepaidPartNum")
    public String mPrepaidPartNum;
    @SerializedName("postpaidPartNum")
    public String mPostpaidPartNum;
    @SerializedName("typeOfGift")
    public String mTypeOfGift;
    @SerializedName("uuid")
    public String mUUID;
    @SerializedName("receivalDate")
    public String mReceivalDate;

    /**
     * Reads in the same order writeToParcel writes. Reordering either side alone shifts every
     * later value into the wrong field.
     */
    public Gift(Parcel in) {
        mPrepaidPartNum = in.readString();
        mPostpaidPartNum = in.readString();
        mTypeOfGift = in.readString();
        mUUID = in.readString();
        mReceivalDate = in.readString();
        mExpirationDate = in.readString();
        // The GiftDetails class loader lets the Parcel find that class's CREATOR. A null written
        // by writeParcelable comes back here as null.
        mGiftDetails = in.readParcelable(GiftDetails.class.getClassLoader());
    }

    public String getExpirationDate() {
        return mExpirationDate;
    }

    public GiftDetails getGiftDetails() {
        return mGiftDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPrepaidPartNum);
        parcel.writeString(mPostpaidPartNum);
        parcel.writeString(mTypeOfGift);
        parcel.writeString(mUUID);
        parcel.writeString(mReceivalDate);
        parcel.writeString(mExpirationDate);
        parcel.writeParcelable(mGiftDetails, i);
    }
}
