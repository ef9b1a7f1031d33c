/*
 * Runs a list of checks in order and reports each step to a CheckListener. The constructor
 * announces the first check. Subclasses evaluate frames in performCurrentCheck and call
 * acceptCheck, which reports the acceptance and advances the index. acceptCheck then announces the
 * next check, or calls onFinish after the last one. applyRect stores the face bounds, widened when
 * the subclass asks for it, and restart resets every check and the index.
 */
package com.lorririo.sdk.onboard.utils

import android.graphics.Rect
import android.graphics.RectF
import com.lorririo.sdk.onboard.entity.checks.Check

abstract class CheckHandler<FaceSource>(
    val checks: ArrayList<Check<FaceSource>>,
    @JvmField protected val listener: CheckListener<FaceSource>
) {
    /**
     * Index into checks; once it equals checks.size, getCurrentCheck returns null.
     */
    private var current = 0
    @JvmField protected var faceBoundsRect: RectF? = null

    init {
        // Runs during base construction, before subclass properties are initialized; an empty list
        // triggers no callback at all, not even onFinish.
        getCurrentCheck()?.let {
            listener.onNextCheck(it)
        }
    }

    fun getFaceBoundsRect(): RectF? = faceBoundsRect
    fun setFaceBoundsRect(faceBoundsRect: RectF?) {
        this.faceBoundsRect = faceBoundsRect
    }

    internal fun getCurrentCheck(): Check<FaceSource>? {
        return if (current < checks.size) checks[current] else null
    }

    abstract fun performCurrentCheck(faceSource: FaceSource): Boolean
    abstract fun isNeedApplyShiftAccuracy(): Boolean

    /**
     * The index advances by one whatever check is passed in; with three checks, the third call
     * ends in onFinish.
     */
    fun acceptCheck(check: Check<FaceSource>) {
        listener.onCheckAccepted(check)
        current += 1
        val currentCheck = getCurrentCheck()
        if (currentCheck == null) {
            listener.onFinish(checks)
        } else {
            listener.onNextCheck(currentCheck)
        }
    }

    fun applyRect(faceBounds: RectF) {
        // applyShiftAccuracy changes the caller's RectF in place, and that same object is then
        // stored.
        if (isNeedApplyShiftAccuracy()) {
            applyShiftAccuracy(faceBounds)
        }
        faceBoundsRect = faceBounds
    }

    fun getListener(): CheckListener<FaceSource> {
        return listener
    }

    fun clearRect() {
        faceBoundsRect = null
    }
    fun onMissingFaces() {
        listener.onOutCheckBounds(faceRect = null)
    }

    fun restart() {
        current = 0
        // Each check is reset before the first one is announced again, so the listener sees it in
        // a fresh state.
        checks.forEach { it.reset() }
        getCurrentCheck()?.let {
            listener.onNextCheck(it)
        }
    }

    interface CheckListener<FaceSource> {
        fun onOutCheckBounds(faceRect: Rect?)
        fun onCheckAccepted(check: Check<FaceSource>)
        fun onNextCheck(check: Check<FaceSource>)
        fun onFinish(checks: ArrayList<Check<FaceSource>>)
        fun isWaitingForSelfie(): Boolean
        fun onProgress(progress: Int, faceRect: Rect, check: Check<FaceSource>)
    }

    companion object {
        const val PERCENT_RATIO_ACCURACY_SHIFT: Float = 0.04F
        /**
         * Moves every edge outward by 0.04 in the rect's own units, e.g. left 0.2 and right 0.8
         * become 0.16 and 0.84.
         */
        fun applyShiftAccuracy(faceRect: RectF) {
            faceRect.apply {
                top -= PERCENT_RATIO_ACCURACY_SHIFT
                left -= PERCENT_RATIO_ACCURACY_SHIFT
                right += PERCENT_RATIO_ACCURACY_SHIFT
                bottom += PERCENT_RATIO_ACCURACY_SHIFT
            }
        }
    }
}
