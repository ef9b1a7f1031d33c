/*
 * Step codes and the callback that registration screens use to move the flow forward.
 */
package bg.lorririo.mobile.ui.eidregistration;

public interface EidRegistrationFlowListener {
    int REGISTRATION_STEP_1 = 0;
    int REGISTRATION_STEP_2 = 1;
    int REGISTRATION_STEP_SUCCESS = 200;
    int REGISTRATION_STEP_ERROR = 500;

    void setCurrentFlowStep(int step);
}
