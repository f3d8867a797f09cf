package app.ride

/** A report's kind and status ([FeedbackKind], [FeedbackStatus]) under the names [MyItem] gives them. */
typealias TicketKind = FeedbackKind
typealias TicketStatus = FeedbackStatus
