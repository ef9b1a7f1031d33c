/*
 * Wraps document configurations in DocStep objects. Live-check steps come from the LiveCheckDoc
 * builders, and ID-document steps are built from a language code.
 */
package com.lorririo.sdk.onboard.core

import com.lorririo.sdk.onboard.core.config.Doc
import com.lorririo.sdk.onboard.core.config.DocStep
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.core.config.SimpleDoc
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.StepDocType

import java.util.Locale

object DocBuilder {

    fun buildDefaultLiveCheckDoc(): DocStep<LiveCheckDoc> {
        return DocStep(LiveCheckDoc.buildDefault())
    }

    fun buildLiveCheckDoc(checkSteps: LinkedHashSet<LiveCheckType>): DocStep<LiveCheckDoc> {
        return DocStep(LiveCheckDoc.build(checkSteps))
    }

    fun buildSimpleDocId(docLang: String): DocStep<Doc> {
        // The code is upper-cased with the English locale, so the result does not depend on the
        // device locale. For example, "bg" gives "BG.id" and "all" gives "ALL.id".
        val doc = SimpleDoc(StepDocType.ID, docLang.uppercase(Locale.ENGLISH) + ".id")
        return DocStep(doc)
    }
}
