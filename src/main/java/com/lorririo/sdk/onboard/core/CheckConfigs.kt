/*
 * Collects the settings for one check run: an auth token, a user identifier, an optional UI
 * language, a selfie-preview flag and an ordered set of document steps. The setters return the
 * same instance so calls can be chained, and copy builds a new instance that carries every setting
 * over. The companion builds step objects through VivaSdk.docBuilder() and supplies a default set
 * of two steps.
 */
package com.lorririo.sdk.onboard.core

import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.core.config.Doc
import com.lorririo.sdk.onboard.core.config.DocStep
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.LiveCheckType

import java.io.Serializable

import kotlin.jvm.JvmStatic

class CheckConfigs(
    /**
     * User auth info
     */
    val authToken: AuthToken,
    /**
     * User identifier (msisdn/email)
     */
    val identifier: String
) : Serializable {

    /**
     * Lang of SDK UI
     */
    var lang: String? = null
        private set

    var isRequiredSelfiePreview: Boolean = true
        private set

    /**
     * This set keeps insertion order, so steps stay in the order they were added, and adding a
     * step equal to one already present leaves the set unchanged.
     */
    val steps = LinkedHashSet<DocStep<*>>()

    fun addStep(docStep: DocStep<*>): CheckConfigs {
        steps.add(docStep)
        return this
    }

    @Throws(RuntimeException::class)
    fun setSteps(newSteps: Set<DocStep<*>>) {
        // An empty set is rejected before anything is cleared, so a failed call leaves the current
        // steps as they were.
        when {
            newSteps.isEmpty() -> throw RuntimeException("Steps count must be more than 0")
            else -> {
                steps.clear()
                steps.addAll(newSteps)
            }
        }
    }

    fun copy(): CheckConfigs {
        val checkConfigs = CheckConfigs(authToken, identifier)
        checkConfigs.lang(lang)
        // This goes through setSteps, so copying an instance with no steps throws a
        // RuntimeException. Otherwise the copy gets its own set holding the same step objects.
        checkConfigs.setSteps(steps)
        checkConfigs.requiredSelfiePreview(isRequiredSelfiePreview)
        return checkConfigs
    }


    /**
     * SDK UI lang
     */
    fun lang(uiLang: String?): CheckConfigs {
        this.lang = uiLang
        return this
    }

    fun requiredSelfiePreview(requiredSelfiePreview: Boolean): CheckConfigs {
        this.isRequiredSelfiePreview = requiredSelfiePreview
        return this
    }

    companion object {
        const val DEF_AUTH_LOGIN = "+35900000000000"
        const val DEF_TOKEN_TYPE = "srp"
        const val DEF_TOKEN_VALUE = "TOKEN_VALUE_PLACEHOLDER"

        private fun buildFullIdentifier(identifier: String): String {
            return identifier
        }

        @JvmStatic
        fun build(authToken: AuthToken, identifier: String): CheckConfigs {
            return CheckConfigs(authToken, buildFullIdentifier(identifier))
        }

        fun buildIdCheckStep(docLang: String): DocStep<Doc> {
            return VivaSdk.docBuilder().buildSimpleDocId(docLang)
        }

        fun buildLiveCheckStep(): DocStep<LiveCheckDoc> {
            return VivaSdk.docBuilder().buildDefaultLiveCheckDoc()
        }

        fun buildLiveCheckStep(checkSteps: LinkedHashSet<LiveCheckType>): DocStep<LiveCheckDoc> {
            return VivaSdk.docBuilder().buildLiveCheckDoc(checkSteps)
        }

        /***
         * Default steps for doc checks.
         * Now it's only LiveCheck and "All country" doc type
         */
        @JvmStatic
        fun defaultSteps(): LinkedHashSet<DocStep<*>> {
            // The live check is added first and the ID step for language "all" second, and the
            // returned set keeps that order.
            val set = LinkedHashSet<DocStep<*>>()
            val docBuilder = VivaSdk.docBuilder()
            set.add(docBuilder.buildDefaultLiveCheckDoc())
            set.add(docBuilder.buildSimpleDocId("all"))
            return set
        }
    }

}
