package com.lorririo.sdk.onboard.entity

/**
 * Holds the two MRZ values taken from a page's controls; either one may be null.
 */
data class DocCredentialResult(val numberMRZ: String?, val personalCodeMRZ: String?)
