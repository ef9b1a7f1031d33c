/*
 * Runs an identity onboarding check for the UI: it authenticates and syncs through VivaSdk,
 * matches each configured step to a server document description, and prepares a parent on-boarding
 * document that every step's page is linked to. The observer is then walked through the steps one
 * at a time; each step's data is sent on an IO coroutine and the outcome is posted back on the
 * main dispatcher. When every step has an entry in dataStore, the parent document is submitted and
 * its controls are turned into an OnBoardingResult. dataStore, pagesStore, verifiedCheckDocs and
 * onBoardingDocPage are shared between the UI thread and these coroutines. The expected call order
 * is attach, startProcess, then startCheck and the submit methods as the observer reports each
 * finished step.
 */
package com.lorririo.sdk.onboard.ui

import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.ViewModel

import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.core.CheckConfigs
import com.lorririo.sdk.onboard.core.Initializer
import com.lorririo.sdk.onboard.core.InternalManager
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.CreateDocInfo
import com.lorririo.sdk.onboard.entity.DictRecord
import com.lorririo.sdk.onboard.entity.DocCredentialResult
import com.lorririo.sdk.onboard.entity.DocPage
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.DocumentInfo
import com.lorririo.sdk.onboard.entity.Field
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.OnBoardingResult
import com.lorririo.sdk.onboard.entity.RequestDocInfo
import com.lorririo.sdk.onboard.entity.StepDocType
import com.lorririo.sdk.onboard.entity.TunaDoc
import com.lorririo.sdk.onboard.entity.controls.FileInput

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements IProcessControl for the UI and reports every outcome through the attached
 * IUiProcessViewModelObserver.
 */
class ControlViewModel(configs: CheckConfigs) : ViewModel(), IProcessControl {

  companion object {
    /**
     * Action names passed to InternalManager.docAction: submit sends a page, and dismiss is
     * applied to the parent page after a successful on-boarding submit.
     */
    const val DOC_ACTION_SUBMIT = "submit"
    const val DOC_ACTION_DISMISS = "dismiss"
    /**
     * Dictionary searched by loadLiveCheckStepsOrder; each row's order is read from the field with
     * the id in TASK_SEQUENCE_NUMBER_FIELD_NAME.
     */
    const val DICT_LIVENESS_CHECK_SEQUENCE = "liveness_check_sequence"
    const val TASK_SEQUENCE_NUMBER_FIELD_NAME = "task_sequence_number"
    /**
     * A send code that prepareOnBoardingDoc accepts like 0, so the parent page is still stored
     * when the update returns it.
     */
    const val TUNA_RSP_FORMAT_ERROR = 15

    /**
     * Local markers that initOnBoardingDoc puts in CreateDocInfo.statusCode for a reused page;
     * prepareOnBoardingDoc skips the resend for 227 and reports CheckAlreadyComplete for 309.
     */
    const val USED_OLD_DOC_STATUS = 227
    const val USED_OLD_SENT_DOC_STATUS = 309
    const val DOC_TYPE_ON_BOARDING = "on-boarding"

    /**
     * Returns the order from the first field whose id matches and whose type is INT or STRING; a
     * match of another type is passed over and the scan goes on. For example, a STRING field "3"
     * gives 3, "x" gives 0, and a record with no matching field gives defaultOrder.
     */
    @JvmStatic
    fun obtainLiveCheckOrder(dictRecord: DictRecord, defaultOrder: Int): Int {
      for (field in dictRecord.fields) {
        if (field.id == TASK_SEQUENCE_NUMBER_FIELD_NAME) {
          when (field.dataType) {
            Field.INT -> return field.intData.toInt()
            Field.STRING -> return parseInt(field.strData, 0)
          }
        }
      }
      return defaultOrder
    }

    /**
     * A null text gives defValue, and a parse failure is caught and also gives defValue, so "12"
     * gives 12 while "1.5" or "" gives defValue.
     */
    @JvmStatic
    fun parseInt(text: String?, defValue: Int): Int {
      return try {
        text?.toInt() ?: defValue
      } catch (err: Throwable) {
        err.printStackTrace()
        defValue
      }
    }

    /**
     * Any value other than the three known words, the empty string included, maps to Ignored.
     */
    private fun parseConclusion(conclusionValue: String): OnBoardingResult.Conclusion {
      return when (conclusionValue) {
        "fail" -> OnBoardingResult.Conclusion.Fail
        "full" -> OnBoardingResult.Conclusion.Full
        "partial" -> OnBoardingResult.Conclusion.Partial
        else -> OnBoardingResult.Conclusion.Ignored
      }
    }

    /**
     * Copies known control ids into a fresh result and ignores all other ids; if a control id
     * appears twice, the later value wins. When controls is null, the result keeps its defaults.
     */
    internal fun fromDocPage(docPage: DocPage): OnBoardingResult {
      val result = OnBoardingResult()
      val controls = docPage.controls
      controls?.let { list ->
        for (control in list) {
          // For decision, any value other than accept or manual, an empty one included, counts as
          // Decline.
          when (control.id) {
            "decision" ->
              result.decision = when (control.valueOrEmpty()) {
                "accept" -> OnBoardingResult.Decision.Accept
                "manual" -> OnBoardingResult.Decision.Manual
                else -> OnBoardingResult.Decision.Decline
              }
            "selfie_Regix_similarity" ->
              result.selfieRegixSimilarity = control.valueOrEmpty()
            "selfie_Regix_conclusion" ->
              result.selfieRegixConclusion = parseConclusion(control.valueOrEmpty())
            "id_Regix_similarity" ->
              result.idRegixSimilarity = control.valueOrEmpty()
            "id_Regix_conclusion" ->
              result.idRegixConclusion = parseConclusion(control.valueOrEmpty())
            "selfie_id_similarity" ->
              result.selfieIdSimilarity = control.valueOrEmpty()
            "selfie_id_conclusion" ->
              result.selfieIdConclusion = parseConclusion(control.valueOrEmpty())
          }
        }
        // Dumps every control's id and value, one per line, only when debug logging is on.
        if (VivaSdk.isDebugLogEnabled) {
          val log = StringBuilder()
          for (control in list) {
            log.append("id: ").append(control.id).append(", ")
                .append("value: ").append(control.valueOrEmpty()).append("")
            log.append("\n")
          }
          VivaSdk.printDebugLog(log.toString())
        }
      }
      return result
    }
  }


