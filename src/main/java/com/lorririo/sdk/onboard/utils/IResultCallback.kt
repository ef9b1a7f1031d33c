/*
 * Callback that delivers either a result of type T or a CheckResult.Status error.
 */
package com.lorririo.sdk.onboard.utils

import com.lorririo.sdk.onboard.entity.CheckResult

interface IResultCallback<T> {
    fun onError(errorCode: CheckResult.Status)
    fun onResult(result: T)
}
