/*
 * Holds one document's description, filled either from a dictionary record's id/value fields or
 * from a parcel, and written back to a parcel in a fixed order. The record constructor matches
 * each field id to a property, splits the key into country and document, and parses flag strings.
 * The parcel constructor must read values in exactly the order writeToParcel writes them. The page
 * count changes only through its clamping private setter.
 */
package com.lorririo.sdk.onboard.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import java.io.Serializable

/**
 * Document description, built from a dictionary record or restored from a parcel.
 */
class DocumentInfo() : Parcelable, Serializable {
    /**
     * Upper bound for the page count; any larger count is stored as 2.
     */
    private val MAX_PAGES_COUNT = 2

    var key: String = ""
    var country: String = ""
    var document: String = ""
    var docType: String = ""

    // pages count default is 1
    var documentPagesCount: Int = 1
        /**
         * Zero or negative counts are ignored and the previous value stays; larger counts are
         * clamped, so 0 leaves 1, 5 stores 2 and 2 stores 2.
         */
        private set(count) {
            if (count <= 0) return
            field = if (count > MAX_PAGES_COUNT) MAX_PAGES_COUNT else count
        }
    var type: String? = null
    var isNfcDocument: Boolean = false
    var isMrzDocument: Boolean = false
    var isOCRDocument: Boolean = false
    var isSimpleDocument: Boolean = false
    var mandatory: Boolean = false
    var automated: Boolean = false
    var proofOfIdentity: Boolean = false
    var proofOfAddress: Boolean = false
    var proofOfAdmission: Boolean = false
    var cropFactor: Double? = null
    var hasOcrAddressProperties: Boolean = false

    var docId: Long = 0
    var docStatus: Long = 0

    /**
     * Reads in writeToParcel's order: key, country, document, type, nine flag bytes, docType,
     * crop, the address flag, id, status; reordering one side requires the same change on the
     * other. The non-null string reads throw if a null was written.
     */
    constructor(parcel: Parcel) : this() {
        key = parcel.readString()!!
        country = parcel.readString()!!
        document = parcel.readString()!!
        type = parcel.readString()
        isNfcDocument = parcel.readByte() != 0.toByte()
        isMrzDocument = parcel.readByte() != 0.toByte()
        isOCRDocument = parcel.readByte() != 0.toByte()
        isSimpleDocument = parcel.readByte() != 0.toByte()
        mandatory = parcel.readByte() != 0.toByte()
        automated = parcel.readByte() != 0.toByte()
        proofOfIdentity = parcel.readByte() != 0.toByte()
        proofOfAddress = parcel.readByte() != 0.toByte()
        proofOfAdmission = parcel.readByte() != 0.toByte()
        docType = parcel.readString()!!
        // readValue pairs with writeValue, so a null crop factor comes back as null.
        cropFactor = parcel.readValue(Double::class.java.classLoader) as? Double
        hasOcrAddressProperties = parcel.readByte() != 0.toByte()
        docId = parcel.readLong()
        docStatus = parcel.readLong()
    }

    constructor(record: DictRecord) : this() {
        // A record without fields leaves every property at its default.
        val fields = record.fields ?: return
        for (field in fields) {
            // Fields without an id are skipped and a repeated id overwrites the earlier value;
            // flag fields are true only for the exact string "Y", a missing page count gives 1
            // while a non-numeric one throws NumberFormatException from toInt, and the address
            // flag is true for any non-empty string.
            when (field.id ?: continue) {
                "key" -> {
                    (field.strData ?: "").also {
                        key = it
                        // For "ab.passport" country is "ab" and document is "passport"; without a
                        // dot document is empty, and segments after the second are dropped.
                        val array = it.split(".")
                        country = array[0]
                        document = if (array.size > 1) array[1] else ""
                    }
                }
                "screen" -> docType = field.strData.orEmpty()
                "document_pages_count" ->
                    (field.strData?.toInt() ?: 1).also { intValue ->
                        documentPagesCount = intValue
                    }
                "isNfcDocument" -> isNfcDocument = "Y" == field.strData
                "isMrzDocument" -> isMrzDocument = "Y" == field.strData
                "isOCRDocument" -> isOCRDocument = "Y" == field.strData
                "isSimpleDocument" -> isSimpleDocument = "Y" == field.strData
                "mandatory" -> mandatory = "Y" == field.strData
                "automated" -> automated = "Y" == field.strData
                "proof_of_identity" -> proofOfIdentity = "Y" == field.strData
                "proof_of_address" -> proofOfAddress = "Y" == field.strData
                "proof_of_admission" -> proofOfAdmission = "Y" == field.strData
                "crop" ->
                    field.floatData.also { floatData ->
                        if (floatData > 0) {
                            // Only positive crop values are stored; zero or negative leaves
                            // cropFactor null.
                            cropFactor = floatData
                        }
                    }
                "address_OCR_properties" ->
                    hasOcrAddressProperties = !TextUtils.isEmpty(field.strData)
                "type" -> type = field.strData
                else -> {
                    // ignore field
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares the second key segment against both selfie names.
     */
    fun isSelfieDoc() = document == SELFIE || document == SELFIE_DOC

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(key)
            writeString(country)
            writeString(document)
            writeString(type)
            writeByte(if (isNfcDocument) 1 else 0)
            writeByte(if (isMrzDocument) 1 else 0)
            writeByte(if (isOCRDocument) 1 else 0)
            writeByte(if (isSimpleDocument) 1 else 0)
            writeByte(if (mandatory) 1 else 0)
            writeByte(if (automated) 1 else 0)
            writeByte(if (proofOfIdentity) 1 else 0)
            writeByte(if (proofOfAddress) 1 else 0)
            writeByte(if (proofOfAdmission) 1 else 0)
            writeString(docType)
            // writeValue tags the value's type, which lets a null cropFactor be written.
            writeValue(cropFactor)
            writeByte(if (hasOcrAddressProperties) 1 else 0)
            writeLong(docId)
            writeLong(docStatus)
        }
    }

    /**
     * Named CREATOR so the Parcelable framework can find it; it also holds the selfie document
     * names.
     */
    companion object CREATOR : Parcelable.Creator<DocumentInfo> {
        override fun createFromParcel(parcel: Parcel): DocumentInfo {
            return DocumentInfo(parcel)
        }

        override fun newArray(size: Int): Array<DocumentInfo?> {
            return arrayOfNulls(size)
        }

        const val SELFIE = "selfie"
        const val SELFIE_DOC = "selfie_document"
    }
}
