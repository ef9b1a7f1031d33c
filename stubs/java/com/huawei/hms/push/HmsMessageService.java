/*
 * Stand-in for the Huawei Mobile Services push SDK (com.huawei.hms.push), which Maven Central does
 * not serve: HmsMessageService, the service the push SDK delivers tokens to. There is no push
 * service behind this stand-in, so nothing calls onNewToken on its own.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * A started, unbound service. Subclasses override onNewToken to store the push token.
 */
public class HmsMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receives a new or refreshed push token.
     */
    public void onNewToken(String token) {
    }
}
