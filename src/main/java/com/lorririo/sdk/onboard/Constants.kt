/*
 * Holds shared string constants: six code values, the documents-by-countries dictionary key, a
 * document id key and two language parameter values.
 */
package com.lorririo.sdk.onboard

object Constants {
    const val FCR0001 = "FCR0001"
    const val FCR0003 = "FCR0003"
    const val KKD0007 = "KKD0007"
    const val KKD0008 = "KKD0008"
    const val DCC0001 = "DCC0001"
    const val DCC0002 = "DCC0002"
    const val DOCS_DICT = "documents_by_countries"
    const val ID_DOC_KEY = "id"
    const val LANG_EN_PARAM = "en"
    const val LANG_ALL_PARAM = "all"
}
