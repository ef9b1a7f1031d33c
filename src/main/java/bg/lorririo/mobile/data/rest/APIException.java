/*
 * Wraps a failed Retrofit response as a checked exception that carries its HTTP status and the raw
 * error body text.
 */
package bg.lorririo.mobile.data.rest;

import android.util.Log;

import java.io.IOException;

import retrofit2.Response;

public class APIException extends Exception {

    public static final String TAG = APIException.class.getSimpleName();

    public final int mStatus;

    public String mMessage;

    /**
     * The message is empty when there is no error body, and a fixed text when reading it throws;
     * string() consumes the body, so it can be read only once.
     */
    public APIException(Response response) {
        mStatus = response.code();
        mMessage = "";

        try {
            if (response.errorBody() != null) {
                mMessage = response.errorBody().string();
            }
        } catch (IOException e) {
            mMessage = "Can not read error message";
            Log.e(TAG, mMessage, e);
        }
    }

    /**
     * Returns the stored text because no message is passed to the Exception constructor.
     */
    @Override
    public String getMessage() {
        return mMessage;
    }

    public int getStatus() {
        return mStatus;
    }

}
