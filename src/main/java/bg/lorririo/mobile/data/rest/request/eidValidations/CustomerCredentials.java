/*
 * Request body that holds a customer's username, password and phone number for the eID validation
 * flow.
 */
package bg.lorririo.mobile.data.rest.request.eidValidations;

import com.google.gson.annotations.SerializedName;

public class CustomerCredentials {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("msisdn")
    public String msisdn;

    /**
     * The arguments are stored exactly as passed and are not checked, so the password is kept as
     * plain text in this object.
     */
    public CustomerCredentials(String username, String password, String msisdn) {
        this.username = username;
        this.password = password;
        this.msisdn = msisdn;
    }
}