  /**
   * Every notification uses a safe call, so events that finish while no observer is attached are
   * dropped.
   */
  var observer: IUiProcessViewModelObserver? = null
  /**
   * A non-null entry marks a step as already submitted: onNextStep skips it, and the submit
   * methods ignore repeats. onSendDoc sets it back to null on failure so the step can be retried.
   */
  val dataStore: MutableMap<StepDocType, RequestDocInfo?> = HashMap()
  /**
   * Holds the page id created for each step so getDocPage reloads the same page instead of
   * creating a new one; onSendDoc clears it on failure.
   */
  val pagesStore: MutableMap<StepDocType, Long?> = HashMap()

  /**
   * Steps matched by verifyDocs, kept in the configured order, which sets the order of steps and
   * of the preview.
   */
  val verifiedCheckDocs: MutableList<Document<*>> = ArrayList()

  //on boarding page
  @Volatile
  var onBoardingDocPage: DocPage? = null

  val checkConfigs: CheckConfigs
  /**
   * Guards submitOnBoarding against a second submit while one is running, and drives the
   * observer's progress indicator.
   */
  var isLoading: Boolean = false

  /**
   * Set from the page reloaded in submitRequestInfo; its MRZ values are copied into the final
   * result in submitOnBoarding.
   */
  var docCredentialResult: DocCredentialResult? = null


  /**
   * An empty step list is rejected at construction because the flow needs at least one step to
   * run.
   */
  init {
    if (configs.steps.isEmpty()) throw RuntimeException("Steps count must be more than 0")
    checkConfigs = configs.copy()
  }


  override fun isConfirmLiveCheckRequired(): Boolean = checkConfigs.isRequiredSelfiePreview

