/*
 * Holds OCR results from an identity document: the address, the document number and type, the
 * first and last name, and a match percentage. The constructor sets all six fields, and the
 * getters and setters reach each one on its own.
 */
package bg.lorririo.mobile.data.rest.request.eidValidations;

import com.google.gson.annotations.SerializedName;

public class OcrData {

    @SerializedName("address")
    public String address;

    @SerializedName("idNumberType")
    public String idNumberType;

    @SerializedName("idNumber")
    public String idNumber;

    /**
     * This is a primitive double, so it defaults to 0.0 and is always present in the JSON. Gson's
     * default settings refuse to serialize NaN or infinite values.
     */
    @SerializedName("ocrPercentageOfMatch")
    public double ocrPercentageOfMatch;

    @SerializedName("customerLastName")
    public String customerLastName;

    @SerializedName("customerFirstName")
    public String customerFirstName;

    /**
     * The last name comes before the first name in the parameters. Both are Strings, so the
     * compiler will not catch them being swapped.
     */
    public OcrData(String address, String idNumberType, String idNumber, double ocrPercentageOfMatch, String customerLastName, String customerFirstName) {
        this.address = address;
        this.idNumberType = idNumberType;
        this.idNumber = idNumber;
        this.ocrPercentageOfMatch = ocrPercentageOfMatch;
        this.customerLastName = customerLastName;
        this.customerFirstName = customerFirstName;
    }

    public String getAddress() {
        return address;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIdNumberType() {
        return idNumberType;
    }

    public double getOcrPercentageOfMatch() {
        return ocrPercentageOfMatch;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setIdNumberType(String idNumberType) {
        this.idNumberType = idNumberType;
    }

    public void setOcrPercentageOfMatch(double ocrPercentageOfMatch) {
        this.ocrPercentageOfMatch = ocrPercentageOfMatch;
    }

    /**
     * The match percentage is printed without quotes, unlike the String fields, and the address
     * and names appear in full.
     */
    @Override
    public String toString() {
        return "OcrData{" +
                "address='" + address + '\'' +
                ", idNumberType='" + idNumberType + '\'' +
                ", idNumber='" + idNumber + '\'' +
                ", ocrPercentageOfMatch=" + ocrPercentageOfMatch +
                ", customerLastName='" + customerLastName + '\'' +
                ", customerFirstName='" + customerFirstName + '\'' +
                '}';
    }
}
