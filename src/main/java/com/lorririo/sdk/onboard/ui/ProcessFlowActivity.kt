/*
 * Runs the whole onboarding check inside one activity by swapping fragments into a single
 * container, while a view model reached through IProcessControl reports each step to the observer
 * object. An ID document goes camera, then preview, then a per-page upload through
 * submitDocAttachment. Once the number of accepted pages reaches the document's page count, all
 * collected paths are submitted together through submitRequestInfo. A live check shows an optional
 * promo screen, then a face check fragment, and its result may pass through a selfie confirmation
 * before submitLiveCheckRequestInfo. Endings that go through applyFailed or onCheckFinish set a
 * CheckResult, serialized under DATA_KEY, as the activity result and then call finish.
 */
package com.lorririo.sdk.onboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorririo.sdk.onboard.R
import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.core.CheckConfigs
import com.lorririo.sdk.onboard.core.Initializer
import com.lorririo.sdk.onboard.core.config.LiveCheckDoc
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.Document
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.entity.LiveCheckType
import com.lorririo.sdk.onboard.entity.RequestDocInfo
import com.lorririo.sdk.onboard.entity.StepDocType
import com.lorririo.sdk.onboard.ui.check.FaceCheckConfigurator
import com.lorririo.sdk.onboard.ui.check.LivenessCheckPreviewFragment
import com.lorririo.sdk.onboard.ui.docs.CameraDocumentFragment
import com.lorririo.sdk.onboard.ui.docs.PhotoPreviewFragment
import com.lorririo.sdk.onboard.ui.docs.SelfieImagePreview
import com.lorririo.sdk.onboard.utils.IResultCallback
import com.lorririo.sdk.onboard.utils.Mnemonics
import java.io.File
import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Launches verification flow to complete all
 * the required operations
 */
