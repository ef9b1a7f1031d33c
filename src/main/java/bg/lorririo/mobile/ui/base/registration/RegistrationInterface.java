/*
 * Form hooks: re-check the fields, and show an error given by a string resource id.
 */
package bg.lorririo.mobile.ui.base.registration;

public interface RegistrationInterface {
    void checkFields();
    void setError(int stringRes);
}
