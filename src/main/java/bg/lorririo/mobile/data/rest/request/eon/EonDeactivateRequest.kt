/*
 * Request body for deactivateService, naming the service id and the device id.
 */
package bg.lorririo.mobile.data.rest.request.eon

data class EonDeactivateRequest (val serviceId: String,
       val deviceId: String)
