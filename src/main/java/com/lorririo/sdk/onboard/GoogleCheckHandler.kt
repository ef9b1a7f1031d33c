/*
 * Checks ML Kit faces against the current liveness check and reports results to the inherited
 * listener. performCurrentCheck first tests whether the face lies inside faceBoundsRect, using the
 * face-contour bounds and falling back to the bounding box. It then either reports progress or
 * runs the check and accepts it. The containment tests run only once imageSize is set.
 */
package com.lorririo.sdk.onboard

import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.lorririo.sdk.onboard.entity.Size
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.utils.CheckHandler
import kotlin.math.abs

class GoogleCheckHandler(checks: ArrayList<Check<Face>>, listener: CheckHandler.CheckListener<Face>) :
  CheckHandler<Face>(checks, listener) {

  /**
   * Base scale that koef turns into a per-degree width fraction for prepareFaceByEulerY.
   */
  val k = 0.68f

  var imageSize: Size? = null

  /**
   * No accuracy shift is applied for this handler
   */
  override fun isNeedApplyShiftAccuracy() = false

  /**
   * Check face by defined algo
   *
   * @param source detected face
   */
  override fun performCurrentCheck(source: Face): Boolean {
    getCurrentCheck()?.let { check ->
      val boundingBox = source.boundingBox

      // The contour test failed or could not run, so the bounding box is used instead. Any
      // negative side means the face leaves the frame.
      if (!isValidByFaceCountors(source)) {
        if (boundingBox.top < 0 || boundingBox.bottom < 0 || boundingBox.left < 0 || boundingBox.right < 0) {
          listener.onOutCheckBounds(boundingBox)
          return false
        } else {
          // When faceBoundsRect or imageSize is null, this test is skipped and the face counts as
          // in bounds.
          if (faceBoundsRect != null && imageSize != null && !faceBoundsRect!!.contains(
              buildFaceProportions(boundingBox, imageSize!!)
            )
          ) {
            listener.onOutCheckBounds(boundingBox)
            return false
          }
        }
      }

      // While a selfie is awaited, only progress is reported and the check is not run, but the
      // method still returns true.
      if (listener.isWaitingForSelfie()) {
        listener.onProgress(check.getProgress(source), boundingBox, check)
        return true
      }

      if (check.performCheck(source)) {
        acceptCheck(check)
        return true
      } else {
        listener.onProgress(check.getProgress(source), boundingBox, check)
      }
    }
    return false
  }

  //region ============ Check By Face Counrs ============

  private fun buildFaceProportions(rect: Rect, size: Size): RectF {
    // Vertical edges are divided by the width, and horizontal edges by the height and then
    // mirrored with 1 - x. Example: size 480x640 and rect left 100, top 120, right 300, bottom 360
    // give RectF(0.53125, 0.25, 0.84375, 0.75).
    val top = rect.top.toFloat() / size.width

    val bottom = rect.bottom.toFloat() / size.width
    val left = 1 - (rect.right.toFloat() / size.height)
    val right = 1 - (rect.left.toFloat() / size.height)
    return RectF(left, top, right, bottom)
  }

  fun getCountorBounds(source: Face): Rect? {
    val points: List<PointF>? = source.getContour(FaceContour.FACE)?.points
    var bounds: Rect? = null
    // A null or empty contour gives null. A side of 0 counts as unset, so the first point fills
    // every side, and coordinates are truncated to Int.
    if (points != null && points.size > 0) {
      bounds = Rect(0, 0, 0, 0)
      for (p in points) {
        if (bounds.left == 0 || p.x < bounds.left) bounds.left = p.x.toInt()
        if (bounds.right == 0 || p.x > bounds.right) bounds.right = p.x.toInt()
        if (bounds.top == 0 || p.y < bounds.top) bounds.top = p.y.toInt()
        if (bounds.bottom == 0 || p.y > bounds.bottom) bounds.bottom = p.y.toInt()
      }
    }
    return bounds
  }

  private fun prepareFaceByEulerY(face: Face, frameSize: Size): Rect {
    val faceBounds = Rect()
    faceBounds.set(face.boundingBox)

    // Example: width 480 and yaw -15 give factor 15 * 0.34 = 5.1 and offset -24, so left becomes
    // 24 - left and right grows by 24. Yaw 15 moves right 24 to the left.
    if (face.headEulerAngleY > 1 || face.headEulerAngleY < -1) {

      val angleFactor = abs(face.headEulerAngleY) * koef(face.headEulerAngleY)
      val left = (frameSize.width * angleFactor * (-1) / 100).toInt()
      val right = (frameSize.width * angleFactor * (-1) / 100).toInt()

      if (face.headEulerAngleY < -1) {
        faceBounds.left = abs(left) - faceBounds.left
        faceBounds.right = faceBounds.right + abs(right)
      } else {
        faceBounds.right = faceBounds.right + right
      }
    }
    return faceBounds
  }

  private fun isValidByFaceCountors(source: Face): Boolean {
    imageSize?.let { size ->
      if (faceBoundsRect != null) {
        getCountorBounds(source)?.let {
          // Returns true only when the contour bounds, normalized to imageSize, fit inside
          // faceBoundsRect. In every other case it returns false.
          return faceBoundsRect!!.contains(buildFaceProportions(it, size))
        }
      }
    }
    return false
  }

  // Halves the scale for yaw angles beyond 10 degrees
  private fun koef(angle: Float): Float {
    val a = abs(angle)
    return if (a > 10 || a > 20 || a > 30 || a > 40) {
      k / 2
    } else {
      k
    }
  }
  //endregion
}