  /**
   * Builds one Document per configured step that finds a match, in step order; a step that matches
   * nothing is left out. The search tries, in order: a docInfo whose key or document equals the
   * docType, or whose key contains it; a key equal to "all.<type>"; a key equal to "en.<type>";
   * and finally any key containing the type. For a step type "passport", the second and third
   * tries look for "all.passport" and then "en.passport".
   */
  @WorkerThread
  private fun verifyDocs(): MutableList<Document<*>> {
    val docs = VivaSdk.documentsSearch()
    val result = ArrayList<Document<*>>()
    val steps = checkConfigs.steps

    for (step in steps) {
      val doc = step.doc
      //special case: live check step takes the selfie doc info
      if (doc.stepDocType() == StepDocType.LIVE_CHECK) {
        var liveCheckDoc: DocumentInfo? = null
        for (docInfo in docs) {
          if (docInfo.isSelfieDoc()) {
            liveCheckDoc = docInfo
            break
          }
        }
        //steps order from dictionary or defaults
        if (doc is LiveCheckDoc && doc.checkSteps.isEmpty()) {
          val orderItems = loadLiveCheckStepsOrder()
          if (orderItems.size > 0) {
            doc.applyLiveCheckSteps(orderItems)
          } else {
            doc.applyLiveCheckSteps(LiveCheckDoc.defaultCheckSteps())
          }
        }
        // A live check step is always added, even with a null docInfo; trySendSelfieDocument then
        // falls back to the "all" context.
        result.add(Document(doc, liveCheckDoc))
        continue
      }

      var found = false

      //search by docType
      for (docInfo in docs) {
        // The three tests run per docInfo, so the first docInfo that passes any of them wins, even
        // when a later one matches exactly.
        val document = if (docInfo.key.equals(doc.docType(), true)) {
          Document(doc, docInfo)
        } else if (docInfo.document.equals(doc.docType(), true)) {
          Document(doc, docInfo)
        } else if (docInfo.key.contains(doc.docType(), true)) {
          Document(doc, docInfo)
        } else {
          continue
        }
        result.add(document)
        found = true
        break
      }

      //if not found try search by stepDocType first - for any language
      if (!found) {
        val templateStart = "all.${doc.stepDocType().type}"
        for (docInfo in docs) {
          if (docInfo.key.equals(templateStart, true)) {
            result.add(Document(doc, docInfo))
            found = true
            break
          }
        }
      }

      if (!found) {
        val templateStart = "en.${doc.stepDocType().type}"
        for (docInfo in docs) {
          if (docInfo.key.equals(templateStart, true)) {
            result.add(Document(doc, docInfo))
            found = true
            break
          }
        }
      }

      //return first by step docType
      if (!found) {
        val stepDocType = doc.stepDocType().type
        for (docInfo in docs) {
          if (docInfo.key.contains(stepDocType, true)) {
            result.add(Document(doc, docInfo))
            break
          }
        }
      }
    }
    return result
  }

  /**
   * Reuses the first on-boarding document found for this identifier whose page still loads, and
   * tags it with a local status marker. If none loads, it creates a new document, and the status
   * comes from InternalManager.
   */
  @WorkerThread
  private fun initOnBoardingDoc(): CreateDocInfo {
    val onBoardingDocId = Initializer.buildOnboardingDocContext(checkConfigs.identifier)
    val searchedOnBoardingDocs = InternalManager.docSearch(DOC_TYPE_ON_BOARDING, onBoardingDocId)
    if (searchedOnBoardingDocs != null && searchedOnBoardingDocs.isNotEmpty()) {
      VivaSdk.printDebugLog("found on-boarding doc count: " + searchedOnBoardingDocs.size)
      for (tunaDoc in searchedOnBoardingDocs) {
        val savedPage = InternalManager.loadDoc(tunaDoc.id)
        if (savedPage != null) {
          VivaSdk.printDebugLog("for found on-boarding doc id: " + tunaDoc.id + " loaded page")
          return CreateDocInfo().also {
            it.docPage = savedPage
            it.statusCode =
                if (tunaDoc.status == TunaDoc.STATUS_SENT) USED_OLD_SENT_DOC_STATUS else USED_OLD_DOC_STATUS
          }
        } else {
          VivaSdk.printDebugLog("for found on-boarding doc id: " + tunaDoc.id + " missing page")
        }
      }
    }

    return InternalManager.createDocWithResult("doc", onBoardingDocId, DOC_TYPE_ON_BOARDING)
  }


  /**
   * Runs on IO apart from requestInit's flow. A reused unsent page gets code 0 with no resend, a
   * reused sent page keeps 309, and a new page is sent with sendDocUpdate. Code 0 or 15 stores the
   * page and posts nothing; 3 gives ServerFail, 309 gives CheckAlreadyComplete, and any other code
   * gives UnknownError.
   */
  private fun prepareOnBoardingDoc() {
    CoroutineScope(Dispatchers.IO).launch {
      try {
      VivaSdk.printDebugLog("Start prepareOnBoardingDoc")
      val docInfo = initOnBoardingDoc()
      val onBoardingDocPage = docInfo.docPage
      if (onBoardingDocPage == null) {
        CoroutineScope(Dispatchers.Main).launch {
          VivaSdk.printDebugLog("cannot create onboarding doc with status:" + docInfo.statusCode)
          onInitComplete(CheckResult.Status.SynchronizationError)
        }
      } else {
        // The page is marked loaded before any update is sent for it.
        InternalManager.onDocPageLoad(onBoardingDocPage.id)
        val submitCode = if (docInfo.statusCode == USED_OLD_DOC_STATUS) {
          0
        } else if (docInfo.statusCode == USED_OLD_SENT_DOC_STATUS) {
          USED_OLD_SENT_DOC_STATUS
        } else {
          InternalManager.sendDocUpdate(onBoardingDocPage.id)
        }
        if (submitCode == 0
            || submitCode == TUNA_RSP_FORMAT_ERROR
        ) {
          this@ControlViewModel.onBoardingDocPage = onBoardingDocPage
        } else {
          val errorInit = when {
            submitCode == 3 -> CheckResult.Status.ServerFail
            submitCode == USED_OLD_SENT_DOC_STATUS -> CheckResult.Status.CheckAlreadyComplete
            else -> CheckResult.Status.UnknownError
          }
          CoroutineScope(Dispatchers.Main).launch {
            onInitComplete(errorInit)
          }
        }
      }
      VivaSdk.printDebugLog("End prepareOnBoardingDoc")
      } catch (error: Exception) {
        // Any exception is reported through throwInitState, so the error reaches the observer on
        // the main thread.
        throwInitState(CheckResult.Status.UnknownError)
      }
    }


  }

