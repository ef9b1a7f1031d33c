/*
 * Runs a multi-step account registration wizard. A non-swipeable pager shows one input page at a
 * time: email, password, ID type, phone, SMS code, billing account and e-invoice. A final
 * activation screen then takes the pager's place. The floating action button asks the current page
 * to check its fields. Input handed back through validateData, checkType or validatePassword is
 * checked locally and sent in the form to the presenter, whose replies arrive in the receive
 * methods. Each reply either sets an error code on the current page or calls openNextStep, which
 * moves the pager and refreshes the texts. The form, the static step index and three flags are
 * saved to shared preferences on pause and restored once in onCreate.
 */
package bg.lorririo.mobile.ui.registration;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bg.lorririo.mobile.R;
import bg.lorririo.mobile.data.model.NoNetworkRegistrationData;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfile;
import bg.lorririo.mobile.data.rest.response.eid.EIDProfileResponse;
import bg.lorririo.mobile.data.rest.response.eid.EIDStatus;
import bg.lorririo.mobile.data.rest.response.registration.RegisterForm;
import bg.lorririo.mobile.data.rest.response.registration.billingaccount.RegisterBillingAccount;
import bg.lorririo.mobile.data.rest.response.registration.ebill.RegisterEBill;
import bg.lorririo.mobile.data.rest.response.registration.email.RegisterEmail;
import bg.lorririo.mobile.data.rest.response.registration.idnumber.RegisterIdNumber;
import bg.lorririo.mobile.data.rest.response.registration.phone.RegisterPhone;
import bg.lorririo.mobile.data.rest.response.registration.sms.RegisterSms;
import bg.lorririo.mobile.data.rest.response.registration.virtual.RegisterVirtualUserMobile;
import bg.lorririo.mobile.ui.base.BaseActivity;
import bg.lorririo.mobile.ui.base.registration.ButtonManager;
import bg.lorririo.mobile.ui.base.registration.RegistrationInterface;
import bg.lorririo.mobile.ui.custom.AcceptMessageDialogFragment;
import bg.lorririo.mobile.ui.custom.CustomButton;
import bg.lorririo.mobile.ui.custom.CustomFontTextView;
import bg.lorririo.mobile.ui.custom.NonSwipeViewPager;
import bg.lorririo.mobile.ui.nativelogin.LoginActivity;
import bg.lorririo.mobile.ui.registration.email.RegistrationEmailInputFragment;
import bg.lorririo.mobile.ui.registration.password.RegistrationPasswordInputFragment;
import bg.lorririo.mobile.ui.registration.type.RegistrationTypeFragment;
import bg.lorririo.mobile.util.AppSignatureUtils;
import bg.lorririo.mobile.util.DeviceUtils;
import bg.lorririo.mobile.util.SharedPreferenceManager;
import bg.lorririo.mobile.util.TextViewUtils;
import bg.lorririo.mobile.util.helper.TextsConfigManager;
import bg.lorririo.mobile.util.helper.TextsStorage;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

/**
 * Acts as the presenter's view and as the listener for its pages, the close dialog and the action
 * button state, so the whole wizard flow passes through this class.
 */
