package com.lorririo.sdk.onboard.entity

/**
 * Allows to specify the angle the image needs to be rotated to be in the "standing up" orientation
 */
enum class Orientation {
    /**
     * Entries go up in 90-degree steps, so ordinal times 90 gives the angle.
     */
    ANGLE_0, ANGLE_90, ANGLE_180, ANGLE_270
}
