/*
 * Base screen for a face liveness check. The host calls configure with a callback, ordered check
 * steps and a document before the fragment attaches, and onAttach then builds the subclass's view
 * model and passes it the steps. Once the view exists, the view model is attached with the display
 * rotation and drives the ILivenessCheckView callbacks, which switch the overlay between progress
 * and error states and rewrite the instruction text. Between onResume and onPause an accelerometer
 * listener reports portrait and landscape flips, while onResume also runs onPermissionAccepted or
 * requests the camera permission. Final results and errors go to the configured callback.
 */
package com.lorririo.sdk.onboard.ui.check

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lorririo.sdk.onboard.R
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.ui.FaceProgressOverlay
import com.lorririo.sdk.onboard.ui.ILivenessCheckView
import com.lorririo.sdk.onboard.ui.check.model.ILiveCheckViewModel
import com.lorririo.sdk.onboard.utils.IResultCallback
import com.lorririo.sdk.onboard.utils.Mnemonics

import java.util.LinkedHashSet

import kotlin.math.roundToInt

abstract class FaceCheckFragment<T : ILiveCheckViewModel> : Fragment(), ILivenessCheckView {
    /**
     * A LinkedHashSet keeps the order given to configure and stores a repeated type only once.
     */
    val steps: LinkedHashSet<LiveCheckType> = LinkedHashSet()
    /**
     * Must be set through configure before attachment, or onAttach throws.
     */
    lateinit var document: Document<LiveCheckDoc>
    lateinit var faceProgressOverlay: FaceProgressOverlay
    lateinit var instructionsTextView: TextView
    /**
     * Receives onResult for a finished check and onError for failures and user cancellation; while
     * null, both are dropped.
     */
    var requestDocInfoCallback: IResultCallback<LiveCheckRequestDocInfo>? = null
    /**
     * Created in onAttach, so calls made through it before attachment do nothing.
     */
    var viewModel: T? = null
    private var sensorManager: SensorManager? = null
    /**
     * Updates isPortraitOrientation and calls onOrientationChanged only when the portrait flag
     * actually flips.
     */
    private val sensorListener: SensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null) {
                val x = -event.values[0]
                val y = -event.values[1]
                val z = -event.values[2]
                // f is the squared gravity in the screen plane. For a device lying flat with x = y
                // = 0 and z = -9.8, 4 * 0 < 96, so the reading is skipped.
                val f = x * x + y * y
                // Only evaluate the orientation when the device is not lying flat
                if (4 * f >= z * z) {
                    // Turns the in-plane gravity direction into degrees, with 0 meaning upright.
                    // Sensor values (0, 9.8, 0) give y = -9.8 and atan2(9.8, 0) = 90 degrees, so
                    // angle = 0.
                    var angle =
                        90 - (Math.atan2(-y.toDouble(), x.toDouble()) * DEGREES_IN_RAD).roundToInt()
                    // Brings the angle into the range 0 to 359. A landscape reading (9.8, 0, 0)
                    // gives atan2(0, -9.8) = 180, so angle = -90, which becomes 270.
                    while (angle >= 360) {
                        angle -= 360
                    }
                    while (angle < 0) {
                        angle += 360
                    }
                    // Portrait means within 45 degrees either side of upright, so 270 counts as
                    // landscape.
                    val isPortrait = (angle <= 45 || angle > 315) && angle != -1
                    if (isPortrait != isPortraitOrientation) {
                        isPortraitOrientation = isPortrait
                        onOrientationChanged(isPortraitOrientation)
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
    /**
     * Starts as portrait, so the first change is reported only once a landscape reading arrives.
     */
    private var isPortraitOrientation = true

    val isDocInited: Boolean
        get() = ::document.isInitialized

    /**
     * The document check must come before initViewModel, and the steps are applied as soon as the
     * view model exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!isDocInited) throw RuntimeException("Document require for live check")
        viewModel = initViewModel(document)
        viewModel?.applyCheckSteps(steps)
    }

    abstract fun initViewModel(document: Document<LiveCheckDoc>): T

    /**
     * Must run before attachment, because onAttach reads the document and steps stored here.
     */
    fun configure(
        faceCallback: IResultCallback<LiveCheckRequestDocInfo>,
        checkSteps: LinkedHashSet<LiveCheckType>,
        document: Document<LiveCheckDoc>
    ) {
        requestDocInfoCallback = faceCallback
        // Adds to any steps already present rather than replacing them.
        steps.addAll(checkSteps)
        this.document = document
    }

    /**
     * Rewrites the instruction only when entering the error state, so repeated out-of-bounds
     * events don't keep resetting the text.
     */
    private fun drawErrorState() {
        if (!faceProgressOverlay.isErrorState) {
            updateErrorInstruction()
        }
        faceProgressOverlay.applyErrorState()
    }

    override fun drawMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun isPortraitOrientation(): Boolean = isPortraitOrientation

    fun setPortraitOrientation(portraitOrientation: Boolean) {
        isPortraitOrientation = portraitOrientation
    }

    /**
     * Returns false at the first permission that is not granted. The fragment must be attached,
     * because context is dereferenced.
     */
    private fun allPermissionsGranted(): Boolean {
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(
                    context!!,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    abstract fun onPermissionAccepted()

    /**
     * The toolbar navigation button also reports UserCanceled through this method.
     */
    override fun onError(errorCode: CheckResult.Status) {
        requestDocInfoCallback?.onError(errorCode)
    }

    override fun onFinish(checkRequestDocInfo: LiveCheckRequestDocInfo) {
        requestDocInfoCallback?.onResult(checkRequestDocInfo)
    }

    /**
     * While the error state is shown, the face-position prompt stays on screen; onProgress
     * restores the check's instruction later.
     */
    override fun onNextCheck(check: Check<*>) {
        if (!faceProgressOverlay.isErrorState) {
            updateInstructions(check)
        }
    }

    override fun onOutCheckBounds(faceRect: Rect?) {
        drawErrorState()
    }

    override fun onPause() {
        super.onPause()
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(sensorListener)
        }
    }

    // Called when the device switches between portrait and landscape
    open fun onOrientationChanged(isPortrait: Boolean) {
    }

    /**
     * If the overlay is in the error state, the current check's instruction replaces the
     * face-position prompt before the progress is drawn.
     */
    override fun onProgress(progress: Int, faceRect: Rect) {
        val check = viewModel?.getCurrentCheck()
        if (check != null) {
            if (faceProgressOverlay.isErrorState) {
                updateInstructions(check)
            }
        }
        faceProgressOverlay.applyProgressState(progress)
    }

    /**
     * Ignores other request codes. If the camera permission is still denied, it shows a toast and
     * finishes the host activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            if (allPermissionsGranted()) {
                onPermissionAccepted()
            } else {
                val appContext = context?.applicationContext
                if (appContext != null) {
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.missing_permission),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    activity!!.finish()
                }
            }
        }
    }

    /**
     * Relies on onViewCreated having set faceProgressOverlay and sensorManager earlier in the
     * lifecycle.
     */
    override fun onResume() {
        super.onResume()
        updateInstruction()
        if (sensorManager != null) {
            sensorManager!!.registerListener(
                sensorListener,
                sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        if (allPermissionsGranted()) {
            // Posting runs onPermissionAccepted later from the view's message queue rather than
            // inside onResume.
            view?.post(
                object : Runnable {
                    override fun run() {
                        onPermissionAccepted()
                    }
                })
        } else {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CODE_PERMISSIONS.
            requestPermissions(REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.header).apply {
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    this@FaceCheckFragment.onError(CheckResult.Status.UserCanceled)
                }
            })

            Mnemonics.setText(this, "title-onboarding-liveness-check")
        }

        val windowManager = activity?.windowManager
        // Falls back to ROTATION_0 when the activity or its display is unavailable.
        val rotation = windowManager?.defaultDisplay?.rotation ?: Surface.ROTATION_0
        viewModel?.attach(this, rotation)
        instructionsTextView = view.findViewById(R.id.instruction_tv)
        faceProgressOverlay = view.findViewById(R.id.face_progress_overlay)
        sensorManager = view.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    internal fun updateErrorInstruction() {
        Mnemonics.setText(
            instructionsTextView,
            "label-onboarding-liveness-check-face-position-prompt"
        )
    }

    /**
     * Shows the face-position prompt while the overlay is in the error state, and otherwise the
     * current check's instruction. It does nothing when there is no current check.
     */
    internal fun updateInstruction() {
        if (faceProgressOverlay.isErrorState) {
            updateErrorInstruction()
        } else {
            val check = viewModel?.getCurrentCheck()
            if (check != null) {
                updateInstructions(check)
            }
        }
    }

    /**
     * Maps the check type to a text key for Mnemonics.setText. Any type not listed returns early
     * and leaves the previous text in place.
     */
    internal fun updateInstructions(check: Check<*>) {
        val type = check.type
        val prompt: String = when (type) {
            LiveCheckType.CloseLeftEye ->
                "label-onboarding-liveness-check-instruction-close-left-eye"

            LiveCheckType.CloseRightEye ->
                "label-onboarding-liveness-check-instruction-close-right-eye"

            LiveCheckType.Smile ->
                "label-onboarding-liveness-check-instruction-smile"

            LiveCheckType.HeadTiltLeft ->
                "label-onboarding-liveness-check-instruction-tilt-head-left"

            LiveCheckType.HeadTiltRight ->
                "label-onboarding-liveness-check-instruction-tilt-head-right"

            LiveCheckType.HeadTurnRight ->
                "label-onboarding-liveness-check-instruction-turn-head-right"

            LiveCheckType.HeadTurnLeft ->
                "label-onboarding-liveness-check-instruction-turn-head-left"

            else -> return
        }

        Mnemonics.setText(instructionsTextView, prompt)
    }

    companion object {
        /**
         * Lets onRequestPermissionsResult recognize this fragment's own request.
         */
        const val REQUEST_CODE_PERMISSIONS: Int = 10
        @JvmStatic
        val REQUIRED_PERMISSIONS: Array<String> = arrayOf(
            Manifest.permission.CAMERA
        )
        /**
         * Converts radians to degrees for the orientation listener.
         */
        @JvmStatic
        val DEGREES_IN_RAD: Float = 57.29578f
    }
}
