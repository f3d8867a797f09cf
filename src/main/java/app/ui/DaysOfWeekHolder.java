/*
 * Caches an EnumEntries view of the seven java.time DayOfWeek constants, Monday first.
 */
package app.ui;

import enums.EnumEntries;
import java.time.DayOfWeek;

public abstract class DaysOfWeekHolder {
    public static final EnumEntries allDays = OfferUiHelpers.createEnumEntries(DayOfWeek.values());
}