  /**
   * Builds the log text only when debug logging is on, with one line per document, or "missing
   * docs" when the list is empty.
   */
  private fun printVerifiedDocs(docs: MutableList<Document<*>>) {
    if (VivaSdk.isDebugLogEnabled) {
      val result = if (docs.isEmpty()) "missing docs" else {
        StringBuilder().also { out ->
          for (document in docs) {
            if (out.isNotEmpty()) {
              out.append("\n")
            }
            out.append("docType: ").append(document.doc.docType()).append(" ")
                .append("stepDocType: ").append(document.doc.stepDocType().name).append(" ")
            val docInfo = document.docInfo
            if (docInfo != null) {
              out.append("doc info: ")
                  .append("country: ").append(docInfo.country).append(" ")
                  .append("document: ").append(docInfo.document).append(" ")
            } else {
              out.append("doc info is missing")
            }
          }
        }
      }.toString()
      VivaSdk.printDebugLog(result)
    }
  }

  /**
   * Dropping the observer means coroutines that finish after clearing call into no UI.
   */
  override fun onCleared() {
    super.onCleared()
    detachObserver()
    docCredentialResult = null
  }

  /**
   * Runs auth, then sync, then document matching; each failure maps to its own status. Success
   * needs at least one matched step, and in that case preparing the parent document starts in its
   * own coroutine. The language is applied before auth.
   */
  @UiThread
  private fun requestInit() {
    VivaSdk.printDebugLog("requestInit")
    docCredentialResult = null
    applyLoadingState(true)
    CoroutineScope(Dispatchers.IO).launch {
      try {
        // Clearing the store means a restarted process runs every step again.
        dataStore.clear()
        //obtain auth code
        VivaSdk.printDebugLog("start auth")
        VivaSdk.applyLang(checkConfigs.lang)
        val authCode = (VivaSdk.auth(checkConfigs.authToken))
        VivaSdk.printDebugLog("end auth with code: " + authCode)
        val initState: CheckResult.Status = if (authCode == 0) {

          //obtain sync call
          val syncResult = VivaSdk.sync()
          VivaSdk.printDebugLog("end sync with code: " + syncResult)
          if (syncResult == 0) {

            // verify docs
            val verified = verifyDocs()
            verifiedCheckDocs.clear()
            verifiedCheckDocs.addAll(verified)

            printVerifiedDocs(verified)

            VivaSdk.printDebugLog("end verify docs")

            //test docs for content
            if (verified.isEmpty()) {
              CheckResult.Status.NoTasks
            } else {
              prepareOnBoardingDoc()
              CheckResult.Status.Success
            }
          } else {
            CheckResult.Status.SynchronizationError
          }
        } else {
          CheckResult.Status.AuthError
        }
        throwInitState(initState)
      } catch (error: Exception) {
        throwInitState(CheckResult.Status.UnknownError)
      }
    }


  }

  /**
   * onInitComplete touches the observer and the loading state, so it is always posted to the main
   * dispatcher.
   */
  private fun throwInitState(c: CheckResult.Status) {
    CoroutineScope(Dispatchers.Main).launch {
      onInitComplete(c)
    }
  }


