/*
 * Holds one named attribute of an asset as strings: a display name from "displayNameEnu", the
 * attribute name and its value. Gson fills these fields, and the object passes between Android
 * components as a Parcelable.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AssetAttribute implements Parcelable {

    @SerializedName("displayNameEnu")
    public String mDisplayName;
    @SerializedName("attributeName")
    public String mAttributeName;
    @SerializedName("value")
    public String mValue;

    public static final Parcelable.Creator<AssetAttribute> CREATOR = new Parcelable.Creator<AssetAttribute>() {
        public AssetAttribute createFromParcel(Parcel parcel) {
            return new AssetAttribute(parcel);
        }

        public AssetAttribute[] newArray(int size) {
            return new AssetAttribute[size];
        }
    };

    public AssetAttribute(Parcel parcel) {
        // Reads the display name, the attribute name, then the value, matching the write order in
        // writeToParcel; the two methods must change together.
        mDisplayName = parcel.readString();
        mAttributeName = parcel.readString();
        mValue = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public String getAttributeName() {
        return mAttributeName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDisplayName);
        parcel.writeString(mAttributeName);
        parcel.writeString(mValue);
    }
}
