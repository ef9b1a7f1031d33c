/*
 * Listens to check handler events, forwards progress, next check, out-of-bounds and finish to the
 * liveness view, and decides when to ask the view for a selfie. It keeps captured selfie paths, a
 * flag set when the face left the bounds, and a Pending/Free state that lets only one photo
 * request wait at a time. A request is posted with a 300 ms delay and is cancelled when the face
 * leaves the bounds or the checks finish. On finish the newest selfie path and the checks keyed by
 * type are built into the request info that goes to the view.
 */
package com.lorririo.sdk.onboard.ui.check.model

import android.graphics.Rect
import android.os.Handler
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.ui.ILivenessCheckView
import com.lorririo.sdk.onboard.utils.CheckHandler
import java.io.File

class CommonCheckHandlerListener<FaceSource>(
    val document: Document<LiveCheckDoc>
) : CheckHandler.CheckListener<FaceSource> {

    // Photo request helpers
    private val filesArray = ArrayList<String>()
    /**
     * Set when the face leaves the bounds and cleared after the next progress event, so a fresh
     * photo is asked for once the face is back.
     */
    private var isNeedToRequestPhotoByPosition = false
    enum class SelfieState {
        Pending,
        Free
    }
    /**
     * Pending from posting a photo request until a file arrives or the face leaves the bounds; it
     * blocks duplicate requests.
     */
    private var selfieState = SelfieState.Free

    // Compute photo need
    private val isNeedToRequestPhoto: Boolean
        get() = isNeedToRequestPhotoByPosition || selfieFilesCount() == 0

    fun selfieFilesCount(): Int = filesArray.size

    // Main
    private var livenessCheckView: ILivenessCheckView? = null
    private val handler = Handler()

    override fun onProgress(progress: Int, faceRect: Rect, check: Check<FaceSource>) {
        livenessCheckView?.onProgress(progress, faceRect)
        // tryAskPhoto must run before the flag is cleared, otherwise the request after returning
        // to the bounds would never be posted.
        tryAskPhoto()
        isNeedToRequestPhotoByPosition = false
    }

    override fun onNextCheck(check: Check<FaceSource>) {
        livenessCheckView?.onNextCheck(check)
    }

    override fun onCheckAccepted(check: Check<FaceSource>) {
    }

    override fun onFinish(checks: ArrayList<Check<FaceSource>>) {
        // Cancels any delayed photo request so the view is not asked for a photo after finishing.
        handler.removeCallbacksAndMessages(null)
        // Keyed by check type, so a later check of the same type replaces an earlier one.
        val processed = LinkedHashMap<LiveCheckType, Check<*>>().also { map ->
            checks.forEach { check ->
                map[check.type] = check
            }
        }
        try {
            // Keeps only the newest path: three files leave the last one, while zero or one are
            // left as they are.
            if (filesArray.size > 1) {
                val selfieFile = filesArray[filesArray.size - 1]
                filesArray.clear()
                filesArray.add(selfieFile)
            }
            val faceData = LiveCheckRequestDocInfo.buildFrom(document, processed, filesArray)
            livenessCheckView?.onFinish(faceData)
        } catch (t: Throwable) {
            livenessCheckView?.onError(CheckResult.Status.UnknownError)
        }
    }

    override fun onOutCheckBounds(faceRect: Rect?) {
        livenessCheckView?.onOutCheckBounds(faceRect)
        // Freed and cancelled here so the next progress event can post a new request for the new
        // face position.
        selfieState = SelfieState.Free
        handler.removeCallbacksAndMessages(null)
        isNeedToRequestPhotoByPosition = true
    }

    override fun isWaitingForSelfie(): Boolean {
        return isNeedToRequestPhoto
    }

    private fun tryAskPhoto() {
        // Example: Free with no files sets Pending and posts the request; further progress while
        // Pending posts nothing.
        if (isNeedToRequestPhoto && selfieState != SelfieState.Pending) {
            selfieState = SelfieState.Pending
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                livenessCheckView?.requestPhoto()
            }, 300)
        }
    }

    fun applyLivenessCheckView(checkView: ILivenessCheckView?) {
        livenessCheckView = checkView
    }

    fun addSelfieFile(file: File) {
        filesArray.add(file.absolutePath)
        // Back to Free so that a later progress event may request again.
        selfieState = SelfieState.Free
    }
}
