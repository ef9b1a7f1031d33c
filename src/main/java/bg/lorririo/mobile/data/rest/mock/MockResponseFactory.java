/*
 * Maps a request URL to a new mock response, or to null when no mock applies.
 */
package bg.lorririo.mobile.data.rest.mock;

public class MockResponseFactory {

    public static synchronized MockResponse getMockResponse(String url) {

        // Checks run in order and the first match wins; the first two need the path at the end of
        // the URL, so a query string stops them, while the last two match anywhere; for example,
        // .../billingAccount/accounts?id=1 gives InvoiceMockResponse.
        if (url.endsWith("/fkyc/customer/elegibility")) {
            return new EidEligibilityMockResponse();
        }
        if (url.endsWith("/fkyc/customer/eid/create")) {
            return new EidValidationMockResponse();
        }
        if (url.contains("/billingAccount/accounts")) {
            return new InvoiceMockResponse();
        }
        if (url.contains("/registerEonUser")) {
            return new RegisterEonUserMockResponse();
        }

        return null;
    }

}
