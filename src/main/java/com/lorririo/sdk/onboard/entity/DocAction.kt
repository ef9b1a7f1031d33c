package com.lorririo.sdk.onboard.entity

/**
 * One action on a document page: a label, a type string, and visibility and enabled flags that are
 * both false by default.
 */
class DocAction {
    /**
     * Known action type strings; the type field itself accepts any string.
     */
    companion object {
        const val DOC_ACTION_OPEN_DOCUMENT = "document"
        const val DOC_ACTION_PREV = "prev"
        const val DOC_ACTION_NEXT = "next"
        const val DOC_ACTION_SAVE = "save"
        const val DOC_ACTION_SUBMIT = "submit"
        const val DOC_ACTION_GROUP_SUBMIT = "group_submit"
        const val DOC_ACTION_DONE = "done"
        const val DOC_ACTION_DISMISS = "dismiss"
    }

    var label: String? = null
    var type: String? = null
    var isVisible = false
    var isEnabled = false
}
