/*
 * Mock response that serves the asset testEligibility.json with status 200.
 */
package bg.lorririo.mobile.data.rest.mock;

public class EidEligibilityMockResponse extends BaseMockResponse {

    @Override public String getAssetName() {
        return "testEligibility.json";
    }
}
