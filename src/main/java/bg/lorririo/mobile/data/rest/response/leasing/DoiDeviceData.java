/*
 * Holds a device's name and serial number, which Gson fills through the SerializedName keys. It
 * travels between Android components as a Parcel, read and written as the same two strings in the
 * same order.
 */
package bg.lorririo.mobile.data.rest.response.leasing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DoiDeviceData implements Parcelable {

    @SerializedName("name")
    public String mName;

    @SerializedName("serialNum")
    public String mSerialNum;

    /**
     * Reads the name, then the serial number, mirroring writeToParcel. Swapping either side would
     * silently exchange the two values, because both are strings.
     */
    public DoiDeviceData(Parcel in) {
        this.mName = in.readString();
        this.mSerialNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeString(this.mSerialNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoiDeviceData> CREATOR = new Creator<DoiDeviceData>() {
        @Override
        public DoiDeviceData createFromParcel(Parcel source) {
            return new DoiDeviceData(source);
        }

        @Override
        public DoiDeviceData[] newArray(int size) {
            return new DoiDeviceData[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getSerialNum() {
        return mSerialNum;
    }

}
