/*
 * Request body for opening an electronic-identity session. It carries the document number, the id
 * number and its type, and the phone number and email tied to the eID. The class is a plain
 * holder: the constructor sets all five fields, and the getters and setters change any of them one
 * at a time before serialization.
 */
package bg.lorririo.mobile.data.rest.request.eidSession;

import com.google.gson.annotations.SerializedName;

public class EidSessionRequest {

    @SerializedName("eidDocNumber")
    public String eidDocNumber;

    @SerializedName("idNumber")
    public String idNumber;

    @SerializedName("idNumberType")
    public String idNumberType;

    @SerializedName("eidMSISDN")
    public String eidMSISDN;

    @SerializedName("eidEmail")
    public String eidEmail;

    /**
     * The parameter order matches the field declaration order. All five arguments are Strings, so
     * if two are swapped the compiler will not catch it.
     */
    public EidSessionRequest(String eidDocNumber, String idNumber, String idNumberType, String eidMSISDN, String eidEmail) {
        this.eidDocNumber = eidDocNumber;
        this.idNumber = idNumber;
        this.idNumberType = idNumberType;
        this.eidMSISDN = eidMSISDN;
        this.eidEmail = eidEmail;
    }

    public String getEidDocNumber() {
        return eidDocNumber;
    }

    public String getEidEmail() {
        return eidEmail;
    }

    public String getEidMSISDN() {
        return eidMSISDN;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdNumberType() {
        return idNumberType;
    }

    public void setEidDocNumber(String eidDocNumber) {
        this.eidDocNumber = eidDocNumber;
    }

    public void setEidEmail(String eidEmail) {
        this.eidEmail = eidEmail;
    }

    public void setEidMSISDN(String eidMSISDN) {
        this.eidMSISDN = eidMSISDN;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdNumberType(String idNumberType) {
        this.idNumberType = idNumberType;
    }

    /**
     * Prints all five values, including the email and phone number, so the result contains
     * personal data.
     */
    @Override
    public String toString() {
        return "EidSessionRequest{" +
                "eidDocNumber='" + eidDocNumber + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", idNumberType='" + idNumberType + '\'' +
                ", eidMSISDN='" + eidMSISDN + '\'' +
                ", eidEmail='" + eidEmail + '\'' +
                '}';
    }


}
