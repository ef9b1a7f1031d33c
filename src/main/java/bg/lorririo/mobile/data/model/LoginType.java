/*
 * Ways a user can log in: by MSISDN, by email and password, or UNDEFILED.
 */
package bg.lorririo.mobile.data.model;

public enum LoginType {
    MSISDN,
    EMAIL_AND_PASSWORD,
    UNDEFILED;
}
