/*
 * Events the process pushes back to its UI observer. They include requests to open a liveness
 * check with an insertion-ordered set of check types, or a document scan. They also cover progress
 * visibility and attachment send success or failure keyed by step and index. The rest are submit
 * errors, the final check result, and a preview of the ordered steps.
 */
package com.lorririo.sdk.onboard.ui

import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.StepDocType
import java.util.LinkedHashSet

interface IUiProcessViewModelObserver {
    fun openLiveCheck(document: Document<LiveCheckDoc>, checkSteps: LinkedHashSet<LiveCheckType>, isSkipPromo: Boolean)
    fun onError(error: CheckResult.Status)
    fun onCheckFinish(checkResult: CheckResult)
    fun updateProgress(isNeedShow: Boolean)
    fun onSendAttachment(checkStep: StepDocType, index: Int)
    fun onErrorSendAttachment(checkStep: StepDocType, index: Int, errorText: String?)
    fun onErrorSubmitDoc(error: Int, errorText: String?, document: Document<*>)
    fun openScanDocument(document: Document<*>, isSkipPromo: Boolean)
    fun displayProcessPreview(stepsStepDoc: LinkedHashSet<StepDocType>)
}
