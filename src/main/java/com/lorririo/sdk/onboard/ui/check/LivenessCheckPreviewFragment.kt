/*
 * Shows the intro screen of the liveness check: it inflates the face_check_preview layout, fills
 * the title, message and start button through Mnemonics text keys, and sends a Confirm action to
 * the callback when the button is tapped.
 */
package com.lorririo.sdk.onboard.ui.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorririo.sdk.onboard.R
import com.lorririo.sdk.onboard.ui.IActionCallback
import com.lorririo.sdk.onboard.utils.Mnemonics

class LivenessCheckPreviewFragment : Fragment() {
    /**
     * Receives the Confirm action on tap; it is set by newInstance, and while it is null a tap
     * does nothing.
     */
    var actionCallback: IActionCallback? = null
    companion object {
        @JvmStatic
        fun newInstance(callback: IActionCallback): LivenessCheckPreviewFragment {
            return LivenessCheckPreviewFragment().apply {
                this.actionCallback = callback
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.face_check_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Texts are set here rather than in onCreateView, since findViewById needs the inflated
        // view that this method receives.
        Mnemonics.setText(
            view.findViewById<TextView>(R.id.titleTextView),
            "label-onboarding-liveness-check-intro-title"
        )

        Mnemonics.setText(
            view.findViewById<TextView>(R.id.descriptionTextView),
            "label-onboarding-liveness-check-intro-message"
        )

        val button = view.findViewById<Button>(R.id.confirmBtn)
        Mnemonics.setText(button, "button-onboarding-liveness-check-intro-start")
        button.setOnClickListener {
            actionCallback?.onAction(IActionCallback.Action.Confirm)
        }
    }
}
