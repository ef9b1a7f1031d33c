package com.lorririo.sdk.onboard.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import com.lorririo.sdk.onboard.entity.CheckResult
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Audio
import com.otaliastudios.cameraview.controls.Engine
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.gesture.Gesture
import com.otaliastudios.cameraview.gesture.GestureAction
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Device-side helpers: app-private storage, picture files and bitmaps, and the camera setup shared
 * by the document and the liveness screens.
 */
internal object DeviceUtil {

    private const val PICTURES_DIR_NAME = "onboard_pictures"
    private const val PICTURE_PREFIX = "picture_"
    private const val PICTURE_SUFFIX = ".jpg"
    private const val JPEG_QUALITY = 95

    /**
     * Longest side, in pixels, that checkBitmapByLimits lets through.
     */
    const val MAX_BITMAP_SIDE = 1280

    /**
     * A directory under the app's no-backup files, so its content stays private to the app, survives
     * restarts and is never copied into a backup. Created when missing; null if it cannot be.
     */
    @JvmStatic
    fun getSecurePersistentDataDirectory(context: Context, dirName: String): File? {
        val dir = File(context.noBackupFilesDir, dirName)
        return if (dir.isDirectory || dir.mkdirs()) dir else null
    }

    /**
     * Copies the app asset fileName into dir. An existing copy is kept unless overwrite is set.
     * The asset is written to a temporary file first, so a failed copy never leaves half a file.
     *
     * @return true if dir holds the file afterwards
     */
    @JvmStatic
    fun copyFile(context: Context, dir: File, fileName: String, overwrite: Boolean): Boolean {
        val target = File(dir, fileName)
        if (target.exists() && !overwrite) return true
        val temp = File(dir, "$fileName.tmp")
        return try {
            context.assets.open(fileName).use { input ->
                FileOutputStream(temp).use { output -> input.copyTo(output) }
            }
            if (target.exists()) target.delete()
            temp.renameTo(target)
        } catch (e: IOException) {
            temp.delete()
            false
        }
    }

    /**
     * A new empty file for one picture, in a pictures directory under the app's cache.
     */
    @JvmStatic
    fun createTemporaryPictureFile(context: Context): File {
        val dir = File(context.cacheDir, PICTURES_DIR_NAME)
        if (!dir.isDirectory) dir.mkdirs()
        return File.createTempFile(PICTURE_PREFIX, PICTURE_SUFFIX, dir)
    }

    /**
     * Writes the bitmap to file as a JPEG. The callback gets whether the encoder succeeded, or
     * CaptureError if the file could not be written.
     */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File, callback: IResultCallback<Boolean>) {
        val saved = try {
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)
            }
        } catch (e: IOException) {
            callback.onError(CheckResult.Status.CaptureError)
            return
        }
        callback.onResult(saved)
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that its longest side is at most
     * MAX_BITMAP_SIDE. A bitmap within the limit is returned as it is.
     */
    @JvmStatic
    fun checkBitmapByLimits(bitmap: Bitmap): Bitmap {
        val longestSide = max(bitmap.width, bitmap.height)
        if (longestSide <= MAX_BITMAP_SIDE) return bitmap
        val scale = MAX_BITMAP_SIDE.toFloat() / longestSide
        val width = max(1, (bitmap.width * scale).roundToInt())
        val height = max(1, (bitmap.height * scale).roundToInt())
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * Cuts the middle of the bitmap to the given width / height ratio, trimming the two longer
     * edges evenly. A bitmap already in that ratio, or a ratio that is not positive, gives the
     * bitmap back as it is.
     */
    @JvmStatic
    fun cropToAspectRatio(bitmap: Bitmap, ratio: Float): Bitmap {
        if (ratio.isNaN() || ratio.isInfinite() || ratio <= 0f) return bitmap
        val width = bitmap.width
        val height = bitmap.height
        val targetWidth = (height * ratio).roundToInt().coerceIn(1, width)
        val targetHeight = (width / ratio).roundToInt().coerceIn(1, height)
        return if (width.toFloat() / height > ratio) {
            if (targetWidth == width) bitmap
            else Bitmap.createBitmap(bitmap, (width - targetWidth) / 2, 0, targetWidth, height)
        } else {
            if (targetHeight == height) bitmap
            else Bitmap.createBitmap(bitmap, 0, (height - targetHeight) / 2, width, targetHeight)
        }
    }

    /**
     * Pictures without sound, tap to focus, and the listener as the only camera listener. The
     * liveness check (needFrameProcessor) uses the front camera and reads its preview frames as NV21
     * byte arrays, which the Camera1 engine delivers; the document photo uses the back camera and
     * no frame processors.
     */
    @JvmStatic
    fun applyDefaultSettings(cameraView: CameraView, listener: CameraListener, needFrameProcessor: Boolean) {
        cameraView.engine = Engine.CAMERA1
        cameraView.mode = Mode.PICTURE
        cameraView.audio = Audio.OFF
        cameraView.facing = if (needFrameProcessor) Facing.FRONT else Facing.BACK
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS)
        cameraView.clearCameraListeners()
        cameraView.addCameraListener(listener)
        if (needFrameProcessor) {
            cameraView.frameProcessingFormat = ImageFormat.NV21
        } else {
            cameraView.clearFrameProcessors()
        }
    }
}
