/*
 * Request body for activateService, carrying a service id and an otp.
 */
package bg.lorririo.mobile.data.rest.request.eon

data class EonActivateRequest (val serviceId: String,
 val otp: String)
