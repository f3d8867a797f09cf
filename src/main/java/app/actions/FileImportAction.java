/*
 * On each invoke, bundles the captured Context, CardData, EarningsData, OfferSender, backup
 * password, zone, SnackbarHostState and currency into a new ImportJob. It passes that job to
 * AdviceScreensKt.launchRequest together with the coroutine scope, the same SnackbarHostState, two
 * MIME type strings and two error strings. The fields are set only by the constructor, so every
 * call reuses the same inputs while building a fresh job.
 */
package app.actions;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import advisor.AdviceScreensKt;

import app.earnings.EarningsData;
import app.ui.OfferSender;

import androidx.compose.material3.SnackbarHostState;

import kotlin.Unit;

import android.content.Context;

import java.time.ZoneId;

public final class FileImportAction implements Function0 {
    public final Context context;
    public final CardData repository;
    public final EarningsData exporter;
    public final OfferSender settings;
    public final String backupPassword;
    public final ZoneId currentZone;
    public final SnackbarHostState locale;
    public final String baseCurrency;
    public final CoroutineScope coroutineScope;
    public final String primaryMimeType;
    public final String secondaryMimeType;
    public final String importErrorDialog;
    public final String importErrorTitle;

    public FileImportAction(Context context, CardData repository, EarningsData exporter, OfferSender settings, String backupPassword, ZoneId currentZone, SnackbarHostState locale, String baseCurrency, CoroutineScope coroutineScope, String primaryMimeType, String secondaryMimeType, String importErrorDialog, String importErrorTitle) {
        this.context = context;
        this.repository = repository;
        this.exporter = exporter;
        this.settings = settings;
        this.backupPassword = backupPassword;
        this.currentZone = currentZone;
        this.locale = locale;
        this.baseCurrency = baseCurrency;
        this.coroutineScope = coroutineScope;
        this.primaryMimeType = primaryMimeType;
        this.secondaryMimeType = secondaryMimeType;
        this.importErrorDialog = importErrorDialog;
        this.importErrorTitle = importErrorTitle;
    }

    @Override
    public final Object invoke() {
        ZoneId currentZone = this.currentZone;
        String baseCurrency = this.baseCurrency;
        Context context = this.context;
        CardData repository = this.repository;
        EarningsData exporter = this.exporter;
        OfferSender settings = this.settings;
        String backupPassword = this.backupPassword;
        SnackbarHostState locale = this.locale;
        // The argument order must match the ImportJob constructor: eight captured values followed
        // by a trailing null.
        ImportJob importJob = new ImportJob(context, repository, exporter, settings, backupPassword, currentZone, locale, baseCurrency, null);
        String importErrorDialog = this.importErrorDialog;
        String importErrorTitle = this.importErrorTitle;
        // The SnackbarHostState field locale is handed both to the job and to launchRequest, so
        // both receive the same object.
        AdviceScreensKt.launchRequest(this.coroutineScope, locale, this.primaryMimeType, this.secondaryMimeType, importErrorDialog, importErrorTitle, importJob);
        // The result is always Unit; nothing produced by launchRequest is returned to the caller.
        return Unit.INSTANCE;
    }
}
