/*
 * Concrete document that returns the step type and type string it was built with; LiveCheckDoc
 * extends it with fixed values.
 */
package com.lorririo.sdk.onboard.core.config

import com.lorririo.sdk.onboard.entity.StepDocType

open class SimpleDoc(private val stepDocType: StepDocType, private val docType : String) : Doc() {
    override fun docType(): String = docType
    override fun stepDocType(): StepDocType = stepDocType
}
