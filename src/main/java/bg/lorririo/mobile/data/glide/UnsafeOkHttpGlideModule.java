/*
 * Registers an OkHttp-backed loader with Glide, so image URLs are fetched through an OkHttpClient
 * built with its default settings.
 */
package bg.lorririo.mobile.data.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class UnsafeOkHttpGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = new OkHttpClient();
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
        // replace drops every loader already registered for GlideUrl to InputStream, so this
        // factory is the only one used for those requests.
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);
    }
}
