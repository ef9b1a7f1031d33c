/*
 * Pushes a language and country pair to the server through the injected RestServices, using a
 * plain Retrofit Callback. The singleton is built when the class loads and injects itself from the
 * App component.
 */
package bg.lorririo.mobile.data.repository;

import bg.lorririo.mobile.App;
import bg.lorririo.mobile.data.rest.RestServices;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the chosen language and country to the server. The outcome is only logged and never
 * reported to a presenter.
 */
public class LocaleRepository {

    /**
     * getCanonicalName gives the fully qualified class name, so this tag is longer than the
     * simple-name tags used by the other repositories.
     */
    public static final String TAG = LocaleRepository.class.getCanonicalName();

    public static LocaleRepository sInstance = new LocaleRepository();

    @Inject
    public RestServices restService;

    public LocaleRepository() {
        App.getAppComponent().inject(this);
    }

    public static String getTag() {
        return TAG;
    }

    public static LocaleRepository getInstance() {
        return sInstance;
    }

    /**
     * Fire-and-forget: it returns immediately, and nothing retries the call or tells the caller
     * whether the server accepted the locale.
     */
    public void setLocale(String language, String country) {
        restService.setCurrentLocale(language, country, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any non-2xx status ends in the error log, and the response body is never read.
                if (response.isSuccessful()) {
                    android.util.Log.e(LocaleRepository.getTag(), "LOCALE SET SUCCESSFULLY");
                } else {
                    android.util.Log.e(LocaleRepository.getTag(), "ERROR SETTING LOCALE");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                android.util.Log.e(LocaleRepository.getTag(), "ERROR SETTING LOCALE", t);
            }
        });
    }
}
