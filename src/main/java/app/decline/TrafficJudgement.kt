package app.decline

/** One traffic ETA reading that [trafficPollLoop] collects. */
internal typealias EtaReading = TrafficEta.EtaResponse

/** Whether a traffic judgement is still waiting for readings. */
enum class VerdictStatus { PENDING, DECIDED }

/** The traffic judgement [trafficPollLoop] recomputes from its readings until it is no longer pending. */
class Judgement(val verdict: VerdictStatus)
