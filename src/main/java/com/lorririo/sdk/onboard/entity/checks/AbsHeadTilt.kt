/*
 * Base head-tilt check where the side chooses HeadTiltLeft or HeadTiltRight. A nonzero recorded
 * probability marks it complete until reset sets it back to zero.
 */
package com.lorririo.sdk.onboard.entity.checks

import com.lorririo.sdk.onboard.entity.LiveCheckType

abstract class AbsHeadTilt<CheckSource>(
        val probability: Float,
        isLeft: Boolean
) : Check<CheckSource>(if (isLeft) LiveCheckType.HeadTiltLeft else LiveCheckType.HeadTiltRight) {
    var headTiltProbability = 0f

    fun isLeftTilt() = LiveCheckType.HeadTiltLeft == type

    override fun isComplete(): Boolean {
        return headTiltProbability != 0f
    }

    override fun reset() {
        headTiltProbability = 0f
    }
}
