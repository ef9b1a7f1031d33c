/*
 * Declares a plain head-tilt class with a probability, outside the Check hierarchy.
 */
package com.lorririo.sdk.onboard.entity.checks

class HeadTilt(
    val probability: Float,
    isLeft: Boolean
)
