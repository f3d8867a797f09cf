/*
 * Loads the store's data from disk and decides what to return when the file is absent, needs
 * migration or cannot be parsed. A missing file yields EarningsData.EMPTY with no other effect.
 * Otherwise the whole text is read and parsed, and either the parsed data or EMPTY is returned.
 * readOnlyFlag is set only to TRUE here, and only when a backup attempt fails. Unlike
 * ClearCacheAction and DeleteCacheFileAction, invoke returns the loaded data rather than Unit.
 */
package app.earnings;

import app.continuation.SuspendLambda;
import app.core.ResultFailure;
import app.core.ResultKt;
import app.core.Unit;
import app.coroutines.Continuation2;
import app.flow.FlowValue;
import app.functions.Function2;
import app.intrinsics.CoroutineSingletons;
import app.io.FileUtils;
import app.scope.CoroutineScope;
import app.text.Charsets;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Reads and parses the store's file. If parsing fails the file is moved (or, failing that, copied) to the
 * backup file and empty data is returned; if the backup can't be made the flag flow is set.
 */
public final class MoveCacheFileAction extends SuspendLambda implements Function2 {

    public final ShiftStore owner;

    public MoveCacheFileAction(ShiftStore p1, Continuation2 p2) {
        super(2, p2);
        this.owner = p1;
    }

    @Override // app.continuation.SuspendLambda
    public final Continuation2 create(Object obj, Continuation2 p2) {
        return new MoveCacheFileAction(owner, p2);
    }

    @Override // app.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((MoveCacheFileAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.continuation.SuspendLambda
    public final Object invokeSuspend(Object p1) {
        // Starts true and is cleared only when both the move and the copy fail.
        boolean backedUp = true;
        CoroutineSingletons state = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(p1);
        ShiftStore store = owner;
        Object loaded;
        FlowValue flag = store.readOnlyFlag;
        File file = store.file;
        if (!file.exists()) {
            return EarningsData.EMPTY;
        }
        // Reading sits outside the try, so an I/O error here propagates rather than starting the
        // backup path.
        String text = FileUtils.readText(file, Charsets.DEFAULT);
        try {
            ParseResult parsed = EarningsParser.INSTANCE.parse(text);
            if (parsed.migrationCount > 0) {
                // Keep a copy of the file as it was before the migrated data replaces it.
                Object copied;
                // A failed copy is caught and kept as a failure value, so the migrated data is
                // still returned.
                try {
                    File backup = store.backupFile();
                    copied = backup;
                    FileUtils.copyTo(file, backup);
                } catch (Throwable e) {
                    copied = ResultKt.createFailure(e);
                }
                if (copied instanceof ResultFailure) {
                    flag.updateState(null, Boolean.TRUE);
                }
            }
            loaded = parsed.data;
        } catch (Exception e) {
            File backup = store.backupFile();
            Object copied = backup;
            Object moved;
            try {
                // REPLACE_EXISTING overwrites an earlier backup, and after a successful move no
                // file remains at store.file, so the next load returns EMPTY early.
                moved = Files.move(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (Throwable e1) {
                moved = ResultKt.createFailure(e1);
            }
            if (moved instanceof ResultFailure) {
                try {
                    FileUtils.copyTo(file, backup);
                } catch (Throwable e1) {
                    copied = ResultKt.createFailure(e1);
                }
                // Example: a failed move with a successful copy gives true and no flag; a failed
                // move and a failed copy give false, and the flag is set.
                backedUp = !(copied instanceof ResultFailure);
            }
            if (!backedUp) {
                flag.updateState(null, Boolean.TRUE);
            }
            loaded = EarningsData.EMPTY;
        }
        return loaded;
    }
}
