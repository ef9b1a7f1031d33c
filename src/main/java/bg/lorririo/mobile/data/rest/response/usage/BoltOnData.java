/*
 * Describes a bolt-on offer with its icon, title, description, price and type, filled by Gson from
 * the matching keys and passed between Android components as a Parcelable.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BoltOnData implements Parcelable {

    @SerializedName("icon")
    public String mIcon;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("description")
    public String mDescription;
    /**
     * A price absent from the JSON stays 0.0, since a primitive double cannot be null.
     */
    @SerializedName("price")
    public double mPrice;
    @SerializedName("type")
    public String mType;

    public static final Parcelable.Creator<BoltOnData> CREATOR = new Parcelable.Creator<BoltOnData>() {
        public BoltOnData createFromParcel(Parcel parcel) {
            return new BoltOnData(parcel);
        }

        public BoltOnData[] newArray(int size) {
            return new BoltOnData[size];
        }
    };

    public BoltOnData(Parcel parcel) {
        // Fields are read in write order: icon, title, description, the price as a double, then
        // type; a mismatch misreads the price and everything after it.
        mIcon = parcel.readString();
        mTitle = parcel.readString();
        mDescription = parcel.readString();
        mPrice = parcel.readDouble();
        mType = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIcon() {
        return mIcon;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mIcon);
        parcel.writeString(mTitle);
        parcel.writeString(mDescription);
        parcel.writeDouble(mPrice);
        parcel.writeString(mType);
    }

}
