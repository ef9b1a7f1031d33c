/*
 * Runs an identity session inside a WebView. On creation it builds an EidSessionRequest from the
 * stored telecom account and the uuid given to newIntent, and asks MyBlinkingPresenter for a
 * session. When the presenter answers through onEidSessionProfileSuccess, the returned URL gets
 * lang and redirectURL query parameters and is loaded. Camera access is requested from Android,
 * and page permission requests are granted only for the session URL's origin. A navigation to a
 * URL containing the redirect marker, or a presenter error, opens MyProfileActivity and closes
 * this screen.
 */
package bg.lorririo.mobile.ui.profile.blinkingplatform;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.eidSession.EidSessionRequest;
import bg.lorririo.mobile.data.rest.response.account.TelecomAccount;
import bg.lorririo.mobile.data.rest.response.eid.EidSessionResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.profile.MyProfileActivity;
import bg.lorririo.mobile.util.SharedPreferenceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BlinkingPlatformActivity extends BaseActivity implements MyBlinkingContract.View {
    public static final String ruLocale = "ru";
    public static final String bgLocale = "bg";
    public WebView mWebView;
    /**
     * Session page URL from the response, without the query added in onEidSessionProfileSuccess.
     * It is null until then, and while it is null isSessionOrigin denies every permission request.
     */
    public String mWebViewUrl;
    /**
     * Marker that BillingAccountWebViewClient matches as a substring against each navigation; null
     * until the session response arrives.
     */
    public String mRedirectUrl;
    public MyBlinkingContract.Presenter mPresenter;
    public TelecomAccount telecomAccount;
    public EidSessionRequest mRequest;
    /**
     * Query-string buffer, recreated on each session response and filled by encode.
     */
    public StringBuilder sb;
    /**
     * Static, so newIntent can set it before the activity exists and blinkingFlowStart can read
     * it. A later newIntent call replaces it for any instance that has not yet started.
     */
    public static String mUuid;
    public CustomFontTextView tvErrorMessage;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 7;
    public String locale;

    /**
     * The uuid travels through the static mUuid rather than an Intent extra, so the returned
     * Intent carries only the target class.
     */
    public static Intent newIntent(Context context, String uuid) {
        Intent intent = new Intent(context, BlinkingPlatformActivity.class);
        mUuid = uuid;
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blinking_platform_layout);
        hideActionBar();
        init();
        // Sends the session request. init must already have run, because the success callback
        // loads into mWebView.
        blinkingFlowStart();
        checkAndroidVersion();
        setWebSettings();
        mWebView.setWebViewClient(new BillingAccountWebViewClient());
        // Media-capture requests from the page arrive here. Either all requested resources are
        // granted at once or the whole request is denied.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                if (isSessionOrigin(request.getOrigin())) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }
        });
    }

    private boolean isSessionOrigin(Uri origin) {
        if (origin == null || mWebViewUrl == null) {
            return false;
        }
        Uri sessionUri = Uri.parse(mWebViewUrl);
        return origin.getScheme() != null && origin.getScheme().equalsIgnoreCase(sessionUri.getScheme())
                && origin.getHost() != null && origin.getHost().equalsIgnoreCase(sessionUri.getHost())
                && origin.getPort() == sessionUri.getPort();
    }

    public static String getRedirectUrl(BlinkingPlatformActivity activity) {
        return activity.mRedirectUrl;
    }

    private void init() {
        mWebView = findViewById(R.id.wvBlinkingPlatform);
        mWebView.setVisibility(View.VISIBLE);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        tvErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Turns off caches, DOM storage, databases, geolocation and saved form data, so page state
     * does not persist between sessions. It enables JavaScript, pop-up windows and media playback
     * without a user gesture.
     */
    private void setWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setSaveFormData(false);
        String baseUserAgent = webSettings.getUserAgentString();
        webSettings.setUserAgentString(baseUserAgent);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * A URL containing the redirect marker ends the flow. Every other URL returns false, so the
     * WebView loads it itself.
     */
    public final class BillingAccountWebViewClient extends WebViewClient {

        private BillingAccountWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Matching is by substring, so a URL with closesession anywhere in its path or query
            // ends the flow.
            if (url != null && url.contains(getRedirectUrl(BlinkingPlatformActivity.this))) {
                openMainScreen();
                return true;
            }
            return false;
        }

    }

    private void blinkingFlowStart() {
        mPresenter = new MyBlinkingPresenter(this);
        telecomAccount = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount();
        mRequest = new EidSessionRequest(mUuid, telecomAccount.getIdNumber(), telecomAccount.getIdNumberType().toString(),
                telecomAccount.getPhoneContact(), telecomAccount.getEmailContact());
        mPresenter.getSessionIdAndUrl(mRequest);
    }

    private void checkAndroidVersion() {
        int currentAPIVersion = android.os.Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.LOLLIPOP) {
            checkAndRequestPermissions();
        }
    }

    /**
     * Returns true when the camera is already granted. Otherwise it starts the system request and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("in fragment on request", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // CAMERA is seeded as granted and then overwritten by the returned results, so the
                // check below reflects the real answer. An empty grantResults, as when the request
                // is interrupted, leaves everything untouched.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("in fragment on request", "CAMERA permission granted");
                    } else {
                        Log.d("in fragment on request", "Some permissions are not granted ask again ");
                        // After a denial without never-ask-again, the rationale dialog offers
                        // another request. Otherwise only a toast points to settings, since a
                        // repeated request would be refused without a prompt.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            showDialogOK("Camera Permission required for this app",
                                    (dialog, which) -> {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            checkAndRequestPermissions();
                                        }
                                    });
                        } else {
                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons share okListener, and the caller tells them apart by the which argument, so
     * Cancel just dismisses.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and leaves the activity only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void openMainScreen() {
        Intent i = new Intent(getContext(), MyProfileActivity.class);
        // CLEAR_TOP removes the activities above an existing MyProfileActivity in the task instead
        // of stacking a second one. finish closes this screen either way.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Appends name=value& with both parts URL-encoded as UTF-8; for example, lang and en_US give
     * lang=en_US&. The caller strips the final ampersand. UTF-8 is a charset every Java platform
     * must support, so the catch is not expected to run.
     */
    private void encode(String name, String value) {
        try {
            sb.append(URLEncoder.encode(name, "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(value, "UTF-8"))
                    .append("&");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Broken VM does not support UTF-8");
        }
    }

    @Override
    public void onEidSessionProfileSuccess(EidSessionResponse response) {
        mWebViewUrl = response.getUrl();
        // Sent to the page as redirectURL, and also the substring that BillingAccountWebViewClient
        // watches for.
        mRedirectUrl = "closesession";
        // Locale.toString includes the country when one is set, for example "ru_RU". Any locale
        // whose language is ruLocale, with or without a country, is sent as "bg".
        locale = Locale.getDefault().toString();
        if (ruLocale.equals(Locale.getDefault().getLanguage())) {
            locale = bgLocale;
        }
        // Example: a response URL U with default locale en_US yields
        // U?lang=en_US&redirectURL=closesession once the trailing ampersand is removed.
        sb = new StringBuilder(mWebViewUrl).append("?");
        encode("lang", locale);
        encode("redirectURL", mRedirectUrl);
        if (sb.charAt(sb.length() - 1) == '&') {
            sb.deleteCharAt(sb.length() - 1);
        }
        mWebView.loadUrl(sb.toString());
    }
}
