package app.ride;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpFetcher implements HttpCallFactory {
   @Override
   public final ApiResponse newCall(Request request) {
      Response response = HttpClients.HTTP_CLIENT.b(request).c();

      ApiResponse apiResponse;
      try {
         ResponseBody body = response.n;
         String stringBody;
         if(body != null) {
            stringBody = R4.m_2.N0(4096, body.l());
         } else {
            stringBody = null;
         }

         HttpUrl urlValue = request.a;
         String url = urlValue.a + "://" + urlValue.d;
         apiResponse = new ApiResponse(response.d, stringBody, url, x4.y_2.a);
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            L2.i3_2.S(response, e);
         }
      }

      response.close();
      return apiResponse;
   }
}
