/*
 * Base activity that wraps its context with the persisted locale and listens for connectivity
 * broadcasts while it is started. If a broadcast finds no internet, the activity finishes itself,
 * saves a no-network event and opens NoNetworkConnectionActivity. If the internet is available, it
 * sends the no-network event through NemesisEventManager instead.
 */
package bg.lorririo.mobile.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bg.lorririo.mobile.ui.base.network.BaseNetworkContract;
import bg.lorririo.mobile.ui.base.network.NemesisEventManager;
import bg.lorririo.mobile.ui.base.network.NoNetworkConnectionActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;

public abstract class  BaseNetworkActivity extends AppCompatActivity implements BaseNetworkContract.View {

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied in attachBaseContext, before onCreate, so resources loaded from
        // the very start use the chosen language.
        final Context contextWithLocale = LocaleHelper.onCreate(newBase);
        super.attachBaseContext(contextWithLocale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public NetworkChangeReceiver mNetworkChangeReceiver;

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the screen is started, as the no-network screen does its own.
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Each start creates a fresh receiver, so only one
        // is registered at a time.
        unregisterReceiver(mNetworkChangeReceiver);
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (!DeviceUtils.isInternetAvailable(context)) {
                // finish is called before the no-network screen starts, so back from that screen
                // does not return here.
                finish();
                NemesisEventManager.getInstance().createAndSaveNoNetworkEvent(context);
                startActivity(new Intent(context, NoNetworkConnectionActivity.class));
            } else {
                // Runs on every broadcast that finds the internet available, not only after an
                // outage, and passes the activity rather than the receiver's context.
                NemesisEventManager.getInstance().sendNoNetworkEvent(BaseNetworkActivity.this);
            }
        }
    }

}
