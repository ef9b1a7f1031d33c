/*
 * Callback giving width and height scale factors with the view and camera sizes.
 */
package com.lorririo.sdk.onboard.ui.views

import com.lorririo.sdk.onboard.entity.Size

interface ScaleFactorCallback {
    fun onChanged(scaleWidth: Float, scaleHeight: Float, viewSize: Size, cameraSize: Size)
}
