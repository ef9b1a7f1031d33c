/*
 * Runs a face liveness check screen that sends camera preview frames to a view model and, when
 * asked, captures a still photo from a preview frame. The frame processor is set up in
 * setupCamera. Each portrait frame is throttled and passed to the view model. A pending photo
 * request also turns that frame from NV21 into a rotated bitmap, which saveToFile writes to a
 * temporary file. The isRequestingPhoto flag links requestPhoto, the frame processor and the
 * camera listener. The result, a file or an error, goes back to the view model, and then the
 * instruction is updated.
 */
package com.lorririo.sdk.onboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.PictureResult
import com.otaliastudios.cameraview.size.Size
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.ui.FaceProgressOverlay
import com.lorririo.sdk.onboard.ui.check.FaceCheckFragment
import com.lorririo.sdk.onboard.utils.DeviceUtil
import com.lorririo.sdk.onboard.utils.IResultCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.LinkedHashSet

class GoogleFaceCheckFragment : FaceCheckFragment<GoogleLiveCheckViewModel>() {

  private lateinit var cameraView: CameraView
  /**
   * Set by requestPhoto. It is cleared by the frame processor when it takes the capture, by
   * onPhotoSaved, and by the listener on a picture result or a camera error.
   */
  private var isRequestingPhoto = false

  private var container: ConstraintLayout? = null
  /**
   * Time at which processFrame last returned. It starts at 0, so the first frame is never delayed.
   */
  private var lastTimeFrame: Long = 0L
  private val cameraListener = object : CameraListener() {

    // Writes the picture to a temporary file and reports either the file or an error to the view
    // model. The camera is reopened only if it is closed.
    override fun onPictureTaken(result: PictureResult) {
      context?.let {
        result.toFile(DeviceUtil.createTemporaryPictureFile(it)) { file ->
          isRequestingPhoto = false
          if (file != null) {
            viewModel?.onRequestPhotoFile(file)
          } else {
            viewModel?.onRequestPhotoError()
          }
          startCamera()
          updateInstruction()
        }
      }
    }

    // Errors are reported only while a photo is pending. They then count as a failed capture;
    // otherwise they are ignored.
    override fun onCameraError(exception: CameraException) {
      if (isRequestingPhoto) {
        isRequestingPhoto = false
        viewModel?.onRequestPhotoError()
        updateInstruction()
      }
    }
  }

  /**
   * Used as a minimum gap in milliseconds between processFrame calls.
   */
  private val minFrameIntervalMs = 62
  /**
   * The view model is scoped to this fragment and built by a factory that carries the document.
   */
  override fun initViewModel(document: Document<LiveCheckDoc>): GoogleLiveCheckViewModel {
    return ViewModelProvider(this, GoogleLiveCheckViewModel.Factory(document))
        .get(GoogleLiveCheckViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.face_check_fragment, container, false)
  }

  override fun onDestroy() {
    viewModel?.onDetach()
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // cameraView is lateinit, so this relies on onViewCreated having run first.
    cameraView.destroy()
  }

  override fun onPause() {
    super.onPause()
    cameraView.close()
  }

  override fun onPermissionAccepted() {
    startCamera()
  }

  override fun onResume() {
    super.onResume()
    // Posting waits until the overlay has been laid out before its face bounds are read.
    faceProgressOverlay.post {
      viewModel?.applyFaceBounds(FaceProgressOverlay.getFaceBoundsRect())
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    container = view as ConstraintLayout
    cameraView = view.findViewById(R.id.camera_view)
    setupCamera()
  }

  /**
   * Only raises the flag; the capture happens in the frame processor on the next portrait frame.
   * Calls made while a request is pending have no effect.
   */
  override fun requestPhoto() {
    if (!isRequestingPhoto) {
      isRequestingPhoto = true
    }
  }

  private fun onPhotoSaved(file: File?) {
    isRequestingPhoto = false
    if (file != null) {
      viewModel?.onRequestPhotoFile(file)
    } else {
      viewModel?.onRequestPhotoError()
    }
    updateInstruction()
  }

  private fun saveToFile(bitmap: Bitmap, context: Context) {
    val file = DeviceUtil.createTemporaryPictureFile(context)
    // The bitmap goes through checkBitmapByLimits before it is saved. A false result or an error
    // is reported as a null file.
    DeviceUtil.saveBitmap(DeviceUtil.checkBitmapByLimits(bitmap), file, object : IResultCallback<Boolean> {
      override fun onResult(result: Boolean) {
        onPhotoSaved(if (result) file else null)
      }

      override fun onError(errorCode: CheckResult.Status) {
        onPhotoSaved(null)
      }
    })
  }

  /**
   * Rotates around the origin with filtering. For example, 90 degrees turns a 640x480 bitmap into
   * 480x640.
   */
  fun rotateImage(angle: Int, bitmapSrc: Bitmap): Bitmap? {
    val matrix = Matrix()
    matrix.postRotate(angle.toFloat())
    return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true)
  }

