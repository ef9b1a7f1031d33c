package bg.lorririo.mobile.data.repository;

/**
 * Checks whether the session of an auth token is already signed. The answer comes back through LoginCallback.
 */
public interface LoginDataSource {

    interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    void checkUserSigned(String authToken, LoginCallback callback);
}
