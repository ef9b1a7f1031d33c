/*
 * Checks a head turn from the ML Kit face's Y Euler angle against a threshold, reporting progress
 * as a percentage of it and recording the angle once passed.
 */
package com.lorririo.sdk.onboard.entity

import com.google.mlkit.vision.face.Face
import com.lorririo.sdk.onboard.entity.checks.AbsHeadTurn
import kotlin.math.abs

/**
 * Head turn check based on the face's Y Euler angle.
 */
class HeadTurn(probability: Float, isLeft: Boolean) : AbsHeadTurn<Face>(probability, isLeft) {

    /**
     * Angle times 100 over the absolute threshold, negated for right: threshold 30 and angle 15
     * give 50 for left.
     */
    override fun getProgress(source: Face): Int = if (isLeftTurn()) (source.headEulerAngleY * 100 / abs(probability)).toInt()
        else (source.headEulerAngleY * 100 / abs(probability)).toInt() * -1

    override fun performCheck(source: Face): Boolean {
        // Left passes above the threshold, right below it.
        if (if (isLeftTurn()) source.headEulerAngleY > probability
            else source.headEulerAngleY < probability) {
            headTurnProbability = source.headEulerAngleY
            return true
        }
        return false
    }
}
