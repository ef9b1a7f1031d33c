/*
 * Mock response that serves the asset testValidation.json with status 200.
 */
package bg.lorririo.mobile.data.rest.mock;

public class EidValidationMockResponse extends BaseMockResponse {

    @Override
    public String getAssetName() {
        return "testValidation.json";
    }
}
