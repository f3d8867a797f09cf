package telemetry

/**
 * An event by number that NavigationAction hands its callback: 12 from kind 0 (after the auto
 * actions are disarmed), 21 from the kinds above 11.
 */
class TelemetryEvent(@JvmField val code: Int)
