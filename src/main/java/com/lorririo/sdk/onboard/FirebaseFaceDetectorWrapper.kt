package com.lorririo.sdk.onboard

import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.lorririo.sdk.onboard.entity.Size
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs ML Kit face detection for the liveness checks, one image at a time. The checks need the
 * eye and smile probabilities (classification) and the face outline (contours). An image that
 * arrives while the previous one is still being detected is dropped, so a camera stream never
 * queues frames. Both callbacks run on the main thread.
 */
internal class FirebaseFaceDetectorWrapper {

    private val detector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .build()
    )

    private val isDetecting = AtomicBoolean(false)

    /**
     * The size is handed back with the faces unchanged, so the caller can measure them against the
     * frame they came from.
     */
    fun process(
        image: InputImage,
        size: Size,
        onSuccess: (List<Face>, Size) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        if (!isDetecting.compareAndSet(false, true)) return
        try {
            detector.process(image)
                .addOnSuccessListener { faces ->
                    isDetecting.set(false)
                    onSuccess(faces, size)
                }
                .addOnFailureListener { exception ->
                    isDetecting.set(false)
                    onFailure(exception)
                }
        } catch (e: Exception) {
            isDetecting.set(false)
            onFailure(e)
        }
    }
}
