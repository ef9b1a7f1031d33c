/*
 * Mock response that serves the asset testInvoices.json with status 200.
 */
package bg.lorririo.mobile.data.rest.mock;

public class InvoiceMockResponse extends BaseMockResponse {

    @Override
    public String getAssetName() {
        return "testInvoices.json";
    }
}
