package com.lorririo.sdk.onboard.entity

import android.os.Parcel
import android.os.Parcelable

/**
 *  Enumerator for determining current step type
 *  recommended usage
 *  @see ID is for processing id document
 *  @see LIVE_CHECK is for processing selfie document
 *
 */
enum class StepDocType(val type: String): Parcelable {
    ID("id"),
    LIVE_CHECK("l_check");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the ordinal is written, so reordering entries changes what existing parcels decode
        // to.
        parcel.writeInt(ordinal)
    }

    companion object CREATOR : Parcelable.Creator<StepDocType> {
        override fun createFromParcel(parcel: Parcel): StepDocType {
            var ordinal = parcel.readInt()
            // Only negative ordinals are clamped to ID; others index values() directly.
            if(ordinal < 0) ordinal = 0
            return values()[ordinal]
        }

        override fun newArray(size: Int): Array<StepDocType?> {
            return arrayOfNulls(size)
        }
    }
}
