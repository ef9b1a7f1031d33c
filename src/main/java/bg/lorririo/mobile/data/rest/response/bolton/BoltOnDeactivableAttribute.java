/*
 * Holds one attribute of an active bolt-on. Gson fills it, and ActiveBoltOn carries it in its
 * parcel as a typed list. The parcel constructor and writeToParcel handle the five strings in one
 * shared order.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BoltOnDeactivableAttribute implements Parcelable {
    /**
     * ActiveBoltOn's parcel constructor uses this CREATOR to rebuild each list element.
     */
    public static final Creator<BoltOnDeactivableAttribute> CREATOR = new Creator<BoltOnDeactivableAttribute>() {
        @Override
        public BoltOnDeactivableAttribute createFromParcel(Parcel in) {
            return new BoltOnDeactivableAttribute(in);
        }

        @Override
        public BoltOnDeactivableAttribute[] newArray(int size) {
            return new BoltOnDeactivableAttribute[size];
        }
    };

    @SerializedName("attributeId")
    public String attributeId;

    @SerializedName("description")
    public String description;

    @SerializedName("displayNameEnu")
    public String displayNameEnu;

    /**
     * Name and value are the two fields that ActiveBoltOn copies into activation request data.
     */
    @SerializedName("attributeName")
    public String attributeName;

    @SerializedName("value")
    public String value;

    /**
     * Private, so outside this class a parcel can only be read through CREATOR; the read order
     * must match writeToParcel.
     */
    private BoltOnDeactivableAttribute(Parcel in) {
        attributeId = in.readString();
        description = in.readString();
        displayNameEnu = in.readString();
        attributeName = in.readString();
        value = in.readString();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public String getAttributeId() {
        return attributeId;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayNameEnu() {
        return displayNameEnu;
    }

    public String getValue() {
        return value;
    }

    public void setAttributeId(String attributeId) {
        this.attributeId = attributeId;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayNameEnu(String displayNameEnu) {
        this.displayNameEnu = displayNameEnu;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Writes the five strings in the order the private constructor reads them; reordering them
     * breaks every field after the change.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attributeId);
        dest.writeString(description);
        dest.writeString(displayNameEnu);
        dest.writeString(attributeName);
        dest.writeString(value);
    }
}
