/*
 * Runs ML Kit face detection on camera frames or on ready images and reports results to one
 * Listener. process first sets the frame rotation from sensorRotation and deviceRotation, then
 * wraps the NV21 bytes in an InputImage for FirebaseFaceDetectorWrapper. processImage skips those
 * steps and forwards the caller's bitmap. Set both rotation fields before calling process, because
 * they start at 0.
 */
package com.lorririo.sdk.onboard

import android.graphics.Bitmap
import android.util.SparseIntArray
import android.view.Surface
import androidx.annotation.RequiresApi
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.lorririo.sdk.onboard.entity.Frame
import com.lorririo.sdk.onboard.entity.Size

class FaceDetector(private val listener: Listener) {

  interface Listener {
    fun onSuccess(data: List<Face>, size: Size, bitmap: Bitmap?)

    fun onFailure(exception: Exception)
  }

  var sensorRotation = 0
  var deviceRotation = 0

  private val firebaseFaceDetectorWrapper = FirebaseFaceDetectorWrapper()

  private fun convertFrameToImage(frame: Frame): InputImage {
    return InputImage.fromByteArray(
      frame.data!!,
      frame.size.width,
      frame.size.height,
      frame.rotation,
      InputImage.IMAGE_FORMAT_NV21
    )
  }

  private fun detectFacesIn(frame: Frame) {
    frame.rotation = getRotationCompensation(sensorRotation, deviceRotation)
    if (frame.data != null) {
      // A frame with null data is dropped and the listener is not called. On success the listener
      // gets a new 1x1 RGB_565 bitmap, not an image of the frame.
      firebaseFaceDetectorWrapper.process(
        convertFrameToImage(frame), frame.size,
        { faces, size -> listener.onSuccess(faces, size, Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565)) },
        { listener.onFailure(it) }
      )

    }
  }

  fun process(frame: Frame) {
    detectFacesIn(frame = frame)
  }

  fun processImage(firebaseVisionImage: InputImage, size: Size, bitmap: Bitmap?) {
    firebaseFaceDetectorWrapper.process(
      firebaseVisionImage, size,
      { faces, size -> listener.onSuccess(faces, size, bitmap) },
      { listener.onFailure(it) }
    )
  }

  companion object {

    @JvmStatic
    private val ORIENTATIONS = SparseIntArray()

    init {
      ORIENTATIONS.append(Surface.ROTATION_0, 90)
      ORIENTATIONS.append(Surface.ROTATION_90, 0)
      ORIENTATIONS.append(Surface.ROTATION_180, 270)
      ORIENTATIONS.append(Surface.ROTATION_270, 180)
    }

    @JvmStatic
    @RequiresApi(21)
    fun getRotationCompensation(sensorOrientation: Int, deviceRotation: Int): Int {
      // Example: sensor 90 with Surface.ROTATION_0 gives (90 + 90 + 270) % 360 = 90, and with
      // ROTATION_90 it gives (90 + 0 + 270) % 360 = 0. SparseIntArray returns 0 for an unmapped
      // deviceRotation.
      return (sensorOrientation + ORIENTATIONS.get(deviceRotation) + 270) % 360
    }
  }

}
