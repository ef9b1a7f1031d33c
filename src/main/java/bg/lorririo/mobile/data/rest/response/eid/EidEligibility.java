/*
 * Carries an eligibility result for an electronic ID. It holds customer identity fields, segment
 * data, lists of billing-account and customer codes, an eligibility flag, and a security question
 * with its answer. Gson fills the fields from the annotated JSON keys. The class implements
 * Parcelable so it can pass between Android components, which requires the Parcel constructor and
 * writeToParcel to keep the same field order.
 */
package bg.lorririo.mobile.data.rest.response.eid;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EidEligibility implements Parcelable {

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EidEligibility> CREATOR = new Creator<EidEligibility>() {
        @Override
        public EidEligibility createFromParcel(Parcel in) {
            return new EidEligibility(in);
        }

        @Override
        public EidEligibility[] newArray(int size) {
            return new EidEligibility[size];
        }
    };

    @SerializedName("subsegment")
    public String subsegment;
    @SerializedName("segment")
    public String segment;
    @SerializedName("idNumberType")
    public String idNumberType;
    @SerializedName("identityNumber")
    public String identityNumber;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("companyNameLastName")
    public String companyNameLastName;
    /**
     * Both code lists are null when their keys are absent from the JSON. writeStringList and
     * createStringArrayList carry a null list through as null.
     */
    @SerializedName("billingAccountCodes")
    public List<String> billingAccountCodes;
    @SerializedName("customerCodes")
    public List<String> customerCodes;
    /**
     * A primitive boolean, so a missing JSON key leaves it false.
     */
    @SerializedName("isEligibleForEId")
    public boolean isEligibleForEId;
    @SerializedName("securityQuestion")
    public String securityQuestion;
    @SerializedName("securityAnswer")
    public String securityAnswer;

    /**
     * The only constructor. It reads fields in exactly the order writeToParcel writes them, and
     * any change to one method must be matched in the other.
     */
    public EidEligibility(Parcel in) {
        subsegment = in.readString();
        segment = in.readString();
        idNumberType = in.readString();
        identityNumber = in.readString();
        lastName = in.readString();
        firstName = in.readString();
        companyNameLastName = in.readString();
        // createStringArrayList builds a new ArrayList, so the restored lists are separate
        // instances from the ones that were written.
        billingAccountCodes = in.createStringArrayList();
        customerCodes = in.createStringArrayList();
        // The flag travels as one byte, and any nonzero byte reads as true. This matches the 1 or
        // 0 written in writeToParcel.
        isEligibleForEId = in.readByte() != 0;
        securityQuestion = in.readString();
        securityAnswer = in.readString();
    }

    public List<String> getBillingAccountCodes() {
        return billingAccountCodes;
    }

    public String getCompanyNameLastName() {
        return companyNameLastName;
    }

    public List<String> getCustomerCodes() {
        return customerCodes;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getIdNumberType() {
        return idNumberType;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public String getSegment() {
        return segment;
    }

    public String getSubsegment() {
        return subsegment;
    }

    public boolean isEligibleForEId() {
        return isEligibleForEId;
    }

    public void setBillingAccountCodes(List<String> billingAccountCodes) {
        this.billingAccountCodes = billingAccountCodes;
    }

    public void setCompanyNameLastName(String companyNameLastName) {
        this.companyNameLastName = companyNameLastName;
    }

    public void setCustomerCodes(List<String> customerCodes) {
        this.customerCodes = customerCodes;
    }

    /**
     * Writes the same field that Gson fills from "isEligibleForEId"; the setter name drops the
     * "is" prefix.
     */
    public void setEligibleForEId(boolean eligibleForEId) {
        isEligibleForEId = eligibleForEId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIdNumberType(String idNumberType) {
        this.idNumberType = idNumberType;
    }

    public void setIdentityNumber(String identityNumber) {
        this.identityNumber = identityNumber;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public void setSubsegment(String subsegment) {
        this.subsegment = subsegment;
    }

    @Override
    public String toString() {
        // Includes every field, including both lists as printed by List.toString and the security
        // question and answer.
        return "EidEligibility{" +
                "subsegment='" + subsegment + '\'' +
                ", segment='" + segment + '\'' +
                ", idNumberType='" + idNumberType + '\'' +
                ", identityNumber='" + identityNumber + '\'' +
                ", lastName='" + lastName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", companyNameLastName='" + companyNameLastName + '\'' +
                ", billingAccountCodes=" + billingAccountCodes +
                ", customerCodes=" + customerCodes +
                ", isEligibleForEId=" + isEligibleForEId +
                ", securityQuestion='" + securityQuestion + '\'' +
                ", securityAnswer='" + securityAnswer + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the constructor's read order. The flags argument is not
        // used.
        dest.writeString(subsegment);
        dest.writeString(segment);
        dest.writeString(idNumberType);
        dest.writeString(identityNumber);
        dest.writeString(lastName);
        dest.writeString(firstName);
        dest.writeString(companyNameLastName);
        dest.writeStringList(billingAccountCodes);
        dest.writeStringList(customerCodes);
        // The boolean is stored as 1 for true and 0 for false, because the constructor reads it
        // back with readByte.
        dest.writeByte((byte) (isEligibleForEId ? 1 : 0));
        dest.writeString(securityQuestion);
        dest.writeString(securityAnswer);
    }
}
