/*
 * Holds a customer's personal details as Gson fills them from a response, using the annotation key
 * and the type declared on each field.
 */
package bg.lorririo.mobile.data.rest.response.account;

import com.google.gson.annotations.SerializedName;

public class PersonalInfoData {

    /**
     * The JSON key is spelled bilingStatus, so the response must use that spelling for this field
     * to be filled.
     */
    @SerializedName("bilingStatus")
    public BillingStatusEnum mBilingStatus;

    @SerializedName("companyName")
    public String mCompanyName;

    @SerializedName("customerCode")
    public String mCustomerCode;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("firstName")
    public String mFirstName;

    @SerializedName("gsm")
    public String mGsm;

    @SerializedName("homeBusNumber")
    public String mHomeBusNumber;

    @SerializedName("idNumberType")
    public String mIdNumberType;

    @SerializedName("identityNumber")
    public String mIdentityNumber;

    @SerializedName("lastName")
    public String mLastName;

    @SerializedName("middleName")
    public String mMiddleName;

    /**
     * The boxed Boolean stays null when the key is absent, unlike mRegisteredSC below, which falls
     * back to false.
     */
    @SerializedName("preApprovedForRoaming")
    public Boolean mPreApprovedForRoaming;

    @SerializedName("registeredSC")
    public boolean mRegisteredSC;

    @SerializedName("segment")
    public CustomerIdNumberType mSegment;

    @SerializedName("status")
    public CustomerStatusDefinition mStatus;

    @SerializedName("subsegment")
    public CustomerSubsegment mSubsegment;

}
