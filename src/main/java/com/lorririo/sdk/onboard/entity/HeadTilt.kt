/*
 * Checks a sideways head tilt from the ML Kit face's Z Euler angle against a threshold, reporting
 * progress as a percentage of it and recording the angle once passed.
 */
package com.lorririo.sdk.onboard.entity

import com.google.mlkit.vision.face.Face
import com.lorririo.sdk.onboard.entity.checks.AbsHeadTilt
import kotlin.math.abs

/**
 * Head tilt check based on the face's Z Euler angle.
 */
class HeadTilt(probability: Float, isLeft: Boolean) : AbsHeadTilt<Face>(probability, isLeft) {

    /**
     * Angle times 100 over the absolute threshold, negated for left: threshold -20 and angle -10
     * give 50.
     */
    override fun getProgress(source: Face): Int = if (isLeftTilt()) (source.headEulerAngleZ * 100 / abs(probability)).toInt() * -1
        else (source.headEulerAngleZ * 100 / abs(probability)).toInt()

    override fun performCheck(source: Face): Boolean {
        // Left passes below the threshold, right above it.
        if (if (isLeftTilt()) source.headEulerAngleZ < probability
            else source.headEulerAngleZ > probability) {
            headTiltProbability = source.headEulerAngleZ
            return true
        }
        return false
    }
}
