/*
 * Hosts a web page in a WebView. onCreate reads the start URL, an optional success redirect URL
 * and a group-faults flag from the extras that newIntent builds, configures the WebView and loads
 * the page. Each later navigation goes through shouldOverrideUrlLoading to handleRedirectUrl. That
 * method either finishes on the success redirect, launches an intent: URI, hands foreign-host or
 * store links to an external viewer, or loads the URL in place. Without a redirect URL, a session
 * cookie built from the stored auth token is set for the start URL instead, and load errors swap
 * the WebView for an error text.
 */
package bg.lorririo.mobile.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.settings.ServiceSettingsActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import java.net.URISyntaxException;

/**
 * This activity displays WebView, specified on extra WEB_URL_PARAM
 */
@SuppressLint("SetJavaScriptEnabled")
public class MyLorririoWebViewActivity extends BaseActivity {
    public static final String PAYMENT_ACTION = "paymentAction";
    /**
     * Extra key for the start URL; its host also decides which links stay inside the WebView.
     */
    public static final String WEB_URL_PARAM = "paymentUrl";
    public static final String GROUP_FAULTS = "groupFaults";
    /**
     * Extra key for the success redirect; when it is absent or empty, onCreate sets a session
     * cookie instead.
     */
    public static final String REDIRECT_URL_PARAM = "redirectUrl";
    /**
     * Any URL containing this substring is opened externally, even when it is on the start URL's
     * host.
     */
    public static final String MARKET_URL = "play.google.com";
    /**
     * An action equal to this, ignoring case, leaves the action bar title empty.
     */
    public static final String FIREBASE_NOTIFICATION_ACTION = "firebaseAction";


    public WebView mWebView;
    /**
     * Null unless a non-empty redirect extra was given; while null, the success branch of
     * handleRedirectUrl never matches.
     */
    public String mSuccessRedirectUrl;

    /**
     * Shown in place of the WebView after a load error.
     */
    public CustomFontTextView tvErrorMessage;
    public TextsConfigManager textsConfigManager;


