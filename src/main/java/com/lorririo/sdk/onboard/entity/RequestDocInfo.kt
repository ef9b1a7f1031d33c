/*
 * Pairs a document of any payload type with its list of file strings.
 */
package com.lorririo.sdk.onboard.entity

import java.util.ArrayList

open class RequestDocInfo(val document: Document<*>, val files: ArrayList<String>)
