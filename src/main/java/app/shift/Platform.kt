package app.shift

/** The platform a shift's earnings came from: the ledger's buckets (Uber, Lyft, DoorDash, ...). */
typealias Platform = app.earnings.Bucket
