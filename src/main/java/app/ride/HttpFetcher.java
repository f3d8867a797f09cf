/*
 * Runs an OkHttp request synchronously on the shared HTTP_CLIENT and wraps the status code, a
 * trimmed body and an origin string of scheme and host only in an ApiResponse with an empty map.
 * Port, path and query are dropped from that origin, and the response is closed on both success
 * and failure.
 */
package app.ride;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpFetcher implements HttpCallFactory {
   @Override
   public final ApiResponse newCall(Request request) throws java.io.IOException {
      Response response = HttpConfig.HTTP_CLIENT.newCall(request).execute();

      ApiResponse apiResponse;
      try {
         ResponseBody body = response.body();
         String stringBody;
         if(body != null) {
            // take keeps at most 4096 characters, so a 10000-character body is cut to 4096 and a
            // shorter one is kept whole.
            stringBody = kotlin.text.StringsKt.take(body.string(), 4096);
         } else {
            stringBody = null;
         }

         HttpUrl urlValue = request.url();
         String url = urlValue.scheme() + "://" + urlValue.host();
         apiResponse = new ApiResponse(response.code(), stringBody, url, kotlin.collections.MapsKt.emptyMap());
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            kotlin.io.CloseableKt.closeFinally(response, e);
         }
      }

      response.close();
      return apiResponse;
   }
}
