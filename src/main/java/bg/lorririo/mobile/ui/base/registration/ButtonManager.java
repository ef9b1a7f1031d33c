/*
 * Lets a component turn an owner's button on or off with one flag.
 */
package bg.lorririo.mobile.ui.base.registration;

public interface ButtonManager {
    void enableButton(boolean isEnabled);
}
