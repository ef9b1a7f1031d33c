/*
 * Delivers a user's Confirm or Cancel choice through one callback method.
 */
package com.lorririo.sdk.onboard.ui

interface IActionCallback {

    fun onAction(action: Action)

    enum class Action {Confirm, Cancel}
}
