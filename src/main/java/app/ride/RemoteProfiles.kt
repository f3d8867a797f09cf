package app.ride

/** The backend calls of the feedback page, under the name [app.ui.LoadStateJob] gives them. */
typealias RemoteProfiles = ReportInputs
