/*
 * Screen that registers the signed-in user's account for the EON service on the current asset. On
 * creation it fills the views from configured texts, then asks the presenter for the user's active
 * household. The success callback stores that household id and shows a registration hint when the
 * household is not yet activated for the selected service. The register button sends the stored
 * household id, service id, username and password to the presenter, and the registration callbacks
 * show a result dialog. Other controls open an info dialog or an external browser page.
 */
package bg.lorririo.mobile.ui.eon

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import bg.lorririo.mobile.R
import bg.lorririo.mobile.data.rest.request.eon.EonUserRegistrationRequest
import bg.lorririo.mobile.data.rest.response.eon.ActiveHouseholdResponse
import bg.lorririo.mobile.ui.base.BaseActivity
import bg.lorririo.mobile.ui.custom.CustomButton
import bg.lorririo.mobile.ui.custom.CustomFontEditText
import bg.lorririo.mobile.ui.custom.CustomFontTextView
import bg.lorririo.mobile.ui.custom.EidInfoMessageDialogFragment
import bg.lorririo.mobile.ui.custom.InfoMessageDialogFragment
import bg.lorririo.mobile.ui.custom.LearnMoreInfoMessageDialogFragment
import bg.lorririo.mobile.ui.custom.LineTextDivider
import bg.lorririo.mobile.ui.utils.disappear
import bg.lorririo.mobile.ui.utils.show
import bg.lorririo.mobile.util.SharedPreferenceManager
import bg.lorririo.mobile.util.helper.TextsConfigManager
import bg.lorririo.mobile.util.helper.TextsStorage

import okhttp3.ResponseBody

class EonMobileAppActivity : BaseActivity(), EonContract.DeviceListView, InfoMessageDialogFragment.OnInteractionListener{

    private val TAG = "EonMobileAppActivity"

    private lateinit var mBtnEonRegister: CustomButton
    private lateinit var mBtnEonCreateExtraUser: CustomButton
    private lateinit var mEtEonUsername: CustomFontEditText
    private lateinit var mEtEonPassword: CustomFontEditText
    private lateinit var mTvEonExtraUserDescription: CustomFontTextView
    private lateinit var mTvEonExtraUserDivider: LineTextDivider
    private lateinit var mTvEonRegistrationError: CustomFontTextView
    private lateinit var mTvLearnMore: CustomFontTextView
    private lateinit var mTvMainDescription: CustomFontTextView

    private lateinit var mPresenter: EonContract.Presenter
    private lateinit var mTextsConfigManager: TextsConfigManager

    /**
     * Holds the last result dialog; each call to createAndShowDialogFragment replaces it.
     */
    private var dialogFragment: EidInfoMessageDialogFragment? = null
    /**
     * Set by onGetHouseholdActiveIdSuccess and sent with every registration request; it keeps its
     * initial value until a lookup returns a non-empty id.
     */
    private var householdId: String = ""

    private fun createAndShowDialogFragment(titleTextId: Int, descriptionTextId: Int) {
        dialogFragment = EidInfoMessageDialogFragment.newInstance(
            getStringFromConfigManager(titleTextId),
            getStringFromConfigManager(descriptionTextId),
            "",
            InfoMessageDialogFragment.DialogFragmentType.EON_CLOSE
        )
        // The activity is the listener, so the dialog's button reaches onInfoDialogButtonClicked,
        // which only logs.
        dialogFragment?.setListener(this)
        dialogFragment?.show(supportFragmentManager, "")
    }

    private fun getServiceID(): String {
        // Read from the preference manager's current asset on each call, not from the SERVICE_ID
        // intent extra.
        return SharedPreferenceManager.getInstance(context).currentAsset.serviceId
    }

    private fun getStringFromConfigManager(stringID: Int): String {
        return mTextsConfigManager.getText(context, stringID)
    }

    private fun initViews() {
        mTextsConfigManager = TextsConfigManager.getInstance()
        // Texts must be loaded into the manager before any getStringFromConfigManager call below,
        // since all labels and hints are read from it.
        mTextsConfigManager.updateStrings(this, TextsStorage.getInstance().getTexts(this))
        mTvMainDescription = findViewById(R.id.tvEonMobileAppDescription)
        mEtEonUsername = findViewById(R.id.tvEonUsername)
        mEtEonPassword = findViewById(R.id.tvEonPassword)
        mTvEonRegistrationError = findViewById(R.id.tvEonRegistrationError)
        mBtnEonRegister = findViewById(R.id.btnEonRegister)
        mTvEonExtraUserDivider = findViewById(R.id.tvEonExtraUser)
        mTvEonExtraUserDescription = findViewById(R.id.tvEonExtraUserDescription)
        mBtnEonCreateExtraUser = findViewById(R.id.btnEonCreateExtraUser)
        mTvLearnMore = findViewById(R.id.tvEonLearnMore)

        mTvMainDescription.text = getStringFromConfigManager(R.string.eon_mobile_app_description)
        mEtEonUsername.changeHint(getStringFromConfigManager(R.string.eon_username_hint))
        mEtEonUsername.setText(SharedPreferenceManager.getInstance(this).username)
        // The username comes from stored preferences and is not editable here, so registration
        // sends the signed-in username.
        mEtEonUsername.isEnabled = false
        mEtEonPassword.changeHint(getStringFromConfigManager(R.string.eon_password_hint))
        mBtnEonRegister.setText(getStringFromConfigManager(R.string.eon_mobile_register_user_button_text))
        mTvEonExtraUserDescription.text = getStringFromConfigManager(R.string.eon_additional_user_description)
        mBtnEonCreateExtraUser.setText(getStringFromConfigManager(R.string.eon_mobile_register_additional_user_button_text))
        mTvLearnMore.text = getStringFromConfigManager(R.string.eon_learn_more)

        mTvLearnMore.setOnClickListener{
            onLearnMoreButtonClick()
        }

        mBtnEonRegister.setOnClickListener{
            // Both fields must be non-empty, otherwise no request is sent and a toast reports the
            // empty field; for example, a filled username with a blank password only shows the
            // toast.
            if(mEtEonUsername.text.isNotEmpty() && mEtEonPassword.text.isNotEmpty()){
               mPresenter.registerEonUser(EonUserRegistrationRequest(householdId, getServiceID(), mEtEonUsername.text, mEtEonPassword.text))
            } else{
                Toast.makeText(this, getStringFromConfigManager(R.string.registration_password_empty_field_error), Toast.LENGTH_LONG).show()
            }
        }

        mBtnEonCreateExtraUser.setOnClickListener {
            Log.e(TAG, "mBtnEonCreateExtraUser.setOnClickListener")
            openNewTabWindow("https://www.operator.example/" + getStringFromConfigManager(R.string.eon_extra_user_url_without_web_domain))
        }
    }


