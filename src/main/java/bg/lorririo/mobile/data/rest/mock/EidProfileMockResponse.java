/*
 * Mock response that serves the asset testEidProfile.json with status 200.
 */
package bg.lorririo.mobile.data.rest.mock;

public class EidProfileMockResponse extends BaseMockResponse {

    @Override
    public String getAssetName() {
        return "testEidProfile.json";
    }
}
