/*
 * Keeps 22 shared ComposableLambda wrappers, all built once in the static initializer on first
 * class initialization and then reused by every caller. Each pairs a fixed integer key with a
 * content function and the same false third argument. Eighteen of the content functions come from
 * ApiError and four come from ScreenContentLambda. Because the fields are static and final, no
 * wrapper's key or content changes after initialization.
 */
package app.actions;

import lambdas.ComposableLambda;

public abstract class IconComposableCache {
    public static final ComposableLambda addIcon;
    public static final ComposableLambda aboutIcon;
    public static final ComposableLambda backIcon;
    public static final ComposableLambda checkIcon;
    public static final ComposableLambda clockIcon;
    public static final ComposableLambda deleteIcon;
    public static final ComposableLambda editIcon;
    public static final ComposableLambda fileIcon;
    public static final ComposableLambda folderIcon;
    public static final ComposableLambda helpIcon;
    public static final ComposableLambda homeIcon;
    public static final ComposableLambda infoIcon;
    public static final ComposableLambda languageIcon;
    public static final ComposableLambda lockIcon;
    public static final ComposableLambda menuIcon;
    public static final ComposableLambda profileIcon;
    public static final ComposableLambda refreshIcon;
    public static final ComposableLambda searchIcon;
    public static final ComposableLambda shareIcon;
    public static final ComposableLambda starIcon;
    public static final ComposableLambda themeIcon;
    public static final ComposableLambda warningIcon;

    static {
        profileIcon = new ComposableLambda(-1497174650, ApiError.profileIconContent, false);
        themeIcon = new ComposableLambda(-1030052965, ApiError.themeIconContent, false);
        languageIcon = new ComposableLambda(888033295, ApiError.languageIconContent, false);
        aboutIcon = new ComposableLambda(2124472612, ApiError.aboutIconContent, false);
        helpIcon = new ComposableLambda(1229878907, ApiError.helpIconContent, false);
        shareIcon = new ComposableLambda(-539592707, ApiError.shareIconContent, false);
        // deleteIcon wraps ScreenContentLambda tag 3. That branch draws a padded Text from a
        // string resource rather than an Icon.
        deleteIcon = new ComposableLambda(1877756580, ScreenContentLambda.calendarEntry, false);
        editIcon = new ComposableLambda(-1934140418, ApiError.editIconContent, false);
        addIcon = new ComposableLambda(-1595852868, ApiError.addIconContent, false);
        // searchIcon wraps tag 0, which draws an Icon from ReceiptUtilKt.getSettingsIcon() with a
        // string-resource description.
        searchIcon = new ComposableLambda(-236201376, ScreenContentLambda.pageIcon, false);
        homeIcon = new ComposableLambda(-1331459358, ApiError.homeIconContent, false);
        backIcon = new ComposableLambda(839167500, ApiError.backIconContent, false);
        menuIcon = new ComposableLambda(-1021603307, ApiError.menuIconContent, false);
        infoIcon = new ComposableLambda(1604551055, ApiError.infoIconContent, false);
        warningIcon = new ComposableLambda(596528557, ApiError.warningIconContent, false);
        // checkIcon wraps tag 1, which draws an Icon from OfferUiHelpers.getDateRangeIcon().
        checkIcon = new ComposableLambda(-835385212, ScreenContentLambda.settingsIcon, false);
        refreshIcon = new ComposableLambda(-214077172, ApiError.refreshIconContent, false);
        starIcon = new ComposableLambda(1947132958, ApiError.starIconContent, false);
        lockIcon = new ComposableLambda(326781575, ApiError.lockIconContent, false);
        folderIcon = new ComposableLambda(898874361, ApiError.folderIconContent, false);
        fileIcon = new ComposableLambda(354001787, ApiError.fileIconContent, false);
        // clockIcon wraps tag 2, which shows plain Text, not an Icon.
        clockIcon = new ComposableLambda(667857600, ScreenContentLambda.dialogContent, false);
    }
}