    /**
     * Handles redirect URL for payment web view
     *
     * @param url The URL of the redirect to be handled
     */
    private void handleRedirectUrl(String url) {
        // Parsed so that the host can be checked below
        Uri uri = Uri.parse(url);
        // Branches are tried in order: success redirect, then intent: scheme, then foreign host or
        // store link, and last an in-place load. Matching is by substring, so a redirect carrying
        // extra query parameters still counts as success.
        if (mSuccessRedirectUrl != null && url.contains(mSuccessRedirectUrl)) {
            // One fixed settings URL opens the system wireless settings and keeps this screen open
            // instead of finishing.
            if (url.contains("https://operator.example/online/mobile-settings")) {
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } else {
                // Only this one fixed redirect URL returns a success code to the caller; other
                // success redirects finish with the default result.
                if (mSuccessRedirectUrl.equals("https://localhost:8112/storefront/roamingDepositPayment")) {
                    Intent result = new Intent();
                    result.putExtra("web_view_result", ServiceSettingsActivity.WEB_VIEW_SUCCESS_PAYMENT_CODE);
                    setResult(RESULT_OK, result);
                }
                finish();
            }
        } else if(url.startsWith("intent:")){
            try {
                // A malformed URI is caught below, and the navigation is then dropped.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // Limiting the intent to browsable activities and clearing its component and
                // selector leaves resolution to the system's action and data matching.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Launched only if some activity resolves it; otherwise nothing happens and the
                // page stays as it is.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if ((uri.getHost() != null && !uri.getHost().equals(Uri.parse(getIntent().getStringExtra(WEB_URL_PARAM)).getHost())) || url.contains(MARKET_URL)) {
            // Reached when the link's host differs from the start URL's host or the link contains
            // the store substring; a link with no host falls through to the in-place load.
            // Example: start page on host A, a link to host B opens in an external viewer.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            // Same-host links load here; since the overrides return true, this explicit call is
            // what navigates.
            mWebView.loadUrl(url);
        }
    }


    /**
     * Prepares Intent, used to display WebView which we prepared with.
     *
     * @param context    instance of the current context
     * @param paymentUrl response holding the URL of the web page to open and the redirect URL
     * @param action     action set on the Intent
     * @param bool       whether to show the group faults warning
     * @return an Intent, used to start this activity
     */
    public static Intent newIntent(Context context, PaymentResponse paymentUrl, String action, boolean bool) {
        Intent intent = new Intent(context, MyLorririoWebViewActivity.class);
        // Both URLs come from the response; a null redirect URL makes onCreate take the cookie
        // path.
        intent.putExtra(WEB_URL_PARAM, paymentUrl.getPaymentUrl());
        intent.putExtra(REDIRECT_URL_PARAM, paymentUrl.getRedirectUrl());
        intent.putExtra(GROUP_FAULTS, bool);
        // The action matters only when it equals the notification action, which empties the title.
        intent.setAction(action);
        return intent;
    }


    /**
     * Routes every navigation through handleRedirectUrl and replaces the WebView with the error
     * text when a load fails.
     */
    public final class CustomRechargeWebViewClient extends WebViewClient {

        private CustomRechargeWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            Log.d("", "");
            // Visibility is swapped so only the error text remains on screen.
            tvErrorMessage.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            tvErrorMessage.setText(
                    TextsConfigManager
                            .getInstance()
                            .getText(MyLorririoWebViewActivity.this, R.string.general_error_message)
            );

            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Request-based overload; it fires for any failing resource, not only the main page, so a
         * failed sub-resource also hides the WebView.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            Log.d("", "");
            tvErrorMessage.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            tvErrorMessage.setText("Error");
            super.onReceivedError(view, req, rerr);
            // The configured general error message replaces the earlier literal.
            tvErrorMessage.setText(
                    TextsConfigManager
                            .getInstance()
                            .getText(MyLorririoWebViewActivity.this, R.string.general_error_message)
            );
        }


        /**
         * Shows a dialog whose only button cancels the load through the handler; the handler is
         * never told to proceed.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.error_ssl_cert_invalid);
            builder.setNegativeButton(getString(R.string.cancel_button_title), (dialog, which) -> handler.cancel());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Returning true stops the WebView's own navigation, leaving handleRedirectUrl to decide
         * what loads.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            handleRedirectUrl(request.getUrl().toString());
            return true;
        }


        /**
         * String overload for platforms that don't call the request-based one; the routing is the
         * same.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleRedirectUrl(url);
            return true;
        }


    }

    /**
     * Builds a SESSION cookie holding the stored auth token Base64-encoded, scoped to path / of
     * the given URL, then persists it.
     */
    private void setCookie(String url) {
        String sessionToken = SharedPreferenceManager
                .getInstance(this)
                .getCurrentAuthToken();
        // NO_WRAP keeps the encoded token on one line, so the cookie value has no line breaks.
        String encodedToken = Base64.encodeToString(sessionToken.getBytes(), Base64.NO_WRAP);
        String cookie = "SESSION=" + encodedToken + "; path=/";
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, cookie);
        // From API level 21 flush writes cookies to storage; older levels need the sync manager
        // created before syncing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(mWebView.getContext());
            CookieSyncManager.getInstance().sync();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // Refreshes the configured texts from storage before any getText call below reads them.
        TextsConfigManager.getInstance().updateStrings(this, TextsStorage.getInstance().getTexts(this));
        // The title is empty for the notification action; otherwise it is the configured payment
        // title.
        setActionBarTitle(!TextUtils.isEmpty(action) && action.equalsIgnoreCase(FIREBASE_NOTIFICATION_ACTION) ?
                "" : TextsConfigManager.getInstance().getText(this, R.string.payment_activity_title));

        // The warning appears only when the group-faults extra is true; a missing extra counts as
        // false.
        if (getIntent().getBooleanExtra(GROUP_FAULTS, false)) {
            showSnackbarMsg(TextsConfigManager.getInstance().getText(this, R.string.group_faults_warn_message));
        }

        setContentView(R.layout.activity_payment_web_view);
        String paymentUrl = getIntent().getStringExtra(WEB_URL_PARAM);
        // A non-empty redirect extra enables success detection; otherwise the start URL gets the
        // session cookie before it loads.
        if (getIntent().getStringExtra(REDIRECT_URL_PARAM) != null && !TextUtils.isEmpty(getIntent().getStringExtra(REDIRECT_URL_PARAM))) {
            mSuccessRedirectUrl = getIntent().getStringExtra(REDIRECT_URL_PARAM);
        } else {
            setCookie(paymentUrl);
        }
        mWebView = (WebView) findViewById(R.id.webViewPrepaid);

        tvErrorMessage = findViewById(R.id.tvErrorMessage);

        // Starts with the WebView shown and the error text hidden; the client's error callbacks
        // reverse this.
        mWebView.setVisibility(View.VISIBLE);
        tvErrorMessage.setVisibility(View.GONE);
        // The safe browsing setting exists only from API level 26, hence the guard.
        if (Build.VERSION.SDK_INT >= 26) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }

        WebSettings settings = mWebView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // No app cache, HTTP cache, database, DOM storage, geolocation or saved form data, so each
        // visit starts fresh except for cookies.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setGeolocationEnabled(false);
        settings.setSaveFormData(false);
        // Replaces the default user agent with a fixed string.
        settings.setUserAgentString("Android WebView");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Hardware layer from API level 19, software layer below it.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        // Set before loadUrl so later link clicks and load errors reach the custom client.
        mWebView.setWebViewClient(new CustomRechargeWebViewClient());

        // This initial load does not pass through shouldOverrideUrlLoading; only later navigations
        // are routed.
        mWebView.loadUrl(paymentUrl);

    }


}
