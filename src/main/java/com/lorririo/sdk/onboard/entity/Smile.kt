/*
 * Smile check for ML Kit faces that passes when the smiling probability is above the threshold.
 */
package com.lorririo.sdk.onboard.entity

import com.google.mlkit.vision.face.Face
import com.lorririo.sdk.onboard.entity.checks.AbsSmile
import kotlin.math.abs

class Smile(probability: Float) : AbsSmile<Face>(probability) {

    /**
     * Progress is a percentage of the threshold's magnitude, so 0.35 against 0.7 gives 50; a null
     * probability gives 0.
     */
    override fun getProgress(source: Face): Int {
        return source.smilingProbability?.let { probability ->
            (100 * probability / abs(this.probability)).toInt()
        } ?: 0
    }
    override fun performCheck(source: Face): Boolean {
        return source.smilingProbability?.let { probability ->
            if (probability > this.probability) {
                // Storing this value marks the check complete.
                smileProbability = probability
                true
            } else false
        } ?: false
    }
}
