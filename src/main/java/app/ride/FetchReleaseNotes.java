/*
 * Coroutine body that fetches release-note history once over HTTP and parses it, or yields null.
 * It gets an ApiClient from the repository's clientProvider and issues a GET with an empty map. It
 * passes the JSON body to the shared codec only when the response is successful and holds an
 * entries array. The body has no suspension point, so invokeSuspend runs from start to return in
 * one call.
 */
package app.ride;

import app.offer.OfferCaptureLog;
import okhttp3.MediaType;

public final class FetchReleaseNotes extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ReleaseNotesRepository this$0;

    public FetchReleaseNotes(ReleaseNotesRepository releaseNotesRepository, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.this$0 = releaseNotesRepository;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is dropped, and only the repository carries over to the new instance.
        return new FetchReleaseNotes(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchReleaseNotes) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        var appSupport = ReleaseNotesRepository.codec;
        ReleaseNotesRepository releaseNotesRepository = this.this$0;
        try {
            ApiClient client = (ApiClient) releaseNotesRepository.clientProvider.invoke();
            MediaType jsonMediaType = ApiClient.JSON_MEDIA_TYPE;
            ApiResponse response = client.get(kotlin.collections.MapsKt.emptyMap(), "/api/releases/notes?channel=pro&limit=20");
            org.json.JSONObject jsonObjectJson = response.json();
            // A failed response, a null json() or a missing entries array each fall through to the
            // null return.
            if (response.isSuccessful() && jsonObjectJson != null && jsonObjectJson.optJSONArray("entries") != null) {
                var codec = ReleaseNotesRepository.codec;
                return codec.parseReleaseEntries(jsonObjectJson);
            }
        } catch (Exception e) {
            Object lock = OfferCaptureLog.INSTANCE;
            // Only the exception's simple class name is logged, not its message, and the call then
            // returns null.
            OfferCaptureLog.log("release notes history failed: ".concat(e.getClass().getSimpleName()));
        }
        return null;
    }
}
