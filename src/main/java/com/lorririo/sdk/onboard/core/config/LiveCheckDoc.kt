/*
 * Live-check document with a fixed step type and type string, plus an ordered set of live-check
 * types. The steps are filled only through applyLiveCheckSteps, which build calls. Callers read
 * them as a copy.
 */
package com.lorririo.sdk.onboard.core.config

import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.StepDocType

class LiveCheckDoc : SimpleDoc(StepDocType.LIVE_CHECK, "selfie_document") {
    private val steps = LinkedHashSet<LiveCheckType>()
    /**
     * Returns a new copy on each read, so changing it leaves the stored steps untouched.
     */
    val checkSteps get() = LinkedHashSet<LiveCheckType>(steps)

    internal fun applyLiveCheckSteps(checkSteps: LinkedHashSet<LiveCheckType>) {
        // Clearing first means each call replaces the previous steps rather than merging with
        // them; the LinkedHashSet keeps the given order and drops duplicates.
        steps.clear()
        steps.addAll(checkSteps)
    }

    companion object {
        @JvmStatic
        fun buildDefault() : LiveCheckDoc {
            return LiveCheckDoc()
        }

        @JvmStatic
        fun build(checkSteps: LinkedHashSet<LiveCheckType>) : LiveCheckDoc {
            val doc = LiveCheckDoc()
            doc.applyLiveCheckSteps(checkSteps)
            return doc
        }

        @JvmStatic
        fun defaultCheckSteps() : LinkedHashSet<LiveCheckType> {
            val result = LinkedHashSet<LiveCheckType>()
            result.add(LiveCheckType.HeadTiltLeft)
            result.add(LiveCheckType.HeadTiltRight)
            result.add(LiveCheckType.Smile)
            result.add(LiveCheckType.CloseLeftEye)
            result.add(LiveCheckType.CloseRightEye)
            return result
        }
    }
}
