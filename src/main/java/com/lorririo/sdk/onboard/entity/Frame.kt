/*
 * Holds one camera frame and maps its rotation in degrees to an Orientation.
 */
package com.lorririo.sdk.onboard.entity

/**
 * Camera frame.
 */
data class Frame(
    val data: ByteArray?,
    var rotation: Int,
    val size: Size,
    val format: Int,
    val isCameraFacingBack: Boolean) {

    fun rotationOrientation(): Orientation {
        // Any value other than 0, 90 or 180, such as -90, maps to ANGLE_270.
        return when (rotation) {
            0 -> Orientation.ANGLE_0
            90 -> Orientation.ANGLE_90
            180 -> Orientation.ANGLE_180
            else -> Orientation.ANGLE_270
        }
    }
}
