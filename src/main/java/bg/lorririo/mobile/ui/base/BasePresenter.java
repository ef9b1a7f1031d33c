/*
 * Base presenter that forwards analytics events to its view and, on an unauthorized error, wipes
 * stored preferences and shows the login screen.
 */
package bg.lorririo.mobile.ui.base;

import android.content.Context;
import android.os.Bundle;

import bg.lorririo.mobile.util.SharedPreferenceManager;

public abstract class BasePresenter implements BaseContract.Presenter {

    public BaseContract.View view;



    @Override
    public void logEvent(String eventName, Bundle params) {
        this.view.logEvent(eventName, params);
    }

    @Override
    public void onUnauthorizedError() {
        Context context = view.getContext();
        // Preferences are cleared only when a context exists, but the login screen is shown either
        // way.
        if (context != null) {
            SharedPreferenceManager.getInstance(context).clearAll();
        }
        view.showLoginScreen();
    }




}