  private fun setupCamera() {
    DeviceUtil.applyDefaultSettings(cameraView, cameraListener, needFrameProcessor = true)

    cameraView.setFrameProcessingMaxWidth(1000)
    cameraView.setFrameProcessingMaxHeight(1000)
    cameraView.setPreviewFrameRate(10F)
    cameraView.setPreviewFrameRateExact(true)
    // Keep only preview sizes up to 800x800
    cameraView.setPreviewStreamSize { source ->
      val selectedSizes: MutableList<Size> = ArrayList(source)
      // Works on a copy. Any size with either side over 800 is dropped, so 1280x720 is removed and
      // 800x600 is kept.
      val iterator: MutableListIterator<Size> = selectedSizes.listIterator()
      while (iterator.hasNext()) {
        val s = iterator.next()
        if (s.height > 800 || s.width > 800) {
          iterator.remove()
        }
      }
      selectedSizes
    }

    cameraView.addFrameProcessor { frame ->
      if (isPortraitOrientation()) {
        if (isRequestingPhoto) {
          isRequestingPhoto = false
          // The NV21 frame is compressed to JPEG at quality 100 and then decoded, because YuvImage
          // gives no Bitmap directly.
          val yuvImage = YuvImage(frame.getData<ByteArray>(), ImageFormat.NV21, frame.size.width, frame.size.height, null)
          val outputStream = ByteArrayOutputStream()
          yuvImage.compressToJpeg(Rect(0, 0, frame.size.width, frame.size.height), 100, outputStream)
          val imageBytes = outputStream.toByteArray()
          var bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
          // rotationToUser turns the image to match what the user sees.
          var rotatedBitmap =  rotateImage(frame.rotationToUser, bitmap)
          saveToFile(rotatedBitmap!!, cameraView.context)
        }

        // Throttle frame processing to the configured interval
        val elapsed = System.currentTimeMillis() - lastTimeFrame
        // Example: if the last frame finished 20 ms ago, the processor sleeps 42 ms, so
        // processFrame runs at most about 16 times a second.
        if (minFrameIntervalMs > elapsed) {
          try {
            Thread.sleep(minFrameIntervalMs - elapsed)
          } catch (e: Throwable) {
          }
        }
        viewModel?.processFrame(frame)
        // Taken after processFrame returns, so the gap is measured from the end of processing.
        lastTimeFrame = System.currentTimeMillis()
      } else {
        // Frames in other orientations are not processed; the bounds callback is posted to the
        // view's thread with null.
        cameraView.post {
          onOutCheckBounds(null)
        }
      }
    }
    // Lets the camera open and close with this fragment's lifecycle.
    cameraView.setLifecycleOwner(this)
  }

  private fun startCamera() {
    if (!cameraView.isOpened) {
      cameraView.open()
    }
  }

  companion object {

    /**
     * Configures the fragment with the callback, the ordered check steps and the document before
     * returning it.
     */
    @JvmStatic
    internal fun newInstance(
      faceRequestDocInfoCallback: IResultCallback<LiveCheckRequestDocInfo>,
      checkSteps: LinkedHashSet<LiveCheckType>,
      document: Document<LiveCheckDoc>
    ): GoogleFaceCheckFragment {
      val vivaFaceCheckFragment = GoogleFaceCheckFragment()
      vivaFaceCheckFragment.configure(faceRequestDocInfoCallback, checkSteps, document)
      return vivaFaceCheckFragment
    }
  }
}
