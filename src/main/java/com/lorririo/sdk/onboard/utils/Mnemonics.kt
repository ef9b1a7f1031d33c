/*
 * Looks up localized text for string keys and applies it to text views, toolbar titles and toasts.
 * The setText and showToastText methods queue the lookup on one shared background thread and hold
 * their target only weakly. They then post the result to the main thread through a shared handler,
 * so a target collected in the meantime is skipped. getLocalizedString falls back to the key
 * itself when InternalManager has no text for it. showToast keeps a soft reference to the last
 * toast so a new one cancels the previous one, and shows nothing on a finishing, destroyed or
 * hidden activity.
 */
package com.lorririo.sdk.onboard.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.lorririo.sdk.onboard.VivaSdk
import com.lorririo.sdk.onboard.core.InternalManager
import com.lorririo.sdk.onboard.ui.ProcessFlowActivity
import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object Mnemonics {

    /**
     * Last toast shown, held softly so it can be cancelled when the next one appears; if it has
     * already been collected, the cancel is simply skipped.
     */
    private var toastReference: SoftReference<Toast>? = null

    /**
     * One thread, so texts set on the same view one after another land in that order.
     */
    @JvmStatic
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Main-looper handler: every view update and toast from the background tasks is posted here,
     * because Android widgets may only be touched on the main thread.
     */
    @JvmStatic
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keys passed to getLocalizedString; each value is also the text shown when no localized value
     * exists for it.
     */
    internal const val msg_camera_permission_not_granted =
        "msg-camera-permission-not-granted"
    internal const val msg_onboarding_identity_check_mrz_not_found =
        "msg-onboarding-identity-check-mrz-not-found"
    internal const val msg_onboarding_identity_check_face_not_recognized =
        "msg-onboarding-identity-check-face-not-recognized"

    internal const val button_onboarding_liveness_check_intro_start =
        "button-onboarding-liveness-check-intro-start"
    internal const val button_confirm_document_send = "button-confirm-document-send"
    internal const val button_confirm_document_retry = "button-confirm-document-retry"

    internal const val title_onboarding_liveness_check =
        "title-onboarding-liveness-check"
    internal const val label_first_page = "label-first-page"
    internal const val label_second_page = "label-second-page"
    internal const val label_onboarding_liveness_check_intro_title =
        "label-onboarding-liveness-check-intro-title"
    internal const val label_onboarding_liveness_check_intro_message =
        "label-onboarding-liveness-check-intro-message"
    internal const val label_onboarding_liveness_check_face_position_prompt =
        "label-onboarding-liveness-check-face-position-prompt"
    internal const val label_onboarding_liveness_check_instruction_selfie =
        "label-onboarding-liveness-check-instruction-selfie"
    internal const val label_onboarding_liveness_check_instruction_smile =
        "label-onboarding-liveness-check-instruction-smile"
    internal const val label_onboarding_liveness_check_instruction_tilt_head_left =
        "label-onboarding-liveness-check-instruction-tilt-head-left"
    internal const val label_onboarding_liveness_check_instruction_tilt_head_right =
        "label-onboarding-liveness-check-instruction-tilt-head-right"
    internal const val label_onboarding_liveness_check_instruction_turn_head_left =
        "label-onboarding-liveness-check-instruction-turn-head-left"
    internal const val label_onboarding_liveness_check_instruction_turn_head_right =
        "label-onboarding-liveness-check-instruction-turn-head-right"
    internal const val label_onboarding_liveness_check_instruction_close_left_eye =
        "label-onboarding-liveness-check-instruction-close-left-eye"
    internal const val label_onboarding_liveness_check_instruction_close_right_eye =
        "label-onboarding-liveness-check-instruction-close-right-eye"
    internal const val label_onboarding_document_recognization_instruction_take_photo =
        "label-onboarding-document-recognization-instruction-take-photo"
    internal const val label_confirm_document_text_document =
        "label-confirm-document-text-document"
    internal const val label_confirm_document_instruction_check_readable =
        "label-confirm-document-instruction-check-readable"
    internal const val label_confirm_document_perform_information =
        "label-confirm-document-perform-information"

    internal const val label_confirm_selfie_text =
        "label-confirm-selfie-title"

    internal const val msg_onboarding_liveness_check_selfie_not_recognized = "msg-onboarding-liveness-check-selfie-not-recognized"


    /**
     * Runs on the caller's thread; it returns without showing anything for a finishing or
     * destroyed activity, or for a ProcessFlowActivity whose isScreenVisible is false, and any
     * exception is logged and swallowed.
     */
    @JvmStatic
    fun showToast(context: Context, text: String) {
        try {
            if (context is Activity) {
                if (context.isFinishing || context.isDestroyed) return
                if (context is ProcessFlowActivity) {
                    if (!context.isScreenVisible)
                        return
                }
            }
            // Cancelling first stops long toasts from queuing up behind each other.
            toastReference?.get()?.cancel()

            val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
            toast.show()
            toastReference = SoftReference(toast)
        } catch (e: Throwable) {
            e.printStackTrace()
            VivaSdk.printDebugLog("Error when display toast text: ${text} ,\nmessage: ${e.message}")
        }
    }

    /**
     * Returns the key unchanged when no value is found, so an unknown key "label-x" is displayed
     * as "label-x".
     */
    @Synchronized
    internal fun getLocalizedString(mnemonic: String): String {
        return InternalManager.getLocalizedString(mnemonic) ?: mnemonic
    }

    /**
     * Builds an underscore key unlike the hyphenated constants, e.g. "passport" gives
     * "label_kyc_passport".
     */
    fun getMnemonicForDocType(docType: String): String = "label_kyc_$docType"

    @Synchronized
    internal fun setText(view: TextView, mnemonics: String) {
        // The weak reference keeps a queued task from holding a closed screen's view; the view is
        // checked before the lookup and again on the main thread, since it can go away in between.
        val weakView = WeakReference(view)
        executor.execute {
            if (weakView.get() != null) {
                val text = getLocalizedString(mnemonics)

                handler.post {
                    weakView.get()?.text = text
                }
            }
        }
    }

    /**
     * Every occurrence of replaceSign in the first text is replaced by the second; e.g. "Page %s"
     * with "%s" and "2" gives "Page 2", and if the sign is absent the two are joined with a space,
     * so "Page" and "2" also give "Page 2".
     */
    @Synchronized
    internal fun setText(
        view: TextView, mnemonics: String, mnemonics2: String, replaceSign: String
    ) {
        val weakView = WeakReference(view)
        executor.execute {
            if (weakView.get() != null) {
                val text = getLocalizedString(mnemonics)
                val text2 = getLocalizedString(mnemonics2)

                val outText =
                    if (text.contains(replaceSign)) text.replace(replaceSign, text2) else
                        "$text $text2"

                handler.post {
                    weakView.get()?.text = outText
                }
            }
        }
    }

    /**
     * Same queue-then-post flow, setting the toolbar title instead of text.
     */
    @Synchronized
    internal fun setText(view: Toolbar, mnemonics: String) {
        val weakView = WeakReference(view)
        executor.execute {
            if (weakView.get() != null) {
                val title = getLocalizedString(mnemonics)

                handler.post {
                    weakView.get()?.title = title
                }
            }
        }
    }

    /**
     * The context is held weakly, and showToast runs on the main thread, so its activity checks
     * apply at display time, not at call time.
     */
    @Synchronized
    internal fun showToastText(context: Context, mnemonics: String) {
        val weakContext = WeakReference(context)
        executor.execute {
            if (weakContext.get() != null) {
                val text = getLocalizedString(mnemonics)

                handler.post {
                    weakContext.get()?.let { showToast(it, text) }
                }
            }
        }
    }
}
