/*
 * Full-screen notice shown while the device is offline, with its texts taken from the configurable
 * text store. It sends the user back to the screen recorded as the last activity in either of two
 * cases: a connectivity broadcast reports the internet is back, or the refresh button is tapped
 * while connectivity is available. In both cases it then finishes itself. The receiver is created
 * in onCreate, registered in onStart and unregistered in onStop, so it listens only while the
 * activity is visible.
 */
package bg.lorririo.mobile.ui.base.network;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

public class NoNetworkConnectionActivity extends Activity {

    /**
     * Created once in onCreate and reused for each onStart/onStop registration pair.
     */
    public InternetChangeReceiver mInternetChangeReceiver;

    /**
     * Static entry point used by the inner receiver; it only forwards to the private restart
     * method.
     */
    public static void launchLastActivity(NoNetworkConnectionActivity noNetworkConnectionActivity) {
        noNetworkConnectionActivity.startLastActivity();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so that this screen uses the locale applied by LocaleHelper.
        super.attachBaseContext(LocaleHelper.onCreate(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_no_internet);

        TextView mainMessageTextView = findViewById(R.id.no_internet_main_message_text_view);
        TextView checkSettingsTextView = findViewById(R.id.no_internet_check_settings_text_view);
        CustomButton refreshButton = findViewById(R.id.no_internet_connection_button);
        ImageView no_network_iv = findViewById(R.id.no_network_iv);
        no_network_iv.setImageDrawable(DeviceUtils.getImage(NoNetworkConnectionActivity.this, R.drawable.ic_icon_wifi_red));

        TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
        mainMessageTextView.setText(TextViewUtils.fromHtml(textsConfigManager.getText(this, R.string.app_no_internet_main_message)));
        checkSettingsTextView.setText(TextViewUtils.fromHtml(textsConfigManager.getText(this, R.string.app_no_internet_check_settings_message)));
        refreshButton.setText(textsConfigManager.getText(this, R.string.app_refresh_data_button));

        mInternetChangeReceiver = new InternetChangeReceiver();

        // Manual retry: restores the last screen only if the network is up, otherwise shows a
        // short hint and stays.
        refreshButton.setOnClickListener(v -> {
            if (DeviceUtils.isInternetAvailable(NoNetworkConnectionActivity.this)) {
                startLastActivity();
                NoNetworkConnectionActivity.this.finish();
            } else {
                Toast.makeText(NoNetworkConnectionActivity.this, getString(R.string.app_no_internet_turn_on_msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reopens the activity whose class name was saved in preferences, falling back to the app's
     * launch intent.
     */
    private void startLastActivity() {
        String lastActivityName = SharedPreferenceManager.getInstance(this).getLastActivity();
        Class lastActivityClass = null;
        try {
            // A missing saved name makes forName throw NullPointerException and an unknown name
            // throws ClassNotFoundException; both leave the class null.
            lastActivityClass = Class.forName(lastActivityName);
        } catch (ClassNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
        if (lastActivityClass == null) {
            // If the package has no launcher entry, nothing is started, though both callers still
            // finish this activity.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
            return;
        }
        startActivity(new Intent(this, lastActivityClass));
    }

    @Override
    public void onStart() {
        super.onStart();
        // CONNECTIVITY_ACTION broadcasts drive the automatic return; this registration is undone
        // in onStop.
        registerReceiver(mInternetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mInternetChangeReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // registration and unregistration must stay paired across onStart and onStop.
            unregisterReceiver(mInternetChangeReceiver);
        }
    }

    public class InternetChangeReceiver extends BroadcastReceiver {
        /**
         * The private constructor means only the enclosing activity creates the receiver, and
         * being an inner class lets it finish that activity.
         */
        private InternetChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity change triggers a check, but only a change that leaves the
            // internet reachable closes this screen.
            if (DeviceUtils.isInternetAvailable(context)) {
                launchLastActivity(NoNetworkConnectionActivity.this);
                NoNetworkConnectionActivity.this.finish();
            }
        }
    }

}
