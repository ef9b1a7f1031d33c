/*
 * Seven face gestures a live check can ask for, used as map keys.
 */
package com.lorririo.sdk.onboard.entity

import java.io.Serializable

enum class LiveCheckType : Serializable {
    HeadTiltLeft,
    HeadTiltRight,
    HeadTurnLeft,
    HeadTurnRight,
    CloseLeftEye,
    CloseRightEye,
    Smile
}
