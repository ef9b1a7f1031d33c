/*
 * ID-number step outcomes, which Gson maps from "status" by constant name.
 */
package bg.lorririo.mobile.data.rest.response.registration.idnumber;

public enum RegisterIdNumberEnum {

    ID_VALIDATION_ERROR,
    OK,
    ID_BANNED,
    ID_EXISTS,
    ID_REGISTERED,
    NO_SERVICE
}
