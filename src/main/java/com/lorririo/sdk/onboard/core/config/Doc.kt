/*
 * Serializable base for onboarding documents that only subclasses in this module can extend; each
 * supplies a string type and a step type.
 */
package com.lorririo.sdk.onboard.core.config

import com.lorririo.sdk.onboard.entity.StepDocType
import java.io.Serializable

abstract class Doc internal constructor() : Serializable {
    abstract fun docType(): String
    abstract fun stepDocType(): StepDocType
}
