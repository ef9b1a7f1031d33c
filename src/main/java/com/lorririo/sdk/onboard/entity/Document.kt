package com.lorririo.sdk.onboard.entity

import com.lorririo.sdk.onboard.core.config.Doc
import java.io.Serializable

/**
 * Serializable pairing of a document and its optional info.
 */
data class Document<F : Doc>(val doc: F, val docInfo: DocumentInfo?) : Serializable
