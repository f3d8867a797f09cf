package app.ride;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * Built once at class load, so every caller shares the same client and zip media type.
 */
public abstract class HttpConfig {
    public static final MediaType ZIP_MEDIA_TYPE;
    public static final OkHttpClient HTTP_CLIENT;
    static {
        ZIP_MEDIA_TYPE = MediaType.Companion.a("application/zip");
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final TimeUnit seconds = TimeUnit.SECONDS;
        builder.b(20L);
        builder.d(120L);
        builder.c(60L);
        builder.h = false;
        HTTP_CLIENT = new OkHttpClient(builder);
    }
}
