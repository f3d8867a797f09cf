package app.offer

import app.telemetry.Redactor

/**
 * One diagnostic log line made safe to share: identifiers the [Redactor] knows become
 * "[redacted]", phone numbers "[number]", and recent rider names and other apps' packages are
 * replaced ([DiagnosticLog.findPackage]).
 */
fun ScreenTextHelper.scrubLine(line: String): String = DiagnosticLog.findPackage(maskPhoneNumbers(Redactor.redactText(line)))
