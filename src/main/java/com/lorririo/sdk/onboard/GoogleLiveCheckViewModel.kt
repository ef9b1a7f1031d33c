/*
 * Runs ML Kit face detection on camera frames and feeds the first detected face into the current
 * liveness check. processFrame wraps each frame as an NV21 InputImage and passes it through
 * processImage to the lazily created FaceDetector, whose listener reports back either to
 * performCurrentCheck or to onMissingFaces on the check handler. attach hands the view to the
 * shared checkListener and sets the detector's device rotation, while onDetach and destroy clear
 * those view references. generateCheck turns each check type into a check object with fixed
 * thresholds.
 */
package com.lorririo.sdk.onboard

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.otaliastudios.cameraview.frame.Frame
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CloseEyes
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.HeadTilt
import com.lorririo.sdk.onboard.entity.HeadTurn
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.Size
import com.lorririo.sdk.onboard.entity.Smile
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.ui.ILivenessCheckView
import com.lorririo.sdk.onboard.ui.check.model.BaseLiveCheckViewModel
import com.lorririo.sdk.onboard.ui.check.model.ILiveCheckViewModel

class GoogleLiveCheckViewModel(document: Document<LiveCheckDoc>) :
    BaseLiveCheckViewModel<Face, GoogleCheckHandler>(document),
    ILiveCheckViewModel {
    /**
     * Lazy creation delays construction until first use, so listener, declared after this
     * property, is already initialized when it is passed in.
     */
    private val faceDetector: FaceDetector by lazy {
        FaceDetector(listener)
    }

    val listener = object : FaceDetector.Listener {
        override fun onSuccess(data: List<Face>, size: Size, bitmap: Bitmap?) {
            // Only the first face in the list is checked; an empty result goes to the missing-face
            // path instead.
            if (data.isNotEmpty()) {
                val face = data.first()
                // The size is set before performCurrentCheck so the check measures this frame
                // against its own image dimensions.
                checkHandler.imageSize = size
                checkHandler.performCurrentCheck(face)
            } else checkHandler.onMissingFaces()
        }

        override fun onFailure(exception: Exception) {
        }
    }

    override fun attach(livenessCheckView: ILivenessCheckView, deviceRotation: Int) {
        this.livenessCheckView = livenessCheckView
        checkListener.applyLivenessCheckView(livenessCheckView)
        faceDetector.deviceRotation = deviceRotation
    }

    override fun generateCheck(checkType: LiveCheckType): Check<Face> {
        return when (checkType) {
            LiveCheckType.Smile -> Smile(0.1f)
            // Tilt left uses -25 but turn left uses +25, so the sign for each direction differs
            // between tilt and turn checks.
            LiveCheckType.HeadTiltLeft -> HeadTilt(-25f, true)
            LiveCheckType.HeadTiltRight -> HeadTilt(25f, false)
            LiveCheckType.CloseLeftEye -> CloseEyes(0.75f, true)
            LiveCheckType.CloseRightEye -> CloseEyes(0.75f, false)
            LiveCheckType.HeadTurnLeft -> HeadTurn(25f, true)
            LiveCheckType.HeadTurnRight -> HeadTurn(-25f, false)
        }
    }

    override fun initCheckHandler(): GoogleCheckHandler {
        return GoogleCheckHandler(checks, checkListener)
    }

    fun processFrame(frame: Frame) {
        val size = frame.size
        // The frame bytes are read as NV21, and the frame's rotationToView is used as the image
        // rotation.
        val firebaseVisionImage = InputImage.fromByteArray(
            frame.getData(),
            size.width,
            size.height,
            frame.rotationToView,
            InputImage.IMAGE_FORMAT_NV21
        )

        // Frames carry no bitmap, so null is passed through to the detector.
        processImage(firebaseVisionImage, Size(size.width, size.height), null)
    }

    internal fun processImage(firebaseVisionImage: InputImage, size: Size, bitmap: Bitmap?) {
        faceDetector.processImage(firebaseVisionImage, size, bitmap)
    }

    override fun onDetach() {
        checkListener.applyLivenessCheckView(null)
        livenessCheckView = null
    }

    fun destroy() {
        // Only detaches, clearing the view references; there is no further teardown.
        onDetach()
    }

    // Creates the view model for the given document, as it has no no-arg constructor.
    class Factory(val document: Document<LiveCheckDoc>) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GoogleLiveCheckViewModel(document) as T
        }
    }
}
