/*
 * Represents one usage line, such as a destination's included and remaining allowance, parsed by
 * Gson and passable through a Parcel. The included and remaining strings are turned into numbers
 * through PojoUtils, using a type derived from the dataType field. The tariff names and the
 * bolt-on flag carry no SerializedName and have setters, so they can be filled in after parsing
 * and still survive parceling.
 */
package bg.lorririo.mobile.data.rest.response.usage;

import android.os.Parcel;
import android.os.Parcelable;

import bg.lorririo.mobile.util.PojoUtils;

import com.google.gson.annotations.SerializedName;

public class UsageDetails implements Parcelable {

    public static final Creator<UsageDetails> CREATOR = new Creator<UsageDetails>() {
        @Override
        public UsageDetails createFromParcel(Parcel in) {
            return new UsageDetails(in);
        }

        @Override
        public UsageDetails[] newArray(int size) {
            return new UsageDetails[size];
        }
    };

    @SerializedName("destinationName")
    public String mName;

    @SerializedName("destinationNameEN")
    public String mNameEN;

    @SerializedName("dataType")
    public String mType;

    @SerializedName("included")
    public String mIncluded;

    @SerializedName("remaining")
    public String mRemaining;

    @SerializedName("unlimited")
    public boolean mIsUnlimited;

    /**
     * Gson's default naming would match these to keys equal to the field names. The setters below
     * let code assign them after parsing.
     */
    public String mTariffNameEn;
    public String mTariffNameBg;
    public boolean isBoltonUsage;

    /**
     * Booleans are read from full ints, where exactly 1 means true. This matches writeInt in
     * writeToParcel, unlike the byte encoding used by PrepaidMainBalance.
     */
    public UsageDetails(Parcel in) {
        mName = in.readString();
        mNameEN = in.readString();
        mType = in.readString();
        mIncluded = in.readString();
        mRemaining = in.readString();
        mIsUnlimited = in.readInt() == 1;
        mTariffNameEn = in.readString();
        mTariffNameBg = in.readString();
        isBoltonUsage = in.readInt() == 1;
    }

    public String getIncluded() {
        return mIncluded;
    }

    /**
     * Both amount getters parse on each call with the type from getUsageDataType, so a change made
     * through setIncluded or setRemaining takes effect at once.
     */
    public double getIncludedAmount() {
        return PojoUtils.extractConsumptionAmountValue(getUsageDataType(), mIncluded);
    }

    public String getName() {
        return mName;
    }

    public String getNameEN() {
        return mNameEN;
    }

    public String getRemaining() {
        return mRemaining;
    }

    public double getRemainingAmount() {
        return PojoUtils.extractConsumptionAmountValue(getUsageDataType(), mRemaining);
    }

    public String getTariffNameBg() {
        return mTariffNameBg;
    }

    public String getTariffNameEn() {
        return mTariffNameEn;
    }

    public String getType() {
        return mType;
    }

    /**
     * Keyed by the dataType string mType. The same type is passed along when getIncludedAmount and
     * getRemainingAmount parse their strings.
     */
    public AssetUsage.UsageDataType getUsageDataType() {
        return PojoUtils.getUsageTypeByData(mType);
    }

    public boolean isBoltonUsage() {
        return isBoltonUsage;
    }

    public boolean isUnlimited() {
        return mIsUnlimited;
    }

    public void setBoltonUsage(boolean boltonUsage) {
        isBoltonUsage = boltonUsage;
    }

    public void setIncluded(String included) {
        mIncluded = included;
    }

    public void setRemaining(String remaining) {
        mRemaining = remaining;
    }

    public void setTariffNameBg(String tariffNameBg) {
        mTariffNameBg = tariffNameBg;
    }

    public void setTariffNameEn(String tariffNameEn) {
        mTariffNameEn = tariffNameEn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNameEN);
        dest.writeString(mType);
        dest.writeString(mIncluded);
        dest.writeString(mRemaining);
        // The order here must match the constructor, including the two int-encoded flags in the
        // sixth and ninth positions.
        dest.writeInt(mIsUnlimited ? 1 : 0);
        dest.writeString(mTariffNameEn);
        dest.writeString(mTariffNameBg);
        dest.writeInt(isBoltonUsage ? 1 : 0);
    }
}
