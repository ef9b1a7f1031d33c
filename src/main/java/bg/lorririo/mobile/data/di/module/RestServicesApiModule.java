/*
 * Builds the app's HTTP stack for Dagger: one OkHttpClient that stamps each request with an app
 * version header, a Retrofit on top of it whose Gson uses the server's date format and a custom
 * GlobalSettings deserializer, and the REST service interfaces generated from that Retrofit. Data
 * flows from client to Retrofit to services, and each step is @Singleton, so every service shares
 * one client and its timeouts.
 */
package bg.lorririo.mobile.data.di.module;

import android.util.Log;

import bg.lorririo.mobile.BuildConfig;
import bg.lorririo.mobile.data.rest.EonService;
import bg.lorririo.mobile.data.rest.RestServices;
import bg.lorririo.mobile.data.rest.RestServicesApi;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettings;
import bg.lorririo.mobile.data.rest.response.usersettings.GlobalSettingsDeserializer;
import bg.lorririo.mobile.data.rest.services.VoucherService;
import bg.lorririo.mobile.util.LoggerUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class RestServicesApiModule {
    /**
     * Every quoted part is a literal, so a date must carry the hyphens, T, colons, dot and
     * trailing Z exactly; the Z is matched as a letter, not read as a zone, so the time is parsed
     * and printed in the device's default zone.
     */
    public static final String REST_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'";

    /**
     * 10 * 60 = 600, applied below as seconds, so a read may wait up to ten minutes before
     * failing.
     */
    public static final int DEFAULT_TIMEOUT = 10 * 60;
    public static final int SECONDS = 60;

    public static final String TAG = "RestServicesApiModule";

    @Provides
    @Singleton
    public static RestServices providesRestServices() {
        return new RestServices();
    }

    @Provides
    @Singleton
    public static Retrofit providesRetrofit(OkHttpClient okHttpClient) {

        // Registering the deserializer makes Gson use it wherever a GlobalSettings appears in a
        // response, nested or top-level.
        GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(GlobalSettings.class,
                new GlobalSettingsDeserializer()).setDateFormat(REST_DATE_FORMAT);


        Gson gson = gsonBuilder.create();

        // Retrofit rejects a base URL whose path does not end in a slash, so a rest.base.url value
        // without one makes this throw when the graph first needs Retrofit.
        return new Retrofit.Builder()
                .baseUrl(BuildConfig.REST_BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @Provides
    @Singleton
    public static RestServicesApi providesApiService(Retrofit retrofit) {
        // Retrofit generates a proxy from the interface's annotations; because Retrofit is shared,
        // all three service interfaces use the same base URL, converter and client.
        return retrofit.create(RestServicesApi.class);
    }

    @Provides
    @Singleton
    public static VoucherService providesVoucherApi(Retrofit retrofit) {
        return retrofit.create(VoucherService.class);
    }

    @Provides
    @Singleton
    public static EonService providesEonApi(Retrofit retrofit) {
        return retrofit.create(EonService.class);
    }

    @Provides
    @Singleton
    public OkHttpClient providesOkHttp() {

        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // header() replaces any value already set under this name instead of adding a
                // second one; with VERSION_NAME 1.12.2 the value sent is ANDROID-1.12.2.
                request = request.newBuilder()
                        .header("lorririo-mobile-version", "ANDROID" + "-" + BuildConfig.VERSION_NAME)
                        .build();

                return chain.proceed(request);
            }
        };

        // Starts at level NONE, so outside debug builds it is added but writes nothing.
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Request and response bodies carry credentials, so they are only logged in debug builds
        if (BuildConfig.DEBUG) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        // Interceptors run in the order added, so the logger sees each request before the version
        // header is attached and logs it without that header.
        builder.addInterceptor(httpLoggingInterceptor);
        builder.addInterceptor(headerInterceptor);
        // Only the read timeout is raised; connect and write timeouts keep OkHttp's defaults.
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        return builder.build();
    }

    public static void ignoreSslCertificate(OkHttpClient.Builder clientBuilder) {
        try {
            final TrustManager[] trustAllCerts = new TrustManager[]{
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain,
                                                       String authType) {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain,
                                                       String authType) {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }
            };

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext
                    .getSocketFactory();

            clientBuilder.sslSocketFactory(sslSocketFactory,
                    (X509TrustManager) trustAllCerts[0]);
            clientBuilder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "SSL Verify", e);
        }
    }

    public class CustomLogger implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            LoggerUtils.writeToFile(message);
        }
    }

}
