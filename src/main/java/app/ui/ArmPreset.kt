package app.ui

/** How long the arm window opened from the arming checks lasts (OfferAutomation keeps 5 min .. 8 h). */
enum class ArmPreset(val minutes: Int) {
    MINUTES_30(30),
    HOUR_1(60),
    HOURS_2(120),
    HOURS_4(240),
    HOURS_8(480);

    companion object {
        /** One hour, the arm window's default length (OfferAutomation.limitSetting). */
        val Default = HOUR_1
    }
}
