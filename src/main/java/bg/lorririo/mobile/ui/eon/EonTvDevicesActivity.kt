/*
 * Lists the ActiveSmartTv devices fetched for the current service and lets the user activate a
 * device by code or deactivate a listed one. onCreate loads the texts, builds an empty list,
 * creates an EonPresenter and starts a fetch. The presenter answers through the
 * EonContract.MobileAppView callbacks, which either fill the adapter or show the no-data view and
 * a Snackbar. Row clicks from EonDetailRecyclerAdapter send requests through the same presenter. A
 * confirmed activation shows a progress dialog, and a Timer later refreshes the list and closes
 * it; a confirmed deactivation refreshes the list at once.
 */
package bg.lorririo.mobile.ui.eon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.request.eon.EonActivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonDeactivateRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveSmartTv
import bg.lorririo.mobile.ui.base.BaseActivity
import bg.lorririo.mobile.ui.custom.CustomButton
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.ui.custom.EidInfoMessageDialogFragment
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment
import bg.lorririo.mobile.ui.eon.recyclerview.EonDetailItem
import bg.lorririo.mobile.ui.eon.recyclerview.EonDetailRecyclerAdapter
import bg.lorririo.mobile.ui.utils.disappear
import bg.lorririo.mobile.ui.utils.show
import bg.lorririo.mobile.util.SharedPreferenceManager
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage

import com.google.android.material.snackbar.Snackbar

import java.util.Timer
import java.util.TimerTask

import okhttp3.ResponseBody

