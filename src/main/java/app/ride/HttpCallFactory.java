/*
 * Declares a single call that turns an OkHttp Request into an ApiResponse and may throw
 * IOException.
 */
package app.ride;

import okhttp3.Request;

public interface HttpCallFactory {
   ApiResponse newCall(Request request) throws java.io.IOException;
}
