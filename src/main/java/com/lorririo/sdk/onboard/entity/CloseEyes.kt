/*
 * Eye-closure check on an ML Kit face, judged against a threshold probability. The left check
 * reads the face's right-eye value, and the right check reads the left-eye value.
 */
package com.lorririo.sdk.onboard.entity

import com.google.mlkit.vision.face.Face
import com.lorririo.sdk.onboard.entity.checks.AbsCloseEyes

class CloseEyes(probability: Float, isLeft: Boolean) : AbsCloseEyes<Face>(probability, isLeft) {
    private fun checkByLeft(source: Face) : Float {
        return 1 - source.leftEyeOpenProbability.toFloat()
    }

    private fun checkByRight(source: Face) : Float {
        return 1 - source.rightEyeOpenProbability.toFloat()
    }

    /**
     * A missing open probability counts as 0, so that eye is scored as fully closed.
     */
    private fun Float?.toFloat(): Float {
        return this ?: 0F
    }

    /**
     * Progress is closure divided by the threshold, as a percent; with threshold 0.8 and open 0.6,
     * closure is 0.4 and progress is 50. It can exceed 100.
     */
    override fun getProgress(source: Face): Int {
        return if (isLeftCheck) {
            100 * (1F - source.rightEyeOpenProbability.toFloat()) / probability
        } else {
            100 * (1F - source.leftEyeOpenProbability.toFloat()) / probability
        }.toInt()
    }

    override fun performCheck(source: Face) : Boolean {
        // Stores the closure score in the base class before comparing it; with threshold 0.8 and
        // open 0.1, the score 0.9 passes.
        closeEyesProbability = if (isLeftCheck) checkByRight(source) else checkByLeft(source)
        return closeEyesProbability >= probability
    }
}