class EonTvDevicesActivity : BaseActivity(), EonContract.MobileAppView,
    EonDetailRecyclerAdapter.RecyclerViewClickListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var groupAdapter: EonDetailRecyclerAdapter
    private var mPresenter: EonContract.Presenter? = null
    private var dialogFragment: EidInfoMessageDialogFragment? = null
    private var dismissTimer: Timer? = null
    private lateinit var mTextsConfigManager: TextsConfigManager
    /**
     * Row items built from activeSmartTvRawDataList. It is still empty when initRecyclerView runs,
     * so the adapter starts with no rows.
     */
    private var activeSmartTvItemsList: List<EonDetailItem> = emptyList()
    /**
     * Set on the first call to updateRecyclerViewData, which onCreate reaches through
     * requestUpdateDeviceListData, before anything reads it.
     */
    private lateinit var activeSmartTvRawDataList: List<ActiveSmartTv>

    /**
     * Order matters here. The text manager must exist before any getStringFromConfigManager call.
     * The adapter and presenter must be set before requestUpdateDeviceListData, which clears the
     * adapter and uses mPresenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eon_device_list)
        setupTextManager()
        initRecyclerView()
        mPresenter = EonPresenter(this)
        requestUpdateDeviceListData()
        updateActionBarText()
        initErrorText()
    }

    override fun onDestroy() {
        // Cancelling drops a pending dismiss task, so it cannot refresh the list or touch views
        // after the activity is gone.
        dismissTimer?.cancel()
        dismissTimer = null
        // Detaching the adapter releases the listener that it keeps for its rows.
        recyclerView.adapter = null
        super.onDestroy()
    }

    private fun initRecyclerView() {
        groupAdapter = EonDetailRecyclerAdapter(this).apply { addAll(activeSmartTvItemsList) }

        recyclerView = findViewById<RecyclerView>(R.id.eonDevicesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = groupAdapter
        }
    }

    private fun setupTextManager() {
        mTextsConfigManager = TextsConfigManager.getInstance()
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this))
    }

    private fun initErrorText() {
        findViewById<View>(R.id.eonNoDataView).findViewById<CustomFontTextView>(R.id.no_data_text_view).text =
            getStringFromConfigManager(R.string.eon_error_no_data_message)
        findViewById<View>(R.id.eonNoDataView).findViewById<CustomButton>(R.id.no_data_refresh_button)
            .setOnClickListener {
                // Retry runs the same fetch as onCreate: the list is cleared, the progress bar is
                // shown, and the presenter is called again.
                Log.d(TAG, "on retry clicked")
                requestUpdateDeviceListData()
            }
    }

    private fun getServiceID(): String {
        // Every fetch, activate and deactivate request takes its service id from the current asset
        // stored in SharedPreferenceManager.
        return SharedPreferenceManager.getInstance(context).currentAsset.serviceId
    }

    /**
     * This empties the list and shows the progress bar before the fetch.
     */
    private fun requestUpdateDeviceListData() {
        updateRecyclerViewData(null)
        findViewById<ProgressBar>(R.id.progress_bar).show()
        // mPresenter is set in onCreate before the first call here, so the non-null assertion
        // holds for every later caller.
        mPresenter!!.getListOfServices(getServiceID())
    }

    private fun convertToEonDetailItems(items: List<ActiveSmartTv>) = items.map {
        EonDetailItem(it, this)
    }

    private fun updateRecyclerViewData(eonDetailList: List<ActiveSmartTv>?) {
        // A null list becomes empty. Passing null, as requestUpdateDeviceListData does, clears
        // every row.
        activeSmartTvRawDataList = eonDetailList ?: emptyList()
        activeSmartTvItemsList = convertToEonDetailItems(activeSmartTvRawDataList)
        // Visibility changes only for a non-empty list. On an empty or null list the progress bar
        // and the no-data view keep their current state, so the spinner shown by
        // requestUpdateDeviceListData stays up until a callback arrives.
        if (activeSmartTvItemsList.isNotEmpty()) {
            findViewById<ProgressBar>(R.id.progress_bar).disappear()
            findViewById<View>(R.id.eonNoDataView).disappear()
        }
        // The adapter is rebuilt in full on each update instead of diffed, so row positions always
        // follow the order of the latest list.
        groupAdapter.clear()
        groupAdapter.addAll(activeSmartTvItemsList)
        groupAdapter.notifyDataSetChanged()
    }

    private fun updateActionBarText() {
        setActionBarTitle(getStringFromConfigManager(R.string.eon_tv_services_title))
    }

    private fun showErrorText(textID: Int = R.string.eon_error_no_data_message) {
        findViewById<View>(R.id.eonNoDataView).show()
        findViewById<ProgressBar>(R.id.progress_bar).disappear()
        // A textID of 0 shows the no-data view but keeps whatever message it already had.
        if (textID != 0) {
            findViewById<View>(R.id.eonNoDataView).findViewById<CustomFontTextView>(R.id.no_data_text_view).text =
                getStringFromConfigManager(textID)
        }
    }

    private fun getStringFromConfigManager(stringId: Int): String {
        return mTextsConfigManager.getText(context, stringId)
    }

    override fun onGetListOfServicesError(errorCode: Int) {
        Log.d(TAG, "onGetListOfServicesError: $errorCode")
        (if (errorCode == EonContract.View.ERROR_CODE_LIST_NULL_OR_EMPTY) {
            Snackbar.make(
                findViewById(R.id.eonDeviceLayout),
                getStringFromConfigManager(R.string.eon_error_no_registered_devices),
                Snackbar.LENGTH_LONG
            )
        } else {
            Snackbar.make(
                findViewById(R.id.eonDeviceLayout),
                getStringFromConfigManager(R.string.eon_error_fetch_devices) + errorCode,
                Snackbar.LENGTH_LONG
            )
        }).show()
        showErrorText(R.string.eon_error_no_data_message)
    }

    override fun onGetListOfServicesSuccess(activeSmartTvList: List<ActiveSmartTv>) {
        Log.d(TAG, "onGetListOfServicesSuccess: $activeSmartTvList")
        // The presenter may deliver an empty list as a success. It is routed to the error path so
        // the no-data view appears instead of a blank list.
        if (activeSmartTvList.isNotEmpty()) {
            updateRecyclerViewData(activeSmartTvList)
        } else {
            // an empty device list is reported as ERROR_CODE_LIST_NULL_OR_EMPTY
            onGetListOfServicesError(EonContract.View.ERROR_CODE_LIST_NULL_OR_EMPTY)
        }
    }

    override fun onActivateServiceError(errorCode: Int) {
        Log.d(TAG, "onActivateServiceError: $errorCode")
        // Code 987 takes the same path as a confirmed activation: the blocking dialog opens and
        // the delayed refresh is scheduled. Every other code only shows a short Snackbar.
        if(errorCode == 987) {
            blockUserIterations()
        } else {
            Snackbar.make(
                findViewById(R.id.eonDeviceLayout),
                "Activation Failed with error code: $errorCode, try again",
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun onActivateServiceSuccess(data: Any?) {
        Log.d(TAG, "onActivateServiceSuccess: $data")
        (data as ResponseBody).string().trimIndent().toBoolean().let {
            if (it) {
                // A confirmed activation does not refresh the list here. The refresh happens when
                // the dismiss timer fires.
                blockUserIterations()
            }
            Snackbar.make(
                findViewById(R.id.eonDeviceLayout), getStringFromConfigManager(
                    if (it)
                        R.string.successful_activation_eon_title
                    else
                        R.string.activation_unsuccessful_description
                ), Snackbar.LENGTH_SHORT
            ).show()
        }

    }

    /**
     * Opens the progress dialog and schedules its timed dismissal. The dialog blocks further row
     * actions until the timer closes it.
     */
    private fun blockUserIterations() {
        createAndShowDialogFragment(
            R.string.successful_activation_loading_title,
            R.string.successful_activation_loading_desc
        )
        dismissDialogAfterTime()
    }

    override fun onDeactivateServiceError(errorCode: Int) {
        Log.d(TAG, "onDeactivateServiceError: $errorCode")
        Snackbar.make(
            findViewById(R.id.eonDeviceLayout),
            "Deactivation Failed with error code: $errorCode, try again",
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onDeactivateServiceSuccess(data: Any?) {
        Log.d(TAG, "onDeactivateServiceSuccess: $data")
        (data as ResponseBody).string().trimIndent().toBoolean().let {
            if (it) {
                // Deactivation refreshes immediately, with no dialog or timer.
                requestUpdateDeviceListData()
            }

            Snackbar.make(
                findViewById(R.id.eonDeviceLayout), getStringFromConfigManager(
                    if (it)
                        R.string.successful_deactivation_eon_title
                    else
                        R.string.unsuccessful_deactivation_eon_title
                ), Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    private fun dismissDialogAfterTime() {
        // Cancelling the previous Timer keeps only one dismiss task pending when activations come
        // in quickly.
        dismissTimer?.cancel()
        dismissTimer = Timer()
        dismissTimer?.schedule(object : TimerTask() {
            override fun run() {
                // The task runs on the Timer's background thread, so view work is posted to the UI
                // thread. If the dialog is no longer visible when the delay ends, nothing happens,
                // and the list is not refreshed.
                if (dialogFragment?.isVisible == true) {
                    runOnUiThread {
                        requestUpdateDeviceListData()
                        dialogFragment?.dismiss()
                    }
                }
            }
        }, resources.getInteger(R.integer.eon_dismiss_dialog_time).toLong())
    }

    private fun createAndShowDialogFragment(
        titleTextId: Int,
        descriptionTextId: Int
    ) {
        // Replaces the reference that the dismiss task checks, so the timer only ever closes the
        // most recently shown dialog.
        dialogFragment =
            EidInfoMessageDialogFragment.newInstance(
                getStringFromConfigManager(titleTextId),
                getStringFromConfigManager(descriptionTextId),
                "",
                InfoMessageDialogFragment.DialogFragmentType.EON_PROGRESS_BAR
            )
        dialogFragment?.show(supportFragmentManager, "")
    }

    override fun onDeactivationRequestClick(deviceData: ActiveSmartTv, position: Int) {
        Log.d(TAG, "onDeactivation Request for: ${deviceData.modelName}, $position")
        // The request sends the device's numeric id as a string, together with the current service
        // id.
        mPresenter?.deactivateService(EonDeactivateRequest(getServiceID(), deviceData.id.toString()))
    }

    override fun onActivationRequestClick(activationCode: String, position: Int) {
        Log.d(
            TAG,
            "onActivation Request: With activationCode: $activationCode, itemPosition: $position "
        )
        // An empty code never reaches the presenter. The user gets a Toast asking for a code
        // instead.
        if (activationCode.isNotEmpty()) {
            mPresenter?.activateService(EonActivateRequest(getServiceID(), activationCode))
        } else {
            Toast.makeText(this, getStringFromConfigManager(R.string.eon_error_enter_activation_code), Toast.LENGTH_LONG).show()
        }
    }

    @Deprecated("without active/inactive setting")
    fun loadDummyData(): List<ActiveSmartTv> {
        activeSmartTvRawDataList = listOf(
            ActiveSmartTv(
                id = 0,
                modelName = "testModel 0",
                serialNumber = "0000"
            ),
            ActiveSmartTv(
                id = 1,
                modelName = "testModel 1",
                serialNumber = "1111"
            ),
            ActiveSmartTv(
                id = 2,
                modelName = "testModel 2",
                serialNumber = "2222"
            )
        )
        return activeSmartTvRawDataList
    }

    private fun loadAndConvertDummyData() {
        activeSmartTvItemsList = listOf(
            EonDetailItem(
                deviceData = ActiveSmartTv(
                    id = 0,
                    modelName = "testModel 0",
                    serialNumber = "0000",
                    isActive = false
                ),
                onActionListener = this
            ),
            EonDetailItem(
                deviceData = ActiveSmartTv(
                    id = 1,
                    modelName = "testModel 1",
                    serialNumber = "1111",
                    isActive = true
                ),
                onActionListener = this
            ),
            EonDetailItem(
                deviceData = ActiveSmartTv(
                    id = 2,
                    modelName = "testModel 2",
                    serialNumber = "2222",
                    isActive = true
                ),
                onActionListener = this
            )
        )
    }

    companion object {
        const val TAG = "EonTvDevicesActivity"
        /**
         * Intent extra key under which startActivity stores the service id.
         */
        internal const val SERVICE_ID = "eon_extra_service_id"

        @JvmStatic
        fun startActivity(context: Context?, serviceId: String) {
            // A null context makes this a no-op, with no exception and no activity started.
            if(context != null) {
                val intent = Intent(context, EonTvDevicesActivity::class.java)
                intent.putExtra(SERVICE_ID, serviceId)
                context.startActivity(intent)
            }
        }
    }
}