  @UiThread
  private fun submitOnBoarding() {
    if (isLoading) return
    // Submitting needs at least one stored step and a prepared parent page; otherwise the observer
    // gets NoTasks.
    if (dataStore.isEmpty() || onBoardingDocPage == null) {
      observer?.onError(CheckResult.Status.NoTasks)
      return
    }
    VivaSdk.printDebugLog("Start submit on-boarding")

    apply {
      isLoading = true
    }
    updateProgressState()
    CoroutineScope(Dispatchers.IO).launch {
      val c = CheckResult()

      try {
        //getActual page
        val docPage = onBoardingDocPage
        if (docPage == null) {
          c.resultStatus = CheckResult.Status.UnknownError
        } else {
          // One-element array that docAction fills with its status as an out-parameter.
          val statusRef = IntArray(1)
          // A failed action keeps the default status. Otherwise the outcome is taken from the
          // page reloaded after the action.
          InternalManager.docAction(docPage.id, DOC_ACTION_SUBMIT, statusRef)
          val afterSubmitPage = InternalManager.loadDoc(docPage.id)
          if (statusRef[0] == 0 && afterSubmitPage != null) {
            val result = fromDocPage(afterSubmitPage)
            val docCredential = docCredentialResult
            if (docCredential != null) {
              docCredential.numberMRZ?.let {
                result.numberMRZ = it
              }
              docCredential.personalCodeMRZ?.let {
                result.personalCodeMRZ = it
              }
            }
            c.resultStatus = CheckResult.Status.Success
            c.onBoardingResult = result
            // The parent page is dismissed only after its result has been read; the status of the
            // dismiss is ignored.
            dismissDoc(docPage.id)
          }
        }
      } catch (e: Throwable) {
        e.printStackTrace()
        VivaSdk.printDebugLog("error submit on boarding: " + e.message)
        c.resultStatus = CheckResult.Status.UnknownError
      } finally {
        // The observer always gets onCheckFinish. If the action failed or the page could not be
        // reloaded, c keeps its default status.
        CoroutineScope(Dispatchers.Main).launch {
          isLoading = false
          updateProgressState()
          observer?.onCheckFinish(c)
        }
      }
    }
  }


  /**
   * Keeps only rows with an order above 0, sorts them in ascending order and maps known ids to
   * check types; unknown ids are skipped. The LinkedHashSet keeps first-seen order and drops
   * repeats. For example, smile with order 2 and close_left_eye with order 1 give [CloseLeftEye,
   * Smile]. An empty set makes verifyDocs fall back to the default steps.
   */
  @WorkerThread
  private fun loadLiveCheckStepsOrder(): LinkedHashSet<LiveCheckType> {
    val result = LinkedHashSet<LiveCheckType>()

    val dictRows: List<DictRecord>? = InternalManager
        .dictionarySearch(DICT_LIVENESS_CHECK_SEQUENCE, null)

    val validDictRecord = ArrayList<DictRecord>()
    if (dictRows != null) {
      for (row in dictRows) {
        val order = obtainLiveCheckOrder(row, 0)
        if (order > 0) {
          validDictRecord.add(row)
        }
      }
      validDictRecord.sortWith(Comparator { o1, o2 ->
        val i1 = obtainLiveCheckOrder(o1, 0)
        val i2 = obtainLiveCheckOrder(o2, 0)
        // Both orders are above 0 here, so the subtraction cannot overflow.
        return@Comparator i1 - i2
      })
      for (row in validDictRecord) {
        when (row.id) {
          "close_right_eye" -> {
            result.add(LiveCheckType.CloseRightEye)
          }
          "close_left_eye" -> {
            result.add(LiveCheckType.CloseLeftEye)
          }
          "smile" -> {
            result.add(LiveCheckType.Smile)
          }
          "turn_head_right" -> {
            result.add(LiveCheckType.HeadTurnRight)
          }
          "tilt_head_right" -> {
            result.add(LiveCheckType.HeadTiltRight)
          }
          "turn_head_left" -> {
            result.add(LiveCheckType.HeadTurnLeft)
          }
          "tilt_head_left" -> {
            result.add(LiveCheckType.HeadTiltLeft)
          }
        }
      }
    }
    return result
  }


  /**
   * Returns the status that docAction writes to the out-array; any throwable gives -100, which
   * callers treat as a failure because it is not 0.
   */
  @WorkerThread
  internal fun applyDocAction(docId: Long, docAction: String): Int {
    return try {
      val outStatus = IntArray(1)
      InternalManager.docAction(docId, docAction, outStatus)
      outStatus[0]
    } catch (err: Throwable) {
      err.printStackTrace()
      -100
    }
  }


  @WorkerThread
  private fun dismissDoc(docId: Long): Int {
    return applyDocAction(docId, DOC_ACTION_DISMISS)
  }

  /**
   * Clears loading first. On Success with steps, the preview gets each distinct step type in step
   * order, because the LinkedHashSet merges repeats.
   */
  @UiThread
  private fun onInitComplete(status: CheckResult.Status) {
    applyLoadingState(false)
    if (status == CheckResult.Status.Success) {
      if (verifiedCheckDocs.size == 0) {
        observer?.onError(CheckResult.Status.NoTasks)
      } else {
        val docTypes = LinkedHashSet<StepDocType>()
        for (document in verifiedCheckDocs) {
          docTypes.add(document.doc.stepDocType())
        }
        observer?.displayProcessPreview(docTypes)
      }
    } else {
      observer?.onError(status)
    }
  }