    private fun onLearnMoreButtonClick() {
        var learnMoreDialog = LearnMoreInfoMessageDialogFragment.newInstance(
            getStringFromConfigManager(R.string.eon_additional_user_dialog_title),
            getStringFromConfigManager(R.string.eon_additional_user_dialog_description),
            "",
            InfoMessageDialogFragment.DialogFragmentType.EID_LEARN_MORE
        )

        learnMoreDialog.show(supportFragmentManager, "")
    }

    private fun openNewTabWindow(url: String){
        val uri: Uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val b = Bundle()
        // The URL itself is used as the extra key, with the value true.
        b.putBoolean(url, true)
        intent.putExtras(b)
        context.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eon_mobile_app)
        mPresenter = EonPresenter(this)
        initViews()
        // Must follow initViews, which assigns mTextsConfigManager; reading texts earlier would
        // throw because the lateinit field is still unset.
        setActionBarTitle(getStringFromConfigManager(R.string.eon_mobile_app_title))

        // The household lookup is requested only when this check passes; it uses the username that
        // initViews just filled in and the current asset's service id.
        if(mEtEonUsername.childCount != 0) {
            mPresenter.getActiveHouseholdId(
                mEtEonUsername.text,
                SharedPreferenceManager.getInstance(context).currentAsset.serviceId
            )
        }
    }

    override fun onGetHouseholdActiveIdSuccess(response: ActiveHouseholdResponse) {
        Log.d(TAG, "onGetHouseholdActiveIdSuccess: $response")

        // The hint is hidden first so that a hint shown for an earlier response does not stay
        // visible.
        findViewById<CustomFontTextView>(R.id.tvEonRegistrationError).disappear()

        // Example: an id that is present with activatedForSelectedService false stores the id and
        // shows the hint; an id that is present and activated stores it and leaves the hint
        // hidden; no id leaves householdId unchanged.
        if(response.hasActiveHouseholdID && response.activeHouseholdID.isNotEmpty()){
            householdId = response.activeHouseholdID
            if(!response.activatedForSelectedService){
                //user is not registered to the selected service
                findViewById<CustomFontTextView>(R.id.tvEonRegistrationError).show()
            }
        }
    }

    override fun onGetHouseholdActiveIdError(errorCode: Int) {
        Log.d(TAG, "onGetHouseholdActiveIdError: ")
        // On failure the hint stays hidden and householdId is left as it was.
        findViewById<CustomFontTextView>(R.id.tvEonRegistrationError).disappear()
    }

    override fun onInfoDialogButtonClicked() {
        Log.d(TAG, "onInfoDialogButtonClicked: ")
    }

    companion object {
        const val SERVICE_ID = "eon_extra_service_id"

        @JvmStatic
        fun startActivity(context: Context?, serviceId: String) {
            // A null context does nothing; otherwise the service id travels as the SERVICE_ID
            // extra.
            context?.apply {
                val intent = Intent(context, EonMobileAppActivity::class.java)
                intent.putExtra(SERVICE_ID, serviceId)
                context.startActivity(intent)
            }
        }
    }

    override fun onRegisterEonUserError(errorCode: Int) {
        Log.d(TAG, "onRegisterEonUserError: $errorCode")
        // Every error code gets the same failure dialog; the code is only logged.
        createAndShowDialogFragment(R.string.unsuccessful_activation_eon_title, R.string.try_again_later_description)
    }

    override fun onRegisterEonUserSuccess(responseBody: ResponseBody) {
        // The body is read once and counts as success only when its trimmed text equals true,
        // ignoring case. A body of "true" followed by a newline gives true, while "false", "ok" or
        // an empty body give false and show the failure dialog.
        val isSuccessful = responseBody.string().trimIndent().toBoolean()
        val titleId: Int
        val descriptionId: Int

        if (isSuccessful) {
            titleId = R.string.successful_registration_eon_title
            descriptionId = R.string.successful_registration_eon_description
        } else {
            titleId = R.string.unsuccessful_activation_eon_title
            descriptionId = R.string.try_again_later_description
        }

        // Success and failure share the same dialog path and differ only in the chosen text ids.
        createAndShowDialogFragment(titleId, descriptionId)
    }
}
