/*
 * Shows a dialog-styled activity for a push notification that offers a bolt-on. It takes the
 * BoltOn from the "bolton_notification" extra and fills in the name and description in the current
 * locale, the service id and the VAT-inclusive price, and links to the terms screen. Activation
 * takes two steps. The activate button first asks FirebasePresenter for the customer status, and
 * the answer arrives in handleCustomerStatus. With normal billing that method builds a
 * BoltOnRequestData and sends it through a BoltOnPresenter, whose success callback shows a
 * snackbar and finishes. With any other billing status it shows an info dialog, and that dialog's
 * button requests an overdue payment whose result opens a payment web view.
 */
package bg.lorririo.mobile.ui.notifications;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.rest.request.BoltOnRequestData;
import bg.lorririo.mobile.data.rest.response.account.CustomerSubsegment;
import bg.lorririo.mobile.data.rest.response.bolton.BoltOn;
import bg.lorririo.mobile.data.rest.response.bolton.CustomerStatusResponse;
import bg.lorririo.mobile.data.rest.response.payment.PaymentResponse;
import bg.lorririo.mobile.data.rest.response.settings.BillingStatus;
import bg.lorririo.mobile.data.rest.response.usage.ReportingServiceType;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.MyLorririoWebViewActivity;
import bg.lorririo.mobile.ui.base.PageTypeEnum;
import bg.lorririo.mobile.ui.consumption.BoltOnContract;
import bg.lorririo.mobile.ui.consumption.BoltOnPresenter;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment;
import bg.lorririo.mobile.ui.firebase.FirebasePresenter;
import bg.lorririo.mobile.ui.firebase.FirebasePresenterContract;
import bg.lorririo.mobile.ui.offers.terms.TermsAndConditionsActivity;
import bg.lorririo.mobile.ui.payment.PaymentContract;
import bg.lorririo.mobile.ui.payment.PaymentPresenter;
import bg.lorririo.mobile.util.CurrencyUtils;
import bg.lorririo.mobile.util.LocaleHelper;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;

import java.util.List;

