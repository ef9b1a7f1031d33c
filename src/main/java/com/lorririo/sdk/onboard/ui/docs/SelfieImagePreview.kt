/*
 * Shows a selfie from a LiveCheckRequestDocInfo for the user to confirm. newInstance sets docInfo
 * and the callback. onViewCreated checks whether docInfo.files has any entry. If it does, it sets
 * the texts, loads files[0] with Glide, maps retry to onError(UserCanceled) and maps confirm to
 * onResult(docInfo). If the list is empty, it calls onResult(docInfo) at once and no preview is
 * shown.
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
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.entity.LiveCheckRequestDocInfo
import com.lorririo.sdk.onboard.utils.IResultCallback
import com.lorririo.sdk.onboard.utils.Mnemonics

internal class SelfieImagePreview : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.selfie_image_preview_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first file is displayed; any further files still travel inside docInfo to
        // onResult.
        if (docInfo.files.size > 0) {
            Mnemonics.setText(view.findViewById<TextView>(R.id.titleTextView), "label-confirm-selfie-title")
            Mnemonics.setText(view.findViewById<Button>(R.id.retryBtn), "button-confirm-document-retry")
            Mnemonics.setText(view.findViewById<Button>(R.id.confirmBtn), "button-confirm-document-send")

            val imageView = view.findViewById<ImageView>(R.id.imageView)
            Glide.with(imageView).load(docInfo.files[0]).into(imageView)

            view.findViewById<Button>(R.id.retryBtn).setOnClickListener {
                // Retry is reported as a UserCanceled error, not as a separate retry signal, so
                // the caller must treat that status as a retake.
                listener.onError(CheckResult.Status.UserCanceled)
            }
            view.findViewById<Button>(R.id.confirmBtn).setOnClickListener {
                listener.onResult(docInfo)
            }
        } else {
            // An empty file list is delivered as a result during view creation, before any button
            // is wired.
            listener.onResult(docInfo)
        }
    }

    /**
     * Declared below its use, but newInstance sets it before the view is created.
     */
    private lateinit var docInfo: LiveCheckRequestDocInfo
    private lateinit var listener: IResultCallback<LiveCheckRequestDocInfo>
    companion object {
        fun newInstance(docInfo: LiveCheckRequestDocInfo, listener: IResultCallback<LiveCheckRequestDocInfo>): SelfieImagePreview {
            return SelfieImagePreview().also {
                it.listener = listener
                it.docInfo = docInfo
            }
        }
    }
}
