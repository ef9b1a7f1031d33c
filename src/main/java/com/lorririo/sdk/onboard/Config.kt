/*
 * Builds the face-check screen by passing the result callback, the ordered set of live-check steps
 * and the document straight to GoogleFaceCheckFragment.newInstance. The LinkedHashSet keeps the
 * steps in insertion order and holds no duplicates. The builder is internal, so only code in this
 * module can call it.
 */
package com.lorririo.sdk.onboard

import androidx.fragment.app.Fragment
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.utils.IResultCallback
import java.util.LinkedHashSet
import kotlin.jvm.JvmStatic

object Config {

    /**
     * Variant of config with [IResultCallback] of [LiveCheckRequestDocInfo]
     */
    @JvmStatic
    internal fun buildFaceCheckFragment(
        faceRequestDocInfoCallback: IResultCallback<LiveCheckRequestDocInfo>,
        checkSteps: LinkedHashSet<LiveCheckType>,
        document: Document<LiveCheckDoc>
    ): Fragment = GoogleFaceCheckFragment.newInstance(
        faceRequestDocInfoCallback,
        checkSteps,
        document
    )
}
