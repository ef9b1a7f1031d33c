/*
 * Lists the three outcomes a password update can end in.
 */
package bg.lorririo.mobile.data.rest.response.changecredentials;

public enum  UpdatePasswordOutcome {

    SUCCESS,
    UPDATE_FAIL,
    WRONG_CREDENTIALS;
}
