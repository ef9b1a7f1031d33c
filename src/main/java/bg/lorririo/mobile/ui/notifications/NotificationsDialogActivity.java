/*
 * Shows a dialog-styled activity for a generic push notification taken from the
 * "notification_object" parcelable extra. The texts are refreshed from storage, then the title and
 * body are shown. The action button reads OK when there is no web view link and Continue when
 * there is one. Continue opens the link in the web view activity before closing, and OK only
 * closes. When the activity is destroyed, notifications without a redirect URL are logged through
 * FirebasePresenter, together with whether the action button was pressed.
 */
package bg.lorririo.mobile.ui.notifications;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.firebase.pojo.PushNotification;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.network.NemesisEventManager;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.firebase.FirebasePresenter;
import bg.lorririo.mobile.ui.firebase.FirebasePresenterContract;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

public class NotificationsDialogActivity extends BaseActivity implements FirebasePresenterContract.View {

    /**
     * Created only in sendNemesisEvent, which runs from onDestroy.
     */
    public FirebasePresenterContract.Presenter mPresenter;
    public Activity mActivity;
    public PushNotification mPushNotification;
    /**
     * True when the notification has no redirect URL. Only these notifications are logged on
     * destroy.
     */
    public boolean mIsOfferNotification;
    /**
     * Set when the action button is pressed, just before finish, so the destroy-time event records
     * it. Closing with the X button or by tapping outside leaves it false.
     */
    public boolean mIsClickedContinueButton;

    private void sendNemesisEvent() {
        mPresenter = new FirebasePresenter(this);
        // The event is built from the stored notification and the button-pressed flag.
        mPresenter.sendOfferPushNotificationLogAction(NemesisEventManager.getInstance().createPushNotificationNemesisEvent(this, mPushNotification, mIsClickedContinueButton));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_firebase_notification);
        setFinishOnTouchOutside(true);

        mActivity = this;
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("notification_object")) {
            final PushNotification notification = bundle.getParcelable("notification_object");
            mPushNotification = notification;

            final TextsConfigManager textsConfigManager = TextsConfigManager.getInstance();
            TextsStorage textsStorage = TextsStorage.getInstance();
            // Loads the stored texts into TextsConfigManager before the getText lookups below, so
            // the button label comes from the current texts.
            textsConfigManager.updateStrings(this, textsStorage.getTexts(this));

            CustomFontTextView tvNotificationHeader = findViewById(R.id.tvNotificationHeader);
            CustomFontTextView tvNotificationBody = findViewById(R.id.tvNotificationBody);
            ImageView ivNotificationImage = findViewById(R.id.notficationImage);
            tvNotificationHeader.setText(notification.getTitle());
            tvNotificationBody.setText(notification.getBody());

            ImageButton btnNotificationClose = (AppCompatImageButton) findViewById(R.id.btnNotificationClose);
            CustomButton btnNotificationContinue = findViewById(R.id.btnNotificationContinue);
            // A null or empty redirect URL marks the notification as an offer.
            if (mPushNotification.getRedirectUrl() == null || mPushNotification.getRedirectUrl().isEmpty()) {
                mIsOfferNotification = true;
            }

            btnNotificationClose.setOnClickListener((View v) -> NotificationsDialogActivity.this.finish());

            // A null or empty web view link turns the action button into a plain OK button that
            // only closes the dialog.
            final boolean isOkButton = notification.getWebviewLink() == null || notification.getWebviewLink().isEmpty();
            btnNotificationContinue.setText(textsConfigManager.getText(this, isOkButton
                    ? R.string.firebase_ok_button_title
                    : R.string.firebase_continue_button_title));

            btnNotificationContinue.setOnClickListener(v -> {
                mIsClickedContinueButton = true;
                if (!isOkButton) {
                    // A PaymentResponse carries the notification's link and redirect URL into the
                    // web view activity under the "firebaseAction" label.
                    final PaymentResponse paymentResponse = new PaymentResponse();
                    paymentResponse.setPaymentUrl(notification.getWebviewLink());
                    paymentResponse.setRedirectUrl(notification.getRedirectUrl());
                    startActivity(MyLorririoWebViewActivity.newIntent(mActivity, paymentResponse, "firebaseAction", false));
                }
                // Finishes in both cases. Any pending offer event is then sent from onDestroy.
                finish();
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs however the activity ends (X button, action button or outside tap), after
        // super.onDestroy.
        if (mIsOfferNotification) {
            sendNemesisEvent();
        }
    }

    @Override
    public void closeActivity() {
        //ignore
    }

    @Override
    public void handleCustomerStatus(CustomerStatusResponse response) {
        //ignore
    }
}