class ProcessFlowActivity : AppCompatActivity(), PhotoPreviewFragment.PhotoListener,
    IResultCallback<File> {
    /**
     * True only between onStart and onStop; other code can read it, but only this activity sets
     * it.
     */
    var isScreenVisible = false
        private set
    /**
     * Read from the launch intent in onCreate, and it must be assigned before the factory builds
     * the view model.
     */
    private lateinit var checkConfigs: CheckConfigs
    /**
     * Holds a fragment whose commit failed in displayFragment; onResume retries it until a commit
     * succeeds and clears it.
     */
    private var pendingToShowFragment: Fragment? = null
    /**
     * White overlay around the spinner; it stays null until attachProgressIndicator runs, so show
     * and hide calls before that do nothing.
     */
    private var progressView: ViewGroup? = null
    /**
     * Absolute paths of the accepted pages of the current ID document, in page order; its size is
     * also the index of the next page.
     */
    private val filesList = ArrayList<String>()
    private var idDocument: Document<*>? = null
    private lateinit var viewModel: IProcessControl
    private lateinit var rootContentView: ViewGroup

    /**
     * Returns a ControlViewModel built from checkConfigs whatever class is requested, so it suits
     * only the lookup in onCreate.
     */
    private val factory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return (ControlViewModel(checkConfigs) as T)
        }
    }

    /**
     * Turns each step event from the view model into a screen change or a finished activity
     * result.
     */
    private val observer = object : IUiProcessViewModelObserver {
        override fun onSendAttachment(checkStep: StepDocType, index: Int) {
            val doc = idDocument
            if (doc == null) {
                applyFailed(CheckResult.Status.NoCredentialDocument)
                return
            }
            // For a two-page document: after the first upload succeeds the size is 1, so the
            // camera opens for index 1; after the second it is 2, and the whole document is
            // submitted.
            if (filesList.size >= getDocPagesCount(doc)) handleIDDocResult()
            else showCamera(index = index + 1)
        }

        override fun openScanDocument(document: Document<*>, isSkipPromo: Boolean) {
            val doc = document.doc
            if (doc.stepDocType() == StepDocType.LIVE_CHECK) {
                if (doc is LiveCheckDoc) {
                    val checkSteps = doc.checkSteps
                    // A live check document with no configured steps falls back to the default
                    // step set.
                    val liveCheckSteps = if (checkSteps.size == 0) LiveCheckDoc.defaultCheckSteps()
                    else checkSteps

                    @Suppress("UNCHECKED_CAST")
                    openLiveCheck(document as Document<LiveCheckDoc>, liveCheckSteps, isSkipPromo)
                } else onError(CheckResult.Status.NoCredentialDocument)
            } else {
                // Starting a new ID document drops the pages of any earlier one, so page indexes
                // restart at zero.
                idDocument = document
                filesList.clear()
                showCamera(index = 0)
            }
        }

        override fun openLiveCheck(
            document: Document<LiveCheckDoc>,
            checkSteps: LinkedHashSet<LiveCheckType>,
            isSkipPromo: Boolean
        ) {
            // Skipping the promo opens the face check directly; otherwise it opens only after the
            // user confirms on the preview screen.
            if (isSkipPromo) {
                displayFragment(
                    FaceCheckConfigurator.buildFaceCheckFragment(
                        liveCheckCallback,
                        checkSteps, document
                    )
                )
            } else displayFragment(
                LivenessCheckPreviewFragment.newInstance(object : IActionCallback {
                    override fun onAction(action: IActionCallback.Action) {
                        // Actions other than Confirm and Cancel leave the preview on screen.
                        if (action === IActionCallback.Action.Confirm) {
                            displayFragment(
                                FaceCheckConfigurator.buildFaceCheckFragment(
                                    liveCheckCallback, checkSteps, document
                                )
                            )
                        } else if (action === IActionCallback.Action.Cancel) {
                            onError(CheckResult.Status.UserCanceled)
                        }
                    }
                })
            )
        }

        override fun displayProcessPreview(stepsStepDoc: LinkedHashSet<StepDocType>) {
            // An empty step set ends the flow with NoTasks instead of starting the check.
            if (stepsStepDoc.size > 0) viewModel.startCheck()
            else onError(CheckResult.Status.NoTasks)
        }

        override fun updateProgress(isNeedShow: Boolean) {
            if (isNeedShow) showProgressIndicator()
            else hideProgressIndicator()
        }

        override fun onCheckFinish(checkResult: CheckResult) {
            setResult(Activity.RESULT_OK, buildResultIntent(checkResult))
            finish()
        }

        override fun onErrorSendAttachment(checkStep: StepDocType, index: Int, errorText: String?) {
            // The failed page is removed only if the list reached that index; the camera then
            // reopens at the same index so the retaken page fills that slot.
            if (filesList.size > index) filesList.removeAt(index)
            errorText?.let {
                tryShowLocalizedError(it)
                // This code, compared ignoring case, ends the flow instead of offering a retake.
                if ("KKD0007".equals(it, ignoreCase = true)) {
                    applyFailed(CheckResult.Status.UnknownError)
                    return
                }
            }
            showCamera(index)
        }

        override fun onErrorSubmitDoc(error: Int, errorText: String?, document: Document<*>) {
            if (errorText != null) tryShowLocalizedError(errorText)
            else if (document.doc.stepDocType() == StepDocType.LIVE_CHECK) {
                tryShowLocalizedError("KKD0008")
            }
            // Restarting the same document with isSkipPromo true sends a live check straight back
            // to the face check without its preview.
            openScanDocument(document, true)
        }

        override fun onError(error: CheckResult.Status) {
            applyFailed(error)
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The flow's fragments get their listeners and files only from newInstance, and
        // startProcess below starts the flow again, so none is restored from a saved state.
        super.onCreate(null)
        // A failed SDK initialization ends with RESULT_CANCELED and no data, before the view model
        // exists, so onDestroy skips detaching.
        if (Initializer.initResult() != 0) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        val serializableExtra = intent.getSerializableExtra(DATA_KEY)
        // A missing extra, or an extra of another type, ends the flow with UnknownError.
        if (!(serializableExtra is CheckConfigs)) {
            applyFailed(CheckResult.Status.UnknownError)
            return
        }
        checkConfigs = serializableExtra
        viewModel = ViewModelProvider(
            this,
            factory
        ).get(ControlViewModel::class.java)
        // The observer is attached before startProcess so the process's events reach it.
        viewModel.attach(observer)
        viewModel.startProcess()
        // The outer frame stacks the fragment container first and the progress frame second, so
        // the overlay is drawn above the fragments.
        val flView = FrameLayout(this)
        rootContentView = FrameLayout(this)
        rootContentView.id = R.id.root_container_id
        flView.addView(rootContentView)

        val frameLayout = FrameLayout(this)
        flView.addView(frameLayout)
        attachProgressIndicator(frameLayout)

        setContentView(flView)
        showProgressIndicator()

        // A default result, so leaving the activity without any later setResult reports
        // UserCanceled to the caller.
        setResult(
            Activity.RESULT_OK,
            buildErrorIntent(CheckResult.Status.UserCanceled)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is unset when onCreate returned early, so the check guards the detach.
        if (this::viewModel.isInitialized) viewModel.detachObserver()
        // Skipped on configuration changes, since the retained view model continues the flow.
        // Runs on its own thread so the call does not block the main thread.
        if (!isChangingConfigurations) Thread { VivaSdk.logout() }.start()
    }

    override fun onError(errorCode: CheckResult.Status) {
        applyFailed(errorCode)
    }

    override fun onResult(result: File) {
        showPreview(result)
    }

    override fun onResume() {
        super.onResume()
        // The post defers the retry until the view is ready, and the second check covers a
        // successful displayFragment that cleared the pending fragment in between.
        if (pendingToShowFragment != null) rootContentView.post {
            if (pendingToShowFragment != null) {
                displayFragment(pendingToShowFragment!!)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isScreenVisible = true
    }

    override fun onStop() {
        super.onStop()
        isScreenVisible = false
    }

    override fun photoAccepted(file: File) {
        val doc = idDocument
        if (doc == null || doc.docInfo == null) {
            applyFailed(CheckResult.Status.NoCredentialDocument)
            return
        }
        // The index is the list size taken before the add, so it equals the position this path
        // gets; adding first would shift it by one.
        viewModel.submitDocAttachment(file, filesList.size, doc)
        filesList.add(file.absolutePath)
    }

    override fun photoRejected(file: File) {
        // The list size here is the index of the rejected page, so the camera retakes that same
        // page.
        showCamera(filesList.size)
    }

    private val liveCheckCallback = object : IResultCallback<LiveCheckRequestDocInfo> {
        override fun onError(errorCode: CheckResult.Status) {
            applyFailed(errorCode)
        }

        override fun onResult(result: LiveCheckRequestDocInfo) {
            // A selfie confirmation is shown only when it is required and the result holds files;
            // otherwise the result is submitted at once.
            if (viewModel.isConfirmLiveCheckRequired()) {
                if (result.files.size > 0)
                    showSelfieConfirm(result)
                else viewModel.submitLiveCheckRequestInfo(result)
            } else viewModel.submitLiveCheckRequestInfo(result)
        }
    }

    private fun applyFailed(errorCode: CheckResult.Status) {
        setResult(Activity.RESULT_OK, buildErrorIntent(errorCode))
        finish()
    }

    /**
     * Creates the overlay only when the parent has no view with progress_view_id, so repeated
     * calls add nothing.
     */
    private fun attachProgressIndicator(parent: ViewGroup) {
        val view = parent.findViewById<View>(R.id.progress_view_id)
        if (view == null) {
            val progressBar = ProgressBar(this)
            progressView = FrameLayout(this)
            progressView!!.setBackgroundColor(Color.WHITE)
            val progressBarParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
            // Being clickable, the overlay consumes touches so the fragment below cannot be used
            // while it shows.
            progressView!!.isClickable = true
            progressView!!.id = R.id.progress_view_id

            progressView!!.addView(progressBar, progressBarParams)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Inserted at index 0 and sized to fill the parent.
            parent.addView(progressView, 0, layoutParams)
        }
    }

    /**
     * A commit can throw IllegalStateException once the state has been saved; the fragment is then
     * kept as pending instead of being lost.
     */
    private fun displayFragment(fragment: Fragment) {
        var currentFragment: Fragment? = fragment
        try {
            supportFragmentManager
                .beginTransaction()
                .replace(rootContentView.id, fragment)
                .commit()
            // Clearing this after a successful commit makes the assignment below reset
            // pendingToShowFragment to null.
            currentFragment = null
        } catch (ignore: IllegalStateException) {
        }
        pendingToShowFragment = currentFragment
    }

    private fun getDocPagesCount(doc: Document<*>): Int {
        val info = doc.docInfo
        // A document without docInfo counts as a single page.
        return info?.documentPagesCount ?: 1
    }

    private val selfieCallback = object : IResultCallback<LiveCheckRequestDocInfo> {
        override fun onError(errorCode: CheckResult.Status) {
            // A rejected or failed selfie makes the view model request the live check again,
            // passing true.
            viewModel.requestLiveCheck(true)
        }

        override fun onResult(result: LiveCheckRequestDocInfo) {
            viewModel.submitLiveCheckRequestInfo(result)
        }
    }

    private fun handleIDDocResult() {
        val doc = idDocument
        if (doc == null) {
            applyFailed(CheckResult.Status.NoCredentialDocument)
            return
        }
        // Sends the document with every collected page path in one request.
        viewModel.submitRequestInfo(RequestDocInfo(doc, filesList))
    }

    private fun hideProgressIndicator() {
        if (progressView != null)
            progressView!!.visibility = View.GONE
    }

    /**
     * Matches exactly or as a case-insensitive substring, so a text such as "Error DCC0002: ..."
     * still matches DCC0002.
     */
    private fun isErrorTextContainsError(errorText: String, errorConstant: String) =
        errorText == errorConstant || errorText.contains(errorConstant, true)

    private fun showCamera(index: Int) {
        // Without document info the camera uses the ID type; the true flag passed to the fragment
        // marks only the first page.
        val documentType = idDocument?.docInfo?.document ?: StepDocType.ID.type
        displayFragment(
            CameraDocumentFragment.newInstance(
                this, index == 0,
                documentType
            )
        )
    }

    private fun showPreview(file: File) {
        displayFragment(PhotoPreviewFragment.newInstance(file, this))
    }

    private fun showProgressIndicator() {
        if (progressView != null)
            progressView!!.visibility = View.VISIBLE
    }

    private fun showSelfieConfirm(docInfo: LiveCheckRequestDocInfo) {
        displayFragment(SelfieImagePreview.newInstance(docInfo, selfieCallback))
    }

    private fun tryShowLocalizedError(errorText: String) {
        // Checks run in this order and the first match wins; matched codes show a localized
        // message by key.
        val id = when {
            isErrorTextContainsError(errorText, "DCC0002") ->
                "msg-onboarding-identity-check-face-not-recognized"
            isErrorTextContainsError(errorText, "DCC0001") ->
                "msg-onboarding-identity-check-mrz-not-found"
            isErrorTextContainsError(errorText, "FCR0001") ||
                    isErrorTextContainsError(errorText, "FCR0003") ->
                "msg-onboarding-liveness-check-selfie-not-recognized"
            isErrorTextContainsError(errorText, "KKD0008") -> {
                Mnemonics.showToast(this, "Unknown error")
                return
            }
            else -> {
                // Unmatched text is shown as it is, posted to the UI thread.
                runOnUiThread {
                    Mnemonics.showToast(this, errorText)
                }
                return
            }
        }

        Mnemonics.showToastText(this, id)
    }

    companion object {
        /**
         * The same key carries CheckConfigs into the activity and CheckResult back out of it.
         */
        const val DATA_KEY = "data"

        /**
         * Generates intent which should be given
         * to existing official SDK activity [ProcessFlowActivity]
         */
        @JvmStatic
        fun intent(context: Context, checkConfigs: CheckConfigs) =
            Intent(context, ProcessFlowActivity::class.java).apply {
                // CheckConfigs travels as a Serializable extra, which onCreate reads back with
                // getSerializableExtra.
                putExtra(DATA_KEY, checkConfigs)
            }

        /**
         * Build intent with given error status
         * @return - Intent to transfer as an activity result data
         * */
        @JvmStatic
        fun buildErrorIntent(status: CheckResult.Status): Intent {
            // Builds an otherwise empty CheckResult whose only set field is the status.
            val errorResult = CheckResult()
            errorResult.resultStatus = status
            return buildResultIntent(errorResult)
        }

        /**
         * build Result intent with showing current status
         * @return - Intent to transfer as an activity result data
         * */
        @JvmStatic
        fun buildResultIntent(result: CheckResult) =
            Intent().apply { putExtra(DATA_KEY, result) }

        /**
         * Extract check result from the given activity result intent
         * @param intent - activity result intent
         * @return - extracted check result or null
         * */
        @JvmStatic
        internal fun getCheckResult(intent: Intent): CheckResult? =
            intent.getSerializableExtra(DATA_KEY) as CheckResult?
    }
}