  @UiThread
  private fun updateProgressState() {
    observer?.updateProgress(isLoading)
  }

  @UiThread
  private fun applyLoadingState(isLoad: Boolean) {
    isLoading = isLoad
    updateProgressState()
  }

  @UiThread
  override fun startProcess() {
    requestInit()
  }

  /**
   * Pushes the current loading state at once, so a newly attached observer matches any work
   * already running.
   */
  @UiThread
  override fun attach(observer: IUiProcessViewModelObserver) {
    this.observer = observer
    updateProgressState()
  }

  override fun detachObserver() {
    observer = null
  }

  /**
   * Opens the first live check step that has not been stored yet; if every such step is stored, or
   * none exists, it advances like startCheck.
   */
  override fun requestLiveCheck(isSkipPromo: Boolean) {
    for (verifiedDocument in verifiedCheckDocs) {
      if (verifiedDocument.doc.stepDocType() == StepDocType.LIVE_CHECK) {
        if (dataStore[StepDocType.LIVE_CHECK] != null) {
          continue
        }
        verifyDoc(verifiedDocument, isSkipPromo)
        return
      }
    }
    onNextStep()
  }

  /**
   * Needs a logged-in session and a prepared parent page. On IO it gets or creates the step's
   * page, uploads the file at index, sends the update and reloads the page to look for a
   * rejection. result starts at -100, so a missing docInfo or page is reported as a failure.
   */
  override fun submitDocAttachment(file: File, index: Int, document: Document<*>) {
    if (VivaSdk.isLogged()) {
      val docId = onBoardingDocPage?.id
      if (docId != null) {
        applyLoadingState(true)
        CoroutineScope(Dispatchers.IO).launch {
          var result = -100
          var error: String? = null
          try {
            val docInfo = document.docInfo
            if (docInfo != null) {
              val page = getDocPage(document.doc.stepDocType(), docInfo)
              if (page != null) {
                result = InternalManager.submitAttachmentFile(file, page.id, index)
                if (result == 0) {
                  result = InternalManager.sendDocUpdate(page.id)
                }
                if (result == 0) {
                  val updatedPage = InternalManager.loadDoc(page.id)
                  if (updatedPage != null) {
                    val controls = updatedPage.controls
                    if (controls != null) {
                      for (control in controls) {
                        if (control is FileInput) {
                          val attachments = control.attachments
                          if (attachments != null && attachments.size > index) {
                            // Looks for a rejected attachment at this index; if there is none,
                            // this control is skipped and result stays as it was.
                            val attachment = attachments.find {
                              it.occurrence == index && it.rejReason != null
                            } ?: continue
                            error = attachment.rejReason
                          } else {
                            //use simulate error
                            error = "KKD0007"
                          }
                          result = -100
                        }
                      }
                    }
                  }
                }
              }
            }
            // Status 2 is reported with the text "DB Error".
            if (result == 2) {
              error = "DB Error"
            }
          } catch (err: Throwable) {
            err.printStackTrace()
          } finally {
            // Posted from finally, so the observer hears back even when an exception was thrown.
            CoroutineScope(Dispatchers.Main).launch {
              onSendAttachment(result, error, document.doc.stepDocType(), index)
            }
          }
        }
      } else {
        observer?.onError(CheckResult.Status.UnknownError)
      }
    } else {
      observer?.onError(CheckResult.Status.AuthError)
    }
  }

  @UiThread
  internal fun onSendAttachment(
      status: Int,
      errorText: String?,
      sentSepDoc: StepDocType,
      index: Int,
  ) {
    // Status 0 means the attachment was accepted; any other status passes errorText, which may be
    // null, to the observer.
    applyLoadingState(false)
    if (status == 0) {
      observer?.onSendAttachment(sentSepDoc, index)
    } else {
      observer?.onErrorSendAttachment(sentSepDoc, index, errorText)
    }
  }

  @UiThread
  internal fun onSendDoc(status: Int, errorText: String?, sentSepDoc: StepDocType) {
    applyLoadingState(false)
    // Success needs both status 0 and no error text; a rejection reason alone counts as a failure.
    if (status == 0 && errorText == null) {
      onNextStep()
    } else {
      // Clearing both entries makes a retry create a new page and lets the step be submitted
      // again.
      pagesStore[sentSepDoc] = null
      dataStore[sentSepDoc] = null

      val document = getVerifiedCheckDoc(sentSepDoc)
      if (document != null) {
        observer?.onErrorSubmitDoc(status, errorText, document)
      } else {
        observer?.onError(CheckResult.Status.Failed)
      }
    }
  }


