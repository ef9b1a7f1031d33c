/*
 * Shows a camera preview with a framing rectangle, takes a photo of one document page, cuts that
 * rectangle out of the photo and hands the file back through an IResultCallback. onViewCreated
 * binds views, reads the page flag and document type, sets texts, configures the camera and
 * creates the SensorService. onStart requests permissions and opens the camera, and onResume
 * aligns the crop overlay with the rectangle. A button tap disables the button and takes a
 * picture. cameraListener saves it to a temporary file, crops it off the main thread, then
 * re-enables the button and reports on the main thread.
 */
package com.lorririo.sdk.onboard.ui.docs

import android.Manifest
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.otaliastudios.cameraview.CameraException
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.FileCallback
import com.otaliastudios.cameraview.PictureResult
import com.lorririo.sdk.onboard.R
import com.lorririo.sdk.onboard.entity.CheckResult
import com.lorririo.sdk.onboard.ui.views.CropAreaView
import com.lorririo.sdk.onboard.ui.views.RectangleView
import com.lorririo.sdk.onboard.utils.CommonUtil
import com.lorririo.sdk.onboard.utils.DeviceUtil
import com.lorririo.sdk.onboard.utils.IResultCallback
import com.lorririo.sdk.onboard.utils.Mnemonics
import com.lorririo.sdk.onboard.utils.Platform
import com.lorririo.sdk.onboard.utils.SensorService
import com.lorririo.sdk.onboard.utils.SensorService.OrientationState.LandscapeLeft
import com.lorririo.sdk.onboard.utils.SensorService.OrientationState.LandscapeRight
import com.lorririo.sdk.onboard.utils.SensorService.OrientationState.PortraitInverted
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CameraDocumentFragment : Fragment() {

    private lateinit var buttonPhoto: View
    private lateinit var cameraView: CameraView
    private lateinit var cropAreaView: CropAreaView
    private lateinit var descriptionTv: TextView
    private lateinit var header: Toolbar
    private lateinit var instructionTv: TextView
    /**
     * Assigned only in newInstance, so the fragment must be built through it before any picture
     * result or error is reported.
     */
    private lateinit var listener: IResultCallback<File>
    private lateinit var rectanglesView: RectangleView
    private lateinit var missingPermissionSection: View

    /**
     * Replaced in onViewCreated by the ARG_PAGE argument, which reads as false when the key is
     * absent.
     */
    private var isFirstPage = true

    /**
     * Stays null until onViewCreated runs; crop then treats the orientation as Unknown, which
     * takes the upright portrait branch.
     */
    private var sensorService: SensorService? = null

    private val cameraListener = object : CameraListener() {

        // The button was disabled when the photo was requested, so it is re-enabled here to allow
        // another try.
        override fun onCameraError(exception: CameraException) {
            buttonPhoto.isEnabled = true
        }

        override fun onPictureTaken(result: PictureResult) {
            // The picture is saved only while the fragment is attached to a context.
            context?.let {
                result.toFile(DeviceUtil.createTemporaryPictureFile(it), object : FileCallback {
                    override fun onFileReady(pictureFile: File?) {
                        // A null file means the picture could not be written, and this is reported
                        // as CaptureError.
                        if (pictureFile == null) {
                            buttonPhoto.isEnabled = true
                            listener.onError(CheckResult.Status.CaptureError)
                        } else {
                            // crop blocks while Glide decodes the file, so it runs on the IO
                            // dispatcher.
                            GlobalScope.launch(Dispatchers.IO) {
                                // True only if crop finished and overwrote the file; any
                                // exception, including a crop rectangle outside the bitmap, gives
                                // false.
                                val cropped = try {
                                    crop(pictureFile)
                                    true
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    false
                                }
                                // Returns to the main thread to touch the button and call the
                                // listener.
                                GlobalScope.launch(Dispatchers.Main) {
                                    buttonPhoto.isEnabled = true
                                    if (cropped) {
                                        // The same File now holds the cropped JPEG, not the full
                                        // photo.
                                        listener.onResult(pictureFile)
                                    } else {
                                        listener.onError(CheckResult.Status.CaptureError)
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
    }
    companion object {
        const val ARG_PAGE = "page"
        const val ARG_DOC_TYPE = "doc_type"

        /**
         * Lets onRequestPermissionsResult tell this fragment's permission request apart from
         * others.
         */
        const val REQUEST_CODE = 932

        @JvmField
        val PERMISSIONS = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        /**
         * Text keys for the instruction label; onViewCreated picks one by isFirstPage.
         */
        const val LABEL_FIRST_PAGE = "label-first-page"
        const val LABEL_SECOND_PAGE = "label-second-page"

        @JvmStatic
        fun newInstance(listener: IResultCallback<File>, isFirstPage: Boolean, docType: String): CameraDocumentFragment {
            val fragment = CameraDocumentFragment()
            fragment.listener = listener
            fragment.arguments = Bundle().apply {
                putBoolean(ARG_PAGE, isFirstPage)
                putString(ARG_DOC_TYPE, docType)
            }
            return fragment
        }
    }

    private fun checkCameraPermission() {
        // The lambda opens the camera. Answers to a request made with REQUEST_CODE arrive in
        // onRequestPermissionsResult.
        Platform.checkPermissions(this@CameraDocumentFragment, PERMISSIONS, REQUEST_CODE) {
            startCamera()
        }
    }

    // Cuts the on-screen frame area out of the photo, taking the device orientation into account
    private fun crop(file: File) {
        val orientationState = sensorService?.orientationState ?: SensorService.OrientationState.Unknown
        // submit().get() blocks until the bitmap is decoded, which is why crop is only called from
        // the IO coroutine.
        val image = Glide.with(this)
                .asBitmap()
                .load(file.absoluteFile)
                .submit()
                .get()
        var result: Bitmap
        if (orientationState == LandscapeLeft) {
            // For LandscapeLeft the image is trimmed to height/width, and the screen's vertical
            // fractions map to bitmap x while horizontal fractions map to y. Example: top 200 over
            // bottom 1000 gives 0.2, and on a 2000-wide bitmap x starts at 400; the crop is then
            // turned 90 degrees.
            val bitmap = DeviceUtil.cropToAspectRatio(image, cameraView.height.toFloat() / cameraView.width)
            val top = rectanglesView.top.toFloat() / cameraView.bottom
            val left = rectanglesView.left.toFloat() / cameraView.right
            val bottom = rectanglesView.bottom.toFloat() / cameraView.bottom
            val right = rectanglesView.right.toFloat() / cameraView.right

            result = Bitmap.createBitmap(bitmap,
                    (top * bitmap.width).toInt(),
                    (left * bitmap.height).toInt(),
                    (bottom * bitmap.width).toInt() - (top * bitmap.width).toInt(),
                    (right * bitmap.height).toInt() - (left * bitmap.height).toInt()
            )
            result = CommonUtil.rotateBitmap(result, 90F)
        } else if (orientationState == LandscapeRight) {
            val bitmap = DeviceUtil.cropToAspectRatio(image, cameraView.height.toFloat() / cameraView.width)
            // Vertical fractions are mirrored, so the bottom fraction is the smaller one and gives
            // the x origin. Example: top 200 and bottom 800 over 1000 give 0.8 and 0.2; on a
            // 2000-wide bitmap that is x = 400 and width = 1200.
            val top = 1f - rectanglesView.top.toFloat() / cameraView.bottom
            val left = rectanglesView.left.toFloat() / cameraView.right
            val bottom = 1f - rectanglesView.bottom.toFloat() / cameraView.bottom
            val right = rectanglesView.right.toFloat() / cameraView.right

            result = Bitmap.createBitmap(bitmap,
                    (bottom * bitmap.width).toInt(),
                    (left * bitmap.height).toInt(),
                    (top * bitmap.width).toInt() - (bottom * bitmap.width).toInt(),
                    (right * bitmap.height).toInt() - (left * bitmap.height).toInt()
            )
            result = CommonUtil.rotateBitmap(result, 270F)
        } else if (orientationState == PortraitInverted) {
            // Upside-down portrait mirrors both axes, so right and bottom give the origin and no
            // rotation follows.
            val bitmap = DeviceUtil.cropToAspectRatio(image, cameraView.width.toFloat() / cameraView.height)
            val top = 1f - rectanglesView.top.toFloat() / cameraView.bottom
            val left = 1f - rectanglesView.left.toFloat() / cameraView.right
            val bottom = 1f - rectanglesView.bottom.toFloat() / cameraView.bottom
            val right = 1f - rectanglesView.right.toFloat() / cameraView.right

            result = Bitmap.createBitmap(bitmap,
                    (right * bitmap.width).toInt(),
                    (bottom * bitmap.height).toInt(),
                    (left * bitmap.width).toInt() - (right * bitmap.width).toInt(),
                    (top * bitmap.height).toInt() - (bottom * bitmap.height).toInt()
            )
        } else {
            // Upright or Unknown orientation maps fractions directly. Example: left 100 over right
            // edge 1000 gives 0.1, and on a 3000-wide bitmap x starts at 300.
            val bitmap = DeviceUtil.cropToAspectRatio(image, cameraView.width.toFloat() / cameraView.height)
            // Positions of rectanglesView are divided by cameraView's bottom and right edges to
            // get fractions of the preview in the range 0 to 1.
            val top = rectanglesView.top.toFloat() / cameraView.bottom
            val left = rectanglesView.left.toFloat() / cameraView.right
            val bottom = rectanglesView.bottom.toFloat() / cameraView.bottom
            val right = rectanglesView.right.toFloat() / cameraView.right

            result = Bitmap.createBitmap(bitmap,
                    (left * bitmap.width).toInt(),
                    (top * bitmap.height).toInt(),
                    (right * bitmap.width).toInt() - (left * bitmap.width).toInt(),
                    (bottom * bitmap.height).toInt() - (top * bitmap.height).toInt()
            )
        }

        try {
            // Overwrites the original photo with the crop at JPEG quality 100; use closes the
            // stream even on failure.
            FileOutputStream(file).use { out ->
                result.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Rethrown so the caller's catch turns the failure into CaptureError.
            throw e
        }
    }

    private fun setupCamera() {
        DeviceUtil.applyDefaultSettings(cameraView, cameraListener, false)
        // Binds camera open and close to this fragment's lifecycle.
        cameraView.setLifecycleOwner(this)
        buttonPhoto.setOnClickListener {
            // Stops a second takePicture while one is in progress; the error and result paths turn
            // the button back on.
            buttonPhoto.isEnabled = false
            takePhoto()
        }
    }

    private fun startCamera() {
        // Hides the permission prompt once the camera may be used.
        missingPermissionSection.visibility = View.GONE
        cameraView.open()
    }

    private fun takePhoto() {
        cameraView.takePicture()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.document_camera_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
        sensorService?.endObserve()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_CODE) {
            // An empty grantResults array, as from an interrupted request, counts as a denial and
            // shows the prompt.
            if (grantResults.isNotEmpty() && Platform.isGrantedPermissions(grantResults)) {
                startCamera()
            } else {
                missingPermissionSection.visibility = View.VISIBLE
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Posted so it runs after layout, when rectanglesView has its final bounds rather than
        // zeros.
        cropAreaView.post {
            val rect = RectF()
            rect.left = rectanglesView.left.toFloat()
            rect.right = rectanglesView.right.toFloat()
            rect.top = rectanglesView.top.toFloat()
            rect.bottom = rectanglesView.bottom.toFloat()
            cropAreaView.setCropRect(rect, rectanglesView.cornerRadius)
        }
        // Orientation is observed only while the fragment is resumed; onPause ends it.
        sensorService?.startObserve()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from system settings checks permissions again.
        checkCameraPermission()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rectanglesView = view.findViewById(R.id.rectanglesView)
        descriptionTv = view.findViewById(R.id.description_tv)
        buttonPhoto = view.findViewById(R.id.button_photo)
        header = view.findViewById(R.id.header)
        instructionTv = view.findViewById(R.id.instruction_tv)
        cameraView = view.findViewById(R.id.camera_view)
        cropAreaView = view.findViewById(R.id.cropAreaView)

        header.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        var docType: String? = null
        arguments?.apply {
            isFirstPage = getBoolean(ARG_PAGE, false)
            docType = getString(ARG_DOC_TYPE)
        }

        // A missing doc type gives an empty name, which leaves the toolbar title blank.
        var documentName: String = if (docType != null) Mnemonics.getMnemonicForDocType(docType!!) else ""
        if (documentName.isEmpty()) {
            header.title = ""
        } else {
            Mnemonics.setText(header, Mnemonics.getLocalizedString(documentName))
        }

        Mnemonics.setText(instructionTv, if (isFirstPage) LABEL_FIRST_PAGE else LABEL_SECOND_PAGE)
        Mnemonics.setText(descriptionTv, "label-onboarding-document-recognization-instruction-take-photo", documentName, "%@")

        missingPermissionSection = view.findViewById(R.id.missing_permission_section)
        val missingPermissionTv = view.findViewById<TextView>(R.id.missing_permission_tv)
        Mnemonics.setText(missingPermissionTv, "msg-camera-permission-not-granted")

        // Needs cameraView and buttonPhoto, so it must come after the findViewById calls above.
        setupCamera()
        // Created here, before onResume starts observing and before any crop reads the
        // orientation.
        sensorService = SensorService(view.context)

        // Tapping the permission prompt asks for the permissions again.
        missingPermissionSection.setOnClickListener {
            checkCameraPermission()
        }
    }
}
