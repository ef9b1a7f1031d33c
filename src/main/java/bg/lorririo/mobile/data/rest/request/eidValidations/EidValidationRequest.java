/*
 * Request body that reports an eID validation result. It carries the contact details, the document
 * data, a probability and a flag, and the raw validation response as JSON text. The constructor
 * sets all eight fields, and the getters and setters read or change each one on its own.
 */
package bg.lorririo.mobile.data.rest.request.eidValidations;

import com.google.gson.annotations.SerializedName;

public class EidValidationRequest {

    @SerializedName("eidEmail")
    public String eidEmail;

    @SerializedName("eidMSISDN")
    public String eidMSISDN;

    @SerializedName("idNumberType")
    public String idNumberType;

    @SerializedName("idNumber")
    public String idNumber;

    @SerializedName("eidDocNumber")
    public String eidDocNumber;

    /**
     * Stored and sent as a String, not a number, so any numeric formatting has to happen before it
     * is set.
     */
    @SerializedName("probability")
    public String probability;

    @SerializedName("eidFlag")
    public String eidFlag;

    /**
     * Holds JSON as plain text. Gson will write it as an escaped string value, not as a nested
     * object.
     */
    @SerializedName("eidRawResponseInJson")
    public String eidRawResponseInJson;

    /**
     * The parameter order matches the field declaration order. All eight parameters are Strings,
     * so the compiler cannot catch swapped arguments.
     */
    public EidValidationRequest(String eidEmail, String eidMSISDN, String idNumberType, String idNumber, String eidDocNumber, String probability, String eidFlag, String eidRawResponseInJson) {
        this.eidEmail = eidEmail;
        this.eidMSISDN = eidMSISDN;
        this.idNumberType = idNumberType;
        this.idNumber = idNumber;
        this.eidDocNumber = eidDocNumber;
        this.probability = probability;
        this.eidFlag = eidFlag;
        this.eidRawResponseInJson = eidRawResponseInJson;
    }

    public String getEidDocNumber() {
        return eidDocNumber;
    }

    public String getEidEmail() {
        return eidEmail;
    }

    public String getEidFlag() {
        return eidFlag;
    }

    public String getEidMSISDN() {
        return eidMSISDN;
    }

    public String getEidRawResponseInJson() {
        return eidRawResponseInJson;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdNumberType() {
        return idNumberType;
    }

    public String getProbability() {
        return probability;
    }

    public void setEidDocNumber(String eidDocNumber) {
        this.eidDocNumber = eidDocNumber;
    }

    public void setEidEmail(String eidEmail) {
        this.eidEmail = eidEmail;
    }

    public void setEidFlag(String eidFlag) {
        this.eidFlag = eidFlag;
    }

    public void setEidMSISDN(String eidMSISDN) {
        this.eidMSISDN = eidMSISDN;
    }

    public void setEidRawResponseInJson(String eidRawResponseInJson) {
        this.eidRawResponseInJson = eidRawResponseInJson;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdNumberType(String idNumberType) {
        this.idNumberType = idNumberType;
    }

    public void setProbability(String probability) {
        this.probability = probability;
    }



    /**
     * The output includes the full raw response along with the personal fields, so it can be long
     * and contains personal data.
     */
    @Override
    public String toString() {
        return "EidValidationRequest{" +
                "eidEmail='" + eidEmail + '\'' +
                ", eidMSISDN='" + eidMSISDN + '\'' +
                ", idNumberType='" + idNumberType + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", eidDocNumber='" + eidDocNumber + '\'' +
                ", probability='" + probability + '\'' +
                ", eidFlag='" + eidFlag + '\'' +
                ", eidRawResponseInJson='" + eidRawResponseInJson + '\'' +
                '}';
    }
}
