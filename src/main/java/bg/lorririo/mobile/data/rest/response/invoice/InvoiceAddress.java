/*
 * Holds one invoice address that Gson fills from the JSON keys named in the annotations, and
 * carries it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * handle the eleven string fields and then the flag in the same order. A Parcel is read back by
 * position, so a field added to one must be added at the same spot in the other. The getters only
 * return the fields.
 */
package bg.lorririo.mobile.data.rest.response.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InvoiceAddress implements Parcelable {
    @SerializedName (value = "townType")
    public String mTownType;

    @SerializedName (value = "city")
    public String mCity;

    @SerializedName (value = "streetType")
    public String mStreetType;

    @SerializedName (value = "streetAddress")
    public String mStreetAddress;

    @SerializedName (value = "quarter")
    public String mQuarter;

    @SerializedName (value = "country")
    public String mCountry;

    @SerializedName (value = "houseNumber")
    public String mHouseNumber;

    @SerializedName (value = "apartmentNumber")
    public String mApartmentNumber;

    @SerializedName (value = "entranceNumber")
    public String mEntranceNumber;

    @SerializedName (value = "blockFlat")
    public String mBlockFlat;

    @SerializedName (value = "floor")
    public String mFloor;

    /**
     * Primary-address flag; no boolean is written here, so it travels through the Parcel as int 1
     * for true and 0 for false.
     */
    @SerializedName (value = "addressPrimaryFlag")
    public boolean mAddressPrimaryFlag;

    /**
     * Reads fields in the exact order writeToParcel writes them; the final int is turned back into
     * the flag, so any value other than 1 gives false.
     */
    public InvoiceAddress(Parcel in) {
        mTownType = in.readString();
        mCity = in.readString();
        mStreetType = in.readString();
        mStreetAddress = in.readString();
        mQuarter = in.readString();
        mCountry = in.readString();
        mHouseNumber = in.readString();
        mApartmentNumber = in.readString();
        mEntranceNumber = in.readString();
        mBlockFlat = in.readString();
        mFloor = in.readString();
        mAddressPrimaryFlag = in.readInt() == 1;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; the Parcelable contract
     * requires it to be a public static final field named CREATOR.
     */
    public static final Creator<InvoiceAddress> CREATOR = new Creator<InvoiceAddress>() {
        @Override
        public InvoiceAddress createFromParcel(Parcel in) {
            return new InvoiceAddress(in);
        }

        @Override
        public InvoiceAddress[] newArray(int size) {
            return new InvoiceAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getAddressPrimaryFlag() {
        return mAddressPrimaryFlag;
    }

    public String getApartmentNumber() {
        return mApartmentNumber;
    }

    public String getBlockFlat() {
        return mBlockFlat;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getEntranceNumber() {
        return mEntranceNumber;
    }

    public String getFloor() {
        return mFloor;
    }

    public String getHouseNumber() {
        return mHouseNumber;
    }

    public String getQuarter() {
        return mQuarter;
    }

    public String getStreetAddress() {
        return mStreetAddress;
    }

    public String getStreetType() {
        return mStreetType;
    }

    public String getTownType() {
        return mTownType;
    }

    /**
     * Writes in the same order the Parcel constructor reads: town type first, primary flag last as
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTownType);
        dest.writeString(mCity);
        dest.writeString(mStreetType);
        dest.writeString(mStreetAddress);
        dest.writeString(mQuarter);
        dest.writeString(mCountry);
        dest.writeString(mHouseNumber);
        dest.writeString(mApartmentNumber);
        dest.writeString(mEntranceNumber);
        dest.writeString(mBlockFlat);
        dest.writeString(mFloor);
        dest.writeInt(mAddressPrimaryFlag ? 1 : 0);
    }
}
