package com.lorririo.sdk.onboard.entity

/**
 * Abstraction for obtaining measured frame dimensions
 *
 * @param width - frame measured width
 * @param height - frame measured height
 */
data class Size(val width: Int, val height: Int)
