/*
 * Outcome of a check: a status plus an optional onboarding result, both mutable after
 * construction.
 */
package com.lorririo.sdk.onboard.entity

import java.io.Serializable

class CheckResult : Serializable {
    enum class Status {
        Success,
        Failed,
        UserCanceled,
        CameraNotAvailable,
        CaptureError,
        AuthError,
        SynchronizationError,
        NoCredentialDocument,
        NoTasks,
        UnknownError,
        ServerFail,
        CheckAlreadyComplete
    }

    /**
     * Stays null unless a result is assigned.
     */
    var onBoardingResult: OnBoardingResult? = null
    /**
     * Starts as UnknownError, so a result whose status is never set reads as unknown.
     */
    var resultStatus = Status.UnknownError

    override fun toString(): String {
        return "CheckResult(onBoardingResult=$onBoardingResult, resultStatus=$resultStatus)"
    }
}
