/*
 * Holds the shared state of one liveness check session: the ordered checks built from the
 * requested step types, a map for processed checks, a listener that collects selfie files and
 * reports to the view, and a check handler created lazily by subclasses. Subclasses pick the face
 * source and handler types and implement initCheckHandler and generateCheck. The view pushes face
 * bounds and photo results in through the interface methods, and the current check is read back
 * from the handler.
 */
package com.lorririo.sdk.onboard.ui.check.model

import android.graphics.RectF
import androidx.lifecycle.ViewModel
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.ui.ILivenessCheckView
import com.lorririo.sdk.onboard.utils.CheckHandler
import java.io.File

abstract class BaseLiveCheckViewModel<FaceSource, T : CheckHandler<FaceSource>>(
    val document: Document<LiveCheckDoc>
) : ViewModel(), ILiveCheckViewModel {

    /**
     * [ILivenessCheckView] that provide view actions
     */
    var livenessCheckView: ILivenessCheckView? = null

    /**
     * Checks generated from the applied steps
     */
    val checks = ArrayList<Check<FaceSource>>()

    /**
     * Processed checks collector
     */
    val processedChecks = LinkedHashMap<LiveCheckType, Check<FaceSource>>()

    /**
     * [CommonCheckHandlerListener] listener for [CheckHandler.CheckListener] callbacks
     */
    val checkListener = CommonCheckHandlerListener<FaceSource>(document)

    /**
     * [CheckHandler] instance that goes through Config steps
     */
    val checkHandler: T by lazy {
        // Lazy creation keeps the abstract initCheckHandler out of the base constructor, so
        // subclass state exists when it runs.
        initCheckHandler()
    }

    abstract fun initCheckHandler(): T

    override fun applyCheckSteps(checkSteps: LinkedHashSet<LiveCheckType>) {
        // New checks are always generated and then compared to the current ones by type in order:
        // current [A, B] with steps {A, B} returns early, while {B, A} resets everything.
        val newChecks = checkSteps.map { checkType -> generateCheck(checkType) }
        val isEqual =
            newChecks.size == checks.size && newChecks.indices.all { newChecks[it].type == checks[it].type }
        if (isEqual) return
        // On a change, earlier processed results are dropped and the handler restarts so it runs
        // from the first new check.
        processedChecks.clear()
        checks.clear()
        checks.addAll(newChecks)
        checkHandler.restart()
    }

    override fun applyFaceBounds(rect: RectF?) {
        when {
            // Null bounds means no face was found, so the handler clears its rectangle instead of
            // keeping the old one.
            rect == null -> checkHandler.clearRect()
            else -> checkHandler.applyRect(rect)
        }
    }

    override fun onRequestPhotoError() {
        livenessCheckView?.onError(CheckResult.Status.CaptureError)
    }

    override fun onRequestPhotoFile(file: File) {
        // The listener stores the path and frees its selfie state, so a later photo can be
        // requested.
        checkListener.addSelfieFile(file)
    }

    override fun getCurrentCheck(): Check<FaceSource>? {
        return checkHandler.getCurrentCheck()
    }

    abstract fun generateCheck(checkType: LiveCheckType): Check<FaceSource>
}