public class RegistrationActivity extends BaseActivity
        implements RegistrationContract.View,
        RegistrationEmailInputFragment.EmailPhoneVerifiedCodeListener,
        RegistrationPasswordInputFragment.PasswordListener,
        RegistrationTypeFragment.RegistrationTypeListener, ButtonManager,
        AcceptMessageDialogFragment.OnOptionAcceptListener {

    //SECTIONS ID
    public final static String EGN_TEXT = "EGN";
    /**
     * Together with EGN_TEXT, these are the id number type names that checkType writes into the
     * form, one for each type constant below.
     */
    public final static String PERSONAL_NUMBER_TEXT = "Personal_Number_of_Foreigner";
    public final static String PASSPORT_TEXT = "Passport";
    public final static String BULSTAT_TEXT = "BULSTAT";
    /**
     * Opened through a chooser by the operator page button, which appears only on the no-service
     * activation screen.
     */
    public final static String LORRIRIO_PAGE = "https://www.mobile-operator.example";

    /**
     * Pager positions of the pages and the values held by sCurrentPagePosition; getItem maps each
     * position from 0 to 6 to a page.
     */
    public final static int EMAIL_INPUT_INDEX = 0;
    public final static int PASS_INPUT_INDEX = 1;
    public final static int TYPE_INPUT_INDEX = 2;
    public final static int PHONE_INPUT_INDEX = 3;
    public final static int VERIFIED_CODE_INDEX = 4;
    public final static int BILLING_ACCOUNT_INPUT_INDEX = 5;
    public static final int E_INVOICE_INDEX = 6;
    /**
     * ACTIVATION_INDEX has no pager page. getCount returns REGISTRATION_STEPS (7), so positions
     * end at 6, and updateScreenTexts hides the pager when it reaches 7.
     */
    public final static int ACTIVATION_INDEX = 7;

    /**
     * Type codes passed to checkType. They are separate from the page indexes, so EGN and
     * EMAIL_INPUT_INDEX both being 0 links nothing.
     */
    public final static int EGN = 0;
    public final static int PERSONAL_NUMBER = 1;
    public final static int PASSPORT = 2;
    public final static int BULSTAT = 3;
    public final static int E_INVOICE_T = 4;

    /**
     * Minimum EGN length; checkType rejects shorter input with error 183 before the presenter's
     * isValidEGN is asked.
     */
    public final static int EGN_LENGTH = 10;

    public final static int REGISTRATION_STEPS = 7;
    /**
     * Height difference in pixels between the root view and the content view above which
     * setKeyboardListener treats the soft keyboard as open.
     */
    public final static int KEYBOARD_HEIGHT = 300;

    public FloatingActionButton mActionButton;
    public CustomFontTextView mTitleTV, mInfoTV;
    public NonSwipeViewPager mViewPager;
    public CustomButton mLorririoPageButton;
    public LinearLayout mTitleContainer;

    public TextsConfigManager mTextsConfigManager;
    public RegisterForm mRegisterForm;
    public SharedPreferenceManager mSharedPreferenceManager;
    public SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Copy of the adapter's primary fragment, refreshed before checkFields and in a few callbacks.
     * setError delivers codes to whatever it holds, so it must point at the page whose input was
     * checked last.
     */
    public Fragment mCurrentFragment;

    /**
     * Static, so it outlives a single activity instance. onDestroy resets it to 0 and
     * setupFormAndRegistrationStepPage restores it from saved state.
     */
    public static int sCurrentPagePosition;
    /**
     * mIsBackPresesd is set only when the user confirms leaving, so onPause skips saving a
     * registration the user abandoned. keyboardOpen is the last keyboard state seen by the layout
     * listener.
     */
    public boolean mIsPasswordValid, mIsEidRegistration,
            keyboardOpen, mIsVirtual, mIsNoService, mIsBackPresesd, mIsManualAuthorization;

    /**
     * Phone number of the eID profile that matched the form email; validateData compares the
     * entered phone with it during eID registration.
     */
    public String mEidValidMsisdn;

    public RegistrationContract.Presenter mRegistrationPresenter;

    public Button mLoginScreenButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        hideActionBar();

        mSharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        mTextsConfigManager = TextsConfigManager.getInstance();
        // Texts are refreshed here, before updateScreenTexts and the button setup read them
        // through getCMSText.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this));

        mRegistrationPresenter = new RegistrationPresenter(this);

        // Order matters. Views are looked up before the pager is set up, because setupViewPager
        // uses mViewPager. The adapter must exist before the saved step is restored with
        // setCurrentItem. The step must be restored before updateScreenTexts reads
        // sCurrentPagePosition.
        setupViews();
        setupViewPager();
        setupFormAndRegistrationStepPage();
        updateScreenTexts(sCurrentPagePosition);
        setupButtons();
        setKeyboardListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause runs before onDestroy and has already saved the step, so a resumed registration
        // takes its step from preferences, while a fresh start opens on the email page.
        sCurrentPagePosition = 0;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving is skipped only right after onAcceptToCancelClicked. The flag is cleared on every
        // pause so that the next pause saves again.
        if (!mIsBackPresesd) {
            NoNetworkRegistrationData data = new NoNetworkRegistrationData(mRegisterForm,
                    sCurrentPagePosition, mIsVirtual, mIsNoService, mIsManualAuthorization);
            mSharedPreferenceManager.saveCurrentRegistrationState(data);
        }

        mIsBackPresesd = false;
    }

    /**
     * Restores a saved registration if one exists and deletes it, so saved state is used only
     * once. Otherwise it starts a new form carrying the app language.
     */
    private void setupFormAndRegistrationStepPage() {
        NoNetworkRegistrationData registrationFormAndStep = mSharedPreferenceManager.getCurrentRegistrationState();

        if (registrationFormAndStep != null) {
            mRegisterForm = registrationFormAndStep.getForm();
            sCurrentPagePosition = registrationFormAndStep.getCurrentStep();
            mIsVirtual = registrationFormAndStep.isVirtual();
            mIsNoService = registrationFormAndStep.isNoService();
            mIsManualAuthorization = registrationFormAndStep.isManualAuthorization();

            // After setAdapter the pager sits at item 0, so adding the saved step jumps straight
            // to it; for example, saved step 3 reopens the phone page.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + sCurrentPagePosition);

            mSharedPreferenceManager.clearNoNetworkRegistrationData();
        } else {
            mRegisterForm = new RegisterForm();
            String language = mSharedPreferenceManager.getCurrentLanguage();

            // A null language or "EN" in any case gives "en"; any other stored value gives "bg".
            mRegisterForm.setLanguage((language == null || language.equalsIgnoreCase("EN")) ?
                    "en" : "bg");
        }
    }

    @Override
    public void onButtonClicked(boolean shouldChange) {
    }

    private void setupViewPager() {
        // The pager keeps one page on each side of the current one. A neighbouring fragment can
        // therefore be created before the step ahead of it finishes, for example the password page
        // while mIsVirtual is still false.
        mViewPager.setOffscreenPageLimit(1);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    private void setupViews() {
        mLoginScreenButton = findViewById(R.id.registration_to_login_button);
        mViewPager = findViewById(R.id.registration_fragment_container);
        mActionButton = findViewById(R.id.registration_floating_button);
        mTitleTV = findViewById(R.id.registration_fragment_title);
        mTitleTV = findViewById(R.id.registration_title_tv);
        mInfoTV = findViewById(R.id.registration_inforamation_text_tv);
        mLorririoPageButton = findViewById(R.id.registration_button_lorririo_page);
        mTitleContainer = findViewById(R.id.title_container);
    }

    private void setupButtons() {

        mLoginScreenButton.setOnClickListener(v -> {
            // Opens the close dialog only on the email page. openNextStep hides this button on
            // later pages, and showGenerateNewCodeButton later replaces this listener.
            if (sCurrentPagePosition == EMAIL_INPUT_INDEX) {
                openCloseDialog(getCMSText(R.string.registration_close_dialog_text),
                        getCMSText(R.string.my_profile_change_password_dialog_accept),
                        getCMSText(R.string.my_profile_change_password_dialog_cancel),
                        AcceptMessageDialogFragment.AcceptMessageType.CANCEL);
            }
        });

        // The action button starts disabled until a page calls enableButton(true).
        disableButton();

        mActionButton.setOnClickListener(v -> {
            // On the activation screen the button opens the login screen without animation and
            // finishes the activity. On any other page it asks the primary page, if that page
            // implements RegistrationInterface, to check its fields.
            if (sCurrentPagePosition == ACTIVATION_INDEX) {
                Intent intent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
            } else {
                // Refreshed from the adapter here so that a later setError reaches this same page.
                mCurrentFragment = mSectionsPagerAdapter.getCurrentFragment();

                if (mCurrentFragment instanceof RegistrationInterface) {
                    ((RegistrationInterface) mCurrentFragment).checkFields();
                }
            }

        });
    }

    @Override
    public void enableButton(boolean canOpen) {
        // The false path delegates to disableButton, so both ways of disabling share the disabled
        // tint.
        mActionButton.setEnabled(canOpen);

        if (canOpen) {
            mActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        } else {
            disableButton();
        }
    }

    private void disableButton() {
        mActionButton.setEnabled(false);
        mActionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorDisabled)));
    }

    /**
     * Reads a text through TextsConfigManager, which onCreate loaded from TextsStorage.
     */
    private String getCMSText(int stringId) {
        return mTextsConfigManager.getText(this, stringId);
    }

    /**
     * Passes the code to the page held in mCurrentFragment. If that is null or does not implement
     * RegistrationInterface, nothing happens.
     */
    private void setError(int errorCode) {
        if (mCurrentFragment instanceof RegistrationInterface) {
            ((RegistrationInterface) mCurrentFragment).setError(errorCode);
        }
    }

    /**
     * The chooser starts only if some installed app can handle the view intent for the page
     * address; otherwise the tap does nothing.
     */
    private void setUpLorririoPageButton() {
        mLorririoPageButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(LORRIRIO_PAGE));
            Intent chosenIntent = Intent.createChooser(intent, "operatorPage");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(chosenIntent);
            }
        });
    }

    @Override
    public void receiveFormFromConfirmationStep(final RegisterForm form) {
        this.mRegisterForm = form;
    }

    /**
     * Only the activation and email indexes change the icon; every other page keeps the icon that
     * was set last.
     */
    private void changeIcon(int index) {
        if (index == ACTIVATION_INDEX) {
            mActionButton.setImageDrawable(DeviceUtils.getImage(this, R.drawable.ic_done_white));
        } else if (index == EMAIL_INPUT_INDEX) {
            mActionButton.setImageDrawable(DeviceUtils.getImage(this, R.drawable.ic_arrow_right));
        }
    }

    /**
     * Sets the title and info texts for pageIndex; an index outside 0 to 7 changes nothing. The
     * activation case also writes ACTIVATION_INDEX into sCurrentPagePosition, the only place other
     * than state restore where the index can jump by more than one.
     */
    private void updateScreenTexts(int pageIndex) {
        switch (pageIndex) {
            case EMAIL_INPUT_INDEX:
                mViewPager.setVisibility(View.VISIBLE);
                changeIcon(EMAIL_INPUT_INDEX);
                mActionButton.setBackgroundTintList(ColorStateList.
                        valueOf(getResources().getColor(R.color.colorAccent)));

                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.email_text)));
                TextViewUtils.updateValueField(mInfoTV, "");
                break;
            case PASS_INPUT_INDEX:
                // Virtual users get their own title, and the info text is left as it was.
                if (mIsVirtual) {
                    mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.register_password_virtual_user_password)));
                } else {
                    mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_password_title)));
                    TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_password_info_text)));
                }
                break;
            case TYPE_INPUT_INDEX:
                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_type_title)));
                TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_type_sub_title)));
                break;
            case PHONE_INPUT_INDEX:
                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_phone_title)));
                TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_phone_info_text)));
                break;
            case VERIFIED_CODE_INDEX:
                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_verified_code_title)));
                TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_verified_code_info_text)));
                break;
            case BILLING_ACCOUNT_INPUT_INDEX:
                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_billing_account_title)));
                // The info view is hidden for the billing page and its text is emptied.
                mInfoTV.setVisibility(View.GONE);
                TextViewUtils.updateValueField(mInfoTV, "");
                break;
            case E_INVOICE_INDEX:
                mTitleTV.setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_e_invoice_title)));
                TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_e_invoice_info_text)));
                break;
            case ACTIVATION_INDEX:
                sCurrentPagePosition = ACTIVATION_INDEX;
                mViewPager.setVisibility(View.GONE);

                // In the no-service case the action button is hidden and the operator page button
                // is shown and wired, so the user cannot continue to login from here.
                if (mIsNoService) {
                    mActionButton.setVisibility(View.GONE);
                    mLorririoPageButton.setVisibility(View.VISIBLE);

                    mTitleTV.
                            setText(TextViewUtils.fromHtml(getCMSText(R.string.registration_no_service_title)));
                    TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(getCMSText(R.string.registration_no_service_sub_title)));
                    setUpLorririoPageButton();
                } else {
                    mActionButton.setBackgroundTintList(ColorStateList.
                            valueOf(getResources().getColor(R.color.colorLightBlue)));
                    changeIcon(ACTIVATION_INDEX);
                    mTitleTV.setText(getCMSText(R.string.registration_activation_title));
                    // Choice of description: manual authorization with a managed account gives the
                    // managed text, manual authorization otherwise gives the manual authorization
                    // text, and no manual authorization gives the standard activation text.
                    String description = getCMSText(mIsManualAuthorization ?
                            mRegisterForm.isAccountManaged() ?
                            R.string.register_activation_manual_account_managed_description :
                            R.string.registration_manual_authorization_info_text :
                            R.string.registration_activation_info_text);
                    TextViewUtils.updateValueField(mInfoTV, TextViewUtils.fromHtml(description));
                    mTitleContainer.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called. Back always asks for confirmation, and only
        // onAcceptToCancelClicked leaves the screen.
        openCloseDialog(getCMSText(R.string.registration_close_dialog_text),
                getCMSText(R.string.my_profile_change_password_dialog_accept),
                getCMSText(R.string.my_profile_change_password_dialog_cancel),
                AcceptMessageDialogFragment.AcceptMessageType.CANCEL);
    }

    @Override
    public void onAcceptToCancelClicked() {
        // Set before finish so that the onPause which follows does not save the abandoned
        // registration.
        mIsBackPresesd = true;
        Intent myIntent = new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(myIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void openCloseDialog(final String message, final String positiveText,
                                 final String negativeText, final AcceptMessageDialogFragment.AcceptMessageType type) {
        AcceptMessageDialogFragment dialog = AcceptMessageDialogFragment.
                newInstance(message, positiveText, negativeText, type);
        dialog.setAcceptButtonListener(this);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void receiveGeneratedCode(final RegisterForm newForm) {
        if (newForm != null) {
            mRegisterForm = newForm;

            // A freshly generated code counts one more code request on the code page.
            if (mCurrentFragment instanceof RegistrationEmailInputFragment) {
                ((RegistrationEmailInputFragment) mCurrentFragment).addAttempts(1);
            }
        }
    }

    @Override
    public void receiveRegisterBillingAccount(RegisterBillingAccount registerBillingAccount) {
        // The form is replaced when the reply is present. E_BILL moves past one extra page,
        // BILLING_ACCOUNT shows error 151 and stays, and a validation error shows 153.
        if (registerBillingAccount != null) {
            mRegisterForm = registerBillingAccount.getForm();
        }

        switch (registerBillingAccount.getStatus()) {
            case E_BILL:
                mRegistrationPresenter.updateEBillStep(registerBillingAccount.getForm(), false);
                openNextStep(1);
                break;
            case BILLING_ACCOUNT:
                setError(151);
                mRegistrationPresenter.updateBillingAccountStep(registerBillingAccount.getForm(), false);
                break;
            case BILLING_ACCOUNT_VALIDATION_ERROR:
                setError(153);
                break;
        }
    }

    @Override
    public void receiveUpdatedIdStep(RegisterForm newForm) {
        if (newForm != null) {
            mRegisterForm = newForm;
        }
    }

    @Override
    public void receiveRegisterId(RegisterIdNumber registerIdNumber) {
        if (registerIdNumber != null) {
            mRegisterForm = registerIdNumber.getForm();
        }

        // step counts the extra pages openNextStep skips. The error statuses return early without
        // moving, and OK keeps step at 0 so that only the next page opens.
        int step = 0;

        switch (registerIdNumber.getStatus()) {
            case ID_VALIDATION_ERROR:
                setError(188);
                return;
            case ID_EXISTS:
                setError(186);
                return;
            case ID_BANNED:
                setError(185);
                return;
            // mIsNoService makes the activation page show the no-service texts and the operator
            // page button in place of the action button. The pages from the phone to the e-invoice
            // are skipped.
            case NO_SERVICE:
                // Worked example from the type page (index 2): openNextStep(4) gives next = 3 + 4
                // = 7, so the activation screen appears with the no-service texts.
                step = ACTIVATION_INDEX - PHONE_INPUT_INDEX;
                mIsNoService = true;
                break;
            case ID_REGISTERED:
                setError(189);
                return;
            case OK:
                step = 0;
                // The error message is cleared before the phone step update, so the form sent
                // carries no message from an earlier failed check.
                mRegisterForm.setErrorMessage("");
                mRegistrationPresenter.updateRegisterPhoneStep(mRegisterForm, true);
                break;
            default:
                return;
        }

        openNextStep(step);
    }

    @Override
    public void receiveRegisterEmail(RegisterEmail registerEmail) {
        // The form is replaced only if the reply carries one.
        if (registerEmail.getForm() != null) {
            mRegisterForm = registerEmail.getForm();
        }

        int errorCode = 0;
        boolean shouldMoveToNext = false;

        // Codes 125, 126 and 127 are shown on the email page and the page stays. The two valid
        // statuses advance, and other statuses are ignored.
        switch (registerEmail.getStatus()) {
            case USER_EXISTS:
                errorCode = 125;
                break;
            case PENDING_EMAIL_CONFIRMATION:
                errorCode = 126;
                break;
            case PENDING_MANUAL_AUTHORIZATION:
                errorCode = 127;
                break;
            case ACTIVE_VIRTUAL_USER:
                // mIsVirtual must be set before openNextStep, because updateScreenTexts picks the
                // password page title from it.
                mIsVirtual = true;
                shouldMoveToNext = true;
                break;
            case VALID_EMAIL:
                mIsVirtual = false;
                shouldMoveToNext = true;
                break;
            default:
                return;
        }

        if (!shouldMoveToNext) {
            setError(errorCode);
        } else {
            if (mIsVirtual) {
                mRegistrationPresenter.updateVirtualUserPasswordStep(mRegisterForm, true);
            } else {
                mRegistrationPresenter.updatePasswordStep(mRegisterForm, false);
            }

            openNextStep(0);
        }
    }

    @Override
    public void receiveEBillStep(RegisterEBill registerEBill) {
        if (registerEBill != null) {
            // Other statuses, and a null reply, are ignored. MANUAL_AUTHORIZATION does not move
            // the page here, unlike SEND_CONFIRMATION_EMAIL.
            switch (registerEBill.getStatus()) {
                case MANUAL_AUTHORIZATION:
                    mRegistrationPresenter.sendManualAuthentication(mRegisterForm, true);
                    break;
                case SEND_CONFIRMATION_EMAIL:
                    mRegistrationPresenter.sendConfirmationEmail(mRegisterForm, true);
                    openNextStep(1);
                    break;
            }
        }
    }

    @Override
    public void receiveRegisterSmsCode(RegisterSms registerSms) {
        if (registerSms.getForm() != null) {
            mRegisterForm = registerSms.getForm();
        }

        int step;

        switch (registerSms.getStatus()) {
            // A wrong code turns the login button into a "new code" button and shows error 231 on
            // the code page.
            case INCORRECT_SMS_CODE:
                showGenerateNewCodeButton();
                setError(231);
                return;
            case PENDING_MANUAL_AUTH:
                mRegistrationPresenter.sendManualAuthentication(mRegisterForm, true);
                return;
            // With both the action and login buttons disabled, only the back press and its close
            // dialog remain as a way out.
            case CREATE_USER_EXCEPTION:
                setError(232);
                disableButton();
                mLoginScreenButton.setEnabled(false);
                return;
            case SEND_CONFIRMATION_EMAIL:
                mRegistrationPresenter.sendConfirmationEmail(mRegisterForm, true);
                step = 1;
                break;
            case REGISTER_EBILL:
                mRegistrationPresenter.updateEBillStep(mRegisterForm, true);
                step = 1;
                break;
            default:
                return;
        }

        openNextStep(step);
    }

    /**
     * The pager moves 1 + stepsToTravel pages and the texts follow that index, while
     * sCurrentPagePosition grows by one unless updateScreenTexts sets it to activation. Example
     * from the phone page (3) with 1: pager item 5, texts for 5, sCurrentPagePosition becomes 4.
     */
    private void openNextStep(int stepsToTravel) {
        // The slide-in animations are attached before the texts change, so the new texts animate
        // in.
        mInfoTV.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        mTitleTV.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_right));
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1 + stepsToTravel);
        int next = ++sCurrentPagePosition + stepsToTravel;
        updateScreenTexts(next);

        // After the increment the index is at least 1 whenever it started at 0 or above, so any
        // move hides the close-to-login button.
        if (sCurrentPagePosition != EMAIL_INPUT_INDEX) {
            mLoginScreenButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void receiveRegisterPhone(RegisterPhone registerPhone) {
        if (registerPhone.getForm() != null) {
            mRegisterForm = registerPhone.getForm();
        }

        // REGISTER_PHONE and ENTER_NEW_MSISDN are errors 143 and 147, except during eID
        // registration. In that case they fall through to the manual authentication request below,
        // as MANUAL_AUTHORIZATION does.
        switch (registerPhone.getStatus()) {
            case REGISTER_PHONE:
                if (!mIsEidRegistration) {
                    setError(143);
                    return;
                }
                break;
            case REGISTER_PHONE_TERMINATED:
                setError(148);
                return;
            case REGISTER_PHONE_SUSPENDED:
                setError(149);
                return;
            case PHONE_VALIDATION_ERROR:
                setError(144);
                return;
            case ENTER_NEW_MSISDN:
                if (!mIsEidRegistration) {
                    setError(147);
                    return;
                }
                break;
            case ENTER_CONTACT_NUMBER:
                setError(150);
                return;
            // E_BILL and BILLING_ACCOUNT each update their step and move past one extra page.
            case E_BILL:
                mRegistrationPresenter.updateEBillStep(mRegisterForm, true);
                openNextStep(1);
                return;
            case BILLING_ACCOUNT:
                mRegistrationPresenter.updateBillingAccountStep(mRegisterForm, true);
                openNextStep(1);
                return;
            case GENERATE_SMS_CODE:
                // The SMS Retriever is started before the code is requested so the message can be
                // caught. The first app signature hash goes into the form, since the SMS Retriever
                // API matches messages by that hash. openNextStep(0) then opens the code page.
                startSmsRetriever();
                AppSignatureUtils appSignatureRetriever = new AppSignatureUtils(this);
                List<String> appHashKeys = appSignatureRetriever.getAppSignatures();
                mRegisterForm.setAndroidApplicationId(appHashKeys.get(0));
                mRegistrationPresenter.updateRegisterSmsStep(mRegisterForm, true);
                mRegistrationPresenter.generateSmsCode(mRegisterForm);
                openNextStep(0);
                return;
            case MANUAL_AUTHORIZATION:
                break;
            default:
                return;
        }

        mRegistrationPresenter.sendManualAuthentication(mRegisterForm, true);
    }

    @Override
    public void receiveEGNResult(EIDProfileResponse response) {
        // eID registration means the lookup returned at least one profile; null or empty data
        // falls back to an ordinary ID registration.
        mIsEidRegistration = response.getData() != null && !response.getData().isEmpty();

        if (mIsEidRegistration) {
            boolean isMsisdnValid = false;

            // The first profile whose status is not expired, suspended, terminated or rejected and
            // whose eID email equals the form email (case-sensitive) supplies the phone number;
            // other profiles are skipped.
            for (EIDProfile item : response.getData()) {
                if (!item.getStatus().equals(EIDStatus.EXPIRED) &&
                        !item.getStatus().equals(EIDStatus.SUSPENDED) &&
                        !item.getStatus().equals(EIDStatus.TERMINATED) &&
                        !item.getStatus().equals(EIDStatus.REJECTED)) {

                    if (item.getEidemail().equals(mRegisterForm.getEmail())) {
                        isMsisdnValid = true;
                        mEidValidMsisdn = item.getEidmsisdn();
                        break;
                    }
                }
            }

            // If profiles exist but none matches, error 164 is reported through the presenter and
            // the ID number is not sent.
            if (!isMsisdnValid) {
                mRegistrationPresenter.onErrorReceived(164, R.string.registration_type_egn_error);
                return;
            }
        }

        // Reached either with no eID data or with a matching profile.
        mRegistrationPresenter.sendRegisterIdNumber(mRegisterForm, true);
    }

    @Override
    public void receivePasswordStep() {
        // mIsPasswordValid is true only after the last non-virtual validatePassword passed every
        // check including terms; otherwise the reply is ignored and the page stays.
        if (mIsPasswordValid) {
            mRegistrationPresenter.updateRegisterIdStep(mRegisterForm, true);
            openNextStep(0);
        }
    }

    @Override
    public void receiveVirtualUserPasswordStep(RegisterVirtualUserMobile virtualMobile) {
        if (virtualMobile != null) {
            int errorCode = 0;
            boolean shouldMoveToNext = false;

            // Errors 154 and 174 are shown on the password page; other statuses and a null reply
            // change nothing.
            switch (virtualMobile.getStatus()) {
                case INVALID_PASSWORD:
                    errorCode = 154;
                    break;
                case TERMS_AND_CONDITIONS_ERROR:
                    errorCode = 174;
                    break;
                case VALID_PASSWORD:
                    shouldMoveToNext = true;
                    break;
                default:
                    return;
            }

            if (!shouldMoveToNext) {
                setError(errorCode);
            } else {
                mRegistrationPresenter.updateRegisterIdStep(mRegisterForm, true);
                openNextStep(0);
            }
        }
    }

    @Override
    public void receiveManualAuthenticationUpdate(RegisterForm newForm) {
        if (newForm != null) {
            mRegisterForm = newForm;
        }

        // The flag is kept for the activation description, which changes when manual authorization
        // is on.
        mIsManualAuthorization = true;
        int step = -1;

        // Traced: from E_INVOICE_INDEX (6) with 0, next = 7, the activation screen. From
        // PHONE_INPUT_INDEX (3) with 2, the pager goes to 6 and shows texts for 6. From
        // VERIFIED_CODE_INDEX (4) with 1, texts are also for 6. Any other position only stores the
        // form and the flag.
        switch (sCurrentPagePosition) {
            case E_INVOICE_INDEX:
                step = 0;
                break;
            case PHONE_INPUT_INDEX:
                step = 2;
                break;
            case VERIFIED_CODE_INDEX:
                step = 1;
                break;
        }

        if (step == -1) {
            return;
        }

        openNextStep(step);
    }

    @Override
    public void receiveUpdateBillingAccountStep(final RegisterForm newForm) {
        if (newForm != null) {
            mRegisterForm = newForm;
        }
    }

    @Override
    public void receiveUpdateVirtualUserPassword(RegisterForm newForm) {
        if (newForm != null) {
            mRegisterForm = newForm;

            // The password page may have been built before mIsVirtual was known, because of the
            // offscreen limit. If it is the primary page it is switched with configForVirtual.
            mCurrentFragment = mSectionsPagerAdapter.getCurrentFragment();

            if (mCurrentFragment instanceof RegistrationPasswordInputFragment) {
                ((RegistrationPasswordInputFragment) mCurrentFragment).configForVirtual();
            }
        }
    }

    public void setKeyboardListener() {
        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    // Worked example: a root height of 1920 and a content height of 1100 give 820,
                    // which is above 300, so the keyboard counts as open and both buttons are
                    // hidden.
                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    if (heightDiff > KEYBOARD_HEIGHT) {
                        mActionButton.setVisibility(View.INVISIBLE);
                        mLoginScreenButton.setVisibility(View.INVISIBLE);
                        keyboardOpen = true;
                    } else {
                        // The restore runs once per close thanks to keyboardOpen. The login button
                        // comes back only on the email page.
                        if (keyboardOpen) {
                            keyboardOpen = false;

                            if (sCurrentPagePosition == EMAIL_INPUT_INDEX) {
                                mLoginScreenButton.setVisibility(View.VISIBLE);
                            }

                            mActionButton.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void validateData(String stringToValidate, final PageType pageType) {
        switch (pageType) {
            case BILLING_ACCOUNT:
                // The billing account is stored before the empty check. Empty input also triggers
                // updateBillingAccountStep before the account is sent.
                mRegisterForm.setBillingAcoount(stringToValidate);

                if (stringToValidate.isEmpty()) {
                    mRegistrationPresenter.updateBillingAccountStep(mRegisterForm, true);
                }

                mRegisterForm.setErrorMessage("");
                mRegistrationPresenter.sendRegisterBillingAccount(mRegisterForm, true);
                break;
            case PHONE:
                if (stringToValidate.isEmpty()) {
                    setError(145);
                    sendError("register.phone.empty");
                } else {
                    // The first four characters of the input are dropped before storing; for
                    // example, a 13-character input stores its last 9.
                    mRegisterForm.setPhone(stringToValidate.substring(4));
                    mRegisterForm.setErrorMessage("");

                    // The eID phone check applies only when a matching profile supplied a number.
                    // A different number gives error 147 and the phone is not sent.
                    if (mIsEidRegistration && mEidValidMsisdn != null &&
                            !mEidValidMsisdn.equals(mRegisterForm.getPhone())) {
                        mRegistrationPresenter.onErrorReceived(147, R.string.registration_type_msisdn_error);
                    } else {
                        mRegistrationPresenter.sendRegisterPhoneNumber(mRegisterForm, true);
                    }
                }
                break;
            case VERIFIED_CODE:
                mRegisterForm.setSmsCode(stringToValidate);
                mRegisterForm.setErrorMessage("");
                mRegistrationPresenter.sendSmsCode(mRegisterForm, true);
                break;
            case EMAIL:
                // The email is stored even when invalid, so sendError reports the form with the
                // entered value.
                mRegisterForm.setEmail(stringToValidate);

                if (stringToValidate.isEmpty()) {
                    sendError("register.email.empty");
                    setError(123);
                } else if (!mRegistrationPresenter.isValidEmail(stringToValidate)) {
                    sendError("register.email.invalid");
                    setError(124);
                } else {
                    mRegisterForm.setErrorMessage("");
                    mRegistrationPresenter.sendRegisterEmail(mRegisterForm, true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkType(String idNumber, int type, boolean
                          hasVerifiedCodeAndIsEinvoice) {
        // E_INVOICE_T leaves the id fields untouched. The boolean is the captcha outcome for id
        // types and the e-bill choice for the e-invoice type.
        if (type != E_INVOICE_T) {
            mRegisterForm.setIdNumber(idNumber);
            mRegisterForm.setCaptchaOutcome(hasVerifiedCodeAndIsEinvoice);

        }

        switch (type) {
            case EGN:
                mRegisterForm.setIdNumberType(EGN_TEXT);
                // An EGN shorter than 10 characters gives 183, and one rejected by isValidEGN
                // gives 184. Each error is also reported through sendError.
                if (idNumber.isEmpty() || idNumber.length() < EGN_LENGTH) {
                    setError(183);
                    sendError("register.id.number.egn.invalid.length");
                    return;
                } else if (!mRegistrationPresenter.isValidEGN(idNumber)) {
                    setError(184);
                    sendError("register.id.number.invalid");
                    return;
                }

                break;
            case PERSONAL_NUMBER:
                mRegisterForm.setIdNumberType(PERSONAL_NUMBER_TEXT);
                break;
            case PASSPORT:
                mRegisterForm.setIdNumberType(PASSPORT_TEXT);
                break;
            case BULSTAT:
                mRegisterForm.setIdNumberType(BULSTAT_TEXT);

                if (!mRegistrationPresenter.isValidBulstat(idNumber)) {
                    sendError("register.id.number.bulstat.invalid");
                    setError(224);
                    return;
                }
                break;
            case E_INVOICE_T:
                mRegisterForm.setIsEBillSelected(hasVerifiedCodeAndIsEinvoice);
                mRegistrationPresenter.sendEBill(mRegisterForm, false);

                // The e-invoice type returns before the error message is cleared and before any ID
                // number is sent.
                return;
        }

        mRegisterForm.setErrorMessage("");

        // EGN numbers first go to validateRegisterIdNumber; receiveEGNResult then calls
        // sendRegisterIdNumber itself. Other types are sent directly.
        if (type == EGN) {
            mRegistrationPresenter.validateRegisterIdNumber(mRegisterForm.getIdNumber());
        } else {
            mRegistrationPresenter.sendRegisterIdNumber(mRegisterForm, true);
        }
    }

    public void startSmsRetriever() {
        // Starts the Google Play services SMS Retriever, which lets the app read one verification
        // SMS containing its hash without SMS permission.
        SmsRetrieverClient client = SmsRetriever.getClient(this /* context */);

        client.startSmsRetriever();
    }

    @Override
    public void validatePassword(String passwordToValidate, String confirmPassword,
                                 boolean hasCheckedTerms, boolean subscribeToEmails) {
        // An empty password gives error 153 without any other check.
        if (!passwordToValidate.isEmpty()) {
            mRegisterForm.setSubscribed(subscribeToEmails);

            // Virtual users get no local checks; the password and terms choice are sent for the
            // server to judge.
            if (mIsVirtual) {
                mRegisterForm.setVirtualUserPwd(passwordToValidate);
                mRegisterForm.setIsTermsAndConditionsSelected(hasCheckedTerms);

                mRegistrationPresenter.sendVirtualUserPasswordStep(mRegisterForm, true);
            } else {
                // Reset first so a failed attempt cannot leave an earlier success standing for
                // receivePasswordStep.
                mIsPasswordValid = false;
                String error;
                int errorCode;

                // Checks run in order: empty confirmation 163, mismatch 164, password rule 154,
                // terms unchecked 174. The first failure wins, so a mismatched pair that is also
                // weak gets 164.
                if (confirmPassword.isEmpty()) {
                    error = "register.checkpwd.invalid";
                    errorCode = 163;
                } else if (!mRegistrationPresenter.isPasswordMatch(passwordToValidate, confirmPassword)) {
                    error = "register.password.mismatch";
                    errorCode = 164;
                } else if (!mRegistrationPresenter.isValidPassword(passwordToValidate)) {
                    error = "register.password.invalid";
                    errorCode = 154;
                } else {
                    mRegisterForm.setIsTermsAndConditionsSelected(hasCheckedTerms);

                    if (hasCheckedTerms) {
                        mRegisterForm.setErrorMessage("");
                        // Both fields store the same string, since the pair was already found to
                        // match.
                        mRegisterForm.setPwd(passwordToValidate);
                        mRegisterForm.setCheckPwd(passwordToValidate);
                        mIsPasswordValid = true;
                        mRegistrationPresenter.sendRegisterPassword(mRegisterForm, false);

                        return;
                    } else {
                        error = "register.terms.not.checked";
                        errorCode = 174;
                    }
                }

                setError(errorCode);
                sendError(error);
            }
        } else {
            setError(153);
            sendError("register.password.missing");
        }

    }

    /**
     * Stores the message on the form. On the billing, phone, type, password and email pages it
     * also sends the form with the false flag, and on all but the email page it updates the step.
     * On other pages only the form's message changes.
     */
    private void sendError(String message) {
        mRegisterForm.setErrorMessage(message);

        switch (sCurrentPagePosition) {
            case BILLING_ACCOUNT_INPUT_INDEX:
                mRegistrationPresenter.sendRegisterBillingAccount(mRegisterForm, false);
                mRegistrationPresenter.updateBillingAccountStep(mRegisterForm, false);
                break;
            case PHONE_INPUT_INDEX:
                mRegistrationPresenter.sendRegisterPhoneNumber(mRegisterForm, false);
                mRegistrationPresenter.updateRegisterPhoneStep(mRegisterForm, false);
                break;
            case TYPE_INPUT_INDEX:
                mRegistrationPresenter.sendRegisterIdNumber(mRegisterForm, false);
                mRegistrationPresenter.updateRegisterIdStep(mRegisterForm, false);
                break;
            case PASS_INPUT_INDEX:
                mRegistrationPresenter.sendRegisterPassword(mRegisterForm, false);
                mRegistrationPresenter.updatePasswordStep(mRegisterForm, false);
                break;
            case EMAIL_INPUT_INDEX:
                mRegistrationPresenter.sendRegisterEmail(mRegisterForm, false);
                break;
        }
    }

    /**
     * Repurposes the login button: it becomes visible, gets a new label and a new listener, so it
     * no longer opens the close dialog.
     */
    private void showGenerateNewCodeButton() {
        mLoginScreenButton.setVisibility(View.VISIBLE);
        mLoginScreenButton.setText(getCMSText(R.string.registration_generated_new_code));
        // Each tap restarts the SMS Retriever before asking for a new code, then clears the code
        // fields if the primary page is a RegistrationEmailInputFragment.
        mLoginScreenButton.setOnClickListener(v -> {
            startSmsRetriever();
            AppSignatureUtils appSignatureRetriever = new AppSignatureUtils(this);
            List<String> appHashKeys = appSignatureRetriever.getAppSignatures();
            mRegisterForm.setAndroidApplicationId(appHashKeys.get(0));
            mRegistrationPresenter.generateSmsCode(mRegisterForm);
            mCurrentFragment = mSectionsPagerAdapter.getCurrentFragment();
            if (mCurrentFragment instanceof RegistrationEmailInputFragment) {
                ((RegistrationEmailInputFragment) mCurrentFragment).clearVerifiedCodeFields();
            }
        });
    }

    /**
     * Creates the pages by position, tracks the fragments the pager currently holds and reports
     * the primary one to the activity.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Primary item
         */
        public Fragment mCurrentFragment;

        /**
         * Constructor
         */
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns null for a position that is not currently instantiated.
         */
        public Fragment getRegisteredFragment(int position) {
            return mRegisteredFragments.get(position);
        }

        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only fragments the
         * pager keeps alive.
         */
        public SparseArray<Fragment> mRegisteredFragments = new SparseArray<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mRegisteredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (position) {
                case BILLING_ACCOUNT_INPUT_INDEX:
                    fragment = RegistrationEmailInputFragment.
                            newInstance(PageType.BILLING_ACCOUNT);
                    break;
                case E_INVOICE_INDEX:
                    fragment = RegistrationTypeFragment.
                            newInstance(PageType.E_INVOICE);
                    break;
                case VERIFIED_CODE_INDEX:
                    fragment = RegistrationEmailInputFragment.
                            newInstance(PageType.VERIFIED_CODE);
                    break;
                case EMAIL_INPUT_INDEX:
                    fragment = RegistrationEmailInputFragment.
                            newInstance(PageType.EMAIL);
                    break;
                case PHONE_INPUT_INDEX:
                    fragment = RegistrationEmailInputFragment.
                            newInstance(PageType.PHONE);
                    break;
                case TYPE_INPUT_INDEX:
                    fragment = RegistrationTypeFragment.
                            newInstance(PageType.REGISTRATION_TYPE);
                    break;
                case PASS_INPUT_INDEX:
                    // The virtual flag is read once, when the fragment is created; later changes
                    // need configForVirtual.
                    fragment = RegistrationPasswordInputFragment.newInstance(mIsVirtual);
                    break;
                default:
                    fragment = RegistrationEmailInputFragment.
                            newInstance(PageType.EMAIL);
                    break;
            }

            return fragment;
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager shows; the activity copies this into its own
            // mCurrentFragment before checks and error delivery.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mRegisteredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getCount() {
            // Seven pages, positions 0 to 6; the activation index 7 is shown outside the pager.
            return REGISTRATION_STEPS;
        }
    }

    /**
     * Passed to newInstance so the shared fragment classes know which input to show. validateData
     * handles EMAIL, PHONE, VERIFIED_CODE and BILLING_ACCOUNT; the other two fall to its default
     * branch.
     */
    public enum PageType {
        EMAIL, PHONE, REGISTRATION_TYPE, VERIFIED_CODE, E_INVOICE, BILLING_ACCOUNT
    }
}
