package app.ride;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientFactory {
   public static OkHttpTransport createClient(int kind, long timeoutSeconds) {
      OkHttpClient.Builder builder = ((OkHttpClient)ApiClient.defaultTransport.getValue()).a();
      TimeUnit unit = TimeUnit.SECONDS;
      // The two settings get timeoutSeconds and timeoutSeconds + 5, for example 30 and 35.
      builder.c(timeoutSeconds);
      builder.a(timeoutSeconds + 5L);
      OkHttpClient client = new OkHttpClient(builder);
      return new OkHttpTransport(client, kind);
   }
}
