/*
 * Receives updates for a liveness check screen: which check comes next, face progress with its
 * rectangle, the face leaving bounds, and the final result. It also receives requests to take a
 * photo, text messages and error statuses.
 */
package com.lorririo.sdk.onboard.ui

import android.graphics.Rect
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.checks.Check

interface ILivenessCheckView {
    fun onNextCheck(check: Check<*>)
    fun onProgress(progress: Int, faceRect: Rect)
    fun onOutCheckBounds(faceRect: Rect?)
    fun onFinish(checkRequestDocInfo: LiveCheckRequestDocInfo)
    fun requestPhoto()
    fun drawMessage(message: String)
    fun onError(errorCode: CheckResult.Status)
}
