/*
 * Coroutine body that stores release-note history and its fetch time in the whats_new shared
 * preferences. The repository's codec encodes the list to JSON text. Both values are written
 * through one editor, so they change together. Any throw is caught and returned as a Result
 * failure value, so the caller gets Unit or that failure instead of an exception.
 */
package app.ride;

import app.prefs.AppPrefs;
import java.util.List;

public final class SaveReleaseHistory extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object L$0;
    public final ReleaseNotesRepository repository;
    public final List $history;
    public final long $fetchedMs;

    public SaveReleaseHistory(ReleaseNotesRepository repository, List list, long j, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.$history = list;
        this.$fetchedMs = j;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        SaveReleaseHistory saveReleaseHistory = new SaveReleaseHistory(this.repository, this.$history, this.$fetchedMs, continuation);
        // The coroutine scope passed to create is kept in L$0 for invokeSuspend to read.
        saveReleaseHistory.L$0 = obj;
        return saveReleaseHistory;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveReleaseHistory) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.L$0;
        ReleaseNotesRepository repository = this.repository;
        List history = this.$history;
        long fetchedMs = this.$fetchedMs;
        Object outcome;
        try {
            AppPrefs prefs = repository.prefs;
            var appSupport = ReleaseNotesRepository.codec;
            String historyJson = appSupport.encodeReleaseEntries(history);
            // Mode 0 is MODE_PRIVATE. apply() updates the in-memory preferences at once and writes
            // to disk in the background, so no disk I/O blocks here.
            prefs.context.getSharedPreferences("whats_new", 0).edit().putString("history_json", historyJson)
                    .putLong("history_fetched_ms", fetchedMs).apply();
            outcome = kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            // Catches Throwable, not just Exception, so errors also end as a failure value.
            outcome = kotlin.ResultKt.createFailure(e);
        }
        return outcome;
    }
}
