/*
 * Base smile check with a fixed Smile type. Any nonzero recorded probability marks it complete,
 * and reset zeroes it.
 */
package com.lorririo.sdk.onboard.entity.checks

import com.lorririo.sdk.onboard.entity.LiveCheckType

abstract class AbsSmile<CheckSource>(val probability: Float) : Check<CheckSource>(LiveCheckType.Smile) {
    var smileProbability = 0f

    override fun isComplete(): Boolean {
        return smileProbability != 0f
    }

    override fun reset() {
        smileProbability = 0f
    }
}
