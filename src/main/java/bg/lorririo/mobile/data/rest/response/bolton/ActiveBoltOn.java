/*
 * Models a bolt-on the user already holds. Gson fills it from JSON, and it moves between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the same fields
 * in the same order, and the CREATOR calls that constructor. Attributes from the server can be
 * turned into activation request data through setActivateRequestAttributes, and that data then
 * travels with the object in its parcel.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActiveBoltOn implements Parcelable {

    /**
     * Android rebuilds instances through this CREATOR, which hands the parcel to the constructor.
     */
    public static final Creator<ActiveBoltOn> CREATOR = new Creator<ActiveBoltOn>() {
        @Override
        public ActiveBoltOn createFromParcel(Parcel in) {
            return new ActiveBoltOn(in);
        }

        @Override
        public ActiveBoltOn[] newArray(int size) {
            return new ActiveBoltOn[size];
        }
    };

    @SerializedName("partNum")
    public String mPartNum;

    @SerializedName("price")
    public String mPrice;

    @SerializedName("productNameBul")
    public String mName;

    @SerializedName("productNameENU")
    public String mNameEN;

    @SerializedName("descriptionBul")
    public String mDescription;

    @SerializedName("descriptionENU")
    public String mDescriptionEN;

    @SerializedName("subscription")
    public String mSubscription;

    @SerializedName("isRecurring")
    public boolean mIsRecurring;

    @SerializedName("hashCode")
    public String mBoltOnHashCode;

    @SerializedName("assetId")
    public String mAssetId;

    @SerializedName("deactivable")
    public boolean mIsDeactivable;

    /**
     * Attributes as sent by the server; setActivateRequestAttributes copies their names and values
     * into request data.
     */
    @SerializedName("attributes")
    public List<BoltOnDeactivableAttribute> mAttributes;

    public List<BoltonActivateRequestData> mActivateRequestAttributes;

    @SerializedName("reportingServiceType")
    public String mReportingServiceType;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so moving one line in either
     * place shifts every later field. Booleans come back from a byte, where any non-zero value
     * means true.
     */
    public ActiveBoltOn(Parcel in) {
        mPartNum = in.readString();
        mPrice = in.readString();
        mName = in.readString();
        mNameEN = in.readString();
        mDescription = in.readString();
        mDescriptionEN = in.readString();
        mSubscription = in.readString();
        mIsRecurring = in.readByte() != 0;
        mBoltOnHashCode = in.readString();
        mAssetId = in.readString();
        mIsDeactivable = in.readByte() != 0;
        mAttributes = in.createTypedArrayList(BoltOnDeactivableAttribute.CREATOR);
        mActivateRequestAttributes = in.createTypedArrayList(BoltonActivateRequestData.CREATOR);
        mReportingServiceType = in.readString();
    }

    public List<BoltonActivateRequestData> getActivateRequestAttributes() {
        return mActivateRequestAttributes;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public List<BoltOnDeactivableAttribute> getAttributes() {
        return mAttributes;
    }

    public String getBoltOnHashCode() {
        return mBoltOnHashCode;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDescriptionEN() {
        return mDescriptionEN;
    }

    public String getName() {
        return mName;
    }

    public String getNameEN() {
        return mNameEN;
    }

    public String getPartNum() {
        return mPartNum;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getReportingServiceType() {
        return mReportingServiceType;
    }

    public String getSubscription() {
        return mSubscription;
    }

    public boolean isDeactivable() {
        return mIsDeactivable;
    }

    public boolean isRecurring() {
        return mIsRecurring;
    }

    /**
     * Builds a fresh list with one request entry per attribute, taken from its attributeName and
     * value. For example, two attributes give two entries in the same order. A null or empty
     * argument leaves the current list untouched rather than clearing it.
     */
    public void setActivateRequestAttributes(List<BoltOnDeactivableAttribute> activateRequestAttributes) {
        if (activateRequestAttributes != null && !activateRequestAttributes.isEmpty()) {
            mActivateRequestAttributes = new ArrayList<>();
            for (BoltOnDeactivableAttribute attribute : activateRequestAttributes) {
                mActivateRequestAttributes.add(new BoltonActivateRequestData(attribute.getAttributeName(), attribute.getValue()));
            }
        }
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPartNum);
        dest.writeString(mPrice);
        dest.writeString(mName);
        dest.writeString(mNameEN);
        dest.writeString(mDescription);
        dest.writeString(mDescriptionEN);
        dest.writeString(mSubscription);
        // Booleans are stored as one byte, 1 or 0, because the constructor reads a byte back.
        dest.writeByte((byte) (mIsRecurring ? 1 : 0));
        dest.writeString(mBoltOnHashCode);
        dest.writeString(mAssetId);
        dest.writeByte((byte) (mIsDeactivable ? 1 : 0));
        // The constructor rebuilds each typed list with the element class's CREATOR, so the
        // element types written here and read there must match.
        dest.writeTypedList(mAttributes);
        dest.writeTypedList(mActivateRequestAttributes);
        dest.writeString(mReportingServiceType);
    }
}
