/*
 * Holds four consumption text fields for one entry, filled by Gson from JSON and carried between
 * Android components as a Parcelable. writeToParcel writes the strings in a fixed order, and the
 * Parcel constructor reads them back in that same order. ServiceDetailsResponse keeps a list of
 * these and parcels it through CREATOR.
 */
package bg.lorririo.mobile.data.rest.response.details;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConsumptionDetails implements Parcelable {

    @SerializedName("consumptionMinutes")
    public String mConsumptionMinutes;

    @SerializedName("consumptionMinutesMonth")
    public String mConsumptionMinutesMonth;

    @SerializedName("consumptionMinutesInfo")
    public String mConsumptionMinutesInfo;

    @SerializedName("consumptionInfo")
    public String mConsumptionInfo;

    /**
     * The read order must equal the write order in writeToParcel; all four fields are strings, so
     * a mismatch silently swaps values instead of failing.
     */
    public ConsumptionDetails(Parcel in) {
        mConsumptionMinutes = in.readString();
        mConsumptionMinutesMonth = in.readString();
        mConsumptionMinutesInfo = in.readString();
        mConsumptionInfo = in.readString();
    }

    /**
     * ServiceDetailsResponse's createTypedArrayList uses this to rebuild each list element.
     */
    public static final Creator<ConsumptionDetails> CREATOR = new Creator<ConsumptionDetails>() {
        @Override
        public ConsumptionDetails createFromParcel(Parcel in) {
            return new ConsumptionDetails(in);
        }

        @Override
        public ConsumptionDetails[] newArray(int size) {
            return new ConsumptionDetails[size];
        }
    };

    public String getConsumptionInfo() {
        return mConsumptionInfo;
    }

    public String getConsumptionMinutes() {
        return mConsumptionMinutes;
    }

    public String getConsumptionMinutesInfo() {
        return mConsumptionMinutesInfo;
    }

    public String getConsumptionMinutesMonth() {
        return mConsumptionMinutesMonth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Null strings are written as null and read back as null.
        parcel.writeString(mConsumptionMinutes);
        parcel.writeString(mConsumptionMinutesMonth);
        parcel.writeString(mConsumptionMinutesInfo);
        parcel.writeString(mConsumptionInfo);
    }
}
