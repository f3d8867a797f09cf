package verdict

/** The offer screen's decision is the verdict an offer row shows ([app.decision.Verdict]). */
typealias Decision = app.decision.Verdict
