/*
 * Holds one attribute name and value pair, which Gson maps to the JSON keys attributeName and
 * value, and which can be passed between Android components as a Parcelable. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BoltonActivateRequestData implements Parcelable {

    @SerializedName("attributeName")
    public String attributeName;

    @SerializedName("value")
    public String value;

    public BoltonActivateRequestData(String attributeName, String value) {
        this.attributeName = attributeName;
        this.value = value;
    }

    /**
     * Reads attributeName and then value, matching the order in writeToParcel; if either order
     * changes alone, the two fields come back swapped.
     */
    public BoltonActivateRequestData(Parcel in) {
        attributeName = in.readString();
        value = in.readString();
    }

    public static final Creator<BoltonActivateRequestData> CREATOR = new Creator<BoltonActivateRequestData>() {
        @Override
        public BoltonActivateRequestData createFromParcel(Parcel in) {
            return new BoltonActivateRequestData(in);
        }

        @Override
        public BoltonActivateRequestData[] newArray(int size) {
            return new BoltonActivateRequestData[size];
        }
    };

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(attributeName);
        parcel.writeString(value);
    }
}
