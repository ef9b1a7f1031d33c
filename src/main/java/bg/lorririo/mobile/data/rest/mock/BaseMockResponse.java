/*
 * Serves canned web-service responses from app asset files. A subclass names the asset, and
 * getWebServiceResponse reads it through the injected Context and reports a fixed 200 status. The
 * constructor asks the app component to inject the context, so the component must exist before any
 * mock is created.
 */
package bg.lorririo.mobile.data.rest.mock;

import android.content.Context;

import bg.lorririo.mobile.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.inject.Inject;

public abstract class BaseMockResponse implements MockResponse {

    @Inject
    public Context context;

    public BaseMockResponse() {
        App.getAppComponent().inject(this);
    }

    public abstract String getAssetName();

    @Override
    public String getWebServiceResponse() {

        String result = null;

        try {
            // Any read error is printed and swallowed, so the caller gets null instead of an
            // exception.
            result = readAsset(context, getAssetName());

        } catch (Exception e) {
            e.printStackTrace();

        }

        return result;
    }

    @Override
    public int getWebServiceStatusCode() {
        return 200;
    }


    public static String readAsset(Context context, String assetName) throws IOException {
        InputStream iss = context.getResources().getAssets().open(assetName);
        String result = readStream(iss);
        iss.close();

        return result;
    }


    /**
     * readLine drops line endings, and a newline is appended after each line, so "a\r\nb" becomes
     * "a\nb\n"; bytes are decoded with the platform default charset.
     */
    public static String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder response = new StringBuilder();

        String line;

        while ((line = bufferedReader.readLine()) != null) {
            response.append(line);
            response.append("\n");
        }

        bufferedReader.close();

        return response.toString();
    }

}
