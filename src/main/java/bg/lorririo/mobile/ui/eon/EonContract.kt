/*
 * Defines the contract between the EON screens and their presenter. The presenter takes requests
 * to list services, activate or deactivate a service, register a user and fetch the active
 * household. It reports each outcome through a matching pair of success and error callbacks on one
 * of two view interfaces. Both view interfaces extend the shared View, so they inherit its base
 * contract and error constant.
 */
package bg.lorririo.mobile.ui.eon

import bg.lorririo.mobile.data.rest.request.eon.EonActivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonDeactivateRequest
import bg.lorririo.mobile.data.rest.request.eon.EonUserRegistrationRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveHouseholdResponse
import bg.lorririo.mobile.data.rest.response.eon.ActiveSmartTv
import bg.lorririo.mobile.ui.base.BaseContract
import okhttp3.ResponseBody

interface EonContract {

    interface DeviceListView : View {
        fun onRegisterEonUserSuccess(responseBody: ResponseBody)
        fun onRegisterEonUserError(errorCode: Int)
        fun onGetHouseholdActiveIdSuccess(response: ActiveHouseholdResponse)
        fun onGetHouseholdActiveIdError(errorCode: Int)
    }

    interface MobileAppView : View {
        fun onDeactivateServiceSuccess(data: Any?)

        fun onDeactivateServiceError(errorCode: Int)

        fun onActivateServiceSuccess(data: Any?)

        fun onActivateServiceError(errorCode: Int)

        fun onGetListOfServicesSuccess(activeSmartTvList: List<ActiveSmartTv>)

        fun onGetListOfServicesError(errorCode: Int)
    }

    interface View : BaseContract.View {
        companion object {
            /**
             * Error code that callers can pass to the error callbacks; as a const in the View
             * companion, it is reached as EonContract.View.ERROR_CODE_LIST_NULL_OR_EMPTY.
             */
            const val ERROR_CODE_LIST_NULL_OR_EMPTY = 909
        }
    }

    interface Presenter : BaseContract.Presenter {
        fun getListOfServices(serviceId: String)

        fun activateService(eonActivateRequest: EonActivateRequest)

        fun deactivateService(eonDeactivateRequest: EonDeactivateRequest)

        fun registerEonUser(eonUserRegistrationRequest: EonUserRegistrationRequest)

        fun getActiveHouseholdId(username: String, selectedServiceId: String)
    }
}
