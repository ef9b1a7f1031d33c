/*
 * Callback that delivers a single result of type T.
 */
package com.lorririo.sdk.onboard.utils

interface ICallback<T> {
    fun onResult(data: T)
}
