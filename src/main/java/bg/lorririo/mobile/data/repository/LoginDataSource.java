package bg.lorririo.mobile.data.repository;

/**
 * Checks whether an MSISDN is already signed. The answer comes back through LoginCallback.
 */
public interface LoginDataSource {

    interface LoginCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    void checkUserSigned(String msisdn, LoginCallback callback);
}
