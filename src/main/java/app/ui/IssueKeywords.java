/*
 * Holds six lowercase issue phrases in one read-only list, created when the class is initialized.
 */
package app.ui;

import java.util.List;

public abstract class IssueKeywords {

    public static final List issueKeywords = kotlin.collections.CollectionsKt.listOf(new String[]{"ocr", "repair", "needs your confirmation", "consensus", "stale", "unverified"});

}