public class NotificationsBoltonDialogActivity extends BaseActivity implements FirebasePresenterContract.View, BoltOnContract.View,
        InfoMessageDialogFragment.OnInteractionListener, PaymentContract.View {

    /**
     * Set to this in onCreate and used inside the terms click listener.
     */
    public Context mContext;

    /**
     * Set only from the intent extra in onCreate. Views and click listeners are wired only when
     * that extra is present.
     */
    public BoltOn mBoltOn;

    public FirebasePresenterContract.Presenter mPresenter;

    /**
     * Residential customers are charged the price with VAT and every other subsegment the plain
     * price. Only the non-fixed request in handleCustomerStatus uses this value.
     */
    private String getBoltOnPrice(BoltOn boltOn) {
        CustomerSubsegment customerSubsegment = SharedPreferenceManager.getInstance(this).getCurrentTelecomAccount().getSubsegment();
        return customerSubsegment == CustomerSubsegment.RESIDENTIAL
                ? boltOn.getPriceWithVat() : boltOn.getPrice();
    }


    private void initializeViews() {
        TextView tvServiceId = findViewById(R.id.boltonServiceId);
        TextView tvNotificationHeader = findViewById(R.id.tvNotificationHeader);
        TextView tvNotificationDesc = findViewById(R.id.tvNotificationDesc);
        TextView tvBoltonPriceWithVat = findViewById(R.id.tvBoltonPriceWithVat);
        TextView tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);
        CustomButton btnActivate = findViewById(R.id.btnBoltonNotificationActivate);
        ImageButton btnNotificationClose = (AppCompatImageButton) findViewById(R.id.btnNotificationClose);
        ProgressBar progressBar = findViewById(R.id.progressBolton);
        // Tints the progress spinner with the accent colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        // When the locale check returns true, the name and getLongDescDesktop fields are used.
        // Otherwise the English variants are used.
        final boolean isBulgarianLocale = LocaleHelper.checkLocalesEquality(this);
        final String notificationHeader = isBulgarianLocale ? mBoltOn.getName() : mBoltOn.getNameEn();
        final String notificationShortLongDescDesktop = isBulgarianLocale ? mBoltOn.getLongDescDesktop() : mBoltOn.getLongDescriptionEn();

        tvServiceId.setText(TextViewUtils.formatPhoneNumber(this, mBoltOn.getServiceId()));
        tvNotificationHeader.setText(notificationHeader);
        tvNotificationDesc.setText(notificationShortLongDescDesktop);
        // The displayed price always includes VAT, whatever the customer's subsegment.
        tvBoltonPriceWithVat.setText(CurrencyUtils.formatCurrency(this, mBoltOn.getPriceWithVat(), true));
        tvTermsAndConditions.setOnClickListener(view -> {
            // The locale is checked again when the link is tapped, so the terms language follows
            // the locale at that moment.
            String termsAndConditions = LocaleHelper.checkLocalesEquality(mContext) ? mBoltOn.getTermsOfConditions() : mBoltOn.getTermsOfConditionsEn();
            Intent intent = new Intent(mContext, TermsAndConditionsActivity.class);
            // The extras carry the bolt-on header as title, the shared terms heading as subtitle,
            // the localized terms text, and the TERMS_FROM_BOLT_ON code.
            intent.putExtra("terms_title", notificationHeader);
            intent.putExtra("terms_subtitle", TextsConfigManager.getInstance().getText(this, R.string.app_terms_and_conditions_title));
            intent.putExtra("terms_description", termsAndConditions);
            intent.putExtra("terms_code", TermsAndConditionsActivity.TERMS_FROM_BOLT_ON);
            startActivity(intent);
        });
        // Activation does not start here. It only requests the customer status for the bolt-on's
        // customer code, and handleCustomerStatus continues from the response.
        btnActivate.setOnClickListener(v -> mPresenter.getCustomerStatus(mBoltOn.getCustomerCode()));
        btnNotificationClose.setOnClickListener((View v) -> NotificationsBoltonDialogActivity.this.finish());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firebase_bolton_dialog);
        // Tapping outside the dialog area finishes the activity.
        setFinishOnTouchOutside(true);
        mContext = this;
        // The presenter is created before initializeViews so that the activate listener always has
        // one to call.
        mPresenter = new FirebasePresenter(this);

        final Bundle bundle = getIntent().getExtras();
        // Without the extra, the layout is shown unfilled and none of its buttons get listeners.
        if (bundle != null && bundle.containsKey("bolton_notification")) {
            mBoltOn = (BoltOn) bundle.get("bolton_notification");
            initializeViews();
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void handleCustomerStatus(CustomerStatusResponse response) {
        // Activation goes ahead only for a non-null response with NORMAL billing and a loaded
        // bolt-on.
        if (response != null && response.getBillingStatus() == BillingStatus.NORMAL && mBoltOn != null) {
            BoltOnPresenter boltOnPresenter = new BoltOnPresenter(this);
            BoltOnRequestData data;
            // FIXED bolt-ons use the short request form: names, part number, service id and
            // activation attributes. All other types also send the subsegment price, the customer
            // code, the PUSH_NOTIFICATION_DIALOG page type, the instant-recharge flag, the bolt-on
            // code and identifier, and null as the last argument.
            if (mBoltOn.getReportingServiceType().equals(ReportingServiceType.FIXED.getType())) {
                data = new BoltOnRequestData(mBoltOn.getName(), mBoltOn.getNameEn(), mBoltOn.getPartNum(),
                        mBoltOn.getServiceId(), mBoltOn.getActivateRequestAttributes());
            } else {
                data = new BoltOnRequestData(mBoltOn.getName(), mBoltOn.getNameEn(), mBoltOn.getPartNum(),
                        getBoltOnPrice(mBoltOn), mBoltOn.getServiceId(), mBoltOn.getCustomerCode(),
                        PageTypeEnum.PUSH_NOTIFICATION_DIALOG.toString(), mBoltOn.isInstantRecharge(),
                        mBoltOn.getBoltonCode(), mBoltOn.getBoltonIdentifier(), null);
            }
            boltOnPresenter.activateBolton(data);
        } else if (response != null && response.getBillingStatus() != BillingStatus.NORMAL) {
            InfoMessageDialogFragment dialog = InfoMessageDialogFragment.newInstance(TextsConfigManager.getInstance().getText(NotificationsBoltonDialogActivity.this,
                    R.string.roaming_not_eligible_message),
                    "", "", InfoMessageDialogFragment.DialogFragmentType.ROAMING_NOT_ELIGIBLE);
            // This activity receives the dialog's button click in onInfoDialogButtonClicked.
            dialog.setListener(this);
            dialog.show(getSupportFragmentManager(), "ROAMING_DIALOG_TAG");
        }
    }

    @Override
    public void showSuggestedBoltOns(List<BoltOn> suggestedBolton, PageTypeEnum screen) {
        //UNUSED
    }

    @Override
    public void showAllSuggestedBoltOns(List<BoltOn> boltonList) {
        //UNUSED
    }

    @Override
    public void showBoltOnUpdateSuccessMessage() {
        // Starts empty so the success message still gets a format argument when no bolt-on is
        // loaded.
        String boltOnName = "";
        boolean isBulgarianLocale = LocaleHelper.checkLocalesEquality(getContext());
        if (mBoltOn != null) {
            boltOnName = isBulgarianLocale ? mBoltOn.getName() : mBoltOn.getNameEn();
        }
        // The bolt-on name fills the placeholder in the configured success text. The activity
        // closes right after the snackbar is requested.
        showSnackbarMsg(String.format(TextsConfigManager.getInstance().getText(this, R.string.bolt_on_activate_success_message), boltOnName));
        finish();
    }

    @Override
    public Context getContext() {
        // The activity serves as its own context for the presenters and the locale check.
        return this;
    }

    @Override
    public void onInfoDialogButtonClicked() {
        // Runs from the info dialog's button. It requests an overdue payment for the bolt-on's
        // customer code, and the result comes back through openPaymentWebView.
        new PaymentPresenter(NotificationsBoltonDialogActivity.this).makeOverduePayment(mBoltOn.getCustomerCode());
    }

    @Override
    public void openPaymentWebView(PaymentResponse paymentResponse) {
        // A null payment response is ignored and no web view opens.
        if (paymentResponse != null) {
            startActivity(MyLorririoWebViewActivity.newIntent(getContext(), paymentResponse, "paymentAction", false));
        }
    }
}
