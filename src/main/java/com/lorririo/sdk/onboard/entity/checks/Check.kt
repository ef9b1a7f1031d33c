package com.lorririo.sdk.onboard.entity.checks

import com.lorririo.sdk.onboard.entity.LiveCheckType

import java.io.Serializable

/**
 * Type is fixed per instance. Being Serializable, every field a subclass adds must also be
 * serializable or transient, or serialization fails at runtime.
 */
abstract class Check<CheckSource>(val type: LiveCheckType) : Serializable {

    /**
     * Performs current check
     *
     * @param source - source obtained from media pipeline (camera stream)
     * @return true - if current check passed for specified source, otherwise false
     */
    abstract fun performCheck(source: CheckSource): Boolean

    /**
     * Method for obtaining information about current check progress
     *
     * @param source - source obtained from media pipeline (camera stream)
     * @return percentage of check progress
     */
    abstract fun getProgress(source: CheckSource): Int

    /**
     * Returns current check status
     *
     * @return true if current check is complete, otherwise false
     */
    abstract fun isComplete(): Boolean

    /**
     * Resets the state of current check
     */
    abstract fun reset()
}
