/*
 * Derives a client from the shared default transport with the given read timeout and a call
 * timeout five seconds longer, so 20 gives 20 s read and 25 s call. The client is then paired with
 * kind in an HttpTransport.
 */
package app.ride;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientFactory {
   public static HttpTransport createClient(int kind, long timeoutSeconds) {
      OkHttpClient.Builder builder = ((OkHttpClient)ApiClient.defaultTransport.getValue()).newBuilder();
      TimeUnit unit = TimeUnit.SECONDS;
      builder.readTimeout(timeoutSeconds, unit);
      builder.callTimeout(timeoutSeconds + 5L, unit);
      OkHttpClient client = new OkHttpClient(builder);
      return new HttpTransport(client, kind);
   }
}
