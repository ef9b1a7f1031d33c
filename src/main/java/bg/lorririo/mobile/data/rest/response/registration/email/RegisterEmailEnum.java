/*
 * Email-step outcomes; Gson matches JSON "status" strings to these exact names, so renaming a
 * constant breaks the mapping.
 */
package bg.lorririo.mobile.data.rest.response.registration.email;

public enum RegisterEmailEnum {

    EMAIL_VALIDATION_ERROR,
    VALID_EMAIL,
    USER_EXISTS,
    PENDING_EMAIL_CONFIRMATION,
    PENDING_MANUAL_AUTHORIZATION,
    ACTIVE_VIRTUAL_USER,
    INACTIVE_DELETED_VIRTUAL_USER,
    GENERIC_FACADE_EXCEPTION
}
