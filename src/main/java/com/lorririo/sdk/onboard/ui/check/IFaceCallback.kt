/*
 * Declares a single callback that receives an integer status.
 */
package com.lorririo.sdk.onboard.ui.check

interface IFaceCallback {
    fun onResult(status: Int)
}
