/*
 * Mock response that serves eonRegisterMock.json with status 200 and is chosen for URLs containing
 * /registerEonUser.
 */
package bg.lorririo.mobile.data.rest.mock;

public class RegisterEonUserMockResponse extends BaseMockResponse {

    @Override
    public String getAssetName() {
        return "eonRegisterMock.json";
    }
}
