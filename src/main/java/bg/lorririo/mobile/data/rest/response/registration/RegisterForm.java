/*
 * Carries registration data between the app and the server as a Gson-mapped form. Setters fill it
 * from the input fields, the JSON key on each field sets its wire name, and getters read back what
 * a reply filled in. Boxed fields such as mCaptchaOutcome and mAttempts stay null when absent.
 * Primitive flags and mRegistrationDataId default to false and 0. The SMS code uses two fields:
 * one for the server-generated value and one for what the user typed.
 */
package bg.lorririo.mobile.data.rest.response.registration;

import bg.lorririo.mobile.data.rest.response.account.PersonalInfoData;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

/**
 * This class represents the form used by user registration operations.
 * <br>
 * Form class. Constructs form out of the input fields.
 */
public class RegisterForm {


    /**
     * The password and its repeat are sent as separate fields; nothing in this class compares
     * them.
     */
    @SerializedName("pwd")
    public String mPwd;

    @SerializedName("checkPwd")
    public String mCheckPwd;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("phone")
    public String mPhone;

    /**
     * ID number of the customer.
     */
    @SerializedName("idNumber")
    public String mIdNumber;

    /**
     * reported error message
     */
    @SerializedName("errorMessage")
    public String mErrorMessage;

    /**
     * Being a Set, repeated ids collapse into one entry.
     */
    @SerializedName("checkedIds")
    public Set<String> mCheckedIds;

    /**
     * First name of the customer.
     */
    @SerializedName("firstName")
    public String mFirstName;

    /**
     * Last name of the customer.
     */
    @SerializedName("lastName")
    public String mLastName;

    /**
     * Middle name of the customer.
     */
    @SerializedName("middleName")
    public String mMiddleName;

    /**
     * Type of the ID number of the customer.
     */
    @SerializedName("idNumberType")
    public String mIdNumberType;

    @SerializedName("language")
    public String mLanguage;

    /**
     * Captcha outcome.
     */
    @SerializedName("captchaOutcome")
    public Boolean mCaptchaOutcome;

    /**
     * Customer status.
     */
    @SerializedName("status")
    public LorririoCustomerStatus mStatus;

    /**
     * Written by setBillingAcoount and read by getBillingAccount.
     */
    @SerializedName("billingAccount")
    public String mBillingAccount;

    /**
     * Generated sms code from server.
     */
    @SerializedName("generatedSmsCode")
    public String mGeneratedSmsCode;

    /**
     * Entered by user sms code.
     */
    @SerializedName("enteredSmsCode")
    public String mEnteredSmsCode;

    /**
     * Integer rather than int, so a missing "attempts" key leaves null, and unboxing that result
     * from getAttempts into an int would throw.
     */
    @SerializedName("attempts")
    public Integer mAttempts;

    @SerializedName("isEBillSelected")
    public boolean mIsEBillSelected;
    /**
     * Flag showing if customer has approved the terms & conditions.
     */
    @SerializedName("isTermsAndConditionsSelected")
    public boolean mIsTermsAndConditionsSelected;

    @SerializedName("registrationDataId")
    public long mRegistrationDataId;

    @SerializedName("customerCodes")
    public List<String> mCustomerCodes;

    @SerializedName("isSocialLogin")
    public boolean mIsSocialLogin;

    @SerializedName("socialNetworkId")
    public String mSocialNetworkId;

    @SerializedName("socialNetworkType")
    public String mSocialNetworkType;

    @SerializedName("virtualUserPwd")
    public String mVirtualUserPwd;

    @SerializedName("kamEmployeeEmail")
    public String mKamEmployeeEmail;

    @SerializedName("isSubscribed")
    public boolean mIsSubscribed;

    /**
     * The JSON key is "accountManaged", without the "is" prefix that the other flags carry.
     */
    @SerializedName("accountManaged")
    public boolean mIsAccountManaged;

    @SerializedName("segment")
    public String mSegment;

    @SerializedName("subsegment")
    public String mSubsegment;

    /**
     * The key "telecomAccounts" is read into this list of PersonalInfoData.
     */
    @SerializedName("telecomAccounts")
    public List<PersonalInfoData> mPersonalInfoData;

    @SerializedName("androidApplicationId")
    public String mAndroidApplicationId;

    @SerializedName("titleCode")
    public String mTitleCode;

    public Integer getAttempts() {
        return mAttempts;
    }

    public String getBillingAccount() {
        return mBillingAccount;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getIdNumber() {
        return mIdNumber;
    }

    public String getPhone() {
        return mPhone;
    }

    /**
     * Returns the server-generated code, not the one stored by setSmsCode, so a value set there is
     * not read back here.
     */
    public String getSmsCode() {
        return mGeneratedSmsCode;
    }

    public LorririoCustomerStatus getStatus() {
        return mStatus;
    }

    public boolean isAccountManaged() {
        return mIsAccountManaged;
    }

    public boolean isEBillSelected() {
        return mIsEBillSelected;
    }

    public void setAndroidApplicationId(String androidApplicationId) {
        mAndroidApplicationId = androidApplicationId;
    }

    public void setBillingAcoount(String accountNumber) {
        mBillingAccount = accountNumber;
    }

    /**
     * Takes a Boolean, so passing null leaves the outcome unset.
     */
    public void setCaptchaOutcome(Boolean captchaOutcome) {
        mCaptchaOutcome = captchaOutcome;
    }

    public void setCheckPwd(String checkPassword) {
        mCheckPwd = checkPassword;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setErrorMessage(String message) {
        mErrorMessage = message;
    }

    public void setIdNumber(String idNumber) {
        mIdNumber = idNumber;
    }

    public void setIdNumberType(String type) {
        mIdNumberType = type;
    }

    public void setIsEBillSelected(boolean eBillSelected) {
        mIsEBillSelected = eBillSelected;
    }

    public void setIsTermsAndConditionsSelected(boolean isTermsAndConditionsSelected) {
        mIsTermsAndConditionsSelected = isTermsAndConditionsSelected;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPwd(String password) {
        mPwd = password;
    }

    /**
     * Stores the user's entry in mEnteredSmsCode, which is sent as "enteredSmsCode" and is not
     * what getSmsCode returns.
     */
    public void setSmsCode(String code) {
        mEnteredSmsCode = code;
    }

    public void setSubscribed(boolean subscribed) {
        mIsSubscribed = subscribed;
    }

    public void setVirtualUserPwd(String virtualUserPassword) {
        mVirtualUserPwd = virtualUserPassword;
    }
}
