/*
 * Pairs a phone number with a session id. With no annotations, Gson uses the field names as the
 * JSON keys.
 */
package bg.lorririo.mobile.data.rest.request.login.msisdn;

public class MsisdnLoginAcceptTermsData {

    public String msisdn;
    public String sessionId;

    public MsisdnLoginAcceptTermsData(String msisdn, String sessionId) {
        this.msisdn = msisdn;
        this.sessionId = sessionId;
    }
}
