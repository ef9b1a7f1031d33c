/*
 * Lets BaseActivity's broadcast receiver pass each received Intent on to a listener.
 */
package bg.lorririo.mobile.ui.base;

import android.content.Intent;

public interface ActivityComunicator {

    void showReceivedDataToActivity(Intent intent);
}
