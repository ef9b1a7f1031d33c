/*
 * Shared base for the app's activities, implementing the BaseContract view and refresh calls that
 * presenters make. After creation it finds the common progress bar, no-data view and swipe-refresh
 * layout, and routes both refresh gestures to refreshPage with mCurrentView. mIsActive is true
 * only between onStart and onStop, which lets presenters drop late results through isActive. Error
 * display checks the shared CacheManager for a pending 401 marker, and textsConfigManager,
 * injected in onCreate, supplies error and label texts. On the main and login screens, back must
 * be pressed twice within 3500 ms to leave.
 */
package bg.lorririo.mobile.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.cache.CacheManager;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EIDStatus;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.main.MainActivity;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import javax.inject.Inject;

public abstract class BaseActivity extends BaseNetworkActivity
        implements BaseContract.View, BaseContract.OnRefresh {

    public static final String BROADCAST_RECEIVER_ACTION = "com.lorririo.Broadcast";
    public static final String BROADCAST_RECEIVER_ACTION_FAILED = "com.lorririo.failed.Broadcast";
    /**
     * Set in onStart and cleared in onStop; isActive reports this value.
     */
    public boolean mIsActive;
    /**
     * Both refresh gestures read this field when they fire. It starts as this activity, so
     * reassigning it changes which view they pass to refreshPage.
     */
    public BaseContract.View mCurrentView;
    /**
     * Armed by the first back press on the main or login screen, and cleared 3500 ms later by a
     * posted Runnable.
     */
    public boolean mIsDoubleBackToExitPressedOnce;
    public ProgressBar mProgressBar;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public View mNoDataView;
    public CustomButton mNoDataRefreshButton;
    /**
     * Null until setActivityCommunicator is called. ActivityDataReceiver dereferences it on every
     * broadcast, so it must be set before one arrives.
     */
    public ActivityComunicator mActivityCommunicator;

    /**
     * Although annotated Nullable, it is used unchecked in showErrorMessage and
     * updateConfigTextViewsByTags, so injection in onCreate has to run before either is called.
     */
    @Nullable
    @Inject
    public TextsConfigManager textsConfigManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 25 and below, the persisted language is also forced onto this activity's
        // resources and the process default locale.
        if(Build.VERSION.SDK_INT <= 25 ){
            setLocale(this, LocaleHelper.getPersistedLanguage(this));
        }

        // Injection runs here, before onPostCreate calls updateConfigTextViewsByTags, which needs
        // textsConfigManager.
        App.getAppComponent().inject(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //Set up the home button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24px);
            //Use the Bulgarian content description unless the language is English
            if (!LocaleHelper.getLanguage(this).equals("EN")) {
                actionBar.setHomeActionContentDescription("\u041d\u0430\u0432\u0438\u0433\u0438\u0440\u0430\u043d\u0435 \u043d\u0430\u0433\u043e\u0440\u0435");
            }
        }
        mCurrentView = this;
    }

    @Override
    public void onStart() {
        super.onStart();
        mIsActive = true;
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The lookups happen in onPostCreate, after the subclass's onCreate has set its content
        // view. Layouts without these ids leave the fields null, and the helpers that use them
        // then do nothing.
        mProgressBar = findViewById(R.id.progressBar);
        mNoDataView = findViewById(R.id.no_data_view);
        if (mNoDataView != null){
            mNoDataRefreshButton = mNoDataView.findViewById(R.id.no_data_refresh_button);
        }
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
            mSwipeRefreshLayout.setOnRefreshListener(() -> refreshPage(mCurrentView));
        }

        if (mNoDataRefreshButton != null) {
            mNoDataRefreshButton.setOnClickListener(v -> refreshPage(mCurrentView));
        }

        // Applies the configured texts once the content view and the injected manager both exist.
        updateConfigTextViewsByTags();
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsActive = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the class name of each activity as it pauses, so the stored value is always the
        // activity paused most recently.
        SharedPreferenceManager.getInstance(this).saveLastActivity(this.getClass().getName());
    }

    public boolean isActive() {
        return mIsActive;
    }

    public void setActivityCommunicator(ActivityComunicator mActivityCommunicator) {
        this.mActivityCommunicator = mActivityCommunicator;
    }

    /**
     * The keyboard is hidden whether the indicator is shown or hidden, but only when the layout
     * has a progress bar.
     */
    public void setLoadingIndicator(final boolean active) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(active ? View.VISIBLE : View.GONE);
            DeviceUtils.hideSoftKeyboard(this);
        }
    }

    @Override
    public void setNoDataView(boolean isVisible) {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void enableViews(int i) {

    }

    @Override
    public void showErrorMessage(int errorCode) {
        CacheManager cacheManager = CacheManager.getInstance();
        // A cached value of 401 under this key marks an error already handled as unauthorized. The
        // marker is consumed once and this call shows no toast, so the next error toasts normally.
        if (cacheManager.containsKey("UNAUTHORIZED_HTTP_TAG") &&
                (int) cacheManager.getValue("UNAUTHORIZED_HTTP_TAG") == 401) {
            cacheManager.removeValue("UNAUTHORIZED_HTTP_TAG");
            return;
        }

        // Codes -1 and -2 never produce a toast; any other code is looked up as a configured text.
        if (errorCode == -2 || errorCode == -1) return;

        String errorMessage = textsConfigManager.getText(this, errorCode);
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }

    public void showSnackbarMsg(String msg) {
        Snackbar snackbar = Snackbar.make(this.getWindow().getDecorView().findViewById(android.R.id.content),
                msg, Snackbar.LENGTH_LONG);
        snackbar.setDuration(Snackbar.LENGTH_LONG);

        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        // The message may wrap onto up to three lines.
        textView.setMaxLines(3);
        snackbar.show();
    }

    public void stopRefreshSpinner() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoginScreen() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the task, so back from the login screen cannot
        // return to any earlier activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public PageTypeEnum getPageType() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    @Override
    public void refreshPage(BaseContract.View view) {

    }

    /**
     * Replaces whatever is in destinationResId. A null or empty tag adds no back-stack entry, so
     * back will not bring the previous fragment back.
     */
    public void replaceFragment(Fragment fragment, String tag, int destinationResId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(destinationResId, fragment);
        if (!TextUtils.isEmpty(tag)) {
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // Example: the first press shows the toast and arms the flag. A second press within 3500
        // ms goes to the default handling, while a press after that starts the cycle again. All
        // other activities go straight to the default.
        if (this instanceof MainActivity || this instanceof LoginActivity){
            if (mIsDoubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.mIsDoubleBackToExitPressedOnce = true;
            Toast.makeText(this, getString(R.string.on_back_pressed), Toast.LENGTH_LONG).show();
            // The Handler is bound to the calling thread's looper, so the reset runs on the same
            // UI thread that reads the flag.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    mIsDoubleBackToExitPressedOnce = false;
                }
            }, 3500);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home arrow goes through onBackPressed, so it follows the same
        // double-press rule.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void logEvent(String event, Bundle bundle) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent(event, bundle);
    }

    @Override
    public void updateConfigTextViewsByTags() {
        // Starting from the content root covers every tagged view in the activity's own layout.
        View rootView = findViewById(android.R.id.content);
        textsConfigManager.updateConfigTextInView(this, rootView);
    }

    public void setActionBarTitle(String title){
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }

    public void setActionBarTitleRes(int titleRes){
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(titleRes);
    }

    public void hideActionBar(){
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public void setActionBarTitleEnabled(boolean enabled){
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(enabled);
    }

    /**
     * True for ACTIVE or NEW status; a null profile counts as inactive.
     */
    public boolean isEidProfileActive(EIDProfile profile){
        return profile != null && (profile.getStatus() == EIDStatus.ACTIVE || profile.getStatus() == EIDStatus.NEW);
    }

    /**
     * Changes the process-wide default locale as well as this activity's Resources configuration,
     * which is updated in place.
     */
    public static void setLocale(Activity activity, String language) {
        Locale myLocale = new Locale(language);
        Locale.setDefault(myLocale);
        Resources res = activity.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());

    }

    /**
     * As an inner class it reads the enclosing activity's mActivityCommunicator and forwards each
     * Intent to it unchanged.
     */
    public class ActivityDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            mActivityCommunicator.showReceivedDataToActivity(intent);
        }
    }
}
