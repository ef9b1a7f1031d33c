/*
 * Holds one TIDAL subscription order read from JSON; every field is nullable and defaults to null,
 * so an empty instance can be built.
 */
package bg.lorririo.mobile.data.rest.response.tidal

import android.os.Parcelable

import bg.lorririo.mobile.ui.base.BaseExtraDataModel

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActiveTidalModel(
  @SerializedName("orderId") var orderId: Int? = null,
  @SerializedName("tariffPlanPartNumber") var tariffPlanPartNumber: String? = null,
  @SerializedName("tariffPlan") var tariffPlan: String? = null,
  @SerializedName("hasTidalProfile") var hasTidalProfile: Boolean? = null,
  @SerializedName("status") var status: String? = null,
  @SerializedName("activationDate") var activationDate: String? = null,
  @SerializedName("modificationDate") var modificationDate: String? = null,
  @SerializedName("orderRef") var orderRef: String? = null,
  @SerializedName("orderUrl") var orderUrl: String? = null,
  @SerializedName("relatedOffer") var relatedOffer: TidalRelatedModel? = null
) : Parcelable, BaseExtraDataModel
