/*
 * Shared HTTP settings, created once at class load: the application/zip media type and one
 * OkHttpClient with a 20-second connect timeout, a 120-second write timeout and a 60-second read
 * timeout.
 */
package app.ride;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public abstract class HttpConfig {
    public static final MediaType ZIP_MEDIA_TYPE;
    public static final OkHttpClient HTTP_CLIENT;
    static {
        ZIP_MEDIA_TYPE = MediaType.get("application/zip");
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final TimeUnit seconds = TimeUnit.SECONDS;
        builder.connectTimeout(20L, seconds);
        builder.writeTimeout(120L, seconds);
        builder.readTimeout(60L, seconds);
        // Redirects are not followed, so a 3xx reply reaches the caller as it is.
        builder.followRedirects(false);
        HTTP_CLIENT = new OkHttpClient(builder);
    }
}
