/*
 * OkHttp interceptor that swaps in a canned body for URLs that MockResponseFactory recognises and
 * passes every other request through. On a match it still sends the request, closes the real body,
 * and returns a copy of the real response with the mock's status code, the JSON text as both body
 * and message, the HTTP/2 protocol and a JSON content-type header.
 */
package bg.lorririo.mobile.data.rest.mock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        String url = chain.request().url().uri().toString();

        // swap the real body for a canned asset response when the URL has a mock
        MockResponse mockResponse = MockResponseFactory.getMockResponse(url);

        if (mockResponse != null) {

            String wsResponse = mockResponse.getWebServiceResponse();

            Response realResponse = chain.proceed(chain.request());
            // The real body is closed before being replaced so that its connection is released.
            realResponse.body().close();
            return realResponse
                    .newBuilder()
                    .code(mockResponse.getWebServiceStatusCode())
                    .protocol(Protocol.HTTP_2)
                    .message(wsResponse)
                    .body(ResponseBody.create(MediaType.parse("application/json"), wsResponse.getBytes()))
                    .addHeader("content-type", "application/json")
                    .build();
        }

        return chain.proceed(chain.request());
    }
}
