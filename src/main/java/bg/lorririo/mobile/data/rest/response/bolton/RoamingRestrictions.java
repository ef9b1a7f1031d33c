/*
 * Gson target made of seven independent boolean flags about a suspended asset and the reason for
 * its suspension, each readable through its own getter. Nothing here ties the flags together, so
 * any combination can arrive, and a flag absent from the JSON stays false. RoamingStatusResponse
 * nests this object under the roamingRestrictions key.
 */
package bg.lorririo.mobile.data.rest.response.bolton;

import com.google.gson.annotations.SerializedName;

public class RoamingRestrictions {

    /**
     * Gson matches these key strings exactly, so renaming a key breaks that flag with no error: an
     * unknown key is skipped and the field stays false.
     */
    @SerializedName("isNotAllowedSuspendedAsset")
    public boolean mIsNotAllowedSuspendedAsset;

    @SerializedName("isCreditLimitSuspentionReason")
    public boolean mIsCreditLimitSuspentionReason;

    @SerializedName("isOverdueSuspentionReason")
    public boolean mIsOverdueSuspentionReason;

    @SerializedName("isSuspendedAsset")
    public boolean mIsSuspendedAsset;

    @SerializedName("isCustomerRequestSuspensionReason")
    public boolean mIsCustomerRequestSuspensionReason;

    @SerializedName("isFraudSuspensionReason")
    public boolean mIsFraudSuspensionReason;

    @SerializedName("isCollectionsSuspensionReason")
    public boolean mIsCollectionsSuspensionReason;

    public boolean isNotAllowedSuspendedAsset() {
        return mIsNotAllowedSuspendedAsset;
    }

    public boolean isCreditLimitSuspentionReason() {
        return mIsCreditLimitSuspentionReason;
    }

    public boolean isOverdueSuspentionReason() {
        return mIsOverdueSuspentionReason;
    }

    /**
     * Reported separately from isNotAllowedSuspendedAsset; neither getter is derived from the
     * other.
     */
    public boolean isSuspendedAsset() {
        return mIsSuspendedAsset;
    }

    public boolean isCustomerRequestSuspensionReason() {
        return mIsCustomerRequestSuspensionReason;
    }

    public boolean isFraudSuspensionReason() {
        return mIsFraudSuspensionReason;
    }

    public boolean isCollectionsSuspensionReason() {
        return mIsCollectionsSuspensionReason;
    }

    /**
     * Prints every flag in field order, so the whole restriction state shows on one line.
     */
    @Override
    public String toString() {
        return "RoamingRestrictions{" +
                "mIsNotAllowedSuspendedAsset=" + mIsNotAllowedSuspendedAsset +
                ", mIsCreditLimitSuspentionReason=" + mIsCreditLimitSuspentionReason +
                ", mIsOverdueSuspentionReason=" + mIsOverdueSuspentionReason +
                ", mIsSuspendedAsset=" + mIsSuspendedAsset +
                ", mIsCustomerRequestSuspensionReason=" + mIsCustomerRequestSuspensionReason +
                ", mIsFraudSuspensionReason=" + mIsFraudSuspensionReason +
                ", mIsCollectionsSuspensionReason=" + mIsCollectionsSuspensionReason +
                '}';
    }
}
