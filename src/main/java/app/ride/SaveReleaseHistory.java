package app.ride;

import app.prefs.AppPrefs;
import java.util.List;

/**
 * Stores the fetched release history and its fetch time in the "whats_new" preferences. Any
 * failure is returned as a wrapped result rather than thrown.
 */
public final class SaveReleaseHistory extends C4.j_2 implements J4.e_2 {
    public Object L$0;
    public final ReleaseNotesRepository repository;
    public final List $history;
    public final long $fetchedMs;

    public SaveReleaseHistory(ReleaseNotesRepository repository, List list, long j, A4.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.$history = list;
        this.$fetchedMs = j;
    }

    @Override
    public final A4.d_2 create(Object obj, A4.d_2 continuation) {
        SaveReleaseHistory saveReleaseHistory = new SaveReleaseHistory(this.repository, this.$history, this.$fetchedMs, continuation);
        // invokeSuspend reads the scope back from L$0, so it has to be set on the new copy.
        saveReleaseHistory.L$0 = obj;
        return saveReleaseHistory;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((SaveReleaseHistory) create((T4.E_2) coroutineScope, (A4.d_2) continuation)).invokeSuspend(w4.s_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        B4.a_2 suspended = B4.a_2.COROUTINE_SUSPENDED;
        w4.n_2.c(obj);
        T4.E_2 coroutineScope = (T4.E_2) this.L$0;
        ReleaseNotesRepository repository = this.repository;
        List history = this.$history;
        long fetchedMs = this.$fetchedMs;
        Object outcome;
        try {
            AppPrefs prefs = repository.prefs;
            AppSupport appSupport = ReleaseNotesRepository.codec;
            String historyJson = AppSupport.encodeReleaseEntries(history);
            // Both keys go in one edit, so the history and its fetch time are applied together.
            // apply() is asynchronous, so the write may not be on disk when this returns.
            prefs.context.getSharedPreferences("whats_new", 0).edit().putString("history_json", historyJson)
                    .putLong("history_fetched_ms", fetchedMs).apply();
            outcome = w4.s_2.a;
        } catch (Throwable e) {
            // Any Throwable, including one from encodeReleaseEntries, ends up here as a failure
            // value.
            outcome = w4.n_2.b(e);
        }
        return new w4.m_2(outcome);
    }
}
