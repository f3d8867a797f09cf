package app.decline;

import kotlin.collections.CollectionsKt;
import java.util.Collections;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Classification/extraction of cancellation details from on-screen text. */
public abstract class CancellationParser {
    /**
     * This pattern needs a currency sign before or after an amount with 1 to 3 digits, '.' or ',',
     * and exactly two decimals. "$12.50" fills group 1 and "7,25 €" fills group 2. The lookarounds
     * stop a match inside a longer number such as "1234.56".
     */
    public static final Regex feePattern;

    // Driver-side cancellation prompts, per language.
    public static final List driverCancelPhrases;

    // Cancellation-fee phrasing, per language.
    public static final List feePhrases;

    // Rider-side cancellation notices, per language. Matching is a plain substring search on
    // lower-cased text, so accented and unaccented spellings are both listed.
    public static final List riderCancelPhrases;

    /** Scans the given screen texts for a cancellation notice and a cancellation fee and maps them
     *  to a [RawSnapshot], or returns null if neither is present. */
    public static RawSnapshot parseCancellation(List screenTexts) {
        // Empty input returns null without any matching.
        if (screenTexts.isEmpty()) {
            return null;
        }
        // Locale.ROOT keeps lower-casing independent of the device locale, for example the Turkish
        // dotted and dotless i.
        ArrayList lowered = new ArrayList(CollectionsKt.collectionSizeOrDefault(screenTexts, 10));
        for (Object t : screenTexts) {
            Locale locale = Locale.ROOT;
            lowered.add(((String) t).toLowerCase(locale));
        }
        // The separator stops the end of one text and the start of the next from forming a phrase
        // together.
        String joined = String.join(" · ", lowered);

        PendingWindow waitingOn = null;
        // Driver-side prompts take precedence over rider-side notices.
        Iterator it = driverCancelPhrases.iterator();
        while (it.hasNext()) {
            if (StringsKt.contains(joined, (CharSequence) it.next(), false)) {
                waitingOn = PendingWindow.DRIVER;
                break;
            }
        }
        if (waitingOn == null) {
            it = riderCancelPhrases.iterator();
            while (it.hasNext()) {
                if (StringsKt.contains(joined, (CharSequence) it.next(), false)) {
                    waitingOn = PendingWindow.RIDER;
                    break;
                }
            }
        }

        ArrayList flat = new ArrayList();
        for (Object t : screenTexts) {
            Collections.addAll(flat, ((String) t).split("\n"));
        }
        // Lines are lowered with Locale.ROOT, the same as the joined text above.
        ArrayList loweredLines = new ArrayList(CollectionsKt.collectionSizeOrDefault(flat, 10));
        for (Object t : flat) {
            Locale locale = Locale.ROOT;
            loweredLines.add(((String) t).toLowerCase(locale));
        }
        // Lines kept by the first step are mapped to amounts by the second; the first amount in
        // (0, 50] is taken as the fee.
        Sequence lines = CollectionsKt.asSequence(loweredLines);
        Sequence extract = SequencesKt.mapNotNull(SequencesKt.filter(lines, (Function1) new ParseStepFunction(1)), new ParseStepFunction(2));
        Iterator iter = extract.iterator();
        Object pickedFee = null;
        while (iter.hasNext()) {
            Object next = iter.next();
            double v = ((Number) next).doubleValue();
            // Zero is excluded and 50 is included. So 0.00 and 75.00 are skipped and 50.00 is
            // taken. Amounts after the first accepted one are never read.
            if (v > 0.0 && v <= 50.0) {
                pickedFee = next;
                break;
            }
        }
        // Either part may be null in the snapshot, but never both.
        if (waitingOn != null || pickedFee != null) {
            return new RawSnapshot(waitingOn, (Double) pickedFee);
        }
        return null;
    }

    static {
        riderCancelPhrases = CollectionsKt.listOf(new String[]{"rider canceled", "rider cancelled", "trip was canceled", "trip was cancelled", "rider has canceled", "rider has cancelled", "le passager a annulé", "le passager a annule", "course annulée par le passager", "course annulee par le passager", "el usuario canceló", "el usuario cancelo", "viaje cancelado por el usuario", "o usuário cancelou", "o usuario cancelou", "viagem cancelada pelo usuário", "fahrgast hat storniert", "fahrt wurde storniert"});
        driverCancelPhrases = CollectionsKt.listOf(new String[]{"why are you canceling", "why are you cancelling", "rider no-show", "rider no show", "pourquoi annulez-vous", "pourquoi annulez vous", "passager absent", "por qué cancelas", "por que cancelas", "por que você está cancelando", "por que voce esta cancelando", "warum stornierst du"});
        // Both straight and curly apostrophes are listed, because matching is literal.
        feePhrases = CollectionsKt.listOf(new String[]{"cancellation fee", "cancelation fee", "frais d'annulation", "frais d’annulation", "tarifa de cancelación", "tarifa de cancelacion", "taxa de cancelamento", "stornogebühr", "stornogebuhr"});
        feePattern = new Regex("(?:[$€£]\\s?(\\d{1,3}[.,]\\d{2})(?!\\d))|(?:(?<![\\d.,])(\\d{1,3}[.,]\\d{2})\\s?(?:\\$|€|£))");
    }
}
