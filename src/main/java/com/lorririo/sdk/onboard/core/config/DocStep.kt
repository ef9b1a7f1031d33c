/*
 * Wraps a document so that steps compare and hash by the document's step type alone, so a set
 * holds at most one step per type.
 */
package com.lorririo.sdk.onboard.core.config

import java.io.Serializable

class DocStep <T : Doc> (val doc : T) : Serializable {

    override fun equals(other: Any?): Boolean {
        // Documents that differ in anything else still count as equal when their step types match.
        return other != null &&other is DocStep<*> && other.doc.stepDocType() == doc.stepDocType()
    }

    override fun hashCode(): Int {
        return doc.stepDocType().hashCode()
    }
}
