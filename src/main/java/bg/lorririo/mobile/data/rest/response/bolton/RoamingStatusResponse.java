/*
 * Top-level Gson target for the roaming status reply: an eligibility flag plus the nested
 * RoamingRestrictions and RoamingInfo objects.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import com.google.gson.annotations.SerializedName;

public class RoamingStatusResponse {

    @SerializedName("isServiceEligible")
    public boolean mIsServiceEligible;

    /**
     * Null when the JSON lacks this key, so callers must check it before reading any flag.
     */
    @SerializedName("roamingRestrictions")
    public RoamingRestrictions mRoamingRestrictions;

    @SerializedName("roamingInfo")
    public RoamingInfo mRoamingInfo;

    public RoamingInfo getRoamingInfo() {
        return mRoamingInfo;
    }

    public RoamingRestrictions getRoamingRestrictions() {
        return mRoamingRestrictions;
    }

    public boolean isServiceEligible() {
        return mIsServiceEligible;
    }

    /**
     * Nested objects print through their own toString, or as null.
     */
    @Override
    public String toString() {
        return "RoamingStatusResponse{" +
                "mIsServiceEligible=" + mIsServiceEligible +
                ", mRoamingRestrictions=" + mRoamingRestrictions +
                ", mRoamingInfo=" + mRoamingInfo +
                '}';
    }
}
