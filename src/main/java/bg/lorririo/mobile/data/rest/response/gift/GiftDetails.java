/*
 * Holds the descriptive part of a gift: part number, title, description, terms and a
 * LocalisedTitle. Gson reads it from JSON, and it is parceled so a Gift can travel whole between
 * Android components.
 */
package bg.lorririo.mobile.data.rest.response.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GiftDetails implements Parcelable {

    public static final Creator<GiftDetails> CREATOR = new Creator<GiftDetails>() {
        @Override
        public GiftDetails createFromParcel(Parcel in) {
            return new GiftDetails(in);
        }

        @Override
        public GiftDetails[] newArray(int size) {
            return new GiftDetails[size];
        }
    };
    @SerializedName("partNum")
    public String mPartNum;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("terms")
    public String mTerms;
    @SerializedName("localisedTitleVO")
    public LocalisedTitle mLocalisedTitle;

    /**
     * Four strings are read before the nested LocalisedTitle, mirroring writeToParcel. Both
     * methods must change together or the fields land out of place.
     */
    public GiftDetails(Parcel in) {
        mPartNum = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mTerms = in.readString();
        mLocalisedTitle = in.readParcelable(LocalisedTitle.class.getClassLoader());
    }

    public String getDescription() {
        return mDescription;
    }

    public LocalisedTitle getLocalisedTitle() {
        return mLocalisedTitle;
    }

    public String getPartNum() {
        return mPartNum;
    }

    public String getTerms() {
        return mTerms;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is handed unchanged to the nested LocalisedTitle. A null mLocalisedTitle
     * is written as a null marker, which readParcelable returns as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPartNum);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeString(mTerms);
        parcel.writeParcelable(mLocalisedTitle, i);
    }
}
