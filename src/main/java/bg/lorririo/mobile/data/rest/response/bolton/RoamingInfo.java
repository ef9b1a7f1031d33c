/*
 * Gson target for a billing account code plus roaming and overdue flags, which
 * RoamingStatusResponse nests under roamingInfo.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import com.google.gson.annotations.SerializedName;

public class RoamingInfo {

    @SerializedName("billingAccountCode")
    public String mBillingAccountCode;
    @SerializedName("hasRoaming")
    public boolean mHasRoaming;
    @SerializedName("isOverdue")
    public boolean mIsOverdue;

    public String getBillingAccountCode() {
        return mBillingAccountCode;
    }

    public boolean hasRoaming() {
        return mHasRoaming;
    }

    public boolean isOverdue() {
        return mIsOverdue;
    }

    /**
     * Wraps the account code in single quotes so leading or trailing spaces stay visible, and
     * prints the two flags as true or false.
     */
    @Override
    public String toString() {
        return "RoamingInfo{" +
                "mBillingAccountCode='" + mBillingAccountCode + '\'' +
                ", mHasRoaming=" + mHasRoaming +
                ", mIsOverdue=" + mIsOverdue +
                '}';
    }
}
