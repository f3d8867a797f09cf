package app.ride

/** The tip a vote is for, as [app.ui.AppContextCoroutine] names it. */
typealias ItemRef = Tip

/** The vote's call ([ReportInputs.fetchById]), under the name the saved-tip vote ([app.ui.deleteSavedLocation]) gives it. */
typealias CommunitySubmitter = ReportInputs
