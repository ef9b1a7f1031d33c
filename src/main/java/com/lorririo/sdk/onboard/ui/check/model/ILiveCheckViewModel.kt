/*
 * Contract the liveness screen uses to drive the check view model: attach with the view and device
 * rotation, detach, set the check steps, pass in face bounds and photo results, and read the
 * current check.
 */
package com.lorririo.sdk.onboard.ui.check.model

import android.graphics.RectF
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.checks.Check
import com.lorririo.sdk.onboard.ui.ILivenessCheckView
import java.io.File

interface ILiveCheckViewModel {
    fun attach(livenessCheckView: ILivenessCheckView, deviceRotation: Int)

    fun onDetach()

    /**
     * Applies [LiveCheckType]
     */
    fun applyCheckSteps(checkSteps: LinkedHashSet<LiveCheckType>)

    /**
     * Applies face bounds as [RectF]
     */
    fun applyFaceBounds(rect: RectF?)

    fun onRequestPhotoError()

    fun onRequestPhotoFile(file: File)

    fun getCurrentCheck(): Check<*>?
}
