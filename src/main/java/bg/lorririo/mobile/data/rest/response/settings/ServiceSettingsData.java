/*
 * Holds SIM PIN, PUK and card number parsed by Gson from "pin", "puk" and "simcard", and
 * implements Parcelable so the object can travel in a Bundle or Intent. writeToParcel and the
 * Parcel constructor must read and write the three strings in the same order.
 */
package bg.lorririo.mobile.data.rest.response.settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceSettingsData implements Parcelable {

    @SerializedName("pin")
    public String mPin;

    @SerializedName("puk")
    public String mPuk;

    @SerializedName("simcard")
    public String mSimCardNumber;

    /**
     * Reads the fields in the order writeToParcel wrote them; reordering either method swaps
     * values such as PIN and PUK.
     */
    public ServiceSettingsData(Parcel in) {
        mPin = in.readString();
        mPuk = in.readString();
        mSimCardNumber = in.readString();
    }

    /**
     * The framework finds CREATOR by its name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ServiceSettingsData> CREATOR = new Creator<ServiceSettingsData>() {
        @Override
        public ServiceSettingsData createFromParcel(Parcel in) {
            return new ServiceSettingsData(in);
        }

        @Override
        public ServiceSettingsData[] newArray(int size) {
            return new ServiceSettingsData[size];
        }
    };

    public String getPin() {
        return mPin;
    }

    public String getPuk() {
        return mPuk;
    }

    public String getSimCardNumber() {
        return mSimCardNumber;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString call also accepts null, so absent JSON values round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPin);
        dest.writeString(mPuk);
        dest.writeString(mSimCardNumber);
    }
}
