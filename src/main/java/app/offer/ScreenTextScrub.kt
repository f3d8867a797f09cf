package app.offer

import app.telemetry.Redactor

/**
 * One diagnostic log line made safe to share: identifiers the [Redactor] knows become
 * "[redacted]" and phone numbers "[number]".
 */
fun ScreenTextHelper.scrubLine(line: String): String = maskPhoneNumbers(Redactor.redactText(line))
