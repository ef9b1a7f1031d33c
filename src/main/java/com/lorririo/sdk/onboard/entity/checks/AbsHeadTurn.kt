/*
 * Base head-turn check where the side chooses HeadTurnLeft or HeadTurnRight. A nonzero recorded
 * probability marks it complete until reset sets it back to zero.
 */
package com.lorririo.sdk.onboard.entity.checks

import com.lorririo.sdk.onboard.entity.LiveCheckType

abstract class AbsHeadTurn<CheckSource>(
        val probability: Float,
        isLeft: Boolean
) : Check<CheckSource>(if (isLeft) LiveCheckType.HeadTurnLeft else LiveCheckType.HeadTurnRight) {
    var headTurnProbability = 0f

    fun isLeftTurn() = LiveCheckType.HeadTurnLeft == type

    override fun isComplete(): Boolean {
        return headTurnProbability != 0f
    }

    override fun reset() {
        headTurnProbability = 0f
    }
}
