/*
 * Request body for checking whether an identity document is eligible. It holds the document number
 * and its type, with getters, setters and a readable toString.
 */
package bg.lorririo.mobile.data.rest.request.eidEligibility;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "idNumber": "123456",
 * "idNumberType": "Passport"
 * }
 */
public class EidEligibilityRequest {

    @SerializedName("idNumber")
    public String idNumber;

    @SerializedName("idNumberType")
    public String idNumberType;

    /**
     * Neither argument is validated, so null or empty values are sent as given.
     */
    public EidEligibilityRequest(String idNumber, String idNumberType) {
        this.idNumber = idNumber;
        this.idNumberType = idNumberType;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdNumberType() {
        return idNumberType;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdNumberType(String idNumberType) {
        this.idNumberType = idNumberType;
    }


    /**
     * The output contains the document number in full, so it should be treated as personal data
     * wherever it is logged.
     */
    @Override
    public String toString() {
        return "EidEligibilityRequest{" +
                "idNumber='" + idNumber + '\'' +
                ", idNumberType='" + idNumberType + '\'' +
                '}';
    }
}
