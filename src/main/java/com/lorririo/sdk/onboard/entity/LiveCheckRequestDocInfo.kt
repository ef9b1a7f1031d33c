/*
 * Builds a request document for a liveness document from completed live checks and selfie file
 * paths through the buildFrom factory. The private constructor validates the checks, stores them
 * in insertion order and appends the paths to the inherited files list.
 */
package com.lorririo.sdk.onboard.entity

import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.checks.Check

import java.io.Serializable

class LiveCheckRequestDocInfo internal constructor(
    document: Document<LiveCheckDoc>
) : RequestDocInfo(document, ArrayList()), Serializable {

    /**
     * use static factory method instead of Constructor
     */
    companion object {
        @JvmStatic
        fun buildFrom(
            document: Document<LiveCheckDoc>,
            passedLiveChecks: LinkedHashMap<LiveCheckType, Check<*>>,
            filesSelfie: ArrayList<String>
        ): LiveCheckRequestDocInfo {
            return LiveCheckRequestDocInfo(document, passedLiveChecks, filesSelfie)
        }
    }

    private val liveChecks = LinkedHashMap<LiveCheckType, Check<*>>()

    private constructor(
        document: Document<LiveCheckDoc>,
        passedLiveChecks: LinkedHashMap<LiveCheckType, Check<*>>,
        filesSelfie: ArrayList<String>
    ) : this(document) {

        // An empty map, or any check whose isComplete() is false, is rejected with
        // IllegalArgumentException before anything is stored.
        if (passedLiveChecks.size == 0) {
            throw IllegalArgumentException("checked Live Checks must be greater than 0")
        }
        passedLiveChecks.values.forEach {
            if (!it.isComplete()) {
                throw IllegalArgumentException("passed Live Checks must be successfully completed")
            }
        }
        // liveChecks already exists here because the primary constructor's initializers run before
        // this body.
        liveChecks.putAll(passedLiveChecks)

        files.addAll(filesSelfie)
    }

    /**
     * @return a copy of the checked live checks, in insertion order
     */
    fun getCheckedLiveChecks(): LinkedHashMap<LiveCheckType, Check<*>> {
        // The copy keeps callers from changing the stored order or membership; the Check objects
        // themselves are shared.
        return LinkedHashMap(liveChecks)
    }
}
