/*
 * Exposes a single factory for the face-check screen. It forwards the callback, the ordered check
 * steps and the document unchanged to Config.buildFaceCheckFragment and returns the Fragment it
 * builds.
 */
package com.lorririo.sdk.onboard.ui.check

import androidx.fragment.app.Fragment

import com.lorririo.sdk.onboard.Config
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.utils.IResultCallback

import java.util.LinkedHashSet

import kotlin.jvm.JvmStatic

object FaceCheckConfigurator {

    /**
     * JvmStatic lets Java code in the module call this as a static method instead of going through
     * INSTANCE.
     */
    @JvmStatic
    internal fun buildFaceCheckFragment(
        faceRequestDocInfoCallback: IResultCallback<LiveCheckRequestDocInfo>,
        checkSteps: LinkedHashSet<LiveCheckType>,
        document: Document<LiveCheckDoc>
    ): Fragment {
        return Config.buildFaceCheckFragment(faceRequestDocInfoCallback, checkSteps, document)
    }
}
