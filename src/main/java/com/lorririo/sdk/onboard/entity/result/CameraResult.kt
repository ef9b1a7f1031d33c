/*
 * Serializable holder pairing a document with a list of file strings, so both can be passed around
 * as one value.
 */
package com.lorririo.sdk.onboard.entity.result

import com.lorririo.sdk.onboard.entity.Document
import java.io.Serializable

class CameraResult(val document: Document<*>, val files: ArrayList<String>) : Serializable
