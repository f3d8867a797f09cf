package app.ride

import app.geo.Airport

// Kết quả tìm sân bay: sân bay (có thể null) + ghi chú đi kèm.
data class AirportAnswer(val airport: Airport?, val note: String)