  /**
   * Opens the first step without a dataStore entry and returns at once; only when every step is
   * stored does it submit the on-boarding document.
   */
  private fun onNextStep() {
    if (!VivaSdk.isLogged()) {
      observer?.onError(CheckResult.Status.AuthError)
      return
    }
    if (verifiedCheckDocs.size == 0) {
      observer?.onError(CheckResult.Status.NoTasks)
      return
    }
    for (document in verifiedCheckDocs) {
      val stepType = document.doc.stepDocType()
      if (dataStore[stepType] != null) continue
      verifyDoc(document, false)
      return
    }
    submitOnBoarding()
  }

  /**
   * Returns the first step of the given type, or null if the list has none.
   */
  private fun getVerifiedCheckDoc(stepDocType: StepDocType): Document<*>? {
    for (verifiedCheckDoc in verifiedCheckDocs) {
      if (verifiedCheckDoc.doc.stepDocType() == stepDocType) {
        return verifiedCheckDoc
      }
    }
    return null
  }

  @UiThread
  private fun verifyDoc(document: Document<*>, isSkipPromo: Boolean) {
    when (document.doc.stepDocType()) {
      StepDocType.LIVE_CHECK -> {
        val doc = document.doc
        if (doc is LiveCheckDoc) {
          // The cast matches the is-check on doc above; the live check screen needs the steps held
          // by LiveCheckDoc.
          observer?.openLiveCheck(document as Document<LiveCheckDoc>, doc.checkSteps, isSkipPromo)
        } else {
          // A live check step whose doc is not a LiveCheckDoc cannot supply steps and is reported
          // as NoCredentialDocument.
          observer?.onError(CheckResult.Status.NoCredentialDocument)
        }
        return
      }
      else -> {
        observer?.openScanDocument(document, isSkipPromo)
      }
    }
  }


  /** ************************************************************************************
   * section for send doc utils
   */

  @UiThread
  override fun submitLiveCheckRequestInfo(result: LiveCheckRequestDocInfo) {
    // Stores the live check data and sends the selfie files on IO under the parent page; the
    // result comes back through onSendDoc.
    VivaSdk.printDebugLog("submit LiveCheck RequestInfo")
    val docType = result.document.doc.stepDocType()
    // A repeat call for a step that is already stored is ignored.
    if (dataStore[docType] != null) return
    val docId = onBoardingDocPage?.id
    if (docId == null) {
      observer?.onError(CheckResult.Status.UnknownError)
    } else {
      // Stored before sending so repeats are ignored while the upload runs; onSendDoc clears the
      // entry if it fails.
      dataStore[docType] = result

      applyLoadingState(true)

      CoroutineScope(Dispatchers.IO).launch {
        var errorText: String? = null
        // Stays -100 if trySendSelfieDocument throws, so onSendDoc reports a failure.
        var errorCode: Int = -100
        try {
          val pair = trySendSelfieDocument(result, result.document.docInfo, docId)
          errorText = pair.second
          errorCode = pair.first

        } catch (err: Throwable) {
          err.printStackTrace()
        } finally {
          CoroutineScope(Dispatchers.Main).launch {
            onSendDoc(errorCode, errorText, docType)
          }
        }
      }
    }
  }

