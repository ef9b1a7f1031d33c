/*
 * Holds one attribute of an offered bolt-on. Gson fills it, and BoltOn stores it in its parcel as
 * a typed list; the four strings are written and read in one fixed order.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BoltOnSuggestionsAttribute implements Parcelable {
    /**
     * BoltOn's parcel constructor uses this CREATOR for each list element.
     */
    public static final Creator<BoltOnSuggestionsAttribute> CREATOR = new Creator<BoltOnSuggestionsAttribute>() {
        @Override
        public BoltOnSuggestionsAttribute createFromParcel(Parcel in) {
            return new BoltOnSuggestionsAttribute(in);
        }

        @Override
        public BoltOnSuggestionsAttribute[] newArray(int size) {
            return new BoltOnSuggestionsAttribute[size];
        }
    };

    @SerializedName("partNum")
    public String partNum;

    @SerializedName("value")
    public String value;

    @SerializedName("integrationFlag")
    public String integrationFlag;

    /**
     * BoltOn.setActivateRequestAttributes copies name and value into request data; partNum and
     * integrationFlag stay here.
     */
    @SerializedName("name")
    public String name;

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    public BoltOnSuggestionsAttribute(Parcel in) {
        partNum = in.readString();
        value = in.readString();
        integrationFlag = in.readString();
        name = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getIntegrationFlag() {
        return integrationFlag;
    }

    public String getName() {
        return name;
    }

    public String getPartNum() {
        return partNum;
    }

    public String getValue() {
        return value;
    }

    public void setIntegrationFlag(String integrationFlag) {
        this.integrationFlag = integrationFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartNum(String partNum) {
        this.partNum = partNum;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * The order must match the parcel constructor; swapping two lines would put values in the
     * wrong fields without any error.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partNum);
        dest.writeString(value);
        dest.writeString(integrationFlag);
        dest.writeString(name);
    }
}
