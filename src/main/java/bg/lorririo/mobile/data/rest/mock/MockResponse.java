/*
 * Contract for a canned response: the body text and the HTTP status code to report.
 */
package bg.lorririo.mobile.data.rest.mock;

public interface MockResponse {

    String getWebServiceResponse();

    int getWebServiceStatusCode();
}
