package com.lorririo.sdk.onboard.entity

import com.lorririo.sdk.onboard.entity.controls.Control

/**
 * Page of controls and actions, with getters that read values by control id.
 */
class DocPage {
    var id: Long = 0
    var style: String? = null
    var title: String? = null
    var controls: ArrayList<Control>? = null
    var docActions: ArrayList<DocAction>? = null
    /**
     * Returns the value of the first control whose id is "reason". It returns null when controls
     * is null or no control has that id.
     */
    val controlReasonValue: String? get() {
        controls?.let {
            for (control in it) {
                if (control.id.equals("reason")) return control.value
            }
        }
        return null
    }


    /**
     * Recomputed on each read. For a repeated id the last control wins, and ids must match
     * exactly, including the lowercase "personalcodeMRZ".
     */
    val docCredentialResult : DocCredentialResult get() {
        var numberMRZ : String? = null
        var personalCodeMRZ : String? = null
        controls?.forEach { control -> when(control.id){
            "numberMRZ" -> numberMRZ = control.value
            "personalcodeMRZ" -> personalCodeMRZ = control.value
        } }

        return DocCredentialResult(numberMRZ, personalCodeMRZ)
    }
}
