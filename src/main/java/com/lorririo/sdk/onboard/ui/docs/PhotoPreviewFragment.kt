/*
 * Shows a captured document photo and lets the user accept it or take it again. newInstance sets
 * the file and a PhotoListener on a new instance. onViewCreated then fills the texts from
 * Mnemonics keys and loads the file into the image view with Glide. It also wires the retry and
 * confirm buttons to photoRejected and photoAccepted, passing the same file. Both fields are
 * lateinit and only newInstance assigns them, so the fragment must be built through it.
 */
package com.lorririo.sdk.onboard.ui.docs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.lorririo.sdk.onboard.R
import com.lorririo.sdk.onboard.utils.Mnemonics
import java.io.File

internal class PhotoPreviewFragment : Fragment() {
    /**
     * Assigned only in newInstance; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var file: File
    private lateinit var listener: PhotoListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.document_camera_preview_fragment, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Mnemonics.setText(
            view.findViewById<TextView>(R.id.titleTextView), "label-confirm-document-text-document"
        )
        Mnemonics.setText(
            view.findViewById<TextView>(R.id.descriptionTextView),
            "label-confirm-document-perform-information"
        )
        Mnemonics.setText(
            view.findViewById<TextView>(R.id.bottomTextView),
            "label-confirm-document-instruction-check-readable"
        )
        Mnemonics.setText(view.findViewById<Button>(R.id.retryBtn), "button-confirm-document-retry")
        Mnemonics.setText(view.findViewById<Button>(R.id.confirmBtn), "button-confirm-document-send")

        val imageView = view.findViewById<ImageView>(R.id.imageView)
        // Glide loads the file asynchronously, so the picture can appear after the view is already
        // on screen.
        Glide.with(imageView).load(file).into(imageView)

        // Both buttons return the file given to newInstance; the fragment does nothing else with
        // it, so navigation and file handling are left to the listener.
        view.findViewById<Button>(R.id.retryBtn).setOnClickListener {
            listener.photoRejected(file)
        }
        view.findViewById<Button>(R.id.confirmBtn).setOnClickListener {
            listener.photoAccepted(file)
        }
    }

    interface PhotoListener {
        fun photoAccepted(file: File)
        fun photoRejected(file: File)
    }

    companion object {
        /**
         * Sets the file and listener directly on the instance rather than through an arguments
         * Bundle.
         */
        fun newInstance(file: File, listener: PhotoListener): PhotoPreviewFragment {
            return PhotoPreviewFragment().also {
                it.listener = listener
                it.file = file
            }
        }
    }
}
