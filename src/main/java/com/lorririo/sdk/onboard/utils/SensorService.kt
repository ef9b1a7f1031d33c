/*
 * Turns accelerometer readings into one of four screen orientations and tells the listener only
 * when the orientation changes. The constructor fetches the SensorManager; startObserve registers
 * the listener and endObserve unregisters it, so calls should come in pairs. orientationState
 * holds the last reported value and starts as Unknown, so the first usable reading always
 * notifies.
 */
package com.lorririo.sdk.onboard.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.roundToInt

class SensorService(
    val context: Context
) {

    private var sensorManager: SensorManager? = null

    var listener: ICallback<OrientationState>? = null

    var orientationState: OrientationState = OrientationState.Unknown

    enum class OrientationState {
        Unknown,
        Portrait,
        LandscapeRight,
        LandscapeLeft,
        PortraitInverted
    }

    private val sensorListener = object : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent?) {
            event ?: return
            // The raw values are negated before the angle is computed.
            val (x, y, z) = event.values.run { Triple(-this[0], -this[1], -this[2]) }

            // Skip readings where the device lies too flat to tell its orientation
            if ((x * x + y * y) * 4 >= z * z) {
                // Example: upright phone, raw y 9.8 and x 0, becomes y -9.8; atan2(9.8, 0) is 90
                // degrees, so orientation is 0, which is Portrait.
                val heading = (atan2(-y.toDouble(), x.toDouble()) * DEGREES_IN_RAD).roundToInt()
                var orientation = 90 - heading

                // Adjust orientation to compass angles
                while (orientation >= 360) orientation -= 360
                // heading lies in -180..180, so orientation starts in -90..270 and ends in 0..359.
                while (orientation < 0) orientation += 360

                val orientationState: OrientationState = when {
                    (orientation in 0..45) || orientation >= 315 -> //Portrait
                        OrientationState.Portrait

                    (orientation > 45) && (orientation <= 135) -> //Landscape right
                        OrientationState.LandscapeRight

                    (orientation > 135) && (orientation <= 225) -> //Portrait inverted
                        OrientationState.PortraitInverted

                    (orientation > 225) && (orientation <= 315) -> //Landscape left
                        OrientationState.LandscapeLeft

                    else -> OrientationState.Unknown
                }
                // Only a change is reported, and the listener is called on the thread that
                // delivers sensor events.
                if (orientationState != this@SensorService.orientationState) {
                    this@SensorService.orientationState = orientationState
                    listener?.onResult(this@SensorService.orientationState)
                }
            }
        }

        // Accuracy changes are ignored.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    fun startObserve() {
        sensorManager?.registerListener(
            sensorListener, sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    fun endObserve() {
        sensorManager?.unregisterListener(sensorListener)
    }

    init {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    companion object {
        /**
         * Degrees per radian, 180 divided by pi.
         */
        private const val DEGREES_IN_RAD = 57.29578f
    }
}
