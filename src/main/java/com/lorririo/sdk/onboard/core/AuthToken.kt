/*
 * Holds a login, a token type and a token value. The token can pass between Android components as
 * a Parcelable or through Java serialization, and its three strings are written and read in one
 * fixed order.
 */
package com.lorririo.sdk.onboard.core

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class AuthToken(val login: String, val tokenType: String, val tokenValue: String) : Parcelable,
    Serializable {
    /**
     * The reads must match the order used in writeToParcel, and a null string becomes an empty
     * string, so a token rebuilt from a parcel has no null fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(login)
        parcel.writeString(tokenType)
        parcel.writeString(tokenValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthToken> {
        override fun createFromParcel(parcel: Parcel): AuthToken {
            return AuthToken(parcel)
        }

        override fun newArray(size: Int): Array<AuthToken?> {
            return arrayOfNulls(size)
        }
    }

}
