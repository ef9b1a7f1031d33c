/*
 * Control surface the UI uses to drive an onboarding process. It attaches an observer, starts the
 * process and checks, then submits attachments, live check results and request info. Six methods
 * are marked for the UI thread; detachObserver, isConfirmLiveCheckRequired and requestLiveCheck
 * are not.
 */
package com.lorririo.sdk.onboard.ui

import androidx.annotation.UiThread
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.RequestDocInfo
import java.io.File

interface IProcessControl {

    @UiThread
    fun attach(observer: IUiProcessViewModelObserver)

    fun detachObserver()

    @UiThread
    fun startProcess()

    @UiThread
    fun startCheck()

    @UiThread
    fun submitDocAttachment(file: File, index: Int, document: Document<*>)

    @UiThread
    fun submitLiveCheckRequestInfo(result: LiveCheckRequestDocInfo)

    @UiThread
    fun submitRequestInfo(requestDocInfo: RequestDocInfo)

    fun isConfirmLiveCheckRequired(): Boolean
    fun requestLiveCheck(isSkipPromo: Boolean)

}
