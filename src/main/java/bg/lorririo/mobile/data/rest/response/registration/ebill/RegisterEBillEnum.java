/*
 * E-bill step outcomes, which Gson matches against the constant names exactly.
 */
package bg.lorririo.mobile.data.rest.response.registration.ebill;

public enum RegisterEBillEnum {

    MANUAL_AUTHORIZATION,
    SEND_CONFIRMATION_EMAIL
}
