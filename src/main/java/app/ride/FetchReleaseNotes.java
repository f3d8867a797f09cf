package app.ride;

import app.offer.OfferCaptureLog;
import okhttp3.MediaType;

/**
 * Asks for at most 20 release entries on the pro channel. Any failure returns null.
 */
public final class FetchReleaseNotes extends C4.j_2 implements J4.e_2 {
    public final ReleaseNotesRepository this$0;

    public FetchReleaseNotes(ReleaseNotesRepository releaseNotesRepository, A4.d_2 continuation) {
        super(2, continuation);
        this.this$0 = releaseNotesRepository;
    }

    @Override
    public final A4.d_2 create(Object obj, A4.d_2 continuation) {
        return new FetchReleaseNotes(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((FetchReleaseNotes) create((T4.E_2) coroutineScope, (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(obj);
        AppSupport appSupport = ReleaseNotesRepository.codec;
        ReleaseNotesRepository releaseNotesRepository = this.this$0;
        try {
            ApiClient client = (ApiClient) releaseNotesRepository.clientProvider.invoke();
            MediaType jsonMediaType = ApiClient.JSON_MEDIA_TYPE;
            ApiResponse response = client.get(x4.y_2.a, "/api/releases/notes?channel=pro&limit=20");
            i5.c_2 jsonObjectJson = response.json();
            // A response needs success, a JSON body and an "entries" key to be parsed. Otherwise
            // this falls through to null.
            if (response.isSuccessful() && jsonObjectJson != null && jsonObjectJson.r("entries") != null) {
                AppSupport codec = ReleaseNotesRepository.codec;
                return AppSupport.parseReleaseEntries(jsonObjectJson);
            }
        } catch (Exception e) {
            Object lock = OfferCaptureLog.lock;
            // Only the exception class name is logged. Only Exception is caught, so an Error still
            // propagates.
            OfferCaptureLog.log("release notes history failed: ".concat(e.getClass().getSimpleName()));
        }
        return null;
    }
}
