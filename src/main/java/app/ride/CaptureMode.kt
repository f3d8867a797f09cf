package app.ride

/** Where offers are read from: the accessibility tree, or the screen pixels through OCR. */
enum class CaptureMode {
    ACCESSIBILITY,
    OCR,
}