  @UiThread
  override fun submitRequestInfo(requestDocInfo: RequestDocInfo) {
    // Marks the step stored, then on IO gets or creates its page, applies the submit action and
    // reloads the page. A reason value on the reloaded page replaces the code with -100. A missing
    // docInfo or page leaves -100 as well.
    val docType = requestDocInfo.document.doc.stepDocType()
    VivaSdk.printDebugLog("submit RequestInfo " + requestDocInfo.document.doc)
    if (dataStore[docType] != null) return
    if (onBoardingDocPage == null) {
      observer?.onError(CheckResult.Status.UnknownError)
    } else {
      VivaSdk.printDebugLog("apply RequestInfo " + requestDocInfo.document.doc + " to data store")
      dataStore[docType] = requestDocInfo
      applyLoadingState(true)
      CoroutineScope(Dispatchers.IO).launch {
        var errorText: String? = null
        var errorCode: Int = -100

        try {
          val docInfo = requestDocInfo.document.docInfo
          if (docInfo != null) {
            val page = getDocPage(docType, docInfo)
            if (page != null) {
              errorCode = applyDocAction(page.id, DOC_ACTION_SUBMIT)

              val updatedPage = InternalManager.loadDoc(page.id)
              if (updatedPage != null) {
                val reasonValue = updatedPage.controlReasonValue
                // Updated whenever the reloaded page exists, including when it carries a rejection
                // reason.
                docCredentialResult = updatedPage.docCredentialResult
                if (reasonValue != null) {
                  errorText = reasonValue
                  errorCode = -100
                  VivaSdk.printDebugLog("Error submit doc: " + requestDocInfo.document.doc.docType() + " reason: " + reasonValue)
                }
              } else {
                VivaSdk.printDebugLog("Warning submit doc: " + requestDocInfo.document.doc.docType() + " missing page after submit")
              }
            } else {
              VivaSdk.printDebugLog("Error submit doc: " + requestDocInfo.document.doc.docType() + " missing page")
            }
          } else {
            VivaSdk.printDebugLog("Error submit doc: " + requestDocInfo.document.doc.docType() + " missing docInfo")
          }

        } catch (err: Throwable) {
          err.printStackTrace()
          VivaSdk.printDebugLog("Error submit doc: " + requestDocInfo.document.doc.docType() + " e: " + err.message)
        } finally {
          CoroutineScope(Dispatchers.Main).launch {
            onSendDoc(errorCode, errorText, docType)
          }
        }
      }
    }
  }

  /**
   * Starts at the first step that has no stored data.
   */
  override fun startCheck() {
    onNextStep()
  }

  /**
   * Reloads the cached page for the step if there is one. Otherwise it creates a page from the
   * photo context, links it to the parent, marks it loaded and caches its id. Only a linked page
   * is cached; a failed link or a missing parent returns null.
   */
  @WorkerThread
  internal fun getDocPage(
      stepDocType: StepDocType,
      documentInfo: DocumentInfo,
  ): DocPage? {
    VivaSdk.printDebugLog("get DocPage for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
    val id = pagesStore[stepDocType]
    if (id != null) {
      VivaSdk.printDebugLog("returned DocPage by available in store doc id $id")
      return InternalManager.loadDoc(id)
    } else {
      val templateStr = Initializer.buildSimplePhotoDocContext(documentInfo)
      val page = InternalManager.createDoc("doc", templateStr, documentInfo.docType)
      VivaSdk.printDebugLog("created DocPage for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)

      if (page != null && onBoardingDocPage != null) {
        VivaSdk.printDebugLog("start link DocPage for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
        val status = InternalManager.linkDocument(page.id, onBoardingDocPage!!.id)
        if (status == 0) {
          VivaSdk.printDebugLog("linked page " + page.id + " for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
          InternalManager.onDocPageLoad(page.id)
          pagesStore[stepDocType] = page.id
          return page
        } else {
          VivaSdk.printDebugLog("error " + status + " for link DocPage for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
        }
      } else {
        if (page == null) {
          VivaSdk.printDebugLog("error DocPage == null for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
        }

        if (onBoardingDocPage == null) {
          VivaSdk.printDebugLog("error onboarding == null for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
        }
      }
    }

    VivaSdk.printDebugLog("return empty DocPage for stepDocType " + stepDocType.name + " with doc key " + documentInfo.key)
    return null
  }

  /**
   * Without files it returns (-100, null) at once. The context and type fall back to "all" and
   * "selfie_document" when serverDocInfo is null. callResult.first is the error text, and
   * callResult.second holds the status and the new page id.
   */
  @WorkerThread
  internal fun trySendSelfieDocument(
      result: LiveCheckRequestDocInfo,
      serverDocInfo: DocumentInfo?,
      parentDocId: Long,
  ): Pair<Int, String?> {
    val docErrorPair: Pair<Int, String?>
    if (result.files.size > 0) {
      val docContext = if (serverDocInfo == null) {
        Initializer.buildSelfieDocContext("all")
      } else {
        Initializer.buildSelfieDocContext(serverDocInfo)
      }
      val docType = serverDocInfo?.docType ?: "selfie_document"
      val callResult = InternalManager.submitLiveCheckDoc(docType, docContext, parentDocId, result.files)
      docErrorPair =
          if (callResult.second.first == 0 && callResult.second.second > 0) {
            val page = InternalManager.loadDoc(callResult.second.second)
            val reason = page?.controlReasonValue
            if (reason != null) {
              Pair(-100, reason)
            } else {
              Pair(callResult.second.first, callResult.first)
            }
          } else Pair(callResult.second.first, callResult.first)
    } else {
      VivaSdk.printDebugLog("missing live check photo for submit")
      docErrorPair = Pair(-100, null)
    }
    return docErrorPair
  }
}
