/*
 * Presenter for the EON screens. Each request method turns on the view's loading indicator and
 * passes itself to EonRepository as the callback. The repository later answers through
 * onDataReceived or onErrorReceived with an integer type code. Those callbacks ignore answers once
 * the view is inactive, then send codes 200 to 204 to either the MobileAppView or the
 * DeviceListView contract by casting the shared view. Service lists are reshaped by
 * getFullDeviceList into one entry per reported slot. The repository is field-injected in init, so
 * it exists only after construction finishes.
 */
package bg.lorririo.mobile.ui.eon

import android.util.Log

import bg.lorririo.mobile.App
import bg.lorririo.mobile.data.repository.EonRepository
import bg.lorririo.mobile.data.rest.request.eon.EonActivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonDeactivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonUserRegistrationRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveHouseholdResponse
import bg.lorririo.mobile.data.rest.response.eon.ActiveSmartTv
import bg.lorririo.mobile.data.rest.response.eon.EonListResponse
import bg.lorririo.mobile.ui.base.BasePresenter

import javax.inject.Inject

import okhttp3.ResponseBody

class EonPresenter constructor(
    view: EonContract.View
) : BasePresenter(),
    EonContract.Presenter {

    @Inject
    lateinit var eonRepository: EonRepository

    var TAG = "EonPresenter"

    /**
     * Reads the inherited view on every access instead of keeping its own reference.
     */
    private val mView get() = view

    init {
        this.view = view
        // Fills eonRepository; reading that lateinit field before this runs throws
        // UninitializedPropertyAccessException.
        App.getAppComponent().inject(this)
    }

    // Marks the devices that fit into the available slots as active and fills the remaining slots with blank entries.
    private fun getFullDeviceList(data: EonListResponse): List<ActiveSmartTv> {
        val numberSlots = data.slots
        val serviceList = data.activeSmartTvList

        Log.d(TAG,"EON returned ${numberSlots} slots and ${data.activeSmartTvList.size} active smart tv's !!!");

        // Zero slots gives an empty list even when active devices were returned.
        if (numberSlots == 0) {
            Log.e(TAG,"EON returned 0 slots!!!");
            return emptyList<ActiveSmartTv>();
        }

        // Caps active entries at the slot count: with 3 slots and 5 devices the first 3 are kept,
        // and with 3 slots and 1 device that single device is kept.
        val activeSlots = if (numberSlots <= serviceList.size ) {numberSlots} else {serviceList.size};
        val activeDeviceList =  serviceList.subList(0, activeSlots);
        // The copy lets blanks be appended without resizing the response list, but the
        // ActiveSmartTv objects are shared, so setting isActive also changes the response's items.
        val deviceList = activeDeviceList.toMutableList()

        val count  = deviceList.size

        for (serv in deviceList) {
            serv.isActive = true
        }

        // Pads the list up to the slot count: 3 slots and 1 device add blank1 and blank2, and a
        // full list gives the empty range 1..0, so nothing is added.
        for (j in 1..numberSlots-deviceList.size) {
            val s = "blank" + j
            deviceList.add(ActiveSmartTv(s, false))
        }

        Log.d(TAG,"EON show ${deviceList.size} slots - active/empty -> ${count}/${deviceList.size-count}!!!");
        return deviceList;
    }


    override fun activateService(eonActivateRequest: EonActivateRequest) {
        mView.setLoadingIndicator(true)
        eonRepository.activateService(this, eonActivateRequest)
    }

    override fun deactivateService(eonDeactivateRequest: EonDeactivateRequest) {
        mView.setLoadingIndicator(true)
        eonRepository.deactivateService(this, eonDeactivateRequest)
    }

    override fun getActiveHouseholdId(username: String, selectedServiceID: String) {
        mView.setLoadingIndicator(true)
        eonRepository.getActiveHouseholdId(this, username, selectedServiceID)
    }

    override fun getListOfServices(serviceId: String) {
        mView.setLoadingIndicator(true)
        eonRepository.getServicesList(this, serviceId)
    }

    fun loadDummyData(): List<ActiveSmartTv> {
        return listOf(
            ActiveSmartTv(0,"testModel 0", "0000"),
            ActiveSmartTv(1,"testModel 1", "1111"),
            ActiveSmartTv(2,"testModel 2", "2222", false)
        )
    }

    override fun onDataReceived(dataType: Int, data: Any?) {
        // Results that arrive after the view became inactive are dropped and the loading indicator
        // is left as it was.
        if (!mView.isActive()){
            return
        }
        mView.setLoadingIndicator(false)
        // The view must implement the sub-interface matching the code, or the cast throws
        // ClassCastException; unknown codes only turn the indicator off.
        when (dataType) {
            200 -> (mView as EonContract.MobileAppView).onGetListOfServicesSuccess(getFullDeviceList(data as EonListResponse))
            201 -> (mView as EonContract.MobileAppView).onActivateServiceSuccess(data)
            202 -> (mView as EonContract.MobileAppView).onDeactivateServiceSuccess(data)
            203 -> (mView as EonContract.DeviceListView).onRegisterEonUserSuccess(data as ResponseBody)
            204 -> (mView as EonContract.DeviceListView).onGetHouseholdActiveIdSuccess(data as ActiveHouseholdResponse)
        }
    }

    override fun onErrorReceived(dataType: Int, errorCode: Int) {

        Log.d(TAG, "onErrorReceived: ")
        if (!mView.isActive()){
            return
        }
        // Here the indicator is switched off after the specific error callback, and
        // showErrorMessage runs for every code, including codes with no branch.
        when (dataType) {
            200 -> (mView as EonContract.MobileAppView).onGetListOfServicesError(errorCode)
            201 -> (mView as EonContract.MobileAppView).onActivateServiceError(errorCode)
            202 -> (mView as EonContract.MobileAppView).onDeactivateServiceError(errorCode)
            203 -> (mView as EonContract.DeviceListView).onRegisterEonUserError(errorCode)
            204 -> (mView as EonContract.DeviceListView).onGetHouseholdActiveIdError(errorCode)
        }
        mView.setLoadingIndicator(false)
        mView.showErrorMessage(errorCode)
    }

    companion object {
        const val TEST_ERROR_CODE = 987
    }

    override fun registerEonUser(eonUserRegistrationRequest: EonUserRegistrationRequest) {
        mView.setLoadingIndicator(true)
        eonRepository.registerEonUser(this, eonUserRegistrationRequest)
    }

}
