package app.decline

/** The auto-decline settings AlertScreenLambda kind 9 words: its message follows [mode]'s ordinal (five modes). */
class DeclineSettings(val mode: Enum<*>)
