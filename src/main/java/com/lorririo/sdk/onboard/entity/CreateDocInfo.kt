package com.lorririo.sdk.onboard.entity

/**
 * Pairs a status code, -1 until assigned, with an optional document page.
 */
class CreateDocInfo {
    var statusCode = -1
    var docPage: DocPage? = null
}
