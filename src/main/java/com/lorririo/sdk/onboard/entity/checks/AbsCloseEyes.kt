/*
 * Base check for closing an eye, where the side chooses the check type. It counts as complete once
 * a nonzero probability is recorded, and reset clears that.
 */
package com.lorririo.sdk.onboard.entity.checks

import com.lorririo.sdk.onboard.entity.LiveCheckType

abstract class AbsCloseEyes<CheckSource>(
    val probability: Float,
    isLeft: Boolean
) : Check<CheckSource>(if (isLeft) LiveCheckType.CloseLeftEye else LiveCheckType.CloseRightEye) {
    var closeEyesProbability = 0f

    val isLeftCheck get() = type == LiveCheckType.CloseLeftEye

    override fun isComplete(): Boolean {
        return closeEyesProbability != 0f
    }

    override fun reset() {
        closeEyesProbability = 0f
    }
}
